/*
 * Shows a report's properties as name/value rows, fetched by report id from the report service.
 * getData builds the rows: name, title, description and domain, then the database view for
 * table-backed types, then one row for each filter option. Activity filters translate plugin
 * numbers and status codes into readable text. The replaceData overloads swap the rows in place,
 * and an empty vector clears the table.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.JobsFilter;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.wo.WOConstants;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

/**
 * This class is a component that lists information about a report, such
 * its name, description, database table view, etc.
 */
public class ReportPropertyTable extends MCPropertyValueTable implements ReportConstants, ReportFilterConstants {
    /**
     * Renderer for the value column; both constructors set it on column index 1.
     */
    ReportPropertyTableRenderer r = new ReportPropertyTableRenderer();
    
    /**
     * 
     * @param rptid
     */
    public ReportPropertyTable(String rptid) {
        Vector<Object> v = getData(rptid);
        MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);
        setModel(model);
        
        TableColumnModel cm = getColumnModel();
        cm.getColumn(1).setCellRenderer(r);
    }
    
    /**
     * Constructor accepting no report id, meaning the table is created initially
     * with no data
     */
    public ReportPropertyTable() {

        MCPropertyValueTableModel model = new MCPropertyValueTableModel();
        setModel(model);
        
        TableColumnModel cm = getColumnModel();
        cm.getColumn(1).setCellRenderer(r);
    }
    
    /**
     * 
     * @param rptid
     */
    public void replaceData(String rptid) {
        Vector<Object> v = getData(rptid);
        super.replaceData(v);
    }
    
    /**
     * 
     * @param rd
     */
    public void replaceData(ReportDescriptor rd) {
    	// A null descriptor clears the table. Otherwise the rows are fetched again by the
    	// descriptor's id and not read from the object passed in.
    	Vector<Object> v = new Vector<Object>();
    	if ( null != rd ) {
    		v = getData(rd.getID());
    	}
        super.replaceData(v);
    }
    
    /**
     * Clears the table.
     */
    public void replaceData() {
        Vector<Object> v = new Vector<Object>();
        super.replaceData(v);
    }
    
    /**
     * 
     * @param rptid
     */
    private Vector<Object> getData(String rptid) {
        // A failed fetch is reported through the exception handler, and an empty vector is
        // returned.
        Vector<Object> v = new Vector<Object>();
        ReportDescriptor rd = null;
        try {
            rd = Proxy.getReportInstance().getReportDescriptor(rptid);
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        if (null != rd) {
            v.add(new Object[] { "Report Name", rd.getName() });
            v.add(new Object[] { "Title", rd.getTitle() });
            v.add(new Object[] { "Description", rd.getDescription() });
            v.add(new Object[] { "Domain", rd.getDomain() });
            
            ReportType reportType = rd.getReportType();
            // CANNED, SCRIPT, JAVA and BACKEND_CAPACITY reports get no "Database View" row; every
            // other type shows its table.
            if ( !reportType.equals(ReportType.CANNED) &&
                !reportType.equals(ReportType.SCRIPT) &&
                !reportType.equals(ReportType.JAVA) &&
                !reportType.equals(ReportType.BACKEND_CAPACITY) ) {
                v.add(new Object[] { "Database View", reportType.getTable() });
            }
            if ( null != reportType && 
                (reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) ) {
                // For the two activity types the filter is cast to JobsFilter before its options
                // are read.
                JobsFilter filter = (JobsFilter) rd.getFilter();
                if ( null != filter ) {
                    Hashtable<String,String> ht = filter.getFilterOptions();
                    // Rows follow Hashtable key iteration order, which is unspecified, so the
                    // order of filter rows can differ from call to call.
                    for ( String key : ht.keySet() ) {
                        String val = ht.get(key);
                        // "All Plugins" is shown as it is. Any other value is parsed as an integer
                        // and shown as the description from the plugin catalog.
                        if ( key.equals("plugin_number") ) {
                            if ( val.equals("All Plugins") ) {
                                v.add(new Object[] { "filter " + key, val });
                            }
                            else {
                                v.add(new Object[] { "filter " + key, PluginCatalogUtils.getDescription(Integer.valueOf(val)) });
                            }
                        }
                        else if ( key.equals("status") ) {
                            // Four status values map to fixed labels: 0 to all statuses, -1 to all
                            // failures, -2 to partial replication or completed with exception, and
                            // 2 to all completed.
                            if ( val.equals("0") ) {
                                v.add(new Object[] { "filter " + key, "All Statuses" });
                            }
                            else if ( val.equals("-1") ) {
                                v.add(new Object[] { "filter " + key, "All Failures" });
                            }
                            else if ( val.equals("-2") ) {
                                v.add(new Object[] { "filter " + key, "Partial Repl. & Completed w/Exception" });
                            }
                            else if ( val.equals("2") ) {
                                v.add(new Object[] { "filter " + key, "All Completed" });
                            }
                            else {
                                // Any other status is parsed as an integer and converted with
                                // WOConstants.getWOCodeStatus. The result is turned back into a
                                // string and looked up in the statuses table.
                                v.add(new Object[] { "filter " + key,
                                    ReportFilterConstants.statuses.get(Integer.toString(WOConstants.getWOCodeStatus(Integer.valueOf(val).intValue()))) });
                            }
                        }
                        else if ( reportType.equals(ReportType.REPL_ACTIVITIES) &&
                        		key.equals("group_name") ) {
                        	// group name is not displayed for replication activities
                        	;
                        }
                        else {
                            v.add(new Object[] { "filter " + key, val });
                        }
                    }
                }
            }
            else {
                // Other report types list each filter option with its raw value.
                DataFilter filter = rd.getFilter();
                if ( null != filter ) {
                    Hashtable<String,String> ht = filter.getFilterOptions();
                    for ( String key : ht.keySet() ) {
                        String val = ht.get(key);
                        v.add(new Object[] { "filter " + key, val });
                    }
                }
            }
        }
        return v;
    }    
    
}
