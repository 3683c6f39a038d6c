package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.MCTabPanel;

import java.awt.BorderLayout;

/**
 * Tab panel base for reports; subclasses supply loading and export through doRun and doExport.
 */
public abstract class ReportsPanel extends MCTabPanel {

    // XML constants
    public static final String REC_ELEMENT = "rec";
    public static final String TS_ATTR = "ts";

    public ReportsPanel() {
        super();
        this.setLayout(new BorderLayout());
    }

    public void run() {
        doRun();
    }

    /**
     * Returns one text line per row, as produced by the subclass.
     */
    public String[] export() {
        return doExport();
    }

    // should be implemented in subclasses
    abstract void doRun();

    // should be implemented in subclasses
    abstract String[] doExport();

}
