/*
 * Tests ObjectQueryManagerImpl paging. One test reads a filtered, descending ObjectResultSet
 * through the manager's stub. The other checks that a starting page skips the earlier pages. Each
 * test unexports the manager in finally so the export does not outlive the test.
 */
package com.fendalio.asn.module.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ObjectQueryManagerImplTest {

    /** Pages of 2 over 1..5 without the even ones, newest first, read through the rmic stub. */
    @Test
    public void resultSetPagesThroughTheStub() throws Exception {
        ObjectFilter odd = new ObjectFilter() {
            public boolean selected(Object obj) {
                return ((Integer) obj) % 2 == 1;
            }
        };
        // The odd filter and descending order turn 1..7 into 7, 5, 3, 1, which pages of 2 split
        // into [7, 5] and [3, 1].
        ObjectQueryManagerImpl qm = new ObjectQueryManagerImpl(Arrays.asList(1, 2, 3, 4, 5, 6, 7),
                new ObjectRequest("t", 2, 1, null, odd, ObjectRequest.ORDER_DESCENDING));
        try {
            ObjectQueryManager stub = (ObjectQueryManager) RemoteObject.toStub(qm);
            assertTrue(stub instanceof ObjectQueryManagerImpl_Stub);
            ObjectResultSet rs = new ObjectResultSet(stub);
            assertFalse(rs.hasPrev());
            StringBuilder sb = new StringBuilder();
            while (rs.hasNext())
                sb.append(rs.next());
            assertEquals("7531", sb.toString());
            // prev steps to the object before the current one, so after ending on 1 it yields 3, 5
            // and 7, and the text grows from 7531 to 7531357.
            while (rs.hasPrev())
                sb.append(rs.prev());
            assertEquals("7531357", sb.toString());
            try {
                rs.prev();
                throw new AssertionError("stepped before the first object");
            } catch (NoSuchElementException expected) {
            }
        } finally {
            UnicastRemoteObject.unexportObject(qm, true);
        }
    }

    @Test
    public void startingPageSkipsTheFirstPages() throws Exception {
        ObjectQueryManagerImpl qm = new ObjectQueryManagerImpl(Arrays.asList("a", "b", "c", "d", "e"),
                new ObjectRequest("t", 2, 2));
        try {
            assertTrue(qm.hasPrevPage());
            // Pages of 2 over a..e are [a, b], [c, d] and [e]. Starting at page 2, the first
            // nextPage gives [c, d] and the second gives [e], after which no page is left.
            assertEquals("c", qm.nextPage().next());
            assertEquals("e", qm.nextPage().next());
            assertFalse(qm.hasNextPage());
        } finally {
            UnicastRemoteObject.unexportObject(qm, true);
        }
    }
}
