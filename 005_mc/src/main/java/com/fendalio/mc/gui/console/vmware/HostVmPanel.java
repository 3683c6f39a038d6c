/*
 * Builds a browse panel in which several VMware entities can be selected for protection. A header
 * holds a prompt, the change block panel and Select All / Clear All buttons, above a scrollable
 * VmwareEntityTreeTablePane that allows multiple-interval selection. The constructor empties the
 * shared VmwareEventGenerator of all listeners before laying out the panel. refreshPanelView later
 * rebuilds the contents for a new node, switching the table models to the hosts-and-clusters view.
 * It reuses the same header panel each time.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 *
 *  Panel for selecting the entities to protect, with select all / clear all buttons
 */
@SuppressWarnings("serial")
public class HostVmPanel extends BrowseAllVmPanel
{
    private MCButton selectAllButton;
    private MCButton clearAllButton;
    /**
     * The product name is read once, when the class is initialised, so the prompt text is fixed
     * afterwards.
     */
    private static String UNPROTECTED_VM_STR_MULTIPLE = "Select one or more entities in the table that will be protected by " + MCResource.getProductName() + ":";
    private static String CHANGE_BLOCK_STRING = "Virtual Machine Properties";
    private JPanel changeBlockPanel = null;
    private JCheckBox changeBlockTrackCheckBox = null;
    private JPanel tmpPanel;

    
    /** Creates a new instance of HostVmPanel */
    public HostVmPanel(String vcDomain, boolean aBulkAdd, boolean recursiveProtection)
    {
        super(vcDomain, aBulkAdd, recursiveProtection);
        setBulkAdd(aBulkAdd);
        
        // remove all registered VMware event listeners
        VmwareEventGenerator.getInstance().removeAllListeners();

        init();
    }

    private void init()
    {
        // A failure while creating the buttons is only logged, and layout continues.
        try
        {
            selectAllButton = new MCButton("Select All");
            selectAllButton.setMinimumSize(MCResource.getButtonSize());
            selectAllButton.setMaximumSize(MCResource.getButtonSize());

            selectAllButton.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                       doSelectAllVirtualMachines();
                }
            });

            clearAllButton = new MCButton("Clear All");
            clearAllButton.setMinimumSize(MCResource.getButtonSize());
            clearAllButton.setMaximumSize(MCResource.getButtonSize());

            clearAllButton.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                       doClearAllVirtualMachines();
                }
            });
            
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        // vcDomain and myTTPane come from the superclass and are set here before the header is
        // built.
        myTTPane = new VmwareEntityTreeTablePane(vcDomain);
        myTTPane.getSelectionModel().addListSelectionListener(new DisabledRowsListSelectionListener());
        // Multiple-interval selection lets the user select any set of rows, including rows that
        // are not next to each other.
        myTTPane.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // the blob panel at the top
        tmpPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=1; c.gridy=1; c.weightx=1; c.gridwidth=3; c.anchor=GridBagConstraints.NORTHWEST; c.fill=22; c.insets= new Insets(14, 10, 6, 20); 
        tmpPanel.add(new JLabel(UNPROTECTED_VM_STR_MULTIPLE), c);

        // the area just below the blob panel
        c.gridx=1; c.gridy=2; c.weightx=1; c.anchor=GridBagConstraints.NORTHWEST; c.fill=22; c.insets= new Insets(0, 15 ,2, 5); 
        c.gridx=2; c.gridy=2; c.weightx=1; c.weighty=1; c.gridwidth=2; c.anchor=GridBagConstraints.NORTHWEST; c.fill=22; c.insets= new Insets(0, 4, 0, 20); 
        // The change block panel spans columns 2 and 3 of row 2. It has weighty 1, so it takes any
        // extra vertical space in the header.
        tmpPanel.add(getChangeBlockPanel(), c);

        // --- Select all / clear all ---
        c = new GridBagConstraints();
        // Select All has weightx 1 and Clear All has weightx 0, so the extra width goes to column
        // 2. The NORTHEAST anchors then keep both buttons on the right.
        c.gridx=2; c.gridy=3; c.weightx=1.0; c.anchor=GridBagConstraints.NORTHEAST; c.fill=21;c.insets= new Insets(2, 0, 10, 8);
        tmpPanel.add(selectAllButton, c);
        c.gridx=3; c.gridy=3; c.weightx=0; c.anchor=GridBagConstraints.NORTHEAST; c.fill=21;c.insets= new Insets(2, 0, 10, 12);

        tmpPanel.add(clearAllButton, c);
        
        // The header is kept in tmpPanel so refreshPanelView can put the same instance back after
        // removeAll.
        add(tmpPanel, BorderLayout.NORTH);
        MCScrollPane sp = new MCScrollPane(myTTPane);
        add(sp, BorderLayout.CENTER);
        setMinimumSize(new Dimension(500, 500));
       
    }

    /**
     * Does nothing here; all content is built by init and refreshPanelView.
     */
    public void populate() throws Exception
    {
    }

    /**
     * rebuilds the panel for the given node unless it is null or the root
     * 
     */
    public void refreshPanelView(VmwareTreeNode node)
    {
        // A null node or the root node leaves the current contents as they are.
        if (null != node && !node.isRoot())
        {
            // This removes the header and the scroll pane too; both are added back below.
            removeAll();

            // in case it changed
            myTTPane.getTreeTableModel().setHostsAndClustersView(true);
            myTTPane.getRowModel().setHostsAndClustersView(true);
            // recursiveProtectionEnabled comes from the superclass and is passed through to the
            // table model.
            myTTPane.updateModel(node, vcDomain, true, recursiveProtectionEnabled);

            add(tmpPanel, BorderLayout.NORTH);
            // Each refresh wraps the same table in a new scroll pane.
            MCScrollPane sp = new MCScrollPane(myTTPane);
            add(sp, BorderLayout.CENTER);
            setMinimumSize(new Dimension(500, 500));
        }
    }
}
