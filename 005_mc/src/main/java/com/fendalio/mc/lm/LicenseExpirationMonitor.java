package com.fendalio.mc.lm;

import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.util.MCException;

/**
 * Polls the license service in a loop, publishing an expiration event if one is ready, then
 * sleeping for the configured warning interval. Runs until stop() is called.
 */
public class LicenseExpirationMonitor implements Runnable {

	private volatile boolean running = true;
	
	private MCSPreferencesServiceAPI prefService = null;
	private LicenseManagerServiceAPI lmService = null;
	
	public LicenseExpirationMonitor(LicenseManagerService lmService, MCSPreferencesServiceAPI prefService) {
		this.lmService = lmService;
		this.prefService = prefService;
	}
	
	public void run() {
		long expireWarnInterval;
		
		while (running) {
			try {
				lmService.publishExpirationEventIfReady(lmService.getLicenseInfo());
			} catch (Exception e) {
				// A failure (no licence read yet, say) is logged; the next try comes after the
				// interval.
				MCException.logException(e);
			}
			try {
				expireWarnInterval = prefService.getInt(
						"com/fendalio/mc/lm",
						"license_warn_interval_sec",
						86400);
	        	// Convert preference value interval in seconds to ms
				expireWarnInterval *= 1000L;

				Thread.sleep(expireWarnInterval);
			} catch (InterruptedException ie) {
				// Do nothing, will wake up on next iteration 
				// and check running flag
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
	}
	
	/**
	 * Clears the flag only; a sleeping thread sees it after it wakes or is interrupted.
	 */
	public void stop() {
		running = false;
	}
}
