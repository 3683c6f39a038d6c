/*
 * Sets up a single frame for backup administrators on top of BackupRestoreAdminFrame. It hides the
 * restore components and rebuilds the tab pane with four tabs: Policy Management, Select for
 * Backup (browse tree on the left, backup panel on the right), Activity Monitor and Activity
 * Report. The inherited tab index fields are reassigned to match this order. Every handler below
 * picks its behaviour by comparing the selected index with those fields, so the assignments and
 * the add calls must stay in the same order. The activity views are filtered with the BACKUP_ADMIN
 * privilege.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.console.monitor.ActivityReportPanel;

import java.awt.Component;
import java.awt.event.ComponentEvent;

import javax.swing.tree.TreeNode;

public class BackupAdminFrame extends BackupRestoreAdminFrame {
  protected static BackupAdminFrame frame = null;

  /**
   * The instance is created lazily and without synchronization; the domain is used only on the
   * first call, and later arguments are ignored.
   */
  public static BackupAdminFrame getInstance(String domain) {
    if(null == frame) frame = new BackupAdminFrame(domain);
    return frame;
  }
  
  private BackupAdminFrame(String domain) {
    super(domain);

    activityTab.setFilterForRestoreOnlyOperator(AvmgrPrivilege.BACKUP_ADMIN);
    
    hideRestoreComponents();
    // Clears the tabs set up by the superclass so that only the four tabs added below remain.
    jTabbedPane1.removeAll();
    
    splitPane1.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
    splitPane1.setDividerLocation(190);
    splitPane1.setLeftComponent(browse);
    splitPane1.setRightComponent(backupTab);
    
    // Move Policy Management tab to first pos
    POLICY_TAB = 0;
    // These indices must match the order of the add calls below, where the policy tab is placed
    // first.
    BACKUP_TAB = 1;
    ACTIVITY_TAB = 2;
    ACTIVITY_REPORT_TAB = 3;
    jTabbedPane1.add(tpPolicy, "Policy Management");
    jTabbedPane1.add(splitPane1, "Select for Backup");
    jTabbedPane1.add(activityTab, "Activity Monitor");
    jTabbedPane1.add(pnlActivityReport, "Activity Report");
    jTabbedPane1.setComponentAt(POLICY_TAB, tpPolicy);
    jTabbedPane1.setComponentAt(BACKUP_TAB, splitPane1);
    jTabbedPane1.setComponentAt(ACTIVITY_TAB, activityTab);
    jTabbedPane1.setComponentAt(ACTIVITY_REPORT_TAB, pnlActivityReport);
    // Gives the activity tab the pane it now lives in.
    activityTab.setParent(jTabbedPane1);
  }

  /**
   * Sets the toolbar actions for the tab just shown and refreshes its view. Policy subtab 0 is the
   * group tab, and any other subtab is the client tab.
   */
  protected void doTabComponentShown(ComponentEvent e) {
    int tab = jTabbedPane1.getSelectedIndex();
    if(tab == BACKUP_TAB) {
      actionsDelegator.setActionsState(BackupRestoreAdminStateDelegator.snapupState);
      setTreeDirectoriesHidden();
      backupTab.browseSelectedClient();
    } else if(tab == ACTIVITY_TAB) {
      actionsDelegator.setActionsState(RestoreAdminStateDelegator.monitorState);
      activityTab.setActionsEnabledOnRowSelected();
    } else if(tab == ACTIVITY_REPORT_TAB) {
      actionsDelegator.setActionsState(RestoreAdminStateDelegator.reportState);
      pnlActivityReport.doRefresh();
    } else if(tab == POLICY_TAB) {
      int subtab = tpPolicy.getSelectedIndex();
      if(subtab == 0) {
        groupTab.setState();
        groupTab.refreshTable();
      } else {
        clientTab.setState();
      }
    }
  }

  /**
   * Select-all and unselect-all apply only to the backup and activity tabs; on other tabs nothing
   * happens.
   */
  protected void doCheck(boolean b) {
    int tab = jTabbedPane1.getSelectedIndex();
    if(tab == BACKUP_TAB) {
      backupTab.setCheckedAll(b);
    } else if(tab == ACTIVITY_TAB) {
      if(b)
        activityTab.doSelectAll();
      else
        activityTab.doUnselectAll();
    }
  }

  protected void doPreviewList() {
    int tab = jTabbedPane1.getSelectedIndex();
    if(tab == BACKUP_TAB) {
      backupTab.previewList();
    }
  }
  
  /**
   * On the backup tab, the list and tree selection listeners are removed while the tree reloads.
   * Restoring the saved selection path then does not trigger browsing, and the listeners are added
   * back afterwards.
   */
  protected void doRefresh() {
    int tab = jTabbedPane1.getSelectedIndex();
    Component c = jTabbedPane1.getSelectedComponent();
    if(tab == BACKUP_TAB) {
      backupTab.disableListtSelectionListener();
      pnlTree.tree.removeTreeSelectionListener(browse);
      // The selection path is saved before the refresh so that it can be reapplied to the rebuilt
      // tree.
      TreeNode[] tp = pnlTree.getSelectionPath();
      pnlTree.refresh();
      setTreeDirectoriesHidden();
      pnlTree.setRefreshedSelectionPath(tp);
      pnlClient.updateClients(pnlTree.getSelectedNode());
      pnlTree.tree.addTreeSelectionListener(browse);
      backupTab.enableListSelectionListener();
    } else if(tab == ACTIVITY_TAB) {
      ((RestoreAdminActivityMonitorPanel)c).refresh();
    } else if(tab == ACTIVITY_REPORT_TAB) {
      ((ActivityReportPanel)c).doRefresh();
    } else if(tab == POLICY_TAB) {
      int subtab = tpPolicy.getSelectedIndex();
      if(subtab == 0) {
        groupTab.refresh();
      } else {
        clientTab.refresh();
      }
    }
  }
  
  /**
   * Filtering exists only for the two activity tabs; on any other tab this does nothing.
   */
  protected void openFilterDialog() {
    int idx = jTabbedPane1.getSelectedIndex();
    if(idx == ACTIVITY_TAB)
      activityTab.openFilterDialog(AvmgrPrivilege.BACKUP_ADMIN);
    else if(idx == ACTIVITY_REPORT_TAB)
      pnlActivityReport.openFilterDialog(AvmgrPrivilege.BACKUP_ADMIN);
    return;
  }
}
