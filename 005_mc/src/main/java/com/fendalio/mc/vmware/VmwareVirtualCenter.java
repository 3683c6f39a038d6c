/*
 * Mirrors one vCenter or ESX host. It owns a pool of API connections, an entity cache of protected
 * VMs, vApps and containers keyed by uuid, an index of VMs by reference, and a map from proxies to
 * datastores. Inventory queries build property-collector specs and run them on a borrowed
 * connection. Each ObjectContent becomes a VmwareMor and then a descriptor, and results are placed
 * using container lists that parallel workers fetch. startVmwareEventsMonitor reloads the stored
 * clients, starts the monitor and its keeper, and registers observers. Event batches reach
 * update(), which holds vmMapMutex while it refreshes cached VMs or re-parents, registers or marks
 * deleted the affected entities.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.ManyToManyMap;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.cache.ClusterDescriptor;
import com.fendalio.mc.vmware.cache.DataCenterDescriptor;
import com.fendalio.mc.vmware.cache.DataStoreDescriptor;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcCachePrimer;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VcInventoryCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmDiscoveriedFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfGuestNicInfo;
import com.vmware.vim25.ArrayOfVirtualDevice;
import com.vmware.vim25.DatacenterRenamedEvent;
import com.vmware.vim25.DatastoreDestroyedEvent;
import com.vmware.vim25.DatastoreDiscoveredEvent;
import com.vmware.vim25.DatastoreRemovedOnHostEvent;
import com.vmware.vim25.DatastoreRenamedEvent;
import com.vmware.vim25.DatastoreRenamedOnHostEvent;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventEx;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.HostConnectInfo;
import com.vmware.vim25.HostConnectedEvent;
import com.vmware.vim25.HostDisconnectedEvent;
import com.vmware.vim25.HostEvent;
import com.vmware.vim25.HostRemovedEvent;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.ResourcePoolCreatedEvent;
import com.vmware.vim25.ResourcePoolMovedEvent;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VAppProductInfo;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VmClonedEvent;
import com.vmware.vim25.VmConfigInfo;
import com.vmware.vim25.VmCreatedEvent;
import com.vmware.vim25.VmDeployedEvent;
import com.vmware.vim25.VmEvent;
import com.vmware.vim25.VmMigratedEvent;
import com.vmware.vim25.VmPoweredOffEvent;
import com.vmware.vim25.VmPoweredOnEvent;
import com.vmware.vim25.VmReconfiguredEvent;
import com.vmware.vim25.VmRegisteredEvent;
import com.vmware.vim25.VmRelocatedEvent;
import com.vmware.vim25.VmRemovedEvent;
import com.vmware.vim25.VmRenamedEvent;
import com.vmware.vim25.VmResourcePoolMovedEvent;
import com.vmware.vim25.VmRestartedOnAlternateHostEvent;
import com.vmware.vim25.VmSuspendedEvent;
import com.vmware.vim25.VmUuidChangedEvent;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A vCenter (or ESX host) together with its connection pool, proxy/datastore
 * mapping, data caches and events monitor.
 * <p>
 * Vcenter-level view that keeps this server's clients, a cache of VM references, and the events
 * monitor. It answers inventory queries by path, either from the cache or from a live connection.
 * <p>
 * Mirrors a vCenter's inventory locally: registered VMs, proxy VMs and container (HLE) clients are
 * kept in vcEntityCache under their uuid, with vmRefMap indexing VMs by managed object reference
 * and clients mapping uuid to Client. Event batches are passed on to observers.
 * <p>
 * Keeps per-vCenter caches and watches vCenter events as an Observer, so cached VM, vApp and
 * container entries keep matching inventory changes.
 */
public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor 
   implements Cloneable, Observer {
    /**
     * Static, but _init assigns it from getClass().getName(), so each new instance overwrites the
     * shared logger. The inner threads and worker tasks also log through this field.
     */
    private static Logger logger;
    /**
     * Transient, like content below. This class reads and writes both handles only in clone. Every
     * live call takes its port and service content from a pooled connection instead.
     */
    private transient VimPortType service;
    private transient ServiceContent content;
    /**
     * Set from the service content's about info by the first connectAll that reports a positive
     * count. isHost and getAboutInfo read it after that, and later reconnects do not refresh it.
     */
    private AboutInfo vcAboutInfo = null;
    /*
     * List of VMs underneath the VC that can be protected.
     * This value will be non-null only after setMors() has been called.
     */
    private transient ArrayList<VmwareMor> alMors = null;
    
    /**
     * Created in _init with this object as owner. getConnection, freeConnection, the status calls
     * and the connection keeper all delegate to it, so every AppUtil taken from it has to be
     * handed back to it.
     */
    private VCenterConnectionPool vcConnectionPool = null;
    /**
     * Pairs proxy client ids (first side) with datastore names (second side). Add and update take
     * proxyDataStoreMapMutex, and setProxyDataStoreMap can swap in a different map object.
     */
    ManyToManyMap proxyDataStoreMap = null;
    /**
     * Lets add and update of the proxy/datastore pairs for one proxy run one at a time.
     */
    private Object proxyDataStoreMapMutex = new Object();
    // this virtual center is observed by the VirtualCenterObservation
    private VirtualCenterObservation vcObservation;
    /**
     * Current events monitor thread. startVmwareEventsMonitor replaces it under eventMonitorMutex
     * only when it is null or has TERMINATED. stopVmwareEventsMonitor asks it to stop but does not
     * clear the field.
     */
    private VmwareEventsMonitor eventMonitor;
    
    /**
     * The linked map keeps clients in insertion order when iterated.
     * Keyed by uuid: a proxy's uuid for proxy VMs and the instance uuid for HLE entries.
     */
    private HashMap<String, Client> clients = new LinkedHashMap<String, Client>();
    /**
     * Watchdog that restarts eventMonitor when that thread has died. stopVmwareEventsMonitor
     * clears it after doStop, so the next start builds a fresh keeper.
     */
    private VmwareEventsMonitorKeeper eventMonitorKeeper;
    /**
     * The null/TERMINATED checks and the replacement of eventMonitor and eventMonitorKeeper run
     * under this lock, so concurrent starts cannot launch two monitors or two keepers.
     */
    private Object eventMonitorMutex = new Object();
    /**
     * Auto-sync thread. startAutoSyncVcCacheData replaces it only when it is null or has
     * TERMINATED, and stopAutoSyncVcCacheData only raises its stop flag.
     */
    private AutoSyncVcCacheDataThread autoSyncTh;
    /**
     * Latest disk-loading thread that preEventsMonitor started over vmRefMap after loading
     * clients. Event handlers start separate one-off disk threads that are not kept here.
     */
    protected InitVMDiskThread initVMDiskThr;
    // Members required for VMKB2090639 remediation
    // the cap of disks size allowed to remedy for each collection
    protected int remedyThresholdSize;
    /**
     * total number of kb remediated
     * (the amount of remediated disk for this collection)
     */
    protected int remediedTotalKb;
    
    // For vApp restore
    private HashMap<String, VAppRestoreHelper> vAppRestoreHelpers = new HashMap<String, VAppRestoreHelper> ();

    // data cache
    private VcCachePrimer cachePrimer = null;
    /**
     * VM cache within vCenter descriptor: cache of entities within a VC
     */
    private VcEntityCache vcEntityCache = null;
    /**
     * Built in _init together with the entity cache and the cache primer, with this object as
     * owner. In this class it is reached only through its getter and setter.
     */
    private VcInventoryCache vcInventoryCache = null;
    
    /**
     * Static and shared by all instances. Each method that uses it first reassigns it from
     * VmwareServiceUtil.getUmService() and treats null as service unavailable.
     */
    private static UserManagerServiceAPI umService = null;
    /**
     * preEventsMonitor sets it to true when the vCenter is connected. handleVmwareEvents then
     * drops the next non-empty event batch and clears the flag, so batches that overlap the reload
     * do not reach the observers.
     */
    private boolean initialStatus;
    
    // Keep a list of known VMware machines
    /**
     * Holds only live VMs (not deleted, isVm true), keyed by their reference string. Writers that
     * also touch clients do so under vmMapMutex so the two maps change together.
     * VM cache contain all vm and vapp entities that are protected
     * It is for reverse lookup when build proxy/target VM relationship
     * 	key - vm reference id
     *	value - VM/vApp descriptor
     */
    private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();

    /**
     * update() holds this lock for a whole event batch. The registration and removal methods hold
     * it while they change clients and vmRefMap together, so neither side sees one map changed
     * without the other.
     */
    private Object vmMapMutex = new Object();

    /**
     * Thread-safe set of VM config uuids. checkVmParentProtectedAndDynamic removes a VM's uuid
     * from it whenever it examines an event for that VM.
     */
    protected Set<String> invalidProxySet =
        Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
   
    /* Properties retrieved for each VM */
    protected static String vmProperties[] = { "name", "parent", "resourcePool",
        "config.name", "config.instanceUuid", "config.uuid", "config.template",
        "config.version", "config.guestFullName", "config.guestId",
        "guest.hostName", "guest.ipAddress", "guest.net", 
        "guest.toolsVersionStatus", "guest.toolsVersion",
        "config.changeTrackingEnabled", "summary.config.numCpu",
        "summary.config.memorySizeMB", "summary.config.numEthernetCards",
        "summary.config.vmPathName", "summary.runtime.powerState", 
        "summary.runtime.host", "config.ftInfo.role"
    };

    private String vmMinProperties[] = { 
        "name", "parent", "resourcePool", "config.name", 
        "config.instanceUuid", "config.version", "config.template", 
        "config.guestId", "config.guestFullName",
        "guest.ipAddress", "guest.net", "summary.runtime.powerState", 
        "summary.config.numEthernetCards", "summary.runtime.host", 
        "config.changeTrackingEnabled", "summary.config.numCpu",
        "summary.config.memorySizeMB", "summary.config.vmPathName",
        "config.ftInfo.role"};
    
    /** This is the object used in synchronization when shutting down threads. */
    public final Boolean forSyncShutdownThreads = new Boolean(false);
    /**
     * Preference path under which the keeper thread reads its check period,
     * eventsmonitor_check_frequency_millis.
     */
    private static final String VMWARE_PATH = "com/fendalio/mc/vmware";
    
    /**
     * Constructs and initializes an <code>VmwareVirtualCenter</code> from it's descriptor class.
     * 
     * @param vcDesc copy everything from this descriptor
     */
    public VmwareVirtualCenter(VmwareVirtualCenterDescriptor vcDesc, int poolSize, boolean blocking) {
         // _init must run before anything else because it creates the connection pool. The
         // session-id write-back at the end of this constructor reaches that pool through
         // getVcConnectionPool.
         _init(poolSize, blocking);
         
        // Copy everything from the descriptor class.
        this.host = vcDesc.host;
        this.port = vcDesc.port;
        this.url = vcDesc.url;
        this.cid = vcDesc.cid;
        // cid and vcCid both take the descriptor's cid. preEventsMonitor later uses vcCid as the
        // key when it stores the vCenter uuid, and registrations stamp it on descriptors.
        this.setVcCid(vcDesc.cid);
        this.user = vcDesc.user;
        this.password = vcDesc.password;
        this.altPassword = vcDesc.altPassword;
        this.altUser = vcDesc.altUser;
        this.name = vcDesc.getName();
        this.id = vcDesc.getId();
        this.contact = vcDesc.getContact();
        this.phone = vcDesc.getPhone();
        this.email = vcDesc.getEmail();
        this.location = vcDesc.getLocation();
        this.directory = vcDesc.getDirectory();
        this.isMachine = vcDesc.isMachine();
        
        // Copies this object's session id and thumbprint back into the source descriptor. The
        // session id is null unless the monitor service reports state 2 and the pool already holds
        // a session cookie.
        vcDesc.setVcSessionID(this.getVcSessionID());
        vcDesc.setVcThumbprint(this.getVcThumbprint());
    }
    
    public VmwareVirtualCenter(int poolSize) {
        // No descriptor fields are copied here, so host, port, credentials and cid keep their
        // defaults until something sets them. The pool is always built in blocking mode.
        _init(poolSize, true);   
    }

    private void _init(int poolSize, boolean blocking) {
        logger = Logger.getLogger(getClass().getName());
        proxyDataStoreMap = new ManyToManyMap();
        vcConnectionPool = new VCenterConnectionPool(this, poolSize, blocking);
        // Each cache and the cache primer get this object as owner. The entity cache is also
        // registered as an observer when the events monitor starts.
        vcEntityCache = new VcEntityCache(this);
        cachePrimer = new VcCachePrimer(this);
        vcInventoryCache = new VcInventoryCache(this);
    }

    public VCenterConnectionPool getVcConnectionPool() {
        return vcConnectionPool;
    }
    
    /**
     * Connects the pool's connections and, on the first successful connect,
     * reads the about info of the VC.
     * 
     * @return the result of connecting the connection pool
     */
    public int connectAll() {
        // The about info is read only when the pool returns a positive count and vcAboutInfo is
        // still unset, so it is read once per object.
        int c = vcConnectionPool.connectAll();

        if (c > 0 && vcAboutInfo == null) {
          AppUtil vcConn = getConnection();
          vcAboutInfo = vcConn.getConnection().getServiceContent().getAbout();
          // An apiType of "HostAgent" marks a directly connected ESX host. Any other apiType is
          // treated as a vCenter.
          this.setIsHost(vcAboutInfo.getApiType().equals("HostAgent"));
          // The about info's instance uuid becomes this object's uuid. processObjectContent stamps
          // that uuid on every VmwareMor it builds.
          this.setUuid(vcAboutInfo.getInstanceUuid());
          freeConnection(vcConn);
        }
        return c;
    }
    
    public void disconnectAll() {
        vcConnectionPool.disconnectAll();
    }

    /**
     * Reset (disconnect / reconnect) all the connections.
     */
    public int resetAllConnections() {
        return vcConnectionPool.resetAllConnections();
    }

    /**
     * Get the next connection.
     * If a non-null connection was returned, than we need to free this connection as soon as possible.
     * @return the next vc connection from the pool
     */
    public AppUtil getConnection() {
        // Callers such as _getVmwareEntities and getFolders treat a null result as no connection
        // available. Each non-null connection has to go back through freeConnection.
        return vcConnectionPool.getConnection();
    }
    
    /** Get the status of the connections.
     */
    public String[] getConnectionStatus() {
        return vcConnectionPool.getConnectionStatus();
    }
    
    public boolean freeConnection(AppUtil vcConn) {
    	return vcConnectionPool.freeConnection(vcConn);
    }

    /** Creates a VmwareVirtualCenterDescriptor Object from this object
     */
    public VmwareVirtualCenterDescriptor toDescriptor()
    {
      // Unlike the copying constructor, this also carries rootVC, isHost, the recursive-protection
      // flag and the uuid. isHost() may work out its value from vcAboutInfo the first time it is
      // called.
      VmwareVirtualCenterDescriptor d = new VmwareVirtualCenterDescriptor();
      d.host = this.host;
      d.port = this.port;
      d.url = this.url;
      d.cid = this.cid;
      d.setVcCid(this.cid);
      d.user = this.user;
      d.password = this.password;
      d.altUser = this.altUser;
      d.altPassword = this.altPassword;
      d.rootVC =  this.rootVC;
      d.setName(this.name);
      d.setId(this.id);
      d.setContact(this.contact);
      d.setPhone(this.phone);
      d.setEmail(this.email);
      d.setLocation(this.location);
      d.setDirectory(this.directory);
      d.setIsMachine(this.isMachine);
      d.setVcSessionID(this.getVcSessionID());
      d.setIsHost(this.isHost());
      d.setRecursiveProtectionEnabled(this.isRecursiveProtectionEnabled());
      d.setUuid(this.getUuid());
      d.setVcThumbprint(this.getVcThumbprint());
      return d;
    }
    
    public boolean removeDataStoreMap(String dsName) {
        // Removes every pair whose datastore name is dsName, whichever proxy holds it, and then
        // reports true.
        proxyDataStoreMap.removeByE2(dsName);
        return true;
    }
    
    public boolean addProxyDataStoreMap(String proxyCid, ArrayList<String> dsNameList) {
        // Adds one pair per listed datastore for proxyCid and keeps the pairs the proxy already
        // has. To replace a proxy's datastores, use updateProxyDataStoreMap.
        synchronized (proxyDataStoreMapMutex) {
            Iterator<String> it = dsNameList.iterator();
            while (it.hasNext()) {
                proxyDataStoreMap.put(proxyCid, it.next());
            }
        }
        return true;
    }
    
    public boolean removeProxyDataStoreMap(String proxyCid) {
        proxyDataStoreMap.removeByE1(proxyCid);
        return true;
    }
    
    public boolean updateProxyDataStoreMap(String proxyCid, ArrayList<String> dsNameList) {
        synchronized (proxyDataStoreMapMutex) {
            // Removal and re-adding happen under one lock, so afterwards proxyCid maps to exactly
            // the names in dsNameList. An empty list leaves the proxy with no pairs.
            proxyDataStoreMap.removeByE1(proxyCid);
            Iterator<String> it = dsNameList.iterator();
            while (it.hasNext()) {
                proxyDataStoreMap.put(proxyCid, it.next());
            }
        }
        return true;
    }
    
    public void setProxyDataStoreMap(ManyToManyMap proxyDataStoreMap) {
        this.proxyDataStoreMap = proxyDataStoreMap;
    }
    
    public ArrayList<String> getDataStoreNameListByProxyID(String proxyCid) {
        // A missing proxy and a proxy with no datastores both give null, so callers cannot tell
        // the two apart. Otherwise the result is a new ArrayList copy of the names.
        Collection dsNameList = proxyDataStoreMap.getE2CollectionByE1(proxyCid);
        if (null != dsNameList) {
            if (dsNameList.size() == 0) {
                // can not find proxy from map
                return null;
            }
            //covert the collection to ArrayList
            ArrayList<String> al = new ArrayList<String>();
            Iterator it = dsNameList.iterator();
            while (it.hasNext()) {
                String dsName = (String)it.next();            
                al.add(dsName);
            }
            return al;
        } else            
            return null;
    }

    public ArrayList<String> getProxyCidListByDataStoreName(String dsName) {
        
        // An empty collection of proxies gives null. Otherwise the proxy cids are copied into a
        // new ArrayList.
        Collection proxyCidList = proxyDataStoreMap.getE1CollectionByE2(dsName);
        if (proxyCidList.size() == 0) {
            // can not find data store from map
            return null;
        }
        //covert the collection to ArrayList
        ArrayList<String> al = new ArrayList<String>();
        Iterator it = proxyCidList.iterator();
        while (it.hasNext()) {
            String proxyCid = (String)it.next();            
            al.add(proxyCid);
        }
        return al;
    }
    
    /**
     * Construct the address that can be used by the VmwareConnection
     * to connect to this connection: the host and port plus the api path (/sdk).
     */
    @Override
    public String getUrl() {
        return getUrl(host, port);
    }

    /**
     * Get the vc Session ID
     * @return null if not found. 
     */
    @Override
    public String getVcSessionID() {
        try {
            // Try to get the monitorService and get external service info.
            MonitorServiceAPI monitorService = (MonitorServiceAPI) ServiceContainerImpl.getInstance()
               .getService("com.fendalio.mc.mon.MonitorService");
            // The service info is looked up by this vCenter's directory name, not by host or cid.
            ExternalServiceInfo info = McsServiceUtil.getInstance().getMonitorService().getServiceInfo(getDirectory());
            
            // Only get Session ID if this service is in state 2.
            if(info == null || info.getState() != 2){
                return null;
            }
            
            // Get the raw cookie string to the vc
            String sessionCookie = getVcConnectionPool().getSessionCookie();
            
            // When the pool holds no cookie string there is no session yet, so null is returned.
            if (sessionCookie == null) { return null; }

            // convert to a List of HttpCookie objects
            List<HttpCookie> cookieObjs = parseRawCookieString(sessionCookie);

            // find the cookie named vmware_soap_session
            HttpCookie foundCookie = findCookieByName(cookieObjs, "vmware_soap_session");

            // Only the value of the cookie named vmware_soap_session, matched ignoring case, is
            // returned. For a header "vmware_soap_session=abc; Path=/" the result is "abc".
            if(foundCookie != null){
                return foundCookie.getValue();
            }
            
            return null;
        } catch (Exception e) {
            // Any failure is logged and yields null, including a cookie string that
            // HttpCookie.parse rejects.
            MCException.logException(e);
            return null;
        }
    }
    
    private static HttpCookie findCookieByName(List<HttpCookie> cookieList, String name){
        // A null or empty name matches nothing. Otherwise the first cookie whose name equals name,
        // ignoring case, wins, and a null or empty list gives null.
        if(name==null || name.equals("")) return null;
        
        if (cookieList != null && cookieList.size() > 0) {
            for(int i=0; i<cookieList.size(); i++){
                HttpCookie ck = cookieList.get(i);
                if(ck.getName().equalsIgnoreCase(name)){
                    return ck;
                }
            }
        }
        return null;
    }

    private static List<HttpCookie> parseRawCookieString (String rawCookieString){
        // HttpCookie.parse reads one Set-Cookie or Set-Cookie2 header value and throws
        // IllegalArgumentException for text it cannot parse. getVcSessionID catches that
        // exception.
        return HttpCookie.parse(rawCookieString);
    }

    /**
     * Construct the address that can be used by the VmwareConnection
     * to connect to this connection: the host and port plus the api path (/sdk).
     */
    private static String getUrl(String host, int port) {
      /*
       * IPv6 addresses need to be enclosed in [] to be used with http,
       * e.g. https://[address]:port/sdk
       */
      //Call utility to check IPv6 and add [] to URL
      String hostWithPort 
      = AppUtils.formCompatibleAddressWithPort(host, Integer.toString(port));

      // The scheme is fixed to https and the endpoint path to /sdk. AppUtils supplies the
      // host-and-port part and brackets IPv6 hosts, as the comment above shows.
      return "https://" + hostWithPort + "/sdk";
    }

    /**
     * Clones this object
     * 
     * @return new vc descriptor
     * 
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies fields shallowly, so the clone shares this object's connection
        // pool, caches, maps, mutexes and threads. The assignments below set the descriptor fields
        // and the transient API handles explicitly.
        VmwareVirtualCenter newObject = (VmwareVirtualCenter)super.clone();

        newObject.host = this.host;
        newObject.port = this.port;
        newObject.url = this.url;
        newObject.cid = this.cid;
        newObject.setCid(this.cid);
        newObject.user = this.user;
        newObject.password = this.password;
        newObject.altUser = this.altUser;
        newObject.altPassword = this.altPassword;
        newObject.name = this.name;
        newObject.id = this.id;
        newObject.contact = this.contact;
        newObject.phone = this.phone;
        newObject.email = this.email;
        newObject.location = this.location;
        newObject.directory = this.directory;
        newObject.isMachine = this.isMachine;
        newObject.service = this.service;
        newObject.content = this.content;
        newObject.uuid = this.uuid;
        return newObject;
    }

    public void setMors(ArrayList<VmwareMor> lst) {
        // Stores the caller's list itself, not a copy. hasMors reports true from then on, unless
        // null is stored again.
        alMors = lst;
    }

    public boolean hasMors() {
        return (null != alMors);
    }

    public ArrayList<VmwareMor> getMors() {
        return alMors;
    }

    public byte[] getOvfFile(String vAppUuid, String vAppName, boolean compress, boolean encode)
                    throws Exception {
        AppUtil vcConn = getConnection();
        VmwareOvfFile ovfFile = new VmwareOvfFile(vcConn);
        freeConnection(vcConn);
        return ovfFile.getOvfFile(vAppUuid, vAppName, compress, encode);
    }

    public byte[] getVirtualMachineFile(String datacenterName, ManagedObjectReference vmMor,
                    String fileName, boolean compress, boolean encode) throws Exception {
        AppUtil vcConn = getConnection();
        VmwareVirtualMachineFiles vmFile = new VmwareVirtualMachineFiles(vcConn);
        freeConnection(vcConn);
        return vmFile.getVirtualMachineFile(datacenterName, vmMor, fileName, compress, encode);
    }

    public String putVirtualMachineFile(String dataCenterName, String dataStoreName, 
            String vmName, String fileName, byte[] fileBuf, boolean decompress, 
            boolean decode) throws Exception {
        AppUtil vcConn = getConnection();
        VmwareVirtualMachineFiles vmFile = new VmwareVirtualMachineFiles(vcConn);
        freeConnection(vcConn);
        return vmFile.putVirtualMachineFile(dataCenterName, dataStoreName, vmName, fileName, fileBuf,
                                            decompress, decode);
    }

    public String serviceStatus() {
        // Builds a multi-line report with the vCenter name, the URL, the pool size and one
        // "Connection[i]:" line for each status entry, e.g. "Connection[0]:" and "Connection[1]:"
        // for a pool of two.
        StringBuffer sb = new StringBuffer("");
        String url = getUrl();
        int poolSize = getVcConnectionPool().getPoolSize();
        String[] status = this.getConnectionStatus();
        sb.append("vCenter:    " + this.name);
        sb.append("\nUrl:        " + url);
        sb.append("\nPool Size:    " + poolSize);
        for (int i=0; i<status.length; i++) {
            sb.append("\nConnection[" + i + "]:    " + status[i]);
        }
        sb.append("\n");
        
        return sb.toString();
    }

    /**
     * Toggle CBT on and off for a VM, given its managed reference and state.
     * 
     * @param vmMoRef
     *            Managed reference to VM being updated
     * @param enabled
     *            boolean. switchOn if true, off if false
     * @return boolean. true success, false error
     */
    public boolean setChangedBlockTracking(ManagedObjectReference vmMoRef, boolean enabled) {
        AppUtil vcConn = null;
        try {
            // The connection is held until the reconfigure task finishes and is returned in
            // finally.
            vcConn = getConnection();  // the connection that will reconfig the VM
            // create a vm config spec set off/on the change tracking switch
            VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
            // Only changeTrackingEnabled is set on the spec. A reconfigure leaves the fields a
            // spec does not set unchanged, so no other VM setting is touched.
            vmConfigSpec.setChangeTrackingEnabled(new Boolean(enabled));
           
            VimPortType _service = vcConn.getConnection().getService();
            ServiceUtil serviceUtil = vcConn.getServiceUtil();

            // reconfigVM_Task starts an asynchronous task and returns its reference. A null
            // reference is reported as false without waiting.
            ManagedObjectReference taskMor = _service.reconfigVM_Task(vmMoRef, 
                    vmConfigSpec);
            if (taskMor == null) {
                return false;
            }               
            // waitForTask blocks until the task ends and returns a result string, which is
            // compared below to decide the return value.
            String result = serviceUtil.waitForTask(taskMor);
            if (!result.equalsIgnoreCase("sucess")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any fault from the reconfigure call or from the wait is logged and reported as
            // false.
            MCException.logException(e);
            return false;
        } finally {
            freeConnection(vcConn);
        }        
    }
    
    public boolean rebootProxyVirtualMachines(ArrayList<ProxyClientDescriptor> proxyDescList) {
        AppUtil vcConn = null;
        try {
            // One pooled connection serves the lookups and reboots for the whole list. The first
            // exception stops the loop, so the proxies after the failing one are not rebooted.
            vcConn = getConnection();  // the connection that will reboot the proxies
           
            VimPortType _service = vcConn.getConnection().getService();
            VmwareProxyClient client;
            ManagedObjectReference proxyVmMor;
            
            for (ProxyClientDescriptor proxyDesc : proxyDescList) {                                
                // The client store entry for each descriptor id is cast to VmwareProxyClient so
                // that its BIOS uuid can be read.
                client = (VmwareProxyClient)ClientStore.getInstance().get(proxyDesc.getID());
                // The proxy VM is found by BIOS uuid and node address, then rebootGuest asks its
                // guest OS to restart.
                proxyVmMor = VmwareServiceUtil.findByUuid(vcConn, client.getBiosUuid(),
                        proxyDesc.getNodeAddress(), true);                
                _service.rebootGuest(proxyVmMor);                
            }
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        } finally {
            freeConnection(vcConn);
        }        
        return false;
    }

    /**
     * Get the instance uuid of the VM found by the given id value and id type.
     * 
     * @return the instance uuid, or an empty string if no VM was found
     */
    public String getVmInstanceUuid(String idValue, VirtualMachineIdTypeEnum idType) {
        // The empty string is the not-found answer. It is also what the method returns after a
        // logged failure.
        String uuid = "";
        AppUtil vcConn = null;
        ManagedObjectReference vmMoref = null;
        ManagedObjectReference dcMoref = null;
        ManagedObjectReference searchIndexMoref = null;
        try {           
            vcConn = getConnection();
           
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            // Every lookup type goes through the search index of this connection's service
            // content.
            searchIndexMoref = _content.getSearchIndex();
            if (idType.equals(VirtualMachineIdTypeEnum.DNS_NAME)) {
               // A null datacenter searches the whole inventory, and the final true restricts the
               // DNS search to VMs.
               vmMoref = _service.findByDnsName(searchIndexMoref, null, idValue, true);
            } else if (idType.equals(VirtualMachineIdTypeEnum.DATASTORE_PATH)) {
                // lookup by datastore path is not supported
            } else if (idType.equals(VirtualMachineIdTypeEnum.INVENTORY_PATH)) {
                vmMoref = _service.findByInventoryPath(searchIndexMoref, idValue);                
            } else if (idType.equals(VirtualMachineIdTypeEnum.INSTANCE_UUID)) {
                // The last argument true makes findByUuid match instance uuids. The BIOS branch
                // passes false so that it matches BIOS uuids instead.
                vmMoref = _service.findByUuid(searchIndexMoref, null, idValue, true, true);                
            } else if (idType.equals(VirtualMachineIdTypeEnum.BIOS_UUID)) {
                vmMoref = _service.findByUuid(searchIndexMoref, null, idValue, true, false);                
            } 
            // A path lookup can return a folder or another entity, so only a VirtualMachine
            // reference has its config read. A datastore-path request never sets a reference and
            // yields "".
            if ( vmMoref !=null && vmMoref.getType().equals("VirtualMachine")) {
              VirtualMachineConfigInfo vmConfigInfo = 
                (VirtualMachineConfigInfo)vcConn.getServiceUtil().getDynamicProperty(vmMoref, "config");
              uuid = vmConfigInfo.getInstanceUuid();
            } 
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            freeConnection(vcConn);
        }
        return uuid;
    }

    /**
     * Watchdog thread for one VmwareVirtualCenter. Every idleTime ms it checks whether the events
     * monitor is missing or TERMINATED. If the vCenter is connected and no job is active for it,
     * it calls startVmwareEventsMonitor. doStop only sets stopFlag, so the thread ends once its
     * current sleep is over.
     */
    private class VmwareEventsMonitorKeeper extends Thread {
        /**
         * 1000 * 60 * 8 = 480,000 ms, an eight-minute check period unless the preference overrides
         * it.
         */
        private static final long DEFAULT_IDEL_TIME = 1000 * 60 * 8;
        private long idleTime = DEFAULT_IDEL_TIME;
        private VmwareVirtualCenter vc = null;
        private boolean stopFlag = false; // for stopping from the shutdown thread

        public VmwareEventsMonitorKeeper(VmwareVirtualCenter vc) {
            MCSPreferencesServiceAPI prefService = null;
            this.stopFlag = false;
            this.vc = vc;
            try {
                prefService = (MCSPreferencesServiceAPI)ServiceContainerImpl.getInstance()
                    .getService("com.fendalio.mc.prefs.MCSPreferencesService");
                // The period is read as a long in milliseconds. Any failure, including a missing
                // preference service, falls back to the eight-minute default.
                idleTime = prefService.getLong(VMWARE_PATH, "eventsmonitor_check_frequency_millis",
                                           DEFAULT_IDEL_TIME);                
            } catch (Exception e) {
                idleTime = DEFAULT_IDEL_TIME;
            }

        }

        @Override
        public void run() {
            while (!stopFlag) {

                try {
                    // An interrupted sleep is ignored, and the loop goes straight on to the
                    // checks.
                    Thread.sleep(idleTime);
                } catch (Exception e) {
                
                }

                // The flag is checked again after sleeping, so a doStop that arrives during the
                // sleep ends the thread without one more restart attempt.
                if (stopFlag)
                    break;

                if (eventMonitor == null
                                || eventMonitor.getState() == Thread.State.TERMINATED) {
                    // While the vCenter is disconnected the keeper only waits for the next period.
                    // It never reconnects anything itself.
                    if (!vc.isVCenterConnected())
                        continue;

                    logger.warning("VmwareEventsMonitor for " + vc.getDirectory()
                                    + " was terminated. Restart it now.");
                    try {
                        umService = VmwareServiceUtil.getUmService();
                        // A missing user manager service, or a job still active for this vCenter's
                        // cid, postpones the restart to a later period.
                        if (umService == null || umService.hasActiveJobForVCenter(vc.getCid()))
                            logger.warning("VmwareEventsMonitor for "
                                            + vc.getDirectory()
                                            + " is not ready. The keeper will try to restart it later.");
                        else
                            vc.startVmwareEventsMonitor();
                    } catch (Exception e) {
                        MCException.logException(e);
                    }
                }

            }
        }

        public void doStop() {
            logger.warning("Stop VmwareEventsMonitorKeeper for vc " + vc.getDirectory());
            this.stopFlag = true;
        }
    }

    public void stopVmwareEventsMonitorKeeper() {
        if (eventMonitorKeeper != null)
            eventMonitorKeeper.doStop();
    }

    public void startVmwareEventsMonitor() {
        long beginT = System.currentTimeMillis();

        // Client and cache loading runs first and also runs when disconnected. The thread and
        // observer steps below happen only while the vCenter is connected.
        preEventsMonitor();

        if (isVCenterConnected()) {
            synchronized (eventMonitorMutex) {
                // Checked under eventMonitorMutex so concurrent starts launch at most one monitor.
                // A monitor that is still running is left in place.
                if (eventMonitor == null || eventMonitor.getState() == Thread.State.TERMINATED) {
                    eventMonitor = new VmwareEventsMonitor(this);
                    eventMonitor.setName("VmwareEventsMonitor for VC " + this.getDirectory());
                    eventMonitor.start();
                }
    
                // The keeper is recreated the same way. stopVmwareEventsMonitor nulls it, so a
                // stop followed by a start builds a new keeper.
                if (eventMonitorKeeper == null
                                || eventMonitorKeeper.getState() == Thread.State.TERMINATED) {
                    eventMonitorKeeper = new VmwareEventsMonitorKeeper(this);
                    eventMonitorKeeper.setName("VmwareEventsMonitorKeeper for VC " + this.getDirectory());
                    eventMonitorKeeper.start();
                }
            }

            // This object, whose update() handles event batches, and the entity cache are both
            // registered with the observation that handleVmwareEvents notifies.
            this.addObserver(this);
            this.addObserver(vcEntityCache);

            long endT = System.currentTimeMillis();

            // Readiness is checked right after start. When the monitor is not ready yet, only a
            // warning is logged and later restarts are left to the keeper.
            if (eventMonitor != null && eventMonitor.isReady()) {
                logger.fine("VmwareEventsMonitor for " + getDirectory() + " is ready. "
                                + "(Total time - " + (endT - beginT) + ")");
            } else {
                logger.warning("VmwareEventsMonitor for " + this.getDirectory()
                                + " is not ready. The keeper will try to restart it later.");
            }
        }
    }

    private void preEventsMonitor() {
        try {
            // The data tap is where this vCenter's clients and their per-view status and parent
            // data are stored and read back.
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

            // The stored vCenter uuid is refreshed only while the pool reports a connection.
            if (vcConnectionPool.isVCenterConnected()) {
                datatap.updateVcUuid(vcCid, this.getUuid());
            }

            // These maps start empty and are passed first to getVmwareClients and then to
            // loadClients, so whatever the first call fills reaches the second.
            HashMap<String, HashMap<VMwareViewTypeEnum, VmClientStatusEnum>> statusMap = new HashMap<>();
            HashMap<String, HashMap<VMwareViewTypeEnum, String>> parentUuidMap = new HashMap<>();
            HashMap<String, HashMap<String, VMwareViewTypeEnum>> mcsParentUuidMap = new HashMap<>();

            Map<String, Client> myClients = datatap.getVmwareClients(this.cid, statusMap, parentUuidMap, mcsParentUuidMap);

            if (this.isVCenterConnected()) {
                // When connected, the ESX host and datastore cache is primed before any client is
                // loaded. initialStatus is raised so that the first event batch after this load is
                // dropped.
                cachePrimer.initializeEsxHostDatasotreCache();
                this.initialStatus = true;

                // With no stored clients the method returns here, leaving clients, vmRefMap and
                // the entity cache as they were.
                if (myClients == null || myClients.isEmpty()) {
                    return;
                }

                // The client map is replaced wholesale, and then the entity cache is cleared so
                // that loadClients can refill it from these clients.
                this.clients.clear();
                this.clients.putAll(myClients);

                this.vcEntityCache.clear();

                // loadClients fills the entity cache from the clients and the status maps and
                // returns the VMs to index by reference.
                HashMap<String, VmwareMorDescriptor> myVmRefMap = cachePrimer.loadClients(this.clients, statusMap, mcsParentUuidMap);

                // A non-empty result replaces vmRefMap and starts a disk thread over it. An empty
                // result calls useOriginalCacheData instead and leaves vmRefMap untouched.
                if (!myVmRefMap.isEmpty()) {
                    this.vmRefMap.clear();
                    this.vmRefMap.putAll(myVmRefMap);

                    this.vcEntityCache.clearCacheTemporaryHolders();

                    // The thread receives the live ConcurrentHashMap, not a copy. Its iteration is
                    // weakly consistent, so entries added while it runs may or may not be visited.
                    initVMDiskThr = new InitVMDiskThread(this.vmRefMap);
                    initVMDiskThr.setName("InitVMDisks for VC " + getDirectory());
                    initVMDiskThr.start();
                } else {
                    this.vcEntityCache.useOriginalCacheData();
                }

            } else {
                // When disconnected, stored clients are loaded only into an empty map, so a reload
                // never overwrites clients already in memory. The VM map that loadClients returns
                // is not kept in that case.
                if (this.clients.isEmpty()) {
                    this.clients.putAll(myClients);

                    cachePrimer.loadClients(this.clients, statusMap, mcsParentUuidMap);
                }
            }

            logger.fine("Proxy Clients in " + getName() + " : " + this.clients.keySet().toString());

        } catch (Exception e) {
            // A failure is logged and leaves whatever state had been reached. The caller still
            // goes on to start the monitor when connected.
            logger.warning("Failed to initiate virtual machine list for vc " + this.cid + ".\n");
            MCException.logException(e);
        }
    }

    public void stopVmwareEventsMonitor() {
        // Acts only while connected. Otherwise neither thread is stopped and both observers stay
        // registered.
        if (this.isVCenterConnected()) {
            synchronized (eventMonitorMutex) {
                if (null != eventMonitorKeeper) {
                    eventMonitorKeeper.doStop();
                    eventMonitorKeeper = null;
                }
                // The monitor is asked to stop, but the field keeps the old thread.
                // startVmwareEventsMonitor replaces it only once it has TERMINATED.
                if (null != eventMonitor) {
                    eventMonitor.doStop();
                }
            }
            this.removeObserver(this);
            this.removeObserver(vcEntityCache);
        }
    }

    public void resetVmwareEventsMonitor() {
        logger.warning("Resetting VmwareEventsMonitor for vc " + cid + ".\n");
        // Stop, then start. The start reloads clients and caches through preEventsMonitor before
        // it checks the monitor threads.
        stopVmwareEventsMonitor();

        startVmwareEventsMonitor();
    }

    protected ArrayList<VmDisk> getVMDKFileNames(VmwareMorDescriptor vmd) throws ServiceException {
        VmInventoryDisksServiceResponse res = null;

        AppUtil vcConn = null;
        try {
            // Borrows its own connection. The disk request is built from this vCenter's cid and
            // the descriptor and handled synchronously.
            vcConn = getConnection();

            VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(cid, vmd);
            VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(vcConn, req);

            res = handler.processRequest();
            freeConnection(vcConn);
        } catch (Exception e) {
            // Any failure becomes a ServiceException that carries only the original message text.
            throw new ServiceException(e.getMessage());
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }

        return res.getDisks();
    }

    private ArrayList<VmDisk> getVMDKFileNames(AppUtil vcConn, VmwareMorDescriptor vmd) {
        VmInventoryDisksServiceResponse res = null;

        // Uses the caller's connection and leaves returning it to the caller. A null response
        // yields null instead of a disk list.
        VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(cid, vmd);
        VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(vcConn, req);
        res = handler.processRequest();

        return res != null ? res.getDisks() : null;
    }

    protected HashMap<String, VmwareMorDescriptor> getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView)
            throws ServiceException {
        return getVirtualMachinesAtPath(inventoryPath, bRecursive, hostsAndClustersView, null);
    }

    private HashMap<String, VmwareMorDescriptor> getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        // With no target and the path "/", the answer comes from the cache primer instead of
        // vCenter. A recursive request gets all VM entities. A non-recursive one gets an empty
        // map, because the inventory root holds datacenters, not VMs.
        if (targetMor == null && inventoryPath != null && inventoryPath.equals("/")) {
            if (bRecursive) {
                boolean isVmOnly = true;
                return cachePrimer.getVmwareEntities(isVmOnly);
            } else {
                return new HashMap<String, VmwareMorDescriptor>();
            }
        }

        // Every other path or target is queried live through _getVirtualMachinesAtPath.
        return _getVirtualMachinesAtPath(inventoryPath, bRecursive, hostsAndClustersView, targetMor);
    }

    public HashMap<String, VmwareMorDescriptor> getVmVappsAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView)
            throws ServiceException {
        try {
            ExternalServiceInfo info = McsServiceUtil.getInstance().getMonitorService().getServiceInfo(this.getDirectory());
            if (info == null && info.getState() != 2) {
                return null;
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        // The monitor check above only logs its failures. The live query runs without a target
        // reference, so _getVmVappsAtPath resolves the path itself.
        return _getVmVappsAtPath(inventoryPath, bRecursive, hostsAndClustersView, null);
    }

    public ArrayList<VmwareMorDescriptor> getVmContainersAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        // The root, or a null path, without recursion returns an empty list without contacting
        // vCenter.
        if ((inventoryPath == null || inventoryPath.equals("/")) && !bRecursive) {
            return new ArrayList<VmwareMorDescriptor>();
        }
        ArrayList<VmwareMorDescriptor> containerList = getFolders(inventoryPath, bRecursive, hostsAndClustersView, targetMor);
        if (!containerList.isEmpty()) {
            HashMap<String, String> vmFolderNameList = new HashMap<String, String>();
            HashMap<String, String> hostFolderNameList = new HashMap<String, String>();
            // One pass over the datacenters fills both maps. Keys such as "DC1/vm" and "DC1/host"
            // map to that datacenter's reference value.
            retrieveVcInternalFolderNames(vmFolderNameList, hostFolderNameList, hostsAndClustersView);

            // The view decides which map is matched against each container's folder path to set
            // its datacenter name and reference.
            setContainerDatacenterAndFolderLocation(containerList, hostsAndClustersView ? hostFolderNameList : vmFolderNameList,
                    hostsAndClustersView, inventoryPath, targetMor);
        }
        return containerList;
    }

    protected ArrayList<VmwareMorDescriptor> arrangeVmContainers(ArrayList<VmwareMorDescriptor> lst, boolean bRecursive, boolean hostsAndClustersView) {
        ArrayList<VmwareMorDescriptor> hleLst = new ArrayList<VmwareMorDescriptor>();
        try {
            HashMap<String, VmwareMorDescriptor> vApps = new HashMap<String, VmwareMorDescriptor>();
            HashMap<String, VmwareMorDescriptor> esxServers = new HashMap<String, VmwareMorDescriptor>();
            // First pass: compute resources, clusters and vApps are sorted into lookup maps keyed
            // by their reference value.
            for (Iterator<VmwareMorDescriptor> realContainers = lst.iterator(); realContainers.hasNext();) {
                VmwareMorDescriptor vmd = realContainers.next();
                // Standalone compute resources are dropped from the list but kept in esxServers,
                // so that their root resource pools can be recognised in the second pass.
                if (vmd.getType().equals("ComputeResource")) {
                    esxServers.put(vmd.getRef(), vmd);
                    realContainers.remove();
                }
                // Clusters stay in the list but are disabled for protection with a fixed reason
                // text.
                if (vmd.getType().equals("ClusterComputeResource")) {
                    esxServers.put(vmd.getRef(), vmd);
                    vmd.setRenderDisabled(true);
                    vmd.setWhyRenderDisabled("Cluster protection is not supported.");
                }
                if (vmd.getType().equals("VirtualApp")) {
                    vApps.put(vmd.getRef(), vmd);
                }
            }

            // The second pass keeps every non-folder, non-datacenter container. It also keeps
            // folders and datacenters outside the hosts view that have a datacenter set and whose
            // parent reference is null or does not start with "datacenter".
            for (VmwareMorDescriptor container : lst) {
                if (!(container.getType().equals("Folder") || container.getType().equals("Datacenter"))
                        || (container.getDatacenterRef() != null && !hostsAndClustersView
                                && (null == container.getParent() || !container.getParent().startsWith("datacenter")))) {
                    // A container already cached as an inventory item is disabled, tagged with its
                    // client cid, and given the client's domain as its vmx path value.
                    VmInventoryItemDescriptor tmpViid = this.getVcEntityCache().getInventoryItem(container.getInstanceUuid());
                    if (tmpViid != null) {
                        container.setRenderDisabled(true);
                        container.setWhyRenderDisabled("The container is already a client.");
                        container.setCID(tmpViid.getCID());
                        Client cl = ClientStore.getInstance().get(tmpViid.getCID());
                        if (null != cl) {
                            container.setVmxPathName(cl.getDomain());
                        }
                    } else if (container.getType().equals("ResourcePool")) {
                        // A resource pool whose parent is a vApp disables that vApp with the OVF
                        // reason text.
                        VmwareMorDescriptor vapp = vApps.get(container.getParent());
                        if (null != vapp) {
                            vapp.setRenderDisabled(true);
                            vapp
                                    .setWhyRenderDisabled("The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
                            vApps.remove(container.getRef());
                        }
                        // Resource pools are kept only in the hosts and clusters view, and only
                        // when their parent is not a compute resource or cluster. A cluster's root
                        // pool is therefore skipped, while a pool nested inside it is kept.
                        if (!hostsAndClustersView || esxServers.get(container.getParent()) != null) {
                            continue;
                        }
                    }

                    hleLst.add(container);
                }

            }
            // if user does not need tree-like containers,
            // the whole vApp population will be checked if any resource pool under the same vApp

            if (!hostsAndClustersView && !bRecursive) {
                // Only the flat VM-view listing has its vApps re-checked against vCenter for
                // resource pool descendants.
                checkVAppContainingRresourcePool(vApps.values());
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return hleLst;
    }

    private void retrieveVcInternalFolderNames(HashMap<String, String> vmFolderNameList, HashMap<String, String> hostFolderNameList,
            boolean hostsAndClustersView) {
        AppUtil vcConn = null;
        try {
            vcConn = this.getConnection();
            // Without a connection both maps stay empty, and no container gets a datacenter below.
            if (vcConn == null) {
                return;
            }

            ServiceUtil serviceUtil = vcConn.getServiceUtil();
            // Every Datacenter the helper finds is visited once, and its name costs one property
            // read.
            ArrayList datacenters = serviceUtil.getDecendentMoRefs(null, "Datacenter");

            for (Object dc : datacenters) {
                String dcName = (String) serviceUtil.getDynamicProperty((ManagedObjectReference) dc, "name");
                // Keys join the datacenter name with the fixed child folder names, e.g. "DC1/vm"
                // and "DC1/host", and both keys map to the same datacenter reference value.
                String vmFolder = dcName + "/" + "vm";
                String hostFolder = dcName + "/" + "host";

                vmFolderNameList.put(vmFolder, ((ManagedObjectReference) dc).get_value());
                hostFolderNameList.put(hostFolder, ((ManagedObjectReference) dc).get_value());
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                this.freeConnection(vcConn);
            }
        }
    }

    /*
     * This method checks all containers and sets their datacenter as well as the root node in the VM folder tree.
     */
    private MorDescriptorTreeNode setContainerDatacenterAndFolderLocation(ArrayList<VmwareMorDescriptor> lst, HashMap<String, String> myDatacenterPathList,
            boolean hostsAndClustersView, String selectedInventoryPath, ManagedObjectReference targetMor) {
        VmwareMorDescriptor rootVmd = null;
        MorDescriptorTreeNode root = null;
        try {
            String vmDatacenterParentPath = null;
            String myName = null;

            // The selected path is normalized to end with a slash. The equality test with "/", the
            // suffix match and the last-character strip below all rely on that form.
            String inventoryPath = PolicyIdentifier.normalizeDomain(selectedInventoryPath);
            inventoryPath = PolicyIdentifier.normalizeDomainWithEndSlash(inventoryPath);

            // The tree root is found by reference for a datacenter target, as the parentless
            // folder for "/", or otherwise by the last path element. The root is taken out of lst
            // before the tree is built.
            if (targetMor != null && targetMor.getType().equals("Datacenter")) {
                for (VmwareMorDescriptor vmd : lst) {
                    if (vmd.getRef().equals(targetMor.get_value())) {
                        vmd.setFolder(inventoryPath + vmd.getName());
                        rootVmd = vmd;
                        // The loop breaks right after removing, so the for-each never steps over
                        // the modified list.
                        lst.remove(vmd);
                        break;
                    }
                }
            } else if (inventoryPath.equals("/")) {
                for (VmwareMorDescriptor vmd : lst) {
                    if (vmd.getType().equals("Folder") && vmd.getParent() == null) {
                        rootVmd = vmd;
                        // The root folder gets an empty folder path, so that its children become
                        // "/name" rather than "//name".
                        vmd.setFolder("");
                        lst.remove(vmd);
                        break;
                    }
                }
            } else {
                for (VmwareMorDescriptor vmd : lst) {
                    if (inventoryPath.endsWith("/" + vmd.getName() + "/")) {
                        // Drops the trailing slash, e.g. "/DC1/vm/Web/" gives the folder
                        // "/DC1/vm/Web" for the Web container.
                        int length = inventoryPath.length() - 1;
                        String folder = inventoryPath.substring(0, length);
                        vmd.setFolder(folder);
                        rootVmd = vmd;
                        lst.remove(vmd);
                        break;
                    }
                }
            }

            if (rootVmd != null) {
                HashMap<String, String> disabledVApps = new HashMap<String, String>();

                root = new MorDescriptorTreeNode(rootVmd);
                // disabledVApps collects references during tree building. The depth-first pass
                // below uses them to disable vApps.
                buildContainerTree(root, lst, hostsAndClustersView, disabledVApps);

                // A depth-first walk fills the datacenter name and reference on each node, using
                // the first datacenter-folder key found inside that node's folder path.
                Enumeration e = root.depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    MorDescriptorTreeNode node = (MorDescriptorTreeNode) e.nextElement();
                    if (null == node.getMor()) {
                        continue;
                    }

                    String folder = PolicyIdentifier.normalizeDomainWithEndSlash(node.getMor().getFolder());
                    for (String inventory : myDatacenterPathList.keySet()) {
                        // For folder "/Region/DC1/vm/Web/" and key "DC1/vm", idx is 7. The key's
                        // first part "DC1" gives the datacenter path "/Region/" + "DC1" =
                        // "/Region/DC1", and the map value gives the reference.
                        int idx = folder.indexOf("/" + inventory + "/", 0);
                        if (idx == -1) {
                            continue;
                        }

                        String result[] = inventory.split("/");
                        vmDatacenterParentPath = folder.substring(0, idx + 1) + result[0];
                        myName = vmDatacenterParentPath;
                        myName = PolicyIdentifier.normalizeDomain(myName);
                        node.getMor().setDatacenter(myName);

                        myName = myDatacenterPathList.get(inventory);
                        node.getMor().setDatacenterRef(myName);

                        break;
                    }

                    // A vApp whose reference was recorded while the tree was built is disabled
                    // with the OVF reason text.
                    if (node.getMor().getType().equals("VirtualApp") && disabledVApps.containsKey(node.getMor().getRef())) {
                        node.getMor().setRenderDisabled(true);
                        node
                                .getMor()
                                .setWhyRenderDisabled(
                                        "The vApp has resource pool descendant. vSphere doesn't support the ovf file for Fendalio to protect it.");
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        // A null root means no matching root was found, and nothing in lst was placed.
        return root;
    }

    private void buildContainerTree(MorDescriptorTreeNode parentNode, ArrayList<VmwareMorDescriptor> lst, boolean hostsAndClustersView,
            HashMap<String, String> disabledVApps) {
        try {
            // Scans the whole list for children of parentNode and recurses into each one, so the
            // cost grows with list size times tree depth. Items whose parent is never reached stay
            // unplaced.
            for (VmwareMorDescriptor mor : lst) {
                String morParent = null;
                if (null != mor.getParent()) {
                    // In the VM view a vApp hangs under its parentFolder when it has one.
                    // Otherwise, and in the hosts view, it hangs under its parent.
                    if (mor.getType().equals("VirtualApp")) {
                        if (!hostsAndClustersView && mor.getParentFolder() != null) {
                            morParent = mor.getParentFolder();
                        } else {
                            morParent = mor.getParent();
                        }
                    } else {
                        morParent = mor.getParent();
                    }
                }

                if (null != morParent && morParent.equals(parentNode.getMor().getRef())) {
                    MorDescriptorTreeNode n = new MorDescriptorTreeNode(mor);
                    // Folder paths grow by "/" + name at each level: root "" → "/DC1" → "/DC1/vm".
                    if (parentNode.getMor().getFolder().length() == 0) {
                        n.getMor().setFolder("/" + n.getMor().getName());
                    } else {
                        n.getMor().setFolder(parentNode.getMor().getFolder() + "/" + n.getMor().getName());
                    }
                    // The folder path also becomes the node's inventory path and view type for the
                    // view being built.
                    mor.setInventoryPath(mor.getFolder(), hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);
                    mor.setViewType(hostsAndClustersView ? VMwareViewTypeEnum.HOST_CLUSTER : VMwareViewTypeEnum.VM_TEMPLATE);
                    parentNode.add(n);
                    // A resource pool directly under a vApp disables that vApp. The vApp's own
                    // parent reference is recorded in disabledVApps for the depth-first pass.
                    if (parentNode.getMor().getType().equals("VirtualApp") && (mor.getType().equals("ResourcePool"))) {
                        parentNode.getMor().setRenderDisabled(true);
                        parentNode
                                .getMor()
                                .setWhyRenderDisabled(
                                        "The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
                        disabledVApps.put(parentNode.getMor().getParent(), null);
                    }
                    buildContainerTree(n, lst, hostsAndClustersView, disabledVApps);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    private HashMap<String, VmwareMorDescriptor> _getVirtualMachinesAtPath(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor) throws ServiceException {
        HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor>();

        ArrayList<VmwareMorDescriptor> srList = new ArrayList<VmwareMorDescriptor>();
        try {
            boolean isVmOnly = true;
            // Containers and VMs are fetched in parallel and placed into folders and datacenters
            // by _processVmwareEntities.
            srList = _processVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
            for (VmwareMorDescriptor d : srList) {
                // Skip secondary Vms as they can't be protected
                if (d.getType().equals("VirtualMachine") && d.getFaultToleranceRole() <= 1) {
                    // Entries are keyed by instance uuid, so when two descriptors share an
                    // instance uuid only the later one is kept.
                    alVm.put(d.getInstanceUuid(), d);
                }
            }
            // Proxy VMs are then flagged and moved to BIOS-uuid keys.
            handleVmProxyClient(alVm);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return alVm;
    }

    public HashMap<String, VmwareMorDescriptor> getVirtualMachines(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView,
            ManagedObjectReference targetMor, HashMap<String, VmwareMorDescriptor> containerMap) throws ServiceException {
        HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor>();

        ArrayList<VmwareMorDescriptor> srList = new ArrayList<VmwareMorDescriptor>();
        try {
            boolean isVmOnly = true;
            // Runs a single VM query with no parallel container fetch, and placement relies on
            // containerMap. An empty containerMap is filled with all vCenter containers inside
            // setVmDatacenterAndFolderLocations, so the caller's map can come back filled.
            srList = _getVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
            // When no VMs are found there is no placement work, and an empty map is returned.
            if (srList.isEmpty()) {
                return alVm;
            }

            setVmDatacenterAndFolderLocations(containerMap, srList);

            for (VmwareMorDescriptor d : srList) {
                // Skip secondary Vms as they can't be protected
                if (d.getType().equals("VirtualMachine") && d.getFaultToleranceRole() <= 1) {
                    alVm.put(d.getInstanceUuid(), d);
                }
            }
            handleVmProxyClient(alVm);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return alVm;
    }

    /**
     * Runs through the vm list, and marks the proxy vms
     */
    public void handleVmProxyClient(HashMap<String, VmwareMorDescriptor> alVm) {
        try {

            // Collects the BIOS uuid and the address of every proxy client held by this vCenter.
            // Both lists are matched against the VMs below.
            Vector<String> biosUUids = new Vector<String>();
            Vector<String> vNodeAddresses = new Vector<String>();
            for (Client cl : clients.values()) {
                if (cl instanceof VmwareProxyClient) {
                    biosUUids.add(((VmwareProxyClient) cl).getBiosUuid());
                    vNodeAddresses.add(cl.getAddress());
                }
            }

            HashMap<String, VmwareMorDescriptor> proxyVMs = new HashMap<String, VmwareMorDescriptor>();
            for (VmwareMorDescriptor d : alVm.values()) {
                boolean validbiosUUid = false;
                boolean validIP = false;
                // A BIOS uuid match wins. Only when there is none are the guest NIC addresses
                // compared with the proxy addresses, stopping at the first hit.
                if (biosUUids.contains(d.getUuid())) {
                    validbiosUUid = true;
                    d.setWhyRenderDisabled("Proxy client Bios UUID match");
                } else if (null != d.getGuestNicIpAddresses() && !d.getGuestNicIpAddresses().isEmpty()) {
                    ArrayList<String> ips = d.getGuestNicIpAddresses();
                    for (int i = 0; i < ips.size(); i++) {
                        if (vNodeAddresses.contains(ips.get(i))) {
                            validIP = true;
                            d.setWhyRenderDisabled("Proxy client Nic IP match " + d.getGuestNicIpAddresses());
                            break;
                        }
                    }
                }

                // A VM counts as a proxy when it has a guest IP and that IP, a NIC IP or its BIOS
                // uuid matches. It also counts when it is powered off and a NIC IP or its BIOS
                // uuid matches, e.g. a powered-off VM with no guest IP but a matching BIOS uuid.
                if ((null != d.getGuestIpAddress() && (vNodeAddresses.contains(d.getGuestIpAddress()) || validIP || validbiosUUid))
                        || ("poweredOff".equals(d.getPowerState()) && (validIP || validbiosUUid))) {
                    d.setIsProxy(true);
                    // The guest IP is recorded as the reason only when neither of the stronger
                    // matches applied.
                    if (!(validIP || validbiosUUid)) {
                        d.setWhyRenderDisabled("Proxy client guest IP match");
                    }
                    proxyVMs.put(d.getUuid(), d);
                }
            }

            // update vms accordingly if proxy vms are found from existing vm list
            for (VmwareMorDescriptor d : proxyVMs.values()) {
                // Each proxy moves from its instance-uuid key to its BIOS-uuid key, e.g. instance
                // "i1" with BIOS uuid "b1" ends up under "b1".
                alVm.remove(d.getInstanceUuid());
            }
            alVm.putAll(proxyVMs);

        } catch (Exception e) {
            MCException.logException(e);
        }
    }

	private ArrayList<VmwareMorDescriptor> _getVmwareEntities ( String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor, boolean isVmOnly ) throws ServiceException
	{
		AppUtil				vcConn		= null;
		ObjectContent[]			ocary		= null;

		ArrayList <VmwareMor>	lst			= new ArrayList<VmwareMor> ( );
		
		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList <VmwareMorDescriptor> ();

		try
		{
			// Without a connection the empty list is returned at once.
			vcConn = getConnection ( );
			
			if (null == vcConn){
				return descriptors; 
			}
			
			VimPortType _service      = vcConn.getConnection ( ).getService ( );
            ServiceContent    _content      = vcConn.getConnection ( ).getServiceContent( );

            ManagedObjectReference mor = null;
            
            // A target reference wins. Otherwise the path is resolved through the search index,
            // and a null path starts at the root folder.
            if ( null != targetMor ) {
				mor = targetMor;
			} else {
				mor = null != inventoryPath ? _service.findByInventoryPath ( _content.getSearchIndex ( ), inventoryPath ) : vcConn.getConnection ( ).getRootFolder ( );
			}
			
			TraversalSpec	traversalSpec = null;
			
			// The hosts view gets its traversal from the helper based on the start object's type.
			// The VM view builds its traversal here.
			if ( hostsAndClustersView ) {
				traversalSpec = VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(bRecursive, mor.getType(), inventoryPath);				
			} else {
				/*
				 * VMs and templates view
				 */
				
				// Create a traversal spec that starts from the 'root' objects and traverses the inventory tree 
				// to get to the VirtualMachines.
				
				TraversalSpec datacenterSpec = new TraversalSpec ();
				// folderSpec walks the childEntity of folders, and datacenterSpec walks a
				// datacenter's vmFolder.
				TraversalSpec folderSpec = new TraversalSpec ();
				
				datacenterSpec.setName ( "datacenterSpec" );
				datacenterSpec.setType ( "Datacenter" );
				datacenterSpec.setPath ( "vmFolder" );
				
				folderSpec.setName ( "folderSpec" );
				folderSpec.setType ( "Folder" );
				folderSpec.setPath ( "childEntity" );
				
				// When recursive, both specs select "folderSpec" by name, which makes the property
				// collector recurse through nested folders. The folder spec also descends into
				// datacenters and into vApps.
				if (bRecursive){
					datacenterSpec.setSelectSet ( new SelectionSpec [ ]
						{
							new SelectionSpec ( null, null, "folderSpec" )
						}
					);
					
					folderSpec.setSelectSet ( new SelectionSpec [ ]
						{
							new SelectionSpec ( null, null, "folderSpec" ),
								datacenterSpec,
								VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(!bRecursive, "VirtualApp", null), // ESX hosted vApps
								VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive),
						} 
					);
				}else{
					// When not recursive, a vApp start uses the vApp traversal. Any other start
					// gets an empty select set, so only its direct children are returned.
					if (mor.getType().equals("VirtualApp")){
						folderSpec = VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive);
					}else{
						folderSpec.setSelectSet ( new SelectionSpec[0] ); // don't recurse folders				
					}
				}

				traversalSpec = folderSpec;
			}
			
			PropertySpec [ ]		pSpecArray	= null;
			
			// Now create Properties spec to via getPropertyCollector of VimService
			
			PropertyFilterSpec pfSpec = new PropertyFilterSpec ( );
			
			// VM-only queries ask for the VM property list alone. Otherwise vApps come back too
			// with name, parent, parentFolder and owner, and resource pools with name, parent and
			// owner.
			if (isVmOnly){
				pSpecArray = new PropertySpec[1];
				pSpecArray[0] = new PropertySpec();
				pSpecArray[0].setType ( "VirtualMachine" );
				pSpecArray[0].setAll ( new Boolean (false ) );
				pSpecArray[0].setPathSet ( vmProperties );
						
			}else{
				pSpecArray = new PropertySpec [ ] {
						new PropertySpec ( ), new PropertySpec ( ), new PropertySpec ( )
				};
								
				pSpecArray[0].setType ( "VirtualMachine" );
				pSpecArray[0].setAll ( new Boolean (false ) );
				pSpecArray[0].setPathSet ( vmProperties );

				pSpecArray[1].setType ( "VirtualApp" );
				pSpecArray[1].setAll ( new Boolean ( false ) );
				pSpecArray[1].setPathSet ( new String [ ] { "name", "parent", "parentFolder", "owner" } );
						
				pSpecArray[2].setType ( "ResourcePool" );
				pSpecArray[2].setAll ( new Boolean ( false ) );
				pSpecArray[2].setPathSet ( new String [ ] { "name", "parent", "owner" } );
						
			}
			
			pfSpec.setPropSet ( pSpecArray );
			pfSpec.setObjectSet ( new ObjectSpec [ ] { new ObjectSpec ( ) } );
			// The filter starts at the resolved object, with the traversal chosen below.
			pfSpec.getObjectSet ( 0 ).setObj ( mor );

			// A vApp or resource pool start overrides the traversal built above with its own pair
			// of specs. Every other start uses that traversal.
			if ( mor.getType ( ).equals ( "VirtualApp" ) ) {
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] {
						VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive), VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(false, "VirtualApp", inventoryPath)
				} );
			}
			else if ( mor.getType ( ).equals ( "ResourcePool" ) ) {
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] {
						VmwareTraversalSpecUtil.getResourcePoolTraversalSpec(bRecursive), VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(false, "ResourcePool", inventoryPath)
				} );
			}
			else if (null != traversalSpec)
			{
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] { traversalSpec } );
			}
			else
			{
				// No traversal means nothing to collect, so the empty list is returned.
				return descriptors;
			}

            // A recursive datacenter query goes through getDatacenterVMs, which requests only the
            // VM properties whatever isVmOnly says.
            if (mor.getType ( ).equals ( "Datacenter" ) && bRecursive){
            	ocary = getDatacenterVMs(mor, vcConn); 
            } else{
				// Get all the vm properties (vim25) 
				
				ocary = _service.retrieveProperties ( _content.getPropertyCollector ( ),
						new PropertyFilterSpec [ ] { pfSpec } );
            }
			
			/*
			 * Log how long it takes to process the properties retrieved from vCenter
			 */
			long startTime = System.currentTimeMillis();
			// Converts each returned object to a VmwareMor. The time this takes is logged at info
			// level.
			lst = processObjectContent(ocary , vcConn);

			long elapsedTime = System.currentTimeMillis() - startTime;
			StringBuffer dBuf = new StringBuffer();
			dBuf.append("DEBUG: Time to process properties from vCenter ");
			dBuf.append(elapsedTime);
			dBuf.append(" ms");
			
			logger.info(dBuf.toString());

			// Returned early and nulled, so the finally block does not free it a second time.
			freeConnection(vcConn);
			vcConn = null;
            
            for (VmwareMor cur : lst){
    			// Each VmwareMor becomes a descriptor, in result order.
    			descriptors.add(cur.toDescriptor());
            }
		}
		catch ( Exception e )
		{
			MCException.logException(e);
			// On failure the descriptors built so far are returned after logging.
			return descriptors;
		}
		finally
		{
			if (vcConn != null)
			{
				freeConnection(vcConn);
			}
		}

		return descriptors;
	}

	/*
	 * Fetches VMs, and unless isVmOnly is set also vApps and Resource Pools,
	 * and places them in their folders and datacenters
	 */
	private ArrayList<VmwareMorDescriptor> _processVmwareEntities(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor, boolean isVmOnly) throws ServiceException {
		AppUtil vcConn = null;
			
		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList <VmwareMorDescriptor> ();
		ExecutorService vcExecutor = null;
		
		try{
			// This connection is only used to find the start object and the container path. It is
			// returned before the worker threads start.
			vcConn = getConnection();
			if (vcConn == null){
				return descriptors;
			}
			String path = inventoryPath;
			ManagedObjectReference mor = null;
			
			if ( null == targetMor ) {
				VimPortType _service = vcConn.getConnection ( ).getService ( );
				ServiceContent _content = vcConn.getConnection ( ).getServiceContent ( );

				// A null or "/" path without recursion returns nothing. With recursion the root
				// folder becomes both the start and the placement anchor.
				if(null == inventoryPath || inventoryPath.equals( "/" )) {
					if (!bRecursive){
						freeConnection(vcConn);
						vcConn = null;
						return descriptors;
					}
					targetMor = vcConn.getConnection().getRootFolder();
					mor = targetMor;

				} else {
					// A path that does not resolve gives an empty list.
					targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
					if (targetMor == null) {
						freeConnection(vcConn);
						vcConn = null;
						return descriptors; // folder does not exist in vCenter - return empty list
					}				
					// Containers are fetched from the datacenter that holds the target, so a
					// folder or VM target is first mapped to its datacenter.
					if (targetMor.getType().equals("Datacenter")){
						mor = targetMor;
					}else{
						mor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, targetMor);				
					}
				}
			} else {
				// if we were provided with the targetMor, the path is determined
				// from the datacenter of the targetMor that we are asked to render
				if (targetMor.getType().equals("Datacenter")){
					mor = targetMor;
				}else{
					mor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, targetMor);				
				}
			}

			// The container path is the datacenter's inventory path in the requested view, or "/"
			// when no datacenter was found.
			if(mor == null)
				path = "/";
			else
				path = VmwareServiceUtil.getInventoryPath(vcConn, mor, hostsAndClustersView);
			
			// Freed before the workers start, because each worker borrows its own pool connection.
			freeConnection(vcConn);
			vcConn = null;

			/*
			 * Multi-threading stuff begins
			 */
				
			ArrayList <VmwareMorDescriptor> containerList = new ArrayList<VmwareMorDescriptor>();

			// Three workers run at once: host/cluster containers, VM/template containers, and the
			// entities themselves.
			vcExecutor = Executors.newFixedThreadPool(3);
				
			/*
			 * const true is so that we always recurse because
			 * we always need the full host-cluster tree and VM/Template tree when navigating inventory path
			 */
			Callable <ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker(path, true, true, mor); 
			// Both container workers always recurse from the datacenter, so every container an
			// entity can sit in is known, whatever recursion the caller asked for.
			Future <ArrayList<VmwareMorDescriptor>> hcwk = vcExecutor.submit(hcWorker);

			Callable <ArrayList<VmwareMorDescriptor>> vtWorker = new ContainerWorker(path, true, false, mor);
			Future <ArrayList<VmwareMorDescriptor>> vtwk = vcExecutor.submit(vtWorker);

			// The entity worker keeps the caller's original path, recursion, view, target and
			// isVmOnly.
			Callable <ArrayList<VmwareMorDescriptor>> vmWorker = new VmWorker(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly); 
			Future <ArrayList<VmwareMorDescriptor>> vmwk = vcExecutor.submit(vmWorker);

			// get() blocks until each worker finishes. A worker failure comes back wrapped in
			// ExecutionException, which the catch below logs.
			containerList.addAll(hcwk.get());
			containerList.addAll(vtwk.get());

			descriptors.addAll(vmwk.get());
			
			vcExecutor.shutdown();

			/*
			 * Multi-threading stuff ends
			 */
			
			if (descriptors.isEmpty()){
				// No entities means nothing to place, so the container lists are discarded.
				return descriptors;
			}
			
			HashMap <String, VmwareMorDescriptor> containerMap = new HashMap<String, VmwareMorDescriptor>();
								
			/*
			 * Merge host-cluster and VM/template views into one map, so that a container
			 * seen in both views ends up in one entry holding both inventory paths
			 */
			for (VmwareMorDescriptor cnt : containerList){
				// A container seen in both views is merged into one entry. If the VM/template copy
				// comes second, it supplies folder and VM path, and the earlier folder is kept as
				// the host/cluster path. In the reverse order only the host/cluster path is added.
				if (containerMap.containsKey(cnt.getInstanceUuid())){
					VmwareMorDescriptor v = containerMap.get(cnt.getInstanceUuid()); 
					if (cnt.getViewType () == VMwareViewTypeEnum.VM_TEMPLATE){
						v.setInventoryPath(v.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
						v.setFolder(cnt.getFolder());
						v.setInventoryPath(cnt.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);
						v.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
					}else{
						v.setInventoryPath(cnt.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
					}
				}else{
					// Hosts are keyed by formContainerUuid on their reference, which is how
					// entities look up their host later. Other containers are keyed by instance
					// uuid.
					if (cnt.getType().equals("HostSystem")){
						containerMap.put(VcEntityCache.formContainerUuid(this, cnt.getRef()), cnt);
					}else{
						containerMap.put(cnt.getInstanceUuid(), cnt);
					}
				}
			}
				
			// Sets folder, both view paths, datacenter, resource pool name and host name on each
			// entity from the merged map.
			setVmDatacenterAndFolderLocations(containerMap, descriptors);
				
		}catch ( Exception e ){
			MCException.logException(e);
			return descriptors;
		}finally{
			// Stops the workers when an exception left the executor running.
			if (vcExecutor != null && !vcExecutor.isShutdown()){
				vcExecutor.shutdownNow();
			}
			
			freeConnection(vcConn);
		}		
    
		
		return descriptors;
	}

	private HashMap<String, VmwareMorDescriptor> _getVmVappsAtPath ( String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor) throws ServiceException{
		AppUtil vcConn = null;

		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
		HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor> ();
		HashMap<String, VmwareMorDescriptor> vApps = new HashMap<String, VmwareMorDescriptor> ();	

		try {
			// Without a target, the path (or the root for null and "/") is resolved here, and the
			// connection is returned before the parallel fetch.
			if (null == targetMor) {
				vcConn = getConnection();
				if (vcConn == null){
					return alVm;
				}
						
				VimPortType _service = vcConn.getConnection ( ).getService ( );
				ServiceContent _content = vcConn.getConnection ( ).getServiceContent ( );

				if (null == inventoryPath || inventoryPath.equals("/")){
					targetMor = vcConn.getConnection().getRootFolder();
				} else {
					targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
				}
				freeConnection(vcConn);
				vcConn = null;
			}
		
			boolean isVmOnly = false;
			// isVmOnly is false, so vApps and resource pools come back along with the VMs.
			descriptors = _processVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
			
			// vApps are gathered by reference first, so that the resource pool check runs once
			// over all of them.
			for (VmwareMorDescriptor vmd: descriptors){
				if (vmd.getType().equals("VirtualApp")){
					vApps.put(vmd.getRef(), vmd);					
				}
			}
			
			// This may disable vApps that contain a resource pool before they are filtered below.
			checkVAppContainingRresourcePool(vApps.values());
			
			for (VmwareMorDescriptor d: descriptors){
				// VMs are keyed by instance uuid. A target vApp or target pool is never listed
				// among its own contents.
				if(d.getType().equals("VirtualMachine")){
					// keep secondary fault tolerance members out of the tree
					if(d.getFaultToleranceRole() <= 1 )
						alVm.put(d.getInstanceUuid(), d);
				}else if (d.getType().equals("VirtualApp")){
					// skip the target vApp itself
					if (targetMor.getType().equals("VirtualApp") && targetMor.get_value().equals(d.getRef()) ) { continue; }
						
					// A vApp already cached as a client gets the "already a client" reason, unless
					// an earlier check had already disabled it.
					VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(d.getInstanceUuid());
					if(viid != null && !d.getRenderDisabled()){
						d.setRenderDisabled(true);
						d.setWhyRenderDisabled("The vApp is already a client.");
					}
					// A recursive listing keeps every vApp. Otherwise only vApps whose parent or
					// parentFolder is the target itself are kept.
					if (bRecursive){
						alVm.put(d.getInstanceUuid(), d);
					}else{
						// only add vApps whose parent or parent folder is the target MOR
						if(!vApps.containsKey(d.getRef()) || (!targetMor.get_value().equals(d.getParent()) && !targetMor.get_value().equals(d.getParentFolder()))){
							continue;
						}

						alVm.put(d.getInstanceUuid(), d);
					}					
				}else if (d.getType().equals("ResourcePool")){
					// The target resource pool is skipped. Pools that are already cached are
					// disabled but still listed.
					if(targetMor.getType().equals("ResourcePool") && targetMor.get_value().equals(d.getRef()) ) { continue; }
					VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(d.getInstanceUuid());
					if(viid != null){
						d.setRenderDisabled(true);
						d.setWhyRenderDisabled("The ResourcePool is already a client.");						
					}
					alVm.put(d.getInstanceUuid(), d);					
				}
			}
	
			// Finally, proxy VMs are flagged and moved to BIOS-uuid keys.
			handleVmProxyClient(alVm);
			
		}catch (Exception e ){
			MCException.logException(e);
			return alVm;
		} finally {
			if (vcConn != null){
				freeConnection(vcConn);
			}
		}
	
		return alVm;
	}
	
	public void checkVAppContainingRresourcePool (Collection <VmwareMorDescriptor> vapps){
		long beginT = System.currentTimeMillis();
		AppUtil vcConn = null;
		try{
			// One connection is held for the whole loop, while getFolders borrows others for each
			// vApp it lists.
			vcConn = getConnection();
			
			// No connection or no vApps returns early. The finally block still returns the
			// connection, but the timing line after it is skipped.
			if (vcConn == null || vapps.isEmpty()) return;
	
			// A vApp is checked when it is enabled, or when it is disabled for a reason that does
			// not mention "ovf". A vApp disabled as "already a client" is checked again, while one
			// disabled for its OVF is not.
			for (VmwareMorDescriptor vmd: vapps){
				if (vmd.getType().equals("VirtualApp") && ( !vmd.getRenderDisabled() || 
						(vmd.getWhyRenderDisabled() != null) && !(vmd.getWhyRenderDisabled().contains("ovf")))){
					// A reference is built from the descriptor's value, and a recursive hosts-view
					// container listing below it is fetched.
					ManagedObjectReference vapp = new ManagedObjectReference();
					vapp.setType("VirtualApp");
					vapp.set_value(vmd.getRef());
					/*
					 * const true is so that we always recurse because
					 * we always need the full host-cluster tree when navigating inventory path
					 */
					ArrayList<VmwareMorDescriptor> rpMors = getFolders("", true, true, vapp);
					if (rpMors != null && !rpMors.isEmpty()){
						for (VmwareMorDescriptor mor : rpMors) {
							// The first resource pool found disables the vApp. The reason contains
							// "ovf", which keeps the vApp out of later re-checks by this method.
							if (mor.getType().equals("ResourcePool")){
								vmd.setRenderDisabled(true);
								/*
								 * The reason mentions ovf, so the command can decide
								 * whether to protect it or not.
								 */ 
								vmd.setWhyRenderDisabled("The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
								break;
							}
						}
					}
				}
			}
		}catch(Exception e){
			MCException.logException(e);
		}finally{
			freeConnection(vcConn);
		}
		long endT = System.currentTimeMillis();
		// Logs the elapsed milliseconds and the vApp count at warning level after each completed
		// loop.
		logger.warning("checkVAppContainingRP. (Total time - " +(endT - beginT)+ " ms) " + vapps.size() + "\n");
	}

	/*
	 * Retrieves the properties of all VMs below the VM folder of the given datacenter
	 */
	private ObjectContent[] getDatacenterVMs(ManagedObjectReference dcMoRef, AppUtil vcConn) throws InvalidProperty
	{
		try
		{
			VimPortType _service = vcConn.getConnection ( ).getService ( );
			ServiceContent		_content		= vcConn.getConnection ( ).getServiceContent ( );
            // Create PropertySpecs
            PropertySpec pSpec = new PropertySpec();
            // Only the VM property list is requested, whatever the caller asked for.
            pSpec.setType("VirtualMachine");
            pSpec.setPathSet(vmProperties);

            boolean hostsAndClustersView = false;
            // Create a traversal spec that selects all VMs recursively
            TraversalSpec dc2vmFolder = VmwareTraversalSpecUtil.getDatacenterTraversalSpec(hostsAndClustersView);
            
            // Create an object spec that specifies the Datacenter as
            // starting object
            ObjectSpec oSpec = new ObjectSpec();
            oSpec.setObj(dcMoRef);
            // Skip keeps the datacenter itself out of the results, so only objects reached through
            // the traversal are returned.
            oSpec.setSkip(Boolean.TRUE);
            oSpec.setSelectSet(new SelectionSpec[] { dc2vmFolder });
            
            // Create PropertyFilterSpecs
            PropertyFilterSpec pfSpec = new PropertyFilterSpec();
            pfSpec.setPropSet(new PropertySpec[] { pSpec });
            pfSpec.setObjectSet(new ObjectSpec[] { oSpec });
            
            return _service.retrieveProperties ( _content.getPropertyCollector ( ),
					new PropertyFilterSpec [ ] { pfSpec } );

		}catch (Exception e){
			MCException.logException(e);
			// A failure gives null, which processObjectContent treats as no objects.
			return null;
		}		
	}

	private HashMap<String, VmwareMorDescriptor>  setVmDatacenterAndFolderLocations(HashMap<String, VmwareMorDescriptor> containerMap, ArrayList<VmwareMorDescriptor> lst){
		try{
			// An empty map is filled with every container in both views. The caller's map object
			// is changed in place and also returned.
			if (containerMap.isEmpty()){
				containerMap.putAll(getVcContainers());
			}
									
			for (VmwareMorDescriptor vmd : lst){
				VmwareMorDescriptor pVmd = null;
				if (vmd.getType().equals("VirtualMachine")){
					/*
					 *  VM placed directly in resourcePool
					 *  Parent must be a ResourcePool
					 */
					if (vmd.getParent() == null && vmd.getResourcePool() != null
						&& vmd.getResourcePool().contains("/resgroup-v")){
						// A VM with no folder parent whose resource pool reference contains
						// "/resgroup-v" is treated as sitting in that pool, so parent and parent
						// vApp both take the pool reference.
						vmd.setParent(vmd.getResourcePool());
						vmd.setParentVApp(vmd.getResourcePool());
					}
					// From the folder parent, the VM path is the parent's folder plus "/" + name,
					// e.g. "/DC1/vm/Web" + "/vm1", and the datacenter is copied over.
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getParent()));
					if (pVmd != null){
						vmd.setFolder(pVmd.getFolder() + "/" + vmd.getName());
						vmd.setInventoryPath(pVmd.getFolder() + "/" + vmd.getName(), VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
					if (pVmd != null){
						// The host/cluster path is appended with no separator, so the pool's path
						// must end with "/", e.g. "/DC1/host/C1/Resources/" + "vm1".
						vmd.setInventoryPath(pVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) + vmd.getName(), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setResourcePoolName(pVmd.getName());
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
				}else if (vmd.getType().equals("VirtualApp") || vmd.getType().equals("ResourcePool")){
					// vApps and pools look up their own entry in the map and copy its folder and
					// both view paths.
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getRef()));
					if (pVmd != null){
						vmd.setFolder(pVmd.getFolder());
						vmd.setInventoryPath(pVmd.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setInventoryPath(pVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
					if (vmd.getType().equals("VirtualApp")){
						pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
						if (pVmd != null){
							vmd.setResourcePoolName(pVmd.getName());
							vmd.setDatacenter(pVmd.getDatacenter());
							vmd.setDatacenterRef(pVmd.getDatacenterRef());
						}
					}
				}else{
					// Any other type is only printed to standard output and otherwise left alone.
					System.out.println(" Type: " + vmd.getType() + " Name: " + vmd.getName());
				}
				
				// Every entity then takes its host's name from the host entry keyed by
				// formContainerUuid on its ESX server reference.
				pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()));
				
				if (pVmd != null){
					vmd.setEsxServer(pVmd.getName());
				}
				
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return containerMap;
		
	}

    
    public ArrayList<VmwareMorDescriptor> getFolders(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor) throws ServiceException
    {   
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();
        ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
        AppUtil vcConn  = null;
        
        try
        {                
            // A connection is borrowed only when there is no target, to resolve the path. A null
            // path or "/" means the root folder.
            if(targetMor == null){
                vcConn = getConnection();
                if ( null ==  vcConn){
                    return descriptors;
                }
                VimPortType _service = vcConn.getConnection().getService();
                ServiceContent _content = vcConn.getConnection().getServiceContent();
                 
                if(inventoryPath != null){
                    if(inventoryPath.equals("/"))
                        targetMor = vcConn.getConnection().getRootFolder();
                    else
                        targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
                }else{
                    targetMor = vcConn.getConnection().getRootFolder();
                }
            }
        }
        catch(Exception e){
            MCException.logException(e);
        }    
        finally
        {          
            if ( null != vcConn ){
                freeConnection(vcConn);
            }
        }
        
        // the hosts and clusters view is built separately from the vms/templates folder view
        if(hostsAndClustersView) {
            // The hosts view has its own property set and traversal.
            return getEsxServersAndClusters(inventoryPath, bRecursive, targetMor);
        }
 
        // The VM view asks for folders, datacenters with their vm and host folders, vApps and
        // resource pools.
        PropertySpec[] pSpecArray = new PropertySpec[4];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("Folder");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name","parent"});

        pSpecArray[1] = new PropertySpec();
        pSpecArray[1].setType("Datacenter");
        pSpecArray[1].setAll(new Boolean(false));
        pSpecArray[1].setPathSet(new String[] {"name", "parent", "vmFolder", "hostFolder"});
     
        pSpecArray[2] = new PropertySpec();
        pSpecArray[2].setType("VirtualApp");
        pSpecArray[2].setAll(new Boolean(false));           
        pSpecArray[2].setPathSet(new String[] {"name", "parent", "parentFolder", "owner"});
        
        pSpecArray[3] = new PropertySpec();
        pSpecArray[3].setType("ResourcePool");
        pSpecArray[3].setAll(new Boolean(false));           
        pSpecArray[3].setPathSet(new String[] {"name", "parent", "owner"});
        
        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.setPropSet(pSpecArray);

        spec.setObjectSet(new ObjectSpec[] { new ObjectSpec() });
        // Skip is false, so the start object itself is included in the result.
        spec.getObjectSet(0).setSkip(new Boolean(false));
        
        TraversalSpec folderTraversalSpec = null;
        if(bRecursive) {
            // Recursion from a datacenter uses the datacenter traversal. Every other start uses
            // the vm-folder traversal with the caller's recursion flag.
            if(targetMor != null && targetMor.getType().equals("Datacenter")) {
                folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterTraversalSpec(false);
            } else {
                //Use the default
                folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterVmFolderTraversalSpec(bRecursive);
            }
        } else {
            //Not recursive... Use the default method of getting the view
            folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterVmFolderTraversalSpec(bRecursive);
        }
        
        spec.getObjectSet(0).setSelectSet(new SelectionSpec[] { folderTraversalSpec });
        
        // getVmwareMorList resolves the start again from targetMor or the path, and sets it on the
        // spec.
        lst = getVmwareMorList(spec,inventoryPath,targetMor);
        for (VmwareMor mor : lst) {
            // Exclude the "host" folder from this list
            if( !mor.getName().equals("host")){
                // Every entry named exactly "host" is dropped, and the rest become
                // VM/template-view descriptors. This keeps each datacenter's host folder out of
                // the VM view.
                VmwareMorDescriptor vmd = mor.toDescriptor();
                vmd.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                descriptors.add(vmd);
            }
        }  
       
        return descriptors;

    }

    protected ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(String inventoryPath, boolean bRecursive, ManagedObjectReference targetMor) throws ServiceException{
        // Create Property Spec
        ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
        // Seven specs cover folders, datacenters, clusters, hosts with their hardware uuid,
        // standalone compute resources, vApps and resource pools.
        PropertySpec[] pSpecArray = new PropertySpec[7];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("Folder");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name","parent"});
         
        pSpecArray[1] = new PropertySpec();
        pSpecArray[1].setType("Datacenter");
        pSpecArray[1].setAll(new Boolean(false));
        pSpecArray[1].setPathSet(new String[] {"name", "parent", "vmFolder", "hostFolder"});
         
        pSpecArray[2] = new PropertySpec();
        pSpecArray[2].setType("ClusterComputeResource");
        pSpecArray[2].setAll(new Boolean(false));            
        pSpecArray[2].setPathSet(new String[] {"name", "parent", "resourcePool"});
        
        pSpecArray[3] = new PropertySpec();
        pSpecArray[3].setType("HostSystem");
        pSpecArray[3].setAll(new Boolean(false));
        pSpecArray[3].setPathSet(new String[] { "name","parent", "hardware.systemInfo.uuid"});
        
        pSpecArray[4] = new PropertySpec();
        pSpecArray[4].setType("ComputeResource");
        pSpecArray[4].setAll(new Boolean(false));            
        pSpecArray[4].setPathSet(new String[] {"name", "parent", "resourcePool"});
        
        pSpecArray[5] = new PropertySpec();
        pSpecArray[5].setType("VirtualApp");
        pSpecArray[5].setAll(new Boolean(false));            
        pSpecArray[5].setPathSet(new String[] {"name", "parent", "parentFolder", "owner"});
        
        pSpecArray[6] = new PropertySpec();
        pSpecArray[6].setType("ResourcePool");
        pSpecArray[6].setAll(new Boolean(false));            
        pSpecArray[6].setPathSet(new String[] {"name", "parent","owner"});
        
        PropertyFilterSpec pfSpec  = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpecArray);
        
        pfSpec.setObjectSet(new ObjectSpec[] { new ObjectSpec()});
          
        // Fallback spec with no select set: the start folder's childEntity only, so just its
        // direct children are returned.
        TraversalSpec folderTraversalSpec = new TraversalSpec();
        folderTraversalSpec.setName("folderTraversalSpec");
        folderTraversalSpec.setType("Folder");
        folderTraversalSpec.setPath("childEntity");
        folderTraversalSpec.setSkip(new Boolean(false));
        
        // A target picks the traversal by its type. Without a target, recursion uses the full
        // hosts-and-clusters traversal and non-recursion uses the folder spec.
        if(targetMor != null) {
            // find out what targetMor is and then get the traversal spec based on that type
            if(targetMor.getType().equals("VirtualApp")) {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive) });
            } else if(targetMor.getType().equals("ResourcePool")) {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getResourcePoolTraversalSpec(bRecursive) });
            } else if(targetMor.getType().equals("Datacenter")) {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getDatacenterTraversalSpec(true) });
            } 
            else {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(bRecursive, targetMor.getType(), inventoryPath) });
            }
        } else if(bRecursive) {
            pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getHostsAndClustersTraversalSpec() });
        } else {
            pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { folderTraversalSpec });
        }
        
        // get Mor list
        ArrayList<VmwareMor> lst = getVmwareMorList(pfSpec,inventoryPath, targetMor);
        ArrayList<VmwareMorDescriptor> compAndClusters = new ArrayList<VmwareMorDescriptor>();
        for(Iterator<VmwareMor> i = lst.iterator() ; i.hasNext();) {
            VmwareMor cur = i.next();
            VmwareMorDescriptor vmd = cur.toDescriptor();
            vmd.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
            String type = vmd.getType();
            // Compute resources and clusters are gathered so that their root resource pool names
            // can be filled in one pass.
            if( type.equals(VmwareMorDescriptor.TYPE_COMPUTER_RESOURCE) ||
            	type.equals(VmwareMorDescriptor.TYPE_CLUSTER_COMPUTER_RESOURCE)){
                compAndClusters.add(vmd);
            }
            descriptors.add(vmd);
        }
        // Pool names are read from vCenter once for each distinct pool reference.
        setResourcePoolName(compAndClusters);
        return descriptors;
    }
 
    public void setResourcePoolName(ArrayList<VmwareMorDescriptor> targetVmwareMorDescriptors) throws ServiceException {
        AppUtil vcConn = null;
        HashMap<String,String> rpNameMap =  new HashMap<String,String>();
        try {
            vcConn = getConnection();
            // A missing connection or a null list does nothing.
            if ( vcConn != null && targetVmwareMorDescriptors != null){
                for (VmwareMorDescriptor targetVmwareMorDescriptor : targetVmwareMorDescriptors) {
                    if ( targetVmwareMorDescriptor.getResourcePool() != null) {
                        // Names are memoized for this call, so descriptors that share a pool cost
                        // a single property read.
                        if ( rpNameMap.containsKey(targetVmwareMorDescriptor.getResourcePool())) {
                            targetVmwareMorDescriptor.setResourcePoolName(rpNameMap.get(targetVmwareMorDescriptor.getResourcePool()));
                        }
                        else
                        {
                            ManagedObjectReference rpMor = new ManagedObjectReference();
                            rpMor.setType("ResourcePool");
                            rpMor.set_value(targetVmwareMorDescriptor.getResourcePool());
                            // Reads the pool's name through a reference built from the stored
                            // value.
                            String rpName =  (String)vcConn.getServiceUtil().getDynamicProperty(rpMor, "name");
                            targetVmwareMorDescriptor.setResourcePoolName(rpName);
                            rpNameMap.put(targetVmwareMorDescriptor.getResourcePool(), rpName);
                        }
                    }                   
                }
            }
        }
        catch(ServiceException se)
        {
             // A ServiceException passes through to the caller. Other failures are logged and
             // leave the remaining descriptors without names.
             throw se;
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        finally {
            if ( null != vcConn ) {
                freeConnection(vcConn);
            }
        }
    }
    public String getEsxServerVersion(String hostName) throws ServiceException {
        // "0.0.0" is returned for a null name or when no host matches.
        String version = "0.0.0";
        if ( hostName == null) return version;
        PropertySpec[] pSpecArray = new PropertySpec[1];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("HostSystem");
        pSpecArray[0].setAll(new Boolean(false));
        // processObjectContent stores config.product.version as the version, but only for
        // HostSystem objects.
        pSpecArray[0].setPathSet(new String[] { "name","parent", "config.product.version"});
        
        PropertyFilterSpec pfSpec  = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpecArray);
               
        pfSpec.setObjectSet(new ObjectSpec[] { new ObjectSpec()});
        // Uses this class's own hosts-and-clusters traversal, starting from the root folder that
        // getVmwareMorList sets.
        pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { getHostsAndClustersTraversalSpec() });

         // get Mor list
        ArrayList<VmwareMor> lst = getVmwareMorList(pfSpec);
        for(Iterator<VmwareMor> i = lst.iterator() ; i.hasNext();) {
            VmwareMor cur = i.next();
            // The name comparison is exact, and the first matching host wins.
            if ( cur.getName().equals(hostName)) {
                version = cur.getVersion();
                break;
            }
        }
        return version;    
    }

    private ArrayList<VmwareMor> getVmwareMorList(PropertyFilterSpec pfSpec)
    {
        AppUtil vcConn = null;
        ObjectContent[] ocary = null;
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {                
            vcConn =getConnection();
            if ( vcConn == null ) return lst;
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            
            // The root folder replaces whatever start object the spec held before.
            pfSpec.getObjectSet(0).setObj(vcConn.getConnection().getRootFolder());
                 
            ocary 
                = _service
                .retrieveProperties(
                    _content.getPropertyCollector(), 
                    new PropertyFilterSpec[] { pfSpec });

             lst = processObjectContent(ocary, vcConn);

        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        finally
        {
			freeConnection(vcConn);
        }
        return lst;
    }
    
    private ArrayList<VmwareMor> getVmwareMorList(PropertyFilterSpec pfSpec, String inventoryPath, ManagedObjectReference targetMor)
    {
        AppUtil vcConn = null;
        ObjectContent[] ocary = null;
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {                
            
            vcConn =getConnection();
            
			if( null == vcConn ){
				return lst;
			}
            
            
			// A spec whose first select entry is null gives an empty list without querying.
			if( pfSpec.getObjectSet(0).getSelectSet()[0] == null ) {
				return lst;
			}
         
            
			VimPortType _service = vcConn.getConnection().getService();
			ServiceContent _content = vcConn.getConnection().getServiceContent();
			
			ManagedObjectReference mor = null;

            // The target wins. Otherwise a path other than "/" is resolved, and null or "/" starts
            // at the root folder.
            if(targetMor != null) {
                mor = targetMor;
            } else {
                if ( null != inventoryPath && !inventoryPath.equals("/"))
                    mor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
                else
                    mor = vcConn.getConnection().getRootFolder();
            }

            // The resolved start overwrites the spec's object, so the caller's spec object is
            // changed too.
            pfSpec.getObjectSet(0).setObj(mor);
                 
            ocary 
                = _service
                .retrieveProperties(
                    _content.getPropertyCollector(), 
                    new PropertyFilterSpec[] { pfSpec });

             lst = processObjectContent(ocary, vcConn);

        }
        catch(Exception e)
        {
            MCException.logException(e);
        }    
        finally
        {          
            if ( null != vcConn ){
                freeConnection(vcConn);
            }
        }
        return lst;
    }
    
    protected ArrayList<VmwareMor> processObjectContent(ObjectContent[] ocary, AppUtil vcConn) {
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {
            ObjectContent oc = null;
            ManagedObjectReference mor = null;
            DynamicProperty[] pcary = null;
            DynamicProperty pc = null;
            
            if(ocary != null)
            {
                // Each ObjectContent becomes one VmwareMor with the same type and reference value,
                // stamped with this vCenter's host and uuid.
                for(int oci=0; oci<ocary.length; oci++) {
                    oc = ocary[oci];
                    mor = oc.getObj();
                    pcary  
                        = oc.getPropSet();
        
                    VmwareMor node  = new VmwareMor(mor.getType(),mor.get_value());
                    node.setMor(mor);
                    node.setVcHost(getHost());
                    node.setVcUuid(getUuid());
                    if(pcary != null) {
                        for(int pci=0; pci<pcary.length; pci++) {
                            pc = pcary[pci];
                            if(pc == null) {
                                continue;
                            }
                            // Values that are Java arrays are skipped. Wrapper types such as
                            // ArrayOfGuestNicInfo are ordinary objects and pass this check.
                            Class<?> cl = pc.getVal().getClass();
                            if(cl.isArray()) {
                                continue;
                            }
                            String curName = pc.getName();
                            // Properties are matched by exact path name, and names not listed
                            // below are ignored.
                            if(curName.equals("name")) {
                                node.setName(pc.getVal().toString());
                            } else if(curName.equals("parent")) {
                                node.setParent(pc.getVal().toString());
                            } else if(curName.equals("parentFolder")) {
                                node.setParentFolder(pc.getVal().toString());
                            } else if(curName.equals("parentVApp")) {
                                node.setParentVApp(pc.getVal().toString());
                            } else if(curName.equals("resourcePool")) {
                                node.setResourcePool(pc.getVal().toString());
                            } else if(curName.equals("config.name")) {
                                // ignored; the name comes from the "name" property
                            } else if(curName.equals("config.instanceUuid")) {
                                // Instance uuid and config uuid are taken only from VMs. A host's
                                // uuid comes from hardware.systemInfo.uuid instead.
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setInstanceUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.uuid")) {
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.ftInfo.role")) {
                                node.setFaultToleranceRole((Integer) pc.getVal());
                            } else if(curName.equals("hardware.systemInfo.uuid")) {
                                if (mor.getType().equals("HostSystem")){
                                    node.setUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.template")) {
                                node.setTemplate((Boolean)pc.getVal());
                            } else if(curName.equals("config.version")) {
                                node.setVersion((String)pc.getVal());
                            } else if(curName.equals("summary.config.vmPathName")) {
                                node.setVmxPathName((String)pc.getVal());
                            } else if(curName.equals("config.guestId")) {
                                // The guest id fills both the guest id and the guest OS field.
                                node.setGuestId((String)pc.getVal());
                                node.setGuestOs((String)pc.getVal());
                            } else if(curName.equals("config.guestFullName")) {
                                node.setGuestFullName((String)pc.getVal());
                            } else if(curName.equals("guest.hostName")) {
                                node.setGuestHostname((String)pc.getVal());
                            } else if(curName.equals("guest.ipAddress")) {
                                node.setGuestIpAddress((String)pc.getVal());
                            } else if(curName.equals("guest.net")) {
                                ArrayOfGuestNicInfo tmp 
                                    = (ArrayOfGuestNicInfo) pc.getVal();
                                // The addresses of all NICs are flattened into one list. NICs
                                // without addresses are skipped, and when no address is found the
                                // field is left unset.
                                if((tmp != null)
                                   && (tmp.getGuestNicInfo() != null)) {
                                    ArrayList<String> ipAddresses = new ArrayList<String>();
                                    GuestNicInfo[] arr = tmp.getGuestNicInfo();
                                    for(int i=0; i<arr.length; i++) {
                                        GuestNicInfo gnic = arr[i];
                                        String[] ips = gnic.getIpAddress();
                                        if (ips == null) {
                                            continue;
                                        }
                                        for(int j=0; j<ips.length; j++) {
                                            ipAddresses.add(ips[j]);
                                        }
                                    }
                                    if ( !ipAddresses.isEmpty())
                                        node.setGuestNicIpAddresses(ipAddresses);
                                }
                            } else if(curName.equals("guest.toolsVersionStatus")) {
                                node.setGuestToolsVersionStatus((String)pc.getVal());
                            } else if(curName.equals("guest.toolsVersion")) {
                                node.setGuestToolsVersion((String)pc.getVal());
                            }else if(curName.equals("config.changeTrackingEnabled")) {
                                node.setChangeTrackingEnabled((Boolean)pc.getVal());
                            } else if(curName.equals("summary.config.numCpu")) {
                                node.setNumCpus((Integer)pc.getVal());
                            } else if(curName.equals("summary.config.memorySizeMB")) {
                                node.setMemoryMb((Integer)pc.getVal());
                            } else if(curName.equals("summary.config.numEthernetCards")) {
                                node.setNumEthernetCards((Integer)pc.getVal());
                            } else if(curName.equals("summary.runtime.powerState")) {
                                // The power state enum is stored in its string form, e.g.
                                // "poweredOff", which handleVmProxyClient and updateHostVMs
                                // compare against.
                                node.setPowerState(((VirtualMachinePowerState)pc.getVal()).toString());
                            } else if(curName.equals("summary.runtime.host")) {
                                // For VMs the runtime host becomes the ESX server reference. For
                                // vApps and pools the owner fills the same field further down.
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setEsxServerRef(pc.getVal().toString());
                                }
                            } else if(curName.equals("config.hardware.device")) {
                                ArrayOfVirtualDevice tmp 
                                    = (ArrayOfVirtualDevice) pc.getVal();
                                if(null != tmp) {
                                    VirtualDevice[] arr = tmp.getVirtualDevice();
                                    // Only VirtualDisk devices get an ordinal, counted from 0 in
                                    // device order, so other devices leave no gaps in the
                                    // numbering.
                                    int ordinal = 0;
                                    for(int i=0; i<arr.length; i++) {
                                        VirtualDevice vd = arr[i];
                                        if(vd instanceof VirtualDisk) {
                                            VmDisk disk = new VmDisk();
                                            disk.setCapacityInKb(((VirtualDisk)vd).getCapacityInKB());
                                            disk.setOrdinal(ordinal++);
                                            VirtualDeviceBackingInfo backing 
                                                = vd.getBacking();
                                            if(backing instanceof VirtualDeviceFileBackingInfo) {
                                                // Only a file backing carries a file name; any
                                                // other backing leaves it unset.
                                                VirtualDeviceFileBackingInfo fi 
                                                    = (VirtualDeviceFileBackingInfo) backing;
                                                disk.setVmdkFilename(fi.getFileName());
                                            }
                                            node.addDisk(disk);
                                        }
                                    }
                                }
                            } else if(curName.equals("vmFolder")) {
                                ManagedObjectReference vmfolder 
                                    = (ManagedObjectReference)pc.getVal();
                                // Each datacenter's vm and host folder names cost one more
                                // property read on the same connection.
                                node.setVmFolderName((String)vcConn.getServiceUtil().getDynamicProperty(vmfolder, "name"));
                            }  else if(curName.equals("hostFolder")) {
                                ManagedObjectReference hostfolder 
                                    = (ManagedObjectReference)pc.getVal();
                                node.setHostFolderName((String)vcConn.getServiceUtil().getDynamicProperty(hostfolder, "name"));
                            } else if(curName.equals("owner")) {
                                 if ( mor.getType().equals("VirtualApp") || mor.getType().equals("ResourcePool"))
                                 {
                                     node.setEsxServerRef(pc.getVal().toString());
                                 }
                            } else if(curName.equals("config.product.version")) {
                                if (mor.getType().equals("HostSystem")){
                                    node.setVersion((String)pc.getVal());
                                }
                            }
                        }					
                    }
                    lst.add(node);
                }
            }
        } catch(Exception e) {
            // A failure is logged, and the nodes built so far are returned.
            MCException.logException(e);
        }
        return lst;
    }
 

    private TraversalSpec getHostsAndClustersTraversalSpec()
    {
        // Datacenter -> hostFolder folder
        TraversalSpec datacenterHostTraversalSpec = new TraversalSpec();
        // These specs refer to each other by name through SelectionSpec, so the names set here
        // must match the names selected. folderTraversalSpec and resourcePoolTraversalSpec each
        // select themselves in order to recurse.
        datacenterHostTraversalSpec.setName("datacenterHostTraversalSpec");
        datacenterHostTraversalSpec.setType("Datacenter");
        datacenterHostTraversalSpec.setPath("hostFolder");
        datacenterHostTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "folderTraversalSpec") });

        // Compute resource -> host
        TraversalSpec computeResourceHostTraversalSpec = new TraversalSpec();
        computeResourceHostTraversalSpec.setName("computeResourceHostTraversalSpec");
        computeResourceHostTraversalSpec.setType("ComputeResource");
        computeResourceHostTraversalSpec.setPath("host");

        // recursively all resource pools belong to compute resource
        TraversalSpec resourcePoolTraversalSpec = new TraversalSpec();
        resourcePoolTraversalSpec.setName("resourcePoolTraversalSpec");
        resourcePoolTraversalSpec.setType("ResourcePool");
        resourcePoolTraversalSpec.setPath("resourcePool");
        resourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "resourcePoolTraversalSpec") });

        TraversalSpec computeResourceResourcePoolTraversalSpec = new TraversalSpec();
        computeResourceResourcePoolTraversalSpec.setName("computeResourceResourcePoolTraversalSpec");
        computeResourceResourcePoolTraversalSpec.setType("ComputeResource");
        computeResourceResourcePoolTraversalSpec.setPath("resourcePool");
        computeResourceResourcePoolTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "resourcePoolTraversalSpec") });

        // Compute resource (cluster) -> host
        TraversalSpec clusterComputeResourceTraversalSpec = new TraversalSpec();
        clusterComputeResourceTraversalSpec.setName("clusterComputeResourceTraversalSpec");
        clusterComputeResourceTraversalSpec.setType("ClusterComputeResource");
        clusterComputeResourceTraversalSpec.setPath("host");

        // Folder managed entity -> datacenter/host/compute resource/folder
        // entity/cluster
        TraversalSpec folderTraversalSpec = new TraversalSpec();
        folderTraversalSpec.setName("folderTraversalSpec");
        folderTraversalSpec.setType("Folder");
        folderTraversalSpec.setPath("childEntity");
        // The returned folder spec is the entry point. It selects itself for nested folders and
        // every other spec, so datacenters, hosts, compute resources, clusters and pools under any
        // folder are reached.
        folderTraversalSpec.setSelectSet(new SelectionSpec[] {
                new SelectionSpec(null, null, "folderTraversalSpec"),
                datacenterHostTraversalSpec,
                computeResourceHostTraversalSpec,
                clusterComputeResourceTraversalSpec,
                computeResourceResourcePoolTraversalSpec,
                resourcePoolTraversalSpec});

        return folderTraversalSpec;
    }

    public VmwareMorDescriptor getRegisteredVMByUuid(String uuid) {
        VmwareMorDescriptor vmd = null;
        try {
            // This is a lookup in the entity cache only, with no vCenter call. A failing cast is
            // logged and null is returned.
            vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(uuid);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    public VmwareMorDescriptor getRegisteredVMByCid(String cid) {
        VmwareMorDescriptor vmd = null;

        Client cl = ClientStore.getInstance().get(cid);
        try {
            // Proxies are cached under their BIOS uuid and VM clients under their instance uuid.
            // Any other client type gives null.
            if (cl.getIsProxy()) {
                vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(((VmwareProxyClient)cl).getBiosUuid());
            } else if (cl instanceof VmClient) {
                vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(((VmClient)cl).getInstanceUuid());
            }
        } catch(Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    public void addRegisteredVM(Client cl, VmwareMorDescriptor vmd) {

        try {
            // Only live VMs are indexed by reference. A VM with an instance uuid also gets a
            // one-off thread that loads its disks.
            if (!vmd.isDeleted() && vmd.isVm()) {
                vmRefMap.put(vmd.getRef(), vmd);
                if (vmd.getInstanceUuid() != null) {
                    Thread vmdkThd = new InitVMDiskThread(vmd);
                    vmdkThd.start();
                }
            }
            // The descriptor is stamped with the client's ids and names whatever its state.
            vmd.setCID(cl.getID());
            vmd.setGsanName(cl.getNodeName());
            vmd.setRealName(cl.getDisplayNodeName());
            vmd.setVcCID(getCid());

            // A proxy is cached under its uuid and added to clients. Any other VM is cached under
            // its instance uuid, which also becomes its uuid, and is not added to clients. A VM
            // with no instance uuid is not cached at all.
            if (vmd.isProxy) {
                vmd.setUuid(vmd.getUuid());
                vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                clients.put(vmd.getUuid(), cl);
            } else if (vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0) {
                vmd.setUuid(vmd.getInstanceUuid());
                vcEntityCache.addInventoryItem(vmd.getInstanceUuid(), vmd);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void addRegisteredHLE(HleClient hleCl, VmwareMorDescriptor vmd) {

        try {
            VmInventoryItemDescriptor vmInv = null;
            String uuid = vmd.getInstanceUuid();
            // Each container type gets its own descriptor class and default view. A datacenter
            // keeps its class default, and an unknown type creates nothing.
            switch (hleCl.getHleType()) {
            case HLE_CLUSTER_COMPUTER_RESOURCE:
                vmInv = new ClusterDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_DATACENTER:
                vmInv = new DataCenterDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                break;
            case HLE_DATASTORE:
                vmInv = new DataStoreDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.DATASTORE);
                break;
            case HLE_FOLDER:
                vmInv = new VmFolderDescriptor (hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                break;
            case HLE_DISCOVERIED_FOLDER:
                vmInv = new VmDiscoveriedFolderDescriptor(hleCl.getID(),
                        hleCl.getNodeName(), hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(hleCl.getViewType());
                break;
            case HLE_HOST_SYSTEM:
                vmInv = new com.fendalio.mc.vmware.cache.HostDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                vmInv.setInventoryPath(vmd.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_RESOURCE_POOL:
                vmInv = new ResourcePoolDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                break;
            case HLE_VAPP:
                vmInv = new VAppDescriptor(hleCl.getID(), hleCl.getNodeName(),
                        hleCl.getHleName(), vcCid, uuid);
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER),
                        VMwareViewTypeEnum.HOST_CLUSTER);
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE),
                        VMwareViewTypeEnum.VM_TEMPLATE);
                break;
            default:
                break;
            }
            if (vmInv != null) {
                // A view type stored on the client overrides the defaults chosen above.
                if (hleCl.getViewType() != null) {
                    vmInv.setViewType(hleCl.getViewType());
                }
                vmInv. setRef(vmd.getRef());
                vmInv.setFolder(vmd.getFolder());
                // The inventory path is copied for whichever view the descriptor ended up with.
                vmInv.setInventoryPath(
                        vmd.getInventoryPath(vmInv.getViewType()), vmInv.getViewType());
                // The status in that view is dynamic or static, as the client says.
                vmInv.setStatus(vmInv.getViewType(),hleCl.isDynamic() ? VmClientStatusEnum.VM_CLIENT_DYNAMIC : VmClientStatusEnum.VM_CLIENT_STATIC);
                vmInv.setDatacenter(vmd.getDatacenter());
                vmInv.setDatacenterRef(vmd.getDatacenterRef());
                vmInv.setDeleted(vmd.isDeleted());
                vmInv.setParent(vmd.getParent());
                vmInv.setParentFolder(vmd.getParentFolder());
                vmInv.setResourcePool(vmd.getResourcePool());
                vmInv.setResourcePoolName(vmd.getResourcePoolName());

                vcEntityCache.addInventoryItem(uuid, vmInv);
                // With recursive protection on, the container is linked to a cached parent
                // container under its parent reference and, for a vApp, also under its
                // parentFolder.
                if (isRecursiveProtectionEnabled()) {
                    VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParent()));
                    if (parentViid != null) {
                        hleCl.addParent(parentViid.getCID());
                        HleClient parentCl = (HleClient) ClientStore.getInstance().get(
                                parentViid.getCID());
                        // Only a recursively protected parent lists this container as a child, and
                        // a vApp under such a parent becomes dynamic. The cache updates status and
                        // parent uuid in either case.
                        if (parentCl.isRecursivePotection()) {
                            parentViid.addVmUuid(uuid);
                            if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                                hleCl.setIsDynamic(true);
                            }
                        }
                        vcEntityCache.updateContainerClientStatusAndParentUuid(vmInv, parentViid.getUuid(), vmInv.getViewType(), parentViid.getUuid());
                    }
                    if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                        parentViid = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParentFolder()));
                        if (parentViid != null) {
                            hleCl.addParent(parentViid.getCID());
                            HleClient parentCl = (HleClient) ClientStore.getInstance().get(
                                    parentViid.getCID());
                            if (parentCl.isRecursivePotection()) {
                                parentViid.addVmUuid(uuid);
                                if (hleCl.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                                    hleCl.setIsDynamic(true);
                                }
                            }
                            vcEntityCache.updateContainerClientStatusAndParentUuid(vmInv, parentViid.getUuid(), vmInv.getViewType(), parentViid.getUuid());
                        }
                    }
                }
            }
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    public VmwareMorDescriptor addRegisteredVMProxy(VmwareProxyClient cl) {
        AppUtil vcConn = null;
        VmwareMorDescriptor vmd = null;

        try {
            // A live cached VM with this BIOS uuid only gains the proxy's cid. Otherwise the VM is
            // looked up in vCenter and cached fresh.
            vmd = (VmwareMorDescriptor)vcEntityCache.getInventoryItem(cl.getBiosUuid());
            if (vmd != null && !vmd.isDeleted()) {
                vmd.addProxyClientCid(cl.getID());
            } else {
                vcConn = getConnection();
                ManagedObjectReference mor = VmwareServiceUtil.findByUuid(vcConn, cl.getBiosUuid(), "", true);
                // If no descriptor comes back, the cache is left unchanged and null is returned.
                vmd = getVMProperties(vcConn, mor);

                if (vmd != null) {
                    ManagedObjectReference dcMor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, mor);
                    if (dcMor != null) {
                        vmd.setDatacenterRef(dcMor.get_value());

                        String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, dcMor);
                        vmd.setDatacenter(dcPath);
                    }

                    vmd.setIsProxy(true);
                    // The proxy client's address is filled from the VM's guest IP only when the
                    // client has none.
                    if (cl.getAddress() == null || cl.getAddress().length() == 0) {
                        cl.setAddress(vmd.getGuestIpAddress());
                    }

                    cl.addProxyAgent(cl.getID());
                    vmd.addProxyClientCid(cl.getID());
                    // get inventory path
                    String invPath = VmwareServiceUtil.getInventoryPath(vcConn, mor, false);
                    // The folder path is the VM-view inventory path plus "/" and the VM name.
                    vmd.setFolder(invPath + "/" + vmd.getName());
                    vmd.setDisks(getVMDKFileNames(vcConn, vmd));

                    // The ESX host name comes from the host/datastore cache, not from vCenter.
                    String esxUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
                    VmInventoryItemDescriptor esxViid = vcEntityCache.getHostDatastoreInventoryItem(esxUuid);
                    if (esxViid != null) {
                        vmd.setEsxServer(esxViid.getRealName());
                    }
                    vmd.setVcCID(vcCid);
                    vmd.setVcUuid(getUuid());
                    vmd.setUuid(vmd.getUuid());

                    vmd.setGsanName(cl.getDisplayNodeName());
                    vmd.setRealName(cl.getDisplayNodeName());
                    vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                    // vmRefMap and clients change together under vmMapMutex, as they do in the
                    // other registration paths.
                    synchronized(vmMapMutex) {
                        vmRefMap.put(vmd.getRef(), vmd);
                        clients.put(vmd.getUuid(), cl);
                    }

                }
            }
        } catch (Exception e) {
           MCException.logException(e);
        } finally {
            // The connection is returned in finally. On the cached-VM path no connection was
            // borrowed.
            freeConnection(vcConn);
        }

        return vmd;
    }

    public void removeRegisteredHle(String uuid) {

        try {
            // Drops the client entry under vmMapMutex, then removes the cached container.
            synchronized(vmMapMutex) {
                clients.remove(uuid);
            }
            vcEntityCache.deleteInventoryItem(uuid);
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    public void removeRegisteredVM(String cid) {
        VmwareMorDescriptor vmd = getRegisteredVMByCid(cid);
        if (vmd == null) {
            return;
        }
        try {
            // Nothing happens for a VM without an instance uuid. The reference index is cleared
            // only for a live VM, since only live VMs were indexed.
            if (vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0) {
                synchronized(vmMapMutex) {
                    clients.remove(vmd.getInstanceUuid());
                    if (!vmd.isDeleted() && vmd.isVm()) {
                        vmRefMap.remove(vmd.getRef());
                    }
                }
                vcEntityCache.deleteInventoryItem(vmd.getInstanceUuid());
            }
        } catch (Exception newe) {
            MCException.logException(newe);
        }
    }

    public void removeRegisteredVMProxy(String cid) {
        VmwareMorDescriptor vmd = getRegisteredVMByCid(cid);
        if (vmd == null) {
            return;
        }

        try {
            // The cached VM stays while other proxy cids still point at it. Removing the last one
            // takes it out of the cache, clients and vmRefMap.
            vmd.removeProxyClientCid(cid);
            if (vmd.getProxyClientCids().isEmpty()) {
                vcEntityCache.deleteInventoryItem(vmd.getUuid());
                synchronized(vmMapMutex) {
                    clients.remove(vmd.getUuid());
                    vmRefMap.remove(vmd.getRef());
                }
            }
        } catch (Exception newe) {
           MCException.logException(newe);
        }
    }


    protected void handleVmwareEvents(HashMap<String, Event> vcUpdates) {
        if (!vcUpdates.isEmpty()) {
            // The first non-empty batch after preEventsMonitor reloaded the caches is discarded
            // and the flag cleared, so only later batches reach the observers.
            if (initialStatus) {
                initialStatus = false;
                return;
            }
            if (vcObservation != null) {
                try {
                    // The observation is marked changed, and then the batch is passed to every
                    // registered observer, this object's update() among them.
                    vcObservation.setObjectChanged();
                    vcObservation.notifyObservers(vcUpdates);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
    }

    private void updateVM(VmwareMorDescriptor vmd, Event vmEvent) {
        // Any event about a cached VM clears its deleted mark first. A removal event sets the mark
        // again further down.
        vmd.setDeleted(false);
        if (vmEvent instanceof VmPoweredOffEvent) {
            vmd.setPowerState("poweredOff");
        } else if (vmEvent instanceof VmPoweredOnEvent) {
            vmd.setPowerState("poweredOn");
            // A restart on another host is also a power-on, so after the state is set it takes the
            // relocation path.
            if (vmEvent instanceof VmRestartedOnAlternateHostEvent) {
                    processRelocatedVM(vmd, vmEvent);
            }
        } else if (vmEvent instanceof VmSuspendedEvent) {
            vmd.setPowerState("suspended");
        } else if (vmEvent instanceof VmReconfiguredEvent) {
            // Proxies skip the refresh. A reconfigured VM that is not yet cached under its uuid is
            // added to its dynamic parent containers, when there are any.
            if (!vmd.isProxy) {
                refreshRegisteredVM(vmd, vmEvent.getVm().getVm());
                String uuid = vmd.getUuid();
                try {
                    if (vcEntityCache.getInventoryItem(uuid) == null) {
                        ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(vmEvent);
                        if (!parentUuids.isEmpty()) {
                            processNewVM((VmEvent) vmEvent, parentUuids, vmd);
                            vcEntityCache.addInventoryItem(uuid, vmd);
                        }
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } else if (vmEvent instanceof VmRenamedEvent) {
            vmd.setName(((VmRenamedEvent)vmEvent).getNewName());
        } else if (vmEvent instanceof VmRemovedEvent) {
            // Removal marks the VM deleted and its client unregistered. For a proxy every proxy
            // cid is unregistered too. Otherwise the VM client is marked deleted.
            vmd.setDeleted(true);
            Client cl = ClientStore.getInstance().get(vmd.getCID());
            if (cl != null) {
                cl.registered(false);
            }

            if (vmd.isProxy) {
                for (String cid : vmd.getProxyClientCids()) {
                    cl = ClientStore.getInstance().get(cid);
                    if (cl != null) {
                        cl.registered(false);
                    }
                }
            } else if (cl != null) {
                ((VmClient)cl).setDeleted(true);
            }
        } else if (vmEvent instanceof VmUuidChangedEvent) {
            // The new uuid is applied. Proxies are cached under this uuid, so they move from the
            // old key to the new one.
            vmd.setUuid(((VmUuidChangedEvent)vmEvent).getNewUuid());
            if (vmd.isProxy) {
                String oldUuid = ((VmUuidChangedEvent)vmEvent).getOldUuid();
                try {
                    vcEntityCache.deleteInventoryItem(oldUuid);
                    vcEntityCache.addInventoryItem(vmd.getUuid(), vmd);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } else if (vmEvent instanceof VmRelocatedEvent || vmEvent instanceof VmMigratedEvent) {
           // Relocation and migration both refresh the datacenter, folder, host, parents and both
           // view paths.
           processRelocatedVM(vmd, vmEvent);
        } else if (vmEvent instanceof VmResourcePoolMovedEvent) {
            // A resource-pool move flagged as a template means template conversion. Otherwise it
            // is an ordinary pool move.
            if (((VmResourcePoolMovedEvent)vmEvent).isTemplate()) {
                processVmTemplateConversion(vmd, vmEvent);
            } else {
                processVmResourcePoolMoved(vmd, ((VmResourcePoolMovedEvent)vmEvent));
            }
        } else if (vmEvent instanceof EventEx) {
           EventEx ee = (EventEx)vmEvent;
            // for HA protected VM
            if (ee.getEventTypeId().equals("com.vmware.vc.ha.VmRestartedByHAEvent")) {
                // A VM restarted by HA is powered on and may now be on another host, so it is
                // handled as relocated.
                vmd.setPowerState("poweredOn");
                processRelocatedVM(vmd, vmEvent);
            }
        } else if (vmEvent instanceof TaskEvent) {
            // Marking a template as a VM clears the template flag and changes the first ".vmtx"
            // match in the vmx path back to ".vmx". replaceFirst takes a regular expression.
            if(((TaskEvent)vmEvent).getInfo().getDescriptionId().equalsIgnoreCase(
                "VirtualMachine.markAsVirtualMachine")) {
                // convert template to VM case
                vmd.setTemplate(false);
                String vmxPath = vmd.getVmxPathName();
                String tmp = vmxPath.replaceFirst(".vmtx", ".vmx");
                vmd.setVmxPathName(tmp);
            }
        }
        logger.fine("Processed VmEvent: " + vmEvent.toString() + " for " + vmd.getName() + "\n");
    }

    /**
     * Collects the uuids of the VM's folder parent, resource pool and host
     * that are cached as dynamic (or vApp) containers.
     */
    private ArrayList<String> checkVmParentProtectedAndDynamic(Event vmEvent) {
        String parentUuid = null;
        ArrayList<String> parentUuids = new ArrayList<String>();
        AppUtil vcConn = null;

        try {
            ManagedObjectReference vmMor = vmEvent.getVm().getVm();

            // Get the VM's parent, resource pool and uuid
            vcConn = getConnection();
            // Reads three properties in one call: the folder parent, the resource pool and the
            // config uuid.
            String[] properties = {"parent", "resourcePool", "config.uuid"};
            ObjectContent[] ocary = vcConn.getServiceUtil().getObjectProperties(null, vmMor, properties);

            ManagedObjectReference parentMor = null;
            ManagedObjectReference resourcePoolMor = null;
            String vmUuid = null;
            if (ocary != null && ocary.length > 0) {
                ObjectContent outputObj = ocary[0];
                DynamicProperty[] propArray = outputObj.getPropSet();
                if (propArray != null && propArray.length > 0) {
                    for (DynamicProperty property : propArray) {
                        if (property.getName().equals("parent")) {
                            parentMor = (ManagedObjectReference) property.getVal();
                        } else if (property.getName().equals("resourcePool")) {
                            resourcePoolMor = (ManagedObjectReference) property.getVal();
                        } else {
                            // Any property other than the two references is taken to be
                            // config.uuid.
                            vmUuid = (String) property.getVal();
                        }
                    }
                }
            }

            // The connection is returned early, because the rest of the method only uses the
            // cache.
            freeConnection(vcConn);
            vcConn = null;

            // A VM examined here is taken out of the invalid-proxy set.
            if (vmUuid != null && invalidProxySet.contains(vmUuid)) {
                invalidProxySet.remove(vmUuid);
            }

            VmInventoryItemDescriptor viid = null;

            if (parentMor != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, parentMor.get_value());
                viid = vcEntityCache.getInventoryItem(parentUuid);
            }

            // A cached parent counts when it is a vApp or is dynamic in its own view. A static
            // folder is ignored even though it is cached.
            if ((viid != null) &&
                    ((viid instanceof VAppDescriptor) ||
                            (viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))) {
                parentUuids.add(parentUuid);
            }

            if (resourcePoolMor != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, resourcePoolMor.get_value());
                viid = vcEntityCache.getInventoryItem(parentUuid);

                if ((viid != null) &&
                        ((viid instanceof VAppDescriptor) ||
                                (viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))) {
                    parentUuids.add(parentUuid);
                }
            }

            // The host counts only when it is dynamic in the host/cluster view. Up to three uuids
            // can be returned, in the order folder, pool, host.
            if (vmEvent.getHost() != null) {
                parentUuid = VcEntityCache.formContainerUuid(this, (vmEvent.getHost().getHost()).get_value());
                if ((vcEntityCache.getInventoryItem(parentUuid) != null) &&
                        (vcEntityCache.getInventoryItem(parentUuid).getStatus(VMwareViewTypeEnum.HOST_CLUSTER)
                                == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
                    parentUuids.add(parentUuid);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
        return parentUuids;
    }

    /**
     * Marks the VM as a template and moves it out of its dynamic container
     * into independence.
     */
    private void processVmTemplateConversion(VmwareMorDescriptor vmd, Event vmEvent) {
        vmd.setTemplate(true);

        // vmxPath in template and its VM is different. So let's modify the vmxPath
        String vmxPath = vmd.getVmxPathName();
        // The first match of ".vmx" in the path becomes ".vmtx", e.g. "[ds1] vm1/vm1.vmx" → "[ds1]
        // vm1/vm1.vmtx".
        String tmp = vmxPath.replaceFirst(".vmx", ".vmtx");
        vmd.setVmxPathName(tmp);

        String uuid = vmd.getUuid();
        AppUtil vcConn = null;

        try {
            // The move below happens only when the VM has a resource pool and that pool's
            // container is cached.
            VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);
            if (viid.getResourcePool() != null) {
                String oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getResourcePool());
                VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(oldParentUuid);

                if (pViid != null) {
                    vcConn = this.getConnection();
                    // The template's current parent and pool come from vCenter, and both view
                    // paths are rebuilt from its inventory path plus its name.
                    VmwareMorDescriptor tmpVmd = getVMProperties(vcConn, vmEvent.getVm().getVm());
                    String vtpath = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), false) + "/" + vmd.getName();
                    String hcpath = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), true) + "/" + vmd.getName();
                    this.freeConnection(vcConn);
                    vcConn = null;

                    // take over the template's current parent, resource pool and paths
                    vmd.setResourcePool(tmpVmd.getResourcePool());
                    vmd.setResourcePoolName(tmpVmd.getResourcePoolName());
                    vmd.setParent(tmpVmd.getParent());
                    vmd.setInventoryPath(vtpath, VMwareViewTypeEnum.VM_TEMPLATE);
                    vmd.setInventoryPath(hcpath, VMwareViewTypeEnum.HOST_CLUSTER);

                    // The VM becomes independent in the old pool container's view. It is then
                    // moved to the discovered-entities container in that container's domain.
                    viid.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                    HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
                    parentMap.put(oldParentUuid, pViid.getViewType());
                    this.transferVMVAppToIndependence(uuid, parentMap, vmd);
                    // Membership moves from the old pool container to whatever container is cached
                    // under the new pool reference.
                    this.updateProtectedContainerVm(oldParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getUuid(), true);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    /**
     * Syncs the cached host/cluster parent container of the VM with the
     * resource pool of the updated VM.
     * <p/>
     * If the cached parent has the same name as the new resource pool, it is
     * re-keyed under the new resource pool id (and, for a vApp, its parent
     * resource pool too). If no parent is cached under the old id, the VM is
     * mapped to the container cached under the new id.
     */
    private void checkAndSyncTheProtectedHcContainers(VmwareMorDescriptor vmd, VmwareMorDescriptor affectedVmd) {
        try {
            // The container cached under the VM's old pool reference.
            String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);

            // same parent resource pool by name, but its id changed
            if (parentViid != null && parentViid.getRealName().equals(affectedVmd.getResourcePoolName())) {
                //delete the stale parent hle, it is re-added under its new id
                vcEntityCache.deleteInventoryItem(parentUuid);

                //uuid of the parent's own parent hle
                String myParentOldUuid = VcEntityCache.formContainerUuid(this, parentViid.getParent());

                //overwrite the old hle properties
                String newUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
                // Same pool name but a new reference: the cached container is re-keyed in place.
                // It takes the new reference and uuid, and a host/cluster path cut from the VM's
                // path.
                parentViid.setUuid(newUuid);
                parentViid.setRef(affectedVmd.getResourcePool());
                String tmpInvPath = affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                // Cuts the VM's path at the last occurrence of its name, e.g.
                // "/DC1/host/C1/RP1/vm1/" gives "/DC1/host/C1/RP1/".
                String newInventoryPath = tmpInvPath.substring(0, tmpInvPath.lastIndexOf(affectedVmd.getName()));
                parentViid.setInventoryPath(newInventoryPath, VMwareViewTypeEnum.HOST_CLUSTER);
                vcEntityCache.addInventoryItem(newUuid, parentViid);
                vcEntityCache.updateContainerClientStatus(parentViid);

                //record the VM's mapping to the re-keyed hle
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                // The stored VM-to-container mapping moves from the old container uuid to the new
                // one.
                datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentUuid);

                // For a vApp container, its new parent reference is read from vCenter, and its
                // parent pool container is then re-keyed or relinked the same way.
                if (parentViid instanceof VAppDescriptor) {
                    AppUtil vcConn = null;
                    try {
                        vcConn = this.getConnection();
                        ManagedObjectReference vAppMor = new ManagedObjectReference();
                        vAppMor.setType("VirtualApp");
                        vAppMor.set_value(parentViid.getRef());
                        ManagedObjectReference parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(
                                vAppMor, "parent");
                        parentViid.setParent(parentMor.get_value());
                    } catch (Exception e) {
                        MCException.logException(e);
                    } finally {
                        if (vcConn != null) {
                            this.freeConnection(vcConn);
                        }
                    }

                    VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(myParentOldUuid);

                    // A parent pool still cached under the old uuid moves to its new uuid, and its
                    // child list swaps the old vApp uuid for the new one.
                    if (pViid != null && pViid instanceof ResourcePoolDescriptor) {
                        pViid.setRef(parentViid.getParent());
                        pViid.setUuid(VcEntityCache.formContainerUuid(this, parentViid.getParent()));

                        datatap.handleVmEntityHleMap(parentViid.getCID(), parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), pViid.getUuid(),
                                VMwareViewTypeEnum.HOST_CLUSTER, myParentOldUuid);

                        pViid.removeVmUuid(parentUuid);
                        pViid.addVmUuid(parentViid.getUuid());
                        vcEntityCache.deleteInventoryItem(myParentOldUuid);
                        vcEntityCache.addInventoryItem(pViid.getUuid(), pViid);
                        vcEntityCache.updateContainerClientStatus(pViid);
                    } else if (pViid == null) {
                        // When the parent pool is already cached under its new uuid, only its
                        // child list and the stored mapping are corrected.
                        newUuid = VcEntityCache.formContainerUuid(this, parentViid.getParent());
                        pViid = vcEntityCache.getInventoryItem(newUuid);

                        if (pViid != null && pViid instanceof ResourcePoolDescriptor) {
                            datatap.handleVmEntityHleMap(parentViid.getCID(), parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid,
                                    VMwareViewTypeEnum.HOST_CLUSTER, myParentOldUuid);

                            pViid.removeVmUuid(parentUuid);
                            pViid.addVmUuid(parentViid.getUuid());
                        }
                    }
                }
            } else if (parentViid == null) {// no parent cached under the old id, look up the new one
                // With no container under the old reference, the VM is mapped to the container
                // cached under the new reference, if there is one.
                String newUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
                parentViid = vcEntityCache.getInventoryItem(newUuid);
                if (parentViid != null) {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), newUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentUuid);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Retrieves all children VMs of the Host and updates them if their
     * host/cluster path changed.
     * Called from processMoveHostInto()
     * Returns boolean whether host was really moved
     */
    private boolean processClusterHost(ManagedObjectReference morHost) {
        boolean movedHostFound = false;
        try {
            // Lists the host's VMs recursively in the hosts view, with fresh paths.
            HashMap<String, VmwareMorDescriptor> alVm = _getVirtualMachinesAtPath(null, true, true, morHost);

            if (alVm.isEmpty()) {
                return movedHostFound;
            }

            for (VmwareMorDescriptor affectedVmd : alVm.values()) {
                VmInventoryItemDescriptor viid = null;
                // VMs without an instance uuid are skipped. Proxies are never looked up, so they
                // are skipped too.
                if (affectedVmd.getInstanceUuid() == null) {
                    continue;
                }

                // check if proxy vm.
                if (!affectedVmd.getIsProxy()) {
                    viid = vcEntityCache.getInventoryItem(affectedVmd.getInstanceUuid());
                }

                //This VM is not a cached protected entity, move to next
                if (viid == null) {
                    continue;
                }

                VmwareMorDescriptor vmd = (VmwareMorDescriptor) viid;

                // A cached host/cluster path that differs from vCenter's shows that this host
                // moved.
                boolean hcpathChanged = ((viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null) && (!viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER).equals(affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER))));

                if (hcpathChanged) { // VM's host/cluster path changed with the host
                    movedHostFound = true;
                    // Paths and parents are updated, and the three old parents are recorded.
                    // Membership and the dynamic/independent mode are then recalculated.
                    vmd.setInventoryPath(affectedVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER), VMwareViewTypeEnum.HOST_CLUSTER);
                    vmd.setFolder(affectedVmd.getFolder());
                    vmd.setDeleted(false);
                    checkAndSyncTheProtectedHcContainers(vmd, affectedVmd);

                    HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
                    String oldHcParentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                    oldParentMap.put(VcEntityCache.formContainerUuid(this, vmd.getParent()), VMwareViewTypeEnum.VM_TEMPLATE);
                    oldParentMap.put(oldHcParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
                    oldParentMap.put(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), VMwareViewTypeEnum.HOST_CLUSTER);

                    vmd.setParent(affectedVmd.getParent());
                    vmd.setResourcePool(affectedVmd.getResourcePool());

                    this.updateVMMode(vmd, oldParentMap);

                    this.updateProtectedContainerVm(oldHcParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getInstanceUuid(), true);
                } else if (viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null) { // path unchanged, this host was not moved
                    // The first cached VM whose path is unchanged shows that this host did not
                    // move, which ends the scan.
                    movedHostFound = false;
                    return movedHostFound;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return movedHostFound;
    }

    /**
     * Handles a host moved into a cluster: updates the VMs of the moved host.
     */
    private void processMoveHostInto(TaskEvent tkEvent) {
        AppUtil vcConn = null;

        try {
            vcConn = this.getConnection();

            String clusterName = tkEvent.getComputeResource().getName();
            ManagedObjectReference morCluster = tkEvent.getComputeResource().getComputeResource();
            ManagedObjectReference[] hostSystems =
                    (ManagedObjectReference[]) vcConn.getServiceUtil().getDynamicProperty(morCluster,
                            "host");

            // If the cluster's host list cannot be read yet, it is read once more after 2 seconds.
            if (hostSystems == null) { // host list not available yet, retry once after a short pause
                Thread.sleep(2000);
                hostSystems = (ManagedObjectReference[]) vcConn.getServiceUtil().getDynamicProperty(
                        morCluster, "host");
            }

            // Returned before the per-host work, which borrows its own connections.
            this.freeConnection(vcConn);
            vcConn = null;

            // stops at the first host that was moved
            String hostRef = "";
            // Hosts are checked in cluster order, and the scan stops at the first one that moved.
            for (int i = 0; i < hostSystems.length; ++i) {
                ManagedObjectReference morHost = hostSystems[i];
                if (morHost != null) {
                    if (this.processClusterHost(morHost)) {
                        hostRef = morHost.get_value();
                        break;
                    }
                }
            }
            logger.fine("Processed ClusterComputeResource.moveHostInto: " + clusterName + " Host morRef ID: " + hostRef);

        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                this.freeConnection(vcConn);
            }
        }
    }

    /**
     * Adds newly created vApps to their dynamic parent container.
     */
    private void processNewVApp(TaskEvent tkEvent) {
        try {
            ManagedObjectReference resourceMor = tkEvent.getInfo().getEntity();

            // Lists what the created entity contains, recursively, in the hosts view.
            HashMap<String, VmwareMorDescriptor> alVms = _getVmVappsAtPath(null, true, true, resourceMor);

            for (VmwareMorDescriptor vAppVmd : alVms.values()) {
                if (!vAppVmd.getType().equals("VirtualApp")) {
                    continue;
                }
                VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(vAppVmd.getInstanceUuid());
                // Only vApps that are not yet cached are considered, and only when their
                // parentFolder container is cached and dynamic.
                if (viid == null) {
                    String parentUuid = VcEntityCache.formContainerUuid(this, vAppVmd.getParentFolder());
                    VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);

                    if (parentViid != null && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                        // The vApp inherits the parent's folder plus its own name, the parent's
                        // view, and dynamic status.
                        vAppVmd.setFolder(parentViid.getFolder() + "/" + vAppVmd.getName());
                        vAppVmd.setInventoryPath(vAppVmd.getFolder(), parentViid.getViewType());
                        vAppVmd.setViewType(parentViid.getViewType());
                        vAppVmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                        ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
                        vapps.add(vAppVmd);
                        // It is registered only when the resource pool check leaves it enabled.
                        checkVAppContainingRresourcePool(vapps);
                        if (vAppVmd.getRenderDisabled() == false) {
                            this.addVAppToProtectedContainer(vAppVmd, parentViid.getUuid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Adds a newly created VM to the dynamic containers among its folder
     * parent, resource pool and host, and fills in its datacenter, host and
     * resource pool details.
     */
    private void processNewVM(VmEvent vmEvent, ArrayList<String> parentUuids, VmwareMorDescriptor vmd) {
        AppUtil vcConn = null;

        try {
            // MoRef of the created VM
            vcConn = this.getConnection();
            ManagedObjectReference vmMor = vmEvent.getVm().getVm();

            // vmd is null for VMs that arrive through events. A reconfigure passes in the
            // descriptor it already has.
            if (vmd == null) {
                // Skip proxy appliances, otherwise get VM properties
                VmConfigInfo vmConfig = (VmConfigInfo) vcConn.getServiceUtil().getDynamicProperty(vmMor, "config.vAppConfig");
                if (vmConfig != null) {
                    VAppProductInfo[] products = vmConfig.getProduct();
                    // A VM whose first vApp product name contains "Proxy" is skipped entirely.
                    if (products != null && products[0].getName().contains("Proxy")) {
                        return;
                    }
                }
                vmd = getVMProperties(vcConn, vmMor);
            }

            // folder parent is a dynamic container: add the VM to it
            String vtParentUuid = "";
            // The folder parent is tried first. When it is among the dynamic parents, the VM is
            // registered under it.
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getParent()))) {
                vtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            }

            if (!vtParentUuid.equals("")) {
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(vtParentUuid);
                vmd.setFolder(parentViid.getFolder() + "/" + vmd.getName());
                vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vmd.setViewType(parentViid.getViewType());
                this.addVmToProtectedContainer(vmd, vtParentUuid);
            }

            String hcParentUuid = "";
            // A dynamic pool supplies the host/cluster path. The VM is registered there only if no
            // folder parent took it; otherwise only the pool membership is recorded.
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()))) {
                hcParentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hcParentUuid);
                vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);

                if (vtParentUuid.equals("")) {
                    vmd.setFolder(parentViid.getFolder() + "/" + vmd.getName());
                    vmd.setViewType(parentViid.getViewType());
                    this.addVmToProtectedContainer(vmd, hcParentUuid);
                } else {
                    // already added under its folder parent, only record the resource pool container
                    this.updateProtectedContainerVm("", hcParentUuid, vmd.getInstanceUuid(), true);
                }

                if (parentViid instanceof ResourcePoolDescriptor) {
                    vmd.setResourcePoolName(parentViid.getRealName());
                }
            }

            String hostParentUuid = "";
            // The host is the last fallback. The VM is registered under it only when neither the
            // folder nor the pool took it.
            if (parentUuids.contains(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()))) {
                hostParentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
                VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hostParentUuid);

                if (vtParentUuid.equals("") && hcParentUuid.equals("")) {
                    // In that case the folder is the VM-view path read from vCenter plus the VM
                    // name.
                    String inventoryPath = VmwareServiceUtil.getInventoryPath(vcConn, vmMor, false) + "/" + vmd.getName();
                    vmd.setFolder(inventoryPath);
                    vmd.setViewType(parentViid.getViewType());
                    vmd.setInventoryPath(parentViid.getInventoryPath(parentViid.getViewType()) + vmd.getName(), parentViid.getViewType());
                    vmd.setStatus(parentViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    this.addVmToProtectedContainer(vmd, hostParentUuid);
                } else {
                    this.updateProtectedContainerVm("", hostParentUuid, vmd.getInstanceUuid(), true);
                }
            }

            // The datacenter and host come from the event itself, not from vCenter properties.
            String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, vmEvent.getDatacenter().getDatacenter());
            vmd.setDatacenter(dcPath);
            vmd.setDatacenterRef(vmEvent.getDatacenter().getDatacenter().get_value());
            vmd.setEsxServer(vmEvent.getHost().getName());
            vmd.setEsxServerRef(vmEvent.getHost().getHost().get_value());

            // A pool name that no container supplied is read from vCenter.
            if (vmd.getResourcePoolName() == null || vmd.getResourcePoolName().isEmpty()) {
                ManagedObjectReference rpMor = new ManagedObjectReference();
                rpMor.setType("ResourcePool");
                rpMor.set_value(vmd.getResourcePool());

                String rpName = (String) vcConn.getServiceUtil().getDynamicProperty(rpMor, "name");
                vmd.setResourcePoolName(rpName);
            }

            this.freeConnection(vcConn);
            vcConn = null;
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vmd != null) {
                logger.fine("Processed VmEvent: " + vmEvent.toString() + " for " + vmd.getName() + "\n");
            } else {
                logger.fine("Processed VmEvent: " + vmEvent.toString());
            }

            this.freeConnection(vcConn);
        }
    }

    private void processResourcePoolCreated(ResourcePoolCreatedEvent event) {   
        AppUtil vcConn = null;

        try {
            ManagedObjectReference createdRp = event.getResourcePool().getResourcePool();
            VmwareMorDescriptor vAppRp = null;
            // Lists the created object non-recursively in the hosts view, including vApps and
            // pools, and picks the entry whose reference matches.
            ArrayList<VmwareMorDescriptor> vmds = _getVmwareEntities(null, false, true, createdRp, false);

            // find the descriptor of the created resource pool
            for (VmwareMorDescriptor vmd : vmds) {
                if (vmd.getRef().equals(createdRp.get_value())) {
                    vAppRp = vmd;
                    break;
                }
            }

            if (vAppRp == null) {   //this should never happen, just in case
                return; 
            }
            // The datacenter reference comes from the event.
            vAppRp.setDatacenterRef(event.getDatacenter().getDatacenter().get_value());
            boolean vtProtected = false;
            boolean hcProtected = false;
            String vtParentUuid = null;
            String hcParentUuid = null;
            VmInventoryItemDescriptor parentViid = null;

            // A vApp is protected in the VM view when its parentFolder container is cached and
            // dynamic. It then takes that container's datacenter and a path under it.
            if (createdRp.getType().equals("VirtualApp")) {
                vtParentUuid = VcEntityCache.formContainerUuid(this, vAppRp.getParentFolder());
                parentViid = vcEntityCache.getInventoryItem(vtParentUuid);
                if (parentViid != null
                        && parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                    vtProtected = true;
                    vAppRp.setDatacenter(parentViid.getDatacenter());
                    vAppRp.setDatacenterRef(parentViid.getDatacenterRef());

                    String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
                    if (invPath != null && !invPath.isEmpty()) {
                        invPath += vAppRp.getName();
                        // Paths are the parent path plus the name with a trailing slash, e.g.
                        // "/DC1/vm/F/" + "App1" → "/DC1/vm/F/App1/", and the folder is
                        // "/DC1/vm/F/App1".
                        vAppRp.setInventoryPath(invPath + "/", VMwareViewTypeEnum.VM_TEMPLATE);
                        vAppRp.setFolder(invPath);
                    }
                }
            }

            hcParentUuid = VcEntityCache.formContainerUuid(this, vAppRp.getParent());
            parentViid = vcEntityCache.getInventoryItem(hcParentUuid);
            if (parentViid != null) {
                if (createdRp.getType().equals("VirtualApp")) {
                    // Under a dynamic pool a new vApp is dynamic in the host view. Otherwise it
                    // needs a recursively protected parent and the vCenter-wide recursive flag,
                    // and it then becomes static.
                    if (parentViid instanceof ResourcePoolDescriptor && 
                        parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
                        hcProtected = true;
                        vAppRp.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    } else {
                        HleClient hleCl = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
                        if (hleCl != null && hleCl.isRecursivePotection() && isRecursiveProtectionEnabled()) {
                            hcProtected = true;
                            vAppRp.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
                        }
                    }
                } else {
                    // A new plain pool is protected only through recursive protection of its
                    // cached parent.
                    HleClient hleCl = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
                    if (hleCl != null && hleCl.isRecursivePotection() && isRecursiveProtectionEnabled()) {
                        hcProtected = true;
                    }
                }

                vAppRp.setDatacenter(parentViid.getDatacenter());
                vAppRp.setDatacenterRef(parentViid.getDatacenterRef());
                // The host-view path is built the same way, from the parent's host/cluster path.
                String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                if (invPath != null && !invPath.isEmpty()) {
                    invPath += vAppRp.getName();
                    vAppRp.setInventoryPath(invPath + "/", VMwareViewTypeEnum.HOST_CLUSTER);
                    vAppRp.setFolder(invPath);
                }
            }

            if (vtProtected || hcProtected) {
                if (createdRp.getType().equals("VirtualApp")) {
                    // vApps that end up render-disabled are not added to a protected container
                    ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
                    vapps.add(vAppRp);
                    checkVAppContainingRresourcePool(vapps);

                    // A vApp that holds a resource pool is not registered.
                    if (vAppRp.getRenderDisabled()) {
                        return;
                    }
                }

                // A vApp protected in both views is registered twice, once per view, and the view
                // type is set before each call.
                if (vtProtected) {
                    vAppRp.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                    vAppRp.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    addVAppToProtectedContainer(vAppRp, vtParentUuid);
                }

                if (hcProtected) {
                    vAppRp.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                    addContainerToProtectedContainer(vAppRp, hcParentUuid);
                }

                logger.fine("Processed ResourcePoolCreatedEvent: \"" + event.getFullFormattedMessage() + 
                         "\" for " + event.getResourcePool().getName() + "\n");
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            freeConnection(vcConn);
        }
    }

    private void processResourcePoolMoved(ResourcePoolMovedEvent event) {   
        try {
            ManagedObjectReference newParent = event.getNewParent().getResourcePool();
            String newParentUuid = VcEntityCache.formContainerUuid(this, newParent.get_value());
            HashMap<String, String> protectedContainerUuids;
            boolean bRecursive = true;
            boolean hostsAndClustersView = true;

            HashMap<String, VmwareMorDescriptor> alVm = null;

            // Relists everything under the new parent, recursively, in the hosts view.
            alVm = _getVmVappsAtPath(null, bRecursive, hostsAndClustersView, newParent);
            // Updates cached entities whose paths changed, and returns the protected containers
            // together with their new paths.
            protectedContainerUuids = updateRelocatedVMwareEntity(newParentUuid, alVm);
            // Parent pointers of moved protected containers are corrected only when recursive
            // protection is on.
            if (isRecursiveProtectionEnabled()) {
            updateMoveIntoContainers(newParent, event.getNewParent().getName(), protectedContainerUuids, true);
            }
            logger.fine("Processed ResourcePoolMovedEvent: \"" + event.getFullFormattedMessage() + 
                     "\" for " + event.getResourcePool().getName() + "\n");
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    private void processVmResourcePoolMoved(VmwareMorDescriptor vmd, VmResourcePoolMovedEvent vmEvent) {
        AppUtil vcConn = null;

        try {
            ManagedObjectReference oldParent = vmEvent.getOldParent().getResourcePool();
            ManagedObjectReference newParent = vmEvent.getNewParent().getResourcePool();
            // this gets called when a VM moves within the host & clusters view, but it might also
            // move within the vm & templates view if the resource pool it moves into
            // is an official vApp
            String oldParentUuid = VcEntityCache.formContainerUuid(this, oldParent.get_value());
            String newParentUuid = VcEntityCache.formContainerUuid(this, newParent.get_value());
            String newParentName = vmEvent.getNewParent().getName();

            // The VM takes the new pool reference and name from the event.
            vmd.setResourcePool(newParent.get_value());
            vmd.setResourcePoolName(newParentName);

            HashMap<String, VMwareViewTypeEnum> parents = new HashMap<String, VMwareViewTypeEnum>();
            VmInventoryItemDescriptor oParentViid = null;

            // The old parents, folder and old pool, are collected for the mode recalculation when
            // they are cached.
            String vtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            oParentViid = getVcEntityCache().getInventoryItem(vtParentUuid);
            if (oParentViid != null) {
                parents.put(vtParentUuid, oParentViid.getViewType());
            }
            oParentViid = getVcEntityCache().getInventoryItem(oldParentUuid);
            if (oParentViid != null) {
                parents.put(oldParentUuid, oParentViid.getViewType());
            }

            boolean vtParentChanged = false;
            vcConn = getConnection();
            // The folder parent is read again, because a move into a vApp can change it too.
            ManagedObjectReference vtParent = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(vmEvent.getVm().getVm(), "parent");

            String oldVtParentUuid = "";
            String newVtParentUuid = "";
            if (vtParent != null) {
                // A different folder parent is recorded as a VM-view change, with the old and new
                // container uuids.
                if (!vtParent.get_value().equals(vmd.getParent())) {
                    oldVtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
                    newVtParentUuid = VcEntityCache.formContainerUuid(this, vtParent.get_value());
                    vmd.setParent(vtParent.get_value());
                    vtParentChanged = true;
                }
            } else {
                // No folder parent means the VM sits in the pool itself, which then also acts as
                // its parent.
                vmd.setParent(newParent.get_value());
                vtParentChanged = true;
            }

            if (vtParentChanged) {
                // the parent in the vm & templates view changed, so the folder and inventory path
                // need to be updated
                String path = VmwareServiceUtil.getInventoryPath(vcConn, vmEvent.getVm().getVm(), false) + "/" + vmd.getName();
                // The VM-view path gets a trailing slash while the folder does not, e.g.
                // "/DC1/vm/App1/vm1/" and "/DC1/vm/App1/vm1".
                vmd.setInventoryPath(path + "/", VMwareViewTypeEnum.VM_TEMPLATE);
                vmd.setFolder(path);

                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                // The stored mapping to the old folder container is removed.
                datatap.handleVmEntityHleMap(vmd.getCID(), vmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE), null, null, 
                                             vtParentUuid);
            } 

            // The host is added as an old parent, so that updateVMMode sees every previous link.
            parents.put(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), VMwareViewTypeEnum.HOST_CLUSTER);
            updateVMMode(vmd, parents);

            // Pool membership moves first. Folder membership moves only when the folder parent
            // changed.
            updateProtectedContainerVm(oldParentUuid, newParentUuid, vmd.getInstanceUuid(), true);
            if (vtParentChanged) {
                updateProtectedContainerVm(oldVtParentUuid, newVtParentUuid, vmd.getInstanceUuid(), false);
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    private void processRelocatedVM(VmwareMorDescriptor vmd, Event vmEvent) {
        AppUtil vcConn = null;

        try {
            vcConn = getConnection();
            String dcPath = vmd.getDatacenter();
            String vmFolder = null;
            ManagedObjectReference morVm = vmEvent.getVm().getVm();

            // The datacenter name is re-read only when the event names a different datacenter.
            String dcRef = vmEvent.getDatacenter().getDatacenter().get_value();
            if (!dcRef.equals(vmd.getDatacenterRef())) {
                vmd.setDatacenterRef(dcRef);
                dcPath = VmwareServiceUtil.getDataCenterNameFromVmMor(vcConn, morVm);
                vmd.setDatacenter(dcPath);
            }

            // Setup Vm folder
            vmFolder = vmd.getFolder();
            // The folder always comes from vCenter's current VM-view path plus the VM name.
            vmFolder = VmwareServiceUtil.getInventoryPath(vcConn, morVm, false);
            StringBuilder vmPath = new StringBuilder(vmFolder);
            vmPath.append("/").append(vmd.getName());
            vmd.setFolder(vmPath.toString());

            String oldEsxHost = vmd.getEsxServerRef();
            // Setup ESX Host
            ManagedObjectReference morHost = vmEvent.getHost().getHost();
            // A host change moves the VM between host containers, except for proxies, and
            // refreshes the host name.
            if (!vmd.getEsxServerRef().equals(morHost.get_value())) {
                // update the protected containers unless the VM is a proxy
                if (!vmd.getIsProxy()) {
                    updateProtectedContainerVm(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()),
                                               VcEntityCache.formContainerUuid(this, morHost.get_value()),
                                               vmd.getInstanceUuid(), true);
                }
                vmd.setEsxServerRef(morHost.get_value());
                String esxName = (String) vcConn.getServiceUtil().getDynamicProperty(morHost, "name");
                vmd.setEsxServer(esxName);
            }

            // Current properties from vCenter supply the vmx path, power state and parents. The
            // disks are reloaded on a separate connection.
            VmwareMorDescriptor tmpVmd = getVMProperties(vcConn, morVm);

            vmd.setVmxPathName(tmpVmd.getVmxPathName());
            vmd.setPowerState(tmpVmd.getPowerState());
            vmd.setDisks(getVMDKFileNames(vmd));
            vmd.setDeleted(false);
		
            vmd.setInventoryPath(vmd.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);

            StringBuilder hostInventoryPath = new StringBuilder();
            hostInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, morVm, true)).append("/").append(vmd.getName());
            vmd.setInventoryPath(hostInventoryPath.toString(), VMwareViewTypeEnum.HOST_CLUSTER);

            // The old container uuids are captured before the parents are overwritten, so that
            // membership can move from old to new.
            String oldvtParent = VcEntityCache.formContainerUuid(this, vmd.getParent());
            String oldhcParent = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            vmd.setParent(tmpVmd.getParent());
            vmd.setParentFolder(tmpVmd.getParentFolder());
            vmd.setParentVApp(tmpVmd.getParentVApp());
            vmd.setResourcePool(tmpVmd.getResourcePool());
            vmd.setResourcePoolName(tmpVmd.getResourcePoolName());
            // if any of the following are different, we really need to update the protected container(s)
            updateProtectedContainerVm(oldhcParent,
                                       VcEntityCache.formContainerUuid(this, vmd.getResourcePool()),
                                       vmd.getInstanceUuid(), true);
            String newvtParent = VcEntityCache.formContainerUuid(this, vmd.getParent());
            // A VM with no folder parent uses its pool as parent for the VM-view move.
            if (vmd.getParent() == null) {
                // without a parent, fall back to the resource pool
                newvtParent = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
                vmd.setParent(vmd.getResourcePool());
            }
            updateProtectedContainerVm(oldvtParent, newvtParent, vmd.getInstanceUuid(), true);

            // All three old parents go to updateVMMode, which sets dynamic or independent mode
            // from the new parents.
            HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
            oldParentMap.put(oldvtParent, VMwareViewTypeEnum.VM_TEMPLATE);
            oldParentMap.put(oldhcParent, VMwareViewTypeEnum.HOST_CLUSTER);
            oldParentMap.put(VcEntityCache.formContainerUuid(this, oldEsxHost), VMwareViewTypeEnum.HOST_CLUSTER);
            updateVMMode(vmd, oldParentMap);

        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    public void updateProtectedContainerVm(String orgParentUuid, String newParentUuid, String instanceUuid, boolean hostClusterView) {
        try {
            // Equal old and new uuids mean no move. A null old uuid still goes ahead.
            if (orgParentUuid != null && orgParentUuid.equals(newParentUuid)) {
                // the VM didn't really change position, so don't bother
                return;
            }

            // Only entities present in the cache are moved.
            VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(instanceUuid); 
            if (viid == null) {
                // the entity being moved is not known to the cache
                return;
            }

            HleClient hleCl = null;

            // only entities that aren't VirtualMachineDescriptors are looked up in the client store
            if (!(viid instanceof VirtualMachineDescriptor)) {
                // Non-VM entities are containers, and their clients keep a parent list.
                hleCl = (HleClient)ClientStore.getInstance().get(viid.getCID());
            }

            VmInventoryItemDescriptor orgParent = vcEntityCache.getInventoryItem(orgParentUuid);
            if (orgParent != null) {
                // The old parent gives up the entity only when it fits the view: a VM folder for
                // the VM view, a pool or host for the host view, or any vApp.
                if ((!hostClusterView && orgParent instanceof VmFolderDescriptor) ||
                    (hostClusterView && (orgParent instanceof ResourcePoolDescriptor
                            || orgParent instanceof com.fendalio.mc.vmware.cache.HostDescriptor)) ||
                     orgParent instanceof VAppDescriptor) {

                    if (hleCl != null) {
                        hleCl.removeParent(orgParent.getCID());
                    }
                    orgParent.removeVmUuid(instanceUuid);

                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    // The stored mapping to the old container is removed.
                    datatap.handleVmEntityHleMap(viid.getCID(), null, null, null, orgParentUuid);
                }
            }

            VmInventoryItemDescriptor newParent = vcEntityCache.getInventoryItem(newParentUuid);
            if (newParent != null) {
                // The new parent takes the entity when it is a vApp, is dynamic in its view, or is
                // a discovered-entities folder, or when the entity is a container.
                if (newParent instanceof VAppDescriptor || newParent.getStatus(newParent.getViewType())
                        == VmClientStatusEnum.VM_CLIENT_DYNAMIC || hleCl != null
                        || newParent instanceof VmDiscoveriedFolderDescriptor) {

                    if (hleCl != null) {
                        hleCl.addParent(newParent.getCID());
                    }

                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                    if (!(newParent instanceof VmDiscoveriedFolderDescriptor)) {
                        // check for VM Discoveried Folders parents
                        HashMap<String, VMwareViewTypeEnum> myParents = datatap.getParentUuidsForVmEntity(instanceUuid);
                        for (String parentUuid : myParents.keySet()) {
                            // When the entity moves into a real container, the first stored parent
                            // whose uuid contains "DiscoveredVmwareEntities" gives it up.
                            if (parentUuid.contains("DiscoveredVmwareEntities")) {
                                VmInventoryItemDescriptor dfd = vcEntityCache.getInventoryItem(parentUuid);
                                if (dfd != null) {
                                    dfd.removeVmUuid(instanceUuid);
                                    datatap.handleVmEntityHleMap(viid.getCID(), null, null, null, parentUuid);
                                }
                                break;
                            }
                        }
                    }

                    newParent.addVmUuid(instanceUuid);

                    // The stored mapping records the entity's status in the view that
                    // hostClusterView names.
                    if (hostClusterView) {
                        datatap.handleVmEntityHleMap(viid.getCID(), viid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER), 
                                                     newParentUuid, newParent.getViewType(), 
                                                     null);
                    } else {
                        datatap.handleVmEntityHleMap(viid.getCID(), viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE), 
                                                     newParentUuid, newParent.getViewType(),
                                                     null);
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        } 
    }

	/**
	 * This routine is called when a virtual machine is registered again.
	 * 
	 * Steps
	 * 
	 *  1. if the vm is already in the cache, take over its client information and status
	 *     and move it to its new protected containers.
	 *  2. otherwise, if its parent folder is a vApp or protected and dynamic, set its vm/template
	 *     status to dynamic and add it to that container.
	 *  3. if its resource pool is a vApp or protected and dynamic, set its host/cluster status
	 *     to dynamic and add it to that container.
	 * 
	 * @param vmEvent Event
	 */
    private void updateReregisteredVM(Event vmEvent) {
		VmwareMorDescriptor vmd;
		
    	AppUtil vcConn = null;
    	
		try {
			VmInventoryItemDescriptor affectedVmd = null;
			
			// create new vm descriptor based on vm event
			vmd = new VmwareMorDescriptor();
			
    		// A fresh descriptor is built from the event's VM reference and then filled from
    		// vCenter.
    		ManagedObjectReference vmMor = vmEvent.getVm().getVm();
			vmd.setRef(vmMor.get_value());
			vmd.setType(vmMor.getType());
			
			refreshRegisteredVM(vmd, vmMor);
			
			vcConn = this.getConnection();
			
			// update datacenter
			String dcPath = VmwareServiceUtil.getDataCenterName(vcConn, vmEvent.getDatacenter().getDatacenter());
			vmd.setDatacenter(dcPath);
			
			// update dataceter refernce id info
			vmd.setDatacenterRef(vmEvent.getDatacenter().getDatacenter().get_value());
			// update inventory path
			StringBuilder vtInventoryPath = new StringBuilder();
			// Both view paths are the inventory path plus "/" and the name, e.g.
			// "/DC1/vm/Web/vm1".
			vtInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, vmMor, false)).append("/").append(vmd.getName()); 
			vmd.setFolder(vtInventoryPath.toString());
			vmd.setInventoryPath(vtInventoryPath.toString(), VMwareViewTypeEnum.VM_TEMPLATE);

			// update host 
			vmd.setEsxServer(vmEvent.getHost().getName());
			vmd.setEsxServerRef(vmEvent.getHost().getHost().get_value());
			// update host inventory path
			StringBuilder hostInventoryPath = new StringBuilder();
			hostInventoryPath.append(VmwareServiceUtil.getInventoryPath(vcConn, vmMor, true)).append("/").append(vmd.getName()); 
			vmd.setInventoryPath(hostInventoryPath.toString(), VMwareViewTypeEnum.HOST_CLUSTER);
			
			this.freeConnection(vcConn);
			vcConn = null;
			
			// check the instance uuid whether it is protected
			String vmdKey = vmd.getInstanceUuid();
			
			// With an instance uuid, the cache is searched by it and then by uuid, because a VM
			// may be cached under either key.
			if ( vmdKey!=null && vmdKey.length() > 0 ) { 
				// check whether we have this vm in our inventory.  note it is possible
				// the name has change while we are offline
				affectedVmd = this.vcEntityCache.getInventoryItem(vmdKey);
				
				if ( affectedVmd == null ) {
					vmdKey = vmd.getUuid();
					affectedVmd = this.vcEntityCache.getInventoryItem(vmdKey);
				}

				// A cached VM hands its client ids and names to the new descriptor.
				if ( affectedVmd != null ) {
					// update the clientID information
					vmd.setCID(affectedVmd.getCID());
					vmd.setGsanName(affectedVmd.getGsanName());
					vmd.setRealName(vmd.getName());
					vmd.setVcCID(this.getCid());
					vmd.setVcUuid(this.getUuid());
					vmd.setUuid(vmdKey);
					
					// only update the status for none-proxy vm
					if ( !((VmwareMorDescriptor)affectedVmd).getIsProxy() ) {
						// Non-proxy VMs keep both view statuses and move their memberships from
						// the old folder, pool and host containers to the new ones.
						vmd.setUuid(vmd.getInstanceUuid());
						vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, affectedVmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE));
						vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, affectedVmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER));
						
						HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
						String oVtParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getParent());
						String oHcParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
						String oEsxParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getEsxServerRef());
						
						parentMap.put(oVtParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
						parentMap.put(oHcParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
						parentMap.put(oEsxParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
						
						this.updateProtectedContainerVm(oVtParentUuid, VcEntityCache.formContainerUuid(this, vmd.getParent()), vmd.getInstanceUuid(), false);
						this.updateProtectedContainerVm(oHcParentUuid, VcEntityCache.formContainerUuid(this, vmd.getResourcePool()), vmd.getInstanceUuid(), true);
						this.updateProtectedContainerVm(oEsxParentUuid, VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()), vmd.getInstanceUuid(), true);
						
						// reset deleted flag to false
						ClientStore mgr = ClientStore.getInstance();
						Client cl = mgr.get(vmd.getCID());
						if ( cl != null ) {
							((VmClient)cl).setDeleted(false);
						}
						// update parents in case they have dynamic information
						this.updateVMMode(vmd, parentMap);
					}
					
					// The old reference is dropped from vmRefMap and the new one indexed. The
					// cache entry is then replaced under the key that matched.
					if ( ((VmwareMorDescriptor)affectedVmd).getRef() != null ) {
						this.vmRefMap.remove(((VmwareMorDescriptor)affectedVmd).getRef());
					}
					
					// put the vm to ref list for later processing
					this.vmRefMap.put(vmd.getRef(), vmd);
					
					this.vcEntityCache.updateInventoryItem(vmdKey, vmd);
				} else {
					// create new VM and add it to corresponding container, if parent container is protected and dynamic
					VmInventoryItemDescriptor parentViid;
					String parentUuid;
					boolean isProtected = false;
					
					// If the VM is not cached, it joins a folder parent that is a vApp or dynamic,
					// with a path built from the parent path plus its name.
					parentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
					parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
					
					if (parentViid != null && (parentViid instanceof VAppDescriptor 
							|| parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
						vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
						String invPath = parentViid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE)+vmd.getName();
						vmd.setFolder(invPath);
						vmd.setInventoryPath(invPath, VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setViewType(parentViid.getViewType());
						this.addVmToProtectedContainer(vmd, parentUuid);
						isProtected = true;
					}

					// Then the pool parent is checked the same way. Registration happens there
					// only if the folder did not register it already.
					parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
					parentViid = this.vcEntityCache.getInventoryItem(parentUuid);

					if (parentViid != null && (parentViid instanceof VAppDescriptor 
							|| parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
						vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
						vmd.setInventoryPath(parentViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER)+vmd.getName(), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setViewType(parentViid.getViewType());
						if ( !isProtected ) {
							this.addVmToProtectedContainer(vmd, parentUuid);
						}
						isProtected = true;
					}
					
					// Only a VM that joined some container is indexed and cached.
					if (isProtected) {
						// put the vm to ref list for later processing
						this.vmRefMap.put(vmd.getRef(), vmd);
						this.vcEntityCache.addInventoryItem(vmd.getInstanceUuid(), vmd);
					}
				}
			} else {
				// we do not have instance uuid, its is possible we reregister a protected vm
				// protected vm will not have instance uuid at refresh stage.  
				// let's check whether parent is dynamic
				ArrayList<String> parentUuids = this.checkVmParentProtectedAndDynamic(vmEvent);
				// Without an instance uuid, a VM under dynamic parents is only indexed. Caching
				// waits for a later refresh.
				if ( parentUuids.isEmpty() == false )  {
					// put the vm to ref list for later processing
					this.vmRefMap.put(vmd.getRef(), vmd);
					// we do not need to put add it to vc entity cache
					// it will wait till the refresh to update it
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			// free the connection
			this.freeConnection(vcConn);
		}
	}
	
    /**
     * 
     * This method update dataceter information for all VMs and vApps under it.
     * 
     * @param refKey String
     * @param dcEvent Event
     */
    private void updateVMDatacenter(String refKey, Event dcEvent) {
    	String newName = ((DatacenterRenamedEvent)dcEvent).getNewName();
    	String oldName = ((DatacenterRenamedEvent)dcEvent).getOldName();
    	
    	for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
    		// Only live cached items that belong to the renamed datacenter are touched.
    		if ( !viid.isDeleted() && refKey.equals(viid.getDatacenterRef()) ) {
    			try {
    				String dcPath = viid.getDatacenter();
    				// The rename is a text replacement that changes every occurrence. The
    				// datacenter "/DC1" becomes "/DC2", and folders and paths change only where
    				// "/DC1/" sits between slashes, e.g. "/DC1/vm/Web/" → "/DC2/vm/Web/".
    				String path = dcPath.replace("/"+oldName,  "/"+newName);
    				viid.setDatacenter(path);
    				String oFolder = viid.getFolder();
    				String nFolder = oFolder.replace("/"+oldName+"/", "/"+newName+"/");
    				viid.setFolder(nFolder);
    				
    				String oldPath = viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
    				if ( oldPath != null ) {
    					String nvtPath = oldPath.replace("/"+oldName+"/", "/"+newName+"/");
    					viid.setInventoryPath(nvtPath, VMwareViewTypeEnum.VM_TEMPLATE);
    				}
    				
    				oldPath = viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
    				if ( oldPath != null ) {
    					String nvtPath = oldPath.replace("/"+oldName+"/", "/"+newName+"/");
    					viid.setInventoryPath(nvtPath, VMwareViewTypeEnum.HOST_CLUSTER);
    				}
    			} catch ( Exception e ) {
    				// A failure on one item is logged, and the loop moves on to the next.
    				logger.warning("\nFailed to update datacenter for vm, "+viid.getRealName()+".");
    				MCException.logException(e);
    			}
    		}
    	}
    }

    /**
     * 
     * This method update datastore name for all vm disks.
     * 
     * @param dsEvent Event
     */
    private void updateVMDatastore(Event dsEvent) {
    	String newName = null;
    	String oldName = null;
    	
    	if ( dsEvent instanceof DatastoreRenamedEvent ) {
        	newName = ((DatastoreRenamedEvent)dsEvent).getNewName();
        	oldName = ((DatastoreRenamedEvent)dsEvent).getOldName();
    	} else {
        	newName = ((DatastoreRenamedOnHostEvent)dsEvent).getNewName();
        	oldName = ((DatastoreRenamedOnHostEvent)dsEvent).getOldName();
    	}

    	for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
    		// Only live cached VMs are checked.
    		if ( !viid.isDeleted() && viid instanceof VirtualMachineDescriptor ) {
    			try {
    				VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    				String vmxPath = ((VmwareMorDescriptor)viid).getVmxPathName();
    				// A vmx path containing the old name has every occurrence replaced, e.g.
    				// "[ds1] vm1/vm1.vmx" with ds1 renamed to ds2 becomes "[ds2] vm1/vm1.vmx". A
    				// disk thread then reloads that VM's disks.
    				if ( vmxPath.contains(oldName) ) {
        				String path = vmxPath.replace(oldName,  newName);
        				vmd.setVmxPathName(path);
        				// start a thread to update disk DS information 
        				Thread vmdkThd = new InitVMDiskThread(vmd);
        				vmdkThd.start();
    				}
    			} catch ( Exception e ) {
    				logger.warning("Failed to update datastore for vm, "+viid.getRealName()+".\n");
    				MCException.logException(e);
    			}
    		}
    	}
    }

    
    /**
     * This method is called when a host is connected, disconnected or removed.
     * On connect, the cached vms found under the host are re-mapped to the host's current
     * references and statuses, and new vms are added if the host is protected and dynamic.
     * On removal, the cached vms under the host are marked deleted.
     * 
     * @param hostEvent Event
     */
     private void updateHostVMs(Event hostEvent) {
    	try {
    		ManagedObjectReference hostMor = hostEvent.getHost().getHost();
    		String hostName = hostEvent.getHost().getName();
    		// Hosts are cached under formContainerUuid of their reference.
    		String hostUuid = VcEntityCache.formContainerUuid(this, hostMor.get_value());

    		if ( hostEvent instanceof HostConnectedEvent ) {
    			// On connect, all VMs under the host are listed. Each cached VM that matches is
    			// removed from this list, so whatever is left afterwards is new.
    			HashMap<String, VmwareMorDescriptor> alVm = this._getVirtualMachinesAtPath(null, true, true, hostMor);
    			// if we do not have any vm under this host, we do not need update
    			if ( alVm.isEmpty() ) {
    				return;
    			}
    			// only update the first host descriptor, in worst scenario we could have duplicate vm under
    			// a host, this would prevent this problem
    			boolean hostUpdated = false;
    			// Cached VMs whose reference changed are collected here for a disk reload.
    			ConcurrentHashMap<String, VmwareMorDescriptor> tmpVMs = new ConcurrentHashMap<String, VmwareMorDescriptor>();
    			
    			VmInventoryItemDescriptor hostViid = null;
    			// The keys are copied to an array first, so the cache can change while the loop
    			// runs.
    			String[] keys = this.vcEntityCache.keySet().toArray(new String[this.vcEntityCache.keySet().size()]);

    			for ( int i = 0; i < keys.length; i++ ) {
    				String vmdUuid = keys[i];
    				VmInventoryItemDescriptor viid = this.vcEntityCache.getInventoryItem(vmdUuid);
    				if ( viid instanceof VirtualMachineDescriptor ) {
    					VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    					// Matching is by cache key against the listing's keys, which are instance
    					// uuids for VMs and BIOS uuids for proxies.
    					VmwareMorDescriptor affectedVmd = alVm.remove(vmdUuid);
    					if ( affectedVmd != null ) {
							// reset deleted flag to false
    						vmd.setDeleted(false);

    						// check for resource pool change
							String newParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getResourcePool());
							String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
							VmInventoryItemDescriptor parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
							if ( parentViid != null ) {
								// Same pool name but a new uuid: a vApp parent makes the VM
								// independent in the host view. Any other pool container is
								// re-keyed to the new uuid, and its client is updated too.
								if ( parentViid.getRealName().equals(affectedVmd.getResourcePoolName())) {
									// parent uuid is different, let's get new one
									if ( !parentViid.getUuid().equals(newParentUuid)) {
										vmd.setResourcePool(affectedVmd.getResourcePool());	
										// convert previous vApp to standalone vm
										if ( parentViid instanceof VAppDescriptor ) {
											vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
											HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
											parentMap.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
											this.transferVMVAppToIndependence(vmd.getUuid(), parentMap, vmd);
										} else {
											this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
											parentViid.setUuid(newParentUuid);
											parentViid.setRef(affectedVmd.getResourcePool());
											this.vcEntityCache.addInventoryItem(newParentUuid, parentViid);
											this.vcEntityCache.updateContainerClientStatus(parentViid);
											
											// update the container client with the new uuid
											HleClient hleC = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
											if (hleC != null) {
												hleC.setInstanceUuid(newParentUuid);
											}
										}
										
										logger.warning("Container "+parentViid.getRealName()+" uuid changed: orig - "+parentUuid+" new - "+newParentUuid);
									}
								} else {
									// A pool with a different name sends the VM to independence in
									// the host view.
									HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
									parentMap.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
									this.transferVMVAppToIndependence(vmdUuid, parentMap, vmd);
								}
							}
							// update protected container membership for the resource pool
							this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
							
    						// check for host change
    						if ( !affectedVmd.getEsxServerRef().equals(vmd.getEsxServerRef()) ) {
								// On a host change only the first cached host container found is
								// re-keyed, which guards against duplicate VMs under one host.
								parentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
								newParentUuid = VcEntityCache.formContainerUuid(this, affectedVmd.getEsxServerRef());    							  
								parentViid = this.vcEntityCache.getInventoryItem(parentUuid);
								
								if ( hostUpdated == false && parentViid != null ) {
									hostUpdated = true;
									parentViid.setUuid(newParentUuid);
									parentViid.setRef(affectedVmd.getEsxServerRef());
									this.vcEntityCache.addInventoryItem(newParentUuid, parentViid);
									this.vcEntityCache.updateContainerClientStatus(parentViid);

									HleClient hleC = (HleClient)ClientStore.getInstance().get(parentViid.getCID());
									if (hleC != null) {
										hleC.setInstanceUuid(newParentUuid);
									}
									logger.warning("Container "+parentViid.getRealName()+" uuid changed: orig - "+parentUuid+" new - "+newParentUuid);
								}
	    						// take over the new esx server ref
	    						vmd.setEsxServerRef(affectedVmd.getEsxServerRef());
    							// set host/cluster status to dynamic
    							vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
								// update protected container membership for the host
    							this.updateProtectedContainerVm(parentUuid, newParentUuid, vmdUuid, true);
    						}
    						
    						// A changed reference is swapped in vmRefMap and queued for a disk
    						// reload.
    						if ( !affectedVmd.getRef().equals(vmd.getRef()) ) {
    							this.vmRefMap.remove(vmd.getRef());
								vmd.setRef(affectedVmd.getRef());
								// save it for ProxyTarget relationship update
								tmpVMs.put(vmdUuid, vmd);
    						}
    						
    						// put the vm to ref list for later processing
    						this.vmRefMap.put(vmd.getRef(), vmd);
    					} else if ( vmd.getEsxServerRef() != null && vmd.getEsxServerRef().equals(hostMor.get_value())) {
    						// vm is no longer found under this host, mark it deleted
    						vmd.setDeleted(true);
    					}
    					// update client deleted status in case the linked client is a proxy
    					ClientStore mgr = ClientStore.getInstance();
    					// For every cached VM, matched or not, the clients follow it. Deleted
    					// proxies unregister, proxies that are not powered off register, and proxy
    					// cids follow the same rule. VM clients copy the deleted flag.
    					Client cl = mgr.get(vmd.getCID());
    					if ( cl != null ) {
    						if ( vmd.isProxy ) {
    							// we do not know which is the cid now, because it could be proxy and proxy target
    							// blindly checking and set parent deleted status to any proxy or target is better
    							if ( vmd.isDeleted() == true ) {
    								cl.registered(false);
    							}  else if ( !vmd.getPowerState().equals("poweredOff") ){
    								cl.registered(true);
    							} 
    							for ( String cid : vmd.getProxyClientCids() ) {
    								cl = mgr.get(cid);
    								if ( cl != null ) {
    									if ( vmd.isDeleted() == true ) {
    										cl.registered(false);
    									} else if ( !vmd.getPowerState().equals("poweredOff") ){
    										cl.registered(true);
    									}    										
    								}
    							}
    						} else {
    							((VmClient)cl).setDeleted(vmd.isDeleted());
    						}
    					}
    				} else if ( viid instanceof com.fendalio.mc.vmware.cache.HostDescriptor 
    						&& viid.getRealName().equals(hostEvent.getHost().getName())) {
    					// The cached host container with this host's name is re-keyed when its
    					// reference changed.
    					hostViid = viid;
    					if ( !viid.getRef().equals( hostEvent.getHost().getHost().get_value()) ) {
    						this.vcEntityCache.deleteInventoryItem(hostViid.getUuid());
    						hostViid.setUuid(hostUuid);
    						hostViid.setRef( hostEvent.getHost().getHost().get_value());
    						this.vcEntityCache.addInventoryItem(hostUuid, hostViid);
    						this.vcEntityCache.updateContainerClientStatus(hostViid);
    					}
    				}
    			}
    			
    			// start a thread to force in-memory object update with fresh data from vc
    			if ( !tmpVMs.isEmpty() ) {
    				Thread vmdkThd = new InitVMDiskThread(tmpVMs);
    				vmdkThd.start();
    			}
    			
    			// now check newly added VM
    			if ( hostViid != null && hostViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC ) {
    				// New VMs with instance uuids join this host only when it is dynamic in the
    				// host view.
    				for ( VmwareMorDescriptor vmd : alVm.values()) {
    					if ( vmd.isVm() && vmd.getInstanceUuid() != null && vmd.getInstanceUuid().length() > 0 ) {
	    					vmd.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
	    					vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
	    					this.addVmToProtectedContainer(vmd, hostViid.getUuid());
    					}
    				}
    			}
    		} else if ( hostEvent instanceof HostDisconnectedEvent || hostEvent instanceof HostRemovedEvent ) {
    			// only a removed host marks its vms deleted; a disconnected host leaves them as they are
				for ( VmInventoryItemDescriptor viid : this.vcEntityCache.values() ) {
					if ( viid instanceof VirtualMachineDescriptor ) {
    					VmwareMorDescriptor vmd = (VmwareMorDescriptor)viid;
    					if ( vmd.getEsxServerRef() != null && vmd.getEsxServerRef().equals(hostMor.get_value()) && hostEvent instanceof HostRemovedEvent ) {
    						// mark vm as deleted
    						vmd.setDeleted(true);
    						// update vm cid too as well
    	    				ClientStore mgr = ClientStore.getInstance();
    	    				Client cl = mgr.get(vmd.getCID());
    						if ( cl != null ) {
    							// Proxy VMs unregister their own client and every proxy cid. Other
    							// VM clients are marked deleted.
    							if ( vmd.isProxy ) {
    								cl.registered(false);
    								// update proxy client as well (which is own proxy)
    								for ( String cid : vmd.getProxyClientCids() ) {
    									cl = mgr.get(cid);
    	    							if ( cl != null ) {
    	    								cl.registered(false);
    	    							}
    								}
    							} else {
    								((VmClient)cl).setDeleted(true);
    							}
    						}
    					}
					}
				} 
    		}
    		
    		logger.fine("Processed HostEvent: "+hostEvent.toString()+" for "+hostName+" ("+hostUuid+").");
    	} catch ( Exception e ){
    		MCException.logException(e);
    	}
    }
    
    private void updateMoveIntoEntity(Event tkEvent) {
    	try {
    		ManagedObjectReference folderMor = ((TaskEvent)tkEvent).getInfo().getEntity();
     		boolean hostAndClusterView = false;
    		String path = "/";
    		// The VM view is tried first, and the hosts view is used when that finds nothing. The
    		// view that answered is passed on to the container update.
    		HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(path, true, hostAndClusterView, folderMor);
    		
    		if ( alVm.isEmpty()) {
    			hostAndClusterView = true;
    			alVm = _getVmVappsAtPath(path, true, hostAndClusterView, folderMor);
    		}
    		// convert container to uuid
    		String folderUuid = VcEntityCache.formContainerUuid(this, folderMor.get_value());

    		// The moved entity's container uuid anchors the relocation pass.
    		HashMap<String, String> protectedContainerUuids = this.updateRelocatedVMwareEntity(folderUuid, alVm);

       		// Parent pointers of moved protected containers are corrected only when recursive
       		// protection is on.
       		if ( this.isRecursiveProtectionEnabled() ) {
       			this.updateMoveIntoContainers(folderMor, ((TaskEvent)tkEvent).getInfo().getEntityName(), protectedContainerUuids, hostAndClusterView);
       		}
    	} catch ( Exception e ) {
    		MCException.logException(e);
    	}
    }

	/**
	 * Update relocated vcenter entities, basically container path changes that
	 * caused by a move (mostly VM <-> vAPP, VMFolder).  
	 * 
	 * @param containerUuid VcEntityCache container Uuid
	 * @param alVm VM list
	 * @return HashMap protected container uuid to inventoryPath map
	 */
	public HashMap<String, String> updateRelocatedVMwareEntity(
			String containerUuid, HashMap<String, VmwareMorDescriptor> alVm) {
		
		// Map from protected container Uuid to inventory path
		HashMap<String, String> protectedContainerUuids = new HashMap<String, String>();
		
		try {
			VmwareMorDescriptor vmd;
			VmInventoryItemDescriptor viid;
			VmInventoryItemDescriptor parentViid;
			boolean isHle=false;
			
			String vmdUuid, oldParentUuid;
			
			// Cannot delete entry from vcEntityCache during enumeration
			// otherwise, hit java.util.ConcurrentModificationException!
			String[] uuidKeys = vcEntityCache.keySet().toArray(new String[vcEntityCache.keySet().size()]);			
			// Each cached key is looked up in the listing. Matches are removed from alVm, so what
			// remains is new to the cache.
			for (int i = 0; i < uuidKeys.length; i++) {
				oldParentUuid = "";				
				vmdUuid = uuidKeys[i];
				
				// Stop look up when all moved entities are updated
				if (alVm.isEmpty()) {
					// Every listed entity has matched, so the rest of the cache need not be
					// scanned.
					break;
				}
				
				// Relocated entity found
				vmd = alVm.remove(vmdUuid);
				if (vmd != null) {
					HashMap<String, VMwareViewTypeEnum> oldParentMap = new HashMap<String, VMwareViewTypeEnum>();
					// Changes are detected per view by comparing the cached and fresh inventory
					// paths. A cached path that is unset never counts as changed.
					viid = vcEntityCache.getInventoryItem(vmdUuid);
					
					// VM and template view location changed
					boolean vtpathChanged = (viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE) != null)
							&& !viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE).equals(
									vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE));
					// Host and cluster view location changed
					boolean hcpathChanged = (viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) != null)
							&& !viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER).equals(
									vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER));										
										
					if (vtpathChanged || hcpathChanged) {	
						if (viid instanceof VirtualMachineDescriptor) {
							
							// Update VM inventory location

							// vmTemplate protected path changed
							if (viid.getParent() != null && vtpathChanged) {
								// Old relocated VM container pointer
								oldParentUuid = VcEntityCache.formContainerUuid(this, 
										viid.getParent());
								// For a VM whose path changed while its folder parent stayed the
								// same, the folder itself moved. Its new path is recorded once per
								// container.
								oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
								
								if (viid.getParent().equals(vmd.getParent())) {
									// Old VM Folder is parent of VM
									parentViid = vcEntityCache.getInventoryItem(oldParentUuid);
									if (parentViid != null && !protectedContainerUuids.containsKey(oldParentUuid)) {										
										// The container's new path is the VM's path with "/vm1/"
										// collapsed to "/", e.g. "/DC1/vm/New/vm1/" →
										// "/DC1/vm/New/".
										String inventoryPath = vmd.getInventoryPath(parentViid.getViewType())
											.replace("/"+vmd.getName()+"/", "/");
										protectedContainerUuids.put(oldParentUuid, inventoryPath);
									}
								}
							}

							// hostCluster protected path changed
							if (viid.getResourcePool() != null && hcpathChanged) { 
								// Old relocated VM container pointer
								oldParentUuid = VcEntityCache.formContainerUuid(this, 
										viid.getResourcePool());
								// The same applies to a pool that moved while the VM stayed inside
								// it.
								oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
								
								if (viid.getResourcePool().equals(vmd.getResourcePool())) {
									// Old resourcePool is resourcePool parent of VM
									parentViid = vcEntityCache.getInventoryItem(oldParentUuid);
									if (parentViid != null && !protectedContainerUuids.containsKey(oldParentUuid)) {										
										String invPath = vmd.getInventoryPath(parentViid.getViewType());
										if(invPath != null){
											String inventoryPath = invPath.replace("/"+vmd.getName()+"/", "/");
											protectedContainerUuids.put(oldParentUuid, inventoryPath);
										}										
									}
								}
							}
							// VM mapped to ESX server
							oldParentMap.put(
									VcEntityCache.formContainerUuid(this,
											((VmwareMorDescriptor) viid).getEsxServerRef()),
									VMwareViewTypeEnum.HOST_CLUSTER);

							// Copy VCenterEntityDescriptor
							vmd.setCID(viid.getCID());							
							// The fresh descriptor inherits identity and statuses from the cached
							// one before the memberships move.
							vmd.setGsanName(viid.getGsanName());
							vmd.setRealName(viid.getRealName());
							vmd.setVcCID(viid.getVcCID());
							vmd.setViewType(viid.getViewType());
							vmd.setUuid(viid.getUuid());

							// Copy to persist current managed status
							vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE));
							vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, viid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER));
							 
							// Reassociate HLE client to VM (type does not change)
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getResourcePool()),
									VcEntityCache.formContainerUuid(this, vmd.getResourcePool()),
									vmd.getInstanceUuid(), true);
							// Memberships move for the host in the host view, and for the folder
							// in the VM view below.
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getEsxServerRef()),
									VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()),
									vmd.getInstanceUuid(), true);
							updateProtectedContainerVm(
									VcEntityCache.formContainerUuid(this, viid.getParent()),
									VcEntityCache.formContainerUuid(this, vmd.getParent()),
									vmd.getInstanceUuid(), false);

							// Copy VirtualDevices
							vmd.setDisks(((VmwareMorDescriptor) viid).getDisks());
							// Disks and controllers are copied from the cached item, so no reload
							// is needed.
							vmd.setVirtualDeviceControllers(((VmwareMorDescriptor) viid)
									.getVirtualDeviceControllers());

							// The fresh descriptor replaces the cached one in both the reference
							// index and the cache, and then its mode is recalculated.
							vmRefMap.put(vmd.getRef(), vmd);
							// Replace VmInventoryItemDescriptor with VmwareMorDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmd);

							// Update VM entity in VM container with VM container based
							// parent status															  
							updateVMMode(vmd, oldParentMap);
							
						} else if (viid instanceof VAppDescriptor) {
							
							// New VAppDescriptor converted from moved VmwareMorDescriptor
							VAppDescriptor vmInv = new VAppDescriptor(viid.getCID(), viid.getGsanName(), 
									viid.getRealName(), vcCid, viid.getUuid());
							// Copy VCenterEntityDescriptor
							vmd.setViewType(viid.getViewType());
							// A vApp's fresh data goes into a new VAppDescriptor that keeps the
							// cached children and status.
							vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
							vmd.addVmList(viid.getVmUuids());
							vmInv.init(vmd);							
							// Replace VmInventoryItemDescriptor with the new VAppDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmInv);
							
							// isOrphan records whether the vApp lost its VM-view parent container.
							boolean isOrphan = true;
							
							// Deal with VAPP vmTemplate protected location change
							// Find old location in stored vmTemplate protected path
							
							oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getParentFolder());
							oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
							// Find new location using (updated vmd)
							String newvtParentUuid = VcEntityCache.formContainerUuid(this, vmd.getParentFolder());
							parentViid = vcEntityCache.getInventoryItem(newvtParentUuid);
							
							// Moving under an uncached parentFolder makes the vApp static in the
							// VM view.
							if (parentViid != null) {
								// Parent exists in the cache
								isOrphan = false;
							}
							else {
								// Transfered OUT VAPP (this VAPP remains independent)
								vmInv.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_STATIC);
							}
							
							// VAPP - vmTemplate container
							updateProtectedContainerVm(oldParentUuid, newvtParentUuid,
									viid.getUuid(), false);
							
							// Deal with VAPP hostCluster protected location change
							oldParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
							oldParentMap.put(oldParentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
							
							String newhcParent = VcEntityCache.formContainerUuid(this,
									vmd.getParent());
							parentViid = vcEntityCache.getInventoryItem(newhcParent);
							
							// If the host-view parent is not cached either, the vApp becomes
							// static and is sent to independence.
							if (parentViid == null && isOrphan) {
								// Transfered OUT VAPP (this VAPP remains independent)
								vmInv.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
								transferVMVAppToIndependence(vmd.getInstanceUuid(), oldParentMap, vmd);
							}
							else if (parentViid != null && parentViid instanceof VAppDescriptor){
								// Parent VAPP exists in the cache
								
								if (isRecursiveProtectionEnabled()) {
									// A vApp parent counts only under recursive protection with a
									// recursive client. Otherwise membership is cleared by passing
									// a null new parent.
									HleClient pCl = (HleClient) ClientStore.getInstance().get(parentViid.getCID());
									if (pCl == null || !pCl.isRecursivePotection()) {
										newhcParent = null;
									}
								}else {
									newhcParent = null;
								}
								
								if (newhcParent == null && isOrphan) {
									// Transfered OUT VAPP (this VAPP remains independent)
									vmInv.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_STATIC);
									transferVMVAppToIndependence(vmd.getInstanceUuid(), oldParentMap, vmd);
								}								
							}

							// VAPP - VM container
							updateProtectedContainerVm(oldParentUuid, newhcParent,
									viid.getUuid(), true);
							
						} else if (viid instanceof ResourcePoolDescriptor
								&& !isRecursiveProtectionEnabled()) {
							
							// New ResourcePoolDescriptor converted from moved VmwareMorDescriptor
							ResourcePoolDescriptor vmInv = new ResourcePoolDescriptor(viid.getCID(), viid.getGsanName(), 
									viid.getRealName(), vcCid, viid.getUuid());
							// Copy VCenterEntityDescriptor							
							vmd.setViewType(viid.getViewType());
							// A moved pool container is rebuilt from fresh data only while
							// recursive protection is off.
							vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
							vmd.addVmList(viid.getVmUuids());
							vmInv.init(vmd);
							// Replace VmInventoryItemDescriptor with the new ResourcePoolDescriptor
							vcEntityCache.addInventoryItem(vmdUuid, vmInv);
						}
					}
				}
			} // End of iterate all cached vcenter entities
			
			// Handle entities moved into the container
			if (alVm.size() > 0) {
				
				// The remaining entities were moved into the container. Only a vApp container or a
				// dynamic one picks them up.
				viid = vcEntityCache.getInventoryItem(containerUuid);
				
				// Only a VAPP or dynamic container picks up moved VMs and VAPPs
				if (viid != null && (viid instanceof VAppDescriptor || 
						viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {

					String parentUuid = null;

					Iterator<VmwareMorDescriptor> iter = alVm.values().iterator();					
					while(iter.hasNext()) {
						vmd = iter.next();
						
						// A VM joins when its folder (VM view) or its pool (host view) is the
						// container itself.
						if (vmd.getType().equals("VirtualMachine")) {
							//Moved VM
							parentUuid = VcEntityCache.formContainerUuid(this, 
									viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE ? 
											vmd.getParent() : vmd.getResourcePool());
							
							if (parentUuid.equals(viid.getUuid())) {
								vmd.setStatus(viid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
								vmd.setViewType(viid.getViewType());
								addVmToProtectedContainer(vmd, parentUuid);
							}
						} else if (vmd.getType().equals("VirtualApp")
								&& !(viid instanceof VAppDescriptor)) {							
							// Moved nested VAPP
							parentUuid = VcEntityCache.formContainerUuid(this, 
									viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE ? 
											vmd.getParentFolder() : vmd.getParent());
							
							// A nested vApp joins a non-vApp container and inherits its status,
							// unless the resource pool check disables it.
							if (parentUuid.equals(viid.getUuid())) {
								vmd.setStatus(viid.getViewType(), viid.getStatus(viid.getViewType()));
								vmd.setViewType(viid.getViewType());
								
								// Update for nested VAPPs
								ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
								vapps.add(vmd);										
								checkVAppContainingRresourcePool(vapps);
								
								if(!vmd.getRenderDisabled()) {
									addVAppToProtectedContainer(vmd, parentUuid);
								}
							}
						}
					}
				}
			}			
			
			// Update protected containers whose inventory path changed
			Iterator<String> keys = protectedContainerUuids.keySet().iterator();			
			String uuid, inventoryPath, oldInventoryPath, folder;
			while (keys.hasNext()) {
				uuid = keys.next();
				// Protected containers with a recorded new path get their folder and path updated.
				// A vApp left without a managed parent in its view is sent to independence.
				viid = vcEntityCache.getInventoryItem(uuid);
				
				if (viid == null) {
					continue;
				}

				HashMap<String, VMwareViewTypeEnum> parentMap = new HashMap<String, VMwareViewTypeEnum>();
				if(viid.getParent() != null) {
					parentMap.put(VcEntityCache.formContainerUuid(this, viid.getParent()), viid.getViewType());
				}
				
				oldInventoryPath = viid.getInventoryPath(viid.getViewType());
				inventoryPath = protectedContainerUuids.get(uuid);
				
				if (!inventoryPath.equals(oldInventoryPath)) {					
					// Inventory path changed
					folder = PolicyIdentifier.normalizeDomain(inventoryPath);					
					viid.setFolder(folder);
					viid.setInventoryPath(inventoryPath, viid.getViewType());
					
					if (viid instanceof VAppDescriptor) {
						// Check whether any parent is managed
						HashMap<String, VMwareViewTypeEnum> parentUuids = vcEntityCache
								.getProtectedParentInventoryItemsForVmwareEntity(uuid);
						
						// Sends the vApp to independence only if no managed parent remains in its
						// own view.
						if (!parentUuids.containsValue(viid.getViewType())) {
							transferVMVAppToIndependence(viid.getUuid(), parentMap, alVm.get(viid.getUuid()));
						}
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return protectedContainerUuids;
	}
	

	/**
	 * Update cached parent pointers of protected entities moved into the
	 * container referenced by targetMor.
	 */
	private void updateMoveIntoContainers(ManagedObjectReference targetMor, String containerName,
			HashMap<String, String> protectedContainerUuids, boolean hostAndClusterView) {
		HleClient hleCd = null;
		
		// Check whether destination folder is managed before looking
		// for direct child relations
		// Destination target mor VmFolder maps to vcentity Parent
		
		String containerUuid = VcEntityCache.formContainerUuid(this, targetMor.get_value());
		// The target is either a cached container, whose folder gives the path and client, or
		// unknown, in which case its path is built from vCenter.
		VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(containerUuid);
		AppUtil vcConn=null;
		
		StringBuilder invPath = new StringBuilder();
		if (hleViid == null) {
			
			try {
				// The path of an unknown target is its inventory path in the view plus "/" and its
				// name.
				vcConn=getConnection();
				
				// Piece together inventory path for target for relocation
				invPath.append(VmwareServiceUtil.getInventoryPath(
						vcConn, targetMor, hostAndClusterView)).append("/").append(containerName);
				
			}catch (Exception e) {
				MCException.logException(e);
			}finally{
				freeConnection(vcConn);
			}
		}
		else {
			invPath.append(hleViid.getFolder());
			hleCd = (HleClient) ClientStore.getInstance().get(hleViid.getCID());
		}

		// A recursively protected target simply reruns recursive protection, which picks up
		// everything that moved in.
		if (hleCd != null && hleCd.isRecursivePotection()) {
			// Account for new VMs in the move
			updateContainerRecursiveProtection(hleCd.getInstanceUuid(), true);
		} else {
			boolean found = false;
			Iterator<String> keys = protectedContainerUuids.keySet().iterator();
			String uuid, parentUuid, oParentUuid, nParentUuid, path;
			ArrayList<VmwareMorDescriptor> subContainers;
			VmInventoryItemDescriptor viid;

			while (keys.hasNext()) {
				uuid = keys.next();
				viid = vcEntityCache.getInventoryItem(uuid);
				if (viid == null) {
					continue;
				}

				// Entity directly below the target container
				path = invPath.toString() + "/" + viid.getRealName() + "/";
				// A protected container directly under the target, i.e. "<target path>/Sub/", gets
				// its parent pointer set to the target.
				if (path.equals(viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE))			
						|| path.equals(viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER))) {
					found = true;

					HleClient cl = (HleClient) ClientStore.getInstance().get(viid.getCID());

					if (hleViid != null && hleCd != null && hleCd.isRecursivePotection()) {
						hleViid.addVmUuid(viid.getUuid());
						cl.addParent(hleViid.getCID());
					}

					oParentUuid = "";
					nParentUuid = containerUuid;

					// A vApp's parent field depends on the view: parent in the hosts view,
					// parentFolder in the VM view.
					if (viid instanceof VAppDescriptor) {
						if (hostAndClusterView) {
							oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
							viid.setParent(targetMor.get_value());
						} else {
							oParentUuid = VcEntityCache.formContainerUuid(this, viid
									.getParentFolder());
							viid.setParentFolder(targetMor.get_value());
						}
					} else {
						oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
						viid.setParent(targetMor.get_value());
					}

					// Sync protected container with the moved entity
					updateProtectedContainerVm(oParentUuid, nParentUuid, viid.getUuid(),
							hostAndClusterView);
				}
			}

			// When nothing sits directly under the target, the target's own parent is checked
			// instead.
			if (!found) {
				VmwareMorDescriptor vmd;
				Iterator<VmwareMorDescriptor> iter;
				ManagedObjectReference parentMor=null;
				
				try {					
					// Check if parent container is managed
					vcConn=getConnection();
					// A vApp target in the VM view is looked up by parentFolder, and everything
					// else by parent. A missing parent gives the key formed from "null".
					if(targetMor.getType().equals("VirtualApp") && !hostAndClusterView)
						parentMor = (ManagedObjectReference) 
							vcConn.getServiceUtil().getDynamicProperty(targetMor, "parentFolder");
					else
						parentMor = (ManagedObjectReference) 
							vcConn.getServiceUtil().getDynamicProperty(targetMor, "parent");		
					parentUuid = VcEntityCache
							.formContainerUuid(this, parentMor != null ? 
									parentMor.get_value() : "null");					
					VmInventoryItemDescriptor parentViid = vcEntityCache
							.getInventoryItem(parentUuid);
					
					// A managed parent with recursive protection reruns that protection from
					// there.
					if (parentViid != null) {						
						// Parent container is managed
						freeConnection(vcConn);
						HleClient hleCl = (HleClient) ClientStore.getInstance().get(
								parentViid.getCID());
						if (hleCl.isRecursivePotection()) {
							updateContainerRecursiveProtection(hleCl.getInstanceUuid(), true);
						}
					}
					else { 
						// Parent container is not managed: update the cached
						// inventory item descriptors of the sub containers
						subContainers = getVmContainersAtPath(invPath.toString(), false, hostAndClusterView, targetMor);						
						freeConnection(vcConn);
						
						oParentUuid = null;
						nParentUuid = null;
						// Otherwise each cached sub-container below the target copies its fresh
						// parent, folder and path, and its membership follows.
						iter = subContainers.iterator();
						
						for (; iter.hasNext();) {
							vmd = iter.next();
							viid = vcEntityCache.getInventoryItem(vmd.getInstanceUuid());							
							if (viid != null) {								
								oParentUuid = null;
								nParentUuid = null;								
								if (viid instanceof VAppDescriptor) {
									// Update parent pointers for vAPP
									if (hostAndClusterView) {
										oParentUuid = VcEntityCache.formContainerUuid(this, viid
												.getParent());
										nParentUuid = VcEntityCache.formContainerUuid(this, vmd
												.getParent());
										viid.setParent(vmd.getParent());
									} else {
										oParentUuid = VcEntityCache.formContainerUuid(this, viid
												.getParentFolder());
										nParentUuid = VcEntityCache.formContainerUuid(this, vmd
												.getParentFolder());
										viid.setParentFolder(vmd.getParentFolder());
									}
								} else {
									// Update parent pointers for VM
									oParentUuid = VcEntityCache.formContainerUuid(this, viid
											.getParent());
									nParentUuid = VcEntityCache.formContainerUuid(this, vmd
											.getParent());
									viid.setParent(vmd.getParent());
								}
															
								// Copy inventory path												
								viid.setFolder(vmd.getFolder());
								viid.setInventoryPath(vmd.getInventoryPath(viid.getViewType()), viid.getViewType());
								// Update parent pointers for VM/VAPP
								updateProtectedContainerVm(oParentUuid, nParentUuid, viid.getUuid(),
										hostAndClusterView);
							}
						}
					}
				} catch (Exception e) {
					MCException.logException(e);
				}finally{
					freeConnection(vcConn);
				}				
			}
		}
	}
	
	
	/**
	 * Transfer cached entities down in the inventory hierarchy to independence
	 * or static type
	 * - new VMs and VAPPs  
	 * - parent container of entities in independence state or static type  	
	 * 
	 * @param uuid container Uuid of the cached entity
	 * @param oldParentMap HashMap of old parent tree of key container Uuid and 
	 * value the relative view type
	 * @param vmd descriptor of the moved entity
	 */
	public void transferVMVAppToIndependence(String uuid,
			HashMap<String, VMwareViewTypeEnum> oldParentMap, VmwareMorDescriptor vmd) {

		try {
			VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);			
			Map.Entry<String, VMwareViewTypeEnum> parent;
			Iterator<Map.Entry<String, VMwareViewTypeEnum>> iter;

			// With no old parents, VMs become independent and containers static in both views.
			if (oldParentMap.isEmpty()) {
				// No parent container to derive a managed status from
				if (viid instanceof VirtualMachineDescriptor) {
					viid.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, 
							VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
					viid.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, 
							VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
				} else {
					viid.setStatus(VMwareViewTypeEnum.VM_TEMPLATE,
							VmClientStatusEnum.VM_CLIENT_STATIC);
					viid.setStatus(VMwareViewTypeEnum.HOST_CLUSTER,
							VmClientStatusEnum.VM_CLIENT_STATIC);
				}
			} else {
				// The client domain of each cached old parent is where the entity is moved to.
				ClientRegistryServiceAPI crService = VmwareServiceUtil.getCrService();
				VmInventoryItemDescriptor pViid = null;
				ClientDescriptor pCD = null;
				String pDomain = null;
				
				iter = oldParentMap.entrySet().iterator();
				while (iter.hasNext()) {
					parent = iter.next();
					pViid = vcEntityCache.getInventoryItem(parent.getKey());
					
					// Parent container found
					if (pViid != null) {
						pCD = crService.getClientDescriptor(pViid.getCID());
						pDomain = pCD.getDomain();

						if (viid instanceof VirtualMachineDescriptor) {

							// VM leaving a dynamic VAPP takes the domain of the VAPP's parent
							if(pViid instanceof VAppDescriptor
									&& pViid.getStatus(pViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC){
								// A VM leaving a dynamic vApp goes to the domain of the vApp's own
								// parent. That is the vApp's parent when it is deleted or in the
								// host view, and its parentFolder otherwise.
								VmInventoryItemDescriptor myParent =null;
								if(pViid.isDeleted()){
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParent()));
								}
								else if(pViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER)
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParent()));
								else
									myParent= vcEntityCache.getInventoryItem(
											VcEntityCache.formContainerUuid(this, pViid.getParentFolder()));
								
								if(myParent!=null){
									pCD = crService.getClientDescriptor(myParent.getCID());
									pDomain= pCD.getDomain();
								}								
							}
							
							// The VM becomes independent in the parent's view and is then moved.
							// Containers are moved without a status change.
							viid.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
							// Set VM to independent mode
							transferVmVAppDomain(viid, pDomain, pViid, vmd);							
						} else {
							transferVmVAppDomain(viid, pDomain, pViid, vmd);							
						}
					}
				}
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

    // This API will transfer the VM/VApp to pDomain which was computed
    // considering both VMware objects and HLEClients residing under Domains
    private void transferVmVAppDomain(VmInventoryItemDescriptor viid, String pDomain, VmInventoryItemDescriptor pViid, VmwareMorDescriptor vmd)
    {
        try
        {
            // Each domain has one discovered-entities container, keyed by the domain path minus
            // its first character, e.g. "/vc1/F1" → "vc1/F1/DiscoveredVmwareEntities".
            String tempMor = "DiscoveredVmwareEntities";
            String tempUuid = pDomain.substring(1) + "/" + tempMor;

            VmInventoryItemDescriptor newParent = vcEntityCache.getInventoryItem(tempUuid);

            // If it is missing, it is created as a static HLE client through the user manager
            // using root credentials, and then read back from the cache.
            if (newParent == null)
            {
                umService = VmwareServiceUtil.getUmService();

                if (umService != null) {
                    LoginPrincipal lp = new LoginPrincipal(
                            RootPasswordCache.getInstance().getUsername(),
                            "/", RootPasswordCache
                                    .getInstance().getPassword());
                    lp.setProduct(ProductEnum.MCS);
                    lp.setRole(AvmgrPrivilege.ROOT.name());

                    String parentDomain = PolicyIdentifier.normalizeDomain(pDomain);
                    Registrant r = new Registrant(tempUuid, parentDomain);
                    r.setInstanceUuid(tempUuid);
                    r.setClientType(ClientTypeEnum.HLE);
                    r.setHleType(VmwareMorDescriptor.TYPE_DISCOVERIED_FOLDER);
                    r.setDatasetId("VMWARE:SNAPID");
                    r.setVmName("DiscoveredVmwareEntities");
                    r.setChangeBlockTracking(false);

                    r.setVcHost(this.getDirectory());
                    r.setViewType(pViid.getViewType());
                    r.setIsHleDynamic(false);

                    String pInventoryPath = pViid.getInventoryPath(pViid.getViewType());
                    String pName = pViid.getRealName();
                    String newInventoryPath = "";
                    if( pInventoryPath != null)
                    {
                        // Its inventory path replaces the parent's name, e.g. "/DC1/vm/F1/" with
                        // name "F1" → "/DC1/vm/DiscoveredVmwareEntities/".
                        newInventoryPath = pInventoryPath.substring(0, pInventoryPath.lastIndexOf(pName));
                        newInventoryPath += r.getVmName() +"/";
                    }


                    VmwareMorDescriptor vmdLocal = new VmwareMorDescriptor();
                    vmdLocal.setVmName(r.getVmName());
                    vmdLocal.setType(VmwareMorDescriptor.TYPE_DISCOVERIED_FOLDER);
                    vmdLocal.setInstanceUuid(tempUuid);
                    vmdLocal.setVcHost(this.getHost());
                    vmdLocal.setVcUuid(this.getUuid());
                    String pFolder = pViid.getFolder();
                    // The folder is derived the same way: "/DC1/vm/F1" →
                    // "/DC1/vm/DiscoveredVmwareEntities".
                    String newFolder = pFolder.substring(0, pFolder.lastIndexOf(pName)) + r.getVmName();
                    vmdLocal.setFolder(newFolder);
                    vmdLocal.setInventoryPath(newInventoryPath, pViid.getViewType());

                    vmdLocal.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_STATIC);
                    vmdLocal.setViewType(pViid.getViewType());
                    vmdLocal.setDatacenter(pViid.getDatacenter());
                    vmdLocal.setDatacenterRef(pViid.getDatacenterRef());
                    vmdLocal.setRef(tempMor);
                    // The cache is read again after addClient. If nothing was cached, newParent
                    // stays null and nothing moves.
                    umService.addClient(r, lp, vmdLocal);

                    newParent = vcEntityCache.getInventoryItem(tempUuid);
                }
            }

            if (newParent != null)
            {
                // A VM moves its membership from the old parent to the discovered folder in the
                // old parent's view. A vApp goes through moveVAppToDiscoveredFolder.
                if (viid instanceof VirtualMachineDescriptor)
                {
                    VmwareMorDescriptor vmd2 = (VmwareMorDescriptor) vcEntityCache.getInventoryItem(((VmwareMorDescriptor) viid).getInstanceUuid());
                    vmd2.setViewType(pViid.getViewType());
                    boolean hostClusterView = (pViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER) ? true:false;
                    updateProtectedContainerVm(pViid.getUuid(), newParent.getUuid(), vmd2.getInstanceUuid(), hostClusterView);
                }
                else
                {
                    vmd.setViewType(pViid.getViewType());
                    this.moveVAppToDiscoveredFolder(viid, newParent, pViid);
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    private boolean updateVMMode(VmwareMorDescriptor vmd, HashMap<String, VMwareViewTypeEnum> oldParentMap)
    {
        // The return value is true when no parent container claims the VM, in which case it has
        // been sent to independence.
        boolean isOrphan = true;

        try
        {
            // Proxies are never re-moded and report true.
            if( vmd.isProxy )
                return isOrphan;

            String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);
            // Without a cached folder parent, the first VM-view old parent found makes the VM
            // independent in that view.
            if (parentViid == null)
            {
                // only the first old parent of the VM/template view is considered
                for (Map.Entry<String, VMwareViewTypeEnum> parent : oldParentMap
                        .entrySet())
                {
                    if (parent.getValue() == VMwareViewTypeEnum.VM_TEMPLATE)
                    {
                        VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(parent.getKey());
                        if (pViid != null)
                        {
                            // Both the descriptor and the cached item are set, because they may be
                            // different objects.
                            vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            vcEntityCache.getInventoryItem(vmd.getInstanceUuid()).setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            vcEntityCache.updateVMClientStatusAndParentUuid(vmd, null,
                                    VMwareViewTypeEnum.VM_TEMPLATE, pViid.getUuid());
                        }
                        break;
                    }
                }
            }
            else if ((parentViid instanceof VAppDescriptor && parentViid
                    .getViewType() == VMwareViewTypeEnum.VM_TEMPLATE)
                    || (parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))
            {

                // if client status is independent need not override
                if (vmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                // A VM-view vApp or dynamic folder parent makes the VM dynamic, unless it is
                // already independent.
                vmd.setViewType(parentViid.getViewType());
                vcEntityCache.updateVMClientStatusAndParentUuid(vmd, parentUuid, parentViid.getViewType(), parentViid.getUuid());
                isOrphan = false;
            }
            else if (parentViid.isMyVm(vmd.getInstanceUuid()))
            {
                // A static parent that lists this VM also keeps it from counting as an orphan.
                isOrphan = false;
            }

            parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            parentViid = vcEntityCache.getInventoryItem(parentUuid);
            if (parentViid == null)
            {
                for (Map.Entry<String, VMwareViewTypeEnum> parent : oldParentMap
                        .entrySet())
                {
                    if (parent.getValue() == VMwareViewTypeEnum.HOST_CLUSTER)
                    {
                        VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(parent.getKey());
                        // The host view works the same way, except that host containers are
                        // skipped when choosing the old parent.
                        if (pViid != null && !(pViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor))
                        {
                            vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            vcEntityCache.updateVMClientStatusAndParentUuid(vmd, null, VMwareViewTypeEnum.HOST_CLUSTER, pViid.getUuid());
                            break;
                        }
                    }
                }
            }
            else if ((parentViid instanceof VAppDescriptor && parentViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER)
                    || (parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))
            {
                // if client status is independent need not override
                if (vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vmd.setViewType(parentViid.getViewType()); 
                vcEntityCache.updateVMClientStatusAndParentUuid(vmd, parentUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentViid.getUuid());
                isOrphan = false;
            }
            else if (parentViid.isMyVm(vmd.getInstanceUuid()))
            {
                isOrphan = false;
            }

            // Any cached host container also counts as a parent.
            parentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
            parentViid = vcEntityCache.getInventoryItem(parentUuid);
            if (parentViid != null)
            {
                isOrphan = false;
            }

            if (isOrphan)
            {
                transferVMVAppToIndependence(vmd.getInstanceUuid(),
                        oldParentMap, vmd);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        return isOrphan;
    }

    public void addVAppToProtectedContainer(VmwareMorDescriptor vAppVmd, String hleUuid)
    {

        // Don't create a Registrant for a deleted vApp
        if(vAppVmd.getRenderDisabled())
        {
            // Render-disabled vApps, such as those holding a resource pool, are not registered.
            return;
        }

        try
        {
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            
            // The container's client descriptor supplies the domain and the CBT setting for the
            // new client.
            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vAppVmd.getInstanceUuid();
            // The vApp is registered as a dynamic HLE client, named by its instance uuid, under
            // the container's domain.
            Registrant r = new Registrant(uuidName, hleCd.getDomain());
            r.setInstanceUuid(uuidName);
            r.setClientType(ClientTypeEnum.HLE);
            r.setHleType("VirtualApp");
            r.setDatasetId("VMWARE:SNAPID");
            r.setOsType("N/A");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vAppVmd.getName());
            r.setVcHost(vAppVmd.getVcHost());
            r.setHleUuid(hleUuid);
            r.setVmStatus(vAppVmd.getStatus(vAppVmd.getViewType()));
            r.setViewType(vAppVmd.getViewType());
            r.setIsHleDynamic(true);
            umService = VmwareServiceUtil.getUmService();
            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), "/", RootPasswordCache.getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vAppVmd);
            }

            // Its VMs are then listed recursively in the VM view from the vApp's folder, and those
            // whose pool is the vApp join it.
            HashMap<String, VmwareMorDescriptor> alVms = this._getVmVappsAtPath(vAppVmd.getFolder(), true, false, null);

            for (VmwareMorDescriptor vmd : alVms.values())
            {
                if (vmd.getType().equals("VirtualMachine") && vmd.getResourcePool() != null && vmd.getResourcePool().equals(vAppVmd.getRef()))
                {
                    // A VM that is independent in the VM/template view is not added to this vApp as a dynamic member
                    VmInventoryItemDescriptor vd = vcEntityCache.getInventoryItem(vmd.getUuid());
                    // A VM that is already independent in the VM view is not re-registered.
                    // Outside that view only its status and parent uuid are updated.
                    if (vd != null && vd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    {
                        // Only re-parent it when the VM is not in the VM/template view
                        if (vmd.getViewType() != VMwareViewTypeEnum.VM_TEMPLATE)
                        {
                            vcEntityCache.updateVMClientStatusAndParentUuid(vd, vAppVmd.getUuid(), vAppVmd.getViewType(), vAppVmd.getParent());
                        }
                        continue;
                    }

                    // Every other member VM becomes dynamic in the vApp's view and is registered
                    // under the vApp.
                    vmd.setViewType(vAppVmd.getViewType());
                    vmd.setStatus(vAppVmd.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    this.addVmToProtectedContainer(vmd, vAppVmd.getInstanceUuid());
                }
            }

            // If the protected container is a resource pool, update the vApp's protected container too
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            // A pool container also records the vApp as a member. The literal "dummyUuid" as the
            // old parent differs from hleUuid, so the move is not skipped.
            if( parentViid != null && parentViid instanceof ResourcePoolDescriptor )
                this.updateProtectedContainerVm("dummyUuid", hleUuid, vAppVmd.getInstanceUuid(), true);

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    public void addContainerToProtectedContainer(VmwareMorDescriptor vmd, String hleUuid)
    {
        try
        {
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vmd.getInstanceUuid();
            String domain = hleCd.getDomain();

            // A vApp under a vApp container whose domain ends with "/ContainerClients" is placed
            // in the domain of the first parent client instead.
            if (hleViid instanceof VAppDescriptor && vmd.getType().equals("VirtualApp"))
            {
                if (domain.endsWith("/ContainerClients"))
                {
                    ArrayList<String> parentCids = hleCd.getParents();
                    for (String cid : parentCids)
                    {
                        HleClientDescriptor pCd = (HleClientDescriptor) ClientStore.getInstance().get(cid).descriptor();
                        if (pCd != null)
                        {
                            domain = pCd.getDomain();
                            break;
                        }
                    }
                }
            }

            // Contact fields are blanked. The client is an HLE that takes the container's CBT and
            // dynamic settings.
            Registrant r = new Registrant(uuidName, domain);
            r.contactName = "";
            r.contactPhone = "";
            r.contactEmail = "";
            r.contactLocation = "";
            r.setClientType(ClientTypeEnum.HLE);
            r.setInstanceUuid(vmd.getInstanceUuid());
            r.setDatacenter(vmd.getDatacenter());
            r.setDatasetId("VMWARE:SNAPID");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vmd.getName());
            r.setVcHost(vmd.getVcHost());
            r.setIsHleDynamic(hleCd.isDynamic());

            // A vApp under a non-vApp container is linked to it and dynamic, and a vApp under a
            // vApp is not dynamic. Any other type under a vApp is linked and dynamic.
            if( vmd.getType().equals("VirtualApp"))
            {
                if(!(hleViid instanceof VAppDescriptor))
                {
                    r.setHleUuid(hleUuid);
                    r.setIsHleDynamic(true);
                }
                else
                    r.setIsHleDynamic(false);
            }
            else if ( hleViid instanceof VAppDescriptor)
            {
                r.setHleUuid(hleUuid);
                r.setIsHleDynamic(true);
            }
            
            r.setVmStatus(vmd.getStatus(vmd.getViewType()));
            r.setViewType(vmd.getViewType());
            r.setHleType(vmd.getType());
            // Recursive protection is inherited from the container's client.
            r.setRecursiveProtection(hleCd.isRecursiveProtection());
            umService = VmwareServiceUtil.getUmService();

            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache
                        .getInstance().getUsername(),
                        "/", RootPasswordCache
                                .getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vmd);
            }
            
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            // Folders, pools and vApps record the new container as a child. Hosts and datacenters
            // do not.
            if( parentViid != null && (parentViid instanceof ResourcePoolDescriptor || parentViid instanceof VAppDescriptor || parentViid instanceof VmFolderDescriptor))
            {
                parentViid.addVmUuid(vmd.getInstanceUuid());
            }

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

    }

    public void addVmToProtectedContainer(VmwareMorDescriptor vmd, String hleUuid)
    {
        try
        {

            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);

            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vmd.getInstanceUuid();
            // VM clients are registered with the vCenter's name as their domain, not the
            // container's domain.
            Registrant r = new Registrant(uuidName, this.getName());
            r.contactName = "";
            r.contactPhone = "";
            r.contactEmail = "";
            r.contactLocation = "";
            // The VM's OS, vmx path and datacenter go with the registration, and hleUuid links it
            // to its container.
            r.setClientType(ClientTypeEnum.VMACHINE);
            r.setInstanceUuid(vmd.getInstanceUuid());
            r.setOsType(vmd.getGuestOs());
            r.setVmxPath(vmd.getVmxPathName());
            r.setDatacenter(vmd.getDatacenter());
            r.setDatasetId("VMWARE:SNAPID");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vmd.getName());
            r.setVcHost(vmd.getVcHost());
            r.setHleUuid(hleUuid);
            r.setVmStatus(vmd.getStatus(vmd.getViewType()));
            r.setViewType(vmd.getViewType());

            umService = VmwareServiceUtil.getUmService();

            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache
                        .getInstance().getUsername(),
                        "/", RootPasswordCache
                                .getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vmd);
            }
            
            // if there is a parent add this vm as a child
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            // Pools, hosts, vApps and VM folders list the VM as a child.
            if( parentViid != null && (parentViid instanceof ResourcePoolDescriptor || parentViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor || parentViid instanceof VAppDescriptor || parentViid instanceof VmFolderDescriptor))
            {
                parentViid.addVmUuid(vmd.getInstanceUuid());
            }

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    // Moves a vApp client under the discovered entities folder
    private void moveVAppToDiscoveredFolder(VmInventoryItemDescriptor viid, 
            VmInventoryItemDescriptor newParent, VmInventoryItemDescriptor oldParent)
    {
        try
        {
            String oldParentUuid = null;
            if (oldParent != null)
                oldParentUuid = oldParent.getUuid();

            // The new parent uuid goes into the argument slot for the vApp's view, and the old
            // parent into the matching old-parent slot.
            if( viid.getViewType() ==  VMwareViewTypeEnum.VM_TEMPLATE )
            {
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, newParent.getUuid(), null, null, VMwareViewTypeEnum.VM_TEMPLATE, null, null, oldParentUuid, null, null);
            }
            else if( viid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER ) 
            {
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, null, newParent.getUuid(), null, null, VMwareViewTypeEnum.HOST_CLUSTER, null, null, oldParentUuid, null);
            }
            else
            {
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, null, null, newParent.getUuid(), null, null, VMwareViewTypeEnum.DATASTORE, null, null, oldParentUuid);
            }

            // A pool or discovered folder also lists the vApp and gets a second update in the
            // VM-view slot.
            if( newParent != null && ( newParent instanceof ResourcePoolDescriptor || newParent instanceof VmDiscoveriedFolderDescriptor ))
            {
                newParent.addVmUuid(viid.getUuid());
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, newParent.getUuid(), null, null, VMwareViewTypeEnum.VM_TEMPLATE, null, null, newParent.getUuid(), null, null);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    private void updateRenamedVApp(Event tkEvent) {
        AppUtil vcConn = null;
        try {
            ManagedObjectReference vAppMor = ((TaskEvent) tkEvent).getInfo().getEntity();
            String vAppUuid = VcEntityCache.formContainerUuid(this, vAppMor.get_value());
            String oldName, newName;

            boolean bRecursive = true;
            boolean hostsAndClustersView = true;
            // The contents are relisted recursively in the hosts view, and relocations are applied
            // first.
            HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(null, bRecursive, hostsAndClustersView, vAppMor);
            updateRelocatedVMwareEntity(vAppUuid, alVm);

            //get the old and new names of the hierarchy
            oldName = ((TaskEvent) tkEvent).getInfo().getEntityName();
            vcConn = getConnection();
            // The old name comes from the task info and the new one from vCenter.
            newName = (String) vcConn.getServiceUtil().getDynamicProperty(vAppMor, "name");
            freeConnection(vcConn);
            vcConn = null;

            VAppDescriptor vad = (VAppDescriptor) vcEntityCache.getInventoryItem(vAppUuid);
            if (null != vad) {
                //get the hostsAndClusters folder
                String oldHcPath = vad.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                if (null != oldHcPath && !oldHcPath.isEmpty()) {
                    //get the part of the path that needs to change
                    String newHcPath = oldHcPath.replaceFirst(Pattern.quote("/" + oldName + "/"),
                            Matcher.quoteReplacement("/" + newName + "/"));
                    // Only the first "/old/" segment changes, and it is quoted so names are
                    // matched literally, e.g. "/DC1/host/C1/App1/" → "/DC1/host/C1/App2/".
                    updateInventoryPath(vad, oldHcPath, newHcPath);
                }

                //get the VmAndTemplate path
                String oldVtPath = vad.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
                if (null != oldVtPath && !oldVtPath.isEmpty()) {
                    String newVtPath = oldVtPath.replaceFirst(Pattern.quote("/" + oldName + "/"),
                            Matcher.quoteReplacement("/" + newName + "/"));
                    updateInventoryPath(vad, oldVtPath, newVtPath);
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    private void updateInventoryPath(VmInventoryItemDescriptor viid, String oldPath, String newPath) {
        //normalize the paths of virtual machines with a trailing slash
        if (viid instanceof VirtualMachineDescriptor) {
            // For VM items both paths get a trailing slash first, so whole segments are matched.
            oldPath = PolicyIdentifier.normalizeDomainWithEndSlash(oldPath);
            newPath = PolicyIdentifier.normalizeDomainWithEndSlash(newPath);
        }

        //change the folder path
        String oFolder = viid.getFolder();
        // The folder and each of the three view paths have their first literal occurrence of
        // oldPath replaced. Paths that are unset are left alone.
        String nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
        viid.setFolder(nFolder);

        //change the vmTemplate inventory path
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.VM_TEMPLATE);
        }

        //change the hostsAndClusters folder
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.HOST_CLUSTER);
        }

        //change the dataStore folder
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.DATASTORE);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.DATASTORE);
        }
    }

    protected VmwareMorDescriptor getVMProperties(AppUtil vcConn, ManagedObjectReference mor) {
        ObjectContent[] ocary = null;
        VmwareMorDescriptor descriptor = null;
        ArrayList<VmwareMor> lst = new ArrayList<>();
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();

            // Queries one object with the VM property list and no traversal. Skip is false, so the
            // object itself is returned.
            PropertySpec[] pSpec = {new PropertySpec()};
            pSpec[0].setType("VirtualMachine");
            pSpec[0].setAll(new Boolean(false));
            pSpec[0].setPathSet(vmProperties);

            ObjectSpec oSpec = new ObjectSpec();
            oSpec.setObj(mor);
            oSpec.setSkip(new Boolean(false));

            PropertyFilterSpec pfSpec = new PropertyFilterSpec();
            pfSpec.setPropSet(pSpec);
            pfSpec.setObjectSet(new ObjectSpec[]{oSpec});
            ocary = _service.retrieveProperties(_content.getPropertyCollector(), new PropertyFilterSpec[]{pfSpec});
            lst = processObjectContent(ocary, vcConn);
            // The first result is converted. No result, or any failure, gives null after logging.
            descriptor = lst.get(0).toDescriptor();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return descriptor;
    }

    protected void refreshRegisteredVM(VmwareMorDescriptor vmd, ManagedObjectReference mor) {
        AppUtil vcConn = null;
        try {
            vcConn = getConnection();
            // Copies fresh vCenter values into the given descriptor in place, so every holder of
            // that descriptor sees them.
            VmwareMorDescriptor v = getVMProperties(vcConn, mor);

            vmd.setChangeTrackingEnabled(v.getChangeTrackingEnabled());
            vmd.setMemoryMb(v.getMemoryMb());
            vmd.setName(v.getName());
            vmd.setNumCpus(v.getNumCpus());
            vmd.setVmxPathName(v.getVmxPathName());
            vmd.setTemplate(v.getTemplate());
            vmd.setNumEthernetCards(v.getNumEthernetCards());
            vmd.setFaultToleranceRole(v.getFaultToleranceRole());
            vmd.setGuestNicIpAddresses(v.getGuestNicIpAddresses());
            vmd.setGuestIpAddress(v.getGuestIpAddress());
            vmd.setGuestOs(v.getGuestOs());
            vmd.setGuestToolsVersion(v.getGuestToolsVersion());
            vmd.setGuestToolsVersionStatus(v.getGuestToolsVersionStatus());
            vmd.setInstanceUuid(v.getInstanceUuid());
            vmd.setUuid(v.getUuid());
            vmd.setPowerState(v.getPowerState());
            vmd.setParent(v.getParent());
            vmd.setResourcePool(v.getResourcePool());
            vmd.setVersion(v.getVersion());
            vmd.setVcHost(v.getVcHost());

            // VM clients use the instanceUuid, other clients the uuid
            Client cl = ClientStore.getInstance().get(vmd.getCID());
            // The client type decides the uuid: VM clients use the instance uuid, other clients
            // the config uuid. Without a client, the config uuid copied above stays.
            if (null != cl) {
                if (cl.getIsVm()) {
                    vmd.setUuid(v.getInstanceUuid());
                } else {
                    vmd.setUuid(v.getUuid());
                }
            }

            vmd.setDeleted(false);

            // The disks are reloaded on the same connection.
            vmd.setDisks(getVMDKFileNames(vcConn, vmd));
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    protected void refreshRegisteredContainer(String uuid, boolean recursive) {
        try {
            VmInventoryItemDescriptor viid = getVcEntityCache().getInventoryItem(uuid);
            if (null == viid) {
                return;
            }
            logger.fine("Refresh container cache data: " + viid.getRealName());

            ConcurrentHashMap<String, VmwareMorDescriptor> tmpVMs = new ConcurrentHashMap<>();

            String path = viid.getFolder();
            boolean hostAndClusterView = true;
            // The container's view decides which view is listed.
            if (viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE) {
                hostAndClusterView = false;
            }
            // Lists the container's folder, recursively when asked, without a target reference.
            HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(path, recursive, hostAndClusterView, null);
            // An empty listing clears the container's child list and its stored mappings, unless
            // the container is already deleted.
            if (alVm.isEmpty()) {
                //if already marked deleted, no point in doing anything here
                if (!viid.isDeleted()) {
                    //remove the virtual machines from the container
                    viid.clearVmList();

                    //update datatap with new container info
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                    datatap.handleVmEntityHleMap(null, null, null, null, viid.getCID());
                }
            } else {
                //remove deleted VMs from the container's child VM list
                for (String vmdUuid : viid.getVmUuids()) {
                    // Children missing from the listing are removed from the container.
                    if (!alVm.containsKey(vmdUuid)) {
                        updateProtectedContainerVm(uuid, null, vmdUuid, hostAndClusterView);
                    }
                }

                for (VmwareMorDescriptor vmd : alVm.values()) {
                    //associate virtual machines with the container
                    String vmdUuid = vmd.getInstanceUuid();
                    // Proxies are cached by uuid, and everything else by instance uuid.
                    if (vmd.isProxy) {
                        vmdUuid = vmd.getUuid();
                    }

                    VmInventoryItemDescriptor myViid = vcEntityCache.getInventoryItem(vmdUuid);
                    //skip items missing from the cache
                    if (null == myViid) {
                        continue;
                    }
                    //only virtual machines get their disks initialized
                    if ((myViid instanceof VirtualMachineDescriptor)) {
                        // Cached VMs are queued for a disk reload, while containers are not.
                        tmpVMs.put(vmdUuid, (VmwareMorDescriptor) myViid);
                    }
                }
                // Then the full relocation pass runs with this container as its anchor.
                updateRelocatedVMwareEntity(uuid, alVm);
            }

            // initialize the VM disks on a separate thread
            if (!tmpVMs.isEmpty()) {
                Thread vmdkThd = new InitVMDiskThread(tmpVMs);
                vmdkThd.start();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void addObserver(Observer ob) {
        // The observation is created on first use and shared by all later observers.
        if (vcObservation == null) {
            vcObservation = new VirtualCenterObservation(this);
        }
        vcObservation.addObserver(ob);
    }

    public void removeObserver(Observer ob) {
        // If no observer was ever added there is nothing to remove.
        if (vcObservation == null) {
            return;
        }
        vcObservation.deleteObserver(ob);
    }

    public void updateContainerRecursiveProtection(String hleUuid, boolean recursiveProtection) {
        try {
            // Nothing happens when recursive protection is off for this vCenter, when the
            // container is unknown, or when the uuid names a VM.
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            // Skip if recursive Protection is not enabled for this vCenter or hle does not exist in vc map, Or
            // if the client/viid is for a Vm instead of a container.
            if ((!recursiveProtectionEnabled)
                    || (hleViid == null)
                    || (hleViid instanceof VirtualMachineDescriptor)) {
                return;
            }

            // Enable recursive protection
            if (recursiveProtection) {
                // A deleted container can only be rebuilt from its stored children.
                if (hleViid.isDeleted()) {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    buildHierarchyForDeletedContainer(hleViid, datatap);
                } else {
                    ClientStore.getInstance();
                    //explicitly list vApps as dynamic
                    boolean isDynamic = (hleViid instanceof VAppDescriptor) ||
                            ((HleClient) ClientStore.getInstance().get(hleViid.getCID())).isDynamic();
                    // vApps, pools and hosts are listed in the hosts view, and all other
                    // containers in the VM view.
                    boolean hostsAndClustersView = (hleViid instanceof VAppDescriptor) ||
                            (hleViid instanceof ResourcePoolDescriptor) ||
                            (hleViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor);

                    ManagedObjectReference targetMor = null;
                    //vApps use their hostsAndClusters path
                    String invPath = hleViid.getFolder();
                    // A vApp uses its host-view path without the trailing slash, e.g.
                    // "/DC1/host/C1/App1/" → "/DC1/host/C1/App1".
                    if (hleViid instanceof VAppDescriptor) {
                        String tmpPath = hleViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                        if (null != tmpPath && !tmpPath.isEmpty()) {
                            invPath = tmpPath.substring(0, tmpPath.length() - 1);
                        }
                    }

                    //add the Mor info to form a MOR
                    if (null != hleViid.getRef()) {
                        // When a reference is known, a target is built from it. Hosts and
                        // datacenters get no type set here.
                        targetMor = new ManagedObjectReference();
                        targetMor.set_value(hleViid.getRef());
                        if (hleViid instanceof VAppDescriptor) {
                            targetMor.setType("VirtualApp");
                        } else if (hleViid instanceof ResourcePoolDescriptor) {
                            targetMor.setType("ResourcePool");
                        } else if (hleViid instanceof VmFolderDescriptor) {
                            targetMor.setType("Folder");
                        }
                    }
                    //get the VMs and sub containers of the container
                    HashMap<String, ArrayList<VmwareMorDescriptor>> entities = getVmwareEntities(invPath, false, hostsAndClustersView, targetMor);
                    // One non-recursive listing returns the direct VMs and the direct
                    // sub-containers.
                    ArrayList<VmwareMorDescriptor> vmList = entities.get("VM");
                    ArrayList<VmwareMorDescriptor> hleList;
                    hleList = entities.get("HLE");

                    for (Iterator subHles = hleList.iterator(); subHles.hasNext(); ) {
                        VmwareMorDescriptor subHle = (VmwareMorDescriptor) subHles.next();
                        // Sub-containers disabled for the OVF reason are dropped.
                        if (subHle.getRenderDisabled() && subHle.getWhyRenderDisabled().contains("ovf")) {
                            subHles.remove();
                            continue;
                        }
                        String subHleUuid = subHle.getInstanceUuid();
                        VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(subHleUuid);
                        // A new sub-container is registered, except for a vApp under a non-dynamic
                        // container that already has children.
                        if (null == viid) {
                            subHles.remove();
                            if (subHle.getType().equals("VirtualApp") && !isDynamic && !hleViid.getVmUuids().isEmpty()) {
                                continue;
                            }
                            //add the new sub container to the protected container
                            addContainerToProtectedContainer(subHle, hleViid.getUuid());
                            continue;
                        }
                        subHles.remove();
                        //check the parent to see if it has been moved
                        String oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
                        //in the vm and templates view a vApp's parentFolder is checked
                        if (subHle.getType().equals("VirtualApp") && !hostsAndClustersView) {
                            // The old parent is the cached parent, or the parentFolder for a vApp
                            // in the VM view.
                            oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParentFolder());
                        }

                        // The cached sub-container is listed under this container, and its folder
                        // becomes path + "/" + name.
                        viid.setFolder(invPath + "/" + viid.getRealName());
                        hleViid.addVmUuid(viid.getUuid());
                        //check to see if we need to update the entity map, or just add the vm
                        if (!oParentUuid.equals(hleViid.getUuid())) {

                            VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(oParentUuid);
                            VMwareViewTypeEnum type;
                            if (hostsAndClustersView) {
                                type = VMwareViewTypeEnum.HOST_CLUSTER;
                            } else {
                                type = VMwareViewTypeEnum.VM_TEMPLATE;
                            }
                            if (null != pViid) {
                                //remove from parent old parent
                                pViid.removeVmUuid(viid.getUuid());
                            } else {
                                //the old parent isn't in the cache
                                oParentUuid = null;
                            }
                            HleClient cl = (HleClient) ClientStore.getInstance().get(viid.getCID());
                            if (null != cl) {
                                if (null != pViid) {
                                    //remove old parent
                                    cl.removeParent(pViid.getCID());
                                }
                                //add container as parent
                                cl.addParent(hleViid.getCID());
                            }

                            if (subHle.getType().equals("VirtualApp") && !hostsAndClustersView) {
                                //update the virtualApp's parentFolder if the default view isn't hostsAndClusters
                                viid.setParentFolder(hleViid.getRef());
                            } else {
                                //update the parent in all other cases
                                viid.setParent(hleViid.getRef());
                            }
                            //update the client status of HLE and its child vms
                            vcEntityCache.updateContainerClientStatusAndParentUuid(viid, hleViid.getUuid(), type, oParentUuid);
                        }
                        //make sure hierarchy is fully up to date and VMs are mapped correctly to their parents
                        updateProtectedContainerVm(oParentUuid, hleViid.getUuid(), viid.getUuid(), hostsAndClustersView);
                    }

                    //add unprotected VMs for dynamic HLEs or HLEs without children
                    if (isDynamic || hleViid.getVmUuids().isEmpty()) {
                        for (VmwareMorDescriptor vmd : vmList) {
                            if (vcEntityCache.getInventoryItem(vmd.getInstanceUuid()) == null) {
                                vmd.setStatus(hleViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                vmd.setViewType(hleViid.getViewType());
                                VmInventoryItemDescriptor hcParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
                                VmInventoryItemDescriptor vtParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParent()));
                                VmInventoryItemDescriptor hostParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()));
                                //add to the hostCluster parent if it exists
                                if ((null != hcParent) && hostsAndClustersView) {
                                    addVmToProtectedContainer(vmd, hcParent.getUuid());
                                    //else use vm and templates parent
                                } else if (null != vtParent) {
                                    addVmToProtectedContainer(vmd, vtParent.getUuid());
                                    //fallback to the host parent
                                } else if (null != hostParent) {
                                    addVmToProtectedContainer(vmd, hostParent.getUuid());
                                }
                                //update the vm lists indicating that this is a new dynamic client
                                if (null != hcParent) {
                                    updateProtectedContainerVm("dummyUuid", hcParent.getUuid(), uuid, true);
                                }
                                if (null != vtParent) {
                                    updateProtectedContainerVm("dummyUuid", vtParent.getUuid(), uuid, false);
                                }
                                if (null != hostParent) {
                                    updateProtectedContainerVm("dummyUuid", hostParent.getUuid(), uuid, false);
                                }
                            }
                        }
                    }

                    //call this function for all sub containers as needed
                    for (Iterator uuids = hleViid.getVmUuids().iterator(); uuids.hasNext(); ) {
                        String subHleUuid = (String) uuids.next();
                        VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(subHleUuid);
                        //skip if the item is a VM
                        if (viid instanceof VirtualMachineDescriptor) {
                            continue;
                        }
                        if (null == viid) {
                            logger.warning("Missing sub-container data in vmCache, " + subHleUuid + " for " + hleViid.getRealName());
                            continue;
                        }
                        HleClient subHleClient = (HleClient) ClientStore.getInstance().get(viid.getCID());
                        //mark this container's parent as the current container
                        subHleClient.addParent(hleViid.getCID());

                        //mark the vApp as dynamic
                        if (subHleClient.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                            subHleClient.setIsDynamic(true);
                        }

                        subHleClient.setRecursiveProtection(true);
                        //recursive protection on the children
                        updateContainerRecursiveProtection(subHleUuid, true);

                    }
                    //pull up all the deleted objects for this hle already in the dataTap;
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    buildHierarchyForDeletedContainer(hleViid, datatap);
                }

                //disable recursive protection
            } else {
                for (Iterator uuids = hleViid.getVmUuids().iterator(); uuids.hasNext(); ) {
                    String uuid = (String) uuids.next();
                    VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);
                    //skip if null or a VM
                    if (null == viid || (viid instanceof VirtualMachineDescriptor)) {
                        continue;
                    }

                    if ((viid instanceof VAppDescriptor) && (hleViid instanceof VAppDescriptor)) {
                        HleClient subHleClient = (HleClient) ClientStore.getInstance().get(viid.getCID());

                        subHleClient.setRecursiveProtection(true);
                        subHleClient.setIsDynamic(false);
                        //remove it from its parent vApp
                        subHleClient.removeParent(hleViid.getCID());
                        //remove it from this container's list
                        uuids.remove();
                    } else if (viid instanceof VAppDescriptor) {
                        //disable recursive protection on the vApp, don't remove it from getVmUuids
                        updateContainerRecursiveProtection(viid.getUuid(), false);
                    } else {
                        // remove the sub container from this container's list
                        uuids.remove();
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    //re-add the deleted sub containers recorded in the datatap to the container, recursively
    private void buildHierarchyForDeletedContainer(VmInventoryItemDescriptor hleViid, MCDataTap datatap) {
        VmInventoryItemDescriptor myVmEntity = null;
        VMwareViewTypeEnum viewType = hleViid.getViewType();
        if (hleViid instanceof VAppDescriptor) {
            viewType = VMwareViewTypeEnum.HOST_CLUSTER;
        }
        //get the list of child uuids from the datatap
        List<String> myVmLst = datatap.getChildUuidsForContainer(hleViid.getUuid(), viewType);
        if (null != myVmLst) {
            for (String uuid : myVmLst) {
                myVmEntity = vcEntityCache.getInventoryItem(uuid);
                //skip items missing from the cache and virtual machines
                if (null == myVmEntity ||
                        (myVmEntity instanceof VirtualMachineDescriptor)) {
                    continue;
                }
                if (myVmEntity.isDeleted()) {
                    hleViid.addVmUuid(uuid);
                    HleClient subHleClient = (HleClient) ClientStore.getInstance().get(myVmEntity.getCID());

                    //mark this container's parent as the current container
                    subHleClient.addParent(hleViid.getCID());

                    if ((hleViid instanceof VAppDescriptor) &&
                            (myVmEntity instanceof VAppDescriptor)) {
                        subHleClient.setIsDynamic(true);
                    }
                    //recurse down the vm list
                    buildHierarchyForDeletedContainer(myVmEntity, datatap);
                }
            }
        }
    }

	public void updateContainerToDynamicMode(String hleUuid) {
		try {
			VmInventoryItemDescriptor hleViid = vcEntityCache
					.getInventoryItem(hleUuid);
			if (hleViid == null)
				return;
			// update HLE to dynamic mode
			hleViid.setStatus(hleViid.getViewType(),
					VmClientStatusEnum.VM_CLIENT_DYNAMIC);
			// update children (except independent ones) to dynamic mode
			ArrayList<VmInventoryItemDescriptor> chdViids = vcEntityCache
					.getChildInventoryItems(hleViid.getViewType(), hleUuid,
							false);
			for (VmInventoryItemDescriptor viid : chdViids) {
				if (viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT) {
					viid.setStatus(hleViid.getViewType(),
							VmClientStatusEnum.VM_CLIENT_DYNAMIC);
				}
			}
			boolean hostsAndClustersView = (hleViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER);
			HashMap<String, VmwareMorDescriptor> myVms = _getVmVappsAtPath(
					hleViid.getFolder(), false, hostsAndClustersView, null);
			for (VmwareMorDescriptor vmd : myVms.values()) {
				if (vcEntityCache.getInventoryItem(vmd.getInstanceUuid()) == null) {
					// update to dynamic mode for the existing vm or vapp under this hle
					vmd.setStatus(hleViid.getViewType(),
							VmClientStatusEnum.VM_CLIENT_DYNAMIC);
					vmd.setViewType(hleViid.getViewType());

					if (vmd.getType().equals("VirtualMachine")) {
						addVmToProtectedContainer(vmd, hleUuid);
					} else if (vmd.getType().equals("VirtualApp")) {
						ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
						vapps.add(vmd);
						checkVAppContainingRresourcePool(vapps);
						// If vApp is disabled, no need to save it into cache.
						if (!vmd.getRenderDisabled()) {
							addVAppToProtectedContainer(vmd, hleUuid);
						}
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/*
	 * Handle vc update events
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable o, Object arg) {
		HashMap<String, Event> vcUpdates = (HashMap<String, Event>) arg;

		synchronized (vmMapMutex) {

			// Update cache based on vc events one by one
			for (String refKey : vcUpdates.keySet()) {

				// If the VM is being protected and we already asynchronously cache it, then update it
				if (vmRefMap.containsKey(refKey)) {
					VmwareMorDescriptor vmd = vmRefMap.get(refKey);
					Event event = vcUpdates.get(refKey);
					updateVM(vmd, event);
					continue;
				}

				Event event = vcUpdates.get(refKey);

				// If VM is not been cached, we could be interested in it now
				// if it is an event that changes the parent of a VM.
				// Check to see if the VM is in a protected HLE now
				if (event instanceof DatacenterRenamedEvent) {
					// rename DC
					updateVMDatacenter(refKey, event);
				} else if (event instanceof DatastoreRenamedEvent
						|| event instanceof DatastoreRenamedOnHostEvent) {
					// rename datastore
					updateVMDatastore(event);
				} else if (event instanceof DatastoreDestroyedEvent
						|| event instanceof DatastoreDiscoveredEvent
						|| event instanceof DatastoreRemovedOnHostEvent) {
					// delete/add datastore: nothing to update
				} else if (event instanceof HostEvent) {
					// update for vm host
					updateHostVMs(event);
				} else if (event instanceof ResourcePoolCreatedEvent) {
					// The resource pool in metadata could be the new created
					// resource pool.
					processResourcePoolCreated((ResourcePoolCreatedEvent) event);
				} else if (event instanceof ResourcePoolMovedEvent) {
					// vAppResourcePool may be moved
					processResourcePoolMoved((ResourcePoolMovedEvent) event);
				} else if (event instanceof VmResourcePoolMovedEvent) {
					// VM could be moved into a protected folder/vApp
					ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(event);
					if (!parentUuids.isEmpty()) {
						processNewVM((VmEvent) event, parentUuids, null);
					}
				} else if (event instanceof TaskEvent) {
					if (((TaskEvent) event).getInfo().getDescriptionId().equalsIgnoreCase("Folder.rename") ||
							((TaskEvent) event).getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.rename")) {
						// rename HLE or vApp
						updateMoveIntoEntity(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("Folder.moveInto")) {
						// move HLE or vApp
						updateMoveIntoEntity(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase(
									"ClusterComputeResource.moveHostInto")) {
						processMoveHostInto((TaskEvent) event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("VirtualApp.rename")) {
						// rename vApp (sub vApp)
						updateRenamedVApp(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("ResourcePool.createVApp")) {
						// A new vApp is created
						processNewVApp((TaskEvent) event);
					}
				} else if (event instanceof VmRegisteredEvent) {
					// Update registered (enabled/disabled) VM
					updateReregisteredVM(event);
				} else if (event instanceof VmCreatedEvent
						|| event instanceof VmClonedEvent
						|| event instanceof VmDeployedEvent) {
					ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(event);
					if (!parentUuids.isEmpty()) {
						processNewVM((VmEvent) event, parentUuids, null);
					}
				}
			}

		}

	}

	public boolean isVCenterConnected() {
		return vcConnectionPool.isVCenterConnected();
	}

	protected class InitVMDiskThread extends Thread {

		VmwareMorDescriptor vmd = null;

		ConcurrentHashMap<String, VmwareMorDescriptor> vmdMap;

		InitVMDiskThread(VmwareMorDescriptor vmd) {
			this.vmd = vmd;
		}

		InitVMDiskThread(ConcurrentHashMap<String, VmwareMorDescriptor> vmdMap) {
			this.vmdMap = vmdMap;
		}

		@Override
		public void run() {

			long beginT = System.currentTimeMillis();
			logger.fine("Begin of " + this.getName());
			AppUtil vcConn = null;
			try {
				if (vmd != null) {
					vmd.setDisks(getVMDKFileNames(vmd));
				} else {
					vcConn = getConnection();
					for (VmwareMorDescriptor vmd : vmdMap.values()) {
						if (!vmd.isDeleted()) {
							try {
								setVMDKFileNames(vcConn, vmd);
							} catch (Exception ex) {
								logger.warning("Failed to retrieve vm disks for vm, "
										+ vmd.getName() + ".\n");
								MCException.logException(ex);
							}
						}
					}
				}
			} catch (Exception ex) {
				logger.warning("Failed to retrieve vm disks for vm, "
						+ (vmd != null ? vmd.getName() : "") + ".\n");
				MCException.logException(ex);
			} finally {
				long endT = System.currentTimeMillis();
				logger.fine("End of " + this.getName() + " Total time(ms) - "
						+ (endT - beginT));
				if (vcConn != null) {
					freeConnection(vcConn);
				}
			}
		}

		private void setVMDKFileNames(AppUtil vcConn, VmwareMorDescriptor vmd) {
			VmInventoryDisksServiceResponse res = null;
			VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(
					VmwareVirtualCenter.this.cid, vmd);
			VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(
					vcConn, req);
			res = handler.processRequest();
			vmd.setDisks((res != null ? res.getDisks()
					: null));
		}

	}

	public VcEntityCache getVcEntityCache() {
		return vcEntityCache;
	}

	/*
	 * Set the entity cache for the virtual center
	 */
	public void setVcEntityCache(VcEntityCache vcEntityCache) {
		this.vcEntityCache = vcEntityCache;
	}

	public VcInventoryCache getVcInventoryCache() {
		return vcInventoryCache;
	}

	public void setVcInventoryCache(VcInventoryCache vcInventoryCache) {
		this.vcInventoryCache = vcInventoryCache;
	}

	public synchronized VAppRestoreHelper createVAppRestoreHelper(String key) {
		VAppRestoreHelper vAppRestoreHelper = vAppRestoreHelpers.get(key);
		if (vAppRestoreHelper == null) {
			vAppRestoreHelper = new VAppRestoreHelper();
			vAppRestoreHelpers.put(key, vAppRestoreHelper);
		}
		return vAppRestoreHelper;
	}

	public VAppRestoreHelper getVAppRestoreHelper(String key) {
		return vAppRestoreHelpers.get(key);
	}

	public synchronized void deleteVAppRestoreHelper(String key) {
		vAppRestoreHelpers.remove(key);
	}

	public VmwareMorDescriptor getEsxServer(String dcName, String esxName) {
		VmwareMorDescriptor esx = null;
		AppUtil vcConn = null;
		try {
			vcConn = getConnection();

			ManagedObjectReference dcMoref = null;
			VimPortType _service = vcConn.getConnection().getService();
			ServiceContent _content = vcConn.getConnection()
					.getServiceContent();
			if (null != dcName && 0 < dcName.length()) {
				// find the data center object
				dcMoref = _service.findByInventoryPath(
						_content.getSearchIndex(), dcName);

			}

			ManagedObjectReference hostRef = _service.findByDnsName(
					_content.getSearchIndex(), dcMoref, esxName, false);

			if (null != hostRef) {
				esx = new VmwareMorDescriptor();
				esx.setType(VmwareMorDescriptor.TYPE_HOST_SYSTEM);
				esx.setName(esxName);
				esx.setVcHost(getHost());
				esx.setVcCID(getCid());
				esx.setVcUuid(getUuid());
				String dcNamePi = PolicyIdentifier.extractNameFromFqName(dcName);
				esx.setDatacenter(dcNamePi);

				HostRuntimeInfo hostRi = (HostRuntimeInfo) vcConn
						.getServiceUtil().getDynamicProperty(hostRef, "runtime");
				if (null != hostRi) {
					esx.setPowerState(hostRi.getPowerState().getValue());
					esx.setInMaintenanceMode(hostRi.isInMaintenanceMode());
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			if (vcConn != null) {
				freeConnection(vcConn);
			}
		}
		return esx;
	}

	/*
	 * Get the containers under / in both the Hosts and Clusters view and the VMs and Templates view
	 */
	public HashMap<String, VmwareMorDescriptor> getVcContainers() {
		ArrayList<VmwareMorDescriptor> containerList = new ArrayList<VmwareMorDescriptor>();
		HashMap<String, VmwareMorDescriptor> containerMap = new HashMap<String, VmwareMorDescriptor>();
		ExecutorService vcExecutor = null;
		try {

			// one worker per view
			vcExecutor = Executors.newFixedThreadPool(2);

			// Asynchronously get containers under / in the Hosts and Clusters view
			Callable<ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker(
					"/", true, true, null);
			Future<ArrayList<VmwareMorDescriptor>> hcwk = vcExecutor
					.submit(hcWorker);

			// Asynchronously get containers under / in the VMs and Templates view
			Callable<ArrayList<VmwareMorDescriptor>> vtWorker = new ContainerWorker(
					"/", true, false, null);
			Future<ArrayList<VmwareMorDescriptor>> vtwk = vcExecutor
					.submit(vtWorker);

			containerList.addAll(hcwk.get());
			containerList.addAll(vtwk.get());

			vcExecutor.shutdown();

			for (VmwareMorDescriptor cnt : containerList) {
				if (containerMap.containsKey(cnt.getInstanceUuid())) {
					// Some containers may be rendered twice, once by each
					// view. Merge the paths in such case and retain only one
					// of them in the final container list
					VmwareMorDescriptor v = containerMap.get(cnt
							.getInstanceUuid());
					v.setFolder(cnt.getFolder());
					v.setInventoryPath(cnt.getFolder(),
							VMwareViewTypeEnum.VM_TEMPLATE);
				} else {
					if (cnt.getType().equals("HostSystem")) {
						containerMap.put(
								VcEntityCache.formContainerUuid(this,
										cnt.getRef()), cnt);
					} else {
						containerMap.put(cnt.getInstanceUuid(), cnt);
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			if (vcExecutor != null && !vcExecutor.isShutdown()) {
				vcExecutor.shutdownNow();
			}
		}
		return containerMap;
	}

	public TreeMap<String, VmwareVirtualDeviceNode> getVmVirtualDevices(
			String vmId) {
		TreeMap<String, VmwareVirtualDeviceNode> deviceNodes = new TreeMap<String, VmwareVirtualDeviceNode>();
		String vmRefId = vmId;
		AppUtil vcConn = null;
		try {

			if (vmId == null) {
				return deviceNodes;
			}
			VmwareMorDescriptor vmd = (VmwareMorDescriptor) getVcEntityCache()
					.getInventoryItem(vmId);

			if (vmd != null) {
				if (!vmd.getVirtualDeviceControllers().isEmpty()) {
					return vmd.getVirtualDeviceControllers();
				}
				vmRefId = vmd.getRef();
			}

			vcConn = getConnection();

			ManagedObjectReference vmMor = new ManagedObjectReference();
			vmMor.setType("VirtualMachine");
			vmMor.set_value(vmRefId);

			VirtualDevice[] arr = (VirtualDevice[]) vcConn.getServiceUtil()
					.getDynamicProperty(vmMor, "config.hardware.device");
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					VirtualDevice vd = arr[i];
					if (vd instanceof VirtualSCSIController) {
						VirtualSCSIController scsiC = (VirtualSCSIController) vd;
						VmwareVirtualDeviceNode node = new VmwareVirtualDeviceNode(
								vd.getDeviceInfo().getLabel(), vd
										.getControllerKey().intValue(), vd
										.getUnitNumber().intValue());
						node.setDeviceKey(vd.getKey());
						node.setDevice(scsiC.getDevice());
						node.setLabel(vd.getDeviceInfo().getLabel());
						deviceNodes.put("" + node.getDeviceKey(), node);
					}
				}
				if (vmd != null)
					vmd.setVirtualDeviceControllers(deviceNodes);
			}
		} catch (Exception e) {
			MCException.logException(e);

		} finally {
			freeConnection(vcConn);
		}
		return deviceNodes;
	}

	public String refreshVcThumbprint() throws Exception {
		VcThumbprintCmd cmd = new VcThumbprintCmd();
		String[] parms = { getHost(), getPort() + "" };

		String result = cmd.acquireVcThumbprintViaHttpsConnection(parms);
		setVcThumbprint(result);
		return getVcThumbprint();
	}

	/**
	 * Check whether the total remediated disk size (in GB) is still below the remedy threshold size.
	 */
	public boolean canProceedResizedVMRemediation() {
		return (remediedTotalKb / 1024 / 1024 < remedyThresholdSize);
	}

	/**
	 * Remedy CBT mismatch issue according to KB VMKB2090639.
	 * 
	 * @param dateVMKB2090639
	 *            remediation date; when null, the VM is only marked as checked
	 **/
	public boolean remedyResizedVM_VMKB2090639(String vmUuid,
			Date dateVMKB2090639) {
		boolean result = true;
		try {
			VmwareMorDescriptor vmd = (VmwareMorDescriptor) this.vcEntityCache
					.getInventoryItem(vmUuid);
			String status = vmd.changeTrackingEnabled ? (dateVMKB2090639 != null ? " proceed CBT stun."
					: " Checked")
					: " CBT is disabled.";
			logger.fine("Remedy VM for VMKB2090639: " + vmd.getName() + status);

			if (vmd.changeTrackingEnabled && dateVMKB2090639 != null) {
				// disable CBT before remediation
				ManagedObjectReference vmMor = new ManagedObjectReference();
				vmMor.set_value(vmd.getRef());
				vmMor.setType("VirtualMachine");
				result = setChangedBlockTracking(vmMor, false);

				if (result) {
					Thread.sleep(1000);
					// create and remove a remediation snapshot right after disabling CBT
					result = createAndRemoveRemediationSnapshot(vmd);

					// enable CBT again after removing the snapshot
					setChangedBlockTracking(vmMor, true);
				}
			}

			if (result) {
				if (dateVMKB2090639 != null) {
					logger.fine("Remedy VM for VMKB2090639: " + vmd.getName()
							+ " update remediation status after date "
							+ dateVMKB2090639.toString());
				} else {
					logger.fine("Remedy VM for VMKB2090639: " + vmd.getName()
							+ " update remediation status as \"Checked\"");
				}
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				result = datatap.updateVMRemediationStatus_VMKB2090639(
						vmd.getCID(), dateVMKB2090639);
				if (!result) {
					logger.warning("Failed to update tables for remediation.");
				}
			} else {
				logger.warning("Failed to stun VM CBT.");
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return result;
	}

     /**
     * this method will create a snapshot and then remove it. This method is
     * used for VMKB2090639 remediation.
     *
     * @param vmd vm to create snapshot on.
     * @return true if CTK remediation was successful.
     */
    private boolean createAndRemoveRemediationSnapshot(VmwareMorDescriptor vmd) {
        boolean result = true;
        Date d = new Date();
        String unixtime = (d.getTime() / (long)1000) + "";
        String snapName = "Fendalio-RemediateCTK-" + unixtime;
        try {
            logger.fine("Creating snapshot, " + snapName + " for VMKB2090639 remediation.");
            SnapshotServiceRequest snapReq = new SnapshotServiceRequest(vcCid, VmwareServiceRequestEnum.CREATE_SNAPSHOT, vmd.getCID(), vmd.getInstanceUuid(), snapName, "This snapshot was taken from Fendalio for VMKB2090639 remediation", "dummyProxyCid");
            VmwareServiceResponse rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
            if (null != rep) {
                TaskInfo taskInfo = rep.getTaskInfo();

                if (taskInfo.getState() != TaskInfoState.error) {

                    snapReq.setCommand(VmwareServiceRequestEnum.QUERY_CREATE_SNAPSHOT);

                    TaskInfoState state = taskInfo.getState();
                    int retry = 0; //number of times we check the snapshot status before we timeout.
                    //poll on the snapshot creation request and wait for it to finish before moving on.
                    do {
                        Thread.sleep(1000);

                        rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
                        if (null != rep) {
                            state = rep.getTaskInfo().getState();
                        }
                        else {
                            if (++retry < 10) { //if after 10 seconds we don't hear back from the request, set the state to running.
                                state = TaskInfoState.running; //if its null that means something is wrong in getting its info, keep trying.
                            }
                            else {
                                state = TaskInfoState.error; //if we've retried more than 10 times and the response object is null then set its state to error so we can bail out.
                            }
                        }
                    }
                    while (state != TaskInfoState.error && state != TaskInfoState.success);

                    if (state == TaskInfoState.error) {
                        logger.warning("ERROR , " + snapName + " cannot be created. Please check VMware Logs. Queried: " + retry);
                        result = false;
                    }
                    else {
                        //snapshot has been created, remove it now that we are done with it
                        logger.fine("Removing snapshot for VMKB2090639 remediation.");
                        snapReq.setCommand(VmwareServiceRequestEnum.REMOVE_SNAPSHOT);
                        rep = (VmwareServiceResponse) VmwareServiceUtil.getVmwareService().processRequest(snapReq);
                        if (null != rep && rep.getTaskInfo().getState() == TaskInfoState.error) { //report error but still report success
                            logger.warning("ERROR , " + snapName + " cannot be removed. Please check VMware Logs.");
                        }
                    }
                }
                else {
                    //cannot create snapshot, exit
                    logger.warning("ERROR , " + snapName + " cannot be created. Please check VMware Logs.");
                    result = false;
                }
            }
            else {
                //cannot create snapshot, exit
                logger.warning("***ERROR , " + snapName + " cannot be created. Please check VMware Logs.");
                result = false;
            }
        }
        catch (Exception e) {
            logger.warning("ERROR on processing remediation snapshot. Please check VMware Logs.");
            MCException.logException(e);
            result = false;
        }
        return result;
    }

    boolean canBackUpFTVM(VmwareMorDescriptor vmd){

        boolean canBackup = true;
        AppUtil vcConn = null;

        try {

            ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType("VirtualMachine");
            mor.set_value(vmd.getRef());
            vcConn = getConnection();

            ServiceUtil serviceUtil = vcConn.getServiceUtil();
            OptionValue[] options = (OptionValue[])serviceUtil.getDynamicProperty(mor, "config.extraConfig");

            for(int i=0; i<options.length; i++){

                OptionValue op = options[i];

                if(op.getKey().equalsIgnoreCase("vm.uselegacyft") && Boolean.parseBoolean(op.getValue().toString())){
                    canBackup = false;
                    logger.fine(vmd.getName() + " : FT VirtualMachine with vm.uselegacyft = 'true'");
                    break;
                }
            }
        } catch(Exception e) {
            MCException.logException(e);
        }
        finally{
            freeConnection(vcConn);
        }

        return canBackup;
    }

    /**
     * ContainerWorker is a worker task that generates
     * the container list async
     */
    private class ContainerWorker implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private ManagedObjectReference targetMor;
        private boolean recursive;
        private boolean hostAndClusterView;

        public ContainerWorker(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.targetMor = targetMor;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;

        }

        public ArrayList<VmwareMorDescriptor> call() {
            return getVmContainersAtPath(path, recursive, hostAndClusterView,targetMor);
        }
    }

    /**
     * VmWorker is a worker task that generates
     * the entity list async.
     */
    private class VmWorker implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private boolean recursive;
        private boolean hostAndClusterView;
        private ManagedObjectReference targetMor;
        private boolean isVmOnly;

        public VmWorker(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor, boolean isVmOnly) {
            this.path = path;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;
            this.targetMor = targetMor;
            this.isVmOnly = isVmOnly;
        }

        public ArrayList<VmwareMorDescriptor> call() {
            return _getVmwareEntities(path, recursive, hostAndClusterView, targetMor, isVmOnly);
        }
    }

    public void startConnectionKeeper() {
        vcConnectionPool.startConnectionKeeper();
    }

    public void stopConnectionKeeper() {
        vcConnectionPool.stopConnectionKeeper();
    }

    public VmInventoryItemDescriptor getInventoryDescByUuid(String uuid) {
        VmInventoryItemDescriptor vmd = null;
        try {
            vmd = vcEntityCache.getInventoryItem(uuid);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return vmd;
    }

    @Override
    public boolean isHost() {
        if (isHost == null) {
            isHost = vcAboutInfo.getApiType().equals("HostAgent");
        }
        return isHost;
    }

    public AboutInfo getAboutInfo() {
        return vcAboutInfo;
    }

    /**
     * Retrieves the IP of the vCenter managing this ESX host.
     * @return the vCenter IP, empty if unknown, or null if this is not a host
     */
    public String getManagingVCenterIP(){

        if(!isHost()){
            return null;
        }

        String vcIP="";
        AppUtil vcConn = null;
        try{

            ManagedObjectReference host = null;

            vcConn = getConnection();
            host = VmwareServiceUtil.findByDnsName(vcConn, null, getHost(), false);

            if(host != null){

                VimPortType _service = vcConn.getConnection().getService();
                HostConnectInfo connInfo = _service.queryHostConnectionInfo(host);
                if(connInfo.getServerIp() != null){
                    vcIP = connInfo.getServerIp();
                }
            }
        } catch(Exception e) {

            return "";

        } finally{
            //release vc connection
            if(vcConn != null){
                freeConnection(vcConn);
            }
        }
        return vcIP;
    }

    /**
     * get all VM and host and cluster entities at a give path in Vcenter.
     * @param path directory path being traversed.
     * @param bRecursive recursive to traverse container under path.
     * @param hostsAndClustersView if true, use the hosts and clusters view.
     * @return list of VM nodes represent VM and host & cluster names under path.
     */
    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntitiesAtPath(String path, boolean bRecursive, boolean hostsAndClustersView) {
        return getVmwareEntities(path, bRecursive, hostsAndClustersView, null);
    }
    /**
     * get all VM and host and cluster entities at a give path in Vcenter.
     * @param path directory path being traversed.
     * @param bRecursive recursive to traverse container under path.
     * @param hostsAndClustersView if true, use the hosts and clusters view.
     * @param targetMor managed object to restrict the lookup to, or null.
     * @return list of VM nodes represent VM and host & cluster names under path.
     */
    public HashMap<String, ArrayList<VmwareMorDescriptor>> getVmwareEntities(String path, boolean bRecursive,
            boolean hostsAndClustersView, ManagedObjectReference targetMor){
        HashMap<String, ArrayList<VmwareMorDescriptor>> allEntities = new HashMap<String, ArrayList<VmwareMorDescriptor>>();
        ExecutorService vcExecutor = null;
        try{
            long beginTime = System.currentTimeMillis();
            vcExecutor = Executors.newFixedThreadPool(2);

            // worker to get container list
            Callable<ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker2(path, bRecursive, hostsAndClustersView, targetMor);
            Future<ArrayList<VmwareMorDescriptor>> hcwk = null;
            if (!isHost()) {
                hcwk = vcExecutor.submit(hcWorker);  // not available for ESX host
            }

            // worker to get vm list
            Callable<HashMap<String, VmwareMorDescriptor>> vmWorker = new VmWorker2(path, bRecursive,
                    hostsAndClustersView, targetMor);
            Future<HashMap<String, VmwareMorDescriptor>> vmwk = vcExecutor.submit(vmWorker);

             if (!isHost()) {
                allEntities.put("HLE", hcwk.get());
            }
             ArrayList<VmwareMorDescriptor> vms = new ArrayList<VmwareMorDescriptor>();
            vms.addAll(vmwk.get().values());
            allEntities.put("VM", vms);
            //shutdown executor as it's no longer needed
            vcExecutor.shutdown();

            long endTime = System.currentTimeMillis();
            logger.info("Getting VmwareEntities for " + path + " takes " + (endTime - beginTime) + " ms.");
        } catch (Exception e){
            MCException.logException(e);
        }finally {
            if (vcExecutor != null && !vcExecutor.isShutdown()) {
                vcExecutor.shutdownNow();
            }
        }
        return allEntities;
    }

    private class ContainerWorker2 implements Callable<ArrayList<VmwareMorDescriptor>> {

        private String path;
        private ManagedObjectReference targetMor;
        private boolean recursive;
        private boolean hostAndClusterView;

        public ContainerWorker2(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.targetMor = targetMor;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;

        }

        public ArrayList<VmwareMorDescriptor> call() {
            ArrayList<VmwareMorDescriptor> containerLst = getVmContainersAtPath(path, recursive, hostAndClusterView, targetMor);
            return arrangeVmContainers(containerLst, recursive, hostAndClusterView);
        }
    }

    private class VmWorker2 implements Callable<HashMap<String, VmwareMorDescriptor>> {

        private String path;
        private boolean recursive;
        private boolean hostAndClusterView;
        private ManagedObjectReference targetMor;

        public VmWorker2(String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor) {
            this.path = path;
            this.recursive = recursive;
            this.hostAndClusterView = hostAndClusterView;
            this.targetMor = targetMor;
        }

        public HashMap<String, VmwareMorDescriptor> call() {
            if(targetMor != null) {
                logger.fine("Getting VmEntity for " + path + " TargetMor: " + targetMor.getType() + " : " + targetMor.get_value());
            }
            else {
                logger.fine("Getting VmEntity for " + path);
            }
            return getVirtualMachinesAtPath(path, recursive, hostAndClusterView, targetMor);
        }
    }

    void startAutoSyncVcCacheData(){
        if (autoSyncTh == null || autoSyncTh.getState() == Thread.State.TERMINATED){
            autoSyncTh = new AutoSyncVcCacheDataThread(this);
            autoSyncTh.setName("AutoSyncVcCacheData for VC " + getDirectory());
            autoSyncTh.start();
        }
    }

    void stopAutoSyncVcCacheData() {
        if(autoSyncTh != null ) {
            autoSyncTh.doStop();
        }
    }

    private class AutoSyncVcCacheDataThread extends Thread{
        private int DEFAULT_TIME = 60; //minutes before the backup window
        private long syncTimeMS = DEFAULT_TIME*60*1000;
        private int prefTime = 0;  //time to sync before backup windows
        private VmwareVirtualCenter vc = null;
        private boolean stopFlag = false;
        private boolean autoSync = false;
        private boolean showLog = true;

        public AutoSyncVcCacheDataThread(VmwareVirtualCenter vc){
            stopFlag = false;
            this.vc = vc;
            try{
                MCSPreferencesServiceAPI prefService = (MCSPreferencesServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.prefs.MCSPreferencesService");
                prefTime = prefService.getInt("com/fendalio/mc/vmware", "auto_sync_cache_before_backup_window_mins", DEFAULT_TIME);
                if(prefTime > 0){
                    syncTimeMS = prefTime*60*1000;
                }
            }catch(Exception e){
                syncTimeMS = DEFAULT_TIME*60*1000;
            }
        }

        public void run(){
            while(!stopFlag){
                try{
                    while(!stopFlag && !autoSync){
                        DPNProxyServiceAPI dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
                        MaintenanceWindowsInfo mwi = dpnService.getMaintenanceWindowsInfo();
                        Calendar tmpCd = Calendar.getInstance();
                        tmpCd.set(Calendar.HOUR_OF_DAY, mwi.getBackupStart()/100);
                        tmpCd.set(Calendar.MINUTE, mwi.getBackupStart()%100);
                        long backupStartMS = tmpCd.getTimeInMillis();

                        long currentMS = System.currentTimeMillis();
                        long sleepMS = backupStartMS - syncTimeMS - currentMS;
                        if(sleepMS >= 0){
                            if(showLog){
                                logger.info("Auto-sync for vCenter " + vc.getName() + " will be in sleep for "+ sleepMS/1000 + " secs.");
                                showLog = false;
                            }
                            Thread.sleep(sleepMS);
                            autoSync = true;
                            vc.remediedTotalKb = 0;
                        }else{
                            int durationTime = mwi.getBackupDuration()/100;
                            long durationTimeMS = durationTime*3600*1000 + sleepMS + syncTimeMS;
                            if(durationTimeMS < 10*60*1000){  //if duration time too small, make it about one hour
                                durationTimeMS = 3590*1000;
                            }
                            Thread.sleep(durationTimeMS);
                            showLog = true;
                        }
                    }
                }catch(Exception e){
                }

                if(stopFlag){
                    break;
                }

                if(vc.isVCenterConnected() && prefTime > 0 && autoSync){
                    try{
                        logger.info("Auto-sync with vCenter: " + vc.getName());
                         umService = VmwareServiceUtil.getUmService();
                         if (umService != null){
                            if(!umService.hasActiveJobForVCenter(vc.getCid())){
                                vc.refreshVcThumbprint();
                                vc.stopVmwareEventsMonitor();
                                Thread.sleep(1000);
                                vc.startVmwareEventsMonitor();
                            }
                        }
                        Thread.sleep(30*1000);
                    }catch(Exception e){
                        MCException.logException(e);
                    }
                }

                autoSync = false;
            }
        }

        public void doStop(){
            logger.warning("Stop AutoSyncVcCacheData for VC " + vc.getName());
            stopFlag = true;
        }
    }
}
