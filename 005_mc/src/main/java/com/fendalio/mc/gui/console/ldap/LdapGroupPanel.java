/*
 * Shows, in a sortable single-selection table, the LDAP group maps for the node chosen in the
 * domain tree, and sets the admin action states from what the user selects. A tree selection flows
 * through doTreeSelectionActions into LdapTableModel.update(node). The table's model is the
 * TableSorter wrapping that data model, so sorting and cell lookups go through the sorter.
 * _currentSelectedNode is shared state: tree events write it and table clicks read it to choose
 * the action state. The panel registers as an Avmgr tree data listener, but those callbacks do
 * nothing here. Static getLdapDomains supplies other dialogs with the configured LDAP domains.
 */
package com.fendalio.mc.gui.console.ldap;

import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.AdminStateDelegator;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEvent;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeDataChangeListener;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class LdapGroupPanel extends  JPanel implements IAvmgrTreeDataChangeListener {

    private static final long                       serialVersionUID = 1L;

    /**
     * Logger instance.
     */
    private static Logger                           _logger         = Logger.getLogger (LdapGroupPanel.class.getName());

    /**
     * table displaying the data
     */
    private MCSortTable                             _ldapGroupTable = null;

    /**
     * This tree panel's selection decides what the table shows. Its tree is also the focus target
     * checked when the table loses focus.
     */
    private AvmgrTreePanel                          _domainTree     = null;

    /**
     * scrollPane to let the contents of the table scroll
     * vertically in the Work Panel
     */
    private MCScrollPane                            _groupScrollPane = null;

    /**
     * AdminStateDelegator class to set the action state according to the current Admin state
     */
    private AdminStateDelegator                     _actionsDelegator = AdminStateDelegator.getInstance();

    /**
     * Null until the first tree selection. It is written by doTreeSelectionActions and by the tree
     * listener.
     */
    private AvmgrTreeNode                           _currentSelectedNode = null;
    
    
    /**
     * Constructor.
     */
    public LdapGroupPanel (AvmgrTreePanel domainTree) {
        _domainTree = domainTree;
        init();
    }

    /**
     * Init method.
     */
    private void init () {

        setLayout(new BorderLayout());

        // The data model gets a reference to this panel and to the sorter that wraps it.
        LdapTableModel dataModel = new LdapTableModel(this);
        TableSorter sorter = new TableSorter(dataModel);
        dataModel.setSorter(sorter);

        // Sorting requests are routed to doTableSorting, and every column is reported as sortable.
        // doSetWidthOfCols is empty, so no column widths are set here.
        _ldapGroupTable = new MCSortTable(dataModel){
            private static final long serialVersionUID = 1L;
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order);
            }
            public boolean isColumnSortable(int col){
                return true;
            }
            public void doSetWidthOfCols(){
            }
        };

        // doTableSorting and doTreeSelectionActions cast getModel() to TableSorter, so the table's
        // model must stay the sorter and not the raw LdapTableModel.
        _ldapGroupTable.setModel(sorter);
        
        _ldapGroupTable.setColumnSelectionAllowed(false);
        _ldapGroupTable.setRowSelectionAllowed(true);
        _ldapGroupTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        _ldapGroupTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        _ldapGroupTable.setIntercellSpacing(new Dimension(0,1));
        // The selection model is replaced before the listener is added. The listener is attached
        // to the model returned by getSelectionModel() and casts the event source to
        // ToggleListSelectionModel.
        _ldapGroupTable.setSelectionModel(new ToggleListSelectionModel());
        _ldapGroupTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                ToggleListSelectionModel selectionModel =
                    (ToggleListSelectionModel) e.getSource();

                // The table is reloaded from the tree's selected client only when an adjusting
                // event leaves the table selection empty.
                if ((e.getValueIsAdjusting()) && (selectionModel.isSelectionEmpty())) { 
                    doTreeSelectionActions();
                }
            }
        });
        _ldapGroupTable.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent fe){
                // Moving focus from the table straight to the tree reloads the table for the
                // tree's selected client.
                if ((fe.getSource() == _ldapGroupTable) && (fe.getOppositeComponent() == _domainTree.getTree())){
                    doTreeSelectionActions();
                }
            }
        });

        _groupScrollPane = new MCScrollPane();
        _groupScrollPane.setBorder(null);
        _groupScrollPane.add(_ldapGroupTable);
        _groupScrollPane.setAutoscrolls(true);

        MyRenderer renderer = new MyRenderer();
        MyRoleRenderer roleRenderer = new MyRoleRenderer();
        TableColumnModel columnModel = _ldapGroupTable.getColumnModel();
        // Columns 0 to 3 must exist in the model when this runs. The first, second and fourth
        // columns share one renderer; the role column gets its own.
        columnModel.getColumn(0).setCellRenderer(renderer);               // Domain
        columnModel.getColumn(1).setCellRenderer(renderer);               // GroupName
        columnModel.getColumn(2).setCellRenderer(roleRenderer);           // Role
        columnModel.getColumn(3).setCellRenderer(renderer);               // Domain

        add( _groupScrollPane,                      BorderLayout.CENTER);
        _groupScrollPane.getViewport().add(_ldapGroupTable, null);

       _ldapGroupTable.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                doGroupSelected(e);
            }
        });

        // Runs treeValueChanged first and then records the tree's selected node. This second step
        // overwrites the node that doTreeSelectionActions stored, including when the selection was
        // cleared.
        _domainTree.tree.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                treeValueChanged(e);
                setCurrentSelectedNode(_domainTree.getSelectedNode());
            }
        });

        // Registers for tree data change callbacks; the four callback methods below have empty
        // bodies.
        AvmgrTreeEventGenerator.getInstance().addAvmgrTreeDataChangeListener(this);
                                                                   
    }

    /**
     * The direction is ascending only when order equals ORDER_ASCENDING; any other value sorts
     * descending. A null order throws inside the try, and the exception is logged.
     */
    void doTableSorting(int col, Integer order) {
        try {
            TableSorter sorter = (TableSorter) _ldapGroupTable.getModel();
            sorter.sortByColumn(col, (order.equals(MCSortTable.ORDER_ASCENDING)));
        } 
        catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Uses the tree's selected client, while the tree listener stores getSelectedNode().
     */
    public void doTreeSelectionActions ( )
    {
        AvmgrTreeNode node = _domainTree.getSelectedClient();
        doTreeSelectionActions(node);
    }

    private void doTreeSelectionActions (AvmgrTreeNode node) {

        // A null node leaves both the table contents and _currentSelectedNode unchanged.
        if (null == node) { return; }
        TableSorter sorter = (TableSorter) _ldapGroupTable.getModel();
        LdapTableModel model = (LdapTableModel) sorter.getModel();

        // The current node is recorded before the model reloads, so a click during the update
        // already sees the new node.
        setCurrentSelectedNode(node);
        model.update(node);
    }

    private void setCurrentSelectedNode(AvmgrTreeNode aNode) {_currentSelectedNode = aNode;};
    public AvmgrTreeNode getCurrentSelectedNode() { return _currentSelectedNode; }

    /**
     * Delegates every call unchanged to DefaultTableCellRenderer.
     */
    private class MyRenderer extends DefaultTableCellRenderer
    {
        
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                    boolean hasFocus, int row, int column) 
        {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
    
    private class MyRoleRenderer extends DefaultTableCellRenderer
    {
        
        private static final long serialVersionUID = 1L;

    }

    /**
     * Only single clicks count. A selected row gives user-level actions. With no row, the state
     * depends on whether the current node's root is the DPN; with no current node (before any
     * tree selection, or after it is cleared) it is the same as for a cleared tree selection.
     */
    private void doGroupSelected (MouseEvent e)
    {
        // on a single click, set the action states for the selected row or the current tree node
        int rowIndex = _ldapGroupTable.getSelectedRow();
        if (e.getClickCount() == 1) {
           if (rowIndex != -1){
                setButtonsForLdapMap(rowIndex);
            } else {
                if(_currentSelectedNode == null){
                        _actionsDelegator.setActionsState(AdminStateDelegator.servicesAdministrationState);
                    } else if(_currentSelectedNode.rootIsDPN()){
                        _actionsDelegator.setActionsState(AdminStateDelegator.domainTreeRootState);
                    } else {
                        _actionsDelegator.setActionsState(AdminStateDelegator.domainState);
                    }
           }
        }
    }

    private void setButtonsForLdapMap (int row) {
        // Any selected row gives the same user-level state; which map is selected does not matter.
        if (row < 0) { return; }
        
        _actionsDelegator.setActionsState(AdminStateDelegator.userState);
    }

    public void avmgrTreeStructureChanged(AvmgrTreeEvent treeEvent)
    {
    }

    public void avmgrTreeNodeAdded(AvmgrTreeEvent treeEvent)
    {
        // Unsupported
    }

    public void avmgrTreeNodeDeleted(AvmgrTreeEvent treeEvent)
    {
        // Unsupported
    }

    public void avmgrTreeNodeMoved(AvmgrTreeEvent treeEvent)
    {
        // Unsupported
    }

    private void treeValueChanged(TreeSelectionEvent e){
        try {
            // The new lead path is null when the tree selection is cleared. The actions then go to
            // servicesAdministrationState and the table is not reloaded.
            TreePath treePath = e.getNewLeadSelectionPath();

            if (treePath != null) {
                // The last path component is cast to AvmgrTreeNode; a ClassCastException is passed
                // to MCExceptionHandler.
                AvmgrTreeNode node = (AvmgrTreeNode) treePath.getLastPathComponent();
                doTreeSelectionActions(node);
            } else {
                _actionsDelegator.setActionsState(AdminStateDelegator.servicesAdministrationState);
            }
            
            
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    /*
     * Returns the table containing the group role info
     */
    public MCSortTable getSortTable()
    {
        return _ldapGroupTable;
    }

    /**
     * Static, so dialogs can call it without a panel instance. If the call fails, the empty list
     * created here is returned.
     */
    public static List<String> getLdapDomains()
    {
        List<String> ldapDomains = new ArrayList<String>();
        try
        {
            ldapDomains = Proxy.getLdapManagerInstance().getConfiguredLdapDomains(Globals.getLoginPrincipal());
        }
        catch (EventServiceException e)
        {
            // For an EventServiceException, the warning logged is the event data's "message"
            // attribute.
            XMLEventData data = (XMLEventData) e.getEvent().getEventData();
            _logger.warning(data.getAttribute("message"));
        }
        catch (Exception e)
        {
            _logger.warning(e.getMessage());
        }
        return ldapDomains;
    }

}
