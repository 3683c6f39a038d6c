/*
 * Single lazily created credential cache for the backup/restore user. The superclass constructor
 * loads the username and encrypted password from the preference keys backuprestoreID and
 * backuprestoreAP.
 */
package com.fendalio.mc.dpn;

public final class BackuprestorePasswordCache extends BasicPrefsPasswordCache {
    private static BackuprestorePasswordCache theInstance = null;

    /**
     * Static factory method.
     * 
     * @return the singleton instance of BackuprestorePasswordCache
     */
    static public BackuprestorePasswordCache getInstance() {
        if (theInstance == null)
            theInstance = new BackuprestorePasswordCache();
        return theInstance;
    }

    private BackuprestorePasswordCache() {
        super("backuprestoreID", "backuprestoreAP");
    }
}
