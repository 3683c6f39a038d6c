package com.fendalio.mc.app;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An enum class encapsulating user privilege (privilege levels). Each role has
 * a corresponding Name and Value. These name/value pairs are listed below.
 * <p/>
 * <p/>
 * <p/>
 * <pre>
 *  USER ROLES WITH MC SUPPORT                          PRIVILEGE VALUES
 *
 * User Roles (Name)                    User Roles (Value)
 * ---------------------------------------------------------------------------------------------------------
 * Administrator(1)                    enabled,create,read,backup,access,move,delete,noticketrequired,mclogin
 * Administrator(2)                    enabled,create,read,backup,access,move,delete,maint,manage,
 *                                               fullmanage,noticketrequired,superuser,ignoreacls,readdir,
 *                                               mclogin,opt1,opt2
 * Replication User                   enabled,create,read,backup,access,move,delete,maint,
 *                                               manage,fullmanage,noticketrequired,superuser,
 *                                               ignoreacls,readdir,mclogin,opt1,opt2
 * Activity Operator                  enabled,mclogin
 * Restore Only Operator           enabled,read,mclogin
 * Backup Only Operator            enabled,backup,mclogin
 * Backup/Restore Operator          enabled,read,backup,mclogin
 * Backup Only User                    enabled,backup,noticketrequired,readdir
 * Restore Only User                   enabled,read,noticketrequired
 * Backup/Restore User                enabled,read,backup,noticketrequired
 * Restore/Ignore FP User          enabled,read,noticketrequired,ignoreacls
 * Backup-Restore/Ignore FP User    enabled,read,backup,noticketrequired,ignoreacls
 * =========================================================================================================
 *  </pre>
 * 
 * <p/>
 * getDisplayValue() returns the role name (Administrator (2) is displayed as
 * Administrator), while getPriv() and toAvmgrValue() return the privilege
 * value. getValueFromDisplayName() and getValueFromEnumName() look up the
 * enum value by display name or enum name.
 * 
 */
public enum AvmgrPrivilege implements AvmgrPrivilegeLevels, Serializable
{
    // These are clients with undefined user privilege role. The #priv
    // attribute is set to an empty string `''`.
    UNKNOWN(
            "Unknown",
            AvmgrPrivilege.UNKNOWN_PRIVILEGES),
    
            // These clients have been assigned the Administrator role
            // (Administrator (1)).
            ADMIN(
                    "Administrator",
            AvmgrPrivilege.ADMIN_PRIVILEGES),
    
    // These clients have been assigned the Administrator role
    // (Administrator (2)).
    ROOT(
            "Root",
            AvmgrPrivilege.SUPERUSER_PRIVILEGES),
    
    // These clients have been assigned the Restore Only Operator role.
    RESTORE_ADMIN(
            "Restore Only Operator",
            AvmgrPrivilege.RESTORE_ADMIN_PRIVILEGES),
    
    // These clients have been assigned the Backup Only Operator role.
    BACKUP_ADMIN(
            "Back up Only Operator",
            AvmgrPrivilege.BACKUP_ADMIN_PRIVILEGES),
    
    // These clients have been assigned the Backup/Restore Operator role.
    BACKUP_RESTORE_ADMIN(
            "Back up/Restore Operator",
            AvmgrPrivilege.BACKUP_RESTORE_ADMIN_PRIVILEGES),
    
    // These clients have been assigned the Activity Operator role.
    ACTIVITY_OPERATOR(
            "Activity Operator",
            AvmgrPrivilege.ACTIVITY_OPERATOR_PRIVILEGES),
    
    // These clients have been assigned the Backup Only User role.
    BACKUP_ONLY_USER(
            "Back up Only User",
            AvmgrPrivilege.BACKUP_ONLY_USER_PRIVILEGES),
    
    // These clients have been assigned the Restore Only User role.
    RESTORE_ONLY_USER(
            "Restore (Read) Only User",
            AvmgrPrivilege.RESTORE_ONLY_USER_PRIVILEGES),
    
    // These clients have been assigned the Backup/Restore User role.
    BACKUP_RESTORE_USER(
            "Back up/Restore User",
            AvmgrPrivilege.BACKUP_RESTORE_USER_PRIVILEGES),
    
    // These clients have been assigned the Restore/Ignore File Permissions role.
    RESTORE_IGNORE_FP_USER(
            "Restore (Read) Only/Ignore File Permissions",
            AvmgrPrivilege.RESTORE_IGNORE_FP_USER_PRIVILEGES),
    
    // These clients have been assigned the Backup/Restore/Ignore File
    // Permissions role.
    BACKUP_RESTORE_IGNORE_FP_USER(
            "Back up/Restore/Ignore File Permissions",
            AvmgrPrivilege.BACKUP_RESTORE_IGNORE_FP_USER_PRIVILEGES),
    
    // This is the replication user.
    REPL_USER(
            "Replication User",
            AvmgrPrivilege.REPLUSER_PRIVILEGES);
    
    /*
     * Private Instance Variables.
     */
    private final String displayValue;
    
    /**
     * Not final, so setPriv can change the privilege string of the shared enum constant for every
     * user of it in the JVM.
     */
    private String priv;
    
    /**
     * 
     * The enum value's constructor.
     * 
     * @param role
     * @param priv
     */
    private AvmgrPrivilege(String role, String priv)
    {
        // The display name is also the identity used by equals(AvmgrPrivilege), so two constants
        // with the same display name would compare equal.
        this.displayValue = role;
        this.priv = priv;
    }
    
    public String getDisplayValue()
    {
        // ROOT and ADMIN both display as "Administrator", so getDisplayValue is not unique;
        // lookups by display name must use the raw displayValue ("Root") to reach ROOT.
        if (this.displayValue.equals("Root"))
                return "Administrator";
        else
            return this.displayValue;

    }

    public String getPriv()
    {
        return this.priv;
    }
    
    @Override
    public String toString()
    {
        return getDisplayValue();
    }
    
    public String toAvmgrValue()
    {
        return getPriv();
    }
    
    /**
     * Changes the value held by the singleton constant, not a copy, and every later getPriv,
     * hasPermission and toAvmgrValue call sees the new string.
     */
    public void setPriv(String privilege)
    {
        this.priv = privilege;
    }
    
    /**
     * see if the other object is the same Avmgr Privilege.
     * 
     * @param other
     * @return boolean
     */
    public boolean equals(AvmgrPrivilege other)
    {
        // Overloads rather than overrides Object.equals, so collections and equals(Object) still
        // use identity. A null argument throws NullPointerException.
        return this.displayValue.equals(other.displayValue);
    }
    
    /**
     * 
     * Utility method for returning the AvmgrPrivilege enum value from a given
     * display name.
     * 
     * @param displayName
     * @return AvmgrPrivilege enum value. If a match is not found this returns the
     *         Unknown, enum value.
     * 
     */
    public static AvmgrPrivilege getValueFromDisplayName(String displayName)
    {
        // A null name, or the literal "Unknown", returns UNKNOWN without checking the other
        // display names.
        if (null != displayName && !displayName.equals(AvmgrPrivilege.UNKNOWN.displayValue))
        {
            // populate compared values - add additional entries as needed.
            if (displayName.equals(AvmgrPrivilege.ADMIN.displayValue)) {
            
                return AvmgrPrivilege.ADMIN;
            } else if (displayName.equals(AvmgrPrivilege.ROOT.displayValue)) {
            
                return AvmgrPrivilege.ROOT;
            } else if (displayName.equals(AvmgrPrivilege.RESTORE_ADMIN.displayValue)) {
            
                return AvmgrPrivilege.RESTORE_ADMIN;
            } else if (displayName.equals(AvmgrPrivilege.BACKUP_ADMIN.displayValue)) {
            
                return AvmgrPrivilege.BACKUP_ADMIN;
            } else if (displayName.equals(AvmgrPrivilege.BACKUP_RESTORE_ADMIN.displayValue)) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_ADMIN;
            } else if (displayName.equals(AvmgrPrivilege.ACTIVITY_OPERATOR.displayValue)) {
                
                return AvmgrPrivilege.ACTIVITY_OPERATOR;
            } else if (displayName.equals(AvmgrPrivilege.BACKUP_ONLY_USER.displayValue)) {
            
                return AvmgrPrivilege.BACKUP_ONLY_USER;
            } else if (displayName.equals(AvmgrPrivilege.RESTORE_ONLY_USER.displayValue)) {
            
                return AvmgrPrivilege.RESTORE_ONLY_USER;
            } else if (displayName.equals(AvmgrPrivilege.BACKUP_RESTORE_USER.displayValue)) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_USER;
            } else if (displayName.equals(AvmgrPrivilege.RESTORE_IGNORE_FP_USER.displayValue)) {
            
                return AvmgrPrivilege.RESTORE_IGNORE_FP_USER;
            } else if (displayName.equals(AvmgrPrivilege.BACKUP_RESTORE_IGNORE_FP_USER.displayValue)) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_IGNORE_FP_USER;
            } else if (displayName.equals(AvmgrPrivilege.REPL_USER.displayValue)) {
            
                return AvmgrPrivilege.REPL_USER;
            }

            // Names without a branch fall through to UNKNOWN. Each
            // new constant needs its own branch to be found.
            return AvmgrPrivilege.UNKNOWN;
        }
        
        return AvmgrPrivilege.UNKNOWN;
    }
    
    /**
     * 
     * Utility method for returning the AvmgrPrivilege enum value from a string name.
     * 
     * @param enumName
     * @return AvmgrPrivilege enum value. If a match is not found this returns the
     *         Unknown, enum value.
     * 
     */
    public static AvmgrPrivilege getValueFromEnumName(String enumName)
    {
        // Matches only exact constant names, case-sensitive; null and "UNKNOWN" both yield UNKNOWN
        // rather than an exception.
        if (null != enumName && !enumName.equals(AvmgrPrivilege.UNKNOWN.name()))
        {
            // populate compared values - add additional entries as needed.
            if (enumName.equals(AvmgrPrivilege.ADMIN.name())) {
            
                return AvmgrPrivilege.ADMIN;
            } else if (enumName.equals(AvmgrPrivilege.ROOT.name())) {
            
                return AvmgrPrivilege.ROOT;
            } else if (enumName.equals(AvmgrPrivilege.RESTORE_ADMIN.name())) {
            
                return AvmgrPrivilege.RESTORE_ADMIN;
            } else if (enumName.equals(AvmgrPrivilege.BACKUP_ADMIN.name())) {
            
                return AvmgrPrivilege.BACKUP_ADMIN;
            } else if (enumName.equals(AvmgrPrivilege.BACKUP_RESTORE_ADMIN.name())) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_ADMIN;
            } else if (enumName.equals(AvmgrPrivilege.ACTIVITY_OPERATOR.name())) {
                
                return AvmgrPrivilege.ACTIVITY_OPERATOR;
            } else if (enumName.equals(AvmgrPrivilege.BACKUP_ONLY_USER.name())) {
            
                return AvmgrPrivilege.BACKUP_ONLY_USER;
            } else if (enumName.equals(AvmgrPrivilege.RESTORE_ONLY_USER.name())) {
            
                return AvmgrPrivilege.RESTORE_ONLY_USER;
            } else if (enumName.equals(AvmgrPrivilege.BACKUP_RESTORE_USER.name())) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_USER;
            } else if (enumName.equals(AvmgrPrivilege.RESTORE_IGNORE_FP_USER.name())) {
            
                return AvmgrPrivilege.RESTORE_IGNORE_FP_USER;
            } else if (enumName.equals(AvmgrPrivilege.BACKUP_RESTORE_IGNORE_FP_USER.name())) {
            
                return AvmgrPrivilege.BACKUP_RESTORE_IGNORE_FP_USER;
            } else if (enumName.equals(AvmgrPrivilege.REPL_USER.name())) {
            
                return AvmgrPrivilege.REPL_USER;
            }

            // As with display names, a name that is not listed resolves to UNKNOWN.
            return AvmgrPrivilege.UNKNOWN;
        }
        
        return AvmgrPrivilege.UNKNOWN;
    }
    
	/**
	 * Matches whole comma-separated tokens, so "read" does not match "readdir". The match is
	 * exact, with no trimming or case folding.
	 */
	public boolean hasPermission (String permission) throws IllegalArgumentException
	{
		if (permission == null)
			throw new IllegalArgumentException ("Permission (privilege) cannot be null.");

		// For UNKNOWN the privilege string is empty, and splitting gives one empty token, so
		// hasPermission("") is true and every real permission is false.
		List<String> privs = Arrays.asList(getPriv().split(","));
        return privs.contains(permission);        
	}
	
	public boolean hasPermissionMclogin()
	{
		return hasPermission(PERMISSION_MCLOGIN);
	}
	
    /**
     * This method returns true if the specified privilege level is equivalent to
     * the SUPERUSER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isSuperuserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.SUPERUSER_PRIVILEGES, priv);
    }
    
    /**
     * This method returns true if the specified privilege level, with mclogin
     * added, is equivalent to the ADMIN_PRIVILEGES constant, otherwise it
     * returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isAdminPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        // mclogin is appended because callers pass a level without it, and ADMIN_PRIVILEGES
        // includes it. A level that already holds mclogin still matches, because the set drops the
        // duplicate. A null priv throws NullPointerException here before the
        // IllegalArgumentException check.
        return AvmgrPrivilege.isEqualPrivilegeLevel(
                AvmgrPrivilegeLevels.ADMIN_PRIVILEGES,
                priv.concat(",").concat(AvmgrPrivilegeLevels.PERMISSION_MCLOGIN));
    }
    
    /**
     * This method returns true if the specified privilege level is equivalent to
     * the REPLUSER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isRepluserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.REPLUSER_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the BACKUP_ONLY_USER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isBackupOnlyUserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.BACKUP_ONLY_USER_PRIVILEGES, priv);
    }
    
    /**
     * This method returns true if the specified privilege level is equivalent to
     * the RESTORE_ONLY_USER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isRestoreOnlyUserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.RESTORE_ONLY_USER_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the BACKUP_RESTORE_USER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isBackupRestoreUserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.BACKUP_RESTORE_USER_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the RESTORE_ADMIN_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isRestoreAdminPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.RESTORE_ADMIN_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the BACKUP_ADMIN_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isBackupAdminPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.BACKUP_ADMIN_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the BACKUP_RESTORE_ADMIN_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isBackupRestoreAdminPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.BACKUP_RESTORE_ADMIN_PRIVILEGES, priv);
    }

    /**
     * This method returns true if the specified privilege level is equivalent to
     * the ACTIVITY_OPERATOR_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isActivityOperatorPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.ACTIVITY_OPERATOR_PRIVILEGES, priv);
    }
    
    /**
     * This method returns true if the specified privilege level is equivalent to
     * the RESTORE_IGNORE_FP_USER_PRIVILEGES constant, otherwise it returns false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isRestoreIgnoreFpUserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(AvmgrPrivilegeLevels.RESTORE_IGNORE_FP_USER_PRIVILEGES, priv);
    }
    
    /**
     * This method returns true if the specified privilege level is equivalent to
     * the BACKUP_RESTORE_IGNORE_FP_USER_PRIVILEGES constant, otherwise it returns
     * false.
     * 
     * @param priv
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isBackupRestoreIgnoreFpUserPrivilegeLevel(String priv) throws IllegalArgumentException
    {
        return AvmgrPrivilege.isEqualPrivilegeLevel(
                AvmgrPrivilegeLevels.BACKUP_RESTORE_IGNORE_FP_USER_PRIVILEGES, priv);
    }

    /**
     * This method returns true if two given privilege level values are equal,
     * otherwise it returns false.
     * 
     * @param priv1
     * @param priv2
     * @return boolean
     * @throws IllegalArgumentException
     */
    public static boolean isEqualPrivilegeLevel(String priv1, String priv2) throws IllegalArgumentException
    {
        // Compares as sets, so order and duplicates are ignored: "read,enabled" equals
        // "enabled,read,read". Tokens are not trimmed, so "enabled, read" differs.
        TreeSet ts1 = convertPrivilegeLevelIntoTreeSet(priv1);
        TreeSet ts2 = convertPrivilegeLevelIntoTreeSet(priv2);
        return ts1.equals(ts2);
    }

    /**
     * Returns true if the given user privilege level, with mclogin added,
     * contains the Basic Administrator role (Administrator (1)).
     * <p/>
     * The role is expressed in terms of concrete permissions. The privilege
     * values of Administrator (1) contains these permissions:
     * 
     * <pre>
     *  enabled,create,read,backup,access,move,delete,noticketrequired,mclogin,
     * </pre>
     * 
     * 
     * @param userPriv
     * @return Returns true if the given user privilege level contains the
     *         Administrator (1) permissions. Otherwise, return false.
     * @throws IllegalArgumentException
     */
    public static boolean userHasAdminPrivilegeLevel(String userPriv) throws IllegalArgumentException
    {
        // A superset test, so ROOT and REPL_USER levels also pass. For example, the SUPERUSER
        // string plus ",mclogin" contains all nine ADMIN tokens.
        return AvmgrPrivilege.containsPrivilegeLevel(
                userPriv.concat(",").concat(AvmgrPrivilegeLevels.PERMISSION_MCLOGIN),
                AvmgrPrivilegeLevels.ADMIN_PRIVILEGES);
    }

    /**
     * Determine whether the user's privilege level (userPriv) argument contains
     * all the attributes of the role privilege level (rolePriv) argument.
     * 
     * @param userPriv
     * @param rolePriv
     * 
     * @return Returns true if userPriv argument contains all the attributes of
     *         the rolePriv argument. Otherwise, return false.
     * @throws IllegalArgumentException
     */
    public static boolean containsPrivilegeLevel(String userPriv, String rolePriv) throws IllegalArgumentException
    {
        TreeSet userTs = convertPrivilegeLevelIntoTreeSet(userPriv);
        TreeSet roleTs = convertPrivilegeLevelIntoTreeSet(rolePriv);
        
        // An empty rolePriv still gives the set {""}, so it is contained only if userPriv also has
        // an empty token.
        return userTs.containsAll(roleTs);
    }
    
    /**
     * Convert a privilege level string into a sorted set.
     * 
     * @param priv
     * @return TreeSet
     * @throws IllegalArgumentException
     */
    public static TreeSet convertPrivilegeLevelIntoTreeSet(String priv) throws IllegalArgumentException
    {
        if (priv == null)
            throw new IllegalArgumentException("Privilege Level cannot be null.");
        
        // String.split drops trailing empty strings, so "a,b," gives {a,b}. A leading or inner
        // empty token such as ",a" keeps "" in the set.
        return new TreeSet(Arrays.asList(priv.split(",")));
    }

    /**
     * Extracts the privilege level value from the raw output of a AVMGR LOGN
     * command. The output is expected to contain a line of the form
     * 
     * <pre>
     *  N privilege level (...)
     *  </pre>
     * 
     * directly followed by a "N block type (directory)" or
     * "N block type (machine)" line.
     * 
     * @param rawOutput
     * @return String
     * @throws IllegalArgumentException
     */
    public static String getPrivilegeLevelFromAvmgrLogn(String rawOutput)
    {
        if (rawOutput == null)
            throw new IllegalArgumentException("Raw output from the AVMGR LOGN command cannot be null.");
        
        /*
         * Build the AVMGR session start regex pattern and compiles it.
         */
        String privilegeLevel = null;
        // Because (?s) is set and ".*" is greedy, group 2 captures up to the last ") newline N
        // block type" pair, and it may hold nested parentheses. Only \n line endings match; \r\n
        // output never matches.
        String pattern = "(?s)^(.*\\d+\\s+privilege level\\s+\\()(.*)(\\)\\n\\d+\\s+block type\\s+(\\(directory\\)|\\(machine\\)).*)$";
        Pattern compiledPattern = Pattern.compile(pattern);
        
        /*
         * Use the compiled pattern to create a pattern matcher.
         */
        Matcher matcher = compiledPattern.matcher(rawOutput);
        
        /*
         * Execute the regex pattern match.
         */
        if (matcher.matches() && matcher.groupCount() == 4)
        {
            privilegeLevel = matcher.group(2);
        }
        
        return privilegeLevel;
    }
}
