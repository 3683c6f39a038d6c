/*
 * Maps the two location state codes, INACTIVE (1) and ACTIVE (2), to display text and checks
 * whether a code is one of them.
 */
package com.fendalio.mc.mon;

public class ExternalServiceLocationState {
    public static final int INACTIVE = 1;
    public static final int ACTIVE = 2;

    private static final String[] description = {
        "Invalid State",          // 0
        "Inactive",               // 1
        "Active"					          // 2
    };
    
    public static String getDescription(int state) {
    	// Any code outside 1..2 falls back to entry 0 instead of indexing past the array.
    	if ((state > ACTIVE) || (state < INACTIVE))
    		return(description[0]);
    	
    	return(description[state]);
    }

    public static boolean isValid(int state) {
    	if ((state > ACTIVE) || (state < INACTIVE))
    		return(false);
    	
    	return(true);
    }
}
