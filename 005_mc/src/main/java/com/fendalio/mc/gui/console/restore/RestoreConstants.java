/*
 * Shared strings for the restore dialogs: short option names shown in choice lists, longer
 * descriptions of the overwrite-existing-file options, and open-file descriptions that
 * OpenFileOptionRenderer shows as tooltips for the short names. Classes implement the interface to
 * use the names unqualified.
 */
package com.fendalio.mc.gui.console.restore;

public interface RestoreConstants {
    /**
     * Short keys; the renderer compares values against these with equals, so their text must match
     * what the combo box holds.
     */
    String NEVER                 = "Never";
    String ALWAYS                = "Always";
    String MODIFIED              = "Modified";
    String NEW_NAME              = "New name";
    String NEWER                 = "Newer";
    String DEFERRED              = "Deferred";

    String FILE_OPTION_NEVER     = "Never overwrite an existing file";
    String FILE_OPTION_ALWAYS    = "Always overwrite an existing file";
    String FILE_OPTION_NEW_NAME  = "If file exists, give restored file a new name";
    String FILE_OPTION_MODIFIED  = "Overwrite file only if its timestamp is different";
    String FILE_OPTION_NEWER     = "Overwrite file only if restored file is newer";

    /**
     * Tooltip texts that OpenFileOptionRenderer looks up by NEVER, NEW_NAME, NEWER and DEFERRED.
     */
    String OPEN_FILE_NEVER       = "Never update an open file";
    String OPEN_FILE_NEW_NAME    = "If file open, give restored file new name";
    String OPEN_FILE_NEWER       = "Schedule update of file for next reboot if restored file is newer";
    String OPEN_FILE_DEFERRED    = "Schedule update of file for next reboot";
}
