/*
 * Shows audit events from an AuditTableModel in a sortable table, under a header that summarizes
 * the active audit filter and reports how many rows the query produced. The filter lives in the
 * AuditFilterBean from getInstance, and the monitor/query choice lives in beanMode. refresh copies
 * beanMode's start and end times into the filter bean, reloads the model, recounts rows and
 * rewrites the filter labels. Header sorts go through doTableSorting, which records the column and
 * order that setCounts and openExportDialog later pass to the model. Double-clicking a row opens
 * its detail dialog, and the mode radio buttons switch mode and refresh.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.constants.EventCategoryEnum;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.EventTypeEnum;
import com.fendalio.mc.event.Audit;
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

public class AuditPanel extends MCTabPanel implements EventFilterConstants {

  private AuditTableModel model;
  private boolean widthSet = false;

  public MCSortTable table;

  JPanel pnlTop = new JPanel(new BorderLayout());

  JLabel lblActivityRetained = new JLabel();

  JLabel lblFilteredBy = new JLabel("Filtered by: ");
  JLabel lblFromDateTime = new JLabel("Date Range:");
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

  Font fntBoldFont;
  Font fntPlainFont;

  AuditFilterBean bean = AuditFilterBean.getInstance();

  /**
   * Column and order of the last sort, passed to the model when counting rows and when loading all
   * events for export; the order stays -1 until the user first sorts.
   */
  private int lastColumnSorted = -1;

  private int lastColumnOrder = -1;

  private String clname = this.getClass().getName();

  private Logger logger = Logger.getLogger(clname);

  ConsoleMgrWindow parent;

  /**
   * Read once when the class is initialized, so every panel uses the same cap on displayed rows.
   */
  private final static int eventMonitorDisplayLimit = MCPreferences.getEventMonitorDisplayLimit();

  private ReportModePanel pnlMode = new ReportModePanel();
  private ReportModeBean beanMode = new ReportModeBean();


  private MCScrollPane scroll = null;

  private JTabbedPane pane;

  public AuditPanel(ConsoleMgrWindow p, JTabbedPane pane) {
    super();
    parent = p;
    this.pane = pane;

    BorderLayout bl = new BorderLayout();
    setLayout(bl);
    add(pnlTop, BorderLayout.NORTH);

    // Taken from getInstance rather than created here, unlike openExportDialog, which builds its
    // own model.
    model = AuditTableModel.getInstance();
    // Column 1 counts as sorted from the start, so setCounts has a column before any header click.
    lastColumnSorted = 1;
    // Every column can be sorted, and header sorts are routed to doTableSorting so the model
    // reorders itself; doSetWidthOfCols is empty, so this subclass sets no widths.
    table = new MCSortTable(model) {
      public void doSetWidthOfCols() {}
      public boolean isColumnSortable(int col) {
        return true;
      }
      public void doTableSort(int col, Integer order) {
        doTableSorting(col, order.intValue());
      }
    };
    table.setSortedColumnName("Date/Time");
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        // Single clicks only select a row; only a double-click opens the detail dialog.
        if (evt.getClickCount()==2) {
          doShowEventDetailDialog();
        }
      }
    });
    scroll = new MCScrollPane(table);
    add(scroll, BorderLayout.CENTER);

    buildFilterPanel();
    // Listeners are attached last, after pnlMode's radio buttons sit in the finished header.
    addCallbacks();
  }


  /**
   * Lays out the header: pnlMode on the west, the "Filtered by" summary in the center and the
   * row-count label on the east, with bold 11-point captions and plain 11-point values.
   */
  private void buildFilterPanel() {
    EmptyBorder brdPlainEmpty = new EmptyBorder(0,0,0,0);

    fntBoldFont = lblFilteredBy.getFont().deriveFont(Font.BOLD, 11.0f);
    lblFilteredBy.setFont(fntBoldFont);
    lblFromDateTime.setFont(fntBoldFont);
    lblToDateTime.setFont(fntBoldFont);
    lblCode.setFont(fntBoldFont);
    lblCategory.setFont(fntBoldFont);
    lblType.setFont(fntBoldFont);
    lblSeverity.setFont(fntBoldFont);
    lblData.setFont(fntBoldFont);
    lblDomain.setFont(fntBoldFont);

    fntPlainFont = lblFilteredBy.getFont().deriveFont(Font.PLAIN, 11.0f);
    lblFromDateTimeData.setFont(fntPlainFont);
    lblToDateTimeData.setFont(fntPlainFont);
    lblCodeData.setFont(fntPlainFont);
    lblCategoryData.setFont(fntPlainFont);
    lblTypeData.setFont(fntPlainFont);
    lblSeverityData.setFont(fntPlainFont);
    lblDataData.setFont(fntPlainFont);
    lblDomainData.setFont(fntPlainFont);
    lblActivityRetained.setFont(fntBoldFont);

    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    fl.setVgap(0);
    // Without gaps, the two label columns built below sit flush against each other inside
    // pnlFilterOptions.
    FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT);
    fl2.setVgap(0);
    fl2.setHgap(0);

    JPanel pnlDateRange = new JPanel(fl);
    pnlDateRange.add(lblFromDateTime);
    pnlDateRange.add(lblFromDateTimeData);

    JPanel pnlCode = new JPanel(fl);
    JPanel pnlCategory = new JPanel(fl);
    JPanel pnlType = new JPanel(fl);
    JPanel pnlSeverity = new JPanel(fl);
    JPanel pnlData = new JPanel(fl);
    JPanel pnlDomain = new JPanel(fl);

    pnlCode.add(lblCode);
    pnlCode.add(lblCodeData);
    pnlCategory.add(lblCategory);
    pnlCategory.add(lblCategoryData);
    pnlType.add(lblType);
    pnlType.add(lblTypeData);
    pnlSeverity.add(lblSeverity);
    pnlSeverity.add(lblSeverityData);
    pnlData.add(lblData);
    pnlData.add(lblDataData);
    pnlDomain.add(lblDomain);
    pnlDomain.add(lblDomainData);

    // Two vertical stacks: code, category and type on the left; severity, data and domain on the
    // right.
    JPanel pnl1 = new JPanel();
    JPanel pnl2 = new JPanel();
    BoxLayout bl1 = new BoxLayout(pnl1,BoxLayout.Y_AXIS);
    BoxLayout bl2 = new BoxLayout(pnl2,BoxLayout.Y_AXIS);
    pnl1.setLayout(bl1);
    pnl2.setLayout(bl2);

    JPanel pnlFilterOptions = new JPanel(fl2);
    pnl1.add(pnlCode);
    pnl1.add(pnlCategory);
    pnl1.add(pnlType);

    pnl2.add(pnlSeverity);
    pnl2.add(pnlData);
    pnl2.add(pnlDomain);

    pnlFilterOptions.add(pnl1);
    pnlFilterOptions.add(pnl2);

    JPanel pnlCenter = new JPanel();
    BoxLayout blCenter = new BoxLayout(pnlCenter,BoxLayout.Y_AXIS);
    // The cast assumes MCResource hands back a TitledBorder; any other border type throws
    // ClassCastException here.
    TitledBorder brdFilter = (TitledBorder)MCResource.getTitledBorder("Filtered by");
    brdFilter.setTitleFont(fntPlainFont);
    pnlCenter.setBorder(brdFilter);
    pnlCenter.setLayout(blCenter);

    pnlCenter.add(pnlDateRange);
    pnlCenter.add(pnlFilterOptions);

    EmptyBorder defaultEmptyBorder = new EmptyBorder(10,10,10,10);
    JPanel pnlLabel = new JPanel(new BorderLayout());
    lblActivityRetained.setBorder(defaultEmptyBorder);
    pnlLabel.add(lblActivityRetained,BorderLayout.NORTH);

    pnlTop.add(pnlLabel, BorderLayout.EAST);
    pnlTop.add(pnlMode,BorderLayout.WEST);
    pnlTop.add(pnlCenter, BorderLayout.CENTER);

    pnlTop.setBorder(defaultEmptyBorder);
  }


  /**
   * Asks the model for the result-set size under the last sort, warns when it exceeds the display
   * cap and rewrites lblActivityRetained. For example, with a cap of 1000 and 1200 matching rows,
   * the dialog appears and the label reads "Number of rows in result set: 1200". The dialog
   * reappears on every refresh and every sort while the count stays above the cap.
   */
  private void setCounts() {
    AuditTableModel model = (AuditTableModel)table.getModel();
    int cnt = model.getRowCnt(lastColumnSorted,lastColumnOrder);
    int displayed = 0;
    if (cnt>eventMonitorDisplayLimit) {
      displayed = eventMonitorDisplayLimit;
      String[] msg = {"All rows in the result set are not displayed.",
                      "There is a maximum of "+eventMonitorDisplayLimit+" rows that could be displayed.",
                      "Try refining your filter."};
      MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                     msg,
                                     "Informational",
                                     JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      displayed = cnt;
    }

    // Lines are joined with "\n" here and turned into HTML below, because a JLabel only shows
    // several lines when its text is HTML.
    String txt = "Maximum number of possible rows displayed: " + eventMonitorDisplayLimit +
        "\nNumber of rows in result set: " + cnt +
        "\nAs of " + MCDateFormat.formatForDisplay(new Date());

    StringBuffer labelTxt = new StringBuffer();
    try {
      labelTxt.append("<HTML>");
      // With returnDelims false, the newlines are dropped, so each of the three lines is followed
      // by one "<p>" break.
      java.util.StringTokenizer tok = new java.util.StringTokenizer(txt,"\n",false);

      while (tok.hasMoreTokens()) {
        labelTxt.append(tok.nextToken());
        labelTxt.append("<p>");
      }
      labelTxt.append("</HTML>");
    }
    finally {
    }

    lblActivityRetained.setText(labelTxt.toString());
  }


  /**
   * The dialog edits the shared filter bean, and its refresh override calls back into this panel.
   * Dates are editable only in query mode, because monitor mode shows the last 24 hours.
   */
  public void openFilterDialog() {
    EventFilterDialog efd = new EventFilterDialog((JFrame)this.getTopLevelAncestor(),bean,"Filter_the_Audit_Log_Display") {
      public void refresh() {
        AuditPanel.this.doRefresh();
      }
    };
    efd.setForAudit(true);
    efd.setDatesEnabled(beanMode.isModeQuery());
    efd.show();
  }

  public void updateAdminComponents() {
  }

  public void updateUserComponents() {
  }

  public void updateRestrictedUserComponents() {
  }

  public void updateRestrictedOperatorComponents() {
  }

  public void updateCustomOperatorComponents() {
  }

  public void updateCustomUserComponents() { }

  public void doRefresh() {
    refresh();
  }

  /**
   * The order matters: mode, then times, then the model reload, then the counts, then the labels.
   * If the model were reloaded before the times were copied, it would query with stale start and
   * end values.
   */
  public void refresh() {
    try {
      logger.entering(clname,"");
      AuditTableModel model = (AuditTableModel)table.getModel();

      // Keeps beanMode in step with the radio button when refresh is reached from the filter
      // dialog rather than from a radio listener.
      if (pnlMode.rdoMonitor.isSelected()) {
        beanMode.setModeQuery(false);
      }
      // beanMode receives the filter's dates and chooses the effective start and end for its
      // current mode.
      beanMode.setStartAndEndTimes(bean.getToDate(), bean.getFromDate());

      // important hack. IF the beanMode is in monitor mode, the start
      // and endtimes are NOT the same as in the filterBean
      // thus, the startTime and endTime in the filterBean MUST be set
      // from the beanMode
      // do not access the filterBean getStartTime/getEndTime directly
      bean.setStartTime(beanMode.getStartTime());
      bean.setEndTime(beanMode.getEndTime());

      // setCounts must run after this reload so the count matches the rows now in the model.
      model.doRefresh();
      setCounts();

      Date fromDate = bean.getFromDate();
      Date toDate = bean.getToDate();

      if (beanMode.isModeQuery()) {
        lblFromDateTimeData.setText(MCDateFormat.getDayFormat(fromDate)+" - "+MCDateFormat.getDayFormat(toDate));
      }
      else {
        lblFromDateTimeData.setText("last 24 hours");
      }
      lblToDateTimeData.setText(MCDateFormat.getDayFormat(toDate));
      lblCodeData.setText(bean.getCode());
      // Category and type are fixed to SECURITY and AUDIT rather than read from the bean, because
      // this panel only lists audit events.
      lblCategoryData.setText(EventCategoryEnum.SECURITY.toString());
      lblTypeData.setText(EventTypeEnum.AUDIT.toString());
      lblSeverityData.setText(bean.getSeverity());
      lblDataData.setText(bean.getPattern());
      lblDomainData.setText(bean.getDomain());

      if (resizeColumns) {
        setTableColWidthsForData();
      }
      TableColumnModel tcm = table.getColumnModel();
      // Gives column index 9 a preferred width of 300, which needs the model to have at least ten
      // columns; getColumn fails otherwise.
      tcm.getColumn(9).setPreferredWidth(300);
    }
    finally {
    }

    if (resizeColumns) {
      this.setTableColWidthsForData();
    }
    logger.exiting(clname,"");
  }


  /**
   * Uses the row selected in the table to fetch the Audit from model; with no selection (row -1),
   * it shows a message instead of a dialog.
   */
  public void doShowEventDetailDialog() {
    int row = table.getSelectedRow();
    if (row >= 0) {
      Audit a = model.getEventAt(row);
      AuditDetailDialog mdd = new AuditDetailDialog((JFrame)this.getTopLevelAncestor(), a);
      mdd.show();
    }
    else {
      MCOptionPane.showMessageDialog(this.getTopLevelAncestor(),
                                     "No event selected.",
                                     "Informational",
                                     JOptionPane.INFORMATION_MESSAGE);
    }
  }


  /**
   * Each listener acts only on SELECTED, so switching radio buttons, which also fires DESELECTED
   * on the other one, sets the mode and refreshes once.
   */
  private void addCallbacks() {
    pnlMode.rdoMonitor.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          beanMode.setModeQuery(false);
          doRefresh();
        }
      }
    });

    pnlMode.rdoQuery.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          beanMode.setModeQuery(true);
          doRefresh();
        }
      }
    });
  }


  /**
   * The model sorts its own rows; the column and order are saved for later counts and exports, and
   * setCounts runs again, so the over-cap dialog can reappear after a sort.
   */
  private void doTableSorting(int column, int order) {
    AuditTableModel model = (AuditTableModel)table.getModel();
    model.doSortByColumn(column,order);

    lastColumnSorted = column;
    lastColumnOrder = order;

    setCounts();
  }


  /**
   * Exports from a fresh AuditTableModel loaded with all events in the last sort order, leaving
   * the table's model untouched. A REPORT_EXPORTED event is built whose data starts empty and gets
   * the report name plus that model's filter attributes, with the logged-in principal attached,
   * and is handed to the export dialog.
   */
  public void openExportDialog() {
    AuditTableModel model = new AuditTableModel();
    model.setAllEvents(lastColumnSorted, lastColumnOrder);
    XMLEventData eData = new XMLEventData(new XMLEventData.Entry[]{});
    EventSource eSrc = new EventSource("MCGUI", this.getClass().getName());
    int eCode = EventCodeConstants.REPORT_EXPORTED;

    eData.setAttribute("report", "Audit Monitor");
    EventQueryFilter filter = model.getFilter();
    filter.appendAttributes(eData);
    Event ev = new Event(this,eCode,eSrc,eData,Globals.getLoginPrincipal());

    MCExportDialog dlg = new MCExportDialog(this,model,ev);
    dlg.doExport();
  }


  /**
   * Delegates to the table, which fits column widths using the enclosing tabbed pane.
   */
  public void setTableColWidthsForData() {
    table.setTableColWidthsForData(pane);
  }

}
