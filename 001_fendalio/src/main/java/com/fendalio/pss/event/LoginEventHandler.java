/*
 * Receives login events; AppController's implementation opens the batchmanager screen with that
 * session id.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface LoginEventHandler extends EventHandler {
	void onLogin(LoginEvent event);
}
