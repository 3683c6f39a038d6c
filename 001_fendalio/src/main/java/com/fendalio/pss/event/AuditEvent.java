/*
 * Event carrying a session id; AppController handles it by navigating to the audit screen token.
 * The shared static TYPE routes dispatch to AuditEventHandler.onShowScreen.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

public class AuditEvent extends GwtEvent<AuditEventHandler> {

	public static Type<AuditEventHandler> TYPE = new Type<AuditEventHandler>();

	private String sid;

    public AuditEvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }
    
	@Override
	public Type<AuditEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(AuditEventHandler handler) {
		handler.onShowScreen(this);
	}

}
