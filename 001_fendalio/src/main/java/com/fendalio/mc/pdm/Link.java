package com.fendalio.mc.pdm;

import java.io.Serializable;

/**
 * A link of a REST resource: its relation (such as "self") and its address.
 */
public class Link implements Serializable {

    /**
     * Both stay null until set, because the no-argument constructor fills nothing.
     */
    private String rel;
    private String href;

    public Link() {
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
