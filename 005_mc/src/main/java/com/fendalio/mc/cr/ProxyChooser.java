/*
 * Picks a proxy client for a user's connection and checks whether a proxy can serve a given
 * vCenter. Subclasses implement getCid. The shared chooseOne keeps a user on the same proxy across
 * calls by remembering its pick in a static map keyed by the user's unique ID. When the remembered
 * proxy is absent or no longer eligible, it makes a hash-based pick instead. checkProxyStatus and
 * removeUnsupportedVersionProxyforSecureOnly record why each proxy was rejected in the
 * ProxyFoundStatus passed in, so callers can report the reasons.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class ProxyChooser {
	/**
	 * Result codes of isMyProxy; checkProxyStatus maps each one to a rejection reason or to
	 * success.
	 */
	protected static final int NOT_MYPROXY = -1;
	protected static final int MYPROXY_POWERED_OFF = 0;
	protected static final int MYPROXY_POWERED_ON = 1;
	private final static Logger LOGGER = Logger.getLogger("ProxyChooser");
	/**
	 * Static and concurrent, so the remembered proxy per connection ID is shared by every chooser
	 * instance, subclass and thread; an entry is replaced only when chooseOne makes a new pick.
	 */
	protected static ConcurrentHashMap<UUID, String> connIdProxyIdMap = new ConcurrentHashMap<UUID, String>();
	/**
	 * Get the CID associated with this user's VC.
	 * @param user
	 * @return cid associated with user's VC.
	 */
	public abstract String getCid(LoginPrincipal user, int proxyAction, String vcDomain, ProxyFoundStatus pfs);
	
	public String getStoredProxyId(UUID connId)
	{
		return connIdProxyIdMap.get(connId);
	}
	
	public void storeProxyId(UUID connId, String proxyId)
	{
		connIdProxyIdMap.put(connId , proxyId);
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise it reuses the stored proxy if that proxy is
	 * still in the list. If not, it indexes the list by the user ID's hash modulo the list size,
	 * made non-negative, and stores that pick for the next call.
	 */
	public String chooseOne(ArrayList<String> eligibleProxies, LoginPrincipal user) 
	{
		String proxyId = null;
		
		if (null != eligibleProxies && eligibleProxies.size() > 0) {
			UUID connId = user.getUniqueId();
			proxyId = getStoredProxyId(connId);
			if(proxyId ==null || !eligibleProxies.contains(proxyId) )
			{
				int numEligibleProxies = eligibleProxies.size() ;
				int hc = user.getUniqueId().hashCode();
				// Taking abs after the modulo keeps the index in 0..n-1 and avoids overflow; e.g.
				// hash -7 with 3 proxies gives -7 % 3 = -1, so index 1.
				int idx = Math.abs(hc % numEligibleProxies); // modulo

				proxyId = eligibleProxies.get(idx);
				// A null list element is still returned, but it is not remembered.
				if(proxyId != null)
				{
					storeProxyId(user.getUniqueId(),proxyId);
				}
			}			
		}
		
		return proxyId ;
	}
		
	/**
	 * Looks up the vCenter by path and the proxy's client by descriptor ID, then finds the proxy
	 * VM on that vCenter by its BIOS UUID. A VM that is missing or marked deleted yields
	 * NOT_MYPROXY. Any exception, such as an unknown vCenter or client, is logged and also yields
	 * NOT_MYPROXY.
	 */
	protected static int isMyProxy(ProxyClientDescriptor pcd , String vcDomain)
	{
		VmwareVirtualCenter vc = null;
		int proxyStatus = NOT_MYPROXY;
		try
		{
			VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
			vc = vmService.getVcByPath(vcDomain);
		
			// The cast expects the client stored under this ID to be a VmwareProxyClient; any
			// other type throws and is caught below.
			VmwareProxyClient client = (VmwareProxyClient) ClientStore.getInstance().get(pcd.getID());
			VmwareMorDescriptor vmd = vc.getRegisteredVMByUuid(client.getBiosUuid());					
			// check to make sure the proxy is found on this Vc and is not deleted
			if(vmd != null  && !vmd.isDeleted())
			{
				if(vmd.getPoweredOn())
				{
					proxyStatus =MYPROXY_POWERED_ON;
				}
				else
				{
					proxyStatus = MYPROXY_POWERED_OFF;
				}
			}
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}

		return proxyStatus;
	}
	
	/**
	 * Check if the proxy is ready to be selected.
	 * @param pfs
	 * @param pcd
	 * @param vcDomain
	 * @return Boolean
	 */
	public static boolean checkProxyStatus(ProxyFoundStatus pfs,ProxyClientDescriptor pcd,String vcDomain)
	{
		boolean valid = false;
		
		// A blank domain is rejected before any other check, since ownership and power state can
		// only be judged against a vCenter.
		if(vcDomain == null || vcDomain.trim().length() ==0)
		{
			pfs.addReason(pcd.getFqName(), "No virtual center information to check the proxy status.");
			return valid;
		}
		
		// Checks run in order: enabled, registered, then vCenter ownership and power. Only the
		// first failure is recorded as a reason, and the vCenter lookup is skipped for disabled or
		// unregistered proxies.
		if (!pcd.enabled)
		{
			pfs.addReason(pcd.getFqName(), "Proxy is not enabled.");			
		}
		else if (!pcd.registered)
		{
			pfs.addReason(pcd.getFqName(), "Proxy is not registered.");
		}		
		else
		{	
			int result = isMyProxy(pcd, vcDomain);		
			if(result == NOT_MYPROXY)
			{
				pfs.addReason(pcd.getFqName(), "Proxy does not belong to vCenter " + vcDomain+ ".");
			}
			else if (result == MYPROXY_POWERED_OFF)
			{
				pfs.addReason(pcd.getFqName(), "Proxy is not powered on.");
			}
			else
			{
				valid =true;
				// Only success touches the found flag; a failed check leaves it as earlier calls
				// set it.
				pfs.setFound(valid);
			}
		}
		
		return valid;
	}
	
	/**
	 *
	 *  This method removes proxies with unsupported version for secure_only mode from proxyList.
	 * @param proxyList
	 * @param pfs
	 * @return proxyList
	 */
	public static List<String> removeUnsupportedVersionProxyforSecureOnly(List<String> proxyList,ProxyFoundStatus pfs) {
        // Removes entries in place through the iterator, so proxyList must support removal, and
        // the same list is returned. A cid with no client descriptor is kept; each removed proxy
        // gets a reason in pfs.
        Iterator proxyListIterator = proxyList.iterator();
		while(proxyListIterator.hasNext()) {
			String cid = (String)proxyListIterator.next();
		    ClientDescriptor cd =
		                    McsServiceUtil.getInstance().getClientRegistryService().getClientDescriptor(cid);
	        if(cd!=null && DatasetUtils.isClientUnsupportedForSecureMode(cd.getAgentVersion())) {
	            LOGGER.warning("proxy with cid ["+cid+"] is removed because version is not supported for secure_only mode");
	            pfs.addReason(cd.getFqName(), "Proxy's version is unsupported for secure_only mode.");
	            proxyListIterator.remove();
			}
		}
	    return proxyList;
	}
	
}
