package com.fendalio.mc.datadomain;

import java.io.Serializable;

/**
 * A MIB object identified by its OID string, with a display name.
 */
@SuppressWarnings("serial")
public class DdrSnmpMib implements Serializable {

    /**
     * OID of the MIB object.
     */
    private String oid;

    /**
     * Name of the MIB object.
     */
    private String name;

    /**
     * Constructor.
     */
    public DdrSnmpMib(String oid, String name) {
        this.oid = oid;
        this.name = name;
    }

    /**
     * A copy constructor.
     * @param ddrMib
     */
    public DdrSnmpMib(DdrSnmpMib ddrMib) {
        // Throws NullPointerException if the source oid or name is null.
        this.oid = new String(ddrMib.oid);
        this.name = new String(ddrMib.name);
    }

    /**
     * @return the oid
     */
    public String getOid() {
        return oid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param oid the oid to set
     */
    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
