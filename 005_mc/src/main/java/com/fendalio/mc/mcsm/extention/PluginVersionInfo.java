/*
 * Holds one plugin's ID, the list of its versions and which of them is current. The values are set
 * only by the constructor, since there are no setters. The document builder marks the version
 * equal to currentVersion.
 */
package com.fendalio.mc.mcsm.extention;

import java.util.List;

public class PluginVersionInfo {

	private int pluginID;

	private List<String> versions;

	private String currentVersion;

	public PluginVersionInfo(int pluginID, List<String> versions,
			String currentVersion) {
		super();
		this.pluginID = pluginID;
		this.versions = versions;
		this.currentVersion = currentVersion;
	}

	public int getPluginID() {
		return pluginID;
	}

	public List<String> getVersions() {
		return versions;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	@Override
	public String toString() {
		return "PluginVersionInfo [pluginID=" + pluginID + ", versions=" + versions
				+ ", currentVersion=" + currentVersion + "]";
	}

}
