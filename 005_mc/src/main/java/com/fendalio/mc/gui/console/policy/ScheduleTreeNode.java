package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

/**
 * This class represents a tree node for a schedule.
 *
 */
public class ScheduleTreeNode extends AvmgrTreeNode {

    private ScheduleDescriptor sd = null;
    /**
     * The kind code given to every schedule node.
     */
    public static final int SCHEDULE_FOLDER = 0x60;

    /**
     * Constructor - Creates a <code>ScheduleTreeNode</code> and sets
     * the type for this node.
     *
     * @param sd the <code>ScheduleDescriptor</code>
     */
    public ScheduleTreeNode(ScheduleDescriptor sd) {
        this.sd = sd;

        kind = SCHEDULE_FOLDER;
    }

    /**
     * The label, name and display name all come straight from the descriptor's name.
     */
    public String toString() {
        return sd.name;
    }

    public String getName() {
        return sd.name;
    }

    public String getDisplayName() {
        return sd.name;
    }

    public boolean isLeaf() {
        return true;
    }

    // reloads the descriptor from the schedule service before returning it
    public ScheduleDescriptor getScheduleDescriptor() {
        try {
            this.sd = Proxy.getScheduleInstance().getDescriptor(sd.ID());
        } catch (Exception e) {
            MCException.logException(e);
        }
        return sd;
    }

    public void setScheduleDescriptor(ScheduleDescriptor sd) {
        this.sd = sd;
    }
}
