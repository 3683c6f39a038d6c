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
	 * Picks from the waiting jobs those that may start now, given the remaining backup and restore
	 * capacity, the remaining Data Domain backup and restore capacity, the oversubscription, the
	 * active clients and the active jobs.
	 */
	public ArrayList<Job> buildGreenList (
			Map<JobKey, Job> waiting, 
			double backupCapacity, 
			double restoreCapacity,
			double ddBackupCapacity,
			double ddRestoreCapacity, 
			double overSubscription,
			Map<String, Integer> sActiveClients,
			Map<JobKey, Job>  activeJobs, 
			ClientRegistryServiceAPI crService);

}
