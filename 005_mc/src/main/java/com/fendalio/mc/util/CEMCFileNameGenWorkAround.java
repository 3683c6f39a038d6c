package com.fendalio.mc.util;

/*
 * Work around for EMC File Name Generator
 * 
 */
public class CEMCFileNameGenWorkAround {
    
	private int lastHHMMSS = -1;
	private int sequencialCount = 0;
	
	/**
	 * Names need at least 13 characters, with nine digits before a four-character suffix, or
	 * substring or parseInt will throw. A repeated time gets the count added, e.g. 000123045 seen
	 * twice gives 000123046.
	 */
	synchronized public String mimicEMCFileName(String outputFileNameFromEMA){
		
		// check time
		int latestHHMMSS = parseHHMMSS(outputFileNameFromEMA);
		
	    //new time
		if(lastHHMMSS != latestHHMMSS){
			lastHHMMSS = latestHHMMSS;
			sequencialCount = 0;
			return outputFileNameFromEMA;
		}else if(latestHHMMSS == lastHHMMSS){
			sequencialCount++;
		}
		
		// replace the nine digits before the four-character suffix with the time plus the sequence count
		return outputFileNameFromEMA.substring(0, outputFileNameFromEMA.length()-13) +
			   String.format("%09d", lastHHMMSS + sequencialCount) +
			   outputFileNameFromEMA.substring(outputFileNameFromEMA.length()-4);
	}
	
	private int parseHHMMSS( String fileName ){
		
		// the nine characters before the last four hold the time value
		String hhmmss = fileName.substring(fileName.length()-13, fileName.length()-4);
		return Integer.parseInt(hhmmss);
	}
}
