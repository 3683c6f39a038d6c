/*
 * A non-client folder node under a client node in the tree, always a leaf, whose kind field picks
 * the folder. Its label comes from the folders table and, for dataset and retention folders, from
 * the parent's snapset or retention policy name. The client descriptor and client name are taken
 * from the tree parent. Groups are fetched from the client registry only for the groups folder.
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

public class ClientTreeNode extends AvmgrTreeNode
{
    //
    // Kinds of folder nodes below a client node
    //
    public static final int DATASET_FOLDER     = 61;
    public static final int RETENTION_FOLDER   = 62;
    public static final int GROUPS_FOLDER      = 63;
    public static final int USERS_FOLDER       = 64;

    // Groups associated with this node, filled in by getGroups()
    Vector<GroupDescriptor> groups = null;

    /**
     * Keyed by the kind as a decimal string, so 62 looks up "62" and gives "Retention Policy".
     * USERS_FOLDER has no entry, so its lookup returns null.
     */
    static final Hashtable<String, String> folders = new Hashtable<String, String>() {
        {
            put(Integer.toString(DATASET_FOLDER),   "Dataset");
            put(Integer.toString(RETENTION_FOLDER), "Retention Policy");
            put(Integer.toString(GROUPS_FOLDER),    "Groups");
        }
    };

    protected ClientTreeNode(int folder, AvmgrTreeNode parent)
    {
        // The table label is set first, and resetFolderName then overrides it for dataset and
        // retention folders, so parent must be non-null for those kinds.
        this.kind = folder;
        this.name = folders.get(Integer.toString(folder));
        resetFolderName(parent);
    }

    /**
     * Returns the descriptor of the parent client node
     */
    public ClientDescriptor getDescriptor() {
        AvmgrTreeNode parent = (AvmgrTreeNode) getParent();
        if (null != parent) {
            return parent.getDescriptorNoRefresh();
        }
        
        return null;
    } // end getDescriptor
    
    public String getClientName() {
        AvmgrTreeNode parent = (AvmgrTreeNode) getParent();
        if (null != parent) {
            return parent.getName();
        }
        
        return null;
    } // end getClientName
    

    /**
     * Folder nodes never have children.
     * 
     * @return always true
     */

    public boolean isLeaf()
    {
        return true;
    }
    
    public Vector<GroupDescriptor> getClientGroups() {
    	// Only the groups folder queries the registry; every other kind returns null.
    	if (this.kind == GROUPS_FOLDER) {
	        return getGroups();
    	} else {
    		return null;
    	}
    }
    
    private Vector<GroupDescriptor> getGroups(){
        try {
            // Each call replaces groups with a new list and queries again. If the query fails, the
            // handler reports the error and the groups gathered so far are returned.
            groups = new Vector<GroupDescriptor>();
            ClientRegistryServiceRemoteAPI p = Proxy.getClientInstance();

            ClientDescriptor cd = getDescriptorNoRefresh();
            Vector<GroupDescriptor> members = p.getGroupList(cd);
            Iterator itMembers = members.iterator();
            while (itMembers.hasNext()) {
                GroupDescriptor gd = (GroupDescriptor) itMembers.next();
                groups.add(gd);
            }
        }
        catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }

        return groups;
    }
    
    protected void resetFolderName(AvmgrTreeNode parent)
    {
        switch (this.kind) {
        case DATASET_FOLDER:
            name = parent.getSnapsetName();
            break;
        case RETENTION_FOLDER:
            name = parent.getRetentionPolicyName();
            break;
        default:
            break;
        }
    }
    
    public void resetFolderName() {
        // Reads the names from the current tree parent, so the node must already be attached to a
        // parent.
        switch (this.kind) {
        case DATASET_FOLDER:
            name = ((AvmgrTreeNode) getParent()).getSnapsetName();
            break;
        case RETENTION_FOLDER:
            name = ((AvmgrTreeNode) getParent()).getRetentionPolicyName();
            break;
        default:
            break;
        }
    }
}
