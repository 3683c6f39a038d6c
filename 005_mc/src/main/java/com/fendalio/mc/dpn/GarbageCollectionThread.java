/*
 * Runs one garbage collection through dpnService on a separate thread, passing the override flag
 * and login principal given at construction.
 */
package com.fendalio.mc.dpn;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;

public class GarbageCollectionThread extends Thread
{
	private DPNProxyService dpnService = null;
	private boolean overrideMaintenanceScheduler;
	private LoginPrincipal loginPrincipal = null;
	
	public GarbageCollectionThread(DPNProxyService dpnService, boolean overrideMaintenanceScheduler, LoginPrincipal loginPrincipal) {
		this.dpnService = dpnService;
		this.overrideMaintenanceScheduler = overrideMaintenanceScheduler;
		this.loginPrincipal = loginPrincipal;
		setName("GarbageCollectionThread");
	}
	
	public void run(){
		garbagecollect();
	}
	
	/**
	 * Can also be called directly to run on the caller's thread; any exception is logged, not
	 * thrown.
	 */
	public void garbagecollect(){
		try {			
			dpnService.garbagecollect(overrideMaintenanceScheduler, loginPrincipal);			
		}			
		catch (Exception ex) {
			MCException.logException(ex);
		}
	}
}
