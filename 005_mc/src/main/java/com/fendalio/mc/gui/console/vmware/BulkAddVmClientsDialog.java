/*
 * Shows a modal dialog in which the user picks VMware entities from the given vCenter domain,
 * using a BrowseAllVmwareEntityPanel in the centre. Pressing OK runs doOk. It keeps only the
 * selected nodes whose descriptor has an instance uuid and sets a client status on every selected
 * descriptor. One selection then opens a NewClientDialog with the VM name already filled in.
 * Several selections open a MultipleVmClientsResultsDialog that receives the kept list. OK and
 * Cancel stay disabled while this happens and are re-enabled only if the follow-up dialog is not
 * showing. If building the panel fails, the error is logged, a connection error message is shown
 * and the dialog closes.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PolicyStringUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.users.NewClientDialog;
import com.fendalio.mc.gui.console.users.UserViewPanel;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *
 * Lets the user pick VMware entities to add as clients.
 * Selection of 1 VM results in NewClientDialog opening preloaded with the VM's name
 * Selection of > 1 VM results in a table of the selected VMs
 *
 */

public class BulkAddVmClientsDialog extends MCDialog
{
    private static final String title = "Select VMware Entity";
    private static final String helpId = "Add_vm";
    private ActionListener al;
    /**
     * Source of the raw selections, the current view type and the dynamic HLE choice that doOk
     * reads.
     */
    public BrowseAllVmwareEntityPanel pnl = null;
    /**
     * Holds only the nodes that have an instance uuid. It is cleared at the start of each doOk and
     * is handed to the results dialog through getSelections.
     */
    public ArrayList<VmwareTreeNode> alVmSelections = new ArrayList<VmwareTreeNode>();
    private boolean bulkAdd;
    private MultipleVmClientsResultsDialog resultsDialog;
    // --- Required Properties ---
    private UserViewPanel userViewPanel;
    private AvmgrTreeNode aNode;
    private NewClientDialog newClientDialog;
    private String path;
    private JFrame aFrame;
    /**
     * Records which branch doOk took, so the matching follow-up dialog decides whether the buttons
     * are re-enabled.
     */
    private boolean isOneSelection=false;
    
    
    /** Creates new BulkAddVmClientsDialog */
    public BulkAddVmClientsDialog(JFrame aFrame, String vcDomain, AvmgrTreeNode aNode, UserViewPanel pnlUserView)
    {
        // The true argument makes the dialog modal.
        super(aFrame, title, true, helpId);
        userViewPanel = pnlUserView;
        this.aNode = aNode;
        this.path = vcDomain;
        this.aFrame = aFrame;

        //If the dialog is launched from within newClientDialog then false else true
        bulkAdd = !(getParent() instanceof NewClientDialog);
        bulkAdd = true; // always bulk add
        try 
        {
            // bulkAdd is always true at this point, so the panel is always built in bulk mode.
            pnl = new BrowseAllVmwareEntityPanel(vcDomain, bulkAdd);
            pnl.setBorder(MCResource.getPanelBorder());
            pnl.populate();            
            getContentPane().add(pnl, BorderLayout.CENTER); //borderlayout

            // hide the Apply button
            btnApply.setVisible(false);
            // Packing first gives the dialog its real size, which centering over the parent needs.
            pack();
            MCUtils.centerOverParent(this, aFrame);

            // One listener serves both OK and Cancel and tells them apart by event source.
            al = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Object source = e.getSource();
                    if (source == btnCancel)
                    {
                        close();
                    }
                    else if (source == btnOk)
                    {
                            doOk();
                    }
                }
            };

            addOkActionListener(al);

            /* On window showing or resizing, recalculate the column widths
             * for the data.
             */
            addComponentListener(new ComponentAdapter()
            {

                public void componentShown(ComponentEvent e)
                {
                    // The table column widths are recomputed whenever the dialog is shown or
                    // resized, so they fit the loaded data.
                    pnl.setTableColWidthsForData();
                }

                public void componentResized(ComponentEvent e)
                {
                    pnl.setTableColWidthsForData();
                }
            });

            btnCancel.addActionListener(al);

            // The dialog is modal, so this call blocks until it closes. It must come after all
            // listeners are attached, or the buttons would do nothing while the dialog is open.
            setVisible(true);
        }
        catch (Exception e) 
        {
            MCException.logException(e);
            // Reached when populate or the layout steps throw. The message joins the tree error
            // and the connection problem on two lines.
            MCOptionPane.showMessageDialog(this, PolicyStringUtils.vmTreeError + "\n" + PolicyStringUtils.vcConnectionProblem,
                                    MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            close();
        }
    }

    public void updateForPrivileges()
    {
    }

    private void doOk()
    {
        // Reset on every press, so a multi-selection run that follows a single one is not treated
        // as single.
        isOneSelection=false;
        //Disable out Buttons
        enableButtons(false);
        //Reset Array of Selections
        alVmSelections.clear();
        ArrayList<VmwareTreeNode> al = pnl.getSelections();
        pnl.getChangeBlockTracking();
        
        ArrayList<String> ignoredVMs = new ArrayList<String>();
        
        //just return if no selections!
        if (al.size() <= 0)
        {
            // With nothing selected, no status is changed and no follow-up dialog opens; the
            // buttons are simply enabled again.
            MCOptionPane.showMessageDialog(this, "No VMware containers or virtual machines were selected.");
            //Re-enable out Buttons
            enableButtons(true);
        }
        else
        {
            //one selection: open the NewClientDialog preloaded with it
            if (al.size() == 1)
            {
                isOneSelection=true;
                // A VM without an instance uuid is only reported in the warning. Its status is
                // still set and the NewClientDialog still opens with its name.
                if(al.get(0).getMor().getInstanceUuid() != null)
                    alVmSelections.add(al.get(0));
                else
                    ignoredVMs.add(al.get(0).getName());
                // HLE descriptors get the panel's current view type with a dynamic or static
                // status. All others get the template view type with an independent status.
                if (al.get(0).getMor().isHLE())
                {
                    al.get(0).getMor().setStatus(pnl.getVmwareViewType(), 
                            pnl.isDynamicHle() ? VmClientStatusEnum.VM_CLIENT_DYNAMIC : VmClientStatusEnum.VM_CLIENT_STATIC);
                }
                else
                {
                    al.get(0).getMor().setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                }
                
                // This dialog is passed as the last argument, so the new-client dialog is created
                // with a reference back to it.
                newClientDialog = new NewClientDialog(aFrame, this.path, this.aNode, userViewPanel, this);
                
                //preload the client name into the add text field on NCD
                VmwareTreeNode node = al.get(0);
                String name = node.getName();

                // Fills the append text field with the selected node's display name.
                newClientDialog.txtNewAppend.setText(name);

                //now, show the NCD
                newClientDialog.setVisible(true);
            }
            else
            {
                //collect the selected VMs that have an instance uuid
                for(VmwareTreeNode n : al)
                {
                    VmwareMorDescriptor mor = n.getMor();
                            
                    // For example, with three selections of which one has no uuid, two nodes are
                    // kept and one name goes into the warning.
                    if(null != mor.getInstanceUuid())
                        alVmSelections.add(n);
                    else
                        ignoredVMs.add(mor.getName());
                    
                    if (mor.isHLE())
                    {
                        mor.setStatus(pnl.getVmwareViewType(), 
                                pnl.isDynamicHle() ? VmClientStatusEnum.VM_CLIENT_DYNAMIC : VmClientStatusEnum.VM_CLIENT_STATIC);
                    }
                    else
                    {
                        mor.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                    }
                }
                
            }
            // The warning lists one ignored VM name per line, after the header sentence.
            if(ignoredVMs.size()>0)
            {
                StringBuilder strs = new StringBuilder
                        ("Not all virtual machine clients will be imported.  The following virtual machines do not have an instance uuid in vCenter: \n");
                for( String failedVm:ignoredVMs)
                {
                    strs.append(failedVm);strs.append("\n");
                }
                MCOptionPane.showMessageDialog(this, new String[]{strs.toString()},MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);            
            }
            
            if(!isOneSelection)
            {

               alVmSelections = this.getSelections();
                // The results dialog gets only the uuid-bearing nodes, together with the browse
                // panel.
                resultsDialog = new MultipleVmClientsResultsDialog(null, this, null, alVmSelections, userViewPanel,pnl); 
                
                if (resultsDialog != null && resultsDialog.isShowing()!=true)
                {
                    //Re-enable out Buttons
                    enableButtons(true);
                }
            }
            else
            {
                // If the new-client dialog is still showing, the buttons stay disabled.
                if (newClientDialog.isShowing()!=true)
                {
                    //Re-enable out Buttons
                    enableButtons(true);
                }
            }
        }
        
    }
    
    /**
     * Enables or disables the ok and cancel buttons
     * @param flag 
     */
    private void enableButtons(boolean flag)
    {
        // OK and Cancel always change together, so the dialog cannot be cancelled halfway through
        // doOk.
        btnOk.setEnabled(flag);
        btnCancel.setEnabled(flag);
    }

    public ArrayList<VmwareTreeNode> getSelections()
    {
        return alVmSelections;
    }
    
    /**
     * Delegates to the browse panel, so the value reflects whatever view is chosen there now.
     */
    public VMwareViewTypeEnum getVmwareViewType()
    {
        return pnl.getVmwareViewType();
    }
    
    /**
     * Returns the domain of the node currently selected in the user view, or an empty string when
     * nothing is selected.
     */
    private String convertSelectedPath()
    {
        AvmgrTreeNode node = userViewPanel.getCurrentSelectedNode();
        if (null != node)
        {
            return node.getDomain();
        }

        return "";
    }
}
