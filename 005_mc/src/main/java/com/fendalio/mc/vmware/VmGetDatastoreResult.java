package com.fendalio.mc.vmware;

import com.fendalio.mc.app.AppStatus;

import java.io.Serializable;

/**
 * The information of a vmware datastore and if there is the exception.
 * 
 */
public class VmGetDatastoreResult implements Serializable {
	/**
	 * Both fields start as fresh objects, so the no-argument constructor never leaves them null.
	 * The other constructors store whatever they are given, including null.
	 */
	private AppStatus appStatus = new AppStatus();
	private VmwareDataStoreDescriptor vmDatastore = new VmwareDataStoreDescriptor();

	public VmGetDatastoreResult() {

	}

	/**
	 * 
	 * @param appStatus
	 */
	public VmGetDatastoreResult(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	/**
	 * 
	 * @param appStatus
	 * @param vmDatastore
	 */
	public VmGetDatastoreResult(AppStatus appStatus,
			VmwareDataStoreDescriptor vmDatastore) {
		this.appStatus = appStatus;
		this.vmDatastore = vmDatastore;
	}

	/**
	 * @return the appStatus
	 */
	public AppStatus getAppStatus() {
		return appStatus;
	}

	/**
	 * @param appStatus
	 *            the appStatus to set
	 */
	public void setAppStatus(AppStatus appStatus) {
		this.appStatus = appStatus;
	}

	/**
	 * @return the vmDatastore
	 */
	public VmwareDataStoreDescriptor getVmDatastore() {
		return vmDatastore;
	}

	/**
	 * @param vmDatastore
	 *            the vmDatastore to set
	 */
	public void setVmDatastore(VmwareDataStoreDescriptor vmDatastore) {
		this.vmDatastore = vmDatastore;
	}

}
