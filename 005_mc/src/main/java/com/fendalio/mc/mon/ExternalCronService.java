/*
 * Tracks a perl cron script as an external service: monitor marks it running or stopped by looking
 * for the script's process, then lets the suspend flag file override that with DISABLED. Start,
 * success and failure events reach handleEvent on event threads and wait in a queue until
 * queryCronEvents applies them, oldest first, to the last started, last completed and last status
 * properties. Subclasses fill the three code lists and then call initEvents, because the
 * subscription filter is built from the lists as they stand at that call. Start and stop launch or
 * kill the script's process directly; suspend and resume only create or delete the flag file.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.CodeEventFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventHandler;
import com.fendalio.mc.event.EventSubscriber;
import com.fendalio.mc.util.MCDateFormats;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCSVar;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

/**
 * A cron job run by a perl script: it is running while the script runs, and
 * the start, success and failure events it publishes give its last started,
 * last completed and last status properties. Suspend and resume hold all cron
 * jobs at once through the flag file cron.suspended in the var dir.
 */
public abstract class ExternalCronService extends ExternalService implements EventHandler
{
    protected String scriptToMonitor;
    /**
     * Subclasses fill these code lists before initEvents; codes added afterwards are not in the
     * subscription filter.
     */
    protected Vector<Integer> startEventCodes = new Vector<Integer>();
    protected Vector<Integer> successEventCodes = new Vector<Integer>();
    protected Vector<Integer> failureEventCodes = new Vector<Integer>();
    protected CronLastStartedProperty cronLastStartedProperty;
    protected CronLastCompletedProperty cronLastCompletedProperty;
    protected CronLastStatusProperty cronLastStatusProperty;
    protected CronSuspendedProperty cronSuspended;
    /**
     * Written by handleEvent on event delivery threads and drained by queryCronEvents; Vector
     * makes each add and remove synchronized.
     */
    private Vector<Event> cronEvents = new Vector<Event>();

    public ExternalCronService(ExternalServiceLocationInfo eslInfo, String name,
            boolean startAllowed, boolean stopAllowed, boolean restartAllowed,
            boolean suspendAllowed, boolean resumeAllowed, int compareVal, String scriptToMonitor)
    {
        super(eslInfo, name, startAllowed, stopAllowed, restartAllowed, suspendAllowed,
                resumeAllowed, compareVal);
        this.scriptToMonitor = scriptToMonitor;
        cronLastStartedProperty = new CronLastStartedProperty(info);
        cronLastCompletedProperty = new CronLastCompletedProperty(info);
        cronLastStatusProperty = new CronLastStatusProperty(info);
        // Obtained through getInstance rather than built per service, unlike the three properties
        // above.
        cronSuspended = CronSuspendedProperty.getInstance(eslInfo);
        // Registering the properties under their names makes them visible through the property map
        // of the base service.
        propertyMap.put(CronLastStartedProperty.PROPERTY_NAME, cronLastStartedProperty);
        propertyMap.put(CronLastCompletedProperty.PROPERTY_NAME, cronLastCompletedProperty);
        propertyMap.put(CronLastStatusProperty.PROPERTY_NAME, cronLastStatusProperty);
        propertyMap.put(CronSuspendedProperty.PROPERTY_NAME, cronSuspended);
    }

    /**
     * Subscribes to the start, success and failure codes; call it once the code lists are filled.
     */
    protected void initEvents()
    {
        CodeEventFilter filter = new CodeEventFilter();
        Vector<Integer> codes = new Vector<Integer>(startEventCodes);
        codes.addAll(successEventCodes);
        codes.addAll(failureEventCodes);
        for (Integer code : codes) {
            filter.addEventCode(code);
        }
        EventSubscriber s = new EventSubscriber(getClass().getName(), this);
        s.setEventFilter(filter);
        try {
            eventService.subscribe(s);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void handleEvent(Event event)
    {
        // Only queues the event; the properties change when queryCronEvents runs.
        cronEvents.add(event);
    }

    /**
     * Applies the cron events received since the last call to the last started, last completed
     * and last status properties.
     */
    protected void queryCronEvents()
    {
        while (!cronEvents.isEmpty()) {
            // Taken oldest first, so after a start then a success the status ends as SUCCESS,
            // while a start after a success leaves it INPROGRESS.
            Event ev = cronEvents.remove(0);
            Integer code = ev.getEventCode();
            // The time shown is when the event was published, not when it was processed here.
            String time = MCDateFormats.formatForDisplay(new Date(ev.getPublishTime()));
            try {
                if (startEventCodes.contains(code)) {
                    cronLastStartedProperty.setValue(time);
                    cronLastStatusProperty.setValue(CronLastStatusProperty.LastStatusValuesEnum.INPROGRESS.toString());
                } else {
                    cronLastCompletedProperty.setValue(time);
                    cronLastStatusProperty.setValue(successEventCodes.contains(code)
                            ? CronLastStatusProperty.LastStatusValuesEnum.SUCCESS.toString()
                            : CronLastStatusProperty.LastStatusValuesEnum.FAILED.toString());
                }
            } catch (Exception e) {
                // A failed property update is logged and the loop goes on, so one bad event does
                // not hold back the rest.
                MCException.logException(e);
            }
        }
    }

    private static File getSuspendFile()
    {
        return new File(MCSVar.getVarDir(), "cron.suspended");
    }

    /**
     * Sets the suspended property, and state DISABLED while the cron jobs are suspended.
     */
    protected void checkSuspended() throws Exception
    {
        // The flag file is shared: every cron service that looks at it sees the same suspended
        // state.
        boolean suspended = getSuspendFile().exists();
        cronSuspended.setValue(suspended);
        if (suspended) {
            // DISABLED replaces the running or stopped state that monitor set just before, so a
            // suspended job reads as disabled even while its script runs.
            info.setState(ExternalServiceState.DISABLED);
        }
        info.setExtendedStatusDescription(getDescription(info.getState()));
    }

    /**
     * Returns the first running process of the named perl script, or null.
     */
    protected SlashProcUtils.ProcInfo getPerlScriptProcInfo(String perlScript)
    {
        Collection<SlashProcUtils.ProcInfo> c = slashProcUtils.findPerlScriptProcces(perlScript);
        if (c == null || c.isEmpty()) {
            return null;
        }
        return c.iterator().next();
    }

    public synchronized void monitor() throws Exception
    {
        info.setLastMonitor(System.currentTimeMillis());
        // Without a usable process table the state is NOTAVAILABLE and the suspend flag is not
        // checked.
        if (!slashProcUtils.isValid()) {
            info.setState(ExternalServiceState.NOTAVAILABLE);
            info.setExtendedStatusDescription(getDescription(ExternalServiceState.NOTAVAILABLE));
            return;
        }
        info.setState(getPerlScriptProcInfo(scriptToMonitor) != null
                ? ExternalServiceState.RUNNING : ExternalServiceState.STOPPED);
        checkSuspended();
    }

    /**
     * Runs the cron script now, in the background.
     */
    public String start(LoginPrincipal user) throws ServiceException
    {
        // A second copy is not started while one is found running.
        if (getPerlScriptProcInfo(scriptToMonitor) != null) {
            return scriptToMonitor + " is already running";
        }
        try {
            // nohup with a trailing & detaches the script, so exec does not wait for it to finish
            // and its output is discarded.
            new ExecuteCommand(getClass().getName() + ".start").exec(
                    "nohup " + MCSVar.getBinDir() + scriptToMonitor + " >/dev/null 2>&1 &");
            // The process table is reread before monitor so the check sees the just-started script
            // if it already has a process.
            slashProcUtils.readProcDir();
            monitor();
        } catch (Exception e) {
            MCException.logException(e);
            return "Error starting " + scriptToMonitor + ": " + e.getMessage();
        }
        return "Started " + scriptToMonitor;
    }

    /**
     * Kills the running cron script and its children.
     */
    public String stop(LoginPrincipal user) throws ServiceException
    {
        SlashProcUtils.ProcInfo pi = getPerlScriptProcInfo(scriptToMonitor);
        if (pi == null) {
            return scriptToMonitor + " is not running";
        }
        // Children go too, so commands the script spawned do not outlive it; the state is updated
        // only at the next monitor.
        slashProcUtils.killProcessAndChildren(pi);
        slashProcUtils.readProcDir();
        return "Stopped " + scriptToMonitor;
    }

    public String suspend(LoginPrincipal user) throws ServiceException
    {
        try {
            // createNewFile leaves an existing flag file alone, so suspending twice is harmless.
            getSuspendFile().createNewFile();
            checkSuspended();
        } catch (Exception e) {
            throw new ServiceException("Error suspending cron jobs: " + e.getMessage());
        }
        return "Suspended all cron jobs";
    }

    public String resume(LoginPrincipal user) throws ServiceException
    {
        try {
            // Deleting a flag file that is not there does not throw, so resuming jobs that are not
            // suspended still reports success.
            getSuspendFile().delete();
            checkSuspended();
        } catch (Exception e) {
            throw new ServiceException("Error resuming cron jobs: " + e.getMessage());
        }
        return "Resumed all cron jobs";
    }
}
