/*
 * Declares the remote operations of the client registry service: ad hoc backup, restore and
 * validation requests, including VM and vApp variants; management of clients, groups, group
 * members, datasets (SnapsetDescriptor), retention policies and plugin builds; browsing,
 * session-log access and job status queries. Every method declares java.rmi.RemoteException, so
 * any call can fail in transport as well as with the ServiceException that nearly all of them
 * declare. Many methods take a LoginPrincipal, most often as the last argument. Many names are
 * overloaded, and Java picks the overload at compile time from the static argument types, so the
 * order and types of the arguments at the call site decide which operation runs. Log access spans
 * calls: getSessionLog and transferLogFile return a LogFileDescriptor, and nextLogFileLine and
 * closeLogFile then take that descriptor.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VAppRestoreDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Defines the remote interface of the client registry service
 */
public interface ClientRegistryServiceRemoteAPI extends com.fendalio.asn.service.ServiceAPI {
   /**
    * Takes a ProxyClientDescriptor on top of the arguments of the four-argument
    * adHocBackupRequestEx. The result is a list of JobRequestResult, so one request can yield
    * several results.
    */
   public ArrayList<JobRequestResult> adHocBackupRequest( String CID, ArrayList<Integer> alPluginNumbers,
         SnapsetDescriptor snapset, ProxyClientDescriptor proxy, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * The plugins are given as a list of plugin numbers in alPluginNumbers. This overload differs
    * from the next one only in lacking the String cachePrefix before the principal.
    */
   public ArrayList<JobRequestResult> adHocBackupRequestEx( String CID, ArrayList<Integer> alPluginNumbers,
         SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Putting the cachePrefix String between snapset and principal selects this overload over the
    * four-argument one.
    */
   public ArrayList<JobRequestResult> adHocBackupRequestEx( String CID, ArrayList<Integer> alPluginNumbers,
         SnapsetDescriptor snapset, String cachePrefix, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Its parameter list is identical to the four-argument adHocBackupRequestEx, and it takes no
    * cachePrefix String, so at the call site only the method name tells the two apart.
    */
   public ArrayList<JobRequestResult> adHocBackupRequestExWithCachePrefix( String CID, ArrayList<Integer> alPluginNumbers,
         SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Returns an AppSnapup for a CID and a String prectime. isRemoteRestore and the AppSnapup
    * overload of adHocRestoreRequest both accept a value of that type.
    */
   public AppSnapup getLocalBackup(String CID, String prectime) 
      throws RemoteException, ServiceException;
      
   /**
    * Unlike getLocalBackup, this also declares EventServiceException, so callers that chain the
    * two must handle it here.
    */
   public boolean isRemoteRestore(AppSnapup app)
      throws RemoteException, ServiceException, EventServiceException;      

   /**
    * The restore overloads take a single int plugin number, not the list the backup requests take.
    * This four-argument form returns a String and declares EventServiceException, which the
    * afterDate overload below does not.
    */
   public String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;
      
   /**
    * afterDate is a String placed before the principal. That String-then-LoginPrincipal order is
    * what separates this overload from the JobKey one, which ends with the principal and then a
    * String.
    */
   public String adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, String afterDate, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * This overload and the one above take the same five parameter types, with the principal and
    * the WID swapped. Swapping those two arguments picks this overload, which returns a
    * JobKey instead of a String and can also throw EventServiceException.
    */
   public JobKey adHocRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor snapset, LoginPrincipal principal, String WID)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;

   /**
    * The extra AppSnapup sits before the snapset, and that third-position type is what selects
    * this overload. It returns a String like the four-argument form.
    */
   public String adHocRestoreRequest(String CID, int iPluginNumber, AppSnapup snapup, SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;
   
   /**
    * VM credentials are passed as plain String vmUser and vmPassword next to the proxy. The result
    * is a String, whereas adHocVmRestoreRequest returns a JobRequestResult.
    */
   public String adHocVmFileLevelRestoreRequest(String CID, int iPluginNumber, 
         SnapsetDescriptor snapset, ProxyClientDescriptor proxy, 
         LoginPrincipal principal, String vmUser, String vmPassword)
    		   throws ServiceException, EventServiceException, java.rmi.RemoteException ; 
   
   /**
    * snapupFlags is a Vector and disks is a List of strings, so the caller picks the disks to
    * restore by name. hasPluginCatalogOptions is passed straight through as a boolean chosen by
    * the caller.
    */
   public JobRequestResult adHocVmRestoreRequest(String CID, int iPluginNumber, 
         VmBackupConfigDescriptor bkupCfg, VmRestoreConfigDescriptor restoreCfg,
         SnapsetDescriptor snapset, Vector<SnapFlag> snapupFlags, boolean hasPluginCatalogOptions, List<String> disks, 
         ProxyClientDescriptor proxy, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;

   /**
    * Names the plugin with int PID and takes a String labelNum and a VmRestoreInfo, but no proxy.
    * It declares EventServiceException, which adHocVmRestoreRequest does not.
    */
   public JobRequestResult adHocVmLocalRestoreRequest(String CID, int PID,
         String labelNum, VmRestoreInfo restoreInfo, SnapsetDescriptor snapset, LoginPrincipal principal)
      throws ServiceException, EventServiceException, java.rmi.RemoteException;

   /**
    * Takes no CID; the target travels inside vAppRestore. snapupFlags maps each String key to its
    * own Vector of SnapFlag, so the flags can differ per key, and the result is a list rather than
    * the single JobRequestResult of adHocVmRestoreRequest.
    */
   public ArrayList<JobRequestResult> adHocVAppRestoreRequest(VAppRestoreDescriptor vAppRestore,
         HashMap<String, Vector<SnapFlag>> snapupFlags, boolean hasPluginCatalogOptions, ProxyClientDescriptor proxy,
         LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;

   public void add(PluginBuild build, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Include paths and exclude paths arrive as two separate Vectors of strings.
    * removeDatasetComponent and replaceDatasetComponent take the same fqn, pluginId and
    * DatasetEnum but only one paths Vector.
    */
   public AppStatus addDatasetComponent(String fqn, int pluginId, DatasetEnum datasetType, 
         Vector<String> paths, Vector<String> exludePaths, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * Every flag field, value included, is passed as a String, whatever kind of flag it is.
    */
   public AppStatus addDatasetFlag(String datasetName, int pluginId, String flagType, String flagId, 
         String flagName, String flagValue, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Names the client and the group by fully qualified name and returns an int. addGroupMembers
    * instead takes a GID with a Vector of descriptors and returns an AppStatus.
    */
   public int addGroupMember(String fullyQualifiedClientName, String fullyQualifiedGroupName, String ds_id, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;
      
   public AppStatus addGroupMembers(String GID, Vector<GroupMemberDescriptor> members, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   public AppStatus addNewGroup(GroupDescriptor group, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Can throw ExceedsMaxRetentionException. expirationExceedsMaxRetention takes the same
    * descriptor type and answers with a boolean instead of throwing.
    */
   public RetentionPolicyDescriptor addRetentionPolicy( RetentionPolicyDescriptor policy, LoginPrincipal principal)
      throws ServiceException, ExceedsMaxRetentionException, EventServiceException, java.rmi.RemoteException;

   public SnapsetDescriptor addSnapset( SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;

   /**
    * The addDefaultOptions overload declares no EventServiceException, unlike the two-argument
    * addSnapset.
    */
   public SnapsetDescriptor addSnapset( SnapsetDescriptor snapset, boolean addDefaultOptions, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes a whole ClientDescriptor and returns nothing, so the caller gets no result object back
    * from this call.
    */
   public void addToClientStore( ClientDescriptor sourceClient, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * This method and adjustRestoreDatasetForPluginVersion share one signature. Neither takes a
    * LoginPrincipal, and both return a SnapsetDescriptor.
    */
   public SnapsetDescriptor adjustDatasetForPluginVersion(int pluginId, String pluginName, 
         String pluginVersion, SnapsetDescriptor snapset)
      throws java.rmi.RemoteException, ServiceException;      

   public SnapsetDescriptor adjustRestoreDatasetForPluginVersion(int pluginId, String pluginName, 
         String pluginVersion, SnapsetDescriptor snapset)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * The simplest of the four browse overloads. flags is declared with the fully qualified
    * SnapFlag type, the same class that is imported as SnapFlag elsewhere in this interface.
    */
   public BrowserDescriptor browse( ClientDescriptor client, int pluginId, String path, Vector<com.fendalio.mc.grp.SnapFlag> flags)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * clusterSpecificInfo is a raw Hashtable, so the compiler checks neither its key type nor its
    * value type.
    */
   public BrowserDescriptor browse( ClientDescriptor client, int pluginId, String path, Vector<com.fendalio.mc.grp.SnapFlag> flags, BrowseTypeEnum type, Hashtable clusterSpecificInfo)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * This overload is chosen by the int iTimeout placed before the flags.
    */
   public BrowserDescriptor browse( ClientDescriptor client, int pluginId, String path, int iTimeout, Vector<com.fendalio.mc.grp.SnapFlag> flags, BrowseTypeEnum type)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Browses through a VmClientDescriptor with plain String credentials and a proxy. It is the
    * only browse overload that declares BrowserVmException.
    */
   public BrowserDescriptor browse( VmClientDescriptor mgmtClient, int pluginId, String path,
                      String vmUser, String vmPassword, ProxyClientDescriptor proxy, LoginPrincipal principal)
         throws java.rmi.RemoteException, ServiceException, BrowserVmException;

   /**
    * includeDiskLabel is a plain boolean flag, and no plugin id or path is taken, unlike the
    * browse overloads.
    */
   public BrowserDescriptor browseVmDisks( ClientDescriptor client, boolean includeDiskLabel)
         throws java.rmi.RemoteException, ServiceException;

   /**
    * The whole registration input arrives as one String of XML text.
    */
   public BulkRegistrationList buildBulkRegistrationList(String XML_Txt)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * The caller passes lastCancel explicitly. It is a plain boolean and is not taken from
    * the principal.
    */
   public boolean cancel( WOStatus woStatus, LoginPrincipal principal, boolean lastCancel)
   	throws java.rmi.RemoteException, ServiceException;
   
   /**
    * Returns a list of Event objects rather than throwing, so several warnings can come back from
    * one call.
    */
   public ArrayList<Event> checkForAddVmWarnings(VmwareMorDescriptor mor, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;

   /**
    * Unlike most methods here, this takes the principal first. It differs from the next overload
    * only by the ArrayList<VmDisk> between principal and cid.
    */
   public Event checkForIndependentAndRawDisks(LoginPrincipal principal, ArrayList<VmDisk> disks1DiskList, String cid)
      throws ServiceException, java.rmi.RemoteException;

   public Event checkForIndependentAndRawDisks(LoginPrincipal principal, String cid)
      throws ServiceException, java.rmi.RemoteException;

   /**
    * Has the same parameters as the three-argument checkForIndependentAndRawDisks, so only the
    * method name selects it.
    */
   public Event checkForIndependentAndRawDisksRestoreNew(LoginPrincipal principal, ArrayList<VmDisk> disks1DiskList, String cid)
           throws ServiceException, java.rmi.RemoteException;

   /**
    * Among the PluginBuild operations add, delete, update and copy, only copy takes no
    * LoginPrincipal. It takes a buildNumber String instead and returns a PluginBuild.
    */
   public PluginBuild copy(PluginBuild build, String buildNumber)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * newGroupName is a plain name string, while the source group is passed as a full
    * GroupDescriptor.
    */
   public AppStatus copyGroup(GroupDescriptor oldGroup, String newGroupName, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * includes is the only difference from the three-argument copyGroup.
    */
   public AppStatus copyGroup(GroupDescriptor oldGroup, String newGroupName, LoginPrincipal principal, boolean includes)
           throws java.rmi.RemoteException, ServiceException;

   public long currentMCSTimeMillis()
      throws java.rmi.RemoteException, ServiceException;
      
   public void delete(PluginBuild build, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * The source paths are a List of strings; the boolean result is the only outcome returned.
    */
   public boolean deleteReplicationTree(String replPath, List<String> replSourcePaths, LoginPrincipal principal)
      throws RemoteException, ServiceException;

   /**
    * Neither duplicate overload takes a LoginPrincipal. Each returns a descriptor of the same type
    * it receives.
    */
   public GroupDescriptor duplicate(GroupDescriptor originalGroup)
      throws java.rmi.RemoteException, ServiceException;
      
   public SnapsetDescriptor duplicate(SnapsetDescriptor original) 
      throws java.rmi.RemoteException, ServiceException;
      
   public RetentionPolicyDescriptor enforceMinimalPolicy( RetentionPolicyDescriptor suggestedPolicy)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes the same argument as enforceMinimalPolicy but returns a RetentionPolicy rather than a
    * RetentionPolicyDescriptor.
    */
   public RetentionPolicy enforceMinimalPolicy2( RetentionPolicyDescriptor suggestedPolicy)
      throws java.rmi.RemoteException, ServiceException;

   public boolean existsGroupMember(String gid, String cid)
      throws ServiceException, java.rmi.RemoteException;
   
   public boolean expirationExceedsMaxRetention( RetentionPolicyDescriptor policy)
      throws java.rmi.RemoteException, ServiceException;

   public void flushCache()
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * params is an EnumMap keyed by GangEditClientParams with Object values, so the compiler does
    * not check a value's type against its key. The edited clients come back as a Vector of
    * AppDirComponent.
    */
   public Vector<AppDirComponent> gangEditClients(Vector<AppDirComponent> clients, EnumMap<GangEditClientParams,Object> params, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;   
      
   /**
    * Uses the same EnumMap-with-Object-values pattern as gangEditClients, keyed by
    * GangEditGroupParams, and returns the groups as a Vector.
    */
   public Vector<GroupDescriptor> gangEditGroups(Vector<GroupDescriptor> chooseGroups, EnumMap<GangEditGroupParams,Object> params, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * pidNumber is a boxed Integer, so it can be null here, unlike the int plugin ids elsewhere.
    */
   public PluginBuild get(Integer pidNumber, String version, String build)
      throws java.rmi.RemoteException, ServiceException;

   public java.util.List<AxionSystem> getAllAxionSystems()
      throws java.rmi.RemoteException, ServiceException;

   public AxionSystem getAxionPolicy()
      throws java.rmi.RemoteException, ServiceException;
      
   public Vector<SnapTarget> getClientDatasetTargetList( String cid)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * getClientDescriptor, getClientDescriptorByName and getClientDescriptorEx each return one
    * ClientDescriptor. The first and third take the same CID String.
    */
   public ClientDescriptor getClientDescriptor(String CID)
      throws java.rmi.RemoteException, ServiceException;

   public ClientDescriptor getClientDescriptorByName(String name)
      throws ServiceException, java.rmi.RemoteException;

   public ClientDescriptor getClientDescriptorEx( String CID)
      throws java.rmi.RemoteException, ServiceException;
      
   public Vector<PluginInfo> getClientPluginInfos( String CID)
      throws java.rmi.RemoteException, ServiceException;
      
   public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid)
      throws ServiceException, java.rmi.RemoteException;

   /**
    * A long count of hours, whereas getMaxCompletedJobEntries returns an int entry count.
    */
   public long getCompletedJobRetentionHours()
      throws java.rmi.RemoteException, ServiceException;

   public Vector<SnapFlag> getDefaultRestoreFlags( int pluginId, String pluginVersion, String build)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes the same pluginId, pluginVersion and build as getDefaultRestoreFlags and returns the
    * same kind of Vector of SnapFlag.
    */
   public Vector<SnapFlag> getDefaultSnapupFlags( int pluginId, String pluginVersion, String build)
      throws java.rmi.RemoteException, ServiceException;
      
   public SnapsetDescriptor getDescriptor( String snapsetID)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Returns a general Collection rather than a Vector. includeProxies is a boolean switch passed
    * by the caller.
    */
   public java.util.Collection<ClientDescriptor> getDescriptorsEx(boolean includeProxies)
      throws java.rmi.RemoteException, ServiceException;

   public ClientEx getExtendedInfo(ClientDescriptor cdesc)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * choosen is the caller's selection of AppDirComponent; getGangEditGroupDescriptor does the
    * same for groups.
    */
   public GangEditClientDescriptor getGangEditClientDescriptor(Vector<AppDirComponent> choosen)
      throws java.rmi.RemoteException, ServiceException;
      
   public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> choosen)
      throws java.rmi.RemoteException, ServiceException;      

   public ClientRegistryGlobals getGlobals()
      throws java.rmi.RemoteException, ServiceException;

   public GroupDescriptor getGroupDescriptor(String GID)
      throws java.rmi.RemoteException, ServiceException;

   public GroupDescriptor getGroupDescriptorByName(String name)
    throws ServiceException, java.rmi.RemoteException;
      
   /**
    * The no-argument overload returns a Vector, but the String overload returns an ArrayList.
    */
   public Vector<GroupDescriptor> getGroupList()
      throws java.rmi.RemoteException, ServiceException;

   /**
    * A call with a literal null argument fails to compile, because both this overload and the
    * String overload apply. Cast the null to pick one.
    */
   public Vector<com.fendalio.mc.grp.GroupDescriptor> getGroupList(com.fendalio.mc.cr.ClientDescriptor client)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * vcCid is a String, so a String argument selects this overload and its ArrayList result.
    */
   public ArrayList<GroupDescriptor> getGroupList(String vcCid)
      throws java.rmi.RemoteException, ServiceException;      

   public GroupMemberDescriptor getGroupMemberDescriptor( String GID, String CID)
      throws java.rmi.RemoteException, ServiceException;

    public GroupMemberDescriptor getGroupMemberDescriptorByName(String name, String clientName)
      throws ServiceException, java.rmi.RemoteException;

   public Vector<GroupMemberDescriptor> getGroupMembers(GroupDescriptor group)
      throws java.rmi.RemoteException, ServiceException;

    public Vector<ClientDescriptor> getClientDescriptorsByGroup(GroupDescriptor group)
            throws java.rmi.RemoteException, ServiceException;

    /**
     * Takes a client list and a group list and returns a Map from String keys to lists of
     * GroupDescriptor.
     */
    public Map<String, List<GroupDescriptor>> getBackupGroupsForClients(List<ClientDescriptor> clientList, List<GroupDescriptor> groupList)
            throws java.rmi.RemoteException, ServiceException;

   /**
    * Returns a SortedMap, so iterating it yields the group names in key order.
    */
   public SortedMap<String, String> getGroupNameToIdSortedMap()
      throws java.rmi.RemoteException, ServiceException;      

   public TreeMap<String, ClientDescriptor> getGroupNonMembers( GroupDescriptor group, String clientFilter, String groupFilter)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * A literal null as the first argument matches both getGroupNonMembers overloads and fails to
    * compile, so cast it to GroupDescriptor or String.
    */
   public TreeMap<String, ClientDescriptor> getGroupNonMembers( String groupDomain, String clientFilter, String domainFilter)
      throws java.rmi.RemoteException, ServiceException;      

   public BrowserDescriptor getLogDir( ClientDescriptor client, String file, String cmd, String targetCid, String targetPid)
      throws java.rmi.RemoteException, ServiceException;
            
   public BrowserDescriptor getLogDir( ClientDescriptor client, String file, String cmd, String targetCid, String targetPid, Hashtable<com.fendalio.mc.cr.SessionLogEnum, Boolean> options)
      throws java.rmi.RemoteException, ServiceException;
       
   /**
    * The boolean allowLargeFile is passed by the caller when opening the session log.
    * nextLogFileLine then reads from the returned LogFileDescriptor.
    */
   public LogFileDescriptor getSessionLog( ClientDescriptor client, String path, boolean allowLargeFile, String targetCid, String targetPid, Hashtable<SessionLogEnum, Boolean> requestedOpts)
      throws java.rmi.RemoteException, ServiceException;
       
   /**
    * Shares the getLogDir name with the ClientDescriptor overloads but takes only a String sid and
    * returns an AppStatus rather than a BrowserDescriptor.
    */
   public AppStatus getLogDir(String sid)
      throws java.rmi.RemoteException, ServiceException;
         
   public int getMaxCompletedJobEntries()
      throws RemoteException, ServiceException;
   
   /**
    * Like getRetentionPolicyNameSortedSet and getSnapsetNameSortedSet, this returns a SortedSet of
    * names, which iterates in sorted order with no duplicates.
    */
   public SortedSet<String> getNormalizedClientNameSortedSet()
      throws RemoteException, ServiceException;
      
   /**
    * pidNumber is a boxed Integer here too, so a null value compiles.
    */
   public com.fendalio.mc.cr.PluginBuild getPluginBuild(java.lang.Integer pidNumber)
      throws java.rmi.RemoteException, ServiceException;

   public SortedMap<String, PluginFile> getPluginCatalogVersions()
      throws java.rmi.RemoteException, ServiceException;
      
   public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginCode)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * The overload without version and build takes only the int plugin code.
    */
   public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginCode, String version, String build)
      throws java.rmi.RemoteException, ServiceException;      

   public String getPluginFlagToolTip(int pluginCode, String flagid)
      throws java.rmi.RemoteException, ServiceException;

   public List<PluginKindCatalogEntry> getPluginTree()
      throws java.rmi.RemoteException, ServiceException;

   public Vector<com.fendalio.mc.cr.PluginInfo> getPluginsNoAgent 
      (String CID) throws java.rmi.RemoteException, ServiceException;

   public ArrayList<ProxyClientDescriptor> getProxyDescriptors(String vcCid)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Each Integer key maps to a LinkedHashMap, which keeps its String keys in insertion order when
    * iterated.
    */
   public Hashtable<java.lang.Integer, LinkedHashMap<java.lang.String, com.fendalio.mc.cr.PluginVersion>> getRegisteredPluginVersionsNoAgents()
      throws java.rmi.RemoteException, ServiceException;

   public RetentionPolicyDescriptor getRetentionPolicyDescriptor(String policyID)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * The no-argument form declares EventServiceException, but the domain overload does not.
    */
   public Vector<RetentionPolicyDescriptor> getRetentionPolicyList()
      throws java.rmi.RemoteException, ServiceException, EventServiceException;

   public Vector<RetentionPolicyDescriptor> getRetentionPolicyList(String domain)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes the same domain String as getRetentionPolicyList(String) and returns the same Vector
    * type.
    */
   public Vector<RetentionPolicyDescriptor> getRetentionPolicyListInclusive(String domain)
      throws java.rmi.RemoteException, ServiceException;

   public Vector<String> getRetentionPolicyNameList( String domain)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;      

   public SortedSet<String> getRetentionPolicyNameSortedSet()
      throws RemoteException, ServiceException;

   public Vector<SnapsetDescriptor> getSnapsetList()
      throws java.rmi.RemoteException, ServiceException;
      
   public SortedSet<String> getSnapsetNameSortedSet()
         throws RemoteException, ServiceException;

   public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor group)
      throws RemoteException, ServiceException;
      
   /**
    * Has the same signature as getContainerClientInstanceUuids, so only the name chooses between
    * them.
    */
   public ArrayList<String> getVmClientInstanceUuids(String domain)
      throws RemoteException, ServiceException;

   public ClientRegistryWOStatus getWOStatus( WOStatusFilter filter)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * queryMask is an int mask passed to the service with the domain.
    */
   public Vector<WOStatus> getWOStatus( String domain, int queryMask)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Unlike the two-argument addSnapset, this declares no EventServiceException.
    */
   public SnapsetDescriptor importSnapset( SnapsetDescriptor dataset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Moves a member by fully qualified names and returns an int, like the name-based
    * addGroupMember and updateGroupMember.
    */
   public int moveGroupMember( String fullyQualifiedClientName, String fullyQualifiedSourceGroupName, String fullyQualifiedDestGroupName, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Returns the line as a byte array, not a String, so any character decoding is left to the
    * caller.
    */
   public byte[] nextLogFileLine( ClientDescriptor client, LogFileDescriptor sessionLog)
      throws java.rmi.RemoteException, ServiceException;
      
   public ClientRegistryError preRegister( Registrant registrant, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   public ClientRegistryError preRegisterRaw( Registrant registrant, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Adding a VmwareVirtualCenterDescriptor changes the return type from ClientRegistryError to
    * AppStatus.
    */
   public AppStatus preRegisterRaw( Registrant registrant, LoginPrincipal principal, VmwareVirtualCenterDescriptor vcd)
      throws java.rmi.RemoteException, ServiceException;
   
   /**
    * Returns nothing, whereas updateGroupMembers, which takes the same three kinds of argument,
    * returns an AppStatus.
    */
   public void putGroupMemberList( String GID, Vector<GroupMemberDescriptor> members, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public boolean queryServicingClientsNow( String sSystemName)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Returns void, while deleteGroup, deleteReplGroup and deleteValidationGroup take the same
    * arguments and return an AppStatus.
    */
   public void remove( GroupDescriptor groupToRemove, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public AppStatus deleteGroup(GroupDescriptor group, LoginPrincipal principal)
         throws java.rmi.RemoteException, ServiceException;

   public AppStatus deleteReplGroup(GroupDescriptor group, LoginPrincipal principal)
           throws java.rmi.RemoteException, ServiceException;

   public AppStatus deleteValidationGroup(GroupDescriptor group, LoginPrincipal principal)
           throws java.rmi.RemoteException, ServiceException;

   /**
    * The policy and dataset remove overloads, as well as removeDataset and removeRetentionPolicy,
    * each return a Vector of ClientRegistryError.
    */
   public Vector<ClientRegistryError> remove( RetentionPolicyDescriptor policy, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public Vector<ClientRegistryError> remove( SnapsetDescriptor snapset, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * The remove overloads are selected by argument type: group, policy, dataset, or client and
    * group names.
    * Only this one returns an int.
    */
   public int remove( String fullyQualifiedClientName, String fullyQualifiedGroupName, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   public Vector<ClientRegistryError> removeDataset( String datasetName, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public AppStatus removeDatasetComponent(String fqn, int pluginId, DatasetEnum datasetType, 
         Vector<String> paths, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;      

   public AppStatus removeGroupByName(String name, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;

   public void removeGroupMember( GroupMemberDescriptor member, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Takes the policy by name, while remove(RetentionPolicyDescriptor, LoginPrincipal) takes a
    * descriptor; both return a Vector of ClientRegistryError.
    */
   public Vector<ClientRegistryError> removeRetentionPolicy( String policyName, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   public AppStatus replaceDatasetComponent(String fqn, int pluginId, DatasetEnum datasetType, 
         Vector<String> paths, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * The two- and three-ID overloads return List, but the overrideFlags overload returns
    * ArrayList.
    */
   public List<JobRequestResult> requestAdHocBackupGroup( String GID, String DPNAddr, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public List<JobRequestResult> requestAdHocBackupGroup( String aGID, String aCID, String aDPNAddr, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Adding the trailing Vector of SnapFlag selects this overload.
    */
   public ArrayList<JobRequestResult> requestAdHocBackupGroup( String aGID, String aCID, String aDPNAddr, LoginPrincipal principal, Vector<SnapFlag> overrideFlags)
      throws java.rmi.RemoteException, ServiceException;      
      
   public boolean resetClient( String CID, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes no LoginPrincipal; the AxionSystem is passed whole.
    */
   public void saveAxionSystem(AxionSystem axion)
      throws java.rmi.RemoteException, ServiceException;      

   public ClientRegistryError sendInvitation( String clientName, String sDomain, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   public void setFlushAllClients()
      throws ServiceException, RemoteException;

   /**
    * Pairs with getGlobals, which returns the same ClientRegistryGlobals type.
    */
   public void setGlobals( ClientRegistryGlobals globalValues, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes a system name and returns a boolean. setServicingMyClientsNow takes only the flag and
    * returns void.
    */
   public boolean setServicingClientsNow( String sName, boolean bServicingClientsNow)
      throws java.rmi.RemoteException, ServiceException;

   public void setServicingMyClientsNow( boolean bServicingClientsNow)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Takes the same client, target and options arguments as the six-argument getLogDir, but
    * returns a LogFileDescriptor instead of a BrowserDescriptor.
    */
   public com.fendalio.mc.cr.LogFileDescriptor transferLogFile( ClientDescriptor client, String path, String cmd, String targetCid, String targetPid, Hashtable<com.fendalio.mc.cr.SessionLogEnum, Boolean> options)
      throws java.rmi.RemoteException, ServiceException;
      
   public ClientDescriptor update(ClientDescriptor client, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException, EventServiceException;
      
   /**
    * The update overloads differ by argument type. The PluginBuild one returns the build, and the
    * Vector overload returns void.
    */
   public com.fendalio.mc.cr.PluginBuild update(com.fendalio.mc.cr.PluginBuild build, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;

   /**
    * Declares ExceedsMaxRetentionException, as addRetentionPolicy and updateRetentionPolicy do.
    */
   public RetentionPolicyDescriptor update( RetentionPolicyDescriptor policy, LoginPrincipal principal)
      throws ServiceException, ExceedsMaxRetentionException, java.rmi.RemoteException, EventServiceException;

   public void update( Vector<com.fendalio.mc.cr.PluginBuild> pluginSet, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public AppStatus updateGroup(GroupDescriptor group, LoginPrincipal principal)
      throws ServiceException, java.rmi.RemoteException;

   public GroupMemberDescriptor updateGroupMember( GroupMemberDescriptor member, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   /**
    * Unlike the descriptor overload, which returns a GroupMemberDescriptor, this name-based form
    * returns an int.
    */
   public int updateGroupMember( String fullyQualifiedClientName, String fullyQualifiedGroupName, String ds_id, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;
      
   public AppStatus updateGroupMembers(String gid, Vector<GroupMemberDescriptor> members, LoginPrincipal principal)
      throws java.rmi.RemoteException, ServiceException;      

   /**
    * The principal comes first here. force is a boolean chosen by the caller.
    */
   public boolean updatePluginCatalogDynamically(LoginPrincipal principal, boolean force)
      throws java.rmi.RemoteException, ServiceException;      

   public RetentionPolicyDescriptor updateRetentionPolicy( RetentionPolicyDescriptor policy, LoginPrincipal principal)
      throws ServiceException, ExceedsMaxRetentionException, EventServiceException, java.rmi.RemoteException;

   public AppStatus updateSnapset(SnapsetDescriptor snapset, LoginPrincipal principal)
     throws java.rmi.RemoteException, ServiceException, EventServiceException;

   public ArrayList<String> getContainerClientInstanceUuids(String domain)
      throws RemoteException, ServiceException; 
      
   /**
    * Takes an HleClientDescriptor and returns the clients under it as a Vector of
    * ClientDescriptor.
    */
   public Vector<ClientDescriptor> getClientsUnderContainerClient(HleClientDescriptor hleClient) 
	      throws RemoteException, ServiceException;   
      
   /**
    * timeout is a boxed Integer, so null compiles. The result is a String.
    */
   public String depositCustomValue(ClientCustomValue cValue, Integer timeout)
         throws ServiceException, java.rmi.RemoteException;
   
   /**
    * Takes only the LogFileDescriptor, without the ClientDescriptor that nextLogFileLine also
    * needs.
    */
   public void closeLogFile(LogFileDescriptor lfd)
      throws java.rmi.RemoteException, ServiceException;

   public boolean v6_x_proxiesExist()
      throws ServiceException, RemoteException;

   /**
    * The only method that declares no ServiceException, so callers are not required to catch one
    * here.
    */
   public List<JobRequestResult> requestAdHocValidateGroup(String groupId, LoginPrincipal principal)
           throws java.rmi.RemoteException;

   public HashMap<Integer, String> getReplPlugins()
           throws RemoteException, ServiceException;
   
   /**
    * The flag is named by a String label, while the plugin is named by an int id as in
    * getReplPlugins' Integer keys.
    */
   public String getReplPluginFlagDescription(int pluginId, String flagLabel)
      throws RemoteException, ServiceException;

    /**
     * All three arguments are Strings, so swapping domain, memberDomain and memberCid still
     * compiles.
     */
    public boolean checkMemberForDomain(String domain, String memberDomain, String memberCid)
          throws ServiceException, RemoteException;

}
