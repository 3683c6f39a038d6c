package com.fendalio.mc.dpn;

import org.w3c.dom.Node;

public class NodeTracker {
	/**
	 * Holds the parse state linking a child node to its intended root.
	 */
	public Node	root;		/* we aim to attach child to root */
	public Node	curr;		/* the parsed child node */
	public Node	prev;		/* the previous node parsed before curr */
	public boolean visited;	/* has been chained to root?  useful when tree is built */
	
	/**
	 * @param root
	 * @param curr
	 * @param prev
	 */
	public NodeTracker(Node root, Node curr, Node prev) {
		this.root = root;
		this.curr = curr;
		this.prev = prev;
		
		this.visited = false;
	}	
}
