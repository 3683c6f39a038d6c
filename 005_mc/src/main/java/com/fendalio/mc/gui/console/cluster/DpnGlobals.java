/*
 * Tree-level kind codes from site (0) down to disk (4), plus NUM_DISKS, set to 4.
 */
package com.fendalio.mc.gui.console.cluster;

public class DpnGlobals {
    
    public static final int DISK = 4;
    public static final int Node = 3;
    public static final int Module = 2;
    public static final int Dpn = 1;
    public static final int Site = 0;

    public static final int NUM_DISKS = 4;
}
