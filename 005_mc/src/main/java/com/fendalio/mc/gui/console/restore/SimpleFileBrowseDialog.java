/*
 * A reusable modal dialog that shows one client's directory tree so the user can check a single
 * item, and hands back that path and the tree's browse flags. getInstance builds the dialog once
 * and, on later calls, unchecks everything so each use starts empty. The constructor reads the
 * client name from the shared StartRestoreDialogBean, wires the buttons, then builds the layout.
 * OK only hides the dialog, so the caller reads getSelectedPathString after it returns and only
 * then getBrowseFlags, because the flags are captured during that read.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Simple browse dialog that shows the directory tree of the client. There is a "Show File Information"
 * checkbox in the upper right that displays or hides the file column. Only a single item can be checked.
 */
public class SimpleFileBrowseDialog extends MCDialog {
   /**
    * The tree panel is reused in restore mode with its backup-target controls hidden and
    * single-check enforced.
    */
   private UnscheduledBackupPanel  fileTreePanel;
   private JCheckBox cboxShowFileNames;
   private StartRestoreDialogBean bean;
   private MCScrollPane scrollPane;
   /**
    * Stays null until getSelectedPathString runs, and is refreshed on each call.
    */
   private Vector<SnapFlag> browseFlags = null;

   /**
    * Holds singleton instance
    */
   private static SimpleFileBrowseDialog _instance = null;

   /**
    * Routine to get instance of Class
    * @param parent parent dialog
    * @param title dialog title
    */
   public static SimpleFileBrowseDialog getInstance(JDialog parent, String title) {

      // On reuse the parent and title arguments are ignored and the existing dialog is returned.
      if (null == _instance)
      {
         _instance = new SimpleFileBrowseDialog(parent, title);
      }
      else // Clear previous selections when reusing the dialog
      {
         _instance.fileTreePanel.setCheckedAll(false);
      }

      return _instance;
   }

   /**
    * After this, the next getInstance call builds a fresh dialog against the current bean.
    */
   public static void clearInstance()
      {
         _instance = null;
      }

   /**
    * Constructor
    */
   public SimpleFileBrowseDialog(JDialog parent, String title) {
      super(parent, title, true);
      // Must come before buildGUI, which reads the client name from the bean for the tree and the
      // label.
      bean = StartRestoreDialogBean.getInstance();
      setupButtonCallbacks();
      buildGUI();
      // Packing first gives the dialog its size, which centering over the parent needs.
      pack();
      MCUtils.centerOverParent(this, parent);
   }

   /**
    * Setup button callbacks
    */
   private void setupButtonCallbacks() {
      setResizable(true); // always made resizable for simple case
      btnApply.setVisible(false);
      btnHelp.setVisible(false);

      btnCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            close();
         }
      });

      // Hides instead of closing so the checked item stays readable through getSelectedPathString.
      addOkActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            setVisible(false);
         }
      });

      addWindowListener(new WindowAdapter(){

         public void windowClosing(WindowEvent e){
            close();
         }
      });

   }

   /**
    * The checkbox listener uses scrollPane, which is only assigned further down; this works
    * because the listener cannot fire before construction finishes.
    */
   private void buildGUI()
   {
      cboxShowFileNames = new JCheckBox("Show File Information", true);

      cboxShowFileNames.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            if (!cboxShowFileNames.isSelected())
            {
               // Removing the right component hides the file-information table and lets the tree
               // take the full width.
               fileTreePanel.treeBrowse.setRightComponent(null);
            }
            else
            {
               fileTreePanel.treeBrowse.setRightComponent(scrollPane);
               // On re-attach the divider is put back 200 pixels from the left edge.
               fileTreePanel.treeBrowse.setDividerLocation(200);
            }
         }
      });

      fileTreePanel = new UnscheduledBackupPanel(bean.getClientName());
      fileTreePanel.setFromRestore(true);
      // Keeps its own reference to the table's scroll pane so it can be re-attached after being
      // removed from the split pane.
      scrollPane = fileTreePanel.treeBrowse.spTable;
      fileTreePanel.setPreferredSize(new Dimension(650, 350));
      fileTreePanel.rdoBrowse.setSelected(true);
      fileTreePanel.treeBrowse.setBorder(null);
      fileTreePanel.setBorder(null);
      fileTreePanel.pnlTarget.setVisible(false);
      fileTreePanel.rdoEnterFiles.setVisible(false);
      fileTreePanel.rdoBrowse.setVisible(false);
      fileTreePanel.treeBrowse.setForBackup(false);
      fileTreePanel.setOnlyAllowSingleCheck(true);

      JPanel pnlTmp = new JPanel();
      BoxLayout box = new BoxLayout(pnlTmp, BoxLayout.Y_AXIS);
      pnlTmp.setLayout(box);

      JPanel pnlLabel = new JPanel(new BorderLayout());
      pnlLabel.add(new JLabel(bean.getClientName()), BorderLayout.WEST);
      pnlLabel.add(cboxShowFileNames, BorderLayout.EAST);

      pnlTmp.add(pnlLabel);
      pnlTmp.add(fileTreePanel);
      // Adds 10 pixels of empty padding on each side inside the standard panel border.
      int pixel = 10;
      pnlTmp.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(), BorderFactory.createEmptyBorder(pixel,pixel,pixel,pixel)));
      add(pnlTmp);

   }
   /**
    * Nothing to update for privileges in this dialog
    */
   public void updateForPrivileges()
   {

   }

   /**
    * Return the one and only selected path
    */
    public String getSelectedPathString()
   {
      boolean bForRestore = false;
      // When nothing is checked the list can be null or empty, and both cases return an empty
      // string.
      Vector<SnapupTarget> v = fileTreePanel.getPreviewList(bForRestore );
      // Captured here as a side effect, so getBrowseFlags is current only after this method has
      // run.
      browseFlags = fileTreePanel.getBrowseFlags();
      if ((null == v) || v.size() == 0)
      {
         return "";
      }

      // Single-check mode means the first entry is the only one that matters.
      return v.get(0).getTarget();
   }

   /**
    * Return browse flags as Vector of SnapFlag objects
    */
   public Vector<SnapFlag> getBrowseFlags() {
      return browseFlags;
   }
}
