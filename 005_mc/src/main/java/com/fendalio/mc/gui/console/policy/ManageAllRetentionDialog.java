/*
 * Modal dialog for browsing and maintaining retention policies: a tree of domain nodes and policy
 * nodes on the left, a property table for the selected policy on the right, and New, Edit, Copy
 * and Delete buttons above. Two selection listeners react to each tree selection change, one
 * refilling the table and one setting which buttons are enabled. Expanding an enabled node of kind
 * 11 or 12 asks the tree model to load its policy nodes. New and Edit open an EditRetentionDialog
 * whose OK handler reads the result from the shared GroupRetentionBean, and the forNew flag set
 * just before opening tells that handler whether to insert a node or update the selected one. Copy
 * and Delete call the client proxy first and change the tree only after the call succeeds.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cr.ClientRegistryError;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyType;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.CopyFromDomainDialog;
import com.fendalio.mc.gui.console.CopyNameBean;
import com.fendalio.mc.gui.console.CopyNameDialog;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ManageAllRetentionDialog extends MCDialog
        implements GroupStoreConstants
{

    /**
     * Kept so that child dialogs open over the same frame. close() clears it.
     */
    private JFrame parent;
    private MCSplitPane splitter = new MCSplitPane();
    private AvmgrTreePanel pnlTree;
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JButton btnNew = new JButton("New");
    private JButton btnEdit = new JButton("Edit");
    private JButton btnCopy = new JButton("Copy");
    private JButton btnDelete = new JButton("Delete");
    /**
     * Set only in createRetentionTable, which runs after the root has been selected. Until then
     * this field is null, which is why the selection listener checks it in its default branch.
     */
    private RetentionPropertyTable tblRetentionProperties;
    private MCScrollPane scrollPane = new MCScrollPane();
    /**
     * doNewRetentionDialog sets this to true and doEditRetentionDialog sets it to false.
     * doEditRetentionOK reads it to choose between inserting a node and updating the selected one.
     */
    private boolean forNew = false;

    public ManageAllRetentionDialog(JFrame parent)
    {
        super(parent, "Manage All Retention Policies", true, "Manage_Retention_Policies");
        this.parent = parent;
        setSize(570, 400);
        // Apply is hidden, so OK and Cancel both only close the dialog. Changes are committed by
        // the child dialogs and by the Copy and Delete calls.
        btnApply.setVisible(false);
        splitter.setPreferredSize(new Dimension(570, 350));
        splitter.setDividerLocation(150);
        addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
        btnNew.setBorder(MCResource.getButtonBorder());
        btnNew.setPreferredSize(MCResource.getButtonSize());
        btnNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doNewRetentionDialog();
            }
        });
        // Edit, Copy and Delete start disabled. MyTreeSelectionListener or a double-click in the
        // table enables them once a policy is selected.
        btnEdit.setEnabled(false);
        btnEdit.setBorder(MCResource.getButtonBorder());
        btnEdit.setPreferredSize(MCResource.getButtonSize());
        btnEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doEditRetentionDialog();
                // Repaints the tree after the edit flow so that the selected node shows any
                // changed label.
                pnlTree.getTree().repaint();
            }
        });
        btnCopy.setEnabled(false);
        btnCopy.setBorder(MCResource.getButtonBorder());
        btnCopy.setPreferredSize(MCResource.getButtonSize());
        btnCopy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doCopy();
            }
        });
        btnDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doDelete();
            }
        });
        btnDelete.setEnabled(false);
        btnDelete.setBorder(MCResource.getButtonBorder());
        btnDelete.setPreferredSize(MCResource.getButtonSize());
        pnlTop.add(btnNew);
        pnlTop.add(btnEdit);
        pnlTop.add(btnCopy);
        pnlTop.add(btnDelete);

        pnlTree = new AvmgrTreePanel(false);
        pnlTree.setTreeRootVisible(true);
        pnlTree.setRetiredRootVisible(false);
        pnlTree.setReplicateRootVisible(false);
        pnlTree.setDeletedRootVisible(false);
        pnlTree.setMachinesVisible(false);
        // The retention model replaces the panel's default model before any listener runs.
        // addRetentionFolders and the OK handlers cast the model to RetentionAvmgrTreeModel and
        // would fail without it.
        pnlTree.tree.setModel(new RetentionAvmgrTreeModel(pnlTree.getRoot()));
        TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
        tsm.addTreeSelectionListener(new RetentionTreeSelectionListener());
        // Policy nodes are loaded lazily. Each expansion of an enabled node passes it to
        // addRetentionFolders, which ignores every kind other than 11 and 12.
        pnlTree.addAvmgrTreeExpansionListener(new TreeExpansionListener()
        {
            public void treeExpanded(TreeExpansionEvent e)
            {
                TreePath tp = e.getPath();

                if (null != tp)
                {

                    AvmgrTreeNode n = (AvmgrTreeNode) tp.getLastPathComponent();

                    if (n.isEnabled())
                    {
                        addRetentionFolders(n);
                    }
                }
            }

            public void treeCollapsed(TreeExpansionEvent e)
            {
            }
        });
        // This second listener handles button state. Both listeners receive each selection change.
        tsm.addTreeSelectionListener(new MyTreeSelectionListener());
        // This selection fires both listeners before the table exists, so the table listener must
        // tolerate a null table here.
        pnlTree.setRootSelected();
        splitter.setLeftComponent(pnlTree);
        splitter.setRightComponent(createRetentionTable());
        // Fills the root at once so that its policies show without an expansion. This has an
        // effect only when the root's kind is 11 or 12.
        addRetentionFolders(pnlTree.getRoot());
        getContentPane().add(splitter, BorderLayout.CENTER);
        getContentPane().add(pnlTop, BorderLayout.NORTH);
        this.pack();
        MCUtils.centerOverParent(this, parent);
    }

    /**
     * Opens the dialog for a new policy. It starts from a descriptor with an empty ID in the
     * selected node's domain and stores that domain in the shared bean. The New button is enabled
     * only when a node that is not a policy node is selected. cleanup runs as soon as setVisible
     * returns.
     */
    private void doNewRetentionDialog()
    {
        forNew = true;
        RetentionPolicyDescriptor rd = new RetentionPolicyDescriptor("");
        rd.setDomain(pnlTree.getSelectedNode().getDomain());
        GroupRetentionBean bean = GroupRetentionBean.getInstance();
        bean.setDomain(pnlTree.getSelectedNode().getDomain());
        final EditRetentionDialog edd = new EditRetentionDialog(parent, "New_Retention_Policy");
        edd.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doEditRetentionOK();
            }
        });
        RetentionPolicyPanel erp = edd.getEditRetentionPanel();
        edd.setTitle("New Retention Policy");
        erp.setForNew(rd);
        edd.pnl.setNotForMinimum();
        edd.setVisible(true);
        edd.cleanup();
    }

    /**
     * OK handler shared by the new and edit flows. When the bean holds no descriptor, both
     * branches return early and skip bean.reset(). In the new branch, the node is added only when
     * the selected node has kind 11 or 12, in alphabetical place under that node. In the edit
     * branch, the selected policy node takes the new descriptor, the model is notified so the view
     * redraws it, and the table is refilled.
     */
    private void doEditRetentionOK()
    {
        GroupRetentionBean bean = GroupRetentionBean.getInstance();
        if (forNew)
        {
            AvmgrTreeNode parent = pnlTree.getSelectedNode();
            int kind = parent.getKind();

            if (kind == 12 || kind == 11)
            {
                RetentionPolicyDescriptor rd = bean.getDescriptor();
                if (null == rd)
                    return;

                RetentionAvmgrTreeModel model = (RetentionAvmgrTreeModel) pnlTree.tree.getModel();
                RetentionTreeNode n = new RetentionTreeNode(rd);
                model.insertNodeAlphabeticallyInto(n, parent);
            }
        }
        else
        {
            RetentionPolicyDescriptor rd = bean.getDescriptor();
            if (null == rd)
                return;

            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
            RetentionTreeNode rnode = (RetentionTreeNode) pnlTree.getSelectedNode();
            rnode.setRetentionDescriptor(rd);
            model.nodeChanged(rnode);
            updateProps();
        }
        bean.reset();
    }

    /**
     * Chooses the editor for the selected policy and does nothing when no policy node is selected.
     * If the replication check throws, the error is shown and replicationType stays false, so the
     * ordinary edit dialog opens instead.
     */
    private void doEditRetentionDialog()
    {
        forNew = false;
        RetentionPolicyDescriptor rd = getSelectedDescriptor();
        GroupRetentionBean bean = GroupRetentionBean.getInstance();
        if (null != rd)
        {
            bean.setDomain(rd.getDomain());
            boolean replicationType = false;
            try
            {
                replicationType = Proxy.getReplInstance().isRetentionReplicationType(rd.getID(), rd.getDomain());
            }
            catch (Exception ex)
            {
                MCExceptionHandler.handleException(this, ex);
            }
            if (replicationType)
            {
                try
                {
                    // Only the first replication group whose retention policy ID equals this
                    // policy's ID opens a wizard. If no group matches, nothing opens. The wizard's
                    // action refreshes the table through updateProps.
                    List<ReplGroupDescriptor> list = Proxy.getReplInstance().getReplGroupList(rd.getDomain());

                    for (ReplGroupDescriptor rgd : list)
                    {
                        if (rgd.getRetPolId().equals(rd.getID()))
                        {
                            ReplGroupWizard wizard = new ReplGroupWizard(SwingUtilities.
                                                                                 getWindowAncestor(this),
                                                                         rgd, false,
                                                                         new AbstractAction()
                                                                         {
                                                                             public void actionPerformed
                                                                                     (ActionEvent e)
                                                                             {
                                                                                 updateProps();
                                                                             }
                                                                         }
                            );
                            wizard.setVisible(true, 3);
                            break;
                        }
                    }

                }
                catch (ServiceException ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                catch (RemoteException ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
            }
            else
            {
                // The ID is compared with two fixed IDs to switch the panel's mode. A policy with
                // the first ID gets the minimum form and every other policy gets the normal form.
                // The second ID additionally turns on the end-user form on top of the normal form.
                String id = rd.ID();
                final EditRetentionDialog edd =
                        new EditRetentionDialog(parent, "Edit_Retention_Policy");
                edd.addOkActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doEditRetentionOK();
                    }
                });
                RetentionPolicyPanel erp = edd.getEditRetentionPanel();
                edd.setTitle("Edit Retention");
                // The descriptor is passed to both the dialog and its panel, so both start from
                // the same policy.
                edd.setForEdit(rd);
                erp.setForEdit(rd);
                if (id.equals("Minimal:PolicyID"))
                {
                    edd.pnl.setForMinimum();
                }
                else
                {
                    edd.pnl.setNotForMinimum();
                }
                if (id.equals("EndUser:PolicyID"))
                {
                    edd.pnl.setForEndUserPolicy();
                }
                edd.setVisible(true);
                edd.cleanup();
            }
        }
    }

    /**
     * Reloads the table for the selected policy. When no policy node is selected it leaves the
     * table unchanged.
     */
    private void updateProps()
    {
        RetentionPolicyDescriptor rd = getSelectedDescriptor();
        if (null != rd)
        {
            tblRetentionProperties.replaceData(rd.ID());
        }
    }

    /**
     * Builds the table for the selected policy if one is selected, and builds an empty table
     * otherwise. It adds the table to the shared scroll pane and returns that pane for the right
     * side of the splitter.
     */
    private MCScrollPane createRetentionTable()
    {

        RetentionPolicyDescriptor rd = getSelectedDescriptor();
        if (null != rd)
        {
            tblRetentionProperties = new RetentionPropertyTable(rd.ID());
        }
        else
        {
            tblRetentionProperties = new RetentionPropertyTable();
        }

        scrollPane.getViewport().add(tblRetentionProperties, null);

        tblRetentionProperties.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                // A double-click enables Edit, sets Delete by the selection listener's rule, then
                // opens the edit flow. The edit flow does nothing when no policy is selected.
                if (evt.getClickCount() == 2)
                {
                    btnEdit.setEnabled(true);
                    RetentionPolicyDescriptor sel = getSelectedDescriptor();
                    btnDelete.setEnabled(null != sel && !sel.readOnly
                                         && !sel.getType().equals(RetentionPolicyType.REPLICATION));
                    doEditRetentionDialog();
                }
            }
        });

        scrollPane.setPreferredSize(new Dimension(300, 200));
        return scrollPane;
    }

    /**
     * The bean is reset before the dialog opens so that an earlier name is not reused. The dialog
     * closes only when doDescriptorCopy reports success; otherwise it stays open for a corrected
     * name. Copy is enabled only while a policy is selected, so rp is non-null on the button path.
     */
    private void doCopy()
    {
        final CopyNameBean bean = CopyNameBean.getInstance();
        final CopyFromDomainDialog d = new CopyFromDomainDialog(parent, "Copy_Retention_Policy");

        bean.reset();
        RetentionPolicyDescriptor rp = getSelectedDescriptor();
        d.setDomain(rp.getDomain());
        d.addOkActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (doDescriptorCopy(d))
                    d.close();
            }
        });

        d.setVisible(true);
    }

    /**
     * Copies the selected policy to the name and domain entered in the dialog, and returns true
     * once the server has stored the copy. An invalid name shows an error, refocuses the name
     * field and returns false.
     */
    private boolean doDescriptorCopy(Component c)
    {
        boolean status = false;
        RetentionPolicyDescriptor rd = getSelectedDescriptor();

        try
        {
            CopyNameBean bean = CopyNameBean.getInstance();
            if (!MCUtils.nameValidated(bean.getName()))
            {
                MCUtils.showNameInvalidError(c);
                ((CopyNameDialog) c).setNameHasFocus();
            }
            else
            {
                // The fully qualified name is formed from the bean's domain and name. The
                // remaining settings are taken from the selected descriptor.
                RetentionPolicyDescriptor newrd =
                        new RetentionPolicyDescriptor
                                (PolicyIdentifier.formFullyQualifiedName(bean.getDomain(),
                                                                         bean.getName(),
                                                                         false),
                                 rd);
                logger.fine("Copying retention policy " + rd.getName() + " to " +
                            newrd.getName());
                // The descriptor the server returns replaces the local one, so the new tree node
                // holds the server's version.
                newrd = Proxy.getClientInstance().addRetentionPolicy(newrd,
                                                                     Globals.getLoginPrincipal());
                // status becomes true before the tree is updated. If locating the parent node
                // later throws, the error is shown but the copy still counts as done and the
                // dialog closes.
                status = true;
                // The new node is placed under the tree node that matches the copy's domain, which
                // may differ from the selected policy's domain.
                String path = pnlTree.tree.buildPathFromFreeForm(newrd.getDomain());
                RetentionAvmgrTreeModel model = (RetentionAvmgrTreeModel) pnlTree.tree.getModel();
                AvmgrTreeNode retentionParent = pnlTree.tree.getMatchedAvmgrNode(path);
                RetentionTreeNode n = new RetentionTreeNode(newrd);
                model.insertNodeAlphabeticallyInto(n, retentionParent);
            }
        }
        catch (EventServiceException e)
        {
            // A failure reported as an event shows its details and returns focus to the name
            // field, leaving status false.
            EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, e.getEvent());
            dlg.show();
            ((CopyNameDialog) c).setNameHasFocus();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(this, e);
        }
        return status;
    }

    /**
     * Deletes the selected policy after a yes/no confirmation. Any answer other than yes does
     * nothing.
     */
    public void doDelete()
    {
        RetentionPolicyDescriptor rd = getSelectedDescriptor();

        String name = rd.getName();

        int response = MCOptionPane.showConfirmDialog(this,
                                                      "Are you sure you want to delete retention policy " +
                                                      name + "?",
                                                      "Delete Retention Policy?",
                                                      JOptionPane.YES_NO_OPTION);

        switch (response)
        {
            case JOptionPane.YES_OPTION:
                try
                {
                    logger.fine("removing retention policy " + rd.getName());
                    // A null result means success. Otherwise the result holds errors, and only the
                    // first one is shown.
                    Vector errs = Proxy.getClientInstance().remove(rd,
                                                                   Globals.getLoginPrincipal());
                    if (null == errs)
                    {
                        // After the node is removed, selecting the root makes both listeners clear
                        // the table and reset the buttons.
                        removeSelectedRetention();
                        pnlTree.setRootSelected();
                    }
                    else
                    {
                        EventDetailOptionDialog dlg =
                                new EventDetailOptionDialog(this,
                                                            ((ClientRegistryError) errs.
                                                                    get(0)).
                                                                    getEvent());
                        dlg.show();
                    }
                }
                catch (Exception ex)
                {
                    MCExceptionHandler.handleException(this, ex);
                }
                break;
            case JOptionPane.NO_OPTION:
                break;
        }

    }

    public void updateForPrivileges()
    {
    }

    /**
     * Returns the descriptor of the selected node only when that node has kind 95, the kind cast
     * to RetentionTreeNode. It returns null when nothing is selected or another kind is selected.
     */
    private RetentionPolicyDescriptor getSelectedDescriptor()
    {
        AvmgrTreeNode node = pnlTree.getSelectedNode();
        RetentionPolicyDescriptor rp = null;

        if (null != node)
        {
            if (node.getKind() == 95)
            {

                RetentionTreeNode tn = (RetentionTreeNode) node;
                rp = tn.getRetentionDescriptor();
            }
        }

        return rp;
    }

    /**
     * Fetches a descriptor by ID from the client proxy. Any failure is logged and null is
     * returned.
     */
    private RetentionPolicyDescriptor getDescriptor(String id)
    {
        RetentionPolicyDescriptor rd = null;
        try
        {
            rd = Proxy.getClientInstance().getRetentionPolicyDescriptor(id);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
        return rd;
    }

    /**
     * Adds the retention policy nodes under the given node if it is of a
     * kind that holds them.
     *
     * @param parent the tree node to fill
     */
    private void addRetentionFolders(AvmgrTreeNode parent)
    {
        int kind = parent.getKind();

        if (kind == 12 || kind == 11)
        {

            try
            {

                RetentionAvmgrTreeModel model = (RetentionAvmgrTreeModel) pnlTree.tree.getModel();
                // Failures are only logged, so the node stays without policy children and no
                // message appears.
                model.addRetentionNodes(parent);

            }
            catch (Exception e)
            {
                MCException.logException(e);

            }
        }
    }

    /**
     * Sets the buttons from the new lead selection. New is enabled only for a selected node that
     * is not a policy node. For a policy node: a read-only policy gets Edit; a writable policy
     * gets Edit and Delete; Copy is enabled unless the policy is a replication policy, and Delete
     * is also turned off for replication policies. A policy node without a descriptor, or an empty
     * selection, disables every button.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            TreePath path = e.getNewLeadSelectionPath();
            if (null != path)
            {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                if (node.getKind() == 95)
                {

                    RetentionTreeNode tn = (RetentionTreeNode) node;
                    RetentionPolicyDescriptor sd = tn.getRetentionDescriptor();
                    btnNew.setEnabled(false);
                    // The null check comes first so that a node without a descriptor does not
                    // throw here. Such a node falls through to the branch that disables every
                    // button.
                    boolean replication = null != sd && sd.getType().equals(RetentionPolicyType.REPLICATION);

                    if (null != sd)
                    {
                        if (sd.readOnly)
                        {
                            btnEdit.setEnabled(true);
                            btnDelete.setEnabled(false);
                            btnCopy.setEnabled(!replication);
                        }
                        else
                        {
                            btnEdit.setEnabled(true);
                            btnDelete.setEnabled(!replication);
                            btnCopy.setEnabled(!replication);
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
                    btnNew.setEnabled(true);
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

    /**
     * Removes the selected node from the model, but only if it is a policy node. Other kinds are
     * left in place.
     */
    public void removeSelectedRetention()
    {
        final AvmgrTreeNode node = pnlTree.getSelectedNode();
        if (node.getKind() == 95)
        {
            DefaultTreeModel model = (DefaultTreeModel) pnlTree.tree.getModel();
            model.removeNodeFromParent(node);
        }
    }

    /**
     * Keeps the table in step with the selection. A policy node reloads the table by its
     * descriptor's ID. Any other node clears the table, if the table has been built yet.
     */
    private class RetentionTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            TreePath path = e.getNewLeadSelectionPath();

            if (path != null)
            {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();

                switch (node.getKind())
                {
                    case 95:
                        RetentionPolicyDescriptor rd = getSelectedDescriptor();
                        tblRetentionProperties.replaceData(rd.ID());
                        break;
                    default:
                        if (null != tblRetentionProperties)
                        {
                            tblRetentionProperties.replaceData();
                        }
                }
            }
        }
    }

    /**
     * The tree panel is cleaned up and released and the button listeners are removed before the
     * superclass close. After this, pnlTree is null, so nothing that uses it may run.
     */
    public void close()
    {
        pnlTree.cleanup();
        pnlTree = null;
        this.parent = null;
        MCUtils.removeAllListeners(btnNew);
        MCUtils.removeAllListeners(btnEdit);
        MCUtils.removeAllListeners(btnCopy);
        MCUtils.removeAllListeners(btnDelete);
        super.close();
    }
}
