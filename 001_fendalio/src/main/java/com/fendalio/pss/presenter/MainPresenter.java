/*
 * Turns the main view's section toggles into bus events that carry the session id given at
 * construction, and handles logout through a confirm dialog. Nothing is bound in the constructor;
 * go mounts the view in a Viewport and then calls bind, so go should run once per presenter,
 * because each call binds again. Each toggle fires its event only when its value becomes true, so
 * deselecting a section sends nothing. bind also requests the version text and the
 * WEBUI_AERRECOVERY property, which decides whether the recovery button is enabled. Logout takes
 * the session id from the history token, not from the stored field, and both call outcomes return
 * to "login".
 */
package com.fendalio.pss.presenter;

import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.event.AEREvent;
import com.fendalio.pss.event.AuditEvent;
import com.fendalio.pss.event.BatchManagerEvent;
import com.fendalio.pss.event.ClientConfigEvent;
import com.fendalio.pss.event.EnvironmentConfigEvent;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.container.Viewport;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.info.Info;

/**
 * Presents the main view, which lets the user switch between the
 * application's sections and log out.
 */
public class MainPresenter implements Presenter {
   
    private final HandlerManager eventBus;
    private final ATOServiceAsync rpcService;
    private final Display display;
    /**
     * Passed unchanged into every section event fired from bind.
     */
    private String sessionid;
    
    public interface Display {
        Widget asWidget();
        SelectEvent.HasSelectHandlers  getLogoutButton();
        HasValueChangeHandlers<Boolean> getClientConfigButton();
        HasValueChangeHandlers<Boolean> getBatchManagerButton();
        HasValueChangeHandlers<Boolean> getEnvConfigButton();
        HasValueChangeHandlers<Boolean> getAuditButton();
        HasValueChangeHandlers<Boolean> getAerRecoveryButton();
        void setVersion(String version);
        void enableAerRecovery (boolean enabled);
    }
    
    public MainPresenter(ATOServiceAsync rpcService, HandlerManager eventBus,Display view,String sid) {
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.display = view;
        this.sessionid = sid;
    }

    public void go(HasWidgets container) {
        container.clear();
        Viewport vp = new Viewport();
		vp.add(display.asWidget());
		container.add(vp);
		// Binding after mounting means the handlers attach to widgets that are already on screen.
		bind();
    
    }

    @SuppressWarnings("deprecation")
	private void bind() {
    
    	display.getBatchManagerButton().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(
					ValueChangeEvent<Boolean> event) {
				 GWT.log("Batch Manager Changed :" + event.getValue() ); 
				 // The Boolean is unboxed; a true value means the toggle was just selected.
				 if (event.getValue())
				 {
					 eventBus.fireEvent(new BatchManagerEvent(sessionid));
				 }
			}
		});
    	
    	display.getEnvConfigButton().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(
					ValueChangeEvent<Boolean> event) {
				 GWT.log("Environment Config Changed :" + event.getValue() ); 
				 if (event.getValue())
				 {
					 eventBus.fireEvent(new EnvironmentConfigEvent(sessionid));
				 }
			}
		});
    	display.getAuditButton().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(
					ValueChangeEvent<Boolean> event) {
				 GWT.log("Audit Changed :" + event.getValue() ); 
				 if (event.getValue())
				 {
					 eventBus.fireEvent(new AuditEvent(sessionid));
				 }
			}
		});
    	display.getClientConfigButton().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(
					ValueChangeEvent<Boolean> event) {
				 GWT.log("Client Config Changed :" + event.getValue() ); 
				 if (event.getValue())
				 {
					 eventBus.fireEvent(new ClientConfigEvent(sessionid));
				 }
			}
		});
    	
    	display.getAerRecoveryButton().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(ValueChangeEvent<Boolean> event) {
				GWT.log("AERRecovery Config Changed :" + event.getValue());
				if (event.getValue()) {
					eventBus.fireEvent(new AEREvent(sessionid));
				}
			}
		});
    	
    	// Logout is not immediate: a confirm box opens first, and its hide handler decides.
    	display.getLogoutButton().addSelectHandler(new SelectEvent.SelectHandler() {
			@Override
			public void onSelect(SelectEvent event) {
				ConfirmMessageBox box = new ConfirmMessageBox("Confirm", "Are you sure you want to Logout ?");
				box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {
					@Override
					public void onDialogHide(DialogHideEvent event) {
						// Only YES calls logout; NO and any other hide button close the box
						// without action.
						switch (event.getHideButton()) {
						case YES:
							logout();

							break;
						case NO:
							
							break;
						default:
							
							break;

						}
					}
				});
				box.show();
			}
		});

		
		
		// The version is requested on every bind; if the call fails, an Info popup appears and the
		// version label is left as it was.
		rpcService.getVersion(new AsyncCallback<String>() {

			@Override
			public void onFailure(Throwable caught) {
				Info.display("Error", "Cannot fetch version info");
				
			}

			@Override
			public void onSuccess(String version) {
				display.setVersion(version);
				
			}
			
		});
		
		// Fetching AER recovery status
		rpcService.getConfigProperty("WEBUI_AERRECOVERY", "disabled", new AsyncCallback<String>() {
			
			// A failed lookup changes nothing, so the recovery button keeps whatever state the
			// view gave it.
			@Override
		    public void onFailure(Throwable throwable) {
		    }
	
			@Override
		    public void onSuccess(String result) {
		        boolean enabledRecovery = false;
		        // The match ignores case: "Enabled" or "ENABLED" gives true, while "disabled" and
		        // every other value give false.
		        if (result.toLowerCase().equals("enabled")) {
		            enabledRecovery = true;
		        }
		        else if (result.toLowerCase().equals("disabled")) {
		            enabledRecovery = false;
		        }
		        else {
		            enabledRecovery = false;
		        }
		
		        display.enableAerRecovery(enabledRecovery);
		        GWT.log("EnableAerRecovery : "+ enabledRecovery);
		    }
		});
    	
    	
    	
    	
    }
    
    public void logout()
	{
		// The session id is everything after the first "id=" in the token; for "main?id=ab12" that
		// is "ab12". With no "id=", indexOf returns -1 and the substring starts at index 2.
		String currenttoken = History.getToken();
		
		String sid = currenttoken.substring(currenttoken.indexOf("id=")+3, currenttoken.length());
		rpcService.logout(sid, new AsyncCallback<Void>() {
			@Override
			public void onFailure(Throwable caught) {
				// Both outcomes go to the login screen, so the user leaves the main view even when
				// the server logout fails.
				History.newItem("login");
			}

			@Override
			public void onSuccess(Void result) {
				History.newItem("login");
			}
		});
	}
}
