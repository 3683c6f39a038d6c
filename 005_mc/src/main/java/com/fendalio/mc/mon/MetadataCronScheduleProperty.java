/*
 * Exposes the metadata cron run schedule as a schedule-typed property stored through the DPN proxy
 * service. getInfo reloads the value from the service on each call, and setValue records the value
 * locally before saving it remotely.
 */
package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;

public class MetadataCronScheduleProperty extends ExternalServiceProperty implements MonitorServiceCompareBases {
    public static final String PROPERTY_NAME = "Metadata Cron Run Time:";

    private DPNProxyServiceAPI dpnService=null;

    public MetadataCronScheduleProperty(ExternalServiceInfo esInfo, DPNProxyServiceAPI dpnService) {
        super(esInfo,PROPERTY_NAME,"",ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE,null,true,CRON_META_SCHED_PROP_BASE);

        this.dpnService = dpnService;
    }

    public ExternalServicePropertyInfo getInfo() {
        try {
            // Fetch failures are logged, and the value from the last successful fetch or set is
            // returned.
            info.setValue(dpnService.getMetadataCronSchedule());
        } catch (Exception e) {
            MCException.logException(e);
        }

        return info;
    }

    /**
     * Casts to ScheduleDescriptor, so any other type throws ClassCastException after info has
     * already taken the value. A RemoteException from the save is rethrown as ServiceException.
     */
    public void setValue(Object value) throws IllegalArgumentException, ServiceException  {
        info.setValue(value);
        try {
            dpnService.saveMetadataCronSchedule((ScheduleDescriptor)value);
        } catch(RemoteException re){
            throw new ServiceException("Error retrieving schedule",re);
        }
    }


}
