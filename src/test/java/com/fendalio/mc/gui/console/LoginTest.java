/*
 * Starts the management server in-process with CLI.start against a temp base folder. Its bin holds
 * wrapper scripts for the grid tools, and its lib holds copies of the event catalog, its DTD and
 * the node list stylesheet, all found through system preferences. The one test logs in as the
 * grid's root user through Proxy.init and then makes several console reads over that connection:
 * the dashboard poller, an event query, the directory listing, the user list, the directed-restore
 * setting and the schedule panel's time zone. @BeforeClass sets every preference before CLI.start,
 * and @AfterClass disconnects the proxy before it stops the server.
 */
package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.security.LoginPrincipal2;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.appEvents.dashboard.IDashboardDataChangeListener;
import com.fendalio.mc.gui.console.dashboard.DashDataRequestEnum;
import com.fendalio.mc.gui.console.dashboard.DashboardData;
import com.fendalio.mc.gui.console.dashboard.DashboardDataPoller;
import com.fendalio.mc.gui.console.dashboard.DashboardPollingRequest;
import com.fendalio.mc.gui.console.policy.BlackOutPanel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console logs in as LoginDialog.doLogon does (Proxy.init) to the server started as CLI starts
 * it, and its dashboard poller reads the server's data.
 */
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // User preferences get their own temp root as well, so anything written to them during the
        // run stays in a temp folder.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("uprefs").toString());
        File base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint", "nodedb"}) {
            File f = new File(bin, tool);
            // Each script sets GRID_CP and GRID_STATE itself before exec, so every tool the server
            // runs shares one grid state under base/grid without needing the caller's environment.
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        // The catalog path is given relative to baseDir, so the files are copied under base/lib
        // instead of being read from the source tree.
        new File(base, "lib").mkdir();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd", "nodelist.xsl"})
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        Preferences.systemRoot().node("com/fendalio/mc/dpn").put("avmaintPath", "bin/avmaint");
        Preferences.systemRoot().node("com/fendalio/mc").put("hfsaddr", "localhost");
        Preferences dpn = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        // The three flush keys are set to empty strings and flush_dir to the base folder, so flush
        // settings point into the temp tree.
        for (String key : new String[] {"flush_cacheflag", "flush_senddataflag", "flush_logfile"}) {
            dpn.put(key, "");
        }
        dpn.put("flush_path", "/MC_SYSTEM");
        dpn.put("flush_dir", base.getPath());
        Preferences.systemRoot().node("com/fendalio/asn/module/datastore").put("database_port", "5555");
        // Binding port 0 lets the OS choose a free port, which is closed at once and its number
        // handed to the server.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        // The cached root password is the same one the login below sends for root.
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        // The console-side settings come after CLI.start and point the console at the same port
        // and at localhost.
        MCPreferences.setServicePort("" + port);
        MCGlobals.setMcsName("localhost");
    }

    @AfterClass
    public static void stopServer() {
        // The proxy is disconnected first, so its session closes while the server is still
        // running.
        Proxy.disconnect();
        CLI.stop();
    }

    /**
     * The grid's root user gets the root role, and the dashboard's system information shows the
     * grid's state and scheduler as the server reports them; the windows' own queries (events,
     * directory listing, users, directed restores, time zones) get the server's data.
     */
    @Test
    public void rootLogsInAndTheDashboardShowsTheServersData() throws Exception {
        LoginPrincipal2 p = new LoginPrincipal2("root", "/", "grid-root");
        p.setProduct(ProductEnum.MCGUI.name());
        p.setProductVersion(MCVersion.getMCVersion());
        Proxy.init(p, false, true);
        assertEquals(AvmgrPrivilege.ROOT.name(), Proxy.getRole());

        // The grid's node list comes with the server's first poll of the grid.
        for (int i = 0; i < 120 && Proxy.getDpnInstance().getDpnInfo() == null; i++)
            Thread.sleep(500);
        // A one-slot array lets the anonymous listener hand back the data; the asserts read it
        // right after refreshDashboardRequested, so they rely on that call notifying listeners
        // before it returns.
        final DashboardData[] got = new DashboardData[1];
        DashboardDataPoller poller = DashboardDataPoller.getInstance();
        DashboardEventGenerator.getInstance().addDashboardDataChangeListener(new IDashboardDataChangeListener() {
            public void dashboardPanelAdded(DashboardEvent e) {}
            public void dashboardPanelRemoved(DashboardEvent e) {}
            public void dashboardDataUpdated(DashboardEvent e) { got[0] = e.getDashboardData(); }
            public void refreshDashboardRequested(DashboardEvent e) {}
            public void dashboardDdrUpdateRequested() {}
        });
        DashboardEvent ev = new DashboardEvent(this);
        ev.setDashboardEventSource(DashboardEventSourceEnum.SERVER);
        // The request names only DPN_STATE and SCHEDULER_STATUS, so no other dashboard entries are
        // asked for.
        ev.setDashboardDataRequest(new DashboardPollingRequest(60, DashDataRequestEnum.DPN_STATE, DashDataRequestEnum.SCHEDULER_STATUS));
        poller.refreshDashboardRequested(ev);
        // The expected text is derived from the server's own DpnInfo state rather than fixed, so
        // it holds for whatever state the first poll found.
        assertEquals(DPNState.getDescription(Proxy.getDpnInstance().getDpnInfo().getState()), got[0].get(DashDataRequestEnum.DPN_STATE));
        assertEquals("Running", got[0].get(DashDataRequestEnum.SCHEDULER_STATUS));

        // The Event Monitor's query shows a published event that its filter selects.
        int eid = Proxy.getEventInstance().publish(new Event(this, EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION, new EventSource("node", "test"), null, "/"));
        EventQueryFilter f = new EventQueryFilter();
        f.setCategory("SYSTEM");
        f.setType("INFORMATION");
        f.setEventCodes(new Vector<Integer>(Collections.singleton(EventCodeConstants.EVENT_TEST_EMAIL_NOTIFICATION)));
        Vector<Event> evs = new Vector<Event>();
        // The query is retried up to 40 times, 250 ms apart, about ten seconds in all, until its
        // first row is the published event.
        for (int i = 0; i < 40 && (evs.isEmpty() || evs.get(0).getEventID() != eid); i++, Thread.sleep(250))
            evs = Proxy.getMCSManagerInstance().queryEventsWithFilter("indx_ID", f, 1, 5, "/");
        assertEquals(eid, evs.get(0).getEventID());
        // Changing only the category to SECURITY must empty the result, which shows that the
        // category takes part in the filter.
        f.setCategory("SECURITY");
        assertTrue(Proxy.getMCSManagerInstance().queryEventsWithFilter("indx_ID", f, 1, 5, "/").isEmpty());

        // Restore-only mode finds a client the registry lacks by its entry in the directory listing.
        String cid = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService"))
                .registerMachine("/", "restoreonly", false);
        // The machine is registered through the DPN proxy service directly, so it is absent from
        // the registry; the listing must still show it, and AvmgrTreeNode must recover the same
        // client ID from it.
        String found = null;
        for (AppDirComponent c : Proxy.getUserManagerInstance().getDirectoryListing("/"))
            if (c.isMachine() && c.getName().equals("restoreonly"))
                found = new AvmgrTreeNode(c).getCID();
        assertEquals(cid, found);

        // Root is listed as root; directed restores follow the preference.
        AvmgrPrivilege rootPriv = null;
        for (AppUser u : Proxy.getUserManagerInstance().getUsers("/"))
            if (u.getName().equals("root"))
                rootPriv = u.getPrivilege();
        assertEquals(AvmgrPrivilege.ROOT, rootPriv);
        // ADMIN is allowed while no preference has been set; writing false to
        // allow_directed_restores_ followed by the privilege name then turns it off for
        // RESTORE_ADMIN.
        assertTrue(Proxy.getUserManagerInstance().getAllowDirectedRestores(AvmgrPrivilege.ADMIN));
        Preferences.systemRoot().node("com/fendalio/mc").putBoolean("allow_directed_restores_RESTORE_ADMIN", false);
        assertFalse(Proxy.getUserManagerInstance().getAllowDirectedRestores(AvmgrPrivilege.RESTORE_ADMIN));

        // Manage Schedules offers the grid's time zone and shows it selected.
        assertEquals(Proxy.getDpnInstance().getMaintenanceWindowsInfo().getTimeZone().getID(),
                new BlackOutPanel(Proxy.getDpnInstance().getMaintenanceWindowsInfo(), null).getPanelSettings().getBackupTimeZoneID());
    }
}
