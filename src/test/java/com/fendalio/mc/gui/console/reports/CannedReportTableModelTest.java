/*
 * Covers what a report dialog needs before the first run. One test is a CannedReportTableModel
 * over a description with no columns: it reports zero columns but still names column 0, and takes
 * real names once setTableDescription arrives. The other is a fresh MCDateTimeFilterPanel whose
 * from and to dates both fall on today.
 */
package com.fendalio.mc.gui.console.reports;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.MCColumn;
import com.fendalio.mc.gui.console.DistributedTableDataSource;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDateTimeFilterPanel;
import com.fendalio.mc.util.DistributedTableDescription;

import java.util.Date;

import org.junit.Test;

/**
 * What RunReportDialog builds before a report's first run: the table of a report not yet run, and
 * the date range it reads the filter from.
 */
public class CannedReportTableModelTest {

    /** A source answering the given description, as the server describes a report not yet run. */
    private static DistributedTableDataSource source(final DistributedTableDescription d) {
        // The stub returns no rows and a zero count, and sort returns the rows it is given. That
        // leaves the model's column naming as the only thing the first test observes.
        return new DistributedTableDataSource() {
            public DistributedTableDescription getTableDescription() { return d; }
            public Object[][] retrieveRows(int from, int to) { return new Object[0][]; }
            public int[] sort(int column, boolean ascending, int[] rows) { return rows; }
            public int getRowCount(DataFilter f) { return 0; }
            public void filter(DataFilter f) { }
            public void setSelectedRowsAndColumns(int[] rows, int[] columns) { }
            public int[] getSelectedRows() { return null; }
            public int[] getSelectedColumns() { return null; }
        };
    }

    @Test
    public void reportNotYetRunNamesItsFirstColumnUntilItsColumnsCome() throws Exception {
        // The description has zero names, zero types and a zero count, as a report that has not
        // produced columns yet.
        CannedReportTableModel m = new CannedReportTableModel(source(new DistributedTableDescription(new String[0], new Class[0], 0)), 1000, 2000);
        assertEquals(0, m.getColumnCount());
        // Column 0 gets a name even though getColumnCount is 0, so a header drawn before the
        // columns arrive is not left blank.
        assertEquals("A", m.getColumnName(0));
        // A single MCColumn whose display name CID replaces the placeholder name.
        m.setTableDescription(new DistributedTableDescription(new MCColumn[] {new MCColumn("cid", "CID", String.class)}, 1));
        assertEquals("CID", m.getColumnName(0));
    }

    @Test
    public void dateRangeStartsAtToday() {
        MCDateTimeFilterPanel p = new MCDateTimeFilterPanel();
        // Both sides go through the same day formatter, so the time of day in either date does not
        // affect the comparison.
        String today = MCDateFormat.getDayFormat(new Date());
        assertEquals(today, MCDateFormat.getDayFormat(p.getFromDate()));
        assertEquals(today, MCDateFormat.getDayFormat(p.getToDate()));
    }
}
