/*
 * Supervises the connectemc daemon on top of the inherited daemon monitoring, and adds a
 * preference switch that disables monitoring and all actions. It also tracks suspension through
 * two marker files and stopped or long-suspended events. Each monitor() cycle first lets
 * super.monitor() refresh the state. It then updates the suspended property and its start time,
 * publishes events, and restarts the process if it went down while not suspended and not stopped
 * by a user. suspend(), resume() and restart() run service commands and publish events. start()
 * and stop() set the flag that allows or blocks that automatic restart, and getInfo() builds the
 * status text from the state and the suspended flag.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;

import java.io.File;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Class that monitors ConnectEMC service and handles restart, start, stop, suspend and resume actions.
 */
public class ConnectEMCMonitor
        extends DaemonMonitor
        implements MonitorServiceCompareBases {

    public static final String SERVICE_NAME = "ConnectEMC";

    /**
     * Boolean property mirroring whether a suspend marker file exists; the constructor registers
     * it in propertyMap so it appears in the property set.
     */
    private ConnectEMCSuspendedProperty suspendedProperty = null;
    /**
     * Epoch milliseconds when monitor() first saw the suspension, or 0 while not suspended.
     */
    private long suspendedTime = 0;
    /**
     * Suspension age in milliseconds after which monitor() publishes a suspended event; the
     * default of 24 hours is 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private long suspendedMsError;
    private File suspendFile = new File("/opt/connectemc/SUSPEND");
    private File suspendedFile = new File("/opt/connectemc/SUSPENDED");
    /**
     * Cleared by stop() and set by start(); monitor() restarts a down process only while this is
     * true.
     */
    private boolean isKeepProcessUp = true;
    private LoginPrincipal user = null;

    private static Logger logger;

    public ConnectEMCMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo,
                SERVICE_NAME,
                true,
                true,
                true,
                false,
                false,
                1009,
                "connectemc",
                EventCodeConstants.CONNECTEMC_STARTED,
                EventCodeConstants.CONNECTEMC_STOPPED,
                EventCodeConstants.CONNECTEMC_RESTARTED);

        // The logger is static but is assigned again by each constructor call.
        logger = Logger.getLogger(getClass().getName());

        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
        monitorInterval = prefs.getLong("connectemcInterval", 60) * 1000;
        // The default of 120 minutes gives 120 * 60 * 1000 = 7,200,000 ms.
        eventPublishInterval = prefs.getLong("connectemcFailEventIntervalMinutes", 120) * 60 * 1000;

        suspendedMsError = ((prefs.getLong("connectemcSuspendHoursError", 24) * 60) * 60) * 1000;

        suspendedProperty = new ConnectEMCSuspendedProperty(info);
        propertyMap.put(ConnectEMCSuspendedProperty.PROPERTY_NAME,
                suspendedProperty);
    }

    @Override
    public synchronized void monitor()
            throws Exception {
        // Preferences are read on every call, so changing connectemcMonitorEnabled takes effect on
        // the next cycle.
        Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");

        // When disabled, the state is set to 5, every action is forbidden and the pid property is
        // reset. The method then returns before suspend tracking, events and automatic restart.
        if (prefs.getBoolean("connectemcMonitorEnabled", true) == false) {
            info.setState(5);
            info.setExtendedStatusDescription(getDescription(5));
            info.startAllowed = false;
            info.stopAllowed = false;
            info.restartAllowed = false;
            info.suspendAllowed = false;
            info.resumeAllowed = false;
            pidProperty.reset();
            return;
        }
        else {
            // allow everything like any other service
            info.startAllowed = true;
            info.stopAllowed = true;
            info.restartAllowed = true;
            info.suspendAllowed = true;
            info.resumeAllowed = true;

            // super.monitor() refreshes the state that every check below reads.
            super.monitor();
        }

        // Track whether the service is suspended and since when
        if ((suspendedFile.exists()) || (suspendFile.exists())) {
            if (suspendedProperty.getInfo().getValue().equals(false)) {
                suspendedProperty.setValue(true);
                suspendedTime = System.currentTimeMillis();
            }
        }
        else {
            suspendedProperty.setValue(false);
            suspendedTime = 0;
        }

        // States 1, 4 and 6 all count as stopped for this event.
        if ((info.getState() == 1) ||
                (info.getState() == 4) ||
                (info.getState() == 6))
            publishEvent(EventCodeConstants.MON_CONNECTEMC_STOPPED);

        // While not suspended, suspendedTime is 0 and suspendedMs is huge, but the suspended check
        // keeps the event from firing. Example: suspended for 30 hours gives 108,000,000 ms, above
        // 86,400,000, so hours = 108,000,000 / 1000 / 3600 = 30; integer division turns 25.9 hours
        // into 25.
        long suspendedMs = System.currentTimeMillis() - suspendedTime;
        if (suspendedProperty.getInfo().getValue().equals(true) && (suspendedMs > suspendedMsError)) {
            XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[0]);
            Long suspendedHours = (suspendedMs / 1000) / (60 * 60);
            eventData.setAttribute("hours", suspendedHours.toString());
            publishEvent(EventCodeConstants.MON_CONNECTEMC_SUSPENDED, eventData);
        }

        // Restart the process if it is down, not suspended and was not stopped on purpose.
        // isKeepProcessUp will be switched to false when stop is called.
        if (isKeepProcessUp && suspendedProperty.getInfo().getValue().equals(false)
                && info.getState() == 1) {
            // Only state 1 triggers this, not 4 or 6, and the restart runs under a root principal
            // built from the cached credentials.
            logger.warning("Unexpected connectemc process stopped, starting process by monitor.");
            LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(),
                    "/", RootPasswordCache.getInstance().getPassword());
            lp.setProduct(ProductEnum.MCS);
            lp.setRole(AvmgrPrivilege.ROOT.name());
            restart(lp);
        }
    }

    @Override
    public String suspend(LoginPrincipal user)
            throws ServiceException {
        String reply = null;

        String cmd = rootCmdBase + "/sbin/service " + daemonName + " suspend";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            // If exec throws, the exception is only logged and the method returns null.
            cr = ec.exec(cmd);
            log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());

            if (cr.getRc() == 0) {
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.CONNECTEMC_SUSPENDED, evtSrc, eData, user);
                    // A failed publish is logged and does not change the reply.
                    eventService.publish(ev);
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
                reply = "ConnectEMC is now suspended";
                // The process directory is reread before monitor() so the new state and the marker
                // files are picked up at once; monitor() may itself publish events or restart.
                slashProcUtils.readProcDir();
                monitor();
            }
            else {
                reply = "Failed to suspend ConnectEMC";
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return reply;
    }


    @Override
    public String resume(LoginPrincipal user)
            throws ServiceException {
        String reply = null;

        // Same flow as suspend(), with the resume action and the resumed event.
        String cmd = rootCmdBase + "/sbin/service " + daemonName + " resume";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());

            if (cr.getRc() == 0) {
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.CONNECTEMC_RESUMED, evtSrc, eData, user);
                    eventService.publish(ev);
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
                reply = "ConnectEMC is now resumed";
                slashProcUtils.readProcDir();
                monitor();
            }
            else {
                reply = "Failed to resume ConnectEMC";
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }

        return reply;
    }

    @Override
    public ExternalServiceInfo getInfo() {
        // State 5, set when monitoring is disabled, keeps the description monitor() set. Otherwise
        // state 2 uses description 2 and every other state uses description 1, with ", Suspended"
        // appended while the property is true.
        if (info.getState() != 5) {
            if (info.getState() == 2) {
                if (suspendedProperty.getInfo().getValue().equals(true))
                    info.setExtendedStatusDescription(getDescription(2) + ", Suspended");
                else
                    info.setExtendedStatusDescription(getDescription(2));
            }
            else {
                if (suspendedProperty.getInfo().getValue().equals(true))
                    info.setExtendedStatusDescription(getDescription(1) + ", Suspended");
                else
                    info.setExtendedStatusDescription(getDescription(1));
            }
        }
        // The property set is rebuilt on every call so callers see current property values.
        info.setExternalServicePropertySet(getExternalServicePropertyInfoSet());

        return info;
    }

    // override the super method, set the isKeepProcessUp for auto restart process.
    @Override
    public String start(LoginPrincipal user)
            throws ServiceException {
        isKeepProcessUp = true;
        return super.start(user);
    }

    // override the super method, clear the isKeepProcessUp so the process is not auto restarted.
    @Override
    public String stop(LoginPrincipal user)
            throws ServiceException {
        isKeepProcessUp = false;
        return super.stop(user);
    }

    // override the super method, publish event and restart process.
    @Override
    public String restart(LoginPrincipal user)
            throws ServiceException {
        // Unlike suspend() and resume(), this does not call monitor() afterwards and leaves
        // isKeepProcessUp unchanged; monitor() itself calls it for the automatic restart.
        String reply = null;

        String cmd = rootCmdBase + "/sbin/service " + daemonName + " restart";
        ExecuteCommand ec = new ExecuteCommand(getClass().getName());
        CommandResults cr = null;
        try {
            cr = ec.exec(cmd);
            log.fine("RC: " + cr.getRc() + " STDOUT: " + cr.getStdout());

            if (cr.getRc() == 0) {
                try {
                    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
                    Event ev = new Event(this, EventCodeConstants.CONNECTEMC_RESTARTED, evtSrc, eData, user);
                    eventService.publish(ev);
                }
                catch (Exception e) {
                    MCException.logException(e);
                }
                slashProcUtils.readProcDir();
                reply = "Restarted " + daemonName;
            }
            else if (cr.getStdout().indexOf("Permission denied") >= 0) {
                reply = "Permission denied";
            }
            else {
                reply = "Failed to restart " + daemonName;
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }

        return reply;
    }

}
