/*
 * Builds a modal dialog that applies chosen property changes to several backup groups at once. On
 * open, it loads the domain's schedules, datasets and retention policies from the server into
 * combo boxes. It then asks the server for the values the groups share, and preselects them. Each
 * property row pairs a value combo with a change combo. The row is sent to the server only when
 * its change combo reads "Apply change", and a shared listener keeps that combo disabled while its
 * value combo shows "---". Ok collects the chosen values into an EnumMap, may show the advanced
 * retention warning, sends one gang edit call, and refreshes the table model with the groups the
 * server returns.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Inherits Ok, Cancel, Apply buttons and close/cleanup handling from MCDialog, and uses vCmbValues
 * from GroupStringConstants as the items of every change combo.
 */
public class GangEditGroupDialog extends MCDialog implements GroupStringConstants,
        GroupStoreConstants {

  /**
   * Groups being edited; replaced by the server's returned Vector after a successful apply so the
   * table refresh uses the updated descriptors.
   */
  private Vector<GroupDescriptor> vGroups;
  private Logger                  logger                   = Logger.getLogger(this.getClass().getName());

  /**
   * "---" sits first so a mixed disabled state across the groups can be shown. setParameters
   * treats every other item except "Yes" as enabled.
   */
  private Vector<String>          vDisableValues           = new Vector<String>() {
                                                             {
                                                               add("---");
                                                               add("Yes");
                                                               add("No");
                                                             }
                                                           };
  /**
   * Created in _init only after the panel is built, so the default selections made during
   * construction never fire it.
   */
  private ActionListener          alCombos                 = null;

  private JComboBox               cmbDisabled              = new JComboBox(vDisableValues);
  private ButtonGroup             btnGroupRadios           = new ButtonGroup();

  /**
   * Supplies the encryption value combo (cmbEncryption), which alCombos compares against to find
   * which row changed.
   */
  private EncryptionPanel         pnlEncryption            = new EncryptionPanel(true);
  private JComboBox               cmbDataset               = new JComboBox();
  private JComboBox               cmbSchedule              = new JComboBox();
  private JComboBox               cmbRetention             = new JComboBox();

  // Drop-down boxes to determine if we are actually changing each attribute
  private JComboBox               cmbChangeDisabled        = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeEncryption      = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeOverrideSch     = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeSchBackup       = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeDataset         = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeSch             = new JComboBox(vCmbValues);
  private JComboBox               cmbChangeRP              = new JComboBox(vCmbValues);
  private JComboBox               cmbEncryption            = pnlEncryption.getComboBox();

  /**
   * Table model whose checked rows are refreshed after a successful gang edit.
   */
  private GroupSummaryTableModel  model                    = null;

  /**
   * Constructor
   * 
   * @param parent
   * @param groups
   *          The Vector of groups being edited
   * @param model
   */

  public GangEditGroupDialog(JFrame parent, Vector groups, GroupSummaryTableModel model) {
    // Modal dialog; the last argument is passed to MCDialog as is.
    super(parent, "Edit Multiple Groups", true, "Edit_Group");
    this.vGroups = groups;
    this.model = model;
    // Must run before centering, because _init builds and packs the content and so fixes the
    // dialog size used to center it.
    _init();
    MCUtils.centerOverParent(this, parent);
  }

  /**
   * Initialize this class
   */

  private void _init() {
    try {
      // Only Ok and Cancel are offered; changes are applied in a single step and then the dialog
      // closes.
      btnApply.setVisible(false);
      // Add action listeners
      addOkActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          doOk();
        }
      });
      btnCancel.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          close();
        }
      });

      // Building the panel fetches lists from the server and applies the groups' shared defaults,
      // so it can be slow and may log exceptions while still returning a partly filled panel.
      JPanel pnlGroupProps = createPropertiesPanel();
      getContentPane().add(pnlGroupProps, BorderLayout.CENTER);
      pack();
      /*
       * This keeps track of the combo box selected item. If the item is "---",
       * then the parameter is not being changed, so reset and disable the
       * corresponding change combo box. Otherwise, the parameter is being
       * changed, so enable the corresponding change combo box.
       */

      alCombos = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
          // The one listener serves all five value combos, so the source decides which change
          // combo to update.
          JComboBox combo = (JComboBox) e.getSource();
          Object item = combo.getSelectedItem();
          // A "---" selection means no common or chosen value exists, so the paired change combo
          // is reset to its first entry and locked. This keeps setParameters from casting "---" to
          // a descriptor.
          if (item instanceof String && ((String) item).equals("---")) {
            if (combo.equals(cmbSchedule)) {
              cmbChangeSch.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
              cmbChangeSch.setEnabled(false);
            } else if (combo.equals(cmbDataset)) {
              cmbChangeDataset.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
              cmbChangeDataset.setEnabled(false);
            } else if (combo.equals(cmbRetention)) {
              cmbChangeRP.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
              cmbChangeRP.setEnabled(false);
            } else if (combo.equals(cmbEncryption)) {
              cmbChangeEncryption.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
              cmbChangeEncryption.setEnabled(false);
            } else if (combo.equals(cmbDisabled)) {
              cmbChangeDisabled.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
              cmbChangeDisabled.setEnabled(false);
            }
          } else {
            // A real value was chosen, so the user may now pick "Apply change". The change combo's
            // current item is left as it is.
            if (combo.equals(cmbSchedule)) {
              cmbChangeSch.setEnabled(true);
            } else if (combo.equals(cmbDataset)) {
              cmbChangeDataset.setEnabled(true);
            } else if (combo.equals(cmbRetention)) {
              cmbChangeRP.setEnabled(true);
            } else if (combo.equals(cmbEncryption)) {
              cmbChangeEncryption.setEnabled(true);
            } else if (combo.equals(cmbDisabled)) {
              cmbChangeDisabled.setEnabled(true);
            }
          }
        }

      };

      // cmbRetention is wired here like the others; its removal is not done in cleanup.
      cmbDisabled.addActionListener(alCombos);
      cmbSchedule.addActionListener(alCombos);
      cmbRetention.addActionListener(alCombos);
      cmbDataset.addActionListener(alCombos);
      // Encryption events come through the panel's own hook rather than directly from
      // cmbEncryption.
      pnlEncryption.addEncryptionActionListener(alCombos);

    } catch (Exception e) {
      MCException.logException(e);
    }
  }

  /*
   * Action processor when Ok button is pressed
   */

  private void doOk() {
    // EnumMap keyed by GangEditGroupParams; only the properties marked "Apply change" get an
    // entry.
    EnumMap<GangEditGroupParams, Object> params = new EnumMap<GangEditGroupParams, Object>(GangEditGroupParams.class);

    // bChange is false when no row is marked, in which case no server call is made and the dialog
    // just closes.
    boolean bChange = setParameters(params);

    /*
     * Check schedule, retention - show the advanced retention warning at most once
     */

    boolean bAlreadyDisplayed = false;

    // Each lookup yields null when the row was not marked, so the ids below fall back to each
    // group's current ids.
    ScheduleDescriptor newSchedule = null != params.get(GangEditGroupParams.SCHEDULE) ? (ScheduleDescriptor) params.get(GangEditGroupParams.SCHEDULE)
        : null;
    RetentionPolicyDescriptor newRetention = null != params.get(GangEditGroupParams.RETENTION) ? (RetentionPolicyDescriptor) params.get(GangEditGroupParams.RETENTION)
        : null;
    String newScheduleId = null != newSchedule ? newSchedule.getID() : null;
    String newRetentionId = null != newRetention ? newRetention.getID() : null;
    
    boolean bIdChange = false;
    // The retention warning is only considered when the schedule or retention row is being
    // applied.
    if( cmbChangeSch.getSelectedItem().equals("Apply change") ||
        cmbChangeRP.getSelectedItem().equals("Apply change") )
      bIdChange = true;

    // Each group is checked with its resulting schedule/retention pair. The warning call stops
    // being made once it returns true, so at most one warning is shown for the whole batch.
    for( GroupDescriptor gd : vGroups ){
      String schedId = gd.getScheduleId();
      String retId = gd.getRetPolId();
      
      if( bIdChange && !bAlreadyDisplayed ){
        // Example: a new schedule is applied and retention is left alone, so each group is tested
        // with the new schedule id and its own retention id.
        String testSchId = null != newScheduleId ? newScheduleId : gd.getScheduleId();
        String testRetId = null != newRetentionId ? newRetentionId : gd.getRetPolId();
        
        // The warning is only shown to the user; its result does not stop the apply below.
        bAlreadyDisplayed = MCUtils.showAdvancedRetentionWarning(testRetId, testSchId, this);
      }
    }

    try {
      if (bChange) {
        long startTime = System.currentTimeMillis();
        // One call updates all groups on the server and returns their new descriptors, tagged with
        // the logged-in principal.
        vGroups = Proxy.getClientInstance().gangEditGroups(vGroups, params, Globals.getLoginPrincipal());

        long elapsedTime = System.currentTimeMillis() - startTime;
        // Integer division, so 2500 ms logs as 2 seconds. Logged only at FINE level.
        logger.fine("Time to gang edit " + vGroups.size() + " groups:" + elapsedTime / 1000 + " seconds");
        // Refreshes rows from the returned descriptors rather than the ones the dialog was opened
        // with.
        model.refreshCheckedRows(vGroups);
      }
    } catch (Exception e) {
      MCException.logException(e);
      JOptionPane.showMessageDialog(this, "The changes could not be applied to the selected groups.\n" + e.getMessage(),
          "Edit Multiple Groups", JOptionPane.ERROR_MESSAGE);
      // Returns without closing, so the dialog stays open with the user's selections after the
      // error message.
      return;
    }
    // Closes only after the server call succeeded or nothing was to be applied.
    close();

  }

  /**
   * Clean up this class
   */

  @Override
  public void cleanup() {
    // Detaches the shared listener before emptying the combos, so removing items does not fire it
    // on these three combos.
    cmbDisabled.removeActionListener(alCombos);
    cmbSchedule.removeActionListener(alCombos);
    cmbDataset.removeActionListener(alCombos);
    cmbSchedule.removeAllItems();
    cmbDataset.removeAllItems();
    cmbRetention.removeAllItems();
    cmbDisabled.removeAllItems();
    pnlEncryption.cleanup();
    // Parent cleanup runs last, after this dialog's own widgets are cleared.
    super.cleanup();
  }

  /**
   * Close the window
   */

  @Override
  public void close() {
    super.close();
  }

  /**
   * Update the dialog to reflect changes based on the user's privileges
   * 
   * @see com.fendalio.mc.gui.console.MCDialog#updateForPrivileges()
   */

  @Override
  public void updateForPrivileges() {
  }

  /**
   * Builds one row per property: the change combo on the WEST side and the label with its value
   * combo in the CENTER. Rows are stacked vertically in the order disabled, encryption, dataset,
   * schedule, retention.
   */
  private JPanel createPropertiesPanel() {
    // Actual group properties

    JPanel pnlNorth = new JPanel(new BorderLayout());

    try {

      // All three lists are fetched for the console's current domain.
      String domain = MCGlobals.getDomainName();

      /*
       * Schedule name
       */

      ScheduleComboBoxRenderer rendererSch = new ScheduleComboBoxRenderer();
      cmbSchedule.setRenderer(rendererSch);
      cmbSchedule.setBorder(MCResource.getComboBoxBorder());
      // "---" is always item 0, which setDefaultGroupValues depends on when it starts its searches
      // at index 1.
      cmbSchedule.addItem("---");

      // Schedules are sorted via MCUtils.doSort; datasets below keep the order the server returns.
      Vector schedules = MCUtils.doSort(Proxy.getBackupRestoreManagerInstance().getBranchScheduleList(domain));

      Iterator scheduleIt = schedules.iterator();
      while (scheduleIt.hasNext()) {
        ScheduleDescriptor desc = (ScheduleDescriptor) scheduleIt.next();
        cmbSchedule.addItem(desc);
      }

      /*
       * Snapset name
       */

      SnapsetComboBoxRenderer renderer = new SnapsetComboBoxRenderer();
      cmbDataset.setRenderer(renderer);
      cmbDataset.setBorder(MCResource.getComboBoxBorder());
      cmbDataset.addItem("---");

      Vector snapsets = Proxy.getBackupRestoreManagerInstance().getBranchSnapsetList(domain);

      Iterator snapsetIt = snapsets.iterator();
      while (snapsetIt.hasNext()) {
        SnapsetDescriptor desc = (SnapsetDescriptor) snapsetIt.next();
        // The dataset with ID "Base:SNAPID" is left out of the choices.
        if (!desc.getID().equals("Base:SNAPID")) {
          cmbDataset.addItem(desc);
        }
      }

      /*
       * Retention policies
       */

      RetentionComboBoxRenderer rendererRP = new RetentionComboBoxRenderer();
      cmbRetention.setRenderer(rendererRP);
      cmbRetention.setBorder(MCResource.getComboBoxBorder());
      cmbRetention.addItem("---");

      Vector retentionList = Proxy.getBackupRestoreManagerInstance().getBranchRetentionList(domain);

      // Retention policies are sorted, then "Minimal:PolicyID" and "EndUser:PolicyID" are filtered
      // out.
      retentionList = MCUtils.doSort(retentionList);
      Iterator retentionIt = retentionList.iterator();
      while (retentionIt.hasNext()) {
        RetentionPolicyDescriptor desc = (RetentionPolicyDescriptor) retentionIt.next();
        if (!desc.getID().equals("Minimal:PolicyID") && !desc.getID().equals("EndUser:PolicyID")) {
          cmbRetention.addItem(desc);
        }
      }
      
      /*
       * Properties grid
       */

      // Disabled

      JPanel pnlMainDisabled = new JPanel(new BorderLayout());

      JPanel pnlCmbChangeDisabled = new JPanel();
      BoxLayout layoutDisabled = new BoxLayout(pnlCmbChangeDisabled, BoxLayout.Y_AXIS);
      pnlCmbChangeDisabled.add(cmbChangeDisabled);
      JPanel pnlTmpDisabled = new JPanel(new BorderLayout());
      JLabel lbl = new JLabel("Disabled");
      pnlTmpDisabled.add(lbl, BorderLayout.NORTH);
      pnlTmpDisabled.add(cmbDisabled, BorderLayout.CENTER);
      // The change combo panel takes the WEST slot so every row's change selector lines up in one
      // column.
      pnlMainDisabled.add(pnlCmbChangeDisabled, BorderLayout.WEST);
      pnlMainDisabled.add(pnlTmpDisabled, BorderLayout.CENTER);

      // Encryption

      JPanel pnlMainEncryption = new JPanel(new BorderLayout());

      JPanel pnlCmbChangeEncryption = new JPanel();
      BoxLayout layoutEnc = new BoxLayout(pnlCmbChangeEncryption, BoxLayout.Y_AXIS);
      pnlCmbChangeEncryption.add(cmbChangeEncryption);
      JPanel pnlTmpEncryption = new JPanel(new BorderLayout());
      // The encryption panel carries its own label and combo, so no extra JLabel is added for this
      // row.
      pnlTmpEncryption.add(pnlEncryption, BorderLayout.NORTH);
      pnlMainEncryption.add(pnlCmbChangeEncryption, BorderLayout.WEST);
      pnlMainEncryption.add(pnlTmpEncryption, BorderLayout.CENTER);

      // Dataset

      JPanel pnlMainDataset = new JPanel(new BorderLayout());
      JPanel pnlCmbChangeDataset = new JPanel();
      BoxLayout layoutDS = new BoxLayout(pnlCmbChangeDataset, BoxLayout.Y_AXIS);
      pnlCmbChangeDataset.add(cmbChangeDataset);
      JLabel lblDataset = new JLabel("Select an Existing Dataset:");
      JPanel pnlTmpDataset = new JPanel(new BorderLayout());
      pnlTmpDataset.add(lblDataset, BorderLayout.NORTH);
      pnlTmpDataset.add(cmbDataset, BorderLayout.CENTER);
      pnlMainDataset.add(pnlCmbChangeDataset, BorderLayout.WEST);
      pnlMainDataset.add(pnlTmpDataset, BorderLayout.CENTER);

      // Schedule
      JPanel pnlMainSch = new JPanel(new BorderLayout());

      JPanel pnlCmbChangeSch = new JPanel();
      BoxLayout layoutSch = new BoxLayout(pnlCmbChangeSch, BoxLayout.Y_AXIS);
      pnlCmbChangeSch.add(cmbChangeSch);
      JLabel lblSchedule = new JLabel("Select an Existing Schedule:");
      JPanel pnlTmpSch = new JPanel(new BorderLayout());
      pnlTmpSch.add(lblSchedule, BorderLayout.NORTH);
      pnlTmpSch.add(cmbSchedule, BorderLayout.CENTER);
      pnlMainSch.add(pnlCmbChangeSch, BorderLayout.WEST);
      pnlMainSch.add(pnlTmpSch, BorderLayout.CENTER);

      // Retention Policy
      JPanel pnlMainRP = new JPanel(new BorderLayout());

      JPanel pnlCmbChangeRP = new JPanel();
      BoxLayout layoutRP = new BoxLayout(pnlCmbChangeRP, BoxLayout.Y_AXIS);
      pnlCmbChangeRP.add(cmbChangeRP);
      JLabel lblRetention = new JLabel("Select an Existing Retention Policy:");
      JPanel pnlTmpRP = new JPanel(new BorderLayout());
      pnlTmpRP.add(lblRetention, BorderLayout.NORTH);
      pnlTmpRP.add(cmbRetention, BorderLayout.CENTER);
      pnlMainRP.add(pnlCmbChangeRP, BorderLayout.WEST);
      pnlMainRP.add(pnlTmpRP, BorderLayout.CENTER);

      // Add everything to enclosing main panel
      JPanel pnl = new JPanel();
      BoxLayout layout = new BoxLayout(pnl, BoxLayout.Y_AXIS);
      pnl.setLayout(layout);

      // Add a little spacing between each row
      EmptyBorder myBorder = new EmptyBorder(10,0,10,0);
      // The same EmptyBorder instance (10 px above and below) is shared by all five rows.
      pnlMainDisabled.setBorder(myBorder);
      pnlMainEncryption.setBorder(myBorder);
      pnlMainDataset.setBorder(myBorder);
      pnlMainSch.setBorder(myBorder);
      pnlMainRP.setBorder(myBorder);

      JPanel pnlLabel = new JPanel(new BorderLayout());

      pnlLabel.add(new JLabel("Modify properties and select to apply changes:"));
      pnl.add(pnlLabel);
      pnl.add(pnlMainDisabled);
      pnl.add(pnlMainEncryption);
      pnl.add(pnlMainDataset);
      pnl.add(pnlMainSch);
      pnl.add(pnlMainRP);
      pnl.setBorder(MCResource.getDefaultEmptyBorder());

      // Placed at NORTH so extra dialog height does not stretch the rows.
      pnlNorth.add(pnl, BorderLayout.NORTH);
      pnlNorth.setBorder(MCResource.getPanelBorder());

      // Must run after all combos are filled, since it selects items by matching ids against their
      // contents.
      setDefaultGroupValues();
    } catch (Exception e) {
      // On any failure the partly built panel is still returned, and the dialog opens with
      // whatever rows were added.
      MCException.logException(e);
    }

    return pnlNorth;

  }

  /**
   * Set up the set of changed parameters
   * 
   * @param params
   *          The gang edit parameter map
   * @return true if any parameter was changed
   */

  private boolean setParameters(EnumMap<GangEditGroupParams, Object> params) {

    // Each row is checked on its own, so any mix of properties can be sent in one call.
    boolean bChange = false;

    if (cmbChangeDisabled.getSelectedItem().equals("Apply change")) {
      // The flag is inverted for the ENABLED key: "Yes" (disabled) puts false and "No" puts true.
      boolean enabled = !((String) cmbDisabled.getSelectedItem()).equals("Yes");
      params.put(GangEditGroupParams.ENABLED, Boolean.valueOf(enabled));
      bChange = true;
    }

    if (cmbChangeEncryption.getSelectedItem().equals("Apply change")) {
      params.put(GangEditGroupParams.ENCRYPTION_METHOD, pnlEncryption.getSelectedEncryption());
      bChange = true;
    }

    if (cmbChangeSch.getSelectedItem().equals("Apply change")) {
      // The cast relies on alCombos keeping this row unmarked while "---" is selected.
      params.put(GangEditGroupParams.SCHEDULE, (ScheduleDescriptor) cmbSchedule.getSelectedItem());
      bChange = true;
    }

    if (cmbChangeDataset.getSelectedItem().equals("Apply change")) {
      params.put(GangEditGroupParams.DATASET, (SnapsetDescriptor) cmbDataset.getSelectedItem());
      bChange = true;
    }

    if (cmbChangeRP.getSelectedItem().equals("Apply change")) {
      params.put(GangEditGroupParams.RETENTION, (RetentionPolicyDescriptor) cmbRetention.getSelectedItem());
      bChange = true;
    }
    
    // True when at least one entry was put into params.
    return bChange;
  }

  /**
   * Set group values when the dialog pops up. If a single value is found, set
   * the properties value. If not, select "---" and disable the change box.
   */

  private void setDefaultGroupValues() {
    try {
      // The server works out the values the groups share; a null getter means the groups differ on
      // that property.
      GangEditGroupDescriptor gdDefault = Proxy.getClientInstance().getGangEditGroupDescriptor(vGroups);
      // Mixed schedules: show "---" and lock the change combo, so the row can only be applied
      // after a real schedule is picked.
      if (gdDefault.getScheduleId() == null) {
        cmbSchedule.setSelectedItem("---");
        cmbChangeSch.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
        cmbChangeSch.setEnabled(false);
      } else {
        int cnt = cmbSchedule.getItemCount();
        // Starts at 1 to skip "---". If no id matches, the combo keeps its first item "---" while
        // the change combo stays enabled.
        for (int i = 1; i < cnt; i++) {
          ScheduleDescriptor sd = (ScheduleDescriptor) cmbSchedule.getItemAt(i);
          // Comparison is by ID, since the shared descriptor and the list entries are separate
          // objects.
          if (null != sd && sd.getID().equals(gdDefault.getScheduleId())) {
            cmbSchedule.setSelectedItem(sd);
          }
        }
      }

      if (gdDefault.getRetentionId() == null) {
        cmbRetention.setSelectedItem("---");
        cmbChangeRP.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
        cmbChangeRP.setEnabled(false);
      } else {
        int cnt = cmbRetention.getItemCount();
        for (int i = 1; i < cnt; i++) {
          RetentionPolicyDescriptor sd = (RetentionPolicyDescriptor) cmbRetention.getItemAt(i);
          if (null != sd && sd.getID().equals(gdDefault.getRetentionId())) {
            cmbRetention.setSelectedItem(sd);
          }
        }
      }

      if (gdDefault.getDatasetId() == null) {
        cmbDataset.setSelectedItem("---");
        cmbChangeDataset.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
        cmbChangeDataset.setEnabled(false);
      } else {
        int cnt = cmbDataset.getItemCount();
        for (int i = 1; i < cnt; i++) {
          SnapsetDescriptor sd = (SnapsetDescriptor) cmbDataset.getItemAt(i);
          if (null != sd && sd.getID().equals(gdDefault.getDatasetId())) {
            cmbDataset.setSelectedItem(sd);
          }
        }
      }

      // Same handling as the other rows; cmbEncryption is assumed to hold "---" at index 0 like
      // the rest.
      if (gdDefault.getEncryption() == null) {
        cmbEncryption.setSelectedItem("---");
        cmbChangeEncryption.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
        cmbChangeEncryption.setEnabled(false);
      } else {
        // Encryption values are EncryptionEnum constants, so they are matched by equals on the
        // enum.
        int cnt = cmbEncryption.getItemCount();
        for (int i = 1; i < cnt; i++) {
          EncryptionEnum enc = (EncryptionEnum) cmbEncryption.getItemAt(i);
          if (null != enc && enc.equals(gdDefault.getEncryption())) {
            cmbEncryption.setSelectedItem(enc);
          }
        }
      }

      if (gdDefault.getDisabled() == null) {
        cmbDisabled.setSelectedItem("---");
        cmbChangeDisabled.setSelectedItem(GroupStringConstants.vCmbValues.get(0));
        cmbChangeDisabled.setEnabled(false);
      } else {
        // getDisabled returns a Boolean here, so this branch unboxes it after the null check.
        if (gdDefault.getDisabled()) {
          cmbDisabled.setSelectedItem("Yes");
        } else {
          cmbDisabled.setSelectedItem("No");
        }
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

}
