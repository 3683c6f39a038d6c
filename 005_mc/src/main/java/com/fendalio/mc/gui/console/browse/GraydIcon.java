/*
 * Wraps a greyed copy of an image icon and forwards painting and sizing to it, so it can be drawn
 * wherever a plain Icon is expected.
 */
package com.fendalio.mc.gui.console.browse;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The greyed-out (disabled) look of an image icon.
 */
public class GraydIcon implements Icon {

    private Icon icon;

    public GraydIcon(ImageIcon icon) {
        // GrayFilter builds a new greyed image from the source image; only that copy is kept, not
        // the ImageIcon passed in.
        Image img = javax.swing.GrayFilter.createDisabledImage(icon.getImage());
        this.icon = new ImageIcon(img);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
