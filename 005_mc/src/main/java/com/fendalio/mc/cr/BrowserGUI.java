/*
 * Builds a work order's log file name by joining CID, WID, PID description and PID with hyphens,
 * inserting the target CID only when it differs from the CID.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.wo.WOStatus;

public class BrowserGUI {

	public static String formLogFileName(WOStatus wo) {
        String fn = null;
        String strPidNum = wo.getPidDesc();
        if (null != wo.getTargetCid() &&
                wo.getCID().equals(wo.getTargetCid())) {
            fn = wo.getCID() + "-" + wo.getWID() + "-" + strPidNum + "-" + wo.getPID(); 
        }
        else {
            fn = wo.getCID() + "-" + wo.getWID() + "-" + wo.getTargetCid() + "-" + strPidNum + "-" + wo.getPID();        	
        }
        
        return fn;
	}
}
