/*
 * Exercises BackupFilterDescriptor's five optional filters: after and before dates, a last-backup
 * count, retention tags, and a within-period with its unit. Each test builds its own descriptor,
 * so no state passes between tests. The tests check each filter's set flag, its reset, its stored
 * value, and whether it survives conversion to a SnapInclude list and back. Dates go in as display
 * strings and are compared with Date values from MCDateFormats.parseForDisplay, so both sides rely
 * on the same string format.
 */
package com.fendalio.mc.repl.test;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.repl.BackupFilterDescriptor;
import com.fendalio.mc.util.MCDateFormats;

import java.util.Date;
import java.util.Vector;

import junit.framework.TestCase;

public class BackupFilterDescriptorTest extends TestCase {

    String testDateFormat1 = "2012-06-02 12:15:52 GMT";

    String testDateFormat2 = "2001-12-25 01:02:03 GMT";

    /**
     * Parsed once per test instance from the strings above. test3 and test4 expect getAfter and
     * getBefore to return Dates equal to these.
     */
    Date testDate1 = MCDateFormats.parseForDisplay(testDateFormat1);

    Date testDate2 = MCDateFormats.parseForDisplay(testDateFormat2);

    /**
     * A comma-separated tag list for the RetentionTags constructor. Tag sets are compared through
     * the strings getRetentionTagsAvValue returns, not by object equality.
     */
    String retentionTags = "none,daily,weekly,monthly,yearly";

    public void test1() {
        BackupFilterDescriptor bd = new BackupFilterDescriptor();

        assertFalse(bd.isSetAfter());
        assertFalse(bd.isSetBefore());
        assertFalse(bd.isSetLastBackupCount());
        assertFalse(bd.isSetRetentionTags());
        assertFalse(bd.isSetWithinPeriod());
    }

    /**
     * Sets all five filters, then resets each one; every reset must turn its own isSet flag back
     * to false.
     */
    public void test2() {
        BackupFilterDescriptor bd = new BackupFilterDescriptor();
        bd.setAfter(testDateFormat1);
        bd.setBefore(testDateFormat2);
        bd.setLastBackupCount(3);
        bd.setRetentionTags(new RetentionTags(retentionTags));
        bd.setWithinPeriod(10, RetentionPolicyDescriptor.DurationUnits.DAYS);

        assertTrue(bd.isSetAfter());
        assertTrue(bd.isSetBefore());
        assertTrue(bd.isSetLastBackupCount());
        assertTrue(bd.isSetRetentionTags());
        assertTrue(bd.isSetWithinPeriod());

        bd.resetAfter();
        bd.resetBefore();
        bd.resetLastBackupCount();
        bd.resetRetentionTags();
        bd.resetWithinPeriod();

        assertFalse(bd.isSetAfter());
        assertFalse(bd.isSetBefore());
        assertFalse(bd.isSetLastBackupCount());
        assertFalse(bd.isSetRetentionTags());
        assertFalse(bd.isSetWithinPeriod());

    }

    public void test3() {
        BackupFilterDescriptor bd = new BackupFilterDescriptor();
        bd.setAfter(testDateFormat1);
        bd.setBefore(testDateFormat2);
        bd.setLastBackupCount(3);
        bd.setRetentionTags(new RetentionTags(retentionTags));
        bd.setWithinPeriod(10, RetentionPolicyDescriptor.DurationUnits.DAYS);

        assertEquals(bd.getAfter(), testDate1);
        assertEquals(bd.getBefore(), testDate2);
        assertEquals(bd.getLastBackupCount(), 3);
        assertEquals(bd.getRetentionTags().getRetentionTagsAvValue(),
                new RetentionTags(retentionTags).getRetentionTagsAvValue());
        // The period value and its unit are read back through separate getters.
        assertEquals(bd.getWithinPeriod(), 10);
        assertEquals(bd.getWithinPeriodUnit(), RetentionPolicyDescriptor.DurationUnits.DAYS);
    }

    public void test4() {
        BackupFilterDescriptor bd = new BackupFilterDescriptor();
        bd.setAfter(testDateFormat1);
        bd.setBefore(testDateFormat2);
        bd.setLastBackupCount(3);
        bd.setRetentionTags(new RetentionTags(retentionTags));
        bd.setWithinPeriod(10, RetentionPolicyDescriptor.DurationUnits.DAYS);

        // Round trip: the SnapInclude list must carry enough for the list-taking constructor to
        // rebuild every filter, including the period unit.
        Vector<SnapInclude> includes = bd.toSnapsetIncludeList();
        BackupFilterDescriptor bd2 = new BackupFilterDescriptor(includes);

        assertEquals(bd2.getAfter(), testDate1);
        assertEquals(bd2.getBefore(), testDate2);
        assertEquals(bd2.getLastBackupCount(), 3);
        assertEquals(bd2.getRetentionTags().getRetentionTagsAvValue(),
                new RetentionTags(retentionTags).getRetentionTagsAvValue());
        assertEquals(bd2.getWithinPeriod(), 10);
        assertEquals(bd2.getWithinPeriodUnit(), RetentionPolicyDescriptor.DurationUnits.DAYS);
    }

    public void test5() {
        BackupFilterDescriptor bd = new BackupFilterDescriptor();
        bd.setAfter(testDateFormat1);
        bd.setBefore(testDateFormat2);
        bd.setLastBackupCount(3);
        bd.setRetentionTags(new RetentionTags(retentionTags));
        bd.setWithinPeriod(10, RetentionPolicyDescriptor.DurationUnits.DAYS);

        // Has no assertions; it only prints the flag list, so it fails only if building or
        // printing that list throws.
        System.out.println(bd.toSnapFlagList());
    }

    public void testDateTimeParsing() {

        Date date = new Date();

        String dateFormat = MCDateFormat.formatForDisplay(date);
        System.out.println("Display as: " + dateFormat);

        // Formats the current time with MCDateFormat, parses it back and prints both. Nothing is
        // asserted, so if the two printed values differ the test still passes.
        Date date2 = MCDateFormat.parseForDisplay(dateFormat);
        System.out.println("Parsed as: " + MCDateFormat.formatForDisplay(date2));
    }

    public void testRetentionTags() {

        // Done as: retentionTags -> RetentionTags -> tagString1 ->
        // RetentionTags -> tagString2
        // We expect tagString1 and tagString2 to be identical

        String tagString1 = new RetentionTags(retentionTags)
                .getRetentionTagsAvValue();
        String tagString2 = new RetentionTags(tagString1)
                .getRetentionTagsAvValue();

        // tagString1 is never compared with the original input, so getRetentionTagsAvValue may
        // reformat the list as long as reparsing its output gives the same string.
        assertEquals(tagString1, tagString2);
    }
}
