/*
 * Locates the preference templates and preference files on disk for the webapp and passes the
 * chosen paths to the inherited four-argument init. The static methods delegate to
 * MCPreferencesFactory. initUserPreferences also hands ownership of the user preferences file to
 * the admin account. It reads the static userPrefsFile, which only init() assigns.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.dpn.ExecuteCommand;

import java.io.File;

public class WebappPreferencesFactory extends MCPreferencesFactory {
    public static boolean sysInitNeeded() {
        return MCPreferencesFactory.sysInitNeeded();
    }

    public static boolean userInitNeeded() {
        return MCPreferencesFactory.userInitNeeded();
    }

    public static void initPreferences() {
        MCPreferencesFactory.initPreferences();
    }

    public static void initUserPreferences() {
        MCPreferencesFactory.initUserPreferences();

        // Give the admin account ownership of the user preferences file
        try {
            ExecuteCommand ec = new ExecuteCommand(WebappPreferencesFactory.class.getName());
            // The path is the one init() settled on, whether or not that file existed before
            // initialisation.
            ec.exec("/bin/chown admin.admin " + userPrefsFile);
        }
        catch (Exception e) {
            // Failures are logged rather than rethrown, so user preference setup still completes
            // if the ownership change fails.
            MCException.logException(e);
        }
    }

    private static final String SYS_TEMPLATE = "emserver.xml";
    protected static final String SYS_FILENAME = "emserver.xml";
    protected static final String FULL_SYS_PREFS_PATH = "/usr/local/fendalio/var/em/server_data/prefs";
    private static final String USER_TEMPLATE = "avinstaller.template.xml";
    private static final String USER_FILENAME = "avinstaller.xml";
    protected static final String FULL_USER_PREFS_PATH = "/usr/local/fendalio/var/avi/server_data/prefs";

    private static String userPrefsFile;

    @Override
    protected void init() {
        String sysTemplateFile = "/usr/local/fendalio/lib" + File.separator + SYS_TEMPLATE;
        // Without the system template, the system search is skipped and both system paths reach
        // init as null.
        if (!fileExists(sysTemplateFile)) {
            sysTemplateFile = null;
        }

        String sysPrefsFile = null;
        if (sysTemplateFile != null) {
            // The lookup tries the installedFile property, then systemRoot plus emserver.xml, then
            // the fixed server_data path. If none exists, the fixed path is kept and the system
            // init flag is set.
            sysPrefsFile = System.getProperty("java.util.prefs.installedFile");
            if (!fileExists(sysPrefsFile)) {
                String systemRoot = System.getProperty("java.util.prefs.systemRoot");
                sysPrefsFile = systemRoot + File.separator + SYS_FILENAME;
                if (!fileExists(sysPrefsFile)) {
                    sysPrefsFile = FULL_SYS_PREFS_PATH + File.separator + SYS_FILENAME;
                    if (!fileExists(sysPrefsFile)) {
                        sysInitNeeded = true;
                    }
                }
            }
        }

        String userTemplateFile = "/usr/local/fendalio/lib/avi/" + USER_TEMPLATE;
        if (!fileExists(userTemplateFile)) {
            // Unlike the system template, the user template is mandatory.
            throw new IllegalArgumentException("Unable to locate template file.");
        }
        String userRoot = System.getProperty("java.util.prefs.userRoot");
        // The lookup uses the same fallback as the system file: userRoot first, then the fixed
        // path, which is kept with the init flag set when neither exists.
        userPrefsFile = userRoot + File.separator + USER_FILENAME;
        if (!fileExists(userPrefsFile)) {
            userPrefsFile = FULL_USER_PREFS_PATH + File.separator + USER_FILENAME;
            if (!fileExists(userPrefsFile)) {
                userInitNeeded = true;
            }
        }

        init(sysTemplateFile, sysPrefsFile, userTemplateFile, userPrefsFile);
    }
}
