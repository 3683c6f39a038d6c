/*
 * Runnable that asks the DPN proxy to update which clients have backups. Any exception is logged
 * inside run and not thrown, so every run ends normally.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;

/**
 * Task used to run the updateClientsHaveBackups process.
 */
public class BackupCountTimerTask implements Runnable {
    private DPNProxyServiceAPI dpn;

    public BackupCountTimerTask(DPNProxyServiceAPI dpn)
    {
        this.dpn = dpn;
    }
    @Override
    public void run()
    {
        try
        {
            dpn.updateClientsHaveBackups();
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }
}
