package com.fendalio.mc.sch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Extracts the time from a date/time string using an HH:MM:SS.F Zzzz.  That is,
 * fractional HR:MIN:SEC time zone.  The fractional portion is optional.  The
 * Zzzz portion can follow this.
 */
public class IsoTimeParser
{
   private final static long SEC = 1000;
   private final static long MIN = 60 * SEC;
   private final static long HR  = 60 * MIN;
   /**
    * Convenience method to get ISO 8601 UTC string.  Input date is converted to UTC
    * Optionally, milliseconds and/or timezone can be displayed.
    *
    * @param cDate - input date to be converted to UTC
    * @param bDisplayMsec - true to display milliseconds
    * @param bDisplayTimezone - true to display UTC timezone 
    * @returns Iso 8601 UTC String in HH:MM:SS.msec Zzzz format
    */
   public static String getIso8601UtcString( Calendar cDate, boolean bDisplayMsec, boolean bDisplayTimezone) {
      // The input is cloned so that switching it to GMT does not change the caller's Calendar.
      Calendar cDateUtc = (Calendar) cDate.clone();
      cDateUtc.setTimeZone(TimeZone.getTimeZone("GMT"));
      // Setting the time again makes the calendar recompute its fields in GMT before it is
      // formatted.
      cDateUtc.setTime(cDateUtc.getTime());
      return getIso8601String(cDateUtc, bDisplayMsec, bDisplayTimezone);
   }

   /**
    * Convenience method to get Iso 8601 time string.  Input date is formatted in
    * its own timezone and optionally the timezone or msec may be displayed.  This is a
    * complement to the parse methods.<br/>
    * Here is a picture of the format string:<br>
    * <code>
    * <center><font size="+2">
    * HH:mm:ss.SSS
    * Zzzz
    * </font></center>
    * </code>
    *
    * @param cDate - input date to be formatted
    * @param bDisplayMsec - true to display milliseconds
    * @param bDisplayTimezone - true to display the timezone 
    * @returns Iso 8601 time String in HH:MM:SS.msec Zzzz format
    */
   public static String getIso8601String(Calendar cDate, boolean bDisplayMsec, boolean bDisplayTimezone) {
      DateFormat df;
      if (bDisplayMsec) {
         // The "SSS" pattern pads the milliseconds to three digits, so 5 ms comes out as
         // ".005". The parse methods read that back as 5 ms.
         df = new SimpleDateFormat("HH:mm:ss.SSS", java.util.Locale.US);
      }
      else {
         df = new SimpleDateFormat("HH:mm:ss", java.util.Locale.US);
      }
      TimeZone tz = cDate.getTimeZone();
      df.setTimeZone(tz);
      StringBuffer sb = new StringBuffer(df.format(cDate.getTime()));

      if (bDisplayTimezone) {
         sb.append(IsoTimeZoneParser.getString(tz));
      }

      return sb.toString();
   }

   /**
    * Helper function used for parsing strings.  Ask for the next token and,
    * if it is equal to the input value, return true.  If the next token is not
    * equal to the input value, throw InvalidDateException
    * 
    * @param st - StringTokenizer being used to parse input string
    * @param token - value of understood token.
    * @return true if token present
    * @throws InvalidDateException
    */
   private static boolean queryNextTokenPresentAndEqual(StringTokenizer st, String token)
      throws InvalidDateException
   {
      try {
         if (!st.nextToken().equals(token)) {
            throw new InvalidDateException("Missing [" + token + "]");
         }
      }
      catch (NoSuchElementException ex) {
         return false;
      }
      return true;
   }

   /**
    * Parse input string of format: W3C date-time (time only)
    * HH:MM:SS.f
    *
    * @param sParseMe string in date/time format described above
    * @param cCloneMyDate the year, month and day are taken from this date
    * @return Calendar containing time specified in input string
    *
    * @throws InvalidDateException if input string can't be parsed
    */
   public static Calendar parse(String sParseMe, java.util.Calendar cCloneMyDate) throws InvalidDateException {
      int iHr   = 0;
      int iMin  = 0;
      int iSec  = 0;
      int iMsec = 0;

      // no timezone in the input means GMT
      java.util.TimeZone tz = java.util.TimeZone.getTimeZone("GMT");

      // Delimiters come back as tokens, so '.', '+', '-', 'Z' and ':' can be checked one by one
      // and the time zone can be put back together.
      StringTokenizer st = new StringTokenizer(sParseMe, "-T:.+Z", true);

      try {
         String tok;

         if (!st.hasMoreTokens()) {
            throw new InvalidDateException("time: Missing hours field");
         }
         iHr = Integer.parseInt(st.nextToken());
         if (iHr < 0) {
            throw new InvalidDateException("time: hour cannot be negative");
         }

         if (!queryNextTokenPresentAndEqual(st, ":") || !st.hasMoreTokens()) {
            throw new InvalidDateException("time: Missing minutes field");
         }
         iMin = Integer.parseInt(st.nextToken());
         if (iMin < 0) {
            throw new InvalidDateException("time: minute cannot be negative");
         }

         if (!queryNextTokenPresentAndEqual(st, ":") || !st.hasMoreTokens()) {
            throw new InvalidDateException("time: Missing seconds field");
         }
         iSec = Integer.parseInt(st.nextToken());
         if (iSec < 0) {
            throw new InvalidDateException("time: seconds cannot be negative");
         }

         // fractional seconds

         if (st.hasMoreTokens()) {
            // When the token after the seconds is not '.', it is kept in tok and treated as the
            // start of the time zone.
            if ((tok = st.nextToken()).equals(".")) {
               if (!st.hasMoreTokens()) {
                  throw new InvalidDateException("time: Missing fractional seconds field");
               }
               String sMsecs = st.nextToken();
               // As in durations, the fraction is read as thousandths and cut to three digits.
               if (sMsecs.length() >= 3) {
                  sMsecs = sMsecs.substring(0,3);
                  iMsec = Integer.parseInt(sMsecs);
               }
               else if (sMsecs.length() == 2) {
                  iMsec = Integer.parseInt(sMsecs);
                  iMsec *= 10;
               }
               else if (sMsecs.length() == 1) {
                  iMsec = Integer.parseInt(sMsecs);
                  iMsec *= 100;
               }
               if (iMsec < 0) {
                  throw new InvalidDateException("time: fractional part of seconds cannot be negative");
               }
               if (!st.hasMoreTokens()) {
                  tok = null;
               }
               else {
                  tok = st.nextToken();
               }
            }
            if (null != tok) {
               // the remaining tokens form the timezone
               if (!st.hasMoreTokens()) {
                  tz = IsoTimeZoneParser.parse(tok);
               }
               else {
                  StringBuffer sb = new StringBuffer(tok);
                  // Joins up to four tokens, for example "+", "05", ":" and "30", into "+05:30"
                  // for the time-zone parser. Anything left after that is rejected.
                  for (int i=0; i<3; i++) {
                     if (st.hasMoreTokens()) {
                        sb.append(st.nextToken());
                     }
                  }
                  tz = IsoTimeZoneParser.parse(sb.toString());
                  if (st.hasMoreTokens()) {
                     throw new InvalidDateException("time: unexpected characters after timezone");
                  }
               }
            }
         }
      }
      catch (NumberFormatException ex) {
         throw new InvalidDateException("[" + ex.getMessage() + "] is not an integer");
      }

      Calendar cRetVal = new GregorianCalendar(tz, java.util.Locale.US);

      // clear() removes the current time that the new calendar starts with, so unset fields are
      // zero.
      cRetVal.clear();

      cRetVal.set(cCloneMyDate.get(Calendar.YEAR), cCloneMyDate.get(Calendar.MONTH), cCloneMyDate.get(Calendar.DATE));
      cRetVal.set(Calendar.HOUR_OF_DAY, iHr);
      cRetVal.set(Calendar.MINUTE,      iMin);
      cRetVal.set(Calendar.SECOND,      iSec);
      cRetVal.set(Calendar.MILLISECOND, iMsec);

      cRetVal.getTime(); // kick the calendar so fields are up to date

      return cRetVal;
   }

   /**
    * Parse input string of format: date-time
    * HH:MM:SS.f
    *
    * @param sParseMe string in date/time format described above
    * @return milliseconds value of given time.  If hours only, value of minute, second and ms are 0.
    *
    * @throws InvalidDateException if input string can't be parsed
    */
   public static long parse(String sParseMe, boolean bHoursOnly) throws InvalidDateException {
      java.util.Calendar c = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"), java.util.Locale.US);
      c.clear(); 
      c.set(2001,0,2);
      c.getTime();

      Calendar cOut = parse(sParseMe,c);

      // HR is a long, so the product is computed in long and does not overflow int.
      long lRetVal = (cOut.get(Calendar.HOUR_OF_DAY) * HR);

      if (!bHoursOnly) {
         lRetVal += (cOut.get(Calendar.MINUTE) * MIN);
         lRetVal += (cOut.get(Calendar.SECOND) * SEC);
         lRetVal += cOut.get(Calendar.MILLISECOND);
      }
      return lRetVal;
   }

   /**
    * Parse input string with timezone and get value of hours only
    *
    * @param sParseMe string in date/time format described above
    * @return milliseconds value of the hours of the given time
    *
    * @throws InvalidDateException if input string can't be parsed
    */
   public static long parse(String sParseMe) throws InvalidDateException {
      return parse(sParseMe, true);
   }
}
