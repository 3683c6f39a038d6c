package com.fendalio.mc.policy;

import com.fendalio.mc.constants.MCDirectory;

import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A backup system known to this server: the local one (id 1) or another one that replicates to
 * it. Also holds the XML helpers that the policy descriptors share.
 */
public class AxionSystem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long systemId;
    private String gsanSystemId;
    private String hfsAddr;
    private int hfsPort;
    private String failoverMcAddr;
    private int failoverMcPort;
    private String systemName;
    private String localHfsAddr;
    private int mcsPort;
    private int failoverMin;
    private boolean servicingClientsNow;
    private Timestamp lastUpdate;

    public AxionSystem() {
    }

    public AxionSystem(long systemId, String gsanSystemId, String hfsAddr, int hfsPort,
                       String failoverMcAddr, int failoverMcPort, String systemName,
                       String localHfsAddr, int mcsPort, int failoverMin, boolean servicingClientsNow) {
        this.systemId = systemId;
        this.gsanSystemId = gsanSystemId;
        this.hfsAddr = hfsAddr;
        this.hfsPort = hfsPort;
        this.failoverMcAddr = failoverMcAddr;
        this.failoverMcPort = failoverMcPort;
        this.systemName = systemName;
        this.localHfsAddr = localHfsAddr;
        this.mcsPort = mcsPort;
        this.failoverMin = failoverMin;
        this.servicingClientsNow = servicingClientsNow;
    }

    /**
     * Copies every field, lastUpdate included, which the full constructor does not take. The
     * Timestamp object is shared, not cloned.
     */
    public AxionSystem(AxionSystem as) {
        this(as.systemId, as.gsanSystemId, as.hfsAddr, as.hfsPort, as.failoverMcAddr, as.failoverMcPort,
             as.systemName, as.localHfsAddr, as.mcsPort, as.failoverMin, as.servicingClientsNow);
        this.lastUpdate = as.lastUpdate;
    }

    public long getSystemId() { return systemId; }

    public void setSystemId(long systemId) { this.systemId = systemId; }

    public String getGsanSystemId() { return gsanSystemId; }

    public String getHfsAddr() { return hfsAddr; }

    public int getHfsPort() { return hfsPort; }

    public String getFailoverMcAddr() { return failoverMcAddr; }

    public int getFailoverMcPort() { return failoverMcPort; }

    public int getFailoverMin() { return failoverMin; }

    public String getSystemName() { return systemName; }

    public boolean queryServicingClientsNow() { return servicingClientsNow; }

    public void setServicingClientsNow(boolean b) { this.servicingClientsNow = b; }

    public void setLastUpdate(Timestamp lastUpdate) { this.lastUpdate = lastUpdate; }

    /** @return the domain that holds what this system replicates here: /REPLICATE/systemName */
    public String getReplicationDomain() {
        // A null systemName puts the text "null" in the last step of the path.
        return "/" + MCDirectory.REPLICATE + "/" + systemName;
    }

    /** @return a new empty DOM document */
    public static Document getXmlDocument() {
        try {
            // A new factory on every call, with default settings, which are not namespace aware.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates an element named sName and appends it to nAppendHere (a document or an element).
     */
    public static Element appendNamedXmlElement(Node nAppendHere, String sName, boolean bVerbose) {
        // A Document is its own owner and getOwnerDocument returns null for it, hence the check.
        Document doc = (nAppendHere instanceof Document) ? (Document) nAppendHere : nAppendHere.getOwnerDocument();
        Element el = doc.createElement(sName);
        nAppendHere.appendChild(el);
        return el;
    }

    /**
     * Parses is and adds its root element to leRoot.
     *
     * @return null on success, or an error message
     */
    public static String getRootElement(InputSource is, List<Element> leRoot) {
        try {
            // Parse and I/O errors come back as a message instead of an exception, and leRoot is
            // then left unchanged.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            leRoot.add(doc.getDocumentElement());
            return null;
        } catch (Exception e) {
            return "Invalid XML: " + e.getMessage();
        }
    }

    /**
     * Collects the elements named sItemName: elRoot itself, or the children of elRoot when it is
     * the group element sGroupName. With sVersion set, only items whose version attribute equals
     * it are taken.
     *
     * @return null on success, or an error message
     */
    public static String parseXml(Element elRoot, List<Element> leItems, String sItemName, String sGroupName,
                                  String sVersion) {
        // A lone item at the root is accepted. A version mismatch drops it and still reports
        // success.
        if (elRoot.getNodeName().equals(sItemName)) {
            if (null == sVersion || sVersion.equals(elRoot.getAttribute("version"))) {
                leItems.add(elRoot);
            }
            return null;
        }
        if (!elRoot.getNodeName().equals(sGroupName)) {
            return "Expected element \"" + sItemName + "\" or \"" + sGroupName + "\", found \"" + elRoot.getNodeName() + "\"";
        }
        // Only direct children are scanned, in document order; text and comments between them are
        // skipped.
        for (Node n = elRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(sItemName)
                && (null == sVersion || sVersion.equals(((Element) n).getAttribute("version")))) {
                leItems.add((Element) n);
            }
        }
        return null;
    }

    /**
     * @return the node as XML text; a document with its XML declaration, any other node without
     */
    public static String toXMLString(Node node) {
        try {
            // A new transformer on every call, with default output and no indenting.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            if (!(node instanceof Document)) {
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(sw));
            return sw.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
