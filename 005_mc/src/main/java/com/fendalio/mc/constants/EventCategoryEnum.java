package com.fendalio.mc.constants;

import java.util.Vector;

/**
 * Event categories as the console lists them; upper-cased, they are the categories events carry.
 */
public enum EventCategoryEnum {
    APPLICATION("Application"),
    SECURITY("Security"),
    SYSTEM("System");

    private final String text;

    private EventCategoryEnum(String text) {
        this.text = text;
    }

    /**
     * The display text, the same one getCategoriesVector lists.
     */
    public String toString() {
        return text;
    }

    /**
     * @return a new vector of every constant's text, in declaration order
     */
    public static Vector<String> getCategoriesVector() {
        Vector<String> v = new Vector<String>();
        for (EventCategoryEnum e : values()) {
            v.add(e.text);
        }
        return v;
    }

    /**
     * Same texts in the same order as the vector; a new array on every call.
     */
    public static String[] getCategoriesArray() {
        return getCategoriesVector().toArray(new String[0]);
    }
}
