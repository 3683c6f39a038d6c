/*
 * Event carrying a session id; AppController handles it by navigating to the envconfig screen
 * token. The shared static TYPE routes dispatch to EnvironmentConfigEventHandler.onShowScreen.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

public class EnvironmentConfigEvent extends GwtEvent<EnvironmentConfigEventHandler> {

	public static Type<EnvironmentConfigEventHandler> TYPE = new Type<EnvironmentConfigEventHandler>();

	private String sid;

    /**
     * The id is stored unchecked; a null id would appear as the text null once concatenated into
     * the history token.
     */
    public EnvironmentConfigEvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }
    
	@Override
	public Type<EnvironmentConfigEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(EnvironmentConfigEventHandler handler) {
		handler.onShowScreen(this);
	}

}
