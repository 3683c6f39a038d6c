/*
 * Defines the retention property of a replication cron job, starting from a newly constructed
 * RetentionTags.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.constants.RetentionTags;

/**
 * Retention information property.
 * 
 */

public class ReplCronRetentionProperty extends ExternalServiceProperty 
                                            implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronRetentionProperty Methods Section
	//---------------------------------------------

	/** 
	 * Constructor for the ReplCronRetentionProperty
	 */
	public ReplCronRetentionProperty(ExternalServiceInfo builder) {
		
		// ReplicationInfo finds this property by PROPERTY_NAME and casts its value to
		// RetentionTags, then writes the edited tags back under the same name, so the value must
		// stay a RetentionTags.
		super(builder, PROPERTY_NAME,  new RetentionTags(), 
                    ExternalServicePropertyType.PROPERTY_TYPE_RETENTION_TAGS, null, true, 135);
	}

	//---------------------------------------------
	// ReplCronRetentionProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "Include backups with the following retention:";
    
}
