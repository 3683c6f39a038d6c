/*
 * Tests IsoDateParser's writing and reading of ISO 8601 strings, their zone offsets, and its
 * rejection of a date without a day.
 */
package com.fendalio.mc.sch;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class IsoDateParserTest {

    @Test
    public void writtenDateReadsBackToTheSame() throws Exception {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"), Locale.US);
        c.setTimeInMillis(1700000000000L);
        String s = IsoDateParser.getIso8601String(c, false, true);
        // 1700000000000 ms is 22:13:20 GMT on the 14th; adding 5:30 gives 03:43:20 the next day.
        assertEquals("2023-11-15T03:43:20+05:30", s);
        assertEquals(1700000000000L, IsoDateParser.getTimeInMillis(s));
    }

    @Test
    public void dateWithoutTimeOrZoneIsGmtMidnight() throws Exception {
        assertEquals(86400000L, IsoDateParser.getTimeInMillis("1970-01-02"));
        // With offset -01:00, local midnight is 01:00 GMT, one hour (3600000 ms) after the bare
        // date.
        assertEquals(86400000L + 3600000L, IsoDateParser.getTimeInMillis("1970-01-02T00:00:00-01:00"));
    }

    @Test(expected = InvalidDateException.class)
    public void dateWithoutDayIsRejected() throws Exception {
        IsoDateParser.getTimeInMillis("2023-11T00:00:00Z");
    }
}
