/*
 * Edits one schedule, or for a group picks and previews one of the domain's schedules, with the
 * calendar sub-panel holding the details. Each constructor builds the layout and loads the bean
 * into the widgets through setWidgetValues. addCallbacks registers listeners that copy each widget
 * change back into the bean, so callers read the bean and not the widgets. The existing-schedule
 * combo box and its item listener are static, so each new panel detaches the earlier listener and
 * wires its own. cleanup removes that listener and the child listeners.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel to edit a schedule (its name and calendar), or, for a group, to choose one of the
 * existing schedules of the group's domain and view it. The values are kept in the shared
 * GroupScheduleBean; the hourly times are copied into it by the schedule dialog when it saves.
 */
public class EditSchedulePanel extends JPanel {

    /**
     * This combo box is static, so every panel instance shares it, like the retention panel's.
     */
    public static MCComboBox cmbExistingSchedule = new MCComboBox<>();
    /**
     * Holds the item listener that addCallbacks added last, so a later panel or cleanup can detach
     * it from the shared combo box.
     */
    private static ItemListener alExistingSchedule = null;

    /**
     * Filled by initialize and updated by the listeners. getScheduleIDForGroup reads the chosen
     * schedule from it.
     */
    public GroupScheduleBean bean = GroupScheduleBean.getInstance();
    public EditCalendarSchedulePanel pnlCalendar;
    public MCTextField txtName = new MCTextField();
    private JLabel lblName = new JLabel("Name:");
    private JLabel lblSelectPreExist = new JLabel("Select an existing schedule:");

    /**
     * Stays null in the group constructor, and setForEdit treats null as editable.
     */
    private ScheduleDescriptor sd;
    private String domain;
    private boolean isSetForNew = false;
    /** true while the widgets are being filled from the bean, so the listeners leave it alone */
    private boolean loading = false;

    /**
     * Edits a schedule.
     */
    public EditSchedulePanel(ScheduleDescriptor sd, Window parent) {
        this.sd = sd;
        this.domain = sd.domain;
        jbInit(parent);
        // In edit mode the chooser is hidden, and its item listener also ignores changes while it
        // is invisible.
        lblSelectPreExist.setVisible(false);
        cmbExistingSchedule.setVisible(false);
        // The bean is loaded before the listeners exist, so filling the widgets here cannot write
        // partial values back into it.
        bean.initialize(sd);
        setWidgetValues();
        addCallbacks();
    }

    /**
     * Chooses the schedule of a group; the chosen schedule is shown but not edited.
     */
    public EditSchedulePanel(GroupDescriptor gd, Window parent) {
        this.domain = gd.getDomain();
        jbInit(parent);
        lblName.setVisible(false);
        txtName.setVisible(false);
        // A group only chooses a schedule, so the calendar widgets are read-only.
        pnlCalendar.setWidgetsEnabled(false);
        // The list is filled before addCallbacks so that no listener reacts to it.
        // showSelectedSchedule then loads the preselected schedule explicitly.
        setListOfKnownSchedules(gd.getScheduleId());
        addCallbacks();
        showSelectedSchedule();
    }

    private void jbInit(Window parent) {
        setLayout(new BorderLayout());
        pnlCalendar = new EditCalendarSchedulePanel(parent);
        JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        txtName.setColumns(25);
        pnlTop.add(lblName);
        pnlTop.add(txtName);
        pnlTop.add(lblSelectPreExist);
        pnlTop.add(cmbExistingSchedule);
        add(pnlTop, BorderLayout.NORTH);
        add(pnlCalendar, BorderLayout.CENTER);
    }

    /**
     * Fills the existing-schedule combo box with the schedules of the domain and selects the one
     * with the ID.
     */
    private void setListOfKnownSchedules(String selectedID) {
        // Detaches the earlier panel's listener first, so that removeAllItems and addItem do not
        // fire it.
        if (null != alExistingSchedule) {
            cmbExistingSchedule.removeItemListener(alExistingSchedule);
        }
        cmbExistingSchedule.removeAllItems();
        cmbExistingSchedule.setRenderer(new ScheduleComboBoxRenderer());
        try {
            // If fetching the list fails, the exception handler is called and the combo box keeps
            // the schedules added so far.
            Vector<ScheduleDescriptor> v = Proxy.getBackupRestoreManagerInstance().getBranchScheduleList(domain);
            for (ScheduleDescriptor s : v) {
                cmbExistingSchedule.addItem(s);
                // If no ID matches, including a null selectedID, the default combo model keeps its
                // first item selected, or none when the list is empty.
                if (s.ID().equals(selectedID)) {
                    cmbExistingSchedule.setSelectedItem(s);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        cmbExistingSchedule.setVisible(true);
    }

    private void showSelectedSchedule() {
        // Null when the list is empty, and then the bean and the widgets are left unchanged.
        ScheduleDescriptor s = (ScheduleDescriptor) cmbExistingSchedule.getSelectedItem();
        if (null != s) {
            bean.initialize(s);
            setWidgetValues();
        }
    }

    public void setForNew() {
        isSetForNew = true;
        // Clearing the field also clears the bean's name through the document listener.
        txtName.setText("");
        lblName.setEnabled(true);
        txtName.setEnabled(true);
        pnlCalendar.setWidgetsEnabled(true);
    }

    public void setForEdit() {
        isSetForNew = false;
        // A read-only schedule keeps its name and settings.
        boolean b = !(null != sd && sd.readOnly);
        lblName.setEnabled(b);
        txtName.setEnabled(b);
        pnlCalendar.setWidgetsEnabled(b);
    }

    /**
     * An override schedule belongs to the system: its name stays fixed and it cannot become an
     * on-demand schedule.
     */
    public void setForOverrideSchedule() {
        lblName.setEnabled(false);
        txtName.setEnabled(false);
        pnlCalendar.setAdhocEnabled(false);
    }

    public boolean isSetForNew() {
        return isSetForNew;
    }

    /**
     * @return the ID of the chosen schedule (for a group), or of the schedule edited
     */
    public String getScheduleIDForGroup() {
        // Reads the bean, so it reflects the schedule last loaded by initialize.
        return bean.getExistingSchedule();
    }

    /**
     * Shows the bean's values in the widgets.
     */
    private void setWidgetValues() {
        // loading mutes the times, monthly and date listeners. Spinner setValue, combo selection
        // and date setting fire events here, while setSelected on check boxes and radio buttons
        // fires no action events. setText on the name fires document events, which only store the
        // same name again.
        loading = true;
        EditCalendarSchedulePanel c = pnlCalendar;
        txtName.setText(bean.getName());
        c.spnnrStart.setValue(bean.getEarliestStartTime());
        c.spnnrEnd.setValue(bean.getNoLaterThanTime());
        // The duration is computed from the bean, because the spinner listener skips this step
        // while loading.
        showDuration();

        Vector<Long> times = new Vector<Long>();
        // Slot 0 of the hour arrays is skipped. Slot i is passed to the hours panel as hour i - 1
        // with that slot's minute, so slot 3 with minute 15 becomes getTimeInMillis(2, 15).
        for (int i = 1; i < GroupScheduleBean.HOURS_ARRAYS_NUM; i++) {
            if (bean.getHoursOfDay()[i]) {
                times.add(c.pnlHours.getTimeInMillis(i - 1, bean.getMinutesOfHour()[i]));
            }
        }
        c.pnlHours.populateList(times);

        c.pnlDays.cxSun.setSelected(bean.isSundaySelected());
        c.pnlDays.cxMon.setSelected(bean.isMondaySelected());
        c.pnlDays.cxTues.setSelected(bean.isTuesdaySelected());
        c.pnlDays.cxWed.setSelected(bean.isWednesdaySelected());
        c.pnlDays.cxThurs.setSelected(bean.isThursdaySelected());
        c.pnlDays.cxFri.setSelected(bean.isFridaySelected());
        c.pnlDays.cxSat.setSelected(bean.isSaturdaySelected());

        // The bean keeps the day as a string, and parseInt throws if the string is not numeric.
        int day = Integer.parseInt(bean.getDayOfTheMonth());
        // Clamps the one-based day to the combo's size and turns it into an index. With 31 items,
        // day 31 gives index 30, day 40 also gives 30, and day 0 gives 0.
        c.cmbDay.setSelectedIndex(Math.max(0, Math.min(day, c.cmbDay.getItemCount()) - 1));
        c.cmbMNth.setSelectedItem(bean.getNthOfTheMonth());
        c.cmbMDaysWeek.setSelectedItem(bean.getDayOfTheWeek());
        c.rdoMonthSpecificDay.setSelected(bean.isDayToggle());
        c.rdoMonthGeneralDay.setSelected(bean.isTheToggle());

        c.cmbStartR.setDate(bean.getRecurrenceStart());
        c.rdoNoEndDate.setSelected(bean.isRecurrenceNoEndDate());
        c.rdoEndAfter.setSelected(bean.isRecurrenceEndAfter());
        c.rdoEndBy.setSelected(bean.isRecurrenceEndBy());
        // An end value of zero or less means no date is stored, and the picker keeps its current
        // date.
        if (bean.isRecurrenceEndBy() && bean.getRecurrenceEndValue() > 0) {
            c.cmbEndByDate.setDate(new Date(bean.getRecurrenceEndValue()));
        }

        ScheduleRecurrenceEnum r = bean.getRecurrence();
        // Any recurrence other than hourly, monthly or ad hoc, including null, is shown as daily.
        if (ScheduleRecurrenceEnum.HOURLY.equals(r)) {
            c.rdoHourly.setSelected(true);
            c.setHourlyWidgets();
        } else if (ScheduleRecurrenceEnum.MONTHLY.equals(r)) {
            c.rdoMonthly.setSelected(true);
            c.setMonthlyWidgets();
        } else if (ScheduleRecurrenceEnum.ADHOCONLY.equals(r)) {
            c.rdoAdhoc.setSelected(true);
            c.setAdhocWidgets();
        } else {
            c.rdoDaily.setSelected(true);
            c.setDailyWidgets();
        }
        loading = false;
    }

    private void showDuration() {
        // Whole minutes are split into hours and remaining minutes, so 150 minutes shows as 2
        // hours 30 minutes.
        long minutes = bean.computeDuration() / ScheduleServiceConstants.SS_MINUTE;
        pnlCalendar.lblTotalDurationValue.setText((minutes / 60) + " hours " + (minutes % 60) + " minutes");
    }

    /**
     * Keeps the bean in step with the widgets.
     */
    private void addCallbacks() {
        final EditCalendarSchedulePanel c = pnlCalendar;

        // The listener reloads the bean only for a newly selected item while the chooser is
        // visible, so edit-mode panels ignore it.
        alExistingSchedule = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (cmbExistingSchedule.isVisible() && e.getStateChange() == ItemEvent.SELECTED) {
                    showSelectedSchedule();
                }
            }
        };
        cmbExistingSchedule.addItemListener(alExistingSchedule);

        txtName.getDocument().addDocumentListener(new DocumentListener() {
            // Fires on every keystroke and on setText, so the bean's name always follows the
            // field.
            public void insertUpdate(DocumentEvent e) { bean.setName(txtName.getText()); }
            public void removeUpdate(DocumentEvent e) { bean.setName(txtName.getText()); }
            public void changedUpdate(DocumentEvent e) { bean.setName(txtName.getText()); }
        });

        ChangeListener times = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Both times are copied together, so changing either spinner stores the pair and
                // updates the duration.
                if (!loading) {
                    bean.setEarliestStartTime((Date) c.spnnrStart.getValue());
                    bean.setNoLaterThanTime((Date) c.spnnrEnd.getValue());
                    showDuration();
                }
            }
        };
        c.spnnrStart.addChangeListener(times);
        c.spnnrEnd.addChangeListener(times);

        ActionListener recurrence = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The first selected button in this order wins, and daily is the fallback when
                // none of the others is selected.
                bean.setRecurrence(c.rdoHourly.isSelected() ? ScheduleRecurrenceEnum.HOURLY
                        : c.rdoMonthly.isSelected() ? ScheduleRecurrenceEnum.MONTHLY
                        : c.rdoAdhoc.isSelected() ? ScheduleRecurrenceEnum.ADHOCONLY
                        : ScheduleRecurrenceEnum.DAILY);
            }
        };
        c.rdoHourly.addActionListener(recurrence);
        c.rdoDaily.addActionListener(recurrence);
        c.rdoMonthly.addActionListener(recurrence);
        c.rdoAdhoc.addActionListener(recurrence);

        ActionListener days = new ActionListener() {
            // Any check box click rewrites all seven days from the check boxes.
            public void actionPerformed(ActionEvent e) {
                bean.setSundaySelected(c.pnlDays.cxSun.isSelected());
                bean.setMondaySelected(c.pnlDays.cxMon.isSelected());
                bean.setTuesdaySelected(c.pnlDays.cxTues.isSelected());
                bean.setWednesdaySelected(c.pnlDays.cxWed.isSelected());
                bean.setThursdaySelected(c.pnlDays.cxThurs.isSelected());
                bean.setFridaySelected(c.pnlDays.cxFri.isSelected());
                bean.setSaturdaySelected(c.pnlDays.cxSat.isSelected());
            }
        };
        for (JCheckBox cx : new JCheckBox[] {c.pnlDays.cxSun, c.pnlDays.cxMon, c.pnlDays.cxTues,
                c.pnlDays.cxWed, c.pnlDays.cxThurs, c.pnlDays.cxFri, c.pnlDays.cxSat}) {
            cx.addActionListener(days);
        }

        ActionListener monthly = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Combo boxes fire action events when they are set from code, which is why this
                // guard is needed while setWidgetValues runs.
                if (!loading) {
                    bean.setDayToggle(c.rdoMonthSpecificDay.isSelected());
                    bean.setTheToggle(c.rdoMonthGeneralDay.isSelected());
                    // The index is zero-based and the day is one-based, so index 0 stores day 1.
                    bean.setDayOfTheMonth(c.cmbDay.getSelectedIndex() + 1);
                    // Both month intervals are always stored as every month.
                    bean.setEveryNmonths(1);
                    bean.setEveryNmonths2(1);
                    bean.setNthOfTheMonth((String) c.cmbMNth.getSelectedItem());
                    bean.setDayOfTheWeek((String) c.cmbMDaysWeek.getSelectedItem());
                }
            }
        };
        c.rdoMonthSpecificDay.addActionListener(monthly);
        c.rdoMonthGeneralDay.addActionListener(monthly);
        c.cmbDay.addActionListener(monthly);
        c.cmbMNth.addActionListener(monthly);
        c.cmbMDaysWeek.addActionListener(monthly);

        ActionListener range = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The policy is set before setRecurrenceDates, which reads the bean's end-by
                // state.
                bean.setRecurrenceEnd(c.rdoEndAfter.isSelected() ? ScheduleServiceConstants.END_POLICY_N_TIMES
                        : c.rdoEndBy.isSelected() ? ScheduleServiceConstants.END_POLICY_DATE
                        : ScheduleServiceConstants.END_POLICY_NEVER);
                setRecurrenceDates();
            }
        };
        c.rdoNoEndDate.addActionListener(range);
        c.rdoEndAfter.addActionListener(range);
        c.rdoEndBy.addActionListener(range);

        ChangeListener dates = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!loading) {
                    setRecurrenceDates();
                }
            }
        };
        c.cmbStartR.addChangeListener(dates);
        c.cmbEndByDate.addChangeListener(dates);
    }

    private void setRecurrenceDates() {
        // A cleared start picker leaves the bean's start date as it was.
        if (null != pnlCalendar.cmbStartR.getDate()) {
            bean.setRecurrenceStart(pnlCalendar.cmbStartR.getDate());
        }
        // The end date is stored as milliseconds, and only under the end-by policy.
        if (bean.isRecurrenceEndBy() && null != pnlCalendar.cmbEndByDate.getDate()) {
            bean.setRecurrenceEndValue(pnlCalendar.cmbEndByDate.getDate().getTime());
        }
    }

    /**
     * Drops the listeners of the shared and child widgets.
     */
    public void cleanup() {
        if (null != alExistingSchedule) {
            cmbExistingSchedule.removeItemListener(alExistingSchedule);
            // Clearing the static reference keeps a later panel from trying to remove a listener
            // that is already gone.
            alExistingSchedule = null;
        }
        MCUtils.removeAllListeners(txtName);
        pnlCalendar.cleanup();
    }
}
