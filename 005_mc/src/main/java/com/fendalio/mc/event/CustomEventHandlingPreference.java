package com.fendalio.mc.event;

import java.io.Serializable;

/**
 * CustomEventHandlingPreference encapsulates the various preferences associated
 * with a customized event.  
 *
 */
public class CustomEventHandlingPreference extends EventHandlingPreference implements Serializable {
    private boolean emailDefault;
    private boolean emailPref;
    
    /**
     * Constructor.
     * @param eventCode - the event code, passed to the super class
     * @param emailDefault - default emailer pref, also used as the initial email pref
     */
    public CustomEventHandlingPreference(int eventCode, boolean emailDefault) {
        super(eventCode);
        this.emailDefault = emailDefault;
        emailPref = emailDefault;
    }
    
    /**
     * @return whether this event's email should be handled by this profile
     */
    public boolean emailPref() {
        return emailPref;
    }
    
    /**
     * @return default emailer pref for this event
     */
    public boolean getEmailDefault() {
        return emailDefault;
    }
    
    
    /**
     * @param b - new default value for event emailer preference
     */
    public void setEmailDefault(boolean b) {
        // Changes only the default; the current email preference keeps its value.
        emailDefault = b;
    }
    
    /**
     * @param b set to true if this event's email should be handled by this profile
     */
    public void setEmailPref(boolean b) {
        emailPref = b;
    }
}
