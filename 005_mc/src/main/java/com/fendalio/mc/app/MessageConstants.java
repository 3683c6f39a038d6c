/*
 * Supplies retention-policy message text: a fixed notice about a retention below the minimal
 * policy, and a message about retention past the maximum supported date. The second message is
 * rebuilt on each call from the current time and is offered both passed through js and
 * unjustified.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCDateUtils;
import com.fendalio.mc.util.MCJustifyString;

import java.util.Calendar;
import java.util.Date;

public class MessageConstants {

	private static final MCJustifyString js = new MCJustifyString(65);
	
	public static final String  MISUSE_OF_RPOLICY = "The specified retention is less than the current Minimal Retention policy and will be overridden with the Minimal Retention policy if it is enabled when this policy is used.";
	public static final String  MISUSE_OF_RPOLICY_JUSTIFIED = js.left(MISUSE_OF_RPOLICY);
	
	private static final String strExceeds = "Retention period exceeds the maximum date supported.  ";
	
	private static StringBuffer getExceedsMaximumString()
	{
		Date dmax = MCDateUtils.getMaxDate();
		Calendar cMaxMinusOne = Calendar.getInstance();
		cMaxMinusOne.setTime(dmax);
		// The reported maximum retention date is the day before getMaxDate().
		cMaxMinusOne.add(Calendar.DAY_OF_MONTH, -1);
		
		Date dcur = new Date(); // right now
		long diff = (dmax.getTime() - dcur.getTime());
		// Counts whole 365-day years from now to the maximum date, truncated. Months, weeks and
		// days are multiples of this truncated figure, so a gap of 10.9 years reports 10, 120, 520
		// and 3650.
		long year = diff / 1000L / 60L / 60L / 24L / 365L;
		long month = year * 12L;
		long week = year * 52L;
		long day = year * 365L;
		
		StringBuffer buf = new StringBuffer();
		buf.append(strExceeds);
		buf.append("The approximate maximums are ");
		buf.append(year + " years, ");
		buf.append(month + " months, ");
		buf.append(week + " weeks, and ");
		buf.append(day + " days");
		buf.append(".  ");
		buf.append("The maximum retention date is ");
		buf.append(MCDateFormats.getDayFormat(cMaxMinusOne.getTime()));
		buf.append(".");
		
		return buf;
	}
	
	public static String getExceedsMaximum()
	{
		String str = getExceedsMaximumString().toString();
		return js.left(str);
	}
	
	public static String getExceedsMaximumUnjustified()
	{
		return getExceedsMaximumString().toString();
	}
}
