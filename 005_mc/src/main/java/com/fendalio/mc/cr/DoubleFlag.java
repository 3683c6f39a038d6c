/*
 * Plugin flag whose value is a floating-point number with optional min and max bounds. The
 * constructor passes the common fields to PluginFlag and stores value and default as strings,
 * which the getters parse back into numbers.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class DoubleFlag extends PluginFlag implements Serializable {

	private final Double min;
	private final Double max;

	public DoubleFlag(String id,              // E.g. DPLQA01K3P15T0FH3BV3CTGR332LC5VD
			String type,            // E.g. double
			String name,            // E.g. #snapups
			String desc,            // E.g. Maximum number of snapups
			int pluginNumber,
			String version,
			String build,
			Double min,
			Double max,
			Double defaultValue,      // E.g. 7
			Double value,             // E.g. 7
			String tooltip,         // E.g. See --snapup=+<count>
			String command,         // E.g. --snapup
			int cgid,
			int alternatePluginNumber)
	{
		// Any of min, max, defaultValue and value may be null, and each stays null.
		super(id, type, name, desc, pluginNumber, version, build, tooltip, command, cgid, alternatePluginNumber);
		this.min = min;
		this.max = max;
		// Double.toString is used, so a value of 7 is stored as "7.0".
		this.value = (value==null) ? null : value.toString();
		this.defaultValue = (defaultValue==null) ? null : defaultValue.toString();
	}

	public Double getMinValue() {
		return min;
	}

	public Double getMaxValue() {
		return max;
	}

	/**
	 * A null value reads as 0; otherwise the stored string is parsed, so "7.0" gives 7.0. Nothing
	 * here checks the value against min or max.
	 */
	public double getDoubleValue() {
		return (value == null) ? 0 : Double.valueOf(this.value).doubleValue();
	}


	public boolean getBooleanValue() {
		// True for any non-zero value, negatives included; 0.0 and a null value both give false.
		return getDoubleValue() != 0;
	}
}
