package com.fendalio.ebms.rest.model;

import java.io.Serializable;

/**
 * Simple Backup Index Filter POJO: one page of backups, rowCount rows from startIndex on.
 */
@SuppressWarnings("unused")
public class ReplBackupIndexFilter implements Serializable {

    public ReplBackupIndexFilter() {
        super();
    }

    public ReplBackupIndexFilter(long startIndex, int rowCount) {
        this.startIndex = startIndex;
        this.rowCount = rowCount;
    }

    // filter properties

    private static final long serialVersionUID = 1L;
    /**
     * Nothing keeps either value non-negative. For example, startIndex 40 with rowCount 20 asks
     * for rows 40 to 59.
     */
    private long startIndex;
    private int rowCount;

    // getters and setters

    public long getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(long startIndex) {
        this.startIndex = startIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
