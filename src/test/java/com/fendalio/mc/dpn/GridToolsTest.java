package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.message.MessageEventService;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.WOConstants;

/**
 * Runs the grid's tools (stubs/grid/bin, on a fresh state) through ExecuteCommand and reads them with the dpn
 * parsers: the polled caches run their own command lines against a base dir whose bin/ holds the stand-in.
 */
public class GridToolsTest {

    private String[] env;
    private String avmaint;

    @Before
    public void freshState() throws Exception {
        // Every test gets its own temp base, so grid state never carries over from one test to the
        // next.
        File base = Files.createTempDirectory("grid").toFile();
        // The wrapper below reads env[1] and env[2] by index, so these two entries must keep their
        // places.
        env = new String[] {"PATH=" + System.getenv("PATH"), "GRID_CP=" + System.getProperty("java.class.path"),
                "GRID_STATE=" + base + "/grid"};
        new File(base, "bin").mkdir();
        for (String tool : new String[] {"avmaint", "nodedb"}) {
            File f = new File(base, "bin/" + tool);
            // The caches run their command lines without this env, so the wrapper passes GRID_CP
            // and GRID_STATE itself as assignments ahead of exec. That way they share one grid
            // with run().
            Files.write(f.toPath(), ("#!/bin/sh\n" + env[1] + " " + env[2] + " exec '" + new File("stubs/grid/bin/" + tool).getAbsolutePath()
                    + "' \"$@\"\n").getBytes());
            f.setExecutable(true);
        }
        avmaint = base + "/bin/avmaint";
        // avmaintPath is relative to this baseDir, so baseDir ends in a slash and bin/ sits
        // directly under it.
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", base + "/");
        Preferences.systemRoot().node("com/fendalio/mc/dpn").put("avmaintPath", "bin/avmaint");
    }

    /**
     * args[0] names a tool under stubs/grid/bin relative to the working directory, so args must
     * not be empty. When asDoc is set, the output is read back through getDoc.
     */
    private CommandResults run(boolean asDoc, String... args) throws Exception {
        Vector<String> cmd = new Vector<String>(Arrays.asList(args));
        cmd.set(0, "stubs/grid/bin/" + args[0]);
        return new ExecuteCommand("test").exec(cmd, 60000, 0, asDoc, false, env);
    }

    /** Runs a cache's polling commands as PollerBase does and hands it the results. */
    private static boolean poll(DOMCache cache) throws Exception {
        Vector<PollingRequest> requests = cache.getCommands();
        for (PollingRequest pr : requests) {
            // No env is passed here, so a polled command reaches the grid only through the
            // wrapper's own assignments.
            CommandResults cr = new ExecuteCommand("test").exec(pr.getCommand(), 60000);
            pr.updateResult(cr.getStdout());
            pr.updateErrors(cr.getStderr());
            // Output on stdout counts as success even with stderr; only stderr with empty stdout
            // counts as failure.
            pr.updateSuccess(cr.getStdout().length() > 0 || cr.getStderr().length() == 0);
        }
        return cache.update(requests);
    }

    /** A checkpoint that avmaint takes shows in CheckPointCache, and its hfscheck makes it validated. */
    @Test
    public void checkpointThenHfscheck() throws Exception {
        CheckPointCache cps = new CheckPointCache(null, null, "localhost", "27000", avmaint, "0");
        assertTrue(poll(cps));
        // A fresh grid polls successfully with no checkpoints.
        assertTrue(cps.getCheckPoints().isEmpty());
        String tag = run(true, "avmaint", "checkpoint", "--ava").getDoc().getDocumentElement().getAttribute("tag");
        poll(cps);
        // Only one checkpoint exists, so first() is the one just taken.
        assertEquals(tag, cps.getCheckPoints().first().getTag());
        assertTrue(cps.getValidatedCheckPoints().isEmpty());

        assertEquals(0, run(true, "avmaint", "hfscheck", "--checkpoint=" + tag, "--rolling").getRc());
        poll(cps);
        assertEquals(tag, cps.getValidatedCheckPoints().first().getTag());
        Element check = (Element) run(true, "avmaint", "lscp").getDoc().getElementsByTagName("hfscheck").item(0);
        assertEquals(CheckpointValidationType.ROLLING,
                CheckpointValidationType.getTypeChecksValue(check.getAttribute("type"), check.getAttribute("checks")));
        // Removing an unknown checkpoint exits with 1.
        assertEquals(1, run(true, "avmaint", "rmcp", "--cpname=cp.none").getRc());
    }

    /** NodelistCache reads the grid's node (with SessionCache's sessions) and its sizes at each level; suspend shows in the next nodelist, sched stop and a new backup window in the next sched status. */
    @Test
    public void nodelistAndSchedFollowSuspend() throws Exception {
        SessionCache sessions = new SessionCache("localhost", "27000", avmaint);
        assertTrue(poll(sessions));
        // The xsl path is relative, like the stubs path, so the tests run from the folder holding
        // both stubs/ and 005_mc/.
        NodelistCache nodes = new NodelistCache("localhost", "27000", sessions, "005_mc/src/main/resources/lib/nodelist.xsl", null, new DPNState());
        assertTrue(poll(nodes));
        NodestatusInfo node = nodes.getDpnInfo().getFirstOnlineNode();
        assertEquals("fullaccess", node.getRunlevel());
        assertEquals("7.0.0-0", nodes.getDpnInfo().getGsanVersion());
        // the node's details read its kernel; the grid and its module have the node's capacity
        assertTrue(CMDisplayFormatter.getKernelVersion(node).startsWith("v"));
        assertEquals(node.getTotalCapacity(), nodes.getDpnInfo().getTotalCapacity());
        assertEquals(node.getTotalCapacity(), nodes.getDpnInfo().getModules().first().getTotalCapacity());
        // run() and the cache's wrapper share GRID_STATE, so the next poll sees the suspend.
        assertEquals(0, run(false, "avmaint", "suspend").getRc());
        poll(nodes);
        assertTrue(nodes.getDpnInfo().getFirstOnlineNode().getDispatcher_suspended());

        SchedStatusCache sched = new SchedStatusCache("localhost", "27000", avmaint);
        assertTrue(poll(sched));
        assertFalse(sched.getMaintenanceWindowsInfo().getStopped());
        assertEquals(0, run(false, "avmaint", "sched", "stop").getRc());
        assertEquals(0, run(false, "avmaint", "sched", "window", "--backup-start=2200", "--backup-duration=600", "--timezone=Europe/Vilnius").getRc());
        poll(sched);
        assertTrue(sched.getMaintenanceWindowsInfo().getStopped());
        assertEquals(2200, sched.getMaintenanceWindowsInfo().getBackupStart());
        assertEquals("Europe/Vilnius", sched.getMaintenanceWindowsInfo().getTimeZone().getID());
    }

    /** A domain that avmgr adds is listed next; a wrong password gives avmgr's privilege exit code. */
    @Test
    public void avmgrDomainAndLogin() throws Exception {
        assertEquals(0, run(false, "avmgr", "newd", "--path=/clients/dept", "--id=root", "--ap=grid-root").getRc());
        Element dir = (Element) run(true, "avmgr", "getl", "--path=/clients", "--id=root", "--ap=grid-root").getDoc()
                .getElementsByTagName(AvmgrConstants.DIRECTORY_ELEMENT).item(0);
        assertEquals("dept", dir.getAttribute(AvmgrConstants.NAME_ATTRIBUTE));
        assertEquals(AvmgrExitCode.MSG_ERR_PRIV_FAIL,
                AvmgrExitCode.getFromExitCode(run(false, "avmgr", "logn", "--id=root", "--ap=wrong").getRc()));
    }

    /** avmgr logn gives root's privileges in the form the log-in reads: the root role's. */
    @Test
    public void lognPrivilege() throws Exception {
        String out = run(false, "avmgr", "logn", "--id=root", "--ap=grid-root").getStdout();
        assertTrue(AvmgrPrivilege.isSuperuserPrivilegeLevel(AvmgrPrivilege.getPrivilegeLevelFromAvmgrLogn(out)));
    }

    /** A fresh grid holds no licence: avmaint license fails and LicenseCache holds none. */
    @Test
    public void noLicence() throws Exception {
        LicenseCache licence = new LicenseCache("localhost", "27000", avmaint);
        // With no licence the cache's update reports failure and keeps no info.
        assertFalse(poll(licence));
        assertNull(licence.getLicenseInfo());
        assertEquals(1, run(true, "avmaint", "license", "--avamaronly").getRc());
    }

    /** A backup avtar makes on its own (no work order) reaches ClientMessageCache as a finished on-demand job; a failed one as a failed job. */
    @Test
    public void backupReachesClientMessages() throws Exception {
        final Vector<Event> published = new Vector<Event>();
        ClientMessageCache msgs = new ClientMessageCache(new MessageEventService() {
            public void publish(Event ev) {
                published.add(ev);
            }
        }, null, "localhost", "27000", null);
        // Reading starts at the first message, so both backups are read and the offset ends at 2.
        msgs.setCurrentOffset(0L);
        File data = Files.createTempDirectory("data").toFile();
        Files.write(new File(data, "a.txt").toPath(), "hello".getBytes());
        // The pid number given here comes back as the job's pid number.
        assertEquals(0, run(false, "avtar", "-cv", "--id=root", "--ap=grid-root", "--path=/clients/fin-web01", "--pidnum=1001", data.getPath()).getRc());
        // A missing path makes avtar exit with 1 and publish a failed job.
        assertEquals(1, run(false, "avtar", "-cv", "--id=root", "--ap=grid-root", "--path=/clients/fin-web01", data + "/none").getRc());
        assertTrue(poll(msgs));
        assertEquals(2, msgs.getCurrentOffset());
        // Events arrive in backup order, so the first is the successful backup and the second the
        // failed one.
        Job done = (Job) published.get(0).getEventData(), failed = (Job) published.get(1).getEventData();
        assertEquals(1001, done.getPidNumber());
        assertEquals(WOConstants.WO_SUCCESS, done.getStatus());
        assertEquals(WOConstants.WO_FAILURE, failed.getStatus());
    }
}
