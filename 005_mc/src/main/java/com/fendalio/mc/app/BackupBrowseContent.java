/*
 * Base browse result holding a path and a status field; its getBackupBrowseStatus always answers
 * COMPLETE, ignoring browsestatus, until a subclass overrides it.
 */
package com.fendalio.mc.app;

import java.io.Serializable;

public class BackupBrowseContent implements Serializable {
    protected String path;
    protected BrowseStatus browsestatus;

    public enum BrowseStatus {ERROR, COMPLETE, INPROGRESS, MESSAGE, INPUT_REQUEST};

    public BrowseStatus getBackupBrowseStatus(){
        return BrowseStatus.COMPLETE;
    }
    
    public String getPath() {
        return path;
    }
}
