/*
 * Split pane with a check-box tree of browse nodes on the left and a BrowseTable on the right,
 * used for choosing items to back up or to restore. Callers fill it with addToTree and addToTable.
 * A click on a row's check box area calls toggleNodeCheckBox, which updates the checked state of
 * the node, its subtree and its ancestors, then repaints both views. getCheckedChildrenNodes and
 * getCheckedNodesIncludingRoot walk the tree and turn each topmost checked node into a
 * SnapupTarget. Flags such as forBackup, onlyAllowSingleCheck and allowPluginChecking decide which
 * nodes can be checked.
 */
package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.backup.SnapupTarget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The browse view of backups and clients: a tree of folders with check boxes on the left and the
 * contents of the browsed folder in a table on the right. A checked node stands for everything
 * under it.
 */
public class BrowseTree extends JSplitPane
{
    public JTree tree;
    public BrowseTable table;
    public MCScrollPane spTable;

    private BrowseTreeNode root;
    /**
     * Last node selected in the tree or set by setNodeSelected. Both getLastNode and
     * getLastBrowsedNode return it, and clearTree clears it.
     */
    private BrowseTreeNode lastNode = null;
    /**
     * When true, a plug-in node can be checked only if it reports it can be backed up; see
     * isCheckable.
     */
    private boolean forBackup = true;
    private boolean checkBoxVisible = true;
    /**
     * When true, checking a node first clears the checks from the root, so only the new branch
     * stays checked. Unchecking is not affected.
     */
    private boolean onlyAllowSingleCheck = false;
    private boolean allowPluginChecking = true;
    /**
     * Follows the enabled state given to tree and table; while false, clicks on check boxes are
     * ignored.
     */
    private boolean widgetsEnabled = true;
    /**
     * Whether the virtual machine browse buttons are on; setIconPanelVisible uses it to show or
     * hide the button panel again.
     */
    private boolean vmButtonsOn = false;

    private JLabel lblFilter = new JLabel();
    private JButton btnReset = new JButton("Reset");
    private JPanel pnlFilters = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlIcons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JToggleButton btnVmwareImage = new JToggleButton("Image");
    private JToggleButton btnBrowseFileSystem = new JToggleButton("Files");
    private JToggleButton btnBrowseAlr = new JToggleButton("Applications");
    /**
     * One renderer instance serves every row. mouseInCheckBox measures its check box width to tell
     * whether a click hit it.
     */
    private CheckNodeRenderer renderer = new CheckNodeRenderer();

    public BrowseTree(JFrame parent, BrowseTreeNode root)
    {
        super(JSplitPane.HORIZONTAL_SPLIT);
        this.root = root;
        tree = new JTree(new DefaultTreeModel(root));
        tree.setCellRenderer(renderer);
        tree.setShowsRootHandles(true);
        // Registering the tree lets the tooltip that the renderer sets for each node appear.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only clicks that land on the check box part of a row toggle it; clicks on the
                // label just select the row.
                if (widgetsEnabled && mouseInCheckBox(e))
                {
                    toggleNodeCheckBox(tree.getPathForLocation(e.getX(), e.getY()));
                }
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                if (e.getPath() != null)
                {
                    lastNode = (BrowseTreeNode) e.getPath().getLastPathComponent();
                }
            }
        });

        table = new BrowseTable(new BrowseTableModel(null));
        spTable = new MCScrollPane(table);

        // Grouped so only one of the three browse modes is selected at a time. The panel stays
        // hidden until one of the enable methods shows it.
        ButtonGroup group = new ButtonGroup();
        group.add(btnVmwareImage);
        group.add(btnBrowseFileSystem);
        group.add(btnBrowseAlr);
        pnlIcons.add(btnVmwareImage);
        pnlIcons.add(btnBrowseFileSystem);
        pnlIcons.add(btnBrowseAlr);
        pnlIcons.setVisible(false);

        pnlFilters.add(lblFilter);
        pnlFilters.add(btnReset);
        // Reset stays disabled until setFilterLabel is given non-empty text.
        btnReset.setEnabled(false);
        pnlFilters.setVisible(false);

        JPanel pnlLeft = new JPanel(new BorderLayout());
        pnlLeft.add(pnlIcons, BorderLayout.NORTH);
        pnlLeft.add(new JScrollPane(tree), BorderLayout.CENTER);
        pnlLeft.add(pnlFilters, BorderLayout.SOUTH);
        setLeftComponent(pnlLeft);
        setRightComponent(spTable);
        setDividerLocation(250);
        // Gives the table its titled border at once; each later setTableTitle replaces that
        // border.
        setTableTitle("");
    }

    public void addKeyPressedApapter(KeyAdapter adapter)
    {
        tree.addKeyListener(adapter);
    }

    public void addMouseClickedAdapter(MouseAdapter adapter)
    {
        tree.addMouseListener(adapter);
    }

    /**
     * Adds a node under a parent; a new node starts checked when its parent is checked.
     */
    public void addToTree(BrowseTreeNode node, BrowseTreeNode parent)
    {
        parent.addNode(node);
        node.setChecked(parent.isChecked());
    }

    public void addToTable(BrowseTreeNode node)
    {
        table.getTableModel().addSnapupRow(node);
    }

    public void fireTableRowsInserted()
    {
        // Signals a full data change rather than an insert, so the table redraws all rows after a
        // batch of addToTable calls.
        table.getTableModel().fireTableDataChanged();
    }

    public void clearTable()
    {
        table.getTableModel().removeAllRows();
        table.getTableModel().fireTableDataChanged();
    }

    /**
     * Removes everything under the root.
     */
    public void clearTree()
    {
        // The root itself stays and is unchecked. The model reload that follows makes the JTree
        // drop the rows it had shown.
        root.reset();
        root.setChecked(false);
        lastNode = null;
        ((DefaultTreeModel) tree.getModel()).reload();
    }

    public void clear()
    {
        clearTree();
        clearTable();
        setTableTitle("");
    }

    public boolean rebuildTableModel(List colList)
    {
        return table.rebuildTableModel(colList);
    }

    public void setTableColWidthsForData()
    {
        table.setTableColWidthsForData(spTable);
    }

    public void repaintTreeAndTable()
    {
        tree.repaint();
        table.getTableModel().fireTableDataChanged();
    }

    public void setTableTitle(String title)
    {
        spTable.setBorder(BorderFactory.createTitledBorder(title));
    }

    public void setFilterLabel(String label)
    {
        lblFilter.setText(label);
        // An empty label means no filter is set, so Reset is disabled; the label must not be null.
        btnReset.setEnabled(label.length() > 0);
    }

    public void setFiltersPanelVisible(boolean b)
    {
        pnlFilters.setVisible(b);
    }

    public JButton getResetButton() { return btnReset; }

    public JToggleButton getVmwareImageButton() { return btnVmwareImage; }

    public JToggleButton getBrowseFileSystemButton() { return btnBrowseFileSystem; }

    public JToggleButton getBrowseAlrButton() { return btnBrowseAlr; }

    /**
     * Shows the buttons that choose between browsing a virtual machine backup's disks and its
     * files (and applications, when alr is true); browsing the disks is selected.
     */
    public void enableVmRestoreButtons(boolean alr)
    {
        btnVmwareImage.setVisible(true);
        btnBrowseFileSystem.setVisible(true);
        btnBrowseAlr.setVisible(alr);
        // Image is selected by default; the button group deselects the other two.
        btnVmwareImage.setSelected(true);
        vmButtonsOn = true;
        pnlIcons.setVisible(true);
    }

    /**
     * A vApp backup is browsed by its virtual machines only.
     */
    public void enableVappRestoreButtons()
    {
        btnVmwareImage.setVisible(true);
        btnBrowseFileSystem.setVisible(false);
        btnBrowseAlr.setVisible(false);
        btnVmwareImage.setSelected(true);
        vmButtonsOn = true;
        pnlIcons.setVisible(true);
    }

    public void disableVmRestoreButtons()
    {
        // The buttons keep their state and only the panel is hidden. setIconPanelVisible will not
        // show it again until an enable method is called.
        vmButtonsOn = false;
        pnlIcons.setVisible(false);
    }

    /**
     * Shows the virtual machine browse buttons while they are on.
     *
     * @return true if they show
     */
    public boolean setIconPanelVisible()
    {
        pnlIcons.setVisible(vmButtonsOn);
        return vmButtonsOn;
    }

    public void setForBackup(boolean b) { forBackup = b; }

    public void setCheckBoxVisible(boolean b)
    {
        checkBoxVisible = b;
        tree.repaint();
    }

    public void setOnlyAllowSingleCheck(boolean b) { onlyAllowSingleCheck = b; }

    public void setAllowPluginChecking(boolean b) { allowPluginChecking = b; }

    public void setWidgetsEnabled(boolean b)
    {
        widgetsEnabled = b;
        tree.setEnabled(b);
        table.setEnabled(b);
    }

    public boolean isWidgetsEnabled() { return widgetsEnabled; }

    /**
     * Sets the last node without selecting it in the tree.
     */
    public void setNodeSelected(BrowseTreeNode node) { lastNode = node; }

    public BrowseTreeNode getLastNode() { return lastNode; }

    public BrowseTreeNode getLastBrowsedNode() { return lastNode; }

    public void setCheckedAll(boolean b)
    {
        // Checking the root stands for the whole tree; both views are repainted to show it.
        root.setChecked(b);
        repaintTreeAndTable();
    }

    public boolean isRootChecked() { return root.isChecked(); }

    /**
     * @return true if the mouse event is on the check box of a tree row
     */
    public boolean mouseInCheckBox(MouseEvent e)
    {
        TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
        if (tp == null || !checkBoxVisible)
        {
            return false;
        }
        Rectangle r = tree.getPathBounds(tp);
        // The check box sits at the left of the renderer panel, so a click within its preferred
        // width from the row's left edge counts as a hit. Example: for a row starting at x 40 with
        // a 20-pixel check box, clicks with x below 60 hit it.
        return e.getX() < r.x + renderer.check.getPreferredSize().width;
    }

    /**
     * Checks or unchecks the node of a path (and all under it). Unchecking a node unchecks the
     * nodes above it; a radio button node is selected among its siblings.
     */
    public void toggleNodeCheckBox(TreePath tp)
    {
        if (tp == null)
        {
            return;
        }
        BrowseTreeNode node = (BrowseTreeNode) tp.getLastPathComponent();
        // Ignores nodes whose check box is hidden or disabled, and plug-in nodes that may not be
        // checked.
        if (!isCheckable(node))
        {
            return;
        }
        if (node.showRadioBtn())
        {
            // Among its parent's children only the clicked node ends up with radioBtnSelected set;
            // the checked state of these nodes is not touched.
            for (Object o : ((BrowseTreeNode) node.getParent()).getChildren())
            {
                ((BrowseTreeNode) o).radioBtnSelected = (o == node);
            }
        }
        else
        {
            boolean b = !node.isChecked();
            if (b && onlyAllowSingleCheck)
            {
                // In single-check mode the whole tree is unchecked before the new check, so only
                // this node's branch stays checked.
                root.setChecked(false);
            }
            node.setChecked(b);
            // Runs only when unchecking. Each ancestor's own flag is cleared directly rather than
            // through setChecked, so its other children keep their checks. Example: unchecking
            // /a/b/c clears the flags of /a/b and /a, while a checked /a/b/d stays checked.
            for (BrowseTreeNode p = (BrowseTreeNode) node.getParent(); !b && p != null;
                 p = (BrowseTreeNode) p.getParent())
            {
                p.checked = false;
            }
        }
        repaintTreeAndTable();
    }

    private boolean isCheckable(BrowseTreeNode node)
    {
        if (!checkBoxVisible || !node.isEnabled())
        {
            return false;
        }
        if (node instanceof FileTreeNode && ((FileTreeNode) node).isPlugin())
        {
            // A plug-in node needs allowPluginChecking. For a backup it must also report it can be
            // backed up; for a restore any plug-in node may be checked.
            return allowPluginChecking && (!forBackup || ((FileTreeNode) node).getIsSnapupable());
        }
        return true;
    }

    /**
     * @return the checked nodes under the root (a checked node stands for all under it) as targets
     */
    public Vector<SnapupTarget> getCheckedChildrenNodes(boolean bForRestore)
    {
        Vector<SnapupTarget> v = new Vector<SnapupTarget>();
        for (Object o : root.getChildren())
        {
            // The root itself is not examined, only the subtrees below it.
            collectChecked((BrowseTreeNode) o, v);
        }
        return v;
    }

    /**
     * @return the checked nodes, the root included, as targets
     */
    public Vector<SnapupTarget> getCheckedNodesIncludingRoot()
    {
        Vector<SnapupTarget> v = new Vector<SnapupTarget>();
        collectChecked(root, v);
        return v;
    }

    private void collectChecked(BrowseTreeNode node, Vector<SnapupTarget> v)
    {
        // A checked node yields one target and its descendants are skipped, since it stands for
        // them. An unchecked node is searched through both its child folders and its file nodes.
        // Example: with /a and /a/b both checked, only /a is returned.
        if (node.isChecked())
        {
            v.add(toTarget(node));
            return;
        }
        for (Object o : node.getChildren())
        {
            collectChecked((BrowseTreeNode) o, v);
        }
        for (Object o : node.files)
        {
            collectChecked((BrowseTreeNode) o, v);
        }
    }

    private SnapupTarget toTarget(BrowseTreeNode node)
    {
        if (node instanceof FileTreeNode && ((FileTreeNode) node).isPlugin())
        {
            // A plug-in node becomes a target for the whole plug-in: path "ALL", no byte path,
            // marked Unicode.
            SnapupTarget st = new SnapupTarget(node.getPIDNumber(), "ALL", null, true, node.getCharset());
            st.setDescription(node.getDescription());
            return st;
        }
        String path = node.getPathAsString();
        String bytePath = node.getPathAsByteString();
        // Every node that is not a file gets a trailing slash in both forms, e.g. "/home/user"
        // becomes "/home/user/".
        if (!node.isFile() && !path.endsWith("/"))
        {
            path += "/";
            bytePath += "/";
        }
        // The target is marked Unicode and gets no byte path only when both forms match; otherwise
        // the byte form is kept beside the shown path.
        boolean unicode = path.equals(bytePath);
        SnapupTarget st = new SnapupTarget(node.getPIDNumber(), path, unicode ? null : bytePath, unicode,
                node.getXMLAttributes(), node.getCharset());
        st.setIsFile(node.isFile());
        st.setDefaultSaveAs(node.getSaveAs());
        if (node instanceof SnapupTreeNode)
        {
            st.setDescription(((SnapupTreeNode) node).getPluginDescription());
            st.setRecordID(((SnapupTreeNode) node).recordID);
        }
        else
        {
            // Other nodes take the description of the nearest node, this one included, that has
            // one, walking up to the root. If none has one, the target's getDescription falls back
            // to its plug-in's description.
            for (BrowseTreeNode p = node; p != null; p = (BrowseTreeNode) p.getParent())
            {
                if (p.getDescription() != null)
                {
                    st.setDescription(p.getDescription());
                    break;
                }
            }
        }
        return st;
    }

    /**
     * @return the path with "\" turned into "/"
     */
    public String fixupPath(String path)
    {
        return path.replace('\\', '/');
    }

    /**
     * Finds the node of a path under the root, expanding the tree down to it.
     *
     * @return the node, or null when a part of the path is not in the tree
     */
    public SnapupTreeNode expandToPath(SnapupTreeNode from, String path)
    {
        String p = fixupPath(path);
        String rootPath = from.getPathAsString();
        if (!p.startsWith(rootPath))
        {
            return null;
        }
        BrowseTreeNode node = from;
        for (String part : p.substring(rootPath.length()).split("/"))
        {
            if (part.length() == 0)
            {
                continue;
            }
            BrowseTreeNode next = null;
            // Child folders are searched before files, and the first node whose name matches
            // exactly is taken.
            Vector all = node.getChildren();
            all.addAll(node.files);
            for (Object o : all)
            {
                if (((BrowseTreeNode) o).getName().equals(part))
                {
                    next = (BrowseTreeNode) o;
                    break;
                }
            }
            if (next == null)
            {
                return null;
            }
            node = next;
        }
        // Only a folder is expanded; a file node is returned without expanding anything.
        if (!node.isFile())
        {
            tree.expandPath(new TreePath(node.getPath()));
        }
        return (SnapupTreeNode) node;
    }

    public BrowseTreeNode getNodeForPath(String path, boolean caseInsensitive)
    {
        // Looks the path up among the table's rows, not in the tree.
        return table.getTableModel().getNodeForPath(path, caseInsensitive);
    }

    /**
     * Tree cell: a check box (or radio button) before the node's label; nodes that are disabled
     * are greyed out.
     */
    private class CheckNodeRenderer extends JPanel implements TreeCellRenderer
    {
        JCheckBox check = new JCheckBox();
        JRadioButton radio = new JRadioButton();
        DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

        CheckNodeRenderer()
        {
            super(new BorderLayout());
            setOpaque(false);
            check.setOpaque(false);
            radio.setOpaque(false);
        }

        public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            // The same panel serves every row, so the components added for the previous row are
            // removed first.
            removeAll();
            label.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, hasFocus);
            BrowseTreeNode node = (BrowseTreeNode) value;
            // Greyed out when either the tree or the node is disabled; the check box below follows
            // this label.
            label.setEnabled(t.isEnabled() && node.isEnabled());
            // Only file nodes carry a tooltip, their no-access text; any other node clears it.
            setToolTipText(node instanceof FileTreeNode ? ((FileTreeNode) node).getNoAccessText() : null);
            if (checkBoxVisible)
            {
                if (node.showRadioBtn())
                {
                    // A radio button shows radioBtnSelected rather than the node's checked state.
                    radio.setSelected(node.isRadioBtnSelected());
                    add(radio, BorderLayout.WEST);
                }
                else
                {
                    check.setSelected(node.isChecked());
                    // Greys out the check box for nodes that toggleNodeCheckBox would ignore, so
                    // it matches the click handling.
                    check.setEnabled(label.isEnabled() && isCheckable(node));
                    add(check, BorderLayout.WEST);
                }
            }
            add(label, BorderLayout.CENTER);
            return this;
        }
    }
}
