/*
 * Builds the filter panel for activity and replication-activity reports by wrapping a
 * FilterDialogPanel and adding the date-restriction combo from its superclass. The report type
 * chosen at construction prunes the type list and decides which kind of filter getFilterDescriptor
 * returns. Widget values reach the FilterBean through doOk, or a report bean through
 * setupBeanWithWidgetValues. Stored values go back to the widgets through widgetInit and
 * resetBean.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.gui.console.monitor.ActivityStatusRenderer;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.gui.console.monitor.FilterConstants;
import com.fendalio.mc.gui.console.monitor.FilterDialogPanel;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.wo.WOConstants;

import java.util.ArrayList;
import java.util.Collections;

public class FilterActivityPanel extends ReportFilterPanel implements FilterConstants{
        
    private FilterBean bean;
    
    private FilterDialogPanel pnl;
    
    private ReportType reportType;
    
    public FilterActivityPanel( ReportType reportType ){
        
    	super( ActivityFilter.vDateOptions );
    	// reportType must be set before _init, which uses it as the inner panel's preferences key
    	// and to choose which type entries to drop.
    	this.reportType=reportType;	
        bean = new FilterBean();
        _init(bean);
    }
    
    public FilterActivityPanel( FilterBean bean, ReportType reportType ){
        
    	super( ActivityFilter.vDateOptions );
    	this.reportType=reportType;	
        this.bean = bean;
        _init(bean);
    }
    
    private void _init( FilterBean bean ){
    	
        boolean bShowSearchResultType = false;
        //set type ReportType which will be used as prefs
    	pnl = new FilterDialogPanel(bean, bShowSearchResultType,  "Manage_All_Reports_window", reportType.toString() );
        
    	
    	//refill the status drop-down list with all activity statuses
    	pnl.cmbStatus.removeAllItems();
    	// The status list is rebuilt with a catch-all first and then every activity status in
    	// sorted order. The three grouped entries are appended after the type pruning, so they sit
    	// at the end.
    	pnl.cmbStatus.addItem("All Statuses");
    	ArrayList<String> lst =  WOConstants.getAllACTStatuses();
      Collections.sort(lst);
    	for (int i=0; i<lst.size(); i++)
    	{
    		pnl.cmbStatus.addItem(lst.get(i));
    	}
        pnl.cmbStatus.setRenderer(new ActivityStatusRenderer());

    	
    	// Plain activity reports lose the entries for the listed action codes plus the replication
    	// catch-all. Replication reports lose their own listed codes and the two backup
    	// catch-alls. Any other type keeps the full list.
    	if (reportType.equals(ReportType.ACTIVITIES))
    	{
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(13));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(12));
    		pnl.cmbType.removeItem("All Replication Source & Destination");
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(18));    
    	}
    	else if (reportType.equals(ReportType.REPL_ACTIVITIES))
    	{
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(1));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(2));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(3));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(4));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(16)); 
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(17));
    		pnl.cmbType.removeItem(WOConstants.getActionDescription(19));
    		pnl.cmbType.removeItem("All Backups & Restores");
    		pnl.cmbType.removeItem("All Backups");
    	}
    	
    	pnl.cmbStatus.addItem("Partial Repl. & Completed w/Exception");
       pnl.cmbStatus.addItem("All Failures");
    	pnl.cmbStatus.addItem("All Completed");
        
        
        add( pnl, "Center" );
        
        widgetInit();
    }
    
    /**
     * Selects the filter's date column in the combo after the inner panel is reset; the filter
     * must not be null.
     */
    public void resetBean(DataFilter filter) {
        pnl.resetBean(filter);
        cmbDateRestriction.setSelectedItem(filter.dateColumn);
    }
    
    public void doOk(){
        pnl.setupBeanValuesFromWidgets();
        bean.setDateColumn((String)cmbDateRestriction.getSelectedItem());
    }
    
    /**
     * Works like doOk but writes the widget values into the given report bean instead of this
     * panel's FilterBean.
     */
    public void setupBeanWithWidgetValues( ReportBean bean ){
      pnl.setupBeanValuesFromWidgets(bean);
      bean.setDateColumn((String)cmbDateRestriction.getSelectedItem());
    }
    
    public void widgetInit(){
    	
        pnl.widgetInit();
        String dateColumn = bean.getDateColumn();
        // A bean with no date column falls back to the first date option.
        if(null != dateColumn) {
            cmbDateRestriction.setSelectedItem( bean.getDateColumn() );
        } else {
            cmbDateRestriction.setSelectedIndex( 0 );
        }
      
        // Grouped statuses are stored as codes: -1 selects All Failures, 2 All Completed, and -2
        // the partial-replication entry. Any other value keeps the selection that pnl.widgetInit
        // made. The bean's status must not be null here.
        String status = bean.getStatus();
        if(status.equals(Integer.toString(-1))){
          pnl.cmbStatus.setSelectedItem( "All Failures" );
        }
        else if(status.equals(Integer.toString(2))){
          pnl.cmbStatus.setSelectedItem( "All Completed" );
        }
        else if(status.equals(Integer.toString(-2))){
            pnl.cmbStatus.setSelectedItem( "Partial Repl. & Completed w/Exception" );
        }        
    }
    
    /**
     * After the bean is reset, the first date option is written back so the bean and the combo
     * agree on the date column.
     */
    public void doReset(){
        bean.reset();
        pnl.widgetInit();
        cmbDateRestriction.setSelectedIndex( 0 );
        bean.setDateColumn((String)cmbDateRestriction.getSelectedItem());
    }
    
    /**
     * Only ACTIVITIES yields an ActivityFilter; every other report type, not just REPL_ACTIVITIES,
     * gets a replication filter. Both take the date column from the combo, not from the bean.
     */
    public DataFilter getFilterDescriptor(String domain){
      if(reportType.equals(ReportType.ACTIVITIES)){
        ActivityFilter filter = bean.getFilterDescriptor(domain);
        filter.dateColumn = (String)cmbDateRestriction.getSelectedItem();
        return filter;
      }
      
      ReplActivityFilter filter = bean.getReplFilterDescriptor(domain);
      filter.dateColumn = (String)cmbDateRestriction.getSelectedItem();
      return filter;
    }
    
    public void setForSpecificOperator(AvmgrPrivilege priv){
    	
    	// Restore admins get a fixed, disabled type of Restore, and the bean is given the same
    	// type directly. Privileges not listed here leave the type combo as it is.
    	if (priv.equals(AvmgrPrivilege.RESTORE_ADMIN)){
            pnl.cmbType.setSelectedItem("Restore");
            pnl.cmbType.setEnabled(false);  
            bean.setType("Restore");
    	}else if (priv.equals(AvmgrPrivilege.BACKUP_ADMIN)){
    		pnl.cmbType.remove("All Types");
    		pnl.cmbType.remove("Restore");
    		pnl.cmbType.remove("Validate");
    		pnl.cmbType.remove("Replication Destination");
    		pnl.cmbType.remove("Replication Source");
    	}else if (priv.equals(AvmgrPrivilege.BACKUP_RESTORE_ADMIN)){
    		pnl.cmbType.remove("All Types");
    		pnl.cmbType.remove("Replication Destination");
    		pnl.cmbType.remove("Replication Source");  		    		
    	}
    	
    }

    public void setGroupEnabled(boolean b) {
    	pnl.setGroupEnabled(b);
    }
    
    public FilterBean getFilterBean(){
        return bean;
    }
}
