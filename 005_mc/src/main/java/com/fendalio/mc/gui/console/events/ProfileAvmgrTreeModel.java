package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EventProfile;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Controller for profile tree.
 */
public class ProfileAvmgrTreeModel extends AvmgrTreeModel implements GroupStoreConstants
{
    /**
     * Constructor.
     * @param   root    Root node of tree.
     */     
    public ProfileAvmgrTreeModel(AvmgrTreeNode root)
    {
        super(root);
    }//ProfileAvmgrTreeModel()

    /**
     * Appends a node after the existing children of the parent.
     * @param   n   Node to insert.
     * @param   parent  The parent to be inserted into.
     */     
    public void insertNodeAlphabeticallyInto(AvmgrTreeNode n, AvmgrTreeNode parent)
    {
        // Appends at the end, so despite the method name the order is the order of insertion; no
        // sorting is done here.
        int cnt = parent.getChildCount();
        insertNodeInto(n, parent, cnt);     
    }   //insertNodeAlphabeticallyInto(AvmgrTreeNode, AvmgrTreeNode)
    
    /**
     * Adds nodes for the event profiles of the parent's domain, system profile first.
     * Custom profiles with ConnectEMC enabled are skipped.
     * @param   parent  The parent to be inserted into.
     */     
    public void addProfileNodes(AvmgrTreeNode parent)
    {
        try 
        {
            parent.getDomain();
            parent.getKind();
            Vector<EventProfile> profiles;
            profiles = Proxy.getMCSManagerInstance().getEventProfiles(parent.getDomain());
            // Insertion starts after any children the parent already has, so calling this twice
            // adds the profiles twice.
            int idx = parent.getChildCount();
            // Reorders the fetched vector in place; if no profile reports isSystem the order from
            // the server is kept.
            profiles = placeSystemProfileFirst(profiles);
            Iterator it = profiles.iterator();
            while (it.hasNext())
            {
                EventProfile ep = (EventProfile) it.next();
                MCEventProfile mcep = new MCEventProfile(ep);
                CustomEventProfile cep = mcep.getCustomEventProfile();
                // Profiles with no custom part, such as the system profile, are always added;
                // custom ones are added only while ConnectEMC is off.
                if (null != cep)
                {
                    if (!cep.getConnectEMCEnabled())
                    {
                        ProfileTreeNode n = new ProfileTreeNode(mcep);
                        // idx only advances when a node is inserted, so skipped profiles leave no
                        // gap.
                        insertNodeInto(n, parent, idx++);
                    }
                }
                else
                {
                    ProfileTreeNode n = new ProfileTreeNode(mcep);
                    insertNodeInto(n, parent, idx++);
                }                           
            }//endwhile
        } 
        catch(Exception e) 
        {
            // Any failure is logged and swallowed, so nodes inserted before the failure stay in
            // the tree.
            MCException.logException(e);
        }
    }//addProfileNodes(AvmgrTreeNode)
    
    /**
     * Place the system profile first.
     * @param   v   Profiles to reorder.
     */     
    private Vector<EventProfile> placeSystemProfileFirst(Vector<EventProfile> v)
    {
        if (null != v)
        {
            Iterator it = v.iterator();
            while (it.hasNext())
            {
                EventProfile d = (EventProfile) it.next();      
                if (d.isSystem())
                {
                    // Removing while the iterator is open is only valid because the loop breaks
                    // right after; continuing would throw ConcurrentModificationException.
                    v.removeElement(d);
                    v.add(0, d);
                    break;
                }//endif
            }//endwhile
        }
        return v;
    }//placeSystemProfileFirst()        
    
    /**
     * Place the system profile node first.
     * @param   v   Nodes to reorder.
     */     
    private Vector<AvmgrTreeNode> placeSystemProfileNodeFirst(Vector<AvmgrTreeNode> v)
    {
        if (null != v)
        {
            Iterator it = v.iterator();
            while (it.hasNext())
            {
                AvmgrTreeNode n = (AvmgrTreeNode) it.next();    
                // The kind check comes before the cast, so non-profile nodes in the vector are
                // skipped, not cast.
                if (n.getKind() == ProfileTreeNode.PROFILE)
                {
                    ProfileTreeNode pn = (ProfileTreeNode) n;
                    if (pn.isSystem())
                    {                       
                        // Same rule as placeSystemProfileFirst: the break after the modification
                        // is what keeps the iterator from failing.
                        v.removeElement(n);
                        v.add(0, n);
                        break;                      
                    }//endif
                }//endif
            }//endwhile
        }
        return v;
    }//placeSystemProfileNodeFirst()
}//class ProfileAvmgrTreeModel
