package com.fendalio.mc.gui.console.restore;

/**
 * Text cell whose full text is also its tooltip (the browse table's renderer).
 */
public class StringTableCellRenderer extends com.fendalio.mc.gui.console.browse.StringTableCellRenderer {
}
