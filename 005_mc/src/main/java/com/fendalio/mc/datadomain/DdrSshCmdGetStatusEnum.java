/*
 * Maps the status text a command reports, including a refusal because the user lacks access, to a
 * constant, and back from an ordinal or that exact text.
 */
package com.fendalio.mc.datadomain;

public enum DdrSshCmdGetStatusEnum {
	/**
	 * This text starts with a capital letter, unlike the lowercase UNKNOWN text in
	 * DdrSshCmdExecStatusEnum.
	 */
	UNKNOWN ("Unable to get status"),
    CMD_NOT_AVAILABLE_FOR_USER ("This command is not available for this user"),
    ENABLED ("Enabled"),
    DISABLED ("Disabled");

	private final String status;
    DdrSshCmdGetStatusEnum(String status){
        this.status=status;
    }

    public String getStatusValue(){
        return status;
    }

    /**
     * Ordinals 0 to 3 map to the four constants in declaration order; any other value, for example
     * 4, gives UNKNOWN.
     */
    public static DdrSshCmdGetStatusEnum getValue(int ordinal){
        if(ordinal == UNKNOWN.ordinal()){
            return UNKNOWN;
        }
        if(ordinal == CMD_NOT_AVAILABLE_FOR_USER.ordinal()){
            return CMD_NOT_AVAILABLE_FOR_USER;
        }
        if(ordinal == ENABLED.ordinal()){
            return ENABLED;
        }
        if(ordinal == DISABLED.ordinal()){
            return DISABLED;
        }
        return UNKNOWN;
    }

    /**
     * Whole strings are compared case-sensitively: "Enabled" gives ENABLED, but "enabled" or
     * "Enabled." gives UNKNOWN, as do null and the empty string.
     */
    public static DdrSshCmdGetStatusEnum getValue(String status){
    	if(null == status || 0 == status.length()){
    		return UNKNOWN;
    	}
        if(status.equals(UNKNOWN.getStatusValue())){
            return UNKNOWN;
        }
        if(status.equals(CMD_NOT_AVAILABLE_FOR_USER.getStatusValue())){
            return CMD_NOT_AVAILABLE_FOR_USER;
        }
        if(status.equals(ENABLED.getStatusValue())){
            return ENABLED;
        }
        if(status.equals(DISABLED.getStatusValue())){
            return DISABLED;
        }
        return UNKNOWN;
    }
}
