/*
 * Lists storage nodes from a server tree as rows of a sortable table, one row per node whose
 * storage type is DATA_DOMAIN. The table has six fixed statistics columns followed by three
 * columns for each Ethernet interface. The constructor sizes the column arrays from the interface
 * count, so it must get the same count the statistics objects are read with. update clears the
 * rows, walks the tree again and notifies the view. getValueAt maps a column index either to a
 * fixed statistic or to an interface number and one of its three sub-columns.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datadomain.DdrSnmpSystemDetailedStats;
import com.fendalio.mc.gui.console.MCSortTableModel;

import javax.swing.tree.TreeModel;

public class DdrMonitorTableModel  extends MCSortTableModel {
    /**
     * Implements the table model for the grid that displays DDR statistics for Data Domain systems
     */
    
    public static final int FIXED_NUM = 6;
    /**
     * Each interface adds a Desc, an In and an Out column in that order; getValueAt relies on this
     * order through its modulo arithmetic.
     */
    public static final int COL_PER_ETH = 3;
    public static final int NAME = 0;
    public static final int CPU_BUSY_PERCENT = 1;
    public static final int CPU_MAX_PERCENT = 2;
    public static final int DISK_READ_KIB = 3;
    public static final int DISK_WRITE_KIB = 4;
    public static final int DISK_BUSY_PERCENT = 5;

    public DdrMonitorTableModel(int ethCount) {
        super();

        // Example: ethCount 2 gives 6 + 2 * 3 = 12 columns, and ethCount 0 leaves only the six
        // fixed columns.
        int colunnNum = FIXED_NUM + ethCount * COL_PER_ETH;

        // init names and types
        this.colNames = new String[colunnNum];
        this.colTypes = new Class[colunnNum];

        // This must run after both arrays exist, because myInit writes into them by index.
        this.myInit(ethCount);
    }

    private void myInit(int ethCount) {
        this.colTypes[NAME] = java.lang.String.class;
        this.colTypes[CPU_BUSY_PERCENT] = java.lang.String.class;
        this.colTypes[CPU_MAX_PERCENT] = java.lang.String.class;
        this.colTypes[DISK_READ_KIB] = java.lang.String.class;
        this.colTypes[DISK_WRITE_KIB] = java.lang.String.class;
        this.colTypes[DISK_BUSY_PERCENT] = java.lang.String.class;
        
        this.colNames[NAME] = "Name";
        this.colNames[CPU_BUSY_PERCENT] = "Busy Avg.";
        this.colNames[CPU_MAX_PERCENT] = "Max";
        this.colNames[DISK_READ_KIB] = "Read";
        this.colNames[DISK_WRITE_KIB] = "Write";
        this.colNames[DISK_BUSY_PERCENT] = "Busy";
        
        for (int i = 0; i < ethCount; i++) {
            // Example: interface i = 1 starts at 6 + 3 = 9, so its Desc, In and Out columns are 9,
            // 10 and 11.
            int col = FIXED_NUM + (i * COL_PER_ETH);
            this.colTypes[col] = java.lang.String.class;
            this.colNames[col] = "Desc";
            this.colTypes[col + 1] = java.lang.String.class;
            this.colNames[col + 1] = "In";
            this.colTypes[col + 2] = java.lang.String.class;
            this.colNames[col + 2] = "Out";
        }
    }

    /**
     * Clearing first means repeated calls rebuild the rows instead of appending duplicates; a null
     * tree model leaves the table empty.
     */
    public void update(TreeModel model) {
        this.data.removeAllElements();
        this.traverse(model);
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int col) {
        DdrTreeNode n = (DdrTreeNode) data.get(row);
        DdrInfo info = n.getDdrInfo();
        DdrSnmpSystemDetailedStats stats = info.getSystemDetailedStats();
        // A node with no collected statistics gets an empty stats object, so the getters below are
        // called on an object rather than on null.
        if (null == stats) {
            stats = new DdrSnmpSystemDetailedStats();
        }
        if (DdrMonitorTableModel.NAME == col) {
            return info.getPrimaryHostname();
        } else if (DdrMonitorTableModel.CPU_BUSY_PERCENT == col) {
            return stats.getCpuBusyPercent();
        } else if (DdrMonitorTableModel.CPU_MAX_PERCENT == col) {
            return stats.getCpuMaxPercent();
        } else if (DdrMonitorTableModel.DISK_READ_KIB == col) {
            return stats.getDiskReadKiB();
        } else if (DdrMonitorTableModel.DISK_WRITE_KIB == col) {
            return stats.getDiskWriteKiB();
        } else if (DdrMonitorTableModel.DISK_BUSY_PERCENT == col) {
            return stats.getDiskBusyPercent();
        }
        // Past the fixed columns, offset / 3 picks the interface and offset % 3 picks the field;
        // for example column 10 has offset 4, interface 1, remainder 1, and so returns
        // getEthIn(1).
        if (0 <= (col - FIXED_NUM)) {
            int nIndex = (col - FIXED_NUM) / COL_PER_ETH;
            int mod = (col - FIXED_NUM) % COL_PER_ETH;
            if (0 == mod) {
                return stats.getEthDesc(nIndex);
            } else if (1 == mod) {
                return stats.getEthIn(nIndex);
            } else if (2 == mod) {
                return stats.getEthOut(nIndex);
            }
        }
        // Negative column indexes reach this point and give null.
        return null;
    }
    
    private void traverse(TreeModel model) {
        if (model != null) {
            Object root = model.getRoot();
            walk(model, root);
        }

    }

    /**
     * Depth-first recursion: a child whose isNode() is true is treated as a leaf and is kept only
     * if its storage type is DATA_DOMAIN, while any other child is descended into. Every child is
     * cast to ServerTreeNode, so the tree may hold only that type.
     */
    private void walk(TreeModel model, Object o) {
        int cc;
        cc = model.getChildCount(o);
        for (int i = 0; i < cc; i++) {
            ServerTreeNode child = (ServerTreeNode) model.getChild(o, i);

            if (child.isNode()) {
                if (child.getStorageType() == StorageTypeEnum.DATA_DOMAIN) {
                	this.data.add(child);
                }
            } else {
                walk(model, child);
            }
        }
    }
}
