/*
 * Modal dialog for editing one client's policy, with tabs for properties, retention, group
 * membership, optionally dataset additions, and for VMware-type clients a VMware tab whose panel
 * is built lazily by loadVmwareData. On OK, doOK first reconciles group membership by diffing the
 * group panel's included list against its original list. It then copies dataset and retention
 * choices from the panels into the shared ClientDescriptor and sends the descriptor through the
 * update call that matches its client type. The resulting AppStatus decides whether the dialog
 * closes, shows an error, or asks for confirmation and runs doOK again. close releases every panel
 * and drops the descriptor, so the dialog cannot be used afterwards.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTabbedPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.users.ProxyPanel;
import com.fendalio.mc.gui.console.users.VcPanel;
import com.fendalio.mc.gui.console.users.VmPanel;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditClientDialog extends MCDialog {
    /**
     * Tab indices used with setComponentAt and setSelectedIndex; they follow the order in which
     * the constructor adds tabs, and index 3 holds the dataset tab or, when that tab is skipped,
     * the next tab added, such as the VMware tab.
     */
    public static final int TAB_PROPERTIES        = 0;
    public static final int TAB_RETENTION        = 1;
    public static final int TAB_GROUPS         = 2;
    public static final int TAB_DATASET         = 3;

    private MCTabbedPane tp = new MCTabbedPane();
    private ClientTypeEnum clientType;


    public EditClientPropertiesPanel pnlEditClientProps;
    public EditGroupListPanel pnlEditGroupList;
    public EditDatasetPanel pnlEditDataset;
    public RetentionPolicyPanel pnlRetentionPolicy;
    /**
     * Holder for the VMware tab; it starts empty and is filled once by loadVmwareData, and doOK
     * treats an empty holder as a sign that the tab was never opened.
     */
    public JPanel pnlVmware = new JPanel(new BorderLayout());
    private ClientDescriptor cd;
    private VmPanel pnlVm;
    private VcPanel pnlVc;
    private ProxyPanel pnlProxy;
    /**
     * Change block tracking state read from the server in loadVmwareData; doOK compares the
     * checkbox against it to decide whether tracking must be updated.
     */
    private boolean bVmChangeTrackingEnabled;

    public EditClientDialog(JFrame parent, ClientDescriptor aCd) {
    super(parent, "Edit Client", true, "Edit_Client_Policy");
    cd = aCd;
    setResizable(true);
        this.setTitle("Edit Client - " + cd.getDisplayNodeName());
    pnlEditClientProps = new EditClientPropertiesPanel(cd);
    pnlEditDataset = new EditDatasetPanel(cd);
    pnlEditGroupList = new EditGroupListPanel(cd);
    pnlRetentionPolicy = new RetentionPolicyPanel(parent, cd);
    tp.add("Properties", pnlEditClientProps);  // tab 0
    tp.add("Retention Policy", pnlRetentionPolicy);  // tab 1
    tp.add("Groups", pnlEditGroupList);  // tab 2
        // The dataset tab is offered only to clients that are not HLE, proxy or VM; when it is
        // skipped, index 3 goes to whichever tab is added next.
        if(!aCd.getIsHle() && !aCd.getIsProxy() && !aCd.getIsVm()) {
            tp.add("Dataset Additions", pnlEditDataset);  // tab 3
            tp.setComponentAt(TAB_DATASET, pnlEditDataset);
        }
    tp.setComponentAt(TAB_PROPERTIES, pnlEditClientProps);
    tp.setComponentAt(TAB_RETENTION, pnlRetentionPolicy);
    tp.setComponentAt(TAB_GROUPS, pnlEditGroupList);

    clientType = cd.getClientType();
    // Only the remaining client types (for example VCENTER, VPROXY_REGULAR, VMACHINE, VPROXY) get
    // a VMware tab, and three of them get their own help topic; the others keep the topic passed
    // to the super constructor.
    if (!clientType.equals(ClientTypeEnum.REGULAR) &&
        !clientType.equals(ClientTypeEnum.HLE) &&
        !clientType.equals(ClientTypeEnum.VCD_VAPP) &&
        !clientType.equals(ClientTypeEnum.VREGULAR)) {
        tp.add("VMware", pnlVmware);       // tab 3
        if (clientType.equals(ClientTypeEnum.VCENTER)) {
            setHelpTopicName("Editing_vCenter_Client_Policy_Settings");
        } else if (clientType.equals(ClientTypeEnum.VPROXY_REGULAR)) {
            setHelpTopicName("Editing_Proxy_Client_Policy_Settings");
        } else if (clientType.equals(ClientTypeEnum.VMACHINE)) {
            setHelpTopicName("Editing_Virtual_Machine_Client_Policy_Settings");
        }
    }

        // _init must run after the tabs exist, because jbInit puts the tabbed pane into the
        // content pane and pack sizes the dialog from it.
        _init(parent);


    // The VMware tab is filled in lazily, the first time it is selected
    this.tp.addChangeListener(new ChangeListener() {
            @Override
        public void stateChanged(ChangeEvent e) {
        if (tp.getSelectedComponent().equals(pnlVmware)) {
            loadVmwareData();
                        // Places the filled holder at index 3.
                        tp.setComponentAt(TAB_DATASET, pnlVmware);
            // Removing the listener makes the load happen once; otherwise each later selection
            // would build new panels and fetch the data from the server again.
            tp.removeChangeListener(this);
        }
        }
    });
      }

    private void _init(JFrame parent) {
    // With Apply hidden, changes are sent only through OK.
    btnApply.setVisible(false);
    try {
            jbInit();
        pack();
        MCUtils.centerOverParent(this,parent);
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this,ex);
        }
    }

    private void jbInit() throws Exception {
        getContentPane().add(tp, BorderLayout.CENTER);

        addOkActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doOK();
                }
            });

        btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });
    }


    @Override
    protected void restoreSession() {
        super.restoreSession();
        // Whatever tab was last shown, a restored session reopens on Properties.
        tp.setSelectedIndex(TAB_PROPERTIES);
    }

    public void setTab(int index) {
        tp.setSelectedIndex(index);
    }

    /**
     * Saves every tab's edits; group membership changes are sent to the server first, in their own
     * try block, so a later failure of the client update leaves them applied.
     */
    public void doOK() {
       pnlEditClientProps.setDescriptor(cd);
       // Schedule ids of the groups the client newly joins, collected for the retention warning
       // further down.
       ArrayList<String> schLst = new ArrayList<String>();

      //REMOVE FROM GROUP LIST
      //ADD TO GROUPS
      try {
          // incl holds the groups the client should end up in and orig the ones it was in, keyed
          // alike; matched keys are removed from orig as the loop goes, so whatever is left is a
          // group the client has left. Example: incl {A,B} and orig {B,C} update B only if its
          // override dataset changed, add A, then remove C.
          Hashtable incl = pnlEditGroupList.bean.getInclList();
          Hashtable orig = pnlEditGroupList.bean.getOrigList();
          Enumeration keys = incl.keys();
          while(keys.hasMoreElements()) {
              String key = (String)keys.nextElement();
              if(orig.containsKey(key)) {
                GroupDescriptor gd = (GroupDescriptor)incl.get(key);
                String dsId = gd.getMemberOverrideDatasetId(cd.getCid());

                GroupDescriptor ele = (GroupDescriptor)orig.get(key);
                String orgDsId = ele.getMemberOverrideDatasetId(cd.getCid());
                // Null-safe inequality: true when exactly one id is null, or both are set and
                // differ ("x" vs null, "x" vs "y"); false when both are null or equal.
                if(((dsId != null) && (!dsId.equals(orgDsId))) ||
                   ((orgDsId != null) && (!orgDsId.equals(dsId)))) {
                    GroupMemberDescriptor gmd = Proxy.getClientInstance().getGroupMemberDescriptor(gd.getID(), cd.getCid());
                    gmd.setDatasetId(gd.getMemberOverrideDatasetId(cd.getCid()));

                    Proxy.getClientInstance().updateGroupMember(gmd, Globals.getLoginPrincipal());
                }
                // Dropping the matched key leaves orig holding only departed groups for the
                // removal loop.
                orig.remove(key);
              }
              else {
                // Key only in incl: the client joins this group, so its member record is fetched,
                // given the group's override dataset and written back.
                String CID = cd.getID();
                GroupDescriptor grp = (GroupDescriptor)incl.get(key);
                schLst.add(grp.getScheduleId());
                String GID = grp.getID();
                GroupMemberDescriptor gmd = Proxy.getClientInstance().getGroupMemberDescriptor(GID, CID);
                gmd.setDatasetId(grp.getMemberOverrideDatasetId(CID));

                Proxy.getClientInstance().updateGroupMember(gmd, Globals.getLoginPrincipal());
              }
          }

          //REMAINING IN orig NEED TO BE REMOVED FROM GROUPS LIST
          keys = orig.keys();
          // Each key still in orig is a group the client was taken out of.
          while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            String CID = cd.getID();
            String GID = ((GroupDescriptor)orig.get(key)).getID();
            GroupMemberDescriptor gmd = Proxy.getClientInstance().getGroupMemberDescriptor(GID, CID);
            Proxy.getClientInstance().removeGroupMember(gmd, Globals.getLoginPrincipal());
          }
      }
      catch (Exception e) {
          MCExceptionHandler.handleException(this, e);
      }

      // Dataset and retention overrides are only copied into cd here; they reach the server
      // through the type-specific update below.
      cd.useClientDS = pnlEditDataset.bean.isOverrideGroup();
      cd.setDatasetId(pnlEditDataset.getDatasetIDForGroup());

      cd.useClientRetention = pnlRetentionPolicy.bean.isGroupOverride();
      cd.setRetPolId(pnlRetentionPolicy.getRetentionIDForGroup());
      cd.setOverrideStandardSccRetpol(pnlRetentionPolicy.bean.isSccOverride());

      cd.setAllowClientAddToDataset(pnlEditDataset.bean.isAllowClientAddDataset());

      //Show a warning for the retention policy the client overrides with
      if (cd.useClientRetention) {
          // The warning is checked against the schedules of newly joined groups only.
          MCUtils.showAdvancedRetentionWarning(cd.getRetPolId(),schLst,this);
      }

      // update the client over the wire
      AppStatus status = new AppStatus();
      // Starts as success so that branches which return no status (regular, VREGULAR, VCD_VAPP,
      // VPROXY_VCD_VAPP, proxy) close the dialog unless they throw.
      status.setSuccessful(true);


      try {
              // If the VMware tab was never opened its panels don't exist yet; building them here
              // gives the proxy, vCenter and VM branches pnlProxy, pnlVc and pnlVm, and gives the
              // VM branch its loaded tracking state.
              if ( !clientType.equals(ClientTypeEnum.REGULAR) &&
                   !clientType.equals(ClientTypeEnum.VCD_VAPP) &&
                   pnlVmware.getComponents().length == 0 ) {
                  loadVmwareData();
              }
          if (cd.getClientType().equals(ClientTypeEnum.REGULAR) || cd.getClientType().equals(ClientTypeEnum.VPROXY_VCD_VAPP))
             {
          Proxy.getClientInstance().update(cd, Globals.getLoginPrincipal());
          }//end if(regular)
          else if ((cd.getClientType().equals(ClientTypeEnum.VREGULAR)) || (cd.getClientType().equals(ClientTypeEnum.VCD_VAPP)))
          {
          ClientDescriptor vmDescriptor = cd;
          Proxy.getClientInstance().update(vmDescriptor, Globals.getLoginPrincipal());
          }//end else if (VM)
          else if ((cd.getClientType().equals(ClientTypeEnum.VPROXY)) || (cd.getClientType().equals(ClientTypeEnum.VPROXY_REGULAR)))
          {
            pnlProxy.doOK(cd);
          }
          else if (cd.getClientType().equals(ClientTypeEnum.VCENTER))
          {
              // Failed validation sets status to null, which leaves the dialog open with no
              // further message from this method.
              if (pnlVc.virtualCenterOptionsValidated()) {
                  VcClientDescriptor vcClient =  (VcClientDescriptor)cd;
                  vcClient.setUser(pnlVc.txtVcUser.getText());
                  vcClient.setPassword(pnlVc.txtVcPassword.getText());
                  vcClient.setAltUser(pnlVc.txtVcBackupUser.getText());
                  vcClient.setAltPassword(pnlVc.txtVcBackupPassword.getText());
                  // The port text must parse as an int; otherwise the handler below reports the
                  // exception and the dialog stays open.
                  vcClient.setPort(Integer.parseInt(pnlVc.txtVcPort.getText()));
                  status = Proxy.getUserManagerInstance().updateVcClient(vcClient, Proxy.getPrincipal());
             } else {
                  status = null;
              }
          }
          else if (cd.getClientType().equals(ClientTypeEnum.VMACHINE))
          {
              VmClientDescriptor vmClient =  (VmClientDescriptor)cd;

        //update vm properties
        boolean updateChangeBlockTracking = false;
        if (pnlVm != null && !pnlVm.getHideChangeBlockTracking()) {
                     boolean curChangeBlockTracking = pnlVm.getChangeBlockTrackingCheckbox().isSelected();
                     vmClient.setChangeBlockTracking(curChangeBlockTracking);
                     // Check if CBT settings has changed.
                     if (curChangeBlockTracking != bVmChangeTrackingEnabled) {
                         updateChangeBlockTracking = true;
                     }
        }

              status = Proxy.getUserManagerInstance().updateClient(vmClient, Globals.getLoginPrincipal(), updateChangeBlockTracking);
          }
          else if (cd.getClientType().equals(ClientTypeEnum.HLE))
          {
              HleClientDescriptor hleClient =  (HleClientDescriptor)cd;

              // HLE clients never request a tracking update.
              status = Proxy.getUserManagerInstance().updateClient(hleClient, Globals.getLoginPrincipal(), false);
          }
      }
      catch(Exception e) {
             MCExceptionHandler.handleException(this,e);
             // A null status skips all result handling, so after an exception the dialog simply
             // stays open.
             status = null;
      }

      if ( status != null ) {
          if ( !status.isSuccessful() ) {
              Event ev = status.getEvent();
              if ( null != ev ) {
                  if ( ev.getEventData() != null ) {
                      // A confirmation attribute leads to a yes/no question, a reason attribute to
                      // a plain message, and with neither the full event is shown.
                      String reason = ((XMLEventData)ev.getEventData()).getAttribute("confirmation");
                      if ( reason != null && !reason.isEmpty() ) {
                            // Wraps the server text at 60 columns for the confirm dialog.
                            JustifyString jf = new JustifyString(60);
                            String msg = jf.left(reason);
                            int option = MCOptionPane.showConfirmDialog(this,msg,"Enable recursive protection",2);
                            if(option==0)   {
                                cd.setConfirmedAction(1);
                                // After confirmation the whole of doOK runs again with the
                                // confirmed action set, including the group reconciliation and the
                                // panel values.
                                doOK();
                            }
                      } else {
                          reason = ((XMLEventData)ev.getEventData()).getAttribute("reason");
                          if ( reason != null && !reason.isEmpty() ) {
                              MCOptionPane.showMessageDialog(this,reason, "Update recursive protection", 0);
                          } else {
                              EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,ev);
                              dlg.show();
                          }
                      }
                  } else {
                      EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,ev);
                      dlg.show();
                  }
              } else {
                  String [] msg = { "Failed to update client.", status.toString() };
                  MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, 0);
              }
          } else {
              // Only a successful status closes the dialog.
              this.close();
          }
      }
    } // end doOK

    /**
     * Enables each control by its privilege code; the controls are static fields of the panel
     * classes, not fields of this dialog's panel objects, and without code 22 the dialog's buttons
     * become read-only.
     */
    @Override
    public void updateForPrivileges() {

        //The checkboxes need to be disabled
        EditClientPropertiesPanel.cxDisableClient.setEnabled(MCPrivileges.can(33));
        EditClientPropertiesPanel.cxRegistered.setEnabled(MCPrivileges.can(36));
        EditClientPropertiesPanel.cmbAllowOvertime.setEnabled(MCPrivileges.can(37));
        EditClientPropertiesPanel.pnlEncryption.setEnabled(MCPrivileges.can(50));
        EditClientPropertiesPanel.cxOverrideEncryption.setEnabled(MCPrivileges.can(50));

        EditDatasetPanel.cmbExistingDataset.setEnabled(MCPrivileges.can(40));

        RetentionPolicyPanel.cxGroupOverride.setEnabled(MCPrivileges.can(35));
        RetentionPolicyPanel.cmbExistingPolicy.setEnabled(MCPrivileges.can(41));

        if (!MCPrivileges.can(22)) setReadOnlyButtons();

    }

    /**
     * Cleans up all four panels and clears cd; doOK and loadVmwareData both read cd, so neither
     * may run after this.
     */
    @Override
    public void close() {
        this.pnlEditClientProps.cleanup();
        this.pnlEditGroupList.cleanup();
        this.pnlEditDataset.cleanup();
        this.pnlRetentionPolicy.cleanup();
        cd = null;
        super.close();
    }

    /**
     * Builds the VMware panel for the client type and adds it to pnlVmware; types other than
     * VMACHINE, VCENTER, VPROXY_REGULAR and VPROXY add nothing and leave the holder empty.
     */
    private void loadVmwareData()
    {
        switch (clientType){
            case VMACHINE:
                pnlVm = new VmPanel(this, cd);
                pnlVmware.add(pnlVm, BorderLayout.NORTH);
            // The tracking state is fetched only for VM descriptors; on a server error the
            // exception is reported and bVmChangeTrackingEnabled keeps its earlier value, false if
            // it was never set.
            if (cd instanceof VmClientDescriptor) {
            try {
                // Get Virtual Center object using Virtual Center CID.
                Proxy.getVmwareInstance().getVirtualCenterByCid(((VmClientDescriptor) cd).getVcCid());

                // Retrieve change tracking information from Virtual Appliance for client CID.
                bVmChangeTrackingEnabled = Proxy.getVmwareInstance().getVmChangeTrackingEnabled(((VmClientDescriptor) cd).getVcCid(), cd.getID());
                // If Change Block Tracking option is displayed, set the checkbox for this client.
                if (pnlVm != null && !pnlVm.getHideChangeBlockTracking()) {
                boolean changeBlockTracking = bVmChangeTrackingEnabled;
                pnlVm.getChangeBlockTrackingCheckbox().setSelected(changeBlockTracking);
                }
            }
            catch(Exception ex) {
                MCExceptionHandler.handleException(this, ex);
            }
            }
                break;

            case VCENTER:
                pnlVc = new VcPanel(this, cd);
                pnlVmware.add(pnlVc, BorderLayout.NORTH);
                break;
            case VPROXY_REGULAR:
            case VPROXY:
                pnlProxy = new ProxyPanel(cd);
                pnlProxy.setBorder(MCResource.getEtchedBorder());
                pnlVmware.add(pnlProxy, BorderLayout.CENTER);
                break;
        }

    }

    @Override
    public void refresh() {
            // pnlVm exists only after loadVmwareData has run for a VMACHINE client.
            pnlVm.refresh();
    }
}
