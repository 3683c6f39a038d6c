package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Tree model holding the schedule nodes of a domain.
 *
 */

public class ScheduleAvmgrTreeModel extends AvmgrTreeModel implements GroupStoreConstants {
   /**
    * Constructor.
    * 
    * @param root the root AvmgrTreeNode
    */
   public ScheduleAvmgrTreeModel(AvmgrTreeNode root) {
      super(root);
   }

   /**
    * Appends the specified node after the existing children of the parent.
    */
   public void insertNodeAlphabeticallyInto(AvmgrTreeNode n, AvmgrTreeNode parent) {
      // Despite the name, no sorting takes place: the node always goes after the last child.
      int cnt = parent.getChildCount();
      insertNodeInto(n, parent, cnt);
   }

   /**
    * Add all the schedule descriptors in the parent's domain to the parent,
    * default schedules first.
    * 
    * @param parent  the parent AvmgrTreeNode
    */
   public void addScheduleNodes(AvmgrTreeNode parent) {
      String domain = parent.getDomain();
      try {
         Vector<ScheduleDescriptor> v = Proxy.getScheduleInstance().getScheduleList(domain);

         v = placeDefaultScheduleFirst(v);

         // Appends after any existing children rather than replacing them, so calling this twice
         // duplicates the nodes.
         int idx = parent.getChildCount();
         for (ScheduleDescriptor rp : v) {
            ScheduleTreeNode n = new ScheduleTreeNode(rp);
            insertNodeInto(n, parent, idx++);
         }
      } catch (Exception e) {
         MCException.logException(e);
      }
   }

   /**
    * Returns a new list, empty for null input. Each default schedule is inserted at index 0, so
    * when both are present the one met later comes first.
    */
   private Vector<ScheduleDescriptor> placeDefaultScheduleFirst(Vector<ScheduleDescriptor> v) {
      Vector<ScheduleDescriptor> vRet = new Vector<ScheduleDescriptor>();
      if (null != v) {
         Iterator it = v.iterator();
         while (it.hasNext()) {
            ScheduleDescriptor d = (ScheduleDescriptor) it.next();
            if (d.ID().equals("Default:SCHEDULEID") || d.ID().equals("Default:REPL_SCHEDULEID")) {
               // Insert at the beginning:
               vRet.add(0, d);
            } else {
               vRet.add(d);
            }
         }
      }
      return vRet;

   }

}
