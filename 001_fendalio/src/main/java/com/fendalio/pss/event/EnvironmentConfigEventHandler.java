/*
 * Receives EnvironmentConfigEvent dispatches; AppController registers one to switch screens.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface EnvironmentConfigEventHandler extends EventHandler {
	void onShowScreen(EnvironmentConfigEvent event);
}
