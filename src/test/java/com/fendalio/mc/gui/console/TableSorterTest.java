/*
 * Checks TableSorter's mapping from view rows to model rows, read through getIndex, for ascending
 * and descending number sorts, a text sort that ignores case, and a row added after sorting. It
 * also checks that MCExportDialog writes a sorted table as CSV rows with every column kept.
 */
package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableSorterTest {

    /**
     * Collects the model row shown at each view row, so [2, 1, 3, 0] means view row 0 shows model
     * row 2.
     */
    private static int[] viewOrder(TableSorter sorter) {
        int[] rows = new int[sorter.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = sorter.getIndex(i);
        }
        return rows;
    }

    @Test
    public void sortsByValueBothWaysAndKeepsTheSortWhenTheModelChanges() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {10, "b"}, {2, "A"}, {null, "c"}, {7, "a"}}, new Object[] {"n", "s"});
        TableSorter sorter = new TableSorter(model);

        sorter.sortByColumn(0, true);
        // Ascending on column 0 puts the null first, then 2, 7 and 10, which are model rows 2, 1,
        // 3 and 0.
        assertEquals("[2, 1, 3, 0]", java.util.Arrays.toString(viewOrder(sorter)));
        assertEquals(2, sorter.getValueAt(1, 0));

        sorter.sortByColumn(0, false);
        // Descending gives 10, 7, 2 and then null, so null sorts as the smallest value in both
        // directions.
        assertEquals("[0, 3, 1, 2]", java.util.Arrays.toString(viewOrder(sorter)));

        // text ignores case; equal keys keep the model order
        sorter.sortByColumn(1, true);
        // A in row 1 and a in row 3 tie when case is ignored, stay in model order, and come before
        // b and c.
        assertEquals("[1, 3, 0, 2]", java.util.Arrays.toString(viewOrder(sorter)));

        model.addRow(new Object[] {1, "0"});
        // The new row 4, whose text is 0, sorts ahead of the letters at once, so adding a row
        // sorts again by the last column chosen.
        assertEquals("[4, 1, 3, 0, 2]", java.util.Arrays.toString(viewOrder(sorter)));
    }

    /** A sorted table, as the sessions view hands it to export, writes one CSV column per cell, empty or not. */
    @Test
    public void exportOfASortedTableKeepsEveryColumn() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {null, "b", 1}, {"x, y", "a", 2}}, new Object[] {"n", "s", "k"});
        TableSorter sorter = new TableSorter(model);
        sorter.sortByColumn(1, true);

        String[] rows = new MCExportDialog(null, sorter).getExportResult();
        // Sorting by column 1 puts a before b; the cell holding a comma is quoted, and the null
        // cell in the other row becomes an empty field before the first comma.
        assertEquals("\"x, y\",a,2", rows[0]);
        assertEquals(",b,1", rows[1]);
    }
}
