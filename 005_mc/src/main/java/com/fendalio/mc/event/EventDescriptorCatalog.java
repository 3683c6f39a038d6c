/*
 * Parses the XML event catalog when constructed and indexes it. Each "static" element becomes an
 * EventDescriptor and an EventExtendedDescriptor, both keyed by the numeric event code. Nested
 * ddr_trap and ddr_mib elements fill two tables keyed by OID. Lookups by code fall back to the
 * EVENT_NOTFOUND entry. The getters hand out the internal maps and live iterators, so every caller
 * sees the state left by the last load.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdrSnmpMib;
import com.fendalio.mc.datadomain.DdrSnmpTrap;
import com.fendalio.mc.util.MCSVar;
import com.fendalio.mc.util.Prefs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class EventDescriptorCatalog implements EventCodeConstants {

    /**
     * Preference root that load sets before it reads the eventCatalogPath key.
     */
    private static final String EVENT_KEY_PATH = "com/fendalio/mc/event";

    /**
     * Code to descriptor map; a later event with the same code replaces the earlier one.
     */
    private HashMap<Integer, EventDescriptor> eventCatalog = new HashMap<Integer, EventDescriptor>();

    /**
     * Filled in the same loop iteration as eventCatalog, so both maps always hold the same set of
     * codes.
     */
    private HashMap<Integer, EventExtendedDescriptor> extCatalog = new HashMap<Integer, EventExtendedDescriptor>();

    /**
     * OID to trap map; unlike the code maps, the first element seen for an OID is kept and later
     * duplicates are ignored.
     */
    private Hashtable<String, DdrSnmpTrap> ddTrapHTable = new Hashtable<String, DdrSnmpTrap>();

    private Hashtable<String, DdrSnmpMib> ddMibHTable = new Hashtable<String, DdrSnmpMib>();

    /**
     * Loads right away, so any I/O, parse or preference failure escapes the constructor and no
     * catalog object is produced.
     */
    public EventDescriptorCatalog() throws IOException,
            ParserConfigurationException, SAXException, ServiceException {
        load();
    }

    /**
     * Calling this again does not clear the maps. Codes present in the file are overwritten, codes
     * missing from it stay, and trap and MIB entries already present are never replaced.
     */
    public void load() throws IOException, ParserConfigurationException,
            SAXException, ServiceException {
        String eventCatalogPath = "";

        String baseDir = MCSVar.getBaseDir();
        Prefs.setRoot(EVENT_KEY_PATH);
        // The preference value is appended to the base directory with no separator added, so the
        // stored value has to supply any path separator.
        eventCatalogPath = baseDir + Prefs.getString("eventCatalogPath");

        javax.xml.parsers.DocumentBuilderFactory dfactory = javax.xml.parsers.DocumentBuilderFactory
                .newInstance();
        dfactory.setNamespaceAware(false);
        // Asks the parser to validate against the document's declared DTD while parsing.
        dfactory.setValidating(true);
        File eventFile = new File(eventCatalogPath);

        org.w3c.dom.Document doc = dfactory.newDocumentBuilder().parse(
                eventFile);
        Element root = doc.getDocumentElement();
        // getElementsByTagName matches "static" elements at any depth, in document order, not only
        // direct children of the root.
        org.w3c.dom.NodeList eventList = root.getElementsByTagName("static");
        int size = eventList.getLength();

        // define some defaults
        String summary = null;
        // summary, swSource, component and operation live outside the loop. An event with no
        // summary or sw_source element inherits the previous event's values; only events before
        // the first such element get null or NONE.
        String swSource = null;
        ComponentEnum component = ComponentEnum.NONE;
        OperationEnum operation = OperationEnum.NONE;
        // For each event
        for (int i = 0; i < size; i++) {
            org.w3c.dom.Node event = eventList.item(i);
            // Get the attributes
            org.w3c.dom.NamedNodeMap attrs = event.getAttributes();
            /*
             * Get the event code. Format is 'hXXXXX' where XXXXX = event code
             */
            String code = attrs.getNamedItem("code").getNodeValue();
            // For example, "h00123" becomes "00123" and parses to 123. A non-numeric remainder
            // throws NumberFormatException and stops the whole load.
            code = code.substring(1);
            int codeInt = Integer.parseInt(code);
            String name = attrs.getNamedItem("name").getNodeValue();
            String category = attrs.getNamedItem("category").getNodeValue();
            String type = attrs.getNamedItem("type").getNodeValue();
            // A severity shorter than two characters makes the substring call below throw
            // StringIndexOutOfBoundsException.
            String severity = attrs.getNamedItem("severity").getNodeValue();
            // drop the two-character prefix of the severity
            severity = severity.substring(2);
            // Every attribute read this way is required: getNamedItem returns null for a missing
            // attribute, and the getNodeValue call then throws NullPointerException.
            boolean persist = getYesNoBool(attrs.getNamedItem("persist")
                    .getNodeValue());
            boolean alert = getYesNoBool(attrs.getNamedItem("alert")
                    .getNodeValue());
            boolean alertPreference = getYesNoBool(attrs.getNamedItem(
                    "alert_preference").getNodeValue());
            boolean alertAck = getYesNoBool(attrs.getNamedItem("alert_ack")
                    .getNodeValue());
            boolean alertAckPreference = getYesNoBool(attrs.getNamedItem(
                    "alert_ack_preference").getNodeValue());
            boolean connectEMC = getYesNoBool(attrs.getNamedItem("connectemc")
                    .getNodeValue());
            boolean connectEMCPreference = getYesNoBool(attrs.getNamedItem(
                    "connectemc_preference").getNodeValue());
            boolean email = getYesNoBool(attrs.getNamedItem("email")
                    .getNodeValue());
            boolean emailPreference = getYesNoBool(attrs.getNamedItem(
                    "email_preference").getNodeValue());
            boolean emailNow = getYesNoBool(attrs.getNamedItem("email_now")
                    .getNodeValue());
            boolean emailNowPreference = getYesNoBool(attrs.getNamedItem(
                    "email_now_preference").getNodeValue());
            boolean snmpTrap = getYesNoBool(attrs.getNamedItem("snmptrap")
                    .getNodeValue());
            boolean snmpTrapPreference = getYesNoBool(attrs.getNamedItem(
                    "snmptrap_preference").getNodeValue());
            boolean syslog = getYesNoBool(attrs.getNamedItem("syslog")
                    .getNodeValue());
            boolean syslogPreference = getYesNoBool(attrs.getNamedItem(
                    "syslog_preference").getNodeValue());
            // Throttle values are passed through as raw strings; only the preference flag is
            // converted.
            String throttleRepeatCount = attrs.getNamedItem(
                    "throttle_repeat_count").getNodeValue();
            String throttleTriggerDuration = attrs.getNamedItem(
                    "throttle_trigger_duration").getNodeValue();
            String throttleDuration = attrs
                    .getNamedItem("throttle_duration").getNodeValue();
            boolean throttlePreferenceBoolean = getYesNoBool(attrs
                    .getNamedItem("throttle_preference").getNodeValue());
            String connectEMCThrottleRepeatCount = attrs.getNamedItem("connectemc_throttle_repeat_count").getNodeValue();
            String connectEMCThrottleTriggerDuration = attrs.getNamedItem("connectemc_throttle_trigger_duration").getNodeValue();
            String connectEMCThrottleDuration = attrs.getNamedItem("connectemc_throttle_duration").getNodeValue();
            boolean connectEMCThrottlePreferenceBoolean = getYesNoBool(attrs.getNamedItem("connectemc_throttle_preference").getNodeValue());

            // Get the sub-elements
            org.w3c.dom.NodeList staticList = event.getChildNodes();
            // The child list includes whitespace text nodes; names that match none of the branches
            // below are skipped.
            int staticListSize = staticList.getLength();

            // create defaults for extended event codes
            String description = null;
            // Unlike summary, these four are reset for each event, so a missing element leaves
            // null rather than the previous event's text.
            String audience = null;
            String remedy = null;
            String notes = null;

            for (int j = 0; j < staticListSize; j++) {
                org.w3c.dom.Node staticNode = staticList.item(j);
                // set the summary
                if (staticNode.getNodeName().equals("summary")) {
                    // An empty summary element has no child and gives "", not null.
                    if (staticNode.getFirstChild() != null) {
                        // Only the first child node is read, so text split across several nodes
                        // (for example around a comment) is cut at the first node.
                        summary = staticNode.getFirstChild().getNodeValue();
                    } else {
                        summary = "";
                    }
                    // set the software source
                } else if (staticNode.getNodeName().equals("sw_source")) {
                    org.w3c.dom.NamedNodeMap swSourceAttrs = staticNode
                            .getAttributes();
                    String product = swSourceAttrs.getNamedItem("product")
                            .getNodeValue();
                    String subsystem = swSourceAttrs.getNamedItem("subsystem")
                            .getNodeValue();
                    // For example, product "p" and subsystem "a::b::c" give "p:a::b::c", and the
                    // split below gives component "b" and operation "c".
                    swSource = product + ":" + subsystem;
                    // A subsystem split into just two parts, e.g. "a::b", has no element at index
                    // 2, so it gets NONE for component and operation. Only splits with
                    // three or more parts are read.
                    String[] tmp = subsystem.split("::");
                    if (tmp.length > 2) {
                        component = ComponentEnum.getValue(tmp[1]);
                        operation = OperationEnum.getValue(tmp[2]);
                    } else {
                        component = ComponentEnum.NONE;
                        operation = OperationEnum.NONE;
                    }
                    // Set the description
                } else if (staticNode.getNodeName().equals("description")) {
                    // An empty description element leaves the value null.
                    if (null != staticNode.getFirstChild()) {
                        description = staticNode.getFirstChild().getNodeValue();
                    }
                    // Set the audience
                } else if (staticNode.getNodeName().equals("audience")) {
                    if (null != staticNode.getFirstChild()) {
                        audience = staticNode.getFirstChild().getNodeValue();
                    }
                    // Set the remedy
                } else if (staticNode.getNodeName().equals("remedy")) {
                    if (null != staticNode.getFirstChild()) {
                        remedy = staticNode.getFirstChild().getNodeValue();
                    }
                    // Set the notes
                } else if (staticNode.getNodeName().equals("notes")) {
                    if (null != staticNode.getFirstChild()) {
                        notes = staticNode.getFirstChild().getNodeValue();
                    }
                } else if (staticNode.getNodeName().equals("ddr_trap")) {
                    org.w3c.dom.NamedNodeMap ddrTrapAttrs = staticNode
                            .getAttributes();
                    String trapOid = ddrTrapAttrs.getNamedItem("oid")
                            .getNodeValue();
                    // The trap records the code of the first event that declared this OID; later
                    // events with the same OID do not change it.
                    if (!ddTrapHTable.containsKey(trapOid)) {
                    	String trapName = ddrTrapAttrs.getNamedItem("name").getNodeValue();
                    	String trapType = ddrTrapAttrs.getNamedItem("type").getNodeValue();
                        boolean trapPostEvent = getYesNoBool(ddrTrapAttrs
                                .getNamedItem("post_event").getNodeValue());
                        DdrSnmpTrap ddtrap = new DdrSnmpTrap(trapOid, trapName, trapType, codeInt, trapPostEvent);
                        ddTrapHTable.put(trapOid, ddtrap);
                    }
                } else if (staticNode.getNodeName().equals("ddr_mib")) {
                    org.w3c.dom.NamedNodeMap ddrMibAttrs = staticNode
                            .getAttributes();
                    String mibOid = ddrMibAttrs.getNamedItem("oid")
                            .getNodeValue();
                    // MIB entries follow the same rule: the first name for an OID stays.
                    if (!ddMibHTable.containsKey(mibOid)) {
                    	String mibName = ddrMibAttrs.getNamedItem("name").getNodeValue();
                        DdrSnmpMib ddMib = new DdrSnmpMib(mibOid, mibName);
                        ddMibHTable.put(mibOid, ddMib);
                    }
                }
            }

            // Arguments follow the constructor's own order, not the attribute order read above.
            EventDescriptor eventDesc = new EventDescriptor(codeInt, name,
                    category, type, severity, swSource, summary, persist,
                    alert, alertPreference, alertAck, alertAckPreference,
                    email, emailPreference, syslog, syslogPreference,
                    throttleRepeatCount, throttleTriggerDuration,
                    throttleDuration, throttlePreferenceBoolean, emailNow,
                    emailNowPreference, snmpTrap, snmpTrapPreference,
                    connectEMC, connectEMCPreference,
                    connectEMCThrottleRepeatCount,
                    connectEMCThrottleTriggerDuration,
                    connectEMCThrottleDuration,
                    connectEMCThrottlePreferenceBoolean);

            // set component and operation in event descriptor
            eventDesc.setComponent(component);
            // These come from the most recent sw_source element, which may belong to an earlier
            // event.
            eventDesc.setOperation(operation);

            // create the extended descriptor
            EventExtendedDescriptor eventExtDesc = new EventExtendedDescriptor(
                    codeInt, description, audience, remedy, notes);
            // add the two descriptors to their HashMap objects
            eventCatalog.put(codeInt, eventDesc);
            // A duplicate code in the file replaces both entries with the later event.
            extCatalog.put(codeInt, eventExtDesc);
        }
    }

    /**
     * Returns null when neither the code nor EVENT_NOTFOUND is in the catalog.
     */
    public EventDescriptor getDescriptor(int code) {
        EventDescriptor ed = eventCatalog.get(code);
        if (null == ed) {
            // fall back to the descriptor of the unknown event code
            ed = eventCatalog.get(EVENT_NOTFOUND);
        }
        return ed;
    }

    /**
     * The iterator is backed by the live map: its order is unspecified, remove() deletes from the
     * catalog, and a reload during iteration makes it fail with ConcurrentModificationException.
     */
    public Iterator<EventDescriptor> getDescriptorIterator() {
        return eventCatalog.values().iterator();
    }

    /**
     * Same fallback as getDescriptor, and null when EVENT_NOTFOUND is missing as well.
     */
    public EventExtendedDescriptor getExtendedDescriptor(int code) {
        EventExtendedDescriptor ed = extCatalog
                .get(code);
        if (null == ed) {
            ed = extCatalog
                    .get(EVENT_NOTFOUND);
        }
        return ed;
    }

    public Iterator<EventExtendedDescriptor> getExtendedDescriptorIterator() {
        return extCatalog.values().iterator();
    }

    /**
     * Case-sensitive: only the exact text "YES" gives true, so "yes", "Y" and null all give false.
     */
    private boolean getYesNoBool(String s) {
        // we only care about 'YES'
        if (s == null || !s.equals("YES")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns the internal table itself, so changes made by a caller show up in the catalog.
     */
    public Hashtable<String, DdrSnmpTrap> getDdTrapHTable() {
        return ddTrapHTable;
    }
    
    public Hashtable<String, DdrSnmpMib> getDdMibHTable() {
        return ddMibHTable;
    }
}
