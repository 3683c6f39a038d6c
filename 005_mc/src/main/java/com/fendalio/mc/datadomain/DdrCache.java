/*
 * Keeps one DdrInfo record per Data Domain system, keyed by id, fills it in the constructor and
 * refreshes it each time update(Vector) runs. A refresh first tests that the host can be reached.
 * It then gathers data over SSH (DdrSshCommands) and SNMP (DdrSnmpInfo) into a clone of each
 * record and copies fields back into the live record according to the state each source reported.
 * After that it folds the per-source states into a single state and, where the DD service allows
 * it, checks or installs certificates on the system over the SSH client that is still open.
 * Failures are collected as text in alErrors, which handleFailure publishes as one event. Service
 * handles are looked up lazily from the service container and kept in fields.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.kc.Commons;
import com.fendalio.mc.kc.GenKeyCertRsa;
import com.fendalio.mc.kc.Keyx509CertPem;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;
import com.fendalio.mc.mon.MonitorServiceAPI;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.st.SessionTicketServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;

public class DdrCache implements DOMCache
{
    /**
     * Event service handed to the constructor; checkDdrSshKeyFilePair and publishEvent publish
     * through it and skip publishing when it is null.
     */
    private EventServiceAPI eventService = null;
    /**
     * Within this class it is only read by getDocument and set to null by flush.
     */
    protected Document                  ddrDoc   = null;
    /**
     * Polling requests appended by add and taken out by remove, both under cmdsMutex; getRetries
     * sums their retry counts.
     */
    private   Vector<PollingRequest>    cmds     = null;
    /**
     * Passed as the schema argument of every PollingRequest built in add.
     */
    private static final String         schemaFile = null;

    // Guards the command list; kept separate from the lock of the map.
    private final Object                cmdsMutex   = new Object();
    /**
     * The synchronized wrapper makes each single get, put and remove atomic; update also holds
     * this map's lock while it merges its working copy back.
     */
    private final Map<String, DdrInfo>  hmDdrInfo   = Collections.synchronizedMap(new HashMap<String, DdrInfo>());
    private MCSManagerServiceAPI mcsmService = null;
    /**
     * Replaced with a fresh list at the start of each update and filled with "hostname: message"
     * strings, so handleFailure reports the errors of the most recent update only.
     */
    private ArrayList<String> alErrors = null;

    /**
     * Source for events that are not tied to one system; certificate events use a per-system
     * source built in checkAndConfigCerts.
     */
    protected EventSource evtSrc = null;

    /**
     * Looked up on first use by getMessageEventService and used only by handleFailure.
     */
    protected MessageEventServiceAPI msgEventService = null;
    protected Logger logger = Logger.getLogger(this.getClass().getName());

    /**
     * Each handle is filled by its getter on first use; a failed lookup leaves it null, so the
     * next call to the getter tries again.
     */
    private DPNProxyServiceAPI          dpnService = null;
    private DataDomainServiceAPI        ddService = null;
    private MonitorServiceAPI           monService = null;
    private SessionTicketServiceAPI     stService = null;

    /**
     * Passed to DdrSshCommands.getDdrInfoEx on every SSH collection.
     */
    private boolean useCredsIfSshkeyfails = false;
    /**
     * When true, update leaves a non-OK SNMP state out of both the combined state and the error
     * list.
     */
    private boolean ignoreSnmpErrors      = false;

    // Certificates determined by the last ConfigCerts call, read back by checkAndConfigCerts.
    private String configFirstImportedCaCert = null;
    private String configImportedCaCert      = null;

    /**
     * Handed to each DdrSnmpInfo built by the constructor and by update; the constructor replaces
     * this default instance with its argument.
     */
    private DdrSnmpGetConfig ddrSnmpGetConfig = new DdrSnmpGetConfig();

    /**
     * Builds the initial map from lst in a single pass that is lighter than update. Data is
     * written straight into each new DdrInfo without a clone, the statuses are not folded together
     * and no certificate work is done. A host that cannot be reached gets only its reachability
     * state.
     */
    public DdrCache (Collection<Ddr> lst,
                     EventServiceAPI evService,
                     boolean useCredsIfSshkeyfails,
                     boolean ignoreSnmpErrors,
                     DdrSnmpGetConfig ddrSnmpGetConfig)
    {
        this.eventService = evService;
        evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
        this.useCredsIfSshkeyfails = useCredsIfSshkeyfails;
        this.ignoreSnmpErrors      = ignoreSnmpErrors;
        this.ddrSnmpGetConfig      = ddrSnmpGetConfig;

        this.cmds = new Vector<PollingRequest>();

        ArrayList<File> ddrSshFilePair = null;
        // The key pair lookup, and the event it publishes on failure, happen only when there is at
        // least one system to poll.
        if (0 < lst.size())
        {
            ddrSshFilePair = checkDdrSshKeyFilePair();
        }
        String ddrSshUserName = getDdrSshUserName();

        DdrSnmpInfo ddrsnmp = new DdrSnmpInfo(ddrSnmpGetConfig);

        // One timestamp is shared by every record built in this pass.
        Date date = new Date();
        for (Ddr d : lst)
        {
            DdrInfo info = new DdrInfo(d);
            info.setTimestamp(date.getTime());

            // testDdrHost can block for up to 30 seconds on each host that does not answer.
            DdrInactiveStateEnum ddState = testDdrHost(info.getPrimaryHostname());
            if (DdrInactiveStateEnum.OK == ddState)
            {
                // Must run before the SSH step so the non-OST user name is already on the record
                // when commands are built.
                setDdrUseNonostUser(info, ddrSshUserName);

                // SSH collection runs only when the key pair checks out; otherwise the failing
                // key-check state is passed on to SNMP collection in its place.
                DdrInactiveStateEnum ddrSshState = DdrSsh.checkSshKeyFileInfo(ddrSshFilePair);
                if (DdrInactiveStateEnum.OK == ddrSshState)
                {
                    DdrSshCommands exeCmd = new DdrSshCommands(info, ddrSshUserName, ddrSshFilePair);
                    ddrSshState = exeCmd.getDdrInfoEx (info, this.useCredsIfSshkeyfails);
                    // The session is closed at once, since the constructor does no certificate
                    // work that would need it.
                    exeCmd.disconnectDdrSshClient();
                }

                ddrsnmp.getDdrInfo (info, ddrSshState);

                // Reads the GSAN use-DDR flag once for each record here, whereas update reads it
                // once per pass.
                getUseDdrInfo(info);

                info.setBytesProtected (getBytesProtected(info.getId()));
            }
            else
            {
                info.setState(ddState);
            }

            // Keyed by d.getId(), so a duplicate id in lst replaces the earlier record.
            hmDdrInfo.put (d.getId(), info);
        }
    }

    @Override
    public String getName ()
    {
        return "DdrCache";
    }

    @Override
    public Document getDocument ()
    {
        // Reads the field under this object's lock so a caller sees a value published by another
        // thread holding the same lock.
        Document ddrDoc;
        synchronized(this)
        {
            ddrDoc = this.ddrDoc;
        }
        return ddrDoc;
    }

    /**
     * Returns a fresh empty Vector on every call, never the cmds list.
     */
    @Override
    public Vector<PollingRequest> getCommands()
    {
        return new Vector<PollingRequest>();
    }

    /**
     * Sums the retries of every queued command; for example, two commands with 1 and 2 retries
     * give 3.
     */
    @Override
    public int getRetries ()
    {
        int retries = 0;
        for (PollingRequest cmd : cmds)
        {
            retries += cmd.getRetries();
        }
        return retries;
    }

    /**
     * Re-polls every cached system; the updates argument is not read. Returns false when a host is
     * unreachable, any collection or certificate step fails, the use-DDR flag is off or the time
     * check trips. The SNMP-manager and DD Boost option states are set without changing the
     * result.
     */
    @Override
    public boolean update (Vector<PollingRequest> updates)
    {
        boolean isSuccess = true;
        // Work on a copy of the map and merge the results back at the end.
        Map<String, DdrInfo> tmphmDdrInfo = new HashMap<String, DdrInfo>(hmDdrInfo);

        alErrors = new ArrayList<String>();

        boolean bIsSnmpManagerRunning = false;
        boolean bUseDdr;

        // Read once per pass and applied to every reachable record further down.
        bUseDdr = getGsanUseDdr ();

        ArrayList<File>   ddrSshFilePair = null;
        // With an empty cache both the SNMP manager check and the key lookup are skipped.
        if (0 < tmphmDdrInfo.size())
        {
            bIsSnmpManagerRunning = isDdrSnmpManagerRunning();
            ddrSshFilePair        = checkDdrSshKeyFilePair();
        }
        String ddrSshUserName = getDdrSshUserName();

        DdrSnmpInfo ddrsnmp = new DdrSnmpInfo(ddrSnmpGetConfig);

        Set<String> s = tmphmDdrInfo.keySet();
        Date date = new Date();
        Iterator<String> it = s.iterator();
        while(it.hasNext())
        {
            DdrInfo info = tmphmDdrInfo.get(it.next());
            // Set before polling; updateSshCliData later copies the clone's timestamp over it when
            // SSH collection did not fail fatally.
            info.setTimestamp(date.getTime());

            DdrInactiveStateEnum ddState = testDdrHost (info.getPrimaryHostname());
            // An unreachable host gets its polled data reset and only the reachability state;
            // neither SSH nor SNMP is tried.
            if (DdrInactiveStateEnum.OK != ddState)
            {
                info.restPollingData();
                info.setState (ddState);
                alErrors.add (info.getPrimaryHostname() + ": " + ddState.getDisplayValue());
                isSuccess = false;
            }
            else
            {
                setDdrUseNonostUser(info, ddrSshUserName);

                // Collection writes into the clone so that a source that fails cannot overwrite
                // the last good values in info; the update helpers copy fields back selectively.
                DdrInfo infoClone = null;
                try
                {
                    infoClone = (DdrInfo) info.clone();
                }
                catch (CloneNotSupportedException e)
                {
                    MCException.logException (e);
                }
                try
                {
                    DdrInactiveStateEnum ddrSshState = DdrInactiveStateEnum.OK;

                    DdrSshCommands exeCmd = null;

                    // The key pair is checked again for each system; when it fails, exeCmd stays
                    // null and no certificate work is done for that system.
                    ddrSshState = DdrSsh.checkSshKeyFileInfo(ddrSshFilePair);
                    if (DdrInactiveStateEnum.OK == ddrSshState)
                    {
                        exeCmd = new DdrSshCommands (infoClone, ddrSshUserName, ddrSshFilePair);
                        ddrSshState = exeCmd.getDdrInfoEx (infoClone, this.useCredsIfSshkeyfails);
                    }
                    infoClone.setBytesProtected (getBytesProtected(info.getId()));

                    // SNMP collection receives the SSH state so it can take an SSH failure into
                    // account.
                    DdrInactiveStateEnum ddrSnmpState = ddrsnmp.getDdrInfo (infoClone, ddrSshState);
                    try
                    {
                        // Forecast stats are computed only when the MCS manager service is
                        // available; an error there is logged and changes neither the state nor
                        // the result.
                        if (null != getMcsmService())
                        {
                            infoClone.setStats(getMcsmService().calculateDDRAvgDailyChange(infoClone));
                            info.setStats (infoClone.getForecastStats());
                        }
                    }
                    catch (Exception e)
                    {
                        MCException.logException (e);
                    }
                    // Statuses are copied before the selective data copies, which rely on the SSH
                    // and SNMP states rather than on these statuses.
                    info.copyStatuses (infoClone);
                    info.setUseDdr (bUseDdr);

                    // SSH data is copied before SNMP data. updateSshCliData therefore decides by
                    // the DDOS version cached from the previous pass, while updateSnmpData can see
                    // a version that was just refreshed.
                    updateSshCliData (ddrSshState, info, infoClone);
                    updateSnmpData (ddrSnmpState, info, infoClone);

                    // Defaults to the SSH state, so when no SSH client was opened the SSH failure
                    // also stands for the certificate step.
                    DdrInactiveStateEnum ddrCertState = ddrSshState;

                    if (null != exeCmd)
                    {
                        // Certificates are handled over the same SSH session before it is closed;
                        // ConfigCerts requires that session to still be connected.
                        SshClient sshClient = exeCmd.getSshClient();
                        ddrCertState = checkAndConfigCerts(sshClient, info);
                        exeCmd.disconnectDdrSshClient();
                    }

                    // System info comes from the DataDomainService, with the clone serving as both
                    // descriptor and target.
                    DdrInactiveStateEnum ddrSysInfoState = getDdrSystemInfo (infoClone, infoClone);

                    updateSysInfoData (ddrSysInfoState, ddrSnmpState, info, infoClone);

                    // The record is OK only when all four sources are OK. If only SNMP failed and
                    // ignoreSnmpErrors is true, the else branch still runs: no message is added
                    // and the state stays OK, but isSuccess becomes false.
                    if (ddrSysInfoState == DdrInactiveStateEnum.OK &&
                        ddrSshState == DdrInactiveStateEnum.OK &&
                        ddrSnmpState == DdrInactiveStateEnum.OK &&
                        ddrCertState == DdrInactiveStateEnum.OK)
                    {
                        infoClone.setState (DdrInactiveStateEnum.OK);
                        info.setState (infoClone.getState());
                    }
                    else
                    {
                        // Later checks overwrite ddrStateTmp, so the certificate state wins over
                        // system info, which wins over SNMP, which wins over SSH. For example, if
                        // SSH and certificates both fail, both messages are added and the state
                        // becomes the certificate state.
                        DdrInactiveStateEnum ddrStateTmp = DdrInactiveStateEnum.OK;
                        if (ddrSshState != DdrInactiveStateEnum.OK)
                        {
                            alErrors.add (infoClone.getPrimaryHostname() + ": " + ddrSshState.getDisplayValue());
                            ddrStateTmp = ddrSshState;
                        }
                        if (!ignoreSnmpErrors)
                        {
                            if (ddrSnmpState != DdrInactiveStateEnum.OK)
                            {
                                alErrors.add (infoClone.getPrimaryHostname() + ": " + ddrSnmpState.getDisplayValue());
                                ddrStateTmp = ddrSnmpState;
                            }
                        }
                        if (ddrSysInfoState != DdrInactiveStateEnum.OK)
                        {
                            alErrors.add (infoClone.getPrimaryHostname() + ": " + ddrSysInfoState.getDisplayValue());
                            ddrStateTmp = ddrSysInfoState;
                        }
                        if (ddrCertState != DdrInactiveStateEnum.OK)
                        {
                            alErrors.add (info.getPrimaryHostname() + ": " + ddrCertState.getDisplayValue());
                            ddrStateTmp = ddrCertState;
                        }
                        infoClone.setState (ddrStateTmp);
                        info.setState (infoClone.getState());
                        isSuccess = false;
                    }

                    // Check getUseDdr after the state is processed
                    if (!info.getUseDdr() && info.getState() == DdrInactiveStateEnum.OK)
                    {
                        // Replaces only an OK state, so any earlier failure keeps priority over
                        // the sync-off state.
                        info.setState (DdrInactiveStateEnum.MAINTENANCE_OPERATIONS_SYNC_OFF);
                        alErrors.add (infoClone.getPrimaryHostname() + ": " + DdrInactiveStateEnum.MAINTENANCE_OPERATIONS_SYNC_OFF.getDisplayValue());
                        isSuccess = false;
                    }

                    // The time-ahead check applies only to systems on which certificate
                    // configuration is allowed and only while the state is still OK.
                    if (DdrInactiveStateEnum.OK == info.getState() && canDoDdrCertConfig(info) && info.isAvTimeAheadOfDdr())
                    {
                        info.setState (DdrInactiveStateEnum.TIME_AHEAD_OF_DDR);
                        alErrors.add (info.getPrimaryHostname() + ": " + DdrInactiveStateEnum.TIME_AHEAD_OF_DDR.getDisplayValue());
                        isSuccess = false;
                    }

                    // Each of the last two checks needs a state that is still OK, so at most one
                    // applies; neither adds an error or clears isSuccess.
                    if (DdrInactiveStateEnum.OK == info.getState() && !bIsSnmpManagerRunning)
                    {
                        info.setState (DdrInactiveStateEnum.SNMP_MANAGER_NOT_RUNNING);
                    }

                    if (DdrInactiveStateEnum.OK == info.getState() && DdrBoostOptionEnum.NOTAVAILABLE == info.getBoostOptionStatus())
                    {
                        info.setState(DdrInactiveStateEnum.DDBOOST_OPTION_NOT_AVAILABLE);
                    }
                }
                catch (Exception e)
                {
                    // Any exception during collection marks the record UNKNOWN and records the
                    // exception message.
                    MCException.logException (e);
                    info.setState(DdrInactiveStateEnum.UNKNOWN);
                    alErrors.add (infoClone.getPrimaryHostname() + ": " + e.getMessage());
                    isSuccess = false;
                }
            }
        }

        // The merge runs under the map's own lock so it cannot interleave with put or remove calls
        // on the wrapper. Only ids that are both still live and polled in this pass are replaced.
        synchronized(hmDdrInfo)
        {
            if(!tmphmDdrInfo.isEmpty())
            {
                s = hmDdrInfo.keySet();
                Iterator<String> itupdate = s.iterator();
                while(itupdate.hasNext())
                {
                    String ddrId = itupdate.next();
                    DdrInfo ddrInfo = tmphmDdrInfo.get(ddrId);

                    if(null != ddrInfo)
                    {
                        hmDdrInfo.put(ddrId, ddrInfo);
                    }
                }
            }
        }
        return isSuccess;
    }

    /**  Called when a request fails. */
    @Override
    public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception
    {
        // Publishes one DPN_FLUSH_FAILURE event that carries the errors from the last update and
        // always returns false. If publishing throws, the error list is logged as a warning
        // instead.
        try
        {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);

            // Attributes are numbered from 1; two errors become error_1 and error_2.
            int cnt = 1;
            for(String s : alErrors)
            {
                eventData.setAttribute("error_" + cnt++, s);
            }

            Event event = new Event(this, EventCodeConstants.DPN_FLUSH_FAILURE, evtSrc, eventData);
            getMessageEventService().publish(event);
        }
        catch (Exception e)
        {
            MCException.logException (e);
            this.logger.warning("failure to send Event: " + alErrors);
        }

        return false;
    }

    @Override
    public void flush()
    {
        ddrDoc = null;
    }

    @Override
    public void preProcess()
    {
    }

    @Override
    public void postProcess(boolean success)
    {
    }

    /**
     * Queues a polling request whose command text holds the primary hostname, which is what remove
     * matches on. It then stores a fresh record and re-polls every system, all while holding
     * cmdsMutex, so a concurrent add or remove waits for the whole poll to finish.
     */
    public void add (DdrDescriptor ddrD)
    {
        synchronized(cmdsMutex)
        {
            String theCmd =  "TODO " + ddrD.getPrimaryHostname();
            cmds.add(new PollingRequest(theCmd, DdrCache.schemaFile, true));
            hmDdrInfo.put(ddrD.getId(), new DdrInfo(ddrD));
            update ((Vector<PollingRequest>)null);
        }
    }

    public void remove (DdrDescriptor ddrd)
    {
        synchronized(cmdsMutex)
        {
            // The first command whose text contains the hostname is removed; the break right after
            // the removal stops the for-each iterator from stepping over the changed Vector, which
            // would throw ConcurrentModificationException.
            for (PollingRequest pr : cmds)
            {
                String curCmd = pr.getCommand();
                if (curCmd.contains(ddrd.getPrimaryHostname()))
                {
                    cmds.remove(pr);
                    break;
                }
            }
            // The record is removed by id whether or not a matching command was found.
            hmDdrInfo.remove (ddrd.getId());
        }
    }

    /**
     * A null descriptor is ignored. Otherwise the cached record is replaced by a new DdrInfo built
     * from the descriptor and every system is re-polled; unlike add, this does not take cmdsMutex.
     */
    public void update (DdrDescriptor ddrD)
    {
        if (ddrD != null)
        {
            String ddrId = ddrD.getId();
            DdrInfo info = hmDdrInfo.get(ddrId);
            info.update(ddrD);
            hmDdrInfo.put (ddrId, new DdrInfo(ddrD));
            update ((Vector<PollingRequest>)null);
        }
    }

    public Collection<DdrInfo> getDdrInfo ()
    {
        // A snapshot list, so later map changes do not affect it, although the DdrInfo objects in
        // it are shared with the cache.
        return new ArrayList<DdrInfo>( hmDdrInfo.values() );
    }

    public String exists (String ddrId)
    {
        // Returns the primary hostname of the cached system with this id, or null when the id is
        // not cached.
        String foundHost = null;
        DdrInfo ddrInfo = hmDdrInfo.get(ddrId);
        if (ddrInfo != null)
        {
            foundHost = ddrInfo.getPrimaryHostname();
        }
        return foundHost;
    }

    /**
     * Looks the service up by name in the container singleton; a ServiceException leaves the field
     * null, so the next call retries the lookup.
     */
    private MCSManagerServiceAPI getMcsmService()
    {
        if (null == this.mcsmService)
        {
            try
            {
                mcsmService = (MCSManagerServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mcsm.MCSManagerService");
            }
            catch (ServiceException se)
            {
                mcsmService = null;
            }
        }
        return mcsmService;
    }

    private MessageEventServiceAPI getMessageEventService()
    {
        if(null == this.msgEventService)
        {
            try
            {
                this.msgEventService = (MessageEventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
            }
            catch (ServiceException se)
            {
                this.msgEventService = null;
            }
        }
        return this.msgEventService;
    }

    private DPNProxyServiceAPI getDPNService()
    {
        if (null == this.dpnService)
        {
            try
            {
                this.dpnService = (DPNProxyServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
            }
            catch (ServiceException se)
            {
                this.dpnService = null;
            }
        }
        return this.dpnService;
    }

    private DataDomainServiceAPI getDDService()
    {
        if (null == this.ddService)
        {
            try
            {
                this.ddService = (DataDomainServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.datadomain.DataDomainService");
            }
            catch (ServiceException se)
            {
                this.ddService = null;
            }
        }
        return this.ddService;
    }

    private MonitorServiceAPI getMonitorService()
    {
        if (null == this.monService)
        {
            try
            {
                this.monService = (MonitorServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.mon.MonitorService");
            }
            catch (ServiceException se)
            {
                this.monService = null;
            }
        }
        return this.monService;
    }

    private SessionTicketServiceAPI getStService()
    {
        if (null == this.stService)
        {
            try
            {
                this.stService = (SessionTicketServiceAPI)ServiceContainerImpl.getInstance().getService ("com.fendalio.mc.st.SessionTicketService");
            }
            catch (ServiceException se)
            {
                this.stService = null;
            }
        }
        return this.stService;
    }

    /**
     * Returns true only when the monitor service reports state 2 for the "Data Domain SNMP
     * Manager" service at the administrator location. A missing service or location, any other
     * state, or any exception gives false.
     */
    private boolean isDdrSnmpManagerRunning ()
    {
        if (null != this.getMonitorService())
        {
            try
            {
                // Uses the field directly, which getMonitorService has just filled.
                ExternalServiceLocationInfo extSerLocInfo = monService.getAdministratorLocationInfo();

                if (null == extSerLocInfo)
                {
                    return false;
                }
                String locationName = extSerLocInfo.getName();
                String serviceName = "Data Domain SNMP Manager";
                monService.update(locationName, serviceName);
                ExternalServiceInfo extSerInfo = monService.getInfo(locationName, serviceName);

                if (2 != extSerInfo.getState())
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                MCException.logException(e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when the DD service is missing or the call throws.
     */
    private Collection<File> getDdrSshKeyFilePair ()
    {
        if (null != this.getDDService())
        {
            try
            {
                return this.ddService.getDdrSshKeyFilePair ();
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the DD service is missing or the call throws; setDdrUseNonostUser then
     * leaves the record unchanged.
     */
    private String getDdrSshUserName ()
    {
        if (null != this.getDDService())
        {
            try
            {
                return this.ddService.getDdrSshUserName ();
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Expects index 0 to hold the private key file and index 1 the public key file. The first
     * problem found is reported as a DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE event, and the list is
     * returned either way, possibly null, for DdrSsh.checkSshKeyFileInfo to judge.
     */
    private ArrayList<File> checkDdrSshKeyFilePair ()
    {
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
        Event ev = null;
        ArrayList<File> ddrSshFilePair = (ArrayList<File>) getDdrSshKeyFilePair();

        if (null == ddrSshFilePair)
        {
            eventData.setAttribute("error", "Unable to retrieve the Data Domain system ssh private/publci key file pair.");
            ev = new Event(this, EventCodeConstants.DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE, evtSrc, eventData);
        }
        else if (null == ddrSshFilePair.get(0))
        {
            eventData.setAttribute("error", "Unable to retrieve the Data Domain system ssh private key file.");
            ev = new Event(this, EventCodeConstants.DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE, evtSrc, eventData);
        }
        else if (null == ddrSshFilePair.get(1))
        {
            eventData.setAttribute("error", "Unable to retrieve the Data Domain system ssh public key file.");
            ev = new Event(this, EventCodeConstants.DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE, evtSrc, eventData);
        }
        try
        {
            if (null != this.eventService && null != ev)
            {
                this.eventService.publish(ev);
            }
        }
        catch (Exception e)
        {
            MCException.logException (e);
        }
        return ddrSshFilePair;
    }

    /**
     * Does nothing when system info could not be fetched; otherwise it copies the max streams
     * limit. Space figures and system identity are copied here only when SNMP failed fatally or
     * failed on filesystem data, which are the cases where updateSnmpData skipped the space copy.
     */
    private void updateSysInfoData (DdrInactiveStateEnum ddrSysInfoState,
                                      DdrInactiveStateEnum ddrSnmpState,
                                      DdrInfo info,
                                      DdrInfo infoClone)
    {
        if (DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_INFO == ddrSysInfoState)
        {
            return;
        }
        info.setMaxStreamsLimit (infoClone.getMaxStreamsLimit());
        if (ddrSnmpState.isFatalSnmpErrorState() || DdrInactiveStateEnum.UNABLE_TO_GET_FILESYS_STAT_DATA == ddrSnmpState)
        {
            info.setSpaceSize (infoClone.getSpaceSize());
            info.setSpaceUsed (infoClone.getSpaceUsed());
            info.setSpaceAvailable (infoClone.getSpaceAvailable());
            info.setPercentUsed (infoClone.getPercentUsed());
        }
        if (ddrSnmpState.isFatalSnmpErrorState() || DdrInactiveStateEnum.UNABLE_TO_GET_FILESYS_STAT_DATA == ddrSnmpState)
        {
            this.updateSystemInfoData (info, infoClone);
        }
    }

    /**
     * After a fatal SSH error nothing is copied. Licence, Boost user and option fields come from
     * SSH only for DDOS below 5.3; for 5.3 or higher, updateSnmpData copies them from SNMP.
     */
    private void updateSshCliData (DdrInactiveStateEnum ddrSshState,
                                  DdrInfo info,
                                  DdrInfo infoClone)
    {
        if (ddrSshState.isFatalSshCliErrorState())
        {
            return;
        }

        info.setBytesProtected (infoClone.getBytesProtected());
        info.setTimestamp(infoClone.getTimestamp());
        info.setEncryptionStrength (infoClone.getEncryptionStrength());
        info.setAuthenticationMode (infoClone.getAuthenticationMode());

        String ddosVersion = info.getDdosVersion();
        boolean ddos5_3 = DdosVersion.isDdosVersion5_3OrHigher(ddosVersion);
        if (!ddos5_3)
        {
            info.setOstLicensed(infoClone.isOstLicensed());
            info.setOstUserEnabled(infoClone.getOstUserEnabled());
            info.setBoostOptionStatus(infoClone.getBoostOptionStatus());
            if (info.isUseNonOstUser())
            {
                info.setNonOstUserState (infoClone.getNonOstUserState());
            }
        }
    }

    /**
     * Each non-fatal failure state names one group of data whose collection failed, and every
     * other group is still copied. For example, UNABLE_TO_GET_NETWORK_STAT_DATA skips only the
     * ethernet fields. Since the state is a single value, at most one group is held back per pass.
     */
    private void updateSnmpData (DdrInactiveStateEnum ddrSnmpState,
                                  DdrInfo info,
                                  DdrInfo infoClone)
    {
        if (ddrSnmpState.isFatalSnmpErrorState())
        {
            return;
        }

        // A system-stat failure also holds back the ethernet fields, because they are nested under
        // this check.
        if (DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_STAT_DATA != ddrSnmpState)
        {
            if (DdrInactiveStateEnum.UNABLE_TO_GET_NETWORK_STAT_DATA != ddrSnmpState)
            {
                info.setLastEthernetTime(infoClone.getLastEthernetTime());
                info.setLastEthernetInfo(infoClone.getLastEthernetInfo());
            }
            info.setSystemDetailedStats (ddrSnmpState, infoClone.getSystemDetailedStats());
        }
        if (DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_DATA != ddrSnmpState)
        {
            if (DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_STATUS_DATA != ddrSnmpState)
            {
                info.setOstEnabled(infoClone.getOstEnabled());
            }
            if (DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_USER_DATA != ddrSnmpState)
            {
                info.setOstUserChanged(infoClone.isOstUserChanged());
            }
        }
        if (DdrInactiveStateEnum.UNABLE_TO_GET_DDBOOST_USERS_LIST_DATA != ddrSnmpState)
        {
            info.setDdboostUserNotInList(infoClone.isDdboostUserNotInList());
        }

        if (DdrInactiveStateEnum.UNABLE_TO_GET_FILESYS_STAT_DATA != ddrSnmpState)
        {
            info.setSpaceSize (infoClone.getSpaceSize());
            info.setSpaceUsed (infoClone.getSpaceUsed());
            info.setSpaceAvailable (infoClone.getSpaceAvailable());
            info.setPercentUsed (infoClone.getPercentUsed());
        }
        if (DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_PROPERTIES_DATA != ddrSnmpState)
        {
            info.setDdrCurTime(infoClone.getDdrCurTime());
            // Refreshes the DDOS version in info here, so the 5.3 check below uses the current
            // version whenever the system properties were read.
            this.updateSystemInfoData (info, infoClone);
        }

        String ddosVersion = info.getDdosVersion();
        boolean ddos5_3 = DdosVersion.isDdosVersion5_3OrHigher(ddosVersion);
        if (ddos5_3)
        {
            if (DdrInactiveStateEnum.UNABLE_TO_GET_SNMP_SYSTEM_LICENSE_DATA != ddrSnmpState)
            {
                info.setOstLicensed(infoClone.isOstLicensed());
            }
            if (DdrInactiveStateEnum.UNABLE_TO_GET_SNMP_SYSTEM_USER_DATA != ddrSnmpState)
            {
                info.setOstUserEnabled(infoClone.getOstUserEnabled());
            }
            if (DdrInactiveStateEnum.UNABLE_TO_GET_SNMP_DDBOOST_OPTIONS_DATA != ddrSnmpState)
            {
                info.setBoostOptionStatus(infoClone.getBoostOptionStatus());
            }
            if (info.isUseNonOstUser())
            {
                info.setNonOstUserState (infoClone.getNonOstUserState());
            }
        }
    }

    /**
     * The flag is only ever set here, never cleared, so a record keeps the non-OST user once a
     * name has been seen.
     */
    private void setDdrUseNonostUser (DdrInfo info, String ddrSshUserName)
    {
        if (null != ddrSshUserName && 0 < ddrSshUserName.length())
        {
            info.setUseNonOstUser (true);
            info.setNonOstUserName (ddrSshUserName);
        }
    }

    /**
     * The value comes from the data tap accessor, looked up again on each call.
     */
    private double getBytesProtected (String ddrId)
    {
        MCDataTap dataTap = MCDataTapFactory.getDataSourceAccessor();
        return dataTap.getBytesProtected(ddrId);
    }

    /**
     * Copies each non-empty identity value into info. If any of the three is empty, the method
     * returns without persisting, although the non-empty ones have already been copied.
     */
    private void updateSystemInfoData (DdrInfo info,
                                        DdrInfo infoClone)
    {
        // Get the previous and current system values
        String ddosVersionPrev = info.getDdosVersion();
        String serialNumberPrev = info.getSerialNumber();
        String modelNumberPrev = info.getModelNumber();
        boolean writeToPs = true;

        String ddosVersionCur =  infoClone.getDdosVersion();
        if (null != ddosVersionCur && 0 < ddosVersionCur.length())
        {
            info.setDdosVersion(ddosVersionCur);
        }
        else
        {
            writeToPs = false;
        }

        String serialNumberCur =  infoClone.getSerialNumber();
        if (null != serialNumberCur && 0 < serialNumberCur.length())
        {
            info.setSerialNumber(serialNumberCur);
        }
        else
        {
            writeToPs = false;
        }

        String modelNumberCur =  infoClone.getModelNumber();
        if (null != modelNumberCur && 0 < modelNumberCur.length())
        {
            info.setModelNumber(modelNumberCur);
        }
        else
        {
            writeToPs = false;
        }

        if (!writeToPs)
        {
            return;
        }
        try
        {
            // Persists only when all three values are present and at least one differs from, or
            // replaces a null in, the previous values. For example, a changed version with the
            // same serial and model number triggers updateDdr; note that the clone is written, not
            // info.
            if ((null == ddosVersionPrev || !ddosVersionPrev.equals (ddosVersionCur)) ||
                (null == serialNumberPrev || !serialNumberPrev.equals (serialNumberCur)) ||
                (null == modelNumberPrev || !modelNumberPrev.equals (modelNumberCur)))
            {
                if (null != this.getDPNService())
                {
                    this.dpnService.updateDdr(infoClone);
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException (e);
        }
    }

    /**
     * Resolves the name with MCInputValidator; an unresolved name gives UNKNOWN_HOST. An
     * IOException or no answer within the timeout gives UNREACHABLE_HOST, so three silent hosts
     * can add about 90 seconds to a pass.
     */
    private DdrInactiveStateEnum testDdrHost (String host)
    {
        int testTimeout = 30000; // 30 seconds
        try
        {
            InetAddress inetAddr = MCInputValidator.getInetAddress(host);

            if (null == inetAddr)
            {
                return DdrInactiveStateEnum.UNKNOWN_HOST;
            }

            if (!inetAddr.isReachable(testTimeout))
            {
                return DdrInactiveStateEnum.UNREACHABLE_HOST;
            }
        }
        catch (IOException e)
        {
            return DdrInactiveStateEnum.UNREACHABLE_HOST;
        }
        return DdrInactiveStateEnum.OK;
    }

    private void getUseDdrInfo (DdrInfo ddrInfo)
    {
        boolean bUseDdr = getGsanUseDdr ();
        ddrInfo.setUseDdr (bUseDdr);
    }

    /**
     * Reads the useddr flag from the GSAN config through the DPN proxy service. A missing DpnInfo,
     * a missing config or any exception gives false, which update turns into
     * MAINTENANCE_OPERATIONS_SYNC_OFF for systems that are otherwise OK.
     */
    private boolean getGsanUseDdr ()
    {
        try
        {
            DpnInfo dpnInfo = McsServiceUtil.getInstance().getDPNProxyService().getDpnInfo();
            if (null == dpnInfo || null == dpnInfo.getGsanConfig())
            {
                return false;
            }
            return dpnInfo.getGsanConfig().getUseddr();
        }
        catch (Exception e)
        {
            MCException.logException (e);
            return false;
        }
    }

    /**
     * OK only when the DD service returns a non-null result; a missing service, a null result or
     * an exception all give UNABLE_TO_GET_SYSTEM_INFO.
     */
    private DdrInactiveStateEnum getDdrSystemInfo(DdrDescriptor desc, DdrInfo ddrInfo)
    {
        DdrInactiveStateEnum ddrSysInfoState = DdrInactiveStateEnum.UNABLE_TO_GET_SYSTEM_INFO;
        if (null != this.getDDService())
        {
            try
            {
                if (null != ddService.getDdrSystemInfo(desc, ddrInfo))
                {
                    ddrSysInfoState = DdrInactiveStateEnum.OK;
                }
            }
            catch (Exception e)
            {
                return ddrSysInfoState;
            }
        }
        return ddrSysInfoState;
    }

    /**
     * Returns the value of the first record flagged defaultForGsan in the map's iteration order,
     * or 0 when no record is flagged; if several are flagged, which one wins depends on HashMap
     * order.
     */
    public int getMaxStreamsForCPBackup ()
    {
        int maxStreamsForCPBackup = 0;
        for (Map.Entry<String, DdrInfo> ddrInfoEntry : hmDdrInfo.entrySet())
        {
            DdrInfo desc = ddrInfoEntry.getValue();
            if (desc.defaultForGsan)
            {
                maxStreamsForCPBackup = desc.getMaxStreamsForCPBackup();
                break;
            }
        }

        return maxStreamsForCPBackup;
    }

    /**
     * Each missing service (DPN, DD, ST) gives its own UNABLE state before any certificate work
     * starts. When the DD service disallows configuration the result is OK. Otherwise ConfigCerts
     * runs unless the ST feature is manual, and validity is checked only when that step ended OK.
     */
    private DdrInactiveStateEnum checkAndConfigCerts (SshClient sshClient, DdrInfo ddrInfo)
    {
        String errorMsg = "";
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        errorMsg = "Checking DD certificate configuration, DD: ";
        errorMsg = errorMsg + ddrInfo.getPrimaryHostname();
        errorMsg = errorMsg + "...";
        logger.fine(errorMsg);

        if (null == getDPNService())
        {
            errorMsg = "Unable to get DPN service.";
            logger.warning(errorMsg);
            return DdrInactiveStateEnum.UNABLE_TO_GET_DPN_SERVICE;
        }

        if (null == getDDService())
        {
            errorMsg = "Unable to get DD service.";
            logger.warning(errorMsg);
            return DdrInactiveStateEnum.UNABLE_TO_GET_DD_SERVICE;
        }

        if (null == getStService())
        {
            errorMsg = "Unable to get ST service.";
            logger.warning(errorMsg);
            return DdrInactiveStateEnum.UNABLE_TO_GET_ST_SERVICE;
        }

        boolean canDoConfig = canDoDdrCertConfig(ddrInfo);
        if (!canDoConfig)
        {
            errorMsg = "Skip checking and configuring DD certificates.";
            logger.fine(errorMsg);
            return DdrInactiveStateEnum.OK;
        }

        // The per-system event source carries the system name and id on every certificate event.
        EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
        evSrc.setDdrName(ddrInfo.getPrimaryHostname());
        evSrc.setDdrId(ddrInfo.getId());

        String avCaCert = getThisFendalioCaCertificate();
        // Both copies start as this Fendalio's CA, so without automatic configuration checkDdrCerts
        // validates just that one certificate.
        String firstImportedCaCert = avCaCert;
        String importedCaCert = avCaCert;

        // isStFeatureManual reads the stService field directly, which is filled by the
        // getStService check above.
        boolean isStFeatureManual = isStFeatureManual();

        if (!isStFeatureManual)
        {
            state = ConfigCerts(sshClient, ddrInfo, avCaCert, firstImportedCaCert, importedCaCert, evSrc);
            if (DdrInactiveStateEnum.OK == state)
            {
                // The values come from the fields that ConfigCerts wrote just before returning.
                firstImportedCaCert = this.configFirstImportedCaCert;
                importedCaCert = this.configImportedCaCert;
            }
        }
        else
        {
            errorMsg = "Security feature manually configure is ON, skip configuring DD certificates automatically.";
            logger.fine(errorMsg);
        }

        if (DdrInactiveStateEnum.OK == state)
        {
            state = checkDdrCerts(ddrInfo, firstImportedCaCert, importedCaCert, evSrc);
        }
        return state;
    }

    /**
     * String parameters are passed by value, so the final values of firstImportedCaCert and
     * importedCaCert are stored in fields that checkAndConfigCerts reads back for the validity check.
     */
    private DdrInactiveStateEnum ConfigCerts(SshClient sshClient,
                                                DdrInfo ddrInfo,
                                                String avCaCert,
                                                String firstImportedCaCert,
                                                String importedCaCert,
                                                EventSource evSrc)
    {
        String errorMsg = "";
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
                    
        errorMsg = "Configuring DD certificates automatically if necessary, DD: ";
        errorMsg = errorMsg + ddrInfo.getPrimaryHostname();
        errorMsg = errorMsg + "...";
        logger.fine(errorMsg);

        // Requires a connected client; every certificate command below runs over this session.
        if (null == sshClient || !sshClient.isConnected())
        {
            errorMsg = "Null 'SSH Client' or 'SSH Client' is disconnected.";
            logger.warning(errorMsg);
            return DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY;
        }

        DdrSshCertificateCmd certCmd = new DdrSshCertificateCmd (sshClient);

        String fendalioServerFqdn = getFendalioServerFqdn();
        String ddrAvCert = ddrInfo.getAvCert();
        // ddrAvCert is the stored CA copy. Null becomes "" so the equals checks below cannot
        // throw, and updateDdrPersistentStoreEx then treats any non-empty new value as a change.
        if (null == ddrAvCert)
        {
            ddrAvCert = "";
        }

        boolean hostCertExists = certCmd.importedHostCertForDdboostExists();
        if (hostCertExists)
        {
            // The CA that the system exports for DD Boost is taken as the CA of the first server
            // that added this system.
            DdrSshCmdResult ddrSshCmdResult = getFirstFendalioCaCertificate(certCmd);
            if (ddrSshCmdResult.isSucceed())
            {
                firstImportedCaCert = ddrSshCmdResult.getOutput();
                firstImportedCaCert = firstImportedCaCert.trim();

                boolean isFirstAv = isTheFirstFendalioToAddDdr(ddrInfo, certCmd);
                if (isFirstAv)
                {
                    errorMsg = "Fendalio server is the first one to add DD.";
                    logger.fine(errorMsg);

                    // As the first Fendalio, the DDR's exported CA should be our own; if it is, only
                    // the stored copy may need refreshing, otherwise the host and CA certificates
                    // are reimported.
                    if (firstImportedCaCert.equals(avCaCert))
                    {
                        if (!avCaCert.equals(ddrAvCert))
                        {
                            errorMsg = "The ca certificate in persistent storage is different from Fendalio ca.";
                            logger.fine(errorMsg);

                            ddrInfo.setAvCert(firstImportedCaCert);
                            state = updateDdrPersistentStoreEx(ddrAvCert, ddrInfo, evSrc);
                        }
                    }
                    else
                    {
                        errorMsg = "The imported ca certificate is different from Fendalio ca.";
                        logger.fine(errorMsg);

                        state = firsttimeToAddEx(ddrInfo, certCmd, fendalioServerFqdn, evSrc);
                        // After a reimport, validity is checked against this server's CA rather
                        // than the CA exported earlier.
                        firstImportedCaCert = avCaCert;
                    }
                }
                else
                {
                    errorMsg = "Fendalio server is NOT the first one to add DD.";
                    logger.fine(errorMsg);

                    // A server that is not the first looks up the CA imported under its own FQDN
                    // subject; if that CA differs from its own, the CA is deleted and imported
                    // again.
                    importedCaCert = getImportedCaBySubject(certCmd, fendalioServerFqdn);
                    if (null != importedCaCert && 0 < importedCaCert.length())
                    {
                        if (!importedCaCert.equals(avCaCert))
                        {
                            errorMsg = "The imported ca certificate is different from Fendalio ca.";
                            logger.fine(errorMsg);

                            state = importCertCaAppForDdboostEx(ddrInfo, avCaCert, fendalioServerFqdn, certCmd, evSrc);
                            importedCaCert = avCaCert;
                        }
                        // In this branch the stored copy is always kept equal to the first
                        // server's CA.
                        if (!firstImportedCaCert.equals(ddrAvCert))
                        {
                            ddrInfo.setAvCert(firstImportedCaCert);
                            state = updateDdrPersistentStoreEx(ddrAvCert, ddrInfo, evSrc);
                        }                        
                    }
                    else
                    {
                        errorMsg = "Unable to get DD imported ca certificate.";
                        logger.fine(errorMsg);

                        // With no CA found under this subject, the first CA is stored and this
                        // server's CA is imported; a store failure takes precedence over the
                        // import result.
                        ddrInfo.setAvCert(firstImportedCaCert);
                        DdrInactiveStateEnum state1 = updateDdrPersistentStoreEx(ddrAvCert, ddrInfo, evSrc);
                        DdrInactiveStateEnum state2 = importCertCaAppForDdboostEx(ddrInfo, avCaCert, fendalioServerFqdn, certCmd, evSrc);
                        importedCaCert = avCaCert;
                        if (state1 != DdrInactiveStateEnum.OK)
                        {
                            state = state1;
                        }
                        else
                        {
                            state = state2;
                        }
                    }
                }
            }
            else
            {
                boolean pendingUpdate = false;

                errorMsg = "Unable to get DD imported ca certificate for host application.";
                String output = ddrSshCmdResult.getOutput();
                if (null != output && 0 != output.length())
                {
                    errorMsg = errorMsg + " Message from DD:";
                    errorMsg = errorMsg + output;

                    // Only this exact message, combined with a stored certificate that is not yet
                    // valid, leads to HOST_CERTIFICATE_NOT_YET_VALID without a reimport; any other
                    // export failure triggers a full reimport.
                    if (output.contains("There is no matching imported CA certificate found for existing host certificate"))
                    {
                        // If certificate is not valid yet, skip this.
                        if (!ddrInfo.isAvCertValidYet())
                        {
                            pendingUpdate = true;
                        }
                    }
                }
                logger.fine(errorMsg);

                if (!pendingUpdate)
                {
                    // import correct host certificate and ca certificates.
                    DdrInactiveStateEnum state1 = firsttimeToAddEx(ddrInfo, certCmd, fendalioServerFqdn, evSrc);
                    // Persists only when the record's certificate no longer equals ddrAvCert; an
                    // import failure takes precedence over the store result.
                    DdrInactiveStateEnum state2 = updateDdrPersistentStoreEx(ddrAvCert, ddrInfo, evSrc);
                    if (state1 != DdrInactiveStateEnum.OK)
                    {
                        state = state1;
                    }
                    else
                    {
                        state = state2;
                    }
                }
                else
                {
                    state = DdrInactiveStateEnum.HOST_CERTIFICATE_NOT_YET_VALID;
                }
            }
        }
        else
        {
            errorMsg = "DD imported host certificate does not exist.";
            logger.fine(errorMsg);

            // import correct host certificate and ca certificates.
            DdrInactiveStateEnum state1 = firsttimeToAddEx(ddrInfo, certCmd, fendalioServerFqdn, evSrc);
            DdrInactiveStateEnum state2 = updateDdrPersistentStoreEx(ddrAvCert, ddrInfo, evSrc);
            if (state1 != DdrInactiveStateEnum.OK)
            {
                state = state1;
            }
            else
            {
                state = state2;
            }
        }
        // Written on every path that passes the connection check, so checkAndConfigCerts reads the
        // values of this call.
        this.configFirstImportedCaCert = firstImportedCaCert;
        this.configImportedCaCert = importedCaCert;
        return state;
    }

    private void publishEvent(Event ev)
    {
        try
        {
            // Publishing is skipped for a null service or a null event, and exceptions are logged
            // and swallowed.
            if (null != this.eventService && null != ev)
            {
                this.eventService.publish(ev);
            }
        }
        catch (Exception e)
        {
            MCException.logException (e);
        }
    }

    private DdrInactiveStateEnum checkDdrCerts(DdrInfo ddrInfo, String firstImportedCaCert, String importedCaCert, EventSource evSrc)
    {
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        // Equal certificates are checked once. Otherwise both are checked, so each failing
        // certificate publishes its own event, and the first certificate's failure wins; for
        // example, an expired first and a valid second give CERTIFICATE_EXPIRED.
        if (firstImportedCaCert.equals (importedCaCert))
        {
            state = checkDdrCert(ddrInfo, firstImportedCaCert, evSrc);
        }
        else
        {
            // check both certificates
            DdrInactiveStateEnum state1 = checkDdrCert(ddrInfo, firstImportedCaCert, evSrc);
            DdrInactiveStateEnum state2 = checkDdrCert(ddrInfo, importedCaCert, evSrc);
            if (state1 != DdrInactiveStateEnum.OK)
            {
                state = state1;
            }
            else
            {
                state = state2;
            }
        }
        return state;
    }

    private DdrInactiveStateEnum checkDdrCert(DdrInfo ddrInfo, String Cert, EventSource evSrc)
    {
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
        eventData.setAttribute("DD", ddrInfo.getPrimaryHostname());
        Event ev = null;

        GenKeyCertRsa genRsa = new GenKeyCertRsa();
        // The PEM string may be empty when the root CA could not be read, which is what
        // getThisFendalioCaCertificate returns on failure.
        X509Certificate cert = genRsa.getCertificateFromPem_X509(Cert);

        try
        {
            // checkValidity compares the certificate's validity period with the current time.
            cert.checkValidity();
        }
        catch (CertificateExpiredException e)
        {
            state = DdrInactiveStateEnum.CERTIFICATE_EXPIRED;
            ev = new Event(this, EventCodeConstants.DDR_IMPORT_CA_EXPIRED, evSrc, eventData);
        }
        catch (CertificateNotYetValidException e)
        {
            state = DdrInactiveStateEnum.CERTIFICATE_NOT_YET_VALID;
            ev = new Event(this, EventCodeConstants.DDR_IMPORT_CA_NOT_YET_VALID, evSrc, eventData);
        }

        // An event is built only for an expired or not-yet-valid certificate, and its CN attribute
        // is added just before publishing.
        if (null != ev)
        {
            String cn = extractCnFromCert (Cert);
            eventData.setAttribute ("Certificate subject on DD", cn);
            publishEvent(ev);
        }
        return state;
    }

    private String extractCnFromCert (String CertPem)
    {
        // Returns "" when the ST service is missing, extraction fails, the subject is null or it
        // holds no CN.
        String subject = "";
        if (null != getStService())
        {
            try
            {
                subject = this.stService.extractSubjectFromCert (CertPem);
            }
            catch (Exception e)
            {
                MCException.logException (e);
            }
        }

        if (null == subject)
        {
            return "";
        }
        else
        {
            String cn = Commons.extractCNFromCertSubject (subject);
            if (null == cn)
            {
                return "";
            }
            return cn;
        }
    }

    /**
     * True only when updateDdr reports success; a missing service, a failed status or an exception
     * gives false.
     */
    private boolean updateDdrPersistentStore (DdrInfo ddrInfo)
    {
        if (null != this.getDPNService())
        {
            try
            {
                AppStatus retStatus = this.dpnService.updateDdr(ddrInfo);
                if (!retStatus.isSuccessful())
                {
                    return false;
                }
                return true;
            }
            catch (Exception e)
            {
                MCException.logException (e);
            }
        }
        return false;
    }

    private DdrInactiveStateEnum updateDdrPersistentStoreEx(String oldAvCert, DdrInfo ddrInfo, EventSource evSrc)
    {
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        String errorMsg = "";

        String newAvCert = ddrInfo.getAvCert();
        // Writes nothing when the certificate is unchanged; a null old value never matches, so the
        // record is then always written.
        if (null != oldAvCert && oldAvCert.equals(newAvCert))
        {
            errorMsg = "No need to update persistent storage.";
            logger.fine(errorMsg);
            return DdrInactiveStateEnum.OK;
        }

        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
        eventData.setAttribute("DD", ddrInfo.getPrimaryHostname());

        errorMsg = "Updateing persistent storage...";
        logger.fine(errorMsg);

        eventData.setAttribute("update content", "certificate.");
        // Each write publishes DDR_UPDATED_PS or DDR_FAILED_TO_UPDATE_PS and sets
        // FAILED_TO_UPDATE_PS on failure.
        boolean succeed = updateDdrPersistentStore(ddrInfo);
        Event ev = null;

        if (succeed)
        {
            errorMsg = "Successfully updated persistent storage.";
            logger.fine(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_UPDATED_PS, evSrc, eventData);
        }
        else
        {
            errorMsg = "Failed to update persistent storage.";
            logger.warning(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_FAILED_TO_UPDATE_PS, evSrc, eventData);
            state = DdrInactiveStateEnum.FAILED_TO_UPDATE_PS;
        }
        publishEvent(ev);
        return state;
    }

    /**
     * False when the DD service is missing or throws, which firsttimeToAddEx reports as
     * FAILED_TO_IMPORT_HOST_AND_CA.
     */
    private boolean firsttimeToAdd (DdrInfo ddrInfo, DdrSshCertificateCmd certCmd)
    {
        try
        {
            if (null == getDDService())
            {
                return false;
            }
            return this.ddService.firsttimeToAdd(ddrInfo, certCmd);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            return false;
        }   
    }

    /**
     * Deletes, in this order, the CA imported under the subject, the signing request and the host
     * certificate, then has the DD service import fresh ones. The delete results are not checked,
     * so this also works when nothing was installed yet.
     */
    private DdrInactiveStateEnum firsttimeToAddEx(DdrInfo ddrInfo, DdrSshCertificateCmd certCmd, String importedCaSubject, EventSource evSrc)
    {
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
        eventData.setAttribute("DD", ddrInfo.getPrimaryHostname());
        String errorMsg = "Deleting imported ca certificate...";
        logger.fine(errorMsg);

        // The Fendalio server FQDN is passed in as the subject to delete by.
        certCmd.deleteImportCertBySubject(importedCaSubject);
        errorMsg = "Deleting signing request...";
        logger.fine(errorMsg);

        certCmd.delCertificateSigningRequest();
        errorMsg = "Deleting imported host certificate...";
        logger.fine(errorMsg);

        certCmd.deleteCertHostAppForDdboost();
        errorMsg = "Importing host certificate and ca certificates...";
        logger.fine(errorMsg);

        boolean succeed = firsttimeToAdd(ddrInfo, certCmd);
        Event ev = null;

        if (succeed)
        {
            errorMsg = "Successfully imported host and ca certificates.";
            logger.fine(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_IMPORTED_HOST_AND_CA, evSrc, eventData);
        }
        else
        {
            errorMsg = "Failed to import host certificate or ca certificate.";
            logger.warning(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_FAILED_TO_IMPORT_HOST_AND_CA, evSrc, eventData);
            state = DdrInactiveStateEnum.FAILED_TO_IMPORT_HOST_AND_CA;
        }
        publishEvent(ev);
        return state;
    }

    /**
     * A missing service or an exception gives false, which sends ConfigCerts down the not-first
     * branch.
     */
    private boolean isTheFirstFendalioToAddDdr (DdrInfo ddrInfo, DdrSshCertificateCmd certCmd)
    {
        try
        {
            if (null == getDDService())
            {
                return false;
            }
            return this.ddService.isTheFirstFendalioToAddDdr(ddrInfo, certCmd);
        }
        catch (Exception e)
        {
            MCException.logException(e);
            return false;
        }
    }

    private DdrSshCmdResult getFirstFendalioCaCertificate (DdrSshCertificateCmd certCmd)
    {
        return certCmd.exportedCaCertForDdboost2();
    }

    /**
     * Returns the trimmed PEM of the RSA root CA, or "" when the ST service is missing or the call
     * throws. Trimming lines it up with the trimmed command output it is compared with.
     */
    private String getThisFendalioCaCertificate ()
    {
        String avCaCert = "";
        if (null != getStService())
        {
            try
            {
                Keyx509CertPem avCaCertPem = stService.getRsaRootCa();

                avCaCert = avCaCertPem.getCert();
                avCaCert = avCaCert.trim();
            }
            catch (Exception e)
            {
                MCException.logException(e);
            }
        }
        return avCaCert;
    }

    /**
     * Returns "" on failure; the value is used as the subject both to find and to delete the
     * imported CA.
     */
    private String getFendalioServerFqdn ()
    {
        String fqdn = "";
        try
        {
            if(null != getDPNService())
            {
                fqdn = this.dpnService.getHfsaddr();
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        return fqdn;
    }

    /**
     * Returns the trimmed output, or "" when the command fails, and ConfigCerts treats "" as not
     * found.
     */
    private String getImportedCaBySubject(DdrSshCertificateCmd certCmd, String subject)
    {
        String importedCa = "";

        DdrSshCmdResult importedCaResult = certCmd.exportedCaCertBySubject(subject);
        if (importedCaResult.isSucceed())
        {
            importedCa = importedCaResult.getOutput();
            importedCa = importedCa.trim();
        }
        return importedCa;
    }

    /**
     * Deletes the CA imported under the subject, then imports avCaCert; only the import result
     * decides the event and the state.
     */
    private DdrInactiveStateEnum importCertCaAppForDdboostEx(DdrInfo ddrInfo, String avCaCert, String importedCaSubject, DdrSshCertificateCmd certCmd, EventSource evSrc)
    {
        DdrInactiveStateEnum state = DdrInactiveStateEnum.OK;
        XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
        eventData.setAttribute("DD", ddrInfo.getPrimaryHostname());
        String errorMsg = "Deleting imported ca certificate...";
        logger.fine(errorMsg);

        certCmd.deleteImportCertBySubject(importedCaSubject);
        errorMsg = "Importing ca certificate...";
        logger.fine(errorMsg);

        Event ev = null;
        DdrSshCmdResult result = certCmd.importCertCaAppForDdboost (avCaCert);
        if (result.isSucceed())
        {
            errorMsg = "Successfully imported ca certificate.";
            logger.fine(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_IMPORTED_CA, evSrc, eventData);
        }
        else
        {
            errorMsg = "Failed to import ca certificate.";
            logger.warning(errorMsg);
            ev = new Event(this, EventCodeConstants.DDR_FAILED_TO_IMPORT_CA, evSrc, eventData);
            state = DdrInactiveStateEnum.FAILED_TO_IMPORT_CA;
        }
        publishEvent(ev);
        return state;
    }

    /**
     * False when the DD service is missing or throws, so certificate work and the time-ahead check
     * are then skipped.
     */
    private boolean canDoDdrCertConfig (DdrInfo ddrInfo)
    {
        String errorMsg = "";
        try
        {
            if (null != getDDService())
            {
                return this.ddService.canDoDdrCertConfig(ddrInfo);
            }
            else
            {
                errorMsg = "Unable to get DD service.";
                logger.fine(errorMsg);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        return false;
    }

    /**
     * Reads stService without a lookup, so it returns false unless getStService has already filled
     * the field.
     */
    private boolean isStFeatureManual()
    {
        if (null != this.stService)
        {
            try
            {
                return stService.isStFeatureManual();
            }
            catch (Exception e)
            {
                MCException.logException(e);
                return false;
            }
        }
        return false;
    }
}
