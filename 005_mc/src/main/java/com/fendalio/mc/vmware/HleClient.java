/*
 * Holds a vCenter inventory client on top of the generic Client: its vCenter CID, instance UUID,
 * display name, type, view type, several flags and a list of parent names. descriptor and update
 * convert between the client and HleClientDescriptor, which carries the same fields. copy builds a
 * duplicate with its own parent list. getDisplayNodeName returns hleName instead of the base node
 * name.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.Client;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;

public class HleClient extends Client {
    // vCenter CID
    private String vcCid;
    
    // contains the managed object reference id after the '/'
    private String instanceUuid;

    private String hleName;
    
    private HleClientTypeEnum hleType;

    private VMwareViewTypeEnum viewType; // abstraction of the VM, Folder, Datacenter, vApp, etc concept

    private boolean isDynamic;

    private String inventoryPath;

    private boolean deleted;
    
    private String ovf;
    
    private boolean cbtEnabled;
    
    private boolean recursiveProtection;
    
    private boolean recursiveProtectionEnabled;
    
    /**
     * Parent names; addParent keeps out duplicates, but setParents copies whatever list it
     * receives, duplicates included.
     */
    private ArrayList<String> myParents = new ArrayList();
    
    public HleClient(String CID, String description, String nodeName,
            String nodeAddress, String OS_TYPE) {
        super(CID, description, nodeName, nodeAddress, OS_TYPE);
        
        // A new client starts with the VM_TEMPLATE view type until a setter or update changes it.
        viewType = VMwareViewTypeEnum.VM_TEMPLATE;
    }

    public String getHleName() {
        return hleName;
    }

    public void setHleName(String hleName) {
        this.hleName = hleName;
    }

    public HleClientTypeEnum getHleType() {
        return hleType;
    }

    public void setHleType(HleClientTypeEnum hleType) {
        this.hleType = hleType;
    }

    public VMwareViewTypeEnum getViewType() {
        return viewType;
    }

    public void setViewType(VMwareViewTypeEnum viewType) {
        this.viewType = viewType;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getVcCid() {
        return vcCid;
    }

    public void setVcCid(String vcCid) {
        this.vcCid = vcCid;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getInventoryPath() {
        return inventoryPath;
    }

    public void setInventoryPath(String inventoryPath) {
        this.inventoryPath = inventoryPath;
    }
    
    /**
     * Returns the text after the first slash, or null when instanceUuid is null or has no slash.
     * Example: "abc/vm-42" gives "vm-42".
     */
    public String getMorId() {
        String morId = null;
        if (instanceUuid != null) {
            int indx = instanceUuid.indexOf('/');
            if (indx != -1)
                morId = instanceUuid.substring(indx+1);
        }
        return morId;
    }

    @Override
    public HleClientDescriptor descriptor() {
        // Returns a new snapshot; the descriptor copies the parent names into a list of its own.
        return new HleClientDescriptor(this);
    }
    
    @Override
    public HleClient copy() {
        // The constructor sets the base identity, then super.copy fills the rest of the base
        // fields. setParents copies the parent names into the duplicate's own list, so the two
        // clients do not share it.
        HleClient dup = new HleClient(CID, description, nodeName, nodeAddress, OS_TYPE);
        
        super.copy(dup);
        dup.vcCid = vcCid;
        dup.instanceUuid = instanceUuid;
        dup.hleName = hleName;
        dup.hleType = hleType;
        dup.isDynamic = isDynamic;
        dup.inventoryPath = inventoryPath;
        dup.deleted = deleted;
        dup.cbtEnabled = this.cbtEnabled;
        dup.recursiveProtection = this.recursiveProtection;
        dup.recursiveProtectionEnabled=this.recursiveProtectionEnabled;
        dup.setParents(myParents);
        return dup;
    }
    
    @Override
    public synchronized HleClientDescriptor update(ClientDescriptor cd) {
        super.update(cd);
        HleClientDescriptor desc = (HleClientDescriptor) cd;
        vcCid = desc.getVcCid();
        instanceUuid = desc.getInstanceUuid();
        hleName = desc.getHleName();
        hleType = desc.getHleType();
        viewType = desc.getViewType();
        isDynamic = desc.isDynamic();
        inventoryPath = desc.getInventoryPath();
        deleted = desc.isDeleted();
        cbtEnabled = desc.isCBTEnabled();
        recursiveProtection = desc.isRecursiveProtection();
        recursiveProtectionEnabled = desc.isRecursiveProtectionEnabled();
        setParents(desc.getParents());
        return new HleClientDescriptor(this);
    }

    @Override
    public String getDisplayNodeName() {
        return hleName;
    }
    
    public String getOvfFile(){
    	return ovf;
    }
    
    public void setOvfFile(String ovf){
    	this.ovf = ovf;
    }
    
    public void setCBTEnabled(boolean flag){
    	this.cbtEnabled = flag;
    }
    
    public boolean isCBTEnabled(){
    	return cbtEnabled;
    }
    
    public void setRecursiveProtection(boolean flag){
        this.recursiveProtection = flag;
    }
    public boolean isRecursivePotection(){
        return recursiveProtection;
    }

    /**
     * set recursive protection enabled flag
     * @param flag
     */
    public void setRecursiveProtectionEnabled(boolean flag){
        recursiveProtectionEnabled = flag;
    }
    /**
     * @return the recursive protection enabled flag
     */
    public boolean isRecursiveProtectionEnabled(){
        return recursiveProtectionEnabled;
    }
    
    /**
     * A VM may have any number of parents.
     * @param parents
     */
    public void setParents(ArrayList parents) {
        // Clears first and then copies, so passing this client's own getParents list leaves it
        // empty; a null list throws after the clear.
        myParents.clear();
        myParents.addAll(parents);
    }
    
    public void addParent(String parent) {
        // Adds a name only if it is absent, so each name added this way appears at most once.
        if (!myParents.contains(parent)) myParents.add(parent);
    }
    
    public void removeParent(String parent) {
        // Removes only the first occurrence; an absent name is a no-op.
        myParents.remove(parent);
    }
    
    public boolean isMyParent(String parent) {
        return myParents.contains(parent);
    }
    
    /**
     * Returns the live list, so changes made by callers alter this client's parents.
     */
    public ArrayList<String> getParents(){
        return myParents;
    }

}
