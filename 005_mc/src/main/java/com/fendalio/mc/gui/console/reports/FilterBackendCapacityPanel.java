/*
 * Lets the user choose domains and clients for a backend capacity report and shows the choice in
 * two sortable summary tables. The Edit button first saves the tables' current rows into a shared
 * selection bean as defaults for the dialog, then opens a selection dialog. Pressing OK in that
 * dialog copies the chosen names into the filter bean and the chosen nodes into the tables. The
 * filter bean supplies the report's filter descriptor, while the tables decide whether the
 * selection counts as empty. When starting from names already stored in the filter bean,
 * widgetInit resolves each name to a tree node through remote user-manager lookups before filling
 * the tables.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.datatap.BackendCapacityFilter;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.avmgr.BCRAvmgrTreeNode;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class FilterBackendCapacityPanel extends ReportFilterPanel {
    
    /**
     * Holds the domain and client name lists that getFilterDescriptor turns into the report
     * filter; it changes only in the dialog's OK handler, doReset and resetBean.
     */
    private BackendCapacityFilterBean filterBean = new BackendCapacityFilterBean();    

    /**
     * Obtained from getInstance rather than created here, so the selection dialog and this panel
     * exchange defaults and results through that one object.
     */
    private BackendCapacitySelectionBean selectionBean = BackendCapacitySelectionBean.getInstance();
    private final static String EDIT = "Edit";

    private JButton btnEdit = new JButton(EDIT);
    private JPanel pnlMain = new JPanel(new BorderLayout());
    private JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JPanel pnlBottom = new JPanel(new BorderLayout());
    private JPanel pnlDomains = new JPanel(new BorderLayout());    
    private JPanel pnlClients = new JPanel(new BorderLayout());    
    private MCDialog parent;

    /**
     * Each table is given a TableSorter over its summary model, so getModel on the table returns
     * the sorter, not the summary model; doTableSorting depends on that.
     */
    protected MCSortTable tableDomains;
    private BackendCapacitySummaryTableModel modelDomains;
    protected MCSortTable tableClients;
    private BackendCapacitySummaryTableModel modelClients;


    public FilterBackendCapacityPanel(MCDialog parent) {
        super(null);
        
        this.parent = parent;

        btnEdit.setEnabled(true);
        btnEdit.setBorder(MCResource.getButtonBorder());
        btnEdit.setPreferredSize(MCResource.getButtonSize());        
        btnEdit.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doEdit();
                    }
                });
        
        pnlTop.add(btnEdit);
        pnlMain.add(pnlTop, BorderLayout.NORTH);

        // Both tables are built the same way: the model keeps a reference to its sorter, the
        // table's overrides send sort requests to doTableSorting, every column is sortable, and
        // column 0 gets the name renderer.
        modelDomains = new BackendCapacitySummaryTableModel("\nSelected Domains");
        tableDomains = new MCSortTable(modelDomains) {
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }
            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order, tableDomains);
            }
            public boolean isColumnSortable(int col) {
                return true;
            }
            public void doSetWidthOfCols() {}
        };
        TableSorter sorterDomains = new TableSorter(modelDomains);
        tableDomains.setModel(sorterDomains);
        tableDomains.setColumnSelectionAllowed(false);
        tableDomains.setRowSelectionAllowed(false);
        modelDomains.setSorter(sorterDomains);
        TableColumnModel cm = tableDomains.getColumnModel();
        BackendCapacityNameTableCellRenderer nameTableCellRenderer =
            new BackendCapacityNameTableCellRenderer();
        cm.getColumn(0).setCellRenderer(nameTableCellRenderer);

        MCScrollPane tableScrollDomains = new MCScrollPane(tableDomains);        
        pnlDomains.add(tableScrollDomains, BorderLayout.CENTER);        
        // Both table panels ask for 150 by 160 pixels; domains sit at the top of the bottom area,
        // and clients fill the centre and take any extra height.
        pnlDomains.setPreferredSize(new Dimension(150, 160));
        pnlBottom.add(pnlDomains, BorderLayout.NORTH);
         
        modelClients = new BackendCapacitySummaryTableModel("\nSelected Clients");
        tableClients = new MCSortTable(modelClients) {
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }
            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order, tableClients);
            }
            public boolean isColumnSortable(int col) {
                return true;
            }
            public void doSetWidthOfCols() {}
        };
        TableSorter sorterClient = new TableSorter(modelClients);
        tableClients.setModel(sorterClient);
        tableClients.setColumnSelectionAllowed(false);
        tableClients.setRowSelectionAllowed(false);
        modelClients.setSorter(sorterClient);
        cm = tableClients.getColumnModel();
        nameTableCellRenderer =
            new BackendCapacityNameTableCellRenderer();
        cm.getColumn(0).setCellRenderer(nameTableCellRenderer);

        MCScrollPane tableScrollClients = new MCScrollPane(tableClients);        
        pnlClients.add(tableScrollClients, BorderLayout.CENTER);        
        pnlClients.setPreferredSize(new Dimension(150, 160));
        pnlBottom.add(pnlClients, BorderLayout.CENTER);
         
        pnlMain.add(pnlBottom, BorderLayout.CENTER);
        
        add(pnlMain, BorderLayout.CENTER);

        // Fills both tables from the names already held in filterBean, which needs the remote
        // lookups done in getNodesfromStrings.
        widgetInit();
    }

    /**
     * Saves what the tables show now as the dialog's defaults, then opens the dialog; any
     * exception while building or showing it is logged and the tables are left as they were.
     */
    private void doEdit() {
        try {
            // store the values to use as defaults in the dialog 
            // when the Edit button is clicked.
            Vector<BCRAvmgrTreeNode> lastDomainNodes = modelDomains.getDataVector();
            selectionBean.setLastDomainNodes(lastDomainNodes);

            Vector<BCRAvmgrTreeNode> lastClientNodes = modelClients.getDataVector();
            selectionBean.setLastClientNodes(lastClientNodes);

            BackendCapacityDialog dlg = new BackendCapacityDialog(this.parent);
            doEditProfile(dlg);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Replaces the rows of both tables with the given node lists and lays the panel out again;
     * this is the only method here that fills the tables, so isEmpty sees whatever was passed
     * last.
     */
    public void updateSummaryPanel(Vector<BCRAvmgrTreeNode> domains,
                                    Vector<BCRAvmgrTreeNode> clients) {
           
        modelDomains.populateCells(domains);
        modelClients.populateCells(clients);

        validate();
        repaint();
    }

    /**
     * The OK listener is added before setVisible because, if the dialog is modal, setVisible
     * blocks until it closes and a listener added afterwards would miss the OK press. On OK, the
     * string lists go to filterBean for the report, and the node lists go to the tables for
     * display and for the emptiness check.
     */
    private void doEditProfile(BackendCapacityDialog dlg) {

        dlg.addOkActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        filterBean.setDomains(selectionBean.getDomains());
                        filterBean.setClients(selectionBean.getClients());

                        updateSummaryPanel(selectionBean.getDomainNodes(),
                                            selectionBean.getClientNodes());
                    }
                });
        
        dlg.setVisible(true);
    }

    /**
     * Sorts ascending only when order equals ORDER_ASCENDING; any other value sorts descending.
     * The cast works because the constructor installed a TableSorter as each table's model, and
     * failures are logged, not rethrown.
     */
    private void doTableSorting(int col, Integer order, MCSortTable mcTable) {
        try {
            TableSorter sorter = (TableSorter)mcTable.getModel();
            sorter.sortByColumn(col, (order.equals(MCSortTable.ORDER_ASCENDING)));
            if (null != mcTable) {
                mcTable.clearSelection();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
        
    /**
     * Only warns the user about the cost of the report; the selection was already stored in
     * filterBean by the dialog's OK handler, so nothing is copied here.
     */
    public void doOk() {
        String strMsg = "Running a backend capacity report is very resource " + 
                        "intensive.  Never run more than one backend capacity report " + 
                        "at a time.";

        MCOptionPane.showMessageDialog(this, strMsg, MCGlobals.TITLE,
                                       JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Clears the filter bean, then empties both tables, so a following isEmpty call returns true
     * and shows its prompt.
     */
    public void doReset() {
        filterBean.reset();
        Vector<BCRAvmgrTreeNode> emptyVec = new Vector<BCRAvmgrTreeNode>();
        updateSummaryPanel(emptyVec, emptyVec);
    }

    public DataFilter getFilterDescriptor(String domain) {
        BackendCapacityFilter filter = filterBean.getFilterDescriptor(domain);
        return filter;
    }
    
    /**
     * Updates only filterBean from the descriptor; the tables show the new names once widgetInit
     * runs. The cast throws ClassCastException for any filter that is not a BackendCapacityFilter.
     */
    public void resetBean(DataFilter filter) {
        filterBean.reset((BackendCapacityFilter)filter);
    }
    
    public void setupBeanWithWidgetValues(ReportBean bean) {
    }

    /**
     * Domain names are resolved as domains and client names as clients. A name that matches no
     * component is dropped, so the tables can hold fewer rows than the bean has names.
     */
    public void widgetInit() {
        Vector<String> domains = filterBean.getDomains();
        Vector<BCRAvmgrTreeNode> domainNodes = getNodesfromStrings(domains, true);
        Vector<String> clients = filterBean.getClients();
        Vector<BCRAvmgrTreeNode> clientNodes = getNodesfromStrings(clients, false);
        updateSummaryPanel(domainNodes, clientNodes);
    }
    
    /**
     * Tests the tables, not filterBean. Returns false when either table has at least one row;
     * otherwise it tells the user to pick something and returns true, so the prompt appears
     * exactly when the result is true.
     */
    public boolean isEmpty() {
        if ((null != modelDomains && modelDomains.getRowCount() > 0) ||
            (null != modelClients && modelClients.getRowCount() > 0)) {

                return false;
        }

        String strMsg =
            "You must select one or more clients or domains.";

        MCOptionPane.showMessageDialog(this, strMsg, MCGlobals.TITLE,
                                       JOptionPane.INFORMATION_MESSAGE);

        return true;
    }
    
    /**
     * For each name, builds a list of candidate components, then adds a node for the first
     * candidate whose name equals the name part extracted from the string. A domain name yields
     * the domain itself plus its directory listing, and a client name yields the client-only
     * listing of its extracted domain. The root "/" gets a node made with the no-argument
     * constructor and skips the matching, because its candidate list stays empty.
     */
    private Vector<BCRAvmgrTreeNode> 
        getNodesfromStrings(Vector<String> sNodesVec, boolean isDomain){

        Vector<BCRAvmgrTreeNode> retNodesVec = new Vector<BCRAvmgrTreeNode>();

        for(String strNode : sNodesVec){

            Vector<AppDirComponent> appNodeVec = new Vector<AppDirComponent>();
            try {
                if (isDomain) {
                    // root will have value "/"
                    if (strNode.equals("/")) { 
                        BCRAvmgrTreeNode cNode = new BCRAvmgrTreeNode();
                        retNodesVec.add(cNode);
                    } else {
                    
                        // if domain, add domain and sub domains
                        AppDirComponent adc =
                            Proxy.getUserManagerInstance().getAppDirComponent(strNode);
                        if (adc != null && !appNodeVec.contains(adc)) {
                            appNodeVec.add(adc);
                        }
                        appNodeVec.addAll(Proxy.getUserManagerInstance().getDirectoryListing(strNode));
                    }
                }
                else {
                    // if client only add client
                    appNodeVec =
                        Proxy.getUserManagerInstance().getClientOnlyListing(PolicyIdentifier.extractDomainFromFqName(strNode));
                }

            } catch (RemoteException e) {
                // Both exception types are logged and the loop moves on to the next name;
                // candidates gathered before a failure, such as a domain component found before
                // its listing call failed, are still searched below.
                MCException.logException(e);
            } catch (ServiceException e) {
                MCException.logException(e);
            }
                
            // The list is checked for null because the client branch replaces it with whatever
            // getClientOnlyListing returns; the break keeps at most one node per input name.
            if (null != appNodeVec && 0 < appNodeVec.size()) {
                for (AppDirComponent appNode : appNodeVec) {
                    if (appNode.getName().equals(PolicyIdentifier.extractNameFromFqName(strNode))) {
                        BCRAvmgrTreeNode cNode = new BCRAvmgrTreeNode(appNode);
                        retNodesVec.add(cNode);                  
                        break;
                    }
                }
            }
        }
        return retNodesVec;
    }    
}
