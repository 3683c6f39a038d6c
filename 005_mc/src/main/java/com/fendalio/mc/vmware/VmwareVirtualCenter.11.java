package com.fendalio.mc.vmware;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.Event;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskEvent;
import com.vmware.vim25.VimPortType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer {
    private static Logger logger;
    private VirtualCenterObservation vcObservation;
    private VcEntityCache vcEntityCache = null;

    private void updateRenamedVApp(Event tkEvent) {
        AppUtil vcConn = null;
        try {
            ManagedObjectReference vAppMor = ((TaskEvent) tkEvent).getInfo().getEntity();
            String vAppUuid = VcEntityCache.formContainerUuid(this, vAppMor.get_value());
            String oldName, newName;

            boolean bRecursive = true;
            boolean hostsAndClustersView = true;
            // Collects all VMs and vApps beneath the renamed vApp by its MOR, recursively, so
            // relocated members are updated before any paths are rewritten.
            HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(null, bRecursive, hostsAndClustersView, vAppMor);
            updateRelocatedVMwareEntity(vAppUuid, alVm);

            //get the old and new names of the hierarchy
            oldName = ((TaskEvent) tkEvent).getInfo().getEntityName();
            vcConn = getConnection();
            newName = (String) vcConn.getServiceUtil().getDynamicProperty(vAppMor, "name");
            // The connection is released as soon as the name is read and then set to null, so the
            // finally block does not free it a second time.
            freeConnection(vcConn);
            vcConn = null;

            VAppDescriptor vad = (VAppDescriptor) vcEntityCache.getInventoryItem(vAppUuid);
            if (null != vad) {
                //get the hostsAndClusters folder
                String oldHcPath = vad.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                if (null != oldHcPath && !oldHcPath.isEmpty()) {
                    //get the part of the path that needs to change
                    String newHcPath = oldHcPath.replaceFirst(Pattern.quote("/" + oldName + "/"),
                            Matcher.quoteReplacement("/" + newName + "/"));
                    updateInventoryPath(vad, oldHcPath, newHcPath);
                }

                //get the VmAndTemplate path
                String oldVtPath = vad.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
                if (null != oldVtPath && !oldVtPath.isEmpty()) {
                    String newVtPath = oldVtPath.replaceFirst(Pattern.quote("/" + oldName + "/"),
                            Matcher.quoteReplacement("/" + newName + "/"));
                    updateInventoryPath(vad, oldVtPath, newVtPath);
                }
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    private void updateInventoryPath(VmInventoryItemDescriptor viid, String oldPath, String newPath) {
        //normalize the paths of virtual machines with a trailing slash
        if (viid instanceof VirtualMachineDescriptor) {
            // VM paths are compared with a trailing slash so that a path like "/a/vm1" cannot
            // match inside "/a/vm10".
            oldPath = PolicyIdentifier.normalizeDomainWithEndSlash(oldPath);
            newPath = PolicyIdentifier.normalizeDomainWithEndSlash(newPath);
        }

        //change the folder path
        String oFolder = viid.getFolder();
        // Only the first occurrence is replaced, and the same old to new prefix change is applied
        // to the folder and to each view path that is present.
        String nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
        viid.setFolder(nFolder);

        //change the vmTemplate inventory path
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.VM_TEMPLATE);
        }

        //change the hostsAndClusters folder
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.HOST_CLUSTER);
        }

        //change the dataStore folder
        oFolder = viid.getInventoryPath(VMwareViewTypeEnum.DATASTORE);
        if (null != oFolder) {
            nFolder = oFolder.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
            viid.setInventoryPath(nFolder, VMwareViewTypeEnum.DATASTORE);
        }
    }

    protected VmwareMorDescriptor getVMProperties(AppUtil vcConn, ManagedObjectReference mor) {
        ObjectContent[] ocary = null;
        VmwareMorDescriptor descriptor = null;
        ArrayList<VmwareMor> lst = new ArrayList<>();
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();

            PropertySpec[] pSpec = {new PropertySpec()};
            pSpec[0].setType("VirtualMachine");
            pSpec[0].setAll(new Boolean(false));
            pSpec[0].setPathSet(vmProperties);

            ObjectSpec oSpec = new ObjectSpec();
            oSpec.setObj(mor);
            oSpec.setSkip(new Boolean(false));

            PropertyFilterSpec pfSpec = new PropertyFilterSpec();
            pfSpec.setPropSet(pSpec);
            pfSpec.setObjectSet(new ObjectSpec[]{oSpec});
            ocary = _service.retrieveProperties(_content.getPropertyCollector(), new PropertyFilterSpec[]{pfSpec});
            lst = processObjectContent(ocary, vcConn);
            // Throws if nothing comes back. The exception is logged and the method returns null.
            descriptor = lst.get(0).toDescriptor();
        } catch (Exception e) {
            MCException.logException(e);
        }
        return descriptor;
    }

    protected void refreshRegisteredVM(VmwareMorDescriptor vmd, ManagedObjectReference mor) {
        AppUtil vcConn = null;
        try {
            vcConn = getConnection();
            // If the lookup failed, v is null and the setters below throw. The failure is logged
            // and vmd is left partly unchanged.
            VmwareMorDescriptor v = getVMProperties(vcConn, mor);

            vmd.setChangeTrackingEnabled(v.getChangeTrackingEnabled());
            vmd.setMemoryMb(v.getMemoryMb());
            vmd.setName(v.getName());
            vmd.setNumCpus(v.getNumCpus());
            vmd.setVmxPathName(v.getVmxPathName());
            vmd.setTemplate(v.getTemplate());
            vmd.setNumEthernetCards(v.getNumEthernetCards());
            vmd.setFaultToleranceRole(v.getFaultToleranceRole());
            vmd.setGuestNicIpAddresses(v.getGuestNicIpAddresses());
            vmd.setGuestIpAddress(v.getGuestIpAddress());
            vmd.setGuestOs(v.getGuestOs());
            vmd.setGuestToolsVersion(v.getGuestToolsVersion());
            vmd.setGuestToolsVersionStatus(v.getGuestToolsVersionStatus());
            vmd.setInstanceUuid(v.getInstanceUuid());
            vmd.setUuid(v.getUuid());
            vmd.setPowerState(v.getPowerState());
            vmd.setParent(v.getParent());
            vmd.setResourcePool(v.getResourcePool());
            vmd.setVersion(v.getVersion());
            vmd.setVcHost(v.getVcHost());

            // VM clients use the instanceUuid, other clients the uuid
            Client cl = ClientStore.getInstance().get(vmd.getCID());
            if (null != cl) {
                if (cl.getIsVm()) {
                    vmd.setUuid(v.getInstanceUuid());
                } else {
                    vmd.setUuid(v.getUuid());
                }
            }

            vmd.setDeleted(false);

            // Disk names are read last, while the connection is still held, and after vmd has been
            // refreshed.
            vmd.setDisks(getVMDKFileNames(vcConn, vmd));
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (vcConn != null) {
                freeConnection(vcConn);
            }
        }
    }

    /**
     * Resyncs a cached container's VM list with vCenter. Unknown uuids are ignored, and disk setup
     * for VMs that are still present is moved to a background thread.
     */
    protected void refreshRegisteredContainer(String uuid, boolean recursive) {
        try {
            VmInventoryItemDescriptor viid = getVcEntityCache().getInventoryItem(uuid);
            if (null == viid) {
                return;
            }
            logger.fine("Refresh container cache data: " + viid.getRealName());

            ConcurrentHashMap<String, VmwareMorDescriptor> tmpVMs = new ConcurrentHashMap<>();

            String path = viid.getFolder();
            boolean hostAndClusterView = true;
            // Only VM_TEMPLATE containers are queried through the VM and templates view; every
            // other view type uses hostsAndClusters.
            if (viid.getViewType() == VMwareViewTypeEnum.VM_TEMPLATE) {
                hostAndClusterView = false;
            }
            HashMap<String, VmwareMorDescriptor> alVm = _getVmVappsAtPath(path, recursive, hostAndClusterView, null);
            if (alVm.isEmpty()) {
                //if already marked deleted, no point in doing anything here
                if (!viid.isDeleted()) {
                    //remove the virtual machines from the container
                    viid.clearVmList();

                    //update datatap with new container info
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();

                    // All null arguments with the container CID record in the datatap that the
                    // container now has no VMs.
                    datatap.handleVmEntityHleMap(null, null, null, null, viid.getCID());
                }
            } else {
                //remove deleted VMs from the container's child VM list
                for (String vmdUuid : viid.getVmUuids()) {
                    if (!alVm.containsKey(vmdUuid)) {
                        updateProtectedContainerVm(uuid, null, vmdUuid, hostAndClusterView);
                    }
                }

                for (VmwareMorDescriptor vmd : alVm.values()) {
                    //associate virtual machines with the container
                    String vmdUuid = vmd.getInstanceUuid();
                    // Proxy VMs are keyed by uuid, not instanceUuid, to match how they are cached.
                    if (vmd.isProxy) {
                        vmdUuid = vmd.getUuid();
                    }

                    VmInventoryItemDescriptor myViid = vcEntityCache.getInventoryItem(vmdUuid);
                    //skip items missing from the cache
                    if (null == myViid) {
                        continue;
                    }
                    //only virtual machines get their disks initialized
                    if ((myViid instanceof VirtualMachineDescriptor)) {
                        tmpVMs.put(vmdUuid, (VmwareMorDescriptor) myViid);
                    }
                }
                updateRelocatedVMwareEntity(uuid, alVm);
            }

            // initialize the VM disks on a separate thread
            if (!tmpVMs.isEmpty()) {
                Thread vmdkThd = new InitVMDiskThread(tmpVMs);
                vmdkThd.start();
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    public void addObserver(Observer ob) {
        // The observation is created lazily on the first add. Removing before any add does
        // nothing.
        if (vcObservation == null) {
            vcObservation = new VirtualCenterObservation(this);
        }
        vcObservation.addObserver(ob);
    }

    public void removeObserver(Observer ob) {
        if (vcObservation == null) {
            return;
        }
        vcObservation.deleteObserver(ob);
    }

    public void updateContainerRecursiveProtection(String hleUuid, boolean recursiveProtection) {
        try {
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            // Skip if recursive Protection is not enabled for this vCenter or hle does not exist in vc map, Or
            // if the client/viid is for a Vm instead of a container.
            if ((!recursiveProtectionEnabled)
                    || (hleViid == null)
                    || (hleViid instanceof VirtualMachineDescriptor)) {
                return;
            }

            // Enable recursive protection
            if (recursiveProtection) {
                if (hleViid.isDeleted()) {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    buildHierarchyForDeletedContainer(hleViid, datatap);
                } else {
                    // Does nothing by itself; the client store is read again on the next line.
                    ClientStore.getInstance();
                    //explicitly list vApps as dynamic
                    boolean isDynamic = (hleViid instanceof VAppDescriptor) ||
                            ((HleClient) ClientStore.getInstance().get(hleViid.getCID())).isDynamic();
                    boolean hostsAndClustersView = (hleViid instanceof VAppDescriptor) ||
                            (hleViid instanceof ResourcePoolDescriptor) ||
                            (hleViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor);

                    ManagedObjectReference targetMor = null;
                    //vApps use their hostsAndClusters path
                    String invPath = hleViid.getFolder();
                    if (hleViid instanceof VAppDescriptor) {
                        String tmpPath = hleViid.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER);
                        if (null != tmpPath && !tmpPath.isEmpty()) {
                            // Drops the last character of the hostsAndClusters path, which is
                            // expected to be the trailing slash, so "/dc/host/vapp1/" becomes
                            // "/dc/host/vapp1" before sub-container paths are built from it.
                            invPath = tmpPath.substring(0, tmpPath.length() - 1);
                        }
                    }

                    //add the Mor info to form a MOR
                    if (null != hleViid.getRef()) {
                        targetMor = new ManagedObjectReference();
                        targetMor.set_value(hleViid.getRef());
                        if (hleViid instanceof VAppDescriptor) {
                            targetMor.setType("VirtualApp");
                        } else if (hleViid instanceof ResourcePoolDescriptor) {
                            targetMor.setType("ResourcePool");
                        } else if (hleViid instanceof VmFolderDescriptor) {
                            targetMor.setType("Folder");
                        }
                    }
                    //get the VMs and sub containers of the container
                    HashMap<String, ArrayList<VmwareMorDescriptor>> entities = getVmwareEntities(invPath, false, hostsAndClustersView, targetMor);
                    ArrayList<VmwareMorDescriptor> vmList = entities.get("VM");
                    ArrayList<VmwareMorDescriptor> hleList;
                    hleList = entities.get("HLE");

                    for (Iterator subHles = hleList.iterator(); subHles.hasNext(); ) {
                        VmwareMorDescriptor subHle = (VmwareMorDescriptor) subHles.next();
                        // Sub-containers that cannot be rendered because of an OVF condition are
                        // removed from the working list and never attached to this container.
                        if (subHle.getRenderDisabled() && subHle.getWhyRenderDisabled().contains("ovf")) {
                            subHles.remove();
                            continue;
                        }
                        String subHleUuid = subHle.getInstanceUuid();
                        VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(subHleUuid);
                        if (null == viid) {
                            subHles.remove();
                            // A brand-new vApp under a static container that already has children
                            // is dropped from the list but not added, so static containers only
                            // gain new vApps when they are empty or dynamic.
                            if (subHle.getType().equals("VirtualApp") && !isDynamic && !hleViid.getVmUuids().isEmpty()) {
                                continue;
                            }
                            //add the new sub container to the protected container
                            addContainerToProtectedContainer(subHle, hleViid.getUuid());
                            continue;
                        }
                        // Every branch removes the entry, so hleList is consumed as it is
                        // processed.
                        subHles.remove();
                        //check the parent to see if it has been moved
                        String oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParent());
                        //in the vm and templates view a vApp's parentFolder is checked
                        if (subHle.getType().equals("VirtualApp") && !hostsAndClustersView) {
                            oParentUuid = VcEntityCache.formContainerUuid(this, viid.getParentFolder());
                        }

                        // Sub-container folders are rebuilt from invPath plus the real name, so
                        // invPath must not end in a slash here or the result would contain "//".
                        viid.setFolder(invPath + "/" + viid.getRealName());
                        hleViid.addVmUuid(viid.getUuid());
                        //check to see if we need to update the entity map, or just add the vm
                        if (!oParentUuid.equals(hleViid.getUuid())) {

                            VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(oParentUuid);
                            VMwareViewTypeEnum type;
                            if (hostsAndClustersView) {
                                type = VMwareViewTypeEnum.HOST_CLUSTER;
                            } else {
                                type = VMwareViewTypeEnum.VM_TEMPLATE;
                            }
                            if (null != pViid) {
                                //remove from parent old parent
                                pViid.removeVmUuid(viid.getUuid());
                            } else {
                                //the old parent isn't in the cache
                                oParentUuid = null;
                            }
                            HleClient cl = (HleClient) ClientStore.getInstance().get(viid.getCID());
                            if (null != cl) {
                                if (null != pViid) {
                                    //remove old parent
                                    cl.removeParent(pViid.getCID());
                                }
                                //add container as parent
                                cl.addParent(hleViid.getCID());
                            }

                            // In the VM and templates view a vApp's folder parent is tracked in
                            // parentFolder, not parent, so the matching field is updated for the
                            // view in use.
                            if (subHle.getType().equals("VirtualApp") && !hostsAndClustersView) {
                                //update the virtualApp's parentFolder if the default view isn't hostsAndClusters
                                viid.setParentFolder(hleViid.getRef());
                            } else {
                                //update the parent in all other cases
                                viid.setParent(hleViid.getRef());
                            }
                            //update the client status of HLE and its child vms
                            vcEntityCache.updateContainerClientStatusAndParentUuid(viid, hleViid.getUuid(), type, oParentUuid);
                        }
                        //make sure hierarchy is fully up to date and VMs are mapped correctly to their parents
                        updateProtectedContainerVm(oParentUuid, hleViid.getUuid(), viid.getUuid(), hostsAndClustersView);
                    }

                    //add unprotected VMs for dynamic HLEs or HLEs without children
                    if (isDynamic || hleViid.getVmUuids().isEmpty()) {
                        for (VmwareMorDescriptor vmd : vmList) {
                            // VMs already in the cache are left alone; only unknown VMs are added
                            // as dynamic clients.
                            if (vcEntityCache.getInventoryItem(vmd.getInstanceUuid()) == null) {
                                vmd.setStatus(hleViid.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                                vmd.setViewType(hleViid.getViewType());
                                VmInventoryItemDescriptor hcParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
                                VmInventoryItemDescriptor vtParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getParent()));
                                VmInventoryItemDescriptor hostParent = vcEntityCache.getInventoryItem(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()));
                                //add to the hostCluster parent if it exists
                                if ((null != hcParent) && hostsAndClustersView) {
                                    addVmToProtectedContainer(vmd, hcParent.getUuid());
                                    //else use vm and templates parent
                                } else if (null != vtParent) {
                                    addVmToProtectedContainer(vmd, vtParent.getUuid());
                                    //fallback to the host parent
                                } else if (null != hostParent) {
                                    addVmToProtectedContainer(vmd, hostParent.getUuid());
                                }
                                //update the vm lists indicating that this is a new dynamic client
                                if (null != hcParent) {
                                    // The "dummyUuid" old parent marks these as new dynamic
                                    // entries rather than moves. The uuid passed is the
                                    // container's own uuid, not the VM's.
                                    updateProtectedContainerVm("dummyUuid", hcParent.getUuid(), uuid, true);
                                }
                                if (null != vtParent) {
                                    updateProtectedContainerVm("dummyUuid", vtParent.getUuid(), uuid, false);
                                }
                                if (null != hostParent) {
                                    updateProtectedContainerVm("dummyUuid", hostParent.getUuid(), uuid, false);
                                }
                            }
                        }
                    }

                    //call this function for all sub containers as needed
                    for (Iterator uuids = hleViid.getVmUuids().iterator(); uuids.hasNext(); ) {
                        String subHleUuid = (String) uuids.next();
                        VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(subHleUuid);
                        //skip if the item is a VM
                        if (viid instanceof VirtualMachineDescriptor) {
                            continue;
                        }
                        if (null == viid) {
                            logger.warning("Missing sub-container data in vmCache, " + subHleUuid + " for " + hleViid.getRealName());
                            continue;
                        }
                        HleClient subHleClient = (HleClient) ClientStore.getInstance().get(viid.getCID());
                        //mark this container's parent as the current container
                        subHleClient.addParent(hleViid.getCID());

                        //mark the vApp as dynamic
                        if (subHleClient.getHleType() == HleClientTypeEnum.HLE_VAPP) {
                            subHleClient.setIsDynamic(true);
                        }

                        subHleClient.setRecursiveProtection(true);
                        //recursive protection on the children
                        updateContainerRecursiveProtection(subHleUuid, true);

                    }
                    //pull up all the deleted objects for this hle already in the dataTap;
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    // Deleted sub-containers recorded in the datatap are re-attached after the
                    // live ones, so both live and deleted children end up in the hierarchy.
                    buildHierarchyForDeletedContainer(hleViid, datatap);
                }

                //disable recursive protection
            } else {
                for (Iterator uuids = hleViid.getVmUuids().iterator(); uuids.hasNext(); ) {
                    String uuid = (String) uuids.next();
                    VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(uuid);
                    //skip if null or a VM
                    if (null == viid || (viid instanceof VirtualMachineDescriptor)) {
                        continue;
                    }

                    // A vApp nested in a vApp is detached from its parent and made static when
                    // protection is turned off. It keeps recursive protection set to true.
                    if ((viid instanceof VAppDescriptor) && (hleViid instanceof VAppDescriptor)) {
                        HleClient subHleClient = (HleClient) ClientStore.getInstance().get(viid.getCID());

                        subHleClient.setRecursiveProtection(true);
                        subHleClient.setIsDynamic(false);
                        //remove it from its parent vApp
                        subHleClient.removeParent(hleViid.getCID());
                        //remove it from this container's list
                        uuids.remove();
                    } else if (viid instanceof VAppDescriptor) {
                        //disable recursive protection on the vApp, don't remove it from getVmUuids
                        updateContainerRecursiveProtection(viid.getUuid(), false);
                    } else {
                        // remove the sub container from this container's list
                        uuids.remove();
                    }
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    //re-add the deleted sub containers recorded in the datatap to the container, recursively
    private void buildHierarchyForDeletedContainer(VmInventoryItemDescriptor hleViid, MCDataTap datatap) {
        VmInventoryItemDescriptor myVmEntity = null;
        VMwareViewTypeEnum viewType = hleViid.getViewType();
        // vApps are always looked up in the hostsAndClusters view, whatever view the container is
        // in.
        if (hleViid instanceof VAppDescriptor) {
            viewType = VMwareViewTypeEnum.HOST_CLUSTER;
        }
        //get the list of child uuids from the datatap
        List<String> myVmLst = datatap.getChildUuidsForContainer(hleViid.getUuid(), viewType);
        if (null != myVmLst) {
            for (String uuid : myVmLst) {
                myVmEntity = vcEntityCache.getInventoryItem(uuid);
                //skip items missing from the cache and virtual machines
                if (null == myVmEntity ||
                        (myVmEntity instanceof VirtualMachineDescriptor)) {
                    continue;
                }
                // Only deleted sub-containers are re-attached and recursed into; live ones are
                // handled by updateContainerRecursiveProtection.
                if (myVmEntity.isDeleted()) {
                    hleViid.addVmUuid(uuid);
                    HleClient subHleClient = (HleClient) ClientStore.getInstance().get(myVmEntity.getCID());

                    //mark this container's parent as the current container
                    subHleClient.addParent(hleViid.getCID());

                    if ((hleViid instanceof VAppDescriptor) &&
                            (myVmEntity instanceof VAppDescriptor)) {
                        subHleClient.setIsDynamic(true);
                    }
                    //recurse down the vm list
                    buildHierarchyForDeletedContainer(myVmEntity, datatap);
                }
            }
        }
    }

}
