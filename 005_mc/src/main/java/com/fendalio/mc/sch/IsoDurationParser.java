/*
 * Converts between ISO 8601 duration strings and two numeric forms: a signed millisecond count,
 * and a five-slot array of year, month, week, day and hour counts. Both parsers strip an optional
 * leading minus and require P. They split once at the first T into a date part and a time part,
 * then read each designator in a fixed order by cutting off the text before it and parsing that
 * text as an integer. The millisecond forms use the fixed unit lengths below, with a year taken as
 * 365 days, so they reject non-zero months. All methods are static and keep no state, so they may
 * be called in any order.
 */
package com.fendalio.mc.sch;

/**
 * Parse or get an ISO duration.
 * Also, get a string representation of an ISO duration.
 */
public class IsoDurationParser {

    /**
     * Unit lengths in milliseconds, each built on the previous one: SEC = 1000 gives MIN = 60000,
     * HR = 3600000 and DAY = 86400000.
     */
    private final static long SEC = 1000;
    private final static long MIN = 60 * SEC;
    private final static long HR  = 60 * MIN;
    private final static long DAY = 24 * HR;
    /**
     * A year is exactly 365 days (31536000000 ms) with no leap days, so 366 days formats as P1Y1D
     * and P1Y parses to 31536000000.
     */
    private final static long YR  = 365 * DAY;

    /**
     * Get a string representation of an ISO duration
     *
     * @param lMillis number of milliseconds interval to represent
     * @return ISO duration
     */
    public static String getIsoDuration (long lMillis) {
        // Zero gets a fixed string because the steps below would otherwise emit a bare P, which
        // parse rejects as too short.
        if (0 == lMillis) {
            return "PT0H";
        }
        StringBuffer sb = new StringBuffer();

        // The sign is written once before P and only the magnitude is formatted; parse reads the
        // same leading minus back and negates the total.
        if (lMillis < 0) {
            sb.append('-');
            lMillis = -lMillis;
        }
        sb.append('P');

        // Whole units are taken off largest first: each quotient is taken and its milliseconds are
        // subtracted, so the remainder is always below the unit just removed.
        long lYears = lMillis / YR;

        lMillis -= (lYears*YR);

        // months are never emitted
        long lMonths = 0;

        long lDays = lMillis / DAY;
        lMillis -= (lDays*DAY);

        if (0 != lYears) {
            sb.append(Long.toString(lYears));  sb.append('Y');
        }
        if (0 != lMonths) {
            sb.append(Long.toString(lMonths)); sb.append('M');
        }
        if (0 != lDays) {
            sb.append(Long.toString(lDays));   sb.append('D');
        }

        // The time section appears only when a sub-day remainder is left. Tracing 90061001 ms: 1
        // day leaves 3661001, which gives 1 hour; 61001 gives 1 minute; 1001 gives 1 second and 1
        // ms, so the result is P1DT1H1M1.001S.
        if (0 != lMillis) {
            sb.append('T');
            long lHours   = lMillis / HR;  lMillis -= (lHours * HR);
            long lMinutes = lMillis / MIN; lMillis -= (lMinutes * MIN);
            if (0 != lHours) {
                sb.append(Long.toString(lHours)); sb.append('H');
            }
            if (0 != lMinutes) {
                sb.append(Long.toString(lMinutes)); sb.append('M');
            }
            // Any leftover below a minute writes a seconds value with a decimal point, even when
            // the whole-second count is zero, so 250 ms becomes PT0.250S.
            if (0 != lMillis) {
                long lSeconds = lMillis / SEC; lMillis -= (lSeconds * SEC);
                sb.append(Long.toString(lSeconds)); sb.append('.');
                // fractional part is read back as tenths/hundredths/thousandths
                if ((lMillis > 0) && (lMillis < 100)) {
                    // Pads to three fraction digits so the digits mean milliseconds: 5 ms becomes
                    // .005 and 50 ms becomes .050. An exact second leaves 0 and comes out as .0,
                    // so 2000 ms gives PT2.0S.
                    sb.append(lMillis < 10 ? "00" : "0");
                }
                sb.append(Long.toString(lMillis)); sb.append('S');
            }
        }

        return sb.toString();
    }

    /**
     * Get a string representation of an ISO duration.  Input years, months, weeks
     * days and hours are rolled up because there are no minutes or seconds.  Hours
     * are moved to a TIME field.
     *
     * @param iaUnits array of length 5. index: 0=yr, 1=month, 2=week, 3=day, 4=hour
     * @return ISO duration string
     */
    public static String getIsoDuration (int[] iaUnits) {
        // Any invalid input returns this default instead of throwing: null, a length other than
        // five, a negative entry, or weeks mixed with other units.
        String sRetVal = "PT0H";
        boolean bValid = true;

        if ((null == iaUnits) || (iaUnits.length != 5)) {
            bValid = false;
        }

        if (bValid) {
            // Negatives are rejected before any field is read, so the output never carries a sign.
            for (int i=0; i<iaUnits.length; i++) {
                if (iaUnits[i] < 0) {
                    bValid = false;
                    break;
                }
            }
        }

        if (bValid) {
            int iYears  = iaUnits[0];
            int iMonths = iaUnits[1];
            int iWeeks  = iaUnits[2];
            int iDays   = iaUnits[3];
            int iHours  = iaUnits[4];

            // weeks may not be combined with any other unit
            if (iWeeks != 0) {
                // Weeks with any other non-zero unit, such as {0,0,1,2,0}, make the input invalid,
                // and the method returns PT0H.
                if ((iYears != 0) || (iMonths != 0) || (iDays != 0) || (iHours != 0)) {
                    bValid = false;
                }
            }

            if (bValid) {
                StringBuffer sb = new StringBuffer();
                sb.append('P');

                if (0 != iYears) {
                    sb.append(Integer.toString(iYears));  sb.append('Y');
                }
                if (0 != iMonths) {
                    sb.append(Integer.toString(iMonths)); sb.append('M');
                }

                if (0 != iWeeks) {
                    // Weeks are folded into days, so {0,0,2,0,0} gives P14D; the check above
                    // guarantees the day count was zero before this.
                    iDays += (iWeeks * 7);
                }
                if (0 != iDays) {
                    sb.append(Long.toString(iDays));   sb.append('D');
                }

                // Hours are the only time field this form carries, so {1,2,0,3,4} gives
                // P1Y2M3DT4H.
                if (0 != iHours) {
                    sb.append('T');
                    sb.append(Long.toString(iHours)); sb.append('H');
                }

                // All-zero input leaves just P, which is padded to P0D so the result always holds
                // at least one field.
                if (sb.length() == 1) sb.append("0D");

                sRetVal = sb.toString();
            }
        }

        return sRetVal;
    }

    /**
     * Parses an ISO duration in the following form:
     * -P1Y0M3DT4H5M6.789S
     * Negative sign is optional.  If not present, value returned will be
     * positive.
     *
     * Months are not converted to days, therefore they must be zero.
     *
     * @param sParseMe string to be parsed
     * @throws InvalidDateException
     * @return number of milliseconds represented by input string
     */
    public static long parse (String sParseMe) throws InvalidDateException {
        // Each designator block below either finds its letter or is skipped, and the text before a
        // found letter must parse as an integer. Fields out of order therefore fail: in P3D5M the
        // month search yields 3D5, which is not a number.
        long lRetVal = 0;

        try {
            // The shortest accepted content is three characters, such as P1D, so stripping a
            // leading minus still leaves at least two characters for the P check.
            if ((null == sParseMe) || (sParseMe.length() < 3)) {
                throw new InvalidDateException ("duration content is missing or invalid");
            }
            boolean bNegative = false;

            // The minus is stripped before the P check and applied to the total at the end, so
            // -P1D gives -86400000.
            if (sParseMe.charAt(0) == '-') {
                bNegative = true;
                sParseMe = sParseMe.substring(1);
            }

            if (sParseMe.charAt(0) != 'P') {
                throw new InvalidDateException ("duration must start with character P");
            }

            String sTime = new String("");
            String sDate;

            // Splitting once at the first T separates date from time, so an M before T means
            // months and an M after it means minutes; with no T the time part stays empty.
            String[] saParts = sParseMe.substring(1).split("T",2); // allow no T

            // Set by any field read in either part. It stays false for an input like -PT, where
            // both parts are empty, and the check near the end rejects that.
            boolean bDatePresent=false;
            if (1 == saParts.length) {
                sDate = saParts[0];
            }
            else {
                sDate = saParts[0];
                sTime = saParts[1];
            }

            long lYears  = 0;
            long lMonths = 0;
            long lDays   = 0;

            if (sDate.length() > 0) {
                // An index of 0 means the letter has no number before it. After a match the text
                // is cut past the letter so the next block starts on the rest.
                int i = sDate.indexOf('Y');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of years is missing");
                }
                if (i > 0) {
                    lYears = Long.parseLong(sDate.substring(0,i));
                    // This catches a signed number inside a field, such as P-1Y, since
                    // Long.parseLong accepts a leading minus.
                    if (lYears < 0) {
                        throw new InvalidDateException ("duration numeric part of years cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                }
            }
            if (sDate.length() > 0) {
                int i = sDate.indexOf('M');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of months is missing");
                }
                if (i > 0) {
                    lMonths = Long.parseLong(sDate.substring(0,i));

                    // months have no fixed length, so only zero months are accepted
                    if (0 != lMonths) {
                        throw new InvalidDateException ("duration with non-zero months is valid but is not supported because this is an ambiguous unit of time");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                }
            }
            if (sDate.length() > 0) {
                int i = sDate.indexOf('D');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of days is missing");
                }
                if (i > 0) {
                    lDays = Long.parseLong(sDate.substring(0,i));
                    if (lDays < 0) {
                        throw new InvalidDateException ("duration numeric part of days cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                }
            }
            // Anything left after D is rejected here, including a week count such as P2W; only
            // parseToArray reads weeks.
            if (sDate.length() > 0) {
                throw new InvalidDateException ("unparseable characters encountered in date portion of duration");
            }

            long lHours   = 0;
            long lMinutes = 0;
            long lSeconds = 0;
            long lMillis  = 0;

            if (sTime.length() > 0) {
                int i = sTime.indexOf('H');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of hours is missing");
                }
                if (i > 0) {
                    lHours = Long.parseLong(sTime.substring(0,i));
                    if (lHours < 0) {
                        throw new InvalidDateException ("duration numeric part of hours cannot be negative");
                    }
                    sTime = sTime.substring(i+1);
                    bDatePresent = true;
                }
            }

            if (sTime.length() > 0) {
                int i = sTime.indexOf('M');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of minutes is missing");
                }
                if (i > 0) {
                    lMinutes = Long.parseLong(sTime.substring(0,i));
                    if (lMinutes < 0) {
                        throw new InvalidDateException ("duration numeric part of minutes cannot be negative");
                    }
                    sTime = sTime.substring(i+1);
                    bDatePresent = true;
                }
            }

            if (sTime.length() > 0) {
                int i = sTime.indexOf('S');
                if (0 == i) {
                    throw new InvalidDateException ("duration: numeric part of seconds is missing");
                }
                if (i > 0) {
                    // The seconds text is split at a decimal point into whole seconds and a
                    // fraction that is read as milliseconds.
                    String sSecs = sTime.substring(0,i);
                    sTime = sTime.substring(i+1);
                    int j = sSecs.indexOf('.');
                    if (0 == j) {
                        throw new InvalidDateException ("duration: integer part of seconds is missing");
                    }
                    if (j > 0) {
                        lSeconds = Long.parseLong(sSecs.substring(0,j));
                        if (lSeconds < 0) {
                            throw new InvalidDateException ("duration: numeric part of seconds cannot be negative");
                        }
                        sSecs = sSecs.substring(j+1);
                        // Fraction digits are scaled to milliseconds by their count: 6.789 gives
                        // 789, 6.78 gives 780 and 6.7 gives 700. Digits past the third are
                        // dropped, so 6.78912 also gives 789.
                        if (sSecs.length() >= 3) {
                            sSecs = sSecs.substring(0,3);
                            lMillis = Long.parseLong(sSecs);
                        }
                        else if (sSecs.length() == 2) {
                            lMillis = Long.parseLong(sSecs);
                            lMillis *= 10;
                        }
                        else if (sSecs.length() == 1) {
                            lMillis = Long.parseLong(sSecs);
                            lMillis *= 100;
                        }
                        else {
                            // A trailing point with no digits, as in 6.S, is rejected.
                            throw new InvalidDateException ("duration: fractional seconds is missing");
                        }

                        if (lMillis < 0) {
                            throw new InvalidDateException ("duration: fractional part of seconds cannot be negative");
                        }
                        bDatePresent = true;
                    }
                    else {
                        lSeconds = Long.parseLong(sSecs);
                        if (lSeconds < 0) {
                            throw new InvalidDateException ("duration: numeric part of seconds cannot be negative");
                        }
                        bDatePresent = true;
                    }
                }
                // Text after S ends up here, and so does a time part that matches none of H, M or
                // S, such as T5.
                if (sTime.length() > 0) {
                    throw new InvalidDateException ("duration: unparseable characters encountered following time");
                }
            }
            if (!bDatePresent) {
                throw new InvalidDateException ("duration: content is missing or invalid");
            }
            // Sum of the fixed unit lengths; months never add anything because only zero got
            // through. For -P1DT2H the magnitude is 86400000 + 7200000 = 93600000, which is then
            // negated to -93600000.
            lRetVal =     (YR  * lYears) +
                    (DAY * lDays) +
                    (HR  * lHours) +
                    (MIN * lMinutes) +
                    (SEC * lSeconds) + lMillis;
            if (bNegative) {
                lRetVal = -lRetVal;
            }
        }
        catch (NumberFormatException ex) {
            // Non-numeric text before a designator raises NumberFormatException, which is
            // rewrapped so callers see only InvalidDateException.
            throw new InvalidDateException ("[" + ex.getMessage() + "] is not an integer in duration");
        }
        return lRetVal;
    }

    /**
     * Parses an ISO duration in the following form:
     * -P1Y2M3W4DT5H6M7.8S
     * Negative sign is optional.  If not present, value returned will be
     * positive.
     *
     * @param sParseMe string to be parsed
     * @throws InvalidDateException
     * @return int[5] this array contains the values from the input string
     * with the following units:
     *                      index: 0,  1,  2,  3,  4
     * Integers containing: year mon wk day hour
     */
    public static int[] parseToArray (String sParseMe) throws InvalidDateException
    {
        // Slots are filled directly instead of summed, so units are kept as written and months may
        // be non-zero. Each slot stays zero unless its designator is found.
        int[] iaRetVal = new int[] { 0,0,0,0,0 };

        try {
            if ((null == sParseMe) || (sParseMe.length() < 3)) {
                throw new InvalidDateException ("duration content is missing or invalid");
            }
            boolean bNegative = false;

            if (sParseMe.charAt(0) == '-') {
                bNegative = true;
                sParseMe = sParseMe.substring(1);
            }

            if (sParseMe.charAt(0) != 'P') {
                throw new InvalidDateException ("duration must start with character P");
            }

            String sTime = new String("");
            String sDate;

            // The same single split at T as in parse, so a date M is months and a time M is
            // minutes.
            String[] saParts = sParseMe.substring(1).split("T",2); // allow no T

            boolean bDatePresent=false;
            if (1 == saParts.length) {
                sDate = saParts[0];
            }
            else {
                sDate = saParts[0];
                sTime = saParts[1];
            }

            int iYears  = 0;
            int iMonths = 0;
            int iWeeks  = 0;
            int iDays   = 0;

            if (sDate.length() > 0) {
                int i = sDate.indexOf('Y');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of years is missing");
                }
                if (i > 0) {
                    iYears = Integer.parseInt(sDate.substring(0,i));
                    if (iYears < 0) {
                        throw new InvalidDateException ("duration numeric part of years cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                    iaRetVal[0] = iYears;
                }
            }
            if (sDate.length() > 0) {
                int i = sDate.indexOf('M');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of months is missing");
                }
                if (i > 0) {
                    iMonths = Integer.parseInt(sDate.substring(0,i));
                    if (iMonths < 0) {
                        throw new InvalidDateException ("duration numeric part of months cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                    iaRetVal[1] = iMonths;
                }
            }
            if (sDate.length() > 0) {
                // Weeks sit between months and days, so P1M2W3D is read in that order. P2W1M fails
                // because the month search then sees 2W1 as a number.
                int i = sDate.indexOf('W');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of weeks is missing");
                }
                if (i > 0) {
                    iWeeks = Integer.parseInt(sDate.substring(0,i));
                    if (iWeeks < 0) {
                        throw new InvalidDateException ("duration numeric part of weeks cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                    iaRetVal[2] = iWeeks;
                }
            }
            if (sDate.length() > 0) {
                int i = sDate.indexOf('D');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of days is missing");
                }
                if (i > 0) {
                    iDays = Integer.parseInt(sDate.substring(0,i));
                    if (iDays < 0) {
                        throw new InvalidDateException ("duration numeric part of days cannot be negative");
                    }
                    sDate = sDate.substring(i+1);
                    bDatePresent = true;
                    // A day count that is a multiple of 7 is moved into weeks when no years,
                    // months or hours are given, so "P14D" returns {0,0,2,0,0}. "P1W7D" returns
                    // 2 weeks. Any other day count keeps the weeks
                    // and days separate, so the result can hold both, which getIsoDuration(int[])
                    // rejects.
                    if (((iDays %7) == 0) && (iYears == 0) && (iMonths == 0) && (sTime.indexOf('H') < 0)) {
                        // Hours are read only later, so the condition above looks ahead for an H
                        // in the unparsed time text instead of using a parsed value.
                        iWeeks += (iDays/7);
                        iaRetVal[2] = iWeeks;
                    }
                    else {
                        iaRetVal[3] = iDays;
                    }
                }
            }
            if (sDate.length() > 0) {
                throw new InvalidDateException ("unparseable characters encountered in date portion of duration");
            }

            int iHours   = 0;
            int iMinutes = 0;
            int iSeconds = 0;
            int iMillis  = 0;

            if (sTime.length() > 0) {
                int i = sTime.indexOf('H');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of hours is missing");
                }
                if (i > 0) {
                    iHours = Integer.parseInt(sTime.substring(0,i));
                    if (iHours < 0) {
                        throw new InvalidDateException ("duration numeric part of hours cannot be negative");
                    }
                    sTime = sTime.substring(i+1);
                    bDatePresent = true;
                    // Hours fill the last slot, so PT5H returns {0,0,0,0,5}.
                    iaRetVal[4] = iHours;
                }
            }

            // minutes and seconds are validated but not returned
            if (sTime.length() > 0) {
                int i = sTime.indexOf('M');
                if (0 == i) {
                    throw new InvalidDateException ("duration numeric part of minutes is missing");
                }
                if (i > 0) {
                    iMinutes = Integer.parseInt(sTime.substring(0,i));
                    if (iMinutes < 0) {
                        throw new InvalidDateException ("duration numeric part of minutes cannot be negative");
                    }
                    sTime = sTime.substring(i+1);
                    bDatePresent = true;
                }
            }

            if (sTime.length() > 0) {
                int i = sTime.indexOf('S');
                if (0 == i) {
                    throw new InvalidDateException ("duration: numeric part of seconds is missing");
                }
                if (i > 0) {
                    String sSecs = sTime.substring(0,i);
                    sTime = sTime.substring(i+1);
                    int j = sSecs.indexOf('.');
                    if (0 == j) {
                        throw new InvalidDateException ("duration: integer part of seconds is missing");
                    }
                    if (j > 0) {
                        iSeconds = Integer.parseInt(sSecs.substring(0,j));
                        if (iSeconds < 0) {
                            throw new InvalidDateException ("duration: numeric part of seconds cannot be negative");
                        }
                        sSecs = sSecs.substring(j+1);
                        // Same three-digit scaling as in parse; the result is only checked for
                        // range, since the array has no milliseconds slot.
                        if (sSecs.length() >= 3) {
                            sSecs = sSecs.substring(0,3);
                            iMillis = Integer.parseInt(sSecs);
                        }
                        else if (sSecs.length() == 2) {
                            iMillis = Integer.parseInt(sSecs);
                            iMillis *= 10;
                        }
                        else if (sSecs.length() == 1) {
                            iMillis = Integer.parseInt(sSecs);
                            iMillis *= 100;
                        }
                        else {
                            throw new InvalidDateException ("duration: fractional seconds is missing");
                        }

                        if (iMillis < 0) {
                            throw new InvalidDateException ("duration: fractional part of seconds cannot be negative");
                        }
                        bDatePresent = true;
                    }
                    else {
                        iSeconds = Integer.parseInt(sSecs);
                        if (iSeconds < 0) {
                            throw new InvalidDateException ("duration: numeric part of seconds cannot be negative");
                        }
                        bDatePresent = true;
                    }
                }
                if (sTime.length() > 0) {
                    throw new InvalidDateException ("duration: unparseable characters encountered following time");
                }
            }
            // Same check for empty content as in parse: -PT reaches this point with nothing read.
            if (!bDatePresent) {
                throw new InvalidDateException ("duration: content is missing or invalid");
            }
            // A leading minus negates every slot, so -P1Y2M gives {-1,-2,0,0,0}.
            // getIsoDuration(int[]) treats such an array as invalid and returns PT0H.
            if (bNegative) {
                for (int i=0; i<iaRetVal.length; i++) {
                    iaRetVal[i] = -iaRetVal[i];
                }
            }
        }
        catch (NumberFormatException ex) {
            // Wraps the number error so callers handle only InvalidDateException, as parse does.
            throw new InvalidDateException ("[" + ex.getMessage() + "] is not an integer in duration");
        }
        return iaRetVal;
    }
}
