/*
 * Holds the identity of an event publisher (node, program, source and hardware ids, ddr name and
 * id, gsan version) and converts it to and from one XML element whose attributes carry each field.
 * toString writes that element, and the String constructor reads it back. Both use the same tag
 * and attribute constants, so a field survives the round trip only while the two stay in step.
 * Fields that are never set stay null, except that the XML constructor starts the node, ddr name
 * and program at empty strings.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.util.MCXmlUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Class used by publishers to identify themselves to event service
 * subscribers.
 */
public class EventSource implements Serializable {
    private String nodeID = null;
    private String programName;
    
    private String sourceHardwareId = null;
    private String hardwareId = null;
    private String ddrName;
    private String ddrId;
    
    private String gsanVersion = null;
    
    // strings for xml representation. 
    static public final String ROOT_TAG_NAME = "event-source";
    /**
     * Attribute names on the root element; toString writes them and the XML constructor reads
     * them, so renaming one on only one side drops that field on a round trip.
     */
    static public final String NODE_ID = "NodeID";
    static public final String PROGRAM_NAME = "ProgramName";
    static public final String SRC_HARDWARE_ID = "source-hardware-id";
    static public final String HARDWARE_ID = "hardware-id";
    static public final String DDR_NAME = "ddr-name";
    static public final String DDR_ID = "ddr-id";
    static public final String GSAN_VERSION = "gsan-version";
    
    public EventSource(String nodeID, String programName) {
        this.nodeID = nodeID;
        this.programName = programName;
    }
    
    /**
     * Unlike the two-argument constructor, this one also sets the ddr name; ddrId and both
     * hardware ids stay null until their setters run.
     */
    public EventSource(String nodeID, String ddrName, String programName) {
        this.nodeID = nodeID;
        this.ddrName = ddrName;
        this.programName = programName;
    }
    
    // constructor that takes an xml string. 
    public EventSource(String xml) {
        // These empty defaults are what remains if the root tag does not match or parsing fails;
        // in the tag-mismatch case the other four fields stay null.
        nodeID = "";
        ddrName = "";
        programName = "";
    
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // never resolve external entities
            db.setEntityResolver(new EntityResolver() {
                // Every external entity reference resolves to an empty stream, so the parser never
                // reads content from outside the given string.
                public InputSource resolveEntity(String publicID, String systemID) {
                    return new InputSource(
                            new ByteArrayInputStream(new byte[0]));
                }
            });
            Document doc = db.parse(new InputSource(new StringReader(xml)));
            Element root = doc.getDocumentElement();
            
            // A root element with any other tag is not an error; the constructor simply keeps the
            // defaults.
            if (!root.getTagName().equals(ROOT_TAG_NAME)) 
                return;
            
            // NODE_ID
            String tmp = root.getAttribute(NODE_ID);
            // Under DOM rules, getAttribute returns an empty string for an absent attribute, so a
            // missing attribute sets its field to "" rather than leaving it null; for example,
            // <event-source NodeID="n1"/> yields nodeID "n1" and hardwareId "".
            if (tmp != null)
                nodeID = tmp;
            
            // PROGRAM_NAME
            tmp = root.getAttribute(PROGRAM_NAME);
            if (tmp != null)
                programName = tmp;
            
            // SRC_HARDWARE_ID
            tmp = root.getAttribute(SRC_HARDWARE_ID);
            if (tmp != null)
                sourceHardwareId = tmp;
            
            // HARDWARE_ID
            tmp = root.getAttribute(HARDWARE_ID);
            if (tmp != null)
                hardwareId = tmp;
            
            // DDR_NAME
            tmp = root.getAttribute(DDR_NAME);
            if (tmp != null)
                ddrName = tmp;
            
            // DDR_ID
            tmp = root.getAttribute(DDR_ID);
            if (tmp != null)
                ddrId = tmp;
            
            // GSAN_VERSION
            tmp = root.getAttribute(GSAN_VERSION);
            if (tmp != null)
                gsanVersion = tmp;            
        }
        catch(Exception e) {
            // Any parse failure restores the three empty defaults, while fields assigned before
            // the failure keep their values.
            nodeID = "";
            ddrName = "";
            programName = "";
        }
    }

    /**
     * Leaves every field null for the setters to fill.
     */
    public EventSource() {
    }
        
    public String getNodeID() {
        return nodeID;
    }
    
    public String getProgramName() {
        return programName;
    }
    
    public String getSourceHardwareId() {
        return sourceHardwareId;
    }
    
    public void setSourceHardwareId(String sourceHardwareId) {
        this.sourceHardwareId = sourceHardwareId;
    }
    
    public String getHardwareId() {
        return hardwareId;
    }
    
    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }
    
    @Override
    public String toString() {
        try {
            // The new document serves only as a factory for the element, which is never appended
            // to it.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT_TAG_NAME);
            
            // Each field becomes one attribute under the same constant the XML constructor reads.
            root.setAttribute(NODE_ID, nodeID);
            root.setAttribute(PROGRAM_NAME, programName);
            root.setAttribute(SRC_HARDWARE_ID, sourceHardwareId);
            root.setAttribute(HARDWARE_ID, hardwareId);
            root.setAttribute(DDR_NAME, ddrName);
            root.setAttribute(DDR_ID, ddrId);
            root.setAttribute(GSAN_VERSION, gsanVersion);
            return MCXmlUtils.toString(root); 
        }
        catch(Exception e) {    
            // On any failure the caller still gets a well-formed element with no attributes; the
            // XML constructor parses it back with every field set to "".
            return "<" + ROOT_TAG_NAME + " />";
        }
    }

    public void setNodeID(String id) {
        nodeID = id;
    }

    public void setProgramName(String program) {
        programName = program;
    }

    public String getDdrName() {
        return ddrName;
    }

    public void setDdrName(String ddrName) {
        this.ddrName = ddrName;
    }

    public String getDdrId() {
        return ddrId;
    }

    public void setDdrId(String ddrId) {
        this.ddrId = ddrId;
    }
    
    public String getGsanVersion() {
        return gsanVersion;
    }
    
    public void setGsanVersion(String gsanVersion) {
        this.gsanVersion = gsanVersion;
    }
}
