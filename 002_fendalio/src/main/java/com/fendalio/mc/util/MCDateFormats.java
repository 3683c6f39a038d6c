package com.fendalio.mc.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides standard format strings for display of dates and times.
 */
public abstract class MCDateFormats extends SimpleDateFormat {
	/**
	 * Shared static formatters are not thread-safe, so the methods here that use them are
	 * synchronized on the class; code using the public formatters directly must do the same.
	 */
	public static TimeZone localtz = TimeZone.getDefault();
	/**
	 * Zone used by the methods that take no zone argument; it is public and mutable, so changing
	 * it affects every later call.
	 */
	public static TimeZone tz = TimeZone.getDefault();
    
    public static final DateFormat calendarFormat = new SimpleDateFormat("EEE yyyy-MM-dd");      
    public static final DateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
    public static final DateFormat sdfDisplayWithTzRFC822 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    public static final DateFormat timeDisplay = new SimpleDateFormat("HH:mm:ss");          
    public static final DateFormat tzDisplay = new SimpleDateFormat("z"); 
    public static final DateFormat timezoneCode = new SimpleDateFormat("z");
    public static final DateFormat sdfNoTZNoAmPm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat sdfDisplayNoSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
    public static final DateFormat sdfDisplayNoTZ = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
    public static final DateFormat sdfDisplayAmPmTZ = new SimpleDateFormat("yyyy-MM-dd hh:mm aa z");
    public static final DateFormat sdfDisplayWithSecondsNoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DateFormat sdfAvmgr = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
    public static final DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat sdfHourMin = new SimpleDateFormat("hh:mm aa");
    private static DateFormat emailAttachment = new SimpleDateFormat("yyyyMMdd.HHmmss"); 
    public static DateFormat sdfSQLTimestampNoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    protected static DateFormat sdfSQLTimestamp2NoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSZ");
    protected static DateFormat sdfSQLTimestamp3NoTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSZ");
    protected static DateFormat sdfSQLTimestampWithTZ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
                              
    public static synchronized String formatForDisplay(Object d) {
        sdfDisplay.setTimeZone(tz);   
        return sdfDisplay.format(d);
    }
    
    /**
     * For display of date/time, based on given timezone
     * 
     * @param d
     * @param tz
     * @return the formatted date/time
     */
    public static synchronized String formatForDisplay(Object d, TimeZone tz) {
        // Sets the shared formatter's zone, so a later parseForDisplay uses whatever zone the last
        // call left behind.
        sdfDisplay.setTimeZone(tz);   
        return sdfDisplay.format(d);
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
    
    public static synchronized Date parseForDisplay(String dateString) {
	    try {
	    	// Returns null on any parse failure rather than throwing; callers must check for it.
	    	return sdfDisplay.parse(dateString);
	    } catch (Exception e) {
	    	return null;
	    }
    } 
    
    public static synchronized Timestamp parseForDisplayTimestamp(String dateString) {
	    try {
	    	// Null input or unparseable text gives null, not an exception.
	    	return new Timestamp(sdfDisplay.parse(dateString).getTime());
	    } catch (Exception e) {
	    	return null;
	    }
    }    
       
    public static synchronized String getTimeOnlyDisplay(Date d) {
            timeDisplay.setTimeZone(tz);    
            return timeDisplay.format(d);
    }
    /* 12-hour display time without time zone, i.e. 12:00 am */
    public static synchronized String formatForDisplayNoTZ(Date d) {
        sdfDisplayNoTZ.setTimeZone(tz);
        return sdfDisplayNoTZ.format(d);
    }
    
    public static synchronized String formatForDisplayAmPmTZ(Date d, TimeZone tz) {
        sdfDisplayAmPmTZ.setTimeZone(tz);
        return sdfDisplayAmPmTZ.format(d);
    }
    
    public static synchronized String getDateTimeNoTZ(Date d){
         sdfDisplayWithSecondsNoTZ.setTimeZone(tz);
         return sdfDisplayWithSecondsNoTZ.format(d);
    }
    
    public static synchronized String formatNoTZNoAmPm(Date d){
        sdfNoTZNoAmPm.setTimeZone(tz);
        return sdfNoTZNoAmPm.format(d);
   }    
    
    /**
     * Format the given date as a string using the given time zone, which includes
     * the full name of the time zone.  For example, 10:30 AM Eastern Daylight Time
     * 
     * @param d the date to format
     * @param t the time zone to use when formatting the date
     */
    public static String formatForDisplayTimeWithTZ(Date d, TimeZone t) {
    	// The time uses the default locale's short style; the zone name is the long form,
    	// daylight or standard according to the date.
    	DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
    	df.setTimeZone(t);
    	StringBuffer buffer = new StringBuffer();
        buffer.append(df.format(d));
        buffer.append(' ');
        buffer.append(t.getDisplayName(t.inDaylightTime(d), TimeZone.LONG));
    	return buffer.toString();
    }
        
    public static synchronized String formatForAvmgr(Date d) {
        // Uses the formatter's default zone, not tz.
        return sdfAvmgr.format(d);
    }    
    public static synchronized String formatForHoursMinutes(Date d) {
        sdfHourMin.setTimeZone(tz);
        return sdfHourMin.format(d);    
    }
        
    public static String getElapsed(long lElapsed) {
        StringBuffer sb = new StringBuffer();
        // Rounds to the nearest second: 1499 ms gives 1 s, 1500 ms gives 2 s. Hours are not
        // capped, so 90000 s shows as 25h:00m:00s.
        long lSeconds = (lElapsed + 500L) / 1000L;
        MessageFormat mf = new MessageFormat("{0,number,00}h:{1,number,00}m:{2,number,00}s");
        Object[] vars = {new Integer((int)(lSeconds / 3600L)),
                         new Integer((int)(lSeconds / 60L % 60L)),         
                         new Integer((int)(lSeconds % 60L))};         
        sb.append (mf.format(vars));
        return (sb.toString());
    }
    
    public static synchronized Date parseHoursMinutes(String s) {
        try {
            return sdfHourMin.parse(s);
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }
    
    public static synchronized String parseSQLTimeNoTZ(String timestamp){
    	String retStr=null;
    	try{
    		// Appends " UTC" so a timestamp with no zone parses as UTC; if the four-digit-fraction
    		// pattern fails, the whole-second pattern is tried next.
    		Date d = sdfSQLTimestamp3NoTZ.parse(fractionToMillis(timestamp) + " UTC");
    		retStr=getTimeOnlyDisplay(d);
    	}catch (Exception e){
    		try{
    			Date d = sdfSQLTimestampWithTZ.parse(timestamp + " UTC");
    			retStr=getTimeOnlyDisplay(d);
    		}catch(Exception e1){
    			MCException.logException(e1);    			
    	    	// When neither pattern parses, the input string is returned unchanged.
    	    	retStr=timestamp;    			
    		}
    	}
        return retStr;   
    }
    
    private static String fractionToMillis(String timestamp) {
        int start = timestamp.lastIndexOf('.') + 1;
        int end = start;
        while (start > 0 && end < timestamp.length() && Character.isDigit(timestamp.charAt(end))) {
            end++;
        }
        return (end - start > 3) ? timestamp.substring(0, start + 3) + timestamp.substring(end) : timestamp;
    }
    
    public static synchronized String parseSQLDateNoTZ(String timestamp){
    	String retStr=null;
    	try{
    		// Same two-pattern UTC fallback as parseSQLTimeNoTZ, but gives only the date.
    		Date d = sdfSQLTimestamp3NoTZ.parse(fractionToMillis(timestamp) + " UTC");
    		retStr=getDayFormat(d);
    	}catch (Exception e){
    		try{
    			Date d = sdfSQLTimestampWithTZ.parse(timestamp + " UTC");
    			retStr=getDayFormat(d);
    		}catch(Exception e1){
    			MCException.logException(e1);    			
    	    	retStr=timestamp;    			
    		}
    	}
        return retStr;           
    }    
    
    
    public static synchronized String getClientTimeZone() {         
        tzDisplay.setTimeZone(tz);        
        return tzDisplay.format(new Date());	
    }
    
    public static synchronized String getEmailAttachmentDate(){
    	Date d = new Date();
    	// Always UTC, so attachment names do not depend on the server zone.
    	emailAttachment.setTimeZone(TimeZone.getTimeZone("UTC"));
    	return emailAttachment.format(d);
    }
    /**
     * @param startTime The start time of the operation in milliseconds
     * @param endTime The end time of the operation in milliseconds
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getShortTimeInterval(long startTime, long endTime) {
    	MessageFormat mfSec = new MessageFormat("{0,number,00}s");
    	MessageFormat mfMinSec = new MessageFormat("{0,number,00}m:{1,number,00}s");
    	MessageFormat mfHourMin = new MessageFormat("{0,number,00}h:{1,number,00}m");
    	MessageFormat mfDayHour = new MessageFormat("{0,number,integer}d:{1,number,00}h");
    	
        // Integer division truncates to whole seconds; a negative interval stays negative and
        // falls into the seconds branch.
        long seconds = (endTime - startTime) / 1000;
        if (seconds < 60) {
        	// 59999 ms gives "59s"; 3 700 000 ms gives 61 minutes, shown as "01h:01m". Lower units
        	// are dropped at each step up.
        	Object[] vars = {new Long(seconds)};
        	return mfSec.format(vars);
        }

        long minutes = seconds / 60;

        if (minutes < 60) {
        	seconds = seconds % 60;
        	Object[] vars = {new Long(minutes), new Long(seconds)};
        	return mfMinSec.format(vars);
        }

        long hours = minutes / 60;

        if (hours < 24) {
        	minutes = minutes % 60;
        	Object[] vars = {new Long(hours), new Long(minutes)};
        	return mfHourMin.format(vars);
        }

        // 90 000 000 ms is 25 hours, giving "1d:01h"; days use plain integer format with no
        // padding.
        long days = hours / 24;
        hours = hours % 24;

    	Object[] vars = {new Long(days), new Long(hours)};
    	return mfDayHour.format(vars);
    	
    }

    /**
     * @param startTime The start time of the operation in milliseconds
     * @param endTime The end time of the operation in milliseconds
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(long startTime, long endTime) {
        // Same breakdown as getShortTimeInterval, in words: 125 000 ms gives "2 minutes, 5
        // seconds". No singular forms are used.
        long seconds = (endTime - startTime) / 1000;
        if (seconds < 60){
            return seconds + " seconds";
        }

        long minutes = seconds/60;

        if (minutes < 60){
        	seconds = seconds%60;
            return minutes + " minutes, " + seconds + " seconds";
        }

        long hours = minutes/60;

        if (hours < 24){
        	minutes = minutes%60;
            return hours + " hours, " + minutes + " minutes";
        }

        long days = hours/24;
        hours = hours%24;

        return days + " days, " + hours + " hours";
    }

    /**
     * @param startTime The start time of the operation
     * @param endTime The end time of the operation in milliseconds
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(Date startTime, long endTime) {
    	return MCDateFormats.getTimeInterval(startTime.getTime(), endTime);
    }

    /**
     * @param startTime The start time of the operation in milliseconds
     * @param endTime The end time of the operation
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(long startTime, Date endTime) {
    	return MCDateFormats.getTimeInterval(startTime, endTime.getTime());
    }

    /**
     * @param startTime The start time of the operation
     * @param endTime The end time of the operation
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(Date startTime, Date endTime) {
    	return MCDateFormats.getTimeInterval(startTime.getTime(), endTime.getTime());
    }

    /**
     * @param startTime The start time of the operation in milliseconds
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(long startTime) {
    	return MCDateFormats.getTimeInterval(startTime, System.currentTimeMillis());
    }

    /**
     * @param startTime The start time of the operation
     * @return A string indicating the length of time that the operation took to complete.
     */
    public static String getTimeInterval(Date startTime) {
    	return MCDateFormats.getTimeInterval(startTime.getTime(), System.currentTimeMillis());
    }

    /**
     * A shorter version of getTimeInterval
     */
    public static String getShortTimeInterval(Date startTime, long endTime) {
    	return MCDateFormats.getShortTimeInterval(startTime.getTime(), endTime);
    }

    /**
     * A shorter version of getTimeInterval
     */
    public static String getShortTimeInterval(long startTime, Date endTime) {
    	return MCDateFormats.getShortTimeInterval(startTime, endTime.getTime());
    }

    /**
     * A shorter version of getTimeInterval
     */
    public static String getShortTimeInterval(Date startTime, Date endTime) {
    	return MCDateFormats.getShortTimeInterval(startTime.getTime(), endTime.getTime());
    }

    /**
     * A shorter version of getTimeInterval
     */
    public static String getShortTimeInterval(long startTime) {
    	return MCDateFormats.getShortTimeInterval(startTime, System.currentTimeMillis());
    }

    /**
     * A shorter version of getTimeInterval
     */
    public static String getShortTimeInterval(Date startTime) {
    	return MCDateFormats.getShortTimeInterval(startTime.getTime(), System.currentTimeMillis());
    }

	public static String getDurationInHours(long millis) {
	    // millis / 1000 is integer division, so sub-second parts are dropped before the hour
	    // fraction: 5 400 000 ms gives "1.5 hours".
	    double hours = millis / 1000 / 3600.0;
	    String hoursText = Double.toString(hours);
	
	    // Use singular form, if needed
	    if(hoursText.equals("1.0")) {
	    	return hoursText + " hour";
	    } else {
	    	return hoursText + " hours";
	    }
	}
	
	public static String getDurationInHoursAndMinutes(long millis) {
		long hours = millis / (60 * 60 * 1000);
		// Minutes left after whole hours: 5 400 000 ms gives "1 hour and 30 minutes"; leftover
		// seconds are dropped.
		long minutes = (millis - (hours * (60 * 60 * 1000))) / (60 * 1000);
		
		String text = Long.toString(hours);
	    if(hours == 1) {
	    	text += " hour and ";
	    } else {
	    	text += " hours and ";
	    }
	    
	    text += Long.toString(minutes);
	    if(minutes == 1) {
	    	text += " minute";
	    } else {
	    	text += " minutes";
	    }
	    
	    return text;
	}
    
    		
}
