/*
 * Plugin display names, all-content labels and numeric pid numbers. Many pid numbers are built as
 * a platform base of spacing times a platform index, plus a per-plugin offset. Others are written
 * as literals, and several of those can still be traced back to the same scheme by hand.
 */
package com.fendalio.mc.cr;

public interface PluginConstants {
	// customer facing plugin names
	public static final String PLUGIN_UNIX = "Unix";
	public static final String PLUGIN_WINDOWS = "Windows";
	public static final String PLUGIN_ORACLE = "Oracle";
	public static final String PLUGIN_EXCHANGE_MSG = "Exchange Message";
	public static final String PLUGIN_EXCHANGE_DB = "Exchange Database";
	public static final String PLUGIN_SHELL = "Shell";
	public static final String PLUGIN_NDMP = "NDMP";
	public static final String PLUGIN_SYBASE = "Sybase";
	/**
	 * The value starts with a space, so comparisons against it must keep that space.
	 */
	public static final String PLUGIN_NO_DATA = " NO DATA";
	
	public static final String ALL = "ALL";
	public static final String ALL_UNIX = "All local Unix filesystems";
	public static final String ALL_WINDOWS = "All local Windows filesystems";
	public static final String ALL_ORACLE = "All Oracle backup scripts";
	public static final String ALL_EXCHANGE_MSG = "All Exchange Message backup scripts";
	public static final String ALL_EXCHANGE_DB = "Exchange Database backup script";
	public static final String ALL_NDMP = "All NDMP backup scripts";
	public static final String ALL_SHELL_SCRIPTS = "All Local Shell Scripts";
	// pid-number in the plugin catalog is equal to platformOS*1000 + subclass_offset 
	public static final int PID_NUMBER_PLATFORM_SPACING=1000;
	/**
	 * The base offset is 0, so AVAGENT+n is simply n; the MOSS, EXCHANGE_GLR and SYBASE offsets,
	 * written as bare numbers, work the same way.
	 */
	public static final int PID_NUMBER_AVAGENT_OFFSET=0;
	public static final int PID_NUMBER_FILESYS_OFFSET=PID_NUMBER_AVAGENT_OFFSET+1;
	public static final int PID_NUMBER_EXCHANGE_MSG_OFFSET=PID_NUMBER_AVAGENT_OFFSET+4;
	public static final int PID_NUMBER_ORACLE_RMAN_OFFSET=PID_NUMBER_AVAGENT_OFFSET+2;
	public static final int PID_NUMBER_NDMP_OFFSET=PID_NUMBER_AVAGENT_OFFSET+3;
	public static final int PID_NUMBER_EXCHANGE_DB_OFFSET=PID_NUMBER_AVAGENT_OFFSET+5;
	public static final int PID_NUMBER_WINDOWS_SQL_OFFSET=PID_NUMBER_AVAGENT_OFFSET+6;
	public static final int PID_NUMBER_DB2_OFFSET=PID_NUMBER_AVAGENT_OFFSET+9;
	public static final int PID_NUMBER_EXCHANGE07_DB_OFFSET=PID_NUMBER_AVAGENT_OFFSET+11;
	public static final int PID_NUMBER_EXCHANGE07_WEB_OFFSET=PID_NUMBER_AVAGENT_OFFSET+12;
	public static final int PID_NUMBER_CTL_TEMPLATE_OFFSET=PID_NUMBER_AVAGENT_OFFSET+13;
	public static final int PID_NUMBER_LOTUS_OFFSET=PID_NUMBER_AVAGENT_OFFSET+14;
	public static final int PID_NUMBER_WINDOWS_VSS_OFFSET=PID_NUMBER_AVAGENT_OFFSET+15;
	public static final int PID_NUMBER_VCBIMAGE_OFFSET=PID_NUMBER_AVAGENT_OFFSET+16;
	public static final int PID_NUMBER_VCBIMAGE_FLR_OFFSET=PID_NUMBER_AVAGENT_OFFSET+19;
	public static final int PID_NUMBER_MOSS_OFFSET=17;
	public static final int PID_NUMBER_EXCHANGE_VSS_OFFSET=PID_NUMBER_AVAGENT_OFFSET+18;
	public static final int PID_NUMBER_SQL_VSS_OFFSET=PID_NUMBER_AVAGENT_OFFSET+20;
	public static final int PID_NUMBER_EXCHANGE_GLR_OFFSET=27;
	public static final int PID_NUMBER_SYBASE_OFFSET=29;

    /**
     * PID_NUMBER_WINDOWS_PLATFORM_OFFSET is 3 x 1000 = 3000, and the AIX one is 5 x 1000 = 5000.
     */
    public static final int PID_NUMBER_WINDOWS_PLATFORM_OFFSET=PID_NUMBER_PLATFORM_SPACING * 3;
    public static final int PID_NUMBER_AIX_PLATFORM_OFFSET=PID_NUMBER_PLATFORM_SPACING * 5;
    
    public static final int PID_NUMBER_DTO_IMPORT_OFFSET=34;
    public static final int PID_NUMBER_VCBIMAGE_IR__OFFSET=38;
    
	/**
	 * Worked case: 3000 + 16 = 3016. The LIN form below uses one spacing, 1000 + 16 = 1016, and
	 * the FLR pair gives 3019 and 1019.
	 */
	public static final int PID_NUMBER_VCBIMAGE_WIN=PID_NUMBER_WINDOWS_PLATFORM_OFFSET + PID_NUMBER_VCBIMAGE_OFFSET;
    public static final int PID_NUMBER_VCBIMAGE_LIN=PID_NUMBER_PLATFORM_SPACING + PID_NUMBER_VCBIMAGE_OFFSET;
    public static final int PID_NUMBER_VCBIMAGE_FLR_WIN=PID_NUMBER_WINDOWS_PLATFORM_OFFSET + PID_NUMBER_VCBIMAGE_FLR_OFFSET;
    public static final int PID_NUMBER_VCBIMAGE_FLR_LIN=PID_NUMBER_PLATFORM_SPACING + PID_NUMBER_VCBIMAGE_FLR_OFFSET;
    public static final int PID_NUMBER_VCBIMAGE_IR_WIN=PID_NUMBER_PLATFORM_SPACING + PID_NUMBER_VCBIMAGE_IR__OFFSET;
    public static final int PID_NUMBER_VCBIMAGE_IR_LIN=PID_NUMBER_PLATFORM_SPACING + PID_NUMBER_VCBIMAGE_IR__OFFSET;
    /**
     * Given as 3041 directly rather than built from a platform base and an offset.
     */
    public static final int PID_NUMBER_VCBIMAGE_ALR_WIN=3041;
    
    public static final int PID_NUMBER_VCD_VAPP=1039;
    
    /**
     * 8000 + 3 = 8003 here and 7000 + 3 = 7003 below; both reuse the NDMP offset.
     */
    public static final int PID_NUMBER_CELERRA_NDMP=8000 + PID_NUMBER_NDMP_OFFSET;
    public static final int PID_NUMBER_NETAPP_NDMP=7000 + PID_NUMBER_NDMP_OFFSET;
    public static final int PID_NUMBER_EXCHANGE_VSS=3000+18; 		// 3000 +PID_NUMBER_EXCHANGE_VSS_OFFSET
    public static final int PID_NUMBER_SQLSERVER_VSS=3000+20; 	// 3000 + PID_NUMBER_SQL_VSS_OFFSET
    /**
     * Literal sums outside the offset constants: 3032 here and 3026 below.
     */
    public static final int PID_NUMBER_HYPERV_VSS=3000+32;
    public static final int PID_NUMBER_SHAREPOINT_VSS=3000+26;
    public static final int REPL_PID=1008;//caution, we use hardcode number here. It could be risk. 
    public static final String REPL_PLUGIN_NAME="Replicate";
    
	/**
	 * Cloud replication pid, 1047, written as a literal rather than derived.
	 */
	public static final int REPL_CLOUD_PID=1047; 
	public static final String REPL_CLOUD_PLUGIN_NAME="Cloud"; 
	
	/**
	 * Derived from REPL_PID: 1008 + 38 = 1046, so changing REPL_PID also moves this value.
	 */
	public static final int MIGRATE_PID=PluginConstants.REPL_PID+38;
	public static final String MIGRATE_PLUGIN_NAME="Migrate";
    
    /**
     * Written as 1048, which equals 1000 + PID_NUMBER_OSTACK_INSTANCE_OFFSET (48) but is not
     * computed from it, so editing one does not update the other.
     */
    public static final int PID_NUMBER_OSTACK_INSTANCE=1048; 

    public static final int PID_NUMBER_OSTACK_INSTANCE_OFFSET = 48;

    public static final String PLUGIN_OSTACK_IMAGE = "OpenStack Image";

    /**
     * A literal pid, like TIERING_PID = 1051 below; no offset constant feeds either.
     */
    public static final int LINUX_BBOST_PID=1049;

    public static final int TIERING_PID=1051;
    public static final String TIERING_PLUGIN_NAME = "Tiering";
    
}
