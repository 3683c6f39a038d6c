/*
 * Fills a tree with dataset nodes for a domain, one DatasetTreeNode per snapset from the
 * backup-restore manager. The entry with ID "Default:SNAPID" is moved to the front and "*SNAPID"
 * is left out. Both reorder helpers move the default within the vector they are given and return
 * that same vector.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Dataset model tree.
 */
public class DatasetAvmgrTreeModel extends AvmgrTreeModel implements GroupStoreConstants {
    /**
     * Constructor.
     * 
     * @param root
     */
    public DatasetAvmgrTreeModel(final AvmgrTreeNode root) {
        super(root);
    }

    /**
     * Inserts at the current child count, so n always goes last; no name comparison happens here.
     */
    public void insertNodeAlphabeticallyInto(final AvmgrTreeNode n,
            final AvmgrTreeNode parent) {
        int cnt = parent.getChildCount();
        insertNodeInto(n, parent, cnt);
    }

    /**
     * If there is a default dataset node, move it to the top.
     * 
     * @param v
     *                Vector<AvmgrTreeNode> to sift through.
     * @return Vector<AvmgrTreeNode>
     */
    public Vector placeDefaultDatasetNodeFirst(final Vector<AvmgrTreeNode> v) {
        if (null != v) {
            for (Iterator it = v.iterator(); it.hasNext();) {
                AvmgrTreeNode n = (AvmgrTreeNode) it.next();

                if (n.getKind() == ClientTreeNode.DATASET_FOLDER) {
                    DatasetTreeNode dn = (DatasetTreeNode) n;

                    if (dn.getSnapsetDescriptor().getID().equals(
                            "Default:SNAPID")) { // NOI18N
                        // Returning right after the move means the iterator, which the removal has
                        // invalidated, is never advanced again.
                        v.removeElement(dn);
                        v.add(0, n);

                        return v;
                    }
                }
            }

            return v;
        } else {
            return v;
        }
    }

    public void addDatasetNodes(final AvmgrTreeNode parent) {
        String domain = parent.getDomain();

        try {
            Vector<SnapsetDescriptor> v = Proxy
                    .getBackupRestoreManagerInstance().getSnapsetList(domain);
            v = placeDefaultDatasetFirst(v);
            Vector<AvmgrTreeNode> children = new Vector<AvmgrTreeNode>();
            Iterator it = v.iterator();
            // New nodes start after any existing children and keep the fetched order, default
            // first.
            int idx = parent.getChildCount();

            while (it.hasNext()) {
                SnapsetDescriptor sd = (SnapsetDescriptor) it.next();

                if (!sd.getID().equals("*SNAPID")) {
                    DatasetTreeNode n = new DatasetTreeNode(sd);

                    insertNodeInto(n, parent, idx++);
                }
            }
        } catch (Exception e) {
            // The failure is only logged; nodes inserted before it stay in the tree.
            MCException.logException(e);
        }
    }

    private Vector<SnapsetDescriptor> placeDefaultDatasetFirst(
            final Vector<SnapsetDescriptor> v) {
        if (null != v) {
            for (Iterator<SnapsetDescriptor> it = v.iterator(); it.hasNext();) {
                SnapsetDescriptor d = it.next();

                if (d.getID().equals("Default:SNAPID")) { // NOI18N
                    v.removeElement(d);
                    v.add(0, d);

                    // break stops the loop after the move, for the same reason as in
                    // placeDefaultDatasetNodeFirst.
                    break;
                }
            }

            return v;
        } else {
            return v;
        }
    }
}
