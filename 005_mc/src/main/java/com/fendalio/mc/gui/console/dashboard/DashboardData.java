package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Carries one poll's results, keyed by request enum, together with the panel the data is meant
 * for.
 */
public class DashboardData
{
	/** requested data set */
	private HashMap<DashDataRequestEnum, Object> mRequestedDataMap = new HashMap<DashDataRequestEnum, Object>();

	/** the originator of the request */
    private DashboardEventSourceEnum mDashboardEventSourceEnum;

    /**
     * get the originator of (destination for) the request data
     * @return the originator of (destination for) the request data
     */
    public DashboardEventSourceEnum getDashboardEventSource()
    {
    	return mDashboardEventSourceEnum;
    }

    /**
     * set the originator of (destination for) the request data
     * @param  src the originator of (destination for) the request data
     */
    public void setDashboardEventSource(DashboardEventSourceEnum src)
    {
    	mDashboardEventSourceEnum = src;
    }

    /**
     * adds a requested/returned data object to the map
     * @param requested the data request enum
     * @param data a requested data object
     */
    public void add(DashDataRequestEnum requested, Object data)
    {
    	// A second add with the same request replaces the earlier value.
    	mRequestedDataMap.put(requested, data);
    }

    /**
     * gets a data object from the map
     * @param request  the data request enum
     * @return the data object
     */
    public Object get(DashDataRequestEnum request)
    {
        // Returns null when nothing was added for this request.
        return mRequestedDataMap.get(request);
    }

    /**
     * get the set the enums in the map
     * @return the set the enums in the map
     */
    public Set<DashDataRequestEnum> getRequestEnums()
    {
    	// The map is created with the object, so the empty-set branch does not run; the key set
    	// returned is live and reflects later adds.
    	if (mRequestedDataMap!=null)
    		return mRequestedDataMap.keySet();
    	else
    		return new HashSet<DashDataRequestEnum>();
    }

}
// ---------- End of DashboardData ----------
