/*
 * Serves virtual machine requests over a vCenter connection: processRequest dispatches on the
 * request command to create, poll, cancel or snapshot-revert handlers, and each handler returns a
 * response wrapping a TaskInfo. A plain VM create uploads the nvram and vmx files and starts a
 * register task, storing its moref under the proxy cid with addTaskMor. A later query that sees
 * registration succeed starts a disk and file reconfiguration task, stores it under the same key,
 * and a further query copies the VM's instance UUID into the request. When the wid holds an
 * underscore, the work goes to a vApp restore helper held by the virtual center object, and
 * progress is read per target cid from that helper. The request handlers catch failures and report
 * them through a fabricated TaskInfo instead of throwing.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.Description;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Extension;
import com.vmware.vim25.ExtensionEventTypeInfo;
import com.vmware.vim25.ExtensionResourceInfo;
import com.vmware.vim25.ExtensionTaskTypeInfo;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.KeyValue;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Logger;

public class VirtualMachineServiceHandler extends VmwareServiceHandler
{    
    
    /**
     * Component codes passed to setVmReconfigSpec, which acts on only FILE_INFO and DISK_INFO; any
     * other code falls through its switch and leaves the spec as it was.
     */
    public static final int VM_RECONFIG_FILE_INFO = 1;
    public static final int VM_RECONFIG_DISK_INFO = 2;
    public static final int VM_RECONFIG_MEMORY_INFO = 3;
    public static final int VM_RECONFIG_CPU_INFO = 4;
    public static final int VM_RECONFIG_NIC_INFO = 5;

    /**
     * Key looked up with findExtension and registered in the constructor; createExtension puts the
     * same key on the extension it builds.
     */
    public static final String EXTENSION_KEY = "EMC Fendalio Backup & Restore";
    

    /**
     * Shared by all instances; it logs which register overload the create path takes and the
     * target of each registration.
     */
    protected static Logger logger =
        Logger.getLogger(VirtualMachineServiceHandler.class.getName());
    /**
     * Set from the constructor argument; every handler below reads its command, names, paths, cids
     * and file buffers from it, and some handlers write results back into it.
     */
    private VirtualMachineServiceRequest vmRequest = null;
    private VirtualMachineServiceResponse vmResponse = null;
    /**
     * An instance field, so it is null at each construction and the lookup in the constructor runs
     * for every new handler.
     */
    private ManagedObjectReference extManager = null;
    
    
    /**
     * The superclass keeps the connection, and the fields used below come from it. The extension
     * is registered only when the server has none under EXTENSION_KEY. Any failure in that step is
     * logged and swallowed, so the handler is still built and usable for requests that do not need
     * the extension.
     */
    public VirtualMachineServiceHandler(AppUtil vcConn, VirtualMachineServiceRequest svcRequest)
    {
        super(vcConn, svcRequest);
        vmRequest = svcRequest;

        if (extManager == null)
        {
            try
            {
                // The extension manager moref comes from the service content of the live
                // connection and is the target of both the find and the register calls.
                extManager = vcConn.getConnection().getServiceContent().getExtensionManager();
                VimPortType _service = vcConn.getConnection().getService();

                // Registration only happens on a null lookup, so later handlers reuse the
                // extension already stored on the server.
                if (_service.findExtension(extManager, EXTENSION_KEY) == null)
                {
                    _service.registerExtension(extManager, createExtension());
                }
            }
            catch (Exception e)
            {
                // Swallowed on purpose here: a failed extension check must not stop the handler
                // from being created.
                MCException.logException(e);
            }
        }
    }

    /**
     * Picks a handler by command and returns its response. With no request it returns null at
     * once.
     */
    public VirtualMachineServiceResponse processRequest()
    {
        if (vmRequest == null)
        {
            return null;
        }
        
        // Stays null unless a branch below assigns it, and is returned as it stands.
        VirtualMachineServiceResponse resp = null;
            
        if ((vmRequest.command == VmwareServiceRequestEnum.CREATE_VIRTUAL_MACHINE) ||
            (vmRequest.command == VmwareServiceRequestEnum.CREATE_VIRTUAL_MACHINE_IR))
        {
            // The wid decides the path: a wid without '_' (for example "w42") is a single VM
            // restore, while one with '_' (for example "w42_7") is handled as part of a vApp
            // restore keyed by the full wid.
            String wid = vmRequest.getWid();
            int idx = wid.indexOf("_");
            if (idx < 0) {
                // not restoring a virtual app
                resp = createVirtualMachine();
            } else {
                try
                {
                    String vmCid = wid.substring(idx + 1);
                    // The service is fetched by name from the container, the virtual center by the
                    // request's vc cid, and the vApp helper from that virtual center by the whole
                    // wid; a null at any step throws and lands in the catch.
                    VmwareServiceAPI vmwareService =
                        (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
                    VmwareVirtualCenter vc = vmwareService.getVcByCid(vmRequest.getVcCid());
                    VAppRestoreHelper vAppRestoreHelper = vc.getVAppRestoreHelper(wid);
                    resp = createVirtualApp(vAppRestoreHelper, wid);
                }
                catch (Exception e)
                {
                    // A failed lookup still yields a response: its TaskInfo carries the exception
                    // message, so the caller sees a failed task and not a null.
                    MCException.logException(e);
                    resp = new VirtualMachineServiceResponse(vmRequest);
                    resp.setTaskInfo(fabricateTaskInfo(e.getMessage()));
                }
            }
        }
        else if ((vmRequest.command == VmwareServiceRequestEnum.QUERY_CREATE_VIRTUAL_MACHINE) ||
                 (vmRequest.command == VmwareServiceRequestEnum.QUERY_CREATE_VIRTUAL_MACHINE_IR))
        {
            // Both query variants share one handler, which also tells the single VM and vApp cases
            // apart by the wid.
            resp = queryCreateVirtualMachine();
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.CANCEL_CREATE_VIRTUAL_MACHINE)
        {
            resp = cancelCreateVirtualMachine();
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.RECONFIG_VIRTUAL_MACHINE)
        {
            
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.CANCEL_RECONFIG_VIRTUAL_MACHINE)
        {
            
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.QUERY_VIRTUAL_MACHINE_STATUS)
        {
            
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.REVERT_VM_TO_SNAPSHOT)
        {
            resp = revertVirtualMachineToSnapshot(); 
        }
        else if (vmRequest.command == VmwareServiceRequestEnum.QUERY_REVERT_VM_TO_SNAPSHOT)
        {
            resp = queryRevertVirtualMachineToSnapshot();
        }

        return resp;
    }

    /*
     * creates a vm by uploading its nvram and vmx files to the datastore and then
     * registering the vmx file in the folder or resource pool specified in the request
     */
    private VirtualMachineServiceResponse createVirtualMachine()
    {        
    
        // The response always wraps the request, and taskInfo is filled on every path, from the
        // live task or from a fabricated failure.
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;
        ManagedObjectReference taskMor = null;
        
        try
        {
            VmwareVirtualMachineFiles vmFile = new VmwareVirtualMachineFiles(vcConn);
            String datastoreName = vmRequest.getDataStoreName();
            // The vmx file name and its directory are both derived from the fully qualified vmx
            // path in the request.
            String vmxName = PolicyIdentifier.extractNameFromFqName(vmRequest.getVmxFilePath());
            // replaceFirst takes a regex, so the dot matches any character; for "web01.vmx" the
            // result is "web01.nvram".
            String nvramName = vmxName.replaceFirst(".vmx", ".nvram");
            String configDirName = PolicyIdentifier.extractDomainFromFqName(vmRequest.getVmxFilePath());
            // Drops datastoreName.length() + 3 leading characters, the size of a "[name] " prefix:
            // with datastore "ds1", "[ds1] web01" becomes "web01". A shorter string throws here
            // and ends in the catch as a failed task.
            configDirName = configDirName.substring((datastoreName.length() + 3), configDirName.length());
            configDirName = configDirName.trim();
            String vmxFilePath;

            // The directory must exist before either upload into it.
            vmFile.createDatastoreDirectory(vcConn, vmRequest.getDataStoreName(), configDirName);
            // The nvram file goes up first and its returned path is not kept; only the vmx path is
            // needed for registration.
            vmFile.putVirtualMachineFile(vmRequest.getDataCenterName(),
                    vmRequest.getDataStoreName(), configDirName, nvramName,
                    vmRequest.getNvramFileBuf(), true, true);

            // The returned datastore path of the uploaded vmx is what gets registered.
            vmxFilePath = vmFile.putVirtualMachineFile(
                                   vmRequest.getDataCenterName(),
                                   vmRequest.getDataStoreName(), 
                                   configDirName, 
                                   vmxName,
                                   vmRequest.getVmxFileBuf(), 
                                   false,
                                   false);
            
            // Written back so that queryCreateVirtualMachine can build the file part of the
            // reconfiguration from the stored vmx path.
            vmRequest.setVmxFilePath(vmxFilePath);

            // Need to find out if this call is from Hermosa workorder.
            // if resourcePool is there then it call is from Hermosa workflow.
            if (vmRequest.getResourcePool() != null && vmRequest.getResourcePool().trim().length() > 0)
            {
                logger.info("Hermosa workorder with resource pool attribute");
                // Non-blocking, so the call returns as soon as the task is started and progress is
                // read later through the query command.
                taskMor = registerVirtualMachine(vmRequest.getHostName(), vmRequest.getFolderPath(), vmRequest.getResourcePool(), vmRequest.getVmName(), vmxFilePath, false);
            }
            else
            {
                logger.info("Hermosa workorder with folder attribute");
                taskMor = registerVirtualMachine(vmRequest.getDataCenterName(), vmRequest.getDataStoreName(), vmRequest.getHostName(), vmRequest.getFolder(), vmRequest.getVmName(), vmxFilePath, false);
            }
       
            if (taskMor != null)
            {
                // Storing the moref under the proxy cid is what lets the query and cancel commands
                // find this task later.
                addTaskMor(vmRequest.getProxyCid(), taskMor);
                // Only the first snapshot of the task's info goes back; the caller polls for later
                // states.
                taskInfo = (TaskInfo)serviceUtil.getDynamicProperty(taskMor, "info");
            }
            else
            {
                // The datacenter overload returns null without throwing when the host or folder is
                // not found, which ends up here.
                taskInfo = fabricateTaskInfo("registerVM_Task failed to return a valid task moref");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
        
        resp.setTaskInfo(taskInfo);
        return resp;
    }

    /**
     * Resolves the folder as "<datacenter>/<folder>" (for example "DC1" and "vm/Restores" give
     * "DC1/vm/Restores") and the host by name. If either is missing it returns null without an
     * exception. Otherwise the register call depends on the type of the resolved object: a vApp
     * takes the VM as a child, a resource pool is checked for a vApp ancestor, and anything else
     * registers into the folder with the host's resource pool. With blocking set it waits for
     * success or error and only prints the outcome; the moref is returned either way.
     */
    public ManagedObjectReference registerVirtualMachine(String dataCenterName, String dataStoreName, String hostName, String folder, String vmName,
                                                         String vmxFilePath, boolean blocking) throws Exception
    {

        boolean registered = false;
        ManagedObjectReference host = null;

        //Get the Folder object ref for the folder name specified
        folder = dataCenterName +"/" + folder;
       ManagedObjectReference vmFolderMor = _service.findByInventoryPath(_content.getSearchIndex(),folder);
       host = serviceUtil.getDecendentMoRef(null, "HostSystem", hostName);
        
       ManagedObjectReference taskMor = null;

       if(host != null && vmFolderMor != null)
       {
          if (vmFolderMor.getType().equalsIgnoreCase("VirtualApp")) {
              taskMor = _service.registerChildVM_Task(vmFolderMor,vmxFilePath,vmName,host);
          }
          else if (vmFolderMor.getType().equalsIgnoreCase("ResourcePool")) {
              ManagedObjectReference parentMor = null;
              ManagedObjectReference poolOrVAppMor = vmFolderMor;

              // Walks up from the pool; the loop stops at the first vApp ancestor, leaving
              // parentMor non-null, or when no further parent is returned, leaving it null.
              while ((parentMor = VmwareServiceUtil.getParentFromMor(vcConn, poolOrVAppMor)) != null) {
                  if (parentMor.getType().equals(VmwareMorDescriptor.TYPE_VAPP)) {
                      break;
                  }
                  poolOrVAppMor = parentMor;
              }
              // No vApp above the pool, so this is an ordinary pool: the VM goes into the
              // datacenter's VM folder with this pool as its resource pool.
              if (parentMor == null) {
          	      ManagedObjectReference dcMor =
                      _service.findByInventoryPath(_content.getSearchIndex(),dataCenterName);
          	      ManagedObjectReference vmDatacenterFolderMor =
                      VmwareServiceUtil.getVmFolderFromDatacenterMor(vcConn, dcMor);
                  taskMor = _service.registerVM_Task(vmDatacenterFolderMor,vmxFilePath,vmName,
                                                     false,vmFolderMor,host);
              }
              else {
                  // A pool nested inside a vApp takes the VM through the child registration call,
                  // with the pool itself as parent.
                  taskMor = _service.registerChildVM_Task(vmFolderMor,vmxFilePath,vmName,host);
              }
          } 
          else {
                // A plain folder carries no pool, so the host's resource pool is supplied.
                ManagedObjectReference resourcePool = VmwareServiceUtil.getResourcePoolFromHostMor(vcConn, host);
                taskMor = _service.registerVM_Task(vmFolderMor,vmxFilePath,vmName,false,resourcePool,host);
          }

       }

       if (taskMor != null && blocking)
       {
            // Waits until info.state reaches success or error; result[0] holds that state and is
            // only printed.
            Object [] result = serviceUtil.waitForValues(taskMor,new String[] {"info.state","info.error"}, 
                                    new String[] {"state"},new Object[][] {new Object[] {TaskInfoState.success,TaskInfoState.error}});

            if(result[0].equals(TaskInfoState.success))
                System.out.println("DEBUG: registerVirtualMachine succeeded");
            else
                System.out.println("DEBUG: registerVirtualMachine failed. " + result[0]);
        }

        return taskMor;

    }

    /**
     * Polls creation progress. The stored moref is keyed by proxy cid for a single VM and by wid
     * for a vApp, matching the keys used when the tasks were started. For a single VM, a
     * successful register task is followed at once by a reconfiguration task that replaces it in
     * the store. A successful reconfiguration leads to a lookup of the VM by name and its instance
     * UUID, which is copied into the request.
     */
    private VirtualMachineServiceResponse queryCreateVirtualMachine()
    {
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;

        try
        {
            ManagedObjectReference taskMor = null;
            String wid = vmRequest.getWid();
            int idx = wid.indexOf("_");
            if (idx < 0) {
                taskMor = getTaskMor(vmRequest.getProxyCid());
            } else {
                // createVirtualApp stores its task under the wid, so the vApp case must read it
                // back with the same key.
                taskMor = getTaskMor(wid);
            }
            // "FendalioCustom" marks the task entry produced for a vApp restore. Its progress is
            // read from the helper for the target cid, not from the vCenter.
            if (taskMor != null && taskMor.getType().equals("FendalioCustom")) {
                VmwareServiceAPI vmwareService =
                    (VmwareServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
                VmwareVirtualCenter vc = vmwareService.getVcByCid(vmRequest.getVcCid());
                VAppRestoreHelper vAppRestoreHelper = vc.getVAppRestoreHelper(wid);
                String vmCid = vmRequest.getTargetCid();
                // Per-VM progress inside a vApp restore is kept by the helper, keyed by the target
                // cid of this request.
                TaskInfo vmTaskInfo = vAppRestoreHelper.getVmTaskInfo(vmCid);
                if (vmTaskInfo == null) {
                    vmTaskInfo = fabricateTaskInfo("Failed to retrieve TaskInfo, CID: " + vmCid);
                } else if (vmTaskInfo.getState().equals(TaskInfoState.error) ||
                           vmTaskInfo.getState().equals(TaskInfoState.success)) {
                    vAppRestoreHelper.setVmTaskEnded(vmCid);
                    if (vAppRestoreHelper.allVmTaskEnded()) {
                        vc.deleteVAppRestoreHelper(wid);
                    }
                }
                // Scans the dynamic properties for one named "instanceUuid" and takes the first
                // match; with none found the request keeps its current target UUID.
                DynamicProperty[] dynamicProperties = vmTaskInfo.getDynamicProperty();
                String instanceUuid = null;
                if (dynamicProperties != null && dynamicProperties.length > 0) {
                    for (int i=0; i < dynamicProperties.length; i++) {
                        String propertyName = dynamicProperties[i].getName();
                        if (propertyName != null && propertyName.equals("instanceUuid")) {
                            instanceUuid = (String) dynamicProperties[i].getVal();
                            break;
                        }
                    }
                }
                if (instanceUuid != null) {
                    vmRequest.setTargetInstanceUuid(instanceUuid);
                }
                resp.setTaskInfo(vmTaskInfo);
                return resp;
            }
            if (taskMor != null) {
                taskInfo =(TaskInfo)serviceUtil.getDynamicProperty(taskMor, "info");
                
                if (taskInfo != null) {
                    TaskInfoState state = taskInfo.getState();
                    // Only a success needs more work; any other state, such as running or error,
                    // is returned as read.
                    if (state.equals(TaskInfoState.success)) {
                        // A description id holding "registerVm" means the first stage,
                        // registration, has finished; any other successful task here is the
                        // reconfiguration started below.
                        if (taskInfo.getDescriptionId().indexOf("registerVm") != -1) {
                            // The register task's result is the moref of the new VM, which the
                            // disk lookup and the reconfiguration both need.
                            ManagedObjectReference vmMor = (ManagedObjectReference)taskInfo.getResult();
                            VirtualMachineConfigSpec vmConfigSpec = null;
                            ArrayList<VirtualDeviceConfigSpec> vmDiskSpec = getVmReconfigDiskInfo(vmMor, vmRequest.getDiskConfig());
                            vmConfigSpec = setVmReconfigSpec(vmConfigSpec, VM_RECONFIG_DISK_INFO, vmDiskSpec);
                            VirtualMachineFileInfo vmFileSpec = getVmReconfigFileInfo(vmRequest.getVmxFilePath());
                            vmConfigSpec = setVmReconfigSpec(vmConfigSpec, VM_RECONFIG_FILE_INFO, vmFileSpec);
                            // The spec combines the disk edits and the log, snapshot and suspend
                            // directories taken from the vmx path, and the reconfiguration runs
                            // without blocking. If it returns null, the null check below replaces
                            // the reply with the not-found TaskInfo.
                            taskMor = executeVmReconfig(vmMor, vmConfigSpec, false);
                            // Replaces the stored register task, so the next query polls the
                            // reconfiguration.
                            addTaskMor(vmRequest.getProxyCid(),taskMor);
                            // Changes only the TaskInfo returned here, so the caller keeps polling
                            // instead of taking registration as the end of creation.
                            taskInfo.setState(TaskInfoState.running);
                        } else {
                            // reconfig done, get the moref from inventory
                            ManagedObjectReference vmMor = serviceUtil.getDecendentMoRef(null, "VirtualMachine", vmRequest.getVmName());
                            // Reads the VM found by name and takes its instance UUID, which the
                            // caller later gets through the request; the VM moref becomes the
                            // reported result.
                            VirtualMachineConfigInfo vmConfigInfo = 
                                (VirtualMachineConfigInfo)serviceUtil.getDynamicProperty(vmMor, "config");
                            String instanceUuid = vmConfigInfo.getInstanceUuid();
                            vmRequest.setTargetInstanceUuid(instanceUuid);
                            taskInfo.setResult(vmMor);
                        }
                    }
                }
             } 
             // Reached with a null moref when nothing was stored under the key or when the
             // reconfiguration call returned null.
             if(taskMor == null)
             {
                 taskInfo = fabricateTaskInfo("Task moref could not be found for proxy cid: " + vmRequest.getProxyCid());
             }
             else if (taskInfo == null)
             {
                 taskInfo = fabricateTaskInfo("getDynamicProperty failed to return a valid taskInfo");
             }
        }
        catch(Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
    
        resp.setTaskInfo(taskInfo);
        return resp;

    }

    /**
     * Cancels the task stored under the proxy cid only when it is cancelable and not already
     * cancelled; in other cases the current info is returned unchanged.
     */
    private VirtualMachineServiceResponse cancelCreateVirtualMachine()
    {
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;

        try
        {
            ManagedObjectReference taskMor = getTaskMor(vmRequest.getProxyCid());
            if(taskMor != null)
            {
                taskInfo = (TaskInfo)serviceUtil.getDynamicProperty(taskMor, "info");

                if(taskInfo != null)
                {
                    boolean cancelable = taskInfo.isCancelable();
                    boolean cancelled = taskInfo.isCancelled();
                    if (cancelable && !cancelled)
                    {
                        try
                        {
                            _service.cancelTask(taskMor);
                            // A fabricated TaskInfo set to success tells the caller the cancel
                            // went through.
                            taskInfo = fabricateTaskInfo("Task cancelled");
                            taskInfo.setState(TaskInfoState.success);
                        }
                        catch (InvalidState e)
                        {
                            // InvalidState is taken to mean the task had already finished when the
                            // cancel arrived.
                            taskInfo = fabricateTaskInfo("Task already completed");
                        }
                    }
                }
            }
            if(taskMor == null)
            {
                taskInfo = fabricateTaskInfo("Task moref could not be found for proxy cid: " + vmRequest.getProxyCid());
            }
            else if (taskInfo == null)
            {
                taskInfo = fabricateTaskInfo("getDynamicProperty failed to return a valid taskInfo");
            }
        }
        catch(Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
    
        resp.setTaskInfo(taskInfo);
        return resp;
    }

    /**
     * Checks its inputs in order and throws on the first problem: an empty or unresolved resource
     * pool path, then an empty or unknown host name. The folder path is only required when the
     * target is not inside a vApp. With blocking set it waits for success or error and prints the
     * outcome; the moref is returned either way.
     */
    public ManagedObjectReference registerVirtualMachine(String hostName, String folderPath, String resourcePool, 
                                                                      String vmName, String vmxFilePath, boolean blocking) throws Exception
    {
        if(resourcePool == null || resourcePool.length() < 1)
            throw new Exception("resourcePool inventory path cannot be empty");

        ManagedObjectReference resourcePoolMor = _service.findByInventoryPath(_content.getSearchIndex(),resourcePool);
        if(resourcePoolMor == null)
            throw new Exception("Cannot find host at resourcePoolMoref " + resourcePool);

        if(hostName == null || hostName.length() < 1)
            throw new Exception("host/cluster inventory path cannot be empty");

        ManagedObjectReference hostMor = serviceUtil.getDecendentMoRef(null, "HostSystem", hostName);
        if(hostMor == null)
            throw new Exception("Cannot find host at " + hostName);

        ManagedObjectReference taskMor = null;
        ManagedObjectReference parentMor = null;

        // For a pool whose direct parent is not a vApp, the parent chain is climbed until a vApp,
        // a compute resource, a cluster or a datacenter is reached, or no parent remains. For
        // example pool, pool, cluster stops at the cluster, which leads to an ordinary folder
        // registration.
        if (resourcePoolMor.getType().equalsIgnoreCase("ResourcePool"))
        {
            parentMor = (ManagedObjectReference)serviceUtil.getDynamicProperty(resourcePoolMor, "parent");
            if (parentMor != null && !(parentMor.getType().equals("VirtualApp")))
            {
                while (true)
                {
                    parentMor = (ManagedObjectReference)serviceUtil.getDynamicProperty(parentMor, "parent");
                    if (parentMor != null &&
                       (parentMor.getType().equals("VirtualApp") ||
                        parentMor.getType().equals("ClusterComputeResource") ||
                        parentMor.getType().equals("ComputeResource") || 
                        parentMor.getType().equals("Datacenter")))
                    {
                        break;
                    }
                    else if (parentMor == null)
                    {
                        break;
                    }
                }
            }
        }

        // Child registration is used when the target is itself a vApp, or a pool whose parent
        // search ended at a vApp.
        if (resourcePoolMor.getType().equalsIgnoreCase("VirtualApp") ||
           (resourcePoolMor.getType().equalsIgnoreCase("ResourcePool") && parentMor != null && parentMor.getType().equals("VirtualApp")))
        {
            logger.info("Restore to a vApp (Resource Pool) at " + resourcePool);
            taskMor = _service.registerChildVM_Task(resourcePoolMor ,vmxFilePath, vmName, hostMor);
        }
        else
        {
            // Only a non-vApp target needs a folder, so an empty folder path fails here and not
            // earlier.
            if(folderPath == null || folderPath.length() < 1)
                throw new Exception("folder inventory path cannot be empty");

            ManagedObjectReference vmFolderMor = _service.findByInventoryPath(_content.getSearchIndex(),folderPath);
            if(vmFolderMor == null)
                throw new Exception("Cannot find folder at " + folderPath);

            logger.info("Restore to " + folderPath + " and " + resourcePool);
            taskMor = _service.registerVM_Task(vmFolderMor, vmxFilePath, vmName, false, resourcePoolMor, hostMor);
        }

        if (taskMor != null && blocking)
        {
            Object [] result = serviceUtil.waitForValues(taskMor,new String[] {"info.state","info.error"}, 
                                    new String[] {"state"},new Object[][] {new Object[] {TaskInfoState.success,TaskInfoState.error}});

            if(result[0].equals(TaskInfoState.success))
                System.out.println("DEBUG: registerVirtualMachine succeeded");
            else
                System.out.println("DEBUG: registerVirtualMachine failed. " + result[0]);
        }

        return taskMor;
    }

    /**
     * Puts the log, snapshot and suspend directories in the same place as the vmx path. For "[ds1]
     * web01/web01.vmx" the directory is "[ds1] web01". Null is returned for a null path, or for
     * one with no '/' or a '/' at index 0; setVmReconfigSpec then sets the files to null.
     */
    public VirtualMachineFileInfo getVmReconfigFileInfo(String vmxFilePath)
    {
        if(vmxFilePath == null)
            return null;

        VirtualMachineFileInfo vmFileInfo = null;
        int slash = vmxFilePath.indexOf("/");

        if(slash > 0)
        {
            vmFileInfo = new VirtualMachineFileInfo();
            String directoryPath = vmxFilePath.substring(0, slash);
            vmFileInfo.setLogDirectory(directoryPath);
            vmFileInfo.setSnapshotDirectory(directoryPath);
            vmFileInfo.setSuspendDirectory(directoryPath);
            vmFileInfo.setVmPathName(vmxFilePath);
        }

        return vmFileInfo;
    }

    /**
     * Matches each current device of the VM by its label against the keys of diskConfig. For each
     * match it builds a new disk that keeps the existing key, controller and unit number, uses a
     * flat backing taken from the config, and is marked as an edit that creates its file. Any
     * exception, such as a null config or a non-disk device with a matching label, ends the scan
     * and returns the specs collected so far.
     */
    public ArrayList<VirtualDeviceConfigSpec> getVmReconfigDiskInfo(ManagedObjectReference vmMor, HashMap<String, VmDisk> diskConfig)
    {
        ArrayList<VirtualDeviceConfigSpec> diskSpecArray = new ArrayList<VirtualDeviceConfigSpec>();

        try{

             VirtualMachineConfigInfo vmConfigInfo = (VirtualMachineConfigInfo)serviceUtil.getDynamicProperty(vmMor, "config");
             VirtualDevice []vd = vmConfigInfo.getHardware().getDevice();
             int k = 0;

             for(k=0; k < vd.length; k++)
             {
                 String deviceLabel = vd[k].getDeviceInfo().getLabel();

                 if(diskConfig.containsKey(deviceLabel))
                 {
                     VmDisk configVmDisk = diskConfig.get(deviceLabel);
                     VirtualDisk existingDisk = (VirtualDisk)vd[k];
                     VirtualDiskFlatVer2BackingInfo diskfileBacking= new VirtualDiskFlatVer2BackingInfo();  
                     diskfileBacking.setFileName(configVmDisk.getVmdkBaseFile());
                     diskfileBacking.setDiskMode(configVmDisk.getDiskMode());
                     diskfileBacking.setThinProvisioned(configVmDisk.getThinProvisioned());
                     VirtualDisk disk = new VirtualDisk();   
                     disk.setCapacityInKB(configVmDisk.getCapacityInKb());
                     disk.setBacking( diskfileBacking );
                     // Reusing key, controller key and unit number makes the edit apply to the
                     // device already in that slot rather than add a new one.
                     disk.setKey(existingDisk.getKey());
                     disk.setControllerKey(existingDisk.getControllerKey());
                     disk.setUnitNumber(existingDisk.getUnitNumber());


                     VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
                     diskSpec.setDevice(disk);
                     diskSpec.setOperation(VirtualDeviceConfigSpecOperation.edit);
                     diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.create);
                     diskSpecArray.add(diskSpec);
                 }

             }

        }
        catch(Exception e)
        {
            MCException.logException(e);
            System.out.println("DEBUG: getVmConfigDiskInfo failed");
            System.out.println("DEBUG: msg = " + e.getMessage());
        }

         return diskSpecArray;
    }


    /**
     * Creates the spec when none is passed in, then sets the single component named by the code
     * and returns the spec, so calls can be chained with the returned value. The disk case
     * replaces any earlier device change list instead of adding to it.
     */
    public VirtualMachineConfigSpec setVmReconfigSpec(VirtualMachineConfigSpec vmConfigSpec, int componentName, Object componentReconfigSpec)
    {
        if(vmConfigSpec == null)
            vmConfigSpec = new VirtualMachineConfigSpec();


        switch(componentName)
        {
            case VM_RECONFIG_DISK_INFO:
                                      {
                                       // An unchecked cast: the caller must pass an ArrayList of
                                       // device specs for the disk code and a
                                       // VirtualMachineFileInfo for the file code, or a
                                       // ClassCastException follows.
                                       ArrayList<VirtualDeviceConfigSpec> diskSpecArrayList = (ArrayList<VirtualDeviceConfigSpec>)componentReconfigSpec;
                                       int size = diskSpecArrayList.size();
                                       VirtualDeviceConfigSpec[] vdiskSpecArray = new VirtualDeviceConfigSpec[size];

                                       for(int i=0; i < size; i++)
                                       {
                                            vdiskSpecArray[i] = diskSpecArrayList.get(i);
                                       }

                                       vmConfigSpec.setDeviceChange(vdiskSpecArray);
                                      } break;

            case VM_RECONFIG_FILE_INFO:
                                        vmConfigSpec.setFiles((VirtualMachineFileInfo)componentReconfigSpec);
                                        break;
        }

        return vmConfigSpec;
    }

    /**
     * Starts a reconfiguration and, with blocking set, waits for success or error and prints which
     * one occurred. Any exception is logged and swallowed, and null is returned if the call itself
     * threw.
     */
    public ManagedObjectReference executeVmReconfig(ManagedObjectReference vmMor, VirtualMachineConfigSpec vmConfigSpec, boolean blocking)
    {
        ManagedObjectReference taskMor = null;

        try
        {

            taskMor = _service.reconfigVM_Task(vmMor,vmConfigSpec);

            if (taskMor != null && blocking)
            {
                Object [] result = serviceUtil.waitForValues(taskMor,new String[] {"info.state","info.error"}, 
                                       new String[] {"state"},new Object[][] {new Object[] {TaskInfoState.success,TaskInfoState.error}});
                if(result[0].equals(TaskInfoState.success))
                    System.out.println("DEBUG: executeVmReconfig succeeded");
                else
                    System.out.println("DEBUG: executeVmReconfig failed. " + result[0]);
            }

        }
        catch(Exception e)
        {
            MCException.logException(e);
            System.out.println("DEBUG: executeVmReconfig failed.");
        }

        return taskMor;
    }

    /**
     * Finds the VM by the request's target instance UUID, finds the snapshot on it by name, and
     * starts the revert. The task moref is stored under the proxy cid for later queries.
     */
    private VirtualMachineServiceResponse revertVirtualMachineToSnapshot()
    {
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;

        try
        {	
            ManagedObjectReference dataCenter = null;
            ManagedObjectReference vmMoRef = getVmMoRefByUuid(dataCenter, vmRequest.getTargetInstanceUuid());
            ManagedObjectReference snapMor = getSnapshotReference(vmMoRef, vmRequest.getSnapshotName());
            ManagedObjectReference hostMor = null;
            ManagedObjectReference taskMor = _service.revertToSnapshot_Task(snapMor, hostMor, false);

            if (taskMor != null) {

                addTaskMor(vmRequest.getProxyCid(),taskMor);
                // The info is read before waitForTask blocks, so the reply shows the state at that
                // earlier moment rather than the final one.
                taskInfo = (TaskInfo)serviceUtil.getDynamicProperty(taskMor, "info");
                String result = serviceUtil.waitForTask(taskMor);
                // After the wait, the VM is marked as a template only if the request asks for a
                // template and the returned string matches the compared value.
                if (result.equalsIgnoreCase("sucess") && vmRequest.getTemplate())
                {
                    _service.markAsTemplate(vmMoRef);
                }
            }
            else
            {
                taskInfo = fabricateTaskInfo("revertToSnapshot_Task failed to return a valid task moref");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
        
        resp.setTaskInfo(taskInfo);
        return resp;
    }

    /**
     * Reports the current info of the revert task stored under the proxy cid, or a fabricated
     * failure when no moref or no info is found.
     */
    private VirtualMachineServiceResponse queryRevertVirtualMachineToSnapshot()
    {
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;

        try
        {
            ManagedObjectReference taskMor = getTaskMor(vmRequest.getProxyCid());
            if(taskMor != null)
            {
                taskInfo = (TaskInfo)serviceUtil.getDynamicProperty(taskMor, "info");

                if(taskInfo != null)
                {
                    TaskInfoState state = taskInfo.getState();
                }
            }

            if(taskMor == null)
            {
                taskInfo = fabricateTaskInfo("Task moref could not be found for proxy cid: " + vmRequest.getProxyCid());
            }
            else if (taskInfo == null)
            {
                taskInfo = fabricateTaskInfo("getDynamicProperty failed to return a valid taskInfo");
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
	
        resp.setTaskInfo(taskInfo);
        return resp;
    }

    /**
     * Writes the nvram and vmx buffers from the request into the VM's existing config directory
     * and maps the outcome to a state. A buffer that is null counts as a failure for that file.
     * Both missing give FAILED, one missing gives FAILED_NVRAM or FAILED_VMX, and both present
     * give SUCCEEDED. Any exception leaves the initial FAILED.
     */
    public VmUpdateConfigFilesStateEnum updateVirtualMachineConfigFiles()
    {
    	VmUpdateConfigFilesStateEnum state = VmUpdateConfigFilesStateEnum.FAILED;
    	
    	try
    	{
    		VmwareVirtualMachineFiles vmFile = new VmwareVirtualMachineFiles(vcConn);
    		String fullPathVmx = vmRequest.getVmxFilePath();
    		String configFileLocation = PolicyIdentifier.extractDomainFromFqName(fullPathVmx);
    		String datastore = "[" + vmRequest.getDataStoreName() + "]";
    		// Takes the text after the "[datastore]" tag: with datastore "ds1", "[ds1] web01"
    		// gives " web01", which the trim turns into "web01".
    		String configFilePath = configFileLocation.substring(configFileLocation.indexOf(datastore) + datastore.length());
    		configFilePath = configFilePath.trim();
    		String vmxName = PolicyIdentifier.extractNameFromFqName(fullPathVmx);
    		String nvramName = vmxName.replaceFirst(".vmx", ".nvram");
    		String nvramFilePath = "";
    		
    		byte[] nvramFileBuf = vmRequest.getNvramFileBuf();
    		
    		if (null != nvramFileBuf)
    		{
	    		nvramFilePath = 
	    			vmFile.putVirtualMachineFile(
	    				vmRequest.getDataCenterName(), 
	    				vmRequest.getDataStoreName(), 
	    				configFilePath, 
	    				nvramName,
	    				vmRequest.getNvramFileBuf(), 
	    				true,
	    				true);
    		}
    		else
    		{
    			nvramFilePath = null;
    		}
    		
    		String vmxFilePath = "";
    		
    		byte[] vmxFileBuf = vmRequest.getVmxFileBuf();
    		
    		if (null != vmxFileBuf)
    		{
				vmxFilePath =
					vmFile.putVirtualMachineFile(
						vmRequest.getDataCenterName(),
						vmRequest.getDataStoreName(),
						configFilePath,
						vmxName,
						vmRequest.getVmxFileBuf(),
						false,
						false);
    		}
    		else
    		{
    			vmxFilePath = null;
    		}
    		
			if (null == nvramFilePath && null == vmxFilePath)
			{
				state = VmUpdateConfigFilesStateEnum.FAILED;
			}
			else if (null == nvramFilePath)
			{
				state = VmUpdateConfigFilesStateEnum.FAILED_NVRAM;
			}
			else if (null == vmxFilePath)
			{
				state = VmUpdateConfigFilesStateEnum.FAILED_VMX;
			}
			else
			{
				state = VmUpdateConfigFilesStateEnum.SUCCEEDED;
			}
    	}
    	catch (Exception e)
    	{
    		MCException.logException(e);
    	}
    	
		return state;
    }

    /**
     * Returns a fabricated failure when the helper is missing. For the first request of a vApp,
     * found by the helper's create state still being queued, it loads the OVF, starts the create
     * task, stores it under the wid and reports this VM's task info. Later requests only report
     * the per-VM info.
     */
    private VirtualMachineServiceResponse createVirtualApp(VAppRestoreHelper vAppRestoreHelper, String wid)
    {
        VirtualMachineServiceResponse resp = new VirtualMachineServiceResponse(vmRequest);
        TaskInfo taskInfo = null;
        ManagedObjectReference taskMor = null;
        
        if (vAppRestoreHelper == null) {
            taskInfo = fabricateTaskInfo("Failed to locate vAppRestoreHelper");
            resp.setTaskInfo(taskInfo);
            return resp;
        }

        try
        {   
            if (vAppRestoreHelper.getCreateVAppState().equals(TaskInfoState.queued)) {
                // The OVF content arrives in the request's nvram buffer field.
                vAppRestoreHelper.setOvf(vmRequest.getNvramFileBuf(), true, true);
                taskMor = vAppRestoreHelper.createVApp_Task(vcConn);
                addTaskMor(wid, taskMor);
                // Reports this target cid's entry in the helper instead of the create task itself.
                taskInfo = vAppRestoreHelper.getVmTaskInfo(vmRequest.getTargetCid());
            } else {
                taskInfo = vAppRestoreHelper.getVmTaskInfo(vmRequest.getTargetCid());
                // A success is passed back as running, so completion is reported only through
                // queryCreateVirtualMachine, which passes terminal states on. A null TaskInfo from
                // the helper ends in the catch below.
                if (taskInfo.getState().equals(TaskInfoState.success)) {
                    taskInfo.setState(TaskInfoState.running);
                }
            }
        }
        catch (Exception e)
        {
            MCException.logException(e);
            taskInfo = fabricateTaskInfo(e.getMessage());
        }
        
        resp.setTaskInfo(taskInfo);
        return resp;
    }

    /**
     * Builds the extension registered by the constructor. It carries a description, one task type
     * and one event type, and an English resource set for the "task" module whose three key and
     * value pairs hold the category, label and full format for createVApp_Task. The heartbeat time
     * is set to the moment of the call.
     */
    private static Extension createExtension() {
        Extension extension = new Extension();
   
        Description desc = new Description();
        desc.setLabel("Fendalio");
        desc.setSummary("Extension to create vApp from OVF");
        
        ExtensionTaskTypeInfo etti = new ExtensionTaskTypeInfo();
        etti.setTaskID("Fendalio");
        
        ExtensionEventTypeInfo eeti = new ExtensionEventTypeInfo();
        eeti.setEventID("Fendalio");

        KeyValue kv1 = new KeyValue();
        kv1.setKey("createVApp_Task.category");
        kv1.setValue("info");

        KeyValue kv2 = new KeyValue();
        kv2.setKey("createVApp_Task.label");
        kv2.setValue("create vApp from OVF");

        KeyValue kv3 = new KeyValue();
        kv3.setKey("createVApp_Task.fullFormat");
        kv3.setValue("create vApp from OVF");
        
        ExtensionResourceInfo eri = new ExtensionResourceInfo();
        eri.setLocale("en");
        eri.setModule("task");
        eri.setData(new KeyValue[] {kv1, kv2, kv3});
                
        extension.setDescription(desc);
        extension.setKey(EXTENSION_KEY);
        extension.setVersion("1.0.0");
        extension.setLastHeartbeatTime(Calendar.getInstance());
        extension.setCompany("EMC | Fendalio");
        extension.setTaskList(new ExtensionTaskTypeInfo[] {etti});
        extension.setEventList(new ExtensionEventTypeInfo[] {eeti});
        extension.setResourceList(new ExtensionResourceInfo[] {eri});
        
        return extension;
    }

}
