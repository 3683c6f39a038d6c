/*
 * Event carrying a session id; AppController handles it by navigating to the clientconfig screen
 * token. The shared static TYPE routes dispatch to ClientConfigEventHandler.onShowScreen.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

public class ClientConfigEvent extends GwtEvent<ClientConfigEventHandler> {

	public static Type<ClientConfigEventHandler> TYPE = new Type<ClientConfigEventHandler>();

	private String sid;

    public ClientConfigEvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }
    
	@Override
	public Type<ClientConfigEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ClientConfigEventHandler handler) {
		handler.onShowScreen(this);
	}

}
