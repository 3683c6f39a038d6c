// Part of the stand-in for the ConnectEMC (EMA) API: a file to attach to an alert, and the name it
// takes inside the alert.
package com.emc.ema;

public class EmaApiFilenameType {
    String qualifiedFileName;
    String targetFileName;

    public void setQualifiedFileName(String qualifiedFileName) {
        this.qualifiedFileName = qualifiedFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }
}
