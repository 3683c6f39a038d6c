/*
 * Wraps a MembershipRow for list display, copying its fully qualified name, ID and display name
 * and building a domain/displayName label. Equality and ordering use only the fully qualified
 * name, so elements for rows with the same fqn but different display names compare as equal.
 */
package com.fendalio.mc.gui.console.policy;

public class ClientListElement implements Comparable {
    private final Object obj;
    private final String id;
    private final String fullyQualifiedName;
    private final String displayName;
    private final String fullyQualifiedDispName;

    public ClientListElement(MembershipRow row) {
        this.obj = row;
        this.fullyQualifiedName = row.fqn;
        this.id = row.id;
        this.displayName = row.displayName;
        this.fullyQualifiedDispName = row.domain+"/"+row.displayName;
    }

    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }
    
    
    /**
     * Returns the display name for the client
     * @return String
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Returns the fully qualified client domain name / client name
     * @return String - the domain + client name
     */
    public String getFullyQualifiedDispName() {
        return fullyQualifiedDispName;
    }

    public boolean equals(Object obj) {
        ClientListElement cle = (ClientListElement) obj;
        return fullyQualifiedName.equals(cle.fullyQualifiedName);
    }

    public int compareTo(Object obj) {
        ClientListElement to = (ClientListElement) obj;
        return fullyQualifiedName.compareTo(to.fullyQualifiedName);
    }

    /**
     * Returns the wrapped row typed as Object; callers cast it back to MembershipRow.
     */
    public Object getElement() {
        return obj;
    }
    
    public String getID() {
        return id;
    }
    
    /**
     * Returns the same id as getID.
     */
    public String getId() { return id; }
}
