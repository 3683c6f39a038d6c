/*
 * Builds a modal dialog that collects options for an immediate backup of one client. It shows the
 * client and target server names, a table of the items to back up, retention settings, an
 * encryption choice and a "More Options..." button, plus a proxy selector for VM or HLE clients.
 * The constructor resets BasicRetentionBean to the server's default policy, loads the client's own
 * policy into the retention panel when it can be found, and resets BackupNowBean with the chosen
 * targets. Choices are written into the two beans rather than returned. doOK records the proxy and
 * an invalid-retention flag, and closes the dialog only when the retention is valid and within the
 * server's maximum.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.app.MessageConstants;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.BasicRetentionBean;
import com.fendalio.mc.gui.console.BasicRetentionPanel;
import com.fendalio.mc.gui.console.Dpn;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.UserProxySelectionPanel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.IVmClientDescriptor;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Defines the "On Demand Backup Options" dialog.
 */
public class BackupNowDialog 
		extends MCDialog 
		implements GroupStoreConstants {
	
	JPanel          pnlMainBack		= new JPanel( new BorderLayout() );
	BasicRetentionPanel  pnlBasic	= new BasicRetentionPanel(false);
	/**
	 * Both beans are obtained through getInstance rather than created here. The constructor resets
	 * each one before the dialog writes its choices into them.
	 */
	BasicRetentionBean brBean 	 	= BasicRetentionBean.getInstance();
	BackupNowBean bnBean    	    = BackupNowBean.getInstance();
	JPanel 			pnlOuter 		= new JPanel( new BorderLayout() );
	JPanel 			pnlCmdLine 		= new JPanel( new BorderLayout() );
	JButton 		btnAdvanced 	= new JButton("More Options...");
	EncryptionPanel pnlEncryption   = new EncryptionPanel();
	/**
	 * This is created on first use in doAdvanced. It is set back to null when that dialog is
	 * cancelled or closed with the window button, so the next click builds a fresh one.
	 */
	private AdvancedBUDialog ad = null;
	private AvmgrTreeNode client;
	/**
	 * This stays null unless the client is a VM or HLE client, and doOK then records a null proxy.
	 */
	private UserProxySelectionPanel proxySelectionPanel;

	public BackupNowDialog(JFrame parent, AvmgrTreeNode client, Vector includes) {
		super( parent, "On Demand Backup Options", true, "Snap_Up_Now" ); //$NON-NLS-1$
		this.client = client;
		try {
			// The default policy is loaded into brBean first, so the retention values stay defined
			// even if the client-specific lookup below fails or finds nothing.
			RetentionPolicyDescriptor defaultRP = Proxy.getClientInstance().getRetentionPolicyDescriptor("Default:POLICYID");
			brBean.reset(defaultRP);

			try {
				// The lookup goes from CID to client descriptor to policy id to policy. A null at
				// any step leaves the default in place.
				String CID = client.getCID();
				if (null != CID) {
					ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptor(CID);
					if (null != cd) {
						String PID = cd.getRetPolId();
						if (null != PID) {
							RetentionPolicyDescriptor rd = Proxy.getClientInstance().getRetentionPolicyDescriptor(PID);
							pnlBasic.setWidgetValues(rd);
						}//if PID
					}//if cd
				}//if CID
			} catch(Exception e) {
				// keep the default policy when the client's policy can't be read
			}
			// The same includes vector is given to the bean here and to the table model below.
			bnBean.reset();
			bnBean.setTargets(includes);

			btnApply.setVisible(false);


			btnAdvanced.setBorder( MCResource.getButtonBorder() );
			btnAdvanced.addActionListener(
			    	new ActionListener() {
			                @Override
			                public void actionPerformed(ActionEvent e) {
			                	doAdvanced();}});
			pnlCmdLine.add( btnAdvanced, BorderLayout.WEST );
			pnlCmdLine.setBorder( new EmptyBorder(5,5,5,5) );

			JPanel pnlGrid = buildClientInfoPanel();


			JPanel pnlList = new JPanel( new BorderLayout() );

			// Selection is switched off for rows and columns, so the table only lists the targets.
			SnapupTargetsTableModel model = new SnapupTargetsTableModel(includes);
			JTable tbl = new JTable( model );
			tbl.setColumnSelectionAllowed( false );
			tbl.setRowSelectionAllowed( false );
			MCScrollPane scrollTbl = new MCScrollPane( tbl );

			pnlList.setBorder( MCResource.getBoldTitledBorder( "Items Marked for Backup") ); //$NON-NLS-1$

			pnlList.setPreferredSize(new Dimension(400,120));
			pnlList.add( scrollTbl, BorderLayout.CENTER );

			// Do not show Apply button.
			btnApply.setVisible(false);

			JPanel pnlNorth = new JPanel(new BorderLayout());
			pnlNorth.add( pnlList, BorderLayout.CENTER );

			pnlOuter.add( pnlGrid, BorderLayout.NORTH );
			pnlOuter.add( pnlNorth, BorderLayout.CENTER );

			JPanel pnlOptions = createOptionsPanel(client);

			// A 10-pixel empty margin sits inside the standard panel border.
			int pixel = 10;
			pnlMainBack.setBorder( BorderFactory.createCompoundBorder(
					MCResource.getPanelBorder(),
					BorderFactory.createEmptyBorder( pixel,pixel,pixel,pixel )) );

			pnlBasic.setBorder( MCResource.getBoldTitledBorder("Retention Policy Settings") );
			// The bottom area has the retention settings on top, the encryption options at left
			// with the More Options button at right beneath them, and the proxy selector at the
			// bottom when present.
			JPanel pnlTmp = new JPanel( new BorderLayout() );
			pnlTmp.add( pnlBasic, BorderLayout.NORTH );
			JPanel pnlFlow = new JPanel( new BorderLayout() );
			pnlFlow.add( pnlOptions, BorderLayout.WEST );   
			pnlFlow.add( pnlCmdLine, BorderLayout.EAST );
			pnlTmp.add( pnlFlow, BorderLayout.CENTER );

			// For VM or HLE clients the descriptor is cast to IVmClientDescriptor to build the
			// proxy selector.
			if(client.getDescriptorNoRefresh().getIsVm() ||
					client.getDescriptorNoRefresh().getIsHle() ) {
				pnlTmp.add(proxySelectionPanel = new UserProxySelectionPanel(UserProxySelectionPanel.OPERATION.BACKUP, (IVmClientDescriptor) client.getDescriptorNoRefresh()), BorderLayout.SOUTH);
			}

			pnlMainBack.add( pnlOuter, BorderLayout.CENTER );
			pnlMainBack.add( pnlTmp, BorderLayout.SOUTH );

			getContentPane().add( pnlMainBack, BorderLayout.CENTER );

			// Cancel only closes the dialog. Unlike OK, it writes neither the proxy nor the
			// retention flag into bnBean.
			btnCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
			addOkActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doOK();
				}
			});

			// pack sizes the dialog from the preferred sizes, such as the 400 by 120 target list,
			// before the dialog is centred over the parent.
			pack();
			MCUtils.centerOverParent(this, parent);

		} catch ( Exception e ) {
			// Any failure while building the dialog is reported against the parent frame, and the
			// dialog may then be only partly filled.
			MCExceptionHandler.handleException( parent, e );
		}
	}
	/**
	 * An invalid retention period sets the flag and keeps the dialog open. Otherwise the proxy is
	 * recorded, the flag is cleared, and the server is asked whether the expiration exceeds the
	 * maximum retention. If it does, an error box appears and the flag is set again, still leaving
	 * the dialog open; only a passing check closes it. Exceptions are logged and also leave it
	 * open.
	 */
	private void doOK() {
		try {
			if(!pnlBasic.validRetentionPeriod() ) {
				bnBean.setInvalidRetention(true);
			} else {
				bnBean.setUserSelectedProxy(proxySelectionPanel!=null?proxySelectionPanel.getUserSelectedProxy():null);
				bnBean.setInvalidRetention(false);
				RetentionPolicyDescriptor rd = brBean.getExpirationRetentionPolicy();
				boolean b = Proxy.getClientInstance().expirationExceedsMaxRetention(rd);
				if(b) {
					MCOptionPane.showMessageDialog( this ,
							MessageConstants.getExceedsMaximum(),
							MCGlobals.TITLE,
							JOptionPane.ERROR_MESSAGE);
					bnBean.setInvalidRetention(true);

				} else {
					close();
				}
			}
		} catch(Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Each target's plugin number is mapped to the client's matching plugin descriptor, and
	 * targets without one are skipped. The list only reaches a newly built AdvancedBUDialog; while
	 * ad is kept, later clicks reopen it with the list from when it was built.
	 */
	public void doAdvanced() {
		ArrayList<PluginDescriptor> alPlugins = new ArrayList<PluginDescriptor>();
		Iterator it = bnBean.getTargets().iterator();
		while(it.hasNext()) {
			SnapupTarget st = (SnapupTarget)it.next();
			int pluginNumber = st.getPIDNumber();
			PluginDescriptor pd = getPluginDescriptor(pluginNumber);
			if (null != pd) {
				alPlugins.add(pd);
			}//if matched.
		} //while
		if(null == ad) {
			ad = new AdvancedBUDialog(this, alPlugins);
			ad.btnCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doCancelMoreOptions();
				}
			});
			// closing the window with the X is handled like Cancel
			ad.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					doCancelMoreOptions();
				}
			});
		}
		ad.setVisible(true);
	}
	private void doCancelMoreOptions() {
		// reset to null since it's been cancelled
		ad = null;
	}
	/**
	 * This scans all of the client's plugin entries. When several share the number, the last one
	 * wins; with no match or no list, the result is null.
	 */
	private PluginDescriptor getPluginDescriptor(int pluginNumber) {
		PluginDescriptor pd = null;
		Vector pids = client.getPIDs();
		if(null != pids) {
			Iterator it = pids.iterator();
			while(it.hasNext()) {
				PluginInfo info = (PluginInfo)it.next();
				if(pluginNumber == (info.getPIDNumber().intValue())) {
					pd = new PluginDescriptor(pluginNumber, info.getVersion(), info.getBuild(), 	info.getDescription());
				}//if pid matches
			}//while it has next
		}//if plugin ids exists
		try {
			// The assert runs only when assertions are enabled. Its AssertionError is caught and
			// logged, so the method still returns null for an unmatched plugin.
			assert null != pd : "Expected to find PluginInfo for plugin number "+ pluginNumber+ " on client " + client.getHostName();
		} catch(Throwable e) {
			MCException.logException(e);
		}
		return pd;
	}
	@Override
	public void updateForPrivileges() {
	}
	/**
	 * The encryption panel is added only when MCGlobals.include_encryption_option is set. In
	 * either case it is initialised from the client's encryption method and copied into bnBean, so
	 * the bean holds that method even when the panel is hidden. The listener keeps the bean in
	 * step with later picks.
	 */
	private JPanel createOptionsPanel(AvmgrTreeNode client) {
		BorderLayout bl = new BorderLayout();
		// This is a 30-pixel horizontal gap between the regions of the options layout.
		bl.setHgap(30);
		JPanel pnlBoolOptions = new JPanel( bl );
		if(MCGlobals.include_encryption_option) {
			pnlBoolOptions.add( pnlEncryption, BorderLayout.CENTER );
		}
		pnlEncryption.setSelectedEncryption(client.getEncryptionMethod());
		bnBean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
		pnlEncryption.addEncryptionActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				bnBean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
			}
		});
		BorderLayout blOptions = new BorderLayout();
		JPanel pnlOptions = new JPanel( blOptions );
		pnlOptions.add( pnlBoolOptions, BorderLayout.CENTER );


		return pnlOptions;
	}
	/**
	 * The TableLayout grid has columns 2, fill, 2 and rows 5, preferred, 2, preferred, 10. Cell
	 * "1, 1" is the fill column in the first preferred row and "1, 3" is the second, so the two
	 * labels sit 2 pixels apart, with a 5-pixel top margin and a 10-pixel bottom margin.
	 */
	private JPanel buildClientInfoPanel() {
		double space = 2.0;
		double vspace = 10.0; // spacing below the last row
		double top = 5.0;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		double [][] layoutDim = 
		{ { space, fill, space },
				{ top, pref, space, pref, vspace } };
		JPanel panel = new JPanel( new TableLayout( layoutDim ) );
		panel.add("1, 1", new JLabel(" Backup from Client: " + client.getHostName()) );
		Dpn dpn = Dpn.getInstance();
		panel.add("1, 3", new JLabel(" Backup to " + MCResource.getDpnName() + ": " + dpn.getName()) );

		return panel;
	}
}
