/*
 * Keeps one shared holder, created lazily on the first getInstance call, for the directory chosen
 * while moving a client.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;

public class MoveClientBean {
   AvmgrTreeNode dir = null;
   private MoveClientBean(){}
   private static MoveClientBean instance = null;

   public static MoveClientBean getInstance() {
      if( null == instance ) {
         instance = new MoveClientBean();
      }
      return instance;
   }

   public void setDirectory(AvmgrTreeNode node) {
      dir = node;
   }

   public AvmgrTreeNode getDirectory() {
      return dir;
   }
}
