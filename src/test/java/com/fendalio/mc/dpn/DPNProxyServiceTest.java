package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;

import com.fendalio.mc.app.BackupHistory;
import com.fendalio.mc.burm.FileStats;
import com.fendalio.mc.burm.SnapupFlag;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.datadomain.Ddr;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.security.auth.login.LoginException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The service started by the container, over the grid stand-in (stubs/grid) on a fresh state. */
public class DPNProxyServiceTest {

    /**
     * Shared by all tests and started once, so tests use distinct names (host1, host2, host3) on
     * one grid state.
     */
    private static DPNProxyServiceAPI dpn;
    private static File bin;

    @BeforeClass
    public static void startService() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        File base = Files.createTempDirectory("mcs").toFile();
        bin = new File(base, "bin");
        bin.mkdir();
        // Each tool is a wrapper around its stubs/grid/bin counterpart, as in CheckPointCacheTest.
        for (String tool : new String[] {"avmgr", "avmaint", "avtar", "nodedb", "mcs_ssh_wrapper"}) {
            File f = new File(bin, tool);
            Files.write(f.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                    + "/grid' exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath() + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        // The relative paths set below (bin/…, lib/…) resolve under this folder.
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc").put("crontab_file", "crontab");
        Preferences.systemRoot().node("com/fendalio/mc/mon").put("sshWrapperScript", "bin/mcs_ssh_wrapper");
        // The passwords the LoginPrincipals and avtar calls below log in with.
        RootPasswordCache.getInstance().updatePassword("grid-root");
        Preferences.systemRoot().node("com/fendalio/mc/dpn/users").put("MCUSERID", "MCUser");
        MCUserPasswordCache.getInstance().updatePassword("grid-mcuser");
        new File(base, "lib").mkdir();
        for (String f : new String[] {"event_catalog.xml", "event_catalog.dtd", "nodelist.xsl"}) {
            // Relative to the working folder, so these tests run from the repository root.
            Files.copy(new File("005_mc/src/main/resources/lib/" + f).toPath(), new File(base, "lib/" + f).toPath());
        }
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        // the database flush and the database, as lib/mcserver.xml gives them: without them start sets up no grid cache
        Preferences dpnPrefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
        for (String key : new String[] {"flush_cacheflag", "flush_senddataflag", "flush_logfile"}) {
            dpnPrefs.put(key, "");
        }
        dpnPrefs.put("flush_path", "/MC_SYSTEM/MC_BACKUPS");
        dpnPrefs.put("flush_dir", base + "/var/mc/server_data");
        // the data folder (the dump's and the key store copy's) and the server's key store, which the flush backs up
        new File(base, "var/mc/server_data/prefs").mkdirs();
        new File(base, "lib/fendalio_keystore").createNewFile();
        Preferences.systemRoot().node("com/fendalio/asn/module/datastore").put("database_port", "5555");
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.event.EventService", "com.fendalio.mc.message.MessageEventService",
                "com.fendalio.mc.ldap.LdapManagerService", "com.fendalio.mc.dpn.DPNProxyService"});
        dpn = (DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.dpn.DPNProxyService");
    }

    @Test(expected = LoginException.class)
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password throws LoginException.
        dpn.authenticateUser(new LoginPrincipal("MCUser", "/", "wrong"));
    }

    /** A new domain and client are listed and found by cid; the same client again is refused. */
    @Test
    public void domainAndClient() throws Exception {
        LoginPrincipal root = new LoginPrincipal("root", "/", "grid-root");
        // The domain dept created under /clients is listed as /clients/dept.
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

    /**
     * A backup avtar makes is listed with its top folder, its files' statistics and the options it was made with; a
     * retention change shows in the next list, a removal empties it.
     */
    @Test
    public void backupHistoryAndContents() throws Exception {
        String cid = dpn.registerMachine("/clients", "host2", false);
        File data = backup("/clients/host2");
        Vector<BackupHistory> h = dpn.getBackupHistory(cid, null);
        assertEquals(1, h.size());
        // The contents are listed by the history's label number, under the data folder's path.
        Element file = (Element) dpn.getArchiveContentsDoc(cid, "/clients", h.get(0).getLabelNum(), data.getPath())
                .getElementsByTagName(AvmgrConstants.ELEMENT_FILE).item(0);
        assertEquals(new File(data, "a.txt").getPath(), file.getAttribute(AvmgrConstants.ATTRIBUTE_PATH));
        FileStats stats = dpn.getSnapupFileStats(cid, h.get(0).getLabelNum());
        // One file, compared exactly (delta 0).
        assertEquals(1, stats.getFilesCount(), 0);
        // The txt total is 5 bytes, the length of "hello".
        assertEquals(5, dpn.getAggregateSnapupFileStats(stats).get("txt").getSize(), 0);
        // 1001 is the --pidnum that backup passes to avtar.
        assertEquals("1001", ((SnapupFlag) dpn.getSnapupLogWorkorder(cid, h.get(0).getLabelNum()).getFlags().get("pidnum")).getValue());
        // No backup is listed for daily before the retention change.
        assertTrue(dpn.getAvmgrArchives(cid, null, null, "daily").indexOf(AvmgrConstants.BACKUPLISTREC_ELEMENT) < 0);
        dpn.updateBackupRetention(cid, h.get(0).getLabelNum(), "daily,weekly", null);
        assertTrue(dpn.getAvmgrArchives(cid, null, null, "daily").contains("retentiontype=\"daily,weekly\""));
        // as the work order's end sets it for an old plug-in: cid, path, the run's dates, label number, retention
        dpn.updateBackupRetention(cid, "/clients/host2", new Date(), new Date(), h.get(0).getLabelNum(), "monthly", null);
        assertTrue(dpn.getAvmgrArchives(cid, null, null, "monthly").contains("retentiontype=\"monthly\""));
        dpn.removeBackup(cid, h.get(0).getLabelNum(), null);
        // Once removed, the history is empty.
        assertEquals(0, dpn.getBackupHistory(cid, null).size());
    }

    /** Once the grid holds a backup of a client of the client store, the store's client is marked as having backups. */
    @Test
    public void clientsHaveBackupsAfterBackup() throws Exception {
        String cid = dpn.registerMachine("/clients", "host3", false);
        // The flag is set on the store's own client, so it is put there first.
        ClientStore.getInstance().put(new Client(cid, "/clients/host3", "host3", null, null));
        backup("/clients/host3");
        dpn.updateClientsHaveBackups();
        assertTrue(ClientStore.getInstance().get(cid).getHasBackups());
    }

    /** Backs a new folder holding a.txt up to the client at path with the grid's avtar; returns the folder. */
    private static File backup(String path) throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        Files.write(new File(data, "a.txt").toPath(), "hello".getBytes());
        Process p = new ProcessBuilder(bin + "/avtar", "-cv", "--id=MCUser", "--ap=grid-mcuser", "--path=" + path, "--pidnum=1001",
                data.getPath()).inheritIO().start();
        // Closing stdin gives avtar end of input instead of an open pipe.
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
        return data;
    }

    /** A cron job's run time saved shows in the next read, with the other job's line kept; Don't Run reads back so. */
    @Test
    public void cronScheduleSavedShowsInNextGet() throws Exception {
        // The fresh state has no metadata job.
        assertNull(dpn.getMetadataCronSchedule());
        ScheduleDescriptor repl = dpn.getReplCronSchedule();
        assertTrue(repl.hod[0]);
        repl.hod[0] = false;
        // Hour 4; the checks below show it survives the metadata save.
        repl.hod[3 + 1] = true;
        dpn.saveReplCronSchedule(repl);
        ScheduleDescriptor meta = new ScheduleDescriptor();
        meta.hod[0] = true;
        dpn.saveMetadataCronSchedule(meta);
        assertTrue(dpn.getMetadataCronSchedule().hod[0]);
        repl = dpn.getReplCronSchedule();
        // Saving the metadata job kept the replication job's change.
        assertTrue(!repl.hod[0] && repl.hod[3 + 1]);
    }

    /** A checkpoint taken is listed at once, without waiting for the next poll of the checkpoints. */
    @Test
    public void checkpointTakenIsListedAtOnce() throws Exception {
        // checkpoint is called on the implementation class, not on DPNProxyServiceAPI.
        CheckPoint cp = ((DPNProxyService) dpn).checkpoint(false, null);
        assertTrue(dpn.getCheckPoints().contains(cp));
    }

    /**
     * The database flush dumps mcdb with pg_dumpall (its connection from libpq's PGHOST and PGUSER, as .ci/run and the
     * README's server start give them) and backs up the data folder to flush_path, where the grid lists the backup.
     */
    @Test
    public void flushBacksUpTheDatabaseDumpToFlushPath() throws Exception {
        assertTrue(dpn.flush("").isSuccessful());
        Process getb = new ProcessBuilder(bin + "/avmgr", "getb", "--path=/MC_SYSTEM/MC_BACKUPS", "--id=root", "--ap=grid-root").start();
        // The first backup at flush_path gets label number 1 on a fresh state.
        assertTrue(new String(getb.getInputStream().readAllBytes()).contains("labelnum=\"1\""));
    }

    /** Maintenance suspended and resumed shows at once in the grid state that the console reads (its maintenance windows). */
    @Test(timeout = 60000)
    public void maintenanceSuspendAndResumeShowInDpnInfo() throws Exception {
        LoginPrincipal root = new LoginPrincipal("root", "/", "grid-root");
        // getDpnInfo is null until the first poll; the test's 60-second timeout bounds this wait.
        while (dpn.getDpnInfo() == null) {
            Thread.sleep(100); // the node list's first poll, at the service's start
        }
        dpn.suspendMaint(root);
        assertTrue(dpn.getDpnInfo().getMaintenanceWindowsInfo().getStopped());
        dpn.resumeMaint(root);
        assertTrue(!dpn.getDpnInfo().getMaintenanceWindowsInfo().getStopped());
    }

    /** The authentication systems are the internal one and each directory service, a realm of krb5.conf. */
    @Test
    public void authenticationSystemsAreTheInternalOneAndTheDirectoryServices() throws Exception {
        File etc = new File(bin.getParentFile(), "etc");
        etc.mkdir();
        Files.write(new File(etc, "krb5.conf").toPath(), "[realms]\n example.test = {\n  kdc = 127.0.0.1\n }\n".getBytes());
        // The internal system comes first, then the one realm of krb5.conf.
        assertEquals(Arrays.asList(AvmgrConstants.FENDALIO_AUTHENTICATION_NAME, "example.test"), dpn.getAuthenticationDomains());
    }

    /** Of a replication destination's addresses the first that answers is kept; none answering is refused (22719). */
    @Test
    public void remoteConnectivity() throws Exception {
        StringBuilder ip = new StringBuilder();
        // The first address gets no answer, so the second is kept and written into ip.
        assertTrue(dpn.testRemoteConnectivity(Arrays.asList("192.0.2.1", "127.0.0.1"), 27000, "MCUser", "grid-mcuser", ip, "high").isSuccessful());
        assertEquals("127.0.0.1", ip.toString());
        // A reachable address with a wrong password gives DPN_UNABLE_TO_VALIDATE_IP_ADDRESS.
        assertEquals(EventCodeConstants.DPN_UNABLE_TO_VALIDATE_IP_ADDRESS,
                dpn.testRemoteConnectivity(Arrays.asList("127.0.0.1"), 27000, "MCUser", "wrong", ip, "high").getEvent().getEventCode());
    }

    /**
     * A Data Domain system the grid takes gets an index and id, reads back as a Ddr, changes, and goes; with it
     * attached the grid is set to take the connections Data Domain storage allows.
     */
    @Test
    public void ddrAddUpdateDelete() throws Exception {
        DdrDescriptor d = new DdrDescriptor("dd-h3.example", "secret", "ddboost", 8, false);
        assertTrue(dpn.addDdr(d).isSuccessful());
        dpn.setConfigForDdStorage();
        // setConfigForDdStorage sets the node list's maxconn to 500.
        assertTrue(dpn.getRawNodelist().contains("maxconn=\"500\""));
        d.setMaxStreams(12);
        assertTrue(dpn.updateDdr(d).isSuccessful());
        Ddr read = null;
        NodeList nl = dpn.getDdrInfo().getElementsByTagName("ddrconfig");
        for (int i = 0; i < nl.getLength(); i++) {
            // Picks the ddrconfig whose ddrid is the id addDdr gave d.
            read = d.getId().equals(((Element) nl.item(i)).getAttribute("ddrid")) ? new Ddr(nl.item(i)) : read;
        }
        assertEquals(d.getIndex(), read.getIndex());
        assertEquals("dd-h3.example", read.getPrimaryHostname());
        assertEquals(12, read.getMaxStreams());
        assertEquals("secret", read.getPassword());
        assertTrue(dpn.deleteDdr(d).isSuccessful());
        // After the delete, the id appears nowhere in the document.
        assertEquals(-1, com.fendalio.mc.util.MCXmlUtils.toString(dpn.getDdrInfo().getDocumentElement()).indexOf(d.getId()));
        // Updating a deleted system fails.
        assertTrue(!dpn.updateDdr(d).isSuccessful());
    }
}
