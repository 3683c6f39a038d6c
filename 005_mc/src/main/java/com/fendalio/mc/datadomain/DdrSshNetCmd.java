/*
 * Runs "net show settings" over SSH and turns each data row into a DdrNetSettings. Two filters
 * build on that list: all enabled interfaces, and the addresses of enabled interfaces that are not
 * using DHCP.
 */
package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.io.File;
import java.util.ArrayList;

public class DdrSshNetCmd extends DdrSsh {
	private static final String NET_SHOW_SETTINGS = "net show settings";

	public DdrSshNetCmd(String host, String username, String password){
		super(host, username, password);
	}
	public DdrSshNetCmd(String host, String username, ArrayList<File> sshKeyFilePair){
		super(host, username, sshKeyFilePair);
	}
	public DdrSshNetCmd(SshClient clientSession){
		super(clientSession);
	}
	
	public ArrayList<DdrNetSettings> getNetSettings(){
		String cmd = NET_SHOW_SETTINGS;
		DdrSshCmdResult cmdResult = executeDdrCommand(cmd);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return null;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return null;
		
		ArrayList<DdrNetSettings> retArr = new ArrayList<DdrNetSettings>();

		String[] sLines = outputData.split("\r*\n+\r*");
		for(int i=0;i<sLines.length;i++){
			// A row is skipped if it contains "port", "-----", "/prefix" or "*", which drops the
			// header, separator and footnote lines. A data row holding any of these texts is
			// skipped as well.
			if(	0 > sLines[i].indexOf("port") &&
				0 > sLines[i].indexOf("-----") &&
				0 > sLines[i].indexOf("/prefix") &&
				0 > sLines[i].indexOf("*")){
				DdrNetSettings ddrNet = new DdrNetSettings();
				// Columns are read by position: port, enabled, DHCP, address, netmask and type;
				// any further columns are ignored. A line starting with whitespace yields an empty
				// first token, which shifts every field by one.
				String[] sColumns = sLines[i].split("\\s+");
				for(int j=0;j<sColumns.length;j++){
					String column = sColumns[j];
					switch(j){
					case 0:
						ddrNet.setPort(column);
						break;
					case 1:
					case 2:
						boolean bVal = false;
						// Only "yes", in any case, is true; any other text leaves the flag false.
						if(column.equalsIgnoreCase("yes"))
							bVal = true;
						if(1 == j)
							ddrNet.setEnabled(bVal);
						else
							ddrNet.setDhcp(bVal);
						break;						
					case 3:
					case 4:
					case 5:
						// "n/a" is stored as an empty string, so later code tests for emptiness
						// rather than for that text.
						if(column.equalsIgnoreCase("n/a"))
							column = "";
						if(3 == j)
							ddrNet.setIpaddress(column);
						else if(4 == j)
							ddrNet.setNetmask(column);
						else
							ddrNet.setType(column);
						break;
					default:
						//no-op
					}//end switch
				}   //end for
				retArr.add(ddrNet);
			}//end if
		}//end for
		
		return retArr;

	}
	public ArrayList<DdrNetSettings> getEnabledNetSettings(){
		ArrayList<DdrNetSettings> allNet = getNetSettings();
		// Returns null both when the listing fails and when it has no rows. A non-null result may
		// still be empty if no interface is enabled.
		if(null == allNet || 0 >= allNet.size())
			return null;
		
		ArrayList<DdrNetSettings> retArr = new ArrayList<DdrNetSettings>();
		for(int i=0; i<allNet.size(); i++){
			DdrNetSettings net = allNet.get(i);
			if(net.isEnabled())
				retArr.add(net);
		}
		return retArr;
	}
	
	public ArrayList<String> getEnabledNetStaticIps(){
		ArrayList<DdrNetSettings> allNet = getNetSettings();
		if(null == allNet || 0 >= allNet.size())
			return null;
		
		ArrayList<String> retArr = new ArrayList<String>();
		for(int i=0; i<allNet.size(); i++){
			DdrNetSettings net = allNet.get(i);
			if(net.isEnabled() && !net.isDhcp()){
				String ip = net.getIpaddress();
				// A DHCP-off row whose address was "n/a" now holds "", so it is skipped here.
				if(null == ip || 0 >= ip.length())
					continue;
				retArr.add(ip);
			}
		}
		return retArr;
	}
	
}//end class
