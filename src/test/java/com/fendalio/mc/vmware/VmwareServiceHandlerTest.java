/*
 * Connects once to a vCenter SDK endpoint on localhost and checks several operations against its
 * inventory. It covers the VM folder traversal, finding a snapshot by name, the paging of changed
 * disk areas, and a disk listing that fails when a disk property cannot be read. Two tests replace
 * the service or property access with overrides that return fixed answers or throw.
 */
package com.fendalio.mc.vmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.asn.service.ServiceException;

import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.DiskChangeExtent;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.VimPortType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs against the in-process vCenter stand-in and its inventory, stubs/vcenter/inventory.txt. */
public class VmwareServiceHandlerTest {
    /**
     * Opened once in connect and shared by every test; the last test builds a second AppUtil from
     * it.
     */
    private static AppUtil vcConn;

    @BeforeClass
    public static void connect() throws Exception {
        // initialize takes the same arguments as a command line, and connect has to run before
        // getConnection is used.
        vcConn = AppUtil.initialize("VMWare", new String[] { "--url", "https://localhost/sdk", "--username",
                "administrator@vsphere.local", "--password", "vcpass" });
        vcConn.connect();
    }

    @Test
    public void vmFolderTraversalFindsEveryVirtualMachine() throws Exception {
        ObjectSpec os = new ObjectSpec();
        os.setObj(vcConn.getConnection().getRootFolder());
        // The traversal starts at the root folder and goes through each datacenter's VM folder;
        // the property spec asks only for VirtualMachine names.
        os.setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getDatacenterVmFolderTraversalSpec(true) });
        PropertySpec ps = new PropertySpec();
        ps.setType("VirtualMachine");
        ps.setPathSet(new String[] { "name" });
        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.setObjectSet(new ObjectSpec[] { os });
        spec.setPropSet(new PropertySpec[] { ps });
        // A set is used because retrieveProperties gives no fixed order; getPropSet()[0] is the
        // name because name is the only path requested.
        Set<Object> names = new HashSet<Object>();
        for (ObjectContent oc : vcConn.getConnection().getService().retrieveProperties(vcConn.getConnection().getPropCol(),
                new PropertyFilterSpec[] { spec })) {
            names.add(oc.getPropSet()[0].getVal());
        }
        // tmpl01 is expected as well, since a template is also a VirtualMachine object.
        assertEquals(new HashSet<Object>(Arrays.asList("vm01", "vm02", "tmpl01")), names);
    }

    @Test
    public void snapshotIsFoundByNameBelowItsParent() throws Exception {
        VmwareServiceHandler handler = new VmwareServiceHandler(vcConn, null);
        ManagedObjectReference vm = handler.getVmMoRefByUuid(null, "5013a1b2-0002-4c5d-8e9f-0a1b2c3d4e02");
        // Before the snapshots exist, the lookup by name gives null.
        assertNull(handler.getSnapshotReference(vm, "nightly"));
        ManagedObjectReference first = vcConn.getConnection().getService().createSnapshot_Task(vm, "weekly", "", false, false);
        // nightly is taken after weekly, so it sits below weekly in the snapshot tree and the
        // lookup has to go past the top level.
        ManagedObjectReference second = vcConn.getConnection().getService().createSnapshot_Task(vm, "nightly", "", false, false);
        assertEquals("sucess", vcConn.getServiceUtil().waitForTask(first));
        // The expected reference is the second task's result, the snapshot that task created.
        assertEquals(vcConn.getServiceUtil().getDynamicProperty(second, "info.result"), handler.getSnapshotReference(vm, "nightly"));
    }

    /** A host answer with more changed areas than a request may return resumes at the first area left out. */
    @Test
    public void changedAreasPastTheMaximumAreQueriedNext() throws Exception {
        String uuid = "5013a1b2-0001-4c5d-8e9f-0a1b2c3d4e01";
        final ManagedObjectReference vm = new VmwareServiceHandler(vcConn, null).getVmMoRefByUuid(null, uuid);
        vcConn.getServiceUtil().waitForTask(vcConn.getConnection().getService().createSnapshot_Task(vm, "cbt", "", false, false));
        SnapshotServiceRequest req = new SnapshotServiceRequest(null, VmwareServiceRequestEnum.QUERY_CHANGED_BLOCKS, null, uuid, "cbt", "", null);
        req.setPrevSnapName("*");
        req.setRetrievalUuid("2000");
        // With one entry allowed, only the first of the two areas answered fits in the reply.
        req.setMaxEntriesReturned(1);
        SnapshotServiceHandler handler = new SnapshotServiceHandler(vcConn, req);
        // the snapshot's disks are the VM's; the host answers two changed areas of the first MB
        handler.serviceUtil = new ServiceUtil(vcConn) {
            public Object getDynamicProperty(ManagedObjectReference mor, String path) throws Exception {
                // Only the config path is read from the VM; every other path still goes to the
                // object it was asked about.
                return super.getDynamicProperty("config".equals(path) ? vm : mor, path);
            }
        };
        // The replaced service answers for the span from start to the end of the first MB (1048576
        // bytes), with 4096-byte areas at 0 and at 65536.
        handler._service = new VimPortType("https://localhost/sdk") {
            public DiskChangeInfo queryChangedDiskAreas(ManagedObjectReference v, ManagedObjectReference s, int key, long start, String id) {
                DiskChangeInfo info = new DiskChangeInfo();
                info.setStartOffset(start);
                info.setLength(1048576 - start);
                DiskChangeExtent a = new DiskChangeExtent();
                a.setLength(4096);
                DiskChangeExtent b = new DiskChangeExtent();
                b.setStart(65536);
                b.setLength(4096);
                info.setChangedArea(new DiskChangeExtent[] { a, b });
                return info;
            }
        };
        VmwareChangeIdDescriptor disk = handler.processRequest().getDiskChangeIDs().get(0);
        assertEquals(1, disk.getChangedBlocks().size());
        // The next query must resume at 65536, the start of the first area left out, and the
        // descriptor reports that more areas remain.
        assertEquals(65536, disk.getNextPosition());
        assertTrue(disk.getHasMoreEntries());
    }

    /** A disk whose datastore cannot be read fails the disk listing instead of leaving the disk out. */
    @Test(expected = ServiceException.class)
    public void diskListingFailsWhenADiskCannotBeRead() throws Exception {
        // Every property read through this connection's ServiceUtil throws, which makes each
        // disk's datastore unreadable.
        AppUtil conn = new AppUtil() {
            public ServiceUtil getServiceUtil() {
                return new ServiceUtil(this) {
                    public Object getDynamicProperty(ManagedObjectReference mor, String path) throws Exception {
                        throw new Exception("datastore not accessible");
                    }
                };
            }
        };
        // conn is set up from vcConn, so the handler reaches the same server and only its property
        // reads fail.
        conn.cloneConnection(vcConn);
        VmwareMorDescriptor vm = new VmwareMorDescriptor();
        vm.setInstanceUuid("5013a1b2-0001-4c5d-8e9f-0a1b2c3d4e01");
        // The failure has to surface as the ServiceException expected by the annotation, not as a
        // shorter disk list.
        new VmInventoryDisksServiceHandler(conn, new VmInventoryDisksServiceRequest(null, vm)).processRequest();
    }
}
