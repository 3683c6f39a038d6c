package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * CheckPointCache reads the grid's checkpoint listing (the grid stand-in's avmaint, on a fresh state) as the
 * console's checkpoint table shows it.
 */
public class CheckPointCacheTest {

    /** A checkpoint not yet validated reads with its hfscheck times at the epoch and no errors, which the table shows as "Not Validated". */
    @Test
    public void newCheckpointReadsAsNotValidated() throws Exception {
        File base = Files.createTempDirectory("grid").toFile();
        File avmaint = new File(base, "avmaint");
        // A wrapper that runs stubs/grid/bin/avmaint on this JVM's class path with its state in
        // the temporary folder, passing its arguments on.
        Files.write(avmaint.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                + "/grid' exec '" + new File("stubs/grid/bin/avmaint").getAbsolutePath() + "' \"$@\"\n").getBytes());
        avmaint.setExecutable(true);
        // Takes one checkpoint, so the listing below is not empty.
        assertEquals(0, new ExecuteCommand("test").exec(avmaint + " checkpoint --ava", 60000).getRc());

        CheckPointCache cps = new CheckPointCache(null, null, "localhost", "27000", avmaint.getPath(), "0");
        Vector<PollingRequest> requests = cps.getCommands();
        for (PollingRequest pr : requests) {
            // Each request runs as a shell command and its output is fed back, as the poller does.
            pr.updateResult(new ExecuteCommand("test").exec(pr.getCommand(), 60000).getStdout());
            pr.updateSuccess(true);
        }
        assertTrue(cps.update(requests));
        CheckPoint cp = cps.getCheckPoints().first();
        assertEquals(0, cp.getHfscheckNodeStartTime().getTime());
        assertEquals(0, cp.getHfscheckNodeFinishTime().getTime());
        assertEquals(0, cp.getHfscheckErrors());
    }

    /** A checkpoint on Data Domain that has not been validated yet (no hfscheck, ddr validcheck false) is listed all the same. */
    @Test
    public void unvalidatedDdrCheckpointIsListed() {
        CheckPointCache cps = new CheckPointCache(null, null, "localhost", "27000", "avmaint", "0");
        Vector<PollingRequest> requests = cps.getCommands();
        // The answers rely on the order of getCommands: listing, then checkpoint status, then
        // hfscheck status.
        requests.get(0).updateResult("<cplist><checkpoint tag=\"cp.1\" isvalid=\"true\" cpctime=\"1700000000\" hfsctime=\"1700000000\""
                + " nodestotal=\"1\" stripestotal=\"4\" deletable=\"true\" ddr=\"true\"><ddr isvalid=\"true\" validcheck=\"false\"/>"
                + "</checkpoint></cplist>");
        // An empty tag and idle states: no operation is running.
        requests.get(1).updateResult("<cpstatus tag=\"\" status=\"undefined\" result=\"OK\" start-time=\"0\" end-time=\"0\"/>");
        requests.get(2).updateResult("<hfscheckstatus checkpoint=\"\" status=\"idle\" result=\"OK\" start-time=\"0\" end-time=\"0\"/>");
        for (PollingRequest pr : requests) {
            pr.updateSuccess(true);
        }
        assertTrue(cps.update(requests));
        assertEquals("cp.1", cps.getCheckPoints().first().getTag());
    }
}
