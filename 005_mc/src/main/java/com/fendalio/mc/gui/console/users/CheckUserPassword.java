/*
 * A modal dialog that asks the logged-in user to re-enter their password and records the result in
 * the shared CheckUserPasswordBean. Building the dialog resets the bean to failed, prefills a
 * read-only user name from Globals, hides the Apply button and lays out the fields at fixed
 * positions. OK passes only when both fields equal the current name and password in Globals, and
 * then closes the dialog. A mismatch shows an error and leaves the dialog open for another try.
 * Cancel records failure and closes, so callers read isCheckPassed once the modal dialog returns.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CheckUserPassword extends MCDialog {
    JPanel panel1 = new JPanel();
    JTextField textUser = new JTextField();
    JPasswordField txtPassword = new JPasswordField();
    JLabel lblUserName = new JLabel();
    JLabel lblPassword = new JLabel();
    EditUserDialog dialog;
    /**
     * This is the same singleton the button listeners fetch again, so all of them write one shared
     * flag.
     */
    private CheckUserPasswordBean bean = CheckUserPasswordBean.getInstance();
    private static final String title = "Verfiy permission to modify user.";

    public CheckUserPassword (JDialog dlg) {
        super(dlg, title, true, "");
        _init();
        MCUtils.centerOverParent(this, dlg);
    }

    public CheckUserPassword(JFrame frame) {
        super (frame, title, true);
        _init ();
        MCUtils.centerOverParent(this, frame);
    }

    private void _init () {
        // After this reset the flag stays false unless OK succeeds, so a pass from an earlier
        // dialog cannot carry over.
        bean.reset();

        try   {
            jbInit();
            this.pack();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    private void jbInit () throws Exception {
        btnApply.setVisible(false);
        
        // With no layout manager, each component's setBounds places it directly inside the 330x215
        // panel.
        panel1.setLayout(null);
        panel1.setPreferredSize(new Dimension (330, 215));

        textUser.setToolTipText("");
        textUser.setBounds(new Rectangle(94, 58, 163, 26));
        textUser.setText(Globals.getUserName());
        textUser.setEditable(false);

        txtPassword.setBounds(new Rectangle(94, 125, 161, 26));

        lblUserName.setToolTipText("");
        lblUserName.setText("User Name:");
        lblUserName.setBounds(new Rectangle(94, 33, 137, 23));

        lblPassword.setBounds(new Rectangle(94, 100, 137, 23));
        lblPassword.setText("Password:");
        lblPassword.setToolTipText("");

        //Set the border
        panel1.setBorder(MCResource.getPanelBorder());

        getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.add(textUser, null);
        panel1.add(lblUserName, null);
        panel1.add(txtPassword, null);
        panel1.add(lblPassword, null);

        btnCancel.addActionListener(new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent e) {
                CheckUserPasswordBean bean = CheckUserPasswordBean.getInstance();
                bean.setCheckPassed(false);
                close();
            }
        });

        // update btnOK behavior
        btnOk.addActionListener(new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
   }

    private void doOK(){
        // For user name always refer to Globals for the current logged in user.
        String u = Globals.getUserName();
        String p = Globals.getPW();
        CheckUserPasswordBean bean = CheckUserPasswordBean.getInstance();
        // The comparison is exact and case-sensitive against the password held in Globals.
        boolean pwChk = (txtPassword.getText().equals(p));
        // The field was filled from Globals when the dialog was built and cannot be edited, so
        // this check fails only if the logged-in name changed since then.
        boolean uChk = (textUser.getText().equals(u));
        if (pwChk && uChk) {
            bean.setCheckPassed(true);
            close();
        } else {
            bean.setCheckPassed(false);
            // The dialog is not closed here, so the user can correct the password and press OK
            // again.
            String[] msg= {
                "Verification user name and password ", "does not match login user name and password."};
            MCOptionPane.showMessageDialog(this,msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * No controls depend on privileges, so nothing is changed.
     */
    @Override
    public void updateForPrivileges() {
    }
}
