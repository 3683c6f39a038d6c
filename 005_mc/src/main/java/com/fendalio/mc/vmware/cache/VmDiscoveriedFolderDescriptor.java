package com.fendalio.mc.vmware.cache;

/**
 * Folder descriptor for the special "Discovered virtual machine" folder.
 */
public class VmDiscoveriedFolderDescriptor extends VmFolderDescriptor {

    /**
     * Adds no state; it differs from its parent folder descriptor only by its type.
     */
    public VmDiscoveriedFolderDescriptor(String cid, String gsanName, String realName, String vcCid, String uuid) {
        super(cid, gsanName, realName, vcCid, uuid);
    }

}
