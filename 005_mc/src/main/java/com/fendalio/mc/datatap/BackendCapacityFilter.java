/*
 * Holds the client and domain name lists that limit the backend capacity report, and converts them
 * between lists and comma-joined text. appendToChild writes both lists as XML attributes, while
 * appendDiffsToChild writes old and new values only for lists that differ from another filter.
 * getFilterOptions and setOption exchange the same lists under the client_name and domain_name
 * keys, and copy builds a filter with its own copies of the lists. getSelectStatement returns
 * null, so this filter yields no SQL of its own.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Element;

public class BackendCapacityFilter
    extends DataFilter
{
    public BackendCapacityFilter(final String domain)
    {
        super(ReportType.BACKEND_CAPACITY, domain);
    }

    @Override
    public void appendDiffsToChild(final DataFilter orig, final Element child)
    {
        // Any other filter type throws IllegalArgumentException; a null argument also fails, with
        // a NullPointerException while the message is built.
        if (!(orig instanceof BackendCapacityFilter))
        {
        	throw new IllegalArgumentException("DataFilter parameter should be a BackendCapacityFilter, but was a " + orig.getClass().getName());
        }

        final BackendCapacityFilter bcf = (BackendCapacityFilter)orig;

        String newClients = StringUtil.join(this.clients, BackendCapacityFilter.DELIMETER);
        String origClients = StringUtil.join(bcf.clients, BackendCapacityFilter.DELIMETER);
        // Lists are compared as joined strings, so order counts: clients [a, b] against [b, a] are
        // written as a change, and [a] against [a, b] writes new-clients "a" and old-clients
        // "a,b".
        if (!newClients.equals(origClients))
        {
            child.setAttribute("new-clients", newClients);
            child.setAttribute("old-clients", origClients);
        }


        String newDomains = StringUtil.join(this.domains, BackendCapacityFilter.DELIMETER);
        String origDomains = StringUtil.join(bcf.domains, BackendCapacityFilter.DELIMETER);
        if (!newDomains.equals(origDomains))
        {
            child.setAttribute("new-domains", newDomains);
            child.setAttribute("old-domains", origDomains);
        }
    }

    @Override
    public void appendToChild(final Element child)
    {
        // Both attributes are always written, even for empty lists.
        final String clientList = StringUtil.join(this.clients, BackendCapacityFilter.DELIMETER);
        child.setAttribute("client", clientList);

        final String domainList = StringUtil.join(this.domains, BackendCapacityFilter.DELIMETER);
        child.setAttribute("domain", domainList);
    }

    @Override
    public DataFilter copy()
    {
        final BackendCapacityFilter bcf = new BackendCapacityFilter(this.domain);
        bcf.setClients(this.clients);
        bcf.setDomains(this.domains);
        return bcf;
    }

    // Get filter's options
    @Override
    public Hashtable<String,String> getFilterOptions()
    {
        final Hashtable<String,String> ht = new Hashtable<>();

        // A null or empty list leaves its key out of the table.
        if (this.clients != null && this.clients.size() > 0)
        {
            String clientString = StringUtil.join(this.clients, BackendCapacityFilter.DELIMETER);
            ht.put("client_name", clientString);
        }
        if (this.domains != null && this.domains.size() > 0)
        {
            String domainString = StringUtil.join(this.domains, BackendCapacityFilter.DELIMETER);
            ht.put("domain_name", domainString);
        }


        return ht;
    }

    @Override
    public String getSelectStatement(final String[] cols)
    {
        return null;
    }

    @Override
    public void setOption(final String key, final String val)
    {
        // Only these two keys are read; any other key, or a null or empty value, leaves the lists
        // unchanged. A value like "a,b" gives two entries, a name containing a comma is split
        // apart, and String.split drops trailing empty parts, so "a,," gives only [a].
        if (key.equals("client_name") && val != null && val.length() > 0)
        {
            final String[] clientArray = val.split(BackendCapacityFilter.DELIMETER);
            this.clients = new ArrayList<>(clientArray.length);
            for (String client : clientArray)
            {
                this.clients.add(client);
            }
        }
        if (key.equals("domain_name") && val != null && val.length() > 0)
        {
            String[] domainArray = val.split(BackendCapacityFilter.DELIMETER);
            this.domains = new ArrayList<>(domainArray.length);
            for (String domain : domainArray)
            {
                this.domains.add(domain);
            }
        }
    }

    public void setClients(final List<String> clientList)
    {
        // Copies the entries into a fresh list, so later changes to the caller's list do not reach
        // this filter; a null list throws.
        this.clients = new ArrayList<>(clientList.size());
        for (String client : clientList)
        {
            this.clients.add(client);
        }
    }

    public void setDomains(final List<String> domainList)
    {
        this.domains = new ArrayList<>(domainList.size());
        for (String domain : domainList)
        {
            this.domains.add(domain);
        }
    }
    

	public List<String> getIncludeList() {
		// Clients come first, then domains, in a new list.
		ArrayList<String> includes = new ArrayList<>();
		includes.addAll(this.clients);
		includes.addAll(this.domains);
		return includes;
	}
	
    public ArrayList<String> getClients()
    {
        // Returns the filter's own list, so changes made by the caller alter the filter.
        return this.clients;
    }
    
    public ArrayList<String> getDomains()
    {
    	return this.domains;
    }

    private ArrayList<String> clients = new ArrayList<>();
    private ArrayList<String> domains = new ArrayList<>();

    /**
     * The same comma both joins and splits names throughout the class.
     */
    private final static transient
    String DELIMETER = ",";
}
