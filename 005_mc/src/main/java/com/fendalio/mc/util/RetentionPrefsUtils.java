package com.fendalio.mc.util;

import com.fendalio.mc.grp.SnapupHistory;

import java.util.prefs.Preferences;

/**
 * <p>
 *  Utility class for managing custom retention preferences for all types of retentions (yearly, monthly, weekly) for schedules.
 * This class presents functions to read the preference values, returning "none" when a value is not set.
 * </p>
 * 
 */
public class RetentionPrefsUtils {

	private static final String CR_LOCATION = "com/fendalio/mc/cr";
	public final static String NONE = "none";
	/**
	 * Read once at class load; every getter below shares this node.
	 */
	private static Preferences cr_prefs = Preferences.systemRoot().node(CR_LOCATION);
	
	
	/**
	 * Get the month of the year to start yearly retention schedule.
	 * @return month of the year to start yearly retention schedule (1=jan. 2=feb, etc). "none" if no value is set.
	 */
	public static String getCustomStartMonthForYearlyRetention(){
		return cr_prefs.get("custom_start_month_for_yearly_retention", NONE);
	}
		
	
	/**
	 * Get the day of the month to start yearly retention schedule.
	 * @return day of the month to start yearly retention schedule. "none" if no value is set.
	 */
	public static String getCustomStartDayForYearlyRetention(){
		return cr_prefs.get("custom_start_day_for_yearly_retention", NONE);
	}
	
	
	/**
	 * Get the week of the month that monthly retention starts
	 * @return week of the month to start monthly retention schedule (1=first week,2=second week , etc). "none" if no value is set.
	 */
	public static String getCustomStartWeekForMonthlyRetention(){
		return cr_prefs.get("custom_start_week_for_monthly_retention", NONE);
	}
	
	
	/**
	 * Get the day of the week that weekly retention starts
	 * @return day of the week to start weekly retention schedule (1=Sunday,2=Monday , etc). "none" if no value is set.
	 */
	public static String getCustomStartWeekdayForWeeklyRetention(){
		return cr_prefs.get("custom_start_weekday_for_weekly_retention", NONE);
	}
	
	
	/**
	 * Determines the whether yearly retention should be on this day given the passed in snapup history. Works with either the older
	 * or new month/day custom yearly retention preferences.
	 * @param sh           - snapup history 
	 * @param iYear        - the year of interest
	 * @param iMonth       - the month of interest
	 * @param iDay         - the day of the month of interest.
	 * @return  true if yearly retention should be done at this day and false otherwise.
	 */
	public static boolean isYearlyRetention (SnapupHistory sh, int iYear, int iMonth, int iDay) {
		
		String startMonth = getCustomStartMonthForYearlyRetention();
		String startDay = getCustomStartDayForYearlyRetention();
		
		// Without a start month, any start day setting is ignored.
		if (startMonth.equals(NONE)) {
			// no custom start at all, so just check to see if we are in a new year
			return (iYear != sh.m_iLastyearly);
		}
		
		// If we get here then yearly retention may be setup.
		
		boolean isYearly = (iYear != sh.m_iLastyearly);
		
		if (!startMonth.equals(NONE)) {
			// Shifted to zero-based, so a stored 1 (January) compares with an iMonth where January
			// is 0.
			int customStartMonth = Integer.parseInt(startMonth) - 1;
			if (!startDay.equals(NONE)) {
				// A non-numeric stored value throws NumberFormatException out of this method.
				int customStartDay = Integer.parseInt(startDay);
				isYearly = isYearly && (iMonth > customStartMonth || (iMonth == customStartMonth && iDay >= customStartDay));
				if (!isYearly) {
					// same year: still yearly once the custom start month/day is reached after the last monthly
					isYearly = iYear == sh.m_iLastyearly && 
					customStartMonth > sh.m_iLastmonthly &&
					(iMonth > customStartMonth || (iMonth == customStartMonth && iDay >= customStartDay));
				}
			} else if (startDay.equals(NONE)) {
				// Only a custom start month is set
				isYearly = isYearly && iMonth >= customStartMonth;
				if (!isYearly) {
					// same year: still yearly once the custom start month is reached after the last monthly
					isYearly = iYear == sh.m_iLastyearly && 
											iMonth >= customStartMonth && customStartMonth > sh.m_iLastmonthly;
				}
			}
		}

		return isYearly;
	}

	
	/**
	 * Determines whether monthly retention should run on this day. Works with either the older or new monthly week settings.
	 * @param sh - snapup history
	 * @param iMonth  - the month of interest
	 * @param iWeekOfMonth - the week number of the month.
	 * @param iWeekOfYear - the week number of the year.
	 * @return  true if monthly retention should be done at this day and false otherwise.
	 */
	public static boolean isMonthlyRetention( SnapupHistory sh, int iMonth, int iWeekOfMonth, int iWeekOfYear) {
		String startWeek = getCustomStartWeekForMonthlyRetention();
		
		if (startWeek.equals(NONE)) {
			// Without a custom week, monthly retention runs once the month differs from the last
			// monthly run.
			return (iMonth != sh.m_iLastmonthly);
		}

		int customStartWeek = Integer.parseInt(startWeek);
		
		// If we do a comparison between this week and the custom start week we may get negative numbers as
		// weeks may wrap around to the next month. We have a formula to compensate. we know the current starting
		// week looks like this:  (1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 1, 2, 3, 4, 5    1, 2, 3, 4, 5,    1, 2, 3, 4, 5)
		//
		// The problem case has this week number look like this: (... 3,4 | 1,2,3,4,5)	
		// Note the extra week on this case (week of year takes past this week). Therefore we need to normalize back one week, 
		// which is the number already subtracted away (custom start - week of month). The woy field will always be 
		// after the wom field in the event of looping back over (to the next month, we add the normalization); otherwise,
		// it should be equal to the current week_of_custom month(or the wom, same thing). 
	
		int diff = customStartWeek - iWeekOfMonth; // this will go negative when comparisons wrap around (example given above)
						
		// Example: start week 2, week of month 4, week of year 20 gives diff -2 and 18, the
		// week-of-year where the start week fell.
		int customStartWeekOfYear = iWeekOfYear + diff; // compensate for any negatives		
				
		// Both the current week must have reached the start week and the start week must come
		// after the last weekly run (in a new month, a last weekly week beyond the current week belongs to the
		// previous year).
		return iWeekOfMonth >= customStartWeek 
		          &&  
		       (customStartWeekOfYear > sh.m_iLastweekly || sh.m_iLastweekly > iWeekOfYear && iMonth != sh.m_iLastmonthly);		        		
	}

		
	/**
	 * Determines whether weekly retention should run on this day.
	 * @param sh - snapup history
	 * @param iWeekOfYear - the week number of the year
	 * @param iWeekday - the weekday number of the week. (sunday = 1,...,saturday = 7)
	 * @return  true if weekly retention should be done at this day and false otherwise.
	 */
	public static boolean isWeeklyRetention( SnapupHistory sh, int iWeekOfYear, int iWeekday ) {
		
		String startWeekday = getCustomStartWeekdayForWeeklyRetention();
        // Without a start weekday, a new week is enough; with one, the weekday (Sunday = 1) must
        // also have reached it.
        return iWeekOfYear != sh.m_iLastweekly && startWeekday.equals(NONE) ||
          !startWeekday.equals(NONE) && iWeekOfYear != sh.m_iLastweekly && iWeekday >= Integer.parseInt(startWeekday);			
	}

	
}
