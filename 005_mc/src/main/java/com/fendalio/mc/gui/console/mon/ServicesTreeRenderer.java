package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Class to render Services treeview
 */
public class ServicesTreeRenderer
    implements TreeCellRenderer
{
	ImageIcon rootIcon = MCImages.TREEVIEW_ROOT;
	ImageIcon locationIcon = MCImages.TREEVIEW_CLIENT;
	ImageIcon moduleIcon = MCImages.TREEVIEW_MODULE;
    /**
     * The one label is reused for every cell, so every property that varies by node must be set on
     * each call.
     */
    private JLabel label = new JLabel();

    /**
     * Constructor
     */
    public ServicesTreeRenderer()
    {
    	
        label.setOpaque(true);

        label.setFont(UIManager.getFont("Tree.font")); //$NON-NLS-1$
    }
            
    /**
     * This is the method will customize the tree
     * 
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,          // value to display
        boolean isSelected,    // cell is selected
        boolean expanded,      // cell is in expanded state
        boolean leaf,          // cell is a leaf
        int row,               // row cell is drawn, 0 if leaf
        boolean hasFocus
    )
    {
        // get the services tree node and set the name and label
        //
        ServicesTreeNode node = (ServicesTreeNode) value;
        // The text comes from toString, which is desc and can be null when the cluster name lookup
        // failed.
        label.setText(node.toString());
        label.setToolTipText(node.getToolTipText());
        switch(node.getServiceNodeType()) {
        	case ServicesTreeNode.ROOT:
        		label.setIcon(rootIcon);
        		break;
        	case ServicesTreeNode.MODULE:
        		label.setIcon(moduleIcon);
        		break;
        	case ServicesTreeNode.LOCATION:
        		label.setIcon(locationIcon);
        	// LOCATION falls through to default, which only breaks, so the result is the same as a
        	// break here.
        	default:
        		break;
        }

        // The label is shared across cells, so enabled and background are reset for every cell
        // before it is returned.
        label.setEnabled(true);

        // set the selection-dependent background
        //
        label.setBackground(isSelected ? UIManager.getColor(
                "Tree.selectionBackground")  //$NON-NLS-1$
                : UIManager.getColor("Tree.textBackground")); //$NON-NLS-1$
        
        MCUtils.setTreeNodeForeground(label, isSelected);
        return label;
    }  
 }
