package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.SystemEventProfile;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Node for profile tree.
 *
 */
public class ProfileTreeNode extends AvmgrTreeNode
{
    String name;
    int kind;
    Vector<MCEventProfile> descriptors = null;
    public MCEventProfile descriptor = null;
    
    /**
     * Kind codes; they are also the keys of namesByKind and the values of kindsByName, in string
     * form.
     */
    public static final int PROFILES_ALL        = 71;
    public static final int PROFILE             = 72;
    public static final int CODES               = 73;
    public static final int NOTIFICATION        = 74;    
    public static final int SYSLOG              = 75;
    public static final int SNMP                = 76;       
    static final Hashtable<String,String> namesByKind = new Hashtable<String,String>()
    {{
        put(Integer.toString(PROFILES_ALL), "Profiles");
        put(Integer.toString(PROFILE), "Profile");
        put(Integer.toString(NOTIFICATION), "Email Notification");
        put(Integer.toString(CODES), "Event Codes");
        put(Integer.toString(SYSLOG), "Syslog Notification");
        put(Integer.toString(SNMP), "SNMP Trap Notification");
    }};
    /**
     * Order here is the order the folders appear under a custom profile.
     */
    static final String[] foldersAll =
    {
        namesByKind.get(Integer.toString(CODES)),
        namesByKind.get(Integer.toString(NOTIFICATION)),
        namesByKind.get(Integer.toString(SYSLOG)),
        namesByKind.get(Integer.toString(SNMP))
        
    };
    
    static final String[] foldersSystem =
    {
        namesByKind.get(Integer.toString(CODES))
    };
        
    /**
     * Reverse map for folder names only; PROFILES_ALL and PROFILE are left out so a profile name
     * never turns into a folder kind.
     */
    static final Hashtable<String,String> kindsByName = new Hashtable<String,String>()
    {{
        put(namesByKind.get(Integer.toString(CODES)), Integer.toString(CODES));
        put(namesByKind.get(Integer.toString(NOTIFICATION)), Integer.toString(NOTIFICATION));
        put(namesByKind.get(Integer.toString(SYSLOG)), Integer.toString(SYSLOG));
        put(namesByKind.get(Integer.toString(SNMP)), Integer.toString(SNMP));
    }};
    
    public static String[] noKids = new String[0];
    
    /**
     * Constructor. Use this constructor for top level Profiles folder.
     * @param   kind    Kind of folder for this object.
     */     
    public ProfileTreeNode(int kind)
    {
        // For any other kind the name stays null, so toString returns null.
        if (kind == PROFILES_ALL) name = namesByKind.get(Integer.toString(PROFILES_ALL));
        this.kind = kind;
    }//ProfileTreeNode(int)
    
    /**
     * Constructor. A known folder name gives that folder's kind, any other name a profile.
     * @param   name    Folder or profile name.
     */     
    public ProfileTreeNode(String name)
    {
        this.name = name;
        this.kind = -1;
        for (int i = 0; i < foldersAll.length; i++)
        {
            // A profile whose name equals a folder name, for example "Event Codes", is taken for
            // that folder and gets the folder's kind.
            if (name.equals(foldersAll[i])) this.kind = Integer.valueOf(kindsByName.get(name)).intValue();             
        }
        if (this.kind == -1) this.kind = PROFILE;
    }//ProfileTreeNode(String)
        
    /**
     * Constructor.
     * @param   ep  The event profile that this node represents.
     */     
    public ProfileTreeNode(MCEventProfile ep)
    {
        this.name = ep.getName();
        this.kind = PROFILE;    
        this.descriptor = ep;   
        // Builds the folder children at once: only Event Codes for the system profile, all four
        // folders otherwise.
        addProfileChildren();
    }//ProfileTreeNode(MCEventProfile)    
    
	/**
	 * String representation.
	 * @return	The node name.
	 */     
    @Override
    public String toString()
    {
        return name;
    }//toString()
    
    /**
     * Add the profile children.
     *
     * @return The vector of children just built.
     */
    public Vector addProfileChildren()
    {
        // Children are built once; later calls return the existing vector unchanged.
        if (children != null)
            return children;        
        try
        {
            String[] kids = getKids();
            if (kids !=  null)
            {
                if (kids.length > 0)
                {
                    for (int i = 0; i < kids.length; i++)
                    {
                        ProfileTreeNode child = new ProfileTreeNode(kids[i]);
                        if (kind == PROFILES_ALL)
                        {
                            // descriptors is filled by getKids just above, which is why getKids
                            // must run before this loop; if getKids failed it returns no kids, so
                            // the loop is never reached.
                            Iterator<MCEventProfile> it = this.descriptors.iterator();
                            while (it.hasNext())
                            {
                                MCEventProfile ep = it.next();
                                if (kids[i].equals(ep.getName()))
                                {
                                    child.descriptor = ep;
                                    break;
                                }//endif
                            }//endwhile
                        }//endif                                    
                        add(child);
                    }
                } 
                else 
                {
                    // An empty vector, not null, marks the node as already built so the next call
                    // returns early.
                    children = new Vector();
                }
            }
        } 
        catch(SecurityException se) { }
        return children;
    }//addProfileChildren()  

    /**
     * Gets name.
     *
     * @return		Folder name.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Gets display name.
     *
     * @return		Display name.
     */
    @Override
    public String getDisplayName()
    {
        return name;
    }

    /**
     * Sets name.
     *
     * @param   name	Profile name.
     */
    public void setName(String name)
    {
        ProfileTreeNode node = null;
        if (kind == PROFILE)
            node = this;
        else
        {
            // A folder node renames its parent profile; a folder without a parent throws
            // NullPointerException.
            ProfileTreeNode parent = (ProfileTreeNode) getParent();
            node = parent;
        }
        node.name = name;
        node.descriptor.setName(name);
    }//setName(String)
    
    /**
     * Gets is read only flag.
     *
     * @return		True if read only object.
     */
    public boolean getIsReadOnly()
    {
        if (kind == PROFILE)
            return descriptor.getIsReadOnly();
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        // Folder nodes report the flag of their parent profile.
        return parent.descriptor.getIsReadOnly();
    }
    
    /**
     * Gets is factory (ro) flag.
     *
     * @return		True if factory object.
     */
    public boolean isFactory()
    {
        if (kind == PROFILE)
            return descriptor.isSystem();
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        // A folder's factory flag is its parent profile's, so folders of the system profile count
        // as system too.
        return parent.descriptor.isSystem();
    }
    
    /**
     * Gets system status.
     * @return	True if system.
     */     
    public boolean isSystem()
    {
        return isFactory();
    }//isSystem()
    
    /**
     * Returns false instead of failing when no profile is reachable.
     */
    public boolean isEmailHome(){
        MCEventProfile mcEventProfile = getProfile();
        if (mcEventProfile != null) {
            return mcEventProfile.isEmailHome();
        }
        return false;
    }
    
    /**
     * Gets the profile name, that is the parent's if we are a child of a profile.
     *
     * @return Profile name.
     */
    public String getProfileName()
    {
        if (kind == PROFILE)
            return getName();
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        if (null != parent)
            return parent.getName();
        // A folder with no parent yields an empty name, not null.
        return "";
    }//getProfileName()
    
    /**
     * Sets the profile name, that is the parent's if we are a child of a profile.
     *
     * @param   name    Profile name.
     */
    public void setProfileName(String name)
    {
        if (kind == PROFILE)
        {
            setName(name);
        }
        else
        {
            ProfileTreeNode parent = (ProfileTreeNode) getParent();
            if (null != parent)
            {
                parent.setName(name);
            }//endif
        }//endelse
    }//setProfileName(String)
    
    public MCEventProfile getMCEventProfile()
    {
        return getEventDescriptor();
    }//getMCEventProfile()
    
    /**
     * Gets the profile descriptor, that is the parent's if we are a child of a profile.
     *
     * @return Profile descriptor.
     */
    public MCEventProfile getEventDescriptor()
    {
        if (kind == PROFILE)
            return descriptor;
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        if (null != parent)
            return parent.descriptor;
        return null;
    }//getEventDescriptor()
    
    /**
     * Forces a descriptor refresh from the server.
     */
    @Override
    public void refreshDescriptor()
    {
        try
        {
            ProfileTreeNode node = null;
            if (kind == PROFILE)
                node = this;
            else
            {
                ProfileTreeNode parent = (ProfileTreeNode) getParent();
                if (null != parent)
                    node = parent;
            }
            MCEventProfile mcep = null;
            // Fails if a detached folder left node null; the exception goes to the handler below.
            if (node.isSystem())
            {               
                Logger.getLogger(getClass().getName()).fine("Getting system event profile...");
                // The system profile is fetched without an ID; custom profiles are fetched by
                // their ID.
                SystemEventProfile sep = Proxy.getEventInstance().getSystemEventProfile();               
                mcep = new MCEventProfile(sep);
            }//endif
            else
            {
                CustomEventProfile cep = Proxy.getEventInstance().getCustomEventProfile(node.descriptor.getID());               
                mcep = new MCEventProfile(cep);
            }//endelse
            Logger.getLogger(getClass().getName()).fine("Refreshed descriptor");            
            // Replaces the descriptor on the profile node, so folder nodes see the new value
            // through their parent.
            node.descriptor = mcep;
        }
        catch (Exception e) 
        {
            MCExceptionHandler.handleException(e);
        } 
    }//refreshDescriptor()

    /**
     * Gets the names of the child nodes.
     * @return  Array of the kids.
     */     
    public String[] getKids()
    {
        if (kind == PROFILES_ALL)
        {
            try
            {
                Vector v = Proxy.getEventInstance().queryCustomEventProfiles();
                SystemEventProfile sep = Proxy.getEventInstance().getSystemEventProfile();
                // The system profile is always first, matching placeSystemProfileFirst in the tree
                // model.
                Vector<MCEventProfile> profilesVector = new Vector();
                Vector<String> foldersVector = new Vector(); 
                MCEventProfile mcep = new MCEventProfile(sep);
                profilesVector.addElement(mcep);
                foldersVector.add(mcep.getName());
                Iterator<CustomEventProfile> it = v.iterator();                
                while (it.hasNext())
                {
                    CustomEventProfile ep = it.next();
                    mcep = new MCEventProfile(ep);
                    profilesVector.addElement(mcep);
                    foldersVector.add(mcep.getName());                   
                }//endwhile
                String[] profiles = new String[foldersVector.size()];  
                // Kept for addProfileChildren, which matches the returned names to these
                // descriptors.
                this.descriptors = profilesVector;
                foldersVector.copyInto(profiles);
                return profiles;               
            } 
            catch (Exception e) 
            {
                MCExceptionHandler.handleException(e);
            }
            // On failure the Profiles folder gets no children, not null.
            return noKids;           
        }
        else if (kind == PROFILE)
        {        
            // The system profile gets only the Event Codes folder.
            if (isFactory())
                return foldersSystem;
            return foldersAll;
        }
        else
            return noKids;		
    }//getKids()

    /**
     * Gets node kind.
     * @return	Kind (e.g., PROFILE).
     */
    @Override
    public int getKind()
    {
        return kind;
    }//getKind()
    
    /**
     * Only profile nodes are non-leaf.
     * @return	True if node is a leaf.
     */     
    @Override
    public boolean isLeaf()
    {
        // Profile nodes always show as expandable, even with no children yet.
        if (kind == PROFILE) return false;
        return true;
    }//isLeaf()
    
    /**
     * Gets if active.
     * @return	True if active.
     */     
    public boolean isActive()
    {
        if (kind == PROFILE)
            return this.descriptor.getEventProfile().isActive();
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        if (null != parent)
            return parent.descriptor.getEventProfile().isActive();        
        return false;
    }//isActive()
    
    /**
     * Returns the profile for this tree node ( may be the node's own or the parent's ).
     * @return MCEventProfile
     */
    private MCEventProfile getProfile()
    {
        if( kind == PROFILE ){
            return descriptor;
        }
        ProfileTreeNode parent = (ProfileTreeNode) getParent();
        if (null != parent) {
            return parent.descriptor;
        }
        return null;
    }
}//class ProfileTreeNode
