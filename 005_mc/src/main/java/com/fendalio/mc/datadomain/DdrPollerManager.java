package com.fendalio.mc.datadomain;

import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollerBase;
import com.fendalio.mc.dpn.PollerManager;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.util.MCException;

import java.util.prefs.Preferences;

/**
 * The <code>DdrPollerManager</code> class is the poller manager
 * for Data Domain.
 * 
 * This class is responsible for managing a Data Domain Poller(s). 
 * Based on time accumulated by a checkIn() call, the PollerManager
 * will restart the pollers that need restarting.
 * 
 */
public class DdrPollerManager extends PollerManager implements Runnable
{
	private DataDomainService ddService = null;
	private DdrPoller ddrPoller = null;
	private long ddrCheckinTime = 0;
	private DdrPoller ddrNfsPoller = null;
	private long ddrNfsCheckinTime = 0;

	/**
	 * Constructs a <code>DdrPollerManager</code> object with
	 * cached poller properties.
	 * 
	 * @param ddService The Data Domain service API
	 */
	public DdrPollerManager(DataDomainService ddService) {
		this.ddService = ddService; 
		Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/datadomain");
		// Preference in minutes, converted to milliseconds: the default of 15 gives 900000.
		pollerRestartTime = prefs.getLong("ddrPollerRestartMinutes", 15) * 60 * 1000;
		
		this.getEventService();
		eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());

		thread = new Thread(this);
		thread.setName("Ddr Poller Manager");
		thread.start();
		// Set after the thread starts, so the loop may see running still false and exit at once,
		// depending on how the field starts out in the base class.
		running = true;
	}

	/**
	 * Registers a DDR Poller 
	 * 
	 * @param poller PollerBase handle
	 * @param cache DOMCache handle
	 */
	public void register(PollerBase poller, DOMCache cache) {
		// The cache type decides which slot the poller fills; a cache of any other type is
		// ignored, and registering resets that poller's check-in clock.
		if (cache instanceof DdrCache) {
			this.ddrPoller = (DdrPoller) poller;
			this.ddrCheckinTime = System.currentTimeMillis();
			log.finer("ddrPoller: " + poller);
		} else if (cache instanceof DdrNfsCache) {
			this.ddrNfsPoller = (DdrPoller) poller;
			this.ddrNfsCheckinTime = System.currentTimeMillis();
			log.finer("ddrNfsPoller: " + poller);
		}
	}
	
	/* Records the check-in time of the given poller. */
	public void checkIn(PollerBase poller) {
		log.finer("poller: " + poller);
		// Matched by identity; check-ins from unregistered pollers are logged but not recorded.
		if (poller == ddrPoller) {
			ddrCheckinTime = System.currentTimeMillis();
			log.finer("ddrCheckinTime checkIn");
		} else if (poller == ddrNfsPoller) {
			this.ddrNfsCheckinTime = System.currentTimeMillis();
			log.finer("ddrNfsCheckinTime checkIn");
		}
	}
	
	/* Periodically restarts the pollers that need restarting. */
	public void run() {
		while(running) {
			try {
				Thread.sleep(POLLER_CHECK_INTERVAL);
				// Checks each poller on every interval; a poller is restarted when it has not
				// checked in within the restart time.
				boolean needRestart= pollerNeedRestart(ddrPoller, ddrCheckinTime, "ddrPoller");
				/* Restart the poller */
				if ( needRestart ) {
					try {
						ddService.stopDdrPoller();
						// Stop comes before start so two pollers are not left running at once; a
						// failure in either is logged and the loop continues.
						ddService.startDdrPoller();
					} catch(Exception e) {
						MCException.logException(e);
					}
				}
				
				needRestart= pollerNeedRestart(ddrNfsPoller, ddrNfsCheckinTime, "ddrNfsPoller");
				/* Restart the poller */
				if ( needRestart ) {
					try {
						ddService.stopDdrNfsPoller();
						ddService.startDdrNfsPoller();
					} catch(Exception e) {
						MCException.logException(e);
					}
				}
			} catch (InterruptedException ie) {
				// Interrupts while still running are only logged and the loop continues; the loop
				// ends only when running is cleared.
				if (running) MCException.logException(ie);
			}
		}
	}
}
