/*
 * Runs pg_dumpall to write a Postgres dump file, then supplies the archive command with its target
 * directory and exclusions. Construction reads the port, a comma-separated exclusion list and a
 * timeout from preferences; the port-only constructor takes the port directly. setup blocks while
 * the command's output streams into the dump file, and a nonzero exit makes it return false.
 * finish always returns true.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

public class PgDumpFlushingStrategy extends FlushingStrategy 
{
	public static final String NAME  = "Postgres Dump Flushing Strategy";
	
	private static final String DS_KEY_PATH = "com/fendalio/asn/module/datastore";
	
	private String cmd;
	private Logger log = Logger.getLogger(getClass().getName());
	private String []excludeDirsArray = null;
	private int timeoutMillis = 1800000; // 30 minutes in ms
		
	public PgDumpFlushingStrategy(DPNProxyService dpnService, AvtarCmd avtarCmd) throws Exception 
	{
		super(dpnService, avtarCmd, true);
		init();
	}

    public PgDumpFlushingStrategy(AvtarCmd avtarCmd) throws Exception
    {
        super(avtarCmd, true);
        init();
    }

    public PgDumpFlushingStrategy(AvtarCmd avtarCmd, String port) throws Exception
    {
        super(avtarCmd, true);
        cmd = "pg_dumpall -p " + port;
    }
	
	/**
	 * The port is read while the datastore root is set, and the root is switched only afterwards,
	 * so these reads must stay in this order.
	 */
	private void init() throws Exception
	{
		// read the database port
		Prefs.setRoot(DS_KEY_PATH);
		String port = Prefs.getString("database_port");
		cmd = "pg_dumpall -p " + port;

		// init excluded subdirs and setup timeout
        Prefs.setRoot("com/fendalio/mc/dpn");
        String excludeDirs = Prefs.getString("flush_exclude_subdirs", "");
		int timeoutMinutes = Prefs.getInt("flush_pg_dumpall_minutes", 30);
		// For example 45 minutes gives 45*60*1000 = 2,700,000 ms.
		timeoutMillis = timeoutMinutes * 60 * 1000;
		log.info("flush_exclude_subdirs: "+ excludeDirs);
		// split string into separate dirs
		excludeDirsArray = excludeDirs.isEmpty() ? new String[0] : excludeDirs.split(",");
		// An empty preference gives a zero-length array, since String.split on an empty string
		// returns one empty element. "a,b" gives two entries, and spaces are not trimmed.
		for (String dir : excludeDirsArray) {
			log.info("flush_exclude_subdir: "+ dir);
		}
	}

	@Override
	public String getName() 
	{
        return NAME;
	}
	
	/**
	 * Run pg_dumpall here.
	 */
	@Override
	public boolean setup()
	{
        // this is a blocking call
        return setup(MCSVar.getDumpFile());
	}

	public boolean setup(String dumpFile)
	{
        boolean ready = true;

        try
        {
        	log.info(cmd);
        	log.info("------waiting for pg_dumpall to exit------");
        	ExecuteCommand ec = new ExecuteCommand(this.getClass().getName()+".setup");
        	FileOutputStream fos = null;

    		File outFile = new File(dumpFile);
    		if(outFile.exists())
    			outFile.delete();
    		outFile.createNewFile();
    		fos = new FileOutputStream(outFile);

    		// pg_dumpall output is written to the dump file output stream
        	CommandResults cr = ec.exec(cmd, timeoutMillis, fos, false);
    		fos.close();
    		
            log.info("------pg_dumpall exited with rc=" + cr.getRc() + "------");

            // Any nonzero exit fails setup. 143 is the usual exit status of a process ended by
            // SIGTERM (128+15); it is thrown so the catch below logs it as a failure.
            if(cr.getRc() != 0)
            {
            	ready = false;
            	log.fine("STDERR: " + cr.getStderr());
            	
            	// if pg_dumpall was killed, throw an exception so this is logged as a failure
            	if (cr.getRc() == 143)
            		throw new IOException("pg_dumpall killed due to timeout");
            }
        }
        catch(Exception e)
        {
            ready = false;
            MCException.logException(e);
        }

        log.info("pg_dump setup status: " + ready);

        return ready;
	}
	
	@Override
	public void addTargets(Vector<String> cmds) 
	{
		// Each exclusion is joined straight onto the inherited rootDir with no separator added, so
		// rootDir "/data/" and entry "tmp" give "--exclude=/data/tmp".
		cmds.add(rootDir);
		
		for (String dir : excludeDirsArray) 
		{
			cmds.add("--exclude=" + rootDir + dir);
			log.info("--exclude=" + rootDir + dir);
		}
	}

	@Override
	public boolean finish(boolean success) 
	{
		// Reports true whatever the success argument is.
		return true;
	}	
}
