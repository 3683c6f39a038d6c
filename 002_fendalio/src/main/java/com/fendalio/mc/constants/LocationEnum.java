/*
 * Labels locations for display and converts ordinals and label text back to entries; every lookup
 * falls back to LOCAL except where noted.
 */
package com.fendalio.mc.constants;

public enum LocationEnum {

    UNKNOWN(""),
    LOCAL("Local"),
    REMOTE("Remote");
    
    private final String displayValue;
    
    private LocationEnum(String displayName){
        displayValue = displayName;
    }
    
    public String toString(){
        return displayValue;
    }
    
    public String getDisplayValue(){
        return displayValue;
    }

    /**
     * Ordinal 1 gives LOCAL and 2 gives REMOTE; UNKNOWN's 0 and any out-of-range value fall back
     * to LOCAL, so UNKNOWN is never returned.
     */
    public static LocationEnum getValue(int ordinal){
        
        if (ordinal == LocationEnum.LOCAL.ordinal()){
            return LocationEnum.LOCAL;
        }
        if (ordinal == LocationEnum.REMOTE.ordinal()) {
            return LocationEnum.REMOTE;
        }
        return LocationEnum.LOCAL;
    }
    
    /**
     * Null, "Local" and any unrecognized text give LOCAL; only an exact, case-sensitive "Remote"
     * gives REMOTE.
     */
    public static LocationEnum getValue(String displayValue) {
        if (displayValue != null && !displayValue.equals(LocationEnum.LOCAL.getDisplayValue())) {
            if (displayValue != null && !displayValue.equals(LocationEnum.REMOTE.getDisplayValue())) {
                return LocationEnum.LOCAL;
            }
            return LocationEnum.REMOTE;
        }
        return LocationEnum.LOCAL;
    }
	
	/**
	 * Unlike getValue(String), null or empty input yields UNKNOWN, while lower-case "remote" still
	 * yields LOCAL.
	 */
	public static LocationEnum stringToLocationEnum(String sServer){
	    LocationEnum retval = LocationEnum.UNKNOWN;
	    if (null != sServer && 0 < sServer.length()) {
	        retval = LocationEnum.LOCAL;
	        if (sServer.equals(LocationEnum.REMOTE.toString()))
	            retval = LocationEnum.REMOTE;
	    }
	    return retval;
	}
}
