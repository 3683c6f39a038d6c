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
        Files.write(avmaint.toPath(), ("#!/bin/sh\nGRID_CP='" + System.getProperty("java.class.path") + "' GRID_STATE='" + base
                + "/grid' exec '" + new File("stubs/grid/bin/avmaint").getAbsolutePath() + "' \"$@\"\n").getBytes());
        avmaint.setExecutable(true);
        assertEquals(0, new ExecuteCommand("test").exec(avmaint + " checkpoint --ava", 60000).getRc());

        CheckPointCache cps = new CheckPointCache(null, null, "localhost", "27000", avmaint.getPath(), "0");
        Vector<PollingRequest> requests = cps.getCommands();
        for (PollingRequest pr : requests) {
            pr.updateResult(new ExecuteCommand("test").exec(pr.getCommand(), 60000).getStdout());
            pr.updateSuccess(true);
        }
        assertTrue(cps.update(requests));
        CheckPoint cp = cps.getCheckPoints().first();
        assertEquals(0, cp.getHfscheckNodeStartTime().getTime());
        assertEquals(0, cp.getHfscheckNodeFinishTime().getTime());
        assertEquals(0, cp.getHfscheckErrors());
    }
}
