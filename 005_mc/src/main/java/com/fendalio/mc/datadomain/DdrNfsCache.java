package com.fendalio.mc.datadomain;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollingRequest;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.VmwareServiceAPI;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * The <code>DdrNfsCache</code> class removes unused NFS datastores
 * mounted from Data Domain system(s) on each polling update.
 * 
 */
public class DdrNfsCache implements DOMCache {
	private EventServiceAPI eventService = null;
	protected Document ddrNfsDoc = null;
	/**
	 * Never filled after construction, so getRetries sums over an empty vector and returns 0.
	 */
	private Vector<PollingRequest> cmds = null;
	private static final String schemaFile = null;
	private final Object cmdsMutex = new Object();
	protected EventSource evtSrc = null;
	protected Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructs a <code>DdrNfsCache</code> object with the specified event service.
	 *
	 * @param evService the event service
	 */
    public DdrNfsCache(EventServiceAPI evService) {
    	this.eventService = evService;
		this.evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
		this.cmds = new Vector<PollingRequest>();
    }

	/**
	 * Get the Cache Name
	 * @return the name
	 */
	public String getName() {
		return "DdrNfsCache";
	}

	/**
	 * Get the DOM Document
	 * @return the document
	 */
	public Document getDocument() {
		synchronized(this) {
			return ddrNfsDoc;
		}
	}

	/**
	 * Get the vector of request objects
	 * @return the vector of request objects
	 */
	public Vector<PollingRequest> getCommands() {
		// Always a fresh empty vector, so the poller passes no requests to update and the cache
		// does its work itself.
		return new Vector<PollingRequest>();
	}

	/**
	 * Gets Retries
	 * @return retries
	 */
	public int getRetries() {
		int retries = 0;
		for (PollingRequest cmd : cmds) {
			retries += cmd.getRetries();
		}
		return retries;
	}

	/**
	 * Update the commands with the new server responses. Called by the poller when
	 * new information was obtained by the poller (server responses).
	 *
	 * @param updates a vector of server responses
	 * @return true if we should schedule the new requests
	 */
	public boolean update(Vector<PollingRequest> updates) {
		// Remove unused nfs mounts
		removeUnusedNfsMounts();
		// Always reports success, so each poll is treated as recovered even when cleanup failed,
		// since cleanup errors are only logged.
		return true;
	}

	/**
	 * Handle failure scenarios
	 * @param newdocs the failed documents
	 * @return true if this has been handled and we should stop polling
	 */
	public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception {
		// Always claims the failure was handled, so the poller's own failure handling is skipped.
		return true;
	}

	/**
	 * Called when option changes to synchronized.  Clear documents and cached data.
	 */
	public void flush() {
		ddrNfsDoc = null;
	}

	@Override
	public void preProcess() {
	}

	@Override
	public void postProcess(boolean success) {
	}

	/**
	 * Cleanup runs only when both services are available and return a non-empty datastore list;
	 * vCenter details are merged in before each entry is checked.
	 */
	private void removeUnusedNfsMounts() {
		try {
			ArrayList<DdrNfsDatastoreInfo> ddrNfsDatastoreInfo = null;
        	DataDomainServiceAPI ddService = McsServiceUtil.getInstance().getDataDomainService();
        	if (null != ddService) {
        		ddrNfsDatastoreInfo = ddService.getNfsDatastores();
        		if (null != ddrNfsDatastoreInfo && 0 < ddrNfsDatastoreInfo.size()) {
					// Updated the NFS datastore information.
        			VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
        			if (null != vmService) {
        				ddrNfsDatastoreInfo = vmService.updateNfsDatastoreInfo(ddrNfsDatastoreInfo);
        				if (null != ddrNfsDatastoreInfo && 0 < ddrNfsDatastoreInfo.size()) {
        					for (DdrNfsDatastoreInfo ddNfs : ddrNfsDatastoreInfo) {
        						unmountDatastore(ddNfs, vmService, ddService);
        					}
        				}
        			}
        		}
        	}
		} catch(Exception e) {
			MCException.logException(e);
		}
	}

	private void unmountDatastore(DdrNfsDatastoreInfo info, VmwareServiceAPI vmService, DataDomainServiceAPI ddService) {
		String dsName = info.getDatastore();
		try {
			if (null == dsName || 0 >= dsName.length()) {
				logger.warning("Datastore name is empty.");
				return;
			}
	        String vms = info.getVm();
	        // Any non-empty VM value means the datastore is in use and is left untouched.
	        if (null != vms && 0 < vms.length()) {
	        	logger.fine("Datastore \"" + dsName + "\" is in use.");
	        	return;
	        }
	        // No vm associated with this datastore.
        
	        // -------------------------------------------------------------------
	        // Remove the datastore on vcenter
	        // Remove the mounted NFS
	        // Remove the VMDS directory
			String vcDomain = info.getVcenter(); 
			// Datacenter name is passed empty to the vCenter calls.
			String dcName = ""; 
			String esxHostName = info.getEsx();
			
			AppStatus appStatus = new AppStatus();
			// vCenter unmount is skipped when the vCenter or ESX host is not known, but the Data
			// Domain cleanup below still runs.
			if (null != vcDomain && 0 < vcDomain.length() &&
				null != esxHostName && 0 < esxHostName.length()) {
				logger.fine("Checking if the datastore \"" + dsName + "\" is mounted on vCenter \"" + vcDomain + "\"...");
				boolean nfsDsExist = vmService.nfsDatastoreExists(vcDomain, dcName, esxHostName, dsName);
				if (nfsDsExist) {
					logger.fine("Unmounting the datastore \"" + dsName + "\" on vCenter \"" + vcDomain + "\"...");
					appStatus = vmService.unMountNfsDatastore(vcDomain, dcName, esxHostName, dsName);
					// Stops before the NFS export and directory are removed so storage still
					// mounted on vCenter is not deleted underneath it.
					if (!appStatus.isSuccessful()) {
						logger.warning("Failed to unmount the datastore \"" + dsName + "\" on vCenter \"" + vcDomain + "\".");
						return;
					}
					logger.fine("Unmounted the datastore \"" + dsName + "\" on vCenter \"" + vcDomain + "\".");
				}
			}
			DdrDescriptor ddrDesc = info.getDdrDesc();
			String path = info.getExportPath();
			// ddrDesc is dereferenced here, before the null check on the next line.
			String ddrName = ddrDesc.getPrimaryHostname();
			if (null != ddrDesc && null != path && 0 < path.length()) {
				logger.fine("Checking if the NFS \"" + path + "\" exists on Data Domain system \"" + ddrName + "\"...");
				AppStatus tmpStatus = ddService.ddrNfsExists(ddrDesc, path);
				// The export is deleted only if it exists; the VMDS directory removal below runs
				// either way.
				if (tmpStatus.isSuccessful()) {
					logger.fine("Removing the NFS \"" + path + "\" on Data Domain system \"" + ddrName + "\"...");	
					appStatus = ddService.ddrDeleteNfs(ddrDesc, path);
					if (!appStatus.isSuccessful()) {
						logger.warning("Failed to remove the NFS \"" + path + "\" on Data Domain system \"" + ddrName + "\".");
						return;
					}
					logger.fine("Removed the NFS \"" + path + "\" on Data Domain system \"" + ddrName + "\"...");
				}
			}
					
			logger.fine("Removing the VMDS directory \"" + dsName + "\" on Data Domain system \"" + ddrName + "\"...");
	
			// Runs last, after the vCenter unmount and NFS export removal, and is reached only if
			// neither of those failed.
			appStatus = ddService.ddrVmdsDelete(ddrDesc, dsName);
			if (!appStatus.isSuccessful()) {
				logger.warning("Failed to remove the VMDS directory \"" + dsName + "\" on Data Domain system \"" + ddrName + "\".");
				return;
			}
			logger.fine("Removed the VMDS directory \"" + dsName + "\" on Data Domain system \"" + ddrName + "\".");
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
