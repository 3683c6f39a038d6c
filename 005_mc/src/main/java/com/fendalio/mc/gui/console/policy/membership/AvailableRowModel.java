/*
 * Supplies the one data column, Domain, that sits beside the tree column of the member-selection
 * tree-table; every value is read-only and is read from the row's tree node.
 */
package com.fendalio.mc.gui.console.policy.membership;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.Enumeration;

import org.netbeans.swing.outline.RowModel;

public class AvailableRowModel implements RowModel {
    public static final int DOMAIN = 0;
    public static final int CNT = 1;
    
    public Class getColumnClass(int col) {
        switch (col) {
        case 0:
            return String.class;
        }
        return null;
    }
    
    public int getColumnCount() {
        return 1;
    }
    
    public String getColumnName(int col) {
        switch (col) {
        case 0:
            return "\nDomain";
        }
        return "";
    }
    
    /**
     * The domain comes from the node's cached descriptor. With no descriptor it falls back to the
     * client domain of a MemberDescriptor user object, and otherwise gives an empty string. Any
     * column other than 0 returns the node itself.
     */
    public Object getValueFor(Object node, int col) {
        AvmgrTreeNode n = (AvmgrTreeNode) node;
        ClientDescriptor cd = n.getDescriptorNoRefresh();
        switch (col) {
        case 0:
            if (cd == null) {
                if (n.getUserObject() instanceof MemberDescriptor) {
                    MemberDescriptor m = (MemberDescriptor) n.getUserObject();
                    return m.getClientDomain();
                }
                return "";
            }
            return cd.getDomain();
        default:
            return n;
        }
    }
    
    public boolean isCellEditable(Object node, int col) {
        return false;
    }
    
    /**
     * This only recurses through the node's descendants and stores nothing, since every cell is
     * reported as not editable.
     */
    public void setValueFor(Object node, int col, Object val) {
        AvmgrTreeNode n = (AvmgrTreeNode) node;
        Enumeration children = n.children();
        while (children.hasMoreElements()) {
            AvmgrTreeNode child = (AvmgrTreeNode) children.nextElement();
            setValueFor(child, col, val);
        }
    }
}
