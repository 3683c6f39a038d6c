/*
 * Modal dialog that shows a plugin build's name, version and build, and lets the user toggle the
 * build's disable flags. Checkbox states are loaded from the PluginBuild, and each click is
 * mirrored into the shared EditPluginBean. OK copies the bean back into the build, sends it
 * through Proxy, and refreshes the unscheduled backup frame. The master Disable box greys out the
 * finer boxes; for client agents those finer boxes are neither added nor shown, leaving only
 * Disable. Builds added by users also get a Comment field that is saved with the rest.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.UnscheduledBackupFrame;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit a plugin
 *
 */

public class EditPluginDialog
extends
	MCDialog {
	
	protected static final String title = "Edit Build";

	/**
	 * Master flag: while it is selected, setEnables disables the five boxes below.
	 */
	protected JCheckBox cxDisabled = new JCheckBox("Disable");
	protected JCheckBox cxDisableBrowse = new JCheckBox("Disable Browse");
	protected JCheckBox cxDisableBackup = new JCheckBox("Disable Scheduled Backups");
	protected JCheckBox cxDisableRestore = new JCheckBox("Disable Restore");
	protected JCheckBox cxDisableValidate = new JCheckBox("Disable Validate");
	protected JCheckBox cxSCCBackupsDisabled = new JCheckBox("Disable Client Initiated Backups");

	private JLabel lblNameValue = new JLabel();
	private JLabel lblVersionValue = new JLabel();
	private JLabel lblNameName = new JLabel("Name:");
	private JLabel lblVersionName = new JLabel("Version: ");


	/**
	 * Shared singleton; _init resets it and reloads it from desc each time a dialog is built.
	 */
	protected EditPluginBean bean = (EditPluginBean) EditPluginBean.getInstance();
	
	private JPanel pnlID = new JPanel(new BorderLayout());
	protected JPanel pnlVersion = new JPanel(new FlowLayout(FlowLayout.LEFT));
	protected PluginBuild desc = null;
	private JLabel lblBuildName = new JLabel("Build:");
	protected JLabel lblBuildValue = new JLabel();
	protected JPanel pnlCenter = new JPanel(new BorderLayout());
	/**
	 * Created in _init before doAddComment runs, since doAddComment adds the comment panel to it;
	 * bl is its layout.
	 */
	protected JPanel pnlTmp = null;
	protected BorderLayout bl = new BorderLayout();
	protected JTextField txtDescription = new JTextField();
	
	private JPanel pnl = new JPanel(new BorderLayout());
	
	private static final String helpTopic = "Edit_Build";
	
	public EditPluginDialog(JDialog parent, PluginBuild desc) {
		super(parent, title, true, helpTopic);
		this.desc = desc;
		_init(parent);
	}
    /**
     * Takes the build from the tree node's descriptor, which must be a PluginBuild or the cast
     * throws ClassCastException.
     */
    public EditPluginDialog(JDialog parent, PluginTreeNode node) {
		super(parent, title, true, helpTopic);
		this.desc = (PluginBuild)node.getDescriptor();
		_init(parent);
	} 
	
	/**
	 * The helpTopic parameter hides the static default topic, so the given topic is the one passed
	 * to MCDialog.
	 */
	public EditPluginDialog(JDialog parent, PluginBuild desc, String helpTopic) {
		super(parent, title, true, helpTopic);
		this.desc = desc;
		_init(parent);
	}
    public EditPluginDialog(JDialog parent, PluginTreeNode node, String helpTopic) {
		super(parent, title, true, helpTopic);
		this.desc = (PluginBuild)node.getDescriptor();
		_init(parent);
	} 
	
	/**
	 * Builds the layout, fills the labels and checkboxes from desc, and wires the listeners. Any
	 * exception is logged, and the dialog keeps whatever was built up to that point.
	 */
	private void _init(JDialog parent) {
		
		try {
			// Clears leftovers in the shared bean; set(desc) near the end then loads the build's
			// real values, so flags the user never clicks are written back unchanged by doOK.
			bean.reset();
			this.setResizable(true);
			this.setTitle(title);
			this.setSize(425, 300);
			btnApply.setVisible(false);
			
			this.addOkActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOK();
				}
			});
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
	
			JPanel pnlCx = new JPanel();
			pnlCx.setLayout(new BorderLayout());
			

			
			JPanel tmpID = new JPanel(new BorderLayout());
			
			JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pnlName.add(lblNameName);
			pnlName.add(lblNameValue);
			
			pnlVersion.add(lblVersionName);
			pnlVersion.add(lblVersionValue);
			pnlVersion.add(new JLabel("   "));
			pnlVersion.add(lblBuildName);
			pnlVersion.add(lblBuildValue);
		

			tmpID.add(pnlName, BorderLayout.NORTH);
			tmpID.add(pnlVersion, BorderLayout.SOUTH);
			
			JPanel tmp = new JPanel(new BorderLayout());
			
			
			pnlID.add(tmpID, BorderLayout.NORTH);
			
			JPanel pnlGroup = new JPanel();
			pnlGroup.setLayout(new BoxLayout(pnlGroup, BoxLayout.Y_AXIS));
		
			
			pnlGroup.add(cxSCCBackupsDisabled);
			pnlGroup.add(cxDisableBackup);
			pnlGroup.add(cxDisableRestore);
			pnlGroup.add(cxDisableBrowse);
			pnlGroup.add(cxDisableValidate);
			JPanel pnltmp = new JPanel(new BorderLayout());
			pnlCx.add(cxDisabled, BorderLayout.NORTH);
			// Client agents get only the Disable box; the group panel is left out entirely.
			if (!desc.isClientAgent()) {
				pnltmp.add(pnlGroup, BorderLayout.NORTH);
				pnltmp.setBorder(MCResource.getTitledBorder(""));
				pnlCx.add(pnltmp, BorderLayout.SOUTH);
			}
			
			MCUtils.setPlainFont(lblNameValue);
			MCUtils.setPlainFont(lblVersionValue);
			MCUtils.setPlainFont(lblBuildValue);

            lblVersionValue.setText(desc.getVersion());
            lblNameValue.setText(desc.getDescription());
            lblBuildValue.setText(desc.getBuild());

			cxDisabled.setSelected(desc.getIsDisabled());
			cxDisableBrowse.setSelected(desc.getBrowseDisabled());
			cxDisableBackup.setSelected(desc.getBackupDisabled());
			cxDisableRestore.setSelected(desc.getRestoreDisabled());
			cxDisableValidate.setSelected(desc.getValidateDisabled());			
			cxSCCBackupsDisabled.setSelected(desc.getSCCBackupsDisabled());			
			// These enables are overridden at once by setEnables, which also takes the Disabled
			// state and validate support into account.
			cxDisableBrowse.setEnabled(desc.getCanModifyBrowse());
			cxDisableBackup.setEnabled(desc.getCanModifyBackup());
			cxDisableRestore.setEnabled(desc.getCanModifyRestore());
			cxDisableValidate.setEnabled(desc.getCanModifyValidate());
			cxSCCBackupsDisabled.setEnabled(desc.getCanModifySCCBackup());
			setEnables(!cxDisabled.isSelected());
			
			// Each listener pushes one checkbox into the bean; doOK writes back the bean, not the
			// checkboxes.
			cxSCCBackupsDisabled.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setSCCBackupsDisabled(cxSCCBackupsDisabled.isSelected());
				}
			});
			// Toggling Disable also reruns setEnables: ticking it greys out all five boxes, and
			// unticking it re-enables those that desc allows.
			cxDisabled.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setDisabled(cxDisabled.isSelected());
					setEnables(!cxDisabled.isSelected());
				}
			});
			cxDisableBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setDisableBrowse(cxDisableBrowse.isSelected());
				}
			});
			cxDisableBackup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setDisableBackup(cxDisableBackup.isSelected());
				}
			});
			cxDisableRestore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setDisableRestore(cxDisableRestore.isSelected());
				}
			});
			cxDisableValidate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bean.setDisableValidate(cxDisableValidate.isSelected());
				}
			});

			pnlCenter.add(pnlID, BorderLayout.NORTH);
			
			pnlCenter.add(pnlCx, BorderLayout.SOUTH);
			
			
			pnl.setBorder(MCResource.getPanelBorder());
			
			pnlTmp = new JPanel(bl);
			pnlTmp.add(pnlCenter, BorderLayout.NORTH);
			pnlTmp.setBorder(MCResource.getDefaultEmptyBorder());
			JPanel pnlTmpTmp = new JPanel(new BorderLayout());
			pnlTmpTmp.add(pnlTmp, BorderLayout.NORTH);			
			pnl.add(pnlTmpTmp, BorderLayout.CENTER);
			
			// Must run after pnlTmp exists; loads the stored comment into the new text field.
			if (desc.getIsUserAdded()) {
				doAddComment();
				txtDescription.setText(desc.getObsoleteComment());
			}
			
			
			this.getContentPane().add(pnl, BorderLayout.CENTER);

			MCUtils.centerOverParent(this, parent);
			// Loads the bean last, after the listeners are attached; the listeners fire only on
			// user clicks, so this does not trigger them.
			bean.set(desc);

			setComponentsByPluginType();			
		}
		catch (Exception e) {
			MCException.logException(e);
		}

	}
	

	/**
	 * Copies the bean into desc, adds the comment for user-added builds, and sends the update. An
	 * error is reported through MCExceptionHandler, but the backup frame is refreshed and the
	 * dialog closes either way.
	 */
	public void doOK() {
		try {
			bean.setDescriptor(desc);
			if (desc.getIsUserAdded()) {
				desc.setObsoleteComment(txtDescription.getText());
			}
			Proxy.getClientInstance().update(desc, Globals.getLoginPrincipal());
			
		}
		catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		finally {
			UnscheduledBackupFrame.getInstance(HomeFrame.getInstance()).doRefresh(false);
		}
		close();
	}


	public void updateForPrivileges() {
	}

	/**
	 * Adds a titled Comment text field below the flags, widens the vertical gap of pnlTmp's layout
	 * to 5, and grows the dialog height from 300 to 365 to fit it.
	 */
	protected void doAddComment() {
		JPanel pnlTxt = new JPanel();
		pnlTxt.setLayout(new BoxLayout(pnlTxt, BoxLayout.Y_AXIS));
		
		pnlTxt.setBorder(MCResource.getTitledBorder("Comment"));
		txtDescription.setPreferredSize(new Dimension(200, 24));
		pnlTxt.add(txtDescription, BorderLayout.CENTER);
				
		bl.setVgap(5);
		
		pnlTmp.add(pnlTxt, BorderLayout.SOUTH);
				
		this.setSize(425, 365);
	}
	/**
	 * With b true, each box is enabled only if desc allows changing it, and validate also needs
	 * validate support. For example, with getCanModifyBackup false the backup box stays disabled.
	 * With b false, all five boxes are disabled.
	 */
	private void setEnables(boolean b) {

		
		if (b) {
			cxDisableBrowse.setEnabled(b && desc.getCanModifyBrowse());
			cxDisableBackup.setEnabled(b && desc.getCanModifyBackup());
			cxDisableRestore.setEnabled(b && desc.getCanModifyRestore());
			cxDisableValidate.setEnabled(b && desc.getCanModifyValidate()
					&& desc.getValidateSupported());
			cxSCCBackupsDisabled.setEnabled(b && desc.getCanModifySCCBackup());
		}
		else {
			cxDisableBrowse.setEnabled(b);
			cxDisableBackup.setEnabled(b);			
			cxDisableRestore.setEnabled(b);
			cxDisableValidate.setEnabled(b);
			cxSCCBackupsDisabled.setEnabled(b);
		}
	}

	/**
	 * Hides the five finer boxes for client agents and shows them otherwise; this runs last in
	 * _init, after the boxes have been placed.
	 */
	private void setComponentsByPluginType() {

		 if(desc.isClientAgent()) {
				cxDisableBrowse.setVisible(false);
				cxDisableBackup.setVisible(false);			
				cxDisableRestore.setVisible(false);
				cxDisableValidate.setVisible(false);
				cxSCCBackupsDisabled.setVisible(false);
		}
		 else {
				cxDisableBrowse.setVisible(true);
				cxDisableBackup.setVisible(true);			
				cxDisableRestore.setVisible(true);
				cxDisableValidate.setVisible(true);
				cxSCCBackupsDisabled.setVisible(true);
		 }
	}
}
