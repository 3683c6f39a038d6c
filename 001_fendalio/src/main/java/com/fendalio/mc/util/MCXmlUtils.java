/*
 * Turns DOM elements back into XML text, and escapes or unescapes strings for attribute values and
 * text content. The escape methods replace markup characters with entities and can leave
 * already-escaped entities alone. toString writes an element tree on one line, and toPrettyString
 * writes it indented with one tag per line in three layout modes. Both pass attribute values
 * through escapeAttributeValue and a lone text child through escapeTextValue. prettyFormat instead
 * reindents an XML string with a JAXP identity transformer.
 */
package com.fendalio.mc.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class MCXmlUtils
{
    /**
     * One indentation step of two spaces; its length is also the default indent that prettyFormat
     * passes on.
     */
    public final static String INDENT = "  ";

    /**
     * Layout modes for toPrettyString: XMLPS_LONG puts each attribute on its own indented line,
     * the other two keep attributes on the tag line, and XMLPS_PREFS also limits elements named
     * entry to their key, value and merge attributes.
     */
    public final static int XMLPS_COMPACT = 1;
    public final static int XMLPS_LONG = 2;
    public final static int XMLPS_PREFS = 3;


    /**
     * Escapes every ampersand, including ones that already start an entity.
     */
    public static String escapeAttributeValue(String in) {
        return escapeAttributeValue(in, false);
    }

    /**
     * With skipAlreadyEscaped set, an ampersand that already begins one of the listed entities is
     * kept as it is, so an escaped string is not escaped twice. For example, "&amp;" stays "&amp;"
     * instead of becoming "&amp;amp;".
     */
    public static String escapeAttributeValue(String in, boolean skipAlreadyEscaped) {
        // null gives "" rather than an exception, so callers can pass absent values straight
        // through.
        if (in == null) {
            return "";
        }

        StringBuffer out = new StringBuffer( );

        for (int i = 0; i < in.length( ); i++) {
            char c = in.charAt(i);
            // Newline, carriage return and tab become character references because XML parsers
            // normalize literal whitespace in attribute values to spaces; "a\nb" becomes "a&#xA;b"
            // so it survives a round trip.
            switch (c) {
                case '&':
                    if (skipAlreadyEscaped &&
                            startsWith(in.substring(i), "&#xA;", "&#xD;", "&#x9;", "&gt;", "&lt;",
                                    "&quot;", "&amp;", "&apos;")) {
                        out.append("&");
                    } else {
                        out.append("&amp;");
                    }
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '\"':
                    out.append("&quot;");
                    break;
                case '\n':
                    out.append("&#xA;");
                    break;
                case '\r':
                    out.append("&#xD;");
                    break;
                case '\t':
                    out.append("&#x9;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }

        return out.toString( );
    }

    /**
     * Same as escapeAttributeValue except that whitespace characters are copied as they are, since
     * text content keeps them; "a<b & \"c\"" becomes "a&lt;b &amp; &quot;c&quot;".
     */
    public static String escapeTextValue(String in) {
        return escapeTextValue(in, false);
    }

    public static String escapeTextValue(String in, boolean skipAlreadyEscaped) {
        if (in == null) {
            return "";
        }

        StringBuffer out = new StringBuffer( );

        for (int i = 0; i < in.length( ); i++) {
            char c = in.charAt(i);
            switch (c) {
                case '&':
                    if (skipAlreadyEscaped &&
                            startsWith(in.substring(i), "&gt;", "&lt;", "&quot;", "&amp;", "&apos;")) {
                        out.append("&");
                    } else {
                        out.append("&amp;");
                    }
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '\"':
                    out.append("&quot;");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }

        return out.toString( );
    }

    /**
     * Reports whether str begins with any candidate, skipping null and empty ones; a null or empty
     * str never matches. The escape methods pass the rest of the input from the current ampersand.
     */
    public static boolean startsWith(String str, String ... escaped) {
        if (str == null || str.isEmpty( )) {
            return false;
        }
        for (String s : escaped) {
            if (s != null && !s.isEmpty( ) && str.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads from each ampersand up to the next semicolon, or to the end of the input. Only
     * hexadecimal character references are decoded: "&#x41;" gives "A", while a decimal one such
     * as "&#65;" is copied back unchanged.
     */
    public static String unescapeAttributeValue(String in) {
        if (in == null)
            return "";

        int i;
        char c;
        StringBuffer out = new StringBuffer( );
        StringBuffer work = null;

        for (i = 0; i < in.length( );) {
            c = in.charAt(i++);
            switch (c) {
                case '&': {
                    work = new StringBuffer( );
                    // Consumes characters up to and including the semicolon, so c ends as ';' only
                    // when one was found. Without a semicolon the loop stops at the end and the
                    // name is still matched, so "x&amp" gives "x&".
                    while (i < in.length( ) && (c = in.charAt(i++)) != ';') {
                        work.append(c);
                    }

                    String s = work.toString( );

                    if (s.equals("amp")) {
                        out.append('&');
                    } else if (s.equals("apos")) {
                        out.append('\'');
                    } else if (s.equals("gt")) {
                        out.append('>');
                    } else if (s.equals("lt")) {
                        out.append('<');
                    } else if (s.equals("quot")) {
                        out.append('"');
                    } else if (s.startsWith("#x")) {
                        // A body after #x that isn't valid hexadecimal, such as "&#xzz;", makes
                        // Integer.parseInt throw NumberFormatException out of this method.
                        out.append((char) Integer.parseInt(s.substring(2), 16));
                    }
                    else {
                        // Unknown and decimal entities are rebuilt from the ampersand and the
                        // collected name, with the semicolon only if one was consumed, so "&foo"
                        // at the end stays "&foo".
                        out.append("&" + s);
                        if (c == ';') {
                            out.append(';');
                        }
                    }
                    break;
                }
                default:
                    out.append(c);
                    break;
            }
        }

        return out.toString( );
    }


    /**
     * Writes the element and its subtree on one line without indentation; empty elements
     * self-close, as in <a x="1"/>.
     */
    public static String toString( Element element ) {
        return _toString(element, false);
    }

    /**
     * With formalEnding true, an empty element gets a separate end tag, <a></a>, instead of
     * self-closing.
     */
    public static String toString( Element element, boolean formalEnding ) {
        return _toString(element, formalEnding);
    }

    private static String _toString( Element element, boolean formalEnding ) {
        StringBuffer sb = new StringBuffer( );
        Attr attribute;

        sb.append("<" + element.getNodeName( ));


        NamedNodeMap attributeMap = element.getAttributes( );

        // Attributes are written in the order the NamedNodeMap gives them, each value escaped.
        for (int i = 0; i < attributeMap.getLength( ); i++) {
            attribute = (Attr) attributeMap.item(i);
            sb.append(" " + attribute.getName( ) +
                    "=\"" + escapeAttributeValue(attribute.getValue( )) + "\"");
        }


        NodeList childNodes = element.getChildNodes( );

        if (childNodes.getLength( ) == 0) {
            if (formalEnding)
                sb.append("></" + element.getNodeName( ) + ">");
            else
                sb.append("/>");
        }
        else {
            sb.append(">");

            Node childNode = childNodes.item(0);
            // A single Text child, which includes a CDATA section because CDATASection extends
            // Text, is written escaped between the tags; an empty one still gives <a></a> rather
            // than a self-closing tag.
            if (childNodes.getLength( ) == 1 &&
                    childNode instanceof Text) {

                if (childNode.getNodeValue( ) != null &&
                        childNode.getNodeValue( ).length( ) > 0) {
                    sb.append(escapeTextValue(childNode.getNodeValue( )));
                }

                sb.append("</" + element.getNodeName( ) + ">");
            } else {

                // With several children or a non-text child, only elements (recursed with the same
                // formalEnding) and comments are written, so text, CDATA and processing
                // instructions among them do not appear. Comment text goes out unescaped, followed
                // by a newline.
                for (int i = 0; i < childNodes.getLength( ); i++) {
                    childNode = childNodes.item(i);
                    if (childNode instanceof Element) {
                        sb.append(MCXmlUtils.toString((Element) childNode, formalEnding));
                    }
                    else if (childNode instanceof Comment) {
                        sb.append("<!--" + childNode.getNodeValue( ) + "-->\n");
                    }
                }

                sb.append("</" + element.getNodeName( ) + ">");
            }
        }

        return sb.toString( );
    }

    /**
     * Uses XMLPS_LONG at indent level 0 without formal endings.
     */
    public static String toPrettyString( Element element ) {
        return _toPrettyString(element, XMLPS_LONG, 0, false);
    }

    public static String toPrettyString( Element element, boolean formalEnding ) {
        return _toPrettyString(element, XMLPS_LONG, 0, formalEnding);
    }

    public static String toPrettyString( Element element, int psType ) {
        return _toPrettyString(element, psType, 0, false);
    }

    public static String toPrettyString( Element element, int psType, int indentLevel ) {
        return _toPrettyString(element, psType, indentLevel, false);
    }

    /**
     * Builds the indented form recursively: indentLevel rises after the opening tag so attributes
     * and children sit one INDENT deeper, and each closing tag ends with a newline. For <a
     * x="1"><b/></a> in XMLPS_LONG at level 0 the result is "<a\n  x=\"1\">\n  <b />\n</a>\n".
     */
    private static String _toPrettyString( Element element, int psType, int indentLevel, boolean formalEnding ) {
        StringBuffer sb = new StringBuffer( );

        sb.append(indentSpaces(indentLevel) + "<" + element.getNodeName( ));
        indentLevel++;


        Attr attribute;
        NamedNodeMap attributeMap = element.getAttributes( );


        // An entry element in XMLPS_PREFS mode gets only key, value and merge, in that order and
        // on the tag line. Missing ones are skipped, any other attribute is left out, and
        // formalEnding does not change this spacing.
        if ((psType == XMLPS_PREFS) &&
                (element.getNodeName( ).equals("entry"))) {
            sb.append(attrToString((Attr) attributeMap.getNamedItem("key"), psType, indentLevel));
            sb.append(attrToString((Attr) attributeMap.getNamedItem("value"), psType, indentLevel));
            sb.append(attrToString((Attr) attributeMap.getNamedItem("merge"), psType, indentLevel));
        } else {
            for (int i = 0; i < attributeMap.getLength( ); i++) {
                attribute = (Attr) attributeMap.item(i);
                sb.append(attrToString2(attribute, psType, indentLevel, formalEnding));
            }
        }


        NodeList childNodes = element.getChildNodes( );

        // An empty element either self-closes with " />" or, with formalEnding, gets its end tag
        // on the next line at the opening tag's indent: "<b>\n</b>\n" at level 0.
        if (childNodes.getLength( ) == 0) {
            if (formalEnding) {
                sb.append(">\n");
                indentLevel--;
                sb.append(indentSpaces(indentLevel) +
                        "</" + element.getNodeName( ) + ">\n");
                indentLevel--;
            } else {
                sb.append(" />\n");
                indentLevel--;
            }
        } else {
            sb.append(">");

            Node childNode = childNodes.item(0);
            // A lone text child keeps the element on one line, so at level 1 the result is "
            // <n>x</n>\n".
            if (childNodes.getLength( ) == 1 &&
                    childNode instanceof Text) {

                if (childNode.getNodeValue( ) != null &&
                        childNode.getNodeValue( ).length( ) > 0) {
                    sb.append(escapeTextValue(childNode.getNodeValue( )));
                }

                sb.append("</" + element.getNodeName( ) + ">\n");
                indentLevel--;
            } else {

                if (childNodes.getLength( ) != 0)
                    sb.append("\n");

                // As in _toString, only element and comment children are written; each child
                // element receives the raised indentLevel, so every depth adds one INDENT.
                for (int i = 0; i < childNodes.getLength( ); i++) {
                    childNode = childNodes.item(i);
                    if (childNode instanceof Element) {
                        sb.append(MCXmlUtils.
                                _toPrettyString((Element) childNode, psType, indentLevel, formalEnding));
                    } else if (childNode instanceof Comment) {
                        sb.append(indentSpaces(indentLevel) +
                                "<!--" + childNode.getNodeValue( ) + "-->\n");
                    }
                }

                // Drops back to the opening tag's level so the end tag lines up with it.
                indentLevel--;
                sb.append(indentSpaces(indentLevel) +
                        "</" + element.getNodeName( ) + ">\n");
            }
        }

        return sb.toString( );
    }

    /**
     * Replaces each hexadecimal character reference with a single "?" and leaves all other
     * entities as they are. For example, "a&#x9;b&amp;" becomes "a?b&amp;".
     */
    public static String replaceHexCharacterReferences( String in ) {
        if (in == null)
            return "";

        int i;
        char c;
        StringBuffer out = new StringBuffer( );
        StringBuffer work = null;

        for (i = 0; i < in.length( );) {
            c = in.charAt(i++);
            switch (c) {
                case '&':
                    work = new StringBuffer( );
                    while (i < in.length( ) && (c = in.charAt(i++)) != ';') {
                        work.append(c);
                    }
                    String s = work.toString( );
                    if (s.startsWith("#x")) {
                        out.append('?');
                    } else {
                        out.append("&" + s);
                        if (c == ';') {
                            out.append(';');
                        }
                    }
                    break;
                default:
                    out.append(c);
                    break;
            }
        }

        return out.toString( );
    }


    /**
     * Returns INDENT repeated indentLevel times, so level 3 gives six spaces; zero or a negative
     * level gives "".
     */
    private static String indentSpaces( int indentLevel ) {
        StringBuffer sb = new StringBuffer( );
        for (int i = 0; i < indentLevel; i++) {
            sb.append(INDENT);
        }
        return sb.toString( );
    }

    /**
     * Formats one attribute with its leading separator: a newline plus indentation in XMLPS_LONG
     * mode, a space otherwise. A null attribute, which getNamedItem returns when the name is
     * absent, gives "".
     */
    private static String attrToString( Attr attribute, int psType, int indentLevel ) {
        if (attribute == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer( );
        if (psType == XMLPS_LONG) {
            sb.append("\n" + indentSpaces(indentLevel));
        } else {
            sb.append(" ");
        }
        sb.append(attribute.getName( ) + "=\"" +
                escapeAttributeValue(attribute.getValue( )) + "\"");

        return sb.toString( );
    }

    /**
     * Same as attrToString, except that formalEnding keeps XMLPS_LONG attributes on the tag line,
     * separated by spaces.
     */
    private static String attrToString2( Attr attribute, int psType, int indentLevel, boolean formalEnding ) {
        if (attribute == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer( );
        if (psType == XMLPS_LONG) {
            if (formalEnding)
                sb.append(" ");
            else
                sb.append("\n" + indentSpaces(indentLevel));
        } else {
            sb.append(" ");
        }
        sb.append(attribute.getName( ) + "=\"" +
                escapeAttributeValue(attribute.getValue( )) + "\"");

        return sb.toString( );
    }

    /**
     * Reindents with the default two-space step taken from INDENT.
     */
    public static String prettyFormat( String input )
            throws TransformerException {
        return prettyFormat(input, INDENT.length( ));
    }

    /**
     * newTransformer without a stylesheet gives an identity transform, so the input is reparsed
     * and written back out with indentation; malformed input throws TransformerException.
     */
    public static String prettyFormat( String input, int indent )
            throws TransformerException {
        Source xmlInput = new StreamSource(new StringReader(input));
        StringWriter stringWriter = new StringWriter( );
        StreamResult xmlOutput = new StreamResult(stringWriter);
        TransformerFactory transformerFactory = TransformerFactory.newInstance( );
        // keep external DTDs and stylesheets from being fetched
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

        // indent-number is an implementation attribute; a TransformerFactory that doesn't
        // recognize it throws IllegalArgumentException here.
        transformerFactory.setAttribute("indent-number", indent);
        Transformer transformer = transformerFactory.newTransformer( );
        // OMIT_XML_DECLARATION is not set, so the output begins with the XML declaration that the
        // xml output method writes by default.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(xmlInput, xmlOutput);

        // getWriter returns the StringWriter created above, and its toString holds the whole
        // formatted document.
        return xmlOutput.getWriter( ).toString( );
    }

}
