/*
 * Loads the console's icons and images once, during class initialization, into public static
 * fields that other code reads directly. Initialization first runs getRootPath, which probes up to
 * three candidate directories for a marker image and records in installType whether later lookups
 * go through this class's getResource or through its class loader. Most image fields then pass a
 * root-relative name to createIcon (BUTTON uses createBufferedImage instead), which joins it to
 * rootPath, lets cleanPath swap '/' for the platform separator on the class-relative route, and
 * resolves a URL through getURL. A resource that cannot be found gives null instead of an
 * exception, so callers must allow for null icons. Static initializers run in textual order, so
 * LOGGER, INSTANCE, installType and rootPath have to stay above the first field that loads an
 * image.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.Brander;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * All state and behaviour are static, and the class is used through its fields and static methods.
 * The protected constructor still allows subclassing, but lookups go through INSTANCE, which is
 * created here as a plain MCImages, so a subclass does not change which Class or class loader
 * resolves resources.
 */
public class MCImages {

    /**
     * Must stay above rootPath: getRootPath logs through this logger while the class is still
     * initializing, and static fields are assigned in textual order. If this line moved below
     * rootPath, the logger would still be null at that moment and the first log call would throw.
     */
    private static final Logger LOGGER = Logger.getLogger(MCImages.class.getName());

    /**
     * Only getURL reads this, to reach the MCImages Class and its class loader. It must be created
     * before rootPath, because getRootPath reaches getURL through getImageIcon during class
     * initialization, and a later position would leave it null there. The constructor is empty, so
     * creating the instance mid-initialization touches no other field.
     */
    private static final MCImages INSTANCE = new MCImages();

    /**
     * Selects the lookup route for createIcon and createBufferedImage: 0 resolves names with
     * Class.getResource after cleanPath, and 1 resolves them with the class loader and leaves '/'
     * as it is. Only the third branch of getRootPath sets 1. The explicit '= 0' runs before the
     * rootPath initializer because it is declared first. If this line moved below rootPath, it
     * would run after getRootPath and reset a 1 back to 0.
     */
    private static int installType = 0;

    /**
     * Resolved once, during class initialization, and it always ends with a separator. It is null
     * when no candidate directory holds PNG_FENDALIO. In that case string concatenation turns every
     * lookup below into "null" + name, so those icons resolve only if such a resource happens to
     * exist.
     */
    private static String rootPath = getRootPath();

    /**
     * Inserted between rootPath and every name in createIcon and createBufferedImage. It adds
     * nothing today, so a lookup is rootPath followed by the name. A value here would become an
     * extra directory level for all lookups at once, on top of the subdirectories that some names
     * already carry.
     */
    private static final String ICON_DIRECTORY = "";

    /**
     * Subdirectory prefixes are written with '/'. On the class-relative route createIcon runs
     * cleanPath over the joined path, so on Windows 'dashboard/help-16.png' becomes
     * 'dashboard\help-16.png'. On the class-loader route the '/' is kept, which is the form class
     * loader resource names use.
     */
    private static final String ICON_DASHBOARD_DIRECTORY = "dashboard/";
    
    private static final String ICON_REPLICATION_DIRECTORY = "replication/";
    
    private static final String ICON_UI_REFRESH_DIRECTORY = "ui_refresh/";
    
    /**
     * Each prefix is a constant string, so every name built from it is a constant expression. The
     * compiler folds 'pdm/' + 'cluster.png' into 'pdm/cluster.png', and such values are usable
     * during class initialization wherever they are declared.
     */
    private static final String ICON_PDM_DIRECTORY = "pdm/";


    /**
     * Plain file names with no directory part, resolved directly under rootPath. They contain no
     * '/', so cleanPath finds nothing in them to rewrite and only the root part of the joined path
     * can change.
     */
    private static final String GIF_REFRESH = "refresh.gif"; //$NON-NLS-1$
    private static final String GIF_DEFAULT = "default.gif"; //$NON-NLS-1$
    private static final String GIF_ADD = "add.gif"; //$NON-NLS-1$
    private static final String GIF_REMOVE = "remove.gif"; //$NON-NLS-1$

    /**
     * Each _0, _1 and _2 name below is a separate file loaded into its own icon field. This class
     * does not choose between them; that choice belongs to the code that reads the fields.
     */
    private static final String GIF_POLICY_MGMT_0 = "policy_management_0.gif"; //$NON-NLS-1$
    private static final String GIF_POLICY_MGMT_1 = "policy_management_1.gif"; //$NON-NLS-1$
    private static final String GIF_POLICY_MGMT_2 = "policy_management_2.gif"; //$NON-NLS-1$

    private static final String GIF_DPN_MGMT_0 = "dpn_management_0.gif"; //$NON-NLS-1$
    private static final String GIF_DPN_MGMT_1 = "dpn_management_1.gif"; //$NON-NLS-1$
    private static final String GIF_DPN_MGMT_2 = "dpn_management_2.gif"; //$NON-NLS-1$

    private static final String GIF_ADMIN_0 = "administration_0.gif"; //$NON-NLS-1$
    private static final String GIF_ADMIN_1 = "administration_1.gif"; //$NON-NLS-1$
    private static final String GIF_ADMIN_2 = "administration_2.gif"; //$NON-NLS-1$

    private static final String GIF_ARCHIVE_MGMT_0 = "snapup_retention_0.gif"; //$NON-NLS-1$
    private static final String GIF_ARCHIVE_MGMT_1 = "snapup_retention_1.gif"; //$NON-NLS-1$
    private static final String GIF_ARCHIVE_MGMT_2 = "snapup_retention_2.gif"; //$NON-NLS-1$

    private static final String GIF_SNAPUP_RESTORE_0 = "snapup_restore_0.gif"; //$NON-NLS-1$
    private static final String GIF_SNAPUP_RESTORE_1 = "snapup_restore_1.gif"; //$NON-NLS-1$
    private static final String GIF_SNAPUP_RESTORE_2 = "snapup_restore_2.gif"; //$NON-NLS-1$

    /**
     * GIF_BACKGROUND and GIF_LOGIN_BACKGROUND name different files, 'background_0.gif' and
     * 'background.gif'. They feed the BACKGROUND and LOGIN_BACKGROUND fields respectively.
     */
    private static final String GIF_BACKGROUND = "background_0.gif"; //$NON-NLS-1$
    private static final String GIF_CORNER = "corner.gif"; //$NON-NLS-1$

    private static final String GIF_LOGIN_BACKGROUND = "background.gif"; //$NON-NLS-1$

    private static final String GIF_ACTIVITY_MONITOR_0 = "activity_monitor_0.gif"; //$NON-NLS-1$
    private static final String GIF_ACTIVITY_MONITOR_1 = "activity_monitor_1.gif"; //$NON-NLS-1$
    private static final String GIF_ACTIVITY_MONITOR_2 = "activity_monitor_2.gif"; //$NON-NLS-1$
    private static final String GIF_BACKUP_ACTIVITY_SUSPEND = "activity_suspend.gif"; //$NON-NLS-1$
    private static final String GIF_BACKUP_ACTIVITY_RESUME = "activity_resume.gif"; //$NON-NLS-1$

    private static final String GIF_DATA_DOMAIN_ADD = "data_domain_add.gif"; //$NON-NLS-1$
    private static final String GIF_DATA_DOMAIN_EDIT = "data_domain_edit.gif"; //$NON-NLS-1$
    private static final String GIF_DATA_DOMAIN_DELETE = "data_domain_del.gif"; //$NON-NLS-1$

    private static final String GIF_ACTIVITY_ABORT = "activity_abort.gif"; //$NON-NLS-1$
    private static final String GIF_ACTIVITY_VIEW_LOG = "activity_view_log.gif"; //$NON-NLS-1$
    /**
     * Same file name as GIF_ACTIVITY_ABORT. createIcon builds a new ImageIcon on each call, so
     * ACTIVITY_CANCEL and ACTIVITY_ABORT are two distinct objects showing the same image. Code
     * that compares the icons with == can tell them apart, while anything that compares what is
     * drawn cannot.
     */
    private static final String GIF_ACTIVITY_CANCEL = "activity_abort.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_ABORT = "group_abort.gif"; //$NON-NLS-1$
    private static final String GIF_SELECT_ALL = "select_all.gif"; //$NON-NLS-1$
    private static final String GIF_SELECT_NONE = "select_none.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_NEW = "group_new.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_PROPS = "group_properties.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_COPY = "group_copy.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_DELETE = "group_delete.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_DISABLE = "group_disable.gif"; //$NON-NLS-1$
    private static final String GIF_GROUP_BACKUP = "group_snapup.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_PROPS = "client_properties.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_BACKUP = "client_snapup.gif"; //$NON-NLS-1$

    /**
     * PNG names live in the same root as the GIFs. The lookup code does not branch on the
     * extension; it only builds a path and lets ImageIcon or ImageIO decode whatever the URL
     * returns.
     */
    private static final String PNG_FILE_SYSTEM_BROWSE = "fileSystem_18x18_opaque_b.png"; //$NON-NLS-1$
    private static final String PNG_VMWARE_IMAGE_BACKUP = "vmimage_18x18_opaque_b.png"; //$NON-NLS-1$
    private static final String PNG_ALR_BROWSE = "vmwareAlr_18x18_opaque_b.png"; //$NON-NLS-1$

    /**
     * Unlike the names around it, this one carries the dashboard subdirectory, so HELP resolves to
     * rootPath + 'dashboard/help-16.png'.
     */
    private static final String GIF_HELP = ICON_DASHBOARD_DIRECTORY + "help-16.png"; //$NON-NLS-1$

    // Hierarchical view icons
    private static final String GIF_TREEVIEW_ROOT = "treeview-root.gif"; //$NON-NLS-1$
    /**
     * Names must match the resource files character for character. Inside a JAR the match is
     * case-sensitive, and a name that does not match gives a null icon rather than an error.
     */
    private static final String GIF_TREEVIEW_MODULE = "treeview-module.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_DOMAIN = "treeview-domain.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_CLIENT = "treeview-client.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_CLIENT_DISABLED = "treeview-client_disabled.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_CLIENT_UNREGISTERED = "treeview-client_unreg.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_GROUP = "treeview-group.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_GROUP_DISABLED = "treeview-group_disabled.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_DATASET = "treeview-dataset.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_SCHEDULE = "treeview-schedule.gif"; //$NON-NLS-1$

    // VMware treeview icons
    private static final String ICO_TREEVIEW_NO_VM_CLIENT = "vmware_no_virtualMachine.png"; //$NON-NLS-1$
    private static final String ICO_TREEVIEW_VM_CLIENT = "vmware_virtualMachine.png"; //$NON-NLS-1$
	/**
	 * These names sit directly under rootPath rather than in a subdirectory. The later PDM group
	 * holds a separate set of images under 'pdm/', and the two sets do not share files.
	 */
	private static final String ICO_VMWARE_VCENTER_DATACENTER = "vmware_datacenter.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_VCENTER_HOST = "vmware_host.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_VCENTER_COMPUTE_RESOURCE = "vmware_compute-resource.png";  //$NON-NLS-1$
	private static final String ICO_VMWARE_FOLDER = "vmware_closed_folder.png";
	/**
	 * The _DEL and _RECURSION names, and the _STATIC names further on, are separate files with one
	 * icon field each. Nothing here derives one image from another, so changing a variant means
	 * changing its own file.
	 */
	private static final String ICO_VMWARE_FOLDER_DEL = "vmware_closed_folder_deleted.png";
	private static final String ICO_VMWARE_FOLDER_RECURSION = "vmware_closed_folder_recursion.png";
	private static final String ICO_VMWARE_VAPP = "vmware_vapp.png";
	private static final String ICO_VMWARE_VAPP_DEL = "vmware_vapp_deleted.png";
	private static final String ICO_VMWARE_VAPP_RECURSION = "vmware_vapp_recursion.png";
	private static final String ICO_VMWARE_RP = "vmware_resourcePool.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_RP_DEL = "vmware_resourcePool_deleted.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_RP_RECURSION = "vmware_resourcePool_recursion.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_VCENTER = "vmware_vcenter.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_VCENTER_HOST_STATIC = "vmware_host_static.png"; //$NON-NLS-1$
	private static final String ICO_VMWARE_FOLDER_STATIC = "vmware_closed_folder_static.png";
	private static final String ICO_VMWARE_FOLDER_STATIC_RECURSION = "vmware_closed_folder_static_recursion.png";
	private static final String ICO_VMWARE_RP_STATIC = "vmware_resourcePool_static.png";
	private static final String ICO_VMWARE_RP_STATIC_RECURSION = "vmware_resourcePool_static_recursion.png";
	
	// VM Proxy Client
	private static final String ICO_TREEVIEW_VM_PROXY_CLIENT = "VMProxyClient.gif"; //$NON-NLS-1$
    /**
     * The disabled and unregistered proxy client variants each load into their own field further
     * down, TREEVIEW_VM_PROXY_CLIENT_DISABLED and TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED.
     */
    private static final String ICO_TREEVIEW_VM_PROXY_CLIENT_DISABLED = "VMProxyClient_disabled.gif"; //$NON-NLS-1$
    private static final String ICO_TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED = "VMProxyClient_unregistered.gif"; //$NON-NLS-1$
    private static final String ICO_TREEVIEW_NO_VM_TEMPLATE = "vmware_no_virtualMachine-template.png"; //$NON-NLS-1$
    private static final String ICO_TREEVIEW_VM_TEMPLATE = "vmware_virtualMachine-template.png"; //$NON-NLS-1$
    

    /**
     * Public, unlike most names here, so other code can pass it to createIcon and get a fresh
     * ImageIcon of the same file. TREEVIEW_VM_DISK below holds the single shared instance loaded
     * from this name.
     */
    public static final String ICO_TREEVIEW_VM_DISK = "vmdisk.gif"; //$NON-NLS-1$
    public static final String ICO_TREEVIEW_VM_DISK_D = "vmdisk_d.gif"; //$NON-NLS-1$

    // AVE treeview icons
    private static final String GIF_TREEVIEW_EMAIL_NOTIFY = "treeview-email_notify.gif"; //$NON-NLS-1$    
    /**
     * The names ending in _D point to separate files with a '_disabled' suffix. The disabled look
     * is stored in the file and is not produced by this class.
     */
    private static final String GIF_TREEVIEW_EVENT_CODES = "treeview-event_codes.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_CUSTOM_PROFILE = "treeview-system_profile_custom.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_SYSTEM_PROFILE = "treeview-system_profile.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_CUSTOM_PROFILE_D = "treeview-system_profile_custom_disabled.gif"; //$NON-NLS-1$
    private static final String GIF_TREEVIEW_SYSTEM_PROFILE_D = "treeview-system_profile_disabled.gif"; //$NON-NLS-1$

    // schedule statii icons
    private static final String GIF_SCHEDULE_STATUS = "schedule_status.gif"; //$NON-NLS-1$
    /**
     * SCHEDULE_STATUS_D loads its own '_d' file, in the same way as the profile '_d' names further
     * down.
     */
    private static final String GIF_SCHEDULE_STATUS_D = "schedule_status_d.gif"; //$NON-NLS-1$

    // policies mgmt
    private static final String GIF_TREEVIEW_POLICY = "treeview-policy.gif"; //$NON-NLS-1$

    // Status icons
    private static final String GIF_GREEN = "green.gif"; //$NON-NLS-1$
    /**
     * Each status colour is its own file and field. A missing file leaves only its own field null,
     * because every createIcon call resolves on its own.
     */
    private static final String GIF_YELLOW = "yellow.gif"; //$NON-NLS-1$
    private static final String GIF_RED = "red.gif"; //$NON-NLS-1$
    private static final String GIF_READONLY = "readonly.gif"; //$NON-NLS-1$
    private static final String GIF_DATADOMAIN_NODE = "data_domain_node.gif"; //$NON-NLS-1$
    private static final String GIF_SUSPENDED = "suspended.gif"; //$NON-NLS-1$
    private static final String GIF_UNKNOWN = "unknown.gif"; //$NON-NLS-1$
    
    // User Management
    private static final String GIF_GROUPS = "groups.gif"; //$NON-NLS-1$
    /**
     * The user management names below are all flat GIF names under rootPath, loaded into the
     * matching fields in the User Management block of icons.
     */
    private static final String GIF_DOMAIN_NEW = "domain_new.gif"; //$NON-NLS-1$
    private static final String GIF_DOMAIN_EDIT = "domain_edit.gif"; //$NON-NLS-1$
    private static final String GIF_DOMAIN_DELETE = "domain_delete.gif"; //$NON-NLS-1$
    private static final String GIF_USER_NEW = "user_new.gif"; //$NON-NLS-1$
    private static final String GIF_USER_NETWORK_NEW = "user_network_new.gif"; //$NON-NLS-1$
    private static final String GIF_USER_EDIT = "user_edit.gif"; //$NON-NLS-1$
    private static final String GIF_USER_DELETE = "user_delete.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_NEW = "client_new.gif"; //$NON-NLS-1$
    private static final String GIF_LDAP_GROUP_NEW = "ldap_group_new.gif"; //$NON-NLS-1$
    private static final String GIF_LDAP_GROUP_EDIT = "ldap_group_edit.gif"; //$NON-NLS-1$
    private static final String GIF_LDAP_GROUP_DELETE = "ldap_group_delete.gif"; //$NON-NLS-1$
    /**
     * Same file as GIF_CLIENT_PROPS, so CLIENT_EDIT and CLIENT_PROPS are separate ImageIcon
     * objects built from one image.
     */
    private static final String GIF_CLIENT_EDIT = "client_properties.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_MOVE = "client_move.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_RETIRE = "client_disable.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_DELETE = "client_delete.gif"; //$NON-NLS-1$
    
    private static final String GIF_REPORT_EXPORT = "report_export.gif"; //$NON-NLS-1$
    private static final String GIF_REPORT_IMPORT = "report_import.gif"; //$NON-NLS-1$

    private static final String GIF_FILTER = "filter.gif"; //$NON-NLS-1$

    // Snapups icons
    private static final String GIF_POLICY_EXPIRES = "policy_expires.gif"; //$NON-NLS-1$
    private static final String GIF_SNAPUP_DELETE = "snapup_delete.gif"; //$NON-NLS-1$
    private static final String GIF_SNAPUP_VALIDATE = "snapup_validate.gif"; //$NON-NLS-1$

    // Events
    private static final String GIF_EVENT_DETAIL = "event_detail.gif"; //$NON-NLS-1$

    private static final String GIF_ALERTS_CHECK = "alerts_check.gif"; //$NON-NLS-1$

    // Policy actions
    private static final String GIF_PROFILE_NEW = "profile_new.gif"; //$NON-NLS-1$
    /**
     * Each profile action has an enabled file, and five of them also have a separate '_d' file.
     * PROFILE_COPY has no disabled counterpart among these names.
     */
    private static final String GIF_PROFILE_COPY = "profile_copy.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_DELETE = "profile_delete.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_PROPERTIES = "profile_properties.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_EDIT = "profile_edit.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_DISABLE = "profile_disable.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_NEW_DISABLED = "profile_new_d.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_DELETE_DISABLED = "profile_delete_d.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_PROPERTIES_DISABLED = "profile_properties_d.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_EDIT_DISABLED = "profile_edit_d.gif"; //$NON-NLS-1$
    private static final String GIF_PROFILE_DISABLE_DISABLED = "profile_disable_d.gif"; //$NON-NLS-1$
    private static final String GIF_CLIENT_RESTORE = "client_restore.gif"; //$NON-NLS-1$

    // activity monitor
    private static final String GIF_ACTIVITY = "activity.gif"; //$NON-NLS-1$

    // preview folder dialog
    private static final String GIF_PREVIEW_LIST = "preview_list.gif"; //$NON-NLS-1$

    // Timeout icons
    private static final String GIF_TIMEOUT = "timeout.gif"; //$NON-NLS-1$

    /**
     * These dashboard status names are private and feed only SUCCESS, CRITICAL, EMERGENCY,
     * WARNING, FAILED, RED_BAR and DISABLED. Unlike the public dashboard names below, other code
     * cannot reload them by name.
     */
    private static final String PNG_SUCCESS_16 = ICON_DASHBOARD_DIRECTORY + "success_16.png"; //$NON-NLS-1$
    private static final String PNG_CRITICAL_16 = ICON_DASHBOARD_DIRECTORY + "critical_16.png"; //$NON-NLS-1$
    private static final String PNG_EMERGENCY_16 = ICON_DASHBOARD_DIRECTORY + "emergency_16.png"; //$NON-NLS-1$
    private static final String PNG_WARNING_16 = ICON_DASHBOARD_DIRECTORY + "warning_16.png"; //$NON-NLS-1$
    private static final String PNG_FAILED_16 = ICON_DASHBOARD_DIRECTORY + "failed-16.png"; //$NON-NLS-1$
    private static final String PNG_DISABLED_16 = ICON_DASHBOARD_DIRECTORY + "failed-16-gray.png";
    private static final String PNG_RED_BAR = ICON_DASHBOARD_DIRECTORY + "event-summary-btn-red.png"; //$NON-NLS-1$
    
    // Dashboard graphics
    public static final String PNG_BUTTON = ICON_DASHBOARD_DIRECTORY + "server-type-button-ON.png"; //$NON-NLS-1$
    /**
     * The public dashboard names can be passed to createIcon or createBufferedImage by other code.
     * Such a call builds a new image each time rather than returning the shared field.
     */
    public static final String PNG_BUTTON_TRANSPARENCY = ICON_DASHBOARD_DIRECTORY + "server-type-button1-trans.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_BACKUP_RESTORE_OFF = ICON_DASHBOARD_DIRECTORY + "back-restore-menu-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_BACKUP_RESTORE_ON = ICON_DASHBOARD_DIRECTORY + "back-restore-menu-ON.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_ACTIVITY_OFF = ICON_DASHBOARD_DIRECTORY + "activity-menu-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_ACTIVITY_ON = ICON_DASHBOARD_DIRECTORY + "activity-menu-ON.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_POLICY_OFF = ICON_DASHBOARD_DIRECTORY + "policy-button-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_POLICY_ON = ICON_DASHBOARD_DIRECTORY + "policy-button-ON.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_SERVER_OFF = ICON_DASHBOARD_DIRECTORY + "server-menu-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_SERVER_ON = ICON_DASHBOARD_DIRECTORY + "server-menu-ON.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_REPL_OFF = ICON_DASHBOARD_DIRECTORY + "replication-menu-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_REPL_ON = ICON_DASHBOARD_DIRECTORY + "replication-menu-ON.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_ADMIN_OFF = ICON_DASHBOARD_DIRECTORY + "admin-menu-OFF.png"; //$NON-NLS-1$
    public static final String PNG_BUTTON_ADMIN_ON = ICON_DASHBOARD_DIRECTORY + "admin-menu-ON.png"; //$NON-NLS-1$
    public static final String JPG_HEALTH_CHECK_FAILED_ALERT = ICON_DASHBOARD_DIRECTORY + "Fendalio-CapacityAlert-Failed.png"; //$NON-NLS-1$
    public static final String JPG_CAPACITY_ALERT_10 = ICON_DASHBOARD_DIRECTORY + "Fendalio-CapacityAlert-10.png"; //$NON-NLS-1$
    public static final String JPG_CAPACITY_ALERT_25 = ICON_DASHBOARD_DIRECTORY + "Fendalio-CapacityAlert-25.png"; //$NON-NLS-1$
    public static final String JPG_CAPACITY_ALERT_90 = ICON_DASHBOARD_DIRECTORY + "Fendalio-CapacityAlert-90.png"; //$NON-NLS-1$
    
    // the following are Dashboard Pics also
    public static final String PNG_DASHSTATUS_BLUE_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Bot.png"; //$NON-NLS-1$
    /**
     * Blue, GrayLight, GreenLight, Orange, Red and Yellow each have nine names: Top, Mid and Bot,
     * each in a plain, Over and Press form. Gray and Green have only the three plain ones, and the
     * fields further down follow the same pattern.
     */
    public static final String PNG_DASHSTATUS_BLUE_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_BLUE_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Blue-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAY_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Gray-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAY_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Gray-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAY_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Gray-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GRAYLIGHT_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GrayLight-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREEN_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Green-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREEN_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Green-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREEN_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Green-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_GREENLIGHT_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-GreenLight-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_ORANGE_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Orange-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_RED_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Red-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_BOT = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_MID = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_TOP = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Top.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_TOP_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Top-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_TOP_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Top-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHSTATUS_YELLOW_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashStatus-Yellow-Bot-Press.png"; //$NON-NLS-1$
    /**
     * The trailing digits (3, 2, 4) are part of the file names. They only separate the square and
     * rounded header files, and createIcon does not interpret them.
     */
    public static final String PNG_DASHBOARD_EVENTS_ERR = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors-Over3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors-Press3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings-Over3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings-Press3.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray2.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray2-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray2-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray2.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray2-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray2-Press.png"; //$NON-NLS-1$
    // rounded variants
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray.png"; //$NON-NLS-1$
    /**
     * The rounded variants point to different files than their square counterparts above. For
     * example, the rounded error header is 'DashCapacity-HeaderErrors4.png' while the square one
     * is 'DashCapacity-HeaderErrors3.png'.
     */
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY_OVER_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_GRAY_PRESS_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarningsGray-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY_OVER_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_GRAY_PRESS_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrorsGray-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors4.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_OVER_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors-Over4.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_ERR_PRESS_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderErrors-Press4.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings4.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_OVER_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings-Over4.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_EVENTS_WARN_PRESS_ROUNDED = ICON_DASHBOARD_DIRECTORY + "DashCapacity-HeaderWarnings-Press4.png"; //$NON-NLS-1$
    
    // dashboard capacity graphics
    public static final String PNG_DASHBOARD_CAP_YELLOW_BOT = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Bot.png"; //$NON-NLS-1$
    /**
     * The yellow and red capacity graphics come in Bot and Mid only, each with Over and Press
     * forms. There is no Top name in this family.
     */
    public static final String PNG_DASHBOARD_CAP_YELLOW_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_YELLOW_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_BOT = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Bot.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_BOT_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Bot-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_BOT_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Bot-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_YELLOW_MID = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_YELLOW_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_YELLOW_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Yellow-Mid-Press.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_MID = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Mid.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_MID_OVER = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Mid-Over.png"; //$NON-NLS-1$
    public static final String PNG_DASHBOARD_CAP_RED_MID_PRESS = ICON_DASHBOARD_DIRECTORY + "DashCapacity-Red-Mid-Press.png"; //$NON-NLS-1$
    /**
     * The details graphics are GIFs under the dashboard subdirectory. They resolve to rootPath +
     * 'dashboard/details.gif' and its '-Over' sibling.
     */
    public static final String GIF_DASHBOARD_DETAILS = ICON_DASHBOARD_DIRECTORY + "details.gif"; //$NON-NLS-1$
    public static final String GIF_DASHBOARD_DETAILS_OVER = ICON_DASHBOARD_DIRECTORY + "details-Over.gif"; //$NON-NLS-1$
    
    /**
     * Marker file for getRootPath: a candidate directory counts as the image root only if this
     * name resolves under it. Although it is declared after rootPath, it is a constant, so
     * getRootPath already sees its value during initialization. The same name also feeds the
     * FENDALIO icon.
     */
    private static final String PNG_FENDALIO = "fendalio.png"; //$NON-NLS-1$
    
    // Replication menu icons
    public static final String PNG_REPLICATION = ICON_REPLICATION_DIRECTORY + "Replicate.png"; // Replicate
    /**
     * The replication names live under 'replication/' and are public. Each one resolves as
     * rootPath + 'replication/' + file; for example, PNG_REPL_RUN resolves to
     * 'replication/ReplRun.png' after the root.
     */
    public static final String PNG_REPLICATION_DIS = ICON_REPLICATION_DIRECTORY + "Replicate-Off.png"; // Replication
    public static final String PNG_REPL_NEW = ICON_REPLICATION_DIRECTORY + "ReplAdd.png"; // New button
    public static final String PNG_REPL_EDIT = ICON_REPLICATION_DIRECTORY + "ReplEdit.png"; // Edit button
    public static final String PNG_REPL_DELETE = ICON_REPLICATION_DIRECTORY + "ReplDelete.png"; // Delete sign
    public static final String PNG_REPL_COPY = ICON_REPLICATION_DIRECTORY + "ReplCopy.png"; // Copy button
    public static final String PNG_REPL_RUN = ICON_REPLICATION_DIRECTORY + "ReplRun.png"; // Run Replication button
    
    /**
     * The destination and storage mapping actions come in new, edit and delete images only.
     * Neither group has a copy or run image.
     */
    public static final String PNG_REPL_DEST_NEW = ICON_REPLICATION_DIRECTORY + "ReplDestAdd.png"; // New Destination
    public static final String PNG_REPL_DEST_EDIT = ICON_REPLICATION_DIRECTORY + "ReplDestEdit.png"; // Edit Destination
    public static final String PNG_REPL_DEST_DELETE = ICON_REPLICATION_DIRECTORY + "ReplDestDelete.png"; // Delete Destination
    
    public static final String PNG_REPL_STORAGE_MAPPING_NEW = ICON_REPLICATION_DIRECTORY + "ReplMapAdd.png"; // New Storage Mapping
    public static final String PNG_REPL_STORAGE_MAPPING_EDIT = ICON_REPLICATION_DIRECTORY + "ReplMapEdit.png"; // Edit Storage Mapping
    public static final String PNG_REPL_STORAGE_MAPPING_DELETE = ICON_REPLICATION_DIRECTORY + "ReplMapDelete.png"; // Delete Storage Mapping
    

    /**
     * From here on, each initializer calls createIcon once as part of class initialization.
     * Building an ImageIcon from a URL waits for the image to finish loading. The first use that
     * initializes this class, such as reading an icon field or calling a method, therefore pays
     * for reading all of these files. Reading one of the constant String names from another class
     * does not trigger that initialization.
     */
    public static final ImageIcon REFRESH = createIcon( GIF_REFRESH );
    public static final ImageIcon DEFAULT = createIcon( GIF_DEFAULT );
    public static final ImageIcon ADD = createIcon( GIF_ADD );
    public static final ImageIcon REMOVE = createIcon( GIF_REMOVE );
    public static final ImageIcon POLICY_MGMT_0 = createIcon( GIF_POLICY_MGMT_0 );
    public static final ImageIcon POLICY_MGMT_1 = createIcon( GIF_POLICY_MGMT_1 );
    public static final ImageIcon POLICY_MGMT_2 = createIcon( GIF_POLICY_MGMT_2 );
    public static final ImageIcon ACTIVITY_MONITOR_0 = createIcon( GIF_ACTIVITY_MONITOR_0 );
    public static final ImageIcon ACTIVITY_MONITOR_1 = createIcon( GIF_ACTIVITY_MONITOR_1 );
    public static final ImageIcon ACTIVITY_MONITOR_2 = createIcon( GIF_ACTIVITY_MONITOR_2 );
    public static final ImageIcon DPN_MGMT_0 = createIcon( GIF_DPN_MGMT_0 );
    public static final ImageIcon DPN_MGMT_1 = createIcon( GIF_DPN_MGMT_1 );
    public static final ImageIcon DPN_MGMT_2 = createIcon( GIF_DPN_MGMT_2 );
    public static final ImageIcon ADMIN_0 = createIcon( GIF_ADMIN_0 );
    public static final ImageIcon ADMIN_1 = createIcon( GIF_ADMIN_1 );
    public static final ImageIcon ADMIN_2 = createIcon( GIF_ADMIN_2 );
    public static final ImageIcon ARCHIVE_MGMT_0 = createIcon( GIF_ARCHIVE_MGMT_0 );
    public static final ImageIcon ARCHIVE_MGMT_1 = createIcon( GIF_ARCHIVE_MGMT_1 );
    public static final ImageIcon ARCHIVE_MGMT_2 = createIcon( GIF_ARCHIVE_MGMT_2 );
    public static final ImageIcon SNAPUP_RESTORE_0 = createIcon( GIF_SNAPUP_RESTORE_0 );
    public static final ImageIcon SNAPUP_RESTORE_1 = createIcon( GIF_SNAPUP_RESTORE_1 );
    public static final ImageIcon SNAPUP_RESTORE_2 = createIcon( GIF_SNAPUP_RESTORE_2 );
    public static final ImageIcon BACKGROUND = createIcon( GIF_BACKGROUND );
    public static final ImageIcon CORNER = createIcon( GIF_CORNER );
    public static final ImageIcon LOGIN_BACKGROUND = createIcon( GIF_LOGIN_BACKGROUND );
    public static final ImageIcon ACTIVITY_ABORT = createIcon( GIF_ACTIVITY_ABORT );
    public static final ImageIcon SELECT_ALL = createIcon( GIF_SELECT_ALL );
    public static final ImageIcon SELECT_NONE = createIcon( GIF_SELECT_NONE );
    public static final ImageIcon GROUP_NEW = createIcon( GIF_GROUP_NEW );
    public static final ImageIcon GROUP_PROPS = createIcon( GIF_GROUP_PROPS );
    public static final ImageIcon GROUP_COPY = createIcon( GIF_GROUP_COPY );
    public static final ImageIcon GROUP_DELETE = createIcon( GIF_GROUP_DELETE );
    public static final ImageIcon GROUP_DISABLE = createIcon( GIF_GROUP_DISABLE );
    public static final ImageIcon GROUP_BACKUP = createIcon( GIF_GROUP_BACKUP );
    public static final ImageIcon CLIENT_PROPS = createIcon( GIF_CLIENT_PROPS );
    public static final ImageIcon CLIENT_BACKUP = createIcon( GIF_CLIENT_BACKUP );

    public static final ImageIcon HELP = createIcon( GIF_HELP );

    // hierarchy view icons
    public static final ImageIcon TREEVIEW_ROOT = createIcon( GIF_TREEVIEW_ROOT );
    /**
     * Each field holds one shared ImageIcon. Reading it again does not reload the file; only a new
     * createIcon call does.
     */
    public static final ImageIcon TREEVIEW_MODULE = createIcon( GIF_TREEVIEW_MODULE );
    public static final ImageIcon TREEVIEW_DOMAIN = createIcon( GIF_TREEVIEW_DOMAIN );
    public static final ImageIcon TREEVIEW_CLIENT = createIcon( GIF_TREEVIEW_CLIENT );
    public static final ImageIcon TREEVIEW_CLIENT_DISABLED = createIcon( GIF_TREEVIEW_CLIENT_DISABLED );
    public static final ImageIcon TREEVIEW_CLIENT_UNREGISTERED = createIcon( GIF_TREEVIEW_CLIENT_UNREGISTERED );
    public static final ImageIcon TREEVIEW_GROUP = createIcon( GIF_TREEVIEW_GROUP );
    public static final ImageIcon TREEVIEW_GROUP_DISABLED = createIcon( GIF_TREEVIEW_GROUP_DISABLED );
    public static final ImageIcon TREEVIEW_DATASET = createIcon( GIF_TREEVIEW_DATASET );

    // VMware treeview icons
    public static final ImageIcon TREEVIEW_NO_VM_CLIENT = createIcon( ICO_TREEVIEW_NO_VM_CLIENT );
    public static final ImageIcon TREEVIEW_VM_CLIENT = createIcon( ICO_TREEVIEW_VM_CLIENT );
    
    public static final ImageIcon VMWARE_VCENTER_DATACENTER = createIcon(ICO_VMWARE_VCENTER_DATACENTER);
    public static final ImageIcon VMWARE_VCENTER_HOST = createIcon(ICO_VMWARE_VCENTER_HOST);
    public static final ImageIcon VMWARE_VCENTER_COMPUTE_RESOURCE = createIcon(ICO_VMWARE_VCENTER_COMPUTE_RESOURCE);
    public static final ImageIcon VMWARE_FOLDER = createIcon(ICO_VMWARE_FOLDER);
    public static final ImageIcon VMWARE_FOLDER_DEL = createIcon(ICO_VMWARE_FOLDER_DEL);
    public static final ImageIcon VMWARE_FOLDER_RECURSION = createIcon(ICO_VMWARE_FOLDER_RECURSION);
    public static final ImageIcon VMWARE_VAPP = createIcon(ICO_VMWARE_VAPP);
    public static final ImageIcon VMWARE_VAPP_DEL = createIcon(ICO_VMWARE_VAPP_DEL);
    public static final ImageIcon VMWARE_VAPP_RECURSION = createIcon(ICO_VMWARE_VAPP_RECURSION);
    public static final ImageIcon VMWARE_RP = createIcon(ICO_VMWARE_RP);
    public static final ImageIcon VMWARE_RP_DEL = createIcon(ICO_VMWARE_RP_DEL);
    public static final ImageIcon VMWARE_RP_RECURSION = createIcon(ICO_VMWARE_RP_RECURSION);
    public static final ImageIcon VMWARE_VCENTER = createIcon(ICO_VMWARE_VCENTER);
    
    public static final ImageIcon VMWARE_FOLDER_STATIC = createIcon(ICO_VMWARE_FOLDER_STATIC);
    public static final ImageIcon VMWARE_FOLDER_STATIC_RECURSION = createIcon(ICO_VMWARE_FOLDER_STATIC_RECURSION);
    public static final ImageIcon VMWARE_RP_STATIC = createIcon(ICO_VMWARE_RP_STATIC);
    public static final ImageIcon VMWARE_RP_STATIC_RECURSION = createIcon(ICO_VMWARE_RP_STATIC_RECURSION);
    public static final ImageIcon VMWARE_VCENTER_HOST_STATIC = createIcon(ICO_VMWARE_VCENTER_HOST_STATIC);
    
    // VM proxy client icons
    public static final ImageIcon TREEVIEW_VM_PROXY_CLIENT = createIcon( ICO_TREEVIEW_VM_PROXY_CLIENT );
    public static final ImageIcon TREEVIEW_VM_PROXY_CLIENT_DISABLED = createIcon( ICO_TREEVIEW_VM_PROXY_CLIENT_DISABLED );
    public static final ImageIcon TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED =
            createIcon( ICO_TREEVIEW_VM_PROXY_CLIENT_UNREGISTERED );
    public static final ImageIcon TREEVIEW_NO_VM_TEMPLATE = createIcon( ICO_TREEVIEW_NO_VM_TEMPLATE );
    public static final ImageIcon TREEVIEW_VM_TEMPLATE = createIcon( ICO_TREEVIEW_VM_TEMPLATE );
    /**
     * TREEVIEW_VM_DISK and its _D variant load from the public names declared earlier. Any other
     * createIcon call with those names yields a separate ImageIcon of the same file.
     */
    public static final ImageIcon TREEVIEW_VM_DISK = createIcon(ICO_TREEVIEW_VM_DISK);
    public static final ImageIcon TREEVIEW_VM_DISK_D = createIcon(ICO_TREEVIEW_VM_DISK_D);

    // AVE treeview icons
    public static final ImageIcon TREEVIEW_SCHEDULE = createIcon( GIF_TREEVIEW_SCHEDULE );
    public static final ImageIcon TREEVIEW_EMAIL_NOTIFY = createIcon( GIF_TREEVIEW_EMAIL_NOTIFY );
    public static final ImageIcon TREEVIEW_EVENT_CODES = createIcon( GIF_TREEVIEW_EVENT_CODES );
    public static final ImageIcon TREEVIEW_CUSTOM_PROFILE = createIcon( GIF_TREEVIEW_CUSTOM_PROFILE );
    public static final ImageIcon TREEVIEW_SYSTEM_PROFILE = createIcon( GIF_TREEVIEW_SYSTEM_PROFILE );
    public static final ImageIcon TREEVIEW_CUSTOM_PROFILE_D = createIcon( GIF_TREEVIEW_CUSTOM_PROFILE_D );
    public static final ImageIcon TREEVIEW_SYSTEM_PROFILE_D = createIcon( GIF_TREEVIEW_SYSTEM_PROFILE_D );

    public static final ImageIcon SCHEDULE_STATUS = createIcon( GIF_SCHEDULE_STATUS );
    public static final ImageIcon SCHEDULE_STATUS_D = createIcon( GIF_SCHEDULE_STATUS_D );

    public static final ImageIcon TREEVIEW_POLICY = createIcon( GIF_TREEVIEW_POLICY );

    /**
     * GREEN, YELLOW and RED are separate GIFs. If one is missing, only that field becomes null and
     * the others still load.
     */
    public static final ImageIcon GREEN = createIcon( GIF_GREEN );
    public static final ImageIcon YELLOW = createIcon( GIF_YELLOW );
    public static final ImageIcon RED = createIcon( GIF_RED );
    public static final ImageIcon READONLY = createIcon( GIF_READONLY );
    public static final ImageIcon SUSPENDED = createIcon( GIF_SUSPENDED );
    public static final ImageIcon UNKNOWN = createIcon( GIF_UNKNOWN );
    public static final ImageIcon DATADOMAIN_NODE = createIcon( GIF_DATADOMAIN_NODE );
    /**
     * Loads the same file that getRootPath used as its marker. In each branch, this call builds
     * the same path string and uses the same lookup route as the probe that succeeded, so it
     * resolves whenever that probe did.
     */
    public static final ImageIcon FENDALIO = createIcon( PNG_FENDALIO );

    /**
     * These names are written inline instead of through a constant. They follow the same rules and
     * resolve directly under rootPath.
     */
    public static final ImageIcon STATUS_RUNNING = createIcon( "status_running.gif" ); //$NON-NLS-1$
    public static final ImageIcon STATUS_STALLED = createIcon( "status_stalled.gif" ); //$NON-NLS-1$
    public static final ImageIcon STATUS_WAITING = createIcon( "status_waiting.gif" ); //$NON-NLS-1$

    public static final ImageIcon VERTICAL_SPLIT = createIcon( "v_split.gif" ); //$NON-NLS-1$
    public static final ImageIcon HORIZONTAL_SPLIT = createIcon( "h_split.gif" ); //$NON-NLS-1$
    public static final ImageIcon FLATTEN_DOMAIN_OFF = createIcon( "sub_domain.gif" ); //$NON-NLS-1$
    public static final ImageIcon FLATTEN_DOMAIN_ON = createIcon( "sub_domain_on.gif" ); //$NON-NLS-1$

    /**
     * The ACT_ icons are plain GIF names under rootPath, and each is its own file.
     * ACT_SUCCESS_EXCEPTION, for example, is not built from ACT_SUCCESS.
     */
    public static final ImageIcon ACT_FAILED = createIcon( "act_failed.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_QUESTION = createIcon( "act_question.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_RUNNING = createIcon( "act_running.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_STALLED = createIcon( "act_stalled.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_SUCCESS_EXCEPTION = createIcon( "act_success_exception.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_SUCCESS = createIcon( "act_success.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_WAITING = createIcon( "act_waiting.gif" ); //$NON-NLS-1$
    public static final ImageIcon ACT_TIMEOUT = createIcon( "act_timeout.gif" ); //$NON-NLS-1$

    // User Management
    public static final ImageIcon GROUPS = createIcon(GIF_GROUPS);
    public static final ImageIcon DOMAIN_NEW = createIcon(GIF_DOMAIN_NEW);
    public static final ImageIcon DOMAIN_EDIT = createIcon(GIF_DOMAIN_EDIT);
    public static final ImageIcon DOMAIN_DELETE = createIcon(GIF_DOMAIN_DELETE);
    public static final ImageIcon USER_NEW = createIcon(GIF_USER_NEW);
    public static final ImageIcon USER_NETWORK_NEW = createIcon(GIF_USER_NETWORK_NEW);
    public static final ImageIcon USER_EDIT = createIcon(GIF_USER_EDIT);
    public static final ImageIcon USER_DELETE = createIcon(GIF_USER_DELETE);
    public static final ImageIcon CLIENT_NEW	= createIcon(GIF_CLIENT_NEW);
    public static final ImageIcon CLIENT_EDIT	= createIcon(GIF_CLIENT_EDIT);
    public static final ImageIcon CLIENT_MOVE = createIcon(GIF_CLIENT_MOVE);
    public static final ImageIcon CLIENT_RETIRE = createIcon(GIF_CLIENT_RETIRE);
    public static final ImageIcon CLIENT_DELETE = createIcon(GIF_CLIENT_DELETE);
    public static final ImageIcon LDAP_GROUP_NEW = createIcon(GIF_LDAP_GROUP_NEW);
    public static final ImageIcon LDAP_GROUP_EDIT = createIcon(GIF_LDAP_GROUP_EDIT);
    public static final ImageIcon LDAP_GROUP_DELETE = createIcon(GIF_LDAP_GROUP_DELETE);
    
    public static final ImageIcon REPORT_EXPORT = createIcon( GIF_REPORT_EXPORT );

    public static final ImageIcon BACKUP_ACTIVITY_SUSPEND = createIcon( GIF_BACKUP_ACTIVITY_SUSPEND );
    public static final ImageIcon BACKUP_ACTIVITY_RESUME = createIcon( GIF_BACKUP_ACTIVITY_RESUME );

    public static final ImageIcon DATA_DOMAIN_ADD = createIcon(GIF_DATA_DOMAIN_ADD);
    public static final ImageIcon DATA_DOMAIN_EDIT = createIcon(GIF_DATA_DOMAIN_EDIT);
    public static final ImageIcon DATA_DOMAIN_DELETE = createIcon(GIF_DATA_DOMAIN_DELETE);

    public static final ImageIcon FILTER = createIcon( GIF_FILTER );

    public static final ImageIcon ACTIVITY_VIEW_LOG = createIcon( GIF_ACTIVITY_VIEW_LOG );

    public static final ImageIcon ACTIVITY_CANCEL = createIcon( GIF_ACTIVITY_CANCEL );

    public static final ImageIcon POLICY_EXPIRES = createIcon( GIF_POLICY_EXPIRES );

    public static final ImageIcon SNAPUP_DELETE = createIcon( GIF_SNAPUP_DELETE );
    public static final ImageIcon SNAPUP_VALIDATE = createIcon( GIF_SNAPUP_VALIDATE );

    public static final ImageIcon EVENT_DETAIL = createIcon( GIF_EVENT_DETAIL );
    public static final ImageIcon GROUP_ABORT = createIcon( GIF_GROUP_ABORT );

    public static final ImageIcon REPORT_IMPORT = createIcon( GIF_REPORT_IMPORT );

    public static final ImageIcon ALERTS_CHECK = createIcon( GIF_ALERTS_CHECK );

    // Alerts actions
    public static final ImageIcon PROFILE_NEW = createIcon( GIF_PROFILE_NEW );
    public static final ImageIcon PROFILE_COPY = createIcon( GIF_PROFILE_COPY );
    public static final ImageIcon PROFILE_DELETE = createIcon( GIF_PROFILE_DELETE );
    public static final ImageIcon PROFILE_PROPERTIES = createIcon( GIF_PROFILE_PROPERTIES );
    public static final ImageIcon PROFILE_EDIT = createIcon( GIF_PROFILE_EDIT );
    public static final ImageIcon PROFILE_DISABLE = createIcon( GIF_PROFILE_DISABLE );
    /**
     * The _DISABLED fields load their own '_d' files, and nothing greys an image at runtime.
     * Changing how a disabled action looks means editing that file.
     */
    public static final ImageIcon PROFILE_NEW_DISABLED = createIcon( GIF_PROFILE_NEW_DISABLED );
    public static final ImageIcon PROFILE_DELETE_DISABLED = createIcon( GIF_PROFILE_DELETE_DISABLED );
    public static final ImageIcon PROFILE_PROPERTIES_DISABLED = createIcon( GIF_PROFILE_PROPERTIES_DISABLED );
    public static final ImageIcon PROFILE_EDIT_DISABLED = createIcon( GIF_PROFILE_EDIT_DISABLED );
    public static final ImageIcon PROFILE_DISABLE_DISABLED = createIcon( GIF_PROFILE_DISABLE_DISABLED );
    public static final ImageIcon CLIENT_RESTORE = createIcon( GIF_CLIENT_RESTORE );

    // activity monitor
    public static final ImageIcon ACTIVITY = createIcon( GIF_ACTIVITY );

    // preview list
    public static final ImageIcon PREVIEW_LIST = createIcon( GIF_PREVIEW_LIST );

    public static final ImageIcon TIMEOUT = createIcon( GIF_TIMEOUT );

    // file system browse image
    public static final ImageIcon FS_BROWSE_IMAGE = createIcon( PNG_FILE_SYSTEM_BROWSE);
    
    // Image backup image
    public static final ImageIcon IMAGE_BACKUP_IMAGE = createIcon( PNG_VMWARE_IMAGE_BACKUP);

    // ALR Browse image
    public static final ImageIcon ALR_BROWSE_IMAGE = createIcon( PNG_ALR_BROWSE);

    // shortcut icons
    public static final ImageIcon SHORTCUT_RETENTION_ICON = createIcon( "shortcut_retention_0.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_ADMIN_ICON = createIcon( "shortcut_admin_0.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_DPN_ICON = createIcon( "shortcut_dpn_0.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_POLICY_ICON = createIcon( "shortcut_policy_0.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_SNAPUP_ICON = createIcon( "shortcut_snapup_0.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_ACTIVITY_ICON = createIcon( "shortcut_activity_0.gif" ); //$NON-NLS-1$

    /**
     * The _ROLLOVER fields load the '_1' files that match the '_0' images above, one pair for each
     * shortcut: retention, admin, dpn, policy, snapup and activity.
     */
    public static final ImageIcon SHORTCUT_RETENTION_ICON_ROLLOVER = createIcon( "shortcut_retention_1.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_ADMIN_ICON_ROLLOVER = createIcon( "shortcut_admin_1.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_DPN_ICON_ROLLOVER = createIcon( "shortcut_dpn_1.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_POLICY_ICON_ROLLOVER = createIcon( "shortcut_policy_1.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_SNAPUP_ICON_ROLLOVER = createIcon( "shortcut_snapup_1.gif" ); //$NON-NLS-1$
    public static final ImageIcon SHORTCUT_ACTIVITY_ICON_ROLLOVER = createIcon( "shortcut_activity_1.gif" ); //$NON-NLS-1$

    // replication treeview icons
    public static final ImageIcon TREEVIEW_CLIENT_REPLICATED = createIcon( "treeview-client_replicated.gif" ); //$NON-NLS-1$
    public static final ImageIcon TREEVIEW_DOMAIN_REPLICATED = createIcon( "treeview-domain_replicated.gif" ); //$NON-NLS-1$
    public static final ImageIcon TREEVIEW_LOG_VIEW = createIcon( "treeview-log_view.gif" ); //$NON-NLS-1$
    public static final ImageIcon TREEVIEW_REPORT = createIcon( "treeview-report.gif" ); //$NON-NLS-1$

    // checkpoint icons
    public static final ImageIcon CHECKPOINT_FAILED = createIcon( "chkpnt_val_failed.gif" );

    public static final ImageIcon CHECKPOINT_PENDING = createIcon( "chkpnt_val_pending.gif" );

    public static final ImageIcon CHECKPOINT_RUNNING = createIcon( "chkpnt_val_running.gif" );

    public static final ImageIcon CHECKPOINT_SUCCESS = createIcon( "chkpnt_val_success.gif" );
    
    public static final ImageIcon SCHEDULED_OVERTIME = createIcon( "act_client_overtime.gif" );

    // plug-in icons
    public static final ImageIcon PLUGIN_DISABLED = MCPluginIcons.PLUGIN_DISABLED;
    /**
     * These fields copy references from MCPluginIcons instead of loading files. Reading those
     * fields triggers the class initialization of MCPluginIcons at this point if it has not run
     * yet. Each field here then refers to the same ImageIcon object as its counterpart there.
     */
    public static final ImageIcon PLUGIN_UNIX_D = MCPluginIcons.PLUGIN_UNIX_D;
    public static final ImageIcon PLUGIN_UNIX = MCPluginIcons.PLUGIN_UNIX;
    public static final ImageIcon PLUGIN_UNSUPPORTED = MCPluginIcons.PLUGIN_UNSUPPORTED;
    public static final ImageIcon PLUGIN_GENERIC_D = MCPluginIcons.PLUGIN_GENERIC_D;
    public static final ImageIcon PLUGIN_GENERIC = MCPluginIcons.PLUGIN_GENERIC;
    
    // dashboard icons
    public static final ImageIcon SUCCESS = createIcon( PNG_SUCCESS_16 );
    public static final ImageIcon CRITICAL = createIcon( PNG_CRITICAL_16 );
    public static final ImageIcon EMERGENCY = createIcon( PNG_EMERGENCY_16 );
    public static final ImageIcon WARNING = createIcon( PNG_WARNING_16 );
    public static final ImageIcon FAILED = createIcon( PNG_FAILED_16 );
    public static final ImageIcon RED_BAR = createIcon( PNG_RED_BAR );
    public static final ImageIcon DISABLED = createIcon( PNG_DISABLED_16 );
    
    // Dashboard graphics
    public static final BufferedImage BUTTON = createBufferedImage( PNG_BUTTON );
    /**
     * BUTTON, just above, is decoded with createBufferedImage, which gives pixel data instead of
     * an ImageIcon. The menu button images from here on go back to createIcon.
     */
    public static final ImageIcon DB_BACKUP_RESTORE_OFF = createIcon( PNG_BUTTON_BACKUP_RESTORE_OFF );
    public static final ImageIcon DB_BACKUP_RESTORE_ON = createIcon( PNG_BUTTON_BACKUP_RESTORE_ON );
    public static final ImageIcon DB_ACTIVITY_OFF = createIcon( PNG_BUTTON_ACTIVITY_OFF );
    public static final ImageIcon DB_ACTIVITY_ON = createIcon( PNG_BUTTON_ACTIVITY_ON );
    public static final ImageIcon DB_POLICY_OFF = createIcon( PNG_BUTTON_POLICY_OFF );
    public static final ImageIcon DB_POLICY_ON = createIcon( PNG_BUTTON_POLICY_ON );
    public static final ImageIcon DB_SERVER_OFF = createIcon( PNG_BUTTON_SERVER_OFF );
    public static final ImageIcon DB_SERVER_ON = createIcon( PNG_BUTTON_SERVER_ON );
    public static final ImageIcon DB_REPL_OFF = createIcon( PNG_BUTTON_REPL_OFF );
    public static final ImageIcon DB_REPL_ON = createIcon( PNG_BUTTON_REPL_ON );
    public static final ImageIcon DB_ADMIN_OFF = createIcon( PNG_BUTTON_ADMIN_OFF );
    public static final ImageIcon DB_ADMIN_ON = createIcon( PNG_BUTTON_ADMIN_ON );
    public static final ImageIcon HEALTH_CHECK_FAILED_ALERT = createIcon( JPG_HEALTH_CHECK_FAILED_ALERT );
    public static final ImageIcon CAPACITY_ALERT_10 = createIcon( JPG_CAPACITY_ALERT_10 );
    public static final ImageIcon CAPACITY_ALERT_25 = createIcon( JPG_CAPACITY_ALERT_25 );
    public static final ImageIcon CAPACITY_ALERT_90_DAYS_LEFT = createIcon( JPG_CAPACITY_ALERT_90 );
    /**
     * The DASHSTATUS fields mirror the names declared earlier one to one, and each initializer's
     * argument carries the same suffix. Adding a colour or a state therefore needs both a name and
     * a field.
     */
    public static final ImageIcon DASHSTATUS_BLUE_BOT = createIcon( PNG_DASHSTATUS_BLUE_BOT );
    public static final ImageIcon DASHSTATUS_BLUE_MID = createIcon( PNG_DASHSTATUS_BLUE_MID );
    public static final ImageIcon DASHSTATUS_BLUE_TOP = createIcon( PNG_DASHSTATUS_BLUE_TOP );
    public static final ImageIcon DASHSTATUS_BLUE_BOT_OVER = createIcon( PNG_DASHSTATUS_BLUE_BOT_OVER );
    public static final ImageIcon DASHSTATUS_BLUE_MID_OVER = createIcon( PNG_DASHSTATUS_BLUE_MID_OVER );
    public static final ImageIcon DASHSTATUS_BLUE_TOP_OVER = createIcon( PNG_DASHSTATUS_BLUE_TOP_OVER );
    public static final ImageIcon DASHSTATUS_BLUE_BOT_PRESS = createIcon( PNG_DASHSTATUS_BLUE_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_BLUE_MID_PRESS = createIcon( PNG_DASHSTATUS_BLUE_MID_PRESS );
    public static final ImageIcon DASHSTATUS_BLUE_TOP_PRESS = createIcon( PNG_DASHSTATUS_BLUE_TOP_PRESS );
    public static final ImageIcon DASHSTATUS_GRAY_BOT = createIcon( PNG_DASHSTATUS_GRAY_BOT );
    public static final ImageIcon DASHSTATUS_GRAY_MID = createIcon( PNG_DASHSTATUS_GRAY_MID );
    public static final ImageIcon DASHSTATUS_GRAY_TOP = createIcon( PNG_DASHSTATUS_GRAY_TOP );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_BOT = createIcon( PNG_DASHSTATUS_GRAYLIGHT_BOT );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_MID = createIcon( PNG_DASHSTATUS_GRAYLIGHT_MID );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_TOP = createIcon( PNG_DASHSTATUS_GRAYLIGHT_TOP );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_BOT_OVER = createIcon( PNG_DASHSTATUS_GRAYLIGHT_BOT_OVER );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_MID_OVER = createIcon( PNG_DASHSTATUS_GRAYLIGHT_MID_OVER );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_TOP_OVER = createIcon( PNG_DASHSTATUS_GRAYLIGHT_TOP_OVER );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_BOT_PRESS = createIcon( PNG_DASHSTATUS_GRAYLIGHT_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_MID_PRESS = createIcon( PNG_DASHSTATUS_GRAYLIGHT_MID_PRESS );
    public static final ImageIcon DASHSTATUS_GRAYLIGHT_TOP_PRESS = createIcon( PNG_DASHSTATUS_GRAYLIGHT_TOP_PRESS );
    public static final ImageIcon DASHSTATUS_GREEN_BOT = createIcon( PNG_DASHSTATUS_GREEN_BOT );
    public static final ImageIcon DASHSTATUS_GREEN_MID = createIcon( PNG_DASHSTATUS_GREEN_MID );
    public static final ImageIcon DASHSTATUS_GREEN_TOP = createIcon( PNG_DASHSTATUS_GREEN_TOP );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_BOT = createIcon( PNG_DASHSTATUS_GREENLIGHT_BOT );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_MID = createIcon( PNG_DASHSTATUS_GREENLIGHT_MID );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_TOP = createIcon( PNG_DASHSTATUS_GREENLIGHT_TOP );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_BOT_OVER = createIcon( PNG_DASHSTATUS_GREENLIGHT_BOT_OVER );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_MID_OVER = createIcon( PNG_DASHSTATUS_GREENLIGHT_MID_OVER );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_TOP_OVER = createIcon( PNG_DASHSTATUS_GREENLIGHT_TOP_OVER );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_BOT_PRESS = createIcon( PNG_DASHSTATUS_GREENLIGHT_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_MID_PRESS = createIcon( PNG_DASHSTATUS_GREENLIGHT_MID_PRESS );
    public static final ImageIcon DASHSTATUS_GREENLIGHT_TOP_PRESS = createIcon( PNG_DASHSTATUS_GREENLIGHT_TOP_PRESS );
    public static final ImageIcon DASHSTATUS_ORANGE_BOT = createIcon( PNG_DASHSTATUS_ORANGE_BOT );
    public static final ImageIcon DASHSTATUS_ORANGE_MID = createIcon( PNG_DASHSTATUS_ORANGE_MID );
    public static final ImageIcon DASHSTATUS_ORANGE_TOP = createIcon( PNG_DASHSTATUS_ORANGE_TOP );
    public static final ImageIcon DASHSTATUS_ORANGE_BOT_OVER = createIcon( PNG_DASHSTATUS_ORANGE_BOT_OVER );
    public static final ImageIcon DASHSTATUS_ORANGE_MID_OVER = createIcon( PNG_DASHSTATUS_ORANGE_MID_OVER );
    public static final ImageIcon DASHSTATUS_ORANGE_TOP_OVER = createIcon( PNG_DASHSTATUS_ORANGE_TOP_OVER );
    public static final ImageIcon DASHSTATUS_ORANGE_BOT_PRESS = createIcon( PNG_DASHSTATUS_ORANGE_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_ORANGE_MID_PRESS = createIcon( PNG_DASHSTATUS_ORANGE_MID_PRESS );
    public static final ImageIcon DASHSTATUS_ORANGE_TOP_PRESS = createIcon( PNG_DASHSTATUS_ORANGE_TOP_PRESS );
    public static final ImageIcon DASHSTATUS_RED_BOT = createIcon( PNG_DASHSTATUS_RED_BOT );
    public static final ImageIcon DASHSTATUS_RED_MID = createIcon( PNG_DASHSTATUS_RED_MID );
    public static final ImageIcon DASHSTATUS_RED_TOP = createIcon( PNG_DASHSTATUS_RED_TOP );
    public static final ImageIcon DASHSTATUS_RED_BOT_OVER = createIcon( PNG_DASHSTATUS_RED_BOT_OVER );
    public static final ImageIcon DASHSTATUS_RED_MID_OVER = createIcon( PNG_DASHSTATUS_RED_MID_OVER );
    public static final ImageIcon DASHSTATUS_RED_TOP_OVER = createIcon( PNG_DASHSTATUS_RED_TOP_OVER );
    public static final ImageIcon DASHSTATUS_RED_BOT_PRESS = createIcon( PNG_DASHSTATUS_RED_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_RED_MID_PRESS = createIcon( PNG_DASHSTATUS_RED_MID_PRESS );
    public static final ImageIcon DASHSTATUS_RED_TOP_PRESS = createIcon( PNG_DASHSTATUS_RED_TOP_PRESS );
    public static final ImageIcon DASHSTATUS_YELLOW_BOT = createIcon( PNG_DASHSTATUS_YELLOW_BOT );
    public static final ImageIcon DASHSTATUS_YELLOW_MID = createIcon( PNG_DASHSTATUS_YELLOW_MID );
    public static final ImageIcon DASHSTATUS_YELLOW_TOP = createIcon( PNG_DASHSTATUS_YELLOW_TOP );
    public static final ImageIcon DASHSTATUS_YELLOW_BOT_OVER = createIcon( PNG_DASHSTATUS_YELLOW_BOT_OVER );
    public static final ImageIcon DASHSTATUS_YELLOW_MID_OVER = createIcon( PNG_DASHSTATUS_YELLOW_MID_OVER );
    public static final ImageIcon DASHSTATUS_YELLOW_TOP_OVER = createIcon( PNG_DASHSTATUS_YELLOW_TOP_OVER );
    public static final ImageIcon DASHSTATUS_YELLOW_BOT_PRESS = createIcon( PNG_DASHSTATUS_YELLOW_BOT_PRESS );
    public static final ImageIcon DASHSTATUS_YELLOW_MID_PRESS = createIcon( PNG_DASHSTATUS_YELLOW_MID_PRESS );
    public static final ImageIcon DASHSTATUS_YELLOW_TOP_PRESS = createIcon( PNG_DASHSTATUS_YELLOW_TOP_PRESS );
    public static final ImageIcon DASHBOARD_EVENTS_ERR = createIcon( PNG_DASHBOARD_EVENTS_ERR );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_OVER = createIcon( PNG_DASHBOARD_EVENTS_ERR_OVER );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_PRESS = createIcon( PNG_DASHBOARD_EVENTS_ERR_PRESS );
    public static final ImageIcon DASHBOARD_EVENTS_WARN = createIcon( PNG_DASHBOARD_EVENTS_WARN );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_OVER = createIcon( PNG_DASHBOARD_EVENTS_WARN_OVER );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_PRESS = createIcon( PNG_DASHBOARD_EVENTS_WARN_PRESS );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_BOT = createIcon( PNG_DASHBOARD_CAP_YELLOW_BOT );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_BOT_OVER = createIcon( PNG_DASHBOARD_CAP_YELLOW_BOT_OVER );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_BOT_PRESS = createIcon( PNG_DASHBOARD_CAP_YELLOW_BOT_PRESS );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_ERR_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_OVER_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_ERR_OVER_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_PRESS_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_ERR_PRESS_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_WARN_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_OVER_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_WARN_OVER_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_PRESS_ROUNDED = createIcon( PNG_DASHBOARD_EVENTS_WARN_PRESS_ROUNDED );
    public static final ImageIcon DASHBOARD_CAP_RED_BOT = createIcon( PNG_DASHBOARD_CAP_RED_BOT );
    public static final ImageIcon DASHBOARD_CAP_RED_BOT_OVER = createIcon( PNG_DASHBOARD_CAP_RED_BOT_OVER );
    public static final ImageIcon DASHBOARD_CAP_RED_BOT_PRESS = createIcon( PNG_DASHBOARD_CAP_RED_BOT_PRESS );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_MID = createIcon( PNG_DASHBOARD_CAP_YELLOW_MID );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_MID_OVER = createIcon( PNG_DASHBOARD_CAP_YELLOW_MID_OVER );
    public static final ImageIcon DASHBOARD_CAP_YELLOW_MID_PRESS = createIcon( PNG_DASHBOARD_CAP_YELLOW_MID_PRESS );
    public static final ImageIcon DASHBOARD_CAP_RED_MID = createIcon( PNG_DASHBOARD_CAP_RED_MID );
    public static final ImageIcon DASHBOARD_CAP_RED_MID_OVER = createIcon( PNG_DASHBOARD_CAP_RED_MID_OVER );
    public static final ImageIcon DASHBOARD_CAP_RED_MID_PRESS = createIcon( PNG_DASHBOARD_CAP_RED_MID_PRESS );
    public static final ImageIcon DASHBOARD_DETAILS = createIcon( GIF_DASHBOARD_DETAILS );
    public static final ImageIcon DASHBOARD_DETAILS_OVER = createIcon( GIF_DASHBOARD_DETAILS_OVER );
    /**
     * The _GRAY field names put the state before GRAY (ERR_OVER_GRAY), while the source names put
     * it after (ERR_GRAY_OVER). Match a field to its file by the argument, not by the field name.
     */
    public static final ImageIcon DASHBOARD_EVENTS_ERR_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_OVER_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY_OVER );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_PRESS_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY_PRESS );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_OVER_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY_OVER_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_ERR_PRESS_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_ERR_GRAY_PRESS_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_OVER_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY_OVER );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_PRESS_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY_PRESS );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_OVER_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY_OVER_ROUNDED );
    public static final ImageIcon DASHBOARD_EVENTS_WARN_PRESS_ROUNDED_GRAY = createIcon( PNG_DASHBOARD_EVENTS_WARN_GRAY_PRESS_ROUNDED );
    
    //-- for replication menu
    public static final ImageIcon REPLICATION = createIcon( PNG_REPLICATION ); // Replicate
    public static final ImageIcon REPLICATION_DIS = createIcon( PNG_REPLICATION_DIS ); // Replication
    public static final ImageIcon REPL_NEW = createIcon( PNG_REPL_NEW ); // New button
    public static final ImageIcon REPL_EDIT = createIcon( PNG_REPL_EDIT ); // Edit button
    public static final ImageIcon REPL_DELETE = createIcon( PNG_REPL_DELETE ); // Delete sign 
    public static final ImageIcon REPL_COPY = createIcon( PNG_REPL_COPY ); // Copy button 
    public static final ImageIcon REPL_RUN = createIcon( PNG_REPL_RUN ); // Run Replication button 
    
    public static final ImageIcon REPL_DEST_NEW = createIcon( PNG_REPL_DEST_NEW ); // New Destination
    public static final ImageIcon REPL_DEST_EDIT = createIcon( PNG_REPL_DEST_EDIT ); // Edit Destination
    public static final ImageIcon REPL_DEST_DELETE = createIcon( PNG_REPL_DEST_DELETE ); // Delete Destination
    
    public static final ImageIcon REPL_STORAGE_MAPPING_NEW = createIcon( PNG_REPL_STORAGE_MAPPING_NEW ); // New Storage Mapping
    public static final ImageIcon REPL_STORAGE_MAPPING_EDIT = createIcon( PNG_REPL_STORAGE_MAPPING_EDIT ); // Edit Storage Mapping
    public static final ImageIcon REPL_STORAGE_MAPPING_DELETE = createIcon( PNG_REPL_STORAGE_MAPPING_DELETE ); // Delete Storage Mapping
    
    // UI refresh icons
    private static final String PNG_ARROW_DOWN = ICON_UI_REFRESH_DIRECTORY + "arrow_down.png"; 
    private static final String PNG_ARROW_UP = ICON_UI_REFRESH_DIRECTORY + "arrow_up.png"; 
    private static final String PNG_DELETE = ICON_UI_REFRESH_DIRECTORY + "delete.png"; 
    private static final String PNG_CALENDAR_LEFT_BUTTON = ICON_UI_REFRESH_DIRECTORY + "back.png"; 
    private static final String PNG_CALENDAR_RIGHT_BUTTON = ICON_UI_REFRESH_DIRECTORY + "next.png"; 
    private static final String PNG_EXPAND_ROLLOVER = ICON_UI_REFRESH_DIRECTORY + "expand_rollover.png"; 
    private static final String PNG_EXPAND = ICON_UI_REFRESH_DIRECTORY + "expand.png"; 
    private static final String PNG_COLLAPSE_ROLLOVER = ICON_UI_REFRESH_DIRECTORY + "collapse_rollover.png"; 
    private static final String PNG_COLLAPSE = ICON_UI_REFRESH_DIRECTORY + "collapse.png"; 
    
    /**
     * These are PNG files under 'ui_refresh/'. For example, ARROW_DOWN resolves to rootPath +
     * 'ui_refresh/arrow_down.png'.
     */
    public static final ImageIcon ARROW_DOWN = createIcon( PNG_ARROW_DOWN ); 
    public static final ImageIcon ARROW_UP = createIcon( PNG_ARROW_UP ); 
    public static final ImageIcon DELETE = createIcon( PNG_DELETE ); 
    public static final ImageIcon CALENDAR_LEFT_BUTTON = createIcon( PNG_CALENDAR_LEFT_BUTTON ); 
    public static final ImageIcon CALENDAR_RIGHT_BUTTON = createIcon( PNG_CALENDAR_RIGHT_BUTTON ); 
    public static final ImageIcon EXPAND_ROLLOVER = createIcon( PNG_EXPAND_ROLLOVER ); 
    public static final ImageIcon EXPAND = createIcon( PNG_EXPAND ); 
    public static final ImageIcon COLLAPSE_ROLLOVER = createIcon( PNG_COLLAPSE_ROLLOVER ); 
    public static final ImageIcon COLLAPSE = createIcon( PNG_COLLAPSE ); 
    
    // PDM icons
    private static final String PNG_CLUSTER = ICON_PDM_DIRECTORY + "cluster.png"; 
    private static final String PNG_CLUSTER_WARNING = ICON_PDM_DIRECTORY + "cluster_warning.png"; 
    private static final String PNG_DATACENTER = ICON_PDM_DIRECTORY + "datacenter.png"; 
    private static final String PNG_DATASTORE = ICON_PDM_DIRECTORY + "datastore.png"; 
    private static final String PNG_HOST = ICON_PDM_DIRECTORY + "host.png"; 
    private static final String PNG_HOST_WARNING = ICON_PDM_DIRECTORY + "host_warning.png";
    private static final String PNG_NETWORK = ICON_PDM_DIRECTORY + "network.png";
    private static final String PNG_RESOURCE_POOL = ICON_PDM_DIRECTORY + "resource_pool.png";
    private static final String PNG_TEMPLATE = ICON_PDM_DIRECTORY + "template.png";
    private static final String PNG_VCENTER = ICON_PDM_DIRECTORY + "vCenter.png"; 
    private static final String PNG_VM_ON = ICON_PDM_DIRECTORY + "vm_on.png";
    private static final String PNG_VM_OFF = ICON_PDM_DIRECTORY + "vm_off.png";
    private static final String PNG_VAPP = ICON_PDM_DIRECTORY + "vapp.png"; 
    private static final String PNG_PROXY = ICON_PDM_DIRECTORY + "proxy.png"; 
    private static final String PNG_PROXY_ERROR = ICON_PDM_DIRECTORY + "proxy_error.png"; 
    private static final String PNG_PROXY_DISABLED = ICON_PDM_DIRECTORY + "proxy_disabled.png"; 
    private static final String PNG_PROXY_DISABLED_ERROR = ICON_PDM_DIRECTORY + "proxy_disabled_error.png";
    /**
     * Same path as PNG_PROXY, so PROXY and PROXY_PARENT are separate ImageIcon objects of one
     * file.
     */
    private static final String PNG_PROXY_PARENT = ICON_PDM_DIRECTORY + "proxy.png"; 
    private static final String PNG_PDM_ERROR = ICON_PDM_DIRECTORY + "error.png"; 
    private static final String PNG_PDM_SUCCESS = ICON_PDM_DIRECTORY + "success.png"; 
    private static final String PNG_PDM_TASK = ICON_PDM_DIRECTORY + "task.png";
    private static final String PNG_PDM_WARNING = ICON_PDM_DIRECTORY + "warning.png";
    
    /**
     * The PDM images come from the 'pdm/' subdirectory. Names there such as 'warning.png' and
     * 'success.png' are separate from the dashboard images with similar names, because the
     * subdirectory is part of the path.
     */
    public static final ImageIcon CLUSTER = createIcon( PNG_CLUSTER ); 
    public static final ImageIcon CLUSTER_WARNING = createIcon( PNG_CLUSTER_WARNING ); 
    public static final ImageIcon DATACENTER = createIcon( PNG_DATACENTER ); 
    public static final ImageIcon DATASTORE = createIcon( PNG_DATASTORE ); 
    public static final ImageIcon HOST = createIcon( PNG_HOST ); 
    public static final ImageIcon HOST_WARNING = createIcon( PNG_HOST_WARNING ); 
    public static final ImageIcon NETWORK = createIcon( PNG_NETWORK ); 
    public static final ImageIcon RESOURCE_POOL = createIcon( PNG_RESOURCE_POOL ); 
    public static final ImageIcon TEMPLATE = createIcon( PNG_TEMPLATE ); 
    public static final ImageIcon VCENTER = createIcon( PNG_VCENTER ); 
    public static final ImageIcon VM_ON = createIcon( PNG_VM_ON ); 
    public static final ImageIcon VM_OFF = createIcon( PNG_VM_OFF ); 
    public static final ImageIcon VAPP = createIcon( PNG_VAPP ); 
    public static final ImageIcon PROXY = createIcon( PNG_PROXY ); 
    public static final ImageIcon PROXY_ERROR = createIcon( PNG_PROXY_ERROR ); 
    public static final ImageIcon PROXY_DISABLED = createIcon( PNG_PROXY_DISABLED ); 
    public static final ImageIcon PROXY_DISABLED_ERROR = createIcon( PNG_PROXY_DISABLED_ERROR ); 
    public static final ImageIcon PROXY_PARENT = createIcon( PNG_PROXY_PARENT ); 
    public static final ImageIcon PDM_ERROR = createIcon( PNG_PDM_ERROR ); 
    public static final ImageIcon PDM_SUCCESS = createIcon( PNG_PDM_SUCCESS ); 
    public static final ImageIcon PDM_TASK = createIcon( PNG_PDM_TASK ); 
    public static final ImageIcon PDM_WARNING = createIcon( PNG_PDM_WARNING ); 

    /**
     * Loaded from the root with no subdirectory, like the GIF names near the top.
     */
    public static final ImageIcon EMC_LOGO = createIcon("emc_logo.png"); //$NON-NLS-1$

    /**
     * Empty and protected. It runs for INSTANCE and does nothing, so creating that instance in the
     * middle of static initialization touches no other field.
     */
    protected MCImages( ) {

    }

    /**
     * Tries three candidate roots, in order, and returns the first one that contains PNG_FENDALIO.
     * The returned path ends with a separator, or is null if no candidate works. This runs during
     * class initialization, while rootPath is still null, so failed probes are not logged by
     * getURL().
     */
    private static String getRootPath( ) {
        // tries the branded image directory, then the configured one, then the class path

        String path = cleanPath(Brander.getString("IMAGE_DIR", MCResource.getImageDir(  )) ); //$NON-NLS-1$
        // Adds the platform separator when it is missing, so the marker name can be appended
        // directly. On Windows, a configured 'dir/images' becomes 'dir\images' after cleanPath and
        // then 'dir\images\'.
        if ( !path.endsWith( File.separator ) ) {
            path += File.separator;
        }

        // The marker path is cleaned again because the name is appended after the first cleaning.
        // With a root of 'dir\images\' on Windows the probe path is 'dir\images\fendalio.png', the
        // same string createIcon builds later when installType is 0.
        String imagePath = cleanPath(path + PNG_FENDALIO);
        // Passing false selects Class.getResource. A non-null icon only shows that a URL came
        // back. ImageIcon does not throw on data it cannot decode, so the root is accepted without
        // proof that the marker image is readable.
        ImageIcon icon = getImageIcon( imagePath, false );

        if ( icon != null ) {
            // The chosen directory is logged at INFO. java.util.logging fills the {0} placeholder
            // from the single parameter.
            LOGGER.log( Level.INFO, "Image path: {0}", path ); //$NON-NLS-1$
            return ( path );
        } else {
            // fall back to the configured image directory
            path = cleanPath(MCPreferences.getImageDir() );

            // Same normalization as the first candidate, so a root accepted here also ends with
            // the separator and leaves installType at 0.
            if ( !path.endsWith( File.separator ) ) {
                path += File.separator;
            }

            // The probe is the same as for the first candidate, now against the second directory,
            // and it still uses the class-relative route.
            imagePath = cleanPath(path + PNG_FENDALIO);
            icon = getImageIcon( imagePath, false );

            if ( icon != null ) {
                LOGGER.log( Level.INFO, "Image path: {0}", path ); //$NON-NLS-1$
                return ( path );
            } else {
                // fall back to loading through the class loader
                path = MCPreferences.getImageDir( );
                // ClassLoader.getResource takes names relative to the class path root with no
                // leading '/', whereas Class.getResource treats a leading '/' as marking an
                // absolute name. So '/images/' becomes 'images/' before the probe.
                if (path.startsWith("/")) {
                    path = path.substring(1, path.length());
                }
                // No cleanPath here, because class loader names use '/' on every platform. No
                // separator is appended either, so the configured value has to end in '/' already:
                // '/images/' gives the probe 'images/fendalio.png'.
                imagePath = path + PNG_FENDALIO;
                icon = getImageIcon(imagePath, true);

                if (icon != null) {
                    // Switches later createIcon and createBufferedImage calls to the class loader
                    // route. The two earlier branches leave installType at 0.
                    installType = 1;
                    LOGGER.log( Level.INFO, "Image path: {0}", path );
                    return ( path );
                } else {
                    // Returning null instead of throwing lets class initialization complete. An
                    // exception escaping here would fail the initializer, and a class whose
                    // initializer fails cannot be initialized again, so MCImages would stay
                    // unusable for the rest of the run.
                    LOGGER.log( Level.SEVERE, "No image root path found" ); //$NON-NLS-1$
                    return ( null );
                }
            }
        }
    }

    /**
     * Assuming a set rootPath, loads the correct Icon, via the imageName, which is the path of the
     * image file relative to the image root path.
     * 
     * @param imageName
     *            the image path relative to the image root, including the file name and the extension
     * @return the icon, or null if there wasn't one
     */
    public static ImageIcon createIcon( String imageName ) {
        // installType is fixed once getRootPath returns, so the field initializers and any later
        // callers all take the same branch.
        switch (installType) {
        case 0:
            // Joins the root, ICON_DIRECTORY and the name, then cleans the whole string. With
            // rootPath 'dir\images\' on Windows, 'dashboard/help-16.png' becomes
            // 'dir\images\dashboard\help-16.png'.
            return ( getImageIcon(cleanPath(rootPath + ICON_DIRECTORY + imageName), false) );
        case 1:
            // Class loader route: the name is joined to rootPath as it is, so with rootPath
            // 'images/' the lookup is 'images/dashboard/help-16.png' on every platform.
            return ( getImageIcon(rootPath + ICON_DIRECTORY + imageName, true) );

        // installType is private and set only to 0 or 1 in this class. This branch would return
        // null only if a new value were introduced without a matching case.
        default:
            return ( null);
        }
    }

    /**
     * Counterpart of createIcon that decodes the image into a BufferedImage with ImageIO, for code
     * that needs pixel data rather than an Icon. It returns null when the resource is missing,
     * cannot be read, or has no matching ImageIO reader.
     */
    public static BufferedImage createBufferedImage( String imageName ) {
        switch (installType) {
        case 0:
            // On this route the joined path goes to getBufferedImage without cleanPath, so a name
            // containing '/' keeps that separator, unlike the same name passed to createIcon.
            return ( getBufferedImage(rootPath + ICON_DIRECTORY + imageName, false) );
        case 1:
            return ( getBufferedImage(rootPath + ICON_DIRECTORY + imageName, true) );

        default:
            return ( null );
        }
    }
    
    /**
     * Returns null only when getURL finds nothing. Once a URL exists, an ImageIcon is built, and
     * the ImageIcon constructor loads the image before returning, so this call blocks until the
     * load completes or fails.
     */
    private static ImageIcon getImageIcon( String path, boolean useClassLoader ) {
        URL url = getURL( path, useClassLoader );

        if ( url != null ) {
            return ( new ImageIcon( url ) );
        }
        return ( null );
    }

    /**
     * Resolves the URL the same way as getImageIcon, but decodes eagerly with ImageIO, which
     * reports bad data as an exception instead of as an empty image.
     */
    private static BufferedImage getBufferedImage( String path, boolean useClassLoader ) {
        URL url = getURL( path, useClassLoader );

        if ( url != null ) {
            try {
                // ImageIO.read returns null without throwing when no installed reader recognises
                // the data. A null result can therefore mean either a missing resource or an
                // unsupported format.
                return ( ImageIO.read( url ) );
            } catch ( Exception ex ) {
                // Only the exception message is logged at WARNING; the stack trace is not passed
                // to the logger. The caller receives null, just as for a missing file.
                LOGGER.log( Level.WARNING, ex.getMessage() );
                return ( null );
            }
        }

        return ( null );
    }

    /**
     * Resolves a name to a URL through one of two lookups and turns any exception into null, so
     * callers only have to test for null. getResource itself returns null for a name it cannot
     * find; the catch covers cases where resolution throws.
     */
    private static URL getURL( String path, boolean useClassLoader ) {
        LOGGER.log( Level.FINEST, "Loading image: " + path ); //$NON-NLS-1$
        try {
            if (useClassLoader) {
                // Class loader lookup: the name is resolved from the class path root, with no
                // package prefix added.
                return ( INSTANCE.getClass().getClassLoader().getResource(path) ) ;
            } else {
                // Class lookup: a name starting with '/' is resolved from the class path root, and
                // any other name is resolved against the package of this class,
                // com/fendalio/mc/gui/console.
                return ( INSTANCE.getClass().getResource( path ) );
            }
        } catch ( Exception ex ) {
            // only logged once the root path is known
            if ( rootPath != null ) {
                // If no root was ever found, rootPath stays null, so failures from later
                // createIcon calls are not logged either.
                LOGGER.log( Level.WARNING, ex.getMessage() );
            }
            return ( null );
        }
    }

    /**
     * Rewrites '/' to the platform separator. The path is returned unchanged when the separator
     * already is '/' or when it contains no '/'. The path must be non-null, since contains is
     * called on it directly.
     */
    private static String cleanPath(String path) {
        // On Windows, 'dashboard/help-16.png' comes back as 'dashboard\help-16.png'. On systems
        // whose separator is '/', the first test fails and the input is returned as it is.
        if (path.contains("/") && !File.separator.equals("/")) {
            if (File.separator.equals("\\")) {
                // The second argument of replaceAll is a replacement string, in which a backslash
                // escapes the next character. The Java literal "\\\\" is two backslashes, which
                // produce one literal backslash in the result. Passing File.separator directly
                // would leave a lone trailing backslash, which replaceAll rejects with an
                // exception.
                return path.replaceAll("/","\\\\");
            }
            // Any other separator is passed straight to replaceAll as the replacement string,
            // where a backslash or '$' in it would be read as an escape or a group reference
            // rather than as text.
            return path.replaceAll("/", File.separator);
        }
        return path;
    }

}
