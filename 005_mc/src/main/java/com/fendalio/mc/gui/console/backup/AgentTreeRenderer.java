/*
 * Renders BackupTreeNode values in both JTree and JList, reusing one opaque label for every cell.
 * Each call overwrites the label's text, icon and background, so nothing from a previous cell
 * carries over. Client nodes get an icon chosen by their OS type, and other nodes get the
 * look-and-feel leaf icon. The list version shows the node name rather than the tree's text
 * conversion, and it also sets the foreground through MCUtils.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Class AgentTreeRenderer. Renders backup agent tree components and lists.
 */
public class AgentTreeRenderer extends JLabel implements TreeCellRenderer,
	ListCellRenderer {
    /**
     * These start null and stay so unless other code sets them; a null icon means the label shows
     * none.
     */
    ImageIcon machineOutlineIcon = null;
    ImageIcon winIcon = null;
    ImageIcon linuxIcon = null;
    ImageIcon solarisIcon = null;
    private JLabel label;

    /**
	 * Default constructor.
	 */
    public AgentTreeRenderer() {
	super();
	label = new JLabel();
	// Opaque, so the selection or text background set on each call is actually painted.
	label.setOpaque(true);
	label.setHorizontalTextPosition(RIGHT);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
	    boolean isSelected, boolean expanded, boolean leaf, int row,
	    boolean hasFocus) {
	String stringValue = tree.convertValueToText(value, isSelected,
		expanded, leaf, row, hasFocus);

	label.setText(stringValue);

	// Every value must be a BackupTreeNode, or the cast fails.
	BackupTreeNode node = (BackupTreeNode) value;
	if (node.isClient()) {
	    // Matching is by lowercase prefix: "Windows Server" picks winIcon, while any OS type not
	    // starting with win, linux or solaris gets the outline icon. A client node with a null OS
	    // type fails here.
	    String lc = node.getOSType().toLowerCase();
	    if (lc.startsWith("win"))
		label.setIcon(winIcon);
	    else if (lc.startsWith("linux"))
		label.setIcon(linuxIcon);
	    else if (lc.startsWith("solaris"))
		label.setIcon(solarisIcon);
	    else
		// don't know this client type, so use the generic icon
		label.setIcon(machineOutlineIcon);
	} else
	    label.setIcon(UIManager.getIcon("Tree.leafIcon"));

	Color background = isSelected ? UIManager
		.getColor("Tree.selectionBackground") : UIManager
		.getColor("Tree.textBackground");

	label.setBackground(background);

	return label;
    }

    public Component getListCellRendererComponent(JList list, Object value,
	    int index, boolean isSelected, boolean hasFocus) {
	BackupTreeNode node = (BackupTreeNode) value;
	label.setText(node.getName());

	if (node.isClient()) {
	    String lc = node.getOSType().toLowerCase();
	    if (lc.startsWith("win"))
		label.setIcon(winIcon);
	    else if (lc.startsWith("linux"))
		label.setIcon(linuxIcon);
	    else if (lc.startsWith("solaris"))
		label.setIcon(solarisIcon);
	    else
		// don't know this client type, so use the generic icon
		label.setIcon(machineOutlineIcon);
	} else
	    label.setIcon(UIManager.getIcon("Tree.leafIcon"));

	Color background = isSelected ? UIManager
		.getColor("Tree.selectionBackground") : UIManager
		.getColor("Tree.textBackground");

	label.setBackground(background);

	// Only the list path sets the foreground; the tree path leaves it as it is.
	MCUtils.setTreeNodeForeground(label, isSelected);

	return label;
    }
}
