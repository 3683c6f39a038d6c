package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Vector;

public class RetentionAvmgrTreeModel extends AvmgrTreeModel implements GroupStoreConstants {
	
	public RetentionAvmgrTreeModel(AvmgrTreeNode root) {
		super(root);
	}
	

	/**
	 * Insert a node into a parent, appending it after the existing children.
	 * @param n
	 * @param parent
	 */
	public void insertNodeAlphabeticallyInto(AvmgrTreeNode n, AvmgrTreeNode parent) {
		int cnt = parent.getChildCount();
		insertNodeInto(n, parent, cnt);
	}
	
	public void addRetentionNodes(AvmgrTreeNode parent) {
		String domain = parent.getDomain();
		try {
			Vector<RetentionPolicyDescriptor> v = Proxy.getClientInstance().getRetentionPolicyList(domain);
			// place the default item first, if it is in there at all
			v = placeDefaultRetentionFirst(v);
			// New nodes are appended after any existing children, keeping the default policy first
			// among them.
			int idx = parent.getChildCount();
			for (RetentionPolicyDescriptor rp : v) {
				RetentionTreeNode n = new RetentionTreeNode(rp);
				insertNodeInto(n, parent, idx++);
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
	
	private Vector<RetentionPolicyDescriptor> placeDefaultRetentionFirst(Vector<RetentionPolicyDescriptor> v) {
		Vector<RetentionPolicyDescriptor> vRet = new Vector<RetentionPolicyDescriptor>();
		// A null list yields an empty vector, so callers can iterate without a null check.
		if (null != v) {
			Iterator it = v.iterator();
			while (it.hasNext()) {
				RetentionPolicyDescriptor d = (RetentionPolicyDescriptor)it.next();
				// TODO: is there a better way to determine a default policy?
				if (d.ID().equals("Default:POLICYID")) {
					// Each descriptor whose ID matches moves to the front, so with several matches
					// the last one ends up first.
					vRet.add(0, d);
				} else {
					vRet.add(d);
				}				
			}
		}
		return vRet;
	}
}
