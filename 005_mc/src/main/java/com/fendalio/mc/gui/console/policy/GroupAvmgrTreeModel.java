package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Avmgr tree model for groups
 */

public class GroupAvmgrTreeModel extends AvmgrTreeModel implements GroupStoreConstants {

  public GroupAvmgrTreeModel(AvmgrTreeNode root) {
    super(root);
  }

  /**
   * Insert the node after the parent's existing children
   * 
   * @param n
   * @param parent
   */

  public void insertNodeAlphabeticallyInto( AvmgrTreeNode n,
                                            AvmgrTreeNode parent ) {
    // The node is appended after the existing children, not sorted into place.
    int cnt = parent.getChildCount();
    insertNodeInto(n, parent, cnt);
  }

  /**
   * Move the first node of kind 93 to the front
   * 
   * @param nodes
   * @return vector of nodes
   */

  public Vector placeDefaultGroupNodeFirst(Vector<AvmgrTreeNode> nodes) {
    if (null != nodes) {
      Iterator it = nodes.iterator();
      while (it.hasNext()) {
        AvmgrTreeNode node = (AvmgrTreeNode) it.next();
        // Only the first node of kind 93 is moved; the loop breaks right after changing the
        // vector, so the iterator is never used again after that change.
        if (node.getKind() == 93) {
          nodes.removeElement(node);
          nodes.add(0, node);
          break;
        }
      }
    }
    return nodes;
  }

  /**
   * Add group nodes to the given parent
   * 
   * @param parent
   */

  public void addGroupNodes(AvmgrTreeNode parent) {
    String domain = parent.getDomain();
    try {
      Vector<GroupDescriptor> groups = Proxy.getBackupRestoreManagerInstance().getGroupList(domain);
      // The default group is placed first so it becomes the first of the new children.
      groups = placeDefaultGroupFirst(groups);
      Iterator it = groups.iterator();
      // New nodes are appended after any children the parent already has.
      int idx = parent.getChildCount();
      while (it.hasNext()) {
        GroupDescriptor gd = (GroupDescriptor) it.next();
        GroupTreeNode n = new GroupTreeNode(gd);
        insertNodeInto(n, parent, idx++);
        n.addGroupChildren();
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /**
   * Make sure the Default group appears first
   * 
   * @param v
   * @return Vector of groups
   */

  private Vector<GroupDescriptor> placeDefaultGroupFirst(Vector<GroupDescriptor> v) {
    if (null != v) {
      Iterator it = v.iterator();
      while (it.hasNext()) {
        GroupDescriptor d = (GroupDescriptor) it.next();
        // The ID comparison assumes every descriptor has a non-null ID; only the first match is
        // moved before breaking.
        if (d.getID().equals("Default:GID")) {
          v.removeElement(d);
          v.add(0, d);
          break;
        }
      }
    }
    return v;
  }

}
