/*
 * Holds one HleStatistics per VMware entity as the rows of a twelve-column Swing table model.
 * populateCells fills the rows from the backup/restore manager service for the current domain. The
 * public constants are the column indexes, which the card also uses to group and render columns.
 * getValueAt turns each record into names, a start time, boxed counts and hh:mm:ss durations. When
 * a TableSorter is set, getObjectAt and abort translate sorted view rows to data positions. abort
 * starts a background task that asks the scheduling service to cancel the entity's group backup by
 * its WID.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.burm.HleStatistics;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class HleMonitorSummaryTableModel extends AbstractTableModel {

    String queuedToolTip = "Total time all activities for this VMware entity spent in queued state.";
    String activeToolTip = "Total time all activities for this VMware entity spent in active state.";

    /**
     * Model column indexes. colNames, colTypes, toolTipStr and getValueAt all rely on these
     * positions, and CNT must equal their count, 12.
     */
    public static final int NAME = 0;
    public static final int TYPE = 1;
    public static final int GROUP = 2;
    public static final int START_TIME = 3;
    public static final int TOTAL_JOBS = 4;
    public static final int WAITING = 5;
    public static final int ACTIVE = 6;
    public static final int SUCCESS = 7;
    public static final int ABORTED = 8;
    public static final int FAIL = 9;
    public static final int TIME_QUEUED = 10;
    public static final int TIME_TO_COMPLETE = 11;

    /**
     * The header reads this array by column index, so entries 10 and 11 line up with TIME_QUEUED
     * and TIME_TO_COMPLETE.
     */
    String[] toolTipStr = new String[] { "", "", "", "", "", "", "", "", "",
            "", queuedToolTip, activeToolTip };

    /**
     * Stays null until setSorter is called; while it is null, row numbers are used directly as
     * data indexes.
     */
    private TableSorter sorter = null;

    private static final int CNT = 12;
    private final String[] colNames = new String[CNT];
    /**
     * The array is static and shared by all instances; myInit writes the same values each time a
     * model is built.
     */
    private static Class[] colTypes = new Class[CNT];

    /**
     * The row order follows the Hashtable enumeration in populateCells, which is unspecified, so
     * any meaningful order comes from the sorter.
     */
    private Vector<HleStatistics> data;
    private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    public HleMonitorSummaryTableModel() {
        super();
        data = new Vector<HleStatistics>();
        myInit();
    }

    /**
     * The count columns are typed Integer so sorting and default rendering treat them as numbers.
     * The durations are typed String because getValueAt formats them. ABORTED is labelled
     * Canceled.
     */
    private void myInit() {
        colNames[NAME] = "Name";
        colNames[TYPE] = "Type";
        colNames[GROUP] = "Group";
        colNames[START_TIME] = "Start Time";
        colNames[TOTAL_JOBS] = "Total";
        colNames[WAITING] = "Queued";
        colNames[ACTIVE] = "Active";
        colNames[ABORTED] = "Canceled";
        colNames[SUCCESS] = "Succeeded";
        colNames[FAIL] = "Failed";

        colNames[TIME_TO_COMPLETE] = "Time Active";
        colNames[TIME_QUEUED] = "Time Queued";

        colTypes[NAME] = String.class;
        colTypes[TYPE] = String.class;
        colTypes[GROUP] = String.class;
        colTypes[TOTAL_JOBS] = Integer.class;
        colTypes[WAITING] = Integer.class;
        colTypes[ACTIVE] = Integer.class;
        colTypes[ABORTED] = Integer.class;
        colTypes[SUCCESS] = Integer.class;
        colTypes[FAIL] = Integer.class;
        colTypes[TIME_TO_COMPLETE] = String.class;
        colTypes[TIME_QUEUED] = String.class;

        colTypes[START_TIME] = Date.class;
    }

    /**
     * row indexes the data vector directly, with no sorter mapping; an index at or past
     * data.size() throws from Vector.get.
     */
    public Object getValueAt(int row, int col) {
        HleStatistics r = data.get(row);
        switch (col) {
        case NAME:
            return r.hleName;
        case TYPE:
            return r.hleType;
        case GROUP:
            return r.groupName;
        case START_TIME:
            return r.startTime;
        case TOTAL_JOBS:
            // Each primitive count is boxed into the Integer that the column class promises; for
            // example, count 7 becomes Integer 7.
            return Integer.valueOf(Integer.toString(r.count));
        case WAITING:
            return Integer.valueOf(Integer.toString(r.waiting));
        case ACTIVE:
            return Integer.valueOf(Integer.toString(r.active));
        case SUCCESS:
            return Integer.valueOf(Integer.toString(r.completed_success));
        case ABORTED:
            return Integer.valueOf(Integer.toString(r.completed_aborted));
        case FAIL:
            return Integer.valueOf(Integer.toString(r.completed_fail));
        case TIME_QUEUED:
            // The stored durations are milliseconds, which formatTime turns into text.
            return formatTime(r.timeQueued);
        case TIME_TO_COMPLETE:
            return formatTime(r.timeActive);
        default:
            return null;
        }
    }

    /**
     * Converts milliseconds to an hours, minutes and seconds string. Fractional seconds are
     * truncated, minutes and seconds wrap at 60, and hours do not wrap. For 3,725,000 ms: 3725 s
     * gives 3725/3600 = 1 h, (3725/60)%60 = 2 m and 3725%60 = 5 s, so the result is 01h:02m:05s.
     * 90,000,000 ms gives 25h:00m:00s.
     */
    public static String formatTime(long d) {
        int numInt = 0;
        Integer myNumber = new Integer(0);
        int hours = 60 * 60;
        int sixty = 60;

        double seconds = 0;
        numInt = 0;

        // The 00 patterns pad each part to at least two digits; hours above 99 simply grow wider.
        MessageFormat mf = new MessageFormat(
                "{0,number,00}h:{1,number,00}m:{2,number,00}s");

        long milli_seconds = d;
        int one_thousand = 1000;

        seconds = (double) milli_seconds / one_thousand;

        numInt = (int) seconds;

        Object vars[] = { new Integer(numInt / hours),
                new Integer((numInt / sixty) % sixty),
                new Integer(numInt % sixty) };

        return mf.format(vars);
    }

    public int getRowCount() {
        return data.size();
    }

    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    /**
     * Column of the most recent isCellEditable call; 0 until the first call.
     */
    private int currentCell = 0;

    public int getSelectedCell() {
        return currentCell;
    }

    /**
     * No cell is ever editable. The check is used only to remember the queried column for
     * getSelectedCell, which the card reads on a double-click.
     */
    public boolean isCellEditable(int row, int col) {
        currentCell = col;
        return false;
    }

    /**
     * Returns the service's per-entity table, which populateCells reads as String keys mapped to
     * HleStatistics. Any exception is logged and null is returned.
     */
    public static Hashtable accrueStatistics(String domain,
            BackupRestoreManagerServiceRemoteAPI burmService) {
        try {
            return burmService.accrueHleStatistics(domain);

        } catch (Exception e) {
            MCException.logException(e);
        }
        return null;
    }

    /**
     * Rebuilds the rows in order: clear the vector, let the sorter reallocate, fetch, copy the
     * values, then notify listeners. If the fetch returned null, hles.keys() throws and the
     * exception goes to MCExceptionHandler. In that case no change event is fired, although the
     * vector is already empty.
     */
    public void populateCells() {
        logger.entering(clname, "refresh");
        try {
            if (null != data) {
                data.removeAllElements();
            } else {
                data = new Vector<HleStatistics>();
            }

            if (null != sorter) {
                sorter.reallocateIndexes();
            }
            Hashtable hles = accrueStatistics(MCGlobals.getDomainName(), Proxy
                    .getBackupRestoreManagerInstance());
            Enumeration e = hles.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                data.add((HleStatistics) hles.get(key));
            }

            // Fired once, after all rows are added, so listeners see the complete new set.
            fireTableDataChanged();
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        logger.exiting(clname, "refresh");
    }

    /**
     * Classifies a work order by its most advanced timestamp: completed wins over activated, which
     * wins over queued. A record with queued and activated set but completed null is WO_ACTIVE;
     * one with none set is WO_UNDEFINED. wo must not be null.
     */
    public static int getQueueState(WOStatus wo) {
        if (null != wo.completed) {
            return WOConstants.WO_COMPLETED;
        } else if (null != wo.getActivatedDate()) {
            return WOConstants.WO_ACTIVE;
        } else if (null != wo.queued) {
            return WOConstants.WO_QUEUED;
        } else
            return WOConstants.WO_UNDEFINED;
    }

    /**
     * row is a view index from the table selection, which sorter.getIndex turns into the data
     * index. The entity's WID is handed to a background cancel task. The returned lines are added
     * right after execute returns, so they report that the cancel was requested, not whether it
     * succeeded.
     */
    public Vector abort(int row) {
        Vector<String> v = new Vector<String>();
        HleStatistics r;
        Vector<String> resultMsgs = new Vector<String>();

        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            r = data.get(viewRow);
        } else {
            r = data.get(row);
        }

        // abort all activities
        try {
            AbortHleRequestTask hleAbortTask = new AbortHleRequestTask(r.WID);
            hleAbortTask.execute();

            v.add("Cancel initiated for VMware Entity '" + r.hleName + "'");
            v.add("All waiting and active jobs for the VMware entity will be canceled.");
            v.add("Any jobs yet to be queued for the VMware entity will also be canceled.");
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }

        return v;
    }

    public void setSorter(TableSorter sorter) {
        this.sorter = sorter;
    }

    /**
     * Maps a view row through the sorter to the data vector and returns that entity's
     * HleStatistics; without a sorter, the row is used as is.
     */
    public Object getObjectAt(int row) {
        HleStatistics n;
        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            n = data.get(viewRow);
        } else {
            n = data.get(row);
        }

        return n;
    }

    /**
     * Turns a count column into a state label from ActiveSessionTableModel.states, keyed by the
     * state constant as a string. Queued maps to WO_QUEUED, Active to WO_ACTIVE, and Succeeded,
     * Canceled and Failed all to WO_COMPLETED; any other column gives null.
     */
    public String getState(int col) {
        String strState = null;

        if (col == ACTIVE) {
            Integer state = new Integer(WOConstants.WO_ACTIVE);
            strState = ActiveSessionTableModel.states.get(state
                    .toString());
        } else if (col == WAITING) {
            Integer state = new Integer(WOConstants.WO_QUEUED);
            strState = ActiveSessionTableModel.states.get(state
                    .toString());
        } else if (col == SUCCESS || col == ABORTED || col == FAIL) {
            Integer state = new Integer(WOConstants.WO_COMPLETED);
            strState = ActiveSessionTableModel.states.get(state
                    .toString());
        }

        return strState;
    }

    /**
     * doInBackground calls cancelGroupBackup with the stored WID. An exception there is logged and
     * the result is false.
     */
    private class AbortHleRequestTask extends SwingWorker {
        private String wid;

        public AbortHleRequestTask(String WID) {
            wid = WID;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            boolean bStatus = false;
            try {
                bStatus = Proxy.getWOSchedulingInstance().cancelGroupBackup(
                        wid);
            } catch (Exception e) {
                MCException.logException(e);
            }

            return bStatus;
        }

        @Override
        protected void done() {

        }
    }

}
