/*
 * Modal dialog that lets the user pick a restore destination client and a folder on it, and
 * records the choice in shared singleton beans instead of returning it. The JFrame constructor
 * asks StartRestoreDialogBean whether the destination client was chosen first. If so, it builds
 * only a folder browser for that client (initComponent); otherwise it builds a client list beside
 * the folder browser (jbInit). The JDialog constructor always takes the folder-only path. Typed
 * folder text is copied into ClientBrowseBean as it changes, and OK copies a selected tree folder
 * there; in the client-list layout OK also stores the chosen client in SelectClientBean. For a VM
 * target or a VMware image backup, a VM summary panel is added, and OK stores only a powered-on,
 * non-template image client with guest tools installed.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrBrowsePanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrClientTreeNode;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

public class ClientBrowseDialog extends MCDialog
		{
		/**
		 * Shared restore state: its flag picks the layout, and in the folder-only layout its
		 * client name sets which client's folders the backup panel browses.
		 */
		private StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
	    
	    private final static boolean MODAL = true;
		
		public final static String	TITLE							= "Browse for Restore Destination Client";
		public final static String	RESTORE_OPTIONS_OTHER_FLAGS_TITLE = "Browse for Restore Destination";
		
		private AvmgrBrowsePanel	pnlBrowse;
		private UnscheduledBackupPanel pnlBackup;
		/**
		 * The dialog writes the chosen directory here and keeps no copy of its own.
		 */
		private ClientBrowseBean	beanPath = ClientBrowseBean.getInstance();
		private AvmgrClientTreeNode	client;
		private FlrVmSummaryPanel   vmSummaryPanel;    
		/**
		 * Plugin ID of the backup being restored; together with client.isVm() it decides, through
		 * MCUtils.isVmwareImageBackup, whether the VM layout and VM checks apply.
		 */
		private Integer snapupPIDNumber;
	
		/**
		 * Minimum size shared by the backup and VM summary panels; prefPanelSize is the preferred
		 * size used in the VM layout.
		 */
		private Dimension minPanelSize = new Dimension(100, 400);
		private Dimension prefPanelSize = new Dimension(250, 400);
		
		/**
		 * The chosen layout also fixes which OK handler is installed; any exception while building
		 * is passed to MCExceptionHandler rather than thrown, which can leave the dialog partly
		 * built.
		 */
		public ClientBrowseDialog(JFrame parent, AvmgrClientTreeNode aClient, Integer snapupPIDNumber, String helpTopic)
			{
			super(parent, TITLE, MODAL, helpTopic);
	
			this.client = aClient;
			this.snapupPIDNumber = snapupPIDNumber;
			
	        try
				{		
	        	// If the destination client was picked earlier, only its folders are browsed;
	        	// otherwise the user also picks the client here.
	        	if (bean.isChooseDestinationClientFirst()) {
	        		initComponent();
	        	} else {
	        		jbInit();
	        	}
				pack();
				MCUtils.centerOverParent(this, parent);
				}
	        catch (Exception ex)
				{
	            MCExceptionHandler.handleException(this, ex);
				}
	        }
		
		/**
		 * Always builds the folder-only layout, with the shorter title, whatever the bean flag
		 * says.
		 */
		public ClientBrowseDialog(JDialog parent, AvmgrClientTreeNode aClient, Integer snapupPIDNumber, String helpTopic)
		{
			super(parent, "Browse Client", MODAL, helpTopic);

			this.client = aClient;
			this.snapupPIDNumber = snapupPIDNumber;
			
	        try
				{		
	        	
	        		initComponent();
	        	
				pack();
				MCUtils.centerOverParent(this, parent);
				}
	        catch (Exception ex)
				{
	            MCExceptionHandler.handleException(this, ex);
				}
	        }
		/**
		 * Builds the folder-only layout: the backup panel browses the client named in
		 * StartRestoreDialogBean, with its checkboxes, plugin widgets and file table hidden. OK
		 * here records only a directory, never a client.
		 */
		private void initComponent() {
			// Backup
			//---------------------------------------------------------------------------------------------------------------------------
			pnlBackup				= new UnscheduledBackupPanel(bean.getClientName());
			pnlBackup.setName("Browse");
			pnlBackup.setFromOther(true);
			pnlBackup.setForFlr(true);
			pnlBackup.rdoEnterFiles.setText("Enter one Folder or Directory:");
			pnlBackup.rdoBrowse.setText(UnscheduledBackupPanel.BROWSE_FOR_FOLDERS);
			pnlBackup.setMinimumSize(minPanelSize);
			pnlBackup.setPreferredSize(new Dimension(350, 400));

			
			// Copies every edit of the typed path into ClientBrowseBean, so a typed folder is kept
			// even though OK below reads only the browse tree.
			pnlBackup.txtTarget.getDocument().addDocumentListener(new DestDocumentListener());
			pnlBackup.setOnlyAllowSingleCheck(true);
			
			// disable the table in a browse
			pnlBackup.displayTable = false;
			// Removing the table's scroll pane and right component leaves only the tree visible.
			pnlBackup.treeBrowse.spTable.setVisible(false);
			pnlBackup.treeBrowse.setRightComponent(null);
			pnlBackup.setPluginWidgetsVisible(false);		
			pnlBackup.treeBrowse.setCheckBoxVisible(false);

			// Split Pane
			//---------------------------------------------------------------------------------------------------------------------------

			setResizable(true);

			MCSplitPane sp = new MCSplitPane();
			sp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			sp.setDividerLocation(200);
			sp.setLeftComponent(pnlBrowse);
			sp.setResizeWeight(.5);
			sp.setRightComponent(pnlBackup);

			getContentPane().add(sp, BorderLayout.CENTER);

			// listeners
			//---------------------------------------------------------------------------------------------------------------------------
			beanPath.reset();

			btnApply.setVisible(false);

			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close();
				}
			});


			// OK stores the selected node's path only when the Browse radio is on and a node is
			// selected; with the Enter radio the text listener has already stored the typed path.
			// The dialog closes in every case.
			addOkActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					
					TreePath browsePath = pnlBackup.treeBrowse.tree.getSelectionPath();
					if (null != browsePath)
					{
						if (pnlBackup.rdoBrowse.isSelected()) {
							ClientBrowseBean beanPath = ClientBrowseBean.getInstance();
							BrowseTreeNode	 browseNode = (BrowseTreeNode)browsePath.getLastPathComponent();
							beanPath.setDirectory(browseNode.getPathAsString());
						} 
					}
					close();
				}
			});
		}
		
		/**
		 * Builds the client-list layout: an AvmgrBrowsePanel lists clients, and the backup panel
		 * on the right is built on the same client table. For VM targets a nested split places a
		 * VM summary panel between the client list and the backup panel.
		 */
		private void jbInit()
	    	{
	    	// Browse
	    	//---------------------------------------------------------------------------------------------------------------------------
	    	if (client.isVirtualMachineClient() || MCUtils.isVmwareImageBackup(snapupPIDNumber))
	    	    {
	    	    pnlBrowse = new AvmgrBrowsePanel(null, Globals.getLoginPrincipal().getDomain());
	    	    pnlBrowse.setBorder(MCResource.getTitledBorder("Virtual Machine Clients"));
	    	    }
	    	else
	    	    {
	    	    pnlBrowse = new AvmgrBrowsePanel(null, null);
	    	    pnlBrowse.setBorder(MCResource.getTitledBorder("Clients"));
	    	    // hide the retired, replicate and deleted roots
	    	    pnlBrowse.pnlDomain.setRetiredRootVisible(false);
	    	    pnlBrowse.pnlDomain.setReplicateRootVisible(false);
	    	    pnlBrowse.pnlDomain.setDeletedRootVisible(false);
	    	    }
			
	    	// Acts only once a selection has settled, skipping intermediate adjusting events.
	    	pnlBrowse.pnlClient.myTTPane.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
                        {
                        if (!e.getValueIsAdjusting())
                                    {
                                    doClientValueChanged(e);
                                    }
                        }
    	    	});
	    	

	    	// Backup
	    	//---------------------------------------------------------------------------------------------------------------------------

	    	pnlBackup	= new UnscheduledBackupPanel(pnlBrowse.pnlClient.myTTPane);
	        pnlBackup.setName("Browse");
	        pnlBackup.setFromOther(true);
	        pnlBackup.rdoEnterFiles.setText("Enter one Folder or Directory:");
	        pnlBackup.rdoBrowse.setText(UnscheduledBackupPanel.BROWSE_FOR_FOLDERS);
	        pnlBackup.setMinimumSize(minPanelSize);

	        // The VM layout widens the client list (250 instead of 200) and narrows the backup
	        // panel (250 instead of 350) to make room for the summary panel.
	        if (client.isVm() || MCUtils.isVmwareImageBackup(snapupPIDNumber))
	        {
				pnlBrowse.setPreferredSize(new Dimension(250, 400));
				pnlBackup.setPreferredSize(prefPanelSize);
	        }
	        else 
	        {
				pnlBrowse.setPreferredSize(new Dimension(200, 400));
				pnlBackup.setPreferredSize(new Dimension(350, 400));
	        }


			pnlBackup.txtTarget.getDocument().addDocumentListener(new DestDocumentListener());
			pnlBackup.setOnlyAllowSingleCheck(true);

			// disable the table in a browse
			pnlBackup.displayTable = false;
			pnlBackup.treeBrowse.spTable.setVisible(false);
			pnlBackup.treeBrowse.setRightComponent(null);
	        pnlBackup.setPluginWidgetsVisible(false);
	        
	        // Split Pane
	        //---------------------------------------------------------------------------------------------------------------------------

	        setResizable(true);

	        MCSplitPane sp = new MCSplitPane();
	        sp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
	        sp.setDividerLocation(200);
	        sp.setLeftComponent(pnlBrowse);
	        sp.setResizeWeight(.5);

	        // Same VM condition as above. The summary panel is created here, and isSelectionValid
	        // depends on it existing; FLR mode and the hidden bottom panel apply only in this
	        // layout.
	        if (client.isVm() || MCUtils.isVmwareImageBackup(snapupPIDNumber))
	        {
				// VM summary on the left, backup panel on the right
				MCSplitPane vmSplitPane = new MCSplitPane();
				vmSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
				vmSplitPane.setDividerLocation(200);
				vmSplitPane.setLeftComponent(getVmSummaryPanel());
				vmSplitPane.setRightComponent(pnlBackup);
				pnlBackup.setForFlr(true);
				pnlBackup.setPnlBottomVisible(false);
				vmSplitPane.setResizeWeight(.5);
				sp.setRightComponent(vmSplitPane);
	        }
	        else
	        {
				sp.setRightComponent(pnlBackup);
	        }

	        getContentPane().add(sp, BorderLayout.CENTER);

			// listeners
			//---------------------------------------------------------------------------------------------------------------------------
			beanPath.reset();

			btnApply.setVisible(false);

			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close();
				}
			});

			pnlBackup.treeBrowse.setCheckBoxVisible(false);

			// OK reads the row selected in the client table. A non-VM target accepts any enabled
			// client; a VM target needs an image client whose summary passes isSelectionValid.
			// Only an accepted client is stored in SelectClientBean, plus the selected folder when
			// Browse is chosen. The dialog closes either way, so a rejected choice leaves
			// SelectClientBean unchanged.
			addOkActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AvmgrClientTreeNode node = (AvmgrClientTreeNode) pnlBrowse.pnlClient.myTTPane.getValueAt(pnlBrowse.pnlClient.myTTPane.getSelectedRow(), 0);
					
					if (node != null && node.isEnabled())
					{

						boolean bIsSelectionValid = false;
						if (!client.isVm() && !MCUtils.isVmwareImageBackup(snapupPIDNumber))
						{
							bIsSelectionValid = true;
						}
						else
						{
							// isSelectionValid reads vmSummaryPanel; it exists here because this
							// branch uses the same condition that created it in the layout code.
							if (node.isVirtualMachineImageClient() && isSelectionValid())
							{
								bIsSelectionValid =  true;
							}
						}
						if (bIsSelectionValid) 
						{					
						
			            SelectClientBean	bean = SelectClientBean.getInstance();
						bean.setNode(node);			
						
						TreePath browsePath = pnlBackup.treeBrowse.tree.getSelectionPath();
						if (pnlBackup.rdoBrowse.isSelected() && null != browsePath)
						{
								ClientBrowseBean beanPath = ClientBrowseBean.getInstance();
								BrowseTreeNode	 browseNode = (BrowseTreeNode)browsePath.getLastPathComponent();
								beanPath.setDirectory(browseNode.getPathAsString());
						} 
						}	
					}
					close();
				}
			});
		}
	
		/**
		 * Gives feedback as soon as a client is chosen. In VM mode, a virtual machine client that
		 * is not an image client shows an error, and a disabled client shows a notice. A null row
		 * value only re-lays out the backup panel. Nothing here blocks the selection; OK checks it
		 * again.
		 */
		private void doClientValueChanged(ListSelectionEvent e)
		{
		    // Repeats the listener's adjusting check, so direct calls with raw events also skip
		    // adjusting ones.
		    if (!e.getValueIsAdjusting())
		    {
		    	AvmgrClientTreeNode node = (AvmgrClientTreeNode) pnlBrowse.pnlClient.myTTPane.getValueAt(pnlBrowse.pnlClient.myTTPane.getSelectedRow(), 0);
		    	
		    	if (node != null)
				{
		        	if (node.isEnabled())
					{
			            if (client.isVm() || MCUtils.isVmwareImageBackup(snapupPIDNumber))
			                {
			            	// Image clients pass here; their VM state is checked only when OK is
			            	// pressed.
			            	if (node.isVirtualMachineImageClient()) 
        		            {		                	
        		            }
			            	else
			            	{
			            		if (node.isVirtualMachineClient()) {
			            			MCOptionPane.showMessageDialog(this, "Selected client is not a Windows virtual machine.", 
			    	                        MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
			            		}
			            	}
			                }
					}
		        	else 
				    {
				        MCOptionPane.showMessageDialog(this, "Cannot select a disabled client.", 
				                MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);
				    }
				}
				else 
				{
		        	pnlBackup.revalidate();
		        	this.repaint();
				}
		    }
		}
	
		/**
		 * Keeps ClientBrowseBean in step with the target text field on every insert or removal;
		 * changedUpdate reports only attribute changes, so it is left empty.
		 */
		class DestDocumentListener implements DocumentListener
			{
		    public void insertUpdate(DocumentEvent e)
				{
				beanPath.setDirectory(pnlBackup.txtTarget.getText());
				}
		    
		    public void removeUpdate(DocumentEvent e)
				{
				beanPath.setDirectory(pnlBackup.txtTarget.getText());
				}
		    
		    public void changedUpdate(DocumentEvent e)
				{
				// not used
				}
			}

		/**
		 * Overrides the MCDialog hook with no action; no control in this dialog depends on
		 * privileges.
		 */
		@Override
		public void updateForPrivileges()
		{

		}
		/**
		 * Creates the VM summary panel on first call, built from the browse panel's client panel;
		 * later calls return the same instance.
		 */
		private FlrVmSummaryPanel getVmSummaryPanel() {
			if (vmSummaryPanel == null) {
				vmSummaryPanel = new FlrVmSummaryPanel(pnlBrowse.pnlClient);
				vmSummaryPanel.setBorder(MCResource.getTitledBorder("Virtual Machine"));
				vmSummaryPanel.setMinimumSize(minPanelSize);
				vmSummaryPanel.setPreferredSize(prefPanelSize);
			}
			return vmSummaryPanel;
		}
		
		/**
		 * Returns false when the summary has no VM data, the VM is a template, it is not powered
		 * on, or its guest tools status equals guestToolsNotInstalled; these are checked in that
		 * order. Otherwise it returns true. vmSummaryPanel must already exist.
		 */
		private boolean isSelectionValid() {
			boolean bRet = true;
			
			VmwareMorDescriptor vmMor = vmSummaryPanel.getvmData();
			if (null == vmMor) {
				bRet = false;
			}
			else if (vmMor.isTemplate()) {
				bRet = false;
			}
			// if VM is not powered on
			else if ( ! vmMor.getPoweredOn()) { 
				bRet = false;
			}
			else if (vmMor.getGuestToolsVersionStatus().equals("guestToolsNotInstalled")) {  //$NON-NLS-1$
				bRet = false;
			}
			return bRet;
		}
		
		/**
		 * Returns false when pnlBackup was never built; otherwise it passes the panel's answer
		 * through.
		 */
		public boolean isLogonVMSuccessful()
		{
			boolean bRet = false;
			if (null != pnlBackup)
			{
				bRet = pnlBackup.isLoggedIntoCurrentVm();
			}
			return bRet;
		}

		public String getLogonVMUsername()
		{
			// Empty string when pnlBackup was never built, as in getLogonVMPassword below.
			String bRet = ""; //$NON-NLS-1$
			if (null != pnlBackup)
			{
				bRet = pnlBackup.getVmLoginUsername();
			}
			return bRet;
		}

		public String getLogonVMPassword()
		{
			String bRet = ""; //$NON-NLS-1$
			if (null != pnlBackup)
			{
				bRet = pnlBackup.getVmLoginPassword();
			}
			return bRet;
		}
		
	}
