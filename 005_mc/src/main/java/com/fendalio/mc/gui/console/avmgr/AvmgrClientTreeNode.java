package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.Client;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.vmware.HleClientDescriptor;

import java.util.logging.Logger;

/**
 * This class represents nodes inside the avmgr domain trees.
 *
 */
public class AvmgrClientTreeNode extends AvmgrTreeNode
                                 implements Comparable<AvmgrClientTreeNode> {
    /**
     * A logger per instance, named after the runtime class.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * The domain node.
     */
    private AvmgrTreeNode mDomainNode;

    /** domain separator. */
    public static final String DOMAIN_SEPARATOR = "/";

    /**
     * Construct Avmgr CLient Tree Node.
     *
     * @param domainNode the domain node where this client node is under.
     * @param appNode the appnode data object
     */
    public AvmgrClientTreeNode(AvmgrTreeNode domainNode, AppDirComponent appNode) {
        super(appNode);
        // Only machine entries are accepted; the check runs after super(), so a null appNode fails
        // there first.
        if (!appNode.isMachine()) {
            throw new IllegalArgumentException("AvmgrClientTreeNode must be a client.");
        }
        mDomainNode = domainNode;
    }
    /**
     * default root.
     */
    public AvmgrClientTreeNode() {
        super();
    }

    /**
     * Used as DefaultRoot.
     * @param domainNode the domain node on the tree
     */
    public AvmgrClientTreeNode(AvmgrTreeNode domainNode) {
        // Root wrapping of a domain node; domainNode must not be null.
        super((AppDirComponent)domainNode.getUserObject());
        this.mDomainNode = domainNode;
    }

    /**
     * Gets the server and domain path to client.
     *
     * @return the avmgr path to client
     */
    public String getAvmgrPathToClient() {
        // Fails when no domain node is set, as with the default root.
        return mDomainNode.getFullDomain();
    }

    /**
     * Gets the client domain.
     *
     * @return the domain
     */
    public String getDomain() {
    	String domain = "";
        // Without a descriptor, a Client user object builds its name from its directory and this
        // node's name; otherwise the result is empty.
        if (cd != null) {
            domain =  cd.getPolicyIdentifier().getFqName();
        } else if (getUserObject() instanceof Client) {
            domain = PolicyIdentifier.formFullyQualifiedName(((Client)getUserObject())
                                                             .getDirectory(), this.getName(), false);
        }
        return domain;
    }
    /**
     * Compute the client full domain.
     *
     * @return the full domain
     */
    public String getFullDomain() {
        return cd == null ? "" : PolicyIdentifier.normalizeDomain(getDPNName() + getDomain());
    }

    /**
     * Gets the full fully qualified name of the client's domain.
     *
     * @return the domain fully qualified name
     */
    public String getDomainFQN() {
        return cd == null ? "" : cd.getPolicyIdentifier().getDomain();
    }

    /**
     * Get full domain path with DPN separatee.
     *
     * @return the domain fqn.
     */
    public String getDomainFullFQN() {
    	return cd == null ? "" : PolicyIdentifier.normalizeDomain(getDPNName() + getDomainFQN());
    }

    /**
     * Does this client tree node as the leaf, by default it is.
     *
     * @return boolean
     */
    @Override
    public boolean isLeaf() {
        // setLeaf overrides everything, even for the root.
        if (forceLeaf) {
            return true;
        } else if (isRoot()) {
            return false;
        }
        
        if (cd != null) {
            // HLE clients can hold children, whatever their HLE type.
            if (isHle()) {
                HleClientDescriptor hle = (HleClientDescriptor)cd;
                if (hle.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                }
                return false;
            } else {
                // treat all client tree node be leaf now,
                // no domain tree need under client now
                return true;
            }
        }
        return true;
    }

    /**
     * Gets the display path for this client.
     *
     * @return the fully qualified domain for client node
     */
    public String getDisplayPath() {
        // the vm node will have parent other than domain node.
        if (isVm() && parent instanceof AvmgrClientTreeNode) {
            AvmgrClientTreeNode tn = (AvmgrClientTreeNode)parent;
            if (tn.isHle()) {
                return tn.cd.getPolicyIdentifier().getFqDisplayName()+DOMAIN_SEPARATOR +getDisplayName();
            }
        }
        return cd == null ? "" : cd.getPolicyIdentifier().getFqDisplayName();
    }

    /**
     * Gets the domain tree node containing this client.
     *
     * @return the domain tree node
     */
    public AvmgrTreeNode getDomainNode() {
        return mDomainNode;
    }

        public int compareTo(AvmgrClientTreeNode that) {
                if (this == that)
                    return 0;
                int r;
                
                // Ties on the case-folded name fall back to CID, so distinct clients with the same
                // name both stay in a TreeSet.
                r = this.getDisplayName().toLowerCase().compareTo(that.getDisplayName().toLowerCase());
                    if (r ==0){
                        r = this.getCID().compareTo(that.getCID());
             }
                return r;
         }
        
    /** boolean overwrite indicator, to simplify directory tree leaf treatment. */
    protected boolean forceLeaf;

    /**
     * @param forceLeaf boolean
     */
    public void setLeaf(boolean forceLeaf) {
        this.forceLeaf = forceLeaf;
    }
    
    public boolean isSameClient(AvmgrClientTreeNode o) {
       if (this == o) return true;
             // Identity is the app node ID, not display name or position in the tree.
             return this.appNode.getID().equals(o.appNode.getID());
          }
    
}
