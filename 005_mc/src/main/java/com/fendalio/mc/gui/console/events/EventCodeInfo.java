package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.EventDescriptor;

/**
 * Description: A container that stores an EventDescriptor, some boolean values, as well as other relevant information
 * about the event.
 */

public class EventCodeInfo
{

    public EventDescriptor desc;

    /**
     * emailOn may change after construction, while emailDefault is fixed.
     */
    public boolean emailOn; // notifying via e-mail enabled for this event

    public final boolean emailDefault; // is e-mail on for this event in default profile

    /**
     * Component and operation start as empty strings rather than null.
     */
    private String component = "";

    private String operation = "";

    public EventCodeInfo(EventDescriptor desc, boolean emailOn, boolean emailDefault)
    {
        this.emailOn = emailOn; // current state
        this.emailDefault = emailDefault; // default state
        this.desc = desc;

    }

    public void setComponent(String s)
    {

        component = s;
    }

    public void setOperation(String s)
    {

        operation = s;
    }

    public String getOperation()
    {

        return operation;
    }

    public String getComponent()
    {
        return component;
    }

}
