/*
 * Lists a virtual machine's disks and SCSI controllers from vCenter. processRequest reads the
 * config.hardware.device property of the VM named by the request's descriptor. It turns each
 * VirtualDisk into a VmDisk added to the response, and collects each VirtualSCSIController as a
 * VmwareVirtualDeviceNode in a map. That map is handed to the same descriptor once every device
 * has been read. For each disk it resolves the file name, the base file at the end of any parent
 * chain, the datastore name, URL and moref id, and the disk mode, which decides whether the disk
 * can be backed up. Every datastore lookup uses the vCenter connection held by the parent handler.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ArrayOfVirtualDevice;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer1BackingInfo;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSeSparseBackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualSCSIController;

import java.util.ArrayList;
import java.util.TreeMap;

public class VmInventoryDisksServiceHandler
        extends VmInventoryServiceHandler
{

    /**
     * Supplies the VM descriptor to query and the vCenter cid; the controller map is also written
     * back to this descriptor.
     */
    private VmInventoryDisksServiceRequest       req         = null;

    public VmInventoryDisksServiceHandler(AppUtil vcConn,
            VmInventoryDisksServiceRequest req)
    {

        super(vcConn);

        this.req = req;
    }

    /**
     * Any exception is logged and thrown on as a ServiceException, so no caller takes the disks
     * read before it for the whole list.
     */
    public VmInventoryDisksServiceResponse processRequest()
    {
        ArrayList<VmDisk> disks = new ArrayList<VmDisk>();

        // Created before the try, so a null property result returns an empty response and sets no
        // controller map on the descriptor.
        VmInventoryDisksServiceResponse res = new VmInventoryDisksServiceResponse();
        try
        {
            // Asks vCenter for the device list of the VM the descriptor names; each returned
            // ObjectContent carries the properties of one object.
            ObjectContent[] contents = VmwareServiceUtil.getVmProperty(vcConn, req.getDescriptor(), "config.hardware.device", req.getVcCid());
            if ( contents == null )
                return res;

            // Keyed by the controller's device key as a string, so keys are ordered as text: key
            // 1000 sorts before 999.
            TreeMap<String, VmwareVirtualDeviceNode> deviceNodes = new TreeMap<String, VmwareVirtualDeviceNode>();

            // Every returned object feeds the same response and the same controller map.
            for ( int contentIndex = 0; contentIndex < contents.length; contentIndex++ )
            {
                ObjectContent content = contents[contentIndex];
                ManagedObjectReference mor = content.getObj();
                DynamicProperty[] props = content.getPropSet();

                // An object with a null property set is skipped rather than treated as an error.
                if ( props != null )
                {
                    for ( int propIndex = 0; propIndex < props.length; propIndex++ )
                    {
                        DynamicProperty prop = props[propIndex];

                        if (null != prop)
                        {
                            // Now that we have the device objects, let's process each one here
                            ArrayOfVirtualDevice tmp = (ArrayOfVirtualDevice) prop.getVal();

                            if (null != tmp)
                            {
                                VirtualDevice[] vds = tmp.getVirtualDevice();
                                // For a given virtual machine, iterate through the virtual device objects and process each
                                for (int i=0;i<vds.length;i++)
                                {
                                    VirtualDevice vd = vds[i];

                                    // Only VirtualDisk and VirtualSCSIController entries are
                                    // handled; any other device type falls through both branches
                                    // and is skipped.
                                    if ( vd instanceof VirtualDisk )
                                    {
                                        VmDisk disk = new VmDisk();

                                        // Capacity is copied as vCenter reports it, in kilobytes.
                                        disk.setCapacityInKb(((VirtualDisk)vd).getCapacityInKB());

                                        disk.setLabel(vd.getDeviceInfo().getLabel());

                                        // Label is expected as "Hard disk <ordinal>"
                                        String label = disk.getLabel().trim();
                                        String hardDisk = "Hard disk ";
                                        // Assumes the label starts with "Hard disk "; a label no
                                        // longer than that is parsed whole instead.
                                        String strOrdinal = label.length() > hardDisk.length() ? label.substring(hardDisk.length(), label.length()) : label;
                                        // Stays null unless one of the parent-chain walks below
                                        // finds a parent. The datastore step then uses the disk's
                                        // own datastore name in its place.
                                        String datastoreBaseName = null;
                                        try
                                        {
                                            // For "Hard disk 2" the substring is "2" and the
                                            // ordinal is 2. A label that is not a number after the
                                            // prefix throws here. The error is only logged, the
                                            // ordinal is left unset and the disk is still added.
                                            int ordinal = Integer.parseInt(strOrdinal);
                                            disk.setOrdinal(ordinal);
                                        }
                                        catch (Exception e)
                                        {
                                            MCException.logException(e);
                                        }

                                        // The device key is stored as a string.
                                        disk.setKey(Integer.toString(vd.getKey()));
                                        VirtualDeviceBackingInfo backing = vd.getBacking();
                                        // With no backing at all, the disk gets no file names,
                                        // datastore, mode or backup flag, and it is added with
                                        // whatever defaults VmDisk has.
                                        if ( null != backing )
                                        {
                                            // Only file backings carry a file name; any other
                                            // backing type leaves it null.
                                            String vmdkFilename = backing instanceof VirtualDeviceFileBackingInfo ? ((VirtualDeviceFileBackingInfo)backing).getFileName() : null;

                                            // Follow the parent chain to find the base disk file and its datastore
                                            String vmdkBaseFile = vmdkFilename;
                                            // Each of the four backing types below follows its
                                            // parent links to the last one. For a delta file with
                                            // one parent, vmdkBaseFile becomes the parent's file
                                            // name and datastoreBaseName the parent's datastore
                                            // name. With no parent both keep their starting
                                            // values, the disk's own file name and null. Each step
                                            // of the walk costs one vCenter property read.
                                            if ( backing instanceof VirtualDiskFlatVer2BackingInfo)
                                            {
                                                VirtualDiskFlatVer2BackingInfo fbi = (VirtualDiskFlatVer2BackingInfo) backing;
                                                while (fbi.getParent() != null)
                                                {
                                                    fbi = fbi.getParent();
                                                    vmdkBaseFile = fbi.getFileName();
                                                    datastoreBaseName = (String) vcConn.getServiceUtil().getDynamicProperty(fbi.getDatastore(), "name");
                                                } }
                                            else if ( backing instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                                                VirtualDiskRawDiskMappingVer1BackingInfo fbi = (VirtualDiskRawDiskMappingVer1BackingInfo) backing;
                                                while (fbi.getParent() != null)
                                                {
                                                    fbi = fbi.getParent();
                                                    vmdkBaseFile = fbi.getFileName();
                                                    datastoreBaseName = (String) vcConn.getServiceUtil().getDynamicProperty(fbi.getDatastore(), "name");
                                                } }
                                            else if ( backing instanceof VirtualDiskSparseVer2BackingInfo) {
                                                VirtualDiskSparseVer2BackingInfo fbi = (VirtualDiskSparseVer2BackingInfo) backing;
                                                while (fbi.getParent() != null)
                                                {
                                                    fbi = fbi.getParent();
                                                    vmdkBaseFile = fbi.getFileName();
                                                    datastoreBaseName = (String) vcConn.getServiceUtil().getDynamicProperty(fbi.getDatastore(), "name");
                                                } }
                                            else if ( backing instanceof VirtualDiskSeSparseBackingInfo) {
                                                VirtualDiskSeSparseBackingInfo fbi = (VirtualDiskSeSparseBackingInfo) backing;
                                                while (fbi.getParent() != null)
                                                {
                                                    fbi = fbi.getParent();
                                                    vmdkBaseFile = fbi.getFileName();
                                                    datastoreBaseName = (String) vcConn.getServiceUtil().getDynamicProperty(fbi.getDatastore(), "name");
                                                } }

                                            // vmdkFilename is the disk's own file, the top of any
                                            // chain; it stays null for backings that are not file
                                            // backings.
                                            disk.setVmdkFilename(vmdkFilename);
                                            disk.setVmdkBaseFile(vmdkBaseFile);

                                            // Datastore details are set only for a file backing
                                            // that has a datastore reference; otherwise the
                                            // datastore name, URL and moref id stay unset.
                                            ManagedObjectReference ds = backing instanceof VirtualDeviceFileBackingInfo ? ((VirtualDeviceFileBackingInfo)backing).getDatastore() : null;
                                            if ( null != ds )
                                            {
                                                // The name and info.url are fetched with two
                                                // separate property calls on the same datastore
                                                // reference.
                                                String datastoreName = (String) vcConn.getServiceUtil().getDynamicProperty(((VirtualDeviceFileBackingInfo)backing).getDatastore(),"name");
                                                disk.setVmdkDatastore(datastoreName);
                                                disk.setVmdkBaseDatastore(datastoreBaseName == null ? datastoreName : datastoreBaseName);

                                                // Collect datastore info.url.
                                                String url = (String) vcConn.getServiceUtil().getDynamicProperty(((VirtualDeviceFileBackingInfo)backing).getDatastore(),"info.url");
                                                disk.setVmdkDatastoreUrl(url);

                                                // get_value gives the bare managed object id of the
                                                // datastore, without its type.
                                                String morefId = ((VirtualDeviceFileBackingInfo)backing).getDatastore().get_value();
                                                disk.setMorRefId(morefId);
                                            }

                                            // Stores the full class name of the backing, for
                                            // example
                                            // com.vmware.vim25.VirtualDiskFlatVer2BackingInfo.
                                            disk.setFileBackingClass(backing.getClass().getName());
                                            disk.setCompatibilityMode("NA"); //Default set as NA

                                            // The backup flag is decided by backing type. For a
                                            // raw device mapping it is first set from the
                                            // compatibility mode, true only for virtualMode. A
                                            // physicalMode mapping therefore ends with canBackup
                                            // false and its compatibility mode recorded, and it
                                            // gets no disk mode.
                                            if ( backing instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
                                            {
                                                String compatibilityMode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backing).getCompatibilityMode();
                                                disk.setCanBackup(compatibilityMode.equals("virtualMode"));
                                                disk.setCompatibilityMode(compatibilityMode);

                                                String diskMode = ((VirtualDiskRawDiskMappingVer1BackingInfo) backing).getDiskMode();

                                                if (compatibilityMode.equals("virtualMode"))
                                                {
                                                    //RDM in virtual compatibility mode is processed as done for VMDKs
                                                    //as long as it's not independent (persistent or not persistent disk modes)	-- >disk is not backed up
                                                    disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                                    disk.setDiskMode(diskMode);
                                                }
                                            }
                                            else if ( backing instanceof VirtualDiskFlatVer1BackingInfo)
                                            {
                                                // Independent disks, persistent or not, are excluded
                                                // from backup; any other mode, such as persistent,
                                                // sets canBackup true. The same rule repeats for
                                                // each backing type below.
                                                String diskMode = ((VirtualDiskFlatVer1BackingInfo) backing).getDiskMode();
                                                disk.setDiskMode(diskMode);
                                                disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                            }
                                            else if (backing instanceof VirtualDiskFlatVer2BackingInfo)
                                            {
                                                String diskMode = ((VirtualDiskFlatVer2BackingInfo) backing).getDiskMode();
                                                disk.setDiskMode(diskMode);
                                                disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                                // Thin provisioning is only read for FlatVer2 backings
                                                if (((VirtualDiskFlatVer2BackingInfo) backing).getThinProvisioned() != null)
                                                {
                                                    // When vCenter reports no thin-provisioning value,
                                                    // this setter is skipped and the VmDisk keeps its
                                                    // own default.
                                                    disk.setThinProvisioned(((VirtualDiskFlatVer2BackingInfo) backing).getThinProvisioned());
                                                }
                                            }
                                            else if (backing instanceof VirtualDiskSparseVer1BackingInfo)
                                            {
                                                String diskMode = ((VirtualDiskSparseVer1BackingInfo) backing).getDiskMode();
                                                disk.setDiskMode(diskMode);
                                                disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                            }
                                            else if (backing instanceof VirtualDiskSparseVer2BackingInfo)
                                            {
                                                String diskMode = ((VirtualDiskSparseVer2BackingInfo) backing).getDiskMode();
                                                disk.setDiskMode(diskMode);
                                                disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                            }
                                            else if (backing instanceof VirtualDiskSeSparseBackingInfo)
                                            {
                                                String diskMode = ((VirtualDiskSeSparseBackingInfo) backing).getDiskMode();
                                                disk.setDiskMode(diskMode);
                                                disk.setCanBackup(((diskMode.equals("independent_persistent") || diskMode.equals("independent_nonpersistent")) == false));
                                            }
                                            else
                                            {
                                                //Some other backing type, not backed up
                                                disk.setCanBackup(false);
                                            }
                                        }

                                        //Adding new processed disk to the response
                                        res.addDisk(disk);
                                    }
                                    else if (vd instanceof VirtualSCSIController) {
                                        // Record SCSI controller info on the descriptor
                                        VirtualSCSIController scsiC = (VirtualSCSIController) vd;
                                        // The node is built from the controller's label, the key
                                        // of the controller it hangs from, and its unit number.
                                        VmwareVirtualDeviceNode scsiNode = new VmwareVirtualDeviceNode(vd.getDeviceInfo().getLabel(),vd.getControllerKey(), vd.getUnitNumber());
                                        scsiNode.setDeviceKey(vd.getKey());
                                        // getDevice returns the keys of the devices connected to
                                        // this controller.
                                        scsiNode.setDevice(scsiC.getDevice());
                                        scsiNode.setLabel(vd.getDeviceInfo().getLabel());

                                        //Adding Device Node to Map
                                        deviceNodes.put("" + scsiNode.getDeviceKey(), scsiNode);
                                    }
                                } // for (int i=0;i<vds.length;
                            } // if (null != tmp)
                        } // if (null != prop)
                    } // for ( int propIndex = 0; propIndex < props.length;
                } // if ( props != null )
            }  // for ( int contentIndex = 0; contentIndex < contents.length;

            // Reached only after every device has been read; if anything throws earlier, the
            // descriptor receives no controller map.
            req.getDescriptor().setVirtualDeviceControllers(deviceNodes);
        }
        catch (Exception e)
        {
            // The disks gathered so far are dropped with the response; the original exception
            // stays reachable as the cause of the ServiceException.
            MCException.logException(e);
            throw new ServiceException(e.getMessage(), e);
        }

        return res;
    }

}
