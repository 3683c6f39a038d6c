/*
 * Holds the four switches that pick which utilization series a node-utilization report collects:
 * network in, network out, disk read and disk write. NodeUtilViewTable reads each getter while it
 * aggregates rows and builds only the enabled series, so a disabled series comes back as an empty
 * map.
 */
package com.fendalio.mc.datatap;

public class NodeUtilViewReport extends com.fendalio.mc.datatap.Report implements java.io.Serializable
{
    /**
     * Every switch starts true, so a freshly built report collects all four series until a setter
     * turns one off.
     */
    private boolean bReportNetworkIn = true;
    private boolean bReportNetworkOut = true;
    private boolean bReportDiskRead = true;
    private boolean bReportDiskWrite = true;
    
    public NodeUtilViewReport()
    {
        // NodeUtilViewTable.retrieveRows compares the report's ID with this value and returns null
        // for any other ID, so this ID is what routes the report to doReport.
        super(ReportID.NODE_UTILIZATION_REPORT);
    }
    
    public void setReportNetworkIn(boolean b)
    {
        this.bReportNetworkIn = b;
    }
    
    public void setReportNetworkOut(boolean b)
    {
        this.bReportNetworkOut = b;
    }
    
    public void setReportDiskRead(boolean b)
    {
        this.bReportDiskRead = b;
    }
    
    public void setReportDiskWrite(boolean b)
    {
        this.bReportDiskWrite = b;
    }    
    
    public boolean getReportNetworkIn()
    {
        return this.bReportNetworkIn;
    }
    
    public boolean getReportNetworkOut()
    {
        return this.bReportNetworkOut;
    }
    
    public boolean getReportDiskRead()
    {
        return this.bReportDiskRead;
    }
    
    public boolean getReportDiskWrite()
    {
        return this.bReportDiskWrite;
    }        
}
