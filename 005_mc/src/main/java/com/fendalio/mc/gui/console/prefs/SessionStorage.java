package com.fendalio.mc.gui.console.prefs;

import java.io.IOException;

/**
 * Manage the current user session state.
 */
public interface SessionStorage
{
    /**
     * Stores the object state.
     *
     * @param object Object.
     * @throws IOException On error.
     */
    void store( Object object ) throws IOException;

    /**
     * Stores the preference data as key=value pair.
     *
     * @param object Object.
     * @param key Key.
     * @param value Value.
     * @throws IOException On error.
     */
    void store( Object object, String key, String value ) throws IOException;

    /**
     * Restores the object state.
     *
     * @param object Object.
     * @throws IOException On error.
     */
    void restore( Object object ) throws IOException;

    /**
     * Restores the preference data based on the specified key.
     *
     * @param object Object.
     * @param key Key.
     * @param defaultValue Default value.
     * @throws IOException On error.
     */
    String restore( Object object, String key, String defaultValue ) throws IOException;
}
