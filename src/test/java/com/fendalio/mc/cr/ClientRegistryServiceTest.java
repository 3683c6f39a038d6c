package com.fendalio.mc.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.um.UserManagerServiceRemoteAPI;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceRemoteAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.wo.WOConstants;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.client.BackupClient;

/** The client registry reached through its context as the console reaches it, in the server started as CLITest starts it. */
public class ClientRegistryServiceTest {

    private static NodeDescriptor nd;
    private static NodeAPI node;
    private static ClientRegistryServiceRemoteAPI cr;
    private static File base;
    private static int bcPort;

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(bin, tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        new File(base, "lib/plugins").mkdirs();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd"}) {
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        }
        // the plug-in catalog (shipped with the plug-ins): a file system plug-in and the VMware image one
        String capabilities = "<capability name=\"disable\" value=\"false\"/><capability name=\"snapup-supported\" value=\"true\"/>"
                + "<capability name=\"restore-supported\" value=\"true\"/><capability name=\"browse-supported\" value=\"true\"/>";
        Files.write(new File(base, "lib/plugins/unix-1.xml").toPath(), ("<plugin-list version=\"7.0.100\"><plugin-entry pid=\"Unix\" pid-number=\"1001\" description=\"Linux file system\">"
                + "<version-list><version-reference version=\"7.0.100\"/></version-list><options build=\"All\" msgver=\"5\">" + capabilities
                + "</options></plugin-entry><plugin-entry pid=\"Linux VMware Image\" pid-number=\"1016\" description=\"Linux VMware image\">"
                + "<version-list><version-reference version=\"7.0.100\"/></version-list><options build=\"All\" msgver=\"5\">" + capabilities
                + "</options></plugin-entry></plugin-list>").getBytes());
        Preferences.systemRoot().node("com/fendalio/mc/cr").put("plugin_catalog_loading", "ALWAYS");
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        Preferences dpn = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        for (String key : new String[] {"flush_cacheflag", "flush_senddataflag", "flush_logfile"}) {
            dpn.put(key, "");
        }
        dpn.put("flush_path", "/MC_SYSTEM");
        dpn.put("flush_dir", base.getPath());
        Preferences.systemRoot().node("com/fendalio/asn/module/datastore").put("database_port", "5555");
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        s = new ServerSocket(0);
        bcPort = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/mc/cr").putInt("mcs_service_port", bcPort);
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), nd);
        node = proxy.getNodeAPI();
        cr = (ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        node.logout();
        CLI.stop();
    }

    /**
     * A client registered in the grid and the client store as preRegister does past its licence
     * check (the grid stand-in holds no licence, so um's addClient is refused).
     */
    private static ClientDescriptor newClient() throws Exception {
        String host = "h" + System.nanoTime();
        String cid = ClientRegistryService.getDPNProxyService().registerMachine("/clients", host, false);
        ClientStore.getInstance().put(new Client(cid, "/clients/" + host, host, null, null));
        return cr.getClientDescriptorByName("/clients/" + host);
    }

    /** A registered client with the file system plug-in, as the agent's registration leaves it. */
    private static ClientDescriptor agentClient() throws Exception {
        ClientDescriptor cd = newClient();
        Client c = ClientStore.getInstance().get(cd.getID());
        c.registered(true);
        c.putPluginInfo(new PluginInfo(PluginCatalogStore.getInstance().get(1001)));
        return cd;
    }

    private static SnapsetDescriptor dataset(long expireSeconds) {
        SnapsetDescriptor sd = new SnapsetDescriptor();
        sd.targets.add(new SnapTarget(1001, "/tmp"));
        sd.flags = new Vector<SnapFlag>();
        sd.flags.add(new SnapFlag(1001, "string", "expire", Long.toString(expireSeconds)));
        return sd;
    }

    private static WOStatus waiting(String sid) throws Exception {
        for (WOStatus st : cr.getWOStatus("/", 1)) {
            if (sid.equals(st.getSID())) {
                return st;
            }
        }
        return null;
    }

    private static GroupDescriptor group(String name) {
        GroupDescriptor gd = new GroupDescriptor();
        gd.setDomain("/clients");
        gd.setName(name);
        return gd;
    }

    private static String gid(AppStatus as) {
        assertTrue(as.isSuccessful());
        return ((XMLEventData) as.getEvent().getEventData()).getAttribute("GID");
    }

    /**
     * A new server holds the default group with the default dataset and retention, and a client
     * agent that registers (bcConnection) joins it.
     */
    @Test
    public void defaultGroupTakesNewClients() throws Exception {
        GroupDescriptor gd = cr.getGroupDescriptor("Default:GID");
        assertEquals("/Default Group", gd.getFullyQualifiedName());
        assertEquals("/Default Dataset", gd.getFqDatasetName());
        assertEquals("/Default Retention", gd.getFqPolicyName());
        String name = "n" + System.nanoTime();
        // the grid's administrator makes the client's account (a new one would need a licence)
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient client = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        client.register("/clients");
        assertTrue(cr.existsGroupMember("Default:GID", client.cid));
    }

    /**
     * As the console's new-group wizard and group windows do: a group with a client is added,
     * listed back with its member, changed and deleted; a second group of the same name is refused.
     */
    @Test
    public void groupWithClient() throws Exception {
        ClientDescriptor cd = newClient();
        String name = "g" + System.nanoTime();
        String gid = gid(cr.addNewGroup(group(name), null));
        Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
        v.add(new GroupMemberDescriptor("/clients", name, gid, cd.getID()));
        assertTrue(cr.addGroupMembers(gid, v, null).isSuccessful());

        GroupDescriptor gd = cr.getGroupDescriptor(gid);
        assertTrue(cr.getGroupList("/clients").contains(gd));
        Vector<GroupMemberDescriptor> members = cr.getGroupMembers(gd);
        assertEquals(1, members.size());
        assertEquals(cd.getNodeName(), members.get(0).getClientName());
        // the console's member list: the client's domain, and the member's own dataset (none, then one set)
        assertEquals("/clients", members.get(0).getClientDomain());
        assertNull(members.get(0).getFullyQualifiedDatasetName());
        members.get(0).setDatasetId("Default:SNAPID");
        cr.updateGroupMembers(gid, members, null);
        assertEquals("/Default Dataset", cr.getGroupMembers(gd).get(0).getFullyQualifiedDatasetName());
        assertFalse(cr.getGroupNonMembers(gd, null, null).containsValue(cd));

        AppStatus dup = cr.addNewGroup(group(name), null);
        assertFalse(dup.isSuccessful());
        assertEquals(EventCodeConstants.CR_GROUP_EXISTS, dup.getEvent().getEventCode());

        gd.setEnabled(!gd.getEnabled());
        assertTrue(cr.updateGroup(gd, null).isSuccessful());
        assertEquals(gd.getEnabled(), cr.getGroupDescriptor(gid).getEnabled());

        assertTrue(cr.deleteGroup(gd, null).isSuccessful());
        assertNull(cr.getGroupDescriptor(gid));
    }

    /** A group copied with its members (the console's copy dialog) holds the source's clients. */
    @Test
    public void copyTakesMembersAlong() throws Exception {
        ClientDescriptor cd = newClient();
        String name = "c" + System.nanoTime();
        String gid = gid(cr.addNewGroup(group(name), null));
        Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
        v.add(new GroupMemberDescriptor("/clients", name, gid, cd.getID()));
        cr.putGroupMemberList(gid, v, null);

        GroupDescriptor copy = cr.duplicate(cr.getGroupDescriptor(gid));
        copy.setName(name + "x");
        String copyGid = gid(cr.copyGroup(copy, copy.getFullyQualifiedName(), null, true));
        assertEquals(cd.getID(), cr.getGroupMembers(cr.getGroupDescriptor(copyGid)).get(0).getCID());
    }

    /** The non-member list of a group not (or no longer) stored holds the domain's clients, and answers. */
    @Test(timeout = 60000)
    public void nonMembersOfAGroupNotStored() throws Exception {
        ClientDescriptor cd = newClient();
        assertTrue(cr.getGroupNonMembers(group("w" + System.nanoTime()), null, null).containsKey(cd.getFqName() + cd.getID()));
    }

    /**
     * The console's client editor moves a client to another group with its own dataset: the
     * membership it asks for (the client not in the group yet) is added, the old one removed.
     */
    @Test
    public void editClientMovesGroups() throws Exception {
        ClientDescriptor cd = newClient();
        String name = "m" + System.nanoTime();
        String from = gid(cr.addNewGroup(group(name), null));
        String to = gid(cr.addNewGroup(group(name + "x"), null));
        cr.updateGroupMember(cr.getGroupMemberDescriptor(from, cd.getID()), null);
        GroupMemberDescriptor gmd = cr.getGroupMemberDescriptor(to, cd.getID());
        gmd.setDatasetId("Default:SNAPID");
        cr.updateGroupMember(gmd, null);
        cr.removeGroupMember(cr.getGroupMemberDescriptor(from, cd.getID()), null);

        Vector<GroupDescriptor> groups = cr.getGroupList(cd);
        assertEquals(1, groups.size());
        assertEquals(to, groups.get(0).getID());
        assertEquals("Default:SNAPID", groups.get(0).getMemberOverrideDatasetId(cd.getID()));
        assertNull(cr.getGroupMemberDescriptor(to, "no-such-cid"));
    }

    /**
     * The console's Backup Now tree asks again with the longer wait the user gives when the agent
     * did not answer in time (6208): the agent gets that wait, not the client's ten seconds.
     */
    @Test
    public void browseWithTheWaitGiven() throws Exception {
        ClientDescriptor cd = agentClient();
        ServerSocket agent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Client c = ClientStore.getInstance().get(cd.getID());
        c.setCanPage(true);
        c.setPagerInfo("127.0.0.1", Integer.toString(agent.getLocalPort()), null, null);
        long start = System.currentTimeMillis();
        String xml = cr.browse(cd, 1001, "/tmp", 500, new Vector<SnapFlag>(), BrowseTypeEnum.FS).getXML();
        agent.close();
        assertTrue(xml, xml.contains("errno=\"6208\""));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    /** Gang edit (the console's multi-group edit): only settings all groups share are offered, and a change reaches each group. */
    @Test
    public void gangEditGroups() throws Exception {
        String name = "e" + System.nanoTime();
        Vector<GroupDescriptor> v = new Vector<GroupDescriptor>();
        for (boolean enabled : new boolean[] {true, false}) {
            GroupDescriptor gd = group(name + enabled);
            gd.setEnabled(enabled);
            v.add(cr.getGroupDescriptor(gid(cr.addNewGroup(gd, null))));
        }
        GangEditGroupDescriptor common = cr.getGangEditGroupDescriptor(v);
        assertNull(common.getDisabled());
        assertEquals(v.get(0).getDatasetId(), common.getDatasetId());

        EnumMap<GangEditGroupParams, Object> change = new EnumMap<GangEditGroupParams, Object>(GangEditGroupParams.class);
        change.put(GangEditGroupParams.ENABLED, Boolean.TRUE);
        cr.gangEditGroups(v, change, null);
        assertEquals(Boolean.FALSE, cr.getGangEditGroupDescriptor(v).getDisabled());
    }

    /** Gang edit of clients (the console's multi-client edit) changes each client in the registry. */
    @Test
    public void gangEditClients() throws Exception {
        ClientDescriptor cd = newClient();
        AppDirComponent adc = new AppDirComponent(cd.getID());
        adc.setClientDescriptor(cd);
        Vector<AppDirComponent> v = new Vector<AppDirComponent>();
        v.add(adc);
        EnumMap<GangEditClientParams, Object> change = new EnumMap<GangEditClientParams, Object>(GangEditClientParams.class);
        change.put(GangEditClientParams.ENABLED, !cd.enabled);
        cr.gangEditClients(v, change, null);
        assertEquals(!cd.enabled, cr.getClientDescriptor(cd.getID()).enabled);
    }

    /** The console's client import reads the registrants of a bulk-load document, and refuses a broken one. */
    @Test
    public void bulkRegistrationList() throws Exception {
        BulkRegistrationList brl = cr.buildBulkRegistrationList("<clients><entry host_name=\"b1\" mcs_domain=\"/clients\"/></clients>");
        assertEquals(0, brl.docErrorCnt());
        assertEquals("b1", brl.iterator().next().host_name);
        assertEquals(1, cr.buildBulkRegistrationList("<clients><entry").docErrorCnt());
    }

    /**
     * Backup Now (the console's BackupRequestTask): the request makes an on-demand work order the
     * queue lists; an unknown client (1), an expiration already past (64) and a reset client (1) are refused.
     */
    @Test
    public void backupNow() throws Exception {
        ClientDescriptor cd = agentClient();
        ArrayList<Integer> plugins = new ArrayList<Integer>(Arrays.asList(1001));
        long now = System.currentTimeMillis() / 1000;
        // the console's verification before the request: nothing to warn of for a file system client
        assertNull(cr.checkForIndependentAndRawDisks(null, cd.getID()));
        JobRequestResult r = cr.adHocBackupRequest(cd.getID(), plugins, dataset(now + 86400), null, null).get(0);
        assertEquals(0, r.getRetCode());
        assertEquals(WOConstants.WO_ADHOC_BACKUP, waiting(r.getSid()).getActionCode());

        assertEquals(1, cr.adHocBackupRequest("no-such-cid", plugins, dataset(now + 86400), null, null).get(0).getRetCode());
        assertEquals(64, cr.adHocBackupRequest(cd.getID(), plugins, dataset(now - 60), null, null).get(0).getRetCode());
        // a client reset (the console's client summary) must activate again before it is backed up
        assertTrue(cr.resetClient(cd.getID(), null));
        assertEquals(1, cr.adHocBackupRequest(cd.getID(), plugins, dataset(now + 86400), null, null).get(0).getRetCode());
    }

    /**
     * Backup Group Now (GroupBackupRequestTask): each member gets a work order with the group's
     * dataset; an unknown group (2) and a group without members (8) are refused.
     */
    @Test
    public void backupGroupNow() throws Exception {
        ClientDescriptor cd = agentClient();
        SnapsetDescriptor ds = dataset(0);
        ds.flags.clear();
        ds.setFqName("/clients/d" + System.nanoTime());
        GroupDescriptor gd = group("b" + System.nanoTime());
        gd.enabled = true;
        gd.setDatasetId(cr.addSnapset(ds, null).getID());
        String gid = gid(cr.addNewGroup(gd, null));
        assertEquals(8, cr.requestAdHocBackupGroup(gid, null, null).get(0).getRetCode());
        Vector<GroupMemberDescriptor> v = new Vector<GroupMemberDescriptor>();
        v.add(new GroupMemberDescriptor("/clients", gd.getName(), gid, cd.getID()));
        cr.addGroupMembers(gid, v, null);

        List<JobRequestResult> l = cr.requestAdHocBackupGroup(gid, null, null);
        assertEquals(1, l.size());
        assertEquals(gid, waiting(l.get(0).getSid()).GID);
        // the throttler reads a group run's schedule history in the order's time zone when it ends
        assertNotNull(waiting(l.get(0).getSid()).getTimeZone());
        assertEquals(2, cr.requestAdHocBackupGroup("no-such-gid", null, null).get(0).getRetCode());
        // nothing to validate yet: the client has no successful backup
        assertEquals(257, cr.requestAdHocValidateGroup(gid, null).get(0).getRetCode());
    }

    /**
     * Restore (the console's RestoreRequestTask): the request makes a restore work order; a
     * backup whose expiration has passed and an unknown client are refused with their events.
     */
    @Test
    public void restore() throws Exception {
        ClientDescriptor cd = agentClient();
        // backup #1 of the client, made now, as the grid lists it (created_prectime: 100 ns ticks since 1601, in hex)
        AppSnapup b = new AppSnapup(cd.getID(), "1001", "1", cd.getFqName(),
                "0x" + Long.toHexString((System.currentTimeMillis() / 1000 + 11644473600L) * 10000000L));
        SnapsetDescriptor sd = dataset(0);
        sd.flags.clear();
        String wid = cr.adHocRestoreRequest(cd.getID(), 1001, b, sd, null);
        boolean listed = false;
        for (WOStatus st : cr.getWOStatus("/", 1)) {
            listed |= wid.equals(st.getWID()) && WOConstants.WO_RESTORE == st.getActionCode();
        }
        assertTrue(listed);

        b.setExpiration(Long.toString(System.currentTimeMillis() / 1000 - 60));
        try {
            cr.adHocRestoreRequest(cd.getID(), 1001, b, sd, null);
            fail();
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CR_RESTORE_REJECTED, e.getEvent().getEventCode());
        }
        try {
            cr.adHocRestoreRequest("no-such-cid", 1001, b, sd, null);
            fail();
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, e.getEvent().getEventCode());
        }
    }

    /**
     * Restore of a VM image backup (the console's RestoreRequestTask): the restore work order to
     * the client's VM waits in the queue for a proxy of its vCenter; a client that is no VM is refused.
     */
    @Test
    public void vmRestore() throws Exception {
        VmwareServiceRemoteAPI vs = (VmwareServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.vmware.VmwareService");
        VmwareVirtualCenterDescriptor d = new VmwareVirtualCenterDescriptor();
        d.setHost("vc" + System.nanoTime() + ".test");
        d.setName(d.getHost());
        d.setPort(443);
        d.setUser("administrator@vsphere.local");
        d.setPassword("vcpass");
        d.setDirectory("/");
        assertTrue(((UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService")).addVirtualCenter(null, d, new LoginPrincipal("root", "/", "grid-root")).isSuccessful());
        VmwareVirtualCenterDescriptor vc = vs.getVirtualCenterByPath("/" + d.getName());
        VmwareMorDescriptor vm = vs.getVirtualMachinesAtPath(vc.getDirectory(), "/", true, true).get(0);
        // the VM client as um.addClient leaves it past its licence check
        String cid = ClientRegistryService.getDPNProxyService().registerMachine(vc.getDirectory(), vm.getName(), false);
        VmClient c = new VmClient(cid, vc.getDirectory() + "/" + vm.getName(), vm.getName(), null, null);
        c.setVcCid(vc.getCid());
        c.setInstanceUuid(vm.getInstanceUuid());
        ClientStore.getInstance().put(c);
        SnapsetDescriptor sd = dataset(0);
        sd.flags.set(0, new SnapFlag(1016, "string", "labelnum", "1"));
        VmRestoreConfigDescriptor target = new VmRestoreConfigDescriptor(vm, RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES);
        assertEquals(WOConstants.WO_RESTORE, waiting(cr.adHocVmRestoreRequest(cid, 1016, null, target, sd, null, false, null, null, null).getSid()).getActionCode());
        try {
            cr.adHocVmRestoreRequest(agentClient().getID(), 1016, null, target, sd, null, false, null, null, null);
            fail();
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CR_CLIENT_DOES_NOT_EXIST, e.getEvent().getEventCode());
        }
    }

    /** Adding a virtual machine (um.addClient, the console's add-VM dialog) stops at the licence check: the grid stand-in holds none. */
    @Test
    public void vmClientNeedsLicence() throws Exception {
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService");
        Registrant r = new Registrant("vm" + System.nanoTime(), "/clients");
        ClientRegistryError refused = (ClientRegistryError) um.addClient(r, null, new VmwareMorDescriptor());
        assertEquals(EventCodeConstants.LM_QUOTA_EXCEEDED, refused.ID);
        assertTrue(refused.text, refused.text.contains("licence"));
        assertNull(cr.getClientDescriptorByName("/clients/" + r.host_name));
    }

    /**
     * The console's retention and dataset managers: a policy or dataset named (a dataset also
     * renamed) as another is refused with its event; deleting one in use answers its error, deleting one not in use (policy or dataset) no list.
     */
    @Test
    public void retentionPoliciesAndDatasetsAreAddedAndRemoved() throws Exception {
        String name = "/r" + System.nanoTime();
        RetentionPolicyDescriptor rpd = cr.addRetentionPolicy(new RetentionPolicyDescriptor(name), null);
        try {
            cr.addRetentionPolicy(new RetentionPolicyDescriptor(name), null);
            fail("a second policy of the same name");
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CLI_RPOLICY_EXISTS, e.getEvent().getEventCode());
        }
        assertEquals(EventCodeConstants.CR_RPOLICY_DELETE_IN_USE, cr.remove(cr.getRetentionPolicyDescriptor("Default:POLICYID"), null).get(0).getEvent().getEventCode());
        assertNull(cr.remove(rpd, null));
        assertNull(cr.getRetentionPolicyDescriptor(rpd.getID()));

        SnapsetDescriptor ds = dataset(0);
        ds.setFqName("/s" + System.nanoTime());
        SnapsetDescriptor added = cr.addSnapset(ds, null);
        try {
            cr.addSnapset(ds, null);
            fail("a second dataset of the same name");
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CLI_DATASET_EXISTS, e.getEvent().getEventCode());
        }
        SnapsetDescriptor renamed = dataset(0);
        renamed.setFqName("/t" + System.nanoTime());
        renamed = cr.addSnapset(renamed, null);
        renamed.setFqName(added.getFqName());
        try {
            cr.updateSnapset(renamed, null);
            fail("a dataset renamed as another");
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CLI_DATASET_EXISTS, e.getEvent().getEventCode());
        }
        assertNull(cr.remove(added, null));
    }

    /** Backup Now and Change Expiration refuse a retention that ends past the latest date the grid can hold (2106). */
    @Test
    public void retentionPastTheMaximumDate() throws Exception {
        RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor();
        rpd.policyNo = RetentionPolicyDescriptor.RetPolType.DURATION;
        rpd.unit = RetentionPolicyDescriptor.DurationUnits.YEARS;
        assertFalse(cr.expirationExceedsMaxRetention(rpd));
        rpd.duration = 200;
        assertTrue(cr.expirationExceedsMaxRetention(rpd));
    }

    /**
     * A plug-in of version 10 or above is newer than 4.1.0: a dataset's high encryption asks it for
     * tls, not the legacy ssl, and its tls sessions of high strength read as high.
     */
    @Test
    public void encryptionOfPluginsFromVersion10() {
        assertEquals("tls", DatasetUtils.getEncryption("high", "19.4.100", false));
        assertEquals("high", DatasetUtils.getEncryptMethod("tls", "high", "19.4.100-12"));
    }

    /** A client's contact notes are written as XML and read back. */
    @Test
    public void contactNotesXmlRoundTrip() {
        ClientDescriptor cd = new ClientDescriptor("c1", "/clients/h1", "h1", "Linux");
        cd.setContactNotes("rack 4");
        List<ClientDescriptor> l = new ArrayList<ClientDescriptor>();
        ClientDescriptor.parseXmlClient(cd.toXmlString(true), l);
        assertEquals("rack 4", l.get(0).getContactNotes());
    }

    /** The session log runs through logs-to-html, which may fill its error pipe before it writes its output. */
    @Test(timeout = 60000)
    public void sessionLogThroughAScriptWithMuchOnStandardError() throws Exception {
        String name = "l" + System.nanoTime();
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient client = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        client.register("/clients");
        File script = new File(base, "bin/logs-to-html");
        Files.write(script.toPath(), "#!/bin/sh\nyes | head -c 200000 >&2\ncat \"$2\"\n".getBytes());
        script.setExecutable(true);
        try {
            Browser b = ClientStore.getInstance().get(client.cid).browser(BrowseTypeEnum.LOG);
            b.pluginList(new Vector());
            LogFileDescriptor lfd = b.getSessionLog("w1", false, null, null, null);
            assertTrue(lfd.getFileSize() > 0);
            assertEquals(200000, lfd.getErrorText().length());
        } finally {
            script.delete();
        }
    }

    /** A log transferred for the console's download says how many bytes the console is to read (its progress total). */
    @Test(timeout = 60000)
    public void transferredLogCountsItsBytes() throws Exception {
        String name = "t" + System.nanoTime();
        assertEquals(0, new ProcessBuilder(base + "/bin/avmgr", "newm", "--path=/clients/" + name, "--id=root", "--ap=grid-root").start().waitFor());
        BackupClient client = new BackupClient("127.0.0.1", bcPort, name, "root", "grid-root");
        client.register("/clients");
        ClientDescriptor cd = cr.getClientDescriptor(client.cid);
        LogFileDescriptor lfd = cr.transferLogFile(cd, "w1", "getworklog", null, null, null);
        int read = 0;
        for (byte[] b; null != (b = cr.nextLogFileLine(cd, lfd));) {
            read += b.length;
        }
        cr.closeLogFile(lfd);
        assertTrue(read > 0);
        assertEquals(read, lfd.getNumOfWrites());
    }

    /**
     * Removing a retention policy or a dataset by a name that none has answers that error (not one
     * about the default policy, nor a NullPointerException).
     */
    @Test
    public void removingAnUnknownPolicyOrDatasetByName() throws Exception {
        Vector<ClientRegistryError> v = cr.removeRetentionPolicy("/no" + System.nanoTime(), null);
        assertEquals(EventCodeConstants.CR_RPOLICY_DOES_NOT_EXIST, v.get(0).getEvent().getEventCode());
        v = cr.removeDataset("/no" + System.nanoTime(), null);
        assertEquals(EventCodeConstants.CR_DATASET_DOES_NOT_EXIST, v.get(0).getEvent().getEventCode());
    }
}
