package com.fendalio.mc.util;

import java.io.StringReader;
import java.io.StringWriter;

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

/**
 * Utility class providing miscellaneous methods to handle XML objects and strings
 *
 */

public class MCXmlUtils
{

    /**
     * The unit of indentation for toPrettyString, and the default width used by prettyFormat. Two
     * spaces give a width of 2.
     */
    public static final String INDENT = "  ";

    // XML PrettyString type:
    public static final int XMLPS_COMPACT = 1;
    public static final int XMLPS_LONG = 2;
    public static final int XMLPS_PREFS = 3;

    /**
     * Turns special characters into their entity equivalents
     * 
     * @param in
     *            Input string
     * @return The corresponding string with entities
     * 
     *         Predefined entity references: &amp; or &#x26; &lt; or &#x3C; &gt; or
     *         &#x3E; &apos; or &#x27; &quot; or &#x22;
     */

    public static String escapeAttributeValue(final String in) {
        // Null becomes "" so that a missing value serializes as an empty attribute.
        if (in == null)
            return ("");

        StringBuffer out = new StringBuffer();
        char c;

        for (int i = 0; i < in.length(); i++) {
            c = in.charAt(i);
            switch (c) {
                case '"':
                    out.append("&quot;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                // Whitespace is written as character references so that attribute-value
                // normalization on re-parse does not turn it into spaces.
                case '\t':
                    out.append("&#x9;");
                    break;
                case '\n':
                    out.append("&#xA;");
                    break;
                case '\r':
                    out.append("&#xD;");
                    break;

                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Turns special characters into their entity equivalents for TextNode values
     * 
     * @param in
     *            Input string
     * @return The corresponding string with entities
     * 
     *         Predefined entity references: &amp; &lt; &gt; &apos; &quot;
     */

    public static String escapeTextValue(final String in) {
        // Same as escapeAttributeValue except that tab, newline and carriage return pass through
        // unchanged, because text content keeps them on re-parse.
        if (in == null)
            return ("");

        StringBuffer out = new StringBuffer();
        char c;

        for (int i = 0; i < in.length(); i++) {
            c = in.charAt(i);
            switch (c) {
                case '"':
                    out.append("&quot;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;

                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Restores special characters from their entity equivalents
     * 
     * @param in
     *            Input string
     * @return The corresponding string with entities removed
     * 
     *         Predefined entity references: &amp; or &#x26; &lt; or &#x3C; &gt; or
     *         &#x3E; &apos; or &#x27; &quot; or &#x22;
     * 
     * 
     */

    public static String unescapeAttributeValue(final String in) {
        if (in == null)
            return ("");

        StringBuffer out = new StringBuffer();
        char c, c2;
        String s;
        StringBuffer work = null;

        // The index is advanced inside the loop body, because an entity consumes a variable number
        // of characters.
        for (int i = 0; i < in.length();) {
            c = in.charAt(i++);
            switch (c) {
                case '&':
                    // Found the beginning of an entity
                    // Copy the characters to a separate buffer until a semicolon or the end is found.
                    work = new StringBuffer();
                    c2 = 0;
                    // Reads up to the next ';' or the end of the input. Without a ';', everything
                    // after '&' is taken as the entity name, for example "a&b c" gives the name "b
                    // c".
                    while (i < in.length() && (c2 = in.charAt(i++)) != ';') {
                        work.append(c2);
                    }
                    // Process the entity we just retrieved, if possible
                    s = work.toString();
                    if (s.equals("amp"))
                        out.append('&');
                    else if (s.equals("apos"))
                        out.append('\'');
                    else if (s.equals("gt"))
                        out.append('>');
                    else if (s.equals("lt"))
                        out.append('<');
                    else if (s.equals("quot"))
                        out.append('"');
                    else if (s.startsWith("#x"))
                        out.append((char) Integer.parseInt(s.substring(2), 16));
                    else {
                        // Unrecognized entity -- just leave it there
                        out.append("&" + s);
                        // The ';' is put back only if it was actually read, so an unterminated
                        // "&foo" comes out as "&foo" and not "&foo;".
                        if (c2 == ';')
                            out.append(';');
                    }
                    // Continue scanning starting after the ";"
                    break;

                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Turns an Element object into a string. Pretty much a non-binary serialization
     * method.
     * 
     * @param element
     *            The XML element tree.
     * @return The equivalent string representation
     * @see #toString(Element, boolean)
     */

    public static String toString(final Element element) {
        return (_toString(element, false));
    }

    /**
     * Turns an Element object into a string. Pretty much a non-binary serialization
     * method.
     * 
     * @param element
     *            The XML element tree.
     * @param formalEnding
     *            If false, then empty elementNodes will be
     *            rendered in a compact way, <tt>&lt;foo /&gt;</tt>; otherwise a
     *            formal ending type is used (ie, <tt>&lt;foo&gt;&lt;/foo&gt;</tt>).
     * @return The equivalent string representation
     * @see #toString(Element)
     */

    public static String toString(final Element element, final boolean formalEnding) {
        return (_toString(element, formalEnding));
    }

    /**
     * Writes the element on a single line. Text and comments are output only in the cases handled
     * below; other node types, such as CDATA or processing instructions, are dropped.
     */
    private static String _toString(final Element element, final boolean formalEnding) {
        StringBuffer sb = new StringBuffer();
        NamedNodeMap attributeMap;
        Attr attribute;
        NodeList childNodes;
        Node childNode;
        int i;

        sb.append("<" + element.getNodeName());

        // Add the attributes
        attributeMap = element.getAttributes();
        for (i = 0; i < attributeMap.getLength(); i++) {
            attribute = (Attr) attributeMap.item(i);
            sb.append(" " + attribute.getName() + "=\"" + escapeAttributeValue(attribute.getValue()) + "\"");
        }

        // Add the children

        childNodes = element.getChildNodes();
        if (childNodes.getLength() == 0) {
            if (formalEnding)
                sb.append("></" + element.getNodeName() + ">");
            else
                sb.append("/>");
        } else {
            sb.append(">");
            childNode = childNodes.item(0);
            // Only a lone text child is written as text. Text mixed with elements or comments is
            // skipped in the loop below, which includes whitespace between elements.
            if (childNodes.getLength() == 1 && childNode instanceof Text) {
                if (childNode.getNodeValue() != null && childNode.getNodeValue().length() > 0)
                    sb.append(escapeTextValue(childNode.getNodeValue()));
                sb.append("</" + element.getNodeName() + ">");
            } else {
                for (i = 0; i < childNodes.getLength(); i++) {
                    childNode = childNodes.item(i);
                    if (childNode instanceof Element)
                        sb.append(MCXmlUtils.toString((Element) childNode, formalEnding));
                    else if (childNode instanceof Comment)
                        sb.append("<!--" + childNode.getNodeValue() + "-->\n");
                }
                sb.append("</" + element.getNodeName() + ">");
            }
        }

        return (sb.toString());
    }

    /**
     * Turns an Element object into a pretty-printed string. Intended for textual
     * output.
     * 
     * @param element
     *            The XML element tree.
     * @return The equivalent pretty-printed string representation
     * @see #toPrettyString(Element, boolean)
     * @see #toPrettyString(Element, int, int)
     */

    public static String toPrettyString(final Element element) {
        return (_toPrettyString(element, XMLPS_LONG, 0, false));
    }

    /**
     * Turns an Element object into a pretty-printed string. Intended for textual
     * output.
     * 
     * @param element
     *            The XML element tree.
     * @param formalEnding
     *            If false, then empty elementNodes will be
     *            rendered in a compact way, <tt>&lt;foo /&gt;</tt>; otherwise a
     *            formal ending type is used (ie, <tt>&lt;foo&gt;&lt;/foo&gt;</tt>).
     * @return The equivalent pretty-printed string representation
     * @see #toPrettyString(Element)
     * @see #toPrettyString(Element, int, int)
     */

    public static String toPrettyString(final Element element, final boolean formalEnding) {
        return (_toPrettyString(element, XMLPS_LONG, 0, formalEnding));
    }

    /**
     * Turns an Element object into a pretty-printed string. Intended for textual
     * output.
     * 
     * @param element
     *            The XML element tree.
     * @param psType
     *            XMLPS_COMPACT if single line; XMLPS_LONG (the default if used in
     *            the one-argument method) if formated nicely; XMLPS_PREFS if
     *            formated like the Java Preferences class
     * @return The equivalent pretty-printed string representation
     * @see #toPrettyString(Element)
     * @see #toPrettyString(Element, boolean)
     * @see #toPrettyString(Element, int, int)
     */

    public static String toPrettyString(final Element element, final int psType) {
        return (_toPrettyString(element, psType, 0, false));
    }

    /**
     * Turns an Element object into a pretty-printed string which begins at the
     * specified level of indenting. Intended for textual output.
     * 
     * @param element
     *            The XML element tree.
     * @param psType
     *            XMLPS_COMPACT if single line; XMLPS_LONG (the default if used in
     *            the one-argument method) if formated nicely; XMLPS_PREFS if
     *            formated like the Java Preferences class
     * @param indentLevel
     *            The indent level (if any) at which to begin pluggin text. Valid
     *            values start at 0; negative values will be interpreted as 0
     * @return The equivalent pretty-printed string representation
     * @see #toPrettyString(Element)
     * @see #toPrettyString(Element, boolean)
     * @see #toPrettyString(Element, int)
     */

    public static String toPrettyString(final Element element, final int psType, final int indentLevel) {
        return (_toPrettyString(element, psType, indentLevel, false));
    }

    // Do the work

    private static String _toPrettyString(final Element element, final int psType, int indentLevel,
            final boolean formalEnding) {
        // indentLevel is raised after the opening tag, so attributes and children sit one level
        // deeper than the tag. It is lowered again before the closing tag.
        StringBuffer sb = new StringBuffer();
        NamedNodeMap attributeMap;
        Attr attribute;
        NodeList childNodes;
        Node childNode;
        int i;

        sb.append(indentSpaces(indentLevel) + "<" + element.getNodeName());
        indentLevel++;

        // Add the attributes
        // Preference entry elements get their attributes in a fixed order
        attributeMap = element.getAttributes();
        // In preferences format, an entry element gets key, value and merge in that order whatever
        // its stored attribute order. Any other attributes on an entry are dropped.
        if ((psType == XMLPS_PREFS) && element.getNodeName().equals("entry")) {
            sb.append(attrToString((Attr) (attributeMap.getNamedItem("key")), psType, indentLevel));
            sb.append(attrToString((Attr) (attributeMap.getNamedItem("value")), psType, indentLevel));
            sb.append(attrToString((Attr) (attributeMap.getNamedItem("merge")), psType, indentLevel));
        } else {
            for (i = 0; i < attributeMap.getLength(); i++) {
                attribute = (Attr) attributeMap.item(i);
                sb.append(attrToString2((Attr) attribute, psType, indentLevel, formalEnding));
            }
        }

        childNodes = element.getChildNodes();

        if (childNodes.getLength() == 0) {
            if (formalEnding) {
                sb.append(">\n");
                indentLevel--;
                sb.append(indentSpaces(indentLevel) + "</" + element.getNodeName() + ">\n");
                // This second decrement has no effect on the output, because indentLevel is a
                // local copy and is not used again.
                indentLevel--;
            } else {
                sb.append(" />\n");
                indentLevel--;
            }
        } else {
            sb.append(">");
            childNode = childNodes.item(0);
            // A lone text child keeps the closing tag on the same line, for example <a>x</a>, so
            // that no whitespace is added to the value.
            if (childNodes.getLength() == 1 && childNode instanceof Text) {
                if (childNode.getNodeValue() != null && childNode.getNodeValue().length() > 0)
                    sb.append(escapeTextValue(childNode.getNodeValue()));
                sb.append("</" + element.getNodeName() + ">\n");
                indentLevel--;
            } else {
                // This condition is always true here, because the empty case was handled above.
                if (childNodes.getLength() != 0)
                    sb.append("\n");
                for (i = 0; i < childNodes.getLength(); i++) {
                    childNode = childNodes.item(i);
                    if (childNode instanceof Element)
                        sb.append(MCXmlUtils._toPrettyString((Element) childNode, psType, indentLevel, formalEnding));
                    else if (childNode instanceof Comment)
                        sb.append(indentSpaces(indentLevel) + "<!--" + childNode.getNodeValue() + "-->\n");
                }
                indentLevel--;
                sb.append(indentSpaces(indentLevel) + "</" + element.getNodeName() + ">\n");
            }
        }

        return (sb.toString());
    }

    /**
     * Replaces hexadecimal character references with a question mark
     * 
     * @param in
     *            Input string
     * @return The in string with any hexadecimal entity references replaced with a
     *         question mark ("?")
     */
    public static String replaceHexCharacterReferences(final String in) {
        if (in == null)
            return ("");

        StringBuffer out = new StringBuffer();
        char c, c2;
        String s;
        StringBuffer work = null;

        for (int i = 0; i < in.length();) {
            c = in.charAt(i++);
            switch (c) {
                case '&':
                    // Found the beginning of an entity
                    // Copy the characters to a separate buffer until a semicolon or the end is found.
                    work = new StringBuffer();
                    c2 = 0;
                    while (i < in.length() && (c2 = in.charAt(i++)) != ';') {
                        work.append(c2);
                    }
                    // Process the entity we just retrieved, if possible
                    s = work.toString();
                    if (s.startsWith("#x")) {
                        out.append('?');
                    } else {
                        // Put back the entity string
                        out.append("&" + s);
                        if (c2 == ';')
                            out.append(';');
                    }
                    // Continue scanning starting after the ";"
                    break;

                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /*
     * Helper methods for toPrettyString()
     */

    private static String indentSpaces(final int indentLevel) {
        StringBuffer sb = new StringBuffer();
        // A negative or zero level gives "", which is why negative indent levels behave as 0.
        for (int i = 0; i < indentLevel; i++) {
            sb.append(INDENT);
        }
        return (sb.toString());
    }

    private static String attrToString(final Attr attribute, final int psType, final int indentLevel) {
        if (attribute == null)
            return ("");

        StringBuffer sb = new StringBuffer();
        // In the long format each attribute goes on its own indented line. The compact and
        // preferences formats keep attributes on the tag line.
        if (psType == XMLPS_LONG)
            sb.append("\n" + indentSpaces(indentLevel));
        else
            sb.append(" ");

        sb.append(attribute.getName() + "=\"" + escapeAttributeValue(attribute.getValue()) + "\"");

        return (sb.toString());
    }

    private static String attrToString2(final Attr attribute, final int psType, final int indentLevel,
            final boolean formalEnding) {
        if (attribute == null)
            return ("");

        StringBuffer sb = new StringBuffer();
        // With formalEnding set, even the long format keeps attributes on the tag line. This
        // differs from attrToString.
        if (psType == XMLPS_LONG)
            if (formalEnding) {
                sb.append(" ");
            } else {
            sb.append("\n" + indentSpaces(indentLevel));
        } else
            sb.append(" ");

        sb.append(attribute.getName() + "=\"" + escapeAttributeValue(attribute.getValue()) + "\"");

        return (sb.toString());
    }

    /**
     * prettyFormat
     *
     * @param input String containing Unformated XML
     * @return String containing formated XML
     * @exception TransformerException
     *                Error transforming input XML String to a formated XML string
     */

    public static String prettyFormat(final String input) throws TransformerException {
        // Defaults the indent width to INDENT.length(), which is 2.
        return (prettyFormat(input, INDENT.length()));
    }

    /**
     * prettyFormat
     *
     * @param input
     *            XML String to format
     * @param indent
     *            number of blanks to indent each child element
     * @return String containing formated XML
     * @exception TransformerException
     *                Error transforming input XML String to a formated XML string
     */

    public static String prettyFormat(final String input, final int indent) throws TransformerException {

        Source xmlInput = new StreamSource(new StringReader(input));
        StringWriter stringWriter = new StringWriter();
        StreamResult xmlOutput = new StreamResult(stringWriter);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        // "indent-number" is an attribute name of the JDK's built-in transformer. A factory that
        // does not support it throws IllegalArgumentException.
        transformerFactory.setAttribute("indent-number", indent);
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(xmlInput, xmlOutput);

        return xmlOutput.getWriter().toString();
    }
}
