/*
 * Parses XML text with a non-validating DOM builder that has external entities and external DTD
 * loading turned off. It collects either the elements of one tag name or the root element into the
 * public data vector. parseXml and parseRootXml each clear data first and record in valid whether
 * the parse succeeded, and a failed parseXmlWithLabel also sets valid to false. Static helpers
 * load a namespace-aware Document from a URI and run XPath queries over it.
 */
package com.fendalio.mc.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MCXmlParser
{

    /**
     * Nodes from the latest parseXml or parseRootXml call; addToVector appends without clearing,
     * so direct calls accumulate.
     */
    public Vector<Node> data;
    /**
     * Starts false and only turns true after a successful parse; a null xml argument leaves it
     * unchanged.
     */
    private boolean valid = false;

    public MCXmlParser( ) {
        data = new Vector<Node>( );
    }


    /**
     * Returns the attribute's value, or "" when the node has no attribute map (a text node, for
     * example) or no attribute of that name, so callers can compare the result without a null
     * check.
     */
    public static String getAttribute( Node node, String attr ) {
        NamedNodeMap nnm = node.getAttributes( );
        if (null != nnm) {
            Node n = nnm.getNamedItem(attr);
            if (null != n) {
                return n.getNodeValue( );
            }
        }
        return "";
    }

    /**
     * Appends every node of the list in list order; a null list adds nothing.
     */
    public void addToVector( NodeList nl ) {
        if (null != nl) {
            int size = nl.getLength( );
            for (int i = 0; i < size; i++) {
                Node node = nl.item(i);
                data.add(node);
            }
        }
    }


    /**
     * Any exception, such as an unsupported parser feature or malformed XML, is caught and only
     * sets valid to false, leaving data empty.
     */
    public void parseXml( String xml, String element ) {
        data.removeAllElements( );
        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance( );
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // keep external entities and DTDs from being resolved
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));
                DocumentBuilder db = dfactory.newDocumentBuilder( );
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement( );
                // getElementsByTagName returns matching descendants in document order and never
                // the root itself, so a root with the requested tag name is not collected.
                NodeList nl = root.getElementsByTagName(element);
                addToVector(nl);
                valid = true;
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    /**
     * Returns the tier attribute of the first backuplistrec element whose labelnum equals the
     * argument ignoring case, so "L1" matches labelnum="l1". Gives "" when none matches, when the
     * match has no tier, or when parsing fails; this method never sets valid to true.
     */
    public String parseXmlWithLabel( String xml, String labelnum ) {
        String retval = "";
        try {
            DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance( );
            dfactory.setNamespaceAware(false);
            dfactory.setValidating(false);
            // keep external entities and DTDs from being resolved
            dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputSource is = new InputSource(new StringReader(xml));
            DocumentBuilder db = dfactory.newDocumentBuilder( );
            Document doc = db.parse(is);
            Element root = doc.getDocumentElement( );
            NodeList nl = root.getElementsByTagName("backuplistrec");
            if (null != nl) {
                int size = nl.getLength( );
                for (int i = 0; i < size; i++) {
                    Node node = nl.item(i);
                    if (getAttribute(node, "labelnum").equalsIgnoreCase(labelnum)) {
                        return getAttribute(node, "tier");
                    }
                }
            }
        } catch (Exception ex) {
            valid = false;
        }
        return retval;
    }

    /**
     * Stores only the document element in data, so callers walk its children themselves.
     */
    public void parseRootXml( String xml, String rootElement ) {
        data.removeAllElements( );
        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance( );
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // keep external entities and DTDs from being resolved
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));
                DocumentBuilder db = dfactory.newDocumentBuilder( );
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement( );
                Node node = (Node) root;
                data.add(node);
                valid = true;
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    public boolean isValid( ) {
        return valid;
    }

    /**
     * Treats fileName as a URI for DocumentBuilder.parse and builds a namespace-aware tree, unlike
     * the string parsers above; a null or empty name throws NullPointerException before parsing,
     * and parse or configuration errors reach the caller.
     */
    public static Document getDocument(String fileName) throws ParserConfigurationException,
            SAXException, IOException, XPathExpressionException {
        if (null == fileName || "".equals(fileName)) {
            throw new NullPointerException("XML Document fileName cannot be null or empty.");
        }
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance( );
        domFactory.setNamespaceAware(true);
        // keep external entities and DTDs from being resolved
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = domFactory.newDocumentBuilder( );
        return builder.parse(fileName);
    }

    /**
     * Compiles the expression on each call with a fresh XPath object and evaluates it against the
     * whole document as a node set; an expression whose result can't be a node set throws
     * XPathExpressionException.
     */
    public static NodeList getNodeListByXPath(Document doc, String xpathExp)
            throws XPathExpressionException {
        XPathFactory factory = XPathFactory.newInstance( );
        XPath xpath = factory.newXPath( );
        XPathExpression expr = xpath.compile(xpathExp);
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    /**
     * Returns the first match cast to Element, or null when nothing matches, since NodeList.item
     * returns null past its end; a first match that isn't an element throws ClassCastException.
     */
    public static Element getSingleElementByXPath(Document doc, String xpathExp)
            throws XPathExpressionException {
        return (Element) getNodeListByXPath(doc, xpathExp).item(0);
    }

}
