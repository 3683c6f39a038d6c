/*
 * Enumerates work-order states, each with a numeric code and a display label. At class
 * initialization the static blocks run in textual order after the constants are built. They fill
 * the completed set, derive allFailures from it, and build sorted label and code lookup maps.
 * isCompleted and isSuccessful classify a state from these, and the two lists hand the completed
 * and failed codes to callers. Any lookup miss falls back to UNKNOWN. allFailures must stay below
 * completed, because it iterates completed.
 */
package com.fendalio.mc.wo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

//
// This class represents the state of a work order.
//
public enum WOState
  implements Serializable
{

  //
  // Enumerated stated list
  //
  WAITING(30,"Waiting"),
  DID_NOT_CHECKIN(31,"No Client Contact"),
  SUSPENDED(11,"Suspended"),
  RUNNING(10,"Running"),
  SUCCESS(20,"Completed"),
  CANCELED(21,"Canceled"),
  FAILURE(22,"Failed"),
  REJECTED(24,"Rejected"),
  ELAPSE_TIME_OUT(23,"Timed Out - End"),
  HARD_LIMIT_EXCEEDED(50,"Hard limit exceeded"),
  START_TIME_OUT(33,"Timed Out - Start"),
  START_RESPONSE_TIME_OUT(35,"Timed Out - Response"),
  DROP_OUT(25,"Dropped Session"),
  PARTIAL_SUCCESS(26,"Completed w/Exception(s)"),
  NO_DATA(34,"No Data"),
  NO_VM(42,"No vm"),                                        // No VM found at path
  INSUFFICIENT_VC_PERMISSION(67,"No vCenter at Root Domain"),
  VM_IN_FAULT_TOLERANCE_MODE(43,"Fault Tolerant"),
  OPTION_INCOMPATIBILITY(41,"Option incompatibility"),
  MULT_BACKUP_TARGETS_NOT_SUPPORTED(47, "Unsupported Number of Targets"),
  PLUGIN_DISABLED(36,"Plugin Disabled"),
  CLIENT_BACKUP_DISABLED(37,"Client Backup Disabled"),     // The no_backup keyword is set for this client.
  CLIENT_NOT_REGISTERED(51,"Client Not Registered"),       // The client does not exist.
  SCHEDULED_BACKUP_DISABLED(38,"Scheduled Backup Disabled"), // The no_sbackup keyword is set for this client.
  RESTORE_DISABLED(39,"Restore Disabled"),                 // The no_restore keyword is set for this client.
  VALIDATE_DISABLED(40,"Validate Disabled"),               // The no_validate keyword is set for this client.
  PARTIAL_REPL(28,"Partial Replication"),
  EXPIRED_RETENTION(44, "Expiration in Past"),
  NO_PROXY_FOR_VM_BACKUP(45,"No Proxy"),
  NO_PROXY_IMAGE_BACKUP_SUPPORT(46, "Unsupported Backup"),
  NO_PROXY_FOR_VCD_VAPP_BACKUP(52, "No vCD vApp Proxy"),
  DUPLICATE_VM_TARGETS(48, "Duplicate VM Targets"),
  UPDATE_VM_CONFIG_FAILED(49,"Config Files"),
  CONFIG_FILES_VM_BACKUP(53,"Config Files Only"),
  REACH_INSTANT_RESTORE_LIMIT(54, "Reached IA limit"),
  VMDISK_SIZE_ZERO(55, "Vm Disk Capacity 0"),
  USER_SELECTED_INVALID_PROXY(57, "Invalid proxy selected"),
  MCS_CANNOT_SELECT_PROXY(58, "Proxy Selection Error"),
  MCS_CANNOT_FIND_USABLE_PROXY(60, "No Eligible Proxies"),
  RESTORE_REHEARSAL_NO_LAST_BACKUP(59, "No Backup"),
  HW_VERSION_NOT_SUPPORTED(62, "Unsupported Version"),
  NO_DD(63, "No DD"),                                            //  No DD server associated with vCenter
  DD_UNSUPPORTED(64, "DD Unsupported"),                          //  DD Boost not supported for vCenterBackup
  DD_UNSUPPORTED_EXCHANGE_CLIENT(65, "DD Unsupported Exchange Client"), //  DD Boost not supported for Exchange DAG network, vss or vsts backups
  UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE(68, "Unsupported Client for Secure Only Mode"),
  VERIFY_LOGIN_FAILURE(66, "Verify Login Failed"),              //  Verify login failed for vCenterBackup
  VM_SUSPENDED_STATE(69, "Vm in Suspended State"),			 //  VM in suspended state
  UNKNOWN(29,"Unknown"),                                   // Could not parse a state from the data sent from the MCS.
  /**
   * These two codes sit far from the rest, and neither state is in completed, so isCompleted is
   * false for both.
   */
  STALLED_WHILE_RUNNING(10010, "Stalled"),
  NO_STATUS_WHILE_RUNNING(10110, "No Status"),
  UNDEFINED(0,"Undefined",  "Undefined");

  /**
   * code is the key of code2State and label the key of label2State; a second constant sharing
   * either key would replace the first in that map.
   */
  int code = 0;
  String label = "";

	/**
	 * Drives isCompleted and allFailures. WAITING, DID_NOT_CHECKIN, SUSPENDED, RUNNING,
	 * STALLED_WHILE_RUNNING, NO_STATUS_WHILE_RUNNING and UNDEFINED are absent, so they count as
	 * not finished. UNKNOWN is present, so an unparsed state counts as finished.
	 */
	private static final Set<WOState> completed;
	static {
		completed = new HashSet<WOState>();

		// States in which a work order has finished.
		completed.add(SUCCESS);
		completed.add(CANCELED);
		completed.add(FAILURE);
		completed.add(REJECTED);
		completed.add(ELAPSE_TIME_OUT);
		completed.add(START_TIME_OUT);
		completed.add(START_RESPONSE_TIME_OUT);
		completed.add(DROP_OUT);
		completed.add(PARTIAL_SUCCESS);
		completed.add(NO_DATA);
		completed.add(NO_VM);
		completed.add(VM_IN_FAULT_TOLERANCE_MODE);
		completed.add(OPTION_INCOMPATIBILITY);
		completed.add(MULT_BACKUP_TARGETS_NOT_SUPPORTED);
		completed.add(PLUGIN_DISABLED);
		completed.add(CLIENT_BACKUP_DISABLED);
		completed.add(CLIENT_NOT_REGISTERED);
		completed.add(SCHEDULED_BACKUP_DISABLED);
		completed.add(RESTORE_DISABLED);
		completed.add(VALIDATE_DISABLED);
		completed.add(PARTIAL_REPL);
		completed.add(EXPIRED_RETENTION);
		completed.add(NO_PROXY_FOR_VM_BACKUP);
		completed.add(NO_PROXY_IMAGE_BACKUP_SUPPORT);
		completed.add(NO_PROXY_FOR_VCD_VAPP_BACKUP);
                completed.add(DUPLICATE_VM_TARGETS);
		completed.add(UPDATE_VM_CONFIG_FAILED);
		completed.add(HARD_LIMIT_EXCEEDED);
		completed.add(CONFIG_FILES_VM_BACKUP);	
		completed.add(REACH_INSTANT_RESTORE_LIMIT);
		completed.add(VMDISK_SIZE_ZERO);
		completed.add(USER_SELECTED_INVALID_PROXY);
		completed.add(MCS_CANNOT_SELECT_PROXY);
		completed.add(MCS_CANNOT_FIND_USABLE_PROXY);
		completed.add(RESTORE_REHEARSAL_NO_LAST_BACKUP);
		completed.add(HW_VERSION_NOT_SUPPORTED);
		completed.add(NO_DD);
		completed.add(DD_UNSUPPORTED);
		completed.add(DD_UNSUPPORTED_EXCHANGE_CLIENT);
		completed.add(UNSUPPORTED_CLIENT_FOR_SECURE_ONLY_MODE);
		completed.add(INSUFFICIENT_VC_PERMISSION);
		completed.add(VERIFY_LOGIN_FAILURE);
		completed.add(VM_SUSPENDED_STATE);
		completed.add(UNKNOWN);

	}

	/**
	 * Each code is passed through WOConstants.getEventCodeStatus and rendered as a string; the
	 * list order follows HashSet iteration and is unspecified.
	 */
	public static ArrayList<String> getCompleted(){
		ArrayList<String> lst = new ArrayList<String>();
		for( WOState state : completed) {
			lst.add( Integer.toString(WOConstants.getEventCodeStatus(state.getCode())));
		}
		return (lst);		
	}

	/**
	 * Holds every completed state except SUCCESS, PARTIAL_SUCCESS and PARTIAL_REPL, that is, the
	 * completed states for which isSuccessful is false.
	 */
	private static final Set<WOState> allFailures = new HashSet<WOState>();
		static {
			for (WOState wo : completed) {
				if (!wo.equals(WOState.SUCCESS)
						&& !wo.equals(WOState.PARTIAL_SUCCESS)
						&& !wo.equals(WOState.PARTIAL_REPL)) {
					allFailures.add(wo);
				}
			}
		}

	/**
	 * Builds a comma-joined list and trims the trailing comma; for example values 7 and 9 give
	 * "7,9," and then "7,9". allFailures is filled by the static block, so the string is never
	 * empty here and the substring cannot go negative.
	 */
	public static String getAllFailures() {
		StringBuilder sb = new StringBuilder();
		String delimiter = ",";
		for (WOState failedState : allFailures) {
			sb.append(WOConstants.getEventCodeStatus(failedState.getCode()));
			sb.append(delimiter);
		}
		String all = sb.toString();
		return all.substring(0, all.length() - 1);
	}


    /**
     * Wrapped unmodifiable so callers of labels cannot change the lookup table.
     */
    private static final SortedMap<String, WOState> label2State;
    static {
    	TreeMap<String,WOState> labelsTree = new TreeMap<String,WOState>();
    	for ( WOState woState : WOState.values() ) {
    	  labelsTree.put( woState.getLabel(), woState );
    	}
    	label2State = Collections.unmodifiableSortedMap(labelsTree);
    }

    /**
     * Includes UNDEFINED under 0, so valueOfCode(0) returns UNDEFINED rather than UNKNOWN.
     */
    private static final SortedMap<Integer, WOState> code2State;
    static {
    	TreeMap<Integer,WOState> codesTree = new TreeMap<Integer,WOState>();
    	for ( WOState woState : WOState.values() ) {
    	  codesTree.put( woState.getCode(), woState );
    	}
    	code2State = Collections.unmodifiableSortedMap(codesTree);
    }


    /**
     * Labels come out in case-sensitive alphabetical order from the TreeMap, not in declaration
     * order.
     */
    public static String[] labels () {
    	Set<String> keys = label2State.keySet();
    	return keys.toArray(new String[keys.size()]);
    }


    /**
     * A code with no constant, such as 99, yields UNKNOWN; valueOfCode(29) also yields UNKNOWN,
     * since that is its own code.
     */
    public static WOState valueOfCode(int code) {
    	WOState state = code2State.get(code);
    	return state==null ? UNKNOWN : state;
    }


    /**
     * Matching is exact and case-sensitive: "Running" finds RUNNING, but "running" or null-free
     * typos fall back to UNKNOWN.
     */
    public static WOState valueOfLabel(String status) {
    	WOState state = label2State.get(status);
    	return state==null ? UNKNOWN : state;
    }


  WOState(int woStateCode, String label) {
	// The label is passed twice, so the two-argument constants behave like UNDEFINED does with its
	// three arguments.
	this(woStateCode, label, label);
 }

  WOState( int code, String label, String desc) {
    this.code = code;
    this.label = label;
  }

  public int getCode() {
    return code;
  }

  public final String getLabel() {
    return label;
  }

  public boolean isCompleted () {
    return completed.contains(this);
  }

  public boolean isCanceled () {
    return this==CANCELED;
  }

  /**
   * Despite the name this is also true for plain SUCCESS, not only for PARTIAL_SUCCESS.
   */
  public boolean isPartialSuccess () {
    return this==SUCCESS || this==PARTIAL_SUCCESS;
  }

  /**
   * Adds PARTIAL_REPL to the two states of isPartialSuccess; these three are exactly the completed
   * states left out of allFailures.
   */
  public boolean isSuccessful () {
    return isPartialSuccess() || this==PARTIAL_REPL;
  }

}
