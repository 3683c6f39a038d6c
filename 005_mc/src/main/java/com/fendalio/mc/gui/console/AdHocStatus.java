/*
 * Translates an integer ad hoc backup or validation status code into lines of message text for
 * display. The static toString switches on the code and returns one of the constant string arrays;
 * any code without a case gets UNKNOWN_STATUS. Most failure arrays start with a shared headline,
 * FAILED_AH_BACKUP or FAILED_AH_VALIDATE, followed by one detail line. A few arrays carry three
 * lines of their own text instead.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.AdhocConstants;

/**
 * An AdHocStatus is a return code for ad hoc backup and On-demand backup.
 */
public class AdHocStatus
    implements AdhocConstants
{
    /**
     * Headlines reused as element 0 of most failure arrays, so editing one changes every message
     * that starts with it.
     */
    public static final String FAILED_AH_BACKUP = "Failed to initiate backup.";
    public static final String FAILED_AH_VALIDATE = "Failed to initiate validation.";
    
    /**
     * Array lengths vary: one element for success, two for most failures, three for the
     * backup-not-found, incomplete and template messages. Code that reads a result should not
     * assume a fixed length.
     */
    public static final String[] AH_SUCCESS_STR = 
                    { "Success" };
    public static final String[] AH_NO_VALID_CLIENT_FOUND_STR = 
                    { FAILED_AH_BACKUP, "No valid client found." };
    public static final String[] AH_UNDEFINED_GROUP_STR = 
                    { FAILED_AH_BACKUP, "Undefined group." };
    public static final String[] AH_DISABLED_GROUP_STR = 
                    { FAILED_AH_BACKUP, "Disabled group." };
    public static final String[] AH_EMPTY_CLIENT_LIST_STR = 
                    { FAILED_AH_BACKUP, "Empty member list." };
    public static final String[] AH_EXPIRED_RETENTION_STR = 
                    { FAILED_AH_BACKUP, "The group's retention policy " + 
                        "is set to an expiration date in the past." };
    public static final String[] AH_NO_PROXY_FOR_VM_BACKUP_STR = 
                    { FAILED_AH_BACKUP, "No proxy to backup VM." };
    public static final String[] AH_NO_PROXY_FOR_VCD_VAPP_BACKUP_STR = 
                    { FAILED_AH_BACKUP, "No proxy to backup VCD VAPP." };
    public static final String[] AH_DUPLICATE_VM_TARGETS_STR = 
                    { FAILED_AH_BACKUP, "Duplicate VM targets." };
    public static final String[] AH_MCS_CANNOT_SELECT_PROXY_STR = 
                    { FAILED_AH_BACKUP, "An error occured when building the list of proxies to service a job." };
    public static final String[] AH_MCS_CANNOT_FIND_USABLE_PROXY_STR = 
    				{ FAILED_AH_BACKUP, "The server did not find a proxy suitable for the job based on the proxy selection algorithm preference." };
    /**
     * The only array that uses the validation headline instead of the backup one.
     */
    public static final String[] AH_VM_LAST_BACKUP_FAILED_STR = 
                    { FAILED_AH_VALIDATE, "No last backup to validate." };
    public static final String[] AH_NO_DD_STR = 
                    { FAILED_AH_BACKUP, "No Data Domain system." };
    public static final String[] AH_DD_UNSUPPORTED_STR =
                    { FAILED_AH_BACKUP, "Data Domain system unsupported " +
                        "by plugin version." };
    public static final String[] AH_DD_UNSUPPORTED_EXCHANGE_CLIENT_STR =
                    { FAILED_AH_BACKUP, "Data Domain system does not support " +
                                        "this version of the Exchange plugin " +
                                        "for by-target grouping of parallel " +
                                        "streams." };
    public static final String[] AH_INSUFFICIENT_PERMISSION_STR = 
                    { FAILED_AH_BACKUP, "Service Provider has not added vCenter to root domain" };
    public static final String[] AH_VERIFY_LOGIN_FAILED_STR =
                    { FAILED_AH_BACKUP, "Failed to login to a remote server." };
    public static final String[] AH_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE_STR =
                    { FAILED_AH_BACKUP, "Server is set to secure_only mode " +
                                        "and does not support the version " +
                                        "of client." };

    /**
     * Three lines with no shared headline; the first and third elements are the same text.
     */
    public static final String[] AH_VM_BACKUP_NOT_FOUND_STR =
                    { "Backup not found.",
                      "No last successful scheduled backup found for validation.",
                      "Backup not found." };

    public static final String[] AH_INCOMPLETE_BACKUP_STR =
                    { "Incomplete backup.",
                      "Clients that are disabled, not activated, or have obsolete or disabled",
                      "plugins cannot be backed up." };
    
    public static final String[] AH_VM_INCOMPLETE_BACKUP_STR =
                    { "Incomplete backup.",
                      "Virtual machines that are no longer addressable ",
                      "through vCenter cannot be backed up." };

    /**
     * The MCResource.getMCSName() result is concatenated once, when the class initializes, so a
     * name that changes later is not reflected in this text.
     */
    public static final String[] AH_VM_TEMPLATE_UNLOCATED_STR =
                    { "Unable to locate the virtual machine template.",
                      "The template may have been relocated in vCenter.",
                      MCResource.getMCSName() + " will attempt to locate the template. Do you want to proceed?"};
                      
    /**
     * Fallback returned by the default branch of toString.
     */
    public static final String[] UNKNOWN_STATUS =
                    { FAILED_AH_BACKUP, "Unknown status." };

    /**
     * Static lookup, not an override of Object.toString(). It returns the shared constant array
     * itself, so a caller that changes an element alters the text for all later calls. Example:
     * toString(4) yields the disabled-group pair, while toString(3) has no case and falls through
     * to UNKNOWN_STATUS.
     */
    public static String[] toString( int status )
    {
        switch( status )
        {
        case 0:
            return AH_SUCCESS_STR;
        case 1:
            return AH_NO_VALID_CLIENT_FOUND_STR;
        case 2:
            return AH_UNDEFINED_GROUP_STR;
        case 4:
            return AH_DISABLED_GROUP_STR;
        case 8:
            return AH_EMPTY_CLIENT_LIST_STR;
        case 64:
            return AH_EXPIRED_RETENTION_STR;
        case 128:
            return AH_NO_PROXY_FOR_VM_BACKUP_STR;
        case 130:
            return AH_DUPLICATE_VM_TARGETS_STR;
        case 132:
            return AH_NO_PROXY_FOR_VCD_VAPP_BACKUP_STR;
        case 134:
            return AH_MCS_CANNOT_SELECT_PROXY_STR;
        case 135:
        		return AH_MCS_CANNOT_FIND_USABLE_PROXY_STR;
        case 257:
            return AH_VM_LAST_BACKUP_FAILED_STR;
        case 258:
            return AH_NO_DD_STR;
        case 259:
            return AH_DD_UNSUPPORTED_STR;
        case 260:
            return AH_DD_UNSUPPORTED_EXCHANGE_CLIENT_STR;
        case 261:
            return AH_VERIFY_LOGIN_FAILED_STR;
        case 262:
            return AH_UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE_STR;
        // Listed out of numeric order; case order in a switch does not affect which branch
        // matches.
        case 127:
            return AH_INSUFFICIENT_PERMISSION_STR;
        case 256:
            return AH_VM_BACKUP_NOT_FOUND_STR;
        case 16:
        	return AH_INCOMPLETE_BACKUP_STR;
        case 32:
            return AH_VM_INCOMPLETE_BACKUP_STR;
        case 33:
            return AH_VM_TEMPLATE_UNLOCATED_STR;
        // Reached for every code not listed above, including negative values.
        default:
            return UNKNOWN_STATUS;
        }
    }
}
