/*
 * Shows events in a sortable table under a header that summarizes the current event filter and the
 * row counts. The constructor wraps the shared EventTableModel in an MCSortTable, sends its sort
 * requests to doTableSorting, builds the header, and connects the monitor and query radio buttons
 * to doRefresh. refresh copies start and end times from the mode bean into the shared
 * EventFilterBean, reloads the model, then updates the count label and each filter label from that
 * bean. The filter dialog, the mode buttons and column sorts all end in refresh or setCounts, and
 * export builds its own model from the last sort column and order.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventQueryFilter;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ConsoleMgrWindow;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.reports.ReportModeBean;
import com.fendalio.mc.gui.console.reports.ReportModePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/**
 * Panel for the EventTable
 */
public class ReportEventsPanel extends MCTabPanel implements EventFilterConstants
{

    /**
     * Shared model obtained through EventTableModel.getInstance(this); the detail dialog reads
     * events from this field by selected row index, while other methods fetch the model back from
     * the table.
     */
    private EventTableModel model;

    public MCSortTable table;


    JPanel pnlTop = new JPanel(new BorderLayout());

    /**
     * Header label at the top right that setCounts fills with the display limit, the result-set
     * size and the refresh time, as HTML lines.
     */
    JLabel lblActivityRetained = new JLabel();

    JLabel lblFilteredBy = new JLabel("Filtered by: ");
    JLabel lblFromDateTime = new JLabel("Date Range:");
    /**
     * Filled by refresh with either the formatted from-to day range in query mode or fixed
     * last-24-hours text in monitor mode.
     */
    JLabel lblFromDateTimeData = new JLabel();
    JLabel lblToDateTime = new JLabel("To Date:");
    JLabel lblToDateTimeData = new JLabel();
    JLabel lblCode = new JLabel("Codes:");
    JLabel lblCodeData = new JLabel();
    JLabel lblDomain = new JLabel("Domain:");
    JLabel lblDomainData = new JLabel("");
    JLabel lblCategory = new JLabel("Category:");
    JLabel lblCategoryData = new JLabel();
    JLabel lblType = new JLabel("Type:");
    JLabel lblTypeData = new JLabel();
    JLabel lblSeverity = new JLabel("Severity:");
    JLabel lblSeverityData = new JLabel();
    JLabel lblData = new JLabel("Data:");
    JLabel lblDataData = new JLabel();
    JLabel lblSource = new JLabel("Source:");
    JLabel lblSourceData = new JLabel();
    /**
     * Title and value for the data domain system; refresh hides both and shows them only when the
     * filter source is EventSourceEnum.DATADOMAIN.
     */
    JLabel lblDdr = new JLabel("Data Domain System:");
    JLabel lblDdrData = new JLabel();
    Font  fntBoldFont;
    Font  fntPlainFont;

    /**
     * Filter state from EventFilterBean.getInstance(); the filter dialog edits this same object,
     * and refresh both reads from it and writes start and end times into it.
     */
    EventFilterBean bean = EventFilterBean.getInstance();

    /**
     * Column and order of the latest sort, passed to getRowCnt in setCounts and to setAllEvents on
     * export.
     */
    private int lastColumnSorted = -1;
    private int lastColumnOrder = -1;

    private String clname = this.getClass().getName();
    private Logger logger = Logger.getLogger(clname);

    ConsoleMgrWindow parent;

    /**
     * Row display cap, read once from preferences when the class loads; setCounts compares the
     * result-set size against it.
     */
    private static final int eventMonitorDisplayLimit =
        MCPreferences.getEventMonitorDisplayLimit();


    /**
     * Radio panel choosing monitor or query mode, and the bean that records the mode and derives
     * start and end times in refresh.
     */
    private ReportModePanel pnlMode = new ReportModePanel();
    private ReportModeBean beanMode = new ReportModeBean();

    private MCScrollPane scroll = null;
    private JTabbedPane pane;

    /**
     * Constructor
     * @param parent ConsoleMgrWindow object class
     */
    public ReportEventsPanel(ConsoleMgrWindow parent, JTabbedPane pane) {
        this.parent = parent;
        this.pane = pane;

        BorderLayout bl = new BorderLayout();
        this.setLayout(bl);
        this.add(pnlTop,BorderLayout.NORTH);

        // The model receives this panel, and it must exist before the table is built around it.
        model = EventTableModel.getInstance(this);

        // Gives setCounts and export a column to use before the user has sorted anything; the
        // order stays -1 until the first sort.
        lastColumnSorted = 1;

        // Table subclass in which every column is sortable, the width hook does nothing so widths
        // come from setTableColWidthsForData, and a sort request goes to doTableSorting.
        table = new MCSortTable(model)
        {
            @Override
            public void doSetWidthOfCols()
            {
            }

            @Override
            public boolean isColumnSortable(int col)
            {
                return true;
            }

            @Override
            public void doTableSort(int col, Integer order)
            {
                // Delegates to the panel so that the model sort and the stored column and order
                // are updated together.
                ReportEventsPanel.this.doTableSorting(col, order.intValue());
            }
        };

        // the table is always initially sorted by the Date/Time column.
        table.setSortedColumnName("Date/Time");

        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // Only a double click opens details, and the dialog uses the row selected at that
                // moment; single clicks only select.
                if (evt.getClickCount() == 2)
                    doShowEventDetailDialog();
            }
        });

        scroll = new MCScrollPane(table);
        this.add(scroll,BorderLayout.CENTER);

        // buildFilterPanel fills pnlTop, which is already in the NORTH region; the mode listeners
        // are attached after the header exists, because the refresh they trigger writes to its
        // labels.
        buildFilterPanel();
        addCallbacks();
    }

    /**
     * Builds the filter panel
     */
    public void buildFilterPanel() {

        // Both fonts come from lblFilteredBy's default font at size 11: titles get bold, values
        // get plain, and the count label is also bold.
        fntBoldFont = lblFilteredBy.getFont().deriveFont(Font.BOLD,11);
        lblFilteredBy.setFont(fntBoldFont);
        lblFromDateTime.setFont(fntBoldFont);
        lblToDateTime.setFont(fntBoldFont);
        lblCode.setFont(fntBoldFont);
        lblCategory.setFont(fntBoldFont);
        lblType.setFont(fntBoldFont);
        lblSeverity.setFont(fntBoldFont);
        lblData.setFont(fntBoldFont);
        lblDomain.setFont(fntBoldFont);
        lblSource.setFont(fntBoldFont);
        lblDdr.setFont(fntBoldFont);

        fntPlainFont = lblFilteredBy.getFont().deriveFont(Font.PLAIN,11);
        lblFromDateTimeData.setFont(fntPlainFont);
        lblToDateTimeData.setFont(fntPlainFont);
        lblCodeData.setFont(fntPlainFont);
        lblCategoryData.setFont(fntPlainFont);
        lblTypeData.setFont(fntPlainFont);
        lblSeverityData.setFont(fntPlainFont);
        lblDataData.setFont(fntPlainFont);
        lblDomainData.setFont(fntPlainFont);
        lblSourceData.setFont(fntPlainFont);
        lblDdrData.setFont(fntPlainFont);
        lblActivityRetained.setFont(fntBoldFont);

        // One FlowLayout with no vertical gap is shared by the date-range row and the four
        // left-column row panels.
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setVgap(0);

        JPanel pnlDateRange = new JPanel(fl);
        pnlDateRange.add(lblFromDateTime);
        pnlDateRange.add(lblFromDateTimeData);

        JPanel pnlCode = new JPanel(fl);
        JPanel pnlCategory = new JPanel(fl);
        JPanel pnlType = new JPanel(fl);
        JPanel pnlSource = new JPanel(fl);

        pnlCode.add(lblCode);
        pnlCode.add(lblCodeData);

        pnlCategory.add(lblCategory);
        pnlCategory.add(lblCategoryData);

        pnlType.add(lblType);
        pnlType.add(lblTypeData);

        pnlSource.add(lblSource);
        pnlSource.add(lblSourceData);


        // The right-hand rows use BorderLayout so that each value label takes the width left over
        // beside its title.
        JPanel pnlSeverity = new JPanel(new BorderLayout());
        JPanel pnlData = new JPanel(new BorderLayout());
        JPanel pnlDomain = new JPanel(new BorderLayout());
        JPanel pnlDdr = new JPanel(new BorderLayout());

        pnlSeverity.add(lblSeverity,BorderLayout.WEST);
        pnlSeverity.add(lblSeverityData,BorderLayout.CENTER);

        pnlData.add(lblData,BorderLayout.WEST);
        pnlData.add(lblDataData,BorderLayout.CENTER);

        pnlDomain.add(lblDomain,BorderLayout.WEST);
        pnlDomain.add(lblDomainData,BorderLayout.CENTER);

        pnlDdr.add(lblDdr,BorderLayout.WEST);
        pnlDdr.add(lblDdrData,BorderLayout.CENTER);



        // pnl1 stacks code, category, type and source; pnl2 stacks severity, data, domain and data
        // domain system; they sit WEST and CENTER of pnlFilterOptions.
        JPanel pnl1 = new JPanel();
        JPanel pnl2 = new JPanel();


        BoxLayout bl1 = new BoxLayout(pnl1, BoxLayout.Y_AXIS);
        BoxLayout bl2 = new BoxLayout(pnl2, BoxLayout.Y_AXIS);

        pnl1.setLayout(bl1);
        pnl2.setLayout(bl2);

        pnl1.add(pnlCode);
        pnl1.add(pnlCategory);
        pnl1.add(pnlType);
        pnl1.add(pnlSource);

        pnl2.add(pnlSeverity);
        pnl2.add(pnlData);
        pnl2.add(pnlDomain);
        pnl2.add(pnlDdr);

        JPanel pnlFilterOptions = new JPanel(new BorderLayout());
        pnlFilterOptions.add(pnl1,BorderLayout.WEST);
        pnlFilterOptions.add(pnl2,BorderLayout.CENTER);


        // Titled box holding the date row above the two filter columns.
        JPanel pnlCenter = new JPanel();
        BoxLayout blCenter = new BoxLayout(pnlCenter, BoxLayout.Y_AXIS);
        TitledBorder brdFilter = (TitledBorder)MCResource.getTitledBorder("Filtered by");
        brdFilter.setTitleFont(fntPlainFont);
        pnlCenter.setBorder(brdFilter);
        pnlCenter.setLayout(blCenter);
        pnlCenter.add(pnlDateRange);
        pnlCenter.add(pnlFilterOptions);

        // The same 10-pixel empty border pads both the count label and the whole header.
        EmptyBorder defaultEmptyBorder = new EmptyBorder(10, 10, 10, 10);
        JPanel pnlLabel = new JPanel(new BorderLayout());
        lblActivityRetained.setBorder(defaultEmptyBorder);
        pnlLabel.add(lblActivityRetained, BorderLayout.NORTH);

        // Header layout puts the mode radios at the left, the filter summary in the centre and the
        // counts at the right.
        pnlTop.add(pnlLabel, BorderLayout.EAST);
        pnlTop.add(pnlMode, BorderLayout.WEST);
        pnlTop.add(pnlCenter, BorderLayout.CENTER);

        pnlTop.setBorder(defaultEmptyBorder);

    }

    /*
     * Set label for count of rows and number of rows displayed.
     */
    private void setCounts()
    {
        // Counts rows with getRowCnt, using the last sort column and order. When the count exceeds
        // eventMonitorDisplayLimit, a modal notice appears every time this runs, which includes
        // every refresh and every sort. For example, with a limit of 1000 and 1500 matching rows,
        // the notice appears and the label reports 1500 rows in the result set.
        EventTableModel model = (EventTableModel)table.getModel();
        int cnt = model.getRowCnt(lastColumnSorted, lastColumnOrder);
        int displayed = 0;
        if (cnt > eventMonitorDisplayLimit)
        {
            displayed = eventMonitorDisplayLimit;
            String[] msg = new String[]
                { "All rows in the result set are not displayed.",
                  "There is a maximum of " + eventMonitorDisplayLimit
                      + " rows that could be displayed.",
                  "Try refining your filter."
                };
            MCOptionPane.showMessageDialog(getTopLevelAncestor(), msg,
                "Informational", JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            displayed = cnt;
        }

        // Built with newline separators and then converted below: inside <HTML>, each
        // newline-separated piece is followed by <p>, so the label shows three lines.
        String txt = "Maximum number of possible rows displayed: "
            + eventMonitorDisplayLimit
            + "\nNumber of rows in result set: " + cnt
            + "\nAs of " + MCDateFormat.formatForDisplay(new Date());

        StringBuffer labelTxt = new StringBuffer();
        labelTxt.append("<HTML>");
        StringTokenizer tok = new StringTokenizer(txt, "\n", false);
        while (tok.hasMoreTokens())
        {
            labelTxt.append(tok.nextToken());
            labelTxt.append("<p>");
        }
        labelTxt.append("</HTML>");
        lblActivityRetained.setText(labelTxt.toString());
    }

    /**
     * Opens the filter dialog for the Event Monitor
     */
    public void openFilterDialog() {
        // Anonymous dialog whose refresh hook calls back into this panel, so applying the filter
        // reloads the table from the updated shared bean.
        EventFilterDialog efd = new EventFilterDialog((JFrame)this.getTopLevelAncestor(), bean, true) {
            @Override
            public void refresh() {
                ReportEventsPanel.this.doRefresh();
            }
        };

        //if in query mode, enable date selection
        efd.setDatesEnabled(beanMode.isModeQuery());

        efd.show();
    }

    /**
     * Sets up all the components which only admins can change
     */
    public void updateAdminComponents()
    {

    }

    /**
     * Sets up all the components which only users can change
     */
    public void updateUserComponents()
    {

    }


    /**
     * Sets up all the components which only restricted users can change
     */
    public void updateRestrictedUserComponents()
    {

    }


    /**
     * Sets up all the components which only restricted operators can change
     */
    public void updateRestrictedOperatorComponents()
    {

    }

    /**
     * Sets up all the components which only custom operators can change
     */
    public void updateCustomOperatorComponents()
    {

    }

    /**
     * Sets up all the components which only custom users can change
     */
    public void updateCustomUserComponents()
    {

    }

    /**
     * Forces the refresh method to run
     */
    @Override
    public void doRefresh() {
        // Entry point used by the filter dialog and the mode listeners; it runs refresh directly.
        refresh();
    }

    /**
     * @see com.fendalio.mc.gui.console.MCTabPanel#refresh()
     */
    @Override
    public void refresh()
    {
        try
        {
            logger.entering(clname, "");



            EventTableModel model = (EventTableModel) table.getModel();

            //set the mode in the mode bean
            if(pnlMode.rdoMonitor.isSelected())
                beanMode.setModeQuery(false);


            // The mode bean derives start and end times from the filter dates, and they are copied
            // back into the filter bean. These steps must come before model.doRefresh so that the
            // reload queries with them.
            beanMode.setStartAndEndTimes(bean.getToDate(), bean.getFromDate());

            //copy the start and end times into the filter bean
            bean.setStartTime(beanMode.getStartTime());
            bean.setEndTime(beanMode.getEndTime());

            // Reloads the model from the shared filter; setCounts has to come after this so that
            // it counts the new data.
            model.doRefresh();

            setCounts();



            //update the filter panel component
            Date fromDate = bean.getFromDate();
            Date toDate = bean.getToDate();

            // Query mode shows the chosen day range; monitor mode shows fixed text whatever the
            // dates are.
            if(beanMode.isModeQuery())
                lblFromDateTimeData.setText(MCDateFormat.getDayFormat(fromDate) + " - " + MCDateFormat.getDayFormat(toDate));
            else
                lblFromDateTimeData.setText("last 24 hours");



            lblToDateTimeData.setText(MCDateFormat.getDayFormat(toDate));
            lblCodeData.setText(bean.getCode());
            lblCategoryData.setText(bean.getCategory());
            lblTypeData.setText(bean.getType());
            lblSourceData.setText(bean.getSource());
            lblSeverityData.setText(" " + bean.getSeverity());
            lblDataData.setText(" " + bean.getPattern());
            // An empty domain string is shown as All Domains; severity, data and domain values get
            // a leading space to separate them from their titles.
            lblDomainData.setText(" " + (bean.getDomain().isEmpty() ? "All Domains" : bean.getDomain()));
            // The data domain system row is hidden again on every refresh and shown only for a
            // DATADOMAIN source, so a source that is no longer DATADOMAIN leaves it cleared.
            lblDdr.setVisible(false);
            lblDdrData.setText("");
            lblDdrData.setVisible(false);
            String sSource = bean.getSource();
            // Compares against the enum's toString text, with a guard for a null source.
            if(null != sSource && sSource.equals(EventSourceEnum.DATADOMAIN.toString())) {
                lblDdr.setVisible(true);
                lblDdrData.setText(" " + bean.getDdr());
                lblDdrData.setVisible(true);
            }

        }

        finally
        {
            ;
        }
        // Column widths are recalculated, after the labels, only when resizeColumns is set.
        if (resizeColumns)
        {
            this.setTableColWidthsForData();
        }

        logger.exiting(clname, "");
    }

    /**
     * Shows the details window when an event gets clicked on
     */
    public void doShowEventDetailDialog()
    {
        //recall if no row selected, we can't show a detail dialog
        int row = this.table.getSelectedRow();
        // A negative selected row means no selection, and an informational message is shown in
        // place of the dialog.
        if(row >= 0)
        {
            //grab the selected event to put in the detail dialog
            Event ev = model.getEventAt(row);

            //execute the dialog
            MonitorDetailDialog mdd =
                new MonitorDetailDialog((JFrame)this.getTopLevelAncestor(), ev);
            mdd.show();

        }
        else
        {
            MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                "No event selected.",  "Informational",
                JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Adds a call back for re-executing the event retrieval event
     */
    private void addCallbacks()
    {
        // Each listener acts only on SELECTED and ignores DESELECTED, so a deselection triggers no
        // refresh.
        pnlMode.rdoMonitor.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    beanMode.setModeQuery(false);
                    doRefresh();
                }
            }
        });


        pnlMode.rdoQuery.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Query mode has to be recorded here before refreshing, because refresh itself
                    // only ever sets monitor mode.
                    beanMode.setModeQuery(true);
                    doRefresh();
                }
            }
        });
    }

    /**
     * Sorts the table for a particular column
     * @param column
     * @param order
     */
    private void doTableSorting(int column, int order)
    {
        // Sorts in the model, then records the column and order before setCounts, because
        // getRowCnt and export read those fields.
        EventTableModel model = (EventTableModel)table.getModel();
        model.doSortByColumn(column, order);
        lastColumnSorted = column;
        lastColumnOrder = order;
        setCounts();
    }

    /**
     * Opens the event export dialog
     */
    public void openExportDialog()
    {
        // Export uses a new EventTableModel rather than the shared one, filled through
        // setAllEvents with the last sort column and order.
        EventTableModel model = new EventTableModel();
        model.setAllEvents(lastColumnSorted, lastColumnOrder);

        // Describes the export as an event: an empty attribute list, a report attribute naming the
        // Event Monitor, and the model filter's own attributes appended.
        XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);
        EventSource eSrc = new EventSource("MCGUI", this.getClass().getName());
        int eCode = 0x572D;

        eData.setAttribute("report", "Event Monitor");
        EventQueryFilter filter = model.getFilter();
        filter.appendAttributes(eData);

        // The event is attributed to this panel and the current login principal, then handed with
        // the export model to MCExportDialog.
        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());

        MCExportDialog dlg = new MCExportDialog(this, model, ev);
        dlg.doExport();
    }

    /**
         * Resizes the table columns
         */
        public void setTableColWidthsForData()
        {
            TableColumnModel tcm = table.getColumnModel();
            EventTableModel model = this.model;

            // Index 6 gets a preferred width of 300 before the table sizes its columns to their
            // data within the tabbed pane.
            tcm.getColumn(6).setPreferredWidth(300);
            table.setTableColWidthsForData(pane);
        }

}
