package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.security.auth.login.LoginException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The service started by the container, over the grid stand-in (stubs/grid) on a fresh state. */
public class DPNProxyServiceTest {

    private static DPNProxyServiceAPI dpn;

    @BeforeClass
    public static void startService() throws Exception {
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
        RootPasswordCache.getInstance().updatePassword("grid-root");
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.dpn.DPNProxyService"});
        dpn = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    @Test(expected = LoginException.class)
    public void wrongPasswordIsRefused() throws Exception {
        dpn.authenticateUser(new LoginPrincipal("MCUser", "/", "wrong"));
    }

    /** A new domain and client are listed and found by cid; the same client again is refused. */
    @Test
    public void domainAndClient() throws Exception {
        LoginPrincipal root = new LoginPrincipal("root", "/", "grid-root");
        assertTrue(dpn.newDomain("dept", "/clients", null, root));
        assertTrue(dpn.getDomains().contains("/clients/dept"));
        String cid = dpn.registerMachine("/clients/dept", "host1", false);
        assertTrue(dpn.machineExists("/clients/dept", "host1"));
        assertEquals("/clients/dept/host1", dpn.lastChanceCidToAvmgrPath(cid));
        assertEquals(cid, dpn.lastChanceAvmgrPathToCid("/clients/dept/host1"));
        try {
            dpn.registerMachine("/clients/dept", "host1", false);
            fail("duplicate client registered");
        } catch (ServiceException e) {
            assertTrue(e.getMessage().contains("newm"));
        }
    }
}
