/*
 * Serializable holder of unacknowledged-event counts for one server id: warnings, errors, hardware
 * warnings and hardware errors. It also holds a string-keyed map of further instances of this same
 * class. It has only plain accessors, and every count starts at 0.
 */
package com.fendalio.mc.event;

import java.io.Serializable;
import java.util.HashMap;

public class UnacknowledgedEventCount implements Serializable
{

    public static enum EventType
    {
        WARNING("warning"), ERROR("error");

        private String eventTypeStr;

        EventType(String typeStr)
        {
            this.eventTypeStr = typeStr;
        }

        /**
         * Returns the lowercase label, for example "warning" for WARNING.
         */
        public String getEventType()
        {
            return eventTypeStr;
        }
    }


    private long id;
    private long axionServerId;
    private int warningCount;
    private int errorCount;
    private int hardwareWarningCount;
    private int hardwareErrorCount;

    /**
     * Starts as an empty map rather than null, so getDdrEventMap returns an empty map until it is
     * filled or replaced.
     */
    private HashMap<String, UnacknowledgedEventCount> ddrEventMap =
        new HashMap<String, UnacknowledgedEventCount>();

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getAxionServerId()
    {
        return axionServerId;
    }

    public void setAxionServerId(long axionServerId)
    {
        this.axionServerId = axionServerId;
    }

    public int getWarningCount()
    {
        return warningCount;
    }

    public void setWarningCount(int warningCount)
    {
        this.warningCount = warningCount;
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public void setErrorCount(int errorCount)
    {
        this.errorCount = errorCount;
    }

    public int getHardwareWarningCount()
    {
        return hardwareWarningCount;
    }

    public void setHardwareWarningCount(int hardwareWarningCount)
    {
        this.hardwareWarningCount = hardwareWarningCount;
    }

    public int getHardwareErrorCount()
    {
        return hardwareErrorCount;
    }

    public void setHardwareErrorCount(int hardwareErrorCount)
    {
        this.hardwareErrorCount = hardwareErrorCount;
    }

    /**
     * Returns the stored map itself, so changes the caller makes show up in this object.
     */
    public HashMap<String, UnacknowledgedEventCount> getDdrEventMap()
    {
        return ddrEventMap;
    }

    /**
     * Keeps the given reference. Passing null makes later getDdrEventMap calls return null.
     */
    public void setDdrEventMap(HashMap<String, UnacknowledgedEventCount> ddrEventMap)
    {
        this.ddrEventMap = ddrEventMap;
    }
}
