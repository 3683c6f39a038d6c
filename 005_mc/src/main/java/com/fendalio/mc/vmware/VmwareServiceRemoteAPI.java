package com.fendalio.mc.vmware;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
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
 * Remote contract for the VMware service. Every method can fail with RemoteException from the RMI
 * transport as well as ServiceException from the service itself, so callers must handle both.
 */
public interface VmwareServiceRemoteAPI extends ServiceAPI {

    /**
     * Results are keyed by an Integer in a SortedMap, so iteration follows ascending key order.
     * id, the last alert id the caller has seen, is passed through as given.
     */
    public SortedMap<Integer, VmwareAlertDescriptor> getAlerts(int id) throws RemoteException, ServiceException;

    /**
     * The refresh flag is passed to the service, which decides whether cached datastore data may
     * be returned.
     */
    public ArrayList<VmwareDataStoreDescriptor> getAllDatastores(String vcCid, boolean refresh) throws ServiceException, RemoteException;

    /**
     * Looks up datastore names by vCenter and proxy CID. Compare getDatastoreListByProxy, which
     * takes the same and returns full descriptors.
     */
    public ArrayList<String> getDataStoreNameListByProxyID(String vcCid, String proxyCid) throws ServiceException, RemoteException;

    public String getDataStoreUrlByDatacenterPath(String vcCid, String dataCenterPath, String dataStoreName) throws ServiceException, RemoteException;

    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByHostPath(String vcCid, String hostPath) throws ServiceException, RemoteException;

    public ArrayList<VmwareMorDescriptor> getNetworksByHostPath(String vcCid, String hostPath) throws ServiceException, RemoteException;

    public ArrayList<VmwareMorDescriptor> getNetworksByHost(String vcCid, String instanceUuid) throws ServiceException, RemoteException;

    /**
     * Overloaded with the VmwareMorDescriptor form below. A null argument would be ambiguous at
     * compile time unless it is cast to one of the two types.
     */
    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmClientDescriptor vm) throws ServiceException, RemoteException;

    public ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid, VmwareMorDescriptor vmMor) throws ServiceException, RemoteException;

    public VmwareMorDescriptor getDatacenterMorByPath(VmwareVirtualCenterDescriptor vc, String path) throws ServiceException, RemoteException;

    public ArrayList<VmwareDataStoreDescriptor> getDatastoreListByProxy(String vcCid, String proxyCid) throws ServiceException, RemoteException;

    public boolean getEnabled() throws ServiceException, RemoteException;

    /**
     * Overloaded with the path-based form below; in both the boolean asks for a recursive search.
     */
    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor vc, boolean bRecursive) throws ServiceException, RemoteException;

    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor vc, String path, boolean bRecursive)
            throws ServiceException, RemoteException;

    /**
     * Returns an untyped Vector<Object>, so callers must know the element types and cast them.
     */
    public Vector<Object> getExtendedProperties(VmwareMorDescriptor mor) throws ServiceException, RemoteException;

    public ArrayList<VmwareMorDescriptor> getFolders(VmwareVirtualCenterDescriptor vc, String path,
            boolean bRecursive, boolean hostsAndClustersView) throws ServiceException, RemoteException;

    public ArrayList<VmwareMorDescriptor> getManagedObjectReferences(VmwareVirtualCenterDescriptor vc) throws ServiceException, RemoteException;

    public String getMorTypeByPath(VmwareVirtualCenterDescriptor vc, String path) throws ServiceException, RemoteException;

    /**
     * Takes the target datastores together with the backup config and the VM name, and returns
     * VmDisk entries.
     */
    public ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor config, List<VmwareDataStoreDescriptor> dataStores, String vmName) throws ServiceException,
            RemoteException;

    public ArrayList<VmDisk> getVMDKFileNames(String vcCid, VmwareMorDescriptor vmMor) throws ServiceException, RemoteException;

    public VmwareVirtualCenterDescriptor getVirtualCenterByPath(String path) throws RemoteException, ServiceException;

    public VmwareVirtualCenterDescriptor getVirtualCenterByCid(String vcCid) throws RemoteException, ServiceException;

    /**
     * Returns the vCenter's time as a long, not local time. The unit is decided by the
     * implementation.
     */
    public long getVirtualCenterTime(String vcCid) throws RemoteException, ServiceException;

    /**
     * path, a domain, is passed through to the implementation, which decides how it filters the
     * returned vCenters.
     */
    public ArrayList<VmwareVirtualCenterDescriptor> getVirtualCenters(String path) throws RemoteException, ServiceException;

    public VmwareMorDescriptor getVirtualMachineMorByPath(String vcDomain, String dataCenterPath, String folder, String vmName)
            throws ServiceException, RemoteException;

    /**
     * includeTemplates decides whether template VMs appear alongside ordinary VMs in the result.
     */
    public ArrayList<VmwareMorDescriptor> getVirtualMachinesAtPath(String vcDomain, String path,
            boolean recursive, boolean includeTemplates) throws ServiceException, RemoteException;

    /**
     * Return the list of VMware vApps that exist, resticted to an optional path in the hierarchy.
     * 
     * @param vcDomain String value containing the virtual center fully qualified domain name to be queried
     * @param path The logical path within the VCenter hierarchy to be queried. If not specified (null) then a search of the entire VCenter tree is performed
     * @param recursive If false then only immediate children of the specifed path are returned, if true then the entire subtree is returned
     * @param includeVms
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public ArrayList<VmwareMorDescriptor> getVmVappsAtPath(String vcDomain, String path,
            boolean recursive, boolean includeVms) throws ServiceException, RemoteException;

    /**
     * Determine whether CBT is enabled for the given VM.
     * 
     * @param vcCid String value containing the virtual center fully qualified domain name to be queried
     * @param vmCid The CID of the affected virtual machine
     * @return true if CBT is enabled for the VM, false otherwise
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public boolean getVmChangeTrackingEnabled(String vcCid, String vmCid) throws ServiceException, RemoteException;

    /**
     * Determine whether Distributed Resource Scheduling (DRS) is enabled for the given ESX Cluster.
     *
     * @param vcCid String value containing the virtual center fully qualified domain name to be queried
     * @param clusterCid The CID of the ESX cluster in question.
     * @return true if DRS is enabled for the cluster, false otherwise
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public boolean getClusterDRSEnabled(String vcCid, String clusterCid) throws ServiceException, RemoteException;

    /**
     * Return the list of VMware Datacenters, ESX Clusters, VMs and Vapps that exist, restricted to an optional path in the hierarchy.
     * 
     * @param vcDomain String value containing the virtual center fully qualified domain name to be queried
     * @param path The logical path within the VCenter hierarchy to be queried. If not specified (null) then a search of the entire VCenter tree is performed
     * @param recursive If false then only immediate children of the specifed path are returned, if true then the entire subtree is returned
     * @param includeVms
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String vcDomain, String path, boolean recursive, boolean includeVms) throws ServiceException, RemoteException;

    /**
     * Overloaded with the config-based form below. Both return a VmwareMorDescriptor.
     */
    public VmwareMorDescriptor getVmProperties(String uuid, String vcCid) throws ServiceException, RemoteException;

    public VmwareMorDescriptor getVmProperties(VmBackupConfigDescriptor vmConfig) throws ServiceException, RemoteException;

    public VmwareMorDescriptor getVmwareMorDescriptor(String vcCid, String morCid) throws ServiceException, RemoteException;

    public ArrayList<VmProtection> getVmProtectionStatus(String vcCid) throws ServiceException, RemoteException;

    /**
     * Both recycle calls need a LoginPrincipal and report their outcome through AppStatus rather
     * than by throwing.
     */
    public AppStatus recycleAllProxies(LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    public AppStatus recycleProxy(String proxyCid, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    public VmwareMorDescriptor refreshVirtualMachine(String vcCid, String uuid, String vmCid) throws ServiceException, RemoteException;

    /**
     * The dsNameList argument is an ArrayList, so callers cannot pass any other List type.
     */
    public AppStatus updateProxyDataStoreMap(String vcCid, String proxyCid, ArrayList<String> dsNameList, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Checks to see if a datastore ref exists for an nfs mount on the given esx server
     * 
     * @param vcCid
     * @param hostCid
     * @param remoteHostPattern
     * @param remotePathPattern
     * @return boolean
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public boolean nfsDatastoreExists(String vcCid, String hostCid, String remoteHostPattern, String remotePathPattern) throws ServiceException, RemoteException;

    /**
     * Unmounts an NFS datastore
     * 
     * @param vcCid The CID of a Virtual Center Object.
     * @param esxHost The host path to the ESX
     * @param hostPatten This is the IP, FQDN or domain pattern of an nfs server
     * @param exportPath This is the exposed datastore path on the nfs server
     * @return AppStatus
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public AppStatus unMountNfsDatastore(String vcCid, String esxHost, String hostPatten, String exportPath) throws ServiceException, RemoteException;

    /**
     * Sync up info about nfs DataStores
     * 
     * @param ddrDataStores list of elements to sync
     * @return list that includes only those that didn't match orignal list
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public ArrayList<DdrNfsDatastoreInfo> updateNfsDatastoreInfo(ArrayList<DdrNfsDatastoreInfo> ddrDataStores) throws ServiceException, RemoteException;

    /**
     * Can be used to query a host object regarding it's vmx files.
     * 
     * @param vcCid
     * @param esxPath
     * @param folderPath
     * @param datacenterPath
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public String getVmsOnDatastore(String vcCid, String esxPath, String folderPath, String datacenterPath) throws ServiceException, RemoteException;

    /**
     * Returns the full path of a Vm by exact name and level of search check. This is a helper method to check whether duplicate Vm names exist
     * on a particular vCenter. If vmNodeName is empty it is assumed that the user is recovering by its uuid instead of a Vm Name.
     * 
     * @param vcCid The CID of a Virtual Center Object.
     * @param path The logical path within the VCenter hierarchy to be queried. If not specified (null) then a search of the entire VCenter tree is performed
     * @param vmNodeName the name of the virtual machine
     * @param vmUuid this is a uuid that can be used for backward compatibility checks
     * @param vmName
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public String getVirtualMachineMorFolderPath(String vcCid, String path,
            String vmNodeName, String vmUuid, String vmName) throws ServiceException, RemoteException;

    /**
     * Method that grabs ESX host and properties based on id
     * 
     * @param vcM
     * @param esxPath
     * @param esxGuidOrName
     * @throws ServiceException
     * @throws RemoteException
     */
    public VmwareMorDescriptor getEsxServer(VmwareVirtualCenterDescriptor vcM, String esxPath, String esxGuidOrName) throws ServiceException, RemoteException;

    /**
     * Get ESX hosts and VMs from a vCenter
     * 
     * @param vcDomain
     * @param path path to check
     * @param recurse
     * @param getVms
     * @throws ServiceException
     * @throws RemoteException
     */
    public ArrayList<VmwareMorDescriptor> getAllContainersAtPath(String vcDomain, String path, boolean recurse, boolean getVms)
            throws ServiceException, RemoteException;

    /**
     * Retrieves the managing vCenter IP address of an ESX_IP_Address
     * 
     * @param esxHost
     * @return String
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getManagingVCenterIP(String esxHost) throws ServiceException, RemoteException;

    /**
     * Return ESX hosts, VMs, NotInstantiatedObjects
     * 
     * @param vcDomain
     * @param path
     * @param recurse
     * @param getVMs
     * @throws ServiceException
     * @throws RemoteException
     */
    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String vcDomain, String path, boolean recurse, boolean getVMs)
            throws ServiceException, RemoteException;

    /**
     * Refreshes the in-memory cache for a SOAP VIM vCenter service
     * 
     * @param vcCid the CID of the requested resource
     */
    public AppStatus refreshVcCacheData(String vcCid) throws ServiceException, RemoteException;

    /**
     * Refreshes the in-memory cache for a SOAP VIM container. Can used to update the entire container data set or to explicitly update a single entry
     * 
     * @param vcCid the CID of the requested resource
     * @param path the logical path for the resource
     * @param single flag to indicate whether this is one of a series of calls using the same authenticated connection (used to determine whether a disconnect/logoff is needed at the
     *        end)
     * @return the status of the update
     */
    public AppStatus refreshContainerCacheData(String vcCid, String path, boolean single) throws ServiceException, RemoteException;

    /**
     * Accepts a request for a specific resource descriptor
     * 
     * @param vcCid the CID of the requested resource
     * @param uuid the specific UUID for the resource
     */
    public VmInventoryItemDescriptor getInventoryDescByUuid(String vcCid, String uuid) throws ServiceException, RemoteException;

    /**
     * Accepts a request for all resource descriptors related to a specific vCenter CID
     * 
     * @param vcCid The vCenter CID for which descriptors are being requested
     */
    public HashMap<String, VmInventoryItemDescriptor> getInventoryDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException;

    /**
     * Accepts a request for all ESX and datastore descriptors related to a specific vCenter CID
     * 
     * @param vcCid The vCenter CID for which descriptors are being requested
     */
    public TreeMap<String, VmInventoryItemDescriptor> getEsxDsDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException;

    /**
     * Check if the VM SCSI controller configurations are recognizable by Target host VM SCSI controller check if valid for live VM, if not valid for live VM, then check valid for powered-off VM
     * 
     * @param vcParameters - VC CID for live VM mount, UUID for powered-off VM mount
     * @param vmBackupConfig - VmBackupConfigDescriptor for live VM mount
     * @param vmConfig - VmRestoreConfigDescriptor for powered-off VM mount
     * @return TreeMap<String, VmwareVirtualDeviceNode> validDisks
     * @throws ServiceException If there are errors during the creation or processing of the request
     * @throws RemoteException If there are errors when making the RMI call
     */
    public TreeMap<String, VmwareVirtualDeviceNode> checkVmSCSIStatus(String vcParameters, VmBackupConfigDescriptor vmBackupConfig, VmRestoreConfigDescriptor vmConfig)
            throws ServiceException, RemoteException;

    /**
     * Retrieves a list of VMDK names for the given VM
     * 
     * @param vmMor
     * @return ArrayList<String>
     * @throws ServiceException
     * @throws RemoteException
     */
    public ArrayList<String> getVmInventoryVMDKNames(VmwareMorDescriptor vmMor) throws ServiceException, RemoteException;

}
