package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import javax.swing.table.AbstractTableModel;

/**
 * Disk mapping model. Columns 0 to 3 describe the source disks, and columns 4 to 7 are for the
 * destination. There is one row per source disk.
 */
public class VmwareDiskMapTableModel extends AbstractTableModel {
    public final static int SRC_DISK = 0;
    public final static int SRC_LABEL = 1;
    public final static int SRC_VMDK_FILE = 2;
    public final static int SRC_SIZE = 3;

    public final static int DST_DISK      = 4;
    public final static int DST_LABEL     = 5;
    public final static int DST_VMDK_FILE = 6;
    public final static int DST_SIZE      = 7;


    /**
     * This must stay equal to the number of column constants, because colNames and colTypes are
     * sized from it.
     */
    private final static int CNT = 8;

    private String colNames[] = new String[CNT];

    /**
     * DST_DISK is the only Integer column. Every other column holds strings.
     */
    private final Class colTypes[] = new Class [CNT];

    private Object[][] data;
    private VmBackupConfigDescriptor sourceVm;
    private VmwareMorDescriptor destinationVm;

    private boolean tableEditable = true;

    /* display indication as to which disks will not be restored if the corresponding image was
     * not backed up */

    public static final String SKIPPED = VMPropertiesTableModel.SKIPPED;



    public VmwareDiskMapTableModel(VmBackupConfigDescriptor source, VmwareMorDescriptor destination) {
        sourceVm = source;
        destinationVm = destination;
        initTableData();
    }


    private void initTableData() {

        // col name
        colNames[SRC_DISK] = "Disk";
        colNames[SRC_LABEL] = "Label";
        colNames[DST_LABEL] = "Label";
        colNames[SRC_VMDK_FILE] = "Backup File";
        colNames[SRC_SIZE] = "Size";

        colNames[DST_DISK] = "Disk";
        colNames[DST_VMDK_FILE] = "Vmdk File";
        colNames[DST_SIZE] = "Size";

        // col type
        colTypes[SRC_DISK] = String.class;
        colTypes[SRC_LABEL] = String.class;
        colTypes[DST_LABEL] = String.class;
        colTypes[SRC_VMDK_FILE] = String.class;
        colTypes[SRC_SIZE] = String.class;
        colTypes[DST_DISK]      = Integer.class;
        colTypes[DST_VMDK_FILE] = String.class;
        colTypes[DST_SIZE]      = String.class;

        loadTableData();
    }

    private void loadTableData() {
        int nDisks = sourceVm.getNumDisks();
        data = new Object[nDisks][CNT];

        int diskNum = 0;
        for (int i = 0; i < nDisks; i++) {
            VmDisk vDisk = sourceVm.getDisk(i);
            boolean isSkipped = vDisk.isSkipped();
            String state = isSkipped ? SKIPPED : "";

            // Disk numbers shown to the user start at 1. For example, the disk at index 0 is
            // displayed as "1".
            data[diskNum][SRC_DISK] = (i + 1) + "";
            data[diskNum][SRC_LABEL] = vDisk.getLabel();
            // Skipped disks get the SKIPPED marker in front of their file name. isCellEditable and
            // setValueAt look for this prefix.
            data[diskNum][SRC_VMDK_FILE] = state + vDisk.getVmdkBaseFile();

            long capacity = vDisk.getCapacityInKb();
            // Capacity is stored in KB and converted to bytes for formatting. For example, 2048 KB
            // becomes 2097152 bytes.
            data[diskNum][SRC_SIZE] = ByteUtils.formatUnits(Long.valueOf(capacity * 1024L));

            // destination columns are left empty

            diskNum++;
            // refresh table
            fireTableDataChanged();
        }
    }


    /**
     * Return the row count for the table.
     * @return the row count for the table
     */
    public int getRowCount() {
        // The row count is read again from the source on each call, so it has to match the size of
        // data built at load time.
        return sourceVm.getNumDisks();
    }

    /**
     * Return the column count for the table.
     * @return the column count for the table
     */
    public int getColumnCount() {
        return colNames.length;
    }

    /**
     * Return the column name for a given column.
     * @param col the column position
     * @return the column name
     */
    public String getColumnName(int col) {
        return colNames[col];
    }

    /**
     * Make table editable if specified
     * @param b true to allow editing
     */
    public void setTableEditable(boolean b){
        tableEditable = b;
    }

    /**
     * Return boolean whether specific cell can be edited.
     * @param row the table row position
     * @param col the table col position
     * @return boolean
     */
    public boolean isCellEditable(int row, int col) {
        if (!tableEditable)
            return false;

        // only the destination disk column is editable, and only if the source disk was not skipped
        if ((DST_DISK == col) && (null != data)) {
            // A null vmdk base file would become the text "null" at load time, so this value is
            // never null.
            String srcVmdkFile = (String) data[row][SRC_VMDK_FILE];
            if (!srcVmdkFile.startsWith(SKIPPED))
                return true;
        }

        return false;
    }

    /**
     * Return the class type for a given column.
     * @param col the column position
     * @return the class type
     */
    public Class<?> getColumnClass(int col) {
        return colTypes[col];
    }

    /**
     * Return the table value for a given row and column.
     * @param row the table row position
     * @param col the table column position
     * @return the table value
     */
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }


    /**
     * Set the value of an individual table cell, specified by a row and column value.
     * @param value the value to set
     * @param row the row position
     * @param col the col position
     */
    public void setValueAt(Object value, int row, int col) {
        // Null values are ignored and no update event is fired for them.
        if (value != null) {
            if( col == DST_VMDK_FILE ) {
                // check if the source file is skipped
                String srcVmdkFile = (String) data[row][SRC_VMDK_FILE];

                // Values written to the destination file column of a skipped disk also get the
                // SKIPPED prefix, so they stay marked the same way as the source.
                if (srcVmdkFile.startsWith(SKIPPED))
                    data[row][col] = SKIPPED+value;
                else
                    data[row][col] = value;
            } else {

                data[row][col] = value;
            }

            fireTableCellUpdated(row, col);
        }
    }
}
