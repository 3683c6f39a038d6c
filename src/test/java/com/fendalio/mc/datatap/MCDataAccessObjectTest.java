/*
 * Runs each data tap method against a live database, writing rows through one method and checking
 * them through another. Each test tags its rows with the per-instance id, or with a code masked
 * from System.nanoTime, so rows left by earlier runs or other tests are not matched. JUnit 4
 * builds a new instance for each test method, so each test gets its own id. In every test the
 * writes come before the reads that check them. Only some tests delete their rows at the end.
 */
package com.fendalio.mc.datatap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientExtAttr;
import com.fendalio.mc.cr.GangEditClientDescriptor;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.grp.GroupMemberType;
import com.fendalio.mc.ldap.LdapGroupMap;
import com.fendalio.mc.vmware.VmwareChangeIdDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.WOLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * Runs against the PostgreSQL server that preference database_url names (by default
 * localhost:5555/mcdb, started with sql/mcdb-schema.sql loaded).
 */
public class MCDataAccessObjectTest {

    /**
     * The factory's accessor, used for every call in this instance.
     */
    private final MCDataTap tap = MCDataTapFactory.getDataSourceAccessor();
    /**
     * A prefix plus nanoTime, such as "t123456789", used as the client id, group name, domain
     * suffix and LDAP domain in the tests.
     */
    private final String id = "t" + System.nanoTime();

    @Test
    public void eventIsStoredAndReadBack() {
        // Masking keeps the low 30 bits, so the cast gives a value from 0 to 1073741823 and never
        // a negative int.
        int eid = (int) (System.nanoTime() & 0x3fffffff);
        long now = System.currentTimeMillis();
        // The last argument is what getEventID returns below, so the event is later told apart by
        // eid and not by its code of 1000.
        Event ev = new Event(this, 1000, new EventSource("node", "test"), null, now, eid);
        tap.insertEvent(ev, null);

        Vector<Integer> codes = new Vector<Integer>();
        codes.add(1000);
        // A window of one second on each side of now, filtered to code 1000.
        Vector<Event> read = tap.getEventsInRange(new Date(now - 1000), new Date(now + 1000), codes, 100, "/", id);
        boolean found = false;
        for (Event e : read) {
            // Other events with code 1000 may fall in the window, so any match among the rows is
            // enough.
            found |= e.getEventID() == eid;
        }
        assertTrue(found);
    }

    /**
     * The stripe limit of a node as the grid stand-in reports it (a virtual machine, 100 GiB of which 65% are used for
     * the limit, any memory) comes from the schema's table; a generation it has no row for is refused.
     */
    @Test
    public void stripeLimitIsLookedUpByGenerationSizeAndMemory() throws Exception {
        // 102400 MiB is 107374182400 bytes, and 65% of that is about 6.98e10 bytes; with 8e9 bytes
        // of memory the expected limit is 7000.
        assertEquals(7000, tap.getStripeLimit(102400 * 1024L * 1024L * 0.65, 8e9, "AVE"));
        // 1.5e12 bytes with 64e9 of memory falls in a row whose limit is 25000.
        assertEquals(25000, tap.getStripeLimit(1.5e12, 64e9, "AVE"));
        try {
            tap.getStripeLimit(1e12, 8e9, "no-such-generation");
            fail("no stripe limit for an unknown generation");
        } catch (Exception e) {
            // The exception's message has to name the generation that was refused.
            assertTrue(e.getMessage().contains("no-such-generation"));
        }
    }

    @Test
    public void auditsAreSelectedByTheConsolesFilter() {
        // One value serves as the catalog code, the event id and the audit id checked at the end.
        int code = (int) (System.nanoTime() & 0x3fffffff);
        long now = System.currentTimeMillis();
        EventDescriptor d = new EventDescriptor(code, "test", "SECURITY", "AUDIT", "INFO", "MCS", "audit", true, false, false,
                false, false, false, false, false, false, "", "", "", false, false, false, false, false, false, false, "", "", "", false);
        tap.insertEventCatalog(d);
        Event ev = new Event(this, code, new EventSource("node", "test"), null, now, code);
        // The private domain makes the domain filter below match only this test's audit.
        ev.setDomain("/" + id);
        tap.insertAudit(code, ev, d);

        EventQueryFilter f = new EventQueryFilter();
        f.setSeverity("INFO");
        f.setEventCodes(new Vector<Integer>(Arrays.asList(code)));
        f.setStartTime(now - 1000);
        f.setEndTime(now + 1000);
        // Severity, code and time window all match, so the first audit returned has the inserted
        // code as its id.
        assertEquals(code, tap.getAudits(10, 2, "DESC", f, "/" + id).get(0).getAuditId());
        // Only the severity changes, so the empty result shows that severity on its own excludes
        // the row.
        f.setSeverity("WARNING");
        assertTrue(tap.getAudits(10, 2, "DESC", f, "/" + id).isEmpty());
    }

    @Test
    public void clientAndGroupMembershipSurviveReload() {
        tap.insertClient(new Client(id, "test client", id + ".host", "", "linux"));
        tap.saveGroup(new Group(id));
        // Makes the client with cid id a member of the group with the same name.
        tap.addGroupMembership(id, new GroupMember(id, GroupMemberType.CLIENT, 0, false, ""));

        Map<String, Client> clients = new HashMap<String, Client>();
        // loadClients fills the given map keyed by client id.
        tap.loadClients(clients);
        assertEquals(id, clients.get(id).getID());
        Map<String, Group> groups = new HashMap<String, Group>();
        tap.loadGroups(groups);
        assertTrue(groups.get(id).hasMember(id));

        tap.removeGroupMembership(id, id);
        // The map is cleared so the reload cannot leave the old group with its member in place.
        groups.clear();
        tap.loadGroups(groups);
        assertTrue(!groups.get(id).hasMember(id));
        // the server started by another test class loads every group and client of the database
        tap.removeGroup(id);
        tap.removeClient(id, null);
    }

    @Test
    public void duplicateAndMissingRows() {
        tap.insertCompatibility(id, "1.0");
        // A second version for the same id does not replace the first, as the next line shows.
        tap.insertCompatibility(id, "2.0");
        assertEquals("1.0", tap.getCompatibilityVersion(id));
        assertEquals("0.0.0.0", tap.getCompatibilityVersion(id + "missing"));
        // No descriptor exists for code -1, so null comes back.
        assertNull(tap.getEventDescriptor(-1));
    }

    @Test
    public void vCenterSnapshotsAndProxyMapsReadBack() {
        VmwareVirtualCenterDescriptor d = new VmwareVirtualCenterDescriptor();
        d.setCid(id);
        d.setHost("localhost");
        d.setUrl("https://localhost/sdk");
        d.setUser("administrator@vsphere.local");
        d.setPassword("vcpass");
        VmwareVirtualCenter vc0 = new VmwareVirtualCenter(d, 1, false);
        // The center must report at least one connection before it is stored.
        assertTrue(vc0.connectAll() > 0);
        tap.addVirtualCenter(vc0);
        boolean found = false;
        for (VmwareVirtualCenter vc : tap.getVirtualCenters()) {
            // The stored password has to read back equal to the plain text that was given.
            found |= id.equals(vc.getCid()) && "vcpass".equals(vc.getPassword());
        }
        assertTrue(found);

        // Taken at 1000 ms and 2000 ms, with "7" and "8" as the values looked up below.
        tap.addSnapshot(id, "snap-old", new Timestamp(1000), "", 0, "/dc/vm", "7", null);
        tap.addSnapshot(id, "snap-new", new Timestamp(2000), "", 0, "/dc/vm", "8", null);
        List<String[]> snaps = tap.getPreviousSnapshots(id);
        // The newer snapshot is at index 1; element 0 holds its "8" value and element 1 its name.
        assertEquals("8", snaps.get(1)[0]);
        assertEquals("snap-new", snaps.get(1)[1]);
        // Lookup by "7" gives the older snapshot's name; "9" matches nothing and gives null.
        assertEquals("snap-old", tap.getPreviousSnapshot(id, "7"));
        assertNull(tap.getPreviousSnapshot(id, "9"));

        // disk2 is added before disk1, yet the disk1 entry reads back first, so the result is not
        // in insertion order.
        tap.addChangeID(id + "snap", "disk2", 2001, 10, "52 a/2", true, 2, null);
        tap.addChangeID(id + "snap", "disk1", 2000, 10, "52 a/1", true, 1, null);
        List<VmwareChangeIdDescriptor> ids = tap.getChangeIDs(id + "snap");
        assertEquals("52 a/1", ids.get(0).getChangeID());
        assertEquals(2001, ids.get(1).getDiskKey());

        tap.addProxyDataStoreMap(id, "p1", new ArrayList<String>(Arrays.asList("ds1", "ds2")), null);
        tap.addProxyDataStoreMap(id, "p2", new ArrayList<String>(Arrays.asList("ds2")), null);
        // p1 has {ds1, ds2} and p2 has {ds2}, so they share ds2.
        assertTrue(tap.shareProxy(null, "p1", "p2"));
        // The update replaces p2's list with {ds3} rather than adding to it, so the proxies no
        // longer share a datastore.
        tap.updateProxyDataStoreMap(id, "p2", new ArrayList<String>(Arrays.asList("ds3")), null);
        assertFalse(tap.shareProxy(null, "p1", "p2"));
        assertEquals(Arrays.asList("ds3"), new ArrayList<Object>(tap.getProxyDataStoreMapping(id).getE2CollectionByE1("p2")));
    }

    @Test
    public void ldapMapsAreKeyedAndRenamed() throws Exception {
        LdapGroupMap m = new LdapGroupMap();
        m.setLdapDomain(id + ".example");
        m.setLdapGroupName("admins");
        m.setDpnDomain("/" + id);
        m.setRole(AvmgrPrivilege.values()[0]);
        assertTrue(tap.ldapAddMap(m).isSuccessful());
        // Adding the same map a second time fails.
        assertFalse(tap.ldapAddMap(m).isSuccessful());

        // A clone, so m keeps the old values that identify the row to update.
        LdapGroupMap n = m.clone();
        n.setLdapGroupName("operators");
        assertTrue(tap.ldapUpdateMap(m, n).isSuccessful());
        // The stored domain is lower case ".example" but the rename is given ".EXAMPLE" and still
        // succeeds.
        assertTrue(tap.ldapRenameMapLdapDomain(id + ".EXAMPLE", id + ".renamed").isSuccessful());
        List<LdapGroupMap> l = tap.ldapGetDpnDomainMaps("grid", "/" + id);
        assertEquals(1, l.size());
        assertEquals(id + ".renamed", l.get(0).getLdapDomain());
        assertEquals("operators", l.get(0).getLdapGroupName());
        assertEquals(AvmgrPrivilege.values()[0], l.get(0).getRole());
        // Deleting by the renamed domain leaves no maps for it.
        assertTrue(tap.ldapDeleteLdapDomainMaps(id + ".renamed").isSuccessful());
        assertTrue(tap.ldapGetLdapDomainMaps(id + ".renamed").isEmpty());
    }

    @Test
    public void clientsAreFoundByAllTheirAttributes() throws Exception {
        // Client a gets site and tier under purpose 1, and client b gets only the same site.
        tap.insertCEA(null, id + "a", new ClientExtAttr(1, "site", "north" + id), false);
        tap.insertCEA(null, id + "a", new ClientExtAttr(1, "tier", "gold"), false);
        tap.insertCEA(null, id + "b", new ClientExtAttr(1, "site", "north" + id), false);
        HashMap<String, String> want = new HashMap<String, String>();
        want.put("site", "north" + id);
        want.put("tier", "gold");
        // Only client a holds both wanted pairs.
        assertEquals(Arrays.asList(id + "a"), tap.fetchClientsByCEA(1, want));
        // A key list restricts the attributes to tier; null returns both.
        assertEquals(1, tap.fetchCEAsByClient(id + "a", 1, new String[] { "tier" }).size());
        assertEquals(2, tap.fetchCEAsByClient(id + "a", 1, null).size());
        // Both clients have the same site value, so the unique set holds one entry.
        assertEquals(1, tap.fetchUniqueCEAsByClients(new String[] { id + "a", id + "b" }, 1, new String[] { "site" }).size());
        try {
            // Client b already has a site value under purpose 1, so a second value must fail with
            // SQLException.
            tap.insertCEA(null, id + "b", new ClientExtAttr(1, "site", "south"), false);
            fail("a client holds one value per purpose and key");
        }
        catch (java.sql.SQLException expected) {
        }
    }

    @Test
    public void systemEventProfileAndUnacknowledgedEvents() {
        int code = (int) (System.nanoTime() & 0x3fffffff);
        tap.insertSystemEventProfile(code, true, false, true, false);
        assertTrue(tap.existsSystemEventProfile(code));
        tap.updateSystemEventProfile(code, false, true);
        // After the two-flag update, alertCurrent reads false and ackCurrent reads true.
        assertFalse(tap.getSystemEventProfile(code).alertCurrent());
        assertTrue(tap.getSystemEventProfile(code).ackCurrent());
        assertFalse(tap.existsSystemEventProfile(code + 1));

        int eid = code;
        tap.insertEvent(new Event(this, 1000, new EventSource("node", "test"), null, System.currentTimeMillis(), eid), null);
        // The eid is an int and is concatenated directly into the statement.
        tap.executeRawSQL("INSERT INTO unack_events (eid) VALUES (" + eid + ")");
        assertTrue(tap.unackEventCodesExist(eid));
        // An argument of 1 yields exactly one unacknowledged event.
        assertEquals(1, tap.getUnackEventsPartially(1).size());
        tap.deleteUnackEventCodes(eid);
        // Once its codes are deleted, the event no longer counts as unacknowledged.
        assertFalse(tap.unackEventExists(eid));
    }

    @Test
    public void activityDetailsAndReplicatedBackups() throws Exception {
        WOLog wo = new WOLog();
        wo.setCid(id);
        wo.setDomain("/" + id);
        wo.setPidNumber(1001);
        wo.setWid("wid-" + id);
        wo.setLabelnum("5");
        tap.insertSnapup(wo);
        // A lookup by pid and label number 5 finds the session id.
        assertEquals("wid-" + id, tap.getActivityData(id, 1001, 5).get("Session ID"));
        // A lookup by work order id finds the label number.
        assertEquals("5", tap.getActivityData(id, 1001, "wid-" + id).get("Label number"));
        // No activity for pid 1002 gives an empty map and not null.
        assertTrue(tap.getActivityData(id, 1002, 5).isEmpty());
        assertEquals(1, tap.getActivities(0, 0, "/" + id).size());

        // The same work order is reused under a new wid as a replicated backup.
        wo.setWid("repl-" + id);
        tap.insertReplBackup(wo);
        assertEquals("5", tap.getReplBackups(id, 1001, "repl-" + id).get(0).getLabelNum());
        // The plain activity's wid is not listed among replicated backups.
        assertTrue(tap.getReplBackups(id, 1001, "wid-" + id).isEmpty());
    }

    /** The activities report with no option set lists the user's domain and those below it, not a domain whose name only starts the same. */
    @Test
    public void activitiesReportKeepsToTheUsersDomain() {
        // The user's domain, a child of it, and a sibling whose name only starts the same, such as
        // "/t1" and "/t1x".
        for (String domain : new String[] {"/" + id, "/" + id + "/sub", "/" + id + "x"}) {
            WOLog wo = new WOLog();
            wo.setCid(id);
            wo.setDomain(domain);
            tap.insertSnapup(wo);
        }
        String[] cols = {"domain"};
        String select = new ActivityFilter("/" + id).getSelectStatement(cols);
        // Rows are sorted on domain, so "/tN" comes before its longer child "/tN/sub".
        ArrayList<ArrayList<Object>> rows = tap.getRows(select, cols, new Class[] {String.class}, 0, -1, "domain", true);
        // The child is included and the "x" sibling is excluded.
        assertEquals(2, rows.size());
        assertEquals("/" + id + "/sub", rows.get(1).get(0));
    }

    /** A like filter on a group name with an underscore finds the activity each time the list is used, not only the first. */
    @Test
    public void likeFilterFindsTheSameActivityEachTimeItIsUsed() {
        WOLog wo = new WOLog();
        wo.setCid(id);
        // In SQL LIKE an underscore matches any single character, so the name holds a wildcard
        // character.
        wo.setGroupName("fin_mon" + id);
        tap.insertSnapup(wo);
        ColumnValueFilterList list = new ColumnValueFilterList(true);
        list.addFilter(new ColumnLikeValueFilter("group_name", "fin_mon" + id));
        assertEquals(1, tap.getAllActivites(list, null, 0, 0).getSize());
        // A second query with the same list must still find the row, so the first query cannot
        // have changed the list's filter.
        assertEquals(1, tap.getAllActivites(list, null, 0, 0).getSize());
    }

    @Test
    public void gangEditSharesOnlyCommonSettings() {
        tap.insertClient(new Client(id + "x", "/gang/" + id + "x", id + "x.host", "", "linux"));
        tap.insertClient(new Client(id + "y", "/gang/" + id + "y", id + "y.host", "", "linux"));
        Map<String, Client> clients = new HashMap<String, Client>();
        tap.loadClients(clients);
        EnumMap<GangEditClientParams, Object> p = new EnumMap<GangEditClientParams, Object>(GangEditClientParams.class);
        p.put(GangEditClientParams.ENABLED, false);
        p.put(GangEditClientParams.HARD_QUOTA, 7);
        // Only client x is edited: it is disabled and given a hard quota of 7.
        tap.gangEditClients(new Vector<com.fendalio.mc.cr.ClientDescriptor>(Arrays.asList(clients.get(id + "x").descriptor())), p);

        Vector<String> both = new Vector<String>(Arrays.asList(id + "x", id + "y"));
        GangEditClientDescriptor d = tap.getGangEditClientDescriptor(both);
        // When the two clients differ, enabled reads null and hard quota reads 0; registered
        // matches on both, so it reads FALSE.
        assertNull(d.getEnabled());
        assertEquals(0, d.getHardQuota());
        assertEquals(Boolean.FALSE, d.getRegistered());
        // With x alone, its own edited values come back.
        d = tap.getGangEditClientDescriptor(new Vector<String>(Arrays.asList(id + "x")));
        assertEquals(Boolean.FALSE, d.getEnabled());
        assertEquals(7, d.getHardQuota());
        // The clients are removed so later loads of every client do not include them.
        tap.removeClient(id + "x", null);
        tap.removeClient(id + "y", null);
    }
}
