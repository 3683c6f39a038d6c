/*
 * Wraps a snapset descriptor as an always-leaf tree node of kind 61, labelled with the
 * descriptor's name. Each read of the descriptor fetches it again by ID through the client proxy
 * and replaces the cached copy.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.MCException;

/**
 * Dataset tree node for dataset selection of backup policies.
 */

public class DatasetTreeNode
        extends AvmgrTreeNode {

    /** c'tor */
    public DatasetTreeNode(SnapsetDescriptor sd) {
        this.sd = sd;
        // The summary panel treats nodes of kind 61 as datasets when selecting, refreshing or
        // removing them.
        kind = 61;
    }

    private SnapsetDescriptor sd = null;

    @Override
    public String toString() {
        return sd.getName();
    }

    @Override
    public String getName() {
        return sd.getName();
    }

    @Override
    public String getDisplayName() {
        return sd.getName();
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    public SnapsetDescriptor getSnapsetDescriptor() {
        try {
            // If the fetch throws, the exception is logged and the previous descriptor is
            // returned.
            sd = Proxy.getClientInstance().getDescriptor(sd.getID());
        } catch (Exception e) {
            MCException.logException(e);
        }
        return sd;
    }

    public void setSnapsetDescriptor(SnapsetDescriptor sd) {
        this.sd = sd;
    }
}
