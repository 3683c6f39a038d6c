package com.fendalio.mc.datadomain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.RootPasswordCache;

import java.io.File;
import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Base64;
import java.util.prefs.Preferences;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.util.io.der.DERWriter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server started as CLI starts it (see CLITest), reached as the console reaches it, with the
 * Data Domain stand-in (stubs.datadomain.DataDomainStandIn) on free loopback ports.
 */
public class DataDomainServiceTest {

    private static NodeDescriptor nd;
    private static int snmpPort;
    /** The SNMP port of a second stand-in, whose DD Boost option distributed-segment-processing is off. */
    private static int optionOffSnmpPort;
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
        // The server's ssh key pair for the DDRs, as the install leaves it in etc/.
        new File(base, "etc").mkdir();
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) kp.getPrivate();
        DERWriter der = new DERWriter();
        try (DERWriter seq = der.startSequence()) {
            for (BigInteger i : new BigInteger[] {BigInteger.ZERO, k.getModulus(), k.getPublicExponent(), k.getPrivateExponent(), k.getPrimeP(),
                    k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient()})
                seq.writeBigInteger(i);
        }
        Files.write(new File(base, "etc/ddr_key").toPath(), ("-----BEGIN RSA PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(der.toByteArray()) + "\n-----END RSA PRIVATE KEY-----\n").getBytes());
        Files.write(new File(base, "etc/ddr_key.pub").toPath(), (PublicKeyEntry.toString(kp.getPublic()) + " mcs\n").getBytes());
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        s = new ServerSocket(0);
        int sshPort = s.getLocalPort();
        s.close();
        DatagramSocket d = new DatagramSocket(0);
        snmpPort = d.getLocalPort();
        d.close();
        s = new ServerSocket(0);
        int optionOffSshPort = s.getLocalPort();
        s.close();
        d = new DatagramSocket(0);
        optionOffSnmpPort = d.getLocalPort();
        d.close();
        final File dd = new File(base, "dd.txt");
        Files.write(dd.toPath(), new String(Files.readAllBytes(new File("stubs/datadomain/dd.txt").toPath()), "UTF-8")
                .replace("port ssh 2222", "port ssh " + sshPort).replace("port snmp 1161", "port snmp " + snmpPort).getBytes("UTF-8"));
        final File ddOptionOff = new File(base, "dd-option-off.txt");
        Files.write(ddOptionOff.toPath(), new String(Files.readAllBytes(new File("stubs/datadomain/dd.txt").toPath()), "UTF-8")
                .replace("port ssh 2222", "port ssh " + optionOffSshPort).replace("port snmp 1161", "port snmp " + optionOffSnmpPort)
                .replace("1.3.6.1.4.1.19746.1.12.9.1.1.3.1 i 1", "1.3.6.1.4.1.19746.1.12.9.1.1.3.1 i 0").getBytes("UTF-8"));
        for (final File state : new File[] {dd, ddOptionOff}) {
            Thread t = new Thread() {
                public void run() {
                    try {
                        stubs.datadomain.DataDomainStandIn.main(new String[] {state.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }
        Preferences.systemRoot().node("com/fendalio/mc/datadomain").putInt("ddrSshPort", sshPort);
        // Closing the SNMP socket after each table walk waits out its timeout (30 s by default).
        Preferences.systemRoot().node("com/fendalio/mc/datadomain").putInt("ddrSnmpSocketTimeout", 100);
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        nd = new NodeDescriptor(InetAddress.getLoopbackAddress(), port);
        for (int i = 0; i < 100; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), sshPort).close();
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        CLI.stop();
    }

    private static DdrDescriptor ddr(String host) {
        DdrDescriptor d = new DdrDescriptor(host, "ddboost", "ddboost", 10, false);
        d.setSnmpGetSetPort(snmpPort);
        d.setSnmpTrapPort(163);
        d.setSnmpCommunity("public");
        d.setSnmpStatus(true);
        return d;
    }

    /**
     * A Data Domain system is looked at and added as the console does it; its capacity comes over
     * SNMP and its DD Boost state over ssh, from the stand-in's state (stubs/datadomain/dd.txt).
     */
    @Test
    public void ddrIsAddedAndItsCapacityAndStatusRead() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        DataDomainServiceRemoteAPI dd = (DataDomainServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
        DdrGetInfoResult r = dd.validateDdrInfoAndGetDdrSystemInfo(ddr("127.0.0.1"), ROOT);
        assertTrue(r.getAppStatus().isSuccessful());
        assertEquals("6.0.1.10-561375", r.getDdrInfo().getDdosVersion());
        assertEquals(90, r.getDdrInfo().getMaxStreamsLimit());
        int before = dd.numberOfDdrs();
        assertTrue(dd.addDdr(ddr("127.0.0.1"), ROOT).isSuccessful());
        assertEquals(before + 1, dd.numberOfDdrs());
        DdrInfo info = null;
        for (DdrInfo i : dd.getDdrInfo()) {
            info = "127.0.0.1".equals(i.getPrimaryHostname()) ? i : info;
        }
        assertEquals(7421.6, info.getSpaceSize(), 0.01);
        assertEquals(25, info.getPercentUsed(), 0.01);
        assertEquals("Running", info.getFileSystemStatus());
        assertTrue(info.getOstEnabled());
        assertEquals("none", info.getAuthenticationMode());
        // the poll's look at the non-DDBoost user (its SNMP user table)
        assertEquals(DdrSystemUserStateEnum.OK, new DdrSnmpSystemUser("127.0.0.1", snmpPort, "public", new DdrSnmpGetConfig()).getUserState("ddboost"));
        node.logout();
    }

    /**
     * A Data Domain system edited as the console sends it (its new names apart, the system as it was) keeps its id
     * and takes the change; a second add of its host is refused (30940); it is deleted.
     */
    @Test
    public void ddrIsEditedRefusedTwiceAndDeleted() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        DataDomainServiceRemoteAPI dd = (DataDomainServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
        int before = dd.numberOfDdrs();
        assertTrue(dd.addDdr(ddr("localhost"), ROOT).isSuccessful());
        DdrInfo info = null;
        for (DdrInfo i : dd.getDdrInfo()) {
            info = "localhost".equals(i.getPrimaryHostname()) ? i : info;
        }
        String id = info.getId();
        info.setMaxStreams(7);
        assertTrue(dd.updateDdr("localhost", null, info, ROOT).isSuccessful());
        for (DdrInfo i : dd.getDdrInfo()) {
            info = id.equals(i.getId()) ? i : info;
        }
        assertEquals(7, info.getMaxStreams());
        assertEquals("localhost", info.getPrimaryHostname());
        assertEquals(EventCodeConstants.DDR_EXISTS, dd.addDdr(ddr("localhost"), ROOT).getEvent().getEventCode());
        assertEquals(before + 1, dd.numberOfDdrs());
        assertTrue(dd.deleteDdr(info, ROOT).isSuccessful());
        assertEquals(before, dd.numberOfDdrs());
        node.logout();
    }

    /**
     * A Data Domain system whose SNMP port is edited to an agent that gives its DD Boost option
     * (distributed-segment-processing) a status other than 1 is polled with the option disabled.
     */
    @Test
    public void ddBoostOptionOffOverSnmpIsDisabled() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        DataDomainServiceRemoteAPI dd = (DataDomainServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
        assertTrue(dd.addDdr(ddr("localhost"), ROOT).isSuccessful());
        DdrInfo info = null;
        for (DdrInfo i : dd.getDdrInfo()) {
            info = "localhost".equals(i.getPrimaryHostname()) ? i : info;
        }
        String id = info.getId();
        info.setSnmpGetSetPort(optionOffSnmpPort);
        assertTrue(dd.updateDdr("localhost", null, info, ROOT).isSuccessful());
        for (DdrInfo i : dd.getDdrInfo()) {
            info = id.equals(i.getId()) ? i : info;
        }
        assertTrue(dd.deleteDdr(info, ROOT).isSuccessful());
        assertEquals(DdrBoostOptionEnum.DISABLED, info.getBoostOptionStatus());
        node.logout();
    }

    /** A Data Domain system that cannot be reached is reported so and not added. */
    @Test
    public void unreachableDdrIsRefused() throws Exception {
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(ROOT, nd);
        NodeAPI node = proxy.getNodeAPI();
        DataDomainServiceRemoteAPI dd = (DataDomainServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.datadomain.DataDomainService");
        DdrDescriptor d = ddr("unreachable.invalid");
        int before = dd.numberOfDdrs();
        assertFalse(dd.addDdr(d, ROOT).isSuccessful());
        assertEquals(before, dd.numberOfDdrs());
        assertEquals(DdrInactiveStateEnum.UNREACHABLE_HOST, dd.validateDdrInfoAndGetDdrSystemInfo(d, ROOT).getDdrInfo().getState());
        node.logout();
    }
}
