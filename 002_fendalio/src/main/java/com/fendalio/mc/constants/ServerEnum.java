package com.fendalio.mc.constants;

public enum ServerEnum {

    UNKNOWN(""),
    FENDALIO("Fendalio"),
    DDR("DD"),
    EXTERNAL("External");
    
    private final String displayValue;
    
    private ServerEnum(String displayName){
        displayValue = displayName;
    }
    
    public String toString(){
        return displayValue;
    }
    
    public String getDisplayValue(){
        return displayValue;
    }

    /**
     * UNKNOWN's ordinal 0 and out-of-range ordinals fall back to FENDALIO, so this never returns
     * UNKNOWN.
     */
    public static ServerEnum getValue(int ordinal){
        if (ordinal == ServerEnum.FENDALIO.ordinal()){
            return ServerEnum.FENDALIO;
        }
        if (ordinal == ServerEnum.DDR.ordinal()) {
            return ServerEnum.DDR;
        }
        if (ordinal == ServerEnum.EXTERNAL.ordinal()) {
            return ServerEnum.EXTERNAL;
        }
        return ServerEnum.FENDALIO;
    }
    
    /**
     * Null, empty and unrecognized text all map to FENDALIO; matching is exact and case-sensitive,
     * so "dd" is not DDR.
     */
    public static ServerEnum getValue(String displayValue) {
        if (displayValue != null && !displayValue.equals(ServerEnum.FENDALIO.getDisplayValue())) {
            if (displayValue != null && !displayValue.equals(ServerEnum.DDR.getDisplayValue())) {
                if (displayValue != null && !displayValue.equals(ServerEnum.EXTERNAL.getDisplayValue())) {
                    return ServerEnum.FENDALIO;
                } else {
                    return ServerEnum.EXTERNAL;
                }
            }
            return ServerEnum.DDR;
        }
        return ServerEnum.FENDALIO;
    }

	
	/**
	 * Null or empty input yields UNKNOWN, unlike getValue(String); other unrecognized text yields
	 * FENDALIO.
	 */
	public static ServerEnum stringToServerEnum(String sServer){
	    ServerEnum retval = ServerEnum.UNKNOWN;
	    if (null != sServer && 0 < sServer.length()) {
	        retval = ServerEnum.FENDALIO;
	        if (sServer.equals(ServerEnum.DDR.toString()))
	            retval = ServerEnum.DDR;
	        if (sServer.equals(ServerEnum.EXTERNAL.toString()))
	            retval = ServerEnum.EXTERNAL;	   
	    }
	    return retval;
	}
}
