/*
 * Declares the service contract for virtual centers and their datastores, networks, folders,
 * hosts, virtual machines, proxy-to-datastore maps, reports and caches, with access rules attached
 * through Spring Security's PreAuthorize. The type-level rule demands the ROOT authority. Spring
 * lets a method-level PreAuthorize replace it, so each method without its own annotation needs
 * ROOT, while annotated methods need only what their own expression names. Most annotated
 * expressions pair a role with checks on the bean named DomainAuthorizationControl, fed either a
 * client ID or a domain path taken from the arguments. Nearly every method declares
 * ServiceException, and most also declare RemoteException.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.fendalio.mc.wo.WorkOrder;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Service interface of the VmwareService.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface VmwareServiceAPI extends ServiceAPILocal {
    /**
     * No annotation, so the type-level rule applies to these three calls and only ROOT holders
     * pass. The add call takes a VmwareVirtualCenterDescriptor while the update call takes a
     * VcClientDescriptor, so one descriptor cannot be passed to both.
     */
    public AppStatus addVc(VmwareVirtualCenterDescriptor vcInfo, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;
    public AppStatus updateVc(VcClientDescriptor vcInfo, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;
    public AppStatus deleteVc(String cid, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;
    /**
     * Java picks between the two alert overloads at compile time from the declared type of the
     * event argument, not its runtime class. Neither carries its own annotation, so both need
     * ROOT.
     */
    public void alert(VmwareEvent inEvent, String hrid) throws ServiceException, RemoteException;
    public void alert(VmwareVmEvent inEvent, String hrid) throws ServiceException, RemoteException;

    /**
     * The only method gated on ACTIVITY_OPERATOR, and no domain check is applied to the cookie.
     * The returned map is ordered by its Integer key.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    SortedMap<Integer, VmwareAlertDescriptor> getAlerts(int cookie) throws RemoteException, ServiceException;

    /**
     * Both the virtual center's CID and the one read from cd must pass authorizeByCID. The
     * expression calls cd.getCid() directly, so a null cd makes SpEL fail during evaluation rather
     * than skip the check.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid) and @DomainAuthorizationControl.authorizeByCID(#cd.getCid())")
    ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid,
                                                           VmClientDescriptor cd) throws ServiceException, RemoteException;

    /**
     * Same gate as the other overload, but the second ID comes from getCID() on the descriptor.
     * The getter names differ between the two argument types, so an expression copied between
     * overloads needs the matching getter.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid) and @DomainAuthorizationControl.authorizeByCID(#desc.getCID())")
    ArrayList<VmwareDataStoreDescriptor> getDataStoresByVm(String vcCid,
                                                           VmwareMorDescriptor desc) throws ServiceException, RemoteException;

    /**
     * Needs only RESTORE_ADMIN, where the network lookups below need ADMIN, and only the virtual
     * center's CID is checked. hostPath goes through no domain check in the annotation.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    ArrayList<VmwareDataStoreDescriptor> getDataStoresByHostPath(String vcCid,
                                                                 String hostPath) throws ServiceException, RemoteException;

    /**
     * getNetworksByHostPath and getNetworksByHost take the same two parameters under the same
     * ADMIN gate on vcCid.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    ArrayList<VmwareMorDescriptor> getNetworksByHostPath(String vcCid,
                                                         String hostPath) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    ArrayList<VmwareMorDescriptor> getNetworksByHost(String vcCid, String hostPath) throws ServiceException, RemoteException;

    /**
     * Has no annotation, so ROOT applies, matching the explicit ROOT rule on the next method. The
     * two take dataStoreName and hostPath in opposite order, so arguments must follow each
     * signature.
     */
    public String getDataStoreUrlByName(String vcCid, String dataStoreName, String hostPath) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('ROOT')")
    public String getDataStoreUrlByDatacenterPath(String vcCid, String hostPath, String dataStoreName) throws ServiceException, RemoteException;
    /**
     * The no-argument form falls under the ROOT default. The form taking vcCid and a
     * deactivated-only flag is open to ADMIN holders who pass the CID check.
     */
    public ArrayList<VmwareDataStoreDescriptor> getAllDatastores() throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    ArrayList<VmwareDataStoreDescriptor> getAllDatastores(String vcCid, boolean onlyDeactivatedDatastores) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vc.getCid())")
    ArrayList<VmwareMorDescriptor> getManagedObjectReferences(VmwareVirtualCenterDescriptor vc) throws ServiceException, RemoteException;

    /**
     * Returns an untyped Vector of Object, so callers cast each element themselves. The gate reads
     * the CID from desc.getCID().
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCID())")
    Vector<Object> getExtendedProperties(VmwareMorDescriptor desc) throws ServiceException, RemoteException;

    /**
     * The only method that also accepts authorizeByVCenterName, so access passes if any one of
     * three checks on vcDomain succeeds: upstream, direct, or by virtual center name. vcDomain
     * goes to path- and name-based checks here, never to authorizeByCID.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and " +
                  "(@DomainAuthorizationControl.authorizeUpstream(#vcDomain) or @DomainAuthorizationControl.authorize(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorizeByVCenterName(#vcDomain))")
    public ArrayList<VmwareMorDescriptor> getVirtualMachinesAtPath(String vcDomain, String containerPath,
                                                                   boolean recursive,
                                                                   boolean onlyGuest) throws ServiceException, RemoteException;
    /**
     * Needs ADMIN, which is stricter than the RESTORE_ADMIN gate on getVirtualMachinesAtPath. It
     * also lacks the by-name check, so a vcDomain that only authorizeByVCenterName accepts is
     * refused here.
     */
    @PreAuthorize("hasAuthority('ADMIN') and " +
                  "(@DomainAuthorizationControl.authorizeUpstream(#vcDomain) or @DomainAuthorizationControl.authorize(#vcDomain))")
    public ArrayList<VmwareMorDescriptor> getVmVappsAtPath(String vcDomain, String containerPath,
                                                           boolean recursive,
                                                           boolean onlyVapps) throws ServiceException, RemoteException;
    /**
     * The annotation checks only the CID from desc. inPath is not passed to any domain check.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCid())")
    public ArrayList<VmwareMorDescriptor> getFolders(VmwareVirtualCenterDescriptor desc, String inPath,
                                                     boolean inRecursive,
                                                     boolean onlyVMFolders)
            throws ServiceException,
                   RemoteException;
    /**
     * The two getEsxServersAndClusters overloads have different gates. The recurse form needs
     * ADMIN and the form taking hle and wantHosts needs only RESTORE_ADMIN. Both check the CID
     * from desc.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCid())")
    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc,
                                                                   boolean recurse) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCid())")
    public ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(VmwareVirtualCenterDescriptor desc,
                                                                   String hle, boolean wantHosts) throws ServiceException, RemoteException;
    /**
     * The add and update methods for proxy datastore maps each come in a form taking CID strings
     * with a vcCid and a form taking descriptors without one. Only the vcCid form of
     * updateProxyDataStoreMap names ROOT explicitly; the rest inherit it, so all of them through
     * removeProxyDataStoreMap need ROOT.
     */
    public AppStatus addProxyDataStoreMap(String vcCid, String proxyCid,
                                          ArrayList<String> dataStoreCids) throws ServiceException, RemoteException;
    public AppStatus addProxyDataStoreMap(String proxyCid,
                                          ArrayList<VmwareDataStoreDescriptor> proxyDataStoreMap) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('ROOT')")
    public AppStatus updateProxyDataStoreMap(String vcCid, String proxyCid,
                                             ArrayList<String> dataStoreList,
                                             LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    public AppStatus updateProxyDataStoreMap(String proxyCid,
                                             ArrayList<VmwareDataStoreDescriptor> updateList,
                                             LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    public AppStatus removeProxyDataStoreMap(String vcCid,
                                             String proxyCid) throws ServiceException, RemoteException;
    public AppStatus removeProxyDataStoreMap(String vcCid) throws ServiceException, RemoteException;
    /**
     * Both CIDs must pass the domain check. The ROOT-only getDatastoreListByProxy below takes the
     * same two arguments but returns descriptors instead of names.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid) and @DomainAuthorizationControl.authorizeByCID(#proxyCid)")
    ArrayList<String> getDataStoreNameListByProxyID(String vcCid,
                                                    String proxyCid) throws ServiceException, RemoteException;
    public ArrayList<String> getProxyCidListByDataStoreName(String vcCid, String dataStoreCid) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('ROOT')")
    public ArrayList<VmwareDataStoreDescriptor> getDatastoreListByProxy(String vcCid,
                                                                        String proxyCid) throws ServiceException,
                                                                                                RemoteException;
    /**
     * Declares no checked exceptions, unlike its neighbours, so any failure can only surface as an
     * unchecked exception. With no annotation it needs ROOT.
     */
    public List<VmwareDataStoreDescriptor> getDataStoreDescriptorByProxy(String vcCid, String proxyCid);
    /**
     * Each report method has a form taking only category and a form narrowed by a client folder or
     * VM path. All four fall under the ROOT default.
     */
    public ArrayList<ReconnaissanceResult> getDataStoreReconnReport(int category) throws ServiceException, RemoteException;
    public ArrayList<ReconnaissanceResult> getDataStoreReconnReport(String clientFolder,
                                                                    int category) throws ServiceException, RemoteException;
    public ArrayList<ReconnaissanceResult> getVirtualMachineReconnReport(int category) throws ServiceException, RemoteException;
    public ArrayList<ReconnaissanceResult> getVirtualMachineReconnReport(String vmPath,
                                                                         int category) throws ServiceException, RemoteException;
    public String getSnapshotID(String vcCid, String containerPath, int snapshotCount,
                                String snapshotName, String userName) throws ServiceException, RemoteException;
    public boolean isHLEMembersDomain(String vcPath) throws ServiceException, RemoteException;
    /**
     * getVcByCid, getVcByPath and getVcFromPath have no annotation and so need ROOT. They return
     * VmwareVirtualCenter, while the annotated getVirtualCenterByCid and getVirtualCenterByPath
     * below return the descriptor type and are open to RESTORE_ADMIN.
     */
    public VmwareVirtualCenter getVcByCid(String cid) throws ServiceException;
    public VmwareVirtualCenter getVcByPath(String path) throws ServiceException;
    public VmwareVirtualCenter getVcFromPath(String crid) throws ServiceException;
    public long getVirtualCenterTime(String vcCid) throws RemoteException, ServiceException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public VmwareVirtualCenterDescriptor getVirtualCenterByCid(String vcCid) throws RemoteException, ServiceException;
    /**
     * Declares only ServiceException, so unlike getVirtualCenterByCid it cannot throw
     * RemoteException.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and " +
                  "(@DomainAuthorizationControl.authorizeUpstream(#vcDomain) or @DomainAuthorizationControl.authorize(#vcDomain))")
    public VmwareVirtualCenterDescriptor
    getVirtualCenterByPath(String vcDomain) throws ServiceException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and " +
                  "(@DomainAuthorizationControl.authorizeUpstream(#path) or @DomainAuthorizationControl.authorize(#path))")
    ArrayList<VmwareVirtualCenterDescriptor> getVirtualCenters(String path) throws RemoteException, ServiceException;
    /**
     * The gate checks vcCid only; vmDesc is not passed to any domain check.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    ArrayList<VmDisk> getVMDKFileNames(String vcCid,
                                       VmwareMorDescriptor vmDesc) throws ServiceException,
                                                                           RemoteException;
    /**
     * This overload is gated on the CID from backupDescriptor under RESTORE_ADMIN. The next
     * overload, taking diskID and newFileNames, has no annotation and needs ROOT, and which one
     * runs is fixed by the argument list at compile time.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and " +
                  "@DomainAuthorizationControl.authorizeByCID(#backupDescriptor.getCID())")
    ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor backupDescriptor,
                                          List<VmwareDataStoreDescriptor> searchDataStoreList,
                                          String vmDisplayName) throws ServiceException, RemoteException;
    ArrayList<VmDisk> getNewVMDKFileNames(VmBackupConfigDescriptor backupDescriptor,
                                          List<VmwareDataStoreDescriptor> searchDataStoreList, String diskID,
                                          List<String> newFileNames) throws ServiceException, RemoteException;
    /**
     * getVmxFileContent, getNvramFileContent and getOvfFileContent share the homeDsOnly and
     * includeExtraData flags and all need ROOT. The OVF form takes ovfHref and dsHostPattern in
     * place of a VmwareMorDescriptor.
     */
    String getVmxFileContent(String vcCid, VmwareMorDescriptor vmDesc, boolean homeDsOnly,
                             boolean includeExtraData) throws ServiceException, RemoteException;
    String getNvramFileContent(String vcCid, VmwareMorDescriptor vmDesc, boolean homeDsOnly,
                               boolean includeExtraData) throws ServiceException, RemoteException;
    String getOvfFileContent(String vcCid, String ovfHref, String dsHostPattern, boolean homeDsOnly,
                             boolean includeExtraData) throws ServiceException, RemoteException;
    /**
     * All three getVmProperties overloads need RESTORE_ADMIN but use different checks. This one
     * checks vcDomain by path, the two-argument form checks vcCid, and the one-argument form
     * checks the CID from desc.
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    public VmwareMorDescriptor getVmProperties(String vcDomain, String path, boolean isComputerResource,
                                               String vmUuid, String vmPath) throws ServiceException, RemoteException;
    public VmwareMorDescriptor getVmwareMorDescriptor(String vcCid, String vmMorCid) throws ServiceException;
    /**
     * Both vcCid and vmCid must pass authorizeByCID, so a caller cleared for the virtual center
     * but not for vmCid is refused.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid) " +
                  "and @DomainAuthorizationControl.authorizeByCID(#vmCid)")
    boolean getVmChangeTrackingEnabled(String vcCid, String vmCid) throws ServiceException;
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    boolean getClusterDRSEnabled(String vcCid, String clusterPath) throws ServiceException, RemoteException;
    /**
     * Has no annotation and declares only ServiceException; ROOT applies.
     */
    String getVmFolder(String vcClientId, String vmClientId) throws ServiceException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    VmwareMorDescriptor getVmProperties(String vcCid, String vmId) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCID())")
    VmwareMorDescriptor getVmProperties(VmBackupConfigDescriptor desc) throws ServiceException, RemoteException;
    /**
     * The two processRequest overloads are chosen at compile time by the declared request type,
     * McServiceRequest or InventoryServiceRequest, and both need ROOT.
     */
    McServiceResponse processRequest(McServiceRequest serviceRequest) throws ServiceException, RemoteException;
    HashMap<String, String> getPreviousBackup(String vcCid, String prevBackupList, VmwareMorDescriptor vm,
                                              String prevDateGMT) throws ServiceException, RemoteException;
    HashMap<String, String> getPreviousSnapshot(String vcCid, String vmId, String vmInstUuid,
                                                ArrayList<Integer> allSnapIds)
            throws ServiceException, RemoteException;
    /**
     * Gated on ADMIN alone with no domain argument, so any ADMIN holder passes.
     */
    @PreAuthorize("hasAuthority('ADMIN')")
    boolean getEnabled() throws ServiceException, RemoteException;
    /**
     * Has no annotation, so ROOT applies. It declares three further checked exceptions,
     * NullVmMorException, DuplicateVmTargetsException and InsufficientVcUserPermissionException,
     * which every caller must catch or declare.
     */
    void setupWorkorderOptions(int vmsWithTrackingCountAdd, Client proxy, WorkOrder wo) throws ServiceException, RemoteException, NullVmMorException, DuplicateVmTargetsException, InsufficientVcUserPermissionException;
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public ArrayList<VmProtection> getVmProtectionStatus(String vcCid) throws ServiceException, RemoteException;
    public McServiceResponse processRequest(InventoryServiceRequest request)  throws ServiceException, RemoteException;
    public AppStatus removeProxyClientFromCache(ProxyClientDescriptor proxyClient, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;
    void setChangedBlockTracking(String proxyClientId, String vcCid, boolean bEnable, String workorderId,
            String vcPwd, boolean bDisableFirst) throws RemoteException, ServiceException;
    /**
     * Restates ROOT, which the type-level rule already gives, so access is the same with or
     * without this annotation.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    AppStatus recycleAllProxies(LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('ROOT')")
    AppStatus recycleProxy(String proxyCid, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    ProxyIds getVcIdsByProxyUuid(String sid) throws ServiceException, RemoteException;
    String getVmInstanceUuid(String vcCid, String vcVmUuid, VirtualMachineIdTypeEnum idType) throws ServiceException, RemoteException;

    List<VmwareChangeIdDescriptor> getChangeIDs(String vcCid) throws ServiceException, RemoteException;

    /**
     * Passes desc.getDirectory() to the path-based authorize check. The next method, with the same
     * descriptor type, uses authorizeByCID on getCid() under RESTORE_ADMIN instead.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorize(#desc.getDirectory())")
    public VmwareMorDescriptor getDatacenterMorByPath(VmwareVirtualCenterDescriptor desc, String inPath) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#desc.getCid())")
    public String getMorTypeByPath(VmwareVirtualCenterDescriptor desc, String morPath) throws ServiceException, RemoteException;
    /**
     * This four-argument form is gated by vcDomain under ADMIN. The six-argument overload after
     * it, which adds vmUUID and vmCid, has no annotation and so needs ROOT.
     */
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                "or @DomainAuthorizationControl.authorize(#vcDomain))")
    VmwareMorDescriptor getVirtualMachineMorByPath(String vcDomain, String inDatacenterPath, String vAppHLEMember, String vmPath) throws ServiceException, RemoteException;
    VmwareMorDescriptor getVirtualMachineMorByPath(String vcCid, String inDatacenterPath, String vAppHLEMember,
            String vmPath, String vmUUID, String vmCid) throws ServiceException, RemoteException;
    String getVirtualMachineMorFolderPath(String vcCid, String inDatacenterPath, String vAppHLEMember, String vmPath,
            String vmUUID) throws ServiceException;
    /**
     * Both observer methods take a java.util.Observer together with vcCid and need ROOT.
     */
    public void addVirtualCenterObserver(String vcCid, Observer observer) throws ServiceException, RemoteException;
    public void removeVirtualCenterObserver(String vcCid, Observer observer) throws ServiceException, RemoteException;
    VmUpdateConfigFilesStateEnum updateVirtualMachineConfigFiles(VmRestoreConfigDescriptor mConf) throws ServiceException, RemoteException;
    VmwareMorDescriptor getVirtualMachineFromvCenter(String vcCid, String vmCid, boolean computeBackupTime) throws ServiceException, RemoteException;
    /**
     * The only method gated on REFRESH_VM. vcCid is checked, but vmId and vmCid are not passed to
     * any domain check.
     */
    @PreAuthorize("hasAuthority('REFRESH_VM') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public VmwareMorDescriptor refreshVirtualMachine(String vcCid, String vmId, String vmCid) throws ServiceException, RemoteException;

    /**
     * getVmContainersAtPath and getAllContainersAtPath take identical parameters under the same
     * ADMIN gate on vcDomain.
     */
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String vcDomain, String path, boolean isComputerResource, boolean isCluster) throws ServiceException, RemoteException;
    /**
     * nfsDatastoreExists and unMountNfsDatastore take the same four arguments under the same gate,
     * so a caller who can test for a datastore can also unmount it.
     */
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    boolean nfsDatastoreExists(String vcDomain, String hostPath, String remoteHost, String remotePath) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    AppStatus unMountNfsDatastore(String vcDomain, String hostPath, String remoteHost, String remotePath)throws ServiceException, RemoteException;

    /**
     * Needs ROOT explicitly and checks no domain, taking and returning a list of
     * DdrNfsDatastoreInfo.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    ArrayList<DdrNfsDatastoreInfo> updateNfsDatastoreInfo(ArrayList<DdrNfsDatastoreInfo> infoList) throws ServiceException, RemoteException;

    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    String getVmsOnDatastore(String vcDomain, String taskCid, String dsPath, String esxPath) throws ServiceException, RemoteException;
    /**
     * getEsxServer and the four getHleClient lookups have no annotation and need ROOT. The
     * getHleClient lookups declare only ServiceException.
     */
    VmwareMorDescriptor getEsxServer(VmwareVirtualCenterDescriptor root, String hostPath, String domain) throws ServiceException, RemoteException;
    String getHleClientDatacenter(String vcClientId, String hleClientId) throws ServiceException;
    String getHleClientFolder(String vcClientId, String hleClientId) throws ServiceException;
    String getHleClientHost(String vcClientId, String hleClientId) throws ServiceException;
    String getHleClientResourcePool(String vcClientId, String hleClientId) throws ServiceException;
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    ArrayList<VmwareMorDescriptor> getAllContainersAtPath(String vcDomain, String path, boolean isComputerResource, boolean isCluster) throws ServiceException, RemoteException;

    // Refreshes the whole VC cache data on request.
    AppStatus refreshVcCacheData(String vcCid) throws ServiceException, RemoteException;
    // Refreshes the stored thumbprint for the specified VC.
    AppStatus refreshVcThumbprint(String vcCid) throws ServiceException, RemoteException;

    //get the IP or hostname that this VC is monitored by
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    String getManagingVCenterIP(String vcCid) throws RemoteException, ServiceException ;

    /**
     * Returns lists of descriptors grouped under String keys, behind the same path-based ADMIN
     * gate as the other lookups by vcDomain.
     */
    @PreAuthorize("hasAuthority('ADMIN') and (@DomainAuthorizationControl.authorizeUpstream(#vcDomain) " +
                  "or @DomainAuthorizationControl.authorize(#vcDomain))")
    HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String vcDomain, String path,
                                                                            boolean onlyVm,
                                                                            boolean recursive) throws ServiceException,
                                                                                                      RemoteException;

    /**
     * Has no annotation and needs ROOT. The next method reads its CID through vmd.getVcCID(), so
     * that is the only ID checked.
     */
    boolean validateVmDiskSize(VmClientDescriptor vm) throws ServiceException, RemoteException;
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vmd.getVcCID())")
    ArrayList<String> getVmInventoryVMDKNames(VmwareMorDescriptor vmd) throws ServiceException, RemoteException;

    /**
     * Open to ADMIN for one virtual center, whereas refreshVcCacheData above carries no annotation
     * and so needs ROOT.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public AppStatus refreshContainerCacheData(String vcCid, String path, boolean isComputerResource) throws ServiceException, RemoteException;

    /**
     * The three inventory lookups have no annotation and need ROOT. getInventoryDescriptorsByVcCid
     * returns a HashMap with no key order, while getEsxDsDescriptorsByVcCid and
     * getVmVirtualDevices return TreeMaps sorted by key.
     */
    public VmInventoryItemDescriptor getInventoryDescByUuid(String vcCid, String uuid) throws ServiceException, RemoteException;
    public HashMap<String, VmInventoryItemDescriptor> getInventoryDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException;
    public TreeMap<String, VmInventoryItemDescriptor> getEsxDsDescriptorsByVcCid(String vcCid) throws ServiceException, RemoteException;

    public TreeMap<String, VmwareVirtualDeviceNode> getVmVirtualDevices(String vcCid, String vmUUID) throws ServiceException, RemoteException;

    /**
     * This method gets virtual machines SCSI adapter status.
     * @param vcCid   VC Client ID for VM
     * @param backupDescriptor Descriptor of vm used to perform backup
     * @param restoreDescriptor Descriptor of RestoreConfig object used to perform restore.
     * @return Map of the VM's virtual device nodes
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN') and @DomainAuthorizationControl.authorizeByCID(#vcCid)")
    public TreeMap<String, VmwareVirtualDeviceNode> checkVmSCSIStatus(String vcCid, VmBackupConfigDescriptor backupDescriptor, VmRestoreConfigDescriptor restoreDescriptor) throws ServiceException, RemoteException;

    /**
     * None of the methods from here to the end carries an annotation, so each needs ROOT.
     */
    String[] getSupportedProxySelectionAlgorithms() throws ServiceException, RemoteException;

    boolean validateTenantVc(VmwareVirtualCenter vc) throws ServiceException;
    /**
     * Declares no checked exceptions, so any failure has to surface unchecked.
     */
    boolean checkIfItsDiscoveredVmwareEntitiesFolder(String container, String crid);
    public VmwareMorDescriptor findHleAtVc(VmwareMorDescriptor thisVc, VmwareMorDescriptor hle) throws ServiceException, RemoteException;

    public boolean isVMKB2090639CheckRequired(String vcCid)throws ServiceException,RemoteException;

    /**
     * Takes a VmwareMorDescriptor, where isVMKB2090639CheckRequired takes only vcCid, and returns
     * a long.
     */
    long proceedVMResizedCheckAndRemedy_VMKB2090639(VmwareMorDescriptor vmd)throws ServiceException,RemoteException;
}
