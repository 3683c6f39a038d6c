/*
 * Keeps one shared list of tree-change listeners and delivers each kind of tree change to all of
 * them. Callers get the single instance through getInstance, register listeners and then call a
 * fire method. Each fire method walks the listener list, builds one event at the first match and
 * hands that same event to every listener.
 */
package com.fendalio.mc.gui.console.appEvents;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import javax.swing.event.EventListenerList;

public class AvmgrTreeEventGenerator implements IAvmgrTreeEventGenerator {
	/**
	 * Registered listeners, each stored under the listener interface class as its key.
	 */
	private EventListenerList mAvmgrTreeDataChangeListener;
	
	private AvmgrTreeEventGenerator() {
		initAvmrTreeEventGenerator();
	}
	
	private static AvmgrTreeEventGenerator instance = null;
	

	/**
	 * Creates the instance on the first call and returns that same instance after that.
	 */
	public static AvmgrTreeEventGenerator getInstance() {
		if (instance == null) {
			instance = new AvmgrTreeEventGenerator();
		}

		return instance;
	}

	/**
	 * Replaces the listener list with an empty one, so calling it again after construction drops
	 * every listener already registered.
	 */
	public void initAvmrTreeEventGenerator() {
		mAvmgrTreeDataChangeListener = new EventListenerList();
	}
	
	@Override
	public void addAvmgrTreeDataChangeListener(IAvmgrTreeDataChangeListener l)
	{
		mAvmgrTreeDataChangeListener.add (IAvmgrTreeDataChangeListener.class, l);
	}
	
	@Override
	public void removeAvmgrTreeDataChangeListener(IAvmgrTreeDataChangeListener l)
	{
		mAvmgrTreeDataChangeListener.remove (IAvmgrTreeDataChangeListener.class, l);
	}

	@Override
	public void fireAvmgrTreeStructureChanged(EVENT_SOURCE source, NODE_TYPE nodeType, String pathStr) 
	{
		Object[] listeners = mAvmgrTreeDataChangeListener.getListenerList();
		AvmgrTreeEvent avmgrTreeEvent = null;
		// The array holds pairs of class and listener, so the loop steps by two and reads the
		// listener at i + 1. It runs from the end, so the listener added last hears first: with A
		// then B registered the array is [class, A, class, B], i starts at 2 for B and then 0 for
		// A.
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			if (listeners[i] == IAvmgrTreeDataChangeListener.class) 
			{
				// Built once and shared by all listeners; with no listeners registered, no event
				// is created at all.
				if (avmgrTreeEvent == null) 
				{
					avmgrTreeEvent = new AvmgrTreeEvent(this);
					avmgrTreeEvent.setAvmgrTreeEventSource(source);
					avmgrTreeEvent.setPathStr(pathStr);
					avmgrTreeEvent.setNodeType(nodeType);
				}
				((IAvmgrTreeDataChangeListener) listeners[i + 1]).avmgrTreeStructureChanged(avmgrTreeEvent);
			}
		}	
	}
	
	@Override
	public void fireAvmgrTreeNodeAdded(EVENT_SOURCE source, NODE_TYPE nodeType, String pathStr) 
	{
		Object[] listeners = mAvmgrTreeDataChangeListener.getListenerList();
		AvmgrTreeEvent avmgrTreeEvent = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			if (listeners[i] == IAvmgrTreeDataChangeListener.class) 
			{
				if (avmgrTreeEvent == null) 
				{
					avmgrTreeEvent = new AvmgrTreeEvent(this);
					avmgrTreeEvent.setAvmgrTreeEventSource(source);
					avmgrTreeEvent.setPathStr(pathStr);
					avmgrTreeEvent.setNodeType(nodeType);
				}
				((IAvmgrTreeDataChangeListener) listeners[i + 1]).avmgrTreeNodeAdded(avmgrTreeEvent);
			}
		}	
	}
	
	@Override
	public void fireAvmgrTreeNodeDeleted(EVENT_SOURCE source, AvmgrTreeNode node, String parentName, String pathStr) 
	{
		Object[] listeners = mAvmgrTreeDataChangeListener.getListenerList();
		AvmgrTreeEvent avmgrTreeEvent = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			if (listeners[i] == IAvmgrTreeDataChangeListener.class) 
			{
				if (avmgrTreeEvent == null) 
				{
					// A deletion carries the removed node and its parent's name instead of a node
					// type, so getNodeType returns null for this event.
					avmgrTreeEvent = new AvmgrTreeEvent(this);
					avmgrTreeEvent.setAvmgrTreeEventSource(source);
					avmgrTreeEvent.setTreeNode(node);
					avmgrTreeEvent.setNodeParentName(parentName);
					avmgrTreeEvent.setPathStr(pathStr);
				}
				((IAvmgrTreeDataChangeListener) listeners[i + 1]).avmgrTreeNodeDeleted(avmgrTreeEvent);
			}
		}
	}
	
	@Override
	public void fireAvmgrTreeNodeMoved(EVENT_SOURCE source, NODE_TYPE nodeType, String fromPath, String toPath) 
	{
		Object[] listeners = mAvmgrTreeDataChangeListener.getListenerList();
		AvmgrTreeEvent avmgrTreeEvent = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) 
		{
			if (listeners[i] == IAvmgrTreeDataChangeListener.class) 
			{
				if (avmgrTreeEvent == null) 
				{
					avmgrTreeEvent = new AvmgrTreeEvent(this);
					avmgrTreeEvent.setAvmgrTreeEventSource(source);
					avmgrTreeEvent.setPathStr(fromPath);
					avmgrTreeEvent.setDestinationPathStr(toPath);
					avmgrTreeEvent.setNodeType(nodeType);
				}
				((IAvmgrTreeDataChangeListener) listeners[i + 1]).avmgrTreeNodeMoved(avmgrTreeEvent);
			}
		}
	}
}
