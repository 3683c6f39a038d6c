/*
 * Ends jobs whose work-order start window has run out. When the remaining start time at the given
 * moment is zero or less, the job is completed with the current date and code 33, and true is
 * returned. Jobs with no work order, action code 5 or an undefined window are left alone and
 * return false.
 */
package com.fendalio.mc.wo;

import java.util.Date;
import java.util.logging.Logger;

public class BackupWindowClosingHandler implements PriorityHandler {

    Logger logger = Logger.getLogger(getClass().getName());
    /**
     * @param now is milliseconds
     */
    public boolean handlePriority(Job j, long now) {
        boolean result = false;
        WorkOrder wo = j.getWorkOrder();
        if(wo != null) {
            // action code 5 is never ended by the closing window
            if(5 == wo.getActionCode()) {
                return false;
            }
            if(wo.hasUndefinedWindow()) {
                logger.fine("Job "+new JobKey(j)+" remaining window = undefined");
            } else {
                long remaining = wo.getRemainingStartTime(now);
                if(remaining <= 0L) {
                    logger.fine("Job "+new JobKey(j)+" remaining window = "+remaining/1000L+" seconds");
                    j.complete(new Date(), 33);
                    result = true;
                }
            }
        }
        return result;
    }
}
