package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceConstants;
import com.fendalio.mc.util.MCException;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per group and its schedule; each cell is read and formatted when the
 * table asks for it.
 */
public class ScheduleSummaryTableModel extends AbstractTableModel implements ScheduleServiceConstants {

    //
    // this class represents the table model for the scheduling summary tab
    //

    private TableSorter sorter;

    // these are the indexes holding the column data
    public static final int GROUP = 0;
    public static final int NAME = 1;
    public static final int START_TIME = 2;
    public static final int TOTAL_DURATION = 3;
    public static final int RECURRENCE_RANGE = 4;
    public static final int RECURRENCE_RANGE_START = 5;
    public static final int RECURRENCE_RANGE_END_POLICY = 6;

    /**
     * Column count; it sizes both arrays and must stay above the largest column index.
     */
    private static final int CNT = 7;

    private final String[] colNames = new String[CNT];
    private final Class[] colTypes = new Class[CNT];

    private Vector<Row> data = new Vector<Row>();

    /**
     * Constructor
     *
     */
    public ScheduleSummaryTableModel() {
        super();
        myInit();
    }

    /**
     * Used for initialization by constructor
     *
     */
    private void myInit() {

        // set column header names
        colNames[NAME] = " \nSchedule";
        // The blank first line pads one-line headers to the same height as the two-line ones.
        colNames[GROUP] = " \nGroup";
        colNames[START_TIME] = " Next\nRun Time";
        colNames[TOTAL_DURATION] = "Backup Window\nDuration";
        colNames[RECURRENCE_RANGE] = " \nRepeat";
        colNames[RECURRENCE_RANGE_START] = "Delay Start\nUntil";
        colNames[RECURRENCE_RANGE_END_POLICY] = " \nEnd Policy";

        // set column content types
        colTypes[NAME] = String.class;
        colTypes[GROUP] = String.class;
        colTypes[START_TIME] = String.class;
        colTypes[TOTAL_DURATION] = String.class;
        colTypes[RECURRENCE_RANGE] = String.class;
        colTypes[RECURRENCE_RANGE_START] = String.class;
        colTypes[RECURRENCE_RANGE_END_POLICY] = String.class;
    }

    /**
     * Retrieves the Object at the specified index.
     *
     * @param row the row
     * @return the Object at the specified row
     */
    public Object getScheduleDescriptorValueAt(int row) {
        // Unlike getGroupDescriptorValueAt, this takes a row of data as it is held, without
        // passing it through the sorter.
        if (row >= 0) {
            Row r = data.get(row);
            if ((data.size() == 0) || (null == r.schedule)) {
                return null;
            }
            return r.schedule;
        }
        return null;
    }

    /**
     * Retrieves the group at the specified <code>row</code>.
     *
     * @param row the row
     *
     * @return the <code>GroupDescriptor</code> if one is available,
     *         <code>null</code> if one is not found or if <code>row</code>
     *         is out of bounds
     */
    public Object getGroupDescriptorValueAt(int row) {
        Row r = null;
        // Returns null for an empty table or a negative row; a row past the end throws from
        // Vector.get.
        if (data.size() == 0 || (row < 0)) {
            return null;
        } else {
            if (sorter != null) {
                // Turns a sorted view row into the index of the row in data.
                int viewRow = sorter.getIndex(row);
                r = data.get(viewRow);
            } else {
                r = data.get(row);
            }
            return r.group;
        }
    }

    /**
     * Retrieves the Object at the specified row and column.
     *
     * @param row the row
     * @param col the column
     * @return the Object at the specified row and column
     */
    public Object getValueAt(int row, int col) {
        String sTmp = "N/A";
        Row r = data.get(row);
        ScheduleDescriptor d = r.schedule;
        // A group whose schedule could not be found shows as an empty row.
        if (null == d) {
            return null;
        }
        
        switch (col) {
            case GROUP:
                return r.group.getFullyQualifiedName();
            case NAME:
                return d.getFullyQualifiedName();
            case START_TIME:
                try {
                    // Asks the schedule service again on every paint of this cell; any failure is
                    // logged and the cell shows "N/A".
                    ScheduleDescriptor sdRecalc = Proxy.getScheduleInstance().reCalcSchedule(d);
                    if (null != sdRecalc) {
                        long lTmp = sdRecalc.nextScheduledTime;
                        // Long.MAX_VALUE marks a schedule that will not run again, shown as
                        // "never".
                        if (lTmp == Long.MAX_VALUE) {
                            sTmp = "never";
                        } else {
                            sTmp = MCDateFormat.formatForDisplayNoTZ(new Date(lTmp));
                        }
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
                return (Object) sTmp;
            case TOTAL_DURATION:
                // Ad hoc only schedules have no window, delay or end policy, so these three
                // columns show "N/A".
                if (!ScheduleRecurrenceEnum.ADHOCONLY.equals(d.recurrenceRange)) {
                    sTmp = DurationComboBoxModel.getFormattedDuration(d.getTotalDuration());
                }
                return (Object) sTmp;
            case RECURRENCE_RANGE:
                if (null != d.recurrenceRange) {
                    return d.recurrenceRange.getDisplayValue();
                } else {
                    return "null";
                }
            case RECURRENCE_RANGE_START:
                if (!ScheduleRecurrenceEnum.ADHOCONLY.equals(d.recurrenceRange)) {
                    boolean bNormalize = false;
                    sTmp = d.calcDelayStartUntilDisplay(MCPreferences.getTimeZone(), false, Locale.getDefault(), bNormalize);
                }
                return (Object) sTmp;
            case RECURRENCE_RANGE_END_POLICY:
                if (!ScheduleRecurrenceEnum.ADHOCONLY.equals(d.recurrenceRange)) {
                    boolean bNormalize = false;
                    sTmp = d.getEndPolicyDisplay(MCPreferences.getTimeZone(), false, Locale.getDefault(), bNormalize);
                }
                return (Object) sTmp;
        }
        return null;
    }

    /**
     * Retrieves the number of rows.
     *
     * @return the number of rows
     */
    public int getRowCount() {
        return data.size();
    }

    /**
     * Retrieves the number of columns.
     *
     * @return the number of columns
     */
    public int getColumnCount() {
        return colNames.length;
    }

    /**
     * Retrieves the column name at the specified column.
     *
     * @return the column name
     */
    public String getColumnName(int col) {
        return colNames[col];
    }

    /**
     * Retrieves the column content type.
     *
     * @return the column content type
     */
    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    /**
     * Return false for every column, since the user may not change
     * any of the cells in this table.
     *
     * @return false for every supplied argument.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * This class represents a single row in the table.  Each element
     * in the Vector "data" holds an instance of this class.
     *
     */
    class Row {

        public ScheduleDescriptor schedule;
        public GroupDescriptor group;

        public Row(ScheduleDescriptor sd, GroupDescriptor _group) {
            schedule = sd;
            group = _group;
        }
    }

    /**
     * Populates the table with Row objects.
     *
     */
    public void populateCells() {
        // Builds a new Vector and then fires one data change, so the table never sees a list that
        // is only half built.
        Logger.getLogger(getClass().getName()).fine("Refreshing schedule summaries...");
        try {
            // Covers every group returned for the current domain; each one costs a further call to
            // the schedule service.
            Vector groups = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(MCGlobals.getDomainName());
            Iterator it = groups.iterator();
            Row r = null;
            Vector<Row> rows = new Vector<Row>();
            while (it.hasNext()) {
                GroupDescriptor gd = (GroupDescriptor) it.next();
                // The schedule may come back null; getValueAt then shows the row as empty.
                ScheduleDescriptor sd = Proxy.getScheduleInstance().getDescriptor(gd.getScheduleId());
                r = new Row(sd, gd);
                rows.add(r);
            }
            data = rows;
            fireTableDataChanged();
        } catch (Exception e) {
            // On failure data keeps the previous rows and no change event is fired.
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * Used to allow translation between sorted rows of data and
     * their actual counter parts.  This is needed so we can perform
     * the correct actions on the correct rows.
     *
     */
    public void setSorter(TableSorter sorter) {
        this.sorter = sorter;
    }
}
