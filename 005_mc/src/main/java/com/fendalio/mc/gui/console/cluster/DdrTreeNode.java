package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.StorageTypeEnum;
import com.fendalio.mc.datadomain.DdrInfo;

/**
 * 
 * Ddr-specific tree node.
 * 
 */

public class DdrTreeNode extends ServerTreeNode {

    private DdrInfo ddrInfo;

    /**
     * Constructor
     * @param ddrinfo ddr info
     */
    public DdrTreeNode(DdrInfo ddrinfo) {
        super();
        // Kind 3 matches DpnGlobals.Node and KIND_NODE in the debug plugin.
        kind = 3;
        // The hostname becomes the node name, which the state renderer shows as the cell text.
        name = ddrinfo.getPrimaryHostname();
        ddrInfo = ddrinfo;
        storageType = StorageTypeEnum.DATA_DOMAIN;
    }

    /**
     * returns the ddr info
     * @return the ddr info
     */
    public DdrInfo getDdrInfo() {
        return this.ddrInfo;
    }
}
