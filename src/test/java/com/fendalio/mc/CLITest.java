/*
 * Starts the server once per class through CLI.start and tests it from outside. Before the start,
 * it points system preferences at a fresh temporary root, builds a temporary base directory with
 * the avmgr and avmaint wrapper scripts and the event catalog, and reserves a loopback port. Each
 * test logs in as root with NetworkProxy and gets services by class name through
 * NodeAPI.createServiceContext. The tests share the static nd, the system preferences and the root
 * password cache, and some write to the database directly through MCDataTapFactory before reading
 * it back over the network.
 */
package com.fendalio.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cm.ClusterManagerServiceRemoteAPI;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.datatap.BackendCapacityFilter;
import com.fendalio.mc.datatap.ClientViewFilter;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.CustomEventHandlingPreference;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceRemoteAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.mon.MonitorServiceRemoteAPI;
import com.fendalio.mc.lm.LicenseManagerServiceRemoteAPI;
import com.fendalio.mc.message.MessageEventServiceRemoteAPI;
import com.fendalio.mc.prefs.MCSPreferencesServiceRemoteAPI;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportServiceRemoteAPI;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server started as CLI starts it, on a free loopback port over the grid stand-in
 * (stubs/grid), reached as the console reaches it.
 */
public class CLITest {

    /**
     * Loopback address and reserved port of the running server; set only after CLI.start returns
     * and read by every test.
     */
    private static NodeDescriptor nd;

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs,
        // which every test class (and every run on the machine) shares
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // Base directory holding bin, lib and the grid scripts' state folder (base/grid, passed as
        // GRID_STATE).
        File base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(bin, tool);
            // Each wrapper runs stubs/grid/bin/<tool>, resolved against the test's working
            // directory, and passes all its arguments unchanged through "$@". It also passes this
            // JVM's class path as GRID_CP and base/grid as GRID_STATE.
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        // baseDir is stored with a trailing slash, e.g. /tmp/mcs123/.
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        new File(base, "lib").mkdir();
        // The source paths are relative, so the test must run from the directory that contains
        // 005_mc.
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd"})
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        // Binding to port 0 lets the OS choose a free port; the socket is closed straight away so
        // the server can bind that number itself.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        // The root password is cached before the start; every login in these tests uses this same
        // value.
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests of the class.
        CLI.stop();
    }

    /**
     * Each service is reached through its context: preferences, messages, the licence (which the
     * grid does not hold), an event stored in the database, the grid's name, the monitored location.
     */
    @Test
    public void servicesAnswerThroughTheirContexts() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), nd);
        NodeAPI node = proxy.getNodeAPI();
        // The preference is written after the server started, so the assertion below holds only if
        // the service reads the system preference node when it is called.
        Preferences.systemRoot().node("com/fendalio/mc").put("product", "MCS");
        MCSPreferencesServiceRemoteAPI prefs = (MCSPreferencesServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.prefs.MCSPreferencesService");
        assertEquals("MCS", prefs.getStringPreference("com/fendalio/mc", "product", ""));
        MessageEventServiceRemoteAPI msg = (MessageEventServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.message.MessageEventService");
        assertTrue(msg.getAlerts(0).isEmpty());
        LicenseManagerServiceRemoteAPI lm = (LicenseManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.lm.LicenseManagerService");
        // The call must end in a ServiceException; returning either true or false fails the test.
        try {
            lm.isLicenseExpired();
            fail("a licence the grid does not hold");
        } catch (ServiceException expected) {
        }
        // Masking with 0x3fffffff keeps the low 30 bits, so the cast gives a non-negative int
        // below 1,073,741,824. For example, nanoTime 0x140000005 gives 5. The value differs from
        // run to run.
        int eid = (int) (System.nanoTime() & 0x3fffffff);
        // The event goes straight into the database, and the next lines read it back through the
        // MCSManager service over the network.
        MCDataTapFactory.getDataSourceAccessor().insertEvent(new Event(this, 1000, new EventSource("node", "test"), null, System.currentTimeMillis(), eid), null);
        MCSManagerServiceRemoteAPI mcsm = (MCSManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.mcsm.MCSManagerService");
        assertEquals(eid, mcsm.getEventOccurrence(eid, false).getEvent().getEventID());
        ClusterManagerServiceRemoteAPI cm = (ClusterManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cm.ClusterManagerService");
        assertEquals(DPNUtils.getDPNName(), cm.getDPN());
        MonitorServiceRemoteAPI mon = (MonitorServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.mon.MonitorService");
        // Exactly one monitored entry is expected.
        assertEquals(1, mon.getInfo().size());
        node.logout();
    }

    /**
     * An event published through the event service reaches the log (the database) and the syslog
     * listener that a profile names; a clients report kept by the report service counts, through
     * the data tap service, a client put in the database.
     */
    @Test
    public void eventsAndReportsThroughTheirContexts() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), nd);
        NodeAPI node = proxy.getNodeAPI();
        // The same 30-bit value suffixes every name this test creates (profile clip, client clic,
        // domain clid, report clir), so they do not clash with earlier rows.
        int id = (int) (System.nanoTime() & 0x3fffffff);
        int code = EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION;
        DatagramSocket syslog = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // With a 20 s timeout, receive throws SocketTimeoutException instead of blocking forever
        // if no matching message comes.
        syslog.setSoTimeout(20000);
        CustomEventProfile p = new CustomEventProfile("clip" + id);
        p.setID(p.getName());
        p.setSyslogHost(InetAddress.getLoopbackAddress().getHostAddress());
        p.setSyslogPort(syslog.getLocalPort());
        // Only this event code gets a handling preference in the profile, so the profile covers
        // just the test event.
        p.put(code, new CustomEventHandlingPreference(code, false));
        EventServiceRemoteAPI ev = (EventServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.event.EventService");
        ev.insertCustomEventProfile(p, null);
        // publish returns the stored event's ID, which the lookup below uses.
        int eid = ev.publish(new Event(this, code, new EventSource("node", "test"), null, "/"));
        // The buffer takes up to 4096 bytes; the text is decoded only up to getLength, so leftover
        // bytes from an earlier, longer packet are ignored.
        DatagramPacket dp = new DatagramPacket(new byte[4096], 4096);
        // The same packet object is reused on each pass; the loop ends only when a payload
        // contains "<Code> " followed by the test code.
        do {
            syslog.receive(dp); // other events of the server may come first
        } while (!new String(dp.getData(), 0, dp.getLength(), "UTF-8").contains("<Code> " + code));
        MCSManagerServiceRemoteAPI mcsm = (MCSManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.mcsm.MCSManagerService");
        assertEquals(code, mcsm.getEventOccurrence(eid, false).getEvent().getEventCode());
        // The client's path lies under /clid<id>, the domain the filter below selects, so exactly
        // one row should match.
        MCDataTapFactory.getDataSourceAccessor().insertClient(new Client("clic" + id, "/clid" + id + "/c" + id, "c" + id, "localhost", "linux"));
        ReportDescriptor rd = new ReportDescriptor("clir" + id);
        rd.setDomain("/");
        rd.setFilter(new ClientViewFilter("/clid" + id));
        ReportServiceRemoteAPI rpt = (ReportServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.rpt.ReportService");
        assertTrue(rpt.addReport(rd, null).isSuccessful());
        MCDataTapServiceRemoteAPI db = (MCDataTapServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datatap.MCDataTapService");
        // The filter is read back from the stored descriptor, so this checks that it survived
        // addReport, not just the local object.
        assertEquals(1, db.getTableDescription(rpt.getReportDescriptor(rd.getID()).getFilter()).getRowCount());
        // Removes the report, profile and client in the reverse order of creation.
        rpt.deleteReport(rd.getID(), null);
        ev.deleteCustomEventProfile(p, null);
        MCDataTapFactory.getDataSourceAccessor().removeClient("clic" + id, null);
        syslog.close();
        node.logout();
    }

    /**
     * The Backend Capacity report, run through the data tap service as the console runs it, gives the
     * report command (here one that reports its number of arguments) a domain with a space in its name as one argument.
     */
    @Test
    public void backendCapacityReportGivesEachDomainAsOneArgument() throws Exception {
        File cmd = Files.createTempFile("backendreport", ".sh").toFile();
        // The script prints bytessent="N", with N the number of arguments it got. One argument
        // "/my dom" gives 1, which the report shows as "1 byte"; if it were split at the space, N
        // would be 2.
        Files.write(cmd.toPath(), "#!/bin/sh\necho \"bytessent=\\\"$#\\\"\"\n".getBytes());
        cmd.setExecutable(true);
        // The command path is set before the report runs, so the service must pick it up from
        // preferences at run time.
        Preferences.systemRoot().node("com/fendalio/mc/rpt").put("backendCapacityCmd", cmd.getPath());
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), nd);
        NodeAPI node = proxy.getNodeAPI();
        BackendCapacityFilter f = new BackendCapacityFilter("/");
        f.setDomains(Arrays.asList("/my dom"));
        MCDataTapServiceRemoteAPI db = (MCDataTapServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datatap.MCDataTapService");
        // Cell [0][0] of the script result holds the whole rendered report text.
        assertEquals("Backend Capacity Used: 1 byte\n\nDomains:\n  /my dom", db.executeScript(f).getResult()[0][0]);
        node.logout();
    }

    /** A group added through the registry reaches the profile's syslog host with the catalog's summary and software source. */
    @Test
    public void groupAddReachesSyslog() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), nd);
        NodeAPI node = proxy.getNodeAPI();
        DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The wait here is 30 s, longer than the syslog wait in the events test.
        listener.setSoTimeout(30000);
        CustomEventProfile p = new CustomEventProfile("syslog" + System.nanoTime());
        p.setSyslogEnabled(true);
        p.setSyslogHost("127.0.0.1");
        p.setSyslogPort(listener.getLocalPort());
        // Only CR_GROUP_ADD gets a handling preference in this profile.
        p.put(EventCodeConstants.CR_GROUP_ADD, new CustomEventHandlingPreference(EventCodeConstants.CR_GROUP_ADD, false));
        ((EventServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.event.EventService")).insertCustomEventProfile(p, null);
        GroupDescriptor gd = new GroupDescriptor();
        gd.setDomain("/clients");
        // nanoTime makes the group name unique among groups left by earlier runs.
        gd.setName("g" + System.nanoTime());
        assertTrue(((ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService"))
                .addNewGroup(gd, null).isSuccessful());
        DatagramPacket d = new DatagramPacket(new byte[8192], 8192);
        // Only the first datagram is read, so the assertions rely on the group-add message being
        // the first one sent to this listener.
        listener.receive(d);
        listener.close();
        String line = new String(d.getData(), 0, d.getLength(), "UTF-8");
        // The line must carry the audit tag for code 22207 and, below, the catalog's summary text.
        assertTrue(line, line.contains(" MCS:GRP::GROUP::ADD: <Code> 22207 <Type> AUDIT"));
        assertTrue(line, line.contains("<Summary> Group added"));
        node.logout();
    }

    @Test(expected = AuthenticationException.class)
    public void wrongPasswordIsRefused() throws Exception {
        // The wrong password for MCUser must make connect throw AuthenticationException; any other
        // outcome fails the test.
        new NetworkProxy().connect(new LoginPrincipal("MCUser", "/", "wrong"), nd);
    }
}
