/*
 * Defines the timeout property of a replication cron job, measured in seconds.
 */
package com.fendalio.mc.mon;

public class ReplCronTimeoutProperty extends ExternalServiceProperty 
                                            implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronTimeoutProperty Methods Section
	//---------------------------------------------

	/** 
	 * Constructor for the ReplCronTimeoutProperty
	 */
	public ReplCronTimeoutProperty(ExternalServiceInfo builder) {
		
		// The literal autoboxes to Integer, the type ReplicationInfo casts this value to before
		// unboxing, so the value must stay a non-null Integer.
		super(builder, PROPERTY_NAME,  72000,       // default to 20 hours
                    ExternalServicePropertyType.PROPERTY_TYPE_INT, null, true, 129);
	}

	//---------------------------------------------
	// ReplCronTimeoutProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "Timeout (seconds):";
    
}
