/*
 * Names the backup selections: all, last, before, after, or by sequence number.
 */
package com.fendalio.mc.repl;

public enum BackupFilterEnum {
    ALL_BACKUPS, LAST_BACKUP, BACKUP_BEFORE, BACKUP_AFTER, BACKUP_SEQ_NUM
}
