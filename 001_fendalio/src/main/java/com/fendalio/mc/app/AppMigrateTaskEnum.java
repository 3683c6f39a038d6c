/*
 * Declares the migration task steps as constants; the code here gives them no values beyond their
 * names and declaration order.
 */
package com.fendalio.mc.app;

public enum AppMigrateTaskEnum {
        MIGRATE_PRECHECK,
        MIGRATE_CLIENT_VALIDATE,
        MIGRATE_DOMAIN_ADD_UPDATE,
        MIGRATE_CLIENT_ADD_UPDATE,
        MIGRATE_POLICY_ADD_UPDATE, 
        MIGRATE_DOMAIN_USER_ADD_UPDATE,
        MIGRATE_CLIENT_USER_ADD_UPDATE, 
        MIGRATE_PROFILE_ADD_UPDATE, 
        MIGRATE_POLICY_UPDATE_CLIENT_MEMBERSHIP,
        MIGRATE_POST_TASKS
    }
