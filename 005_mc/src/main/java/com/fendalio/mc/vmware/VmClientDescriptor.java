/*
 * Snapshot of a VmClient's VM fields, taken in the constructor, alongside the base
 * ClientDescriptor state; VmClient.update reads these values back. Setters change only this
 * descriptor, never the client it came from.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;

public class VmClientDescriptor 
extends ClientDescriptor 
implements IVmClientDescriptor {
	
	protected String vcCid;
	protected String instanceUuid;
	protected String vmName;
	private boolean changeBlockTracking;
	private String vmxPath;
	private String datacenter;
	private boolean deleted;

	public VmClientDescriptor( final VmClient c ) 
	{
	    super( c );
	    vcCid = c.getVcCid();
	    instanceUuid = c.getInstanceUuid();
	    vmName = c.getVmName();
	    changeBlockTracking = c.isChangeBlockTracking();
	    // The display name is set from vmName only here, so a later setVmName does not change it.
	    m_pi.setDisplayName(vmName);
	    datacenter = c.getDatacenter();
	    vmxPath = c.getVmxPath();
	    deleted = c.isDeleted();
	}
	
	@Override	
	public String getVcCid() {
		return vcCid;
	}
	@Override	
	public void setVcCid(String s) {
		this.vcCid = s;
	}
    @Override		
	public String getInstanceUuid() {
		return instanceUuid;
	}
    @Override	
	public void setInstanceUuid(String s) {
		this.instanceUuid = s;
	}
	public String getVmName() {
		return vmName;
	}
	public void setVmName(String s) {
		this.vmName = s;
	}
    public String getVmxPath() {
        return vmxPath;
    }
    	
    public void setVmxPath(String s) {
        this.vmxPath = s;
    }
    
    public String getDatacenter() {    
        return datacenter;
    }
    
    public void setDatacenter(String s) {        
        this.datacenter = s;
    }
    
    @Override
    public boolean isDeleted() {   
        return deleted;
    }
    
    @Override
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    
    /**
     * True when the VMX path ends in "vmtx". For example, "ds/vm/vm.vmtx" gives true, while
     * "ds/vm/vm.vmx" or a null path gives false.
     */
    public boolean isVmTemplate() {
    	return getVmxPath() !=  null && getVmxPath().endsWith("vmtx");
    }

    public void setChangeBlockTracking(boolean isTrackingOn) {
        this.changeBlockTracking = isTrackingOn;
    }
    
    public boolean isChangeBlockTracking() {
        return changeBlockTracking;
    }
}
