/*
 * Lists the states a Data Domain system can be in when it is not fully active, each paired with
 * the text shown to users. Constants can be looked up by ordinal or by exact display text, and
 * both lookups fall back to UNKNOWN. Each state maps to one of three dashboard levels, and two
 * predicates pick out the states in which SSH CLI access or SNMP access cannot be set up at all.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.dpn.StatesEnum;

/**
 * The <code>DdrInactiveStateEnum</code> class contains set of DDR inactive
 * state enumeration constants that represent DDR inactive or dormant state of
 * OK, Unknown, SNMP error, file system error, ssh cli
 * error, and ST service state error.
 * 
 */
public enum DdrInactiveStateEnum
{
  /**
   * UNKNOWN is declared first, so it has ordinal 0, and it is what both getValue overloads return
   * when nothing matches.
   */
  UNKNOWN("Unknown"),
  OK("OK"),
  SNMP_DISABLED("SNMP Getter/Setter disabled."),
  SNMP_UNKNOWN("SNMP Status Unknown"),
  FILESYS_DISABLED("File system disabled."),
  FILESYS_UNKNOWN("Unable to get SNMP file system status."),
  OST_DISABLED("DDBoost disabled"),
  OST_USER_DISABLED("DDBoost user disabled"),
  INVALID_SNMP_TRAP_HOST("Invalid SNMP trap host or trap port."),
  INVALID_SNMP_COMMUNITY("Invalid SNMP community string."),
  MISSING_SNMP_COMMUNITY("Missing SNMP community string on Data Domain system."),
  SNMP_GETTER_EXCEPTION("Error getting SNMP objects."),
  INVALID_SNMP_PORT("Invalid SNMP port."),
  CLI_EXCEPTION("Error invoking ssh cli command."),
  UNABLE_TO_GET_SYSTEM_STAT_DATA("Unable to get CPU, disk, and network statistics data."),
  UNABLE_TO_GET_CPU_DISK_STAT_DATA("Unable to get CPU and disk statistics data."),
  UNABLE_TO_GET_NETWORK_STAT_DATA("Unable to get network statistics data."),
  UNABLE_TO_GET_FILESYS_STAT_DATA("Unable to get file system statistics data."),
  CANNOT_INIT_SSH_CLIENT_WITH_CREDENTIALS("Failed to authenticate SSH CLI connection with credentials."),
  UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PRI("Unable to retrieve ssh private key file."),
  INVALID_CREDENTIALS("Invalid host, user name, or password."),
  SNMP_MANAGER_NOT_RUNNING("SNMP trap manager is not running."),
  NON_OST_USER_UNKNOWN("Non-DDBoost user state is Unknown"),
  NON_OST_USER_INVALID("Non-DDBoost user Invalid"),
  NON_OST_USER_DISABLED("Non-DDBoost user disabled"),
  NON_OST_USER_NOT_ADMIN("Non-DDBoost user is not an admin user"),
  UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PAIR("Unable to retrieve ssh key file pair."),
  UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PUB("Unable to retrieve ssh public key file."),
  CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY("Failed to authenticate SSH CLI connection with ssh key."),
  UNKNOWN_HOST("Unknown Host"),
  UNREACHABLE_HOST("Host is not reachable."),
  OST_USER_CHANGED("DDBoost user changed on Data Domain system."),
  DDBOOST_OPTION_DISABLED("DDBoost option disabled."),
  DDBOOST_NOT_LICENSED("DDBoost not licensed."),
  /**
   * getValue(String) compares with equals, so looking up this constant by text needs the trailing
   * space as well.
   */
  MAINTENANCE_OPERATIONS_SYNC_OFF("Synchronization of maintenance operations is off. "),
  DDBOOST_OPTION_NOT_AVAILABLE("DDBoost option not available."),
  UNABLE_TO_GET_SYSTEM_INFO("Unable to get system information."),
  UNABLE_TO_GET_DDBOOST_DATA("Unable to get DDBoost data."),
  UNABLE_TO_GET_DDBOOST_STATUS_DATA("Unable to get DDBoost status data."),
  UNABLE_TO_GET_DDBOOST_USER_DATA("Unable to get DDBoost user data."),
  UNABLE_TO_GET_SYSTEM_PROPERTIES_DATA("Unable to get system properties data."),
  UNABLE_TO_GET_SP_SERIAL_NUMBER_DATA("Unable to get serial number data."),
  UNABLE_TO_GET_SP_CURRENT_TIME_DATA("Unable to get current time data."),
  UNABLE_TO_GET_SP_SYSTEM_VERSION_DATA("Unable to get system version data."),
  UNABLE_TO_GET_SP_MODEL_NUMBER_DATA("Unable to get model number data."),
  UNABLE_TO_GET_SNMP_TRAP_HOSTS_DATA("Unable to get SNMP trap hosts data."),
  UNABLE_TO_GET_SNMP_SYSTEM_USER_DATA("Unable to get system users data."),
  UNABLE_TO_GET_SNMP_DDBOOST_OPTIONS_DATA("Unable to get ddboost options data."),
  UNABLE_TO_GET_SNMP_SYSTEM_LICENSE_DATA("Unable to get system license data."),
  CERTIFICATE_EXPIRED("Certificate is expired."),
  CERTIFICATE_NOT_YET_VALID("Certificate is not yet valid."),
  HOST_CERTIFICATE_NOT_YET_VALID("Host certificate is not yet valid."),
  TIME_AHEAD_OF_DDR("The Fendalio server's time is ahead of DD's."),
  FAILED_TO_IMPORT_HOST_AND_CA("Failed to import host or ca certificate automatically."),
  FAILED_TO_IMPORT_CA("Failed to import ca certificate automatically."),
  FAILED_TO_UPDATE_PS("Failed to update ddr info persistent storage."),
  UNABLE_TO_GET_DPN_SERVICE("Unable to get DPN service."),
  UNABLE_TO_GET_DD_SERVICE("Unable to get DD service."),
  UNABLE_TO_GET_ST_SERVICE("Unable to get ST service."),
  DDBOOST_NOT_IN_USERS_LIST("DDBoost user is not in the DDBOOST users list."),
  UNABLE_TO_GET_DDBOOST_USERS_LIST_DATA("Unable to get DDBoost users list data.");
  /**
   * The lookup by text returns the first constant whose string matches, so each display string
   * must differ from all the others.
   */
  private final String displayValue;

  private DdrInactiveStateEnum(String value) {
    displayValue = value;
  }

  public String getDisplayValue() {
    return displayValue;
  }

  /**
   * toString returns the display text, not the constant name, so valueOf(toString()) does not give
   * the constant back; use getValue(String) or name() for that.
   */
  public String toString() {
    return displayValue;
  }

  /**
   * The lookup depends on declaration order, so inserting or reordering constants changes what a
   * stored ordinal means. With the 61 constants declared, getValue(1) returns OK, while
   * getValue(-1) and getValue(61) both return UNKNOWN.
   */
  public static DdrInactiveStateEnum getValue(int ordinal) {
    if (ordinal >= 0 && ordinal < values().length) {
      return values()[ordinal];
    }
    return UNKNOWN;
  }

  /**
   * The scan is linear and case-sensitive. A null argument matches no constant, because
   * equals(null) is false, so it returns UNKNOWN.
   */
  public static DdrInactiveStateEnum getValue(String displayValue) {
    for (DdrInactiveStateEnum stateEnum : values()) {
      if (stateEnum.getDisplayValue().equals(displayValue)) {
        return stateEnum;
      }
    }
    return UNKNOWN;
  }
  
  /**
   * Maps the state to the dashboard level. The NO_DATA start value is never returned, because
   * every branch of the switch assigns a new level.
   */
  public StatesEnum getDdrDashBoardState() {
    StatesEnum ddrDashBoardState = StatesEnum.NO_DATA;
    switch (this) {
    case OK:
    // Treats a missing DDBoost option as healthy, so it shows as OK rather than as a warning.
    case DDBOOST_OPTION_NOT_AVAILABLE:
      ddrDashBoardState = StatesEnum.OK;
      break;
    // The listed connectivity, DDBoost user, certificate and storage-update failures, and UNKNOWN,
    // show as ERROR.
    case UNKNOWN:
    case FILESYS_DISABLED:
    case OST_DISABLED:
    case OST_USER_DISABLED:
    case OST_USER_CHANGED:
    case UNKNOWN_HOST:
    case UNREACHABLE_HOST:
    case CERTIFICATE_EXPIRED:
    case CERTIFICATE_NOT_YET_VALID:
    case FAILED_TO_IMPORT_HOST_AND_CA:
    case FAILED_TO_IMPORT_CA:
    case FAILED_TO_UPDATE_PS:
    case DDBOOST_NOT_IN_USERS_LIST:
      ddrDashBoardState = StatesEnum.ERROR;
      break;
    // Every constant not named above falls here. For example, SNMP_DISABLED and CLI_EXCEPTION show
    // as WARNING, and so will any new constant that is not added to a case.
    default:
      ddrDashBoardState = StatesEnum.WARNING;
      break;
    }
    return ddrDashBoardState;
  }
  
  /**
   * Returns true for eight states only, namely UNKNOWN, the two host failures, the three key-file
   * failures, INVALID_CREDENTIALS and CLI_EXCEPTION. Every other state returns false, including
   * the two CANNOT_INIT_SSH_CLIENT constants.
   */
  public boolean isFatalSshCliErrorState() {
    switch (this) {
      // SSH CLI exceptions and other fatal errors where connection cannot get established.
      case UNKNOWN:
      case UNKNOWN_HOST:
      case UNREACHABLE_HOST:
      case UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PAIR:
      case UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PRI:
      case UNABLE_TO_RETRIEVE_SSH_KEY_FILE_PUB:
      case INVALID_CREDENTIALS:
      case CLI_EXCEPTION:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true for nine states: UNKNOWN, UNKNOWN_HOST and UNREACHABLE_HOST, which are shared
   * with the SSH check, plus six SNMP-specific states. MISSING_SNMP_COMMUNITY counts as fatal,
   * while INVALID_SNMP_TRAP_HOST and SNMP_MANAGER_NOT_RUNNING do not.
   */
  public boolean isFatalSnmpErrorState() {
    switch (this) {
      // SNMP exceptions and other fatal errors where snmp connection cannot get established.
      // Note: connection to Data Domain host is required to establish a SNMP connection.
      case UNKNOWN:
      case UNKNOWN_HOST:
      case UNREACHABLE_HOST:
      case SNMP_DISABLED:
      case INVALID_SNMP_PORT:
      case INVALID_SNMP_COMMUNITY:
      case SNMP_GETTER_EXCEPTION:
      case MISSING_SNMP_COMMUNITY:
      case SNMP_UNKNOWN:
        return true;
      default:
        return false;
    }
  }
}
