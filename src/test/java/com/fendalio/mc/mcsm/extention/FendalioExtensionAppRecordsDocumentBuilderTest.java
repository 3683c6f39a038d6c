/*
 * Checks that an empty record list gives an extensionApps element in self-closing form, with a
 * space before the slash and a trailing newline.
 */
package com.fendalio.mc.mcsm.extention;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class FendalioExtensionAppRecordsDocumentBuilderTest {

    @Test
    public void noAppRecordsGiveAnEmptyElement() {
        assertEquals("<extensionApps />\n",
                new FendalioExtensionAppRecordsDocumentBuilder(new ArrayList<FendalioExtensionAppRecord>()).getXML());
    }
}
