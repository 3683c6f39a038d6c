/*
 * Checks that ProcessRedirector runs a command with standard error merged into its output and
 * returns the exit code. It also checks that a command that cannot be started raises
 * ProcessRedirectorException.
 */
package com.fendalio.pss.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ProcessRedirectorTest {

    @Test
    public void mergesErrorIntoOutputAndKeepsExitCode() throws Exception {
        // The shell writes "out" to standard output, then "err" to standard error, then exits with
        // 3; the output has both lines in that order with no final newline.
        ProcessResult r = new ProcessRedirector(Arrays.asList("sh", "-c", "echo out; echo err >&2; exit 3")).runProcess();
        assertEquals("out\nerr", r.getOutput().toString());
        assertEquals(3, r.getExitCode());
    }

    @Test(expected = ProcessRedirectorException.class)
    public void commandThatCannotStartThrows() throws Exception {
        // No program exists at this path, so starting the process fails.
        new ProcessRedirector(Arrays.asList("/nonexistent/adme")).runProcess();
    }
}
