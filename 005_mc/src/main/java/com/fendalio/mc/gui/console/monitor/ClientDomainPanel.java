/*
 * A Swing panel that edits the client and domain parts of a ClientDomainBean through two titled
 * groups. Each group has a specific-value radio, a text field with a browse button, and an
 * all-values radio. Constructors store the bean and options, then _init builds both groups and
 * calls widgetInit to copy the bean into the widgets; setupBeanValuesFromWidgets copies them back
 * into the panel's own bean or a report bean. The client GSA name is kept apart from the displayed
 * text, set by browse and init, and cleared by a document listener when the text is edited.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.reports.ReportBean;
import com.fendalio.mc.gui.console.restore.SelectClientBean;
import com.fendalio.mc.gui.console.restore.SelectClientDialog;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Host and domain selection panel.
 *
 */
public class ClientDomainPanel
    extends JPanel
    implements FilterConstants ,GroupStoreConstants
{
    public static final String ALL_CLIENTS = "All Clients";
    public static final String ALL_DOMAINS = "All Domains";
    
    // widgets
    protected JRadioButton rdoClient = new JRadioButton("Client");
    private JRadioButton rdoAllClients = new JRadioButton("All Clients");

    private JRadioButton rdoDomain = new JRadioButton("Domain");
    private JRadioButton rdoAllDomains = new JRadioButton("All Domains");

    
    private JButton btnBrowse = new JButton();
    private JButton btnBrowseDomain = new JButton();

    /**
     * Replaced in _init by the group that createHostPanel returns; setClientPanelVisible and
     * subclasses act on that replacement.
     */
    protected JPanel pnlHost = new JPanel(new BorderLayout());
    private JTextField txtHost = new JTextField("");

    protected JPanel pnlDomain = new JPanel(new BorderLayout());
    private JTextField txtDomain = new JTextField("");

    /**
     * Read by widgetInit and written by setupBeanValuesFromWidgets. The no-argument constructor
     * leaves it null.
     */
    protected ClientDomainBean beanFilter;
    protected String helpTopic;
    /**
     * Applied only to the help button of the domain browse dialog, each time doDomainBrowse opens
     * it.
     */
    protected boolean bHelpVisible = true;

    /**
     * When non-null, the domain browse dialog is opened with this root through the getInstance
     * overload that takes it.
     */
    protected String domainRoot = null;
    
    // Used for replication activities - @see SelectClientDialog#setReplicateRootVisible(boolean)
    protected String viewName = null;

    // client's GSA name -- not necessarily the same as displayed on the UI
    private String gsaName = "";

    /**
     * Builds no widgets and leaves beanFilter null. A subclass using it, such as
     * ClientDomainContainerPanel, must build and load the panel itself.
     */
    public ClientDomainPanel() {}
    
    /**
     * Constructor.
     * @param bean The filter bean
     * @param helpTopic The help topic to use for this panel.
     */
    public ClientDomainPanel(ClientDomainBean bean, String helpTopic)
    {
        beanFilter = bean;
        this.helpTopic = helpTopic;
        // The bean is stored before _init because widgetInit reads beanFilter.
        _init(false);
    }
    
    /**
     * Constructor.
     */
    public ClientDomainPanel(ClientDomainBean bean, String helpTopic, String viewName)
    {
        beanFilter = bean;
        this.helpTopic = helpTopic;
        // viewName decides whether the client and domain browse dialogs show the replicate root.
        this.viewName = viewName;
        _init(false);
    }
    
    /**
     * domainHorizontal lays out the domain group's two rows side by side instead of stacked.
     */
    public ClientDomainPanel(ClientDomainBean bean, String helpTopic, boolean domainHorizontal)
    {
        beanFilter = bean;
        this.helpTopic = helpTopic;
        _init(domainHorizontal);

    }
    
    public ClientDomainPanel(ClientDomainBean bean, String helpTopic, boolean domainHorizontal, String domainRoot)
    {
        beanFilter = bean;
        this.helpTopic = helpTopic;
        this.domainRoot = domainRoot;
        _init(domainHorizontal);
    }

    /**
     * Initialize panel.
     * 
     */
    private void _init(boolean domainHorizontal)
    {
        // The client group goes north and the domain group south. widgetInit runs last because the
        // create methods disable the fields and buttons, and widgetInit re-enables them for stored
        // values. An exception is only logged, so the panel may be left partly built.
        try {
            pnlHost = createHostPanel();
            pnlDomain = createDomainPanel(domainHorizontal);
            setLayout(new BorderLayout());
            add(pnlHost, BorderLayout.NORTH);
            add(pnlDomain, BorderLayout.SOUTH);
            widgetInit();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
    
    /**
    * Set up filter bean
    */
    public void setupBeanValuesFromWidgets()
    {
        // The All flags copy the radios directly. A client is stored only when Client is selected
        // and its text is non-empty; otherwise ALL_CLIENTS_INFO is stored. Example: typing hostA
        // clears gsaName through the document listener, so the stored client is FilterInfo("",
        // "hostA", "hostA"). Choosing display D with node name N in the browse dialog stores
        // FilterInfo("", "D", "N").
        beanFilter.setAllClients(rdoAllClients.isSelected());
        beanFilter.setAllDomains(rdoAllDomains.isSelected());
        if (rdoClient.isSelected()
            && !txtHost.getText().equals(""))
        {
            // The typed text becomes the GSA name only when none was chosen from the browse
            // dialog. The stored client then has the same display name and GSA name.
            if (gsaName == null || gsaName.length() == 0)
                this.gsaName = txtHost.getText();
            beanFilter.setClient(new FilterInfo("", txtHost.getText(), gsaName));
        }
        else
        {
            beanFilter.setClient(ALL_CLIENTS_INFO);
        }

        if (rdoDomain.isSelected()
            && !txtDomain.getText().equals(""))
        {
            // Domains use the two-argument FilterInfo and carry no GSA name.
            beanFilter.setDomain(new FilterInfo("", txtDomain.getText()));
        }
        else
        {
            beanFilter.setDomain(ALL_DOMAINS_INFO);
        }

    }
    
    /**
     * Set up any report param bean.
     */
    public void setupBeanValuesFromWidgets(ReportBean bean) 
    {
        // The report bean must be a ClientDomainBean. There is no empty-text check and no GSA name
        // fallback here, so gsaName may be empty. The client FilterInfo is also written into the
        // panel's own beanFilter and then copied, so this call changes beanFilter too. The domain
        // goes only into the report bean.
        ClientDomainBean b = (ClientDomainBean) bean;
        b.setAllClients(rdoAllClients.isSelected());
        b.setAllDomains(rdoAllDomains.isSelected());
        if (rdoClient.isSelected()) {
            beanFilter.setClient(new FilterInfo("", txtHost.getText(), gsaName));
            b.setClient(beanFilter.getClient());
        } else {
            b.setClient(ALL_CLIENTS_INFO);
        }
        
        if (rdoDomain.isSelected()) {
            b.setDomain(new FilterInfo("", txtDomain.getText()));
        } else {
            b.setDomain(ALL_DOMAINS_INFO);
        }
    }

    /**
    * Populate the GUI with the values from the filter bean.
    */
    public void widgetInit()
    {
        // Both radio pairs are set from the bean's All flags, so exactly one radio of each pair is
        // selected. The 18-column setting fixes each field's preferred width.
        FilterInfo client = beanFilter.getClient();
        FilterInfo domain = beanFilter.getDomain();
        
        rdoClient.setSelected(!beanFilter.isAllClients());
        rdoAllClients.setSelected(beanFilter.isAllClients());
        rdoDomain.setSelected(!beanFilter.isAllDomains());
        rdoAllDomains.setSelected(beanFilter.isAllDomains());

       
        txtHost.setColumns(18);
        txtDomain.setColumns(18);

        if (beanFilter.isAllClients())
        {
            txtHost.setText("");
            gsaName = "";
        }
        else
        {
            // The text is set before gsaName because setting it fires ClientDocumentListener,
            // which clears gsaName while Client is selected, as it is by now. In the other order
            // the stored GSA name would be lost. A specific client requires a non-null FilterInfo.
            txtHost.setText(client.name);
            gsaName = client.getGsaName();
            txtHost.setEnabled(true);
            btnBrowse.setEnabled(true);
        }

        if (beanFilter.isAllDomains())
        {
            txtDomain.setText("");
        }
        else
        {
            // The field and browse button are enabled here because createDomainPanel left them
            // disabled.
            txtDomain.setText(domain.name);
            txtDomain.setEnabled(true);
            btnBrowseDomain.setEnabled(true);
        }

        // The tooltip repeats the domain text, so the full value is available even when the
        // 18-column field shows only part of it.
        txtDomain.setToolTipText(txtDomain.getText());
    }

    /****************************************************
     * Host related widget creation functions
     ***************************************************/
    /**
    * Construct a swing panel.
    * This panel handles the selection of client hosts.
    */	
    protected JPanel createHostPanel()
    {
        // The text field and a "..." browse button share a row with a 5-pixel gap. The Client row
        // sits above the All Clients row in a vertical BoxLayout, and the ButtonGroup makes the
        // two radios mutually exclusive.
        BorderLayout bl = new BorderLayout();
        bl.setHgap(5);
        JPanel pnlClientBrowse = new JPanel(bl);
        btnBrowse.setText("...");
        btnBrowse.setBorder(MCResource.getButtonBorder());
        pnlClientBrowse.add(txtHost, BorderLayout.CENTER);
        pnlClientBrowse.add(btnBrowse, BorderLayout.EAST);

        JPanel pnlAllClients = new JPanel(new BorderLayout());
        JPanel pnlClient = new JPanel(new BorderLayout());

        JPanel pnlHost = new JPanel();
        
        BoxLayout boxLayout = new BoxLayout(pnlHost, BoxLayout.Y_AXIS);
        pnlHost.setLayout(boxLayout);
        ButtonGroup btnGroupBasic = new ButtonGroup();
        
        Border titledBorder = MCResource.getEtchedTitledBorder("Client");

        pnlHost.setBorder(titledBorder);
        pnlClient.add(rdoClient, BorderLayout.WEST);
        pnlClient.add(pnlClientBrowse, BorderLayout.CENTER);
        pnlAllClients.add(rdoAllClients, BorderLayout.WEST);
        
        btnGroupBasic.add(rdoClient);
        btnGroupBasic.add(rdoAllClients);
        
        pnlHost.add(pnlClient);
        pnlHost.add(pnlAllClients);
        
        // Field and button start disabled until Client is clicked or widgetInit finds a stored
        // client.
        txtHost.setEnabled(false);
        btnBrowse.setEnabled(false);
        txtHost.getDocument().addDocumentListener(
                                        new ClientDocumentListener());
        
        pnlHost.setAlignmentX(Component.LEFT_ALIGNMENT);
        btnBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doHostBrowse();
            }
        });

        // Clicking Client only enables the widgets. The ButtonGroup deselects it when All Clients
        // is clicked, and that handler disables them.
        rdoClient.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoClient.isSelected())
                {
                    txtHost.setEnabled(true);
                    btnBrowse.setEnabled(true);
                }
            }
        });

        rdoAllClients.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoAllClients.isSelected())
                {
                    txtHost.setEnabled(false);
                    btnBrowse.setEnabled(false);
                    // Clearing the text fires the document listener, but Client is no longer
                    // selected, so the listener leaves gsaName alone; it is therefore cleared
                    // explicitly.
                    txtHost.setText("");
                    gsaName = "";
                }
                
            }
        });

        return pnlHost;
    }

    
    /****************************************************
     * Domain related widget creation functions
     ***************************************************/
    /**
    * Construct a swing panel.
    * This panel handles the selection of client domains.
    */    
    protected JPanel createDomainPanel(boolean bHorizontal)
    {
        // With bHorizontal true, the group uses BorderLayout with All Domains west and the Domain
        // row center. Otherwise the Domain row is stacked above All Domains.
        BorderLayout bl = new BorderLayout();
        bl.setHgap(5);
        JPanel pnlDomainBrowse = new JPanel(bl);
        btnBrowseDomain.setText("...");
        btnBrowseDomain.setBorder(MCResource.getButtonBorder());
        pnlDomainBrowse.add(txtDomain, BorderLayout.CENTER);
        pnlDomainBrowse.add(btnBrowseDomain, BorderLayout.EAST);

        JPanel pnlAllDomains = new JPanel(new BorderLayout());
        JPanel pnlDomain = new JPanel(new BorderLayout());

        JPanel pnl = new JPanel();
        
        if(bHorizontal)
        {
            pnl.setLayout(new BorderLayout());
        }
        else
        {
            BoxLayout boxLayout = new BoxLayout(pnl, BoxLayout.Y_AXIS);
            pnl.setLayout(boxLayout);
        }
        ButtonGroup btnGroupBasic = new ButtonGroup();
        
        Border titledBorder = MCResource.getEtchedTitledBorder("Client's Domain");

        pnl.setBorder(titledBorder);
        pnlDomain.add(rdoDomain, BorderLayout.WEST);
        pnlDomain.add(pnlDomainBrowse, BorderLayout.CENTER);
        pnlAllDomains.add(rdoAllDomains, BorderLayout.WEST);
        
        btnGroupBasic.add(rdoDomain);
        btnGroupBasic.add(rdoAllDomains);
     
        if(bHorizontal)
        {
            pnl.add(pnlAllDomains, BorderLayout.WEST);
            pnl.add(pnlDomain, BorderLayout.CENTER);
        }
            
        else
        {
            pnl.add(pnlDomain);
            pnl.add(pnlAllDomains);
         
        }

        txtDomain.setEnabled(false);
        txtDomain.getDocument().addDocumentListener(
                                        new DomainDocumentListener());

        btnBrowseDomain.setEnabled(false);
        pnl.setAlignmentX(Component.LEFT_ALIGNMENT);
        btnBrowseDomain.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doDomainBrowse();
            }
        });

        rdoDomain.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoDomain.isSelected())
                {
                    txtDomain.setEnabled(true);
                    btnBrowseDomain.setEnabled(true);
                }
            }
        });

        rdoAllDomains.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoAllDomains.isSelected())
                {
                    txtDomain.setEnabled(false);
                    btnBrowseDomain.setEnabled(false);
                    // The tooltip is reset with the cleared text so it does not show the old
                    // domain.
                    txtDomain.setText("");
                    txtDomain.setToolTipText(txtDomain.getText());
                }
                
            }
        });

        return pnl;
    }
    /****************************************************
     * Host related event functions
     ***************************************************/
    
    /**
     * Browse button (client filter).
     */
    private void doHostBrowse()
    {
        // The dialog comes from getInstance. On OK, its choice is read from the shared
        // SelectClientBean singleton, not from the event.
        SelectClientDialog d = SelectClientDialog.getInstance((Window) getTopLevelAncestor(), helpTopic);
        d.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SelectClientBean beanClient = SelectClientBean.getInstance();
                AvmgrTreeNode node = beanClient.getNode();
                // The display name goes to the field and the node name to gsaName. The text is set
                // first so that the document listener's reset does not wipe the new GSA name. With
                // no node, the field shows All Clients and gsaName is empty.
                if (null != node)
                {
                    txtHost.setText(node.getDisplayName());
                    gsaName = node.getName();
                }
                else
                {
                    // In case there is no defined client
                    txtHost.setText("All Clients");
                    gsaName = "";
                }

            }
        });
        // Replication activity reports and the activity monitor view make the dialog show its
        // replicate root.
        if (null!= viewName && 
                        (viewName.equals(ReportType.REPL_ACTIVITIES.toString()) || viewName.equals("activity_monitor")))
        {
            d.setReplicateRootVisible(true);
        }
        d.setVisible(true);
    }
    
    /****************************************************
     * Domain related event functions
     ***************************************************/
    
    /**
     * Browse button (domain filter).
     */
    private void doDomainBrowse()
    {
        SelectClientDialog d;
        // A configured domainRoot selects the getInstance overload that takes it.
        if (null != domainRoot)
            d = SelectClientDialog.getInstance((Window) getTopLevelAncestor(), helpTopic, domainRoot);
        else
            d = SelectClientDialog.getInstance((Window) getTopLevelAncestor(), helpTopic);

        if (null != viewName &&
                        (viewName.equals(ReportType.REPL_ACTIVITIES.toString()) || viewName.equals("activity_monitor")))
        {
            d.setReplicateRootVisible(true);
        }
        // The dialog is adapted for domains before it is shown: help visibility follows
        // setHelpVisible, machines are hidden and domain labels are applied.
        d.btnHelp.setVisible(bHelpVisible);
        d.setMachinesVisible(false);
        d.setLabelsForDomain();
        d.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SelectClientBean beanClient = SelectClientBean.getInstance();
                AvmgrTreeNode node = beanClient.getNode();
                // Only the node's domain is kept, since domains carry no GSA name. With no node,
                // the field shows All Domains.
                if (null != node)
                    txtDomain.setText(node.getDomain());
                else
                    // In case there is no defined domain
                    txtDomain.setText("All Domains");

                txtDomain.setToolTipText(txtDomain.getText());
            }
        });
        d.setVisible(true);
    }

    /****************************************************
     * Document listener classes
     ***************************************************/
    
    class ClientDocumentListener
        implements DocumentListener
    {
        /**
         * A text change drops the GSA name chosen from the browse dialog; the browse and init
         * code set the text first and the GSA name after it.
         */
        public void insertUpdate(DocumentEvent e)
        {
            if (rdoClient.isSelected())
            {
                gsaName = "";
            }
        }

        /**
         * Deleting text resets gsaName the same way. Editing a browsed name therefore leaves typed
         * text, which setupBeanValuesFromWidgets then reuses as the GSA name.
         */
        public void removeUpdate(DocumentEvent e)
        {
            if (rdoClient.isSelected())
            {
                gsaName = "";
            }
        }

        /**
         * Attribute changes do not alter the text, so gsaName is kept.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    /**
     * Also attached to the container field of ClientDomainContainerPanel; its handlers change no
     * state.
     */
    class DomainDocumentListener
        implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            if (rdoDomain.isSelected())
            {
            }
        }

        public void removeUpdate(DocumentEvent e)
        {
            if (rdoDomain.isSelected())
            {
            }
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    public void setClientPanelVisible(boolean b) {
        // Hides or shows the whole client group built by createHostPanel.
        pnlHost.setVisible(b);
    }

    public void setDomainPanelVisible(boolean b) {
        pnlDomain.setVisible(b);
    }

    public void setDomainBorder(Border b) {
        // Replaces the "Client's Domain" titled border that createDomainPanel set.
        pnlDomain.setBorder(b);
    }

    public void setDomainLabel(String s) {
        rdoDomain.setText(s);
    }

    public void setAllDomainLabel(String s) {
        rdoAllDomains.setText(s);
    }

    public void setHelpVisible(boolean b) {
        // Takes effect the next time the domain browse dialog opens; the client browse dialog is
        // not affected.
        bHelpVisible = b;
    }


}
