package com.fendalio.mc.constants;

/**
 * Event code constants shared by the MC and client registry subsystems.
 */

public
interface EventCodeConstants
{

    public static final int CR_GROUP_BELOW_CLIENT_DIR = 22911;
    public static final int LM_LICENSE_EXPIRED = 22912;
    public static final int LM_LICENSE_EXPIRING_SOON = 22913;
    public static final int EVENT_CONNECTEMC_FAILED = 22914;        // Failure during ConnectEmc
    public static final int EVENT_TEST_CONNECTEMC_NOTIFICATION = 22915;
    public static final int DPN_RESUMED = 22916;
    public static final int DPN_RESUME_FAILED = 22917;
    public static final int DPN_SUSPENDED = 22918;
    public static final int DPN_SUSPEND_FAILED = 22919;
    public static final int CLI_MULT_TARGETS_BACKUP_NOT_SUPPORTED = 22920;
    public static final int AVI_PACKAGE_INSTALLATION_START = 22921;
    public static final int AVI_PACKAGE_INSTALLATION_COMPLETE = 22922;
    public static final int AVI_PACKAGE_REPORT = 22923;
    public static final int EV_PROFILE_DOES_NOT_EXIST = 22924;
    public static final int EV_PROFILE_READONLY = 22925;
    public static final int EV_PROFILE_SYSTEM = 22926;

    public static final int RPT_DOES_NOT_EXIST = 22927;
    public static final int EV_PROFILE_RESERVED = 22928;
	
    //  Results of CLI commands

    public static final int CLI_COMMAND_SUCCESS = 23000;
    public static final int CLI_MISSING_REQUIRED_ARGS = 23001;
    public static final int CLI_NOT_IMPLEMENTED = 23002;
    public static final int CLI_INVALID_DATASET = 23003;
    public static final int CLI_INVALID_SCHEDULE = 23004;
    public static final int CLI_INVALID_RPOLICY = 23005;
    public static final int CLI_BULKLOAD_ERROR = 23006;
    public static final int CLI_DATASET_DOES_NOT_EXIST = 23007;
    public static final int CLI_DATASET_EXISTS = 23008;
    public static final int CLI_INVALID_PLUGIN = 23009;
    public static final int CLI_INVALID_WORK_ORDER = 23010;
    public static final int CLI_RPOLICY_EXISTS = 23011;
    public static final int CLI_INVALID_ENCRYPTION = 23012;
    public static final int CR_CANNOT_USE_RPOLICY = 23013;
    public static final int CR_FAILED_GET_CLIENT_ADDR = 23014;
    public static final int CR_FAILED_TO_PROVIDE_ADDR = 23015;
    public static final int CR_NAT_DETECTED = 23016;
    public static final int CR_REV_LOOKUP_FAILED = 23017;
    public static final int CR_CLIENT_RETIRE_IS_ACTIVE = 23018;
    public static final int CR_CLIENT_MOVE_IS_ACTIVE = 23019;
    public static final int CR_CLIENT_UPDATE_IS_ACTIVE = 23020;
    public static final int CR_CID_MISSING_OR_ZERO = 23021;
    public static final int EVENT_ID_DOES_NOT_EXIST = 23022;
    public static final int CLI_ACTIVITY_ALREADY_COMPLETED = 23023;
    public static final int CLI_DATASET_COMPONENTS_NOT_FOUND = 23024;
    public static final int VM_CLIENT_ADD_NON_VMFS = 23025;
    public static final int CR_PROXY_CLIENT_IN_USE = 23026;
    public static final int CLI_DATASET_COMPONENTS_NOT_ALLOWED = 23027;
    public static final int INVALID_GROUP_TYPE = 23028;
    public static final int CLI_INVALID_RULE = 23029;
    public static final int CLI_INVALID_RULE_DOMAIN = 23030;
    public static final int CLI_INVALID_GROUP_DOMAIN = 23031;
    public static final int CLI_INVALID_RPOLICY_NAME = 23032;


    /**
     * Events related to ConnectEmc
     */
    public static final int DATA_INTEGRITY_ALERT_RESET_CODE_ACCEPTED = 23100;
    public static final int DATA_INTEGRITY_ALERT_RESET_CODE_REJECTED = 23101;
    public static final int ENABLE_CONNECTEMC_SUCCESS = 23102;
    public static final int ENABLE_CONNECTEMC_FAILED = 23103;
    public static final int DISABLE_CONNECTEMC_CODE_ACCEPTED = 23104;//Encoding Disable Request Code Accepted
    public static final int DISABLE_CONNECTEMC_CODE_REJECTED = 23105; // Encoding Disable Request Code Rejected
    public static final int DISABLE_EMAILHOME_CODE_ACCEPTED = 23106; // Encoding Disable Request Code Accepted
    public static final int DISABLE_EMAILHOME_CODE_REJECTED = 23107; // Encoding Disable Request Code Rejected

    /**
     * Various CLI failure messages
     */
    public static final int CLI_COMMAND_FAILURE = 23999;
    public static final int CLI_INTERNAL_FAILURE = 23998;
    public static final int CLI_CONFLICTING_ARGS = 23997;
    public static final int CLI_CONNECT_FAILURE = 23996;
    public static final int CLI_INVALID_OPTION = 23995;
    public static final int CLI_DELETE_RESERVED_COMPONENT = 23994;
    public static final int CLI_FILE_ACCESS_FAILURE = 23993;

    /**
     * Various Client registry-related messages
     */
    public static final int CR_RENAME_RESERVED_COMPONENT = 24000;
    public static final int CR_GROUP_PROXY_UPDATE_FAILED = 24001;
    public static final int CR_GROUP_PROXY_UPDATED = 24002;
    public static final int CR_CLIENT_DATASTORE_UPDATE_FAILED = 24003;
    public static final int CR_CLIENT_DATASTORE_UPDATED = 24004;
    public static final int DTLT_CLIENT_ADD_TO_DATASET = 24005;
    public static final int DTLT_CLIENT_ADD_TO_DATASET_FAILED = 24006;
    public static final int APP_FAILED_CEA_UPDATE = 24007;
    public static final int APP_CEA_UPDATED = 24008;
    public static final int APP_FAILED_DEA_UPDATE = 24009;
    public static final int APP_DEA_UPDATED = 24010;

    /**
     * Various Server messages
     */
    public static final int MC_FAILOVER_FAIL = 25000;
    public static final int MC_FAILOVER_RESUME = 25001;
    public static final int MC_FAILOVER_ASSUME_BACKUP_ROLE = 25002;
    public static final int MC_FAILOVER_CEASE_BACKUP_ROLE = 25003;
    public static final int HW_VERSION_NOT_SUPPORTED = 25004;
    public static final int CONTAINER_HAS_CHILD_WITH_OTHER_PARENT = 25005;
    public static final int CUSTOMER_CONTACT_UPDATE = 25006;
    public static final int CR_GROUP_CONTAINER_CLIENT_HAS_NO_CHILD = 25007;

    public static final int PDM_DEPLOYMENT_FAILED = 25008;
    public static final int PDM_DEPLOYMENT_SUCCESS = 25009;
    public static final int PDM_DELETE_FAILED = 25010;
    public static final int PDM_DELETE_SUCCESS = 25011;
    public static final int PDM_CANCEL_FAILED = 25012;
    public static final int PDM_CANCEL_SUCCESS = 25013;

    public static final int CR_SNAPSET_DELETE_FAILED = 25015;

    public static final int CR_RPOLICY_DELETE_FAILED = 25016;

    public static final int PDM_UPDATE_SUCCESS = 25017;
    public static final int PDM_UPDATE_FAILED = 25018;
    
    public static final int CR_RULE_ADD = 25019;
    public static final int CLI_RULE_EXISTS = 25020;
    public static final int CLI_RULE_DOES_NOT_EXIST = 25021;
    public static final int CR_RULE_DELETE = 25022;
    public static final int CR_RULE_DELETE_FAILED = 25023;
    public static final int CR_DEFALUT_VCENTER_GROUP_CAN_NOT_DELETE_MEBMER = 25024;
    
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_MAPPING_SUCCEED = 25025;
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_MAPPING_FAILED = 25026;
    public static final int AUTO_DISCOVERY_RULE_DOMAIN_CREATION_FAILED = 25027;
    public static final int TAG_IS_NOT_SUPPORTED = 25028;
    public static final int VMWARE_RUN_AUTO_DISCOVERY_FAILED = 25029;    
    public static final int VMWARE_RUN_AUTO_DISCOVERY_SUCCEED = 25030;     
    
    public static final int EVENT_USAGE_INTELLIGENCE_FAILED = 25031;
    public static final int EVENT_USAGE_INTELLIGENCE_SENTUSAGE_FAILED = 25032;
    public static final int EVENT_USAGE_INTELLIGENCE_SENT_KEEPAVLIVE_FAILED = 25033;
    public static final int EVENT_USAGE_INTELLIGENCE_SENT_KEEPAVLIVE_SUCCESS = 25034;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_REGISTER_SUCCESS = 25035;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_REGISTER_FAILED = 25036;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_UNREGISTER_SUCCESS = 25037;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_UNREGISTER_FAILED = 25038;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_QUERY_SUCCESS = 25039;
    public static final int EVENT_USAGE_INTELLIGENCE_ESRS_QUERY_FAILURE = 25040;
    public static final int EVENT_USAGE_INTELLIGENCE_RUN_REPORT_FAILED = 25041;
    
    //SSO
    public static final int SSO_SAVE_CLIENT_SUCCESS = 25050;
    public static final int SSO_SAVE_CLIENT_FAILED = 25051;
    public static final int SSO_DELETE_CLIENT_SUCCESS = 25052;
    public static final int SSO_DELETE_CLIENT_FAILED = 25053;    
    public static final int SSO_METADATA_CORRUPTED = 25054;
    public static final int SSO_LOAD_JWK_FAILED = 25055;
    public static final int CDRA_COMMUNICATION_ERROR = 25056;
    public static final int SSO_RENEW_CLIENT_SUCCESS = 25057;
    public static final int SSO_RENEW_CLIENT_FAILED = 25058;
    
    
    
    //discovery
    public static final int SNMP_INFO_GET_FAILED = 25070;   
    
    
    public static final int ENCRIPTION_VALIDATE_FAILED = 25071;
    public static final int ENCRIPTION_VALIDATE_FAILED_DESTINATION = 25072;
    
    public static final int VABM_COMMUNICATION_ERROR = 25073; 
    
    
    
    //VABM
    public static final int INSTALL_CLIENT_AGENT_FAILURE = 25074;
    public static final int INSTALL_CLIENT_AGENT_SUCCESS = 25075;
    public static final int QUERY_INSTALL_AGENT_STATUS_FAILURE = 25076;
    public static final int QUERY_INSTALL_AGENT_STATUS_SUCCESS = 25077;
    public static final int DETECT_CLIENT_INFO_FAILURE = 25078;
    public static final int DETECT_CLIENT_INFO_SUCCESS = 25079;
    
    
    
    
    /**
     * tier data model
     */
    
    public static final int SCHEDULED_CLIENT_TIER = 26000;
    public static final int SCHEDULED_CLIENT_RECALL = 26001;
    public static final int CLIENT_PLUGIN_INSTALLED = 26002;
    
    
    //CDRA POLICY
    public static final int CDRA_CREATE_POLICY_FAILED = 27001;
    public static final int CDRA_UPDATE_POLICY_FAILED = 27002;    
    public static final int CDRA_DELETE_POLICY_FAILED = 27003;   
    
    public static final int ACT_NO_VCENTER_FOUND = 27004;
    
    public static final int NO_TIERED_BACKUP_FOUND = 27005;
 
    
    public static final int MCSDK_START_FAIL = 27006;
    
    /**
     * Events related to FlushTimer
     */
    public static final int FLUSH_TIMER_RESUMED = 28308;
    public static final int FLUSH_TIMER_SUSPENDED = 28309;
    public static final int FLUSH_TIMER_STATUS_CHANGE_FAILED = 28310; // Failure during resuming or
                                                                      // suspending flushtimer

    /**
     * Events related to MediaAgent shutdown
     */
    public static final int DPN_SHUTDOWN_TRIGGERED = 28311; // When media agent shutdown is triggered from server
    public static final int DPN_SHUTDOWN_REJECTED = 28312; // When media agent shutdown is rejected by server
    public static final int DPN_SHUTDOWN_FAILED = 28313; // When media agent shutdown was unsuccessful

    /**
     * Events related to SNMP
     */
    public static final int SNMPV1V2C_DISABLED = 28314; // SNMPv1 and SNMPv2c have been disabled


    //  Constants for ids that describe the status of activities.

    public static final int ACT_SUCCESS                         = 30000;
    public static final int ACT_SUCCESS_PROMOTED                = 30004;
    public static final int ACT_PARTIAL_SUCCESS                 = 30005;
    public static final int ACT_PARTIAL_REPL                    = 30006;
    public static final int ACT_PARTIAL_MIGRATE                 = 30007;
    public static final int ACT_CANCELED                        = 30010;

    public static final int ACT_ELAPSE_TIME_OUT                 = 30900;
    public static final int ACT_START_TIME_OUT                  = 30901;
    public static final int ACT_START_RESPONSE_TIME_OUT         = 30902;

    public static final int ACT_DROP_OUT                        = 30910;
    public static final int ACT_CLIENT_NOT_REG                  = 30914;
    public static final int ACT_NO_DATA                         = 30915;
    public static final int ACT_PLUGIN_DISABLED                 = 30916;
    public static final int ACT_CLIENT_BACKUP_DISABLED          = 30917;
    public static final int ACT_SCHEDULED_BACKUP_DISABLED       = 30918;
    public static final int ACT_RESTORE_DISABLED                = 30919;
    public static final int ACT_VALIDATE_DISABLED               = 30920;
    public static final int ACT_OPTION_INCOMPATIBILITY         = 30921;
    public static final int VMWARE_FAILED_TO_CONNECT_TO_VC    = 30922;
    public static final int ACT_NONUNIQUE_MAJOR_CLIENT_NAH_SESSIONID    = 30923;
    public static final int ACT_NONUNIQUE_MAJOR                    = 30924;
    public static final int ACT_NONUNIQUE_MINOR                     = 30925;
    public static final int ACT_DUPLICATE                        = 30926;
    public static final int ACT_NO_VM                           = 30927;
    public static final int ACT_VM_IN_FAULT_TOLERANCE_MODE = 30928;
    public static final int VM_HAS_DISKS_THAT_CANT_B_R = 30929;
    public static final int ACT_EXPIRED_RETENTION = 30930;
    public static final int ACT_NO_PROXY_FOR_VM_BACKUP = 30931;
    public static final int ACT_NO_PROXY_IMAGE_BACKUP_SUPPORT = 30932;
    public static final int NO_VMX_CONTENT_IN_BACKUP = 30933;
    public static final int PS_DDR_ADD = 30934;
    public static final int PS_DDR_UPDATE = 30935;
    public static final int PS_DDR_DELETE = 30936;
    public static final int PS_DDR_ADD_FAILED = 30937;
    public static final int PS_DDR_UPDATE_FAILED = 30938;
    public static final int PS_DDR_DELETE_FAILED = 30939;
    public static final int DDR_EXISTS = 30940;
    public static final int DDR_FAILED_TO_CONNECT = 30941;
    public static final int DDR_UNSUPPORTED_DDOS = 30942;
    public static final int DDR_DOES_NOT_EXIST = 30943;
    public static final int DDR_NON_DDBOOST_USER_EDIT_ERROR = 30944;
    public static final int ACT_DUPLICATE_SNAPSHOT = 30945;
    public static final int VMWARE_NO_VALID_CERTIFICATE = 30946;
    public static final int DDR_UNABLE_TO_RETRIEVE_SSH_KEY_FILE = 30947;
    public static final int DDR_INVALID_STREAMS_VALUE_MIN = 30948;
    public static final int DDR_INVALID_STREAMS_VALUE_MAX = 30949;
    public static final int DDR_DEFAULT_REPL_STOR_REQUIRED = 30950;
    public static final int ACT_NO_PROXY_FOR_VM_BACKUP_BROWSE = 30951;
    public static final int PS_DDR_ADD_BUT_NO_SSH_KEY_FILE = 30952;
    public static final int PS_DDR_UPDATE_BUT_NO_SSH_KEY_FILE = 30953;
    public static final int PS_DDR_ADD_BUT_FAILED_TO_START_DDR_SNMP = 30954;
    public static final int PS_DDR_UPDATE_BUT_FAILED_TO_START_DDR_SNMP = 30955;
    public static final int PS_DDR_DELETE_BUT_FAILED_TO_START_DDR_SNMP = 30956;
    public static final int PS_DDR_DELETE_BUT_FAILED_TO_STOP_DDR_SNMP = 30957;
    public static final int DDR_NO_OST_USER = 30958;
    public static final int DDR_OST_IS_DISABLED = 30959;
    public static final int DDR_OST_USER_IS_DISABLED = 30960;
    public static final int DDR_SSH_KEY_FAILS = 30961; 
    public static final int DDR_UNABLE_TO_ADD_SSH_PUBLIC_KEY = 30962;
    public static final int DDR_USER_DOES_NOT_EXIST = 30963;
    public static final int DDR_USER_IS_DISABLED = 30964;
    public static final int DDR_USER_IS_NOT_AN_ADMIN = 30965;
    public static final int DDR_UNABLE_TO_DELETE_SSH_PUBLIC_KEY = 30966;
    public static final int DDR_ADD_SSH_PUBLIC_KEY = 30967;
    public static final int PROXY_NOT_IN_VCENTER = 30968;
    public static final int DDR_ADD_TRAP_HOST = 30969;
    public static final int DDR_UNABLE_TO_ADD_TRAP_HOST = 30970;
    public static final int DDR_TRAP_HOST_INSTALLED = 30971;
    public static final int DDR_TRAP_HOST_NOT_INSTALLED = 30972;
    public static final int DDR_FILE_SYS_IS_DISABLED = 30973;
    public static final int DDR_UNKNOWN_HOST = 30974;
    public static final int DDR_UNREACHABLE_HOST = 30975;
    public static final int ACT_NO_PROXY_FOR_VM_BROWSE = 30976;
    public static final int VMWARE_DISK_BACKUP_ORDER_CHANGED = 30977;
    public static final int ACT_NO_PROXY_FOR_REPLICATION = 30978;
    public static final int ACT_FAILED_TO_RETRIEVE_OVF = 30979;
    public static final int ACT_ESX_PROTECTION_DISABLED = 30980;

    public static final int ACT_VMDISK_SIZE_ZERO = 30981;
    public static final int ACT_MCS_CANNOT_SELECT_PROXY = 30982;
    public static final int ACT_MCS_CANNOT_FIND_USABLE_PROXY = 30983;
    public static final int ACT_NO_PROXY_FOR_MIGRATION          = 30984;

    public static final int ACT_UNKNOWN                         = 30998;
    public static final int ACT_FAILURE                         = 30999;

    public static final int ACT_MULT_BACKUP_TARGETS_NOT_SUPPORTED = 31000;
    public static final int ACT_NO_VM_TEMPLATE = 31001;

    // Events related to Group management for the setting policy values at hierarchical levels
    public static final int GROUP_POLICY_HIERARCHICAL_MGMT_FAILURE = 31002;

    public static final int CR_RECON_VCCID_MISMATCH = 31003;
    public static final int PS_DDR_ADD_FQN_INVALID = 31004;
    public static final int PS_DDR_UPDATE_FQN_INVALID = 31005;
    public static final int DDR_IN_USE = 31006;
    public static final int DDR_UNABLE_TO_GET_STREAMS_VALUE_MAX = 31007;
    public static final int ACT_DUPLICATE_VM_TARGETS = 31008;
    public static final int ACT_UPDATE_VM_CONFIG_FAILED = 31009;
    public static final int DDR_UNABLE_TO_ENABLE_SNMP = 31010;
    public static final int DDR_UNABLE_TO_ADD_SNMP_COMMUNITY = 31011;
    public static final int DDR_UNABLE_TO_DELETE_TRAP_HOST = 31012;
    public static final int ACT_HARD_LIMIT_EXCEEDED = 31013;
    public static final int VMWARE_FAILED_TO_ADD_DATASTORE = 31014;
    public static final int VMWARE_ADD_DATASTORE = 31015;
    public static final int DDR_FAILED_TO_ADD_NFS = 31016;
    public static final int DDR_ADD_NFS = 31017;
    public static final int VMWARE_FAILED_TO_REMOVE_DATASTORE = 31018;
    public static final int VMWARE_REMOVE_DATASTORE = 31019;
    public static final int DDR_FAILED_TO_DELETE_NFS = 31020;
    public static final int DDR_DELETE_NFS = 31021;
    public static final int DDR_FAILED_TO_DELETE_VMDS = 31022;
    public static final int DDR_DELETE_VMDS = 31023;
    public static final int DDR_NFS_DOES_NOT_EXIST = 31024;
    public static final int DDR_NFS_EXISTS = 31025;
    public static final int DDR_REACH_IR_LIMIT=31026;
    public static final int CLI_DELETE_HAS_REPL_PLUGIN = 31027;
    public static final int DDR_GSAN_BACKUP_START = 31028;
    public static final int DDR_GSAN_BACKUP_START_FAIL = 31029;
    public static final int CR_GROUP_DELETE_IS_ACTIVE = 31030;
    public static final int VCENTER_RESERVED_PORT_USAGE = 31031;
    public static final int ACT_NO_PROXY_FOR_VCD_VAPP_BACKUP = 31032;

    //CP backup create status
    public static final int CP_BACKUP_CREATE_SUCCESS = 31033;
    public static final int CP_BACKUP_CREATE_FAIL = 31034;
    public static final int CP_BACKUP_CREATE_STARTED = 31035;
    public static final int DDR_DOES_NOT_SUPPORT_GSAN_CP_BACKUP = 31036;

    public static final int ACT_CONFIG_FILES_VM_BACKUP = 31037;

    //Instant Restore reach limit
    public static final int ACT_REACH_INSTANT_RESTORE_LIMIT = 31038;
    //Restore Rehearsal if the VM never has a backup
    public static final int ACT_RESTORE_REHEARSAL_NO_LAST_BACKUP = 31039;
    public static final int ACT_HW_VERSION_NOT_SUPPORTED = 31040;
    public static final int ACT_ENTITY_MIGRATION_FAILED = 31041;
    public static final int ACT_POST_MIGRATE_TASK_FAILED = 31042;

    public static final int ACT_USER_SELECTED_INVALID_PROXY = 31049;
    public static final int DDR_FAILED_TO_CONFIG_CERT = 31050;
    public static final int DDR_CONFIGURED_CERT = 31051;
    public static final int DDR_UNABLE_TO_GET_SYS_INFO = 31052;
    public static final int ST_CERT_EXPIRED = 31053;
    public static final int ST_CERT_NOT_YET_VALID = 31054;
    public static final int ST_CERT_INVALID = 31055;
    public static final int ST_CERT_EXPIRE_SOON = 31056;
    public static final int DDR_READD_NOT_SUPPORTED = 31057;
    public static final int DDR_CANNOT_DEL_CA_CERT = 31058;

    // Activity rejected
    public static final int ACT_REJECTED           = 31059;

    public static final int DDR_IMPORT_CA_EXPIRED = 31060;
    public static final int DDR_IMPORT_CA_NOT_YET_VALID = 31061;
    public static final int DDR_FAILED_TO_IMPORT_HOST_AND_CA = 31062;
    public static final int DDR_FAILED_TO_IMPORT_CA = 31063;
    public static final int DDR_IMPORTED_HOST_AND_CA = 31064;
    public static final int DDR_IMPORTED_CA = 31065;
    public static final int DDR_FAILED_TO_UPDATE_PS = 31066;
    public static final int DDR_UPDATED_PS = 31067;
    public static final int DDR_FIRST_FENDALIO_DELETED = 31068;
    public static final int PS_DDR_ADD_AV_TIME_AHEAD_OF = 31069;
    public static final int ACT_NO_DD = 31070;
    public static final int ACT_DD_UNSUPPORTED = 31071;
    public static final int MON_EBMS_STARTED = 31072;
    public static final int MON_EBMS_STOPPED = 31073;
    public static final int MON_EBMS_USER_STOP = 31074;
    public static final int APP_FAILED_REMOVE_SNAPUPS = 31075; // failed to remove the snapups
    public static final int APP_REPLICA_LOCKED = 31076; // replica locked
    public static final int APP_FAILED_LOCK_REPLICA = 31077; // failed to lock replica
    public static final int APP_REPLICA_UNLOCKED = 31078; // replica unlocked
    public static final int APP_FAILED_UNLOCK_REPLICA = 31079; // failed to unlock replica

    public static final int APP_NOT_ALLOW_DEST_REPLICA_MANAGEMENT = 31080; // not allow dest replica management
    public static final int APP_REMOVED_REPLICA = 31081; // replica removed
    public static final int APP_REMOVED_REPLICA_PARTIALLY = 31082; // replica removed partially
    public static final int APP_FAILED_REMOVE_REPLICA = 31083; // failed to remove the replica
    public static final int APP_REMOVED_REPLICA_EXTERNALLY = 31084; // replica removed externally
    public static final int APP_REMOVED_REPLICA_EXTERNALLY_PARTIALLY = 31085; // replica removed externally patially
    public static final int APP_FAILED_REMOVE_REPLICA_EXTERNALLY = 31086; // failed to remove the replica externally
    public static final int APP_REMOVED_REPLICA_LOCALLY = 31087; // replica removed locally
    public static final int APP_FAILED_REMOVE_REPLICA_LOCALLY = 31088; // failed to remove the replica locally
    public static final int APP_CHANGED_REPLICA_EXPIRATION = 31089; // replica expiration changed
    public static final int APP_CHANGED_REPLICA_EXPIRATION_PARTIALLY = 31090; // replica expiration changed partially
    public static final int APP_FAILED_SET_REPLICA_EXPIRATION = 31091; // failed set replica expiraton
    public static final int APP_CHANGED_REPLICA_EXPIRATION_EXTERNALLY = 31092; // replica expiration changed externally
    public static final int APP_CHANGED_REPLICA_EXPIRATION_EXTERNALLY_PARTIALLY = 31093; // replica expiration partially changed externally
    public static final int APP_FAILED_SET_REPLICA_EXPIRATION_EXTERNALLY = 31094; // failed to set replica expiration externally

 }
