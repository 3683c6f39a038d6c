/*
 * Extends the base inventory descriptor with a list of proxy client cids, each added once, which
 * can be removed singly or replaced as a whole.
 */
package com.fendalio.mc.vmware.cache;

import java.util.ArrayList;

/**
 * <pre>
 * Virtual Machine descriptor for all inventory items within VMware.
 * </pre>
 */
public class VirtualMachineDescriptor extends VmInventoryItemDescriptor
{
	protected ArrayList<String> proxyClientCids = new ArrayList<String> ();
	
	public VirtualMachineDescriptor ()
	{
	}
	
	public void addProxyClientCid(String proxyCid){
		if (! proxyClientCids.contains(proxyCid)){
			proxyClientCids.add(proxyCid);
		}		
	}
	
	public ArrayList<String> getProxyClientCids(){
		return proxyClientCids;
	}
	
	/**
	 * Replaces the contents in place, keeping the same list instance that getProxyClientCids
	 * handed out.
	 */
	public void setProxyClientCids(ArrayList proxyCids)
	{
		proxyClientCids.clear();
		proxyClientCids.addAll(proxyCids);
	}
	
	public void removeProxyClientCid(String proxyCid){
		proxyClientCids.remove(proxyCid);
	}	
	
}
