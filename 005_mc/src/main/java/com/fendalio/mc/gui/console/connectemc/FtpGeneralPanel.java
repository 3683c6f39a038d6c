/*
 * Builds the general FTP settings form (server, username, password and IP protocol, plus an
 * Advanced button) and mirrors every edit into a shared FtpPanelBean. The constructor runs init to
 * create and lay out the controls, then widgetInit to load the bean's values, then addCallbacks to
 * attach the text listeners. This order keeps the loading of values from writing back to the bean.
 * The Advanced button opens FtpAdvancedDialog on the same bean, so both forms edit one object. The
 * bean's enable flag, read at the end of init, sets whether the controls start enabled, and
 * updateComponents can change that later.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FtpGeneralPanel
extends JPanel
implements ActionListener {
    private JLabel txtIPAddressLabel;
    private JLabel txtUserNameLabel;
    private JLabel txtPasswordLabel;
    private JLabel cmbIPProtocolLabel;
    private JTextField txtIPAddress;
    private JTextField txtUserName;
    private JPasswordField txtPassword;
    private MCComboBox cmbIPProtocol;
    private FtpPanelBean bean;
    private JPanel controlsPane;
    protected static final String ftpAddressString = "FTP Server";
    protected static final String usernameString = "Username";
    protected static final String passwordString = "Password";
    protected static final String ipProtocolString = "IP Protocol";
    /**
     * Owner window that doAdvanced passes on to the advanced dialog.
     */
    private JDialog parent;
    private JButton btnAdvanced = new JButton("Advanced...");

    public FtpGeneralPanel(JDialog parent, FtpPanelBean bean) {
        this.parent = parent;
        this.bean = bean;
        this.setLayout(new BorderLayout());
        this.init();
        this.widgetInit();
        this.addCallbacks();
    }

    public void init() {
        this.txtIPAddress = new JTextField(20);
        this.txtIPAddress.setActionCommand(ftpAddressString);
        this.txtIPAddress.addActionListener(this);
        this.txtUserName = new JTextField(20);
        this.txtUserName.setActionCommand(usernameString);
        this.txtUserName.addActionListener(this);
        this.txtPassword = new JPasswordField(20);
        this.txtPassword.setActionCommand(passwordString);
        this.txtPassword.addActionListener(this);
        // The protocol choices come from the bean, and the bean is later given the selected index,
        // not the text, so the order of this list defines what each index means.
        this.cmbIPProtocol = new MCComboBox(this.bean.getIPProtocolList());
        this.cmbIPProtocol.setActionCommand(ipProtocolString);
        this.cmbIPProtocol.addActionListener(new IPProtocolActionListener());
        this.txtIPAddressLabel = new JLabel("FTP Server: ");
        this.txtIPAddressLabel.setLabelFor(this.txtIPAddress);
        this.txtUserNameLabel = new JLabel("Username: ");
        this.txtUserNameLabel.setLabelFor(this.txtUserName);
        this.txtPasswordLabel = new JLabel("Password: ");
        this.txtPasswordLabel.setLabelFor(this.txtPassword);
        this.cmbIPProtocolLabel = new JLabel("IP Protocol: ");
        this.cmbIPProtocolLabel.setLabelFor(this.cmbIPProtocol);
        this.controlsPane = new JPanel();
        this.controlsPane.setBorder(MCResource.getTitledBorder("General FTP Settings"));
        GridBagLayout gridbag = new GridBagLayout();
        this.controlsPane.setLayout(gridbag);
        GridBagConstraints cLabel = this.getLabelConstraints();
        GridBagConstraints cField = this.getFieldConstraints();
        this.controlsPane.add(this.txtIPAddressLabel, cLabel);
        this.controlsPane.add(this.txtIPAddress, cField);
        this.controlsPane.add(this.txtUserNameLabel, cLabel);
        this.controlsPane.add(this.txtUserName, cField);
        this.controlsPane.add(this.txtPasswordLabel, cLabel);
        this.controlsPane.add(this.txtPassword, cField);
        this.controlsPane.add(this.cmbIPProtocolLabel, cLabel);
        this.controlsPane.add(this.cmbIPProtocol, cField);
        this.btnAdvanced.setEnabled(true);
        this.btnAdvanced.setBorder(MCResource.getButtonBorder());
        this.btnAdvanced.setPreferredSize(MCResource.getButtonSize());
        this.btnAdvanced.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                FtpGeneralPanel.this.doAdvanced();
            }
        });
        // The Advanced button gets its own constraints. gridx 1 puts it in the field column on the
        // row after the last field. gridwidth 1 keeps it to one cell, anchor 14 is SOUTHEAST, and
        // fill 0 (NONE) keeps its preferred size.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = 14;
        c.gridwidth = 1;
        c.fill = 0;
        c.weightx = 1.0;
        c.gridx = 1;
        c.insets = new Insets(5, 0, 5, 10);
        this.controlsPane.add(this.btnAdvanced, c);
        // NORTH keeps the pane at its preferred height along the top of this panel.
        this.add(this.controlsPane, "North");
        // Must stay at the end of init, because it touches every label, input and the Advanced
        // button, so all of them must already exist.
        this.updateComponents(this.bean.getEnableComponents());
    }

    /**
     * The protocol selection uses the bean's index directly, so that index must be a valid
     * position in the list from getIPProtocolList.
     */
    private void widgetInit() {
        this.txtIPAddress.setText(this.bean.getIPAddress());
        this.txtUserName.setText(this.bean.getUserName());
        this.txtPassword.setText(this.bean.getPassword());
        if (this.cmbIPProtocol != null) {
            this.cmbIPProtocol.setSelectedIndex(this.bean.getIPProtocolIndex());
        }
    }

    /**
     * Only the three text fields get document listeners here; the protocol combo received its
     * action listener in init.
     */
    public void addCallbacks() {
        this.txtIPAddress.getDocument().addDocumentListener(new IPAddressDocumentListener());
        this.txtUserName.getDocument().addDocumentListener(new UserNameDocumentListener());
        this.txtPassword.getDocument().addDocumentListener(new PasswordDocumentListener());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Label cells: anchor 13 is EAST, gridwidth -1 is RELATIVE, fill 0 is NONE, and weight 0 keeps
     * labels at preferred width, right-aligned against their field.
     */
    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = 13;
        c.gridwidth = -1;
        c.fill = 0;
        c.weightx = 0.0;
        c.insets = new Insets(5, 10, 5, 5);
        return c;
    }

    /**
     * Field cells: anchor 17 is WEST, gridwidth 0 (REMAINDER) ends the row, and fill 2
     * (HORIZONTAL) with weightx 1.0 stretches fields across the spare width.
     */
    private GridBagConstraints getFieldConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = 17;
        c.gridwidth = 0;
        c.fill = 2;
        c.weightx = 1.0;
        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }

    /**
     * The dialog gets this panel's bean itself, so changes made there land in the same object this
     * form edits.
     */
    private void doAdvanced() {
        JDialog dlg = new FtpAdvancedDialog(parent, this.bean);
        dlg.setVisible(true);
    }

    /**
     * Labels, inputs and the Advanced button switch together, so a disabled form also stops the
     * advanced dialog from being opened.
     */
    public void updateComponents(boolean b) {
        this.txtIPAddressLabel.setEnabled(b);
        this.txtUserNameLabel.setEnabled(b);
        this.txtPasswordLabel.setEnabled(b);
        this.cmbIPProtocolLabel.setEnabled(b);
        this.txtIPAddress.setEnabled(b);
        this.txtUserName.setEnabled(b);
        this.txtPassword.setEnabled(b);
        this.btnAdvanced.setEnabled(b);
        this.cmbIPProtocol.setEnabled(b);
    }

    /**
     * Passes the four inputs, not the labels or the Advanced button, to
     * MCUtils.removeAllListeners.
     */
    public void cleanup() {
        MCUtils.removeAllListeners(this.txtIPAddress);
        MCUtils.removeAllListeners(this.txtUserName);
        MCUtils.removeAllListeners(this.txtPassword);
        MCUtils.removeAllListeners(this.cmbIPProtocol);
    }

    /**
     * Each text listener copies the field's full text into the bean on every insert or removal.
     * changedUpdate reports attribute changes only and is left empty.
     */
    class IPAddressDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setIPAddress(FtpGeneralPanel.this.txtIPAddress.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setIPAddress(FtpGeneralPanel.this.txtIPAddress.getText());
        }
    }

    class UserNameDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setUserName(FtpGeneralPanel.this.txtUserName.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setUserName(FtpGeneralPanel.this.txtUserName.getText());
        }
    }

    class PasswordDocumentListener
    implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setPassword(FtpGeneralPanel.this.txtPassword.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            FtpGeneralPanel.this.bean.setPassword(FtpGeneralPanel.this.txtPassword.getText());
        }
    }

    /**
     * Writes the selected position, not the item text, to the bean, and only while the combo is
     * visible.
     */
    public class IPProtocolActionListener
    implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (FtpGeneralPanel.this.cmbIPProtocol.isVisible()) {
                FtpGeneralPanel.this.bean.setIPProtocol(FtpGeneralPanel.this.cmbIPProtocol.getSelectedIndex());
            }
        }
    }
}
