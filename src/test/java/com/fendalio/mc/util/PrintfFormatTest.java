/*
 * Checks PrintfFormat on string columns: %-11.11s pads on the right and cuts to 11 characters,
 * %+6.6s pads on the left and cuts to 6, and %-s has no width.
 */
package com.fendalio.mc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrintfFormatTest {

    @Test
    public void padsAndCutsColumnsAsTheEmailReportUsesThem() {
        PrintfFormat pf = new PrintfFormat("%-11.11s  %+6.6s  %-s");
        assertEquals("Error         22713  disk full",
                pf.sprintf(new Object[] { "Error", "22713", "disk full" }));
        // "avtar-client" has 12 characters and is cut to 11, and "1234567" is cut to "123456".
        assertEquals("avtar-clien  123456  x",
                pf.sprintf(new Object[] { "avtar-client", "1234567", "x" }));
    }
}
