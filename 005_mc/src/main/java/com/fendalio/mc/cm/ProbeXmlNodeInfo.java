/*
 * Collects the network-interface children of one node element into a map keyed by interface id,
 * kept in document order. Callers can fetch an interface by id or gather every interface whose
 * allowed uses include a given use. ProbeXmlInfo builds these for utility, single-node and storage
 * nodes.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProbeXmlNodeInfo extends AbstractInfo implements Serializable {
    public static final String NETWORK_INTERFACE = "network-interface";
    
    /**
     * Node roles; each attribute string is the exact type attribute value ProbeXmlInfo compares
     * against, for example "single-node server" for SINGLE.
     */
    public enum NodeType {
        UTILITY("utility"),
        STORAGE("storage"),
        SPARE("spare"),
        SINGLE("single-node server"),
        ACCELERATOR("accelerator"),
        ACCESS("access"),
        UNCLASSIFIED("unclassified");
        
        private String attribute;
        private static HashMap<String, NodeType> attributeToNodeType = new HashMap<String, NodeType>();
        
        static {
            for (NodeType nodeType: NodeType.values()) {
                attributeToNodeType.put(nodeType.attribute, nodeType);
            }
        }
        
        NodeType(String attribute) {
            this.attribute = attribute;
        }
        
        public String getAttribute() {
            return attribute;
        }
        
        /**
         * Declared on each constant rather than statically, so it is called through any constant,
         * as in NodeType.UTILITY.getFromAttribute("storage"), and it returns null for an unknown
         * value.
         */
        public NodeType getFromAttribute(String attribute) {
            return attributeToNodeType.get(attribute);
        }
    }
    
    /**
     * Insertion order follows the XML. A repeated id replaces the earlier interface but keeps the
     * first position, and an interface whose getId returns null is stored under a null key.
     */
    private Map<String, ProbeNetworkInterfaceInfo> idToNetworkInterfacesMap =
        new LinkedHashMap<String, ProbeNetworkInterfaceInfo>();
    
    public ProbeXmlNodeInfo() {
        // Do nothing
    }
    
    public ProbeXmlNodeInfo(Element root) {
        //Parse the document
        NodeList nl = root.getChildNodes();
        // Only direct children are read; network-interface elements nested deeper are ignored.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if ((n != null) && (n.getNodeType() == Node.ELEMENT_NODE) &&
                (n.getNodeName().equals(NETWORK_INTERFACE))) {
               ProbeNetworkInterfaceInfo probeNetworkInterfaceInfo =
                   new ProbeNetworkInterfaceInfo((Element) n);
               idToNetworkInterfacesMap.put(probeNetworkInterfaceInfo.getId(),
                                            probeNetworkInterfaceInfo);
            }
        }
    }
    
    public ProbeNetworkInterfaceInfo getNetworkInterface(String id) {
        return idToNetworkInterfacesMap.get(id);
    }
    
    public Collection<ProbeNetworkInterfaceInfo> getNetworkInterfaces(
            ProbeNetworkInterfaceInfo.Uses use) {
        // Builds a fresh Vector on each call, in map order; use must not be null, since contains
        // on the TreeSet behind getAllowedUses throws NullPointerException for a null argument.
        Vector<ProbeNetworkInterfaceInfo> retVec = new Vector<ProbeNetworkInterfaceInfo>();
        
        Set<Map.Entry<String, ProbeNetworkInterfaceInfo>> entrySet = idToNetworkInterfacesMap.entrySet();
        for (Map.Entry<String, ProbeNetworkInterfaceInfo> entry: entrySet) {
            ProbeNetworkInterfaceInfo probeNetworkInterfaceInfo = entry.getValue();
            
            Set<ProbeNetworkInterfaceInfo.Uses> uses = probeNetworkInterfaceInfo.getAllowedUses();
            if (uses.contains(use)) {
                retVec.add(probeNetworkInterfaceInfo);
            }
        }
        
        return retVec;
    }
}
