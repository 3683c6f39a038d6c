package com.fendalio.mc.gui.console.monitor.activity;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class McGuiActivityMonitorTest {

    /** As after log-in: the monitor starts for one minute and no input comes before the first check, which must not report the console inactive. */
    @Test
    public void firstCheckAfterStartDoesNotReportInactivity() throws Exception {
        final AtomicInteger reports = new AtomicInteger();
        ApplicationInactiveListener l = new ApplicationInactiveListener() {
            @Override
            public void inactivityDetected(ApplicationInactiveEvent event) {
                reports.incrementAndGet();
            }
        };
        McGuiActivityMonitor.addInactiveListener(l);
        try {
            // An inactivity limit of one minute, well beyond the wait below.
            McGuiActivityMonitor.startInactivityMonitor(1);
            // One check interval plus a 1.5 s margin, so the first check has run.
            Thread.sleep(McGuiActivityMonitor.MONITOR_INTERVAL_SECONDS * 1000 + 1500);
            // Waits until the events already queued on the Swing event thread have run, so a
            // report delivered there would be counted.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertEquals(0, reports.get());
        } finally {
            // The monitor and its listeners are static, so later tests would get reports unless
            // both are undone here.
            McGuiActivityMonitor.stopInactivityMonitor();
            McGuiActivityMonitor.removeInactiveListener(l);
        }
    }
}
