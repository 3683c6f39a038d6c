/*
 * A modal dialog where the user picks the client that will run a validation, the validation
 * plug-in and, optionally, the encryption level. Each choice is written straight into the shared
 * SelectClientBean instead of being held in the dialog. The constructor resets the bean, builds
 * the widgets in jbInit and then wires the radio buttons in myInit. Choosing the backup client
 * shows its domain and loads its plug-ins. Choosing a different client clears the receiving client
 * and enables Browse, whose result is checked before it is accepted. OK closes the dialog only
 * when both a client and a plug-in are set in the bean.
 */
package com.fendalio.mc.gui.console.archive;

import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboListener;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.backup.PluginInfoRenderer;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class SelectClientDialog
    extends MCDialog
{
    // main container
    JPanel pnlBack = new JPanel(new BorderLayout());
    // container containing options

    BorderLayout blPnlSouth = new BorderLayout();
    JPanel pnlSouth = new JPanel(blPnlSouth);

    private JRadioButton m_rdoOriginalClient = new JRadioButton();
    private JRadioButton m_rdoDifferentClient = new JRadioButton();
    private JPanel m_pnlRadio = new JPanel(new GridLayout(2, 0));
    private ButtonGroup m_grp1 = new ButtonGroup();

    private int m_pixel = 2;
    Border borderTop;
    Border borderSouth;
    ActionListener generalAction;
    
   
    /**
     * Same object that SelectClientBean.getInstance returns everywhere, so selections made here
     * stay in the bean after the dialog closes.
     */
    private SelectClientBean m_bean = SelectClientBean.getInstance();

  
    /**
     * The backup client passed in must not be null, since jbInit and myInit call its methods
     * directly.
     */
    private AvmgrTreeNode m_selectedClient;
    EncryptionPanel pnlEncryption = new EncryptionPanel();
    MCComboBox cmbPIDs;
    JLabel lblPIDLabel = new JLabel("Validation Plug-in Type");
    /**
     * Handed to PluginCatalogUtils to decide which plug-in entry is preselected when the combo box
     * is refilled.
     */
    private Integer m_snapupPIDNumber = null;
    private MCButton m_btnBrowse = new MCButton("Browse...");
    private JTextField m_txtHost = new JTextField("");
    BorderLayout blPnlHost = new BorderLayout();
    private JPanel m_pnlHost = new JPanel(blPnlHost);

    


    public SelectClientDialog(JFrame parentIn,
                                  Integer snapupPIDNumber,
                                  AvmgrTreeNode selectedClient)
    {
        super(parentIn, "Select Client to Perform Validation", true, "Validate_Snapup");

        m_selectedClient = selectedClient;
         try
        {
            // The reset runs first so choices from an earlier use of the dialog don't carry over
            // before new values are written.
            m_bean.reset();
            m_snapupPIDNumber = snapupPIDNumber;
            // jbInit must run before myInit, because myInit uses cmbPIDs, which is only created by
            // buildPluginPanel inside jbInit.
            jbInit();
            myInit();
            MCUtils.centerOverParent(this, parentIn);
            setSize(450, 300);
        }
        catch (Exception ex)
        {
            // Any exception from reset, jbInit or myInit goes to the handler instead of
            // propagating, so the constructor always returns.
            MCExceptionHandler.handleException(this, ex);
        }
    }

    private void myInit()
    {
        try
        {
            //set up radio button widget
            {
                // add components to button group
                m_pnlRadio.add(m_rdoOriginalClient);
                m_pnlRadio.add(m_rdoDifferentClient);
                m_grp1.add(m_rdoOriginalClient);
                m_grp1.add(m_rdoDifferentClient);
                // set text
                m_rdoOriginalClient.setText("Validate using the backup client");
                m_rdoDifferentClient.setText("Validate using a different client");

                // The backup client can't run the validation when it is retired, a views node,
                // replicated, disabled or unregistered. In that case only the different-client
                // option remains, the plug-in list is emptied and the receiving client is cleared,
                // so OK refuses until a client is browsed.
                if(m_selectedClient.isRetired()
                    || m_selectedClient.isViews()
                    || m_selectedClient.isReplicated()
                    || !m_selectedClient.isClientEnabled()
                    || !m_selectedClient.isRegistered())
                {
                    m_rdoOriginalClient.setEnabled(false);
                    m_rdoDifferentClient.setSelected(true);
                    m_rdoOriginalClient.setSelected(false);
                    m_txtHost.setText("");
                    setEnableClientOptions(false);
                    cmbPIDs.removeAllItems();

                    // Do not proceed, there are no plugin selected
                    m_bean.setReceivingClient(null);
                }
                else
                {
                    m_rdoOriginalClient.setSelected(true);
                    m_rdoDifferentClient.setSelected(false);
                    m_txtHost.setText(m_selectedClient.getDomain());
                    setEnableClientOptions(true);

                    // we ar going to use the original client to send it to the bean
                    m_bean.setReceivingClient(m_selectedClient);

                    //we need to set plug-ins from the original client
                    setPlugins(m_bean.getReceivingClient());
                }
                // to disable location button and text box based the selection
                setEnabledDifferentLocation();

                // Re-selecting the backup client restores it as the receiving client, shows its
                // domain, enables the plug-in controls and reloads its plug-ins.
                // setEnabledDifferentLocation runs first; because the other radio is now
                // deselected, it only disables Browse.
                m_rdoOriginalClient.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        setEnabledDifferentLocation();

                        // we ar going to use the original client to send it to the bean
                        m_bean.setReceivingClient(m_selectedClient);
                        m_txtHost.setText(m_selectedClient.getDomain());

                        setEnableClientOptions(true);

                        //we need to set plug-ins from the original client
                        setPlugins(m_bean.getReceivingClient());
                    }
                });

                // An ItemListener fires on both select and deselect. On select it clears the host
                // text and the receiving client; on deselect it only disables Browse.
                m_rdoDifferentClient.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent e)
                    {
                        setEnabledDifferentLocation();
                    }
                });
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    void jbInit()
        throws Exception
    {
        // Apply is hidden, so only OK and Cancel act on the dialog.
        btnApply.setVisible(false);
        pnlBack.setBorder(BorderFactory.createCompoundBorder(
            MCResource.getPanelBorder(), BorderFactory.createEmptyBorder(m_pixel, m_pixel, m_pixel, m_pixel)));

        //towards north panel's center
        {
            // The host field is read-only and is set only from the radio choice or a browse
            // result.
            m_txtHost.setEditable(false);
            m_txtHost.setPreferredSize(MCResource.getTextSize());

            BorderLayout blPnlTxt = new BorderLayout();
            blPnlTxt.setHgap(5);

            JPanel pnlTxt = new JPanel(blPnlTxt);
            JPanel pnlBrowse = new JPanel(new BorderLayout());
            pnlBrowse.add(m_btnBrowse, BorderLayout.SOUTH);
            pnlTxt.add(m_txtHost, BorderLayout.CENTER);
            pnlTxt.add(pnlBrowse, BorderLayout.EAST);
            m_pnlHost.add(pnlTxt, BorderLayout.CENTER);
            m_pnlHost.setBorder(BorderFactory.createCompoundBorder(
                MCResource.getEtchedTitledBorder("Browse for Client"),
                BorderFactory.createEmptyBorder(m_pixel, m_pixel, m_pixel, m_pixel)));
            m_btnBrowse.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doClientBrowse();
                }
            });
        }

        getContentPane().add(pnlBack);

        pnlBack.add(pnlSouth, BorderLayout.CENTER);

        //north
        {
            JPanel pnlSelectClient = new JPanel(new BorderLayout());
            pnlSelectClient.add(m_pnlRadio, BorderLayout.NORTH);
            pnlSelectClient.add(m_pnlHost, BorderLayout.CENTER);
            pnlSelectClient.add(buildPluginPanel(), BorderLayout.SOUTH);
            pnlSelectClient.setBorder(BorderFactory.createCompoundBorder(
                MCResource.getEtchedTitledBorder("Validation Client"),
                BorderFactory.createEmptyBorder(m_pixel, m_pixel, m_pixel, m_pixel)));

            pnlSouth.add(pnlSelectClient, BorderLayout.NORTH);

            // The encryption panel is shown only when the global flag is on. Otherwise the bean
            // keeps HIGH from reset.
            if(MCGlobals.include_encryption_option)
                pnlSouth.add(pnlEncryption, BorderLayout.SOUTH);

            // Each encryption choice is pushed to the bean at once, so doOK never has to read the
            // panel.
            pnlEncryption.addEncryptionActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_bean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
                }
            });
        }

        //south
        {
            // One listener serves Cancel and OK, chosen by event source. Cancel closes without
            // checks and leaves whatever the bean already holds.
            generalAction = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Object o = e.getSource();

                    if (o == btnCancel)
                    {
                        close();
                    }
                    else if (o == btnOk)
                    {
                        doOK();
                    }
                }
            };
            btnCancel.addActionListener(generalAction);
            addOkActionListener(generalAction);
        }
        // set the default plug-in
        setResizable(true);
        // Loads the backup client's plug-ins while building, so the combo box and bean PID are
        // filled before myInit runs; myInit may empty the combo again.
        setPlugins(m_selectedClient);
    }

    /**
     * Checks the client first, then the plug-in. It shows a message and leaves the dialog open
     * when either is missing, and closes only when both are set.
     */
    private void doOK()
    {
        SelectClientBean b = SelectClientBean.getInstance();

        if (null == b.getReceivingClient())
        {
            String[] msg = new String[1];
            msg[0] = "No client selected to perform validation.";
            MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        else if (null == b.getPID())
        {
            String[] msg = new String[1];
            msg[0] = "No plug-in selected to perform validation.";
            MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            // close this dialog
            close();
        }
    }

    /**
     * Does nothing, so no control changes with the user's privileges.
     */
    public void updateForPrivileges()
    {
    }
    /**
     * Creates the plug-in combo box. On each selection the bean gets the item's PluginInfo, or
     * null when the item holds another kind of object; a null selected item leaves the bean's PID
     * unchanged.
     */
    private JPanel buildPluginPanel()
    {
        JPanel pnlFlow1;
        cmbPIDs = new MCComboBox();
        cmbPIDs.setRenderer(new PluginInfoRenderer());
        MCUtils.setPlainFont(cmbPIDs);
        cmbPIDs.addActionListener(new MCComboListener(cmbPIDs)
        {
            public void actionPerformed(ActionEvent ae)
            {
                super.actionPerformed(ae);

                MCComboItem temp = (MCComboItem)cmbPIDs.getSelectedItem();

                if (null != temp)
                {
                    if (temp.getObject() instanceof PluginInfo)
                    {
                        m_bean.setPID((PluginInfo)temp.getObject());
                    }
                    else
                    {
                        m_bean.setPID(null);
                    }
                }
            }
        });
        pnlFlow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        pnlFlow1.add(lblPIDLabel);
        pnlFlow1.add(cmbPIDs);
        return pnlFlow1;
    }

    /**
     * Acts only on machine nodes that are not views. It fetches that client's plug-ins by CID,
     * refills the combo box and stores the preselected PluginInfo from PluginCatalogUtils in the
     * bean. Other node kinds leave the combo box and PID as they were. Any exception, including
     * one from a null node, is logged and swallowed.
     */
    private void setPlugins(AvmgrTreeNode receivingClient)
    {
        try
        {
            if (receivingClient.isMachine() && !receivingClient.isViews())
            {
                Vector vClientPlugins
                    = Proxy.getClientInstance().getPluginsNoAgent(receivingClient.getCID());
                cmbPIDs.removeAllItems();
                PluginInfo retVal = PluginCatalogUtils.updatePluginRestoreComboBox(vClientPlugins, cmbPIDs, m_snapupPIDNumber);
                m_bean.setPID(retVal);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    private void setEnableClientOptions(boolean modeIn)
    {
        cmbPIDs.setEnabled(modeIn);
        lblPIDLabel.setEnabled(modeIn);
    }

    /**
     * The OK handler reads the chosen client from the bean, not from the browse dialog itself.
     */
    private void doClientBrowse()
    {
        BrowseForClientDialog dlgBrowseClient = new BrowseForClientDialog(this);

        dlgBrowseClient.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AvmgrTreeNode receivingClient = m_bean.getReceivingClient();
                
                // A client is accepted when it is absent, is a VM, or is both enabled and
                // registered. A disabled VM gets the VM message and is cleared, and a usable
                // client is displayed with its plug-ins. No client changes nothing but the caret.
                // A non-VM client that is disabled or unregistered gets the activation message and
                // is cleared.
                if (null == receivingClient
                    || (receivingClient.isVm()
                        || (receivingClient.isClientEnabled() && receivingClient.isRegistered())))
                {

                    if (null != receivingClient && receivingClient.isVm() && ! receivingClient.isClientEnabled())
                    {
                        showClientNotAvailable(true);
                        m_txtHost.setText("");
                        m_bean.setReceivingClient(null);
                        return;
                    }
                    else if (null != receivingClient)
                    {
                        String fqn = receivingClient.getDomain();
                        String hname = receivingClient.getHostName();
                        // The shown name is rebuilt from the domain part of the fully qualified
                        // name plus the host name.
                        String domain = PolicyIdentifier.extractDomainFromFqName(fqn);
                        String displayClient = PolicyIdentifier.formFullyQualifiedName(domain, hname, false);

                        m_txtHost.setText(displayClient);
                        setPlugins(m_bean.getReceivingClient());
                        setEnableClientOptions(true);
                    }
                }
                else
                {
                    showClientNotAvailable(false);
                    m_txtHost.setText("");
                    m_bean.setReceivingClient(null);
                    return;
                }
                // Moving the caret to 0 keeps the start of a long name visible; it is also reached
                // when no client was chosen.
                m_txtHost.setCaretPosition(0);
            }
        });
        dlgBrowseClient.setVisible(true);
    }

    /**
     * Selecting a different client clears the host text and receiving client, so the backup client
     * can't be submitted by mistake. Browse is enabled only while that radio is selected.
     */
    private void setEnabledDifferentLocation()
    {
        boolean differentLocation = m_rdoDifferentClient.isSelected();

        if (differentLocation)
        {
            m_txtHost.setText("");
            m_bean.setReceivingClient(null);
        }
        m_btnBrowse.setEnabled(differentLocation);
    }

    /**
     * Passing true gives the shorter message, which asks only for enabling; false also asks for
     * activation.
     */
    private void showClientNotAvailable(boolean vm)
    {
        if (vm == false)
        {
            //show this only for physical
            MCOptionPane.showMessageDialog(this,
                    "Client must be activated and enabled prior to validation activity.",
                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            MCOptionPane.showMessageDialog(this,
                    "Client must be enabled prior to validation activity.",
                    MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
