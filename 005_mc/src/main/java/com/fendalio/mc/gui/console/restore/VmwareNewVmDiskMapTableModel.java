/*
 * Holds the disk mapping table as a fixed grid with one row per source disk and seven columns,
 * four filled from the source VM when built and three for the destination. Rows are built once in
 * the constructor: disk number, label, backup file name and formatted size. Only the datastore
 * column is editable; the panel fills the other destination cells through setValueAt, which
 * ignores null values. getDatastoreForDisk maps a disk label back to its chosen datastore.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import javax.swing.table.AbstractTableModel;

public class VmwareNewVmDiskMapTableModel extends AbstractTableModel {

    /**
     * Model column indices, which also serve as view indices in the panel since columns are not
     * reordered there.
     */
    public static final int					SRC_DISK			= 0;
    public static final int					SRC_LABEL			= 1;
    public static final int					SRC_VMDK_FILE		= 2;
    public static final int					SRC_SIZE			= 3;
    public static final int					DST_DATASTORE		= 4;
    public static final int					DST_FREESPACE		= 5;
    public static final int					DST_SIZE			= 6;
    private static final int				CNT					= 7;

    private String[]						colNames			= new String[CNT];
    private final Class[]					colTypes			= new Class[CNT];
    private Object[][]						data;

    private VmBackupConfigDescriptor		sourceVm;
    private VmwareMorDescriptor				destinationVm;

    public static final String				PROVISIONED			= VMPropertiesTableModel.PROVISIONED;

    /**
     * Only set by reset() and read by isReset; nothing here clears it.
     */
    private boolean							reset;

    public VmwareNewVmDiskMapTableModel(VmBackupConfigDescriptor source, VmwareMorDescriptor destination) {
        sourceVm = source;
        destinationVm = destination;
        initTableData();
    }

    private void initTableData() {
        colNames[SRC_DISK] = "Disk";
        colNames[SRC_LABEL] = "Label";
        colNames[SRC_VMDK_FILE] = "Backup File";
        colNames[SRC_SIZE] = "Size";
        colNames[DST_DATASTORE] = "Name";
        colNames[DST_FREESPACE] = "Free Space";
        colNames[DST_SIZE] = "Size";

        colTypes[SRC_DISK] = String.class;
        colTypes[SRC_LABEL] = String.class;
        colTypes[SRC_VMDK_FILE] = String.class;
        colTypes[SRC_SIZE] = String.class;
        colTypes[DST_DATASTORE] = VmwareDataStoreDescriptor.class;
        colTypes[DST_FREESPACE] = String.class;
        colTypes[DST_SIZE] = String.class;

        loadTableData();
    }

    /**
     * Each row is filled from the disk with the same index; skipped disks get the provisioned
     * prefix on their file name. For example, a 1048576 KB disk gives 1073741824 bytes, which
     * ByteUtils formats.
     */
    private void loadTableData() {
        int nDisks = sourceVm.getNumDisks();
        data = new Object[nDisks][CNT];

        int diskNum = 0;
        for (int i = 0; i < nDisks; i++) {
        	VmDisk vDisk = sourceVm.getDisk(i);
        	boolean isSkipped = vDisk.isSkipped();
        	String state = isSkipped ? PROVISIONED : "";
            // disk num
            data[diskNum][SRC_DISK] = i + 1 + "";
            // label
            data[diskNum][SRC_LABEL] = vDisk.getLabel();
            // disk file
            data[diskNum][SRC_VMDK_FILE] = state + vDisk.getVmdkBaseFile() + "";
            // capacity
            long capacity = vDisk.getCapacityInKb();
            data[diskNum][SRC_SIZE] = ByteUtils.formatUnits(Long.valueOf(capacity * 1024));
            diskNum++;
            fireTableDataChanged();
        }

    }

    /**
     * Taken from the source VM, not from the data array.
     */
    public int getRowCount() {
        return sourceVm.getNumDisks();
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    public boolean isCellEditable(int row, int col) {
        // only the datastore is editable for the user
        return col == DST_DATASTORE;
    }

    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    /**
     * A null value is ignored, so a cell cannot be cleared through this method.
     */
    public void setValueAt(Object value, int row, int col) {
        if (value != null) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Returns the datastore of the first row whose label equals the given one, or null when no row
     * matches.
     */
    public VmwareDataStoreDescriptor getDatastoreForDisk(String label) {
    	for (int row=0; row<data.length; row++) {
    		String srcLabel = (String) data[row][SRC_LABEL];
    		if (srcLabel.equals(label)) {
    			return (VmwareDataStoreDescriptor)data[row][DST_DATASTORE];
    		}
    	}
    	return null;
    }

    public void reset() {
        reset = true;
    }

    public boolean isReset() {
        return reset;
    }
}
