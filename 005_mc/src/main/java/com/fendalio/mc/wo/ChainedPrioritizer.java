/*
 * Runs every non-null waiting job through a chain of priority handlers that is built once from
 * preferences, using one timestamp per pass so that every handler and job sees the same time. The
 * chain order is fixed: aging, then backup-window priority, then window closing, each added only
 * when its flag is set. Aging and window priority default to off, and closing defaults to on.
 * Return values are ignored, so each handler runs on each job even after an earlier handler acted.
 */
package com.fendalio.mc.wo;

import java.util.ArrayList;
import java.util.Map;
import java.util.prefs.Preferences;

public class ChainedPrioritizer implements JobPrioritizationStrategy {

    private ArrayList<PriorityHandler> handlers = null;
    
    public ChainedPrioritizer(Preferences prefs) {
        this.handlers = new ArrayList<PriorityHandler>();
        this.addHandlers(prefs);
    }

    public void prioritize(Map<JobKey,Job> waiting) {
        long now = System.currentTimeMillis();
        for(Job j : waiting.values()) {
            if(j != null) {
                processJob(j, now);
            }
        }
    }
    
    private void processJob(Job j, long now) {
        for(PriorityHandler ph : this.handlers) {
            ph.handlePriority(j, now);
        }
    }
    
    private void addHandlers(Preferences prefs) {
        // adds aging handler
        boolean use_aging = prefs.getBoolean("use_priority_aging", false);
        if(use_aging) {
            int sec = prefs.getInt("priority_aging_delay_sec", -1);
            PriorityHandler h = new SimpleAgingPriorityHandler(sec);
            this.handlers.add(h);
        }
        // backup window priority handler
        boolean use_win_priority = prefs.getBoolean("use_backup_window_priority", false);
        if(use_win_priority) {
            // The green-list update interval, which defaults to 30 seconds, doubles as the
            // priority period.
            int delta = prefs.getInt("green_list_update_sec", 30);
            int num_periods = prefs.getInt("backup_window_num_periods", 3);
            int increment = prefs.getInt("backup_window_increment", 1);
            PriorityHandler h = new BackupWindowPriorityHandler(delta, num_periods, increment);
            this.handlers.add(h);
        }
        boolean enforce_window = prefs.getBoolean("enforce_backup_end_time", true);
        if(enforce_window) {
            PriorityHandler h = new BackupWindowClosingHandler(); 
            this.handlers.add(h);
        }
    }
}
