/*
 * Filters a collection of DR activities by a chosen type and status held in two fields, and keeps
 * only the activities that match both. Each criterion has a sentinel, ALL_TYPE or ALL_STATUS, that
 * lets every activity through on that axis; any other value must equal the activity's own value
 * exactly. Callers set both criteria first and then call filterOut.
 */
package com.fendalio.mc.cdra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DROperationStatusFilter implements Serializable {

    private static final long serialVersionUID = 7445818713023920635L;
    private String currentStatus;
    private String currentType;

    public final static String IN_PROGRESS_STATUS = "IN_PROGRESS";
    public final static String READY_STATUS = "READY";
    public final static String FAILED_STATUS = "FAILED";

    public final static String STOPPING_STATUS = "STOPPING";
    public final static String STOPPED_STATUS = "STOPPED";

    public final static String STOP_FAILED_STATUS = "STOP_FAILED";

    public final static String ALL_STATUS = "All Status";

    public final static String TEST_TYPE = "Test";
    public final static String FO_TYPE = "Failover";
    public final static String ALL_TYPE = "All Types";

    /**
     * Returns a new list in the collection's iteration order and leaves the input unchanged. With
     * type "Test" and status "All Status", an activity of type "Test" and status "FAILED" is kept,
     * while one of type "Failover" is dropped.
     */
    public List<CDRADRActivity> filterOut(Collection<CDRADRActivity> rawSummaries)
    {
        List<CDRADRActivity> result = new ArrayList<CDRADRActivity>();

        Iterator<CDRADRActivity> i = rawSummaries.iterator();
        while(i.hasNext())
        {
            CDRADRActivity tempSummary = i.next();
            if(filterByType(tempSummary) && filterByStatus(tempSummary))
            {
                result.add(tempSummary);
            }
        }
        return result;
    }

    private boolean filterByType(CDRADRActivity summary)
    {
        if(ALL_TYPE.equals(currentType))
        {
            return true;
        }

        // Reached only when currentType is not the all-types sentinel; equals is called on
        // currentType, so it must be set first, and the match is case-sensitive.
        if(currentType.equals(summary.getDrType()))
        {
            return true;
        }

        return false;
    }

    private boolean filterByStatus(CDRADRActivity summary)
    {
        if(ALL_STATUS.equals(currentStatus))
        {
            return true;
        }

        // Follows the same rule as the type check: currentStatus must be set before filterOut
        // runs, and the comparison is exact.
        if(currentStatus.equals(summary.getStatus()))
        {
            return true;
        }

        return false;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }
    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }
    public String getCurrentType() {
        return currentType;
    }

}
