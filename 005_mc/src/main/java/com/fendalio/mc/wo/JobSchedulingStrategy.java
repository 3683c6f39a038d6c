package com.fendalio.mc.wo;

import com.fendalio.mc.cr.ClientRegistryServiceAPI;

import java.util.ArrayList;
import java.util.Map;

/**
 * JobSchedulingStrategy
 * 
 * 	This interfaces specifies methods needed for provided
 * 	different types of Job scheduling strategies.
 * 
 * 
 */
public interface JobSchedulingStrategy {
	
	/**
	 * Picks from the waiting jobs those that may start now, given current, total and maximum
	 * capacity, allowed pending capacity, per-host running counts and running jobs.
	 */
	public ArrayList<Job> buildGreenList (
			Map<JobKey, Job> waiting, 
			double avail, 
			double runningCapacity,
			double totalCapacity,
			double maxCapacity, 
			double pending_capacity_allowed,
			Map<String, Integer> numRunningPerHost,
			Map<JobKey, Job>  running, 
			ClientRegistryServiceAPI crs);

}
