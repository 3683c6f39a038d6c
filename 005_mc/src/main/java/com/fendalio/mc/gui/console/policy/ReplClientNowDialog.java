/*
 * Lets the user pick one enabled replication group that contains a given client and start an
 * on-demand replication for that client. The constructor keeps only the enabled groups and stores
 * the client ID; jbInit then lists those groups in a combo box, or, when none are left, turns the
 * dialog into an error message. On OK, doBackup passes the chosen group's ID and the client ID to
 * a ReplRequestTask, which reports to a new status dialog.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.GroupDescriptorListRenderer;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.task.BackupRestoreRequestTaskStatusDialog;
import com.fendalio.mc.gui.console.task.ReplRequestTask;
import com.fendalio.mc.repl.ReplGroupDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReplClientNowDialog extends MCDialog {

  private JComboBox cmbClientsGroupList;
  private JLabel lblGroup = new JLabel();
  private ArrayList<ReplGroupDescriptor> groups = null;
  private String CID = "";

  /**
   * Constructor for the dialog object.
   *
   * @param parent parent Frame the dialog is being opened over
   */
  public ReplClientNowDialog(JFrame parent, ArrayList<ReplGroupDescriptor> groups, String CID) {
    super(parent, "Select Replication Group", true, "Replication");

    // Only use enabled groups
    this.groups = new ArrayList<ReplGroupDescriptor>();
    // Disabled groups are dropped here, so the combo box and the empty-list error check in jbInit
    // both see only enabled groups.
    for (ReplGroupDescriptor rgd : groups) {
      if (rgd.getEnabled()) {
        this.groups.add(rgd);
      }
    }
    this.CID = CID;

    try {
      jbInit();

      pack();
      MCUtils.centerOverParent(this, parent);
    } catch (Exception ex) {
      // Setup failures are only logged, not shown to the user.
      MCException.logException(ex);
    }

  }

  /**
   * Initializes components for the dialog.
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    btnApply.setVisible(false); // no apply

    JPanel panel = new JPanel(new GridBagLayout());
    lblGroup.setText("Apply replication settings from:");
    panel.add(lblGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 20), 0, 0));

    // Reads the field, which holds the filtered list, not the constructor argument of the same
    // name.
    cmbClientsGroupList = new JComboBox(new Vector(groups));
    cmbClientsGroupList.setRenderer(new GroupDescriptorListRenderer());
    panel.add(cmbClientsGroupList, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 20, groups.isEmpty() ? 0 : 20, 20), 0, 0));

    // If no enabled groups contain the client, give error
    if (groups.isEmpty()) {
      setTitle("Error");
      JLabel label = new JLabel("No enabled replication groups were found that include the selected client.");
      panel.add(label, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(20, 20 , 20, 20), 0, 0));
      // In the error case only OK stays visible, and pressing it just closes the dialog because
      // doBackup finds no selection.
      panel.remove(lblGroup);
      cmbClientsGroupList.setVisible(false);
      btnCancel.setVisible(false);
    }

    getContentPane().add(panel);

    // set listeners
    btnCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        close();
      }
    });
    addOkActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        doBackup();
        close();
      }
    });
  }

  public void doBackup() {
    // An empty combo box reports index -1, so no task is started.
    if (cmbClientsGroupList.getSelectedIndex() > -1) {
      GroupDescriptor gd = (GroupDescriptor)cmbClientsGroupList.getSelectedItem();

      BackupRestoreRequestTaskStatusDialog statusDlg =
        new BackupRestoreRequestTaskStatusDialog(parent, "On-Demand Replication Request");
      statusDlg.appendResults("Replication request initiating...");

      // The status dialog is passed to the task so the task can add its own progress messages
      // after the initial line.
      ReplRequestTask worker = new ReplRequestTask(statusDlg, gd.getId(), CID);
      worker.execute();
    }
  }

  /**
   * No control here depends on privileges, so there is nothing to update.
   */
  @Override
  public void updateForPrivileges() {
  }
}
