package com.fendalio.mc.gui.console.avmgr;

import javax.swing.tree.DefaultTreeModel;

/**
 * Fendalio domain tree model.
 */
public class AvmgrTreeModel extends DefaultTreeModel {

    /**
     * Constructor.
     *
     * @param root the root tree node.
     */ 
     public AvmgrTreeModel(AvmgrTreeNode root) {
        // The root can be any domain tree node.
        super(root);
    }
}
