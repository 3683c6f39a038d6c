/*
 * Names the columns a backup-metadata search can sort on. It converts to them either from an
 * ordinal number or from a lowercase display string, and both conversions fall back to NONE when
 * nothing matches.
 */
package com.fendalio.mc.datatap;

/**
 * getValue(int) compares against ordinals, so reordering these constants changes which number maps
 * to which column.
 */
public enum MetadataSearchColumnsEnum {
    
    NONE("none"),
    FILE("file"),
    MTIME("mtime"),
    SIZE("size"),
    OWNER("owner"),
    GROUP("group"),
    CLIENT("client"),
    PATH("path");
    
    private final String displayValue;
    
    private MetadataSearchColumnsEnum(String displayValue){
        this.displayValue = displayValue;
    }
    
    public String getDisplayValue() {
        return this.displayValue;
    }
    
    /**
     * For example, 3 gives SIZE, 7 gives PATH, and 8 or -1 gives NONE.
     */
    public static MetadataSearchColumnsEnum getValue(int d) {
        if(d == NONE.ordinal())
            return NONE;
        else if(d == FILE.ordinal())
            return FILE;
        else if(d == MTIME.ordinal())
            return MTIME;
        else if(d == SIZE.ordinal())
            return SIZE;
        else if(d == OWNER.ordinal())
            return OWNER;
        else if(d == GROUP.ordinal())
            return GROUP;
        else if(d == CLIENT.ordinal())
            return CLIENT;
        else if(d == PATH.ordinal())
            return PATH;
        
        return NONE;
    }
    
    /**
     * Matching is exact and case-sensitive: "size" gives SIZE, but "Size" and null give NONE.
     */
    public static MetadataSearchColumnsEnum getValue(String dv) {
        if(dv == null || dv.equals(NONE.getDisplayValue()))
            return NONE;
        else if(dv.equals(FILE.getDisplayValue()))
            return FILE;
        else if(dv.equals(MTIME.getDisplayValue()))
            return MTIME;
        else if(dv.equals(SIZE.getDisplayValue()))
            return SIZE;
        else if(dv.equals(OWNER.getDisplayValue()))
            return OWNER;
        else if(dv.equals(GROUP.getDisplayValue()))
            return GROUP;
        else if(dv.equals(CLIENT.getDisplayValue()))
            return CLIENT;
        else if(dv.equals(PATH.getDisplayValue()))
            return PATH;
        
        return NONE;
    }
}
