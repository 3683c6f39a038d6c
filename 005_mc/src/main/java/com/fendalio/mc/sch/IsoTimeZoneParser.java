/*
 * Converts between TimeZone objects and ISO 8601 zone designators Z, +hh:mm or -hh:mm. getString
 * formats a zone's standard offset. parse tokenizes a designator and checks its parts in this
 * order: sign, two-digit hour, colon (through queryNextTokenPresentAndEqual), then two-digit
 * minutes. It then builds a fixed-offset zone.
 */
package com.fendalio.mc.sch;

import java.util.Formatter;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Static methods to convert time zones to/from strings
 */

public class IsoTimeZoneParser {

	/** Get the ISO8601 string for a time zone */
	public static String getString(TimeZone tz) {
		
		StringBuffer sb = new StringBuffer();
	
		// Any zone with GMT's rules, not just the zone named GMT, prints as Z.
		if (tz.hasSameRules(TimeZone.getTimeZone("GMT")))
			sb.append('Z');
		else {
			// Only the raw offset is used, so daylight saving is ignored. The sign is split off
			// below, so -330 minutes becomes '-', 5 hours and 30 minutes, giving -05:30.
			int iOffsetMin = tz.getRawOffset() / (60 * 1000);
			
			if (iOffsetMin < 0) {
				sb.append('-');
				iOffsetMin *= -1;
			}
			else
				sb.append('+');
			
			int iOffsetHours = iOffsetMin / 60;
			iOffsetMin = iOffsetMin % 60;
			
			Formatter formatter = new Formatter(sb, java.util.Locale.US);
			sb.append(String.format(java.util.Locale.US,"%02d:%02d",new Integer(iOffsetHours),new Integer(iOffsetMin)));
		}
		return sb.toString();
	}

	/**
	 * If the next token is exists, assert that
	 * it's equal to sLookFor.  Return true if the
	 * next token exists and has the correct value.
	 * */
	private static boolean queryNextTokenPresentAndEqual(
			StringTokenizer st,
			String sLookFor) throws InvalidDateException {
		try {
			// A missing token yields false, while a token that is present but different throws.
			if (!st.nextToken().equals(sLookFor))
				throw new InvalidDateException("Missing ["+sLookFor+"]");
		
		} catch (NoSuchElementException ex) {
			return false;
		}
		return true;
	}

	/** Parse time zone string and return a time zone */
	public static TimeZone parse(String sParseMe) throws InvalidDateException {
		// Delimiters come back as tokens, so +05:30 splits into +, 05, : and 30. An empty string
		// yields no tokens, and GMT is returned.
		StringTokenizer st = new StringTokenizer(sParseMe,"-:+Z",true);

		TimeZone tzRetVal = TimeZone.getTimeZone("GMT");
		
		try {
			if (st.hasMoreTokens()) { //time zone tag present
				//check to see if Z present
				String tok = st.nextToken();
				if (!tok.equals("Z")) {
					if (!tok.equals("+")  && !tok.equals("-"))
						throw new InvalidDateException(
								"only Z, + or - allowed at start of time zone field");
					
					boolean plus = tok.equals("+");
							
					if (st.hasMoreTokens()) {
						String sHr = st.nextToken();
						// Length is checked before parsing, so -5:00 fails here. Non-digit text
						// such as ab surfaces through the NumberFormatException handler.
						if (sHr.length() != 2)
							throw new InvalidDateException(
									"time zone hour offset field must be exactly 2 digits");
						int iHour = Integer.parseInt(sHr);
						if (iHour > 14)
							throw new InvalidDateException(
							"time zone hours offset field must be less than 15 ");

						if (queryNextTokenPresentAndEqual(st,":")) {

							if(st.hasMoreTokens()) {
								 String sMin = st.nextToken();
								if (sMin.length() != 2)
									throw new InvalidDateException(
											"time zone minutes offset field must be exactly 2 digits");
								
								//sMin okay
								int iMin  = Integer.parseInt(sMin);
								
								 // Example: +05:30 gives (30 + 300) * 60000 = 19,800,000 ms.
								 // Tokens after the minutes are ignored, as are tokens after a
								 // leading Z.
								 int iOffsetMillis = (iMin + iHour * 60) * 60 * 1000;

								 // A zero offset, even -00:00, keeps GMT.
								 if (iOffsetMillis != 0) {
									if (!plus)
										iOffsetMillis = -iOffsetMillis;
									// The first ID listed only names the result. The
									// SimpleTimeZone holds the fixed offset and has no daylight
									// rules.
									String[] saIds = TimeZone.getAvailableIDs(iOffsetMillis);
									if (saIds.length > 0)
										tzRetVal = new SimpleTimeZone(iOffsetMillis, saIds[0]);
									else
										throw new InvalidDateException(
												"time zone offset does not correspond to any known time zone");
								 }
							}
							else
								throw new InvalidDateException(
								"Missing time zone minutes offset field");
						}
						else
							throw new InvalidDateException(
							"Missing time zone minutes offset field");
					} else
						throw new InvalidDateException(
						"Missing time zone hours offset field");
				}
			}
		}
		catch (NumberFormatException ex) {
			throw new InvalidDateException("["+ex.getMessage()+"] is not an integer");
		}
		return tzRetVal;
	}
}
