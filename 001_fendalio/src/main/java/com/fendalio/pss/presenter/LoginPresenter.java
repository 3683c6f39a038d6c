/*
 * Wires a login view to an asynchronous authenticate call and, on success, announces the login on
 * the shared event bus. The constructor stores the service, bus and view and binds the handlers at
 * once, so the view's widgets must already exist. Pressing Enter in the password field and
 * clicking the login button both lead to doAuthenticate, which shows a progress message, sends the
 * username and password, and reads a string-array reply. The clear button resets both inputs, and
 * go mounts the view in a new Viewport inside the emptied container.
 */
package com.fendalio.pss.presenter;

import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.event.LoginEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.widget.core.client.container.Viewport;
import com.sencha.gxt.widget.core.client.form.PasswordField;

public class LoginPresenter implements Presenter {
    private final HandlerManager eventBus;
    private final ATOServiceAsync rpcService;
    private final Display display;
    
    public interface Display {
    	PasswordField getPasswordField();
    	Widget asWidget();
        HasClickHandlers getloginButton();
        HasClickHandlers getclearButton();
        HasValue <String> getUsername();
        HasValue <String> getPassword();
        void setLabelText(String message);
       
    }
    
    public LoginPresenter(ATOServiceAsync rpcService, HandlerManager eventBus,Display view) {
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.display = view;
        // Handlers are attached here, once per presenter; go does not bind again, so repeated go
        // calls add no duplicate handlers.
        bind();
    }   
    
    private void bind()
    {
    	display.getPasswordField().addKeyPressHandler(new KeyPressHandler() {
    		public void onKeyPress(KeyPressEvent event) {
    	          // Only Enter starts authentication; every other key is passed over.
    	          if (event.getNativeEvent().getKeyCode() == KeyCodes.KEY_ENTER) {
    	        	  doAuthenticate();
    	          }
    	      }
    	});

    	
    	display.getloginButton().addClickHandler(new ClickHandler() {

    		
    		public void onClick(ClickEvent event) {
    			doAuthenticate();
    			
    		}
    	});
    	
    	
    	display.getclearButton().addClickHandler(new ClickHandler() {
    		public void onClick(ClickEvent event) {
    			
    			// Only the two input values are reset; the status label keeps its last message.
    			display.getUsername().setValue("");
    			display.getPassword().setValue("");
    		}
    	});
    	
    }
    
    protected void doAuthenticate() {
		
		// The progress text is set before the input check, so a null-input message or the reply's
		// message replaces it afterwards.
		display.setLabelText("<div  style=\"font-size:12px; line-height : 15px; height=20px\" >Authenticating... Please wait</div>");
		String username = display.getUsername().getValue();
		String password = display.getPassword().getValue();
		
		// Only null is tested here; a non-null value of any length is sent to the service.
		if ((username != null)&&(password != null))
		{
			rpcService.authenticate(username, password, new AsyncCallback<String[]>() {
				@Override
				public void onSuccess(String[] result) {
					
				// The reply is a flag plus data: for {"true", "s1"} a LoginEvent carrying "s1" is
				// fired, while any other first element shows the failure text.
				if (result[0].equals("true"))
				{
					 display.setLabelText("<div  style=\"font-size:14px;color:green; line-height : 15px; height=20px\" >Authentication Successful. Loading ....</div>");
					 eventBus.fireEvent(new LoginEvent(result[1]));
				}	
				else
				{
					display.setLabelText("<div  style=\"font-size:14px ;color:red; line-height : 15px; height=20px\" >Authentication Failed</div>");
				}
			}
			@Override
			public void onFailure(Throwable caught) {
				// This branch covers a call that did not complete, which is kept apart from
				// credentials the service rejected.
				display.setLabelText("<div  style=\"font-size:14px ;color:red; line-height : 15px; height=20px\" >Authentication Call Failed</div>");
			}
			});
		}
		else
		{
			display.setLabelText("<div  style=\"font-size:14px ;color:red; line-height : 15px; height=20px\" >Username / Password cannot be Empty</div>");
		}
		
	}

	@Override
    public void go(HasWidgets container) {
        // Clearing first leaves only this view's Viewport in the container.
        container.clear();
		Viewport vp = new Viewport();
		vp.add(display.asWidget());
		container.add(vp);
    }
}
