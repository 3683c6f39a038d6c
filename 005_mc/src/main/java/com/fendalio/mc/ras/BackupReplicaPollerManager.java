/*
 * Watches a single BackupReplicaPoller and restarts it through McEbmsService when it stops
 * checking in. The constructor starts a watchdog thread at once. register records the poller and
 * stamps its check-in time, and checkIn refreshes that stamp only for the registered poller. Every
 * POLLER_CHECK_INTERVAL the thread passes the poller and its last stamp to pollerNeedRestart, and
 * on a true result it stops and then starts the poller. The poller reference and the stamp are
 * written by calling threads and read by the watchdog thread.
 */
package com.fendalio.mc.ras;

import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollerBase;
import com.fendalio.mc.dpn.PollerManager;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.util.MCException;

public class BackupReplicaPollerManager extends PollerManager implements Runnable 
{
    private BackupReplicaPoller backupReplicaPoller = null;
    /**
     * Stays 0 until register runs.
     */
    private long   backupReplicaCheckinTime = 0;
    private McEbmsService embsService = null;
    
    public BackupReplicaPollerManager(McEbmsService embsService) 
    {
        this.embsService = embsService;
        this.getEventService();
        eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
        // Must be set before the thread starts, or run would leave its loop at once.
        running = true;
        thread = new Thread(this);
        thread.setName("Backup and Remote backup Poller Manager");
        thread.start();
    }
    
    public void register(PollerBase poller, DOMCache cache) 
    {
        if(poller instanceof BackupReplicaPoller) 
        {
            backupReplicaPoller = (BackupReplicaPoller)poller;
            backupReplicaCheckinTime = System.currentTimeMillis();
            log.finer("backupRemotebackupPoller: " + poller);
        }
    }    

    public void checkIn(PollerBase poller) 
    {   
        log.finer("poller: " + poller);
        // Compared by identity, so for any poller other than the registered one the call is only
        // logged.
        if(poller == backupReplicaPoller) 
        {
            backupReplicaCheckinTime = System.currentTimeMillis();
            log.finer("backupRemotebackupCheckinTime checkIn");
        }
    }
    
    public void run() 
    {
        while (running) 
        {
            try
            {
                // Sleeping comes first, so the first check happens one full interval after
                // construction.
                Thread.sleep(POLLER_CHECK_INTERVAL);
                boolean needRestart = pollerNeedRestart(backupReplicaPoller, backupReplicaCheckinTime, "backupRemotebackupPoller");
                if(needRestart) 
                {
                    try 
                    {   
                        // The poller is stopped before it is started again. A failure in either
                        // call is logged, and the loop checks again after the next interval.
                        embsService.stopBackupReplicaPoller();
                        embsService.startBackupReplicaPoller(); 
                    } 
                    catch (Exception e) 
                    {
                        MCException.logException(e);
                    }
                }
            }
            catch (InterruptedException ie) 
            {
                // An interrupt while running is logged and the loop goes on. Once running is false
                // the interrupt passes quietly and the loop ends at its next test.
                if (running) 
                {
                    MCException.logException(ie);
                }
            }
        }
    }
}
