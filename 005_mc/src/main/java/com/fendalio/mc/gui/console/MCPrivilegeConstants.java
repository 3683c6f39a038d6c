package com.fendalio.mc.gui.console;

/**
 * A bunch of options about what windows are available and what operations on
 * those windows are allowed.  Pay no attention to the asymmetric naming
 * conventions.
 */
public interface MCPrivilegeConstants
{
    // menu bar peers

    static final int VIEW_ADMIN_WINDOW = 0;
    /**
     * Values serve as indexes into the boolean array in MCPrivileges, so each must be at least 0
     * and less than CNT.
     */
    static final int VIEW_ACTIVITY_WINDOW = 1;
    static final int VIEW_SNAPUP_RESTORE_WINDOW = 2;
    static final int VIEW_ACS_WINDOW = 3;
    static final int VIEW_POLICY_WINDOW = 4;
    static final int VIEW_SNAPUP_MGMT_WINDOW = 5;
    /**
     * The numbers are not in declaration order; new values must not reuse a number already taken.
     */
    static final int VIEW_LAUNCHER_WINDOW = 60;


    // dialog peers

    static final int VIEW_MANAGE_RETENTION_DIALOG = 6;
    static final int VIEW_MANAGE_DATASET_DIALOG = 7;
    static final int VIEW_MANAGE_SCHEDULE_DIALOG = 8;
    static final int VIEW_MANAGE_REPORTS_DIALOG = 54;
    static final int VIEW_MANAGE_PLUGIN_DIALOG = 52;
    static final int VIEW_MANAGE_AVAGENT_DIALOG = 53;
    static final int VIEW_MANAGE_PROFILES_DIALOG = 57;
    static final int VIEW_CONNECTEMC_DIALOG = 63;
    /**
     * Shares 64 with VIEW_REPL_WINDOW, so the two always read the same array slot and grant
     * together.
     */
    static final int VIEW_CONTACTINFO_DIALOG = 64;

    // admin window

    static final int ACCESS_ADMIN_USER_MGMT_TAB = 10;
    static final int ACCESS_ADMIN_ALERTS_TAB = 11;
    static final int ACCESS_MCS_ADMIN_TAB = 46;
    static final int ACCESS_SERVICES_ADMIN_TAB = 48;


    // snapup window

    static final int ACCESS_DATASET_NEW = 12;
    static final int ACCESS_DATASET_COPY = 13;
    static final int ACCESS_DATASET_DELETE = 14;
    static final int ACCESS_SNAPUP_TAB = 51;
    static final int RESTORE_DIFF_LOCATION = 15;


    // policy window

    // policy|group menu
    static final int ACCESS_GROUP_NEW = 16;
    static final int ACCESS_GROUP_EDIT = 17;
    static final int ACCESS_GROUP_COPY = 18;
    static final int ACCESS_GROUP_DELETE = 19;
    static final int ACCESS_GROUP_DISABLE = 20;

    // policy|client menu
    static final int ACCESS_CLIENT_DISABLE = 21;
    static final int ACCESS_CLIENT_EDIT = 22;

    // determine which menus in the menu bar are accessible
    static final int ACCESS_POLICY_CLIENT_MENU = 23;
    static final int ACCESS_POLICY_GROUP_MENU = 24;


    // policy|set group... peers

    // group tab
    static final int SET_GROUP_DISABLE = 25;

    // schedule tab
    static final int SET_GROUP_OVERRIDE_SCHEDULE = 26;
    static final int CHANGE_GROUP_SCHEDULE = 27;

    // dataset tab
    static final int CHANGE_GROUP_DATASET = 28;
    static final int CHANGE_GROUP_RETENTION = 29;

    // clients tab
    static final int ADD_CLIENT_TO_GROUP = 30;
    static final int REMOVE_CLIENT_FROM_GROUP = 31;
    static final int CHANGE_GROUP_NAME = 32;
    static final int CHANGE_GROUP_DOMAIN = 45;


    // policy|set client... peers

    // client tab
    static final int SET_CLIENT_DISABLED = 33;

    // dataset tab
    static final int SET_OVERRIDE_GROUP_DATASET = 34;
    static final int SET_OVERRIDE_GROUP_RETENTION = 35;

    // reg tab
    static final int SET_CLIENT_REGISTERED = 36;
    static final int SET_ALLOW_CLIENT_OVERTIME = 37;

    // group tab
    static final int ADD_GROUP_TO_CLIENT = 38;
    static final int REMOVE_GROUP_FROM_CLIENT = 39;

    // dataset tab
    static final int CHANGE_CLIENT_DATASET = 40;
    static final int CHANGE_CLIENT_RETENTION = 41;

    // snapup tab
    static final int DELETE_CLIENT_SNAPUP = 42;
    static final int CHANGE_CLIENT_SNAPUP_EXPIRATION = 43;
    static final int VALIDATE_CLIENT_SNAPUP = 44;

    static final int ALLOW_CLIENT_INIT_REG = 47;

    static final int CHANGE_GROUP_ENCRYPTION = 49;
    static final int CHANGE_CLIENT_ENCRYPTION = 50;

    static final int RESUME_ALL_SCHEDULES = 55;

    static final int MANAGE_DOMAINS = 56;

    static final int CAN_CANCEL_ACTIVITY = 58;

    static final int CAN_VIEW_SCHEDULER_STATUS = 61;

    static final int MAINT_WINDOW_TAB = 62;

    static final int VIEW_REPL_WINDOW = 64;

    static final int VIEW_PROXY_DEPLOYMENT_MANAGER = 65;

    // counter
    static final int CNT = 66;
}
