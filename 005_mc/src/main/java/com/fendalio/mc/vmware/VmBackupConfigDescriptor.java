package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.VmwareWorkorderElement;
import com.fendalio.mc.gui.console.backup.SnapupTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A VmBackupConfigDescriptor describes a VM for a work order backup
 */


public class VmBackupConfigDescriptor 
extends VmwareWorkorderElement 
implements Serializable, VmwareConstants 
{
	
	private boolean configFilesSelected = false;
	private boolean skipped = false;
	
	public VmBackupConfigDescriptor(String CID, Element root) {
		super(CID, root);		
	}
	
	/**
	 * A single target of exactly "All virtual disks/" leaves every disk's skip flag alone; any
	 * other selection skips all disks except those named as "All virtual disks/" followed by the
	 * disk's display name.
	 */
	public void setSelectedDisksConfigFiles(Vector<SnapupTarget> vTarget) {
		 ArrayList<String> arrTarget = new ArrayList<String>();
		 if (0 <= vTarget.size()) {
			 // Collect the selected target paths.
			 Iterator<SnapupTarget> iter = vTarget.iterator();
			 while(iter.hasNext()) {
				 SnapupTarget st = iter.next();
				 arrTarget.add(st.getTarget());				 
			 }
					 
		  }
		 // An empty selection also lands here, which marks every disk skipped.
		 if (vTarget.isEmpty() || 1 < vTarget.size() || !"All virtual disks/".equals(vTarget.get(0).getTarget())) {
			 Iterator<VmDisk> iter = getDisks().iterator();
			 while(iter.hasNext()) {
				 VmDisk vDisk = iter.next();
				 // Set all disks not selected.
				 vDisk.setSkipped(true);
				 // Disks that were selected are not skipped.
				 if ((0 < arrTarget.size()) && (arrTarget.contains("All virtual disks/"+vDisk.getDisplayNameForDiskLevel()))) {
					 vDisk.setSkipped(false);
				 }
			 }
		 }
		
		 // Runs after the selection step, so a disk that cannot be backed up ends up skipped even
		 // when it was selected.
		 Iterator<VmDisk> iterVm = getDisks().iterator();	 		 
		  VmDisk vDisk = null;
		  // Skip disks that cannot be backed up.
		  
		  while(iterVm.hasNext()) {
		  	vDisk = iterVm.next();
		  	if (!vDisk.getCanBackup()) {
		  		vDisk.setSkipped(true);
		  	}
		  }
	}
	
	public boolean isConfigFilesSelected() {
		return configFilesSelected;
	}

	public void setConfigFilesSelected(boolean configFilesSelected) {
		this.configFilesSelected = configFilesSelected;
	}
	
	/**
	 * Counts the disks left unskipped, and returns 0 when there is no disk list.
	 */
	public int getSelectedNumDisks() {
		int tmpNumDisks = 0;
		if(null != disks){
			for(VmDisk vDisk: getDisks()){
				if(!vDisk.isSkipped()){
					tmpNumDisks++;
				}				
			}
			return tmpNumDisks;
			
		}else{
			return 0;
		}		
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}
	
	/**
	 * Checks whether any disk cannot be backed up. If there is one, we are doing selective backup.
	 * @return boolean - if doing selective backup;
	 */
	public boolean isSelectiveBackup () {
		// One disk that cannot be backed up is enough to make the backup selective.
		if(null != disks && 0 < disks.size()){
			for(VmDisk vDisk: disks){
				if(!vDisk.getCanBackup()){
					return true;
				}				
			}
		}		
		return false;		
	}
}
