package com.fendalio.mc.datatap;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the data a Report returns: where it came from and the date range it covers.
 */
public abstract class ReportData implements Serializable {
    protected final String mcsName;
    protected final String dpnName;
    /**
     * count is fixed at construction and has no getter here; subclasses read the field directly.
     */
    protected final int count;
    /**
     * The constructor sets neither date. Both stay null until a subclass assigns them, so the
     * getters can return null.
     */
    protected Date minDate;
    protected Date maxDate;

    public ReportData(String mcsName, String dpnName, int count) {
        this.mcsName = mcsName;
        this.dpnName = dpnName;
        this.count = count;
    }

    public String getMCSName() {
        return mcsName;
    }

    public String getDPNName() {
        return dpnName;
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }
}
