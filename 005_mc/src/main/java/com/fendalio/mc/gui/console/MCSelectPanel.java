/*
 * Abstract MCTabPanel base that declares browse operations on BrowseTreeNode objects for
 * subclasses to implement. It also holds a public string-keyed attribute map and a status title.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.console.browse.BrowseTreeNode;

import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.Vector;

public abstract class MCSelectPanel extends MCTabPanel {

    /**
     * Being a Hashtable, this map rejects null keys and values.
     */
    public Hashtable<String, Object> attrMap = new Hashtable<String, Object>();
    public String BBS_Title = "Browse Status";

    public MCSelectPanel() {
    }

    public MCSelectPanel(LayoutManager layout) {
        super(layout);
    }

    public abstract Vector sendBrowseRequest(BrowseTreeNode browseNode);

    public abstract Vector buildBrowseTree(Vector vMsg, BrowseTreeNode nParent, boolean fDeep);
}
