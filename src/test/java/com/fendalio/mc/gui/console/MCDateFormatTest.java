package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class MCDateFormatTest {

    @Test
    public void displayFormatReadsBackToTheSecond() {
        Date d = new Date(1700000000000L);
        assertEquals(d, MCDateFormat.parseForDisplay(MCDateFormat.formatForDisplay(d)));
        assertNull(MCDateFormat.parseForDisplay("not a date"));
    }
}
