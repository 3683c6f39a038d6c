package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.gui.console.PluginCatalogUtils;

/**
 * A path chosen in the console for backup or restore: the plugin it belongs to, the path as shown
 * and as bytes (for names that are not Unicode), and, for a restore, where to restore it.
 */
public class SnapupTarget
{
    private Integer pidNumber;
    private String target;
    private String byteTarget;
    private boolean isUnicode;
    private String xmlAttributes;
    private String charset;
    private boolean isFile = false;
    private String recordID = null;
    private String description = null;
    private String defaultSaveAs = null;

    public SnapupTarget(Integer pidNumber, String target, String byteTarget, boolean isUnicode, String charset)
    {
        // No extra XML attributes are given; they are stored as an empty string.
        this(pidNumber, target, byteTarget, isUnicode, "", charset);
    }

    public SnapupTarget(Integer pidNumber, String target, String byteTarget, boolean isUnicode,
                        String xmlAttributes, String charset)
    {
        this.pidNumber = pidNumber;
        this.target = target;
        this.byteTarget = byteTarget;
        this.isUnicode = isUnicode;
        // Null is stored as "", so getXMLAttributes never returns null.
        this.xmlAttributes = (xmlAttributes == null) ? "" : xmlAttributes;
        this.charset = charset;
    }

    public Integer getPIDNumber() { return pidNumber; }

    public String getTarget() { return target; }

    public String getByteTarget() { return byteTarget; }

    public boolean getIsUnicode() { return isUnicode; }

    public String getXMLAttributes() { return xmlAttributes; }

    public String getCharset() { return charset; }

    public boolean getIsFile() { return isFile; }

    public void setIsFile(boolean isFile) { this.isFile = isFile; }

    public String getRecordID() { return recordID; }

    public void setRecordID(String recordID) { this.recordID = recordID; }

    /**
     * @return the description set for this target, else its plugin's description
     */
    public String getDescription()
    {
        // The plugin's description is looked up on every call while none is set.
        return (description != null) ? description : PluginCatalogUtils.getDescription(pidNumber);
    }

    public void setDescription(String description) { this.description = description; }

    public String getDefaultSaveAs() { return defaultSaveAs; }

    public void setDefaultSaveAs(String saveAs) { this.defaultSaveAs = saveAs; }

    /**
     * @return a copy of this target
     */
    public SnapupTarget getClone()
    {
        return getClone(target, byteTarget);
    }

    /**
     * @return a copy of this target for another path; the byte form of the old path is not kept,
     *         so the new path is the one used
     */
    public SnapupTarget getClone(String newTarget)
    {
        // The byte form is kept only when the path is unchanged; a different path gets null. A
        // null newTarget throws NullPointerException.
        return getClone(newTarget, newTarget.equals(target) ? byteTarget : null);
    }

    private SnapupTarget getClone(String newTarget, String newByteTarget)
    {
        // Fields set after construction are copied too, so the clone differs only in its path and
        // byte form.
        SnapupTarget st = new SnapupTarget(pidNumber, newTarget, newByteTarget, isUnicode, xmlAttributes, charset);
        st.isFile = isFile;
        st.recordID = recordID;
        st.description = description;
        st.defaultSaveAs = defaultSaveAs;
        return st;
    }

    public String toString()
    {
        return target;
    }
}
