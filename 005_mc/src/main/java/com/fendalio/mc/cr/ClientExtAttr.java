package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * An extended attribute of a client: a key and value kept for one purpose (type).
 */
public class ClientExtAttr implements Serializable {

    /**
     * All fields are final: an attribute never changes once made.
     */
    private final int purpose;
    private final String key;
    private final String value;

    public ClientExtAttr(int purpose, String key, String value) {
        this.purpose = purpose;
        this.key = key;
        this.value = value;
    }

    public int getPurpose() {
        return purpose;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
