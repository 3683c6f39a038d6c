/*
 * Keeps one DpnInfo in a static field shared by all callers; the setter replaces it and the getter
 * returns null until something is set.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.DpnInfo;

/**
 * Holds the shared DpnInfo.
 *
 */
public class NodelistInfo
{
    public static DpnInfo dpnInfo = null; 
    
    public static DpnInfo getDpnInfo()
    {
        return dpnInfo;
    }

    
    public static void setDpnInfo(DpnInfo info)
    {
        dpnInfo = info;
    }
  
}
