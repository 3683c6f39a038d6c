package com.fendalio.mc.gui.console;

/**
 * Debug switch of the console, set from the preferences at start-up.
 */
public class MCDebug {

    /**
     * A single switch for the whole console, read directly through the static field.
     */
    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }
}
