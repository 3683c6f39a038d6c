/*
 * Supplies the extra columns of an outline tree-table for VMware inventory nodes: seven read-only
 * string columns whose cells are computed from each node's descriptor. Most VM-only columns return
 * a blank for non-VM entities. The Location column switches between two inventory paths according
 * to a view flag that the caller sets to match the tree model's view.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.Enumeration;

import org.netbeans.swing.outline.RowModel;

public class VmwareEntityRowModel implements RowModel {

  /**
   * Chooses which inventory path the Location column shows. False selects the VM and template
   * path. It is changed only through setHostsAndClustersView.
   */
  private boolean hostsAndClustersView;
  
  /**
   * Must equal the number of column constants below, which run from 0 to 6. For any index outside
   * that range, getColumnClass returns null and getColumnName returns an empty string.
   */
  public static final int CNT=7;
  
  // our columns
  
  public static final int GUEST_OS=0;
  public static final int SERVER=1;
  public static final int TYPE=2;
  public static final int LOCATION=3;
  public static final int TEMPLATE=4;
  public static final int POWEREDON=5;
  public static final int CHANGE_BLOCK=6;
  
  public Class getColumnClass(int col) {
      switch(col) {
        case GUEST_OS:
          return String.class;
        case SERVER:
          return String.class;
        case TYPE:
          return String.class;
        case LOCATION:
          return String.class;
        case TEMPLATE:
          return String.class;
        case POWEREDON:
          return String.class;
        case CHANGE_BLOCK:
          return String.class;
        default:
          return null;  
      }
      
  }
  
  public int getColumnCount() {
    return CNT;
  }
  
  public String getColumnName(int col) {
    
    switch (col) {
      case GUEST_OS:
        return "Guest OS";
      case SERVER:
        return "Server";
      case TYPE:
        return "VMware Type";
      case LOCATION:
        return "Location";
      case TEMPLATE:
        return "Template";
      case POWEREDON:
        return "Powered\nOn";
      case CHANGE_BLOCK:
        return "Changed\nBlock";
      default:
        return "";
    }
    
  }
  
  /**
   * Casts node to VmwareTreeNode, so any other node type fails with ClassCastException. For
   * example, a template VM shows YES under Template and N/A under Changed Block whatever its
   * tracking setting, while a non-VM shows blanks in the VM-only columns.
   */
  public Object getValueFor(Object node, int col) { 
    VmwareTreeNode vnode = (VmwareTreeNode) node;
    VmwareMorDescriptor vmd = vnode.getMor();
    
    switch(col) {
      case GUEST_OS:
        if (vmd.isVm()) {
          return vmd.getGuestOs();
        } else {
          return "";
        }
      case SERVER:
        // getType may be null for a non-VM; the comparison tolerates that and yields a blank cell.
        if (vmd.isVm()||HleClientTypeEnum.HLE_VAPP.getDisplayValue().equals(vmd.getType())) {
          return vmd.getEsxServer();
        } else {
          return "";
        }
      case TYPE:
        if (vmd.getType()!=null) {
          return vmd.getType();
        } else {
          return "";
        }
      case LOCATION:
        return hostsAndClustersView ? vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) : 
                                      vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
      case TEMPLATE:
        if (vmd.isVm()) {
          return vmd.getTemplate() ? "YES" : "NO" ;
        } else {
          return "";
        }
      case POWEREDON:
        if (vmd.isVm()) {
          return vmd.getPoweredOn() ? "YES" : "NO" ;
        } else {
          return "";
        }
      case CHANGE_BLOCK:
        if (vmd.isVm()) {
          return vmd.getTemplate() ? "N/A": vmd.getChangeTrackingEnabled() ? "Enabled" : "Disabled" ;
        } else {
          return "";
        }
      default:
        // Any index past the seven columns returns the node itself rather than a string.
        return node;  
    }
    
  }
  
  
  public boolean isCellEditable(Object node, int col) {
      return false;
  }
  
  
  /**
   * Walks the subtree depth-first by calling itself on every child, casting each node to
   * AvmgrTreeNode. The recursion stops at nodes whose children() enumeration is empty.
   */
  public void setValueFor(Object node, int col, Object val) {
    AvmgrTreeNode n = (AvmgrTreeNode) node;
    // pass the value on to all the children
    for (Enumeration e = n.children(); e.hasMoreElements();) {
      AvmgrTreeNode child = (AvmgrTreeNode) e.nextElement();
      setValueFor(child, col, val);
    }
  }
  
  public void setHostsAndClustersView(boolean view) {
    hostsAndClustersView = view;
  }
 
  
}
