/*
 * Modal dialog that edits the failover transport through the shared FailoverPanelBean singleton
 * and a FailoverGeneralPanel built on it. On OK, the bean copies the working values for the
 * selected type into that type's data object, and the dialog checks the server, addresses or URL
 * of that data. It then closes and, once the user accepts any warnings, sends the data to the
 * event proxy's setTransportConfig. Cancel and the window close button both call bean.cancel,
 * which restores the previous type and reloads its panel bean. The enable flag given to the
 * constructor goes into the bean before the panels are built.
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
 *
 * Dialog for editing the Failover transport setting
 */
@SuppressWarnings("serial")
public class FailoverDialog extends MCDialog {
    private FailoverGeneralPanel pnlGeneral;

    MCTabbedPane tb = new MCTabbedPane();
    public static final String title = "Edit Failover Transport";

    /**
     * This is the singleton, so edits left in it carry over to the next time the dialog opens;
     * save and cancel are what bring it back in line with the data objects.
     */
    private FailoverPanelBean bean = FailoverPanelBean.getInstance();
    private java.util.logging.Logger log = java.util.logging.Logger.getLogger(getClass().getName());  

    public FailoverDialog(Window parent, boolean enableComponents) {
        super(parent, title, true, "Edit_Primary_Transport");
        // Must run before init, because the panel and the OK button read the flag while they are
        // being built.
        bean.setEnableComponents(enableComponents);
        init();
        MCUtils.centerOverParent(this, parent);
    }

    // --------------------------------------
    // User interface setup
    // --------------------------------------

    void init() {
        pnlGeneral = new FailoverGeneralPanel(this, bean);

        add(pnlGeneral, BorderLayout.CENTER);

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });

        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });

        btnApply.setVisible(false);  // Apply button not needed here
        // With components disabled the dialog is read-only: OK stays off, and only Cancel or
        // closing the window can end it.
        btnOk.setEnabled(bean.getEnableComponents());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                doCancel();
            }
        });
        pack(); // adjust size of window around controls
        validate();
    }

    public void doOK() {
        // save runs first so that emailData, ftpData or httpsData hold the values just entered;
        // the checks below read those data objects, not the panel beans.
        bean.save();
        ConnectEMCTransportTypeEnum type = bean.getType();
        EmaData emaData = null;
        StringBuilder warnings = new StringBuilder();
        
        // Only the fields of the selected type are checked, and each failed check adds one line to
        // warnings; for example, a bad server and a bad sender on EMAIL give two lines.
        switch (type) {
            case EMAIL:
                emaData = bean.getEmailData();
                if (emaData != null) {
                    EmaEmailData emailData = (EmaEmailData) emaData;
                    if(!MCUtils.validateIPAddress(emailData.getEmailServer())) {
                        warnings.append("\nInvalid server address: " + emailData.getEmailServer());
                    }
                    if(!MCUtils.validateEmail(emailData.getEmailAddress())) {
                        warnings.append("\nInvalid email address: " + emailData.getEmailAddress());
                    }
                    if(!MCUtils.validateEmail(emailData.getEmailSender())) {
                        warnings.append("\nInvalid sender address: " + emailData.getEmailSender());
                    }
                }
                break;
            case FTP:
                emaData = bean.getFTPData();
                if (emaData != null) {
                    EmaFTPData ftpData = (EmaFTPData) emaData;
                    if(!MCUtils.validateIPAddress(ftpData.getIPAddress())) {
                        warnings.append("\nInvalid ftp address: " + ftpData.getIPAddress());
                    }
                }
                break;
            case HTTPS:
                emaData = bean.getHTTPSData();
                if (emaData != null) {
                    EmaHTTPSData httpData = (EmaHTTPSData) emaData;
                    if(!MCUtils.validateURL(httpData.getURL())) {
                        warnings.append("\nInvalid URL: " + httpData.getURL());
                    }
                }
                break;
            default:
                break;
        }
        // The dialog closes before any prompt; the warning prompt below is owned by parent, and
        // the save still goes ahead after this dialog is gone.
        close();

        // emaData is null when the selected type has no data object yet, and then nothing is sent
        // to the proxy.
        if (emaData != null) {
            try {
                int option = JOptionPane.OK_OPTION;
                // With no warnings, option keeps OK_OPTION and the save goes ahead without asking;
                // JOptionPane's YES_OPTION has the same value as OK_OPTION, so a Yes answer also
                // passes the check below.
                if(0 < warnings.length()) {
                    warnings.append("\n\nDo you want to proceed with the save?");
                    option = MCOptionPane.showConfirmDialog(parent, warnings, MCGlobals.TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                if (option == JOptionPane.OK_OPTION) {
                    Proxy.getEventInstance().setTransportConfig(emaData);
                    log.fine("Save config to .xml file");
                }
            } catch (Exception e) {
                // A failure from the proxy is only logged; the bean still holds the values copied
                // by save.
                MCException.logException(e);
            }
        }
    }

    public void doCancel() {
        // Puts back the type from before the edit and refills that type's panel bean from its data
        // object before closing.
        bean.cancel();
        close();
    }

    @Override
    public void updateForPrivileges() {
    }


    @Override
    public void close() {
        // Clears listeners on the combo and on any sub-panels that exist before the base close
        // runs.
        pnlGeneral.cleanup();
        super.close();
    }
}
