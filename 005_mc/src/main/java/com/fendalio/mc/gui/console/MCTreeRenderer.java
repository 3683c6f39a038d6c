package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * a tree rendered for use in MC
 * extend this class and implement setTreeCellRendererProperties
 * 
 */
public abstract class MCTreeRenderer extends JPanel implements TreeCellRenderer {
	/**
	 * The label and icon are opaque so that their own backgrounds, not the panel's, show selection
	 * colours.
	 */
	protected JLabel label;
	protected JLabel icon;

	protected JPanel pnl;

	protected BorderLayout bl = new BorderLayout();

    public MCTreeRenderer() {
        label = new JLabel ();
		label.setOpaque (true);
		icon = new JLabel ();
		icon.setOpaque (true);
		bl.setHgap(2);
		pnl = new JPanel (bl);
        setLayout (new BorderLayout());
        pnl.add(icon, BorderLayout.WEST);
        pnl.add(label, BorderLayout.EAST);
        // Putting the inner panel at NORTH keeps the row from stretching vertically to the height
        // the tree allots.
        add(pnl, BorderLayout.NORTH);

		icon.setBackground(UIManager.getColor("Tree.textBackground"));
		pnl.setBackground(UIManager.getColor("Tree.textBackground"));
		setBackground(UIManager.getColor("Tree.textBackground"));	
        
    }

    /**
     * One renderer component is reused for every row, so each call must reset all the state a
     * subclass or an earlier row may have changed.
     */
    public Component getTreeCellRendererComponent (JTree tree, Object value, 
	boolean isSelected, boolean expanded, boolean leaf, int row,
	boolean hasFocus) 
    {
		String stringValue = tree.convertValueToText(value, isSelected,
													 expanded, leaf, row, hasFocus);

		// ==================================================================================================
		// call the sub class to retrieve specific icon and text context for a tree node
		label.setText(stringValue); 
		setTreeCellRendererProperties(tree, value, isSelected, expanded, leaf, row, hasFocus, stringValue);
		// ==================================================================================================
		
		// use this for showing all easy textbox colored properties like bg
		
        Color background = isSelected ? UIManager.getColor ("Tree.selectionBackground") 
		    : UIManager.getColor ("Tree.textBackground");
        label.setBackground (background);
        
        // these do specific ASU foreground color setting stuff we need...
        MCUtils.setTreeNodeForeground(label, isSelected);
        
		// Returns the whole panel, so the icon and the label are drawn together as one cell.
		return this;
    }
    
    /**
     * implement this yourself for sub-classes of MCTreeRenderer
     */
    public abstract void setTreeCellRendererProperties(JTree tree, Object value, 
    	boolean isSelected, boolean expanded, boolean leaf, int row,
    	boolean hasFocus, String stringValue);
    
}// class MCTreeRenderer
