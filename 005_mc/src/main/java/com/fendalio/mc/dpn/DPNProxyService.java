/*
 * Turns the console's requests about the backup grid into runs of the avmgr, avmaint and avtar
 * tools, and into reads of polled caches. start() reads the grid address and tool paths from
 * preferences, builds the state objects and caches, and then starts one poller thread per cache
 * through the shared PollerManager. stop() shuts down the manager, the flushing strategy and each
 * poller. Most grid commands go through run(), which adds the grid address and credentials,
 * records the time of the last successful contact and counts exceptions. avmgr() and avmaint() run
 * as the root password cache's user and turn a non-zero exit code into a ServiceException. Several
 * calls that change checkpoints or the maintenance schedule re-poll the matching cache on the
 * caller's thread.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.app.AppSession;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.BackupHistory;
import com.fendalio.mc.app.Session;
import com.fendalio.mc.burm.AggregateFileStat;
import com.fendalio.mc.burm.FileStat;
import com.fendalio.mc.burm.FileStats;
import com.fendalio.mc.burm.SnapupLogWorkorder;
import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.DomainExtAttr;
import com.fendalio.mc.datadomain.AggregateDdrState;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.CrontabUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.login.LoginException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The management server's proxy to the backup grid: runs avmgr and avmaint through
 * ExecuteCommand, keeps the grid's state in the polled caches, and authenticates every log-in.
 */
public class DPNProxyService extends Service implements DPNProxyServiceAPI {

    /** Timeout of the grid commands: preference avmaint_timeout_sec of com/fendalio/mc/dpn. */
    public static int avmaint_timeout_ms = Preferences.systemRoot().node("com/fendalio/mc/dpn").getInt("avmaint_timeout_sec", 300) * 1000;

    /**
     * Tool paths, polling intervals, the server mode and feature switches are read from this node.
     * mcPrefs holds the grid address and port, the local address and the crontab file name.
     */
    private final Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
    private final Preferences mcPrefs = Preferences.systemRoot().node("com/fendalio/mc");

    /**
     * Set in start(). While hfsaddr is empty or null, run() adds neither --hfsaddr nor --hfsport
     * to a command.
     */
    private String hfsaddr;
    private String hfsport;
    private String avmaintPath;

    private DPNState dpnState;
    private AggregateDdrState ddrState;
    private CIDCache cidCache;
    private PollerManager pollerManager;
    private SessionCache sessionCache;
    private NodelistCache nodelistCache;
    private CheckPointCache checkPointCache;
    private LicenseCache licenseCache;
    private SchedStatusCache schedStatusCache;
    private ErrorLogCache errorLogCache;
    private ClientMessageCache clientMessageCache;
    /**
     * Each stays null until its start method runs. The stop methods check for null, so stop() also
     * works after a start() that failed part way.
     */
    private DPNPoller checkPointPoller, clientMessagesPoller, licensePoller, nodelistPoller, sessionsPoller, schedStatusPoller;
    private EventDrivenDPNPoller errorLogPoller;
    private GsanStreamMgmt gsanStreamMgmt;
    /**
     * Counts only exceptions thrown while running a tool, not non-zero exit codes, and nothing
     * here resets it.
     */
    private int pollingCommandFailureCount;
    /**
     * Starts at construction time and moves forward on each tool run that exits with 0.
     */
    private Date lastDpnContact = new Date();
    private FlushingStrategy flushingStrategy;

    public DPNProxyService() throws ServiceException {
        super("DPNProxyService");
    }

    public void start() throws NetworkException {
        hfsaddr = mcPrefs.get("hfsaddr", "");
        hfsport = mcPrefs.get("hfsport", "27000");
        avmaintPath = MCSVar.getBaseDir() + prefs.get("avmaintPath", "bin/avmaint");
        dpnState = new DPNState(this);
        ddrState = new AggregateDdrState(this);
        gsanStreamMgmt = new GsanStreamMgmt(this, prefs.getBoolean("gsanStreamMgmtEnabled", false));
        cidCache = new CIDCache(this);
        // The fields above are set before super.start() runs. Everything after it sits in one try,
        // so an exception from any cache or poller is only logged: the pollers after it stay
        // unstarted, and start() still returns normally.
        super.start();
        try {
            flushingStrategy = new PgDumpFlushingStrategy(this, new AvtarCmd(dpnState));
            // The manager must exist before the first start...Poller call, because poller()
            // registers each new poller with it.
            pollerManager = new PollerManager(this);
            sessionCache = new SessionCache(hfsaddr, hfsport, avmaintPath);
            checkPointCache = new CheckPointCache(evService(), MCDataTapFactory.getDataSourceAccessor(), hfsaddr, hfsport, avmaintPath, "0");
            licenseCache = new LicenseCache(hfsaddr, hfsport, avmaintPath);
            schedStatusCache = new SchedStatusCache(hfsaddr, hfsport, avmaintPath);
            clientMessageCache = new ClientMessageCache(msgEvService(), evService(), hfsaddr, hfsport, cidCache);
            // Each DPNPoller starts its thread in its constructor, so a cache begins polling as
            // soon as its start method returns.
            startSessionsPoller();
            startCheckPointPoller();
            startLicensePoller();
            startSchedStatusPoller();
            startClientMessagesPoller();
            // The nodelist cache needs the XSL of preference nodelistXsl.
            nodelistCache = new NodelistCache(hfsaddr, hfsport, sessionCache, prefs.get("nodelistXsl", MCSVar.getBaseDir() + "lib/nodelist.xsl"), evService(), dpnState);
            // Built after the nodelist cache, which it takes as an argument. The nodelist cache in
            // turn was built after the sessions cache it was given.
            errorLogCache = new ErrorLogCache(hfsaddr, hfsport, nodelistCache, evService());
            startNodelistPoller();
            // Comes last because startErrorLogPoller attaches the new poller to nodelistCache,
            // which must already exist.
            startErrorLogPoller();
        } catch (Exception e) {
            // Logged and swallowed, so a failed start leaves the service running with some caches
            // or pollers null.
            MCException.logException(e);
        }
    }

    public void stop() throws NetworkException {
        // The manager goes first, then the flushing strategy, then every poller. Each step checks
        // for null, so stop() also runs after a partial start().
        if (pollerManager != null) {
            pollerManager.kill();
        }
        if (flushingStrategy != null) {
            flushingStrategy.stop();
        }
        stopNodelistPoller();
        stopSessionsPoller();
        stopCheckPointPoller();
        stopLicensePoller();
        stopSchedStatusPoller();
        stopClientMessagesPoller();
        stopErrorLogPoller();
        super.stop();
    }

    private static EventServiceAPI evService() throws ServiceException {
        // Looked up by name in the service container on every call rather than kept in a field,
        // then cast to the API type.
        return (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
    }

    private static MessageEventServiceAPI msgEvService() throws ServiceException {
        return (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
    }

    private DPNPoller poller(DOMCache cache, String intervalPref, long defaultMs) throws ServiceException {
        // The interval is the named preference in milliseconds, or defaultMs when it is unset. The
        // poller's thread is already running when register is called, and pollerManager must not
        // be null at that point.
        DPNPoller p = new DPNPoller(msgEvService(), evService(), this, prefs.getLong(intervalPref, defaultMs), cache, pollerManager);
        pollerManager.register(p, cache);
        return p;
    }

    public void startCheckPointPoller() throws ServiceException {
        // 300000 ms is five minutes, used when checkPointPollingInterval is unset.
        checkPointPoller = poller(checkPointCache, "checkPointPollingInterval", 300000);
    }

    public void stopCheckPointPoller() {
        if (checkPointPoller != null) {
            checkPointPoller.shutdown();
        }
    }

    public void startClientMessagesPoller() throws ServiceException {
        clientMessagesPoller = poller(clientMessageCache, "clientMsgsPollingInterval", 60000);
        // The cache gets its poller only after the poller exists, because the poller is built from
        // the cache.
        clientMessageCache.setPoller(clientMessagesPoller);
    }

    public void stopClientMessagesPoller() {
        if (clientMessagesPoller != null) {
            clientMessagesPoller.shutdown();
        }
    }

    public void startLicensePoller() throws ServiceException {
        // 600000 ms is ten minutes, used when licensePollingInterval is unset.
        licensePoller = poller(licenseCache, "licensePollingInterval", 600000);
    }

    public void stopLicensePoller() {
        if (licensePoller != null) {
            licensePoller.shutdown();
        }
    }

    public void startNodelistPoller() throws ServiceException {
        nodelistPoller = poller(nodelistCache, "nodelistPollingInterval", 60000);
    }

    public void stopNodelistPoller() {
        if (nodelistPoller != null) {
            nodelistPoller.shutdown();
        }
    }

    public void startSessionsPoller() throws ServiceException {
        sessionsPoller = poller(sessionCache, "sessionsPollingInterval", 60000);
    }

    public void stopSessionsPoller() {
        if (sessionsPoller != null) {
            sessionsPoller.shutdown();
        }
    }

    public void startSchedStatusPoller() throws ServiceException {
        schedStatusPoller = poller(schedStatusCache, "schedStatusPollingInterval", 300000);
    }

    public void stopSchedStatusPoller() {
        if (schedStatusPoller != null) {
            schedStatusPoller.shutdown();
        }
    }

    public void startErrorLogPoller() throws ServiceException {
        // Takes no interval, unlike the pollers made through poller(). It is registered the same
        // way, and then both the error-log cache and the nodelist cache are given it.
        errorLogPoller = new EventDrivenDPNPoller(msgEvService(), evService(), this, errorLogCache, pollerManager);
        pollerManager.register(errorLogPoller, errorLogCache);
        errorLogCache.setPoller(errorLogPoller);
        nodelistCache.attach(errorLogPoller);
    }

    public void stopErrorLogPoller() {
        if (errorLogPoller != null) {
            errorLogPoller.shutdown();
        }
    }

    public Date getLastDpnContact() {
        return lastDpnContact;
    }

    public int getPollingCommandFailureCount() {
        return pollingCommandFailureCount;
    }

    public int getDdrPollingCommandFailureCount() {
        return pollingCommandFailureCount;
    }

    public String getServerMode() {
        return prefs.get("serverMode", "");
    }

    // ---------------------------------------------------------------- grid commands

    /** Runs a grid tool (preference <tool>Path under the base dir) with the given arguments. */
    private CommandResults run(String tool, String user, String password, String... args) throws ServiceException {
        // The command starts with the tool's path, which is the base dir plus preference
        // <tool>Path. For tool "avmgr" with no preference that gives <base dir>bin/avmgr. The
        // caller's args follow in order, then the address, then the credentials.
        Vector<String> cmd = new Vector<String>();
        cmd.add(MCSVar.getBaseDir() + prefs.get(tool + "Path", "bin/" + tool));
        for (String a : args) {
            cmd.add(a);
        }
        if (hfsaddr != null && hfsaddr.length() > 0) {
            cmd.add("--hfsaddr=" + hfsaddr);
            cmd.add("--hfsport=" + hfsport);
        }
        // With a null user no --id or --ap is added, so the tool gets no credentials from this
        // method.
        if (user != null) {
            cmd.add("--id=" + user);
            cmd.add("--ap=" + password);
        }
        try {
            // Waits at most avmaint_timeout_ms, which is 300 s times 1000 unless preference
            // avmaint_timeout_sec is set.
            CommandResults cr = new ExecuteCommand(getClass().getName()).exec(cmd, avmaint_timeout_ms);
            // The command carries --ap, so it is logged through cmdWithoutPassword.
            log.fine("exec: " + DPNUtils.cmdWithoutPassword(cmd) + " exit code: " + cr.getRc());
            // Only exit code 0 counts as contact. A non-zero exit is returned to the caller as it
            // is, with no exception and no failure count.
            if (cr.getRc() == 0) {
                lastDpnContact = new Date();
            }
            return cr;
        } catch (Exception e) {
            // Only an exception from ExecuteCommand increases the counter, and it comes back
            // wrapped with the tool's name.
            pollingCommandFailureCount++;
            throw new ServiceException("Cannot run " + tool + ": " + e.getMessage(), e);
        }
    }

    /** Runs avmgr as root; a failure is a ServiceException carrying the tool's message. */
    private CommandResults avmgr(String... args) throws ServiceException {
        // Credentials are read from RootPasswordCache on each call rather than held in this class.
        RootPasswordCache root = RootPasswordCache.getInstance();
        CommandResults cr = run("avmgr", root.getUsername(), root.getPassword(), args);
        if (cr.getRc() != 0) {
            // args[0] names the subcommand in the message, so every caller must pass at least one
            // argument.
            throw new ServiceException("avmgr " + args[0] + " failed (" + cr.getRc() + "): " + cr.getStderr().trim());
        }
        return cr;
    }

    private CommandResults avmaint(String... args) throws ServiceException {
        RootPasswordCache root = RootPasswordCache.getInstance();
        CommandResults cr = run("avmaint", root.getUsername(), root.getPassword(), args);
        if (cr.getRc() != 0) {
            throw new ServiceException("avmaint " + args[0] + " failed (" + cr.getRc() + "): " + cr.getStderr().trim());
        }
        return cr;
    }

    /**
     * Parses the whole string with a new DOM builder and returns the root element. Callers that
     * need the Document reach it through getOwnerDocument. Any parser failure becomes a
     * ServiceException.
     */
    private static Element parse(String xml) throws ServiceException {
        try {
            return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new ServiceException("Cannot parse the grid's answer: " + e.getMessage(), e);
        }
    }

    private static DPNAppStatus dpnStatus(boolean ok, int state) {
        DPNAppStatus s = new DPNAppStatus();
        s.setSuccessful(ok);
        s.setDPNState(state);
        return s;
    }

    private static AppStatus status(boolean ok) {
        AppStatus s = new AppStatus();
        s.setSuccessful(ok);
        return s;
    }

    private static String user(LoginPrincipal p) {
        // Gives the user@domain id the tools take, with the domain put through
        // PolicyIdentifier.normalizeDomain.
        return p.getUserID() + "@" + PolicyIdentifier.normalizeDomain(p.getDomain());
    }

    /** The namelist of a domain: its subdomains ("directory") and clients ("machine"). */
    public Element getAvmgrNamelist(String path) throws ServiceException {
        return parse(avmgr("getl", "--path=" + PolicyIdentifier.normalizeDomain(path)).getStdout());
    }

    /** The namelist of a domain cut down to the entries named name. */
    public Element getAvmgrNamelist(String domain, String name) throws ServiceException {
        // The whole namelist is fetched once and then trimmed in place.
        Element e = getAvmgrNamelist(domain);
        NodeList nl = e.getChildNodes();
        // Walks backwards because removeChild shrinks the live NodeList, so walking forwards would
        // skip the node after each removal. Text nodes are removed too, so only matching elements
        // remain; lastChanceAvmgrPathToCid relies on this.
        for (int i = nl.getLength() - 1; i >= 0; i--) {
            if (!(nl.item(i) instanceof Element) || !name.equals(((Element) nl.item(i)).getAttribute(AvmgrConstants.NAME_ATTRIBUTE))) {
                e.removeChild(nl.item(i));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- log-in and users

    public AvmgrPrivilege authenticateUser(LoginPrincipal callerInfo) throws ServiceException, LoginException {
        // Runs logn as the caller, not as root, so the grid itself checks the password. run() is
        // used directly because a non-zero exit here must be sorted into a refusal or a failure.
        CommandResults cr = run("avmgr", user(callerInfo), callerInfo.getPassword(), "logn");
        AvmgrExitCode code = AvmgrExitCode.getFromExitCode(cr.getRc());
        // These three exit codes mean the grid refused the caller and become a LoginException. Any
        // other non-zero code below is a ServiceException.
        if (code == AvmgrExitCode.MSG_ERR_PRIV_FAIL || code == AvmgrExitCode.MSG_ERR_ACCOUNT_NOT_FOUND || code == AvmgrExitCode.MSG_ERR_DISABLED) {
            throw new LoginException("Log-in refused for " + user(callerInfo) + ": " + cr.getStderr().trim());
        }
        if (cr.getRc() != 0) {
            throw new ServiceException("avmgr logn failed (" + cr.getRc() + "): " + cr.getStderr().trim());
        }
        // The privilege text from logn's output is compared with each AvmgrPrivilege except
        // UNKNOWN. The first equal level that also allows console log-in is returned. A null
        // level, no equal level, or a level without that permission all end in the LoginException
        // below.
        String priv = AvmgrPrivilege.getPrivilegeLevelFromAvmgrLogn(cr.getStdout());
        if (priv != null) {
            for (AvmgrPrivilege p : AvmgrPrivilege.values()) {
                if (p != AvmgrPrivilege.UNKNOWN && AvmgrPrivilege.isEqualPrivilegeLevel(p.getPriv(), priv)) {
                    if (p.hasPermissionMclogin()) {
                        return p;
                    }
                }
            }
        }
        throw new LoginException(user(callerInfo) + " may not log in to the management console.");
    }

    public String rawAvmgrLogin(String domain, String username, String password) throws ServiceException {
        CommandResults cr = run("avmgr", username + "@" + PolicyIdentifier.normalizeDomain(domain), password, "logn");
        // Unlike authenticateUser, any non-zero exit gives null, so a refusal and a failure look
        // the same to the caller.
        return cr.getRc() == 0 ? cr.getStdout() : null;
    }

    public String getUsers(String domain) throws ServiceException {
        return avmgr("getu", "--path=" + PolicyIdentifier.normalizeDomain(domain)).getStdout();
    }

    public boolean addUser(String domain, String user, String privilege, String extra, LoginPrincipal callerInfo) throws ServiceException {
        // Here extra goes to the grid as --pass, while addExternalUser passes the same argument as
        // --ad.
        avmgr("newu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + user, "--pass=" + extra, "--priv=" + privilege);
        // A refused avmgr run has already thrown, so this method and the other user-changing
        // methods below only ever return true.
        return true;
    }

    public boolean addExternalUser(String domain, String user, String privilege, String extra, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("newu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + user, "--ad=" + extra, "--priv=" + privilege);
        return true;
    }

    public boolean removeUser(String domain, String user, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("delu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + user);
        return true;
    }

    public boolean removeExternalUser(String domain, String user, String provider, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("delu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + user, "--ad=" + provider);
        return true;
    }

    /** The contactinfo element of the user of the domain, or of the domain's own account where user is null. */
    public String getContactInfo(String domain, String user) throws ServiceException {
        // A null user becomes an empty string, which still reaches avmgr as an argument of its
        // own.
        return avmgr("getu", "--path=" + PolicyIdentifier.normalizeDomain(domain), null == user ? "" : "--user=" + user, "--contactinfo").getStdout();
    }

    public boolean updateContactInfo(String domain, String user, String contactInfo, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("modu", "--path=" + PolicyIdentifier.normalizeDomain(domain), null == user ? "" : "--user=" + user, "--contactinfo=" + contactInfo);
        return true;
    }

    public boolean updatePrivilege(String domain, String credential, String newPrivilege, String sudoPrivileges, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("modu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + credential, "--priv=" + newPrivilege);
        return true;
    }

    public boolean updatePassword(String domain, String user, String newPassword, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("modu", "--path=" + PolicyIdentifier.normalizeDomain(domain), "--user=" + user, "--pass=" + newPassword);
        return true;
    }

    /** The internal authentication system, then each directory service of the LDAP manager. */
    public List<String> getAuthenticationDomains() throws ServiceException {
        // The internal system always comes first; the configured LDAP domains follow in the order
        // the manager returns them.
        List<String> l = new ArrayList<String>();
        l.add(AvmgrConstants.FENDALIO_AUTHENTICATION_NAME);
        l.addAll(McsServiceUtil.getInstance().getLdapManagerService().getConfiguredLdapDomains(null));
        return l;
    }

    private Hashtable<String, String> tokens(PasswordCache pc) {
        Hashtable<String, String> h = new Hashtable<String, String>();
        // The keys "id" and "ap" are the same names run() uses for its credential options.
        h.put("id", pc.getUsername());
        h.put("ap", pc.getPassword());
        return h;
    }

    public Hashtable<String, String> getRestoreAuthorizationTokens(String serviceDomain) {
        return tokens(RestoreonlyPasswordCache.getInstance());
    }

    public Hashtable<String, String> getBackupAuthorizationTokens(String serviceDomain) {
        return tokens(BackuponlyPasswordCache.getInstance());
    }

    public Hashtable<String, String> getBackupRestoreAuthorizationTokens(String serviceDomain) {
        return tokens(BackuprestorePasswordCache.getInstance());
    }

    // ---------------------------------------------------------------- domains and clients

    public Element getAvmgrList(String domain) throws ServiceException {
        return getAvmgrNamelist(domain);
    }

    public String getAvmgrDirectoryList(String domain) throws ServiceException {
        // Same getl run as getAvmgrNamelist, but the output is returned as unparsed text.
        return avmgr("getl", "--path=" + PolicyIdentifier.normalizeDomain(domain)).getStdout();
    }

    public boolean domainExists(String domain) throws ServiceException {
        // Uses run() rather than avmgr(), so a non-zero exit gives false instead of an exception.
        CommandResults cr = run("avmgr", RootPasswordCache.getInstance().getUsername(), RootPasswordCache.getInstance().getPassword(),
                "getl", "--path=" + PolicyIdentifier.normalizeDomain(domain));
        // A 0 exit is not enough on its own: the answer's path attribute must equal the normalized
        // domain. Output that is not XML still throws from parse.
        return cr.getRc() == 0 && PolicyIdentifier.normalizeDomain(domain).equals(parse(cr.getStdout()).getAttribute("path"));
    }

    public boolean machineExists(String domain, String client) throws ServiceException {
        // True when at least one machine element is named client; a directory of that name does
        // not count.
        return getAvmgrNamelist(domain, client).getElementsByTagName(AvmgrConstants.MACHINE_ELEMENT).getLength() > 0;
    }

    public String registerMachine(String domain, String client, boolean ignoreCache) throws ServiceException {
        String path = PolicyIdentifier.formFullyQualifiedName(domain, client, false);
        // ignoreCache: the grid may already hold the client that the cache lacks; then only cache it.
        String cid = ignoreCache && machineExists(domain, client) ? lastChanceAvmgrPathToCid(path)
                : avmgr("newm", "--path=" + path).getStdout().trim();
        // Runs in both branches, so the cid cache holds the path whether the client was just made
        // or was already on the grid.
        cidCache.ensureClientInCache(path);
        return cid;
    }

    public String registerMachine(String client, String pass, String domain, LoginPrincipal callerInfo, boolean ignoreCache) throws ServiceException {
        return registerMachine(domain, client, ignoreCache);
    }

    public String registerMachine(String client, String pass, String domain, LoginPrincipal callerInfo, String vc, boolean ignoreCache) throws ServiceException {
        return registerMachine(domain, client, ignoreCache);
    }

    public boolean newDomain(String domain, String parentDom, String password, LoginPrincipal callerInfo) throws ServiceException {
        String path = PolicyIdentifier.formFullyQualifiedName(parentDom, domain, false);
        // avmgr newd prints the new domain's cid, which is trimmed and put into the cache's domain
        // map under the normalized path.
        String cid = avmgr("newd", "--path=" + path).getStdout().trim();
        cidCache.getDomainMap().put(cid, PolicyIdentifier.normalizeDomain(path));
        return true;
    }

    /** Removes the domain from the grid (which refuses one that still holds clients or domains) and from the cid cache. */
    public boolean deleteDomain(String domain, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("deld", "--path=" + PolicyIdentifier.normalizeDomain(domain));
        // Removing through values() drops one map entry whose value is that path, whatever cid it
        // was stored under.
        cidCache.getDomainMap().values().remove(PolicyIdentifier.normalizeDomain(domain));
        return true;
    }

    public boolean moveMachine(String client, String oldDomain, String newDomain, String password, LoginPrincipal callerInfo) throws ServiceException {
        String path = PolicyIdentifier.formFullyQualifiedName(newDomain, client, false);
        // The cid is looked up before the move, while the old path still resolves in the cache.
        String cid = getClientId(PolicyIdentifier.formFullyQualifiedName(oldDomain, client, false));
        avmgr("move", "--path=" + PolicyIdentifier.formFullyQualifiedName(oldDomain, client, false), "--newpath=" + path);
        cidCache.moveClient(cid, path);
        return true;
    }

    public boolean moveMachinesToDeleted(Collection<String> clients, LoginPrincipal callerInfo) throws ServiceException {
        // Deleted clients go into a domain directly under the root. It is created on first use and
        // reused afterwards.
        String deleted = "/" + MCDirectory.MC_DELETED;
        if (!domainExists(deleted)) {
            newDomain(MCDirectory.MC_DELETED.toString(), "/", null, callerInfo);
        }
        for (String fqn : clients) {
            // Each fully qualified name is split into domain and name, and the client is then
            // moved one avmgr run at a time; the first refusal throws and stops the loop.
            moveMachine(PolicyIdentifier.extractNameFromFqName(fqn), PolicyIdentifier.extractDomainFromFqName(fqn), deleted, null, callerInfo);
        }
        return true;
    }

    public SortedSet<String> getDomains() throws ServiceException {
        // getSubDomains does not include the domain it starts from, so the root is added here.
        SortedSet<String> s = getSubDomains("/");
        s.add("/");
        return s;
    }

    /** All domains below domain, at every depth. */
    public SortedSet<String> getSubDomains(String domain) {
        // Recurses into each subdomain, running avmgr getl once for every domain in the tree. The
        // TreeSet keeps the paths sorted and free of repeats.
        SortedSet<String> s = new TreeSet<String>();
        NodeList nl = getAvmgrNamelist(domain).getElementsByTagName(AvmgrConstants.DIRECTORY_ELEMENT);
        for (int i = 0; i < nl.getLength(); i++) {
            String d = PolicyIdentifier.formFullyQualifiedName(domain, ((Element) nl.item(i)).getAttribute(AvmgrConstants.NAME_ATTRIBUTE), false);
            s.add(d);
            s.addAll(getSubDomains(d));
        }
        return s;
    }

    public String getClientPathFromCid(String cid) throws ServiceException {
        return cidCache.getClientPathFromCid(cid);
    }

    public String getDomainPathFromCid(String cid) throws ServiceException {
        return cidCache.getDomainPathFromCid(cid);
    }

    public String CIDToNodeName(String cid) throws ServiceException {
        return PolicyIdentifier.extractNameFromFqName(getClientPathFromCid(cid));
    }

    public String getClientId(String path) throws ServiceException {
        return cidCache.getClientId(path);
    }

    public String getDomainId(String fqn) throws ServiceException {
        return cidCache.getDomainId(fqn);
    }

    public Map<String, String> getClientCache() throws ServiceException {
        return cidCache.getClientMap();
    }

    public Map<String, String> getClientCacheWithDeleted() throws ServiceException {
        return cidCache.getClientMapWithDeleted();
    }

    /** Finds the path of a cid by walking the whole domain tree. */
    public String lastChanceCidToAvmgrPath(String cid) throws ServiceException {
        // Costly: one getl per domain across the whole tree, after getDomains has already walked
        // it. Returns the first entry whose location attribute equals the cid, or null when none
        // does.
        for (String d : getDomains()) {
            NodeList nl = getAvmgrNamelist(d).getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i) instanceof Element && cid.equals(((Element) nl.item(i)).getAttribute(AvmgrConstants.LOCATION_ATTRIBUTE))) {
                    return PolicyIdentifier.formFullyQualifiedName(d, ((Element) nl.item(i)).getAttribute(AvmgrConstants.NAME_ATTRIBUTE), false);
                }
            }
        }
        return null;
    }

    /** The root domain "/" has the location that the grid gives its own namelist. */
    public String lastChanceAvmgrPathToCid(String fqn) throws ServiceException {
        if ("/".equals(PolicyIdentifier.normalizeDomain(fqn))) {
            String cid = getAvmgrNamelist("/").getAttribute(AvmgrConstants.LOCATION_ATTRIBUTE);
            // An empty location attribute gives null rather than "".
            return cid.length() > 0 ? cid : null;
        }
        NodeList nl = getAvmgrNamelist(PolicyIdentifier.extractDomainFromFqName(fqn), PolicyIdentifier.extractNameFromFqName(fqn)).getChildNodes();
        // The trimmed namelist holds only elements, so item(0) is the first entry named like the
        // last part of the path. No such entry gives null.
        return nl.getLength() > 0 ? ((Element) nl.item(0)).getAttribute(AvmgrConstants.LOCATION_ATTRIBUTE) : null;
    }

    public void aliasCID(String oldCid, String newCid) throws ServiceException {
        // The old cid is first turned into its path; the new cid goes as --newpath exactly as
        // passed.
        avmgr("alias", "--path=" + getClientPathFromCid(oldCid), "--newpath=" + newCid);
    }

    // ---------------------------------------------------------------- backups

    public String getClientBackups(String cid, long minDeltaAfter) throws ServiceException {
        // Runs getb over the whole client with no date bounds.
        return avmgr("getb", "--path=" + getClientPathFromCid(cid)).getStdout();
    }

    /** The client's backups created between the dates (open where null), of retention type retType where given. */
    public String getAvmgrArchives(String cid, Date fromTime, Date toTime, String retType) throws ServiceException {
        // Dates go to avmgr as seconds: Date.getTime() is in milliseconds, so 1700000000123
        // becomes --after=1700000000. A null date still passes an empty argument.
        String xml = avmgr("getb", "--path=" + getClientPathFromCid(cid), fromTime == null ? "" : "--after=" + fromTime.getTime() / 1000,
                toTime == null ? "" : "--before=" + toTime.getTime() / 1000).getStdout();
        if (retType == null) {
            return xml;
        }
        Element list = parse(xml);
        NodeList nl = list.getElementsByTagName(AvmgrConstants.BACKUPLISTREC_ELEMENT);
        // Backwards over a live list, since each removal shrinks it. Each record must be a direct
        // child of the root for removeChild to accept it.
        for (int i = nl.getLength() - 1; i >= 0; i--) {
            // Commas are added around the recurrence list and the wanted type so that only whole
            // items match. With recurrence "daily,weekly", "weekly" matches ",daily,weekly," but
            // "week" does not.
            if (!("," + ((Element) nl.item(i)).getAttribute(AvmgrConstants.SCHEDULE_RECURRENCE) + ",").contains("," + retType + ",")) {
                list.removeChild(nl.item(i));
            }
        }
        return com.fendalio.mc.util.MCXmlUtils.toString(list);
    }

    public String getAvmgrArchivesWithPath(String cid, Date fromTime, Date toTime, boolean domainQuery) throws ServiceException {
        return getAvmgrArchives(cid, fromTime, toTime, null);
    }

    public boolean clientHasBackups(String cid) throws ServiceException {
        // Every call runs getb and parses the client's full backup list.
        return parse(getClientBackups(cid, 0)).getElementsByTagName(AvmgrConstants.BACKUPLISTREC_ELEMENT).getLength() > 0;
    }

    public boolean getBackupLabelExists(String cid, String label) throws ServiceException {
        NodeList nl = parse(getClientBackups(cid, 0)).getElementsByTagName(AvmgrConstants.BACKUPLISTREC_ELEMENT);
        for (int i = 0; i < nl.getLength(); i++) {
            // A label matches either the label number attribute or the label name attribute.
            if (label.equals(((Element) nl.item(i)).getAttribute(AvmgrConstants.LABELNUM_ATTRIBUTE))
                    || label.equals(((Element) nl.item(i)).getAttribute(AvmgrConstants.LABEL_ATTRIBUTE))) {
                return true;
            }
        }
        return false;
    }

    public boolean removeBackup(String cid, String backupLabel, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("delb", "--path=" + getClientPathFromCid(cid), "--labelnum=" + backupLabel);
        return true;
    }

    public boolean updateBackupExpirationDate(String cid, String label, Date expireAt, boolean removiblePending, LoginPrincipal callerInfo) throws ServiceException {
        // The expiry goes to avmgr as whole seconds since the epoch, taken from expireAt's
        // milliseconds.
        avmgr("modb", "--path=" + getClientPathFromCid(cid), "--labelnum=" + label, "--expires=" + expireAt.getTime() / 1000);
        return true;
    }

    public boolean updateBackupRetention(String cid, String label, String retention, LoginPrincipal callerInfo) throws ServiceException {
        avmgr("modb", "--path=" + getClientPathFromCid(cid), "--labelnum=" + label, "--retention=" + retention);
        return true;
    }

    // ---------------------------------------------------------------- grid state

    /** The node list's grid state, with the maintenance windows of the sched status poll. */
    public DpnInfo getDpnInfo() throws ServiceException {
        // The maintenance windows come from a different cache and poller, so they may come from a
        // different poll than the node list.
        DpnInfo info = nodelistCache.getDpnInfo();
        if (info != null) {
            info.setMaintenanceWindowsInfo(schedStatusCache.getMaintenanceWindowsInfo());
        }
        return info;
    }

    public String getAxionSystemId() throws ServiceException {
        return nodelistCache.getAxionSystemId();
    }

    public String getHfsaddr() {
        return hfsaddr;
    }

    public String getLocalHfsaddr() {
        // Falls back to hfsaddr when preference local_hfsaddr is unset.
        return mcPrefs.get("local_hfsaddr", hfsaddr);
    }

    public String getDpnID() throws ServiceException {
        return getAxionSystemId();
    }

    public String getRawNodelist() throws ServiceException {
        return avmaint("nodelist").getStdout();
    }

    public int getDPNState() {
        return dpnState.getState();
    }

    public int getAggregateSystemState() {
        // Builds a new AggregateSystemState on each call instead of keeping one.
        return new AggregateSystemState(this).getState();
    }

    public int getAggregateDdrState() {
        return ddrState.getState();
    }

    public int getNodeCount() {
        return dpnState.getNodeCount();
    }

    public int getWriteNodeCount() {
        return dpnState.getWriteNodeCount();
    }

    public int getReadNodeCount() {
        return dpnState.getReadNodeCount();
    }

    public int getModuleCount() {
        return dpnState.getModuleCount();
    }

    public boolean canUserWrite() {
        return dpnState.canUserWrite();
    }

    public boolean canRootWrite() {
        return dpnState.canRootWrite();
    }

    public boolean canUserRead() {
        return dpnState.canUserRead();
    }

    public boolean canRootRead() {
        return dpnState.canRootRead();
    }

    public String getGsanVersion() throws ServiceException {
        return getDpnInfo().getGsanVersion();
    }

    public LicenseInfo getLicenseInfo() {
        return licenseCache.getLicenseInfo();
    }

    public DashBoardCriteria getDashboardCriteria() {
        return DashBoardCriteria.getInstance(Preferences.systemRoot());
    }

    public GsanStreamMgmt getGsanStreamMgmt() {
        return gsanStreamMgmt;
    }

    /** The sessions the grid serves now (the sessions poll is run for it). */
    public Vector<Session> getDPNSessions() throws ServiceException {
        // Runs a poll on the caller's thread before reading, so the list is current. The sessions
        // poller must have been started first.
        sessionsPoller.refresh();
        Vector<Session> v = new Vector<Session>();
        NodeList nl = sessionCache.getDocument().getElementsByTagName(AvmaintConstants.SESSION_ELEMENT);
        for (int i = 0; i < nl.getLength(); i++) {
            v.add(new Session(nl.item(i)));
        }
        return v;
    }

    public String killSession(String globalSessionId) throws ServiceException {
        return avmaint("kill", globalSessionId).getStdout();
    }

    public int killSessions(TreeMap<String, AppSession> globalTheseSessions) throws ServiceException {
        // Kills the sessions one by one through avmaint. The first refusal throws and leaves the
        // later sessions running. The count returned is the number asked for.
        for (String id : globalTheseSessions.keySet()) {
            killSession(id);
        }
        return globalTheseSessions.size();
    }

    public ArrayList<String> getNetworkconfig() throws ServiceException {
        ArrayList<String> l = new ArrayList<String>();
        l.add(avmaint("networkconfig").getStdout());
        return l;
    }

    // ---------------------------------------------------------------- maintenance

    public DPNAppStatus doSuspend(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("suspend");
        // The state returned is read from dpnState after avmaint has returned.
        return dpnStatus(true, getDPNState());
    }

    public DPNAppStatus doResume(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("resume");
        return dpnStatus(true, getDPNState());
    }

    public TreeSet<CheckPoint> getCheckPoints() {
        return checkPointCache.getCheckPoints();
    }

    public TreeSet<CheckPoint> getValidatedCheckPoints() {
        return checkPointCache.getValidatedCheckPoints();
    }

    public CheckPoint getValidatingCheckPoint() {
        return checkPointCache.getValidatingCheckPoint();
    }

    public boolean isCPRunning() {
        // A checkpoint counts as running while the cache reports one being created.
        return checkPointCache.getCreatingCheckPoint() != null;
    }

    public boolean isGCRunning() throws ServiceException {
        // A plain substring test on gcstatus's raw output; the XML is not parsed.
        return avmaint("gcstatus").getStdout().contains("status=\"running\"");
    }

    /** Takes a checkpoint now; CheckPointCreationThread runs it in the background. */
    public CheckPoint checkpoint(boolean overrideMaintenanceScheduler, LoginPrincipal loginPrincipal) throws ServiceException {
        // The tag attribute of the grid's answer names the new checkpoint. The cache is re-polled
        // so that checkpoint can be found; null comes back if that poll does not list it.
        Element e = parse(avmaint("checkpoint").getStdout());
        refreshCheckPoints();
        for (CheckPoint cp : getCheckPoints()) {
            if (cp.getTag().equals(e.getAttribute("tag"))) {
                return cp;
            }
        }
        return null;
    }

    public void hfscheck(String cpTag, boolean overrideMaintenanceScheduler, CheckpointValidationType type, LoginPrincipal loginPrincipal) throws ServiceException {
        List<String> args = new ArrayList<String>();
        args.add("hfscheck");
        args.add("--checkpoint=" + cpTag);
        // The validation type's extra parameters are split on single spaces into separate
        // arguments, so "a b" becomes "a" and "b".
        if (type.getCommandParams() != null) {
            for (String p : type.getCommandParams().split(" ")) {
                args.add(p);
            }
        }
        avmaint(args.toArray(new String[args.size()]));
        refreshCheckPoints();
    }

    /** Polls the checkpoints again at once, so that a change the grid made shows without waiting for the next poll. */
    private void refreshCheckPoints() {
        // The cached data is dropped first, then the poller refills it on the caller's thread. A
        // refresh is skipped while the poller is null.
        checkPointCache.flush();
        if (checkPointPoller != null) {
            checkPointPoller.refresh();
        }
    }

    public void garbagecollect(boolean overrideMaintenanceScheduler, LoginPrincipal loginPrincipal) throws ServiceException {
        avmaint("garbagecollect");
    }

    public AppStatus createCheckPoint(boolean isPartial, LoginPrincipal callerInfo) {
        // Returns success at once: the checkpoint runs on its own thread, and its outcome is not
        // part of this status.
        new CheckPointCreationThread(this, true, callerInfo).start();
        return status(true);
    }

    public AppStatus createCheckPoint(boolean isPartial, LoginPrincipal callerInfo, boolean isReplica) {
        return createCheckPoint(isPartial, callerInfo);
    }

    public AppStatus validateCheckPoint(String cpName, boolean isPartial, LoginPrincipal callerInfo, CheckpointValidationType type) {
        new CheckPointValidationThread(this, cpName, true, type, callerInfo).start();
        return status(true);
    }

    public AppStatus validateCheckPoint(String cpName, boolean isPartial, LoginPrincipal callerInfo, CheckpointValidationType type, boolean isReplica) {
        return validateCheckPoint(cpName, isPartial, callerInfo, type);
    }

    public AppStatus cancelCheckPointValidation(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("hfscheckstop");
        return status(true);
    }

    public AppStatus removeCheckPoint(String cpName, LoginPrincipal callerInfo) throws ServiceException {
        avmaint("rmcp", "--cpname=" + cpName);
        refreshCheckPoints();
        return status(true);
    }

    public DPNAppStatus startGarbageCollect(boolean force, LoginPrincipal callerInfo) {
        // The collection runs on its own thread. The returned state is the one read at start, not
        // the state after collection.
        new GarbageCollectionThread(this, force, callerInfo).start();
        return dpnStatus(true, getDPNState());
    }

    public DPNAppStatus startGarbageCollect(boolean force, LoginPrincipal callerInfo, boolean replica) {
        return startGarbageCollect(force, callerInfo);
    }

    public DPNAppStatus killGarbageCollect(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("gckill");
        return dpnStatus(true, getDPNState());
    }

    public DPNAppStatus suspendMaint(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("sched", "stop");
        // Re-polled at once so that getMaintenanceSuspended reflects the stop without waiting for
        // the next poll.
        schedStatusPoller.refresh();
        return dpnStatus(true, getDPNState());
    }

    public DPNAppStatus resumeMaint(LoginPrincipal callerInfo) throws ServiceException {
        avmaint("sched", "start");
        schedStatusPoller.refresh();
        return dpnStatus(true, getDPNState());
    }

    public boolean getMaintenanceSuspended() {
        return getMaintenanceWindowsInfo().getStopped();
    }

    public MaintenanceWindowsInfo getMaintenanceWindowsInfo() {
        return schedStatusCache.getMaintenanceWindowsInfo();
    }

    public void execAvmaintAccessNormalMode() throws ServiceException {
        avmaint("access", "normal");
    }

    public void execAvmaintAccessSyncMode() throws ServiceException {
        avmaint("access", "sync");
    }

    public AppStatus flush(String tag) {
        // Success is the flushing strategy's own boolean, for the given tag and the current time.
        return status(flushingStrategy.flush(tag, new Date()));
    }

    public AppStatus flushLocal() {
        // Success here means flushLocal returned a non-null value.
        return status(null != flushingStrategy.flushLocal(new Date()));
    }

    public AppStatus waitForFlushComplete() {
        return status(flushingStrategy.waitForFlushComplete(false));
    }

    public String getLastFlushTimeStamp() {
        return flushingStrategy.getTimestamp();
    }

    // ---------------------------------------------------------------- archives, cron jobs, windows, DDRs, ticket key; the rest is not written yet

    /**
     * avtar's listing (dir and file elements) of one folder of backup label (a label number) of the client;
     * the callers pass that folder as the last argument.
     */
    public Document getArchiveContentsDoc(String cid, String domain, String label, String retentionType) {
        Vector<String> args = new Vector<String>();
        args.add("--list");
        args.add("--format=xml");
        // Keeps the listing to one level of the folder.
        args.add("--no-recursion");
        args.add("--path=" + getClientPathFromCid(cid));
        args.add("--labelnum=" + label);
        // A null or empty last parameter lists the root "/".
        args.add(retentionType == null || retentionType.length() == 0 ? "/" : retentionType);
        return avtarDoc(args, "avtar --list of backup " + label + " of " + cid);
    }

    /** avtar's XML answer to the arguments, run as the MC user; what names the call in a failure. */
    private Document avtarDoc(Vector<String> args, String what) {
        // A ServiceException is rethrown as it is, so it is not wrapped twice. Any other exception
        // becomes one whose message names what. A null document counts as a failure too.
        try {
            // Each call runs a new AvtarCmd over the shared dpnState.
            Document doc = new AvtarCmd(dpnState).execAvtarDoc(args, true).getDoc();
            if (doc == null) {
                throw new ServiceException(what + " gave no answer");
            }
            return doc;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(what + " failed: " + e.getMessage(), e);
        }
    }

    /** The top folder of backup version (a label number; else label) of the client. */
    public Document getArchiveContentsDoc(String cid, String domain, Integer version, String label, String retentionType, String fileType) {
        // A given version wins over label. The folder passed on is null, so the root is listed.
        return getArchiveContentsDoc(cid, domain, version == null ? label : version.toString(), null);
    }

    public String getBackupUserInfo(final String cid, final String domain, final String label) {
        throw new ServiceException("getBackupUserInfo is not written yet");
    }

    public String getAvmgrArchivesByPrectime(String cid, String precTime) {
        throw new ServiceException("getAvmgrArchivesByPrectime is not written yet");
    }

    public String getAvtarArchives(String cid, String sessionID) {
        throw new ServiceException("getAvtarArchives is not written yet");
    }

    public String getAvtarArchives(String cid, String sessionID, String label) {
        throw new ServiceException("getAvtarArchives is not written yet");
    }

    /** Sets the retention of backup label (a label number) of the client at path; the label names it, so the run's dates are not needed. */
    public boolean updateBackupRetention(String cid, String path, Date minTime, Date maxTime, String label, String retention, LoginPrincipal callerInfo) {
        // cid, minTime and maxTime play no part in the command; path and label alone pick the
        // backup.
        avmgr("modb", "--path=" + path, "--labelnum=" + label, "--retention=" + retention);
        return true;
    }

    /** The client's backups from avmgr, only those of label (number or name) where one is given. */
    public Vector<BackupHistory> getBackupHistory(String cid, String label) {
        String path = getClientPathFromCid(cid);
        Vector<BackupHistory> v = new Vector<BackupHistory>();
        NodeList nl = parse(getClientBackups(cid, 0)).getElementsByTagName(AvmgrConstants.BACKUPLISTREC_ELEMENT);
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            // A null or empty label keeps every backup. Otherwise the label must equal either the
            // number attribute or the name attribute.
            if (label == null || label.length() == 0 || label.equals(e.getAttribute(AvmgrConstants.LABELNUM_ATTRIBUTE))
                    || label.equals(e.getAttribute(AvmgrConstants.LABEL_ATTRIBUTE))) {
                v.add(new BackupHistory(e, cid, path));
            }
        }
        return v;
    }

    /** Marks each client of the client store with whether the grid lists backups of it (the cache only). */
    public void updateClientsHaveBackups() {
        ClientStore cs = ClientStore.getInstance();
        // Runs getb once for every descriptor the store returns. A descriptor is written back only
        // when its flag changes.
        for (ClientDescriptor cd : cs.getClientDescriptors(true)) {
            boolean has = clientHasBackups(cd.getID());
            if (has != cd.getHasBackups()) {
                cd.setHasBackups(has);
                cs.updateClientFromDescriptor(cd, false, null, false);
            }
        }
    }

    /** The files of backup label (a label number) of the client, as avtar lists the whole backup, and their number. */
    public FileStats getSnapupFileStats(String cid, String label) {
        // Lists the whole backup recursively, since --no-recursion is not passed.
        Element root = avtarDoc(new Vector<String>(Arrays.asList("--list", "--format=xml", "--path=" + getClientPathFromCid(cid),
                "--labelnum=" + label)), "avtar --list of backup " + label + " of " + cid).getDocumentElement();
        // Writes the count of file elements into a files attribute of the root before FileStats
        // reads the root.
        root.setAttribute("files", String.valueOf(root.getElementsByTagName(AvmgrConstants.ELEMENT_FILE).getLength()));
        return new FileStats(root);
    }

    /** The files' statistics added up by file name suffix. */
    public TreeMap<String, AggregateFileStat> getAggregateSnapupFileStats(FileStats fileStats) {
        TreeMap<String, AggregateFileStat> m = new TreeMap<String, AggregateFileStat>();
        for (FileStat fs : fileStats.getFiles()) {
            // The first file with a suffix creates that suffix's entry. Every file, that first one
            // included, is then added to its entry.
            if (!m.containsKey(fs.getSuffix())) {
                m.put(fs.getSuffix(), new AggregateFileStat());
                m.get(fs.getSuffix()).setSuffix(fs.getSuffix());
            }
            m.get(fs.getSuffix()).add(fs);
        }
        return m;
    }

    /** The options (flag elements) that backup label (a label number) of the client was made with, as avtar keeps them. */
    public SnapupLogWorkorder getSnapupLogWorkorder(String cid, String label) {
        return new SnapupLogWorkorder(avtarDoc(new Vector<String>(Arrays.asList("--workorder", "--path=" + getClientPathFromCid(cid),
                "--labelnum=" + label)), "avtar --workorder of backup " + label + " of " + cid).getDocumentElement());
    }

    /** The cron jobs' lines "M H * * * <base dir>bin/<job>" ("#" before one that does not run). */
    private static final Pattern CRON_LINE = Pattern.compile("(#?)(\\d+) (\\d+) \\* \\* \\* \\S*?(\\w+)");

    /** The lines the server manages in the host's crontab, as kept in the etc file of preference crontab_file. */
    private List<String> cronLines() {
        // Keeps only the lines between a marker starting "# <<< BEGIN" and the next "# <<< " line;
        // the marker lines themselves are left out.
        List<String> l = new ArrayList<String>();
        File f = new File(MCSVar.getEtcDir() + mcPrefs.get("crontab_file", ""));
        boolean managed = false;
        try {
            // When the file is missing the loop runs over l itself, which is still empty, so
            // nothing is read and the result is empty.
            for (String line : f.isFile() ? Files.readAllLines(f.toPath()) : l) {
                // Every "# <<< " line switches the state: on if it starts with "# <<< BEGIN", off
                // otherwise. All other lines leave the state as it is.
                managed = line.startsWith("# <<< ") ? line.startsWith("# <<< BEGIN") : managed;
                if (managed && !line.startsWith("# <<< ")) {
                    l.add(line);
                }
            }
        } catch (java.io.IOException e) {
            throw new ServiceException("Cannot read the crontab " + f + ": " + e.getMessage(), e);
        }
        return l;
    }

    /**
     * The daily run of the job, in this server's time zone, from its crontab line: hod[0] (Don't Run) for a
     * commented one; where it has no line, null, or Don't Run when dontRun.
     */
    private ScheduleDescriptor cronSchedule(String job, boolean dontRun) {
        ScheduleDescriptor sd = new ScheduleDescriptor(null, job);
        // hod[0] is the Don't Run flag, and hod[h+1] marks hour h; moh[h+1] holds that hour's
        // minute.
        sd.hod[0] = dontRun;
        for (String line : cronLines()) {
            Matcher m = CRON_LINE.matcher(line);
            // The lazy \S*? leaves the longest word-character tail to group 4, so
            // "/x/bin/repl_cron" yields "repl_cron". Only the first matching line is used.
            if (m.matches() && m.group(4).equals(job)) {
                int h = Integer.parseInt(m.group(3));
                sd.hod[0] = m.group(1).length() > 0;
                // "30 2 * * * /x/bin/repl_cron" gives hod[0]=false, hod[3]=true and moh[3]=30.
                // "#30 2 ..." gives hod[0]=true and leaves hod[3] false, though moh[3] is still
                // 30.
                sd.hod[h + 1] = !sd.hod[0];
                sd.moh[h + 1] = Integer.parseInt(m.group(2));
                return sd;
            }
        }
        return dontRun ? sd : null;
    }

    /** Sets the job's line (its first hour, moved to this server's time zone) among the crontab's lines and loads them. */
    private void saveCronSchedule(String job, ScheduleDescriptor sd) {
        // Takes the schedule's hours and minutes moved by the server's current Calendar, indexed
        // as in cronSchedule.
        boolean[] hod = sd.getAdjustedHod(Calendar.getInstance());
        int[] moh = sd.getAdjustedMoh(Calendar.getInstance());
        int h = 0;
        // Stops at the first hour set. h ends at 24 when no hour is set, and only that one hour is
        // written even if more are set.
        while (h < 24 && !hod[h + 1]) {
            h++;
        }
        // For example, hod[5]=true with moh[5]=15 writes "15 4 * * * <base dir>bin/job". Don't Run
        // or no hour set writes "#0 0 * * * ...", a commented line that cronSchedule reads back as
        // Don't Run.
        StringBuilder b = new StringBuilder((hod[0] || h == 24 ? "#0 0" : moh[h + 1] + " " + h) + " * * * " + MCSVar.getBaseDir() + "bin/" + job + "\n");
        // The new line goes first. The job's old line is dropped, and every other managed line is
        // kept in order.
        for (String line : cronLines()) {
            Matcher m = CRON_LINE.matcher(line);
            if (!m.matches() || !m.group(4).equals(job)) {
                b.append(line).append('\n');
            }
        }
        new File(MCSVar.getEtcDir()).mkdirs();
        // The rebuilt block is handed to CrontabUtils for the OS user the server runs as.
        new CrontabUtils().writeCrontabFile(System.getProperty("user.name"), b.toString());
    }

    /** Null where the crontab runs no metadata_cron: the monitors then leave it out. */
    public ScheduleDescriptor getMetadataCronSchedule() {
        // Passes dontRun false, so a missing line gives null; repl_cron and mcsnmp_cron below pass
        // true and get a Don't Run schedule instead.
        return cronSchedule("metadata_cron", false);
    }

    public ScheduleDescriptor getReplCronSchedule() {
        return cronSchedule("repl_cron", true);
    }

    public ScheduleDescriptor getMcsnmpCronSchedule() {
        return cronSchedule("mcsnmp_cron", true);
    }

    public void saveMetadataCronSchedule(ScheduleDescriptor scheduleDesc) {
        saveCronSchedule("metadata_cron", scheduleDesc);
    }

    public void saveReplCronSchedule(ScheduleDescriptor scheduleDesc) {
        saveCronSchedule("repl_cron", scheduleDesc);
    }

    public void saveMcsnmpCronSchedule(ScheduleDescriptor scheduleDesc) {
        saveCronSchedule("mcsnmp_cron", scheduleDesc);
    }

    public void initCrontab() {
        throw new ServiceException("initCrontab is not written yet");
    }

    public boolean userCanRestore(String domainAndUserPassword, String cid, String label) {
        throw new ServiceException("userCanRestore is not written yet");
    }

    public String backupSearchResultFiles(String cid, String searchFilter, int fileType) {
        throw new ServiceException("backupSearchResultFiles is not written yet");
    }

    public int getServiceExceptionEventCode(ServiceException serviceException, int localeId) {
        throw new ServiceException("getServiceExceptionEventCode is not written yet");
    }

    /** The VM (vmInfo and its disks) in the work order that backup label (a label number) of the client was made with. */
    public VmBackupConfigDescriptor getVmBackupConfig(String cid, String label) {
        return new VmBackupConfigDescriptor(cid, avtarDoc(new Vector<String>(Arrays.asList("--workorder", "--path=" + getClientPathFromCid(cid),
                "--labelnum=" + label)), "avtar --workorder of backup " + label + " of " + cid).getDocumentElement());
    }

    /** Sets the grid's backup window (HHMM start and length, time zone); the sched status poll then shows it. */
    public AppStatus updateMaintenanceWindowsInfo(MaintenanceWindowsInfo windowsInfo, LoginPrincipal callerInfo) {
        // Goes through avmaint(), so a refusal throws before the poll and the status are reached.
        avmaint("sched", "window", "--backup-start=" + windowsInfo.getBackupStart(), "--backup-duration=" + windowsInfo.getBackupDuration(),
                "--timezone=" + windowsInfo.getTimeZone().getID());
        if (schedStatusPoller != null) {
            schedStatusPoller.refresh();
        }
        return status(true);
    }

    /** The Data Domain systems attached to the grid: a ddrconfiglist of ddrconfig elements. */
    public Document getDdrInfo() {
        // getOwnerDocument of the parsed root gives back the whole parsed document.
        return parse(avmaint("ddrconfig", "list").getStdout()).getOwnerDocument();
    }

    /** Attaches the DDR to the grid, which gives it its index, id and creation time. */
    public AppStatus addDdr(DdrDescriptor ddr) {
        CommandResults cr = ddrconfig("add", ddr);
        if (cr.getRc() == 0) {
            Element e = parse(cr.getStdout());
            // On success the grid's answer fills the descriptor in place. An index attribute that
            // is not a number throws NumberFormatException.
            ddr.setIndex(Integer.parseInt(e.getAttribute("index")));
            ddr.setId(e.getAttribute("ddrid"));
            ddr.setCreateTime(e.getAttribute("ddrcreatetime"));
        }
        return status(cr.getRc() == 0);
    }

    public AppStatus updateDdr(DdrDescriptor ddr) {
        return status(ddrconfig("update", ddr).getRc() == 0);
    }

    public AppStatus deleteDdr(DdrDescriptor ddr) {
        return status(ddrconfig("delete", ddr).getRc() == 0);
    }

    /** avmaint ddrconfig with the DDR's ddrconfig element; a refusal is logged and left to the caller's status. */
    private CommandResults ddrconfig(String action, DdrDescriptor ddr) {
        Document doc;
        try {
            // The new empty document only serves as owner for the DDR's element, which is
            // serialized into the --xml argument.
            doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new ServiceException(e.getMessage(), e);
        }
        RootPasswordCache root = RootPasswordCache.getInstance();
        // Calls run() directly, not avmaint(), so a refusal comes back as an exit code for the
        // caller's status instead of an exception.
        CommandResults cr = run("avmaint", root.getUsername(), root.getPassword(), "ddrconfig", action,
                "--xml=" + com.fendalio.mc.util.MCXmlUtils.toString(ddr.toElement(doc)));
        if (cr.getRc() != 0) {
            log.warning("avmaint ddrconfig " + action + " of " + ddr.getPrimaryHostname() + " failed (" + cr.getRc() + "): " + cr.getStderr().trim());
        }
        return cr;
    }

    public Document initializeDdr(DdrDescriptor ddr) {
        throw new ServiceException("initializeDdr is not written yet");
    }

    public Document getDdrHasBackups(DdrDescriptor ddr) {
        throw new ServiceException("getDdrHasBackups is not written yet");
    }

    public Document getDdrId(DdrDescriptor ddr) {
        throw new ServiceException("getDdrId is not written yet");
    }

    public Document getDdrSystemInfo(DdrDescriptor ddr) {
        throw new ServiceException("getDdrSystemInfo is not written yet");
    }

    /**
     * Logs in to the replication destination at each of its addresses in turn (port, user, password and the
     * encryption the replication uses); the first that answers goes to retIpAddr. Refused with event 22719
     * where none answers.
     */
    public AppStatus testRemoteConnectivity(Collection<String> ipaddrs, int port, String user, String password, StringBuilder retIpAddr, String encryption) {
        // Builds its own command instead of using run(), because the address, port, credentials
        // and encryption are the destination's and not this grid's.
        for (String ip : ipaddrs) {
            Vector<String> cmd = new Vector<String>();
            cmd.add(MCSVar.getBaseDir() + prefs.get("avmgrPath", "bin/avmgr"));
            cmd.add("logn");
            cmd.add("--hfsaddr=" + ip);
            cmd.add("--hfsport=" + port);
            cmd.add("--id=" + user);
            cmd.add("--ap=" + password);
            cmd.add("--encrypt=" + encryption);
            try {
                // A non-zero exit or an exception on one address moves on to the next. Exceptions
                // are logged, and the loop stops at the first address that answers.
                if (new ExecuteCommand(getClass().getName()).exec(cmd, avmaint_timeout_ms).getRc() == 0) {
                    // Appends rather than replaces, so the caller's builder should start empty to
                    // read back only the address.
                    retIpAddr.append(ip);
                    return status(true);
                }
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
        // The address list is stored as the collection's toString text.
        data.setAttribute("ipaddrs", String.valueOf(ipaddrs));
        AppStatus s = status(false);
        s.setEvent(new Event(this, EventCodeConstants.DPN_UNABLE_TO_VALIDATE_IP_ADDRESS, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()), data, "/"));
        return s;
    }

    /** Makes the VM datastore directory vmdsName on the DDR (its vCenter as metadata): an nfs element of its paths. */
    public Document ddrVmdsCreate(DdrDescriptor ddr, String vmdsName, String vcUrl) {
        return vmds(ddr, "create", "--name=" + vmdsName, "--metadata=" + vcUrl);
    }

    /** The VM datastore directories on the DDR: datastore elements. */
    public Document ddrVmdsList(DdrDescriptor ddr) {
        // Goes through avmaint(), so a refusal throws here, unlike the vmds() members, which
        // answer an error document.
        return parse(avmaint("vmds", "list", "--ddr-index=" + ddr.getIndex()).getStdout()).getOwnerDocument();
    }

    public Document ddrVmdsDelete(DdrDescriptor ddr, String vmdsName) {
        return vmds(ddr, "delete", "--name=" + vmdsName);
    }

    /** Puts the files of the client's backup into the VM datastore directory vmdsName, for the VM of the vCenter. */
    public Document ddrInstantRestore(DdrDescriptor ddr, String cid, String backupName, String vmdsName, String vCenterUrl, String vmUuid) {
        return vmds(ddr, "instantrestore", "--path=" + getClientPathFromCid(cid), "--labelnum=" + backupName, "--name=" + vmdsName,
                "--vcenter=" + vCenterUrl, "--vmuuid=" + vmUuid);
    }

    /** avmaint vmds on the DDR's VM datastores; a refusal answers an error element with the grid's message. */
    private Document vmds(DdrDescriptor ddr, String action, String... args) {
        RootPasswordCache root = RootPasswordCache.getInstance();
        // The subcommand, action and DDR index always come first, followed by the caller's
        // arguments in order.
        List<String> a = new ArrayList<String>(Arrays.asList("vmds", action, "--ddr-index=" + ddr.getIndex()));
        a.addAll(Arrays.asList(args));
        CommandResults cr = run("avmaint", root.getUsername(), root.getPassword(), a.toArray(new String[a.size()]));
        if (cr.getRc() == 0) {
            return parse(cr.getStdout()).getOwnerDocument();
        }
        log.warning("avmaint vmds " + action + " on " + ddr.getPrimaryHostname() + " failed (" + cr.getRc() + "): " + cr.getStderr().trim());
        // On failure the root is an error element whose text is the trimmed stderr. Callers must
        // check the root's name, since no exception is thrown.
        Document d = parse("<error/>").getOwnerDocument();
        d.getDocumentElement().setTextContent(cr.getStderr().trim());
        return d;
    }

    public String getBackupFileListXmlContent(String cid, int from, int count) {
        throw new ServiceException("getBackupFileListXmlContent is not written yet");
    }

    public void updateClientExtAttr(String cid, Vector<ClientExtAttr> classEnableEnc) {
        throw new ServiceException("updateClientExtAttr is not written yet");
    }

    public Vector<ClientExtAttr> getClientExtAttr(String cid) {
        throw new ServiceException("getClientExtAttr is not written yet");
    }

    public void execGsanbackup(String streamName, int intervalSeconds) {
        throw new ServiceException("execGsanbackup is not written yet");
    }

    public void updateDomainExtAttr(String domain, Vector<DomainExtAttr> classEnableEnc) {
        throw new ServiceException("updateDomainExtAttr is not written yet");
    }

    public Vector<DomainExtAttr> getDomainExtAttr(String domain) {
        throw new ServiceException("getDomainExtAttr is not written yet");
    }

    /** Hands the grid the session tickets' public key: the caller passes the file that holds it and the key's serial number. */
    public CommandResults sendSessionTicketPublickey(String cidData, String sessionTicketPublickey) {
        RootPasswordCache root = RootPasswordCache.getInstance();
        // Runs as root through run(), so a non-zero exit is not checked here and is left to the
        // caller.
        return run("avmaint", root.getUsername(), root.getPassword(), "sessionticketkey", "--keyfile=" + cidData, "--serial=" + sessionTicketPublickey);
    }

    public boolean lockReplica(String domain, String tableName, boolean unlock, LoginPrincipal callerInfo) {
        throw new ServiceException("lockReplica is not written yet");
    }

    /** With Data Domain systems attached the grid takes the connections they allow: preference maxconn of com/fendalio/mc/datadomain. */
    public void setConfigForDdStorage() {
        // 500 connections when the preference is unset. Goes through avmaint(), so a refusal
        // throws.
        avmaint("config", "--maxconn=" + Preferences.systemRoot().node("com/fendalio/mc/datadomain").getInt("maxconn", 500));
    }
}
