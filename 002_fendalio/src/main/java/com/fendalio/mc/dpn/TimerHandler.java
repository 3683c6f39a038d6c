package com.fendalio.mc.dpn;

import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * TimerHandler - A timer handler used to stop any process that has been running too long.
 * Where too long is defined by the delay with which this task is scheduled.
 *
 */
public class TimerHandler extends TimerTask
{
    private Process _theProc = null;
    private String _name;

    public TimerHandler(Process p, String name)
    {
	    _theProc = p;
        _name = name;
    }
    public TimerHandler(Process p)
    {
        _theProc = p;
        _name = "unknown";
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running. Only then
     * is it destroyed. A process that has already finished is left alone.
     */
    public synchronized void run()
    {
        try
        {
	        // check if the process exit value can be gathered
	        // which will throw an IllegalThreadStateException if the process has not completed on its own
	        // if it failed to complete destroy it to abort it
	        _theProc.exitValue();
        }
        catch (IllegalThreadStateException itse)
        {
            Logger.getLogger(getClass().getName()).warning("Call timed out, destroying process for " + _name);
            Logger.getLogger(getClass().getName()).warning(itse.getMessage());
            _theProc.destroy();
        }
    }
}
