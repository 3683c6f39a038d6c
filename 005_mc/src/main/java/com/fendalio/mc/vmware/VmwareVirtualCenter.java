package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.ManyToManyMap;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.cache.VcCachePrimer;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VcInventoryCache;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * A vCenter (or ESX host) together with its connection pool, proxy/datastore
 * mapping, data caches and events monitor.
 */
public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor 
   implements Cloneable, Observer {
    private static Logger logger;
    private transient VimPortType service;
    private transient ServiceContent content;
    private AboutInfo vcAboutInfo = null;
    /*
     * List of VMs underneath the VC that can be protected.
     * This value will be non-null only after setMors() has been called.
     */
    private transient ArrayList<VmwareMor> alMors = null;
    
    private VCenterConnectionPool vcConnectionPool = null;
    ManyToManyMap proxyDataStoreMap = null;
    private Object proxyDataStoreMapMutex = new Object();
    // this virtual center is observed by the VirtualCenterObservation
    private VirtualCenterObservation vcObservation;
    private VmwareEventsMonitor eventMonitor;
    
    /**
     * The linked map keeps clients in insertion order when iterated.
     */
    private HashMap<String, Client> clients = new LinkedHashMap<String, Client>();
    private VmwareEventsMonitorKeeper eventMonitorKeeper;
    private Object eventMonitorMutex = new Object();
    private AutoSyncVcCacheDataThread autoSyncTh;
    protected InitVMDiskThread initVMDiskThr;
    protected int remedyThresholdSize;
    protected int remediedTotalKb;
    
    // For vApp restore
    private HashMap<String, VAppRestoreHelper> vAppRestoreHelpers = new HashMap<String, VAppRestoreHelper> ();

    // data cache
    private VcCachePrimer cachePrimer = null;
    private VcEntityCache vcEntityCache = null;
    private VcInventoryCache vcInventoryCache = null;
    
    private static UserManagerServiceAPI umService = null;
    private boolean initialStatus;
    
    // Keep a list of known VMware machines
    private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();

    private Object vmMapMutex = new Object();

    /**
     * This is a concurrent set view, so threads can add and remove invalid proxies without outside
     * locking.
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
    private static final String VMWARE_PATH = "com/fendalio/mc/vmware";
    
    /**
     * Constructs and initializes an <code>VmwareVirtualCenter</code> from it's descriptor class.
     * 
     * @param vcDesc copy everything from this descriptor
     */
    public VmwareVirtualCenter(VmwareVirtualCenterDescriptor vcDesc, int poolSize, boolean blocking) {
         _init(poolSize, blocking);
         
        // Copy everything from the descriptor class.
        this.host = vcDesc.host;
        this.port = vcDesc.port;
        this.url = vcDesc.url;
        this.cid = vcDesc.cid;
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
        
        // The session ID is looked up by directory, so this write-back must stay after the
        // directory is copied above. The descriptor leaves with the same session ID and thumbprint
        // that this object reports.
        vcDesc.setVcSessionID(this.getVcSessionID());
        vcDesc.setVcThumbprint(this.getVcThumbprint());
    }
    
    public VmwareVirtualCenter(int poolSize) {
        _init(poolSize, true);   
    }

    private void _init(int poolSize, boolean blocking) {
        // The logger is static but reassigned by every instance, using the runtime class name.
        logger = Logger.getLogger(getClass().getName());
        proxyDataStoreMap = new ManyToManyMap();
        vcConnectionPool = new VCenterConnectionPool(this, poolSize, blocking);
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
        int c = vcConnectionPool.connectAll();

        // The about info is read only once: on the first connect that reports a positive count.
        // Later calls to connectAll leave the cached isHost and uuid values alone.
        if (c > 0 && vcAboutInfo == null) {
          AppUtil vcConn = getConnection();
          vcAboutInfo = vcConn.getConnection().getServiceContent().getAbout();
          // An API type of "HostAgent" marks the endpoint as a standalone host; any other value is
          // treated as a vCenter.
          this.setIsHost(vcAboutInfo.getApiType().equals("HostAgent"));
          this.setUuid(vcAboutInfo.getInstanceUuid());
          // The borrowed connection goes back to the pool here. An exception in the lines above
          // would skip this and keep the connection out of the pool.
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
        proxyDataStoreMap.removeByE2(dsName);
        return true;
    }
    
    public boolean addProxyDataStoreMap(String proxyCid, ArrayList<String> dsNameList) {
        // The lock keeps one proxy's batch of puts from interleaving with another add or update on
        // the same map.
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
            // An update is a replace: old datastores for the proxy are dropped first, inside the
            // same lock, so the result never mixes old and new lists. An empty list leaves the
            // proxy with no datastores.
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
        Collection dsNameList = proxyDataStoreMap.getE2CollectionByE1(proxyCid);
        if (null != dsNameList) {
            // A known proxy with no datastores and an unknown proxy both give null, so callers
            // cannot tell the two apart.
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
        
        Collection proxyCidList = proxyDataStoreMap.getE1CollectionByE2(dsName);
        // As with the proxy lookup, an empty result gives null rather than an empty list.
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
            ExternalServiceInfo info = McsServiceUtil.getInstance().getMonitorService().getServiceInfo(getDirectory());
            
            // Only get Session ID if this service is in state 2.
            if(info == null || info.getState() != 2){
                return null;
            }
            
            // Get the raw cookie string to the vc
            String sessionCookie = getVcConnectionPool().getSessionCookie();
            
            if (sessionCookie == null) { return null; }

            // convert to a List of HttpCookie objects
            List<HttpCookie> cookieObjs = parseRawCookieString(sessionCookie);

            // find the cookie named vmware_soap_session
            HttpCookie foundCookie = findCookieByName(cookieObjs, "vmware_soap_session");

            if(foundCookie != null){
                return foundCookie.getValue();
            }
            
            return null;
        } catch (Exception e) {
            MCException.logException(e);
            return null;
        }
    }
    
    private static HttpCookie findCookieByName(List<HttpCookie> cookieList, String name){
        // A null or empty name never matches and gives null.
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
        StringBuffer sb = new StringBuffer("");
        String url = getUrl();
        int poolSize = getVcConnectionPool().getPoolSize();
        String[] status = this.getConnectionStatus();
        sb.append("vCenter:    " + this.name);
        sb.append("\nUrl:        " + url);
        sb.append("\nPool Size:    " + poolSize);
        // The report has one line per pooled connection, numbered from 0 in pool order.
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
            // The finally block returns the connection to the pool on every path, including the
            // early false returns.
            vcConn = getConnection();  // the connection that will reconfig the VM
            // create a vm config spec set off/on the change tracking switch
            VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
            vmConfigSpec.setChangeTrackingEnabled(new Boolean(enabled));
           
            VimPortType _service = vcConn.getConnection().getService();
            ServiceUtil serviceUtil = vcConn.getServiceUtil();

            // A null task reference is treated as a failure without waiting.
            ManagedObjectReference taskMor = _service.reconfigVM_Task(vmMoRef, 
                    vmConfigSpec);
            if (taskMor == null) {
                return false;
            }               
            String result = serviceUtil.waitForTask(taskMor);
            if (!result.equalsIgnoreCase("sucess")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        } finally {
            freeConnection(vcConn);
        }        
    }
    
    public boolean rebootProxyVirtualMachines(ArrayList<ProxyClientDescriptor> proxyDescList) {
        AppUtil vcConn = null;
        try {
            vcConn = getConnection();  // the connection that will reboot the proxies
           
            VimPortType _service = vcConn.getConnection().getService();
            VmwareProxyClient client;
            ManagedObjectReference proxyVmMor;
            
            for (ProxyClientDescriptor proxyDesc : proxyDescList) {                                
                client = (VmwareProxyClient)ClientStore.getInstance().get(proxyDesc.getID());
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
        // If no VM is found, the lookup type has no search, or any error occurs, the result is
        // this empty string.
        String uuid = "";
        AppUtil vcConn = null;
        ManagedObjectReference vmMoref = null;
        ManagedObjectReference dcMoref = null;
        ManagedObjectReference searchIndexMoref = null;
        try {           
            vcConn = getConnection();
           
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            searchIndexMoref = _content.getSearchIndex();
            // DATASTORE_PATH performs no search, so vmMoref stays null and the empty string is
            // returned.
            if (idType.equals(VirtualMachineIdTypeEnum.DNS_NAME)) {
               vmMoref = _service.findByDnsName(searchIndexMoref, null, idValue, true);
            } else if (idType.equals(VirtualMachineIdTypeEnum.DATASTORE_PATH)) {
                // lookup by datastore path is not supported
            } else if (idType.equals(VirtualMachineIdTypeEnum.INVENTORY_PATH)) {
                vmMoref = _service.findByInventoryPath(searchIndexMoref, idValue);                
            } else if (idType.equals(VirtualMachineIdTypeEnum.INSTANCE_UUID)) {
                // The last flag selects instance UUID (true) over BIOS UUID (false). Both searches
                // are limited to VMs.
                vmMoref = _service.findByUuid(searchIndexMoref, null, idValue, true, true);                
            } else if (idType.equals(VirtualMachineIdTypeEnum.BIOS_UUID)) {
                vmMoref = _service.findByUuid(searchIndexMoref, null, idValue, true, false);                
            } 
            // DNS-name and inventory-path searches can return other entity types, such as folders.
            // Only a VirtualMachine reference is read for its config.
            if ( vmMoref !=null && vmMoref.getType().equals("VirtualMachine")) {
              VirtualMachineConfigInfo vmConfigInfo = 
                (VirtualMachineConfigInfo)vcConn.getServiceUtil().getDynamicProperty(vmMoref, "config");
              uuid = vmConfigInfo.getInstanceUuid();
            } 
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            // The connection is returned even when the search throws.
            freeConnection(vcConn);
        }
        return uuid;
    }

    private class VmwareEventsMonitorKeeper extends Thread {
        /**
         * This is the default gap between health checks: 1000 * 60 * 8 = 480000 ms, or eight
         * minutes.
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
                // The preference can override the check interval. If the preference service or the
                // read fails, the interval falls back to eight minutes.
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
                    // The keeper sleeps before each check, so the first check comes one full
                    // interval after start. An interrupt is swallowed, and the loop simply
                    // re-tests stopFlag.
                    Thread.sleep(idleTime);
                } catch (Exception e) {
                
                }

                // The flag is tested again after waking so that a doStop issued during the sleep
                // does not trigger one more restart.
                if (stopFlag)
                    break;

                // The monitor is restarted only when it is missing or its thread has ended. A live
                // but stalled monitor is left alone.
                if (eventMonitor == null
                                || eventMonitor.getState() == Thread.State.TERMINATED) {
                    // While the vCenter is disconnected, restarts are put off to the next interval
                    // rather than attempted.
                    if (!vc.isVCenterConnected())
                        continue;

                    logger.warning("VmwareEventsMonitor for " + vc.getDirectory()
                                    + " was terminated. Restart it now.");
                    try {
                        umService = VmwareServiceUtil.getUmService();
                        // A restart is postponed while the user manager is unavailable or has an
                        // active job for this vCenter. The keeper retries on its next pass.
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
            // Stopping only sets the flag. The thread exits after its current sleep finishes, up
            // to one interval later.
            this.stopFlag = true;
        }
    }

    public void stopVmwareEventsMonitorKeeper() {
        if (eventMonitorKeeper != null)
            eventMonitorKeeper.doStop();
    }

    public void startVmwareEventsMonitor() {
        long beginT = System.currentTimeMillis();

        // Preparation runs on every call, even when the vCenter turns out to be disconnected and
        // nothing is started.
        preEventsMonitor();

        if (isVCenterConnected()) {
            // The mutex stops two callers, such as the keeper and a direct start, from both seeing
            // a dead monitor and starting two threads.
            synchronized (eventMonitorMutex) {
                // A running monitor is kept. A new thread is created only if none exists or the
                // old one has terminated, since a Thread cannot be restarted.
                if (eventMonitor == null || eventMonitor.getState() == Thread.State.TERMINATED) {
                    eventMonitor = new VmwareEventsMonitor(this);
                    eventMonitor.setName("VmwareEventsMonitor for VC " + this.getDirectory());
                    eventMonitor.start();
                }
    
                // The keeper follows the same rule, so repeated calls leave exactly one keeper
                // thread alive per vCenter.
                if (eventMonitorKeeper == null
                                || eventMonitorKeeper.getState() == Thread.State.TERMINATED) {
                    eventMonitorKeeper = new VmwareEventsMonitorKeeper(this);
                    eventMonitorKeeper.setName("VmwareEventsMonitorKeeper for VC " + this.getDirectory());
                    eventMonitorKeeper.start();
                }
            }

            // The vCenter observes itself, and the entity cache is registered as an observer so it
            // receives the notifications this object sends.
            this.addObserver(this);
            this.addObserver(vcEntityCache);

            long endT = System.currentTimeMillis();

            // Readiness is checked right after the start, outside the mutex. A monitor that is
            // still initializing is only logged as not ready here.
            if (eventMonitor != null && eventMonitor.isReady()) {
                logger.fine("VmwareEventsMonitor for " + getDirectory() + " is ready. "
                                + "(Total time - " + (endT - beginT) + ")");
            } else {
                logger.warning("VmwareEventsMonitor for " + this.getDirectory()
                                + " is not ready. The keeper will try to restart it later.");
            }
        }
    }

}
