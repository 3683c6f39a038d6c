package com.fendalio.mc.gui.console;

import java.util.Vector;

import javax.swing.JList;

/**
 * Provides a JList with the standard border.
 *  
 */

public class MCList extends JList {

	/**
	 * The vector supplies the list's initial contents.
	 */
	public MCList(Vector v) {

		super(v);
		setBorder(MCResource.getListBorder());

	} // end MCList()

} // end class MCList
