package com.fendalio.mc.policy;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This class produces the AxionSystem objects known by this MCS
 */
public class AxionSystemStore {

    /**
     * Id 0 never names a stored system; getAxionSystem(long) returns null for it and getIdFromName
     * returns it when no name matches.
     */
    public static final long INVALID_SYSTEM_ID = 0;
    /**
     * The local MCS always occupies key 1 in the map; init stores it there,
     * deleteAxionSystem(long) refuses to remove it, and getNextId never hands it out.
     */
    public static final long MY_SYSTEM_ID = 1;

    /**
     * Guards lazy creation in getInstance; instance methods lock on the store itself, not on this
     * object.
     */
    private static Object mutex = new Object();
    private static AxionSystemStore theInstance = null;

    private MCDataTap dataTap;
    private Map<Long,AxionSystem> axionSystemMap;
    private long maxAxionSystemId;
    private Logger log;

    /**
     * The constructor is private as this is a
     * singleton class.
     */
    private AxionSystemStore() {
        dataTap = null;
        axionSystemMap = null;
        maxAxionSystemId = 0;
        log = Logger.getLogger(getClass().getName());

        // init the axionSystemMap
        dataTap = MCDataTapFactory.getDataSourceAccessor();
        // The map comes from the data tap at construction, so any system added to the data source
        // later is seen only through this store's own insert calls.
        axionSystemMap = dataTap.getAxionSystems();

        // set maxAxionId
        maxAxionSystemId = dataTap.getMaxAxionSystemId();
    }

    /**
     * get the one and only instance of this class
     * @return AxionSystemStore the one and only instance of this class
     */
    public static AxionSystemStore getInstance() {
        synchronized (mutex) {
            if (theInstance == null) {
                theInstance = new AxionSystemStore();
            }
        }
        // Read outside the lock; once set, the reference never changes.
        return theInstance;
    }

    /**
     * This is the initialization routine that must be called
     * before anything else.  It summerizes the local Axion's
     * key parameters so that this MCS can be compared to objects
     * retruned from the data base.
     * @param systemId our GSAN ID
     * @param systemName our domain name
     * @param hfsaddr our HFS address
     * @param localHfsaddr HFS address for clients belonging to this MCS
     * @param hfsport our HFS network port
     * @param mcsport our MCS network port
     * @param sFailoverMcAddr IP address of the matching MC on the failover rack
     * @param iFailoverMcPort MC port of the matching MC on the failover rack
     * @param iFailoverMin minutes to wait before entering failover mode
     */
    public synchronized void init (String systemId
                                                   ,String systemName
                                                   ,String hfsaddr
                                                   ,String localHfsaddr
                                                   ,int hfsport
                                                   ,int mcsport
                                                   ,String sFailoverMcAddr
                                                   ,int iFailoverMcPort
                                                   ,int iFailoverMin){

        // The local system is always built with id MY_SYSTEM_ID, so lookups and updates below key
        // on 1 whatever the data source held.
        AxionSystem asUs = new AxionSystem (MY_SYSTEM_ID
                                            ,systemId
                                            ,hfsaddr
                                            ,hfsport
                                            ,sFailoverMcAddr
                                            ,iFailoverMcPort
                                            ,systemName
                                            ,localHfsaddr
                                            ,mcsport
                                            ,iFailoverMin
                                            ,true);
        // A stored copy of the local system keeps its servicing-clients flag; only the
        // configuration values passed here overwrite the database row.
        if (axionSystemMap.containsKey(asUs.getSystemId())) {
            // update the servicing clients now semaphore whith the value from the data tap
            asUs.setServicingClientsNow(
                        axionSystemMap.get(asUs.getSystemId()).queryServicingClientsNow());
            // update the DB with the local values
            asUs.setLastUpdate(dataTap.updateAxionSystem(asUs));

        }  else {
            // our local AxionSystem was not in the data source so insert it now
            asUs.setLastUpdate(dataTap.insertAxionSystem(asUs));
        }

        // Replaces any entry loaded from the data source, so later reads see the freshly supplied
        // local values.
        axionSystemMap.put (asUs.getSystemId(), asUs);
    }

    /**
     * return this MCS's AxionSystem object
     * @return AxionSystem this MCS's AxionSystem object
     */
    public synchronized AxionSystem getMyAxionSystem () {
        // Returns a copy, so callers cannot change the cached entry; init must have run first or
        // the map has no key 1 to copy.
        return new AxionSystem(axionSystemMap.get(MY_SYSTEM_ID));
    }
    /**
     * save an AxionSystem to the data tap
     * @param asSaveMe The AxionSystem to save
     */
    public synchronized void saveAxionSystem(AxionSystem asSaveMe) {
        if (null == asSaveMe){
            return;
        }

        // Works on a copy so the caller's object never becomes the cached map entry.
        AxionSystem as = new AxionSystem(asSaveMe);
        // Matches on GSAN id, not on the caller's system id, so a caller-supplied system id is
        // ignored and replaced below.
        AxionSystem asExistingSystem = getAxionSystem(as.getGsanSystemId());

        if (null == asExistingSystem){
            // new system so assign an AxionSystemId
            as.setSystemId(getNextId());
            // New entries take the next free id, which is never 0, 1 or an id already in the map.
            as.setLastUpdate (dataTap.insertAxionSystem(as));
        } else {
            // existing AxionSystem so save to that instance
            as.setSystemId (asExistingSystem.getSystemId());
            as.setLastUpdate (dataTap.updateAxionSystem(as));
        }
        // add this instance to the map
        axionSystemMap.put(as.getSystemId(), as);
    }

    /**
     * get IP address of the matching MC on the failover rack for our MCS
     * @return String IP address for the matching MC on the failover rack for our MCS
     */
    public synchronized String getOurFailoverMcAddr (){
        String sRetVal = null;
        AxionSystem as = getMyAxionSystem();
        if (null != as){
            sRetVal = as.getFailoverMcAddr();
        }
        return sRetVal;
    }
    /**
     * get MC port of the matching MC on the failover rack for our MCS
     * @return int MC port of the matching MC on the failover rack for our MCS
     */
    public synchronized int getOurFailoverMcPort (){
        int iRetVal = 0;
        AxionSystem as = getMyAxionSystem();
        if (null != as){
            iRetVal = as.getFailoverMcPort();
        }
        return iRetVal;
    }

    /**
     * return the AxionSystem object for the AxionSystemID passed.
     * @param axionSystemId GSAN MCS id
     * @return AxionSystem object for the given GSAN ID
     */
    public synchronized AxionSystem getAxionSystem(long axionSystemId){
        // Id 0 short-circuits to null without touching the map.
        if (INVALID_SYSTEM_ID == axionSystemId) {
            return null;
        }else{
            // Returns a copy of the cached entry rather than the entry itself.
            AxionSystem as = axionSystemMap.get(axionSystemId);
            return null == as ? null : new AxionSystem(as);
        }
    }

    /**
     * return the AxionSystem object for the GSAN ID passed.
     * @param gsanSystemId GSAN MCS id
     * @return AxionSystem object for the given GSAN ID
     */
    public synchronized AxionSystem getAxionSystem(String gsanSystemId){
        AxionSystem as;

        // Linear scan; the first entry whose GSAN id matches wins.
        Collection<AxionSystem> colValues = axionSystemMap.values();
        for (Iterator<AxionSystem> iter = colValues.iterator (); iter.hasNext ();) {
            as = iter.next();
            // Compares with gsanSystemId as receiver, so a null argument throws instead of
            // returning null.
            if (gsanSystemId.equals (as.getGsanSystemId())) {
                return new AxionSystem(as);
            }
        }
        return null;
    }

    /**
     * returns the AxionSystem object for the given domain name
     * @param sName string domain name
     * @return AxionSystem or null if not found
     */
    public synchronized AxionSystem getAxionSystemByName (String sName){
        // An unknown name maps to id 0, which getAxionSystem turns into null.
        return getAxionSystem(getIdFromName(sName));
    }

    /**
     * delete and AxionSystem from the data source and from the local map
     * @param axionSystemId AxionSystemID to delete
     * @return AxionSystem the object that was deleted or null if the system ID was not found
     */
    public synchronized AxionSystem deleteAxionSystem(long axionSystemId) {
        AxionSystem as;

        // The local system can never be deleted; asking for id 1 returns null and changes nothing.
        if (MY_SYSTEM_ID == axionSystemId) {
            return null;
        }

        as = axionSystemMap.remove (axionSystemId);
        // The data source is touched only when the id was in the map, so unknown ids make no
        // database call.
        if (as != null) {
            dataTap.deleteAxionSystem(axionSystemId);
        }

        return as;
    }
    /**
     * delete and AxionSystem from the data source and from the local map
     * @param gsanSystemId gsan system id to delete
     * @return AxionSystem the object that was deleted or null if the system ID was not found
     */
    public synchronized AxionSystem deleteAxionSystem(String gsanSystemId) {

        // Yields a copy; only its system id is used for the delete below.
        AxionSystem as = getAxionSystem (gsanSystemId);
        
        if (null == as) {
            return null;
        }

        return deleteAxionSystem (as.getSystemId());
    }
    /**
     * is the GSAN id passed my GSANid
     * @param sGsanId system id
     * @return boolean is passed id my id
     */
    public synchronized boolean isThisOurId (String sGsanId){
        boolean bRetVal = false;
        AxionSystem as = getMyAxionSystem();
        if (null != as){
            // Compares with our stored GSAN id as receiver, so a null argument gives false.
            bRetVal = as.getGsanSystemId().equals(sGsanId);
        }
        return bRetVal;
    }
    
    /**
     * does the passed AxionSystem object represent our local Axion
     * @param as axion system object
     * @return boolean is the passed object my Axion system object
     */
    public synchronized boolean isThisOurSystem (AxionSystem as){
        // Decided by system id alone, so any object carrying id 1 counts as ours; a null argument
        // throws.
        return (AxionSystemStore.MY_SYSTEM_ID == as.getSystemId());
    }
    /**
     * get a list of all the system ids known to us
     * @return List all the system ids known to us.
     */
    public synchronized List<Long> getAllSystemIds(){
        // A snapshot copy of the keys, so callers may change the list without affecting the map.
        return new ArrayList<Long>(axionSystemMap.keySet());
    }
    /**
     * sets the the servicing clients now semaphore to the passed value
     * @param axionSystemId the system to update
     * @param bServicingNow the new state of the semephar.
     * @return boolean did we find the system and update it
     */
    public synchronized boolean setServicingClientsNow (
                                                                      long axionSystemId
                                                                      ,boolean bServicingNow) {
        boolean bRetVal = false;
        // Works on the cached entry itself, not a copy, so the change is visible to every later
        // lookup.
        AxionSystem as = axionSystemMap.get(axionSystemId);
        if (null != as){
            // The database write and the event happen only on a real change; setting the current
            // value again still returns true.
            if (as.queryServicingClientsNow() != bServicingNow) {
                // changing state notify all
                as.setServicingClientsNow(bServicingNow);
                as.setLastUpdate (dataTap.updateAxionSystem(as));
                throwMCEvent (as);
            }
            // regardless return true
            bRetVal = true;
        }
        return bRetVal;
    }
    /**
     * sets the the servicing clients now semaphore to the passed value
     * @param sName the domain name to update
     * @param bServicingNow the new state of the semephar.
     * @return boolean did we find the system and update it
     */
    public synchronized boolean setServicingClientsNow (String sName
                                                                      ,boolean bServicingNow) {
        boolean bRetVal = false;
        AxionSystem as;
        // Resolves the name first; an unknown name gives id 0 and the method returns false.
        long axionSystemId = getIdFromName(sName);
        if (INVALID_SYSTEM_ID != axionSystemId){
            as = axionSystemMap.get(axionSystemId);
            if (null != as){
                if (as.queryServicingClientsNow() != bServicingNow) {
                    // changing state notify all
                    as.setServicingClientsNow(bServicingNow);
                    as.setLastUpdate (dataTap.updateAxionSystem(as));
                    throwMCEvent (as);
                }
                // regardless return true
                bRetVal = true;
            }
        }
        return bRetVal;
    }
    /**
     * check the servicing clients now semaphore
     * @param sSystemName domain name
     * @return is the given domain servicing clients now
     */
    public boolean queryServicingClientsNow (String sSystemName){
        AxionSystem as;
        long axionSystemId = null == sSystemName ? MY_SYSTEM_ID : getIdFromName(sSystemName);
        as = getAxionSystem(axionSystemId);
        if (null == as){
            return false;
        }else{
            return as.queryServicingClientsNow();
        }
    }
    /**
     * get the next AxionSystemId that is *not* used
     * @return long next AxionSystemId to be used by the insert proccess
     */
    private synchronized long getNextId(){
        // Loops until the id is free, skipping 0 and 1 in case the stored maximum is below 2 or
        // the id is already taken.
        Long lRetVal;
        do {
            // Advances the stored maximum even for skipped ids, so skipped values are never
            // retried.
            lRetVal = ++maxAxionSystemId;
        } while (axionSystemMap.containsKey(lRetVal)
                     || (lRetVal == MY_SYSTEM_ID)
                     || (lRetVal == INVALID_SYSTEM_ID));
        return lRetVal;
    }
    /**
     * get the system ID key rom the domain name
     * @param sName domain name
     * @return key for the given domain name of the AxionSystemMap
     */
    private synchronized long getIdFromName (String sName){
        long lRetVal = INVALID_SYSTEM_ID;
        AxionSystem as;

        Collection<AxionSystem> colValues = axionSystemMap.values();
        for (Iterator<AxionSystem> iter = colValues.iterator (); iter.hasNext ();) {
            as = iter.next();
            // Compares with the stored name as receiver, so a null name throws if any entry's name
            // is null; otherwise no match yields 0.
            if (as.getSystemName().equals(sName)) {
                lRetVal = as.getSystemId();
                break;
            }
        }
        
        return lRetVal;
    }
    
    /**
     * notify any observers that something has changed with this allay.
     */
    private void throwMCEvent(AxionSystem as) {
        // Any failure while building or publishing is only logged, so callers of
        // setServicingClientsNow never see it.
        try {
            // create the source
            EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(),this.getClass().getName());

            // create the data
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            eventData.setAttribute("systemname",as.getSystemName());

            // create the domain and eventCode
            String sDomain;
            int eventCode;
            // The local system publishes under the root domain with one pair of codes; other
            // systems use their replication domain and a second pair.
            if(as.getSystemId() == MY_SYSTEM_ID) {
                sDomain = "/";
                if (as.queryServicingClientsNow()){
                    eventCode = EventCodeConstants.MC_FAILOVER_RESUME;
                }else{
                    eventCode = EventCodeConstants.MC_FAILOVER_FAIL;
                }
            } else {
                sDomain = as.getReplicationDomain();
                if (as.queryServicingClientsNow()){
                    eventCode = EventCodeConstants.MC_FAILOVER_ASSUME_BACKUP_ROLE;
                }else{
                    eventCode = EventCodeConstants.MC_FAILOVER_CEASE_BACKUP_ROLE;
                }
            }

            // create and publish the event
            Event ev = new Event(this, eventCode, evSrc, eventData,sDomain);
            ClientRegistryService.getEvService().publish(ev);

        } catch(Exception e) {
            MCException.logException(e);
        }
    }
}
