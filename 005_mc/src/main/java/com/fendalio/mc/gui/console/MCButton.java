/*
 * A JButton subclass that only adds pass-through constructors.
 */
package com.fendalio.mc.gui.console;

import javax.swing.JButton;

public class MCButton extends JButton {
    public MCButton(String s) {
        super(s);
    }

    public MCButton() {
    }

}
