/*
 * Wraps the email settings panel in a 10-pixel empty border and wires its test button to send a
 * test email built from the current, unsaved settings.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EditNotificationPanel extends JPanel {
  
  private ProfileTreeNode node = null;

  private EmailPanel pnlMyEmail = null;
  
  public EditNotificationPanel(ProfileTreeNode node) {
    this.node = node;
    setLayout(new BorderLayout());
    myInit();
  }

  public void myInit() {

    pnlMyEmail = new EmailPanel(node);
    pnlMyEmail.btnTest.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doSendTestEmail();
      }
    });
    BorderLayout blPnlOptions = new BorderLayout();
    blPnlOptions.setVgap(5);

    add(pnlMyEmail, BorderLayout.NORTH);

    int pixel = 10;
    setBorder(BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel));
  }

  public void setEmailSubject(String s) {
    pnlMyEmail.txtSubject.setText(s);
  }

  /**
   * Builds a new CustomEventProfile from the node's profile and sets its ID and name explicitly.
   * It then fills that object from the shared attachment and email beans, so unsaved tab values go
   * into the test while the node's own profile object is not populated. Any failure, including the
   * send itself, goes to the exception handler instead of the success message.
   */
  public void doSendTestEmail() {
    try {
      MCEventProfile mcp = node.getMCEventProfile();
      CustomEventProfile p = mcp.getCustomEventProfile();

      CustomEventProfile tmp = new CustomEventProfile(p);
      tmp.setID(p.getID());
      tmp.setName(p.getName());
      
      AttachmentsPanelBean aBean = AttachmentsPanelBean.getInstance();
      aBean.populateHandler(tmp);
      
      EmailPanelBean eBean = EmailPanelBean.getInstance();
      eBean.populateHandler(tmp);
      
      Proxy.getEventInstance().sendTestEmail(tmp);
      MCOptionPane.showMessageDialog(this, "Email accepted by message transporter.", MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception e) {
      MCExceptionHandler.handleException(this, e);
    }
  }

	/**
	 * Disables the test email button and keeps it disabled.
	 */
	public void disableSendEmailButton() {
		pnlMyEmail.setSendEmailButtonEnabled(false);
		pnlMyEmail.keepItDisabled = true;
	}

}
