/*
 * Edits an existing client node. The constructor lays out extra panels and a help topic chosen by
 * the client's type. doOK validates a changed name, calls doUpdateClient and reports the outcome.
 * doUpdateClient copies the contact fields from the shared bean onto the node's descriptor, then
 * branches on the same client type to pick the server call: a plain client update, the proxy
 * panel's own doOK, or a vCenter update after credential and rename checks. The type branches in
 * the constructor and in doUpdateClient must stay in step, because pnlProxy and pnlVc are created
 * only for the proxy and vCenter types whose save branches read them.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class EditClientDialog extends NewNodeDialog {
   /**
    * Tree node being edited. It is assigned after initializeComponents runs, and doUpdateClient
    * reads its cached descriptor.
    */
   private AvmgrTreeNode node;
   private ProxyPanel pnlProxy;
   private VcPanel pnlVc;
   /**
    * Holds the type-specific panels. For types outside the regular, proxy and vCenter groups
    * nothing is added, so it stays empty in the layout.
    */
   private JPanel pnlVmware = new JPanel(new BorderLayout());

   public EditClientDialog( JFrame parent, AvmgrTreeNode node ) {
      super(parent, node.getDescriptor().getDomain(), "Edit_Client");
      lblNewClientName.setText("Edit Client Name:");
      lblInstruction.setText("Client is at:");
      setTitle("Edit Client");
      
      initializeComponents(node);
      
      this.node = node;
      addOkActionListener(new ActionListener() {
         public void actionPerformed( ActionEvent e ) { doOK(); }
      });
      
      // The type is read from the cached descriptor without a refresh; doUpdateClient reads the
      // same descriptor, so both branch on the same type.
      ClientDescriptor cd = node.getDescriptorNoRefresh();
      ClientTypeEnum typeClient = cd.getClientType();
      
      if( typeClient.equals(ClientTypeEnum.REGULAR) || typeClient.equals(ClientTypeEnum.VREGULAR) 
    		|| typeClient.equals(ClientTypeEnum.VCD_VAPP) || typeClient.equals(ClientTypeEnum.VPROXY_VCD_VAPP) ) {
    	  
    	  // Regular and vApp-style clients get only the name row, because their save sends just
    	  // the node name and the contact fields.
    	  pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
    	  pnlVmware.setVisible(true);
    	  
      } else if( typeClient.equals(ClientTypeEnum.VPROXY) || typeClient.equals(ClientTypeEnum.VPROXY_REGULAR) ) {
    	  
         // Proxy clients get a ProxyPanel built from the descriptor, and doUpdateClient later
         // hands the whole save to it.
         pnlProxy = new ProxyPanel( cd );
         pnlProxy.setVisible(true);
         pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
         pnlVmware.add(pnlProxy, BorderLayout.CENTER);
         pnlVmware.setVisible(true);
         pnlProxy.setBorder(MCResource.getEtchedBorder());
         setHelpTopicName("Edit_proxy");
         
      } else if ( typeClient.equals(ClientTypeEnum.VCENTER) ) {
    	  
         // vCenter clients get credential and port fields, which doUpdateClient reads directly
         // from the panel's text fields when saving.
         pnlVc = new VcPanel(this, cd);
         pnlVc.setVisible(true);
         pnlVmware.add(pnlNorthR, BorderLayout.NORTH);
         pnlVmware.add(pnlVc, BorderLayout.CENTER);
         pnlVmware.setVisible(true);
         pnlVc.setBorder(MCResource.getEtchedBorder());
         setHelpTopicName("Edit_vCenter");
         
      } else if ( typeClient.equals(ClientTypeEnum.VMACHINE) ) {
          setHelpTopicName("Edit_vm");
      } 
      
      JPanel pnlTmp = new JPanel( new BorderLayout() );
      pnlTmp.add(pnlVmware, BorderLayout.CENTER);
      pnlRequired.add(pnlTmp, BorderLayout.CENTER);

      // Packing after all type panels are added sizes the dialog to fit them before it is centred
      // over the parent.
      pack();
      MCUtils.centerOverParent(this, parent);
      sessionSaved = true;
      sessionRestored = true;
   }
   
   
   public void doOK() {
      try {
    	  // Name rules are checked only when the name differs from the one the dialog opened with,
    	  // so an unchanged name is never re-checked.
    	  if (!originalClientName.equals(bean.getName())) {
    		  try {
    			  PolicyUtils.validateClientHostName(bean.getName());
    		  } catch (Exception e) {
    			  // An invalid name shows an error and returns with the dialog still open, before
    			  // anything is sent.
    			  MCUtils.showNameInvalidError(this, bean.getName(), e.getMessage());
    			  return;
    		  }
    	  }
         // A null status means doUpdateClient stopped early (blank vCenter name, failed vCenter
         // validation or a declined rename); nothing more is shown here and the dialog stays open.
         AppStatus status = doUpdateClient();
         if (status != null) {
         	boolean isClientNameSame = true;
         	String currentMachineName = txtNewAppend.getText().trim();
         	// The rename test compares the trimmed text field, not the bean, with the original
         	// name, and it only changes which success message is shown.
         	if (!originalClientName.equals(currentMachineName)) {
         		isClientNameSame = false;
         	}
         	if (!isClientNameSame && status.isSuccessful()) {
         		String msg = "Client renamed and modified.";
         		MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.INFORMATION_MESSAGE);
         		// Both success paths fire a tree structure change for the client's path, so tree
         		// listeners see the edit before the dialog closes.
         		AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeStructureChanged(IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT, bean.getPath());
         		close();
         		
         	} else if (status.isSuccessful()) {
            	String msg = "Client modified.";
            	MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.INFORMATION_MESSAGE);
            	AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeStructureChanged(IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN, IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT, bean.getPath());
            	close();
            } else {
               // On failure the dialog stays open; a status that carries a server event gets the
               // detailed event dialog, otherwise the status text is shown.
               Event ev = status.getEvent();
               if( null != ev ) {
                 EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ev); 
                 dlg.show();
               } else {
                  String[] msg = {"Failed to update client.",
                                  status.toString()} ;
                  MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.ERROR_MESSAGE);
               }
            }
         }
      } catch( Exception e ) {
         MCExceptionHandler.handleException(this, e);
      }
   }

   private AppStatus doUpdateClient() {
      // Starts as a failed status, so a client type that no branch below matches returns failure.
      AppStatus status = new AppStatus();
      status.setSuccessful(false);
      // The cached descriptor is changed in place: the contact fields are set on it before any
      // server call, whether or not the update then succeeds.
      ClientDescriptor cd = this.node.getDescriptorNoRefresh();
      try {
         cd.setContactName(bean.getContact());
         cd.setContactPhone(bean.getPhone());
         cd.setContactEmail(bean.getEmail());
         cd.setContactLocation(bean.getLocation());
         if( cd.getClientType().equals(ClientTypeEnum.REGULAR) || cd.getClientType().equals(ClientTypeEnum.VREGULAR) 
           	|| cd.getClientType().equals(ClientTypeEnum.VCD_VAPP) || cd.getClientType().equals(ClientTypeEnum.VPROXY_VCD_VAPP) ) {
            
        	String currentMachineName = txtNewAppend.getText().trim();
             cd.setNodeName(currentMachineName);
             status = Proxy.getUserManagerInstance().updateClient(cd, Globals.getLoginPrincipal());
             
         } else if( cd.getClientType().equals(ClientTypeEnum.VPROXY) || cd.getClientType().equals(ClientTypeEnum.VPROXY_REGULAR) ) {
            
        	String currentMachineName = txtNewAppend.getText().trim();
            cd.setNodeName(currentMachineName);
            // Proxy clients are saved by ProxyPanel.doOK, which receives the descriptor already
            // carrying the new name and contact fields.
            status = pnlProxy.doOK( cd );
            
         } else if( cd.getClientType().equals(ClientTypeEnum.VCENTER) ) {
            
        	 String name = txtNewAppend.getText().trim();
             boolean resultOK = true;
             
             // A blank vCenter name is refused with a message and a null return, which doOK treats
             // as a stop with nothing more to report.
             if (name.length() != 0){
                 // status becomes null here, so it stays null if the options fail validation or
                 // the user declines the rename.
                 status = null;
                 if( pnlVc.virtualCenterOptionsValidated() ) {
                    VcClientDescriptor vcClient = (VcClientDescriptor)cd;
                    vcClient.setUser(pnlVc.txtVcUser.getText());
                    vcClient.setPassword(pnlVc.txtVcPassword.getText());
                    vcClient.setAltUser(pnlVc.txtVcBackupUser.getText());
                    vcClient.setAltPassword(pnlVc.txtVcBackupPassword.getText());
                    // A non-numeric port makes parseInt throw; the outer catch logs it and returns
                    // an unsuccessful status.
                    vcClient.setPort(Integer.parseInt(pnlVc.txtVcPort.getText()));

                    // A rename needs explicit confirmation, and on yes both the node name and the
                    // host are set to the new name; on no nothing is sent.
                    if (!name.equals(vcClient.getNodeName())) {
                        StringBuilder msg = new StringBuilder("vCenter name will be renamed. ");
                        msg.append("Make sure the new name is reachable through the network and fully-qualified. ");
                        msg.append(MCResource.getMCSName() + " also needs a valid certification path to the vCenter with this new name. \n");
                        msg.append("Are you sure to continue?");
                        MCJustifyString js = new MCJustifyString(60);
                        int option = MCOptionPane.showConfirmDialogBigYesNoButton(this, js.left(msg.toString()), "");
                        if (option == javax.swing.JOptionPane.YES_OPTION) {
                            //rename the old vc entry
                            String newName = txtNewAppend.getText().trim();
                            vcClient.setNodeName(newName);
                            vcClient.setHost(newName);
                        } else {
                            resultOK = false;
                        }
                    }

                    if (resultOK) {
                        // Sent only when the name is unchanged or the rename was confirmed.
                        status = Proxy.getUserManagerInstance().updateVcClient(vcClient, Proxy.getPrincipal());
                    }
                 } 
             }
             else{
            	 String msg = "vCenter name can't be blank.";
            	 MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, javax.swing.JOptionPane.ERROR_MESSAGE);
            	 return null;
             }
             
         } else if ( cd.getClientType().equals(ClientTypeEnum.VMACHINE) ){
        	 
             String newDisplayName = txtNewAppend.getText().trim();
             String oldDisplayName = cd.getDisplayNodeName();
             // VM clients keep their node name; only a changed display name is written, through
             // the VM setter, before the update.
             if (!oldDisplayName.equals(newDisplayName)) {
            	 ((VmClientDescriptor) cd).setVmName(newDisplayName);
             }
             status = Proxy.getUserManagerInstance().updateClient(cd, Globals.getLoginPrincipal(), false);
             
         } else if( cd.getClientType().equals(ClientTypeEnum.HLE) ) {
        	 
        	 String newDisplayName = txtNewAppend.getText().trim();
             String oldDisplayName = cd.getDisplayNodeName();
             // Same pattern as the VM branch, using the HLE descriptor's name setter.
             if (!oldDisplayName.equals(newDisplayName)) {
            	 ((HleClientDescriptor) cd).setHleName(newDisplayName);
             }
             status = Proxy.getUserManagerInstance().updateClient(cd, Globals.getLoginPrincipal(), false);
             
         }
      } catch( Exception e ) {
         // Any exception is logged and replaced by a fresh failed status, so doOK takes its
         // failure path.
         MCException.logException(e);
         status = new AppStatus();
         status.setSuccessful(false);
      }
      return status;
   }
}
