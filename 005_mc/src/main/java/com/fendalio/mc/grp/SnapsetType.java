package com.fendalio.mc.grp;

/**
 * What a dataset is for; the name is what the dataset's XML stores.
 */
public enum SnapsetType {
    BACKUP, REPLICATION, VALIDATE;

    public String getName() {
        return name();
    }

    /** @return the name as a title, for example "Backup" */
    public String getTitle() {
        // Capitalises the first letter and lower-cases the rest, so REPLICATION gives
        // "Replication".
        return name().charAt(0) + name().substring(1).toLowerCase();
    }

    /**
     * @return the type named s, ignoring case; BACKUP when s names none
     */
    public static SnapsetType getValue(String s) {
        for (SnapsetType t : values()) {
            if (t.name().equalsIgnoreCase(s)) {
                return t;
            }
        }
        // Unknown text and null both fall back to BACKUP rather than failing.
        return BACKUP;
    }
}
