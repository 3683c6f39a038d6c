/*
 * Lets the user pick a proxy from a combo box whose first entry is always a built "Automatic"
 * proxy. The constructor fills the list from every client in the domain and keeps proxies by
 * operation: restore keeps proxies whose VC list holds the VM's VC, while backup and FLR keep
 * proxies that share the client's VC, or all proxies when no client is given. The two update
 * methods later replace the list with Auto plus the proxies registered for a chosen VC.
 * getUserSelectedProxy maps the Auto entry to null, while getUserSelectedProxyIncludingAuto
 * returns it.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.IVmClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import info.clearthought.layout.TableLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is to be used when proxy should or can be selected by user. This panel should be used in
 * following conditions:
 * 1. In any wizard where user needs to select proxy for operations
 * 2. When user wants to show only compatible list of proxies for a VC 
 *    (use updateProxyListComBoByVcFQN or updateProxyListComBoByVcCid method) 
 *
 *  
 */
public class UserProxySelectionPanel extends JPanel {
   
   private MCComboBox<ProxyClientDescriptor> proxyListCombo;
   
   public enum OPERATION {
   
      BACKUP    ("backup"), 
      RESTORE   ("restore"),
      FLR       ("browse and restore");
      
      private String opsDesc;
      
      OPERATION(String description){
         opsDesc = description;
      }
      
      public String getDescription(){
         return opsDesc;
      }
   };
   
   public UserProxySelectionPanel (ProxyClientDescriptor proxy, OPERATION ops, 
                                   IVmClientDescriptor clientDescriptor,
                                   String vmCid) {
      
      //Get list of proxy list specific to operations
      ProxyListComboBoxModel<ProxyClientDescriptor> comboModel = 
            new ProxyListComboBoxModel<ProxyClientDescriptor>(getAllProxyClients(clientDescriptor, vmCid, ops));
      proxyListCombo = new MCComboBox<ProxyClientDescriptor>(comboModel);
      proxyListCombo.setRenderer(new ProxyListComboBoxRenderer());

      // Index 0 is always the Auto entry, so with no proxy given the panel starts on automatic
      // selection.
      if (proxy == null){
         proxyListCombo.setSelectedIndex(0);
      }else {
         proxyListCombo.setSelectedItem(proxy);
      }
      
      StringBuilder buf = new StringBuilder();
      buf.append("<html>");
      buf.append("Optionally select a proxy to perform ");
      buf.append(ops.getDescription());
      buf.append(":");
      buf.append("</html>");
      JLabel label = new JLabel(buf.toString());      
      
      //set layout for restore
      if (ops.getDescription().equals(OPERATION.RESTORE.getDescription())) {
         // Restore keeps the panel's default FlowLayout, so the label and combo sit side by side.
         this.add(label);
         this.add(proxyListCombo);
      } else {
       //set layout for backup & FLR
         double vgap = 5.0;
         double hgap = 5.0;
         double pref = TableLayout.PREFERRED;
         double fill = TableLayout.FILL;
         // Columns are 5, preferred, 5, fill, 5 and rows are 5, preferred, 10, preferred, 5, so
         // the label row and the combo row have a 10-pixel gap between them.
         double[][] layoutDim = {{hgap, pref, hgap, fill, hgap}, 
                                 {vgap, pref, (vgap + vgap), pref, vgap}};
         setLayout(new TableLayout(layoutDim));

         // The label spans columns 1 through 4 of row 1, and the combo sits alone in column 1 of
         // row 3.
         this.add("1, 1, 4, 1 ", label);
         this.add("1, 3", proxyListCombo);
      }
   }

   public UserProxySelectionPanel(OPERATION ops) {
      this(null, ops, null, null);
   }
   
   public UserProxySelectionPanel(OPERATION ops, IVmClientDescriptor clientDescriptor) {
      this(null, ops, clientDescriptor, null);
   }

   public UserProxySelectionPanel(OPERATION ops, IVmClientDescriptor clientDescriptor, String vmCid) {
      this(null, ops, clientDescriptor, vmCid);
   }
   
   private List<ProxyClientDescriptor> getAllProxyClients(IVmClientDescriptor clientDescriptor, String vmCid, 
                                                          OPERATION ops){
      Vector<AppDirComponent>v = null;
      try {
         // A RemoteException is logged and leaves v null, so the list then holds only the Auto
         // entry.
         v = Proxy.getUserManagerInstance().getAllClientsInclusive(new AvmgrTreeNode().getDomain(), null, null);
      } catch (RemoteException e) {
         MCException.logException(e);
      }
      
      //create a proxy client for an automatic proxy.
      VmwareProxyClient vpc= new VmwareProxyClient("Auto", "Automatic", "Automatic", "", "NA");
      ProxyClientDescriptor auto = new ProxyClientDescriptor(vpc);      
      List<ProxyClientDescriptor> pClients = new ArrayList<ProxyClientDescriptor>();
      // Auto goes in first so that index 0 is always Auto, which getUserSelectedProxy relies on.
      pClients.add(auto);
      
      if ( v != null && v.size() > 0)
      {
         for (AppDirComponent adc : v)
         {
            if (adc.getClientDescriptor() instanceof ProxyClientDescriptor)
            {
               Vector<String> vcCids = ((ProxyClientDescriptor)adc.getClientDescriptor()).getVcCids();
               // Example for backup: a client whose VC CID is "vcA" admits a proxy whose VC list
               // is ["vcA", "vcB"] and skips one whose list is ["vcB"].
               if (     ( ops == OPERATION.RESTORE && isVmInVcForRestore(clientDescriptor, vmCid, vcCids) )
                    ||  ( ops != OPERATION.RESTORE && isFromSameVCenterForBackup(clientDescriptor, vcCids) ) )
                  pClients.add((ProxyClientDescriptor)adc.getClientDescriptor());
            }
         }
      }
      return pClients;      
   }
   

   /**
    * updateProxyListComBoByVcFQN: when user select a VC, VC CID should be passed to this method by VC FQN
    * to show a compatible proxy list to user
    * @param vcFQN
    */
   public void updateProxyListComBoByVcFQN(String vcFQN) {
      try {
         // If the path matches no VC, null is passed on and the list shrinks to Auto only; a
         // RemoteException is logged and leaves the combo as it was.
         VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByPath(vcFQN);
         if (vc != null){
            updateProxyListComBoByVcCid(vc.getCid());
         }else {
            updateProxyListComBoByVcCid(null);
         }
         
      } catch (RemoteException e) {
         MCException.logException(e);
      }
   }
   /**
    * updateProxyListComBoByVcCid: when user select a VC, VC CID should be passed to this method 
    * to show a compatible proxy list to user
    * @param vcCid
    */
   public void updateProxyListComBoByVcCid(String vcCid) {
      
      // A null CID skips the remote call, leaving proxies null.
      List<ProxyClientDescriptor> proxies = null;
      try {
         if (vcCid != null) {
            proxies = Proxy.getClientInstance().getProxyDescriptors(vcCid);
         }
      } catch (RemoteException e) {
         MCException.logException(e);
      }
      
      //create a proxy client for an automatic proxy.
      VmwareProxyClient vpc= new VmwareProxyClient("Auto", "Automatic", "Automatic", "", "NA");
      ProxyClientDescriptor auto = new ProxyClientDescriptor(vpc);      
      List<ProxyClientDescriptor> pClients = new ArrayList<ProxyClientDescriptor>();
      pClients.add(auto);
      
      if ( proxies != null && !proxies.isEmpty())
      {
         pClients.addAll(proxies);
      }
      ProxyListComboBoxModel<ProxyClientDescriptor> comboModel = 
         new ProxyListComboBoxModel<ProxyClientDescriptor>(pClients);
      
      // A new model drops the old selection, so the selection is reset to Auto.
      proxyListCombo.setModel(comboModel);
      proxyListCombo.setSelectedIndex(0);
   }   

   /**
    * isVmInVcForRestore
    * @param vcForBackup
    * @param vmCid
    * @param vcs
    * @return
    */
   private boolean isVmInVcForRestore(IVmClientDescriptor vcForBackup, String vmCid, Vector<String> vcs) {
      boolean same = false;
      
      // This is true only when no client descriptor is given and a VM CID is, so a restore panel
      // built with a client descriptor lists only Auto.
      if (vcForBackup == null && vmCid != null) {
         try {
            VmClientDescriptor vm = (VmClientDescriptor)Proxy.getClientInstance().getClientDescriptor(vmCid);
            // Example: a VM in VC "vcA" matches a proxy whose VC list is ["vcA"]; a VM with no VC
            // CID never matches.
            if (vm != null && vm.getVcCid() != null
                  && vcs != null && vcs.contains(vm.getVcCid())) {
               same = true;
            }
         } catch (RemoteException e) {
            MCException.logException(e);
         }
      }
      
      return same;
   }      

   
   /**
    * @param clientDescriptor
    * @param vcCids
    * @return
    */
   private boolean isFromSameVCenterForBackup(IVmClientDescriptor clientDescriptor, Vector<String> vcCids)
   {
      // Starts true so that a null descriptor admits every proxy.
      boolean same = true;
      if (null != clientDescriptor) 
         same = clientDescriptor != null
            && vcCids != null && vcCids.contains(clientDescriptor.getVcCid());      
      return same;
   }
   
   
   public ProxyClientDescriptor getUserSelectedProxy() {
      // Index 0 (Auto) and -1 (nothing selected) both give null, so callers get null for automatic
      // selection.
      return (proxyListCombo.getSelectedIndex() > 0) ? 
            (ProxyClientDescriptor)proxyListCombo.getSelectedItem() :
            null;
   }
   
   public ProxyClientDescriptor getUserSelectedProxyIncludingAuto() {
      return (ProxyClientDescriptor)proxyListCombo.getSelectedItem();
   }
}
