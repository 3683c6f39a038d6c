/*
 * Turns the monitor's results into one display string: the remote service status, then one "ID:
 * message" line per destination read from its EbmsExternalServicePropertyInfo. The error field is
 * written by the monitor but not used in that string.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 * Pull properties related to remote backup management.
 *
 */
public class EbmsConnectionProperty extends ExternalServiceProperty implements MonitorServiceCompareBases 
{
	private String error = "";
	
	public EbmsConnectionProperty(String name, ExternalServiceInfo esInfo)
	{
		// The base constructor builds a plain info that is then replaced with the subclass copy,
		// which the casts in getInfo and EbmsConnectionMonitor depend on.
		super(esInfo, name, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 171);
		
		// Modify info to the more specific type.
		info = new EbmsExternalServicePropertyInfo(
				info.getExternalServiceInfo(),
				info.getName(),
				"",
				info.valueType,
				info.getPossibleValues(),
				info.getEditable(),
				171);		
	}

	/**
	 * Builds the status value, including the destination connection statuses,
	 * and returns the info object.
	 */
	public ExternalServicePropertyInfo getInfo() 
	{
		try
		{
			// Get value
			StringBuilder sb = new StringBuilder();
			if(null != McsServiceUtil.getInstance().getMcEbmsService())
				sb.append(McsServiceUtil.getInstance().getMcEbmsService().getServiceStatus());
			else
				sb.append("Unable to get status: McEbms service is null.");
			
			sb.append("\n");
			
			// Attach destination status if valid
			EbmsExternalServicePropertyInfo eespi = (EbmsExternalServicePropertyInfo)info;
			Map<String, String> map = eespi.getDestinationStatuses();
			// The map is a fresh copy and never null. Example: one destination d1 with
			// "Replication is unavailable." gives the status, then "External Server Connection
			// Status:\nd1: Replication is unavailable."; HashMap iteration gives the lines no
			// fixed order.
			if(!map.isEmpty())
			{
				sb.append("External Server Connection Status:");
				Set<String> keys = map.keySet();
				for(String key : keys)
				{
					sb.append("\n");
					sb.append(key).append(": ").append(map.get(key));
				}
			}
			else
			{
				sb.append("No external servers defined.");
				sb.append("\n");
			}
			
			info.setValue(sb.toString());
		}
		catch(ServiceException ex)
		{
			// On these failures the value keeps its previous text and info is still returned.
			MCException.logException(ex);
		}
		catch(RemoteException ex)
		{
			MCException.logException(ex);
		}
		catch(IllegalArgumentException ex)
		{
			MCException.logException(ex);
		}
		
		return info;
	}
	
	public void setError(String error)
	{
		this.error = error;
	}
	
	public String getError()
	{
		return this.error;
	}	
}
