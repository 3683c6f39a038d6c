/*
 * Receives AuditEvent dispatches; AppController registers one to switch screens.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.EventHandler;

public interface AuditEventHandler extends EventHandler {
	void onShowScreen(AuditEvent event);
}
