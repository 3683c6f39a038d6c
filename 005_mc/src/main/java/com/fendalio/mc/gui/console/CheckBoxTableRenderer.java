package com.fendalio.mc.gui.console;

/**
 * Check box renderer for the Boolean columns of the monitor tables.
 */
@SuppressWarnings("serial")
public class CheckBoxTableRenderer extends BooleanTableCellRenderer {
}
