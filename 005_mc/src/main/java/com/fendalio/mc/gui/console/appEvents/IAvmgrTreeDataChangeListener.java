/*
 * Callbacks a tree listener implements, one for each fire method of the tree event generator, each
 * receiving the shared event.
 */
package com.fendalio.mc.gui.console.appEvents;

import java.util.EventListener;

public interface IAvmgrTreeDataChangeListener extends EventListener {
	
	void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent);
	void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent);
	void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent);
	void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent);
}
