/*
 * Holds the properties of one vSphere inventory object, either a virtual machine or a container
 * such as a host, cluster, folder, datacenter, resource pool or vApp, as a mutable descriptor.
 * Instances are filled through setters, or built from a VmRestoreConfigDescriptor whose disks are
 * cloned one by one; clone() makes a similar copy by setter calls. Some values are derived on read
 * rather than stored: the powered-on flag from powerState, the datastore name from the vmx path,
 * and an instance UUID made up for non-VM objects. Disks are kept in an ordered list and device
 * controllers in a TreeMap keyed by the device key as a string.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Location fields such as ref, folder, esxServer, datacenter, parent, parentFolder and parentVApp
 * come from VirtualMachineDescriptor; this class adds guest, hardware, disk and controller
 * details.
 */
public class VmwareMorDescriptor extends VirtualMachineDescriptor implements Cloneable
{
	
	/**
	 * Type names that type may hold; isVm() compares type against its own "VirtualMachine"
	 * literal, not against this field.
	 */
	public static String TYPE_VIRTUAL_MACHINE = "VirtualMachine" ;
	public static String TYPE_CLUSTER_COMPUTER_RESOURCE = "ClusterComputeResource" ;
	public static String TYPE_FOLDER = "Folder" ;
	public static String TYPE_COMPUTER_RESOURCE = "ComputeResource" ;
	public static String TYPE_DATACENTER = "Datacenter" ;
	public static String TYPE_HOST_SYSTEM = "HostSystem" ;
	public static String TYPE_RESOURCE_POOL = "ResourcePool" ;
    public static String TYPE_VAPP = "VirtualApp" ;
    public static String TYPE_VIRTUAL_CENTER = "vCenter";
    public static String TYPE_DISCOVERIED_FOLDER = "DiscoveriedFolder";
	
	protected String name;
	protected String type;
	protected boolean template = false;
	protected String version;
	protected String instanceUuid;
	protected String uuid;
	protected boolean visited;
	protected String vcHost;
	protected String vmxPathName;
	protected boolean changeTrackingEnabled;
	protected int numCpus;
	protected int numEthernetCards;
	/**
	 * Starts empty, so getNumDisks() is 0 until disks are added; setDisks() replaces this
	 * reference rather than copying into it.
	 */
	protected ArrayList<VmDisk> disks = new ArrayList<VmDisk>();
	protected boolean poweredOn;
	protected String powerState;
	protected boolean inMaintenanceMode;
	protected int memoryMb;
	protected String guestId;
	protected String guestFullName;
	protected String guestHostname;
	protected String guestToolsVersionStatus;
	protected String guestToolsVersion;
	protected String guestIpAddress;
	protected String guestOs;
	protected ProtectedEnum vmProtected;
	protected String guestBackupDomain;
	protected String vmxContent;
	protected String nvramContent;
	protected boolean isProxy;
	protected boolean renderDisabled;
	protected String whyRenderDisabled;
	/**
	 * Defaults to 0 and is only changed through setFaultToleranceRole.
	 */
	protected int faultToleranceRole = 0;
	protected ArrayList<String> nicIpAddresses;
	protected String vmFolderName;
	protected String hostFolderName;
	protected String datastore;
	protected boolean isUserSpecifiedFolder;
	private boolean configFilesSelected = false;
	private boolean asNewDisk;
	/**
	 * Keyed by the controller's device key turned into a decimal string, so ordering is by text:
	 * key "100" sorts before key "2".
	 */
	private TreeMap<String, VmwareVirtualDeviceNode> deviceControllers = new TreeMap<>();
	/**
	 * Used by getInstanceUuid() as the prefix of the identifier it builds for non-VM objects.
	 */
	protected String vcUuid;
	
	public VmwareMorDescriptor()
	{
		super();
	}
	
	
	/**
	 * Copies the restore settings field by field; type, uuid, powerState and the controllers are
	 * not taken from desc, so they keep their defaults until set.
	 */
	public VmwareMorDescriptor(VmRestoreConfigDescriptor desc)
	{
	
		super();
		
		setName(desc.getName());
		setEsxServer(desc.getEsxServer());
		setDatacenter(desc.getDatacenter());
		setGuestFullName(desc.getGuestFullName());
		setGuestOs(desc.getGuestOs());
		setGuestId(desc.getGuestId());
		setNumCpus(desc.getNumCpus());
		setMemoryMb(desc.getMemoryMb());
		setNumEthernetCards(desc.getNumEthernetCards());		
		setVmxContent(desc.getVmxContent());
		setNvramContent(desc.getNvramContent());
		setVmxPathName(desc.getVmxPathName());
		setInstanceUuid(desc.getInstanceUuid());
		setVcHost(desc.getVcHost());
		setRef(desc.getRef());
		setFolder(desc.getFolder());
		setTemplate(desc.getTemplate());
		setVersion(desc.getVersion());
		setChangeTrackingEnabled(desc.getChangeTrackingEnabled());
		setConfigFilesSelected(desc.isConfigFilesSelected());
		
		// Each disk is cloned so later changes to this descriptor's disks do not reach the ones
		// held by desc.
		int nDisks = desc.getNumDisks();		
		ArrayList<VmDisk> disks = new ArrayList<VmDisk>(nDisks);
		try 
		{
			for (int i = 0; i < nDisks; i++)
				disks.add(i, desc.getDisk(i).clone());
			setDisks(disks);
		}
		catch (CloneNotSupportedException e) 
		{
			// On a clone failure setDisks is never called, so the partly filled list is dropped
			// and disks stays the empty list from the field initializer.
			e.printStackTrace(System.err);
		}
	}


    public String getType()
    {
        return(this.type);
    }
    public void setType(String s)
    {
        this.type = s;
        return;
    }
    
    
    public String getGuestHostname()
    {
       return(this.guestHostname);
    }
    public void setGuestHostname(String s)
    {
        this.guestHostname = s;
        return;
    }
    
    public String getName()
    {
    	return(this.name);
    }
    public void setName(String s)
    {
    	this.name = s;
    	return;
    }

    /**
     * Same field as getName()/setName(); both pairs read and write name.
     */
    public String getVmName()
    {
    	return(this.name);
    }
    public void setVmName(String s)
    {
    	this.name = s;
    	return;
    }
    
    /**
     * A null type counts as not a VM, and the match is exact and case-sensitive.
     */
    public boolean isVm()
    {
        if(null != this.type)
        {
            return( this.type.equals("VirtualMachine") );
        } else
        {
            return( false );
        }
    }
    public void setVisited(boolean b)
    {
    	this.visited = b;
    }
    public boolean getVisited()
    {
    	return(this.visited);
    }
    
    /**
     * Builds a one-line text of the identifying fields; null values appear as the text "null"
     * through string concatenation.
     */
    public String getProperties()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append("type: " + this.type);
        buf.append(" name: " + this.name);
        buf.append(" parent: " + this.parent);
        buf.append(" parentFolder: " + this.parentFolder);
        buf.append(" instanceUuid: " + this.instanceUuid);
        
        return(buf.toString());
    }
    
    public void setTemplate(boolean b)
    {
        this.template = b;
        return;
    }
    
    public boolean isTemplate()
    {
        return(this.template);
    }
	
	public boolean getTemplate()
	{
		return(this.template);
	}

    public void setVcHost(String s)
    {
    	vcHost = s;
    	return;
    }   
    public String getVcHost()
    {
    	return(this.vcHost);
    }    

    public String getVmxPathName()
    {
        return(vmxPathName);
    }
    
    public String getVmxPathDomain()
    {
    	// Passes the vmx path to PolicyIdentifier.extractDomainFromFqName; the result is whatever
    	// that helper gives for vmxPathName, including when it is null.
    	return(PolicyIdentifier.extractDomainFromFqName(vmxPathName));
    }
    
    public void setVmxPathName(String s)
    {
        vmxPathName = s;
        return;
    }

    
    public void setGuestId(String s)
    {
    	guestId = s;
    	return;
    }
    public void setGuestFullName(String s)
    {    
    	guestFullName = s;
    	return;
    }    

    
    public String getGuestId()
    {
    	return(guestId);
    }
    public String getGuestFullName()
    {  
    	return(guestFullName);
    }
    
    public void setNumCpus(int i)
    {
        numCpus = i;
        return;
    }
        
    public int getNumCpus()
    {
        return(numCpus);
    }
    
    /**
     * Counts the current disk list, which addDisk and setDisks change.
     */
    public int getNumDisks()
    {
        return(disks.size());
    }
    
    /**
     * Uses ArrayList.get, so an index outside 0 to getNumDisks()-1 throws
     * IndexOutOfBoundsException.
     */
    public VmDisk getDisk(int i)
    {
        return(disks.get(i));
    }
    

    public boolean getPoweredOn()
    {   
        // This depends on powerState, so makes sure the string is not null
        //
        if(null != this.powerState)
        {
            // Only the exact text "poweredOn" yields true; any other state such as "poweredOff" or
            // "suspended" yields false.
            return(this.powerState.equals("poweredOn"));
        } else
        {
            return(false);
        }
    }
    public void setPowerState(String s)
    {
        this.powerState = s;
        return;
    }    
    public String getPowerState()
    {
        return(this.powerState);
    } 
    
    public void setMemoryMb(int b)
    {
        memoryMb = b;
        return;
    }
        
    public int getMemoryMb()
    {
        return(memoryMb);
    }
    
    
    public String getGuestIpAddress()
    {
       return( guestIpAddress );
    }
    public void setGuestIpAddress(String s)
    {
       guestIpAddress = s;
       return;
    }

    
    public String getGuestOs()
    {
       return(guestOs);
    }
    public void setGuestOs(String s)
    {
       guestOs = s;
       return;
    }    
    
    public void setVmProtected(ProtectedEnum e)
    {
        this.vmProtected = e;
        return;
    }    
    public ProtectedEnum getVmProtected()
    {
        return(vmProtected);
    }
    
    public String getGuestBackupDomain()
    {
    	return(guestBackupDomain);
    }
    
    public void setGuestBackupDomain(String s)
    {
    	guestBackupDomain = s;
    	return;
    }    
    
    public void setInstanceUuid(String s)
    {
    	this.instanceUuid = s;
    	return;
    }    
    public String getInstanceUuid()
    {
        // For a non-VM object with no instance UUID, one is built and stored on first read: vcUuid
        // "abc" and ref "host-12" give "abc/host-12"; a null vcUuid becomes the text "null". VMs
        // return the field unchanged, possibly null.
        if (this.instanceUuid == null && !isVm()) {
            setInstanceUuid(getVcUuid() + "/" + getRef());
        }
        return(this.instanceUuid);
    }    

    public void setNumEthernetCards(int i)
    {
    	this.numEthernetCards = i;
    	return;
    }    
    
    public int getNumEthernetCards()
    {
       return(numEthernetCards);
    }

    public void setGuestToolsVersionStatus(String s)
    {
        guestToolsVersionStatus = s;
        return;
    }
    
    public String getGuestToolsVersionStatus()
    {
        return(guestToolsVersionStatus);
    }

    public void setGuestToolsVersion(String s)
    {
        guestToolsVersion = s;
        return;
    }
    
    public String getGuestToolsVersion()
    {
        return(guestToolsVersion);
    }

    
    public void setChangeTrackingEnabled(boolean i)
    {
        this.changeTrackingEnabled = i;
        return;
    }
    public boolean getChangeTrackingEnabled()
    {
        return(this.changeTrackingEnabled);
    }
    
    

    public void addDisk(VmDisk d)
    {
        disks.add(d);
        return;
    }
    
    /**
     * Returns the live list, so changes by the caller change this descriptor's disks.
     */
    public ArrayList<VmDisk> getDisks()
    {
    	return(disks);
    }
    
    /**
     * Stores the caller's list itself; later changes to that list show up here.
     */
    public void setDisks(ArrayList<VmDisk> vmDisks)
    {
    	disks = vmDisks;
    }    
    
    
    @Override
    public String toString()
    {
        // Reads the field directly, so unlike getInstanceUuid() it never builds an identifier;
        // with no instance UUID it falls back to name, which may be null.
        if(null != instanceUuid)
        {
            return(instanceUuid);
        } else
        {
            return(name);
        }
    }
    
    public void setVmxContent(String s)
    {
    	vmxContent = s;
    	return;
    }
    public String getVmxContent()
    {
    	return(this.vmxContent);
    }

    public boolean getIsProxy()
    {
        return(this.isProxy);
    }
    public void setIsProxy(boolean b)
    {   
        this.isProxy = b;
    }
    
    public boolean getRenderDisabled()
    {
        return(this.renderDisabled);
    }

    public void setRenderDisabled(boolean b)
    {   
        this.renderDisabled = b;   
    }
    
    public void setNvramContent(String s)
    {
    	nvramContent = s;
    	return;
    }
    public String getNvramContent()
    {
    	return(this.nvramContent);
    }
    
    public void setFaultToleranceRole(int i)
    {
    	this.faultToleranceRole = i;
    }
    public int getFaultToleranceRole()
    {
    	return(this.faultToleranceRole);
    }
    
    public void setVersion(String s)
    {
    	this.version = s;
    	return;
    }
    public String getVersion()
    {
    	return(this.version);
    }
    
    public String getWhyRenderDisabled()
    {
    	return(this.whyRenderDisabled);
    }

    public void setWhyRenderDisabled(String whyRenderDisabled)
    {
    	this.whyRenderDisabled = whyRenderDisabled;
    }
   
    
    /**
     * Linear search for the first disk whose base file equals the argument; returns 0 when none
     * matches.
     */
    public long getDiskCapacity(String vmdkBaseFile)
    {
    	int i;
    	long capacity = 0; 
    	
    	for (i = 0; i< disks.size(); i++)
    		if (disks.get(i).getVmdkBaseFile().equals(vmdkBaseFile))
    		{
    			// Converts KB to bytes; the 1024L literal makes the product long, so 2048 KB gives
    			// 2097152.
    			capacity = disks.get(i).getCapacityInKb()*1024L;
    			break;
    		}    	

    	return(capacity); 
    }

    public void setGuestNicIpAddresses(ArrayList<String> ipAddresses)
    {
    	this.nicIpAddresses = ipAddresses;
    	return;
    }

    public ArrayList<String> getGuestNicIpAddresses()
    {   	
    	return(this.nicIpAddresses);
    }
   
    public void setVmFolderName(String name)
	{
		this.vmFolderName = name;
	}

	public String getVmFolderName()
	{
		return vmFolderName;
	}
	
  public void setHostFolderName(String name)
	{
		this.hostFolderName = name;
	}

	public String getHostFolderName()
	{
		return hostFolderName;
	}
	
	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String getUuid() {
		return uuid;
	}	
    
	public boolean getIsUserSpecifiedFolder()
    {
        return(this.isUserSpecifiedFolder);
    }

    public void setIsUserSpecifiedFolder(boolean b)
    {   
        this.isUserSpecifiedFolder = b;
    }

    public String getParentVApp() {
        return parentVApp;
    }

    public void setParentVApp(String s) {
        this.parentVApp = s;
    }
	public boolean isConfigFilesSelected() {
		return configFilesSelected;
	}

	public void setConfigFilesSelected(boolean isConfigFilesSelected) {
		this.configFilesSelected = isConfigFilesSelected;
	}
	
	public String getDataStoreName()
	{
	    // A null or empty path has no datastore part.
	    if (vmxPathName == null || vmxPathName.length() < 1)
	    {
	        return null;
	    }
	    
	    // Uses the first '[' and first ']' in the path, as in "[ds1] vm/vm.vmx", which gives
	    // "ds1".
	    int idxLB = vmxPathName.indexOf("[");
	    int idxRB = vmxPathName.indexOf("]");
	    
	    if (idxLB >= 0 && idxRB >= 0)
	    {
	        // Takes the text strictly between the brackets, so "[] x.vmx" yields the empty string
	        // rather than null.
	        return vmxPathName.substring(idxLB + 1, idxRB);
	    }
	    else
	    {
	        // A path lacking either bracket gives null.
	        return null;
	    }
	}
	
	public boolean isHLE()
	{
		// True when type equals the display value of any of the eight listed HleClientTypeEnum
		// constants; unlike isVm(), type must be non-null here.
		return getType().equals(HleClientTypeEnum.HLE_DATACENTER.getDisplayValue()) || getType().equals(HleClientTypeEnum.HLE_DATASTORE.getDisplayValue())
		|| getType().equals(HleClientTypeEnum.HLE_HOST_SYSTEM.getDisplayValue()) || getType().equals(HleClientTypeEnum.HLE_RESOURCE_POOL.getDisplayValue())
		|| getType().equals(HleClientTypeEnum.HLE_FOLDER.getDisplayValue())
        || getType().equals(HleClientTypeEnum.HLE_DISCOVERIED_FOLDER.getDisplayValue())
        || getType().equals(HleClientTypeEnum.HLE_VAPP.getDisplayValue())
		|| getType().equals(HleClientTypeEnum.HLE_CLUSTER_COMPUTER_RESOURCE.getDisplayValue());
	}
	
	/**
	 * @return the inMaintenanceMode
	 */
	public boolean isInMaintenanceMode() 
	{
		return inMaintenanceMode;
	}

	/**
	 * @param inMaintenanceMode the inMaintenanceMode to set
	 */
	public void setInMaintenanceMode(boolean inMaintenanceMode) 
	{
		this.inMaintenanceMode = inMaintenanceMode;
	}

	/**
	 * Return a copy of this object while all its Disks are copied also.
	 */
	@Override
	protected VmwareMorDescriptor clone() throws CloneNotSupportedException {
		// Builds a new object through setters instead of super.clone(), so only the fields passed
		// below reach the copy; others, such as guestHostname, disks' controllers map and guest
		// tools values, keep their defaults.
		VmwareMorDescriptor newObj = new VmwareMorDescriptor();
		newObj.setName(getName());
		newObj.setType(getType());
		newObj.setUuid(getUuid());
		newObj.setPowerState(getPowerState());
		newObj.setEsxServer(getEsxServer());
		newObj.setDatacenter(getDatacenter());
		newObj.setGuestFullName(getGuestFullName());
		newObj.setGuestOs(getGuestOs());
		newObj.setGuestId(getGuestId());
		newObj.setNumCpus(getNumCpus());
		newObj.setMemoryMb(getMemoryMb());
		newObj.setNumEthernetCards(getNumEthernetCards());
		newObj.setVmxContent(getVmxContent());
		newObj.setNvramContent(getNvramContent());
		newObj.setVmxPathName(getVmxPathName());
		// Calling getInstanceUuid() here can also store a built identifier on this original object
		// when it is not a VM and had none.
		newObj.setInstanceUuid(getInstanceUuid());
		newObj.setVcHost(getVcHost());
		newObj.setRef(getRef());
		newObj.setFolder(getFolder());
		newObj.setTemplate(getTemplate());
		newObj.setVersion(getVersion());
		newObj.setChangeTrackingEnabled(getChangeTrackingEnabled());
		newObj.setConfigFilesSelected(isConfigFilesSelected());
		 
		// These values are copied in addition to the ones the restore-config constructor copies.
		newObj.setDatastore(getDatastore());
		newObj.setVcCID(getVcCID());
		newObj.setVcUuid(getVcUuid());
		newObj.setEsxServerRef(getEsxServerRef());
		newObj.setCID(getCID());
		
		//Disk
		int nDisks = getNumDisks();		
		// Each disk is cloned so the copy and the original do not share VmDisk objects.
		ArrayList<VmDisk> disks = new ArrayList<VmDisk>(nDisks);
		try 
		{
			for (int i = 0; i < nDisks; i++)
				disks.add(i, getDisk(i).clone());
			newObj.setDisks(disks);
		}
		catch (CloneNotSupportedException e) 
		{
			// On failure the copy keeps its empty disk list, and cloning still continues and
			// returns the object.
			e.printStackTrace(System.err);
		}
		// asNewDisk is copied after the disks, whether or not disk cloning succeeded.
		newObj.setAsNewDisk(this.isAsNewDisk());
		return newObj;
	}

	/**
	 * @param datastore the datastore to set
	 */
	public void setDatastore(String datastore) {
		this.datastore = datastore;
	}
	/**
	 * @return the datastore
	 */
	public String getDatastore() {
		return datastore;
	}
	
    public void addVirtualDeviceController(VmwareVirtualDeviceNode node)
    {
         // A node with the same device key as an existing one replaces it.
         deviceControllers.put(node.getDeviceKey() + "", node);
    }
    
    public void setVirtualDeviceControllers(TreeMap<String, VmwareVirtualDeviceNode> controllers)
    {
        // Clears and refills the existing map rather than keeping the caller's map, so later
        // changes to the argument are not seen here.
        this.deviceControllers.clear();
        this.deviceControllers.putAll(controllers);
    }
    
    public TreeMap<String, VmwareVirtualDeviceNode> getVirtualDeviceControllers()
    {
        // Returns the live map, so callers can change the controllers held here.
        return deviceControllers;
    }
    
    public void removeVirtualDeviceController(int key)
    {
        // Turns the int key into the same decimal string used by addVirtualDeviceController; a
        // missing key leaves the map unchanged.
        deviceControllers.remove(key + "");
    }

    public void setAsNewDisk(boolean asNewDisk) {
        this.asNewDisk = asNewDisk;        
    }
    
    public boolean isAsNewDisk() {
        return asNewDisk;
    }


    public String getVcUuid()
    {
// May be null, in which case getInstanceUuid() builds an identifier starting with "null/".
return vcUuid;
    }


	public void setVcUuid(String vcUuid) {
		this.vcUuid = vcUuid;
	}
   
}
