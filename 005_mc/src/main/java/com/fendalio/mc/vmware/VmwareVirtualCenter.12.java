package com.fendalio.mc.vmware;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VcInventoryCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DatacenterRenamedEvent;
import com.vmware.vim25.DatastoreDestroyedEvent;
import com.vmware.vim25.DatastoreDiscoveredEvent;
import com.vmware.vim25.DatastoreRemovedOnHostEvent;
import com.vmware.vim25.DatastoreRenamedEvent;
import com.vmware.vim25.DatastoreRenamedOnHostEvent;
import com.vmware.vim25.Event;
import com.vmware.vim25.HostEvent;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ResourcePoolCreatedEvent;
import com.vmware.vim25.ResourcePoolMovedEvent;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualSCSIController;
import com.vmware.vim25.VmClonedEvent;
import com.vmware.vim25.VmCreatedEvent;
import com.vmware.vim25.VmDeployedEvent;
import com.vmware.vim25.VmEvent;
import com.vmware.vim25.VmRegisteredEvent;
import com.vmware.vim25.VmResourcePoolMovedEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

/**
 * Keeps per-vCenter caches and watches vCenter events as an Observer, so cached VM, vApp and
 * container entries keep matching inventory changes.
 */
public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements
		Cloneable, Observer {

	private static Logger logger;

	private VCenterConnectionPool vcConnectionPool = null;

	// Members required for VMKB2090639 remediation
	protected int remedyThresholdSize; // the cap of disks size allowed to remedy for each collection

	protected int remediedTotalKb;  // the amount of remediated disk for this collection

	private HashMap<String, VAppRestoreHelper> vAppRestoreHelpers = new HashMap<String, VAppRestoreHelper>();

	private VcEntityCache vcEntityCache = null;

	private VcInventoryCache vcInventoryCache = null;

	private ConcurrentHashMap<String, VmwareMorDescriptor> vmRefMap = new ConcurrentHashMap<String, VmwareMorDescriptor>();

	private Object vmMapMutex = new Object();

	private class ContainerWorker implements
			Callable<ArrayList<VmwareMorDescriptor>> {

		private String path;

		private ManagedObjectReference targetMor;

		private boolean recursive;

		private boolean hostAndClusterView;

		/*
		 * Asynchronous worker that retrieves the containers under the given path. Assume the path exists in the VC.
		 */
		public ContainerWorker(String path, boolean recursive,
				boolean hostAndClusterView, ManagedObjectReference targetMor) {
			this.path = path;
			this.targetMor = targetMor;
			this.recursive = recursive;
			this.hostAndClusterView = hostAndClusterView;
		}

		@Override
		public ArrayList<VmwareMorDescriptor> call() {
			return getVmContainersAtPath(path, recursive, hostAndClusterView,
					targetMor);
		}

	}

	public void updateContainerToDynamicMode(String hleUuid) {
		try {
			VmInventoryItemDescriptor hleViid = vcEntityCache
					.getInventoryItem(hleUuid);
			if (hleViid == null)
				return;
			// update HLE to dynamic mode
			hleViid.setStatus(hleViid.getViewType(),
					VmClientStatusEnum.VM_CLIENT_DYNAMIC);
			// update children (except independent ones) to dynamic mode
			ArrayList<VmInventoryItemDescriptor> chdViids = vcEntityCache
					.getChildInventoryItems(hleViid.getViewType(), hleUuid,
							false);
			// Children marked independent in the VM_TEMPLATE view keep their status. All other
			// children switch to dynamic in the HLE's view.
			for (VmInventoryItemDescriptor viid : chdViids) {
				if (viid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT) {
					viid.setStatus(hleViid.getViewType(),
							VmClientStatusEnum.VM_CLIENT_DYNAMIC);
				}
			}
			boolean hostsAndClustersView = (hleViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER);
			HashMap<String, VmwareMorDescriptor> myVms = _getVmVappsAtPath(
					hleViid.getFolder(), false, hostsAndClustersView, null);
			for (VmwareMorDescriptor vmd : myVms.values()) {
				// Only VMs and vApps not yet in the entity cache are switched to dynamic and added
				// to the protected container.
				if (vcEntityCache.getInventoryItem(vmd.getInstanceUuid()) == null) {
					// update to dynamic mode for the existing vm or vapp under this hle
					vmd.setStatus(hleViid.getViewType(),
							VmClientStatusEnum.VM_CLIENT_DYNAMIC);
					vmd.setViewType(hleViid.getViewType());

					if (vmd.getType().equals("VirtualMachine")) {
						addVmToProtectedContainer(vmd, hleUuid);
					} else if (vmd.getType().equals("VirtualApp")) {
						ArrayList<VmwareMorDescriptor> vapps = new ArrayList<VmwareMorDescriptor>();
						vapps.add(vmd);
						// The resource pool check runs before the disabled test, because it may
						// set the render-disabled flag that decides whether the vApp is cached.
						checkVAppContainingRresourcePool(vapps);
						// If vApp is disabled, no need to save it into cache.
						if (!vmd.getRenderDisabled()) {
							addVAppToProtectedContainer(vmd, hleUuid);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the update stops. Changes made before the failure are not
			// undone.
			MCException.logException(e);
		}
	}

	/*
	 * Handle vc update events
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable o, Object arg) {
		HashMap<String, Event> vcUpdates = (HashMap<String, Event>) arg;

		// All events in one batch are applied while holding vmMapMutex, so vmRefMap does not
		// change part-way through a batch.
		synchronized (vmMapMutex) {

			// Update cache based on vc events one by one
			for (String refKey : vcUpdates.keySet()) {

				// If the VM is being protected and we already asynchronously cache it, then update it
				if (vmRefMap.containsKey(refKey)) {
					VmwareMorDescriptor vmd = vmRefMap.get(refKey);
					Event event = vcUpdates.get(refKey);
					updateVM(vmd, event);
					continue;
				}

				Event event = (Event) vcUpdates.get(refKey);

				// If VM is not been cached, we could be interested in it now
				// if it is an event that changes the parent of a VM.
				// Check to see if the VM is in a protected HLE now
				if (event instanceof DatacenterRenamedEvent) {
					// rename DC
					updateVMDatacenter(refKey, event);
				} else if (event instanceof DatastoreRenamedEvent
						|| event instanceof DatastoreRenamedOnHostEvent) {
					// rename datastore
					updateVMDatastore(event);
				} else if (event instanceof DatastoreDestroyedEvent
						|| event instanceof DatastoreDiscoveredEvent
						|| event instanceof DatastoreRemovedOnHostEvent) {
					// delete/add datastore: nothing to update
				} else if (event instanceof HostEvent) {
					// update for vm host
					updateHostVMs(event);
				} else if (event instanceof ResourcePoolCreatedEvent) {
					// The resource pool in metadata could be the new created
					// resource pool.
					processResourcePoolCreated((ResourcePoolCreatedEvent) event);
				} else if (event instanceof ResourcePoolMovedEvent) {
					// vAppResourcePool may be moved
					processResourcePoolMoved((ResourcePoolMovedEvent) event);
				} else if (event instanceof VmResourcePoolMovedEvent) {
					// VM could be moved into a protected folder/vApp
					ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(event);
					if (!parentUuids.isEmpty()) {
						processNewVM((VmEvent) event, parentUuids, null);
					}
				} else if (event instanceof TaskEvent) {
					if (((TaskEvent) event).getInfo().getDescriptionId().equalsIgnoreCase("Folder.rename") ||
							((TaskEvent) event).getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.rename")) {
						// rename HLE or vApp
						updateMoveIntoEntity(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("Folder.moveInto")) {
						// move HLE or vApp
						updateMoveIntoEntity(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase(
									"ClusterComputeResource.moveHostInto")) {
						processMoveHostInto((TaskEvent) event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("VirtualApp.rename")) {
						// rename vApp (sub vApp)
						updateRenamedVApp(event);
					} else if (((TaskEvent) event).getInfo().getDescriptionId()
							.equalsIgnoreCase("ResourcePool.createVApp")) {
						// A new vApp is created
						processNewVApp((TaskEvent) event);
					}
				} else if (event instanceof VmRegisteredEvent) {
					// Update registered (enabled/disabled) VM
					updateReregisteredVM(event);
				} else if (event instanceof VmCreatedEvent
						|| event instanceof VmClonedEvent
						|| event instanceof VmDeployedEvent) {
					ArrayList<String> parentUuids = checkVmParentProtectedAndDynamic(event);
					if (!parentUuids.isEmpty()) {
						processNewVM((VmEvent) event, parentUuids, null);
					}
				}
			}

		}

	}

	public boolean isVCenterConnected() {
		return vcConnectionPool.isVCenterConnected();
	}

	protected class InitVMDiskThread extends Thread {

		VmwareMorDescriptor vmd = null;

		ConcurrentHashMap<String, VmwareMorDescriptor> vmdMap;

		InitVMDiskThread(VmwareMorDescriptor vmd) {
			this.vmd = vmd;
		}

		InitVMDiskThread(ConcurrentHashMap<String, VmwareMorDescriptor> vmdMap) {
			this.vmdMap = vmdMap;
		}

		@Override
		public void run() {

			long beginT = System.currentTimeMillis();
			logger.fine("Begin of " + this.getName());
			AppUtil vcConn = null;
			try {
				// Runs in one of two modes. Given a single descriptor, it fills that VM's disks.
				// Given a map, it fills disks for every descriptor in the map that is not deleted,
				// using one shared connection.
				if (vmd != null) {
					vmd.setDisks(getVMDKFileNames(vmd));
				} else {
					vcConn = getConnection();
					for (VmwareMorDescriptor vmd : vmdMap.values()) {
						if (!vmd.isDeleted()) {
							// A failure on one VM is logged and the loop moves on, so one bad VM
							// does not leave the rest without disks.
							try {
								setVMDKFileNames(vcConn, vmd);
							} catch (Exception ex) {
								logger.warning("Failed to retrieve vm disks for vm, "
										+ vmd.getName() + ".\n");
								MCException.logException(ex);
							}
						}
					}
				}
			} catch (Exception ex) {
				logger.warning("Failed to retrieve vm disks for vm, "
						+ (vmd != null ? vmd.getName() : "") + ".\n");
				MCException.logException(ex);
			} finally {
				long endT = System.currentTimeMillis();
				logger.fine("End of " + this.getName() + " Total time(ms) - "
						+ (endT - beginT));
				// The connection is taken only in map mode, so it is returned only when it was
				// actually obtained.
				if (vcConn != null) {
					freeConnection(vcConn);
				}
			}
		}

		private void setVMDKFileNames(AppUtil vcConn, VmwareMorDescriptor vmd) {
			VmInventoryDisksServiceResponse res = null;
			VmInventoryDisksServiceRequest req = new VmInventoryDisksServiceRequest(
					VmwareVirtualCenter.this.cid, vmd);
			VmInventoryDisksServiceHandler handler = new VmInventoryDisksServiceHandler(
					vcConn, req);
			res = (VmInventoryDisksServiceResponse) handler.processRequest();
			// A null response stores null disks rather than keeping the previous list.
			vmd.setDisks((res != null ? res.getDisks()
					: null));
		}

	}

	public VcEntityCache getVcEntityCache() {
		return vcEntityCache;
	}

	/*
	 * Set the entity cache for the virtual center
	 */
	public void setVcEntityCache(VcEntityCache vcEntityCache) {
		this.vcEntityCache = vcEntityCache;
	}

	public VcInventoryCache getVcInventoryCache() {
		return vcInventoryCache;
	}

	public void setVcInventoryCache(VcInventoryCache vcInventoryCache) {
		this.vcInventoryCache = vcInventoryCache;
	}

	/**
	 * Synchronized so that concurrent callers get the same helper for a key instead of each
	 * creating one.
	 */
	public synchronized VAppRestoreHelper createVAppRestoreHelper(String key) {
		VAppRestoreHelper vAppRestoreHelper = vAppRestoreHelpers.get(key);
		if (vAppRestoreHelper == null) {
			vAppRestoreHelper = new VAppRestoreHelper();
			vAppRestoreHelpers.put(key, vAppRestoreHelper);
		}
		return vAppRestoreHelper;
	}

	public VAppRestoreHelper getVAppRestoreHelper(String key) {
		return vAppRestoreHelpers.get(key);
	}

	public synchronized void deleteVAppRestoreHelper(String key) {
		vAppRestoreHelpers.remove(key);
	}

	public VmwareMorDescriptor getEsxServer(String dcName, String esxName) {
		VmwareMorDescriptor esx = null;
		AppUtil vcConn = null;
		try {
			vcConn = getConnection();

			ManagedObjectReference dcMoref = null;
			VimPortType _service = vcConn.getConnection().getService();
			ServiceContent _content = vcConn.getConnection()
					.getServiceContent();
			// With no datacenter name, dcMoref stays null. findByDnsName then searches the whole
			// inventory instead of a single datacenter.
			if (null != dcName && 0 < dcName.length()) {
				// find the data center object
				dcMoref = _service.findByInventoryPath(
						_content.getSearchIndex(), dcName);

			}

			ManagedObjectReference hostRef = _service.findByDnsName(
					_content.getSearchIndex(), dcMoref, esxName, false);

			// Returns null when no host matches the DNS name or when any step throws.
			if (null != hostRef) {
				esx = new VmwareMorDescriptor();
				esx.setType(VmwareMorDescriptor.TYPE_HOST_SYSTEM);
				esx.setName(esxName);
				esx.setVcHost(getHost());
				esx.setVcCID(getCid());
				esx.setVcUuid(getUuid());
				String dcNamePi = PolicyIdentifier.extractNameFromFqName(dcName);
				esx.setDatacenter(dcNamePi);

				HostRuntimeInfo hostRi = (HostRuntimeInfo) vcConn
						.getServiceUtil().getDynamicProperty(hostRef, "runtime");
				// Power state and maintenance mode are filled in only when the host returns
				// runtime info.
				if (null != hostRi) {
					esx.setPowerState(hostRi.getPowerState().getValue());
					esx.setInMaintenanceMode(hostRi.isInMaintenanceMode());
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			if (vcConn != null) {
				freeConnection(vcConn);
			}
		}
		return esx;
	}

	/*
	 * Get the containers under / in both the Hosts and Clusters view and the VMs and Templates view
	 */
	public HashMap<String, VmwareMorDescriptor> getVcContainers() {
		ArrayList<VmwareMorDescriptor> containerList = new ArrayList<VmwareMorDescriptor>();
		HashMap<String, VmwareMorDescriptor> containerMap = new HashMap<String, VmwareMorDescriptor>();
		ExecutorService vcExecutor = null;
		try {

			// one worker per view
			vcExecutor = Executors.newFixedThreadPool(2);

			// Asynchronously get containers under / in the Hosts and Clusters view
			Callable<ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker(
					"/", true, true, null);
			Future<ArrayList<VmwareMorDescriptor>> hcwk = vcExecutor
					.submit(hcWorker);

			// Asynchronously get containers under / in the VMs and Templates view
			Callable<ArrayList<VmwareMorDescriptor>> vtWorker = new ContainerWorker(
					"/", true, false, null);
			Future<ArrayList<VmwareMorDescriptor>> vtwk = vcExecutor
					.submit(vtWorker);

			// Host and Clusters results are added before VM and Templates results. A duplicate
			// found in the merge below therefore comes from the VM and Templates view, which is
			// why its folder is stored as the VM_TEMPLATE inventory path.
			containerList.addAll(hcwk.get());
			containerList.addAll(vtwk.get());

			vcExecutor.shutdown();

			for (VmwareMorDescriptor cnt : containerList) {
				if (containerMap.containsKey(cnt.getInstanceUuid())) {
					// Some containers may be rendered twice, once by each
					// view. Merge the paths in such case and retain only one
					// of them in the final container list
					VmwareMorDescriptor v = containerMap.get(cnt
							.getInstanceUuid());
					v.setFolder(cnt.getFolder());
					v.setInventoryPath(cnt.getFolder(),
							VMwareViewTypeEnum.VM_TEMPLATE);
				} else {
					// Hosts are keyed by a container uuid built from the vCenter and the host ref.
					// All other containers are keyed by their instance uuid.
					if (cnt.getType().equals("HostSystem")) {
						containerMap.put(
								VcEntityCache.formContainerUuid(this,
										cnt.getRef()), cnt);
					} else {
						containerMap.put(cnt.getInstanceUuid(), cnt);
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		} finally {
			// Normal completion has already called shutdown. This branch only stops the workers
			// after an exception.
			if (vcExecutor != null && !vcExecutor.isShutdown()) {
				vcExecutor.shutdownNow();
			}
		}
		return containerMap;
	}

	public TreeMap<String, VmwareVirtualDeviceNode> getVmVirtualDevices(
			String vmId) {
		TreeMap<String, VmwareVirtualDeviceNode> deviceNodes = new TreeMap<String, VmwareVirtualDeviceNode>();
		String vmRefId = vmId;
		AppUtil vcConn = null;
		try {

			if (vmId == null) {
				return deviceNodes;
			}
			VmwareMorDescriptor vmd = (VmwareMorDescriptor) getVcEntityCache()
					.getInventoryItem(vmId);

			if (vmd != null) {
				// Controllers already cached on the descriptor are returned without calling
				// vCenter.
				if (!vmd.getVirtualDeviceControllers().isEmpty()) {
					return vmd.getVirtualDeviceControllers();
				}
				// A cached VM is looked up by its moref value. Otherwise vmId itself is used as
				// the moref value.
				vmRefId = vmd.getRef();
			}

			vcConn = getConnection();

			ManagedObjectReference vmMor = new ManagedObjectReference();
			vmMor.setType("VirtualMachine");
			vmMor.set_value(vmRefId);

			VirtualDevice[] arr = (VirtualDevice[]) vcConn.getServiceUtil()
					.getDynamicProperty(vmMor, "config.hardware.device");
			if (arr != null) {
				for (int i = 0; i < arr.length; i++) {
					VirtualDevice vd = arr[i];
					// Only SCSI controllers are collected. Other devices are skipped.
					if (vd instanceof VirtualSCSIController) {
						VirtualSCSIController scsiC = (VirtualSCSIController) vd;
						VmwareVirtualDeviceNode node = new VmwareVirtualDeviceNode(
								vd.getDeviceInfo().getLabel(), vd
										.getControllerKey().intValue(), vd
										.getUnitNumber().intValue());
						node.setDeviceKey(vd.getKey());
						node.setDevice(scsiC.getDevice());
						node.setLabel(vd.getDeviceInfo().getLabel());
						// Keys are device keys written as strings, so the TreeMap sorts them as
						// text. For example, "1000" comes before "200".
						deviceNodes.put("" + node.getDeviceKey(), node);
					}
				}
				// Results are cached only for VMs found in the entity cache.
				if (vmd != null)
					vmd.setVirtualDeviceControllers(deviceNodes);
			}
		} catch (Exception e) {
			MCException.logException(e);

		} finally {
			freeConnection(vcConn);
		}
		return deviceNodes;
	}

	public String refreshVcThumbprint() throws Exception {
		VcThumbprintCmd cmd = new VcThumbprintCmd();
		String[] parms = { getHost(), getPort() + "" };

		String result = cmd.acquireVcThumbprintViaHttpsConnection(parms);
		setVcThumbprint(result);
		return getVcThumbprint();
	}

	/**
	 * Check whether the total remediated disk size (in GB) is still below the remedy threshold size.
	 */
	public boolean canProceedResizedVMRemediation() {
		// Integer division turns KB into whole GB and drops the remainder. For example, 3,145,728
		// KB gives 3 GB, and 1,572,864 KB gives 1 GB. Remediation stops once the whole-GB total
		// reaches the threshold.
		return (remediedTotalKb / 1024 / 1024 < remedyThresholdSize);
	}

	/**
	 * Remedy CBT mismatch issue according to KB VMKB2090639.
	 * 
	 * @param dateVMKB2090639
	 *            remediation date; when null, the VM is only marked as checked
	 **/
	public boolean remedyResizedVM_VMKB2090639(String vmUuid,
			Date dateVMKB2090639) {
		boolean result = true;
		try {
			VmwareMorDescriptor vmd = (VmwareMorDescriptor) this.vcEntityCache
					.getInventoryItem(vmUuid);
			String status = vmd.changeTrackingEnabled ? (dateVMKB2090639 != null ? " proceed CBT stun."
					: " Checked")
					: " CBT is disabled.";
			logger.fine("Remedy VM for VMKB2090639: " + vmd.getName() + status);

			// The sequence is: disable CBT, wait one second, create and remove a snapshot, then
			// re-enable CBT. CBT is re-enabled even if the snapshot step fails. The result of
			// re-enabling does not affect the return value.
			if (vmd.changeTrackingEnabled && dateVMKB2090639 != null) {
				// disable CBT before remediation
				ManagedObjectReference vmMor = new ManagedObjectReference();
				vmMor.set_value(vmd.getRef());
				vmMor.setType("VirtualMachine");
				result = setChangedBlockTracking(vmMor, false);

				if (result) {
					Thread.sleep(1000);
					// create and remove a remediation snapshot right after disabling CBT
					result = createAndRemoveRemediationSnapshot(vmd);

					// enable CBT again after removing the snapshot
					setChangedBlockTracking(vmMor, true);
				}
			}

			// With a null date, no CBT change is made, and only the remediation status is recorded
			// as checked.
			if (result) {
				if (dateVMKB2090639 != null) {
					logger.fine("Remedy VM for VMKB2090639: " + vmd.getName()
							+ " update remediation status after date "
							+ dateVMKB2090639.toString());
				} else {
					logger.fine("Remedy VM for VMKB2090639: " + vmd.getName()
							+ " update remediation status as \"Checked\"");
				}
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				result = datatap.updateVMRemediationStatus_VMKB2090639(
						vmd.getCID(), dateVMKB2090639);
				if (!result) {
					logger.warning("Failed to update tables for remediation.");
				}
			} else {
				logger.warning("Failed to stun VM CBT.");
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return result;
	}
}
