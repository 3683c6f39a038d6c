/*
 * Dialog for editing restore command-line flags, opened either for a vApp restore covering several
 * plug-ins or for a single plug-in restore. Each constructor passes its command list to the
 * superclass and then calls init, which sets the title, size, position and OK handler. The bean a
 * constructor stores decides what doOK writes: the single-plug-in bean receives one flag vector,
 * the vApp bean a map of flag vectors keyed by plug-in number.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AdvancedRestoreDialog extends AdvancedCmdLineDialog implements
      PluginCatalogConstants
{
   /**
    * Command names handed to the superclass for ordinary restores.
    */
   private static final ArrayList<String> restoreCommands = new ArrayList<String>()
   {
      {
         this.add("restore");
      }
   };

   /**
    * Used instead of restoreCommands when a template restore is requested.
    */
   private static final ArrayList<String> templateRestoreCommands = new ArrayList<String>()
   {
      {
         this.add("restore");
         this.add("template_restore");
      }
   };

   public RestoreVAppDialogBean vAppBean;
   public StartRestoreDialogBean bean;

   // this is to support restore wizard for vApp.
   
   /**
    * This is entry point for vApp restore cmdLine 
    */
   public AdvancedRestoreDialog(JDialog parent, Map<String, String> pluginNumbers) {
      // Only vAppBean is set here, so doOK takes the vApp branch for dialogs built by this
      // constructor.
      super(parent, restoreCommands, pluginNumbers, null);
      vAppBean = RestoreVAppDialogBean.getInstance();
      // Disables the component at index 1 in every command panel the superclass built, so each
      // panel must hold at least two components.
      for (JPanel panel: htCmdPanels.values()) {
         ((AdvancedCmdLinePanel)panel).alComponents.get(1).c.setEnabled(false);
      }
      // A null plug-in number gives the generic title.
      init(parent, null);
      
   }
   
   // restore wizard entry point
   public AdvancedRestoreDialog(JDialog parent, int pluginNumber, boolean templateRestore)
   {
      // templateRestore picks the command list: "restore" alone, or "restore" plus
      // "template_restore".
      super(parent, templateRestore ? templateRestoreCommands : restoreCommands,
            pluginNumber, null);
      bean = StartRestoreDialogBean.getInstance();
      init(parent, new Integer(pluginNumber));
   }

   public AdvancedRestoreDialog(JDialog parent, int pluginNumber, String version, String build, String description)
   {
      // Browse flags come from the same bean instance stored on the next line.
      super(parent, restoreCommands, pluginNumber, version, build, description, StartRestoreDialogBean.getInstance().getBrowseFlags());
      bean = StartRestoreDialogBean.getInstance();
      init(parent, new Integer(pluginNumber));
   	
   }
   private void init(JDialog parent, Integer pluginNumber)
   {
      if (pluginNumber == null)
      {
         setTitle("Restore Command Line Options");
      }
      else
      {
         String desc = PluginCatalogUtils.getDescription(pluginNumber);
         setTitle("Restore Command Line Options - " + desc);  
      }
     
      // OK runs this class's doOK, which saves the edited flag lists into the bean.
      addOkActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent e)
         {
            doOK();
         }
      });
      setSize(new Dimension(500, 450));

      MCUtils.centerOverParent(this, parent);
   }

   private void doOK() {
      // bean is checked first; with neither bean set, OK saves nothing here.
      if (bean != null) {
         // The superclass step runs before the flags are read from the list.
         super.doOK(bean);
         DefaultListModel list = getList();
         Vector<SnapFlag> flags = new Vector<SnapFlag>();
         for (Enumeration e = list.elements(); e.hasMoreElements();) {
            flags.add((SnapFlag)e.nextElement());
         }
         bean.setCmdLine(flags);
      } else if (vAppBean != null) {
         super.doOK(vAppBean);
         HashMap<String, Vector<SnapFlag>> cmdLines =
            new HashMap<String, Vector<SnapFlag>>();
         
         // One entry per plug-in number in listModelMap, keyed by the number as a string, so
         // plug-in 3 maps to "3"; a null map leaves an empty map on the bean.
         if (listModelMap != null) {
            for (Integer pid: listModelMap.keySet()) {
               DefaultListModel list = listModelMap.get(pid);
               Vector<SnapFlag> flags = new Vector<SnapFlag>();
               for (Enumeration e = list.elements(); e.hasMoreElements();) {
                  flags.add((SnapFlag)e.nextElement());
               }
               cmdLines.put(pid.toString(), flags);
            }
         }  
         vAppBean.setCmdLines(cmdLines);
      }
   }
}
