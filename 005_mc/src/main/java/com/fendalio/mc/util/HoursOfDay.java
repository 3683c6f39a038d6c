/*
 * Enumerates the choices for a once-a-day start hour: a leading DONTRUN entry followed by the 24
 * hours in clock order, each carrying the label that toString returns for display. getHoursOfDay
 * turns a stored ordinal back into a constant, so the declaration order is the encoding and
 * rearranging it would change what stored numbers mean.
 */
package com.fendalio.mc.util;

public enum HoursOfDay
{
	//@formatter:off
	DONTRUN("Don't Run"), 
	AM12("12:00 AM"),
	AM01("1:00 AM"),
	AM02("2:00 AM"),
	AM03("3:00 AM"),
	AM04("4:00 AM"),
	AM05("5:00 AM"),
	AM06("6:00 AM"),
	AM07("7:00 AM"),
	AM08("8:00 AM"),
	AM09("9:00 AM"),
	AM10("10:00 AM"),
	AM11("11:00 AM"),
	PM12("12:00 PM"),
	PM01("1:00 PM"),
	PM02("2:00 PM"),
	PM03("3:00 PM"),
	PM04("4:00 PM"),
	PM05("5:00 PM"),
	PM06("6:00 PM"),
	PM07("7:00 PM"),
	PM08("8:00 PM"),
	PM09("9:00 PM"),
	PM10("10:00 PM"),
	PM11("11:00 PM");
	//@formatter:on

	
	private String displayValue;
	
	HoursOfDay(String displayValue) {
		this.displayValue = displayValue;
	}
	
	/**
	 * Returns the label instead of the constant name, so menus show "1:00 PM"; name() still gives
	 * "PM01", which is the form valueOf expects.
	 */
	public String toString() {
		return displayValue;
	}

	/**
	 * Compares the ordinal against each constant in turn and returns the match; for example 15
	 * passes DONTRUN (0) through PM01 (14) and yields PM02. Any value outside 0 to 24, negatives
	 * included, throws IllegalArgumentException.
	 */
	public static HoursOfDay getHoursOfDay(int ordinal) {
		//@formatter:off
		if(ordinal == HoursOfDay.DONTRUN.ordinal() )
			return HoursOfDay.DONTRUN;
		else if(ordinal == HoursOfDay.AM12.ordinal() )
			return HoursOfDay.AM12;
		else if(ordinal ==  HoursOfDay.AM01.ordinal() )
			return HoursOfDay.AM01;
		else if(ordinal == HoursOfDay.AM02.ordinal() )
			return HoursOfDay.AM02;
		else if(ordinal == HoursOfDay.AM03.ordinal() )
			return HoursOfDay.AM03;
		else if(ordinal == HoursOfDay.AM04.ordinal() )
			return HoursOfDay.AM04;
		else if(ordinal == HoursOfDay.AM05.ordinal() )
			return HoursOfDay.AM05;
		else if(ordinal == HoursOfDay.AM06.ordinal() )
			return HoursOfDay.AM06;
		else if(ordinal == HoursOfDay.AM07.ordinal() )
			return HoursOfDay.AM07;
		else if(ordinal == HoursOfDay.AM08.ordinal() )
			return HoursOfDay.AM08;
		else if(ordinal == HoursOfDay.AM09.ordinal() )
			return HoursOfDay.AM09;
		else if(ordinal == HoursOfDay.AM10.ordinal() )
			return HoursOfDay.AM10;
		else if(ordinal == HoursOfDay.AM11.ordinal() )
			return HoursOfDay.AM11;
		else if(ordinal == HoursOfDay.PM12.ordinal() )
			return HoursOfDay.PM12;
		else if(ordinal == HoursOfDay.PM01.ordinal() )
			return HoursOfDay.PM01;
		else if(ordinal == HoursOfDay.PM02.ordinal() )
			return HoursOfDay.PM02;
		else if(ordinal ==  HoursOfDay.PM03.ordinal() )
			return HoursOfDay.PM03;
		else if(ordinal == HoursOfDay.PM04.ordinal() )
			return HoursOfDay.PM04;
		else if(ordinal == HoursOfDay.PM05.ordinal() )
			return HoursOfDay.PM05;
		else if(ordinal == HoursOfDay.PM06.ordinal() )
			return HoursOfDay.PM06;
		else if(ordinal ==  HoursOfDay.PM07.ordinal() )
			return HoursOfDay.PM07;
		else if(ordinal == HoursOfDay.PM08.ordinal() )
			return HoursOfDay.PM08;
		else if(ordinal == HoursOfDay.PM09.ordinal() )
			return HoursOfDay.PM09;
		else if(ordinal == HoursOfDay.PM10.ordinal() )
			return HoursOfDay.PM10;
		else if(ordinal == HoursOfDay.PM11.ordinal() )
			return HoursOfDay.PM11;
		else 
			//@formatter:on
			throw new IllegalArgumentException("Ordinal value " + ordinal + " is out of range.");

	}
}
