package com.fendalio.mc.repl;

import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Determines what actions to replicate policy wise.
 */
public class ReplicationAdvisor {
    private Logger log = Logger.getLogger(getClass().getName());

    private MCSPreferencesServiceAPI _prefService;
    /**
     * Kept only in memory per instance, so the first call after a restart always allows
     * replication.
     */
    private Map<String, Long> _lastReplTimeForInternalAccounts = new HashMap<String, Long>();

    public ReplicationAdvisor(MCSPreferencesServiceAPI prefService) {
        _prefService = prefService;
    }

    /**
     * @param destServerID String of dst server description
     * @return true if enough time passed since the last internal account replication.
     **/
    public boolean shouldReplicateInternalAccounts(String destServerID) {
        boolean ret = true;

        long replicationPeriod = getInternalAccountReplicationPeriod();
        long lastTimeStamp = getLastInternalAccountReplictionTime(destServerID);

        log.fine(String.format("Repl destination        : %s", destServerID));
        log.fine(String.format("Internal account window : %s", replicationPeriod));
        log.fine(String.format("Last repl timestamp     : %s", lastTimeStamp));

        // A first request, or one after the window has passed, returns true and restarts the
        // window. A call inside the window returns false and keeps the old timestamp, so frequent
        // calls cannot push the window forward.
        if (lastTimeStamp <= 0) {
            lastTimeStamp = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - lastTimeStamp) > replicationPeriod) {
            lastTimeStamp = System.currentTimeMillis();
        } else {
            ret = false;
        }

        putLastInternalAccountReplictionTime(destServerID, lastTimeStamp);

        log.fine(String.format("Last repl timestamp after: %s", lastTimeStamp));
        log.fine(String.format("Should repl internal accounts: %s", ret));
        return ret;
    }

    /**
     * @param destServerID
     * @return last replication time of the internal accounts for the destination.
     */
    private long getLastInternalAccountReplictionTime(String destServerID) {
        long lastTimeStamp = 0;
        if (_lastReplTimeForInternalAccounts.containsKey(destServerID)) {
            lastTimeStamp = _lastReplTimeForInternalAccounts.get(destServerID);
        }
        return lastTimeStamp;
    }

    /**
     * Put time for a specific destination
     * @param destServerID Key for timestamp
     * @param aTimeStamp Value for timestamp
     */
    private void putLastInternalAccountReplictionTime(String destServerID, long aTimeStamp) {
        _lastReplTimeForInternalAccounts.put(destServerID, aTimeStamp);
    }

    /**
     * Read the replication window from the preferences.
     * @return Period in ms between replications to not over-replicate.
     */
    private long getInternalAccountReplicationPeriod() {
        long ret = 5*60*1000;
        try {
            // The preference is in seconds; for example, the default 300 becomes 300000 ms. The
            // 5-minute default also applies if reading fails.
            ret = _prefService.getInt("com/fendalio/mc/repl", "internal_account_repl_window_sec", 300) * 1000;
        } catch (Exception ex) {
            MCException.logException(ex);
        }
        return ret;
    }
}
