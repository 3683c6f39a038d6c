/*
 * Bridges the message event service to a JobThrottler. The constructor subscribes to seven event
 * codes, and handleEvent turns each matching event into a JobChange or a monitoring call on the
 * throttler. run() is a background loop that makes a polling pass on the throttler, then sleeps
 * sleepMS. Status events become single-item batches, with a fixed status code chosen per event
 * code. stop() clears a volatile flag that run() checks before each pass.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.dpn.JobProgress;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.logging.Logger;

public class JobMonitor implements Runnable, EventHandler {

	
	/**
	 * Volatile so that a stop() call from another thread is seen by the run() loop, which exits at
	 * its next check after the current sleep ends.
	 */
	private volatile boolean running = true;
	/**
	 * Pause between polling passes: 15000 ms, which is 15 seconds.
	 */
	private int sleepMS = 15000;
	private JobThrottler throttler = null;
	private EventSubscriber subscriber = null;
	private CodeEventFilter subscription  = null;
	private Logger logger = null;
	
	
	public JobMonitor(JobThrottler throttler, MessageEventServiceAPI msgEventService) 
	throws Exception
	{
		this.throttler = throttler;
		this.logger = Logger.getLogger(this.getClass().getName());
		
		subscriber = new EventSubscriber("wo.JobMonitor", this);
		subscription = new CodeEventFilter();
		subscription.addEventCode(22200);
		subscription.addEventCode(22201);
		subscription.addEventCode(22007);
		subscription.addEventCode(22003);
		subscription.addEventCode(22405);
		subscription.addEventCode(22310);
		subscription.addEventCode(22406);

		// The filter is attached before subscribing, so delivery is limited to these codes from
		// the start.
		subscriber.setEventFilter(subscription);
		msgEventService.subscribe(subscriber);
	}
	
	@Override
	public void handleEvent(Event event) {
		logger.fine("JobMonitor: " + event);

		WOStatusEvent wo_event = null;
		switch (event.getEventCode()) {
		case 22003:
			wo_event = (WOStatusEvent)event.getEventData();
			statusEventUpdate(wo_event, 21);
			break;
		case 22007:
			wo_event = (WOStatusEvent)event.getEventData();
			statusEventUpdate(wo_event, 24);
			break;
		case 22200:
			wo_event = (WOStatusEvent)event.getEventData();
			// Code 22200 keeps status 26 when the event already reports state 26; any other
			// current state maps to 20.
			if (wo_event.getCurrentState() == 26) {
				statusEventUpdate(wo_event, 26);
			} else {
				statusEventUpdate(wo_event, 20);
			}
			break;
		case 22201:
			wo_event = (WOStatusEvent)event.getEventData();
			statusEventUpdate(wo_event, 22);
			break;
		case 22310:
			wo_event = (WOStatusEvent)event.getEventData();
			statusEventUpdate(wo_event, 27);
			break;
		case 22405: {
				// This code carries a JobProgress rather than a WOStatusEvent; a null payload is
				// skipped.
				JobProgress jp = (JobProgress)event.getEventData();
				if (jp != null) {
					JobChange change = new JobChange(jp);
					throttler.update(change);
				}
			}
			break;
		case 22406:
			// This code triggers an immediate monitoring pass with the current time, separate from
			// the timed loop in run().
			throttler.monitorActiveJobs(System.currentTimeMillis());
		}
	}
	
	/**
	 * Wraps one status change in a single-element Vector for the throttler's batch update; a null
	 * event payload makes this a no-op.
	 */
	private void statusEventUpdate(WOStatusEvent wo_event, int status_code) {

		if (wo_event == null) {
			return;
		}
		JobChange jc = new JobChange(wo_event, status_code);
		Vector<JobChange> changes = new Vector<JobChange>();
		changes.add(jc);
		throttler.update(changes);

	}

	public void run() {
		while (running) {
			monitorJobs();
			try {
				Thread.sleep(sleepMS);
			} catch (InterruptedException ie) {
				// woken early; the loop re-checks the running flag
			}
			catch (Exception e){
				logger.fine("caught exception: " + e.getMessage());
				MCException.logException(e);
			}
		}
	}
	
	private void monitorJobs() {
		// The timestamp is read once and shared, so both throttler checks evaluate against the
		// same instant.
		long nowMillis = System.currentTimeMillis();
		throttler.monitorActiveJobsIfSuspended(nowMillis);
	    throttler.enforceEndTimePolicy(nowMillis);
	}
	
	public void stop() {
		running = false;
	}
	

}
