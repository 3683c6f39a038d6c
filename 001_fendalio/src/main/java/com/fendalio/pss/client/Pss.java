package com.fendalio.pss.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point of the module: builds the RPC proxy and the event bus, and hands the page to the
 * AppController.
 */
public class Pss implements EntryPoint {

	public void onModuleLoad() {
		ATOServiceAsync rpcService = GWT.create(ATOService.class);
		// With a null source, events fired on this bus carry no source object.
		HandlerManager eventBus = new HandlerManager(null);
		new AppController(rpcService, eventBus).go(RootPanel.get());
	}
}
