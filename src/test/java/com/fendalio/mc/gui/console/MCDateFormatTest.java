/*
 * Checks three things about the shared date formatter. A date printed for display parses back to
 * the same instant, and text that is not a date parses to null. A November date is labelled with
 * the zone's standard-time name. The SQL date and time parts of one timestamp are both read in the
 * class's static time zone.
 */
package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class MCDateFormatTest {

    @Test
    public void displayFormatReadsBackToTheSecond() {
        // 1700000000000 ms is a whole number of seconds, so a format that keeps only seconds can
        // still give back an equal Date.
        Date d = new Date(1700000000000L);
        assertEquals(d, MCDateFormat.parseForDisplay(MCDateFormat.formatForDisplay(d)));
        assertNull(MCDateFormat.parseForDisplay("not a date"));
    }

    @Test
    public void winterTimeIsLabelledWithTheStandardZoneName() {
        TimeZone ny = TimeZone.getTimeZone("America/New_York");
        String s = MCDateFormat.formatForDisplayTimeWithTZ(new Date(1700000000000L), ny);  // 14 Nov 2023
        // getDisplayName(false, LONG) is the zone's name with daylight saving off, which is the
        // label expected in mid-November.
        assertTrue(s, s.endsWith(" " + ny.getDisplayName(false, TimeZone.LONG)));
    }

    @Test
    public void sqlDateAndTimeAreReadInTheSameZone() {
        // tz is static and seen by every other test, so the old value is kept here and put back in
        // the finally block.
        TimeZone saved = MCDateFormat.tz;
        MCDateFormat.tz = TimeZone.getTimeZone("GMT+14:00");
        try {
            String t = "2020-01-01 12:00:00.000";
            // With the zone 14 hours ahead, 12:00 plus 14 hours is 02:00 on 2 January, and the
            // date and the time must both show that same shifted instant.
            assertEquals("2020-01-02 02:00:00", MCDateFormat.parseSQLDateNoTZ(t) + " " + MCDateFormat.parseSQLTimeNoTZ(t));
        } finally {
            MCDateFormat.tz = saved;
        }
    }
}
