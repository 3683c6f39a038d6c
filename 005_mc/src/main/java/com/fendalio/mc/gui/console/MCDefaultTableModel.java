package com.fendalio.mc.gui.console;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the licence panels.
 */
@SuppressWarnings("serial")
public class MCDefaultTableModel extends DefaultTableModel {
}
