/*
 * Wraps a retention policy descriptor as a leaf tree node of kind RETENTION_FOLDER, labelled with
 * the policy name. getRetentionDescriptor re-reads the descriptor from the server by its ID and
 * caches the result in the node.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

/**
 * Class to contain info about Retention a DTree node.
 */

public class RetentionTreeNode extends AvmgrTreeNode {

   public static final int RETENTION_FOLDER = 95;

   private RetentionPolicyDescriptor rp = null;

   public RetentionTreeNode(RetentionPolicyDescriptor rp) {
      this.rp = rp;
      this.kind = RETENTION_FOLDER;
   }

   public String toString() {
      return rp.getName();
   }

   public String getName() {
      return rp.getName();
   }

   public String getDisplayName() {
      return rp.getName();
   }

   public boolean isLeaf() {
      return true;
   }

   /**
    * Gets the fresh information from the server and returns it.
    */
   public RetentionPolicyDescriptor getRetentionDescriptor() {

      try {
         // On failure the exception is logged and the previously held descriptor is returned
         // unchanged.
         rp = Proxy.getClientInstance().getRetentionPolicyDescriptor(rp.ID());
      } catch (Exception e) {
         MCException.logException(e);
      }

      return this.rp;
   }

   public void setRetentionDescriptor(RetentionPolicyDescriptor rp) {
      this.rp = rp;
   }
}
