package com.fendalio.mc.dpn;

public final class BackuponlyPasswordCache extends BasicPrefsPasswordCache {
    private static BackuponlyPasswordCache theInstance = null;

    /**
     * Static factory method.
     * 
     * @return the singleton instance of BackuponlyPasswordCache
     */
    static public BackuponlyPasswordCache getInstance() {
        // Not synchronized; creating two instances at once would register the user in
        // DPNPrefsPasswordCache twice.
        if (theInstance == null)
            theInstance = new BackuponlyPasswordCache();
        return theInstance;
    }

    private BackuponlyPasswordCache() {
        // These preference keys under com/fendalio/mc/dpn/users hold the username and the encrypted
        // password.
        super("backuponlyID", "backuponlyAP");
    }
}
