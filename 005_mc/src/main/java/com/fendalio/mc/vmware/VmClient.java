/*
 * Represents a virtual machine as a client. On top of Client it keeps vcCid, the instance UUID, VM
 * name, VMX path, datacenter, change block tracking and a deleted flag. descriptor builds a
 * VmClientDescriptor from the current state, update writes a descriptor's VM fields back, and copy
 * makes a duplicate client.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;

public class VmClient extends Client 
{
	private String vcCid;
	private String instanceUuid;
	private String vmName;
	private boolean changeBlockTracking;
	private String vmxPath;
	private String datacenter;
	private boolean deleted;
	
	//Last proxy client used for the backup of this client
	private String lastProxyCid;
	
	public VmClient(final String CID, final String description, 
			final String  nodeName,  final String nodeAddress, 
			final String deployedOs ) 
	{
		super(CID, description, nodeName, nodeAddress, deployedOs);
	}

	public String getVcCid() {
		return vcCid;
	}

	public void setVcCid(String s) {
		vcCid = s;
	}
	
	public String getInstanceUuid() {
		return instanceUuid;
	}

	public void setInstanceUuid(String s) {
		instanceUuid = s;
	}
	
	public String getVmName() {
		return vmName;
	}

	public void setVmName(String s) {
		vmName = s;
	}
	
	public String getVmxPath() {
		return vmxPath;
	}

	public void setVmxPath(String s) {
		vmxPath = s;
	}
	
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public VmClientDescriptor descriptor() {		
		return new VmClientDescriptor(this) ;		
	}
	
	@Override
	public VmClient copy() {		
	    // OS_TYPE fills the constructor's deployedOs parameter; the VM fields are then assigned
	    // one by one after super.copy.
	    VmClient dup = new VmClient(CID, description, nodeName, nodeAddress, OS_TYPE) ; 
	    super.copy(dup);
	    dup.vcCid = vcCid;
	    dup.instanceUuid = instanceUuid;
	    dup.vmName = vmName;
	    dup.changeBlockTracking = changeBlockTracking;
	    dup.datacenter = datacenter;
	    dup.vmxPath = vmxPath;
	    dup.vmxPath = vmxPath;
	    dup.deleted = deleted;
	    return dup;
	}
	
	@Override
	public synchronized VmClientDescriptor update(final ClientDescriptor cd) 
	{
	    super.update(cd);
	    // cd must be a VmClientDescriptor; any other ClientDescriptor makes this cast throw
	    // ClassCastException, after super.update has already run.
	    VmClientDescriptor desc = (VmClientDescriptor)cd;
	    vcCid = desc.vcCid;
	    instanceUuid = desc.instanceUuid;
	    vmName = desc.vmName;
	    changeBlockTracking = desc.isChangeBlockTracking();
	    datacenter = desc.getDatacenter();
	    vmxPath = desc.getVmxPath();
	    deleted = desc.isDeleted();
	    // Returns a new descriptor built from the state just written, not the cd passed in.
	    return new VmClientDescriptor(this) ;
	}

	public String getLastProxyCid() 
	{
	    return lastProxyCid;
	}

	public void setLastProxyCid(String s) 
	{
	    lastProxyCid = s;
	}
	
	/**
	 * Shows the VM name instead of the node name given to the constructor; it reads null until
	 * setVmName or update sets vmName.
	 */
	@Override
	public String getDisplayNodeName() 
	{
	    return vmName;
	}
	
    public void setChangeBlockTracking(boolean isTrackingOn) {
        this.changeBlockTracking = isTrackingOn;
    }
    
    public boolean isChangeBlockTracking() {
        return changeBlockTracking;
    }

	public String getDatacenter() {
		return datacenter;
	}

	public void setDatacenter(String s) {
		this.datacenter = s;
	}

}
