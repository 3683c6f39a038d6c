/*
 * Base for one monitored service. The constructor builds the ExternalServiceInfo that holds the
 * name, the allowed operations and the state, and it also prepares an event source and the event
 * service for subclasses. A subclass implements monitor() to set the state, and it can run
 * monitorCommand or monitorCommandList through the two executeMonitor helpers. It puts its tunable
 * properties in propertyMap, which setPropertyValue(s) update and getInfo copies into info as a
 * sorted set. startMonitor spawns a daemon thread that calls monitor() in a loop while running is
 * true, and stopMonitor clears the flag and interrupts the thread. The five control operations
 * throw by default, so only a subclass that overrides them supports them.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.dpn.CommandResults;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.EventServiceAPI;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * A monitored external service of a location: its state lives in info, its
 * properties in propertyMap; monitor() runs every monitorInterval ms once
 * startMonitor() has been called (0 means on demand only).
 */
public abstract class ExternalService
{
    /**
     * A single instance, fetched once when the class loads and shared by every instance and
     * subclass.
     */
    protected static SlashProcUtils slashProcUtils = SlashProcUtils.getInstance();

    protected ExternalServiceInfo info;
    /**
     * Keyed by property name. setPropertyValue looks names up here, so a property that was never
     * put in this map is rejected as an invalid name.
     */
    protected HashMap<String, ExternalServiceProperty> propertyMap = new HashMap<String, ExternalServiceProperty>();
    protected Logger log = Logger.getLogger(getClass().getName());
    protected EventSource evtSrc;
    protected EventServiceAPI eventService;
    protected ExecuteCommand ec = null;
    protected String monitorCommand = null;
    protected Vector<String> monitorCommandList = null;
    /**
     * Milliseconds between monitor() runs. The thread reads it on every cycle, so a subclass can
     * change it while monitoring runs; a value of 0 or less ends the thread after a single run.
     */
    protected long monitorInterval = 60 * 1000;
    /**
     * Timeout passed to ExecuteCommand.exec by both executeMonitor helpers.
     */
    protected int monitorTimeout = 60 * 1000;
    /**
     * Volatile so that the monitor thread sees the write from stopMonitor without holding the
     * object's lock.
     */
    protected volatile boolean running = false;
    private Thread monitorThread = null;

    public ExternalService(ExternalServiceLocationInfo eslInfo, String name,
            boolean startAllowed, boolean stopAllowed, boolean restartAllowed,
            boolean suspendAllowed, boolean resumeAllowed, int compareVal)
    {
        info = new ExternalServiceInfo(eslInfo, name, startAllowed, stopAllowed,
                restartAllowed, suspendAllowed, resumeAllowed, compareVal);
        // A failure here is only logged, so evtSrc or eventService can be left null while the
        // service itself is still built.
        try {
            evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());
            eventService = McsServiceUtil.getInstance().getEventService();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Checks the service and sets the state in info.
     */
    public abstract void monitor() throws Exception;

    protected String getDescription(int state)
    {
        return ExternalServiceState.getDescription(state);
    }

    public String start(LoginPrincipal user) throws ServiceException
    {
        throw new ServiceException("Start not supported by " + info.getName());
    }

    public String stop(LoginPrincipal user) throws ServiceException
    {
        throw new ServiceException("Stop not supported by " + info.getName());
    }

    public String restart(LoginPrincipal user) throws ServiceException
    {
        throw new ServiceException("Restart not supported by " + info.getName());
    }

    public String suspend(LoginPrincipal user) throws ServiceException
    {
        throw new ServiceException("Suspend not supported by " + info.getName());
    }

    public String resume(LoginPrincipal user) throws ServiceException
    {
        throw new ServiceException("Resume not supported by " + info.getName());
    }

    public void setPropertyValue(String propertyName, Object value)
        throws ServiceException, IllegalArgumentException
    {
        ExternalServiceProperty esp = propertyMap.get(propertyName);
        if (esp == null) {
            throw new ServiceException("Invalid property name: " + propertyName);
        }
        esp.setValue(value);
    }

    public AppStatus setPropertyValues(Set<ExternalServicePropertyInfo> espiSet, LoginPrincipal user)
        throws ServiceException, IllegalArgumentException
    {
        // Properties are applied in the set's iteration order. The first unknown name throws, and
        // the properties applied before it stay changed, so the success status is returned only
        // when every property was set.
        for (ExternalServicePropertyInfo espi : espiSet) {
            setPropertyValue(espi.getName(), espi.getValue());
        }
        AppStatus status = new AppStatus();
        status.setSuccessful(true);
        return status;
    }

    /**
     * Runs the monitor now.
     */
    public void update() throws ServiceException
    {
        try {
            // Any exception from monitor() is logged, then rethrown as a ServiceException that
            // carries the service name and the message, so callers deal with one exception type.
            monitor();
        } catch (Exception e) {
            MCException.logException(e);
            throw new ServiceException("Error updating " + info.getName() + ": " + e.getMessage());
        }
    }

    public String getName()
    {
        return info.getName();
    }

    public ExternalServiceInfo getInfo()
    {
        // The property set is rebuilt on every call, so the answer shows current values; the info
        // object returned is the shared one, not a copy.
        info.setExternalServicePropertySet(getExternalServicePropertyInfoSet());
        return info;
    }

    protected Set<ExternalServicePropertyInfo> getExternalServicePropertyInfoSet()
    {
        // A TreeSet sorts the property infos by their natural ordering, which they must provide.
        // Infos that compare as equal collapse into one entry.
        TreeSet<ExternalServicePropertyInfo> set = new TreeSet<ExternalServicePropertyInfo>();
        for (ExternalServiceProperty esp : propertyMap.values()) {
            set.add(esp.getInfo());
        }
        return set;
    }

    public void setCompareVal(int compareVal)
    {
        info.setCompareVal(compareVal);
    }

    protected CommandResults executeMonitorCommand() throws Exception
    {
        // A new ExecuteCommand, named after the concrete class, is built for each run.
        return new ExecuteCommand(getClass().getName()).exec(monitorCommand, monitorTimeout);
    }

    protected CommandResults executeMonitorCommandList() throws Exception
    {
        return new ExecuteCommand(getClass().getName()).exec(monitorCommandList, monitorTimeout);
    }

    /**
     * Starts the thread that runs monitor() every monitorInterval ms.
     */
    protected synchronized void startMonitor()
    {
        // A second call while running returns at once, which keeps the service to one monitor
        // thread.
        if (running) {
            return;
        }
        running = true;
        monitorThread = new Thread(getClass().getName() + " monitor") {
            public void run() {
                // The first check runs immediately, before any sleep.
                while (running) {
                    try {
                        monitor();
                    } catch (Exception e) {
                        // A failed check is logged and the loop goes on, so one exception does not
                        // end monitoring.
                        MCException.logException(e);
                    }
                    try {
                        if (monitorInterval <= 0) {
                            // With an interval of 0 or less the thread exits after one run but
                            // running stays true, so a later startMonitor starts nothing until
                            // stopMonitor has been called.
                            return;
                        }
                        Thread.sleep(monitorInterval);
                    } catch (InterruptedException e) {
                        // An interrupt from stopMonitor cuts the sleep short and ends the thread.
                        return;
                    }
                }
            }
        };
        // A daemon thread does not keep the JVM alive.
        monitorThread.setDaemon(true);
        monitorThread.start();
    }

    protected synchronized void stopMonitor()
    {
        running = false;
        if (monitorThread != null) {
            // A thread that is inside monitor() at this point ends after that call returns,
            // because the loop reads running again before it sleeps.
            monitorThread.interrupt();
            monitorThread = null;
        }
    }
}
