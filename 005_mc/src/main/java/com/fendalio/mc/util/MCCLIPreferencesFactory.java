/*
 * Builds the command-line preference roots: system values load from mccli.xml in the
 * java.util.prefs.systemRoot directory, falling back to lib/mccli.xml when that file is absent,
 * and user preferences start empty.
 */
package com.fendalio.mc.util;

import java.io.File;

import org.w3c.dom.Element;

public class  MCCLIPreferencesFactory extends MCPreferencesFactory {
	private static final String SYS_FILENAME = "mccli.xml";
	private static final String DEF_SYS_PATH = "lib";
	private static String sysfile;
	private static String defsysfile;
	
	protected void init() {
		defsysfile = DEF_SYS_PATH + File.separator + SYS_FILENAME;
		sysfile = System.getProperty("java.util.prefs.systemRoot")
				+ File.separator + SYS_FILENAME;
		File f = new File(sysfile);
		Element sysel = f.exists()?getDocRoot(sysfile):getDocRoot(defsysfile);
		Element root = (Element)sysel.getElementsByTagName("root").item(0);
		// The system root is given the sysfile path even when its content came from the fallback
		// file.
		sysRoot = new MCPreferences("", root, sysfile);
		userRoot = new MCPreferences("");
	}

}
