/*
 * Holds the identity of one monitored location (name, host, address, module and node) together
 * with its changeable state, an ordering key and an optional set of service infos attached later.
 * Instances are Serializable and sort by compareVal alone, in ascending order.
 */
package com.fendalio.mc.mon;

import java.io.Serializable;
import java.util.Set;

public class ExternalServiceLocationInfo
	implements Serializable, Comparable<ExternalServiceLocationInfo>
{
	private String name;
	private String hostname;
	private String ip;
	private String module;
	private String node;
	private int state;
	private int compareVal;
	/**
	 * Stays null until setExternalServiceInfoSet is called, so callers of
	 * getExternalServiceInfoSet must allow for null.
	 */
	private Set<ExternalServiceInfo> serviceSet = null;
	private int locationType;
	private boolean isLocal;
	
	public ExternalServiceLocationInfo(	String name,
										String hostname,
										String ip,
										String module,
										String node,
										int state,
										int compareVal,
										int locationType,
										boolean isLocal)
	{
		this.name = name;
		this.hostname = hostname;
		this.ip = ip;
		this.module = module;
		this.node = node;
		this.state = state;
		this.compareVal = compareVal;
		this.locationType = locationType;
		this.isLocal = isLocal;
	}
	
	public String getName()
	{
		return(name);
	}
	
	public String getHostname()
	{
		return(hostname);
	}
	
	public String getIPAddress()
	{
		return(ip);
	}
	
	public String getModule()
	{
		return(module);
	}
	
	public String getNode()
	{
		return(node);
	}
	
	/**
	 * Joins module and node with a dot, e.g. module "m1" and node "n2" give "m1.n2"; a null part
	 * appears as the text "null".
	 */
	public String getNodeId()
	{
		return(module + "." + node);
	}
	
	public int getState()
	{
		return(state);
	}
	
	public void setState(int value)
	{
		state = value;
	}
	
	public int getCompareVal()
	{
		return(compareVal);
	}
	
	public int getLocationType()
	{
		return(locationType);
	}
	
	public boolean getLocal()
	{
		return(isLocal);
	}
	
	/**
	   Check whether this is a single node server
	   @return true if locationType is the single node server type (3)
	 */
	public final boolean isSingleNodeServer()
	{
		return(locationType == 3);
	}
	
	/**
	 * Orders by compareVal only, so two different locations with equal compareVal compare as 0 and
	 * a TreeSet would keep just one of them.
	 */
	public int compareTo(ExternalServiceLocationInfo esli) throws ClassCastException
	{
		if (compareVal > esli.getCompareVal())
			return(1);
		else if (compareVal == esli.getCompareVal())
			return(0);
		else
			return(-1);
	}

	public Set<ExternalServiceInfo> getExternalServiceInfoSet()
	{
		return(serviceSet);
	}
	
	protected void setExternalServiceInfoSet(Set<ExternalServiceInfo> set)
	{
		serviceSet = set;
	}

	public String toString()
	{
		return(name);
	}
}
