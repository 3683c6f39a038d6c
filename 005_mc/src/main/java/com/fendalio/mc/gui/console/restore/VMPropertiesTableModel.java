/*
 * Backs a Swing table that compares a virtual machine's backup configuration with its restore
 * destination, or a vApp's source with its target, one property per row. Three parallel lists hold
 * the row labels, source cells and destination cells, and each is rebuilt from scratch whenever
 * its data is reloaded. For a VM the rows are eight fixed properties, then a name row and a
 * capacity row per disk, then the vmx path. The destination list stays empty until
 * updateDestination or updateVmData fills it. An optional fourth column shows and edits SCSI
 * controller and slot positions for disks restored as new disks.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreParams;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This is data model for virtual machine properties table.
 */

public class VMPropertiesTableModel extends AbstractTableModel {
    /**
     * Row label texts, kept in the order the VM rows are built so each label lines up with the
     * source and destination cell at the same index.
     */
    enum VMPROPS {
        NAME("Virtual machine name"),
        VIRTUAL_CENTER("vCenter"),
        DATACENTER("Datacenter"),
        HOST_OR_CLUSTER("Host or cluster"),
        GUEST_OS("Guest OS"),
        NUM_OF_VIRTUAL_PROCESS("Number of virtual CPU's"),
        MEMORY_ALLOCATED("Memory allocated"),
        NETWORK_CONNECTION("Network adapters"),
        /**
         * The trailing space matters: with the added separator, disk rows read like "Disk  2",
         * which split(" ") breaks into "Disk", "" and "2", so the disk number is element 2;
         * contains() on this text picks out disk rows, because the capacity and vmx labels do not
         * contain it.
         */
        DISK_DATASTORE("Disk "),
        /**
         * The leading spaces indent the capacity row under its disk row.
         */
        BACKUP_FILE_SIZE("    Capacity "),
        VMX_PATH_NAME("Vmx file"),
        VAPP_NAME("vApp name");

        private String mProperty;

        VMPROPS(String property) {
            mProperty = property;
        }

       /**
        * This is get virtual machine property string.  Description is same as enum.
        * 
        * @return property string
        */

        public String getVMPropertyStr() {
            return mProperty;
        }
    }

    // Column labels for the table.
    protected String[] columnNames = {"Property", "Source", "Destination"};
    /**
     * Column positions match the cases in getValueAt.
     */
    public static int SOURCE_COL_IDX = 1;
    public static int DESTINATION_COL_IDX = 2;
    /**
     * Prefixes written into disk cells; addTableDestData checks for AS_NEW_DISK to choose blue
     * instead of red.
     */
    public static String SKIPPED = "(skip) ";
    public static String PROVISIONED = "(provisioned only) ";
    public static String AS_NEW_DISK = "(new disk) ";

    private VmBackupConfigDescriptor vmSrcDes;                 // Virtual machine source descriptor.
    /**
     * Set only when a restore descriptor is loaded; getValueAt, isCellEditable and setValueAt read
     * their disks through it for column 3.
     */
    private VmRestoreConfigDescriptor vmDstDes;                // Virtual machine destination descriptor 
    private List<String> source = new ArrayList<String>();      // Data is for source column.
    private List<String> destination = new ArrayList<String>(); // Data is for destination column.
    private List<String> columnLabels = new ArrayList<String>(); // Data is for column labels
    /**
     * When true, skipped disks are shown without the SKIPPED prefix.
     */
    private boolean validate = false;

   /**
    * This is constructor for the virtual machine table model.
    * A virtual machine backup config descriptor must be passed.
    * 
    * @param src - virtual machine backup config descriptor.
    * @param validate - when set, skipped disks are not marked as skipped.
    */
    public VMPropertiesTableModel(VmBackupConfigDescriptor src, boolean validate) {
        vmSrcDes = src;
        this.validate = validate;
        initTableData();
    }

/**
     * This is the constructor for restoring disks as new disks.
     * A virtual machine backup config descriptor and a boolean flag indicating whether
     * a device key column is shown must be passed.
     * 
     * @param src - virtual machine backup config descriptor
     * @param asNewDisk - indicates whether the device key column is added.
     * @param validate - when set, skipped disks are not marked as skipped.
     */
    public VMPropertiesTableModel(VmBackupConfigDescriptor src,
            boolean asNewDisk, boolean validate) {
        vmSrcDes = src;
        this.validate = validate;

        // Adding a fourth name raises getColumnCount to 4, which brings the device key case of
        // getValueAt into use.
        if (asNewDisk) {
            columnNames = new String[] { "Property", "Source", "Destination",
                    "Device Key" };
        }
        initTableData();
    }

   /**
    * This is constructor for vApp.
    */
    public VMPropertiesTableModel(VAppRestoreBean src) {
      // Leaves both VM descriptors null; the vApp loaders only read the bean.
      initVappTableData(src);
    }

    /**
     * Fills labels and source only, so destination cells read "" until a destination is loaded.
     */
    private void initTableData() {
        loadColumnLabels(columnLabels, vmSrcDes);
        loadTableData(source, vmSrcDes);
    }

    private void initVappTableData(VAppRestoreBean src) {
        loadVappColumnLabels(columnLabels, src);
        loadVappSourceData(source, src);
        loadVappDestinationData(destination, src);
    }

    /**
     * The number of rows added here must match loadTableData for the same descriptor, or labels
     * drift from their values.
     */
    private void loadColumnLabels(List<String> columnLabels, VmBackupConfigDescriptor desc) {
       if (columnLabels.size() > 0) {
          columnLabels.clear();
       }

       columnLabels.add(VMPROPS.NAME.getVMPropertyStr());
       columnLabels.add(VMPROPS.VIRTUAL_CENTER.getVMPropertyStr());
       columnLabels.add(VMPROPS.DATACENTER.getVMPropertyStr());
       columnLabels.add(VMPROPS.HOST_OR_CLUSTER.getVMPropertyStr());
       columnLabels.add(VMPROPS.GUEST_OS.getVMPropertyStr());
       columnLabels.add(VMPROPS.NUM_OF_VIRTUAL_PROCESS.getVMPropertyStr());
       columnLabels.add(VMPROPS.MEMORY_ALLOCATED.getVMPropertyStr());
       columnLabels.add(VMPROPS.NETWORK_CONNECTION.getVMPropertyStr());

       // Each disk adds two rows, so a VM with 2 disks has 8 + 4 + 1 = 13 rows.
       int nDisks = desc.getNumDisks();
       int ord = 0;
       for (int i = 0; i < nDisks; i++) {
           ord = i + 1;
           columnLabels.add(VMPROPS.DISK_DATASTORE.getVMPropertyStr() + " " + ord);
           columnLabels.add(VMPROPS.BACKUP_FILE_SIZE.getVMPropertyStr());
       }

       columnLabels.add(VMPROPS.VMX_PATH_NAME.getVMPropertyStr());
    }

    private void loadVappColumnLabels(List<String> columnLabels, VAppRestoreBean desc) {
      if (columnLabels.size() > 0) {
         columnLabels.clear();
      }

      columnLabels.add(VMPROPS.VAPP_NAME.getVMPropertyStr());
      columnLabels.add(VMPROPS.VIRTUAL_CENTER.getVMPropertyStr());
    }

    private void loadTableData(List<String> colData, VmBackupConfigDescriptor desc) {
       if (colData.size() > 0) {
          colData.clear();
       }

       colData.add(desc.getName());
       colData.add(desc.getVcHost());
       colData.add(desc.getDatacenter());
       colData.add(desc.getEsxServer());
       colData.add(desc.getGuestFullName());
       colData.add(desc.getNumCpus() + "");
       colData.add(desc.getMemoryAllocatedMb() + " MB");
       colData.add(desc.getNumNetworkConnections() + "");
       int nDisks = desc.getNumDisks();

       // Disk names are wrapped in HTML so the skip prefix renders in bold red, followed by the
       // vmdk base file name.
       for (int i = 0; i < nDisks; i++) {
          boolean isSkipped = desc.getDisk(i).isSkipped();
          String state = (isSkipped && this.validate==false) ? SKIPPED : "";
          String value = "<html><p><span style='color:red;font-weight:bold' font color=red>"
                + state + "</span>" + desc.getDisk(i).getVmdkBaseFile() + "</p></html>";
          colData.add(value);
          long capacity = desc.getDisk(i).getCapacityInKb();
          // Capacity is stored in KB; multiplying by 1024 gives the byte count that formatUnits
          // expects.
          colData.add(ByteUtils.formatUnits(capacity * 1024));
       }

       colData.add(desc.getVmxPathName());
    }

    /**
     * Null strings and zero counts are shown as empty cells rather than "null" or "0".
     */
    private void loadTableData(List<String> colData, VmRestoreConfigDescriptor desc) {
        if (colData.size() > 0) {
            colData.clear();
        }
        vmDstDes = desc;

        colData.add(null == desc.getName() ? "" : desc.getName());
        colData.add(null == desc.getVcHost() ? "" : desc.getVcHost());
        colData.add(null == desc.getDatacenter() ? "" : desc.getDatacenter());
        colData.add(null == desc.getEsxServer() ? "" : desc.getEsxServer());
        colData.add(null == desc.getGuestFullName() ? "" : desc.getGuestFullName());
        colData.add(0 == desc.getNumCpus() ? "" : desc.getNumCpus() + "");
        colData.add(0 == desc.getMemoryMb() ? "" : desc.getMemoryMb() + " MB");
        colData.add(0 == desc.getNumEthernetCards() ? "" : desc.getNumEthernetCards() + "");

        RestoreTypeEnum restoreType = desc.getRestoreType();
        // For these restore types the destination disks are listed in their own order, one pair of
        // rows each; other restore types add no disk rows.
        if (RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES == restoreType
                || RestoreTypeEnum.NEW_VM == restoreType) {
            int nDisks = desc.getNumDisks();
            for (int i = 0; i < nDisks; i++) {
                boolean isSkipped = desc.getDisk(i).isSkipped();
                VmDisk vmDisk = desc.getDisk(i);
                String state = (isSkipped && this.validate==false) ? SKIPPED : (vmDisk.isAddedAsNew() ? AS_NEW_DISK
                        : "");
                addTableDestData(colData, state, vmDisk);
            }
        } else if (RestoreTypeEnum.DIFFERENT_VM == restoreType) {
            // For a different VM, destination disks are matched to source disks by position. A
            // skipped source disk gets blank rows. It uses up a destination slot only when disks
            // are restored as new. Example: source disks A (skipped), B and C, with 2 destination
            // disks and asNewDisk false: A is blank, B shows destination disk 0, C shows disk 1.
            // If asNewDisk were true, A would use slot 0, B would show disk 1, and C would be
            // blank.
            int numDestDisks = desc.getNumDisks();
            if (0 <= numDestDisks) {
                int destDiskNo = 0, numSrcDisks = vmSrcDes.getDisks().size();
                for (int i = 0; i < numSrcDisks; i++) {
                    boolean isSkipped = vmSrcDes.getDisk(i).isSkipped();
                    if (isSkipped) {
                        addTableDestData(colData);
                        if (desc.isAsNewDisk()) {
                            destDiskNo++;
                        }
                    } else if (destDiskNo < numDestDisks) {
                        VmDisk vmDisk = desc.getDisk(destDiskNo);
                        String state = (vmDisk.isAddedAsNew()) ? AS_NEW_DISK : "";
                        addTableDestData(colData, state, vmDisk);
                        destDiskNo++;
                    } else {
                        addTableDestData(colData);
                    }
                }
            }
        }
        boolean isSkipped = false;
        String state = (isSkipped && this.validate==false) ? SKIPPED : "";
        // Templates keep their configuration in a .vmtx file, so the first match of the pattern is
        // replaced to show that name.
        String vmxPath = desc.getVmxPathName();
        if (null != vmxPath && desc.isTemplate()) {
            vmxPath = vmxPath.replaceFirst(".vmx", ".vmtx");
        }
        colData.add(state + (null == vmxPath ? "" : vmxPath));
    }

    /**
     * Adds nothing for a null disk; otherwise it adds a name row and a capacity row, and the
     * new-disk prefix turns the span blue.
     */
    private void addTableDestData(List<String> colData, String state, VmDisk vmDisk) {
        if (null == vmDisk) {
            return;
        }

        String value = "<html><p><span style='color:red;font-weight:bold' font color=red>" + state
                + "</span>" + vmDisk.getVmdkBaseFile() + "</p></html>";
        if (state.startsWith(AS_NEW_DISK)) {
            value = "<html><p><span style='color:blue;font-weight:bold' font color=blue>" + state
                    + "</span>" + vmDisk.getVmdkBaseFile() + "</p></html>";
        }

        colData.add(value);
        long capacity = vmDisk.getCapacityInKb();
        colData.add(ByteUtils.formatUnits(capacity * 1024));
    }

    /**
     * Keeps row alignment by filling both rows of a disk pair with empty text.
     */
    private void addTableDestData(List<String> colData) {
        colData.add("");
        colData.add("");
    }

    private void loadVappSourceData(List<String> colData, VAppRestoreBean desc) {
      if (colData.size() > 0) {
         colData.clear();
      }

      colData.add(desc.getSourceVApp().getName());
      colData.add(desc.getSourceVApp().getVCenterFQN());
    }

    private void loadVappDestinationData(List<String> colData, VAppRestoreBean desc) {
      if (colData.size() > 0) {
         colData.clear();
      }

      colData.add(null == desc.getVAppName() ? "" : desc.getVAppName());
      colData.add(null == desc.getVCenterFQN() ? "" : desc.getVCenterFQN());
   }

   /**
    * Labels and source always have the same length for one descriptor, so the longer list of
    * source and destination decides the row count.
    */
   public int getRowCount() {
        return source.size() > destination.size() ? source.size() : destination.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

   /**
    * This is get specific table cell value.
    * 
    * @param rowIndex
    * @param columnIndex
    * @return cell value.
    */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Cells outside a list's range, or in a column past 3, show "".
        String value = "";

        switch (columnIndex) {
        case 0:
            if (columnLabels.size() > rowIndex) {
                value = columnLabels.get(rowIndex);
            }
            break;
        case 1:
            if (source.size() > rowIndex) {
                value = source.get(rowIndex);
            }
            break;
        case 2:
            if (destination.size() > rowIndex) {
                value = destination.get(rowIndex);
            }
            break;
        case 3:
            // Device keys for new disks are read as 2000 + controller * 16 + slot. Example: key
            // 2017 gives 17 / 16 = 1 and 17 % 16 = 1, shown as SCSI(1:1). The disk number comes
            // from the row label, so "Disk  3" reads destination disk index 2.
            if (vmDstDes != null && vmDstDes.getDisks().size() > 0 && columnLabels.size() > rowIndex) {
                String label = columnLabels.get(rowIndex);
                if (label.contains(VMPROPS.DISK_DATASTORE.getVMPropertyStr())) {

                    String[] subStrs = label.split(" ");

                    VmDisk disk = vmDstDes.getDisk(Integer.parseInt(subStrs[2]) - 1);

                    if (disk != null && disk.isAddedAsNew()) {
                        int key = Integer.parseInt(disk.getKey());
                        int ctl = (key % 2000) / 16;
                        int slt = (key % 2000) % 16;
                        value = "SCSI(" + ctl + ":" + slt + ")";
                    }
                }
            }
            break;
        }
        return value;
    }

   /**
    * This is set specific table cell value.
    * 
    * @param value
    * @param row
    * @param col
    */
    @Override
    public void setValueAt(Object value, int row, int col) {
        // Reverses the encoding shown in getValueAt. Removing capitals and parentheses turns
        // "SCSI(0:1)" into "0:1", which gives 2000 + 0 * 16 + 1 = 2001, stored as the key of the
        // disk named by the row label.
        if (col == 3) {
            String key = (String) value; // like SCSI(0:1)

            String keyPair = key.replaceAll("[A-Z()]", "");
            String[] subStrs = keyPair.split(":");
            int ctl = Integer.parseInt(subStrs[0]);
            int slt = Integer.parseInt(subStrs[1]);

            int deviceKey = 2000 + ctl * 16 + slt;

            if (columnLabels.size() > row) {
                String label = columnLabels.get(row);
                if (label.contains(VMPROPS.DISK_DATASTORE.getVMPropertyStr())) {
                    subStrs = label.split(" ");
                    VmDisk disk = vmDstDes.getDisk(Integer.parseInt(subStrs[2]) - 1);
                    disk.setKey("" + deviceKey);
                }
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only device key cells of destination disks added as new can be edited, so setValueAt is
        // reached only for those rows.
        if (col == 3 && columnLabels.size() > row) {
            String label = columnLabels.get(row);
            if (label.contains(VMPROPS.DISK_DATASTORE.getVMPropertyStr())) {
                String[] subStrs = label.split(" ");

                if (vmDstDes == null || vmDstDes.getDisks().isEmpty()) {
                    return false;
                }

                VmDisk disk = vmDstDes.getDisk(Integer.parseInt(subStrs[2]) - 1);

                if (disk != null && disk.isAddedAsNew()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike getValueAt, this throws IndexOutOfBoundsException for a row past the label list.
     */
    public String getColumnLabel(int row) {
        return columnLabels.get(row);
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

   /**
    * This is update column destination.
    * 
    * @param destinationVM
    */
    public void updateDestination(VmRestoreConfigDescriptor destinationVM) {
        // Replaces the whole destination column and notifies listeners so the table redraws every
        // row.
        loadTableData(destination, destinationVM);
        fireTableDataChanged();
    }

    /**
     * This is update virtual machine restore parameter.  In order to update column
     * source.
     * 
     * @param vmRP
     */
    public void updateVmData(VmRestoreParams vmRP) {
        // Labels and source are rebuilt first so row positions match the new source before the
        // destination is filled.
        VmBackupConfigDescriptor sourceVm = vmRP.getSourceClient();
        VmRestoreConfigDescriptor targetVm = vmRP.getTargetClient();

        loadColumnLabels(columnLabels, sourceVm);
        loadTableData(source, sourceVm);
        if (!vmRP.getSourceClient().isSkipped()) {
            // vmSrcDes must be set before the destination is loaded, because the DIFFERENT_VM
            // branch walks its disks.
            vmSrcDes = sourceVm;
            if (targetVm != null) {
                loadTableData(destination, targetVm);
            } else {
                // With no target, the destination column repeats the backup descriptor through the
                // source overload, which leaves vmDstDes unchanged.
                loadTableData(destination, sourceVm);
            }
        } else if (destination.size() > 0) {
            // For a skipped source VM the destination is emptied and the device key column loses
            // its descriptor.
            destination.clear();
            vmDstDes = null;
        }

        fireTableDataChanged();
    }

    /**
     * This is update vApp restore bean.
     * 
     * @param vAppRestoreBean
     */
    public void updateVappData(VAppRestoreBean vAppRestoreBean) {
        // A vApp table always has two rows: vApp name and vCenter.
        loadVappColumnLabels(columnLabels, vAppRestoreBean);
        loadVappSourceData(source, vAppRestoreBean);
        loadVappDestinationData(destination, vAppRestoreBean);

        fireTableDataChanged();
    }

}
