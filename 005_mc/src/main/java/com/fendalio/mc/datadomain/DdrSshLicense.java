/*
 * Checks over SSH whether the DDR lists the boost feature in "license show". Both versions run the
 * same command and differ only in the token sought: "DDBOOST" on version 5 and "OPENSTORAGE"
 * before it. The no-argument form asks a DdrSshSystemCmd sharing this SshClient for the version,
 * while the String form uses a version the caller supplies.
 */
package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;

public class DdrSshLicense extends DdrSsh {
	private static final String LICENSE_SHOW_CMD = "license show";
	//# license show
	//Licensed features: OPENSTORAGE 
	//---------------   
	private static final String LICENSE_SHOW_OST_V4 = "OPENSTORAGE";
	//# license show
	//Licensed features: DDBOOST 
	//------------------  
	private static final String LICENSE_SHOW_OST_V5 = "DDBOOST";

	public DdrSshLicense(String host, String username, String password){
		super(host, username, password);
	}
	public DdrSshLicense(String host, String username, ArrayList<File> sshKeyFilePair){
		super(host, username, sshKeyFilePair);
	}
	
	public DdrSshLicense(SshClient clientSession){
		super(clientSession);
	}
	
	public boolean isOstLicensed(){
		String cmd = "";
		String resultMsg = "";

		SshClient sshclientSession = getSshClient();
		
		DdrSshSystemCmd ddrSystemCmd = new DdrSshSystemCmd(sshclientSession);
		
		boolean isDdosVersion5 = ddrSystemCmd.isDdosVersion5();
		
		cmd = LICENSE_SHOW_CMD;
		if(isDdosVersion5)
			resultMsg = LICENSE_SHOW_OST_V5;
		else
			resultMsg = LICENSE_SHOW_OST_V4;

		return isOstLicensed(cmd, resultMsg);
	}

	public boolean isOstLicensed(String sysVersion){
		String cmd = "";
		String resultMsg = "";

		cmd = LICENSE_SHOW_CMD;
		if(DdrSshSystemCmd.isDdosVersion5(sysVersion))
			resultMsg = LICENSE_SHOW_OST_V5;
		else
			resultMsg = LICENSE_SHOW_OST_V4;

		return isOstLicensed(cmd, resultMsg);
	}
	
	private boolean isOstLicensed(String cmd, String resultMsg){
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return false;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return false;
		
		// A plain case-sensitive substring search over the whole output, so the token counts
		// wherever it appears.
		return (0 <= outputData.indexOf(resultMsg));
	}

}//end class
