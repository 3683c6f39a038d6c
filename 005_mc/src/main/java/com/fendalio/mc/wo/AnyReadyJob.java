/*
 * Selects which normal jobs may start now by walking the job map in its iteration order and
 * admitting jobs up to two limits, both computed from the oversubscription factor and either the
 * backup or the restore capacity. A job with a client ID is refused unless the client registry
 * returns a descriptor that is enabled and registered, and backup jobs are also refused for
 * restore-only clients. Admitted jobs get startGreenList with one shared timestamp, and every
 * other non-null job gets endGreenList.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;

import java.util.ArrayList;
import java.util.Map;

public class AnyReadyJob extends JobSchedulingBase implements
        JobSchedulingStrategy {

    public AnyReadyJob() {}

    @Override
    public ArrayList<Job> buildGreenList(Map<JobKey,Job> normal_jobs, double backupCapacity,
            double restoreCapacity, double ddBackupCapacity, double ddRestoreCapacity,
            double overSub, Map<String, Integer> sActiveClients,
            Map<JobKey,Job> activeJobs, ClientRegistryServiceAPI crService) {

        ArrayList<Job> greenList = new ArrayList<Job>();

        long backupTotalCapacity = calcTotalCapacity(backupCapacity, overSub);
        long restoreTotalCapacity =calcTotalCapacity(restoreCapacity, overSub);

        long currentMS = System.currentTimeMillis();
        int count = 0;
        boolean restoreOnly = false;
        for (Map.Entry<JobKey, Job> e : normal_jobs.entrySet()) {
        	// Once set, restoreOnly stays true for the rest of the pass because count only grows.
        	// Example: with a backup limit of 2 and a restore limit of 3, two jobs of any kind are
        	// admitted, then one non-backup job.
        	if(count >= backupTotalCapacity) {
        		restoreOnly = true;
        	}
            Job j = e.getValue();
            if(j != null) {
            	if(count < restoreTotalCapacity ) {
            		WorkOrder wo = j.getWorkOrder();

            		String sCID = wo.getCID();
            		if(null != sCID) {
            			// get client descriptor
            			ClientDescriptor cd = null;
            			if(null != crService) {
            				// A lookup that throws is treated as an unknown client.
            				try {cd = crService.getClientDescriptor(sCID);} catch (Exception ex) {cd = null;}
            			}

            			if(null == cd) {
            				j.endGreenList();
            				continue;
            			}   else {
            				// check client enabled and registered
            				if(!cd.enabled || !cd.registered) {
            					j.endGreenList();
            					continue;
            				}

            				// if enabled and only restores only allowed then skip backups
            				if(wo.isActionBackup() && cd.restoreOnly) {
            					j.endGreenList();
            					continue;
            				}
            				// enabled and not restore only
            			}
            		}
            		if(!restoreOnly || (restoreOnly && !wo.isActionBackup())) {
            			j.startGreenList(currentMS);
            			greenList.add(j);
            			count++;
            			continue;
            		}
            	}
            	j.endGreenList();
            }
        }
        return greenList;
    }
}
