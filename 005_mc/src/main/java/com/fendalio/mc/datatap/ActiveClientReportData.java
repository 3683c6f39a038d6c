package com.fendalio.mc.datatap;

import java.util.Date;
import java.util.TreeMap;

/**
 * ACTIVE CLIENT REPORT SPECIFIC DATA
 *
 */
public class ActiveClientReportData extends ReportData {

    /**
     * Number of activities for this report
     */
    private final int cntActivity;

    /**
     * Byte counts scanned and new
     */
    private final double dBytesScanned;
    private final double dBytesNew;

    /**
     * TreeMaps storing information for particular dates in the
     * report.
     */
    private final TreeMap tmapClient;
    private final TreeMap tmapTransferred;
    private final TreeMap tmapProtected;

    /**
     * Public constructor. Sets the data members.
     *
     * @param cntActivity
     * @param dBytesScanned
     * @param dBytesNew
     * @param clientData
     * @param transferredData
     * @param protectedData
     * @param minDate
     * @param maxDate
     * @param mcsName
     * @param dpnName
     * @param cnt
     */
    public ActiveClientReportData(int cntActivity, double dBytesScanned, double dBytesNew,
            TreeMap clientData, TreeMap transferredData, TreeMap protectedData,
            Date minDate, Date maxDate, String mcsName, String dpnName, int cnt) {
        // The activity count and byte totals are fixed at construction and cannot change
        // afterward.
        super(mcsName, dpnName, cnt);

        this.cntActivity = cntActivity;
        this.dBytesScanned = dBytesScanned;
        this.dBytesNew = dBytesNew;
        // The maps are copied when stored, so later changes to the caller's maps do not show up in
        // this report. The clone is shallow, so the keys and values are still shared.
        this.tmapClient = (TreeMap) clientData.clone();
        this.tmapProtected = (TreeMap) protectedData.clone();
        this.tmapTransferred = (TreeMap) transferredData.clone();

        // The date range is stored as given, and the constructor does not check that minDate comes
        // before maxDate.
        this.maxDate = maxDate;
        this.minDate = minDate;
    }

    /**
     * Fetch number of activities for this report
     *
     * @return cntActivity data
     */
    public int getActivityCount() {
        return cntActivity;
    }

    /**
     * Fetch number of bytes scanned
     *
     * @return bytes scanned
     */
    public double getBytesScanned() {
        return dBytesScanned;
    }

    /**
     * Fetch number of new bytes
     *
     * @return new bytes
     */
    public double getBytesNew() {
        return dBytesNew;
    }

    /**
     * Fetch client count data
     *
     * @return treemap containing client count information indexed by date
     */
    public TreeMap getClientCountData() {
        // The getters return the stored copies themselves, not fresh copies, so changes a caller
        // makes to a returned map change this report's data.
        return tmapClient;
    }

    /**
     * Fetch number of bytes transferred
     *
     * @return treemap containing bytes transferred information indexed by date
     */
    public TreeMap getDataTransferred() {
        return tmapTransferred;
    }

    /**
     * Fetch number of bytes protected
     *
     * @return treemap containing bytes protected information indexed by date
     */
    public TreeMap getDataProtected() {
        return tmapProtected;
    }
}
