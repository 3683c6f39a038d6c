package com.fendalio.mc.sch;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Store and provide access to Schedules.
 *
 */

public class ScheduleStore implements ScheduleStoreConstants {

    /**
     * Lazily creates the one store and loads it from the data tap on first call. The method is
     * synchronized so that two callers cannot both see null and restore twice. If the restore
     * fails, the store is still returned, but empty.
     */
    public static synchronized ScheduleStore getInstance() {
        if( null == theScheduleStore ) {
            theScheduleStore = new ScheduleStore();
            theScheduleStore.restore();
        }
        return theScheduleStore;
    }

    /**
     * Protected constructor for Singleton pattern.
     */
    protected ScheduleStore() {
        m_mSidToSchedule = new HashMap<String, Schedule>();
    }

    /**
     * @param SCHEDULEID -- the scheduleID to check for
     * @return -- true iff the SCHEDULEID is the identifier of a schedule
     * in this data store
     */
    private synchronized boolean hasScheduleID( String SCHEDULEID ) {
        return m_mSidToSchedule.containsKey(SCHEDULEID);
    }


    /**
     * Get a copy of this Schedule's descriptor
     * @param id
     * @return
     */
    public synchronized ScheduleDescriptor getDescriptor(String id) {
        // An unknown id returns null, as get() does.
        Schedule s = m_mSidToSchedule.get(id);
        return null == s ? null : s.descriptor();
    }

    /**
     * Get a copy of a Schedule from its ID
     * @param SCHEDULEID
     * @return
     */
    public synchronized Schedule get( String SCHEDULEID ) {
        try {
            Schedule sRetVal = null;

            if( m_mSidToSchedule.containsKey(SCHEDULEID) ) {
                // Hands back a new Schedule built from the stored one, so callers never hold the
                // map's own entry. Any exception is logged and turns into a null result.
                sRetVal = new Schedule(m_mSidToSchedule.get(SCHEDULEID));
            }
            return sRetVal;
        }
        catch( Exception e ) {
            MCException.logException(e);
        }
        return null;
    }

    /**
     * Remove the schedule identified by ID.
     * Caution - this does not purge the now nonrefered to schedule
     * @param SCHEDULEID
     * @param userName the user performing the removal
     * @return true if some action was taken.
     */
    public boolean remove(String SCHEDULEID, LoginPrincipal userName) {
        boolean bRetVal = false;

        if( null != SCHEDULEID ) {
            // The stored row is removed before the map entry. If the data tap throws, the map
            // keeps the schedule, nothing is published, and false is returned.
            synchronized( this ) {
                // OK, object reference exists...
                if( m_mSidToSchedule.containsKey(SCHEDULEID) ) {
                    try {
                        MCDataTap datatap = MCDataTapFactory
                            .getDataSourceAccessor();
                        datatap.removeSchedule( SCHEDULEID );
                        Schedule s = m_mSidToSchedule
                            .remove(SCHEDULEID);
                        // The same descriptor is passed as both new and old, because a delete
                        // event has no diff to show.
                        throwMCEvent( EventCodeConstants.CR_SCHEDULE_DELETE, "delete", s.descriptor(), s.descriptor(), userName );
                        bRetVal = true;
                    }
                    catch( Exception e ) {
                        logger.fine("ScheduleStore:\n" + e);
                    }
                }
            }
        }
        return bRetVal;
    }

    /**
     * Remove the schedule, if it is extraneous.
     * Do nothing if it is still in use
     * @param sd -- schedule desciptor to remove
     * @param userName the user performing the removal
     * @return 0 -- if it was removed, otherwise the number of times
     *         this schedule is still in use
     */
    public synchronized int remove( ScheduleDescriptor sd, LoginPrincipal userName ) {
        int iRetval = 0;
        if( null != sd ) {
            // OK, reference exists...
            if( m_mSidToSchedule.containsKey(sd.ID()) ) {
                // Is this schedule in use?
                iRetval = getLinkCount( sd );
                if( 0 == iRetval )
                    remove( sd.ID(), userName );
            }
        }
        return iRetval;
    }

    /**
     * @param sd -- schedule to check
     * @return -- how many objects refer to this schedule
     */
    private synchronized int getLinkCount( ScheduleDescriptor sd ) {
        int iRetval = 0;

        if( null != sd ) {
            Iterator<Schedule> iSch = m_mSidToSchedule.values().iterator();
            while( iSch.hasNext() ) {
                Schedule s = iSch.next();
                if( s.refersTo(sd) )
                    iRetval++;
            }
        }
        return iRetval;
    }

    /**
     * 
     * @param lNowMsecs -- the time to check for schedules that are pastDue at..
     * @return list -- scheduler generated Event objects
     */
    public List<Event> generateScheduleEvents(long lNowMsecs) {
        List<Event> lRetval = new LinkedList<Event>();
        // The size is read outside the lock, but it is only a capacity hint, so a stale value does
        // no harm.
        ArrayList<String> alModifiedScheduleIds = new ArrayList<String>(m_mSidToSchedule.size());
        
        synchronized( this ) {
            Iterator<Schedule> i = this.m_mSidToSchedule.values().iterator();
            while( i.hasNext() ) {
                Schedule s = i.next();
                if( s.enabled() ) {
                    try {
                        // The second argument is true, and the IDs collected here are saved below
                        // as "updated by the scheduler". A failure on one schedule is logged and
                        // skipped, and the other schedules are still checked.
                        if( s.pastDue(lNowMsecs, true) ) {
                            EventSource evSrc = 
                                new EventSource( DPNUtils.getRealMCSName(), getClass().getName() );
                            Event ev = new Event( this, 
                                          22300,
                                          evSrc, s.createScheduleEvent());
                            lRetval.add(ev);
                            alModifiedScheduleIds.add(s.getID());
                        }
                    }
                    catch( Exception e ) {
                        logger.warning("ERROR: generateScheduleEvents : " + e);
                    }
                }
            }
        }
        // Scheduler has updated these schedules
        save(alModifiedScheduleIds);
        return lRetval;
    }

    /**
     * It is not a deep copy -- you are getting the copy of the copy of the reference,
     * so do not change anything you get from this routine
     * @return
     */
    public synchronized Vector<ScheduleDescriptor> getScheduleDescriptors() {
        Vector<ScheduleDescriptor> vRetval = 
            new Vector<ScheduleDescriptor>(m_mSidToSchedule.size());
        Iterator<Schedule> i = this.m_mSidToSchedule.values().iterator();
        while( i.hasNext() ) {
            Schedule s = i.next();
            vRetval.addElement(s.descriptor());
        }
        return vRetval;
    }

    /**
     * Retuen only schedule descriptors that match the specified system name. If system
     * name is null, then return the schedule descriptors that apply to this system.
     *
     * @param sSystemName determines if the schedule descriptor is returned
     * @return the list of schedule descriptors that apply to the specified system
     */
    public synchronized Vector<ScheduleDescriptor> getReplicatedScheduleDescriptors(String sSystemName) {
        Vector<ScheduleDescriptor> vRetval =
            new Vector<ScheduleDescriptor>(m_mSidToSchedule.size());
        Iterator<Schedule> i = this.m_mSidToSchedule.values().iterator();
        while( i.hasNext() ) {
            Schedule s = i.next();
            // A null name matches only schedules whose system name is also null, and a non-null
            // name matches by equals. For example, a null argument returns only the local system's
            // schedules.
            if (null == sSystemName && null == s.getSystemName() ||
                null != sSystemName && sSystemName.equals(s.getSystemName()))
                vRetval.addElement(s.descriptor());
        }
        vRetval.trimToSize();
        return vRetval;
    }


    /**
     * Returns null when the descriptor has no ID, the ID is unknown, the new name is taken by
     * another schedule, or the save fails. schedDesc itself must not be null.
     */
    public synchronized ScheduleDescriptor update(ScheduleDescriptor schedDesc, LoginPrincipal userName) {
        ScheduleDescriptor sdRetVal = null;

        Schedule s = null;

        // Be sure we got an ID to update
        if (null != schedDesc.ID()) {
            // get() returns a copy, so changing s leaves the stored entry alone until the put
            // below.
            s = get(schedDesc.ID());
        }

        if (null != s) {

            ScheduleDescriptor sOld = s.descriptor();
            
            // A schedule can only be renamed to a name that is not in use
            if( schedDesc.getFullyQualifiedName().equals (s.getFullyQualifiedName())
                || null == nameToId(schedDesc.getFullyQualifiedName()) ) {
                
                schedDesc = s.update(schedDesc);
                try {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.saveSchedule(s);
                    // The map is only replaced after the save succeeds, so a failed write leaves
                    // the old schedule in memory.
                    m_mSidToSchedule.put( s.getID(), s );
                    throwMCEvent( EventCodeConstants.CR_SCHEDULE_UPDATE, "update", schedDesc, sOld, userName );
                    sdRetVal = schedDesc;
                }
                catch( Exception e ) {
                    logger.fine("ScheduleStore update s:\n" + e);
                }
            }
        }
        return sdRetVal;
    }


    /**
     * Given a schedule name return its ID
     *
     * @param sFqName -- a fully qualified schedule name
     * @return -- an ID, possibly null
     */
    public synchronized String nameToId(String sFqName) {
        // This is a linear scan over all schedules, and the first match wins. It returns null when
        // no schedule has that fully qualified name.
        String sRetVal = null;

        Iterator<Schedule> i = m_mSidToSchedule.values().iterator();
        while( i.hasNext() ) {
            Schedule s = i.next();
            if( s.getFullyQualifiedName().equals(sFqName) ) {
                sRetVal = s.getID();
                break;
            }
        }
        return sRetVal;
    }

    public synchronized ScheduleDescriptor add( 
                   ScheduleDescriptor schedDesc,
                   LoginPrincipal userName) {
    
        ScheduleDescriptor sdRetVal = null;

        // Returns null if the fully qualified name already exists or the save fails.
        if( null == nameToId(schedDesc.getFullyQualifiedName()) ) {

            String sId = null;

            long lTime = new Date().getTime();

            // IDs are "S" plus the current milliseconds, moved forward one at a time until the ID
            // is free. For example, if S1000 is taken, S1001 is tried next.
            do {
                sId = "S" + Long.toString(lTime);
                lTime++;
            } while( m_mSidToSchedule.containsKey(sId) );

            Schedule s = new 
                Schedule(sId, schedDesc);

            try {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.saveSchedule(s);
                m_mSidToSchedule.put( s.getID(), s );

                sdRetVal = s.descriptor();
                throwMCEvent( EventCodeConstants.CR_SCHEDULE_ADD, "add", sdRetVal, sdRetVal, userName );
            }
            catch( Exception e ) {
                logger.fine("ScheduleStore add s:\n" + e);
            }
        }
        return sdRetVal;
    }


    /**
     * @param ID -- an schedule ID
     * @return an ID we like, which is the given ID if it exists
     * or the default ID if not
     */
    public String resolveID( String ID ) {
        String sRetVal = null;

        // Any unknown ID, including null, maps to defaultSCHEDULEID.
        if( hasScheduleID( ID ) ) {
            sRetVal = ID;
        }
        else {
            sRetVal = defaultSCHEDULEID;
        }
        return sRetVal;
    }

    /**
     * Writes at most 10 schedules per batch and holds the lock only while one batch is filled and
     * written. The first exception stops the remaining batches and makes the result false.
     */
    private boolean save(ArrayList<String> alIds) {
        boolean success = true;
        int iSaveCount=0;
        
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            final int iSCHEDULEDID_COUNT_FOR_BATCHING = 10;
            Collection<Schedule> cSchedules = 
                new ArrayList<Schedule>(iSCHEDULEDID_COUNT_FOR_BATCHING);
            
            // Save a few Schedules at a time, hold the lock for the iteration 
            // but release it after stuffing each batch of Schedules in to the 
            // collection that is to be saved.
            int i = 0;
            while( i<alIds.size() ) {
                synchronized(this) {
                    // Stuff a few Schedules into the list, skipping any
                    // Schedule that has been deleted in the meantime
                    while( i<alIds.size() && 
                           cSchedules.size() < iSCHEDULEDID_COUNT_FOR_BATCHING)
                    {
                        // get() yields a copy, or null if the schedule was deleted since the IDs
                        // were gathered.
                        Schedule s = get( alIds.get(i++) );
                        if( null != s )
                            cSchedules.add(s);
                    }
                    
                    if (cSchedules.size() > 0) {
                        datatap.saveSchedules(cSchedules);
                        iSaveCount += cSchedules.size();
                        cSchedules.clear();
                    }
                }
            }
        }
        catch( Exception e ) {
            success = false;
            logger.fine("ScheduleStore save ht:\n" + e);
        }
        logger.fine(Integer.toString(iSaveCount) + " Schedules saved in ScheduleStore: "+success);
        return success;
    }

    /**
     * The method is already synchronized, so the inner block is redundant. Because save() re-takes
     * the same reentrant lock, the whole save runs under this lock.
     */
    public synchronized boolean saveAll() {
        ArrayList<String> alIds;
        synchronized(this) {
            // snapshot the IDs while holding the lock
            alIds = new ArrayList<String>(m_mSidToSchedule.keySet());
        }
        return save(alIds);
    }


    private synchronized void restore() {
        boolean success = false;
        try {
            MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
            // The data tap fills the existing map in place. Since the map is never null, success
            // is true whenever loadSchedules does not throw.
            datatap.loadSchedules(m_mSidToSchedule);
            success = (m_mSidToSchedule != null);
        }
        catch( Exception e ) {
            logger.fine("ScheduleStore:\n" + e);
        }
        logger.fine("ScheduleStore restored: " + success);
    }


    private void dumpSchedules() {
    }
    
    /**
     * Throw a schedule change event.
     * @param eventCode Is the kind of change
     * @param action Is the action performed
     * @param sch is the target schedule descriptor
     * @param old is the old version of the schedule descriptor
     * @param userName Is the user username of the user causing the event
     */
    private void throwMCEvent(int eventCode, 
                             String action, 
                             ScheduleDescriptor sch, 
                             ScheduleDescriptor old,
                             LoginPrincipal userName) {
        try {
            EventSource evSrc = 
                new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
            XMLEventData data = new XMLEventData(new XMLEventData.Entry[0]);
            Element el = null;
            ScheduleServiceAPI schService = 
                (ScheduleServiceAPI)ServiceContainerImpl.getInstance()
                .getService("com.fendalio.mc.sch.ScheduleService");
            // Action also dictates the level of detail there should be in the
            // resultant representation in the XML
            if (action.equals("add")) // add or duplicate
                el = sch.toSimpleXml(false, schService);
            else if (action.equals("delete"))
                el = sch.toSimpleXml(true, schService);
            else
                el = sch.toSimpleXmlDiff(old, schService);

            // Serialize into an Schedule element
            String xml =  MCXmlUtils.toString(el);

            data.setAttribute("schedule", xml, "xml");
            // This reads the descriptor's ID field directly, unlike the ID() accessor used
            // elsewhere.
            data.setAttribute("scheduleId", sch.ID);
            data.setAttribute("action", action);
            Event ev = new Event(this, eventCode, evSrc, data, 
                                 sch.getDomain(), userName);    
            // A failure to build or publish the event is only logged. The store change it reports
            // has already been made.
            ScheduleService.getEvService().publish(ev);
        }
        catch (Exception e) {
            logger.fine("ScheduleStore:throwMCEvent FAILED " + e);
            MCException.logException(e);
        }        
    }

    public synchronized String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ScheduleStore[");
        
        Iterator<Schedule> i = m_mSidToSchedule.values().iterator();
                
        while (i.hasNext()) {
            Schedule s = i.next();
            if (s != null) {
                buffer.append(" [key=" + s.getID() + " " + s.getName() + "]");
            }
            else {
                buffer.append(" [schedule=" + null + "]");
            }
            if (i.hasNext()) {
                buffer.append("\n");
            }        
        }
        buffer.append(']');
        
        return buffer.toString();
    }


    /**
     * Call this method to get a fully qualified schedule name list from the ScheduleService
     * @return the fully qualified schedule names, sorted.
     */
    public synchronized SortedSet<String> getScheduleNameSortedSet() {

        SortedSet<String> ssRetVal = new TreeSet<String>();

        Iterator<Schedule> i = m_mSidToSchedule.values().iterator();             
        while (i.hasNext()) {
            Schedule s = i.next();
            // Because this is a set, names that form the same fully qualified string appear only
            // once.
            ssRetVal.add(PolicyIdentifier.formFullyQualifiedName(s.getDomain(), s.getName(), false));
        }

        return ssRetVal;
    }
    
    
    //
    // Remove all the schedules contained in the subtre rooted by the given domain
    //
    public synchronized void pruneScheduleTree(String sDeleteMe) {
            
        Iterator<Map.Entry<String,Schedule>> i = m_mSidToSchedule.entrySet().iterator();             
        while (i.hasNext()) {

            Map.Entry<String,Schedule> me = i.next();
            
            // The lock is held for the whole walk. Entries are removed through the iterator, which
            // avoids ConcurrentModificationException. A schedule whose stored row fails to delete
            // is kept in the map. Unlike remove(), no event is published here.
            if( AppUtils.memberOfDomain(sDeleteMe, me.getValue().getDomain()) ) {
                try {

                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.removeSchedule( me.getKey() );
                    i.remove();
                }
                catch( Exception e ) {
                    logger.fine("ScheduleStore:\n" + e);
                }
            }
        }
        return;
    }
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    /** The single instance of this class. */    
    private static transient ScheduleStore theScheduleStore = null;

    /** Map from scheduleID to schedule. */
    private Map<String,Schedule> m_mSidToSchedule;
}
