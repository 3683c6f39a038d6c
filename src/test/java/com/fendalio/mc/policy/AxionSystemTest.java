/*
 * Tests AxionSystem's static XML helpers and its copy constructor. A string is parsed into a root
 * element, parseXml collects the children with a given item tag under an expected root tag, and
 * toXMLString writes an item back out. The helpers return null on success and a message on
 * failure.
 */
package com.fendalio.mc.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import org.junit.Test;

public class AxionSystemTest {

    /**
     * Returns the root element that getRootElement adds to the list; a non-null return is a parse
     * message, so the test fails before the list is read.
     */
    private static Element root(String xml) {
        List<Element> l = new ArrayList<Element>();
        assertNull(AxionSystem.getRootElement(new InputSource(new StringReader(xml)), l));
        return l.get(0);
    }

    @Test
    public void groupElementYieldsItsItemsAndXmlReadsBack() {
        List<Element> items = new ArrayList<Element>();
        Element el = root("<groups><group id='1'/><other/><group id='2'/></groups>");
        assertNull(AxionSystem.parseXml(el, items, "group", "groups", null));
        // Only the two group children are collected and the other element is skipped, so item 1 is
        // the group with id 2.
        assertEquals(2, items.size());
        assertEquals("2", items.get(1).getAttribute("id"));
        assertEquals("<group id=\"1\"/>", AxionSystem.toXMLString(items.get(0)));
    }

    @Test
    public void wrongRootAndBadXmlGiveMessages() {
        List<Element> items = new ArrayList<Element>();
        // The root is clients, not the expected groups, so parseXml returns a message and collects
        // nothing.
        assertNotNull(AxionSystem.parseXml(root("<clients/>"), items, "group", "groups", null));
        assertEquals(0, items.size());
        assertNotNull(AxionSystem.getRootElement(new InputSource(new StringReader("<groups>")), items));
    }

    @Test
    public void replicatingSystemHasItsOwnDomain() {
        AxionSystem as = new AxionSystem(2, "gsan2", "h", 27000, null, 0, "backup2", null, 0, 0, false);
        assertEquals("/REPLICATE/backup2", new AxionSystem(as).getReplicationDomain());
    }
}
