/*
 * Tracks client groups in three collections: an available vector that skips entries already
 * present by equals, and included and original tables keyed by group ID. reset empties only the
 * available list and leaves the included and original tables as they are.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;

import java.util.Hashtable;
import java.util.Vector;

public class ClientGroupListBean {
    private Vector<GroupDescriptor> availList;
    private Hashtable<String,GroupDescriptor> inclList;
    private Hashtable<String, GroupDescriptor> origList;
    
    public ClientGroupListBean() {
        availList = new Vector<GroupDescriptor>();
        inclList = new Hashtable<String,GroupDescriptor>();
        origList = new Hashtable<String, GroupDescriptor>();
    }
    /**
     * Both getters return the live tables, so changes made by callers change this bean.
     */
    public Hashtable getInclList() { return inclList; }
    public Hashtable getOrigList() { return origList; }
    public void removeFromInclList(GroupDescriptor s) { inclList.remove(s.getID()); }
    public void addToAvailList(GroupDescriptor s) { if(!availList.contains(s)) availList.add(s); }
    /**
     * Returns true only when the group's ID was not yet present; an existing entry is kept, not
     * replaced.
     */
    public boolean addToInclList(GroupDescriptor s) { 
    	if(!inclList.containsKey(s.getID())) {
    		inclList.put(s.getID(), s); 
    		return true;
    	}
    	return false;
    }
    /**
     * A group whose ID is already recorded is ignored without notice.
     */
    public void addToOrigList(GroupDescriptor s) { 
    	if (!origList.containsKey(s.getID())) {
    		origList.put(s.getID(), s);
    	}
    } 
    public void reset() {
        availList.clear();
        // After reset, availList is an empty list, ready for later addToAvailList calls.
        availList = new Vector<GroupDescriptor>();
    }
}
