/*
 * Pairs one datastore descriptor with an array of VM managed object references in a serializable
 * holder; both fields start null until the two-argument constructor or the setters fill them.
 */
package com.fendalio.mc.vmware;

import com.vmware.vim25.ManagedObjectReference;

import java.io.Serializable;

/**
 * Data object of vmware datastore with VM information.
 * Datastore - a VmwareDataStoreDescriptor
 * VMs - an array of ManagedObjectReference VMs
 */
public class VmGetDatastoreWithVmInfo implements Serializable {
	private VmwareDataStoreDescriptor vmDatastore = null;
	private ManagedObjectReference[] vmsMorefs = null;

	public VmGetDatastoreWithVmInfo() {
	}
	public VmGetDatastoreWithVmInfo(VmwareDataStoreDescriptor vmDatastore, ManagedObjectReference[] vmsMorefs) {
		this.vmDatastore = vmDatastore;
		this.vmsMorefs = vmsMorefs;
	}
    public VmwareDataStoreDescriptor getVmDatastore() {
		return vmDatastore;
	}
    public void setVmDatastore(VmwareDataStoreDescriptor vmDatastore) {
		this.vmDatastore = vmDatastore;
	}
    /**
     * The array is returned and stored by reference, so changes made by a caller show through this
     * object.
     */
    public ManagedObjectReference[] getVmsMorefs() {
		return vmsMorefs;
	}
    public void setVmsMorefs(ManagedObjectReference[] vmsMorefs) {
		this.vmsMorefs = vmsMorefs;
	}
}
