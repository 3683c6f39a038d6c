/*
 * Tab panel that lists the client-to-data-domain storage mappings in a sortable table and shows
 * which data domain system is the default. The constructor first builds the table and buttons,
 * then fetches the system list and mappings from the remote service, and only then lays out the
 * panel, because the default-system label is computed from the fetched list. Add and Delete change
 * the table model first and then send the change to the server with the login principal. doRefresh
 * clears and refetches everything and updates the label.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datadomain.DdrMappingDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel containing GUI for displaying all data domain
 * systems that have been associated with an Fendalio
 * System of Clients.
 */
public class ServerStoragePanel extends MCTabPanel
{
    private MCButton btnAddDomain;
    private MCButton btnDelete;
    /**
     * The table's model is a TableSorter wrapping a StorageDdrMappingTableModel;
     * getDdrMappingTableModel unwraps it.
     */
    private MCSortTable ddrMappingTable = null;

    /**
     * Filled by initData and read by getDefaultSystemStr; it stays null if the first fetch fails.
     */
    private Collection<DdrInfo> ddrInfos = null;

    private JLabel lblHostname;
    private MCScrollPane scrollPane;
    private JTabbedPane pane;

    /**
     * Constructor.
     * Builds the panel.
     *
     * @param pane The tabbed pane associated with the parent panel.
     */
    public ServerStoragePanel(JTabbedPane pane)
    {
        this.pane = pane;
        // initUIComponents must run first because initData adds rows to the table model it
        // creates, and buildUI must run after initData because the default-system label reads
        // ddrInfos.
        initUIComponents();
        initData();
        buildUI();
    }

    /** Gets data used to populate the domain list. */
    private void initData()
    {
        try
        {
            ddrInfos =  Proxy.getDataDomainInstance().getDdrInfo();
            Collection<DdrMappingDescriptor> mappings = Proxy.getDataDomainInstance().getDdrMappingInfo();
            // Each mapping is added as a row, and the table is notified after each addition; a
            // null or empty result leaves the table unchanged.
            if (mappings != null && mappings.size() > 0)
            {
                for(DdrMappingDescriptor info: mappings)
                {
                    StorageDdrMappingTableModel model = getDdrMappingTableModel();
                    model.addRow(info);
                    model.fireTableDataChanged();
                }
            }
        }
        catch (RemoteException e)
        {
            MCExceptionHandler.handleException(this, e);
        }
        catch (ServiceException e)
        {
            MCExceptionHandler.handleException(this, e);
        }
    }

    /** Inits the command buttons and table. */
    private void initUIComponents()
    {
        // The table is created before the listeners below, since they refer to ddrMappingTable.
        initTable();

        setLayout(new BorderLayout());

        // setup command buttons
        btnAddDomain = new MCButton("Add Domain");
        btnDelete = new MCButton("Delete Domain");
        // Disabled until a row is selected; the selection listener below keeps it in step.
        btnDelete.setEnabled(false);

        btnAddDomain.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    int nDdrs = Proxy.getDataDomainInstance().numberOfDdrs(); 
                    // The mapping dialog opens only when the service reports at least one data
                    // domain system; otherwise an information message is shown.
                    if(nDdrs > 0)
                    {
                        addDialog();
                    }
                    else
                    {
                        MCOptionPane.showMessageDialog(ServerStoragePanel.this,
                                                       "No Data Domain Server available for mapping",
                                                       "No Data Domain Server",
                                                       JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                catch (Exception e1)
                {
                    // Failures here, including remote errors, are only logged, so the user sees no
                    // message.
                    MCException.logException(e1);
                }

            }
        });

        ddrMappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                btnDelete.setEnabled(ddrMappingTable.getSelectedRow() != -1);
            }
        });

        btnDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int response = 0;
                StorageDdrMappingTableModel model = getDdrMappingTableModel();
                Vector v = model.getDataVector();
                // With no rows there is nothing to delete and the click does nothing.
                if (v != null && v.size() > 0)
                {
                    int row = ddrMappingTable.getSelectedRow();
                    DdrMappingDescriptor d = (DdrMappingDescriptor)model.getValueAt(row);
                    response = MCOptionPane.showConfirmDialog(ServerStoragePanel.this,
                                                              "Are you sure you want to delete storage mapping for " + d.getDomain() + "?",
                                                              "Delete Client/Data Domain Mapping?",
                                                              JOptionPane.YES_NO_OPTION);
                    // Only YES acts; NO or closing the confirmation leaves the table and server
                    // untouched.
                    switch (response)
                    {
                        case JOptionPane.YES_OPTION:
                            // The row leaves the table before the server delete is sent; if that
                            // call fails, the handler reports it and the row stays out of view
                            // until the next reload.
                            model.removeRow(row);
                            model.fireTableDataChanged();
                            try
                            {
                                Proxy.getDataDomainInstance().deleteDdrMappingInfo(d, Globals.getLoginPrincipal());
                            }
                            catch (RemoteException re)
                            {
                                MCExceptionHandler.handleException(ServerStoragePanel.this, re);
                            }
                            catch (ServiceException se)
                            {
                                MCExceptionHandler.handleException(ServerStoragePanel.this, se);
                            }
                            break;

                    }

                }
            }
        });
    }

    /** Inits the storage list table. */
    private void initTable()
    {
        StorageDdrMappingTableModel model = new StorageDdrMappingTableModel();

        // An anonymous subclass routes header sorting to doTableSorting and makes every column
        // sortable.
        ddrMappingTable = new MCSortTable(model)
        {
            public void doTableSort(int col, Integer order)
            {
                doTableSorting(col, order);
            }

            public boolean isColumnSortable(int col)
            {
                return true;
            }

            // Left empty, so no fixed column widths are applied; widths come from
            // setTableColWidthsForData when needed.
            public void doSetWidthOfCols(){}

            public Dimension getPreferredSize()
            {
                // The result is never smaller than the minimum size in either dimension, e.g.
                // preferred 300x40 with minimum 200x80 gives 300x80.
                Dimension pSize = super.getPreferredSize();
                Dimension mSize = getMinimumSize();

                int wid = pSize.width < mSize.width ? mSize.width : pSize.width;
                int ht  = pSize.height < mSize.height ? mSize.height : pSize.height;
                return new Dimension(wid, ht);
            }
        };

        TableSorter sorter = new TableSorter(model);
        // The table shows the sorter's view, and the model is told about the sorter so both stay
        // linked.
        ddrMappingTable.setModel(sorter);
        ddrMappingTable.setColumnSelectionAllowed(false);

        model.setSorter(sorter);
    }

    /** Invokes the add dialog panel. */
    private void addDialog()
    {
        try
        {
            // The cast requires the panel's top-level window to be a JFrame; anything else throws
            // and is handled by the outer catch.
            StorageMappingDialog smd = new StorageMappingDialog((JFrame)getTopLevelAncestor());
            smd.pack();
            smd.setLocationRelativeTo(getParent());
            smd.setVisible(true);
            // The mapping is read after setVisible returns; null means there is nothing to add.
            DdrMappingDescriptor d = smd.getDdrStorage();
            if(d != null)
            {
                StorageDdrMappingTableModel model = getDdrMappingTableModel();
                // A mapping the model already holds is rejected with an error message and is not
                // sent to the server.
                if (model.isDuplicate(d))
                {
                    MCOptionPane.showMessageDialog(this, d.getDomain() + " is already mapped.", "Duplicate mapping", JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // The row is added locally first, then the mapping is saved on the server with
                    // the login principal.
                    model.addRow(d);
                    model.fireTableDataChanged();
                    try
                    {
                        Proxy.getDataDomainInstance().updateDdrMappingInfo(d, Globals.getLoginPrincipal());
                    }
                    catch (RemoteException e)
                    {
                        MCExceptionHandler.handleException(this, e);
                    }
                    catch (ServiceException e)
                    {
                        MCExceptionHandler.handleException(this, e);
                    }
                }
            }
            // The dialog is disposed only on this path; if an exception is thrown earlier, the
            // outer catch handles it and this line is skipped.
            smd.dispose();
        }
        catch (Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
    }
    
    private void buildUI()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buildButtonPanel(),BorderLayout.NORTH);
        panel.add(buildStorageMapPanel(),BorderLayout.CENTER);
        add(panel,BorderLayout.CENTER);
    }
    
    private Container buildButtonPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        
        JPanel pnlDefault = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlDefault.add(new JLabel("Default Data Domain System: "));
        // lblHostname is created here, so doRefresh, which updates its text, can run only after
        // buildUI.
        lblHostname = new JLabel(getDefaultSystemStr());
        lblHostname.setBorder(MCResource.getUntitledBorder());
        pnlDefault.add(lblHostname);
        
        panel.add(pnlDefault, BorderLayout.WEST);
        
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnAddDomain);
        pnlButtons.add(btnDelete);
        panel.add(pnlButtons, BorderLayout.EAST);
        panel.setBorder(MCResource.emptyBorderTenSquare);

        return panel;
    }
    
    private Container buildStorageMapPanel()
    {
        scrollPane = new MCScrollPane(ddrMappingTable);
        // Before layout getWidth() is 0, so only the 200-pixel height matters; placed in CENTER,
        // the scroll pane is stretched to the available width.
        scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(),200));
        return scrollPane;
    }


    /** Reloads the data domain list table. */
    public void reLoadTable()
    {
        StorageDdrMappingTableModel model = getDdrMappingTableModel();
        // Rows are cleared first because initData only appends; it also refetches ddrInfos, so the
        // default label can change.
        model.removeAllRows();
        initData();
        model.fireTableDataChanged();
    }

    /**
     * Performs the table sorting when a header is selected.
     * @param col The selected column.
     * @param order How the sorting is ordered.
     */
    private void doTableSorting(int col, Integer order)
    {
        try
        {
            TableSorter sorter = (TableSorter)ddrMappingTable.getModel();
            // Any order other than MCSortTable.ORDER_ASCENDING sorts the column descending.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        }
        catch(Exception e)
        {
            MCExceptionHandler.handleException(e);
        }
    }

    /**
     * Returns the table model object.
     * @return the domain table model object.
     */
    private StorageDdrMappingTableModel getDdrMappingTableModel()
    {
        return(StorageDdrMappingTableModel)((TableSorter)ddrMappingTable.getModel()).getModel();
    }

    /** Reloads the table and the default system label. */
    public void doRefresh()
    {    
        reLoadTable();
        lblHostname.setText(getDefaultSystemStr());
        
        // resizeColumns comes from the base tab panel; when set, column widths are fitted to the
        // reloaded data.
        if (resizeColumns)
        {
            setTableColWidthsForData();
        }
    }
    
    private String getDefaultSystemStr()
    {
        // Every system is checked and the last one flagged as the default map wins, so with two
        // flagged systems the later one in the collection is shown; a null list, no flagged system
        // or an empty hostname all give "NONE".
        String defaultDdrHostname = null;
        if (ddrInfos != null)
        {
            for(DdrInfo ddr: ddrInfos)
            {
                if(ddr.getDefaultClientMap())
                {
                    defaultDdrHostname = ddr.getPrimaryHostname();
                }
            }
        }
        if(defaultDdrHostname == null || defaultDdrHostname.length() == 0)
            defaultDdrHostname = "NONE";
        return defaultDdrHostname;
    }
    
    /** Sets table column widths for data. */
    public void setTableColWidthsForData()
    {
        // Column widths are fitted using the tabbed pane passed to the constructor.
        ddrMappingTable.setTableColWidthsForData(pane);
    }
}
