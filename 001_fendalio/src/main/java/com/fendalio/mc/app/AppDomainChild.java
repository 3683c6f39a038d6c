package com.fendalio.mc.app;

import java.io.Serializable;

/**
 * Something that stands in a domain under a name: a child domain, a client account or a DDR.
 */
public class AppDomainChild implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
