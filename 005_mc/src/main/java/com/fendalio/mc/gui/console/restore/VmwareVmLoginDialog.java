package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCPasswordField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the user name and password of the guest operating system of a virtual machine, to
 * browse its files. The caller listens to the OK button and closes the dialog once the log-on
 * worked.
 */
public class VmwareVmLoginDialog extends MCDialog {

    private JTextField txtUser = new JTextField(20);
    private MCPasswordField txtPassword = new MCPasswordField();
    private boolean canLogon = false;

    /**
     * @param owner the component the dialog is shown over
     */
    public VmwareVmLoginDialog(Component owner, Window parent, AvmgrTreeNode client, boolean selection) {
        // The dialog is attached to parent; the two-argument constructor also centres it over
        // parent.
        super(parent, "Virtual Machine Log On", true);
        init(client);
        // This runs after init so the fields are in place; owner may be a component other than
        // parent.
        MCUtils.centerOverParent(this, owner);
    }

    public VmwareVmLoginDialog(Window parent, AvmgrTreeNode client, boolean selection) {
        this(parent, parent, client, selection);
    }

    private void init(AvmgrTreeNode client) {
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pnl.add(new JLabel("Log on to " + client.getDisplayName() + ":"), BorderLayout.NORTH);
        // Two rows by two columns: labels on the left, fields on the right.
        JPanel pnlFields = new JPanel(new GridLayout(2, 2, 5, 5));
        pnlFields.add(new JLabel("User name:"));
        pnlFields.add(txtUser);
        pnlFields.add(new JLabel("Password:"));
        pnlFields.add(txtPassword);
        pnl.add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnl, BorderLayout.CENTER);
        // Only OK and Cancel are offered.
        btnApply.setVisible(false);
        // Cancel closes the dialog here. OK has no listener of its own; the caller adds one
        // through getOkButton.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    public JButton getOkButton() {
        return btnOk;
    }

    /**
     * @return true when a user name is given
     */
    public boolean fieldsValid() {
        // The password may be empty. A user name of only spaces counts as empty.
        return txtUser.getText().trim().length() > 0;
    }

    public String getUserName() {
        return txtUser.getText().trim();
    }

    public String getPassword() {
        // The password is not trimmed, so leading and trailing spaces stay part of it.
        return new String(txtPassword.getPassword());
    }

    public boolean canLogon() {
        return canLogon;
    }

    public void setCanLogon(boolean b) {
        canLogon = b;
    }

    public void updateForPrivileges() {
    }
}
