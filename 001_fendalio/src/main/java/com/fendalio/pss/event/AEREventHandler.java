/*
 * Receives AEREvent dispatches; AppController registers one to switch screens.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface AEREventHandler extends EventHandler {
	void onShowScreen(AEREvent event);
}
