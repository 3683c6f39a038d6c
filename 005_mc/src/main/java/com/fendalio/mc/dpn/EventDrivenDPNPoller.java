/*
 * Refreshes a DOM cache on its own thread only when notified: the constructor starts a
 * PollerThread, and run waits for update, then checks in with the poller manager, calls refresh
 * and waits again. Flag changes, waiting and refresh all happen under this object's monitor.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;

public class EventDrivenDPNPoller extends PollerBase implements Runnable, Observer 
{
	/**
	 * Set by update and cleared just before each refresh; checking it before waiting keeps an
	 * update that arrives before the thread reaches wait from being lost.
	 */
	private volatile boolean forceUpdate = false;

	public EventDrivenDPNPoller(MessageEventServiceAPI msgEventSvc, EventServiceAPI eventSvc, DPNProxyServiceAPI dpnSvc, 
			DOMCache cache, PollerManager pollerManager)
	{
		super(msgEventSvc, eventSvc, dpnSvc, cache, pollerManager);
		thread = new PollerThread(this);
		thread.setName(cache.getName() + "_thread");
		thread.start();
	}

	public void run()
	{
		synchronized(runningMutex) {
			running = true;
		}

		synchronized (this) {
			if (!forceUpdate) {
				waitForUpdate();
			}
		}
		// running is only re-checked after a wait returns, so the loop ends only once a notify or
		// an interrupt wakes the thread.
		while (running) {
			if (pollerManager != null) {
				pollerManager.checkIn(this);
			}
			synchronized (this) {
				forceUpdate = false;
				refresh();
				if (!forceUpdate) {
					waitForUpdate();
				}
			}
		}

		logger.fine("EventDrivenDPNPoller Thread - " + Thread.currentThread().getName() + " stopped.");
	}

	public synchronized void update()
	{
		logger.finer("EventDrivenDPNPoller Thread - " + Thread.currentThread().getName() + " notifying.");
		forceUpdate = true;
		notify();
		if (pollerManager != null) {
			pollerManager.update(this);
		}
	}

	private synchronized void waitForUpdate()
	{
		try {
			logger.finer("EventDrivenDPNPoller Thread - " + Thread.currentThread().getName() + " waiting...");
			wait();
			logger.finer("EventDrivenDPNPoller Thread - " + Thread.currentThread().getName() + " notified.");
		}
		catch (InterruptedException ex) {
			logger.fine("EventDrivenDPNPoller Thread - " + Thread.currentThread().getName() + " interrupted.");
		}
	}
}
