package com.fendalio.mc.datatap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupMember;
import com.fendalio.mc.grp.GroupMemberType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * Runs against the PostgreSQL server that preference database_url names (by default
 * localhost:5555/mcdb, started with sql/mcdb-schema.sql loaded).
 */
public class MCDataAccessObjectTest {

    private final MCDataTap tap = MCDataTapFactory.getDataSourceAccessor();
    private final String id = "t" + System.nanoTime();

    @Test
    public void eventIsStoredAndReadBack() {
        int eid = (int) (System.nanoTime() & 0x3fffffff);
        long now = System.currentTimeMillis();
        Event ev = new Event(this, 1000, new EventSource("node", "test"), null, now, eid);
        tap.insertEvent(ev, null);

        Vector<Integer> codes = new Vector<Integer>();
        codes.add(1000);
        Vector<Event> read = tap.getEventsInRange(new Date(now - 1000), new Date(now + 1000), codes, 100, "/", id);
        boolean found = false;
        for (Event e : read) {
            found |= e.getEventID() == eid;
        }
        assertTrue(found);
    }

    @Test
    public void clientAndGroupMembershipSurviveReload() {
        tap.insertClient(new Client(id, "test client", id + ".host", "", "linux"));
        tap.saveGroup(new Group(id));
        tap.addGroupMembership(id, new GroupMember(id, GroupMemberType.CLIENT, 0, false, ""));

        Map<String, Client> clients = new HashMap<String, Client>();
        tap.loadClients(clients);
        assertEquals(id, clients.get(id).getID());
        Map<String, Group> groups = new HashMap<String, Group>();
        tap.loadGroups(groups);
        assertTrue(groups.get(id).hasMember(id));

        tap.removeGroupMembership(id, id);
        groups.clear();
        tap.loadGroups(groups);
        assertTrue(!groups.get(id).hasMember(id));
    }

    @Test
    public void duplicateAndMissingRows() {
        tap.insertCompatibility(id, "1.0");
        tap.insertCompatibility(id, "2.0");
        assertEquals("1.0", tap.getCompatibilityVersion(id));
        assertEquals("0.0.0.0", tap.getCompatibilityVersion(id + "missing"));
        assertNull(tap.getEventDescriptor(-1));
    }
}
