package com.fendalio.mc.app;

import java.io.Serializable;
import java.util.Vector;

/**
 * Pairs a snapup with its browse contents; both are stored by reference, not copied, so later
 * changes to the passed Vector show through.
 */
public class SnapupAndContents implements Serializable {

    private Vector<BackupBrowseContent> contents;
    private Snapup snapup;

    public SnapupAndContents(Snapup snapup, Vector<BackupBrowseContent> contents){
        this.contents = contents;
        this.snapup = snapup;
    }

    /**
     * @return the contents
     */
    public Vector<BackupBrowseContent> getContents() {
        return contents;
    }

    /**
     * @param contents the contents to set
     */
    public void setContents(Vector<BackupBrowseContent> contents) {
        this.contents = contents;
    }

    /**
     * @return the snapup
     */
    public Snapup getSnapup() {
        return snapup;
    }

    /**
     * @param snapup the snapup to set
     */
    public void setSnapup(Snapup snapup) {
        this.snapup = snapup;
    }

}
