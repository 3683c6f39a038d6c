/*
 * Picks the proxy client that should run a VM image restore and returns its client ID, or null
 * when no proxy qualifies or a lookup throws. Candidates are the user's chosen proxy or every
 * proxy registered to the vCenter. Each candidate is filtered by status, secure-mode version and
 * required plugin. It is then checked by datastore coverage for new VMs, or by the scheduler for
 * existing ones. The passed ProxyFoundStatus collects rejection reasons and receives the chosen
 * client.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.JobScheduler;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.List;

public class VmImageRestoreProxyChooser extends ProxyChooser {
    /**
     * Shared by all instances and filled on first use by getVmwareService; stays null while the
     * lookup keeps failing.
     */
    private static VmwareServiceAPI vmwareService;
    private static ClientRegistryServiceAPI crService;
    
    /**
     * Supplies plugin checks, active and waiting job lookups, and the waitMutex that guards the
     * waiting-job map.
     */
    protected JobScheduler scheduler;
    
    public VmImageRestoreProxyChooser(JobScheduler scheduler) {
        this.scheduler = scheduler;
    }
    
    /**
     * Only the descriptor-based overload below is implemented; this form always throws.
     */
    @Override
    public String getCid(LoginPrincipal lp, int pid, String auxId, ProxyFoundStatus status) {
        String errorMsg = "Not supported yet.";
        throw new UnsupportedOperationException(errorMsg);
    }
    
    /**
    * Chooses a proxy for an image restore: an idle eligible proxy in the target
    * datacenter first, then an idle eligible proxy in another datacenter, then
    * the eligible busy proxy with the fewest waiting jobs.
    */
    public String getCid(VmRestoreConfigDescriptor vm, String vcId, ProxyFoundStatus status, String clientCid, List<String> avoidList, ProxyClientDescriptor userChosenProxy, int backupPid) {   
        String eligibleButDiffDatacenterProxy = null;
                
        // Starting as not found means an early exception or an empty proxy list leaves the status
        // negative.
        status.setFound(false);
        
        try {       	        	            	        	
            VmwareVirtualCenter vc = getVmwareService().getVcByCid(vcId);
            // proxyVc stays on the vCenter given by vcId for status and registration lookups,
            // while vc is replaced inside the loop by the restore target's vCenter.
            VmwareVirtualCenter proxyVc = vc;
						
            ArrayList<ProxyClientDescriptor> lstProxies = null;
            
            if (userChosenProxy != null) {
                lstProxies = new ArrayList<ProxyClientDescriptor>();
                lstProxies.add(userChosenProxy);
            }
            else {
                lstProxies = getCRService().getProxyDescriptors(vcId);
            }
            // An empty list records a reason and skips the loop, so the method falls through to
            // return null.
            if( lstProxies.size() == 0 ) {
                status.addReason( "", "No proxies exist." );
            }
                                    
            List<String> eligibleButActiveProxyCids = new ArrayList<String>();
            
            for( ProxyClientDescriptor d : lstProxies ) {
            	
            	if (!ProxyChooser.checkProxyStatus(status, d, proxyVc.getDirectory())) {
            		continue;
            	}

            	// check for valid proxy version
            	if ( DatasetUtils.isClientUnsupportedForSecureMode( d.getAgentVersion() ) ) {
					status.addReason(d.getFqName(), "Proxy's version is unsupported for secure_only mode.");
					continue;
				}
            	
            	// Reset for each proxy so the found check further down reflects only this proxy,
            	// not one rejected earlier.
            	status.setFound(false);                

                String proxy_cid = d.getID();
                PluginBuild backupPlugin = getCRService().getPluginBuild(backupPid);
                int altPid = backupPlugin.getRequiresAltPidForImgRestore();
                   
                // An alternate plugin ID on the backup plugin overrides the backup one: altPid 0
                // with backupPid 7 requires 7, while altPid 12 requires 12.
                int requiredPid = (altPid > 0) ? altPid : backupPid;
                int proxy_pid = scheduler.proxyHasVmPluginsForVmJob(proxy_cid, requiredPid);
                
                // A zero result drops the proxy without recording a reason.
                if (proxy_pid == 0) {
                    continue;
                }

                Client c = getCRService().getClient(proxy_cid);

                // The proxy's plugin must match the plugin required for the restore.
                if (requiredPid != proxy_pid) {
                    status.addReason(d.getFqName(), "Proxy does not contain required plugin.");
                    continue;
                }

                // check if target datacenter is the same as the proxy datacenter
                String dstDatacenter = vm.getDatacenter();
                VmwareMorDescriptor vmd = proxyVc.getRegisteredVMByCid(d.getCid());
                String proxyDatacenter = vmd.getDatacenter();
                // The target's datacenter is compared with that of the proxy's own registered VM;
                // a null target datacenter throws here and the catch below returns null.
                boolean isDiffDatacenter = !dstDatacenter.equals(proxyDatacenter);

                String gid = null;
                vm.getInstanceUuid();
                vc = getVmwareService().getVcByPath(vm.getVcHost());
                
                // New VMs are only of interest if we have a proxy that protects all of the client datastores.
                if (vm.getRestoreType().equals(RestoreTypeEnum.NEW_VM)
                		|| vm.getRestoreType().equals(RestoreTypeEnum.NEW_LOST)
                		|| vm.getRestoreType().equals(RestoreTypeEnum.NEW_VAPP))
                {
                	// Retrieve datastore URLs for this client.
                	ArrayList<String> datastoresForClient = new ArrayList<String>();
                	// Only disks that can be backed up and are not skipped count. A disk without a
                	// stored URL has it looked up by datastore name in the target datacenter, and
                	// a URL that is still null is left out.
                	for (VmDisk disk : vm.getDisks())
                	{
                		String url = disk.getVmdkDatastoreUrl();
                		if (null == url) {
                			url = getVmwareService().getDataStoreUrlByName(vc.getCid(), vm.getDatacenter(), disk.getVmdkDatastore());
						}
                		
						if (null != url && disk.getCanBackup() && !disk.isSkipped()) {
                			datastoresForClient.add(url);
						}
                	}
                	
                	// Retrieve datastore URLs for this proxy.
                	ArrayList<String> datastoresForProxy = getVmwareService().getDataStoreNameListByProxyID(vc.getCid(), proxy_cid);
                	if (null != datastoresForProxy && datastoresForProxy.size() > 0)
                	{
                		// Found only if every client URL is in the proxy's list; with no
                		// qualifying client disks the loop does nothing and the proxy counts as
                		// covering.
                		boolean clientDsCovered = true;
                		for (String dsName : datastoresForClient) {
                			if (!datastoresForProxy.contains(dsName)) {
                				clientDsCovered = false;
                				status.addReason(d.getFqName(), "Proxy does not protect client's datastores.");
                				break;
                			}
                		}
                		if (clientDsCovered) {
                			status.setFound(true);
                		}
                	}
                	// These reasons are added after the found result, so a proxy with an empty
                	// client list is both found and given the "Client does not use any datastores"
                	// reason.
                	if (null == datastoresForProxy || datastoresForProxy.size() == 0) {
                		status.addReason(d.getFqName(), "Proxy does not protect any datastores.");
                	} else if (null == datastoresForClient || datastoresForClient.size() == 0) {
                		status.addReason(d.getFqName(), "Client does not use any datastores.");
                	}
                }
                else
                {
                	// Existing VMs: let the scheduler decide whether this proxy fits
                	ProxyFoundStatus schProxyFound = scheduler.proxyFoundForVmJob(proxy_cid, clientCid, gid, vm, vc.getCid());
                	// The scheduler's verdict and all of its reasons are copied into the shared
                	// status.
                	status.setFound(schProxyFound.getFound());
                    status.addReasons(schProxyFound.getAllReasons());
                }
                
                // Proxies with active jobs go to the busy list. An idle proxy in another
                // datacenter replaces any earlier such pick, so the last one wins. An idle
                // same-datacenter proxy on the avoid list counts as busy, and any other is
                // returned at once. An avoided proxy in another datacenter can still become the
                // cross-datacenter pick, because that test comes first.
                if (status.getFound()) {                    	
					List<String> cids = new ArrayList<String>();
					cids.add(proxy_cid);
					
					if (scheduler.findActiveJobs(cids).size() > 0) {
						if (!eligibleButActiveProxyCids.contains(proxy_cid)) {
							eligibleButActiveProxyCids.add(proxy_cid);
						}
						
					} else if (isDiffDatacenter) {
						eligibleButDiffDatacenterProxy = proxy_cid;
					} else if (avoidList.contains(proxy_cid)) {
						if (!eligibleButActiveProxyCids.contains(proxy_cid)) {
							eligibleButActiveProxyCids.add(proxy_cid);
						}
					} else {                            
                        status.setProxyForRestore(c);                            
                        return proxy_cid;
					}
				}                                      
            } //end of proxy iteration

            // remove proxies with a version unsupported for secure_only mode
            if (!eligibleButActiveProxyCids.isEmpty() ) {
            	// Busy candidates are filtered again for secure-mode support before ranking.
            	eligibleButActiveProxyCids = (ArrayList<String>) removeUnsupportedVersionProxyforSecureOnly( eligibleButActiveProxyCids, status );
            }
            
            // use an idle proxy in a different datacenter
            if (null != eligibleButDiffDatacenterProxy) {
                status.setProxyForRestore(getCRService().getClient(eligibleButDiffDatacenterProxy));
                return eligibleButDiffDatacenterProxy;
            }

            // otherwise use the least busy eligible proxy
            String eligibleButActiveProxy = findBestCandidateProxyCid(eligibleButActiveProxyCids);
            if (null != eligibleButActiveProxy) {
                status.setProxyForRestore(getCRService().getClient(eligibleButActiveProxy));
                return eligibleButActiveProxy;
            }

        } catch (Exception e) {
            // Any exception during the search is logged and turned into a null result instead of
            // propagating.
            MCException.logException(e);
        }
		
		return null;
	}
    
    /**
     * Looks the service up by name once and caches it in the static field; a failed lookup is
     * swallowed, so null is returned and the next call tries again.
     */
    private static ClientRegistryServiceAPI getCRService() { 
		if (null == crService) {
			try {
			crService = (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance()
					.getService("com.fendalio.mc.cr.ClientRegistryService");
			} catch (Exception e) {
				// ignore
			}
		}
		return crService;
	}
	
	/**
	 * Uses the same lazy lookup and caching as getCRService, for the VMware service.
	 */
	private static VmwareServiceAPI getVmwareService() {
		if (null == vmwareService) {
			try {
			vmwareService = (VmwareServiceAPI) ServiceContainerImpl.getInstance()
					.getService("com.fendalio.mc.vmware.VmwareService");
			} catch (Exception e) {
				// ignore
			}
		}
		return vmwareService;
	}
    
    /**
     * Returns the candidate with the fewest waiting jobs, matching CIDs case-insensitively, with
     * ties going to the later candidate. A candidate is dropped as soon as its running count
     * passes the current pick's count. Example: candidates A and B with waiting jobs A, A and B: A
     * is taken with 2, B reaches only 1, so B is returned. An empty list gives null.
     */
    protected String findBestCandidateProxyCid(List<String> cids) {
        if (cids.isEmpty()) {
            return null;
        }
        
        String chosenProxyCid = cids.get(0);
        int chosenCount = 0;
        JobKey[] curWaitingJobKeys = null;
        // The key set is copied under waitMutex, so the counting below works on a stable snapshot.
        synchronized (scheduler.waitMutex) {
                curWaitingJobKeys = scheduler.getWaitingJobs().keySet()
                                .toArray(new JobKey[scheduler.getWaitingJobs().size()]);
        }
        if (curWaitingJobKeys == null || curWaitingJobKeys.length == 0) {
                return chosenProxyCid;
        }
        for (int i = 0; i < cids.size(); i++) {
                boolean ignore = false;
                int count = 0;
                for (int j = 0; j < curWaitingJobKeys.length; j++) {
                        if (cids.get(i).equalsIgnoreCase(
                                        curWaitingJobKeys[j].getCID()))
                                count++;
                        // While the candidate is the current pick, chosenCount grows only
                        // temporarily; it is reset to the real count at the end of that pass.
                        if (chosenProxyCid.equals(cids.get(i)))
                                chosenCount++;
                        else if (chosenCount < count) {
                                ignore = true;
                                break;
                        }
                }
                if (!ignore) {
                        chosenProxyCid = cids.get(i);
                        chosenCount = count;
                }
        }
        return chosenProxyCid;
    }
}
