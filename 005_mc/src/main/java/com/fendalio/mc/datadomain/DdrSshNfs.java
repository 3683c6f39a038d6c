package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DdrSshNfs extends DdrSsh {
	private static final String NFS_ADD_CMD = "nfs add ";
	private static final String NFS_DEL_CMD = "nfs del ";
	private static final String NFS_SHOW_CMD = "nfs show client";

	public DdrSshNfs(String host, String username, String password){
		super(host, username, password);
	}
	public DdrSshNfs(String host, String username, ArrayList<File> sshKeyFilePair){
		super(host, username, sshKeyFilePair);
	}

	public DdrSshNfs(SshClient clientSession){
		super(clientSession);
	}

	public boolean nfsAdd(String path, String clientList, String optList){
		if(isNullString(path) || isNullString(clientList))
			return false;
		
		//create cmd
		//secure and ro, rw are optList
		String cmd = NFS_ADD_CMD + path + " " + clientList;
		if(!isNullString(optList))
    		cmd = cmd + " " +"(" + optList + ")";
		//exec cmd
		//MSG: # nfs add /var/tmp/bin            test-client(ro,secure)
		//NFS export for "/var/tmp/bin" added.
		String regex = "NFS\\s+export\\s+for\\s+\"" + path + "\"\\s+added.";
		return execNfsCmd(cmd, regex);
	}
	
	public boolean nfsDel(String path, String clientList){
		if(isNullString(path) || isNullString(clientList))
			return false;
	    
		//create cmd
		//NFS del cmd:  # nfs del /var/tmp/bin test-client
    	// Deleted 1 NFS client.
		String cmd = NFS_DEL_CMD + path + " " + clientList;
		String regex = "Deleted\\s+\\d+\\s+NFS\\s+client.";
		return execNfsCmd(cmd, regex);
	}

	public boolean nfsExists(String path){
		if(isNullString(path))
			return false;

		String cmd = NFS_SHOW_CMD;
    	String regex = "(?m)(^|[\\s\\u0004])" + Pattern.quote(path) + "([\\s\\u0004]|$)";
		return execNfsCmd(cmd, regex);
	}
	
	public String getNfsClients(String path){
		if(isNullString(path))
			return null;

		String cmd = NFS_SHOW_CMD;
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return null;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return null;
		
		String regex = "\\u0020*\\s*\\u0004*" + path + "\\u0020*\\s*\\u0004*(\\S+)\\u0020*\\s*\\u0004*\\S+\\u0020*\\s*\\u0004*\\n+";
		
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(outputData);
        ArrayList<String> tmpArr = new ArrayList<String>();
        while (matcher.find()) {
        	String sClient = matcher.group(1);
        	if(!tmpArr.contains(sClient))
        		tmpArr.add(sClient);
        }

        String ret = "";
        for(int i=0;i<tmpArr.size();i++){
        	if(0 == i)
        		ret = tmpArr.get(i);
        	else{
        		ret = ret + ",";
        		ret = ret + tmpArr.get(i);
        	}
        }
        return ret;
	}

	private boolean execNfsCmd(String cmd, String regex){
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return false;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return false;
		
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(outputData);
        if(matcher.find())
            return true;
        else 
            return false;
	}

}//end class
