package com.fendalio.mc.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Wrapper class for various parsing and formatting methods.
 * The static fields tz and localtz hold the time zones used for formatting.
 */
public abstract class MCDateFormats extends SimpleDateFormat {
    /**
     * Shared mutable defaults; assigning tz changes the zone used by every formatter below that is
     * set from it.
     */
    public static TimeZone localtz = TimeZone.getDefault();
    public static TimeZone tz = TimeZone.getDefault();

    // a SimpleDateFormat including the day of week, example: "Thu 2010-08-26".
    public final static DateFormat calendarFormat = new SimpleDateFormat("EEE yyyy-MM-dd");
    public final static DateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");  // 2010-06-16 13:04:55 PDT
    public final static DateFormat sdfDisplayWithTzRFC822 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");  // 2010-06-16 13:04:55 -0700
    public final static DateFormat timeDisplay = new SimpleDateFormat("HH:mm:ss");    // 13:04:55
    public final static DateFormat tzDisplay = new SimpleDateFormat("z");  // PDT
    public final static DateFormat timezoneCode = new SimpleDateFormat("z");    // MST for example in USA
    public final static DateFormat sdfNoTZNoAmPm = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 2012-03-04 16:47
    public final static DateFormat sdfDisplayNoSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm z"); // 2012-03-04 16:47 PDT
    public final static DateFormat sdfDisplayNoTZ = new SimpleDateFormat("yyyy-MM-dd hh:mm aa"); // 2012-03-04 04:48 AM
    public final static DateFormat sdfDisplayAmPmTZ = new SimpleDateFormat("yyyy-MM-dd hh:mm aa z"); // 2013-06-04 10:50 AM IST
    public final static DateFormat sdfDisplayWithSecondsNoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 2012-03-04 16:47:55
    public final static DateFormat sdfAvmgr = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss"); // 2010.07.01.10.06.06
    public final static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd"); //2011-07-04
    public final static DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public static DateFormat sdfHourMin = new SimpleDateFormat("hh:mm aa"); // 04:37 AM

    private static DateFormat emailAttachment = new SimpleDateFormat("yyyyMMdd.HHmmss"); // 20120114.114023 (for filename)

    public static DateFormat sdfSQLTimestampNoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected static DateFormat sdfSQLTimestamp2NoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSZ");
    protected static DateFormat sdfSQLTimestamp3NoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSZ");
    protected static DateFormat sdfSQLTimestampWithTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

    /**
     * @return date and time with explicit timezone
     */
    public static synchronized String formatForDisplay(Object d) {
        sdfDisplay.setTimeZone(tz);
        return sdfDisplay.format(d);
    }

    /**
     * @return date and time with explicit timezone
     */
    public static synchronized String formatForDisplay(Object d, TimeZone tz) {
        sdfDisplay.setTimeZone(tz);
        return sdfDisplay.format(d);
    }

    /**
     * @return the date formatted as ISO 8601.
     * Ex: 2010-04-12T13:51:00-0700
     */
    public static synchronized String formatForDisplayISO8601(Date d) {
        // No zone is set here, so the output uses whatever zone iso8601Format last had, the JVM
        // default.
        return iso8601Format.format(d);
    }

    public static synchronized String formatForDisplayNoSeconds(Date d) {
        sdfDisplayNoSeconds.setTimeZone(tz);
        return sdfDisplayNoSeconds.format(d);
    }

    public static synchronized String getDayFormat(Object d) {
        dayFormat.setTimeZone(tz);
        return dayFormat.format(d);
    }

    public static synchronized String formatForDisplay(Date d) {
        sdfDisplay.setTimeZone(tz);
        return sdfDisplay.format(d);
    }

    public static synchronized String formatForDisplayTzRFC822(Date d) {
        sdfDisplayWithTzRFC822.setTimeZone(tz);
        return sdfDisplayWithTzRFC822.format(d);
    }

    /**
     * This is where a time string gets turned back into a Date object.
     *
     * @return A Date object representation for the inputted string. Returns null
     * if the string cannot be parsed into a date (eg. "Invalid Date"),
     * or if the string is in the wrong format.
     */
    public static synchronized Date parseForDisplay(String er) {
        // Parse errors return null, and so does a null argument.
        try {
            return sdfDisplay.parse(er);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses an ISO 8601 string; a trailing "Z" is read as +0000.
     * Returns null if the string cannot be parsed.
     */
    public static synchronized Date parseFromISO8601(String er) {
        try {
            //replace timezone with +0000
            return iso8601Format.parse(er.replaceAll("Z$", "+0000"));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses an input string into a Timestamp
     */
    public static synchronized Timestamp parseForDisplayTimestamp(String er) {

        try {
            return new Timestamp(sdfDisplay.parse(er).getTime());
        } catch (Exception e) {
        }
        return null;
    }

    public static synchronized String getTimeOnlyDisplay(Date d) {
        timeDisplay.setTimeZone(tz);
        return timeDisplay.format(d);
    }

    public static synchronized String formatForDisplayNoTZ(Date d) {
        sdfDisplayNoTZ.setTimeZone(tz);
        return sdfDisplayNoTZ.format(d);
    }

    public static synchronized String formatForDisplayAmPmTZ(Date d, TimeZone tz) {
        sdfDisplayAmPmTZ.setTimeZone(tz);
        return sdfDisplayAmPmTZ.format(d);
    }

    public static synchronized String getDateTimeNoTZ(Date d) {
        sdfDisplayWithSecondsNoTZ.setTimeZone(tz);
        return sdfDisplayWithSecondsNoTZ.format(d);
    }

    public static synchronized String getDateTimeNoTZ(Object d, TimeZone tz) {
        sdfNoTZNoAmPm.setTimeZone(tz);
        return sdfNoTZNoAmPm.format(d);
    }

    public static synchronized String formatNoTZNoAmPm(Date d) {
        sdfNoTZNoAmPm.setTimeZone(tz);
        return sdfNoTZNoAmPm.format(d);
    }

    /**
     * Returns the time for the given TimeZone formatted in short format
     * followed by the long display name of the TimeZone, daylight or standard according to the time.
     *
     * @param time The time to format.
     * @param tz   The TimeZone into which this time should be formatted
     * @return [time tz]
     */
    public static String formatForDisplayTimeWithTZ(Date time, TimeZone tz) {
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        df.setTimeZone(tz);
        StringBuffer sb = new StringBuffer();
        sb.append(df.format(time));
        sb.append(' ');
        sb.append(tz.getDisplayName(tz.inDaylightTime(time), TimeZone.LONG));
        return sb.toString();
    }

    /**
     * Return a date-time formatted like 2011.02.28.10.24.23
     */
    public static synchronized String formatForAvmgr(Date d) {
        return sdfAvmgr.format(d);
    }

    /**
     * @return A time formatted as "hh:mm AM"
     */
    public static synchronized String formatForHoursMinutes(Date d) {
        sdfHourMin.setTimeZone(tz);
        return sdfHourMin.format(d);
    }

    /**
     * Formats elapsed time as {Hour}h:{Minutes}m:{Seconds}s
     */
    public static String getElapsed(long lElapsed) {
        StringBuffer sb = new StringBuffer();
        // Adding 500 rounds to the nearest second: 1499 ms gives 1 s and 1500 ms gives 2 s.
        long lSeconds = (lElapsed + 500) / 1000;
        MessageFormat mf = new MessageFormat("{0,number,00}h:{1,number,00}m:{2,number,00}s");
        Object[] vars = {
                new Integer((int) (lSeconds / (60 * 60))),
                new Integer((int) ((lSeconds / 60) % 60)),
                new Integer((int) (lSeconds % 60))
        };
        sb.append(mf.format(vars));
        return sb.toString();
    }

    /**
     * @return A new Date object from a string in the form "hh:mm AM/PM"
     * Returns null for strings in the wrong format
     */
    public static synchronized Date parseHoursMinutes(String s) {
        try {
            return sdfHourMin.parse(s);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return null;
    }

    /**
     * Parses a postgresql-formatted timestamp as UTC and returns its time part as "HH:mm:ss"
     */
    public static synchronized String parseSQLTimeNoTZ(String timestamp) {
        try {
            // The appended " UTC" does not fit the Z pattern. If parsing fails, the second format
            // is tried, and after that the input is returned unchanged.
            Date d = sdfSQLTimestamp3NoTZ.parse(fractionToMillis(timestamp) + " UTC");
            return getTimeOnlyDisplay(d);
        } catch (Exception e) {
            try {
                Date d = sdfSQLTimestampWithTZ.parse(timestamp + " UTC");
                return getTimeOnlyDisplay(d);
            } catch (Exception _e) {
                MCException.logException(_e);
            }
        }
        // Callers always get text back, either the reformatted time or the original string.
        return timestamp; // if all else fails, don't parse it.
    }

    private static String fractionToMillis(String timestamp) {
        int dot = timestamp.lastIndexOf('.');
        if (dot < 0 || !timestamp.substring(dot + 1).matches("\\d+"))
            return timestamp;
        return timestamp.substring(0, dot + 1) + (timestamp.substring(dot + 1) + "00").substring(0, 3);
    }

    /**
     * Parses a postgresql-formatted timestamp as UTC and returns its date part as "yyyy-MM-dd"
     */
    public static synchronized String parseSQLDateNoTZ(String timestamp) {
        try {
            Date d = sdfSQLTimestamp3NoTZ.parse(fractionToMillis(timestamp) + " UTC");
            return getDayFormat(d);
        } catch (Exception e) {
            try {
                Date d = sdfSQLTimestampWithTZ.parse(timestamp + " UTC");
                return getDayFormat(d);
            } catch (Exception _e) {
                MCException.logException(_e);
            }
        }
        return timestamp; // if all else fails, don't parse it.
    }

    public static synchronized String getClientTimeZone() {
        tzDisplay.setTimeZone(tz);
        return tzDisplay.format(new Date());
    }

    public static synchronized String getEmailAttachmentDate() {
        Date date = new Date();
        // The time zone is fixed to UTC so that file names do not depend on the server zone.
        emailAttachment.setTimeZone(TimeZone.getTimeZone("UTC"));
        return emailAttachment.format(date);
    }

    /**
     * Get a time interval which is most concise as to convey its magnitude.
     * If a more detailed form is needed, getTimeInterval() can be used.
     */
    public static String getShortTimeInterval(long startTime, long endTime) {
        MessageFormat mfSec = new MessageFormat("{0,number,00}s");
        MessageFormat mfMinSec = new MessageFormat("{0,number,00}m:{1,number,00}s");
        MessageFormat mfHourMin = new MessageFormat("{0,number,00}h:{1,number,00}m");
        MessageFormat mfDayHour = new MessageFormat("{0,number,integer}d:{1,number,00}h");
        // Integer division truncates, and end before start gives a negative value that lands in
        // the seconds branch, e.g. "-05s".
        long seconds = (endTime - startTime) / 1000;
        if (seconds < 60) // < 1m
        {
            Object[] vars = {new Long(seconds)};
            return mfSec.format(vars);
        }

        // Each step shows only the two largest units: 3725 s gives "01h:02m", with seconds
        // dropped.
        long minutes = seconds / 60;
        if (minutes < 60) // < 1h
        {
            seconds = seconds % 60;
            Object[] vars = {new Long(minutes), new Long(seconds)};
            return mfMinSec.format(vars);
        }

        long hours = minutes / 60;
        if (hours < 24) // < 1d
        {
            minutes = minutes % 60;
            Object[] vars = {new Long(hours), new Long(minutes)};
            return mfHourMin.format(vars);
        }

        // Days have no padding or upper limit: 90000 s gives "1d:01h".
        long days = hours / 24;
        hours = hours % 24;
        Object[] vars = {new Long(days), new Long(hours)};
        return mfDayHour.format(vars);
    }

    /**
     * @param startTime
     * @param endTime
     * @return a time interval between two epoch times, in full english (ex: 3 hours, 4 minutes).
     * If a more compact form is needed, getShortTimeInterval() can be used.
     */
    public static String getTimeInterval(long startTime, long endTime) {
        // Same thresholds as the short form, written out in words: 3725 s gives "2 hours, 2
        // minutes"? No, it gives "1 hours, 2 minutes", with no singular forms.
        long seconds = (endTime - startTime) / 1000;
        if (seconds < 60) // < 1m
            return seconds + " seconds";

        long minutes = seconds / 60;
        if (minutes < 60) // < 1h
        {
            seconds = seconds % 60;
            return minutes + " minutes, " + seconds + " seconds";
        }

        long hours = minutes / 60;
        if (hours < 24) // < 1d
        {
            minutes = minutes % 60;
            return hours + " hours, " + minutes + " minutes";
        }

        long days = hours / 24;
        hours = hours % 24;

        return days + " days, " + hours + " hours";
    }

    public static String getTimeInterval(Date startTime, long endTime) {
        return getTimeInterval(
                startTime.getTime(),
                endTime);
    }

    public static String getTimeInterval(long startTime, Date endTime) {
        return getTimeInterval(
                startTime,
                endTime.getTime());
    }

    public static String getTimeInterval(Date startTime, Date endTime) {
        return getTimeInterval(
                startTime.getTime(),
                endTime.getTime());
    }

    public static String getTimeInterval(long startTime) {
        return getTimeInterval(startTime, System.currentTimeMillis());
    }

    public static String getTimeInterval(Date startTime) {
        return getTimeInterval(startTime.getTime(), System.currentTimeMillis());
    }

    /**
     * Interface to {@link #getShortTimeInterval(long, long)}
     */
    public static String getShortTimeInterval(Date startTime, long endTime) {
        return getShortTimeInterval(
                startTime.getTime(),
                endTime);
    }

    /**
     * Interface to {@link #getShortTimeInterval(long, long)}
     */
    public static String getShortTimeInterval(long startTime, Date endTime) {
        return getShortTimeInterval(
                startTime,
                endTime.getTime());
    }

    /**
     * Interface to {@link #getShortTimeInterval(long, long)}
     */
    public static String getShortTimeInterval(Date startTime, Date endTime) {
        return getShortTimeInterval(
                startTime.getTime(),
                endTime.getTime());
    }

    /**
     * Interface to {@link #getShortTimeInterval(long, long)}
     */
    public static String getShortTimeInterval(long startTime) {
        return getShortTimeInterval(startTime, System.currentTimeMillis());
    }

    /**
     * Interface to {@link #getShortTimeInterval(long, long)}
     */
    public static String getShortTimeInterval(Date startTime) {
        return getShortTimeInterval(startTime.getTime(), System.currentTimeMillis());
    }

    /**
     * @param millis
     * @return String representing hours (eg, 8.5 hours)
     */
    public static String getDurationInHours(long millis) {
        // millis / 1000 is integer division first, so whole seconds only: 5400000 ms gives "1.5
        // hours".
        double hours = millis / 1000 / 3600.0;

        String durationText = Double.toString(hours);
        // Only exactly one hour gets the singular form. The text has Double.toString precision,
        // e.g. 1 s gives "2.777777777777778E-4 hours".
        if (durationText.equals("1.0"))
            return durationText + " hour";

        return durationText + " hours";
    }

    /**
     * @param millis
     * @return String representing hours and minutes (eg, 4 hours and 57 minutes)
     */
    public static String getDurationInHoursAndMinutes(long millis) {
        long hours = millis / 3600000;
        // The remainder under one hour becomes whole minutes: 17820000 ms gives "4 hours and 57
        // minutes".
        long minutes = (millis - (hours * 3600000)) / 60000;

        String durationText = Long.toString(hours);
        if (hours == 1)
            durationText += " hour and ";
        else
            durationText += " hours and ";

        durationText += Long.toString(minutes);
        if (minutes == 1)
            durationText += " minute";
        else
            durationText += " minutes";

        return durationText;
    }

    public static String formatTZStringtoCSTDisplay(String raw) {

        // The UTC calendar only holds the instant. The output zone is America/Chicago, set through
        // the shared sdfNoTZNoAmPm.
        TimeZone utcTz = TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance(utcTz);

        try {
            // Instant.parse takes ISO-8601 UTC text like "2010-06-16T20:04:55Z". Any failure is
            // logged and the raw text returned.
            Instant instant = Instant.parse(raw);
            cal.setTime(Date.from(instant));
            return getDateTimeNoTZ(cal.getTime(), TimeZone.getTimeZone("America/Chicago"));
        } catch (Throwable e) {
            MCException.logException(e);

        }
        return raw;
    }

    public static Date formatTZStringToDate(String raw) {
        try {
            Instant instant = Instant.parse(raw);
            return Date.from(instant);
        } catch (Throwable e) {
            MCException.logException(e);
        }
        return null;
    }
}
