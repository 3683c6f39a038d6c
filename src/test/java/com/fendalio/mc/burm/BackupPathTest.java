package com.fendalio.mc.burm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppSnapupContent;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.LogFileDescriptor;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI;
import com.fendalio.mc.dpn.MCUserPasswordCache;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.client.BackupClient;

/**
 * The path of a backup through the server started as CLI starts it (see CLITest), with the shipped plug-in
 * catalog, the client stand-in (stubs.client.BackupClient) on its backup client port and the grid stand-in behind it.
 */
public class BackupPathTest {

    private static NodeDescriptor nd;
    private static File base;
    private static int bcPort;
    private static NodeAPI node;
    private static ClientRegistryServiceRemoteAPI cr;
    private static BackupRestoreManagerServiceRemoteAPI burm;
    private static final LoginPrincipal lp = new LoginPrincipal("root", "/", "grid-root");

    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs,
        // which every test class (and every run on the machine) shares
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint", "avtar", "nodedb"}) {
            File f = new File(bin, tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        new File(base, "lib/plugins").mkdirs();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd", "nodelist.xsl", "plugins/unix-1.xml"}) {
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        }
        // the entry of an agent (plug-in 1000) that requires no encryption
        Files.write(new File(base, "lib/plugins/agent-1.xml").toPath(), ("<plugin-list version=\"7.0.100\"><plugin-entry pid=\"Agent\" pid-number=\"1000\" description=\"Agent\">"
                + "<version-list><version-reference version=\"7.0.100\"/></version-list><options build=\"All\" msgver=\"5\"><content encryption-mode=\"none\"/></options></plugin-entry></plugin-list>").getBytes());
        Preferences.systemRoot().node("com/fendalio/mc/cr").put("plugin_catalog_loading", "ALWAYS");
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc").put("hfsaddr", "localhost");
        Preferences dpn = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        for (String key : new String[] {"flush_cacheflag", "flush_senddataflag", "flush_logfile"}) {
            dpn.put(key, "");
        }
        dpn.put("flush_path", "/MC_SYSTEM");
        dpn.put("flush_dir", base.getPath());
        Preferences.systemRoot().node("com/fendalio/asn/module/datastore").put("database_port", "5555");
        int port = freePort();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        bcPort = freePort();
        Preferences.systemRoot().node("com/fendalio/mc/cr").putInt("mcs_service_port", bcPort);
        // the event catalog and the MC user (who lists a backup's files), as lib/mcserver.xml gives them to the server
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        Preferences.systemRoot().node("com/fendalio/mc/dpn/users").put("MCUSERID", "MCUser");
        MCUserPasswordCache.getInstance().updatePassword("grid-mcuser");
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(lp, nd);
        node = proxy.getNodeAPI();
        cr = (ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService");
        burm = (BackupRestoreManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.burm.BackupRestoreManagerService");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        node.logout();
        CLI.stop();
    }

    private static boolean workRuns(BackupClient client) throws Exception {
        for (int i = 0; i < 20; i++) {
            if (client.runWork()) {
                return true;
            }
            Thread.sleep(500);
        }
        return false;
    }

    /** A registered client stand-in whose file system is a new folder holding docs/a.txt. */
    private static BackupClient client() throws Exception {
        String name = "d" + System.nanoTime();
        // the grid's administrator makes the client's account (a new one would need a licence)
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient client = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        client.avtar = base + "/bin/avtar";
        client.root = new File(base, name).getPath();
        new File(client.root, "docs").mkdirs();
        Files.write(new File(client.root, "docs/a.txt").toPath(), "hello".getBytes());
        client.register("/clients");
        return client;
    }

    private static WOStatus activity(BackupRestoreManagerServiceRemoteAPI burm, String cid, String wid) throws Exception {
        for (WOStatus st : burm.getWOStatus("/")) {
            if (cid.equals(st.getCID()) && (null == wid || wid.equals(st.getWID()))) {
                return st;
            }
        }
        return null;
    }

    /** The succeeded activities of a client of an activity report type, as the dashboard's Succeeded counter counts them. */
    private static int succeeded(String client, String type) throws Exception {
        ActivityFilter f = new ActivityFilter("/");
        f.client = client;
        f.type = type;
        f.status = EventCodeConstants.ACT_SUCCESS;
        return ((MCDataTapServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datatap.MCDataTapService")).getTableDescription(f).getRowCount();
    }

    /**
     * A group with a client and its schedule, run now: the client takes the work order, backs up
     * into the grid and reports; the backup shows in the history (with its plug-in) and the
     * activities, is browsed and restored. Browsing an expired backup or an unknown client's is refused.
     */
    @Test
    public void scheduledBackupRunsOnTheClientAndIsRestored() throws Exception {
        ScheduleServiceRemoteAPI sch = (ScheduleServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.sch.ScheduleService");

        String name = "bp" + System.nanoTime();
        // the grid's administrator makes the client's account (a new one would need a licence)
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient client = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        client.avtar = base + "/bin/avtar";
        client.register("/clients");

        File data = new File(base, name);
        data.mkdir();
        Files.write(new File(data, "a.txt").toPath(), "hello".getBytes());
        ScheduleDescriptor sd = sch.add(new ScheduleDescriptor(null, name), lp);
        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.setFqName("/" + name);
        ds.targets.add(new SnapTarget(1001, data.getPath()));
        GroupDescriptor gd = new GroupDescriptor();
        gd.setName(name);
        gd.enabled = true;
        gd.setScheduleId(sd.ID());
        gd.setDatasetId(cr.addSnapset(ds, lp).getID());
        gd.setRetPolId(cr.update(new RetentionPolicyDescriptor("/" + name), lp).ID());
        assertTrue(cr.addNewGroup(gd, lp).isSuccessful());
        gd = cr.getGroupDescriptorByName("/" + name);
        cr.updateGroupMember(new GroupMemberDescriptor("/", name, gd.getID(), "/clients", name, client.cid, GroupMemberType.CLIENT, 0, false, null), lp);

        sch.publishScheduledEvent(sd, lp);
        assertTrue("the backup work order ran", workRuns(client));
        Thread.sleep(1000);
        // the restore window's version history of a path asks by the client's cid, then the path
        assertEquals(1, burm.getBackupHistory(client.cid, data.getPath()).size());
        WOStatus done = activity(burm, client.cid, null);
        assertEquals(WOConstants.WO_SUCCESS, done.getState().getCode());
        assertNotNull(MCDataTapFactory.getDataSourceAccessor().getActivity(client.cid, 1001, done.getWID()));
        // the activity window's View Statistics asks for the details by the activity's session id
        assertEquals(done.getWID(), burm.getActivityData(client.cid, 1001, done.getSID()).get("Session ID"));
        AppSnapup backup = burm.getClientArchives(client.cid, null, null).get(0);
        assertTrue(backup.isDirectRestore());
        // the console's restore window asks with the later date first
        assertEquals(1, burm.getClientArchives(client.cid, new Date(System.currentTimeMillis() + 3600000L), new Date(0)).size());
        assertEquals(1001, backup.getPluginNumber().intValue());
        AppSnapupContent entry = (AppSnapupContent) burm.getArchiveContents(client.cid, backup.getLabelNum(), data.getPath(), 1001, lp, null, null).get(0);
        assertEquals(new File(data, "a.txt").getPath(), entry.getPath());
        assertEquals("a.txt", entry.getName());
        assertTrue(entry.isFile() && entry.getShowCheckbox());

        Files.delete(new File(data, "a.txt").toPath());
        String wid = cr.adHocRestoreRequest(client.cid, 1001, backup, new SnapsetDescriptor(), lp);
        assertTrue("the restore work order ran", workRuns(client));
        Thread.sleep(1000);
        WOStatus restore = activity(burm, client.cid, wid);
        assertEquals(WOConstants.WO_SUCCESS, restore.getState().getCode());
        assertEquals(restore.groupName, burm.getActivityData(client.cid, 1001, restore.getSID()).get("Group"));
        assertEquals("hello", new String(Files.readAllBytes(new File(data, "a.txt").toPath())));
        assertEquals(1, succeeded(name, "All Backups"));
        assertEquals(2, succeeded(name, "All Backups & Restores"));

        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "modb", "--path=/clients/" + name, "--labelnum=" + backup.getLabelNum(),
                "--expires=1000", "--id=root", "--ap=grid-root").start().waitFor());
        try {
            burm.getArchiveContents(client.cid, backup.getLabelNum(), data.getPath(), 1001, lp, null, null);
            fail("an expired backup");
        } catch (ServiceException expected) {
        }
        try {
            burm.getBackupHistory("no" + name, data.getPath());
            fail("an unknown client");
        } catch (ServiceException expected) {
        }
    }

    /**
     * The shipped catalog makes the file system plug-in's whole content the default of a new
     * dataset (as the Default Dataset is made at a new database's first start) and restores it
     * with itself; a group on such a dataset backs the whole client up when its schedule comes.
     * The restore window finds the backup by its number and lists it from its top, whose entries
     * name the root it is built from.
     */
    @Test
    public void groupOnAllContentBacksUpTheWholeClient() throws Exception {
        PluginBuild fs = cr.getPluginBuild(1001);
        assertTrue(fs.supportsAllContent() && fs.includeInNewDataset());
        assertTrue(fs.getCanRestore().contains(1001));
        BackupClient client = client();
        ScheduleServiceRemoteAPI sch = (ScheduleServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.sch.ScheduleService");
        String name = new File(client.root).getName();
        ScheduleDescriptor sd = sch.add(new ScheduleDescriptor(null, name), lp);
        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.setFqName("/" + name);
        ds.targets.add(new SnapTarget(1001, "ALL"));
        GroupDescriptor gd = new GroupDescriptor();
        gd.setName(name);
        gd.enabled = true;
        gd.setScheduleId(sd.ID());
        gd.setDatasetId(cr.addSnapset(ds, lp).getID());
        gd.setRetPolId("Default:POLICYID");
        assertTrue(cr.addNewGroup(gd, lp).isSuccessful());
        gd = cr.getGroupDescriptorByName("/" + name);
        cr.updateGroupMember(new GroupMemberDescriptor("/", name, gd.getID(), "/clients", name, client.cid, GroupMemberType.CLIENT, 0, false, null), lp);

        sch.publishScheduledEvent(sd, lp);
        assertTrue("the scheduled work order ran", workRuns(client));
        AppSnapup backup = burm.getClientArchives(client.cid, null, null).get(0);
        assertEquals(backup.getLabelNum(), burm.getBackup(client.cid, backup.getLabelNum(), null).getLabelNum());
        AppSnapupContent top = (AppSnapupContent) burm.getArchiveContents(backup, "", null, new Hashtable(), lp, null, null).get(0);
        assertEquals("/", top.getPath());
        AppSnapupContent a = (AppSnapupContent) burm.getArchiveContents(client.cid, backup.getLabelNum(), client.root + "/docs", 1001, lp, null, null).get(0);
        assertEquals("a.txt", a.getName());
    }

    /** A client whose agent (plug-in 1000) requires no encryption is given its work order when it asks for work. */
    @Test
    public void clientRequiringNoEncryptionGetsWork() throws Exception {
        BackupClient client = client();
        client.send("<client type=\"update\" cid=\"" + client.cid + "\" hostname=\"" + new File(client.root).getName() + "\" msgver=\"5\" ack=\"yes\">"
                + "<pluginlist><plugin id=\"1000\" version=\"7.0.100-100\"/><plugin id=\"1001\" version=\"7.0.100-100\"/></pluginlist></client>");
        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.targets.add(new SnapTarget(1001, client.root + "/docs/"));
        assertEquals(0, cr.adHocBackupRequest(client.cid, new ArrayList<Integer>(Arrays.asList(1001)), ds, null, lp).get(0).getRetCode());
        assertTrue("the backup work order ran", workRuns(client));
    }

    /**
     * The console's live browse of the client (Backup Now's tree) and its logs: the client answers
     * with its root and then the folders under a path; after a backup it lists the run's log and
     * sends it as the activity's session log.
     */
    @Test
    public void clientIsBrowsedAndGivesItsLogs() throws Exception {
        BackupClient client = client();
        ClientDescriptor cd = cr.getClientDescriptor(client.cid);
        assertTrue(cr.browse(cd, 1001, "", new Vector<SnapFlag>()).getXML().contains("<DEV name=\"" + client.root + "\""));
        assertTrue(cr.browse(cd, 1001, client.root, new Vector<SnapFlag>()).getXML().contains("<dir name=\"docs\""));

        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.targets.add(new SnapTarget(1001, client.root + "/docs/"));
        assertEquals(0, cr.adHocBackupRequest(client.cid, new ArrayList<Integer>(Arrays.asList(1001)), ds, null, lp).get(0).getRetCode());
        assertTrue("the backup work order ran", workRuns(client));
        Thread.sleep(1000);
        assertEquals(1, succeeded(new File(client.root).getName(), "On-Demand Backup"));
        // View Statistics names the group the activity window shows
        WOStatus done = activity(burm, client.cid, null);
        assertEquals(done.groupName, burm.getActivityData(client.cid, 1001, done.getSID()).get("Group"));
        Matcher m = Pattern.compile("<file name=\"([^\"]*)\\.log\"").matcher(cr.getLogDir(cd, "", null, null, "name").getXML());
        assertTrue(m.find());
        LogFileDescriptor lfd = cr.getSessionLog(cd, m.group(1), false, null, null, new Hashtable());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        for (byte[] b; null != (b = cr.nextLogFileLine(cd, lfd));) {
            log.write(b);
        }
        cr.closeLogFile(lfd);
        assertTrue(log.toString(), log.toString().contains("Backup #1"));
    }
}
