/*
 * Mutable progress record holding the file name, the character offsets of the last line read, and
 * that line's date.
 */
package com.fendalio.mc.event;

import java.sql.Timestamp;

public class LogParseInfo {
    
    public String filename;
    
    public long lastStartOffset;
    
    public long lastEndOffset;
    
    public Timestamp lastDate;
    
}
