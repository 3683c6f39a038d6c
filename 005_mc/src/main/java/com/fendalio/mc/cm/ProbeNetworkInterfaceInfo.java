/*
 * Builds one network interface description from an XML element: its id, each address and
 * nat-address child wrapped in its own info object, and the set of uses the interface may serve.
 * The constructor walks the direct element children once in document order. Any interface left
 * with no recognized use is treated as open to all four Uses. ProbeXmlNodeInfo creates one of
 * these for each network-interface child it finds and filters them through getAllowedUses.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProbeNetworkInterfaceInfo extends AbstractInfo implements Serializable {
    public static final String ID              = "id";
    public static final String ADDRESS         = "address";
    public static final String USES            = "uses";
    public static final String NAT_ADDRESS     = "nat-address";
    public static final String VALUE           = "value";
    public static final String ALLOW           = "allow";
    public static final String ALL             = "all";
    
    /**
     * Allowed purposes of an interface; each constant carries the exact token that may appear in
     * the allow attribute of a uses element.
     */
    public enum Uses {
        BACKUP("backup"),
        INTERNAL("internal"),
        REPLICATION("replication"),
        MANAGEMENT("management");
        
        private String attribute;
        /**
         * Reverse lookup from token to constant, filled once in the static block after all
         * constants exist; matching is case-sensitive, so "Backup" finds nothing.
         */
        private static HashMap<String, Uses> attributeToUses = new HashMap<String, Uses>();
        
        static {
            for (Uses uses: Uses.values()) {
                attributeToUses.put(uses.attribute, uses);
            }
        }
        
        Uses(String attribute) {
            this.attribute = attribute;
        }
        
        public String getAttribute() {
            return attribute;
        }
        
        /**
         * Returns null for any token that no constant declares; the constructor relies on that to
         * drop unknown entries.
         */
        public static Uses getFromAttribute(String attribute) {
            return attributeToUses.get(attribute);
        }
    }
    
    private String id = null;
    private Vector<ProbeAddressInfo>    addresses    = new Vector<ProbeAddressInfo>();
    /**
     * TreeSet orders by enum declaration, so iteration runs BACKUP, INTERNAL, REPLICATION,
     * MANAGEMENT for whichever are present, and repeated tokens collapse into one entry.
     */
    private TreeSet<Uses> allowedUses    = new TreeSet<Uses>();
    private Vector<ProbeNatAddressInfo> natAddresses = new Vector<ProbeNatAddressInfo>();
    
    public ProbeNetworkInterfaceInfo(Element root) {
        id = getStringValue(root, ID);
        
        // Get the child address, uses and nat-address nodes
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if ((n != null) && (n.getNodeType() == Node.ELEMENT_NODE)) {
                Element e = (Element) n;
                // Several address elements are all kept, in document order; getAddress reports
                // only the last one.
                if (e.getNodeName().equals(ADDRESS)) {
                    addresses.add(new ProbeAddressInfo(e));
                } else if (e.getNodeName().equals(USES)) {
                    // The allow attribute is a comma list such as "backup,replication". Items are
                    // trimmed, so "backup, replication" gives "replication".
                    String[] uses = (e.getAttribute(ALLOW)).split(",");
                    for (String rawUse: uses) {
                        String use = rawUse.trim();
                        // The all token adds the four constants and can be mixed with others, as
                        // in "all,backup", without creating duplicates since the set ignores
                        // repeats.
                        if (use.equals(ALL)) {
                            allowedUses.add(Uses.BACKUP);
                            allowedUses.add(Uses.INTERNAL);
                            allowedUses.add(Uses.REPLICATION);
                            allowedUses.add(Uses.MANAGEMENT);
                        } else {
                            // An unknown token looks up as null and is skipped, since TreeSet
                            // does not accept a null element.
                            Uses known = Uses.getFromAttribute(use);
                            if (known != null) {
                                allowedUses.add(known);
                            }
                        }
                    }
                } else if (e.getNodeName().equals(NAT_ADDRESS)) {
                    natAddresses.add(new ProbeNatAddressInfo(e));
                }
            }
        }
        
        // Setup allowed uses for cases where no USES nodes exist implying
        // all types are usable: backup, internal, replication, management.
        if (allowedUses.size() == 0) {
            // This also applies when uses elements exist but none of their tokens is recognized,
            // so allow="bogus" yields all four uses, just as having no uses element at all does.
            allowedUses.add(Uses.BACKUP);
            allowedUses.add(Uses.INTERNAL);
            allowedUses.add(Uses.REPLICATION);
            allowedUses.add(Uses.MANAGEMENT);
        }
    }
    
    public String getId() {
        return id;
    }
    
    // Returns the last address
    public String getAddress() {
        // With address elements b1 then b2 in the XML this returns the address of b2; with none it
        // returns null.
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(addresses.size() - 1).getAddress();
        }
        return null;
    }
    
    public Collection<ProbeAddressInfo> getAddresses() {
        // Returns the internal Vector itself, so changes made by a caller alter this object's
        // addresses and what getAddress reports.
        return addresses;
    }
    
    public Set<Uses> getAllowedUses() {
        return allowedUses;
    }
    
    public Collection<ProbeNatAddressInfo> getNatAddresses() {
        return natAddresses;
    }
}
