package com.fendalio.mc.gui.console.monitor.activity;

import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.EventListenerList;

/**
 * Overall framework for monitoring the mc gui for inactivity. Will track
 * mouse and keyboard activity, and fire an event when the specified number of
 * minutes have passed with no activity:
 * <p>
 * To start the inactivity monitor, use:
 * McGuiActivityMonitor.startInactivityMonitor(int minutes)
 * <p>
 * To stop the inactivity monitor, use:
 * McGuiActivityMonitor.stopInactivityMonitor();
 * <p>
 * To remove or add interested listeners, use the corresponding methods.
 * <p>
 * @see #addInactiveListener(ApplicationInactiveListener inactiveListener)
 * @see #removeInactiveListener(ApplicationInactiveListener inactiveListener)
 * <p>
 */
public class McGuiActivityMonitor {

    // check every 10 seconds
    public static final int MONITOR_INTERVAL_SECONDS = 10;
    public static final McGuiActivityMonitor instance = new McGuiActivityMonitor();
    private EventListenerList eventListenerList = new EventListenerList();

    private Timer timer;
    /**
     * Values of -1 or less, or 0, mean no threshold is set. The timer task reports nothing until
     * start sets a positive value.
     */
    private int inactiveMinutesBeforeReporting = -1;
    /**
     * Starts at 0 and is set to the current time whenever the monitor timer is started.
     */
    private long lastApplicationAccessedTime = 0;

    private McGuiActivityMonitor() {
    } // prevent instatiation

    public static void setLastAccessTime(long lastAccessTime) {
        instance.lastApplicationAccessedTime = lastAccessTime;
    }

    public static synchronized void addInactiveListener(ApplicationInactiveListener inactiveListener) {
        instance.eventListenerList.add(ApplicationInactiveListener.class, inactiveListener);
    }

    public static synchronized void removeInactiveListener(ApplicationInactiveListener inactiveListener) {
        instance.eventListenerList.remove(ApplicationInactiveListener.class, inactiveListener);
    }

    /**
     * Values of zero or less are ignored. Calling again while running only changes the threshold
     * and does not add a second timer. It does install a new focus manager each time.
     */
    public static void startInactivityMonitor(int inactiveMinutesBeforeReporting) {
        if (inactiveMinutesBeforeReporting > 0) {
            instance.inactiveMinutesBeforeReporting = inactiveMinutesBeforeReporting;
            if (instance.timer == null) {
                instance.lastApplicationAccessedTime = System.currentTimeMillis();
                // A daemon timer, so it never keeps the JVM alive on exit.
                instance.timer = new Timer(true);
                // The first check runs after 10000 ms and then every 10000 ms. Detection can lag
                // the threshold by up to one interval.
                instance.timer.scheduleAtFixedRate(getInactivityMonitorTask(), MONITOR_INTERVAL_SECONDS * 1000, MONITOR_INTERVAL_SECONDS * 1000);
            }
            KeyboardFocusManager.setCurrentKeyboardFocusManager(new McGuiKeyboardFocusManager(new Runnable() {
                @Override
                public void run() {
                    McGuiActivityMonitor.setLastAccessTime(System.currentTimeMillis());
                }
            }));
        }
    }

    /**
     * The threshold and the focus manager stay in place. Time stamps keep updating, but nothing
     * fires until the monitor is started again.
     */
    public static void stopInactivityMonitor() {
        if (instance.timer != null) {
            instance.timer.cancel();
        }
        instance.timer = null;
    }

    protected static void fireInactiveEvent(final ApplicationInactiveEvent e) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                for (ApplicationInactiveListener listener : instance.eventListenerList.getListeners(ApplicationInactiveListener.class)) {
                    listener.inactivityDetected(e);
                }
            }
        };

        // Listeners always run on the AWT event thread and never on the timer thread.
        EventQueue.invokeLater(r);
    }

    private static TimerTask getInactivityMonitorTask() {

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (instance.inactiveMinutesBeforeReporting > 0) {
                    long now = System.currentTimeMillis();
                    long timeSinceLastAccess = now - instance.lastApplicationAccessedTime;
                    // The threshold is in minutes: 5 gives 5*60*1000 = 300000 ms. This int product
                    // overflows above about 35791 minutes.
                    if (timeSinceLastAccess > instance.inactiveMinutesBeforeReporting * 60 * 1000) {
                        fireInactiveEvent(new ApplicationInactiveEvent(instance, instance.lastApplicationAccessedTime, now, instance.inactiveMinutesBeforeReporting));
                        // Cancels from inside the timer's own task, so at most one event fires per
                        // start.
                        stopInactivityMonitor(); // don't continue to notify them
                    }
                }
            }
        };
        return task;
    }
}
