package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.HostConfigManager;
import com.vmware.vim25.HostIpConfig;
import com.vmware.vim25.HostNasVolumeSpec;
import com.vmware.vim25.HostNetworkConfig;
import com.vmware.vim25.HostVirtualNicConfig;
import com.vmware.vim25.HostVirtualNicSpec;
import com.vmware.vim25.LocalDatastoreInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NasDatastoreInfo;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VmfsDatastoreInfo;

import java.rmi.RemoteException;

public class VmwareNfsDataStore {
	
	/**
	 * Open connection to VMware VC (local variable pointing to object passed in constructor)
	 */
	private AppUtil _vcConn = null;

	/**
	 * Service Interface
	 */
	private VimPortType _service = null;
	
	/**
	 * Service Utility reference
	 */
	private ServiceUtil _serviceUtil = null;
	
	/**
	 * Service Content
	 */
	private ServiceContent _content = null;
	
	/**
	 * Datastore descriptor
	 */
	private VmwareDataStoreDescriptor datastore = new VmwareDataStoreDescriptor();
	
	/**
	 * Event source class
	 */
	private EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
	
	
    /**
     * Constructor
     * 
     * @param vcConn Connection to VMware VC
     */
    public VmwareNfsDataStore(AppUtil vcConn) {
    	_vcConn = vcConn;
    	_service = _vcConn.getConnection().getService();
    	_content = _vcConn.getConnection().getServiceContent();
    	_serviceUtil = _vcConn.getServiceUtil();
    }
    
    /**
     * Constructor
     * 
     * @param vcConn Connection to VMware VC
     * @param vcCid Virtual Center Connection Id
     * @param vcDomain Virtual Center Domain Name
     */
    public VmwareNfsDataStore(AppUtil vcConn, String vcCid, String vcDomain) {
    	_vcConn = vcConn;
    	_service = _vcConn.getConnection().getService();
    	_content = _vcConn.getConnection().getServiceContent();
    	_serviceUtil = _vcConn.getServiceUtil();
    	
    	// Save the VC info
    	datastore.setVcCid(vcCid);
    	datastore.setVcFQN(vcDomain);
    }
    
    /**
     * Create datastore
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param rServer Remote Server
     * @param rDir Remote Directory
     * @param dsName Datastore Name
     * @return VmGetDatastoreResult holding the status of the create and, if it succeeded, the datastore descriptor
     */
    public VmGetDatastoreResult createNfsDatastore(String dcName, String esxHostName, String rServer, String rDir, String dsName) throws ServiceException {
    	// A new descriptor for each call, holding the VC info given to the constructor
    	VmwareDataStoreDescriptor datastore = new VmwareDataStoreDescriptor();
    	datastore.setVcCid(this.datastore.getVcCid());
    	datastore.setVcFQN(this.datastore.getVcFQN());
    	XMLEventData evData = new XMLEventData();
    	AppStatus retStatus = new AppStatus();
    	retStatus.setSuccessful(false);
    	
    	try {
    		evData.setAttribute("datacenter", dcName);
    		evData.setAttribute("esx server", esxHostName);
    		
    		// Obtain the HostDatastoreSystem Object Reference  
    		ManagedObjectReference hostDatastoreSystemRef = getHostDatastoreSystem(dcName, esxHostName);
    		if (null == hostDatastoreSystemRef) {
    			evData.setAttribute("error", "Failed to get datastore system for host.");
    			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_ADD_DATASTORE, evSrc, evData);
    			retStatus.setEvent(ev);
    			return new VmGetDatastoreResult(retStatus);
    		}
    		
    		// Create the HostNasVolumeSpec
    		HostNasVolumeSpec hostNasVolumeSpec = new HostNasVolumeSpec();
    		hostNasVolumeSpec.setRemoteHost(rServer);
    		hostNasVolumeSpec.setRemotePath(rDir);
    		hostNasVolumeSpec.setLocalPath(dsName);
    		// Mount is always requested read/write; callers have no way to ask for read-only.
    		hostNasVolumeSpec.setAccessMode("readWrite");
    		
    		evData.setAttribute("remote server", rServer);
    		evData.setAttribute("remote directory", rDir);
    		evData.setAttribute("datastore name", dsName);
    		
    		ManagedObjectReference datastoreMor = _service.createNasDatastore(hostDatastoreSystemRef, hostNasVolumeSpec);
    		if (null == datastoreMor) {
    			evData.setAttribute("error", "Failed to create NAS datastore.");
    			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_ADD_DATASTORE, evSrc, evData);
    			retStatus.setEvent(ev);
    			return new VmGetDatastoreResult(retStatus);
    		}
    		
			// A null summary or info is tolerated: the datastore was already created, so the call
			// still counts as successful with the missing fields left unset.
			DatastoreSummary dsSummary = (DatastoreSummary)getObjectProperty(datastoreMor, "summary");
			if (null != dsSummary) {
				datastore.setName(dsSummary.getName());
				datastore.setUrl(dsSummary.getUrl());
				// Multiple host access is a Boolean that can be absent; unboxing it without the
				// check would throw and turn a created datastore into a reported failure.
				if (null != dsSummary.getMultipleHostAccess()) {
					datastore.setMultipleHostAccess(dsSummary.getMultipleHostAccess().booleanValue());
				}
				datastore.setType(dsSummary.getType());
				datastore.setAccessible(dsSummary.isAccessible());
			}
    		
			DatastoreInfo dsInfo = (DatastoreInfo)getObjectProperty(datastoreMor, "info");
			if (null != dsInfo) {
				datastore.setFreeSpaceInBytes(dsInfo.getFreeSpace());
				// Only these three info subtypes are recognised; any other subtype is reported as
				// "Unknown" rather than rejected.
				if (dsInfo instanceof VmfsDatastoreInfo) {
					datastore.setVolumeType("VMFS");
				}
				else if (dsInfo instanceof NasDatastoreInfo) {
					datastore.setVolumeType("NAS");
				}
				else if (dsInfo instanceof LocalDatastoreInfo) {
					datastore.setVolumeType("Local");
				}
				else {
					datastore.setVolumeType("Unknown");
				}
			}
    		
    		// Success is set only after the datastore exists on the host, so any earlier return or
    		// exception leaves the status unsuccessful.
    		retStatus.setSuccessful(true);
			Event ev = new Event(this, EventCodeConstants.VMWARE_ADD_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    		
    	}
    	catch (Exception e) {
    		MCException.logException(e);
			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_ADD_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    	}
    	
    	// Reached both on success and after an exception; after an exception the descriptor may be
    	// partly filled and the status is unsuccessful, so callers must check the status first.
    	return new VmGetDatastoreResult(retStatus, datastore);
    }
    
    /**
     * Create datastore
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param rServer Remote Server
     * @param rDir Remote Directory
     * @param dsName Datastore Name
     * @return ManagedObjectReference of the newly created datastore
     */
    public ManagedObjectReference createNfsDatastoreMoref(String dcName, String esxHostName, String rServer, String rDir, String dsName) {
    	// Unlike createNfsDatastore, failures are not reported as events; a null return covers
    	// missing host, a null reply and any exception alike.
    	ManagedObjectReference datastoreMor = null;
    	
    	try {
    		// Obtain the HostDatastoreSystem Object Reference  
    		ManagedObjectReference hostDatastoreSystemRef = getHostDatastoreSystem(dcName, esxHostName);
    		if (null == hostDatastoreSystemRef) {
    			return null;
    		}
    		
    		// Create the HostNasVolumeSpec
    		HostNasVolumeSpec hostNasVolumeSpec = new HostNasVolumeSpec();
    		hostNasVolumeSpec.setRemoteHost(rServer);
    		hostNasVolumeSpec.setRemotePath(rDir);
    		hostNasVolumeSpec.setLocalPath(dsName);
    		hostNasVolumeSpec.setAccessMode("readWrite");
    		
    		datastoreMor = _service.createNasDatastore(hostDatastoreSystemRef, hostNasVolumeSpec);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return datastoreMor;
    }
    
    /**
     * Check if datastore exists
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param dsName Datastore Name
     * @return true if the datastore exists; false if it does not exist or an error occurs
     */
    public boolean nfsDatastoreExists(String dcName, String esxHostName, String dsName) throws ServiceException {
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		// A null or empty datacenter name means search every datacenter; a named datacenter
    		// that cannot be found ends the check with false instead of falling back to a global
    		// search.
    		if (null != dcName && 0 < dcName.length()) {
    			datacenterRef = getDataCenter(dcName);
    			if (null == datacenterRef) {
    				return false;
    			}
    		}
    		
    		// Obtain the HostDatastoreSystem Object Reference  
    		ManagedObjectReference hostDatastoreSystemRef = getHostDatastoreSystem(datacenterRef, esxHostName);
    		if (null == hostDatastoreSystemRef) {
    			return false;
    		}
    		
    		// Get the datastore
    		ManagedObjectReference datastoreRef = getDatastore(hostDatastoreSystemRef, dsName);
    		if (null != datastoreRef) {
    			return true;
    		}
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	// False is returned both when the datastore is absent and on any exception, so callers
    	// cannot tell the two apart.
    	return false;
    }
    
    /**
     * Remove datastore
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param dsName Datastore Name
     * @return AppStatus object that indicates if the remove of the datastore was successful and if not, the failure reason
     */
    public AppStatus removeNfsDatastore(String dcName, String esxHostName, String dsName) throws ServiceException {
    	XMLEventData evData = new XMLEventData();
    	AppStatus retStatus = new AppStatus();
    	retStatus.setSuccessful(false);
    	
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		// The datacenter attribute is only added to the event when a name was given, so events
    		// for a global search carry no datacenter entry.
    		if (null != dcName && 0 < dcName.length()) {
    			evData.setAttribute("datacenter", dcName);
    			datacenterRef = getDataCenter(dcName);
    			if (null == datacenterRef) {
        			evData.setAttribute("error", "Datacenter does not exist in vCenter.");
        			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
        			retStatus.setEvent(ev);
        			return retStatus;
    			}
    		}
    		
    		evData.setAttribute("esx server", esxHostName);
    		
    		// Obtain the HostDatastoreSystem Object Reference  
    		ManagedObjectReference hostDatastoreSystemRef = getHostDatastoreSystem(datacenterRef, esxHostName);
    		if (null == hostDatastoreSystemRef) {
    			evData.setAttribute("error", "Failed to get datastore system for host.");
    			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
    			retStatus.setEvent(ev);
    			return retStatus;
    		}
    		
    		// Get the datastore
    		evData.setAttribute("datastore name", dsName);
    		ManagedObjectReference datastoreRef = getDatastore(hostDatastoreSystemRef, dsName);
    		if (null == datastoreRef) {
    			evData.setAttribute("error", "Failed to get datastore.");
    			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
    			retStatus.setEvent(ev);
    			return retStatus;
    		}
    		
    		// Reached only after host and datastore were both resolved; any fault from the server
    		// falls into the catch and is reported with the failure event.
    		_service.removeDatastore(hostDatastoreSystemRef, datastoreRef);
    		
    		retStatus.setSuccessful(true);
			Event ev = new Event(this, EventCodeConstants.VMWARE_REMOVE_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
   			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    	}
    	
    	return retStatus;
    }
    
    /**
     * Remove datastore
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param datastoreRef Managed Object Reference of the datastore
     * @return AppStatus object that indicates if the remove of the datastore was successful and if not, the failure reason
     */
    public AppStatus removeNfsDatastore(String dcName, String esxHostName, ManagedObjectReference datastoreRef) throws ServiceException {
    	XMLEventData evData = new XMLEventData();
    	AppStatus retStatus = new AppStatus();
    	retStatus.setSuccessful(false);
    	
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		if (null != dcName && 0 < dcName.length()) {
    			evData.setAttribute("datacenter", dcName);
    			datacenterRef = getDataCenter(dcName);
    			if (null == datacenterRef) {
        			evData.setAttribute("error", "Datacenter does not exist in vCenter.");
        			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
        			retStatus.setEvent(ev);
        			return retStatus;
    			}
    		}
    		
    		evData.setAttribute("esx server", esxHostName);
    		
    		// Obtain the HostDatastoreSystem Object Reference  
    		ManagedObjectReference hostDatastoreSystemRef = getHostDatastoreSystem(datacenterRef, esxHostName);
    		if (null == hostDatastoreSystemRef) {
    			evData.setAttribute("error", "Failed to get datastore system for host.");
    			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
    			retStatus.setEvent(ev);
    			return retStatus;
    		}
    		
    		// The given reference is passed through unchecked, so an unknown or null datastore is
    		// only detected by the server call throwing.
    		_service.removeDatastore(hostDatastoreSystemRef, datastoreRef);
    		
    		retStatus.setSuccessful(true);
			Event ev = new Event(this, EventCodeConstants.VMWARE_REMOVE_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
   			Event ev = new Event(this, EventCodeConstants.VMWARE_FAILED_TO_REMOVE_DATASTORE, evSrc, evData);
			retStatus.setEvent(ev);
    	}
    	
    	return retStatus;
    }
    
    /**
     * Get a list of the VMs that are using a datastore
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @param dsName Datastore Name
     * @return Comma separated list of the names of the VMs on the datastore
     */
    public String getVmsOnDatastore(String dcName, String esxHostName, String dsName) {
    	String retVms = "";
    	
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		// Here an unknown datacenter is not fatal: a null reference silently widens the host
    		// search to all datacenters.
    		if (null != dcName && 0 < dcName.length()) {
    			datacenterRef = getDataCenter(dcName);
    		}
    		
    		// Obtain the HostSystem Object Reference  
    		ManagedObjectReference hostRef = getHostSystem(datacenterRef, esxHostName);
    		
    		// Get the datastore
    		ManagedObjectReference datastoreRef = getDatastore(hostRef, dsName);
    		if (null != datastoreRef) {
    			ManagedObjectReference[] vms = (ManagedObjectReference[])_serviceUtil.getDynamicProperty(datastoreRef, "vm");
    			if (null != vms) {
    				for (int i=0; i<vms.length; i++) {
    					ManagedObjectReference vm = vms[i];
    					// A VM without a config makes getName throw, which aborts the loop and
    					// returns the names gathered so far.
    					VirtualMachineConfigInfo vmConfig = (VirtualMachineConfigInfo)getObjectProperty(vm, "config");
    					String curVmName = vmConfig.getName();
    					// Names are joined with commas without escaping, e.g. "vm1,vm2"; a VM name
    					// containing a comma cannot be told apart in the result.
    					if (0 == i) {
    						retVms = curVmName;
    					}
    					else {
    						retVms = retVms + "," + curVmName;
    					}
    				}
    			}
    		}
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return retVms;
    }
    
    /**
     * Get the host ip configuration and return all the IP addresses (comma separated)
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @return Comma separated list of the IP addresses of the host
     */
    public String getHostIpConfig(String dcName, String esxHostName) {
    	String retIpAddrs = "";
    	
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		if (null != dcName && 0 < dcName.length()) {
    			datacenterRef = getDataCenter(dcName);
    		}
    		
    		// Obtain the HostVirtualNicConfig objects of the host
    		HostVirtualNicConfig[] hostVirtualNicConfig = getHostVirtualNicConfig(datacenterRef, esxHostName);
    		if (null != hostVirtualNicConfig && 0 < hostVirtualNicConfig.length) {
    			// j counts addresses actually added, not NICs, so NICs without a spec, IP config
    			// or address do not produce leading or double commas.
    			int j = 0;
    			for (int i=0; i<hostVirtualNicConfig.length; i++) {
    				HostVirtualNicSpec spec = hostVirtualNicConfig[i].getSpec();
    				if (null != spec) {
	    				HostIpConfig ipConfig = spec.getIp();
	    				if (null != ipConfig) {
	    					String ipAddr = ipConfig.getIpAddress();
	    					if (null != ipAddr && 0 < ipAddr.length()) {
		    					if (0 == j) {
		    						retIpAddrs = ipAddr;
		    					}
		    					else {
		    						retIpAddrs = retIpAddrs + "," + ipAddr;
		    					}
		    					j++;
	    					}
	    				}
    				}
    			}
    		}
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return retIpAddrs;
    }
    
    /**
     * Get managed object reference of the datacenter
     * 
     * @param dcName Datacenter Name
     * @return ManagedObjectReference of the datacenter or null if the datacenter is not found
     */
    private ManagedObjectReference getDataCenter(String dcName) {
    	try {
    		// Looks the datacenter up by inventory path, so dcName must be a path the search index
    		// accepts rather than just any display name.
    		return _service.findByInventoryPath(_content.getSearchIndex(), dcName);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get managed object reference of the HostDatastoreSystem
     * 
     * @param dcName Datacenter Name
     * @param esxHostName ESX Host Name
     * @return ManagedObjectReference of the HostDatastoreSystem or null if it is not found
     */
    private ManagedObjectReference getHostDatastoreSystem(String dcName, String esxHostName) {
    	try {
    		// Get datacenter reference. Without a dcName the host is searched in all datacenters.
    		ManagedObjectReference datacenterRef = null;
    		// Unlike the public callers, an unknown datacenter here is not an error: the null
    		// reference widens the host search to all datacenters.
    		if (null != dcName && 0 < dcName.length()) {
    			datacenterRef = getDataCenter(dcName);
    		}
    		
    		return getHostDatastoreSystem(datacenterRef, esxHostName);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get managed object reference of the HostDatastoreSystem
     * 
     * @param datacenterRef Managed Object Reference of the Datacenter (can be null)
     * @param esxHostName ESX Host Name
     * @return ManagedObjectReference of the HostDatastoreSystem or null if it is not found
     */
    private ManagedObjectReference getHostDatastoreSystem(ManagedObjectReference datacenterRef, String esxHostName) {
    	try {
    		// Get the host reference
    		ManagedObjectReference hostRef = getHostSystem(datacenterRef, esxHostName);
    		if (null == hostRef) {
    			return null;
    		}
    		
    		HostConfigManager hostConfigManager = (HostConfigManager)getObjectProperty(hostRef, "configManager");
    		if (null == hostConfigManager) {
    			return null;
    		}
    		
    		ManagedObjectReference hostDatastoreSystemRef = hostConfigManager.getDatastoreSystem();
    		
    		return hostDatastoreSystemRef;
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get managed object reference of the ESX host
     * 
     * @param datacenterRef Managed Object Reference of the Datacenter (can be null)
     * @param esxHostName ESX Host Name
     * @return ManagedObjectReference of the ESX host or null if it is not found
     */
    private ManagedObjectReference getHostSystem(ManagedObjectReference datacenterRef, String esxHostName) {
    	try {
    		// Host is matched by DNS name only (the false flag excludes VM matches); the first
    		// match found is returned.
    		return _service.findByDnsName(_content.getSearchIndex(), datacenterRef, esxHostName, false);
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get managed object reference of the Datastore
     * 
     * @param moRef Managed Object Reference of an object that has a datastore property
     * @param dsName Datastore Name
     * @return ManagedObjectReference of the Datastore or null if it is not found
     */
    private ManagedObjectReference getDatastore(ManagedObjectReference moRef, String dsName) {
    	try {
	    	ManagedObjectReference[] datastores = (ManagedObjectReference[])_serviceUtil.getDynamicProperty(moRef, "datastore");
	    	if (null != datastores) {
	    		for (int i=0; i<datastores.length; i++) {
	    			ManagedObjectReference datastore = datastores[i];
	    			// A datastore whose summary is missing throws here and ends the whole search
	    			// with null, even if a later datastore would match.
	    			DatastoreSummary dsSummary = (DatastoreSummary)getObjectProperty(datastore, "summary");
	    			String curDsName = dsSummary.getName();
	    			// Match is exact and case-sensitive; the first datastore with the name wins.
	    			if (null != curDsName && curDsName.equals(dsName)) {
	    				ManagedObjectReference retDatastoreRef = datastore;
	    				return retDatastoreRef;
	    			}
	    		}
	    	}
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get array of HostVirtualNicConfig
     * 
     * @param datacenterRef Managed Object Reference of the Datacenter (can be null)
     * @param esxHostName ESX Host Name
     * @return Array of HostVirtualNicConfig objects
     */
    private HostVirtualNicConfig[] getHostVirtualNicConfig(ManagedObjectReference datacenterRef, String esxHostName) {
    	try {
    		// Get the host reference
    		ManagedObjectReference hostRef = getHostSystem(datacenterRef, esxHostName);
    		if (null == hostRef) {
    			return null;
    		}
    		
    		HostConfigManager hostConfigManager = (HostConfigManager)getObjectProperty(hostRef, "configManager");
    		if (null == hostConfigManager) {
    			return null;
    		}
    		
			ManagedObjectReference hostNetworkSystemRef = hostConfigManager.getNetworkSystem();
			if (null == hostNetworkSystemRef) {
    			return null;
			}
			
			// Network configuration comes from the host's network system, so every link in host →
			// config manager → network system must resolve or null is returned.
			HostNetworkConfig hostNetworkConfig = (HostNetworkConfig)getObjectProperty(hostNetworkSystemRef, "networkConfig");
			if (null == hostNetworkConfig) {
    			return null;
			}
    			
			// May be null when the host has no virtual NICs; getHostIpConfig treats that as an
			// empty result.
			HostVirtualNicConfig[] hostVnics = hostNetworkConfig.getVnic();
			
			return hostVnics;
    	}
    	catch (Exception e) {
    		MCException.logException(e);
    	}
    	
    	return null;
    }
    
    /**
     * Get the value for the specified property of the managed object
     * 
     * @param moRef Managed Object Reference
     * @param propertyName Property Name
     * @return Property value; null if it is not found
     */
    private Object getObjectProperty(ManagedObjectReference moRef, String propertyName) throws RuntimeFault, RemoteException {
    	// Single-property shortcut; index 0 always exists because the array is sized to the one
    	// requested name, but its value is null when the server returns no such property.
    	return getProperties(moRef, new String[] { propertyName })[0];
    }
    
    /**
     * Get the list of properties for the managed object
     * 
     * @param moRef Managed Object Reference
     * @param properties List of the properties to get
     * @return Array of objects for the list of properties in the same order as the properties; null object if it is not found
     */
    private Object[] getProperties(ManagedObjectReference moRef, String[] properties) throws RuntimeFault, RemoteException {
    	// Result slots start null and line up with the requested names by index, e.g.
    	// {"summary","info"} fills slot 0 and slot 1; order of the server reply does not matter.
    	Object[] retObjs = new Object[properties.length];
    	
    	// PropertySpec selects the requested properties of the object's type
    	PropertySpec proSpec = new PropertySpec();
    	// The type must be the managed object's own type, otherwise the property collector does
    	// not match the paths against this object.
    	proSpec.setType(moRef.getType());
    	proSpec.setPathSet(properties);
    	
    	// ObjectSpec specifies the object whose properties are retrieved
    	ObjectSpec objSpec = new ObjectSpec();
    	objSpec.setObj(moRef);
    	
    	// PropertyFilterSpec holds the PropertySpecs and ObjectSpecs
    	PropertyFilterSpec pfSpec = new PropertyFilterSpec();
    	pfSpec.setPropSet(new PropertySpec[] { proSpec });
    	pfSpec.setObjectSet(new ObjectSpec[] { objSpec });
    	
    	// Retrieve the properties through the property collector
    	ObjectContent[] objContents = _service.retrieveProperties(_content.getPropertyCollector(), new PropertyFilterSpec[]{pfSpec});
    		
    	// Match the returned values to the requested property names
    	if (null != objContents) {
    		for(int i=0; i<objContents.length; i++) {
    			ObjectContent oc = objContents[i];
    			DynamicProperty[] dps = oc.getPropSet();
    			if (null != dps) {
    				for(int j=0; j<dps.length; j++) {
    					DynamicProperty dp = dps[j];
						// Plain equals, so if the same path is requested twice only the matching
						// slots each get the value; a property the server omits stays null in its
						// slot.
						for (int p=0; p<retObjs.length; p++) {
    						if (properties[p].equals(dp.getName())) {
    							retObjs[p] = dp.getVal();
    						}
						}
    				}
    			}
    		}
    	}
    	
    	return retObjs;
    }
    
}
