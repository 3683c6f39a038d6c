package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.CommandBean;

import java.util.Vector;

/**
 * The browse options (log-on flags) and extra command line flags entered for browsing a client.
 */
public class BrowseCommandBean extends CommandBean {

    private Vector<SnapFlag> cmdLine = new Vector<SnapFlag>();

    public BrowseCommandBean() {
        super(FlagCommandEnum.BROWSE);
    }

    public void setCmdLine(Vector<SnapFlag> v) {
        // Keeps the given vector itself, so later changes to it show in the bean.
        cmdLine = v;
    }

    public Vector<SnapFlag> getCmdLine() {
        return cmdLine;
    }

    /**
     * Forgets the options and command line flags.
     */
    public void reset() {
        super.reset();
        // A new vector rather than clear(), so a vector handed out earlier by getCmdLine keeps its
        // flags.
        cmdLine = new Vector<SnapFlag>();
    }
}
