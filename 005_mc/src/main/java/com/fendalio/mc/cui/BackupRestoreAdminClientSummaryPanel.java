/*
 * Provides a client summary panel that reports selection changes to a RestoreAdminStateDelegator.
 * An empty selection sets noClientState, and any selected row sets clientState. The inherited
 * table mouse listener is replaced with one that shows the client popup menu on mouse release and
 * ignores clicks.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.ToggleListSelectionModel;
import com.fendalio.mc.gui.console.policy.ClientSummaryPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

public class BackupRestoreAdminClientSummaryPanel extends ClientSummaryPanel {
  private RestoreAdminStateDelegator delegator;
  
  public BackupRestoreAdminClientSummaryPanel(JFrame parent, RestoreAdminStateDelegator delegator) {
    // Passes null as the superclass delegator; this class uses its own delegator field instead.
    super(parent, null);
    this.delegator = delegator;
    myTTPane.removeMouseListener(mouseL);
    // myMouseL is already set at this point, because field initializers run after super() returns
    // and before the rest of the constructor.
    myTTPane.addMouseListener(myMouseL);
  }
  
  public void setState() {
    if(lsm.isSelectionEmpty())
      delegator.setActionsState(BackupRestoreAdminStateDelegator.noClientState);
    else
      delegator.setActionsState(BackupRestoreAdminStateDelegator.clientState);
    return;
  }

  protected void doSetActionsEnabledOnRowSelected(ListSelectionEvent e) {
    // Events that are still adjusting are skipped, so the state is set once the selection change
    // has settled.
    if(e.getValueIsAdjusting())
      return;
    ToggleListSelectionModel lsm = (ToggleListSelectionModel)e.getSource();
    if(lsm.isSelectionEmpty())
      delegator.setActionsState(BackupRestoreAdminStateDelegator.noClientState);
    else
      delegator.setActionsState(BackupRestoreAdminStateDelegator.clientState);
    return;
  }
  
  protected MouseListener myMouseL = new MouseAdapter() {
    public void mouseReleased(MouseEvent e) {
      MCUtils.showTablePopup(pmnuClient, e, myTTPane, myTTPane);
    }
    public void mouseClicked(MouseEvent e) {
      return;
    }
  };
}
