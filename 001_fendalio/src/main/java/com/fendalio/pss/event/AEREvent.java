/*
 * Event carrying a session id; AppController handles it by navigating to the aer screen token. The
 * shared static TYPE routes dispatch to AEREventHandler.onShowScreen.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

public class AEREvent extends GwtEvent<AEREventHandler> {

	public static Type<AEREventHandler> TYPE = new Type<AEREventHandler>();

	private String sid;

    public AEREvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }
    
	@Override
	public Type<AEREventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(AEREventHandler handler) {
		handler.onShowScreen(this);
	}

}
