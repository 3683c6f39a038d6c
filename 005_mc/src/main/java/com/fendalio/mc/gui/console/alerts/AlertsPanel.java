/*
 * Shows the console's unacknowledged events in a sortable table, with a type filter and a running
 * count, and drives acknowledgment and the detail dialog. The table is an MCSortTable whose model
 * is a TableSorter wrapping an AlertsTableModel, so each view row passes through the sorter to
 * reach its model row. Selection changes reach two listeners: one copies each row's selected state
 * into the model's checked flags, the other turns the acknowledge widgets on or off through the
 * shared AlertsStateDelegator. The radio buttons set filterStr and call refresh, which reloads the
 * model, rewrites the count label and reselects the rows that are still checked.
 */
package com.fendalio.mc.gui.console.alerts;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.gui.console.ConsoleMgrWindow;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.StatusBar;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.events.AlertFilterEnum;
import com.fendalio.mc.gui.console.events.MonitorDetailDialog;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class AlertsPanel extends MCTabPanel
    implements ActionListener
{
    //
    // Instance Variables
    //

    public MCSortTable table = null;
    /**
     * Handed to the table model, which keeps it as the owner frame for its notices.
     */
    private ConsoleMgrWindow parent;
    /**
     * Set only while refresh runs, so doRowSelected does not write the restored selection back
     * into the checked flags; the action-state listener still reacts to it.
     */
    private boolean refreshing = false;
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * The single instance from getInstance; its two states switch the acknowledge menu items and
     * button on or off together.
     */
    public AlertsStateDelegator actionsDelegator =
        AlertsStateDelegator.getInstance();

    //
    // Filter States
    //
    private JLabel          lblCount;
    private JRadioButton    allEvents;
    private JRadioButton    warningEvents;
    private JRadioButton    errorEvents;

    /**
     * Event type the model keeps; null shows every type, and it stays null until the warning or
     * error button is clicked, so the model starts unfiltered.
     */
    private String          filterStr;

    //
    // Methods
    //

    public AlertsPanel(ConsoleMgrWindow parent)
    {
        this.parent = parent;

        try
        {
            myInit();
            // Acknowledge actions start disabled because no row is selected yet.
            actionsDelegator.setActionsState(AlertsStateDelegator.noRowsSelectedState);
        }
        catch(Exception e)
        {
            // Construction errors are reported instead of thrown, so the caller still gets a
            // panel, possibly without its table or header.
            MCExceptionHandler.handleException(this, e);
        }
    }

    /* (non-Javadoc)
     * @see com.fendalio.mc.gui.console.MCTabPanel#refresh()
     */
    public void refresh()
    {
        refreshing = true;
        logger.fine("Refreshing Alerts Panel.");

        TableSorter sorter =
            (TableSorter) table.getModel();
        AlertsTableModel model =
            (AlertsTableModel) sorter.getModel();

        // Requeries the event service with the current filter; checked flags survive for events
        // that are still unacknowledged.
        model.doRefresh(filterStr);
        // Runs after the reload so the label counts the new rows.
        setCount();

        int cnt = table.getRowCount();

        // Rebuilds the table selection from the model's checked flags, one row at a time, so
        // earlier reselected rows are kept.
        for (int i = 0; i < cnt; i++)
        {
            TableInfo info = (TableInfo) model.getObjectAt(i);

            if (info.checked)
            {
                table.addRowSelectionInterval(i,i);
            }
        }

        // Column widths are reapplied only when resizeColumns is set.
        if (resizeColumns)
        {
            setTableColWidthsForData();
        }
        // Cleared only after all rows are reselected, so later user clicks are copied into the
        // model again.
        refreshing = false;
    }

    /**
     * Builds the alerts table and the filter panel.
     */
    private void myInit()
    {
        setLayout(new BorderLayout());


        // filterStr is still null here, so the first load shows every type.
        AlertsTableModel dm = new AlertsTableModel(parent, filterStr);
        table =
            new MCSortTable(dm)
                {
                    // Override
                    public void tableChanged(TableModelEvent e)
                    {
                        super.tableChanged(e);
                        repaint();
                    }

                    public void doTableSort(int col, Integer order)
                    {
                        // Header-click sorting is routed to doTableSorting on the sorter.
                        doTableSorting(col, order);
                    }

                    public boolean isColumnSortable(int col)
                    {
                        return true;
                    }

                    // Left empty; the summary width is set by setTableColWidthsForData during
                    // refresh.
                    public void doSetWidthOfCols()
                    {
                    }
                };
        // The sorter wraps the model and replaces it as the table's model; every later cast of
        // table.getModel() to TableSorter depends on this.
        TableSorter sorter = new TableSorter(dm);
        table.setModel(sorter);

        table.setColumnSelectionAllowed(false);

        // Gives the model the sorter so getEventAt and setChecked can turn view rows into data
        // rows.
        dm.setSorter(sorter);

        // Matches the name given to the DATETIME column in the model.
        table.setSortedColumnName("Date/Time");

        DefaultListSelectionModel lsm = new ToggleListSelectionModel();
        table.setSelectionModel(lsm);

        // Keeps the model's checked flags in step with the table selection.
        lsm.addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        doRowSelected(e);
                    }
                });

        // Enables or disables the acknowledge actions as the selection empties or fills.
        lsm.addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        doActionStateChange(e);
                    }
                });

        table.addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent evt)
                    {
                        // A double click opens the detail of the row under the pointer rather than
                        // the selected row.
                        if (evt.getClickCount() == 2)
                            doShowEventDetailDialog(evt);
                    }
                });

        add(new MCScrollPane(table), BorderLayout.CENTER);

        add(buildTopPanel(), BorderLayout.NORTH);
    }

    /**
     * Builds the header panel with the type filter and the event count.
     */
    private JPanel buildTopPanel()
    {
        // Filter panel
        allEvents       = new JRadioButton(AlertFilterEnum.NONE.getLabel());
        warningEvents   = new JRadioButton(AlertFilterEnum.WARNING.getLabel());
        errorEvents     = new JRadioButton(AlertFilterEnum.ERROR.getLabel());

        allEvents.addActionListener(this);
        warningEvents.addActionListener(this);
        errorEvents.addActionListener(this);

        JPanel filterPanel = new JPanel();
        TitledBorder brdFilter = (TitledBorder)MCResource.getTitledBorder("Filtered by");

        // One plain 11-point font is shared by the three buttons and the border title.
        Font fntPlainFont = allEvents.getFont().deriveFont(Font.PLAIN, 11f);
        allEvents.setFont(fntPlainFont);
        warningEvents.setFont(fntPlainFont);
        errorEvents.setFont(fntPlainFont);
        brdFilter.setTitleFont(fntPlainFont);

        filterPanel.setBorder(brdFilter);

        JLabel filterType = new JLabel("Type:");
        Font   fntBoldFont = allEvents.getFont().deriveFont(Font.BOLD, 11f);
        filterType.setFont(fntBoldFont);

        filterPanel.add(filterType);
        filterPanel.add(allEvents);
        filterPanel.add(warningEvents);
        filterPanel.add(errorEvents);

        // Count panel
        lblCount = new JLabel();

        FontMetrics metrics = getFontMetrics(fntBoldFont);
        // Sized for a seven-digit count in the bold font so the label keeps its width as the count
        // grows; the height of 30 leaves room for the two lines setCount writes.
        int line1Width      = metrics.stringWidth("Number of unacknowledged events: 9999999");
        lblCount.setPreferredSize(new Dimension(line1Width, 30));
        lblCount.setFont(fntBoldFont);

        // RadioButton Group
        ButtonGroup btnGroup = new ButtonGroup();
        // The group lets only one filter button be selected at a time.
        btnGroup.add(allEvents);
        btnGroup.add(warningEvents);
        btnGroup.add(errorEvents);

        // setSelected fires no ActionEvent, so this marks "all" without a refresh, matching the
        // null filterStr.
        allEvents.setSelected(true);

        double pref = TableLayout.PREFERRED;
        double fill = TableLayout.FILL;

        // The middle fill column takes the spare width, keeping the filter at the left edge and
        // the count at the right.
        double[][] layoutDim =
                                {{pref,fill,pref},//columns  //$NON-NLS-1$
                                {pref}   }; //rows

        JPanel p = new JPanel(new TableLayout(layoutDim));
        EmptyBorder defaultEmptyBorder = new EmptyBorder(10,10,10,10);
        p.setBorder(defaultEmptyBorder);
        p.add("0, 0", filterPanel);
        p.add("2, 0", lblCount);

        return p;
    }

    /**
     * User has clicked on "un-select all"
     */
    public void doUnSelectAll()
    {
        ((AlertsTableModel)((TableSorter)table.getModel()).getModel()).unSelectAll();
        // Clearing the selection also fires the selection listeners, which disable the acknowledge
        // actions.
        table.clearSelection();
    }

    /**
     * User has clicked on "select all".
     */
    public void doSelectAll()
    {
        ((AlertsTableModel)((TableSorter)table.getModel()).getModel()).selectAll();
        // Clearing first, then selecting all, makes the listener copy a full selection into the
        // checked flags.
        table.clearSelection();
        table.selectAll();
    }

    /**
     * User has clicked on "Ack".
     */
    public void doAck()
    {
        // Check for rows selected - blank is bad.
        int[] rows = table.getSelectedRows();
        // The guard looks at the table selection, while the model acknowledges by its checked
        // flags, which the selection listener keeps equal.
        if (rows.length <= 0)
        {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No rows selected for acknowledgment.");
        }
        else
        {
            ((AlertsTableModel)((TableSorter)table.getModel()).getModel()).acknowledge();
            // Undo the selections
            table.clearSelection();
            // acknowledge returns once its background thread starts, so this update runs before
            // the acknowledgments finish.
            StatusBar.updateUnacknowledgedEventsStatus();
        }
    }

    /**
     * User has clicked on "Details."
     */
    public void doShowEventDetailDialog()
    {
    	// A null mouse event makes the other overload use the selected row.
    	doShowEventDetailDialog(null);
    }

    /**
     * User has clicked on "Details."
     */
    public void doShowEventDetailDialog(MouseEvent e)
    {
    	int row;
    	
    	if (null != e) {
    		// rowAtPoint gives -1 for a click below the last row, which leads to the "No event
    		// selected" message.
    		row = table.rowAtPoint(e.getPoint());
    	} else {
            // getSelectedRow gives the first selected row, or -1 when nothing is selected.
            row = table.getSelectedRow();
    	}

        if (row >= 0)
        {
            TableSorter ts =
                (TableSorter) table.getModel();
            AlertsTableModel model =
                (AlertsTableModel) ts.getModel();
            
            // getEventAt maps this view row through the sorter before reading the data.
            Event ev = model.getEventAt(row);
            MonitorDetailDialog mdd =
                new MonitorDetailDialog((JFrame) getTopLevelAncestor(), ev);
            mdd.show();
        }
        else
        {
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), "No event selected.", "Informational", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    //
    // Private stuff
    //


    /**
     * Enables or disables the acknowledge actions depending on whether
     * any rows are selected.
     * @param e ListSelectionEvent generated when the selection changes.
     */
    private void doActionStateChange(ListSelectionEvent e)
    {
        // Skips events fired while the selection is still adjusting, such as during a drag, so the
        // actions switch once per finished change.
        if (!e.getValueIsAdjusting())
        {
            int[] rows = table.getSelectedRows();

            // if rows are chosen then enable certain actions
            if (rows.length > 0)
            {
                actionsDelegator.setActionsState(AlertsStateDelegator.rowsSelectedState);
            }
            else
            {
                actionsDelegator.setActionsState(AlertsStateDelegator.noRowsSelectedState);
            }
        }
    }

    /**
     * Called when the selected rows changes (adding or removing a row from the selection list)
     * @param e ListSelectionEvent generated when rows are selected.
     */
    private void doRowSelected(ListSelectionEvent e)
    {
        TableSorter sorter =
            (TableSorter) table.getModel();
        AlertsTableModel model =
            (AlertsTableModel) sorter.getModel();

        if (!e.getValueIsAdjusting())
        {
            // If not refreshing...
            if (!refreshing)
            {
                // The range spans every row whose selection may have changed; for example,
                // clicking row 2 while row 5 was selected gives 2..5, setting row 2 checked, row 5
                // unchecked and rows 3 and 4 unchecked again.
                int first = e.getFirstIndex();
                for (int i = first; i <= e.getLastIndex(); i++)
                {
                    // setChecked ignores rows outside the data and maps each view row through the
                    // sorter.
                    model.setChecked(i,table.isRowSelected(i));
                }
            }
        }
    }

    /**
     * Called when a table column is clicked in the UI.  We want to sort by
     * this column.
     * @param col Column being sorted
     * @param order Asc or Desc.
     */
    private void doTableSorting(int col, Integer order)
    {
        try
        {
            TableSorter sorter =
                (TableSorter) table.getModel();
                // Sorts ascending when order equals ORDER_ASCENDING and descending for any other
                // value.
                sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));

        }
        catch(Exception e)
        {
            // Sort failures are logged only; the table keeps its previous order.
            MCException.logException(e);
        }
    }

    /**
     * Handle code-specific stuff for this table.
     */
    public void setTableColWidthsForData()
    {
        TableColumnModel tcm = table.getColumnModel();
        // MSG is the Summary column, index 7.
        tcm.getColumn(AlertsTableModel.MSG).setPreferredWidth(300);
    }

    /**
     * Sets accurate number of events in status line.
     */
    private void setCount()
    {
        // The sorter's row count equals the rows left after filtering.
        int cnt=table.getModel().getRowCount();
        String txt =
            "Number of unacknowledged events: " + cnt + "\n" + //$NON-NLS-1$
            "As of " + MCDateFormat.formatForDisplay(new Date());

        StringBuilder sb = new StringBuilder();

        sb.append("<HTML>");
        // Splitting on "\n" gives two lines, each closed by <p>; with 3 rows the label reads
        // "<HTML>Number of unacknowledged events: 3<p>As of …<p></HTML>", shown as two lines.
        StringTokenizer tok = new StringTokenizer(txt,"\n",false); //$NON-NLS-1$
        while(tok.hasMoreTokens())
        {
            sb.append(tok.nextToken());
            sb.append("<p>");
        }
        sb.append("</HTML>");

        lblCount.setText(sb.toString());
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Compared by identity against the three buttons this panel created.
        Object o = e.getSource();

        if (o == allEvents)
        {
            filterStr = null;
        }
        else if (o == errorEvents)
        {
            filterStr = AlertFilterEnum.ERROR.getType();
        }
        else if (o == warningEvents)
        {
            filterStr = AlertFilterEnum.WARNING.getType();
        }

        // Refreshes on every click, even when the chosen button was already selected.
        refresh();
    }

    public void setFilterStr(AlertFilterEnum filter)
    {
        // doClick selects the button and fires actionPerformed, so the button state and filterStr
        // change together.
        switch(filter)
        {
            case ERROR:
            {
                errorEvents.doClick();
                break;
            }
            case WARNING:
            {
                warningEvents.doClick();
                break;
            }
            // NONE and any other value fall back to showing all events.
            default:
            {
                allEvents.doClick();
                break;
            }
        }
    }

}
