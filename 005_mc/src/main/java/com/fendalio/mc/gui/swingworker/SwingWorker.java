package com.fendalio.mc.gui.swingworker;

/**
 * The console's name for javax.swing.SwingWorker: its callers use exactly that API
 * (doInBackground, done, execute, publish/process, get, cancel).
 */
public abstract class SwingWorker<T, V> extends javax.swing.SwingWorker<T, V> {
}
