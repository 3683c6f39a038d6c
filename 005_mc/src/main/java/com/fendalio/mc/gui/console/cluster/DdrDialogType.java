/*
 * Kinds of data-domain request; each carries the lower-case verb used in the task dialog's failure
 * message.
 */
package com.fendalio.mc.gui.console.cluster;

public enum DdrDialogType {
	ADD("add"),
	EDIT("edit"),
	DELETE("delete");
	
	private String dialogTypeStr;

	DdrDialogType(String typeStr) {
		dialogTypeStr = typeStr;
	}

	public String getDialogType() {
		return dialogTypeStr;
	}
	
}
