package com.fendalio.mc.sch;

import java.io.Serializable;

/**
 * Represent the scheduler state: whether it is enabled and whether
 * tracing is on.
 *
 */
public class SchedulerControl
    implements Serializable, Cloneable
{
    protected String  description; /* Name that identifies this object, for User Interface purposes */
    protected boolean enabled;     /* On or Off            */
    protected boolean traceOn;     /* Tracing on or off    */
       

    public SchedulerControl(String description)
    {
        this.description = description;
        // A new control always starts enabled, with tracing off by default.
        this.enabled = true;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(description);
        buffer.append( "[SchedulerControl=" 
                     + " enabled:"     + enabled 
                     + " traceOn:"     + traceOn
                     + "]" );

        return buffer.toString();
    }
    
    public void enabled(boolean flag) { this.enabled = flag; }
    public boolean enabled() { return enabled; }

    public void traceOn(boolean b) { traceOn = b; }
    public boolean traceOn() { return traceOn; }

    public Object clone() throws CloneNotSupportedException {
        // super.clone() already copies every field. The explicit copies below repeat that, and
        // enabled is carried over as well.
        SchedulerControl newObject = (SchedulerControl) super.clone();
        newObject.description = this.description;
        newObject.traceOn = this.traceOn;
        return newObject;
    }
    
}
