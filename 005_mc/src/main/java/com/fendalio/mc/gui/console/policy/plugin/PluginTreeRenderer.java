/*
 * Renders plug-in tree rows: the superclass configures the row first, then a node of the
 * single-plug-in kind gets the icon SnapsetRenderer returns for its plug-in number, and every
 * other row has its icon cleared.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.gui.console.MCTreeRenderer;
import com.fendalio.mc.gui.console.policy.SnapsetRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;

public class PluginTreeRenderer extends MCTreeRenderer {

	/**
	 * Empty override, so calls to this hook add nothing to the row.
	 */
	public void setTreeCellRendererProperties(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus, String str) {
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		PluginTreeNode node = (PluginTreeNode) value;

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		Integer num = node.getPluginNumber();
		// kind 3 is a single plug-in node
		if ((null != num) && (node.getKind() == 3)) {
			ImageIcon i = SnapsetRenderer.getPIDIcon(node.getPluginNumber());
			if (null != i) {
				// Only this branch sets visibility; the clearing branches leave it as it was.
				icon.setIcon(i);
				icon.setVisible(true);
			} else
				icon.setIcon(null);
		} else
			icon.setIcon(null);

		return this;
	}
}
