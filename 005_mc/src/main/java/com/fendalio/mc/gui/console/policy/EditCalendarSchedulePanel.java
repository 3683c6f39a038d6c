/*
 * Builds a Swing panel for editing a schedule with three titled sections: a row of four recurrence
 * radio buttons over a swappable view, an operating-time section with start and end time spinners,
 * and an activation-constraints section with a delay date and an end-date choice. Clicking a
 * recurrence radio calls its set*Widgets method. That method hides every other view, then shows
 * its own and places its panel in the CENTER of pnlRecurrence. Every hide and show method sets the
 * visibility of the shared pnlRecurrence, pnlRecurrenceRange and, for some views,
 * pnlStartInterval, so the show call must come last to decide what stays visible. The constructor
 * runs jbInit and then myInit, and cleanup detaches listeners and cleans up child components.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.DurationComboBoxRenderer;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCJDateField;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * There is one recurrence view per radio (pnlHours, pnlDays, pnlMonth, pnlAdhoc), and only the one
 * for the selected radio is made visible.
 */
public class EditCalendarSchedulePanel extends JPanel {
  // common
  private JLabel lblStart = new JLabel();
  private JLabel lblEnd = new JLabel();
  private JLabel lblTotalDuration = new JLabel("Backup window duration:");
  protected JLabel lblTotalDurationValue = new JLabel();
  private MCComboBox cmbDuration = new MCComboBox(new DurationComboBoxModel());
  public JSpinner spnnrStart;
  public JSpinner spnnrEnd;
  private JPanel pnlStartInterval = new JPanel();
  private JLabel lblDuration = new JLabel();
  public JButton btnAdvanced = new JButton();
  /**
   * The owner window is passed to the HoursPanel and to the dialog opened by doAdvanced.
   */
  private Window parent;
  public JRadioButton rdoHourly = new JRadioButton("Daily");

  // Recurrence Pattern
  private JPanel pnlRecurrence = new JPanel();
  public JPanel pnlRecurrenceRange = new JPanel();
  public JRadioButton rdoDaily = new JRadioButton("Weekly");
  public JRadioButton rdoMonthly = new JRadioButton("Monthly");
  public JRadioButton rdoAdhoc = new JRadioButton("On-Demand");
  private ButtonGroup buttonGroupRecurrence = new ButtonGroup();
  private JPanel pnlLine = new JPanel();

  // RecurrenceRange
  public JLabel lblStartRange = new JLabel();
  public MCJDateField cmbStartR = new MCJDateField();
  public JRadioButton rdoNoEndDate = new JRadioButton();
  public JRadioButton rdoEndAfter = new JRadioButton();
  private JLabel lblOccurrences = new JLabel();
  public JRadioButton rdoEndBy = new JRadioButton();
  public MCJDateField cmbEndByDate = new MCJDateField();
  private ButtonGroup btnGroupRRange = new ButtonGroup();

  protected DaysPanel pnlDays = new DaysPanel();
  protected HoursPanel pnlHours;

  private JPanel pnlAdhoc = new JPanel(new BorderLayout());
  private JPanel pnlRecurrenceRadios = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private Font f;
  /**
   * The list is Sunday first, so combo index 0 is Sunday and index 6 is Saturday.
   */
  private String daysWeekArray[] = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

  private JPanel pnlMonth = new JPanel(new BorderLayout());
  private JPanel pnlMonth1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private JPanel pnlMonth2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private String nthArray[] = {"first", "second", "third", "fourth", "last"};
  /**
   * It has 28 numbered days plus "last", 29 entries in all, so combo index n is day n+1 up to
   * index 27 (day 28), and index 28 is "last".
   */
  private String dayArray[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                              "12" ,"13", "14", "15","16", "17", "18", "19", "20", "21",
                              "22" ,"23", "24", "25","26", "27", "28", "last"};

  private JLabel lblDay = new JLabel("Day");
  protected JComboBox cmbDay = new JComboBox(dayArray);
  private JLabel lblDayOfEvery = new JLabel("of every month");
  private JLabel lblMThe = new JLabel("The");
  protected JComboBox cmbMNth = new JComboBox(nthArray);
  protected JComboBox cmbMDaysWeek = new JComboBox(daysWeekArray);
  private JLabel lblMOfEvery = new JLabel("of every month");

  protected JRadioButton rdoMonthSpecificDay = new JRadioButton();
  protected JRadioButton rdoMonthGeneralDay = new JRadioButton();
  protected ButtonGroup btnGroupMonthly = new ButtonGroup();


  /**
   * Any exception from either init step goes to MCExceptionHandler with this panel as context. If
   * jbInit throws, myInit is skipped and the panel is left partly built.
   */
  public EditCalendarSchedulePanel(Window parent) {
    this.parent = parent;
    try {
      jbInit();

      myInit();
    }
    catch (Exception ex) {
      MCExceptionHandler.handleException(this, ex);
    }

  }

  private void jbInit() throws Exception {
    setLayout(new BorderLayout());

    // This must be created before setDailyWidgets runs further down, because hourlyVisible calls
    // pnlHours.setVisible and would throw a NullPointerException on a null field.
    pnlHours = new HoursPanel(parent);

    setPreferredSize(new Dimension(440, 400));
    // A 12-point plain font is derived from the label's look-and-feel font and reused by most
    // labels and both spinners.
    f = lblStart.getFont().deriveFont(Font.PLAIN, 12f);

    /** @todo add validation that start is < end */

    lblStart.setFont(f);
    lblStart.setText("Earliest start time:");
    lblStart.setBounds(new Rectangle(15, 17, 111, 20));
    pnlStartInterval.setBounds(new Rectangle(1, 0, 448, 95));
    pnlStartInterval.setPreferredSize(new Dimension(448, 95));
    // With a null layout, children are placed only by their setBounds rectangles, which are
    // absolute pixel positions inside this panel.
    pnlStartInterval.setLayout(null);
    pnlStartInterval.setBorder(MCResource.getEtchedTitledBorder("Operating Time"));

    lblTotalDuration.setBounds(new Rectangle(340, 17, 182, 20));
    lblTotalDurationValue.setBounds(new Rectangle(340, 36, 212, 20));


    lblTotalDuration.setFont(f);
    lblTotalDurationValue.setFont(f);

    cmbDuration.setBounds(new Rectangle(210, 36, 108, 22));
    cmbDuration.setToolTipText("Duration from earliest start time.");

    // The initial value is the current time, the null bounds mean no minimum or maximum, and the
    // arrows step by one hour. The hh:mm aa editor shows a 12-hour clock with an AM/PM marker,
    // while the Date value still carries a full date.
    SpinnerModel dateModelStart = new SpinnerDateModel(Calendar.getInstance().getTime(), null, null, Calendar.HOUR_OF_DAY);
    spnnrStart = new JSpinner(dateModelStart);
    spnnrStart.setEditor(new JSpinner.DateEditor(spnnrStart, "hh:mm aa"));
    spnnrStart.setBounds(new Rectangle(15, 36, 75, 22));
    spnnrStart.setFont(f);

    SpinnerModel dateModelEnd = new SpinnerDateModel(Calendar.getInstance().getTime(), null, null, Calendar.HOUR_OF_DAY);
    spnnrEnd = new JSpinner(dateModelEnd);
    spnnrEnd.setEditor(new JSpinner.DateEditor(spnnrEnd, "hh:mm aa"));
    spnnrEnd.setBounds(new Rectangle(180, 36, 75, 22));
    spnnrEnd.setFont(f);


    lblEnd.setBounds(new Rectangle(180, 17, 112, 20));
    lblEnd.setFont(f);
    lblEnd.setText("End no later than:");
    lblDuration.setText("Duration:");
    lblDuration.setBounds(new Rectangle(210, 17, 91, 20));
    lblDuration.setFont(f);
    lblDuration.setToolTipText("Duration from earliest start time.");

    pnlRecurrence.setBorder(MCResource.getEtchedTitledBorder("Repeat this schedule"));
    pnlRecurrence.setBounds(new Rectangle(0, 92, 448, 133));
    pnlRecurrence.setPreferredSize(new Dimension(448, 133));
    pnlRecurrence.setLayout(new BorderLayout());

    // The text area takes the panel's background and font so it reads like a label rather than an
    // input field.
    JTextArea ta = new JTextArea("This schedule will never be scheduled to run. "+
                                 "This type of schedule is useful as a placeholder for "+
                                 "composing groups that always use on-demand backups.");
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setBackground(getBackground());
    ta.setFont(getFont());
    pnlAdhoc.add(Box.createRigidArea(new Dimension(20, 0)), BorderLayout.LINE_START);
    pnlAdhoc.add(ta, BorderLayout.CENTER);
    pnlAdhoc.add(Box.createRigidArea(new Dimension(20, 0)), BorderLayout.LINE_END);
    rdoAdhoc.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setAdhocWidgets();
 }
    });

    // The daily radio is selected and its view built during construction, so the first view shown
    // matches the selected button.
    rdoDaily.setSelected(true);
    rdoDaily.setBounds(new Rectangle(110, 15, 85, 20));
    setDailyWidgets();
    rdoDaily.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDailyWidgets();
      }
    });
    rdoMonthly.setText("Monthly");
    rdoMonthly.setBounds(new Rectangle(289, 15, 76, 20));
    rdoMonthly.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setMonthlyWidgets();
      }
    });
    // Grouping makes the two monthly choices exclusive, and neither starts selected.
    btnGroupMonthly.add(rdoMonthSpecificDay);
    btnGroupMonthly.add(rdoMonthGeneralDay);

    pnlLine.setBackground(Color.white);
    pnlLine.setBounds(new Rectangle(14, 35, 405, 1));
    pnlLine.setPreferredSize(new Dimension(405, 1));
    rdoHourly.setBounds(new Rectangle(15, 15, 85, 20));
    rdoHourly.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setHourlyWidgets();
      }
    });


    lblStartRange.setFont(f);
    lblStartRange.setText("Delay until:");
    cmbEndByDate.getPopupCalendar().disableBefore(new Date());

    rdoNoEndDate.setFont(f);
    rdoNoEndDate.setText("No End Date");

    rdoEndBy.setFont(f);
    rdoEndBy.setText("End after:");
    // These listeners act only when their own button becomes selected. Deselection does nothing,
    // so the date field's state is set by whichever button gains selection: enabled for rdoEndBy,
    // disabled for the others.
    rdoEndBy.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (rdoEndBy.isSelected()) {
          cmbEndByDate.setEnabled(true);
        }
      }
    });
    rdoEndAfter.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (rdoEndAfter.isSelected()) {
          cmbEndByDate.setEnabled(false);
        }
      }
    });
    rdoNoEndDate.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (rdoNoEndDate.isSelected()) {
          cmbEndByDate.setEnabled(false);
        }
      }
    });

    btnAdvanced.setBorder(MCResource.getButtonBorder());
    btnAdvanced.setMargin(new Insets(0, 0, 0, 0));
    btnAdvanced.setMnemonic('0');
    btnAdvanced.setText("Advanced...");
    btnAdvanced.setToolTipText("Set Latest Start Time.");
    btnAdvanced.setBounds(new Rectangle(170, 62, 107, 26));
    btnAdvanced.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doAdvanced();
      }
    });

    pnlStartInterval.add(spnnrEnd, null);
    pnlStartInterval.add(lblEnd, null);
    pnlStartInterval.add(lblTotalDuration, null);
    pnlStartInterval.add(lblTotalDurationValue, null);
    pnlStartInterval.add(spnnrStart, null);
    pnlStartInterval.add(lblStart, null);

    pnlRecurrence.setPreferredSize(new Dimension(448, 270));
    pnlRecurrenceRadios.add(rdoHourly, null);
    pnlRecurrenceRadios.add(rdoDaily, null);
    pnlRecurrenceRadios.add(rdoMonthly, null);
    pnlRecurrenceRadios.add(rdoAdhoc, null);
    pnlRecurrenceRadios.add(pnlLine, null);
    pnlRecurrence.add(pnlRecurrenceRadios, BorderLayout.NORTH);

    // The single group keeps at most one of the four recurrence choices selected.
    buttonGroupRecurrence.add(rdoHourly);
    buttonGroupRecurrence.add(rdoDaily);
    buttonGroupRecurrence.add(rdoMonthly);
    buttonGroupRecurrence.add(rdoAdhoc);

    buildRecurrenceRangePanel();

    // The sections stack top to bottom: recurrence, operating time, activation constraints.
    add(pnlRecurrence, BorderLayout.NORTH);
    add(pnlStartInterval, BorderLayout.CENTER);
    add(pnlRecurrenceRange, BorderLayout.SOUTH);
  }

  /**
   * Places the delay-until field on the left and stacks the two end choices on the right. Only
   * rdoNoEndDate and rdoEndBy are shown and join btnGroupRRange.
   */
  private void buildRecurrenceRangePanel() {
    JPanel pnlEast = new JPanel(new BorderLayout());
    JPanel pnlStart = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel pnlEndDate = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel pnlEndBy = new JPanel(new FlowLayout(FlowLayout.LEFT));

    pnlRecurrenceRange.setLayout(new BorderLayout());
    pnlRecurrenceRange.setBorder(MCResource.getEtchedTitledBorder("Activation Constraints"));
    pnlStart.add(lblStartRange);
    pnlStart.add(cmbStartR);
    pnlEndDate.add(rdoNoEndDate);

    pnlEndBy.add(rdoEndBy);
    pnlEndBy.add(cmbEndByDate);
    pnlEast.add(pnlEndDate, BorderLayout.NORTH);
    pnlEast.add(pnlEndBy, BorderLayout.SOUTH);
    pnlRecurrenceRange.add(pnlStart, BorderLayout.WEST);
    pnlRecurrenceRange.add(pnlEast, BorderLayout.EAST);
    btnGroupRRange.add(rdoNoEndDate);
    btnGroupRRange.add(rdoEndBy);
  }

  /**
   * The three hide calls run before the show call because all four toggle pnlRecurrence and
   * pnlRecurrenceRange. dailyVisible(false) and monthlyVisible(false) hide pnlStartInterval, and
   * hourlyVisible leaves it alone, so the operating-time section stays hidden in this view.
   */
  protected void setHourlyWidgets() {
    adhocVisible(false);
    dailyVisible(false);
    monthlyVisible(false);
    hourlyVisible(true);
    // Adding a component already in this container first removes it, and BorderLayout lays out
    // only the latest CENTER component, so repeated clicks do not stack panels.
    pnlRecurrence.add(pnlHours, BorderLayout.CENTER);
    repaint();
  }

  private void hourlyVisible(boolean value) {
    pnlHours.setVisible(value);
    pnlRecurrence.setVisible(value);
    pnlRecurrenceRange.setVisible(value);
  }

  public void setHourlyEnabled(boolean value) {
          rdoHourly.setEnabled(value);
  }

  /**
   * It ends with adhocVisible(true), which shows pnlRecurrence and hides pnlRecurrenceRange. The
   * earlier daily and monthly hide calls leave pnlStartInterval hidden, so only the radio row and
   * the explanatory text remain.
   */
  protected void setAdhocWidgets() {
    dailyVisible(false);
    hourlyVisible(false);
    monthlyVisible(false);
    adhocVisible(true);
    pnlRecurrence.add(pnlAdhoc, BorderLayout.CENTER);
    repaint();
  }

  private void adhocVisible(boolean value) {
    pnlAdhoc.setVisible(value);
    pnlRecurrence.setVisible(value);
    // The range panel's visibility is inverted, so it is visible exactly when the ad hoc view is
    // not. Each other view's opening adhocVisible(false) therefore shows it, and that view's own
    // calls then set it again.
    pnlRecurrenceRange.setVisible(! value);
  }

  public void setAdhocEnabled(boolean value) {
    rdoAdhoc.setEnabled(value);
  }


  /**
   * Ends with dailyVisible(true), which makes the operating-time, recurrence and
   * activation-constraints sections all visible.
   */
  protected void setDailyWidgets() {
    adhocVisible(false);
    hourlyVisible(false);
    monthlyVisible(false);
    dailyVisible(true);
    pnlRecurrence.add(pnlDays, BorderLayout.CENTER);

    repaint();
  }

  private void dailyVisible(boolean value) {
    pnlDays.setVisible(value);
    pnlStartInterval.setVisible(value);
    pnlRecurrence.setVisible(value);
    pnlRecurrenceRange.setVisible(value);
  }

  public void setDailyEnabled(boolean value) {
             rdoDaily.setEnabled(value);
  }

  /**
   * Runs after jbInit so that cmbDuration, created at field initialization, gets the duration
   * renderer.
   */
  private void myInit() {
    new DateComboBoxRenderer();
    DurationComboBoxRenderer dr = new DurationComboBoxRenderer();
    cmbDuration.setRenderer(dr);
  }

  /**
   * Toggles every control, including those inside pnlDays and pnlHours through their own
   * setWidgetsEnabled.
   */
  public void setWidgetsEnabled(boolean b) {
    lblStart.setEnabled(b);
    spnnrStart.setEnabled(b);
    lblEnd.setEnabled(b);
    spnnrEnd.setEnabled(b);
    lblDuration.setEnabled(b);
    cmbDuration.setEnabled(b);
    btnAdvanced.setEnabled(b);
    setHourlyEnabled(b);
    setDailyEnabled(b);
    setMonthlyEnabled(b);
    setAdhocEnabled(b);
    pnlRecurrence.setEnabled(b);
    pnlStartInterval.setEnabled(b);
    cmbStartR.setEnabled(b);
    lblStartRange.setEnabled(b);
    // The end date field stays consistent with the item listeners. For example, with b true and
    // rdoNoEndDate selected, the field stays disabled.
    cmbEndByDate.setEnabled(b && rdoEndBy.isSelected());
    rdoEndBy.setEnabled(b);
    lblOccurrences.setEnabled(b);
    rdoNoEndDate.setEnabled(b);
    rdoEndAfter.setEnabled(b);
    pnlRecurrenceRange.setEnabled(b);
    pnlDays.setEnabled(b);
    pnlHours.setEnabled(b);
    pnlDays.setWidgetsEnabled(b);
    pnlHours.setWidgetsEnabled(b);
  }

  /**
   * Both times are built on the date returned by ScheduleDate.getTimeZeroDate, with only the hour
   * and minute changed.
   */
  public void setDefaultStartEndTimes() {
    Calendar cS = Calendar.getInstance();
    Date dzeroS = ScheduleDate.getTimeZeroDate();
    cS.setTime(dzeroS);
    cS.set(Calendar.HOUR_OF_DAY, 22);
    cS.set(Calendar.MINUTE, 0);
    spnnrStart.setValue(cS.getTime());

    Calendar c = Calendar.getInstance();
    Date dzero = ScheduleDate.getTimeZeroDate();
    c.setTime(dzero);
    // A Calendar from getInstance is lenient, so hour 30 rolls over to 06:00 on the following day.
    // That gives a default window from 22:00 to 06:00, which is 8 hours.
    c.set(Calendar.HOUR_OF_DAY, 30);
    c.set(Calendar.MINUTE, 0);
    spnnrEnd.setValue(c.getTime());
  }

//////////////////////////////////////////////////////////////////////////////////////

  private class DateComboBoxRenderer extends BasicComboBoxRenderer {

    public DateComboBoxRenderer() {
    }

    /**
     * Uses the list's selection colors for the selected row and its normal colors otherwise, then
     * shows the value as hours and minutes.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // A value that is not a Date throws ClassCastException here.
      Date d = (Date) value;
      setText(MCDateFormat.formatForHoursMinutes(d));

      return this;
    }
  }

  /**
   * Reads the selected duration and both spinner times and passes them to an EndStartWindowDialog.
   * Nothing from the dialog is read back in this method.
   */
  public void doAdvanced() {
    Long value = (Long) cmbDuration.getSelectedItem();
    // The combo holds milliseconds, so 7,200,000 ms divided by 60000 gives 120 minutes. The
    // integer division drops any leftover seconds.
    int minutes = value.intValue() / 60000; // convert ms to minutes

    final Date startDate = (Date) spnnrStart.getValue();
    final Date endDate = (Date) spnnrEnd.getValue();

    EndStartWindowDialog esdw = new EndStartWindowDialog(parent, minutes, startDate, endDate);
    esdw.setVisible(true);
  }

  /**
   * After this, the recurrence and end-date radios no longer switch views or enable the date
   * field, so the panel should not be reused.
   */
  public void cleanup() {
      MCUtils.removeAllListeners(cmbDuration);
      MCUtils.removeAllListeners(spnnrEnd);
      MCUtils.removeAllListeners(spnnrStart);
      MCUtils.removeAllListeners(btnAdvanced);
      MCUtils.removeActionListeners(rdoHourly);
      MCUtils.removeActionListeners(rdoDaily);
      MCUtils.removeActionListeners(rdoMonthly);
      MCUtils.removeActionListeners(rdoAdhoc);
      MCUtils.removeActionListeners(rdoNoEndDate);
      MCUtils.removeActionListeners(rdoEndAfter);
      MCUtils.removeActionListeners(rdoEndBy);
      MCUtils.removeItemListeners(rdoHourly);
      MCUtils.removeItemListeners(rdoDaily);
      MCUtils.removeItemListeners(rdoMonthly);
      MCUtils.removeItemListeners(rdoAdhoc);
      MCUtils.removeItemListeners(rdoNoEndDate);
      MCUtils.removeItemListeners(rdoEndAfter);
      MCUtils.removeItemListeners(rdoEndBy);

      cmbDuration.cleanup();
      cmbEndByDate.cleanup();
      cmbStartR.cleanup();
      pnlDays.cleanup();
      pnlHours.cleanup();
    }

  /**
   * Calls the hide methods first and then monthlyVisible(true), as the other views do, then fills
   * the two monthly rows: a specific day number on top, and an nth weekday below.
   */
  protected void setMonthlyWidgets() {
    adhocVisible(false);
    dailyVisible(false);
    hourlyVisible(false);
    monthlyVisible(true);

    lblMOfEvery.setHorizontalAlignment(SwingConstants.CENTER);
    lblDayOfEvery.setHorizontalAlignment(SwingConstants.CENTER);
    pnlMonth.setBorder(new EtchedBorder());
    // Re-adding these components on every call does not duplicate them, since Container.add first
    // removes a child from its current parent.
    pnlMonth2.add(rdoMonthSpecificDay);
    pnlMonth2.add(lblDay);
    pnlMonth2.add(cmbDay);
    pnlMonth2.add(lblDayOfEvery);
    pnlMonth1.add(rdoMonthGeneralDay);
    pnlMonth1.add(lblMThe);
    pnlMonth1.add(cmbMNth);
    pnlMonth1.add(cmbMDaysWeek);
    pnlMonth1.add(lblMOfEvery);
    pnlMonth.add(pnlMonth2, BorderLayout.NORTH);
    pnlMonth.add(pnlMonth1, BorderLayout.CENTER);

    pnlStartInterval.setVisible(true);

    pnlRecurrence.add(pnlMonth, BorderLayout.CENTER);
    repaint();
  }

  /**
   * Besides the shared sections, this also toggles each label and combo in the monthly rows. The
   * two monthly radio buttons are not toggled here.
   */
  private void monthlyVisible(boolean value) {
    pnlMonth.setVisible(value);
    pnlStartInterval.setVisible(value);
    pnlRecurrence.setVisible(value);
    pnlRecurrenceRange.setVisible(value);

    lblMThe.setVisible(value);
    cmbMNth.setVisible(value);
    lblMOfEvery.setVisible(value);
    cmbMDaysWeek.setVisible(value);
    lblDay.setVisible(value);
    cmbDay.setVisible(value);
    lblDayOfEvery.setVisible(value);
  }

  /**
   * Unlike setDailyEnabled and setHourlyEnabled, which touch only their radio, this also enables
   * or disables every monthly sub-control.
   */
  private void setMonthlyEnabled(boolean value) {
      rdoMonthly.setEnabled(value);
      rdoMonthSpecificDay.setEnabled(value);
      rdoMonthGeneralDay.setEnabled(value);
      lblMThe.setEnabled(value);
      cmbMNth.setEnabled(value);
      lblMOfEvery.setEnabled(value);
      cmbMDaysWeek.setEnabled(value);
      lblDay.setEnabled(value);
      cmbDay.setEnabled(value);
      lblDayOfEvery.setEnabled(value);
  }
}
