package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.app.BackupBrowseColumn;
import com.fendalio.mc.app.HexNameUtils;
import com.fendalio.mc.cr.PluginInfo;
import com.fendalio.mc.gui.console.backup.AvagentConstants;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node of the tree that browses a client's file systems, built from one element of the
 * client's browse reply (PID, DEV, dir, file or VMDISK). A name in the form "@hex@" is a name that
 * is not Unicode, held as its bytes.
 */
public class FileTreeNode extends BrowseTreeNode implements AvagentConstants
{
    private boolean plugin = false;
    private boolean isBrowseable = true;
    private boolean isSnapupable = true;
    private int noAccessReason = 0;
    private int hasPIDs = 0;
    private String pluginVersion = null;
    private String browseXML = null;

    /**
     * Creates the root node (the client).
     */
    public FileTreeNode()
    {
    }

    public FileTreeNode(Node node, List colList, String charset)
    {
        Element e = (Element) node;
        String tag = e.getTagName();
        // Set before setName below, which uses it to convert hex names.
        this.charset = charset;
        plugin = tag.equals(ELEMENT_PID);
        file = tag.equals(ELEMENT_FILE) || tag.equals(ELEMENT_VMDISK);
        // PID is a plug-in, DEV a device, file and VMDISK are files, and every other tag is a
        // folder.
        type = plugin ? "Plug-in" : tag.equals(ELEMENT_DEV) ? "Device" : file ? "File" : "Folder";
        if (plugin)
        {
            description = e.getAttribute(ATTR_DESCRIPTION);
            name = description;
            // The number attribute must parse as an integer, or Integer.valueOf throws and the
            // node is not built.
            pidNumber = Integer.valueOf(e.getAttribute(ATTR_PIDNUM));
        }
        else
        {
            // The name attribute is used when present, otherwise the path.
            setName(e.getAttribute(e.hasAttribute("name") ? "name" : "path"));
        }
        date = e.getAttribute("date");
        user = e.getAttribute("user");
        group = e.getAttribute("group");
        protection = e.getAttribute("protection");
        String s = e.getAttribute("size");
        // A missing size reads as empty and gives null. Any other value must parse as a number.
        size = (s.length() == 0) ? null : Double.valueOf(s);
        saveAs = e.hasAttribute("saveas") ? e.getAttribute("saveas") : null;
        // Index 0 is the unset check mark. colList is read from index 1 so the data columns stay
        // aligned with it.
        dataList.add(Boolean.FALSE);
        if (colList != null)
        {
            for (int i = 1; i < colList.size(); i++)
            {
                String tag2 = ((BackupBrowseColumn) colList.get(i)).getXMLTag();
                dataList.add(tag2.equals("name") ? name : e.getAttribute(tag2));
            }
        }
    }

    private void setName(String n)
    {
        // Needs more than the two @ signs, so "@@" stays a plain name. "@4142@" keeps byte name
        // "4142", and the display name is built from the whole string with the node's charset.
        if (n.length() > 2 && n.startsWith("@") && n.endsWith("@"))
        {
            isUnicode = false;
            byteName = n.substring(1, n.length() - 1);
            name = HexNameUtils.convertByteNameToDisplayName(n, charset);
        }
        else
        {
            name = n;
        }
    }

    /**
     * @return the plug-in number of the plug-in node this node is under
     */
    public Integer getPIDNumber()
    {
        // Walks up until a node with its own number. Gives null when there is none, or when a
        // parent is not a FileTreeNode.
        if (pidNumber == null && getParent() instanceof FileTreeNode)
        {
            return ((FileTreeNode) getParent()).getPIDNumber();
        }
        return pidNumber;
    }

    public String getNameBytes() { return byteName; }

    public boolean isPlugin() { return plugin; }

    public boolean getIsBrowseable() { return isBrowseable; }

    public void setIsBrowseable(boolean b) { isBrowseable = b; }

    public boolean getIsSnapupable() { return isSnapupable; }

    public void setIsSnapupable(boolean b) { isSnapupable = b; }

    public void setNoAccessReason(int reason) { noAccessReason = reason; }

    /**
     * Sets why the plug-in cannot be browsed (1) or backed up (2), from its catalog entry.
     */
    public void setNoAccessReason(PluginInfo info)
    {
        // Not browsable wins over not backed up when both apply.
        noAccessReason = !info.getIsBrowseable() ? 1 : (!info.getIsSnapupable() ? 2 : 0);
    }

    /**
     * @return why this node cannot be browsed or backed up, or null
     */
    public String getNoAccessText()
    {
        // Any code other than 1, 2 or 7, including 0, has no text.
        switch (noAccessReason)
        {
            case 1: return "The plug-in does not support browsing";
            case 2: return "The plug-in does not support backups";
            case 7: return "Image backups cannot be browsed through a VMware proxy";
            default: return null;
        }
    }

    public boolean hasPIDs() { return hasPIDs > 0; }

    public void setHasPIDs(int count) { hasPIDs = count; }

    public String getPluginVersion() { return pluginVersion; }

    public void setPluginVersion(String version) { pluginVersion = version; }

    public String getBrowseXML() { return browseXML; }

    public void setBrowseXML(String xml) { browseXML = xml; }

    public FileTreeNode getChildAtFileIndex(int idx)
    {
        return (FileTreeNode) super.getChildAtFileIndex(idx);
    }

    /**
     * Paths are the paths inside a plug-in, so they start below the client and plug-in nodes.
     */
    protected boolean isPathStart() { return plugin || getParent() == null; }

    /**
     * Only file and VMDISK entries are leaves, so an empty folder still shows as expandable.
     */
    public boolean isLeaf() { return file; }
}
