package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class manages a plugin option that can have a
 * pulldown menu to display a set of possible values.
 */
public class PulldownFlag extends PluginFlag implements Serializable {
	
	/**
	 * Vector of PulldownOptions
	 */
	private Vector<PulldownOption> vOptions = new Vector<PulldownOption>();
	
	/**
	 * Constructor
	 */
	public PulldownFlag( String id, String type, String name, String desc, 
		                 int pluginNumber, String version, String build, String defaultValue,
				         String value, String tooltip, String command, int cgid, int alternatePluginNumber ) {
		// Pass on to parent
		super( id, type, name, desc, pluginNumber, version, build, tooltip, command, cgid, alternatePluginNumber );
		
		// Null stays null instead of becoming a string.
		this.value        = value        == null ? null : value.toString();
		this.defaultValue = defaultValue == null ? null : defaultValue.toString();
	}
	/**
	 * True when a value is selected.
	 */ 
	public boolean getBooleanValue( ) {
		// Throws if the value is null.
		return (!getValue().isEmpty());
	}
	/**
	 * The lowest option index.
	 */
	public Integer getMinValue( ) {
		return 0;
	}
	/**
	 * The highest option index.
	 */
	public Integer getMaxValue( ) {
		// Returns -1 when there are no options.
		return vOptions.size() -1 ; // number of options min 0 to max-1
	}
	/**
	 * Add a PulldownOption to this PulldownFlag.
	 */
	public void addOption( PulldownOption o ) {
		vOptions.add( o );
	}
	/**
	 * Get all options
	 */
	public Vector<PulldownOption> getOptions() {
		// Returns the live vector, so callers' changes affect this flag.
		return vOptions ;
	}
	/**
	 * Get rid of all options
	 */
	public void removeAllOptions() {
		vOptions.removeAllElements();
	}
}
