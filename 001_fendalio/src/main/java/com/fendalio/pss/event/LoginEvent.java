/*
 * GWT event that carries a session id. Dispatch calls onLogin on each LoginEventHandler registered
 * under TYPE.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired once login succeeds, carrying the new session id.
 */
public class LoginEvent extends GwtEvent<LoginEventHandler> {
	/**
	 * One shared instance for the class; handlers are registered, and later found, by this object.
	 */
	public static Type<LoginEventHandler> TYPE = new Type<LoginEventHandler>();
	private String sid;

    public LoginEvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }

	@Override
	public Type<LoginEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(LoginEventHandler handler) {
		handler.onLogin(this);
	}
}
