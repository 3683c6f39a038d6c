/*
 * Checks that DROperationStatusFilter.filterOut keeps an activity only when it passes both the
 * current type and the current status, where an ALL value lets any type or any status through.
 */
package com.fendalio.mc.cdra.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DROperationStatusFilterTest {

    /**
     * Sets only the type and the status, the two fields the filter is tested on.
     */
    private static CDRADRActivity activity(String type, String status) {
        CDRADRActivity a = new CDRADRActivity();
        a.setDrType(type);
        a.setStatus(status);
        return a;
    }

    @Test
    public void keepsOnlyWhatPassesTypeAndStatus() {
        CDRADRActivity testReady = activity(DROperationStatusFilter.TEST_TYPE, DROperationStatusFilter.READY_STATUS);
        CDRADRActivity testFailed = activity(DROperationStatusFilter.TEST_TYPE, DROperationStatusFilter.FAILED_STATUS);
        CDRADRActivity foReady = activity(DROperationStatusFilter.FO_TYPE, DROperationStatusFilter.READY_STATUS);
        List<CDRADRActivity> all = Arrays.asList(testReady, testFailed, foReady);
        DROperationStatusFilter f = new DROperationStatusFilter();
        f.setCurrentType(DROperationStatusFilter.TEST_TYPE);
        f.setCurrentStatus(DROperationStatusFilter.ALL_STATUS);
        // TEST type with ALL status keeps testReady and testFailed, drops foReady, and list
        // equality also checks that input order is kept.
        assertEquals(Arrays.asList(testReady, testFailed), f.filterOut(all));
        f.setCurrentType(DROperationStatusFilter.ALL_TYPE);
        f.setCurrentStatus(DROperationStatusFilter.READY_STATUS);
        assertEquals(Arrays.asList(testReady, foReady), f.filterOut(all));
    }
}
