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

/**
 * Holds the nodes from the most recent parse in data. Each parse clears data first, and isValid
 * reports whether that parse succeeded.
 */
public class MCXmlParser {

    public Vector<Node>        data;
    private boolean   valid    = false;

    public MCXmlParser() {
        data = new Vector<Node>();
    }

    /**
     * Returns "" both when the attribute is missing and when the node has no attribute map, so
     * callers cannot tell a missing attribute from an empty value.
     */
    public static String getAttribute(Node node, String attr) {
        NamedNodeMap nnm = node.getAttributes();
        if (null != nnm) {
            Node n = nnm.getNamedItem(attr);
            if (null != n) {
                return n.getNodeValue();
            }
        }
        return "";
    }
    
    /**
     * Appends to data without clearing it, so calls add up on top of whatever is already there.
     */
    public void addToVector(NodeList nl) {
        if (null != nl) {
            int size = nl.getLength();
            for (int i = 0; i < size; i++) {
                Node node = nl.item(i);
                data.add(node);
            }
        }
    }

    /**
     * Collects every descendant of the root whose tag matches element. A null xml clears data but
     * leaves valid unchanged from the previous parse.
     */
    public void parseXml(String xml, String element) {
        data.removeAllElements();
        Document doc;
        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                // Tag matching uses raw names, so element must include any prefix as written in
                // the document.
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // Keep external entities and DTDs out of the parsed input
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // This is a Xerces-specific feature name. A parser that rejects it throws, and the
                // catch below then marks the parse invalid.
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));
                DocumentBuilder builder = dfactory.newDocumentBuilder();
                doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                NodeList nl = root.getElementsByTagName(element);
                addToVector(nl);
                // A document with no matching elements is still valid and leaves data empty.
                valid = true;
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    /**
     * Parse the xml string and load its root element into 'data'
     */
    public void parseRootXml(String xml, String rootElement) {

        data.removeAllElements();

        Document doc;
        if (null != xml) {
            try {
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                dfactory.setNamespaceAware(false);
                dfactory.setValidating(false);
                // Keep external entities and DTDs out of the parsed input
                dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                InputSource is = new InputSource(new StringReader(xml));
                DocumentBuilder builder = dfactory.newDocumentBuilder();
                doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                Node node = root;
                data.add(node);
                valid = true;
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Method for returning a DOM Document Object from an xml file.
     * 
     * @param fileName
     *            xml file name.
     * @return XMLDocument the DOM representation of the XML document.
     * @throws ParserConfigurationException
     *             if an exception ocurs creating the document builder.
     * @throws SAXException
     *             if the parse is unsuccessful.
     * @throws IOException
     *             if the fileName is invalid.
     * @throws XPathExpressionException
     *             the entry point of all xpath processing is an XPath Object.
     */
    public static Document getDocument(String fileName) throws ParserConfigurationException, SAXException,
            IOException, XPathExpressionException {

        // Unlike parseXml, this parse uses namespace-aware parsing and does not turn off external
        // entities. Errors propagate to the caller rather than being caught.
        if (null != fileName && !"".equals(fileName)) {

            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            domFactory.setNamespaceAware(true);

            DocumentBuilder builder = domFactory.newDocumentBuilder();
            return builder.parse(fileName);
        } else {
            // An empty name throws NullPointerException too, not IllegalArgumentException.
            throw new NullPointerException("XML Document fileName cannot be null or empty.");
        }
    }

    /**
     * returns a NodeList containing all the element nodes for the xpath expression
     * passed in.
     * 
     * @param doc
     *            - the DOM object created from the XML file that contains node
     *            descendants.
     * @param xpathExp
     *            The xpathExpression passed in to get a list of matching nodes.
     * @return NodeList
     * @throws XPathExpressionException
     *             Used to evaluate the xpath expression to get a NodeList for the
     *             root node.
     */
    public static NodeList getNodeListByXPath(Document doc, String xpathExp) throws XPathExpressionException {

        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        XPathExpression expr = xpath.compile(xpathExp);
        // The expression is evaluated against the whole document, so relative paths start at the
        // document node.
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    /**
     * returns the first element found by the xpath expression passed in.
     * 
     * @param doc
     *            - the DOM object created from the XML file that contains node
     *            descendants.
     * @param xpathExp
     *            The xpathExpression passed in that gets the matching node.
     * @return Element
     * @throws XPathExpressionException
     *             Used to evaluate the xpath expression to get the node.
     */
    public static Element getSingleElementByXPath(Document doc, String xpathExp) throws XPathExpressionException {

        NodeList nodes = getNodeListByXPath(doc, xpathExp);

        // Returns null when nothing matches, because item(0) on an empty list is null. The cast
        // throws ClassCastException if the first match is not an element.
        return (Element) nodes.item(0);
    }
}
