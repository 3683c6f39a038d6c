/*
 * Minimal MCDialog subclass that passes its arguments to the superclass and adds only the constant
 * interfaces; it has no content of its own and ignores privilege updates.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.backup.AvagentConstants;

import javax.swing.JFrame;

public class MyStartRestoreDialog extends MCDialog implements RestoreConstants, AvagentConstants {

    public MyStartRestoreDialog (JFrame parent, 
				                 String title, 
				                 boolean modal,
				                 String helpTopicName) {
	    super (parent, title, modal, helpTopicName);
    }

    /**
     * do nothing.
     * 
     * @see com.fendalio.mc.gui.console.MCDialog#updateForPrivileges()
     */
    public void updateForPrivileges () {
    	; // do nothing.
    }
}
