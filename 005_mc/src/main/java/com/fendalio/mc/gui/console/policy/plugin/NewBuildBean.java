/*
 * Singleton holding the build-specific fields of a new plugin build, while the shared fields go to
 * the EditPluginBean singleton. setDescriptor writes both into a PluginBuild and keeps it for
 * getDescriptor, which the manage dialog reads after the new-build dialog's OK.
 */
package com.fendalio.mc.gui.console.policy.plugin;

import com.fendalio.mc.cr.PluginBuild;

public class NewBuildBean extends EditPluginBean {

   protected String build = null;

   protected String comment = "";
   
   protected static NewBuildBean _instance = null;

   private PluginBuild descriptor = null;

   
   protected NewBuildBean() {
      super();
   } // end of NewBuildBean()
   
   public static Object getInstance() {
      if (null == _instance) {
         _instance = new NewBuildBean();
      }
      return _instance;
   } // end of getInstance()

   public void reset() {
      ((EditPluginBean) EditPluginBean.getInstance()).reset();
      build = null;
      comment = "";
   } // end of reset()

   public void set(PluginBuild d) {
             ((EditPluginBean) EditPluginBean.getInstance()).set(d);
      build = d.getBuild();
   }

   /**
    * Delegates to the EditPluginBean instance rather than this object's inherited state, then
    * marks the build user added and not obsolete, which the manage dialog requires before enabling
    * Delete.
    */
   public void setDescriptor(PluginBuild d) {
      // do the parent class first.
             ((EditPluginBean) EditPluginBean.getInstance()).setDescriptor(d);
      // now the child edit properties
      d.setBuild(build);
      d.setIsUserAdded(true);
      d.setIsObsolete(false);
      
      d.setObsoleteComment(comment);

      descriptor = d;
   }
   public void setBuild(String b) {
      build = b;
   }
   public String getBuild() {
      return build;
   }

   public PluginBuild getDescriptor() {
      return descriptor;
   }

   public void setComment(String s) {
      comment = s;
   }
   public String getComment() {
      return comment;
   }
} // end of NewBuildBean
