package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * Plugin flag holding a string value.
 */
public class StringFlag extends PluginFlag implements Serializable {

	public StringFlag(String id, String type, String name,
			String desc, int pluginNumber, String version, String build,
			String defaultValue, String value, String tooltip, String command,
			int cgid, int alternatePluginNumber) {
		super(id, type, name, desc, pluginNumber, version, build, 
				  tooltip, command,  cgid,  alternatePluginNumber);
		this.defaultValue = defaultValue;
		this.value = value;
	}

	/**
	 * Indicate whether the plugin flag's value is "yes" by testing for any value (as
	 * used when creating profile).
	 * @return true if attribute value isn't empty. false otherwise.
	 */
	@Override
	public boolean getBooleanValue() {
		// Any non-empty value counts as true, so even a value such as "no" reads as yes.
		return (!getValue().isEmpty());
	}

	/** getMinValue - defaulted to 0. */
	@Override
	public Integer getMinValue() {
		// String flags have no numeric range, so both bounds are fixed at 0.
		return 0;
	}

	/** getMaxValue - defaulted to 0. */
	@Override
	public Integer getMaxValue() {
		return 0;
	}
	
	
	
}
