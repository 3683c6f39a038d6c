/*
 * Exposes the mcsnmp_cron run schedule as a hidden, schedule-typed property backed by the DPN
 * proxy service. getInfo reloads it from that service on each call, and setValue records it
 * locally before saving it through the service.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;

public class McsnmpCronScheduleProperty extends ExternalServiceProperty implements MonitorServiceCompareBases {
    public static final String PROPERTY_NAME = "mcsnmp_cron Run Time:";

    private DPNProxyServiceAPI dpnService=null;

    public McsnmpCronScheduleProperty(ExternalServiceInfo esInfo, DPNProxyServiceAPI dpnService) {
        super(esInfo,PROPERTY_NAME,"",ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE,null,true,CRON_MCSNMP_SCHED_PROP_BASE);

        this.dpnService = dpnService;
        
        setVisible(false);
    }

    public ExternalServicePropertyInfo getInfo() {
        try {
            // On failure the error is logged and the previously held value is returned.
            info.setValue(dpnService.getMcsnmpCronSchedule());
        } catch (Exception e) {
            MCException.logException(e);
        }

        return info;
    }

    /**
     * The value must be a ScheduleDescriptor or the cast throws, after info has already taken it;
     * a RemoteException is rethrown as ServiceException.
     */
    public void setValue(Object value) throws IllegalArgumentException, ServiceException  {
        info.setValue(value);
        try {
            dpnService.saveMcsnmpCronSchedule((ScheduleDescriptor)value);
        } catch(RemoteException re){
            throw new ServiceException("Error retrieving schedule",re);
        }
    }


}
