package com.fendalio.mc.gui.console;

/**
 * Unlike Java, which provide a ridiculously detailed
 * list of all time zones on the face of the earth,
 * we just provide the following basic list for our UI.
 */
public class MCTimeZone {
	
	private String name = "";
	
	/**
	 * The constructor is private, so the four constants below are the only instances and can be
	 * compared with ==.
	 */
	private MCTimeZone(String name) {
		this.name = name;
	}

	/**
	 * toString gives the display name, so these objects can go straight into combo boxes and
	 * lists.
	 */
	public String toString() {
		return(name);
	}
	
	static public final MCTimeZone PACIFIC = new MCTimeZone("Pacific");
	static public final MCTimeZone CENTRAL = new MCTimeZone("Central");
	static public final MCTimeZone MOUNTAIN = new MCTimeZone("Mountain");
	static public final MCTimeZone EASTERN = new MCTimeZone("Eastern");

} // class MCTimeZone
