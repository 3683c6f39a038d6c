package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MessageEventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.sch.ScheduleEvent;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.StringUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/*Description:
 *		This gets a Message or an Event from EventService or MessageEventServiceAPI.
 *		If that event occurs during an emailNow period, it is handled accordingly.
 *
 *		handleEvent() receives an event. If it is a scheduled email (MCDueScheduleThread is a message),
 *		then an EmailDatabase Thread is initiated. If that event is a regular event (EventService), 
 *		then a normal EmailThread is initiated.
 **/
public class EventProfileHandler extends EventHandlerBase implements EventHandler, MessageEventCodeConstants {

	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Processes the subscription of EventService and MessageEventServiceAPI
	 * 
	 * @param name 				- name of the subscriber
	 * @param eventService		- the EventServiceAPI being subscribed to
	 */	
	public void init(String name, EventServiceAPI eventService) {

		this.eventService = eventService;

		try {
			// Subscribe to all regular events from event service
			EventSubscriber s = new EventSubscriber(name, (EventHandler)this);
			s.setEventFilter(new RangeEventFilter(0,99999));
			eventService.subscribe(s);

			// Subscribe to MCDueScheduledThread (message - scheduled to occur at a certain time) 
			// going off from message service
			EventSubscriber subscriber = new EventSubscriber(name, (EventHandler)this);
			CodeEventFilter subscription = new CodeEventFilter();
			// Code 22300 is the scheduled-email message from the message service; handleEvent
			// routes it to handleMessage.
			subscription.addEventCode(22300);
			subscriber.setEventFilter(subscription);
			MessageEventServiceAPI msgService = (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService ("com.fendalio.mc.message.MessageEventService");
			msgService.subscribe(subscriber);

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Handles the event depending if it is an EventService event or MessageEvntService message
	 * 
	 * @param ev	- the event object
	 */	
	public void handleEvent(Event ev) {
		try {
			int evCode = ev.getEventCode();
			if (evCode != 22300) {
				// I am a real event
				handleARealEvent(ev);
			}
			else {
				// I am a message to do my "emailNow" function - so I have to get email content, etc to send
				handleMessage(ev);
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	private void handleARealEvent(Event ev) {

		try {
			int evCode = ev.getEventCode();
			EventDescriptor ed = null;

			try {
				ed = eventService.getEventDescriptor(evCode);
			} catch (Exception e) {
				MCException.logException(e);
			}

			// publish event to alert profile
			SystemEventProfile sysProf = eventService.getSysProf();
			if (sysProf.isActive()) {
				SystemEventHandlingPreference sysEvPref = (SystemEventHandlingPreference) sysProf.get(evCode);

				// ed is null if the descriptor lookup failed, and then this throws; the outer
				// catch logs it and the email profiles are skipped.
				if (ed.getAlertPreference()) {
					// Alert needed- however, there are two types (module type or general type)
					if (sysEvPref.alertCurrent()) {
						eventService.addAlert(ev);
					}
				} else if(ed.getAlert()){
					eventService.addAlert(ev); 
				}
			}

			// publish event to email profiles
			Set<String> keys = eventService.getCustProfs().keySet();
			for(String key: keys) {
				CustomEventProfile ep = eventService.getCustProfs().get(key);
				if(ep.isActive() && ep.getEmailEnabled()){
					// The cast assumes every event carrying data here is an XMLEventData; other
					// payloads throw ClassCastException and the outer catch ends processing for
					// all profiles.
					XMLEventData eventData = (XMLEventData) ev.getEventData();
					String targetCid = eventData.getAttribute("targetCid");
					// Unscheduled profiles email at once when they hold a pref for the code and
					// the event's domain or target client is a member of the profile's domain.
					// Otherwise the descriptor's emailNow flag decides, with the same domain check.
					if(null == ep.getScheduleID() && ep.prefExists(evCode) && eventService.checkMemberForDomain(ep.getDomain(), ev.getDomain(), targetCid)){
						emailImmediately(ep, ev);
					}
					else {
						if(ed.getEmailNow() && eventService.checkMemberForDomain(ep.getDomain(), ev.getDomain(), targetCid)){
							emailImmediately(ep, ev);
						}
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	protected void handleMessage(Event ev) {

		try {
			int code = ev.getEventCode();
			switch (code) {
			case 22300:
				// I am a message to do my "emailNow" function - so I have to get email content, etc to send
				Set<String> keys = eventService.getCustProfs().keySet();
				for(String key: keys) {
					CustomEventProfile ep = eventService.getCustProfs().get(key);
					if(ep.isActive() && ep.getEmailEnabled()){
						ScheduleEvent se = (ScheduleEvent) ev.getEventData();
						final String SCHEDULEID = se.getID();
						// is this the schedule ID for this Custom Profile?
						String schedID = ep.getScheduleID();
						if (null != schedID) {
							if (schedID.equals(SCHEDULEID)) {
								// if schedule ids match, then email content from the past to this admin	
								boolean setLastEmailCheckDate = true;
								// Waits one second so the attachment timestamp from
								// getEmailAttachmentDate differs from that of an earlier run.
								try {
									// to prevent email program from colliding (time-stamp of the content/files)
									Thread.sleep(1000);	
								}
								catch (InterruptedException e) {
									MCException.logException(e);
								}
								// Each matching profile gets its own thread, which advances its
								// last email check date after sending.
								String strDate = MCDateFormats.getEmailAttachmentDate();
								EmailDatabaseThread et = new EmailDatabaseThread(ep, setLastEmailCheckDate, strDate);
								Thread t = new Thread(et);
								t.setName(et.getClass().getName());
								t.start();
							}
						}
					}
				}
				break;
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	public void sendEmailNow(CustomEventProfile cep) {
		try {
			// A manual send does not move the last email check date, so the next scheduled email
			// covers the same period again.
			boolean setLastEmailCheckDate = false;
			try {
				// to prevent email program from colliding (time-stamp of the content/files)
				Thread.sleep(1000);	
			}
			catch (InterruptedException e) {
				MCException.logException(e);
			}
			String strDate = MCDateFormats.getEmailAttachmentDate();
			EmailDatabaseThread et = new EmailDatabaseThread(cep, setLastEmailCheckDate, strDate);
			Thread t = new Thread(et);
			t.setName(et.getClass().getName());
			t.start();
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	protected void emailImmediately(CustomEventProfile ep, Event ev) {
		CustomEventHandlingPreference pref= (CustomEventHandlingPreference) ep.get(ev.getEventCode());

		// If the "send immediately" pref is set, send email now
		if ((pref != null) && (pref.emailPref())) {
			// we do not notify of email failure that should not be sent
			if (ev.getEventCode() == EventCodeConstants.EVENT_EMAIL_FAILED) {
				logger.fine("Not sending event notification email for EVENT_EMAIL_FAILED event.");
				return;
			}

			EmailThread et = new EmailThread(ep, ev);
			Thread t = new Thread(et);
			t.setName(et.getClass().getName());
			t.start();
		}
	}

	/**
	 * Class to handle exception message for both kinds of email threads
	 */
	protected class EmailThreadBase {

		/** 
		 * For general failure, like an exception occurred in the thread execution,
		 * or an admin account doesn't have valid email.
		 */
		protected void handleException(Exception e, Vector<String> toList,
				Vector<String> ccList) {

			handleException(e, null, toList, ccList);
		}

		/** 
		 * For failure occurring in processing event notification.
		 */
		protected void handleException(Exception e, Event ev, Vector<String> toList,
				Vector<String> ccList) {

			MCException.logException(e);

			// create EVENT_EMAIL_FAILED event if email processing fails
			XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
			eventData.setAttribute("error_message", e.getMessage());

			// log recipient list
			if (toList != null && toList.size() > 0){
				eventData.setAttribute("toList", StringUtil.join(toList, ","));
			}
			if (ccList != null && ccList.size() > 0){
				eventData.setAttribute("ccList", StringUtil.join(ccList, ","));
			}

			// additional event info
			if (ev != null) {
				eventData.setAttribute("event_id", String.valueOf(ev.getEventID()));
				eventData.setAttribute("event_code", String.valueOf(ev.getEventCode()));
			}

			try {
				// we need to register EVENT_EMAIL_FAILED if there is a problem
				// with one of the email profiles, or if the messaging infrastructure fails
				EventSource evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
				// Publishes event 22905 to report the failure; emailImmediately refuses to email
				// this code, which prevents a loop.
				Event event = new Event(this, EventCodeConstants.EVENT_EMAIL_FAILED, evtSrc, eventData);
				eventService.publish(event);
			}
			catch (Exception eee) {
				// Log the error
				MCException.logException(eee);
			}
		}
	}

	/**
	 * Thread class to handle email for regular events
	 */
	private class EmailThread extends EmailThreadBase implements Runnable {

		private CustomEventProfile ep;
		private Event ev;

		public EmailThread(CustomEventProfile ep, Event ev){
			this.ep = ep;
			this.ev = ev;
		}

		public void run() {
			log.finest("Sending email.");

			try {
				int code = ev.getEventCode();

				// for these events, notify only if the event names this profile
				if(code == EventCodeConstants.DPN_REACHING_CAPACITY || code== EventCodeConstants.DPN_CAPACITY_REACHED) {
					final XMLEventData data = (XMLEventData) ev.getEventData();
					final String attr = data.getAttribute("eventProfile");
					if (null == attr) {
						return;
					}

					if (!attr.equals(ep.getFullyQualifiedName())) {
						return;
					}
				}
				ep.getEmailHandler().fire(eventService, ev, ep);
			}
			catch (Exception e) {
				// If getEmailHandler() itself throws here, the exception escapes run() uncaught.
				handleException(e, ev, ep.getEmailHandler().getEmailList(), ep.getEmailHandler().getCCList());
			}
		}
	}

	/**
	 * Thread class to handle email for scheduled events. It asks the data tap 
	 * for the events of the profile's event codes with an entry date (and time) 
	 * in between ep.lastEmailCheckDate and 'now'.
	 * Note: the system preference "emailhome_query_limit" (default 1000) limits
	 * how many events and stats are retrieved.
	 * <p>
	 * The count, stats, events and counts by date are passed to the profile's
	 * email handler, which sends the email (using strDate to identify the file 
	 * attachment). If requested, the profile's last email check date is then
	 * set to 'now' and stored through the data tap.
	 */
	private class EmailDatabaseThread extends EmailThreadBase implements Runnable {

		private CustomEventProfile ep;
		private boolean setLastEmailCheckDate;
		private String strDate;

		public EmailDatabaseThread(CustomEventProfile ep, boolean setLastEmailCheckDate, String strDate){
			this.ep = ep;
			this.setLastEmailCheckDate = setLastEmailCheckDate;
			this.strDate = strDate;
		}

		public void run() {

			Vector<Integer> codes = new Vector<Integer>();
			try {
				Iterator it = ep.prefsKeySet();
				while (it.hasNext()) {
					int code = ((Integer)(it.next())).intValue();
					// check to make sure we don't get some null entries
					if (null != ep.get(code)) {
						codes.add(new Integer(code));
					}
				}

				// One timestamp is used for every query and for the new check date, so the next
				// period starts exactly where this one ended.
				Date now = new Date();

				//
				// create email content
				//
				Vector<EventCodeStat> stats = new Vector<EventCodeStat>();
				Vector<Event> v = new Vector<Event>();
				Vector<EventCodeStat> cntByDate = new Vector<EventCodeStat>();
				int cnt = 0;
				Preferences prefs = Preferences.systemRoot().node ("com/fendalio/mc/event");
				final int limit = prefs.getInt("emailhome_query_limit", 1000);

				final String profileName = ep.getFullyQualifiedName();
				// With no codes, the data tap is not queried and the handler is still fired with a
				// count of zero and empty vectors.
				if(codes.size()>0){
					cnt = dataTap.getEventsInRangeCount(ep.getLastEmailCheckDate(), now, codes,ep.getDomain(),profileName);
					stats = dataTap.getEventsInRangeStats(ep.getLastEmailCheckDate(), now, codes, limit,ep.getDomain(),profileName);
					v = dataTap.getEventsInRange(ep.getLastEmailCheckDate(), now, codes, limit,ep.getDomain(),profileName);
					cntByDate = dataTap.getEventsInRangeByDate(ep.getLastEmailCheckDate(), now, codes,ep.getDomain(),profileName);
				}
				ep.getEmailHandler().fire(eventService, ep, cnt, stats, v, cntByDate, limit, strDate);

				//
				// set last email date, if necessary
				//
				if (setLastEmailCheckDate) {
					ep.setLastEmailCheckDate(now);
					dataTap.updateLastEmailCheckDate(ep);
				}
			}
			catch (Exception e) {
				handleException(e, ep.getEmailHandler().getEmailList(), ep.getEmailHandler().getCCList());
			}
		}
	}
}
