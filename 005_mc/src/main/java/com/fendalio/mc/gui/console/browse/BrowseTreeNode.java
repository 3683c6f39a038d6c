package com.fendalio.mc.gui.console.browse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a browse tree: directories, devices and plug-ins are children in the tree, files are
 * kept in a separate list and shown only in the browse table. Checking a node checks everything
 * under it.
 */
public class BrowseTreeNode extends DefaultMutableTreeNode
{
    protected String name = "";
    protected String byteName = null;
    protected boolean isUnicode = true;
    protected String charset = null;
    protected String date = "";
    protected Double size = null;
    protected String type = "";
    protected String user = "";
    protected String group = "";
    protected String protection = "";
    protected String xmlAttributes = "";
    protected String saveAs = null;
    protected Integer pidNumber = null;
    protected String description = null;
    /** values of the browse table columns; element 0 is the select column */
    protected List<Object> dataList = new ArrayList<Object>();

    protected boolean file = false;
    protected boolean checked = false;
    protected boolean enabled = true;
    protected boolean browsed = false;
    public boolean showRadioBtn = false;
    protected boolean radioBtnSelected = false;
    /**
     * When set, this replaces the path built from the names above this node; see buildPath.
     */
    private String pathAsString = null;

    /** file entries under this node, shown in the table but not in the tree */
    public Vector files = new Vector();

    public String getName() { return name; }

    public String getDate() { return date; }

    public Double getSize() { return size; }

    public String getType() { return type; }

    public String getUser() { return user; }

    public String getGroup() { return group; }

    public String getProtection() { return protection; }

    public String getSaveAs() { return saveAs; }

    public void setSaveAs(String saveAs) { this.saveAs = saveAs; }

    public Integer getPIDNumber() { return pidNumber; }

    public boolean getIsUnicode() { return isUnicode; }

    public String getCharset() { return charset; }

    public String getXMLAttributes() { return xmlAttributes; }

    public String getDescription() { return description; }

    public List<Object> getDataList() { return dataList; }

    /**
     * @return the value of a caller-supplied browse column (column 0 is the select column)
     */
    public Object getColumnData(int col)
    {
        return (col < dataList.size()) ? dataList.get(col) : null;
    }

    public boolean isFile() { return file; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean b) { enabled = b; }

    public boolean isBrowsed() { return browsed; }

    public void setBrowsed(boolean b) { browsed = b; }

    public boolean showRadioBtn() { return showRadioBtn; }

    public boolean isRadioBtnSelected() { return radioBtnSelected; }

    public boolean isChecked() { return checked; }

    /**
     * Checks or unchecks this node and everything under it.
     */
    public void setChecked(boolean b)
    {
        // The recursion reaches every node in the tree below and in the file lists, so checking a
        // large tree costs one call per node.
        checked = b;
        for (Object o : getChildren())
        {
            ((BrowseTreeNode) o).setChecked(b);
        }
        for (Object o : files)
        {
            ((BrowseTreeNode) o).setChecked(b);
        }
    }

    /**
     * @return the tree children (not the files) of this node
     */
    public Vector getChildren()
    {
        // A copy, so callers may change it, as expandToPath does, without touching the tree.
        Vector v = new Vector();
        if (children != null)
        {
            v.addAll(children);
        }
        return v;
    }

    public BrowseTreeNode getChildAtFileIndex(int idx)
    {
        return (idx < files.size()) ? (BrowseTreeNode) files.get(idx) : null;
    }

    /**
     * Adds a node under this one: a file goes to the file list, anything else into the tree.
     */
    public void addNode(BrowseTreeNode node)
    {
        if (node.isFile())
        {
            // The parent link is set without making the file a tree child, so path building works
            // for the file while the tree never shows it.
            node.setParent(this);
            files.add(node);
        }
        else
        {
            add(node);
        }
    }

    /**
     * @return true if a child or a file of this node has the name
     */
    public boolean isChild(String childName)
    {
        for (Object o : getChildren())
        {
            if (((BrowseTreeNode) o).getName().equals(childName)) return true;
        }
        for (Object o : files)
        {
            if (((BrowseTreeNode) o).getName().equals(childName)) return true;
        }
        return false;
    }

    public void setPathAsString(String path) { pathAsString = path; }

    public String getPathAsString()
    {
        return (pathAsString != null) ? pathAsString : treePathToString();
    }

    /**
     * @return the names from the root down to this node, joined with "/"
     */
    public String treePathToString()
    {
        return buildPath(false);
    }

    /**
     * @return the path like getPathAsString, with each name that is not Unicode in its byte form
     *         "@hex@"
     */
    public String getPathAsByteString()
    {
        return buildPath(true);
    }

    /**
     * @return true if the paths of the nodes under this one start below it
     */
    protected boolean isPathStart()
    {
        return false;
    }

    private String buildPath(boolean bytes)
    {
        BrowseTreeNode p = (BrowseTreeNode) getParent();
        // The byte form is used only when a byte path is asked for, the name is not Unicode, and a
        // byte name exists.
        String me = (bytes && !isUnicode && byteName != null) ? "@" + byteName + "@" : name;
        // A node under a path start, or with no parent, begins a path with its own name.
        if (p == null || p.isPathStart())
        {
            return me;
        }
        // A parent's explicit path is used for the text path only; the byte path is always built
        // from the names.
        String pp = (p.pathAsString != null && !bytes) ? p.pathAsString : p.buildPath(bytes);
        // No "/" is added after an empty path or a path that already ends in one: "/" + "etc"
        // gives "/etc", while "C:" + "docs" gives "C:/docs".
        if (pp.length() == 0 || pp.endsWith("/"))
        {
            return pp + me;
        }
        return pp + "/" + me;
    }

    /**
     * Removes the tree children and files of this node.
     */
    public void reset()
    {
        removeAllChildren();
        // A new vector rather than clear(), so file lists handed out earlier keep their entries;
        // browsed is reset so the node counts as not yet browsed.
        files = new Vector();
        browsed = false;
    }

    @Override
    public Object clone()
    {
        // The clone from DefaultMutableTreeNode has no parent or children, and it gets its own
        // column list and an empty file list.
        BrowseTreeNode n = (BrowseTreeNode) super.clone();
        n.dataList = new ArrayList<Object>(dataList);
        n.files = new Vector();
        return n;
    }

    public String toString()
    {
        return name;
    }
}
