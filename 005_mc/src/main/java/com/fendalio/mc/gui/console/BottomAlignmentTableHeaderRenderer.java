package com.fendalio.mc.gui.console;

/**
 * Header renderer that puts the column title at the bottom of a tall header cell.
 */
@SuppressWarnings("serial")
public class BottomAlignmentTableHeaderRenderer extends MultiLineHeaderRenderer {

    public BottomAlignmentTableHeaderRenderer() {
        // The title sits at the bottom when the header is taller than its text.
        setVerticalAlignment(BOTTOM);
    }
}
