/*
 * Abstract tree panel that passes both constructor flags straight to its parent; its addToTree
 * override returns the node the parent builds, unchanged.
 */
package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.app.AppDirComponent;

public abstract class ExtAvmgrTreePanel extends AvmgrTreePanel {
    public ExtAvmgrTreePanel(
	boolean machinesVisible,
	boolean buildTreeNow)
    {
	super(machinesVisible, buildTreeNow);
    }

    @Override
    protected AvmgrTreeNode addToTree(AppDirComponent node, AvmgrTreeNode parent) {
	AvmgrTreeNode tn = super.addToTree(node, parent);

	return tn;
    }
}
