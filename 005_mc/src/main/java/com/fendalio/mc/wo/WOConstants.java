/*
 * Defines the integer codes for WO actions, states and results, plus the helpers that interpret
 * them. Action codes double as indexes into a private description table, and getActionDescription
 * reaches that table only through isValidActionCode, so unlisted codes fall back to the entry at
 * index 0. Result codes are translated to and from the ACT_ event codes inherited from
 * EventCodeConstants by two mirrored if-else chains, each ending in an unknown value. The
 * remaining methods are stateless predicates on action codes, and no method here changes any
 * shared value.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.constants.EventCodeConstants;

import java.util.ArrayList;

/**
 * Implementing EventCodeConstants makes its ACT_ constants usable here without qualification,
 * which the two mapping methods rely on. Values repeat across groups: 4 is both WO_VALIDATE and
 * WO_COMPLETED, and 10 is both WO_SLEEP and WO_RUNNING. An int from this class therefore means
 * something only alongside the group it came from.
 */
public class WOConstants implements EventCodeConstants{
	/**
	 * A static final boolean is a compile-time constant, and Java inlines it into every class that
	 * reads it. Changing it takes effect in a reading class only once that class is recompiled.
	 */
	public static final boolean TRACE = false;
	
/* WO Capacity Report Replication Group values */
	public static final int WO_CAPACITY_REP_END            	  =  -9;
	/**
	 * Together with the group below, these values span -9 to -1. None of them collides with the
	 * positive action codes, and isValidActionCode returns false for every one of them.
	 */
	public static final int WO_CAPACITY_REP_BEGIN           =  -8;

/* WO Replication Group values */
	public static final int WO_DPN_REPL_SRC_END             =  -7;
	public static final int WO_DPN_REPL_DEST_END            =  -6;
	public static final int WO_DPN_REPL_SRC_BEGIN           =  -5;
	public static final int WO_DPN_REPL_DEST_BEGIN          =  -4;
	public static final int WO_DPN_BEGIN                    =  -3;
	public static final int WO_DPN_END                      =  -2;
	public static final int WO_DPN_PROGRESS                 =  -1; 

/* WO Action Codes */
	public static final int WO_ADHOC_BACKUP            	    =   1;
	/**
	 * Each action code also serves as the index of its entry in the description array. A new code
	 * must add its string at that exact index and a case in isValidActionCode; otherwise
	 * getActionDescription returns the fallback text, or throws if the code falls past the end of
	 * the array.
	 */
	public static final int WO_SCHEDULED_BACKUP             =   2;
	public static final int WO_RESTORE                      =   3;
	public static final int WO_VALIDATE                     =   4;
	public static final int WO_CANCEL                       =   5;
	public static final int WO_BROWSE                       =   6;
	public static final int WO_ACTIVATE                     =   7;
	public static final int WO_UPDATE                       =   8;
	public static final int WO_GETLOGFILE                   =   9;
	public static final int WO_SLEEP                        =  10;
	public static final int WO_EXECUTE                      =  11;
	public static final int WO_REPL_DST                     =  12;
	public static final int WO_REPL_SRC                     =  13;
	public static final int WO_SEARCH_RESULT                =  14;
	public static final int WO_REPL_BACKUP_STATS            =  15;
	public static final int WO_EXPORT                       =  16;
	public static final int WO_UPGRADE                      =  17;
	public static final int WO_CAPACITY_REP                 =  18;
        public static final int WO_IMPORT                       =  19;

/* WO Status Type */
	public static final int WO_COMPLETED                	=   4;
	/**
	 * Numerically, WO_ALL_STATUS (7) equals 1|2|4, the bitwise OR of WO_QUEUED, WO_ACTIVE and
	 * WO_COMPLETED.
	 */
	public static final int WO_ACTIVE                   	=   2;
	public static final int WO_QUEUED                   	=   1;
	public static final int WO_UNDEFINED                	=   0;

	public static final int WO_RUNNING                      =  10;
	public static final int WO_SUSPENDED                    =  11;

/*  WO Error Codes */
	public static final int WO_SUCCESS                      =  20;
	/**
	 * Result codes run from 20 upward, above every status value in the block before them.
	 * getWOCodeStatus produces these codes, and getEventCodeStatus consumes them.
	 */
	public static final int WO_CANCELED                     =  21;
	public static final int WO_FAILURE                      =  22;
	public static final int WO_ELAPSE_TIME_OUT             =  23;
	public static final int WO_REJECTED                     =  24;
	public static final int WO_DROP_OUT                     =  25;
	public static final int WO_PARTIAL_SUCCESS              =  26;
	public static final int WO_PROGRESS_REPORTED            =  27;
	public static final int WO_PARTIAL_REPL              	=  28;
	public static final int WO_UNKNOWN              		=  29;
	public static final int WO_WAITING              		=  30; 
	public static final int WO_DID_NOT_CHECKIN	            =  31;
	public static final int WO_SENT_START	    	        =  32;
	public static final int WO_START_TIME_OUT	            =  33;		
	public static final int WO_NO_DATA                      =  34;
	public static final int WO_START_RESPONSE_TIME_OUT	    =  35;
	public static final int WO_PLUGIN_DISABLED	    	=  36;
	public static final int WO_CLIENT_BACKUP_DISABLED       =  37;
	public static final int WO_SCHEDULED_BACKUP_DISABLED    =  38;
	public static final int WO_RESTORE_DISABLED	   		=  39;
	public static final int WO_VALIDATE_DISABLED	   	=  40;
	public static final int WO_OPTION_INCOMPATIBILITY	=  41;
	public static final int WO_NO_VM				    =  42;
	public static final int WO_VM_IN_FAULT_TOLERANCE_MODE =  43;
	public static final int WO_EXPIRED_RETENTION		 =	 44;
	public static final int WO_NO_PROXY_FOR_VM_BACKUP	 =  45;
	public static final int WO_NO_PROXY_IMAGE_BACKUP_SUPPORT =  46;
	public static final int WO_MULT_BACKUP_TARGETS_NOT_SUPPORTED =  47;
	public static final int WO_DUPLICATE_VM_TARGETS = 48;
	public static final int WO_UPDATE_VM_CONFIG_FAILED = 49;
	public static final int WO_HARD_LIMIT_EXCEEDED     = 50;
	public static final int WO_CLIENT_NOT_REGISTERED  =	 51;
	public static final int WO_NO_PROXY_FOR_VCD_VAPP_BACKUP   = 52;
	public static final int WO_CONFIG_FILES_VM_BACKUP   = 53;
	public static final int WO_REACH_INSTANT_RESTORE_LIMIT = 54;
	public static final int WO_VMDISK_SIZE_ZERO			= 55;
	public static final int WO_VALIDATE_NO_LAST_BACKUP   = 56;
	public static final int WO_USER_SELECTED_INVALID_PROXY   = 57;
	public static final int WO_MCS_CANNOT_SELECT_PROXY   = 58;
	/**
	 * Declaration order does not follow the numbers here: 60 comes before 59, and later 67 comes
	 * before 66. When adding a code, check the existing values rather than the position of the
	 * last line, so that no two codes share a number.
	 */
	public static final int WO_MCS_CANNOT_FIND_USABLE_PROXY   = 60;
	public static final int WO_RESTORE_REHEARSAL_NO_LAST_BACKUP   = 59;
	public static final int WO_SCHEDULED_VALIDATE		=	61;
	public static final int WO_HW_VERSION_NOT_SUPPORTED	=	62;
	public static final int WO_NO_DD	= 63;
	public static final int WO_DD_UNSUPPORTED	= 64;
	public static final int WO_DD_UNSUPPORTED_EXCHANGE_CLIENT	= 65;
	public static final int WO_INSUFFICIENT_VC_PERMISSION	=	67;
	public static final int WO_VERIFY_LOGIN_FAILED	=	66;
	public static final int WO_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE	=	68;
	public static final int WO_VM_SUSPENDED_STATE	=	69;

/* WO Options */
	public static final int WO_ADHOC_PRIORITY               = 5000;
	
/* WO Search values */
	public static final int WO_ALL_STATUS                   =    7;
	public static final int WO_ALL_STATE_MASK               =   15;

/* WO time constants */
	public static final int WO_DEFAULT_TIMEOUT_MILLIS    	= 5000;
        public static final int WO_EXIT_OK_WITH_ERRORS          = 10020;
        public static final int WO_EXIT_REJECT                  = 10031;
        public static final int WO_STALLED_WHILE_RUNNING    = 10010;
        public static final int WO_NO_STATUS_WHILE_RUNNING   = 10110;

/* WO Group strings */
    public static final String WO_ADMIN_ADHOC_GROUP          = "Admin On-Demand Group";
    public static final String WO_CLIENT_ADHOC_GROUP         = "Client On-Demand Group";
    public static final String WO_ADMIN_ADHOC_SCHED          = "Admin On-Demand Schedule";
    public static final String WO_CLIENT_ADHOC_SCHED         = "Client On-Demand Schedule";
    public static final String WO_CLIENT_ADHOC_DATASET     = "Client On-Demand Data";
    public static final String WO_CID_TO_BE_ASSIGNED         = "TO_BE_ASSIGNED";

    /**
     * VALIDATE and RESTORE are private, and within this class they are used only as entries in the
     * description table. BACKUP is the only public one of the three.
     */
    public static final String BACKUP = "Backup";
    private static final String VALIDATE = "Validate";
    private static final String RESTORE = "Restore";
    
    /**
     * Index i holds the text for action code i, across 21 slots numbered 0 to 20. Slots for codes
     * that have no description hold "* UNDEFINED *", and slot 0 is the fallback that
     * getActionDescription returns for rejected codes.
     */
    private static final String[] description = {
	           "* UNDEFINED *",         // 00
	           "On-Demand Backup",      // 01  WO_ADHOC_BACKUP
	           "Scheduled Backup",      // 02  WO_SCHEDULED_BACKUP
	           RESTORE,                 // 03  WO_RESTORE
	           VALIDATE,                // 04  WO_VALIDATE  
	           "* UNDEFINED *",         // 05  WO_CANCEL
	           "* UNDEFINED *",         // 06  WO_BROWSE
	           "* UNDEFINED *",         // 07  WO_ACTIVATE
	           "* UNDEFINED *",         // 08  WO_UPDATE
		    "* UNDEFINED *",         // 09  WO_GETLOGFILE
		    "* UNDEFINED *",         // 10  WO_SLEEP
		    "* UNDEFINED *",         // 11  WO_EXECUTE
		    "Replication Destination",    // 12 WO_REPL_DST
		    "Replication Source",    // 13 WO_REPL_SRC
		    "Search Result",         // 14 WO_SEARCH_RESULT
		    "* UNDEFINED *",         // 15 WO_REPL_BACKUP_STATS
		    "Export",         // 16 WO_EXPORT
		    "Upgrade",         // 17 WO_UPGRADE
		    "Capacity Report",  // 18 WO_CAPACITY_REP
                    "Import",           // 19 WO_IMPORT
                    "* UNDEFINED *"          // 20
	};
            
    /**
     * Returns whatever WOState.getCompleted returns and adds no filtering of its own.
     */
    public static ArrayList<String> getAllACTStatuses() {
	    return WOState.getCompleted();
    }

/*   Determine if WO Action Code is valid */
    public static final boolean isValidActionCode(int actionCode){
        // Eleven codes are accepted, and all of them lie between 1 and 19, inside the description
        // array. Declared codes 5 to 11 and 15 fall through to default and are treated as invalid,
        // and so are all negative values.
        switch (actionCode) {
        case WO_ADHOC_BACKUP:      
        case WO_SCHEDULED_BACKUP:
        case WO_RESTORE:
        case WO_EXPORT:
        case WO_UPGRADE:
        case WO_VALIDATE:
        case WO_REPL_DST:
        case WO_REPL_SRC:
        case WO_SEARCH_RESULT:
        case WO_CAPACITY_REP:
        case WO_IMPORT:
            return true;
        default:
            return false;
        }
    }

    /**
     * Traces: 16 passes the check and returns description[16], "Export". 5 (WO_CANCEL) fails the
     * check and returns description[0], "* UNDEFINED *".
     */
    public static String getActionDescription(int actionCode) {
	    // The check must come before the array access. A value such as WO_DPN_BEGIN (-3), or any
	    // code above 20, would otherwise throw ArrayIndexOutOfBoundsException instead of returning
	    // the fallback text.
	    if (isValidActionCode(actionCode))
		    return description[actionCode];
	    else
		    return description[WO_UNDEFINED];
    }

    /* Maps an activity event code to the matching WO status code */
    public static int getWOCodeStatus(int actStatus) {
	    // Tests run top to bottom and the first match wins. If two ACT_ constants ever shared a
	    // value, the earlier branch would decide the result. Each branch here has an inverse
	    // branch in getEventCodeStatus, so adding or changing a pair in one method needs the
	    // mirror change in the other.
	    if (actStatus == ACT_SUCCESS) {
		    // Example: ACT_SUCCESS maps to WO_SUCCESS, which is 20.
		    return WO_SUCCESS;
	    } else if (actStatus == ACT_CANCELED) {
		    return WO_CANCELED;
	    } else if (actStatus == ACT_FAILURE) {
		    return WO_FAILURE;
	    } else if (actStatus == ACT_REJECTED) {
		    return WO_REJECTED;
	    } else if (actStatus == ACT_ELAPSE_TIME_OUT) {
		    return WO_ELAPSE_TIME_OUT;
	    } else if (actStatus == ACT_START_TIME_OUT) {
		    return WO_START_TIME_OUT;
	    } else if (actStatus == ACT_START_RESPONSE_TIME_OUT) {
		    return WO_START_RESPONSE_TIME_OUT;
	    } else if (actStatus == ACT_DROP_OUT) {
		    return WO_DROP_OUT;
	    } else if (actStatus == ACT_PARTIAL_SUCCESS) {
		    return WO_PARTIAL_SUCCESS;
	    } else if (actStatus == ACT_NO_DATA) {
		    return WO_NO_DATA;
	    } else if (actStatus == ACT_NO_VM) {
		    return WO_NO_VM;
	    } else if (actStatus == ACT_VM_IN_FAULT_TOLERANCE_MODE) {
		    return WO_VM_IN_FAULT_TOLERANCE_MODE;
	    } else if (actStatus == ACT_OPTION_INCOMPATIBILITY) {
		    return WO_OPTION_INCOMPATIBILITY;
	    } else if (actStatus == ACT_MULT_BACKUP_TARGETS_NOT_SUPPORTED) {
		    return WO_MULT_BACKUP_TARGETS_NOT_SUPPORTED;
	    } else if (actStatus == ACT_PLUGIN_DISABLED) {
		    return WO_PLUGIN_DISABLED;
	    } else if (actStatus == ACT_CLIENT_BACKUP_DISABLED) {
		    return WO_CLIENT_BACKUP_DISABLED;
	    } else if (actStatus == ACT_CLIENT_NOT_REG) {
		    // The names differ on the two sides of this pair: ACT_CLIENT_NOT_REG maps to
		    // WO_CLIENT_NOT_REGISTERED, which is 51.
		    return WO_CLIENT_NOT_REGISTERED;
	    } else if (actStatus == ACT_SCHEDULED_BACKUP_DISABLED) {
		    return WO_SCHEDULED_BACKUP_DISABLED;
	    } else if (actStatus == ACT_RESTORE_DISABLED) {
		    return WO_RESTORE_DISABLED;
	    } else if (actStatus == ACT_VALIDATE_DISABLED) {
		    return WO_VALIDATE_DISABLED;
	    } else if (actStatus == ACT_PARTIAL_REPL) {
		    return WO_PARTIAL_REPL;
	    } else if (actStatus == ACT_EXPIRED_RETENTION) {
		    return WO_EXPIRED_RETENTION;
	    } else if (actStatus == ACT_NO_PROXY_FOR_VM_BACKUP) {
		    return WO_NO_PROXY_FOR_VM_BACKUP;
	    } else if (actStatus == ACT_NO_PROXY_IMAGE_BACKUP_SUPPORT) {
		    return WO_NO_PROXY_IMAGE_BACKUP_SUPPORT;
	    } else if (actStatus == ACT_DUPLICATE_VM_TARGETS) {
		    return WO_DUPLICATE_VM_TARGETS;
	    } else if (actStatus == ACT_UPDATE_VM_CONFIG_FAILED) {
		    return WO_UPDATE_VM_CONFIG_FAILED;
	    } else if (actStatus == ACT_HARD_LIMIT_EXCEEDED) {
		    return WO_HARD_LIMIT_EXCEEDED;
	    } else if (actStatus == ACT_NO_PROXY_FOR_VCD_VAPP_BACKUP) {
		    return WO_NO_PROXY_FOR_VCD_VAPP_BACKUP;
	    } else if (actStatus == ACT_CONFIG_FILES_VM_BACKUP) {
		    return WO_CONFIG_FILES_VM_BACKUP;
	    } else if (actStatus == ACT_REACH_INSTANT_RESTORE_LIMIT) {
		    return WO_REACH_INSTANT_RESTORE_LIMIT;
	    } else if (actStatus == ACT_VMDISK_SIZE_ZERO) {
		    return WO_VMDISK_SIZE_ZERO;
	    } else if (actStatus == ACT_USER_SELECTED_INVALID_PROXY) {
		    return WO_USER_SELECTED_INVALID_PROXY;
	    } else if (actStatus == ACT_MCS_CANNOT_SELECT_PROXY) {
		    return WO_MCS_CANNOT_SELECT_PROXY;
	    } else if (actStatus == ACT_MCS_CANNOT_FIND_USABLE_PROXY) {
		    return WO_MCS_CANNOT_FIND_USABLE_PROXY;
	    } else if (actStatus == ACT_RESTORE_REHEARSAL_NO_LAST_BACKUP) {
		    return WO_RESTORE_REHEARSAL_NO_LAST_BACKUP;
	    } else if (actStatus == ACT_HW_VERSION_NOT_SUPPORTED) {
		    return WO_HW_VERSION_NOT_SUPPORTED;
	    } else if (actStatus == ACT_NO_DD) {
		    return WO_NO_DD;
	    } else if (actStatus == ACT_DD_UNSUPPORTED) {
		    return WO_DD_UNSUPPORTED;
	    } else if (actStatus == ACT_DD_UNSUPPORTED_EXCHANGE_CLIENT) {
		    return WO_DD_UNSUPPORTED_EXCHANGE_CLIENT;
	    } else if (actStatus == ACT_VC_INSUFFICIENT_PERMISSION) {
		    // The word order differs here: ACT_VC_INSUFFICIENT_PERMISSION maps to
		    // WO_INSUFFICIENT_VC_PERMISSION, which is 67.
		    return WO_INSUFFICIENT_VC_PERMISSION;
	    } else if (actStatus == ACT_VERIFY_LOGIN_FAILED) {
		    return WO_VERIFY_LOGIN_FAILED;
	    } else if (actStatus == ACT_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE) {
		    return WO_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE;
	    } else if (actStatus == ACT_VM_SUSPENDED_STATE) {
		    // Any input not matched above, including every value with no paired constant, falls to
		    // the final else and yields WO_UNKNOWN (29).
		    return WO_VM_SUSPENDED_STATE;
	    } else
		    return WO_UNKNOWN;
    }

    /* Maps a WO status code back to its activity event code */
    public static int getEventCodeStatus(int status) {
	    // Holds the same 43 pairs as getWOCodeStatus, in reverse. The WO values in these pairs are
	    // all distinct, so the slightly different test order cannot change a result. Codes without
	    // a pair fall through to ACT_UNKNOWN; examples are WO_PROGRESS_REPORTED (27), WO_WAITING
	    // (30), WO_DID_NOT_CHECKIN (31), WO_UNKNOWN (29) itself, and status values such as
	    // WO_RUNNING (10).
	    if (status == WO_SUCCESS)
		    return ACT_SUCCESS;
	    else if (status == WO_CANCELED)
		    return ACT_CANCELED;
	    else if (status == WO_FAILURE)
		    return ACT_FAILURE;
	    else if (status == WO_REJECTED)
		    return ACT_REJECTED;
	    else if (status == WO_ELAPSE_TIME_OUT)
		    return ACT_ELAPSE_TIME_OUT;
	    else if (status == WO_START_TIME_OUT)
		    return ACT_START_TIME_OUT;
	    else if (status == WO_START_RESPONSE_TIME_OUT)
		    return ACT_START_RESPONSE_TIME_OUT;
	    else if (status == WO_DROP_OUT)
		    return ACT_DROP_OUT;
	    else if (status == WO_PARTIAL_SUCCESS)
		    return ACT_PARTIAL_SUCCESS;
	    else if (status == WO_NO_DATA)
		    return ACT_NO_DATA;
	    else if (status == WO_NO_VM)
		    return ACT_NO_VM;
	    else if (status == WO_VM_IN_FAULT_TOLERANCE_MODE)
		    return ACT_VM_IN_FAULT_TOLERANCE_MODE;
	    else if (status == WO_OPTION_INCOMPATIBILITY)
		    return ACT_OPTION_INCOMPATIBILITY;
	    else if (status == WO_MULT_BACKUP_TARGETS_NOT_SUPPORTED)
		    return ACT_MULT_BACKUP_TARGETS_NOT_SUPPORTED;
	    else if (status == WO_PLUGIN_DISABLED)
		    return ACT_PLUGIN_DISABLED;
	    else if (status == WO_CLIENT_BACKUP_DISABLED)
		    return ACT_CLIENT_BACKUP_DISABLED;
	    else if (status == WO_CLIENT_NOT_REGISTERED)
		    return ACT_CLIENT_NOT_REG;
	    else if (status == WO_SCHEDULED_BACKUP_DISABLED)
		    return ACT_SCHEDULED_BACKUP_DISABLED;
	    else if (status == WO_RESTORE_DISABLED)
		    return ACT_RESTORE_DISABLED;
	    else if (status == WO_VALIDATE_DISABLED)
		    return ACT_VALIDATE_DISABLED;
	    else if (status == WO_PARTIAL_REPL)
		    return ACT_PARTIAL_REPL;
	    else if (status == WO_EXPIRED_RETENTION)
		    return ACT_EXPIRED_RETENTION;
	    else if (status == WO_NO_PROXY_FOR_VM_BACKUP)
		    return ACT_NO_PROXY_FOR_VM_BACKUP;
	    else if (status == WO_NO_PROXY_IMAGE_BACKUP_SUPPORT)
		    return ACT_NO_PROXY_IMAGE_BACKUP_SUPPORT;
	    else if (status == WO_NO_PROXY_FOR_VCD_VAPP_BACKUP)
		    return ACT_NO_PROXY_FOR_VCD_VAPP_BACKUP;
	    else if (status == WO_DUPLICATE_VM_TARGETS)
		    return ACT_DUPLICATE_VM_TARGETS;
	    else if (status == WO_UPDATE_VM_CONFIG_FAILED)
		    return ACT_UPDATE_VM_CONFIG_FAILED;
	    else if (status == WO_HARD_LIMIT_EXCEEDED)
		    return ACT_HARD_LIMIT_EXCEEDED;
	    else if (status == WO_CONFIG_FILES_VM_BACKUP)
		    return ACT_CONFIG_FILES_VM_BACKUP;
	    else if (status == WO_REACH_INSTANT_RESTORE_LIMIT)
		    return ACT_REACH_INSTANT_RESTORE_LIMIT;
	    else if (status == WO_VMDISK_SIZE_ZERO)
		    return ACT_VMDISK_SIZE_ZERO;
	    else if (status == WO_USER_SELECTED_INVALID_PROXY)
		    return ACT_USER_SELECTED_INVALID_PROXY;
	    else if (status == WO_MCS_CANNOT_SELECT_PROXY)
		    return ACT_MCS_CANNOT_SELECT_PROXY;
	    else if (status == WO_MCS_CANNOT_FIND_USABLE_PROXY)
		    return ACT_MCS_CANNOT_FIND_USABLE_PROXY;
	    else if (status == WO_RESTORE_REHEARSAL_NO_LAST_BACKUP)
		    return ACT_RESTORE_REHEARSAL_NO_LAST_BACKUP;
	    else if (status == WO_HW_VERSION_NOT_SUPPORTED)
		    return ACT_HW_VERSION_NOT_SUPPORTED;
	    else if (status == WO_NO_DD)
		    return ACT_NO_DD;
	    else if (status == WO_DD_UNSUPPORTED)
		    return ACT_DD_UNSUPPORTED;
	    else if (status == WO_DD_UNSUPPORTED_EXCHANGE_CLIENT)
		    return ACT_DD_UNSUPPORTED_EXCHANGE_CLIENT;
	    else if (status == WO_INSUFFICIENT_VC_PERMISSION)
		    return ACT_VC_INSUFFICIENT_PERMISSION;
	    else if (status == WO_VERIFY_LOGIN_FAILED)
		    return ACT_VERIFY_LOGIN_FAILED;
	    else if (status == WO_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE)
		    return ACT_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE;
	    else if (status == WO_VM_SUSPENDED_STATE)
		    return ACT_VM_SUSPENDED_STATE;
	    else
		    return ACT_UNKNOWN;
    }	
    
    public static boolean isSnapup(int actionCode) {
	    // True only for codes 1 and 2. WO_RESTORE (3) returns false, and so does every replication
	    // code.
	    return actionCode == WO_ADHOC_BACKUP || actionCode == WO_SCHEDULED_BACKUP;
    }
    
    public static boolean isReplicateBackup(int actionCode) {
        // True only for 12 and 13. WO_REPL_BACKUP_STATS (15) returns false, and so do the negative
        // WO_DPN_REPL_ group values.
        return actionCode == WO_REPL_SRC || actionCode == WO_REPL_DST;        
    }

}
