/*
 * Event carrying a session id; AppController handles it by navigating to the batchmanager screen
 * token, the same screen a login opens. The shared static TYPE routes dispatch to onShowScreen.
 */
package com.fendalio.pss.event;

import com.google.gwt.event.shared.GwtEvent;

public class BatchManagerEvent extends GwtEvent<BatchManagerEventHandler> {

	public static Type<BatchManagerEventHandler> TYPE = new Type<BatchManagerEventHandler>();

	private String sid;

    public BatchManagerEvent(String sid) {
    	this.sid = sid;
    }

    public String getSessionID() {
    	return sid;
    }
    
	@Override
	public Type<BatchManagerEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(BatchManagerEventHandler handler) {
		handler.onShowScreen(this);
	}

}
