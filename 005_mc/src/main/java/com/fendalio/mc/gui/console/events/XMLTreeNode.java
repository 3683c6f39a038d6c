package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.util.MCXmlUtils;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class XMLTreeNode extends DefaultMutableTreeNode
{
	protected Node node = null;
		
	/**
	 * Constructs a <code>XMLTreeNode</code> for the given DOM node,
	 * using the node name as user object.
	 * @param n DOM node for this tree node
	 */
	public XMLTreeNode(Node n)
	{
		// The DOM node name becomes the user object, so toString and the tree label show that
		// name.
		super(n.getNodeName());
		node = n;
	}

	/**
	 * Returns the name of the node.
	 * @return a String representation of the name.
	 */
	public String getName()
	{
		return node.getNodeName();
	}

	public String getValue()
	{
		// A null node value, as for elements, is passed straight to the unescape helper.
		return MCXmlUtils.unescapeAttributeValue( node.getNodeValue() );
	}

	/**
	 * Returns if the node is an attribute.
	 * @return true if the wrapped node is an attribute.
	 */
	public boolean isAttribute()
	{
		return (node instanceof Attr);
	}

	/**
	 * Returns the data node
	 * @return the node
	 */
	public Node getData()
	{
		return node;
	}
}
