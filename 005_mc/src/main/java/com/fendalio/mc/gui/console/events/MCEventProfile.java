/*
 * Wraps an event profile so the console can treat system and custom profiles alike. A flag set
 * once by the constructor selects the behaviour. Custom profiles forward ID, name, active state
 * and deletion to the wrapped CustomEventProfile, while a system profile reports a fixed name and
 * an empty ID, is always active and ignores setters. delete reports failure through its return
 * value and getLastErrorMsg.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;

public class MCEventProfile {

    public static final String SYSTEM_PROFILE_NAME = "System Profile";

    private EventProfile descriptor = null;
    private boolean isSystem = false;
    private boolean isReadOnly = false;

    /**
     * Message of the last failed delete; starts empty.
     */
    private String lastErrorMsg = "";

    public MCEventProfile(SystemEventProfile p) {
        descriptor = p;
        isSystem = true;
        isReadOnly = p.getIsReadOnly();

    }

    public MCEventProfile(CustomEventProfile p) {
        descriptor = p;
        isSystem = false;
        isReadOnly = p.getIsReadOnly();
    }

    /**
     * Chooses the kind from p.isSystem() and casts to match, so a profile whose flag disagrees
     * with its class throws ClassCastException.
     */
    public MCEventProfile(EventProfile p) {

        if (p.isSystem()) {
            descriptor = (SystemEventProfile) p;
            isSystem = true;
            isReadOnly = p.getIsReadOnly();
        } else {
            CustomEventProfile cp = (CustomEventProfile) p;
            descriptor = cp;
            isSystem = false;
            isReadOnly = cp.getIsReadOnly();
        }
    }

    public boolean isSystem() {
        return isSystem;
    }

    public boolean isEmailHome() {
        return descriptor.isEmailHome();
    }

    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    public boolean isActive() {
        if (!isSystem) {
            return ((CustomEventProfile) descriptor).isActive();
        }
        return true;
    }

    public void setActive(boolean b) {
        if (!isSystem) {
            ((CustomEventProfile) descriptor).setActive(b);
        }
    }

    public void setName(String name) {
        if (!isSystem) {
            ((CustomEventProfile) descriptor).setName(name);
        }
    }

    public String getID() {
        if (!isSystem) {
            return ((CustomEventProfile) descriptor).getID();
        }
        return "";
    }

    public String getName() {
        if (!isSystem) {
            return ((CustomEventProfile) descriptor).getName();
        }
        return SYSTEM_PROFILE_NAME;
    }

    /**
     * Returns true without calling the server when the profile is system or read-only. On failure
     * the error is handled, its message is saved for getLastErrorMsg and false is returned. A
     * later success does not clear the saved message.
     */
    public boolean delete() {
        boolean status = false;
        try {
            if (!isSystem && !isReadOnly) {
                Proxy.getEventInstance().deleteCustomEventProfile((CustomEventProfile) descriptor,
                        Globals.getLoginPrincipal());
            }
            status = true;
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
            status = false;
            lastErrorMsg = e.getMessage();
        }
        return status;
    }

    public String getLastErrorMsg() {
        return lastErrorMsg;
    }

    /**
     * Returns null for a system profile; getSystemEventProfile does the reverse.
     */
    public CustomEventProfile getCustomEventProfile() {

        if (!isSystem) {
            return (CustomEventProfile) descriptor;
        }
        return null;
    }

    public SystemEventProfile getSystemEventProfile() {

        if (isSystem) {
            return (SystemEventProfile) descriptor;
        }
        return null;
    }

    public EventProfile getEventProfile() {
        return descriptor;
    }

    public String getDomain() {
        return descriptor.getDomain();
    }
}
