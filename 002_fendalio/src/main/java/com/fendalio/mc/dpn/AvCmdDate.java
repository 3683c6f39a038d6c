/*
 * Turns one calendar day into the text and epoch-second bounds of that day in the JVM's default
 * time zone; the day is given either as a Date or as year, zero-based month, day and milliseconds.
 * Both non-default constructors funnel into _init. It stores the fields, builds the unpadded
 * year-month-day strings with a one-based month, then calls the two private setters, which rebuild
 * the day's midnight and 23:59:59 through Calendar. The public setters only overwrite single
 * fields and never recompute the values derived from them.
 */
package com.fendalio.mc.dpn;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class AvCmdDate implements Serializable 
{
	
	/**
	 * Filled by _init; stays empty when the no-argument constructor is used.
	 */
	String endOfDay = "";
	String startOfDay = "";
	String yearMonthDay = "";
	long endOfDaySeconds = 0;
	long startOfDaySeconds = 0;
	/**
	 * Seconds since the epoch of the exact instant passed in, not of the start of its day.
	 */
	long epochSeconds = 0;
	int year = 0;
	int month = 0;
	int day = 0;
	
	String strEndOfDaySeconds = "";
	String strStartOfDaySeconds = "";
	private Date dateStart;
	private Date dateLast;
	
	/**
	 * Leaves every string empty, every number zero and both Date fields null, since nothing is
	 * derived here.
	 */
	public AvCmdDate() 
	{
		
		
	} 
	
	public AvCmdDate(Date d)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		
		// Calendar.MONTH is zero-based, so a March date yields 2 here; _init adds one only in the
		// strings.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		long msecs = d.getTime();
		_init(year, month, day, msecs);
	}
	
	/** constructor that takes the year, zero-based month, day and time in milliseconds */
	public AvCmdDate(int year, int month, int day, long milliSeconds)
	{
		_init(year, month, day, milliSeconds);
	}
	
	private void _init(int year, int month, int day, long milliSeconds)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		
		// Integer division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1.
		this.epochSeconds = milliSeconds/1000;
		
		// The month is made one-based for display only: month 11 and day 5 produce the tail
		// "-12-5", with no zero padding.
		Integer IntMonth = new Integer(month);
		int intMonth = IntMonth.intValue();
		intMonth = intMonth + 1;
		String strMonth = Integer.toString(intMonth);
		
		this.endOfDay = year +"-"+ strMonth +"-"+ day + " 23:59:59";
		this.startOfDay = year +"-"+ strMonth +"-"+ day + " 00:00:00";
		this.yearMonthDay = year + "-" + strMonth + "-" + day;
		// Both setters read the year, month and day just stored, so they must run after the
		// assignments above.
		setEndOfDaySeconds();
		setStartOfDaySeconds();

	}
	
	private void setStartOfDaySeconds()
	{
		// getInstance starts from the current instant in the default zone and only date, hour,
		// minute and second are overwritten; the millisecond field keeps its current value, which
		// the division by 1000 drops from the seconds but not from dateStart.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, this.year);
		c.set(Calendar.MONTH, this.month);
		c.set(Calendar.DATE, this.day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		
		dateStart = c.getTime();
		// Date.toString gives a readable local date and time with zone, not a count of seconds.
		this.strStartOfDaySeconds = dateStart.toString();
		
		this.startOfDaySeconds = dateStart.getTime()/1000;
		// Days that start before the epoch are clamped to 0; the end-of-day value below has no
		// such clamp.
		if (startOfDaySeconds < 0) 
			startOfDaySeconds = 0;
	}
	
	private void setEndOfDaySeconds()
	{
		// Same Calendar steps as for the start, with the clock set to 23:59:59.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, this.year);
		c.set(Calendar.MONTH, this.month);
		c.set(Calendar.DATE, this.day);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		
		dateLast = c.getTime();
		this.strEndOfDaySeconds = dateLast.toString();
		this.endOfDaySeconds = dateLast.getTime()/1000;
	}
	
	/**
	 * getEndOfDay:  Get the end of the day in the form year-month-day 23:59:59
	 * 
	 * @return the end of the day
	 */
	public String getEndOfDay()
	{
		return endOfDay;
	}
	
	/**
	 * getStartOfDay:  Get the start of the day in the form year-month-day 00:00:00
	 * 
	 * @return the start of the day
	 */
	public String getStartOfDay()
	{
		return startOfDay;
	}

	/**
	 * getYearMonthDay: Get the string in the form of year-month-day
	 * @return the date string
	 */
	public String getYearMonthDay()
	{
		return yearMonthDay;
	}
	
	public long getEpochSeconds()
	{
		return epochSeconds;
	}
	
	public long getEndOfDaySeconds()
	{
		return endOfDaySeconds;
	}
	
	public long getStartOfDaySeconds()
	{
		return this.startOfDaySeconds;
	}
	
	public String getStrEndOfDaySeconds()
	{
		return this.strEndOfDaySeconds;
	}
		
	public String getStrStartOfDaySeconds()
	{
		return this.strStartOfDaySeconds;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("endOfDay: " + this.endOfDay);
		buf.append("\n");
		buf.append("startOfDay: " + this.startOfDay);
		buf.append("\n");
		buf.append("year: " + this.year);
		buf.append("\n");
		buf.append("month: " + this.month);
		buf.append("\n");
		buf.append("day: " + this.day);
		buf.append("\n");
		buf.append("strEndOfDaySeconds: " + this.strEndOfDaySeconds);
		buf.append("\n");
		buf.append("strStartOfDaySeconds: " + this.strStartOfDaySeconds);
		buf.append("\n");
		return buf.toString();
	}

	public int getYear() {
		return year;
	}

	/**
	 * Setters like this one change only their own field; the strings, seconds and Date fields keep
	 * the values derived by _init.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setEndOfDay(String endOfDay) {
		this.endOfDay = endOfDay;
	}

	public void setStartOfDay(String startOfDay) {
		this.startOfDay = startOfDay;
	}

	public void setYearMonthDay(String yearMonthDay) {
		this.yearMonthDay = yearMonthDay;
	}

	public void setEndOfDaySeconds(long endOfDaySeconds) {
		this.endOfDaySeconds = endOfDaySeconds;
	}

	public void setStartOfDaySeconds(long startOfDaySeconds) {
		this.startOfDaySeconds = startOfDaySeconds;
	}

	public void setEpochSeconds(long epochSeconds) {
		this.epochSeconds = epochSeconds;
	}

	public void setStrEndOfDaySeconds(String strEndOfDaySeconds) {
		this.strEndOfDaySeconds = strEndOfDaySeconds;
	}

	public void setStrStartOfDaySeconds(String strStartOfDaySeconds) {
		this.strStartOfDaySeconds = strStartOfDaySeconds;
	}

	/**
	 * Null unless one of the deriving constructors ran.
	 */
	public Date getDateStart() {
		return dateStart;
	}

	public Date getDateLast() {
		return dateLast;
	}
}
