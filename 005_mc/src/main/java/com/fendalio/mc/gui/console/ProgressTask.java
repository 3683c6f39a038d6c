package com.fendalio.mc.gui.console;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

/**
 * Background work with a progress monitor over the parent window: setProgress moves the bar,
 * the monitor's Cancel cancels the task, and done() closes the monitor.
 */
public abstract class ProgressTask extends SwingWorker<Void, Void> {

    private final ProgressMonitor monitor;

    public ProgressTask(Component parent) {
        // The range 0..100 matches SwingWorker's progress values, so setProgress values are used
        // as they are.
        monitor = new ProgressMonitor(parent, "Please wait...", null, 0, 100);
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress".equals(evt.getPropertyName())) {
                    // SwingWorker fires property changes on the event thread, so the monitor is
                    // updated there.
                    monitor.setProgress((Integer) evt.getNewValue());
                    // Cancel is noticed only when progress changes; a task that never calls
                    // setProgress cannot be cancelled. cancel(true) also interrupts the worker
                    // thread.
                    if (monitor.isCanceled()) {
                        cancel(true);
                    }
                }
            }
        });
    }

    @Override
    protected void done() {
        // Runs after success, failure or cancel. A subclass overriding done() must call super, or
        // the monitor stays open.
        monitor.close();
    }
}
