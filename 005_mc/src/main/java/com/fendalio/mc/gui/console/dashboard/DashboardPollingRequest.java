package com.fendalio.mc.gui.console.dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Helper class to embed the request information to pass all the information that will be used to dynamically request
 * data from data source.</p>
 *
 */
public class DashboardPollingRequest {

	private long mPollInterval; // Polling interval
	private List<DashDataRequestEnum> mRequestList;

	public DashboardPollingRequest(long pollInterval) {
		// The cast picks the varargs constructor with a one-element array holding null, so
		// mRequestList gets one null entry rather than staying null.
		this(pollInterval, (DashDataRequestEnum) null);
	}

	public DashboardPollingRequest(long pollInterval, DashDataRequestEnum... requestList) {
		this.mPollInterval = pollInterval;
		// With an empty array the list stays null, and add and remove then throw
		// NullPointerException.
		if (requestList != null && requestList.length > 0) {
			mRequestList = new ArrayList<DashDataRequestEnum>();
			Collections.addAll(mRequestList, requestList);
		}
	}

	public long getPollInterval() {
		return mPollInterval;
	}

	public void setPollInterval(long pollInterval) {
		this.mPollInterval = pollInterval;
	}

	/**
	 * Returns the live list, not a copy; callers that change it change this request.
	 */
	public List<DashDataRequestEnum> getRequestList() {
		return mRequestList;
	}

	public void add(DashDataRequestEnum request) {
		mRequestList.add(request);
	}

	public void remove(DashDataRequestEnum request) {
		mRequestList.remove(request);
	}

}
