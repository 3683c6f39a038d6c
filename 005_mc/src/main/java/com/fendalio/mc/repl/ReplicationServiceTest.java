/*
 * Builds a ReplicationService in-process, runs init and then start, and asks for the
 * destination-server list of the domain written as a single backslash, expecting a non-null list.
 */
package com.fendalio.mc.repl;

import com.fendalio.asn.Node;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;

import java.util.List;

import junit.framework.TestCase;

/**
 * Test for the replication service.
 */
public class ReplicationServiceTest extends TestCase {

    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

    Node node = null;

    public void setup() {}


    public void testRepDestination() {
        try {

            ReplicationService s = new ReplicationService();
            s.init();
            s.start();
            List<ReplDestServerDescriptor> list = s.getReplDestServerList("\\");
            assertNotNull(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
