/*
 * Queries a DDR system over SSH for DD Boost settings (called OST on older releases): the boost
 * user name, whether the service and that user are enabled, the distributed segment processing
 * option, the write stream limit and the list of boost users. Most public methods come in pairs
 * that only choose a command and an expected output text by DDOS version. Each pair then hands
 * these to a private worker that runs executeDdrCommand and scans the output. The no-argument form
 * learns the version through a DdrSshSystemCmd built on this object's SshClient; the String form
 * decides from a version string the caller already holds.
 */
package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DdrSshDdboostCmd extends DdrSsh implements DdrSshConstant {
	private static final String OST_SHOW_USER_NAME_CMD_V4 = "ost show user-name";
	private static final String OST_SHOW_USER_NAME_PREFIX_V4 = "OST user:";
	private static final String DDBOOST_SHOW_USER_NAME_CMD_V5 = "ddboost show user-name";
	private static final String DDBOOST_SHOW_USER_NAME_PREFIX_V5 = "DD Boost user-name:";
	private static final String DDBOOST_SHOW_USER_NAME_CMD_V5_5 = "ddboost user show";
	
	private static final String OST_STATUS_CMD_V4 = "ost status";
	private static final String OST_ENABLED_MSG_V4 = "OST status: enabled";

	private static final String DDBOOST_STATUS_CMD_V5 = "ddboost status";
	private static final String DDBOOST_ENABLED_MSG_V5 = "DD Boost status: enabled";
	
	private static final String USER_SHOW_DETAILED_CMD = "user show detailed";
	/**
	 * The status and role patterns are used with find(), so the text may sit anywhere in the
	 * output, and any run of whitespace, such as spaces or tabs, may separate the label from its
	 * value.
	 */
	private static final String USER_SHOW_DETAILED_MSG = "Status:\\s+enabled";
	private static final String USER_SHOW_DETAILED_MSG_ROLE = "Role:\\s+admin";
	/**
	 * A Pattern is immutable, so one compiled instance serves every call instead of recompiling
	 * the regex each time.
	 */
	private static final Pattern USER_SHOW_DETAILED_MSG_PATTERN = Pattern.compile(USER_SHOW_DETAILED_MSG);
	private static final Pattern USER_SHOW_DETAILED_MSG_ROLE_PATTERN = Pattern.compile(USER_SHOW_DETAILED_MSG_ROLE);
	
	private static final String OST_OPTION_SHOW_BOOST_CMD_V4 = "ost option show boost";
	// # ost option show boost
	// The boost option is enabled.
	private static final String OST_OPTION_BOOST_ENABLED_MSG_V4 = "enabled";
	// # ost option show boost
	// This command is not available
	private static final String OST_OPTION_BOOST_NOT_AVAILABLE_MSG_V4 = "This command is not available";
	
	private static final String DDBOOST_OPTION_SHOW_CMD_V5 = "ddboost option show distributed-segment-processing";
	// # ddboost option show distributed-segment-processing
	// Boost option 	 	 	Status
	// ------------- 	 	 	------
	// Distributed segment processing 	enabled
	private static final String DDBOOST_OPTION_ENABLED_MSG_V5 = "enabled";
	private static final String DDBOOST_OPTION_NOT_AVAILABLE_MSG_V5 = "This command is not available";

	/**
	 * The output is read only for its stream-limit summary line; the per-stream entries are
	 * ignored.
	 */
	private static final String DDBOOST_STREAMS_SHOW_ACTIVE_CMD = "ddboost streams show active";
	// # ddboost streams show active
	// ...
	// DD System Stream Limits: read=30 write=90 repl-in=90 repl-out=82
	private static final Pattern DDBOOST_STREAMS_WRITE_LIMIT_PATTERN = Pattern.compile("Stream Limits:.*\\bwrite=(\\d+)");

	public DdrSshDdboostCmd(String host, String username, String password){
		super(host, username, password);
	}
	public DdrSshDdboostCmd(String host, String username, ArrayList<File> sshKeyFilePair){
		super(host, username, sshKeyFilePair);
	}
	public DdrSshDdboostCmd(SshClient clientSession){
		super(clientSession);
	}

	/**
	 * Version 5 systems answer "ddboost show user-name" with a "DD Boost user-name:" label, and
	 * older ones answer "ost show user-name" with "OST user:". The version check reuses this
	 * object's SshClient rather than opening a second session.
	 */
	public String getUserName(){
		String cmd = "";
		String resultPrefix = "";

		SshClient sshclientSession = getSshClient();
		
		DdrSshSystemCmd ddrSystemCmd = new DdrSshSystemCmd(sshclientSession);
		
		boolean isDdosVersion5 = ddrSystemCmd.isDdosVersion5();
		
		if(isDdosVersion5){
			cmd = DDBOOST_SHOW_USER_NAME_CMD_V5;
			resultPrefix = DDBOOST_SHOW_USER_NAME_PREFIX_V5;
		}
		else{
			cmd = OST_SHOW_USER_NAME_CMD_V4;
			resultPrefix = OST_SHOW_USER_NAME_PREFIX_V4;
		}

		return getUserName(cmd, resultPrefix);
	}
	
	/**
	 * Same choice as getUserName(), but taken from the caller's version string, so no version
	 * query is sent to the system.
	 */
	public String getUserName(String sysVersion){
		String cmd = "";
		String resultPrefix = "";

		if(DdrSshSystemCmd.isDdosVersion5(sysVersion)){
			cmd = DDBOOST_SHOW_USER_NAME_CMD_V5;
			resultPrefix = DDBOOST_SHOW_USER_NAME_PREFIX_V5;
		}
		else{
			cmd = OST_SHOW_USER_NAME_CMD_V4;
			resultPrefix = OST_SHOW_USER_NAME_PREFIX_V4;
		}

		return getUserName(cmd, resultPrefix);
	}
	
	/**
	 * Returns true only if the version-specific "status: enabled" sentence appears in the status
	 * command's output. A failed or empty command yields false.
	 */
	public boolean getOstEnabled(){
		String cmd = "";
		String resultMsg = "";

		SshClient sshclientSession = getSshClient();
		
		DdrSshSystemCmd ddrSystemCmd = new DdrSshSystemCmd(sshclientSession);
		
		boolean isDdosVersion5 = ddrSystemCmd.isDdosVersion5();
		
		if(isDdosVersion5){
			cmd = DDBOOST_STATUS_CMD_V5;
			resultMsg = DDBOOST_ENABLED_MSG_V5;
		}
		else{
			cmd = OST_STATUS_CMD_V4;
			resultMsg = OST_ENABLED_MSG_V4;
		}

		return getOstEnabled(cmd, resultMsg);
	}
	
	public boolean getOstEnabled(String sysVersion){
		String cmd = "";
		String resultMsg = "";

		if(DdrSshSystemCmd.isDdosVersion5(sysVersion)){
			cmd = DDBOOST_STATUS_CMD_V5;
			resultMsg = DDBOOST_ENABLED_MSG_V5;
		}
		else{
			cmd = OST_STATUS_CMD_V4;
			resultMsg = OST_ENABLED_MSG_V4;
		}

		return getOstEnabled(cmd, resultMsg);
	}
	
	/**
	 * Costs two SSH commands: the name lookup, then "user show detailed" for that name. If the
	 * lookup returns null, string concatenation turns the name into the literal text "null".
	 */
	public boolean getOstUserEnabled(){
		String ostUserName = getUserName();
		return getOstUserEnabledByName(ostUserName);
	}
	
	public boolean getOstUserEnabled(String sysVersion){
		String ostUserName = getUserName(sysVersion);
		return getOstUserEnabledByName(ostUserName);
	}
	
	/**
	 * A failed or empty command maps to NOTAVAILABLE, the same value as the system's own "not
	 * available" reply.
	 */
	public DdrBoostOptionEnum getBoostOptionStatus(){
		String cmd = "";
		String notAvailableMsg = "";
		String enabledMsg = "";

		SshClient sshclientSession = getSshClient();
		
		DdrSshSystemCmd ddrSystemCmd = new DdrSshSystemCmd(sshclientSession);
		
		boolean isDdosVersion5 = ddrSystemCmd.isDdosVersion5();
		
		if(isDdosVersion5){
				cmd = DDBOOST_OPTION_SHOW_CMD_V5;
				notAvailableMsg = DDBOOST_OPTION_NOT_AVAILABLE_MSG_V5;
				enabledMsg = DDBOOST_OPTION_ENABLED_MSG_V5;
		}
		else{
				cmd = OST_OPTION_SHOW_BOOST_CMD_V4;
				notAvailableMsg = OST_OPTION_BOOST_NOT_AVAILABLE_MSG_V4;
				enabledMsg = OST_OPTION_BOOST_ENABLED_MSG_V4;
		}
		return getBoostOptionStatus(cmd, notAvailableMsg, enabledMsg);
	}

	public DdrBoostOptionEnum getBoostOptionStatus(String sysVersion){
		String cmd = "";
		String notAvailableMsg = "";
		String enabledMsg = "";

		if(DdrSshSystemCmd.isDdosVersion5(sysVersion)){
			cmd = DDBOOST_OPTION_SHOW_CMD_V5;
			notAvailableMsg = DDBOOST_OPTION_NOT_AVAILABLE_MSG_V5;
			enabledMsg = DDBOOST_OPTION_ENABLED_MSG_V5;
		}
		else{
			cmd = OST_OPTION_SHOW_BOOST_CMD_V4;
			notAvailableMsg = OST_OPTION_BOOST_NOT_AVAILABLE_MSG_V4;
			enabledMsg = OST_OPTION_BOOST_ENABLED_MSG_V4;
		}
		return getBoostOptionStatus(cmd, notAvailableMsg, enabledMsg);
	}

	/**
	 * @return the DDR's limit of backup (write) streams, 0 for failure.
	 */
	public int getStreamsLimit(){
		DdrSshCmdResult cmdResult = executeDdrCommand(DDBOOST_STREAMS_SHOW_ACTIVE_CMD);
		// The caller cannot tell a failed command from a system that reports a limit of 0, since
		// both paths return 0.
		if(null == cmdResult || cmdResult.isSucceed() == false || isNullString(cmdResult.getOutput()))
			return 0;

		Matcher m = DDBOOST_STREAMS_WRITE_LIMIT_PATTERN.matcher(cmdResult.getOutput());
		// For the sample line "read=30 write=90 repl-in=90 repl-out=82", group 1 is "90" and the
		// result is 90. The \b keeps a key that merely ends in "write" from matching. A digit run
		// beyond int range makes parseInt throw NumberFormatException, which is not caught here.
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	private String getUserName(String cmd, String resultPrefix){
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return null;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return null;

		// Example: for the output "DD Boost user-name: ost", idx is 0 and prefixLen is 19, so the
		// substring starts at 19 and " ost" trims to "ost".
		int idx = outputData.indexOf(resultPrefix);
		int prefixLen = resultPrefix.length();
		if(0 > idx || outputData.length() < (idx + prefixLen))
			return null;
		
		// Everything after the prefix up to the end of the output is kept, and only the ends are
		// trimmed. Any lines that follow the name therefore stay in the returned text.
		String sTemp = outputData.substring(idx + prefixLen);
		sTemp = sTemp.trim();
		return sTemp;
	}
	
	private boolean getOstEnabled(String cmd, String resultMsg){
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return false;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return false;
		
		// A case-sensitive substring test, so any line holding the sentence counts, whatever
		// surrounds it.
		return (0 <= outputData.indexOf(resultMsg));

	}
	public boolean getOstUserEnabledByName(String ostUserName){
		// # user show detailed ost
		// Name:   ost
		// User-Id:        501
		// Status: enabled
		// Privilege:      none
		// Role:   admin
		// Group:  sysadmin
		String cmd = USER_SHOW_DETAILED_CMD + " " + ostUserName;

		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return false;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return false;

		
		// Only the Status line decides the result; the user's Role is not examined here.
		Matcher matcher = USER_SHOW_DETAILED_MSG_PATTERN.matcher(outputData);
				
		return (matcher.find());
	}
	
	/**
	 * The order of checks matters: if the output holds the not-available text, that outcome wins
	 * even if the word "enabled" also appears.
	 */
	private DdrBoostOptionEnum getBoostOptionStatus(String cmd, String notAvailableMsg, String enabledMsg){
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return DdrBoostOptionEnum.NOTAVAILABLE;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return DdrBoostOptionEnum.NOTAVAILABLE;

		// # ost option show boost
		// This command is not available
		if(0 <= outputData.indexOf(notAvailableMsg))
			return DdrBoostOptionEnum.NOTAVAILABLE;
		
		// # ost option show boost
		// The Distributed boost option is enabled.
		if(0 <= outputData.indexOf(enabledMsg))
			return DdrBoostOptionEnum.ENABLED;
		
		// Example: "Distributed segment processing disabled" does not contain the substring
		// "enabled", so it falls through to DISABLED.
		return DdrBoostOptionEnum.DISABLED;
	}
	
	/**
	 * Returns true only if the command succeeds, the not-available-for-user pattern is absent and
	 * a "Role:" label followed by "admin" is found.
	 */
	public boolean isDdboostUserAdmin(String userName) {
		// # user show detailed sysadmin
		// Name:   sysadmin
		// User-Id:        100
		// Status: enabled
		// Privilege:      none
		// Role:   admin
		// Group:  sysadmin
		String cmd = USER_SHOW_DETAILED_CMD + " " + userName;

		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return false;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return false;
		
		// This command is only available to a system administrator.
		Matcher matcher = CMD_NOT_AVAILABLE_FOR_USER_MSG_PATTERN.matcher(outputData);
		// A user without rights gets a refusal message instead of details, so the check returns
		// false before the role pattern is tried.
		if(matcher.find())
			return false;
		
		matcher = USER_SHOW_DETAILED_MSG_ROLE_PATTERN.matcher(outputData);
				
		return (matcher.find());
	}
	
	/**
	 * Every exit returns the same list, so callers get an empty list rather than null on an older
	 * version, a failed command or empty output.
	 */
	public ArrayList<String> getDdboostUsers(){
		ArrayList<String> users = new ArrayList<String>();
		String cmd = DDBOOST_SHOW_USER_NAME_CMD_V5_5;

		SshClient sshclientSession = getSshClient();
		DdrSshSystemCmd ddrSystemCmd = new DdrSshSystemCmd(sshclientSession);
		String sysVersion = ddrSystemCmd.getSystemVersion();
		// "ddboost user show" is used only from version 5.5 on, so older systems are not sent the
		// command at all.
		boolean isDdosVersion5_5Orhigher = DdosVersion.isDdosVersion5_5OrHigher(sysVersion);
		if(!isDdosVersion5_5Orhigher)           //return immediately if the DDOS version < 5.5
			return users;
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return users;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return users;
		
		// Splits on one or more line feeds with any surrounding carriage returns, so CRLF endings
		// and blank lines between rows leave no empty entries.
		String[] lines = outputData.split("\r*\n+\r*");
		for(int i=0;i<lines.length;i++){
			// matches() must cover the whole line. Any line containing "DD Boost user" or three or
			// more dashes in a row is treated as a title or separator and skipped.
			boolean headerFooter = lines[i].matches(".*DD\\s+Boost\\s+user.*|.*-{3,}.*");
			if(!headerFooter){
				String temp = lines[i].trim();
				if(null == temp || temp.isEmpty())        //omit empty line
					continue;
				String[] tempArr= temp.split("\\s+");
				// Only the first whitespace-separated token is kept. Example: the row "  boostuser
				// admin" trims to "boostuser   admin" and yields "boostuser".
				users.add(tempArr[0]);
			}
		}
		
		return users;
	}

}//end class
