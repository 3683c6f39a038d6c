package com.fendalio.mc.pdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.pdm.DeployManager;

/**
 * The service against the deployment manager stand-in (stubs.pdm.DeployManager) with the vCenter stand-in's
 * inventory, stubs/vcenter/inventory.txt, reached as https://localhost:PORT/deploymanager.
 */
public class ProxyDeploymentManagerServiceTest {

    private static int port;

    @BeforeClass
    public static void startDeployManager() throws Exception {
        File ks = new File(Files.createTempDirectory("pdm").toFile(), "pdm.p12");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "pdm", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-keystore", ks.getPath(), "-storepass", "changeme", "-keypass", "changeme").inheritIO().start();
        assertEquals(0, p.waitFor());
        System.setProperty("javax.net.ssl.keyStore", ks.getPath());
        System.setProperty("javax.net.ssl.keyStorePassword", "changeme");
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        DeployManager.main(new String[] {String.valueOf(port)});
    }

    private static VCenter vCenter(String password) {
        VCenter vc = new VCenter();
        vc.setName("localhost");
        vc.setPort(port);
        vc.setUser("administrator@vsphere.local");
        vc.setPassword(password);
        return vc;
    }

    /**
     * The recommendation places a proxy on a host of the cluster, with the host's datastore and network; deployed
     * with its address, its task is listed and the next recommendation shows it as an existing proxy of the host.
     */
    @Test
    public void recommendedProxyIsDeployed() throws Exception {
        ProxyDeploymentManagerService pdm = new ProxyDeploymentManagerService();
        VCenter vc = pdm.getRecommendation(vCenter("vcpass"), new VCenterRecommend());
        Cluster cluster = vc.getDatacenters().get(0).getClusters().get(0);
        assertEquals("Cluster1", cluster.getName());
        Host host = cluster.getHosts().get(0);
        assertEquals("[datastore1]", host.getDatastores().toString());
        assertEquals(1, host.getProxies().size());
        Proxy proxy = host.getProxies().get(0);
        assertFalse(proxy.isExisting());
        assertEquals(host.getDatastores().get(0).getMorVal(), proxy.getDatastore());
        assertEquals(host.getNetworks().get(0).getMor().getVal(), proxy.getNetwork().getVal());
        proxy.setIp("192.0.2.10");
        proxy.setNetmask("255.255.255.0");
        proxy.setGateway("192.0.2.1");
        proxy.setDnsString("192.0.2.53");

        Task t = pdm.deployProxy(vCenter("vcpass"), proxy, null);
        assertEquals(t.getError(), "success", t.getState());
        assertFalse(t.getResult().getInstanceUUID().isEmpty());
        assertTrue(pdm.getAllTasks(vCenter("vcpass")).contains(t));
        host = pdm.getRecommendation(vCenter("vcpass"), new VCenterRecommend()).getDatacenters().get(0).getClusters().get(0).getHosts().get(0);
        assertEquals(1, host.getProxies().size());
        assertTrue(host.getProxies().get(0).isExisting());
        assertEquals(t.getResult().getInstanceUUID(), host.getProxies().get(0).getInstanceUUID());
    }

    /** A proxy's version reads back from the JSON written for it. */
    @Test
    public void proxyVersionSurvivesJson() throws Exception {
        Proxy p = new Proxy();
        p.setVersion("7.1");
        ObjectMapper m = new ObjectMapper();
        String json = m.writeValueAsString(p);
        assertEquals(json, m.writeValueAsString(m.readValue(json, Proxy.class)));
    }

    /** Proxies whose host was set to null compare as equal instead of throwing. */
    @Test
    public void proxiesWithNullHostAreEqual() {
        Proxy a = new Proxy();
        a.setHost(null);
        Proxy b = new Proxy();
        b.setHost(null);
        assertTrue(a.equals(b));
    }

    /** A vCenter without a moid, as a recommendation builds it, is searched for in a list without throwing. */
    @Test
    public void vCenterWithoutMoidIsNotInTheList() {
        VCenter listed = new VCenter();
        listed.setMoid("vc-1");
        assertFalse(Collections.singletonList(listed).contains(new VCenter()));
    }

    /** A vCenter user the vCenter refuses gets no recommendation. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            new ProxyDeploymentManagerService().getRecommendation(vCenter("wrong"), new VCenterRecommend());
            fail("recommended with a wrong password");
        } catch (ServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("401"));
        }
    }
}
