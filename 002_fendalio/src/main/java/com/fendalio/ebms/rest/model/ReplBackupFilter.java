/*
 * Serializable JavaBean of backup selection criteria: before and after dates, retention text, an
 * index filter, a label number and a matchTime flag. Each setter stores its value without checks,
 * so a before date that is earlier than the after date is kept as given.
 */
package com.fendalio.ebms.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Simple Backup Filter POJO
 */
@SuppressWarnings("unused")
public class ReplBackupFilter implements Serializable {

    public ReplBackupFilter() {
        super();
    }

    /**
     * Sets every field except matchTime, which stays false; call setMatchTime to change it.
     */
    public ReplBackupFilter(Date before, Date after, String retention, ReplBackupIndexFilter indexFilter,
                            String backupLabelNumber) {
        this.before = before;
        this.after = after;
        this.retention = retention;
        this.indexFilter = indexFilter;
        this.backupLabelNumber = backupLabelNumber;
    }

    // filter properties

    private static final long serialVersionUID = 1768208984218261169L;
    private Date before;
    private Date after;
    private String retention;
    private ReplBackupIndexFilter indexFilter;
    private String backupLabelNumber;
    private boolean matchTime = false;

    // getters and setters

    public Date getBefore() {
        return before;
    }

    public void setBefore(Date before) {
        this.before = before;
    }

    public Date getAfter() {
        return after;
    }

    public void setAfter(Date after) {
        this.after = after;
    }

    public String getRetention() {
        return retention;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public ReplBackupIndexFilter getIndexFilter() {
        return indexFilter;
    }

    public void setIndexFilter(ReplBackupIndexFilter indexFilter) {
        this.indexFilter = indexFilter;
    }

    public String getBackupLabelNumber() {
        return backupLabelNumber;
    }

    public void setBackupLabelNumber(String backupLabelNumber) {
        this.backupLabelNumber = backupLabelNumber;
    }

    /**
     * This boolean getter uses the get prefix rather than is; bean introspection still exposes it
     * as the matchTime property.
     */
    public boolean getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(boolean matchTime) {
        this.matchTime = matchTime;
    }
}
