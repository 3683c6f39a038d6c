/*
 * Loads a fixed set of dashboard warning and error thresholds from a Java Preferences node and
 * keeps them in one shared in-memory object. getInstance builds that object on its first call by
 * reading each key beneath the given root node, with a built-in default for any key that is
 * absent. Every later caller gets the same object, so a setter call is seen by all of them. The
 * setters change only the fields; nothing in this class writes a value back to Preferences.
 */
package com.fendalio.mc.ca;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.prefs.Preferences;

public class DashBoardCriteria implements Serializable {

    /**
     * Relative path that the constructor resolves under whatever root node it is given, so the
     * same keys can live under different roots.
     */
    public static final String      PREFS_PATH                                  = "com/fendalio/mc/dashboard";

    /**
     * These strings are the stored preference keys; changing one means values saved under the old
     * key are no longer read, and the constructor falls back to the default.
     */
    private static final String     CHECKPOINT_WARNING_HOURS                    = "checkpointWarningHours";
    private static final String     CHECKPOINT_ERROR_HOURS                      = "checkpointErrorHours";
    private static final String     VALIDATED_CHECKPOINT_WARNING_HOURS          = "validatedCheckpointWarningHours";
    private static final String     VALIDATED_CHECKPOINT_ERROR_HOURS            = "validatedCheckpointErrorHours";
    private static final String     DPN_WARNING_MINUTES                         = "dpnWarningMinutes";
    private static final String     DPN_ERROR_MINUTES                           = "dpnErrorMinutes";
    private static final String     GARBAGE_COLLECTION_WARNING_HOURS            = "garbageCollectionWarningHours";
    /**
     * The capacity keys use shortened names that differ from their constant names. Only the string
     * values matter for lookup.
     */
    private static final String     CAPACITY_WARNING_PERCENT                    = "capWarnPercent";
    private static final String     CAPACITY_ERROR_PERCENT                      = "capErrPercent";
    private static final String     CAPACITY_FORECAST_WARNING_DAYS              = "capForecastWarnDays";
    private static final String     CAPACITY_FORECAST_ERROR_DAYS                = "capForecastErrDays";
    private static final String     REPLICATION_CONFIGURED                      = "replicationConfigured";
    private static final String     REPLICATION_WARNING_HOURS                   = "replicationWarningHours";
    private static final String     REPLICATION_ERROR_HOURS                     = "replicationErrorHours";

    /**
     * Fallbacks used for a key that has no stored value. In most warning/error pairs the error
     * default is the larger number, for example checkpoints at 24 and 48 hours.
     */
    private static final int        CHECKPOINT_WARNING_HOURS_DEFAULT            = 24;
    private static final int        CHECKPOINT_ERROR_HOURS_DEFAULT              = 48;
    private static final int        VALIDATED_CHECKPOINT_WARNING_HOURS_DEFAULT  = 48;
    private static final int        VALIDATED_CHECKPOINT_ERROR_HOURS_DEFAULT    = 72;
    private static final int        DPN_WARNING_MINUTES_DEFAULT                 = 15;
    private static final int        DPN_ERROR_MINUTES_DEFAULT                   = 30;
    private static final int        GARBAGE_COLLECTION_WARNING_HOURS_DEFAULT    = 30;
    private static final int        CAPACITY_WARNING_PERCENT_DEFAULT            = 80;
    private static final int        CAPACITY_ERROR_PERCENT_DEFAULT              = 95;
    /**
     * For the forecast pair the order is reversed: the warning default of 90 days is larger than
     * the error default of 30.
     */
    private static final int        CAPACITY_FORECAST_WARNING_DAYS_DEFAULT      = 90;
    private static final int        CAPACITY_FORECAST_ERROR_DAYS_DEFAULT        = 30;
    /**
     * Replication is treated as configured unless the stored value says otherwise.
     */
    private static final boolean    REPLICATION_CONFIGURED_DEFAULT              = true;
    private static final int        REPLICATION_WARNING_HOURS_DEFAULT           = 48;
    private static final int        REPLICATION_ERROR_HOURS_DEFAULT             = 72;

    /**
     * Plain fields with no validation. If the constructor fails they keep Java's zero or false
     * rather than the defaults above.
     */
    private int                     checkpointWarningHours;
    private int                     checkpointErrorHours;
    private int                     validatedCheckpointWarningHours;
    private int                     validatedCheckpointErrorHours;
    private int                     dpnWarningMinutes;
    private int                     dpnErrorMinutes;
    private int                     garbageCollectionWarningHours;
    private int                     capacityWarningPercent;
    private int                     capacityErrorPercent;
    private int                     capacityForecastWarningDays;
    private int                     capacityForecastErrorDays;
    private boolean                 replicationConfigured;
    private int                     replicationWarningHours;
    private int                     replicationErrorHours;

    /**
     * Stays null until the first getInstance call; after that it holds the only instance this
     * class creates.
     */
    private static DashBoardCriteria theInstance                                = null;

    /**
     * The Preferences argument is read only on the first call. Later calls return the existing
     * object whatever root they pass.
     */
    public static DashBoardCriteria getInstance(Preferences prefs) {
        // Nothing synchronizes this check, so the one-instance rule depends on how callers reach
        // this method.
        if (theInstance == null) {
            theInstance = new DashBoardCriteria(prefs);
        }

        return theInstance;
    }

    /**
     * Protected rather than private, so a subclass or class in this package can still build its
     * own instance outside getInstance.
     */
    protected DashBoardCriteria(Preferences systemRoot) {
        try {
            // node creates the child path if it does not exist yet. A null root throws here,
            // before any field is set.
            Preferences prefs = systemRoot.node(PREFS_PATH);

            // getInt returns the default when the key is missing or its stored text is not a valid
            // int, so a bad stored value quietly becomes the default.
            checkpointWarningHours                      = prefs.getInt(CHECKPOINT_WARNING_HOURS                     ,   CHECKPOINT_WARNING_HOURS_DEFAULT);
            checkpointErrorHours                        = prefs.getInt(CHECKPOINT_ERROR_HOURS                       ,   CHECKPOINT_ERROR_HOURS_DEFAULT);
            validatedCheckpointWarningHours             = prefs.getInt(VALIDATED_CHECKPOINT_WARNING_HOURS           ,   VALIDATED_CHECKPOINT_WARNING_HOURS_DEFAULT);
            validatedCheckpointErrorHours               = prefs.getInt(VALIDATED_CHECKPOINT_ERROR_HOURS             ,   VALIDATED_CHECKPOINT_ERROR_HOURS_DEFAULT);
            dpnWarningMinutes                           = prefs.getInt(DPN_WARNING_MINUTES                          ,   DPN_WARNING_MINUTES_DEFAULT);
            dpnErrorMinutes                             = prefs.getInt(DPN_ERROR_MINUTES                            ,   DPN_ERROR_MINUTES_DEFAULT);
            garbageCollectionWarningHours               = prefs.getInt(GARBAGE_COLLECTION_WARNING_HOURS             ,   GARBAGE_COLLECTION_WARNING_HOURS_DEFAULT);
            capacityWarningPercent                      = prefs.getInt(CAPACITY_WARNING_PERCENT                     ,   CAPACITY_WARNING_PERCENT_DEFAULT);
            capacityErrorPercent                        = prefs.getInt(CAPACITY_ERROR_PERCENT                       ,   CAPACITY_ERROR_PERCENT_DEFAULT);
            capacityForecastWarningDays                 = prefs.getInt(CAPACITY_FORECAST_WARNING_DAYS               ,   CAPACITY_FORECAST_WARNING_DAYS_DEFAULT);
            capacityForecastErrorDays                   = prefs.getInt(CAPACITY_FORECAST_ERROR_DAYS                 ,   CAPACITY_FORECAST_ERROR_DAYS_DEFAULT);
            // The only boolean setting. getBoolean accepts only "true" or "false", ignoring case,
            // and otherwise returns the default.
            replicationConfigured                       = prefs.getBoolean(REPLICATION_CONFIGURED                   ,   REPLICATION_CONFIGURED_DEFAULT);
            replicationWarningHours                     = prefs.getInt(REPLICATION_WARNING_HOURS                    ,   REPLICATION_WARNING_HOURS_DEFAULT);
            replicationErrorHours                       = prefs.getInt(REPLICATION_ERROR_HOURS                      ,   REPLICATION_ERROR_HOURS_DEFAULT);
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so a caller still gets an object. Fields
            // assigned before the failure keep what they read, and the rest stay zero or false.
            MCException.logException(ex);
        }
    }

    /**
     * @return the capacityErrorPercent
     */
    public int getCapacityErrorPercent() {
        return capacityErrorPercent;
    }

    /**
     * @param capacityErrorPercent the capacityErrorPercent to set
     */
    public void setCapacityErrorPercent(int capacityErrorPercent) {
        // The new value stays in memory only. Because the instance is shared, every holder of it
        // sees the change at once.
        this.capacityErrorPercent = capacityErrorPercent;
    }

    /**
     * @return the capacityWarningPercent
     */
    public int getCapacityWarningPercent() {
        return capacityWarningPercent;
    }

    /**
     * @param capacityWarningPercent the capacityWarningPercent to set
     */
    public void setCapacityWarningPercent(int capacityWarningPercent) {
        this.capacityWarningPercent = capacityWarningPercent;
    }

    /**
     * @return the capacityForecastErrorDays
     */
    public int getCapacityForecastErrorDays() {
        return capacityForecastErrorDays;
    }

    /**
     * @param days the capacityForecastErrorDays to set
     */
    public void setCapacityForecastErrorDays(int days) {
        // No check that the forecast error days stay below the warning days; any int is stored as
        // given.
        this.capacityForecastErrorDays = days;
    }
    
    /**
     * @return the capacityForecastWarningDays
     */
    public int getCapacityForecastWarningDays() {
        return capacityForecastWarningDays;
    }

    /**
     * @param days the capacityForecastWarningDays to set
     */
    public void setCapacityForecastWarningDays(int days) {
        this.capacityForecastWarningDays = days;
    }

    /**
     * @return the checkpointErrorHours
     */
    public int getCheckpointErrorHours() {
        return checkpointErrorHours;
    }

    /**
     * @param checkpointErrorHours the checkpointErrorHours to set
     */
    public void setCheckpointErrorHours(int checkpointErrorHours) {
        this.checkpointErrorHours = checkpointErrorHours;
    }

    /**
     * @return the checkpointWarningHours
     */
    public int getCheckpointWarningHours() {
        return checkpointWarningHours;
    }

    /**
     * @param checkpointWarningHours the checkpointWarningHours to set
     */
    public void setCheckpointWarningHours(int checkpointWarningHours) {
        this.checkpointWarningHours = checkpointWarningHours;
    }

    /**
     * @return the dpnErrorMinutes
     */
    public int getDpnErrorMinutes() {
        return dpnErrorMinutes;
    }

    /**
     * @param dpnErrorMinutes the dpnErrorMinutes to set
     */
    public void setDpnErrorMinutes(int dpnErrorMinutes) {
        this.dpnErrorMinutes = dpnErrorMinutes;
    }

    /**
     * @return the dpnWarningMinutes
     */
    public int getDpnWarningMinutes() {
        return dpnWarningMinutes;
    }

    /**
     * @param dpnWarningMinutes the dpnWarningMinutes to set
     */
    public void setDpnWarningMinutes(int dpnWarningMinutes) {
        this.dpnWarningMinutes = dpnWarningMinutes;
    }

    /**
     * @return the garbageCollectionWarningHours
     */
    public int getGarbageCollectionWarningHours() {
        return garbageCollectionWarningHours;
    }

    /**
     * @param garbageCollectionWarningHours the garbageCollectionWarningHours to set
     */
    public void setGarbageCollectionWarningHours(int garbageCollectionWarningHours) {
        this.garbageCollectionWarningHours = garbageCollectionWarningHours;
    }

    /**
     * @return the replicationConfigured
     */
    public boolean getReplicationConfigured() {
        // Named with "get" rather than the usual "is" for a boolean, so bean-style tools expecting
        // "is" may not find it.
        return replicationConfigured;
    }

    /**
     * @param replicationConfigured the replicationConfigured to set
     */
    public void setReplicationConfigured(boolean replicationConfigured) {
        this.replicationConfigured = replicationConfigured;
    }

    /**
     * @return the replicationErrorHours
     */
    public int getReplicationErrorHours() {
        return replicationErrorHours;
    }

    /**
     * @param replicationErrorHours the replicationErrorHours to set
     */
    public void setReplicationErrorHours(int replicationErrorHours) {
        this.replicationErrorHours = replicationErrorHours;
    }

    /**
     * @return the replicationWarningHours
     */
    public int getReplicationWarningHours() {
        return replicationWarningHours;
    }

    /**
     * @param replicationWarningHours the replicationWarningHours to set
     */
    public void setReplicationWarningHours(int replicationWarningHours) {
        this.replicationWarningHours = replicationWarningHours;
    }

    /**
     * @return the validatedCheckpointErrorHours
     */
    public int getValidatedCheckpointErrorHours() {
        return validatedCheckpointErrorHours;
    }

    /**
     * @param validatedCheckpointErrorHours the validatedCheckpointErrorHours to set
     */
    public void setValidatedCheckpointErrorHours(int validatedCheckpointErrorHours) {
        this.validatedCheckpointErrorHours = validatedCheckpointErrorHours;
    }

    /**
     * @return the validatedCheckpointWarningHours
     */
    public int getValidatedCheckpointWarningHours() {
        return validatedCheckpointWarningHours;
    }

    /**
     * @param validatedCheckpointWarningHours the validatedCheckpointWarningHours to set
     */
    public void setValidatedCheckpointWarningHours(int validatedCheckpointWarningHours) {
        // As with the other setters, there is no range check and nothing is written to the
        // preference store.
        this.validatedCheckpointWarningHours = validatedCheckpointWarningHours;
    }
    
}
