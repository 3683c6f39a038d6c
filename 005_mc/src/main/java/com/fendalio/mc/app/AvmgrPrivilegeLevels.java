package com.fendalio.mc.app;

/**
 * Fendalio Administrator Privilege Constants. These values represent various
 * privilege levels, which are granted by Fendalio Administrator to users. The
 * role represented by a given privilege level describes a set of related
 * capabilities.
 * <p/>
 * 
 * @see AvmgrPrivilege
 */
public interface AvmgrPrivilegeLevels
{
    /**
     * Token appended by isAdminPrivilegeLevel and userHasAdminPrivilegeLevel, and used by
     * hasPermissionMclogin. It must stay one of the comma-separated tokens in the level strings.
     */
    String PERMISSION_MCLOGIN = "mclogin";

    /**
     * Empty level of UNKNOWN. Splitting it gives the single token "", not an empty set.
     */
    String UNKNOWN_PRIVILEGES = "";
    
    // Administrator (2)
    String SUPERUSER_PRIVILEGES = "enabled,create,read,backup,access,move,delete,"
            + "maint,manage,fullmanage,noticketrequired,superuser,ignoreacls,readdir,mclogin"
            + ",opt1," + "opt2";
    
    // Administrator (1)
    String ADMIN_PRIVILEGES = "enabled,create,read,backup,access,move,delete,"
            + "noticketrequired,mclogin";

    // Backup/Restore Operator
    String BACKUP_RESTORE_ADMIN_PRIVILEGES = "enabled,read,backup,mclogin";
    
    // Restore Only Operator
    String RESTORE_ADMIN_PRIVILEGES = "enabled,read,mclogin";
    
    // Back up Only Operator
    String BACKUP_ADMIN_PRIVILEGES = "enabled,backup,mclogin";
    
    // Activity Operator
    String ACTIVITY_OPERATOR_PRIVILEGES = "enabled,mclogin";

    // Replication User
    String REPLUSER_PRIVILEGES = "enabled,create,read,backup,access,move,delete,"
            + "maint,manage,fullmanage,noticketrequired,superuser,ignoreacls,readdir"
            + ",mclogin,opt1,opt2";

    // Restore (Read) Only User
    String RESTORE_ONLY_USER_PRIVILEGES = "enabled,read,noticketrequired";

    // Back up Only User
    String BACKUP_ONLY_USER_PRIVILEGES = "enabled,backup,noticketrequired,readdir";

    // Back up/Restore User
    String BACKUP_RESTORE_USER_PRIVILEGES = "enabled,read,backup,"
            + "noticketrequired";

    // Restore (Read) Only/Ignore File Permissions
    String RESTORE_IGNORE_FP_USER_PRIVILEGES = "enabled,read,"
            + "noticketrequired,ignoreacls";

    // Back up/Restore/Ignore File Permissions
    String BACKUP_RESTORE_IGNORE_FP_USER_PRIVILEGES = "enabled,read,backup,"
            + "noticketrequired,ignoreacls";

}
