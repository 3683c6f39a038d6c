package com.fendalio.mc.gui.console.pdm.tree;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base node for the tree. The label, not the user object, is what toString, the tooltip and the
 * cell text show, and each subclass opts in to drag and drop by overriding isDraggable and
 * isDroppable.
 */
public class TreeNode extends DefaultMutableTreeNode {
    static final Logger LOG = Logger.getLogger(TreeNode.class.getName());

    /**
     * label to display in the tree
     */
    String label;

    /**
     * default closed icon
     */
    Icon       closedIcon = UIManager.getIcon("Tree.closedIcon");

    /**
     * default leaf icon
     */
    Icon       leafIcon   = UIManager.getIcon("Tree.leafIcon");

    /**
     * Tree that owns this node
     */
    Tree tree;

    /**
     * data flavors when the object is dragged (source)
     */
    DataFlavor[] dragFlavors = new DataFlavor[0];
    /**
     * data flavors when the object is dropped (drop)
     */
    DataFlavor[] dropFlavors = new DataFlavor[0];

    /**
     * Constructor
     */
    public TreeNode() {
        super();
    }
    
    public TreeNode(Tree tree, Object userObj) {
        super(userObj);
        this.tree = tree;
    }
    
    /**
     * Copies only the user object and the label. The owning tree, the icons and the flavor arrays
     * are not copied, so the copy has no tree until setTree is called.
     */
    public TreeNode(TreeNode copyNode) {
        super(copyNode.userObject);
        this.label = copyNode.label;
    }

    public boolean isDraggable() {
        return false;
    }
    
    public boolean isDroppable() {
        return false;
    }
    
    /**
     * Default string foreach node is its label
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return label;
    }

    /**
     * Return icon.
     * 
     * @param expanded
     * @param highlighted
     * @param leaf
     * @return icon
     */
    @SuppressWarnings("UnusedParameters")
    public Icon getIcon(boolean expanded, boolean highlighted, boolean leaf) {
        if (leaf) {
            return leafIcon;
        } else {
            return closedIcon;
        }
    }

    /**
     * Return font.
     * 
     * @param expanded
     * @param highlighted
     * @param leaf
     * @return font
     */
    @SuppressWarnings("UnusedParameters")
    public Font getFont(boolean expanded, boolean highlighted, boolean leaf) {
        return UIManager.getFont("Tree.font");
    }

    /**
     * Return color.
     * 
     * @param expanded
     * @param highlighted
     * @param leaf
     * @return color
     */
    @SuppressWarnings("UnusedParameters")
    public Color getForeground(boolean expanded, boolean highlighted, boolean leaf) {
        return highlighted ? UIManager.getColor("Tree.selectionForeground") :
                             UIManager.getColor("Tree.foreground");
    }

    /**
     * Get the label for this node
     * 
     * @return label Label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the label for this node
     * @param label Label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Get popup menu associated with this node
     */
    public JPopupMenu getPopup() {
        return null;
    }

    /**
     * Return tool tip text
     */
    public String getTooltipText() {
        return toString();
    }
    
    public DataFlavor[] getDragFlavors() {
        return dragFlavors;
    }
    
    public void setDragFlavors(DataFlavor ...flavors) {
        this.dragFlavors = flavors;
    }

    public DataFlavor[] getDropFlavors() {
        return dropFlavors;
    }

    /**
     * The array is kept as given, not copied, so later changes to the caller's array change what
     * the node accepts.
     */
    public void setDropFlavors(DataFlavor ...flavors) {
        dropFlavors = flavors;
    }

    public Tree getTree() {
        return tree;
    }

    public void setTree(Tree tree) {
        this.tree = tree;
    }

    /**
     * Builds an HTML table with one row per inner array. The first cell of a row is top-aligned
     * and every cell is padded with a non-breaking space, so {{"Name:","x"}} gives a two-cell row.
     * Cell text is appended as is, with no escaping.
     */
    public static String formatTableTooltip(String[][] table) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"1\">");
        for (String[] row : table) {
            sb.append("<tr>");
            for (int i=0; i < row.length; i++) {
                if (i == 0) {
                    sb.append("<td valign=\"top\">&nbsp;");
                } else {
                    sb.append("<td>&nbsp;");
                }
                sb.append(row[i]).append("&nbsp;</td>");
            }
            sb.append("</tr>");
        }
        sb.append("</table>");
        sb.append("</html>");
        return sb.toString();
    }
    

    /**
     * Inserts "<br>&nbsp;" after the word that brings the character count since the last break to
     * maxWordLength or more. Spaces are not counted. Text shorter than maxWordLength, or null, is
     * returned unchanged. Otherwise the result is trimmed first and ends with a trailing space.
     */
    protected static String wordWrap(String content, int maxWordLength) {
        if (content == null || content.length() < maxWordLength) {
            return content;
        }
        
        // Splitting on single spaces gives empty words for runs of spaces. These add a space to
        // the output but no length to the count.
        String[] words = content.trim().split(" ");
        int start = 0;
        int end = start;
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            end += word.length();
            sb.append(word).append(" ");
            if (end - start >= maxWordLength) {
                sb.append("<br>&nbsp;");
                start = end;
            }
        }
        return sb.toString();
    }
}
