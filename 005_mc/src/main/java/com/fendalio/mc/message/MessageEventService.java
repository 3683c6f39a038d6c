package com.fendalio.mc.message;

import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.util.MCThreadPool;
import com.fendalio.mc.util.MCThreadPoolRunnable;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivers messages (events that are not logged) to their subscribers on one pool thread, in the
 * order they come (a client's start and wrap-up reports among them), and
 * keeps the alerts the console polls.
 */
public class MessageEventService extends Service implements MessageEventServiceAPI
{
	/**
	 * Copy-on-write lets doRun and unsubscribe iterate while the list changes, without
	 * ConcurrentModificationException.
	 */
	private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<EventSubscriber>();

	private final MCThreadPool pool = new MCThreadPool("MessageEventService", 1, 1000, Thread.NORM_PRIORITY, 1, 100, 0);

	private final TreeMap<Integer, MessageAlert> alerts = new TreeMap<Integer, MessageAlert>();

	/**
	 * Alert ids start at 1, so getAlerts(0) returns every alert.
	 */
	private final AtomicInteger lastAlertId = new AtomicInteger();

	public MessageEventService() throws ServiceException
	{
		super(MessageEventServiceContext.SERVICE_NAME);
	}

	public void subscribe(EventSubscriber s) throws ServiceException
	{
		subscribers.add(s);
	}

	public void unsubscribe(EventSubscriber s) throws ServiceException
	{
		// Removes every entry equal to s, not just the first.
		for (EventSubscriber es : subscribers)
			if (es.equals(s))
				subscribers.remove(es);
	}

	/**
	 * Hands the message to every subscriber whose filter passes it, on a pool thread.
	 */
	public void publish(final Event ev) throws ServiceException
	{
		// Stamped before queuing, so the time records when the event was published, not when it
		// was delivered.
		ev.setPublishTime(System.currentTimeMillis());
		pool.enqueueWork(new MCThreadPoolRunnable(ev) {
			public void validateRunnableArg() {
			}

			public void doRun() {
				for (EventSubscriber s : subscribers)
					if (s.subscribed(ev))
						s.handleEvent(ev);
			}
		}, false);
	}

	/**
	 * Keeps the message as an alert for the console, under the next alert id.
	 */
	public void alert(Event ev) throws ServiceException
	{
		// Overwrites any id the event already had with the alert sequence number.
		ev.setEventID(lastAlertId.incrementAndGet());
		if (ev.getPublishTime() == 0)
			ev.setPublishTime(System.currentTimeMillis());
		synchronized (alerts) {
			alerts.put(ev.getEventID(), new MessageAlert(ev));
		}
	}

	public String getQueueStatus() throws ServiceException
	{
		return pool.getQueueStatus();
	}

	/**
	 * The alerts after the given id.
	 */
	public SortedMap<Integer, MessageAlert> getAlerts(int id) throws ServiceException
	{
		synchronized (alerts) {
			// Copied under the lock so callers can iterate without holding it. The tail excludes
			// id itself.
			return new TreeMap<Integer, MessageAlert>(alerts.tailMap(id, false));
		}
	}
}
