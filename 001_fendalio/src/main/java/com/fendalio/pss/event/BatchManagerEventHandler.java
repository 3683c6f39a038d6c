/*
 * Receives BatchManagerEvent dispatches; AppController registers one to switch screens.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface BatchManagerEventHandler extends EventHandler {
	void onShowScreen(BatchManagerEvent event);
}
