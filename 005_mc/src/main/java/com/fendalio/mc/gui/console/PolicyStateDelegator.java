/*
 * Decides which menu items, popup items and buttons of the policy window and its client and group
 * summary panels are switched on for each selection, using one State object per selection. Each
 * State first clears every component in actionWidgets with allOff, then passes a fixed list, and
 * often the role-dependent alwaysOnGroupWidgets, to on. The component arrays are static and are
 * read from the static fields of PolicyWindow, ClientSummaryPanel and GroupSummaryPanel once, when
 * this class initializes. setPrivileges only switches items off, so it narrows whatever a state
 * last turned on, and getInstance hands out one lazily created delegator.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.policy.ClientSummaryPanel;
import com.fendalio.mc.gui.console.policy.GroupSummaryPanel;

import java.awt.Component;

public class PolicyStateDelegator extends StateDelegator {

    /**
     * Holds the lazily created instance that getInstance returns; it stays null until the first
     * call.
     */
    public static PolicyStateDelegator delegator = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private PolicyStateDelegator() {
    }

    /**
     * Each of the seven components in the explicit list also appears in both role arrays, so
     * calling on(alwaysOnGroupWidgets) covers them whichever role array was chosen.
     */
    private static class NoGroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mnuGroupNew, PolicyWindow.btnNewGroup,
                PolicyWindow.mniNewBackupGroup,
                PolicyWindow.mniNewValidationGroup,
                PolicyWindow.pmniNewBackupGroup,
                PolicyWindow.pmniNewValidationGroup, PolicyWindow.pmnuGroupNew});
            // Applied after the explicit list, so the role-dependent creation items follow the
            // role list.
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Leaves every action widget off, and unlike most states it does not apply
     * alwaysOnGroupWidgets, so the new-group and check-all buttons stay off too; GSNoGroupState
     * behaves the same way.
     */
    private static class NoVmState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
        }
    }

    /**
     * Enables only the three snap-up and backup-now controls, plus replication for the root role;
     * alwaysOnGroupWidgets is not applied here, unlike csVmState.
     */
    private static class VmState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniCClientSnapupNow,
                ClientSummaryPanel.pmniCClientSnapupNow,
                PolicyWindow.btnClientBackupNow });

            // The role is asked on every call here, so these replication controls follow the
            // current answer of isRootRole, while alwaysOnGroupWidgets keeps the role that was
            // read at class load.
            if (MCGlobals.isRootRole()) {
                on(new Component[] {
                    ClientSummaryPanel.pmniCClientReplicate,
                    ClientSummaryPanel.btnRepl });
            }
        }
    }

    /**
     * Enables the same client controls as ClientState except the reset items (mniCClientReset and
     * pmniCClientReset), which stay off after allOff.
     */
    private static class csVmState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniCClientEdit,
                ClientSummaryPanel.pmniCClientEdit,
                PolicyWindow.btnClientProperties,
                PolicyWindow.mniCClientDisable,
                ClientSummaryPanel.pmniCClientDisable,
                PolicyWindow.mniCClientSnapupNow, 
                ClientSummaryPanel.pmniCClientSnapupNow,
                PolicyWindow.btnClientBackupNow,
                ClientSummaryPanel.btnEdit,
                ClientSummaryPanel.btnDetail,
                ClientSummaryPanel.btnBackup });

            if (MCGlobals.isRootRole()) {
                on(new Component[] {
                    ClientSummaryPanel.pmniCClientReplicate,
                    ClientSummaryPanel.btnRepl });
            }
            // Applied last, but the role list shares no component with the client list above, so
            // the order of the two on calls does not change the result.
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Same effect as GroupRootState and ClientRootState: only the role-dependent creation and
     * check-all widgets come back on.
     */
    private static class NoClientState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * The fullest client state: edit, disable, reset, snap-up, backup, detail and properties are
     * enabled, and replicate and btnRepl are added for the root role.
     */
    private static class ClientState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(alwaysOnGroupWidgets);
            on(new Component[] {
                PolicyWindow.mniCClientEdit,
                ClientSummaryPanel.pmniCClientEdit,
                PolicyWindow.btnClientProperties,
                PolicyWindow.mniCClientDisable,
                ClientSummaryPanel.pmniCClientDisable,
                PolicyWindow.mniCClientReset,
                ClientSummaryPanel.pmniCClientReset,
                PolicyWindow.mniCClientSnapupNow, 
                ClientSummaryPanel.pmniCClientSnapupNow,
                PolicyWindow.btnClientBackupNow,
                ClientSummaryPanel.btnEdit,
                ClientSummaryPanel.btnDetail,
                ClientSummaryPanel.btnBackup });
            if (MCGlobals.isRootRole()) {
                on(new Component[] {
                    ClientSummaryPanel.pmniCClientReplicate,
                    ClientSummaryPanel.btnRepl });
            }
        }
    }

    /**
     * With several clients selected, only the four edit and properties controls are enabled, so
     * per-client actions such as disable, reset and backup stay off.
     */
    private static class MultClientState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniCClientEdit,
                ClientSummaryPanel.pmniCClientEdit,
                PolicyWindow.btnClientProperties,
                ClientSummaryPanel.btnEdit});
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Enables 18 group controls covering edit, copy, delete, run and disable; ReplicationState and
     * ValidationState list exactly the same 18 components in a different order.
     */
    private static class GroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniGroupEdit,
                GroupSummaryPanel.pmniGroupEdit,
                PolicyWindow.btnGroupProperties,
                PolicyWindow.mniGroupCopy,
                GroupSummaryPanel.pmniGroupCopy,
                PolicyWindow.btnGroupCopy,
                PolicyWindow.mniGroupDelete,
                GroupSummaryPanel.pmniGroupDelete,
                PolicyWindow.btnGroupDelete,
                PolicyWindow.mniGroupRunNow,
                GroupSummaryPanel.pmniGroupRun,
                PolicyWindow.btnGroupRun,
                PolicyWindow.mniDisableGroup,
                GroupSummaryPanel.pmniDisableGroup,
                GroupSummaryPanel.btnEdit,
                GroupSummaryPanel.btnDelete,
                GroupSummaryPanel.btnCopy,
                GroupSummaryPanel.btnRun});
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Produces the same enabled set as GroupState; only the listing order differs.
     */
    private static class ReplicationState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniGroupEdit,
                PolicyWindow.btnGroupRun,
                GroupSummaryPanel.pmniGroupEdit,
                PolicyWindow.btnGroupProperties,
                PolicyWindow.mniGroupCopy,
                GroupSummaryPanel.pmniGroupCopy,
                PolicyWindow.btnGroupCopy,
                PolicyWindow.mniGroupDelete,
                GroupSummaryPanel.pmniGroupDelete,
                GroupSummaryPanel.pmniGroupRun,
                PolicyWindow.btnGroupDelete,
                PolicyWindow.mniDisableGroup,
                PolicyWindow.mniGroupRunNow,
                GroupSummaryPanel.pmniDisableGroup,
                GroupSummaryPanel.btnEdit,
                GroupSummaryPanel.btnDelete,
                GroupSummaryPanel.btnCopy,
                GroupSummaryPanel.btnRun });
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Produces the same enabled set as GroupState; here the PolicyWindow items come first and the
     * GroupSummaryPanel items follow.
     */
    private static class ValidationState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniGroupEdit,
                PolicyWindow.btnGroupProperties,
                PolicyWindow.mniGroupCopy,
                PolicyWindow.btnGroupCopy,
                PolicyWindow.mniGroupDelete,
                PolicyWindow.btnGroupDelete,
                PolicyWindow.btnGroupRun,
                PolicyWindow.mniDisableGroup,
                PolicyWindow.mniGroupRunNow,
                GroupSummaryPanel.pmniGroupEdit,
                GroupSummaryPanel.pmniGroupCopy,
                GroupSummaryPanel.pmniGroupDelete,
                GroupSummaryPanel.pmniGroupRun,
                GroupSummaryPanel.pmniDisableGroup,
                GroupSummaryPanel.btnEdit,
                GroupSummaryPanel.btnDelete,
                GroupSummaryPanel.btnCopy,
                GroupSummaryPanel.btnRun });
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Same effect as NoClientState and ClientRootState.
     */
    private static class GroupRootState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(alwaysOnGroupWidgets);
        }
    }

    private static class ClientRootState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Like GroupState but without the three delete controls (mniGroupDelete, pmniGroupDelete,
     * btnGroupDelete) or GroupSummaryPanel.btnDelete, so the group can be edited, copied, run and
     * disabled but not deleted.
     */
    private static class DefaultGroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniGroupEdit,
                GroupSummaryPanel.pmniGroupEdit,
                PolicyWindow.btnGroupProperties,
                PolicyWindow.mniGroupCopy,
                GroupSummaryPanel.pmniGroupCopy,
                PolicyWindow.btnGroupCopy,
                PolicyWindow.mniGroupRunNow,
                GroupSummaryPanel.pmniGroupRun,
                PolicyWindow.btnGroupRun,
                PolicyWindow.mniDisableGroup,
                GroupSummaryPanel.pmniDisableGroup,
                GroupSummaryPanel.btnEdit,
                GroupSummaryPanel.btnCopy,
                GroupSummaryPanel.btnRun });
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * With several groups selected, only the four edit and properties controls are enabled, in
     * addition to the role list.
     */
    private static class MultGroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.mniGroupEdit,
                GroupSummaryPanel.pmniGroupEdit,
                PolicyWindow.btnGroupProperties,
                GroupSummaryPanel.btnEdit });
            on(alwaysOnGroupWidgets);
        }
    }

    /**
     * Enables pmniGSGroupEdit with the other group-edit items but does not apply
     * alwaysOnGroupWidgets, so the creation items stay off in this state.
     */
    private static class GSGroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.pmniGSGroupEdit,
                PolicyWindow.mniGroupEdit,
                GroupSummaryPanel.pmniGroupEdit,
                PolicyWindow.btnGroupProperties });
        }
    }
    
    /**
     * Only clears the action widgets; allOffState is also an instance of this class.
     */
    private static class GSNoGroupState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
        }
    }

    /**
     * Enables the client-summary, export and filter controls; btnCheckAll and btnUnCheckAll stay
     * off because alwaysOnGroupWidgets is not applied.
     */
    private static class CSState implements State {

        public void setActionsState() {
            allOff(actionWidgets);
            on(new Component[] {
                PolicyWindow.pmnuAllClientSummary,
                PolicyWindow.mniExport,
                PolicyWindow.btnExport,
                PolicyWindow.pmniExport,
                PolicyWindow.mniFilter,
                PolicyWindow.btnFilter});
        }
    }

    /**
     * The full set that each state clears with allOff before enabling its own list. Each element
     * is the value of the referenced static field when this class initializes, so assigning a new
     * component to one of those fields later does not update this array.
     */
    public static Component[] actionWidgets = {
        // Backup Groups Panel Actions
        PolicyWindow.mnuGroupNew,
        PolicyWindow.mniNewBackupGroup,
        PolicyWindow.mniNewReplicationGroup,
        PolicyWindow.mniNewValidationGroup,
        PolicyWindow.pmniNewBackupGroup,
        PolicyWindow.pmniNewReplicationGroup,
        PolicyWindow.pmniNewValidationGroup,
        PolicyWindow.pmnuGroupNew,
        PolicyWindow.btnNewGroup,
        GroupSummaryPanel.pmniNewBackupGroup,
        GroupSummaryPanel.pmniNewReplicationGroup,
        GroupSummaryPanel.pmniNewValidationGroup,
        GroupSummaryPanel.pmniGroupNew,
        PolicyWindow.mniGroupEdit,
        PolicyWindow.mniGroupCopy,
        PolicyWindow.mniGroupDelete,
        PolicyWindow.mniGroupRunNow,
        PolicyWindow.mniDisableGroup,
        // Client Summary Panel Actions
        PolicyWindow.mniCClientEdit,
        PolicyWindow.mniCClientDisable,
        PolicyWindow.mniCClientReset,
        ClientSummaryPanel.pmniCClientReset,
        PolicyWindow.mniCClientSnapupNow,
        PolicyWindow.btnGroupProperties,
        PolicyWindow.btnGroupCopy,
        PolicyWindow.btnGroupDelete,
        PolicyWindow.btnGroupDisable,
        PolicyWindow.btnGroupRun,
        PolicyWindow.btnClientProperties,
        GroupSummaryPanel.pmniGroupCopy,
        GroupSummaryPanel.pmniGroupDelete,
        GroupSummaryPanel.pmniGroupEdit,
        GroupSummaryPanel.pmniGroupRun,
        GroupSummaryPanel.pmniDisableGroup,
        ClientSummaryPanel.pmniCClientSnapupNow,
        ClientSummaryPanel.pmniCClientReplicate,
        ClientSummaryPanel.pmniCClientEdit,
        ClientSummaryPanel.pmniCClientDisable,
        // Group Summary Panel Actions
        PolicyWindow.pmniGSGroupEdit,
        PolicyWindow.pmnuAllClientSummary,
        PolicyWindow.mniExport,
        PolicyWindow.btnExport,
        PolicyWindow.pmniExport,
        PolicyWindow.btnFilter,
        PolicyWindow.mniFilter,
        PolicyWindow.btnCheckAll,
        PolicyWindow.btnUnCheckAll,
        //Client Summary Panel buttons
        ClientSummaryPanel.btnEdit,
        ClientSummaryPanel.btnDetail,
        ClientSummaryPanel.btnBackup,
        ClientSummaryPanel.btnRepl,
        GroupSummaryPanel.btnEdit,
        GroupSummaryPanel.btnDelete,
        GroupSummaryPanel.btnCopy,
        GroupSummaryPanel.btnRun,
        
        PolicyWindow.btnClientBackupNow
    };

    /**
     * Assigned in the static block to one of the two arrays below; each state passes it to on
     * after its allOff.
     */
    public static Component[] alwaysOnGroupWidgets;
    
    /**
     * Fifteen entries, the twelve of the non-root list plus the three new-replication-group items
     * from PolicyWindow and GroupSummaryPanel.
     */
    public static Component[] alwaysOnGroupWidgetsAsRoot = {
         PolicyWindow.mnuGroupNew,
         PolicyWindow.mniNewBackupGroup,
         PolicyWindow.mniNewReplicationGroup,
         PolicyWindow.mniNewValidationGroup,
         PolicyWindow.pmniNewBackupGroup,
         PolicyWindow.pmniNewReplicationGroup,
         PolicyWindow.pmniNewValidationGroup,
         PolicyWindow.pmnuGroupNew,
         PolicyWindow.btnNewGroup,
         PolicyWindow.btnCheckAll,
         PolicyWindow.btnUnCheckAll,
         GroupSummaryPanel.pmniNewBackupGroup,
         GroupSummaryPanel.pmniNewReplicationGroup,
         GroupSummaryPanel.pmniNewValidationGroup,
         GroupSummaryPanel.pmniGroupNew
    };
    
    /**
     * Twelve entries; compared with the root list, only the three new-replication-group items are
     * left out.
     */
    public static Component[] alwaysOnGroupWidgetsAsNoRoot = {
        PolicyWindow.mnuGroupNew,
        PolicyWindow.mniNewBackupGroup,
        PolicyWindow.mniNewValidationGroup,
        PolicyWindow.pmniNewBackupGroup,
        PolicyWindow.pmniNewValidationGroup,
        PolicyWindow.pmnuGroupNew,
        PolicyWindow.btnNewGroup,
        PolicyWindow.btnCheckAll,
        PolicyWindow.btnUnCheckAll,
        GroupSummaryPanel.pmniNewBackupGroup,
        GroupSummaryPanel.pmniNewValidationGroup,
        GroupSummaryPanel.pmniGroupNew
   };

    // The role is checked once, when the class is loaded
    static {
        // This block must stay after the two array declarations above, because static initializers
        // run in source order; placed earlier, it would read both arrays while they were still
        // null.
        alwaysOnGroupWidgets = MCGlobals.isRootRole() ?
            alwaysOnGroupWidgetsAsRoot : alwaysOnGroupWidgetsAsNoRoot;
    }

    /** Limit visibility/access to menu items, etc based on MCPrivileges
     */
    public void setPrivileges() {
        // Without this privilege, 19 group-editing and creation components are switched off; the
        // run-now items are not in this list and keep whatever state the current State set.
        if (!MCPrivileges.can(24)) {
            off(PolicyWindow.mniGroupEdit);
            off(PolicyWindow.mnuGroupNew);
            off(PolicyWindow.pmnuGroupNew);
            off(PolicyWindow.btnNewGroup);
            off(PolicyWindow.pmniGSGroupEdit);
            off(PolicyWindow.btnGroupProperties);
            off(PolicyWindow.mniGroupCopy);
            off(GroupSummaryPanel.pmniGroupCopy);
            off(PolicyWindow.btnGroupCopy);
            off(PolicyWindow.mniGroupDelete);
            off(GroupSummaryPanel.pmniGroupDelete);
            off(PolicyWindow.btnGroupDelete);
            off(PolicyWindow.mniDisableGroup);
            off(GroupSummaryPanel.pmniDisableGroup);
            off(GroupSummaryPanel.pmniGroupEdit);
            off(GroupSummaryPanel.btnEdit);
            off(GroupSummaryPanel.btnDelete);
            off(GroupSummaryPanel.btnCopy);
            off(GroupSummaryPanel.pmniGroupNew);
        }
        // Without this privilege, 8 client edit, disable and reset components are switched off;
        // snap-up, backup and replicate are left as the current State set them.
        if (!MCPrivileges.can(23)) {
            off(PolicyWindow.mniCClientEdit);
            off(ClientSummaryPanel.pmniCClientEdit);
            off(PolicyWindow.btnClientProperties);
            off(PolicyWindow.mniCClientDisable);
            off(ClientSummaryPanel.pmniCClientDisable);
            off(PolicyWindow.mniCClientReset);
            off(ClientSummaryPanel.pmniCClientReset);
            off(ClientSummaryPanel.btnEdit);
        }
    }

    /**
     * Creates the delegator on the first call and returns that same object on later calls, as long
     * as the public field is not reassigned.
     */
    public static PolicyStateDelegator getInstance() {
        if (delegator == null) {
            delegator = new PolicyStateDelegator();
        }
        return delegator;
    }
    
    /**
     * These instances are created after the component arrays above; their setActionsState methods
     * read actionWidgets and alwaysOnGroupWidgets only when called, not at construction.
     */
    public static final State noGroupState = new NoGroupState();
    public static final State multGroupState = new MultGroupState();
    public static final State groupState = new GroupState();
    public static final State groupRootState = new GroupRootState();
    public static final State defaultGroupState = new DefaultGroupState();
    public static final State noClientState = new NoClientState();
    public static final State multClientState = new MultClientState();
    public static final State clientState = new ClientState();
    public static final State clientRootState = new ClientRootState();
    public static final State gsGroupState = new GSGroupState();
    public static final State gsNoGroupState = new GSNoGroupState();
    /**
     * A second GSNoGroupState object under another name, so using it clears every action widget
     * and enables nothing.
     */
    public static final State allOffState = new GSNoGroupState();
    public static final State csState = new CSState();
    public static final State noVmState = new NoVmState();
    public static final State vmState = new VmState();
    /**
     * Refers to the class csVmState, whose name starts with a lower-case letter, unlike the other
     * state classes.
     */
    public static final State csvmState = new csVmState();
    public static final State replicationState = new ReplicationState();
    public static final State validationState = new ValidationState();
}
