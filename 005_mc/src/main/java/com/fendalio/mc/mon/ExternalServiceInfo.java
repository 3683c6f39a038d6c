package com.fendalio.mc.mon;

import com.fendalio.asn.service.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * ExternalServiceInfo contains state of each external service.
 * 
 */

public class ExternalServiceInfo implements Serializable, Comparable<ExternalServiceInfo> 
{
    /**
     * external service status.
     * @see ExternalServiceState
     */
    private int state = 3;
    
    /**
     * Every new instance starts in state 3 with its matching description, before any monitor run.
     */
    private String extendedStatusDescription = ExternalServiceState.getDescription(3);
    
    /**
     * The name of the service.
     */
    protected String name;
    
    /**
     * The external service location associated with this service.
     */
    private ExternalServiceLocationInfo eslInfo;
    
    /**
     * Flag indicating support for start.
     */
    protected boolean startAllowed;
    
    /**
     * Flag indicating support for stop.
     */
    protected boolean stopAllowed;
    
    /**
     * Flag indicating support for restart.
     */
    protected boolean restartAllowed;
    
    /**
     * Flag indicating support for suspend.
     */
    protected boolean suspendAllowed;
    
    /**
     * Flag indicating support for resume.
     */
    protected boolean resumeAllowed;
    
    /**
     * Attribute used for default ordering of external services.
     */
    protected int compareVal;
    
    /**
     * External Service Properties.
     */
    private Set<ExternalServicePropertyInfo> propertySet = null;
    
    /**
     * Timestamp of last monitor for the service.
     */
    protected long lastMonitor = 0;
    
    /**
     * Constructor.
     * Sets:
     * 		eslInfo.
     * 		name.
     * 		startAllowed.
     * 		stopAllowed.
     * 		restartAllowed.
     * 		suspendAllowed.
     * 		resumeAllowed.
     * 		compareVal.
     * 
     * @param eslInfo
     * @param name
     * @param startAllowed
     * @param stopAllowed
     * @param restartAllowed
     * @param suspendAllowed
     * @param resumeAllowed
     * @param compareVal
     */
    public ExternalServiceInfo(
            ExternalServiceLocationInfo eslInfo,
            String name, 
            boolean startAllowed, 
            boolean stopAllowed, 
            boolean restartAllowed, 
            boolean suspendAllowed, 
            boolean resumeAllowed,
            int compareVal) 
    {
        this.eslInfo = eslInfo;
        this.name = name;
        this.startAllowed = startAllowed;
        this.stopAllowed = stopAllowed;
        this.restartAllowed = restartAllowed;
        this.suspendAllowed = suspendAllowed;
        this.resumeAllowed = resumeAllowed;
        this.compareVal = compareVal;
    }
    /**
     * The no-argument constructor leaves name, location and all flags unset; it is kept for
     * serialization or similar uses.
     */
    public ExternalServiceInfo()
    {
    }
    /**
     * Returns the external service name.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the location that contains this external service.
     */
    public ExternalServiceLocationInfo getExternalServiceLocationInfo()
    {
        return eslInfo;
    }
    
    /**
     * Indicates whether or not the start method is supported.
     */
    public boolean getStartAllowed()
    {
        return startAllowed;
    }
    
    /**
     * Indicates whether or not the stop method is supported.
     */
    public boolean getStopAllowed()
    {
        return stopAllowed;
    }
    
    /**
     * Indicates whether or not the restart method is supported.
     */
    public boolean getRestartAllowed()
    {
        return restartAllowed;
    }
    
    /**
     * Indicates whether or not the suspend method is supported.
     */
    public boolean getSuspendAllowed()
    {
        return suspendAllowed;
    }
    
    /**
     * Indicates whether or not the resume method is supported.
     */
    public boolean getResumeAllowed()
    {
        return resumeAllowed;
    }
    
    /**
     * Sets the state of the server.
     * @param state the new state 
     * @throws ServiceException if the state is invalid
     */
    public void setState(int state)
        throws ServiceException
    {
        // The state is only changed when it is valid; an invalid state throws and leaves the old
        // value.
        if(!ExternalServiceState.isValidState(state))
        {
            throw new ServiceException("Invalid ExternalServiceState");
        }
        
        this.state = state;
    }
    
    /**
     * Returns the state of the external service.
     */
    public int getState()
    {
        return state;
    }
    
    /**
     * Sets additional status as a description.
     * @param value
     */
    public void setExtendedStatusDescription(String value)
    {
        this.extendedStatusDescription = value;
    }
    
    /**
     * Returns additional status as description.
     */
    public String getExtendedStatusDescription()
    {
        return extendedStatusDescription;
    }
    
    /**
     * Sets the timestamp of last monitor for the service.
     * 
     * @param value
     */
    public void setLastMonitor(long value)
    {
    	this.lastMonitor = value;
    }
    
    /**
     * Returns the timestamp of last monitor for the service.
     */
    public long getLastMonitor()
    {
    	return lastMonitor;
    }
    
	/**
	 * @return the compareVal
	 */
	public int getCompareVal() {
		return compareVal;
	}
	
	/**
	 * @param c the compareVal
	 */
	public void setCompareVal(int c) {
		this.compareVal = c;
	}
    /**
     * Returns the properties of this external service.
     */
    public Set<ExternalServicePropertyInfo> getExternalServicePropertySet()
    {
        return propertySet;
    }
    
    /**
     * Sets the properties of this external service.
     */
    protected void setExternalServicePropertySet(Set<ExternalServicePropertyInfo> set)
    {
        this.propertySet = set;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // The name is null for instances made with the no-argument constructor, and it prints as
        // "null".
        sb.append(name + ": " + extendedStatusDescription + "\n");
        sb.append("Properties: \n");
        // The property set is null until it is first assigned, so this check is needed.
        if (propertySet != null) {
            for (ExternalServicePropertyInfo espi : propertySet)
            {
                sb.append(espi.toString() + "\n");
            }           
        }
        return sb.toString();
    }
    /*
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(ExternalServiceInfo esi) throws ClassCastException 
    {
    	if (this.compareVal > esi.getCompareVal()) {
    		return 1;
    	}
    	else if (this.compareVal == esi.getCompareVal()) {
    		return 0;
    	}
    	else {
    		return -1;
    	}
    }
}
