/*
 * Read-only string property showing when the hardware check last succeeded, starting at "N/A".
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;

public class HardwareMonitorLastRunProperty extends ExternalServiceProperty
		implements MonitorServiceCompareBases {

	public static final String PROPERTY_NAME = "Last Check:";

	public HardwareMonitorLastRunProperty(ExternalServiceInfo esInfo) {
		super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 171);
		// Replaces the "" given to super, which remains the initialValue that resetInitialValue
		// restores.
		reset();
	}

	// can only read the property, not much else you can do
	public void reset() {
		try {
			setValue("N/A");
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
