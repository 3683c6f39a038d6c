/*
 * Holds a list of client names as an array property that starts empty and is marked not visible.
 */
package com.fendalio.mc.mon;

import java.util.ArrayList;

public class ReplCronClientListProperty extends ExternalServiceProperty
implements MonitorServiceCompareBases
{
	 public static final String PROPERTY_NAME = "Clients:";
	 public ReplCronClientListProperty(ExternalServiceInfo esInfo) {
	    super(esInfo, PROPERTY_NAME, 
	    	  new ArrayList<String>(), 
	    	  ExternalServicePropertyType.PROPERTY_TYPE_ARRAY, null, true, 
	    	  133);
	    this.setVisible(false);
	 }
	 /**
	  * Appends straight to the stored ArrayList, which depends on the list the constructor
	  * supplied.
	  */
	 public void add(String s) {
		 ((ArrayList<String>)info.getValue()).add(s); 
	 }
}
