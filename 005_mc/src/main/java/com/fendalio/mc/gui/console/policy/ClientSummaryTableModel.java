/*
 * Supplies a sortable table of clients, one row per AppDirComponent in the inherited data vector,
 * with cell values read from each row's ClientDescriptor and ClientEx. populateCells replaces
 * every row by asking the user manager for a domain's clients, narrowed by the filters set
 * beforehand through setClientFilter and setDomainFilter. Each row also carries a checked flag:
 * the select, clear and setChecked methods change it, and getCheckedClients collects it. The
 * refresh methods swap in new descriptors and fire table events so the view repaints.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientEx;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * Table model listing client summaries.
 */
@SuppressWarnings("unchecked")
public class ClientSummaryTableModel extends MCSortTableModel {

    /**
     * Column indexes.
     */
    public static final int CNT = 11;
    /**
     * Indexes 0 to 9 address both colNames and colTypes, which the constructor sizes to CNT.
     */
    public static final int NAME = 0;
    public static final int DISABLED = 1;
    public static final int ACTIVATED = 2;
    public static final int DOMAIN = 3;
    public static final int OS = 4;
    public static final int PAGING = 5;
    public static final int VERSION = 6;
    public static final int LAST_CHECKIN = 7;
    public static final int ENCRYPTION = 8;
    public static final int CLIENT_TYPE = 9;

    /**
     * Filters
     */
    private FilterInfo filterClient;
    /**
     * A filter that is null, or named "All Clients" or "All Domains", applies no narrowing; both
     * filters are read only when populateCells runs.
     */
    private FilterInfo filterDomain;

    /**
     * Logger for this class
     */
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Constructor.
     */
    public ClientSummaryTableModel() {
        // Headers are two lines split by a newline, and a leading newline leaves the first line
        // empty for one-line titles.
        colNames = new String[CNT];
        colTypes = new Class[CNT];

        colNames[NAME] = "\nClient";
        colNames[ACTIVATED] = "\nActivated";
        colNames[DISABLED] = "Backups\nDisabled";
        colNames[DOMAIN] = "\nDomain";
        colNames[OS] = "\nOS";
        colNames[PAGING] = "\nPaging";
        colNames[VERSION] = "\nVersion";
        colNames[LAST_CHECKIN] = "Last\nCheck-in";
        colNames[ENCRYPTION] = "\nEncryption";
        colNames[CLIENT_TYPE] = "\nType";

        colTypes[NAME] = String.class;
        colTypes[ACTIVATED] = String.class;
        colTypes[DISABLED] = Boolean.class;
        colTypes[DOMAIN] = String.class;
        colTypes[OS] = String.class;
        colTypes[PAGING] = Boolean.class;
        colTypes[VERSION] = String.class;
        colTypes[CLIENT_TYPE] = String.class;
        colTypes[LAST_CHECKIN] = String.class;
        colTypes[ENCRYPTION] = String.class;
    }

    /**
     * Returns the value in the cell referenced by <code>row, col</code>.
     */
    @Override
    public Object getValueAt(int row, int col) {
        // row is an index into data; an index at or past data.size() makes Vector.get throw.
        AppDirComponent d = (AppDirComponent) data.get(row);
        ClientDescriptor cd = d.getClientDescriptor();
        ClientEx ex = d.getClientEx();
        switch (col) {
        case NAME:
            return cd.getDisplayNodeName();
        case DOMAIN:
            return cd.getDomain();
        case LAST_CHECKIN:
            return ClientPropertyTable.longDateToStr(ex.lastCheckinDate);
        case ENCRYPTION:
            return cd.getEncryptionMethod().getName();
        case CLIENT_TYPE:
            return cd.getClientType().getShortDisplayValue();
        // The column asks whether backups are disabled, so enabled true shows false.
        case DISABLED:
            return new Boolean(!cd.enabled);
        case ACTIVATED:
            return getClientActivationStatus(cd);
        case PAGING:
            return ex.canPage;
        case VERSION:
            return ex.agentVersion;
        case OS:
            return cd.getOS_Type();
        default:
            break;
        }

        return null;
    }

    /**
     * Clients whose getIsVm() is true get "N/A" and their registered flag is never read; all
     * others get "Yes" or "No" from cd.registered.
     */
    private String getClientActivationStatus(ClientDescriptor cd) {
        // VM clients have no activation status.
        if (cd.getIsVm())
            return new String("N/A");

        return new String((cd.registered) ? "Yes" : "No");
    }

    public void populateCells(final String domain, final boolean bInclusive) {
        logger.fine("DEBUG: refreshing client summaries for domain: " + domain
                + " inclusive: " + bInclusive);
        try {
            // The rows are cleared before the remote call. If that call throws, the table is left
            // empty, the exception is only logged and fireTableDataChanged is skipped.
            data.removeAllElements();

            String fclient = null;
            String fdomain = null;

            if (null != filterClient) {
                // A catch-all name maps to null so the remote call gets no filter for that field;
                // e.g. client filter "All Clients" with domain filter "/east" sends (null,
                // "/east").
                fclient = filterClient.name.equals("All Clients") ? null
                        : filterClient.name;
            }

            if (null != filterDomain) {
                fdomain = filterDomain.name.equals("All Domains") ? null
                        : filterDomain.name;
            }

            Vector v = null;

            if (bInclusive) {
                v = Proxy.getUserManagerInstance().getAllClientsInclusive(
                        domain, fclient, fdomain);
            } else {
                v = Proxy.getUserManagerInstance().getAllClients2(domain,
                        fclient, fdomain);
            }

            data = v;
            fireTableDataChanged();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Return descriptor on row.
     * 
     * @param row
     * @return AppDirComponent
     */
    public Object getValueAt(final int row) {
        // Empty data or a negative row gives null instead of throwing; a row past the end still
        // throws.
        if (data.size() == 0 || row < 0) {
            return null;
        }

        return (AppDirComponent) data.get(row);
    }

    /**
     * Refresh a given row in the table.
     * 
     * @param row
     */
    public void refreshRow(final int row) {
        fireTableRowsUpdated(row, row);
    }

    /**
     * Finds the first row whose id matches c, reloads its descriptor from the client registry and
     * fires an update for that row's index. If no id matches, no event fires; if the lookup fails,
     * the error is logged and the row keeps its old descriptor.
     */
    public void refreshRow(final AppDirComponent c) {
        try {
            int cnt = 0;

            for (AppDirComponent cur : (Vector<AppDirComponent>) data) {
                String id = c.getId();

                if (cur.getId().equals(id)) {
                    cur.setClientDescriptor(Proxy.getClientInstance()
                            .getClientDescriptor(id));
                    fireTableRowsUpdated(cnt, cnt);
                    break;
                }
                cnt++;
            }

        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Each component in vClients unchecks the row with the same id and gives it that component's
     * descriptor; components with no matching row are ignored. One data-changed event covers every
     * update.
     */
    public void refreshCheckedRows(final Vector<AppDirComponent> vClients) {
        try {
            for (AppDirComponent cur : vClients) {
                for (AppDirComponent c : (Vector<AppDirComponent>) data) {
                    if (cur.getId().equals(c.getId())) {
                        c.setChecked(false);
                        c.setClientDescriptor(cur.getClientDescriptor());
                        break;
                    }
                }
            }
            fireTableDataChanged();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void selectAllClients() {
        for (AppDirComponent i : (Vector<AppDirComponent>) data) {
            i.setChecked(true);
        }

        fireTableDataChanged();
    }

    public void clearAllClients() {
        for (AppDirComponent i : (Vector<AppDirComponent>) data) {
            i.setChecked(false);
        }

        fireTableDataChanged();
    }

    /**
     * When a sorter is set, row first goes through sorter.getIndex and the flag lands on the
     * element it maps to; otherwise row indexes data directly. No table event is fired here.
     */
    public void setChecked(final int row, final boolean b) {
        AppDirComponent d = null;

        // Get checked element.
        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            synchronized (data) {
                d = (AppDirComponent) data.get(viewRow);
            }
        } else {
            synchronized (data) {
                d = (AppDirComponent) data.get(row);
            }
        }

        if (null != d) {
            d.setChecked(b);
        }
    }

    public Vector<AppDirComponent> getCheckedClients() {
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();

        for (AppDirComponent i : (Vector<AppDirComponent>) data) {
            if (i.getChecked()) {
                v.add(i);
            }
        }

        return v;
    }

    public void setClientFilter(FilterInfo f) {
        filterClient = f;
    }

    public void setDomainFilter(FilterInfo f) {
        filterDomain = f;
    }
}
