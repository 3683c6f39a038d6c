package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.util.Vector;

/**
 * Table model for the backend capacity client selection table. Each row is a
 * BCRAvmgrTreeNode.
 * 
 * Create a Vector of tree nodes and pass it to populateCells(); the table model
 * listeners will be told that the data has changed.
 * 
 * @see MCSortTableModel
 * 
 */

public class BackendCapacityClientsTableModel extends MCSortTableModel {

    /**
     * The constructor sizes its arrays with the literal 2, which should stay equal to this count.
     */
    public static final int CNT           = 2;

    // column layouts
    public final static int BACKEND_CAPACITY       = 0;
    public final static int NAME        = 1;

    public BackendCapacityClientsTableModel() {
        colNames = new String[2];
        colTypes = new Class[2];
        colNames[BACKEND_CAPACITY]             = "Backend\nCapacity";
        // The leading newline lines this header up with the two-line "Backend\nCapacity" header.
        colNames[NAME]                         = "\nClient";
        colTypes[BACKEND_CAPACITY]             = Boolean.class;
        colTypes[NAME]                         = String.class;
    }

    // MCSortTableModel methods
    public Object getValueAt(int row, int col) {
        BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)(data.get(row));
        ClientDescriptor cd = node.getAppNode().getClientDescriptor();
        switch (col) {
        case BACKEND_CAPACITY:
            return node.getAppNode().getChecked();
        
        case NAME:
            return cd.getDisplayNodeName();
        default:
            return null;
        }

    }



    public void setValueAt(Object value, int row, int col) {
        BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)(data.get(row));

        switch (col) {
        case BACKEND_CAPACITY:
            node.getAppNode().setChecked((Boolean)value);
            // Any edit of the checkbox marks the node as manually clicked, so later
            // select-all-but-manual passes leave it alone.
            node.setManuallyClicked(true);
            break;
        default:
            break;
        }

    }

    /**
     * Remove all previous rows and add new data Must get new rows!! Used when re-building the this table when different client tree
     * has been selected.
     */
    public void populateCells(Vector<BCRAvmgrTreeNode> vNode) {
        // The old rows are cleared before the vector is replaced, which changes the old vector in
        // place for anyone still holding it. The model then keeps the caller's vector itself, so
        // it must not be reused by the caller.
        data.removeAllElements();
        data = vNode;

        fireTableDataChanged();
    }    
    
       
    /**
     * Returns the tree node at the given row, or null if the table is empty or
     * the row is negative.
     */
    public Object getValueAt(int row) {

        // A row past the end of the data still throws an exception.
        if (0 < data.size() && 0 <= row) {
            return (BCRAvmgrTreeNode) data.get(row);

        } else
            return null;
    }
    /**
     * Use this to refresh a single row.
     * 
     * This only calls fireTableRowsUpdated(row, row)
     * 
     * Normally when data has changed call model.populateCells(Vector)
     * 
     * @param row
     */
    public void refreshRow(int row) {
        fireTableRowsUpdated(row, row);
    }

    public void refreshRow(BCRAvmgrTreeNode c) {
        try {
            int cnt = 0;
            // Rows are matched by node id; only the first match gets a fresh descriptor from the
            // proxy, and lookup errors are logged rather than thrown.
            for (BCRAvmgrTreeNode cur : (Vector<BCRAvmgrTreeNode>) data) {
                String id = c.getAppNode().getId();
                if (cur.getAppNode().getId().equals(id)) {
                    // update this client

                        cur.getAppNode().setClientDescriptor(Proxy.getClientInstance().getClientDescriptor(id));
                        fireTableRowsUpdated(cnt, cnt);
                        return;
                }
                cnt++;
            }

        } catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    public void selectAllClients() {
        for (BCRAvmgrTreeNode node : (Vector<BCRAvmgrTreeNode>) data) {
            node.getAppNode().setChecked(true);
        }
        fireTableDataChanged();
    }
    
    public void selectAllClientsButManuallyClickedOnes() {
        for (BCRAvmgrTreeNode node : (Vector<BCRAvmgrTreeNode>) data) {
            if (node.isManuallyClicked()) {
                continue;
            }
            node.getAppNode().setChecked(true);
        }
        fireTableDataChanged();
    }
    
    public void clearAllClients() {
        for (BCRAvmgrTreeNode node : (Vector<BCRAvmgrTreeNode>) data) {
            node.getAppNode().setChecked(false);
        }
        fireTableDataChanged();
    }
    
    public Vector<BCRAvmgrTreeNode> getCheckedClients() {
        Vector<BCRAvmgrTreeNode> v = new Vector<BCRAvmgrTreeNode>();
        for (BCRAvmgrTreeNode i : (Vector<BCRAvmgrTreeNode>) data) {
            if (i.getAppNode().getChecked()) v.add(i);
        }
        return v;
    }
    public boolean isCellEditable(int row, int col) {
        // Only the checkbox column can be edited.
        if (col == 0)
            return true;
        else
            return false;
    }


    /**
     * Consumers should call this method rather than table.setValueAt
     * 
     * This will refresh the caller's table.
     * 
     * @param value
     * @param row
     * @param col
     */
    public void updateValueAt(Object value, int row, int col) {
        setValueAt(value, row, col);
        // Fires a full data change, not just a one-row update, so every row is redrawn.
        fireTableDataChanged();
    }

}
