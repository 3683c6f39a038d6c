/*
 * Watches one session ticket poller from a background thread and restarts it through
 * SessionTicketService when the inherited pollerNeedRestart check says so. register records the
 * poller and stamps a check-in time, checkIn refreshes that time only for the same poller object,
 * and run reads both fields after each POLLER_CHECK_INTERVAL sleep. A restart always stops the
 * poller before starting it again.
 */
package com.fendalio.mc.st;

import com.fendalio.mc.dpn.DOMCache;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.PollerBase;
import com.fendalio.mc.dpn.PollerManager;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.util.MCException;

public class SessionTicketPollerManager extends PollerManager implements Runnable {
	private SessionTicketPoller		sessionTicketPoller			= null;
	/**
	 * Milliseconds since the epoch of the last register or matching checkIn; stays 0 until a
	 * poller registers with a SessionTicketCache.
	 */
	private long					sessionTicketCheckinTime	= 0;
	
	private SessionTicketService	stService					= null;
		
	public SessionTicketPollerManager(SessionTicketService stService) {
		this.stService = stService;
		// The event service must be fetched before the event source is built. The thread starts
		// last, with running already set, so run() sees a fully set up manager.
		getEventService();
		eventSource = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
		running = true;
		thread = new Thread(this);
		thread.setName("Session Ticket Poller Manager");
		thread.start();
	}

	@Override
	public void register(PollerBase poller, DOMCache cache) {
		// Registrations for any other cache type are ignored. A poller registered with a
		// SessionTicketCache must be a SessionTicketPoller, or the cast throws ClassCastException.
		// A later registration replaces the earlier one.
		if(cache instanceof SessionTicketCache) {
			sessionTicketPoller = (SessionTicketPoller)poller;
			sessionTicketCheckinTime = System.currentTimeMillis();
			log.finer("sessionTicketPoller: " + poller);
		}
	}

	@Override
	public void checkIn(PollerBase poller) {
		log.finer("poller: " + poller);

		// This is a reference comparison, so only the exact object stored by register refreshes
		// the time; any other poller is only logged.
		if(poller == sessionTicketPoller){
			sessionTicketCheckinTime = System.currentTimeMillis();
			log.finer("sessionTicketCheckinTime checkIn");
		}
	}

	@Override
	public void run() {
		boolean	needRestart = false;
				
		while (running) {
			try {
				Thread.sleep(POLLER_CHECK_INTERVAL);
				
				needRestart = 		pollerNeedRestart(sessionTicketPoller, sessionTicketCheckinTime, 
						"sessionTicketPoller");

				if(needRestart) {
					try {
						// If stop throws, start is skipped for this round. The exception is
						// logged, and the next check comes after another interval.
						stService.stopSessionTicketPoller();
						stService.startSessionTicketPoller();
					} catch (Exception e) {
						MCException.logException(e);
					}
				}
			} catch (InterruptedException ie) {
				// If we just stopped the thread, then it's not exceptional
				if (running) {
					MCException.logException(ie);
				}
			}
		}
	}
}
