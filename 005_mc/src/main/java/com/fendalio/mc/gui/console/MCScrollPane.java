/*
 * Scroll pane whose every constructor runs myInit, so the viewport is white whichever constructor
 * is used.
 */
package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

public class MCScrollPane extends JScrollPane {

    public MCScrollPane() {
        myInit();
    }

    public MCScrollPane(Component view) {
        super(view);
        myInit();
    }

    public MCScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        myInit();
    }

    public MCScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        myInit();
    }

    /**
     * Shows wherever the view does not fill the visible area.
     */
    private void myInit() {
        getViewport().setBackground(Color.white);
    }
}
