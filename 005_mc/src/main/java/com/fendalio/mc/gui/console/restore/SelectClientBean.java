/*
 * Process-wide holder for one AvmgrTreeNode, created on the first getInstance call. The selection
 * dialogs write the chosen node here, and any code that gets the instance reads that same node.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

public class SelectClientBean
{
   /**
    * Package-visible, so classes in this package can also read or write it directly without the
    * accessors.
    */
   AvmgrTreeNode node = null;
   private static SelectClientBean instance = null;

   ////////////////////////////////////////////////////////////////////////////
   // Constructors
   ////////////////////////////////////////////////////////////////////////////
   private SelectClientBean()
   {

   }
   public static SelectClientBean getInstance()
   {
      if( null == instance )
      {
         instance = new SelectClientBean();
      }
      return instance;
   }
   public void setNode( AvmgrTreeNode node )
   {
      this.node = node;
   }
   public AvmgrTreeNode getNode()
   {
      return node;
   }
}
