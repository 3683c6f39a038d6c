/*
 * Holds a VM's placement settings (vCenter CID, ESX server, datacenter, datastore, folder, folder
 * path, resource pool) and converts them to and from proxy directive flags. The flag-list
 * constructor parses incoming flags into these fields. toSnapFlagList emits the fields back as
 * flags that carry the stored plugin number and the VALIDATE command.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;

import java.util.Vector;

/**
 * The Config descriptor for VMs.
 */
public class VmValidateConfigDescriptor extends VmInventoryItemDescriptor {
    // directive flags
    public static final String FLAG_VCENTER_CID = "vc_cid";
    public static final String FLAG_ESX_SERVER = "esxserver";
    public static final String FLAG_DATA_CENTER = "vmware_datacenter";
    public static final String FLAG_DATA_STORE = "dataStore";
    public static final String FLAG_FOLDER = "folder";
    public static final String FLAG_FOLDER_PATH = "folderPath";
    public static final String FLAG_RESOURCE_POOL = "resourcePool";

    /**
     * The only placement field stored here; the others come from the inherited inventory
     * descriptor.
     */
    private String dataStore = null;
    // plugin number the proxy directive flags are created for
    private int pidNumber = -1;

    public VmValidateConfigDescriptor() {

    }

    public VmValidateConfigDescriptor(Vector<SnapFlag> _flagList, int _pidNumber) {
        this.pidNumber = _pidNumber;
        parseSnapFlagList(_flagList);
    }

    public String getDataStore() {
        return dataStore;
    }

    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }
    
    /**
     * Always emits seven flags in a fixed order, with an empty string for any null field. Parsing
     * the result restores every value, except that nulls come back as empty strings.
     */
    public Vector<SnapFlag> toSnapFlagList() {
        Vector<SnapFlag> ret = new Vector<SnapFlag>();

        ret.add(createProxyDirectiveFlag(FLAG_VCENTER_CID, ((getVcCID() == null)
                ? "" : getVcCID())));

        ret.add(createProxyDirectiveFlag(FLAG_ESX_SERVER,
                ((getEsxServer() == null) ? "" : getEsxServer())));
        ret.add(createProxyDirectiveFlag(FLAG_DATA_CENTER,
                ((getDatacenter() == null) ? "" : getDatacenter())));
        ret.add(createProxyDirectiveFlag(FLAG_DATA_STORE,
                ((getDataStore() == null) ? "" : getDataStore())));
        ret.add(createProxyDirectiveFlag(FLAG_FOLDER,
                ((getFolder() == null) ? "" : getFolder())));
        ret.add(createProxyDirectiveFlag(FLAG_FOLDER_PATH,
                        ((getFolderPath() == null) ? "" : getFolderPath())));

        ret.add(createProxyDirectiveFlag(FLAG_RESOURCE_POOL,
                ((getResourcePool() == null) ? "" : getResourcePool())));

        return ret;
    }

    private void parseSnapFlagList(Vector<SnapFlag> flagList) {
        // Every field is cleared to empty first, so a flag missing from the list, or a null list,
        // leaves that field empty rather than null or stale.
        this.setDataStore("");

        this.setVcCID("");
        this.setEsxServer("");
        this.setFolder("");
        this.setFolderPath("");
        this.setDatacenter("");
        this.setResourcePool("");
        if (flagList != null) {
            for (SnapFlag f : flagList) {
                // Flags that are not proxy directives are skipped, as are directive flags matching
                // none of the seven names; a repeated name lets the later flag overwrite the
                // earlier one.
                if (f.isProxyDirectiveFlag()) {

                    // A non-null result from nameMatch is taken as the flag's value, and continue
                    // skips the remaining name checks.
                    String v = f.nameMatch(FLAG_DATA_STORE);
                    if (v != null) {
                        this.setDataStore(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_VCENTER_CID);
                    if (v != null) {
                        this.setVcCID(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_ESX_SERVER);
                    if (v != null) {
                        this.setEsxServer(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_FOLDER);
                    if (v != null) {
                        this.setFolder(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_FOLDER_PATH);
                    if (v != null) {
                        this.setFolderPath(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_DATA_CENTER);
                    if (v != null) {
                        this.setDatacenter(v);
                        continue;
                    }

                    v = f.nameMatch(FLAG_RESOURCE_POOL);
                    if (v != null) {
                        this.setResourcePool(v);
                        continue;
                    }

                }
            } // for
        } // if
    }

    /**
     * Every flag is typed "string" and gets the same fixed flag ID and the VALIDATE command.
     */
    private SnapFlag createProxyDirectiveFlag(String name, String value) {
        SnapFlag sf = new SnapFlag(this.pidNumber, "string", name, value);
        sf.setFlagID("99997");
        sf.setCommand(FlagCommandEnum.VALIDATE);
        return sf;
    }
	
}
