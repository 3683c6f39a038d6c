/*
 * One console state that enables or disables its widgets when applied.
 */
package com.fendalio.mc.gui.console;

public interface State {
	
	public void setActionsState();
	
}
