package com.fendalio.mc.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MCScheduleDate {
    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000; schedule times are offsets within a single day
     * and are wrapped modulo this value.
     */
    public static final long MSEC_IN_DAY=86400000;
    protected static String GMT = "GMT";  // default UTC value
    /**
     * This formatter is shared by every caller and its time zone is reset on each use;
     * SimpleDateFormat is not thread-safe, so localTime locks it while setting the zone and formatting.
     */
    public static final DateFormat sdfDisplay = new SimpleDateFormat("EEE MMM dd, yyyy HH:mm:ss z");
    /**
     * Method to convert Date to String (time representation).
     *
     * @param d: date value to be converted
     * @param tz: timezone in which date value should be given
     * @return the date formatted for display in the given timezone
     */
    public static String localTime(Date d, TimeZone tz) {
      // The zone is set on the shared formatter before each format call, so the result always
      // reflects tz and not whatever zone the previous caller left behind.
      synchronized (sdfDisplay) {
        sdfDisplay.setTimeZone(tz);
        return sdfDisplay.format(d);
      }
    }
    public static String localTime(Date d) {
        return localTime(d, TimeZone.getDefault());
    }
    public static String utcTime(Date d) {
        return localTime(d, TimeZone.getTimeZone(GMT));
    }
    /**
     * Builds a date at midnight on today's month and day with the year field set to zero, on which
     * scheduleLongToDate places a time of day.
     */
    public static Date getTimeZeroDate() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Starting from the epoch clears every field before today's month and day are copied back
        // in.
        c.setTime(new Date(0));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.AM_PM, Calendar.AM);
        // The year is set last; with a Gregorian calendar, year zero in the AD era is normalised
        // when getTime is called.
        c.set(Calendar.YEAR, 0);

        return c.getTime();
    }

    /**
     * Changes a schedule long value from local time zone to GMT time zone.
     *
     * @param lStartTime (long): local schedule time in ms.
     * @param tz: local schedule time zone
     * @return a long value representing number of milliseconds since the
     * start of day time (total for hours+minutes+seconds) in GMT time zone.
     */
    public static long toUTCStartTime(long lStartTime, TimeZone tz) {
        // The input is a time of day in milliseconds; raw offsets stay within one day, so adding
        // one day keeps the value non-negative before the modulo.
        long lRetVal = lStartTime;
        /* Add one day for the case when GMT time has drifted to the
           previous day. */
        lRetVal += MSEC_IN_DAY;
        /* Adjust to UTC */
        lRetVal = lRetVal - tz.getRawOffset();
        /* Adjust if the date drifts to the previous day */
        lRetVal = lRetVal % MSEC_IN_DAY;
        /* Reduce to nearest minute, because we ignore seconds/milliseconds
           in case of schedules  */
        lRetVal = lRetVal - (lRetVal % 60000);
        // Only the raw offset is used, so daylight saving time is never applied and the result is
        // always whole minutes in [0, MSEC_IN_DAY).
        return lRetVal;
    }
    protected static long toUTCStartTime(long lStartTime) {
        return toUTCStartTime(lStartTime, TimeZone.getDefault());
    }

    /**
     * Changes a schedule long value from GMT time zone to local time zone.
     *
     * @param lUtcStartTime (long):  GMT schedule time in ms.
     * @param tz: local schedule time zone
     * @return a long value representing number of milliseconds since the
     * start of day time (total for hours+minutes+seconds) in local time zone.
     */
    protected static long toLocalStartTime(long lUtcStartTime, TimeZone tz) {
        // Inverse of toUTCStartTime: it adds the raw offset and wraps the same way. For example,
        // 23:00 UTC at UTC+2 gives 82800000 + 86400000 + 7200000, and modulo a day that is
        // 3600000, or 01:00.
        long lRetVal = lUtcStartTime;
        /* Add one day for the case when GMT time has drifted to the
           previous day. */
        lRetVal += MSEC_IN_DAY;
        /* Adjust to LOCAL */
        lRetVal = lRetVal + tz.getRawOffset();
        /* Adjust if the date drifts to the previous day */
        lRetVal = lRetVal % MSEC_IN_DAY;
        /* Reduce to nearest minute, because we ignore seconds/milliseconds */
        lRetVal = lRetVal - (lRetVal % 60000);
        return lRetVal;
    }
    protected static long toLocalStartTime(long lUtcStartTime) {
        return toLocalStartTime(lUtcStartTime, TimeZone.getDefault());
    }

    /**
     * Method to convert date to Long for the waterproof scheduler
     * Resulting Long value represents time in GMT and contains only hour and min
     *
     * @param d: date value to be converted
     * @param tz: timezone in which date value is given
     * @return a numeric value (of long type) that reflects
     *    the number of milliseconds of day for date value, specified
     *    from 0:00 AM the date started
     */
    public static long dateToScheduleLong(Date d, TimeZone tz) {
        // use current timezone from here on
        Calendar c = Calendar.getInstance();

        // get the time
        c.setTime(d);

        // for some reason we need to get this hour not in a 12 hour clock
        // format so we're forced to use HOUR_OF_DAY
        int hour = c.get(Calendar.HOUR_OF_DAY);

        int min = c.get(Calendar.MINUTE);

        // hour and min are read in the JVM default zone, but the UTC shift below uses tz, so the
        // two zones must agree for the result to be correct. For example, 14:30 gives (50400 +
        // 1800) * 1000 = 52200000.
        long sl = (hour*60*60 + min*60) * 1000;
        // convert from local time zone to UTC
        return toUTCStartTime(sl,tz);
    }

    public static long dateToScheduleLong(Date d) {
        return dateToScheduleLong(d, TimeZone.getDefault());
    }

    /**
     * Method for converting GMT schedule long value into Date
     * Date value represents time in local timezone on the time-zero date
     *
     * @param sl: long value of schedule (in GMT time) to be converted
     * @param tz: timezone in which time should be presented
     * @return Date object that reflects time expressed in local timezone
     *         on the date given by getTimeZeroDate()
     */
    public static Date scheduleLongToDate(long sl, TimeZone tz) {
        // need this to convert to local timezone
        long localsl = toLocalStartTime(sl, tz);
        Calendar c = Calendar.getInstance();
        Date d = getTimeZeroDate();
        c.setTime(d);

        // convert to number of seconds for starttime
        // take into the number of seconds in a 24 hour day. then
        // just reduce we no longer have the date information
        Long l = new Long(localsl);
        // localsl is below MSEC_IN_DAY, which is 86400000, so it fits in an int without loss.
        int st = l.intValue();
        // For example, 52200000 ms gives 52200 s, which is hour 14 and minute 30; the % 24 and %
        // 60 keep the values in range.
        int hours = (st / 1000 / 3600) % 24;
        int mins  = (st / 1000 / 60) % 60;

        // Only the hour and minute change; the calendar still carries the zero-year date from
        // getTimeZeroDate.
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, mins);

        return c.getTime();
    }
    public static Date scheduleLongToDate(long sl) {
        return scheduleLongToDate(sl, TimeZone.getDefault());
    }

    /**
     * Method for converting a day of the month from local time zone to GMT time
     *    zone. Depending on schedule value, may shift not only a day of the
     *    month, but also a month
     *
     * @param utcStartTime (long): GMT schedule start time
     * @param localDay: day of the month in local time zone(converted to long)
     * @return day of the month in GMT
     */
    public static int localDayToUTCDay(long utcStartTime, long localDay) {
      return (int)localToUTC(utcStartTime, localDay, Calendar.DAY_OF_MONTH);
    }

    /**
     * Method for converting a day of the month from GMT time zone to local time
     *    zone. Depending on schedule value, may shift not only a day of the
     *    month, but also a month
     *
     * @param utcStartTime (long): GMT schedule start time
     * @param utcDay: day of the month in GMT time zone(converted to long)
     * @return day of month in local time zone(converted to long)
     */
    public static int utcDayToLocalDay(long utcStartTime, long utcDay) {
        return (int)utcToLocal(utcStartTime, utcDay, Calendar.DAY_OF_MONTH);
    }


	/**
	 * Anchors the UTC start time on 1 Jan 2111, replaces the day of the month with utcDay, then
	 * reads that same instant's day of the month in schedTZ.
	 */
	public static int utcDayToSchedDay(long utcStartTime, long utcDay, TimeZone schedTZ){
		TimeZone tz = TimeZone.getTimeZone(GMT);
		Calendar c = Calendar.getInstance();
		c.setTimeZone(tz);
        // A fixed anchor date makes the result independent of the date part of utcStartTime and of
        // the current month.
        c.setTime(new Date(shiftTo2111(utcStartTime)));
        c.set(Calendar.DAY_OF_MONTH, (int)utcDay);
        Date dt = c.getTime();

        Calendar c2 = Calendar.getInstance();
        c2.setTimeZone(schedTZ);
        c2.setTime(dt);
        return c2.get(Calendar.DAY_OF_MONTH);		
	}


    /**
     * Method for converting day of week from local time zone to GMT time zone.
     * Depending on schedule value, may shift not only day of the week, but
     * day of the month as well
     *
     * @param lUtcStartTime (long): GMT schedule start time
     * @param  iLocalDOW (int): day of week in local timezone
     * @param  tz (TimeZone): the local timezone
     * @return day of the week in GMT
    */
    public static int localDayOfWeekToUTCDayOfWeek(long lUtcStartTime,
                                                   int iLocalDOW,
                                                   TimeZone tz) {

        /* Start out with local DOW */
        int iRetVal = iLocalDOW;
        /* Adjust DOW to UTC.
           If the local start time falls on the previous day relative to UTC,
           the UTC DOW is one later; if it falls on the next day, the UTC DOW
           is one earlier. For example, Saturday 9:00 PM EST is
           Sunday 2:00 AM UTC. */
        long lTmp = lUtcStartTime + tz.getRawOffset();
        // lTmp is the local time of day before wrapping; below zero means the local day is the day
        // before UTC, and a full day or more means the day after.
        if (lTmp < 0)
           iRetVal++;
        else
        if (lTmp >= MSEC_IN_DAY)
           iRetVal--;

        // Calendar numbers days from SUNDAY (1) to SATURDAY (7), so a shift to 0 or 8 wraps around
        // the week.
        if (0 == iRetVal)
          iRetVal = Calendar.SATURDAY;
        else
        if (Calendar.SATURDAY+1 == iRetVal)
          iRetVal = Calendar.SUNDAY;
        return iRetVal;

    }
    public static int localDayOfWeekToUTCDayOfWeek(long lUtcStartTime,
                                                       int iLocalDOW) {
        return localDayOfWeekToUTCDayOfWeek(lUtcStartTime, iLocalDOW,
                                            TimeZone.getDefault());
    }


    /**
     * Method for converting day of week from GMT time zone to local time zone.
     * Depending on schedule value, may shift not only day of the week, but
     * day of the month as well
     *
     * @param lUtcStartTime (long): GMT schedule start time
     * @param iUtcDOW (int): day of week in GMT time zone
     * @param  tz (TimeZone): the local timezone
     * @return day of the week in local time zone
     */
    public static int utcDayOfWeekToLocalDayOfWeek(long lUtcStartTime,
                                                   int iUtcDOW,
                                                   TimeZone tz) {

        /* Start out with UTC DOW */
        int iRetVal = iUtcDOW;
        /* Adjust DOW to local.
           If the local start time falls on the previous day relative to UTC,
           the local DOW is one earlier; if it falls on the next day, the local
           DOW is one later. For example, Saturday 1:00 AM UTC is
           Friday 8:00 PM EST. */
        long lTmp = lUtcStartTime + tz.getRawOffset();
        if (lTmp < 0)
           iRetVal--;
        else
        if (lTmp >= MSEC_IN_DAY)
           iRetVal++;

        if (0 == iRetVal)
          iRetVal = Calendar.SATURDAY;
        else
        if (Calendar.SATURDAY+1 == iRetVal)
          iRetVal = Calendar.SUNDAY;
        return iRetVal;
    }
    public static int utcDayOfWeekToLocalDayOfWeek(long lUtcStartTime,
                                                       int iUtcDOW) {
        return utcDayOfWeekToLocalDayOfWeek(lUtcStartTime, iUtcDOW,
                                            TimeZone.getDefault());
    }


    /**
     * Reads the start time in the JVM default zone and sets the given field, then reports that
     * field as seen in GMT. No anchor date is used here, unlike utcToLocal.
     */
    private static long localToUTC(long utcStartTime, long local, int option) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(utcStartTime));
        c.set(option, (int)local);
        Date dt = c.getTime();

        Calendar c2 = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(GMT);
        c2.setTimeZone(tz);
        c2.setTime(dt);
        return c2.get(option);
    }
    
    /**
     * Same conversion as utcDayToSchedDay but in the opposite direction: the value is set in
     * schedTZ and read back in GMT, on the 2111 anchor.
     */
    public static long scheduleDayToUTCDay(long utcStartTime, long schDay, int option, TimeZone schedTZ) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(schedTZ);
        c.setTime(new Date(shiftTo2111(utcStartTime)));
        c.set(option, (int)schDay);
        Date dt = c.getTime();

        Calendar c2 = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(GMT);
        c2.setTimeZone(tz);
        c2.setTime(dt);
        return c2.get(option);
    }

    private static long utcToLocal(long utcStartTime, long utc, int option) {
        TimeZone tz = TimeZone.getTimeZone(GMT);
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        c.setTime(new Date(shiftTo2111(utcStartTime)));
        c.set(option, (int)utc);
        Date dt = c.getTime();

        Calendar c2 = Calendar.getInstance();
        tz = TimeZone.getDefault();
        c2.setTimeZone(tz);
        c2.setTime(dt);
        return c2.get(option);
    }

    /** Shift a time of day onto 1-Jan-2111 in GMT time */
    public static long shiftTo2111(long utcStartTime) {
    	//create calendar at 2111 and add the time to it
    	Calendar c2111UTC = Calendar.getInstance(TimeZone.getTimeZone(GMT));
    	// Setting the fields leaves MILLISECOND unchanged from the current time, so the result can
    	// carry up to 999 ms from now.
    	c2111UTC.set(2111, 0, 1, 0, 0, 0);
    	// The cast to int is exact only for values below about 24.8 days; schedule times stay well
    	// inside that limit.
    	c2111UTC.add(Calendar.MILLISECOND, (int)utcStartTime);
    	return c2111UTC.getTimeInMillis();    	
    }

    /** Return the current date in the mb timezone */
    public static Calendar getDateInTimeZone(Date currentDate, String timeZoneId)
    {
		Calendar mbCal;
        TimeZone localTZ = TimeZone.getTimeZone(timeZoneId);
      
		//get the date in the mb timezone
		mbCal = new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
		// Reading the fields through a calendar in timeZoneId gives the wall-clock time in that
		// zone.
		mbCal.setTimeInMillis(currentDate.getTime());

		//create the date in the local timezone
		Calendar cal = Calendar.getInstance();
		// The wall-clock fields are copied into a default-zone calendar, so the returned Calendar
		// shows the other zone's clock time as a different instant.
		cal.set(Calendar.YEAR, mbCal.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, mbCal.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, mbCal.get(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, mbCal.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, mbCal.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, mbCal.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, mbCal.get(Calendar.MILLISECOND));
		return cal;        
        
    }
    public static Calendar localTimeFromTimeZoneTime(String timeZoneId, int hour, int min)
    {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // getDSTSavings is the zone's DST amount whether or not DST is in effect now.
        int userDstOffset = tz.getDSTSavings();
        int userTzOffset = tz.getRawOffset();
        
        Date now = new Date();

        Calendar mbCal = new GregorianCalendar();
        TimeZone serverTZ = mbCal.getTimeZone();

        int serverTzOffset = serverTZ.getRawOffset();
        int serverDstOffset = serverTZ.getDSTSavings();

        //get the date in the mb timezone
        mbCal.setTimeZone(tz);
        mbCal.setTime(now);
        mbCal.set(Calendar.HOUR_OF_DAY, hour);
        mbCal.set(Calendar.MINUTE, min);        
        // Shifts by the difference in raw offsets and in DST savings in effect now between the server
        // zone and tz. For example, a server at UTC and a user at UTC+2 with no DST gives -7200000 ms.
        mbCal.add(Calendar.MILLISECOND, serverTzOffset - userTzOffset + (serverTZ.inDaylightTime(now) ? serverDstOffset : 0) - (tz.inDaylightTime(now) ? userDstOffset : 0));

        //create the date in the local timezone
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mbCal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, mbCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, mbCal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, mbCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, mbCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, mbCal.get(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, mbCal.get(Calendar.MILLISECOND));
        // Forcing ZONE_OFFSET and DST_OFFSET makes the calendar compute its instant with mbCal's
        // offsets instead of the default zone's.
        cal.set(Calendar.ZONE_OFFSET, mbCal.get(Calendar.ZONE_OFFSET));
        cal.set(Calendar.DST_OFFSET, mbCal.get(Calendar.DST_OFFSET));
        return cal;
    }
	
	
	/*
	 * Method to do the same as dateToScheduleLong but pass in a timezone for
	 * when the mc server is in a differnet timezone than the machine that it is running on.
	 */
	public static long dateToScheduleLongWithTimezone(Date d, TimeZone tz) {
		// use the given timezone from here on
		Calendar c = Calendar.getInstance(tz);

		// get the time
		c.setTime(d);

		// for some reason we need to get this hour not in a 12 hour clock
		// format so we're forced to use HOUR_OF_DAY
		int hour = c.get(Calendar.HOUR_OF_DAY);

		int min = c.get(Calendar.MINUTE);

		// Unlike dateToScheduleLong, hour and minute here are read in tz, the same zone used for
		// the UTC shift.
		long sl = (hour * 60 * 60 + min * 60) * 1000;
		// convert from local time zone to UTC
		return toUTCStartTime(sl, tz);
	}
	
}
