/*
 * Dialog that registers one new client under a tree path. The client type picked in the combo box
 * decides two things: the panel that doClientTypeSelected lays out below the type row, and the
 * server call that doOK makes. Which combo entries appear depends on whether the VMware service is
 * enabled, whether the node sits in a vCenter domain, a preference flag and a vCenter count limit.
 * doOK reads the name and contact fields from the inherited bean and builds a Registrant or a
 * VmwareVirtualCenterDescriptor. It then reports the outcome and, on success, fires a
 * tree-node-added event and closes. The VMware Entity type hands its work to
 * MultipleVmClientsResultsDialog, using selections borrowed from a BulkAddVmClientsDialog.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboRenderer;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.vmware.BrowseAllVmwareEntityPanel;
import com.fendalio.mc.gui.console.vmware.BulkAddVmClientsDialog;
import com.fendalio.mc.gui.console.vmware.MultipleVmClientsResultsDialog;
import com.fendalio.mc.gui.console.vmware.VmwareTreeNode;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NewClientDialog extends NewNodeDialog {
	
	/**
	 * Each item holds a String, and every branch in this class compares that String against the
	 * type names. The vCenter entry is added with false as its second argument when the vCenter
	 * limit is reached or the lookup fails.
	 */
	private MCComboBox cmbClientType = new MCComboBox();
	private MultipleVmClientsResultsDialog resultsDialog;
	private UserViewPanel userViewPanel;
	
	/**
	 * Stays null until "VMware Image Proxy" is first selected, which is why other code checks it
	 * for null before hiding it.
	 */
	private ProxyPanel pnlProxy;
	public VmPanel pnlVm;
	private VcPanel pnlVc;
	private JPanel pnlVmware = new JPanel(new BorderLayout());
	private BulkAddVmClientsDialog bulkAddVmClientsDialog;
	/**
	 * The same list object held by the bulk dialog, not a copy; it stays null when no bulk dialog
	 * is passed in.
	 */
	private ArrayList<VmwareTreeNode> alVmSelections;
	private BrowseAllVmwareEntityPanel browseAllVmwareEntityPanel;

	public NewClientDialog(JFrame parent, String path,
			              AvmgrTreeNode node,
			              UserViewPanel pnlUserView,
			              BulkAddVmClientsDialog bulkAddVmClientsDialog) {
		super(parent, path, "New_Client");
		setTitle("New Client");
		userViewPanel = pnlUserView;

		// The selection list and browse panel are taken from the bulk dialog only when one is
		// supplied.
		if (bulkAddVmClientsDialog != null) {
            this.bulkAddVmClientsDialog = bulkAddVmClientsDialog;
            this.alVmSelections = this.bulkAddVmClientsDialog.alVmSelections;
            this.browseAllVmwareEntityPanel = this.bulkAddVmClientsDialog.pnl;
        }
		addOkActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		// Both panels are built before the combo listener is registered, because
		// doClientTypeSelected uses them without null checks.
		pnlVc = new VcPanel(this);
		pnlVm = new VmPanel(this, node);

		JPanel pnlTmp = new JPanel(new BorderLayout());
		JPanel pnlType = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlType.add(new JLabel("Client Type:"));

		// With the service enabled, createClientTypeComboBox builds the full list. Otherwise only
		// Normal and the vApp type are offered, and this early selection happens before the
		// listener exists.
		if (isVmwareServiceEnabled()) {
			createClientTypeComboBox(node);
		} else {
			cmbClientType.addItem(new MCComboItem("Normal", true));
			cmbClientType.addItem(new MCComboItem(CLIENT_VCD_VAPP, true));

			setSelectedClientType("Normal");
		}
		cmbClientType.setRenderer( new MCComboRenderer());
		// Registered after the initial items are added, so the selection made further down is the
		// one that can lay out pnlVmware through doClientTypeSelected.
		cmbClientType.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { doClientTypeSelected(); }});

		pnlType.add(cmbClientType);
		pnlRequired.add(pnlType, BorderLayout.NORTH);
		
		String name = null;
		boolean bNormalize = false;
		// A null name with no normalization yields the path alone, so the comparison with "/"
		// tests whether the new client would sit in the root.
		String fqn = PolicyIdentifier.formFullyQualifiedName(path, name, bNormalize);
		if (fqn.equals("/")) {
			setSelectedClientType("Normal");
		} else { //not in root
			// Inside a vCenter domain with the service enabled, the type is locked to VMware
			// Entity; everywhere else it defaults to Normal.
			if (null != node && node.getDirInVcDomain() && isVmwareServiceEnabled()) {
				setSelectedClientType("VMware Entity");
				cmbClientType.setEnabled(false);
			} else {
				setSelectedClientType("Normal");
			}
		}
		pnlTmp.add(pnlVmware, BorderLayout.CENTER);
		pnlRequired.add(pnlTmp, BorderLayout.CENTER);

		pack();
		MCUtils.centerOverParent(this, parent);
		sessionSaved = true;
		sessionRestored = true;
	}	

	/**
	 * Returns false when the proxy call throws. The exception is also shown through the handler
	 * with this dialog as parent, so the user sees the failure and not just a shorter type list.
	 */
	private boolean isVmwareServiceEnabled() {
		boolean isVmServiceEnabled = false;
		try {
		    isVmServiceEnabled = Proxy.getVmwareInstance().getEnabled();
		} catch (Exception e) {
			//failed to get enabled state of vmware plugin, assume it is disabled
			MCExceptionHandler.handleException(this, e);
		}
		return isVmServiceEnabled;
	}
	
	// Use the clientType string to select the right item
	// from the cmb box.  clientType string should be one
	// of the strings of the combo box items
	private void setSelectedClientType(String clientType) {
		// When no item matches, the current selection is left unchanged.
		int cnt = cmbClientType.getItemCount();
		for(int i = 0; i < cnt; i++) {
			MCComboItem item = (MCComboItem) cmbClientType.getItemAt(i);
			String val = (String) item.getObject();
			if(val.equals(clientType)) {
				cmbClientType.setSelectedItem(item);
				break;
			}
		}
	}
	
	// Return the currently selected cmb item's string object
	public String getSelectedClientType() {
		MCComboItem item = (MCComboItem) cmbClientType.getSelectedItem();
		return (String) item.getObject();
	}
	
	/**
	 * Name rules differ by type. Every type except VMware Entity must pass validateClientHostName,
	 * and its message is shown on failure. VMware Entity only needs a non-empty name. Any
	 * validation failure returns with the dialog still open.
	 */
	public void doOK() {
		try {
			final String clientType = getSelectedClientType();
			AppStatus status = new AppStatus();
			if(!clientType.equals("VMware Entity")) {
				try {
					PolicyUtils.validateClientHostName(bean.getName());
				} catch (Exception e) {
					MCUtils.showNameInvalidError(this, bean.getName(), e.getMessage());
					return;
				}				
			}
			else if(clientType.equals("VMware Entity")) {
				if(!MCInputValidator.isNonNullNonEmptyString(bean.getName())) {
					MCUtils.showNameInvalidError(this, bean.getName());
					return;
				}
			}

			// Normal and vApp clients share one Registrant build; only the vApp type sets a client
			// type on it.
			if(clientType.equals("Normal") || clientType.equals(CLIENT_VCD_VAPP))
			{
                Registrant r = new Registrant(bean.getName(), bean.getPath());
                r.contactName = bean.getContact();
                r.contactPhone = bean.getPhone();
                r.contactEmail = bean.getEmail();
                r.contactLocation = bean.getLocation();

                if (clientType.equals(CLIENT_VCD_VAPP)) {
                    r.setClientType(ClientTypeEnum.VCD_VAPP);
                }

				status = Proxy.getUserManagerInstance().addClient(r, Proxy.getPrincipal());
			} else if(clientType.equals("VMware Entity")) {
				// Fields and buttons stay disabled while the results dialog runs; they are
				// re-enabled when that dialog is not showing on return, on the uuid error, or in the catch.
				enableTextFields(false);
				enableButtons(false);
				
				// Only the first selection is checked for an instance uuid. After the results
				// dialog is created, the method returns and skips the status reporting and close
				// below.
				if(alVmSelections.size() > 0) {
					VmwareTreeNode node = alVmSelections.get(0);
					if(null == node.getMor().getInstanceUuid()) {
						String[] msg = { "Failed to add client. Virtual machine lacks instance uuid value on vCenter." };
						status.setSuccessful(false);
						MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
						enableTextFields(true);
						enableButtons(true);
						return;
					}
					resultsDialog = new MultipleVmClientsResultsDialog(bulkAddVmClientsDialog, this, bean, alVmSelections, userViewPanel, browseAllVmwareEntityPanel);
                     if(null != resultsDialog && !resultsDialog.isShowing()) {
							enableTextFields(true);
							enableButtons(true);
					}
					return;
				}
			
			} else if(clientType.equals("VMware Image Proxy")) { 
				// A proxy registrant also carries the vCenter id and the auto-datastore flag. The
				// checked datastores and groups are each passed as null when the proxy panel has
				// no model for them.
				Registrant r = new Registrant(bean.getName(), bean.getPath());
				r.contactName = bean.getContact();
				r.contactPhone = bean.getPhone();
				r.contactEmail = bean.getEmail();
				r.contactLocation = bean.getLocation();
				r.setClientType(ClientTypeEnum.VPROXY);
				r.setVcCid(pnlProxy.getVcCid());
				r.setAutoDatastoreMapping(pnlProxy.cxAutoDs.isSelected());
				ArrayList<VmwareDataStoreDescriptor> alDatastoresChecked = null;
				if(null != pnlProxy.modelDatastore) {
					alDatastoresChecked = pnlProxy.modelDatastore.getChecked();
				}
				ArrayList<GroupDescriptor> alGroupsChecked = null;
				if(null != pnlProxy.getGroupsModel()) {
					alGroupsChecked = pnlProxy.getGroupsModel().getChecked();
				}
				status = Proxy.getUserManagerInstance().addProxyClient(r, alDatastoresChecked, alGroupsChecked, Proxy.getPrincipal());
			} else if(clientType.equals("VMware vCenter")) {
				// When the vCenter options fail their own validation, the method returns quietly
				// with the dialog still open.
				boolean bValidated = pnlVc.virtualCenterOptionsValidated();
				if(!bValidated) {
					return;
				}
				VmwareVirtualCenterDescriptor desc = new VmwareVirtualCenterDescriptor();
				// The entered name serves as both host and display name.
				desc.setHost(bean.getName());
				desc.setName(bean.getName());
				desc.setUser(pnlVc.txtVcUser.getText());
				desc.setPassword(pnlVc.txtVcPassword.getText());
				desc.setAltUser(pnlVc.txtVcBackupUser.getText());
				desc.setAltPassword(pnlVc.txtVcBackupPassword.getText());
				// Null contact values become "" before XML attribute escaping.
				desc.setContact(MCXmlUtils.escapeAttributeValue((null == bean.getContact() ? "" : bean.getContact())));
				desc.setPhone(MCXmlUtils.escapeAttributeValue((null == bean.getPhone() ? "" : bean.getPhone())));
				desc.setEmail(MCXmlUtils.escapeAttributeValue((null == bean.getEmail() ? "" : bean.getEmail())));
				desc.setLocation(MCXmlUtils.escapeAttributeValue((null == bean.getLocation() ? "" : bean.getLocation())));
				desc.setDirectory(bean.getPath());
				desc.setIsDirectory(false);
				// A non-numeric port throws NumberFormatException, which the outer catch reports;
				// the fields are then re-enabled.
				desc.setPort(Integer.parseInt(pnlVc.txtVcPort.getText()));
				status = Proxy.getUserManagerInstance().addVirtualCenter(null, desc, Globals.getLoginPrincipal());
			}
			
			// On failure the dialog stays open. An attached Event is shown in a detail dialog;
			// otherwise the status text is shown.
			if(!status.isSuccessful()) {
				Event ev = status.getEvent();
				if(null != ev) {
					EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev);
					dlg.show();
				} else {
					String[] msg = { "Failed to add client.", status.toString() };
					MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
				}
			} else {
				String msg = "Client added.";
				MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE);				
			}
			if(status.isSuccessful()) {
				// A vCenter is announced to the tree as a DOMAIN node and every other type as a
				// CLIENT, both at the bean's path.
				IAvmgrTreeEventGenerator.NODE_TYPE type = IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT;
				if(clientType.equals("VMware vCenter")) {
					type = IAvmgrTreeEventGenerator.NODE_TYPE.DOMAIN;
				}
				AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeAdded(IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, type, bean.getPath());
				close();
			}
		} catch(Exception e ) {
			MCExceptionHandler.handleException(this, e);
			enableTextFields(true);
			enableButtons(true);
		}
	}


	/**
	 * The preference lookup defaults to false, and an exception is logged with the flag left
	 * false, so the vApp entry is hidden on failure.
	 */
	private void createClientTypeComboBox(AvmgrTreeNode node) {
		String name = null;
		boolean bNormalize = false;
		PolicyIdentifier.formFullyQualifiedName(path, name, bNormalize);
		boolean exposeVcdVappClient = false;
		try {
			exposeVcdVappClient = Proxy.getMCSPreferencesInstance().getBoolean("com/fendalio/mc/vmware", "vcd_vapp_support_enabled_for_mcgui", false);
		} catch (Exception e) {
			MCException.logException(e);
		}

		// A node in a vCenter domain gets a single VMware Entity entry; other locations get
		// Normal, Image Proxy, the optional vApp type and vCenter.
		if (null != node && node.getDirInVcDomain()) {
			cmbClientType.addItem(new MCComboItem("VMware Entity", true));
			setSelectedClientType("VMware Entity");
		} else  {
			cmbClientType.addItem(new MCComboItem("Normal", true));
			cmbClientType.addItem(new MCComboItem("VMware Image Proxy", true));

			if (exposeVcdVappClient) {
				cmbClientType.addItem(new MCComboItem(CLIENT_VCD_VAPP, true));
			}

			try {
				ArrayList<VmwareVirtualCenterDescriptor> lst = Proxy.getVmwareInstance().getVirtualCenters(MCGlobals.getDomainName());
				int maxNumVcenters = Proxy.getMCSPreferencesInstance().getInt("com/fendalio/mc/vmware", "max_number_of_vcenters", 5);
				
				// For example, with the default limit of 5, five existing vCenters give 5 >= 5 and
				// the entry is added with false, while four add it with true.
				if (lst.size() >= maxNumVcenters) {
					cmbClientType.addItem(new MCComboItem("VMware vCenter", false));
				} else {
					cmbClientType.addItem(new MCComboItem("VMware vCenter", true));
				}
			} catch (Exception e) {
				MCException.logException(e);
				cmbClientType.addItem(new MCComboItem("VMware vCenter", false));
			}

			setSelectedClientType("Normal");
		}
	}

	/**
	 * Clears pnlVmware and re-adds pnlNorthR plus the panel for the selected type, sets the help
	 * topic, and updates the name label. It then packs and recenters, because the dialog size
	 * changes with the panel.
	 */
	private void doClientTypeSelected()	{
		String clientType = getSelectedClientType();
		pnlVmware.removeAll();

		if(clientType.equals("Normal") || clientType.equals(CLIENT_VCD_VAPP))
		{
			pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
			pnlVmware.setVisible(true);
			pnlVc.setVisible(false);
			if(null != pnlProxy) {
				pnlProxy.setVisible(false);
			}

            setHelpTopicName("New_Client");
		} else if(clientType.equals("VMware Entity")) {
			pnlVc.setVisible(false);
			if(null != pnlProxy) {
				pnlProxy.setVisible(false);
			}
			pnlVm.setVisible(false);
			pnlVmware.add(pnlVm, BorderLayout.NORTH);
			pnlVmware.add(pnlNorthR, BorderLayout.CENTER);
			pnlVmware.setVisible(true);
			pnlVm.setBorder(MCResource.getEtchedBorder());

			txtNewAppend.setEnabled(false);

			setHelpTopicName("Add_vm");
		} else if(clientType.equals("VMware Image Proxy")) {
			// A fresh ProxyPanel is created each time this type is selected, so proxy settings
			// entered earlier are discarded when the type is re-selected.
			pnlProxy = new ProxyPanel();
			pnlProxy.setVisible(true);
			pnlVc.setVisible(false);
			pnlVm.setVisible(false);
			pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
			pnlVmware.add(pnlProxy, BorderLayout.CENTER);
			pnlVmware.setVisible(true);
			pnlProxy.setBorder(MCResource.getEtchedBorder());

			setHelpTopicName("Add_Proxy");
		} else if(clientType.equals("VMware vCenter")) {
			if(null != pnlProxy) {
				pnlProxy.setVisible(false);
			}
			pnlVc.setVisible(true);
			pnlVm.setVisible(false);
			// Every vCenter field and label is enabled explicitly each time this type is chosen.
			pnlVc.txtVcUser.setEnabled(true);
			pnlVc.txtVcPassword.setEnabled(true);
			pnlVc.txtVcVerifyPassword.setEnabled(true);
			pnlVc.txtVcBackupUser.setEnabled(true);
			pnlVc.txtVcBackupPassword.setEnabled(true);
			pnlVc.txtVcBackupVerifyPassword.setEnabled(true);
			pnlVc.txtVcPort.setEnabled(true);
			pnlVc.lblVcUser.setEnabled(true);
			pnlVc.lblVcPass.setEnabled(true);
			pnlVc.lblVcVerifyPass.setEnabled(true);
			pnlVc.lblVcBackupUser.setEnabled(true);
			pnlVc.lblVcBackupPass.setEnabled(true);
			pnlVc.lblVcBackupVerifyPass.setEnabled(true);
			pnlVc.lblVcPort.setEnabled(true);
			pnlVc.setVisible(true);
			pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
			pnlVmware.add(pnlVc, BorderLayout.CENTER);
			pnlVmware.setVisible(true);
			pnlVc.setBorder(MCResource.getEtchedBorder());

			setHelpTopicName("Add_vCenter");
		}

		// Only vCenter accepts an IP in the label text; every other type resets it to the plain
		// name label.
		if(clientType.equals("VMware vCenter")) {
			lblNewClientName.setText("New Client Name or IP:");
		} else {
			lblNewClientName.setText("New Client Name:");
		}
		pack();
		MCUtils.centerOverParent(this, parent);
	}	

	private void enableButtons(boolean flag) {
		btnOk.setEnabled(flag);
		btnCancel.setEnabled(flag);
	}
	
	/**
	 * Covers only the four contact fields; the name field is not touched.
	 */
	private void enableTextFields(boolean flag) {
		txtContact.setEnabled(flag);
		txtEmail.setEnabled(flag);
		txtPhone.setEnabled(flag);
		txtAreaLocation.setEnabled(flag);	
	}
}
