/*
 * Modal dialog for choosing a restore destination client that has a given plugin. A label naming
 * the plugin, whose description is looked up from the plugin ID, sits above an AvmgrTreePanel
 * built with that ID, with the retired, replicate and deleted roots hidden. On OK, no selection or
 * a domain node shows a warning and keeps the dialog open, and a disabled node keeps it open with
 * no message. An enabled client is written to SelectClientBean and StartRestoreDialogBean before
 * the dialog closes. ClientBrowseBean is reset during setup.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.backup.AvagentConstants;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

public class ClientSelectionDialog extends MCDialog implements AvagentConstants
    {
    
    private final static boolean MODAL = true;
    
    private final static String TITLE = "Browse for Restore Destination Client";
    
    private AvmgrTreePanel pnlTree;
    private UnscheduledBackupPanel pnlBackup;
    private ClientBrowseBean beanPath = ClientBrowseBean.getInstance();
    private AvmgrTreeNode client;
    private Integer snapupPIDNumber;
    private Dimension minPanelSize = new Dimension(100, 400);
    private Dimension prefPanelSize = new Dimension(250, 400);
    /**
     * Plugin ID the destination client must have; it is passed to the tree panel and its
     * description appears in the prompt.
     */
    private Integer requiredAltPID;
    private String requiredAltPIDDesc;
    
    //logger
    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    
    /**
     * The plugin description is looked up before the try block, so a failure there escapes the
     * constructor instead of reaching MCExceptionHandler.
     */
    public ClientSelectionDialog(Window parent, AvmgrTreeNode aClient, 
                                Integer requiredAltPID, String helpTopic)
        {
        super(parent, TITLE, MODAL, helpTopic);

        this.client = aClient;
        this.requiredAltPID = requiredAltPID;
        
        this.requiredAltPIDDesc = PluginCatalogUtils.getPluginKind(requiredAltPID).getDescription();
        
        try
           {
           jbInit();
           pack();
           MCUtils.centerOverParent(this, parent);
           }
        catch (Exception ex)
           {
           MCExceptionHandler.handleException(this, ex);
           }
        }

    private void jbInit()
        {
    	pnlTree = new AvmgrTreePanel(this.requiredAltPID, true);
    	pnlTree.setRetiredRootVisible(false);
    	pnlTree.setReplicateRootVisible(false);
    	pnlTree.setDeletedRootVisible(false);
    	   
        setResizable(true);

        btnApply.setVisible(false);
        // Sets the preferred size of the dialog itself, not of a panel, to 350 by 400.
        setPreferredSize(new Dimension(350, 400));

        JLabel lbl = new JLabel("Select a client with the " + requiredAltPIDDesc + " plug-in.");
        lbl.setBorder(new EmptyBorder(5,5,5,5));
        
        JPanel pnlTmp = new JPanel(new BorderLayout());
        pnlTmp.add(lbl, BorderLayout.NORTH);
        pnlTmp.add(pnlTree, BorderLayout.CENTER);
        
        // border
        //---------------------------------------------------------------------------------------------------------------------------
        int pixel = 10;
        pnlTmp.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(), 
                                                            BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));
        
        getContentPane().add(pnlTmp, BorderLayout.CENTER);        

        // listeners
        //---------------------------------------------------------------------------------------------------------------------------
        beanPath.reset();
        
        btnCancel.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				close();
				}
			});
        
        // The early return below skips close, keeping the dialog open for another choice.
        addOkActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				TreePath treePath =  pnlTree.tree.getSelectionPath();
			    if (treePath == null)
		        {
		        MCOptionPane.showMessageDialog(ClientSelectionDialog.this, "No client is selected. Please select a client, or cancel the browse.", 
		                MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
		        return;
		        }
				boolean done = false;
				
				AvmgrTreeNode node = (AvmgrTreeNode)treePath.getLastPathComponent();
				// A disabled node leaves done false, so the dialog stays open with no message.
				if (node.isEnabled())
			    {
				if (node.isDomain())
				    {
				    MCOptionPane.showMessageDialog(ClientSelectionDialog.this, "Please select one of the listed clients, or cancel the browse.", 
		                    MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
				    done = false;
				    }
				else
				    {
				    SelectClientBean bean = SelectClientBean.getInstance();
		            bean.setNode(node);
		            StartRestoreDialogBean restoreBean = StartRestoreDialogBean.getInstance();
		            // Both the path name and the client name are set to the node's domain string,
		            // and the destination client ID to the node's ID.
		            restoreBean.setPathName(node.getDomain());
		            restoreBean.setClientName(node.getDomain());
		            restoreBean.setDestClientID(node.getID());
		            done = true;
				    }
			    }
				if (done)
            	    {
				    close();
            	    }
				}
			});        
        }
    
    
    /**
     * Empty privilege hook; no control in this dialog depends on privileges.
     */
    public void updateForPrivileges()
		{

		}
    
    
    }
