package com.fendalio.mc.mcsm.extention;

import java.util.List;

/**
 * A representation of a registered Fendalio Extension Application whose plugins are given as plugin IDs.
 */
public class FendalioExtensionAppInfo extends FendalioExtensionAppBase<Integer> {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor using all the fields except the appId.
	 * 
	 * @param name
	 * @param version
	 * @param active
	 * @param plugins
	 */
	public FendalioExtensionAppInfo(String name, String version,
			boolean active, List<Integer> plugins) {
		super(name, version, active, plugins);
	}

	/**
	 * Constructor using all the fields.
	 * 
	 * @param appID
	 * @param name
	 * @param version
	 * @param active
	 * @param plugins
	 */
	public FendalioExtensionAppInfo(Long appID, String name, String version,
			boolean active, List<Integer> plugins) {
		super(appID, name, version, active, plugins);
	}

	/**
	 * Copies the appID, name, version and active flag from appBase, but takes the plugin list from
	 * the plugins argument instead of from appBase.
	 */
	public FendalioExtensionAppInfo(
			FendalioExtensionAppBase<Integer> appBase,
			List<Integer> plugins) {
		// appBase must not be null, and its own plugin list is ignored.
		super(appBase.getAppID(), appBase.getName(), appBase.getVersion(), appBase.isActive(), plugins);
	}

}
