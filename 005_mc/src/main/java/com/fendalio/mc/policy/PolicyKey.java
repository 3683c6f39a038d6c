package com.fendalio.mc.policy;

import java.io.Serializable;

public abstract class PolicyKey implements Serializable {

    public enum PolicyKeyState {

        UNDEFINED(0),
        NORMAL(1),
        RAW(2),
        KEY_ONLY(3);

        private int index;

        PolicyKeyState(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        static public PolicyKeyState getPolicyKeyState(
            int index) {
            for(PolicyKeyState pks : values()) {
                if(pks.getIndex() == index) {
                    return pks;
                }
            }
            // Unknown indexes map to UNDEFINED instead of throwing.
            return UNDEFINED;
        }
    } // ENUM Object

    protected PolicyKeyState policyKeyState;
    private long systemId;
    private String name;
    private String domain;

    public PolicyKey() {
        this.systemId = AxionSystemStore.INVALID_SYSTEM_ID;
        this.name = null;
        // A new key lives in the root domain and has no name until setName runs.
        this.domain = "/";
        policyKeyState = PolicyKeyState.UNDEFINED;
    }

    public PolicyKey(long systemId) {
        this();
        setSystemId(systemId);
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    /**
     * <b>Domain</b> is path of the policy name in the Fendalio Domain Tree
     * Manager. The returned value always has a leading '/'.
     */
    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        if((domain == null) || (domain.length() == 0)) {
            domain = "/";
        }

        // Trimmed only after the empty check, so a blank string becomes "/" plus nothing, not "/".
        domain = domain.trim();

        if(!domain.startsWith("/")) {
            // A domain always begins with '/', so "a/b" becomes "/a/b".
            domain = "/" + domain;
        }

        if((domain.length() > 1) && domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }

        this.domain = domain;
    }

    /**
     * <b>Name</b> is the name stored in this PolicyKey.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if(null == name) {
            throw new IllegalArgumentException("Policy Name is NULL");
        }

        // Names may not contain '/', since the last '/' separates domain from name in a fully
        // qualified name.
        if(name.indexOf('/') != -1) {
            throw new IllegalArgumentException("Invalid Policy Name:" + name);
        }

        this.name = name;
    }

    /**
     * <b>fqName</b> fully qualified name of PolicyKey <br/> If the state is
     * RAW this methode will create the fq name using the system ID Otherwise
     * this method is simply  the concatenation of the domain and the policy
     * name with one '/' seperating them
     */
    public String getFullyQualifiedName() {
        if(isRaw()) {
            // A RAW key ignores domain and name; system id 7 gives "//?/7".
            return "//?/" + systemId;
        } else {
            // Avoids a double slash for the root domain: "/" and "x" give "/x".
            if(this.domain.endsWith("/")) {
                return this.domain + this.name;
            } else {
                return this.domain + "/" + this.name;
            }
        }
    }

    /**
     * Splits fqName at its last '/' into domain and name; without a '/'
     * the domain is "/".
     * @exception IllegalArgumentException if fqName is null or the name is invalid
     */
    public void setFullyQualifiedName(String fqName) {
        String name = null;
        String domain = null;

        if(fqName != null) {
            int lastSlashIndex = fqName.lastIndexOf('/');

            if(lastSlashIndex < 0) {
                domain = "/";
                name = fqName;
            } else if(lastSlashIndex >= 0) {
                // "/a/b/c" splits into domain "/a/b" and name "c"; a leading "/x" gives an empty
                // domain that setDomain turns into "/".
                domain = fqName.substring(0, lastSlashIndex);
                name = fqName.substring(lastSlashIndex + 1);
            }
        }

        // Name is set before domain, so a null fqName throws before the domain changes.
        setName(name);
        setDomain(domain);
    }

    public boolean isNormal() {
        return (policyKeyState == PolicyKeyState.NORMAL);
    }

    public void setNormal() {
        policyKeyState = PolicyKeyState.NORMAL;
    }

    public boolean isRaw() {
        return (policyKeyState == PolicyKeyState.RAW);
    }

    public void setRaw() {
        policyKeyState = PolicyKeyState.RAW;
    }

    public boolean isKeyOnly() {
        return (policyKeyState == PolicyKeyState.KEY_ONLY);
    }

    public void setKeyOnly() {
        policyKeyState = PolicyKeyState.KEY_ONLY;
    }

    /**
     * Static method to return the domain part of a fully qualified name,
     * or null if fqName is null.
     */
    static public String getDomainFromFullyQualifiedName(String fqName) {
        String domain = null;

        if(fqName != null) {
            int lastSlashIndex = fqName.lastIndexOf('/');

            if(lastSlashIndex < 0) {
                domain = "/";
            } else if(lastSlashIndex >= 0) {
                domain = fqName.substring(0, lastSlashIndex);
            }
        }

        return domain;
    }

    /**
     * Static method to return the policy name part of a fully qualified name,
     * or null if fqName is null.
     */
    static public String getNameFromFullyQualifiedName(String fqName) {
        String name = null;

        if(fqName != null) {
            int lastSlashIndex = fqName.lastIndexOf('/');

            if(lastSlashIndex < 0) {
                name = fqName;
            } else if(lastSlashIndex >= 0) {
                name = fqName.substring(lastSlashIndex + 1);
            }
        }

        return name;
    }
}
