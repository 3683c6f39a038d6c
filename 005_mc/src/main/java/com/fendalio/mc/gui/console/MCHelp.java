/*
 * Collects help topic identifiers as public static final String constants, so callers name a topic
 * by field instead of by literal. The topic is chosen by the string value, not the field name, and
 * several fields share one value so that different screens open the same topic. Because these are
 * compile-time constants, Java inlines their values into every class that reads them, so changing
 * a value needs those classes rebuilt too.
 */
package com.fendalio.mc.gui.console;

/**
 * Help topic identifiers.
 *  
 */

public class MCHelp {

	public static final String DEFAULT = "Default";
	public static final String NEW_DOMAIN = "New_Domain";
	public static final String EDIT_DOMAIN = "Edit_Domain";
	public static final String DELETE_DOMAIN = "Delete_Domain";
	public static final String NEW_CLIENT = "New_Client";
	public static final String EDIT_CLIENT = "Edit_Client";
	public static final String DELETE_CLIENT = "Delete_Client";
	public static final String MOVE_CLIENT = "Move_Client";
	public static final String RETIRE_CLIENT = "Retire_Client";
	public static final String NEW_USER = "New_User";
	/**
	 * Unlike most values here, this topic name is not the constant's name in mixed case, so it
	 * can't be derived from the field name.
	 */
	public static final String NEW_USER_ON_DOMAIN = "Add_an_Administrative_User_Account_to_a_Domain";
	public static final String EDIT_USER = "Edit_User";
	public static final String DELETE_USER = "Delete_User";
	public static final String LDAP_CONFIG_DIRECTORY_SERVICES = "Configure_directory_services";
	public static final String LDAP_USING_MAPS = "Using_LDAP_mapping";
	public static final String NEW_LDAP_MAP = "Adding_an_LDAP_map";
	public static final String EDIT_LDAP_MAP = "Editing_an_LDAP_map";
	public static final String DELETE_LDAP_MAP = "Deleting_an_LDAP_map";
	public static final String ADMINISTRATION = "Administration";
	public static final String POLICY = "Policy";
	public static final String NEW_GROUP = "New_Group";
	public static final String NEW_REPL_GROUP = "New Replication Group";
	public static final String EDIT_GROUP = "Edit_Group";
	public static final String DELETE_GROUP = "Delete_Group";
	public static final String MANAGE_DATASETS = "Manage_Datasets";
	public static final String MANAGE_REPORTS = "Manage_All_Reports_window";
	public static final String MANAGE_PROFILES = "Manage_All_Profiles_window";
	public static final String MANAGE_SCHEDULES = "Manage_Schedules";
	public static final String MAINTENANCE_WINDOW = "Changing_backup_and_maintenance_window_settings";
	public static final String MANAGE_RETENTION_POLICIES = "Manage_Retention_Policies";
	public static final String MANAGE_CONNECTEMC = "Manage_ConnectEMC";
	public static final String NEW_DATASET = "New_Dataset";
	public static final String EDIT_DATASET = "Edit_Dataset";
	public static final String NEW_SCHEDULE = "New_Schedule";
	public static final String EDIT_SCHEDULE = "Edit_Schedule";
	public static final String NEW_RETENTION_POLICY = "New_Retention_Policy";
	public static final String EDIT_RETENTION_POLICY = "Edit_Retention_Policy";
	public static final String SNAP_UP_NOW = "Snap_Up_Now";
	public static final String RESTORE_NOW = "Restore_Now";
	/**
	 * VAPP_BACKUP_RESTORE below repeats this literal instead of referring to this field, so the
	 * two stay equal only while both literals are edited together.
	 */
	public static final String VM_BACKUP_RESTORE = "Restoring_From_VMware_Image_Backup";
	public static final String VAPP_BACKUP_RESTORE = "Restoring_From_VMware_Image_Backup"; // same
																							// topic
																							// as
																							// VM_BACKUP_RESTORE
	public static final String CHANGE_EXPIRATION_DATE = "Change_Expiration_Date";
	/**
	 * The value names a retention type rather than a recurrence; the string, not the field name,
	 * decides which topic opens.
	 */
	public static final String CHANGE_BACKUP_RECURRENCE = "Change_Backup_Retention_Type";
	public static final String VALIDATE_SNAPUP = "Validate_Snapup";
	public static final String COPY_GROUP = "Copy_Group";
	public static final String COPY_DATASET = "Copy_Dataset";
	public static final String COPY_SCHEDULE = "Copy_Schedule";
	public static final String COPY_RETENTION_POLICY = "Copy_Retention_Policy";
	public static final String EDIT_CLIENT_POLICY = "Edit_Client_Policy";
	public static final String FILTER_SNAPUP_ACTIVITY = "Filter_Snapup_Activity";
	public static final String ACTIVITY_SESSION_DETAILS = "Activity_Session_Details";
	public static final String EVENT_DETAIL = "Event_Detail";
	public static final String FILTER_EVENT = "Filter_Event";
	public static final String POLICY_OPTIONS = "Policy_Options";
	public static final String NEW_PROFILE = "New_Profile";
	public static final String EDIT_PROFILE = "Edit_Profile";
	public static final String DELETE_PROFILE = "Delete_Profile";
	/**
	 * The value is a descriptive topic title rather than "Copy_Profile", so it does not follow the
	 * COPY_GROUP, COPY_DATASET pattern above.
	 */
	public static final String COPY_PROFILE = "Copy_an_Existing_Custom_Event_Profile";
	public static final String ACTIVITY = "Activity";
	public static final String SNAPUP_AND_RESTORE = "Snapup_and_Restore";
	public static final String SNAPUP_MANAGEMENT = "Snapup_Management";
	public static final String PREVIEW_LIST = "Preview_List";
	public static final String LOG_ON = "Log_On";
	public static final String ACS_SERVER = "ACS_Server";
	public static final String COMMAND_LINE_OPTIONS = "Command_Line_Options";
	public static final String IMPORT_CLIENT_DEFINITION_FILE = "Import_Client_Definition_File";
	public static final String VALIDATE_CHECKPOINT = "Validate_Checkpoint";
	public static final String VALIDATE_CHECKPOINT_TYPE = "Validate_Checkpoint_Type";
	public static final String SELECT_GROUP_FOR_CLIENT_SNAPUP = "Select_Group_for_Client_Snapup";
	public static final String CREATING_SNAPUPS_FOR_A_GROUP = "Creating_Snapups_for_a_Group";
	public static final String ADVANCED_RETENTION_FUNDAMENTALS = "Advanced_Retention_Fundamentals";
	public static final String REPLICATION = "Replication";
	/**
	 * This field and REPLICATION_MEMBERSHIP refer to REPLICATION rather than repeating its
	 * literal, so all three always resolve to "Replication"; changing REPLICATION changes all
	 * three at once.
	 */
	public static final String REPLICATION_DESTINATION = REPLICATION;
	public static final String REPLICATION_MEMBERSHIP = REPLICATION;
	public static final String ADMIN_ACCOUNT_MGMT = "Administration_window_Account_Management";
	public static final String ADMIN_EVENT_MGMT = "Administration_window_Event_Management";
	public static final String ADMIN_SERVICES_MGMT = "Administration_window_Services_Administration";
	public static final String ADD_CLIENTS_TO_GROUP = "Add_Clients_to_Group_dialog_box";
	public static final String ADD_GROUP_TO_CLIENT = "Add_Group_to_Client_dialog_box";
	public static final String DATA_INTEGRITY_ALERT = "Clear_Data_Integrity_Alert_dialog_box";
	public static final String VM_CONNECTION_MON = "Virtual_Center_Connection_Monitor";
	public static final String EDIT_PROXY_CLIENT = "Edit_proxy";
	public static final String EDIT_VM_CLIENT = "Edit_vm";
	public static final String EDIT_VCENTER = "Edit_vCenter";
	/**
	 * This field and POLICY_EDIT_VC_GROUP hold the same literal, so either one selects the same
	 * topic; editing only one of the two literals would split them.
	 */
	public static final String POLICY_EDIT_VM_OR_PROXY_CLIENT = "Editing_Virtual_Machine_Groups";
	public static final String POLICY_EDIT_VC_GROUP = "Editing_Virtual_Machine_Groups";
	public static final String POLICY_ADD_VC_GROUP = "Add_vCenter_Group";
	public static final String POLICY_EDIT_VC_CLIENT = "how_do_i_client_vcenter_edit_htm";
	public static final String NEW_VM_CLIENT = "Add_vm";
	public static final String NEW_PROXY_CLIENT = "Add_Proxy";
	public static final String NEW_VC_CLIENT = "Add_vCenter";
	public static final String EDIT_PRIMARY_TRANSPORT = "Edit_Primary_Transport";
	public static final String EDIT_NOTIFICATION_TRANSPORT = "Edit_Notification_Transport";
	public static final String EDIT_BACKEND_CAPACITY = "Edit_Backend_Capacity";
	public static final String SELECT_FILES_AND_OR_FOLDERS = "Select_Files_And_Or_Folders";
	public static final String CLIENT_BROWSE_AUTHENTICATION = "Client_Browse_Authentication";
	public static final String FILTER_AUDIT_LOG_DISPLAY = "Filter_the_Audit_Log_Display";
	public static final String ADD_DATA_DOMAIN_SERVER = "Add_Data_Domain_Server";
	public static final String EDIT_DATA_DOMAIN_SERVER = "Edit_Data_Domain_Server";
	public static final String EDIT_VCENTER_CLIENT_POLICY_SETTINGS = "Editing_vCenter_Client_Policy_Settings";
	public static final String EDIT_PROXY_CLIENT_POLICY_SETTINGS = "Editing_Proxy_Client_Policy_Settings";
	public static final String EDIT_VM_CLIENT_POLICY_SETTINGS = "Editing_Virtual_Machine_Client_Policy_Settings";
	public static final String EDIT_VIEW_SERVER_CONTACT_INFO = "Viewing_and_editing_server_contact_information";
	public static final String PROXY_DEPLOYMENT_MANAGER = "Proxy_Deployment_Manager";

} // end class MCHelp
