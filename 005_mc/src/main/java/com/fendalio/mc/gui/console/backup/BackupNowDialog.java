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
 * On Demand Backup (Snapup Now) dialog class.
 * 
 */
public class BackupNowDialog extends MCDialog implements GroupStoreConstants {

    JPanel pnlMainBack = new JPanel(new BorderLayout());

    BasicRetentionPanel pnlBasic = new BasicRetentionPanel(false);
    BasicRetentionBean brBean = BasicRetentionBean.getInstance();

    BackupNowBean bnBean = BackupNowBean.getInstance();

    JPanel pnlOuter = new JPanel(new BorderLayout());
    JPanel pnlCmdLine = new JPanel(new BorderLayout());
    JButton btnAdvanced = new JButton("More Options...");

    EncryptionPanel pnlEncryption = new EncryptionPanel();

    private AdvancedBUDialog ad = null;

    private AvmgrTreeNode client;
    private UserProxySelectionPanel proxySelectionPanel;

    /**
	 * Constructor.
	 * 
	 * @param parent
	 *            Parent frame.
	 * @param client
	 *            AvmgrTreeNode for client.
	 * @param includes
	 *            Vector of backup items.
	 */
    public BackupNowDialog(JFrame parent, AvmgrTreeNode client, Vector includes) {

	super(parent, "On Demand Backup Options", true, "Snap_Up_Now");

	this.client = client;

	// The default policy is loaded first so the bean has values even when the client's own policy
	// cannot be read.
	try {
	    RetentionPolicyDescriptor defaultRP = Proxy.getClientInstance()
		    .getRetentionPolicyDescriptor(
			    "Default:POLICYID");

	    brBean.reset(defaultRP);

	    // A failure to read the client's policy is ignored and the default stays in effect.
	    try {
		String CID = client.getCID();
		if (null != CID) {
		    ClientDescriptor cd = Proxy.getClientInstance()
			    .getClientDescriptor(CID);
		    if (null != cd) {
			String PID = cd.getRetPolId();
			if (null != PID) {
			    RetentionPolicyDescriptor rd = Proxy
				    .getClientInstance()
				    .getRetentionPolicyDescriptor(PID);

			    pnlBasic.setWidgetValues(rd);
			}
		    }
		}
	    } catch (Exception e) {
		// There was no Retention Policy assigned to this
		// client. Or, the operator does not have access to see
		// the property. Just use the default one.
	    }

	    // The shared bean is reset for every dialog before it takes this dialog's targets.
	    bnBean.reset();
	    bnBean.setTargets(includes);

	    btnApply.setVisible(false);

	    // button to get advanced dialog for cmdline.
	    btnAdvanced.setBorder(MCResource.getButtonBorder());
	    btnAdvanced.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    doAdvanced();
		}
	    });

	    pnlCmdLine.add(btnAdvanced, BorderLayout.WEST);
	    pnlCmdLine.setBorder(new EmptyBorder(5, 5, 5, 5));

	    JPanel pnlGrid = buildClientInfoPanel();

	    // set up the list of items that are going to be backed up
	    JPanel pnlList = new JPanel(new BorderLayout());
	    SnapupTargetsTableModel model = new SnapupTargetsTableModel(
		    includes);
	    JTable tbl = new JTable(model);

	    tbl.setColumnSelectionAllowed(false);
	    tbl.setRowSelectionAllowed(false);

	    MCScrollPane scrollTbl = new MCScrollPane(tbl);
	    pnlList.setBorder(MCResource
		    .getBoldTitledBorder("Items Marked for Backup"));
	    pnlList.setPreferredSize(new Dimension(400, 120));
	    pnlList.add(scrollTbl, BorderLayout.CENTER);

	    btnApply.setVisible(false);

	    JPanel pnlNorth = new JPanel(new BorderLayout());
	    pnlNorth.add(pnlList, BorderLayout.CENTER);
	    pnlOuter.add(pnlGrid, BorderLayout.NORTH);
	    pnlOuter.add(pnlNorth, BorderLayout.CENTER);

	    JPanel pnlOptions = createOptionsPanel(client);

	    final int pixel = 10;
	    pnlMainBack.setBorder(BorderFactory.createCompoundBorder(
		    MCResource.getPanelBorder(),
		    BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));

	    pnlBasic.setBorder(MCResource
		    .getBoldTitledBorder("Retention Policy Settings"));

	    JPanel pnlTmp = new JPanel(new BorderLayout());
	    pnlTmp.add(pnlBasic, BorderLayout.NORTH);
	    JPanel pnlFlow = new JPanel(new BorderLayout());
	    pnlFlow.add(pnlOptions, BorderLayout.WEST);
	    pnlFlow.add(pnlCmdLine, BorderLayout.EAST);
	    
	    pnlTmp.add(pnlFlow, BorderLayout.CENTER);
	    
	    //If this is a VM or HLE client, then show the user proxy selection panel.
	    if ( client.getDescriptor().getIsVm() || client.getDescriptor().getIsHle() )
	    	pnlTmp.add(proxySelectionPanel = new UserProxySelectionPanel(UserProxySelectionPanel.OPERATION.BACKUP, (IVmClientDescriptor)client.getDescriptor()), BorderLayout.SOUTH);
	    
	    pnlMainBack.add(pnlOuter, BorderLayout.CENTER);
	    pnlMainBack.add(pnlTmp, BorderLayout.SOUTH);

	    getContentPane().add(pnlMainBack, BorderLayout.CENTER);

	    btnCancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    close();
		}
	    });

	    addOkActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    doOK();
		}
	    });

	    pack();
	    MCUtils.centerOverParent(this, parent);
	} catch (Exception e) {
	    MCExceptionHandler.handleException(parent, e);
	}
    }

    /**
     * On an invalid retention the invalid flag is set and the dialog stays open; it only closes
     * once both checks pass.
     */
    private void doOK() {
	try {
	    // get values from basic panel.
	    if (!pnlBasic.validRetentionPeriod()) {
		bnBean.setInvalidRetention(true);
		return; // we can't be done.
	    }
	    //set the userSelectedProxy to whatever the user selected on the screen. If the user proxy selection panel is not displayed
	    //then set it to null.
	    bnBean.setUserSelectedProxy(proxySelectionPanel != null ? proxySelectionPanel.getUserSelectedProxy() : null);
	    
	    bnBean.setInvalidRetention(false);

	    RetentionPolicyDescriptor rd = brBean.getExpirationRetentionPolicy();
	    // The maximum-retention check is made against the server through the proxy, after the
	    // local period check.
	    boolean b = Proxy.getClientInstance().expirationExceedsMaxRetention(rd);
	    if (b) {
		MCOptionPane.showMessageDialog(this,
			MessageConstants.getExceedsMaximum(),
			MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
		bnBean.setInvalidRetention(true);
		return; // the user needs to fix it and try again
	    }
	    close();
	} catch (Exception e) {
	    MCException.logException(e);
	}
    }

    /**
	 * Execute the advanced button. Gets the advanced command line options
	 * appropriate for the snapup.
	 */
    public void doAdvanced() {
	ArrayList<PluginDescriptor> alPlugins = new ArrayList<PluginDescriptor>();

	// figure out which agent plugins we need.

	Iterator it = bnBean.getTargets().iterator();
	while (it.hasNext()) {
	    SnapupTarget st = (SnapupTarget) it.next();
	    int pluginNumber = st.getPIDNumber();
	    PluginDescriptor pd = getPluginDescriptor(pluginNumber);
	    if (null != pd)
		alPlugins.add(pd);
	}

	// The advanced dialog is reused across openings until cancel or window close clears it, so its
	// plugin list is fixed when first built.
	if (null == ad) {
	    ad = new AdvancedBUDialog(this, alPlugins);
	    ad.btnCancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    doCancelMoreOptions();
		}
	    });
	    ad.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    doCancelMoreOptions();
		}
	    });
	}
	ad.setVisible(true);
    }

    private void doCancelMoreOptions() {
	ad = null; // force new one to be created so we can start over
    }

    /**
     * Returns the last matching plugin on the client, or null when none matches or the client has
     * no PIDs.
     */
    private PluginDescriptor getPluginDescriptor(int pluginNumber) {
	PluginDescriptor pd = null;
	Vector pids = client.getPIDs();
	if (null != pids) {
	    Iterator it = pids.iterator();
	    while (it.hasNext()) {
		PluginInfo info = (PluginInfo) it.next();
		if (pluginNumber == info.getPIDNumber().intValue()) {
		    pd = new PluginDescriptor(pluginNumber, info.getVersion(),
			    info.getBuild(), info.getDescription());
		}
	    }
	}
	// The assertion fires only with assertions enabled; its error is caught and logged, so a
	// missing plugin never stops the caller.
	try {
	    assert (null != pd) : "Expected to find PluginInfo for plugin number "
		    + pluginNumber + " on client " + client.getHostName();
	} catch (Throwable e) {
	    MCException.logException(e);
	}
	return pd;
    }

    /**
	 * Update for privileges. Over-ridden from <code>MCDialog</code> to do
	 * nothing.
	 */
    public void updateForPrivileges() {
	// do nothing.
    }

    /**
	 * Create the options panel at the bottom.
	 * 
	 * @param client
	 *            client whose encryption method is preselected
	 * 
	 * @return the new JPanel.
	 */
    private JPanel createOptionsPanel(AvmgrTreeNode client) {
	// create a panel for the boolean options

	BorderLayout bl = new BorderLayout();
	bl.setHgap(30);
	JPanel pnlBoolOptions = new JPanel(bl);

	// encryption panel
	if (MCGlobals.include_encryption_option)
	    pnlBoolOptions.add(pnlEncryption, BorderLayout.CENTER);
	// Preselects the client's encryption and stores it in the bean even when the panel is hidden.
	pnlEncryption.setSelectedEncryption(client.getEncryptionMethod());
	bnBean.setEncryptionMethod(pnlEncryption.getSelectedEncryption());
	pnlEncryption.addEncryptionActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		bnBean.setEncryptionMethod(pnlEncryption
			.getSelectedEncryption());
	    }
	});

	// wrap the boolean options in the options panel
	BorderLayout blOptions = new BorderLayout();
	JPanel pnlOptions = new JPanel(blOptions);
	pnlOptions.add(pnlBoolOptions, BorderLayout.CENTER);

	return pnlOptions;
    }

    private JPanel buildClientInfoPanel() {
	double space = 2.0;
	double vspace = 10.0;
	double top = 5.0;
	double pref = TableLayout.PREFERRED;
	double fill = TableLayout.FILL;

	// Column 1 and rows 1 and 3 hold the labels; the other entries are spacing.
	double[][] layoutDim = { { space, fill, space },
		{ top, pref, space, pref, vspace } };
	JPanel panel = new JPanel(new TableLayout(layoutDim));

	panel.add("1, 1", new JLabel(" Backup from Client: "
		+ client.getHostName()));
	Dpn dpn = Dpn.getInstance();
	panel.add("1, 3", new JLabel(" Backup to " + MCResource.getDpnName()
		+ ": " + dpn.getName()));

	return panel;
    }
}
