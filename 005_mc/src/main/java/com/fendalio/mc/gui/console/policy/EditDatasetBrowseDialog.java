/*
 * Modal dialog for picking files and folders, built around an UnscheduledBackupPanel with its
 * backup target and entry-mode controls hidden. One constructor pairs the panel with a client tree
 * in a split pane; the other browses from a given tree node with no tree. Results are not returned
 * directly: OK stores the preview list and browse flags in the DatasetBrowseBean singleton, which
 * jbInit resets when the dialog is built, and then closes the dialog.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;

public class EditDatasetBrowseDialog extends MCDialog
{
  private UnscheduledBackupPanel pnlBackup;
  /**
   * Read when OK is clicked and passed to getPreviewList.
   */
  private boolean bForRestore = false;

  private static final String TITLE = "Select Files and/or Folders";

  public EditDatasetBrowseDialog(JFrame parent, boolean bForRestore)
  {
    super(parent, TITLE, true, "Select_Files_And_Or_Folders");
    try
    {
      AvmgrTreePanel pnlTree = new AvmgrTreePanel();
      this.bForRestore = bForRestore;
      pnlBackup = new UnscheduledBackupPanel(pnlTree);

      jbInit(pnlTree);
      pack();
    }
    catch(Exception ex)
    {
      MCExceptionHandler.handleException(this,ex);
    }
  }

  public EditDatasetBrowseDialog(JFrame parent, AvmgrTreeNode node, boolean bForRestore)
  {
    // Unlike the other constructor, this one passes no help topic.
    super(parent, TITLE, true);
    try
    {
      pnlBackup = new UnscheduledBackupPanel(node);
      // The tree is told it is for backup unless the dialog is for restore.
      pnlBackup.treeBrowse.setForBackup(!bForRestore);
      this.bForRestore = bForRestore;

      jbInit(null);
      pack();
    }
    catch(Exception ex)
    {
      MCExceptionHandler.handleException(this,ex);
    }
  }

  /**
   * pnlTree is null when built from a node, so every tree step is guarded and the backup panel
   * fills the content pane alone.
   */
  private void jbInit(AvmgrTreePanel pnlTree)
  {
    if (null != pnlTree)
    {
      pnlTree.setBorder(MCResource.getTitledBorder("Clients"));
    }

    pnlBackup.setName("Browse");
    pnlBackup.pnlTarget.setVisible(false);
    pnlBackup.rdoEnterFiles.setVisible(false);
    pnlBackup.rdoBrowse.setVisible(false);
    pnlBackup.setAllowFileBrowse(false);
    pnlBackup.setPreferredSize(new Dimension(600,400));
    if (null != pnlTree)
    {
      pnlTree.setRetiredRootVisible(false);
      pnlTree.setReplicateRootVisible(false);
      pnlTree.setDeletedRootVisible(false);
    }

    setResizable(true);
    btnApply.setVisible(false);

    if (null != pnlTree)
    {
      MCSplitPane sp = new MCSplitPane();
      sp.setLeftComponent(pnlTree);
      sp.setRightComponent(pnlBackup);
      sp.setOrientation(1);
      // The tree pane starts 150 pixels wide.
      sp.setDividerLocation(150);
      getContentPane().add(sp,BorderLayout.CENTER);
    }
    else
    {
      getContentPane().add(pnlBackup,BorderLayout.CENTER);
    }

    setSize(600,400);

    MCUtils.centerOverParent(this,parent);

    btnCancel.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });

    // The reset runs at construction, so a cancelled dialog leaves the bean empty rather than
    // holding an earlier dialog's selection.
    DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
    // Clear any previous selection
    bean.reset();

    addOkActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // bForRestore here is the field, read at click time.
        Vector v = pnlBackup.getPreviewList(bForRestore);
        Vector<SnapFlag> browseFlags = pnlBackup.getBrowseFlags();

        DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
        bean.setPreviewList(v);
        bean.setBrowseFlags(browseFlags);

  close();
      }
    });
  }

  public void setAllowPluginChecking(boolean b)
  {
    pnlBackup.treeBrowse.setAllowPluginChecking(b);
  }

  @Override
  public void updateForPrivileges()
  {
  }

  public void setOnlyAllowSingleCheck(boolean b)
  {
    this.pnlBackup.setOnlyAllowSingleCheck(b);
  }
}
