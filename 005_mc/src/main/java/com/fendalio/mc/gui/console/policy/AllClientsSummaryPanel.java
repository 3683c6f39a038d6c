package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.ClientViewFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.reports.ReportFilterDialog;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * The panel that shows the client summary report together with the panel
 * summarizing its filter.
 *
 */
public class AllClientsSummaryPanel extends MCTabPanel
{
    //--------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //--------------------------------------------------------------------------

    private AllClientsDataSource dataSource = null;
    /**
     * The model pages its rows from the data source in chunks of 100 and caches at most 2000 rows.
     */
    private AllClientsSummaryTableModel model = null;
    private MCSortTable table = null;
    private AllClientsFilterPanel pnlFilter;
    /**
     * This bean is the only filter state; the filter panel and the filter dialog both edit this
     * one object.
     */
    private AllClientsFilterBean bean = new AllClientsFilterBean();
    private MCScrollPane scrollTable; 
    /**
     * This label takes the scroll pane's viewport place whenever no report has been run for the
     * current filter.
     */
    private JLabel lblPressButton = new JLabel("Click the Retrieve button to run the report.");
  
    /**
     * The dialog edits the bean in place, so this snapshot is what Cancel puts back.
     */
    private AllClientsFilterBean origFilterBean = null;
    
    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------

    public AllClientsSummaryPanel()
    {

        try
        {
            this.setLayout(new BorderLayout());

            table = new MCSortTable()
            {
                public void doTableSort(int col, Integer order)
                {
                    doTableSorting(col, order);
                }
                public boolean isColumnSortable(int col)
                {
                    return true;
                }
                public void doSetWidthOfCols(){}
            };
            
            // The table's minimum size comes from MCGlobals.getTableDimension.
            table.setMinimumSize(MCGlobals.getTableDimension());
            
            /// add a mouse listener so that double-click opens the filter dialog
            table.addMouseListener(
                    new MouseAdapter()
                    {
                        @Override
                        public void mouseClicked(MouseEvent evt)
                        {
                            /// open the filter dialog if double-clicked
                            if( evt.getClickCount() == 2 )
                                openFilterDialog();
                        }
                    }
                );
             
            /// set up the prompt panel
            lblPressButton.setForeground(Color.red);
            lblPressButton.setHorizontalAlignment(JLabel.CENTER);
            
            dataSource = new AllClientsDataSource();
            
            int chunkSize = 100;
            int maxCacheSize = 2000;
            model = new AllClientsSummaryTableModel(dataSource, chunkSize, maxCacheSize);
            
            table.setModel(model);
            table.setColumnSelectionAllowed(false);
            // The first column is marked as sorted from the start, so the sort indicator always
            // shows a column.
            table.setSortedColumnName(model.getColumnName(0));
            
            // The filter panel must exist before clearTable and before the first report, since
            // Retrieve calls back into this panel.
            pnlFilter = new AllClientsFilterPanel(this, bean);
            model.setRowCountZero();
            
            scrollTable = new MCScrollPane(table);
            
            this.add(pnlFilter, BorderLayout.NORTH);
            add(scrollTable, BorderLayout.CENTER);
            clearTable();
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------

    /**
     * Sorts the table's data.
     *
     * @param col The column to sort on
     * @param order The sort order
     */
    private void doTableSorting(int col, Integer order)
    {
        try
        {
            int[] selectedRows = new int[0];
            // No rows are passed in as selected, so a sort drops any selection the user had.
            model.sort(col, order == MCSortTable.ORDER_ASCENDING, selectedRows);
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Clear the table or return it to its empty state.  This is, for example, a state
     * just prior to a report being run, or when any element of the filter is changed.
     */
    private void clearTable()
    {
        dataSource.setRowCountZero();
        model.setRowCountZero();
        model.fireTableDataChanged();
        // The table is swapped out for the prompt label, so stale rows never show under a changed
        // filter.
        scrollTable.setViewportView(lblPressButton);
        setTableColWidthsForData();
    }

    /**
     * Retrieve the results from the specified query.
     *
     * @return the size of the result set
     */
    public int doExecuteReport( )
    {
        ClientViewFilter filterInfo;
        
        try
        {
            filterInfo = getClientViewFilterInfo();
            model.filter(filterInfo);
            // The client cache is flushed before the new table description is read, so earlier
            // results are not served again.
            Proxy.getClientInstance().flushCache();

            dataSource.readTableDescription();
            model.setTableDescription(dataSource.getTableDescription());

            /// Columns may have changed, so notify the table.
            model.fireTableDataChanged();
            setTableColWidthsForData();
            
            // The table goes back into the viewport only after a report runs without error; on an
            // exception the prompt stays shown and 0 is returned.
            scrollTable.setViewportView(table);                
            
            return model.getRowCount();
        }
        catch (Exception e)
        {
            MCException.logException(e);
            return 0;
        }
    }

    /**
     * Refresh the panel and table.
     */
    public void doRefresh()
    {
        if (resizeColumns)
        {
            setTableColWidthsForData();
        }
    }
    
    public void doExport()
    {
        XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
        EventSource eSrc = new EventSource("MCGUI", getClass().getName());
        // Export is recorded by raising event code 22317, with the report name set as an
        // attribute.
        int eCode = EventCodeConstants.REPORT_EXPORTED;
        eData.setAttribute("report", "Client Summary Report");

        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
        MCExportDialog dlg = new MCExportDialog(this, model, ev);
        dlg.doExport();
    }

    /**
     * Get the JTable that is the kernel of the GUI display of information
     * in this panel. 
     * @return The JTable.
     */
    public JTable getTable()
    {
        return table;
    }
    
    /**
     * Returns the ClientViewFilter containing the client view filter information.
     *
     * @return the client view filter
     */
    private ClientViewFilter getClientViewFilterInfo()
    {
        // The bean's fields are copied into a new descriptor that is scoped to the current domain.
        ClientViewFilter filterInfo = bean.getFilterDescriptor(MCGlobals.getDomainName());
        
        DateFormat sdfSQLTimestampNoTZ = MCDateFormat.sdfSQLTimestampNoTZ;
        
        ///convert the GUI encoding to the server encoding
        try
        {
            // Both dates start as null, so the server gets no date range unless a start date is
            // set.
            filterInfo.startFromDate = null;
            filterInfo.startToDate = null;
            
            String sDay = null;
            String sTime = null;
            
            /// Do the start date/time values
            if ( null != bean.getStartFromDate() 
                    && (bean.getStartFromDate().getTime() != 0))
            {
                sDay =  MCDateFormat.getDayFormat(bean.getStartFromDate());
                    sTime = bean.getStartFromTime();
                    
                    // The date and the time strings are joined as "day time" and parsed with a
                    // timestamp format that has no time zone. If parsing fails, the exception is
                    // only logged, and the filter is still returned with whatever dates were
                    // already set.
                    filterInfo.startFromDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);
                  
                    sDay =  MCDateFormat.getDayFormat(bean.getStartToDate());
                    sTime = bean.getStartToTime();
                    filterInfo.startToDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);
             }
              
        }
        catch( Exception e)
        {
            MCException.logException(e);
        }
        
        return filterInfo;
    }

    /**
     * Opens the filter panel (a single dialog box) in order to define
     * a filter to apply to the client report.
     */
    public void openFilterDialog()
    {
        final ReportType rType = ReportType.CLIENTS;
        
        try
        {
            // The copy is taken before the dialog can change the bean.
            origFilterBean = new AllClientsFilterBean(bean);

            ReportFilterDialog dlg =
                new ReportFilterDialog((JFrame)getTopLevelAncestor(), bean, rType);
            
            dlg.addWindowListener(
                    new WindowAdapter()
                    {
                        @Override
                        public void windowClosing(WindowEvent e) {doCancel();}
                    }
            );
            
            dlg.addOkActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // OK leaves the bean's edits in place, refreshes the filter labels and
                            // clears the table so the user must run Retrieve again.
                            pnlFilter.doRefresh(0);
                            clearTable();                            
                        }
                    }
            );
            
            dlg.btnCancel.addActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e) {doCancel();}
                    }
            );
            
            dlg.setVisible(true);
        }
        catch( Exception e )
        {
            MCException.logException(e);
        }
    }
    
    /**
     * Cancel pressed on report filter dialog, restore the original filter bean.
     */
    private void doCancel()
    {
        // Closing the window and pressing Cancel both restore the snapshot; the labels are not
        // refreshed, since they were last set before the dialog opened.
        pnlFilter.updateBean(origFilterBean);        
    }
    
    /**
     * Called to reset and adjust table column widths.
     */
    public void setTableColWidthsForData()
    {
        table.setTableColWidthsForData(this);
    }
}
