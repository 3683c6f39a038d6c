package com.fendalio.mc.gui.console.backup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a backup agent tree: a client machine (with its operating system type) or an item under
 * it.
 */
public class BackupTreeNode extends DefaultMutableTreeNode {

    private String name;
    private String osType;

    /**
     * @param osType operating system type of a client node; null for a node that is not a client
     */
    public BackupTreeNode(String name, String osType) {
        this.name = name;
        this.osType = osType;
    }

    public String getName() {
        return name;
    }

    public String getOSType() {
        return osType;
    }

    /**
     * A node is a client exactly when it was given an operating system type.
     */
    public boolean isClient() {
        return osType != null;
    }

    /**
     * JTree's default renderer shows toString, so this is the label in the tree.
     */
    public String toString() {
        return name;
    }
}
