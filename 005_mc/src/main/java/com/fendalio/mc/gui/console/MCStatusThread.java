/*
 * Background thread that wakes about once a second and runs two timed jobs. One is a status poll
 * that pulls cluster state through Proxy into DpnStatus, StatusBar and two alert pollers; the
 * other logs memory figures at FINE level. Each job keeps its own last-run timestamp and fires
 * once more than its interval, read from MCPreferences in seconds, has passed. Swing work goes to
 * the event queue with invokeAndWait, so the poll waits for it. Any exception in a poll is passed
 * to MCExceptionHandler and ends the loop, and interrupt() is forwarded to both pollers.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.cluster.DpnStatus;
import com.fendalio.mc.util.MCException;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The MCStatusThread polls the server for status periodically. The period is set
 * in the MCPreferences.
 */
public class MCStatusThread extends Thread {
    private static final Logger LOGGER = Logger.getLogger(MCStatusThread.class.getName());
    private static final DecimalFormat DF = new DecimalFormat("###,###,###");

    private MCFrame parent;
    private long intervalMS;
    /**
     * Both timestamps start at zero, so the first pass of run() performs both jobs at once.
     */
    private long lastIntervalMS;
    private long intervalMemory;
    private long lastMemoryPrint;
    private MCAlertPoller alertPoller = null;
    private MessageAlertPoller msgPoller = null;
    /**
     * Cleared by an interrupt during sleep or by a failed poll; nothing in this class sets it back
     * to true.
     */
    boolean running = true;

    public MCStatusThread(MCFrame parent) {
        this.parent = parent;
        // Preference is in seconds; for example, 30 becomes 30000 ms.
        this.intervalMS = Integer.valueOf(MCPreferences.getDPNStatusIntervalSec())
                .longValue() * 1000;
        this.intervalMemory = Integer.valueOf(MCPreferences.getPrintMemoryInterval())
                .longValue() * 1000;
        alertPoller = new MCAlertPoller(parent);
        msgPoller = new MessageAlertPoller();

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void interrupt() {
        super.interrupt();
        alertPoller.interrupt();
        msgPoller.interrupt();
    }

    @Override
    public void run() {
        while (running) {
            long now = System.currentTimeMillis();

            checkStatus(now);
            printMemory(now);

            try {
                // The one-second sleep sets the timing granularity: a job runs up to about a
                // second after it falls due. An interrupt that arrives during a poll still ends
                // the loop, because sleep throws at once when the interrupt flag is already set.
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                // This is okay.  The thread has been interrupted, let it die.
                running = false;
            }
        }
    }

    private void checkStatus(long now) {
        if (now > (lastIntervalMS + intervalMS)) {
            lastIntervalMS = now;
            try {
                final int state;

                StatusBar.updateUnacknowledgedEventsStatus();
                StatusBar.setSchedulerStatus();

                state = Proxy.getDpnInstance().getAggregateSystemState();

                DpnStatus.setCanRootRead(Proxy.getDpnInstance().canRootRead());
                DpnStatus.setCanRootWrite(Proxy.getDpnInstance().canRootWrite());

                // The cluster window is refreshed only when the aggregate state differs from the
                // one cached in DpnStatus, and the cache is updated before the refresh runs.
                if (state != DpnStatus.getStatus()) {
                    DpnStatus.setStatus(state);

                    // Blocks this thread until the refresh has run on the event thread, so the
                    // status bar update and alert polls below come after it.
                    EventQueue.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            ClusterWindow.getInstance(parent).refresh();
                        }
                    });
                }

                StatusBar.updateAllDpnStatus();

                alertPoller.pollForAlerts();
                msgPoller.pollForAlerts();

            } catch (final Exception ee) {
                // invokeAndWait cannot be called from the event thread itself, hence the check
                // before handing the error to MCExceptionHandler. Clearing running afterward makes
                // any poll failure stop all further polling.
                try {
                    if (!EventQueue.isDispatchThread()) {
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                MCExceptionHandler.handleException(parent, ee);
                            }
                        });
                    } else {
                        MCExceptionHandler.handleException(parent, ee);
                    }
                } catch (InterruptedException ie) {
                    MCException.logException(ie);
                } catch (InvocationTargetException ie) {
                    MCException.logException(ie);
                }

                running = false;
            }
        }
    }

    private void printMemory(long now) {
        if (now > (lastMemoryPrint + intervalMemory)) {
            lastMemoryPrint = now;

            Runtime rt = Runtime.getRuntime();
            // Integer division gives whole megabytes rounded down. Used memory is total minus
            // free, taken from fresh Runtime calls.
            long t = rt.totalMemory() / (1024 * 1024);
            long f = rt.freeMemory() / (1024 * 1024);
            long m = rt.maxMemory() / (1024 * 1024);
            long u = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);

            LOGGER.log(Level.FINE, "Total: " + formatLong(t) + " MB,  "
                    + "Free: " + formatLong(f) + " MB,  "
                    + "Used: " + formatLong(u) + " MB,  "
                    + "Max: " + formatLong(m) + " MB");
        }
    }

    /**
     * DF groups digits, for example 2048 becomes 2,048 in an English locale. printMemory passes
     * boxed longs, so the null branch is not reached from there.
     */
    private String formatLong(Long l) {
        if (l == null)
        {
            return "";
        }

        return DF.format(l);
    }

}
