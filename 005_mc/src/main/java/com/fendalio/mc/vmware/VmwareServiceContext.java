/*
 * Exposes the VMware service's operations to remote callers by forwarding each interface call to a
 * local VmwareServiceAPI object. setService must run once after construction to supply that
 * object. Each method first calls the inherited env.invokeService with the delegate, its own name
 * as a string and the inherited subj, then calls the same-named method on the delegate and returns
 * the result unchanged. If invokeService throws, the exception propagates and the delegate is
 * never called. The three methods that take a LoginPrincipal forward env.getLoginPrincipal()
 * instead of that argument.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The implementation of the VmwareServiceRemoteAPI.
 *
 */
public class VmwareServiceContext extends ServiceContextImpl implements VmwareServiceRemoteAPI
{
	/**
	 * Delegate that does the real work for every method below; it is null from construction until
	 * setService assigns it, so any method that gets past invokeService before then throws
	 * NullPointerException at the delegate call.
	 */
	private VmwareServiceAPI service;

    /**
     * Public, static and final with a literal value, so it is a compile-time constant that other
     * classes can read without an instance.
     */
    public static final String SERVICE_NAME = "com.fendalio.mc.vmware.VmwareService";
    
    /**
     * The node only goes up to the superclass; no delegate is set here, so the object cannot serve
     * calls until setService has run.
     */
    public VmwareServiceContext(Node node) throws RemoteException {
        super(node);
    }
    
    /**
     * s must really implement VmwareServiceAPI: otherwise the cast throws ClassCastException and
     * service keeps whatever value it had. A second call simply replaces the delegate for all
     * later calls.
     */
    public void setService(ServiceAPILocal s) {
        this.service = (VmwareServiceAPI)s;
    }

    @Override
    public SortedMap<Integer, VmwareAlertDescriptor> getAlerts(int id) throws RemoteException, ServiceException {
        // The string given to invokeService is typed by hand, not taken from reflection, so
        // renaming a method or adding a new one means updating this literal to match.
        env.invokeService(service, "getAlerts", subj);
        // id reaches the delegate unchanged, and the sorted map comes back exactly as the delegate
        // built it, null included.
        return service.getAlerts(id);
    }
    
    @Override
    public ArrayList<VmwareDataStoreDescriptor> getAllDatastores(String vcCid,
            boolean getDatacenter) throws ServiceException, RemoteException {
        // getDatacenter is forwarded as given; this layer adds no default and does no check on
        // vcCid.
        env.invokeService(service, "getAllDatastores", subj);
        return service.getAllDatastores(vcCid, getDatacenter);
    }
    
    @Override
    public ArrayList<String> getDataStoreNameListByProxyID(String vcCid, String proxyCid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getDataStoreNameListByProxyID", subj);
        return service.getDataStoreNameListByProxyID(vcCid, proxyCid);
    }
    
    /**
     * All three identifying strings reach the delegate untouched; a null or empty value is not
     * rejected here, so its handling is left to the service.
     */
    @Override
    public String getDataStoreUrlByDatacenterPath(String vcCid, String datacenterFqn, String datastoreName) 
            throws ServiceException, RemoteException {
        env.invokeService(service, "getDataStoreUrlByDatacenterPath", subj);
        return service.getDataStoreUrlByDatacenterPath(vcCid, datacenterFqn, datastoreName);
    }

    @Override
    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByHostPath(String vcCid, String inventoryPath)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getDataStoresByHostPath", subj);
        return service.getDataStoresByHostPath(vcCid, inventoryPath);
    }
    
    @Override
    public ArrayList<VmwareMorDescriptor> getNetworksByHostPath(String vcCid, String inventoryPath)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getNetworksByHostPath", subj);
        return service.getNetworksByHostPath(vcCid, inventoryPath);
    }
    
    @Override
    public ArrayList<VmwareMorDescriptor> getNetworksByHost(String vcCid, String instanceUuid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getNetworksByHost", subj);
        return service.getNetworksByHost(vcCid, instanceUuid);
    }

    /**
     * Both getDataStoresByVm overloads report the same name to invokeService, so that call cannot
     * tell whether the caller passed a VmClientDescriptor or a VmwareMorDescriptor.
     */
    @Override
    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmClientDescriptor cd)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getDataStoresByVm", subj);
        return service.getDataStoresByVm(vcCid, cd);
    }

    @Override
    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmwareMorDescriptor desc)
            throws ServiceException, RemoteException {
        // Only the argument type of the delegate call differs from the overload above.
        env.invokeService(service, "getDataStoresByVm", subj);
        return service.getDataStoresByVm(vcCid, desc);
    }

    @Override
    public VmwareMorDescriptor getDatacenterMorByPath(VmwareVirtualCenterDescriptor desc, String datacenter) throws ServiceException, RemoteException {
        env.invokeService(service, "getDatacenterMorByPath", subj);
        return service.getDatacenterMorByPath(desc, datacenter);
    }

    @Override
    public ArrayList<VmwareDataStoreDescriptor> getDatastoreListByProxy(String vcCid, String proxyCid) 
            throws ServiceException, RemoteException {
        env.invokeService(service, "getDatastoreListByProxy", subj);
        return service.getDatastoreListByProxy(vcCid, proxyCid);
    }

    @Override
    public boolean getEnabled() throws ServiceException, RemoteException {
        // Even this argument-free flag read passes through invokeService first, like every other
        // operation in this class.
        env.invokeService(service, "getEnabled", subj);
        return service.getEnabled();
    }
    
    @Override
    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc,
                                                                   boolean bRecursive)
        throws ServiceException,
			   RemoteException
	{
        // The two-argument form passes no inventoryPath, so which starting point is searched is
        // decided by the delegate, not here.
        env.invokeService(service, "getEsxServersAndClusters", subj);

        return service.getEsxServersAndClusters(desc, bRecursive);
    }
    @Override
    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc,
																   String inventoryPath,
																   boolean bRecursive)
		throws ServiceException,
			   RemoteException
	{
        // Shares its invokeService name with the overload above, so only the delegate call tells
        // the two apart.
        env.invokeService(service, "getEsxServersAndClusters", subj);

        return service.getEsxServersAndClusters(desc, inventoryPath, bRecursive);
    }

    @Override
    public Vector<Object> getExtendedProperties(VmwareMorDescriptor desc) throws ServiceException, RemoteException {
        // Vector<Object> fixes no element type, so callers have to cast the entries themselves;
        // the vector is returned as the delegate produced it.
        env.invokeService(service, "getExtendedProperties", subj);
        return service.getExtendedProperties(desc);    
    }
    @Override
    public ArrayList<VmwareMorDescriptor> getFolders(VmwareVirtualCenterDescriptor desc,
                                                     String inventoryPath,
                                                     boolean bRecursive,
                                                     boolean hostsAndClustersView)
        throws ServiceException,
			   RemoteException
	{
        env.invokeService(service, "getFolders", subj);

        return service.getFolders(desc, inventoryPath, bRecursive, hostsAndClustersView);
    }

    @Override
    public ArrayList<VmwareMorDescriptor> getManagedObjectReferences(VmwareVirtualCenterDescriptor vc) throws ServiceException, RemoteException {
        env.invokeService(service, "getManagedObjectReferences", subj);
        return service.getManagedObjectReferences(vc);
    }

    @Override
    public String getMorTypeByPath(VmwareVirtualCenterDescriptor desc, String path) throws ServiceException, RemoteException {
        env.invokeService(service, "getMorTypeByPath", subj);
        return service.getMorTypeByPath(desc, path);
    }

    @Override
    public ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor backupDescriptor, 
    		List<VmwareDataStoreDescriptor> dataStoreList, String vmName) throws ServiceException, RemoteException {
        // dataStoreList is typed as List, not ArrayList, so any List implementation is accepted;
        // this layer passes the reference on without copying it.
        env.invokeService(service, "getNewVMDKFileNames", subj);
        return service.getNewVMDKFileNames(backupDescriptor, dataStoreList, vmName);
    }

    @Override
    public ArrayList<VmDisk> getVMDKFileNames(String vcCid, VmwareMorDescriptor desc)  throws ServiceException, RemoteException {
        env.invokeService(service, "getVMDKFileNames", subj);
        return service.getVMDKFileNames(vcCid, desc);
    }

    @Override
    public VmwareVirtualCenterDescriptor getVirtualCenterByPath(String vcDomain)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getVirtualCenterByPath", subj);
        return service.getVirtualCenterByPath(vcDomain);
    }
    
    @Override
    public VmwareVirtualCenterDescriptor getVirtualCenterByCid(String vcCid)
            throws RemoteException, ServiceException {
        env.invokeService(service, "getVirtualCenterByCid", subj);
        return service.getVirtualCenterByCid(vcCid);
    }

    @Override
    public ArrayList<VmwareVirtualCenterDescriptor> getVirtualCenters(String path) throws RemoteException, ServiceException {
        env.invokeService(service, "getVirtualCenters", subj);
        return service.getVirtualCenters(path);
    }

    @Override
    public long getVirtualCenterTime(String vcCid) throws RemoteException, ServiceException {
        // The result is a primitive long, so unlike the descriptor-returning methods it can never
        // be null; a delegate failure can surface only as an exception.
        env.invokeService(service, "getVirtualCenterTime", subj);
        return service.getVirtualCenterTime(vcCid);
    }
  
    @Override
    public VmwareMorDescriptor getVirtualMachineMorByPath(String vcDomain, String datacenter, String folder, String clientName) throws ServiceException, RemoteException {
        // The four path parts are positional Strings; swapping two of them still compiles, so the
        // argument order has to match the interface.
        env.invokeService(service, "getVirtualMachineMorByPath", subj);
        return service.getVirtualMachineMorByPath(vcDomain, datacenter, folder, clientName);
    }

    @Override
    public ArrayList<VmwareMorDescriptor> getVirtualMachinesAtPath(String vcDomain,
                                                                   String inventoryPath,
                                                                   boolean bRecursive,
                                                                   boolean hostsAndClustersView)
        throws ServiceException,
			   RemoteException
	{
        env.invokeService(service, "getVirtualMachinesAtPath", subj);
        // bRecursive and hostsAndClustersView are passed straight through, the same way they are
        // in the other AtPath methods below.
        return service.getVirtualMachinesAtPath(vcDomain, inventoryPath, bRecursive, hostsAndClustersView);
    }

    @Override
    public ArrayList<VmwareMorDescriptor> getVmVappsAtPath(String vcDomain,
                                                           String inventoryPath,
                                                           boolean bRecursive,
                                                           boolean hostsAndClustersView)
        throws ServiceException,
			   RemoteException
	{
        env.invokeService(service, "getVmVappsAtPath", subj);
        return service.getVmVappsAtPath(vcDomain, inventoryPath, bRecursive, hostsAndClustersView);
    }

    @Override
    public boolean getVmChangeTrackingEnabled(String vcCid, String vmCid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getVmChangeTrackingEnabled", subj);
        return service.getVmChangeTrackingEnabled(vcCid, vmCid);
    }
    
	@Override
	public boolean getClusterDRSEnabled(String vcCid, String clusterPath) throws ServiceException, RemoteException
    {
		env.invokeService(service, "getClusterDRSEnabled", subj);		return service.getClusterDRSEnabled(vcCid, clusterPath);
	}
	
    @Override
    public ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String vcDomain,
                                                             String inventoryPath,
                                                             boolean bRecursive,
                                                             boolean hostsAndClustersView)
        throws ServiceException,
			   RemoteException
	{
        env.invokeService(service, "getVmContainersAtPath", subj);
        return service.getVmContainersAtPath(vcDomain, inventoryPath, bRecursive, hostsAndClustersView);
    }

    @Override
    public VmwareMorDescriptor getVmProperties(String uuid, String vcCid) throws ServiceException, RemoteException {
        // Both getVmProperties overloads send the same name to invokeService, whether the VM is
        // given by uuid and vcCid or by a backup configuration descriptor.
        env.invokeService(service, "getVmProperties", subj);
        return service.getVmProperties(uuid, vcCid);
    }

    @Override
    public VmwareMorDescriptor getVmProperties(VmBackupConfigDescriptor desc) throws ServiceException, RemoteException {
        env.invokeService(service, "getVmProperties", subj);
        return service.getVmProperties(desc);
    }
    
	@Override
	public VmwareMorDescriptor getVmwareMorDescriptor(String vcCid, String vmCid) throws ServiceException, RemoteException
    {
		// vcCid comes first and vmCid second, the same order used by getVmChangeTrackingEnabled.
		env.invokeService(service, "getVmwareMorDescriptor", subj);
		return service.getVmwareMorDescriptor(vcCid, vmCid);
	}
	
    @Override
    public ArrayList<VmProtection> getVmProtectionStatus(String vcCid) throws ServiceException, RemoteException {
        env.invokeService(service, "getVmProtectionStatus", subj);
        return service.getVmProtectionStatus(vcCid);
    }

    @Override
    public AppStatus recycleAllProxies(LoginPrincipal lp) throws ServiceException, RemoteException {
        env.invokeService(service, "recycleAllProxies", subj);
        // The lp parameter is not forwarded; the delegate always receives env.getLoginPrincipal(),
        // so whatever the caller passes as lp has no effect on this call.
        return service.recycleAllProxies(env.getLoginPrincipal());
    }

    @Override
    public AppStatus recycleProxy(String fqnProxy, LoginPrincipal lp) throws ServiceException, RemoteException {
        env.invokeService(service, "recycleProxy", subj);
        // As in recycleAllProxies, fqnProxy is passed through but lp is replaced by
        // env.getLoginPrincipal().
        return service.recycleProxy(fqnProxy, env.getLoginPrincipal());
    }

    @Override
    public VmwareMorDescriptor refreshVirtualMachine(String vcCid, String uuid, String vmCid) throws ServiceException, RemoteException {
        env.invokeService(service, "refreshVirtualMachine", subj);
        return service.refreshVirtualMachine(vcCid, uuid, vmCid);
    }

	@Override
	public AppStatus updateProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dsNameList, LoginPrincipal lp)
			throws ServiceException, RemoteException 
	{
		env.invokeService(service, "updateProxyDataStoreMap", subj);
		// dsNameList is forwarded as given while lp is again swapped for env.getLoginPrincipal();
		// keep these three methods consistent if the principal handling changes.
		return service.updateProxyDataStoreMap(vcCid, proxyCid, dsNameList, env.getLoginPrincipal());
	}

	@Override
	public boolean nfsDatastoreExists(String vcDomain, String dcName, String esxHostName, String dsName) throws ServiceException, RemoteException {
		// The NFS datastore methods name a datastore by four Strings (vCenter domain, datacenter,
		// ESX host, datastore) in that order; because all four share one type, a swapped pair
		// still compiles.
		env.invokeService(service, "nfsDatastoreExists", subj);
		return service.nfsDatastoreExists(vcDomain, dcName, esxHostName, dsName);
	}
	
	@Override
	public AppStatus unMountNfsDatastore(String vcDomain, String dcName, String esxHostName, String dsName)
	        throws ServiceException, RemoteException {
		env.invokeService(service, "unMountNfsDatastore", subj);
        return service.unMountNfsDatastore(vcDomain, dcName, esxHostName, dsName);
	}

	@Override
	public ArrayList<DdrNfsDatastoreInfo> updateNfsDatastoreInfo(ArrayList<DdrNfsDatastoreInfo> ddrNfsDsInfo) throws ServiceException, RemoteException 
	{
		env.invokeService(service, "updateNfsDatastoreInfo", subj);
        // Whether the returned list is the same object as ddrNfsDsInfo, a modified copy or a new
        // list depends entirely on the delegate, since this layer only hands both references
        // across.
        return service.updateNfsDatastoreInfo(ddrNfsDsInfo);
	}

	@Override
	public String getVmsOnDatastore(String vcDomain, String dcName, String esxHostName, String dsName) throws ServiceException, RemoteException 
	{
		env.invokeService(service, "getVmsOnDatastore", subj);
        return service.getVmsOnDatastore(vcDomain, dcName, esxHostName, dsName);
	}

	@Override
	public String getVirtualMachineMorFolderPath(String vcDomain, String datacenter, String folder, String esxHostName, String viewType) throws ServiceException, RemoteException{
	 env.invokeService(service, "getVirtualMachineMorFolderPath", subj);
	 return service.getVirtualMachineMorFolderPath(vcDomain, datacenter, folder, esxHostName, viewType);
	}

	@Override
	public VmwareMorDescriptor getEsxServer(VmwareVirtualCenterDescriptor vcDesc, String dcName, String esxName)
			throws ServiceException, RemoteException 
	{
        env.invokeService(service, "getEsxServer", subj);
        return service.getEsxServer(vcDesc, dcName, esxName);
	}

    @Override
    public ArrayList<VmwareMorDescriptor> getAllContainersAtPath(String vcDomain, String inventoryPath, boolean bRecursive,
			boolean hostsAndClustersView) throws ServiceException, RemoteException {
        env.invokeService(service, "getAllContainersAtPath", subj);
        return service.getAllContainersAtPath(vcDomain, inventoryPath, bRecursive, hostsAndClustersView);
	}

    @Override
	public String getManagingVCenterIP(String vcCid) throws ServiceException, RemoteException {
        env.invokeService(service, "getManagingVCenterIP", subj);
        return service.getManagingVCenterIP(vcCid);
	}

    @Override
	public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String vcDomain,
        String inventoryPath, boolean bRecursive, boolean hostsAndClustersView)
                throws ServiceException, RemoteException {
        env.invokeService(service, "getVmwareEntitiesAtPath", subj);
        return service.getVmwareEntitiesAtPath(vcDomain, inventoryPath, bRecursive, hostsAndClustersView);
    }

    @Override
    public com.fendalio.mc.app.AppStatus refreshVcCacheData(String vcCid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "refreshVcCacheData", subj);
        return service.refreshVcCacheData(vcCid);
    }

    @Override
    public AppStatus refreshContainerCacheData(String vcCid, String uuid, boolean recursive)
            throws ServiceException, RemoteException {
        env.invokeService(service, "refreshContainerCacheData", subj);
        // recursive is forwarded unchanged along with the container's uuid, so how far the refresh
        // reaches is decided by the delegate.
        return service.refreshContainerCacheData(vcCid, uuid, recursive);
    }

    @Override
    public VmInventoryItemDescriptor getInventoryDescByUuid(String vcCid, String uuid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getInventoryDescByUuid", subj);
        return service.getInventoryDescByUuid(vcCid, uuid);
    }

    @Override
    public HashMap<String, VmInventoryItemDescriptor>
        getInventoryDescriptorsByVcCid(String vcCid)
            throws ServiceException, RemoteException {
        // A HashMap gives no defined key order, unlike the TreeMap returned by
        // getEsxDsDescriptorsByVcCid below, whose String keys iterate in ascending order.
        env.invokeService(service, "getInventoryDescriptorsByVcCid", subj);
        return service.getInventoryDescriptorsByVcCid(vcCid);
    }

    @Override
    public TreeMap<String, VmInventoryItemDescriptor> getEsxDsDescriptorsByVcCid(String vcCid)
            throws ServiceException, RemoteException {
        env.invokeService(service, "getEsxDsDescriptorsByVcCid", subj);
        return service.getEsxDsDescriptorsByVcCid(vcCid);
    }

    @Override
    public TreeMap<String, VmwareVirtualDeviceNode> checkVmSCSIStatus(String vcCid,
            VmBackupConfigDescriptor sourceVm, VmRestoreConfigDescriptor destinationVm)
            throws ServiceException, RemoteException {
        // Source and destination descriptors reach the delegate in one call; the TreeMap result
        // iterates its String keys in ascending order.
        env.invokeService(service, "checkVmSCSIStatus", subj);
        return service.checkVmSCSIStatus(vcCid, sourceVm, destinationVm);
    }

    @Override
    public ArrayList<String> getVmInventoryVMDKNames(VmwareMorDescriptor vmd)
            throws ServiceException, RemoteException {
        // The only method here that takes a VmwareMorDescriptor without any vcCid, so the delegate
        // has to work with the descriptor alone.
        env.invokeService(service, "getVmInventoryVMDKNames", subj);
        return service.getVmInventoryVMDKNames(vmd);
    }
}
