/*
 * Restores a vApp from an OVF descriptor on a separate thread and reports the outcome through the
 * shared VAppRestoreHelper, never by return or throw. run reads the restore descriptor and OVF
 * text from the helper and resolves host, resource pool, folder, datastore and networks to managed
 * object references. It asks the OvfManager for an import spec, keeps only the child VMs that the
 * restore parameters do not skip, and marks thin disks. It then calls importVApp and polls the
 * returned lease; when the lease is ready it checks the new vApp for VMs, records success or
 * error, and completes the lease.
 */
package com.fendalio.mc.vmware;

import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceConnection;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.ImportSpec;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.MethodFault;
import com.vmware.vim25.OvfCreateImportSpecParams;
import com.vmware.vim25.OvfCreateImportSpecResult;
import com.vmware.vim25.OvfNetworkMapping;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.UserSession;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualAppImportSpec;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualMachineImportSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

public class CreateVApp_Task extends Thread {
        
    private String vAppName = null;
    private ManagedObjectReference folderMoref = null;
    private ManagedObjectReference resourcePoolMoref = null;
    private ManagedObjectReference datastoreMoref = null;
    private ManagedObjectReference hostMoref = null;
    /**
     * OVF network mappings built during run, one per entry in the descriptor's old-to-new network
     * name map, then copied into an array for the import spec params.
     */
    private Vector<OvfNetworkMapping> networkMapping = new Vector<OvfNetworkMapping>();
    private AppUtil vcConn = null;
    private ServiceUtil serviceUtil = null;
    /**
     * Shared by all instances; each constructor call reassigns it to the logger for this class.
     */
    private static Logger logger = null;
    /**
     * Supplies the restore descriptor and OVF text and receives the final state and error message;
     * callers must read the outcome from here because run catches every exception.
     */
    private VAppRestoreHelper vAppRestoreHelper = null;
    
    /**
     * Only stores the connection and helper; all vCenter work waits until the thread runs. A
     * failure while getting the logger is ignored.
     */
    public CreateVApp_Task (AppUtil vcConn, VAppRestoreHelper vAppRestoreHelper) {
        this.vcConn = vcConn;
        this.vAppRestoreHelper = vAppRestoreHelper;
        
        try {
            logger = Logger.getLogger(this.getClass().getName());
            logger.fine("Hello, createVApp_Task thread created!!!!");
        } catch (Exception ignore){}
    }
    
    /**
     * Each failed check throws an Exception whose message becomes the helper's error message in
     * the catch at the end, so the order of the checks decides which problem is reported first.
     */
    public void run() {
        try {
            VAppRestoreDescriptor vAppRestoreDesc = vAppRestoreHelper.getVAppRestoreDescriptor();
            vAppName = vAppRestoreDesc.getVAppName();
            if (vAppName == null || vAppName.length() < 1) {
                throw new Exception("vApp name cannot be empty");
            }
            
            String ovfDesc = vAppRestoreHelper.getOvf();
            if (ovfDesc == null || ovfDesc.length() < 1) {
                throw new Exception("vApp OVF descriptor cannot be empty");
            }
            
            VimPortType service = vcConn.getConnection().getService();
            ServiceContent serviceContent = vcConn.getConnection().getServiceContent();
            
            ManagedObjectReference sessionManager = serviceContent.getSessionManager();
            UserSession userSession = (UserSession)vcConn.getServiceUtil().getDynamicProperty(sessionManager, "currentSession");
            // The session locale is later passed to createImportSpec through the import spec
            // params.
            String userLocale = userSession.getLocale();
            
            String inventoryPath = null;
            inventoryPath = vAppRestoreDesc.getHost();
            if (inventoryPath == null || inventoryPath.length() < 1) {
                throw new Exception("Host inventory path cannot be empty");
            }
            // Each inventory path is resolved through the SearchIndex; a null result means no
            // object exists at that path.
            hostMoref = service.findByInventoryPath(serviceContent.getSearchIndex(), inventoryPath);
            if (hostMoref == null) {
                throw new Exception("Cannot find host at " + inventoryPath);
            }
            
            inventoryPath = vAppRestoreDesc.getResourcePool();
            if (inventoryPath == null || inventoryPath.length() < 1) {
                throw new Exception("Resource pool inventory path cannot be empty");
            }
            resourcePoolMoref = service.findByInventoryPath(serviceContent.getSearchIndex(), inventoryPath);
            if (resourcePoolMoref == null) {
                throw new Exception("Cannot find resource pool at " + inventoryPath);
            }
            
            // When the target pool is itself a vApp, the descriptor's folder path is neither read
            // nor checked, and importVApp receives a null folder.
            if ("VirtualApp".equals(resourcePoolMoref.getType())) {
                // if we're restoring vapp to a vapp, then no need to set folder moref
                folderMoref = null;
            } else {
                inventoryPath = vAppRestoreDesc.getFolder();
                if (inventoryPath == null || inventoryPath.length() < 1) {
                    throw new Exception("Folder inventory path cannot be empty");
                }
                folderMoref = service.findByInventoryPath(serviceContent.getSearchIndex(), inventoryPath);
                if (folderMoref == null) {
                    throw new Exception("Cannot find folder at " + inventoryPath);
                }
            }
            
            String datastoreName = vAppRestoreDesc.getDatastore();
            if (datastoreName == null || datastoreName.length() < 1) {
                throw new Exception("Datastore name cannot be empty");
            }
            // Only datastores visible from the resolved host are searched, comparing names
            // exactly. The loop does not stop at a match, so if two datastores share the name, the
            // later one in the array is used.
            ManagedObjectReference[] datastores = (ManagedObjectReference[])vcConn.getServiceUtil().getDynamicProperty(hostMoref, "datastore");
            if (datastores != null) {
                for (int i = 0; i < datastores.length; i++) {
                    ManagedObjectReference curDs = datastores[i];
                    String curDsName = (String)vcConn.getServiceUtil().getDynamicProperty(curDs, "name");
                    if (curDsName.equals(datastoreName)) {
                        // datastore name found!!!
                        datastoreMoref = curDs;
                    }
                }
            }
            // A null datastore moref here covers both a host that lists no datastores and a name
            // that matched none of them.
            if (datastores == null || datastoreMoref == null) {
                throw new Exception("Cannot find datastore " + datastoreName);
            }
            
            HashMap<String, String> networkOldNewNameMapping = vAppRestoreDesc.getNetworkMapping();
            // The host's networks are read even when no mapping is requested, but they are only
            // used when the descriptor map has entries.
            ManagedObjectReference[] networks = (ManagedObjectReference[])vcConn.getServiceUtil().getDynamicProperty(hostMoref, "network");
            if (networkOldNewNameMapping != null && networkOldNewNameMapping.size() > 0) {
                // Keyed by network name; if two host networks share a name, the later one in the
                // array wins.
                HashMap<String, ManagedObjectReference> networkNameMorefMapping = new HashMap<String, ManagedObjectReference>();
                if (networks != null && networks.length > 0) {
                    for (int i = 0; i < networks.length; i++) {
                        ManagedObjectReference currNetMoref = networks[i];
                        String currNetName = (String)vcConn.getServiceUtil().getDynamicProperty(currNetMoref, "name");
                        networkNameMorefMapping.put(currNetName, currNetMoref);
                    }
                }
                
                // construct network mapping
                for (String oldName: networkOldNewNameMapping.keySet()) {
                    // Example: the entry VM Network -> Prod maps the OVF network VM Network to the
                    // host network named Prod; if no host network is named Prod, the whole restore
                    // fails.
                    String newName = networkOldNewNameMapping.get(oldName);
                    ManagedObjectReference newMoref = networkNameMorefMapping.get(newName);
                    if (newMoref == null) {
                        throw new Exception("Cannot find network " + newName);
                    }
                    OvfNetworkMapping mapping = new OvfNetworkMapping();
                    mapping.setName(oldName);
                    mapping.setNetwork(newMoref);
                    networkMapping.add(mapping);
                }
            }
            
            OvfCreateImportSpecParams importSpecParams = new OvfCreateImportSpecParams();
            // A host is set only when the resolved object's type is HostSystem; otherwise
            // hostMoref is cleared, so importVApp below also receives a null host.
            if ("HostSystem".equals(hostMoref.getType())) {
                importSpecParams.setHostSystem(hostMoref);
            } else {
                hostMoref = null;
            }
            importSpecParams.setEntityName(vAppName);
            importSpecParams.setLocale(userLocale);
            // No deployment option is chosen, and the property mapping is left null.
            importSpecParams.setDeploymentOption("");
            
            OvfNetworkMapping[] networkMappingArr = new OvfNetworkMapping[networkMapping.size()];
            for (int i = 0; i < networkMapping.size(); i++) networkMappingArr[i] = networkMapping.elementAt(i);
            importSpecParams.setNetworkMapping(networkMappingArr);
            importSpecParams.setPropertyMapping(null);
            
            ServiceConnection conn = vcConn.getConnection();
            ServiceContent content = conn.getServiceContent();
            ManagedObjectReference ovfManager = content.getOvfManager();
            
            OvfCreateImportSpecResult ovfImportResult = conn.getService().createImportSpec(
                                                                    ovfManager, 
                                                                    ovfDesc, 
                                                                    resourcePoolMoref, 
                                                                    datastoreMoref, 
                                                                    importSpecParams);
            
            // A result with no import spec counts as a failure; only the first error in the
            // result, if any, is appended to the message.
            if (ovfImportResult == null || ovfImportResult.getImportSpec() == null) {
                String specErrMsg = "Failed to create vApp import spec";
                if (ovfImportResult != null && ovfImportResult.getError() != null && ovfImportResult.getError().length > 0) {
                    specErrMsg += ": " + ovfImportResult.getError()[0].getLocalizedMessage();
                }
                throw new Exception(specErrMsg);
            }
            
            // getting ready to import vApp
            ManagedObjectReference httpNfcLeaseMoref = null;
            // If createImportSpec returns any ImportSpec type other than VirtualAppImportSpec, the
            // ClassCastException is caught below and recorded as an error.
            VirtualAppImportSpec importSpec = (VirtualAppImportSpec)ovfImportResult.getImportSpec();
            
            // go through the child import specs, filter out VMs that should not be restored
            Vector<ImportSpec> myVmSpecs = new Vector<ImportSpec>();
            ArrayList<VmRestoreParams> vmRPs = vAppRestoreDesc.getVmRestoreParams();
            // Only VirtualMachineImportSpec children can be kept, and other child spec types are
            // dropped. A VM is kept when a non-skipped restore parameter's target client name
            // equals the VM's config spec name; VMs with no such parameter are left out of the
            // import.
            ImportSpec[] iSpecs = importSpec.getChild();
            for (int i = 0; i < iSpecs.length; i++) {
                if (iSpecs[i] instanceof VirtualMachineImportSpec) {
                    VirtualMachineImportSpec vmIS = (VirtualMachineImportSpec)iSpecs[i];
                    
                    for (VmRestoreParams vmRP: vmRPs) {
                        if (!vmRP.skip() && vmRP.getTargetClient().getName().equals(vmIS.getConfigSpec().getName())) {
                            // this VM is not skipped, add to child import spec
                            myVmSpecs.add(vmIS);
                            
                            // disk thin provision type
                            setDiskProvisionType(vmRP, vmIS);
                        }
                    }
                }
            }
            
            // replace child specs with own version
            importSpec.setChild(myVmSpecs.toArray(new ImportSpec[myVmSpecs.size()]));
            
            // By this point the import spec holds only the kept VMs, and folderMoref and hostMoref
            // may be null as set above.
            httpNfcLeaseMoref = conn.getService().importVApp(
                                                    resourcePoolMoref, 
                                                    importSpec, 
                                                    folderMoref, 
                                                    hostMoref);
            
            // keep an eye on lease
            HttpNfcLeaseState hls = null;
            // Polls the lease state every 500 ms; any state other than ready or error simply waits
            // for the next poll.
            while (true) {
                hls = (HttpNfcLeaseState)vcConn.getServiceUtil().getDynamicProperty(httpNfcLeaseMoref, "state");
                if (hls == HttpNfcLeaseState.error) {
                    logger.warning("Failed to obtain lease for importing OVF: " + vAppName);
                    throw new Exception("Failed to obtain lease for importing OVF: " + vAppName);
                }

                if (hls == HttpNfcLeaseState.ready) break;
                Thread.sleep(500);
            }
            
            // On lease error the loop throws and the catch below sets the error state.
            if (hls == HttpNfcLeaseState.ready) {
                // get vApp morefs
                HttpNfcLeaseInfo httpNfcLeaseInfo = (HttpNfcLeaseInfo)vcConn.getServiceUtil().getDynamicProperty(httpNfcLeaseMoref, "info");
                // The lease info's entity is the newly created vApp, whose vm property is read
                // next.
                ManagedObjectReference vAppMoref = httpNfcLeaseInfo.getEntity();
                
                // check vApp's content
                ManagedObjectReference[] vmMorefs = (ManagedObjectReference[])vcConn.getServiceUtil().getDynamicProperty(vAppMoref, "vm");
                // A null vm list marks the create as failed, but the lease is still reported at
                // 100 percent and completed below.
                if (vmMorefs != null) {
                    vAppRestoreHelper.setCreateVAppState(TaskInfoState.success);
                } else {
                    vAppRestoreHelper.setCreateVAppState(TaskInfoState.error);
                    vAppRestoreHelper.setCreateVAppErrorMsg("Failed to retrieve newly created vApp-contained VM morefs");
                }

                // notify
                conn.getService().httpNfcLeaseProgress(httpNfcLeaseMoref, 100);
                // complete
                conn.getService().httpNfcLeaseComplete(httpNfcLeaseMoref);
            }
        } catch (MethodFault f) {
            // MethodFault is caught before the general handler, so the first fault message, when
            // present, becomes the error text instead of the fault's toString.
            vAppRestoreHelper.setCreateVAppState(TaskInfoState.error);
            if (f.getFaultMessage() != null && f.getFaultMessage().length > 0) {
                vAppRestoreHelper.setCreateVAppErrorMsg(f.getFaultMessage()[0].getMessage());
            } else {
                vAppRestoreHelper.setCreateVAppErrorMsg(f.toString());
            }
        } catch (Exception e) {
            // Covers both the checks thrown above and unexpected runtime errors; for some runtime
            // exceptions getMessage is null, and that null is stored as the error message.
            vAppRestoreHelper.setCreateVAppState(TaskInfoState.error);
            vAppRestoreHelper.setCreateVAppErrorMsg(e.getMessage());
        }
    }


    /**
     * Sets backing thinProvisioned on the virtual disk devices whose matching target client disk is thin provisioned.
     * @param vmRP
     * @param vmIS
     */
    private void setDiskProvisionType(VmRestoreParams vmRP,
            VirtualMachineImportSpec vmIS) {
        // Matches disks by position: the j-th disk of the target client is paired with the j-th
        // VirtualDisk among the config spec's device changes. Example: client disks [thick, thin]
        // and device changes [controller, disk A, disk B] mark disk B thin. Any exception is
        // logged and swallowed, so the VM is still imported.
        try{
            ArrayList<VmDisk> disks = vmRP.getTargetClient().getDisks();
            for(int j = 0; j < disks.size(); j++){
                VmDisk disk = disks.get(j);
                // we only care about thin disks
                if(disk.getThinProvisioned()) {
                    // Counts the VirtualDisk devices passed so far, restarting from zero for each
                    // thin disk.
                    int diskCount = 0;
                    for(int i = 0; i < vmIS.getConfigSpec().getDeviceChange().length; i++){
                        VirtualDevice vd = vmIS.getConfigSpec().getDeviceChange(i).getDevice();
                        // is a virtual disk?
                        if(vd instanceof VirtualDisk){
                            if(j == diskCount){
                                VirtualDeviceBackingInfo backing = vd.getBacking();
                                // Only flat version 2 backings get the thin flag; a matched disk
                                // with any other backing is left unchanged.
                                if(backing instanceof VirtualDiskFlatVer2BackingInfo) {
                                    ((VirtualDiskFlatVer2BackingInfo)backing).setThinProvisioned(Boolean.TRUE);
                                }
                                // Stops at the matched disk. If the spec has fewer VirtualDisks
                                // than the client has disks, that disk is left unchanged.
                                break;
                            }
                            diskCount++;
                        }
                    }
                }
            }
        }catch(Exception e){
            //just proceed normal
        	logger.warning("Failed to update disk provision type: " + vmRP.getTargetClient().getName());
        }
    }
}
