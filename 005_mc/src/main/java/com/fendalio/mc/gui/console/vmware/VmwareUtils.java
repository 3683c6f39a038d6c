/*
 * Static helpers for vCenter names and connection status. extractVcName takes the first segment of
 * a slash-separated name. warnIfvCenterConnectionsDown asks the monitor proxy for each vCenter's
 * service, gathers those unknown to the monitor or not in state 2 into one message, and can show
 * it in a dialog.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.Component;
import java.util.ArrayList;

public class VmwareUtils
{

    /**
     * Returns the segment between the leading slash and the next one: "/vc1/dc/vm" gives "vc1",
     * "/vc1" gives "vc1", a string without any slash comes back unchanged, and null gives null.
     */
    public static String extractVcName(String fqn)
    {
        if(fqn == null) return null;

        // Searching from index 1 skips the leading slash.
        int idx = fqn.indexOf("/", 1);

        if(idx < 0)
        {
            if (fqn.startsWith("/"))
            {
                return fqn.substring(1, fqn.length());
            }

            return fqn; /* fqn might not contain "/" */
        }

        return fqn.substring(1, idx);
    }

    /*
     * Checks all vCenters and shows a warning if any connection is down.
     */
    public static boolean warnIfvCenterConnectionsDown(Component c)
    {
        return warnIfvCenterConnectionsDown(c, null, true);
    }

    /**
     *
     * @param vcFqn
     * if null, auto retrieve all vCenter FQNs. Otherwise, only check status of provided vCenter FQN
     *
     * @param showWarning
     * false - warning message suppressed.
     *
     * @return
     * true if at least one connection of one vCenter is down.
     */
    public static boolean warnIfvCenterConnectionsDown(
            Component c, String vcFqn, boolean showWarning)
    {
        boolean bDown = false;
        StringBuilder sb = new StringBuilder();
        JustifyString jf = new JustifyString(60);
        try
        {
            if(null == vcFqn)
            {
                //test all vCenters
                ArrayList<VmwareVirtualCenterDescriptor> lst =
                    Proxy.getVmwareInstance().getVirtualCenters(null);

                sb.append(jf.left(
                "vCenter connection(s) are not running or are not yet ready for the following servers:"));
                sb.append("\n");

                // Each vCenter is looked up by its directory; a missing service entry counts as
                // down just like a state other than 2, and the directory is listed on its own line
                // under the header.
                for(VmwareVirtualCenterDescriptor desc : lst)
                {
                    ExternalServiceInfo info =
                        Proxy.getMonitorInstance().getServiceInfo(desc.getDirectory());

                    if(null != info)
                    {
                        if(info.getState() !=  2)
                        {
                            sb.append(desc.getDirectory());
                            sb.append("\n");
                            bDown = true;
                        }
                    }
                    else
                    {
                        sb.append(desc.getDirectory());
                        sb.append("\n");
                        bDown = true;
                    }
                }
            }
            else
            {
                //given vCenter Fqn

                ExternalServiceInfo info =
                    Proxy.getMonitorInstance().getServiceInfo(vcFqn);

                // A known service not in state 2 is reported as not running, while an unknown one
                // is reported as not yet ready with a retry hint.
                if(null != info)
                {
                    if(info.getState() !=  2)
                    {
                        sb.append(jf.left("vCenter connection(s) are not running for "));
                        sb.append(vcFqn);
                        sb.append(".\n");
                        bDown = true;
                    }
                }
                else
                {
                    sb.append(jf.left("vCenter connection(s) are not yet ready for "));
                    sb.append(vcFqn );
                    sb.append(". Please retry!");
                    sb.append("\n");
                    bDown = true;
                }
            }

            // The dialog needs both a down connection and showWarning; with no vCenters listed
            // nothing is down and false is returned.
            if(bDown && showWarning)
            {
                MCOptionPane.showMessageDialog(c, new String[] {sb.toString()},
                        MCGlobals.TITLE, 2);
            }
        }
        catch(Exception e)
        {
            // The exception is swallowed, so the method returns bDown as it stood, and no dialog
            // appears if the failure came before that step.
            MCException.logException(e);
        }

        return bDown;
    }
}
