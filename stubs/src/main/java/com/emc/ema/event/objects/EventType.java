// Part of the stand-in for the ConnectEMC (EMA) API: one event of an alert file.
package com.emc.ema.event.objects;

import com.emc.ema.EmaValues;

import java.math.BigInteger;

public class EventType extends EmaValues {
    public EventType() {
        super("Event");
    }

    public void setSymptomCode(String v) { set("SymptomCode", v); }
    public void setCategory(String v) { set("Category", v); }
    public void setSeverity(String v) { set("Severity", v); }
    public void setStatus(String v) { set("Status", v); }
    public void setComponent(String v) { set("Component", v); }
    public void setDescription(String v) { set("Description", v); }
    public void setEventData(String v) { set("EventData", v); }
    public void setCount(BigInteger v) { set("Count", v); }
}
