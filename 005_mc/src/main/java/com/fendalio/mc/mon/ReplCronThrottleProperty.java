/*
 * Defines the bandwidth property of a replication cron job, starting at 0.0.
 */
package com.fendalio.mc.mon;

public class ReplCronThrottleProperty extends ExternalServiceProperty 
                                            implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronThrottleProperty Methods Section
	//---------------------------------------------

	/** 
	 * Constructor for the ReplCronThrottleProperty
	 */
	public ReplCronThrottleProperty(ExternalServiceInfo builder) {
		
		// ReplicationInfo casts this value to Double and unboxes it, so it must stay a non-null
		// Double; an Integer here would throw ClassCastException.
		super(builder, PROPERTY_NAME, new Double(0.0), 
                    ExternalServicePropertyType.PROPERTY_TYPE_DOUBLE, null, true, 130);
	}

	//---------------------------------------------
	// ReplCronThrottleProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "Bandwidth (Mbps):";
    
}
