/*
 * Shared names for the keys, element names, attribute names and state values of DPN, node, disk,
 * network, session, build and checkpoint data, plus the host health type numbers and one failure
 * message. Nearly every field is a compile-time constant whose value is copied into the classes
 * that use it, so changing one needs those classes recompiled. Several constants hold the same
 * text under different names, and any lookup goes by that text, not by the constant's name.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCSResource;

public interface AvmaintConstants {

	/**
	 * Unlike the rest, this is built by calling MCSResource.getDpnName(), so it is not inlined:
	 * the name is fetched once, when this interface is first initialized, and kept from then on.
	 */
	public static final String DPN_QUERY_FAILURE = "The " + MCSResource.getDpnName() + " is currently unavailable.";

	// Host health types
	public static final int DISK = 4;
	/**
	 * Health types are the distinct ints SITE 0, DPN 1, MODULE 2, NODE 3 and DISK 4; a new type
	 * needs a value none of these uses.
	 */
	public static final int NODE = 3;
	public static final int MODULE = 2;
	public static final int DPN = 1;
	public static final int SITE = 0;

	public static final String UNKNOWN = "Unknown";

	/**
	 * DPN_S, MODULE_S and DISK_S are lowercase names, and DISK_S has the same text as NODE_DISK.
	 */
	public static final String DPN_S = "dpn";
	public static final String MODULE_S = "module";
	public static final String DISK_S = "disk";

	// Common keys
	public static final String FS_TOTALUSED = "fs_totalUsed";
	public static final String FS_TOTALFREE = "fs_totalFree";
	public static final String ACTIVESESSIONS = "activeSessions";
	public static final String TIMEOUT = "timeout";
	public static final String ISMASTER = "ismaster";
	/**
	 * NODES ("nodes") and NNODES ("nnodes") are separate keys that differ only by the leading n.
	 */
	public static final String NODES = "nodes";
	public static final String CURRENT = "current";
	public static final String PREVIOUS = "previous";
	public static final String NODESTATUS = "nodestatus";

	// Filesystem iterator keys
	public static final String READS = "reads-completed";
	/**
	 * DIFFREADS and DIFFWRITES hold the same text as DISK_READS_PER_SECOND and
	 * DISK_WRITES_PER_SECOND, so each pair names a single key.
	 */
	public static final String WRITES = "writes-completed";
	public static final String IO_TOTAL = "io-total";
	public static final String SECTORS_READ = "sectors-read";
	public static final String SECTORS_WRITTEN = "sectors-written";
	public static final String DIFFREADS = "diffReads";
	public static final String DIFFWRITES = "diffWrites";

	// Filesystem keys
	public static final String STATE = "state";
	public static final String NSTRIPES = "nstripes";
	public static final String TIMESTAMP = "timestamp";
	public static final String DATACENTER = "datacenter";
	public static final String MANAGESTRIPEID = "managestripeid";
	public static final String DISPATCHER_PORT = "dispatcher-port";
	public static final String DISPATCHER_COUNT = "dispatcher-count";
	public static final String SYSTEMID = "systemid";
	public static final String SYSTEMNAME = "systemname";
	public static final String ACCESSMODE = "accessmode";
	public static final String RUNLEVEL = "runlevel";
	/**
	 * USED_MB is "used", the same text as USED, and FS_USED_MB is "fs_used", the same as FS__USED;
	 * FS_USED is "fs-used" and matches neither.
	 */
	public static final String USED_MB = "used";
	public static final String USEDSIZE = "usedsize";
	public static final String FS_USED_MB = "fs_used";
	public static final String FS_FREE_MB = "fs_free";
	public static final String NADDRS = "naddrs";
	public static final String NNODES = "nnodes";
	public static final String IPADDR = "ipaddr";
	public static final String MACADDR = "macaddr";
	public static final String VERSION = "version";
	public static final String UPTIME = "uptime";

	// Host global info keys
	public static final String LOADAVG = "loadavg";
	/**
	 * LOADAVG has the same text as LOAD_AVG, and ONE the same as LOAD_AVG_ONE_MIN; ONE, FIVE and
	 * FIFTEEN are word keys, not numbers.
	 */
	public static final String MEMORY = "memory";
	public static final String SYS = "sys";
	public static final String IDLE = "idle";
	public static final String ONE = "one";
	public static final String FIVE = "five";
	public static final String FIFTEEN = "fifteen";
	public static final String LASTPID = "lastPid";
	public static final String PERCENTRUNNING = "percentRunning";
	public static final String FREE = "free";
	public static final String USED = "used";
	public static final String TOTAL = "total";
	public static final String CACHED = "cached";
	public static final String SHARED = "shared";
	public static final String BUFFERS = "buffers";
	public static final String SWAPFREE = "swapfree";
	public static final String SWAPUSED = "swapused";
	public static final String SWAPTOTAL = "swaptotal";
	public static final String TOTALCPU = "totalCpu";
	public static final String CPUIDLEPCT = "cpuIdlePct";
	public static final String CPUNICEPCT = "cpuNicePct";
	public static final String CPUSYSPCT = "cpuSysPct";
	public static final String CPUUSERPCT = "cpuUserPct";
	public static final String DIFFCPUIDLE = "diffCpuIdle";
	public static final String DIFFCPUNICE = "diffCpuNice";
	public static final String DIFFCPUSYS = "diffCpuSys";
	public static final String DIFFCPUUSER = "diffCpuUser";
	public static final String DIFFTOTALCPU = "diffTotalCpu";
	/**
	 * DIFFCPUSYSPCT and DIFFCPUUSERPCT repeat the text of DIFF_CPU_SYS_PCT and DIFF_CPU_USER_PCT
	 * further down.
	 */
	public static final String DIFFCPUIDLEPCT = "diffCpuIdlePct";
	public static final String DIFFCPUNICEPCT = "diffCpuNicePct";
	public static final String DIFFCPUSYSPCT = "diffCpuSysPct";
	public static final String DIFFCPUUSERPCT = "diffCpuUserPct";
	public static final String CTXT = "ctxt";
	public static final String BTIME = "btime";
	public static final String CPUSYS = "cpuSys";
	public static final String SWAPIN = "swapIn";
	/**
	 * CPU0SYS and CPUSYS differ only by the digit 0, so swapping them reads a different key.
	 */
	public static final String CPU0SYS = "cpu0Sys";
	public static final String CPUNICE = "cpuNice";
	public static final String CPUUSER = "cpuUser";
	public static final String PAGEDIN = "pagedIn";
	public static final String SWAPOUT = "swapOut";
	public static final String CPU0NICE = "cpu0Nice";
	public static final String CPU0USER = "cpu0User";
	public static final String PAGEDOUT = "pagedOut";
	public static final String PROCESSES = "processes";
	public static final String CPUIDLETASK = "cpuIdleTask";
	public static final String CPU0IDLETASK = "cpu0IdleTask";

	// Disk keys
	public static final String BYTESUSEDPCT = "bytesUsedPct";
	public static final String FS_BYTESUSEDPCT = "fs_bytesUsedPct";
	/**
	 * FS_USED, FS_SIZE, FS_AVAIL and FS_DEVICE put a hyphen after fs, unlike FS_BYTESUSEDPCT and
	 * the fs_ keys above, so "fs-used" and "fs_used" are two different keys.
	 */
	public static final String FS_USED = "fs-used";
	public static final String FS_SIZE = "fs-size";
	public static final String FS_AVAIL = "fs-avail";
	public static final String FS_DEVICE = "fs-device";

	// Disk state keys
	public static final String  DISK_DOWN_STATE = "down";
	/**
	 * SUSPENDED is "suspended" while DISPATCHER_SUSPENDED is "dispatcher-suspended"; they are
	 * distinct keys.
	 */
	public static final String SUSPENDED = "suspended";
	public static final String STRIPE_USED = "stripe-used";
	public static final String STRIPE_GC_FREE = "stripe-gc-free";
	public static final String STRIPE_RESERVED = "stripe-reserved";
	public static final String PERCENT_FULL = "percent-full";

	// Stripe states keys
	public static final String FS__USED = "fs_used";
	/**
	 * FS_FREE is "fs-free" and FS_FREE_MB is "fs_free"; only the separator differs, and they do
	 * not match each other.
	 */
	public static final String FS_FREE = "fs-free";
	public static final String SIZE = "size";
	public static final String RESERVED = "reserved";
	public static final String DEVICE = "device";

	/**
	 * ONLINE and OFFLINE are lowercase, while NODE_STATE_ONLINE and NODE_STATE_OFFLINE are
	 * uppercase; String.equals treats them as different values.
	 */
	public static final String ONLINE = "online";
	public static final String STRIPESTATES = "stripestates";
	public static final String READY = "ready";
	public static final String OFFLINE = "offline";
	public static final String MIGRATING = "migrating";
	public static final String RESTARTING = "restarting";
	public static final String OFFLINE_MEDIA_ERROR = "offline-media-error";

	// Network device keys
	public static final String INTERFACE = "interface";
	/**
	 * DIFFRECVBYTES and DIFFTRANSBYTES are separate keys from RECVBYTES and TRANSBYTES, while
	 * RECVKBPS and TRANSKBPS repeat the text of RECV_K_BPS and TRANS_K_BPS below.
	 */
	public static final String DIFFRECVBYTES = "diffRecvBytes";
	public static final String DIFFTRANSBYTES = "diffTransBytes";
	public static final String RECVKBPS = "recvKbps";
	public static final String TRANSKBPS = "transKbps";
	public static final String RECVDROP = "recvDrop";
	public static final String RECVERRS = "recvErrs";
	public static final String RECVFIFO = "recvFIFO";
	public static final String RECVBYTES = "recvBytes";
	public static final String RECVFRAME = "recvFrame";
	public static final String TRANSDROP = "transDrop";
	public static final String TRANSERRS = "transErrs";
	public static final String TRANSFIFO = "transFIFO";
	public static final String TRANSBYTES = "transBytes";
	public static final String TRANSCOLLS = "transColls";
	public static final String RECVPACKETS = "recvPackets";
	public static final String TRANSCARRIER = "transCarrier";
	public static final String TRANSPACKETS = "transPackets";
	public static final String RECVMULTICAST = "recvMulticast";
	public static final String RECVCOMPRESSED = "recvCompressed";
	public static final String TRANSCOMPRESSED = "transCompressed";

	// Systemstates keys
	public static final String HFSCREATETIME = "hfscreatetime";
	public static final String ROLLBACKTIME = "rollbacktime";
	public static final String ERRLOGLEN = "errloglen";
	public static final String DISPATCHER_SUSPENDED = "dispatcher-suspended";
	public static final String PING = "ping";
	/**
	 * ACCESS_NORMAL has the same text as AvmaintAccessMode.NORMAL.toString(), and ACCESS_READONLY
	 * the same as READONLY's, so comparing a value with either gives the same result.
	 */
	public static final String ACCESS_NORMAL = "normal";

	// DiskHealth keys
	public static final String ACCESS_READONLY = "readonly";
	/**
	 * NODE_STATE repeats the "state" text of STATE, so both names reach one entry.
	 */
	public static final String NODE_STATE = "state";

	// System info keys
	public static final String ID = "id";
	public static final String LOAD_AVG_ONE_MIN = "one";
	public static final String LOAD_AVG = "loadavg";
	public static final String NETDEV = "netdev";
	public static final String NAME = "name";
	public static final String STAT = "stat";
	public static final String DIFF_CPU_SYS_PCT = "diffCpuSysPct";
	public static final String DIFF_CPU_USER_PCT = "diffCpuUserPct";

	/**
	 * DISKS ("disks") and NODE_DISK ("disk") differ only by the final s.
	 */
	public static final String DISKS = "disks";
	public static final String NODE_DISK = "disk";
	public static final String RECV_K_BPS = "recvKbps";                       // network interface value
	public static final String TRANS_K_BPS = "transKbps";                     // network interface value

	public static final String ETH0 = "eth0";
	public static final String GATEWAY = "gateway";
	public static final String DISK_READS_PER_SECOND = "diffReads";
	public static final String DISK_WRITES_PER_SECOND = "diffWrites";
	public static final String KERNEL = "kernel";
	public static final String GSAN = "gsan";

	// NodeInfo keys
	public static final String GSANFLAGS = "gsanflags";
	/**
	 * DISKREADONLY is the single word "diskreadonly" and does not match ACCESS_READONLY's
	 * "readonly".
	 */
	public static final String DISKREADONLY = "diskreadonly";

	// Node states
	public static final String NODE_STATE_ONLINE = "ONLINE";
	public static final String NODE_STATE_OFFLINE = "OFFLINE";
	public static final String NODE_STATE_DEAD = "DEAD";

	// Disk states
	public static final String DISK_ONLINE_YES = "YES";
	/**
	 * Disk online flags are the strings YES and NO; Boolean.parseBoolean would read both as false.
	 */
	public static final String DISK_ONLINE_NO = "NO";

	public static final String SESSIONLIST_ELEMENT = "sessionlist";
	public static final String SESSION_ELEMENT = "session";

	/**
	 * NODEID_ATTR is "id", the same text as ID, and STARTTIME_ATTR is "starttime", the same as
	 * STARTTIME, so each pair names one attribute.
	 */
	public static final String NODEID_ATTR = "id";
	public static final String PATH_ATTR = "path";
	public static final String ROOT_ATTR = "root";
	public static final String TYPE_ATTR = "type";
	public static final String USER_ATTR = "user";
	public static final String DOMAIN_ATTR = "domain";
	public static final String CLIENTID_ATTR = "clientid";
	public static final String NUMCONNS_ATTR = "numconns";
	public static final String PLUGINID_ATTR = "pluginid";
	public static final String SESSIONID_ATTR = "sessionid";
	public static final String STARTTIME_ATTR = "starttime";
	public static final String NUMTHREADS_ATTR = "numthreads";
	public static final String WORKORDERID_ATTR = "workorderid";
	/**
	 * NDISPATCHERS_ATTR ("ndispatchers") and DISPATCHER_COUNT ("dispatcher-count") are separate
	 * names.
	 */
	public static final String NDISPATCHERS_ATTR = "ndispatchers";

	/**
	 * HOST_NAME_ATTR and HOST_MEMORY_ATTR repeat the text of NAME and MEMORY.
	 */
	public static final String HOST_ELEMENT = "host";
	public static final String HOST_NAME_ATTR = "name";
	public static final String HOST_SPEED_ATTR = "speed";
	public static final String HOST_MEMORY_ATTR = "memory";

	/**
	 * BUILD_TIME_ATTR, PROGRESS_TIME_ATTR and TIME all hold "time"; which one applies depends only
	 * on the element carrying it.
	 */
	public static final String BUILD_ELEMENT = "build";
	public static final String BUILD_DATE_ATTR = "date";
	public static final String BUILD_TIME_ATTR = "time";
	public static final String BUILD_OSNAME_ATTR = "osname";
	public static final String BUILD_APPNAME_ATTR = "appname";
	public static final String BUILD_OSVERSION_ATTR = "osversion";
	public static final String BUILD_APPVERSION_ATTR = "appversion";
	public static final String BUILD_MSGVERSION_ATTR = "msgversion";
	public static final String BUILD_SSLVERSION_ATTR = "sslversion";
	public static final String BUILD_ZLIBVERSION_ATTR = "zlibversion";

	public static final String DIRSTATS_ELEMENT = "dirstats";
	public static final String DIRSTATS_NUMDIRS_ATTR = "numdirs";
	public static final String DIRSTATS_NUMBYTES_ATTR = "numbytes";
	public static final String DIRSTATS_NUMFILES_ATTR = "numfiles";

	public static final String SESSIONPROGRESS_ELEMENT = "sessionprogress";
	public static final String DATAPROCESSED_ELEMENT = "dataprocessed";
	public static final String DATASENT_ELEMENT = "datasent";

	public static final String PROGRESS_TIME_ATTR = "time";
	public static final String PROGRESS_BYTES_ATTR = "bytes";
	public static final String PROGRESS_ACTUAL_ATTR = "actual";
	public static final String PROGRESS_ELAPSED_ATTR = "elapsed";
	public static final String PROGRESS_EFFECTIVE_ATTR = "effective";

	/**
	 * DATAPROCESSED_PERCENTINCACHE_ATTR has the value "percentchange"; lookups use that value, not
	 * the constant's name.
	 */
	public static final String DATAPROCESSED_KBYTES_ATTR = "kbytes";
	public static final String DATAPROCESSED_PERCENTNEW_ATTR = "percentnew";
	public static final String DATAPROCESSED_PERCENTINCACHE_ATTR = "percentchange";
	public static final String DATAPROCESSED_PERCENTISPRESENT_ATTR = "percentispresent";

	/**
	 * DATASENT_KBYTES_ATTR and DATAPROCESSED_KBYTES_ATTR are both "kbytes", so the element that
	 * carries the attribute decides what it refers to.
	 */
	public static final String DATASENT_KBYTES_ATTR = "kbytes";
	public static final String DATASENT_LATENCY_ATTR = "latency";
	public static final String DATASENT_MESSAGES_ATTR = "messages";
	public static final String DATASENT_PERCENTDIR_ATTR = "percentdir";
	public static final String DATASENT_PERCENTCTRL_ATTR = "percentctrl";
	public static final String DATASENT_PERCENTATOMIC_ATTR = "percentatomic";
	public static final String DATASENT_PERCENTCOMPOSITE_ATTR = "percentcomposite";

	public static final String CHECKPOINT = "checkpoint";
	public static final String HFSCHECK = "hfscheck";
	public static final String TAG = "tag";
	public static final String ISVALID = "isvalid";
	public static final String CPCTIME = "cpctime";
	public static final String NODESTOTAL = "nodestotal";
	public static final String STRIPESTOTAL = "stripestotal";
	public static final String HFSCTIME = "hfsctime";
	/**
	 * STARTTIME and NODESTARTTIME are single words, while START_TIME and CHECK_START_TIME below
	 * are hyphenated; the two styles name different keys.
	 */
	public static final String STARTTIME = "starttime";
	public static final String NODESTARTTIME = "nodestarttime";
	public static final String NODEFINISHEDTIME = "nodefinishedtime";
	public static final String VALIDCHECK = "validcheck";
	public static final String ERRORS = "errors";
	public static final String STRIPES_CHECKING = "stripes-checking";
	/**
	 * STRIPES_CHECKING and STRIPES_COMPLETED are hyphenated, unlike STRIPESTOTAL.
	 */
	public static final String STRIPES_COMPLETED = "stripes-completed";
	/**
	 * TIME and TYPE repeat the text of PROGRESS_TIME_ATTR and TYPE_ATTR.
	 */
	public static final String TIME = "time";
	public static final String TYPE = "type";
	public static final String CHECKS = "checks";
	/**
	 * START_TIME, END_TIME, CHECK_START_TIME and CHECK_END_TIME are four separate keys; the check-
	 * prefix is part of the key text.
	 */
	public static final String START_TIME = "start-time";
	public static final String END_TIME = "end-time";
	public static final String CHECK_START_TIME = "check-start-time";
	public static final String CHECK_END_TIME = "check-end-time";
	public static final String MINUTES_TO_COMPLETION = "minutes-to-completion";
}
