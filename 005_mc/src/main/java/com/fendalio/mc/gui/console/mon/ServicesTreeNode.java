package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Services treeview node
 */
public class ServicesTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;
	/**
	 * These values are compared by getServiceNodeType callers; 0 is the value before a constructor
	 * sets the type.
	 */
	public static final int ROOT          = 11; // Root of the services tree
    public static final int MODULE        = 12; // Module object node of the services tree
    public static final int LOCATION      = 13; // Location object node of the services tree
   
    // The 'location' obj is at the bottom of the tree.
    protected ExternalServiceLocationInfo eslInfo = null;
    
    protected int nodeType = 0;
    protected String name  = null;
    protected String desc  = null;
    protected String module = null;
    
    /**
     * Constructor for the root node
     */
    public ServicesTreeNode()
    {
        super();
        nodeType = ServicesTreeNode.ROOT;
        try {
            // If the cluster lookup fails, the root shows a null label.
            name = Proxy.getClusterInstance().getDPN();
        }catch (Exception e) {
            name = null;
        }
        desc = name;
    }
    
    /**
     * Constructor for a Services module node
     * @param name
     */
    public ServicesTreeNode(String name)
    {
        // Both the user object and name carry a "module " prefix, while module keeps the bare
        // value that getModule returns.
        super("module " + name); //$NON-NLS-1$
        this.name = "module " + name; //$NON-NLS-1$
        this.desc = this.name;
        this.module = name;
        nodeType = ServicesTreeNode.MODULE;
    }
    
    /**
     * Constructor for a Services location node
     * @param ExternalServiceLocationInfo
     */
    public ServicesTreeNode(ExternalServiceLocationInfo eslInfo)
    {
        super(eslInfo.getName());
        this.eslInfo = eslInfo;
        // A single-node server labels its node with the cluster name, while name stays the
        // location name used for lookups.
        if (eslInfo.isSingleNodeServer()) {
        	try {
        		desc = Proxy.getClusterInstance().getDPN();
        	}catch (Exception e){
        		desc = null;
        	}
        	name = eslInfo.getName();
        }  else {
            name = eslInfo.getName();
            desc = this.name;
        }
        nodeType = ServicesTreeNode.LOCATION;
    }
    
    /**
     * Returns the name of the node
     * @return String 
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the Display name of the node
     * @return
     */
    public String getDisplayName()
    {
        // This returns name, not the desc shown by toString.
        return name;
    }
    
    /**
     * Generate String of the Display name
     * This is the label to display on the Node in the tree panel.
     */
    public String toString()
    {
        return desc;
    }

    /**
     * Returns the type of service node.  One of 
     * ROOT ,MODULE, LOCATION
     */
    public int getServiceNodeType()
    {
        return nodeType;
    }
   
    /**
     * Returns the tooltip text for the given node type
     * @return java.lang.String
     */
    public String getToolTipText()
    {        
        switch(nodeType) {
            case ServicesTreeNode.ROOT:
                return null;
            case ServicesTreeNode.MODULE:
                return null;
            case ServicesTreeNode.LOCATION:
                // This needs a non-null eslInfo, which the LOCATION constructor always sets.
                return "hostname: " + eslInfo.getHostname() + ", IP Address: " + eslInfo.getIPAddress()
                    + ", Node ID: " + eslInfo.getNodeId(); //$NON-NLS-1$
            default:
                break;
        }
        return null;
    }
    
   public void setEslInfo(ExternalServiceLocationInfo eslInfo) {
	   this.eslInfo = eslInfo;
   }
   
   // Get module
   public String getModule() {
	   switch(nodeType) {
       case ServicesTreeNode.ROOT:
           return null;
       case ServicesTreeNode.MODULE:
           return module;
       case ServicesTreeNode.LOCATION:
           return eslInfo.getModule();
       default:
           break;
	   }
	   return null;
    }
   
   // Get node
   public String getNode() {
	   if (nodeType == ServicesTreeNode.LOCATION) {
		   return eslInfo.getNode();
	   }
	   return null; 
   }
}
