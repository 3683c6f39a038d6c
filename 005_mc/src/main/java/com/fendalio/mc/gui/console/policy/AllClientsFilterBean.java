/*
 * Holds the client, domain, date-column and pageable choices of a client-view filter form and
 * converts them to and from a ClientViewFilter. getFilterDescriptor maps the "All Clients" and
 * "All Domains" selections to null fields. reset(ClientViewFilter) maps null back to those
 * entries, so for client and domain the two directions are inverses.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.datatap.ClientViewFilter;
import com.fendalio.mc.gui.console.monitor.ClientDomainBean;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.rpt.ReportFilterConstants;

public class AllClientsFilterBean extends ClientDomainBean implements ReportFilterConstants
{
    String pageable = "Yes/No";
    
    public AllClientsFilterBean() 
    {
		// set default date column to be the first option
    	dateColumn = ClientViewFilter.vDateOptions.get(0);
	}
    
    /**
     * Copy constructor; the superclass copies its own fields and pageable is copied here.
     */
    public AllClientsFilterBean(AllClientsFilterBean src)
    {
		super(src);
		this.pageable = src.pageable;
	}              
    
    public void reset()
    {
    	super.reset();
    	pageable = "Yes/No";
    }
    
    public void setPageable( String s ) 
    {
    	this.pageable = s;
    }
    
    public String getPageable()
    {
    	return this.pageable;
    }
    
    public ClientViewFilter getFilterDescriptor(String domain)
    {
    	ClientViewFilter filter = new ClientViewFilter( domain );
    	// The "All Clients" entry becomes null, meaning no client restriction; any other name is
    	// passed as is.
    	filter.client = !getClient().name.equals("All Clients") ? getClient().name : null;
    	filter.filterDomain = !getDomain().name.equals("All Domains") ? getDomain().name : null;
    	filter.pageable = pageable;
    	filter.dateColumn = dateColumn;   	
    	
    	return filter;
    }
    
    public void reset( ClientViewFilter filter )
    {
    	// A null filter leaves every field as it was.
    	if( null != filter )
    	{
	    	this.client = (filter.client == null) ? ALL_CLIENTS_INFO
	    	                   : new FilterInfo( "", filter.client );
	    	this.allClients = (filter.client == null);
	    	
	    	this.domain = (filter.filterDomain == null) ? ALL_DOMAINS_INFO
                       : new FilterInfo( "", filter.filterDomain );
	    	this.allDomains = (filter.filterDomain == null );  	
	    	
	    	// pageable is not taken from the filter; it returns to its "Yes/No" default.
	    	this.pageable = "Yes/No";

	    	this.dateColumn = filter.dateColumn;
	    	this.startFromDate = filter.startFromDate;
	    	this.startToDate = filter.startToDate;
    	}
	}
}
