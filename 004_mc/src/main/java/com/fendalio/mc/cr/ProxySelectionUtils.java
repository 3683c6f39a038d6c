/*
 * Picks and ranks the VMware backup proxies that may run a job against a virtual machine, and
 * decides when a proxy checks in whether it should take a given work order. The two public
 * selection methods gather candidate proxies from a group or from the vCenter and keep those that
 * are enabled, registered, powered on and not deleted. They then map each VM disk to a proxy able
 * to hot-add it, rank that map into CIDs marked true, and append proxies without hot-add as false
 * according to the proxy_selection_algorithm preference. skipSelectedProxy later walks that ranked
 * map and checks per-proxy and per-plugin job limits through canProxyHandleOneMoreActiveJob.
 * Service handles are static, fetched lazily and shared across calls, and each preference read
 * first resets the shared Prefs root.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.grp.DatasetUtils;
import com.fendalio.mc.grp.Group;
import com.fendalio.mc.grp.GroupStore;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.util.Prefs;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareServiceAPI;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.fendalio.mc.vmware.cache.DataStoreDescriptor;
import com.fendalio.mc.vmware.cache.HostDescriptor;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.JobScheduler.OP;
import com.fendalio.mc.wo.JobThrottler;
import com.fendalio.mc.wo.WorkOrder;
import com.fendalio.mc.wo.WorkOrderSchedulingServiceAPI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Logger;

/**
 * All members are static; apart from the cached service handles no state survives between calls.
 */
public class ProxySelectionUtils
{
	private static final Logger LOGGER = Logger.getLogger("ProxySelectionUtils");
	/**
	 * These handles start null and are filled on first use by the private getters near the end; go
	 * through the getters, since a field may still be null.
	 */
	private static VmwareServiceAPI vmService = null;
	private static ClientRegistryServiceAPI crService = null;
	private static UserManagerServiceAPI umService = null;
	private static WorkOrderSchedulingServiceAPI woSchedService = null;

	/**
	 * Ranks proxies for restoring to a new machine, using the disks, datacenter and ESX host from
	 * the restore config instead of an existing VM. Throws IllegalArgumentException for a blank
	 * vCenter CID, blank ESX name and reference, an unknown vCenter or group, or an unset
	 * algorithm; the hot-add builder also throws when no proxy survives filtering or the target
	 * has no disks.
	 */
	public static LinkedHashMap<String, Boolean> getBestMatchingProxiesDiffMachineJob(
			String vcCid,
			VmRestoreConfigDescriptor targetVmClient,
			String gid) throws IllegalArgumentException, RemoteException
	{
		// Keys are proxy CIDs and values say whether the proxy can hot-add; insertion order is the
		// rank order.
		LinkedHashMap<String, Boolean> retCidList = new LinkedHashMap<String, Boolean>();

		if (vcCid == null || vcCid.trim().equals("")) {
			LOGGER.warning("No vCenter was found because the vCenter CID was empty.");
			
			throw new IllegalArgumentException("No vCenter was found because the vCenter CID was empty.");
		}

		// Either the host name or the host reference is enough; only both blank is rejected,
		// matching the check in the hot-add map builder.
		if ((targetVmClient.getEsxServer() == null ||
				targetVmClient.getEsxServer().trim().equals("")) &&
			(targetVmClient.getEsxServerRef() == null ||
				targetVmClient.getEsxServerRef().trim().equals("")))
		{
			LOGGER.warning("The ESX server cannot be invalid when restoring to a new machine.");

			throw new IllegalArgumentException("The ESX server cannot be invalid when restoring to a new machine.");
		}

		// The vCenter object supplies both the entity cache and the registered-VM lookups by BIOS
		// UUID used below.
		VmwareVirtualCenter vc = getVMService().getVcByCid(vcCid);

		if (vc == null) {
			LOGGER.warning("Could not grab the vCenter object based on CID: " + vcCid + ".");
			
			throw new IllegalArgumentException("Could not grab the vCenter object based on CID: " + vcCid + ".");
		}
		LOGGER.finer("Getting the best matching proxies for a different-machine job. vCenter CID is " + vcCid + ", the target vm client is: " + targetVmClient + " and the group id is " + gid);
		VcEntityCache vcEntityCache = vc.getVcEntityCache();
		ArrayList<ProxyClientDescriptor> proxyClientDescriptorList = null;
		
		// A group id selects the group's proxies, otherwise every proxy registered for this
		// vCenter is a candidate. An unknown group id is an error, not a fall back to the vCenter
		// list.
		if (gid != null && !gid.isEmpty()) {			
			GroupStore gs = GroupStore.getInstance();
	        Group grp = gs.getGroup(gid);
			
			if(grp != null) {
				// This branch runs only when the group's vCenter CID is set, as in the other two
				// methods.
				if(grp.getVcCid() != null && !grp.getVcCid().isEmpty()) {	
					proxyClientDescriptorList = getUMService().getGroupProxies(gid);
				}
				else {
					// Group without its own vCenter: keep only proxies that list this vCenter CID,
					// dropping those that serve other vCenters.
					ArrayList<ProxyClientDescriptor> regularGroupProxies = getUMService().getGroupProxies(gid);
					proxyClientDescriptorList = new ArrayList<ProxyClientDescriptor>();
					for(ProxyClientDescriptor pcd : regularGroupProxies) {
						if(pcd.getVcCids().contains(vcCid)) {
							proxyClientDescriptorList.add(pcd);
						}
					}
				}
			}
			else {
				throw new IllegalArgumentException("There was an error in getting a group with id " + gid);
			}			
		}
		else {
			proxyClientDescriptorList = getCRService().getProxyDescriptors(vcCid);
		}

		// Holds inventory items of proxies usable now: enabled, registered, found as a registered
		// VM by BIOS UUID, powered on, not deleted, and present and not deleted in the entity
		// cache. The contains check keeps one item when several descriptors resolve to the same
		// proxy VM.
		ArrayList<VmInventoryItemDescriptor> proxyItemDescriptorList = new ArrayList<VmInventoryItemDescriptor>();

		VmInventoryItemDescriptor proxyViid = null;
		VmwareMorDescriptor vmd = null;
		for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
			vmd = vc.getRegisteredVMByUuid(pcd.getBiosUuid());

			if (vmd != null) {
				if (pcd.enabled && pcd.registered && vmd.getPoweredOn() && !vmd.isDeleted()) {
					proxyViid = vcEntityCache.getInventoryItem(pcd.getBiosUuid());

					if (proxyViid != null && !proxyItemDescriptorList.contains(proxyViid) && !proxyViid.isDeleted()) {
						proxyItemDescriptorList.add(proxyViid);
					}
				}

				proxyViid = null;
			}

			vmd = null;
		}

		// Keys are disk file names and values are CIDs of proxies that can hot-add every disk of
		// the target.
		LinkedHashMap<String, String> hotAddDiskProxyMap = buildHotAddDiskProxyMap(targetVmClient.getDisks(), targetVmClient.getDatacenter(), targetVmClient.getEsxServer(), targetVmClient.getEsxServerRef(), proxyItemDescriptorList, vcEntityCache, vc);

		if (hotAddDiskProxyMap != null && !hotAddDiskProxyMap.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append("Proxy-VmDisk map contains: {");

			for (Entry<String, String> entry : hotAddDiskProxyMap.entrySet()) {
				sb.append("[ VmDisk: ").append(entry.getKey()).append(" - ").append("Proxy CID: ").append(entry.getValue()).append(" ],\n");
			}

			sb.append("}");

			LOGGER.finer(sb.toString());
		}

		// Only a non-empty map is ranked, because the ranking method rejects an empty one;
		// otherwise the result starts empty and only the switch below fills it.
		if (hotAddDiskProxyMap != null && !hotAddDiskProxyMap.isEmpty()) {
			retCidList = getBestMatchingProxies(hotAddDiskProxyMap);
		}

		// The algorithm is read after the hot-add part, so even HOT_ADD_ONLY returns the hot-add
		// proxies found above.
		ProxySelectionAlgorithms alg = getProxySelectionAlgorithm();

		if (alg == null) {
			throw new IllegalArgumentException("Illegal value for the proxy_selection_algorithm preference.");
		}

		// These VmwareMorDescriptor objects are not related to the proxies in the hot-add proxy-VmInventoryItemDescriptor association map. They are used to protect the rest of the proxy descriptors. 
		VmwareMorDescriptor vmdProxy = null;

		// The algorithm sets the fallback: HOT_ADD_ONLY adds nothing, HOT_ADD_PREFERRED adds
		// usable proxies sharing at least one datastore with the target disks,
		// IGNORE_ASSOCIATED_DATASTORES adds every usable proxy. Fallbacks go in as false after the
		// hot-add entries, and containsKey keeps them from overwriting a true entry.
		switch (alg) {
			case HOT_ADD_ONLY :

				// In this case, we cannot have any more proxies in the list.

				break;
			case HOT_ADD_PREFERRED :

				for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
					vmdProxy = vc.getRegisteredVMByUuid(pcd.getBiosUuid());

					if (vmdProxy != null) {
						if (pcd.enabled && pcd.registered && vmdProxy.getPoweredOn() && !vmdProxy.isDeleted() && !retCidList.containsKey(pcd.getCid())) {
							// Check to see if the proxy datastores match at least one of the restore-to-new target machine's.
							if (doesProxyProtectVmDatastore(vc.getVcCid(), pcd.getCid(), targetVmClient.getDisks(), targetVmClient.getDatacenter())) {
								retCidList.put(pcd.getCid(), false);
							}
						}

						vmdProxy = null; // Wipe out the values for the next iteration.
					}
				}

				break;
			case IGNORE_ASSOCIATED_DATASTORES :

				for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
					vmdProxy = vc.getRegisteredVMByUuid(pcd.getBiosUuid());

					if (vmdProxy != null) {
						if (pcd.enabled && pcd.registered && vmdProxy.getPoweredOn() && !vmdProxy.isDeleted() && !retCidList.containsKey(pcd.getCid())) {
							retCidList.put(pcd.getCid(), false);
						}

						vmdProxy = null; // Wipe out the values for the next iteration.
					}
				}

				break;
			default:
				throw new IllegalArgumentException("Illegal value for the proxy_selection_algorithm preference.");
		}
		
		// The version filter runs last, so it can drop hot-add proxies too and may leave the
		// result empty.
		retCidList = removeUnsupportedVersionProxyforSecureOnly(retCidList);
		
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");

		for (Entry<String, Boolean> entry : retCidList.entrySet()) {
			sb.append("[ CID: ").append(entry.getKey()).append(" Hot-add capable: ").append(entry.getValue().booleanValue()).append("], ");
		}

		sb.append("}");
		
		LOGGER.finer("The proxy selection algorithm is " + getProxySelectionAlgorithm() + " and the list of capable proxies is " + sb.toString());

		return retCidList;
	}
	
	/**
	 * Same ranking as the restore-to-new variant, but for an existing VM known by CID. When vcCid
	 * is blank it is taken from the VM's client descriptor, if that descriptor is a
	 * VmClientDescriptor; otherwise vcCid stays as given.
	 */
	public static LinkedHashMap<String, Boolean> getBestMatchingProxies(String vcCid, String vmCid, String gid) throws IllegalArgumentException, RemoteException
	{
		LinkedHashMap<String, Boolean> retCidList = new LinkedHashMap<String, Boolean>();
		
		if (vcCid == null || vcCid.isEmpty()) {
			ClientDescriptor vmCD = getCRService().getClientDescriptor(vmCid);
				
			if(vmCD instanceof VmClientDescriptor) {
				vcCid = ((VmClientDescriptor) vmCD).getVcCid();
			}	
		}
		
		VmwareVirtualCenter vc = getVMService().getVcByCid(vcCid);
		
		if (vc == null) {
			LOGGER.warning("Could not grab the vCenter object based on CID: " + vcCid + ".");
			
			throw new IllegalArgumentException("Could not grab the vCenter object based on CID: " + vcCid + ".");
		}
		LOGGER.finer("Getting the best matching proxies for a job. vCenter CID is " + vcCid + ", the vm cid is: " + vmCid + " and the group id is " + gid);
		
		// Throws if the VM is not in the entity cache, is not a VmwareMorDescriptor, or no usable
		// proxy remains; it repeats the vCenter lookup and rejects a blank CID.
		LinkedHashMap<String, String> hotAddProxiesByVmDisk = getHotAddProxiesByVm(vcCid, vmCid, gid);
		
		if (hotAddProxiesByVmDisk != null && !hotAddProxiesByVmDisk.isEmpty()) {
			retCidList = getBestMatchingProxies(hotAddProxiesByVmDisk);
		}
		
		ProxySelectionAlgorithms alg = getProxySelectionAlgorithm();
		
		if (alg == null) {
			throw new IllegalArgumentException("Illegal value for the proxy_selection_algorithm preference.");
		}
		
		ArrayList<ProxyClientDescriptor> proxyClientDescriptorList = null;
		
		// Same group or vCenter rule as the restore-to-new method: group proxies filtered by
		// vCenter when the group has none of its own, error on an unknown group.
		if (gid != null && !gid.isEmpty()) { 
			GroupStore gs = GroupStore.getInstance();
	        Group grp = gs.getGroup(gid);
			
			if(grp != null) {
				if(grp.getVcCid() != null && !grp.getVcCid().isEmpty()) {
					proxyClientDescriptorList = getUMService().getGroupProxies(gid);
				}
				else {
					ArrayList<ProxyClientDescriptor> regularGroupProxies = getUMService().getGroupProxies(gid);
					proxyClientDescriptorList = new ArrayList<ProxyClientDescriptor>();
					for(ProxyClientDescriptor pcd : regularGroupProxies) {
						if(pcd.getVcCids().contains(vcCid)) {
							proxyClientDescriptorList.add(pcd);
						}
					}
				}
			}
			else {
				throw new IllegalArgumentException("There was an error in getting a group with id " + gid);
			}
		}
		else {
			proxyClientDescriptorList = getCRService().getProxyDescriptors(vcCid);
		}	
		
		// Under HOT_ADD_PREFERRED a VM that is not registered with this vCenter gets no fallback
		// proxies, because the datastore test needs its disks; IGNORE_ASSOCIATED_DATASTORES does
		// not use it.
		VmwareMorDescriptor vmdVM = vc.getRegisteredVMByCid(vmCid); //The virtual machine
		
		// These VmwareMorDescriptor objects are not related to the proxies in the hot-add proxy-VmInventoryItemDescriptor association map. They are used to protect the rest of the proxy descriptors.
		VmwareMorDescriptor vmdProxy = null; // Changes for each proxy.
		
		switch (alg) {
			case HOT_ADD_ONLY :
					
					// In this case, we cannot have any more proxies in the list.
					
					break;
			case HOT_ADD_PREFERRED :
					
					for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
						vmdProxy = vc.getRegisteredVMByUuid(pcd.getBiosUuid());
						
						if (vmdVM != null && vmdProxy != null) {
							if (pcd.enabled && pcd.registered && vmdProxy.getPoweredOn() && !vmdProxy.isDeleted() && !retCidList.containsKey(pcd.getCid())) {							
								// Check to see if the proxy datastores match at least one of the VM's.
								if (doesProxyProtectVmDatastore(vc.getVcCid(), pcd.getCid(), vmdVM.getDisks(), vmdVM.getDatacenter())) {
									retCidList.put(pcd.getCid(), false);
								}
							}
							
							vmdProxy = null; // Wipe out the values for the next iteration.
						}
					}
					
					break;
			case IGNORE_ASSOCIATED_DATASTORES :
					
					for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
						vmdProxy = vc.getRegisteredVMByUuid(pcd.getBiosUuid());
						
						if (vmdProxy != null) {
							if (pcd.enabled && pcd.registered && vmdProxy.getPoweredOn() && !vmdProxy.isDeleted() && !retCidList.containsKey(pcd.getCid())) {
								retCidList.put(pcd.getCid(), false);
							}
							
							vmdProxy = null; // Wipe out the values for the next iteration.
						}
					}
					
					break;
			default:
					throw new IllegalArgumentException("Illegal value for the proxy_selection_algorithm preference.");
		}
		
		retCidList = removeUnsupportedVersionProxyforSecureOnly(retCidList);
			
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		
		for (Entry<String, Boolean> entry : retCidList.entrySet()) {
			sb.append("[ CID: ").append(entry.getKey()).append(" Hot-add capable: ").append(entry.getValue().booleanValue()).append("], ");						
		}
		
		sb.append("}");
		
		LOGGER.finer("The proxy selection algorithm is " + alg.getName() + " and the list of capable proxies is " + sb.toString());
		
		return retCidList;
	}
	
	/**
	 * Resolves each CID through the client registry and keeps only proxy descriptors, in input
	 * order; other client kinds are dropped, so the result can be shorter than the input.
	 */
	public static ArrayList<ProxyClientDescriptor> convertCidsToPCD(ArrayList<String> cidList) throws IllegalArgumentException, RemoteException
	{
		ArrayList<ProxyClientDescriptor> ret = new ArrayList<ProxyClientDescriptor>();
		ClientDescriptor cd = null;
		
		for (String cid : cidList) {
			cd = getCRService().getClientDescriptor(cid);
			
			if (cd instanceof ProxyClientDescriptor) {
				ret.add((ProxyClientDescriptor) cd);
			}
			
			cd = null;
		}
		
		return ret;
	}
	
	/**
	 * Like convertCidsToPCD, but keeps the live client objects that are VmwareProxyClient
	 * instances.
	 */
	public static ArrayList<VmwareProxyClient> convertCidsToVPC(ArrayList<String> cidList) throws IllegalArgumentException, RemoteException
	{
		ArrayList<VmwareProxyClient> ret = new ArrayList<VmwareProxyClient>();
		Client c = null;
		
		for (String cid : cidList) {
			c = getCRService().getClient(cid);
			
			if (c instanceof VmwareProxyClient) {
				ret.add((VmwareProxyClient) c);
			}
			
			c = null;
		}
		
		return ret;
	}
	
	/**
	 * Reads the algorithm name with hot_add_preferred as the default. Prefs keeps one shared root,
	 * so it is set right before the read, since getProxyNoWorkSleep points it elsewhere. Callers
	 * treat a null result as an invalid preference.
	 */
	public static ProxySelectionAlgorithms getProxySelectionAlgorithm() throws IllegalArgumentException
	{
		Prefs.setRoot("com/fendalio/mc/vmware");
		
		return ProxySelectionAlgorithms.getValue(Prefs.getString("proxy_selection_algorithm", "hot_add_preferred"));
	}
	
	/**
	 * Returns true when the proxy checking in should not take this work order. A user-chosen proxy
	 * is never skipped, and a proxy absent from the capable-proxy map is always skipped. Otherwise
	 * the map is walked in rank order; the first hot-add entry equal to this proxy, or the first
	 * non-hot-add entry whose datastore test passes, decides, and if neither is reached the proxy
	 * is skipped.
	 */
	public static boolean skipSelectedProxy(WorkOrder wo, String proxyCid, Map<String, Integer> activeClients) throws IllegalArgumentException, Exception
	{		
		if (wo == null) {
			throw new IllegalArgumentException("The WorkOrder object cannot be null as we try to find the optimal proxy to work on the job.");
		}
		if (wo.isProxySelectedByUser()) {
			return false;
		}
		
		String vcCid = wo.getTargetVc().getCid();
		VmwareMorDescriptor vm = wo.getTargetVm();
		LinkedHashMap<String, Boolean> woCapableProxyMap = wo.getCapableProxyCidList();
		
		if (proxyCid == null || proxyCid.isEmpty()) {
			throw new IllegalArgumentException("The proxy CID cannot be invalid as we try to find the optimal proxy to work on the job.");
		}
		if (woCapableProxyMap == null || woCapableProxyMap.isEmpty()) {
			throw new IllegalArgumentException("The proxy list in the WorkOrder cannot be invalid as we try to find the optimal proxy to work on the job.");
		}
		if (vm == null) {
			throw new IllegalArgumentException("The VM descriptor cannot be null while we process the proxy eligibility for the job.");
		}
		if (activeClients == null) {
			throw new IllegalArgumentException("The active clients list cannot be null as we try to find the proxy eligibility to work on a job.");
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("The VC CID is ").append(vcCid).append(" and vm is ").append(vm).append(" and the proxy checking in for work is ").append(proxyCid).append(". The currently selected algorithms is ").append(getProxySelectionAlgorithm()).append(". ");
		sb.append("The hint list contains the following: {");
		
		for (Entry<String, Boolean> entry : woCapableProxyMap.entrySet()) {
			sb.append("[ CID: ").append(entry.getKey()).append(" Hot-add capable: ").append(entry.getValue().booleanValue()).append("], ");
		}
		
		sb.append("}. The active clients list contains: {");
		
		for (Entry<String, Integer> entry : activeClients.entrySet()) {
			sb.append("[ CID: ").append(entry.getKey()).append(" Integer: ").append(entry.getValue().intValue()).append("], ");
		}
		
		sb.append("}\n");
		
		// Skipping is the default, so a walk that never reaches a deciding entry skips the proxy.
		// The wait flag records that another hot-add proxy covering the VM checked in recently and
		// has room, which makes non-hot-add proxies step aside.
		boolean skipCurrentProxy = true;
		boolean waitForHotAddCapableProxy = false;
		
		if (!woCapableProxyMap.containsKey(proxyCid)) {
			sb.append("Proxy with CID: ").append(proxyCid).append(" was skipped because it was not in the hint list.");
			
			return skipCurrentProxy; // No need to proceed further if the proxy is not in the hint list.
		}
		
		// In maps built by this class every true entry comes before the false ones, so hot-add
		// proxies are examined before any non-hot-add decision.
		for (Entry<String, Boolean> entry : woCapableProxyMap.entrySet()) {
			// The list is ranked by capability in order of preference. If this if-clause iteration is for a hot-add capable proxy, treat it differently from the others.
			if (entry.getValue().booleanValue()) {
				if (entry.getKey().equals(proxyCid)) {
					if ((getProxySelectionAlgorithm() != ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES) && !doesProxyProtectVmDatastore(vcCid, proxyCid, vm)) {
						skipCurrentProxy = true;
						sb.append("Skipping proxy ").append(proxyCid).append(" because it does not protect the VM ").append(vm.getCID()).append("datastore(s).");
					}
					else {
						// Example: a hot-add proxy that protects the datastore and has no active
						// jobs is absent from activeClients and takes the job without a capacity
						// check; one already running jobs takes it only if
						// canProxyHandleOneMoreActiveJob allows.
						skipCurrentProxy = (activeClients.containsKey(proxyCid) && !canProxyHandleOneMoreActiveJob(wo, proxyCid)) ? true : false; // If this proxy has enough jobs, skip it.
						
						sb.append((skipCurrentProxy ? "Skipping" : "Giving the job to")).append(" hot-add capable proxy ").append(proxyCid).append("because it ").append((skipCurrentProxy ? "cannot" : "can")).append(" handle more job(s).");
					}
					
					break;
				}
				else if (!entry.getKey().equals(proxyCid) && 
						(getProxySelectionAlgorithm() == ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES || doesProxyProtectVmDatastore(vcCid, entry.getKey(), vm))) {
					// Once the wait flag is true, later hot-add entries are not checked again; a
					// false result lets the next hot-add entry be tried.
					if (!waitForHotAddCapableProxy) {
	    				Client cl = getCRService().getClient(entry.getKey());
	    				
	    				// Recent means the last check-in falls within the no-work sleep period,
	    				// 15000 ms with the default preference of 15; a proxy silent longer is
	    				// treated as absent and does not hold the job back.
	    				if ((System.currentTimeMillis() - cl.getExtendedInfo().lastCheckinDate) <= getProxyNoWorkSleep()) {
	    					// At this point, we are waiting for a hot-add capable proxy to take on this job only if it can handle more active jobs. So wait for that proxy to take on more work.
	    					waitForHotAddCapableProxy = (!activeClients.containsKey(entry.getKey()) || canProxyHandleOneMoreActiveJob(wo, entry.getKey())) ? true : false;
	    					
	    					sb.append("The proxy with CID ").append(entry.getKey()).append(" is hot-add capable and ").append((waitForHotAddCapableProxy ? "can" : "cannot")).append(" handle more work.");
	    				}
					}
				}
			}
			else if (!entry.getValue().booleanValue() && (getProxySelectionAlgorithm() == ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES || doesProxyProtectVmDatastore(vcCid, proxyCid, vm))) {
				// Example: proxy P lacks hot-add, and hot-add proxy H covering the VM checked in 5
				// seconds ago and has room; the wait flag is true, so P is skipped.
				if (waitForHotAddCapableProxy) {
					skipCurrentProxy = true;
					sb.append("Skipping non hot-add capable proxy ").append(proxyCid).append(" because there is at least one hot-add capable proxy that can handle another job.");
				}
				else {
					skipCurrentProxy = (activeClients.containsKey(proxyCid) && !canProxyHandleOneMoreActiveJob(wo, proxyCid)) ? true : false;
					
					sb.append((skipCurrentProxy ? "Skipping" : "Giving the job to")).append(" non hot-add capable proxy ").append(proxyCid).append("because it ").append((skipCurrentProxy ? "cannot" : "can")).append(" handle more job(s).");
				}

				break;
			}
		}
	    
		LOGGER.finer(sb.toString());
	    
		return skipCurrentProxy;
	}
	
	/**
	 * Per-proxy job cap: the JobThrottler default unless cd is a proxy descriptor with a positive
	 * max active jobs. Example: a proxy set to 0 keeps the default, one set to 3 gets 3.
	 */
	public static int getMaxJobsPerProxy(ClientDescriptor cd) throws ServiceException, RemoteException
	{
		int maxJobsPerProxy = JobThrottler.maxJobsPerProxy; // Default value, used unless the proxy sets its own limit.
		
		if (cd != null && cd.getIsProxy() && cd instanceof ProxyClientDescriptor) {
			int max = ((ProxyClientDescriptor) cd).getMaxActiveJobs();
			
			if (max > 0) {
				maxJobsPerProxy = max;
			}
		}
		
		return maxJobsPerProxy;
	}
	
	/**
	 * Looks up the live client for the CID and applies the descriptor rule above.
	 */
	public static int getMaxJobsPerProxy(String proxyCid) throws ServiceException, RemoteException
	{
		Client client = getCRService().getClient(proxyCid);
		
		ClientDescriptor cd = client.descriptor();
		
		return getMaxJobsPerProxy(cd);
	}
	
	/**
	 * Decides whether a proxy has room for one more job of this work order's plugin and operation.
	 * Three limits apply: the per-proxy cap counts every active job on the proxy, the plugin total
	 * counts active jobs with the same plugin id, and the backup or restore limit counts active
	 * jobs of that plugin and operation.
	 */
	public static boolean canProxyHandleOneMoreActiveJob(WorkOrder wo, String proxyCid) throws ServiceException, RemoteException
	{
		int proxyPid = wo.getPidNumber();
		/* Initialize this with a default value of 1 instead of 0 just so that in cases of
		 * error or where the given Client cid is not a VC proxy, at least 1 job can run.
		 */
		int maxPluginOpFromPC = 1;
		int maxPluginTotalFromPC = 1;
		int numActiveOp = 0;
		int totalActiveFromPC = 0;
		int maxJobsPerProxy = getMaxJobsPerProxy(proxyCid);
		OP woOperation = OP.OTHERS;
		
		try {
			int maxPluginBackupFromPC = getCRService().getPluginConcurrencyInfo().getMaxConcurrentBackups(proxyPid);
			int maxPluginRestoreFromPC = getCRService().getPluginConcurrencyInfo().getMaxConcurrentRestores(proxyPid);
			maxPluginTotalFromPC = getCRService().getPluginConcurrencyInfo().getMaxConcurrentJobs(proxyPid);		
			
			/* If all 3 of the plugin concurrency limits are 1,
			 * then set the maxJobsPerProxy here to 1.
			 */
			if(maxPluginTotalFromPC == 1 && maxPluginBackupFromPC == 1 && maxPluginRestoreFromPC == 1) {
				maxJobsPerProxy = 1;
			}
			
			// For work orders that are neither backup nor restore the operation limit stays 1 and
			// numActiveOp stays 0, so only the total and per-proxy limits restrict.
			if (wo.isActionBackup()) {
				// Specific constraint to backup operations.
				maxPluginOpFromPC = maxPluginBackupFromPC;
				woOperation = OP.BACKUP;
			}
			else if (wo.isActionRestore()) {
				maxPluginOpFromPC = maxPluginRestoreFromPC;
				woOperation = OP.RESTORE;
			}
		} 
		catch (RemoteException e) {
			// Whichever limit call fails, the total and operation limits stay at 1 and the
			// operation stays OTHERS, so the proxy is allowed only with no active job from this
			// plugin and under its per-proxy cap.
			MCException.logException(e);
		}
		
		List<String> proxyCids = new ArrayList<String>();
		proxyCids.add(proxyCid);
		
		List<Job> activeJobs = getWOSchedulingService().findActiveJobs(proxyCids);
		
		if(activeJobs != null) {
			// Example: limits are total 3, backup 2 and per-proxy 4, and the proxy runs 3 jobs, 2
			// of them backups from the same plugin. A new backup gives totalActiveFromPC 2 < 3 but
			// numActiveOp 2 < 2 fails, so the answer is false.
			for(Job activeJob : activeJobs) {
    			if(wo.getPidNumber() == activeJob.getPidNumber()) {
    				totalActiveFromPC++;
    				
    				if(activeJob.getWorkOrder().isActionBackup() && woOperation == OP.BACKUP) {
    					numActiveOp++;
    				}
    				else if(activeJob.getWorkOrder().isActionRestore() && woOperation == OP.RESTORE) {
    					numActiveOp++;
    				}
    			}
    		}
			
			/* The proxy can take one more job only if:
			 * 
			 * -It is under its per-proxy job limit (not checked for VCD vApp plugins)
			 * -There are fewer total jobs from this plugin than the plugin allows
			 * -There are fewer jobs of this operation from this plugin than the plugin allows
			 */
			boolean skipConditionForVcdVapp = (PluginKind.isVcdVappPlugin(proxyPid)) ? true : (activeJobs.size() < maxJobsPerProxy);
			
			return skipConditionForVcdVapp && 
				   totalActiveFromPC < maxPluginTotalFromPC &&
				   numActiveOp < maxPluginOpFromPC;
		}
		
		// In case of a null active job list, return true.
		
		return true;
	}
	
	/**
	 * Builds the disk-to-hot-add-proxy map for an existing VM. Validates both CIDs and the
	 * vCenter, finds the VM in the entity cache by the instance UUID from its client descriptor,
	 * gathers usable proxies as the public methods do, and passes the VM's disks, datacenter and
	 * host to the builder.
	 */
	private static LinkedHashMap<String, String> getHotAddProxiesByVm(String vcCid, String vmCid, String gid) throws IllegalArgumentException, RemoteException
	{
		LinkedHashMap<String, String> hotAddDiskProxyMap = null;
		
		if (vcCid == null || vcCid.trim().equals("")) {
			LOGGER.warning("No vCenter was found because the vCenter CID was empty.");
			
			throw new IllegalArgumentException("No vCenter was found because the vCenter CID was empty.");
		}
		if (vmCid == null || vmCid.trim().equals("")) {
			LOGGER.warning("No virtual machine was found because the vm CID was empty.");
			
			throw new IllegalArgumentException("No virtual machine was found because the vm CID was empty.");
		}
		
		VmwareVirtualCenter vc = getVMService().getVcByCid(vcCid);
		
		if (vc == null) {
			LOGGER.warning("Could not grab the vCenter object based on CID: " + vcCid + ".");
			
			throw new IllegalArgumentException("Could not grab the vCenter object based on CID: " + vcCid + ".");
		}
		
		VcEntityCache vcEntityCache = vc.getVcEntityCache();
		VmInventoryItemDescriptor vmItemDescriptor = null;
		
		ClientDescriptor vmCD = getCRService().getClientDescriptor(vmCid);
		
		if (vmCD instanceof VmClientDescriptor) {
			vmItemDescriptor = vcEntityCache.getInventoryItem(((VmClientDescriptor) getCRService().getClientDescriptor(vmCid)).getInstanceUuid());
		}
		
		if (vmItemDescriptor == null) {
			LOGGER.warning("The target VM was not found in the vCenter cache.");
			
			throw new IllegalArgumentException("The target VM was not found in the vCenter cache.");
		}
		
		ArrayList<ProxyClientDescriptor> proxyClientDescriptorList = null;
		
		if (gid != null && !gid.isEmpty()) { 
			GroupStore gs = GroupStore.getInstance();
	        Group grp = gs.getGroup(gid);
			
			if(grp != null) {
				if(grp.getVcCid() != null && !grp.getVcCid().isEmpty()) {
					proxyClientDescriptorList = getUMService().getGroupProxies(gid);
				}
				else {
					ArrayList<ProxyClientDescriptor> regularGroupProxies = getUMService().getGroupProxies(gid);
					proxyClientDescriptorList = new ArrayList<ProxyClientDescriptor>();
					for(ProxyClientDescriptor pcd : regularGroupProxies) {
						if(pcd.getVcCids().contains(vcCid)) {
							proxyClientDescriptorList.add(pcd);
						}
					}
				}
			}
			else {
				throw new IllegalArgumentException("There was an error in getting a group with id " + gid);
			}
		}
		else {
			proxyClientDescriptorList = getCRService().getProxyDescriptors(vcCid);
		}
		
		ArrayList<VmInventoryItemDescriptor> proxyItemDescriptorList = new ArrayList<VmInventoryItemDescriptor>();
		
		VmInventoryItemDescriptor proxyViid = null;
		VmwareMorDescriptor vmd = null;
		// Same usability filter as in the restore-to-new method; an empty result makes the builder
		// throw.
		for (ProxyClientDescriptor pcd : proxyClientDescriptorList) {
			vmd = vc.getRegisteredVMByUuid(pcd.getBiosUuid());
			
			if (vmd != null) {
				if (pcd.enabled && pcd.registered && vmd.getPoweredOn() && !vmd.isDeleted()) {
					proxyViid = vcEntityCache.getInventoryItem(pcd.getBiosUuid());
					
					if (proxyViid != null && !proxyItemDescriptorList.contains(proxyViid) && !proxyViid.isDeleted()) {
						proxyItemDescriptorList.add(proxyViid);
					}
				}
				
				proxyViid = null;
			}
			
			vmd = null;
		}
		
		// Only a VmwareMorDescriptor carries the disks and host details the builder needs; any
		// other inventory item type is rejected.
		if (vmItemDescriptor instanceof VmwareMorDescriptor) {
			hotAddDiskProxyMap = buildHotAddDiskProxyMap((VmwareMorDescriptor) vmItemDescriptor, proxyItemDescriptorList, vcEntityCache, vc);
			
			if (hotAddDiskProxyMap != null && !hotAddDiskProxyMap.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Proxy-VmDisk map contains: {");
				
				for (Entry<String, String> entry : hotAddDiskProxyMap.entrySet()) {
					sb.append("[ VmDisk: ").append(entry.getKey()).append(" - ").append("Proxy CID: ").append(entry.getValue()).append(" ],\n");
				}
				
				sb.append("}");
				
				LOGGER.finer(sb.toString());
			}
		}
		else {
			throw new IllegalArgumentException("Cannot build a map of VmDisk - proxy VmInventoryItemDescriptor associations using an object type other than VmwareMorDescriptor.");
		}
		
		return hotAddDiskProxyMap;
	}
	
	/**
	 * Fills the VM's disk list from the service when the cache has none and stores it on the
	 * descriptor, so later calls reuse it, then delegates.
	 */
	private static LinkedHashMap<String, String> buildHotAddDiskProxyMap(VmwareMorDescriptor vm, ArrayList<VmInventoryItemDescriptor> proxyList, VcEntityCache vcEntityCache, VmwareVirtualCenter vc) throws IllegalArgumentException, ServiceException, RemoteException
	{		
		if (vm == null) {
			throw new IllegalArgumentException("The target vm object is null.");
		}
			
		if (vm.getDisks() == null || vm.getDisks().isEmpty()) {
			LOGGER.warning("No VMDisks in cache!!! Fetch VMDisks for VM " + vm.getName());
			vm.setDisks(getVMService().getVMDKFileNames(vm.getVcCID(), vm));
		}	
	    
		return buildHotAddDiskProxyMap(vm.getDisks(), vm.getDatacenter(), vm.getEsxServer(), vm.getEsxServerRef(), proxyList, vcEntityCache, vc);
	}
	
	/**
	 * Maps each disk file name to a proxy CID that can hot-add it. A proxy counts only when it
	 * sits in the target's datacenter, is usable, passes the datastore test unless the algorithm
	 * ignores datastores, and reaches every disk, either on the target's own host or on a host
	 * whose attached datastores include each disk's datastore. Proxies that reach only some disks
	 * add nothing.
	 */
	private static LinkedHashMap<String, String> buildHotAddDiskProxyMap(ArrayList<VmDisk> vmDisks, String vmDatacenter, String vmEsxServer, String vmEsxServerRef, ArrayList<VmInventoryItemDescriptor> proxyList, VcEntityCache vcEntityCache, VmwareVirtualCenter vc) throws IllegalArgumentException, ServiceException, RemoteException
	{
		if (vmDisks == null || vmDisks.isEmpty()) {
			throw new IllegalArgumentException("The target machine vm disk array is null or empty.");
		}
		if (vmDatacenter == null || vmDatacenter.trim().isEmpty()) {
			throw new IllegalArgumentException("The target machine datacenter is null or empty.");
		}
		if ((vmEsxServer == null || vmEsxServer.trim().isEmpty()) &&
		    (vmEsxServerRef == null || vmEsxServerRef.trim().isEmpty())) {
			throw new IllegalArgumentException("The target machine vm esx server info is null or empty.");
		}	
		if (proxyList == null || proxyList.isEmpty()) {
			throw new IllegalArgumentException("The proxy array is null or empty.");
		}
		if (vcEntityCache == null) {
			throw new IllegalArgumentException("The vc entity cache is null.");
		}	
		if (vc == null) {
			throw new IllegalArgumentException("The vc object is null.");
		}
		
		LinkedHashMap<String, String> ret = new LinkedHashMap<String, String>();
		
		for (VmInventoryItemDescriptor viid : proxyList) {		
			if (viid.getDatacenter().equals(vmDatacenter)) {
				if (viid instanceof VmwareMorDescriptor) {
					VmwareMorDescriptor vmd = ((VmwareMorDescriptor) viid);

					ProxyClientDescriptor pcd;

					LinkedHashMap<String, String> temp = null;
					// One proxy VM may carry several proxy client CIDs; each is checked on its
					// own, while power and deletion state come from the shared VM.
					for (String viidCid : vmd.getProxyClientCids()) {
						pcd = (ProxyClientDescriptor) getCRService().getClientDescriptor(viidCid);
						
						if (pcd != null) {
							if (pcd.enabled && pcd.registered && vmd.getPoweredOn() && !vmd.isDeleted() && ((getProxySelectionAlgorithm() == ProxySelectionAlgorithms.IGNORE_ASSOCIATED_DATASTORES) || doesProxyProtectVmDatastore(vc.getVcCid(), viidCid, vmDisks, vmDatacenter))) {
								// We have something to work with. Further check for datastore and proxy status.
								
								temp = new LinkedHashMap<String, String>();

								for (VmDisk vd : vmDisks) {
									// A host reference takes precedence over a host name when both
									// are given.
									if (vmEsxServerRef != null && !vmEsxServerRef.trim().isEmpty()) {
										if (viid.getEsxServerRef().equals(vmEsxServerRef)) {
											temp.put(vd.getVmdkFilename(), viidCid);
										}
										else {
											VmInventoryItemDescriptor esxHostViid = vcEntityCache.getHostDatastoreInventoryItem(VcEntityCache.formContainerUuid(vc, viid.getEsxServerRef()));

											ArrayList<String> hostDsList = null;

											if (esxHostViid != null) {
												hostDsList = ((HostDescriptor) esxHostViid).getAssociatedDatastores();
											}

											// Match the disk's datastore against the datastores attached to the proxy's host.
											String vmdiskDsName = vd.getMorRefId();
											if ((vmdiskDsName == null) || (vmdiskDsName.trim().isEmpty())) {
												VmInventoryItemDescriptor dsDescriptor = vcEntityCache.getHostDatastoreInventoryItemByName(vd.getVmdkDatastore(), false);
												if (dsDescriptor != null) {
													vmdiskDsName = ((DataStoreDescriptor)dsDescriptor).getUuid();
												}
											}

											if (vmdiskDsName != null && !vmdiskDsName.trim().isEmpty()) {
												if (hostDsList != null && hostDsList.size() > 0) {
													for (String hostDS : hostDsList) {
														// Suffix match, so a host entry with extra
														// qualification before the disk's datastore id still
														// matches; several matches only rewrite the same
														// key.
														if (hostDS.endsWith(vmdiskDsName)) {
															temp.put(vd.getVmdkFilename(), viidCid);
														}														
													}
												}
										    } else {
										    	throw new IllegalArgumentException("The VmDisk datastore name is not ready yet. Please try again shortly.");
										    }
										}
									}
									else if (vmEsxServer != null && !vmEsxServer.trim().isEmpty()) { //In case it's a standalone ESX server.
										VmInventoryItemDescriptor vmEsxHostViid = vcEntityCache.getHostDatastoreInventoryItemByName(vmEsxServer, true);

										// Matches when the cached host is the same host as the
										// proxy's host.
										VmInventoryItemDescriptor proxyHostViid = vcEntityCache.getHostDatastoreInventoryItem(VcEntityCache.formContainerUuid(vc, viid.getEsxServerRef()));
										if (vmEsxHostViid != null && proxyHostViid != null && vmEsxHostViid.getUuid().equals(proxyHostViid.getUuid())) {
											temp.put(vd.getVmdkFilename(), viidCid);
										}
										else {
											ArrayList<String> hostDsList = null;

											VmInventoryItemDescriptor esxHostViid = vcEntityCache.getHostDatastoreInventoryItem(VcEntityCache.formContainerUuid(vc, viid.getEsxServerRef()));

											if (esxHostViid != null) {
												hostDsList = ((HostDescriptor) esxHostViid).getAssociatedDatastores();
											}

											// Match the disk's datastore against the datastores attached to the proxy's host.
											String vmdiskDsName = vd.getMorRefId();
											
											if (vmdiskDsName == null || vmdiskDsName.trim().isEmpty()) {
												VmInventoryItemDescriptor dsDescriptor = vcEntityCache.getHostDatastoreInventoryItemByName(vd.getVmdkBaseDatastore(), false);
												
												if (dsDescriptor != null) {
													vmdiskDsName = ((DataStoreDescriptor)dsDescriptor).getUuid();
												}
											}
											
											if (vmdiskDsName != null && !vmdiskDsName.trim().isEmpty()) {
												if (hostDsList != null && hostDsList.size() > 0) {
													for (String hostDS : hostDsList) {
														if (hostDS.endsWith(vmdiskDsName)) {
															temp.put(vd.getVmdkFilename(), viidCid);
														}
													}
												}
										    } else {
										    	throw new IllegalArgumentException("The VmDisk datastore name is not ready yet. Please try again shortly.");
										    }
										}
									}
								}
								
								// All-or-nothing: temp is keyed by file name, so its size equals
								// the disk count only when every disk matched.
								if (temp.size() == vmDisks.size()) {									
									for (Entry<String, String> entry : temp.entrySet()) {
										if (!ret.containsKey(entry.getKey())) {
											ret.put(entry.getKey(), entry.getValue());
										}
										else { //Prevents overriding.
											// When an earlier proxy already holds this disk, the
											// key gets the current time and a random number
											// appended so both proxies stay in the map; ranking
											// reads only the values, so the altered key does not
											// affect it.
											ret.put(entry.getKey() + System.currentTimeMillis() + Math.random(), entry.getValue());
										}
									}
								}									
							}
						}
						
						pcd = null;
						temp = null;
					}
				}
				else {
					LOGGER.severe("Unable to obtain proxy cid list from VmInventoryItemDescriptor because it is not of type VmwareMorDescriptor.");
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Turns the disk-to-proxy map into a rank: each proxy enters at its first appearance and moves
	 * up one place for each further disk it covers. Example: d1 to A, d2 to B, d3 to B gives [A],
	 * then [A,B], then B moves from index 1 to 0, so the result is B then A, both true. A proxy
	 * already at the top stays there.
	 */
	private static LinkedHashMap<String, Boolean> getBestMatchingProxies(LinkedHashMap<String, String> hotAddDiskProxyMap) throws IllegalArgumentException, RemoteException
	{		
		if (hotAddDiskProxyMap == null || hotAddDiskProxyMap.isEmpty()) {
			throw new IllegalArgumentException("The hot-add proxy map cannot be null or empty.");
		}
		
		ArrayList<String> rankedProxies = new ArrayList<String>();
		
		for (Entry<String, String> entry : hotAddDiskProxyMap.entrySet()) {
			if (rankedProxies.contains(entry.getValue())) {
				//A higher rank for a proxy, the more disks it can hot-add. So the first few proxies in the list can hot-add multiple disks. It is the less capable ones that only have one disk to hot add.
				int index = rankedProxies.indexOf(entry.getValue());
				
				if (index - 1 >= 0) {
					String removed = rankedProxies.remove(index);
					rankedProxies.add(index - 1, removed);
				}
			}
			else {
				rankedProxies.add(entry.getValue());
			}
		}
		
		LinkedHashMap<String, Boolean> ret = new LinkedHashMap<String, Boolean>();
		
		for (String cid : rankedProxies) {
			ret.put(cid, true); // All these proxies are hot-add capable.
		}
		
		return ret;
	}

	/**
	 * Uses the descriptor's cached disks and datacenter.
	 */
	private static boolean doesProxyProtectVmDatastore(String vcCid, String proxy_cid, VmwareMorDescriptor desc) throws ServiceException, RemoteException
	{
		return doesProxyProtectVmDatastore(vcCid, proxy_cid, desc.getDisks(), desc.getDatacenter());
	}
	
	// True if at least one of the client's disks lives on a datastore the proxy can see.
	private static boolean doesProxyProtectVmDatastore(String vcCid, String proxy_cid, ArrayList<VmDisk> datastoresForClient, String datacenterFQN) throws ServiceException, RemoteException
	{
		boolean ret = false;
		String dsUrl = null;
		// Proxy datastores are compared by URL; a disk without a stored URL has it looked up from
		// the datacenter path and datastore name. A null or empty list on either side gives false.
		ArrayList<String> datastoresForProxy = getVMService().getDataStoreNameListByProxyID(vcCid, proxy_cid);
		
		if (null != datastoresForProxy && null != datastoresForClient && datastoresForProxy.size() > 0 && datastoresForClient.size() > 0) {
			
			for (VmDisk vmDisk : datastoresForClient) {
				dsUrl = vmDisk.getVmdkDatastoreUrl();
					
				if (dsUrl == null || dsUrl.isEmpty()) {
					dsUrl = getVMService().getDataStoreUrlByDatacenterPath(vcCid, datacenterFQN, vmDisk.getVmdkDatastore());
				}
				
				if (datastoresForProxy.contains(dsUrl)) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Each handle is fetched once from McsServiceUtil and cached in its static field; later calls
	 * return the same object.
	 */
	private static VmwareServiceAPI getVMService()
	{	
		if (vmService == null) {
			vmService = McsServiceUtil.getInstance().getVmwareService();
		}
		
		return vmService;
	}
	
	private static ClientRegistryServiceAPI getCRService()
	{
		if (crService == null) {
			crService = McsServiceUtil.getInstance().getClientRegistryService();
		}
		
		return crService;
	}
	
	private static UserManagerServiceAPI getUMService()
	{
		if (umService == null) {
			umService = McsServiceUtil.getInstance().getUserManagerService();
		}
		
		return umService;
	}

	private static WorkOrderSchedulingServiceAPI getWOSchedulingService()
	{
		if (woSchedService == null) {
			woSchedService = McsServiceUtil.getInstance().getWorkOrderSchedulingService();
		}
		
		return woSchedService;
	}
	
	/**
	 * Switches the shared Prefs root to the work-order node before reading, so a later algorithm
	 * read must set its own root again; the default of 15 yields 15000.
	 */
	private static int getProxyNoWorkSleep()
	{
		Prefs.setRoot("com/fendalio/mc/wo");
		return Prefs.getInt("vcb_proxy_no_work_sleep", 15) * 1000; // the pref is in seconds, change it to milliseconds.
	}
	
	/**
	 * Removes, in place, proxies whose agent version DatasetUtils flags as unsupported for secure
	 * mode, and returns the same map. Removal goes through the key-set iterator so the map can
	 * change during iteration; a CID with no descriptor is kept.
	 */
	public static LinkedHashMap<String, Boolean> removeUnsupportedVersionProxyforSecureOnly( LinkedHashMap<String, Boolean>  retCidList ){
		Iterator<String> retCidListIterator = retCidList.keySet().iterator();
		while(retCidListIterator.hasNext()){
			String cid = retCidListIterator.next();
			ClientDescriptor cd = getCRService().getClientDescriptor(cid);
			if( cd != null && DatasetUtils.isClientUnsupportedForSecureMode( cd.getAgentVersion())){
				LOGGER.info("proxy with cid ["+ cid +"] is removed because version is not supported for secure_only mode");
				retCidListIterator.remove();
			}
		}
		return retCidList;
	}
}
