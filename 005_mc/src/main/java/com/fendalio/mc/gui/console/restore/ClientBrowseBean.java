/*
 * Keeps one shared holder for a browse directory and an AvmgrTreePanel, created on the first
 * getInstance call; callers set and read both through it, and reset clears them.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;

/**
 * Bean class to store directory and avmgrTreePanel for the purpose of browsing
 * across machine boundaries.
 * 
 */
public class ClientBrowseBean {

    private String directory = "";

    private static ClientBrowseBean _instance = null;
    private AvmgrTreePanel tree = null;

    private ClientBrowseBean() {
    }

    public static ClientBrowseBean getInstance() {
	if (null == _instance) {
	    _instance = new ClientBrowseBean();
	}

	return _instance;

    }

    public void setDirectory(String d) {
	directory = d;
    }

    public String getDirectory() {
	return directory;
    }

    /**
     * Restores the starting values, an empty directory and no tree, so a reset holder reads like a
     * new one.
     */
    public void reset() {
	directory = "";
	tree = null;

    }

    public void setTree(AvmgrTreePanel tree) {
	this.tree = tree;
    }

    public AvmgrTreePanel getTree() {
	return tree;
    }
}
