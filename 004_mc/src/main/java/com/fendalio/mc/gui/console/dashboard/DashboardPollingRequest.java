package com.fendalio.mc.gui.console.dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to encapsulate a list of polling requests and the polling interval.
 * 
 */
public class DashboardPollingRequest {

    private long                     mPollInterval;
    private List<DashDataRequestEnum> mRequestList;
    
    /**
     * Constructor for dashboard polling request.
     * 
     * @param pollInterval  polling interval
     */
    public DashboardPollingRequest(long pollInterval) {
        // The cast passes a null array to the varargs constructor, so the
        // request list stays null rather than holding a null entry.
        this(pollInterval, (DashDataRequestEnum[]) null);
    }

    /**
     * Constructor for dashboard polling request.
     * 
     * @param pollInterval    polling interval
     * @param requestList     list of polling requests
     */
    public DashboardPollingRequest(long pollInterval, DashDataRequestEnum... requestList) {
        mPollInterval = pollInterval;
        // An empty or absent array leaves the list null; callers of getRequestList must handle
        // null, not an empty list.
        if (requestList != null && requestList.length > 0) {
            mRequestList = new ArrayList<DashDataRequestEnum>();
            Collections.addAll(mRequestList, requestList);
        }
    }

    /**
     * @return  the polling interval
     */
    public long getPollInterval() {
        return mPollInterval;
    }

    /**
     * Set the new polling interval.
     * 
     * @param pollInterval   the new polling interval
     */
    public void setPollInterval(long pollInterval) {
        mPollInterval = pollInterval;
    }

    /**
     * @return the list of polling requests, or null if there are none
     */
    public List<DashDataRequestEnum> getRequestList() {
        return mRequestList;
    }

    /**
     * Add a new request to the polling list.
     * 
     * @param request the request to add
     */
    public void add(DashDataRequestEnum request) {
        // The list is created lazily, so a request built with no entries becomes non-null on the
        // first add.
        if (mRequestList == null) {
            mRequestList = new ArrayList<DashDataRequestEnum>();
        }
        mRequestList.add(request);
    }

    /**
     * Remove a request from the polling list.
     * 
     * @param request the request to remove
     */
    public void remove(DashDataRequestEnum request) {
        if (mRequestList != null) {
            mRequestList.remove(request);
        }
    }
    
    /**
     * @return the names of the requests, one per indented line
     */
    public String getFormattedRequests() {
        StringBuilder sb = new StringBuilder();
        if (mRequestList != null) {
            for (DashDataRequestEnum ddre : mRequestList) {
                // Every name gets a three-space indent, and only entries after the first are
                // preceded by a newline, e.g. "   A\n   B".
                sb.append(sb.length() > 0 ? "\n   " : "   ").append(ddre.name());
            }
        }
        return sb.toString();
    }
}
