/*
 * Builds the backup workorder's VMware entry as XML text: a vmware element with an empty vmAction,
 * then the inherited virtual-center info, then a vmSrcInfo element wrapping the inherited VM and
 * disk-list output.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

public class VmBackupWorkorderElement extends VmwareWorkorderElement {

	public VmBackupWorkorderElement(VmwareVirtualCenterDescriptor vc,
			VmwareMorDescriptor vm) {
		super(vc,vm);
	}
	
	private void appendVmSrcInfo(StringBuffer buf) {
		buf.append("<vmSrcInfo>");
	    addVmInfo(buf);
	    addVmDiskInfoList(buf);
	    buf.append("</vmSrcInfo>");
	}
	

	@Override
	public String toString() { 
		StringBuffer buf = new StringBuffer();
		buf.append("<vmware vmAction=\"\">");
		appendVcInfo(buf);
		appendVmSrcInfo(buf);
		buf.append("</vmware>");
		return buf.toString();
	}
	
}
