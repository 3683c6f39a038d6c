/*
 * Holds a client's policy settings as plain fields, so callers can edit a detached copy instead of
 * the descriptor itself. setBean copies values out of a ClientDescriptor, the getters and setters
 * read and change that copy, and setDescriptor writes the fields back onto a descriptor, so the
 * usual order is setBean, then edits, then setDescriptor. HLE flags move only when the descriptor
 * reports itself as HLE. The job limit moves only for a ProxyClientDescriptor that also reports
 * being a proxy. canBePaged checks that a paging address and port are both filled in.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

public class ClientPropertiesBean {
    /**
     * These six fields have package access, so classes in this package can read them directly. The
     * values given here are the defaults until setBean loads a descriptor.
     */
    boolean registered  = false;
    boolean clientDisabled = false;  
    com.fendalio.mc.cr.OvertimeOptionEnum allowOvertime = com.fendalio.mc.cr.OvertimeOptionEnum.NEXT_SUCCESS;
    boolean allowSccSnapups = false;
    boolean allowFileSelectionOnSccSnapups = true;
    boolean allowClientOverrideSchedule = true;
       
    /**
     * Address and port stay null until they are loaded or set, and canBePaged treats null as not
     * pageable.
     */
    private boolean m_bCanPage = false;
    private boolean m_bPageAddrLocked = false;
    private String m_sPageAddress = null;
    private String m_sPagePort = null;
    private EncryptionEnum encryption = EncryptionEnum.HIGH;
    private boolean override = false;
    /**
     * Both quotas start at 0 and are copied to and from the descriptor without any range check.
     */
    private int hardQuota = 0;
    private int softQuota = 0;
    
    // hle
    private boolean dynamicMode;
    /**
     * The HLE flags keep their false defaults unless setBean sees an HLE descriptor or a setter is
     * called. updateVmClient is only written out by setDescriptor; setBean never loads it, so it
     * holds the last setUpdateVmClient value or false.
     */
    private boolean updateVmClient;
    private boolean cbtEnabled;
    private boolean recursiveProtection;

    /**
     * Filled only from a proxy descriptor; for any other client it stays 0 unless setMaxActiveJobs
     * is called.
     */
    private int maxActiveJobs;
    
    /**
     * Default constructor.
     */
    public ClientPropertiesBean(){
    }
    
    /**
     * Initialize with properties from ClientDescriptor.
     */
    public void setBean(final ClientDescriptor cd){
        // A null descriptor leaves every field as it was.
        if( null != cd){
            // The bean stores the inverse of the descriptor's enabled flag, so enabled true
            // becomes clientDisabled false.
            clientDisabled = !cd.enabled;
            registered = cd.registered;
            allowOvertime = cd.getOvertimeOption();
            allowSccSnapups = cd.getAllowSccSnapups();
            encryption = cd.getEncryptionMethod();
            override = cd.getEncryptionOverride();
            allowFileSelectionOnSccSnapups = cd.getAllowFileSelectionOnSccSnapups();
            allowClientOverrideSchedule = cd.getAllowClientOverrideSchedule();
            m_bCanPage = cd.isPagingAllowed();
            m_bPageAddrLocked = cd.isPageAddrLocked();
            m_sPageAddress = cd.getPageAddress();
            m_sPagePort = cd.getPagePort();            
            hardQuota = cd.getHardQuota();
            softQuota = cd.getSoftQuota();            
            // getIsHle() alone decides the cast, so any descriptor reporting HLE must be an
            // HleClientDescriptor or a ClassCastException is thrown. For non-HLE clients the HLE
            // fields keep their earlier values.
            if (cd.getIsHle()) {
                dynamicMode = ((HleClientDescriptor) cd).isDynamic();
                cbtEnabled = ((HleClientDescriptor) cd).isCBTEnabled();
                recursiveProtection = ((HleClientDescriptor) cd).isRecursiveProtection();
            }
            // The instanceof test guards the cast, and getIsProxy() must also be true before the
            // job limit is copied.
            if(cd instanceof ProxyClientDescriptor && cd.getIsProxy()) {
                setMaxActiveJobs(((ProxyClientDescriptor) cd).getMaxActiveJobs());
            }
        }
    }
    
    /**
     * Set Cds properties
     */
    public void setDescriptor(final ClientDescriptor cd){
        // Null is ignored. Otherwise every bean field overwrites the matching descriptor value, so
        // without an earlier setBean the defaults are written.
        if( null != cd){
            // Turns clientDisabled back into the descriptor's enabled flag by inverting it again.
            cd.enabled = !clientDisabled;
            cd.registered = registered;
            cd.setOvertimeOption(allowOvertime);
            cd.setAllowSccSnapups(allowSccSnapups);
            cd.setEncryptionMethod(encryption);
            cd.setEncryptionOverride(override);
            cd.setAllowFileSelectionOnSccSnapups(allowFileSelectionOnSccSnapups);
            cd.setAllowClientOverrideSchedule(allowClientOverrideSchedule);
            cd.setPagingAllowed(m_bCanPage);
            cd.setPageAddrLocked(m_bPageAddrLocked);
            cd.setPageAddress(m_sPageAddress);
            cd.setPagePort(m_sPagePort);
            cd.setHardQuota(hardQuota);
            cd.setSoftQuota(softQuota);
            // The same cast rule applies as in setBean. This branch also writes updateVmClient,
            // the one field that setBean does not read.
            if (cd.getIsHle()) {
                ((HleClientDescriptor) cd).setIsDynamic(dynamicMode);
                ((HleClientDescriptor) cd).setUpdateMyVmProperties(updateVmClient);
                ((HleClientDescriptor) cd).setCBTEnabled(cbtEnabled);
                ((HleClientDescriptor) cd).setRecursiveProtection(recursiveProtection);
            }
            if(cd instanceof ProxyClientDescriptor && cd.getIsProxy()) {
                ((ProxyClientDescriptor) cd).setMaxActiveJobs(getMaxActiveJobs());
            }            
        }
    }
    
    /**
     * @param allow whether to allow file selection on scc snapups
     */
    public void setFileSelectionOnSccSnapups(boolean allow) {
        allowFileSelectionOnSccSnapups = allow;
    }
    
    /**
     * @return whether to allow file selection on scc snapups
     */
    public boolean getFileSelectionOnSccSnapups() {
        return allowFileSelectionOnSccSnapups;
    }

    /**
     * @param allow whether to allow client to override schedule
     */
    public void setAllowClientOverrideSchedule(boolean allow) {
        allowClientOverrideSchedule = allow;
    }
    
    /**
     * @return whether to allow client override schedule
     */
    public boolean getAllowClientOverrideSchedule() {
        return allowClientOverrideSchedule;
    }    
    
    /**
     * Set whether client is disabled
     */
    public void setClientDisabled(boolean disabled){
        clientDisabled = disabled;
    }
    
    /**
     * @return status if client enabled or disabled
     */
    public boolean isClientDisabled() {
        return clientDisabled;
    }    

    /**
     * Set whether client is registered
     */
    public void setRegistered(boolean isRegistered){
        registered = isRegistered;
    }

    public boolean isRegistered(){
        return registered;
    }
    
    /**
     * set overtime option
     */
    public void setOvertimeOption(OvertimeOptionEnum option){
        allowOvertime = option;
    }

    /**
     * @return whether scc snapups are allowed
     */
    public boolean getAllowSccSnapups(){
        return allowSccSnapups;
    }  
    
    public void setAllowSccSnapups(boolean allow){
        allowSccSnapups = allow;
    }
    
    /**
     * Get overtime option
     */
    public com.fendalio.mc.cr.OvertimeOptionEnum getOvertimeOption(){
        return allowOvertime;
    }    
 
     /**
     * Set encryption method
     */
    public void setEncryptionMethod(EncryptionEnum method){
        encryption = method;
    }
  
     /**
     * Get encryption method
     */
    public EncryptionEnum getEncryptionMethod(){
        return encryption;
    }
    
    /**
     * Set encryption override
     */
    public void setEncryptionOverride(boolean isOverride){
        override = isOverride;
    }
    
    /**
     * @return encryption override
     */
    public boolean getEncryptionOverride() {
        return override;
    }    
    
    /**
     * @return is page address locked
     */
    public boolean isPageAddrLocked () {
        return m_bPageAddrLocked;
    }
    
    /**
     * @param locked set page address locked 
     */
    public void setPageAddrLocked(boolean locked) {
        m_bPageAddrLocked = locked;
    }

    /**
     * @return true if alerts can be paged
     */
    public boolean isPagingAllowed () {
        return m_bCanPage;
    }
    
    public void setPagingAllowed(boolean allowed) {
        m_bCanPage = allowed;
    }

    /**
     * @return the page address
     */
    public String getPageAddress() {
        return m_sPageAddress;
    }

    public void setPageAddress (String address) {
        m_sPageAddress = address;
    }

    /**
     * @return the page port
     */
    public String getPagePort() {
        return m_sPagePort;
    }

    public void setPagePort(String port) {
        m_sPagePort = port;
    }
         
    public int getHardQuota(){
        return hardQuota;
    }
    
    public void setHardQuota(int quota){
        hardQuota = quota;
    }
    
    public int getSoftQuota(){
        return softQuota;
    }
    
    public void setSoftQuota(int quota){
        softQuota = quota;
    }
    
    /**
     * @return true if both page address and page port are set
     */
    public boolean canBePaged() {
        // Only address and port are checked, not m_bCanPage. Null is tested first, so trim() is
        // never called on null. A blank value such as "  " trims to length 0 and also gives false.
        if (m_sPageAddress == null || m_sPagePort == null ||
                 m_sPageAddress.trim().length() < 1 ||
                 m_sPagePort.trim().length()    < 1) {
             return false;
        }
        return true;
    }
    
    public void reset(){
    }

    public void setClientDynamicMode(boolean mode){
        dynamicMode = mode;
    }
    
    public boolean isClientDynamicMode(){
        return dynamicMode;
    }
    
    public void setUpdateVmClient(boolean flag){
        updateVmClient = flag;
    }
    
    public void setCBTEnabled(boolean flag){
        cbtEnabled = flag;
    }
    
    public boolean isCBTEnabled(){
        return cbtEnabled;
    }
    
    public void setRecursiveProtection(boolean flag){
        recursiveProtection = flag;
    }
    
    public boolean isRecursiveProtection(){
        return recursiveProtection;
    }
    
    public int getMaxActiveJobs(){
        return maxActiveJobs;
    }
    
    /**
     * No bounds check is made; any int, including a negative one, is stored and later written by
     * setDescriptor.
     */
    public void setMaxActiveJobs(int maxActiveJobs){
        this.maxActiveJobs = maxActiveJobs;
    }
}
