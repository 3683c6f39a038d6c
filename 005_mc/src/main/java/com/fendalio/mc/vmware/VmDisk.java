package com.fendalio.mc.vmware;

import java.io.Serializable;

/**
 * Class assembles disk information about a VM
 */
public class VmDisk implements Cloneable, Serializable {
	private long capacityInKb;
	private String vmdkFilename;
	private String vmdkBaseFile;
	private String vmdkBaseDatastore;
	/**
	 * Starts at -1, so -1 means no ordinal has been assigned yet.
	 */
	private int ordinal = -1;          // 1 based index
	private int srcOrdinal = -1;       // 0 based index for use by RT to identify disk to source ds mapping.
	private String vmdkDatastore;
	private String vmdkDatastoreUrl;  	
	private String label;
	private String key;
	private boolean canBackup = true;
	private String compatibilityMode;
	private String diskMode;
    private String fileBackingClass;
	/**
	 * Separate from canBackup: getOverallCanBackup() needs canBackup true and skipped false.
	 */
	private boolean skipped = false; // disk will not participate in backup/restore operations
	private boolean thinProvisioned = false;
	private boolean skippedInSnapview = false;
	private boolean belongsToVm = true; //disk belongs to vm or pointed to disk in snapview
	private String moRefId;
	private boolean addedAsNew = false;
	
    /**
     * Empty constructor
     */
	public VmDisk() {
		// NO-OP
	}
	
	/**
	 * Copies every field except moRefId, which stays null in the copy. Unlike clone(), this copies
	 * the raw base file and base datastore fields, so an unset base stays unset here.
	 */
	public VmDisk(VmDisk aDisk) {
		this.capacityInKb = aDisk.capacityInKb;
		this.vmdkFilename = aDisk.vmdkFilename;
		this.vmdkBaseFile = aDisk.vmdkBaseFile;
		this.ordinal = aDisk.ordinal;
		this.srcOrdinal = aDisk.srcOrdinal;
		this.vmdkDatastore = aDisk.vmdkDatastore;
		this.vmdkBaseDatastore = aDisk.vmdkBaseDatastore;
		this.vmdkDatastoreUrl = aDisk.vmdkDatastoreUrl;
		this.label = aDisk.label;
		this.key = aDisk.key;
		this.canBackup = aDisk.canBackup;
		this.compatibilityMode = aDisk.compatibilityMode;
		this.diskMode = aDisk.diskMode;
		this.fileBackingClass = aDisk.fileBackingClass;
		this.skipped = aDisk.skipped;
		this.skippedInSnapview = aDisk.skippedInSnapview;
		this.thinProvisioned = aDisk.thinProvisioned;
		this.addedAsNew = aDisk.addedAsNew;
		this.belongsToVm = aDisk.belongsToVm;
	}

	/**
     * Sets the disk capacity in KB
     * 
     * @param capacityInKb long value
     */
    public void setCapacityInKb(long capacityInKb) {
		this.capacityInKb = capacityInKb;
	}

    /**
     * Gets the disk capacity in KB
     * 
     * @return long value
     */
    public long getCapacityInKb() {
        return capacityInKb;
    }

    /**
     * Sets the disk ordinal value
     * 
     * @param ordinal a disk's ordinal value
     */
    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }
    
    /**
     * Gets the disk ordinal value
     * 
     * @return int value
     */
    public int getOrdinal() {
        return ordinal;
    }

    /**
     * Sets the disk source ordinal value
     * 
     * @param srcOrdinal a disk's source ordinal value
     */
    public void setSrcOrdinal(int srcOrdinal) {
        this.srcOrdinal = srcOrdinal;
    }
    
    /**
     * Gets the disk source ordinal value
     * 
     * @return int value
     */
    public int getSrcOrdinal() {
        return srcOrdinal;
    }

    /**
     * Sets the disk vmdk filename
     * 
     * @param vmdkFilename a disk's vmdk filename
     */
	public void setVmdkFilename(String vmdkFilename) {
		this.vmdkFilename = vmdkFilename;
	}

	/**
     * Gets the disk vmdk filename
     * 
     * @return java.lang.String value representing a vmdk filename
     */
    public String getVmdkFilename() {
		return vmdkFilename;
	}

    /**
	 * Supports VMs with linked clones: the disk chain of a linked clone includes vmdk files
	 * from base disks. getVmdkFilename() returns the actual vmdk file in the disk chain, while
	 * this holds the path of the base vmdk file.
	 * 
	 * If no base file is set, getVmdkBaseFile() returns the vmdk filename.
	 */
    public void setVmdkBaseFile(String vmdkBaseFile) {
    	this.vmdkBaseFile = vmdkBaseFile;
	}
    
    /**
     * A null or empty base file falls back to vmdkFilename, so this returns null only when both
     * are unset.
     */
    public String getVmdkBaseFile() {
    	if (this.vmdkBaseFile == null || this.vmdkBaseFile.length() == 0) {
    		return this.vmdkFilename;
    	}
		return vmdkBaseFile;
	}

    /**
	 * Set the datastore name of the vmdk file.
	 * @param vmdkDatastore
	 */
	public void setVmdkDatastore(String vmdkDatastore) {
		this.vmdkDatastore = vmdkDatastore;
	}
	public String getVmdkDatastore() {
		return vmdkDatastore;
	}

	/**
	 * Set the datastore name of the vmdk base file. See vmdkBaseFile.
	 * 
	 * A linked clone could be on a different datastore than the base disk.
	 * If no base datastore is set, getVmdkBaseDatastore() returns the vmdk datastore.
	 * @param vmdkBaseDatastore
	 */
	public void setVmdkBaseDatastore(String vmdkBaseDatastore) {
		this.vmdkBaseDatastore = vmdkBaseDatastore;
	}
	/**
	 * Same fallback as getVmdkBaseFile(): a null or empty base datastore yields vmdkDatastore.
	 */
	public String getVmdkBaseDatastore() {
	 	if (null != this.vmdkBaseDatastore && !this.vmdkBaseDatastore.isEmpty())
		return vmdkBaseDatastore;
		else
		return vmdkDatastore;
	}

	/**
     * Sets the disk's datastore url.  This is just prefix (from vCenter) to the name of the data store.
     * This value can be empty or exception cases.
     * 
     * @param vmdkDatastoreUrl
     */
    public void setVmdkDatastoreUrl(String vmdkDatastoreUrl) {
        this.vmdkDatastoreUrl = vmdkDatastoreUrl;
    }

    /**
     * Gets the disk's datastore url
     * see setVmdkDatastoreUrl() for details
     * @return java.lang.String datastore url
     */
    public String getVmdkDatastoreUrl() {
        return vmdkDatastoreUrl;
    }

    /**
     * Does this disk belong to VM or snapview?
     */
    public boolean getBelongsToVm() {
        return belongsToVm;
    }
    public void setBelongsToVm(boolean belongsToVm) {
        this.belongsToVm = belongsToVm;
    }
    
    /**
     * Copies the disk through its accessors, so the base file and base datastore
     * are filled with their fallback values when unset.
     */
    @Override
    public VmDisk clone() throws CloneNotSupportedException {

        // Built through the getters, so a copy of a disk with no base file gets vmdkFilename as
        // its explicit base file. moRefId is not copied.
        VmDisk vmDisk = new VmDisk();
    
        vmDisk.setCapacityInKb(getCapacityInKb());
        vmDisk.setOrdinal(getOrdinal());
        vmDisk.setSrcOrdinal(getSrcOrdinal());
        vmDisk.setVmdkFilename(getVmdkFilename());
        vmDisk.setVmdkBaseFile(getVmdkBaseFile());
        vmDisk.setVmdkDatastore(getVmdkDatastore());
        vmDisk.setVmdkBaseDatastore(getVmdkBaseDatastore());
        vmDisk.setVmdkDatastoreUrl(getVmdkDatastoreUrl());  // could be null and that's ok
        vmDisk.setLabel(getLabel());
        vmDisk.setKey(getKey());
        vmDisk.setCanBackup(getCanBackup());
        vmDisk.setCompatibilityMode(getCompatibilityMode());
        vmDisk.setDiskMode(getDiskMode());
        vmDisk.setFileBackingClass(getFileBackingClass());
        vmDisk.setSkipped(isSkipped());
        vmDisk.setSkippedInSnapview(getSkippedInSnapview());
        vmDisk.setThinProvisioned(getThinProvisioned());
        vmDisk.setAddedAsNew(isAddedAsNew());
        vmDisk.setBelongsToVm(getBelongsToVm());
    
        return vmDisk;
    }
   
    public void setLabel(String label) {
    	this.label = label;
    }
    
    public String getLabel() {
    	return label;
    }
    
    public void setKey(String key) {
    	this.key = key;
    }
    
    public String getKey() {
    	return key;
    }
  
    public void setCanBackup(boolean canBackup) {
    	this.canBackup = canBackup;
    }
  
    public boolean getCanBackup() {
    	return canBackup;
    }
    
    public void setCompatibilityMode(String compatibilityMode) {
    	this.compatibilityMode = compatibilityMode;
    }
 
    public String getCompatibilityMode() {
    	return compatibilityMode;
    }
    
    public void setDiskMode(String diskMode) {
    	this.diskMode = diskMode;
    }
    
    public String getDiskMode() {
    	return diskMode;
    }
    
    public void setFileBackingClass(String fileBackingClass) {
    	this.fileBackingClass = fileBackingClass;
    }
    
    public String getFileBackingClass() {
    	return this.fileBackingClass;
    }
    
    public String getDisplayNameForDiskLevel() {
        String vdLabel = getLabel();
        String vdFileName = getVmdkBaseFile();
        return vdLabel + " - " + vdFileName;
    }
    
    /**
     * Due to the complex nature of disk selection for a vm via the user GUI, there is a dual meaning for {@link canBackup}
     * which I've decided to overload here with another member {@link skipped}.  The {@link canBackup} flag is used to indicate
     * that the user is not allowed to backup the value represented by this VmDisk; e.g., independent persistent disks,
     * disk modes other than persistent or independent_persistent, etc... {@link skipped} on the other hand indicates whether
     * the user wishes to use this disk in image level operations (backup, restore browse)
     */
    public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}
	
	/**
	 * True only when the disk may be backed up and the user has not excluded it.
	 */
	public boolean getOverallCanBackup() {
	    return this.getCanBackup() && !this.isSkipped();
    }

	/**
	 * Is this a thin-provisioned disk? -- i.e., does the actual disk consumed space track with the size of the data inside
     * the disk or does it match a pre-defined disk size?
	 */
	public void setThinProvisioned(boolean thinProvisioned) {
		this.thinProvisioned = thinProvisioned;
	}
	public boolean getThinProvisioned() {
		return thinProvisioned;
	}

	public boolean getSkippedInSnapview() {
		return skippedInSnapview;
	}

	public void setSkippedInSnapview(boolean skippedInSnapview) {
		this.skippedInSnapview = skippedInSnapview;
	}

	public void setMorRefId(String moRefId) {
		this.moRefId = moRefId;
	}
	public String getMorRefId() {
		return moRefId;
	}

    public void setAddedAsNew(boolean addAsNew) {
        this.addedAsNew = addAsNew;
    }

    public boolean isAddedAsNew() {
        return addedAsNew;
    }
}
