package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCSVar;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Reads secrets that the server keeps in its lockbox, through the lockbox command-line tool under
 * the bin dir (preference com/fendalio/mc/dpn lockboxPath, default "lockbox"), which prints the
 * value of the entry it is asked for.
 */
public class LockBoxCommand
{
    private static LockBoxCommand theInstance = null;

    private Logger logger = Logger.getLogger(getClass().getName());

    private LockBoxCommand()
    {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized LockBoxCommand getInstance()
    {
        if (theInstance == null)
            theInstance = new LockBoxCommand();
        return theInstance;
    }

    /**
     * @return the keystore password, or null when the lockbox cannot be read
     */
    public String getKeyStorePwd()
    {
        // Read again on every call, so a changed preference applies without a restart.
        String tool = Preferences.systemRoot().node("com/fendalio/mc/dpn").get("lockboxPath", "lockbox");
        try
        {
            // The bin dir is joined to the tool name exactly as returned, with no separator added.
            CommandResults cr = new ExecuteCommand("LockBoxCommand").exec(MCSVar.getBinDir() + tool + " --get=keystore");
            // Only exit code 0 counts; trimming drops the line ending the tool prints.
            if (cr.getRc() == 0)
                return cr.getStdout().trim();
            logger.warning("lockbox failed: " + cr.getStderr());
        }
        catch (Exception e)
        {
            logger.warning("lockbox failed: " + e);
        }
        return null;
    }
}
