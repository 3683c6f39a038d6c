package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders group tree nodes with a font by default status and an icon by kind, reusing one label
 * for every cell.
 */
public class GroupTreeRenderer extends JLabel implements TreeCellRenderer, GroupStoreConstants  {

    // icons for the node kinds
    static ImageIcon groupsIcon     = MCImages.TREEVIEW_GROUP;
    static ImageIcon groupPropsIcon = MCImages.TREEVIEW_GROUP;
    static ImageIcon datasetsIcon   = MCImages.TREEVIEW_DATASET;
    static ImageIcon scheduleIcon   = MCImages.TREEVIEW_SCHEDULE;
    static ImageIcon retentionIcon  = MCImages.TREEVIEW_POLICY;
    static ImageIcon clientIcon     = MCImages.TREEVIEW_CLIENT;

    private JLabel label;

    
    //
    /**
    * Construct the group tree renderer
    */
    public GroupTreeRenderer() 
    {
        // Opaque, or the selection background set below would not be painted.
        label = new JLabel();
        label.setOpaque(true);
    } // Ctor
    
    
    //
    /**
    *
    * @param label the label component to render
    * Package level access for public use by views that can't use an MCTree
    */
    public static JLabel useGroupTreeRenderer(GroupTreeNode node, String stringValue, boolean leaf, boolean expanded, boolean isSelected, JLabel label)
    {
        // Lets views that are not MCTree reuse this styling on their own label.
        return _render( node, stringValue, leaf, expanded, isSelected, label);
    }


    //
    /**
    * Return a label that represents the given node.  The font and icon depend
    * on the kind of node; the colors depend on whether or not it's selected.
    * @return a label that is formatted and ready to draw
    * 
    * @param tree the tree being rendered
    * @param value the node to render
    * @param isSelected of the component
    * @param expanded of the component
    * @param leaf of the component
    * @param row of the component
    * @param cellHasFocus of the component
    */
    @Override
    public Component getTreeCellRendererComponent
    (JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean cellHasFocus)
    {
        // The tree's text for the node, which is its toString name.
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, cellHasFocus);
        label.setText(stringValue);
        
        GroupTreeNode node = (GroupTreeNode) value;
        
        return _render(node, stringValue, leaf, expanded, isSelected, label);
    } // GetTreeCellRenderComponent
    
    
    //
    /**
    * @param label the label component to render
    */
    private static JLabel _render(GroupTreeNode node, String stringValue, boolean leaf, boolean expanded, boolean isSelected, JLabel label)
    {
        Font font = UIManager.getFont("Tree.font");
        
        // default group nodes are shown in italics
        int kind = node.kindIs();
        // Only group nodes need the enabled flag of their descriptor; other nodes, such as the
        // root, may have no descriptor.
        boolean enabled = ((kind == GroupTreeNode.GROUP) || (kind == GroupTreeNode.DEFAULT_GROUP))
                && node.getGroupDescriptor().enabled;
        
        // Default items are italic; under Metal all text is also bold.
        if (stringValue.equals("Default Group") ||
                (kind == GroupTreeNode.DEFAULT_GROUP_PROPERTIES) || 
                (kind == GroupTreeNode.DEFAULT_DATASET) ||
                (kind == GroupTreeNode.DEFAULT_SCHEDULE) ||
                (kind == GroupTreeNode.DEFAULT_RETENTION_POLICY) ||
                (kind == GroupTreeNode.ALL_CLIENTS))
        {
            if ((UIManager.getLookAndFeel().getName()).equals("Metal"))
            {
                label.setFont(font.deriveFont(Font.BOLD | Font.ITALIC));
            }
            else
            {
                label.setFont(font.deriveFont(Font.ITALIC));
            }
        }
        else
        {
            if ((UIManager.getLookAndFeel().getName()).equals("Metal"))
            {
                label.setFont(font.deriveFont(Font.BOLD));            
            }
            else
            {   
                label.setFont(font.deriveFont(Font.PLAIN));
            }
        }//else
        
        //
        // set the icon
        if (leaf) 
        {
            // The look-and-feel icon is only a fallback; the custom icons below replace it for
            // every known kind.
            label.setIcon(UIManager.getIcon("Tree.leafIcon"));
        }
        else if (expanded) 
        {
            label.setIcon(UIManager.getIcon("Tree.openIcon"));
        } 
        else 
        {
            label.setIcon(UIManager.getIcon("Tree.closedIcon"));
        }
        
        // deal with our shiny new MC custom icons
        if ( ((kind == GroupTreeNode.SCHEDULE) | (kind == GroupTreeNode.DEFAULT_SCHEDULE)) )
        {
            label.setIcon(scheduleIcon);
        }
        else if ( ((kind == GroupTreeNode.DATASET) | (kind == GroupTreeNode.DEFAULT_DATASET)) )
        {
            label.setIcon(datasetsIcon);
        }        
        else if ( ((kind == GroupTreeNode.RETENTION_POLICY) | (kind == GroupTreeNode.DEFAULT_RETENTION_POLICY)) )
        {
            label.setIcon(retentionIcon);
        }
        else if ( ((kind == GroupTreeNode.CLIENTS) | kind == GroupTreeNode.ALL_CLIENTS) )
        {
            label.setIcon(clientIcon);
        }
        else if (((kind == GroupTreeNode.GROUP ) | (kind == GroupTreeNode.DEFAULT_GROUP) )) {
            // Disabled groups get a separate icon so their state shows in the tree.
            if (enabled) {
                label.setIcon(groupsIcon);
            }
            else  {
                label.setIcon(MCImages.TREEVIEW_GROUP_DISABLED);
            }
        }
        else if (((kind == GroupTreeNode.GROUP_PROPERTIES) | (kind == GroupTreeNode.DEFAULT_GROUP_PROPERTIES) ))        
        {
            label.setIcon(groupPropsIcon);
        }
        
        //
        // set the colors
        Color background = isSelected ? 
            UIManager.getColor("Tree.selectionBackground") : UIManager.getColor("Tree.textBackground");
        label.setBackground(background);
        MCUtils.setTreeNodeForeground(label, isSelected);

        return label;
    } // _render
    
} // GroupTreeRenderer
