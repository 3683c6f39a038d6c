package com.fendalio.mc.gui.console;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cells with their text against the right edge.
 */
@SuppressWarnings("serial")
public class RightAlignmentTableRenderer extends DefaultTableCellRenderer {

    public RightAlignmentTableRenderer() {
        // One renderer draws every cell, so setting the alignment once applies to all of them.
        setHorizontalAlignment(RIGHT);
    }
}
