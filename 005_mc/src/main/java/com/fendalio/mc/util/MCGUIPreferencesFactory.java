package com.fendalio.mc.util;

import java.io.File;

import org.w3c.dom.Element;

/**
 * Preference factory used for client specific preferences 
 * 
 */
@Deprecated
public class MCGUIPreferencesFactory extends MCPreferencesFactory {

	private static final String SYS_FILENAME = "mcclient.xml";
	private static final String DEF_SYS_PATH = "lib";
	
	private static String userFile;
	private static String defUserFile;
	
	/*
	 * Loads the user's xml file if it exists, otherwise the default one under lib.
	 */
	protected void init() {
		// Relative path, so it resolves against the process working directory.
		defUserFile = DEF_SYS_PATH + File.separator + SYS_FILENAME;
		// If the property is unset, the path becomes "null" plus the file name, which will not
		// exist, so the default file is used.
		userFile = System.getProperty("java.util.prefs.userRoot") + File.separator + SYS_FILENAME;
		
		
		File f = new File(userFile);
		Element sysel;
		if (f.exists()){
			sysel = getDocRoot(userFile);
		}else{
			sysel = getDocRoot(defUserFile);
		}
		
		// Assumes the document has a "root" element; without one, root is null.
		Element root = (Element) sysel.getElementsByTagName("root").item(0);
		// Saves go to the user file even when the content came from the default file.
		userRoot = new MCPreferences("", root, userFile);
		sysRoot = new MCPreferences("");
	}
}
