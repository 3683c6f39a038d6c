package com.fendalio.mc.sch;

import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCScheduleDate;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A copy of a Schedule's attributes that can be passed around the system (see
 * Schedule.descriptor()).
 *
 * startTime is the start of the backup window in milliseconds from UTC midnight. hod and moh have
 * 25 entries: hod[0] means every hour, hod[h+1] selects hour h and moh[h+1] its minute, both in
 * the descriptor's time zone. dow[0] means every day and dow[1..7] are UTC days, Sunday to
 * Saturday. For monthly and yearly schedules, fixedInterval, recurrenceInterval and
 * intervalModifier hold the choices that GroupScheduleBean describes.
 */
public class ScheduleDescriptor implements Serializable, Comparable<ScheduleDescriptor>, ScheduleStoreConstants,
        ScheduleServiceConstants {

    /**
     * Indexes 1 to 5 name the ordinal in intervalModifier; nth() shows 0 and other values as
     * numbers.
     */
    private static final String[] NTH = {"", "first", "second", "third", "fourth", "last"};

    public String ID;
    public String name;
    public String domain = "/";
    public boolean readOnly = false;
    public boolean isLink = false;
    public String linkToID = null;
    public String linkToName = null;
    public ScheduleTypesEnum type = ScheduleTypesEnum.GROUP;
    public long startTime = 0;
    public ScheduleRecurrenceEnum recurrenceRange = ScheduleRecurrenceEnum.DAILY;
    public long postponeuntilTimeDate = 0;
    public long ceaseafterTimeDateOrCount = 0;
    public int endPolicyNo = END_POLICY_NEVER;
    /**
     * Index 0 is the every-day flag, so days run 1 to 7, as Calendar.SUNDAY to SATURDAY do.
     */
    public boolean[] dow = new boolean[8];
    /**
     * Hour h is at index h+1, because index 0 is the every-hour flag.
     */
    public boolean[] hod = new boolean[25];
    public int[] moh = new int[25];
    public boolean fixedInterval = false;
    public long recurrenceInterval = 1;
    public long intervalModifier = 0;
    /**
     * Defaults to the JVM's zone at the time the descriptor is constructed.
     */
    public TimeZone tz = TimeZone.getDefault();
    public long lastScheduledTime = 0;
    public long nextScheduledTime = 0;

    /**
     * The start window and the total window both default to 8 hours.
     */
    private long startDuration = 8 * MILLI_HOUR;
    private long totalDuration = 8 * MILLI_HOUR;
    private String description = null;

    public ScheduleDescriptor() {
        this(null, "");
    }

    public ScheduleDescriptor(String ID, String name) {
        this.ID = ID;
        this.name = name;
    }

    public String ID() {
        return ID;
    }

    public String getID() {
        return ID;
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    /** Schedules sort by name, then by id, so that no two schedules are taken as one. */
    public int compareTo(ScheduleDescriptor o) {
        // String.valueOf turns a null into "null", so null names and ids compare without throwing.
        // Names compare ignoring case, ids with case.
        int c = String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
        return c != 0 ? c : String.valueOf(ID).compareTo(String.valueOf(o.ID));
    }

    public String getFullyQualifiedName() {
        return PolicyIdentifier.formFullyQualifiedName(domain, name, false);
    }

    public ScheduleTypesEnum getType() {
        return type;
    }

    public void setType(ScheduleTypesEnum type) {
        this.type = type;
    }

    public void setTz(TimeZone tz) {
        this.tz = tz;
    }

    public ScheduleRecurrenceEnum getRecurrenceRange() {
        return recurrenceRange;
    }

    public void setRecurrenceRange(ScheduleRecurrenceEnum recurrenceRange) {
        this.recurrenceRange = recurrenceRange;
    }

    public long getStartDuration() {
        return startDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Sets the length of the backup window; a backup may start anywhere in it, so the start
     * duration is set to the same length.
     */
    public void setDuration(long duration) {
        this.totalDuration = duration;
        this.startDuration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The last moment of the day on which an end-by-date schedule stops, in the given zone.
     *
     * @param tz time zone of the schedule
     * @param ceaseAfter a time on the last day the schedule may run
     * @return a calendar at 23:59:59.999 of that day
     */
    public static Calendar getCeaseAfter(TimeZone tz, long ceaseAfter) {
        Calendar c = Calendar.getInstance(tz);
        c.setTimeInMillis(ceaseAfter);
        // These fields are set in tz, so the end is the last millisecond of that day in the
        // schedule's zone.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    /**
     * Turns the UTC days of week of sd.dow into the local days (default time zone) on which its
     * backup windows start.
     */
    public static boolean[] convertDOW(ScheduleDescriptor sd) {
        boolean[] local = new boolean[8];
        local[0] = sd.dow[0];
        // The length check keeps a shorter dow array from throwing.
        for (int day = 1; day <= 7 && day < sd.dow.length; day++) {
            if (sd.dow[day]) {
                // The local day depends on startTime as well as on the UTC day.
                local[MCScheduleDate.utcDayOfWeekToLocalDayOfWeek(sd.startTime, day)] = true;
            }
        }
        return local;
    }

    /**
     * @param c a calendar whose time zone the hours are wanted in and whose day is the reference
     *          for daylight saving time
     * @return hod with each selected hour moved from the schedule's zone into c's zone
     */
    public boolean[] getAdjustedHod(Calendar c) {
        boolean[] adjusted = new boolean[25];
        // The every-hour flag carries over unchanged.
        adjusted[0] = hod[0];
        for (int h = 0; h < 24; h++) {
            if (hod[h + 1]) {
                // Example: with the schedule in UTC and c at UTC+2, hour 3 becomes hour 5, so
                // adjusted[6] is set.
                adjusted[adjustHourMinute(c, h)[0] + 1] = true;
            }
        }
        return adjusted;
    }

    /**
     * @return moh moved like getAdjustedHod, each selected hour's minute into c's zone
     */
    public int[] getAdjustedMoh(Calendar c) {
        int[] adjusted = new int[25];
        for (int h = 0; h < 24; h++) {
            if (hod[h + 1]) {
                int[] hm = adjustHourMinute(c, h);
                // The minute can change too. At UTC+5:30, hour 3 at minute 40 in UTC becomes 9:10.
                adjusted[hm[0] + 1] = hm[1];
            }
        }
        return adjusted;
    }

    /** Hour and minute in c's zone of hour h (at its moh minute) of c's day in the schedule's zone. */
    private int[] adjustHourMinute(Calendar c, int h) {
        Calendar cSched = Calendar.getInstance(tz);
        // c's instant is read in the schedule's zone, so the day used is the day of that instant
        // there, which may differ from c's own day.
        cSched.setTimeInMillis(c.getTimeInMillis());
        cSched.set(Calendar.HOUR_OF_DAY, h);
        cSched.set(Calendar.MINUTE, moh[h + 1]);
        cSched.set(Calendar.SECOND, 0);
        cSched.set(Calendar.MILLISECOND, 0);
        Calendar cOut = Calendar.getInstance(c.getTimeZone());
        cOut.setTimeInMillis(cSched.getTimeInMillis());
        return new int[] {cOut.get(Calendar.HOUR_OF_DAY), cOut.get(Calendar.MINUTE)};
    }

    /**
     * @return label and value pairs that describe when the schedule recurs, in the local time
     *         zone; none for an on-demand schedule
     */
    public String[][] getRecurrenceRangeDisplay() {
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.US);
        String[] days = dfs.getWeekdays();
        String[] months = dfs.getMonths();
        List<String[]> rows = new ArrayList<String[]>();

        if (ScheduleRecurrenceEnum.HOURLY.equals(recurrenceRange)) {
            StringBuffer sb = new StringBuffer();
            if (hod[0]) {
                sb.append("every hour");
            } else {
                // The hours are shown in the server's default zone, for the current day.
                Calendar c = Calendar.getInstance();
                boolean[] h = getAdjustedHod(c);
                int[] m = getAdjustedMoh(c);
                for (int i = 1; i < h.length; i++) {
                    if (h[i]) {
                        if (sb.length() > 0) sb.append(", ");
                        // i - 1 turns the array index back into the hour.
                        sb.append(String.format("%02d:%02d", i - 1, m[i]));
                    }
                }
            }
            rows.add(new String[] {"Hours", sb.toString()});
        } else if (ScheduleRecurrenceEnum.DAILY.equals(recurrenceRange)) {
            rows.add(new String[] {"Days", dow[0] ? "every day" : dayList(convertDOW(this), days)});
        } else if (ScheduleRecurrenceEnum.WEEKLY.equals(recurrenceRange)) {
            rows.add(new String[] {"Every", recurrenceInterval + " week(s)"});
            rows.add(new String[] {"Day", dayList(convertDOW(this), days)});
        } else if (ScheduleRecurrenceEnum.MONTHLY.equals(recurrenceRange)) {
            rows.add(new String[] {"Every", recurrenceInterval + " month(s)"});
            if (fixedInterval) {
                // In this form intervalModifier is the ordinal, such as "second", and dow gives
                // the weekday.
                rows.add(new String[] {"On", nth(intervalModifier) + " " + dayList(convertDOW(this), days)});
            } else {
                rows.add(new String[] {"Day of Month",
                    Integer.toString(MCScheduleDate.utcDayToSchedDay(startTime, intervalModifier, tz))});
            }
        } else if (ScheduleRecurrenceEnum.YEARLY.equals(recurrenceRange)) {
            if (fixedInterval) {
                rows.add(new String[] {"On", nth(intervalModifier) + " " + dayList(convertDOW(this), days) + " of "
                    + months[(int) recurrenceInterval]});
            } else {
                // In this form intervalModifier is the month index and recurrenceInterval is the
                // day.
                rows.add(new String[] {"On", months[(int) intervalModifier] + " " + recurrenceInterval});
            }
        }
        // Any other range, such as on demand, adds no rows and gives an empty array.
        return rows.toArray(new String[rows.size()][]);
    }

    private static String nth(long n) {
        return (n > 0 && n < NTH.length) ? NTH[(int) n] : Long.toString(n);
    }

    private static String dayList(boolean[] flags, String[] days) {
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= 7 && i < flags.length; i++) {
            if (flags[i]) {
                if (sb.length() > 0) sb.append(", ");
                // getWeekdays() puts Sunday at index 1, which lines up with dow.
                sb.append(days[i]);
            }
        }
        return sb.toString();
    }

    /**
     * @param tz zone to show the date in
     * @param bShowTz true to add the zone to the date
     * @param locale locale of the date text
     * @param bDateOnly true to leave the time out
     * @return the date before which the schedule does not run, or "N/A" when there is none
     */
    public String calcDelayStartUntilDisplay(TimeZone tz, boolean bShowTz, Locale locale, boolean bDateOnly) {
        // Zero or a negative value means there is no delayed start.
        if (postponeuntilTimeDate <= 0) {
            return "N/A";
        }
        return formatDate(new Date(postponeuntilTimeDate), tz, bShowTz, locale, bDateOnly);
    }

    /**
     * @return when the schedule stops: "Never", "After n times" or "On" the last day, that day
     *         shown as calcDelayStartUntilDisplay shows dates
     */
    public String getEndPolicyDisplay(TimeZone tz, boolean bShowTz, Locale locale, boolean bDateOnly) {
        switch (endPolicyNo) {
            case END_POLICY_N_TIMES:
                return "After " + ceaseafterTimeDateOrCount + " times";
            case END_POLICY_DATE:
                // The end day is found in the schedule's own zone (this.tz), and the tz argument
                // is used only to show it.
                return "On " + formatDate(getCeaseAfter(this.tz, ceaseafterTimeDateOrCount).getTime(), tz, bShowTz,
                                          locale, bDateOnly);
            default:
                return "Never";
        }
    }

    private static String formatDate(Date d, TimeZone tz, boolean bShowTz, Locale locale, boolean bDateOnly) {
        // hh with aa gives a 12-hour clock.
        String pattern = bDateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd hh:mm aa";
        DateFormat df = new SimpleDateFormat(bShowTz ? pattern + " z" : pattern, locale);
        df.setTimeZone(tz);
        return df.format(d);
    }

    private String getStartTimeDisplay() {
        // Example: a startTime of 5 * MILLI_HOUR + 30 * MILLI_MINUTE gives "05:30 UTC".
        return String.format("%02d:%02d UTC", startTime / MILLI_HOUR, (startTime % MILLI_HOUR) / MILLI_MINUTE);
    }

    private String getLinkDisplay(ScheduleServiceAPI schService) {
        if (!isLink) {
            return "";
        }
        ScheduleDescriptor sdLinked = schService.getDescriptor(linkToID);
        // The linked schedule is looked up now. If it no longer exists, the stored linkToName is
        // shown.
        return (null != sdLinked) ? sdLinked.getFullyQualifiedName() : linkToName;
    }

    /**
     * A simple XML element with the name, domain and id and, unless bJustId is set, the
     * recurrence, start, window, end policy and link of the schedule, for audit events.
     */
    public Element toSimpleXml(boolean bJustId, ScheduleServiceAPI schService) {
        Document doc = AxionSystem.getXmlDocument();
        Element elRetVal = doc.createElement("schedule");
        // Any failure is logged, and the element is returned with the attributes set so far.
        try {
            elRetVal.setAttribute("name", getName());
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("scheduleId", getID());
            if (!bJustId) {
                elRetVal.setAttribute("type", getType().name());
                elRetVal.setAttribute("recurrence", recurrenceRange.getDisplayValue());
                elRetVal.setAttribute("startTime", getStartTimeDisplay());
                elRetVal.setAttribute("duration", Long.toString(totalDuration / MILLI_MINUTE) + " min");
                elRetVal.setAttribute("endPolicy", getEndPolicyDisplay(tz, true, Locale.US, false));
                if (isLink) {
                    elRetVal.setAttribute("linkTo", getLinkDisplay(schService));
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return elRetVal;
    }

    /**
     * A simple XML element with the name, domain and id and the old and new value of each of
     * the attributes of toSimpleXml that differ from old.
     */
    public Element toSimpleXmlDiff(ScheduleDescriptor old, ScheduleServiceAPI schService) {
        Document doc = AxionSystem.getXmlDocument();
        Element elRetVal = doc.createElement("schedule");
        try {
            if (getName().equals(old.getName())) {
                elRetVal.setAttribute("name", getName());
            } else {
                elRetVal.setAttribute("new-name", getName());
                elRetVal.setAttribute("old-name", old.getName());
            }
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("scheduleId", getID());

            diff(elRetVal, "recurrence", recurrenceRange.getDisplayValue(), old.recurrenceRange.getDisplayValue());
            diff(elRetVal, "startTime", getStartTimeDisplay(), old.getStartTimeDisplay());
            diff(elRetVal, "duration", Long.toString(totalDuration / MILLI_MINUTE) + " min",
                 Long.toString(old.totalDuration / MILLI_MINUTE) + " min");
            // Each side's end date is shown in that side's own zone.
            diff(elRetVal, "endPolicy", getEndPolicyDisplay(tz, true, Locale.US, false),
                 old.getEndPolicyDisplay(old.tz, true, Locale.US, false));
            // Both link displays are looked up through the current schedule service.
            diff(elRetVal, "linkTo", getLinkDisplay(schService), old.getLinkDisplay(schService));
        } catch (Exception e) {
            MCException.logException(e);
        }
        return elRetVal;
    }

    private static void diff(Element el, String attr, String sNew, String sOld) {
        // An unchanged value adds nothing, so an element with no changes carries only the name,
        // domain and id.
        if (!sNew.equals(sOld)) {
            el.setAttribute("new-" + attr, sNew);
            el.setAttribute("old-" + attr, sOld);
        }
    }
}
