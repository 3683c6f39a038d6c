/*
 * Decides, once per run, which windows, dialogs and actions the console allows the current user.
 * On the first call to can(), the constructor fills a boolean table with true, clears entries
 * according to the user's role, asks the user manager whether directed restores are allowed,
 * clears snapup-related entries when the current domain is a replicated or retired path, and
 * finally grants the proxy deployment manager only to ROOT. can() then indexes that table with a
 * value from MCPrivilegeConstants. Because the table is built once, later changes to the role or
 * domain in MCGlobals are not reflected in its answers.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.util.MCException;

public class MCPrivileges
    implements MCPrivilegeConstants
{
    ////////////////////////////////////////////////////////
    // data
    ////////////////////////////////////////////////////////

    // singleton instance of the class
    private static MCPrivileges _mcpriv = null;


    /**
     * The role the table was built for; the UNKNOWN initializer is replaced by the constructor
     * argument.
     */
    private AvmgrPrivilege role = AvmgrPrivilege.UNKNOWN;
    /**
     * One entry per constant, indexed by the constant's value; CNT is 66, so valid options run
     * from 0 to 65 and any other value makes can() throw ArrayIndexOutOfBoundsException.
     */
    private boolean[] privs = new boolean[CNT];


    ////////////////////////////////////////////////////////
    // functions
    ////////////////////////////////////////////////////////

    /**
     * not publically constructable
     */
    private MCPrivileges(AvmgrPrivilege role)
    {
        this.role = role;

        // start out with all privs
        for (int i=0; i < privs.length; i++) {
            // Starting from true means a role that matches none of the branches below, such as
            // ROOT or UNKNOWN, keeps every entry except those changed by the later
            // directed-restore, domain and proxy steps.
            privs[i] = true;
        }

        // remove privs from each original role:

        // Admin:  everything but ACS and plugins
        if (this.role == AvmgrPrivilege.ADMIN) {
            // ADMIN loses only a handful of entries and keeps the admin, policy, activity and
            // management windows.
            privs[VIEW_ACS_WINDOW] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VIEW_MANAGE_PLUGIN_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[ACCESS_ADMIN_ALERTS_TAB] = false;
            privs[RESUME_ALL_SCHEDULES] = false;
            privs[MAINT_WINDOW_TAB] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
        }

        // Restore:  only peers in Snapups menu, plus direct
        // clients and relocate clients from domains.
        else if (this.role == AvmgrPrivilege.RESTORE_ADMIN) {
            // RESTORE_ADMIN, BACKUP_ADMIN and BACKUP_RESTORE_ADMIN clear the same set of window,
            // dialog and tab entries, except that BACKUP_ADMIN additionally clears
            // VALIDATE_CLIENT_SNAPUP.
            privs[VIEW_ADMIN_WINDOW] = false;
            privs[VIEW_ACS_WINDOW] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VIEW_POLICY_WINDOW] = false;
            privs[VIEW_SNAPUP_MGMT_WINDOW] = false;
            privs[VIEW_ACTIVITY_WINDOW] = false;
            privs[VIEW_SNAPUP_RESTORE_WINDOW] = false;
            privs[VIEW_MANAGE_RETENTION_DIALOG] = false;
            privs[VIEW_MANAGE_DATASET_DIALOG] = false;
            privs[VIEW_MANAGE_SCHEDULE_DIALOG] = false;
            privs[VIEW_MANAGE_REPORTS_DIALOG] = false;
            privs[VIEW_MANAGE_PLUGIN_DIALOG] = false;
            privs[VIEW_MANAGE_PROFILES_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[ACCESS_ADMIN_ALERTS_TAB] = false;  // not sure about this
            privs[ACCESS_SNAPUP_TAB] = false;
            privs[CAN_VIEW_SCHEDULER_STATUS] = false; // for now, disable this
            privs[VIEW_CONTACTINFO_DIALOG] = false;
        }

        // Operator:  menus are off, everything in popups is identical to
        // previous Restorer.
        else if (this.role == AvmgrPrivilege.ACTIVITY_OPERATOR)
        {
            // ACTIVITY_OPERATOR is the only role that clears VIEW_LAUNCHER_WINDOW and
            // CAN_CANCEL_ACTIVITY, and it also clears VALIDATE_CLIENT_SNAPUP; unlike the restore
            // and backup roles it keeps ACCESS_SNAPUP_TAB and CAN_VIEW_SCHEDULER_STATUS.
            privs[VIEW_LAUNCHER_WINDOW] = false;
            privs[ACCESS_ADMIN_ALERTS_TAB] = false;
            privs[VIEW_ADMIN_WINDOW] = false;
            privs[VIEW_SNAPUP_RESTORE_WINDOW] = false;
            privs[VIEW_ACS_WINDOW] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VIEW_POLICY_WINDOW] = false;
            privs[VIEW_SNAPUP_MGMT_WINDOW] = false;
            privs[VIEW_ACTIVITY_WINDOW] = false;
            privs[VIEW_MANAGE_RETENTION_DIALOG] = false;
            privs[VIEW_MANAGE_DATASET_DIALOG] = false;
            privs[VIEW_MANAGE_SCHEDULE_DIALOG] = false;
            privs[VIEW_MANAGE_REPORTS_DIALOG] = false;
            privs[VIEW_MANAGE_PLUGIN_DIALOG] = false;
            privs[VIEW_MANAGE_PROFILES_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[CAN_CANCEL_ACTIVITY] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VALIDATE_CLIENT_SNAPUP] = false;
        }

        // Backup:  the complement of restore in the snapup window
        else if (this.role == AvmgrPrivilege.BACKUP_ADMIN)
        {
            privs[VIEW_ADMIN_WINDOW] = false;
            privs[VIEW_ACS_WINDOW] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VIEW_POLICY_WINDOW] = false;
            privs[VIEW_SNAPUP_MGMT_WINDOW] = false;
            privs[VIEW_ACTIVITY_WINDOW] = false;
            privs[VIEW_SNAPUP_RESTORE_WINDOW] = false;
            privs[VIEW_MANAGE_RETENTION_DIALOG] = false;
            privs[VIEW_MANAGE_DATASET_DIALOG] = false;
            privs[VIEW_MANAGE_SCHEDULE_DIALOG] = false;
            privs[VIEW_MANAGE_REPORTS_DIALOG] = false;
            privs[VIEW_MANAGE_PLUGIN_DIALOG] = false;
            privs[VIEW_MANAGE_PROFILES_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[ACCESS_ADMIN_ALERTS_TAB] = false;  // not sure about this
            privs[ACCESS_SNAPUP_TAB] = false;
            privs[CAN_VIEW_SCHEDULER_STATUS] = false; // for now, disable this
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VALIDATE_CLIENT_SNAPUP] = false;
        }

        else if (this.role == AvmgrPrivilege.BACKUP_RESTORE_ADMIN)
        {
            privs[VIEW_ADMIN_WINDOW] = false;
            privs[VIEW_ACS_WINDOW] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
            privs[VIEW_POLICY_WINDOW] = false;
            privs[VIEW_SNAPUP_MGMT_WINDOW] = false;
            privs[VIEW_ACTIVITY_WINDOW] = false;
            privs[VIEW_SNAPUP_RESTORE_WINDOW] = false;
            privs[VIEW_MANAGE_RETENTION_DIALOG] = false;
            privs[VIEW_MANAGE_DATASET_DIALOG] = false;
            privs[VIEW_MANAGE_SCHEDULE_DIALOG] = false;
            privs[VIEW_MANAGE_REPORTS_DIALOG] = false;
            privs[VIEW_MANAGE_PLUGIN_DIALOG] = false;
            privs[VIEW_MANAGE_PROFILES_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[ACCESS_ADMIN_ALERTS_TAB] = false;  // not sure about this
            privs[ACCESS_SNAPUP_TAB] = false;
            privs[CAN_VIEW_SCHEDULER_STATUS] = false; // for now, disable this
            privs[VIEW_CONTACTINFO_DIALOG] = false;
        }


        // now customize the privs based on other info

        // directed restores
        if (role == AvmgrPrivilege.ADMIN
                || role == AvmgrPrivilege.RESTORE_ADMIN
                || role == AvmgrPrivilege.BACKUP_RESTORE_ADMIN )
        {
            // Only these three roles are asked, and the answer overwrites the entry either way; if
            // the lookup throws, the exception is logged and directed restores are denied. No role
            // branch clears this entry, so other roles keep the true from the initial fill.
            try {
                boolean b = Proxy.getUserManagerInstance().getAllowDirectedRestores(role);
                privs[RESTORE_DIFF_LOCATION] = b;
            } catch (Exception e) {
                MCException.logException(e);
                privs[RESTORE_DIFF_LOCATION] = false;
            }
        }


        // domain-specific privileges
        String domain = MCGlobals.getDomainName();
        // Both checks test the domain name as MCGlobals holds it at construction time.
        boolean isRepl = AvmgrTreePanel.isReplicatedPath(domain);
        boolean isRetired = AvmgrTreePanel.isRetiredPath(domain);
        
        // If we are on a repl or retired domain, disable everything having
        // to do with snapups.
        //
        if (isRepl || isRetired) {
            // These clears come after the role's, so they can only remove access; for example, an
            // ADMIN on a replicated domain loses the policy window and the management dialogs but
            // keeps the admin window.
            privs[VIEW_POLICY_WINDOW] = false;
            privs[ACCESS_SNAPUP_TAB] = false;
            privs[VIEW_MANAGE_REPORTS_DIALOG] = false;
            privs[VIEW_MANAGE_PROFILES_DIALOG] = false;
            privs[VIEW_MANAGE_DATASET_DIALOG] = false;

            privs[VIEW_MANAGE_RETENTION_DIALOG] = false;
            privs[VIEW_MANAGE_SCHEDULE_DIALOG] = false;
            privs[VIEW_CONNECTEMC_DIALOG] = false;
            privs[VIEW_CONTACTINFO_DIALOG] = false;
        }

        // Proxy Deployment Manager
        privs[VIEW_PROXY_DEPLOYMENT_MANAGER] = (role == AvmgrPrivilege.ROOT);
    }


    /**
     * using singleton pattern
     */
    public static boolean can(int option)
    {
        // The first call builds the table from the role MCGlobals returns at that moment, and
        // every later call reuses it, so that first call fixes the answers for the rest of the
        // run.
        if (null == _mcpriv) {
            _mcpriv = new MCPrivileges(MCGlobals.getRole());
        }

        // else return the pre-determined privilege
        return _mcpriv.privs[option];
    }
}
