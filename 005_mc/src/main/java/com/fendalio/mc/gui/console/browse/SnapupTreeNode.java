package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.app.AppSnapupContent;
import com.fendalio.mc.app.BackupBrowseColumn;

import java.util.List;
import java.util.Vector;

/**
 * A node of the tree that browses the contents of a backup. The root stands for the backup (its
 * client, label number and plug-in); the other nodes are built from the listing entries.
 */
public class SnapupTreeNode extends BrowseTreeNode
{
    private String cid = null;
    private String labelNum = null;
    private String pluginDescription = null;
    private Vector backupListing = null;
    private boolean directory = false;
    private boolean truncated = false;
    private boolean wasTruncated = false;
    private List<BackupBrowseColumn> colList = null;
    String recordID = null;

    /**
     * Creates the root node of a backup.
     */
    public SnapupTreeNode()
    {
    }

    /**
     * Creates a node for one entry of a backup listing.
     */
    public SnapupTreeNode(AppSnapupContent s, Integer pidNumber, String pluginDescription)
    {
        // The plug-in number and description come from the plug-in, not from the listing entry.
        this.pidNumber = pidNumber;
        this.pluginDescription = pluginDescription;
        this.description = pluginDescription;
        name = s.getName();
        byteName = s.getByteName();
        isUnicode = s.getIsUnicode();
        charset = s.getCharset();
        // an attribute the entry lacks stays empty, as in any browse node (not null)
        date = orEmpty(s.getDate());
        user = orEmpty(s.getUser());
        group = orEmpty(s.getGroup());
        protection = orEmpty(s.getProtection());
        file = s.isFile();
        directory = s.isDirectory();
        type = s.isDevice() ? "Device" : (s.isFile() ? "File" : "Folder");
        try
        {
            // An empty, missing or non-numeric size gives null instead of failing the whole node.
            size = (s.getSize() == null || s.getSize().length() == 0) ? null : Double.valueOf(s.getSize());
        }
        catch (NumberFormatException e)
        {
            size = null;
        }
        // True only for the marker entry that stands for a cut-short listing.
        truncated = s.getTruncated();
        showRadioBtn = s.getShowRadioBtn();
        radioBtnSelected = s.isRadioSelected();
        xmlAttributes = orEmpty(s.getXMLAttributes());
        saveAs = s.getSaveAs();
        recordID = s.getRecordID();
        colList = s.getColumnList();
        // Check mark column first, then the entry's own column values in their order.
        dataList.add(Boolean.FALSE);
        if (s.getColumnValues() != null)
        {
            dataList.addAll(s.getColumnValues());
        }
    }

    private static String orEmpty(String s) { return null == s ? "" : s; }

    public String getCID() { return cid; }

    public void setCID(String cid) { this.cid = cid; }

    public String getLabelNum() { return labelNum; }

    public void setLabelNum(String labelNum) { this.labelNum = labelNum; }

    public String getPluginDescription() { return pluginDescription; }

    /**
     * Keeps the shown description in step with the plug-in description.
     */
    public void setPluginDescription(String description)
    {
        this.pluginDescription = description;
        this.description = description;
    }

    public void setPluginNumber(Integer pidNumber) { this.pidNumber = pidNumber; }

    public String getByteName() { return byteName; }

    public Vector getBackupListing() { return backupListing; }

    public void setBackupListing(Vector v) { backupListing = v; }

    public boolean isDirectory() { return directory; }

    /**
     * @return true for the marker entry that stands for a listing cut short
     */
    public boolean isTruncated() { return truncated; }

    public boolean getWasTruncated() { return wasTruncated; }

    public void setWasTruncated(boolean b) { wasTruncated = b; }

    /**
     * Marks this node as a folder of its own, such as a virtual machine of a vApp backup.
     */
    public void setBranch(boolean b) { directory = b; }

    public void setRootName(String rootName) { name = rootName; }

    public List<BackupBrowseColumn> getColumnList() { return colList; }

    /**
     * @return the path of this node inside the backup
     */
    public String getSnapupPath() { return getPathAsString(); }

    public SnapupTreeNode getChildAtFileIndex(int idx)
    {
        return (SnapupTreeNode) super.getChildAtFileIndex(idx);
    }

    /**
     * Leaf only for files, so directory and device nodes can have children.
     */
    public boolean isLeaf() { return file; }
}
