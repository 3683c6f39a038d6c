/*
 * Builds a modal dialog with two titled panels, one for local and one for remote backups, each
 * with three radio options, and records the chosen expiration handling in the bean from
 * RetireClientBean.getInstance(). The constructor first passes the remote-availability flag to the
 * bean. jbInit then lays out the components and wires the enabling logic, pack sizes the window,
 * and myInit sets default dates, resets the bean and attaches listeners that copy each radio and
 * date choice into it. When remote options are unavailable, the remote radios and the remote date
 * field stay disabled. Cancel closes the dialog and OK calls doOk.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCJDateField;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Title: RetireClientDialog.java Description: lets the user choose how the expiration dates of a
 * retired client's local and remote backups are handled.
 */
public class RetireClientDialog extends MCDialog {

  private static final long serialVersionUID = 3915079595003602105L;
  /**
   * Local options; btnGroupRadios makes them mutually exclusive.
   */
  private JRadioButton rdoRetainCurrent = new JRadioButton();
  private JRadioButton rdoKeepPermanently = new JRadioButton();
  private JRadioButton rdoChangeExp = new JRadioButton();
  private ButtonGroup btnGroupRadios = new ButtonGroup();
  private JLabel lblCurrentExpValue = new JLabel();
  private JLabel lblCurrentExp = new JLabel();
  private JLabel lblNewExp = new JLabel();
  /**
   * Date picker for the new local expiration, enabled only while rdoChangeExp is selected.
   */
  private MCJDateField expDate = new MCJDateField();
  private ActionListener radioAction;
  /**
   * These replica fields mirror the local ones above for the remote backups panel.
   */
  private JRadioButton rdoRetainCurrentReplica = new JRadioButton();
  private JRadioButton rdoKeepPermanentlyReplica = new JRadioButton();
  private JRadioButton rdoChangeExpReplica = new JRadioButton();
  private ButtonGroup btnGroupRadiosReplica = new ButtonGroup();
  private JLabel lblNewExpReplica = new JLabel();
  private MCJDateField expDateReplica = new MCJDateField();
  private ActionListener radioActionReplica;
  /**
   * Set once in the constructor; it decides whether the remote radios, picker and label can ever
   * become enabled.
   */
  private boolean remoteBackupsOptionsAvailable = false;
  private ActionListener generalAction;
  /**
   * Receives every choice made in the dialog; the constructor hands it the availability flag
   * before myInit resets it.
   */
  private RetireClientBean bean = RetireClientBean.getInstance();

  public RetireClientDialog(JFrame parent, boolean remoteBackupsOptionsAvailable) {
    super(parent, "Retire Client", true, "Retire_Client");
    this.remoteBackupsOptionsAvailable = remoteBackupsOptionsAvailable;
    this.bean.setRemoteBackupsOptionsAvailable(remoteBackupsOptionsAvailable);
    // pack needs the finished layout from jbInit to size the window, and myInit runs afterwards so
    // its defaults are applied to controls that are already wired.
    try {
      jbInit();
      pack();
      myInit();
      MCUtils.centerOverParent(this, parent);
    } catch (Exception ex) {
      MCExceptionHandler.handleException(this, ex);
    }
  }

  @Override
  public void updateForPrivileges() {}

  private void jbInit() throws Exception {
    // Only OK and Cancel take part; Apply is hidden.
    this.btnApply.setVisible(false);
    JPanel pnlBack = new JPanel(new BorderLayout());
    pnlBack.add(jbInitLocal(), BorderLayout.NORTH);
    pnlBack.add(jbInitRemote(), BorderLayout.CENTER);
    pnlBack.setBorder(MCResource.getDefaultEmptyBorder());
    getContentPane().add(pnlBack, BorderLayout.CENTER);
    // One listener serves both buttons and dispatches on the event source; any other source is
    // ignored.
    this.generalAction =
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == btnCancel) {
              close();
            } else if (source == btnOk) {
              doOk();
            }
          }
        };
    this.btnCancel.addActionListener(this.generalAction);
    this.btnOk.addActionListener(this.generalAction);
  }

  /**
   * Builds the Local Backups panel, with the radios stacked vertically on top and the
   * right-aligned new-date label and picker below them.
   */
  private JPanel jbInitLocal() throws Exception {
    Border border = BorderFactory.createTitledBorder("Local Backups");
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.setBorder(border);
    this.rdoRetainCurrent.setToolTipText("");
    this.rdoRetainCurrent.setText("Retain local backups with existing expiration dated.");
    this.rdoKeepPermanently.setToolTipText("");
    this.rdoKeepPermanently.setText("Retain all local backups indefinitely");
    this.rdoChangeExp.setText("Reset local backup expiration date");
    this.btnGroupRadios.add(rdoRetainCurrent);
    this.btnGroupRadios.add(rdoKeepPermanently);
    this.btnGroupRadios.add(rdoChangeExp);
    // Shared by all three local radios: whichever one is clicked, the picker is enabled only if
    // the reset option is now selected.
    this.radioAction =
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            if (rdoChangeExp.isSelected()) {
              expDate.setEnabled(true);
            } else {
              expDate.setEnabled(false);
            }
          }
        };
    this.rdoRetainCurrent.addActionListener(this.radioAction);
    this.rdoKeepPermanently.addActionListener(this.radioAction);
    this.rdoChangeExp.addActionListener(this.radioAction);
    this.lblCurrentExp.setText("Existing Expiration Date:");
    this.lblNewExp.setText("New Expiration Date:");
    this.lblNewExp.setToolTipText("");
    // MCUtils applies the upper limit on choosable dates; the lower limit is set two lines below.
    MCUtils.disableCalendarAfterMaxDate(this.expDate);
    // not enabled until "reset expiration" chosen
    this.expDate.setEnabled(false);
    // The cutoff is 24 * 3600000 ms = 86,400,000 ms, one day, before the current moment; for a
    // dialog opened at noon it is noon yesterday, so today stays selectable.
    this.expDate.getPopupCalendar().disableBefore(new Date((new Date()).getTime() - 24 * 3600000));
    JPanel pnlRadios = new JPanel();
    BoxLayout boxLayout = new BoxLayout(pnlRadios, BoxLayout.Y_AXIS);
    pnlRadios.setLayout(boxLayout);
    pnlRadios.add(this.rdoRetainCurrent);
    pnlRadios.add(this.rdoKeepPermanently);
    pnlRadios.add(this.rdoChangeExp);
    JPanel pnlExp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlExp.add(this.lblNewExp);
    pnlExp.add(this.expDate);
    pnl.add(pnlRadios, BorderLayout.NORTH);
    pnl.add(pnlExp, BorderLayout.CENTER);
    return pnl;
  }

  /**
   * Same layout as the local panel, with every control additionally gated by
   * remoteBackupsOptionsAvailable.
   */
  private JPanel jbInitRemote() throws Exception {
    Border border = BorderFactory.createTitledBorder("Remote Backups");
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.setBorder(border);
    String text = "Retain remote backups with existing expiration date";
    this.rdoRetainCurrentReplica.setText(text);
    this.rdoRetainCurrentReplica.setToolTipText("");
    text = "Retain all remote backups indefinitely";
    this.rdoKeepPermanentlyReplica.setText(text);
    this.rdoKeepPermanentlyReplica.setToolTipText("");
    text = "Reset remote backup expiration date";
    this.rdoChangeExpReplica.setText(text);
    this.rdoChangeExpReplica.setToolTipText("");
    this.btnGroupRadiosReplica.add(rdoRetainCurrentReplica);
    this.btnGroupRadiosReplica.add(rdoKeepPermanentlyReplica);
    this.btnGroupRadiosReplica.add(rdoChangeExpReplica);
    // Unlike the local listener, this one also requires the availability flag, and it keeps the
    // label's enabled state matching the picker.
    this.radioActionReplica =
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            expDateReplica.setEnabled(
                remoteBackupsOptionsAvailable && rdoChangeExpReplica.isSelected());
            lblNewExpReplica.setEnabled(expDateReplica.isEnabled());
          }
        };
    this.rdoRetainCurrentReplica.addActionListener(this.radioActionReplica);
    this.rdoKeepPermanentlyReplica.addActionListener(this.radioActionReplica);
    this.rdoChangeExpReplica.addActionListener(this.radioActionReplica);
    this.lblNewExpReplica.setText("New Expiration Date:");
    this.lblNewExpReplica.setToolTipText("");
    MCUtils.disableCalendarAfterMaxDate(this.expDateReplica);
    // not enabled until "reset expiration" chosen
    this.expDateReplica.setEnabled(false);
    // Same one-day-before-now lower limit as the local picker.
    this.expDateReplica
        .getPopupCalendar()
        .disableBefore(new Date((new Date()).getTime() - 24 * 3600000));
    JPanel pnlRadios = new JPanel();
    BoxLayout boxLayout = new BoxLayout(pnlRadios, BoxLayout.Y_AXIS);
    pnlRadios.setLayout(boxLayout);
    pnlRadios.add(this.rdoRetainCurrentReplica);
    pnlRadios.add(this.rdoKeepPermanentlyReplica);
    pnlRadios.add(this.rdoChangeExpReplica);
    // With the flag false, none of the remote radios can be clicked, so the remote choice stays at
    // whatever myInitRemote selects.
    this.rdoRetainCurrentReplica.setEnabled(this.remoteBackupsOptionsAvailable);
    this.rdoKeepPermanentlyReplica.setEnabled(this.remoteBackupsOptionsAvailable);
    this.rdoChangeExpReplica.setEnabled(this.remoteBackupsOptionsAvailable);
    // Nothing in the group is selected yet, so this leaves the picker disabled even when remote
    // options are available; it is first enabled when the reset radio is clicked.
    this.expDateReplica.setEnabled(
        remoteBackupsOptionsAvailable && this.rdoChangeExpReplica.isSelected());
    this.lblNewExpReplica.setEnabled(this.expDateReplica.isEnabled());
    JPanel pnlExp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    pnlExp.add(this.lblNewExpReplica);
    pnlExp.add(this.expDateReplica);
    pnl.add(pnlRadios, BorderLayout.NORTH);
    pnl.add(pnlExp, BorderLayout.CENTER);
    return pnl;
  }

  public void doOk() {}

  private void myInit() {
    myInitLocal();
    myInitRemote();
  }

  /**
   * Sets the local default date, clears the bean's local state, and attaches listeners that copy
   * each local choice into the bean.
   */
  private void myInitLocal() {
    // set the default date to the current
    this.expDate.setDate(new Date());
    // Clearing happens before any of the listeners below can write to the bean.
    this.bean.reset();
    // Each date change is stored in the bean and then read back from it as text into
    // lblCurrentExpValue.
    this.expDate.addChangeListener(
        new ChangeListener() {

          @Override
          public void stateChanged(ChangeEvent e) {
            bean.setNewExpiration(expDate.getDate());
            lblCurrentExpValue.setText(bean.getNewExpiration().toString());
          }
        });
    // Each radio writes only its own flag, taken from isSelected, and only when that radio is
    // clicked.
    this.rdoKeepPermanently.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setNeverExpire(rdoKeepPermanently.isSelected());
          }
        });
    this.rdoRetainCurrent.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setUseCurrentExpiration(rdoRetainCurrent.isSelected());
          }
        });
    this.rdoChangeExp.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setResetExpiration(rdoChangeExp.isSelected());
            // The date is also copied here because the change listener fires only when the date
            // changes, so choosing reset without touching the picker still stores today's default.
            bean.setNewExpiration(expDate.getDate());
          }
        });
    // A programmatic setSelected fires no ActionEvent, so neither the enabling listener nor the
    // bean listener runs, and the picker stays disabled as set during building.
    this.rdoRetainCurrent.setSelected(true);
  }

  /**
   * Same pattern for remote backups, using resetReplica and the bean's Replica setters; the remote
   * change listener only stores the date and updates no label.
   */
  private void myInitRemote() {
    // set the default date to the current
    this.expDateReplica.setDate(new Date());
    this.bean.resetReplica();
    this.expDateReplica.addChangeListener(
        new ChangeListener() {
          @Override
          public void stateChanged(ChangeEvent e) {
            bean.setNewExpirationReplica(expDateReplica.getDate());
          }
        });
    this.rdoKeepPermanentlyReplica.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setNeverExpireReplica(rdoKeepPermanentlyReplica.isSelected());
          }
        });
    this.rdoRetainCurrentReplica.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setUseCurrentExpirationReplica(rdoRetainCurrentReplica.isSelected());
          }
        });
    this.rdoChangeExpReplica.addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            bean.setResetExpirationReplica(rdoChangeExpReplica.isSelected());
            // As on the local side, this stores the picker's current date even if it was never
            // changed.
            bean.setNewExpirationReplica(expDateReplica.getDate());
          }
        });
    // Also fires no ActionEvent, so the remote picker keeps the enabled state computed in
    // jbInitRemote.
    this.rdoRetainCurrentReplica.setSelected(true);
  }
}
