package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.junit.Test;

public class ToggleListSelectionModelTest {

    /** A single-selection table with this model, as the Users table: a row is selected alone, and a second click clears it. */
    @Test
    public void singleSelectionTableSelectsAndToggles() {
        JTable table = new JTable(3, 1);
        table.setSelectionModel(new ToggleListSelectionModel());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowSelectionInterval(1, 1);
        // In single-selection mode, selecting row 2 replaces row 1.
        table.setRowSelectionInterval(2, 2);
        assertArrayEquals(new int[] {2}, table.getSelectedRows());
        // Setting the already selected row again clears it, and getSelectedRow then returns -1.
        table.setRowSelectionInterval(2, 2);
        assertEquals(-1, table.getSelectedRow());
    }

    /** In a multiple-selection table a click adds its row to those selected. */
    @Test
    public void multipleSelectionTableAddsRows() {
        JTable table = new JTable(3, 1);
        table.setSelectionModel(new ToggleListSelectionModel());
        // No mode is set, so JTable's default multiple-interval mode applies and row 2 is added to
        // row 0 instead of replacing it.
        table.setRowSelectionInterval(0, 0);
        table.setRowSelectionInterval(2, 2);
        assertArrayEquals(new int[] {0, 2}, table.getSelectedRows());
    }
}
