/*
 * Holds the cached data for one vCenter inventory item: its identity (cid, names, vc cid, uuid),
 * placement references such as datacenter, parent, resource pool and ESX server, and the uuids of
 * VMs under it. It also keeps a separate inventory path and client status for each of the
 * VM_TEMPLATE, HOST_CLUSTER and DATASTORE views. Per-view data is read and written through methods
 * that pick the field from the view argument. init copies placement and per-view data from another
 * descriptor, and isIndependent combines the three statuses.
 */
package com.fendalio.mc.vmware.cache;

import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.policy.PolicyIdentifier;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * Basic descriptor for all inventory items within VMware.
 * </pre>
 */
public class VmInventoryItemDescriptor implements Serializable {

    private String cid;
    private String gsanName;
    private String realName;
    private String vcCid;
    private String uuid;
    protected String folder;
    protected String folderPath;
    private String vtInventoryPath;
    /**
     * Each view's status starts as UNKNOWN, so a new descriptor is not independent until one view
     * is set to VM_CLIENT_INDEPENDENT.
     */
    private VmClientStatusEnum vtStatus = VmClientStatusEnum.UNKNOWN;
    private String hcInventoryPath;
    private VmClientStatusEnum hcStatus = VmClientStatusEnum.UNKNOWN;
    private String dsInventoryPath;
    private VmClientStatusEnum dsStatus = VmClientStatusEnum.UNKNOWN;
    /**
     * The view this item belongs to; init uses it to pick which status to copy, and
     * VcInventoryCache uses it to list children.
     */
    private VMwareViewTypeEnum viewType;
    private String datacenter;
    private String datacenterRef;
    private boolean isDeleted;
    protected String ref;
    protected String parent;
    protected String parentVApp;
    protected String resourcePool;
    protected String resourcePoolName;
    protected String parentFolder;
    protected String esxServer;
    protected String esxServerRef;
    /**
     * Uuids of VMs related to this item, kept in insertion order; addVmUuid skips duplicates, but
     * addVmList and init append without checking.
     */
    protected ArrayList<String> myVmUuids = new ArrayList<String>();
    
    /**
     * Leaves the identity fields null; VirtualMachineDescriptor builds on this constructor.
     */
    public VmInventoryItemDescriptor() {
	}

    public VmInventoryItemDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        this.cid = cid;
        this.gsanName = gsanName;
        this.realName = realName;
        this.vcCid = vcCid;
        this.uuid = uuid;
    }

    public String getCID() {
        return cid;
    }

    public void setCID(String cid) {
        this.cid = cid;
    }

    public String getGsanName() {
        return gsanName;
    }

    public void setGsanName(String gsanName) {
        this.gsanName = gsanName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getVcCID() {
        return vcCid;
    }

    public void setVcCID(String vcCid) {
        this.vcCid = vcCid;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * Non-empty paths go through PolicyIdentifier.normalizeDomainWithEndSlash before they are
     * stored, while null or empty paths are stored unchanged, so passing one clears the path. A
     * view other than the three handled ones stores nothing, and a null view throws
     * NullPointerException.
     */
    public void setInventoryPath(String path, VMwareViewTypeEnum view) {
        if (path != null && path.length() > 0)
            path = PolicyIdentifier.normalizeDomainWithEndSlash(path);

        if (view.equals(VMwareViewTypeEnum.VM_TEMPLATE))
            vtInventoryPath = path;
        else if (view.equals(VMwareViewTypeEnum.HOST_CLUSTER))
            hcInventoryPath = path;
        else if (view.equals(VMwareViewTypeEnum.DATASTORE))
            dsInventoryPath = path;
    }

    /**
     * Returns null both for an unset path and for a view outside the three handled ones.
     */
    public String getInventoryPath(VMwareViewTypeEnum view) {
        if (view.equals(VMwareViewTypeEnum.VM_TEMPLATE))
            return vtInventoryPath;
        if (view.equals(VMwareViewTypeEnum.HOST_CLUSTER))
            return hcInventoryPath;
        if (view.equals(VMwareViewTypeEnum.DATASTORE))
            return dsInventoryPath;

        return null;
    }

    public void setStatus(VMwareViewTypeEnum view, VmClientStatusEnum status) {
        if (view.equals(VMwareViewTypeEnum.VM_TEMPLATE))
            vtStatus = status;
        else if (view.equals(VMwareViewTypeEnum.HOST_CLUSTER))
            hcStatus = status;
        else if (view.equals(VMwareViewTypeEnum.DATASTORE))
            dsStatus = status;
    }

    /**
     * Views other than the three handled ones fall back to the VM_TEMPLATE status, whereas
     * getInventoryPath returns null for them.
     */
    public VmClientStatusEnum getStatus(VMwareViewTypeEnum view) {
        if (view.equals(VMwareViewTypeEnum.VM_TEMPLATE))
            return vtStatus;
        if (view.equals(VMwareViewTypeEnum.HOST_CLUSTER))
            return hcStatus;
        if (view.equals(VMwareViewTypeEnum.DATASTORE))
            return dsStatus;

        return vtStatus;
    }

    public String getDatacenter() {
        return this.datacenter;
    }

    public void setDatacenter(String s) {
        this.datacenter = s;
    }

    public String getDatacenterRef() {
        return this.datacenterRef;
    }

    public void setDatacenterRef(String dcRef) {
        this.datacenterRef = dcRef;
    }
    
    public VMwareViewTypeEnum getViewType() {
        return this.viewType;
    }

    public void setViewType(VMwareViewTypeEnum viewType) {
        this.viewType = viewType;
    }

    public String getRef() {
        return this.ref;
    }

    public void setRef(String s) {
        this.ref = s;
    }

    public String getParent() {
        return this.parent;
    }

    public void setParent(String s) {
        this.parent = s;
    }

    public String getParentFolder() {
        return this.parentFolder;
    }

    public void setParentFolder(String s) {
        this.parentFolder = s;
    }

    public String getResourcePool() {
        return this.resourcePool;
    }

    public void setResourcePool(String s) {
        this.resourcePool = s;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getResourcePoolName() {
        return this.resourcePoolName;
    }

    public void setResourcePoolName(String s) {
        this.resourcePoolName = s;
    }

    public String getEsxServer() {
        return this.esxServer;
    }

    public void setEsxServer(String s) {
        this.esxServer = s;
    }

    public String getEsxServerRef() {
        return this.esxServerRef;
    }

    public void setEsxServerRef(String s) {
        this.esxServerRef = s;
    }

    public void addVmUuid(String uuid) {
        if(! myVmUuids.contains(uuid)){
            myVmUuids.add(uuid);
        }
    }

    /**
     * ArrayList.remove drops only the first match; addVmUuid keeps entries unique, but copies
     * appended through addVmList can remain.
     */
    public void removeVmUuid(String uuid) {
        myVmUuids.remove(uuid);
    }

    public boolean isMyVm(String uuid) {
        return myVmUuids.contains(uuid);
    }

    /**
     * Appends every element of the raw list, including uuids already present.
     */
    public void addVmList(ArrayList vmUuidLst) {
        myVmUuids.addAll(vmUuidLst);
    }

    public void clearVmList() {
        myVmUuids.clear();
    }

    /**
     * Returns the live list; when another descriptor's init reads it, addAll copies its elements
     * rather than sharing the list.
     */
    public ArrayList<String> getVmUuids() {
        return myVmUuids;
    }

    /**
     * Copies placement and per-view data from vmd onto this item, keeping this item's own cid,
     * names, vc cid and uuid. Only the HOST_CLUSTER and VM_TEMPLATE paths are copied, and they
     * pass through setInventoryPath's normalization again.
     */
    public void init(VmInventoryItemDescriptor vmd) {
        setViewType(vmd.getViewType());
        setFolder(vmd.getFolder());
        setDatacenter(vmd.getDatacenter());
        setDatacenterRef(vmd.getDatacenterRef());
        setInventoryPath(vmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER), VMwareViewTypeEnum.HOST_CLUSTER);
        setInventoryPath(vmd.getInventoryPath(VMwareViewTypeEnum.VM_TEMPLATE), VMwareViewTypeEnum.VM_TEMPLATE);
        // This must follow setViewType, because the status copied is the one for the view type
        // just taken from vmd. A null view type throws NullPointerException here.
        setStatus(this.getViewType(), vmd.getStatus(this.getViewType()));
        setParent(vmd.getParent());
        setParentFolder(vmd.getParentFolder());
        setResourcePool(vmd.getResourcePool());
        setResourcePoolName(vmd.getResourcePoolName());
        setEsxServer(vmd.getEsxServer());
        setEsxServerRef(vmd.getEsxServerRef());

        // Appends vmd's VM uuids to any already held, without removing duplicates.
        addVmList(vmd.getVmUuids());
    }

    // Check for inventory status independence among all view types
    public boolean isIndependent() {
        // A single view set to VM_CLIENT_INDEPENDENT is enough; for example, vtStatus UNKNOWN with
        // hcStatus VM_CLIENT_INDEPENDENT gives true.
        return (this.getStatus(VMwareViewTypeEnum.VM_TEMPLATE) == VmClientStatusEnum.VM_CLIENT_INDEPENDENT || 
        		this.getStatus(VMwareViewTypeEnum.HOST_CLUSTER) == VmClientStatusEnum.VM_CLIENT_INDEPENDENT ||
        		this.getStatus(VMwareViewTypeEnum.DATASTORE) == VmClientStatusEnum.VM_CLIENT_INDEPENDENT) ? true: false;
    }
}
