/*
 * Shows an activity report as a table whose rows are fetched in chunks through
 * ActivityReportTableModel over an ActivityTableDataSource. The filter lives in a FilterBean
 * shared by the filter panel and the filter dialog. Retrieve, doRefresh and every sort change go
 * through doRetrieve and doExecuteReport, which reapply the bean's filter, reread the table
 * description and restore the prior selection by row key. MyRowSorter never reorders rows itself;
 * it asks the data source for a sorted refetch. Until a retrieve runs, and again after the filter
 * dialog's OK, the scroll pane shows a prompt label instead of the table.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.reports.ReportFilterDialog;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ActivityReportPanel
    extends MCTabPanel
    implements  FilterConstants,
                ReportFilterConstants
{
    private MCTable table = null;
    private ActivityReportTableModel model = null;
    private ActivityTableDataSource dataSource = null;
    /**
     * Rows per fetch and the most rows the model caches; both are passed to each
     * ActivityReportTableModel built here.
     */
    private int chunkSize = 100;
    private int maxCacheSize = 2000;
    /**
     * Filter state that the filter panel and dialog edit in place; getActivityFilterInfo turns it
     * into the ActivityFilter applied on each retrieve.
     */
    private FilterBean bean = new FilterBean();
    /**
     * clearTable puts this label in the scroll pane in place of the table, and doRetrieve swaps
     * the table back.
     */
    private JLabel lblPressButton = new JLabel( "Click the Retrieve button to run the report.");
    /**
     * Copy of bean taken each time the filter dialog opens, so that Cancel can restore the earlier
     * state.
     */
    private FilterBean origFilterBean = null;
    private JButton filterBtn;
    private ActivityReportFilterPanel filterPanel;
    private JLabel itemCntLbl;
    private JPanel jPanel1;
    private JButton retrieveBtn;
    private JScrollPane sp;
    private JLabel statLbl;
    
    public ActivityReportPanel()

    {
        // Must run first: it creates filterPanel, sp and the labels that every following step
        // uses.
        initComponents();
        try
        {
            lblPressButton.setForeground( Color.red);
            lblPressButton.setHorizontalAlignment( SwingConstants.CENTER);
            filterPanel.setBeanFilter( bean);
            filterPanel.setVisible( FilterPanel.Filter.CONTAINER, false);

            // model is still null at this point, so setStats skips the table and shows 0 items.
            setStats();
            
            table = new MCTable(){
                @Override
                public void doSetWidthOfCols() {
                    //Trying to resize columns for autosize will not work since the data has not been loaded.
                }
            };
            // The data source and model must exist before MyRowSorter is built, because its
            // constructor sorts the data source and runs a retrieve.
            dataSource = new ActivityTableDataSource();
            model = new ActivityReportTableModel(dataSource, chunkSize, maxCacheSize);
            table.setModel( model);
            table.setColumnSelectionAllowed( false);
            // Building the sorter sets the default sort key, which already sorts and retrieves
            // once; clearTable at the end empties the table again.
            MyRowSorter mrs = new MyRowSorter();
            table.setRowSorter( mrs);
            // With auto creation off, JTable keeps this custom sorter when resetTableModel later
            // calls setModel, instead of replacing it with a default sorter.
            table.setAutoCreateRowSorter( false);
            sp.setViewportView( table);

            // Renderers go on after the model is set, because the columns they attach to come from
            // that model.
            setupRenderer();
            
            filterPanel.doRefresh( true);

            retrieveBtn.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent e) {
                    doRetrieve();
                }
            });
            
            table.addMouseListener( new MouseAdapter() {

                @Override
                public void mouseClicked( MouseEvent evt) {
                    // A double click anywhere in the table opens the filter dialog, just like the
                    // Change Filter button.
                    if ( evt.getClickCount() == 2) {
                        openFilterDialog();
                    }
                }
            });

            // Leaves the panel empty, with the prompt label, until the user presses Retrieve.
            clearTable();
        }
        catch( Exception e) {

            MCException.logException( e);
        }
    }
    /**
     * Builds only the filter and data parts, without the table.
     * @param dataOnly nothing is built unless this is true
     */
    public ActivityReportPanel( boolean dataOnly) {
        if ( !dataOnly)
            return;
        initComponents();
        filterPanel.setBeanFilter( bean);
        try {
            // This mode makes no table or sorter; getRowCount and getTableModel work on the model
            // and data source alone.
            dataSource = new ActivityTableDataSource();
            model = new ActivityReportTableModel(dataSource, chunkSize, maxCacheSize);
            // ensure model has zero rows
            dataSource.setRowCountZero();
            model.setRowCountZero();
        }
        catch( Exception e) {

            MCException.logException( e);
        }
    }

    /**
     * Row sorter that keeps a single key and leaves row order to the data source. Each key change
     * sorts there and reruns the report, so view and model row indices are always the same.
     */
    private class MyRowSorter
        extends RowSorter
    {
        private List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

        public MyRowSorter()

        {
            // Default order is column 4 descending; setSelected reads column 4 as a row's start
            // time.
            setSortKey( new SortKey( 4, SortOrder.DESCENDING));
        }

        @Override
        public TableModel getModel() {

            return( ActivityReportPanel.this.model);
        }

        @Override
        public void toggleSortOrder( int column) {

            // A column sorted ascending flips to descending; a descending or unsorted column
            // becomes ascending. Example: the first click on column 4 after construction gives
            // ascending, and a first click on column 7 also gives ascending, replacing the column
            // 4 key.
            SortKey key = getSortKey( column);
            if ( key != null) {

                switch( key.getSortOrder()) {
                    case ASCENDING:
                        key = new SortKey( column, SortOrder.DESCENDING);
                        break;
                    default:
                        key = new SortKey( column, SortOrder.ASCENDING);
                }
            }
            else key = new SortKey( column, SortOrder.ASCENDING);

            setSortKey( key);
        }

        private SortKey getSortKey( int column) {

            if ( getSortKeys() != null) {

                for ( Iterator it = getSortKeys().iterator(); it.hasNext();) {

                    SortKey sk = (SortKey)it.next();
                    if ( sk.getColumn() == column)
                        return( sk);
                }
            }
            return( null);
        }

        private void setSortKey( SortKey key) {

            try {
                // A failed sort is only logged; the key is still stored and the report is still
                // rerun in whatever order the data source holds.
                dataSource.sort( key.getColumn(), key.getSortOrder() == SortOrder.ASCENDING, new int[0]);
            }
            catch( Exception ex) {

                logger.log( Level.SEVERE, ex.getMessage(), ex);
            }
            // Only this key is kept, so sorting by a new column drops the old one.
            List<SortKey> keys = new ArrayList();
            keys.add( key);
            setSortKeys( keys);
        }

        @Override
        public int convertRowIndexToModel( int index) {

            // Rows arrive already sorted from the data source, so view and model indices are
            // identical.
            return( index);
        }

        @Override
        public int convertRowIndexToView( int index) {

            return( index);
        }

        @Override
        public void setSortKeys( List keys) {

            // Notifies listeners such as the table header, then refetches, so every sort change
            // costs a full retrieve.
            sortKeys = keys;
            fireSortOrderChanged();
            doRetrieve();
        }

        @Override
        public List getSortKeys() {

            return( sortKeys);
        }

        @Override
        public int getViewRowCount() {

            // Both counts come straight from the model, since nothing is filtered or reordered
            // here.
            return( model.getRowCount());
        }

        @Override
        public int getModelRowCount() {

            return( model.getRowCount());
        }

        /**
         * Model change events need no index mapping, so these handlers do nothing.
         */
        @Override
        public void modelStructureChanged() {

        }

        @Override
        public void allRowsChanged() {

        }

        @Override
        public void rowsInserted( int firstRow, int endRow) {

        }

        @Override
        public void rowsDeleted( int firstRow, int endRow) {

        }

        @Override
        public void rowsUpdated( int firstRow, int endRow) {

        }

        @Override
        public void rowsUpdated( int firstRow, int endRow, int column) {

        }
    }

    /**
     * Refreshing the tab reruns the report with the current filter and sort.
     */
    @Override
    public void doRefresh() {

        doRetrieve();
    }

    /**
     * Executes the Report
     */
    private void doExecuteReport( ) {
        
        long baseTime = System.currentTimeMillis();
        try {
            // The selection is captured before the refetch as keys built from cell values, not row
            // indices, because row positions change with new data.
            RowKey[] keys = getSelected();
            filterPanel.doRefresh( true);
            // Reattaches the model if needed and applies the bean's filter; failures there are
            // logged inside, and this method carries on.
            doFilterAction();

            // The fresh description is handed to the model before the table is told that all data
            // changed.
            dataSource.readTableDescription();
            model.setTableDescription( dataSource.getTableDescription());
            // A full data change makes JTable clear its selection, which is why the saved keys are
            // reapplied after it.
            model.fireTableDataChanged();
            setStats();
            // now reselect keys            
            setSelected( keys);
        }
        catch( Exception e) {
            MCException.logException( e);
        }
        finally {
            // Logged even when the retrieve fails, using the row count the model holds at that
            // moment.
            logger.log( Level.INFO, "Fetched "+ model.getRowCount() + " activities " +
                    "(" + (System.currentTimeMillis() - baseTime) + " ms)");
        }
    }

    /**
     * Identifies a row across refetches by its start and end times in milliseconds (columns 4 and
     * 5) and its session id (column 30).
     */
    private class RowKey {

        long startTime;
        long endTime;
        String sessionId;

        @Override
        public boolean equals( Object obj) {

            boolean retValue = false;

            if ( (obj != null) && (obj instanceof RowKey)) {
                RowKey key = (RowKey)obj;
                retValue = ((key.startTime == this.startTime) &&
                            (key.endTime == this.endTime) &&
                            (key.sessionId.equals( this.sessionId)));
            }
            return retValue;
        }

        @Override
        public int hashCode() {

            int hash = 7;
            // Each long is folded to an int by XOR of its high and low 32 bits, then mixed with
            // the factor 29; equal keys give equal hashes, consistent with equals.
            hash = 29 * hash + (int)(this.startTime ^ (this.startTime >>> 32));
            hash = 29 * hash + (int)(this.endTime ^ (this.endTime >>> 32));
            hash = 29 * hash + (this.sessionId != null ? this.sessionId.hashCode() : 0);
            return hash;
        }
    }

    /**
     * For each saved key, scans the rows until the first match and adds that row to the selection.
     * The cost is keys times rows, and each lookup may fetch model chunks. A null entry from
     * getSelected matches nothing, because equals returns false for null.
     */
    private void setSelected( RowKey[] keys) {

        for ( RowKey rk : keys) {

            for ( int j = 0; j < table.getRowCount(); j++) {

                // A null cell comes back from the model as "N/A"; such a row is not matched.
                Object start = model.getValueAt( j, 4);
                Object end = model.getValueAt( j, 5);
                if ( !(start instanceof Date) || !(end instanceof Date))
                    continue;
                RowKey key = new RowKey();
                key.startTime = ((Date)start).getTime();
                key.endTime = ((Date)end).getTime();
                key.sessionId = (String)model.getValueAt( j, 30);
                if ( key.equals( rk)) {

                    // addSelectionInterval adds to the selection, so several restored rows can end
                    // up selected together.
                    table.getSelectionModel().addSelectionInterval( j, j);
                    break;
                }
            }
        }
    }

    /**
     * Returns one entry per selected row, in selection order. A row whose start or end cell is not
     * a Date, such as an "N/A" cell, leaves a null entry.
     */
    private RowKey[] getSelected() {
        
        int[] rows = table.getSelectedRows();
        RowKey[] keys = new RowKey[rows.length];
        for ( int i = 0; i < rows.length; i++) {

            Object start = model.getValueAt( rows[i], 4);
            Object end = model.getValueAt( rows[i], 5);
            if ( !(start instanceof Date) || !(end instanceof Date))
                continue;
            RowKey rk = new RowKey();
            rk.startTime = ((Date)start).getTime();
            rk.endTime = ((Date)end).getTime();
            rk.sessionId = (String)model.getValueAt( rows[i], 30);
            keys[i] = rk;
        }
        return keys;
    }

    /**
     * Shows the filter dialog for the given privilege; nothing is shown if the dialog could not be
     * built.
     */
    public void openFilterDialog( AvmgrPrivilege priv) {

        ReportFilterDialog dlg = _openFilterDialog( priv);

        if ( dlg != null) {

            dlg.pack();
            dlg.setVisible( true);
        }
    }

    /**
     * Same as the other overload with ROOT privilege; the Change Filter button and a table double
     * click both use it.
     */
    public void openFilterDialog() {
    
        ReportFilterDialog dlg = _openFilterDialog( AvmgrPrivilege.ROOT);

        if ( dlg != null) {

            dlg.pack();
            dlg.setVisible( true);
        }
    }

    /**
     * Builds, but does not show, a filter dialog that works on bean itself. Returns null after
     * logging if building fails; for example, a top-level ancestor that is not a JFrame makes the
     * cast throw, and that is caught.
     */
    private ReportFilterDialog _openFilterDialog( AvmgrPrivilege priv) {
        
        ReportFilterDialog dlg = null;
        
        try {
            
            // The snapshot is taken before the dialog can change bean, for the Cancel path.
            origFilterBean = new FilterBean( bean);
            dlg = new ReportFilterDialog( (JFrame)getTopLevelAncestor(), bean,
                    ReportType.ACTIVITIES, priv);
            dlg.addOkActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent e) {

                    // After OK the panel shows the new filter and the table is cleared, so old
                    // rows never sit under the new filter before Retrieve is pressed.
                    filterPanel.doRefresh( true);
                    clearTable();
                }
            });
            dlg.btnCancel.addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent e) {

                    // Cancel puts the snapshot back through the filter panel, undoing any changes
                    // the dialog made to bean.
                    filterPanel.updateBean( origFilterBean);
                }
            });
        }
        catch( Exception e) {

            MCException.logException( e);
        }
        return( dlg);
    }
    
    /**
     * Both the data source and the model are set to zero rows before the change event, so the
     * table empties at once and the count label reads 0 items.
     */
    private void clearTable() {
        
        dataSource.setRowCountZero();
        model.setRowCountZero();
        model.fireTableDataChanged();
        setStats();
        sp.setViewportView( lblPressButton);
        setTableColWidthsForData();
    }

    /**
     * Builds the filter afresh from the bean's current state for the current domain on each call.
     */
    private ActivityFilter getActivityFilterInfo() {
        return bean.getFilterDescriptor( MCGlobals.getDomainName());
    }
    
    private void doFilterAction() {

        try {
            // Makes sure the table holds this panel's model before the cast below; the local model
            // then names the same object as the field.
            resetTableModel();

            ActivityReportTableModel model = ( ActivityReportTableModel) table.getModel();
            ActivityFilter filterInfo = getActivityFilterInfo();
            model.filter( filterInfo);
            // Failures are logged and swallowed, so the caller goes on with whatever filter the
            // model already had.
            filterPanel.doRefresh( true);
        }
        catch( Exception e) {

            MCException.logException( e);
        }
    }

    /**
     * Sets the item count and the "Reported at" time. The count is 0 while model is null;
     * otherwise the model is reattached if needed and its row count is used. Example: 1 row gives
     * "1 item", and 0 or 250 rows give "0 items" or "250 items".
     */
    private void setStats() {
        
        int cnt = 0;
        if ( null != model) {
            resetTableModel();

            ActivityReportTableModel model = ( ActivityReportTableModel) table.getModel();
            cnt = model.getRowCount();
        }
        statLbl.setText( "Reported at "
                + MCDateFormat.formatForDisplay( new Date()));
        itemCntLbl.setText( cnt + (cnt == 1 ? " item" : " items"));
    }
    
    public TableModel getTableModel() {

        return model;
    }
    
    public void doGraph() {
        
        // The graph dialog takes the filter from the current bean, not the one used for the last
        // retrieve.
        ActivityFilter filter = getActivityFilterInfo();
        ActivityReportGraphOptionsDialog dlg = new ActivityReportGraphOptionsDialog( 
                (JFrame)getTopLevelAncestor(), filter);
        dlg.show();
    }

    private void doRetrieve() {

        // Puts the table back in place of the prompt label before the report runs.
        sp.setViewportView( table);
        doExecuteReport();
    }
    
    /**
     * Restore administrators get only the "Restore" type by default, and every other privilege
     * gets "All Types"; the filter panel is then refreshed to show it.
     */
    public void setFilterForRestoreOnlyOperator( AvmgrPrivilege priv) {

        if ( priv.equals( AvmgrPrivilege.RESTORE_ADMIN))
            bean.setType( "Restore");
        else
            bean.setType( "All Types");
        filterPanel.doRefresh();
    }
    
    /**
     * Reattaches this.model if the table holds a different one. setModel rebuilds the columns and
     * so drops their renderers, which is why setupRenderer runs again.
     */
    private void resetTableModel() {
        
        if ( model != table.getModel()) {
            
            table.setModel( model);
            setupRenderer();
        }
    }
    
    /**
     * One shared renderer goes on the columns at positions 0 to 5, 35 and 36, so the column model
     * needs at least 37 columns or getColumn throws. The renderer chooses its behaviour by model
     * column index.
     */
    private void setupRenderer() {
                
        ActivityReportRenderer rr = new ActivityReportRenderer();
        TableColumnModel cm = table.getColumnModel();
        cm.getColumn( 0).setCellRenderer( rr);
        cm.getColumn( 1).setCellRenderer( rr);
        cm.getColumn( 2).setCellRenderer( rr);
        cm.getColumn( 3).setCellRenderer( rr);
        cm.getColumn( 4).setCellRenderer( rr);
        cm.getColumn( 5).setCellRenderer( rr);
        cm.getColumn( 35).setCellRenderer( rr);
        cm.getColumn( 36).setCellRenderer( rr);
    }
    
    public void setTableColWidthsForData() {

        table.setTableColWidthsForData( this);
    }
    
    public FilterBean getFilterBean() {
    
        return( bean);
    }
    
    /**
     * Counts matching rows without a table, for the data-only constructor: applies the bean's
     * filter, zeroes the model and rereads the description. Returns 0 when a part is missing;
     * errors are logged and whatever count the model then holds is returned.
     */
    public int getRowCount()
    {
        if (model == null || filterPanel == null || dataSource == null)
                return 0;
        try {
            ActivityFilter filterInfo = getActivityFilterInfo();
            model.filter( filterInfo);
            model.setRowCountZero();
            filterPanel.doRefresh( true);
            dataSource.readTableDescription();
            model.setTableDescription( dataSource.getTableDescription());
        }
        catch (Exception e) {
            MCException.logException( e);
        }
        return model.getRowCount();
    }

    public void resetFilter() {

        // Resets and applies the filter through a dialog that is never shown
        ReportFilterDialog dlg = _openFilterDialog( AvmgrPrivilege.ROOT);
        dlg.doReset();
        dlg.doOk();

    }

    /**
     * Lays out the panel on a GridBagLayout. The filter panel spans the top, and row 1 holds the
     * two buttons, pushed right by the filter button's horizontal weight. The scroll pane takes
     * all spare space, and a status row shows the item count on the left and the report time on
     * the right.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        filterPanel = new com.fendalio.mc.gui.console.monitor.ActivityReportFilterPanel();
        filterBtn = new javax.swing.JButton();
        retrieveBtn = new javax.swing.JButton();
        sp = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        itemCntLbl = new javax.swing.JLabel();
        statLbl = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(filterPanel, gridBagConstraints);

        filterBtn.setText("Change Filter...");
        filterBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(filterBtn, gridBagConstraints);

        retrieveBtn.setText("Retrieve");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(retrieveBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(sp, gridBagConstraints);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel1.add(itemCntLbl, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(statLbl, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 5, 5);
        add(jPanel1, gridBagConstraints);
    }

    private void filterBtnActionPerformed(java.awt.event.ActionEvent evt) {
        openFilterDialog();
    }


}
