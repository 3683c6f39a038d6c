/*
 * Defines the integer codes 1 to 6 for an external service's state and converts between them and
 * their display text.
 */
package com.fendalio.mc.mon;

public class ExternalServiceState {
	
    public static final int STOPPED = 1;
    public static final int RUNNING = 2;
    public static final int NOTAVAILABLE = 3;
    public static final int ERROR = 4;
    public static final int DISABLED = 5;
    public static final int NOTINSTALLED = 6;

    /**
     * Indexed by state code; entry 0 is the fallback text for invalid codes.
     */
    private static final String[] description = {
        "Invalid State",          // 0
        "Not Running",            // 1
        "Running",                // 2
        "N/A",                    // 3
        "Error",                  // 4
        "Disabled",               // 5
        "Not Installed"           // 6
    };
    
    public static String getDescription(int state) {
    	if (!isValidState(state))
    		return(description[0]);
    	
    	return(description[state]);
    }

    /**
     * Reverse lookup by exact, case-sensitive text starting at index 1; "Running" gives 2, while
     * "Invalid State", unknown text or null all give 0.
     */
    public static int getState(String state) {
    	for (int i = 1; i < description.length; i++)
    		if (description[i].equals(state))
    			return(i);
    	
    	return(0);
    }
    
    public static boolean isValidState(int state) {
    	if ((state > NOTINSTALLED) || (state < STOPPED))
    		return(false);
    	
    	return(true);
    }
}
