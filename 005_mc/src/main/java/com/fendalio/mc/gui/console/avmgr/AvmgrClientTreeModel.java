package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * Fendalio client tree model.
 * It has the retired domain and the flag to control it being shown
 */
public class AvmgrClientTreeModel extends DefaultTreeModel  {

  /**
   * The domain whose clients are listed; buildTree reads its domain path.
   */
  protected AvmgrTreeNode domainNode;
  protected boolean includeRetiredReplicated = true;
  /**
   * Constructor.
   *
   * @param domainNode Selected Avmgr domain node or root
   */
  public AvmgrClientTreeModel(AvmgrTreeNode domainNode) {
    super(null);
    this.domainNode = domainNode;
    // The root is null when the domain node is null or carries no user object.
    root = createRootNode (domainNode);
  }

    /**
     * Build current tree starting from given parent node, according to search criteria given.
     * <p>
     * Note: recursive building means both directly under this domain and under its sub-domains.
     *
     * @param parent Parent node to build tree hierarchically from the bottom up
     * @param recursively Recursively search deep (starting from the given parent node)
     * @throws Exception  the rest exception used at this level.
     */
    public void buildTree(AvmgrClientTreeNode parent, boolean recursively) throws Exception {
        // Leaf nodes, such as plain clients, never get children.
        if (parent == null) {
            return;
        }
        if (parent.isLeaf()) {
            return;
        }
        Vector<AppDirComponent> clients;
        String domainPath = domainNode.getDomain();
 	// Existing children are dropped first so repeated builds do not duplicate entries.
 	parent.removeAllChildren();
        if (parent.isHle()) {
            // A container client lists only its own members, whatever the recursive flag is.
            clients = Proxy.getUserManagerInstance().getClientsUnderContainerClient(parent.getCID());
        } else {
            if (recursively) {
                clients = Proxy.getUserManagerInstance().getAllClientsInclusive(domainPath, includeRetiredReplicated);
            } else {
                clients = Proxy.getUserManagerInstance().getClientListing(domainPath);
            }
        }
	// The TreeSet orders clients by display name ignoring case, then by CID, and drops non-machine
	// entries.
	Collection<AvmgrClientTreeNode> treenodeSet = new TreeSet<AvmgrClientTreeNode> ();
        for (AppDirComponent entry : clients) {
            if (((AppDirComponent) entry).isMachine()) {
                treenodeSet.add(new AvmgrClientTreeNode(domainNode, entry));
            }
        }
	
	// Keyed by CID, in sorted order, so an HLE child can find its parent nodes by CID.
	HashMap<String, AvmgrClientTreeNode> treenodes = new LinkedHashMap<String, AvmgrClientTreeNode>();
        for (AvmgrClientTreeNode node : treenodeSet) {
            	treenodes.put(node.getCID(), node);
        }
	boolean done = false;
        for (AvmgrClientTreeNode treeNode : treenodes.values()) {
            ClientDescriptor cd = treeNode.getDescriptor();
            done = false;
            // Members under the container client listing and retired clients are shown flat, with
            // no children.
            if (parent.getDisplayName().equals("ContainerClients") || domainPath.equals("/MC_RETIRED")) {
                treeNode.setLeaf(true);
            } else {
                //check if this node is protected by a parent
                if (cd != null && cd.getIsHle() && ((HleClientDescriptor)cd).isRecursiveProtectionEnabled()
                       && ((HleClientDescriptor)cd).isRecursiveProtection()) {
                    // A recursively protected child is placed under each listed parent that is
                    // present and also recursively protected, so it may appear more than once.
                    for (String myParent : ((HleClientDescriptor)cd).getParents()) {
                        AvmgrClientTreeNode parentNode = treenodes.get(myParent);
                        if (parentNode != null
                            && ((HleClientDescriptor)parentNode.getDescriptor()).isRecursiveProtection()) {
                            addToTree(treeNode, parentNode);
                            done = true;
                        }
                    }
                    //if there are no parents - its a stand alone vapp
                    //as long as the current node is not an vm
                    if (!done && ((HleClientDescriptor)cd).getHleType() == HleClientTypeEnum.HLE_VAPP
                            && ((HleClientDescriptor)cd).isDynamic()
                            && !parent.isHle()) {
                        done = true;
                    }
                }
            }
            if (!done) {
                addToTree(treeNode, parent);
            }
        }
        // Listeners are told that the whole subtree under parent changed.
        nodeStructureChanged(parent);
    }


    /**
     * Update and set new tree model
     *
     * @param node the tree node
     * @param recursively the flag indicator if recursive expand is necessary
     * @throws Exception if failed to expand the tree.
     */
    public void updateModel(AvmgrTreeNode node, boolean recursively) throws Exception {
	domainNode = node;
        // The tree is built on a new root before setRoot, so listeners see only the finished tree.
        AvmgrClientTreeNode tmpNode = createRootNode(node);
        if (tmpNode != null) {
            // build client tree
            buildTree(tmpNode, recursively);
        }
        //reset new root
        setRoot(tmpNode);
   }
    
    
  /**
   * @return the includeRetiredReplicated
   */
  public boolean isIncludeRetiredReplicated() {
    return includeRetiredReplicated;
  }

  /**
   * @param includeRetiredReplicated the includeRetiredReplicated to set
   */
  public void setIncludeRetiredReplicated(boolean includeRetiredReplicated) {
    this.includeRetiredReplicated = includeRetiredReplicated;
  }

  /**
   * Add an Fendalio client tree node to the parent tree node
   */
  protected AvmgrClientTreeNode addToTree(AvmgrClientTreeNode tn, AvmgrTreeNode parent) {
      parent.add(tn);
      return tn;
  }
  
    /**
     *
     * @param node
     * @return the new ClientTreeNode for the given node wrapped as new root node
     */
    private AvmgrClientTreeNode createRootNode (AvmgrTreeNode node) {
        AvmgrClientTreeNode tmpNode = null;
        if (node != null) {
            // Kind 11 gets an empty default root with no domain; domain path reads need domainNode
            // set separately.
            if (node.getKind() == 11) {
                tmpNode = (AvmgrClientTreeNode) new AvmgrClientTreeNode();
            } else if (((AvmgrTreeNode)node).getUserObject() != null) {
                if (node instanceof AvmgrClientTreeNode) {
                    // A client node is reused as the root as is rather than wrapped.
                    tmpNode = (AvmgrClientTreeNode) node;
                } else {
                    tmpNode = new AvmgrClientTreeNode ((AvmgrTreeNode) node);
                }
            }
        }
        return tmpNode;
    }
    
    public int getIndex(AvmgrClientTreeNode acn) {
        return root.getIndex(acn);
    }

}
