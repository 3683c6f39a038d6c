package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * An extended attribute of a domain: a key and its value.
 */
public class DomainExtAttr implements Serializable {

    /**
     * Both fields are final and set only by the constructor, so an attribute never changes once it
     * is made.
     */
    private final String key;
    private final String value;

    public DomainExtAttr(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
