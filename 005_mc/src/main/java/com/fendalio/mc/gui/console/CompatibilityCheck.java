/*
 * Reads, once when the class loads, the GUI's own version and the server's version and version
 * preferences, then hands them out through static getters. isSameVersionAsMCS passes all four
 * version strings to MCVersion.isCompatible, and a separate flag tells callers whether the user
 * may carry on after a mismatch.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;

public class CompatibilityCheck {

    private static String mcsVersion = "Unknown";
    private static String mcguiVersion = "Unknown";
    private static String mcguiMinimumVersion = "";
    private static String mcguiCurrentVersion = "";
    /**
     * Stays false if the server calls fail before it is read, even though the preference default
     * it asks for is true.
     */
    private static boolean userAllowedToContinueWithIncompatibleMcGUI;

    static {
        mcguiVersion = MCVersion.getMCVersion();
        try {
            // These reads run in order, so a failure here skips every later read and leaves the
            // rest at their field defaults, such as mcsVersion "Unknown" and empty minimum and
            // current versions.
            mcsVersion = Proxy.getMCSManagerInstance().getVersion();
            mcguiMinimumVersion = Proxy.getMCSPreferencesInstance().getStringPreference("com/fendalio/mc", "minimum_mcgui_version", "");
            mcguiCurrentVersion = Proxy.getMCSPreferencesInstance().getStringPreference("com/fendalio/mc", "current_mcgui_version", "");
            userAllowedToContinueWithIncompatibleMcGUI = Proxy.getMCSPreferencesInstance().getBooleanPreference("com/fendalio/mc", "allow_mcgui_server_mismatch", true);
        }
        catch(RemoteException ex){
            MCException.logException(ex);
        }
        catch(ServiceException ex){
            MCException.logException(ex);
        } catch (Exception ex) {
            MCException.logException(ex);
        }

    }

    public static boolean isSameVersionAsMCS() {
        return MCVersion.isCompatible(getMCGuiVersion(), getMCSVersion(), getMCGuiMinimumVersion(), getMCGuiCurrentVersion());
    }


    public static String getMCGuiVersion() {
        return mcguiVersion;
    }

    public static String getMCGuiMinimumVersion() {
        return mcguiMinimumVersion;
    }

    public static String getMCGuiCurrentVersion() {
        return mcguiCurrentVersion;
    }

    public static String getMCSVersion() {
        return mcsVersion;
    }


    public static boolean isUserAllowedToContinueWithIncompatibleMcGui() {
        return userAllowedToContinueWithIncompatibleMcGUI;
    }



}
