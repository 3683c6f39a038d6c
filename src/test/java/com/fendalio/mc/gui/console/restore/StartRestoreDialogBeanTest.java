package com.fendalio.mc.gui.console.restore;

import static org.junit.Assert.assertNull;

import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;

import java.util.Vector;

import org.junit.Test;

public class StartRestoreDialogBeanTest {

    /** A restore to the original place after one to a different place sends no save-as names. */
    @Test
    public void resetClearsSaveAsOfTheRestoreBefore() {
        // The bean is shared between dialogs, so it is reset before it is set up.
        StartRestoreDialogBean bean = StartRestoreDialogBean.getInstance();
        bean.reset();
        bean.setPluginNumber(1001);
        bean.setSaveAs(true);   // what OK of a different-location restore sets
        // This reset has to clear the save-as flag set by the previous restore.
        bean.reset();           // the next restore dialog starts
        bean.setPluginNumber(1001);

        Vector<SnapupTarget> paths = new Vector<SnapupTarget>();
        SnapupTarget t = new SnapupTarget(1001, "/data/a.txt", null, true, "UTF-8");
        // The target has a default save-as path, but with save-as cleared it must not be sent.
        t.setDefaultSaveAs("/restored");
        paths.add(t);
        SnapsetDescriptor sd = bean.buildSnapsetDescriptor(paths);

        assertNull(sd.targets.get(0).getSaveAs());
    }
}
