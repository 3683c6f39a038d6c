/*
 * Serializable holder of capacity forecast results, kept in public fields that callers assign
 * directly; toString joins them into one line.
 */
package com.fendalio.mc.mcsm;

import java.io.Serializable;

public class CapacityForecastStats implements Serializable {
	/**
	 * Counts and the average change start at -1, which sets them apart from a computed zero.
	 */
	public int daysTillFull = -1;
	public int daysOfDataUsed = -1;
	public double avgDailyChange = -1;
	public double warnPercent = 0;
	public int warnDays = -1;
	public double healthCheckLimit = 0;
	public boolean notEnoughData = false;
	
	 public String toString() {
		 StringBuffer buf = new StringBuffer();
		 buf.append("daysTillFull: " + daysTillFull	+ " daysOfDataUsed: " + daysOfDataUsed +
				 " avgDailyChange: " + avgDailyChange + " warnPercent: " + warnPercent + 
				 " healthCheckLimit: " + healthCheckLimit + " notEnoughData: " + notEnoughData);
	
		 return buf.toString();
	}
	
}
