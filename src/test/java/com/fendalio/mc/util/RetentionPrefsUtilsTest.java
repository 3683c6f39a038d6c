/*
 * Checks RetentionPrefsUtils' yearly and monthly retention decisions when custom start dates are
 * read from system preferences under com/fendalio/mc/cr. A SnapupHistory gives the last retained
 * backup, and the test passes the current date as plain numbers. An @After method removes the
 * custom keys, so every test starts with no custom start dates.
 */
package com.fendalio.mc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.mc.grp.SnapupHistory;

import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class RetentionPrefsUtilsTest {

    @BeforeClass
    public static void ownSystemPrefs() throws Exception {
        // The systemRoot property points to a fresh temporary folder that holds .systemPrefs, so
        // the tests write their preference keys there.
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
    }

    @After
    public void clearPrefs() {
        Preferences cr = Preferences.systemRoot().node("com/fendalio/mc/cr");
        cr.remove("custom_start_month_for_yearly_retention");
        cr.remove("custom_start_day_for_yearly_retention");
        cr.remove("custom_start_week_for_monthly_retention");
    }

    @Test
    public void yearlyStartDayMissedIsTakenInALaterMonth() {
        Preferences cr = Preferences.systemRoot().node("com/fendalio/mc/cr");
        // Sets a custom yearly start of month 3, day 20; the checked date below is year 2026,
        // month 3, day 10.
        cr.put("custom_start_month_for_yearly_retention", "3");
        cr.put("custom_start_day_for_yearly_retention", "20");
        // 10 April 2026 (months zero-based), last yearly in 2025
        assertTrue(RetentionPrefsUtils.isYearlyRetention(new SnapupHistory(1, 2025, 11, 52), 2026, 3, 10));
    }

    @Test
    public void monthlyStartWeekInJanuaryAfterADecemberWeek() {
        // Sets only a custom monthly start week of 2, and both checks below use the same history,
        // whose last weekly ran in week 52 of month 11.
        Preferences.systemRoot().node("com/fendalio/mc/cr").put("custom_start_week_for_monthly_retention", "2");
        // January, week 2 of the month and of the year; the last weekly ran in week 52 of December
        assertTrue(RetentionPrefsUtils.isMonthlyRetention(new SnapupHistory(1, 2025, 11, 52), 0, 2, 2));
        // late December numbered week 1, December's monthly already taken
        assertFalse(RetentionPrefsUtils.isMonthlyRetention(new SnapupHistory(1, 2025, 11, 52), 11, 5, 1));
    }
}
