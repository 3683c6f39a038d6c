/*
 * Holds label strings for display. Five instance fields are built once in the constructor from a
 * server name; the static final fields are fixed text shared by every instance. A caller needs an
 * instance only for the server-specific labels and can read the rest through the class.
 */
package com.fendalio.mc.cm;

/*
 * this is an instantiable static class.  We have this because there are some strings we use over and over again,
 * such as "Bytes reserved", which is different for every flavor.  So this class will store the instance strings,
 * based on flavor, and the static strings.
 */
public class CMDisplayConstants {

    /**
     * Public and not final, so any holder of an instance can overwrite these after construction.
     */
    public String BYTES_RESERVED;
    public String UTILIZATION;
    public String TIME_SINCE_INIT;
    public String GSAN_UPTIME;
    public String GSAN_VERSION;
    /**
     * Fixed labels, the same for every instance and reachable without creating one.
     */
    public static final String ACTIVE_SESSIONS = "Active sessions";
    public static final String BYTES_PROTECTED = "Bytes protected";
    public static final String BYTES_PROTECTED_QUOTA = "Bytes protected quota";
    public static final String LICENSE_EXPIRATION = "License expiration";
    public static final String LAST_CHECKPOINT = "Last checkpoint";
    public static final String LAST_VALIDATED_CHECKPOINT = "Last validated checkpoint";
    
    /**
     * These two values have no spaces, unlike the other labels, so they read more like field names
     * than display text.
     */
    public static final String HFSADDR = "HFSAddr";  
    public static final String HFSPORT = "HFSPort";
    public static final String SYSTEM_NAME = "System Name";
    public static final String SYSTEM_ID = "System ID";

    /**
     * Short labels such as "Status" and "Result" carry no server name, so their meaning depends on
     * where they are shown.
     */
    public static final String GCSTATUS = "Status";
    public static final String GCRESULT = "Result";
    public static final String GCSTART = "Start time";
    public static final String GCEND = "End time";
    public static final String GCPASSES = "Passes";
    public static final String GCBYTES = "Bytes recovered";
    public static final String GCCHUNKS = "Chunks deleted";
    public static final String GCSTRIPES = "Index stripes";
    public static final String GCSTRIPESPROC = "Index stripes processed";
    
    /**
     * Capacity and partition labels; "Capacity used" is a separate label from the per-server
     * UTILIZATION text.
     */
    public static final String TOTAL_CAPACITY = "Total capacity";
    public static final String TOTAL_CAPACITY_USED = "Capacity used";
    public static final String TOTAL_BYTES_FREE = "Total bytes free in partition(s)";
    public static final String TOTAL_BYTES_USED = "Total bytes used in partition(s)";
    public static final String AMOUNT_RESERVED_USED = "Amount of reserved used";
    public static final String NUM_NODES = "Number of nodes";
       
    /**
     * Labels such as "State", "Port" and "Runlevel" are plain words and are not tied to any one
     * server name.
     */
    public static final String IP = "IP address";
    public static final String SUSPENDED = "Suspended";
    public static final String STATE = "State";
    public static final String RUNLEVEL = "Runlevel";
    public static final String ACCESSMODE = "Accessmode";
    public static final String PORT = "Port";
    public static final String DISPATCHER = "Dispatcher";
    public static final String COLLISION_LSB = "Collision LSB(bits)";
    public static final String COLLISION_MSB = "Collision MSB(bits)";
    public static final String HASH_RETRIES = "Hash retries";
    public static final String NUM_STRIPES = "Number of stripes";
    
    /**
     * OS_VERSION is just "Version", while GSAN_VERSION in each instance adds the server name.
     */
    public static final String OS_VERSION = "Version";
    public static final String NODE_UPTIME = "Node uptime";
    public static final String LOAD_AVG = "Load average";
    public static final String CPU_PERCENT = "CPU %";
    public static final String PING_TIME = "Ping time (sec)";
    public static final String DISK_READS = "Disk reads";
    public static final String DISK_WRITES = "Disk writes";
    public static final String NET_READS ="Network reads";
    public static final String NET_WRITES = "Network writes";
    public static final String MAC_ADDRESS = "Mac address";
    public static final String NUM_PARTITIONS = "Number of partitions";
    public static final String HWGEN = "Generation";
    public static final String HWGEN_DESC = "Generation Description";
    public static final String NUM_OFFLINE_STRIPES = "Number of offline stripes";
    public static final String NUM_TRANSITION_STRIPES = "Number of transitioning stripes";

    /**
     * Example: a serverName of "Alpha" gives "Alpha bytes reserved" and "Time since Alpha
     * initialization". A null name is joined as the text "null", because string concatenation
     * turns null into that word.
     */
    public CMDisplayConstants(String serverName) {
        this.BYTES_RESERVED = serverName + " bytes reserved";
        this.UTILIZATION = serverName + " utilization";
        this.TIME_SINCE_INIT = "Time since " + serverName + " initialization";
        this.GSAN_UPTIME = serverName + " uptime";
        this.GSAN_VERSION = serverName + " version";
    }

}
