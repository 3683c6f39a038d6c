/*
 * Holds cluster status for the whole process in static fields: an integer status code that starts
 * at 10, and root read and write permission flags that start true, each with a plain getter and
 * setter. The root accessors read and write the fields named canUserRead and canUserWrite.
 */
package com.fendalio.mc.gui.console.cluster;

public class DpnStatus {
    private static int currentStatus = 10;
    private static boolean canUserWrite = true;
    private static boolean canUserRead = true;

    public static boolean canRootRead() {
        return canUserRead;
    }

    public static void setCanRootRead(boolean canUserRead) {
        DpnStatus.canUserRead = canUserRead;
    }

    public static boolean canRootWrite() {
        return canUserWrite;
    }

    public static void setCanRootWrite(boolean canUserWrite) {
        DpnStatus.canUserWrite = canUserWrite;
    }

    public static int getStatus() {
        return currentStatus;
    }

    public static void setStatus(int currentStatus) {
        DpnStatus.currentStatus = currentStatus;
    }

}
