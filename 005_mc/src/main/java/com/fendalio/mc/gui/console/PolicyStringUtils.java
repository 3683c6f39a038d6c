package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCPolicyStringUtils;

/** Shortcut for frequently used PolicyStringUtils values in policy use cases
 */
public class PolicyStringUtils extends MCPolicyStringUtils {
    /**
     * Mutable public static text, so any caller can replace it for every later user.
     */
    public static String vcConnectionProblem =
        "Please ensure that the connection to the vCenter is active and try again.\n" +
        "Check whether the vCenter connection information is correct.";
    public static String vmTreeError =
        "An error occurred retrieving virtual machines.";
}
