/*
 * Carries the details of one change to the tree of domain and client nodes from the tree event
 * generator to its listeners. The generator creates it with itself as the event source and fills,
 * through the setters, only the fields that suit the kind of change. A getter for a field that
 * this kind of change leaves unset returns null.
 */
package com.fendalio.mc.gui.console.appEvents;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.EventObject;

public class AvmgrTreeEvent extends EventObject {
	
	/**
	 * Set by the node-deleted dispatch only; null for the other kinds of change.
	 */
	private AvmgrTreeNode	mAvmgrTreeNode;
	/**
	 * None of the fire methods in the generator sets this, so it stays null for the events they
	 * create.
	 */
	private String			mAvmgrTreeNodeId;
	private String			mATNodeParentName;
	private String			mPathStr;
	/**
	 * Set only for a move, where the path string holds the starting path and this field holds the
	 * target path.
	 */
	private String 			mDestinationPathStr;
	
	private IAvmgrTreeEventGenerator.EVENT_SOURCE 	mAppSource;
	private IAvmgrTreeEventGenerator.NODE_TYPE mNodeType;

	public AvmgrTreeEvent(Object source) {
		super(source);
	}
	
	public AvmgrTreeNode getTreeNode()
	{
		return mAvmgrTreeNode;
	}
	
	public void setTreeNode(AvmgrTreeNode aTreeNode)
	{
		this.mAvmgrTreeNode = aTreeNode;
	}

	public IAvmgrTreeEventGenerator.EVENT_SOURCE getAvmgrTreeEventSource()
	{		
		return mAppSource;
	}
	
	public void setAvmgrTreeEventSource(IAvmgrTreeEventGenerator.EVENT_SOURCE src)
	{
		mAppSource = src;
	}
	
	/**
	 * @return the mAvmgrTreeNodeId
	 */
	public String getTreeNodeId() {
		return mAvmgrTreeNodeId;
	}

	/**
	 * @param nodeId the mAvmgrTreeNodeId to set
	 */
	public void setTreeNodeId(String nodeId) {
		this.mAvmgrTreeNodeId = nodeId;
	}
	
	/**
	 * @return the mATNodeParentName
	 */
	public String getNodeParentName() {
		return mATNodeParentName;
	}

	/**
	 * @param parentName the mATNodeParentName to set
	 */
	public void setNodeParentName(String parentName) {
		this.mATNodeParentName = parentName;
	}

	/**
	 * @return the mPathStr
	 */
	public String getPathStr() {
		return mPathStr;
	}

	/**
	 * @param pathStr the mPathStr to set
	 */
	public void setPathStr(String pathStr) {
		mPathStr = pathStr;
	}
	
	/**
	 * @return the mDestinationPathStr
	 */
	public String getDestinationPathStr() {
		return mDestinationPathStr;
	}

	/**
	 * @param destinationPathStr the mDestinationPathStr to set
	 */
	public void setDestinationPathStr(String destinationPathStr) {
		mDestinationPathStr = destinationPathStr;
	}


	public IAvmgrTreeEventGenerator.NODE_TYPE getNodeType() {
		return mNodeType;
	}


	public void setNodeType(IAvmgrTreeEventGenerator.NODE_TYPE type) {
		this.mNodeType = type;
	}

}
