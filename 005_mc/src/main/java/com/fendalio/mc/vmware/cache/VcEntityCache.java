/*
 * Keeps an in-memory cache of vCenter inventory descriptors, keyed by strings built by
 * formContainerUuid as "<vc uuid>/<managed object id>", plus a separate map of host and datastore
 * descriptors. Callers add, replace and read items through methods that lock a shared mutex, and
 * parent/child links live on the descriptors as lists of uuids. As an Observer, update receives a
 * map of vCenter events. Destroy tasks for folders, vApps and resource pools become DELETE
 * notifications, which mark containers deleted in the client store and the database. Datastore and
 * host events rewrite the host/datastore map at once. The public update methods push status,
 * parent uuids and deletion flags to the data tap, and clear, useOriginalCacheData and
 * clearCacheTemporaryHolders form a snapshot-and-restore cycle over the live map.
 */
package com.fendalio.mc.vmware.cache;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.HleClient;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VmClient;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareProxyClient;
import com.fendalio.mc.vmware.VmwareService;
import com.fendalio.mc.vmware.VmwareServiceUtil;
import com.fendalio.mc.vmware.VmwareVirtualCenter;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DatastoreDestroyedEvent;
import com.vmware.vim25.DatastoreDiscoveredEvent;
import com.vmware.vim25.DatastoreRemovedOnHostEvent;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.HostConnectedEvent;
import com.vmware.vim25.HostRemovedEvent;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.TaskEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Registered as an Observer; the notification object passed to update must be a HashMap of vCenter
 * events.
 */
public class VcEntityCache implements Observer {
	
	/**
	 * Its uuid prefixes every key built by formContainerUuid, and it serves the live inventory
	 * queries used during deletion and datastore handling.
	 */
	private VmwareVirtualCenter vc;
	/**
	 * Guards the add, get, replace, delete and snapshot steps on cachePool and tmpCachePool; isVM,
	 * isVApp, keySet, values and the event handlers read cachePool without it.
	 */
	private Object mutex = new Object();
    /**
     * Live map from container or VM uuid to its descriptor.
     */
    private ConcurrentHashMap<String, VmInventoryItemDescriptor> cachePool = new ConcurrentHashMap<String, VmInventoryItemDescriptor>();
    /**
     * Snapshot filled by clear and copied back by useOriginalCacheData; the shown methods touch it
     * only while holding mutex.
     */
    HashMap<String, VmInventoryItemDescriptor> tmpCachePool = new HashMap<String, VmInventoryItemDescriptor>();
    // HOST / DATASTORE Cache
    ConcurrentHashMap<String, VmInventoryItemDescriptor> esx_ds_CachePool = new ConcurrentHashMap<String, VmInventoryItemDescriptor>();
    
	/**
	 * Static but reassigned by every constructor, so all instances share whichever logger was set
	 * last.
	 */
	private static Logger logger;
	
	public VcEntityCache(VmwareVirtualCenter vc) {
		this.vc = vc;
		logger = Logger.getLogger(this.getClass().getName());
	}
	
	/**
	 * Rejects a null or empty uuid, or a null item, with a warning that names the uuid first when
	 * both are bad; otherwise it inserts or overwrites the entry.
	 */
	public void addInventoryItem(String uuid, VmInventoryItemDescriptor item) {
		
		if (uuid == null || uuid.length() == 0 || item == null) {
         logger.warning("Invalid Argument: " + ((uuid == null || uuid.length() == 0) ? "uuid" : "VmInventoryItemDescriptor" ));
			return;
		}
		
	    synchronized (mutex) {
			cachePool.put(uuid, item);
		}
	}
	
	/**
	 * Returns null for a null or empty uuid as well as for an uncached one.
	 */
	public VmInventoryItemDescriptor getInventoryItem(String uuid) {
		
		if (uuid == null || uuid.length() == 0) {
			return null;
		}
		
		VmInventoryItemDescriptor item = null;
		
		synchronized (mutex) {
			item = cachePool.get(uuid);
		}
		
		return item;
	}
	
	/**
	 * Replaces only an entry that already exists and returns the old descriptor; an absent uuid
	 * inserts nothing and returns null, the same result as invalid arguments.
	 */
	public VmInventoryItemDescriptor updateInventoryItem(String uuid,
			VmInventoryItemDescriptor item) {
		
		if (uuid == null || uuid.length() == 0 || item == null) {
      logger.warning("Invalid Argument: " + ((uuid == null || uuid.length() == 0) ? "uuid" : "VmInventoryItemDescriptor" ));
			return null;
		}
		
		VmInventoryItemDescriptor itemOld = null;
		
		synchronized (mutex) {
			// The existence check and the replacement run under one lock, so no other mutex holder
			// can remove the entry between them.
			if (cachePool.containsKey(uuid)) {
				itemOld = cachePool.remove(uuid);
				cachePool.put(uuid, item);
			}
		}
		
		return itemOld;
	}
	
	/**
	 * Removes the descriptor, then takes its uuid off the child lists of up to four containers:
	 * parent, resource pool, parent folder and ESX host. A container that is not cached is
	 * skipped.
	 */
	public void deleteInventoryItem(String uuid) {
		
		if (uuid == null || uuid.length() == 0 || !cachePool.containsKey(uuid)) {
			return;
		}
		
		synchronized (mutex) {
			VmInventoryItemDescriptor viid = cachePool.remove(uuid);
			
			// Each reference becomes a cache key through formContainerUuid; with vc uuid "vc1" and
			// parent "group-v3" the lookup key is "vc1/group-v3".
			VmInventoryItemDescriptor parentViid = cachePool.get(formContainerUuid(vc, viid.getParent()));
			if (parentViid != null) {
				parentViid.removeVmUuid(uuid);
			}
			
			parentViid = cachePool.get(formContainerUuid(vc, viid.getResourcePool()));
			if (parentViid != null) {
				parentViid.removeVmUuid(uuid);
			}
			
			parentViid = cachePool.get(formContainerUuid(vc, viid.getParentFolder()));
			if (parentViid != null) {
				parentViid.removeVmUuid(uuid);
			}
			
			parentViid = cachePool.get(formContainerUuid(vc, viid.getEsxServerRef()));
			if (parentViid != null) {
				parentViid.removeVmUuid(uuid);
			}
		}
	}
	
	/**
	 * Takes the parent's own uuid list, because viewType and recursive are not applied when the
	 * uuids are collected. It skips the parent's own uuid and looks up each remaining uuid; an
	 * uncached uuid adds a null entry.
	 */
	public ArrayList<VmInventoryItemDescriptor> getChildInventoryItems(
			VMwareViewTypeEnum viewType, String parentUuid, boolean recursive) {
		ArrayList<VmInventoryItemDescriptor> childItems = new ArrayList<VmInventoryItemDescriptor>();
		
		// TODO: this method should handle the case where user has recursive protection turned on
		
		ArrayList<String> childUuids = getChildInventoryItemUuids(parentUuid, viewType, recursive);
		
		VmInventoryItemDescriptor cntr = null;
		for (String uuid : childUuids) {
			try {
				// An unknown or null parent yields an empty uuid list, so this comparison never
				// runs with a null parentUuid.
				if (parentUuid.equals(uuid)) {
					continue;
				}
				
				cntr = getInventoryItem(uuid);
				childItems.add(cntr);
			} catch (Exception e) { }
		}
		
		return childItems;
	}

	/**
	 * Both deprecated entry points delegate unchanged to the general method below.
	 */
	@Deprecated
	public HashMap<String, VMwareViewTypeEnum> getProtectedParentInventoryItemsForVMClient(String uuid) {

		return getProtectedParentInventoryItemsForVmwareEntity(uuid);
	}
	
	@Deprecated
	public HashMap<String, VMwareViewTypeEnum> getProtectedParentInventoryItemsForVAppClient(String uuid) {

		return getProtectedParentInventoryItemsForVmwareEntity(uuid);
	} 
  
	/**
	 * Returns a map from parent uuid to the view type in which that parent covers the entity. A
	 * parent counts when its status in that view is VM_CLIENT_DYNAMIC or when isMyVm lists the
	 * entity. An uncached entity gives an empty map, and an exception is logged and returns
	 * whatever was gathered so far.
	 */
	public HashMap<String, VMwareViewTypeEnum> getProtectedParentInventoryItemsForVmwareEntity(String uuid) {
		HashMap<String, VMwareViewTypeEnum> parentUuids = new HashMap<String, VMwareViewTypeEnum>();
		
		VmInventoryItemDescriptor parentViid = null;
		
		try {
			VmInventoryItemDescriptor viid = getInventoryItem(uuid);
			
			if (viid == null)
				return parentUuids;
			// A deleted descriptor is answered from the database through the data tap instead of
			// from the cache links.
			if (viid.isDeleted()) {
				// Recently Deleted item
				MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
				return datatap.getParentUuidsForVmEntity(uuid);
			}
			
			String parentUuid = null;
			// A VM checks three parents: its parent in the VM_TEMPLATE view, its resource pool in
			// that pool's own view, and its host in the HOST_CLUSTER view.
			if (viid instanceof VirtualMachineDescriptor) {
				// Get parent
				parentUuid = formContainerUuid(vc, viid.getParent());
				parentViid = getInventoryItem(parentUuid);
				if (parentViid != null) {
					if (parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
						parentUuids.put(parentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
					} else if (parentViid.isMyVm(uuid)) {
						parentUuids.put(parentUuid, VMwareViewTypeEnum.VM_TEMPLATE);
					}
				}
				// Get ResourcePool
				parentUuid = formContainerUuid(vc, viid.getResourcePool());
				parentViid = getInventoryItem(parentUuid);
				if (parentViid != null) {
					VMwareViewTypeEnum myViewType = parentViid.getViewType();
					// A vApp acting as the resource pool counts whatever its status is; any other
					// pool needs dynamic status in its own view or must list the VM.
					if ((parentViid instanceof VAppDescriptor) || (parentViid.getStatus(parentViid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC)) {
						parentUuids.put(parentUuid, myViewType);	
					} else if (parentViid.isMyVm(uuid)) {
						parentUuids.put(parentUuid, parentViid.getViewType());	
					}
				}
				// Get the host
				parentUuid = formContainerUuid(vc, viid.getEsxServerRef());
				parentViid = getInventoryItem(parentUuid);
				if (parentViid != null) {
					if (parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
						parentUuids.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);	
					} else if (parentViid.isMyVm(uuid)) {
						parentUuids.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);	
					}		
				} // else host is not in the cache - skipping
			} else {
				// A non-VM entity looks up its direct parent once, and both branches below reuse
				// that result.
				parentUuid = formContainerUuid(vc, viid.getParent());
				parentViid = getInventoryItem(parentUuid);
				// Get parent - recursive protection
				if (vc.isRecursiveProtectionEnabled() && (viid instanceof VmFolderDescriptor
						    || viid instanceof ResourcePoolDescriptor) && parentViid != null) {
					VMwareViewTypeEnum myViewType = parentViid.getViewType();
					// The parent's client is fetched from the client store by CID and cast to
					// HleClient; the parent only counts when recursive protection is on both here
					// and on the virtual center.
					HleClient hleC = (HleClient)ClientStore.getInstance()
													   				   .get(parentViid.getCID());
					if (hleC.isRecursivePotection()) {
						parentUuids.put(parentUuid, (parentViid instanceof VAppDescriptor) ?
															       VMwareViewTypeEnum.HOST_CLUSTER : myViewType);
					}
				}	
				// For a vApp the parent counts in HOST_CLUSTER. A vApp parent needs recursive
				// protection on both the virtual center and its own client, while any other parent
				// needs dynamic status or must list the vApp; the parent folder is then checked in
				// VM_TEMPLATE.
				if (viid instanceof VAppDescriptor) {
					if (parentViid != null) {
						if (parentViid instanceof VAppDescriptor) {
							HleClient hleC = (HleClient)ClientStore.getInstance()
																			   					   .get(parentViid.getCID());
							if (vc.isRecursiveProtectionEnabled() && hleC.isRecursivePotection()) {
								parentUuids.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);
							}
						} else if (parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
							parentUuids.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);	
						} else if (parentViid.isMyVm(uuid)) {
							parentUuids.put(parentUuid, VMwareViewTypeEnum.HOST_CLUSTER);	
						}
					}
					
					// The DATASTORE view type of vApps is not handled here
					
					// Get VM Template
					parentUuid = formContainerUuid(vc, viid.getParentFolder());
					parentViid = getInventoryItem(parentUuid);
					if (parentViid != null) {
						if (parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC) {
							parentUuids.put(parentUuid, VMwareViewTypeEnum.VM_TEMPLATE);	
						} else if (parentViid.isMyVm(uuid)) {
							parentUuids.put(parentUuid, VMwareViewTypeEnum.VM_TEMPLATE);	
						}		
					}
					
				}			
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return parentUuids;
	}
	
	/**
	 * Type test only: true only for a VirtualMachineDescriptor, and false for null.
	 */
	public boolean isVM(VmInventoryItemDescriptor item) {
		boolean vm = false;
		
		if (item != null && item instanceof VirtualMachineDescriptor) {
			vm = true;
		}
		
		return vm;
	}
	
	public boolean isVM(String uuid) {
		if (uuid == null || uuid.length() == 0) {
			return false;
		}
		
		// Reads cachePool directly without taking mutex.
		return isVM(cachePool.get(uuid));
	}
	
	public boolean isVApp(VmInventoryItemDescriptor item) {
		boolean vApp = false;
		
		if (item != null && item instanceof VAppDescriptor) {
			vApp = true;
		}
		
		return vApp;
	}
	
	/**
	 * A null or empty uuid is false, like an uncached one.
	 */
	public boolean isVApp(String uuid) {
		if (uuid == null || uuid.length() == 0) {
			return false;
		}
		
		return isVApp(cachePool.get(uuid));
	}
	
	// TODO: Should this method take in multiple uuids?
	public void setInventoryItemStatus(VMwareViewTypeEnum viewType, String uuid, VmClientStatusEnum status, boolean recursive) {
		
		// Sets the status for one view type on the item. When recursive is set, it also sets it on
		// each uuid in the item's own child list, so deeper descendants are not reached through
		// this call.
		VmInventoryItemDescriptor item = getInventoryItem(uuid);
		if (item == null) {
			logger.warning("Can not find cache object for " + uuid);
			return;
		}
		
		item.setStatus(viewType, status);
		
		if (recursive) {
			ArrayList<String> childUuids = getChildInventoryItemUuids(uuid, viewType, recursive);
			for (String u : childUuids) {
				VmInventoryItemDescriptor child = getInventoryItem(u);
				if (child != null) {
					child.setStatus(viewType, status);
				}
			}
		}
	}
	
	/**
	 * An uncached uuid reports UNKNOWN rather than null.
	 */
	public VmClientStatusEnum getInventoryItemStatus(VMwareViewTypeEnum viewType, String uuid) {
		
		VmInventoryItemDescriptor item = getInventoryItem(uuid);
		
		if (item == null) {
			return VmClientStatusEnum.UNKNOWN;
		}
		
		return item.getStatus(viewType);
	}
	
	/**
	 * Writes every entry to standard output; a key removed between keySet and get prints as null,
	 * and the iteration does not throw on concurrent changes.
	 */
	public void dumpCache() {		
		System.out.println("Dumping cachePool:");
		
		try {
			for (String uuid : cachePool.keySet()) {
				VmInventoryItemDescriptor value = cachePool.get(uuid);
				System.out.println("(" + uuid + ", " + value + ")");
			}
		} catch (Exception e) {
			System.out.println("Exception in dump: " + e);
		}
	}	


	/**
	 * Converts the event map, then dispatches each notification by type. An exception from any
	 * handler stops the remaining notifications and is discarded.
	 */
	@Override
	public void update(Observable o, Object notificationObject) {
		
		ArrayList<ObserverNotification> notifications = convertVmwareEvents(notificationObject);
		
		// FIXME: Should we remove the need for notifications?
		// or should notifications be generated from the method that handles the operation?
		  try {
			  for (ObserverNotification notification : notifications) {
				  if (notification.getNotificationType().equals(ObserverNotificationTypeEnum.ADD)) {
					  processAdd(notification);
				  } else if (notification.getNotificationType().equals(ObserverNotificationTypeEnum.UPDATE)) {
					  processUpdate(notification);
				  } else if (notification.getNotificationType().equals(ObserverNotificationTypeEnum.DELETE)) {
					  processDelete(notification);
				  } else if (notification.getNotificationType().equals(ObserverNotificationTypeEnum.INIT)) {
					  processInit(notification);
				  }
			  } 
		  } catch (Exception e) {}
	}
	/**
	 * Only destroy tasks for a folder, vApp or resource pool become DELETE notifications, keyed by
	 * the task entity's uuid. The five datastore and host event types are applied to the
	 * host/datastore map here during conversion, before any notification is handled, and all other
	 * events are dropped. A notification object that is not a HashMap throws ClassCastException
	 * out of update, since this call sits outside its try.
	 */
	private ArrayList<ObserverNotification> convertVmwareEvents(Object notificationObject) {
		HashMap<String, Event> vcUpdates = (HashMap<String, Event>)notificationObject;
		ArrayList<ObserverNotification> notifications = new ArrayList<ObserverNotification>();

		// Events are handled in the HashMap's iteration order, not in the order they occurred.
		for (Event event : vcUpdates.values()) {
			if (event instanceof TaskEvent) {

				TaskEvent tkEvent = (TaskEvent)event;

				// The description id is compared case-insensitively against the three destroy
				// operations.
				if (tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("Folder.unregisterAndDestroy")
						|| tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("VirtualApp.destroy")
						|| tkEvent.getInfo().getDescriptionId().equalsIgnoreCase("ResourcePool.destroy")) {
					ObserverNotification notification = new ObserverNotification(ObserverNotificationTypeEnum.DELETE);
					ManagedObjectReference targetMor = tkEvent.getInfo().getEntity();

					// The entity's MOR value goes through formContainerUuid so it matches the
					// cachePool key, for example "vc1/resgroup-8".
					notification.setUuid(formContainerUuid(vc, targetMor.get_value()));
					notification.setNotificationObject(event);
					notification.setNotificationOp(VmInventoryCacheOpsEnum.DELETE_INVENTORY_ITEM);

					notifications.add(notification);
				}
		    } else if (event instanceof DatastoreDestroyedEvent ||
		    		   event instanceof DatastoreDiscoveredEvent ||
		    		   event instanceof DatastoreRemovedOnHostEvent ||
		    		   event instanceof HostConnectedEvent ||
		    		   event instanceof HostRemovedEvent) {
		    	updateEsx_Ds_Cache(event);
		    }
		}

		return notifications;
	}
	
	/**
	 * Copies the live map into tmpCachePool and then empties it, so useOriginalCacheData can
	 * restore it. A second clear before any restore overwrites the snapshot with the current
	 * contents.
	 */
	public void clear() {
		
		synchronized (mutex) {
			tmpCachePool.clear();
			tmpCachePool.putAll(cachePool);
			
			cachePool.clear();
		}
	}
	
	/**
	 * Drops the snapshot; useOriginalCacheData would then restore an empty cache.
	 */
	public void clearCacheTemporaryHolders() {
		
		synchronized (mutex) {
			tmpCachePool.clear();
		}
	}
	
	/**
	 * Replaces the live contents with the snapshot, then empties the snapshot so it cannot be
	 * restored twice.
	 */
	public void useOriginalCacheData() {
		
		synchronized (mutex) {
			cachePool.clear();
			cachePool.putAll(tmpCachePool);
			
			tmpCachePool.clear();
		}
	}

	/**
	 * Debug printout of each notification field to standard output; a null notification prints
	 * only a blank line.
	 */
	@SuppressWarnings("unused")
	private void dumpNotification(ObserverNotification notification) {
		
		if (notification == null) {
			System.out.println("");
			return;
		}
		
		System.out.println("vCenter update received.  Dump Notfication:");
		System.out.println("    Type       = " + notification.getNotificationType().toString());
		System.out.println("    Payload    = " + notification.getNotificationObject().toString());
		System.out.println("    Operation  = " + notification.getNotificationOp());
		System.out.println("    View type  = " + notification.getViewType());
		System.out.println("    Uuid       = " + notification.getUuid());
		System.out.println("    Child Uuid = " + notification.getChildUuid());
		System.out.println("    Recursive  = " + notification.getRecursive());
		System.out.println("");
	}
	
	/**
	 * Returns the parent's own VM uuid list, with viewType and recursive ignored. An uncached
	 * parent gives an empty list, and an exception is logged and also gives an empty list.
	 */
	private ArrayList<String> getChildInventoryItemUuids(String parentUuid, VMwareViewTypeEnum viewType, boolean recursive) {
		
		ArrayList<String> childUuids = new ArrayList<String>();
		VmInventoryItemDescriptor parent = null;
		
		try {
			parent = getInventoryItem(parentUuid);
			if (parent == null) {
				return childUuids;
			}
			// The viewType filter is not applied here; the UI derives the view-type
			// context through the tree context.
			return parent.getVmUuids();
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return childUuids;
	}
	
 // TODO: I'm not sure we need this method - and this method might be expensive
	public ArrayList<VmInventoryItemDescriptor> getSubContainerItems(String parentUuid, VMwareViewTypeEnum viewType, boolean recursive) {
		
		// parentUuid must be cached, because its descriptor supplies the reference and type used
		// to query vCenter.
		ArrayList<VmInventoryItemDescriptor> childItems = new ArrayList<VmInventoryItemDescriptor>();
		VmInventoryItemDescriptor parentViid = getInventoryItem(parentUuid);
		
		ManagedObjectReference targetMor = new ManagedObjectReference();
		
		// The MOR type follows the descriptor class: Folder, ResourcePool or VirtualApp; any other
		// descriptor is queried as a HostSystem.
		if (parentViid instanceof VmFolderDescriptor) {
			targetMor.setType("Folder");
		} else
		if (parentViid instanceof ResourcePoolDescriptor) {
			targetMor.setType("ResourcePool");
		} else
    if (parentViid instanceof VAppDescriptor) {
      targetMor.setType("VirtualApp");
    } else {
      targetMor.setType("HostSystem");
    }
			
		targetMor.set_value(parentViid.getRef());
		
		try {
			logger.fine("Getting sub-containers for " + parentViid.getRealName() + " - " + targetMor.get_value());
			
			// The recursive flag is passed for both of the path query's boolean arguments.
			ArrayList<VmwareMorDescriptor> subContainers = vc.getVmContainersAtPath(parentUuid, recursive, recursive, targetMor);
		
			for (VmwareMorDescriptor sub : subContainers) {

				// Returned sub-containers are mapped back to cache keys; an uncached one, or the
				// parent itself, is skipped.
				String subContainerUuid = formContainerUuid(vc, sub.getRef());
				VmInventoryItemDescriptor subViid = cachePool.get(subContainerUuid);
				if (subViid == null || parentUuid.equals(subContainerUuid)) {
					continue;
				}
				
				// A recursive call returns every cached sub-container. A non-recursive call
				// returns only vApps, and only when the parent is not itself a vApp.
				if (recursive) {
					childItems.add(subViid);
				} else {
					if ((subViid instanceof VAppDescriptor) && !(parentViid instanceof VAppDescriptor)) {
						childItems.add(subViid);
					}
				}
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		
		return childItems;
	}

	
	private void processAdd(ObserverNotification notification) {
		
		if (notification == null || notification.getNotificationOp() == null) {
			return;
		}
		
		try {
			VmInventoryCacheOpsEnum op = notification.getNotificationOp();
			
			if (op.equals(VmInventoryCacheOpsEnum.ADD_INVENTORY_ITEM)) {
				// TODO
			} else if (op.equals(VmInventoryCacheOpsEnum.ADD_CHILD_ITEM_TO_PARENT)) {
				// TODO
			} else if (op.equals(VmInventoryCacheOpsEnum.ADD_EXISTING_CHILD_ITEM_TO_PARENT)) {
				// TODO
			}
		} catch (Exception e) {	}
	}

  private void processUpdate(ObserverNotification notification) {

    if (notification == null || notification.getNotificationOp() == null) {
      return;
    }

    try {
      VmInventoryCacheOpsEnum op = notification.getNotificationOp();

      if (op.equals(VmInventoryCacheOpsEnum.UPDATE_INVENTORY_ITEM)) {

        if (notification.getNotificationObject() instanceof TaskEvent) {
          VmInventoryItemDescriptor item = cachePool.get(notification.getUuid());

        }
      } else if (op.equals(VmInventoryCacheOpsEnum.SET_STATIC)) {

      }
    } catch (Exception e) {
    }
  }

  /**
   * A DELETE for a cached container goes to deleteProtectedContainer. An uncached one goes to
   * handleUnprotectedContainer, which rescans the datacenter to find what disappeared.
   */
  private void processDelete(ObserverNotification notification) {

    if (notification == null || notification.getNotificationOp() == null) {
      return;
    }

    try {
      VmInventoryCacheOpsEnum op = notification.getNotificationOp();

      if (op.equals(VmInventoryCacheOpsEnum.DELETE_INVENTORY_ITEM)) {
        VmInventoryItemDescriptor viid = getInventoryItem(notification.getUuid());
        if (viid != null) {
          deleteProtectedContainer(viid);
        } else {
          handleUnprotectedContainer(notification);
        }
      } else if (op.equals(VmInventoryCacheOpsEnum.REMOVE_CHILD_ITEM_FROM_PARENT)) {

      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }

	/**
	 * Marks the container deleted on its descriptor, its client and the database. For a resource
	 * pool it also rescans VMs and vApps so that relocated ones are re-homed, clears the child
	 * list and persists the removal. It then recurses into every cached non-VM child. Exceptions
	 * are logged and end the walk for this container.
	 */
	private void deleteProtectedContainer(VmInventoryItemDescriptor container) {
		try {
			
			// Mark as deleted - TODO: Handle timeout interval before delete
	    container.setDeleted(true);
	    updateDeletionStatusInCSCacheAndDB(container, true);
			
			// Children Scalability
	    ArrayList<String> childUuids = container.getVmUuids();
      // Resource pools are rescanned because their VMs and vApps may have moved elsewhere rather
      // than been destroyed.
      if (container instanceof ResourcePoolDescriptor){
        HashMap<String, VmwareMorDescriptor> alVmVapps = null;
        //Check if the parent is still alive
        String parentUuid = formContainerUuid(vc, container.getParent());
        VmInventoryItemDescriptor parent = getInventoryItem(parentUuid);
        if (parent != null){
          //verify if has been relocated
          alVmVapps = vc.getVmVappsAtPath(parent.getFolder(), true, true);
        } else {
           //deal with path as parent
           int indx = container.getFolder().indexOf(container.getRealName());
           if (indx >=0){
            String parentInvPath = container.getFolder().substring(0, indx);
            alVmVapps = vc.getVmVappsAtPath(parentInvPath, true, true);
           }
        }
        // alVmVapps is still null here when the name is not found in the path.
        vc.updateRelocatedVMwareEntity(parentUuid, alVmVapps);
        //remove children pointers
        container.clearVmList();
        //persist deletion
        MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor(); 
        // Four nulls plus the container uuid are passed to the data tap as the persisted deletion
        // for this pool.
        datatap.handleVmEntityHleMap(null, null, null, null, container.getUuid());
      }

	    if (childUuids.size() > 0) {
	      for (String uuid : childUuids) {
	        VmInventoryItemDescriptor viid = getInventoryItem(uuid);
	        if (viid != null) {
	          // If it is a folder (needs to handle containers and recursive functionality)
	          if (!(viid instanceof VirtualMachineDescriptor)){
	            deleteProtectedContainer(viid);
	          }
	        }
	      }
	    }
			
	    logger.fine("Processed Container Deletion Event: " + container.getRealName() + " (" + container.getFolder() + ").");
		      
		} catch (Exception e) {
			MCException.logException(e);
		}  
	}
	
	/**
	 * Handles a destroy task for a container that is not in the cache by listing the datacenter's
	 * current containers from vCenter. Every cached container of the matching kind in the same
	 * datacenter that is absent from the list is marked deleted. Resource pools use the
	 * host-and-cluster view, and folders and vApps use the VM view.
	 */
	private void handleUnprotectedContainer(ObserverNotification notification){
		
		 HashMap<String, VmwareMorDescriptor> conMap = new HashMap<String, VmwareMorDescriptor>();
		  TaskEvent tkEvent = (TaskEvent)notification.getNotificationObject();
		  ManagedObjectReference dcMor = tkEvent.getDatacenter().getDatacenter();
		  ManagedObjectReference entity = tkEvent.getInfo().getEntity();
		  
		  // A task without a datacenter reference ends here, before any rescan.
		  if(dcMor == null){
			  return;  
		  }
		 
		  if(entity.getType().equals("ResourcePool")){
		 
			  boolean hostAndClusterView = true;
			  ArrayList<VmwareMorDescriptor> alCon = vc.getFolders(null, true, hostAndClusterView, dcMor);
			  //check vApps if they have been relocated
			  for(VmwareMorDescriptor vmd : alCon){
				  // Before the deletion sweep, each still-existing cached container has its VMs
				  // and vApps re-homed through updateRelocatedVMwareEntity.
				  VmInventoryItemDescriptor viid = cachePool.get(vmd.getInstanceUuid());
				  if(viid != null){
					  //update vms with parent pointers
					  HleClient hle =(HleClient)ClientStore.getInstance().get(viid.getCID());
					  // Containers with recursive protection on both the client and the virtual
					  // center are left out of the re-homing.
					  if(hle.isRecursivePotection() && vc.isRecursiveProtectionEnabled()){
						  continue;
					  }
					  HashMap<String, VmwareMorDescriptor> myVMs = vc.getVmVappsAtPath(viid.getFolder(), false, true);
					  vc.updateRelocatedVMwareEntity(viid.getUuid(), myVMs);
				  }
				  
			  }
			   
			  // conMap is keyed by instance uuid and checked against each descriptor's getUuid, so
			  // both must use the same uuid form to match.
			  for(VmwareMorDescriptor vmd : alCon){
				  conMap.put(vmd.getInstanceUuid(), vmd);
			  }
			  
			  for(VmInventoryItemDescriptor viid : cachePool.values()) {
				  if(viid instanceof ResourcePoolDescriptor ){
					  // The datacenter MOR value limits the sweep to descriptors in the event's
					  // datacenter.
					  if(dcMor.get_value().equals(viid.getDatacenterRef())){
						 if(!conMap.containsKey(viid.getUuid())){
							 // Is not protectable and is no longer addressable
							 viid.setDeleted(true);
							 updateDeletionStatusInCSCacheAndDB(viid, true);
							 logger.fine("Container is no longer addressable: " + viid.getRealName() + " Uuid: " + viid.getUuid());
						 }
					  }
				  }
			  
			  } 
		  }
		  else
		  {
			  boolean hostAndClusterView =false;
			  ArrayList<VmwareMorDescriptor> alCon = vc.getFolders(null, true, hostAndClusterView, dcMor);
			  
			  for(VmwareMorDescriptor vmd : alCon){
				  conMap.put(vmd.getInstanceUuid(), vmd);
			  }
			  
			  for(VmInventoryItemDescriptor viid : cachePool.values()) {
				  // Discovered folders are excluded from the VM-view sweep, while plain folders
				  // and vApps are included.
				  if( (viid instanceof VmFolderDescriptor && !(viid instanceof VmDiscoveriedFolderDescriptor)) 
                                      || viid instanceof VAppDescriptor){
					  
					  if(dcMor.get_value().equals(viid.getDatacenterRef())){
						 if(!conMap.containsKey(viid.getUuid())){
							 // Is not protectable and is no longer addressable
							 viid.setDeleted(true);
							 updateDeletionStatusInCSCacheAndDB(viid, true);     // Mark as deleted in DB
							 logger.fine("Container is no longer addressable: " + viid.getRealName() + " Uuid: " + viid.getUuid());
						 }
					  }
				  }
			  
			  } 
		  }
		  logger.fine("Processed Unprotected Container Deletion Event: " + tkEvent.toString() + " (" + tkEvent.getInfo().getName() + ").");
	    
	}
  

	private void processInit(ObserverNotification notification) {

		if (notification == null || notification.getNotificationOp() == null) {
			return;
		}
		
		try {
			notification.getNotificationOp();
		} catch (Exception e) {	}
	}
	
	/**
	 * Sets the deleted flag on the client found by CID and persists it with updateClientDeleted.
	 * Only HLE and VM clients are changed; any other client type returns without touching the
	 * database.
	 */
	public void updateDeletionStatusInCSCacheAndDB(VmInventoryItemDescriptor item, boolean value) {
		ClientStore cs = ClientStore.getInstance();
		Client client  = cs.get(item.getCID());
		if(client.getClientType() == ClientTypeEnum.HLE){
			((HleClient)client).setDeleted(value);
		} else if (client.getClientType() == ClientTypeEnum.VMACHINE){
			((VmClient)client).setDeleted(value);
		}
		else
			return; //nothing to do here

		MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
		datatap.updateClientDeleted(client);
	}
	
	/**
	 * Routes the single parent uuid and view type into the VM_TEMPLATE, HOST_CLUSTER or DATASTORE
	 * slot and leaves the other slots null. Non-VM descriptors are ignored, and any other view
	 * type still calls the full form with every slot null.
	 */
	public void updateVMClientStatusAndParentUuid( VmInventoryItemDescriptor viid, String parentUuid, VMwareViewTypeEnum viewType, String oldParentUuid){
	       
	    if(viid instanceof VirtualMachineDescriptor){    // update only virtual machines
	      
	      String parentUuidVT = null;
              String parentUuidHC = null;
              String parentUuidDS = null;
              String oldParentUuidVT = null;
              String oldParentUuidHC = null;
              String oldParentUuidDS = null;
              VMwareViewTypeEnum viewTypeVT = null;
              VMwareViewTypeEnum viewTypeHC = null;
              VMwareViewTypeEnum viewTypeDS = null;
              
              if( viewType == VMwareViewTypeEnum.VM_TEMPLATE){
                parentUuidVT = parentUuid;
                viewTypeVT = VMwareViewTypeEnum.VM_TEMPLATE;
                oldParentUuidVT = oldParentUuid;
                
              } else if( viewType ==  VMwareViewTypeEnum.HOST_CLUSTER ){
                parentUuidHC = parentUuid;
                viewTypeHC = VMwareViewTypeEnum.HOST_CLUSTER;
                oldParentUuidHC = oldParentUuid;
              } else if(  viewType ==  VMwareViewTypeEnum.DATASTORE ){
                parentUuidDS = parentUuid;
                viewTypeDS = VMwareViewTypeEnum.DATASTORE;
                oldParentUuidDS = oldParentUuid;
              }
              
              updateVMClientStatusAndParentUuid( viid,
          					parentUuidVT,
          					parentUuidHC,
          					parentUuidDS,
          					viewTypeVT,
          					viewTypeHC,
          					viewTypeDS,
          					oldParentUuidVT,
          					oldParentUuidHC,
          					oldParentUuidDS);
             
	    }     
	}
	
	/**
	 * Reads the descriptor's status only for the slots whose view type is set. It then passes
	 * every slot, the old parent uuids and the descriptor's deleted flag to the data tap for this
	 * VM's CID.
	 */
	public void updateVMClientStatusAndParentUuid( VmInventoryItemDescriptor viid,
          					String parentUuidVT,
          					String parentUuidHC,
          					String parentUuidDS,
          					VMwareViewTypeEnum viewTypeVT,
          					VMwareViewTypeEnum viewTypeHC,
          					VMwareViewTypeEnum viewTypeDS,
          					String oldParentUuidVT,
          					String oldParentUuidHC,
          					String oldParentUuidDS) {	

	    if(viid instanceof VirtualMachineDescriptor){    // update only virtual machines
	    	VmClientStatusEnum vmStatusVT = null;
	    	VmClientStatusEnum vmStatusHC = null; 
	    	VmClientStatusEnum vmStatusDS = null;

	    	if( viewTypeVT == VMwareViewTypeEnum.VM_TEMPLATE){
	    		vmStatusVT = viid.getStatus(viewTypeVT);
	    	} 
	    	if( viewTypeHC ==  VMwareViewTypeEnum.HOST_CLUSTER ){
	    		vmStatusHC = viid.getStatus(viewTypeHC);
	    	}
	    	if(  viewTypeDS ==  VMwareViewTypeEnum.DATASTORE ){
	    		vmStatusDS = viid.getStatus(viewTypeDS);
	    	}

	    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
	    	datatap.updateVmClientWithStatusAndParentUuid(viid.getCID(), vmStatusVT, parentUuidVT, viewTypeVT,
	    				vmStatusHC, parentUuidHC, viewTypeHC, vmStatusDS, parentUuidDS, viewTypeDS,
	    				viid.isDeleted(), oldParentUuidVT, oldParentUuidHC, oldParentUuidDS);
	    }         
	}
	
	/**
	 * Same slot handling as the VM version, but accepts only vApp descriptors and persists through
	 * the vApp update method.
	 */
	public void updateVAppClientStatusAndParentUuid( VmInventoryItemDescriptor viid,
					String parentUuidVT,
					String parentUuidHC,
					String parentUuidDS,
					VMwareViewTypeEnum viewTypeVT,
					VMwareViewTypeEnum viewTypeHC,
					VMwareViewTypeEnum viewTypeDS,
					String oldParentUuidVT,
					String oldParentUuidHC,
					String oldParentUuidDS) {
		
	    if(viid instanceof VAppDescriptor){    // update only vAPPs
	    	VmClientStatusEnum vmStatusVT = null;
	    	VmClientStatusEnum vmStatusHC = null; 
	    	VmClientStatusEnum vmStatusDS = null;

	    	if( viewTypeVT == VMwareViewTypeEnum.VM_TEMPLATE){
	    		vmStatusVT = viid.getStatus(viewTypeVT);
	    	} 
	    	if( viewTypeHC ==  VMwareViewTypeEnum.HOST_CLUSTER ){
	    		vmStatusHC = viid.getStatus(viewTypeHC);
	    	}
	    	if(  viewTypeDS ==  VMwareViewTypeEnum.DATASTORE ){
	    		vmStatusDS = viid.getStatus(viewTypeDS);
	    	}

	    	MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
	    	datatap.updateVAppClientWithStatusAndParentUuid(viid.getCID(), vmStatusVT, parentUuidVT, viewTypeVT,
					vmStatusHC, parentUuidHC, viewTypeHC, vmStatusDS, parentUuidDS, viewTypeDS,
					viid.isDeleted(), oldParentUuidVT, oldParentUuidHC, oldParentUuidDS);	    	
	    }         
	}
	
	/**
	 * Applies to every descriptor that is not a VM, including vApps, and fills at most one slot
	 * from viewType. It persists through the data tap's vApp update method.
	 */
	public void updateContainerClientStatusAndParentUuid( VmInventoryItemDescriptor viid,
					String parentUuid,
					VMwareViewTypeEnum viewType,
					String oldParentUuid){
		
		if( !(viid instanceof VirtualMachineDescriptor)){    // update Containers
			VmClientStatusEnum vmStatusVT = null;
			VmClientStatusEnum vmStatusHC = null; 
			VmClientStatusEnum vmStatusDS = null;

			String parentUuidVT = null;
			String parentUuidHC = null;
			String parentUuidDS = null;
			String oldParentUuidVT = null;
			String oldParentUuidHC = null;
			String oldParentUuidDS = null;

			VMwareViewTypeEnum viewTypeVT = null;
			VMwareViewTypeEnum viewTypeHC = null;
			VMwareViewTypeEnum viewTypeDS = null;

			if( viewType == VMwareViewTypeEnum.VM_TEMPLATE){
				vmStatusVT = viid.getStatus(viewType);
				parentUuidVT = parentUuid;
				oldParentUuidVT = oldParentUuid;
				viewTypeVT = viewType;
			} 
			if( viewType ==  VMwareViewTypeEnum.HOST_CLUSTER ){
				vmStatusHC = viid.getStatus(viewType);
				parentUuidHC = parentUuid;
				oldParentUuidHC = oldParentUuid;
				viewTypeHC = viewType;
			}
			if(  viewType ==  VMwareViewTypeEnum.DATASTORE ){
				vmStatusDS = viid.getStatus(viewType);
				parentUuidDS = parentUuid;
				oldParentUuidDS = oldParentUuid;
				viewTypeDS = viewType;
			}

			MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			datatap.updateVAppClientWithStatusAndParentUuid(viid.getCID(), vmStatusVT, parentUuidVT, viewTypeVT,
						vmStatusHC, parentUuidHC, viewTypeHC, vmStatusDS, parentUuidDS, viewTypeDS,
						viid.isDeleted(), oldParentUuidVT, oldParentUuidHC, oldParentUuidDS);	
		}         
	}
	
	/**
	 * Looks the client up through the client registry service; only an HLE client gets its
	 * instance uuid and deleted flag copied from the descriptor before it is saved. Exceptions are
	 * logged.
	 */
	public void updateContainerClientStatus(VmInventoryItemDescriptor viid) {
		
		try {
				ClientRegistryServiceAPI crService = VmwareServiceUtil.getCrService();
				Client cl = crService.getClient(viid.getCID());
				if (cl != null && cl.getClientType() == ClientTypeEnum.HLE) {
					((HleClient)cl).setInstanceUuid(viid.getUuid());
					((HleClient)cl).setDeleted(viid.isDeleted());
	
					// update vcs in DataBase
					MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
					datatap.updateClient(cl);
				}
		} catch (Exception e ) {
			MCException.logException(e);
		}
	}
	
	/**
	 * Only vApp descriptors are persisted, as dynamic or not, using the status, inventory path and
	 * view type taken from the descriptor's own view type.
	 */
	public void updateVAppClientStatus (VmInventoryItemDescriptor viid){
            if(viid instanceof VAppDescriptor ){
                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                boolean isDynamic = viid.getStatus(viid.getViewType()) == VmClientStatusEnum.VM_CLIENT_DYNAMIC;
                datatap.updateVAppClientWithStatusAndInventoryPathAndViewType(viid.getCID(), isDynamic, viid.getInventoryPath(viid.getViewType()), viid.getViewType());
            } 
	}

	/**
	 * Returns the ConcurrentHashMap's live key view, not a copy, so removals through it change the
	 * cache.
	 */
	public Set<String> keySet(){
		return cachePool.keySet();
	}
	/**
	 * Live view of the cached descriptors, with iteration that tolerates concurrent changes.
	 */
	public Collection<VmInventoryItemDescriptor> values(){
		return cachePool.values();
	}
	
	public VmwareVirtualCenter getVC() {
		
		return vc;
	}
	
	/**
	 * Host and datastore descriptors live in esx_ds_CachePool, separate from cachePool.
	 */
	public VmInventoryItemDescriptor getHostDatastoreInventoryItem(String uuid) {
		
		return esx_ds_CachePool.get(uuid);
	}
	
	/**
	 * Returns the first host or datastore, in map iteration order, whose real name contains the
	 * given text; "esx1" also matches "esx10".
	 */
	public VmInventoryItemDescriptor getHostDatastoreInventoryItemByName(String name, boolean host) {
		
      for(VmInventoryItemDescriptor viid : esx_ds_CachePool.values()) {
			if (host) {
  			if (viid instanceof HostDescriptor && viid.getRealName().contains(name)) {
  				return viid;	
  			}
      } else {
          // Not Host, you've got a DataStore
          if( viid instanceof DataStoreDescriptor && viid.getRealName().contains(name)) {
            return viid;
          }
         }

      }
		return null;
	}
	
	public VmInventoryItemDescriptor addHostDatastoreInvenotryItem(VmInventoryItemDescriptor viid) {
		// Keyed by the descriptor's own uuid; returns the descriptor it replaced, or null.
		return esx_ds_CachePool.put(viid.getUuid(), viid);
	}
	
	public VmInventoryItemDescriptor removeHostDatastoreInventoryItem(String uuid) {
		return esx_ds_CachePool.remove(uuid);
	}
	
	/**
	 * Returns the live host/datastore map itself, so callers share its state.
	 */
	public ConcurrentHashMap<String, VmInventoryItemDescriptor> getEsxCache() {
		return esx_ds_CachePool;
	}
	
	/**
	 * Joins the vc uuid and the MOR id with "/"; vc uuid "abc" and "datastore-12" give
	 * "abc/datastore-12", and a null id gives "abc/null".
	 */
	public static String formContainerUuid(VmwareVirtualCenter vc, String morId){
		String uuid = "";
		uuid = vc.getUuid() + "/" + morId;
		return uuid;
	}
	
	/**
	 * Applies one datastore or host event to esx_ds_CachePool, keeping each host's datastore list
	 * and each datastore's host list in step. Some branches also update datastore-to-proxy
	 * mappings in the database and on the virtual center and start a proxy mapping thread.
	 * Exceptions are logged.
	 */
	private void updateEsx_Ds_Cache(Event event) {
		
		String dsUuid = null; 
		String dsName = "";
		
		try {
			ManagedObjectReference hostMor = null;
			ManagedObjectReference dsMor = null;
			
			// handle datastore removal
			if (event instanceof DatastoreDestroyedEvent) {
				dsMor = ((DatastoreDestroyedEvent)event).getDatastore().getDatastore();
				dsName = ((DatastoreDestroyedEvent)event).getDatastore().getName();
				dsUuid = formContainerUuid(vc, dsMor.get_value());
				
				// The remaining cleanup runs only when the datastore was cached, since its URL is
				// needed to drop the proxy mapping.
				DataStoreDescriptor dsd = (DataStoreDescriptor) removeHostDatastoreInventoryItem(dsUuid);
				if (dsd != null) {
					MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
					datatap.removeDataStoreMap(vc.getCid(), dsd.getUrl());
					vc.removeDataStoreMap(dsd.getUrl());
					// remove datastore from all associated hosts.
					for (String hostUuid : dsd.getAssociatedHosts()) {
						// Each associated host is looked up so that the back-reference to this
						// datastore can be removed from it.
						VmInventoryItemDescriptor hostViid = getHostDatastoreInventoryItem(hostUuid);
						if (hostViid != null) {
							((HostDescriptor)hostViid).removeAssociatedDatastore(dsUuid);
						}
					}
					// A mapping thread is started after the URL mapping has been removed from both
					// the database and the virtual center.
					VmwareService.InitGroupProxyMappingThread proxyMappingThread = new VmwareService.InitGroupProxyMappingThread();
					proxyMappingThread.start();	
				}
				
			} else if (event instanceof DatastoreRemovedOnHostEvent) {
				//for each relationship between host and datastore remove host from datastore's list of associated hosts
				//remove datastore from host's list of associated datastores
				hostMor = ((DatastoreRemovedOnHostEvent)event).getHost().getHost();
				dsMor = ((DatastoreRemovedOnHostEvent)event).getDatastore().getDatastore();
				dsName = ((DatastoreRemovedOnHostEvent)event).getDatastore().getName();
				
				dsUuid = formContainerUuid(vc, dsMor.get_value());
				String hostUuid = formContainerUuid(vc, hostMor.get_value());
				
				// Both sides of the host–datastore link are removed; either side may be missing
				// from the cache.
				VmInventoryItemDescriptor hostViid = getHostDatastoreInventoryItem(hostUuid);
				if (hostViid != null) {
					((HostDescriptor)hostViid).removeAssociatedDatastore(dsUuid);
				}
				DataStoreDescriptor dsd = (DataStoreDescriptor)getHostDatastoreInventoryItem(dsUuid);
				if (dsd != null) {
					dsd.removeAssociatedHost(hostUuid);
				}
			} else if (event instanceof DatastoreDiscoveredEvent) {
				//DS discovered event has in it the datastore that has been found and the host that it is now reachable from.
				hostMor = event.getHost().getHost();
				dsMor = ((DatastoreDiscoveredEvent) event).getDatastore().getDatastore();
				dsName = ((DatastoreDiscoveredEvent)event).getDatastore().getName();
				dsUuid = formContainerUuid(vc, dsMor.get_value());
				String hostUuid = formContainerUuid(vc, hostMor.get_value());
				
				//add to host's list of associated datastores
				VmInventoryItemDescriptor hostViid = getHostDatastoreInventoryItem(hostUuid);
				if (hostViid != null) {
					((HostDescriptor)hostViid).addAssociatedDatastore(dsUuid);
				} else {
					// Host not cached yet; add it.
					HostDescriptor hd = new HostDescriptor("N/A", "N/A", event.getHost().getName(), vc.getVcCid(), hostUuid);
					// An unknown host is created with placeholder values and its name from the
					// event, then linked to the datastore.
					hd.addAssociatedDatastore(dsUuid);
					addHostDatastoreInvenotryItem(hd);
				}
				//add to datastore's list of associated hosts
				VmInventoryItemDescriptor dsViid = getHostDatastoreInventoryItem(dsUuid);
				// A new datastore is filled from vCenter's parent, summary.type and summary.url
				// properties. A failed query means it is no longer addressable, so the method
				// returns without caching it, skipping the proxy step and the final log.
				if (dsViid == null) {
					AppUtil vcConn = null;
					DataStoreDescriptor dsd = new DataStoreDescriptor("N/A", "N/A", dsName, vc.getVcCid(), dsUuid);
					dsd.addAssociatedHost(hostUuid);
					dsd.setRef(dsMor.get_value());
					
					try {
						vcConn = vc.getConnection();
						
						String[] properties = new String[] { "parent", "summary.type", "summary.url" };
						ObjectContent[] ocary = vcConn.getServiceUtil().getObjectProperties(null, dsMor, properties);
								
						if (ocary != null && ocary.length > 0) {
							ObjectContent outputObj = ocary[0];

							DynamicProperty[] propArray = outputObj.getPropSet();
							if (propArray != null && propArray.length > 0) {
								for (DynamicProperty property : propArray) {
									if (property.getName().equals("parent")) {
										dsd.setParent(property.getVal().toString());
									} else if (property.getName().equals("summary.type")) {
										dsd.setType(property.getVal().toString());
									} else if (property.getName().equals("summary.url")) {
										dsd.setUrl(property.getVal().toString());
									}
								}
							}
						}
					} catch (Exception e) {
						// datastore no longer exists/addressable
						logger.fine("Processed DatastoreEvent: " + event.toString() + " for " + dsName + " (" + dsUuid + ").  It is no longer addressable in vCenter.");
						return;
					} finally {
						// Runs even on the early return; vcConn is still null if getConnection
						// itself failed.
						vc.freeConnection(vcConn);
					}
					addHostDatastoreInvenotryItem(dsd);
				} else {
					((DataStoreDescriptor)dsViid).addAssociatedHost(hostUuid);
					// A known datastore gains the host and takes the name carried by the event.
					dsViid.setRealName(dsName);
				}
				
				//check to see if I have any autoMap proxies to which I could add new datastore map info to.				
				DataStoreDescriptor dsd = (DataStoreDescriptor)getHostDatastoreInventoryItem(dsUuid);
				if (dsd != null) {
					ArrayList<ProxyClientDescriptor> myProxies = new ArrayList<ProxyClientDescriptor>();
					Collection<ClientDescriptor> allProxies = ClientStore.getInstance().getAllProxyClientDescriptors(false);
					for (ClientDescriptor d : allProxies) {
						VmwareProxyClient proxy = (VmwareProxyClient)ClientStore.getInstance().get(d.getID());
						if (null == proxy) {
						    continue;
						}
						Vector<String> proxyVcCids = proxy.getVcCids();
						if (proxyVcCids != null) {
							if (proxyVcCids.contains(vc.getCid())) {
								myProxies.add((ProxyClientDescriptor)d);
							}
						}
					}
					
					// populate db and persist to server.
					boolean initGroupProxyMapping = false;
					ArrayList<String> ls = new ArrayList<String>();
					ls.add(dsd.getUrl());
					
					for (ProxyClientDescriptor proxyCd : myProxies) {
						if (proxyCd.isAutoDatastoreMapping()) {						
							// Skip datastores already mapped to this proxy
							ArrayList<String> myDatastoreLst = vc.getDataStoreNameListByProxyID(proxyCd.getCid());
							// A proxy whose datastore list is null is skipped, as is one already
							// mapped to this URL.
							if (myDatastoreLst != null && !myDatastoreLst.contains(dsd.getUrl())) {
								MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor(); 
								datatap.addProxyDataStoreMap(vc.getCid(), proxyCd.getCid(), ls, null);
								vc.addProxyDataStoreMap(proxyCd.getCid(), ls);
								initGroupProxyMapping = true;
							}
						}
					}
					// At most one mapping thread is started, however many proxies were updated.
					if (initGroupProxyMapping) {
						VmwareService.InitGroupProxyMappingThread proxyMappingThread = new VmwareService.InitGroupProxyMappingThread();
						proxyMappingThread.start();
					}
				}
				
			} else if (event instanceof HostConnectedEvent) {
				//When a host is added to a vcenter populate its list of datastores.
				hostMor = event.getHost().getHost();
				// A host that is already cached is left unchanged; only an unknown host gets its
				// datastore list built.
				String hostUuid = formContainerUuid(vc, hostMor.get_value());
				
				VmInventoryItemDescriptor hostViid = getHostDatastoreInventoryItem(hostUuid);
				if (hostViid == null) {
					HostDescriptor hd = new HostDescriptor("N/A", "N/A", event.getHost().getName(), vc.getVcCid(), hostUuid);
					hd.setRef(hostMor.get_value());
					
					AppUtil vcConn = null;
					// Waits 5000 ms before querying the host's datastores. An interruption or
					// query failure is logged, and the host is still added with whatever
					// datastores were linked before the failure.
					try {
						// Wait before querying the host's datastores
						Thread.sleep(5000);
						
						vcConn = vc.getConnection();
						ManagedObjectReference[] datastores = (ManagedObjectReference[])vcConn.getServiceUtil().getDynamicProperty(hostMor, "datastore");
						    
						if (datastores != null) {
							for (int i = 0; i < datastores.length; i++) {
								ManagedObjectReference datastore = datastores[i];
								dsUuid = formContainerUuid(vc, datastore.get_value());
								// A known datastore gains the host; an unknown one is created from
								// its summary with its URL, type and reference.
								VmInventoryItemDescriptor dsViid = getHostDatastoreInventoryItem(dsUuid);
								if (dsViid != null) {
									//add host to associated hosts.
									((DataStoreDescriptor)dsViid).addAssociatedHost(hostUuid);
								} else {
									// add datastore, get values for inventory item.
									DatastoreSummary dsSummary = (DatastoreSummary)vcConn.getServiceUtil().getDynamicProperty(datastore, "summary");
									dsName = dsSummary.getName();
									
									DataStoreDescriptor dsd = new DataStoreDescriptor("N/A", "N/A", dsName, vc.getVcCid(), dsUuid);
									dsd.setUrl(dsSummary.getUrl());
									dsd.setType(dsSummary.getType());
									dsd.setRef(datastore.get_value());
									dsd.addAssociatedHost(hostUuid);
									addHostDatastoreInvenotryItem(dsd);
								}
								//add datastore to associated datastores
								hd.addAssociatedDatastore(dsUuid);
							}
						}
					} catch (Exception e) {
						MCException.logException(e);
					} finally {
						vc.freeConnection(vcConn);
					}
	
					// The host is added only after its datastore links are built, whether or not
					// the query failed.
					addHostDatastoreInvenotryItem(hd);
				}
				logger.fine("Processed HostEvent: " + event.toString() + " for " + event.getHost().getName() + " (" + hostUuid + ").");
				// Host events return here, so the closing datastore log line is not written for
				// them.
				return;
			} else if (event instanceof HostRemovedEvent) {
				hostMor = event.getHost().getHost();
				String hostUuid = formContainerUuid(vc, hostMor.get_value());
				
				VmInventoryItemDescriptor hostViid = getHostDatastoreInventoryItem(hostUuid);
				// The host is removed first, then it is unlinked from each datastore it listed.
				if (hostViid != null) {
					//remove host from cache
					removeHostDatastoreInventoryItem(hostUuid);
					
					//remove host from list of hosts
					for (String myDsUuid : ((HostDescriptor)hostViid).getAssociatedDatastores()) {
						DataStoreDescriptor dsd = (DataStoreDescriptor)getHostDatastoreInventoryItem(myDsUuid);
						if (dsd != null) {
							dsd.removeAssociatedHost(hostUuid);
						}
					}
				}
				logger.fine("Processed HostEvent: " + event.toString() + " for " + event.getHost().getName() + " (" + hostUuid + ").");
				return;
			} else {
				// Any other event type leaves the map unchanged.
				return;
			}
			
			// Reached only by the three datastore branches that do not return early.
			logger.fine("Processed DatastoreEvent: " + event.toString() + " for " + dsName + " (" + dsUuid + ").");
		
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
