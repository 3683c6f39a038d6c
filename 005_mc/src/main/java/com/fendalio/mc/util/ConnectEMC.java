package com.fendalio.mc.util;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.console.MCVersion;
import com.fendalio.mc.mcsm.MCSManagerService;
import com.fendalio.mc.mcsm.MCSManagerServiceAPI;
import com.emc.ema.EmaApiConnectHome;
import com.emc.ema.EmaApiFilenameType;
import com.emc.ema.EmaApiIdentifierType;
import com.emc.ema.EmaApiLogType;
import com.emc.ema.EmaApiNode;
import com.emc.ema.EmaApiUtils;
import com.emc.ema.EmaException;
import com.emc.ema.event.objects.EventType;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;

/**
 * ConnectEMC builds alert files from events, optionally with attached files, and writes them to the ConnectEMC
 * poll folder.
 */
public class ConnectEMC {
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private EmaApiLogType log = new EmaApiLogType();
    private EmaApiConnectHome connectHOME = null;
    private String channelName = null;
    private ArrayList<EmaApiFilenameType> attachFiles = new ArrayList<EmaApiFilenameType>();
    private String systemid = null;
    private String reportSymptomCode = null;

    private static final String PREF_ROOT = "com/fendalio/mc/connectemc";
    private static final String channelPREFIX = "ConnectEMC_config_";
    private static final String DEFAULT_REPORT_SYMTOM_CODE = "Fendalio_Config";

    private static ArrayList<String> channels = null;

    private static HashMap<String, String> TypeSeverityMapping = null;
    private static HashMap<String, String> TypeStatusMapping = null;

    /**
     * ConnectEMC has its own naming scheme for alert files so we have to mimic its behaviour
     */
    private static CEMCFileNameGenWorkAround fileNameGenWorkAround = new CEMCFileNameGenWorkAround();

    // Timeout in milliseconds for the part number command; configured in seconds
    private int partCmdTimeout = 120000;

    public ConnectEMC(String systemid) {
        this.systemid = systemid;

        try {
            Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
            reportSymptomCode = prefs.get("connectemc_report_symptom_code", DEFAULT_REPORT_SYMTOM_CODE);
            // The preference is in seconds and converted here, so the default of 120 becomes
            // 120000 ms.
            partCmdTimeout = prefs.getInt("part_number_cmd_timeout", 120) * 1000;
        } catch (Exception e) {
            MCException.logException(e);
            // Only the symptom code is reset; if reading failed after it was set, partCmdTimeout
            // keeps its prior value.
            reportSymptomCode = DEFAULT_REPORT_SYMTOM_CODE;
        }

        try {
            // If this fails connectHOME stays null, and later calls to addEvent, addReportsEvent
            // and publish end in caught exceptions.
            connectHOME = new EmaApiConnectHome();
            log.setLogToDirectory(MCSVar.getLogDir());
        } catch (Exception e) {
            MCException.logException(e);
        }

        // The mapping is static and built by the first instance; concurrent first construction can
        // run initMapping more than once.
        if (TypeSeverityMapping == null) {
            initMapping();
        }
    }

    /**
     * Create static mapping for fendalio values to ESRS alert values
     */
    private void initMapping() {
        TypeSeverityMapping = new HashMap<String, String>();
        TypeStatusMapping = new HashMap<String, String>();
        TypeSeverityMapping.put("AUDIT", "Mark");
        TypeSeverityMapping.put("ERROR", "Error");
        TypeSeverityMapping.put("INFORMATION", "Mark");
        TypeSeverityMapping.put("WARNING", "Warning");
        TypeSeverityMapping.put("INTERNAL", "Unknown");
        TypeStatusMapping.put("AUDIT", "OK");
        TypeStatusMapping.put("ERROR", "Failed");
        TypeStatusMapping.put("INFORMATION", "OK");
        TypeStatusMapping.put("WARNING", "Warning");
        TypeStatusMapping.put("INTERNAL", "OK");
    }

    /**
     * Sets the channel that data will be sent to
     * 
     * @param channel
     */
    public void setChannelName(String channel) {
        this.channelName = channel;
    }

    /**
     * Add an event to send
     * 
     * @param event
     * @param count
     */
    public void addEvent(Event event, String count) {
        // Contact information is looked up per event, and an event without a document still runs
        // the part-number command before being dropped.
        String contactInfoStr = getContactInfo();

        String partNumRaw = getPartNumberRaw(event);
        String partNumXml = getPartNumberXml(partNumRaw);

        String eventData = "";
        Document eventDoc = event.getDocument();

        if (eventDoc != null) {
            try {

                eventData = MCXmlUtils.toString(eventDoc.getDocumentElement());
                eventData = eventData.concat(contactInfoStr);

                // The part-number XML comes after the contact information inside the event data.
                if (partNumXml != null && !partNumXml.equals("")) {
                    logger.fine("HWPART - Concating part # to CEMC msg [" + partNumXml + "]");
                    eventData = eventData.concat(partNumXml);
                } else {
                    logger.fine("HWPART - No part # available for CEMC msg.");
                }

                EventType alert = new EventType();
                alert.setSymptomCode("" + event.getEventCode());
                alert.setCategory("Status");
                // Event types absent from the mappings give a null severity and status.
                alert.setSeverity(TypeSeverityMapping.get(event.getType()));
                alert.setStatus(TypeStatusMapping.get(event.getType()));
                alert.setComponent(event.getSwSource());
                alert.setDescription(event.getSummary());
                alert.setEventData(eventData);
                if (count != null) {
                    // A count that isn't an integer throws NumberFormatException, which this catch
                    // for EmaException doesn't handle.
                    alert.setCount(new BigInteger(count));
                }

                connectHOME.eventAdd(alert, log);
            } catch (EmaException e) {
                MCException.logException(e);
            }
        }
    }

    private String getContactInfo() {
        String contactInfoStr = "";
        try {
            MCSManagerServiceAPI managerService = (MCSManagerService) ServiceContainerImpl.getInstance().getService(
                    "com.fendalio.mc.mcsm.MCSManagerService");
            Document contactInfoDoc = managerService.getCustomerContactInfoAsDocument();
            if (contactInfoDoc != null) {
                contactInfoStr = MCXmlUtils.toString(contactInfoDoc.getDocumentElement());
            }
        } catch (Exception e) {
            MCException.logException(e);
        } 
        return contactInfoStr;
    }

    /**
     * Attach a file
     * 
     * @param fileName
     */
    public void attachFile(File fileName) {
        EmaApiFilenameType attachedFile = new EmaApiFilenameType();
        attachedFile.setQualifiedFileName(fileName.getPath());
        attachedFile.setTargetFileName(fileName.getName());

        attachFiles.add(attachedFile);
    }

    /**
     * Writes the alert file with the added events and attachments to the ConnectEMC poll folder.
     */
    public void publish() {
        if (systemid == null) {
            logger.warning("System ID was null, ConnectEMC notification won't be sent");
            return;
        }

        Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
        String pollFolder = prefs.get("connectemc_poll", "/opt/connectemc/poll");
        File f = new File(pollFolder);
        // Without the poll folder nothing is written, and added events and attachments stay in
        // this instance.
        if (!f.exists()) {
            logger.warning("The ConnectEMC poll folder, " + pollFolder + ", does not exist.");
            return;
        }

        setIdentifierValues();
        // The file name is placed inside the poll folder whether or not the configured path ends
        // with a separator.
        String alertFilename = new File(f, fileNameGenWorkAround.mimicEMCFileName(EmaApiUtils.emaGenerateFilename(getWindowsCompatibleSystemID(systemid)))).getPath();
        try {

            if (channelName == null) {
                logger.fine("Channel was not set for ConnectEMC, using default channel");
            } else {
                // Without a channel name the connection keeps whatever application name it already
                // had.
                connectHOME.getNode().getConnection().setAppName(channelName);
            }

            connectHOME.addFileRawData(alertFilename, attachFiles, log);

            // The alert file is written before its end marker is created, so the marker only
            // appears once the file is complete.
            connectHOME.write(alertFilename, log);

            connectHOME.emaCreateDotEndFile(alertFilename, log);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Get the configured ConnectEMC channels
     * 
     * @return the channel names, or null if the channels folder can't be read
     */
    public static ArrayList<String> getConnectEMCChannels() {
        // The static list is replaced on every call and always begins with "default".
        channels = new ArrayList<String>();
        channels.add("default");

        try {
            Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
            String channelsFolder = prefs.get("connectemc_channels", "/opt/connectemc");

            File folder = new File(channelsFolder);

            // list() returns null when the folder is missing or unreadable; the loop then throws
            // and the method returns null.
            String[] files = folder.list();
            int beginIndex = -1;
            for (String file : files) {
                if (file.startsWith(channelPREFIX)) {
                    // The channel name is taken between the last underscore and the next dot.
                    // Example: ConnectEMC_config_Email.xml yields Email. A matching name without a
                    // later dot makes substring throw, failing the whole listing.
                    beginIndex = file.lastIndexOf('_');
                    int endIndex = file.indexOf('.', beginIndex);
                    channels.add(file.substring(beginIndex + 1, endIndex));
                }
            }
        } catch (Exception e) {
            Logger.getLogger("com.fendalio.mc.util.ConnectEMC").warning("ConnectEMC doesn't seem to exist");
            MCException.logException(e);
            return null;
        }

        return channels;
    }

    /**
     * Set the identified individual values.
     * 
     */
    private void setIdentifierValues() {
        String siteName = null;
        EmaApiIdentifierType identifier = null;
        try {
            identifier = new EmaApiIdentifierType();
            // If construction fails identifier is null, and every setter below throws and is only
            // logged.
            identifier.setClarifyID(getESRSCompatibleSystemID(systemid));
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
            // An empty site name is used when the preference is absent.
            siteName = prefs.get("site_name", "");
            identifier.setSiteName(siteName);
        } catch (Exception e) {
            MCException.logException(e);
            try {
                // Retry with a truncated site name if it is longer than 64 characters
                if (siteName != null && siteName.length() > 64) {
                    identifier.setSiteName(siteName.substring(0, 63));
                }
            } catch (Exception e2) {
                MCException.logException(e2);
            }
        }

        try {
            identifier.setVendor("EMC");
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            Preferences prefs = Preferences.systemRoot().node(PREF_ROOT);
            String deviceType = prefs.get("connectemc_device_type", "Fendalio");
            identifier.setDeviceType(deviceType);
        } catch (Exception e) {
            MCException.logException(e);
            try {
                identifier.setDeviceType("Fendalio");
            } catch (Exception e2) {
                MCException.logException(e2);
            }
        }

        try {
            identifier.setSerialNumber(getESRSCompatibleSystemID(systemid));
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            identifier.setPlatform(System.getProperty("os.arch"));
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            identifier.setOS(System.getProperty("os.name"));
        } catch (Exception e) {
            MCException.logException(e);
        }

        // A failure here is logged only when it carries a message.
        try {
            identifier.setOSVER(System.getProperty("os.version"));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                logger.info(e.getMessage());
            }
        }

        try {
            identifier.setUcodeVer(MCVersion.getMCVersion());
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            identifier.setInternalMaxSize(0);
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            identifier.setEmbedLevel("1");
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            // The identifier takes effect only once it is set on the node, so this step has to
            // come after all values are filled.
            EmaApiNode node = connectHOME.getNode();
            node.setIdentifier(identifier);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void addEvents(Vector<Event> v, HashMap<String, String> eventCodeCountMap) {
        Iterator<Event> events = v.iterator();
        while (events.hasNext()) {
            Event event = events.next();
            // Event codes are looked up as strings; events without an entry are sent with no
            // count.
            addEvent(event, eventCodeCountMap.get(String.valueOf(event.getEventCode())));
        }
    }

    /**
     * Adds the reports event to the alert file.
     */
    public void addReportsEvent() {
        try {
            EventType alert = new EventType();
            alert.setSymptomCode(reportSymptomCode);
            alert.setCategory("Status");
            alert.setSeverity("Info");
            alert.setStatus("Unknown");
            connectHOME.eventAdd(alert, log);
        } catch (Exception e) {
            logger.warning("ERROR in setting Reports Event for EMA alert file");
            MCException.logException(e);
        }
    }

    /**
     * Converts the system id to be usable in a Windows file name
     * 
     * @param systemid
     * @return the converted system id
     */
    private String getWindowsCompatibleSystemID(String systemid) {
        // The @ becomes a dash here but is removed in getESRSCompatibleSystemID, so the file name
        // and the identifier carry different forms of the id.
        systemid = systemid.replace('@', '-');

        // Also remove the colons if present
        systemid = systemid.replaceAll(":", "");

        return systemid;
    }

    private String getESRSCompatibleSystemID(String systemid) {
        // Remove the @ if present
        systemid = systemid.replace("@", "");

        // Also remove the colons if present
        systemid = systemid.replaceAll(":", "");

        return systemid;
    }

    /**
     * Get the raw part # info using avsysreport shell.
     * 
     * @param ev
     * @return the raw part # info obtained from the server or null if error occurred.
     */
    private String getPartNumberRaw(Event ev) {
        String ret = null;
        try {
            String nodeId = null;
            int evCode = ev.getEventCode();
            String message = ev.getSummary();

            if (ev.getEventData() instanceof XMLEventData) {
                XMLEventData evData = (XMLEventData) ev.getEventData();
                nodeId = evData.getAttribute("nodeid");

                if (nodeId != null && !nodeId.equals("")) {
                    int retries = 3;
                    String baseDir = MCSVar.getBaseDir();
                    Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");

                    String sshWrapperScript = baseDir + prefs.get("sshWrapperScript", "lib/mcs_ssh_wrapper");
                    // The event summary goes through shellQuote because it becomes part of a
                    // command string run by a shell on the node; the event code is an int and
                    // needs no quoting.
                    String cmd[] = { sshWrapperScript, "mapall", "--quiet", "--user=root",
                            String.format("--nodes=%s", nodeId),
                            String.format("/usr/local/fendalio/bin/avsysreport syserror-context id=%s errtext=%s", evCode, shellQuote(String.valueOf(message))) };

                    ExecuteCommand executeCommand = new ExecuteCommand(this.getClass().getName() + ".execAvmgr");
                    @SuppressWarnings("unused")
                    long startTime = System.currentTimeMillis();
                    logger.fine("HWPART - Executing cmd: [" + Arrays.toString(cmd) + "]");
                    Vector vCmd = new Vector();
                    for (String s : cmd) {
                        vCmd.add(s);
                    }
                    CommandResults cr = executeCommand.exec(vCmd, partCmdTimeout, retries);
                    @SuppressWarnings("unused")
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    // The adjusted retry count isn't read afterwards.
                    retries = retries + cr.getRetryCount();

                    logger.fine("HWPART - avsy sreport shell returns : [" + cr.getRc() + "]");
                    logger.fine("HWPART - avsysreport stdout: [" + cr.getStdout() + "]");
                    // Output is kept only on a zero exit code; otherwise the method returns null
                    // and no part number is added.
                    if (cr.getRc() != 0) {
                        logger.warning("HWPART - avsysreport stderr: " + cr.getStderr());
                    } else {
                        ret = cr.getStdout();
                    }
                } else {
                    logger.warning("HWPART - Cannot obtain part #. Reason: Node id is not available.");
                }
            } else {
                logger.warning("HWPART - Cannot obtain part #.  Reason: Event data is not XML type.");
            }
        } catch (Exception e) {
            MCException.logException(e); // Catch all
        }

        return ret;
    }

    /**
     * Quotes a value as a single argument for a POSIX shell.
     * 
     * @param value
     * @return the value enclosed in single quotes
     */
    private static String shellQuote(String value) {
        // Each single quote closes the quoted string, adds an escaped quote and reopens it.
        // Example: it's becomes 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Get the part number XML from the results of an "avsysreport syserror-context" command.
     * 
     * @param rawOutputFromAvasysreport
     * @return the XML property list containing the part # info, or null if error occurred.
     */
    private String getPartNumberXml(String rawOutputFromAvasysreport) {
        String ret = null;
        try {
            // Parse output lines
            if (rawOutputFromAvasysreport != null && !rawOutputFromAvasysreport.equals("")) {
                // Runs of any line ending, including blank lines between them, split as one, so no
                // empty lines result except a possible leading one.
                String[] lines = rawOutputFromAvasysreport.split("(\\r?\\n|\\r)+");
                if (lines != null && lines.length > 0) {
                    if (!isSysContextOutputHasError(lines)) {
                        Map<String, String> map = parseSysContext(lines);
                        // An output with no header or no properties still yields an empty part
                        // element.
                        ret = "<part>" + toPartNumXML(map) + "</part>";
                    } else {
                        logger.warning("HWPART - Output has error, please correct the command first.");
                    }
                } else {
                    logger.fine("HWPART - Output from avsysreport is empty.");
                }
            } else {
                logger.fine("HWPART - Output from avsysreport is empty.");
            }
        } catch (Exception e) {
            logger.warning("HWPART - Problem parsing output from avsysreport syscontext.");
            MCException.logException(e); // Catch all
        }
        return ret;
    }

    /**
     * Determine if output from "avsysreport syserror-context" command has error or not. If lines are empty, we simply
     * return false as there would be no error.
     * 
     * @param lines
     * @return true if the output has errors, otherwise false.
     */
    private boolean isSysContextOutputHasError(String[] lines) {
        boolean ret = false;
        for (String l : lines) {
            // A single line starting with ERROR: rejects the whole output.
            if (l != null && l.startsWith("ERROR:")) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Get "Property: Value" key/value pairs from the output of the "avsysreport syserror-context" command, starting
     * after the "=== System error context" header line.
     * 
     * @param avsysreportOutput
     *            - lines of output from execution of the above mentioned avsysreport command.
     * @return map containing property values (not escaped).
     */
    private Map<String, String> parseSysContext(String[] avsysreportOutput) {
        Map<String, String> ret = new HashMap<String, String>();

        boolean propertyStarts = false;
        for (String line : avsysreportOutput) {

            // Skip lines up to and including the header "=== System error context"
            if (propertyStarts == false) {
                // The header must match exactly, with no surrounding spaces; without it the map
                // stays empty.
                if (line.equals("=== System error context")) {
                    propertyStarts = true;
                }
            } else {
                if (line != null && !line.equals("")) {
                    // Split at the first ':' into key and value
                    int index = line.indexOf(":");
                    // Lines beginning with a colon or lacking one are skipped; later duplicate
                    // keys overwrite earlier ones.
                    if (index > 0) {
                        try {
                            String key = line.substring(0, index).trim();
                            // Only the first colon splits, so values may hold further colons, such
                            // as times.
                            String value = line.substring(index + 1).trim();
                            ret.put(key, value);
                        } catch (Exception e) {
                            logger.warning("HWPART - Error parsing line: [" + line + "]");
                            MCException.logException(e);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Get a String of escaped "Key: Value" XML pairs from the passed in Map structure.
     * 
     * @param map
     * @return a String of concatenated XML property list in a form like <prop name="key1" value="value1" /><prop
     *         name="key2" value="value2" />
     */
    private String toPartNumXML(Map<String, String> map) {
        StringBuffer ret = new StringBuffer();

        if (map != null) {

            // HashMap gives no fixed order, so the order of properties in the XML can vary.
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                // Keys and values are escaped because they are placed inside XML attribute values.
                String escapedKey = StringEscapeUtils.escapeXml(e.getKey());
                String escapedValue = StringEscapeUtils.escapeXml(e.getValue());
                ret.append(String.format("<prop name=\"%s\" value=\"%s\" />", escapedKey, escapedValue));
            }
        }

        return ret.toString();
    }
}
