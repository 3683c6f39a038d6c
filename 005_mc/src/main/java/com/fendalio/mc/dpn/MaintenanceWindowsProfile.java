package com.fendalio.mc.dpn;

/**
 * Maintenance profiles, each with the avmaint script name and a display label.
 */
public enum MaintenanceWindowsProfile {
    CHOOSEBEST( "choosebest", "Auto-Select Best" ),
    PERFORMANCE( "performance", "Maximum Performance" ),
    CAPACITY( "capacity", "Optimize Capacity" );

    private final String avmaintName;
    private final String displayName;
    
    /** Class constructor */
    MaintenanceWindowsProfile(String avmaintName, String displayName) {
        this.avmaintName = avmaintName;
        this.displayName = displayName;
    }

    /**
     * Gets the corresponding name used by the avmaint script.
     * 
     * @return The name of the profile as used by the script it represents.
     */
    public String getAvmaintName() {
        return avmaintName;
    }

    /**
     * Gets the displayable name.
     * @return The displayable name of this profile.
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Given the name for the value as it appears in the avmaint.xml result, this
     * method will search through the possible enumerated values and return the one
     * it represents. If no representation is found, an exception is thrown.
     * 
     * @param name The name as it appears in the avmaint.xml result.
     * @return The proper profile.
     * @throws IllegalArgumentException when a profile cannot be found for the given
     * name.
     */
    public static MaintenanceWindowsProfile fromAvmaintName( String name ) {
        for( MaintenanceWindowsProfile prof : MaintenanceWindowsProfile.values() ) {
            // Name matching is exact and case-sensitive; a null name matches nothing and ends in
            // the exception.
            if( prof.avmaintName.equals( name ) ) {
                return prof;
            }
        }
        throw new IllegalArgumentException( "Avmaint name not found: " + name );
    }

    /**
     * Given an ordinal value, this method will search through the possible
     * enumerated values and return the one it represents.
     * If no representation is found, an exception is thrown.
     * 
     * @param ordinal The ordinal value of the profile.
     * @return The proper profile.
     * @throws IllegalArgumentException when a profile cannot be found for the given
     * ordinal.
     */
    public static MaintenanceWindowsProfile fromOrdinal( int ordinal ) {
        // Ordinals follow declaration order (CHOOSEBEST 0, PERFORMANCE 1, CAPACITY 2), so
        // reordering constants changes this mapping.
        for( MaintenanceWindowsProfile prof : MaintenanceWindowsProfile.values() ) {
            if( prof.ordinal() == ordinal ) {
                return prof;
            }
        }
        throw new IllegalArgumentException( "Ordinal not found: " + ordinal );
    }
}
