/*
 * Builds a modal dialog that adds a user under a tree node's domain, and keeps a UserBean from
 * UserBean.getInstance() in step with every widget. The constructor resets the bean, lays out the
 * widgets at fixed positions and selects the authentication system. Only after that does
 * addCallbacks attach the listeners that write to the bean. The selected system decides whether
 * the user is internal, and that choice decides which widgets are enabled and which roles
 * RolesMatrix offers for the node's kind. Callers may then prefill the widgets from an AppUser,
 * and Set Password opens UserPasswordDialog, which gets its bean through the same accessor.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.app.RolesMatrix;
import com.fendalio.mc.dpn.AvmgrConstants;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCPasswordField;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UserDialog extends MCDialog implements AvmgrConstants {
    JPanel pnlTop=new JPanel();
    JPanel pnlBack=new JPanel(new BorderLayout());
    JLabel lblPath=new JLabel();
    Border borderTop;    
    protected boolean isInternal = false;
    protected UserBean bean = UserBean.getInstance();
    JLabel lblUserName=new JLabel();
    /**
     * Null layout, so the setBounds calls in jbInit alone place each widget.
     */
    protected JPanel externalPanel = new JPanel(null);
    private JTextField userIDT = new JTextField();
    protected MCComboBox roleBox=new MCComboBox();
    private JLabel lblPrivilege=new JLabel();
    ButtonGroup rdoExternalButtonGroup=new ButtonGroup();
    JRadioButton rdoUserName=new JRadioButton();
    JRadioButton rdoEveryone=new JRadioButton();
    MCComboBox cmbSystemAuthentication;
    JLabel lblAuthentication=new JLabel();
    JLabel lblSystem=new JLabel();
    protected JButton btnSetPassword=new JButton("Set Password...");
    protected JLabel lblSetPassword=new JLabel();
    protected MCPasswordField passwordT = new MCPasswordField(MCPreferences.getMaxUserNameLength());
    protected MCPasswordField confirmT = new MCPasswordField(MCPreferences.getMaxUserNameLength());
    protected JLabel passwordL=new JLabel();
    protected JLabel confirmL=new JLabel();
    
    private AvmgrTreeNode treeNode;
    /**
     * Read from the enable_new_user_authentication_selection preference, which defaults to false.
     * The authentication combo's enabled state follows only this flag and ignores the enable
     * arguments passed to setUserNameEnabled and userRoleWidgetSetup.
     */
    private boolean _enableAuthSelection = false;
    
    public UserDialog (JFrame parentFrame, AvmgrTreeNode node, String helpId) {
        super (parentFrame, "New User", true, helpId) ;
        try {
            // Reset comes first because the bean is fetched through getInstance rather than
            // created here, so it may still hold values from an earlier dialog.
            bean.reset();
            treeNode = node;
            _enableAuthSelection = Proxy.getMCSPreferencesInstance().getBoolean("com/fendalio/mc/ldap","enable_new_user_authentication_selection", false);
            lblPath.setText( "Add User to:  " + node.getFullDomain() ) ;
            // jbInit must run before addCallbacks. The first combo selection and role fill then
            // happen while no bean-writing listeners are attached, so item events from that setup
            // cannot overwrite the bean.
            jbInit();                        
            addCallbacks() ;
			MCUtils.centerOverParent(this, parent);
        } catch(Exception e) {
            MCExceptionHandler.handleException (this, e);
        }
    }   
    
    private void jbInit() throws Exception {    
        setResizable(false);
        btnApply.setVisible(false);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        try {
            Vector v = 
                Proxy.getUserManagerInstance().getSupportedDomains();
            // The combo lists exactly the domains that the user manager reports as supported.
            cmbSystemAuthentication = new MCComboBox(v);  
            // Preselects the internal system if the server lists it. When no entry matches, the
            // combo keeps its default selection.
            setAuthenticationSystem("Axion Authentication System");  
            rdoEveryone.setSelected(false); 
            rdoUserName.setSelected(true);               
            // Called directly because the combo's action listener is not attached yet, so the
            // selection above neither lays out the widgets nor fills the role list.
            setWidgetsForAuthenticationCombo(); 
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        userIDT.setBounds(new Rectangle(134, 105, 233, 24)) ;
        roleBox.setBounds(new Rectangle(134, 148, 233, 24)) ;
        lblPrivilege.setBounds(new Rectangle(28, 152, 108, 17)) ;
        lblPrivilege.setToolTipText("") ;
        lblPrivilege.setText("Role:");
        btnSetPassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSetPassword();
            }
        });
        btnSetPassword.setLocation(184, 240);
        btnSetPassword.setSize(120, 26);
        btnSetPassword.setBorder(MCResource.getButtonBorder());
        lblSetPassword.setBounds(new Rectangle(28, 210, 333, 17)) ;
        lblSetPassword.setText("To change the password, click Set Password.");
        passwordT.setBounds(new Rectangle(134, 195, 233, 24)) ;
        passwordL.setBounds(new Rectangle(28, 195, 124, 17)) ;
        passwordL.setText("Password:") ;
        confirmT.setBounds(new Rectangle(134, 240, 233, 24)) ;
        confirmL.setBounds(new Rectangle(28, 240, 113, 17)) ;
        confirmL.setText("Confirm:") ;
        rdoUserName.setToolTipText("") ;
        rdoUserName.setActionCommand("rdoUserName") ;
        rdoUserName.setText("User Name:") ;
        rdoUserName.setBounds(new Rectangle(28, 107, 100, 21)) ;
        // This listener only toggles the name field. The listener added in addCallbacks records
        // the choice in the bean, and both run on each click.
        rdoUserName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (rdoUserName.isSelected()) {
                    userIDT.setEnabled(true);
                    userIDT.setEditable(true);
                }
            }
        });
        rdoEveryone.setBounds(new Rectangle(28, 72, 134, 21)) ;
        rdoEveryone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (rdoEveryone.isSelected()) {
                    userIDT.setEnabled(false);
                    userIDT.setEditable(false);
                }
            }
        });
        rdoEveryone.setText("Everyone");
        rdoEveryone.setActionCommand("rdoUserName") ;
        rdoEveryone.setToolTipText("") ;
        cmbSystemAuthentication.setBounds(new Rectangle(134, 30, 233, 24)) ;
        lblAuthentication.setToolTipText("") ;
        lblAuthentication.setText("Authentication") ;
        lblAuthentication.setBounds(new Rectangle(28, 25, 105, 17)) ;
        lblSystem.setToolTipText("") ;
        lblSystem.setText("System:") ;
        lblSystem.setBounds(new Rectangle(28, 40, 105, 17)) ;
        // Grouping makes Everyone and User Name mutually exclusive.
        rdoExternalButtonGroup.add(rdoEveryone);
        rdoExternalButtonGroup.add(rdoUserName);
        pnlBack.setBorder(MCResource.getPanelBorder());
        externalPanel.add(userIDT, null);
        externalPanel.add(cmbSystemAuthentication, null);
        externalPanel.add(roleBox, null);
        externalPanel.add(rdoEveryone, null);
        externalPanel.add(rdoUserName, null);
        externalPanel.add(lblSystem, null);
        externalPanel.add(lblAuthentication, null);
        externalPanel.add(lblPrivilege, null);
        externalPanel.add(btnSetPassword, null);
        externalPanel.add(lblSetPassword, null);
        externalPanel.add(passwordL, null);
        externalPanel.add(passwordT, null);        
        externalPanel.add(confirmL, null);
        externalPanel.add(confirmT, null);
        borderTop = BorderFactory.createEmptyBorder(5, 16, 15, 0);
        pnlTop.setPreferredSize(new Dimension(390, 25));
        pnlTop.add(lblPath);
        externalPanel.setPreferredSize(new Dimension(390, 300));
        pnlBack.add(externalPanel, BorderLayout.CENTER);
        getContentPane().add(pnlBack, BorderLayout.CENTER);
        pack();
    }
    
    /**
     * Copies the whole field text into the bean on every insert or removal, so the bean always
     * mirrors the field. Attribute-only changes carry no text change and are ignored.
     */
    private class PasswordDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setPassword(passwordT.getText());
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setPassword(passwordT.getText());
        }
        public void changedUpdate(DocumentEvent e) {                
        }
    }  
        
    private class ConfirmPasswordDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setConfirmPassword(confirmT.getText());
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setConfirmPassword(confirmT.getText());
        }
        public void changedUpdate(DocumentEvent e) {                
        }
    } 
    
    /**
     * Turns name entry and both radio buttons on or off together. The authentication combo ignores
     * b and follows the preference flag instead.
     */
    public void setUserNameEnabled(boolean b) {
    	userIDT.setEnabled(b);
    	rdoUserName.setEnabled(b);
    	rdoEveryone.setEnabled(b);
        cmbSystemAuthentication.setEnabled(_enableAuthSelection);
    }
    
    /**
     * Enables the identity and role widgets according to b. It enables the password widgets only
     * for internal users and Everyone only for external users, then rebuilds the role list for the
     * node. Example: isInternal=true with b=true gives toEnable=true and disables Everyone;
     * isInternal=false with b=true disables the password widgets and enables Everyone. The only
     * call shown passes b=true.
     */
    private void userRoleWidgetSetup(boolean isInternal, boolean b) {
    	lblAuthentication.setEnabled(b);
    	lblSystem.setEnabled(b);
        cmbSystemAuthentication.setEnabled(_enableAuthSelection);
    	userIDT.setEnabled(b);
    	rdoUserName.setEnabled(b);
        roleBox.setEnabled(b);
        lblPrivilege.setEnabled(b);
        boolean toEnable = isInternal ? b : !b;
        btnSetPassword.setEnabled(toEnable);
        lblSetPassword.setEnabled(toEnable);
    	passwordT.setEnabled(toEnable);
    	confirmT.setEnabled(toEnable);
    	passwordL.setEnabled(toEnable);
    	confirmL.setEnabled(toEnable); 
    	rdoEveryone.setEnabled(isInternal ? !b : b);

    	// restore current priv to be always visible
    	AvmgrPrivilege curPriv = bean.getPrivilege();
    	// The privilege is captured before clearing because filling the emptied combo can change
    	// its selection. Once the item listener is attached, that change would overwrite the
    	// bean's privilege.
    	roleBox.removeAllItems();

    	RolesMatrix.PathEnum path;
    	// Retired is checked before replicated, so a node that is both maps to a RETIRED path.
    	if(treeNode.isDomain()) {
    		if(treeNode.isRetired())
    			path = RolesMatrix.PathEnum.RETIRED_DOMAIN;
    		else if(treeNode.isReplicated())
    			path = RolesMatrix.PathEnum.REPL_DOMAIN;
    		else
    			path = RolesMatrix.PathEnum.DOMAIN;
    	} else {
    		if(treeNode.isRetired())
    			path = RolesMatrix.PathEnum.RETIRED_CLIENT;
    		else if(treeNode.isReplicated())
    			path = RolesMatrix.PathEnum.REPL_CLIENT;
    		else
    			path = RolesMatrix.PathEnum.CLIENT;
    	}

        // The second argument is true for external users. The offered roles therefore depend on
        // the console user's own role, the authentication kind and the node kind.
        List<AvmgrPrivilege> roles =
        	RolesMatrix.getInstance().getValidRoles(MCGlobals.getRole(), !isInternal, path);
        
        AppUser user = bean.getAppUser();
        // show ADMIN at top of list
        if (null != user
        		&& user.isAdministrator()
        		&& !user.isRootDomainUser()
        		&& !MCGlobals.isRootRole()) {
        	roleBox.addItem(AvmgrPrivilege.ADMIN.toString());
        }
        
        for (AvmgrPrivilege role : roles) {
        	roleBox.addItem(role.toString());
        }
    	// Reselects the captured privilege. On a non-editable combo, a value that is not in the
    	// rebuilt list leaves the selection unchanged.
    	roleBox.setSelectedItem(curPriv.toString());
    }
        
    /**
     * Sets isInternal from the selected system name and re-lays the widgets. It then writes the
     * role now shown into the bean explicitly, since the rebuilt list may show a different role
     * than the bean held. It returns without changes when the combo has no selection, for example
     * when no domains are supported.
     */
    private void setWidgetsForAuthenticationCombo() {
        String value = (String)cmbSystemAuthentication.getSelectedItem();
        if (null == value) {
            return;
        }
        isInternal = value.equals("Axion Authentication System");
        userRoleWidgetSetup(isInternal, true);
        AvmgrPrivilege ap = AvmgrPrivilege.getValueFromDisplayName((String)roleBox.getSelectedItem());
        bean.setPrivilege(ap);
    }
   
    /**
     * Runs once, after jbInit. From then on every edit, selection or radio click updates the bean,
     * while the earlier programmatic setup did not.
     */
    private void addCallbacks() {
        userIDT.getDocument().addDocumentListener(new UserNameDocumentListener());
        passwordT.getDocument().addDocumentListener(new PasswordDocumentListener());
        confirmT.getDocument().addDocumentListener(new ConfirmPasswordDocumentListener());
        roleBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String strAP = (String) e.getItem();
                // Only the SELECTED half of a selection change is used; the DESELECTED event for
                // the old role is ignored.
                if ( e.getStateChange() == ItemEvent.SELECTED ) {
                    AvmgrPrivilege ap = AvmgrPrivilege.getValueFromDisplayName(strAP);
                    bean.setPrivilege(ap);
                }               
            }
        });
        rdoEveryone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (rdoEveryone.isSelected()) {
                	bean.setEveryone(true);
                }
                // Runs on every Everyone click and replaces whatever name was typed with the fixed
                // placeholder name.
                bean.setUserName("default");
            }
        });
        rdoUserName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
           	 	if (rdoUserName.isSelected()) {
           		 	bean.setEveryone(false);
           		 	// Copies the current text because the document listener only reports later
           		 	// edits.
           		 	bean.setUserName(userIDT.getText());
           	 	}
            }
        });
        cmbSystemAuthentication.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	String s = (String)cmbSystemAuthentication.getSelectedItem();
            	// Stores the name in the bean before re-laying the widgets, so the bean and the
            	// widgets agree on the system.
            	bean.setAuthenticationSystem(s);
            	setWidgetsForAuthenticationCombo();
            }
        });
    }
    
    private class UserNameDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            bean.setUserName(userIDT.getText());
        }
        public void removeUpdate(DocumentEvent e) {
            bean.setUserName(userIDT.getText());
        }
        public void changedUpdate(DocumentEvent e) {                
        }
    }   
      
    /**
     * Loads an existing internal user into the bean, then copies the bean's values into the
     * widgets. Because addCallbacks has already run, each setText and selection also echoes back
     * into the bean through the listeners.
     */
    public void initializeInternalComponents(AppUser user) {
        bean.initInternal(user);
        userIDT.setText(bean.getUserName());
        passwordT.setText(bean.getPassword());
        confirmT.setText(bean.getConfirmPassword());
        roleBox.setSelectedItem(bean.getPrivilege().toString());
        // Selecting the system last means that, when the combo fires its action event, the role
        // list is rebuilt and the shown role is read back into the bean.
        setAuthenticationSystem(bean.getAuthenticationSystem());
	}
    
    /**
     * A bean user name of "*" stands for everyone: Everyone is selected and the name field is
     * cleared. setSelected fires no action event, so the radio listeners that set the everyone
     * flag do not run here.
     */
    public void initializeExternalComponents(AppUser user) {
        bean.initExternal(user);
        if (bean.getUserName().equals("*")) {
        	rdoEveryone.setSelected(true);
        	userIDT.setText("");
        } else {
       		rdoUserName.setSelected(true);
       		userIDT.setText(bean.getUserName());
        }
        roleBox.setSelectedItem(bean.getPrivilege().toString());
        setAuthenticationSystem(bean.getAuthenticationSystem());
  	} 
    
    /**
     * Selects the combo entry equal to s and records it in the bean. When no entry matches, for
     * example when s is null, neither the combo nor the bean changes.
     */
    private void setAuthenticationSystem(String s) { 
        int cnt = cmbSystemAuthentication.getItemCount();		    		
        for (int i=0; i<cnt; i++) {
            String item = (String)cmbSystemAuthentication.getItemAt(i);
            if (item.equals(s)) {
                bean.setAuthenticationSystem(s);
                cmbSystemAuthentication.setSelectedIndex(i);		            
                return;
            }
        }
    }
    
    public void updateForPrivileges () {
    }
    
    /**
     * The dialog is titled with the name currently typed. It reads and writes the bean from the
     * same accessor, not this dialog's password fields.
     */
    private void doSetPassword() {
        UserPasswordDialog dlg = new UserPasswordDialog(this, userIDT.getText());
        dlg.setVisible(true);
    }
}
