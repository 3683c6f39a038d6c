/*
 * Receives ClientConfigEvent dispatches; AppController registers one to switch screens.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface ClientConfigEventHandler extends EventHandler {
	void onShowScreen(ClientConfigEvent event);
}
