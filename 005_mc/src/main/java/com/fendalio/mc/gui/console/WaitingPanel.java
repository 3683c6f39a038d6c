package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

/**
 * A see-through cover laid over a busy window: it shows the wait cursor and takes the mouse and
 * keys away from what lies below.
 */
@SuppressWarnings("serial")
public class WaitingPanel extends JPanel {

    public WaitingPanel() {
        setOpaque(false);
        // Fully transparent, so the window below stays visible.
        setBackground(new Color(0, 0, 0, 0));
        setCursor(MCResource.HOURGLASS_CURSOR);
        // Empty listeners are enough: Swing gives mouse events to the topmost component with a
        // mouse listener, so the components below get none.
        addMouseListener(new MouseAdapter() {
        });
        addKeyListener(new KeyAdapter() {
        });
        // Key events reach the panel only while it holds the focus.
        setFocusable(true);
    }

    /**
     * Large enough to cover the whole window it is pushed on.
     */
    @Override
    public Dimension getPreferredSize() {
        // The screen size covers any window on that screen.
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
}
