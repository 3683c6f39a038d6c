/*
 * Key names for reading and writing plugin catalog entries, grouped under headings by where they
 * appear: top-level entries, plugin-list subitems, client capabilities, policy settings, item and
 * flag entries, and common options. Apart from one Integer and one int, every member is a string
 * holding the exact key spelling. The constant name often differs from that spelling, so a search
 * of catalog data needs the value, not the name.
 */
package com.fendalio.mc.cr;

/**
 * As interface fields these are implicitly public, static and final, and a class that implements
 * the interface can use them unqualified. UNKNOWN_PLUGIN_NUMBER is parsed from "0001" as a
 * decimal, so its value is 1.
 */
public interface PluginCatalogConstants {
    // values
	public static final Integer UNKNOWN_PLUGIN_NUMBER = new Integer("0001");

    // top level plugincatalog entries
    public static final String DESCRIPTION = "description";
	public static final String CONTENT = "content";
	public static final String OBSOLETE = "obsolete";
	public static final String OBSOLETE_COMMENT = "obsolete-comment";
	/**
	 * Key for the list that holds plugin entries; the keys under the next heading appear inside
	 * it.
	 */
	public static final String PLUGIN_LIST = "plugin-list";
	
	// subitems of PLUGIN_LIST
	public static final String PLUGIN_ENTRY = "plugin-entry";
	public static final String OPTIONS = "options";
	/**
	 * Key for the numeric plugin id, which PluginConstants composes as platform times 1000 plus an
	 * offset; "pid" is a separate key.
	 */
	public static final String PID_NUMBER = "pid-number";
	public static final String PID = "pid";
	public static final String VERSION = "version";
	public static final String VERSION_LIST = "version-list";
	public static final String VERSION_REFERENCE = "version-reference";
	public static final String BUILD = "build";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	
	// top level entries for a mcclient
	public static final String CAPABILITY = "capability";
	public static final String CAPABILITIES = "capabilities";
	public static final String MCS_POLICIES = "mcs-policies";
	
	// plugincatalog capability entries
	public static final String POLICY = "policy";
	public static final String CAN_MODIFY_VALUE = "can-modify-value";
	public static final String PID_REFERENCE = "pid-reference";
	public static final String DEPENDS_ON_PLUGIN_LIST = "depends-on-plugin-list";
	public static final String VALID_RESTORE_PLUGIN_LIST = "valid-restore-plugin-list";
	
	// plugincatalog policy entries 
	public static final String SNAPUP_SUPPORTED = "snapup-supported";
	public static final String RESTORE_SUPPORTED = "restore-supported";
    public static final String VALIDATE_SUPPORTED = "validate-supported";
    public static final String BROWSE_SUPPORTED = "browse-supported";
    public static final String SNAPUP_SUPPORTS_EXCLUSION = "snapup-supports-exclusion";
    public static final String SNAPUP_SUPPORTS_INCLUSION = "snapup-supports-inclusion";
    public static final String SNAPUP_SUPPORTS_CL_OPTIONS = "snapup-supports-cl-options";
    public static final String SIMUL_GSAN_CONNECTIONS = "simultaneous-gsan-connections";
    public static final String MAXSTREAMS = "max-streams";
	public static final String DISABLE_SCHEDULED_SNAPUPS = "disable-scheduled-snapups";
	public static final String DISABLE_RESTORE = "disable-restore";
    public static final String DISABLE_VALIDATE = "disable-validate";
    public static final String DISABLE_SCC_ADHOC_SNAPUPS = "disable-scc-adhoc-snapups";
    public static final String DISABLE_MC_ADHOC_SNAPUPS = "disable-mc-adhoc-snapups";
    public static final String DISABLE_BROWSE = "disable-browse";
    /**
     * Bare "disable" key, distinct from each of the specific disable-* keys above it.
     */
    public static final String DISABLE = "disable";
	/**
	 * The key spells out "initiated" where the name shortens it to INIT.
	 */
	public static final String DISABLE_SCC_INIT_REGISTRATION = "disable-scc-initiated-registration";
	/**
	 * Name and key differ here: SUPPORTS_ALL_CONTENT holds "implicit-target-supported", and
	 * INCLUDE_IN_NEW_DATASET below holds "include-implicit-as-default".
	 */
	public static final String SUPPORTS_ALL_CONTENT = "implicit-target-supported";
	public static final String INCLUDE_IN_NEW_DATASET = "include-implicit-as-default";
	public static final String EXPLICIT_TARGET_SUPPORTED = "explicit-target-supported";
	// plugincatalog item entries
	public static final String DIRECTIVES = "directives";
	public static final String FLAG = "flag";
	public static final String TYPE = "type";
	public static final String DESC = "desc";
	public static final String ENTRY = "entry";
	public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String CONTROLGROUP = "controlgroup";
    public static final String LOGICAL = "logical";
    public static final String RADIO = "radio";
	/**
	 * These three widget keys run words together with no hyphen, unlike most keys in this
	 * interface.
	 */
	public static final String CHECK_PULLDOWN = "checkwithpulldown";
	public static final String CHECK_GROUP = "checkgroup";
	public static final String CHECK_TEXT = "checkwithtext";
	public static final String EDITABLE_RESTORE_TARGETS_BOX = "editable-restore-targets-box";
	public static final String BROWSE_TEXT_BOX = "browsetextbox";
	public static final String TOOLTIP = "tooltip";
	public static final String FREEFORM = "freeform";
	public static final String SNAPUP = "snapup";
	public static final String RESTORE = "restore";
	public static final String BROWSE = "browse";
	public static final String VALIDATE = "validate";
	/**
	 * These two use underscores, and the migration key is spelled "migrate_config", so a
	 * hyphenated lookup will not match.
	 */
	public static final String REPL_CONFIG = "repl_config";
    public static final String MIGRATION_CONFIG = "migrate_config";
	public static final String ID = "id";
	
	// plugincatalog flag entries
	public static final String FLAG_PULLDOWN = "pulldown";
	/**
	 * Named RESTORE_OPTION, but the key is "restore-destination".
	 */
	public static final String FLAG_RESTORE_OPTION = "restore-destination";
	public static final String FLAG_STRING = "string";
	public static final String FLAG_PASSWORD = "password";
	public static final String FLAG_TEXTBOX = "textbox";
	public static final String FLAG_INTEGER = "integer";
    public static final String FLAG_DOUBLE = "double";
    public static final String FLAG_BOOLEAN = "boolean";
    public static final String FLAG_CHECKBOX = "checkbox";
    public static final String FLAG_DATETIME = "datetime";
    /**
     * ALTERNATE_PIDNUM holds just "pidnum".
     */
    public static final String ALTERNATE_PIDNUM = "pidnum";
	public static final String ORDER = "order";
	/**
	 * A number, not a key name: the only primitive int member, unlike its string neighbours.
	 */
	public static final int ADVANCED_FLAG_ORDER_NUM = 1000; 
	
	/**
	 * The name drops "extended"; the key is "extended-cancel-timeout".
	 */
	public static final String CANCEL_TIMEOUT = "extended-cancel-timeout"; 
	public static final String MSGVER = "msgver"; 
	
	// common options
	public static final String REQUIRES_ALT_PID_FOR_BACKUP = "requires-alt-pid-for-backup";
	/**
	 * Four alternate-pid requirement keys: backup, plus image, granular and application restore;
	 * the name shortens "image" to IMG but the key spells it out.
	 */
	public static final String REQUIRES_ALT_PID_FOR_IMG_RESTORE = "requires-alt-pid-for-image-restore";
	public static final String REQUIRES_ALT_PID_FOR_GRANULAR_RESTORE = "requires-alt-pid-for-granular-restore";
	public static final String REQUIRES_ALT_PID_FOR_APPLICATION_RESTORE = "requires-alt-pid-for-application-restore";

	public static final String CUSTOM_ACTION_TAG = "customaction-tag";

    /**
     * Three keys that share the simultaneous-*-workorders pattern for restore, backup and total.
     */
    public static final String SIMUL_RESTORE_WO = "simultaneous-restore-workorders";
    public static final String SIMUL_BACKUP_WO = "simultaneous-backup-workorders";
    public static final String SIMUL_TOTAL_WO = "simultaneous-total-workorders";
    
    // vmware image backup
    public static final String  CHOOSE_CLIENT_FOR_RESTORE_FIRST = "choose-destination-client-first";
    /**
     * The name says RESTORE but the key says destination-client; the three keys below follow the
     * same form for image, granular and application restore.
     */
    public static final String  CHOOSE_CLIENT_FOR_IMG_RESTORE_FIRST = "choose-destination-client-for-img-restore-first";
    public static final String  CHOOSE_CLIENT_FOR_GRANULAR_RESTORE_FIRST = "choose-destination-client-for-granular-restore-first";
    public static final String  CHOOSE_CLIENT_FOR_APPLICATION_RESTORE_FIRST = "choose-destination-client-for-application-restore-first";
    
    public static final String SUPPORTED_BY_DTO = "supported-by-dto";    
    public static final String UI_OPTION = "ui-option";

    /**
     * The max and min version keys share the mcs- prefix that MCS_POLICIES also uses.
     */
    public static final String MCS_MAX_VERSION = "mcs-max-version";
    public static final String MCS_MIN_VERSION = "mcs-min-version";
}
