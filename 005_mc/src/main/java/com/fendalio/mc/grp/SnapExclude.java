/*
 * Models one exclusion for a plugin as a plugin number plus a text value, and converts lists of
 * them to and from XML. parseXMLList builds instances from an excludes element, and appendDom
 * writes one back as an exclude element with a value child. toCommandString yields the text handed
 * on for the command and prefers the byte form when one was given.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.util.MCException;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SnapExclude extends SnapItem
{
    
    public String value;
    public String byteValue = null;
    
    public SnapExclude(int iPluginNumber, String value)
    {
        super(iPluginNumber);
        this.value = value;
    }
    
    public SnapExclude(int iPluginNumber, String value, String byteValue, String charset)
    {
        super(iPluginNumber);
        this.value = value;
        this.byteValue = byteValue;
        this.charset = charset;
    }
    
    /**
     * Ignores its argument: a non-null byteValue wins over value, so an exclude built with the
     * two-argument constructor always returns value.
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
    
    /**
     * Collects every exclude descendant in document order. Any exception inside, including the
     * value-count check below and a NumberFormatException from a missing or non-numeric plugin
     * attribute, is logged and rethrown as a new IllegalArgumentException, so callers see one
     * error type.
     */
    public static Vector<SnapExclude> parseXMLList(Element el) throws IllegalArgumentException
    {
        Vector<SnapExclude> vRetVal = new Vector<SnapExclude>();
        
        try {
            if (!el.getNodeName().equals("excludes")) {
                throw new IllegalArgumentException("excludes not found by XML parser");
            }
            
            NodeList nl = el.getElementsByTagName("exclude");
            int iCount = nl.getLength();
            for (int i = 0 ; i < iCount ; i++) {
                Element elExclude = (Element)nl.item(i);
                int iPin = Integer.parseInt(elExclude.getAttribute("plugin"));

                // A missing value element leaves the value null, so <exclude plugin="3"/> yields
                // an exclude for plugin 3 with no value.
                String sValue = null;
                NodeList nl2 = elExclude.getElementsByTagName("value");
                if (nl2.getLength() > 1) {
                    throw new IllegalArgumentException("exclude must not have more than 1 value");                    
                } else if (nl2.getLength() == 1) {
                    Node n2 = nl2.item(0);
                    sValue = n2.getTextContent();
                }

                SnapExclude st = new SnapExclude(iPin, sValue);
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
        Element child = doc.createElement("exclude");
        child.setAttribute("plugin", Integer.toString(getPluginNumber()));
        e.appendChild(child);

        Element eValue = doc.createElement("value");
        child.appendChild(eValue);
        Text text = doc.createTextNode(value);
        eValue.appendChild(text);
    }
}
