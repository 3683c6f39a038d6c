/*
 * Default text rendering, with the horizontal alignment fixed to centre once in the constructor.
 */
package com.fendalio.mc.gui.console;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cells with centred text.
 */
@SuppressWarnings("serial")
public class CenteredTableRenderer extends DefaultTableCellRenderer {

    public CenteredTableRenderer() {
        setHorizontalAlignment(CENTER);
    }
}
