/*
 * Builds the document that the node list stylesheet expects by running the grid tool twice, for
 * the data-center list and the node list, and grafting the second onto the first. Top-level
 * nodestatus elements go under a nodes/current element in the first datacenterinfo, and every
 * other top-level child goes on the root. The merged document is passed through
 * NodelistCache.applyXsl, and its result's root element becomes a DpnInfo whose module, node and
 * config values are then checked.
 */
package com.fendalio.mc.dpn;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.cm.DpnInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** lib/nodelist.xsl turns the grid stand-in's datacenterlist and nodelist, merged as NodelistCache keeps them, into a DpnInfo. */
public class NodelistXslTest {

    /**
     * Starts the script with only GRID_CP and GRID_STATE added to the inherited environment and
     * parses its standard output as XML; the exit code is not checked, so only the parse can fail
     * the test here.
     */
    private static Document avmaint(File state, String cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(new File("stubs/grid/bin/avmaint").getAbsolutePath(), cmd);
        pb.environment().put("GRID_CP", System.getProperty("java.class.path"));
        pb.environment().put("GRID_STATE", state.getPath());
        InputStream in = pb.start().getInputStream();
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    @Test
    public void standInNodelistBecomesDpnInfo() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        // The state file sits in a new temp folder, so both runs below share one fresh grid state.
        File state = new File(Files.createTempDirectory("grid").toFile(), "grid.properties");
        Document dc = avmaint(state, "datacenterlist");
        Document nl = avmaint(state, "nodelist");
        Element root = dc.getDocumentElement();
        Element nodes = dc.createElement("nodes");
        nodes.setAttribute("id", "0");
        Element current = dc.createElement("current");
        nodes.appendChild(current);
        nodes.appendChild(dc.createElement("previous"));
        // Only the first datacenterinfo gets the nodes element; if the list held none, item(0)
        // would be null and this line would throw a NullPointerException.
        root.getElementsByTagName("datacenterinfo").item(0).appendChild(nodes);
        // importNode with deep set to true copies each node into dc, which must own a node before
        // dc can append it; text nodes between the elements are copied onto the root as well.
        for (Node n = nl.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            (n.getNodeName().equals("nodestatus") ? current : root).appendChild(dc.importNode(n, true));
        // hfscreatetime is set by hand here and read back unchanged, as a long, from the DpnInfo
        // below.
        root.setAttribute("hfscreatetime", "1765500000");

        NodelistCache cache = new NodelistCache("localhost", "27000", null,
                new File("005_mc/src/main/resources/lib/nodelist.xsl").getPath(), null, null);
        DpnInfo info = new DpnInfo(cache.applyXsl(dc).getDocumentElement(), 0L, "localhost", null, null);
        assertEquals(1765500000L, info.getHfscreatetime());
        assertEquals(1, info.getModules().size());
        assertEquals(1, info.getModules().first().getNnodes());
        assertEquals(1, info.getModules().first().getNodestatus().size());
        assertEquals(65, info.getGsanConfig().getDiskreadonly());
    }
}
