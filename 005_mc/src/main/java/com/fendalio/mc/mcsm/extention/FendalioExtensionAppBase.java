package com.fendalio.mc.mcsm.extention;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * This class is the base class for FendalioExtensionApp. 
 * Fields designations:
 * <ul>
 * <li>appID: the MCS's own inner application identifier. The value could be null.
 * <li>name: 	the application. For example, "VMware".
 * <li>version: 	the version of this application. Example, "1.0.35".
 * <li>active: 	a flag indicating whether this app is active or deactivated.
 * <li>plugins: A list presenting the plugins of this application.
 * </ul>
 */
public class FendalioExtensionAppBase<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The appID is used to identify a registered Fendalio Extension Application in MCS's field. 
	 */
	private Long appID;

	/**
	 * The name of this registered Fendalio Extension Application such as VMware.
	 */
	protected String name;

	/**
	 * The version looks like 1.0.35.
	 */
	protected String version;

	/**
	 * A flag indicates Activated/Deactivated. True means Active; False means deactivated.
	 */
	protected boolean active;

	/**
	 * A list presenting the plugins of this application.
	 */
	protected List<T> plugins;

	/**
	 * Constructor using all the fields.
	 * 
	 * @param appID
	 * @param name
	 * @param version
	 * @param active
	 * @param plugins
	 */
	public FendalioExtensionAppBase(Long appID, String name, String version,
			boolean active, List<T> plugins) {
		// The name, version, active flag and plugins are set first by the shorter constructor; the
		// appID is set afterwards through setAppID.
		this(name, version, active, plugins);
		setAppID(appID);
	}

	/**
	 * Constructor using all the fields except the appId.
	 * 
	 * @param name
	 * @param version
	 * @param active
	 * @param plugins
	 */
	public FendalioExtensionAppBase(String name, String version,
			boolean active, List<T> plugins) {
		// The plugins list is kept by reference, so later changes made by the caller show through
		// getPlugins.
		this.name = name;
		this.version = version;
		this.active = active;
		this.plugins = plugins;
	}

	/**
	 * @return the appID
	 */
	public Long getAppID() {
		return appID;
	}

	/**
	 * @param appID the appID to set
	 */
	public void setAppID(Long appID) {
		this.appID = appID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the plugins
	 */
	public List<T> getPlugins() {
		// Returns the stored list itself, not a copy, and may be null.
		return plugins;
	}

	/**
	 * @param plugins the plugins to set
	 */
	public void setPlugins(List<T> plugins) {
		this.plugins = plugins;
	}

	/**
	 * The class name is the runtime subclass, so records and infos print under their own names.
	 */
	@Override
	public String toString() {
		// Throws NullPointerException when plugins is null; an empty list prints as "[]".
		return this.getClass().getName() + " [appID=" + appID + ", name=" + name + ", version="
				+ version + ", active=" + active + ", plugins="
				+ Arrays.toString(plugins.toArray()) + "]";
	}

}
