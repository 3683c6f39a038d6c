/*
 * Shows the clients of the node selected in an AvmgrCheckboxTreePanel as a sortable table, one row
 * per client with a backend-capacity checkbox. refresh() reads the tree's selected node and
 * gathers its clients through BackendCapacityCommons into the table model. When "Show sub-domain
 * clients" is ticked, the clients of its whole subtree are gathered instead. If that tree node is
 * itself checked, every client not manually clicked is then checked. The table shows the model
 * through a TableSorter, so view rows are mapped to model rows through the sorter. The Select All
 * and Clear All buttons set every row, mark every row as manually clicked and repaint the tree
 * when ancestor checkbox states change.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.gui.console.CheckBoxTableRenderer;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.StringConstants;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.avmgr.AvmgrCheckboxTreePanel;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
 * BackendCapacityClientsPanel contains JTable to display clients selection panel.
 *
 */
public class BackendCapacityClientsPanel extends JPanel implements StringConstants {
    private MCSortTable       table   = null;
    private TableSorter       sorter  = null;
    private JCheckBox         cxAllDomains = null;
    private ActionListener    alAllDomains;
    /**
     * Toggle selection model installed on the table below; lstListener is attached to it, so every
     * row selection change reaches doRowSelected unless bRetaining is set.
     */
    private DefaultListSelectionModel lsm    = new ToggleListSelectionModel();
    private MCButton          btnSelectAll = new MCButton("Select All");
    private MCButton          btnClearAll  = new MCButton("Clear All");
    private AvmgrCheckboxTreePanel pnlTree = null;
    private BackendCapacityClientsTableModel model = null;
    /**
     * Shared selection bean, passed to BackendCapacityCommons on every client gather.
     */
    private BackendCapacitySelectionBean     selectionBean = BackendCapacitySelectionBean.getInstance();
    /**
     * Passed unchanged to BackendCapacityCommons on every gather in handleAllDomainCheck.
     */
    private boolean rootPreviouslyMarked = false;
    
    
    public BackendCapacityClientsPanel(AvmgrCheckboxTreePanel pnlTree, boolean rootPreviouslyMarked) {
        setLayout(new BorderLayout());

        this.pnlTree = pnlTree;
        
        this.rootPreviouslyMarked = rootPreviouslyMarked;
        // Only sizes the two buttons, which already exist as field initializers, so it is safe to
        // run before the table is built.
        init();

        
        model = new BackendCapacityClientsTableModel(); 
        // Anonymous subclass hooks the table into this panel: sorting goes to doTableSorting,
        // column widths to mySetWidthOfCols, every column is sortable, and each model change
        // triggers a repaint.
        table = new MCSortTable(model) {
            public void tableChanged(javax.swing.event.TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }

            // implement this to do the actual sorting
            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order);
            }

            public boolean isColumnSortable(int col) {
                return true;
            }

            public void doSetWidthOfCols() {
                mySetWidthOfCols(this);
            }

        };

        sorter = new TableSorter(model);
        // After this the table's model is the sorter; getTableModel, doRowSelected and
        // getSelectedDescriptor all cast table.getModel() to TableSorter, so it must stay that
        // way.
        table.setModel(sorter); // use a sorter
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        // Gives the model a reference to the sorter that wraps it.
        model.setSorter(sorter);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionModel(lsm);
        lsm.addListSelectionListener(lstListener);
        TableColumnModel cm = table.getColumnModel();

        mySetWidthOfCols(table);

        CheckBoxTableRenderer checkBoxTableRenderer = new CheckBoxTableRenderer();
        // Column 0 is the Boolean BACKEND_CAPACITY column, drawn as a checkbox.
        cm.getColumn(0).setCellRenderer(checkBoxTableRenderer);
        
        
        cxAllDomains = new JCheckBox("Show sub-domain clients");
        cxAllDomains.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        // Toggling the sub-domain box rebuilds the table at once for the currently selected tree
        // node.
        alAllDomains = new ActionListener() {        
            public void actionPerformed(ActionEvent e) {
                handleAllDomainCheck();
            }
        };
        cxAllDomains.addActionListener(alAllDomains);
        
        
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnSelectAll);
        pnlButtons.add(btnClearAll);

        JPanel topButtonPanel = new JPanel(new GridBagLayout());
        // layout panels
        GridBagConstraints row1 = new GridBagConstraints();
        row1.gridx = 1;
        row1.gridy = 1;
        row1.weightx = 1.0;
        row1.anchor = GridBagConstraints.NORTHWEST;
        row1.fill = 22;
        row1.insets = new Insets(12, 22, 2, 20);
        topButtonPanel.add(cxAllDomains, row1);

        GridBagConstraints row2 = new GridBagConstraints();
        row2.gridx = 1;
        row2.gridy = 2;
        row2.weightx = 1.0;
        row2.weighty = 1.0;
        row2.anchor = GridBagConstraints.NORTHWEST;
        row2.fill = GridBagConstraints.NONE;
        row2.insets = new Insets(2, 12, 8, 20);
        topButtonPanel.add(pnlButtons, row2);

        add(topButtonPanel, BorderLayout.NORTH);
        MCScrollPane tableScroll = new MCScrollPane(table);

        add(tableScroll, BorderLayout.CENTER);
        
        
        // Wire buttons
        btnSelectAll.addActionListener(new ActionListener () {        
            public void actionPerformed(ActionEvent e) {
                doSelectAllClients();
                // Every row is marked manually clicked, so selectAllClientsButManuallyClickedOnes,
                // which skips such rows, will not touch them.
                setAllClientsManuallySelected(model, true);
                // The tree is repainted only when BackendCapacityCommons reports that an ancestor
                // checkbox changed.
                if (BackendCapacityCommons.updateAllClientsAncestorsChcekboxState(model)) {
                    refreshPnlTree();
                }
            }
        });
        btnClearAll.addActionListener(new ActionListener () {        
            public void actionPerformed(ActionEvent e) {
                doClearAllClients();
                // Clear All marks rows manually clicked too, with true rather than false.
                setAllClientsManuallySelected(model, true);
                if (BackendCapacityCommons.updateAllClientsAncestorsChcekboxState(model)) {
                	refreshPnlTree();
                }
            }
        });

        
    }
    
    private void init() {
        btnSelectAll.setMinimumSize(MCResource.getButtonSize());
        btnSelectAll.setMaximumSize(MCResource.getButtonSize());
        btnClearAll.setMinimumSize(MCResource.getButtonSize());
        btnClearAll.setMaximumSize(MCResource.getButtonSize());
    }
    
    // no-op mouse listener
    protected MouseListener mouseL = new MouseAdapter() {

        public void mouseClicked(MouseEvent e) {
        }
    };

    /**
     * Rebuilds the client table for the node selected in the tree.
     */
    public void refresh() {
        handleAllDomainCheck();
    }
    
   private   void doTableSorting(int col, Integer order) {
       try {
           // Any order other than ORDER_ASCENDING sorts descending; a failure, including a null
           // order, is logged and the table is left as it was.
           sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));

       } catch (Exception e) {

           MCException.logException(e);
       }

   }
   
   private void handleAllDomainCheck() {
       BCRAvmgrTreeNode selectedNode = pnlTree.getSelectedNode();
       
       // With no tree selection the table keeps whatever rows it showed before.
       if (null == selectedNode) {
           return; // no tree selection
       }

       Vector<BCRAvmgrTreeNode> vNodeClients = new Vector<BCRAvmgrTreeNode>();
       if (cxAllDomains.isSelected()) {
           // The full subtree is built before its clients are collected, so nodes below the
           // selected one are present to be gathered.
           pnlTree.buildNodesAllSubTree(selectedNode);
           BackendCapacityCommons.getNodeAndItsChildensClients(selectedNode, rootPreviouslyMarked, selectionBean, vNodeClients);
       } else {
           BackendCapacityCommons.getNodeClients(selectedNode, rootPreviouslyMarked, selectionBean, vNodeClients);
       }
       // populateCells replaces the model's row vector with this new one and fires a data-changed
       // event.
       model.populateCells(vNodeClients);
       
       if (selectedNode.isSelected()) {
           // the selected tree node is checked, select all clients except the manually clicked ones.
           model.selectAllClientsButManuallyClickedOnes();
       }
       
   }
   
   public void doSelectAllClients() {
       model.selectAllClients();

   }
   
   public void doClearAllClients() {
       // Clears the checked state in the model and also the table's row selection.
       if (null != table) {
           model.clearAllClients();
           table.clearSelection();
       }
   }
   
   public BackendCapacityClientsTableModel getTableModel() {
        TableSorter sorter = (TableSorter) table.getModel();
        return (BackendCapacityClientsTableModel) sorter.getModel();
    }
   
   /**
    * Set while retainTableSelectionForRow rebuilds the selection, so the selection events it
    * raises do not run doRowSelected.
    */
   private boolean bRetaining = false;   
   private ListSelectionListener lstListener = new ListSelectionListener() {

    public void valueChanged(ListSelectionEvent e) {
       if (!bRetaining) {
           doRowSelected(e);
       }
    }
};
   
 // handle one row being selected
   private void doRowSelected(ListSelectionEvent e) {
       // Events fired while a selection is still adjusting are ignored; only the final event is
       // handled.
       if (!e.getValueIsAdjusting()) {    
           int firstIndex = e.getFirstIndex();
           if (0 <= firstIndex) {
               int selectRow = table.getSelectedRow();
               TableSorter tableSorter = (TableSorter) table.getModel();
               BackendCapacityClientsTableModel bccTableModel = (BackendCapacityClientsTableModel) tableSorter.getModel();
               // The event range is given in view row indexes; each is mapped through the sorter
               // to the model row of the client shown there.
               for (int i = firstIndex; i <= e.getLastIndex(); i++) {

                   // Acts only when the capacity column is selected, and only for the currently
                   // selected row, or for every row in the range when no row is selected (-1).
                   boolean bColumnSelected = table.isColumnSelected(BackendCapacityClientsTableModel.BACKEND_CAPACITY); 
                   // only allow a selection for column 0
                   if (bColumnSelected && (i == selectRow || -1 == selectRow)) {
                     // The event index is a view row; tableSorter.getIndex maps it to the model
                     // row before the tree node is fetched, and the tree is repainted after its
                     // ancestor checkboxes update.
                     BCRAvmgrTreeNode selectedNode = (BCRAvmgrTreeNode)bccTableModel.getValueAt(tableSorter.getIndex(i));
                     (selectedNode).updateAncestorsChcekboxState();
                      pnlTree.revalidate();
                      pnlTree.repaint();
                   }
               }
           }
       }
   }
   public AppDirComponent getSelectedDescriptor() {
       TableSorter sorter = (TableSorter) table.getModel();
       BackendCapacityClientsTableModel model = (BackendCapacityClientsTableModel) sorter.getModel();
       
       int row = table.getSelectedRow();
       BCRAvmgrTreeNode node = (BCRAvmgrTreeNode)model.getObjectAt(row);
       // Returns null when the model yields no node for the selected row.
       return null == node ? null : node.getAppNode();
   }
   
   public int getSelectedRow() {
       return table.getSelectedRow();
   }
   public void refreshSelectedRow() {
       int row = table.getSelectedRow();
       
       // Fires an update for this single row index, then rebuilds the selection from the checked
       // state.
       getTableModel().refreshRow(row);
       retainTableSelectionForRow();
   }
   public void retainTableSelectionForRow() {
       // Must stay true until the loop ends, because clearSelection and each interval change below
       // would otherwise fire doRowSelected.
       bRetaining = true;
       // clear the selection
       table.clearSelection();
       BackendCapacityClientsTableModel model;
       AppDirComponent desc;

       // iterate thru the selection list and re-select
       int cnt = table.getRowCount();
       // Each row is selected when its AppDirComponent is checked and deselected otherwise, so
       // afterwards the selection matches the checked state row for row.
       for (int i = 0; i < cnt; i++) {
           model = getTableModel();
           desc = ((BCRAvmgrTreeNode) model.getObjectAt(i)).getAppNode();
           if (desc.getChecked()) {
               table.addRowSelectionInterval(i, i);
           } else {
               table.removeRowSelectionInterval(i, i);
           }
       }
       bRetaining = false;
   }

   public boolean isClientTableSelectionEmpty() {
       return table.getSelectionModel().isSelectionEmpty();
   }
   
   public void clearClientSelection() {
       table.getSelectionModel().clearSelection();
   }
   public void clearTable() {
       this.getTableModel().removeAllRows();
   }

    private void mySetWidthOfCols(MCSortTable table) {
        TableColumnModel tcm = table.getColumnModel();
        // set preferred column widths
        tcm.getColumn(0).setPreferredWidth(75);
        tcm.getColumn(1).setPreferredWidth(375);

    }
    
    public void clearSelection() {
        doClearAllClients();
    }
    
    public void refreshPnlTree() {
    	pnlTree.revalidate();
    	pnlTree.repaint();
    }

    public boolean isAllDomainChecked() {
        return cxAllDomains.isSelected();
    }
    
    private void setAllClientsManuallySelected(BackendCapacityClientsTableModel model, boolean bManuallyClicked) {
        Vector<BCRAvmgrTreeNode> vClients = model.getDataVector();
        
        // Skips the loop on an empty table; every row gets the same flag.
        if (0 < vClients.size()) {
            for (BCRAvmgrTreeNode node : vClients) {
                node.setManuallyClicked(bManuallyClicked);
            }
        }

    }
}
