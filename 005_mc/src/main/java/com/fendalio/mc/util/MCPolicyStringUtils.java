package com.fendalio.mc.util;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;

import java.util.Calendar;
import java.util.Date;

/**
 * Provides string utilities for converting policy data to user-friendly format.
 *
 */
public class MCPolicyStringUtils {
	public static String getBasicRetentionDescription(RetentionPolicyDescriptor rd) {
		switch (rd.policyNo)	{
		case UNDEFINED:
			// No policy has been chosen yet
			if (rd.Override == false)
				return "No change (keep backup expiration)";
			return "Differs by backup type";
		case DURATION:
			switch (rd.unit) {
			case HOURS:
				// hours are not supported for retention policies
				return "undefined";
			case DAYS:
				if (rd.duration == 1) return rd.duration  + " day";
				else return rd.duration  + " days";
			case WEEKS:
				if (rd.duration == 1) return rd.duration  + " week";
				else return rd.duration  + " weeks";
			case MONTHS:
				if (rd.duration == 1) return rd.duration  + " month";
				else return rd.duration  + " months";
			case YEARS:
				if (rd.duration == 1) return rd.duration  + " year";
				else return rd.duration  + " years";
			default:
				return "N/A";
			}
		case EXDATE:
			Date d = new Date(rd.exDate);
			return MCDateFormats.getDayFormat(d);
		case NO_EXPIRATION:
			return "No expiration";
		}
		return "N/A";
	}
	
	/* Long conversions for retention, in days */
	public static long getBasicRetentionLong(RetentionPolicyDescriptor rd) {
		switch (rd.policyNo)	{
		case UNDEFINED:
			// No policy has been chosen yet
			return -1;
		case DURATION:
			switch (rd.unit) {
			case HOURS:
				return 0;
			case DAYS:
				return rd.duration;
			case WEEKS:
				return rd.duration * 7;
			case MONTHS:
				// Months and years are approximated as 30 and 365 days, e.g. 2 months gives 60.
				return rd.duration * 30;
			case YEARS:
				return rd.duration * 365;
			default:
				return -1;
			}
		case EXDATE:
			// Returns number of days from today to exDate, so that there is a single measurement type returned
			return Math.round((rd.exDate - Calendar.getInstance().getTimeInMillis())/(24*60*60*1000));
		case NO_EXPIRATION:
			return Long.MAX_VALUE;
		}
		return -1;
	}
}
