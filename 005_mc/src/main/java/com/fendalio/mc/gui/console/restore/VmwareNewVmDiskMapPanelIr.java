/*
 * Gives a restore panel where every destination disk goes to one placeholder datastore named "New
 * Datastore" instead of a user-chosen one. It keeps the base table and layout but swaps in a
 * read-only model, and its initDestinationDisks, called from the base constructor, only copies
 * sizes, so no combo editor or listener is installed. configDestination() fills the datastore and
 * free-space cells with fixed text, isDataValid accepts any input, and getDestinationDisks passes
 * the same placeholder descriptor for every disk to the VMware proxy.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;

import java.util.ArrayList;
import java.util.List;

public class VmwareNewVmDiskMapPanelIr extends VmwareNewVmDiskMapPanel {

	public VmwareNewVmDiskMapPanelIr(VmBackupConfigDescriptor aSourceVm) {
		super(aSourceVm);
	}

	/**
	 * Lazily creates the disk map table model.
	 */
	@Override
	protected VmwareNewVmDiskMapTableModelIr getNewVmDiskMapModel() {
		// The base constructor calls this override, so the table is built on the read-only model.
		if (diskMapModel == null) {
			diskMapModel = new VmwareNewVmDiskMapTableModelIr(sourceVm, destinationVm);
		}
		return (VmwareNewVmDiskMapTableModelIr)diskMapModel;
	}



	@Override
	protected void initDestinationDisks() {
		int tblRow = 0;
		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			String srcSize = (String) getNewVmDiskMapModel().getValueAt(tblRow, VmwareNewVmDiskMapTableModelIr.SRC_SIZE);
			getNewVmDiskMapModel().setValueAt(srcSize, tblRow, VmwareNewVmDiskMapTableModel.DST_SIZE); // set the destination disk size
			tblRow++;
		}
	}

	/**
	 * An overload with no list, not an override of configDestination(List).
	 */
	protected void configDestination() {
		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			getNewVmDiskMapModel().setValueAt("New Datastore", i, VmwareNewVmDiskMapTableModelIr.DST_DATASTORE);
			getNewVmDiskMapModel().setValueAt("--", i, VmwareNewVmDiskMapTableModelIr.DST_FREESPACE);
		}
		setTableColWidthsForData();
	}

	@Override
	public boolean isDataValid(ArrayList<VmDisk> aDestinationDiskArray) {
		return true;
	}

	/**
	 * Returns null when there is no source VM or the proxy call throws.
	 */
	@Override
	protected ArrayList<VmDisk> getDestinationDisks(String newVmName) {
		if (sourceVm == null) {
			return null;
		}

		ArrayList<VmDisk> retDisks = null;
		List<VmwareDataStoreDescriptor> dataStoreList = new ArrayList<VmwareDataStoreDescriptor>(sourceVm.getNumDisks());

		// One descriptor object is shared by every entry of the list.
		VmwareDataStoreDescriptor ds = new VmwareDataStoreDescriptor();
		ds.setName("New Datastore");
		ds.setUrl("New Datastore Url");
		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			dataStoreList.add(ds);
		}

		try {
			retDisks = Proxy.getVmwareInstance().getNewVMDKFileNames(sourceVm, dataStoreList, newVmName);
		}
		catch (Exception ex) {
			MCExceptionHandler.handleException(parent,ex);
		}
		return retDisks;
	}
}
