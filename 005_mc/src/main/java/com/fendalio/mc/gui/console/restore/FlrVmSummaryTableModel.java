/*
 * A two-column table model with one row per VM property: labels in column 0 and values in column
 * 1. The labels and values are held in two parallel lists filled from a VmwareMorDescriptor. Seven
 * fixed properties come first, then three rows for each disk. updateVmData refills both lists,
 * deleteAllRows empties them, and both fire a full table change so the view redraws.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FlrVmSummaryTableModel extends AbstractTableModel {
    /**
     * Each constant's label names a row; the two capacity labels are indented to read as children
     * of the disk row above them.
     */
    enum VMPROPS {

        GUEST_OS("Guest OS"),
        SERVER("Host or cluster"),
        DATACENTER("Datacenter"),
        PATH("Folder"),
        VM_TEMPLATE("Template"),
        VM_STATE("State"),
        VMWARE_TOOLS("VMware tools"),
        DISK_DATASTORE("Disk "),
        DISK_CAPACITY("    Capacity"),
        DISK_FREE_SPACE("    Free space");

        private String mProperty;

        VMPROPS(String property) {
            this.mProperty = property;
        }

        public String getVMPropertyStr() {
            return mProperty;
        }
    }

    /**
     * These two names are the only columns, so getColumnCount is always 2.
     */
    private String[] columnNames = {"Property", "VM Value"};
    private VmwareMorDescriptor vmData;
    /**
     * Indices match across both lists: row n's label is columnLabels[n] and its value is
     * source[n].
     */
    private List<String> columnLabels;
    private List<String> source;

    public FlrVmSummaryTableModel(VmwareMorDescriptor aVmData) {
        this.vmData = aVmData;

        initTableData();
    }

    /**
     * A null descriptor leaves both lists unset until updateVmData or deleteAllRows gives them
     * values.
     */
    private void initTableData() {
        if (vmData != null) {
            columnLabels = new ArrayList<String>();
            loadColumnLabels(columnLabels, vmData);

            source = new ArrayList<String>();
            loadTableData(source, vmData);
        }
    }

    private void loadColumnLabels(List<String> columnLabels, VmwareMorDescriptor desc) {
        // Clearing first makes a repeated load replace the rows instead of appending to them.
        if (columnLabels.size() > 0) {
            columnLabels.clear();
        }

        columnLabels.add(VMPROPS.GUEST_OS.getVMPropertyStr());
        columnLabels.add(VMPROPS.SERVER.getVMPropertyStr());
        columnLabels.add(VMPROPS.DATACENTER.getVMPropertyStr());
        columnLabels.add(VMPROPS.PATH.getVMPropertyStr());
        columnLabels.add(VMPROPS.VM_TEMPLATE.getVMPropertyStr());
        columnLabels.add(VMPROPS.VM_STATE.getVMPropertyStr());
        columnLabels.add(VMPROPS.VMWARE_TOOLS.getVMPropertyStr());

        int nDisks = desc.getNumDisks();
        int ord = 0;
        // Each disk adds three labels; with 2 disks there are 7 + 6 = 13 rows, and the disk rows
        // read "Disk  1" and "Disk  2".
        for (int i = 0; i < nDisks; i++) {
            ord = (i + 1);
            columnLabels.add(VMPROPS.DISK_DATASTORE.getVMPropertyStr() + " " + ord);
            columnLabels.add(VMPROPS.DISK_CAPACITY.getVMPropertyStr());
            columnLabels.add(VMPROPS.DISK_FREE_SPACE.getVMPropertyStr());
        }
    }

    private void loadTableData(List<String> colData, VmwareMorDescriptor desc) {
        if (colData.size() > 0) {
            colData.clear();
        }

        colData.add(desc.getGuestFullName() == null ? "" : desc.getGuestFullName());
        colData.add(desc.getEsxServer() == null ? "" : desc.getEsxServer());
        colData.add(desc.getDatacenter() == null ? "" : desc.getDatacenter());
        colData.add(desc.getFolder() == null ? "" : desc.getFolder());

        // The state row shows only powered on or off, taken from getPoweredOn.
        colData.add(desc.isTemplate() ? "Yes" : "No");
        colData.add(desc.getPoweredOn() ? "Powered On" : "Powered Off");
        colData.add(desc.getGuestToolsVersionStatus());

        int nDisks = desc.getNumDisks();
        for (int i = 0; i < nDisks; i++) {
            colData.add(desc.getDisk(i).getVmdkFilename());
            long capacity = desc.getDisk(i).getCapacityInKb();
            // Capacity is stored in KB and is multiplied by 1024 to give bytes before formatting;
            // 2048 KB becomes 2097152 bytes.
            colData.add(ByteUtils.formatUnits(Long.valueOf(capacity * 1024)));
            colData.add("0"); // free space is not available, shown as 0
        }
    }

    @Override
    public int getRowCount() {
        // The row count follows the value list.
        return source.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        String value = "";

        switch (columnIndex) {
            case 0:
                // An index past the end of either list yields an empty string instead of throwing.
                if (columnLabels.size() > rowIndex) {
                    value = columnLabels.get(rowIndex);
                }
                break;

            case 1:
                if (source.size() > rowIndex) {
                    value = source.get(rowIndex);
                }
                break;
        }
        return value;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];

    }

    public void updateVmData(VmwareMorDescriptor aMorDesc) {
        // The labels are rebuilt too, because a different VM can have a different number of disks.
        loadColumnLabels(columnLabels, aMorDesc);
        loadTableData(source, aMorDesc);
        fireTableDataChanged();
    }

    public void deleteAllRows() {
        // Assigning new empty lists drops every row and also sets lists that were never set, as
        // happens when the model was built with no data.
        columnLabels = new ArrayList<String>();
        source = new ArrayList<String>();

        fireTableDataChanged();
    }
}
