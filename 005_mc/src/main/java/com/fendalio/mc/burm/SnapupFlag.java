package com.fendalio.mc.burm;

import com.fendalio.mc.cm.AbstractInfo;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * One option (flag element: name and value) of a backup's work order.
 */
public class SnapupFlag extends AbstractInfo implements Serializable {
    private final String name;
    private final String value;

    /**
     * Both fields are read once from the element's "name" and "value" entries and never change
     * afterwards.
     */
    public SnapupFlag(Element e) {
        this.name = getStringValue(e, "name");
        this.value = getStringValue(e, "value");
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
