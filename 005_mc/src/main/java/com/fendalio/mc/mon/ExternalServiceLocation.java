package com.fendalio.mc.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * ExternalServiceLocation represents a location that contains an
 * inventory of monitored external servers/services and provides
 * an interface to external service methods such as start, stop, etc
 */
public abstract class ExternalServiceLocation 
{
	public static final int SERVICES_LOCATION_TYPE = 1;
	public static final int ADMINISTRATOR_LOCATION_TYPE = 2;
	public static final int SINGLE_LOCATION_TYPE = 3;
	public static final int EMS_LOCATION_TYPE = 4;
	
	/**
	 * Static, so all locations share one VMware service handle once it has been found.
	 */
	protected static VmwareServiceAPI vmwareSvc = null;
	
	/**
	 * Information about this location.
	 */
    protected ExternalServiceLocationInfo info;
    
    /**
     * All external services at this location, keyed by name.
     */
    protected HashMap<String, ExternalService> serviceMap;
    
    protected Logger log = null;
    
    protected ExecuteCommand ec = null;
    
    private EventSource evtSrc = null;
    
    public ExternalServiceLocation(
            String name,
            String hostname,
            String ip,
            String module,
            String node,
            int state,
            int compareVal,
            int locationType,
            boolean isLocal)
    {
        info = new ExternalServiceLocationInfo(name, hostname, ip, module, node, state, compareVal, locationType, isLocal);
        
        log = Logger.getLogger(getClass().getName());
        serviceMap = new HashMap<String, ExternalService>();
        evtSrc = new EventSource(DPNUtils.getRealMCSName(), getClass().getName());     
    }
    
    /**
     * Starts the specified external service. 
     * @param serviceName
     * @param user
     * @return
     * @throws ServiceException
     */
    public final String start(String serviceName, LoginPrincipal user) 
        throws ServiceException 
    {
    	checkName(serviceName);
    	// checkName runs first, so get() never returns null here.
    	return serviceMap.get(serviceName).start(user);
    }
    
    /**
     * Stops the specified external service. 
     * @param serviceName
     * @param user
     * @return
     * @throws ServiceException
     */
    public final String stop(String serviceName, LoginPrincipal user) 
    	throws ServiceException 
    {
        checkName(serviceName);
        return serviceMap.get(serviceName).stop(user);
    }

    /**
     * Restarts the specified external service. 
     * @param serviceName
     * @param user login principal
     * @return a human readable string describing the result
     * @throws ServiceException
     */
    public final String restart(String serviceName, LoginPrincipal user) throws ServiceException 
    {
        checkName(serviceName);
        return serviceMap.get(serviceName).restart(user);
    }
    
    /**
     * Suspends the specified external service. 
     * @param serviceName
     * @param user login principal
     * @return a human readable string describing the result
     * @throws ServiceException
     */
    public final String suspend(String serviceName, LoginPrincipal user) throws ServiceException 
    {
        checkName(serviceName);
        return serviceMap.get(serviceName).suspend(user);
    }

    /**
     * Resumes the specified external service. 
     * @param serviceName
     * @param user login principal
     * @return a human readable string describing the result
     * @throws ServiceException
     */
    public final String resume(String serviceName, LoginPrincipal user) throws ServiceException 
    {
        checkName(serviceName);
        return serviceMap.get(serviceName).resume(user);
    }    
   
    public void setPropertyValue(String serviceName, String propertyName, Object value) 
        throws ServiceException, IllegalArgumentException
    {
        checkName(serviceName);
        serviceMap.get(serviceName).setPropertyValue(propertyName, value);
    }
    
    public AppStatus setPropertyValues(String serviceName, Set<ExternalServicePropertyInfo> espiSet, LoginPrincipal user)
        throws ServiceException, IllegalArgumentException
    {
    	// An unknown name is reported as a failed status carrying event 22723 rather than as an
    	// exception, unlike the other per-service calls.
    	if(!serviceMap.containsKey(serviceName))
    	{
    		AppStatus appStatus = new AppStatus();
    		appStatus.setSuccessful(false);
    		
    		XMLEventData eventData = new XMLEventData(new XMLEventData.Entry[]{});
    		Event event = new Event(this, EventCodeConstants.MON_INVALID_EXTERNAL_SERVICE_NAME, evtSrc, eventData);
    		
    		eventData.setAttribute("service name", serviceName);
    		appStatus.setEvent(event);
    		appStatus.setSuccessful(false);
    		return appStatus;
    	}
    	
        return serviceMap.get(serviceName).setPropertyValues(espiSet, user);
    }
    
	/**
	 * Forces the given service to update.
	 * 
	 * @param serviceName
	 * @throws ServiceException
	 * 
	 */
	public void update(String serviceName) throws ServiceException 
	{
		checkName(serviceName);
		serviceMap.get(serviceName).update();  
	}
      
    /**
     * @throws ServiceException
     */
    public final ExternalServiceInfo getInfo(String serviceName) throws ServiceException
    {
        checkName(serviceName);
        return serviceMap.get(serviceName).getInfo();
    }
    
    /**
     * @throws ServiceException
     */
    public final ExternalServiceLocationInfo getInfo() throws ServiceException
    {
    	// The service info set is rebuilt on every call, so the returned info reflects the current
    	// service map.
    	info.setExternalServiceInfoSet(getExternalServiceInfoSet());
        return info;
    }
    
    public final String getName()
    {
    	return info.getName();
    }
    
    public final String getHostname() 
    {
    	return info.getHostname();
    }
    
    public final String getIPAddress() 
    {
    	return info.getIPAddress();
    }
    
    public final String getModule()
    {
    	return info.getModule();
    }
    	
    public final String getNode()
    {
    	return info.getNode();
    }

    public final String getNodeId()
    {
    	return info.getNodeId();
    }

    public int getState()
    {
    	return info.getState();
    }
    
    public void setState(int value)
    {
    	info.setState(value);
    }
    
    public final int getCompareVal()
    {
    	return info.getCompareVal();
    }
    
    public final int getLocationType()
    {
    	return info.getLocationType();
    }

    public final boolean isSingleNodeServer()
    {
    	return info.isSingleNodeServer();
    }

    /**
     * Tells each ExternalService to start monitoring.
     */
    public final void startMonitor()
    {
        for(ExternalService es : serviceMap.values())
        {
            es.startMonitor();
        }
    }

    /**
     * Tells each ExternalService to stop monitoring.
     */
    public final void stopMonitor()
    {
        for(ExternalService es : serviceMap.values())
        {
            es.stopMonitor();
        }    
    }
    
    public final Collection<String> getExternalServiceNames()
    {
		// This is a live key view of serviceMap: reloadServices changes it, so callers should copy
		// it before iterating.
		return serviceMap.keySet();
    }

    /**
     * Returns the info of the named service, or null if there is no such service.
     * @param serviceName
     */
    public final ExternalServiceInfo getServiceInfo(String serviceName)
    {
        ExternalService es = serviceMap.get(serviceName);
        if(es != null)
        {
    	    return es.getInfo();
        }
        return null;
    }
    
    public final ExternalService getService(String serviceName)
    {
        return serviceMap.get(serviceName);
    }
    
    public final String toString()
    {
        return getName();
    }
	
    /*
     * Reloads vCenter services if vCenters have been deleted or new vCenters
     * have been added, to keep the state of vCenter services updated.
     */
    public final void reloadServices() 
    {
    	try
    	{
    		// The handle is looked up lazily and the lookup is retried on each call until it
    		// succeeds.
    		if (vmwareSvc == null)
        	{
						vmwareSvc = McsServiceUtil.getInstance().getVmwareService();
        	}
    		
    		if(vmwareSvc != null)
			{
    			boolean vCenterDeleted = false;
    			ArrayList<VmwareVirtualCenterDescriptor> vcDescList = vmwareSvc.getVirtualCenters(null);
    			// Deletions are collected first and removed afterwards, because removing inside
    			// the keySet loop would break the iterator.
    			Vector<String> keysToRemove = new Vector<String>();
    			
    			//Check if any vCenters have been deleted
    			Iterator<String> iter = serviceMap.keySet().iterator();
    			String key;
    			while(iter.hasNext())
    			{
    				key = iter.next();
    				if(serviceMap.get(key) instanceof VcConnectionMonitor)
        			{
        				boolean existingVc = false;
        				for(VmwareVirtualCenterDescriptor vcDesc : vcDescList)
        				{
        					// vCenter services are matched by directory against the map key.
        					if(Objects.equals(vcDesc.getDirectory(), key))
        					{
        						existingVc = true;
        						break;
        					}
        				}
        				if(!existingVc)
        				{
        					keysToRemove.add(key);
        				}
        			}
    			}
    			
    			for(int i = 0; i < keysToRemove.size(); i++)
    			{
    				ExternalService es = serviceMap.remove(keysToRemove.elementAt(i));
    				if(es != null)
    				{
    					// Monitoring is stopped on each removed service so it does not keep
    					// polling.
    					es.stopMonitor();
    				}
    				vCenterDeleted = true;
    			}
    			
    			boolean vCenterAdded = false;
    			
    			// check if any vCenters have been added
    			for(VmwareVirtualCenterDescriptor vcDesc : vcDescList)
    			{
    				key = vcDesc.getDirectory();
    				// The presence check uses the same directory key that the new entry is
    				// stored under.
    				if(!serviceMap.containsKey(key))
    				{
    					ExternalService es = 
    						new VcConnectionMonitor(this.info, vcDesc.getDirectory(), 0);
						serviceMap.put(vcDesc.getDirectory(), es);
						es.startMonitor();
						vCenterAdded = true;
    				}
    			}
    			
    			// get the serviceMap keyset again and re-set the compareVal of the VcConnectionMonitors
    			// if any vCenters have been added or deleted
    			if (vCenterDeleted || vCenterAdded)
    			{
    				// Monitors are renumbered from 1050 upwards in HashMap iteration order, so
    				// their relative order is not stable between reloads.
    				int orderNum = 0;
    				iter = serviceMap.keySet().iterator();
    				while(iter.hasNext())
    				{
    					ExternalService es = serviceMap.get(iter.next());
    					if (es instanceof VcConnectionMonitor)
    					{
    						es.setCompareVal(1050 + orderNum);
    						orderNum++;
    					}
    				}
    			}
			}    		
    	}
    	catch(Exception ex)
    	{
    		log.fine("Error in service discovery");
    		MCException.logException(ex);
    	}
    }
    
    private final Set<ExternalServiceInfo> getExternalServiceInfoSet()
    {
        // TreeSet orders by compareVal and drops any service whose compareVal equals one already
        // in the set.
        TreeSet<ExternalServiceInfo> set = new TreeSet<ExternalServiceInfo>();
        
        for(ExternalService es : serviceMap.values())
        {
            set.add(es.getInfo());
        }
        return set;
    }

    /**
     * @param serviceName
     * @throws ServiceException if there is no service with the given name
     */
    private final void checkName(String serviceName) throws ServiceException 
    {
        // Lets every name-based call fail with a clear ServiceException instead of a
        // NullPointerException.
        if(!serviceMap.containsKey(serviceName)) 
        {
            throw new ServiceException("Invalid External Service Name: " + serviceName);
        }    
    }
}
