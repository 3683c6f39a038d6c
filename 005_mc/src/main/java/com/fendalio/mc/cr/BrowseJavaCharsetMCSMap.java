/*
 * Lazily creates one instance that fetches a locale-to-Java-charset map from the client registry's
 * backup/restore manager service, once at construction, and answers each lookup from that map. If
 * the remote call fails, the error is logged and every lookup returns null.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;
import java.util.Map;

public class BrowseJavaCharsetMCSMap implements IBrowseJavaCharset {

    private static BrowseJavaCharsetMCSMap _instance;
    private Map<String, String> map;

    private BrowseJavaCharsetMCSMap() {
        try {
            map = ClientRegistryService.getBackupRestoreManagerService().getLocaleMap();
        } catch (RemoteException e) {
            MCException.logException(e);
        }
    }

    public static BrowseJavaCharsetMCSMap getInstance() {
        if (null == _instance)
            _instance = new BrowseJavaCharsetMCSMap();

        return _instance;
    }

    @Override
    public String getJavaCharset(String osLocale) {
        // Returns null when the map is missing or empty, as well as for a locale with no entry.
        return (null != map && map.size() > 0) ? map.get(osLocale) : null;
    }
}
