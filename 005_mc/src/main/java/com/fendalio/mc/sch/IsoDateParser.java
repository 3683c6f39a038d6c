package com.fendalio.mc.sch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Reads and writes ISO 8601 (W3C) date-time strings: YYYY-MM-DD, optionally followed by
 * THH:MM:SS.f and a time zone, which IsoTimeParser reads. Without a time zone the time is GMT,
 * and without a time it is midnight.
 */
public class IsoDateParser
{
   /**
    * Formats a date in its own time zone as YYYY-MM-DDTHH:MM:SS[.S][Zzzz].
    *
    * @param cDate - input date to be formatted
    * @param bDisplayMsec - true to display milliseconds
    * @param bDisplayTimezone - true to display the timezone
    * @return Iso 8601 date-time String
    */
   public static String getIso8601String(Calendar cDate, boolean bDisplayMsec, boolean bDisplayTimezone) {
      // The date is formatted in the calendar's own zone so that it agrees with the time part.
      // Locale.US keeps the digits ASCII.
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'", java.util.Locale.US);
      df.setTimeZone(cDate.getTimeZone());
      return df.format(cDate.getTime()) + IsoTimeParser.getIso8601String(cDate, bDisplayMsec, bDisplayTimezone);
   }

   /**
    * Parses a date-time string of the form written by getIso8601String.
    *
    * @param sParseMe string in date/time format described above
    * @return the time in milliseconds since the epoch
    * @throws InvalidDateException if input string can't be parsed
    */
   public static long getTimeInMillis(String sParseMe) throws InvalidDateException {
      String s = sParseMe.trim();
      // Only the first 'T' separates the date from the time.
      int iT = s.indexOf('T');
      String sDate = (iT < 0) ? s : s.substring(0, iT);
      // A leading minus or an extra field changes the count: "-2020-01-01" splits into four fields
      // and is refused.
      String[] fields = sDate.split("-");
      if (fields.length != 3) {
         throw new InvalidDateException("date: expected YYYY-MM-DD in [" + sParseMe + "]");
      }
      Calendar cDate = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"), java.util.Locale.US);
      // clear() makes the fields that are not set zero, which gives midnight, instead of leaving
      // the current time.
      cDate.clear();
      try {
         // Calendar months start at 0, so month 1 becomes 0. The calendar is lenient, so month 13
         // rolls into the next year instead of failing.
         cDate.set(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]) - 1, Integer.parseInt(fields[2]));
      }
      catch (NumberFormatException ex) {
         throw new InvalidDateException("[" + ex.getMessage() + "] is not an integer");
      }
      if (iT < 0) {
         return cDate.getTimeInMillis();
      }
      // The time and zone are read onto the GMT calendar that holds the date.
      return IsoTimeParser.parse(s.substring(iT + 1), cDate).getTimeInMillis();
   }
}
