/*
 * Defines the work directory property of a replication cron job, defaulting to /tmp/replicate.
 */
package com.fendalio.mc.mon;

public class ReplCronWorkdirProperty extends ExternalServiceProperty 
                                            implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronWorkdirProperty Methods Section
	//---------------------------------------------

	/** 
	 * Constructor for the ReplCronWorkdirProperty
	 */
	public ReplCronWorkdirProperty(ExternalServiceInfo builder) {
		
		// ReplicationInfo finds this property by PROPERTY_NAME and casts its value to String, then
		// writes the edited string back under the same name.
		super(builder, PROPERTY_NAME,  "/tmp/replicate", 
                    ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, true, 131);
	}

	//---------------------------------------------
	// ReplCronWorkdirProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "Work directory:";
    
}
