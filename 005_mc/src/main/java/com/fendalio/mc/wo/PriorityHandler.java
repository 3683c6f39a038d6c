package com.fendalio.mc.wo;

/**
 * PriorityHandler is responsible for responding to the 
 * timer based evaluation of relative job priority. 
 * It makes the adjustment to the job priority and returns 
 * a boolean value to the caller to indicate that there 
 * has been a change to the job priority. Returning true 
 * indicates that a re-sort of the jobs should occur in the 
 * caller.
 */

public interface PriorityHandler {

	/**
	 * This method is to make adjustments to a job's priority. 
	 * @param j
	 * @param now milliseconds
	 * @return true if job priority was adjusted.
	 */
	public boolean handlePriority(Job j, long now);
	
}
