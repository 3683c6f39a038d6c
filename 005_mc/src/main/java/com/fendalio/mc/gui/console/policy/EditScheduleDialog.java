/*
 * Runs a modal dialog around an EditSchedulePanel. On OK it copies the panel's hourly times into
 * the panel's GroupScheduleBean, checks the chosen recurrence and the name, and warns when the
 * schedule overlaps the maintenance window. It then asks the remote schedule service to update the
 * existing descriptor or add a new one. On success the bean's descriptor is set to the service's
 * result; every rejection or error path sets it to null instead, so callers can read the outcome
 * from the bean.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.sch.ScheduleServiceRemoteAPI;
import com.fendalio.mc.util.EventServiceException;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class EditScheduleDialog extends MCDialog{

    private EditSchedulePanel pnl;

    private ScheduleDescriptor sd;
    private GroupScheduleBean bean;
    /**
     * Captured in _init so apply can skip name validation when an existing schedule keeps its
     * name.
     */
    private String originalScheduleName;
    /**
     * Assigned after _init returns, which is harmless because only apply reads it, to get
     * maintenance-window info for the conflict check.
     */
    private ManageAllSchedulesDialog manageAllSchedulesDialog;

    private Logger logger = Logger.getLogger(getClass().getName());

    public EditScheduleDialog(Window parent, ManageAllSchedulesDialog manageAllSchedulesDialog, ScheduleDescriptor sd, String helpTopic)
    {
        super(parent,"Edit Schedule",true,helpTopic);
        _init(parent, sd);
        this.manageAllSchedulesDialog = manageAllSchedulesDialog;
    }

    public EditScheduleDialog(Window parent, ManageAllSchedulesDialog manageAllSchedulesDialog, ScheduleDescriptor sd)
    {
        super(parent,"Edit Schedule",true,"Edit_Schedule");
        _init(parent, sd);
        this.manageAllSchedulesDialog = manageAllSchedulesDialog;
    }

    private void _init(Window parent, ScheduleDescriptor sd)
    {
        setResizable(true);

        this.sd = sd;
        pnl = new EditSchedulePanel(sd, parent);
        // The dialog shares the panel's bean, so apply reads exactly what the user edited in the
        // panel.
        bean = pnl.bean;
        originalScheduleName = bean.getName();
        pack();

        // Only OK and Cancel are offered; OK runs apply, which closes the dialog itself on
        // success.
        btnApply.setVisible(false);
        getContentPane().add(pnl,BorderLayout.CENTER);
        addOkActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });

        // Clicking Cancel does not trigger the focused field's input verifier, so invalid content
        // in a field cannot block closing.
        btnCancel.setVerifyInputWhenFocusTarget(false);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        pack();
        MCUtils.centerOverParent(this,parent);

    }

    public EditSchedulePanel getEditSchedulePanel()
    {
        return pnl;
    }

    public void checkReset()
    {
        ResetScheduleDialog rsd = new ResetScheduleDialog(this);
        rsd.setVisible(true);
    }

    public void apply()
    {
        ////////////////////////////////////////
        // Saving bean information from advanced filters
        ///////////////////////////////////////
        if (pnl.pnlCalendar.rdoHourly.isSelected()) {
            Vector<Long> v = pnl.pnlCalendar.pnlHours.getAllScheduledTime();
            
            // The scheduled times are cleared before being rebuilt, so times removed in the panel
            // do not linger in the bean.
            bean.resetScheduledTime();
            for (int i = 0;i < v.size();i ++) {
                long time = v.get(i).longValue();
                java.util.Date d = new java.util.Date();
                d.setTime(time);
                // Calendar.getInstance uses the default time zone, so hour and minute are read in
                // local time.
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);
                // The bean's hour slots are indexed from 1, e.g. a time of 14:30 calls
                // setHoursOfDay(15, true) and setMinutesOfHour(15, 30).
                bean.setHoursOfDay(hour + 1,true);
                bean.setMinutesOfHour(hour + 1, minutes);
            }
        }
        
        //////////////////////////////////////
        // VALIDATIONS
        //////////////////////////////////////
        // ensure at least one scheduled time is selected
        if (pnl.pnlCalendar.rdoHourly.isSelected() && pnl.pnlCalendar.pnlHours.isEmpty()) {
            MCOptionPane.showMessageDialog
                (this,
                 "Please select at least 1 scheduled time.");
                bean.setDescriptor(null);
                return;
        } else if (pnl.pnlCalendar.rdoDaily.isSelected() &&
            !pnl.pnlCalendar.pnlDays.isAnySelected()) {
            MCOptionPane.showMessageDialog(this, "Please select at least 1 day.");
            pnl.pnlCalendar.pnlDays.cxSun.requestFocus();
            bean.setDescriptor(null);
            return;
        } else if (pnl.pnlCalendar.rdoMonthly.isSelected()) {
            if (!pnl.pnlCalendar.rdoMonthSpecificDay.isSelected() &&
                !pnl.pnlCalendar.rdoMonthGeneralDay.isSelected()) {
                MCOptionPane.showMessageDialog(this, "Please select a day.");
                bean.setDescriptor(null);
                return;
            }
        }
        try {
            ScheduleDescriptor sdTmp = null;

            // sd may be null
            if (!pnl.isSetForNew()) {
                sdTmp = sd;
            } else {
                sdTmp = new ScheduleDescriptor();
            }

            // Nothing is saved when sd is null; the dialog still closes and the bean's descriptor
            // is left as it was. A new descriptor also takes its domain from sd.
            if (null != sd) {
                bean.setDescriptor(sdTmp);
                sdTmp.domain = sd.domain;

                //Validate the name
                String name = bean.getName();
                if (pnl.isSetForNew()) {
                    if (!MCUtils.nameValidated(name, MCPreferences.getValidInputCharacterSet())) {
                        MCUtils.showNameInvalidError(this);
                        setNameHasFocus();
                        bean.setDescriptor(null);
                        return;
                    }
                } else {
                    //Only validate the name if it has been changed
                    if (!originalScheduleName.equals(name) && !MCUtils.nameValidated(name, MCPreferences.getValidInputCharacterSet())) {
                        MCUtils.showNameInvalidError(this);
                        setNameHasFocus();
                        bean.setDescriptor(null);
                        return;
                    }
                }
                
                //Check for schedule conflicts, they will get a warning but can override.
                //Note that the validation for schedule not null was already done.
                ScheduleServiceRemoteAPI schService = Proxy.getScheduleInstance();
                int conflicts = schService.checkGroupScheduleForConflicts(sdTmp, manageAllSchedulesDialog.getMaintenanceWindowsInfo());

                // 2: the schedule runs during the maintenance window
                if (conflicts == 2) {
                    String msg[] = {
                            "The " + sdTmp.getName() + " schedule runs during the maintenance window.",
                            "Backups run in the maintenance window may slow maintenance activities.  It is recommended you schedule backups in the backup window.",
                            "Do you want to proceed with the save?" };
                    int response =
                        MCOptionPane.showConfirmDialog
                                (this,
                                 msg,
                                 "Schedule Conflict",
                                 JOptionPane.YES_NO_OPTION,
                                 JOptionPane.WARNING_MESSAGE);

                    // YES falls through to the save; NO or closing the prompt aborts and keeps the
                    // dialog open.
                    switch (response) {
                        case JOptionPane.NO_OPTION:
                        case JOptionPane.CLOSED_OPTION:
                            bean.setDescriptor(null);
                            return;
                    }
                }
				
				if (!pnl.isSetForNew()) {
                    logger.fine("Updating schedule " + sdTmp.toString());
                    try {
                        // The service's returned descriptor replaces sdTmp and is stored in the
                        // bean after the branch. On an EventServiceException the event details are
                        // shown and the dialog stays open.
                        sdTmp = Proxy.getScheduleInstance().update(sdTmp, Globals.getLoginPrincipal());
                    } catch (EventServiceException e) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,e.getEvent());
                        dlg.show();
                        bean.setDescriptor(null);
                        return;
                    }
				} else {
                    logger.fine("Adding schedule " + sdTmp.toString());
                    try {
                        sdTmp = Proxy.getScheduleInstance().add(sdTmp, Globals.getLoginPrincipal());
                    } catch (EventServiceException e) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog(this,e.getEvent());
                        dlg.show();
                        bean.setDescriptor(null);
                        return;
                    }
				}
                bean.setDescriptor(sdTmp);
			}

        } catch (Exception e) {
            bean.setDescriptor(null);
            MCExceptionHandler.handleException(this,e);
        }
        close();
    }

    @Override
    public void cleanup()
    {
        // The panel is released and sd dropped before the superclass cleanup.
        pnl.cleanup();
        sd = null;
        super.cleanup();
    }

    @Override
    public void close()
    {
        super.close();
    }

    @Override
    public void updateForPrivileges(){}

    private void setNameHasFocus()
    {
        pnl.txtName.requestFocusInWindow();
    }

}
