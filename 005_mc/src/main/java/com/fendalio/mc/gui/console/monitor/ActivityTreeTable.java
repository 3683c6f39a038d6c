/*
 * Shows work order statuses as a tree-table (an Outline over a DefaultTreeModel) in which some
 * work orders are nested under another. insertActivities rebuilds the tree from a fresh vector on
 * each call, nesting by canBeChild and isParent. It restores the user's expanded rows by matching
 * WID, PID and CID, because the node objects are new each time. Rows map to WOStatus through
 * getActivity and to TableInfo through the shared row model. That TableInfo carries the checked
 * flag that selectAll and unSelectAll keep in step with the selection. abort sends cancels through
 * the client registry proxy.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCTreeTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.WOStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.TreePathSupport;

public class ActivityTreeTable extends MCTreeTable {
    protected static Logger LOGGER = Logger.getLogger(ActivityTreeTable.class.getName()); 
	DefaultTreeModel treeModel;
	TreePathSupport tpSupport;
	DefaultOutlineModel outlineModel;
	ActiveSessionTableModel rowModel;
	/**
	 * Hidden root (setRootVisible(false)). Every work order without a parent hangs directly under
	 * it, and it is the only node kept across refreshes.
	 */
	MyDefaultMutableTreeNode root = new MyDefaultMutableTreeNode("root");

	public ActivityTreeTable(ActiveSessionTableModel rowModel) {
		treeModel = new DefaultTreeModel(root);
		this.rowModel = rowModel;
		outlineModel = (DefaultOutlineModel) DefaultOutlineModel.createOutlineModel(treeModel, rowModel, false, "Status");
		setModel(outlineModel);
		tpSupport = getOutlineModel().getTreePathSupport();
		
		setRootVisible(false);
		setAutoscrolls(true);
		setBorder(null);
		setFillsViewportHeight(true);

		getTableHeader().setReorderingAllowed(false);
		getSelectionModel().addListSelectionListener(this);
	}
	
	public void insertActivities(Vector<WOStatus> workorders) {
	    long baseTime = System.currentTimeMillis();
	    // Expanded paths are captured before the children are cleared, because afterwards the
	    // paths only point at detached nodes.
	    TreePath[] expanded = tpSupport.getExpandedDescendants(new TreePath(root.getPath()));
	    root.removeAllChildren();
	    
	    List<MyDefaultMutableTreeNode> list = new ArrayList<>();
	    // New nodes are made on every call, so old TreePaths cannot be expanded as they are and
	    // must be matched again below.
	    for(WOStatus wo : workorders) list.add(new MyDefaultMutableTreeNode(wo));

	    // Each node is attached to the first node that claims it, or to root. The order of the
	    // list does not matter because every node already exists before any is attached.
	    for(MyDefaultMutableTreeNode mtn : list) {
			MyDefaultMutableTreeNode parent = findParent(mtn, list);
			if(parent != null) parent.add(mtn);
		}
	    
	    // Tells the model that everything under root changed, so the outline rebuilds its rows
	    // before paths are re-expanded.
	    treeModel.nodeStructureChanged(root);

	    if(expanded.length > 0) {
	        List<MyDefaultMutableTreeNode> all = getAllChildren(root);
	        for(TreePath tp : expanded) {
	            MyDefaultMutableTreeNode oldMtn = (MyDefaultMutableTreeNode) tp.getLastPathComponent();
	            // Matching is by identity triple, since the old node object is no longer in the
	            // tree. A work order that disappeared gives -1 and its path is dropped.
	            int index = findTreeNode(all, oldMtn);
	            if(index > -1) {
                    tpSupport.expandPath(new TreePath(all.get(index).getPath()));
	            }
	        }
	    }
        LOGGER.log(Level.FINEST, "Finished (" + (System.currentTimeMillis() - baseTime) + " ms)");
	}
	
	/**
	 * Linear search for the first node whose work order has the same WID, PID and CID as mtn's.
	 * Returns -1 if mtn holds no WOStatus or nothing matches.
	 */
	private int findTreeNode(List<MyDefaultMutableTreeNode> list, MyDefaultMutableTreeNode mtn) {
        int index = -1;
        if(mtn.getUserObject() instanceof WOStatus) {
            WOStatus wos1 = (WOStatus) mtn.getUserObject();
            if(wos1 != null) {
                for(int i=0; i<list.size(); i++) {
                    MyDefaultMutableTreeNode tn = list.get(i);
                    if(tn.getUserObject() instanceof WOStatus) {
                        WOStatus wos2 = (WOStatus) tn.getUserObject();
                        if(wos2 != null && wos1.getWID().equals(wos2.getWID()) && wos1.getPID().equals(wos2.getPID()) && wos1.getCID().equals(wos2.getCID())) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        return index;
	}
	
	/**
	 * Depth-first list of all descendants, each parent before its own children. The starting node
	 * itself is not included.
	 */
	private List<MyDefaultMutableTreeNode> getAllChildren(MyDefaultMutableTreeNode parent) {
	    List<MyDefaultMutableTreeNode> list = new ArrayList<>();
	    for(int i=0; i<parent.getChildCount(); i++) {
            MyDefaultMutableTreeNode mtn = (MyDefaultMutableTreeNode) parent.getChildAt(i);
            list.add(mtn);
            list.addAll(getAllChildren(mtn));
	    }
	    return list;
	}
	
	/**
	 * Returns root when the work order may not be nested or when no node in the list claims it.
	 */
	private MyDefaultMutableTreeNode findParent(MyDefaultMutableTreeNode mtn, List<MyDefaultMutableTreeNode> all) {
		if(canBeChild((WOStatus) mtn.getUserObject())) {
			for(MyDefaultMutableTreeNode n : all) {
				if(n.parentOf((WOStatus) mtn.getUserObject())) {
					return n;
				}
			}
		}
		return root;
	}
	
	/**
	 * For each info, adds the first row whose TableInfo equals it to the selection. The existing
	 * selection is kept, and infos with no row are skipped.
	 */
	public void selectActivities(TableInfo[] arr) {
		for(TableInfo ti : arr) {
			for(int j=0; j<getRowCount(); j++) {
				WOStatus wo = getActivity(j);
				if(ti.equals(rowModel.getTableInfo(wo))) {
					getSelectionModel().addSelectionInterval(j, j);
					break;
				}
			}
		}
	}
	
	/**
	 * Tree node holding a WOStatus (or the root's label) that can test whether another work order
	 * belongs under it.
	 */
	class MyDefaultMutableTreeNode extends DefaultMutableTreeNode {

		public MyDefaultMutableTreeNode(Object obj) {
			super(obj);
		}
		
		public boolean parentOf(WOStatus workorder) {
		    WOStatus wo = (WOStatus) getUserObject();
		    return isParent(wo, workorder);
		}
	}
	
	// only work orders with action code 12 or 13 may be nested under another one
	private boolean canBeChild(WOStatus wo) {
		return (wo.getActionCode() == 13 || wo.getActionCode() == 12);
	}
	
	/**
	 * Example: parent WID "A" and child WID "A#2". The child is cut at '#' to "A" and matches, so
	 * the result is true unless the parent has code 13 and the child 12. A child with code 13
	 * under a parent with code 3 or 4 matches only on an identical WID. Neither branch can hold
	 * for a work order paired with itself, so findParent never makes a node its own parent.
	 */
	private boolean isParent(WOStatus parent, WOStatus child) {
		String parentWid = parent.getWID(); 
		String childWid = child.getWID();
		
		if(child.getActionCode() == 13 && (parent.getActionCode() == 3 || parent.getActionCode() == 4) && parent.getWID().equals(child.getWID())) {
			return true;
		} else if(!parentWid.contains("#") && childWid.contains("#")) {
			childWid = childWid.substring(0, childWid.indexOf("#"));
			if(parentWid.equals(childWid)) {
				return (parent.getActionCode() == 13 && child.getActionCode() == 12) ? false : true;
			}
		}
		return false;
	}
	
	/**
	 * Selected rows in view order, skipping any row whose node holds no work order.
	 */
	public WOStatus[] getSelectedActivities() {
		int[]rows = getSelectedRows();
		List<WOStatus> workorders = new ArrayList<WOStatus>();
		for(int i=0; i<rows.length; i++) {
			WOStatus wo = getActivity(rows[i]);
			if(wo != null) workorders.add(wo);
		}
		return workorders.toArray(new WOStatus[workorders.size()]);
	}

	public TableInfo[] getSelectedInfos() {
		int[]rows = getSelectedRows();
		List<TableInfo> infos = new ArrayList<TableInfo>();
		for(int i=0; i<rows.length; i++) {
			TableInfo ti = getActivityAsTableInfo(rows[i]);
			if(ti != null) infos.add(ti);
		}
		return infos.toArray(new TableInfo[infos.size()]);
	}
	
	public WOStatus getActivity(int row) {
		// Column 0 of the outline holds the tree node itself; its user object is the work order.
		return (WOStatus) ((DefaultMutableTreeNode) getValueAt(row, 0)).getUserObject();
	}
	
	public TableInfo getActivityAsTableInfo(int row) {
		WOStatus wo = getActivity(row);
		return rowModel.getTableInfo(wo);
	}
	
	public int indexOf(TableInfo ti) {
		for(int i=0; i<getRowCount(); i++) {
			WOStatus wo = getActivity(i);
			if(ti.equals(rowModel.getTableInfo(wo))) return i;
		}
		return -1;
	}

	public void setChecked(int row, boolean b) {
		TableInfo ti = getActivityAsTableInfo(row);
		if(null != ti) {
			ti.setChecked(b);
		}
	}
	
    /**
     * Besides selecting every row, this marks each row's TableInfo checked. The explicit interval
     * covers rows 0 through getRowCount()-1.
     */
    @Override
    public void selectAll() {
        super.selectAll();
        for (int i = 0; i < getRowCount(); i++) {
            TableInfo ti = getActivityAsTableInfo(i);
            if(ti != null) {
                ti.setChecked(true);
            }
        }
        if(getRowCount() > 0) getSelectionModel().addSelectionInterval(0, getRowCount()-1);
    }
    
    /**
     * Clears each row's checked flag before clearing the selection.
     */
    public void unSelectAll() {
        for (int i = 0; i < getRowCount(); i++) {
            TableInfo ti = getActivityAsTableInfo(i);
            if(ti != null) {
                ti.setChecked(false);
            }
        }
        getSelectionModel().clearSelection();
    }
    
    /**
     * Finished activities are not sent and each gets a message instead. The rest are cancelled one
     * call at a time, and the third argument is true only for the last item in the list. A call
     * that throws is logged and adds no message. Messages for finished activities come first, then
     * one result per cancel attempt.
     */
    public Vector abort(TableInfo[] infos) {
        Vector<String> messages = new Vector<String>();
        Vector<TableInfo> cancelList = new Vector<TableInfo>();
        for (int i=0; i<infos.length; i++) {
            TableInfo ti = infos[i];
            if(ti != null) {
                // queue state 4 is a finished activity; column 8 holds the client
                if (rowModel.getQueueState(ti.wo) != 4) {
                    cancelList.add(ti);
                } else {
                    if(rowModel.getQueueState(ti.wo) == 4) {
                        messages.add("Cannot cancel finished activity for client '" + ti.data[8] + "'.");
                    }
                }
            }
        }
        
        ClientRegistryServiceRemoteAPI cr = null;
        cr = Proxy.getClientInstance();
        for(Iterator it=cancelList.iterator(); it.hasNext(); ) {
            TableInfo ti = (TableInfo) it.next();
            String client = "'" + ti.data[8] + "'";
            try {
                LOGGER.fine("Canceling work order for client " + client);
                if (cr.cancel(ti.wo, Globals.getLoginPrincipal(), !it.hasNext())) {
                    messages.add("Cancel initiated for client " + client + ".");
                } else {
                    messages.add("Cancel failed to initiate for client " + client + ".");
                }
            } catch (Exception e) {
                MCException.logException(e);
            }
        }
        return messages;
    }
	
	/**
	 * Counts non-null infos whose queue-state label maps to "Finished". Despite the name, it
	 * returns a count, not a boolean.
	 */
	public int hasFinishedState(TableInfo[] infos) {
	    int cntFinished = 0;
	    for (int i = 0; i < infos.length; i++) {
	        if (infos[i] != null) {
                // column 23 holds the queue state
                String s = rowModel.states.get(infos[i].data[23].toString());
	            if (s.equals("Finished")) {
	                cntFinished++;
	            }
	        }
	    }
	    return cntFinished;
	}
	
	/**
	 * Clears the shared static counts, then adds each row's work order, so the counts cover the
	 * rows the table currently shows.
	 */
	public void updateStatusCounts() {
		ActiveSessionTableModel.resetStates();
	    int rowCnt = getRowCount();
	    for (int row = 0; row < rowCnt; row++) {
	    	ActiveSessionTableModel.updateCounts(getActivityAsTableInfo(row).wo);
	    }
	}
}
