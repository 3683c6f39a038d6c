/*
 * Adapts the PluginTreeNode hierarchy to a Swing tree model by reading each node's child vector
 * directly and treating a null vector as no children. It can also walk the whole tree from the
 * root in depth-first order. One walk applies an SCC flag to every version and build descriptor;
 * the other collects those descriptors.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class PluginTreeModel extends DefaultTreeModel {
  public PluginTreeModel(PluginTreeNode root) {
    super(root);
  }

  protected Vector getChildren(Object  node) {
    PluginTreeNode n = (PluginTreeNode) node;
    return n.getChildren();
  }

  public int getChildCount(Object  node) {
    Vector vector = getChildren(node);
    // A node that never had a child inserted has a null vector, which counts as zero.
    return (vector == null) ? 0 : vector.size();
  }

  public Object getChild(Object  parent, int  index) {
    return getChildren(parent).get(index);
  }

  public boolean  isLeaf(Object  aNode) {
    // Determines whether the icon shows up to the left.
    // Return true for any node with no children
    return getChildCount(aNode) == 0;
  }

  /**
   * Sets the flag on every version and build descriptor under the root. Root and plug-in nodes are
   * passed through without being changed.
   */
  public void setSCCBackupsDisabled(boolean flag) {
    traverseSetDisabled(flag, true);
  }
  
  public void setSCCRegistrationDisabled(boolean flag) { 
    traverseSetDisabled(flag, false);
  }
  
  private void traverseSetDisabled(boolean flag, boolean isBackup) {
    Object root = getRoot();
    walk(root, flag, isBackup);
  }
  
  /**
   * Lists each version's defaults descriptor before that version's builds. For example, plug-in P
   * with version V and builds B1 and B2 gives V, B1, B2.
   */
  public Vector<PluginBuild> getPluginBuilds() {
      final Object root = getRoot();
      Vector<PluginBuild> outbuilds = new Vector<PluginBuild>();
      walk(root, outbuilds);
      return outbuilds;
  }


  /**
   * Build nodes are not descended into; root and plug-in nodes are walked but not set.
   */
  protected void walk(Object  parent, boolean flag, boolean isBackup) {
    int n = getChildCount(parent);
    for (int i = 0; i < n; i++) {
      PluginTreeNode child = (PluginTreeNode) getChild(parent, i);
      if (child.isVersion() || child.isBuild()) {
        if (isBackup) {
          child.setSCCBackupsDisabled(flag);
        }
        else {
          child.setSCCRegistrationDisabled(flag);
        }
      }
      if (!child.isBuild()) {
        walk(child, flag, isBackup);
      }
    }
  }
  
  /**
   * Follows the same traversal as the flag walk, but appends descriptors instead of setting flags.
   */
  protected void walk(Object  parent, Vector<PluginBuild> outbuilds) {
    int n = getChildCount(parent);
    for (int i = 0; i < n; i++) {
        PluginTreeNode child = (PluginTreeNode) getChild(parent, i);
        if (child.isVersion() || child.isBuild()) {
            outbuilds.add((PluginBuild)child.getDescriptor());
        }
        if (!child.isBuild()) {
            walk(child, outbuilds);
        }
    }
  }
  
}
