/*
 * Wraps CheckboxOptionDialog with a fixed title and option label. checkRemoteBackups returns the
 * checkbox state, which tells the caller whether to look for remote backups before deleting the
 * destination.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.gui.console.CheckboxOptionDialog;

import javax.swing.JFrame;

/**
 * Destination removal dialog. 
 */
public class ReplDestDeletionDialog extends CheckboxOptionDialog {
	private static final long serialVersionUID = 8016060531610031866L;
	private final static String TITLE = "Delete Destination";
    private final static String OPTION_MSG = "Check for remote backups before deletion";
	
	public ReplDestDeletionDialog(JFrame parent, String msg) {
		super(parent, TITLE, msg, OPTION_MSG, true);
	}

	public boolean checkRemoteBackups() {
		return isOptionSelected();
	}
}
