/*
 * Shows a small modal dialog where a new password is typed twice and, on OK, sent to the user
 * manager for the AppUser held in the UserBean. Two document listeners copy each field into the
 * bean, and doOK compares and sends the bean's values rather than the fields' text. The
 * constructor clears the bean's password pair first, so text typed in the calling dialog is not
 * reused. On success the dialog closes, and when the changed user is root and the console is
 * logged in as root, the locally held password is updated too. On a mismatch or a failure the
 * dialog stays open.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPasswordField;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UserPasswordDialog extends MCDialog implements AvmgrConstants {

    private JPanel         contentPane;
    private JPanel         passwordPanel = new JPanel();
    private MCPasswordField   passwordT     = new MCPasswordField(MCPreferences.getMaxUserNameLength());
    private MCPasswordField   confirmT      = new MCPasswordField(MCPreferences.getMaxUserNameLength());
    private JLabel         passwordL     = new JLabel();
    private JLabel         confirmL      = new JLabel();
    private AppUser        user = null;
    private UserBean bean = UserBean.getInstance();
    private JDialog parent = null;

    public UserPasswordDialog (JDialog c, String name) {
        // The name only titles the dialog; the user whose password changes comes from the bean in
        // doOK.
        super(c, "Set Password for " + name, true, "");
        parent = c;
        try {
            jbInit();
            btnApply.setVisible(false);
            btnHelp.setVisible(false);
            MCUtils.centerOverParent(this, c);
            
            passwordT.getDocument().addDocumentListener(new PasswordDocumentListener());
            confirmT.getDocument().addDocumentListener(new ConfirmPasswordDocumentListener());
            // The bean is cleared directly because setting empty text on already empty fields
            // fires no document events, so the listeners would not reset it.
            bean.setPassword("");
            bean.setConfirmPassword("");
        	passwordT.setText(bean.getPassword());
        	confirmT.setText(bean.getConfirmPassword());
        } catch(Exception e) {
            MCExceptionHandler.handleException (c, e);
        }
    }

    private void jbInit() throws Exception {
        setResizable (false);
        setSize (new Dimension (400, 160) );
        addOkActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        btnCancel.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        contentPane = (JPanel) this.getContentPane();
        // Null layout, so each widget's setBounds alone places it.
        passwordPanel.setLayout(null);   
        passwordT.setBounds(new Rectangle(150, 20, 230, 24));
        passwordL.setBounds(new Rectangle(6, 23, 130, 17));
        passwordL.setText("New Password:");
        confirmT.setBounds(new Rectangle(150, 47, 230, 24));
        confirmL.setBounds(new Rectangle(6, 50, 130, 17));
        confirmL.setText("Confirm Password:");
        contentPane.add(passwordPanel, BorderLayout.CENTER);
        passwordPanel.add(passwordT, null);
        passwordPanel.add(passwordL, null);
        passwordPanel.add(confirmT, null);
        passwordPanel.add(confirmL, null);
    }
    
    /**
     * Compares the bean's password pair. A mismatch shows an error and leaves the dialog open.
     * Otherwise the password is set on the bean's AppUser and sent together with the login
     * principal. On failure, the status event, if present, is shown in the detail dialog; if not,
     * the status text is shown. The dialog stays open in both failure cases.
     */
    private void doOK() {
        try {
            // Two empty entries count as equal and go on to the server.
            if (!bean.getPassword().equals(bean.getConfirmPassword())) {
                String msg = "Password and Confirm Password must equal.";
                MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            } else {
            	user = bean.getAppUser();
            	user.setPassword(bean.getPassword());
                AppStatus status = Proxy.getUserManagerInstance().updateUserPassword(user, Globals.getLoginPrincipal());
                if (status.isSuccessful()) {
                    if(user.isRootUser()) {
                        // Passes the confirmation, which equals the password at this point.
                        updateLocalPasswordIfRoot(bean.getConfirmPassword());
                    }
                    String msg = "User password modified." ;
                    MCOptionPane.showMessageDialog(this, 
                                                   msg, 
                                                   MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    close();
                } else {   
                    Event ev = status.getEvent();
                    if (null != ev) {
           		        EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
            		    dlg.show();
                    } else {
                        String [] msg = {"Failed user password modification.", status.toString()};
                        MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch(Exception e) {
            MCExceptionHandler.handleException (this, e);
        } 
    }
    
    public void updateForPrivileges () {
    }
    
    /**
     * Mirrors the field into the bean on each insert and removal, the same way as the matching
     * listener in UserDialog.
     */
    class PasswordDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setPassword(passwordT.getText());
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setPassword(passwordT.getText());
        }
        public void changedUpdate(DocumentEvent e) {                
        }
    }  
        
    class ConfirmPasswordDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setConfirmPassword(confirmT.getText());
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setConfirmPassword(confirmT.getText());
        }
        public void changedUpdate(DocumentEvent e) {                
        }
    }  
    
    private void updateLocalPasswordIfRoot (String p) {
        // keep the locally held root password in sync with the new one
        if( Globals.getUserName().equals("root")) {
            Globals.pw = p;
        }
    }
}
