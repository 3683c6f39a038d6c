/*
 * Builds the general email settings box, all bound to one EmailPanelBean: an optional
 * notification-type combo, SMTP host, recipient and sender fields, an IP protocol combo, and an
 * Advanced button. The constructor reads isNotificationTransport, then runs init (build, lay out,
 * set enabled state), widgetInit (load the widgets from the bean) and addCallbacks (text
 * listeners). The combo listeners are attached earlier, in init. Every edit goes straight into the
 * bean. The Advanced button opens an EmailAdvancedDialog on the same bean, so both panels edit one
 * shared object. updateComponents turns all controls on or off together, and cleanup detaches the
 * listeners.
 */
package com.fendalio.mc.gui.console.connectemc;

import com.fendalio.mc.event.ConnectEMCCustomerNotificationTypeEnum;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EmailGeneralPanel extends JPanel implements ActionListener {
    private JLabel txtServerLabel, txtAddressLabel, txtSenderAddressLabel, cmbIPProtocolLabel;
    private JTextField txtServer, txtAddress, txtSenderAddress;
    private MCComboBox cmbIPProtocol;

    private EmailPanelBean bean;
    private JPanel controlsPane;

    protected static final String serverString = "SMTP Host (Email Server)";
    protected static final String addressString = "Email Address";
    protected static final String senderAddressString = "Email Sender Address";
    protected static final String ipProtocolString = "IP Protocol";

    protected static final String notificationTypeString = "Notification Type";
    private JLabel cmbNotificationTypeLabel;
    private MCComboBox cmbNotificationType;
    private JDialog parent;
    private JButton btnAdvanced = new JButton("Advanced...");
    /**
     * Set from the bean in the constructor. When false, cmbNotificationType and its label stay
     * null, and each use of them is guarded by this flag.
     */
    private boolean isNotificationTransport = false;
    private String mcHelp;

    /**
     * Display names in combo order, shared by every instance as a public static. widgetInit treats
     * the combo index as the enum's ordinal, and doNotificationIDChanged maps it back through
     * getEnumID, so this order must match both.
     */
    public static Vector<String> vNotificationDisplayNameList = new Vector<String>() {
        {
            add(ConnectEMCCustomerNotificationTypeEnum.SUCCESS.getDescription());
            add(ConnectEMCCustomerNotificationTypeEnum.FAILURE.getDescription());
            add(ConnectEMCCustomerNotificationTypeEnum.SUCCESS_OR_FAILURE.getDescription());
            add(ConnectEMCCustomerNotificationTypeEnum.ALL_FAILURE.getDescription());
        }
    };

    public EmailGeneralPanel(JDialog parent, EmailPanelBean bean, String mcHelp) {
        this.parent = parent;
        this.bean = bean;
        this.mcHelp = mcHelp;

        setLayout(new BorderLayout());

        isNotificationTransport = bean.isNotificationTransport();

        init();
        widgetInit();
        addCallbacks();
    }

    private void init() {
        if (isNotificationTransport) {
            cmbNotificationType = new MCComboBox(vNotificationDisplayNameList);
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doNotificationIDChanged();
                }
            };
            cmbNotificationType.addActionListener(al);
        }

        txtServer = new JTextField(20);
        txtServer.setActionCommand(serverString);
        txtServer.addActionListener(this);

        txtAddress = new JTextField(20);
        txtAddress.setActionCommand(addressString);
        txtAddress.addActionListener(this);

        txtSenderAddress = new JTextField(20);
        txtSenderAddress.setActionCommand(senderAddressString);
        txtSenderAddress.addActionListener(this);

        // The item list comes from the bean, and setIPProtocol later receives the combo index, so
        // the bean's list order defines what each index means.
        cmbIPProtocol = new MCComboBox(bean.getIPProtocolList());
        cmbIPProtocol.setActionCommand(ipProtocolString);
        cmbIPProtocol.addActionListener(new IPProtocolActionListener());

        if (isNotificationTransport) {
            cmbNotificationTypeLabel = new JLabel("Notification Type: ");
            cmbNotificationTypeLabel.setLabelFor(cmbNotificationType);
        }

        txtServerLabel = new JLabel("SMTP Host (Email Server): ");
        txtServerLabel.setLabelFor(txtServer);

        txtAddressLabel = new JLabel("Email Address: ");
        txtAddressLabel.setLabelFor(txtAddress);

        txtSenderAddressLabel = new JLabel("Email Sender Address: ");
        txtSenderAddressLabel.setLabelFor(txtSenderAddress);

        cmbIPProtocolLabel = new JLabel("IP Protocol: ");
        cmbIPProtocolLabel.setLabelFor(cmbIPProtocol);

        controlsPane = new JPanel();
        controlsPane.setBorder(MCResource.getTitledBorder("General Email Settings"));
        GridBagLayout gridbag = new GridBagLayout();
        controlsPane.setLayout(gridbag);

        // c is assigned later for the Advanced button. The label and field constraints are reused
        // for every row because GridBagLayout copies them on each add.
        GridBagConstraints c, cLabel = getLabelConstraints(), cField = getFieldConstraints();

        if (isNotificationTransport) {
            controlsPane.add(cmbNotificationTypeLabel, cLabel);
            controlsPane.add(cmbNotificationType, cField);
        }
        controlsPane.add(txtServerLabel, cLabel);
        controlsPane.add(txtServer, cField);
        controlsPane.add(txtAddressLabel, cLabel);
        controlsPane.add(txtAddress, cField);
        controlsPane.add(txtSenderAddressLabel, cLabel);
        controlsPane.add(txtSenderAddress, cField);
        controlsPane.add(cmbIPProtocolLabel, cLabel);
        controlsPane.add(cmbIPProtocol, cField);

        btnAdvanced.setEnabled(true);
        btnAdvanced.setBorder(MCResource.getButtonBorder());
        btnAdvanced.setPreferredSize(MCResource.getButtonSize());
        btnAdvanced.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doAdvanced();
            }
        });
        // Places the button alone in column 1, the field column, just below the last field added,
        // anchored to the lower right of its cell.
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1.0;
        c.gridx = 1;
        c.insets = new Insets(5, 0, 5, 10);
        controlsPane.add(btnAdvanced, c);

        add(controlsPane, BorderLayout.NORTH);

        // Must come last in init, after every control it toggles has been created.
        updateComponents(bean.getEnableComponents());
    }

    /**
     * Document listeners are attached only afterwards, in addCallbacks, so filling the text fields
     * here does not write back to the bean.
     */
    private void widgetInit() {
        txtServer.setText(bean.getEmailServer());
        txtAddress.setText(bean.getEmailAddress());
        txtSenderAddress.setText(bean.getEmailSender());
        if (cmbIPProtocol != null) {
            cmbIPProtocol.setSelectedIndex(bean.getIPProtocolIndex());
        }
        if (isNotificationTransport) {
            cmbNotificationType.setSelectedIndex(bean.getCustomerNotificationID().ordinal());
        }
    }

    private void addCallbacks() {
        txtServer.getDocument().addDocumentListener(new ServerDocumentListener());
        txtAddress.getDocument().addDocumentListener(new AddressDocumentListener());
        txtSenderAddress.getDocument().addDocumentListener(new SenderAddressDocumentListener());
    }

    /**
     * Each text listener copies the field's full text into the bean on any insert or removal.
     * changedUpdate stays empty because text edits arrive through the other two methods.
     */
    class ServerDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setEmailServer(txtServer.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setEmailServer(txtServer.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    class AddressDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setEmailAddress(txtAddress.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setEmailAddress(txtAddress.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    class SenderAddressDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setEmailSender(txtSenderAddress.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            bean.setEmailSender(txtSenderAddress.getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }


    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Labels are right-aligned at their natural size, take no spare width, and end before their
     * field through RELATIVE.
     */
    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.insets = new Insets(5, 10, 5, 5);
        return c;
    }

    /**
     * Fields take all spare width and end the row with REMAINDER. The left inset of 0 pairs with
     * the label's right inset of 5, giving a 5-pixel gap between them.
     */
    private GridBagConstraints getFieldConstraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(5, 0, 5, 10);
        return c;
    }

    /**
     * Passes the same bean, so advanced edits land directly in the object this panel edits. On
     * cancel, the dialog restores only its own six fields.
     */
    private void doAdvanced() {
        JDialog dlg = new EmailAdvancedDialog(parent, bean, mcHelp);
        dlg.setVisible(true);
    }

    /**
     * Acts only while the combo reports itself visible. It then stores both the enum for the
     * selected index and that enum's XML value, so the two bean fields change together. For
     * example, picking index 2 stores getEnumID(2) and its XML value.
     */
    public void doNotificationIDChanged() {
        if (cmbNotificationType.isVisible()) {
            int index = cmbNotificationType.getSelectedIndex();
            ConnectEMCCustomerNotificationTypeEnum enumID = ConnectEMCCustomerNotificationTypeEnum.getEnumID(index);
            bean.setCustomerNotificationID(enumID);
            bean.setNotification(enumID.getXmlValue());
        }
    }

    /**
     * Labels are toggled along with their controls so a whole row greys out together, and the
     * Advanced button follows the same flag.
     */
    public void updateComponents(boolean enable) {
        if (isNotificationTransport) {
            cmbNotificationTypeLabel.setEnabled(enable);
            cmbNotificationType.setEnabled(enable);
        }
        txtServerLabel.setEnabled(enable);
        txtServer.setEnabled(enable);
        txtAddressLabel.setEnabled(enable);
        txtAddress.setEnabled(enable);
        txtSenderAddressLabel.setEnabled(enable);
        txtSenderAddress.setEnabled(enable);
        cmbIPProtocolLabel.setEnabled(enable);
        cmbIPProtocol.setEnabled(enable);
        btnAdvanced.setEnabled(enable);
    }

    /**
     * Detaches listeners from the combos and text fields; the notification combo is touched only
     * when it was built.
     */
    public void cleanup() {
        if (isNotificationTransport) {
            MCUtils.removeAllListeners(cmbNotificationType);
        }
        MCUtils.removeAllListeners(txtServer);
        MCUtils.removeAllListeners(txtAddress);
        MCUtils.removeAllListeners(txtSenderAddress);
        MCUtils.removeAllListeners(cmbIPProtocol);
    }

    /**
     * Stores the selected index rather than a string, and only while the combo reports itself
     * visible.
     */
    public class IPProtocolActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (cmbIPProtocol.isVisible())
                bean.setIPProtocol(cmbIPProtocol.getSelectedIndex());
        }
    }

}
