/*
 * Loads EventDescriptorCatalog from a catalog XML found through two system preferences, baseDir
 * and eventCatalogPath. The first test reads the catalog from the source tree and checks one
 * descriptor's fields, the descriptor returned for an unknown code, and how an audit entry's
 * software source yields its component and operation. The second copies the catalog into a temp
 * folder with one subsystem cut to two parts and checks that loading still succeeds.
 */
package com.fendalio.mc.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendalio.mc.constants.EventCodeConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Test;

/** The shipped catalog (005_mc/src/main/resources/lib) loaded through its DTD, with the DTD's defaults. */
public class EventDescriptorCatalogTest {

    @Test
    public void shippedCatalogLoads() throws Exception {
        // its own system preferences: without .systemPrefs in the folder the JDK takes $JAVA_HOME/.systemPrefs
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir",
                new File("005_mc/src/main/resources").getAbsolutePath() + "/");
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        EventDescriptorCatalog edc = new EventDescriptorCatalog();
        EventDescriptor ed = edc.getDescriptor(EventCodeConstants.DPN_CAPACITY_REACHED);
        assertEquals(EventCodeConstants.DPN_CAPACITY_REACHED, ed.getEventCode());
        assertEquals("ERROR", ed.getType());
        assertEquals("ERROR", ed.getSeverity());
        assertTrue(ed.getPersist());
        assertFalse(ed.getEmail());
        // The repeat count comes back as the string 0, not as a number.
        assertEquals("0", ed.getThrottleRepeatCount());
        // Code 1 has no entry, so getDescriptor returns a descriptor carrying EVENT_NOTFOUND
        // rather than null.
        assertEquals(EventCodeConstants.EVENT_NOTFOUND, edc.getDescriptor(1).getEventCode());
        // an audit's software source gives it its component and operation
        ed = edc.getDescriptor(EventCodeConstants.CR_SCHEDULE_ADD);
        // The stored source is MCS: joined to the entry's subsystem attribute SCH::SCHEDULE::ADD,
        // as the second test's edit shows; SCHEDULE and ADD then give the component and the
        // operation.
        assertEquals("MCS:SCH::SCHEDULE::ADD", ed.getSwSource());
        assertEquals(ComponentEnum.SCHEDULE, ed.getComponent());
        assertEquals(OperationEnum.ADD, ed.getOperation());
    }

    /** A catalog whose software source has two parts still loads; the rest of the catalog with it. */
    @Test
    public void twoPartSubsystemLoads() throws Exception {
        // Each test sets a fresh preferences root, so the baseDir written here does not mix with
        // the one the other test writes.
        System.setProperty("java.util.prefs.systemRoot", Files.createDirectory(Files.createTempDirectory("prefs").resolve(".systemPrefs")).getParent().toString());
        File lib = Files.createDirectories(Files.createTempDirectory("mcs").resolve("lib")).toFile();
        File res = new File("005_mc/src/main/resources/lib");
        // The DTD is copied next to the edited XML because the catalog is loaded through it.
        Files.copy(new File(res, "event_catalog.dtd").toPath(), new File(lib, "event_catalog.dtd").toPath());
        // Every subsystem attribute equal to SCH::SCHEDULE::ADD loses its third part; reading and
        // writing as UTF-8 leaves the rest of the text as it was.
        Files.write(new File(lib, "event_catalog.xml").toPath(), new String(Files.readAllBytes(new File(res, "event_catalog.xml").toPath()), "UTF-8")
                .replace("subsystem=\"SCH::SCHEDULE::ADD\"", "subsystem=\"SCH::SCHEDULE\"").getBytes("UTF-8"));
        Preferences.systemRoot().node("com/fendalio/mc/mcsvars").put("baseDir", lib.getParent() + "/");
        Preferences.systemRoot().node("com/fendalio/mc/event").put("eventCatalogPath", "lib/event_catalog.xml");
        EventDescriptorCatalog edc = new EventDescriptorCatalog();
        assertEquals("MCS:SCH::SCHEDULE", edc.getDescriptor(EventCodeConstants.CR_SCHEDULE_ADD).getSwSource());
        // An unrelated code still resolves, showing that the two-part entry did not stop the rest
        // of the catalog from loading.
        assertEquals(EventCodeConstants.DPN_CAPACITY_REACHED, edc.getDescriptor(EventCodeConstants.DPN_CAPACITY_REACHED).getEventCode());
    }
}
