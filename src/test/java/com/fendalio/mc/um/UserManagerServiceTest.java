package com.fendalio.mc.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.AuthenticationException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The service in the server started as CLITest starts it, reached as the console reaches it. */
public class UserManagerServiceTest {

    /**
     * Address of the one server that startServer starts for the whole class; both tests connect to
     * it.
     */
    private static NodeDescriptor nd;

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        File base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(bin, tool);
            // Each tool is a shell script that runs the program under stubs/grid with this JVM's
            // class path as GRID_CP and base/grid as GRID_STATE, so avmgr and avmaint share one
            // state for the run.
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            // Without the execute bit the server could not run the script.
            f.setExecutable(true);
        }
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        new File(base, "lib").mkdir();
        // The paths are relative, so the test must run from the folder that holds both 005_mc and
        // stubs.
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd"})
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        // Relative to baseDir, which is written with a trailing slash so base + "/" +
        // "lib/event_catalog.xml" names the copy made above.
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        Preferences.systemRoot().node("com/fendalio/mc/dpn").put("flush_dir", base + "/var/mc/server_data");
        // Binding port 0 lets the system pick a free port; it is closed at once so the server can
        // take it.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        RootPasswordCache.getInstance().updatePassword("grid-root");
        // Every preference and the root password are set above, before the server starts.
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
    }

    @AfterClass
    public static void stopServer() {
        CLI.stop();
    }

    /**
     * MCUser adds a domain and lists it back; a new client is refused while the grid holds no
     * licence, so the test puts it in behind that check as the registry does; the client is then
     * listed back, changed and retired, and the same domain and the same client again are refused.
     * A wrong password is refused.
     */
    @Test
    public void domainAndClient() throws Exception {
        // Connecting with a wrong password must throw AuthenticationException; getting a
        // connection fails the test.
        try {
            new NetworkProxy().connect(new LoginPrincipal("MCUser", "/", "wrong"), nd);
            fail("a wrong password");
        } catch (AuthenticationException expected) {
        }
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("MCUser", "/", "grid-mcuser"), nd);
        NodeAPI node = proxy.getNodeAPI();
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService");
        // nanoTime keeps the name unique, so the first addDirectory is not refused as existing.
        String name = "sales" + System.nanoTime();
        AppDirectory dir = new AppDirectory();
        dir.setName(name);
        dir.setDirectory("/clients");
        assertTrue(um.addDirectory(dir, null).isSuccessful());
        String domain = "/clients/" + name;
        Vector<AppDirComponent> l = um.getDirectoryOnlyListing("/clients");
        // Assumes the listing returns the newest domain last.
        assertEquals(name, l.get(l.size() - 1).getName());
        assertEquals(EventCodeConstants.APP_DOMAIN_EXISTS, um.addDirectory(dir, null).getEvent().getEventCode());

        // With no licence on the grid, addClient returns a ClientRegistryError with
        // LM_QUOTA_EXCEEDED and a text that mentions "licence".
        ClientRegistryError refused = (ClientRegistryError) um.addClient(new Registrant("host1", domain), null);
        assertEquals(EventCodeConstants.LM_QUOTA_EXCEEDED, refused.ID);
        assertTrue(refused.text, refused.text.contains("licence"));
        LoginPrincipal mcuser = new LoginPrincipal("MCUser", "/", "grid-mcuser");
        // The client is registered on the grid first and then put in the store, the two steps the
        // refused addClient did not reach.
        String cid = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService"))
                .registerMachine(domain, "host1", false);
        ClientStore.getInstance().put(new Client(cid, domain + "/host1", "host1", null, null), mcuser);
        // A known client now gets CR_CLIENT_EXISTS, not the licence refusal, so the existence
        // check comes first.
        assertEquals(EventCodeConstants.CR_CLIENT_EXISTS, ((ClientRegistryError) um.addClient(new Registrant("host1", domain), null)).ID);
        Vector<AppDirComponent> clients = um.getAllClients2(domain, null, null);
        assertEquals(1, clients.size());
        // The descriptor from the listing is the one that is changed and sent back.
        ClientDescriptor cd = clients.get(0).getClientDescriptor();
        assertEquals("host1", cd.getNodeName());

        cd.setContactName("Ann");
        assertTrue(um.updateClient(cd, null).isSuccessful());
        assertEquals("Ann", um.getContactInformation(domain + "/host1").getContact());

        // as the console's Retire Client sends it: cid, parent cid (none under a domain), expiry, replica's, confirmation
        assertTrue(um.retireClient(cd.getCid(), null, null, false, null, null, -1).isSuccessful());
        // The retired client is no longer listed under its domain.
        assertTrue(um.getAllClients2(domain, null, null).isEmpty());
        // Exactly one, because this is the only retire in this class's server.
        assertEquals(1, um.getClientListing("/" + MCDirectory.MC_RETIRED).size());
        // as the console's Delete Client sends it: cid, parent cid (none under a domain), name, confirmation, remote backups
        String other = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService"))
                .registerMachine(domain, name, false);
        ClientStore.getInstance().put(new Client(other, domain + "/" + name, name, null, null), mcuser);
        assertTrue(um.deleteClient(other, null, domain + "/" + name, null, -1, false).isSuccessful());
        assertTrue(um.getAllClients2(domain, null, null).isEmpty());
        // a registered proxy edited for one of its vCenters (whose cid the console's Proxy panel sends) stays in its domain
        DPNProxyServiceAPI dpn = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
        String proxyCid = dpn.registerMachine(domain, "proxy1", false);
        VmwareProxyClient p = new VmwareProxyClient(proxyCid, domain + "/proxy1", "proxy1", null, null);
        ClientStore.getInstance().put(p, mcuser);
        assertTrue(um.updateProxyClient(new ProxyClientDescriptor(p), null, null, "vc-cid", null).isSuccessful());
        // After the edit, the proxy's cid still maps to its path under the domain.
        assertEquals(domain + "/proxy1", dpn.getClientPathFromCid(proxyCid));
        node.logout();
    }

    /**
     * Edit Domain (of the domain's id, which the console's tree takes from the listing) keeps the contact the next
     * read shows; Delete Domain is refused while the grid holds a client in a domain below, then, once the registry
     * holds that client, deletes the domains and the client.
     */
    @Test
    public void domainChangeAndDelete() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("MCUser", "/", "grid-mcuser"), nd);
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) proxy.getNodeAPI().createServiceContext("com.fendalio.mc.um.UserManagerService");
        String name = "dept" + System.nanoTime(), domain = "/clients/" + name;
        AppDirectory dir = new AppDirectory();
        dir.setName(name);
        dir.setDirectory("/clients");
        dir.setContact("Ann");
        assertTrue(um.addDirectory(dir, null).isSuccessful());
        // The same object is reused for a subdomain "sub" under the new domain, so it also carries
        // contact Ann.
        dir.setName("sub");
        dir.setDirectory(domain);
        assertTrue(um.addDirectory(dir, null).isSuccessful());
        // Built from the id alone, so only the fields set below are sent.
        AppDirectory edit = new AppDirectory(um.getAppDirComponent(domain).getID());
        String listed = null;
        for (AppDirComponent c : um.getDirectoryOnlyListing("/clients")) {
            // Keeps the location of the last listed entry with that name; it stays null if none is
            // listed.
            listed = name.equals(c.getName()) ? c.getLocation() : listed;
        }
        assertEquals(edit.getID(), listed); // the console's tree node takes its id from the location
        // Sent with the entity and read back decoded: "Bob &amp; Co" comes back as "Bob & Co".
        edit.setContact("Bob &amp; Co");
        edit.setPhone("555");
        assertTrue(um.updateDirectory(edit, null).isSuccessful());
        assertEquals("Bob & Co", um.getContactInformation(domain).getContact());
        assertEquals("555", um.getContactInformation(domain).getPhone());

        // The client is on the grid under sub but not yet in the store, so the delete is refused.
        String cid = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService"))
                .registerMachine(domain + "/sub", "host1", false);
        AppStatus refused = um.deleteDirectory(edit.getID(), null);
        assertEquals(EventCodeConstants.APP_FAILED_DIRECTORY_REMOVE, refused.getEvent().getEventCode());
        ClientStore.getInstance().put(new Client(cid, domain + "/sub/host1", "host1", null, null), new LoginPrincipal("MCUser", "/", "grid-mcuser"));
        // With the client in the store, the delete removes the domain, its subdomain and the
        // client.
        assertTrue(um.deleteDirectory(edit.getID(), null).isSuccessful());
        for (AppDirComponent c : um.getDirectoryOnlyListing("/clients")) {
            assertTrue(!name.equals(c.getName()));
        }
        boolean deleted = false;
        for (AppDirComponent c : um.getClientListing("/" + MCDirectory.MC_DELETED)) {
            // The client is found among the deleted ones by its cid.
            deleted |= cid.equals(c.getID());
        }
        assertTrue(deleted);
        proxy.getNodeAPI().logout();
    }
}
