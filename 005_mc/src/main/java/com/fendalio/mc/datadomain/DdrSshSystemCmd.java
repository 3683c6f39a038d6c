package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;

/**
 * The class for the ddr system SSH command "system".
 * 
 */
public class DdrSshSystemCmd extends DdrSsh {

	/**
	 * command to show system version.
	 */
	private static final String SYSTEM_SHOW_VERSION_CMD = "system show version";
	/**
	 * the first substring of the output for ssh command SYSTEM_SHOW_VERSION_CMD.
	 */
	private static final String SYSTEM_SHOW_VERSION_PREFIX = "Data Domain OS";
	/**
	 * command to show system serial number.
	 */
	private static final String SYSTEM_SERIAL_NUM_CMD = "system show serialno";
	/**
	 * the first substring of the output for ssh command SYSTEM_SERIAL_NUM_CMD.
	 */
	private static final String SYSTEM_SERIAL_NUM_PREFIX = "Serial number:";

	public DdrSshSystemCmd(String host, String username, String password) {
		super(host, username, password);
	}

	public DdrSshSystemCmd(String host, String username, ArrayList<File> sshKeyFilePair) {
		super(host, username, sshKeyFilePair);
	}

	public DdrSshSystemCmd(SshClient clientSession) {
		super(clientSession);
	}

	/**
	 * @return the version number of the system running on the DDR host. If fails, return null.
	 */
	public String getSystemVersion() {
		// Passing false means output without the version prefix yields null rather than the raw
		// text.
		return getSystemVersion(false);
	}

	/**
	 * @param returnOutput
	 *            whether to return the whole command output if the version prefix is not found.
	 * @return the version number of the system running on the DDR host, null for failure.
	 */
	public String getSystemVersion(boolean returnOutput) {
		DdrSshCmdResult cmdResult = executeDdrCommand(SYSTEM_SHOW_VERSION_CMD);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return null;
			}
			else {
				int idx = outputData.indexOf(SYSTEM_SHOW_VERSION_PREFIX);
				int prefixLen = SYSTEM_SHOW_VERSION_PREFIX.length();
				if ((0 <= idx) && (outputData.length() >= (idx + prefixLen))) {
					String sTemp = outputData.substring(idx + prefixLen);
					sTemp = sTemp.trim();
					return sTemp;
				}
				else {
					// Return the output if requested, otherwise return null
					return returnOutput ? outputData : null;
				}
			}
		}
		else {
			return null;
		}
	}

	/**
	 * @return the serial number of the DDR host. null for failure.
	 */
	public String getSystemSerial() {
		DdrSshCmdResult cmdResult = executeDdrCommand(SYSTEM_SERIAL_NUM_CMD);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return null;
			}
			else {
				int prefixLen = SYSTEM_SERIAL_NUM_PREFIX.length();
				// Output of exactly the prefix length or shorter yields null.
				if (outputData.length() > (prefixLen)) {
					// The prefix is not searched for; the first prefixLen + 1 characters are
					// dropped by position. "Serial number: X1" has prefixLen 14, so substring(15)
					// gives "X1".
					return outputData.substring(prefixLen + 1).trim();
				}
				else {
					return null;
				}
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Check if the connected DDOS version is 5.0 or higher
	 * 
	 * @return true if the system is version 5.0 or higher, false otherwise.
	 */
	public boolean isDdosVersion5() {
		String sysVersion = getSystemVersion();
		// The version string is passed on unchecked and may be null if the command failed.
		return DdosVersion.isDdosVersion5_0OrHigher(sysVersion);
	}

	/**
	 * Check if the given DDOS version is 5.0 or higher
	 * 
	 * @return true if the system is version 5.0 or higher, false otherwise.
	 */
	public static boolean isDdosVersion5(String sysVersion) {
		return DdosVersion.isDdosVersion5_0OrHigher(sysVersion);
	}
}
