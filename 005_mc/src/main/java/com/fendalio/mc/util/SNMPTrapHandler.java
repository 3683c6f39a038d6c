/*
 * Sends SNMPv1 traps by running an external snmptrap command that is built as a list of arguments.
 * One kind of trap is for a published event and the other is for a backup activity event. The
 * constructor reads the command path from preferences. Each send method builds a fresh argument
 * vector and hands it to sendTrap, which runs it and only logs failures. The vector holds the
 * version, the community, the host:port target, the enterprise OID, the agent name, the generic
 * and specific trap numbers, then OID/type/value triples.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;

import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

public class SNMPTrapHandler {

    /**
     * Preference key whose value is the path of the snmptrap executable, which is placed first in
     * every command.
     */
    private static final String SNMPTRAP_CMD_KEY = "snmptrap_command";

    /**
     * Standard SNMP trap port; the constructor always overwrites port with its own argument, so
     * this only serves callers that pass it in.
     */
    public static final int DEFAULT_PORT = 162;

    private String host = null;
    private int port = DEFAULT_PORT;
    private String community = null;
    /**
     * Stays null if the preference lookup fails, and then the first argument of every built
     * command is null.
     */
    private String snmptrapCommand = null;

    private Logger log = Logger.getLogger(getClass().getName());

    public SNMPTrapHandler(String host, int port, String community) {
        this.host = host;
        this.port = port;
        this.community = community;
        try {
            // The root must be set before the lookup so that the key is read under the event
            // preferences node.
            Prefs.setRoot("com/fendalio/mc/event");
            this.snmptrapCommand = Prefs.getString(SNMPTRAP_CMD_KEY);
        } catch (Exception e) {
            // Errors are logged and swallowed, so the handler is still constructed even when the
            // command path could not be read.
            MCException.logException(e);
        }
    }

    public void sendEventTrap(Event event) {
        Vector<String> cmd = buildEventCommand(event);
        sendTrap(cmd);
    }

    public void sendActivityTrap(Event event) {
        Vector<String> cmd = buildActivityCommand(event);
        sendTrap(cmd);
    }

    /**
     * Runs the argument vector as an external process. A nonzero exit code or any exception is
     * only logged, at fine level or through MCException, so a lost trap never interrupts the
     * caller.
     */
    private void sendTrap(Vector<String> command) {
        try {
            ExecuteCommand ec = new ExecuteCommand(this.getClass().getName());
            CommandResults cr = ec.exec(command);
            // The logged command has its password masked by DPNUtils.cmdWithoutPassword instead of
            // showing the raw vector.
            log.fine("command: " + DPNUtils.cmdWithoutPassword(command));
            // Process output is logged only for a failed run, which keeps successful traps quiet.
            if (cr.getRc() != 0) {
                log.fine("rc = " + cr.getRc() + " STDOUT: " + cr.getStdout() + " STDERR: " + cr.getStderr());
            }
        } catch (Exception e) {
            log.fine("command: " + DPNUtils.cmdWithoutPassword(command));
            MCException.logException(e);
        }
    }

    /**
     * After the trap header, each varbind is a triple of OID name, type letter (i for integer, s
     * for string) and value, matching the sample command above.
     */
    private Vector<String> buildEventCommand(Event event) {
        EventSource es = event.getEventSource();

        // snmptrap -v 1 -c [community] host:port FENDALIO-MCS-MIB::eventTraps mcs-host 6 1 ''
        // FENDALIO-MCS-MIB::eventCode i [eventId]
        // FENDALIO-MCS-MIB::eventTimestamp s "Nov 03 2004 5:04 PM EST"
        // FENDALIO-MCS-MIB::eventCategory s "external"
        // FENDALIO-MCS-MIB::eventType s "MCI Reported New Client"
        // FENDALIO-MCS-MIB::eventSummary s "New Client client1.example Detected on Domain /dom1/dom2/dom3"
        // FENDALIO-MCS-MIB::eventHwSource s "client1.example"
        // FENDALIO-MCS-MIB::eventSwSource s "mc/mci"

        Vector<String> cmd = new Vector<String>();

        cmd.add(snmptrapCommand);
        cmd.add("-v");
        cmd.add("1");                       // version 1
        cmd.add("-c");
        cmd.add(community);
        cmd.add(host + ":" + port);         // receiving host and port
        cmd.add("FENDALIO-MCS-MIB::eventTraps");
        // Fills the snmptrap v1 agent position with this server's name.
        cmd.add(DPNUtils.getRealMCSName());
        cmd.add("6");                       // enterprise specific
        cmd.add("1");                       // specific trap
        cmd.add("''");

        cmd.add("FENDALIO-MCS-MIB::eventCode");
        cmd.add("i");
        cmd.add(Integer.toString(event.getEventCode()));

        cmd.add("FENDALIO-MCS-MIB::eventTimestamp");
        cmd.add("s");
        // Publish time is treated as epoch milliseconds and rendered in the display format, as in
        // the sample timestamp.
        cmd.add(MCDateFormats.formatForDisplay(new Date(event.getPublishTime())));

        cmd.add("FENDALIO-MCS-MIB::eventCategory");
        cmd.add("s");
        cmd.add(event.getCategory());

        cmd.add("FENDALIO-MCS-MIB::eventType");
        cmd.add("s");
        cmd.add(event.getType());

        cmd.add("FENDALIO-MCS-MIB::eventSummary");
        cmd.add("s");
        cmd.add(event.getSummary());

        cmd.add("FENDALIO-MCS-MIB::eventHwSource");
        cmd.add("s");
        // The hardware source is the node ID of the event source; the software source is its
        // program name.
        cmd.add(es.getNodeID());

        cmd.add("FENDALIO-MCS-MIB::eventSwSource");
        cmd.add("s");
        cmd.add(es.getProgramName());

        return cmd;
    }

    /**
     * Reads attributes from the event's XML data, which must be an XMLEventData or the cast throws
     * before any command is built. Missing string attributes become Unknown, and the backup label
     * becomes None. The three integer fields become 0 when absent or unparseable, so every triple
     * carries a value that fits its declared type.
     */
    private Vector<String> buildActivityCommand(Event event) {
        log.fine(event.toString());
        XMLEventData eventData = (XMLEventData) event.getEventData();

        Vector<String> cmd = new Vector<String>();

        String lastActivityClient = validateStringValue(eventData.getAttribute("client_name"));
        String lastActivityDomain = validateStringValue(eventData.getAttribute("domain"));
        String lastActivityGroup = validateStringValue(eventData.getAttribute("Group"));
        String lastActivityPlugInName = validateStringValue(eventData.getAttribute("plugin_name"));
        String lastActivityType = validateStringValue(eventData.getAttribute("Action"));
        String lastActivityDataset = validateStringValue(eventData.getAttribute("dataset"));
        String lastActivitySchedule = validateStringValue(eventData.getAttribute("schedule"));
        String lastActivityRetentionPolicy = validateStringValue(eventData.getAttribute("retention_policy"));
        String lastActivityBytesScanned = validateStringValue(eventData.getAttribute("bytes_scanned"));
        String lastActivityBytesModifiedSent = validateStringValue(eventData.getAttribute("bytes_modified_sent"));
        // Example: a status_code of "3" passes through unchanged, while null or "n/a" makes
        // parseInt throw and yields "0".
        String lastActivityStatusCode = validateIntValue(eventData.getAttribute("status_code"));
        String lastActivityErrorCode = validateIntValue(eventData.getAttribute("errorcode"));
        String lastActivityBackupLabel = validateStringValue(eventData.getAttribute("snapup_label"), "None");
        String lastActivityBackupNumber = validateIntValue(eventData.getAttribute("snapup_number"));

        cmd.add(snmptrapCommand);
        cmd.add("-v");
        cmd.add("1");                       // version 1
        cmd.add("-c");
        cmd.add(community);
        cmd.add(host + ":" + port);
        // Activity traps use the burmTraps enterprise OID instead of eventTraps; the rest of the
        // header is the same.
        cmd.add("FENDALIO-MCS-MIB::burmTraps");
        cmd.add(DPNUtils.getRealMCSName());
        cmd.add("6");                       // enterprise specific
        cmd.add("1");                       // specific trap
        cmd.add("''");

        cmd.add("FENDALIO-MCS-MIB::lastActivityClient");
        cmd.add("s");
        cmd.add(lastActivityClient);

        cmd.add("FENDALIO-MCS-MIB::lastActivityDomain");
        cmd.add("s");
        cmd.add(lastActivityDomain);

        cmd.add("FENDALIO-MCS-MIB::lastActivityGroup");
        cmd.add("s");
        cmd.add(lastActivityGroup);

        cmd.add("FENDALIO-MCS-MIB::lastActivityPlugInName");
        cmd.add("s");
        cmd.add(lastActivityPlugInName);

        cmd.add("FENDALIO-MCS-MIB::lastActivityType");
        cmd.add("s");
        cmd.add(lastActivityType);

        cmd.add("FENDALIO-MCS-MIB::lastActivityDataset");
        cmd.add("s");
        cmd.add(lastActivityDataset);

        cmd.add("FENDALIO-MCS-MIB::lastActivitySchedule");
        cmd.add("s");
        cmd.add(lastActivitySchedule);

        cmd.add("FENDALIO-MCS-MIB::lastActivityRetentionPolicy");
        cmd.add("s");
        cmd.add(lastActivityRetentionPolicy);

        cmd.add("FENDALIO-MCS-MIB::lastActivityBytesScanned");
        cmd.add("s");
        cmd.add(lastActivityBytesScanned);

        cmd.add("FENDALIO-MCS-MIB::lastActivityBytesModifiedSent");
        cmd.add("s");
        cmd.add(lastActivityBytesModifiedSent);

        cmd.add("FENDALIO-MCS-MIB::lastActivityStatusCode");
        cmd.add("i");
        cmd.add(lastActivityStatusCode);

        cmd.add("FENDALIO-MCS-MIB::lastActivityErrorCode");
        cmd.add("i");
        cmd.add(lastActivityErrorCode);

        cmd.add("FENDALIO-MCS-MIB::lastActivityBackupLabel");
        cmd.add("s");
        cmd.add(lastActivityBackupLabel);

        cmd.add("FENDALIO-MCS-MIB::lastActivityBackupNumber");
        cmd.add("i");
        cmd.add(lastActivityBackupNumber);

        return cmd;
    }

    /**
     * Defaults a missing attribute to Unknown.
     */
    private String validateStringValue(String value) {
        return validateStringValue(value, "Unknown");
    }

    private String validateStringValue(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Returns the text unchanged when it parses as an int, otherwise "0". Values beyond the int
     * range, such as 3000000000, also fall back to "0".
     */
    private String validateIntValue(String value) {
        try {
            Integer.parseInt(value);
            return value;
        } catch (Exception e) {
            return "0";
        }
    }

}
