/*
 * Checks that doExportSkipToSecondChild with a skip of 1 takes the first two fields from the
 * record element and the rest from the disk element two levels below, joined with commas.
 */
package com.fendalio.mc.gui.console.reports;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Export of a report whose values sit below the record, as the disk report's do.
 */
public class ReportTableModelTest {

    @Test
    public void exportSkipToSecondChildReadsTheGrandchild() {
        // Only the abstract methods get stubs, so export runs on the data that parseXml fills in.
        ReportTableModel m = new ReportTableModel() {
            public int getRowCount() { return data.size(); }
            public int getColumnCount() { return 4; }
            public Object getValueAt(int row, int col) { return null; }
        };
        // The second argument names the element that each row is parsed from.
        m.parseXml("<rpt><rec ts=\"1700000000\" id=\"0.0\"><disks><disk id=\"0\" size=\"40\"/></disks></rec></rpt>", "rec");
        assertArrayEquals(new String[] {"1700000000,0.0,0,40"},
                m.doExportSkipToSecondChild(new String[] {"ts", "id", "id", "size"}, 1));
    }
}
