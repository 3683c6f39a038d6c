/*
 * Models one inclusion for a plugin as a plugin number plus a text value, with an optional byte
 * form and charset. parseXMLList turns an includes element into a list of these, and appendDom
 * writes one back as an include element holding a value child. toCommandString supplies the text
 * passed on for the command, taking the byte form over the plain value.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.util.MCException;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SnapInclude extends SnapItem
{
    
    public String value;
    public String byteValue = null;
    
    public SnapInclude(int iPluginNumber, String value)
    {
        super(iPluginNumber);
        this.value = value;
    }
    
    public SnapInclude(int iPluginNumber, String value, String byteValue, String charset)
    {
        super(iPluginNumber);
        this.value = value;
        this.byteValue = byteValue;
        this.charset = charset;
    }

    /**
     * The plugin number argument is not used; with the two-argument constructor byteValue stays
     * null, so value is returned.
     */
    public String toCommandString(int iPluginNumber) 
    {
        if (null != byteValue)
            return byteValue;
        
        return value;
    }
    
    public boolean equals(String s)
    {
        return (value.equals(s));
    }
    
    public String toString()
    {
        return "pid: " + super.toString() + " value:" + value;
    }
    
    public static Vector<SnapInclude> parseXMLList(Element el) throws IllegalArgumentException
    {
        // Gathers every include descendant in document order, not only direct children. Each
        // failure, from the one-value check to parseInt on a missing or non-numeric plugin
        // attribute, is logged and turned into a new IllegalArgumentException carrying the
        // original exception text.
        Vector<SnapInclude> vRetVal = new Vector<SnapInclude>();
        
        try {
            if (!el.getNodeName().equals("includes")) {
                throw new IllegalArgumentException("includes not found by XML parser");
            }
            
            NodeList nl = el.getElementsByTagName("include");
            int iCount = nl.getLength();
            for (int i = 0 ; i < iCount ; i++) {
                Element elInclude = (Element)nl.item(i);
                int iPin = Integer.parseInt(elInclude.getAttribute("plugin"));

                // Without a value element the include keeps a null value, so <include plugin="4"/>
                // yields plugin 4 and value null.
                String sValue = null;
                NodeList nl2 = elInclude.getElementsByTagName("value");
                if (nl2.getLength() > 1) {
                    throw new IllegalArgumentException("include must not have more than 1 value");                    
                } else if (nl2.getLength() == 1) {
                    Node n2 = nl2.item(0);
                    sValue = n2.getTextContent();
                }
                
                SnapInclude st = new SnapInclude(iPin, sValue);
                vRetVal.add(st);                            
            }
        } catch (Exception ex) {
            MCException.logException(ex);
            throw new IllegalArgumentException("Invalid XML, parse exception:" + ex);
        }
        
        return vRetVal;
    }

    public void appendDom(Element e)
    {
        Document doc = e.getOwnerDocument();
        Element child = doc.createElement("include");
        child.setAttribute("plugin", Integer.toString(getPluginNumber()));
        e.appendChild(child);
        
        Element eValue = doc.createElement("value");
        child.appendChild(eValue);
        Text text = doc.createTextNode(value);
        eValue.appendChild(text);
    }
}
