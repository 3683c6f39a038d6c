/*
 * Property info that also holds a map from destination ID to status message, copied on both set
 * and get so callers never share the stored map.
 */
package com.fendalio.mc.mon;

import java.util.HashMap;
import java.util.Map;

public class EbmsExternalServicePropertyInfo extends ExternalServicePropertyInfo 
{
	private Map<String, String> destStatus = new HashMap<String, String>();
	
	public EbmsExternalServicePropertyInfo(
			ExternalServiceInfo esInfo,
			String name, 
			Object value,
			ExternalServicePropertyType valueType,
			Object[] possibleValues, 
			boolean editable, 
			int compareVal)
	{
		super(esInfo, name, value, valueType, possibleValues, editable, compareVal);
	}
	
	public void setDestinationStatuses(Map<String, String> map)
	{
		destStatus.clear();
		// A null map simply leaves the statuses empty.
		if(map != null)
			destStatus.putAll(map);
	}
	
	public Map<String, String> getDestinationStatuses()
	{
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.putAll(destStatus);
		
		return returnMap;
	}
}
