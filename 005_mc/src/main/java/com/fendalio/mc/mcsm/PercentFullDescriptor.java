package com.fendalio.mc.mcsm;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @description A classed used to hold a single (one time stamp) percent full of grid value
 * 				(i.e.: used space/total space  *  100).
 * 
 */
public class PercentFullDescriptor implements Serializable, Comparable<PercentFullDescriptor> {

	//the time stamp of the value
	private Timestamp timestamp;

	//the % used capacity
	private double percentFull;

	// the hostname
	private String hostname;

	// the totalCapacity
	private double totalCapacity;

	/**
	 * Plays no part in compareTo, so two descriptors with different ids can still compare as
	 * equal.
	 */
	private String id;
	
	public Timestamp getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
	
	public double getPercentFull(){
		return percentFull;
	}
	
	public void setPercentFull(double percentFull){
		this.percentFull = percentFull;
	}

    /**
     * Orders by timestamp first, then by hostname when the timestamps are equal; throws
     * NullPointerException if either timestamp is null.
     */
    public int compareTo(PercentFullDescriptor o) {

    	int EQUAL = 0;
    	
    	// Compare the time stamps
        int timeStampResult = timestamp.compareTo(o.timestamp);
        
        // If time stamps are equal then compare the hostnames
        if (timeStampResult == EQUAL){
            // On a timestamp tie a null hostname orders before any non-null hostname, and two
            // null hostnames compare equal.
            String otherHostname = o.getHostname();
            timeStampResult = hostname == null ? (otherHostname == null ? EQUAL : -1)
                    : (otherHostname == null ? 1 : hostname.compareTo(otherHostname));
        }
        
        return timeStampResult;
    }

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public double getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(double totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
