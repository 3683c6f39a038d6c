/*
 * Serializable bean for a replicated client that holds three strings. They are filled either
 * through the three-argument constructor or through the setters.
 */
package com.fendalio.ebms.rest.model;

import java.io.Serializable;

/**
 * Simple replicated client POJO: the client's id, name and description.
 */
@SuppressWarnings("unused")
public class ReplClient implements Serializable {

    /**
     * Leaves cid, name and description null, so a bean built this way must be filled through the
     * setters.
     */
    public ReplClient() {
        super();
    }

    /**
     * Stores each argument as given, with no checks, so null values stay null.
     */
    public ReplClient(String cid, String name, String description) {
        this.cid = cid;
        this.name = name;
        this.description = description;
    }

    // client properties

    private static final long serialVersionUID = 1L;
    private String cid;
    private String name;
    private String description;

    // getters and setters

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
