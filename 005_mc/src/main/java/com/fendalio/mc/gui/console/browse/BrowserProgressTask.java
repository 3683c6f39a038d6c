package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.gui.console.MCSelectPanel;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Random;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

/**
 * Waits, with a progress monitor, for the time a client asked for before a pending browse is
 * looked at again, then sends the browse request once more and hands the reply to the panel.
 * The panel starts another task when the reply says the browse is still in progress.
 */
public class BrowserProgressTask extends SwingWorker<Vector, Void> {

    protected MCSelectPanel parent;
    private ProgressMonitor progressMonitor;
    private int duration;
    private BrowseTreeNode browsingNode;
    private boolean selection;

    /**
     * @param parentComponent the panel that browses (an MCSelectPanel)
     * @param duration seconds to wait before the browse is sent again
     */
    public BrowserProgressTask(Component parentComponent, String taskName, String note, int duration,
                               BrowseTreeNode browsingNode, boolean selection) {
        this.parent = (MCSelectPanel) parentComponent;
        // Clamped to at least 1 so the step size below never divides by zero. A zero or negative
        // wait counts as one second.
        this.duration = Math.max(duration, 1);
        this.browsingNode = browsingNode;
        this.selection = selection;
        progressMonitor = new ProgressMonitor(parentComponent, taskName, note, 0, 100);
        progressMonitor.setProgress(0);
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress".equals(evt.getPropertyName())) {
                    // SwingWorker sends progress events on the event thread, so the monitor is
                    // updated there.
                    progressMonitor.setProgress((Integer) evt.getNewValue());
                }
            }
        });
    }

    public ProgressMonitor getProgressMonitor() {
        return progressMonitor;
    }

    /**
     * Advances the bar over about the given duration, then sends the browse again.
     */
    protected Vector doInBackground() {
        Random random = new Random();
        int progress = 0;
        setProgress(0);
        // Stops early when the user cancels in the monitor. In that case nothing is sent.
        while (progress < 100 && !progressMonitor.isCanceled()) {
            try {
                Thread.sleep(random.nextInt(1000));
            } catch (InterruptedException ignore) {
            }
            // Each step adds a random 0 to max(200/duration, 1) percent. For example, duration 10
            // gives steps of 0 to 20, about 10 on average, so roughly ten steps to 100. Any
            // duration over 200 gives steps of only 0 or 1.
            progress += random.nextInt(Math.max(200 / duration, 1) + 1);
            // Capped because the last step can pass 100, and setProgress rejects values outside 0
            // to 100.
            setProgress(Math.min(progress, 100));
        }
        if (progressMonitor.isCanceled()) {
            return null;
        }
        progressMonitor.setNote("Sending browse request...");
        // Marks the request as a repeat of a pending browse. done() removes the mark whatever the
        // outcome.
        parent.attrMap.put("inprogress", "true");
        return parent.sendBrowseRequest(browsingNode);
    }

    protected void done() {
        try {
            parent.attrMap.remove("inprogress");
            // get() is not called on a cancelled worker. A null or empty reply builds nothing.
            Vector v = isCancelled() ? null : get();
            if (v != null && !v.isEmpty()) {
                parent.buildBrowseTree(v, browsingNode, selection);
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            // In finally so the monitor closes even when building the tree throws.
            progressMonitor.close();
        }
    }
}
