package com.fendalio.mc.datadomain;

import com.sshtools.j2ssh.SshClient;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Filesystem status and space queries over this SSH session.
 */
public class DdrSshFilesysCmd extends DdrSsh {
	private static final String FILESYS_STATUS_CMD = "filesys status";
	private static final String FILESYS_SHOW_SPACE_CMD = "filesys show space";
	private static final String FILESYS_ENABLED_MSG = "The filesystem is enabled and running";
	
	public DdrSshFilesysCmd(String host, String username, String password){
		super(host, username, password);
	}

	public DdrSshFilesysCmd(SshClient sshSession){
		super(sshSession);
	}

	/**
	 * UNKNOWN on command failure or empty output.
	 */
	public DdrSshCmdGetStatusEnum getFilesysStatus(){
		DdrSshCmdResult cmdResult = executeDdrCommand(FILESYS_STATUS_CMD);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return DdrSshCmdGetStatusEnum.UNKNOWN;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return DdrSshCmdGetStatusEnum.UNKNOWN;
		// # filesys status
		// The filesystem is enabled and running
		// # filesys status
		// The filesystem is running
		Matcher matcher = DdrSshConstant.CMD_NOT_AVAILABLE_FOR_USER_MSG_PATTERN.matcher(outputData);
		// Checked before the enabled text, so a refusal reads as CMD_NOT_AVAILABLE_FOR_USER rather
		// than DISABLED. "The filesystem is running" without "enabled" also gives DISABLED.
		if(matcher.find())
			return DdrSshCmdGetStatusEnum.CMD_NOT_AVAILABLE_FOR_USER;
		
		return (0 <= outputData.indexOf(FILESYS_ENABLED_MSG)) ? DdrSshCmdGetStatusEnum.ENABLED : DdrSshCmdGetStatusEnum.DISABLED;
	}
	
	@Deprecated
	public ArrayList<DdrFilesysInfo> getFilesysSpaceInfo(){
		DdrSshCmdResult cmdResult = executeDdrCommand(FILESYS_SHOW_SPACE_CMD);
		if(null == cmdResult || cmdResult.isSucceed() == false)
			return null;

		String outputData = cmdResult.getOutput();
		if(isNullString(outputData))
			return null;
		
		ArrayList<DdrFilesysInfo> filesysSpaceInfo = new ArrayList<DdrFilesysInfo>();

		//MSG: 
		//# filesys show space
		//Active Tier:  		
		//Resource           	Size GiB   Used GiB   Avail GiB   Use%   Cleanable GiB*  
		//-----------------  	--------   --------   ---------   ----   --------------  
		///data: pre-compp     	13779.0   932.6       12846.3       7%             4.5
		//Clean: 0.0 GiB       
		///data: comp         	13779.0   6292.8       7486.2      46%           486.1  
		//Staging:0.0 GiB      
		///ddvar                   11.7         6.9        4.3        61%                              
		//Active Tier Summary      
		//Resource           	Size GiB   Used GiB   Avail GiB   Use%   Cleanable GiB*  
		//-----------------  	--------   --------   ---------   ----   --------------
		///data: pre-comp          13779.0       932.6   12846.3  7%           4.5         
		///data: comp              13779.0      6292.8    7486.2  46%        486.1         
		//* All cleaning estimates are subject to variation and may be inflated.
		String[] sLines = outputData.split("\r*\n+\r*");
		// Returns null on failure or empty output. Lines not filtered out, such as "Active Tier:"
		// or "Clean: 0.0 GiB", still add an entry with only a name.
		for(int i=0;i<sLines.length;i++){
			// skip header, separator and summary lines
			if(0 > sLines[i].indexOf("Resource") && 
					0 > sLines[i].indexOf("--------") &&
					0 > sLines[i].indexOf("Staging") &&
					0 > sLines[i].indexOf("Estimated")){
				DdrFilesysInfo ddrSFInfo = new DdrFilesysInfo();
				// Splitting on two or more whitespace characters keeps names like "/data:
				// pre-comp" in one column. For example "/data: comp   13779.0   6292.8   7486.2
				// 46%   486.1" gives size 13779.0, used 6292.8, avail 7486.2, use 46, cleanable
				// 486.1.
				String[] sColumns = sLines[i].split("\\s{2,}");
				for(int j=0;j<sColumns.length;j++){
					//some "-" is clean info, change "-" to empty
					if(0 == sColumns[j].compareToIgnoreCase("-")){
						sColumns[j] = "";
					}
					double dCol = 0;
					// Column 0 stays text. Other columns have "%" removed, and any value that
					// fails to parse (including "-" blanked above) becomes 0.
					if(0 < j){
						sColumns[j] = sColumns[j].replaceAll("%", "");
						try{
							if(null != sColumns[j] || !"".equals(sColumns[j]))
								dCol = Double.parseDouble(sColumns[j]);
						}
						catch(NumberFormatException nfe){
							dCol = 0;
						}
					}
					switch(j){
					case 0:
						ddrSFInfo.setResourceName(sColumns[j]);
						break;
					case 1:
						ddrSFInfo.setSizeGiB(dCol);
						break;						
					case 2:
						ddrSFInfo.setUsedGiB(dCol);
						break;
					case 3:
						ddrSFInfo.setAvailGiB(dCol);
						break;
					case 4:
						ddrSFInfo.setUsePercentage(dCol);
						break;
					case 5:
						ddrSFInfo.setCleanableGiB(dCol);
						break;
					default:
						//no-op
					}//end switch
				}   //end for
				filesysSpaceInfo.add(ddrSFInfo);
			}   //end if
		}   //end for

		return filesysSpaceInfo;
	}

    
}//end class
