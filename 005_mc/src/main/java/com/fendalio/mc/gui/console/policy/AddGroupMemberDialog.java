/*
 * Lets the user pick clients that are not yet members of a group. A domain tree built from the
 * group's domain sits on the left, and a sortable, filterable table of non-member clients sits on
 * the right. Selecting a tree node or toggling the sub-domain checkbox writes the domain and the
 * inclusive flag into the shared filter bean, and doFilterOk pushes that filter into the table
 * model and refreshes it. Row selection in the table is mirrored into the model's checked flags.
 * Pressing OK copies the checked rows into checkedClients, which the caller reads through
 * getCheckedClients and hasChanges after the dialog closes.
 */
package com.fendalio.mc.gui.console.policy;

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
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.gui.console.monitor.ClientDomainBean;
import com.fendalio.mc.gui.console.monitor.FilterInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SizeSequence;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("serial")
public class AddGroupMemberDialog extends MCDialog {

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Becomes true only when OK is pressed with at least one client checked.
     */
    private boolean hasChanges = false;

    /**
     * Filter state shared by the tree listener, the sub-domain checkbox and the filter dialog;
     * doFilterOk copies it into the table model.
     */
    private ClientDomainBean beanFilter = new ClientDomainBean();

    private MCSortTable tblNonMembers;

    private MCScrollPane tblScrollNonMembers;

    private MCButton btnSelectAll = new MCButton("Select All");

    private MCButton btnClearAll = new MCButton("Clear All");

    private MCButton btnFilter = new MCButton("Filter");

    private JLabel lblClientVal;

    private JLabel lblDomainVal;

    /**
     * Stays null unless OK is pressed with at least one checked client.
     */
    private Vector<MembershipRow> checkedClients;

    private GroupDescriptor gd;

    /**
     * Both lists are handed to the table model at construction and again on every refresh.
     */
    private Vector excludeList;

    private Vector includeList;

    private JLabel lblCheckedClients = new JLabel("Clients checked:");

    private JLabel lblCntCheckedClients = new JLabel();

    /**
     * Passed by value to the model. Integer is immutable, so this field itself stays 0 and only
     * seeds the count label's text.
     */
    private Integer cntCheckedClients = 0;

    private AvmgrTreePanel pnlTree;

    private MCSplitPane splitPane = new MCSplitPane();

    // show all domains flag
    private JCheckBox cxAllDomains = null;

    /**
     * Installed as the table's selection model in _init, where lstListener is attached to it;
     * cleanup removes the listener.
     */
    private DefaultListSelectionModel lsm = new ToggleListSelectionModel();

    public AddGroupMemberDialog(JDialog parent, GroupDescriptor gd, Vector excludeList, Vector includeList) {
        super(parent, "Add Clients to Group", true, "Add_Clients_to_Group_dialog_box");
        this.gd = gd;
        this.excludeList = excludeList;
        this.includeList = includeList;

        _init();

        MCUtils.centerOverParent(this, parent);
    }

    /**
     * Any exception while building is passed to MCException.logException and not rethrown. The
     * constructor therefore still centers and returns a dialog that may be only partly assembled.
     */
    private void _init() {
        try {
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

            boolean bMachinesVisible = false;
            pnlTree = new AvmgrTreePanel(gd.getDomain(), bMachinesVisible);

            pnlTree.setTreeRootVisible(true);
            pnlTree.setRetiredRootVisible(false);
            pnlTree.setReplicateRootVisible(false);
            pnlTree.setDeletedRootVisible(false);
            pnlTree.setViewsRootVisible(false);

            TreeSelectionModel tsm = pnlTree.tree.getSelectionModel();
            tsm.addTreeSelectionListener(new ClientTreeSelectionListener());

            // Only OK and Cancel are shown. OK records the checked clients before closing, while
            // Cancel closes without touching checkedClients or hasChanges.
            btnApply.setVisible(false);
            addOkActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOk();
                    close();
                }
            });
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();
                }
            });

            JPanel pnlFunctions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnlFunctions.add(btnSelectAll);
            pnlFunctions.add(btnClearAll);

            btnSelectAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSelectAllClients();
                }
            });

            btnClearAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doClearAllClients();
                }
            });

            btnFilter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doShowFilterDialog();
                }
            });

            GroupNonMembersTableModel model = new GroupNonMembersTableModel(gd, excludeList, includeList,
                    cntCheckedClients, lblCntCheckedClients);
            
            // Table subclass that repaints after every model change, routes header sorts to
            // doTableSorting, treats every column as sortable and leaves column widths untouched.
            tblNonMembers = new MCSortTable(model) {
                public void tableChanged(TableModelEvent e) {
                    super.tableChanged(e);
                    repaint();
                }

                public void doTableSort(int col, Integer order) {
                    doTableSorting(col, order, tblNonMembers);
                }

                public boolean isColumnSortable(int col) {
                    return true;
                }

                public void doSetWidthOfCols() {
                }
                
                // Sets one row's height through a getRowModel method found by reflection on this
                // table's superclass, instead of calling the superclass's setRowHeight. Any
                // failure, including the negative-height exception thrown inside the try, falls
                // back to super.setRowHeight.
                public void setRowHeight(int row, int rowHeight) {
                    try {
                        Class jTableClass = this.getClass().getSuperclass();
                        Class[] params = new Class[0];
                        Method getRowModelMethod = 
                            jTableClass.getDeclaredMethod("getRowModel", params);
                        getRowModelMethod.setAccessible(true);
                        SizeSequence rowModel = 
                            (SizeSequence)getRowModelMethod.invoke(this);

                        if (rowHeight < 0) {
                            throw new IllegalArgumentException
                                ("New row height less than 0");
                        }
                        
                        rowModel.setSize(row, rowHeight);
                        resizeAndRepaint();
                    } catch (Exception ex) {
                        super.setRowHeight(row,  rowHeight);
                    }
                } 
            };
            
            tblScrollNonMembers = new MCScrollPane(tblNonMembers);
            // The table was built on the raw model and is then switched to a sorter over it. Every
            // other method casts tblNonMembers.getModel() to TableSorter and unwraps it with
            // getModel, so this order must hold.
            TableSorter sorter = new TableSorter(model);
            tblNonMembers.setModel(sorter);

            tblNonMembers.setColumnSelectionAllowed(false);
            
            model.setSorter(sorter);

            // From here on, row selection drives each row's checked flag through lstListener.
            tblNonMembers.setSelectionModel(lsm);
            lsm.addListSelectionListener(lstListener);
            
            JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            pnlButtons.add(pnlFunctions, BorderLayout.CENTER);

            JPanel pnlRight = new JPanel(new BorderLayout());
            pnlRight.add(pnlButtons, BorderLayout.NORTH);

            pnlRight.add(tblScrollNonMembers, BorderLayout.CENTER);

            JPanel pnlTmp = new JPanel(new BorderLayout());

            JPanel pnlTmpDesc = new JPanel(new BorderLayout());

            JPanel pnlCount = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pnlCount.add(lblCheckedClients);
            lblCntCheckedClients.setText(cntCheckedClients.toString());
            pnlCount.add(lblCntCheckedClients);

            pnlTmp.add(pnlTmpDesc, BorderLayout.EAST);

            JPanel pnlT = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pnlT.add(new JLabel("<html><font size=-2>Clients currently not group members</font></html>"));

            cxAllDomains = new JCheckBox(
                    "<html><font size=-2>Show sub-domain clients</font></html>");
            cxAllDomains.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleAllDomainCheck();
                }
            });
            pnlT.add(cxAllDomains);
            pnlTmp.add(pnlT, BorderLayout.WEST);

            pnlRight.setBorder(MCResource.getPanelBorder());

            // The root is selected first because handleAllDomainCheck reads the selected node's
            // domain. setSelected fires no action event, so the handler is called directly to load
            // the initial table with sub-domain clients included.
            pnlTree.setRootSelected();
            cxAllDomains.setSelected(true);
            handleAllDomainCheck();

            add(pnlTmp, BorderLayout.NORTH);
            splitPane.setLeftComponent(pnlTree);
            splitPane.setRightComponent(pnlRight);
            add(splitPane, BorderLayout.CENTER);
            pack();
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void updateForPrivileges() {
    }

    public void close() {
        super.close();
    }

    /**
     * Removes the selection listener and releases the tree panel before the base cleanup runs.
     */
    public void cleanup() {
        lsm.removeListSelectionListener(lstListener);
        pnlTree.cleanup();
        super.cleanup();
    }

    /**
     * Checks every row in the model, then selects every view row, and the selection listener also
     * sets each row's checked flag. With an empty table the selection step is skipped, since
     * setRowSelectionInterval(0, -1) would throw.
     */
    private void doSelectAllClients() {
        TableSorter sorter = (TableSorter) tblNonMembers.getModel();
        GroupNonMembersTableModel model = (GroupNonMembersTableModel) sorter.getModel();
        model.selectAll();
        
        int cnt = tblNonMembers.getRowCount();
        if (cnt > 0) {
            tblNonMembers.setRowSelectionInterval(0, cnt-1);
        }
    }

    /**
     * Unchecks every row and clears the selection; the clearing events also reach doRowSelected,
     * which writes false for those rows.
     */
    private void doClearAllClients() {
        TableSorter sorter = (TableSorter) tblNonMembers.getModel();
        GroupNonMembersTableModel model = (GroupNonMembersTableModel) sorter.getModel();
        model.clearAll();
        tblNonMembers.clearSelection();
    }

    /**
     * Only an order equal to MCSortTable.ORDER_ASCENDING sorts ascending; any other value sorts
     * descending. Failures are logged, not thrown.
     */
    private void doTableSorting(int col, Integer order, MCSortTable table) {
        try {
            TableSorter sorter = (TableSorter) table.getModel();
            // Sorting moves the rows and drops the table's selection, so the checks that follow
            // the selection are cleared with it rather than left on rows no longer shown selected.
            doClearAllClients();
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Reads the checked rows from the model behind the sorter; an empty result leaves hasChanges
     * and checkedClients as they were.
     */
    private void doOk() {
        TableSorter nmSorter = (TableSorter) tblNonMembers.getModel();
        GroupNonMembersTableModel nmModel = (GroupNonMembersTableModel) nmSorter.getModel();
        Vector<MembershipRow> v = nmModel.getCheckedClients();
        if (v.size() > 0) {
            hasChanges = true;
            checkedClients = v;
        }
    }

    public Vector<MembershipRow> getCheckedClients() {
        return checkedClients;
    }

    /**
     * Seeds the filter bean from the two value labels, where the exact texts "All Clients" and
     * "All Domains" turn on the all-clients and all-domains flags. It then opens
     * ClientFilterDialog on the bean, whose OK runs doFilterOk. After show returns and the dialog
     * is cleaned up, the labels take the names left in the bean.
     */
    private void doShowFilterDialog() {
        beanFilter.setClient(new FilterInfo("", lblClientVal.getText()));
        beanFilter.setDomain(new FilterInfo("", lblDomainVal.getText()));

        if (lblClientVal.getText().equals("All Clients")) {
            beanFilter.setAllClients(true);
        } else {
            beanFilter.setAllClients(false);
        }

        if (lblDomainVal.getText().equals("All Domains")) {
            beanFilter.setAllDomains(true);
        } else {
            beanFilter.setAllDomains(false);
        }

        String domainRoot = gd.getDomain();
        ClientFilterDialog dlg = new ClientFilterDialog(this, beanFilter, domainRoot);
        dlg.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFilterOk();
            }
        });

        dlg.show();
        dlg.cleanup();

        lblClientVal.setText(beanFilter.getClient().name);
        lblDomainVal.setText(beanFilter.getDomain().name);
    }

    /**
     * The single point where filter state reaches the table: the client filter, domain filter and
     * inclusive flag are copied from the bean, then the model rebuilds its rows from the group and
     * both lists. It is called by the tree listener, the sub-domain checkbox and the filter
     * dialog's OK.
     */
    private void doFilterOk() {
        GroupNonMembersTableModel model = (GroupNonMembersTableModel) ((TableSorter) tblNonMembers.getModel())
                .getModel();
        model.setClientFilter(beanFilter.getClient());
        model.setDomainFilter(beanFilter.getDomain());
        model.setInclusive(beanFilter.getInclusive());
        model.refresh(gd, excludeList, includeList);
    }

    public boolean hasChanges() {
        return hasChanges;
    }

    /**
     * Filters the table to the domain of the newly selected tree node and keeps the current
     * inclusive flag. A null lead path, as when the selection is cleared, changes nothing.
     */
    private class ClientTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                AvmgrTreeNode node = (AvmgrTreeNode) path.getLastPathComponent();
                beanFilter.setDomain(new FilterInfo("", node.getDomain()));
                doFilterOk();
            }
        }
    }

    /**
     * Re-applies the selected node's domain with the inclusive flag taken from the checkbox, so
     * ticking it brings sub-domain clients into the table.
     */
    private void handleAllDomainCheck() {
        String domain = pnlTree.getSelectedNode().getDomain();
        
        beanFilter.setDomain(new FilterInfo("", domain));
        beanFilter.setInclusive(cxAllDomains.isSelected());
        doFilterOk();
    }
    

    
    /**
     * This is a field initializer, so it is set before the constructor body runs _init and
     * registers it.
     */
    private ListSelectionListener lstListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            doRowSelected(e);
        }
    };
    
    /**
     * Copies the selection state of each changed row into the model's checked flag once the
     * selection stops adjusting. The indices are view rows; the model maps them through its sorter.
     */
    private void doRowSelected(ListSelectionEvent e) {
        TableSorter sorter = (TableSorter)tblNonMembers.getModel();
        if (!e.getValueIsAdjusting()) {
            // Walks every row from the event's first index to its last, for example 2 to 5, and
            // writes isRowSelected for each. Rows in that span whose state did not change get the
            // same value again, and a negative first index is skipped.
            int first = e.getFirstIndex();
            if (first >= 0) {
                for (int i=first; i<=e.getLastIndex(); i++) {
                    GroupNonMembersTableModel model = (GroupNonMembersTableModel)sorter.getModel();
                    model.setChecked(i, tblNonMembers.isRowSelected(i));
                }
            }
        }
    }
}
