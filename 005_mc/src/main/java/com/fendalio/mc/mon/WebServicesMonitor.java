/*
 * Checks the web service at the host named by the hfsaddr preference by running curl against its
 * webMonitor page. It then maps the exit code and output text onto a numeric state, an extended
 * status description, and the error text held in a WebErrorProperty. Each monitor() call builds
 * the command and runs it through the inherited executeMonitorCommandList() before choosing an
 * outcome. Every outcome except the "avtar Info" success ends in publishFailEvent(), which
 * throttles the stopped event through lastFailEventPublishTime and eventPublishInterval.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.MCUserPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>This class defines the monitor for Web services. It requests the webMonitor page
 * from the configured hfs address and sets the state from the response.</p>
 */
public class WebServicesMonitor extends ExternalService implements MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "Web Services";

    /**
     * Zero lets the first failure publish at once, since the current time is already past 0 plus
     * the interval.
     */
    private long lastFailEventPublishTime = 0;
    /**
     * The constructor replaces this with the httpdFailEventIntervalMinutes preference, so the
     * one-hour value stays only if the constructor fails before that step.
     */
    private long eventPublishInterval = 60 * 60 * 1000; // publish every hour
    private EventSource evtSrc = null;
    private EventServiceAPI eventService;
    private WebErrorProperty webErrorProperty = null;


    public WebServicesMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, false, false, false,
                        false, false, 1005);
        try {
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn");
            prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // The preference is in seconds with a default of 120, which converts to 120000 ms.
            monitorInterval = prefs.getLong("webServicesInterval", 120/*seconds*/) * 1000/*milliseconds*/;
            // Minutes are converted to milliseconds, so the default 120 gives 120 * 60 * 1000 =
            // 7200000, or two hours between fail events.
            eventPublishInterval = prefs.getLong("httpdFailEventIntervalMinutes", 120) * 60 * 1000;//milliseconds
            this.eventService = (EventServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.event.EventService");
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), this.getClass().getName());
            // The cast binds to monitorInterval before the multiply, so the timeout is five
            // intervals: 120000 * 5 = 600000 ms with defaults.
            this.monitorTimeout = (int)this.monitorInterval * 5;
            this.webErrorProperty = new WebErrorProperty(this.info);
            this.propertyMap.put("Process ID:", this.webErrorProperty);

        } catch(Exception e) {
            MCException.logException(e);
        }
    }

    public synchronized void monitor() throws Exception {
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc");
        // The preference is read on every call, so a changed hfsaddr takes effect on the next
        // cycle, and with no value the request goes to localhost.
        String hfsaddr = prefs.get("hfsaddr", "localhost");
        info.setLastMonitor(System.currentTimeMillis());
        MCUserPasswordCache.getInstance();
        monitorCommandList = new Vector<String>();
        monitorCommandList.add("/usr/bin/curl");
        monitorCommandList.add("-k");        
        monitorCommandList.add("https://"+hfsaddr+"/dtlt/webMonitor");
      
        CommandResults cr = this.executeMonitorCommandList();
        try {
            // A null result counts as the check not running at all, giving state 3 while the error
            // property keeps its previous value.
            if (cr == null) {
                this.info.setState(3);
                this.info.setExtendedStatusDescription(getDescription(3));
                publishFailEvent();
            }
            else {
                // Success needs both a zero exit code and no "Error" anywhere in stdout. The match
                // is case-sensitive, and "avtar Error" output also lands in the else branch even
                // with exit code 0.
                if ((cr.getRc() == 0) && (cr.getStdout().indexOf("Error") < 0)) {
                    // A clean response must still contain "avtar Info". Without it the page
                    // answered without the expected marker, so the state becomes 4 and an event is
                    // published.
                    if (cr.getStdout().indexOf("avtar Info") >= 0) {
                        this.info.setState(2);
                        this.info.setExtendedStatusDescription(getDescription(2));
                        this.webErrorProperty.reset();
                    }
                    else {
                        // Unknown state...
                        this.info.setState(4);
                        this.info.setExtendedStatusDescription(getDescription(4));
                        log.fine("Output: "+cr.getStdout());
                        this.webErrorProperty.setValue("Unknown error.  See mcserver.log files for further information.");
                        publishFailEvent();
                    }
                }
                else {
                    log.fine("rc = "+cr.getRc()+"\n"+"STDOUT: "+cr.getStdout());
                    // The capture runs up to the next newline, so stdout "avtar Error disk full\n"
                    // gives the description "avtar Error" and the property value "disk full". A
                    // final line with no trailing newline does not match.
                    Pattern pattern = Pattern.compile("avtar Error ([^\\n]+)\\n");
                    Matcher matcher = pattern.matcher(cr.getStdout());
                    if (matcher.find()) {
                        this.info.setExtendedStatusDescription("avtar Error");
                        this.info.setState(4);
                        this.webErrorProperty.setValue(matcher.group(1));
                    }
                    else {
                        // A plain "Error: " line works the same way. "Error: Not Running\n" gives
                        // state 1 and clears the property, while any other text becomes both the
                        // description and the property value.
                        pattern = Pattern.compile("Error: ([^\\n]+)\\n");
                        matcher = pattern.matcher(cr.getStdout());
                        if (matcher.find()) {
                            String error = matcher.group(1);
                            if ((error != null) && (error.indexOf("Not Running") >= 0)) {
                                this.info.setState(1);
                                this.info.setExtendedStatusDescription(getDescription(1));
                                this.webErrorProperty.reset();
                            }
                            else {
                                this.info.setState(4);
                                this.info.setExtendedStatusDescription(error);
                                this.webErrorProperty.setValue(error);
                            }
                        }
                        else {
                            this.info.setState(4);
                            this.info.setExtendedStatusDescription(getDescription(4));
                            this.webErrorProperty.setValue("Unknown error.  See mcserver.log files for further information.");
                        }
                    }
                    // This is reached from every branch of the else block, including the "Not
                    // Running" case that sets state 1.
                    publishFailEvent();
                }
            }
        } catch(Exception e) {
            // An exception while reading the results leaves the state unchanged but still records
            // a message and tries to publish.
            log.fine("Error monitoring web services");
            MCException.logException(e);
            this.webErrorProperty.setValue("Error monitoring web services");
            publishFailEvent();
        }
    }

    /**
     * Publishes the failure event, at most once per publish interval.
     */
    protected void publishFailEvent() {
        // running is inherited, and while it is false no event is sent and the throttle time is
        // not advanced.
        if (!running) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            // The comparison is strict, so after a publish at time T with the default interval,
            // the next event can go out only after T + 7200000 ms.
            if (now > lastFailEventPublishTime+eventPublishInterval) {
                XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
                eventData.setAttribute("locationName", info.getExternalServiceLocationInfo().getName());
                eventData.setAttribute("hostname", info.getExternalServiceLocationInfo().getHostname());
                eventData.setAttribute("ip",    info.getExternalServiceLocationInfo().getIPAddress());
                eventData.setAttribute("nodeId",    info.getExternalServiceLocationInfo().getNodeId());
                try {
                    eventService.publish(new Event(this, EventCodeConstants.MON_HTTPD_STOPPED, evtSrc, eventData));
                    // This is updated only after publish() returns, so a failed publish is retried
                    // on the next failing cycle rather than a full interval later.
                    lastFailEventPublishTime = now;
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

}
