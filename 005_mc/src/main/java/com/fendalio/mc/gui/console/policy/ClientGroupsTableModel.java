/*
 * Swing table model listing the groups a client belongs to, with group, domain, override dataset,
 * client override schedule and override time columns. populateCells asks the server proxy for the
 * client's schedule overrides, pairs each group with its own override by group ID and resolves its
 * dataset name from an ID-to-name map. Rows are split between the visible data list and
 * hiddenData; filter moves rows between the two by domain, and getCheckedGroups collects checked
 * rows from both. Only the dataset column is editable, and setValueAt maps the chosen name back to
 * a dataset ID.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ScheduleOverrideDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class ClientGroupsTableModel extends AbstractTableModel {
    public static final int NAME = 0;
    public static final int DOMAIN = 1;
    public static final int DATASET_ID = 2;
    public static final int CLIENT_OVERRIDE = 3;
    public static final int OVERRIDE_TIME = 4;
    
    /**
     * Must equal the number of column constants above, since both column arrays are sized by it
     * and indexed by those constants.
     */
    private static final int CNT = 5;
  
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private String domainFilter = null;
    private boolean bInclusive = false;
    /**
     * Rows excluded by the current filter; they keep their checked state and come back through
     * filter().
     */
    private List<MembershipRow> hiddenData = new Vector<MembershipRow>();
    private List<MembershipRow> data = new Vector<MembershipRow>();
    private String[] colNames = null;
    private Class[] colTypes = null;
    private String cid;
    /**
     * Set only by populateCells; row setup and setValueAt look dataset names up in it.
     */
    private HashMap<String, String> datasets; /*<id,datasetName> */
    
    /**
     * Only the client's cid is kept here; rows are built later by populateCells.
     */
    public ClientGroupsTableModel(ClientDescriptor cd, Vector<GroupDescriptor> members) {
        super();
        colNames = new String[CNT];
        colTypes = new Class[CNT];
        
        colNames[DOMAIN] = "Domain";
        colNames[NAME] = "Group";
        colNames[CLIENT_OVERRIDE] = "Client Override";
        colNames[OVERRIDE_TIME] = "Override Time";
        
        colTypes[DOMAIN] = String.class;
        colTypes[NAME] = String.class;
            colTypes[CLIENT_OVERRIDE] = String.class;
            colTypes[OVERRIDE_TIME] = String.class;
        
        
        colNames[DATASET_ID] = "Override Dataset";
        colTypes[DATASET_ID] = String.class;
        
        this.cid = cd.getCid();
       
    }
    public Object getValueAt(int row, int col) {
        MembershipRow r = data.get(row);
        
        switch (col) {
        
        case NAME:
            return r.name;
        case DOMAIN:
            return r.domain;
        case DATASET_ID:
            // The dataset column shows the name stored on the row, not the dataset ID.
            return r.getOverrideDatasetName();
        case CLIENT_OVERRIDE:
            return r.clientOverrideSched;
        case OVERRIDE_TIME:
            return r.overrideTime;
        }
        return null;
    }
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        // make dataset name editable
        if(col == DATASET_ID) {
            return true;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
        // Clients dataset name was edited
        if(col == DATASET_ID) {
            MembershipRow mr = data.get(row);
            // An empty or null choice clears the override: the ID becomes null and the name blank.
            if(value == null || ((String)value).isEmpty()) {
                // User reset value
                mr.setOverrideDatasetId(null);
                mr.setOverrideDatasetName("");
            } else {
                // Retrieve dataset ID
                Iterator it = datasets.entrySet().iterator();
                while(it.hasNext()) {
                    Map.Entry e = (Map.Entry)it.next();
                    if(((String)e.getValue()).equals(value)) {
                        // Set dataset ID and membership row internals
                        mr.setOverrideDatasetId((String)e.getKey());
                        mr.setOverrideDatasetName((String)value);
                        return;
                    }
                }
            }
        }
    }
    
    public void populateCells(ClientDescriptor cd, Vector<GroupDescriptor> members, HashMap<String, String> datasets) {
        try{
            // A null client leaves the table unchanged; any exception is logged and the rows added
            // so far remain.
            if(null != cd){
                logger.log(Level.FINEST,"Retrieving groups for client {0}",cd.getNodeName());
                // One server call returns every schedule override for this client; each group is
                // then paired with its own entry.
                Vector<ScheduleOverrideDescriptor> overrDesc = Proxy.getClientInstance().getClientsOverridingScheduleByGroup(cd.getCid());
                this.datasets = datasets;
                
                data.clear();
                hiddenData.clear();
                MembershipRow mr;
                for(GroupDescriptor gd : members){
                    mr=new MembershipRow(gd, getGroupOverrideSchedule(overrDesc, gd), cd.getCid());
                    // A group with no override, or with a dataset ID that is not in the map, gets
                    // a blank name so the editor shows an empty choice.
                    String dsName = this.datasets.get(mr.getOverrideDatasetId());
                    if(dsName!=null) {
                        mr.setOverrideDatasetName(dsName);
                    } else {
                        // If the group does not have a dataset, set combobox to blank
                        mr.setOverrideDatasetName("");
                    }
                    data.add(mr);
                }
                fireTableDataChanged();
            }
        }catch(Exception e){
            MCException.logException(e);
        }
    }    
    
    private ScheduleOverrideDescriptor getGroupOverrideSchedule(Vector<ScheduleOverrideDescriptor> overrDesc, GroupDescriptor gd ){
        // Returns the first override whose gid equals the group ID, or null when the client has no
        // override for that group.
        for(ScheduleOverrideDescriptor ovrrDescItem:overrDesc){
            if(gd.getId().equals(ovrrDescItem.getGid())){
                return ovrrDescItem;
            }           
        }
        
        return null;
    }
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return data.size();
    }
    public int getColumnCount() {
        return colNames.length;
    }
    public String getColumnName(int column) {
        return colNames[column];
    }
    public Class<?> getColumnClass(int columnIndex) {
        return colTypes[columnIndex];
    }
    
    public void add(MembershipRow row) {
        // New rows start unchecked and are appended, so with three rows already present the insert
        // event covers index 3 only.
        row.checked = false;
        data.add(row);
        fireTableRowsInserted(data.size()-1, data.size()-1);
    }
    
    public void selectAll() {
        // Only visible rows are changed; rows in hiddenData keep their checked flags.
        Iterator<MembershipRow> i = data.iterator();
        while (i.hasNext()) {
            MembershipRow r = i.next();
            
            r.checked = true;
        }
        fireTableDataChanged();
    }
    
    public void clearAll() {
        Iterator<MembershipRow> i = data.iterator();
        while (i.hasNext()) {
            MembershipRow r = i.next();
            r.checked = false;
        }
        fireTableDataChanged();
    }
    
    public Vector<MembershipRow> getCheckedGroups() {
        Vector<MembershipRow> v = new Vector<MembershipRow>();
        Iterator<MembershipRow> i = data.iterator();
        while (i.hasNext()) {
            MembershipRow r = i.next();
            if (r.checked) {
                v.add(r);
            }
        }
        
        // also process hidden data which should have been checked
        i = hiddenData.iterator();
        while (i.hasNext()) {
            MembershipRow r = i.next();
            if (r.checked) {
                v.add(r);
            }
        }
        return v;
    }
    
    public void remove(MembershipRow r) {
        // Matches by equals; removing a hidden row fires no event, since that row is not
        // displayed.
        int index = data.indexOf(r);
        if (index > -1) {
            data.remove(index);
            fireTableRowsDeleted(index,index);
        }
        else {
            // check hidden data
            index = hiddenData.indexOf(r);
            if (index > -1) {
                hiddenData.remove(index);
            }
        }
    }
    
    /**
     * Both setters only store the value; it takes effect on the next filter() call.
     */
    public void setDomainFilter(String s) { domainFilter = s; }
    
    public void setInclusive(boolean b) {
        bInclusive = b;
    }
    
    public void filter() {
        // foreach row in visible, see if it still matches filter
        // foreach row in nonvisible, see if it is now visible
        
        String client = null;
        
        // Rows to move are collected first and moved afterwards, because data and hiddenData can't
        // be changed while they are being iterated.
        Vector<MembershipRow> vRemove = new Vector<MembershipRow>();
        // foreach row in visible, see if it still matches filter
        for (MembershipRow row : data) {
            // The client argument is always null here, so only the domain filter and the inclusive
            // flag decide visibility.
            row.setVisible(false);
            if (row.meetsFilterCriteria(client, domainFilter, bInclusive)) {
                row.setVisible(true);
            }
        }
        // foreach row in nonvisible, see if it is now visible
        for (MembershipRow row : hiddenData) {
            if (row.meetsFilterCriteria(client, domainFilter, bInclusive)) {
                row.setVisible(true);
                // Rows coming back from hiddenData are appended, so they follow the rows that
                // stayed visible rather than returning to their earlier places.
                data.add(row);
                vRemove.add(row);
            }
        }
        
        hiddenData.removeAll(vRemove);
        
        // remove from visible rows and move to hidden data
        vRemove.clear();
        for (MembershipRow row : data) {
            if (!row.isVisible()) {
                vRemove.add(row);
            }
        }
        
        for (MembershipRow row : vRemove) {
            // The private remove matches by id and fires a full table refresh for each row it
            // moves.
            remove(row, false);
            hiddenData.add(row);
        }
        
        fireTableDataChanged();
    }
    
    /**
     * Looks in data first, then in hiddenData, and removes only the first row with the same id.
     */
    private void remove(MembershipRow r, boolean bProcessChecked) {
        
        // process normal rows
        boolean bFound = false;
        MembershipRow cur;
        for (int i=0; i < data.size(); i++) {
            cur = data.get(i);
            if (r.id.equals(cur.id)) {
                bFound = true;
                data.remove(i);
                break;
            }
        }
        
        // moved hidden rows
        if (!bFound) {
            for (int i=0; i < hiddenData.size(); i++) {
                cur = hiddenData.get(i);
                if (r.id.equals(cur.id)) {
                    bFound = true;
                    hiddenData.remove(i);
                    
                    break;
                }
            }
        }
        fireTableDataChanged();
    }
    
    public void setChecked(int row, boolean b) {
        // Row indexes out of range are ignored; only visible rows can be checked by index.
        if (row > -1 && row < getRowCount()) {
            MembershipRow desc = data.get(row);
            if (null != desc) {
                desc.setChecked(b);
                fireTableRowsUpdated(row, row);
            }
        }
    }    
    
    public List<MembershipRow> getHiddenData() {
        // Returns the live list, so changes made by the caller affect the model.
        return hiddenData;
    }
}
