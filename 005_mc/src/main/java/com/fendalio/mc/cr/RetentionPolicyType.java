package com.fendalio.mc.cr;

/**
 * What a retention policy is for; the name is what the policy's XML stores.
 */
public enum RetentionPolicyType {
    BACKUP, REPLICATION;

    public String getName() {
        return name();
    }

    /** @return the name as a title, for example "Backup" */
    public String getTitle() {
        // The name must not be empty. For example, REPLICATION gives "Replication".
        return name().charAt(0) + name().substring(1).toLowerCase();
    }

    /**
     * @return the type named s, ignoring case; BACKUP when s names none
     */
    public static RetentionPolicyType getValue(String s) {
        for (RetentionPolicyType t : values()) {
            if (t.name().equalsIgnoreCase(s)) {
                return t;
            }
        }
        // A null s also gives BACKUP.
        return BACKUP;
    }
}
