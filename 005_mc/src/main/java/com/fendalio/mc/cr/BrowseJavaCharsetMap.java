/*
 * Lazily creates one instance that loads a locale-to-Java-charset map through the console Proxy's
 * backup/restore manager at construction and serves lookups from it. After a failed remote call
 * the error is logged and lookups return null.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;
import java.util.Map;

public class BrowseJavaCharsetMap implements IBrowseJavaCharset{

	private static BrowseJavaCharsetMap _instance;
	private Map<String, String> map;
	
	private BrowseJavaCharsetMap(){
		try {
			map = Proxy.getBackupRestoreManagerInstance().getLocaleMap();
		} catch (RemoteException e) {
			MCException.logException(e);
		}
	}

	public static BrowseJavaCharsetMap getInstance(){
		if(null==_instance)
			_instance = new BrowseJavaCharsetMap();
		
		return _instance;
	}
	
	@Override
	public String getJavaCharset(String osLocale) {
		return (null!=map && map.size()>0)?map.get(osLocale):null;
	}
}
