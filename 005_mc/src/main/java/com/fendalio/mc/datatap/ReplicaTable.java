/*
 * Holds only integer constants for the named fields of a replica record, numbered 1 through 19 in
 * order with no gaps or repeats.
 */
package com.fendalio.mc.datatap;

public class ReplicaTable {
    public static final int CID             = 1;
    public static final int PATH            = 2;
    public static final int EXPIRES         = 3;
    public static final int SRC_LABEL_NUM   = 4;
    public static final int LABEL_NUM       = 5;
    public static final int LABEL_NAME      = 6;
    public static final int SIZE            = 7;
    public static final int PID             = 8;
    public static final int CREATED         = 9;
    public static final int RETENTION_TYPE  = 10;
    public static final int BACKUP_TYPE     = 11;
    public static final int DDR_ID          = 12;
    public static final int LOCKED          = 13;
    public static final int DEST_ID         = 14;
    public static final int SERVER_TYPE     = 15;
    public static final int REPL_END_TIME   = 16;
    public static final int DDR_HOSTNAME    = 17;
    public static final int HOSTNAME        = 18;	
	/**
	 * LAST_MODIFIED holds the highest value, 19. The numbering starts at 1, not 0.
	 */
	public static final int LAST_MODIFIED   = 19;

}
