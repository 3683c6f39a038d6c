package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Catalog entry for one plugin version, holding its builds keyed by build string; natural ordering
 * compares only the version, so two entries with equal versions compare as 0.
 */
public class PluginVersionCatalogEntry implements Comparable, Serializable {
	public PluginVersion piv ;
	public TreeMap<String, PluginBuild> mBuildStringToBuild ; // { String buildstring => PluginBuild }

	public PluginVersionCatalogEntry(PluginVersion pivNew) {
		this.piv = pivNew ;
		this.mBuildStringToBuild = new TreeMap<String, PluginBuild>() ;
	}

	/**
	 * Orders catalog entries by plugin version.
	 * @param  o		PluginVersionCatalogEntry object
	 * @return int
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException if o is not a PluginVersionCatalogEntry.
		PluginVersionCatalogEntry p = (PluginVersionCatalogEntry)o ;
		return new PluginVersion.Version(piv.version).compareTo(new PluginVersion.Version(p.piv.version)) ;
	}
}
