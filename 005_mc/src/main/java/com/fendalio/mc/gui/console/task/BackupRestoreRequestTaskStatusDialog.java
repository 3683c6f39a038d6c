/*
 * Status dialog shared by the backup, restore and replication tasks; it exposes its progress bar
 * and enables Apply only once an event has been shown through getEventDetail.
 */
package com.fendalio.mc.gui.console.task;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.console.TaskStatusDialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JProgressBar;

public class BackupRestoreRequestTaskStatusDialog extends TaskStatusDialog {
    public BackupRestoreRequestTaskStatusDialog(Window parent, String dlgTitle) {
        super(parent, dlgTitle);
        myself = this;
        taskSuccess = false;
    }

    @Override
    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Apply is enabled only after getEventDetail has recorded a non-null event; Cancel always
     * follows the flag.
     */
    public void setBtnEnabled(boolean flag) {
        if (taskEvent != null) {
            btnApply.setEnabled(flag);
        } else {
            btnApply.setEnabled(false);
        }
        btnCancel.setEnabled(flag);
    }

    @Override
    public String[] getEventDetail(Component c, Event event) {
        if (null == event) {
            return null;
        }
        taskEvent = event;
        return super.getEventDetail(c, event);
    }
}
