/*
 * Makes the disk map model read-only, so no cell, including the datastore column, can be edited.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

public class VmwareNewVmDiskMapTableModelIr extends VmwareNewVmDiskMapTableModel {

	public VmwareNewVmDiskMapTableModelIr(VmBackupConfigDescriptor source, VmwareMorDescriptor destination) {
		super(source, destination);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false; // No cells are editable for IR
	}
}
