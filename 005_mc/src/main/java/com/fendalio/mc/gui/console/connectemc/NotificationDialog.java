/*
 * Edits the customer notification transport in a modal dialog built around a
 * NotificationGeneralPanel, backed by the shared NotificationPanelBean singleton. OK saves the
 * panel's edits into the bean's data and closes the dialog. It then checks the server, recipient
 * and sender addresses and sends the data to the server unless the user declines the warning.
 * Cancel and the window's close button both restore the panel bean from the last saved data.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * This class is a dialog box for editing Notification transport.
 * 
 */
public class NotificationDialog extends MCDialog {
	private NotificationGeneralPanel pnlGeneral;
	MCTabbedPane tb = new MCTabbedPane();
	public static final String title = "Edit Notification Transport";
	private NotificationPanelBean bean = NotificationPanelBean.getInstance();

	private Logger    log;
	
	public NotificationDialog(Window parent, boolean enableComponents) {
		super(parent, title, true, "Edit_Notification_Transport");
		log = Logger.getLogger(this.getClass().getName());
		// This runs before init because the panel and the OK button read the flag; it also builds
		// the email bean from the current data if there is none yet.
		bean.setEnableComponents(enableComponents);
		init();
		MCUtils.centerOverParent(this, parent);
	}

	void init() {

		pnlGeneral = new NotificationGeneralPanel(this, bean);
		add(pnlGeneral, BorderLayout.CENTER);

		// Set up button behavior
		btnCancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doCancel(); } });
		btnOk.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doOK(); } });
		btnApply.setVisible(false);
		// When components are disabled, OK stays off, so edits cannot be saved from this dialog.
		btnOk.setEnabled(bean.getEnableComponents());
		
		// handle the close 'X' button
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent wl) {
				doCancel();
			}/*handle 'X' to act like cancel*/
		});

		pack();
		validate();
	}

	public void doOK() {
		// Saving comes before closing so that the data read below holds the edits.
		bean.save();
		close();
		/* send the configuration to the server */
		EmaEmailData emailData = bean.getCustomerNotificationData();
		// This is null if no data was ever loaded or created, and then nothing is sent.
		if (emailData != null) {
			StringBuilder warnings = new StringBuilder();
			if (!MCUtils.validateIPAddress(emailData.getEmailServer()))
				warnings.append("\nInvalid server address: " + emailData.getEmailServer());
			if (!MCUtils.validateEmail(emailData.getEmailAddress()))
				warnings.append("\nInvalid email address: " + emailData.getEmailAddress());
			if (!MCUtils.validateEmail(emailData.getEmailSender()))
				warnings.append("\nInvalid sender address: " + emailData.getEmailSender());
			try {
				int option = JOptionPane.YES_OPTION;
				// For example, one invalid sender gives one warning line plus the question;
				// answering No leaves the server unchanged, though the local data is already
				// saved.
				if (warnings.length() > 0) {
					warnings.append("\n\nDo you want to proceed with the save?");
					// The parent is the owner because this dialog is already closed at this point.
					option = MCOptionPane.showConfirmDialog(parent, warnings, MCGlobals.TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				}
				if (option == JOptionPane.YES_OPTION) {
					Proxy.getEventInstance().setTransportConfig(emailData);
					log.fine("Save config to .xml file");
				}
			} catch (Exception e) {
				// Failures are only logged, and the user sees no error.
				MCException.logException(e);
			}
		}
	}

	public void doCancel() {
		// Copies the last saved data back into the panel bean, which drops unsaved edits.
		bean.cancel();
		close();
	}

	/**
	 * Nothing in this dialog depends on the current user privileges.
	 */
	public void updateForPrivileges() {
	}// updateForPrivileges

	public void close() {
		// perform clean up
		pnlGeneral.cleanup();

		// close this dialog
		super.close();
	}
}
