package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;

/**
 * Shared code between activity monitor and client monitor
 */
public class MonitorUtils {

    public final static String ADHOC = "Admin On-Demand Group";

    /**
     * Given the GID, find the group name
     * 
     * @param GID
     *            group id, may be null
     * @return the group description, or ADHOC if there is none
     */
    public static String getGroupName(String GID) {
        String groupname = null;
        if (null != GID) {
            try {
                GroupDescriptor gd = Proxy.getClientInstance()
                        .getGroupDescriptor(GID);
                // A null description is returned as is. Only a null GID or a failed lookup gives
                // ADHOC.
                groupname = gd.description;
            } catch (Exception e) {
                MCExceptionHandler.handleException(e);
                groupname = ADHOC;
            }
        } else {
            groupname = ADHOC;
        }

        return groupname;
    }

}
