package com.fendalio.mc.datatap;

import java.io.Serializable;

/**
 * Handle on a saved backup object search: its session id and the window of rows to read.
 */
public class SearchView implements Serializable {
    private final String session;
    private final int startRow;
    private final int pageSize;

    /**
     * Nothing is checked. startRow and pageSize are kept as given, and all three values are fixed
     * once built.
     */
    public SearchView(String session, int startRow, int pageSize) {
        this.session = session;
        this.startRow = startRow;
        this.pageSize = pageSize;
    }

    public String getSession() {
        return session;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getPageSize() {
        return pageSize;
    }
}
