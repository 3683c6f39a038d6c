/*
 * Carries the parameters of one virtual machine service request. The vcCid, command, target and
 * proxy identifiers go to VmwareServiceRequest. This class adds where the VM lives (datacenter,
 * datastore, folder, folder path, resource pool, host), its VMX path and disk map, the raw VMX and
 * NVRAM file contents, a snapshot name and description, and power-on and template flags. The
 * constructor fills only the datacenter, datastore, VM name, VMX path, disk map and the two
 * buffers. Every other field keeps its default (null or false) until its setter is called.
 */
package com.fendalio.mc.vmware;

import java.util.HashMap;

public class VirtualMachineServiceRequest 
extends VmwareServiceRequest 
{
	protected String                   dataCenterName;
	protected String                   dataStoreName;	
	protected String                   vmName;
	protected String                   folder;
	protected String                   folderPath;
	protected String                   resourcePool;
	protected String                   vmxFilePath;
	/**
	 * The map passed in is stored as is, not copied, so later changes the caller makes to it show
	 * up in this request, and the reverse.
	 */
	protected HashMap<String,VmDisk>   diskConfig;
	/**
	 * Both buffers are kept and returned by reference, without a copy.
	 */
	protected byte[]                   vmxFileBuf;
	protected byte[]                   nvramFileBuf;
	protected String                   snapName;
	protected String                   snapDesc;
	protected String				   hostName;
	/**
	 * Defaults to false, so power-on is suppressed only after setSuppressPowerOn(true).
	 */
	protected boolean                  suppressPowerOn ;
	protected boolean                  template = false;

	public VirtualMachineServiceRequest(
			    final String vcCid, 
			    final VmwareServiceRequestEnum reqCmd, 
			    final String targetCid, 
			    final String targetInstanceUuid, 
			    final String proxyCid, 
			    final String dcName, 
			    final String dsName,
			    final String vmName,
			    final String vmxPath,
			    final HashMap<String,VmDisk> diskConfig,
			    final byte[] vmxFileBuf,
			    final byte[] nvramFileBuf )
	{
		// The first five arguments belong to the base request; the rest are kept in this class.
		super(vcCid, reqCmd, targetCid, targetInstanceUuid, proxyCid);
		
		this.dataCenterName = dcName;
		this.dataStoreName = dsName;
		this.vmName = vmName;
		this.vmxFilePath = vmxPath;
		this.diskConfig = diskConfig;
		this.vmxFileBuf = vmxFileBuf;
		this.nvramFileBuf = nvramFileBuf;

	}


	public String getDataCenterName() {
		return dataCenterName;
	}


	public void setDataCenterName(String dataCenterName) {
		this.dataCenterName = dataCenterName;
	}


	public String getDataStoreName() {
		return dataStoreName;
	}


	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}


	public String getVmName() {
		return vmName;
	}


	public void setVmName(String vmName) {
		this.vmName = vmName;
	}

	public String getVmxFilePath() {
		return vmxFilePath;
	}

	public HashMap<String, VmDisk> getDiskConfig() {
		return diskConfig;
	}


	public void setDiskConfig(HashMap<String, VmDisk> diskConfig) {
		this.diskConfig = diskConfig;
	}


	public void setVmxFilePath(String vmxFilePath) {
		this.vmxFilePath = vmxFilePath;
	}

	/**
	 * Returns the same array the request holds, so writing into it changes the request's VMX
	 * contents.
	 */
	public byte[] getVmxFileBuf() {
		return vmxFileBuf;
	}

	public void setVmxFileBuf(byte[] vmxFileBuf) {
		this.vmxFileBuf = vmxFileBuf;
	}

	public byte[] getNvramFileBuf() {
		return nvramFileBuf;
	}

	public void setNvramFileBuf(byte[] nvramFileBuf) {
		this.nvramFileBuf = nvramFileBuf;
	}


	/**
	 * The snapshot accessors use snapName and snapDesc, which the constructor never sets, so both
	 * read null until their setters run.
	 */
	public String getSnapshotName() {
		return snapName;
	}


	public void setSnapshotName(String snapName) {
		this.snapName = snapName;
	}


	public String getSnapshotDescription() {
		return snapDesc;
	}


	public void setSnapshotDescription(String snapDesc) {
		this.snapDesc = snapDesc;
	}


	public String getHostName() {
		return hostName;
	}

	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getResourcePool() {
		return resourcePool;
	}

	
	public void setResourcePool(String pool) {
		this.resourcePool = pool;
	}

	public String getFolderPath() {
    return folderPath;
  }

  public void setFolderPath(String folderPath) {
    this.folderPath = folderPath;
  }

  public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return this.folder;
	}
   public boolean getSuppressPowerOn() {
        return suppressPowerOn;
    }
    
    public void setSuppressPowerOn(boolean b) {
        suppressPowerOn = b;
    }
    
    /**
     * Named get rather than is; returns false unless setTemplate(true) has been called.
     */
    public boolean getTemplate() {
    	return template;
    }
    
    public void setTemplate(boolean ble) {
    	template = ble;
    }
}
