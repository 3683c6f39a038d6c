/*
 * Supplies the VMware part of a client dialog in one of two modes, chosen by the constructor used.
 * In add mode it resolves the vCenter domain from the tree node's vcCid and shows a Browse button.
 * After a connection check, the button runs BrowseForVmDialog, keeps its selections and
 * changed-block-tracking flag, writes the first VM's name into the parent dialog and shows any
 * server warnings for that VM. In edit mode it lists the datastores of the given VM descriptor
 * and, for a non-template, shows a changed-block-tracking checkbox; refresh reloads that list from
 * the server. Fields such as lst, cd and vmWareLabel are set by one constructor only, so the
 * methods that use them belong to that mode.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.vmware.BrowseForVmDialog;
import com.fendalio.mc.gui.console.vmware.VmwareTreeNode;
import com.fendalio.mc.gui.console.vmware.VmwareUtils;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Select a VM from VC when adding a client, or show the datastores of
 * a VM client when editing it.
 */


public class VmPanel extends JPanel {
  public JButton btnBrowseForVm = new JButton("Browse...");
  /**
   * Replaced as a whole by each browse that is not cancelled; empty until then.
   */
  public ArrayList<VmwareTreeNode> alVmSelections = new ArrayList<VmwareTreeNode>();
  
  private NewNodeDialog parent;
  /**
   * Stays null if the node has no vcCid or the lookup fails, and is then passed unchanged to the
   * connection check and the browse dialog.
   */
  private String vcDomain;
  private JCheckBox changeBlockTrackingCheckbox;
  private static String CHANGE_BLOCK_STRING = "Virtual Machine Properties";
  /**
   * Taken from the browse dialog in add mode; the checkbox state is never read into it.
   */
  private boolean changeBlock;
  private boolean hideChangeBlockTracking = true; // by default, hide it, show if editing and is client desc. i.e. not template
  private com.fendalio.mc.gui.console.policy.EditClientDialog parentDialog;
  private JList lst;
  private BrowseForVmDialog browseForVmDialog;
  /**
   * Set only by the edit-mode constructor; refresh reads its ID and updates it in place.
   */
  ClientDescriptor cd;
  
  //--Constructor(s)
  
  public VmPanel(NewNodeDialog parent, AvmgrTreeNode node) {
    this.parent = parent;
    if (node.getVcCid() != null) {
      try {
        // This local shadows the cd field, so in add mode the field stays null.
        ClientDescriptor cd = Proxy.getClientInstance().getClientDescriptor(node.getVcCid());
        if (cd != null) {
          this.vcDomain = cd.getDomain();
        }
      } catch (Exception e) {
        // A failed lookup is logged and leaves vcDomain null instead of stopping construction.
        MCException.logException(e);
      }
    }
      
    setLayout(new FlowLayout(FlowLayout.LEFT));
    
    add(vmWareLabel = new JLabel("Select the virtual machine:"));
    add(btnBrowseForVm);
    
    //Add some action
    btnBrowseForVm.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doBrowseButtonAction();
      }
    });
    
    EmptyBorder defaultEmptyBorder =  new EmptyBorder(0,15,5,15);
    setBorder(defaultEmptyBorder);
  } // Constructor
  
  private void doBrowseButtonAction(){
    try {
      // Browsing proceeds only when the check returns false; exceptions from the check or the
      // browse are logged and nothing else happens.
      if (!VmwareUtils.warnIfvCenterConnectionsDown(getParent(), vcDomain, true)) {
        doBrowseForVm(vcDomain);
      }
    } catch (Exception e1) {
      MCException.logException(e1);
    }

  }
  
  private JLabel vmWareLabel;
  
  public VmPanel(com.fendalio.mc.gui.console.policy.EditClientDialog parent, ClientDescriptor cd  ) {
    parentDialog = parent;
    this.cd = cd;
    setLayout(new BorderLayout());
    
    //Add some space
    EmptyBorder defaultEmptyBorder =  new EmptyBorder(0,15,5,15);
    setBorder(defaultEmptyBorder);
    
    // construct layout of dialog
    try{
      // The descriptor must be a VmClientDescriptor; otherwise the generic catch below logs the
      // ClassCastException and the panel keeps only its border.
      VmClientDescriptor desc = (VmClientDescriptor) cd;
      ArrayList<VmwareDataStoreDescriptor> lstNames = Proxy.getVmwareInstance().getDataStoresByVm(desc.getVcCid(), (VmClientDescriptor)cd);
      
      JLabel vmDatastoreslabel = new JLabel("Virtual Machine Datastores:");
      vmDatastoreslabel.setBorder(BorderFactory.createEmptyBorder(16, 5, 8, 5));

      JPanel listPanel = new JPanel(new BorderLayout());
      listPanel.setBackground(this.getBackground());
      listPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 20, 4, 20), 
        BorderFactory.createBevelBorder(EtchedBorder.LOWERED)));
      lst = new JList(lstNames.toArray());
      // An empty list would collapse to nothing, so it takes the list panel's preferred size;
      // refresh clears this setting again.
      if(lstNames.isEmpty()){
        lst.setPreferredSize(listPanel.getPreferredSize());
      }
      listPanel.add(lst, BorderLayout.CENTER);
      
      JPanel changeBlockPanel = new JPanel(new GridBagLayout());
      changeBlockPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(12, 5, 10, 15),
        BorderFactory.createTitledBorder(new EtchedBorder(), CHANGE_BLOCK_STRING,TitledBorder.LEFT, TitledBorder.TOP)));
      changeBlockPanel.setMinimumSize(new Dimension(260, 90));
      changeBlockPanel.setPreferredSize(new Dimension(260, 90));
      changeBlockPanel.setMaximumSize(new Dimension(260, 90));
      
      GridBagConstraints row1 = new GridBagConstraints();
      row1.gridx = 1;
      row1.gridy = 1;
      row1.weightx = 1.0;
      row1.weighty = 1.0;
      row1.anchor = GridBagConstraints.NORTHWEST;
      row1.fill = 22;
      row1.insets = new Insets(4, 10, 12, 10);
      changeBlockPanel.add(getChangeBlockTrackingCheckbox(), row1);
      
      add(vmDatastoreslabel ,BorderLayout.NORTH);
      add(listPanel, BorderLayout.CENTER);
      if(!desc.isVmTemplate()){
        add(changeBlockPanel, BorderLayout.SOUTH); // by default, hide it unless
        // it is a client desc.
        // and not a template.
        hideChangeBlockTracking = false; // not hiding if editing.
      }
    } catch(EventServiceException ex) {
      // Server event failures are shown to the user with the event details, and the panel keeps
      // whatever was added before the exception.
      EventDetailOptionDialog dlg = new EventDetailOptionDialog(parentDialog,ex.getEvent());
      dlg.show();
    } catch (Exception e2) {
      MCException.logException(e2);
    } // catch
  }
  
  private void doBrowseForVm(String vcDomain) {
    // The cancel flag and the selections are read immediately after construction; a cancelled
    // dialog leaves the earlier selections and flag unchanged.
    browseForVmDialog = new BrowseForVmDialog(parent, vcDomain);
    
    if (!browseForVmDialog.getCanceled()) {
      alVmSelections = browseForVmDialog.getSelections();
      setChangeBlockTracking(browseForVmDialog.isChangeBlockTracking());
      // An empty selection still replaces the earlier list and flag, after which only a message is
      // shown.
      if (alVmSelections.size() <= 0) {
        
        if (parent instanceof NewClientDialog) {
          // The wording depends on the client type only when the parent is a NewClientDialog;
          // "VMware Container" selects the container message.
          if(((NewClientDialog)parent).getSelectedClientType().equals("VMware Container")) {
            MCOptionPane.showMessageDialog(VmPanel.this, "No VMware container selected.");
          }
          else {
            MCOptionPane.showMessageDialog(VmPanel.this, "No virtual machines selected.");
          }
        }
        else {
          MCOptionPane.showMessageDialog(VmPanel.this, "No virtual machines selected.");
        }
        
        return;
      } // if
      
      //Set the appended name. Assume there is only 1 vm.
      
      VmwareTreeNode node = alVmSelections.get(0);
      // Only the first selection names the client, even when several were returned.
      parent.txtNewAppend.setText(node.getName());
      
      //Contact the server to process any warnings
      try {
        // A null result means no warnings; each returned event gets its own dialog, shown one
        // after another.
        ArrayList<Event> alEvents = Proxy.getClientInstance().checkForAddVmWarnings(node.getMor(), Proxy.getPrincipal());
        
        if (null != alEvents) {
          for (Event ev: alEvents) {
            // Requires the top-level ancestor to be a JDialog; a ClassCastException here is caught
            // and logged below, and the remaining warnings are skipped.
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(
                (JDialog)VmPanel.this.getTopLevelAncestor(), ev);
            dlg.show();

          }//for
        } // if
      } catch (Exception e2) {
        MCException.logException(e2);
      } // catch
    } // if

  } // doBrowseForVM
  
  
  public JCheckBox getChangeBlockTrackingCheckbox() {
    // Created on first request, so the edit layout and every caller share one instance.
    if (changeBlockTrackingCheckbox == null) {
      changeBlockTrackingCheckbox = new JCheckBox("Enable changed block tracking");
    }
    return changeBlockTrackingCheckbox;
  }
  
  private void setChangeBlockTracking(boolean aValue) {
    changeBlock = aValue;
  }
  
  /**
   * Returns the flag from the browse dialog, not the checkbox state.
   */
  public boolean isChangeBlockTracking() {
    return changeBlock;
  }
  
  public boolean getHideChangeBlockTracking() {
    return hideChangeBlockTracking;
  }
  
  public VMwareViewTypeEnum getVmwareViewType(){
    // Valid only after a browse has created browseForVmDialog; before that the field is null.
    return browseForVmDialog.getVmwareViewType();
  }

  public void refresh() {
    try{
      // Uses edit-mode state; in add mode both cd and lst are null.
      ClientDescriptor updatedCD = Proxy.getClientInstance().getClientDescriptor(cd.getID());
      VmClientDescriptor desc = (VmClientDescriptor)updatedCD;
      //Datacenter and vmxPath needs to be reset in order to perform refresh.
      //So we set it here.
      VmClientDescriptor descOrg = (VmClientDescriptor)cd;
      descOrg.setDatacenter(desc.getDatacenter());
      descOrg.setVmxPath(desc.getVmxPath());

      ArrayList<VmwareDataStoreDescriptor> lstNames = Proxy.getVmwareInstance().getDataStoresByVm(desc.getVcCid(), (VmClientDescriptor)cd);
      // Removing the size that was set for an empty list lets the refreshed list size itself to
      // its data.
      lst.setPreferredSize(null);
      lst.setListData(lstNames.toArray());
      this.repaint();
    } catch(Exception ex){
      MCException.logException(ex);
    }
  }
  
  public void setVMwareLabel(String label){
    // vmWareLabel is created only by the add-mode constructor.
    vmWareLabel.setText(label);
  }
} // class VmPanel
