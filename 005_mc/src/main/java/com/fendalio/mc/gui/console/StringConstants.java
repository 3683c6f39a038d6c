/*
 * Holds fixed display labels, tooltips, one confirmation prompt and three action names shared by
 * console classes. Interface fields are implicitly public, static and final, so each is a
 * compile-time constant.
 */
package com.fendalio.mc.gui.console;

/**
 * Compile-time constants are inlined into the classes that use them, so changing a value takes
 * effect there only after those classes are recompiled.
 */
public interface StringConstants{
    public final String SELECT_FOR_BACKUP = "Select for Backup";
    public final String SELECT_FOR_RESTORE = "Select for Restore";
    public final String BACKUP_AND_RESTORE = "Backup & Restore";
    public final String ACTIVITY_MONITOR = "Activity Monitor";
    public final String ACTIVITY_REPORT = "Activity Report";
    public final String BY_DATE = "By Date";
    public final String BY_HISTORY = "By File/Folder";
    public final String BACKUP = "Back Up";
    public final String BACKUP_NOW = "Back Up Now";
    public final String BACKUP_GROUP_NOW = "Back Up Group Now";
    public final String BACKUP_CLIENT_NOW = "Back Up Client Now";
    public final String BROWSE_IMAGE_TOOLTIP = "Browse for Image Restore";
    public final String BROWSE_FS_TOOLTIP = "Browse for Granular Restore";
    public final String BROWSE_ALR_TOOLTIP = "Mount Windows VMDK";
    /**
     * These three values are identifiers rather than display text, so changing them changes what
     * gets matched, not what a user reads.
     */
    public final String BROWSE_IMAGE_ACTION = "browseImage";
    public final String BROWSE_IMAGE_FS_ACTION = "browseVmFileSystem";
    public final String BROWSE_ALR_ACTION = "browseALR";
    public final String POLICY_VC_CID_CHANGE = "The vCenter assignment has changed. This will cause the proxy client to unregister. This allows the proxy to re-register and associate itself with the new vCenter. Continue?";
    public final String REPORT_RETRIEVE_TOOLTIP = "Click the Retrieve button to run the report.";
    public final String RESET = "Reset";
    /**
     * The trailing colon and space let a filter value be appended directly.
     */
    public final String FILTER = "Filter: ";
    public final String NONE = "None";
    public final String RESET_TOOLTIP = "Reset browse filter.";
    public final String INSTANT_ACCESS = "Instant Access";
    /**
     * The same label as INSTANT_ACCESS with a trailing ellipsis added.
     */
    public final String INSTANT_ACCESS_DOTS = "Instant Access...";
}
