/*
 * Lays out a single EmailGeneralPanel for the customer notification email bean held by the
 * NotificationPanelBean singleton. That bean is marked as a notification transport before the
 * email panel is built.
 */
package com.fendalio.mc.gui.console.connectemc;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel for email configuration.
 * 
 */
public class NotificationGeneralPanel extends JPanel {
    private JDialog             parent = null;
    private NotificationPanelBean bean = null;
    private EmailGeneralPanel 	pnlEmail = null;
    public NotificationGeneralPanel(JDialog parent, NotificationPanelBean bean) {
		this.parent = parent;
		this.bean = bean;
        setLayout(new BorderLayout());
		beanInit();
		init();
		widgetInit();
	}

	private void init () {
		// The guard stops a repeated init from building a second email panel.
		if (pnlEmail == null) {
			EmailPanelBean beanEmail = bean.getCustomerNotificationPanelBean();
			beanEmail.setNotification(beanEmail.getNotification());
			pnlEmail = new EmailGeneralPanel(parent, beanEmail, "Edit_Notification_Transport");
		}
		add(pnlEmail, BorderLayout.CENTER);
	}

	private void beanInit () {
		// The field is set to the singleton here, before init reads it.
		bean = NotificationPanelBean.getInstance();
		bean.getCustomerNotificationPanelBean().setNotificationTransport(true);
	}

	private void widgetInit() {
	}

	/**
	 * <p>
	 * Perform any unconfiguration necessary to allow garbage collection.
	 */
	public void cleanup() {
		// Hands cleanup to the email panel when one was built.
		if (pnlEmail != null) {
			pnlEmail.cleanup();
		}
	}
}
