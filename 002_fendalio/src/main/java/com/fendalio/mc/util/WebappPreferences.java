package com.fendalio.mc.util;

import java.util.prefs.Preferences;

import org.w3c.dom.Element;

/**
 * In spite of the name of this class, this is a data entity and
 * not a preferences "service" or "factory" in the Java sense.
 *
 */

public class WebappPreferences extends MCPreferences {

    /**
     * Created at most once per class loader, on the first getPreferencesFactory or createFactory
     * call. It is not synchronized.
     */
    private static MCPreferencesFactory prefsFactory = null;

    // Name of our no-args constructor of the PreferencesFactory class
    private static String WEBAPP_PREFERENCES_FACTORY_CLASSNAME = "com.fendalio.mc.util.WebappPreferencesFactory";

    /**
     * Creates preferences with only a name.
     */
    public WebappPreferences( final String name ) {
        super( name );
    }

    public WebappPreferences ( final String name,
                               final Element node,
                               final String filename,
                               final String templateVersion,
                               final String prefsVersion,
                               final Element templateElement,
                               final Element prefsElement ) {

        super( name,
               node,
               filename,
               templateVersion,
               prefsVersion,
               templateElement,
               prefsElement );
    }


    /**
     * Returns the preferences system root. Refer to java.util.prefs.Preferences.systemRoot()
     * 
     * @return Preferences The preferences system root.
     */
    public static Preferences systemRoot() {
        return getPreferencesFactory().systemRoot();
    }


    /**
     * Returns the preferences user root. Refer to java.util.prefs.Preferences.userRoot()
     * 
     * @return Preferences The preferences user root.
     */
    public static Preferences userRoot() {
        return getPreferencesFactory().userRoot();
    }


    /**
     * To be compatible with java.util.prefs.Preferences, first use the system property
     * java.util.prefs.PreferencesFactory for qualified class name.  If not set, use the
     * webapp preferences factory class name.
     * 
     * @return MCPreferencesFactory
     */
    public static MCPreferencesFactory getPreferencesFactory() {
        
        if ( prefsFactory == null ) {
            // The standard java.util.prefs property is honoured, so the class it names must also
            // implement MCPreferencesFactory or the cast in createFactory fails.
            String preferencesFactoryClassName = System.getProperty("java.util.prefs.PreferencesFactory");
            if (preferencesFactoryClassName == null) {
                preferencesFactoryClassName = WEBAPP_PREFERENCES_FACTORY_CLASSNAME;
            }
            createFactory(preferencesFactoryClassName);
        }
        
        return prefsFactory;
    }


    /**
     * Create a MCPreferencesFactory given a qualified name of a class implementing
     * com.fendalio.mc.util.MCPreferencesFactory interface.
     * 
     * @param preferencesFactoryClassName qualified name of the factory class
     */
    public static void createFactory( String preferencesFactoryClassName ) {

        if (preferencesFactoryClassName == null) {
            throw new NullPointerException("preferencesFactoryClassName is null");
        }

        // After a factory exists, a request for the same class throws, and a request for a
        // different class is silently ignored.
        if (prefsFactory != null) {
            // already created
            if (prefsFactory.getClass().getName().equals(preferencesFactoryClassName)) {
                throw new IllegalStateException("Cannot create factory: " +
                        preferencesFactoryClassName + ".  Already created factory: " +
                        prefsFactory.getClass().getName());
            }
            else {
                return;
            }
        }

        try {
            // Needs a public no-argument constructor. A missing class, an inaccessible class, or a
            // class of the wrong type is logged and rethrown as IllegalArgumentException.
            prefsFactory = (MCPreferencesFactory) Class.forName(preferencesFactoryClassName).newInstance();
        } catch (Exception e) {
            MCException.logException(e);
            throw new IllegalArgumentException("Unable to load PreferencesFactory class: " + preferencesFactoryClassName);
        }
    }
}
