/*
 * Defines the IP address list property of a replication cron job. Its value starts as an empty
 * ArrayList of strings that add appends to, and ReplicationInfo reads it under PROPERTY_NAME.
 */
package com.fendalio.mc.mon;

import java.util.ArrayList;

public class ReplCronIpAddrsListProperty extends ExternalServiceProperty 
                                            implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronIpAddrsListProperty Methods Section
	//---------------------------------------------

	/** 
	 * Constructor for the ReplCronIpAddrsListProperty
	 */
	public ReplCronIpAddrsListProperty(ExternalServiceInfo builder) {
		
		super(builder, PROPERTY_NAME,  new ArrayList<String>(), 
				ExternalServicePropertyType.PROPERTY_TYPE_ARRAY, null, true, 136);
		// Among the replication cron properties shown, only this one is marked not visible.
		setVisible(false);
	}
	
	public void add(String item) {
		// This relies on the value still being an ArrayList; any other type makes the cast throw
		// ClassCastException.
		ArrayList<String> array = (ArrayList<String>)(info.getValue());
		array.add(item);
	}

	//---------------------------------------------
	// ReplCronIpAddrsListProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "IpAddrs:";
    
}
