/*
 * Watches one vCenter for a fixed set of inventory events and hands them, grouped by managed
 * object, to the owning VmwareVirtualCenter. The constructor borrows a connection, creates an
 * event history collector for those event types, and places a property filter on the collector's
 * latestPage property. run then loops on waitForUpdates and passes each update through
 * handleUpdate, handleObjectUpdate and handleChanges into arrangeIndividualEvent, which keys
 * events by object reference. doStop clears running and cancels the blocking wait. run's finally
 * destroys the collector and filter and returns the connection.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ArrayOfEvent;
import com.vmware.vim25.DatacenterRenamedEvent;
import com.vmware.vim25.DatastoreDestroyedEvent;
import com.vmware.vim25.DatastoreDiscoveredEvent;
import com.vmware.vim25.DatastoreRemovedOnHostEvent;
import com.vmware.vim25.DatastoreRenamedEvent;
import com.vmware.vim25.DatastoreRenamedOnHostEvent;
import com.vmware.vim25.Event;
import com.vmware.vim25.EventEx;
import com.vmware.vim25.EventFilterSpec;
import com.vmware.vim25.EventFilterSpecByEntity;
import com.vmware.vim25.EventFilterSpecRecursionOption;
import com.vmware.vim25.HostEvent;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.ObjectUpdate;
import com.vmware.vim25.ObjectUpdateKind;
import com.vmware.vim25.PropertyChange;
import com.vmware.vim25.PropertyChangeOp;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertyFilterUpdate;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.ResourcePoolCreatedEvent;
import com.vmware.vim25.ResourcePoolMovedEvent;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.UpdateSet;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VmEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * Handle Vmware Events
 */
public class VmwareEventsMonitor extends Thread {

    /**
     * Service and handle fields are filled by initialize, which the constructor must call before
     * the collector methods, because they read _rootFolder, _eventManager and _service.
     */
    private VimPortType _service;
    private ServiceContent _sic;
    private ManagedObjectReference _propCol;
    private ManagedObjectReference _searchIndex;
    private ManagedObjectReference _rootFolder;
    private ManagedObjectReference _eventManager;
    /**
     * Created in createEventHistoryCollector, read by createEventFilterSpec, and set back to null
     * in run's finally once destroyed.
     */
    private ManagedObjectReference _eventHistoryCollector;
    /**
     * propColl is the collector used by createFilter and waitForUpdates, and interrupt cancels
     * waits on it; propFilter is destroyed when run ends.
     */
    private ManagedObjectReference propFilter, propColl;

    /**
     * Loop flag for run; it is cleared by a failed constructor, by doStop or by a fatal wait
     * error, and isReady reports it.
     */
    private boolean running = true;
    /**
     * Default pause used by waitAMoment(0), so a host event waits 5000 ms before it is keyed.
     */
    private int intervalMS = 5000; // default - 5 seconds
    private VmwareServiceAPI vmwareService = null;
    private VmwareVirtualCenter vc;
    private AppUtil vcConn = null;
    /**
     * Static, yet every constructor call assigns it again.
     */
    private static Logger logger;

    /**
     * If any setup step fails, the monitor marks itself not running and frees the borrowed
     * connection, so isReady reports false; the exception is logged, not thrown.
     */
    public VmwareEventsMonitor(VmwareVirtualCenter vc) {
        logger = Logger.getLogger(this.getClass().getName());
        try {
            this.running = true;
            this.vc = vc;
            this.vcConn = vc.getConnection();
            // Order matters: initialize fills the handles the collector needs, and the filter spec
            // needs the collector created one step earlier.
            initialize(this.vcConn);
            createEventHistoryCollector();
            PropertyFilterSpec eventFilterSpec = createEventFilterSpec();
            propColl = this.vcConn.getConnection().getPropCol();
            // The filter registered here is what makes waitForUpdates in run report new pages of
            // the collector.
            this.propFilter = this.vcConn.getConnection().getService().
                    createFilter(propColl, eventFilterSpec, true);
        } catch (Exception e) {
            this.running = false;
            vc.freeConnection(this.vcConn);
            MCException.logException(e);
        }
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Cancels the pending waitForUpdates on propColl so that run's blocking call returns, then
     * sets the thread's interrupt flag; holding vc.forSyncShutdownThreads serialises this with
     * other code that locks the same object. Exceptions are ignored.
     */
    @Override
    public void interrupt() {
        try {
            synchronized (vc.forSyncShutdownThreads) {
                _service.cancelWaitForUpdates(propColl);
                super.interrupt();
            }
        } catch (Exception e) {
        }
    }

    /**
     * running is cleared first so the loop starts no new wait, however the cancelled call returns.
     */
    public void doStop() {
        running = false;
        interrupt();
    }

    /**
     * Copies the service port and the standard managed object handles out of the connection's
     * ServiceContent.
     */
    private void initialize(AppUtil cb) {
        _sic = cb.getConnection().getServiceContent();
        _service = cb.getConnection().getService();
        _searchIndex = _sic.getSearchIndex();
        _propCol = _sic.getPropertyCollector();
        _eventManager = _sic.getEventManager();
        _rootFolder = _sic.getRootFolder();
    }

    /*
     * Create the event history collector
     */
    private void createEventHistoryCollector() throws Exception {
        // Setup the event spec by Entity (recursion=children)
        EventFilterSpecByEntity entitySpec = new EventFilterSpecByEntity();
        // The collector is rooted at the inventory root folder and draws events from below it as
        // the recursion option allows.
        entitySpec.setEntity(_rootFolder);
        entitySpec.setRecursion(EventFilterSpecRecursionOption.children);

        // Setup the event spec by EventType
        EventFilterSpec eventFilter = new EventFilterSpec();
        eventFilter.setEntity(entitySpec);
        // Only event types named here reach the collector. A type handled in
        // arrangeIndividualEvent but missing here is never delivered, and a listed type with no
        // branch there is dropped.
        eventFilter.setType(
                new String[]{"VmPoweredOffEvent",
                    "VmPoweredOnEvent",
                    "VmSuspendedEvent",
                    "VmRenamedEvent",
                    "VmReconfiguredEvent",
                    "VmUuidChangedEvent",
                    "VmRemovedEvent",
                    "VmRelocatedEvent",
                    "VmResourcePoolMovedEvent",
                    "VmRegisteredEvent",
                    "VmMigratedEvent",
                    "VmRestartedOnAlternateHostEvent",
                    "com.vmware.vc.ha.VmRestartedByHAEvent",
                    "DrsVmPoweredOnEvent",
                    "DrsVmMigratedEvent",
                    "DatacenterRenamedEvent",
                    "DatastoreDestroyedEvent",
                    "DatastoreDiscoveredEvent",
                    "DatastoreRemovedOnHostEvent",
                    "DatastoreRenamedEvent",
                    "DatastoreRenamedOnHostEvent",
                    "HostRemovedEvent",
                    "HostConnectedEvent",
                    "HostDisconnectedEvent",
                    "TaskEvent",
                    "VmClonedEvent",
                    "VmCreatedEvent",
                    "VmDeployedEvent",
                    "ResourcePoolCreatedEvent",
                    "ResourcePoolMovedEvent"});
        // The collector lives on the vCenter side until destroyCollector runs in run's finally.
        _eventHistoryCollector = _service.createCollectorForEvents(
                _eventManager, eventFilter);
    }

    /*
     * Build a property filter watching the collector's "latestPage"
     */
    private PropertyFilterSpec createEventFilterSpec() {
        // Requests only the latestPage property, so each update carries the collector's newest
        // events rather than its whole history.
        PropertySpec propSpec = new PropertySpec();
        propSpec.setAll(new Boolean(false));
        propSpec.setPathSet(new String[]{"latestPage"});
        propSpec.setType(_eventHistoryCollector.getType());
        final PropertySpec[] propSpecAry = new PropertySpec[]{propSpec};

        ObjectSpec objSpec = new ObjectSpec();
        objSpec.setObj(_eventHistoryCollector);
        // skip false with an empty select set watches the collector object itself and traverses to
        // nothing else.
        objSpec.setSkip(new Boolean(false));
        objSpec.setSelectSet(new SelectionSpec[0]);

        final ObjectSpec[] objSpecAry = new ObjectSpec[]{objSpec};

        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.setPropSet(propSpecAry);
        spec.setObjectSet(objSpecAry);
        return spec;
    }

    /******
     * Handle our updates we got
     *
     * @param update *
     */
    private void handleUpdate(UpdateSet update) {
        // Works in two passes: it first gathers every ObjectUpdate for an EventHistoryCollector
        // across all filters, ignoring other object types, then handles each one in order.
        ArrayList vmUpdates = new ArrayList();
        PropertyFilterUpdate[] pfus = update.getFilterSet();
        for (int pfui = 0; pfui < pfus.length; pfui++) {
            ObjectUpdate[] ous = pfus[pfui].getObjectSet();
            // An ObjectUpdate array may be null, so the inner loop tests it before indexing.
            for (int oui = 0; ous != null && oui < ous.length; oui++) {
                if (ous[oui].getObj().getType().equals("EventHistoryCollector")) {
                    vmUpdates.add(ous[oui]);
                }
            }
        }
        if (vmUpdates.size() > 0) {
            for (Iterator vmi = vmUpdates.iterator(); vmi.hasNext();) {
                handleObjectUpdate((ObjectUpdate) vmi.next());
            }
        }
    }

    /*
     * Deal with an object update
     */
    private void handleObjectUpdate(ObjectUpdate oUpdate) {
        PropertyChange[] pc = oUpdate.getChangeSet();
        // enter, leave and modify all pass the change set to handleChanges in the same way; any
        // other kind is ignored.
        if (oUpdate.getKind() == ObjectUpdateKind.enter) {
            handleChanges(pc);
        } else if (oUpdate.getKind() == ObjectUpdateKind.leave) {
            handleChanges(pc);
        } else if (oUpdate.getKind() == ObjectUpdateKind.modify) {
            handleChanges(pc);
        }
    }

    /*
     * Handle changes returned to us.
     */
    private void handleChanges(PropertyChange[] changes) {
        // Each call builds an event-list element with one child per event it handles.
        Document doc = AxionSystem.getXmlDocument();
        Element child = doc.createElement("event-list");
        doc.appendChild(child);

        // Each property change gets a fresh map, which is passed to vc.handleVmwareEvents even
        // when it stays empty, so the owner sees one call per change.
        for (int pci = 0; pci < changes.length; pci++) {
            changes[pci].getName();
            Object value = changes[pci].getVal();
            PropertyChangeOp op = changes[pci].getOp();
            HashMap<String, Event> vcEvents = new HashMap<String, Event>();
            
            // This branch acts only on a VmEvent value under a remove operation. Such an event is
            // also printed, raised as an alert, and keyed by its VM reference.
            if (value == null || op.getValue().equalsIgnoreCase("remove")) {
                if (value instanceof com.vmware.vim25.VmEvent) {
                    VmEvent anEvent = (VmEvent) value;
                    printEvent(anEvent);
                    alert(anEvent);
                    Element el = createChildElement(doc, anEvent);
                    child.appendChild(el);
                    vcEvents.put(((VmEvent) value).getVm().getVm().get_value(), (VmEvent) value);
                }
            } else {
                // For an ArrayOfEvent, each event is added to the XML list and keyed, and a null
                // event array yields an empty map; any other value is keyed directly.
                if (value instanceof ArrayOfEvent) {
                    ArrayOfEvent aoe = (ArrayOfEvent) value;
                    Event[] evts = aoe.getEvent();
                    if (evts != null) {
                        for (int evtID = 0; evtID < evts.length; evtID++) {
                            Event anEvent = evts[evtID];
                            Element el = createChildElement(doc, anEvent);
                            child.appendChild(el);
                            arrangeIndividualEvent(vcEvents, anEvent);
                        }
                    }
                } else {
                    arrangeIndividualEvent(vcEvents, value);
                }
            }
            vc.handleVmwareEvents(vcEvents);
        }
    }

   
    /*
     * Arrange individual events into an hashmap for later processing
     */
    private void arrangeIndividualEvent(HashMap<String, Event> vcEvents, Object anEvent) {
        // Keys each event by the value of the managed object it concerns, so a later event for the
        // same object in one page replaces an earlier one. For example, a power-on and then a
        // power-off for vm-42 leave only the power-off. VmEvents without a VM reference are
        // skipped.
        if (anEvent instanceof com.vmware.vim25.VmEvent) {
            if (((VmEvent) anEvent).getVm() != null) {
                vcEvents.put(((VmEvent) anEvent).getVm().getVm().get_value(), (VmEvent) anEvent);
            }
        } else if (anEvent instanceof com.vmware.vim25.DatacenterRenamedEvent) {
            vcEvents.put(((DatacenterRenamedEvent) anEvent).getDatacenter().getDatacenter().get_value(), (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.DatastoreRenamedEvent) {
            vcEvents.put(((DatastoreRenamedEvent) anEvent).getDatacenter().getDatacenter().get_value(), (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.DatastoreRenamedOnHostEvent) {
            vcEvents.put(((DatastoreRenamedOnHostEvent) anEvent).getDatacenter().getDatacenter().get_value(), (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.HostEvent) {
            // Host events sleep for intervalMS (5000 ms by default) before being keyed by host
            // reference, which also stalls the wait loop.
            waitAMoment(0);
            vcEvents.put(((HostEvent) anEvent).getHost().getHost().get_value(), (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.ResourcePoolCreatedEvent) {
            vcEvents.put(((ResourcePoolCreatedEvent) anEvent).getResourcePool().getResourcePool().get_value(), (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.ResourcePoolMovedEvent) {
            vcEvents.put(((ResourcePoolMovedEvent) anEvent).getResourcePool().getResourcePool().get_value(), (Event) anEvent);
        } else if (anEvent instanceof DatastoreDestroyedEvent
                || anEvent instanceof DatastoreDiscoveredEvent
                || anEvent instanceof DatastoreRemovedOnHostEvent) {
            // Datastore destroy, discovery and removal events are keyed by their numeric event key
            // as text, so key 1234 becomes "1234" and they never collapse into each other.
            vcEvents.put(((com.vmware.vim25.Event) anEvent).getKey() + "", (Event) anEvent);
        } else if (anEvent instanceof com.vmware.vim25.TaskEvent) {
            TaskEvent tkEvent = ((TaskEvent) anEvent);
            // Task events are told apart by the task description id, compared without regard to
            // case; ids not listed here are dropped.
            if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("VirtualMachine.markAsVirtualMachine")) {
                vcEvents.put(((TaskEvent) anEvent).getVm().getVm().get_value(), (Event) anEvent);
            } else if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("Folder.rename")
                    || tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("VirtualApp.rename")
                    || tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.rename")) {
                // A rename with no datacenter falls back to the description id itself as its key,
                // so two such renames in one page collapse into one entry.
                if (tkEvent.getDatacenter() != null) {
                    vcEvents.put(tkEvent.getDatacenter().getDatacenter().get_value(), (Event) anEvent);
                } else {
                    vcEvents.put(((TaskEvent) anEvent).getInfo().getDescriptionId(), (Event) anEvent);
                }
            } else if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("Folder.moveInto")
                    || tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("ClusterComputeResource.moveHostInto")) {
                // Moves, destroys and vApp creation sleep 2000 ms on this thread before being
                // keyed by the task's entity; while it sleeps, no new updates are read.
                waitAMoment(2000);
                vcEvents.put(tkEvent.getInfo().getEntity().get_value(), (Event) anEvent);
            } else if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("Folder.unregisterAndDestroy")
                    || tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("VirtualApp.destroy")
                    || tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.destroy")) {
                waitAMoment(2000);
                vcEvents.put(tkEvent.getInfo().getEntity().get_value(), (Event) anEvent);
            } else if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.createVApp")) {
                waitAMoment(2000);
                vcEvents.put(tkEvent.getInfo().getEntity().get_value(), (Event) anEvent);
            }
        } else if (anEvent instanceof com.vmware.vim25.EventEx) {
            EventEx ee = (EventEx) anEvent;
            // Among EventEx types, only the HA restart event is kept, keyed by its VM.
            if (ee.getEventTypeId().equals("com.vmware.vc.ha.VmRestartedByHAEvent")) {
                vcEvents.put(ee.getVm().getVm().get_value(), (Event) anEvent);
            }
        } else if (anEvent instanceof com.vmware.vim25.Event) {
        }
    }

    /**
     * A zero interval means the default intervalMS; an interruption ends the sleep early and the
     * caller carries on.
     */
    private void waitAMoment(int interval) {
        try {
            Thread.sleep(interval == 0 ? intervalMS : interval);
        } catch (Exception e) {
        }
    }

    /*
     * Our main thread.
     */
    public void run() {
        // Property collector version of the last handled update; it advances only after an update
        // has been handled, so the next wait asks for changes after that version.
        String version = "";
        try {
            while (running) {
                try {
                    try {
                        // Blocks until the collector reports changes or the call fails; interrupt
                        // cancels this call.
                        UpdateSet update = vcConn.getConnection().getService().waitForUpdates(propColl, version);
                        if (update != null && update.getFilterSet() != null) {
                            handleUpdate(update);
                            version = update.getVersion();
                        }
                    } catch (Exception e) {
                        // Connection timed out, silently check again                        
                        if (e instanceof AxisFault) {
                            AxisFault fault = (AxisFault) e;
                            fault.getFaultDetails();
                            String faultString = fault.getFaultString();
                            // A socket timeout in the fault text just restarts the wait with the
                            // same version. Any other AxisFault is rethrown to the outer handler,
                            // and non-Axis errors are logged here and end the loop.
                            if (faultString.indexOf("java.net.SocketTimeoutException") != -1) {
                                continue;
                            }
                            throw e;
                        }
                        MCException.logException(e);
                        running = false;
                    }
                } catch (Exception e) {
                    // Errors are logged only while the vCenter is still connected, and a cancelled
                    // wait, whose text contains "canceled by a user", is logged only as a warning.
                    // Either way the loop ends.
                    if (this.vc.isVCenterConnected()) {
                        if (e.toString() != null && e.toString().contains("canceled by a user")) {
                            logger.warning("waitForUpdates(...): " + e.toString());
                        } else {
                            MCException.logException(e);
                        }
                    }
                    running = false;
                }
            }
        } finally {
            // Cleanup runs however the loop ends. A failure in destroyCollector also skips
            // destroyPropertyFilter and is ignored, and the connection is returned regardless.
            if (_eventHistoryCollector != null) {
                try {
                    _service.destroyCollector(_eventHistoryCollector);
                    logger.warning("eventHistoryCollector destroyed!"
                            + " vCenter: " + this.vc.getName()
                            + "\nmoRef: " + _eventHistoryCollector.get_value());
                    _service.destroyPropertyFilter(this.propFilter);
                } catch (Exception e) {
                    // no-op
                }
                _eventHistoryCollector = null;
            }
            vc.freeConnection(this.vcConn);
        }
    }

    /**
     * True until the constructor fails or the loop ends; it does not show whether run has started.
     */
    public boolean isReady() {
        return this.running;
    }

    /**
     * Builds one event element carrying the key, Java class name, formatted message, user name,
     * and the creation time as Date.toString text.
     */
    private Element createChildElement(Document doc, Event anEvent) {
        Element el = doc.createElement("event");
        el.setAttribute("key", Integer.toString(anEvent.getKey()));
        el.setAttribute("event", anEvent.getClass().getName());
        el.setAttribute("msg", anEvent.getFullFormattedMessage());
        el.setAttribute("user", anEvent.getUserName());
        el.setAttribute("time", anEvent.getCreatedTime().getTime().toString());
        return el;
    }

    /**
     * Looks the service up once and caches it. If the lookup fails, the error is logged and null
     * is returned, and the next call tries again; the alert methods then log the resulting
     * failure.
     */
    private VmwareServiceAPI getVmwareService() {
        if (null == vmwareService) {
            try {
                vmwareService = (VmwareServiceAPI) ServiceContainerImpl.getInstance().
                        getService("com.fendalio.mc.vmware.VmwareService");
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return vmwareService;
    }

    /**
     * Sends a generic VmwareEvent holding only the key and creation time, along with the vCenter's
     * directory; failures are logged.
     */
    private void alert(Event ev) {
        try {
            VmwareEvent desc = new VmwareEvent();
            desc.setKey(ev.getKey());
            desc.setCreatedTime(ev.getCreatedTime());
            getVmwareService().alert(desc, vc.getDirectory());
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * handleChanges passes a VmEvent, so this overload is chosen at compile time and sends a
     * VmwareVmEvent instead.
     */
    private void alert(VmEvent ev) {
        try {
            VmwareVmEvent desc = new VmwareVmEvent();
            desc.setKey(ev.getKey());
            desc.setCreatedTime(ev.getCreatedTime());
            getVmwareService().alert(desc, vc.getDirectory());
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Writes to standard output, not the logger. The VM part reads "Not VMEvent" when no VM holder
     * is set and "Not VM" when the holder has no reference.
     */
    private void printEvent(Event anEvent) {
        System.out.println("\n----------\n Event ID: " + anEvent.getKey()
                + "\n Event: " + anEvent.getClass().getName()
                + "\n FullFormattedMessage: " + anEvent.getFullFormattedMessage()
                + "\n VM Reference: " + (anEvent.getVm() != null
                ? (anEvent.getVm().getVm() != null ? anEvent.getVm().getVm().get_value() : "Not VM")
                : "Not VMEvent")
                + "\n----------\n");
    }
}
