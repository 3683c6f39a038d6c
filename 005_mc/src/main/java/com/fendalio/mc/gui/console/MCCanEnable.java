package com.fendalio.mc.gui.console;

/**
 * This interface is used to make a java.awt.Component (a JComponent) an object which can be
 * enabled and disabled dynamically.
 */
public interface MCCanEnable {
    /**
     * Enables or disables the component based on the flag...
     *
     * @param flag on or off.
     */
    public void setEnabled(boolean flag);

    /**
     * Returns true if the component is enabled.
     *
     * @return the state of the component.
     */
    public boolean isEnabled();

}
