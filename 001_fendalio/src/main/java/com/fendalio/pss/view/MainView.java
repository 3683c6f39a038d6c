/*
 * Main frame: a banner with title and version, a row of five section toggle buttons plus a logout
 * icon, and a center area showing the one section named by the constructor's view string. All five
 * section views share one RPC service, but only the matching one is placed. For the batch manager
 * section, asWidget also fetches a refresh interval and starts a repeating timer held in a static
 * field, which destroyTimer cancels. setVersion and enableAerRecovery use banner widgets created
 * in asWidget, so they must run after it.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.presenter.MainPresenter;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.core.client.util.ToggleGroup;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.button.ToggleButton;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer.BorderLayoutData;
import com.sencha.gxt.widget.core.client.container.BoxLayoutContainer.BoxLayoutData;
import com.sencha.gxt.widget.core.client.container.HBoxLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HBoxLayoutContainer.HBoxLayoutAlign;
import com.sencha.gxt.widget.core.client.container.MarginData;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent.HasSelectHandlers;

public class MainView implements IsWidget, MainPresenter.Display {

    /**
     * Shown in the banner until setVersion replaces it; asWidget also reads it, so a rebuilt frame
     * keeps the last version set.
     */
    private String appversion = "N/A";
    
    /**
     * Pixel height of the navigation bar; the banner row above it uses this plus 10, so 40.
     */
    int banner_height = 30;

    ToggleButton envconfigbutton = new ToggleButton("Environment");
    ToggleButton clientconfigbutton = new ToggleButton("Client Config");
    ToggleButton batchmanagerbutton = new ToggleButton("Job-Policy Mgr.");
    ToggleButton auditbutton = new ToggleButton("Audit");
    ToggleButton aerbutton = new ToggleButton("AER Recovery");
    
    ToggleGroup group = new ToggleGroup();
    private final IconButton logout = new IconButton("logout");
    
    HBoxLayoutContainer top = null;
    
    BatchManagerView bmv = null;
    ClientConfigView ccv = null;
    EnvironmentConfigView ecv = null;
    AuditView av = null;
    AerRecoveryView aerRecoveryView = null;
    
    private ATOServiceAsync rpcService;
    private SimpleContainer simplecon;
    private String view;
    private int button_width = 100;
    private HTML appname;
    
    /**
     * Static, so the timer reference is shared across instances and destroyTimer on any MainView
     * cancels whichever timer was last started.
     */
    protected static Timer timer = null;
    
    private boolean aerRecoveryEnabled = false;
    
    /**
     * All five section views are built up front, each with the same service, even though asWidget
     * shows only one.
     */
    public MainView(final ATOServiceAsync instance, final String view) {
        
        rpcService = instance;
        
        bmv = new BatchManagerView(rpcService);

        ccv = new ClientConfigView(rpcService);
        
        ecv = new EnvironmentConfigView(rpcService);
        
        av = new AuditView(rpcService);
        
        aerRecoveryView = new AerRecoveryView(rpcService);

        this.view = view;
    }

    @Override
    public Widget asWidget() {

        // Start with border container
        BorderLayoutContainer con = new BorderLayoutContainer();
        con.setBorders(true);
        con.setResize(true);
        
        // A null view throws here; an unrecognised value leaves the center region empty and no
        // toggle button pressed.
        if (view.equals("batchmanager")) {
            
            con.setCenterWidget(bmv);
            batchmanagerbutton.setValue(true);
            
        } else if (view.equals("clientconfig")) {
            
            con.setCenterWidget(ccv);
            clientconfigbutton.setValue(true);
            
        } else if (view.equals("envconfig")) {
            
            con.setCenterWidget(ecv);
            envconfigbutton.setValue(true);
            
        } else if (view.equals("audit")) {
            
            con.setCenterWidget(av);
            auditbutton.setValue(true);
        } else if (view.equals("aer")) {
            
            con.setCenterWidget(aerRecoveryView);
            aerbutton.setValue(true);
        }
        
        ContentPanel northpanel = new ContentPanel();
        northpanel.setHeaderVisible(false);

        VerticalLayoutContainer vlc = new VerticalLayoutContainer();

        northpanel.setWidget(vlc);

        // The version string is concatenated straight into the HTML markup.
        String ver = "<div id='banner_appname'>" + "EMC Fendalio&reg; ADMe Web UI " + "&copy;" + ' ' + appversion.toString() + "</div>";
        
        appname = new HTML(ver);
        top = new HBoxLayoutContainer();
        top.setId("bannerpanel");
        top.setHBoxLayoutAlign(HBoxLayoutAlign.BOTTOM);        
        top.setHeight(banner_height + 10);
        
        top.add(appname);
        
        // Make all buttons together.
        batchmanagerbutton.setWidth(button_width);
        clientconfigbutton.setWidth(button_width);
        envconfigbutton.setWidth(button_width);
        auditbutton.setWidth(button_width);
        aerbutton.setWidth(button_width);
        
        // Grouping the buttons makes pressing one release the others, so only the current section
        // stays highlighted.
        group.add(batchmanagerbutton);
        group.add(clientconfigbutton);
        group.add(envconfigbutton);
        group.add(auditbutton);
        group.add(aerbutton);

        logout.setId("logout_icon");
        logout.setToolTip("Logout");

        BorderLayoutContainer blc = new BorderLayoutContainer();
        blc.setHeight(banner_height);
        blc.setId("navbar");       
        
        HBoxLayoutContainer bottom = new HBoxLayoutContainer();
        bottom.setEnableOverflow(true);
        bottom.setId("navbar");
        bottom.setHeight(banner_height);
        bottom.setHBoxLayoutAlign(com.sencha.gxt.widget.core.client.container.HBoxLayoutContainer.HBoxLayoutAlign.MIDDLE);     
 
        // The on-screen order here differs from the group order above; only this order affects
        // what the user sees.
        bottom.add(envconfigbutton, new BoxLayoutData(new Margins(0, 5, 0, 0)));
        bottom.add(clientconfigbutton, new BoxLayoutData(new Margins(0, 5, 0, 0)));       
        bottom.add(batchmanagerbutton, new BoxLayoutData(new Margins(0, 5, 0, 0)));
        bottom.add(auditbutton, new BoxLayoutData(new Margins(0, 5, 0, 0)));
        bottom.add(aerbutton, new BoxLayoutData(new Margins(0, 5, 0, 0)));
        
        
        // A fixed 25-pixel east region holds the logout icon beside the button row.
        BorderLayoutData eastData = new BorderLayoutData(25);
        eastData.setMargins(new Margins(5, 5, 0, 0));
        eastData.setCollapsible(false);
        eastData.setSplit(false);

        blc.setEastWidget(logout, eastData);

        BorderLayoutData centerdata = new BorderLayoutData();
        centerdata.setMargins(new Margins(0, 5, 0, 0));
        centerdata.setCollapsible(false);
        centerdata.setSplit(false);

        blc.setCenterWidget(bottom, centerdata);
        


        vlc.add(top);
        vlc.add(blc);
        
        // Auto refresh Batch Manager
        setupRefreshTimer();
        
        // The 70-pixel north region fits the 40-pixel banner row plus the 30-pixel navigation bar.
        con.setNorthWidget(northpanel, new BorderLayoutData(70));

        
        simplecon = new SimpleContainer();
        // Wraps the whole frame with a 10-pixel margin on every side.
        simplecon.add(con, new MarginData(10));
        return simplecon;
    }
    
    /**
     * Starts the periodic activity refresh for the batch manager view,
     * using the configured interval in seconds.
     */
    private void setupRefreshTimer() {

        // Auto-refresh is set up only when the batch manager section is the one shown.
        if (view.equals("batchmanager")) {
            
            // Asks the server for WEBUI_AUTOREFRESH, passing "600" as the fallback value.
            rpcService.getConfigProperty("WEBUI_AUTOREFRESH", "600", new AsyncCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    
                    timer = new Timer() {
                        
                        public void run() {
                            
                            bmv.fetchActivityInfo("all", false);
                        }
                    };
                    
                    // The value is seconds, so "600" gives 600 × 1000 = 600000 ms, one refresh
                    // every ten minutes; a non-numeric value makes parseInt throw and no timer is
                    // scheduled. Any earlier timer held in the static field is replaced without
                    // being cancelled here.
                    timer.scheduleRepeating(1000 * Integer.parseInt(result));                    
                }
                
                // On failure no timer is created, so the batch manager view does not refresh on
                // its own.
                public void onFailure(Throwable caught) {
                }
            });

        }
        
    }

    @Override
    public HasValueChangeHandlers<Boolean> getClientConfigButton() {
        return clientconfigbutton;
    }
    
    @Override
    public HasValueChangeHandlers<Boolean> getBatchManagerButton() {
        return batchmanagerbutton;
    }
    
    @Override
    public HasValueChangeHandlers<Boolean> getEnvConfigButton() {
        return envconfigbutton;
    }
    
    @Override
    public HasValueChangeHandlers<Boolean> getAuditButton() {
        return auditbutton;
    }
    
    @Override
    public HasValueChangeHandlers<Boolean> getAerRecoveryButton() {
        return aerbutton;
    }

    @Override
    public HasSelectHandlers getLogoutButton() {
        return logout;
    }

    @Override
    public void setVersion(String version) {
        
        // Kept in the field so a later asWidget call builds the banner with this version.
        appversion = version;

        String ver = "<div id='banner_appname'>" + "EMC Fendalio&reg; ADMe Web UI " + "&copy;" + ' ' + appversion.toString() + "</div>";
        appname.setHTML(ver);
     
        // Recomputes the banner layout for the new text width; top and appname exist only after
        // asWidget has run.
        top.forceLayout();
        
    } 
    
    @Override
    public void enableAerRecovery(boolean enable) {
        
        // Disabling and hiding go together, and the forced layout lets the remaining buttons close
        // the gap.
        aerbutton.setEnabled(enable);
        
        if (enable) {
            aerbutton.show();
        } else {
            aerbutton.hide();
        }
        top.forceLayout();
    }
    
    /**
     * Stops the refresh timer if one was ever started; the static reference stays set afterwards.
     */
    public void destroyTimer() {
        
        if (timer != null) {
            
            GWT.log("Cancelling the existing refresh timer");
            timer.cancel();
        }
    }
}
