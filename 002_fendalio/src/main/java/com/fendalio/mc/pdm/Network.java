/*
 * Serializable bean for a network with a name, a mor and a reference. Jackson skips the reference
 * property when reading JSON, so that field stays null after deserialization unless a setter fills
 * it.
 */
package com.fendalio.mc.pdm;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A network of a host. Like Datastore, Jackson drops the "reference" property when reading JSON.
 */
@JsonIgnoreProperties("reference")
public class Network implements Serializable {

    private String name;
    private TypeValue mor;
    private String reference;

    public Network() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeValue getMor() {
        return mor;
    }

    public void setMor(TypeValue mor) {
        this.mor = mor;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Gives the name alone, so a network without a name returns null here.
     */
    @Override
    public String toString() {
        return getName();
    }
}
