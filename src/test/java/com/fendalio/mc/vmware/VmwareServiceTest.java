package com.fendalio.mc.vmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.cr.BulkRegistrationList;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.mon.MonitorServiceRemoteAPI;
import com.fendalio.mc.um.UserManagerServiceRemoteAPI;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server started as CLI starts it (see CLITest), reached as the console reaches it, with the
 * in-process vCenter stand-in and its inventory, stubs/vcenter/inventory.txt.
 */
public class VmwareServiceTest {

    private static NodeDescriptor nd;
    private static final LoginPrincipal ROOT = new LoginPrincipal("root", "/", "grid-root");

    @BeforeClass
    public static void startServer() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        File base = Files.createTempDirectory("mcs").toFile();
        new File(base, "bin").mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(base, "bin/" + tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        new File(base, "lib").mkdir();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd"})
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
    }

    @AfterClass
    public static void stopServer() {
        CLI.stop();
    }

    /** A vCenter of a new name each run (the stand-in answers at any), added in the root domain. */
    private static VmwareVirtualCenterDescriptor vCenter(String password) {
        VmwareVirtualCenterDescriptor d = new VmwareVirtualCenterDescriptor();
        d.setHost("vc" + System.nanoTime() + ".test");
        d.setName(d.getHost());
        d.setPort(443);
        d.setUser("administrator@vsphere.local");
        d.setPassword(password);
        d.setDirectory("/");
        return d;
    }

    /**
     * A vCenter added as the console adds it becomes a domain whose virtual machines and
     * datastores are listed; one of its virtual machines then becomes a client.
     */
    @Test
    public void vCenterIsAddedListedAndItsVmBecomesAClient() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService");
        VmwareServiceRemoteAPI vs = (VmwareServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.vmware.VmwareService");
        VmwareVirtualCenterDescriptor desc = vCenter("vcpass");
        assertTrue(um.addVirtualCenter(null, desc, ROOT).isSuccessful());
        VmwareVirtualCenterDescriptor vc = vs.getVirtualCenterByPath("/" + desc.getName());
        assertEquals(desc.getName(), vc.getHost());
        // the console's tree takes the domain as the vCenter's, and finds its connections monitored
        AppDirComponent listed = null;
        for (AppDirComponent d : um.getDirectoryOnlyListing("/")) {
            listed = desc.getName().equals(d.getName()) ? d : listed;
        }
        assertTrue(listed.isVirtualCenterDir() && listed.getDirInVcDomain());
        assertEquals(vc.getCid(), listed.getVcCid());
        assertEquals(vc.getCid(), um.getAppDirComponent(vc.getDirectory()).getVcCid());
        assertNotNull(((MonitorServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.mon.MonitorService")).getServiceInfo(vc.getDirectory()));
        TreeSet<String> names = new TreeSet<String>();
        VmwareMorDescriptor vm = null;
        // as the console browses the cluster, in the Hosts and Clusters view, with what is below it
        for (VmwareMorDescriptor d : vs.getVirtualMachinesAtPath(vc.getDirectory(), "/DC1/host/Cluster1", true, true)) {
            names.add(d.getName());
            vm = "vm01".equals(d.getName()) ? d : vm;
        }
        assertEquals("[tmpl01, vm01, vm02]", names.toString());
        ArrayList<String> stores = new ArrayList<String>();
        for (VmwareDataStoreDescriptor d : vs.getAllDatastores(vc.getCid(), false)) {
            stores.add(d.getName());
        }
        assertEquals("[datastore1]", stores.toString());
        // the Data Domain NFS datastores tab: a datastore whose metadata (the grid's) is this vCenter's URL shows
        // it; one of a vCenter not added is left out
        ArrayList<com.fendalio.mc.util.DdrNfsDatastoreInfo> nfs = new ArrayList<com.fendalio.mc.util.DdrNfsDatastoreInfo>();
        for (String url : new String[] {"https://" + desc.getHost() + ":443/sdk", "https://unknown.test/sdk"}) {
            nfs.add(new com.fendalio.mc.util.DdrNfsDatastoreInfo("ds1", "0", url, null, null, true));
        }
        nfs = vs.updateNfsDatastoreInfo(nfs);
        assertEquals(1, nfs.size());
        assertEquals(desc.getHost(), nfs.get(0).getVcenter());
        // removing one asks first which virtual machines are on it: vCenter, datacenter (none), ESX host, datastore
        assertEquals("vm01,vm02,tmpl01", vs.getVmsOnDatastore(desc.getHost(), "", "esx01.lab.local", "datastore1"));
        // the bulk registration finds an entry's virtual machine by its vSphere and instance uuid
        BulkRegistrationList bulk = ((ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService"))
                .buildBulkRegistrationList("<registration_stream><registrants><entry vsphere=\"" + vc.getDirectory()
                        + "\" instance_uuid=\"" + vm.getInstanceUuid() + "\"/></registrants></registration_stream>");
        assertEquals("vm01", bulk.iterator().next().getVmName());
        // um.addClient stops at the licence check (the grid stand-in holds none), so the VM client
        // is put in behind it as the registry's preRegister does; once the console refreshes the
        // vCenter domain, the client's datastores are read.
        String cid = ((DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService"))
                .registerMachine(vc.getDirectory(), "vm01", false);
        VmClient c = new VmClient(cid, vc.getDirectory() + "/vm01", "vm01", null, null);
        c.setVcCid(vc.getCid());
        c.setInstanceUuid(vm.getInstanceUuid());
        ClientStore.getInstance().put(c);
        assertTrue(um.refreshVcDomain(vc.getCid(), ROOT).isSuccessful());
        stores.clear();
        for (VmwareDataStoreDescriptor d : vs.getDataStoresByVm(vc.getCid(), c.descriptor())) {
            stores.add(d.getName());
        }
        assertEquals("[datastore1]", stores.toString());
        // the restore window's summary of the client's virtual machine asks by its instance uuid, then its vCenter
        assertTrue(vs.getVmProperties(c.getInstanceUuid(), vc.getCid()).getChangeTrackingEnabled());
        // Edit Client, its changed block tracking box cleared: the virtual machine's is turned off
        VmClientDescriptor cd = c.descriptor();
        cd.setChangeBlockTracking(false);
        assertTrue(um.updateClient(cd, ROOT, true).isSuccessful());
        assertFalse(vs.getVmProperties(c.getInstanceUuid(), vc.getCid()).getChangeTrackingEnabled());
        node.logout();
    }

    /** A vCenter that refuses the password is reported so and not added. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService");
        VmwareVirtualCenterDescriptor d = vCenter("wrong");
        AppStatus s = um.addVirtualCenter(null, d, ROOT);
        assertFalse(s.isSuccessful());
        assertTrue(s.toString(), s.toString().contains(d.getHost()));
        assertTrue(((VmwareServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.vmware.VmwareService")).getVirtualCenters("/" + d.getHost()).isEmpty());
        node.logout();
    }

    /** A deleted vCenter leaves the store, so the next start does not load and reconnect it. */
    @Test
    public void deletedVCenterIsNotLoadedAgain() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        UserManagerServiceRemoteAPI um = (UserManagerServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.um.UserManagerService");
        VmwareVirtualCenterDescriptor d = vCenter("vcpass");
        assertTrue(um.addVirtualCenter(null, d, ROOT).isSuccessful());
        String cid = ((VmwareServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.vmware.VmwareService")).getVirtualCenterByPath("/" + d.getName()).getCid();
        assertTrue(((VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService")).deleteVc(cid, ROOT).isSuccessful());
        for (VmwareVirtualCenter vc : com.fendalio.mc.datatap.MCDataTapFactory.getDataSourceAccessor().getVirtualCenters()) {
            assertFalse(cid.equals(vc.getCid()));
        }
        node.logout();
    }
}
