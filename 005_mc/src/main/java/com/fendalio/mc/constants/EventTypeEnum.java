package com.fendalio.mc.constants;

import java.util.Vector;

/**
 * Event types as the console lists them; upper-cased (Information for INFO), they are the types events carry.
 */
public enum EventTypeEnum {
    AUDIT("Audit"),
    DEBUG("Debug"),
    ERROR("Error"),
    /**
     * INFO shows as Information, so its text differs from the constant's name.
     */
    INFO("Information"),
    INTERNAL("Internal"),
    WARN("Warning");

    private final String text;

    private EventTypeEnum(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }

    /**
     * @return a new vector of every constant's text, in declaration order
     */
    public static Vector<String> getTypesVector() {
        Vector<String> v = new Vector<String>();
        for (EventTypeEnum e : values()) {
            v.add(e.text);
        }
        return v;
    }

    /**
     * Same texts in the same order as the vector; a new array on every call.
     */
    public static String[] getTypesArray() {
        return getTypesVector().toArray(new String[0]);
    }
}
