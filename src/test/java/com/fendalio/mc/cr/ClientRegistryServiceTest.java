package com.fendalio.mc.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client registry reached through its context as the console reaches it, in the server started as CLITest starts it. */
public class ClientRegistryServiceTest {

    private static NodeDescriptor nd;
    private static NodeAPI node;
    private static ClientRegistryServiceRemoteAPI cr;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
        File base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(bin, tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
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
}
