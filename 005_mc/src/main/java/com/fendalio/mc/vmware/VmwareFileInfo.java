/*
 * Serializable holder for one file's details, filled and read through setters and getters with no
 * checks, so unset text fields stay null and fileSize stays zero.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Data model object holding a file's path, name, size, modification time and
 * owner.
 */
public class VmwareFileInfo implements Serializable {

    private String path;
    private String file;
    private long fileSize;
    private Calendar modification;
    private String fileOwner;

    public void setPath(String s) {
        path = s;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stores the caller's Calendar itself, so later changes to that object show through
     * getModification.
     */
    public void setModification(Calendar c) {
        modification = c;
    }

    public Calendar getModification() {
        return modification;
    }

    public void setFileSize(long s) {
        fileSize = s;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileOwner(String s) {
        fileOwner = s;
    }

    public String getFileOwner() {
        return fileOwner;
    }

    public void setFile(String s) {
        file = s;
    }

    public String getFile() {
        return file;
    }
}
