package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of group descriptors; column indices are the constants below, and every
 * array here is sized by CNT.
 */
public class GroupSummaryTableModel extends AbstractTableModel 
{
    private Logger logger = Logger.getLogger(getClass().getName());

    private String     colNames[];
    private Class      colTypes[];
    private List<GroupDescriptor> data = new Vector<GroupDescriptor>(); // actual data represented by this table
    
    /**
     * CNT must equal the number of column constants, which run 0 through 10; adding a column means
     * raising CNT and filling both arrays in the constructor.
     */
    public static final int CNT          = 11;  
    public static final int NAME         = 0; 
    public static final int TYPE         = 1; 
    public static final int DOMAIN       = 2; 
    public static final int STATE        = 3; 
    public static final int SNAPSET      = 4; 
    public static final int SCHEDULE     = 5; 
    public static final int RETENTION    = 6; 
    public static final int NUM_CLIENTS  = 7; 
    public static final int SKIP_NEXT    = 8; 
    public static final int RUN_ONCE     = 9; 
    public static final int ENCRYPTION   = 10; 

        //
        /**
        * Constructor.
        */
        public GroupSummaryTableModel()  
        {            
            // Both arrays are indexed by the column constants, so any slot left unset returns a
            // null name or class.
            colNames = new String[CNT];
            colTypes  = new Class[CNT];
            
            colNames[DOMAIN]   = "Domain";
            colNames[NAME]     = " Group";
            colNames[TYPE]     = " Type";
            colNames[STATE]    = " Disabled";
            colNames[RETENTION]= " Retention";
            colNames[SKIP_NEXT]= "Skip Next";
            colNames[RUN_ONCE] = "Run Once";
            colNames[SCHEDULE] = " Schedule";
            colNames[SNAPSET]  = " Dataset";
            colNames[NUM_CLIENTS] = "Members";
            colNames[ENCRYPTION]  = " Encryption";
          
            colTypes[DOMAIN]   = String.class;
            colTypes[NAME]     = String.class;
            colTypes[TYPE]     = String.class;
            // Boolean columns render as check boxes in a JTable; NUM_CLIENTS as Integer sorts
            // numerically.
            colTypes[STATE]    = Boolean.class;
            colTypes[RETENTION] = String.class;
            colTypes[SKIP_NEXT] = Boolean.class;
            colTypes[RUN_ONCE] = Boolean.class;
            colTypes[SCHEDULE] = String.class;
            colTypes[SNAPSET]  = String.class;
            colTypes[NUM_CLIENTS] = Integer.class;
            colTypes[ENCRYPTION]  = String.class;
        } // Ctor

	//
	/**
	* gets the specified cell
	* @param row row number
	* @param col column number
	* @return the object at the specified cell
	*/
	public Object getValueAt(int row, int col) {
		// Throws IndexOutOfBoundsException for a row outside the data; callers pass rows from the
		// view.
		GroupDescriptor d = data.get(row);
		switch (col) 
		{
			case NAME:
				return d.getName();
                
            case TYPE:
                return d.getGroupType().getDisplayValue();
                
			case DOMAIN:
				return d.getDomain();
                
			case STATE:
				// The column is headed "Disabled", so the enabled flag is inverted here.
				return new Boolean(!d.enabled);
                
			case SCHEDULE:
				return d.getFqScheduleName();
				
			case SNAPSET:
				return d.getFqDatasetName();
				
			case RETENTION:
				return d.getFqPolicyName();
				
			case NUM_CLIENTS:
				// The long count goes through its decimal text into an Integer, so a count above
				// Integer.MAX_VALUE throws NumberFormatException.
				return new Integer(Long.toString(d.clientCnt));
                
            case SKIP_NEXT:
                return new Boolean(d.skipNext );
                
            case RUN_ONCE:
                return new Boolean(d.runOnce );
                
			case ENCRYPTION:
				return d.getEncryptionMethod().getName();

			default:
				return null;
		}
	} // getValueAt

	
    /**
     * Populates cells while refreshing the table data.
     * @param domain domain path
     * @param bInclusive refresh with inclusive domains
     */
	public void populateCells(String domain, boolean bInclusive) 
	{
        // Replaces the table contents with the groups of the given domain, or of the domain and
        // its subdomains when inclusive.
        logger.fine("DEBUG: refreshing group summaries for domain: " + domain + " inclusive: " + bInclusive);
        
        try {
            // Cleared before the fetch, so if the fetch throws the table is left empty and no
            // change event is fired.
            data.clear();
            Vector<GroupDescriptor> v = null;

            if (bInclusive) {
                v = Proxy.getBackupRestoreManagerInstance().getGroupListInclusive(domain);
            } else {
                v = Proxy.getBackupRestoreManagerInstance().getGroupList(domain);    
            }

            // Without privilege 44, validation groups are left out
            if (!MCPrivileges.can(44)) {
                // Keeps the server order while dropping VALIDATE groups.
                for (GroupDescriptor gd: v) {
                    if (gd.getGroupType() != GroupTypeEnum.VALIDATE) {
                        data.add(gd);
                    }
                }
            } else {
                data.addAll(v);
            }
            
            // One full-table event after all rows are in place.
            fireTableDataChanged();
        } catch (Exception e) {
            MCException.logException(e);
        }
	} // populateCells


    //
    /**
     * gets the group for the row
     * @param row the row to get the group for
     * @return the group desc for the row
     */
    public Object getValueAt(int row) 
    {
        // Only an empty list and negative rows return null; a row past the end still throws.
        if (data.size() == 0 || row < 0)
            return null;
    
        return data.get(row);
    } // getValueAt
    
    
    //
    /**
    * @param row is the index of the row to render
    * @param b is the check state
    */
    public void setChecked(int row, boolean b) 
    {
        // Throws on an out-of-range row, so the null check guards only against null entries in the
        // list.
        GroupDescriptor gd = data.get(row);
        if (null != gd) {                
            gd.setChecked(b);
        }
    } // setChecked

    
	//
	/**
	 * selects all groups
	 */
	public void selectAllGroups()
	{
		// Changes the shared descriptor objects, so getCheckedGroups reflects this at once.
		for (GroupDescriptor i : data) {
			i.setChecked(true);
		}
		
		fireTableDataChanged();
	} // selectAllGroups
	
	//
	/**
	 * clears all groups of selection
	 */
	public void clearAllGroups()
	{
		for (GroupDescriptor i : data) {
			i.setChecked(false);
		}

		fireTableDataChanged();
	} // clearAllGroups
	
    //
    /**
    * @return Vector of GroupDescriptor for all groups that are selected in the table
    */
    public Vector<GroupDescriptor> getCheckedGroups() 
    {
        // Returns a new vector; its elements are the same descriptors the table holds.
        Vector<GroupDescriptor> v = new Vector<GroupDescriptor>();
        
        for (GroupDescriptor gd : data) {
            if (gd.getChecked())
                v.add(gd);
        }
        
        return v;
    } // getCheckedGroups
    
    
    //
	/**
	* Refreshes the given rows.
	* This is useful if you want to refresh information for only specified 
	* rows instead of all rows.
	* @param vGroups the descriptors to refresh
	*/
	public void refreshCheckedRows(Vector<GroupDescriptor> vGroups)
	{
        try {
            // For each input group descriptor, find its matching descriptor 
            // from the given data and update the properties with the new ones.
            for (GroupDescriptor cur : vGroups) {
                for (GroupDescriptor gd : data) {    
                    // Matches by id, not by reference, because the input descriptors may be fresh
                    // copies; each match is unchecked and then takes the new edited properties.
                    if (cur.getId().equals(gd.getId())) {
                        gd.setChecked(false);
                        gd.updateGangEditProps(cur);
                        // Ids are treated as unique, so the search stops at the first match.
                        break;
                    }
                }
            }

            // Also fired when no id matched; an exception part way through leaves earlier rows
            // updated with no event.
            fireTableDataChanged();
        } catch(Exception e) {
            MCException.logException(e);
        }
	} // refreshCheckedRows
	
	//
	/**
	* force redraw of specified row 
	* @param row - the index of the row to refresh
	*/
	public void refreshRow(int row) 
	{
		// Only redraws; the data is not re-read.
		fireTableRowsUpdated(row, row);
	} // refreshRow

	
	//
    /**
    * when a group descriptor changes, it is important to re-fetch it and
    * notify the table model of the change.
    * @param gd the descriptor to refresh
    */
    public void refreshRow(GroupDescriptor gd)
    {
        try {
        	int cnt = 0;
        	GroupDescriptor refreshedGd; 
            
            // Linear search by id; cnt tracks the list index of cur for set and the row event.
            for (GroupDescriptor cur : data) {        	
                String id = gd.getId();
                if (cur.getId().equals(id)) {
                	refreshedGd = Proxy.getClientInstance().getGroupDescriptor(id);
                    // The old object is replaced, so references callers held to it go stale and
                    // lose its check state.
                    data.set(cnt, refreshedGd);
            		fireTableRowsUpdated(cnt, cnt);
                	// Returning at once also keeps the for-each from going on over a list changed
                	// during iteration.
                	return;
                }
                cnt++;
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    } // refreshRow

    // getRowCount
    /**
    * @return the number of rows in the data model
    */
    public int getRowCount() 
    {
        return data.size();
    }
    
    // 
    /**
    * getColumnCount
    * @return the data model's number of columns
    */
    public int getColumnCount() 
    {
        return colNames.length;
    }
    
	// getGroup
	/**
	* get the group descriptor at the specified position
	* @param row the index of the group to get from the vector
	* @return the group descriptor object for the given row/entry in the table
	*/
	public GroupDescriptor getGroup(int row) 
	{
		// Unlike getValueAt(int), this is range-checked at both ends and never throws.
		return (row >= 0 && row < data.size()) ? data.get(row) : null;
	}
    
    //
    // clear
    /**
    * clear the vector for options
    */
    public void clear()
    {
        // No table event is fired, so the view must be refreshed by the caller.
        data.clear();
    }
    
    //
    //
    /**
    * getColumnName
    * @param column the column to get the header name for
    * @return the column header name for the specified column
    */
    public String getColumnName(int column) {
        return colNames[column];
    }

    //
    /**
    * @param columnIndex the index of the column type to return
    * @return the column type for the specified column
    */
    public Class<?> getColumnClass(int columnIndex)
    {
        return colTypes[columnIndex];
    }

    //
    /**
    * @param gd the group to look up
    * @return the row containing the given group, or -1 if it is not in the table
    */
    public int getRowIndex(GroupDescriptor gd)
    {
    	// Uses GroupDescriptor.equals; -1 when absent.
    	return data.indexOf(gd);
    }
    
} // GroupSummaryTableModel
