package com.fendalio.mc.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * MCFormatter provides convenience functions for log formatting and date/time formatting.
 * Provides consistent formatting of date/time output in the mc logs.
 * 
 * NOTE: dates are formatted in the default time zone.
 *
 */
public class MCFormatter extends Formatter { 
	/**
	 * The shared formats are static and SimpleDateFormat is not thread-safe, so access to them
	 * is synchronized on the class. "SSSSS" zero-pads milliseconds to five digits, e.g. 7
	 * ms prints as 00007.
	 */
	private final static DateFormat sdfDisplay = new SimpleDateFormat("MM/dd-HH:mm:ss.SSSSS");
	private final static DateFormat sdfDisplayWithOutMS = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss z");
	
	/**
	 * Captured once at class load, so later changes to the JVM default zone are not picked up
	 * here.
	 */
	private static TimeZone tz  = TimeZone.getDefault();

	public static synchronized String formatForDisplay(Date d) {
		sdfDisplay.setTimeZone(tz);
		return sdfDisplay.format(d);
	}
	
	public static synchronized String formatForDisplayWithOutMS(Date d){
		sdfDisplayWithOutMS.setTimeZone(tz);
		return sdfDisplayWithOutMS.format(d);
	}
	
	/**
	 * Takes an Object so format() can pass a Long of epoch millis, which DateFormat.format(Object)
	 * accepts as a Number.
	 */
	private static synchronized String formatForDisplay(Object d) {
		sdfDisplay.setTimeZone(tz);
		return sdfDisplay.format(d);
	}

	@Override
	public String format(LogRecord record) {
		String f = null;
		String msg = record.getMessage();
		// The null check keeps a record without a message from failing; such a record prints
		// "null" as its message.
		if (msg != null && (msg.equals("ENTRY") || msg.equals("RETURN"))) {
			f = record.getLevel() + ": " 
			+ msg + " " + record.getSourceClassName() +  " " + record.getSourceMethodName() + "\n";
		} else {
			f = record.getLevel() + ": " + msg + "\n";
		}
		String d = formatForDisplay(new Long(record.getMillis()));
		String cls = record.getSourceClassName();
		String method = record.getSourceMethodName();
		StringBuffer buf = new StringBuffer();
		buf.append(d + " ");
		buf.append(cls + ".");
		buf.append(method + "\n");
		buf.append(f);
		return buf.toString();
	}

}
