/*
 * Filter criteria bean holding the chosen client and domain, flags for all clients and all
 * domains, and an inclusive flag, on top of ReportBean's own settings. The copy constructor and
 * update copy these fields by reference and also have the superclass copy its state. reset
 * restores the all-clients and all-domains defaults.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.reports.ReportBean;

/** 
 * A JavaBean for managing the setting of filter criteria for the Activity Monitor.
 */
public class ClientDomainBean
    extends ReportBean
    implements FilterConstants
{

    /**
     * The defaults place no restriction on client or domain.
     */
    protected FilterInfo client = ALL_CLIENTS_INFO;	
    protected FilterInfo domain  = ALL_DOMAINS_INFO;	
    
    protected boolean allClients = true;
    protected boolean allDomains = true;

    protected boolean bInclusive = false;

    /** 
     * Constructs a ClientDomainBean. 
     */
    public ClientDomainBean()
    {
	super();
    }

    /* A copy constructor. */
    public ClientDomainBean (ClientDomainBean src)
    {
	super(src);

	// The FilterInfo objects are shared with src, not cloned.
	client    = src.client;
	domain     = src.domain;
	
	allClients    = src.allClients;
	allDomains     = src.allDomains;
	
	bInclusive     = src.bInclusive;

    }

    /** 
     * Returns a string representation. 
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
	buf.append(" client: " + client.name);
	buf.append(" domain: " + domain.name);

	buf.append(super.toString());
        return buf.toString();
    }

    public void setClient( FilterInfo s ) { client=s; } 
    public void setDomain( FilterInfo s ) { domain=s; } 

    /**
     * Falls back to ALL_CLIENTS_INFO when no client is set or its id is null, so callers never get
     * null.
     */
    public FilterInfo getClient( ) { 
	if ( null == client ) return ALL_CLIENTS_INFO;
	String s = client.id;
	if ( null == s ) return ALL_CLIENTS_INFO;
	return client;
    } 

    /**
     * Same fallback as getClient, using ALL_DOMAINS_INFO.
     */
    public FilterInfo getDomain( ) { 
	if ( null == domain ) return ALL_DOMAINS_INFO;
	String s = domain.id;
	if ( null == s ) return ALL_DOMAINS_INFO;
	return domain;
    } 
    
    
    public void setAllClients( boolean b ) { allClients = b; }
    public boolean isAllClients( ) { return allClients; }
    
    public void setAllDomains( boolean b ) { allDomains = b; }
    public boolean isAllDomains( ) { return allDomains; }
    
    @Override
    public void reset()
    {
	super.reset();
	client = ALL_CLIENTS_INFO;
	domain = ALL_DOMAINS_INFO;

	allClients = true;
	allDomains = true;
	
	allClients = true;
	allDomains = true;
    }

    public void setInclusive(boolean b) { bInclusive = b;}
    public boolean getInclusive() { return bInclusive;}

    /**
     * Copies this class's fields before calling super.update(src), the reverse of the copy
     * constructor, which runs the superclass first.
     */
    public void update(ClientDomainBean src)
    {
	client    = src.client;
	domain     = src.domain;
	
	allClients    = src.allClients;
	allDomains     = src.allDomains;
	
	bInclusive = src.bInclusive;

	super.update(src);
    }


}
