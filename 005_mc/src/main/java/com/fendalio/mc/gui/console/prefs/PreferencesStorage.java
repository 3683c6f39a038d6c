/*
 * Session storage backed by java.util.prefs: each call resolves a child of the base node named by
 * the Storage's session filename for the object, and node() creates that child if it is absent.
 * Whole-object store and restore hand that node to Storage and log the elapsed time at FINER;
 * single key/value calls read or write the node directly and log at FINEST.
 */
package com.fendalio.mc.gui.console.prefs;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

final class PreferencesStorage implements SessionStorage
{
    private static final Logger LOGGER =
        Logger.getLogger(PreferencesStorage.class.getName());

    private final Storage storage;

    private final Preferences preferences;


    PreferencesStorage(final Storage storage, final Preferences preferences)
    {
        this.storage = storage;
        this.preferences = preferences;
    }


    @SuppressWarnings({"unchecked"})
    @Override
    public void store( final Object object )
    {
        final long baseTime = System.currentTimeMillis();
        final Preferences pref =
            preferences.node(storage.getSessionFilename(object));

        // Storage decides what state goes into the node; this class only chooses the node and
        // times the call.
        storage.store(object, pref);

        LOGGER.finer(Storage.getName(object) + ": " + pref.absolutePath() +
                     getElapsed(baseTime));
    }


    @SuppressWarnings({"unchecked"})
    @Override
    public void restore( final Object object )
    {
        final long baseTime = System.currentTimeMillis();
        final Preferences pref =
            preferences.node(storage.getSessionFilename(object));

        storage.restore(object, pref);

        LOGGER.finer(Storage.getName(object) + ": " + pref.absolutePath() +
                     getElapsed(baseTime));
    }


    @Override
    public void store( final Object object, final String key, final String value )
    {
        final Preferences pref =
            preferences.node(storage.getSessionFilename(object));

        LOGGER.finest(key + ": " + value);
        pref.put(key, value);
    }


    @Override
    public String restore( final Object object, final String key,
                           final String defaultValue )
    {
        final Preferences pref =
            preferences.node(storage.getSessionFilename(object));
        // Returns defaultValue when the key is absent from the node.
        final String str = pref.get(key, defaultValue);

        LOGGER.finest(key + ": " + str);

        return str;
    }


    private String getElapsed( long baseTime )
    {
        // Example: a baseTime of 1000 and a current time of 1012 give " (12 ms)", appended to the
        // log line.
        return " (" + (System.currentTimeMillis() - baseTime) + " ms)";
    }
}
