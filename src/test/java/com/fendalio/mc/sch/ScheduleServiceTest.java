/*
 * Starts the schedule service once inside the service container and drives it through its API. The
 * tests cover adding, listing, duplicating and removing schedules under one domain; refusing a
 * name that is already taken, on both add and update; the conflict code for start times against a
 * backup window; and whether hourly and monthly schedules are due at a given instant.
 */
package com.fendalio.mc.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.util.EventServiceException;

import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the service in the container, against the PostgreSQL server of preference database_url.
 */
public class ScheduleServiceTest {

    /**
     * Set once in startService and shared by every test in the class.
     */
    private static ScheduleServiceAPI sch;

    @BeforeClass
    public static void startService() throws Exception {
        // The same class name starts the service and then looks it up, and the result is cast to
        // the API the tests call.
        ServiceContainerImpl.getInstance().start(new String[] {"com.fendalio.mc.sch.ScheduleService"});
        sch = (ScheduleServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.sch.ScheduleService");
    }

    @Test
    public void scheduleIsAddedListedAndRemoved() throws Exception {
        // The default schedule is expected to exist before anything is added.
        assertNotNull(sch.getDescriptor(ScheduleStoreConstants.defaultSCHEDULEID));
        // A domain name taken from System.nanoTime starts empty on each run, so the counts of 1
        // and 0 below hold even on a database kept from earlier runs.
        String domain = "/t" + System.nanoTime();
        ScheduleDescriptor sd = new ScheduleDescriptor(null, "nightly");
        sd.domain = domain;
        ScheduleDescriptor added = sch.add(sd, null);
        assertEquals(1, sch.getScheduleList(domain).size());
        try {
            // Adding the same name to the same domain again has to fail with the schedule-exists
            // event code.
            sch.add(sd, null);
            fail("the name is taken");
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CR_SCHEDULE_EXISTS, e.getEvent().getEventCode());
        }
        ScheduleDescriptor other = new ScheduleDescriptor(null, "weekly");
        other.domain = domain;
        other = sch.add(other, null);
        // Renaming the second schedule to the first one's name is refused on update with the same
        // code.
        other.name = "nightly";
        try {
            sch.update(other, null);
            fail("renamed to a taken name");
        } catch (EventServiceException e) {
            assertEquals(EventCodeConstants.CR_SCHEDULE_EXISTS, e.getEvent().getEventCode());
        }
        // Removal by ID uses the descriptor as read back from the service.
        assertTrue(sch.remove(sch.getDescriptor(other.ID()), null).isSuccessful());
        // A duplicate comes back with no ID set.
        assertNull(sch.duplicate(added, null).ID());

        assertTrue(sch.removeByName(added.getFullyQualifiedName(), null).isSuccessful());
        assertEquals(0, sch.getScheduleList(domain).size());
        // Removing a name that is already gone reports failure instead of throwing.
        assertTrue(!sch.removeByName(added.getFullyQualifiedName(), null).isSuccessful());
    }

    @Test
    public void scheduleStartingOutsideTheBackupWindowConflicts() throws Exception {
        // The window is set in GMT, so the start times below are read as GMT times of day.
        MaintenanceWindowsInfo mwi = new MaintenanceWindowsInfo();
        mwi.setTimeZone(TimeZone.getTimeZone("GMT"));
        mwi.setBackupStart(2000);
        mwi.setBackupDuration(1000);
        ScheduleDescriptor sd = new ScheduleDescriptor(null, "x");
        // startTime is a time of day in milliseconds: 22 hours times MILLI_HOUR. Starts at 22 h
        // and 5 h give 0, while 12 h gives 2.
        sd.startTime = 22 * ScheduleStoreConstants.MILLI_HOUR;
        assertEquals(0, sch.checkGroupScheduleForConflicts(sd, mwi));
        sd.startTime = 5 * ScheduleStoreConstants.MILLI_HOUR;
        assertEquals(0, sch.checkGroupScheduleForConflicts(sd, mwi));
        sd.startTime = 12 * ScheduleStoreConstants.MILLI_HOUR;
        assertEquals(2, sch.checkGroupScheduleForConflicts(sd, mwi));
    }

    @Test
    public void hourlyScheduleCheckedAfterItsHourFiresWithinTheStartWindow() throws Exception {
        ScheduleDescriptor sd = new ScheduleDescriptor(null, "hourly");
        sd.recurrenceRange = ScheduleRecurrenceEnum.HOURLY;
        // GMT makes the fixed epoch instants below match the wall-clock times in their comments.
        sd.tz = TimeZone.getTimeZone("GMT");
        // hod is indexed by hour of day; only slot 10 is set.
        sd.hod[10] = true;
        // 2023-11-14 10:30 GMT: the 09:00 run is still inside its 8 hour start window
        assertTrue(new Schedule("h", sd).pastDue(1699957800000L, false));
    }

    @Test
    public void monthlyScheduleOnEveryDayOfTheFirstWeekFires() throws Exception {
        ScheduleDescriptor sd = new ScheduleDescriptor(null, "monthly");
        sd.recurrenceRange = ScheduleRecurrenceEnum.MONTHLY;
        sd.tz = TimeZone.getTimeZone("GMT");
        // The schedule starts at 10:00, so the 10:30 check falls after that day's start.
        sd.startTime = 10 * ScheduleStoreConstants.MILLI_HOUR;
        sd.fixedInterval = true;
        sd.intervalModifier = 1;
        sd.dow[0] = true;
        // Wednesday 2023-11-01 10:30 GMT, in the first week of the month
        assertTrue(new Schedule("m", sd).pastDue(1698834600000L, false));
    }
}
