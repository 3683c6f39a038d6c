package com.fendalio.mc.wo;

import java.util.logging.Logger;

/**
 * SimpleAgingPriorityHandler
 * 
 *  Simple Aging priority algorithm.
 */
public class SimpleAgingPriorityHandler implements PriorityHandler {

	/**
	 * Used when the period given is zero or negative.
	 */
	private static int DEFAULT_PERIOD_SECONDS = 600;  // 10 minutes
	private long periodMS; 
	private Logger logger = Logger.getLogger(this.getClass().getName());
	

	public SimpleAgingPriorityHandler(int periodSeconds) {
		if (periodSeconds <= 0) {
			periodSeconds = DEFAULT_PERIOD_SECONDS;
		}
			
		// Converted to milliseconds, e.g. 600 seconds gives 600000.
		this.periodMS = periodSeconds * 1000; 
		logger.fine("SimpleAgingPriorityHandler periodMS is  " + periodMS);
	}

	
	/**
	 * @see com.fendalio.mc.wo.PriorityHandler#handlePriority(Job, long)
	 * 
	 * 	we compare the "now" variable with the last priority change
	 * 	time for the job, and if it is greater then or equal to 
	 *  the priority change period (interval), then we increment the
	 *  jobs priority by 1.
	 */
	public boolean handlePriority(Job j, long now) {
		boolean result = false;
		
		long last = j.getLastPriorityChange();
		
		logger.finer("=====> last = " + last + " now = " + now + "periodMS = " + periodMS);

		// Raises priority by one when at least one period has passed since the last change;
		// passing now as the change time restarts the period.
		if ((now - last) >= periodMS) {
			j.incPriority(1, now);
			logger.finer("=====> Job :\n" + j + "\nnew priority is " + j.getPriority());			
			result = true;
		}
		return result;
	}

}
