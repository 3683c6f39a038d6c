package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStringUtils;
import com.fendalio.mc.gui.console.users.NewClientDialog;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog that allows user to browse VMware vm's for adding as clients
 * 
 */
@SuppressWarnings("serial")
public class BrowseForVmDialog extends MCDialog {
   private static final String title = "Select VMware Entity";
   private static final String helpId = "Add_vm";
   
   private ActionListener al;
   private BrowseAllVmwareEntityPanel pnl = null;
   private ArrayList<VmwareTreeNode> alVmSelections = new ArrayList<VmwareTreeNode>();
   private boolean bulkAdd;
   private boolean canceled = false;
   private boolean changeBlock;

   /**
    * Constructor
    * @param parent - owning dialog
    * @param vcDomain - vCenter domain to browse
    * @param bulkAdd - true if several entities may be added at once
    */
   public BrowseForVmDialog(JDialog parent, String vcDomain, boolean bulkAdd)
   {
      super(parent, title, true, helpId);
      this.bulkAdd = bulkAdd;
      init(parent, vcDomain);
   }

   /**
    * Constructor
    * @param parent - owning dialog
    * @param vcDomain - vCenter domain to browse
    */
   public BrowseForVmDialog(JDialog parent, String vcDomain)
   {
      super(parent, title, true, helpId);
      // Decides bulk mode from the owner: a NewClientDialog owner gets single-selection mode, any
      // other owner gets bulk mode.
      this.bulkAdd = !(getParent() instanceof NewClientDialog);
      init(parent, vcDomain);
   }

   /**
    * Sets up the dialog
    * @param aWindow - window to center over
    * @param vcDomain - vCenter domain to browse
    */
   private void init(Window aWindow, String vcDomain)
   {
      try {
         pnl = new BrowseAllVmwareEntityPanel(vcDomain, bulkAdd);
         pnl.setBorder(MCResource.getPanelBorder());
         pnl.populate();
         getContentPane().add(pnl, BorderLayout.CENTER);
         btnApply.setVisible(false);
         
         pack();
         MCUtils.centerOverParent(this, aWindow);

         // Create action listener
         al = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               Object source = e.getSource();
               if (source == btnCancel) {
                  cancel();
               } else if (source == btnOk) {
                  doOk();
               }
            };
         };

         addOkActionListener(al);

         addComponentListener( new ComponentAdapter() {
            public void componentShown(ComponentEvent e)
            {
               // Column widths are recomputed on show and on resize so the table columns follow
               // the loaded data and the current dialog size.
               pnl.setTableColWidthsForData();
            }

            public void componentResized(ComponentEvent e)
            {
               pnl.setTableColWidthsForData();
            }
         });
         
         btnCancel.addActionListener(al);

         // show it
         setVisible(true);
      }
      catch (Exception e) {
         // Any failure while building or populating the panel is treated as a vCenter connection
         // problem; the dialog closes at once and getSelections stays empty.
         MCException.logException(e);
         MCOptionPane.showMessageDialog(this, 
                 PolicyStringUtils.vmTreeError + "\n" + PolicyStringUtils.vcConnectionProblem,
                 MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
         // i am done
         close();
      }
   }
   
   /* (non-Javadoc)
    * @see com.fendalio.mc.gui.console.MCDialog#updateForPrivileges()
    */
   @Override
   public void updateForPrivileges()
   {
      // intentionally empty
   }

   /**
    * Handles the ok button
    */
   private void doOk()
   {
      ArrayList<VmwareTreeNode> al = pnl.getSelections();

      // An OK with nothing selected just closes; canceled stays false, so callers must check for
      // an empty selection list as well.
      if (al.size() <= 0) {
         close();
      }
      // handle single selection
      else if (al.size() == 1) {
         VmwareMorDescriptor vmd = al.get(0).getMor(); 
         vmd.setViewType(pnl.getVmwareViewType());
         // Only a single selection has its view type and status set here; with several selections
         // the nodes are passed back unchanged.
         if (vmd.isHLE()) {
            if (vmd.getType().equals("VirtualApp")) {
               // a VirtualApp is always added as a static container
               vmd.setStatus(pnl.getVmwareViewType(), VmClientStatusEnum.VM_CLIENT_STATIC);
            } else {
               vmd.setStatus(
                       pnl.getVmwareViewType(), 
                       pnl.isDynamicHle() ? VmClientStatusEnum.VM_CLIENT_DYNAMIC : VmClientStatusEnum.VM_CLIENT_STATIC);
            }
            // The change block tracking flag is copied onto the descriptor only for a container
            // (HLE), never for a single vm.
            vmd.setChangeTrackingEnabled(pnl.getChangeBlockTracking());
         }
         else {
            // a single vm is added as an independent client
            vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
         }
         alVmSelections.add(al.get(0));
         close();
         
      }
      else {
         // remember multiple selections
         for (VmwareTreeNode node : al) {
            alVmSelections.add(node);
         }
         
         close();
      }
      
      // remember change block tracking setting
      setChangeBlockTracking(pnl.getChangeBlockTracking());
   }

   /**
    * @return the nodes selected by the user
    */
   public ArrayList<VmwareTreeNode> getSelections()
   {
      // Returns the live list, not a copy; it stays empty after cancel, after an empty OK and
      // after an init failure.
      return alVmSelections;
   }

   /**
    * Handles the cancel button of the dialog
    */
   private void cancel()
   {
      // The flag is set before closing so that getCanceled is already true once the modal show
      // call returns.
      canceled = true;
      super.close();
   }
   
   /**
    * @return true if the user canceled, false otherwise
    */
   public boolean getCanceled()
   {
      return canceled;
   }
   
   private void setChangeBlockTracking(boolean aValue)
   {
      changeBlock = aValue;
   }
   
   public boolean isChangeBlockTracking()
   {
      return changeBlock;
   }
   
   public VMwareViewTypeEnum getVmwareViewType() {
      // Reads the view type from the panel; pnl is null if the panel constructor threw during
      // init.
      return pnl.getVmwareViewType();
   }
   
}
