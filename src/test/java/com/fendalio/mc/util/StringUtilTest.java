/*
 * Checks StringUtil's line splitting and join, and also the syslog code and facility names from
 * MCSyslogDefs.
 */
package com.fendalio.mc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void splitIntoLineBreaksAtSpacesAndCutsLongWords() {
        // With width 9, "path" fits on its own line; the quoted path has 11 characters and no
        // space, so it is cut into 9 characters and then the remaining 2.
        assertArrayEquals(new String[] { "path", "'/a/b/c/d", "/e'" },
                StringUtil.splitIntoLine("path '/a/b/c/d/e'", 9));
    }

    @Test
    public void joinIsInherited() {
        assertEquals("a,b", StringUtil.join(Arrays.asList("a", "b"), ","));
    }

    @Test
    public void syslogPriorityAndFacilityNames() {
        // Follows the syslog rule that priority = facility × 8 + severity, so facility 1 with
        // severity 7 gives 8 + 7 = 15.
        assertEquals(15, MCSyslogDefs.computeCode(1, 7));
        assertEquals("local0", MCSyslogDefs.getFacilityName(16));
        // A code that has no facility name is returned as its number in text.
        assertEquals("99", MCSyslogDefs.getFacilityName(99));
    }
}
