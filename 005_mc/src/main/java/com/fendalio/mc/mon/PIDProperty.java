/*
 * Holds a process ID as string-typed property text, which starts as "None" and goes back to "None"
 * on reset.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;

public class PIDProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Process ID:";

	 public PIDProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, "", ExternalServicePropertyType.PROPERTY_TYPE_STRING, null, false, 101);
	    reset();
	 }
	 
	 /**
	  * Stores the number as text so it fits the string property type.
	  */
	 public void setValue(int pid) throws ServiceException {
		 super.setValue(String.valueOf(pid));
	 }
	 
	 /**
	  * Errors are logged rather than thrown, so neither the constructor nor callers see them.
	  */
	 public void reset() {
		 try {
		    setValue("None");
		 } catch (Exception e) {
			MCException.logException(e);
		 }
	 }
}
