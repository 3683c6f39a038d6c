package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Polls MCS every checkInterval milliseconds and closes every open trap listener when MCS asks to
 * stop, when the static stop flag is set, or when the RMI connection is lost.
 */
public class DdrSnmpMcsMon implements Runnable, DdrSnmpConstant {

    /**
     * Logger for this class.
     */
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * A hash table to keep track trap listeners. The key is the port number
     * that the listener is listening on.
     */
    private Map<Integer, DdrSnmpTrapListeners> trapListeners = Collections.synchronizedMap(new HashMap<Integer, DdrSnmpTrapListeners>());

    /**
     * Data Domain service API
     */
    private DataDomainServiceRemoteAPI ddService = null;

    /**
     * How often we are going to check MCS, in milliseconds.
     */
    private int checkInterval = 10000;

    /**
     * Flag indicating should I stopped myself or not.
     */
    private static boolean stopMe = false;

    /**
     * Constructor.
     * 
     * @param trapListeners
     * @param ddService
     */
    public DdrSnmpMcsMon(Map<Integer, DdrSnmpTrapListeners> trapListeners, DataDomainServiceRemoteAPI ddService) {
        this.trapListeners = trapListeners;
        this.ddService = ddService;
    }

    /**
     * Set the check interval for checking MCS.
     * 
     * @param checkInterval interval in seconds
     */
    public void setCheckInterval(int checkInterval) {
        // Takes seconds and stores milliseconds, for example 10 becomes 10000. There is no
        // overflow check.
        this.checkInterval = checkInterval * 1000;
    }

    /**
     * Return whether I should stop my self.
     * 
     * @return the stopMe
     */
    public static synchronized boolean isStopMe() {
        return stopMe;
    }

    /**
     * Set stopMe flag.
     * 
     * @param stopMe the stopMe to set
     */
    public static synchronized void setStopMe(boolean stopMe) {
        DdrSnmpMcsMon.stopMe = stopMe;
    }

    /**
     * Stop the trap listeners.
     */
    @SuppressWarnings("deprecation")
    public void stopTrapListeners() {
        String errMsg = "Stopping trap listeners...";
        logger.info(errMsg);

        for (Integer key : trapListeners.keySet()) {
            DdrSnmpTrapListeners tl = trapListeners.get(key);
            // Listeners that failed to start have no thread pool or transport, so they are
            // skipped.
            if (!tl.isListened()) {
                continue;
            }
            // Stops the thread pool before closing the transport. A failure to close one transport
            // is logged and the loop moves on to the other ports.
            tl.getThreadPool().stop();
            try {
                tl.getAbstTM().close();
            } catch (Exception e) {
                errMsg = "Exception stopping trap listener: " + e.toString() + " cause: " + e.getCause();
                System.err.println("WARNING: " + errMsg);
                MCException.logException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        String errMsg;

        while (true) {
            try {
                //
                // check for stopTrapMon
                // 
                if (ddService.isStopDdrSnmpTrapMon() || isStopMe()) {
                    errMsg = "Received exit signal.";
                    logger.info(errMsg);
                    this.stopTrapListeners();
                    break;
                }

                // sleeping....
                Thread.sleep(checkInterval);
            } catch (Exception e) {
                // Only RMI connection failures end the loop. Other exceptions, including an
                // interrupt during sleep, are logged and polling continues.
                if (e instanceof ConnectException || e instanceof ConnectIOException) {
                    errMsg = "Connection to MCS was lost.";
                    logger.severe(errMsg);
                    stopTrapListeners();
                    break;
                }
                MCException.logException(e);
            }
        }
    }
}
