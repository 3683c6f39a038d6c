package com.fendalio.mc.sch;

/**
 * These are constants used to identify a schedule, along with some utility
 * times to calculate several recurrences.
 * 
 */
public interface ScheduleServiceConstants {

	static final boolean TRACE = false;

	public static final long SS_MINUTE = 60 * 1000;
	public static final long SS_HOUR = 60 * SS_MINUTE;
	public static final long SS_DAY = 24 * SS_HOUR;
	public static final long SS_WEEK = 7 * SS_DAY;
	public static final String SS_NODE = "sch";
	public static final String SS_SOURCENAME = "ScheduleService";

	// End Policy constants
	public static final int END_POLICY_NEVER = 2;
	public static final int END_POLICY_N_TIMES = 3;
	public static final int END_POLICY_DATE = 4;

	// month mask-day numbers
	public static final long MONTH_FIRST_DAY = 22; // 1st day of month
	public static final long MONTH_15th_DAY = 24; // 15th day of month
	public static final long MONTH_LAST_DAY = 26; // last day of month
}
