/*
 * Builds a host tree node for a datacenter whose compute resources are split across two host
 * folders, and checks the children the node shows. The node gets the whole flat inventory list and
 * finds each object's children through its parent reference.
 */
package com.fendalio.mc.gui.console.vmware;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

public class VmwareHostTreeNodeTest {

    /**
     * Each descriptor is named after its ref and added to the shared list, so the tree labels in
     * the assertions are the refs themselves.
     */
    private static VmwareMorDescriptor mor(ArrayList<VmwareMorDescriptor> all, String type, String ref, String parent) {
        VmwareMorDescriptor d = new VmwareMorDescriptor();
        d.setType(type);
        d.setRef(ref);
        d.setName(ref);
        d.setParent(parent);
        all.add(d);
        return d;
    }

    /** A datacenter with two host folders shows what is in each of them. */
    @Test
    public void everyFolderOfTheDatacenterIsBuilt() {
        ArrayList<VmwareMorDescriptor> all = new ArrayList<VmwareMorDescriptor>();
        // Layout: datacenter-2 holds folders group-h4 and group-h7; group-h4 holds compute
        // resource domain-s8 with host-9, and group-h7 holds cluster domain-c10 with host-11.
        VmwareMorDescriptor dc = mor(all, VmwareMorDescriptor.TYPE_DATACENTER, "datacenter-2", "group-d1");
        mor(all, VmwareMorDescriptor.TYPE_FOLDER, "group-h4", "datacenter-2");
        mor(all, VmwareMorDescriptor.TYPE_FOLDER, "group-h7", "datacenter-2");
        mor(all, VmwareMorDescriptor.TYPE_COMPUTER_RESOURCE, "domain-s8", "group-h4");
        mor(all, VmwareMorDescriptor.TYPE_HOST_SYSTEM, "host-9", "domain-s8");
        mor(all, VmwareMorDescriptor.TYPE_CLUSTER_COMPUTER_RESOURCE, "domain-c10", "group-h7");
        mor(all, VmwareMorDescriptor.TYPE_HOST_SYSTEM, "host-11", "domain-c10");

        String domain = MCGlobals.getDomainName();
        // The domain name is a static global read by the constructor, so it is set only around the
        // construction and restored in finally.
        MCGlobals.setDomainName("/vc.example.test"); // a node takes its first name from the domain logged in to
        VmwareHostTreeNode node;
        try {
            node = new VmwareHostTreeNode(all, dc);
        } finally {
            MCGlobals.setDomainName(domain);
        }

        List<String> kids = new ArrayList<String>();
        for (int i = 0; i < node.getChildCount(); i++)
            kids.add(node.getChildAt(i).toString());
        // Both folders are walked: the cluster from group-h7 and the host from group-h4 appear,
        // and the folders and domain-s8 have no nodes of their own.
        assertEquals("[domain-c10, host-9]", kids.toString());
        // The cluster node holds its own host below it.
        assertEquals("host-11", node.getChildAt(0).getChildAt(0).toString());
    }
}
