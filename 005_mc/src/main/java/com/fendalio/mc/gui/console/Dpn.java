package com.fendalio.mc.gui.console;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Find the name of the DPN. 
 * 
 * This is a singleton class.
 *
 */
public class Dpn {

	private String name = "";
	private static Dpn _instance = null;
	private String guiDPNName = null;
	
	private Dpn() {
		try {
			name = Proxy.getClusterInstance().getDPN();
			Preferences root = Preferences.userRoot();
			//NOTE: We save the GUI preferences in a node of their own
			Preferences prefs = root.node("com/fendalio/mc/gui");
			// A saved title overrides the server-reported name. If the lookup throws, both names
			// stay as they were and getName returns "".
			guiDPNName = prefs.get("axion_server_title", name);
			Logger.getLogger(getClass().getName()).fine("Using DPN:"+name);
		} catch (Exception e) {
			MCExceptionHandler.handleException(e);
		}
	}
	
	public static Dpn getInstance() {
		if (null == _instance) {
			_instance = new Dpn();
		}
		return _instance;
	}
	
	public String getName() {
		if (null != guiDPNName) {
			return guiDPNName;
		} else {
			return name;
		}
	}
}
