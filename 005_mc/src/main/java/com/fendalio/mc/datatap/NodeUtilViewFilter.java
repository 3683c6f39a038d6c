/*
 * Filter for the node-utilization report that selects raw columns with no where clause; it has no
 * options to hold, and it writes nothing to XML.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;

import java.io.Serializable;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class NodeUtilViewFilter extends DataFilter implements Serializable {

  public NodeUtilViewFilter() {
    super( ReportType.NODE_UTIL, "" );
  }

  @Override
  public String getSelectStatement( String cols[] ) {
    StringBuffer bufCols = new StringBuffer();
    // Joins the names with commas and no spaces: {"node","used"} becomes "select node,used from "
    // followed by the report type's table.
    for( int i=0; i<cols.length; i++ ) {
      bufCols.append( cols[i] );
      if( i != cols.length-1) {
        bufCols.append(",");
      }
    }
    return "select " + bufCols.toString() + " from " + reportType.getTable();
  }

  public Hashtable<String, String> getFilterOptions() {
		return null;
	}
  
  public void setOption(String key, String val) {}

  @Override
  public DataFilter copy() {
    NodeUtilViewFilter f = new NodeUtilViewFilter();
    // Only dateColumn is carried over; the constructor supplies the report type.
    f.dateColumn = dateColumn;
    return f;
  }

  public void appendToChild( Element child ) {
  }

  public void appendDiffsToChild( DataFilter orig, Element child ) {
  }
}
