/*
 * Saves and reloads the console's window bounds and the state of named tables, lists and combo
 * boxes through the Java Preferences API. One shared instance holds a state manager per component
 * type and a session storage rooted at a fixed user preferences node; the static store and restore
 * methods delegate to that storage. The package-level store and restore methods take a preferences
 * node and walk the component tree recursively, giving each named managed component a child node
 * of its own.
 */
package com.fendalio.mc.gui.console.prefs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Keeps the console's session state (window bounds, and the selection of named tables, lists and
 * combo boxes) in the user preferences, one node per window class.
 */
public final class Storage
{
    private static final Storage INSTANCE = new Storage();

    /**
     * Insertion order matters: getManager returns the first entry whose class matches the
     * component, so a component that matches several types gets the earliest one.
     */
    private final Map<Class<?>, StateManager<?>> managers = new LinkedHashMap<Class<?>, StateManager<?>>();

    private final SessionStorage sessionStorage;

    private Storage()
    {
        managers.put(JTable.class, new JTableState());
        managers.put(JList.class, new JListState());
        managers.put(JComboBox.class, new JComboState());
        // The session storage receives this instance, which it can use for the package-level
        // store, restore and node naming methods.
        sessionStorage = new PreferencesStorage(this, Preferences.userRoot().node("com/fendalio/mc/gui/session"));
    }

    public static Storage getInstance()
    {
        return INSTANCE;
    }

    public SessionStorage getSessionStorage()
    {
        return sessionStorage;
    }

    public static void store( final Object object, final String key, final String value ) throws IOException
    {
        INSTANCE.sessionStorage.store(object, key, value);
    }

    public static String restore( final Object object, final String key, final String defaultValue )
        throws IOException
    {
        return INSTANCE.sessionStorage.restore(object, key, defaultValue);
    }

    static String getName( final Object object )
    {
        return object.getClass().getName();
    }

    /**
     * The preferences path of the object's node: its class name, one level per package.
     */
    String getSessionFilename( final Object object )
    {
        // For example, an object of class a.b.Main maps to the path a/b/Main.
        return getName(object).replace('.', '/');
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void store( final Object object, final Preferences preferences )
    {
        // Only windows have their bounds saved, as four integer keys in the given node.
        if ( object instanceof Window )
        {
            final Rectangle r = ((Window) object).getBounds();
            preferences.putInt("x", r.x);
            preferences.putInt("y", r.y);
            preferences.putInt("width", r.width);
            preferences.putInt("height", r.height);
        }
        if ( object instanceof Container )
        {
            for ( final Component c : ((Container) object).getComponents() )
            {
                final StateManager manager = getManager(c);
                if ( null != manager )
                {
                    manager.store(c, preferences.node(c.getName()));
                }
                // The recursion reaches every child, managed or not, so named components nested in
                // panels are found; every level receives the same node, so named child nodes sit
                // directly under it whatever their depth.
                store(c, preferences);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void restore( final Object object, final Preferences preferences )
    {
        // A width of 0, the default when nothing was stored, means no saved bounds, so the window
        // keeps its current size and place.
        if ( object instanceof Window && preferences.getInt("width", 0) > 0 )
        {
            ((Window) object).setBounds(preferences.getInt("x", 0), preferences.getInt("y", 0),
                                        preferences.getInt("width", 0), preferences.getInt("height", 0));
        }
        if ( object instanceof Container )
        {
            for ( final Component c : ((Container) object).getComponents() )
            {
                final StateManager manager = getManager(c);
                if ( null != manager )
                {
                    // Each named managed component reads from the child node matching its name,
                    // the same node that store wrote to.
                    manager.restore(c, preferences.node(c.getName()));
                }
                restore(c, preferences);
            }
        }
    }

    /**
     * Only components given a name take part, so that each has a node of its own.
     */
    private StateManager<?> getManager( final Component c )
    {
        // Unnamed components are skipped because the name is the key of their preferences node.
        if ( null == c.getName() )
        {
            return null;
        }
        for ( final Map.Entry<Class<?>, StateManager<?>> e : managers.entrySet() )
        {
            if ( e.getKey().isInstance(c) )
            {
                return e.getValue();
            }
        }
        return null;
    }
}
