/*
 * Draws each tree cell as a panel with a tri-state checkbox on the left and the AvmgrTreeRenderer
 * output in the centre. The checkbox state comes from BCRAvmgrTreeNode.getCheckboxDisplayState, so
 * every value passed in must be a BCRAvmgrTreeNode.
 */
package com.fendalio.mc.gui.console.avmgr;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {
	private TriStateCheckBox checkBox = new TriStateCheckBox();

	public CheckboxTreeCellRenderer(TreeCellRenderer delegate) {
		setLayout(new BorderLayout());
		// The checkbox is opaque and uses the tree background, so its area is fully painted beside
		// the label.
		checkBox.setOpaque(true);
		checkBox.setBackground(UIManager.getColor("Tree.textBackground"));
	}

	// Adjust the rendering state of TriStateCheckbox based on the BCRTreeNode values
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// A new AvmgrTreeRenderer is created on every call, so no icon or font state is shared
		// between cells.
		AvmgrTreeRenderer avmgrRenderer = new AvmgrTreeRenderer();
		Component renderer = avmgrRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		BCRAvmgrTreeNode node = (BCRAvmgrTreeNode) value;
		// A selected node shows as checked; a SELECTED or MIXED checkbox state without selection
		// shows as mixed; anything else shows as unchecked.
		checkBox.setState(node.getCheckboxDisplayState());

		// The panel is reused for every cell, so old children are removed first; without this,
		// components would pile up on each call.
		this.removeAll();
		add(checkBox, BorderLayout.WEST);
		add(renderer, BorderLayout.CENTER);

		String stringValue = node.getDisplayName();
		// The icon, font and tooltip rules are applied again to the same renderer instance that
		// sits in the centre of the panel.
		avmgrRenderer.setTreeCellRendererProperties(tree, value, selected, expanded, leaf, row, hasFocus, stringValue);

		stringValue = node.getDisplayName();
		JLabel label = new JLabel(); /* This is a dummy label. */
		label.setText(stringValue);

		Color background;
		if (selected) {
			background = UIManager.getColor("Tree.selectionBackground");
		} else {
			background = UIManager.getColor("Tree.textBackground");
		}
		label.setBackground(background);
		MCUtils.setTreeNodeForeground(label, selected);

		return this;
	}

}
