package com.fendalio.mc.repl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.burm.BackupRestoreManagerServiceRemoteAPI;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyType;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOLog;
import com.fendalio.mc.wo.WOReplLog;
import com.fendalio.mc.wo.WOStatus;


import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.client.BackupClient;

/**
 * The console's replication jobs through the server started as CLI starts it (see CLITest), over
 * the grid stand-in, which is also the replication destination (loopback).
 */
public class ReplicationGroupsTest {

    /**
     * The server's node address, built in startServer from the loopback address and the port the
     * server was given; each test connects to it.
     */
    private static NodeDescriptor nd;
    private static File base;
    private static int bcPort;

    /**
     * Binds port 0 so the system picks a free port, then closes the socket so the server can bind
     * that number later.
     */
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
        new File(base, "lib").mkdir();
        // The event catalog, its DTD and nodelist.xsl are copied from the shipped resources;
        // eventCatalogPath below names the catalog relative to base.
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd", "nodelist.xsl"}) {
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        }
        // the plug-in catalog: the replication plug-in
        new File(base, "lib/plugins").mkdir();
        // A catalog with one plug-in, number 1008, the number that the config flags, the dataset
        // target and the work order check below all use.
        Files.write(new File(base, "lib/plugins/repl-1.xml").toPath(), ("<plugin-list version=\"7.0.100\"><plugin-entry pid=\"Replicate\" pid-number=\"1008\" description=\"Replication\">"
                + "<version-list><version-reference version=\"7.0.100\"/></version-list><options build=\"All\" msgver=\"5\">"
                + "<capability name=\"disable\" value=\"false\"/><capability name=\"snapup-supported\" value=\"true\"/>"
                + "<capability name=\"customaction-tag\" value=\"replicate\"/></options></plugin-entry></plugin-list>").getBytes());
        Preferences.systemRoot().node("com/fendalio/mc/cr").put("plugin_catalog_loading", "ALWAYS");
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc").put("hfsaddr", "localhost");
        Preferences dpn = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        // The flush settings get empty cache, send-data and log-file values, and a flush_dir
        // inside the temporary base.
        for (String key : new String[] {"flush_cacheflag", "flush_senddataflag", "flush_logfile"}) {
            dpn.put(key, "");
        }
        dpn.put("flush_path", "/MC_SYSTEM");
        dpn.put("flush_dir", base.getPath());
        Preferences.systemRoot().node("com/fendalio/asn/module/datastore").put("database_port", "5555");
        // One free port for the node service, which nd later connects to, and another below for
        // clients.
        int port = freePort();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        bcPort = freePort();
        Preferences.systemRoot().node("com/fendalio/mc/cr").putInt("mcs_service_port", bcPort);
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        // Caches the grid root password before the server starts; the logins and avmgr calls below
        // use the same grid-root.
        RootPasswordCache.getInstance().updatePassword("grid-root");
        // Starts the server in this JVM, so it reads all the preferences written above.
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server that startServer started, once both tests have run.
        CLI.stop();
    }

    private static ReplDestServerDescriptor destination(String name, String password) {
        ReplDestServerDescriptor dest = new ReplDestServerDescriptor(name, name);
        dest.setConfigFlags(new Vector<SnapFlag>(Arrays.asList(flag("dstaddr", "localhost"), flag("dstid", "root"), flag("dstpassword", password))));
        return dest;
    }

    /**
     * A string config flag for plug-in 1008 whose flag id is its name, e.g. flag("dstaddr",
     * "localhost") gives id and name dstaddr.
     */
    private static SnapFlag flag(String name, String value) {
        SnapFlag f = new SnapFlag(1008, "string", name, value);
        f.setFlagID(name);
        return f;
    }

    /**
     * A replication group as the console's wizard makes it (destination, dataset, retention,
     * schedule, members): listed, changed, replicated now (one work order for the group, queued for
     * the replicator, which takes it; its end is recorded as a replication activity), and deleted
     * with its destination.
     */
    @Test
    public void replicationGroupIsAddedReplicatedAndDeleted() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        LoginPrincipal lp = new LoginPrincipal("root", "/", "grid-root");
        proxy.connect(lp, nd);
        NodeAPI node = proxy.getNodeAPI();
        ReplicationServiceRemoteAPI repl = (ReplicationServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.repl.ReplicationService");
        ClientRegistryServiceRemoteAPI cr = (ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService");
        ScheduleServiceRemoteAPI sch = (ScheduleServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.sch.ScheduleService");
        BackupRestoreManagerServiceRemoteAPI burm = (BackupRestoreManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.burm.BackupRestoreManagerService");

        // The nanoTime suffix keeps this run's group, schedule, destination (RD plus the name) and
        // client folder apart from anything else in the shared grid state.
        String name = "rg" + System.nanoTime();
        ReplDestServerDescriptor dest = destination("RD" + name, "grid-root");
        assertTrue(repl.verifyRemoteLogin(dest).isSuccessful());
        assertTrue(repl.addReplDestServer(dest).isSuccessful());
        assertEquals("localhost", repl.getReplDestServer(dest.getID()).getHost());

        // The added schedule's ID becomes the group's schedule.
        ScheduleDescriptor sd = sch.add(new ScheduleDescriptor(null, name), lp);
        ReplGroupDescriptor gd = new ReplGroupDescriptor();
        gd.setName(name);
        gd.enabled = true;
        gd.setScheduleId(sd.ID());
        gd.setReplDestServerID(dest.getID());
        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.setFqName("/" + name);
        // The dataset targets the root path under plug-in 1008, the replication plug-in in the
        // catalog.
        ds.targets.add(new SnapTarget(1008, "/"));
        RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor("/" + name);
        // The policy is marked REPLICATION before the group is added with it.
        rpd.type = RetentionPolicyType.REPLICATION;
        assertTrue(repl.addReplGroup(gd, ds, rpd).isSuccessful());
        // Reads the group back by its fully qualified name, /name, to get the descriptor as
        // stored, with its ID.
        gd = (ReplGroupDescriptor) cr.getGroupDescriptorByName("/" + name);
        assertNotNull(gd);
        assertEquals(dest.getID(), repl.getReplGroup(gd.getID()).getReplDestServerID());
        assertTrue(repl.getReplGroupList("/").contains(gd));
        // listed with its schedule's name, which the console's group table shows, and its dataset's and retention's
        ReplGroupDescriptor listed = repl.getReplGroupList("/").get(repl.getReplGroupList("/").indexOf(gd));
        assertEquals(name, listed.getScheduleName());
        // The dataset name comes from the group name: for name rg123 it is /_REPLICATE_DS_rg123,
        // while the policy keeps /rg123.
        assertEquals("/_REPLICATE_DS_" + name, listed.getFqDatasetName());
        assertEquals("/" + name, listed.getFqPolicyName());
        // the member domain /clients as the console's domain tree names it (its grid location)
        Process getl = new ProcessBuilder(base + "/bin/avmgr", "getl", "--path=/", "--id=root", "--ap=grid-root").start();
        // Takes the location attribute of the clients entry from avmgr's getl output; the member
        // descriptor needs it as its location.
        Matcher m = Pattern.compile("name=\"clients\" location=\"([^\"]+)\"").matcher(new String(getl.getInputStream().readAllBytes()));
        assertTrue(m.find());
        // One DOMAIN member, /clients, with the location just read.
        assertTrue(repl.setReplGroupMembers(gd, Arrays.asList(new GroupMemberDescriptor("/", name, gd.getID(), "/", "clients", m.group(1),
                GroupMemberType.DOMAIN, 1, false, null)), lp).isSuccessful());
        assertEquals(1, repl.getReplGroupMembers(gd.getID()).size());

        // The first result is for this group; code 0 means the work order was queued, while the
        // refusals in the other test give 4 and 2.
        JobRequestResult r = repl.adHocReplicateRequest(gd.getID()).get(0);
        assertEquals(0, r.getRetCode());
        WOStatus queued = null;
        // Keeps the work order whose GID is this group's; if several matched, the last one would
        // win.
        for (WOStatus st : burm.getWOStatus("/")) {
            if (gd.getID().equals(st.GID)) {
                queued = st;
            }
        }
        assertNotNull("the replication work order is queued", queued);
        assertEquals(1008, queued.getPluginNumber());
        assertTrue(repl.isGroupReplicating(gd.getID(), "/"));

        // the replicator (a client with the replication plug-in) takes it and reports its end
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient replicator = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        replicator.avtar = base + "/bin/avtar";
        replicator.register("/clients");
        // The update announces plug-in 1008 at 7.0.100-100, next to the catalog's 7.0.100, so the
        // replicator is a client with the replication plug-in.
        replicator.send("<client type=\"update\" cid=\"" + replicator.cid + "\" hostname=\"" + name + "\" ipaddr=\"127.0.0.1\" msgver=\"5\" ack=\"yes\">"
                + "<pluginlist><plugin id=\"1008\" version=\"7.0.100-100\"/></pluginlist></client>");
        boolean ran = false;
        // Tries up to 20 times, 500 ms apart (about 10 s), until runWork reports that it ran a
        // work order; ran holds the last result.
        for (int i = 0; i < 20 && !(ran = replicator.runWork()); i++) {
            Thread.sleep(500);
        }
        assertTrue("the replicator took the work order", ran);
        WOLog recorded = null;
        // Polls for up to another 10 s for the activity, matched by the queued work order's WID
        // and the replicator's cid.
        for (int i = 0; i < 20 && null == recorded; i++) {
            Thread.sleep(500);
            for (WOReplLog l : MCDataTapFactory.getDataSourceAccessor().getReplicationActivities(0L, 0, "/")) {
                if (queued.getWID().equals(l.getWoLog().getWid()) && replicator.cid.equals(l.getWoLog().getCid())) {
                    recorded = l.getWoLog();
                }
            }
        }
        assertNotNull("the replication is recorded as a replication activity", recorded);
        assertEquals(WOConstants.WO_REPL_SRC, recorded.getActionCode());

        // The group is disabled through updateReplGroup and read back before it is deleted.
        gd.enabled = false;
        assertTrue(repl.updateReplGroup(gd).isSuccessful());
        assertFalse(repl.getReplGroup(gd.getID()).enabled);
        // The group goes before its destination: the other test shows that a destination still
        // used by a group is refused.
        assertTrue(repl.deleteReplGroup(gd).isSuccessful());
        assertNull(repl.getReplGroup(gd.getID()));
        // its dataset and retention policy go with it
        assertNull(cr.getDescriptor(gd.getDatasetId()));
        assertNull(cr.getRetentionPolicyDescriptor(gd.getRetPolId()));
        assertTrue(repl.deleteReplDestServer(dest, false).isSuccessful());
        node.logout();
    }


    /**
     * Bad requests are refused with the events the console shows: a destination whose login fails
     * (31101, with the grid's message), a group's used name (22233), a destination still used by a group (22378);
     * replicating a disabled group (4) or an unknown one (2).
     */
    @Test
    public void badReplicationRequestsAreRefused() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        LoginPrincipal lp = new LoginPrincipal("root", "/", "grid-root");
        proxy.connect(lp, nd);
        NodeAPI node = proxy.getNodeAPI();
        ReplicationServiceRemoteAPI repl = (ReplicationServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.repl.ReplicationService");

        String name = "rr" + System.nanoTime();
        // With the wrong password the login check fails, yet adding the destination still
        // succeeds.
        ReplDestServerDescriptor dest = destination("RD" + name, "wrong");
        AppStatus as = repl.verifyRemoteLogin(dest);
        assertEquals(EventCodeConstants.REPL_FAILED_TO_TEST_CONNECTIVITY, as.getEvent().getEventCode());
        // The event data is XML whose message attribute carries the grid's login failure text.
        assertTrue(new XMLEventData(as.getEvent().getEventDataString()).getAttribute("message").contains("login failed"));
        assertTrue(repl.addReplDestServer(dest).isSuccessful());

        ReplGroupDescriptor gd = new ReplGroupDescriptor();
        gd.setName(name);
        // No schedule is added here; the group takes this schedule id as given.
        gd.setScheduleId("Default:REPL_SCHEDULEID");
        gd.setReplDestServerID(dest.getID());
        SnapsetDescriptor ds = new SnapsetDescriptor();
        ds.setFqName("/" + name);
        as = repl.addReplGroup(gd, ds, new RetentionPolicyDescriptor("/" + name));
        // The new group's ID is read from the GID attribute of the add's event data, then the
        // stored group is fetched with it.
        gd = repl.getReplGroup(((XMLEventData) as.getEvent().getEventData()).getAttribute("GID"));
        // a used group name is refused as the wizard shows it (22233), with no second retention policy or dataset
        ClientRegistryServiceRemoteAPI cr = (ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService");
        // Counted before the second add, so the asserts show that the refused add made no policy
        // or dataset.
        int policies = cr.getRetentionPolicyList().size(), datasets = cr.getSnapsetList().size();
        as = repl.addReplGroup(gd, ds, new RetentionPolicyDescriptor("/" + name));
        assertEquals(EventCodeConstants.CR_GROUP_EXISTS, as.getEvent().getEventCode());
        assertEquals(policies, cr.getRetentionPolicyList().size());
        assertEquals(datasets, cr.getSnapsetList().size());
        as = repl.deleteReplDestServer(dest, false);
        assertEquals(EventCodeConstants.REPL_DEST_DELETE_IN_USE, as.getEvent().getEventCode());
        assertNotNull(repl.getReplDestServer(dest.getID()));

        // The group was never enabled, so its request returns 4; the unknown id "no" plus name
        // returns 2.
        assertEquals(4, repl.adHocReplicateRequest(gd.getID()).get(0).getRetCode());
        assertEquals(2, repl.adHocReplicateRequest("no" + name).get(0).getRetCode());
        // Cleanup deletes the group first, since its destination can't be deleted while in use;
        // the results are not checked.
        repl.deleteReplGroup(gd);
        repl.deleteReplDestServer(dest, false);
        node.logout();
    }
}
