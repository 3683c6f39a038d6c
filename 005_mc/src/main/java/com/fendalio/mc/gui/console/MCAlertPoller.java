package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.Event;

import java.rmi.ConnectException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Alert polling helper class.
 */
public class MCAlertPoller {
    private MCFrame parent = null;
    /**
     * Alerts are fetched starting after this id, so no alert is handed over twice; it moves
     * forward only when the result is not empty.
     */
    private int lastEventId = 0;
    private AlertRunnable alertRunnable = null;
    private Thread t = null;

    /**
     * Constructor; starts the alert display thread.
     *
     * @param parent of the alert dialogs
     */
    public MCAlertPoller(MCFrame parent) {
        this.parent = parent;

        alertRunnable = new AlertRunnable();
        // The thread starts in the constructor and runs until interrupt() is called; it is not a
        // daemon, so it can keep the JVM alive.
        t = new Thread(alertRunnable);
        t.setName("Alert Poller");
        t.start();
    }

    public void pollForAlerts() {
        try {
            // Get new alerts since the last event id we processed and pass them to our
            // alert handler.
            SortedMap<Integer, Event> alerts =
                    Proxy.getEventInstance().getAlerts(lastEventId, MCGlobals.getDomainName());
            if (alerts != null && alerts.size() > 0) {
                // Relies on the map being sorted by id, so lastKey() is the newest alert.
                lastEventId = alerts.lastKey().intValue();
                alertRunnable.putAlerts(alerts);
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
    }

    public void interrupt() {
        t.interrupt();
    }

    /**
     * Runnable that displays queued alerts.
     */
    private class AlertRunnable implements Runnable {
        private Object alertMutex = new Object();

        // - used to notify this thread of new alerts.
        private Object alertMonitor = new Object();

        // - store new alerts here as they come in.
        private TreeMap<Integer, Event> alertMap = new TreeMap<Integer, Event>();

        /**
         * - Options for showing alerts.
         */
        private String options[];

        private boolean running;

        public AlertRunnable() {
            // - Options for showing alerts.
            options = new String[]{"OK"};
            running = true;
        }

        /**
         * - Used to add new alerts to the queue
         *
         * @param alerts mcgui events keyed by event id
         */
        public void putAlerts(SortedMap<Integer, Event> alerts) {
            // - don't add null alerts to our queue
            if (alerts == null) {
                return;
            }

            synchronized (alertMutex) {
                alertMap.putAll(alerts);
            }

            synchronized (alertMonitor) {
                // notify() wakes the display thread. If the thread is still busy showing an alert,
                // this signal is lost, but the inner loop empties the map before the thread waits
                // again.
                alertMonitor.notify();
            }
        }

        public void run() {
            // - As long as the thread is running
            while (running) {
                // The size is read outside alertMutex, so it is not read under the same lock that
                // putAlerts() uses.
                while (alertMap.size() > 0) {
                    Event event = null;
                    // pull the first alert from the queue
                    synchronized (alertMutex) {
                        event = alertMap.remove(alertMap.firstKey());
                    }
                    // Shown outside the lock, so new alerts can be added while a dialog is open.
                    displayAlert(event);
                }
                try {
                    // wait until we are notified of a new alert or
                    // we are interrupted from outside of the thread.
                    synchronized (alertMonitor) {
                        boolean empty;
                        synchronized (alertMutex) {
                            empty = alertMap.isEmpty();
                        }
                        if (empty) {
                            alertMonitor.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    // An interrupt during the wait ends the loop, and any alerts still queued are
                    // never shown.
                    running = false;
                } catch (Exception e) {
                    MCExceptionHandler.handleException(e);
                }
            }
        }

        /**
         * Helper method for displaying a new alert.
         */
        private void displayAlert(Event event) {
            if (event == null) {
                return;
            }

            try {
                // rebuild the plugin/mcstub catalog. this will update us with the latest plugin list
                if (event.getEventCode() == EventCodeConstants.CR_PLUGIN_CATALOG_UPDATE) {
                    PluginCatalogUtils.reset();
                }

                final String msg = "Alert";

                // open HFS check failure alert
                if (event.getEventCode() == EventCodeConstants.DATA_INTEGRITY_ALERT) {
                    HfscheckFailureAlertOptionDialog dlg =
                            new HfscheckFailureAlertOptionDialog(parent, event);
                    dlg.show();
                } else {
                    // show a dialog to the user
                    EventDetailOptionDialog dlg = new EventDetailOptionDialog(parent, event);
                    // since we are alerting the user, we want to bring a dialog to the top
                    // each time.
                    dlg.setCreateOnTopDialog(true);
                    dlg.show();
                }

                // If this is a connection error, notify the top level frame
                if (event.getEventCode() == EventCodeConstants.DPN_MCS_STOP) {
                    Exception x = new ConnectException(event.getSummary());
                    MCExceptionHandler.handleException(parent, x);
                }
            } catch (Exception e) {
                MCExceptionHandler.handleException(e);
            }
        }
    }
}
