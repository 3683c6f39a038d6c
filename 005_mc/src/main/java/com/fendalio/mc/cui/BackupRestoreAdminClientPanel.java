/*
 * Provides a client policy panel that assigns its own BackupRestoreAdminClientSummaryPanel as the
 * summary panel before the inherited init runs.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.policy.ClientPanel;

public class BackupRestoreAdminClientPanel extends ClientPanel {
  public BackupRestoreAdminClientPanel(MCFrame parent, RestoreAdminStateDelegator delegator) {
    super(parent, delegator);
  }

  protected void myInit() {
    pnlClientSummary = new BackupRestoreAdminClientSummaryPanel(parent, delegator);
    // Called after the assignment, so the inherited init sees the replacement panel.
    super.myInit();
  }
}
