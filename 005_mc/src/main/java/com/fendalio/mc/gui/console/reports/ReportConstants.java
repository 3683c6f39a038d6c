/*
 * Display titles for report categories, kept as interface constants so that implementing classes
 * such as NewReportDialog can use them unqualified.
 */
package com.fendalio.mc.gui.console.reports;

public interface ReportConstants
{
    
    public static final String GROUP_MANAGEMENT_TITLE = "Group Management Report";
    public static final String CLIENT_MANAGEMENT_TITLE = "Client Management Report";
    public static final String ALL_SNAPUPS_TITLE = "All Backup Activities";
    public static final String ARCHIVE_MANAGEMENT_TITLE = "Backup Management";
    public static final String DISK_INFO_TITLE = "Disk Utilization";
    public static final String NETWORK_INFO_TITLE = "Network Utilization";
    public static final String STAT_TITLE = "CPU Utilization";
    public static final String LOADAVG_TITLE = "Load Average";
    public static final String MEMORY_TITLE = "Memory Utilization";
    public static final String SUCCESSFUL_SNAPUPS_TITLE = "Backups Successfully Completed";
    public static final String FAILED_SNAPUPS_TITLE = "Failed Backups";
    
}
