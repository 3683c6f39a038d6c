package com.fendalio.mc.wo;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * SimpleAgingStrategy
 * 
 * 	This class implements a simple aging priority change system
 * 	whereby the job priority is changed after a fixed period 
 * 	(periodMS).
 */
public class SimpleAgingStrategy implements JobPrioritizationStrategy {

	/**
	 * Default used when the given minutes are zero or negative.
	 */
	private static int DEFAULT_PERIOD_MINUTES = 10;
	private long periodMS; 
	private Logger logger = Logger.getLogger(this.getClass().getName());
	

	public SimpleAgingStrategy(int periodMinutes) {
		if (periodMinutes <= 0) {
			periodMinutes = DEFAULT_PERIOD_MINUTES;
		}
			
		// The period is converted from minutes to milliseconds.
		this.periodMS = periodMinutes * 60L * 1000L; 
	}
	
	/**
	 * @see com.fendalio.mc.wo.JobPrioritizationStrategy#prioritize(Map)
	 * 
	 * 	the simplest implementation of prioritize() method. We 
	 * 	just iterate through the waiting jobs and if the elapsed
	 * 	time since the last change meets or exceeds the 
	 * 	priority change interval (stored as periodMS), then
	 *  the job's priority is incremented by 1.
	 */
	public void prioritize(Map waiting) {
		
		long now = System.currentTimeMillis();
		
		Iterator iter = waiting.values().iterator();
		Job j;
		long last;
		while (iter.hasNext()) {
			j = (Job)iter.next();
			// Null entries in the waiting map are skipped.
			if (j != null) {
				last = j.getLastPriorityChange();
		
				if ((now - last) >= periodMS) {
					// This call does not take the current time, unlike the handler version.
					j.incPriority(1);
					logger.fine("=====> Job : \n" + j + "\n new priority is " + j.getPriority());
				}
			}
		}		
		
	}

}
