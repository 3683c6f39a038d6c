/*
 * Decides which cluster-window actions are enabled for each console view. A singleton delegator
 * builds one State object per view. Each state's setActionsState first turns off every widget in
 * actionWidgets, then enables only those that fit the view, the DpnStatus code and, where it is
 * read, the root node's maintenance window and garbage-collection status. A static initializer
 * reads a preference that decides whether the garbage-collection and checkpoint-validation items
 * are shown at all, and three of the states apply it through handleMaintainenceMode. The widgets
 * are ClusterWindow static fields, so every state acts on those shared components.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.GcstatusInfo;
import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.gui.console.cluster.CancelProgressBar;
import com.fendalio.mc.gui.console.cluster.DpnStatus;
import com.fendalio.mc.gui.console.cluster.DpnTreeNode;

import java.awt.Component;
import java.util.logging.Logger;

public class ACSStateDelegator extends StateDelegator {
    static final Logger LOG = Logger.getLogger(ACSStateDelegator.class.getName());

    /**
     * Set by the first getInstance call; every later call returns it, whatever window is passed.
     */
    public static ACSStateDelegator delegator = null;

    /**
     * All five state fields are assigned by the private constructor, so they stay null until
     * getInstance first runs.
     */
    public static State acsMonitorState = null;
    public static State managementState = null;
    public static State sessionMonitorState = null;
    public static State checkpointManagementState = null;
    public static State avmgrListState = null;

    /**
     * Defaults to true, which hides the maintenance items, and stays true if reading the
     * preference fails.
     */
    public static boolean disable_gui_maintenance_mode = true;

    /**
     * This list contains all the action components that should be enabled/disabled/changed
     * as the GUI changes tab.
     */
    static Component[] actionWidgets = null;

    static {
        // Runs once at class initialization: reads the preference with a default of true, reports
        // any failure to MCExceptionHandler, and logs the resulting value either way.
        try{
            disable_gui_maintenance_mode = Proxy.getMCSPreferencesInstance().getBooleanPreference
                    ("com/fendalio/mc", "disable_gui_maintenance_mode", true);
        }
        catch (Exception ex){
            MCExceptionHandler.handleException(ex);
        }
        finally {
            LOG.info("Disable GUI Maintenance Mode is " + disable_gui_maintenance_mode );
        }
        // Copies the ClusterWindow static widget references at class initialization, so those
        // fields must already be set when this class first loads; a field that is still null at
        // that moment stays null in this array.
        actionWidgets = new Component[] {
            ClusterWindow.miExport,
            ClusterWindow.pmiExport,
            ClusterWindow.miGraph,
            ClusterWindow.pmiGraph,
            ClusterWindow.btnExport,

            ClusterWindow.miDpnSuspend,
            ClusterWindow.btnSuspend,
            ClusterWindow.miDpnResume,
            ClusterWindow.btnResume,

            ClusterWindow.mniCancel,
            ClusterWindow.pmniCancel,
            ClusterWindow.btnCancel,
            ClusterWindow.miSessionExport,
            ClusterWindow.pmiSessionExport,
            ClusterWindow.btnSessionExport,

            ClusterWindow.miCheckPointProperties,
            ClusterWindow.miCreateCheckPoint,
            ClusterWindow.miValidateCheckPoint,
            ClusterWindow.miDeleteCheckPoint,

            ClusterWindow.miMaintSuspend,
            ClusterWindow.miMaintResume,

            ClusterWindow.miStartGarbageCollect,
            ClusterWindow.miStopGarbageCollect,

            ClusterWindow.miDataDomainAdd,
            ClusterWindow.btnDataDomainAdd,

            ClusterWindow.miDataDomainEdit,
            ClusterWindow.btnDataDomainEdit,

            ClusterWindow.miDataDomainDelete,
            ClusterWindow.btnDataDomainDelete
        };
    }

    /**
     * Private, so only getInstance creates the instance, and the window passed then is the one
     * every state keeps.
     */
    private ACSStateDelegator(ClusterWindow cw) {
        acsMonitorState = new ACSMonitorState(cw);
        managementState = new ManagementState(cw);
        sessionMonitorState = new SessionMonitorState(cw);
        checkpointManagementState = new CheckpointManagmentState(cw);
        avmgrListState = new AvmgrListState();
    }


    @Override
    public void setPrivileges() {
        // Nothing to do here atm.
    }

    /**
     * Used for the list view: every action widget is left disabled.
     */
    private static class AvmgrListState implements State {
        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);

        }
    }

    private static class ACSMonitorState implements State {
        private ClusterWindow cw = null;

        public ACSMonitorState(ClusterWindow cw) {
            this.cw = cw;
        }

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);

            // Export and graph are enabled before the status check, so they remain on even when
            // status code 2 returns early.
            StateDelegator.on(ClusterWindow.miExport,
                    ClusterWindow.pmiExport,
                    ClusterWindow.miGraph,
                    ClusterWindow.pmiGraph,
                    ClusterWindow.btnExport);

            // Status code 2 stops here with only export and graph enabled; handleMaintainenceMode
            // is skipped on this path too.
            if (DpnStatus.getStatus() == 2) {
                return;
            }

            // Code 4 enables the resume pair and any other code the suspend pair, so exactly one
            // pair is on.
            if (DpnStatus.getStatus() == 4) {
                ClusterWindow.miDpnResume.setEnabled(true);
                ClusterWindow.btnResume.setEnabled(true);
            } else {
                ClusterWindow.miDpnSuspend.setEnabled(true);
                ClusterWindow.btnSuspend.setEnabled(true);
            }

            // getFendalioRoot must not return null. A non-null DpnInfo is also assumed to have a
            // non-null gcstatus with a non-null status.
            DpnTreeNode node = this.cw.getFendalioRoot();
            DpnInfo dpnInfo = node.getDpnInfo();
            if (dpnInfo != null) {
                MaintenanceWindowsInfo mwi = dpnInfo.getMaintenanceWindowsInfo();
                if (mwi != null) {
                    // A stopped maintenance window enables resume and a running one enables
                    // suspend; with no window info, neither is enabled.
                    if (mwi.getStopped()) {
                        ClusterWindow.miMaintResume.setEnabled(true);
                    } else {
                        ClusterWindow.miMaintSuspend.setEnabled(true);
                    }
                }

                // PROCESSING enables stop-collection; any other status enables start-collection.
                if (dpnInfo.getGcstatus().getStatus().equals(GcstatusInfo.StatusValuesEnum.PROCESSING)){
                    ClusterWindow.miStopGarbageCollect.setEnabled(true);
                } else {
                    ClusterWindow.miStartGarbageCollect.setEnabled(true);
                }
            }
            // Visibility is applied after enablement, so an item can be enabled yet hidden while
            // the preference is true.
            handleMaintainenceMode();
        }
    }

    /**
     * Follows the monitor view's status, maintenance and garbage-collection rules but without
     * export, and adds the Data Domain add, edit and delete actions, which are on whenever the
     * status code is not 2.
     */
    private static class ManagementState implements State {
        private ClusterWindow cw = null;

        public ManagementState(ClusterWindow cw) {
            this.cw = cw;
        }


        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);

            // Nothing is enabled before this return, so status code 2 leaves every action in this
            // view off.
            if (DpnStatus.getStatus() == 2) {
                return;
            }

            if (DpnStatus.getStatus() == 4) {
                ClusterWindow.miDpnResume.setEnabled(true);
                ClusterWindow.btnResume.setEnabled(true);
            } else {
                ClusterWindow.miDpnSuspend.setEnabled(true);
                ClusterWindow.btnSuspend.setEnabled(true);
            }

            DpnTreeNode node = this.cw.getFendalioRoot();
            DpnInfo dpnInfo = node.getDpnInfo();
            if (dpnInfo != null) {
                MaintenanceWindowsInfo mwi = dpnInfo.getMaintenanceWindowsInfo();
                if (mwi != null) {
                    if (mwi.getStopped()) {
                        ClusterWindow.miMaintResume.setEnabled(true);
                    } else {
                        ClusterWindow.miMaintSuspend.setEnabled(true);
                    }
                }
                if (dpnInfo.getGcstatus().getStatus().equals(GcstatusInfo.StatusValuesEnum.PROCESSING)){
                    ClusterWindow.miStopGarbageCollect.setEnabled(true);
                } else {
                    ClusterWindow.miStartGarbageCollect.setEnabled(true);
                }
            }

            ClusterWindow.miDataDomainAdd.setEnabled(true);
            ClusterWindow.btnDataDomainAdd.setEnabled(true);

            ClusterWindow.miDataDomainEdit.setEnabled(true);
            ClusterWindow.btnDataDomainEdit.setEnabled(true);

            ClusterWindow.miDataDomainDelete.setEnabled(true);
            ClusterWindow.btnDataDomainDelete.setEnabled(true);
            handleMaintainenceMode();
        }
    }

    /**
     * Session view: session export is always on, suspend or resume follows the status code, and
     * cancel depends on the table selection.
     */
    private static class SessionMonitorState implements State {
        private ClusterWindow cw = null;

        public SessionMonitorState(ClusterWindow cw) {
            this.cw = cw;
        }

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);

            StateDelegator.on(ClusterWindow.miSessionExport,
                    ClusterWindow.pmiSessionExport,
                    ClusterWindow.btnSessionExport);

            if (DpnStatus.getStatus() == 2) {
                return;
            }

            if (DpnStatus.getStatus() == 4) {
                StateDelegator.on(ClusterWindow.miDpnResume, ClusterWindow.btnResume);
            } else {
                StateDelegator.on(ClusterWindow.miDpnSuspend, ClusterWindow.btnSuspend);
            }

            CancelProgressBar cpb = CancelProgressBar.getInstance();
            // Cancel turns on only when at least one table row is selected and
            // CancelProgressBar.getInstance returns null; if either condition fails, it stays off.
            boolean sessionSelected = cw.dpnSessionTab.table.getSelectedRowCount() > 0;
            if (sessionSelected && cpb == null) {
                StateDelegator.on(ClusterWindow.mniCancel, ClusterWindow.pmniCancel, ClusterWindow.btnCancel);
            }
        }
    }

    private static class CheckpointManagmentState implements State {
        private ClusterWindow cw = null;

        public CheckpointManagmentState(ClusterWindow cw) {
            this.cw = cw;
        }

        public void setActionsState() {
            StateDelegator.allOff(actionWidgets);

            if (DpnStatus.getStatus() == 2) {
                return;
            }

            if (DpnStatus.getStatus() == 4) {
                ClusterWindow.miDpnResume.setEnabled(true);
                ClusterWindow.btnResume.setEnabled(true);
            } else {
                ClusterWindow.miDpnSuspend.setEnabled(true);
                ClusterWindow.btnSuspend.setEnabled(true);
            }

            // Properties, validate and delete depend on the selected checkpoint; validate also
            // requires that no validating checkpoint is returned.
            CheckPoint selectedCheckPoint = cw.checkpointTab.getSelectCheckPoint();
            CheckPoint validatingCheckPoint = cw.checkpointTab.getValidatingCheckPoint();

            if (selectedCheckPoint != null) {
                ClusterWindow.miCheckPointProperties.setEnabled(true);

                if (validatingCheckPoint == null) {
                    ClusterWindow.miValidateCheckPoint.setEnabled(true);
                }

                // Delete is enabled only for a deletable checkpoint whose tag differs from the
                // validating one. Example: a deletable selection tagged A with validating tag A
                // gives false; validating tag B, or none, gives true; a non-deletable selection
                // always gives false.
                ClusterWindow.miDeleteCheckPoint.setEnabled(selectedCheckPoint.getDeletable() ?  validatingCheckPoint == null ? true : !selectedCheckPoint.getTag().equals(validatingCheckPoint.getTag()) : false);
            }

            // Create depends only on DpnStatus.canRootWrite, not on any selection.
            if (DpnStatus.canRootWrite()) {
                ClusterWindow.miCreateCheckPoint.setEnabled(true);
            }

            DpnTreeNode node = this.cw.getFendalioRoot();
            DpnInfo dpnInfo = node.getDpnInfo();
            if (dpnInfo != null) {
                MaintenanceWindowsInfo mwi = dpnInfo.getMaintenanceWindowsInfo();
                if (mwi != null) {
                    if (mwi.getStopped()) {
                        ClusterWindow.miMaintResume.setEnabled(true);
                    } else {
                        ClusterWindow.miMaintSuspend.setEnabled(true);
                    }
                }

                if (dpnInfo.getGcstatus().getStatus().equals(GcstatusInfo.StatusValuesEnum.PROCESSING)){
                    ClusterWindow.miStopGarbageCollect.setEnabled(true);
                } else {
                    ClusterWindow.miStartGarbageCollect.setEnabled(true);
                }
            }
            handleMaintainenceMode();
        }
    }

    /**
     * Creates the instance lazily on the first call; the cw argument matters only on that call.
     */
    public static ACSStateDelegator getInstance(ClusterWindow cw) {
        if (delegator == null) {
            delegator = new ACSStateDelegator(cw);
        }
        return delegator;
    }

    /**
     * Sets visibility, not enablement: while disable_gui_maintenance_mode is true, the two
     * garbage-collection items, checkpoint validation and their separator are hidden, and while it
     * is false they are shown.
     */
    private static void handleMaintainenceMode(){
        ClusterWindow.miStopGarbageCollect.setVisible(!disable_gui_maintenance_mode);
        ClusterWindow.miStartGarbageCollect.setVisible(!disable_gui_maintenance_mode);
        ClusterWindow.miValidateCheckPoint.setVisible(!disable_gui_maintenance_mode);
        ClusterWindow.startStopGarbageSeparator.setVisible(!disable_gui_maintenance_mode);
    }
}
