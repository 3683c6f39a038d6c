/*
 * Group policy panel for the backup-and-restore role; it swaps in the role's own group summary
 * panel and assigns it before the base initialization runs.
 */
package com.fendalio.mc.cui;

import com.fendalio.mc.gui.console.MCFrame;
import com.fendalio.mc.gui.console.policy.GroupPanel;

public class BackupRestoreAdminGroupPanel extends GroupPanel{
        
    public BackupRestoreAdminGroupPanel(MCFrame parent, RestoreAdminStateDelegator delegator) {
        super(parent, delegator);        
    }
    
    protected void myInit() {
        pnlGroupSummary = new BackupRestoreAdminGroupSummaryPanel(parent, delegator);
		super.myInit();
    }          
}
