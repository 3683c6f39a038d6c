package com.fendalio.mc.event;

import static org.junit.Assert.assertTrue;

import com.fendalio.asn.NetworkProxy;
import com.fendalio.asn.NodeAPI;
import com.fendalio.asn.NodeDescriptor;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.CLI;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.grp.GroupDescriptor;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server started as CLITest starts it; an event profile sends syslog to a socket of the test. */
public class EventSyslogTest {

    private static NodeAPI node;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        File base = Files.createTempDirectory("mcs").toFile();
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String tool : new String[] {"avmgr", "avmaint"}) {
            File f = new File(bin, tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        new File(base, "lib").mkdir();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd"}) {
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        }
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        Preferences.systemRoot().node("com/fendalio/asn").putInt("port_number", port);
        Preferences.systemRoot().node("com/fendalio/asn").put("service_context_port", "0");
        RootPasswordCache.getInstance().updatePassword("grid-root");
        CLI.start();
        NetworkProxy proxy = new NetworkProxy();
        proxy.connect(new LoginPrincipal("root", "/", "grid-root"), new NodeDescriptor(InetAddress.getLoopbackAddress(), port));
        node = proxy.getNodeAPI();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        node.logout();
        CLI.stop();
    }

    /** A group added through the registry reaches the profile's syslog host with the catalog's summary and software source. */
    @Test
    public void groupAddReachesSyslog() throws Exception {
        DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        listener.setSoTimeout(30000);
        CustomEventProfile p = new CustomEventProfile("syslog" + System.nanoTime());
        p.setSyslogEnabled(true);
        p.setSyslogHost("127.0.0.1");
        p.setSyslogPort(listener.getLocalPort());
        p.put(EventCodeConstants.CR_GROUP_ADD, new CustomEventHandlingPreference(EventCodeConstants.CR_GROUP_ADD, false));
        ((EventServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.event.EventService")).insertCustomEventProfile(p, null);
        GroupDescriptor gd = new GroupDescriptor();
        gd.setDomain("/clients");
        gd.setName("g" + System.nanoTime());
        assertTrue(((ClientRegistryServiceRemoteAPI) node.createServiceContext("com.fendalio.mc.cr.ClientRegistryService"))
                .addNewGroup(gd, null).isSuccessful());
        DatagramPacket d = new DatagramPacket(new byte[8192], 8192);
        listener.receive(d);
        listener.close();
        String line = new String(d.getData(), 0, d.getLength(), "UTF-8");
        assertTrue(line, line.contains(" MCS:GRP::GROUP::ADD: <Code> 22207 <Type> AUDIT"));
        assertTrue(line, line.contains("<Summary> Group added"));
    }
}
