package com.fendalio.mc.constants;

import java.util.Vector;

/**
 * Where an event comes from: the backup server itself or an attached Data Domain system.
 */
public enum EventSourceEnum {
    FENDALIO("Fendalio"),
    DATADOMAIN("Data Domain");

    private final String text;

    private EventSourceEnum(String text) {
        this.text = text;
    }

    /**
     * The display text; DATADOMAIN shows with a space, as Data Domain.
     */
    public String toString() {
        return text;
    }

    /**
     * @return a new vector of every constant's text, in declaration order
     */
    public static Vector<String> getSourcesVector() {
        // A new vector each call, so callers may change it freely.
        Vector<String> v = new Vector<String>();
        for (EventSourceEnum e : values()) {
            v.add(e.text);
        }
        return v;
    }
}
