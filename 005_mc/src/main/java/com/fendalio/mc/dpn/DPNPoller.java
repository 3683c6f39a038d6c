package com.fendalio.mc.dpn;

import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.message.MessageEventServiceAPI;

/**
 * Refreshes its cache every interval on a thread of its own, checking in with the PollerManager
 * each time. A cache that has more to read calls moreToDo(true) to have the next poll run at once.
 */
public class DPNPoller extends PollerBase implements Runnable
{
	private long interval;
	/**
	 * Volatile because moreToDo(...) may be called from any thread while the poller thread reads
	 * the flag.
	 */
	private volatile boolean moreToDo = false;

	public DPNPoller(MessageEventServiceAPI msgEventSvc, EventServiceAPI eventSvc, DPNProxyServiceAPI dpnSvc,
			long intervalMS, DOMCache cache, PollerManager pollerManager)
	{
		super(msgEventSvc, eventSvc, dpnSvc, cache, pollerManager);
		// interval is set before the thread starts, so run never sees it unset.
		this.interval = intervalMS;
		// The thread starts inside the constructor, so the first poll can run before the caller
		// has registered this poller.
		thread = new PollerThread(this);
		thread.setName(cache.getName() + "_thread");
		thread.start();
	}

	public long getInterval()
	{
		return interval;
	}

	public void moreToDo(boolean more)
	{
		moreToDo = more;
	}

	public void run()
	{
		synchronized(runningMutex) {
			running = true;
		}

		while (running) {
			if (pollerManager != null) {
				pollerManager.checkIn(this);
			}
			refresh();
			// A cache with more to read gets the next poll at once, skipping the sleep. Clearing
			// the flag first means one request yields one extra poll.
			if (moreToDo) {
				moreToDo = false;
				continue;
			}
			try {
				Thread.sleep(interval);
			}
			catch (InterruptedException ex) {
				logger.fine("DPNPoller Thread - " + Thread.currentThread().getName() + " interrupted.");
			}
		}

		logger.fine("DPNPoller Thread - " + Thread.currentThread().getName() + " stopped.");
	}
}
