/*
 * Lists the outcomes a user check can end in, each paired with display text, and maps ordinals or
 * display text back to a state, falling back to UNKNOWN when nothing matches.
 */
package com.fendalio.mc.datadomain;

/**
 * Enum to define DD system user state
 */
public enum DdrSystemUserStateEnum
{
    UNKNOWN("Unknown")
    ,OK("OK")
    ,INVALID ("Invalid user")
    ,DISABLED("user disabled")
    ,NOTADMIN("user is not an admin")
    ;
    private final String displayValue;

    private DdrSystemUserStateEnum(String aValue)
    {
        this.displayValue = aValue;
    }

    public String getDisplayValue()
    {
        return displayValue;
    }

    /**
     * Returns the display text rather than the constant name, so INVALID prints as "Invalid user".
     */
    @Override
    public String toString()
    {
        return displayValue;
    }

    /**
     * Indexes by declaration order, so 0 gives UNKNOWN and 4 gives NOTADMIN; reordering the
     * constants changes results, and any value outside 0..4, such as -1 or 5, yields UNKNOWN.
     */
    public static DdrSystemUserStateEnum getValue(int ordinal)
    {
        if (ordinal >= 0 && ordinal < DdrSystemUserStateEnum.values().length)
        {
            return DdrSystemUserStateEnum.values()[ordinal];
        }
        return UNKNOWN;
    }

    /**
     * Compares display text exactly and case-sensitively, so "Invalid user" gives INVALID while
     * "INVALID" or null gives UNKNOWN.
     */
    public static DdrSystemUserStateEnum getValue(String displayValue)
    {
        for (DdrSystemUserStateEnum val : DdrSystemUserStateEnum.values())
        {
            if (val.getDisplayValue().equals(displayValue))
            {
                return val;
            }
        }
        return UNKNOWN;
    }
}
