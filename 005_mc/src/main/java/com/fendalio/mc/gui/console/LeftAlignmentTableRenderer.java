package com.fendalio.mc.gui.console;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cells with their text against the left edge, numbers included.
 */
@SuppressWarnings("serial")
public class LeftAlignmentTableRenderer extends DefaultTableCellRenderer {

    public LeftAlignmentTableRenderer() {
        // Installed on a column, this replaces the right alignment JTable gives numbers.
        setHorizontalAlignment(LEFT);
    }
}
