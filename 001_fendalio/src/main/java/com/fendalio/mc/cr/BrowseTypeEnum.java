/*
 * Browse request kinds, each paired with the request string that getBrowseValue returns.
 */
package com.fendalio.mc.cr;

public enum BrowseTypeEnum
{

    FS("backup_destination"),
    FSRESTORE("restore_destination"),
    VBACKUP("vmw_browse_backup"),
    VFS("vmw_browse_vm"),
    LOG("log"),
    LOG_DIR("log dir"), 
    IMAGE_BACKUP("browse_backup"),
    /**
     * IMAGE_BACKUP, BACKUP and EXCHANGE_VSS_IMAGE_BACKUP all carry "browse_backup", so a browse
     * value cannot be mapped back to a single constant.
     */
    BACKUP("browse_backup"), 
    EXCHANGE_VSS_IMAGE_BACKUP("browse_backup"), 
    SUPPORT_BUNDLE("support_bundle"), 
    VCD_VAPP_BACKUP("browse_vcd_vapp_backup"), 
    ALR_VM_BACKUP("alr_vm_backup"),
    FAST_INCREMENTALS_CONFIGURE("configure"),
    FAST_INCREMENTALS_UNCONFIGURE("unconfigure");
    
    private final String browseValue;
    
    BrowseTypeEnum(String browseValue) {
        this.browseValue = browseValue;
    }
    
    public String getBrowseValue() {
        return browseValue;
    }
}
