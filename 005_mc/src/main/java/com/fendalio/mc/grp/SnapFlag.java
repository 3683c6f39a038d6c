/*
 * Models a named option for a plugin. It carries a value, a type, and a flag ID that sorts it into
 * manual, MCS, proxy directive or plugin catalog flags, along with an optional default value, an
 * alternate plugin number, and a command such as backup, browse or dynamic browse. toCommandString
 * renders it as a single flag XML element, while parseXMLList and appendDom move flags to and from
 * an options element of option_value_pair children. Lookups by name or ID return the value only on
 * a match.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SnapFlag extends SnapItem
{

    /**
     * These three reserved IDs mark flags that do not come from a plugin catalog; idMatch refuses
     * to match on any of them.
     */
    public static final String MANUAL_FLAG_ID = "99999";

    public static final String MCS_FLAG_ID = "99998";

    public static final String PROXY_DIRECTIVE_FLAG_ID = "99997";

    private String type;

    public String name;

    public String value;

    /**
     * Flag ID.
     */
    protected String flagid = MANUAL_FLAG_ID;

    /**
     * Final, so it can only be set through a constructor; the four-argument constructor leaves it
     * null, which makes isDefaultValue false.
     */
    private final String defaultValue;

    /**
     * Zero means no alternate plugin; toCommandString emits a pidnum attribute only for a non-zero
     * value.
     */
    private int alternatePID; 
    
    /**
     * The command associated with this flag (optional, default:backup) 
     */
    private FlagCommandEnum command = FlagCommandEnum.BACKUP;

    /**
     * Leaves flagid at the manual ID and command at BACKUP.
     */
    public SnapFlag(int iPluginNumber, String type, String name, String value)
    {
        super(iPluginNumber);
        this.type = type;
        this.name = name;
        this.value = value;
        defaultValue = null;
        alternatePID = 0;
    }

    public SnapFlag(int iPluginNumber, String type, String name, String value, String flagid, String defaultValue,
            int alternatePID)
    {
        super(iPluginNumber);
        this.type = type;
        this.name = name;
        this.value = value;
        this.flagid = flagid;
        this.defaultValue = defaultValue;
        this.alternatePID = alternatePID;
    }
    
    public SnapFlag(int iPluginNumber, String type, String name, String value, String flagid, String defaultValue,
            int alternatePID, String command)
    {
        super(iPluginNumber);
        this.type = type;
        this.name = name;
        this.value = value;
        this.flagid = flagid;
        this.defaultValue = defaultValue;
        this.alternatePID = alternatePID;
        // The string is mapped through FlagCommandEnum.getEnum, replacing the BACKUP default.
        this.command = FlagCommandEnum.getEnum(command);
    }
    
    /**
     * Copies every field except value, which is replaced, so the copy keeps the same plugin, name,
     * type, ID, default and command.
     */
    public SnapFlag(SnapFlag snapFlag, String newValue)
    {
        // copy constructor with value change
        super(snapFlag.getPluginNumber());
        this.type = snapFlag.getType();
        this.name = snapFlag.name;
        this.value = newValue;
        this.flagid = snapFlag.getFlagID();
        this.defaultValue = snapFlag.getDefaultValue();
        this.alternatePID = snapFlag.getAlternatePID();
        this.command = snapFlag.getCommand();
    }
    
    public String getFlagID()
    {
        return flagid;
    }
    
    public void setFlagID(String id)
    {
        this.flagid = id;
    }

    /**
     * Ignores its argument; only name and value pass through MCXmlUtils.escapeAttributeValue. With
     * type int, name x, value 1 and alternatePID 0, the output is <flag type="int" name="x"
     * value="1"  /> when escaping leaves those texts unchanged. An alternatePID of 5 adds
     * pidnum="5" before the closing.
     */
    public String toCommandString(int iPluginNumber)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<flag ");
        
        sb.append("type=\"");
        sb.append(type);
        sb.append("\" ");

        sb.append("name=\"");
        sb.append(MCXmlUtils.escapeAttributeValue(name));
        sb.append("\" ");

        sb.append("value=\"");
        sb.append(MCXmlUtils.escapeAttributeValue(value));
        sb.append("\" ");
        
        if (alternatePID!=0){
            sb.append("pidnum=\"");
            sb.append(alternatePID);
            sb.append("\" ");
        }

        sb.append(" />");        
        return sb.toString();
    }
    
    /**
     * Names compare case-insensitively, so asking for "Level" matches a flag named "level".
     */
    public String nameMatch(String aName)
    {
        if(name.equalsIgnoreCase(aName))
            return this.value;
        return null;
    }
        
    /**
     * returns value if flagID is the same, null otherwise.
     * The manual, MCS and proxy directive flag IDs never match.
     */
    public String idMatch(String flagID)
    {
        // exclude the common flag IDs
        String ret = null;

        // Flags parsed from XML carry the manual or MCS ID, so they can never be found by ID here;
        // a null argument also returns null.
        if ((flagID != null) && !flagID.equals(MANUAL_FLAG_ID)
                && !flagID.equals(MCS_FLAG_ID) && ! flagID.equals(PROXY_DIRECTIVE_FLAG_ID)) {

            if (flagID.equals(this.flagid)) {
                ret = this.value;
            }
        }
        return ret;
    }    
    
    // determine if two flags are of the same kind (doesn't compare value)
    
    public boolean sameKindAs(SnapFlag sf)
    {
        // Unlike nameMatch, the name comparison here is case-sensitive, and value, type and flag
        // ID are not compared.
        if(this.getPluginNumber() == sf.getPluginNumber() && this.name.equals(sf.name))
            return true;
        else
            return false;
    }
    
    public boolean equals(String s)
    {
        return (value.equals(s));
    }
    
    public String toString()
    {
        return "pid: " + super.toString() + " value: " + this.toCommandString(getPluginNumber());
    }
    
    public boolean isPluginCatalogFlag()
    {
        // A proxy directive flag is not excluded here, so it counts as a catalog flag unless its
        // command is browse.
        return !isManualFlag() && !isMCSFlag() && !isBrowseFlag();
    }
    
    public boolean isManualFlag()
    {
        return (this.flagid.equals(MANUAL_FLAG_ID) ? true : false);
    }

    public boolean isMCSFlag()
    {
        return (this.flagid.equals(MCS_FLAG_ID) ? true : false);
    }
    
    public boolean isProxyDirectiveFlag()
    {
        return (this.flagid.equals(PROXY_DIRECTIVE_FLAG_ID) ? true : false);
    }
    
    public boolean isBrowseFlag()
    {
        return isBrowseCommand();
    }
    
    public boolean isDynamicBrowseFlag()
    {
        return isDynamicBrowseCommand();
    }

    public String getDefaultValue()
    {
        return this.defaultValue;
    }
    
    public boolean isDefaultValue()
    {
        // Manual flags are never treated as holding their default, whatever their value.
        if (isManualFlag())
            return false;
        
        // The comparison ignores case, so value "YES" matches default "yes"; a null default never
        // matches.
        if (this.value.equalsIgnoreCase(this.defaultValue)) {
            return true;
        }
        return false;
    }
    
    public void setType(String sNewType)
    {
        type = sNewType;
    }

    public String getType()
    {
        return type;
    }

    public int getAlternatePID()
    {
        return alternatePID;
    }

    public void setAlternatePID(int i){
    	alternatePID = i;
    }
    
    /**
     * Parse XML elements to a SnapFlag vector.
     */
    public static Vector<SnapFlag> parseXMLList(Element el) throws IllegalArgumentException
    {    	
        // Walks every option_value_pair descendant. Each must have exactly one option element for
        // the name and at most one value element. Any failure, including these checks or a
        // non-numeric plugin attribute, is logged and rethrown as a new IllegalArgumentException.
        Vector<SnapFlag> vRetVal = new Vector<SnapFlag>();


        try {
            if (!el.getNodeName().equals("options")) {
                throw new IllegalArgumentException("params not found by XML parser");
            }
            
            NodeList nl = el.getElementsByTagName("option_value_pair");
            int iCount = nl.getLength();
            for (int i = 0 ; i < iCount ; i++) {
                Element elFlag = (Element)nl.item(i);
                int iPin = Integer.parseInt(elFlag.getAttribute("plugin"));

                // Only the text true, in any case, marks a manual flag; anything else, including a
                // missing attribute, makes it an MCS flag.
                String sFlag = elFlag.getAttribute("manual_flag");
                boolean manualFlag = false;
                if ((sFlag != null) && (sFlag.equalsIgnoreCase("true"))) {
                    manualFlag = true;
                }

                String sValue = null;
                NodeList nl2 = elFlag.getElementsByTagName("value");
                if (nl2.getLength() > 1) {
                    throw new IllegalArgumentException("param must not have more than 1 value");
                }
                else if (nl2.getLength() == 1) {
                    Node n2 = nl2.item(0);
                    sValue = n2.getTextContent();
                }

                String sVisibleName = null;
                nl2 = elFlag.getElementsByTagName("option");
                if (nl2.getLength() != 1) {
                    throw new IllegalArgumentException("param must have exactly 1 visiblename");
                }
                else if (nl2.getLength() == 1) {
                    Node n2 = nl2.item(0);
                    sVisibleName = n2.getTextContent();
                }
                
                // Every parsed flag gets type int, no default, alternate plugin 0 and the BACKUP
                // command.
                SnapFlag st = new SnapFlag(iPin, "int", sVisibleName, sValue);
                
                // set as a manual flag or an MCS flag
                st.setFlagID(manualFlag ? MANUAL_FLAG_ID : MCS_FLAG_ID);
                
                vRetVal.add(st);                            
            }
        } catch (Exception ex) {
            MCException.logException(ex);
            throw new IllegalArgumentException("Invalid XML, parse exception:" + ex);
        }
        
        return vRetVal;
    }

    /**
     * Writes the plugin, manual and browse state and alternate plugin as attributes, and the name
     * and value as child elements. parseXMLList reads back only plugin, manual_flag, option and
     * value.
     */
    public void appendDom(Element e)
    {
        Document doc = e.getOwnerDocument();
        Element child = doc.createElement("option_value_pair");
        child.setAttribute("plugin", Integer.toString(getPluginNumber()));
        child.setAttribute("manual_flag", (isManualFlag() ? "true" : "false"));
        child.setAttribute("browse_flag", (isBrowseFlag() ? "true" : "false"));
        child.setAttribute("alternate_plugin", Integer.toString(getAlternatePID()));
        e.appendChild(child);

        Element eVisName = doc.createElement("option");
        child.appendChild(eVisName);
        Text text = doc.createTextNode(name);
        eVisName.appendChild(text);

        Element eValue = doc.createElement("value");
        child.appendChild(eValue);
        text = doc.createTextNode(value);
        eValue.appendChild(text);
    }
    
    public void setCommand(FlagCommandEnum e) {
        
        this.command = e;
    }
    
    public FlagCommandEnum getCommand()
    {
        return this.command;
    }
    
    public boolean isBrowseCommand()
    {
        // A null command is allowed and makes this false, as it does in isDynamicBrowseCommand.
        return (null != this.command && this.command.equals(FlagCommandEnum.BROWSE));
    }
    
    /**
     * True if the "dynamic_browse" command is defined for this flag. 
     */
    public boolean isDynamicBrowseCommand()
    {
        return (null != this.command && this.command.equals(FlagCommandEnum.DYNAMIC_BROWSE));
    }
}
