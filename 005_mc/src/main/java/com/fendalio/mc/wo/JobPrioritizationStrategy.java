package com.fendalio.mc.wo;

import java.util.Map;

/**
 * JobPrioritization
 * 
 * 	This interface specifies methods used for implementing
 * 	different types of job priority algorithms. 
 * 
 */
public interface JobPrioritizationStrategy {
	
	/**
	 * Adjusts priorities of the jobs in the given waiting map in place.
	 */
	public void prioritize(Map<JobKey, Job> waiting);
	
}
