/*
 * A modal dialog that collects a user name, password and authentication domain, giving an
 * LdapMapDialog credentials for the directory service named by searchDomain. Construction clears
 * the parent's credentials, fills the domain combo from LdapGroupPanel.getLdapDomains and
 * preselects searchDomain. doOK authenticates through the LDAP manager and marks the LdapPrincipal
 * authenticated and hands it to the parent only on success. After cancel, failure or error, the
 * parent therefore holds null. A rejected login leaves the dialog open for another try; every
 * other outcome closes it.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.ldap.LdapPrincipal;
import com.fendalio.mc.util.EventServiceException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LdapLoginDialog extends MCDialog
{
    private static final long serialVersionUID = 1L;
    private String            _searchDomain   = null;
    /**
     * Receives the credentials, and is the component this dialog is centred over.
     */
    private LdapMapDialog     _parent          = null;

    protected MCComboBox      _cmbLdapDomains = new MCComboBox();
    private JTextField        _txtUsername     = new JTextField();
    private JPasswordField    _txtPassword     = new JPasswordField();
    private JPanel            _mainPanel       = new JPanel();
    private JPanel            _backPanel       = new JPanel(new BorderLayout());
    private Box               _mainBox         = Box.createVerticalBox();
    
    private static final int VERTICAL_SPACING = 10;

    public LdapLoginDialog (JFrame parentFrame, String searchDomain, LdapMapDialog parent)
    {
        super (parentFrame, "Directory Service Authentication", true);
        this._searchDomain = searchDomain;
        this._parent = parent;

        try
        {
            jbInit();
            MCUtils.centerOverParent(this, parent);
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException (this, e);
        }
    }

    private void jbInit () throws Exception {

        setResizable (false);

        btnApply.setVisible (false);
            
        // Cleared before the dialog is shown, so cancelling leaves the parent with null and not
        // credentials from an earlier login.
        _parent.setCredentials(null);

        btnHelp.setVisible (false);
        btnCancel.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                close();
            }
        });

        // Enter in the user name field moves to the password field. Enter in the password field
        // submits, just like OK.
        _txtUsername.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                _txtPassword.requestFocusInWindow();
            }
        });

        _txtPassword.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                doOK();
                
            }
        });

        btnOk.addActionListener (new ActionListener ()
        {
            public void actionPerformed (ActionEvent e)
            {
                doOK();
            }
        });

        List<String> ldapDomains = LdapGroupPanel.getLdapDomains();
        for (int idx = 0; idx < ldapDomains.size(); idx++)
        {
                _cmbLdapDomains.addItem(ldapDomains.get(idx));
        }
        // getDomainIndex falls back to index 0 when searchDomain is not in the list.
        _cmbLdapDomains.setSelectedIndex (getDomainIndex());
        

        StringBuffer buf = new StringBuffer ("Directory Service: ");
        // The title names the directory service being searched, which can differ from the
        // authentication domain chosen in the combo.
        buf.append(_searchDomain).append(" ");
        
        TitledBorder border = (TitledBorder)MCResource.getTitledBorder(buf.toString());
        Font font = getFont().deriveFont(Font.BOLD, 13);
        border.setTitleFont(font);
        border.setTitleColor(Color.BLACK);

        _mainPanel.setBorder(border);

        _mainPanel.setLayout (new BorderLayout());    

        _mainBox.add(Box.createVerticalStrut(VERTICAL_SPACING));

        _cmbLdapDomains.setPreferredSize (LdapMapDialog.DEFAULT_COMPONENT_SIZE);
        _cmbLdapDomains.setToolTipText("Select the Directory Service to be used for authentication.");
        _mainBox.add(createFormItem ("Auth. Domain:", _cmbLdapDomains));

        _txtUsername.setPreferredSize (LdapMapDialog.DEFAULT_COMPONENT_SIZE);
        _mainBox.add(createFormItem ("User Name:", _txtUsername));

        _txtPassword.setPreferredSize (LdapMapDialog.DEFAULT_COMPONENT_SIZE);
        _mainBox.add(createFormItem ("Password:", _txtPassword));

        _mainBox.add(Box.createVerticalStrut(VERTICAL_SPACING));
        _mainPanel.add (_mainBox);
        
        _backPanel.setBorder (MCResource.getPanelBorder());
        _backPanel.add (_mainPanel, BorderLayout.CENTER);

        getContentPane().add (_backPanel, BorderLayout.CENTER);
        pack();
    }

    public void doOK()
    {
        
        String usr = _txtUsername.getText();
        String pwd = new String (_txtPassword.getPassword());

        LdapPrincipal credentials = null;

        try
        {
            // The principal combines the typed user and password, the chosen authentication domain
            // and the search domain.
            credentials = new LdapPrincipal (usr, pwd, (String)_cmbLdapDomains.getSelectedItem(), _searchDomain);

            if (!Proxy.getLdapManagerInstance().authenticate(credentials.toLoginPrincipal()))
            {
                String msg = "Login failure!";
                // Returns without close(), so the dialog stays open for another attempt and the
                // parent keeps the null credentials.
                MCOptionPane.showMessageDialog(parent, msg);
                return;
            }

            // Only this path gives the parent non-null credentials.
            credentials.setAuthenticated(true);
            _parent.setCredentials(credentials);

        }
        catch (EventServiceException e)
        {

            // A service-side failure shows its event details; close() below still runs afterwards.
            EventDetailOptionDialog dlg = new EventDetailOptionDialog (this, e.getEvent());
            dlg.show();

        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this, e);
        }
        
        close();
    }

    public void updateForPrivileges ( )
    {
    }


    /**
     * Every label box is pinned to DEFAULT_LABEL_SIZE, so the fields line up in one column
     * whatever the label's length.
     */
    private Box createFormItem(String label, Component comp)
    {
        Box labelBox = Box.createHorizontalBox();

        labelBox.setMaximumSize (LdapMapDialog.DEFAULT_LABEL_SIZE);
        labelBox.setMinimumSize (LdapMapDialog.DEFAULT_LABEL_SIZE);
        labelBox.setPreferredSize (LdapMapDialog.DEFAULT_LABEL_SIZE);

        JLabel groupsLabel = new JLabel(label);

        labelBox.add(groupsLabel);
        labelBox.add(Box.createHorizontalGlue());

        Box hBox = Box.createHorizontalBox();
        hBox.setBorder(BorderFactory.createEmptyBorder(0, 15, 15, 15));
        hBox.add (labelBox);
        hBox.add (Box.createHorizontalStrut(15));

        hBox.add(comp);

        return hBox;
    }

    /**
     * Returns the index of the first item equal to searchDomain. For example, with items [a, b]
     * and searchDomain b it returns 1; with no match it returns 0.
     */
    private int getDomainIndex()
    {
        int index = 0;
        
        for (int idx = 0; idx < _cmbLdapDomains.getItemCount(); idx++)
        {
            if (_cmbLdapDomains.getItemAt(idx).equals(_searchDomain))
            {
                index = idx;
                break;
            }
            
        }
        
        return index;
    }

}
