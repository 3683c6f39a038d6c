/*
 * Holds one shared copy of the last dataset preview list and browse flags, created on the first
 * getInstance call. The setters store the given vectors themselves, and reset empties them in
 * place, so code still holding those vectors sees them cleared.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapFlag;

import java.util.Vector;

/**
 * Singleton holding the last preview list and browse flags.
 */
public class DatasetBrowseBean {
    private Vector previewList = null;
    private Vector<SnapFlag> browseFlags = null;

    private DatasetBrowseBean() {
    }

    /** Single instance */
    private static DatasetBrowseBean _instance = null;

    /**
     * Return shared instance.
     * 
     * @return DatasetBrowseBean
     */
    public static DatasetBrowseBean getInstance() {
        if (null == _instance) {
            _instance = new DatasetBrowseBean();
        }

        return _instance;
    }

    public void setPreviewList(final Vector v) {
        previewList = v;
    }

    public Vector getPreviewList() {
        return previewList;
    }

    public void setBrowseFlags(final Vector<SnapFlag> v) {
        browseFlags = v;
    }

    public Vector<SnapFlag> getBrowseFlags() {
        return browseFlags;
    }

    /**
     * Does nothing until a list has been set.
     */
    public void removeAllPreviewList() {
        if (null != previewList) {
            previewList.removeAllElements();
        }
    }

    public void reset() {
        removeAllPreviewList();
        removeAllBrowseFlags();
    }

    private void removeAllBrowseFlags() {
        if (null != browseFlags) {
            browseFlags.removeAllElements();
        }
    }
}
