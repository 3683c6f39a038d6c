package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.wo.JobScheduler;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VcdVappProxyChooser extends VmImageRestoreProxyChooser {

	public VcdVappProxyChooser(JobScheduler scheduler) {
		super(scheduler);
	}

	@Override
	public String getCid(
			LoginPrincipal user, 
			int pluginNumber, 
			String vcCid,
			ProxyFoundStatus proxyFoundStatus) {

		ArrayList<ProxyClientDescriptor> lstProxies;
		ArrayList<String> proxyAvoidList = new ArrayList<String>();
		String proxy_cid = null;
		String eligibleButActiveProxyCid = null;

		// Init our proxyFoundStatus
		proxyFoundStatus.setFound(false);

		// Try to find a proxy descriptor that is currently active/enabled
		try {
			// retrieve the list of proxy descriptors
			lstProxies = McsServiceUtil.getInstance().getClientRegistryService().getAllProxyDescriptors();
			if (lstProxies.size() == 0) {
				proxyFoundStatus.addReason("", "No proxies exist.");
			}

			// Proxies that qualify but already have an active job, or are on the avoid list, are
			// kept as fallbacks.
			List<String> eligibleButActiveProxyCids = new ArrayList<>();

			for (ProxyClientDescriptor d : lstProxies) {
                // skip proxies with a version that is not supported by secure_only mode
                if (DatasetUtils.isClientUnsupportedForSecureMode(d.getAgentVersion())) {
                    proxyFoundStatus.addReason(d.getFqName(), " Proxy's version is unsupported for secure_only mode.");
                    continue;
                }
				proxy_cid = d.getID();
				Client c = McsServiceUtil.getInstance().getClientRegistryService().getClient(proxy_cid);

				if (canProxyProcessVcdVappJobs(d, proxyFoundStatus)  // check if matches our needed capabilities
				)
				{
					// getFound is true here whenever canProxyProcessVcdVappJobs returned true for
					// this proxy.
					if (proxyFoundStatus.getFound()) {

						// If proxy doesn't have a job active for it already
						List<String> cids = new ArrayList<>();
						cids.add(proxy_cid);
						// The first qualifying proxy with no active job that is not on the avoid
						// list is returned at once.
						if (scheduler.findActiveJobs(cids).size() > 0) {
							if (!eligibleButActiveProxyCids.contains(proxy_cid)) {
								eligibleButActiveProxyCids.add(proxy_cid);
							}
						} else {
							// Ignore proxy cids on the avoid list
							if (!proxyAvoidList.contains(proxy_cid)) {
								// This proxy is good and ready

								proxyFoundStatus.setProxyForRestore(c);
								return proxy_cid;
							} else {
								if (!eligibleButActiveProxyCids.contains(proxy_cid)) {
									eligibleButActiveProxyCids.add(proxy_cid);
								}
							}
						}
					}
				}
			}

			if (!eligibleButActiveProxyCids.isEmpty()){
				// The fallbacks are filtered again for secure_only support before one is picked.
				eligibleButActiveProxyCids = removeUnsupportedVersionProxyforSecureOnly(eligibleButActiveProxyCids, proxyFoundStatus);
			}

			// Pick the best candidate among the eligible but busy proxies
			eligibleButActiveProxyCid = findBestCandidateProxyCid(eligibleButActiveProxyCids);

			if (null != eligibleButActiveProxyCid) {
				proxyFoundStatus.setProxyForRestore( McsServiceUtil.getInstance().getClientRegistryService().getClient( eligibleButActiveProxyCid) );
				return eligibleButActiveProxyCid;
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
		
		// Reached when no proxy qualifies or an exception occurs; the reasons are left in
		// proxyFoundStatus.
		return null;
	}
	

	public boolean isproxyAvailableForBackup(ProxyFoundStatus proxyFoundStatus) {

		ArrayList<ProxyClientDescriptor> lstProxies;

		// Init our proxyFoundStatus
		proxyFoundStatus.setFound(false);

		// Try to find a proxy descriptor that is currently active/enabled
		try {
			// retrieve the list of proxy descriptors
			lstProxies = McsServiceUtil.getInstance().getClientRegistryService().getAllProxyDescriptors();
			if (lstProxies.size() == 0) {
				proxyFoundStatus.addReason("", "No proxies exist.");
			}


			for (ProxyClientDescriptor d : lstProxies) {
				if (canProxyProcessVcdVappJobs(d, proxyFoundStatus)  // check if matches our needed capabilities
			    ) {
						// True as soon as any proxy qualifies; busy proxies and agent version are
						// not checked.
						return true;
					}
				}
		} catch (Exception e) {
			MCException.logException(e);
			
		}
		
		return false;
	}
	
	/** 
	 * verify that the proxy can process vCD vApp jobs
	 * 
	 * @return
	 *  true iff proxy has the required plugin, is enabled and registered
	 */
	private boolean canProxyProcessVcdVappJobs(ProxyClientDescriptor proxyClientDescriptor,
											   ProxyFoundStatus proxyFoundStatus)

	{
		int requiredPid = 1039;
		boolean proxyCanProcess = false;
		try {
			// Look up the proxy's vCenters until one is found that is not an ESX host
			VmwareVirtualCenter vc = null;

			Vector<String> vcCids = proxyClientDescriptor.getVcCids();

			if (vcCids != null) {
				// Proxy has a vc
				for (String vcCid: vcCids) {
					// After the loop, vc is the first non-host vCenter, or the last one looked up.
					vc = McsServiceUtil.getInstance().getVmwareService().getVcByCid(vcCid);
					if ( !vc.isHost()) {
						break;
					}
				}
			}

			// Returns 0 when the proxy lacks plugin 1039.
			int proxy_pid = JobScheduler.proxyHasVmPluginsForVmJob( proxyClientDescriptor.getCid(), requiredPid);
			if ( proxy_pid == 0) {
				// Checks run in order: plugin, then enabled, then registered, and only the first
				// failure is recorded as a reason.
				proxyFoundStatus.addReason(proxyClientDescriptor.getFqName(), "Proxy does not have plugin for vCD vApp backup or restore.");
			}
			else {
				// now check that the proxy is "enabled"
				if ( !proxyClientDescriptor.enabled ) {
					proxyFoundStatus.addReason(proxyClientDescriptor.getFqName(), "Proxy is not enabled.");
				}
				else {
					// now check that the proxy is "registered"
					if (!proxyClientDescriptor.registered)
					{proxyFoundStatus.addReason(proxyClientDescriptor.getFqName(), "Proxy is not registered.");
					}
					else {
						proxyFoundStatus.setFound(true);
						proxyCanProcess =  true;

					}
				}
			}

		}
		catch (Exception e ) {
			MCException.logException(e);
		}

		return proxyCanProcess;
	}

}
