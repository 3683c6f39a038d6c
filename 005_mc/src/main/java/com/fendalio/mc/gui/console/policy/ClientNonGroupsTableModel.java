package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Table of the groups a client is not yet a member of, limited to groups compatible with that
 * client. Rows move between the visible data vector and hiddenData as the domain filter changes.
 */
public class ClientNonGroupsTableModel extends MCSortTableModel {
    public static final int NAME = 0;
    public static final int DOMAIN = 1;
    private static final int CNT = 2;

    private Logger logger = Logger.getLogger(getClass().getName());

    private String domainFilter = null;
    private boolean bInclusive = false;
    private Vector<MembershipRow> hiddenData;

    /**
     * includeList holds the client's current groups; only its values are used, to leave those
     * groups out.
     */
    public ClientNonGroupsTableModel(ClientDescriptor cd, Hashtable<String,GroupDescriptor> includeList) {
        super();
        hiddenData = new Vector<MembershipRow>();
        // Both arrays are sized 2 and indexed by NAME and DOMAIN, so a new column needs CNT, both
        // arrays and getValueAt changed together.
        colNames = new String[2];
        colTypes = new Class[2];

        colNames[DOMAIN] = "Domain";
        colNames[NAME] = "Group";

        colTypes[DOMAIN] = String.class;
        colTypes[NAME] = String.class;

        populateCells(cd, includeList);
    }

    public Object getValueAt(int row, int col) {
        MembershipRow r = (MembershipRow) data.get(row);
        switch (col) {
            case NAME:
                return r.name;
            case DOMAIN:
                return r.domain;
            default:
                return null;
        }
    }

    /**
     * Does nothing when cd is null, keeping the old rows. Any failure, including a null
     * includeList, is logged and the rows already cleared stay empty.
     */
    public void populateCells(ClientDescriptor cd, Hashtable<String,GroupDescriptor> includeList) {
        try {
            if (null != cd) {
                logger.fine("DEBUG: retrieving all groups for client " + cd.getNodeName());
                Collection members = includeList.values();
                Vector<GroupDescriptor> nonMembers = Proxy.getBackupRestoreManagerInstance().getBranchGroupList(cd.getDomain());
                // Cleared only after the group list was fetched, so a failed fetch leaves the
                // previous rows in place.
                data.removeAllElements();
                hiddenData.removeAllElements();
                for (GroupDescriptor gd : nonMembers) {
                    // contains() relies on GroupDescriptor equality to match the same group coming
                    // from the two sources.
                    if (gd.isGroupClientCompatible(cd) && !members.contains(gd)) {
                        MembershipRow newRow = new MembershipRow(gd);
                        data.add(newRow);
                    }
                }
                fireTableDataChanged();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * New rows always start unchecked, whatever state the caller set.
     */
    public void add(MembershipRow row) {
        row.checked = false;
        addRow(row);
    }

    public void selectAll() {
        for (MembershipRow i : (Vector<MembershipRow>) data) {
            i.checked = true;
        }
        this.fireTableDataChanged();
    }

    public void clearAll() {
        for (MembershipRow i : (Vector<MembershipRow>) data) {
            i.checked = false;
        }
        this.fireTableDataChanged();
    }

    public Vector<MembershipRow> getCheckedGroups() {
        Vector<MembershipRow> v = new Vector<MembershipRow>();
        for (MembershipRow r : (Vector<MembershipRow>) data) {
            if (r.checked) { v.add(r); }
        }
        return v;
    }

    /**
     * bProcessChecked is not read. Rows are matched by id rather than by index because indexes
     * shift after each removal.
     */
    private void remove(MembershipRow r, boolean bProcessChecked) {
        // So we are adding rows in response to a domainFilter or to the checked state, except we
        //  cannot put these rows back into the data set unless we know where they come in the original
        //  sort because if a remove has happened, the indexes get changed.
        // Therefore, we must accept that there are 2 situations.  One where we are setting the
        //  hiddenData object and the other where we are populating the data vector and we must handle
        //  the remove() for both cases.
        // So, stored id is immutable, so we use this instead of index
        // See if in visible set of data
        boolean bFound = false;
        for (int i = 0; i < data.size(); i++) {
            MembershipRow cur = (MembershipRow) data.get(i);
            if (r.id.equals(cur.id)) {
                bFound = true;
                data.remove(i);
                break;
            }
        }
        if (!bFound) {
            // See if in hidden data
            for (int i = 0; i < hiddenData.size(); i++) {
                MembershipRow cur = hiddenData.get(i);
                if (r.id.equals(cur.id)) {
                    bFound = true;
                    hiddenData.remove(i);
                    break;
                }
            }
        }
        this.fireTableDataChanged();
    }

    public void setDomainFilter(String s) {
        this.domainFilter = s;
    }

    public void setInclusive(boolean b) {
        this.bInclusive = b;
    }

    /**
     * Client is always null here, so only the domain filter and the inclusive flag decide
     * visibility.
     */
    public void filter() {
        String client = null;
        Vector<MembershipRow> v = new Vector<MembershipRow>();

        // Mark invisible any rows that don't meet the criteria.
        for (MembershipRow row : (Vector<MembershipRow>) data) {
            row.setVisible(false);
            if (row.meetsFilterCriteria(client, domainFilter, bInclusive)) {
                row.setVisible(true);
            }
        }

        // For each row from the hiddenData set, allow it to become visible
        Vector<MembershipRow> vRemove = new Vector<MembershipRow>();
        // Rows filtered out earlier come back appended at the end of data, not at their earlier
        // position.
        for (MembershipRow row : hiddenData) {
            if (row.meetsFilterCriteria(client, domainFilter, bInclusive)) {
                row.setVisible(true);
                data.add(row);
                vRemove.add(row);
            }
        }

        // Make sure to remove newly added rows from the hiddenData
        for (MembershipRow row : vRemove) {
            hiddenData.remove(row);
        }

        // For each invisible row from data, make hidden
        Vector<MembershipRow> vRemove1 = new Vector<MembershipRow>();
        for (MembershipRow row : (Vector<MembershipRow>) data) {
            if (!row.isVisible()) {
                vRemove1.add(row);
            }
        }
        for (MembershipRow row : vRemove1) {
            remove(row, false);
            hiddenData.add(row);
        }
        this.fireTableDataChanged();
    }

    /**
     * row is a view index. With a sorter it is mapped to the model index before the lookup.
     */
    public void setChecked(int row, boolean b) {
        MembershipRow desc = null;
        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            synchronized (data) {
                desc = (MembershipRow) data.get(viewRow);
            }
        } else {
            synchronized (data) {
                desc = (MembershipRow) data.get(row);
            }
        }
        if (null != desc) {
            desc.setChecked(b);
        }
    }
}
