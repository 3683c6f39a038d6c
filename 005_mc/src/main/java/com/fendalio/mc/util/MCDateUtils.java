/*
 * Date helpers: a ceiling of 2^32 - 1 seconds after the epoch for capping dates, labels for
 * retention units, and day arithmetic on yyyy-MM-dd strings.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MCDateUtils {

	private final static Date dMax;

	static {
		// (2^32 - 1) seconds times 1000 gives 4294967295000 ms, the largest unsigned 32-bit
		// seconds count.
		dMax = new Date(new BigDecimal(Math.pow(2, 32) - 1).longValue() * 1000);
	}

	public static Date getMaxDate() {
		return (Date) dMax.clone();
	}

	public static Date getLimitedDate(Date dRaw) {
		if (dMax.before(dRaw))
			return dMax;
		return dRaw;
	}

	
	public static String getUnits(RetentionPolicyDescriptor.DurationUnits unit_id) {

		switch (unit_id)
		{
			case HOURS:		return " Undefined unit";
			case DAYS:		return " Days";
			case WEEKS:		return " Weeks";
			case MONTHS:	return " Months";
			case YEARS:		return " Years";
			default: 		return " Invalid unit";
		}
	}
	
	
	/**
	 * A negative count returns the input unchanged rather than moving the other way; getNextDate
	 * applies the same guard.
	 */
	public static String getPreviousDate(String date, int previousN)
	{
		if(previousN < 0)
			return date;
		return getDate(date,-previousN);
	}
	
	
	public static String getNextDate(String date, int nextN)
	{
		if(nextN < 0)
			return date;
		return getDate(date,nextN);
	}
	
	private static String getDate(String date, int noOfDays) 
    {
           String sDate = null;
           try
           {
        	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                Date processDate = sdf.parse(date);  
                calendar.setTime(processDate);  
                calendar.add(Calendar.DATE,  noOfDays);
                sDate = sdf.format(calendar.getTime());
           }
           catch(ParseException ex)
           {           }
           // Unparseable input is swallowed and null returned; Calendar.add carries across month
           // and year ends.
           return sDate;
    }
	
	
}
