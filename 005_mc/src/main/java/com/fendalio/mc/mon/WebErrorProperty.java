/*
 * A string property for error text whose value is set to None when it is created and whenever
 * reset is called. Failures while setting it are logged, not thrown.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.util.MCException;

/**
 * WebErrorProperty class
 * 
 * Contains error messages.
 * 
 */
public class WebErrorProperty
    extends ExternalServiceProperty
    implements MonitorServiceCompareBases {

    /**
     * Property name.
     */
    static final public String PROPERTY_NAME = "Error";

    /**
     * 
     * @param esInfo ExternalServiceInfo
     */
    public WebErrorProperty(ExternalServiceInfo esInfo) {
    	    	
        super(esInfo, 
              PROPERTY_NAME, 
              "",
              ExternalServicePropertyType.PROPERTY_TYPE_STRING,
              null, 
              false, 
              119);              
        
        // Runs after the superclass setup, so the property starts as None rather than the empty
        // string passed above.
        reset();
    }

    // Resets the value to "None".
    public void reset() {
    	    	
        try {
        	
            setValue("None");
            
        } catch(Exception ex) {
        	
            MCException.logException(ex);
        }
    }
}
