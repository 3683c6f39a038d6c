/*
 * Keeps a single shared store that reads, saves and deletes replication destination records
 * through the data-tap accessor and reports each change as an event. The add, update and remove
 * calls each write through the accessor and then call throwMCEvent with an event code for success
 * or failure. throwMCEvent turns the changed descriptor into XML and publishes it through the
 * client registry's event service. Lookups by ID reload the full destination list from the
 * accessor on every call, so nothing is cached here.
 */
package com.fendalio.mc.repl;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.cr.ClientRegistryService;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * ReplStore class is used to manage persisted replication destinations in database.
 */
public class ReplStore {

    private Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * Holds the one instance handed out by getInstance; it is created on first request and kept
     * for the life of the class.
     */
    private static transient ReplStore thisInstance = null;
    /**static method to get a reference to it.
     *
     */
    public static synchronized ReplStore getInstance(){
        // The method is synchronized, so concurrent first calls cannot each create their own
        // instance.
        if (null == thisInstance) {
            thisInstance = new ReplStore();
        }
        return thisInstance;
    }

    /**
     * Returns all Replication destination.
     * @return List contains all ReplDestServerDesciptors.
     */
    public List<ReplDestServerDescriptor> getReplDestServerList() {
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
        // The accessor fills this map, keyed by string, in place; the returned list follows the
        // Hashtable's value order, which is not a stable ordering.
        Map<String, ReplDestServerDescriptor> ret = new Hashtable<String, ReplDestServerDescriptor>();
        datatap.loadReplDestServers(ret);
        return new ArrayList<ReplDestServerDescriptor>(ret.values());
    }

    /**
     * Returns a replciation destination by its destination ID.
     * @param destID replication destination ID
     * @return ReplDestServerDescriptor instance, NULL if not found from database.
     */
    public ReplDestServerDescriptor getReplDestServer(String destID) {
        ReplDestServerDescriptor ret = null;
        // A null or empty ID returns null without touching the database.
        if (destID != null && !destID.equals("")) {
            // Each lookup loads every destination and scans them in turn, returning the first
            // whose ID matches.
            List<ReplDestServerDescriptor> list = getReplDestServerList();
            if (list != null) {
                for (ReplDestServerDescriptor dest : list) {
                    if (dest.getID().equals(destID)) {
                       ret = dest;
                       break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Insert a new ReplDestServerDescription into database.
     */
    public AppStatus addReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal userName) {
        AppStatus ret = new AppStatus();
        // The status starts as failed and turns successful only once the save returns without
        // throwing.
        ret.setSuccessful(false);
        if (dest == null) {
            MCException.logException(new Exception("Repl server can't be null."));
        } else {
            try {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.saveReplDestServer(dest);
                ret.setSuccessful(true);
                // If building the event fails, throwMCEvent returns null, so the status can be
                // successful while carrying no event.
                ret.setEvent(throwMCEvent(EventCodeConstants.REPL_DEST_ADD, "add", dest, null, userName));
            } catch (Exception ex) {
                ret.setEvent(throwMCEvent(EventCodeConstants.REPL_DEST_ADD_FAILED, "add", dest, null, userName));
            }
        }
        return ret;
    }

    /**
     * Update a replication destination descriptor in database.
     * @param dest ReplDestServerDescriptor instance
     * @return AppStatus instance
     */
    public AppStatus updateReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal userName) {
        AppStatus ret = new AppStatus();
        ret.setSuccessful(false);
        if (dest == null || (dest.getID() == null || dest.getID().equals(""))) {
            MCException.logException(new Exception("Repl server instance or ID can't be null."));
        } else {
            // The stored copy is read before saving so the update event can describe the
            // difference between old and new values; it is null if no record with that ID exists.
            ReplDestServerDescriptor old = getReplDestServer(dest.getID());
            try {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.saveReplDestServer(dest);
                ret.setSuccessful(true);
                ret.setEvent(throwMCEvent(EventCodeConstants.REPL_DEST_UPDATE, "update", dest, old, userName));
            } catch (Exception ex) {
                ret.setEvent(throwMCEvent(EventCodeConstants.REPL_DEST_UPDATE_FAILED, "update", dest, old, userName));
            }

        }
        return ret;
    }

    public void removeReplDestServer(ReplDestServerDescriptor dest, LoginPrincipal userName) {
        AppStatus ret = new AppStatus();
        ret.setSuccessful(false);
        // Only a null descriptor or a null ID is turned away here; an empty ID goes on to the
        // accessor.
        if (dest == null || dest.getID() == null) {
            MCException.logException(new ServiceException("Deleting a non-existing Repl server."));;
        } else {
            try {
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                datatap.removeReplDestServer(dest.getID());
                ret.setSuccessful(true);
                // For a delete the removed descriptor goes in the old-descriptor slot with the
                // current one null, so throwMCEvent serializes and identifies it from oldDest.
                throwMCEvent(EventCodeConstants.REPL_DEST_DELETE, "delete", null, dest, userName);
            } catch (Exception ex) {
                throwMCEvent(EventCodeConstants.REPL_DEST_DELETE_FAILED, "delete", null, dest, userName);
            }
        }
    }

    /**
     * Publish a MC event with proper messages.
     * @param eventCode the event code.
     * @param action "add", "delete" or "update".
     * @param dest current ReplDestServerDescriptor instance.
     * @param oldDest old ReplDestServerDescriptor instance.
     * @return the event published, null when it could not be made.
     */
    private Event throwMCEvent(int eventCode, String action, ReplDestServerDescriptor dest, ReplDestServerDescriptor oldDest, LoginPrincipal userName) {
        try {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            EventSource evSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
            Element el = null;
            // The action string decides what is serialized: "add" uses dest, "delete" uses
            // oldDest, and any other value produces a diff of dest against oldDest.
            if (action.equals("add")) {
                el = dest.toSimpleXml(false);
            } else if (action.equals("delete")) {
                el = oldDest.toSimpleXml(true);
            } else {
                el = dest.toSimpleXmlDiff(oldDest);
            }
            eventData.setAttribute("repl_dest", MCXmlUtils.toString(el), "xml");
            eventData.setAttribute("action",  action);
            // The ID and domain come from dest when present, otherwise from oldDest. For example,
            // a delete of descriptor d passes (null, d), so both are read from d.
            String  replicationDestinationId = dest == null ? oldDest.ID : dest.ID;
            eventData.setAttribute("replicationDestinationId",  replicationDestinationId);

            Event ev = new Event(this, eventCode, evSrc, eventData, dest != null ? dest.getDomain() : oldDest.getDomain(), userName);
            ClientRegistryService.getEvService().publish(ev);
            return ev;
        } catch (Exception e) {
            log.fine("ReplStore:throwMCEvent FAILED " + e);
            MCException.logException(e);
            return null;
        }
    }

}
