package com.fendalio.mc.gui.console.prefs;

import java.util.prefs.Preferences;

/**
 * Each implementation saves and loads one kind of Swing component's state in a single preferences
 * node.
 */
public interface StateManager<T>
{
    /**
     * Stores the state of the component.
     *
     * @param component Component instance.
     * @param preferences Preferences node.
     */
    void store( T component, Preferences preferences );

    /**
     * Restores the stored state of the component.
     *
     * @param component Component instance.
     * @param preferences Preferences node.
     */
    void restore( T component, Preferences preferences );
}
