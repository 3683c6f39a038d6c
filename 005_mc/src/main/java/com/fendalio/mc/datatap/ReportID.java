package com.fendalio.mc.datatap;

/**
 * Identifies the kind of a Report.
 */
public enum ReportID {
    /**
     * One constant per kind of Report; a new kind needs a constant here.
     */
    ACTIVE_CLIENT_REPORT,
    NODE_UTILIZATION_REPORT
}
