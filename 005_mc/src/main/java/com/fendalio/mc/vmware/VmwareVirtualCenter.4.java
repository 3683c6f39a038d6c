package com.fendalio.mc.vmware;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.ArrayOfGuestNicInfo;
import com.vmware.vim25.ArrayOfVirtualDevice;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualMachinePowerState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observer;

public class VmwareVirtualCenter
        extends VmwareVirtualCenterDescriptor
        implements Cloneable, Observer
{
    
    /**
     * Lists the folder tree under inventoryPath or targetMor; with hostsAndClustersView it returns
     * the host and cluster view instead. Every descriptor is tagged VM_TEMPLATE here, except those
     * from the host and cluster branch. An unusable connection gives an empty list.
     */
    public ArrayList<VmwareMorDescriptor> getFolders(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor) throws ServiceException
    {   
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();
        ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
        AppUtil vcConn  = null;
        
        try
        {                
            // A caller-supplied targetMor skips the lookup entirely, so inventoryPath is then only
            // passed along for the traversal-spec choice and the later query.
            if(targetMor == null){
                vcConn = getConnection();
                if ( null ==  vcConn){
                    return descriptors;
                }
                VimPortType _service = vcConn.getConnection().getService();
                ServiceContent _content = vcConn.getConnection().getServiceContent();
                 
                if(inventoryPath != null){
                    if(inventoryPath.equals("/"))
                        targetMor = vcConn.getConnection().getRootFolder();
                    else
                        targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
                }else{
                    targetMor = vcConn.getConnection().getRootFolder();
                }
            }
        }
        catch(Exception e){
            MCException.logException(e);
        }    
        finally
        {          
            // The connection is released before the second query, which opens its own connection
            // in getVmwareMorList.
            if ( null != vcConn ){
                freeConnection(vcConn);
            }
        }
        
        // the hosts and clusters view is built separately from the vms/templates folder view
        if(hostsAndClustersView) {
            return getEsxServersAndClusters(inventoryPath, bRecursive, targetMor);
        }
 
        PropertySpec[] pSpecArray = new PropertySpec[4];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("Folder");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name","parent"});

        pSpecArray[1] = new PropertySpec();
        pSpecArray[1].setType("Datacenter");
        pSpecArray[1].setAll(new Boolean(false));
        pSpecArray[1].setPathSet(new String[] {"name", "parent", "vmFolder", "hostFolder"});
     
        pSpecArray[2] = new PropertySpec();
        pSpecArray[2].setType("VirtualApp");
        pSpecArray[2].setAll(new Boolean(false));           
        pSpecArray[2].setPathSet(new String[] {"name", "parent", "parentFolder", "owner"});
        
        pSpecArray[3] = new PropertySpec();
        pSpecArray[3].setType("ResourcePool");
        pSpecArray[3].setAll(new Boolean(false));           
        pSpecArray[3].setPathSet(new String[] {"name", "parent", "owner"});
        
        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.setPropSet(pSpecArray);

        // A single ObjectSpec is used; both getVmwareMorList overloads set its starting object
        // just before the query.
        spec.setObjectSet(new ObjectSpec[] { new ObjectSpec() });
        spec.getObjectSet(0).setSkip(new Boolean(false));
        
        TraversalSpec folderTraversalSpec = null;
        // Only a recursive walk from a Datacenter uses the full datacenter traversal; every other
        // case uses the vm-folder traversal with the recursion flag passed on.
        if(bRecursive) {
            if(targetMor != null && targetMor.getType().equals("Datacenter")) {
                folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterTraversalSpec(false);
            } else {
                //Use the default
                folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterVmFolderTraversalSpec(bRecursive);
            }
        } else {
            //Not recursive... Use the default method of getting the view
            folderTraversalSpec = VmwareTraversalSpecUtil.getDatacenterVmFolderTraversalSpec(bRecursive);
        }
        
        spec.getObjectSet(0).setSelectSet(new SelectionSpec[] { folderTraversalSpec });
        
        lst = getVmwareMorList(spec,inventoryPath,targetMor);
        for (VmwareMor mor : lst) {
            // Exclude the "host" folder from this list
            if( !mor.getName().equals("host")){
                VmwareMorDescriptor vmd = mor.toDescriptor();
                vmd.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
                descriptors.add(vmd);
            }
        }  
       
        return descriptors;

    }

    /**
     * Builds the hosts and clusters view. The traversal depends on the target type: vApp, resource
     * pool and datacenter each have their own spec, other types go through
     * getHostTraversalSpecBasedOnType, and with no target either the full hosts-and-clusters spec
     * or a one-level folder walk is used.
     */
    protected ArrayList<VmwareMorDescriptor> getEsxServersAndClusters(String inventoryPath, boolean bRecursive, ManagedObjectReference targetMor) throws ServiceException{
        // Create Property Spec
        ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
        PropertySpec[] pSpecArray = new PropertySpec[7];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("Folder");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name","parent"});
         
        pSpecArray[1] = new PropertySpec();
        pSpecArray[1].setType("Datacenter");
        pSpecArray[1].setAll(new Boolean(false));
        pSpecArray[1].setPathSet(new String[] {"name", "parent", "vmFolder", "hostFolder"});
         
        pSpecArray[2] = new PropertySpec();
        pSpecArray[2].setType("ClusterComputeResource");
        pSpecArray[2].setAll(new Boolean(false));            
        pSpecArray[2].setPathSet(new String[] {"name", "parent", "resourcePool"});
        
        pSpecArray[3] = new PropertySpec();
        pSpecArray[3].setType("HostSystem");
        pSpecArray[3].setAll(new Boolean(false));
        pSpecArray[3].setPathSet(new String[] { "name","parent", "hardware.systemInfo.uuid"});
        
        pSpecArray[4] = new PropertySpec();
        pSpecArray[4].setType("ComputeResource");
        pSpecArray[4].setAll(new Boolean(false));            
        pSpecArray[4].setPathSet(new String[] {"name", "parent", "resourcePool"});
        
        pSpecArray[5] = new PropertySpec();
        pSpecArray[5].setType("VirtualApp");
        pSpecArray[5].setAll(new Boolean(false));            
        pSpecArray[5].setPathSet(new String[] {"name", "parent", "parentFolder", "owner"});
        
        pSpecArray[6] = new PropertySpec();
        pSpecArray[6].setType("ResourcePool");
        pSpecArray[6].setAll(new Boolean(false));            
        pSpecArray[6].setPathSet(new String[] {"name", "parent","owner"});
        
        PropertyFilterSpec pfSpec  = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpecArray);
        
        // The ObjectSpec skip flag is left unset here, unlike in getFolders.
        pfSpec.setObjectSet(new ObjectSpec[] { new ObjectSpec()});
          
        TraversalSpec folderTraversalSpec = new TraversalSpec();
        folderTraversalSpec.setName("folderTraversalSpec");
        folderTraversalSpec.setType("Folder");
        folderTraversalSpec.setPath("childEntity");
        folderTraversalSpec.setSkip(new Boolean(false));
        
        if(targetMor != null) {
            // find out what targetMor is and then get the traversal spec based on that type
            if(targetMor.getType().equals("VirtualApp")) {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive) });
            } else if(targetMor.getType().equals("ResourcePool")) {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getResourcePoolTraversalSpec(bRecursive) });
            } else if(targetMor.getType().equals("Datacenter")) {
                // A Datacenter target always traverses recursively, whatever bRecursive says.
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getDatacenterTraversalSpec(true) });
            } 
            else {
                pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(bRecursive, targetMor.getType(), inventoryPath) });
            }
        } else if(bRecursive) {
            pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { VmwareTraversalSpecUtil.getHostsAndClustersTraversalSpec() });
        } else {
            // Non-recursive with no target only follows Folder.childEntity one level from the
            // starting folder.
            pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { folderTraversalSpec });
        }
        
        // get Mor list
        ArrayList<VmwareMor> lst = getVmwareMorList(pfSpec,inventoryPath, targetMor);
        ArrayList<VmwareMorDescriptor> compAndClusters = new ArrayList<VmwareMorDescriptor>();
        for(Iterator<VmwareMor> i = lst.iterator() ; i.hasNext();) {
            VmwareMor cur = i.next();
            VmwareMorDescriptor vmd = cur.toDescriptor();
            vmd.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
            String type = vmd.getType();
            // Only compute resources and clusters carry a resourcePool property in this query, so
            // only they are collected for name resolution.
            if( type.equals(VmwareMorDescriptor.TYPE_COMPUTER_RESOURCE) ||
            	type.equals(VmwareMorDescriptor.TYPE_CLUSTER_COMPUTER_RESOURCE)){
                compAndClusters.add(vmd);
            }
            descriptors.add(vmd);
        }
        setResourcePoolName(compAndClusters);
        return descriptors;
    }
 
    /**
     * Fills in resource pool names for descriptors that hold a pool id. Each distinct id is
     * fetched from the server once; later descriptors with the same id reuse the cached name. A
     * null list, or no connection, leaves the descriptors untouched.
     */
    public void setResourcePoolName(ArrayList<VmwareMorDescriptor> targetVmwareMorDescriptors) throws ServiceException {
        AppUtil vcConn = null;
        HashMap<String,String> rpNameMap =  new HashMap<String,String>();
        try {
            vcConn = getConnection();
            if ( vcConn != null && targetVmwareMorDescriptors != null){
                for (VmwareMorDescriptor targetVmwareMorDescriptor : targetVmwareMorDescriptors) {
                    if ( targetVmwareMorDescriptor.getResourcePool() != null) {
                        if ( rpNameMap.containsKey(targetVmwareMorDescriptor.getResourcePool())) {
                            targetVmwareMorDescriptor.setResourcePoolName(rpNameMap.get(targetVmwareMorDescriptor.getResourcePool()));
                        }
                        else
                        {
                            ManagedObjectReference rpMor = new ManagedObjectReference();
                            rpMor.setType("ResourcePool");
                            rpMor.set_value(targetVmwareMorDescriptor.getResourcePool());
                            String rpName =  (String)vcConn.getServiceUtil().getDynamicProperty(rpMor, "name");
                            targetVmwareMorDescriptor.setResourcePoolName(rpName);
                            rpNameMap.put(targetVmwareMorDescriptor.getResourcePool(), rpName);
                        }
                    }                   
                }
            }
        }
        catch(ServiceException se)
        {
             // ServiceException is rethrown to the caller while other errors are only logged;
             // descriptors handled before a failure keep the names already set.
             throw se;
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        finally {
            if ( null != vcConn ) {
                freeConnection(vcConn);
            }
        }
    }
    /**
     * Returns "0.0.0" for a null host name, or when no host with exactly that name is found; the
     * first matching host wins.
     */
    public String getEsxServerVersion(String hostName) throws ServiceException {
        String version = "0.0.0";
        if ( hostName == null) return version;
        PropertySpec[] pSpecArray = new PropertySpec[1];
        
        pSpecArray[0] = new PropertySpec();
        pSpecArray[0].setType("HostSystem");
        pSpecArray[0].setAll(new Boolean(false));
        pSpecArray[0].setPathSet(new String[] { "name","parent", "config.product.version"});
        
        PropertyFilterSpec pfSpec  = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpecArray);
               
        pfSpec.setObjectSet(new ObjectSpec[] { new ObjectSpec()});
        // Walks from the root folder, because the other getVmwareMorList overload always sets the
        // starting object to the root.
        pfSpec.getObjectSet(0).setSelectSet(new SelectionSpec[] { getHostsAndClustersTraversalSpec() });

         // get Mor list
        ArrayList<VmwareMor> lst = getVmwareMorList(pfSpec);
        for(Iterator<VmwareMor> i = lst.iterator() ; i.hasNext();) {
            VmwareMor cur = i.next();
            if ( cur.getName().equals(hostName)) {
                version = cur.getVersion();
                break;
            }
        }
        return version;    
    }

    /**
     * Runs the query from the root folder and decodes the results. Any failure is logged and
     * yields an empty list.
     */
    private ArrayList<VmwareMor> getVmwareMorList(PropertyFilterSpec pfSpec)
    {
        AppUtil vcConn = null;
        ObjectContent[] ocary = null;
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {                
            vcConn =getConnection();
            if ( vcConn == null ) return lst;
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            
            pfSpec.getObjectSet(0).setObj(vcConn.getConnection().getRootFolder());
                 
            ocary 
                = _service
                .retrieveProperties(
                    _content.getPropertyCollector(), 
                    new PropertyFilterSpec[] { pfSpec });

             lst = processObjectContent(ocary, vcConn);

        }
        catch(Exception e)
        {
            MCException.logException(e);
        }
        finally
        {
			// Unlike the other overload this call is not guarded, so it is also reached with null
			// when getConnection returned null.
			freeConnection(vcConn);
        }
        return lst;
    }
    
    /**
     * Start-object priority: targetMor first, then inventoryPath resolved through the search
     * index, then the root folder when the path is null or "/".
     */
    private ArrayList<VmwareMor> getVmwareMorList(PropertyFilterSpec pfSpec, String inventoryPath, ManagedObjectReference targetMor)
    {
        AppUtil vcConn = null;
        ObjectContent[] ocary = null;
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {                
            
            vcConn =getConnection();
            
			if( null == vcConn ){
				return lst;
			}
            
            
			// Returns an empty list when no traversal spec was built for the first selection slot,
			// so the property collector is never called with an empty starting point.
			if( pfSpec.getObjectSet(0).getSelectSet()[0] == null ) {
				return lst;
			}
         
            
			VimPortType _service = vcConn.getConnection().getService();
			ServiceContent _content = vcConn.getConnection().getServiceContent();
			
			ManagedObjectReference mor = null;

            if(targetMor != null) {
                mor = targetMor;
            } else {
                // findByInventoryPath can give null for an unknown path; that reference is then
                // used as the start object as is.
                if ( null != inventoryPath && !inventoryPath.equals("/"))
                    mor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
                else
                    mor = vcConn.getConnection().getRootFolder();
            }

            pfSpec.getObjectSet(0).setObj(mor);
                 
            ocary 
                = _service
                .retrieveProperties(
                    _content.getPropertyCollector(), 
                    new PropertyFilterSpec[] { pfSpec });

             lst = processObjectContent(ocary, vcConn);

        }
        catch(Exception e)
        {
            MCException.logException(e);
        }    
        finally
        {          
            if ( null != vcConn ){
                freeConnection(vcConn);
            }
        }
        return lst;
    }
    
    /**
     * Turns raw property results into VmwareMor nodes, one per object in order. The host and uuid
     * of this center are stamped on each node. Properties whose names are not checked below are
     * ignored.
     */
    protected ArrayList<VmwareMor> processObjectContent(ObjectContent[] ocary, AppUtil vcConn) {
        ArrayList<VmwareMor> lst = new ArrayList<VmwareMor>();

        try
        {
            ObjectContent oc = null;
            ManagedObjectReference mor = null;
            DynamicProperty[] pcary = null;
            DynamicProperty pc = null;
            
            if(ocary != null)
            {
                for(int oci=0; oci<ocary.length; oci++) {
                    oc = ocary[oci];
                    mor = oc.getObj();
                    pcary  
                        = oc.getPropSet();
        
                    VmwareMor node  = new VmwareMor(mor.getType(),mor.get_value());
                    node.setMor(mor);
                    node.setVcHost(getHost());
                    node.setVcUuid(getUuid());
                    if(pcary != null) {
                        for(int pci=0; pci<pcary.length; pci++) {
                            pc = pcary[pci];
                            if(pc == null) {
                                continue;
                            }
                            // Array-valued properties are skipped here, so only scalar and
                            // wrapper-object values such as ArrayOfGuestNicInfo or
                            // ArrayOfVirtualDevice reach the name checks below; a null value would
                            // throw and abort the whole list through the outer catch.
                            Class<?> cl = pc.getVal().getClass();
                            if(cl.isArray()) {
                                continue;
                            }
                            String curName = pc.getName();
                            if(curName.equals("name")) {
                                node.setName(pc.getVal().toString());
                            } else if(curName.equals("parent")) {
                                node.setParent(pc.getVal().toString());
                            } else if(curName.equals("parentFolder")) {
                                node.setParentFolder(pc.getVal().toString());
                            } else if(curName.equals("parentVApp")) {
                                node.setParentVApp(pc.getVal().toString());
                            } else if(curName.equals("resourcePool")) {
                                node.setResourcePool(pc.getVal().toString());
                            } else if(curName.equals("config.name")) {
                                // ignored; the name comes from the "name" property
                            } else if(curName.equals("config.instanceUuid")) {
                                // VM uuid properties are applied only to VirtualMachine objects,
                                // keeping the uuid field from being overwritten by other types.
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setInstanceUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.uuid")) {
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.ftInfo.role")) {
                                // These casts assume the server's value types; a mismatch throws
                                // and ends decoding through the outer catch.
                                node.setFaultToleranceRole((Integer) pc.getVal());
                            } else if(curName.equals("hardware.systemInfo.uuid")) {
                                if (mor.getType().equals("HostSystem")){
                                    node.setUuid((String)pc.getVal());
                                }
                            } else if(curName.equals("config.template")) {
                                node.setTemplate((Boolean)pc.getVal());
                            } else if(curName.equals("config.version")) {
                                node.setVersion((String)pc.getVal());
                            } else if(curName.equals("summary.config.vmPathName")) {
                                node.setVmxPathName((String)pc.getVal());
                            } else if(curName.equals("config.guestId")) {
                                // guestId fills both the guest id and the guest OS fields.
                                node.setGuestId((String)pc.getVal());
                                node.setGuestOs((String)pc.getVal());
                            } else if(curName.equals("config.guestFullName")) {
                                node.setGuestFullName((String)pc.getVal());
                            } else if(curName.equals("guest.hostName")) {
                                node.setGuestHostname((String)pc.getVal());
                            } else if(curName.equals("guest.ipAddress")) {
                                node.setGuestIpAddress((String)pc.getVal());
                            } else if(curName.equals("guest.net")) {
                                ArrayOfGuestNicInfo tmp 
                                    = (ArrayOfGuestNicInfo) pc.getVal();
                                if((tmp != null)
                                   && (tmp.getGuestNicInfo() != null)) {
                                    ArrayList<String> ipAddresses = new ArrayList<String>();
                                    GuestNicInfo[] arr = tmp.getGuestNicInfo();
                                    for(int i=0; i<arr.length; i++) {
                                        GuestNicInfo gnic = arr[i];
                                        String[] ips = gnic.getIpAddress();
                                        if (ips == null) {
                                            continue;
                                        }
                                        for(int j=0; j<ips.length; j++) {
                                            ipAddresses.add(ips[j]);
                                        }
                                    }
                                    // The NIC list is set only when at least one address was
                                    // found, so a VM without addresses keeps its default value.
                                    if ( !ipAddresses.isEmpty())
                                        node.setGuestNicIpAddresses(ipAddresses);
                                }
                            } else if(curName.equals("guest.toolsVersionStatus")) {
                                node.setGuestToolsVersionStatus((String)pc.getVal());
                            } else if(curName.equals("guest.toolsVersion")) {
                                node.setGuestToolsVersion((String)pc.getVal());
                            }else if(curName.equals("config.changeTrackingEnabled")) {
                                node.setChangeTrackingEnabled((Boolean)pc.getVal());
                            } else if(curName.equals("summary.config.numCpu")) {
                                node.setNumCpus((Integer)pc.getVal());
                            } else if(curName.equals("summary.config.memorySizeMB")) {
                                node.setMemoryMb((Integer)pc.getVal());
                            } else if(curName.equals("summary.config.numEthernetCards")) {
                                node.setNumEthernetCards((Integer)pc.getVal());
                            } else if(curName.equals("summary.runtime.powerState")) {
                                node.setPowerState(((VirtualMachinePowerState)pc.getVal()).toString());
                            } else if(curName.equals("summary.runtime.host")) {
                                if (mor.getType().equals("VirtualMachine")){
                                    node.setEsxServerRef(pc.getVal().toString());
                                }
                            } else if(curName.equals("config.hardware.device")) {
                                ArrayOfVirtualDevice tmp 
                                    = (ArrayOfVirtualDevice) pc.getVal();
                                if(null != tmp) {
                                    VirtualDevice[] arr = tmp.getVirtualDevice();
                                    // Ordinals count only VirtualDisk devices, in device order.
                                    // For example, devices [controller, disk, cdrom, disk] give
                                    // the disks ordinals 0 and 1.
                                    int ordinal = 0;
                                    for(int i=0; i<arr.length; i++) {
                                        VirtualDevice vd = arr[i];
                                        if(vd instanceof VirtualDisk) {
                                            VmDisk disk = new VmDisk();
                                            disk.setCapacityInKb(((VirtualDisk)vd).getCapacityInKB());
                                            disk.setOrdinal(ordinal++);
                                            VirtualDeviceBackingInfo backing 
                                                = vd.getBacking();
                                            if(null != backing) {
                                                // Any backing that is present is cast to file
                                                // backing, so another backing type throws here.
                                                VirtualDeviceFileBackingInfo fi 
                                                    = (VirtualDeviceFileBackingInfo) backing;
                                                disk.setVmdkFilename(fi.getFileName());
                                            }
                                            node.addDisk(disk);
                                        }
                                    }
                                }
                            } else if(curName.equals("vmFolder")) {
                                ManagedObjectReference vmfolder 
                                    = (ManagedObjectReference)pc.getVal();
                                // Each vmFolder or hostFolder value costs one more server call to
                                // look up the folder name.
                                node.setVmFolderName((String)vcConn.getServiceUtil().getDynamicProperty(vmfolder, "name"));
                            }  else if(curName.equals("hostFolder")) {
                                ManagedObjectReference hostfolder 
                                    = (ManagedObjectReference)pc.getVal();
                                node.setHostFolderName((String)vcConn.getServiceUtil().getDynamicProperty(hostfolder, "name"));
                            } else if(curName.equals("owner")) {
                                 // For vApps and resource pools the owner reference goes into the
                                 // same field that holds a VM's host reference.
                                 if ( mor.getType().equals("VirtualApp") || mor.getType().equals("ResourcePool"))
                                 {
                                     node.setEsxServerRef(pc.getVal().toString());
                                 }
                            } else if(curName.equals("config.product.version")) {
                                if (mor.getType().equals("HostSystem")){
                                    node.setVersion((String)pc.getVal());
                                }
                            }
                        }					
                    }
                    lst.add(node);
                }
            }
        } catch(Exception e) {
            // Any failure while decoding one object drops every later object too, but nodes
            // already added are still returned, so callers can receive a partial list without an
            // exception.
            MCException.logException(e);
        }
        return lst;
    }
 
}
