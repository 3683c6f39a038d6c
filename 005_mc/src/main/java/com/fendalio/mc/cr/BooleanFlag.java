/*
 * Represents a plugin flag whose value is a boolean but is stored as text: the constructor turns
 * each Boolean into "true" or "false" and keeps null as null. getBooleanValue parses that text
 * back, and the range is reported as 0 to 1.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

public class BooleanFlag extends PluginFlag implements Serializable {
	public BooleanFlag(
			String id,
			String type,
			String name,
			String desc,
			int pluginNumber,
			String version,
			String build,
			Boolean defaultValue,
			Boolean value,
			String tooltip,
			String command, 
			int cgid,
			int alternatePluginNumber
			) {
		
		// PluginFlag constructor
		super(
				id, 
				type, 
				name, 
				desc, 
				pluginNumber, 
				version, 
				build, 
				tooltip, 
				command,
				cgid,
				alternatePluginNumber
		);

		this.value 			= (value == null)? null : value.toString();
		this.defaultValue 	= (defaultValue == null)? null : defaultValue.toString();
	}
	
	
	@Override
	public boolean getBooleanValue() {
		// Null, and any text other than a case-insensitive "true", yields false.
		return (value == null)? Boolean.FALSE : Boolean.valueOf(value).booleanValue();
	}
	
	
	@Override
	public Integer getMinValue() {
		return 0;
	}
	
	
	@Override
	public Integer getMaxValue() {
		return 1;
	}
}
