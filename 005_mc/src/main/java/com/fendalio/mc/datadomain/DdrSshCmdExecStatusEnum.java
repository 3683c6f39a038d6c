/*
 * Maps the outcome of running a command to fixed status text, and back from an ordinal or from
 * that text.
 */
package com.fendalio.mc.datadomain;

public enum DdrSshCmdExecStatusEnum {
	UNKNOWN ("unable to get status"),
    SUCCEEDED ("succeeded"),
    FAILED ("failed");

	private final String status;
    DdrSshCmdExecStatusEnum(String status){
        this.status=status;
    }

    public String getStatusValue(){
        return status;
    }

    /**
     * Ordinals 0 to 2 map in declaration order; any other value, such as -1 or 3, gives UNKNOWN
     * instead of an exception.
     */
    public static DdrSshCmdExecStatusEnum getValue(int ordinal){
        if(ordinal == UNKNOWN.ordinal()){
            return UNKNOWN;
        }
        if(ordinal == SUCCEEDED.ordinal()){
            return SUCCEEDED;
        }
        if(ordinal == FAILED.ordinal()){
            return FAILED;
        }
        return UNKNOWN;
    }

    /**
     * Matching is exact and case-sensitive, so "Succeeded" gives UNKNOWN; null and empty also give
     * UNKNOWN.
     */
    public static DdrSshCmdExecStatusEnum getValue(String status){
    	if(null == status || 0 == status.length()){
    		return UNKNOWN;
    	}
        if(status.equals(UNKNOWN.getStatusValue())){
            return UNKNOWN;
        }
        if(status.equals(SUCCEEDED.getStatusValue())){
            return SUCCEEDED;
        }
        if(status.equals(FAILED.getStatusValue())){
            return FAILED;
        }
        return UNKNOWN;
    }
}
