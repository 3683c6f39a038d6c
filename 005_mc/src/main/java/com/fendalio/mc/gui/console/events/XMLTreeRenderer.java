/*
 * Draws every tree cell with one shared opaque JLabel. Its text is the node's name, which
 * XMLTreeNode sets as the user object, and its background follows the look-and-feel's tree
 * selection colours.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class XMLTreeRenderer implements TreeCellRenderer
{
	private JLabel label;
	private Logger log = Logger.getLogger(getClass().getName());
	
	public XMLTreeRenderer()
	{
		label = new JLabel();
		// Opaque is needed for the background colour set on each call to be painted at all.
		label.setOpaque(true);
		label.setFont( UIManager.getFont( "Tree.font" ) );
	}

	public Component getTreeCellRendererComponent( 
		JTree tree, Object value, boolean isSelected, 
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		XMLTreeNode node = (XMLTreeNode) value;
	
		label.setText( node.toString() );
		label.setEnabled( true );
		
		// Background and foreground are set again on every call because the same label serves
		// every row.
		label.setBackground(isSelected ?
				UIManager.getColor("Tree.selectionBackground") :
					UIManager.getColor("Tree.textBackground") );

		MCUtils.setTreeNodeForeground( label, isSelected );
		
		return label;
	}
}
