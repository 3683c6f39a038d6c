/*
 * Parses a dpn element into one utility node and a list of storage nodes, scanning every node
 * element beneath it and sorting each by its type attribute.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProbeXmlInfo extends AbstractInfo implements Serializable {
    public static final String DPN  = "dpn";
    public static final String NODE = "node";
    public static final String TYPE = "type";
    
    private ProbeXmlNodeInfo   utilityNode  = null;
    private Vector<ProbeXmlNodeInfo> storageNodes = new Vector<ProbeXmlNodeInfo>();
    private String             type         = null;
    
    public ProbeXmlInfo(Element root) {
        String name = root.getTagName();
        // A root with any other tag returns at once, leaving utilityNode and type null and
        // storageNodes empty.
        if (name != null && !name.equals(DPN)) {
            return;
        }
        //Parse the document
        NodeList nl = root.getElementsByTagName(NODE);
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if ((n != null) && (n.getNodeType() == Node.ELEMENT_NODE)) {
                Element node = (Element) n;
                // type is overwritten on every node, so afterwards it holds the last node's value;
                // under DOM a missing attribute reads as an empty string and matches no branch.
                type = node.getAttribute(TYPE);
                if (type != null) {
                    if (type.equals(ProbeXmlNodeInfo.NodeType.UTILITY.getAttribute()) ||
                        type.equals(ProbeXmlNodeInfo.NodeType.SINGLE.getAttribute())) {
                        // A utility or single-node server element replaces any earlier one, so
                        // only the last such node is kept.
                        utilityNode = new ProbeXmlNodeInfo(node);
                    } else if (type.equals(ProbeXmlNodeInfo.NodeType.STORAGE.getAttribute())) {
                        ProbeXmlNodeInfo nodeInfo = new ProbeXmlNodeInfo(node);
                        if (nodeInfo != null) {
                            storageNodes.add(nodeInfo);
                        }
                    }
                }
            }
        }
    }
    
    public ProbeXmlNodeInfo getUtilityNode() {
        return utilityNode;
    }
    
    public Vector<ProbeXmlNodeInfo> getStorageNodes() {
        return storageNodes;
    }
    
    public String getType() {
        return type;
    }
}
