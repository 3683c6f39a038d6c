/*
 * Adds to MCXmlUtils an XPath query rooted at a DOM element, and a node-to-string call that reuses
 * the inherited element serializer.
 */
package com.fendalio.mc.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * MCXmlUtils with the element-based XPath lookup of MCXmlParser.
 */
public class XmlUtil extends MCXmlUtils
{
    public static NodeList getNodeListByXPath(Element element, String xpathExp) throws XPathExpressionException
    {
        // Each call builds its own XPath object, and NODESET makes evaluate return a NodeList.
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpathExp, element, XPathConstants.NODESET);
    }

    public static String nodeToString(Node node)
    {
        // A node that is not an Element, such as text, fails this cast with ClassCastException.
        return toString((Element) node);
    }
}
