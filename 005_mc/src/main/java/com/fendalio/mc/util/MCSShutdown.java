package com.fendalio.mc.util;

import com.fendalio.mc.CLI;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.mon.SlashProcUtils;

import java.util.Collection;

/**
 * Shutdown the MCS.
 * 
 * 
 */
public class MCSShutdown implements Runnable {

	private static int JVM_THREAD_DUMP_LIMIT = 10;
	/**
	 * Volatile, but the check and the decrement are not atomic, and lastJvmThreadDump is not
	 * volatile.
	 */
	private static volatile int cntJvmThreadDump = JVM_THREAD_DUMP_LIMIT;
	private static long lastJvmThreadDump = System.currentTimeMillis();
	

	/**
	 * This method put Shutdown into a separate thread and runs that thread
	 */
	public static void doShutdown() {

		MCSShutdown mcsShutdown = new MCSShutdown();

		Thread thread = new Thread(mcsShutdown);
		thread.setName("MCSShutdown");
		thread.start();

	}

	/**
	 * Run with a separate thread
	 */
	@Override
	public void run() {
		// The thread dump is taken before the stop command runs, so the state at shutdown is
		// recorded.
		forceJvmThreadDump();
		String[] args = { "--stop" };

		CLI.main(args);
	}
	
	public static void doJvmThreadDump() {
		// Limit JVM thread dumps to once every minute, up to 10 times per JVM life.
		if (cntJvmThreadDump > 0 && (System.currentTimeMillis() - lastJvmThreadDump) > 60000L) {
			lastJvmThreadDump = System.currentTimeMillis();
			cntJvmThreadDump--;
			forceJvmThreadDump();
		}		
	}
	
	public static void forceJvmThreadDump() {
		try {
			ExecuteCommand ec = new ExecuteCommand("com.fendalio.mc.util.MCSShutdown");
			SlashProcUtils slashProcUtils = SlashProcUtils.getInstance();
			Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findProcessByName("java");
			int pid = 0;
			for (SlashProcUtils.ProcInfo procInfo : c) {
				// Looks for the MCS server JVM by its start command line. If none is found, every
				// java process gets SIGQUIT, which makes each JVM print its thread dump rather
				// than exit.
				if (procInfo.getCommandLine().contains("com.fendalio.mc.CLI --start")) {
					pid = procInfo.getPid();
					break;
				}
			}
			if (pid == 0) {
				ec.exec("killall -3 java");
			} else {
				ec.exec("kill -3 " + pid);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
