package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;

/**
 * This thread creates a checkpoint on the DPN as a long running operation.
 * 
 * @ingroup fendalio
 */

public class CheckPointCreationThread extends Thread {

	private boolean overrideMaintenanceScheduler;

	private DPNProxyService dpnService = null;
	
	private LoginPrincipal loginPrincipal = null;

	public CheckPointCreationThread(DPNProxyService dpnService, boolean overrideMaintenanceScheduler, LoginPrincipal loginPrincipal) {
		super();
		this.dpnService = dpnService;
		this.overrideMaintenanceScheduler = overrideMaintenanceScheduler;
		this.loginPrincipal = loginPrincipal;
		setName("CheckPointCreationThread");
	}

	/**
	 * Starts the thread running asynchronously
	 */
	public void start() {
		super.start();
	}

	/**
	 * Interrupts the thread
	 */
	public void interrupt() {
		super.interrupt();
	}

	/**
	 * Creates Checkpoint on DPN
	 */
	public CheckPoint createCheckPoint() throws Exception {
		// Runs on the calling thread; the returned checkpoint is discarded when called from run().
		return dpnService.checkpoint(overrideMaintenanceScheduler, loginPrincipal);
	}

	/**
	 * Creates CheckPoint on DPN
	 */
	public void run() {
		try {
			// Exceptions end the thread after logging; nothing is reported back to the starter.
			createCheckPoint();
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

}
