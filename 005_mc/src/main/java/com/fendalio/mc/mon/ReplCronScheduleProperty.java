package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.dpn.DPNProxyServiceAPI;
import com.fendalio.mc.sch.ScheduleDescriptor;
import com.fendalio.mc.util.MCException;

import java.rmi.RemoteException;

/** 
 * Property class for schedule information.
 *
 */
public class ReplCronScheduleProperty extends ExternalServiceProperty 
									       implements MonitorServiceCompareBases {

	//---------------------------------------------
	// ReplCronScheduleProperty Constants Section
	//---------------------------------------------

	public static final String PROPERTY_NAME =  "Schedule:";
	
	//---------------------------------------------
	// ReplCronScheduleProperty Attributes Section
	//---------------------------------------------

	private DPNProxyServiceAPI dpnService = null;
	
	//---------------------------------------------
	// ReplCronScheduleProperty Operations Section
	//---------------------------------------------

	public ReplCronScheduleProperty(ExternalServiceInfo builder, DPNProxyServiceAPI dpnService) {
		// No default value is given, since getInfo fills the schedule from the server.
		super(builder, PROPERTY_NAME, null, ExternalServicePropertyType.PROPERTY_TYPE_SCHEDULE, 
				null, true, 151);
		this.dpnService = dpnService;
	}    	

   /**
     * Overrides super method.  
     * Queries server for the current replication schedule and stores it as this property's value.
     */
    @Override
    public ExternalServicePropertyInfo getInfo() {
    	
        try{
        	// The value is refetched from the server on every call, so any value set locally is
        	// replaced by the server's schedule.
        	info.setValue(dpnService.getReplCronSchedule());
        } catch (Exception e){
        	// On failure the error is only logged and the previously stored value is returned,
        	// which is null until a fetch succeeds.
        	MCException.logException(e);
        }
        
        return info;
    }
	
	/**
	 * Overrides super method.
	 */
	@Override
	public void setValue(Object value) throws IllegalArgumentException, ServiceException {
		
		// The local value is set before the save, so it keeps the new schedule even when the save
		// fails.
		info.setValue(value);
        // send the saved schedule changes to the server
        try {
            // The value must be a ScheduleDescriptor; anything else throws ClassCastException
            // after the local value has already changed.
            dpnService.saveReplCronSchedule((ScheduleDescriptor) value);
        } catch (RemoteException re) {
            throw new ServiceException ("Error retrieving schedule", re);	
        }
	}	
}
