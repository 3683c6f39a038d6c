/*
 * Node of the clients-by-group tree, with one kind each for the root, a group labelled by its
 * description, and a client member that carries its CID and enabled flag. getDescriptor looks up
 * the full client descriptor through Proxy, but only for client nodes. getDomain turns the node's
 * tree path, minus its first element, into a colon-separated string.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ClientsByGroupTreeNode extends AvmgrTreeNode
{
   /**
    * Display text returned by toString, and therefore also the text that getDomain joins.
    */
   String name = "error";
   
   int kind;
   ClientsByGroupTreeNode rootNode;
   boolean enabled = false;
   boolean isMachine = false;
   /**
    * Stays at this default for root and group nodes; only the member constructor sets a real CID.
    */
   private String CID = "not a client";

   /**
    * Values returned by getKind to tell root, group and client nodes apart.
    */
   public static final int ROOT = 11;
   public static final int GROUP = 12;
   public static final int CLIENT = 13;


   public ClientsByGroupTreeNode()
   {
      name = "root";
      kind = ROOT;
   }
   
   protected ClientsByGroupTreeNode(GroupDescriptor gd)
   {
      name = gd.description;
      kind = GROUP;
   }

   protected ClientsByGroupTreeNode(GroupMemberDescriptor gmd)
   {
      name = gmd.getFullyQualifiedName();
      CID = gmd.getCID();
      kind = CLIENT;
      enabled = gmd.getEnabled();
      // Only client nodes count as machines, which is what allows getDescriptor to do its lookup.
      isMachine = true;
   }

   @Override
   public String getCID()
   {
      return CID;
   }

   @Override
   public String toString()
   {
      return name;
   }

   @Override
   public int getKind()
   {
     return kind;
   }

   @Override
   public boolean isEnabled()
   {
      return enabled;
   }

   @Override
   public boolean isMachine()
   {
      return isMachine;
   }

   @Override
   public ClientDescriptor getDescriptor() {
      ClientDescriptor cd = null;

      // Root and group nodes, and lookups that throw, return null.
      if (isMachine()) {
         try {
            cd = Proxy.getClientInstance().getClientDescriptor( this.getCID() );
         }
         catch (Exception e)
         {
           MCException.logException(e);
         }
      }

      return cd;
   }

   @Override
   public String getDomain()
   {
      TreeNode tn[] = this.getPath();
      TreePath tp = new TreePath(tn);
      return convertPath(tp);
   }

   /**
    * TreePath.toString gives "[root, Sales, host1]". Commas become colons, the bracket is removed
    * and everything up to the first colon is cut, which leaves "Sales: host1". Commas inside a
    * name also turn into colons, and a path holding only the root has no colon, so it yields
    * "[root".
    */
   private String convertPath(TreePath tp)
   {
      String path = tp.toString();
      String s = path.replace(',',':');
      String s1 = s.replaceAll("]", "");
      String s2 = s1.substring(s1.indexOf(":")+1, s1.length());
      path = s2.trim();
      return path;
   }

}
