package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Datadomain: common functions of adminaccess command via SSH
 */

public class DdrSshAdminAccessCmd extends DdrSsh {
	
	private static final String ADD_SSH_KEY_CMD = "adminaccess add ssh-keys user ";

	private static final String SHOW_SSH_KEY_CMD = "adminaccess show ssh-keys user ";
	
	private static final String RESET_SSH_KEY_CMD = "adminaccess reset ssh-keys user ";
	
	private static final String DELETE_SSH_KEY_CMD = "adminaccess del ssh-keys "; 

	/**
	 * Login to the SSH and gets the DataDomain command object
	 * @param host - host name or IP
	 * @param username - DD user name
	 * @param password - DD user password
	 */
	public DdrSshAdminAccessCmd(String host, String username, String password) {
		super(host, username, password);
	}

	/**
	 * Login to the SSH and gets the DataDomain command object
	 * @param host - host name or IP
	 * @param username - DD user name
	 * @param sshKeyFilePair - list of two ssh key files,
	 *        first one is the private key file, 
	 *        second one is the public key file 
	 */    
	public DdrSshAdminAccessCmd(String host, String username, ArrayList<File> sshKeyFilePair) {
		super(host, username, sshKeyFilePair);
	}
	
	/**
	 * Gets the DataDomain command object
	 * @param clientSession - connected SSH session
	 */    
	public DdrSshAdminAccessCmd(SshClient clientSession) {
		super(clientSession);
	}
	
	/**
	 * Checks with the DD if the given user has the ssh key installed. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyPub - public ssh key string, base 64 encoded.
	 * @return true if the ssh key is installed for the given user, otherwise false.
	 */
	public boolean sshKeyInstalled(String userName, String sshKeyPub) {
		if (isNullString(userName) || isNullString(sshKeyPub))
			return false;

		String cmd = SHOW_SSH_KEY_CMD + userName;
		return execDdrCommandAndIfReturnContains(cmd, sshKeyPub, true);
	}

	/**
	 * Checks with the DD if the given user has the ssh key installed. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyFileNamePub - path to the public ssh key file, base 64 encoded.
	 * @return true if the ssh key of the given user, otherwise false.
	 */
	public boolean isSshKeyInstalled(String userName, String sshKeyFileNamePub) {
		if (isNullString(userName) || isNullString(sshKeyFileNamePub))
			return false;
			
		String sshKeyPub = getFileContents(sshKeyFileNamePub);  
		return sshKeyInstalled(userName, sshKeyPub);
	}
	
	/**
	 * Checks with the DD if the given user has the ssh key installed. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyFilePub - ssh key file, base 64 encoded.
	 * @return true if the ssh key of the given user, otherwise false.
	 */
	public boolean isSshKeyInstalled(String userName, File sshKeyFilePub) {
		if (isNullString(userName) || null == sshKeyFilePub)
			return false;

		String sshKeyPub = getFileContents(sshKeyFilePub);
		return sshKeyInstalled(userName, sshKeyPub);
	}

	/**
	 * Installs a public ssh key on the DD via "adminaccess", the user has to store 
	 * the corresponding private key file. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyPub - public ssh key string, base 64 encoded.
	 * @return true if the ssh key is successfully installed for the given user, otherwise false.
	 */
	public boolean installSshKey(String userName, String sshKeyPub) {
		if (isNullString(userName) || isNullString(sshKeyPub))
			return false;

		String cmd = ADD_SSH_KEY_CMD + userName;
		String inputString = sshKeyPub + "\n";
		return executeDdrCommandWithInputWithoutOutput(cmd, inputString);
	}

	/**
	 * Installs a public ssh key on the DD via "adminaccess", the user has to store 
	 * the corresponding private key file. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyFileNamePub - path to your public ssh key file, base 64 encoded.
	 * @return true if the ssh key is successfully installed for the given user, otherwise false.
	 */
	public boolean addSshKey(String userName, String sshKeyFileNamePub) {
		if (isNullString(userName) || isNullString(sshKeyFileNamePub))
			return false;
		
		String sshKeyPub = getFileContents(sshKeyFileNamePub);
		return installSshKey(userName, sshKeyPub);
	}
	
	/**
	 * Installs a public ssh key on the DD via "adminaccess", the user has to store 
	 * the corresponding private key file. 
	 * @param userName - name of the DD user name.
	 * @param sshKeyFilePub - your public ssh key file, base 64 encoded.
	 * @return true if the ssh key is successfully installed for the given user, otherwise false.
	 */
	public boolean addSshKey(String userName, File sshKeyFilePub) {
		if (isNullString(userName) || null == sshKeyFilePub)
			return false;
		
		String sshKeyPub = getFileContents(sshKeyFilePub);
		return installSshKey(userName, sshKeyPub);
	}

	/**
	 * Delete all ssh keys on the DD, this command is not recommended. 
	 * Deleted information cannot be undeleted. 
	 * Please use it cautiously.
	 * 
	 * This command will delete all ssh keys of the given user.
	 * @param userName - name of the DD user name.
	 * @return true if it is sent the command and the DD accepts 
	 *         the command, otherwise false.
	 */
	public boolean delAllSshKey(String userName) {
		if (isNullString(userName))
			return false;

		String cmd = RESET_SSH_KEY_CMD + userName;
		return executeDdrCommandWithoutOutput(cmd);
	}

	/**
	 * Delete the ssh key list of a user on the DD based on a 
	 * line number array, the delete will start from the last 
	 * item in the array (reverse order) to make sure it
	 * can delete a range of the items.
	 * For example, if you want to delete 1,2,3,4,5, if you
	 * delete in the normal order (1,2,3,4,5), you may have 
	 * the following command line:
	 * adminaccess del ssh-keys 1 user sysadmin <CR>
	 * adminaccess del ssh-keys 2 user sysadmin <CR>
	 * adminaccess del ssh-keys 3 user sysadmin <CR>
	 * adminaccess del ssh-keys 4 user sysadmin <CR>
	 * adminaccess del ssh-keys 5 user sysadmin <CR>
	 * In this way, you will end up deleting too many items,
	 * especially if the last one is already deleted. 
	 * By resorting the items in the delete list in 
	 * decremental order, the commands will become
	 * adminaccess del ssh-keys 5 user sysadmin <CR>
	 * adminaccess del ssh-keys 4 user sysadmin <CR>
	 * adminaccess del ssh-keys 3 user sysadmin <CR>
	 * adminaccess del ssh-keys 2 user sysadmin <CR>
	 * adminaccess del ssh-keys 1 user sysadmin <CR>
	 * @param userName - name of the DD user name.
	 * @param lineNoArr - array contains the line numbers to be deleted.
	 * @return true if it successfully delete the ssh keys of the given user, 
	 *         otherwise false.
	 */
	public boolean delSshKeys(String userName, ArrayList<Integer> lineNoArr) {
		if (isNullString(userName))
			return false;
		boolean ret = true;
		
		// DD will resort the list after deleting an item, so always delete the
		// last item first
		if (null != lineNoArr && 0 < lineNoArr.size()) {
			Collections.sort(lineNoArr, Collections.reverseOrder());
			for (int ln : lineNoArr) {
				if (0 < ln) {
					String cmd = DELETE_SSH_KEY_CMD + ln + " user " + userName;
					if (!executeDdrCommandWithoutOutput(cmd)) {
						ret = false;
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Delete the ssh keys of a user on the DD via "adminaccess".
	 * @param userName - name of the DD user name.
	 * @param hostShortName - the domain name to match the ssh keys to be deleted.
	 * @return true, when it successfully delete the ssh keys of the given user, 
	 *         otherwise false.
	 */
	public boolean delSshKeys(String userName, String hostShortName) {
		if (isNullString(userName) || isNullString(hostShortName))
			return false;

		ArrayList<Integer> lineNoArr = getSshKeyLineNos(userName, hostShortName);
		return delSshKeys(userName, lineNoArr);
	}
	
	/**
	 * Delete the ssh keys that have no content of a user on the DD via "adminaccess".
	 * @param userName - name of the DD user name.
	 * @return true, when it successfully delete the ssh keys of the given user, 
	 *         otherwise false.
	 */
	public boolean delBlankSshKeys(String userName) {
		if (isNullString(userName))
			return false;

		ArrayList<Integer> lineNoArr = getBlankSshKeyLineNos(userName);
		return delSshKeys(userName, lineNoArr);
	}
	
	/**
	 * Gets a list of ssh key line number of a user based on a given matching pattern.
	 * For example, if you give it 
	 * "(\\d+)\\u0020*\\s*\\u0004*ssh-rsa\\u0020*\\s*.+=\\s+admin@dd\\d+(\\.{1}\\w+)*\\u0020*\\s*\\n+"
	 * where 
	 * (\\d+) : to denote the line number, only contains digits,
	 * \\u0004* : to handle hidden characters that can appear before ssh-rsa,
	 * admin@dd\\d+(\\.{1}\\w+)*\\u0020*\\s* : admin is the string of end part of ssh key (the comment part),
	 * here we use "admin@dd\\d+" followed by any of the domain name, or just middle spaces before the end of line
	 * \\n+ : to denote any of the end of line chars (\n or \r\n etc) at the end
	 * The first group of the pattern must capture the line number.
	 * @param userName - name of the DD user name.
	 * @param regex - matching pattern, to find the line number of ssh keys.
	 * @return if failed, return null, other it will return an array of the line number
	 *         which matches the given pattern. The order of the line numbers have the 
	 *         same order as they are shown by the DD. 
	 */
	public ArrayList<Integer> getSshKeyLineNosViaRegex(String userName, String regex) {
		if (isNullString(userName) || isNullString(regex))
			return null;
	
		String cmd = SHOW_SSH_KEY_CMD + userName;
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if (null == cmdResult || !cmdResult.isSucceed())
			return null;

		String outputData = cmdResult.getOutput();
		if (isNullString(outputData))
			return null;
		
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(outputData);
		ArrayList<Integer> retArr = new ArrayList<Integer>();
		while (matcher.find()) {
			String sLineNo = matcher.group(1);
			Integer iLineNo = Integer.valueOf(sLineNo);
			if (!retArr.contains(iLineNo))
				retArr.add(iLineNo);
		}
		return retArr;
	}
	
	/**
	 * Gets a list of ssh key line number of a user, which matches the host name.
	 * @param userName - name of the DD user name.
	 * @param hostShortName - the domain name to match the ssh keys.
	 * @return if failed, return null, other it will return an array of ssh key line number
	 *         based on the given user name and matching host name. The order of the line
	 *         numbers have the same order as they are shown by the DD. 
	 */
	public ArrayList<Integer> getSshKeyLineNos(String userName, String hostShortName) {
		if (isNullString(userName) || isNullString(hostShortName))
			return null;
		
		String regex = "(\\d+)\\u0020*\\s*\\u0004*ssh-rsa\\u0020*\\s*.+=\\s+admin@" + hostShortName +
						"(\\.{1}\\w+)*\\u0020*\\s*\\n+";
		return getSshKeyLineNosViaRegex(userName, regex);
	}
	
	/**
	 * Gets a list of ssh key line number of a user with no ssh key content (blank ssh key).
	 * @param userName - name of the DD user name.
	 * @return if failed, return null, other it will return an array of ssh key line number
	 *         based on the given user name and blank ssh key content. The order of the line
	 *         numbers have the same order as they are shown by the DD. 
	 */
	public ArrayList<Integer> getBlankSshKeyLineNos(String userName) {
		if (isNullString(userName))
			return null;
		
		String regex = "(\\d+)\\u0020+\\s*\\u0004*\\n+";
		return getSshKeyLineNosViaRegex(userName, regex);
	}
}
