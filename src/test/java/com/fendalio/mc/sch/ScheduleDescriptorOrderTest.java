/*
 * Tests the natural order that a TreeSet gives ScheduleDescriptors, which the event profile's
 * schedule combo relies on.
 */
package com.fendalio.mc.sch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ScheduleDescriptorOrderTest {

    /** The event profile's schedule combo puts the domain's schedules in a TreeSet: by name, none lost. */
    @Test
    public void schedulesSortByNameAndSameNamesStay() {
        ScheduleDescriptor weekly = new ScheduleDescriptor("3", "Weekly");
        ScheduleDescriptor daily = new ScheduleDescriptor("2", "daily");
        ScheduleDescriptor dailyOfSub = new ScheduleDescriptor("1", "Daily");
        dailyOfSub.domain = "/sub";
        List<String> ids = new ArrayList<String>();
        for (ScheduleDescriptor sd : new TreeSet<ScheduleDescriptor>(Arrays.asList(weekly, daily, dailyOfSub))) {
            ids.add(sd.getID());
        }
        // Ignoring case, both daily entries sort before Weekly; neither replaces the other despite
        // the shared name, so all three IDs come out.
        assertEquals(Arrays.asList("1", "2", "3"), ids);
    }
}
