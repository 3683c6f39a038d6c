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
		// The cast passes a null array to the varargs constructor, so the request list stays null
		// rather than holding a null entry.
		this(pollInterval, (DashDataRequestEnum[]) null);
	}

	public DashboardPollingRequest(long pollInterval, DashDataRequestEnum... requestList) {
		this.mPollInterval = pollInterval;
		// With an empty array the list stays null until the first add.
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
		if (mRequestList == null) {
			mRequestList = new ArrayList<DashDataRequestEnum>();
		}
		mRequestList.add(request);
	}

	public void remove(DashDataRequestEnum request) {
		if (mRequestList != null) {
			mRequestList.remove(request);
		}
	}

}
