package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.StorageTypeEnum;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ServerTreeNode represents the base class for the various node
 * types that populate the Server Management tree hierarchy. Each
 * node has a name, a storage type and a kind.
 *
 */
public class ServerTreeNode extends DefaultMutableTreeNode
{

    /** The storage subtype is (Fendalio) by default. */
    protected StorageTypeEnum storageType = StorageTypeEnum.FENDALIO;

    /** name/label of the node. */
    protected String name = "root";

    /** Kind of node. */
    protected int kind;
    
    /**
     * Sets the storage type of this node.
     * @param e A storage type instance. 
     */
    public void setStorageType(StorageTypeEnum e)
    {
        storageType = e;
    }

    /**
     * Gets the storage type of this node.
     * @return the storageType
     */
    public StorageTypeEnum getStorageType()
    {
        return storageType;
    }

    /**
     * Sets the name of the tree node.
     *
     * @param name The name of the tree node.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the name of the tree node.
     * @return The name of the tree node.
     */
    public String getName()
    {
        return name;
    }

    /** Gets the name of the tree node. */
    public String getDisplayName()
    {
        return name;
    }

    /** Gets the name of the tree node. */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Gets the list of children for this node.
     * @return The list of children for this node.
     */
    protected Vector getChildren()
    {
        // Returns the live children vector, which is null when the node has no children.
        return children;
    }

 
    /**
     * Gets the kind of this node.
     * @return the kind of node
     */
    public int getKind()
    {
        return this.kind;
    }
    
    /**
     * Gets the DpnInfo of the first child when this is the root node.
     * @return the DpnInfo, or <i>null</i> if this is not the root.
     */
    public DpnInfo getDpnInfo()
    {
        // Assumes the root's first child is a DpnTreeNode; a root with no children throws
        // NoSuchElementException, and a different child type throws ClassCastException.
        if(this.isRoot()) {
            DpnTreeNode node = (DpnTreeNode)this.getFirstChild();
            return node.getDpnInfo();
        }
        return null;  
    }
    
    /**
     * Gets the node status.
     * @return <i>true</i> if the node is a node, otherwise <i>false</i>.
     */
    public boolean isNode()
    {
        // A node counts as a node only when kind is 3.
        return (this.kind == 3);
    }
}
