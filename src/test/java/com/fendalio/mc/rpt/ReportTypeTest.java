/*
 * Checks the report type lookups: the display name finds each type and unknown input finds none,
 * only data types name a view, and copying a report descriptor keeps its name while the source
 * keeps its ID.
 */
package com.fendalio.mc.rpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fendalio.mc.datatap.CannedReportFilter;

import org.junit.Test;

public class ReportTypeTest {

    @Test
    public void fromNameFindsEachTypeByItsDisplayName() {
        // Goes through every enum value, so display names must be unique and must match exactly.
        for (ReportType t : ReportType.values()) {
            assertEquals(t, ReportType.fromName(t.getName()));
        }
    }

    @Test
    public void unknownNameGivesNull() {
        assertNull(ReportType.fromName("REPL_ACTIVITIES"));
        // Both a name that is not a display name and a null name give null instead of throwing.
        assertNull(ReportType.fromName(null));
    }

    @Test
    public void onlyDataReportsHaveAView() {
        assertEquals("v_activities", ReportType.ACTIVITIES.getTable());
        assertNull(ReportType.SCRIPT.getTable());
    }

    @Test
    public void copyLeavesTheSourceReportItsId() {
        ReportDescriptor rd = new ReportDescriptor("RPT1");
        rd.setName("daily");
        rd.setFilter(new CannedReportFilter("/"));
        // The test checks only that the source still has RPT1 after the copy; the copy's own ID is
        // not asserted.
        ReportDescriptor copy = rd.copy();
        assertEquals("RPT1", rd.getID());
        assertEquals("daily", copy.getName());
    }
}
