package com.fendalio.mc.gui.console;

/**
 * This class strips off the pound number from the Label name, so that it can be compared with the
 * non-empty versions of the string.
 */
public class LabelNameStripper {
    /**
     * Strips the pound number from the end of the string and retuns a copy. If the string does not
     * have a pound number then the same string is returned.
     *
     * @param name label name with pound number.
     *
     * @return label name without pound number.
     */
    public static String stripPoundNumber(String name) {
        if (name != null && name.length() > 0) {
            int poundIndex = name.lastIndexOf('#');
            // Greater than zero, not zero or more, so a name that starts with '#' is returned
            // whole. Only the last '#' counts, so "a#b#2" becomes "a#b".
            if (poundIndex > 0) {
                return name.substring(0, poundIndex);
            }
        }
        // Null and empty strings are returned as they are.
        return name;
    }

}
