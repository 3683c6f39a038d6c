package com.fendalio.mc.datadomain;

import com.fendalio.mc.util.MCException;
import com.sshtools.j2ssh.SshClient;

import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs "system show detailed-stats" and maps one row of values onto DdrSshSystemDetailedStats by
 * column position.
 */
public class DdrSshSystemShowDetailedStatsCmd extends DdrSsh {
    
	/**
	 * The command to get detailed system stats.
	 */
	private static final String SYSTEM_CMD = "system show detailed-stats";

	/**
	 * Matching is case-sensitive and needs a whitespace character after the digit. The number of
	 * matches picks which fixed column layout is used below.
	 */
	private static final Pattern ethPattern = Pattern.compile("eth\\d\\s");

	/**
	 * the regular expression for skipping everything up to and including the last "out"
	 * in the output
	 */
	private static final Pattern skipPattern = Pattern.compile("^.*out",Pattern.DOTALL + Pattern.MULTILINE + Pattern.UNIX_LINES);

	private static final Pattern delimiterPattern = Pattern.compile("\n",Pattern.UNIX_LINES);

	public DdrSshSystemShowDetailedStatsCmd(String host, String username, String password){
		super(host, username, password);
	}


	/**
	 * Constructs an instance of class DdrSshSystemShowDetailedStatsCmd with the given ssh client session 
	 * for executing a DDR system SSH command "system show detailed-stats".
	 */
	public DdrSshSystemShowDetailedStatsCmd(SshClient clientSession) {
		super(clientSession);
	}
	
	/**
	 * Runs the "system show detailed-stats" command on the DDR, and parses the output into a
	 * DdrSshSystemDetailedStats object
	 * @return detailed system stats object
	 */
	public DdrSshSystemDetailedStats getDetailedStats() {
        try{
        	DdrSshSystemDetailedStats stats = null;
    		DdrSshCmdResult cmdResult = executeDdrCommand(SYSTEM_CMD);
    		if ((null == cmdResult) || !cmdResult.isSucceed()) {
    			return null;
    		}
    		
    		String outputData = cmdResult.getOutput();
    		if (isNullString(outputData)) {
    			return null;
    		}
    		
    		//Detail stats output on active controller for DD881 SVE:
    					
	    	//CPU USAGE           
			//BUSY             MAX   
			//-------------- --------
			//   9.0%           9.3%
        
	        //DISK USAGE          
	        //READ           WRITE         BUSY
	        //--------------- --------------- --------
	        //      82 KiB          50 KiB           *
	
	        //NETWORK INTERFACE HOST-ETH0
	        //          IN         OUT
	        //--------------- ---------------
	        //          2 GiB          881 MiB

	        //NETWORK INTERFACE HOST-ETH0A
	        //          IN         OUT
	        //--------------- ---------------
	        //          0 KiB            0 KiB

	        //NETWORK INTERFACE HOST-ETH0B
	        //          IN         OUT
	        //--------------- ---------------
	        //          0 KiB            0 KiB
		
    		
    		
    		//count the ethernet interfaces in the output
			String ethTempOutput = outputData;
			
			Matcher m = ethPattern.matcher(ethTempOutput);

    		int cntEthernet = 0;
			while (m.find()) {
			    cntEthernet++;
			}
			
			// skip throws if "out" never occurs. The greedy DOTALL pattern stops after the last
			// "out" in the whole output.
			Scanner s = new Scanner(outputData);
			
			//advance past "^.*out"
			s = s.skip(skipPattern);
			
			// then read the following lines one by one
			s.useDelimiter(delimiterPattern);
			// Discards the rest of the line holding that last "out". The next line gives the
			// column boundaries and the one after it the values.
			s.next();   //skip  
			String lines = s.next();    //get line list  
			String values = s.next();   //get row values        
				
			ArrayList<String> al = new ArrayList<String>();

			// cut the values row at the column separators of the line list
			int idx = lines.indexOf(" ");
			int first = 0;
			int last = idx;
			while (idx != -1) {
				
				al.add(values.substring(first, last));
				first = idx+1;
				idx = lines.indexOf(" ", first);
				last = idx;

			}
			if (first < lines.length()) {
				al.add(values.substring(first));
			}
			
			//need to check length here, because numbers of eth interfaces may vary from system to system
	        stats = new DdrSshSystemDetailedStats();
            // CPU busy and max are always columns 0 and 1. Ethernet pairs start at column 9, and
            // the three disk columns follow the last pair at 9 + 2 * cntEthernet.
            stats.setCpuBusyPercent(new String(al.get(0)));
            stats.setCpuMaxPercent(new String(al.get(1)));
            
			// With no interface counted, no branch runs: the Ethernet fields stay "-" and the disk
			// fields stay null.
			if (cntEthernet == 1){
				stats.setEth0In(al.get(9));
	            stats.setEth0Out(al.get(10));
	            stats.setDiskReadKiB(new String(al.get(11)));
	            stats.setDiskWriteKiB(new String(al.get(12)));
	            stats.setDiskBusyPercent(new String(al.get(13)));
			}
			else if (cntEthernet == 2) {
				stats.setEth0In(al.get(9));
	            stats.setEth0Out(al.get(10));
	            stats.setEth1In(al.get(11));
	            stats.setEth1Out(al.get(12));
	            stats.setDiskReadKiB(new String(al.get(13)));
	            stats.setDiskWriteKiB(new String(al.get(14)));
	            stats.setDiskBusyPercent(new String(al.get(15)));
			}
			else if (cntEthernet == 3) {
				stats.setEth0In(al.get(9));
	            stats.setEth0Out(al.get(10));
	            stats.setEth1In(al.get(11));
	            stats.setEth1Out(al.get(12));
	            stats.setEth2In(al.get(13));
	            stats.setEth2Out(al.get(14));
	            stats.setDiskReadKiB(new String(al.get(15)));
	            stats.setDiskWriteKiB(new String(al.get(16)));
	            stats.setDiskBusyPercent(new String(al.get(17)));
			}
			else if (cntEthernet == 4) {
				stats.setEth0In(al.get(9));
	            stats.setEth0Out(al.get(10));
	            stats.setEth1In(al.get(11));
	            stats.setEth1Out(al.get(12));
	            stats.setEth2In(al.get(13));
	            stats.setEth2Out(al.get(14));
	            stats.setEth3In(al.get(15));
	            stats.setEth3Out(al.get(16));
	            stats.setDiskReadKiB(new String(al.get(17)));
	            stats.setDiskWriteKiB(new String(al.get(18)));
	            stats.setDiskBusyPercent(new String(al.get(19)));
			}
			else if (cntEthernet > 4) {
				//not sure how to assign the network-related parms, so assigner values are unknown
	            stats.setDiskReadKiB("null");
	            stats.setDiskWriteKiB("null");
	            stats.setDiskBusyPercent("null");
			}
		
			return stats;
		
        }
        catch(Exception e){
        	// Any parse or index error returns a default-filled object rather than null. Null is
        	// returned only when the command fails or gives no output.
        	MCException.logException(e);             
			// return empty stats on failure
			DdrSshSystemDetailedStats stats = new DdrSshSystemDetailedStats();
			
			return stats;
		}
    }
}
