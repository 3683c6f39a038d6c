/*
 * Holds only integer constants, one for each named field of a backup record, numbered 1 through 30
 * in order with no gaps or repeats. The class reads none of them itself.
 */
package com.fendalio.mc.datatap;

public class ReplBackupsTable {
    public static final int CID                 = 1;
    public static final int WID                 = 2;
    public static final int AXION_SYSTEM_ID     = 3;
    public static final int PID                 = 4;
    public static final int SNAPUP_LABEL        = 5;
    public static final int SRC_SNAPUP_NUM      = 6;
    public static final int DST_SNAPUP_NUM      = 7;
    public static final int DATE_TIME           = 8;
    public static final int REPL_START_TIME     = 9;
    public static final int REPL_END_TIME       = 10;
    public static final int ORIGINAL_RETENTION  = 11;
    public static final int CURRENT_RETENTION   = 12;
    public static final int ORIGINAL_EXPIRATION = 13;
    public static final int CURRENT_EXPIRATION  = 14;
    public static final int SIZE                = 15;
    public static final int NUM_OF_FILES        = 16;
    public static final int FILES_SKIPPED       = 17;
    public static final int FILES_MODIFIED      = 18;
    public static final int BYTES_SCANNED       = 19;
    public static final int BYTES_NEW           = 20;
    public static final int BYTES_EXCLUDED      = 21;
    public static final int BYTES_SKIPPED       = 22;
    public static final int BYTES_OVERHEAD      = 23;
    public static final int BYTES_MOD_NOT_SENT  = 24;
    public static final int BYTES_MOD_SENT      = 25;
    public static final int BYTES_REDUCED_COMPR = 26;
    public static final int DDR_HOST_NAME       = 27;
    public static final int DDR_ID              = 28;
    public static final int SERVER_TYPE         = 29;
    /**
     * DEST_ID holds the highest value, 30. Renumbering any constant changes the position that
     * every user of it refers to.
     */
    public static final int DEST_ID             = 30;
}
