package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class for the ddr system SSH command "snmp".
 * 
 */
public class DdrSshSnmpCmd extends DdrSsh {

	/**
	 * command to get snmp trapd status.
	 */
	private static final String SNMP_TRAPD_STATUS_CMD = "snmp trapd status";
	/**
	 * command to enable snmp trapd.
	 */
	private static final String SNMP_TRAPD_ENABLE_CMD = "snmp trapd enable";
	/**
	 * command to disable snmp trapd.
	 */
	private static final String SNMP_TRAPD_DISABLE_CMD = "snmp trapd disable";
	/**
	 * message for output of SNMP_TRAPD_ENABLE_CMD if enabled.
	 */
	private static final String SNMP_TRAPD_ENABLED_MSG = "SNMP Trapd is enabled";
	/**
	 * message for output of SNMP_TRAPD_ENABLE_CMD if already enabled.
	 */
	private static final String SNMP_TRAPD_ALREADY_ENABLED_MSG = "SNMP Trapd is already enabled";
	/**
	 * message for output of SNMP_TRAPD_DISABLE_CMD if disabled.
	 */
	private static final String SNMP_TRAPD_DISABLED_MSG = "SNMP Trapd disabled";
	/**
	 * message for output of SNMP_TRAPD_DISABLE_CMD if already disabled.
	 */
	private static final String SNMP_TRAPD_ALREADY_DISABLED_MSG = "SNMP Trapd is already disabled";

	/**
	 * command to get snmp status.
	 */
	private static final String SNMP_STATUS_CMD = "snmp status";
	/**
	 * command to enable snmp.
	 */
	private static final String SNMP_ENABLE_CMD = "snmp enable";
	/**
	 * command to disable snmp.
	 */
	private static final String SNMP_DISABLE_CMD = "snmp disable";
	/**
	 * message for output of SNMP_ENABLE_CMD if enabled.
	 */
	private static final String SNMP_ENABLED_MSG = "SNMP is enabled";
	/**
	 * message for output of SNMP_ENABLE_CMD if already enabled.
	 */
	private static final String SNMP_ALREADY_ENABLED_MSG = "SNMP is already enabled";
	/**
	 * message for output of SNMP_DISABLE_CMD if disabled.
	 */
	private static final String SNMP_DISABLED_MSG = "SNMP is disabled";
	/**
	 * message for output of SNMP_DISABLE_CMD if already disabled.
	 */
	private static final String SNMP_ALREADY_DISABLED_MSG = "SNMP is already disabled";

	/**
	 * command to add snmp trap host.
	 */
	private static final String SNMP_ADD_TRAP_HOST_CMD = "snmp add trap-host";
	/**
	 * command to delete snmp trap host.
	 */
	private static final String SNMP_DEL_TRAP_HOST_CMD = "snmp del trap-host";
	/**
	 * command to show snmp trap host list.
	 */
	private static final String SNMP_SHOW_TRAP_HOSTS_CMD = "snmp show trap-hosts";
	/**
	 * the first line of the output for ssh command SNMP_SHOW_TRAP_HOSTS_CMD.
	 */
	private static final String SNMP_SHOW_TRAP_HOSTS_HEAD = "Trap Hosts:";

	/**
	 * command to add snmp options for read-only.
	 */
	private static final String SNMP_ADD_READ_ONLY_COMM_CMD = "snmp add ro-community";
	/**
	 * command to delete snmp options for read-only.
	 */
	private static final String SNMP_DEL_READ_ONLY_COMM_CMD = "snmp del ro-community";
	/**
	 * command to show snmp options for read-only.
	 */
	private static final String SNMP_SHOW_READ_ONLY_COMM_CMD = "snmp show ro-communities";
	/**
	 * the first line of the output for ssh command SNMP_SHOW_READ_ONLY_COMM_CMD.
	 */
	private static final String SNMP_SHOW_READ_ONLY_COMM_HEAD = "Read-only Communities:";
	/**
	 * command to show snmp options for read-write.
	 */
	private static final String SNMP_SHOW_READ_WRITE_COMM_CMD = "snmp show rw-communities";
	/**
	 * the first line of the output for ssh command SNMP_SHOW_READ_WRITE_COMM_CMD.
	 */
	private static final String SNMP_SHOW_READ_WRITE_COMM_HEAD = "Read-write Communities:";

	/**
	 * regular expression to match dashes.
	 */
	private static final String DASHES = "\\-+" + "\\u0020*\\s+" + "\\u0004*\\-+";
	/**
	 * regular expression to match the column head of the output for snmp show ro(rw)-communities.
	 */
	private static final String SNMP_COLUMN_HEAD = "Community\\u0020*\\s+\\u0004*Hosts";

	public DdrSshSnmpCmd(String host, String username, String password) {
		super(host, username, password);
	}

	public DdrSshSnmpCmd(String host, String username, ArrayList<File> sshKeyFilePair) {
		super(host, username, sshKeyFilePair);
	}

	public DdrSshSnmpCmd(SshClient clientSession) {
		super(clientSession);
	}

	/**
	 * @return the status of snmp trapd.
	 */
	public DdrSshCmdGetStatusEnum getSnmpTrapdStatus() {
		DdrSshCmdResult cmdResult = executeDdrCommand(SNMP_TRAPD_STATUS_CMD);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return DdrSshCmdGetStatusEnum.UNKNOWN;
			}
			else {
				return (0 <= outputData.indexOf(SNMP_TRAPD_ENABLED_MSG)) ? DdrSshCmdGetStatusEnum.ENABLED
					: DdrSshCmdGetStatusEnum.DISABLED;
			}
		}
		else {
			return DdrSshCmdGetStatusEnum.UNKNOWN;
		}
	}

	/**
	 * enable or disable the snmp trapd according to the parameter
	 * 
	 * @param enable
	 *            - the parameter to enable snmp trapd if true and to disable if false
	 * @return the succeeded status of command execution. 
	 */
	public DdrSshCmdExecStatusEnum enableSnmpTrapd(boolean enable) {
		String sCmd = "";
		String sPattern = "";
		Pattern pattern = null;
		if (enable) {
			sCmd = SNMP_TRAPD_ENABLE_CMD;
			sPattern = "(" + SNMP_TRAPD_ENABLED_MSG + ")|" +
				"(" + SNMP_TRAPD_ALREADY_ENABLED_MSG + ")";
		}
		else {
			sCmd = SNMP_TRAPD_DISABLE_CMD;
			sPattern = "(" + SNMP_TRAPD_DISABLED_MSG + ")|" +
				"(" + SNMP_TRAPD_ALREADY_DISABLED_MSG + ")";
		}

		// Execute command
		DdrSshCmdResult cmdResult = executeDdrCommand(sCmd);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return DdrSshCmdExecStatusEnum.UNKNOWN;
			}
			else {
				// Compile the regular expression. 
				pattern = Pattern.compile(sPattern);
				Matcher matcher = pattern.matcher(outputData);
				return matcher.find() ? DdrSshCmdExecStatusEnum.SUCCEEDED
					: DdrSshCmdExecStatusEnum.FAILED;
			}
		}
		else {
			return DdrSshCmdExecStatusEnum.UNKNOWN;
		}
	}

	/**
	 * @return the status of snmp.
	 */
	public DdrSshCmdGetStatusEnum getSnmpStatus() {
		DdrSshCmdResult cmdResult = executeDdrCommand(SNMP_STATUS_CMD);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return DdrSshCmdGetStatusEnum.UNKNOWN;
			}
			else {
				return (0 <= outputData.indexOf(SNMP_ENABLED_MSG)) ? DdrSshCmdGetStatusEnum.ENABLED
					: DdrSshCmdGetStatusEnum.DISABLED;
			}
		}
		else {
			return DdrSshCmdGetStatusEnum.UNKNOWN;
		}
	}

	/**
	 * enable or disable the snmp according to the parameter
	 * 
	 * @param enable
	 *            - the parameter to enable snmp if true and to disable if false
	 * @return the succeeded status of command execution.
	 */
	public DdrSshCmdExecStatusEnum enableSnmp(boolean enable) {
		String sCmd = "";
		String sPattern = "";
		Pattern pattern = null;
		if (enable) {
			sCmd = SNMP_ENABLE_CMD;
			sPattern = "(" + SNMP_ENABLED_MSG + ")|" +
				"(" + SNMP_ALREADY_ENABLED_MSG + ")";
		}
		else {
			sCmd = SNMP_DISABLE_CMD;
			sPattern = "(" + SNMP_DISABLED_MSG + ")|" +
				"(" + SNMP_ALREADY_DISABLED_MSG + ")";
		}

		// Execute command
		DdrSshCmdResult cmdResult = executeDdrCommand(sCmd);
		if ((null != cmdResult) && cmdResult.isSucceed()) {
			String outputData = cmdResult.getOutput();
			if (isNullString(outputData)) {
				return DdrSshCmdExecStatusEnum.UNKNOWN;
			}
			else {
				// Compile the regular expression. 
				pattern = Pattern.compile(sPattern);
				Matcher matcher = pattern.matcher(outputData);
				return matcher.find() ? DdrSshCmdExecStatusEnum.SUCCEEDED
					: DdrSshCmdExecStatusEnum.FAILED;
			}
		}
		else {
			return DdrSshCmdExecStatusEnum.UNKNOWN;
		}
	}

	/**
	 * @return the array list of the trap hosts, null if the result string is empty or have something
	 *         missed.
	 */
	public ArrayList<String> getSnmpTrapHosts() {
		String regex = "\\u0020*\\s*\\u0004*(.+\\:\\d+).*" + "\\u0020*\\s*\\n+";
		return getOperationViaRegex(SNMP_SHOW_TRAP_HOSTS_CMD, regex);
	}

	/**
	 * @return the array list of the trap hosts for DDOS 5.5.
	 */
	public ArrayList<String> getSnmpTrapHosts5_5() {
		String sCmd = SNMP_SHOW_TRAP_HOSTS_CMD;
		String regex = "\\u0020*\\s*\\u0004*(\\S+)\\u0020*\\s+\\u0004*(\\d+).*" + "\\u0020*\\s*\\n+";

		if (isNullString(sCmd) || isNullString(regex)) {
			return null;
		}

		// Execute command
		DdrSshCmdResult cmdResult = executeDdrCommand(sCmd);
		if ((null == cmdResult) || !cmdResult.isSucceed()) {
			return null;
		}

		// Get output data
		String outputData = cmdResult.getOutput();
		if (isNullString(outputData)) {
			return null;
		}

		// Compile the regular expression.
		Pattern pattern = Pattern.compile(regex);
		// Match inputStr to pattern.
		Matcher matcher = pattern.matcher(outputData);

		// Find all matched and put them into return arrayList.
		ArrayList<String> retArr = new ArrayList<String>();
		while (matcher.find()) {
			String sFound = matcher.group(1) + ":" + matcher.group(2);

			// Make sure it doesn't contain in list
			if (!retArr.contains(sFound)) {
				retArr.add(sFound);
			}
		}

		return retArr;
	}
	
	/**
	 * Check if a string is found in current snmp trap hosts.
	 * 
	 * @param hostToCheck
	 *            the string to be checked.
	 * @return true if found, false otherwise.
	 */
	public boolean isHostInSnmpTrapHosts(String hostToCheck) {
		if (isNullString(hostToCheck)) {
			return false;
		}

		// Retrieve trap hosts
		ArrayList<String> trapHosts = getSnmpTrapHosts();
		if ((null == trapHosts) || trapHosts.isEmpty()) {
			return false;
		}

		// Check if host exist in trap hosts
		return trapHosts.contains(hostToCheck);
	}

	/**
	 * Check if a string is found in current snmp trap hosts, using the trap host format of the given
	 * system version.
	 */
	public boolean isHostInSnmpTrapHosts(String hostToCheck, String sysVersion) {
		if (isNullString(hostToCheck)) {
			return false;
		}

		boolean ddos5_5 = false;
		ArrayList<String> trapHosts = null;

		if (!isNullString(sysVersion)) {
			ddos5_5 = DdosVersion.isDdosVersion5_5OrHigher(sysVersion);
		}

		if (ddos5_5) {
			trapHosts = getSnmpTrapHosts5_5();
		}
		else {
			trapHosts = getSnmpTrapHosts();
		}

		if ((null == trapHosts) || trapHosts.isEmpty()) {
			return false;
		}

		return trapHosts.contains(hostToCheck);
	}

	/**
	 * Check if a string is found in in a given list.
	 * 
	 * @param trapHosts
	 *            the list of strings to be checked.
	 * @param hostToCheck
	 *            the string to be checked.
	 * @return true if found, false otherwise.
	 */
	public static boolean isHostInSnmpTrapHosts(ArrayList<String> trapHosts, String hostToCheck) {
		if (isNullString(hostToCheck)) {
			return false;
		}
		if ((null == trapHosts) || trapHosts.isEmpty()) {
			return false;
		}
		return trapHosts.contains(hostToCheck);
	}

	/**
	 * Add a list of strings to current snmp trap hosts. The string should be home, work, dd-2020i, etc.
	 * 
	 * @param hostsToAdd
	 *            the strings to be added to trap host list. If it is empty, the null it will return false with
	 *            no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpTrapHost(String[] hostsToAdd) {
		String sHosts = hostsArrayToString(hostsToAdd);
		if (isNullString(sHosts)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_ADD_TRAP_HOST_CMD + sHosts);
	}

	/**
	 * Add a single string to current snmp trap hosts. The string should be home, work, dd-2020i, etc.
	 * 
	 * @param hostToAdd
	 *            the string to be added to trap host list. If it is empty, the null it will return false
	 *            with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpTrapHost(String hostToAdd) {
		if (isNullString(hostToAdd)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_ADD_TRAP_HOST_CMD + " " + hostToAdd);
	}

	/**
	 * Add a single string to current snmp trap hosts and it's for DDOS 5.5.
	 * 
	 * @param hostToAdd
	 *            the string to be added to trap host list. If it is empty, the null it will return false
	 *            with no action.
	 * @param community
	 *            the community of the trap host. If it is empty, the null it will return false
	 *            with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpTrapHostVersionV2c(String hostToAdd, String community) {
		if (isNullString(hostToAdd) || isNullString(community)) {
			return false;
		}
		
		String cmd = SNMP_ADD_TRAP_HOST_CMD + " ";
		cmd += hostToAdd + " ";
		cmd += "version v2c" + " ";
		cmd += "community" + " ";
		cmd += community;

		return executeDdrCommandWithoutOutput(cmd);
	}

	/**
	 * Add a single string to current snmp trap hosts.The string should be home, work, dd-2020i, etc.
	 * Also for DDOS 5.5.
	 */
	public boolean addSnmpTrapHost(String hostToAdd, String community, String sysVersion) {
		if (isNullString(hostToAdd)) {
			return false;
		}

		boolean ddos5_5 = false;
		if (!isNullString(sysVersion)) {
			ddos5_5 = DdosVersion.isDdosVersion5_5OrHigher(sysVersion);
		}

		boolean ret = false;
		if (ddos5_5) {
			ret = addSnmpTrapHostVersionV2c(hostToAdd, community);
		}
		else {
			ret = addSnmpTrapHost(hostToAdd);
		}

		return ret;
	}

	/**
	 * delete the snmp trap host after execution of the snmp delete trap host command.
	 * 
	 * @param hostsToDel
	 *            the strings to be deleted. If it is empty, the null it will return false with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean deleteSnmpTrapHost(String[] hostsToDel) {
		String sHosts = hostsArrayToString(hostsToDel);
		if (isNullString(sHosts)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_DEL_TRAP_HOST_CMD + sHosts);
	}

	/**
	 * @return the array list of the read-only communities, null if the result string is empty or have
	 *         something missed.
	 */
	public ArrayList<String> getSnmpReadOnlyCommunities() {
		return getSnmpCommunities(SNMP_SHOW_READ_ONLY_COMM_CMD, SNMP_SHOW_READ_ONLY_COMM_HEAD);
	}

	/**
	 * @return the array list of the read/write communities, null if the result string is empty or have
	 *         something missed.
	 */
	public ArrayList<String> getSnmpReadWriteCommunities() {
		return getSnmpCommunities(SNMP_SHOW_READ_WRITE_COMM_CMD, SNMP_SHOW_READ_WRITE_COMM_HEAD);
	}

	/**
	 * @return the array list of the read-only/read-write communities, null if the result string is empty or
	 *         have something missed.
	 */
	public ArrayList<String> getSnmpCommunities(String sCmd, String sOutputHead) {
		String regex = "\\u0020*\\s*\\u0004*(\\S+).*" + "\\u0020*\\s*\\n+";

		if (isNullString(sCmd) || isNullString(regex)) {
			return null;
		}

		// Execute command
		DdrSshCmdResult cmdResult = executeDdrCommand(sCmd);
		if ((null == cmdResult) || !cmdResult.isSucceed()) {
			return null;
		}

		// Get output data
		String outputData = cmdResult.getOutput();

		// Filter out unexpected text
		outputData = outputData.replaceAll(sOutputHead + "\\u0020*\\s*\\n+", "");
		outputData = outputData.replaceAll(SNMP_COLUMN_HEAD + "\\u0020*\\s*\\n+", "");
		outputData = outputData.replaceAll(DASHES + "\\u0020*\\s*\\n+", "");

		// Make sure it isn't null
		if (isNullString(outputData)) {
			return null;
		}

		// Compile the regular expression.
		Pattern pattern = Pattern.compile(regex);
		// Match inputStr to pattern.
		Matcher matcher = pattern.matcher(outputData);

		// Find all matched and put them into return arrayList.
		ArrayList<String> retArr = new ArrayList<String>();
		while (matcher.find()) {
			String sFound = matcher.group(1);

			// Make sure it doesn't contain in list
			if (!retArr.contains(sFound)) {
				retArr.add(sFound);
			}
		}

		return retArr;
	}

	/**
	 * Check if a string is found in current snmp read-only/read-write communities.
	 * 
	 * @param strToCheck
	 *            the string to be checked.
	 * @return true if found, false otherwise.
	 */
	public boolean isStringInSnmpReadOnlyCommunities(String strToCheck) {
		if (isNullString(strToCheck)) {
			return false;
		}

		// Retrieve communities
		ArrayList<String> roCommunities = getSnmpReadOnlyCommunities();
		if ((null != roCommunities) && !roCommunities.isEmpty()) {
			// Check if host exist in communities
			if (roCommunities.contains(strToCheck)) {
				return true;
			}
		}

		// Retrieve communities
		ArrayList<String> rwCommunities = getSnmpReadWriteCommunities();
		if ((null != rwCommunities) && !rwCommunities.isEmpty()) {
			// Check if host exist in communities
			if (rwCommunities.contains(strToCheck)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check if a string is found in in a given list.
	 * 
	 * @param roCommunities
	 *            the list of strings to be checked.
	 * @param strToCheck
	 *            the string to be checked.
	 * @return true if found, false otherwise.
	 */
	public static boolean isStringInSnmpReadOnlyCommunities(ArrayList<String> roCommunities,
			String strToCheck) {
		if (isNullString(strToCheck)) {
			return false;
		}
		if ((null == roCommunities) || roCommunities.isEmpty()) {
			return false;
		}
		return roCommunities.contains(strToCheck);
	}

	/**
	 * Add a list of strings to current snmp read-only communities. The string should be home, work, dd-2020i,
	 * etc.
	 * 
	 * @param strsToAdd
	 *            the strings to be added to the community list. If it is empty, the null it will return false
	 *            with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpReadOnlyCommunities(String[] strsToAdd) {
		String sStrs = stringArrayToString(strsToAdd);
		if (isNullString(sStrs)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_ADD_READ_ONLY_COMM_CMD + sStrs);
	}

	/**
	 * delete the snmp read-only communities after execution of the snmp delete read-only communities command.
	 * 
	 * @param strsToDel
	 *            the strings to be deleted. If it is empty, the null it will return false with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean deleteSnmpReadOnlyCommunities(String[] strsToDel) {
		String sStrs = stringArrayToString(strsToDel);
		if (isNullString(sStrs)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_DEL_READ_ONLY_COMM_CMD + sStrs);
	}

	/**
	 * Add a single string to current snmp read-only communities. The string should be home, work, dd-2020i,
	 * etc.
	 * 
	 * @param strToAdd
	 *            the strings to be added to the community list. If it is empty, the null it will return false
	 *            with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpReadOnlyCommunity(String strToAdd) {
		if (isNullString(strToAdd)) {
			return false;
		}
		return executeDdrCommandWithoutOutput(SNMP_ADD_READ_ONLY_COMM_CMD + " " + strToAdd);
	}

	/**
	 * Add a single string to current snmp read-only communities with 'yes' as preconfirmation. The string
	 * should be home, work, dd-2020i, etc.
	 * 
	 * @param strToAdd
	 *            the strings to be added to the community list. If it is empty, the null it will return false
	 *            with no action.
	 * @return true if succeed, false otherwise.
	 */
	public boolean addSnmpReadOnlyCommunityWithConfirmation(String strToAdd) {
		if (isNullString(strToAdd)) {
			return false;
		}

		String confirmation = "yes";
		return executeDdrCommandWithInputWithoutOutput(SNMP_ADD_READ_ONLY_COMM_CMD + " " + strToAdd,
			confirmation);
	}
}
