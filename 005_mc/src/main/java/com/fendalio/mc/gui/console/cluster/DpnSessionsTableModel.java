/*
 * Supplies the rows of the session monitor table from a Vector of AppSession objects, one per
 * active session. doRefresh replaces the whole vector with the cluster proxy's current session
 * list, fires a data change and restores the previous selection by matching session IDs.
 * getValueAt formats each cell on demand, turning start-time seconds into a display date, elapsed
 * seconds into hh:mm:ss and a percentage into percent text. getObjectAt translates row indices
 * through the TableSorter that the table passes in through setSorter after creating it.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class DpnSessionsTableModel extends AbstractTableModel {
    private TableSorter sorter;
    private Vector<AppSession> data;
    /**
     * Column count. The index constants below run from 0 to 15, so they must stay in step with
     * this value and with the names and types filled in by myInit.
     */
    private final static int CNT = 16;
    protected static Class[] colTypes = new Class[CNT];
    static public final int USER = 0;
    static public final int PATH = USER + 1;
    static public final int DOMAIN = PATH + 1;
    static public final int CLIENTID = DOMAIN + 1;
    static public final int TYPE = CLIENTID + 1;
    static public final int ROOT = TYPE + 1;
    static public final int STARTTIME = ROOT + 1;
    static public final int PLUGINID = STARTTIME + 1;
    static public final int SESSIONID = PLUGINID + 1;
    static public final int WORKORDERID = SESSIONID + 1;
    static public final int PROGRESS_ELAPSED = WORKORDERID + 1;
    static public final int PROGRESS_BYTES = PROGRESS_ELAPSED + 1;

    /**
     * Equals PROGRESS_BYTES + 1 (12), which keeps the indices contiguous.
     */
    static public final int DATAPROCESSED_PERCENTNEW = PROGRESS_ELAPSED + 2;
    static public final int HOST_NAME = DATAPROCESSED_PERCENTNEW + 1; //13
    static public final int BUILD_OSNAME = HOST_NAME + 1;
    static public final int BUILD_APPVERSION = BUILD_OSNAME + 1;


    /**
     * getColumnCount returns this array's length, so the array size fixes the number of columns at
     * CNT.
     */
    private final String[] colNames = new String[CNT];

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);


    public DpnSessionsTableModel() {
        data = new Vector<AppSession>();
        myInit();
    }

    /**
     * Gives every index constant a class and a header name; getColumnClass and getColumnName read
     * these arrays directly by index.
     */
    private void myInit() {
        colTypes[USER] = String.class;
        colTypes[PATH] = String.class;
        colTypes[DOMAIN] = String.class;
        colTypes[CLIENTID] = String.class;

        colTypes[TYPE] = String.class; //session
        colTypes[ROOT] = String.class;
        colTypes[STARTTIME] = String.class;
        colTypes[PLUGINID] = String.class;
        colTypes[SESSIONID] = Integer.class;
        colTypes[WORKORDERID] = String.class;
        colTypes[PROGRESS_ELAPSED] = String.class;

        colTypes[DATAPROCESSED_PERCENTNEW] = Integer.class;

        colTypes[HOST_NAME] = String.class;
        colTypes[BUILD_OSNAME] = String.class;
        colTypes[BUILD_APPVERSION] = String.class;

        colTypes[PROGRESS_BYTES] = Integer.class;


        colNames[USER] = "User";//0
        colNames[PATH] = "Path";
        colNames[DOMAIN] = "Domain";
        colNames[CLIENTID] = "ClientID";
        colNames[TYPE] = "Type";
        colNames[ROOT] = "Root";
        colNames[STARTTIME] = "StartTime";
        colNames[PLUGINID] = "Plug-in";
        colNames[SESSIONID] = "SessionID";
        colNames[WORKORDERID] = "WorkOrderID";
        colNames[PROGRESS_ELAPSED] = "Elapsed";

        colNames[DATAPROCESSED_PERCENTNEW] = "New Bytes";

        colNames[HOST_NAME] = "Name";
        colNames[BUILD_OSNAME] = "OS Name";
        colNames[BUILD_APPVERSION] = "App Version";


        colNames[PROGRESS_BYTES] = "Progress Bytes";
    }

    /**
     * Any exception while reading or parsing, such as a non-numeric time or a row outside the
     * data, is logged and the cell shows "N/A". A column the switch does not handle also falls
     * through to "N/A".
     */
    public Object getValueAt(int row, int col) {
        try {
            long timer;
            AppSession session = data.get(row);

            switch (col) {
                case USER:
                    return session.getUser();
                case PATH:
                    return session.getPath();
                case DOMAIN:
                    return session.getDomain();
                case CLIENTID:
                    return session.getClientID();
                case TYPE:
                    return session.getType();
                case ROOT:
                    return session.getRoot();
                case STARTTIME:
                    // The start time is a string of seconds since the epoch; multiplying by 1000
                    // gives the milliseconds that Date expects, so "60" becomes one minute past
                    // the epoch.
                    timer = Long.parseLong(session.getStartTime());
                    return MCDateFormat.formatForDisplay(new Date(timer * 1000));
                case PLUGINID:
                    return session.getPID();
                case SESSIONID:
                    return session.getSID();
                case WORKORDERID:
                    return session.getWID();
                case PROGRESS_ELAPSED:
                    timer = Long.parseLong(session.getProgressElapsed());
                    return formatElapsedTime(timer);

                case PROGRESS_BYTES:
                    // The byte count string is parsed into a Double so that the cell value is
                    // numeric rather than text.
                    String bytes = session.getProgressBytes();
                    double d = new Double(bytes);
                    return new Double(d);
                case DATAPROCESSED_PERCENTNEW:
                    // The session reports a plain percentage such as 45. Dividing by 100 gives
                    // 0.45, because the percent formatter multiplies by 100, which yields "45%" in
                    // locales that use that style.
                    NumberFormat nf = NumberFormat.getPercentInstance();
                    d = Double.parseDouble(session.getDataProcessedPercentNew());
                    d = d / 100;
                    return nf.format(d);

                case HOST_NAME:
                    return session.getHostName();
                case BUILD_OSNAME:
                    return session.getBuildOSName();
                case BUILD_APPVERSION:
                    String buildAppVersion = session.getBuildAppVersion();
                    return buildAppVersion;

            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return "N/A";
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    public Class getColumnClass(int col) {
        return colTypes[col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Returns true only if the whole reload and reselection completed. A ServiceException returns
     * false without any report, and the panel shows that as its failure label; other exceptions go
     * to MCExceptionHandler and also return false.
     */
    public boolean doRefresh(DpnSessionsTable table) {
        boolean status = false;

        try {
            logger.entering(clname, "doRefresh");

            // The selected sessions are captured before the data is cleared, because afterwards
            // the old row indices no longer point at them.
            int[] selectedRows = table.getSelectedRows();
            Vector<AppSession> selectedSessions = new Vector<AppSession>();
            for (int i = 0; i < selectedRows.length; i++)
                selectedSessions.add((AppSession) getObjectAt(selectedRows[i]));

            data.removeAllElements();
            data.addAll(Proxy.getClusterInstance().getDPNSessions());

            fireTableDataChanged();
            // Each previously selected session is reselected at the first row with the same
            // session ID; a session that is no longer listed is not reselected.
            for (int i = 0; i < selectedSessions.size(); i++) {
                AppSession selected = selectedSessions.elementAt(i);
                for (int j = 0; j < getRowCount(); j++) {
                    AppSession session = (AppSession) getObjectAt(j);
                    if (selected.getSID().equals(session.getSID())) {
                        table.addRowSelectionInterval(j, j);
                        break;
                    }
                }
            }

            status = true;

        }
        catch (ServiceException e) {
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
        finally {
            logger.exiting(clname, "doRefresh");
        }
        return status;
    }

    public void setSorter(TableSorter sorter) {
        this.sorter = sorter;
    }

    /**
     * With a sorter attached, the row is first translated through sorter.getIndex before the data
     * is read; without one it indexes the data directly.
     */
    public Object getObjectAt(int row) {
        Object n;
        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            n = data.get(viewRow);
        }
        else {
            n = data.get(row);
        }
        return n;
    }

    /**
     * Returns null for negative rows, such as -1 when nothing is selected.
     */
    public AppSession getSessionNodeAtRow(int row) {
        if (row >= 0) {
            return (AppSession) getObjectAt(row);
        }
        return null;
    }


    /**
     * Hours are not wrapped at 24. For 3725 seconds: 3725/3600 = 1 hour, (3725/60)%60 = 2 minutes
     * and 3725%60 = 5 seconds, giving "01h:02m:05s". The (int) cast keeps only the int range of
     * the input.
     */
    public String formatElapsedTime(long inSeconds) {
        int numInt = 0;
        int hours = 3600;
        int sixty = 60;

        MessageFormat mf = new MessageFormat("{0,number,00}h:{1,number,00}m:{2,number,00}s");
        numInt = (int) inSeconds;
        Object[] vars = { new Integer(numInt / hours),
                new Integer((numInt / sixty) % sixty), new Integer(numInt % sixty) };
        return mf.format(vars);
    }

}
