package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.ConnectEMCNotificationTypeEnum;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <font color="#006000">This class is used for displaying and viewing configuration of 
 *        connectEMC both primary and failover notification.</font>
 *
 */
public class ManageAllConnectEMCDialog extends MCDialog {

    private static final String DISABLE = "Disable";
    private static final String ENABLE = "Enable";
    private static final String STOP = "Stop";
    private static final String START = "Start";
    private static final String EDIT = "Edit";
    private static final String TEST = "Test";
	private static final String DISABLE_TOOLTIP = "Disable ConnectEMC";
	private static final String ENABLE_TOOLTIP = "Enable ConnectEMC";
	private static final String STOP_TOOLTIP = "Stop ConnectEMC";
	private static final String START_TOOLTIP = "Start ConnectEMC";
	private static final String EDIT_TOOLTIP = "Edit Transport";
	private static final String TEST_TOOLTIP = "Test ConnectEMC";

	private static final String DISABLE_PASS_TITLE = "Disable ConnectEMC";
	private static final String DISABLE_PASS_MESSAGE = "<html>Enter password to disable ConnectEMC.<br />To obtain the password contact EMC at " + MCResource.getCompanyPhone() + ".</html>";

	private boolean enableComponents = true;

    /** Panel for holding top widgets */
    private JPanel pnlTop = new JPanel (new BorderLayout());
    private JPanel pnlTopLeft = new JPanel (new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlTopRight = new JPanel (new FlowLayout(FlowLayout.RIGHT));
    
    /** Dialog buttons. */
    private JButton btnDisableEnable;
    private JButton btnStopStart;
    private JButton btnEdit = new JButton(EDIT);
    private JButton btnTest = new JButton(TEST);

    /** Primary / Failover panel. */
    private ConnectEMCSummaryPanel pnlConnectEMC = new ConnectEMCSummaryPanel(this, enableComponents);
    private JList listTransport =  null;
    // Handle list events
    private TransportListSelectionListener lsl = null;

    /**
     * Lets the inner listener classes reach this dialog without writing
     * ManageAllConnectEMCDialog.this.
     */
    private ManageAllConnectEMCDialog connectemcDialog = this;


    /**
	 * <font color="#006000">Constructor:connectEMC dialog constructor
	 *  
	 * @param parent JFrame object 
	 * </font>
	 */
	public ManageAllConnectEMCDialog(JFrame parent) {
		super(parent, "Manage ConnectEMC", true, "Manage_ConnectEMC");
		this.parent = parent;
        setResizable(true);

        // Button setup
		btnApply.setVisible(false);
		btnOk.setVisible(false);
		btnCancel.setVisible(false);
		btnClose.setVisible(true);
		btnClose.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {close();}
		});

		// If the server query fails, enableComponents keeps its default of true, so the dialog
		// opens as if ConnectEMC were enabled.
		try {
			enableComponents  = Proxy.getEventInstance().getConnectEMCEnabled();
		} catch (Exception ex) {
			MCException.logException(ex);
		}

		if (enableComponents) {
			btnDisableEnable = new JButton(DISABLE);
   			btnDisableEnable.setToolTipText(DISABLE_TOOLTIP);
		}
		else {
			btnDisableEnable = new JButton(ENABLE);
			btnDisableEnable.setToolTipText(ENABLE_TOOLTIP);
		}
		btnDisableEnable.setEnabled(true);
		btnDisableEnable.setBorder(MCResource.getButtonBorder());
		btnDisableEnable.setPreferredSize(MCResource.getButtonSize());
		btnDisableEnable.addActionListener(new DisableEnableAction());

		btnStopStart = new JButton();
		btnStopStart.setEnabled(enableComponents);
		btnStopStart.setBorder(MCResource.getButtonBorder());
		btnStopStart.setPreferredSize(MCResource.getButtonSize());
		btnStopStart.addActionListener(new StopStartAction());
		refreshStopStartButton(); // ensure up to date

		btnEdit.setEnabled(enableComponents);
		btnEdit.setBorder(MCResource.getButtonBorder());
		btnEdit.setPreferredSize(MCResource.getButtonSize());
    	btnEdit.setToolTipText(EDIT_TOOLTIP);
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doEdit();
			}
		});

		btnTest.setEnabled(enableComponents);
		btnTest.setBorder(MCResource.getButtonBorder());
		btnTest.setPreferredSize(MCResource.getButtonSize());
		btnTest.setToolTipText(TEST_TOOLTIP);
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doTest();
			}
		});

		pnlTopLeft.add(btnEdit);
		pnlTopRight.add(btnDisableEnable);
		pnlTopRight.add(btnStopStart);
		pnlTopRight.add(btnTest);

		pnlTop.add(pnlTopLeft, BorderLayout.WEST);
		pnlTop.add(pnlTopRight, BorderLayout.EAST);

		getContentPane().add(pnlTop, BorderLayout.NORTH);
	    getContentPane().add(pnlConnectEMC, BorderLayout.CENTER);
		
		pack();
		MCUtils.centerOverParent(this, parent);
				
        // Listen for Primary / Failover panel selection
        listTransport = pnlConnectEMC.getListTransport();
        if(listTransport != null) {
            ListSelectionModel lsm = listTransport.getSelectionModel();
            lsl = new TransportListSelectionListener();
            lsm.addListSelectionListener(lsl);
        }

		// Make sure first button has focus when dialog appears
		//   in case active server has changed.
		btnEdit.requestFocusInWindow ();
	}

	public class DisableEnableAction implements ActionListener {

		/**
		 * <font color="#006000">
		 * 
		 * On an Enabled toggle of the ConnectEMC component, the current state will be checked against the external service status.
		 * If ConnectEMC transport is not configured, a configuration dialog will be prompted atop this dialog for the user.
		 * 
		 * 
		 * </font>
		 *  
		 */
		public void actionPerformed(ActionEvent e) {

			     
			// The button label doubles as the action command, so the DISABLE and ENABLE texts must
			// match exactly what the button shows.
			String text = e.getActionCommand();
            
            try {
            	AppStatus status = null;
            	if (text.equals(DISABLE)){
            		String pw = MCOptionPane.showInputPasswordDialog(connectemcDialog,
        					DISABLE_PASS_MESSAGE, DISABLE_PASS_TITLE,
        					'*');
        			// A null password means the user cancelled the prompt, so nothing is sent to
        			// the server and the button stays unchanged.
        			if (pw == null)
        				return;
            		// disable clicked
            		status = Proxy.getEventInstance().disableConnectEMC(pw, Globals.getLoginPrincipal());
            	} else {
            		// enable clicked .. make sure the primary transport is configured first,
            		// prompt user with Primary Notification Transport dialog if needed.
            		if (!pnlConnectEMC.isPrimaryTransportConfigured()){
            			pnlConnectEMC.setTransportConfig(ConnectEMCNotificationTypeEnum.PRIMARY);
            			doEdit();
            			// if the primary transport is still not configured, ConnectEMC stays disabled
            			if (!pnlConnectEMC.isPrimaryTransportConfigured())
            				return;
            		}
            		status = Proxy.getEventInstance().enableConnectEMC(Globals.getLoginPrincipal());
            	}

            	// display result dialog
    			EventDetailOptionDialog dlg = new EventDetailOptionDialog(connectemcDialog, status.getEvent());
    			dlg.show();

    			// On failure, enableComponents and the button labels keep their old values.
    			if (!status.isSuccessful()) {
    				// failed
    				return;
    			}

    			// success, toggle button
    			enableComponents = text.equals(ENABLE);
			} catch (Exception ex) {
				MCExceptionHandler.handleException(connectemcDialog, ex);
				return;
			}

			if (enableComponents){
				btnDisableEnable.setText(DISABLE);
				btnDisableEnable.setToolTipText(DISABLE_TOOLTIP);
			}
			else {
				btnDisableEnable.setText(ENABLE);
				btnDisableEnable.setToolTipText(ENABLE_TOOLTIP);
			}

			// Runs after every successful toggle, so the stop/start label shows the service state
			// that exists after the change.
			refreshStopStartButton();
			enableOtherButtons(enableComponents);
		}
	} // DisableEnableAction()


	public class StopStartAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The label is flipped even when doStop or doStart fails and only reports the error,
			// so it can disagree with the real service state until the next refresh.
			String text = e.getActionCommand();

			if (text.equals(STOP)){
				// stop clicked
				doStop();
				btnStopStart.setText(START);
    			btnStopStart.setToolTipText(START_TOOLTIP);
			} else {
				// start clicked
				doStart();
				btnStopStart.setText(STOP);
    			btnStopStart.setToolTipText(STOP_TOOLTIP);
			}

		}
	} // StopStartAction()


    /**
	 * <font color="#006000">
	 * 
	 * Triggered by users selection of the "Edit" button this launches the ConnectEMC transport config dialog.
	 * 
	 * </font>
	 *  
	 */
	private void doEdit(){
		pnlConnectEMC.doEdit(this);
	}


	/**
     * Stops the ConnectEMC service.
     */
    public void doStop() {
        try {
            ExternalServiceInfo info = Proxy.getMonitorInstance().getServiceInfo("ConnectEMC");

            // When no ConnectEMC service info is returned, nothing is stopped and no message is
            // shown.
            if(info != null){
				String reply = Proxy.getMonitorInstance().stop(info.getExternalServiceLocationInfo().getName(), info.getName(), Globals.getLoginPrincipal());
				displayCommandResults(reply);
			}
        }
        catch(Exception e) {
			MCExceptionHandler.handleException(this, e);
        }
    }


    /**
     * Starts the ConnectEMC service.
     */
    public void doStart() {
		try {
			ExternalServiceInfo info = Proxy.getMonitorInstance().getServiceInfo("ConnectEMC");
			if(info != null){
				String reply = Proxy.getMonitorInstance().start(info.getExternalServiceLocationInfo().getName(), info.getName(), Globals.getLoginPrincipal());
				displayCommandResults(reply);
			}
		}
		catch(Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
    }


    /**
     * Test the ConnectEMC service.
     */
    public void doTest() {
        try {
            Proxy.getEventInstance().sendTestConnectEMC();
        }
        catch(Exception e) {
			MCExceptionHandler.handleException(this, e);
        }
    }


    /**
     * Displays the results of a command.
     * @param reply A <code>String</code> that contains results from command line execution.
     */
    public void displayCommandResults(String reply){
		// display results
		try {
			String[] options = {"Close"};
			MCOptionPane.showOptionDialog(this, reply, MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
    }


	private void enableOtherButtons(boolean enable){
		btnStopStart.setEnabled(enable);
		btnEdit.setEnabled(enable);
		btnTest.setEnabled(enable);
	}
	

    /** 
     * Handles list selection changes.
     */
    private class TransportListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Only the final event of an adjusting selection sequence is acted on.
            if(e.getValueIsAdjusting())
                return; // skip if multiple events occur together

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if(!lsm.isSelectionEmpty()){
            	// The failover transport cannot be edited until the primary transport is
            	// configured; the row index is mapped through
            	// ConnectEMCNotificationTypeEnum.getEnumID.
            	if (enableComponents && ConnectEMCNotificationTypeEnum.getEnumID(lsm.getMinSelectionIndex()) == ConnectEMCNotificationTypeEnum.FAILOVER && !pnlConnectEMC.isPrimaryTransportConfigured()){
            		btnEdit.setEnabled(false); // do not allow configuring the failover transport if the primary transport is not configured
            	} else {
            		btnEdit.setEnabled(enableComponents); // allowed edit
            	}
            }
        }
    }


	/**
     * Updates the stop/start button to reflect the current state
     * of the ConnectEMC service.
     */
	private void refreshStopStartButton(){
		ExternalServiceInfo currentInfo = null;

        try {
            currentInfo = Proxy.getMonitorInstance().getServiceInfo("ConnectEMC");
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }

		// Any service state other than 2, and any failed lookup, labels the button Start.
		if (currentInfo != null && currentInfo.getState() == 2){
			btnStopStart.setText(STOP);
    		btnStopStart.setToolTipText(STOP_TOOLTIP);
		} else { 
			btnStopStart.setText(START);
    		btnStopStart.setToolTipText(START_TOOLTIP);
		}
	}

    
    /**
     * Updates this composite based on privileges.
     */
    public void updateForPrivileges () {

       // Nothing to do for now.
    }


	/**
     * Performs cleanup and closes this dialog.
     */
	public void close() {

        // Perform more clean up
        pnlConnectEMC.cleanup();
        // Removing listeners lets the buttons be garbage collected together with the dialog.
        MCUtils.removeAllListeners(btnDisableEnable);
        MCUtils.removeAllListeners(btnStopStart);
        MCUtils.removeAllListeners(btnEdit);
        MCUtils.removeAllListeners(btnTest);

        // Close
		super.close();
	}


}
