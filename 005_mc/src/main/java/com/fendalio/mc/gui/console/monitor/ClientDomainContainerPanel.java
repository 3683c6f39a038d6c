/*
 * Extends the client and domain filter panel with a third titled group that picks either one
 * container or all containers, stacked below the other two. The constructor stores the bean, help
 * topic and view name, then builds all three groups and loads them from the bean. Each read and
 * write method first runs the superclass version for client and domain, then handles the container
 * widgets. The container browse button opens a selection dialog; its OK handler reads the chosen
 * node from the shared SelectClientBean and fills the text field and containerName.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.reports.ReportBean;
import com.fendalio.mc.gui.console.restore.SelectClientBean;
import com.fendalio.mc.gui.console.restore.SelectClientDialog2;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Adds a "Client's Containers" group below the client and domain groups. The bean passed in must
 * be a FilterBean, because every method here casts beanFilter (or the report bean it fills) to that type.
 */
public class ClientDomainContainerPanel
	extends ClientDomainPanel
{
    
    /**
     * Replaced in _init by the titled group that createContainerPanel returns, which is the panel
     * actually added to the layout.
     */
    protected JPanel pnlContainer = new JPanel(new BorderLayout());
    protected JTextField txtContainer = new JTextField("");
    /**
     * Holds the node name chosen in the browse dialog, which can differ from the display text in
     * txtContainer, and becomes the third FilterInfo argument. widgetInit resets it to an empty
     * string when all containers are selected.
     */
    protected String containerName = null; // Name of the selected container
    protected JRadioButton rdoContainer = new JRadioButton("Container");
    protected JRadioButton rdoAllContainers = new JRadioButton("All Containers");

    private JButton btnBrowseContainer = new JButton();
    
    /**
     * Constructor. 
     * 
     */
    public ClientDomainContainerPanel (FilterBean bean, String helpTopic, String viewName)
    {
        // The implicit superclass constructor is the no-argument one, which builds nothing. The
        // fields are therefore set here, before _init, because the widgetInit call in _init reads
        // beanFilter.
        beanFilter = bean;
        this.helpTopic = helpTopic;
        this.viewName = viewName;
        _init(false);
    }
    
    /**
     * Initialize panel.
     * 
     */
    private void _init(boolean domainHorizontal)
    {
        // Builds the client, domain and container groups in that order and places them north,
        // center and south, then loads the bean. widgetInit must follow creation:
        // createContainerPanel disables the field and button, and widgetInit re-enables them when
        // a specific container is stored. Any exception is only logged, which can leave a partly
        // built panel.
        try {
            pnlHost = createHostPanel();
            pnlDomain = createDomainPanel(domainHorizontal);
            pnlContainer = createContainerPanel(false);
            setLayout(new BorderLayout());
            add(pnlHost, BorderLayout.NORTH);
            add(pnlDomain, BorderLayout.CENTER);
            add(pnlContainer, BorderLayout.SOUTH);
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
        // Client and domain go first through the superclass. A selected Container with non-empty
        // text becomes a FilterInfo that pairs the display text with containerName; anything else
        // stores ALL_CONTAINERS_INFO. For example, a browse that picked display text D and node
        // name N stores FilterInfo("", "D", "N").
        super.setupBeanValuesFromWidgets();
        FilterBean thisFilterBean = (FilterBean) beanFilter;
        thisFilterBean.setAllContainers(rdoAllContainers.isSelected());
        if (rdoContainer.isSelected()
            && !txtContainer.getText().equals(""))
        {
            thisFilterBean.setContainer(new FilterInfo("", txtContainer.getText(), containerName));
        }
        else
        {
            thisFilterBean.setContainer(ALL_CONTAINERS_INFO);
        }
    }
    
    /**
     * Set up any report param bean.
     */
    public void setupBeanValuesFromWidgets(ReportBean bean) 
    {
        // Writes into the given report bean, which must be a FilterBean. Unlike the no-argument
        // version, the text is not checked here. A selected Container with an empty field
        // therefore stores a FilterInfo whose display name is empty.
        super.setupBeanValuesFromWidgets(bean);
        FilterBean thisFilterBean = (FilterBean) bean;
        thisFilterBean.setAllContainers(rdoAllContainers.isSelected());
        if (rdoContainer.isSelected()) {
            thisFilterBean.setContainer( new FilterInfo("", txtContainer.getText(), containerName));
        } else {
            thisFilterBean.setContainer(ALL_CONTAINERS_INFO);
        }
    }
    
    /**
    * Populate the GUI with the values from the filter bean.
    */
    public void widgetInit()
    {
        // The superclass loads client and domain first. Both radios are set from isAllContainers,
        // so exactly one is selected. When a specific container is stored, its FilterInfo must be
        // non-null, since its name and GSA name are read.
        super.widgetInit();
        FilterBean thisFilterBean = (FilterBean) beanFilter;
        FilterInfo container = thisFilterBean.getContainer();
        
        rdoContainer.setSelected(!((FilterBean)beanFilter).isAllContainers());
        rdoAllContainers.setSelected(thisFilterBean.isAllContainers());
        
        if (((FilterBean) beanFilter).isAllContainers())
        {
            txtContainer.setText("");
            containerName = "";
        }
        else
        {
            txtContainer.setText(container.name);
            containerName = container.getGsaName();
            txtContainer.setEnabled(true);
            btnBrowseContainer.setEnabled(true);
        }
    }
    
    /****************************************************
     * Container related widget creation functions
     ***************************************************/
    /**
    * Construct a swing panel.
    * This panel handles the selection of containers.
    */    
    protected JPanel createContainerPanel(boolean bHorizontal)
    {
        // Laid out like the domain group: the text field and a "..." browse button share a row
        // with a 5-pixel gap, and the ButtonGroup makes the two radios mutually exclusive. With
        // bHorizontal false, the rows stack vertically with the specific-container row on top.
        // With true, All Containers goes west and the specific row takes the center.
        BorderLayout bl = new BorderLayout();
        bl.setHgap(5);
        JPanel pnlContainerBrowse = new JPanel(bl);
        btnBrowseContainer.setText("...");
        btnBrowseContainer.setBorder(MCResource.getButtonBorder());
        pnlContainerBrowse.add(txtContainer, BorderLayout.CENTER);
        pnlContainerBrowse.add(btnBrowseContainer, BorderLayout.EAST);

        JPanel pnlAllContainers = new JPanel(new BorderLayout());
        JPanel pnlContainer = new JPanel(new BorderLayout());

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
        
        Border titledBorder = MCResource.getEtchedTitledBorder("Client's Containers");

        pnl.setBorder(titledBorder);
        pnlContainer.add(rdoContainer, BorderLayout.WEST);
        pnlContainer.add(pnlContainerBrowse, BorderLayout.CENTER);
        pnlAllContainers.add(rdoAllContainers, BorderLayout.WEST);
        
        btnGroupBasic.add(rdoContainer);
        btnGroupBasic.add(rdoAllContainers);
     
        if(bHorizontal)
        {
            pnl.add(pnlAllContainers, BorderLayout.WEST);
            pnl.add(pnlContainer, BorderLayout.CENTER);
        }
            
        else
        {
            pnl.add(pnlContainer);
            pnl.add(pnlAllContainers);
         
        }

        // Field and button start disabled. They are enabled by the Container radio handler, or by
        // widgetInit when the bean names a container.
        txtContainer.setEnabled(false);
        txtContainer.getDocument().addDocumentListener(
                                        new DomainDocumentListener());

        btnBrowseContainer.setEnabled(false);
        pnl.setAlignmentX(Component.LEFT_ALIGNMENT);
        btnBrowseContainer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doContainerBrowse();
            }
        });

        // Clicking Container only enables the widgets. The All Containers handler below disables
        // them and clears the text, but leaves containerName as it was.
        rdoContainer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoContainer.isSelected())
                {
                    txtContainer.setEnabled(true);
                    btnBrowseContainer.setEnabled(true);
                }
            }
        });

        rdoAllContainers.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (rdoAllContainers.isSelected())
                {
                    txtContainer.setEnabled(false);
                    btnBrowseContainer.setEnabled(false);
                    txtContainer.setText("");
                    txtContainer.setToolTipText(txtContainer.getText());
                }
                
            }
        });

        return pnl;
    }

    /****************************************************
     * Container related event functions
     ***************************************************/
    
    /**
     * Browse button (container filter).
     */
    private void doContainerBrowse()
    {
        // The cast requires the panel's top-level ancestor to be a JDialog; otherwise a
        // ClassCastException is thrown. The OK handler is registered before the dialog is shown.
        SelectClientDialog2 d = new SelectClientDialog2(
                        (JDialog) getTopLevelAncestor(), "Select Container ", helpTopic, true);
        d.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SelectClientBean beanClient = SelectClientBean.getInstance();
                AvmgrTreeNode node = beanClient.getNode();
                // The choice is read from the shared SelectClientBean, not from the event. Only a
                // node for which isHle is true is taken as a container. Any other result,
                // including no node, switches the group to All Containers and sets the bean's
                // allContainers field directly.
                if (null != node && node.isHle())
                {
                    txtContainer.setText(node.getDisplayName());
                    containerName = node.getName();
                }
                else
                {
                    // In case there is no defined container
                    txtContainer.setText("");
                    rdoAllContainers.setEnabled(true);
                    rdoAllContainers.setSelected(true);
                    rdoContainer.setSelected(false);
                    btnBrowseContainer.setEnabled(false);
                    ((FilterBean)beanFilter).allContainers = true;
                }

            }
        });
        // Replication activity reports and the activity monitor view make the dialog show its
        // replicate root.
        if (null != viewName && 
                        (viewName.equals(ReportType.REPL_ACTIVITIES.toString()) || viewName.equals("activity_monitor")))
        {
            d.setReplicateRootVisible(true);
        }
        d.setVisible(true);
    }
}
