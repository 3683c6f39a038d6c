/*
 * Builds a vApp restore bean for one VM whose backup recorded two disks while only the second disk
 * still exists. It then checks that choosing an unchanged restore to the original vApp carries
 * that disk's key and its backed-up position into the target.
 */
package com.fendalio.mc.gui.console.restore;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class VAppRestoreBeanTest {

    /** A VM that lost its first disk since the backup keeps the backed-up ordinal of the disk left. */
    @Test
    public void currentDisksTakeTheOrdinalsOfTheBackedUpDiskWithTheirKey() throws Exception {
        // The backed-up config lists disk 2000 first and disk 2001 second, so 2001 is at position
        // 1 in the backup.
        String wo = "<wo><vmInfo vmName=\"vm1\" numCpu=\"1\" memoryMB=\"512\" numEthernetCards=\"1\"/><vcInfo vcServer=\"vc\"/>"
                + "<vmDiskInfo diskKey=\"2000\" capacityInKB=\"1\"/><vmDiskInfo diskKey=\"2001\" capacityInKB=\"1\"/></wo>";
        VAppBackupDescriptor vApp = new VAppBackupDescriptor();
        // The config is stored under vm1, the same name used for the VM snapup's CID and for the
        // current inventory entry below.
        vApp.getVmBackupCDMap().put("vm1", new VmBackupConfigDescriptor("vm1", DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(new InputSource(new StringReader(wo))).getDocumentElement()));
        Snapup vAppSnapup = new Snapup();
        vAppSnapup.setClientName("app");
        Snapup vmSnapup = new Snapup();
        vmSnapup.setCID("vm1");
        Vector<SnapupAndContents> vmSnapups = new Vector<SnapupAndContents>();
        vmSnapups.add(new SnapupAndContents(vmSnapup, null));
        Vector<SnapupTarget> paths = new Vector<SnapupTarget>();
        // The restore path for the vApp client named app.
        paths.add(new SnapupTarget(1001, "app/", null, false, "UTF-8"));
        VAppRestoreBean bean = new VAppRestoreBean(vApp, vAppSnapup, vmSnapups, paths);
        // The VM as it is now has only disk 2001, which puts it at position 0 among the current
        // disks.
        VmwareMorDescriptor live = new VmwareMorDescriptor();
        VmDisk disk = new VmDisk();
        disk.setKey("2001");
        live.addDisk(disk);
        bean.getSourceCurMors().put("vm1", live);

        // Choosing the restore type is what builds the per-VM restore parameters read below.
        bean.changeRestoreType(RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES);

        VmDisk restored = bean.getVmRestoreParams().get(0).getTargetClient().getDisk(0);
        assertEquals("2001", restored.getKey());
        // Expected 1 (its place in the backup), not 0 (its place among the current disks), matched
        // through key 2001.
        assertEquals(1, restored.getSrcOrdinal());
    }
}
