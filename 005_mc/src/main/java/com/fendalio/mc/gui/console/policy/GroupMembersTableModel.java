package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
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

/**
 * Model to manage the table used to select specific group members
 * The data is represented as MembershipRows
 */
public class GroupMembersTableModel extends MCSortTableModel
{
    /**
     * Column indices into colNames and colTypes.
     */
    public static final int NAME   =     0;
    public static final int DOMAIN =     1;
    private static final int CNT   =     2;

    private FilterInfo filterClient;
    private FilterInfo filterDomain;

    private Logger logger = Logger.getLogger(getClass().getName());

    private Integer cntCheckedClients;
    private JLabel lblClientCount;
    private boolean bGotMembers = false;
    private boolean bInclusive = false;

    /**
     * Rows removed by the filters are kept here with their checked state, so they can be shown
     * again and still count as checked.
     */
    private Vector<MembershipRow> hiddenData = new Vector<MembershipRow>();

    /**
     * Populate the data table w/ the members of the given group
     * @param gd - the group whose members are listed
     * @param cntCheckedClients - initial count of checked clients
     * @param lblClientCount - label showing the checked client count
     */
    public GroupMembersTableModel(GroupDescriptor gd, Integer cntCheckedClients, JLabel lblClientCount)
    {
        // Store column names, etc
        colNames = new String[CNT];
        colTypes = new Class[CNT];

        colNames[DOMAIN] = "Domain";
        colNames[NAME] = "Client";

        colTypes[DOMAIN] = String.class;
        colTypes[NAME]   = String.class;

        // Integer is immutable, so ++ and -- rebind this field; the caller's variable never sees
        // the change.
        this.cntCheckedClients = cntCheckedClients;
        this.lblClientCount = lblClientCount;

        populateCells(gd, null, null);
    }

    /**
     * Get the value of the cell at (row, col)
     * @param row
     * @param col
     * @return Object representing data value
     */
    public Object getValueAt(int row, int col)
    {
        MembershipRow r = (MembershipRow) data.get(row);

        switch (col) {
        case NAME:
            return r.displayName;
        case DOMAIN:
            return r.domain;
        default:
            return null;
        }
    }


    /**
     * Repopulate, applying the current filters and the given exclude/include lists.
     * @param gd
     */
    public void refresh(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList) {
        logger.fine("Refreshing table model " + getClass().getName());
        populateCells(gd, excludeList, includeList);
    }

    /**
     * On the first call loads the members of the group; afterwards re-applies
     * the filters and the exclude/include lists to the loaded rows.
     * @param gd
     * @param excludeList
     * @param includeList
     */
    public void populateCells(GroupDescriptor gd, Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList) {
        TreeMap<String, GroupMemberDescriptor> members = null;

        try {
            if (null == gd) {
                return;
            }

            String client = null;
            String domain = null;

            if (null != filterClient){
                client = filterClient.name.equals("All Clients") ? null : filterClient.name;
            }

            if (null != filterDomain){
                domain = filterDomain.name.equals("All Domains") ? null : filterDomain.name;
            }

            // Members are fetched from the server only on the first call; later calls only
            // re-filter the loaded rows.
            if(!bGotMembers){
                members = Proxy.getClientInstance().getSortedGroupMembers(gd);
                bGotMembers = true;
                processMembers(members);
            }else{
	            // Refresh has been called.  Include items may have been added and
	            // exclude items may have been removed.
                processFilteredMembers(excludeList, includeList, client, domain);
            }


        } catch (Exception e) {
            MCException.logException(e);
        }

    }

    private void processMembers(TreeMap<String, GroupMemberDescriptor> members){
        try
        {
            Collection values = members.values();
            Iterator it = values.iterator();
            data.removeAllElements();
            while (it.hasNext()) {
                GroupMemberDescriptor gmd = (GroupMemberDescriptor) it.next();
                // Restore-only members are never listed.
                if (!gmd.getRestoreOnly()) {
                    MembershipRow newRow = new MembershipRow(gmd);
                    data.add(newRow);
                }
            }
            fireTableDataChanged();

        }
        catch (Exception e) {
            MCException.logException(e);
        }

    }

    private void processFilteredMembers(Vector<ClientListElement> excludeList, Vector<ClientListElement> includeList, String client, String domain){
        // Every loaded row is rebuilt visible or hidden: an excluded row, or one failing the
        // client or domain filter, stays hidden.
        for (MembershipRow row : (Vector<MembershipRow>) data) {
            row.setVisible(false);

            if (null != excludeList &&
				excludeList.contains(new ClientListElement(row))) {
                continue;
            }

            if (!row.meetsFilterCriteria(client, domain, bInclusive)) {
                continue;
            }

            row.setVisible(true);
        }

	    //
	    // Add included items that are neither shown nor hidden yet,
	    // if they meet the filter criteria
	    //
        MembershipRow cur;
	    // includeList is dereferenced without a null check, unlike excludeList, so every refresh
	    // after the first needs a non-null list.
	    for (ClientListElement e : includeList) {
            cur = new MembershipRow(e);
            // Relies on MembershipRow equality, so an included client already shown or hidden is
            // not added twice.
            if (!data.contains(cur) && !hiddenData.contains(cur)) {
                if (cur.meetsFilterCriteria(client, domain, bInclusive)) {
                    data.add(cur);
                }
			}
		}
		//
		// Now see if there are any on the hidden list that need to be added
		// back to the list
		//
        for (MembershipRow row : hiddenData.toArray(new MembershipRow[hiddenData.size()])) {
            if (row.meetsFilterCriteria(client, domain, bInclusive) &&
                (null == excludeList || !excludeList.contains(new ClientListElement(row)))) {
                row.setVisible(true);
				data.add(row);
				hiddenData.remove(row);
			}
		}

	    //
	    // One last step, look for any current rows that are not visible
	    // and remove them
	    //
		for (Object obj : data.toArray()) {
		    MembershipRow row = (MembershipRow) obj;
			if (!row.isVisible()) {
 				// remove it
				remove(row, false);

				// Place in our hidden data list
				hiddenData.add(row);
 			}
		}

        fireTableDataChanged();
    }// processFilteredMembers

    /*
      Check all visible clients
    */
    public void selectAll() {
        // Only counts rows that were not checked yet, so the count stays right when this is called
        // more than once.
        for (MembershipRow i : (Vector<MembershipRow>) data) {
			if (!i.checked && i.isVisible()) {

				cntCheckedClients++;

                i.checked = true;
            }
        }

        // Update client count
         lblClientCount.setText(cntCheckedClients.toString());

         fireTableDataChanged();
    }

    /*
      Uncheck all visible clients
    */
    public void clearAll() {
        for (MembershipRow i : (Vector<MembershipRow>) data) {
			if (i.checked && i.isVisible()) {

				cntCheckedClients--;

                i.checked = false;
            }
        }

        // Update client count
         lblClientCount.setText(cntCheckedClients.toString());

         fireTableDataChanged();
    }


    /**
     * Get a reference to members that have been selected.
     * @return Vector of members that are checked
     */
    public Vector<MembershipRow> getCheckedClients()
    {
        Vector<MembershipRow> v = new Vector<MembershipRow>();

        for (MembershipRow r : (Vector<MembershipRow>) data) {
            if (r.checked) {
                v.add(r);
            }
        }

        // also check hidden items
	    for (MembershipRow r : hiddenData) {
	        if (r.checked) {
	            v.add(r);
			}
		}
        return v;
    }


    /*
     * Remove specified member from the model
     *
     * @param r MembershipRow to remove. This parameter will determine
     *          the id of the row
     * @param bProcessChecked Do we need to account for a checked member
     *
     */
    private void remove(MembershipRow r, boolean bProcessChecked)
    {
        _remove(r, bProcessChecked);
    }

    public void remove(MembershipRow r)
    {
        _remove(r, true);
	}

    /**
     * Matches by id, searching visible rows first and then hidden ones; only the first match is
     * removed, and the checked count drops only when bProcessChecked is set.
     */
    private void _remove(MembershipRow r, boolean bProcessChecked)
    {
        boolean bFound = false;

        // Iterate over current rows
        for (int i = 0; i < data.size(); i++) {

            MembershipRow cur = (MembershipRow) data.get(i);
	        if (r.id.equals(cur.id)) {
				bFound = true;
				data.remove(i);

				//Dont let checked items get away
				if (cur.checked && bProcessChecked) {
					cntCheckedClients--;
				}
				break;
			}

        }

        if (!bFound) {
            // Iterate over hidden rows
            for (int i = 0; i < hiddenData.size(); i++) {
                MembershipRow cur = hiddenData.get(i);
                if (r.id.equals(cur.id)) {
                    bFound = true;
                    hiddenData.remove(i);

                    //Dont let checked items get away
                    if ((cur.checked) && bProcessChecked) {
                        cntCheckedClients--;
                    }
                    break;
                }
			}
		}

	    // Update client count label
	    lblClientCount.setText(cntCheckedClients.toString());

	    // Notify listeners of the change
        fireTableDataChanged();
    }


    public void setClientFilter(FilterInfo f) {
        filterClient = f;
    }

    public void setDomainFilter(FilterInfo f) {

        filterDomain = f;
    }

    public void setInclusive(boolean b) {
        bInclusive = b;
    }

    /**
     * Maps the view row through the sorter when sorting is active. The count changes on every
     * call, even when the checked state does not.
     */
    public void setChecked(int row, boolean b){
        MembershipRow desc=null;

        //Find correct index
        if( sorter != null ){
            int viewRow = sorter.getIndex( row );
            synchronized (data) {
                    desc = (com.fendalio.mc.gui.console.policy.MembershipRow)data.get(viewRow);
            }
        }
        else {
            synchronized (data) {
                    desc = (com.fendalio.mc.gui.console.policy.MembershipRow)data.get(row);
            }
        }

        if(null != desc){
            // Set checked or unchecked
            desc.setChecked(b);
            // and update client count
            if(b){
                cntCheckedClients++;
            }else{
                cntCheckedClients--;
            }
            lblClientCount.setText(cntCheckedClients.toString());
        }

    }
}
