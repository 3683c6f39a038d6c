/*
 * Builds the restore workorder's VMware entry as XML text, laid out like the backup one but with
 * vmAction taken from the inherited field and the VM and disk details wrapped in vmDstInfo.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import org.w3c.dom.Element;

/**
 * This class represents the VMware XML entry on the workorder's data.xml
 */
public class VmRestoreWorkorderElement extends VmwareWorkorderElement {
	
	public VmRestoreWorkorderElement(VmwareVirtualCenterDescriptor vc,
			VmwareMorDescriptor vm) {
		super(vc,vm);
	}
	
	public VmRestoreWorkorderElement(String CID, Element root) {
	    super(CID,root);
	}

	private void appendVmDstInfo(StringBuffer buf) {
	    buf.append("<vmDstInfo>");
	    addVmInfo(buf);
	    addVmDiskInfoList(buf);
	    buf.append("</vmDstInfo>");
	}
	
	@Override
    public String toString() { 
		// buf is an inherited field rather than a local, so it is emptied first to keep repeated
		// calls from appending onto earlier output.
		buf.setLength(0);
		buf.append("<vmware vmAction=\"" + vmAction + "\" >");
		appendVcInfo(buf);
		appendVmDstInfo(buf);
		buf.append("</vmware>");
		return buf.toString();
	}
	
    public String toVmDstInfo() {
        // A fresh buffer is used so this call leaves the shared buf untouched.
        StringBuffer retBuf = new StringBuffer();
        appendVmDstInfo(retBuf);
        return retBuf.toString();
    }
    
}
