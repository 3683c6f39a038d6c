/*
 * Adds saved reports beneath a domain node. It fetches that domain's reports through the report
 * proxy and appends one ReportTreeNode for each descriptor that matches the requested type.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.util.Map;

public class ReportAvmgrTreeModel
       extends AvmgrTreeModel
{
    public ReportAvmgrTreeModel(AvmgrTreeNode root)
    {
        super(root);
    }
    
    public void addReportNodes(AvmgrTreeNode parent, ReportType reportType)
    {
        String domain = parent.getDomain();

        try
        {
            // If this fetch or any insert throws, the exception is only logged, and nodes already
            // inserted stay in the tree.
            Map<String, ReportDescriptor> m = Proxy.getReportInstance().getReportsExclusive(domain);
            // New nodes go after the parent's existing children, in the map's iteration order.
            int idx = parent.getChildCount();
            for (ReportDescriptor rd : m.values())
            {            	
            	ReportType rt = rd.getReportType();

            	// if no reportType specified then we get all
            	// otherwise we are only interested in getting
            	// the reports which matches reportType   
            	if (reportType == null) {
                    ReportTreeNode n = new ReportTreeNode(rd);
                    insertNodeInto(n, parent, idx++);         
            	} else if (null != rt && rt.equals(reportType)) {
                    ReportTreeNode n = new ReportTreeNode(rd);
                    insertNodeInto(n, parent, idx++);
                }

                
            }
        }
        catch (Exception e)
        { MCException.logException(e); }
    }
    
}
