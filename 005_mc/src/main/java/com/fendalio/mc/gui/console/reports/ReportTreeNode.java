/*
 * Wraps a report descriptor as a leaf node in the report tree, with its labels taken from the
 * descriptor's name. Each read of the descriptor refetches it from the proxy by ID and replaces
 * the cached copy.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.util.MCException;

public class ReportTreeNode extends AvmgrTreeNode {

    private ReportDescriptor rd = null;

    public ReportTreeNode(ReportDescriptor rd) {
        this.rd = rd;
        // The report panel treats nodes of kind 94 as reports.
        kind = 94;
    }

    public String toString() {
        return (rd.getName());
    }

    public String getName() {
        return (rd.getName());
    }

    public String getDisplayName() {
        return (rd.getName());
    }

    public boolean isLeaf() {
        return true;
    }

    public ReportDescriptor getReportDescriptor() {
        try {
            // If the fetch fails, the error is logged and the descriptor already held is returned.
            rd = Proxy.getReportInstance().getReportDescriptor(rd.getID());
        } catch (Exception e) {
            MCException.logException(e);
        }
        return (rd);
    }

    public void setReportDescriptor(ReportDescriptor rd) {
        this.rd = rd;
    }
}
