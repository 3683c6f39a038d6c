/*
 * Drives the check-box column of the available-clients tree-table. Each selection change is
 * applied to the node and its subtree, then announced as an "isSelected" vetoable change, which
 * AvailableTreeTablePane forwards to the member panel.
 */
package com.fendalio.mc.gui.console.policy.membership;

import ca.ansir.swing.tristate.TriState;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.JTreeTable.MyTreeTableRenderDataProvider;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;

import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.netbeans.swing.outline.CheckRenderDataProvider;

public class AvailableTreeTableRenderDataProvider extends
        MyTreeTableRenderDataProvider implements CheckRenderDataProvider {
    
    protected boolean checkEnabled = true;
    
    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
    
    /**
     * Every node gets the same answer from the checkEnabled flag. The node field is still set to
     * the one being rendered.
     */
    public boolean isCheckEnabled(Object o) {
        node = (AvmgrTreeNode) o;
        node.getDescriptorNoRefresh();
        return checkEnabled;
    }
    
    public Boolean isSelected(Object o) {
        node = (AvmgrTreeNode) o;
        return node.isSelected();
    }
    
    /**
     * Selecting an HLE client cascades to its children through selectChildNode. A non-HLE client
     * is marked MIXED and its ancestors' check-box states are recomputed. The event is fired
     * afterwards, so listeners see the updated tree.
     */
    public void setSelected(Object o, Boolean selected) {
        node = (AvmgrTreeNode) o;
        node.setSelected(selected);
        ClientDescriptor cd = node.getDescriptorNoRefresh();
        if (cd != null) {
            if (cd.getClientType() == ClientTypeEnum.HLE) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    AvmgrTreeNode childNode = (AvmgrTreeNode) node.getChildAt(i);
                    selectChildNode(childNode, selected);
                }
            }
            else {  // non-HLE client
                ((BCRAvmgrTreeNode) node).setCheckboxState(TriState.MIXED);
                ((BCRAvmgrTreeNode) node).updateAncestorsChcekboxState();
            }
            
        }

        try {
            fireVetoableChange("isSelected", null, node);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(AvailableTreeTableRenderDataProvider.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Selecting a parent clears and disables every HLE descendant, since the parent already covers
     * them. Deselecting re-enables them but leaves their selection cleared.
     */
    private void selectChildNode(AvmgrTreeNode node, Boolean selected) {
        node.setCheckable(!selected);
        if (selected)
            node.setSelected(false);
        ClientDescriptor cd = node.getDescriptorNoRefresh();
        if (cd != null && cd.getClientType() == ClientTypeEnum.HLE) {
            if (node.getChildCount() > 0) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    AvmgrTreeNode childNode = (AvmgrTreeNode) node.getChildAt(i);
                    selectChildNode(childNode, selected);
                }
            }
        }
    }
    
    public boolean isCheckable(Object o) {
        BCRAvmgrTreeNode node = (BCRAvmgrTreeNode) o;
        return node.isCheckable();
    }

    
}
