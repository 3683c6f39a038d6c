/*
 * Collects what a vApp restore wizard needs, from a backed-up vApp descriptor, its vApp snapup,
 * the per-VM snapups and the paths the user selected. The constructor runs init, which maps plugin
 * numbers to descriptions, splits the selected paths into per-VM targets and then builds one
 * VmRestoreParams per VM snapup. Later calls work on that shared vmRestoreParams list:
 * changeRestoreType sets each VM's target client, updateConfigFileFlag, updateTargetVMs and
 * getAllDisks read that target client, and initRestoreDialogBean seeds dialog beans from it.
 * buildVAppRestoreDescriptor finally packs the accumulated fields into a VAppRestoreDescriptor.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.app.Snapup;
import com.fendalio.mc.app.SnapupAndContents;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VAppBackupDescriptor;
import com.fendalio.mc.vmware.VAppRestoreDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreParams;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VAppRestoreBean {

    /**
     * Backed-up vApp; processPath marks each VM in its VM map as skipped or selected, and
     * constructVmRestoreParams reads those flags.
     */
    private VAppBackupDescriptor sourceVApp;

    private Snapup vAppSnapup;

    /**
     * One VmRestoreParams is built per entry, and initRestoreDialogBean copies label number and
     * path from the entry with the matching CID.
     */
    private Vector<SnapupAndContents> vmSnapups;

    /**
     * Filled in init from every VM snapup; when two snapups share a PID number the later
     * description wins.
     */
    private Map<String, String> pidNumber2desc = new HashMap<>();

    private String vAppName;
    private String vCenterFQN;
    private RestoreTypeEnum restoreType;
    private String folderLocation;
    private String hostInventoryPath;
    private String rpInventoryPath;
    private String datastoreName;

    private Map<String, String> networkMappings;

    /**
     * Holds one entry per VM snapup, in vmSnapups order; getAllDisks keeps that order.
     */
    private ArrayList<VmRestoreParams> vmRestoreParams = new ArrayList<>();

    private String vAppCID;

    /**
     * Keyed by VM CID; each vector holds clones of the selected targets rewritten to the "All
     * virtual disks/..." form.
     */
    private Map<String, Vector<SnapupTarget>> pathToRestore = new HashMap<>();

    /**
     * Current VM properties cached per target CID, so repeated switches to the original vApp query
     * each VM once; a null result is stored too, so the lookup runs again on the next switch.
     */
    private Map<String, VmwareMorDescriptor> sourceCurMors = new HashMap<>();
    private String vmNameSuffix = "";

    // selected Proxy in the wizard
    private ProxyClientDescriptor userSelectedProxy;

    /**
     * A null source fails before anything is set, and an empty path selection is rejected here so
     * processPath can safely read the first target; a null vAppSnapup fails with
     * NullPointerException at the name copy.
     */
    public VAppRestoreBean(VAppBackupDescriptor source, Snapup vAppSnapup, Vector<SnapupAndContents> vmSnapups,
                           Vector<SnapupTarget> allPathToRestore) {
        if (source == null) {
            throw new NullPointerException("Cannot construct VAppRestoreBean with null VAppBackupDescriptor object");
        }
        if ((allPathToRestore == null) || allPathToRestore.isEmpty()) {
            throw new IllegalArgumentException("Cannot restore a vAPP due to no path selected for restore");
        }
        sourceVApp = source;
        // The source name is overwritten with the snapup's client name, and processPath matches
        // selected paths against this name as their prefix.
        sourceVApp.setName(vAppSnapup.getClientName());
        vAppName = sourceVApp.getName();
        vAppCID  = vAppSnapup.getCID();
        vCenterFQN = source.getVCenterFQN();
        this.vAppSnapup = vAppSnapup;
        // Both snapup fields must be assigned before init, because init and its helpers iterate
        // vmSnapups.
        this.vmSnapups = vmSnapups;
        // init() further process info from source and vm snapups
        init(allPathToRestore);
    }

    public VAppBackupDescriptor getSourceVApp() {return sourceVApp;}
    public Snapup getVAppSnapup() {return vAppSnapup;}
    public Vector<SnapupAndContents> getVmSnapups() {return vmSnapups;}
    public Map<String, Vector<SnapupTarget>> getPathToRestore() {return pathToRestore;}
    public Map<String, String> getPidNumber2desc() {return pidNumber2desc;}
    public ArrayList<VmRestoreParams> getVmRestoreParams() {return vmRestoreParams;}
    public String getVAppName() {return vAppName;}
    public String getVCenterFQN() {return vCenterFQN;}
    public String getVAppCID() {return vAppCID;}
    public void setvAppName(String vAppName) {this.vAppName = vAppName;}
    public void setVCenterFQN(String vCenterFQN) {this.vCenterFQN = vCenterFQN;}
    public void setHostInventoryPath(String hostInventoryPath) {this.hostInventoryPath = hostInventoryPath;}
    public void setRpInventoryPath(String rpInventoryPath) {this.rpInventoryPath = rpInventoryPath;}
    public void setDatastoreName(String datastoreName) {this.datastoreName = datastoreName;}
    public void setNetworkMappings(Map<String, String> networkMappings) {this.networkMappings = networkMappings;}
    public void setFolderLocation(String folderLocation) {this.folderLocation = folderLocation;}
    public ProxyClientDescriptor getUserSelectedProxy() {return userSelectedProxy;}
    public void setUserSelectedProxy(ProxyClientDescriptor userSelectedProxy) {this.userSelectedProxy = userSelectedProxy;}


    // init RestoreVAppDialogBean vmBeans map <CID, StartRestoreDialogBean>
    public void initRestoreDialogBean(RestoreVAppDialogBean bean) {
        // Child beans and params are keyed by target CID, so two params with the same CID leave
        // only the later one in each map.
        Map<String, StartRestoreDialogBean> childBeans = new HashMap<>();
        Map<String, VmRestoreParams> childRPs = new HashMap<>();

        for (VmRestoreParams vmRP : this.vmRestoreParams) {
            StartRestoreDialogBean childBean = StartRestoreDialogBean.newInstance();
            childBean.setCID(vmRP.getTargetCID());
            childBean.setPluginNumber(vmRP.getPID());
            childBean.setDifferentLocation(false);
            childBean.setCmdLine(new Vector<>());
            childBean.setRestoreHidden(true);
            childBeans.put(vmRP.getTargetCID(), childBean);
            childRPs.put(vmRP.getTargetCID(), vmRP);
        }
        bean.setVmBeans(childBeans);
        bean.setVmRestoreParmas(childRPs);

        // Second pass copies label number and path from the VM snapup whose CID has a child bean;
        // snapups with no matching bean are ignored.
        for (Iterator it = this.vmSnapups.iterator(); it.hasNext();) {
            Object sc = it.next();
            Snapup sp = ((SnapupAndContents) sc).getSnapup();
            if (bean.getVmBeans().containsKey(sp.getCID())) {
                bean.getVmBeans().get(sp.getCID()).setLabelNum(sp.getLabelNum());
                bean.getVmBeans().get(sp.getCID()).setPathName(sp.getPath());
            }
        }
    }

    // change RestoreType for all VMs
    public void changeRestoreType(RestoreTypeEnum restoreType) {
        // The stored type is what buildVAppRestoreDescriptor sends; a type other than the two
        // handled below changes no target clients.
        this.restoreType = restoreType;

        // Restoring in place puts back the backed-up vApp name and vCenter, undoing any edits made
        // through the setters.
        if (restoreType == RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES) {
            this.vAppName = this.sourceVApp.getName();
            this.vCenterFQN = this.sourceVApp.getVCenterFQN();

            try {
                for (VmRestoreParams vrp : this.getVmRestoreParams()) {
                    VmBackupConfigDescriptor sourceVmd = vrp.getSourceClient();

                    // Starts from the backed-up configuration, and the block below overwrites it
                    // with the VM's live settings when the VM still exists.
                    VmRestoreConfigDescriptor destinationVmd = new VmRestoreConfigDescriptor(sourceVmd,
                                                                                             RestoreTypeEnum.ORIGINAL_VM_WITHOUT_CHANGES);
                    vrp.setTargetClient(destinationVmd);

                    // A cache hit skips the call through the shared VMware proxy instance.
                    VmwareMorDescriptor sourceCurMor = this.sourceCurMors.get(vrp.getTargetCID());

                    if (null == sourceCurMor) {
                        sourceCurMor = Proxy.getVmwareInstance().getVmProperties(sourceVmd);
                        this.sourceCurMors.put(vrp.getTargetCID(), sourceCurMor);
                    }

                    //
                    // If the VM was deleted from the VC, this will be true
                    // In that case we'll restore it like a New VM by using
                    // the configuration of the source VM that was backed up
                    //
                    if (null == sourceCurMor || sourceCurMor.isDeleted()) {
                        // Do nothing
                    } else {
                        // This is the 'current' configuration of the VM
                        destinationVmd.setNumCpus(sourceCurMor.getNumCpus());
                        destinationVmd.setMemoryMb(sourceCurMor.getMemoryMb());
                        destinationVmd.setNumEthernetCards(sourceCurMor.getNumEthernetCards());

                        destinationVmd.setVmxPathName(sourceCurMor.getVmxPathName()); // folder where VMX is located

                        destinationVmd.setEsxServer(sourceCurMor.getEsxServer());
                        destinationVmd.setDatacenter(sourceCurMor.getDatacenter());

                        // use the current disks of the source vm, but with the backed up
                        // ordinals and skip flags
                        for (int i = 0; i < sourceVmd.getDisks().size(); i++) {
                            // Each backed-up disk is matched to the current disk with the same
                            // device key, so a disk removed or moved since the backup does not
                            // shift the others.
                            for (VmDisk curDisk : sourceCurMor.getDisks()) {
                                // The disks touched here belong to the cached descriptor, so the
                                // copied ordinals and skip flags stay on it and are reused on the
                                // next switch.
                                if (curDisk.getKey() != null && curDisk.getKey().equals(sourceVmd.getDisk(i).getKey())) {
                                    curDisk.setOrdinal(sourceVmd.getDisk(i).getOrdinal());
                                    curDisk.setSrcOrdinal(sourceVmd.getDisk(i).getSrcOrdinal());
                                    curDisk.setSkipped(sourceVmd.getDisk(i).isSkipped());
                                }
                            }
                        }
                        destinationVmd.setDisks(sourceCurMor.getDisks()); // location of all VMDK's of this VM
                        destinationVmd.setTemplate(sourceCurMor.isTemplate());
                        //  Restore a template VM with just the VMX file without any VMDK or NVRAM file
                        if (sourceCurMor.isTemplate()) {
                            // Moves on to the next VM; the empty-disk fallback below is not run
                            // for this VM.
                            continue;
                        }
                    }

                    // Fallback for a deleted or unreadable VM, or a live VM that reports no disks:
                    // each backed-up disk is copied with the VmDisk copy constructor into the
                    // target's disk list.
                    if (destinationVmd.getDisks().size() == 0) {
                        Iterator<VmDisk> sourceDiskIt = sourceVmd.getDisks().iterator();
                        while (sourceDiskIt.hasNext()) {
                            VmDisk srcDisk = sourceDiskIt.next();
                            VmDisk destDisk = new VmDisk(srcDisk);
                            destinationVmd.getDisks().add(destDisk);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure stops the loop after logging, so VMs after the failing one keep
                // whatever target client they had before this call.
                MCException.logException(e);
            }
        } else if (restoreType == RestoreTypeEnum.NEW_VAPP) {
            // Each VM gets a fresh NEW_VM descriptor with no settings from the backup;
            // updateTargetVMs fills it once a destination is chosen.
            for (VmRestoreParams rp : this.vmRestoreParams) {
                VmRestoreConfigDescriptor targetVM = new VmRestoreConfigDescriptor(RestoreTypeEnum.NEW_VM);
                rp.setTargetClient(targetVM);
            }
            // Cleared so the new vApp's name and vCenter must be supplied through the setters
            // before building the descriptor.
            this.vAppName = "";
            this.vCenterFQN  = "";
        }
    }

    /**
     * Reads each params' target client, so changeRestoreType must have set it first.
     */
    public void updateConfigFileFlag(RestoreTypeEnum restoreType, boolean configFile) {
        for (VmRestoreParams rp : this.vmRestoreParams) {
            VmRestoreConfigDescriptor destinationVmd = rp.getTargetClient();
            if (restoreType == RestoreTypeEnum.ORIGINAL_VAPP_WITHOUT_CHANGES) {
                // Only an in-place restore may carry config files; NVRAM and VMX contents are
                // copied from the backup so they travel with the flag.
                destinationVmd.setConfigFilesSelected(configFile);
                destinationVmd.setNvramContent(rp.getSourceClient().getNvramContent());
                destinationVmd.setVmxContent(rp.getSourceClient().getVmxContent());
            } else {
                //
                // for New vApp and New VM cases
                // reset - should not restore config files
                //
                destinationVmd.setConfigFilesSelected(false);
            }
        }
    }

    public Map<String, VmwareMorDescriptor> getSourceCurMors() {
        return sourceCurMors;
    }

    /**
     * Fills each new target VM from its backed-up configuration plus the location of the newly
     * chosen vApp, placing every disk on the datastore ds.
     */
    public void updateTargetVMs(VmwareMorDescriptor newVappDescriptor, VmwareDataStoreDescriptor ds)
            throws Exception {
        for (VmRestoreParams vmRP : this.vmRestoreParams) {

            VmRestoreConfigDescriptor  destinationVm = vmRP.getTargetClient();
            VmBackupConfigDescriptor sourceVm = vmRP.getSourceClient();

            // Guest identity, CPU, NIC count, memory and template flag come from the backup and
            // not from any live VM.
            destinationVm.setVmName(sourceVm.getName());
            destinationVm.setGuestFullName(sourceVm.getGuestFullName());
            destinationVm.setGuestOs(sourceVm.getGuestOs());
            destinationVm.setGuestId(sourceVm.getGuestId());
            destinationVm.setNumCpus(sourceVm.getNumCpus());
            destinationVm.setNumEthernetCards(sourceVm.getNumNetworkConnections());
            destinationVm.setMemoryMb(sourceVm.getMemoryAllocatedMb());
            destinationVm.setTemplate(sourceVm.getTemplate());

            // data from vAppDescriptor
            destinationVm.setEsxServer(newVappDescriptor.getEsxServer());
            destinationVm.setDatacenter(newVappDescriptor.getDatacenter());
            destinationVm.setFolder(newVappDescriptor.getFolder());
            destinationVm.setFolderPath(newVappDescriptor.getFolderPath());
            destinationVm.setResourcePool(newVappDescriptor.getResourcePool());
            destinationVm.setVcHost(newVappDescriptor.getVcHost());


            // Build the disks
            destinationVm.setDisks(getDestinationDisks(sourceVm, ds));

            // The VMX path is derived from the first disk's VMDK base file name; a VM with no
            // disks makes get(0) throw IndexOutOfBoundsException, which leaves this method.
            VmDisk disk = destinationVm.getDisks().get(0);
            String vmxName = PolicyIdentifier.replaceLast(disk.getVmdkBaseFile(), ".vmdk", ".vmx");
            destinationVm.setVmxPathName(vmxName);
            destinationVm.setVmxContent(sourceVm.getVmxContent());
            destinationVm.setNvramContent(sourceVm.getNvramContent());
        }
    }

    public VAppRestoreDescriptor buildVAppRestoreDescriptor() {
        // The cast throws ClassCastException when networkMappings was set to a Map that is not a
        // HashMap; a null map passes through.
        return new VAppRestoreDescriptor(vCenterFQN, vAppCID, restoreType, vmRestoreParams,  vAppName,
                                         folderLocation, rpInventoryPath, datastoreName, hostInventoryPath,
                                         (HashMap<String, String>) networkMappings, vmNameSuffix);
    }

    public ArrayList<VmDisk> getAllDisks() {
        ArrayList<VmDisk> allDisks = new ArrayList<>();
        // Concatenates the target disks of all VMs, including skipped ones, in vmRestoreParams
        // order.
        for (VmRestoreParams vmRP : vmRestoreParams) {
            allDisks.addAll(vmRP.getTargetClient().getDisks());
        }
        return allDisks;
    }

    protected ArrayList<VmDisk> getDestinationDisks(VmBackupConfigDescriptor sourceVm,
                                                  VmwareDataStoreDescriptor ds) throws Exception {

        // Every disk goes to the same datastore: a VM with three disks yields the list [ds, ds,
        // ds], handed with the VM name to the proxy to generate new VMDK file names.
        List<VmwareDataStoreDescriptor> dataStoreList = new ArrayList<>(sourceVm.getNumDisks());

        for (int i = 0; i < sourceVm.getNumDisks(); i++) {
            VmDisk sourceDisk = sourceVm.getDisks().get(i);
            dataStoreList.add(ds);
        }

        return Proxy.getVmwareInstance().getNewVMDKFileNames(sourceVm, dataStoreList, sourceVm.getName());
    }

    private void init(Vector<SnapupTarget> allPathToRestore) {
        // The PID map must be filled before the paths are processed and the params built, matching
        // the constructor's order.
        for (SnapupAndContents item : vmSnapups) {
            pidNumber2desc.put(item.getSnapup().getPIDNumber(), item.getSnapup().getPIDDescription());
        }
        // Must run before constructVmRestoreParams, because that method copies the skip flags this
        // call sets.
        processPath(allPathToRestore);
        constructVmRestoreParams();
    }

    // Marks each vm in sourceVApp.vmBackupCDMap as skipped or selected and converts the
    // selected vApp paths into per-vm restore targets keyed by vm CID
    private void processPath(Vector<SnapupTarget> vTarget) {
        Map<String, VmBackupConfigDescriptor> vmBackupCDMap = this.sourceVApp.getVmBackupCDMap();

        // Per-VM handling applies unless exactly one target equals the vApp root "Name/". Example:
        // vApp "App" with targets "App/vm1/a.vmdk" and "App/vm1/b.vmdk" leaves vm1 selected with
        // two targets "All virtual disks/a.vmdk" and "All virtual disks/b.vmdk", while vm2 stays
        // skipped with an empty vector.
        if (vTarget.size() > 1 || !(sourceVApp.getName() + "/").equals(vTarget.get(0).getTarget())) {
            Collection<String> vmCIDs = vmBackupCDMap.keySet();
            for (String cid : vmCIDs) {
                VmBackupConfigDescriptor vm = vmBackupCDMap.get(cid);
                // Skipped stays true unless some selected path starts with this VM's prefix.
                vm.setSkipped(true); // set all vm to skipped by default
                Vector<SnapupTarget> newTargets = new Vector<>();
                for (SnapupTarget t : vTarget) {
                    String p = t.getTarget();
                    // The trailing slash keeps VM "vm1" from matching paths under "vm10".
                    if (p.startsWith(sourceVApp.getName() + "/" + vm.getName() + "/")) {
                        vm.setSkipped(false);
                        // String.replace rewrites every occurrence of the prefix in the path, not
                        // only the leading one.
                        SnapupTarget tgt = t.getClone(p.replace(sourceVApp.getName() + "/" + vm.getName() + "/",
                                                                "All virtual disks/"));
                        newTargets.add(tgt);
                    }
                }
                // Selected disks are set only for VMs with a match, while pathToRestore gets an
                // entry for every VM, empty or not.
                if (newTargets.size() > 0) {
                    vm.setSelectedDisksConfigFiles(newTargets);
                }
                pathToRestore.put(cid, newTargets);
            }
        } else if ((vTarget.size() == 1) && (sourceVApp.getName() + "/").equals(vTarget.get(0).getTarget())) {
            Collection<String> vmCIDs = vmBackupCDMap.keySet();
            for (String cid : vmCIDs) {
                Vector<SnapupTarget> newTargets = new Vector<>();
                SnapupTarget t = vTarget.get(0).getClone(vTarget.get(0).getTarget()
                                  .replace(sourceVApp.getName() + "/", "All virtual disks/"));
                newTargets.add(t);
                pathToRestore.put(cid, newTargets);
            }
        }
    }

    private void constructVmRestoreParams() {
        // With no VM snapups no params are built, so the later per-VM loops do nothing.
        if (vmSnapups == null || vmSnapups.isEmpty()) {
            return;
        }
        for (SnapupAndContents vmSC : vmSnapups) {
            VmRestoreParams vmRP = new VmRestoreParams();
            vmRP.setTargetCID(vmSC.getSnapup().getCID());
            vmRP.setPID(vmSC.getSnapup().getPluginNumber());
            // skipped flags of the vms in vmBackupCDMap{vmCID, vm} were set by processPath()
            vmRP.setSourceClient(sourceVApp.getVmBackupCDMap().get(vmRP.getTargetCID()));
            vmRP.setSkip(vmRP.getSourceClient().isSkipped());
            vmRestoreParams.add(vmRP);
        }
    }
}
