package com.fendalio.mc.gui.console.pdm;

import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.mc.gui.console.MCImages;

import javax.swing.JLabel;

/**
 * Label that shows the state of a deployment task: an icon for the state, the state text, and the
 * progress while the task runs; the error text is the tooltip.
 */
public class StatusRenderer extends JLabel {

    public void setTask(Task task) {
        // With no task, the icon, text and tooltip are all cleared.
        if (task == null) {
            setIcon(null);
            setText("");
            setToolTipText(null);
            return;
        }
        String state = task.getState();
        if (task.isRunning()) {
            setIcon(MCImages.ACT_RUNNING);
            // With progress 40, the text is the state followed by " 40%". With no progress, it is
            // the state alone.
            setText(task.getProgress() == null ? state : state + " " + task.getProgress() + "%");
        } else if ("error".equals(state) || task.isCancelled()) {
            setIcon(MCImages.ACT_FAILED);
            setText(state);
        } else {
            setIcon(MCImages.ACT_SUCCESS);
            setText(state);
        }
        // A null error leaves no tooltip.
        setToolTipText(task.getError());
    }
}
