package com.fendalio.mc.cr;

import java.io.Serializable;

public class IntegerFlag extends PluginFlag implements Serializable {

	/**
	 * min and max may be null. The constructor stores them as given and never checks the value
	 * against them.
	 */
	private final Integer min;
	private final Integer max;

	public IntegerFlag(String id,              // E.g. DPLQA01K3P15T0FH3BV3CTGR332LC5VD
			String type,            // E.g. integer
			String name,            // E.g. #snapups
			String desc,            // E.g. Maximum number of snapups
			int pluginNumber,
			String version,
			String build,
			Integer min,
			Integer max,
			Integer defaultValue,     // E.g. 7
			Integer value,            // E.g. 7
			String tooltip,         // E.g. See --snapup=+<count>
			String command,         // E.g. --snapup
			int cgid,
			int alternatePluginNumber)
	{
		super(id, type, name, desc, pluginNumber, version, build, tooltip, command, cgid, alternatePluginNumber);
		this.min = min;
		this.max = max;
		// The inherited value fields hold text, so the integers are stored as decimal strings, for
		// example 7 becomes "7". A null stays null and does not become the text "null".
		this.value = (value==null) ? null : value.toString();
		this.defaultValue = (defaultValue==null) ? null : defaultValue.toString();
	}

	public Integer getMinValue() {
		return min;
	}

	public Integer getMaxValue() {
		return max;
	}

	public boolean getBooleanValue() {
		// A null value reads as false; any nonzero value is true.
		return value != null && Integer.parseInt(value) != 0;
	}
}
