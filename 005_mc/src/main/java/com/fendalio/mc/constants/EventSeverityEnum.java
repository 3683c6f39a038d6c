package com.fendalio.mc.constants;

import java.util.Vector;

/**
 * Event severities as the console lists them; the filters turn Informational into INFORMATION and upper-case the rest.
 */
public enum EventSeverityEnum {
    INFORMATIONAL("Informational"),
    WARNING("Warning"),
    ERROR("Error"),
    FATAL("Fatal");

    private final String text;

    private EventSeverityEnum(String text) {
        this.text = text;
    }

    /**
     * The display text, the same one getSeveritiesVector lists.
     */
    public String toString() {
        return text;
    }

    /**
     * @return a new vector of every constant's text, in declaration order
     */
    public static Vector<String> getSeveritiesVector() {
        Vector<String> v = new Vector<String>();
        for (EventSeverityEnum e : values()) {
            v.add(e.text);
        }
        return v;
    }

    /**
     * Same texts in the same order as the vector; a new array on every call.
     */
    public static String[] getSeveritiesArray() {
        return getSeveritiesVector().toArray(new String[0]);
    }
}
