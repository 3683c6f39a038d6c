/*
 * String names for fixed user names, authentication-system labels, and the XML element and
 * attribute names of user, domain, backup, contact, directory-listing and column records. All
 * fields are compile-time constants, so their values are copied into the classes that use them and
 * a change needs those classes rebuilt; several share the same text.
 */
package com.fendalio.mc.dpn;

public interface AvmgrConstants {

	public static final String FENDALIO_AUTHENTICATION_NAME = "Axion Authentication System";
	public static final String ROOT_USER_NAME = "root";
	public static final String ROOT_DOMAIN = "/";
	public static final String MCUSER_USER_NAME = "MCUser";
	public static final String BACKUPONLY_USER_NAME = "backuponly";
	public static final String RESTOREONLY_USER_NAME = "restoreonly";
	public static final String BACKUPRESTORE_USER_NAME = "backuprestore";
	public static final String RESTORE_OPERATOR = "restoreoperator";
	public static final String ACTIVITY_OPERATOR = "activityoperator";
	public static final String REPL_USER_NAME = "repluser";
	public static final String NO_END_DATE = "No end date";
	public static final String AVMGR_AUTHENTICATION_SYSTEM = "fendalio";
	/**
	 * The id is kept as the String "1", not an int, so it equals only that exact text; " 1" or
	 * "01" would not match.
	 */
	public static final String AVMGR_AUTHENTICATION_SYSTEM_ID = "1";
	public static final String DEFAULT_AUTHENTICATION_SYSTEM = "default";
	public static final String UNKNOWN_AUTHENTICATION_SYSTEM = "unknown";

	/**
	 * DEFAULT_USERNAME has the same text as DEFAULT_AUTHENTICATION_SYSTEM, so "default" alone does
	 * not tell a user name from an authentication-system name.
	 */
	public static final String DEFAULT_USERNAME = "default";
	public static final String EVERYONE_INDICATOR = "*";

	public static final String DIRECTORY_ELEMENT = "directory";
	public static final String MACHINE_ELEMENT = "machine";
	/**
	 * NAME_ATTRIBUTE, ATTRIBUTE_NAME and ATTRIBUTE_COL_NAME are all "name"; which one applies
	 * depends only on the element carrying it.
	 */
	public static final String NAME_ATTRIBUTE = "name";
	public static final String LOCATION_ATTRIBUTE = "location";

	public static final String USERLISTREC_ELEMENT = "userlistrec";
	public static final String USERNAME_ATTRIBUTE = "username";
	public static final String PRIVILEGE_ATTRIBUTE = "privlevel";
	/**
	 * AUTHENTICATION_ATTRIBUTE is "domainname", the same text as DOMAINNAME_ATTRIBUTE below, and
	 * AUTHENTICATION_ID is "domainid"; renaming that XML attribute means changing both constants.
	 */
	public static final String AUTHENTICATION_ATTRIBUTE = "domainname";
	public static final String AUTHENTICATION_ID = "domainid";

	public static final String DOMAINNAME_ATTRIBUTE = "domainname";
	public static final String DOMAINLISTREC_ATTRIBUTE = "domainlistrec";
	public static final String DISPLAY_NAME_ATTRIBUTE = "displayname";

	/**
	 * BACKUPLISTREC_ELEMENT and BACKUP_ELEMENT are distinct element names, and LABELNUM_ATTRIBUTE
	 * ("labelnum") and LABEL_ATTRIBUTE ("label") are separate attributes.
	 */
	public static final String BACKUPLISTREC_ELEMENT = "backuplistrec";
	public static final String BACKUP_ELEMENT = "backup";
	public static final String LABELNUM_ATTRIBUTE = "labelnum";
	public static final String LABEL_ATTRIBUTE = "label";
	public static final String CREATED_ATTRIBUTE = "created";
	public static final String EXPIRES_ATTRIBUTE = "expires";
	public static final String TOTALBYTES_ATTRIBUTE = "totalbytes";
	/**
	 * DIRECT_RESTORE_ATTRIBUTE uses an underscore, unlike the other attribute names here, and must
	 * be matched exactly.
	 */
	public static final String DIRECT_RESTORE_ATTRIBUTE = "direct_restore";

	public static final String CONTACTINFO_ELEMENT = "contactinfo";
	public static final String CONTACT_ATTRIBUTE = "contact";
	public static final String PHONE_ATTRIBUTE = "phone";
	public static final String EMAIL_ATTRIBUTE = "email";

	public static final String PID_NUMBER = "pidnum";

	public static final String SCHEDULE_RECURRENCE = "retentiontype";

	public static final String ELEMENT_DIR = "dir";
	public static final String ELEMENT_FILE = "file";
	/**
	 * ELEMENT_DEV is the uppercase "DEV"; XML names are case-sensitive, so an element named "dev"
	 * would not match.
	 */
	public static final String ELEMENT_DEV = "DEV";
	public static final String ATTRIBUTE_PATH = "path"; // name of path (and
														// file)
	public static final String ATTRIBUTE_NAME = "name"; // name of directory
														// when dir only
	public static final String ATTRIBUTE_INTERNAL = "internal"; // filesystem's
																// internal name
																// for path
	public static final String ATTRIBUTE_DATE = "date"; // seconds since 1970
	public static final String ATTRIBUTE_PROTECTION = "protection"; // UNIX
																	// protection
																	// mode of
																	// path
	public static final String ATTRIBUTE_RECORDID = "recordid"; // record id for
																// path
	public static final String ATTRIBUTE_GROUP = "group"; // UNIX group for path
	public static final String ATTRIBUTE_SIZE = "size"; // size of file in path
	public static final String ATTRIBUTE_USER = "user"; // UNIX user for path

	public static final String ATTRIBUTE_DEFAULT_SAVEAS = "saveas";

	/**
	 * The value of ATTRIBUTE_BACKUP_SERVER is "ddrindex", so searching the XML for the constant's
	 * name will not find it.
	 */
	public static final String ATTRIBUTE_BACKUP_SERVER = "ddrindex";
	public static final String ATTRIBUTE_BACKUP_TYPE = "backuptype";

	public static final String ATTRIBUTE_POPUP = "popup";

	public static final String ATTRIBUTE_INPROGRESS = "inprogress";
	public static final String ATTRIBUTE_CATALOG_DIRECTIVES = "catalogdirectives";
	public static final String ATTRIBUTE_INPROGRESS_DESC = "desc";

	public static final String ATTRIBUTE_CHECKBACKTIME = "checkbacksecs";

	/**
	 * ATTRIBUTE_COL_TYPE is "type", the same text as TYPE in AvmaintConstants.
	 */
	public static final String ELEMENT_COLUMN = "column";
	public static final String ATTRIBUTE_COL_NAME = "name"; // windows-compat
															// name for column
	public static final String ATTRIBUTE_COL_XMLTAG = "xmltag"; // XML tag name
																// (or
																// attribute
																// name) for
																// column
	public static final String ATTRIBUTE_COL_ORDER = "order"; // ascending order
																// of default
																// sort
	public static final String ATTRIBUTE_COL_TYPE = "type"; // column data type
															// (str, date,
															// int, float, etc)

	public static final String ATTRIBUTE_FILTERLABEL = "filter_label";
	/**
	 * The filter names mix separators: ATTRIBUTE_FILTERLABEL uses an underscore, while
	 * ATTRIBUTE_SUPPORTFILTERS and ATTRIBUTE_USEFILTERS use hyphens; each must match its text
	 * exactly.
	 */
	public static final String ATTRIBUTE_SUPPORTFILTERS = "supports-filters";
	public static final String ATTRIBUTE_USEFILTERS = "use-filters";
}
