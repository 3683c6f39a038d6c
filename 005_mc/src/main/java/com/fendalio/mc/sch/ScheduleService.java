/*
 * Keeps the schedule store and turns schedules that have come due into published events. init
 * saves each default schedule whose ID is absent from the database and only then takes the
 * ScheduleStore singleton. start adds a daemon timer that publishes, once a minute and only while
 * the group scheduler is enabled, whatever the store generates for that instant; stop cancels the
 * timer and saves everything. Since store is set in init and timer in start, the calls must run
 * init, start, stop in that order. Queries filter the store's descriptors by domain, and add and
 * update first refuse a fully qualified name another schedule holds.
 */
package com.fendalio.mc.sch;

import com.fendalio.asn.NetworkException;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.constants.ScheduleTypesEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.message.MessageEventServiceAPI;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Keeps the schedules (ScheduleStore) and, once a minute, publishes a scheduled event (22300)
 * through the message event service for each schedule that has come due.
 */
public class ScheduleService extends Service implements ScheduleServiceAPI, ScheduleStoreConstants {

    /** Schedules every system needs: ID, name and recurrence. */
    private static final Object[][] DEFAULTS = {
        { defaultSCHEDULEID, defaultScheduleName, ScheduleRecurrenceEnum.DAILY },
        { defaultReplSCHEDULEID, defaultReplScheduleName, ScheduleRecurrenceEnum.DAILY },
        { defaultDailySCHEDULEID, defaultDailyScheduleName, ScheduleRecurrenceEnum.DAILY },
        { defaultWEEKSCHEDULEID, defaultWeekScheduleName, ScheduleRecurrenceEnum.WEEKLY },
        { defaultMONTHSCHEDULEID, defaultMonthScheduleName, ScheduleRecurrenceEnum.MONTHLY } };

    /**
     * Null until init runs; every query, every update and the timer tick go through it.
     */
    private ScheduleStore store;
    /**
     * The gate each timer tick checks; enableGroupScheduler flips it and groupSchedulerStatus
     * hands out a clone of it.
     */
    private final SchedulerControl groupScheduler = new SchedulerControl("Group Scheduler");
    private boolean hcSchedulerDisabled = false;
    /**
     * Starts as defaultSCHEDULEID; setDefaultScheduleID replaces it and resetDefaultScheduleID
     * puts that starting value back.
     */
    private String defaultScheduleID = defaultSCHEDULEID;
    /**
     * Created by start and cancelled by stop, so stop needs start to have run first.
     */
    private Timer timer;

    public ScheduleService() throws ServiceException {
        super("ScheduleService");
    }

    /**
     * Looked up in the service container on each call rather than held, so it follows the instance
     * the container has at that moment; it carries the scheduler resumed and suspended events.
     */
    public static EventServiceAPI getEvService() throws ServiceException {
        return (EventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
    }

    /**
     * The message event service, which receives the schedule events, both the timer's and those
     * fired by publishScheduledEvent.
     */
    private static MessageEventServiceAPI getMsgEvService() throws ServiceException {
        return (MessageEventServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.message.MessageEventService");
    }

    /**
     * Only the loaded map's keys are used. Each default whose ID is absent is built from its
     * DEFAULTS row and saved, while a stored default keeps its stored name and recurrence.
     */
    public void init() throws NetworkException {
        super.init();
        // A new database holds no schedules; the default ones are written before the store loads.
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        Map<String, Schedule> m = new HashMap<String, Schedule>();
        datatap.loadSchedules(m);
        for (Object[] d : DEFAULTS) {
            if (!m.containsKey(d[0])) {
                ScheduleDescriptor sd = new ScheduleDescriptor((String) d[0], (String) d[1]);
                // The recurrence goes on the descriptor before the Schedule is built from it, so
                // the saved schedule carries it.
                sd.recurrenceRange = (ScheduleRecurrenceEnum) d[2];
                datatap.saveSchedule(new Schedule((String) d[0], sd));
            }
        }
        store = ScheduleStore.getInstance();
    }

    public void start() throws NetworkException {
        super.start();
        // A daemon timer, so this thread alone cannot keep the JVM running.
        timer = new Timer("ScheduleService", true);
        // The first tick runs one MILLI_MINUTE after start, and each later one follows the
        // previous by that delay; while the gate is off, ticks pass without publishing anything.
        timer.schedule(new TimerTask() {
            public void run() {
                if (groupScheduler.enabled()) {
                    publishDue(System.currentTimeMillis());
                }
            }
        }, MILLI_MINUTE, MILLI_MINUTE);
    }

    public void stop() throws NetworkException {
        // Stops new ticks before the final save; a tick that is already running is left to finish.
        timer.cancel();
        store.saveAll();
        super.stop();
    }

    /**
     * Writes all schedules as stop does, but leaves the timer running.
     */
    public void flushCache() {
        store.saveAll();
    }

    /**
     * The instant is handed to the store, which picks the schedules due at it. Any exception, from
     * the service lookup or from a single publish, is logged and ends this tick, so the rest of
     * that batch is not published on it.
     */
    private void publishDue(long now) {
        try {
            MessageEventServiceAPI msg = getMsgEvService();
            for (Event ev : store.generateScheduleEvents(now)) {
                msg.publish(ev);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void setDefaultScheduleID(String schedID) {
        defaultScheduleID = schedID;
    }

    public void resetDefaultScheduleID() {
        defaultScheduleID = defaultSCHEDULEID;
    }

    public Vector<ScheduleDescriptor> getScheduleList() {
        return store.getScheduleDescriptors();
    }

    /**
     * Exact domain match only, with both sides put through normalizeDomain so they compare in one
     * form; schedules in subdomains are left out, unlike in getScheduleListInclusive.
     */
    public Vector<ScheduleDescriptor> getScheduleList(String domain) {
        Vector<ScheduleDescriptor> v = new Vector<ScheduleDescriptor>();
        String d = PolicyIdentifier.normalizeDomain(domain);
        for (ScheduleDescriptor sd : store.getScheduleDescriptors()) {
            if (d.equals(PolicyIdentifier.normalizeDomain(sd.getDomain()))) {
                v.add(sd);
            }
        }
        return v;
    }

    /**
     * The names from the same exact-domain list, in the same order.
     */
    public Vector<String> getScheduleNameList(String domain) {
        Vector<String> v = new Vector<String>();
        for (ScheduleDescriptor sd : getScheduleList(domain)) {
            v.add(sd.getName());
        }
        return v;
    }

    public Vector<ScheduleDescriptor> getReplicatedScheduleDescriptors(String schedNameTemplate) {
        return store.getReplicatedScheduleDescriptors(schedNameTemplate);
    }

    /** The schedules of the domain and of every domain below it. */
    public Vector<ScheduleDescriptor> getScheduleListInclusive(String domain) {
        Vector<ScheduleDescriptor> v = new Vector<ScheduleDescriptor>();
        for (ScheduleDescriptor sd : store.getScheduleDescriptors()) {
            if (AppUtils.memberOfDomain(domain, sd.getDomain())) {
                v.add(sd);
            }
        }
        return v;
    }

    public SortedSet<String> getScheduleNameSortedSet() {
        return store.getScheduleNameSortedSet();
    }

    /**
     * The name check runs first, so a refused update never reaches the store.
     */
    public ScheduleDescriptor update(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws EventServiceException {
        refuseTakenName(schedDesc, userName);
        return store.update(schedDesc, userName);
    }

    /**
     * Same order as update. A descriptor from duplicate has a null ID, so it is refused whenever
     * any schedule already holds its name.
     */
    public ScheduleDescriptor add(ScheduleDescriptor schedDesc, LoginPrincipal userName) throws EventServiceException {
        refuseTakenName(schedDesc, userName);
        return store.add(schedDesc, userName);
    }

    /** The store drops a name another schedule has; the console shows the refusal's event (22248). */
    private void refuseTakenName(ScheduleDescriptor sd, LoginPrincipal userName) throws EventServiceException {
        // A null ID means the name is free, and an ID equal to the descriptor's own means an
        // update that keeps its name. Example: a descriptor with ID "A" named "/d/nightly" throws
        // when that name maps to "B", and passes when it maps to "A".
        String id = store.nameToId(sd.getFullyQualifiedName());
        if (null != id && !id.equals(sd.ID())) {
            XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
            data.setAttribute("schedule", sd.getFullyQualifiedName());
            // The exception carries an event with the name as its schedule attribute, the
            // schedule's domain and the calling user, so the caller can show why it was refused.
            throw new EventServiceException("Schedule " + sd.getFullyQualifiedName() + " exists", new Event(this,
                    EventCodeConstants.CR_SCHEDULE_EXISTS, new EventSource(DPNUtils.getRealMCSName(), getClass().getName()),
                    data, sd.getDomain(), userName));
        }
    }

    /**
     * An unknown name gives an unsuccessful status with no event. Otherwise the stored descriptor
     * is removed, not a copy from the caller.
     */
    public AppStatus removeByName(String fqn, LoginPrincipal userName) {
        String id = store.nameToId(fqn);
        if (null == id) {
            AppStatus status = new AppStatus();
            status.setSuccessful(false);
            return status;
        }
        return remove(store.getDescriptor(id), userName);
    }

    /** Fails while another schedule links to this one, or when the stored row cannot be removed. */
    public AppStatus remove(ScheduleDescriptor schedDesc, LoginPrincipal userName) {
        AppStatus status = new AppStatus();
        // Success needs both a zero result from the store and no schedule left under the ID
        // afterwards.
        status.setSuccessful(0 == store.remove(schedDesc, userName) && null == store.get(schedDesc.ID()));
        return status;
    }

    /** @return a copy of the schedule's descriptor, or null for an unknown ID */
    public ScheduleDescriptor getDescriptor(String schedID) {
        Schedule s = store.get(schedID);
        return null == s ? null : s.descriptor();
    }

    public Schedule getSchedule(String sched_id) {
        return store.get(sched_id);
    }

    /** A copy to be named and added by the caller: it has no ID and is not read-only. */
    public ScheduleDescriptor duplicate(ScheduleDescriptor schedDesc, LoginPrincipal userName) {
        // The Schedule built here is never stored; it only turns the given descriptor into a fresh
        // one.
        ScheduleDescriptor sd = new Schedule(null, schedDesc).descriptor();
        sd.readOnly = false;
        return sd;
    }

    public AppStatus enableGroupScheduler(boolean flag, LoginPrincipal userName) {
        // The gate changes before the event is built, so it holds even if publishing fails, and
        // the status is successful in every case.
        groupScheduler.enabled(flag);
        AppStatus status = new AppStatus();
        status.setSuccessful(true);
        try {
            EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
            // The event is raised on the root domain "/".
            Event ev = new Event(this, flag ? EventCodeConstants.SCHEDULER_RESUMED : EventCodeConstants.SCHEDULER_SUSPENDED,
                    evSrc, null, "/", userName);
            // Set on the status before publishing, so the caller gets the event even when publish
            // throws and the exception is only logged.
            status.setEvent(ev);
            getEvService().publish(ev);
        } catch (Exception e) {
            MCException.logException(e);
        }
        return status;
    }

    public SchedulerControl groupSchedulerStatus() throws ServiceException {
        try {
            // The clone comes from SchedulerControl.clone; a CloneNotSupportedException is
            // rethrown as a ServiceException with its message.
            return (SchedulerControl) groupScheduler.clone();
        } catch (CloneNotSupportedException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    /** The descriptor with its next run time worked out as of now. */
    public ScheduleDescriptor reCalcSchedule(ScheduleDescriptor sd) {
        // The given descriptor is wrapped in a Schedule under its own ID and read back as of the
        // current time; the store is not touched.
        return new Schedule(sd.ID(), sd).descriptor(System.currentTimeMillis());
    }

    /** Fires the schedule now, as if it had come due. */
    public void publishScheduledEvent(ScheduleDescriptor sd, LoginPrincipal userName) throws ServiceException, RemoteException {
        // Only the argument's ID is used and the rest comes from the stored descriptor; an unknown
        // ID throws.
        ScheduleDescriptor d = getDescriptor(sd.ID());
        if (null == d) {
            throw new ServiceException("Unknown schedule " + sd.ID());
        }
        long now = System.currentTimeMillis();
        // OVERRIDE schedules fire the client backup code and every other type fires the group
        // backup code. The times are offsets from now, so a start duration of one hour puts the
        // second time one hour after the first.
        ScheduleEvent se = new ScheduleEvent(ScheduleTypesEnum.OVERRIDE == d.getType() ? EventCodeConstants.SCHEDULED_CLIENT_BACKUP
                : EventCodeConstants.SCHEDULED_GROUP_BACKUP, d.ID(), now,
                now + d.getStartDuration(), now + d.getTotalDuration(), d.getRecurrenceRange());
        EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
        // Published with the same code 22300 as the timer's events, under the schedule's domain;
        // the group scheduler gate is not consulted here.
        getMsgEvService().publish(new Event(this, 22300, evSrc, se, d.getDomain(), userName));
    }

    public void deleteReplicationTree(String sDeleteMe) {
        store.pruneScheduleTree(sDeleteMe);
    }

    /**
     * @return two lists: the schedules that start in a blackout window (none, as the windows hold
     *         only backup and maintenance time), and the group schedules that start in the
     *         maintenance window
     */
    public ArrayList<ArrayList<ScheduleDescriptor>> checkMaintenanceScheduleForConflicts(MaintenanceWindowsInfo maintWindows) {
        // Only GROUP schedules are checked, and one goes in this list when
        // checkGroupScheduleForConflicts returns 2.
        ArrayList<ScheduleDescriptor> mw = new ArrayList<ScheduleDescriptor>();
        for (ScheduleDescriptor sd : store.getScheduleDescriptors()) {
            if (ScheduleTypesEnum.GROUP == sd.getType() && 2 == checkGroupScheduleForConflicts(sd, maintWindows)) {
                mw.add(sd);
            }
        }
        ArrayList<ArrayList<ScheduleDescriptor>> l = new ArrayList<ArrayList<ScheduleDescriptor>>();
        // The first list is always empty.
        l.add(new ArrayList<ScheduleDescriptor>());
        l.add(mw);
        return l;
    }

    /** @return 2 when the schedule's start falls outside the backup window, else 0 */
    public int checkGroupScheduleForConflicts(ScheduleDescriptor sdGroup, MaintenanceWindowsInfo dpnMaintWindows) {
        int start = dpnMaintWindows.getBackupStart();
        int length = dpnMaintWindows.getBackupDuration();
        // Window times are HHMM in the window's zone; startTime is millis from UTC midnight.
        long bwStart = (start / 100) * MILLI_HOUR + (start % 100) * MILLI_MINUTE
            - dpnMaintWindows.getTimeZone().getRawOffset();
        long bwLength = (length / 100) * MILLI_HOUR + (length % 100) * MILLI_MINUTE;
        // Java's % keeps the sign of the dividend, so adding days makes the offset non-negative.
        // Example in hours: a window start of 2000 in a zone five hours behind UTC gives bwStart
        // 20 + 5 = 25; a startTime of 1 gives (1 - 25) mod 24 = 0, then (0 + 48) mod 24 = 0, which
        // is inside a 1000 (ten hour) window, so the result is 0.
        long offset = ((sdGroup.startTime - bwStart) % MILLI_DAY + 2 * MILLI_DAY) % MILLI_DAY;
        // The window's end is exclusive: an offset equal to bwLength already counts as outside.
        return offset < bwLength ? 0 : 2;
    }

    public void setHcSchedulerDisabled(boolean b) {
        hcSchedulerDisabled = b;
    }

    public boolean getHcSchedulerDisabled() {
        return hcSchedulerDisabled;
    }
}
