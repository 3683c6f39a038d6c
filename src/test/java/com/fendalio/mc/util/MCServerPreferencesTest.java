package com.fendalio.mc.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MCServerPreferencesTest {

    /**
     * Parses the XML text into a DOM document and returns its document element, the preferences
     * element.
     */
    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    @Test
    public void flushSavesAfterUpgradeDroppedAKeptEntry() throws Exception {
        // The temporary file is where flush writes, and deleteOnExit removes it when the JVM ends.
        File f = File.createTempFile("mcserver", ".xml");
        f.deleteOnExit();
        Element template = parse("<preferences><root type=\"system\"><map/><node name=\"com\"><map>"
                + "<entry key=\"version\" value=\"2.0.0.0\"/></map></node></root></preferences>");
        // The older document has an "old" entry marked merge="keep" that the template does not
        // contain.
        Element prefs = parse("<preferences><root type=\"system\"><map/><node name=\"com\"><map>"
                + "<entry key=\"version\" value=\"1.0.0.0\"/><entry key=\"old\" value=\"x\" merge=\"keep\"/></map></node></root></preferences>");
        // The empty name and the template's root element make this the root node, and the two
        // version strings match the versions in the template and the older document.
        MCServerPreferences root = new MCServerPreferences("", (Element) template.getElementsByTagName("root").item(0),
                f.getPath(), "2.0.0.0", "1.0.0.0", template, prefs);
        root.node("com").put("hfsaddr", "host1");
        root.flush();
        // The file is read back as UTF-8 text, and the test passes only if the value put before
        // flush is in it.
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("host1"));
    }
}
