/*
 * Routes browser history tokens to screens: each screen change is written as a history token and
 * read back in onValueChange, which picks the presenter to show. Screen events from the event bus
 * become tokens of the form view&sessionid=id through showMainScreen. For those tokens and for
 * main tokens the session is checked over RPC before a MainView and MainPresenter are built in the
 * container, and a false or failed check goes to the login token. go supplies the container that
 * every presenter is shown in, and the current MainView is kept so its timer can be stopped on the
 * next token change.
 */
package com.fendalio.pss.client;

import com.fendalio.pss.event.AEREvent;
import com.fendalio.pss.event.AEREventHandler;
import com.fendalio.pss.event.AuditEvent;
import com.fendalio.pss.event.AuditEventHandler;
import com.fendalio.pss.event.BatchManagerEvent;
import com.fendalio.pss.event.BatchManagerEventHandler;
import com.fendalio.pss.event.ClientConfigEvent;
import com.fendalio.pss.event.ClientConfigEventHandler;
import com.fendalio.pss.event.EnvironmentConfigEvent;
import com.fendalio.pss.event.EnvironmentConfigEventHandler;
import com.fendalio.pss.event.LoginEvent;
import com.fendalio.pss.event.LoginEventHandler;
import com.fendalio.pss.presenter.LoginPresenter;
import com.fendalio.pss.presenter.MainPresenter;
import com.fendalio.pss.presenter.Presenter;
import com.fendalio.pss.view.LoginViewNew;
import com.fendalio.pss.view.MainView;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasWidgets;

public class AppController implements Presenter, ValueChangeHandler<String> {
	private HandlerManager eventBus = null;
	private ATOServiceAsync rpcService = null;
	private HasWidgets container = null;
	private Presenter presenter = null;
	/**
	 * Held only so its timer can be destroyed when the next token arrives; replaced after each
	 * successful session check.
	 */
	private MainView mainview = null;

	public AppController(ATOServiceAsync rpcService, HandlerManager eventBus) {
		this.eventBus = eventBus;
		this.rpcService = rpcService;
		// Registering here puts the history and bus handlers in place before go fires the current
		// history state.
		bind();
	}

	private void bind() {
		History.addValueChangeHandler(this);
		// A login lands on the batchmanager screen; each handler below maps its event to one
		// screen name and keeps the event's session id.
		eventBus.addHandler(LoginEvent.TYPE, new LoginEventHandler() {
			public void onLogin(LoginEvent event) {
				GWT.log("AppController Login Event : Value : " + event.getSessionID());
				showMainScreen("batchmanager", event.getSessionID());
			}
		});
		eventBus.addHandler(BatchManagerEvent.TYPE, new BatchManagerEventHandler() {
			public void onShowScreen(BatchManagerEvent event) {
				GWT.log("AppController BatchManagerEvent : Value : " + event.getSessionID());
				showMainScreen("batchmanager", event.getSessionID());
			}
		});
		eventBus.addHandler(ClientConfigEvent.TYPE, new ClientConfigEventHandler() {
			public void onShowScreen(ClientConfigEvent event) {
				GWT.log("AppController ClientConfigEvent : Value : " + event.getSessionID());
				showMainScreen("clientconfig", event.getSessionID());
			}
		});
		eventBus.addHandler(EnvironmentConfigEvent.TYPE, new EnvironmentConfigEventHandler() {
			public void onShowScreen(EnvironmentConfigEvent event) {
				GWT.log("AppController EnvironmentConfigEvent : Value : " + event.getSessionID());
				showMainScreen("envconfig", event.getSessionID());
			}
		});
		eventBus.addHandler(AuditEvent.TYPE, new AuditEventHandler() {
			public void onShowScreen(AuditEvent event) {
				GWT.log("AppController AuditEvent : Value : " + event.getSessionID());
				showMainScreen("audit", event.getSessionID());
			}
		});
		eventBus.addHandler(AEREvent.TYPE, new AEREventHandler() {
			public void onShowScreen(AEREvent event) {
				GWT.log("AppController AERRecoveryEvent : Value : " + event.getSessionID());
				showMainScreen("aer", event.getSessionID());
			}
		});
	}

	/**
	 * Append the viewName and session id to the <code>History</code>. This fires a
	 * value change that is handled by {@link #onValueChange(ValueChangeEvent)}.
	 * 
	 * @param viewName
	 * @param sessionID
	 */
	public void showMainScreen(String viewName, String sessionID) {
		// For example, viewName audit and session abc give the token audit&sessionid=abc.
		History.newItem(viewName + "&sessionid=" + sessionID);
	}

	public void onValueChange(ValueChangeEvent<String> event) {
		final String view;
		String token = event.getValue();
		if (token != null) {
			// Runs for any non-null token, so even login or unrecognised tokens stop the previous
			// main view's timer.
			destroyMainViewTimer();
			if (token.startsWith("main")) {
				GWT.log("Token = Main, Launching Main Presenter");
				// Takes everything after the first id=, so main&sessionid=abc yields abc; with no
				// id= in the token, the -1 index plus 3 starts the cut at index 2.
				String sid = token.substring(token.indexOf("id=") + 3, token.length());
				if (sid != null) {
					GWT.log("Validating Session : " + sid);
					// The view is built only inside the callback once the server answers true;
					// false and an RPC failure both fall back to the login token.
					rpcService.validateSession(sid, new AsyncCallback<Boolean>() {
						public void onSuccess(Boolean result) {
							if (result) {
								GWT.log("Session Validated, Redirecting to Main View");
								// A main token always opens the batchmanager view.
								mainview = new MainView(rpcService, "batchmanager");
								presenter = new MainPresenter(rpcService, eventBus, mainview, sid);
								presenter.go(container);
							} else {
								GWT.log("Session Invalid, Redirecting to Login");
								History.newItem("login");
							}
						}

						@Override
						public void onFailure(Throwable caught) {
							History.newItem("login");
						}
					});
				} else {
					GWT.log("Invalid Session redirecting to Login ");
					History.newItem("login");
				}
			} else if (token.startsWith("login")) {
				GWT.log("Token = Login, Launching Login Presenter");
				presenter = new LoginPresenter(rpcService, eventBus, new LoginViewNew());
				presenter.go(container);
			} else if (token.startsWith("batchmanager") || token.startsWith("clientconfig") || token.startsWith("envconfig") || token.startsWith("audit") || token.startsWith("aer")) {
				// The view name is the text before the first &, so audit&sessionid=abc gives
				// audit; this relies on the & that showMainScreen inserts, and view is final so
				// the callback below can read it.
				view = token.substring(0, token.indexOf("&"));
				GWT.log("Token = " + token + ", Launching Main Presenter with View : " + view);
				String sid = token.substring(token.indexOf("id=") + 3, token.length());
				if (sid != null) {
					GWT.log("Validating Session : " + sid);
					rpcService.validateSession(sid, new AsyncCallback<Boolean>() {
						public void onSuccess(Boolean result) {
							if (result) {
								GWT.log("Session Validated, Redirecting to Main View");
								mainview = new MainView(rpcService, view);
								presenter = new MainPresenter(rpcService, eventBus, mainview, sid);
								presenter.go(container);
							} else {
								GWT.log("Session Invalid, Redirecting to Login");
								History.newItem("login");
							}
						}

						@Override
						public void onFailure(Throwable caught) {
							History.newItem("login");
						}
					});
				} else {
					GWT.log("Invalid Session redirecting to Login ");
					History.newItem("login");
				}
			}
		}
	}

	private void destroyMainViewTimer() {
		// Clearing the reference makes a second call a no-op.
		if (mainview != null) {
			mainview.destroyTimer();
			mainview = null;
		}
	}

	public void go(final HasWidgets container) {
		this.container = container;
		// An empty token means no screen was requested, so navigation starts at login.
		if ("".equals(History.getToken())) {
			// default view
			GWT.log("Blank Token...Invoking Login..");
			History.newItem("login");
		} else {
			// Re-fires the existing token so a reloaded or bookmarked URL goes through
			// onValueChange, session check included.
			History.fireCurrentHistoryState();
		}
	}
}
