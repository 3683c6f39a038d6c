package com.fendalio.mc.vmware;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.ClientStore;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.ResourcePoolDescriptor;
import com.fendalio.mc.vmware.cache.VAppDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VirtualMachineDescriptor;
import com.fendalio.mc.vmware.cache.VmDiscoveriedFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmFolderDescriptor;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer
{
    private VcEntityCache                   vcEntityCache = null;

    private static UserManagerServiceAPI   umService = null;

    // This API will transfer the VM/VApp to pDomain which was computed
    // considering both VMware objects and HLEClients residing under Domains
    private void transferVmVAppDomain(VmInventoryItemDescriptor viid, String pDomain, VmInventoryItemDescriptor pViid, VmwareMorDescriptor vmd)
    {
        try
        {
            String tempMor = "DiscoveredVmwareEntities";
            // Builds the cache key of the per-domain discovered folder by dropping the first
            // character of pDomain and appending the folder name, so a pDomain of "/clients/dc1"
            // gives "clients/dc1/DiscoveredVmwareEntities". pDomain must be non-empty or
            // substring(1) throws, and the catch below then swallows it, so nothing is moved.
            String tempUuid = pDomain.substring(1) + "/" + tempMor;

            VmInventoryItemDescriptor newParent = vcEntityCache.getInventoryItem(tempUuid);

            // The discovered folder is created on first use only; later calls find it in the cache
            // and go straight to the transfer step.
            if (newParent == null)
            {
                umService = VmwareServiceUtil.getUmService();

                if (umService != null) {
                    LoginPrincipal lp = new LoginPrincipal(
                            RootPasswordCache.getInstance().getUsername(),
                            "/", RootPasswordCache
                                    .getInstance().getPassword());
                    lp.setProduct(ProductEnum.MCS);
                    lp.setRole(AvmgrPrivilege.ROOT.name());

                    String parentDomain = PolicyIdentifier.normalizeDomain(pDomain);
                    Registrant r = new Registrant(tempUuid, parentDomain);
                    r.setInstanceUuid(tempUuid);
                    r.setClientType(ClientTypeEnum.HLE);
                    r.setHleType(VmwareMorDescriptor.TYPE_DISCOVERIED_FOLDER);
                    r.setDatasetId("VMWARE:SNAPID");
                    r.setVmName("DiscoveredVmwareEntities");
                    r.setChangeBlockTracking(false);

                    r.setVcHost(this.getDirectory());
                    r.setViewType(pViid.getViewType());
                    r.setIsHleDynamic(false);

                    String pInventoryPath = pViid.getInventoryPath(pViid.getViewType());
                    String pName = pViid.getRealName();
                    String newInventoryPath = "";
                    if( pInventoryPath != null)
                    {
                        // Cuts the parent's own name off the end of its inventory path and puts
                        // the discovered folder name in its place, so "/dc1/vm/Prod/" with name
                        // "Prod" gives "/dc1/vm/DiscoveredVmwareEntities/". lastIndexOf is used so
                        // an earlier match of the name inside the path is kept. If the name is not
                        // in the path, lastIndexOf returns -1 and substring throws.
                        newInventoryPath = pInventoryPath.substring(0, pInventoryPath.lastIndexOf(pName));
                        newInventoryPath += r.getVmName() +"/";
                    }


                    VmwareMorDescriptor vmdLocal = new VmwareMorDescriptor();
                    vmdLocal.setVmName(r.getVmName());
                    vmdLocal.setType(VmwareMorDescriptor.TYPE_DISCOVERIED_FOLDER);
                    vmdLocal.setInstanceUuid(tempUuid);
                    vmdLocal.setVcHost(this.getHost());
                    vmdLocal.setVcUuid(this.getUuid());
                    String pFolder = pViid.getFolder();
                    // Same substitution on the folder string, but with no trailing slash. Unlike
                    // the inventory path, the folder is not checked for null before it is used.
                    String newFolder = pFolder.substring(0, pFolder.lastIndexOf(pName)) + r.getVmName();
                    vmdLocal.setFolder(newFolder);
                    vmdLocal.setInventoryPath(newInventoryPath, pViid.getViewType());

                    vmdLocal.setStatus(pViid.getViewType(), VmClientStatusEnum.VM_CLIENT_STATIC);
                    vmdLocal.setViewType(pViid.getViewType());
                    vmdLocal.setDatacenter(pViid.getDatacenter());
                    vmdLocal.setDatacenterRef(pViid.getDatacenterRef());
                    vmdLocal.setRef(tempMor);
                    umService.addClient(r, lp, vmdLocal);

                    // Looks the folder up again after registration, because addClient is expected
                    // to put the new entry into the cache. If it is still absent, the VM or vApp
                    // is left where it was.
                    newParent = vcEntityCache.getInventoryItem(tempUuid);
                }
            }

            // VMs are moved through the protected container update, and anything else is treated
            // as a vApp. The cast on the next line assumes every VirtualMachineDescriptor is also
            // a VmwareMorDescriptor.
            if (newParent != null)
            {
                if (viid instanceof VirtualMachineDescriptor)
                {
                    VmwareMorDescriptor vmd2 = (VmwareMorDescriptor) vcEntityCache.getInventoryItem(((VmwareMorDescriptor) viid).getInstanceUuid());
                    vmd2.setViewType(pViid.getViewType());
                    // The flag is true only for the host and cluster view, and it tells
                    // updateProtectedContainerVm which view's parentage to rewrite.
                    boolean hostClusterView = (pViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER) ? true:false;
                    updateProtectedContainerVm(pViid.getUuid(), newParent.getUuid(), vmd2.getInstanceUuid(), hostClusterView);
                }
                else
                {
                    vmd.setViewType(pViid.getViewType());
                    this.moveVAppToDiscoveredFolder(viid, newParent, pViid);
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Returns true when the VM is no longer reachable from any tracked container in the
     * VM/template view, the host and cluster view, or through its ESX host. In that case it is
     * handed to transferVMVAppToIndependence. Proxy VMs return true early and are never
     * transferred. If an exception is caught, the method returns whatever isOrphan held when it
     * was thrown.
     */
    private boolean updateVMMode(VmwareMorDescriptor vmd, HashMap<String, VMwareViewTypeEnum> oldParentMap)
    {
        boolean isOrphan = true;

        try
        {
            if( vmd.isProxy )
                return isOrphan;

            // First check: the VM's folder parent in the VM/template view.
            String parentUuid = VcEntityCache.formContainerUuid(this, vmd.getParent());
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(parentUuid);
            if (parentViid == null)
            {
                // only the first old parent of the VM/template view is considered
                for (Map.Entry<String, VMwareViewTypeEnum> parent : oldParentMap
                        .entrySet())
                {
                    // Only the first old parent whose view is VM/template is looked at. The loop
                    // breaks even when that parent is no longer cached, so a later match is never
                    // tried.
                    if (parent.getValue() == VMwareViewTypeEnum.VM_TEMPLATE)
                    {
                        VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(parent.getKey());
                        if (pViid != null)
                        {
                            vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            // Marks the status both on the passed descriptor and on the cached
                            // instance, because they may be separate objects.
                            vcEntityCache.getInventoryItem(vmd.getInstanceUuid()).setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            vcEntityCache.updateVMClientStatusAndParentUuid(vmd, null,
                                    VMwareViewTypeEnum.VM_TEMPLATE, pViid.getUuid());
                        }
                        break;
                    }
                }
            }
            else if ((parentViid instanceof VAppDescriptor && parentViid
                    .getViewType() == VMwareViewTypeEnum.VM_TEMPLATE)
                    || (parentViid.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))
            {

                // if client status is independent need not override
                if (vmd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    vmd.setStatus(VMwareViewTypeEnum.VM_TEMPLATE, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vmd.setViewType(parentViid.getViewType());
                vcEntityCache.updateVMClientStatusAndParentUuid(vmd, parentUuid, parentViid.getViewType(), parentViid.getUuid());
                isOrphan = false;
            }
            else if (parentViid.isMyVm(vmd.getInstanceUuid()))
            {
                isOrphan = false;
            }

            // Second check: the resource pool in the host and cluster view. This runs even when
            // the folder check already cleared the VM, so both views are updated.
            parentUuid = VcEntityCache.formContainerUuid(this, vmd.getResourcePool());
            parentViid = vcEntityCache.getInventoryItem(parentUuid);
            if (parentViid == null)
            {
                for (Map.Entry<String, VMwareViewTypeEnum> parent : oldParentMap
                        .entrySet())
                {
                    if (parent.getValue() == VMwareViewTypeEnum.HOST_CLUSTER)
                    {
                        VmInventoryItemDescriptor pViid = vcEntityCache.getInventoryItem(parent.getKey());
                        // Hosts are skipped as an old parent here. Unlike the template loop, this
                        // loop keeps searching until it finds a non-host parent that is still
                        // cached.
                        if (pViid != null && !(pViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor))
                        {
                            vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
                            vcEntityCache.updateVMClientStatusAndParentUuid(vmd, null, VMwareViewTypeEnum.HOST_CLUSTER, pViid.getUuid());
                            break;
                        }
                    }
                }
            }
            else if ((parentViid instanceof VAppDescriptor && parentViid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER)
                    || (parentViid.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_DYNAMIC))
            {
                // if client status is independent need not override
                if (vmd.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) != VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    vmd.setStatus(VMwareViewTypeEnum.HOST_CLUSTER, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                vmd.setViewType(parentViid.getViewType()); 
                vcEntityCache.updateVMClientStatusAndParentUuid(vmd, parentUuid, VMwareViewTypeEnum.HOST_CLUSTER, parentViid.getUuid());
                isOrphan = false;
            }
            else if (parentViid.isMyVm(vmd.getInstanceUuid()))
            {
                isOrphan = false;
            }

            // Third check: an ESX host that is still cached is enough to keep the VM out of
            // independence, and no status is changed.
            parentUuid = VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef());
            parentViid = vcEntityCache.getInventoryItem(parentUuid);
            if (parentViid != null)
            {
                isOrphan = false;
            }

            if (isOrphan)
            {
                transferVMVAppToIndependence(vmd.getInstanceUuid(),
                        oldParentMap, vmd);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

        return isOrphan;
    }

    /**
     * Registers a vApp as a dynamic HLE child of the protected container hleUuid. It then adds the
     * vApp's VMs as dynamic members, but only those whose resource pool is this vApp. A vApp whose
     * rendering is disabled is skipped entirely.
     */
    public void addVAppToProtectedContainer(VmwareMorDescriptor vAppVmd, String hleUuid)
    {

        // Don't create a Registrant for a deleted vApp
        if(vAppVmd.getRenderDisabled())
        {
            return;
        }

        try
        {
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            
            // hleUuid must be in the cache and must map to an HLE client. Otherwise a
            // NullPointerException or ClassCastException is thrown, then logged, and nothing is
            // registered.
            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vAppVmd.getInstanceUuid();
            Registrant r = new Registrant(uuidName, hleCd.getDomain());
            r.setInstanceUuid(uuidName);
            r.setClientType(ClientTypeEnum.HLE);
            r.setHleType("VirtualApp");
            r.setDatasetId("VMWARE:SNAPID");
            r.setOsType("N/A");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vAppVmd.getName());
            r.setVcHost(vAppVmd.getVcHost());
            r.setHleUuid(hleUuid);
            r.setVmStatus(vAppVmd.getStatus(vAppVmd.getViewType()));
            r.setViewType(vAppVmd.getViewType());
            r.setIsHleDynamic(true);
            umService = VmwareServiceUtil.getUmService();
            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), "/", RootPasswordCache.getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vAppVmd);
            }

            // Collects the VMs under the vApp's folder. The resource pool test below narrows them
            // to direct members of this vApp.
            HashMap<String, VmwareMorDescriptor> alVms = this._getVmVappsAtPath(vAppVmd.getFolder(), true, false, null);

            for (VmwareMorDescriptor vmd : alVms.values())
            {
                if (vmd.getType().equals("VirtualMachine") && vmd.getResourcePool() != null && vmd.getResourcePool().equals(vAppVmd.getRef()))
                {
                    // A VM that is independent in the VM/template view is not added to this vApp as a dynamic member
                    VmInventoryItemDescriptor vd = vcEntityCache.getInventoryItem(vmd.getUuid());
                    if (vd != null && vd.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_INDEPENDENT)
                    {
                        // Only re-parent it when the VM is not in the VM/template view
                        if (vmd.getViewType() != VMwareViewTypeEnum.VM_TEMPLATE)
                        {
                            // The VM stays independent, but its recorded parent in the vApp's view
                            // moves to this vApp.
                            vcEntityCache.updateVMClientStatusAndParentUuid(vd, vAppVmd.getUuid(), vAppVmd.getViewType(), vAppVmd.getParent());
                        }
                        continue;
                    }

                    vmd.setViewType(vAppVmd.getViewType());
                    vmd.setStatus(vAppVmd.getViewType(), VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    this.addVmToProtectedContainer(vmd, vAppVmd.getInstanceUuid());
                }
            }

            // If the protected container is a resource pool, update the vApp's protected container too
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            if( parentViid != null && parentViid instanceof ResourcePoolDescriptor )
                this.updateProtectedContainerVm("dummyUuid", hleUuid, vAppVmd.getInstanceUuid(), true);

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    /**
     * Registers a folder, resource pool or vApp as an HLE client under the protected container
     * hleUuid. The domain and the dynamic flag depend on whether the child and the container are
     * vApps.
     */
    public void addContainerToProtectedContainer(VmwareMorDescriptor vmd, String hleUuid)
    {
        try
        {
            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);
            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vmd.getInstanceUuid();
            String domain = hleCd.getDomain();

            if (hleViid instanceof VAppDescriptor && vmd.getType().equals("VirtualApp"))
            {
                // A vApp nested in a vApp whose domain ends in "/ContainerClients" is registered
                // in the domain of the first parent client found in the store. If no parent
                // resolves, the container's own domain is kept.
                if (domain.endsWith("/ContainerClients"))
                {
                    ArrayList<String> parentCids = hleCd.getParents();
                    for (String cid : parentCids)
                    {
                        HleClientDescriptor pCd = (HleClientDescriptor) ClientStore.getInstance().get(cid).descriptor();
                        if (pCd != null)
                        {
                            domain = pCd.getDomain();
                            break;
                        }
                    }
                }
            }

            Registrant r = new Registrant(uuidName, domain);
            r.contactName = "";
            r.contactPhone = "";
            r.contactEmail = "";
            r.contactLocation = "";
            r.setClientType(ClientTypeEnum.HLE);
            r.setInstanceUuid(vmd.getInstanceUuid());
            r.setDatacenter(vmd.getDatacenter());
            r.setDatasetId("VMWARE:SNAPID");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vmd.getName());
            r.setVcHost(vmd.getVcHost());
            r.setIsHleDynamic(hleCd.isDynamic());

            // A vApp under a non-vApp container is a dynamic member linked by hleUuid. A vApp
            // inside a vApp is registered as static, with no hleUuid. A non-vApp container inside
            // a vApp is linked as dynamic. Any other case keeps the container's own dynamic
            // setting from above.
            if( vmd.getType().equals("VirtualApp"))
            {
                if(!(hleViid instanceof VAppDescriptor))
                {
                    r.setHleUuid(hleUuid);
                    r.setIsHleDynamic(true);
                }
                else
                    r.setIsHleDynamic(false);
            }
            else if ( hleViid instanceof VAppDescriptor)
            {
                r.setHleUuid(hleUuid);
                r.setIsHleDynamic(true);
            }
            
            r.setVmStatus(vmd.getStatus(vmd.getViewType()));
            r.setViewType(vmd.getViewType());
            r.setHleType(vmd.getType());
            r.setRecursiveProtection(hleCd.isRecursiveProtection());
            umService = VmwareServiceUtil.getUmService();

            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache
                        .getInstance().getUsername(),
                        "/", RootPasswordCache
                                .getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vmd);
            }
            
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            if( parentViid != null && (parentViid instanceof ResourcePoolDescriptor || parentViid instanceof VAppDescriptor || parentViid instanceof VmFolderDescriptor))
            {
                parentViid.addVmUuid(vmd.getInstanceUuid());
            }

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }

    }

    /**
     * Registers a VM as a VMACHINE client under the vCenter's name as its domain and links it to
     * hleUuid. A cached container parent, including a host, also records the VM as its child.
     */
    public void addVmToProtectedContainer(VmwareMorDescriptor vmd, String hleUuid)
    {
        try
        {

            VmInventoryItemDescriptor hleViid = vcEntityCache.getInventoryItem(hleUuid);

            HleClientDescriptor hleCd = (HleClientDescriptor) ClientStore.getInstance().get(hleViid.getCID()).descriptor();

            String uuidName = vmd.getInstanceUuid();
            // The domain is the vCenter name, not the container's domain, unlike the container
            // registration above.
            Registrant r = new Registrant(uuidName, this.getName());
            r.contactName = "";
            r.contactPhone = "";
            r.contactEmail = "";
            r.contactLocation = "";
            r.setClientType(ClientTypeEnum.VMACHINE);
            r.setInstanceUuid(vmd.getInstanceUuid());
            r.setOsType(vmd.getGuestOs());
            r.setVmxPath(vmd.getVmxPathName());
            r.setDatacenter(vmd.getDatacenter());
            r.setDatasetId("VMWARE:SNAPID");
            r.setChangeBlockTracking(hleCd.isCBTEnabled());
            r.setVmName(vmd.getName());
            r.setVcHost(vmd.getVcHost());
            r.setHleUuid(hleUuid);
            r.setVmStatus(vmd.getStatus(vmd.getViewType()));
            r.setViewType(vmd.getViewType());

            umService = VmwareServiceUtil.getUmService();

            if (umService != null) {
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache
                        .getInstance().getUsername(),
                        "/", RootPasswordCache
                                .getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());
                umService.addClient(r, lp, vmd);
            }
            
            // if there is a parent add this vm as a child
            VmInventoryItemDescriptor parentViid = vcEntityCache.getInventoryItem(hleUuid);
            if( parentViid != null && (parentViid instanceof ResourcePoolDescriptor || parentViid instanceof com.fendalio.mc.vmware.cache.HostDescriptor || parentViid instanceof VAppDescriptor || parentViid instanceof VmFolderDescriptor))
            {
                parentViid.addVmUuid(vmd.getInstanceUuid());
            }

        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    // Moves a vApp client under the discovered entities folder
    private void moveVAppToDiscoveredFolder(VmInventoryItemDescriptor viid, 
            VmInventoryItemDescriptor newParent, VmInventoryItemDescriptor oldParent)
    {
        try
        {
            String oldParentUuid = null;
            if (oldParent != null)
                oldParentUuid = oldParent.getUuid();

            if( viid.getViewType() ==  VMwareViewTypeEnum.VM_TEMPLATE )
            {
                // newParent is dereferenced here before the null check below, so callers must pass
                // a non-null parent.
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, newParent.getUuid(), null, null, VMwareViewTypeEnum.VM_TEMPLATE, null, null, oldParentUuid, null, null);
            }
            else if( viid.getViewType() == VMwareViewTypeEnum.HOST_CLUSTER ) 
            {
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, null, newParent.getUuid(), null, null, VMwareViewTypeEnum.HOST_CLUSTER, null, null, oldParentUuid, null);
            }
            else
            {
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, null, null, newParent.getUuid(), null, null, VMwareViewTypeEnum.DATASTORE, null, null, oldParentUuid);
            }

            if( newParent != null && ( newParent instanceof ResourcePoolDescriptor || newParent instanceof VmDiscoveriedFolderDescriptor ))
            {
                // For a resource pool or discovered folder parent, the vApp is also recorded as a
                // child and its VM/template parentage is set to newParent. This happens whatever
                // the vApp's view is, so for a VM/template vApp the same update is applied a
                // second time.
                newParent.addVmUuid(viid.getUuid());
                vcEntityCache.updateVAppClientStatusAndParentUuid(viid, newParent.getUuid(), null, null, VMwareViewTypeEnum.VM_TEMPLATE, null, null, newParent.getUuid(), null, null);
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }


}
