/*
 * Builds the plug-in hierarchy eagerly. A root constructor asks the client proxy for the plug-in
 * tree and makes one plug-in node per kind entry; each plug-in node makes its version nodes, and
 * each version node makes its build nodes. Every node holds a kind code, display text and a
 * descriptor: the PluginKind for a plug-in, the version's defaults for a version, and the
 * PluginBuild for a build. The casting getters therefore only work on the matching kinds. Nodes
 * compare by description, so sortChildren orders children alphabetically.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginFile;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.PluginKindCatalogEntry;
import com.fendalio.mc.cr.PluginVersion;
import com.fendalio.mc.cr.PluginVersionCatalogEntry;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The MC console uses a tree structure to display the plugins.
 * These are the nodes used in that tree structure.
 *
 */
public class PluginTreeNode extends DefaultMutableTreeNode implements Comparator {
  protected String description = null;
  protected Object descriptor  = null;
  /**
   * Holds one of the kind constants below, and stays -1 until a constructor sets it.
   */
  protected int kind           = -1;
  protected boolean addedChildren = false;
  /**
   * Copied from the kind, version or build; PluginTableModel uses it to leave out client-agent
   * rows.
   */
  private   boolean isClientAgent = false;
  public static final int VERSION  = 2;
  public static final int PLUGIN   = 3;
  public static final int ROOT     = 4;
  public static final int BUILD    = 5;

  /**
   * Static, so one map is shared by every node. Only the map-taking root constructor sets it; the
   * no-argument constructor leaves any earlier map in place.
   */
  private static SortedMap<String, PluginFile> pluginCatalogVersions;

  public PluginTreeNode(SortedMap<String, PluginFile> versions) {
    description = "Agents & Plug-ins";
    kind        = ROOT;
    pluginCatalogVersions = versions;
    try {
      // Each entry becomes a plug-in node, appended in list order. An exception is logged and
      // leaves the root with whatever children were added so far.
      List plugins = Proxy.getClientInstance().getPluginTree();
      Iterator it = plugins.iterator();
      int idx = 0;
      while (it.hasNext()) {
        PluginKindCatalogEntry pkce = (PluginKindCatalogEntry)it.next();
        PluginTreeNode node = new PluginTreeNode(pkce);
        insert(node, idx++);
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }

  public PluginTreeNode() {
    description = "Agents & Plug-ins";
    kind        = ROOT;
    try {
      // Builds the same tree as the map-taking constructor, but without touching the shared
      // catalog map.
      List plugins = Proxy.getClientInstance().getPluginTree();
      Iterator it = plugins.iterator();
      int idx = 0;
      while (it.hasNext()) {
        PluginKindCatalogEntry pkce = (PluginKindCatalogEntry)it.next();
        PluginTreeNode node = new PluginTreeNode(pkce);
        insert(node, idx++);
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }

  private PluginTreeNode(PluginKindCatalogEntry pkce) {
    //a Plugin
    PluginKind kind = pkce.pik;
    description     = kind.getDescription();
    this.kind       = PLUGIN;
    descriptor      = kind;
    isClientAgent = kind.isClientAgent();

    try {
      int idx = 0;
      // Version nodes are added in the order of the map's values.
      Iterator it = pkce.mVersionStringToVersionCatalogEntry.values().iterator();
      while (it.hasNext()) {
        PluginVersionCatalogEntry pvce = (PluginVersionCatalogEntry)it.next();
        PluginTreeNode node = new PluginTreeNode(pvce);
        insert(node, idx++);
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }

  private PluginTreeNode(PluginVersionCatalogEntry pvce) {
    PluginVersion version = pvce.piv;
    description = version.getVersion();
    kind        = VERSION;
    descriptor = version.getDefaults(); //version doesn't really have one, use defaults
    isClientAgent = version.isClientAgent();
    
    try {
      int idx = 0;
      // Build nodes are added in the order of the map's values.
      Iterator it = pvce.mBuildStringToBuild.values().iterator();
      while (it.hasNext()) {
        PluginBuild pib = (PluginBuild)it.next();
        PluginTreeNode node = new PluginTreeNode(pib);
        insert(node, idx++);
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }
  }

  public PluginTreeNode(PluginBuild build) {
    description = build.getBuild();
    kind        = BUILD;
    descriptor  = build;
    isClientAgent = build.isClientAgent();
  }

  /**
   * Sorts only this node's direct children by description; it does not recurse.
   */
  public void sortChildren() {
    Collections.sort(children, this);
  }

  public String toString()  { return description; }
  public String getDescription() { return description; }
  public int getKind() { return kind;}
  public Object getDescriptor() { return descriptor; }
  /**
   * Only builds are leaves, even a version with no builds. PluginTreeModel decides by child count
   * instead.
   */
  public boolean isLeaf() {
    return isBuild();
  }
  public boolean isBuild() {
    return (kind == BUILD) ? true : false;
  }

  public boolean isVersion() {
    return (kind == VERSION) ? true : false;
  }

  /**
   * Returns the inherited children vector itself, which is null until the first insert.
   */
  public Vector getChildren() { return children; }

  /**
   * Casts the descriptor to PluginBuild, so it is only valid where the descriptor is a
   * PluginBuild, as on build nodes.
   */
  public String  getPluginKey() {
    return ((PluginBuild)descriptor).getKey();
  }

  /**
   * Casts the descriptor to PluginKind, so it suits plug-in nodes. It returns null only when there
   * is no descriptor.
   */
  public Integer getPluginNumber() {
    if (null != descriptor) {
      return ((PluginKind)descriptor).getPIDNumber();
    }
    return null;
  }

  /**
   * Writes through to the descriptor object held by this node; PluginTreeModel calls it on version
   * and build nodes.
   */
  public void setSCCBackupsDisabled(boolean flag) {
    ((PluginBuild) descriptor).setSCCBackupsDisabled(flag);
  }

  public void setSCCRegistrationDisabled(boolean flag) {
    ((PluginBuild) descriptor).setSCCRegistrationDisabled(flag);
  }

  /**
   * Orders nodes by description using String.compareTo, which is case-sensitive, so Zeta sorts
   * before alpha.
   */
  public int compare(Object o1, Object o2) {
    PluginTreeNode n1 = (PluginTreeNode)o1;
    PluginTreeNode n2 = (PluginTreeNode)o2;
    return n1.getDescription().compareTo(n2.getDescription());
  }

  /**
   * Two nodes match when their descriptions match, whatever their kinds.
   */
  public boolean equals(PluginTreeNode obj) {
    return getDescription().equals(obj.getDescription());
  }
  
  public boolean isClientAgentPlugin() { 
    return isClientAgent; 
  }
 
  public SortedMap<String, PluginFile> getPluginCatalogVersions() {
    return pluginCatalogVersions;
  }
    
}
