/*
 * A dialog for choosing groups for a client to join: a domain tree on the left filters a sortable
 * table of candidate groups on the right, and row selection in that table is copied into per-row
 * checked flags in the table model. The table's model is a TableSorter wrapping a
 * ClientNonGroupsTableModel, so each handler unwraps sorter.getModel() to reach the rows.
 * Selecting a tree node or toggling the sub-domain checkbox sets the model's domain filter and
 * calls filter() again. Pressing OK captures the checked rows, which callers read through
 * hasChanges() and getCheckedGroups() once the dialog has closed.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AddGroupToClientDialog extends MCDialog
{
    private Logger       logger         = Logger.getLogger(getClass().getName());
    /**
     * Becomes true only when OK is pressed with at least one checked row; Cancel or an OK with
     * nothing checked leaves it false.
     */
    private boolean      hasChanges     = false;
    
    private MCSortTable        tblNonMembers;
    private MCScrollPane       tblScrollNonMembers;
    private MCButton           btnSelectAll = new MCButton("Select All");
    private MCButton           btnClearAll = new MCButton("Clear All");
    /**
     * Stays null until doOk finds a non-empty list, so callers should test hasChanges() before
     * using getCheckedGroups().
     */
    private Vector<MembershipRow> checkedGroups;
    private ClientDescriptor   cd;
    private Hashtable<String, GroupDescriptor> includeList;

    private AvmgrTreePanel   pnlTree;
    private MCSplitPane        splitPane = new MCSplitPane();
    private JCheckBox            cxAllDomains = null;

    /**
     * Selection model installed on the table; its listener copies each selection change into the
     * model's checked flags, and cleanup detaches that listener.
     */
    private DefaultListSelectionModel lsm  =  new ToggleListSelectionModel();
    
    public AddGroupToClientDialog(JDialog parent, ClientDescriptor cd, Hashtable<String, GroupDescriptor> includeList)
    {
        super(parent, "Add Groups to a Client", true, "Add_Group_to_Client_dialog_box");
        this.cd = cd;
        this.includeList = includeList;
        // _init creates the table model from cd and includeList, so both fields must be assigned
        // before this call.
        _init();
        MCUtils.centerOverParent(this, parent);
    }

    private void _init()
    {
        try
        {
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            boolean bMachinesVisible = false;
            pnlTree = new AvmgrTreePanel(bMachinesVisible);
            pnlTree.setTreeRootVisible(true);
            pnlTree.setRetiredRootVisible(false);
            pnlTree.setReplicateRootVisible(false);
            pnlTree.setDeletedRootVisible(false);
            pnlTree.setViewsRootVisible(false);
            TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
            tsm.addTreeSelectionListener(new ClientTreeSelectionListener());

            
            // Apply is hidden, leaving OK as the only way to record the chosen groups.
            btnApply.setVisible(false);
            addOkActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // doOk must run before close so the checked rows are read while the table
                    // still holds them.
                    doOk();
                    close();
                }
            });
            
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { close(); }
            });
            
            JPanel pnlFunctions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnlFunctions.add(btnSelectAll);
            pnlFunctions.add(btnClearAll);
            btnSelectAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { doSelectAllGroups(); }
            });
            btnClearAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { doClearAllGroups(); }
            });

            //Add Non-Members table
            ClientNonGroupsTableModel model = new ClientNonGroupsTableModel(cd, includeList);
            // Sort requests from this table go to doTableSorting, every column reports itself
            // sortable, and tableChanged repaints after each model event.
            tblNonMembers = new MCSortTable(model)
            {
                public void tableChanged(TableModelEvent e)
                {
                    super.tableChanged(e);
                    repaint();
                }
                public void doTableSort(int col, Integer ORDER) 
                {
                    doTableSorting(col, ORDER, tblNonMembers);
                }
                public boolean isColumnSortable(int colIndex) { return true; }
                public void doSetWidthOfCols() 
                {
                }
            };
            tblScrollNonMembers = new MCScrollPane(tblNonMembers);
            TableSorter sorter = new TableSorter(model);
            // From here on getModel() returns the sorter rather than the raw model, which is why
            // every handler casts to TableSorter first.
            tblNonMembers.setModel(sorter);
    
            tblNonMembers.setColumnSelectionAllowed(false);
            // The raw model gets a reference back to the sorter that wraps it.
            model.setSorter(sorter);
            myDoSetWidthOfCols(tblNonMembers);    //After setting the model
            tblNonMembers.setSelectionModel(lsm);
            lsm.addListSelectionListener(lstListener);
            
            JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnlButtons.add(pnlFunctions, BorderLayout.CENTER);
            JPanel pnlRight = new JPanel(new BorderLayout());
            pnlRight.setBorder(MCResource.getPanelBorder());
            pnlRight.add(pnlButtons, BorderLayout.NORTH);
            pnlRight.add(tblScrollNonMembers, BorderLayout.CENTER);
            
            JPanel pnlDescription = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pnlDescription.add(new JLabel("Select groups to join"));
            cxAllDomains = new JCheckBox("<html><font size=-2>Show sub-domain groups</font></html>");
            cxAllDomains.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { handleAllDomainCheck(); }
            });
            pnlDescription.add(cxAllDomains);
            add(pnlDescription, BorderLayout.NORTH);
            // The tree selection listener is registered before this call, so selecting the root
            // can apply the root domain's filter to the initial table.
            pnlTree.setRootSelected();
            splitPane.setLeftComponent(pnlTree);
            splitPane.setRightComponent(pnlRight);
            add(splitPane, BorderLayout.CENTER);
            pack();
        }
        catch(Exception e)
        {
            // Any failure during construction is only logged, so the dialog can still appear with
            // part of its layout built.
            MCException.logException(e);
        }
    }
    
    public void updateForPrivileges()
    {
    }
    
    public void close()
    {
        super.close();
    }
    
    public void cleanup()
    {
        // The selection listener is removed before the tree and base class clean up.
        lsm.removeListSelectionListener(lstListener);

        pnlTree.cleanup();
        super.cleanup();
    }
    
    /**
     * The model marks every row checked, then the table selects every row; those selection events
     * also reach doRowSelected, which sets each row's flag from its selection state.
     */
    private void doSelectAllGroups()
    {
        TableSorter sorter = (TableSorter)tblNonMembers.getModel();    //map to sorter
        ClientNonGroupsTableModel model = (ClientNonGroupsTableModel)sorter.getModel();
        model.selectAll();
        int cnt = tblNonMembers.getRowCount();
        // setRowSelectionInterval(0, -1) would be rejected on an empty table, so a zero row count
        // skips the selection step.
        if (cnt > 0)
            tblNonMembers.setRowSelectionInterval(0, cnt-1);
    }

    /**
     * The model is cleared first and the table selection second; clearing the selection raises
     * events that set each affected row's flag to false.
     */
    private void doClearAllGroups()
    {
        TableSorter sorter = (TableSorter)tblNonMembers.getModel();    //map to sorter
        ClientNonGroupsTableModel model = (ClientNonGroupsTableModel)sorter.getModel();
        model.clearAll();
        tblNonMembers.clearSelection();
    }
    
    private void doTableSorting(int col, Integer order, MCSortTable table)
    {
        try
        {
            TableSorter sorter = (TableSorter)table.getModel(); 
            // True means ascending; any other order value sorts descending, and a failed sort is
            // only logged.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
    }
    
    private void myDoSetWidthOfCols(MCSortTable table)
    {
        table.getColumnModel();
        TableSorter sm = (TableSorter)table.getModel();

    }
    
    private void doOk()
    {
        TableSorter nmSorter = (TableSorter)tblNonMembers.getModel();    //map to sorter
        ClientNonGroupsTableModel nmModel = (ClientNonGroupsTableModel)nmSorter.getModel();
        // Only a non-empty result replaces checkedGroups and sets hasChanges, so an OK with no
        // rows checked counts as no change.
        Vector<MembershipRow> v = nmModel.getCheckedGroups();
        if (v.size() > 0)
        {
            hasChanges = true;
            checkedGroups = v;
        }
    }
    
    public Vector<MembershipRow> getCheckedGroups() { return checkedGroups; }
    
    public boolean hasChanges()
    {
        return hasChanges;
    }

    private class ClientTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            // A null lead path, such as after a deselection, leaves the current filter and table
            // contents unchanged.
            TreePath path = e.getNewLeadSelectionPath();
            TableSorter sorter = (TableSorter)tblNonMembers.getModel();               //map to sorter
            ClientNonGroupsTableModel model = (ClientNonGroupsTableModel)sorter.getModel();
            
            if (path != null)
            {
                // The filter uses the domain of the node currently selected in the tree panel.
                model.setDomainFilter(pnlTree.getSelectedNode().getDomain());
                model.filter();
            }
        }
    }

    /**
     * Reapplies the selected node's domain together with the checkbox state, so ticking the box
     * widens the same domain to its sub-domains and unticking it narrows the list back.
     */
    private void handleAllDomainCheck()
    {
        String domain = pnlTree.getSelectedNode().getDomain();
        TableSorter sorter = (TableSorter)tblNonMembers.getModel();  
        ClientNonGroupsTableModel model = (ClientNonGroupsTableModel)sorter.getModel();
        
        model.setDomainFilter(domain);
        model.setInclusive(cxAllDomains.isSelected());
        model.filter();
    }
    
    private ListSelectionListener lstListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) { doRowSelected(e); }
    };
    
    private void doRowSelected(ListSelectionEvent e)
    {
        TableSorter sorter = (TableSorter)tblNonMembers.getModel();    //map to sorter
        // Events raised while a selection is still being dragged are ignored; the model is updated
        // only once the selection has settled.
        if (e.getValueIsAdjusting()) return;    //Filter out events when value is in transition
        
        // The first and last index mark the range whose selection may have changed; a negative
        // first index means no range is given.
        int first = e.getFirstIndex();
        if (first >= 0)
        {
            // Each row in that range takes its checked flag from whether it is now selected, so a
            // change from row 1 to row 3 updates rows 1, 2 and 3 according to the table's current
            // selection.
            for (int i=first; i<=e.getLastIndex(); i++)
            {
                ClientNonGroupsTableModel model = (ClientNonGroupsTableModel)sorter.getModel();
                model.setChecked(i, tblNonMembers.isRowSelected(i));
            }
        }
    }
}
