/*
 * Three migration member operations, each with a lowercase display value that both toString and
 * getDisplayValue return; the two getValue methods map an ordinal or a display string back to a
 * constant.
 */
package com.fendalio.mc.constants;

public enum MigrateMemberOperation {
    RETAIN("retain"),
    REPLACE("replace"),
    CLEAR("clear");
    private final String displayValue;

    private MigrateMemberOperation(String displayValue) {
        this.displayValue = displayValue;
    }

    public String toString() {
        return this.displayValue;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }

    public static MigrateMemberOperation getValue(int i)
    {
        if(i == RETAIN.ordinal()){
            return RETAIN;
        }
        else if(i == REPLACE.ordinal()){
            return REPLACE;
        }
        else{
            return CLEAR;
        }
    }

    /**
     * Matching is case-sensitive and tolerates null: "Retain", null or any unknown text yields
     * CLEAR, as does an out-of-range ordinal such as 7 in the int overload.
     */
    public static MigrateMemberOperation getValue(String value)
    {
        if(RETAIN.getDisplayValue().equals(value)){
            return RETAIN;
        }
        else if(REPLACE.getDisplayValue().equals(value)){
            return REPLACE;
        }
        else{
            return CLEAR;
        }
    }
}
