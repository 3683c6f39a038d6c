/*
 * A modal dialog lists datasets in a tree and offers New, Edit, Copy and Delete buttons for them.
 * A tree selection listener turns the buttons on or off for the selected node, using static
 * privilege flags that updateForPrivileges sets. Each button runs a child dialog or a
 * confirmation. Results pass back through the GroupDatasetBean or CopyNameBean singletons, or
 * through Proxy calls to the client instance, and then update the summary panel. close detaches
 * the listener and drops the references, so it must be the last call on an instance.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.grp.SnapsetType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ManageAllDatasetsDialog extends MCDialog implements GroupStoreConstants
{
  
  //-------------------------------
  // INSTANCE DATA

  private JFrame            parent;

  /**
   * Holds the tree, supplies the selected node or snapset, and is updated in place after add,
   * edit, copy or delete.
   */
  private DatasetSummaryPanel pnlDatasetSummary;
  private JPanel            pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));

  private JButton           btnNew = new JButton("New");
  private JButton           btnEdit = new JButton("Edit");
  private JButton           btnCopy = new JButton("Copy");
  private JButton           btnDelete = new JButton("Delete");
  /**
   * Static, so the value is shared by every instance of this dialog; the listener reads it when a
   * non-dataset node is selected to decide New.
   */
  private static boolean    _newEnabled = false;       // set on first call to updateForPrivileges()
  private static boolean    _copyEnabled = false;      // set on first call to updateForPrivileges()
  private static boolean    _deleteEnabled = false;    // set on first call to updateForPrivileges()
  
  /**
   * Kept in a field so close can remove exactly this listener from the tree's selection model.
   */
  private  MyTreeSelectionListener tsl = null;
  
  //ManageAllDatasetsDialog
  public ManageAllDatasetsDialog(JFrame parent)
  {
    super(parent, "Manage All Datasets", true, "Manage_Datasets");
    this.parent = parent;
    
    setSize(700,400);
    setResizable(true);
    // The Apply button from MCDialog is hidden; changes are made by the child dialogs and shown at
    // once, so OK and Cancel both just close.
    btnApply.setVisible(false);
    
    pnlDatasetSummary = new DatasetSummaryPanel(parent);
    pnlDatasetSummary.setPreferredSize(new Dimension(600,350));

    // The listener is attached before the root is selected at the end, so any selection event that
    // selection raises reaches it and sets the buttons.
    TreeSelectionModel tsm = pnlDatasetSummary.getTreePanel().tree.getSelectionModel();
    tsl = new MyTreeSelectionListener();
    tsm.addTreeSelectionListener(tsl);
    
    addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        close();
      }
    });

    btnNew.setEnabled(false);         // root selected initially
    btnNew.setBorder(MCResource.getButtonBorder());
    btnNew.setPreferredSize(MCResource.getButtonSize());
    btnNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        doNewDatasetDialog();
      }
    });

    btnEdit.setEnabled(false);        // root selected initially
    btnEdit.setBorder(MCResource.getButtonBorder());
    btnEdit.setPreferredSize(MCResource.getButtonSize());
    btnEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        doEditDatasetDialog();
      }
    });
    
    btnCopy.setEnabled(false);        // root selected initially
    btnCopy.setBorder(MCResource.getButtonBorder());
    btnCopy.setPreferredSize(MCResource.getButtonSize());
    btnCopy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        doCopy();
      }
    });

    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        doDelete();
      }
    });
    btnDelete.setEnabled(false);      // root selected initially
    btnDelete.setBorder(MCResource.getButtonBorder());
    btnDelete.setPreferredSize(MCResource.getButtonSize());
    
    pnlTop.add(btnNew);
    pnlTop.add(btnEdit);
    pnlTop.add(btnCopy);
    pnlTop.add(btnDelete);
    
    getContentPane().add(pnlDatasetSummary, BorderLayout.CENTER);
    getContentPane().add(pnlTop, BorderLayout.NORTH);
    
    pack();
    MCUtils.centerOverParent(this, parent);
    // Runs after pack and centering, so the initial button state follows the root selection rather
    // than the disabled defaults set above.
    pnlDatasetSummary.getTreePanel().setRootSelected();
  }

  private void doNewDatasetDialog()
  {
    // A fresh descriptor with the default targets and ALLDATA set; the domain comes from the
    // selected node, so a node must be selected when New is pressed.
    SnapsetDescriptor sd = new SnapsetDescriptor();
    sd.targets = PluginCatalogUtils.getDefaultSnapsetTargets();
    sd.ALLDATA = true;
    AvmgrTreeNode selectedNode = pnlDatasetSummary.getSelectedNode();

    EditDatasetDialog edd = new EditDatasetDialog(parent, sd, selectedNode.getDomain(), "New_Dataset");
    EditDatasetPanel edp = edd.getDatasetPanel();

    edd.setTitle("New Dataset");
    edp.setForNew();

    edd.addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        // The child dialog leaves its result in the shared bean; a null descriptor means nothing
        // is added.
        GroupDatasetBean bean = GroupDatasetBean.getInstance();
        SnapsetDescriptor sd = bean.getDescriptor();
        if (null != sd)
        {
          try
          {
            pnlDatasetSummary.addSnapset(sd);
          }
          catch (Exception ex)
          {
            // A failed add is only logged, so the tree may not show the new dataset.
            MCException.logException(ex);
          }
        }
      }
    });

    edd.setVisible(true);
    // The bean is reset only after setVisible returns, so the OK listener above has already read
    // it; skipping the reset would leave a stale descriptor for the next dialog.
    GroupDatasetBean bean = GroupDatasetBean.getInstance();
    bean.reset();
    edd.cleanup();
  }


  private void doEditDatasetDialog()
  {
    // Edit is enabled only when a dataset node with a non-null descriptor is selected, so sd is
    // expected here.
    SnapsetDescriptor sd = pnlDatasetSummary.getSelectedSnapset();

    EditDatasetDialog edd = new EditDatasetDialog(parent, sd, sd.getDomain(), "Edit_Dataset");
    EditDatasetPanel edp = edd.getDatasetPanel();

    edd.setTitle("Edit Dataset");
    edp.setForEdit();

    edd.addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        GroupDatasetBean bean = GroupDatasetBean.getInstance();
        SnapsetDescriptor sd = bean.getDescriptor();
        if (null != sd)
        {
          // Replaces the tree entry with the edited descriptor taken from the shared bean.
          pnlDatasetSummary.updateSnapset(sd);
        }
      }
    });

    edd.btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        ;    // none currently
      }
    });

    edd.show();
    GroupDatasetBean bean = GroupDatasetBean.getInstance();
    bean.reset();
    edd.cleanup();
  }

  private class MyTreeSelectionListener implements TreeSelectionListener
  {
    public void valueChanged(TreeSelectionEvent e)
    {
      // A null lead path means nothing is selected, which disables all four buttons.
      TreePath path = e.getNewLeadSelectionPath();
      if (null != path)
      {
        AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
        // kind 61 is a dataset node
        if (node.getKind() == 61)
        {
          // The cast relies on every kind 61 node being a DatasetTreeNode.
          DatasetTreeNode dn = (DatasetTreeNode) node;
          SnapsetDescriptor sd = dn.getSnapsetDescriptor();

          // New never applies to a dataset node; it is offered only on other nodes, subject to
          // _newEnabled.
          btnNew.setEnabled(false);

          if (null != sd)
          {
            // disable delete and copy for dataset of type REPLICATION or VALIDATE
            boolean readOnly = sd.getType().equals(SnapsetType.REPLICATION)
                               || sd.getType().equals(SnapsetType.VALIDATE);
            
            // The descriptor's readOnly field forbids Delete outright, while the local readOnly
            // from the type also blocks Copy and Delete. For example, with _copyEnabled true and a
            // VALIDATE type, Copy stays disabled while Edit stays enabled.
            if(sd.readOnly)
            {
              // can only edit or copy
              btnEdit.setEnabled(true);
              btnDelete.setEnabled(false);
              btnCopy.setEnabled(_copyEnabled && !readOnly);
            }
            else
            {
              btnEdit.setEnabled(true);
              btnDelete.setEnabled(_deleteEnabled && !readOnly);
              btnCopy.setEnabled(_copyEnabled && !readOnly);
            }
          }
          else
          {
            btnEdit.setEnabled(false);
            btnCopy.setEnabled(false);
            btnDelete.setEnabled(false);
          }
        }
        else
        {
          // Any non-dataset node, such as the root, allows only New, and only if the privilege
          // flag allows it.
          btnNew.setEnabled(_newEnabled);
          btnEdit.setEnabled(false);
          btnCopy.setEnabled(false);
          btnDelete.setEnabled(false);
        }
      }
      else
      {
        btnNew.setEnabled(false);
        btnEdit.setEnabled(false);
        btnCopy.setEnabled(false);
        btnDelete.setEnabled(false);
      }
    }
  }

  private void doCopy()
  {
    CopyNameBean bean = CopyNameBean.getInstance();
    final CopyFromDomainDialog d = new CopyFromDomainDialog(parent, "Copy_Dataset");
    // The bean is cleared before the dialog shows, so a name from an earlier copy is not reused.
    bean.reset();

    SnapsetDescriptor sd = pnlDatasetSummary.getSelectedSnapset();
    d.setDomain(sd.getDomain());
    d.addOkActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        // The dialog closes only when the copy succeeds; an invalid name or a failed call leaves
        // it open for another try.
        if (doDescriptorCopy(d))
        {
          d.close();
        }
      }
    });
    d.show();
  }

  public void close()
  {
    // The listener has to be removed while pnlDatasetSummary is still set, because that field is
    // the way to reach the selection model.
    TreeSelectionModel tsm = pnlDatasetSummary.getTreePanel().tree.getSelectionModel();
    tsm.removeTreeSelectionListener(tsl);
    tsl = null;

    pnlDatasetSummary.cleanup();
    parent = null;
    MCUtils.removeAllListeners(btnNew);
    MCUtils.removeAllListeners(btnEdit);
    MCUtils.removeAllListeners(btnCopy);
    MCUtils.removeAllListeners(btnDelete);
    pnlDatasetSummary = null;
    super.close();
  }

  private boolean doDescriptorCopy(Component c)
  {
    boolean status = false;

    SnapsetDescriptor sd = pnlDatasetSummary.getSelectedSnapset();
    try
    {
      // The copy is built from the selected descriptor through the client proxy, then renamed and
      // added in a second call.
      SnapsetDescriptor newsd = Proxy.getClientInstance().duplicate(sd);
      CopyNameBean bean = CopyNameBean.getInstance();

      // The name is checked against the preference character set before any rename; on failure,
      // focus returns to the name field and status stays false.
      if (!MCUtils.nameValidated(bean.getName(), MCPreferences.getValidInputCharacterSet()))
      {
        MCUtils.showNameInvalidError(c);
        ((CopyNameDialog) c).setNameHasFocus();
      }
      else
      {
        // Takes both the domain and the name from the copy dialog's bean, so the copy can go to
        // another domain.
        newsd.rename(bean.getDomain(), bean.getName());
        newsd = Proxy.getClientInstance().addSnapset(newsd, Globals.getLoginPrincipal());
        if (null != sd)
        {
          status = true;
          // Only this path returns true; every exception path returns false.
          pnlDatasetSummary.addSnapset(newsd);
        }
      }
    }
    catch (EventServiceException e)
    {
      // A server-side event error is shown in detail and focus returns to the name so the user can
      // pick another.
      EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, e.getEvent());
      dlg.show();
      ((CopyNameDialog) c).setNameHasFocus();
    }
    catch (Exception e)
    {
      MCExceptionHandler.handleException(this, e);
    }

    return(status);
  }

  public void doDelete()
  {
    // ask for confirmation
    SnapsetDescriptor sd = pnlDatasetSummary.getSelectedSnapset();
    // The fully qualified name goes into the confirmation text.
    String name = sd.getFqName();
    int response = MCOptionPane.showConfirmDialog(this, "Are you sure you want to delete dataset "+name+"?", "Delete Dataset?", JOptionPane.YES_NO_OPTION);
    switch (response)
    {
      // Only YES acts; NO or closing the prompt falls through the switch and nothing changes.
      case JOptionPane.YES_OPTION:
        try
        {
          // A null result means the removal succeeded; otherwise only the first error's event is
          // shown and the tree is left unchanged.
          Vector errs = Proxy.getClientInstance().remove(sd, Globals.getLoginPrincipal());
          if (null == errs)
          {
            pnlDatasetSummary.removeSelectedSnapset();
            // After removal the root is selected again, so the listener resets the buttons rather
            // than leaving them pointed at a dataset that is gone.
            pnlDatasetSummary.getTreePanel().setRootSelected();
          }
          else
          {
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, ((ClientRegistryError)errs.get(0)).getEvent());
            dlg.show();
          }
        }
        catch (Exception ex)
        {
          MCExceptionHandler.handleException(this, ex);
        }
    }    
  }

  /**
   * Updates the button enablement flags based on the user's privileges.
   */
  public void updateForPrivileges()
  {
    // These values are static and read by the listener on each selection change, so a call affects
    // the buttons from the next selection event on.
    _newEnabled = MCPrivileges.can(12);
    _copyEnabled = MCPrivileges.can(13);
    _deleteEnabled = MCPrivileges.can(14);
  }  

}   //  end ManageAllDatasetsDialog class
