/*
 * Watches the snmp daemon through the shared DaemonMonitor logic and adds only its own timings and
 * stop event. The constructor reads the polling, event-throttle and timeout periods from system
 * preferences, and marks the service disabled (5) when chkconfig reports it disabled. monitor lets
 * the parent update the state first, then decides whether to publish.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.util.MCException;

import java.util.prefs.Preferences;

public class SNMPDMonitor extends DaemonMonitor implements MonitorServiceCompareBases {
    public static final String SERVICE_NAME = "snmp daemon";
    
    public SNMPDMonitor(ExternalServiceLocationInfo eslInfo) {
        super(eslInfo, SERVICE_NAME, true, true, true, false, false, 1013,
                "snmpd", EventCodeConstants.MON_SNMPD_STARTED, EventCodeConstants.MON_SNMPD_USER_STOP, EventCodeConstants.MON_SNMPD_RESTART);
        try {
        
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/mon");
            // Preferences hold seconds and minutes, so the defaults give 300 s → 300,000 ms
            // between polls and 120 min → 7,200,000 ms between failure events.
            monitorInterval = prefs.getLong("snmpdInterval", 300) * 1000;
            eventPublishInterval = prefs.getLong("snmpdFailEventIntervalMinutes", 60 * 2) * 60 * 1000;
            monitorTimeout = prefs.getInt("snmpdMonitorTimeout", 300) * 1000;
            
            CheckconfigState chkconfigState = getChkconfigState();
            if(chkconfigState.equals(CheckconfigState.DISABLED)) {
                // 5 = disabled
                info.setState(5);
                info.setExtendedStatusDescription(getDescription(5));            
            }
            
        } catch (Exception e) {
            MCException.logException(e);
        }        
    }
    
    public synchronized void monitor() throws Exception {
        
        super.monitor();

        // publish event if state is down (1) or flatlined (4)
        if(info.getState() == 1 || info.getState() == 4) {
            // This check follows super.monitor, so it sees the state the parent has just set.
            publishEvent(EventCodeConstants.MON_SNMPD_STOPPED);
        }
    }

}
