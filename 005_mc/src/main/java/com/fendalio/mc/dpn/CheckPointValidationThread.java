package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;

/**
 * This thread validates a checkpoint on the DPN as a long running operation.
 * 
 * @ingroup fendalio
 */

public class CheckPointValidationThread extends Thread {

	private DPNProxyService dpnService = null;

	private String cpTag = null;
	
	private boolean overrideMaintenanceScheduler;

	private CheckpointValidationType type;
	
	private LoginPrincipal loginPrincipal = null;
	
	public CheckPointValidationThread(DPNProxyService dpnService, String cpTag, boolean overrideMaintenanceScheduler, 
			CheckpointValidationType type, LoginPrincipal loginPrincipal) {
		super();
		this.dpnService = dpnService;
		this.cpTag = cpTag;
		this.overrideMaintenanceScheduler = overrideMaintenanceScheduler;
		this.type = type;
		this.loginPrincipal = loginPrincipal;
		setName("CheckPointValidationThread");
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
	 * Validates the checkpoint on DPN
	 */
	public void validate() throws Exception {
		// Runs synchronously on the calling thread; run() calls it so the check happens in the
		// background.
		dpnService.hfscheck(cpTag, overrideMaintenanceScheduler, type, loginPrincipal);
	}

	/**
	 * Validates the checkpoint on DPN
	 */
	public void run() {
		try {
			// Any failure is only logged and the thread ends; callers learn nothing of the
			// outcome.
			validate();
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Lets a caller see which checkpoint and validation type this thread was started for.
	 */
	public String getCpTag() {
		return cpTag;
	}
	
	public CheckpointValidationType getType() {
		return type;
	}

}
