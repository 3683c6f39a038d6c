/*
 * Represents a fixed folder under a client node. Its label comes from the folders table, or, for
 * dataset and retention folders, from the parent node's snapset or retention policy name. The
 * descriptor and client name are read from the parent on every call. Only the groups folder
 * fetches data, loading the client's group list from the client registry each time getClientGroups
 * is called.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/** Folder node under a client. */
@SuppressWarnings("unchecked")
public class ClientTreeNode extends AvmgrTreeNode {
    public static final int DATASET_FOLDER = 61;
    public static final int RETENTION_FOLDER = 62;
    public static final int GROUPS_FOLDER = 63;
    public static final int USERS_FOLDER = 64;

    Vector<GroupDescriptor> groups = null;
    
    /**
     * Keys are folder kinds written as decimal strings, e.g. "63" for GROUPS_FOLDER; USERS_FOLDER
     * has no entry, so its name starts as null.
     */
    static final Hashtable<String, String> folders = new Hashtable<String, String>() {
        {
            put(Integer.toString(ClientTreeNode.DATASET_FOLDER), "Dataset");
            put(Integer.toString(ClientTreeNode.RETENTION_FOLDER),
                    "Retention Policy");
            put(Integer.toString(ClientTreeNode.GROUPS_FOLDER), "Groups");
        }

    };

    /**
     * parent must be non-null for the dataset and retention kinds, because resetFolderName reads
     * their names from it and overwrites the table name.
     */
    protected ClientTreeNode(final int folder, final AvmgrTreeNode parent) {
        super();

        kind = folder;
        name = folders.get(Integer.toString(folder));
        resetFolderName(parent);
    }

    /** Return matching ClientDescriptor. */
    @Override
    public ClientDescriptor getDescriptor() {
        AvmgrTreeNode p = (AvmgrTreeNode) getParent();

        if (null != p) {
            return p.getDescriptor();
        } else {
            return null;
        }
    }

    /** Return the parent client's name. */
    public String getClientName() {
        AvmgrTreeNode p = (AvmgrTreeNode) getParent();

        if (null != p) {
            return p.getName();
        } else {
            return null;
        }
    }

    /**
     * Folder nodes are always shown as leaves.
     */
    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public Vector<GroupDescriptor> getClientGroups() {
    	// 63 is GROUPS_FOLDER; every other folder kind returns null.
    	if(kind == 63){
    		return getGroups();
    	}
    	return null;
        
    }
    
    /**
     * Replaces groups with a new vector on each call and copies the registry's list into it. If
     * the call throws, the handler runs and the vector returned holds whatever was copied so far,
     * possibly nothing.
     */
    private Vector<GroupDescriptor> getGroups() {
    	try {
    		groups = new Vector<GroupDescriptor>();
			ClientRegistryServiceRemoteAPI p = Proxy.getClientInstance();
			ClientDescriptor cd = getDescriptor();
			Vector<GroupDescriptor> members = p.getGroupList(cd);
			Iterator itMembers = members.iterator();
			while (itMembers.hasNext()) {
			    GroupDescriptor gd = (GroupDescriptor) itMembers.next();			    
			    groups.add(gd);
			}
		} catch (Exception e) {
			MCExceptionHandler.handleException(e);
		}
    	return groups;
	}

	protected void resetFolderName(final AvmgrTreeNode parent) {
        switch (kind) {
        case DATASET_FOLDER:
            name = parent.getSnapsetName();
            break;
        case RETENTION_FOLDER:
            name = parent.getRetentionPolicyName();
            break;
        default:
        }
    }

    /**
     * Works like the other overload but reads the current parent, so for the dataset and retention
     * kinds the node must already be attached.
     */
    public void resetFolderName() {
        switch (kind) {
        case DATASET_FOLDER:
            name = ((AvmgrTreeNode)getParent()).getSnapsetName();
            break;
        case RETENTION_FOLDER:
            name = ((AvmgrTreeNode)getParent()).getRetentionPolicyName();
            break;
        default:
        }
    }
}
