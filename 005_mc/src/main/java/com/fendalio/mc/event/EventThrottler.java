/*
 * Decides per event code whether a published event should be suppressed. Once more than a repeat
 * count of persisted events with one code arrive within a trigger window, later events with that
 * code are counted instead of passed on for a throttle duration. checkThrottle keeps a
 * ThrottleInfo record per code in a map, guarded by the object lock. Starting a throttle spawns
 * one thread that publishes a start notice and another that sleeps for the duration, then
 * publishes an end notice with the suppressed count and clears the state. Limits come from system
 * preferences and can be overridden per code by the event descriptor, with a separate key set used
 * when connectEMC is true.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class EventThrottler {
    /**
     * Fallbacks used when a preference key is absent; these durations are in seconds and are
     * converted to milliseconds in the constructor.
     */
    public static final int DEFAULT_REPEAT_COUNT = 10;
    public static final int DEFAULT_TRIGGER_DURATION = 10;
    public static final int DEFAULT_THROTTLE_DURATION = 600;
    
    public static final String REPEAT_COUNT_KEY = "throttle_repeat_count";
    public static final String TRIGGER_DURATION_KEY = "throttle_trigger_duration";
    public static final String THROTTLE_DURATION_KEY = "throttle_duration";  
    
    /**
     * Read instead of the plain keys when the throttler is built with connectEMC true.
     */
    public static final String CONNECTEMC_REPEAT_COUNT_KEY = "connectemc_throttle_repeat_count";
    public static final String CONNECTEMC_TRIGGER_DURATION_KEY = "connectemc_throttle_trigger_duration";
    public static final String CONNECTEMC_THROTTLE_DURATION_KEY = "connectemc_throttle_duration";     

    /**
     * Defaults handed to every new ThrottleInfo; after construction the two durations hold
     * milliseconds, so the stock 600 s throttle becomes 600000.
     */
    private int defaultRepeatCount;
    private int defaultTriggerDuration;
    private int defaultThrottleDuration;
    
    //ThrottleInfo is a map of event ID to event throttle info.
    private HashMap<Integer, EventThrottler.ThrottleInfo> throttleInfoMap = null;
    /**
     * Holds the end thread of each code currently being throttled so that stop can interrupt it;
     * startThrottling adds entries and stopThrottling removes them.
     */
    private HashMap<Integer, Thread> threadMap = null;      // map of event code to thread
    
    private EventServiceAPI eventService;
    private EventSource eventSource;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * When false, checkThrottle lets every event through, but existing throttle state and running
     * threads are left as they are.
     */
    private boolean enabled = true;
    private boolean connectEMC = false;
    
    public EventThrottler(EventServiceAPI eventService, boolean connectEMC) {
        this.eventService = eventService;
        this.connectEMC = connectEMC;
        
        try {
            Preferences p = Preferences.systemRoot().node("com/fendalio/mc/event");
            // Each lookup picks the connectEMC or the plain key and falls back to the matching
            // DEFAULT constant.
            defaultRepeatCount = p.getInt((connectEMC ? CONNECTEMC_REPEAT_COUNT_KEY : REPEAT_COUNT_KEY), DEFAULT_REPEAT_COUNT);
            defaultTriggerDuration = p.getInt((connectEMC ? CONNECTEMC_TRIGGER_DURATION_KEY : TRIGGER_DURATION_KEY), DEFAULT_TRIGGER_DURATION);
            defaultThrottleDuration = p.getInt((connectEMC ? CONNECTEMC_THROTTLE_DURATION_KEY : THROTTLE_DURATION_KEY), 
                                                    DEFAULT_THROTTLE_DURATION);
            
            // convert trigger and throttle duration to milliseconds:
            defaultTriggerDuration *= 1000;
            defaultThrottleDuration *= 1000;
            
            eventSource = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
        }
        catch(Exception e) {
            // If anything above throws, fields not yet assigned keep their zero or null values,
            // and the maps below are still created.
            MCException.logException(e);
        }
        
        throttleInfoMap = new HashMap<Integer, EventThrottler.ThrottleInfo>();
        threadMap = new HashMap<Integer, Thread>();        
    }
    
    public void stop() {
        // Threads are copied out first because each interrupted end thread removes its own entry
        // in stopThrottling. stop is not synchronized; if it held the throttler lock while
        // joining, an end thread waiting for that lock could never finish.
        Set<Map.Entry<Integer, Thread>> set = threadMap.entrySet();
        ArrayList<Thread> arrayList = new ArrayList<Thread>();
        for (Map.Entry<Integer, Thread> mapEntry: set) {
            arrayList.add(mapEntry.getValue());
        }
        for (Thread t: arrayList) {
            // Interrupting ends the sleep early; the thread still publishes the end notice and
            // clears throttling before join returns.
            t.interrupt();
            try {
                t.join();
            } 
            catch(InterruptedException ie) {
                //eat it
            }
        }
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;   
    }
    
    /**
     * Returns true when the caller should suppress the event. Synchronized, so checks and updates
     * of the map and of each ThrottleInfo happen under this object's lock, which stopThrottling
     * also takes.
     */
    public synchronized boolean checkThrottle(Event event) {
        if (!enabled)
            return false;
        
        // don't throttle start (22906) or end (22907) throttling events
        if (event.getEventCode() == EventCodeConstants.EVENT_THROTTLE_START || 
            event.getEventCode() == EventCodeConstants.EVENT_THROTTLE_END) {
            // Throttle start and end notices are never suppressed, so the notices themselves
            // always pass.
            return false;
        }
        
        // see if throttle info exists in our map:
        if (throttleInfoMap.containsKey(new Integer(event.getEventCode()))) {
            // throttle info exists for this event. 
            // see if this event is persisted:
           ThrottleInfo ti = throttleInfoMap.get(new Integer(event.getEventCode()));

           // Codes whose descriptor does not persist, or whose repeat count is 0, are never
           // throttled.
           if (!ti.eventDescriptor.getPersist() || ti.repeatCount == 0) {
               return false;
           }
           
            // event is persisted. see if throttling is activated:
            if (ti.throttling) {
                // While a throttle window is open, every event for the code is suppressed and only
                // counted for the end notice.
                logger.fine("Already throttling: " + event);
                // if yes, add to count and return true:
                ti.addThrottledEvent(event);
                return true;
            }
            else {
                // throttling is not activated. see if we should:
                cleanupOldEvents(ti, event.getPublishTime());
                // First drop samples that have aged out of the trigger window, then record this
                // one.
                ti.eventSet.add(event);
                logger.fine("Event code " + event.getEventCode() + " count: " + ti.eventSet.size());
                // With a repeat count of 10 and a 10 s trigger, the 11th event inside the window
                // makes the size 11 > 10, and that event is the first one suppressed.
                if (ti.eventSet.size() > ti.repeatCount) {
                    // the repeat count has been reached. activate throttling:
                    startThrottling(ti);
                    // return TRUE, since we are now throttling the event:
                    return true;
                }
                else {
                    logger.fine("Not throttling: " + event);
                    return false;
                }
            }
        }
        else {
            // event doesn't exist in map. create a new throttle info and cache it:
            try {
                // The first event of a code only creates its record and is never suppressed; if
                // the descriptor lookup throws, nothing is cached and the next event of that code
                // tries again.
                ThrottleInfo ti = new ThrottleInfo(defaultRepeatCount, 
                                                   defaultTriggerDuration,
                                                   defaultThrottleDuration,
                                                   eventService.getEventDescriptor(event.getEventCode()),
                                                   connectEMC);
                if (ti.eventDescriptor.getPersist() && ti.repeatCount > 0) {
                    ti.eventSet.add(event);
                }
                throttleInfoMap.put(new Integer(event.getEventCode()), ti);
                return false;
            }
            catch(Exception e) {
                // on any failure, don't throttle:
                return false;
            }
        }
    }
    
    /**
     * Drops events from the front of the sorted set whose publish time plus the trigger window is
     * not after newTime, comparing whole seconds. With a 10000 ms window and newTime 15400, an
     * event at 5999 gives 15 < 15, which is false, so it is dropped; one at 6000 gives 15 < 16 and
     * ends the scan. The early break relies on the set iterating oldest first.
     */
    private void cleanupOldEvents(ThrottleInfo ti, long newTime) {
        ArrayList<Event> al = new ArrayList<Event>();
        Iterator<Event> it = ti.eventSet.iterator();
        Event e;
        while (it.hasNext()) {
            e = it.next();
            logger.fine("e.getPublishTime() + triggerDuration = " + (e.getPublishTime() + ti.triggerDuration) / 1000 
                + " newTime = " + newTime / 1000);
            if (newTime / 1000 < (e.getPublishTime() + ti.triggerDuration) / 1000) {
                break;
            }
            al.add(e);
        }
        
        // Removal waits until the scan is done so the set is not modified while its iterator is in
        // use.
        it = al.iterator();
        while (it.hasNext()) {
            e = it.next();
            ti.eventSet.remove(e);
        }
    }
    
    /**
     * Runs under the lock held by checkThrottle. reset empties the sample set, so the end notice
     * counts only events suppressed after this point, not the ones that triggered the throttle.
     */
    private void startThrottling(ThrottleInfo ti) {
        int eventCode = ti.eventDescriptor.getEventCode();
        logger.fine("Starting throttling of event: " + eventCode);
        ti.throttling = true;
        ti.reset();
        
        // create startEventThrottling event:
        StartEventThrottlingRunnable setr = new StartEventThrottlingRunnable(ti);
        // The start notice goes out from its own thread; because startThrottledEvent is
        // synchronized, that thread cannot build the event until the current checkThrottle call
        // releases the lock.
        Thread startThread = new Thread(setr, "StartEventThrottlingRunnable-" + eventCode);
        startThread.start();
        
        EndEventThrottlingRunnable eetr = new EndEventThrottlingRunnable(ti);
        Thread endThread = new Thread(eetr, "EndEventThrottlingRunnable-" + eventCode);
        endThread.start();
        // Only the end thread is tracked, since the start thread finishes after one publish.
        threadMap.put(new Integer(eventCode), endThread);
    }
    
    /**
     * Runs on the end thread and takes the throttler lock.
     */
    private synchronized void stopThrottling(ThrottleInfo ti) {
        // The next event for this code finds throttling off and an empty sample set, so counting
        // toward a new trigger starts from zero.
        threadMap.remove(new Integer(ti.eventDescriptor.getEventCode()));
        ti.throttling = false;
        ti.reset();
    }
    
    /**
     * Builds the start notice, whose data names the throttled code; returns null if building
     * fails.
     */
    public synchronized Event startThrottledEvent(ThrottleInfo ti) {
        Event event = null;
        try {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            eventData.setAttribute("eventCode", Integer.toString(ti.eventDescriptor.getEventCode()));
            event = new Event(this, 
                                EventCodeConstants.EVENT_THROTTLE_START, 
                                eventSource, 
                                eventData);
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return event;
    }
    
    public synchronized Event endThrottledEvent(ThrottleInfo ti) {
        Event event = null;
        try {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            eventData.setAttribute("eventCode", Integer.toString(ti.eventDescriptor.getEventCode()));
            // If nothing was suppressed during the window, the count is 0 and both times below are
            // built from 0.
            eventData.setAttribute("eventThrottleCount", Integer.toString(ti.eventThrottleCount));
            eventData.setAttribute("firstEventPublishTime", new Date(ti.firstEventPublishTime).toString());
            eventData.setAttribute("lastEventPublishTime", new Date(ti.lastEventPublishTime).toString());
            event = new Event(this, 
                                EventCodeConstants.EVENT_THROTTLE_END, 
                                eventSource, 
                                eventData);
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return event;
    }
    
    /**
     * Per-code throttle state: limits resolved once at creation, the rolling sample set used
     * before a throttle starts, and the count plus first and last publish times of events
     * suppressed during one.
     */
    protected class ThrottleInfo {
        public boolean throttling = false;
        public int repeatCount;
        public int triggerDuration;
        public int throttleDuration;
        public EventDescriptor eventDescriptor = null;
        public TreeSet<Event> eventSet;
        public int eventThrottleCount = 0;
        public long firstEventPublishTime = 0;
        public long lastEventPublishTime = 0;
        public boolean connectEMC;

        public ThrottleInfo(int repeatCount, int triggerDuration, int throttleDuration, EventDescriptor eventDescriptor, boolean connectEMC) {
            this.eventDescriptor = eventDescriptor;
            this.connectEMC = connectEMC;
            
            try {
                // Descriptor values are strings in seconds. A value that parseInt rejects, null
                // included, falls back to the constructor argument, which for the durations is
                // already in milliseconds; for example, trigger "30" gives 30000, while "x" gives
                // the default 10000.
                this.repeatCount = Integer.parseInt(connectEMC 
                           					? eventDescriptor.getConnectEMCThrottleRepeatCount()
                           					: eventDescriptor.getThrottleRepeatCount());
            }
            catch(NumberFormatException nfe) {
                this.repeatCount = repeatCount;
            }

            try {
                this.triggerDuration = Integer.parseInt(connectEMC 
                           					? eventDescriptor.getConnectEMCThrottleTriggerDuration()
                           					: eventDescriptor.getThrottleTriggerDuration()) * 1000;
            }
            catch(NumberFormatException nfe) {
                this.triggerDuration = triggerDuration;
            }

            try {
                this.throttleDuration = Integer.parseInt(connectEMC
                           					? eventDescriptor.getConnectEMCThrottleDuration()
                           					: eventDescriptor.getThrottleDuration()) * 1000;
            }
            catch(NumberFormatException nfe) {
                this.throttleDuration = throttleDuration;
            }
            logger.fine("ThrottleInfo for event code: " + eventDescriptor.getEventCode() + " connectEMC = " + connectEMC
                 + " repeatCount: " + this.repeatCount
                 + " triggerDuration: " + this.triggerDuration
                 + " throttleDuration: " + this.throttleDuration);
            // The TreeSet keeps samples ordered, and an event that compares equal to one already
            // held is stored only once.
            eventSet = new TreeSet<Event>();
        }
        
        /**
         * Clears both the pre-throttle samples and the suppressed-event totals; called when a
         * throttle starts and again when it ends.
         */
        public void reset() {
            eventSet.clear();
            eventThrottleCount = 0;
            firstEventPublishTime = 0;
            lastEventPublishTime = 0;
        }
        
        public void addThrottledEvent(Event event) {
            // The first suppressed event fixes the start time, and each later one moves only the
            // last time.
            if (eventThrottleCount == 0) {
                firstEventPublishTime = event.getPublishTime();
            }
            lastEventPublishTime = event.getPublishTime();
            eventThrottleCount++;
        }
    }
    
    public class StartEventThrottlingRunnable implements Runnable {
        ThrottleInfo throttleInfo;
        
        public StartEventThrottlingRunnable(ThrottleInfo ti) {
            throttleInfo = ti;
        }
        
        @Override
        public void run() {
            // publish the start event, unless we are publishing Connect EMC events:
            try {
                // With connectEMC nothing is published, but throttling still proceeds.
                if (!throttleInfo.connectEMC) {
                    eventService.publish(startThrottledEvent(throttleInfo));
                }
            }
            catch(Exception e) {
                MCException.logException(e);
            }
        }
    }
    
    public class EndEventThrottlingRunnable implements Runnable {
        ThrottleInfo throttleInfo;
        
        public EndEventThrottlingRunnable(ThrottleInfo ti) {
            throttleInfo = ti;
        }
        
        @Override
        public void run() {
            // sleep for the throttle duration:
            try {
                // Sleeps for the throttle window in milliseconds; an interrupt from stop ends the
                // sleep early and falls through to the same publish and cleanup.
                Thread.sleep(throttleInfo.throttleDuration);
            }
            catch(InterruptedException ie) {
                logger.fine("interrupted for event code " + throttleInfo.eventDescriptor.getEventCode());
            }
            
            // publish the end event here. If this is a Connect EMC message, we will NOT publish but we still need to
            // turn off throttling: 
            try {
                if (!throttleInfo.connectEMC) {
                    eventService.publish(endThrottledEvent(throttleInfo));
                }
            }
            catch(Exception e) {
                MCException.logException(e);
            }
            finally {
                // Runs even if publishing throws, so throttling for the code is switched off once
                // the window ends.
                stopThrottling(throttleInfo);
            }
        }
    }
    

}
