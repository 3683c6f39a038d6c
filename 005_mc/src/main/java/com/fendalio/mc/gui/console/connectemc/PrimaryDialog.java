/*
 * Shows a modal dialog for editing the primary transport, hosting a PrimaryGeneralPanel and
 * sharing the PrimaryPanelBean singleton with it. On OK, the bean first copies panel edits into
 * its stored data, and the data for the selected type is checked. The dialog then closes, and any
 * warnings are shown in a Yes/No prompt before the data is sent through Proxy. Cancel and the
 * window close button both go through doCancel, which rolls the bean back before closing.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCTransportTypeEnum;
import com.fendalio.mc.event.EmaData;
import com.fendalio.mc.event.EmaEmailData;
import com.fendalio.mc.event.EmaFTPData;
import com.fendalio.mc.event.EmaHTTPSData;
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
 * Dialog for editing the primary ConnectEMC transport.
 * 
 */
public class PrimaryDialog extends MCDialog {
  MCTabbedPane         tb                     = new MCTabbedPane();

  // Tab references
  private PrimaryGeneralPanel pnlGeneral = null;

  public static final String  title                  = "Edit Primary Transport";

  /**
   * Singleton shared with PrimaryGeneralPanel, so both edit the same state; it keeps its values
   * after the dialog closes.
   */
  private PrimaryPanelBean bean = PrimaryPanelBean.getInstance();

  private Logger log = Logger.getLogger(this.getClass().getName());
  
  /**
   * Constructor.
   * 
   * @param parent parent window
   * @param enableComponents whether the components are editable
   */
  public PrimaryDialog(final Window parent, boolean enableComponents) {
    super(parent, title, true, "Edit_Primary_Transport");
    // Must run before init(), because init() and the panel built there read getEnableComponents to
    // enable the OK button and the type selector.
    bean.setEnableComponents(enableComponents);
    init();
    MCUtils.centerOverParent(this, parent);
  }

  /**
   * Initialization method.
   * 
   */
  public void init() {
    pnlGeneral = new PrimaryGeneralPanel(this);
    add(pnlGeneral, BorderLayout.CENTER);

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        doCancel();
      }
    });
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        doOK();
      }
    });
    btnApply.setVisible(false);
    btnOk.setEnabled(bean.getEnableComponents());

    // Closing from the title bar takes the same rollback path as Cancel, so unsaved edits are
    // discarded from the shared bean.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent wl) {
        doCancel();
      }
    });

    this.pack();
    this.validate();
  }

  /**
   * update dialog based on user access privileges
   * 
   * 
   */
  public void updateForPrivileges() {
  }

  /**
   * Listener method for OK button.
   * 
   * 
   */
  public void doOK() {
    // save() copies only the current type's panel bean into its data object, so the getters below
    // return the edited values.
    bean.save();
    ConnectEMCTransportTypeEnum type = bean.getType();
    EmaData emaData = null;
    StringBuilder warnings = new StringBuilder();
    // Each type's check only collects warning lines and never blocks the save. For example, a bad
    // HTTPS URL leaves warnings holding "\nInvalid URL: x".
    switch (type) {
    case EMAIL:
      emaData = bean.getEmailData();
      if (emaData != null) {
        EmaEmailData emailData = (EmaEmailData) emaData;
        if (!MCUtils.validateIPAddress(emailData.getEmailServer())) {
          warnings.append("\nInvalid server address: " + emailData.getEmailServer());
        }
        if (!MCUtils.validateEmail(emailData.getEmailAddress())) {
          warnings.append("\nInvalid email address: " + emailData.getEmailAddress());
        }
        if (!MCUtils.validateEmail(emailData.getEmailSender())) {
          warnings.append("\nInvalid sender address: " + emailData.getEmailSender());
        }
      }
      break;
    case FTP:
      emaData = bean.getFTPData();
      if (emaData != null) {
        EmaFTPData ftpData = (EmaFTPData) emaData;
        if (!MCUtils.validateIPAddress(ftpData.getIPAddress())) {
          warnings.append("\nInvalid ftp address: " + ftpData.getIPAddress());
        }
      }
      break;
    case HTTPS:
      emaData = bean.getHTTPSData();
      if (emaData != null) {
        EmaHTTPSData httpData = (EmaHTTPSData) emaData;
        if (!MCUtils.validateURL(httpData.getURL())) {
          warnings.append("\nInvalid URL: " + httpData.getURL());
        }
      }
      break;
    default:
      break;
    }
    // The dialog is closed before any confirmation prompt, so declining the prompt does not reopen
    // it; the edits stay in the bean but are not sent.
    close();
    // Nothing is sent when the bean holds no data object for the selected type.
    if (emaData != null) {
      try {
        int option = JOptionPane.OK_OPTION;
        if (warnings.length() > 0) {
          // With one bad URL, the prompt text becomes "\nInvalid URL: x\n\nDo you want to proceed
          // with the save?".
          warnings.append("\n\nDo you want to proceed with the save?");
          option = MCOptionPane.showConfirmDialog(parent, warnings, MCGlobals.TITLE,
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE);
        }
        // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so choosing Yes passes this test
        // and choosing No skips the send.
        if (option == JOptionPane.OK_OPTION) {
          Proxy.getEventInstance().setTransportConfig(emaData);
          log.fine("Save config to .xml file");
        }
      }
      catch (Exception e) {
        // Failures while sending are only logged; the user gets no message.
        MCException.logException(e);
      }
    }
  }

  /**
   * Listener method for CANCEL button.
   * 
   * 
   */
  public void doCancel() {
    bean.cancel();
    close();
  }

  public void close() {
    // Removes the panel's listeners before the base close runs.
    pnlGeneral.cleanup();
    super.close();
  }

}
