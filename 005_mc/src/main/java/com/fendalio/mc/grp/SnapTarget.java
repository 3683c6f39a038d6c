/*
 * Models one backup target for a plugin. A target holds a text value with an optional byte form
 * and an optional record ID, plus settings callers use to mark it as a file, skipped, backupable
 * or belonging to a VM. toCommandString derives the text handed on for the target, and equality
 * and hashing use only plugin number and value. parseXMLList and appendDom convert targets to and
 * from XML elements.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.util.MCException;

import java.nio.charset.Charset;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SnapTarget extends SnapItem {

    public String value;
    public String byteValue = null;
    /**
     * When non-empty, recordID takes precedence over byteValue in toCommandString.
     */
    private String recordID;
    private String saveAs = null;
    /**
     * With these defaults a new target counts as backupable and not skipped, so
     * getOverallCanBackup starts out true.
     */
    private boolean canBackup = true;
    private boolean isFile = false;
    private String xmlAttributes = "";
    private boolean skipped = false;
    private boolean belongsToVm = true;
    
    public static final Charset defaultCharset = Charset.forName("UTF-8");

    public SnapTarget(int iPluginNumber, String value) {
        this(iPluginNumber, value, null, defaultCharset);
    }
    
    public SnapTarget(int iPluginNumber, String value, String byteValue) {
        this(iPluginNumber, value, byteValue, defaultCharset);
    }
    
    /**
     * All other constructors end here; the Charset is stored only as its name in the inherited
     * charset field.
     */
    public SnapTarget(int iPluginNumber, String value, String byteValue, Charset charset) {
        super(iPluginNumber);
        this.value = value;
        this.byteValue = byteValue;
        this.charset = charset.name();
    }

    /**
     * The chained call first sets UTF-8, and a non-null charset name then replaces it. A null
     * xmlAttributes becomes an empty string, so appendDom and toString never see null here.
     */
    public SnapTarget(int iPluginNumber, String value, String byteValue, String xmlAttributes, String charset) {
        this(iPluginNumber, value, byteValue);
        
        if (null != charset)
            this.charset = charset;
        
        this.xmlAttributes = xmlAttributes;
        
        if (null == xmlAttributes) {
            this.xmlAttributes = "";
        }
    }

    /**
     * Ignores its argument. A non-empty recordID wins: value "/data/a" with recordID "17" gives
     * "/data/a<17>", and the byte form is not used. Otherwise a non-null byteValue is returned,
     * else value.
     */
    public String toCommandString(int iPluginNumber) {
        if (null != recordID && !recordID.equals("")) {
            StringBuffer buf = new StringBuffer();
            buf.append(value);
            buf.append("<");
            buf.append(recordID);
            buf.append(">");
            return buf.toString();
        }
        if (null != byteValue)
            return byteValue;
        return value;
    }
   
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SnapTarget) {
            return equals((SnapTarget)obj);
            }
        else 
            return false;
    }
   
    /**
     * Hashing on the plugin number alone stays consistent with equals(Object), since equal targets
     * must share that number.
     */
    @Override
    public int hashCode() {
         return m_iPluginNumber;
    }

    public boolean equals(String s) {
        // A null value, as for a parsed target with no value element, equals only a null string.
        return (null == value ? null == s : value.equals(s));
    }

    /**
     * Two targets are equal when their plugin numbers match and their values are equal or both
     * null; recordID, byteValue and the other settings are not compared.
     */
    public boolean equals(SnapTarget st) {
        if (m_iPluginNumber != st.m_iPluginNumber)
            return false;
        return equals(st.value);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer(" Target = ");
        sb.append(super.toString());
        sb.append(" - ");
        sb.append(value);
        sb.append(" recordid: ");
        sb.append(recordID);
        sb.append(" saveas: ");
        // A null or empty saveAs prints as N/A.
        sb.append(((saveAs != null) && !saveAs.equals("") ? saveAs : "N/A"));
        sb.append(" canBackup: " + canBackup);
        sb.append(" skipped: " + skipped);
        sb.append(" xmlAttributes: " + getXMLAttributes());
        return sb.toString();
    }

    public static Vector<SnapTarget> parseXMLList(Element el) throws IllegalArgumentException {
        // Reads every target descendant in document order, taking only the plugin attribute and at
        // most one value element. Any failure, including the value-count check, is logged and
        // rethrown as a new IllegalArgumentException.
        Vector<SnapTarget> vRetVal = new Vector<SnapTarget>();

        try {
            if (!el.getNodeName().equals("targets")) {
                throw new IllegalArgumentException("targets not found by XML parser");
            }

            NodeList nl = el.getElementsByTagName("target");
            int iCount = nl.getLength();
            for (int i = 0; i < iCount; i++) {
                Element elTarget = (Element)nl.item(i);
                int iPin = Integer.parseInt(elTarget.getAttribute("plugin"));

                String sValue = null;
                NodeList nl2 = elTarget.getElementsByTagName("value");
                if (nl2.getLength() > 1) {
                    throw new IllegalArgumentException("target must not have more than 1 value");
                }
                if (nl2.getLength() == 1) {
                    Node n2 = nl2.item(0);
                    sValue = n2.getTextContent();
                }

                SnapTarget st = new SnapTarget(iPin, sValue);
                vRetVal.add(st);
            }
        }
        catch (Exception ex) {
            MCException.logException(ex);
            throw new IllegalArgumentException("Invalid XML, parse exception:" + ex);
        }

        return vRetVal;
    }

    public void appendDom(Element e) {
        // Writes the value and xmlAttributes as child elements. parseXMLList reads back only
        // plugin and value, so other state is not restored from this form.
        Document doc = e.getOwnerDocument();
        Element child = doc.createElement("target");
        child.setAttribute("plugin", Integer.toString(getPluginNumber()));
        e.appendChild(child);

        Element eValue = doc.createElement("value");
        child.appendChild(eValue);
        Text text = doc.createTextNode(value);
        eValue.appendChild(text);
        
        eValue = doc.createElement("xmlAttributes");
        child.appendChild(eValue);
        text = doc.createTextNode(xmlAttributes);
        eValue.appendChild(text);
    }

    public void setSaveAs(String s) {
        saveAs = s;
    }
    
    public String getSaveAs() {
        return saveAs;
    }
    
    public void setCanBackup(boolean b) {
        canBackup = b;
    }
    
    public boolean getCanBackup() {
        return canBackup;
    }
    
    public void setIsFile(boolean b) {
        isFile = b;
    }
    
    public boolean getIsFile() {
        return isFile;
    }
    
    public String getXMLAttributes() {
        return xmlAttributes;
    }
    
    public boolean isSkipped() {
        return skipped;
    }
    
    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * Sets whether this target belongs to a VM.
     *
     * @param skipped - whether target belongs to VM
     */
    public void setBelongsToVm(boolean skipped) {
        this.belongsToVm = skipped;
    }

    /**
     * Allows indicating whether this target belongs to a VM
     *
     * @return whether target is part of VM
     */
    public boolean getBelongsToVm() {
        return belongsToVm;
    }

    /**
     * Return whether target can be backed up and is not skipped
     *
     * @return whether target can be backed up and is not skipped
     */
    public boolean getOverallCanBackup() {
        // True only when canBackup is set and the target is not skipped; belongsToVm and isFile
        // play no part.
        return getCanBackup() && !isSkipped();
    }

    public void setRecordID(String recordId) {
        recordID = recordId;
    }

    public String getRecordID() {
        return recordID;
    }
    
}
