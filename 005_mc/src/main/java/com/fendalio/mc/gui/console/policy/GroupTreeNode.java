package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Tree node for the group view: a GROUPS_ALL root, group nodes beneath it, and fixed folder nodes
 * under each group whose names show the group's settings.
 */
public class GroupTreeNode extends AvmgrTreeNode implements GroupStoreConstants
{
    private Logger logger = Logger.getLogger(getClass().getName());
    
    String name;
    int kind;    
    Vector descriptors;
    GroupDescriptor descriptor;
    
    // and now for the kinds
    public static final int GROUPS_ALL          = 81;
    public static final int GROUP               = 82;
    public static final int GROUP_PROPERTIES    = 83;
    public static final int DATASET             = 84;
    public static final int SCHEDULE            = 85;
    public static final int CLIENTS             = 86;
    public static final int RETENTION_POLICY    = 87;
    public static final int ALL_CLIENTS         = 88;
    public static final int DEFAULT_DATASET     = 89;
    public static final int DEFAULT_SCHEDULE    = 90;
    public static final int DEFAULT_GROUP_PROPERTIES    = 91;
    public static final int DEFAULT_RETENTION_POLICY    = 92;
    public static final int DEFAULT_GROUP       = 93;    
    
    /**
     * Maps are keyed by the decimal text of the kind, so lookups must use Integer.toString(kind).
     */
    static final Hashtable<String,String> namesByKind = new Hashtable<String,String>() 
    {
        {
            put(Integer.toString(GROUPS_ALL),        "Groups");
            put(Integer.toString(GROUP),             "Group");
            // GROUP and DEFAULT_GROUP share a display name, so the reverse map cannot tell them
            // apart and omits them.
            put(Integer.toString(DEFAULT_GROUP),     "Group");
            put(Integer.toString(GROUP_PROPERTIES),  "Group Properties");
            put(Integer.toString(DATASET),           "Dataset");
            put(Integer.toString(SCHEDULE),          "Schedule");
            put(Integer.toString(RETENTION_POLICY),  "Retention Policy");
            put(Integer.toString(CLIENTS),           "Clients");
            put(Integer.toString(DEFAULT_DATASET),   "Default Dataset");
            put(Integer.toString(DEFAULT_SCHEDULE),  "Default Schedule");
            put(Integer.toString(DEFAULT_RETENTION_POLICY), "Default Retention Policy");
            put(Integer.toString(ALL_CLIENTS),       "All Clients");
            put(Integer.toString(DEFAULT_GROUP_PROPERTIES), "Default Group Properties");
        };
    };
    
    /**
     * Order here sets the child order under an ordinary group.
     */
    static final String[] folders = 
        { 
        namesByKind.get(Integer.toString(DATASET)),
        namesByKind.get(Integer.toString(SCHEDULE)),
        namesByKind.get(Integer.toString(RETENTION_POLICY)),
        namesByKind.get(Integer.toString(CLIENTS)) 
        };
    
    /**
     * Folder names under the default group; each matches its non-default one by position.
     */
    static final String[] defaultFolders = 
        { 
        namesByKind.get(Integer.toString(DEFAULT_DATASET)),
        namesByKind.get(Integer.toString(DEFAULT_SCHEDULE)),
        namesByKind.get(Integer.toString(DEFAULT_RETENTION_POLICY)),
        namesByKind.get(Integer.toString(ALL_CLIENTS)) 
        };
    
    /**
     * Reverse map from folder display name to kind, used by the name-based constructor.
     */
    static final Hashtable<String,String> kindsByName = new Hashtable<String,String>() 
    {
        {
            put(namesByKind.get(Integer.toString(GROUP_PROPERTIES)), Integer.toString(GROUP_PROPERTIES));
            put(namesByKind.get(Integer.toString(DATASET)),          Integer.toString(DATASET));
            put(namesByKind.get(Integer.toString(SCHEDULE)),         Integer.toString(SCHEDULE));
            put(namesByKind.get(Integer.toString(RETENTION_POLICY)), Integer.toString(RETENTION_POLICY));
            put(namesByKind.get(Integer.toString(CLIENTS)),          Integer.toString(CLIENTS));
            put(namesByKind.get(Integer.toString(ALL_CLIENTS)),      Integer.toString(ALL_CLIENTS));
            put(namesByKind.get(Integer.toString(DEFAULT_DATASET)),  Integer.toString(DEFAULT_DATASET));
            put(namesByKind.get(Integer.toString(DEFAULT_SCHEDULE)), Integer.toString(DEFAULT_SCHEDULE));
            put(namesByKind.get(Integer.toString(DEFAULT_RETENTION_POLICY)), Integer.toString(DEFAULT_RETENTION_POLICY));
            put(namesByKind.get(Integer.toString(DEFAULT_GROUP_PROPERTIES)),Integer.toString(DEFAULT_GROUP_PROPERTIES));
        }
    };

    //
    /**
    * Constructor for GroupTreeNode
    * @param kind used to differentiate between folders and members of those folders
    */
    protected GroupTreeNode(int kind) 
    {
        // constructor for first tree node
        if (kind == GROUPS_ALL) {
            // Other kinds get no name here; it must be set before toString is used.
            name = namesByKind.get(Integer.toString(GROUPS_ALL));
        }
        this.kind = kind;
    } // Constructor
    
    
    //
    /**
     * Set node's name by type. 
     */
    protected void resetFolderName(GroupTreeNode parent)
    {
        // After construction a folder's name is no longer its folder label but the group's setting
        // value, such as the dataset name.
        switch (this.kind)
        {
        case GROUP:
            this.name = descriptor.description;
            break;
            
        case GROUP_PROPERTIES:
            // Not handled/displayed/used at this time
            break;
                
        case DEFAULT_DATASET:
        case DATASET:
            // Needs a parent holding a descriptor; a null parent or descriptor throws
            // NullPointerException.
            this.name = parent.descriptor.getDatasetName();
            break;
            
        case DEFAULT_GROUP:
            this.name = descriptor.description;
            break;
            
        case DEFAULT_SCHEDULE:
        case SCHEDULE:
            this.name = parent.descriptor.getScheduleName();
            break;
            
        case DEFAULT_RETENTION_POLICY:
        case RETENTION_POLICY:
            this.name = parent.descriptor.getPolicyName();
            break;
  
        case DEFAULT_GROUP_PROPERTIES:
            // Not handled/displayed/used at this time
            break;
            
        case ALL_CLIENTS:
            // The All Clients folder is shown under the plain "Clients" label.
            this.name = namesByKind.get(Integer.toString(CLIENTS));
            break;

        case CLIENTS:

        default:
            // Do nothing
            break;
          
        }
    }
    
    //
    /**
    * Constructor for GroupTreeNode
    * @param name the folder name
    * @param parent the tree node's parent
    */
    private GroupTreeNode(String name, GroupTreeNode parent) 
    {
        // constructor for nodes which are of a fixed kind of leaf
        this.name = name;
        // The first match wins and ends construction; the label is looked up in the reverse map
        // before being replaced by resetFolderName.
        for (int i = 0; i < folders.length; i++) 
        {
            if (name.equals(folders[i])) 
            {             
                kind = Integer.valueOf(kindsByName.get(name));
                resetFolderName(parent);
                return;
            }
        }        
        for (int i = 0; i < defaultFolders.length; i++) 
        {
            if (name.equals(defaultFolders[i])) 
            {             
                kind = Integer.valueOf(kindsByName.get(name));
                resetFolderName(parent);
                return;
            }
                
        }
        logger.fine("Don't know about " + name);
        // Unknown names get kind 0, which matches no constant, so the node has no children and no
        // custom icon.
        kind = 0;
    }  // Constructor
    
    //
    /**
    * Constructor for GroupTreeNode
    * @param gd is the new group descriptor for the group node
    */
    protected GroupTreeNode(GroupDescriptor gd) 
    {
        this.name = gd.description;
        this.kind = GROUP;
        
        // The default group is told apart only by this fixed id; the match is case-sensitive here
        // but case-insensitive in getKids.
        if (gd.getID().equals("Default:GID")) {
            this.kind = DEFAULT_GROUP;
        }
        
        this.descriptor = gd;
    } // Constructor
    
    
    //
    /**
    * @return the string value of the name for this group member
    */
    public String toString() 
    {
        return name;
    } // toString
    
    
    //
    /**
    * Add a group to the tree node
    * @return Vector contains the tree nodes
    */
    public Vector addGroupChildren() 
    {
        // Children are built only once; later calls return the cached vector even when the server
        // list has changed.
        if (children != null) {
            return children;
        }
        
        Object[] kids = getKids();
        
        if (kids == null)
            return null;
        
        if (kids.length > 0) 
        {
            for (int i = 0; i < kids.length; i++) 
            {                
                if (kind == GROUPS_ALL) 
                {
                    // The root's kids are descriptors; every other node's kids are folder name
                    // strings.
                    GroupDescriptor gd = (GroupDescriptor) kids[i];
                    add(new GroupTreeNode(gd));

                } 
                else 
                {
                    add(new GroupTreeNode((String) kids[i], this));
                }
            }
        }
        else 
        {
            // If there are no kids, use an empty vector to avoid null pointer exceptions
            children = new Vector<>();
        }
        
        return children;
    } // addGroupChildren
    
    
    //
    /**
    * getName
    * @return name of this group tree node
    */
    public String getName() 
    {
        return name;
    } // getName
    
    
    /**
    * getGroupName - return name of this group
    * @return name of enclosing group
    */
    public String getGroupName()
    {
        // For folder nodes the parent is the group, so its name is returned.
        if ( (kind != GROUP ) && (kind != DEFAULT_GROUP) )
        {
            GroupTreeNode parent = (GroupTreeNode)getParent();
            if ( null != parent )
                return parent.getName();
            else
                return null;
        }
        // else - you're looking at a group
        return getName();
    } // getGroupName     
    
    
    //
    /**
    * get the child group objects
    * @return Object array of the child group member objects
    */
    public Object[] getKids() 
    {
        // Fresh empty array rather than null, so callers can always take the length.
        Object[] noKids = {};
        
        if (kind == GROUPS_ALL) 
        {
            try 
            {
                Vector v = Proxy.getBackupRestoreManagerInstance().getGroupList(MCGlobals.getDomainName());
                
                Iterator it = v.iterator();
                Object[] grps = new Object[v.size()];
                // Slot 0 is held for the default group. If the list lacks it, slot 0 stays null
                // and the last group overflows the array; two matches would both go into slot 0.
                int i = 1;
                
                // the default group always goes first
                while (it.hasNext()) {
                	GroupDescriptor desc = (GroupDescriptor) it.next();
                	String descId = desc.getID();
                	if (descId.equalsIgnoreCase("Default:GID")) {
                		grps[0] = desc;
                	}
                	else {
                		grps[i++] = desc;
                	}
                }
                
                // The raw server list is kept in its original order, not the reordered array.
                descriptors = v;
                
                return grps;
            }
            catch (Exception e) {
                // On failure the error is reported and the root gets no children.
                MCExceptionHandler.handleException(e);
            }
            
            return noKids;
        } // GROUPS_ALL
        else if (kind == GROUP || kind == DEFAULT_GROUP) 
        {
            // Ordinary groups get the four regular folders; the default group gets only its
            // default folders.
            if ( !descriptor.getID().equals("Default:GID")) {
                return folders;
            }
            // else - include only defaults
            return defaultFolders;
        } // GROUP
        else
            return noKids;
    } // getKids
    
    
    //
    /**
    * @return true if the node is a dataset, false otherwise
    */
    public boolean isDataset()
    {
        return (kind == DATASET);
    } // isDataset
    
    
    // 
    /**
     * @return true if the node is a group node
     */
    public boolean isGroup()
    {
        return (kind == GROUP || kind == DEFAULT_GROUP);
    } // isGroup
    
    
    //
    /**
    * @return true if the kind is of type GROUPS_ALL
    */
    public boolean isGroupsAll() 
    {
        return (kind == GROUPS_ALL);
    } // isGroupsAll
    
    // 
    /**
    * @return the kind for this node
    */
    public int kindIs() 
    {
        // Same result as getKind.
        return kind;
    } // kindIs
    
    
    //
    /*
     * @return the kind for this node
     */
    public int getKind()
    {
        return kind;
    } // getKind
    
    
    //    
    /**
    * @return the group descriptor for this node
    */
    public GroupDescriptor getGroupDescriptor()
    {
        if ( (kind == GROUP) || (kind == DEFAULT_GROUP) )
            return descriptor;
        else
        {
            // Folder nodes carry no descriptor of their own and borrow the parent group's.
            GroupTreeNode parent = (GroupTreeNode)getParent();
            if ( null != parent )
                return parent.descriptor;
            else
                return null;
        }
    } // getGroupDescriptor
    
    
    //
    /**
    * Re-fetches the group descriptor of this node, or of the parent
    * group for folder nodes, and resets the node name.
    */
@Override
    public void refreshDescriptor() 
    {
        try 
        {            
            // A group node refetches its own descriptor; a folder refetches its parent's, so
            // sibling folders keep their old names until they are refreshed too.
            if ( (kind == GROUP) || (kind == DEFAULT_GROUP) )
            {
                String GID = descriptor.getID();
                logger.fine("Refreshing group descriptor " + descriptor.description);
                descriptor = Proxy.getClientInstance().getGroupDescriptor(GID);
                resetFolderName(this);
            }
            else
            {
                GroupTreeNode parent = (GroupTreeNode)getParent();
                
                if ( null != parent )
                {
                    String GID = parent.descriptor.getID();
                    logger.fine("Refreshing group descriptor " + parent.descriptor.description);
                    parent.descriptor = Proxy.getClientInstance().getGroupDescriptor(GID);
                    // The parent is passed because resetFolderName reads the setting from the
                    // descriptor of the node it is given.
                    resetFolderName(parent);
                }
            }
                
        } catch (Exception e) {
            MCExceptionHandler.handleException(e);
        }
    } // refreshDescriptor
    
    
    //
    /**
     * @return true if the node is a leaf, false otherwise
     */
    public boolean isLeaf()
    {
        // Only group nodes can have children; the root also reports itself as a leaf.
        return ( (kind != GROUP) && (kind != DEFAULT_GROUP) );
    } // isLeaf
    
    
} // GroupTreeNode
