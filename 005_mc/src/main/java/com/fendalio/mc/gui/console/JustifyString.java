package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCJustifyString;

/**
 * Used toform a string of a given length position for beautifully alining rows readability
 */
public class JustifyString extends MCJustifyString {
    /**
     * One shared instance with a 40-character width, created when the class loads.
     */
    private static JustifyString _instance = new JustifyString(40);

    /**
     * Constructor
     *
     * @param length
     */
    public JustifyString(int length) {
        super(length);
    }

    /**
     * Gets an instance of this class
     *
     * @return JustifyString
     */
    public static JustifyString getInstance() {
        return _instance;
    }

}
