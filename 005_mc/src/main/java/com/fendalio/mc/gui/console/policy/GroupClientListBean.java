/*
 * Keeps two ordered sets of client list elements, an include list and an exclude list, and hands
 * callers Vector copies of them. Both sets share one comparator over getID, so an element is kept
 * only once per set, and the add methods return false when that ID is already there. reset empties
 * both sets and then leaves both fields null.
 */
package com.fendalio.mc.gui.console.policy;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class GroupClientListBean
{
    private Set<ClientListElement> lstNodes;
    private Set<ClientListElement> lstExclude;

    public GroupClientListBean()
    {
        // Compares only by getID, so TreeSet treats two elements with equal IDs as one entry, and
        // remove matches by ID rather than by equals.
        Comparator<ClientListElement> clientListElementComparator =
                new Comparator<ClientListElement>()
                {
                    public int compare(ClientListElement o1, ClientListElement o2)
                    {
                        return o1.getID().compareTo(o2.getID());
                    }
                };
        lstNodes = new TreeSet<>(clientListElementComparator);
        lstExclude = new TreeSet<>(clientListElementComparator);
    }
    
    public void reset()
    {
        lstNodes.clear();
        lstNodes = null;
        lstExclude.clear();
        lstExclude = null;
    }
    

    public boolean addToInclNodeList(ClientListElement elem)
    {
        return lstNodes.add(elem);
    }

    public void removeFromInclNodeList(ClientListElement elem)
    {
        lstNodes.remove(elem);
    }
    
    public Vector<ClientListElement> getInclNodeList()
    {
        // Builds a new Vector in ascending ID order, so adding to or removing from the result does
        // not change the set.
        return new Vector<ClientListElement>(lstNodes);
    }

    public boolean addToExcludeList(ClientListElement elem)
    {
        return lstExclude.add(elem);
    }
    
    public void removeFromExcludeList(ClientListElement elem)
    {  
        lstExclude.remove(elem);
    }
        
    public Vector<ClientListElement> getExcludeList()
    {
        return new Vector<ClientListElement>(lstExclude);
    }        
}
