package com.fendalio.mc.mcsm.extention;

import java.util.List;

/**
 * A registered Fendalio Extension Application whose plugins carry their version information.
 */
public class FendalioExtensionAppRecord extends FendalioExtensionAppBase<PluginVersionInfo> {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor using all the fields except the appId.
	 * 
	 * @param name
	 * @param version
	 * @param active
	 * @param plugins
	 */
	public FendalioExtensionAppRecord(String name, String version,
			boolean active, List<PluginVersionInfo> plugins) {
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
	public FendalioExtensionAppRecord(Long appID, String name, String version,
			boolean active, List<PluginVersionInfo> plugins) {
		super(appID, name, version, active, plugins);
	}

	/**
	 * appBase is a raw type, so a base of any plugin type can supply the appID, name, version and
	 * active flag; its plugins are replaced by the given list.
	 */
	public FendalioExtensionAppRecord(
			FendalioExtensionAppBase appBase,
			List<PluginVersionInfo> plugins) {
		super(appBase.getAppID(), appBase.getName(), appBase.getVersion(), appBase.isActive(), plugins);
	}
}
