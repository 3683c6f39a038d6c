package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.util.MCException;

public class LastFlushMonitor
	extends ExternalService
	implements MonitorServiceCompareBases
{
	public static final String SERVICE_NAME = "Last Administrator Datastore Flush";
	
	/**
	 * Static, so each new instance replaces the reference that all instances share.
	 */
	private static DPNProxyServiceAPI dpnService = null;
	
	public LastFlushMonitor(ExternalServiceLocationInfo eslInfo)
	{
		super(	eslInfo,
				SERVICE_NAME,
				false,
				false,
				false,
				false,
				false,
				1003);
		try {
			// A zero interval means no periodic run; the data is fetched on demand in getInfo().
			monitorInterval = 0;
			
			dpnService =
				(DPNProxyServiceAPI) ServiceContainerImpl.getInstance().getService(
						"com.fendalio.mc.dpn.DPNProxyService");
			info.setState(ExternalServiceState.RUNNING);
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}
	
	protected void startMonitor()
	{
		// No need to start the monitor.
	}
	
	public void stopMonitor()
	{
		// No need to stop the monitor.
	}
	
	public synchronized void monitor() throws Exception
	{
		// Actual work done by getInfo().
	}
	
	/**
	 * Override so that the last flush timestamp and the monitor
	 * timestamp are refreshed on each request.
	 */
	public ExternalServiceInfo getInfo()
	{
		// Every call queries the DPN proxy service. On failure the previous values remain and info
		// is still returned.
		try {
			info.setLastMonitor(System.currentTimeMillis());
			info.setExtendedStatusDescription(dpnService.getLastFlushTimeStamp());
			info.setExternalServicePropertySet(getExternalServicePropertyInfoSet());
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		
		return(info);
	}
}
