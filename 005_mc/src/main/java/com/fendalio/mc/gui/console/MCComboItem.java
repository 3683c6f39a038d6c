package com.fendalio.mc.gui.console;

/**
 * A combo box entry that can be shown but not chosen: MCComboRenderer greys a disabled entry
 * and MCComboListener moves the selection off it.
 */
public class MCComboItem {

    private Object object;
    private boolean enabled;

    /**
     * Whether an entry is enabled is fixed when the entry is made.
     */
    public MCComboItem(Object object, boolean enabled) {
        this.object = object;
        this.enabled = enabled;
    }

    public Object getObject() {
        return object;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // This is the text the box shows: "null" for a null object.
        return String.valueOf(object);
    }
}
