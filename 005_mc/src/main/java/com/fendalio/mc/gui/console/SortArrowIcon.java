/*
 * Paints an 8-by-8 filled triangle whose direction comes from the int given to the constructor;
 * since the constants are private, callers pass the raw numbers.
 */
package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Small triangle for sorted table headers and show/hide buttons: 0 draws nothing, 1 points
 * down, 2 points up.
 */
public class SortArrowIcon implements Icon {

    private static final int NONE = 0;
    private static final int DESCENDING = 1;
    private static final int ASCENDING = 2;

    private static final int SIZE = 8;

    private int direction;

    public SortArrowIcon(int direction) {
        this.direction = direction;
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (direction == NONE) {
            return;
        }
        int top = y + 1;
        int bottom = y + SIZE - 1;
        // Any direction other than 0 or 1 points up, the same as 2. For y = 0 a down arrow has its
        // base at 1 and its tip at 7, centred at x + 4.
        int tip = direction == DESCENDING ? bottom : top;
        int base = direction == DESCENDING ? top : bottom;
        Color color = null == c ? Color.gray : c.getForeground();
        g.setColor(color);
        g.fillPolygon(new int[] {x, x + SIZE, x + SIZE / 2}, new int[] {base, base, tip}, 3);
    }
}
