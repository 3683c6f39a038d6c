/*
 * Supplies a two-column client/domain table of clients that are not members of a group, for
 * picking clients to add. The first populateCells call fetches candidates from the server through
 * Proxy and keeps only clients the group accepts. It then sets bGotMembers, so later calls only
 * re-filter rows already held. Filtering moves rows between the shown list data and hiddenData:
 * rows whose client is in the include list stay hidden, and exclude-list entries are added as
 * rows, so a filter change keeps rows and their check marks instead of dropping them. The checked
 * total is kept in cntCheckedClients and shown in lblClientCount.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.util.MCException;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JLabel;

public class GroupNonMembersTableModel extends MCSortTableModel {
    /**
     * Builds the model and loads it at once; bForNew picks the domain-wide query in populateCells,
     * and no include list is applied on this first load.
     */
    public GroupNonMembersTableModel(GroupDescriptor gd, Vector<ClientListElement> excludeList,
		                             boolean bForNew,
		                             Integer cntCheckedClients,
		                             JLabel    lblClientCount)
    {
	    this.bForNew           = bForNew;
	    this.cntCheckedClients = cntCheckedClients;
	    this.lblClientCount    = lblClientCount;
        _init(gd, excludeList, null);
    }

    /**
     * Same as the other constructor but applies an include list at load time; bForNew stays false,
     * so candidates are queried for the given group.
     */
    public GroupNonMembersTableModel(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList,
        Integer cntCheckedClients, JLabel lblClientCount)
    {
	    this.cntCheckedClients = cntCheckedClients;
	    this.lblClientCount    = lblClientCount;
        _init(gd, excludeList, includeList);
    }

    public static final int NAME = 0;
    public static final int DOMAIN = 1;

    /**
     * Column count; sizes colNames and colTypes, which NAME and DOMAIN index.
     */
    private static final int CNT = 2;	

    private FilterInfo filterClient;
    private FilterInfo filterDomain;
    private Logger     logger = Logger.getLogger(getClass().getName());

    private boolean 	bForNew           = false;
	/**
	 * An immutable Integer, so ++ and -- rebind this field to a new object; the value passed to a
	 * constructor only seeds the count.
	 */
	private Integer 	cntCheckedClients;
	private JLabel    	lblClientCount;
    /**
     * Set after the first server fetch; from then on populateCells only re-filters the rows
     * already held.
     */
    private boolean     bGotMembers       = false;
    /**
     * Passed to every meetsFilterCriteria call; set it through setInclusive before calling
     * refresh.
     */
    private boolean     bInclusive        = false;

    /**
     * Rows here are out of data but still reported by getCheckedClients.
     */
    private Vector<MembershipRow>   hiddenData = new Vector<MembershipRow>(); /* rows that might be visible later */

    /**
     * Fills column names and types, then loads rows; DOMAIN and NAME index both arrays.
     */
    private void _init(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList)
    {
	    colNames      = new String[ CNT ];
	    colTypes      = new Class[ CNT ];

        colNames[ DOMAIN ] = "Domain";
        colNames[ NAME ]   = "Client";

        colTypes[ DOMAIN ] = String.class;
        colTypes[ NAME ]   = String.class;

        populateCells(gd, excludeList, includeList);
    }

    public Object getValueAt(int row, int col) 
    {
        MembershipRow m = (MembershipRow)data.get(row);
        switch (col) 
        {
	        case NAME:
		        return m.displayName;
	        case DOMAIN:
		        return m.domain;
	
	        // Any column other than NAME or DOMAIN yields null.
	        default:
		        return null;
        }
    }

    /**
     * Once rows have been fetched, only the filters and the two lists take effect; gd is then only
     * checked for null.
     */
    public void refresh(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList) {
        logger.fine("Refreshing table model " + getClass().getName());
        populateCells(gd, excludeList, includeList);
    }

    public void populateCells(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList) {
    	try {
    		if (null != gd) {
    			String client = null;
    			String domain = null;
    		
    			// The "All Clients" and "All Domains" entries mean no filter and map to null, as
    			// does an unset filter object.
    			if (null != filterClient) { client = (filterClient.name.equals("All Clients")) ? null : filterClient.name; }
    			if (null != filterDomain) { domain = (filterDomain.name.equals("All Domains")) ? null : filterDomain.name; }
			
    			// First call only: query the server. A sub-domain admin with no domain picked is
    			// limited to its own domain on this fetch; later re-filters use the filter's
    			// domain alone.
    			if (!bGotMembers) {
                    /* set subdomain admin domain name */
                    if (MCGlobals.isSubDomainAdminRole() && (null == filterDomain || filterDomain.name.equals("All Domains")))
                        domain = MCGlobals.getDomainName();
                    TreeMap<String, ClientDescriptor> members = null;
				    // bForNew asks for non-members by the group's domain alone; otherwise the
				    // group itself is passed.
				    if (bForNew)
				    {
					    members = Proxy.getClientInstance().getGroupNonMembers(gd.getDomain(), client, domain);				
				    }
				    else
				    {
	                    members = Proxy.getClientInstance().getGroupNonMembers(gd, client, domain);
	                }
                    // Set before processing, so a failure in processNonMembers does not cause a
                    // second fetch on the next call.
                    bGotMembers = true;
	                processNonMembers(gd, members, excludeList, includeList, client, domain);
	            } 
		        else 
		        {
	                processFilteredNonMembers(excludeList, includeList, client, domain);
                }
		    }
	    } 
	    catch (Exception e) 
	    {
	    	// Errors are logged and not rethrown.
	    	MCException.logException(e);
	    }
    }

    @SuppressWarnings("rawtypes")
    private void processNonMembers(GroupDescriptor gd, TreeMap<String, ClientDescriptor> members, Vector<ClientListElement> excludeList,
            Vector<ClientListElement> includeList, String client, String domain) {
        try {
            // TreeMap values come in key order, so rows start out in that order.
            Collection<ClientDescriptor> values = members.values();
            Iterator it = values.iterator();

            // Rows are rebuilt from the reply; clients that gd.isGroupClientCompatible rejects
            // never become rows.
            data.removeAllElements();
            while (it.hasNext()) 
            {
                ClientDescriptor cd = (ClientDescriptor) it.next();
                if (!gd.isGroupClientCompatible(cd))
			    	continue;
				MembershipRow row = new MembershipRow(cd);
				data.add(row);
            }
            processFilteredNonMembers(excludeList, includeList, client, domain);
        } 
        catch (Exception e) 
        {
            MCException.logException(e);
        }
    }
    
    /**
     * Re-applies the filters in four passes: mark each shown row visible or not, add exclude-list
     * clients not yet held, bring back matching hidden rows, then move every non-visible row from
     * data to hiddenData. The temporary lists exist because removing from a Vector inside a
     * for-each throws ConcurrentModificationException.
     */
    private void processFilteredNonMembers(Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList, String client, String domain)
    {
	    try
	    {
		    /** some rows may become visible and must be scanned for in hidden table */
		    Vector<MembershipRow> vAdd = new Vector<MembershipRow>();

		    for (MembershipRow row : (Vector<MembershipRow>) data)
		    {
			    row.setVisible(false);
			    // contains relies on ClientListElement equality; a row found in includeList stays
			    // invisible and so moves to hiddenData at the end.
			    if ((null != includeList) && includeList.contains(new ClientListElement(row))) { continue; }
			    if (row.meetsFilterCriteria(client, domain, bInclusive))
			    {
				    row.setVisible(true);
			    }
		    }
		
	        for (ClientListElement e : excludeList)
	        {
		        MembershipRow cur = new MembershipRow(e);
		        // An exclude-list client is added only if neither list holds an equal row and it
		        // passes the filters; one that fails is dropped, not kept in hiddenData.
		        if (!data.contains(cur))
		        {
				    if (!hiddenData.contains(cur))
				    {
					    if (cur.meetsFilterCriteria(client, domain, bInclusive))
					    {
						    cur.setVisible(true);
						    vAdd.add(cur);
					    }
				    }
				}
			}		
		
		    /** add rows that might be visible */
		    for (MembershipRow row : vAdd) { data.add(row); }
		
		    Vector<MembershipRow> vRemove = new Vector<MembershipRow>();
            for (MembershipRow row : hiddenData)
            {
	            ClientListElement el = new ClientListElement(row);
	            // A null includeList lets every matching hidden row return.
	            if ((null == includeList) || !includeList.contains(el))
	            {
		            if (row.meetsFilterCriteria(client, domain, bInclusive))
		            {
			            row.setVisible(true);
			            data.add(row);
			            vRemove.add(row); /* don't remove rows without the iterator */
		            }
                }
            }

            /** remove any newly included rows from hidden table */            
            for (MembershipRow row : vRemove) {	hiddenData.remove(row); }

            /** remove invisible rows from selected table */
		    Vector<MembershipRow> vRemove1 = new Vector<MembershipRow>();
		    for (MembershipRow row : (Vector<MembershipRow>) data)
		    {
			    if (!row.isVisible()) { vRemove1.add(row); } /* can't remove rows without an iterator */
		    }
		    /** delete invisible rows */
		    for (MembershipRow row : vRemove1)	{ _remove(row, false); hiddenData.add(row); }
		
            fireTableDataChanged();
	 }
	 catch (Exception e)
	 {
		MCException.logException(e);
	 }
   }

    public void add(MembershipRow row)
    {
	    // New rows start unchecked, so cntCheckedClients needs no change.
	    row.checked = false;
	    addRow(row);
    }

    /**
     * Only visible unchecked rows change, so the count stays exact: with 3 visible rows, one of
     * them already checked and the count at 1, the count ends at 3.
     */
    public void selectAll()
    {
        for (MembershipRow i : (Vector<MembershipRow>) data)
        {
	        if (!i.checked && i.isVisible())
	        {
		    	cntCheckedClients++;
	        	i.checked = true;
	        }
    	}
	    lblClientCount.setText(cntCheckedClients.toString());        
        fireTableDataChanged();
    }

    /**
     * Mirror of selectAll: hidden checked rows keep their marks and stay in the count.
     */
    public void clearAll()
    {
        for (MembershipRow i : (Vector<MembershipRow>) data)
        {
	        if (i.checked && i.isVisible())
	        {
		    	cntCheckedClients--;
	        	i.checked = false;
	        }
    	}
	    lblClientCount.setText(cntCheckedClients.toString());
        fireTableDataChanged();
    }

    /**
     * Shown rows come first, then hidden ones, so checked clients that are filtered out of view
     * are still returned.
     */
    public Vector<MembershipRow> getCheckedClients()
    {
	    Vector<MembershipRow> v = new Vector<MembershipRow>();
	    for (MembershipRow r : (Vector<MembershipRow>) data) { if (r.checked) { v.add(r); } }
	    for (MembershipRow r : hiddenData) { if (r.checked) { v.add(r); } }
	    return v;
    }

    /**
     * Removes the first row with an equal id; bProcessChecked decides whether a checked row leaves
     * the count. The label is set and a change event fires even when no row matches.
     */
    private void _remove(MembershipRow r, boolean bProcessChecked)
    {
	    for (int i=0; i<data.size(); i++)
	    {
		    MembershipRow cur = (MembershipRow)data.get(i);
		    if (r.id.equals(cur.id))
		    {
			    data.remove(i);
			    if (cur.checked && bProcessChecked)
			    {
			    	cntCheckedClients--;
			    }
			    break;
		    }
	    }
	    lblClientCount.setText(cntCheckedClients.toString());
        fireTableDataChanged();
    }

    /**
     * Takes effect on the next populateCells or refresh; nothing is re-filtered here.
     */
    public void setClientFilter(FilterInfo f)
    {
	    filterClient = f;
    }

    /**
     * Like setClientFilter, this is applied only on the next refresh.
     */
    public void setDomainFilter(FilterInfo f)
    {
	    filterDomain = f;
    }

    public void setInclusive(boolean b) { bInclusive = b; }

    /**
     * row is a view index and is mapped to the index in data when a sorter is set. The count moves
     * by one per call in the direction of b without reading the row's prior state, and the label
     * is not updated here.
     */
    public void setChecked(int row, boolean b)
    {
        MembershipRow desc = null;
        if (sorter != null) {
            int viewRow = sorter.getIndex(row);
            synchronized (data) {
                desc = (MembershipRow)data.get(viewRow);
            }        
        } 
        else {
            synchronized (data) {
                desc = (MembershipRow)data.get(row);
            }
        }
        
        if (null != desc)
        {
		    desc.setChecked(b);
		    if (b)
		    {
				cntCheckedClients++;
		    } 
		    else
		    {
				cntCheckedClients--;
	        }
	    }
    }

}
