package com.fendalio.mc.dpn;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Execute avagent command line utility as root/sudo.
 */
public class AvAgentCmd {
    static final Logger LOGGER = Logger.getLogger(AvAgentCmd.class.getName());
    static final String PREF_TIMEOUT = "avagent_timeout_sec";
    static final String PREF_AVAGENT_PATH = "avagentPath";
    private final DPNState dpnState;
	private final String avagentPath;
    private final int avagentTimeout;
    private final int commandRetryCount;
    
    /**
     * Reads settings from the system preferences node, so a missing key falls back to the defaults
     * given here.
     */
    public AvAgentCmd(DPNState dpnState) throws Exception {
    	this.dpnState = dpnState;
    	Preferences p = Preferences.systemRoot().node("com/fendalio/mc/dpn");
    	avagentPath = p.get(PREF_AVAGENT_PATH, "/usr/local/fendalio/bin/avagent.bin");
    	// Stored in milliseconds: the default of 3600 seconds becomes 3600000.
    	avagentTimeout = p.getInt(PREF_TIMEOUT, 3600) * 1000;
		commandRetryCount = p.getInt("commandRetryCount", 0);
    }
    
	/**
	 * Execute 'sudo avagent.bin ...' with the given parameters.
	 *
     * @param executeCommand command executor
     * @param args command parameters
	 * @return output of the command.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public CommandResults execAvAgent(ExecuteCommand executeCommand, String... args) throws IOException, InterruptedException {
		// add command and arguments
		Vector<String> cmd = new Vector<String>();
		// Order matters: sudo first, then the binary, then the caller's arguments unchanged.
		cmd.add("/usr/bin/sudo");
		cmd.add(avagentPath);
		cmd.addAll(Arrays.asList(args));

		// validate DPN state first
		validateDpnState(dpnState, cmd);

		long startTime = System.currentTimeMillis();
		CommandResults cr = executeCommand.exec(cmd, avagentTimeout, commandRetryCount);
		// Logged through cmdWithoutPassword so that arguments are not written out verbatim.
		LOGGER.fine("exec avagent: '" + DPNUtils.cmdWithoutPassword(cmd) + "' (" + (System.currentTimeMillis()-startTime) + " ms)");
		return cr;
	}

	/**
	 * Validate the DPN's health before trying to start a command execution.
	 * If the dpn is not happy then we shouldn't attempt this.
	 * Throws an exception if the state of the DPN is not what we expect.
	 * 
	 * @param dpnState
	 * @throws java.io.IOException
	 */
	private void validateDpnState(DPNState dpnState, Vector<String> cmd) throws IOException {
		// States 2 and 4 block execution with an IOException; every other state is allowed
		// through.
		if (dpnState.getState() == 2 || dpnState.getState() == 4) {
			LOGGER.warning("Process was not executed: DPN is " + DPNState.getDescription(dpnState.getState()) + ": " + DPNUtils.cmdWithoutPassword(cmd));
			throw new IOException(DPNUtils.getDPNCommandFailureMessage(dpnState));
		}
	}
}
