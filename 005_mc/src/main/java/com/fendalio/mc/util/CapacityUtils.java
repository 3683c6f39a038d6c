package com.fendalio.mc.util;

import com.fendalio.mc.mcsm.CapacityForecastStats;
import com.fendalio.mc.mcsm.PercentFullDescriptor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class CapacityUtils {
    private static Logger logger = Logger.getLogger("com.fendalio.mc.CapacityUtils");

    /**
     * Calculates the average daily change and the days left until full from the first and last entries in the set.
     *
     * @param set usage history
     * @param curPercentFull current usage in percent
     * @return the forecast statistics, empty ones on error
     */
    public static CapacityForecastStats calculate(TreeSet<PercentFullDescriptor> set, double curPercentFull) {
        int daysTillFull = -1;
        Double avgDailyChange = null;

        PercentFullDescriptor first = null;
        PercentFullDescriptor last = null;

        // An empty set skips the forecast entirely, leaving daysTillFull at -1 and the average
        // unset.
        if (set.size() > 0) {
            try {
                first = set.first();
                last = set.last();

                // The change between first and last entry is divided by the days elapsed between
                // their timestamps; a single entry, or no elapsed time, gives an average of 0.
                double elapsedDays = (last.getTimestamp().getTime() - first.getTimestamp().getTime()) / 86400000.0;
                avgDailyChange = elapsedDays > 0 ? (last.getPercentFull() - first.getPercentFull()) / elapsedDays : 0.0;

                // Usage at or above 100 percent reports 0 days without dividing, so the average
                // plays no part in that case.
                if (curPercentFull >= 100) {
                    daysTillFull = 0;
                } else {
                    // A zero average yields Infinity and intValue() turns it into
                    // Integer.MAX_VALUE; a negative average yields a negative day count. Example:
                    // at 80% with an average of 0.5 per day, (100 - 80) / 0.5 = 40 days.
                    Double d = (100 - curPercentFull) / avgDailyChange;
                    daysTillFull = d.intValue();
                }
            } catch (Exception e) {
                MCException.logException(e);
                // Any failure returns default statistics without logging the summary line.
                return new CapacityForecastStats();
            }
        }

        StringBuffer buf = new StringBuffer();
        buf.append("CapacityUtils:  curPercentfull: "+curPercentFull+
                " daysTilFull: "+daysTillFull+
                " avgDailyChange: "+avgDailyChange+
                " daysOfData:"+set.size());
        if (null != first) {
            buf.append(" first: ");
            buf.append(first.getTimestamp());
            buf.append(" first: ");
            buf.append(first.getPercentFull());
        }
        if (null != last) {
            buf.append(" last: ");
            buf.append(last.getTimestamp());
            buf.append(" last: ");
            buf.append(last.getPercentFull());
        }
        logger.info(buf.toString());

        CapacityForecastStats stats = new CapacityForecastStats();
        stats.daysTillFull = daysTillFull;
        stats.daysOfDataUsed = set.size();
        // If the minimum-days preference can't be read it returns -1, so no set size counts as too
        // little data.
        stats.notEnoughData = set.size() < getMinDaysOfDataToUseForForecast();
        // The average stays null when the set is empty, so avgDailyChange keeps the default of
        // CapacityForecastStats.
        if (null != avgDailyChange)
            stats.avgDailyChange = avgDailyChange.doubleValue();

        return stats;
    }

    /**
     * @return ArrayList of PercentFullDescriptor
     */
    public static ArrayList<PercentFullDescriptor> forecast (double avgDailyChange, double curPercentFull, int daysToForecastOut, double lastTotalCapacity) {
        return forecast (avgDailyChange, curPercentFull, daysToForecastOut, null, lastTotalCapacity);
    }

    /**
     * @return ArrayList of PercentFullDescriptor, one per forecast day
     */
    public static ArrayList<PercentFullDescriptor> forecast (double avgDailyChange, double curPercentFull, int daysToForecastOut, String ddrHost, double lastTotalCapacity) {
        ArrayList<PercentFullDescriptor> lst = new ArrayList<PercentFullDescriptor>();
        Calendar c = Calendar.getInstance();
        double cur = curPercentFull;

        // A negative day count also yields an empty list, because the loop never runs.
        if (daysToForecastOut == 0) return lst;
        for (int i = 0;  i < daysToForecastOut; i++) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            cur += avgDailyChange;
            PercentFullDescriptor desc = new PercentFullDescriptor();
            desc.setTimestamp(new Timestamp(c.getTimeInMillis()));
            desc.setPercentFull(cur);
            desc.setTotalCapacity(lastTotalCapacity);
            // An empty host name is treated like null and leaves the host name unset.
            if (ddrHost != null && ddrHost.length() > 0) {
                desc.setHostname(ddrHost);
            }
            lst.add( desc );
        }

        return lst;
    }

    public static double round(double d, int decimalPlace){
        // Going through Double.toString makes the decimal value the printed one rather than the
        // exact binary value, so 2.675 rounds to 2.68 at two places instead of 2.67.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Minimum amount of days of historic usage data to have before displaying forecasts
     * @return -1 on error
     */
    public static int getMinDaysOfDataToUseForForecast() {
        int days = -1;

        try {
            Preferences prefs = WebappPreferences.systemRoot();

            prefs = prefs.node("com/fendalio/mc/dashboard");

            // Defaults to 14 days when the key is absent.
            days = prefs.getInt("capForecastDataMinDays", 14);
        } catch (Exception e) {
            MCException.logException(e);
        }

        return days;
    }

   /**
     * Check if value is greater than fullValue less 0.1
     * @param value
     * @param fullValue
     * @return true if value is greater than fullValue - 0.1
     */
    public static boolean isFullPercentage(double value, double fullValue){
        // Values within 0.1 below fullValue count as full; a value exactly 0.1 below does not.
        double d = fullValue - 0.1;
        if (value > d) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if both diskUsePercentage and stripeUtilizationPercentage are less than lowCapThreshold
     * @param diskUsePercentage
     * @param stripeUtilizationPercentage
     * @param lowCapThreshold
     * @return true if both diskUsePercentage and stripeUtilizationPercentage are less than lowCapThreshold
     */
    public static boolean isBelowLimit(double diskUsePercentage, double stripeUtilizationPercentage, double lowCapThreshold) {
        // Both figures must be strictly below the threshold; equal to it is not below.
        if (diskUsePercentage < lowCapThreshold && stripeUtilizationPercentage < lowCapThreshold) {
            return true;
        } else {
            return false;
        }
    }
}
