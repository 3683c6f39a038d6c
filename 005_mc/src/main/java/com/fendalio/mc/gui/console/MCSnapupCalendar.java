package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.UIManager;

import lt.selmera.swing.JCalendarField;
import lt.selmera.swing.Style;

/**
 * This class provides a calendar control wrapper around
 * JCalendarField
 * but contains application specific logic to show
 * days in a month that have backups during restore.
 *
 */
public class MCSnapupCalendar extends JCalendarField implements AvmgrConstants {

    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    /**
     * Dates currently marked; starts as an empty array and never as null, so the length checks
     * below are always safe to make.
     */
    private Date[] markedDates = new Date[0];

    public MCSnapupCalendar(JFrame parent) {
        super(Calendar.getInstance(), MCDateFormat.calendarFormat);

        setToolTipText("Colored circle(s) indicates backup(s).  Click to view.");
        setBorder(MCResource.getEtchedTitledBorder("Backup(s) for month:"));
        // Starts on today's month, so the first query covers the current month.
        setDate(new Date());
        Style style = getStyle();
        style.setBackground("calendar.marked", Color.orange);
        style.setForeground("header", UIManager.getColor("Label.foreground"));
        style.setBackground("header", UIManager.getColor("Label.background"));
    }

    /**
     * Get all the days in the month that have group snapups for each group member.
     *
     * @param gd  group descriptor
     */
    public void setGroupDatesInMonth(GroupDescriptor gd) {
        Vector<Date> dates = new Vector<Date>();
        boolean singleDayOnly = false;

        if (null != gd) {
            try {
                // Exceptions are reported per group; one failing member query is handled inside
                // getDatesInMonth and simply adds no dates.
                Vector clientList = Proxy.getClientInstance().getGroupMembers(gd);
                Iterator it = clientList.iterator();
                while (it.hasNext()) {
                    GroupMemberDescriptor gmd = (GroupMemberDescriptor) it.next();
                    Vector<Date> v = getDatesInMonth(gmd.getCID(), singleDayOnly, null);
                    dates.addAll(v);
                }
                // Sets the collected dates even if the list is empty, which clears the marks.
                setDatesInMonth(dates);
            } catch (Exception e) {
                MCExceptionHandler.handleException(this, e);
            }
        }
    }

    /**
     * Get all the days in the month that have snapups for the
     * specified client.
     *
     * <p> Can be redundant in some cases ( if first or last day of month and
     * date has not changed.
     *
     * @param CID  client id
     */
    public void setClientDatesInMonth(String CID, Date prevDate) {
        boolean singleDayOnly = false;
        Vector dates = getDatesInMonth(CID, singleDayOnly, prevDate);
        setDatesInMonth(dates);
    }

    /**
     * Get all the days in the month that have snapups for the
     * day ( as specified by the calendar )
     *
     * @param CID  client id
     */
    public void setClientDatesInDay(String CID) {
        try {
            boolean singleDayOnly = true;

            Vector dates = getDatesInMonth(CID, singleDayOnly, null);
            Date d = getDate();

            // Add new date to queue
            if (dates.size() > 0) {
                // Grows the array by one and appends the selected day; duplicates are not checked
                // for, so choosing the same day twice adds it twice.
                Date[] tmp = new Date[markedDates.length + 1];
                System.arraycopy(markedDates, 0, tmp, 0, markedDates.length);
                tmp[tmp.length - 1] = d;
                markedDates = new Date[tmp.length];
                System.arraycopy(tmp, 0, markedDates, 0, tmp.length);

                // set days to refresh the new stuff in the queue and mark as such
                setMarkDays(new Date[0]);
                setMarkDays(markedDates);
            } else {

                // clear day
                setMarkDays(new Date[0]);

                // if something was already marked on the calendar then
                // make this current date somehow negate the original entry.
                // set days to refresh the new stuff in the queue and mark as such
                if (markedDates.length > 0) {

                    // Compares by day, month and year in the default time zone; getDatesInMonth,
                    // by contrast, uses the preferences time zone.
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(d);
                    int c1Day = c1.get(Calendar.DAY_OF_MONTH);
                    int c1Month = c1.get(Calendar.MONTH);
                    int c1Year = c1.get(Calendar.YEAR);

                    for (int i = 0; i < markedDates.length; i++) {
                        Date tmpd = markedDates[i];

                        Calendar c2 = Calendar.getInstance();
                        c2.setTime(tmpd);
                        int c2Day = c2.get(Calendar.DAY_OF_MONTH);
                        int c2Month = c2.get(Calendar.MONTH);
                        int c2Year = c2.get(Calendar.YEAR);

                        if (c2Day == c1Day &&
                                c2Month == c1Month &&
                                c2Year == c1Year) {

                            // negate
                            markedDates[i] = new Date(0);
                        }
                    }

                    setMarkDays(markedDates);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Debug helper that prints to standard output; null entries print their index instead.
     */
    private void printMarkedDates(String msg, Date[] dates) {
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] == null) {
                System.out.println(i + " is null");
            } else {
                System.out.println(msg + ": " + dates[i].toString());
            }
        }
    }

    /**
     * Set the days to be marked ( with orange circles ) to indicate there
     * is backup(s).
     *
     * @param dates  A Vector of java.util.Date objects
     */
    public void setDatesInMonth(Vector dates) {

        //  clear old dates and set new ones.
        Date[] clearDates = new Date[0];
        // Clearing before setting forces a full redraw; when the vector is empty the calendar is
        // left with no marks at all.
        setMarkDays(clearDates);
        Date[] d = new Date[dates.size()];
        Iterator it = dates.iterator();
        int i = 0;
        while (it.hasNext()) {
            // Every element must be a Date, or a ClassCastException is thrown.
            d[i++] = (Date) it.next();
        }
        if (dates.size() > 0) {
            setMarkDays(d);
        }

        // save marked days and use if caller invokes setClientDatesInDay
        markedDates = new Date[d.length];
        // Keeps the array that was just handed to setMarkDays, so setClientDatesInDay later works
        // on that same instance.
        markedDates = d;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    //  Private
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private Vector<Date> getDatesInMonth(String CID, boolean singleDayOnly, Date prevDate) {
        // Returns an empty vector on any failure, after the exception has been reported.
        Vector<Date> dates = new Vector<Date>();
        try {
            Date d = getDate();
            logger.fine("Current date: " + d);

            // Date range of active backups to query
            Date beforeDate = null;
            Date afterDate = null;

            // get days for the current month
            if (!singleDayOnly) {
                // Whole-month query: the range runs from the first day to the last day of the
                // month that contains d.
                beforeDate = MCUtils.setLastDayOfMonth(d);
                afterDate = MCUtils.setFirstDayOfMonth(d);
            } else {

                if (null != prevDate) {

                    // get previous date passed in
                    Calendar cPrev = Calendar.getInstance();
                    cPrev.setTime(prevDate);
                    cPrev.setTimeZone(MCPreferences.getTimeZone());
                    // Months are compared without years, so moving from March of one year to March
                    // of another counts as the same month and only one day is queried.
                    int prevMonth = cPrev.get(Calendar.MONTH);      // January = 0, etc.


                    // get current date
                    Calendar cCur = Calendar.getInstance();
                    cCur.setTime(d);
                    cCur.setTimeZone(MCPreferences.getTimeZone());
                    int curMonth = cCur.get(Calendar.MONTH);      // January = 0, etc.


                    if (prevMonth != curMonth) {

                        // Changing month, get the whole month
                        beforeDate = MCUtils.setLastDayOfMonth(d);
                        afterDate = MCUtils.setFirstDayOfMonth(d);
                    } else {
                        // Get active backups for just that day
                        beforeDate = MCUtils.getEndOfDayDate(d);
                        afterDate = MCUtils.getStartOfDayDate(d);
                    }

                } else {

                    // Get active backups for just that day
                    beforeDate = MCUtils.getEndOfDayDate(d);
                    afterDate = MCUtils.getStartOfDayDate(d);
                }
            }

            // The arguments are passed with the later date first and the earlier date second,
            // matching the order getClientArchives takes.
            logger.fine("Querying for calendar avmgr archives for " + afterDate + " - " + beforeDate);

            logger.fine("Querying for calendar avmgr archives for " + afterDate + " - " + beforeDate);
            Vector v = Proxy.getBackupRestoreManagerInstance().getClientArchives(CID, beforeDate, afterDate);

            Iterator it = v.iterator();
            while (it.hasNext()) {
                AppSnapup s = (AppSnapup) it.next();
                Date dd = s.getDate();
                logger.finer("Adding archive date " + dd + " for " + CID);
                dates.add(dd);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }

        return (dates);
    }

    /**
     * Reset and remove all date marks.
     */
    public void clear() {
        // Clears the marks and then marks today, so "clear" still leaves one date marked;
        // markedDates is not reset.
        setMarkDays(new Date[0]);
        Date[] today = new Date[1];
        today[0] = new Date();
        setMarkDays(today);
    }
}
