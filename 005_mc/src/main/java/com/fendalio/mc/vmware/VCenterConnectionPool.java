/*
 * Keeps a fixed array of vCenter connections for one VmwareVirtualCenter: connectAll opens slot 0
 * and fills the other slots with clones of it, getConnection hands out a free slot's AppUtil and
 * marks it busy, and freeConnection marks it free again. getConnection, freeConnection and the
 * status methods scan the slots under connectionPoolMutex, and disconnectAll also takes the
 * virtual center's shutdown lock. A ConnectionKeeper thread wakes periodically, logs the slots,
 * probes slot 0 with a server-time call, and asks the virtual center to reset connections and its
 * events monitor when slot 0 is missing or the probe fails.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSystem;
import com.vmware.apputils25.AppUtil;

import java.util.logging.Logger;

public class VCenterConnectionPool
{
    private static Logger logger;
    private int poolSize = 3;
    private boolean blocking = true;
    private VmwareVirtualCenter vc = null;

    private ConnectionKeeper vcConnectionKeeper = null;
    /**
     * A null slot counts as down; slot 0 holds the instance opened by connect, the others hold
     * clones sharing its session.
     */
    private VCenterConnection[] connectionPool = null;
    private Object connectionPoolMutex = new Object();

    private static final String VMWARE_PATH = "com/fendalio/mc/vmware";

    /**
     * The poolSize given here fixes the array length for the life of the pool; setPoolSize can
     * later only lower how many slots are used.
     */
    public VCenterConnectionPool(VmwareVirtualCenter vc, int poolSize, boolean blocking) {
        this.poolSize = poolSize;
        this.blocking = blocking;
        this.vc = vc;

        connectionPool = new VCenterConnection[poolSize];
        synchronized (connectionPoolMutex) {
            for(int i = 0; i < poolSize; i++) {
                connectionPool[i] = null;
            }
        }

        logger = Logger.getLogger(this.getClass().getName());

        vcConnectionKeeper = new ConnectionKeeper(vc);
    }

    /**
     * Returns 0 when the first connect fails or returns false, -1 when the exception text mentions
     * "certification" or "validated path", and otherwise 1 plus each slot whose clone came back
     * non-null.
     */
    public int connectAll() {
        int c = 0;

        try {
            boolean resetSSL = true;

            VCenterConnection vcConn = new VCenterConnection(this.vc);

            if (vcConn.connect()) {
                c = 1;
                synchronized(connectionPoolMutex) {
                    connectionPool[0] = vcConn;

                    for (int i = 1; i < poolSize; i++) {
                        connectionPool[i] = vcConn.clone();
                        if (connectionPool[i] != null) {
                            c++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.warning("Failed to connect to vCenter " + vc.getUrl());

            if (e.getMessage() != null && (e.getMessage().indexOf("certification") > 0 ||
                    e.getMessage().indexOf("validated path") > 0)) {
                logger.warning("Unable to find a valid path for certificate");
                c = -1;
            }
        }

        return c;
    }

    public void disconnectAll() {
        // Takes the virtual center's shutdown lock and connectionPoolMutex, so getConnection and
        // freeConnection wait for this loop. Each slot is nulled even if disconnect
        // throws.
        synchronized(vc.forSyncShutdownThreads)
        {
          synchronized(connectionPoolMutex) {
            for (int i = 0; i < poolSize; i++) {
                try {
                    if (connectionPool[i] != null) {
                        connectionPool[i].disconnect();
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }
                connectionPool[i] = null;
            }
          }
        }
    }

    public int resetAllConnections() {
        // Disconnects first so no slot keeps an old session while connectAll rebuilds them.
        disconnectAll();
        return connectAll();
    }

    /**
     * Scans for the first free slot but stops at the first null slot, setting connectionDown,
     * which is never cleared during the call. Each failed scan uses one of 10 tries with a 500 ms
     * sleep while tries remain, so about 4.5 s pass before the fallback. Then, only if no null
     * slot was seen, it clones slot 0 up to four times (retrycnt 3, 2, 1, 0 retry; -1 stops), each
     * retry rescanning first without the 500 ms wait. Returns null when a slot was seen down or
     * every clone fails.
     */
    public AppUtil getConnection() {
        int cnt = 10;
        int retrycnt = 3;
        int index = -1;
        VCenterConnection clonedConn = null;
        boolean connectionDown = false;

        while (true) {
            index = -1;
            synchronized(connectionPoolMutex) {
                for (int i = 0; i < poolSize; i++) {
                    // stop searching as soon as a connection is found down
                    if (connectionPool[i] == null) {
                        connectionDown = true;
                        break;
                    } else if (connectionPool[i].isFree()) {
                        // Marking the slot busy inside the mutex keeps two callers from taking the
                        // same slot.
                        connectionPool[i].setIsFree(false);
                        connectionPool[i].setTimeLastUsed(MCSystem.getTimeMillis());
                        index = i;
                        break;
                    }
                }
            }

            if (index < 0) {
                cnt--;
                try {
                    if (cnt > 0) {
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                }
                if (cnt <= 0) {
                    if (index <= -1 && !connectionDown) {
                        logger.warning("FAILED TO GET VC CONNECTION, clone connection[0]");
                        try {
                            Thread.sleep( 100 );
                        } catch (Exception e) {
                        }

                        clonedConn = connectionPool[0].clone();
                        if (clonedConn != null) {
                            logger.fine("connection[0] cloned");
                            break;
                        }

                        //if clone fails, keep trying 3 more times 
                        retrycnt--;
                        logger.warning("Failed to clone connection. Retry " + (3 - retrycnt) + " to get connection.");
                        if (retrycnt >= 0 && !connectionDown) {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            }

            break;
        }

        // A clone is returned only when no slot was taken; it is never placed in a slot.
        if (clonedConn != null && index <= -1) {
            return clonedConn.getConnection();
        } else {
            logger.fine("using connection[" + index + "]");
            return (index > -1) ? connectionPool[index].getConnection() : null;
        }
    }

    public String[] getConnectionStatus() {
        String[] result = new String[poolSize];

        synchronized(connectionPoolMutex) {
            for(int i = 0; i < poolSize; i++) {
                String status;

                if (connectionPool[i] != null && connectionPool[i].isConnected()) {
                    if (connectionPool[i].isFree()) {
                        status = "Idle";
                    } else if (!connectionPool[i].isFree()) {
                        status = "Active";
                    } else {
                        status = "Unknown";
                    }
                } else {
                    status = "Down";
                }

                result[i] = status;
            }
        }

        return result;
    }

    /**
     * Seconds shown are the time since the slot was last taken or freed, measured with MCSystem
     * time.
     */
    public void logConnectionStatus() {
        long currTime = MCSystem.getTimeMillis();
        synchronized(connectionPoolMutex) {
            for(int i = 0; i < poolSize; i++) {

                if (connectionPool[i] == null) {
                    String status = "not connected";
                    logger.fine("Connection[" + i + "] to " + vc.getUrl() + " is " + status);
                } else if (!connectionPool[i].isConnected()) {
                    String status = "down";
                    logger.fine("Connection[" + i + "] to " + vc.getUrl() + " has been " + status + " for " + 
                                (int)((currTime - connectionPool[i].getTimeLastUsed()) / 1000) + " seconds");
                } else {
                    String status = (connectionPool[i].isFree()) ? "free" : "occupied";
                    logger.fine("Connection[" + i + "] to " + vc.getUrl() + " has been " + status + " for " + 
                                (int)((currTime - connectionPool[i].getTimeLastUsed()) / 1000) + " seconds");
                }

            }
        }
    }

    /**
     * Matches by equals against the AppUtil of busy slots; a match is marked free with a fresh
     * timestamp and returns true. A clone from getConnection matches no slot, so the call returns
     * false and nothing disconnects it here; a null argument returns true.
     */
    public boolean freeConnection(AppUtil vcConn) {
        boolean success = false;

        if (vcConn != null) {
            synchronized(connectionPoolMutex) {
                for (int i = 0; i < poolSize; i++) {
                    if (connectionPool[i] != null && !connectionPool[i].isFree()) {
                        if (vcConn.equals(connectionPool[i].getConnection())) {
                            connectionPool[i].setIsFree(true);
                            connectionPool[i].setTimeLastUsed(MCSystem.getTimeMillis());

                            success = true;
                            logger.fine("free connection[" + i + "]");
                            break;
                        }
                    }
                }
                if (!success) {
                    logger.fine("cloned connection freed");
                    vcConn = null;
                }
            }
        } else {
            success = true;
        }

        return success;
    }

    public void startConnectionKeeper() {
        vcConnectionKeeper.start();
    }

    public void stopConnectionKeeper() {
        vcConnectionKeeper.doStop();
    }

    private class ConnectionKeeper extends Thread
    {  
        /**
         * 300 * 1000 ms; the vc_poll_frequency preference replaces it and is read in milliseconds,
         * since Thread.sleep uses it directly.
         */
        private static final long DEFAULT_IDLE_TIME = 300 * 1000;
        private long idleTime = DEFAULT_IDLE_TIME; // 5min, default idle time
        private VmwareVirtualCenter vc = null;
        private boolean stopFlag = false;
        
        public ConnectionKeeper(VmwareVirtualCenter vc) {
            MCSPreferencesServiceAPI prefService = null;

            this.vc = vc;

            // If the preference service lookup throws, the idle time stays at the default and the
            // thread keeps its default name, since setName is inside the same try.
            try {
                prefService = (MCSPreferencesServiceAPI) ServiceContainerImpl.getInstance().getService(
                                "com.fendalio.mc.prefs.MCSPreferencesService");
                idleTime = prefService.getLong(VMWARE_PATH, "vc_poll_frequency", DEFAULT_IDLE_TIME);
                this.setName("com.fendalio.mc.vmware.ConnectionKeeper");
            } catch (Exception e) {
                idleTime = DEFAULT_IDLE_TIME;
            }
        }
        
        public void start() {
            super.start();
            logger.warning("(20478) Start ConnectionKeeper Thread for " + vc.getHost());
        }
        
        /**
         * Only sets the flag, without interrupting; run sees it after the current sleep, up to
         * idleTime later, and exits without probing.
         */
        public void doStop() {
            stopFlag = true;
            logger.warning("(20478) Stop ConnectionKeeper Thread for " + vc.getHost());
        }
        
        public void run () {
            AppUtil vcConn = null;

            while (!stopFlag) {
                try {
                    Thread.sleep(idleTime);
                } catch (Exception e) {
                }
                // terminate this thread
                if (stopFlag) {
                    break;
                }
                logConnectionStatus();

                // A missing slot 0 or a slot 0 without an AppUtil counts as down; the reset is
                // asked of the virtual center, and the loop waits a full interval before checking
                // again.
                if ((connectionPool[0] == null) || (connectionPool[0].getConnection() == null)) {
                    logger.warning("vCenter connections still down, reconnect to " + vc.getHost());
                    vc.resetAllConnections();
                    vc.resetVmwareEventsMonitor();
                    continue;
                }

                vcConn = connectionPool[0].getConnection();

                try {
                    // The server-time result is discarded; only whether the call throws matters.
                    vcConn.getConnection().getService().currentTime(vcConn.getConnection().getServiceInstanceRef()); 
                } catch (Exception e) {
                    logger.warning("Broken vCenter connections detected, reconnect to " + vc.getHost());
                    vc.resetAllConnections();
                    vc.resetVmwareEventsMonitor();
                    continue;
                }
            }
        }
        
    }

    /**
     * Uses slot 0 only, since clones share its session; null when slot 0 is down.
     */
    public String getSessionID() {
        if (connectionPool[0] == null || !connectionPool[0].isConnected()) {
            return null;
        }

        //use first connection,
        return connectionPool[0].getSessionID();
    }

    /**
     * Returns an empty string rather than null when slot 0 is down or the cookie read throws.
     */
    public String getSessionCookie() {
        if (connectionPool[0] == null || !connectionPool[0].isConnected()) {
            return "";
        }

        String cookie = "";

        try {
            //use first connection
            cookie = connectionPool[0].getConnection().getConnection().getSessionCookie();
        } catch (Exception e) {
            MCException.logException(e);
        }
        
        return cookie;
    }

    public boolean isVCenterConnected() {
        return (connectionPool[0] != null && connectionPool[0].isConnected());
    }

    /**
     * Only the field changes; the array keeps its original length. A larger value is capped at
     * the array length.
     */
    public void setPoolSize(int poolSize) {
        if (poolSize < 1) {
            poolSize = 1;
        }
        if (poolSize > connectionPool.length) {
            poolSize = connectionPool.length;
        }
        this.poolSize = poolSize;
    }

    public int getPoolSize() {
        return this.poolSize;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
