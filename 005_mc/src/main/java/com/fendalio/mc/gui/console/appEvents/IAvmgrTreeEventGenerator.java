/*
 * Contract for registering tree-change listeners and announcing changes, with two enums that tag
 * where a change came from and whether it concerns a domain or a client node.
 */
package com.fendalio.mc.gui.console.appEvents;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

public interface IAvmgrTreeEventGenerator {
	
	public enum EVENT_SOURCE 
	{
		ADMIN,POLICY,BACKUP_RESTORE
	}
	
	public enum NODE_TYPE
	{
		DOMAIN,CLIENT
	}
	
	public void addAvmgrTreeDataChangeListener(IAvmgrTreeDataChangeListener l);
	
	public void removeAvmgrTreeDataChangeListener(IAvmgrTreeDataChangeListener l);
	
	public void fireAvmgrTreeStructureChanged(EVENT_SOURCE source, NODE_TYPE nodeType, String pathStr);
	
	public void fireAvmgrTreeNodeAdded(EVENT_SOURCE source, NODE_TYPE nodeType, String pathStr);
	
	/**
	 * The only fire method without a node type; it passes the node itself and its parent's name.
	 */
	public void fireAvmgrTreeNodeDeleted(EVENT_SOURCE source, AvmgrTreeNode node, String parentName, String pathStr);
	
	public void fireAvmgrTreeNodeMoved(EVENT_SOURCE source, NODE_TYPE nodeType, String fromPath, String toPath);
}
