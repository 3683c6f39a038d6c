/*
 * Carries the parameters of an instant restore of a VMware VM: ddrIndex, the new datastore name
 * and its metadata, the export path, the DD Boost uid, the backup id, the new VM name and the
 * target VM's XML element. When the element is given, the constructor wraps it in a
 * VmRestoreWorkorderElement. The vCenter, datacenter and ESX host getters read from that wrapper,
 * and so does getTargetList. Each falls back to an empty string when the wrapper is absent. lsu
 * and vmdsPath are not constructor arguments, so they stay null until their setters run.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.grp.VmRestoreWorkorderElement;

import org.w3c.dom.Element;

public class VmInstantRestoreServiceRequest extends VmwareServiceRequest
{
    /**
     * Appended to every disk file name that getTargetList builds.
     */
    private final String    targetSuffix = "-flat.vmdk";

    protected String        ddrIndex;
    protected String        newDatastoreName;
    protected String        metaData;
    protected String        lsu;
    protected String        vmdsPath;
    protected String        exportPath;
    protected String        ddBoostUid;

    /**
     * Built from targetVmEle in the constructor. It is null when no element was passed, and then
     * the host getters and getTargetList return empty strings.
     */
    protected VmRestoreWorkorderElement targetVmWoEle;
    protected Element       targetVmEle;
    protected String        backupId;
    protected String        newVmName;

    public VmInstantRestoreServiceRequest(String vcCid,
                                          VmwareServiceRequestEnum cmd,
                                          String targetCid,
                                          String targetInstanceUuid,
                                          String vmIrCid,
                                          String ddrIndex,
                                          String newDatastoreName,
                                          String datastoreMetadata,
                                          String exportPath,
                                          String ddBoostUid,
                                          Element targetVmEle,
                                          String backupId,
                                          String newVmName)
    {
        // The VMware-side identifiers go to the parent: vCenter cid, command, target cid, target
        // instance uuid and vmIrCid. The remaining arguments are kept in this class.
        super(vcCid, cmd, targetCid, targetInstanceUuid, vmIrCid);
        this.ddrIndex = ddrIndex;
        this.newDatastoreName = newDatastoreName;
        // The datastoreMetadata argument is stored under the metaData name that getMetaData and
        // setMetaData use.
        this.metaData = datastoreMetadata;
        this.exportPath = exportPath;
        this.ddBoostUid = ddBoostUid;
        this.targetVmEle = targetVmEle;
        this.backupId = backupId;
        this.newVmName = newVmName;
        
        // The wrapper is made only for a non-null element, and it is given the same target cid
        // that was passed to the parent.
        if (null != this.targetVmEle)
            this.targetVmWoEle = new VmRestoreWorkorderElement(targetCid, this.targetVmEle);
    }

    public String getDdrIndex()
    {
        return ddrIndex;
    }

    public void setDdrIndex(String ddrIndex)
    {
        this.ddrIndex = ddrIndex;
    }

    public String getNewDatastoreName()
    {
        return newDatastoreName;
    }

    public void setNewDatastoreName(String newDatastoreName)
    {
        this.newDatastoreName = newDatastoreName;
    }

    public String getMetaData()
    {
        return metaData;
    }

    public void setMetaData(String metaData)
    {
        this.metaData = metaData;
    }

    public String getLsu()
    {
        return lsu;
    }

    public void setLsu(String lsu)
    {
        this.lsu = lsu;
    }

    public String getVmdsPath()
    {
        return vmdsPath;
    }

    public void setVmdsPath(String vmdsPath)
    {
        this.vmdsPath = vmdsPath;
    }

    public String getExportPath()
    {
        return this.exportPath;
    }

    public void setExportPath(String ep)
    {
        this.exportPath = ep;
    }
    
    public String getDdBoostUid()
    {
        return ddBoostUid;
    }


    public void setDdBoostUid(String ddBoostUid)
    {
        this.ddBoostUid = ddBoostUid;
    }

    /**
     * Returns the wrapper's vCenter host, or an empty string rather than null when no wrapper
     * exists. The datacenter and ESX host getters below follow the same rule.
     */
    public String getvCenterName()
    {
        if (null == this.targetVmWoEle)
            return "";
        
        return targetVmWoEle.getVcHost();
    }

    public String getDatacenterName()
    {
        if (null == this.targetVmWoEle)
            return "";
        
        return targetVmWoEle.getDatacenter();
    }

    public String getEsxHostName()
    {
        if (null == this.targetVmWoEle)
            return "";
        
        return targetVmWoEle.getEsxServer();
    }

    public VmRestoreWorkorderElement getTargetVmWoEle()
    {
        return targetVmWoEle;
    }

    /**
     * Replaces the wrapper without touching targetVmEle. The host getters and getTargetList then
     * read the new wrapper.
     */
    public void setTargetVmWoEle(VmRestoreWorkorderElement targetVmWoEle)
    {
        this.targetVmWoEle = targetVmWoEle;
    }

    public Element getTargetVmEle()
    {
        return targetVmEle;
    }


    /**
     * Sets only the raw element; targetVmWoEle is not rebuilt from it. The wrapper-based getters
     * keep reading whatever the constructor or setTargetVmWoEle last set.
     */
    public void setTargetVmEle(Element targetVmEle)
    {
        this.targetVmEle = targetVmEle;
    }


    public String getBackupId()
    {
        return backupId;
    }


    public void setBackupId(String bid)
    {
        this.backupId = bid;
    }


    public String getNewVmName()
    {
        return newVmName;
    }


    public void setNewVmName(String newVmName)
    {
        this.newVmName = newVmName;
    }
    
    /**
     * Builds a comma-separated list of flat-disk file names, one per disk of the target VM. The
     * first disk gets no index; later ones get _1, _2 and so on. For newVmName "vm1" and three
     * disks the result is "vm1-flat.vmdk,vm1_1-flat.vmdk,vm1_2-flat.vmdk". With no wrapper, a null
     * newVmName or zero disks, the result is an empty string.
     */
    public String getTargetList()
    {
        String targetList = "";
        
        if (null != this.targetVmWoEle && null != newVmName)
        {
            int diskNum = this.targetVmWoEle.getNumDisks();

            for (int i = 0; i < diskNum; i++)
            {
                // The first disk assigns rather than appends, so the list never starts with a
                // comma.
                if (0 == i)
                    targetList = newVmName + targetSuffix;
                else
                    targetList += "," + newVmName + "_" + i + targetSuffix;
            }
        }

        return targetList;
    }
}
