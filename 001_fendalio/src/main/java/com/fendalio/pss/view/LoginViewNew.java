/*
 * Login screen view that creates its inputs and buttons in the constructor, so the presenter can
 * reach them through the Display getters, and builds the centered layout only when asWidget is
 * called. The message area starts empty, and asWidget overwrites it with a red prompt, so text set
 * through setLabelText before asWidget runs is replaced. The clear button is made and exposed
 * through its getter but is not placed in the layout built here.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.presenter.LoginPresenter;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.container.CenterLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.PasswordField;
import com.sencha.gxt.widget.core.client.form.TextField;

public class LoginViewNew implements IsWidget, LoginPresenter.Display {

    private final Button loginButton;
    private final Button clearButton;
    private HTML message = new HTML("");
    private final TextField username;
    private final PasswordField password;

    /**
     * Widgets are final and made here rather than in asWidget, so the getters hand out the same
     * instances that the layout later displays.
     */
    public LoginViewNew() {

        loginButton = new Button("Login");
        clearButton = new Button("Clear");
        username = new TextField();
        password = new PasswordField();
        
       
    }

    @Override
    public HasClickHandlers getloginButton() {
        return loginButton;
    }

    @Override
    public HasClickHandlers getclearButton() {
        return clearButton;
    }

    @Override
    public HasValue<String> getUsername() {
        return username;
    }

    @Override
    public HasValue<String> getPassword() {
        return password;
    }

    /**
     * The text goes in as HTML, so any markup in mess is rendered rather than shown literally.
     */
    @Override
    public void setLabelText(String mess) {
        message.setHTML(mess);
    }

    /**
     * Each call builds a fresh panel tree around the same field and button instances, nesting a
     * centered fixed-size panel, a vertical title column and an inner form column.
     */
    @Override
    public Widget asWidget() {

        // Create  custom layout
        CenterLayoutContainer centerPanel = new CenterLayoutContainer();
       
        ContentPanel loginPanel = new ContentPanel();
        loginPanel.setHeaderVisible(false);
        loginPanel.setSize("480", "410");
        loginPanel.setBodyStyleName("login_panel");

        VerticalLayoutContainer vlc = new VerticalLayoutContainer();
        vlc.setWidth("150");

        Label appName = new Label("EMC Fendalio ®");
        appName.setStyleName("login_appname");
        vlc.add(appName, new VerticalLayoutData(1.0, -1));
        
        Label appName2 = new Label("ADME UI ©");
        appName2.setStyleName("login_appname login_appname2");
        vlc.add(appName2, new VerticalLayoutData(1.0, -1));

        VerticalLayoutContainer p = new VerticalLayoutContainer();
        p.setId("login_userpanel");

        // Disallowing blank input makes the username field fail validation when empty; the
        // password field gets no such setting here.
        username.setAllowBlank(false);
        username.setEmptyText("Username");
        // The fraction .6 gives each labelled field 60 percent of the column's width, and -1 lets
        // its height follow the widget's own size.
        p.add(new FieldLabel(username, "Username"), new VerticalLayoutData(.6, -1));
        p.add(new FieldLabel(password, "Password"), new VerticalLayoutData(.6, -1));
        message.setHTML("<div  style=\"font-size:12px;color:red; line-height : 15px; height=20px\" >Authentication Required !</div>");
        p.add(message, new VerticalLayoutData(1, -1));

        // The line breaks only add vertical space between the message and the notice below it.
        HTML l1 = new HTML("</br></br></br></br>");
        p.add(l1, new VerticalLayoutData(1, -1));

        Label authu = new Label("Authorized Users Only");
        authu.setStyleName("login_appname3");
        p.add(authu, new VerticalLayoutData(1, -1));

        HTML l = new HTML("</br>");
        p.add(l, new VerticalLayoutData(1, -1));

        loginButton.setStyleName("login_appname5");

        // The login button takes 0.2 of the column width, the narrowest item in it.
        p.add(loginButton, new VerticalLayoutData(.2, -1));
        
        HTML l11 = new HTML("</br>");
        p.add(l11, new VerticalLayoutData(1, -1));

        Label copyright = new Label("2016 EMC Corporation. All Rights Reserved");
        copyright.setStyleName("login_appname4");
        p.add(copyright, new VerticalLayoutData(1, -1));

        

        vlc.add(p, new VerticalLayoutData(1.0, -1));

        loginPanel.add(vlc);

        centerPanel.add(loginPanel);
        
        return centerPanel;

    }
    
    /**
     * Returns the same object as getPassword, typed as PasswordField for callers that need its
     * field-specific methods.
     */
    @Override
    public PasswordField getPasswordField() {
        return password;
    }

}
