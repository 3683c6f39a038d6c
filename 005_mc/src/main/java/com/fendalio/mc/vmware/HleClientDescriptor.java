/*
 * Carries a snapshot of an HleClient's vCenter fields alongside the base ClientDescriptor data, so
 * they can later be applied back through HleClient.update. The constructor copies each field from
 * the client, including a private copy of its parent names. updateMyVmProperties is not taken from
 * the client and starts false. It implements IVmClientDescriptor for code that only needs the CID,
 * instance UUID and deleted state.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.HleClientTypeEnum;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.util.ArrayList;

public class HleClientDescriptor extends ClientDescriptor implements IVmClientDescriptor {
    // vCenter CID
    protected String vcCid;
    
    // contains the managed object reference id after the '/'
    protected String instanceUuid;

    protected String hleName;
    private HleClientTypeEnum hleType;
    private boolean isDynamic;
    private String inventoryPath;
    private boolean deleted;
    private VMwareViewTypeEnum viewtype;
    private boolean cbtEnabled;
    private boolean recursiveProtection;
    private boolean recursiveProtectionEnabled;
    /**
     * Filled by setParents in the constructor; it is a separate list from the client's.
     */
    private ArrayList<String> myParents = new ArrayList();
    /** indicates that the receiver should update its properties from this descriptor */
    private boolean updateMyVmProperties;    
    
    public HleClientDescriptor(HleClient c) {
        // Values are read once here, so later changes to the client are not seen by this
        // descriptor. Recursive protection is read through the client's isRecursivePotection
        // getter.
        super(c);
        vcCid = c.getVcCid();
        instanceUuid = c.getInstanceUuid();
        hleName = c.getHleName();
        m_pi.setDisplayName(hleName);
        hleType = c.getHleType();
        isDynamic = c.isDynamic();
        inventoryPath = c.getInventoryPath();
        deleted = c.isDeleted();
        viewtype = c.getViewType();
        cbtEnabled = c.isCBTEnabled();
        recursiveProtection = c.isRecursivePotection();
        recursiveProtectionEnabled = c.isRecursiveProtectionEnabled();
        setParents(c.getParents());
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
    public VMwareViewTypeEnum getViewType() {
        return viewtype;
    }

    public void setViewType(VMwareViewTypeEnum viewType) {
        this.viewtype = viewType;
    }

    /**
     * flag honored by receiver to update properties.
     * @return true if client is to update
     */
    public boolean isUpdateMyVmProperties() {
        return updateMyVmProperties;
    }

    /**
     * flag honored by receiver to update properties.
     */
    public void setUpdateMyVmProperties(boolean flag) {
        this.updateMyVmProperties = flag;
    }

   
    public void setCBTEnabled(boolean flag){
        cbtEnabled = flag;
    }
    
    public boolean isCBTEnabled(){
        return cbtEnabled;
    }
    
    /**
     * set recursive protection flag
     * @param flag
     */
    public void setRecursiveProtection(boolean flag){
        recursiveProtection = flag;
    }
    public boolean isRecursiveProtection(){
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
        // Clears first and then copies, so passing this descriptor's own getParents list leaves it
        // empty; a null list throws after the clear.
        myParents.clear();
        myParents.addAll(parents);
    }
    
    public void addParent(String parent) {
        // Adds a name only if it is absent.
        if (!myParents.contains(parent)) myParents.add(parent);
    }
    
    public void removeParent(String parent) {
        // Removes only the first occurrence; an absent name is a no-op.
        myParents.remove(parent);
    }
    
    public boolean isMyParent(String parent) {
        return myParents.contains(parent);
    }
        
    public ArrayList<String> getParents(){
        // Returns the live list; HleClient.update copies from it into the client's own list.
        return myParents;
    }
    
    
}
