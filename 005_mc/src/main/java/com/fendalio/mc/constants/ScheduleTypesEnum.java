package com.fendalio.mc.constants;

/**
 * Kind of a schedule.
 */
public enum ScheduleTypesEnum {
    GROUP, OVERRIDE, MAINTENANCE;

    /**
     * @return the type whose name matches s ignoring case (for example "Override"), or null
     */
    public static ScheduleTypesEnum getValue(String s) {
        // A null or unknown name gives null here, where valueOf would throw.
        for (ScheduleTypesEnum e : values()) {
            if (e.name().equalsIgnoreCase(s)) {
                return e;
            }
        }
        return null;
    }
}
