/*
 * Keeps the grid's Data Domain systems in a DdrCache, built at start from the ddrconfig elements
 * the DPN proxy returns, and registers two DdrPollers with a DdrPollerManager to poll that cache
 * and an NFS cache on intervals read from preferences. Adds, updates and deletes go to the DPN
 * proxy first and touch the cache and the stream table only when it succeeds. The stream table
 * gives each DDR as many StreamReservation slots as its maximum; slots are built on first use and
 * dropped when the DDR changes, and jobs reserve, accept and release them under the table's lock.
 * Each command for a single DDR opens its own ssh session and disconnects in a finally block.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.DdrNfsInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.JobKey;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Keeps the Data Domain systems that the grid is configured with: polls their state over ssh and
 * SNMP into a DdrCache, hands out their backup streams and runs their NFS and certificate
 * commands.
 */
public class DataDomainService extends Service implements DataDomainServiceAPI {

    /**
     * Every tunable below (poll intervals, flags, key and certificate file names, history days) is
     * read with a default, so a missing node yields the defaults.
     */
    private final Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/datadomain");

    /**
     * Built in start; every lookup below iterates its DdrInfo collection.
     */
    private DdrCache ddrCache;
    private DdrNfsCache ddrNfsCache;
    private DdrPoller ddrPoller;
    private DdrPoller ddrNfsPoller;
    private DdrPollerManager pollerManager;
    /**
     * Volatile so that a value set through the API is seen by other threads without a lock.
     */
    private volatile boolean stopDdrSnmpTrapMon = false;

    /** The stream slots of each DDR, by index. */
    private final Map<Integer, ArrayList<StreamReservation>> streams = new HashMap<Integer, ArrayList<StreamReservation>>();

    public DataDomainService() throws ServiceException {
        super("DataDomainService");
    }

    @Override
    public void start() throws NetworkException {
        // The base service starts first, then the DDR configuration is read.
        super.start();
        ArrayList<Ddr> ddrs = new ArrayList<Ddr>();
        try {
            // Each ddrconfig element becomes one Ddr, and every one gets the grid's hfsaddr.
            NodeList l = dpn().getDdrInfo().getElementsByTagName("ddrconfig");
            String hfsaddr = dpn().getHfsaddr();
            for (int i = 0; i < l.getLength(); i++) {
                Ddr d = new Ddr(l.item(i));
                d.setHfsaddr(hfsaddr);
                ddrs.add(d);
            }
        } catch (Exception e) {
            // A failure part way through is logged, and the cache starts with the DDRs read before
            // it, possibly none.
            MCException.logException(e);
        }
        ddrCache = new DdrCache(ddrs, McsServiceUtil.getInstance().getEventService(),
                prefs.getBoolean("useCredsIfSshkeyfails", true), prefs.getBoolean("ignoreSnmpErrors", false),
                new DdrSnmpGetConfig());
        ddrNfsCache = new DdrNfsCache(McsServiceUtil.getInstance().getEventService());
        // The manager is created before the pollers because both pollers register with it.
        pollerManager = new DdrPollerManager(this);
        startDdrPoller();
        startDdrNfsPoller();
    }

    @Override
    public void stop() throws NetworkException {
        // Both pollers are shut down before the base service stops.
        stopDdrPoller();
        stopDdrNfsPoller();
        super.stop();
    }

    public synchronized void startDdrPoller() {
        // The interval in minutes is turned into milliseconds as a long: the default of 15 gives
        // 15 × 60 × 1000 = 900000 ms.
        ddrPoller = new DdrPoller(McsServiceUtil.getInstance().getMessageEventService(),
                McsServiceUtil.getInstance().getEventService(), dpn(),
                prefs.getLong("ddrPollerIntervalMinutes", 15) * 60 * 1000, ddrCache, pollerManager);
        pollerManager.register(ddrPoller, ddrCache);
    }

    /**
     * Only shuts the poller down; a later startDdrPoller creates and registers a new one.
     */
    public synchronized void stopDdrPoller() {
        if (ddrPoller != null) {
            ddrPoller.shutdown();
        }
    }

    public synchronized void startDdrNfsPoller() {
        // The default of 60 minutes gives 3600000 ms.
        ddrNfsPoller = new DdrPoller(McsServiceUtil.getInstance().getMessageEventService(),
                McsServiceUtil.getInstance().getEventService(), dpn(),
                prefs.getLong("ddrNfsPollerIntervalMinutes", 60) * 60 * 1000, ddrNfsCache, pollerManager);
        pollerManager.register(ddrNfsPoller, ddrNfsCache);
    }

    public synchronized void stopDdrNfsPoller() {
        if (ddrNfsPoller != null) {
            ddrNfsPoller.shutdown();
        }
    }

    private static DPNProxyServiceAPI dpn() {
        return McsServiceUtil.getInstance().getDPNProxyService();
    }

    /**
     * The status carries only the success flag and no event.
     */
    private static AppStatus status(boolean ok) {
        AppStatus s = new AppStatus();
        s.setSuccessful(ok);
        return s;
    }

    /**
     * Throws rather than returning null, unlike getDdrInfo(String), which returns null for an
     * unknown id.
     */
    private DdrInfo byIndex(int ddrIndex) throws ServiceException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            if (i.getIndex() == ddrIndex) {
                return i;
            }
        }
        throw new ServiceException("No Data Domain system with index " + ddrIndex);
    }

    /**
     * Reads the DDR's system info over ssh, installs the server's ssh key and trap host on it, checks
     * it over ssh and SNMP (checkDdr) and then adds it to the grid; the first step that fails ends the add.
     * A host that is added already is refused (30940).
     */
    public AppStatus addDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // The duplicate check compares primary host names ignoring case and runs before any ssh
        // work.
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            if (i.getPrimaryHostname().equalsIgnoreCase(ddr.getPrimaryHostname())) {
                XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
                data.setAttribute("hostname", ddr.getPrimaryHostname());
                AppStatus s = status(false);
                s.setEvent(new Event(this, EventCodeConstants.DDR_EXISTS, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()),
                        data, "/", loginPrincipal));
                return s;
            }
        }
        // Null means the ssh login failed; the state is recorded on this temporary DdrInfo, so the
        // caller sees only a failed status.
        DdrInfo info = getDdrSystemInfo(ddr, new DdrInfo(ddr));
        if (info == null) {
            return status(false);
        }
        // These must be set before the steps below: trapHost reads hfsaddr, and addSnmpTrapHost is
        // given the DDOS version.
        ddr.setHfsaddr(dpn().getHfsaddr());
        ddr.setDdosVersion(info.getDdosVersion());
        ddr.setSerialNumber(info.getSerialNumber());
        // Each step runs only when the one before it succeeded. The check logs in with the key
        // installed here.
        AppStatus s = deleteThenAddSshKey(ddr, loginPrincipal);
        if (s.isSuccessful()) {
            s = readdTrapHost(ddr, loginPrincipal);
        }
        if (s.isSuccessful()) {
            s = checkDdr(ddr);
        }
        if (!s.isSuccessful()) {
            return s;
        }
        // The cache gets the DDR only after the grid accepts it.
        s = dpn().addDdr(ddr);
        if (s.isSuccessful()) {
            ddrCache.add(ddr);
        }
        return s;
    }

    public AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return deleteDdr(ddr, loginPrincipal, false);
    }

    /** With deleteSshPair the server's ssh key is also taken off the DDR. */
    public AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal, boolean deleteSshPair) throws ServiceException, RemoteException {
        // Taking the key off is best effort: when ssh cannot be reached the DDR is still deleted
        // from the grid. The key is named by the short host name, for example "backup1" for
        // "backup1.lab.local".
        if (deleteSshPair) {
            DdrSshAdminAccessCmd cmd = new DdrSshAdminAccessCmd(ddr.getPrimaryHostname(), ddr.getUsername(), ddr.getPassword());
            if (cmd.initializeDdrSshClient(false) == DdrInactiveStateEnum.OK) {
                cmd.delSshKeys(ddr.getUsername(), thisHost().split("\\.")[0]);
                cmd.disconnectDdrSshClient();
            }
        }
        // On success the DDR also leaves the cache, its data tap records and its stream slots.
        AppStatus s = dpn().deleteDdr(ddr);
        if (s.isSuccessful()) {
            ddrCache.remove(ddr);
            MCDataTapFactory.getDataSourceAccessor().deleteDdr(ddr.getId());
            synchronized (streams) {
                streams.remove(ddr.getIndex());
            }
        }
        return s;
    }

    /** As the console edits a DDR: its new IPv4 and IPv6 names, and the DDR as it was. */
    public AppStatus updateDdr(String ddrIdToUpdate, String newDdrToValue, DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // The first argument becomes the IPv4 host name and the second the IPv6 one; the update
        // then runs under the DDR's own id.
        ddr.setIpv4Hostname(ddrIdToUpdate);
        ddr.setIpv6Hostname(newDdrToValue);
        return updateDdr(ddr.getId(), ddr, loginPrincipal);
    }

    public AppStatus updateDdr(String newDdrName, DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        // Removing the slots makes the next slots call rebuild them with the updated maximum.
        AppStatus s = dpn().updateDdr(ddr);
        if (s.isSuccessful()) {
            ddrCache.update(ddr);
            synchronized (streams) {
                streams.remove(ddr.getIndex());
            }
        }
        return s;
    }

    public Collection<DdrInfo> getDdrInfo() throws RemoteException, ServiceException {
        return ddrCache.getDdrInfo();
    }

    public int numberOfDdrs() throws ServiceException {
        return ddrCache.getDdrInfo().size();
    }

    /** The client paths that each DDR takes the backups of. */
    public Collection<DdrMappingDescriptor> getDdrMappingInfo() throws RemoteException, ServiceException {
        // One descriptor is made for each path of each DDR, so a path held by two DDRs appears
        // twice.
        ArrayList<DdrMappingDescriptor> l = new ArrayList<DdrMappingDescriptor>();
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            for (String p : i.getPaths()) {
                DdrMappingDescriptor m = new DdrMappingDescriptor();
                m.setDomain(p);
                m.setDestination(i.getPrimaryHostname());
                l.add(m);
            }
        }
        return l;
    }

    /** Moves the mapping's path to the DDR it names. */
    public AppStatus updateDdrMappingInfo(DdrMappingDescriptor mapping, LoginPrincipal login) throws RemoteException, ServiceException {
        // A DDR changes only when whether it should hold the path (its host name is the
        // destination) differs from whether it does. For example, "/clients/a" held by dd1 with
        // destination dd2 is removed from dd1 and added to dd2, giving two proxy updates.
        boolean ok = true;
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            boolean mine = i.getPrimaryHostname().equals(mapping.getDestination());
            if (mine != i.getPaths().contains(mapping.getDomain())) {
                if (mine) {
                    i.getPaths().add(mapping.getDomain());
                } else {
                    i.getPaths().remove(mapping.getDomain());
                }
                // Using &= lets every mismatch be written even after one update fails; the result
                // is false if any update failed.
                ok &= dpn().updateDdr(i).isSuccessful();
            }
        }
        return status(ok);
    }

    public AppStatus deleteDdrMappingInfo(DdrMappingDescriptor mapping, LoginPrincipal login) throws RemoteException, ServiceException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            // Only the first DDR named as destination that held the path is updated; when none
            // held it the status fails.
            if (i.getPrimaryHostname().equals(mapping.getDestination()) && i.getPaths().remove(mapping.getDomain())) {
                return dpn().updateDdr(i);
            }
        }
        return status(false);
    }

    public void setStopDdrSnmpTrapMon(boolean stop) throws RemoteException, ServiceException {
        stopDdrSnmpTrapMon = stop;
    }

    public boolean isStopDdrSnmpTrapMon() throws RemoteException, ServiceException {
        return stopDdrSnmpTrapMon;
    }

    public DdrInfo getDdrInfo(int ddrIndex) throws RemoteException, ServiceException {
        return byIndex(ddrIndex);
    }

    public DdrInfo getDdrInfoByIndex(String ddrIndex) throws RemoteException, ServiceException {
        // A string that is not a number throws NumberFormatException.
        return byIndex(Integer.parseInt(ddrIndex));
    }

    public DdrInfo getDdrInfo(String ddrId) throws ServiceException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            if (i.getId().equals(ddrId)) {
                return i;
            }
        }
        return null;
    }

    public Collection<DdrInfo> getHistoricalDdrInfo(int ddrIndex) throws RemoteException, ServiceException {
        // History covers the last ddrHistoryDays days, 30 by default.
        return MCDataTapFactory.getDataSourceAccessor().getHistoricalDdrInfo(byIndex(ddrIndex),
                prefs.getInt("ddrHistoryDays", 30));
    }

    /** The stream slots of the DDR, as many as its maximum. */
    private ArrayList<StreamReservation> slots(int ddrIndex) throws ServiceException {
        // Every caller holds the streams lock, so building and storing the list cannot interleave.
        ArrayList<StreamReservation> l = streams.get(ddrIndex);
        if (l == null) {
            l = new ArrayList<StreamReservation>();
            // A maximum of 0 gives an empty list, so every reservation of one or more streams is
            // refused; an unknown index throws from byIndex.
            for (int i = byIndex(ddrIndex).getMaxStreams(); i > 0; i--) {
                l.add(new StreamReservation(ddrIndex));
            }
            streams.put(ddrIndex, l);
        }
        return l;
    }

    public boolean reserveDdrStreams(int ddrIndex, int streams, JobKey jobKey) throws RemoteException, ServiceException {
        // The parameter streams hides the map, hence this.streams for the lock.
        synchronized (this.streams) {
            // At most the requested number of AVAILABLE slots are collected. With 4 slots, 2
            // reserved and 3 requested, only 2 are found, so nothing is reserved and false is
            // returned.
            ArrayList<StreamReservation> free = new ArrayList<StreamReservation>();
            for (StreamReservation r : slots(ddrIndex)) {
                if (r.getStatus() == StreamReservationStatusEnum.AVAILABLE && free.size() < streams) {
                    free.add(r);
                }
            }
            if (free.size() < streams) {
                return false;
            }
            // Slots are reserved only once enough are known to be free, so a request is met in
            // full or not at all.
            try {
                for (StreamReservation r : free) {
                    r.reserve(ddrIndex, jobKey);
                }
            } catch (UnsupportedStreamStateTransition e) {
                throw new ServiceException(e.getMessage());
            }
            return true;
        }
    }

    public boolean reserveDdrStreams(Job job) throws RemoteException, ServiceException {
        return reserveDdrStreamsForNodes(job, 1);
    }

    public boolean reserveDdrStreamsForNodes(Job job, int numNodes) throws RemoteException, ServiceException {
        // The DDR index comes from the work order as a string. Releasing must use the same key as
        // getJobKeyForMaxStreams returns here.
        return reserveDdrStreams(Integer.parseInt(job.getWorkOrder().getDdrIndex()), numNodes, job.getJobKeyForMaxStreams());
    }

    public void releaseDdrStreams(int ddrIndex, JobKey jobKey) throws RemoteException, ServiceException {
        synchronized (streams) {
            try {
                for (StreamReservation r : slots(ddrIndex)) {
                    // Every slot holding this job's key is completed, whatever its status; slots
                    // with no key never match.
                    if (jobKey.equals(r.getJobKey())) {
                        r.complete();
                    }
                }
            } catch (UnsupportedStreamStateTransition e) {
                throw new ServiceException(e.getMessage());
            }
        }
    }

    public void acceptDdrStreams(int ddrIndex, JobKey jobKey) throws RemoteException, ServiceException {
        synchronized (streams) {
            try {
                for (StreamReservation r : slots(ddrIndex)) {
                    // Only the job's RESERVED slots are accepted; accepted or free slots are left
                    // alone.
                    if (r.getStatus() == StreamReservationStatusEnum.RESERVED && jobKey.equals(r.getJobKey())) {
                        r.accept();
                    }
                }
            } catch (UnsupportedStreamStateTransition e) {
                throw new ServiceException(e.getMessage());
            }
        }
    }

    public void clearReservedDdrStreams() throws RemoteException, ServiceException {
        synchronized (streams) {
            try {
                // Only slots already built are visited; RESERVED slots on every DDR are completed,
                // and accepted ones stay in use.
                for (ArrayList<StreamReservation> l : streams.values()) {
                    for (StreamReservation r : l) {
                        if (r.getStatus() == StreamReservationStatusEnum.RESERVED) {
                            r.complete();
                        }
                    }
                }
            } catch (UnsupportedStreamStateTransition e) {
                throw new ServiceException(e.getMessage());
            }
        }
    }

    /**
     * A line "hostname: used/maximum streams" for each DDR, each begun with the leading spaces that the job
     * scheduler's status report passes (the API names it avDpnDdrId).
     */
    public String getDdrMaxStreamsStatus(String avDpnDdrId) throws ServiceException, RemoteException {
        // Calling slots here builds slot lists for DDRs that had none. For example, prefix "  ",
        // host "dd1", 3 slots in use and a maximum of 16 give the line "  dd1: 3/16".
        StringBuilder b = new StringBuilder();
        synchronized (streams) {
            for (DdrInfo i : ddrCache.getDdrInfo()) {
                int used = 0;
                for (StreamReservation r : slots(i.getIndex())) {
                    // Both reserved and accepted slots count as used.
                    if (r.getStatus() != StreamReservationStatusEnum.AVAILABLE) {
                        used++;
                    }
                }
                b.append(avDpnDdrId).append(i.getPrimaryHostname()).append(": ").append(used).append('/').append(i.getMaxStreams()).append('\n');
            }
        }
        return b.toString();
    }

    private File publicKey() {
        // With the default preference this is ddr_key.pub in the etc dir.
        return new File(MCSVar.getEtcDir(), prefs.get("ddrSshKeyFile", "ddr_key") + ".pub");
    }

    /** The server's ssh key pair for the DDRs: the private key first, then the public one. */
    public Collection<File> getDdrSshKeyFilePair() throws RemoteException, ServiceException {
        // The order matters: checkDdr casts this collection to an ArrayList and hands it on as the
        // key pair.
        ArrayList<File> l = new ArrayList<File>();
        l.add(new File(MCSVar.getEtcDir(), prefs.get("ddrSshKeyFile", "ddr_key")));
        l.add(publicKey());
        return l;
    }

    public String getDdrSshUserName() throws RemoteException, ServiceException {
        return prefs.get("ddrSshUserName", "");
    }

    public DdrDescriptor getDefaultReplicationServer() throws RemoteException, ServiceException {
        // The first DDR flagged as the default client map wins; null when none is.
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            if (i.getDefaultClientMap()) {
                return i;
            }
        }
        return null;
    }

    public AppStatus deleteThenAddSshKey(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException {
        DdrSshAdminAccessCmd cmd = new DdrSshAdminAccessCmd(ddrDescriptor.getPrimaryHostname(), ddrDescriptor.getUsername(), ddrDescriptor.getPassword());
        // An unreachable DDR gives a failed status rather than an exception.
        if (cmd.initializeDdrSshClient(false) != DdrInactiveStateEnum.OK) {
            return status(false);
        }
        try {
            // Any old key for this host is removed first so that adding it again leaves one copy.
            cmd.delSshKeys(ddrDescriptor.getUsername(), thisHost().split("\\.")[0]);
            return status(cmd.addSshKey(ddrDescriptor.getUsername(), publicKey()));
        } finally {
            // The session is closed even when adding the key throws.
            cmd.disconnectDdrSshClient();
        }
    }

    private static String thisHost() {
        try {
            // If the local name cannot be resolved, "localhost" is used, which the callers' split
            // leaves unchanged.
            return java.net.InetAddress.getLocalHost().getCanonicalHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    /** The grid's address with the trap port, as the DDR sends its traps there. */
    private static String trapHost(DdrDescriptor ddr) {
        return ddr.getHfsaddr() + ":" + ddr.getSnmpTrapPort();
    }

    public AppStatus readdTrapHost(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        DdrSshSnmpCmd cmd = new DdrSshSnmpCmd(ddrDescriptor.getPrimaryHostname(), ddrDescriptor.getUsername(), ddrDescriptor.getPassword());
        if (cmd.initializeDdrSshClient(false) != DdrInactiveStateEnum.OK) {
            return status(false);
        }
        try {
            // The entry is deleted and added again so that it carries the current community; the
            // DDOS version lets the command fit the DDR's release.
            cmd.deleteSnmpTrapHost(new String[] { trapHost(ddrDescriptor) });
            return status(cmd.addSnmpTrapHost(trapHost(ddrDescriptor), ddrDescriptor.getSnmpCommunity(), ddrDescriptor.getDdosVersion()));
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public AppStatus isTrapHostInstalled(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        DdrSshSnmpCmd cmd = new DdrSshSnmpCmd(ddrDescriptor.getPrimaryHostname(), ddrDescriptor.getUsername(), ddrDescriptor.getPassword());
        if (cmd.initializeDdrSshClient(false) != DdrInactiveStateEnum.OK) {
            return status(false);
        }
        try {
            // Only checks; nothing on the DDR is changed.
            return status(cmd.isHostInSnmpTrapHosts(trapHost(ddrDescriptor), ddrDescriptor.getDdosVersion()));
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public int getDdrsMaxNetworkNumber() throws ServiceException, RemoteException {
        int max = 0;
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            // DDRs with no ethernet info yet are skipped, and 0 is returned when none has any.
            if (i.getLastEthernetInfo() != null) {
                max = Math.max(max, i.getLastEthernetInfo().size());
            }
        }
        return max;
    }

    public DdrInfo getDdrInfoById(String ddrId) throws ServiceException, RemoteException {
        return getDdrInfo(ddrId);
    }

    public AppStatus checkDdrHostByDdrIndex(int ddrIndex, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException {
        // An unknown index throws from byIndex; the timeout is in milliseconds.
        return checkHost(byIndex(ddrIndex).getPrimaryHostname(), timeout);
    }

    public AppStatus checkDdrHostByDdrIndex(String ddrIndex, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException {
        return checkDdrHostByDdrIndex(Integer.parseInt(ddrIndex), loginPrincipal, timeout);
    }

    public AppStatus checkDdrHostByDdrId(String ddrId, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException {
        DdrInfo i = getDdrInfo(ddrId);
        // Unlike getDdrInfo, an unknown id throws here.
        if (i == null) {
            throw new ServiceException("No Data Domain system " + ddrId);
        }
        return checkHost(i.getPrimaryHostname(), timeout);
    }

    private static AppStatus checkHost(String host, int timeout) {
        try {
            // InetAddress.isReachable may use ICMP or a TCP echo; resolution errors and timeouts
            // both give a failed status.
            return status(java.net.InetAddress.getByName(host).isReachable(timeout));
        } catch (Exception e) {
            return status(false);
        }
    }

    /** Reads the DDOS version, serial number and stream limit over ssh; null when the DDR cannot be reached. */
    public DdrInfo getDdrSystemInfo(DdrDescriptor ddrDescriptor, DdrInfo ddrInfo) throws ServiceException, RemoteException {
        DdrSshSystemCmd cmd = new DdrSshSystemCmd(ddrDescriptor.getPrimaryHostname(), ddrDescriptor.getUsername(), ddrDescriptor.getPassword());
        // On a failed login the state is stored on ddrInfo, so callers that keep it can show why.
        DdrInactiveStateEnum state = cmd.initializeDdrSshClient(false);
        if (state != DdrInactiveStateEnum.OK) {
            ddrInfo.setState(state);
            return null;
        }
        try {
            ddrInfo.setDdosVersion(cmd.getSystemVersion());
            ddrInfo.setSerialNumber(cmd.getSystemSerial());
            // The stream limit is read over the same ssh session through its client.
            ddrInfo.setMaxStreamsLimit(new DdrSshDdboostCmd(cmd.getSshClient()).getStreamsLimit());
            return ddrInfo;
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    /**
     * Logs in to the DDR over ssh with the account given and reads its system info, as the console
     * does before it adds the DDR; the status fails, with the state in the info, when it cannot.
     */
    public DdrGetInfoResult validateDdrInfoAndGetDdrSystemInfo(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        DdrInfo info = new DdrInfo(ddrDescriptor);
        // On success the state is set to OK; on failure it keeps what getDdrSystemInfo stored.
        boolean ok = getDdrSystemInfo(ddrDescriptor, info) != null;
        if (ok) {
            info.setState(DdrInactiveStateEnum.OK);
        }
        return new DdrGetInfoResult(status(ok), info);
    }

    /** Reaches the DDR over ssh and SNMP; the status fails when either does. */
    private AppStatus checkDdr(DdrDescriptor ddrDescriptor) throws ServiceException, RemoteException {
        DdrInfo info = new DdrInfo(ddrDescriptor);
        // Logs in with the server's key pair, not the password, so the key must already be on the
        // DDR.
        DdrSshCommands ssh = new DdrSshCommands(info, null, (ArrayList<File>) getDdrSshKeyFilePair());
        DdrInactiveStateEnum state = ssh.getDdrInfo(info, false);
        // The ssh session is closed before SNMP is tried, and SNMP runs only when ssh succeeded.
        ssh.disconnectDdrSshClient();
        if (state == DdrInactiveStateEnum.OK) {
            state = new DdrSnmpInfo(new DdrSnmpGetConfig()).getDdrInfo(info, state);
        }
        return status(state == DdrInactiveStateEnum.OK);
    }

    private DdrSshNfs nfs(DdrDescriptor ddr) throws ServiceException {
        // Unlike the status-returning commands, an unreachable DDR throws here; callers disconnect
        // in finally.
        DdrSshNfs cmd = new DdrSshNfs(ddr.getPrimaryHostname(), ddr.getUsername(), ddr.getPassword());
        if (cmd.initializeDdrSshClient(false) != DdrInactiveStateEnum.OK) {
            throw new ServiceException("Cannot reach Data Domain system " + ddr.getPrimaryHostname());
        }
        return cmd;
    }

    /**
     * Exports path to the clients of clientList (comma separated), as the DD Boost user of uid ddboostId.
     */
    public AppStatus ddrAddNfs(DdrDescriptor ddr, String path, String clientList, String ddboostId) throws ServiceException, RemoteException {
        DdrSshNfs cmd = nfs(ddr);
        try {
            // A ddboostId of "500" gives the options "rw,no_root_squash,anonuid=500".
            return status(cmd.nfsAdd(path, clientList, "rw,no_root_squash,anonuid=" + ddboostId));
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public AppStatus ddrAddNfs(String ddrIndex, String path, String clientList, String ddboostId) throws ServiceException, RemoteException {
        return ddrAddNfs(getDdrInfoByIndex(ddrIndex), path, clientList, ddboostId);
    }

    public AppStatus ddrDeleteNfs(DdrDescriptor ddr, String path) throws ServiceException, RemoteException {
        DdrSshNfs cmd = nfs(ddr);
        try {
            // The path's current client list is read first and passed to the delete.
            return status(cmd.nfsDel(path, cmd.getNfsClients(path)));
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public AppStatus ddrDeleteNfs(String ddrIndex, String path) throws ServiceException, RemoteException {
        return ddrDeleteNfs(getDdrInfoByIndex(ddrIndex), path);
    }

    public AppStatus ddrNfsExists(DdrDescriptor ddr, String path) throws ServiceException, RemoteException {
        DdrSshNfs cmd = nfs(ddr);
        try {
            return status(cmd.nfsExists(path));
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public AppStatus ddrNfsExists(String ddrIndex, String path) throws ServiceException, RemoteException {
        return ddrNfsExists(getDdrInfoByIndex(ddrIndex), path);
    }

    public DdrNfsInfo ddrVmdsCreate(DdrDescriptor ddrDescriptor, String vmdsName, String vmdsPath) throws ServiceException, RemoteException {
        Document d = dpn().ddrVmdsCreate(ddrDescriptor, vmdsName, vmdsPath);
        NodeList l = d.getElementsByTagName("nfs");
        // Only the first nfs element of the reply is used; null when there is none.
        return l.getLength() == 0 ? null : new DdrNfsInfo(l.item(0));
    }

    public boolean ddrInstantRestore(DdrDescriptor ddr, String virtualMachineName, String pitPath, String vm, String datastore, String vmdkPath) throws ServiceException, RemoteException {
        Document d = dpn().ddrInstantRestore(ddr, virtualMachineName, pitPath, vm, datastore, vmdkPath);
        // Success means a reply came back with no error element.
        return d != null && d.getElementsByTagName("error").getLength() == 0;
    }

    public AppStatus ddrVmdsDelete(DdrDescriptor ddrDescriptor, String vmdsName) throws ServiceException, RemoteException {
        Document d = dpn().ddrVmdsDelete(ddrDescriptor, vmdsName);
        return status(d != null && d.getElementsByTagName("error").getLength() == 0);
    }

    public ArrayList<DdrNfsDatastoreInfo> getNfsDatastores() throws ServiceException, RemoteException {
        ArrayList<DdrNfsDatastoreInfo> l = new ArrayList<DdrNfsDatastoreInfo>();
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            // One proxy call per DDR, by index; an exception from any of them ends the whole
            // listing.
            l.addAll(ddrVmdsList(String.valueOf(i.getIndex())));
        }
        return l;
    }

    public ArrayList<DdrNfsDatastoreInfo> ddrVmdsList(String ddrIndex) throws ServiceException, RemoteException {
        DdrInfo ddr = getDdrInfoByIndex(ddrIndex);
        ArrayList<DdrNfsDatastoreInfo> l = new ArrayList<DdrNfsDatastoreInfo>();
        NodeList n = dpn().ddrVmdsList(ddr).getElementsByTagName("datastore");
        for (int i = 0; i < n.getLength(); i++) {
            DdrNfsDatastoreInfo d = new DdrNfsDatastoreInfo(n.item(i));
            d.setDdrDesc(ddr);
            // By the DOM rules, getAttribute gives "" when the attribute is missing.
            d.setExportPath(((org.w3c.dom.Element) n.item(i)).getAttribute("exportpath"));
            d.setVcenter(((org.w3c.dom.Element) n.item(i)).getAttribute("metaData"));
            l.add(d);
        }
        return l;
    }

    /** Fails once the DDR (of the index its callers pass) holds as many instant-restore datastores as its limit. */
    public AppStatus reachDdrInstantRestoreLimit(String ddrId) throws ServiceException, RemoteException {
        // The same string serves as the index in both calls. With 3 datastores and a limit of 3
        // the status fails; with 2 it succeeds.
        return status(ddrVmdsList(ddrId).size() < getDdrInfoByIndex(ddrId).getIrLimit());
    }

    public DdrDescriptor getDefaultForGsanDdr() throws RemoteException, ServiceException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            if (i.isDefaultForGsan()) {
                return i;
            }
        }
        return null;
    }

    public boolean isFendalioServerSingleNode() throws RemoteException, ServiceException {
        int nodes = 0;
        for (com.fendalio.mc.cm.ModuleInfo m : dpn().getDpnInfo().getModules()) {
            // Nodes are counted over every module; zero or one node counts as single-node.
            nodes += m.getNodestatus().size();
        }
        return nodes <= 1;
    }

    public boolean mappingContainsDirectory(String directory) throws ServiceException, RemoteException {
        for (DdrMappingDescriptor m : getDdrMappingInfo()) {
            // The directory must equal a mapped path exactly.
            if (directory.equals(m.getDomain())) {
                return true;
            }
        }
        return false;
    }

    /** Notes the checkpoint taken, for the DDRs' next poll. */
    public void backupCheckpoint(String checkpointString, int filehandle) {
        // Only logs; nothing else is recorded here.
        log.info("Checkpoint " + checkpointString + " (" + filehandle + ") backed up to Data Domain.");
    }

    public DdrInfo getDdrInfoByIp(String ip) throws ServiceException, RemoteException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            try {
                // Each host name is resolved in turn, DDRs that do not resolve are skipped, and
                // the first one whose address matches is returned.
                if (java.net.InetAddress.getByName(i.getPrimaryHostname()).getHostAddress().equals(ip)) {
                    return i;
                }
            } catch (java.net.UnknownHostException e) {
            }
        }
        return null;
    }

    /** Every DDR must run a DDOS that lets the limit be changed. */
    public boolean ddrCanModifyIrLimit() throws ServiceException, RemoteException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            // One DDR below 5.5 makes this false; with no DDRs it is true.
            if (!DdosVersion.isDdosVersion5_5OrHigher(i.getDdosVersion())) {
                return false;
            }
        }
        return true;
    }

    public int getDefaultIrLimit() throws ServiceException, RemoteException {
        // The default is whatever a new descriptor starts with.
        return new DdrDescriptor().getIrLimit();
    }

    /** SSL is used when the DDR's DD Boost clients ("*") authenticate one-way or two-way, on a DDOS that takes certificates. */
    public boolean canDoDdrCertConfig(DdrDescriptor ddrDescriptor) throws ServiceException, RemoteException {
        // A DdrInfo is used as it is; any other descriptor is looked up in the cache by id. "way"
        // matches both "one-way" and "two-way".
        DdrInfo i = ddrDescriptor instanceof DdrInfo ? (DdrInfo) ddrDescriptor : getDdrInfo(ddrDescriptor.getId());
        return i != null && DdosVersion.isDdosVersion5_5OrHigher(i.getDdosVersion())
                && i.getAuthenticationMode() != null && i.getAuthenticationMode().contains("way");
    }

    /** Clears the DDR's imported certificates so that the next poll configures them again. */
    public AppStatus reConfigCert(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        DdrSshCertificateCmd cmd = new DdrSshCertificateCmd(ddrDescriptor.getPrimaryHostname(), ddrDescriptor.getUsername(), ddrDescriptor.getPassword());
        if (cmd.initializeDdrSshClient(false) != DdrInactiveStateEnum.OK) {
            return status(false);
        }
        try {
            // The non-short-circuit & runs both deletes even when the first one fails.
            boolean ok = cmd.deleteCertHostAppForDdboost() & cmd.deleteAllCertCaAppForDdboost();
            // The timestamp is reset and then saved through the proxy, so the next poll sees the
            // certificates as not yet configured.
            ddrDescriptor.reSetAvCertUpdateTimeStamp();
            return status(ok && dpn().updateDdr(ddrDescriptor).isSuccessful());
        } finally {
            cmd.disconnectDdrSshClient();
        }
    }

    public boolean firsttimeToAdd(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException {
        // It is a first add when no CA certificate has been imported for DD Boost.
        return !ddrSshCertCmd.anyImportedCaCertForDdboostExists();
    }

    public boolean isTheFirstFendalioToAddDdr(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException {
        // For example, one imported CA certificate plus an imported host certificate makes this
        // true; two CA certificates make it false.
        return ddrSshCertCmd.countImportedCaCertForDdboost() <= 1 && ddrSshCertCmd.importedHostCertForDdboostExists();
    }

    public DdrSshCmdResult getAndImportThisFendalioCaCertificate(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException {
        try {
            // The PEM is read as UTF-8 from cacert.pem in the etc dir by default; a read error
            // becomes a ServiceException.
            String pem = new String(java.nio.file.Files.readAllBytes(new File(MCSVar.getEtcDir(), prefs.get("caCertFile", "cacert.pem")).toPath()), "UTF-8");
            return ddrSshCertCmd.importCertCaAppForDdboost(pem);
        } catch (java.io.IOException e) {
            throw new ServiceException("Cannot read this server's CA certificate: " + e.getMessage());
        }
    }

    public AppStatus ddrInstantAccessEnabled() throws ServiceException, RemoteException {
        for (DdrInfo i : ddrCache.getDdrInfo()) {
            // Any DDR with a limit above 0 makes the status succeed.
            if (i.getIrLimit() > 0) {
                return status(true);
            }
        }
        return status(false);
    }
}
