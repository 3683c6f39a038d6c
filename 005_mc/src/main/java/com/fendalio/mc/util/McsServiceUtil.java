/*
 * Hands out one shared instance that finds the program's services by their registered names in
 * ServiceContainerImpl and caches each one after it is first found. Every getter follows the same
 * steps: lock that service's own sync object, return the cached field if it is set, and otherwise
 * ask the container with a fixed name string and cast the result to the service's interface. A
 * ServiceException is passed to MCException.logException and does not reach the caller. The field
 * then stays null, the caller gets null, and the next call tries the lookup again. Callers should
 * therefore expect null from any getter while a service is not yet available.
 */
package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.burm.BackupRestoreManagerServiceAPI;
import com.fendalio.mc.cm.ClusterManagerServiceAPI;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datatap.MCDataTapServiceAPI;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.jms.push.JmsPushService;
import com.fendalio.mc.jms.push.JmsPushServiceAPI;
import com.fendalio.mc.ldap.LdapManagerServiceAPI;
import com.fendalio.mc.lm.LicenseManagerServiceAPI;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.ras.McEbmsServiceAPI;
import com.fendalio.mc.repl.ReplicationServiceAPI;
import com.fendalio.mc.rpt.ReportServiceAPI;
import com.fendalio.mc.sch.ScheduleServiceAPI;
import com.fendalio.mc.st.SessionTicketServiceAPI;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;
import com.fendalio.mc.ws.MCWebServicesAPI;

public class McsServiceUtil {
    /**
     * Cached service references. Each stays null until its getter's first successful lookup. After
     * that it is never cleared, so later calls reuse the same object without going back to the
     * container.
     */
    private BackupRestoreManagerServiceAPI burmService = null;
    private ClusterManagerServiceAPI cmService = null;
    private ClientRegistryServiceAPI crService = null;
    private DataDomainServiceAPI ddrService = null;
    private MCDataTapServiceAPI datatapService = null;
    private DPNProxyServiceAPI dpnService = null;
    private EventServiceAPI eventService = null;
    private LicenseManagerServiceAPI lmService = null;
    private MCSManagerServiceAPI mcsmService = null;
    private MessageEventServiceAPI meService = null;
    private MonitorServiceAPI monService = null;
    private MCSPreferencesServiceAPI prefsService = null;
    private ReportServiceAPI reportService = null;
    private ScheduleServiceAPI schService = null;
    private UserManagerServiceAPI umService = null;
    private VmwareServiceAPI vmwareService = null;
    private WorkOrderSchedulingServiceAPI wosService = null;
    private MCWebServicesAPI mcwsService = null;
    private JmsPushServiceAPI jmsBrmService = null;
    private ReplicationServiceAPI replService = null;
    private SessionTicketServiceAPI stService = null;
    private LdapManagerServiceAPI ldapManagerService = null;
    private McEbmsServiceAPI ebmsService = null;


    /**
     * One lock per cached service, so a slow first lookup of one service does not hold up callers
     * of another. Each lock guards only the field it is paired with in its getter; for example,
     * jbsSyncObject guards jmsBrmService.
     */
    private final Object burmSyncObject = new Object();
    private final Object cmSyncObject = new Object();
    private final Object crSyncObject = new Object();
    private final Object ddrSyncObject = new Object();
    private final Object datatapSyncObject = new Object();
    private final Object dpnSyncObject = new Object();
    private final Object eventSyncObject = new Object();
    private final Object lmSyncObject = new Object();
    private final Object mcsmSyncObject = new Object();
    private final Object meSyncObject = new Object();
    private final Object monSyncObject = new Object();
    private final Object prefsSyncObject = new Object();
    private final Object reportSyncObject = new Object();
    private final Object schSyncObject = new Object();
    private final Object umSyncObject = new Object();
    private final Object vmwareSyncObject = new Object();
    private final Object wosSyncObject = new Object();
    private final Object mcwsSyncObject = new Object();
    private final Object jbsSyncObject = new Object();
    private final Object replSyncObject = new Object();
    private final Object stSyncObject = new Object();
    private final Object ldapManagerServiceSyncObject = new Object();
    private final Object ebmsSyncObject = new Object();

    /**
     * Created on the first getInstance call and never replaced, so every caller shares one set of
     * cached services.
     */
    private static McsServiceUtil theInstance = null;
    
    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private McsServiceUtil() {
    }
    
    /**
     * Being static and synchronized, this locks the class object. Two threads making the first
     * call at once still receive the same instance.
     */
    public synchronized static McsServiceUtil getInstance() {
        if(theInstance == null) {
            theInstance = new McsServiceUtil();
        }
        
        return theInstance;
    }
    
    /**
     * For example, if the first call comes before the service is registered, it logs the exception
     * and returns null. A call after registration stores the service, and every later call returns
     * it without touching the container.
     */
    public BackupRestoreManagerServiceAPI getBackupRestoreManagerService() {
        synchronized(burmSyncObject) {
            if(burmService == null) {
                try {
                   // The cast is checked at run time. If the registered object has another type,
                   // it throws ClassCastException, which is not caught here and leaves the field
                   // null.
                   burmService = (BackupRestoreManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.burm.BackupRestoreManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            // The return sits inside the synchronized block, so the caller sees the value written
            // under the same lock by whichever thread did the lookup.
            return burmService;
        }
    }
    
    /**
     * Same lazy lookup as the other getters, guarded by cmSyncObject. Returns null while the
     * cluster manager service cannot be found.
     */
    public ClusterManagerServiceAPI getClusterManagerService() {
        synchronized(cmSyncObject) {
            if(cmService == null) {
                try {
                   // The name string must match exactly the name the service was registered under
                   // in the container; any mismatch ends in the logged ServiceException path.
                   cmService = (ClusterManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cm.ClusterManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return cmService;
        }
    }

    /**
     * The lookup is guarded by crSyncObject. A failed attempt leaves crService null, so the next
     * call asks the container again.
     */
    public ClientRegistryServiceAPI getClientRegistryService() {
        synchronized(crSyncObject) {
            if(crService == null) {
                try {
                   crService = (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return crService;
        }
    }

    /**
     * The name checked here is the datadomain one, while the field and lock carry the ddr prefix.
     * Both refer to the same cached service.
     */
    public DataDomainServiceAPI getDataDomainService() {
        synchronized(ddrSyncObject) {
            if(ddrService == null) {
                try {
                   ddrService = (DataDomainServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return ddrService;
        }
    }

    /**
     * Guarded by datatapSyncObject. Threads calling other getters at the same moment are not
     * blocked by this lookup.
     */
    public MCDataTapServiceAPI getMCDataTapService() {
        synchronized(datatapSyncObject) {
            if(datatapService == null) {
                try {
                   datatapService = (MCDataTapServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datatap.MCDataTapService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return datatapService;
        }
    }

    /**
     * Returns the cached DPN proxy service, looking it up under dpnSyncObject on the first call
     * that finds it.
     */
    public DPNProxyServiceAPI getDPNProxyService() {
        synchronized(dpnSyncObject) {
            if(dpnService == null) {
                try {
                   dpnService = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return dpnService;
        }
    }

    /**
     * Guarded by eventSyncObject. Callers of getEventService must handle a null return when the
     * service is not registered.
     */
    public EventServiceAPI getEventService() {
        synchronized(eventSyncObject) {
            if(eventService == null) {
                try {
                   eventService = (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return eventService;
        }
    }
    
    /**
     * The license manager is looked up once and then shared. A logged ServiceException leaves
     * lmService null for the next attempt.
     */
    public LicenseManagerServiceAPI getLicenseManagerService() {
        synchronized(lmSyncObject) {
            if(lmService == null) {
                try {
                   lmService = (LicenseManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.lm.LicenseManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return lmService;
        }
    }
    
    /**
     * Guarded by mcsmSyncObject. It follows the same cache-or-lookup order as the other getters,
     * so the container is asked only while mcsmService is null.
     */
    public MCSManagerServiceAPI getMCSManagerService() {
        synchronized(mcsmSyncObject) {
            if(mcsmService == null) {
                try {
                   mcsmService = (MCSManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mcsm.MCSManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return mcsmService;
        }
    }
    
    /**
     * Guarded by meSyncObject. Returns the message event service, or null after a logged lookup
     * failure.
     */
    public MessageEventServiceAPI getMessageEventService() {
        synchronized(meSyncObject) {
            if(meService == null) {
                try {
                   meService = (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return meService;
        }
    }
    
    /**
     * Only the first successful call reaches the container; after that monService is returned
     * directly under monSyncObject.
     */
    public MonitorServiceAPI getMonitorService() {
        synchronized(monSyncObject) {
            if(monService == null) {
                try {
                   monService = (MonitorServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mon.MonitorService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return monService;
        }
    }

    /**
     * Guarded by prefsSyncObject. A null result means the preferences service could not be found
     * on this call, not that it never will be.
     */
    public MCSPreferencesServiceAPI getMCSPreferencesService() {
        synchronized(prefsSyncObject) {
            if(prefsService == null) {
                try {
                   prefsService = (MCSPreferencesServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.prefs.MCSPreferencesService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return prefsService;
        }
    }

    /**
     * Report service lookup under reportSyncObject. A failure leaves reportService null, so the
     * lookup is retried on each call until it succeeds.
     */
    public ReportServiceAPI getReportService() {
        synchronized(reportSyncObject) {
            if(reportService == null) {
                try {
                   reportService = (ReportServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.rpt.ReportService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return reportService;
        }
    }

    /**
     * Guarded by schSyncObject, with the same null-on-failure result as the other getters.
     */
    public ScheduleServiceAPI getScheduleService() {
        synchronized(schSyncObject) {
            if(schService == null) {
                try {
                   schService = (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.sch.ScheduleService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return schService;
        }
    }
    
    /**
     * Guarded by umSyncObject. The user manager service is cached after the first successful
     * lookup and shared by all callers.
     */
    public UserManagerServiceAPI getUserManagerService() {
        synchronized(umSyncObject) {
            if(umService == null) {
                try {
                   umService = (UserManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.um.UserManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return umService;
        }
    }

    /**
     * Guarded by vmwareSyncObject. Until the service is registered, each call makes a new
     * container lookup and logs one exception.
     */
    public VmwareServiceAPI getVmwareService() {
        synchronized(vmwareSyncObject) {
            if(vmwareService == null) {
                try {
                   vmwareService = (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return vmwareService;
        }
    }
    
    /**
     * Guarded by wosSyncObject. It returns the work order scheduling service once found and null
     * before then.
     */
    public WorkOrderSchedulingServiceAPI getWorkOrderSchedulingService() {
        synchronized(wosSyncObject) {
            if(wosService == null) {
                try {
                   wosService = (WorkOrderSchedulingServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.wo.WorkOrderSchedulingService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return wosService;
        }
    }

    /**
     * Guarded by mcwsSyncObject. This name string has no Service suffix, unlike most of the
     * others, so it must be kept exactly as registered.
     */
    public MCWebServicesAPI getMCWebServices() {
        synchronized(mcwsSyncObject) {
            if(mcwsService == null) {
                try {
                   mcwsService = (MCWebServicesAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ws.MCWebServices");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return mcwsService;
        }
    }
    
    /**
     * Unlike the other getters, this one takes its name from JmsPushService.SERVICE_NAME instead
     * of a literal string. The lookup therefore follows whatever name that constant holds.
     */
    public JmsPushServiceAPI getJmsBrmService() {
        synchronized(jbsSyncObject) {
            if(jmsBrmService == null) {
                try {
                   jmsBrmService = (JmsPushServiceAPI) ServiceContainerImpl.getInstance().getService(JmsPushService.SERVICE_NAME);
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return jmsBrmService;
        }
    }

    
    /**
     * Guarded by replSyncObject. The replication service is cached after the first lookup that
     * succeeds.
     */
    public ReplicationServiceAPI getReplicationService() {
        synchronized(replSyncObject) {
            if(replService == null) {
                try {
                    replService = (ReplicationServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.repl.ReplicationService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return replService;
        }
    }
    
    /**
     * Guarded by stSyncObject. Returns the session ticket service, or null while the container
     * cannot supply it.
     */
    public SessionTicketServiceAPI getSessionTicketService() {
        synchronized(stSyncObject) {
            if(stService == null) {
                try {
                    stService = (SessionTicketServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.st.SessionTicketService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return stService;
        }
    }
    
    /**
     * Guarded by ldapManagerServiceSyncObject, whose name differs in pattern from the other locks.
     * It still guards only ldapManagerService.
     */
    public LdapManagerServiceAPI getLdapManagerService() {
        synchronized(ldapManagerServiceSyncObject) {
            if(ldapManagerService == null) {
                try {
                    ldapManagerService = (LdapManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ldap.LdapManagerService");
                }
                catch(ServiceException se) {
                    MCException.logException(se);
                }
            }
            
            return ldapManagerService;
        }
    }

    /**
     * The last getter follows the same steps under ebmsSyncObject. The lookup name lies in the ras
     * package, which matches the import of McEbmsServiceAPI.
     */
    public McEbmsServiceAPI getMcEbmsService() {
        synchronized (ebmsSyncObject) {
            if (ebmsService == null) {
                try {
                    ebmsService = (McEbmsServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.ras.McEbmsService");
                } catch (ServiceException se) {
                    MCException.logException(se);
                }
            }

            return ebmsService;
        }
    }
}
