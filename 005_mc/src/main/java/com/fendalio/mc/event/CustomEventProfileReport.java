/*
 * Holds one report attached to a profile: its id, name, date column, which output formats (XML,
 * CSV, text) are on, a look-back window given as a count plus a unit string, an enabled flag and
 * its ReportType. appendToChild writes all of these onto an element the caller supplies.
 * appendDiffsToChild builds a new element listing only the values that differ from another report,
 * as new-/old- pairs. CustomEventProfile keeps instances in a map keyed by getID.
 */
package com.fendalio.mc.event;

import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//Will add each report to the xml
public class CustomEventProfileReport implements Serializable, Cloneable
{
    public static final String SINCE_LAST_NOTIFICATION = "last_notified";
    public static final String DAYS = "day";
    public static final String WEEKS = "week";
    public static final String MONTHS = "month";

    /**
     * Lists the four unit strings in the order day, week, month and since-last-notification;
     * setDateTimeSinceOption does not check its argument against this list.
     */
    public static final Vector<String> vOptions = new Vector<String>(){{add(DAYS);add(WEEKS);add(MONTHS);add(SINCE_LAST_NOTIFICATION);}};

    private String rptid;
    private String reportName;
    private String reportDateColumn;
    private boolean outputXML = false;
    private boolean outputCSV = false;
    private boolean outputTXT = true;
    private int dateTimeSinceCnt = 0;
    /**
     * By default the window is "since last notification" with a count of 0, and text is the only
     * output format switched on.
     */
    private String dateTimeSinceOption = SINCE_LAST_NOTIFICATION;
    private boolean enabled = false;
    private ReportType reportType = null;
    
    public CustomEventProfileReport(String id, String reportName, String reportDateColumn, ReportType reportType)
    {
        this.rptid = id;
        this.reportName = reportName;
        this.reportDateColumn = reportDateColumn;
        this.reportType = reportType;
       
    }
    
    /**
     * super.clone already makes a shallow field-by-field copy, and the assignments below set the
     * same values again. The strings and reportType are shared with the original, not duplicated.
     */
    public Object clone() throws CloneNotSupportedException{
        CustomEventProfileReport newObject = (CustomEventProfileReport) super.clone();
        newObject.rptid = this.rptid;
        newObject.reportName = this.reportName;
        newObject.reportDateColumn = this.reportDateColumn;
        newObject.outputXML = this.outputXML;
        newObject.outputCSV = this.outputCSV;
        newObject.outputTXT = this.outputTXT;
        newObject.dateTimeSinceCnt = this.dateTimeSinceCnt;
        newObject.dateTimeSinceOption = this.dateTimeSinceOption;
        newObject.enabled = this.enabled;
        newObject.reportType = this.reportType;
        return newObject;
    } 
    
    /**
     * These three tests call equals on reportType, so they need a non-null reportType from the
     * constructor.
     */
    public boolean isScriptReport(){
    	return (reportType.equals(ReportType.SCRIPT));
    }
    
    public boolean isJavaReport(){
    	return (reportType.equals(ReportType.JAVA));
    }
     
    public boolean isCannedReport(){
    	return (reportType.equals(ReportType.CANNED));
    }
    
    
    
    public String getID(){ return rptid;}
        
    public void setEnabled(boolean b){ enabled = b; }
    public boolean getEnabled(){ return enabled; }
    
    public boolean getOutputXML(){ return outputXML; }
    public boolean getOutputCSV(){ return outputCSV; }
    public boolean getOutputTXT(){ return outputTXT; }
 
    public void setOutputXML(boolean b){ outputXML = b; }
    public void setOutputCSV(boolean b){ outputCSV = b; }
    public void setOutputTXT(boolean b){ outputTXT = b; }
        
    public void setDateTimeSinceCnt(int c){ dateTimeSinceCnt = c; }
    public int getDateTimeSinceCnt(){ return dateTimeSinceCnt; }
    
    public String getReportName(){ return reportName; }
    public String getReportDateColumn(){ return reportDateColumn; }
    
    public void setReportName(String s){ reportName = s; }
    public void setReportDateColumn(String s){ reportDateColumn = s; }
    
    public void setDateTimeSinceOption(String s){ dateTimeSinceOption = s; }
    public String getDateTimeSinceOption(){ return dateTimeSinceOption; }
   
    
    public void appendToChild(Element child)
    { 
        child.setAttribute("name", (null == reportName) ? "" : reportName);
        child.setAttribute("enabled", enabled?"yes":"no");
        child.setAttribute("xml", outputXML?"yes":"no");
        child.setAttribute("csv", outputCSV?"yes":"no");
        child.setAttribute("txt", outputTXT?"yes":"no");
        // Unlike name, the date column is written as it is, with no null-to-"" mapping.
        child.setAttribute("date", reportDateColumn);
        child.setAttribute("sinceCnt", Integer.toString(dateTimeSinceCnt));
        child.setAttribute("sinceUnit", dateTimeSinceOption);
             
    }
    
    /**
     * orig must be non-null. The returned element always carries the name attribute, even when
     * nothing differs. If an exception occurs partway, it is logged and the partly filled element
     * is still returned.
     */
    public Element appendDiffsToChild(CustomEventProfileReport orig, Document doc)
    { 
        
        Element child = doc.createElement("report");
        
        try{
            
    	  // add name info
    	  child.setAttribute("name", (null == this.reportName) ? "" : this.reportName);
    
    	  // add changes recorded
    	  
    	  if ( this.enabled != orig.getEnabled() ){
    		child.setAttribute("new-enabled", this.enabled?"yes":"no");
    	        // The flags differ inside this branch, so the old value is the negation of the new
    	        // one; for example, new "yes" gives old "no".
    	        child.setAttribute("old-enabled", !this.enabled?"yes":"no");
    	  }
    	  if( this.outputXML != orig.outputXML ){
    		child.setAttribute("new-xml", this.outputXML?"yes":"no");
      	        child.setAttribute("old-xml", (orig.outputXML)?"yes":"no");
    	  }
    	  if ( this.outputCSV != orig.outputCSV ){
      		child.setAttribute("new-csv", this.outputCSV?"yes":"no");
        	child.setAttribute("old-csv", (orig.outputCSV)?"yes":"no");
    	  }
    	  if ( this.outputTXT != orig.outputTXT){
      		child.setAttribute("new-txt", this.outputTXT?"yes":"no");
        	child.setAttribute("old-txt", (orig.outputTXT)?"yes":"no");
    	  }
    	  // Both date columns are mapped from null to "", so a change between null and "" does not
    	  // count as a difference.
    	  String tmpReportDateColumn = (null == this.reportDateColumn) ? "" : this.reportDateColumn;
    	  String tmpOrigReportDateColumn = (null == orig.reportDateColumn) ? "" : orig.reportDateColumn;
          if(!tmpReportDateColumn.equals(tmpOrigReportDateColumn)){
      		child.setAttribute("new-date", tmpReportDateColumn);
        	child.setAttribute("old-date", tmpOrigReportDateColumn);
    	  }    
    	  if(this.dateTimeSinceCnt != orig.dateTimeSinceCnt){
     		child.setAttribute("new-sinceCnt", Integer.toString(this.dateTimeSinceCnt));
        	child.setAttribute("old-sinceCnt", Integer.toString(orig.dateTimeSinceCnt));
    	   }
          // This compare needs a non-null dateTimeSinceOption on this report, while a null value
          // on orig simply counts as changed.
          if (!this.dateTimeSinceOption.equals(orig.dateTimeSinceOption)){
      		child.setAttribute("new-sinceUnit", this.dateTimeSinceOption);
        	child.setAttribute("old-sinceUnit", orig.dateTimeSinceOption);
    	  }
        }catch (Exception e) {
            MCException.logException(e);
        } 
        return child;
        
    }
    
}
