package com.fendalio.mc.vmware;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;
import com.fendalio.mc.vmware.cache.VcEntityCache;
import com.fendalio.mc.vmware.cache.VmInventoryItemDescriptor;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class VmwareVirtualCenter extends VmwareVirtualCenterDescriptor implements Cloneable, Observer
{
	private static Logger logger;

	private VcEntityCache vcEntityCache = null;
	
	private class ContainerWorker implements Callable < ArrayList <VmwareMorDescriptor> >{

		private String path;
		private ManagedObjectReference targetMor;
		private boolean recursive, hostAndClusterView;
		
		public ContainerWorker (String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor){
			this.path = path;
			this.targetMor = targetMor;
			this.recursive = recursive;
			this.hostAndClusterView = hostAndClusterView;
		}
		
		@Override
		public ArrayList<VmwareMorDescriptor> call(){
			return getVmContainersAtPath(path, recursive, hostAndClusterView, targetMor);
		}		
	}
	
	private class VmWorker implements Callable < ArrayList <VmwareMorDescriptor> >{

		private String path;
		private ManagedObjectReference targetMor;
		private boolean recursive, hostAndClusterView, isVmOnly;
		
		public VmWorker (String path, boolean recursive, boolean hostAndClusterView, ManagedObjectReference targetMor, boolean isVmOnly){
			this.path = path;
			this.recursive = recursive;
			this.hostAndClusterView = hostAndClusterView;
			this.targetMor = targetMor;
			this.isVmOnly = isVmOnly;
		}
		
		@Override
		public ArrayList<VmwareMorDescriptor> call(){
			return _getVmwareEntities(path, recursive, hostAndClusterView, targetMor, isVmOnly);
		}		
	}

	private ArrayList<VmwareMorDescriptor> _getVmwareEntities ( String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor, boolean isVmOnly ) throws ServiceException
	{
		AppUtil				vcConn		= null;
		ObjectContent[]			ocary		= null;

		ArrayList <VmwareMor>	lst			= new ArrayList<VmwareMor> ( );
		
		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList <VmwareMorDescriptor> ();

		try
		{
			vcConn = getConnection ( );
			
			if (null == vcConn){
				return descriptors; 
			}
			
			VimPortType _service      = vcConn.getConnection ( ).getService ( );
            ServiceContent    _content      = vcConn.getConnection ( ).getServiceContent( );

            ManagedObjectReference mor = null;
            
            if ( null != targetMor ) {
				mor = targetMor;
			} else {
				// A null path means the root folder; findByInventoryPath returns null for an
				// unknown path, and mor.getType below would then throw into the catch, which
				// returns an empty list.
				mor = null != inventoryPath ? _service.findByInventoryPath ( _content.getSearchIndex ( ), inventoryPath ) : vcConn.getConnection ( ).getRootFolder ( );
			}
			
			TraversalSpec	traversalSpec = null;
			
			if ( hostsAndClustersView ) {
				traversalSpec = VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(bRecursive, mor.getType(), inventoryPath);				
			} else {
				/*
				 * VMs and templates view
				 */
				
				// Create a traversal spec that starts from the 'root' objects and traverses the inventory tree 
				// to get to the VirtualMachines.
				
				TraversalSpec datacenterSpec = new TraversalSpec ();
				TraversalSpec folderSpec = new TraversalSpec ();
				
				datacenterSpec.setName ( "datacenterSpec" );
				datacenterSpec.setType ( "Datacenter" );
				datacenterSpec.setPath ( "vmFolder" );
				
				folderSpec.setName ( "folderSpec" );
				folderSpec.setType ( "Folder" );
				folderSpec.setPath ( "childEntity" );
				
				// Recursive walks re-enter folderSpec by name and also descend through
				// datacenters, ESX-hosted vApps and nested vApps; the non-recursive form lists
				// only direct children.
				if (bRecursive){
					datacenterSpec.setSelectSet ( new SelectionSpec [ ]
						{
							new SelectionSpec ( null, null, "folderSpec" )
						}
					);
					
					folderSpec.setSelectSet ( new SelectionSpec [ ]
						{
							new SelectionSpec ( null, null, "folderSpec" ),
								datacenterSpec,
								VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(!bRecursive, "VirtualApp", null), // ESX hosted vApps
								VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive),
						} 
					);
				}else{
					// A non-recursive walk from a vApp uses the vApp traversal instead of folder
					// children.
					if (mor.getType().equals("VirtualApp")){
						folderSpec = VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive);
					}else{
						folderSpec.setSelectSet ( new SelectionSpec[0] ); // don't recurse folders				
					}
				}

				traversalSpec = folderSpec;
			}
			
			PropertySpec [ ]		pSpecArray	= null;
			
			// Now create Properties spec to via getPropertyCollector of VimService
			
			PropertyFilterSpec pfSpec = new PropertyFilterSpec ( );
			
			// Only VM properties are fetched when isVmOnly is set; otherwise vApps and resource
			// pools come back too, with just the fields needed to place them.
			if (isVmOnly){
				pSpecArray = new PropertySpec[1];
				pSpecArray[0] = new PropertySpec();
				pSpecArray[0].setType ( "VirtualMachine" );
				pSpecArray[0].setAll ( new Boolean (false ) );
				pSpecArray[0].setPathSet ( vmProperties );
						
			}else{
				pSpecArray = new PropertySpec [ ] {
						new PropertySpec ( ), new PropertySpec ( ), new PropertySpec ( )
				};
								
				pSpecArray[0].setType ( "VirtualMachine" );
				pSpecArray[0].setAll ( new Boolean (false ) );
				pSpecArray[0].setPathSet ( vmProperties );

				pSpecArray[1].setType ( "VirtualApp" );
				pSpecArray[1].setAll ( new Boolean ( false ) );
				pSpecArray[1].setPathSet ( new String [ ] { "name", "parent", "parentFolder", "owner" } );
						
				pSpecArray[2].setType ( "ResourcePool" );
				pSpecArray[2].setAll ( new Boolean ( false ) );
				pSpecArray[2].setPathSet ( new String [ ] { "name", "parent", "owner" } );
						
			}
			
			pfSpec.setPropSet ( pSpecArray );
			pfSpec.setObjectSet ( new ObjectSpec [ ] { new ObjectSpec ( ) } );
			pfSpec.getObjectSet ( 0 ).setObj ( mor );

			// vApps and resource pools need their own traversals instead of the folder spec chosen
			// above.
			if ( mor.getType ( ).equals ( "VirtualApp" ) ) {
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] {
						VmwareTraversalSpecUtil.getVAppTraversalSpec(bRecursive), VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(false, "VirtualApp", inventoryPath)
				} );
			}
			else if ( mor.getType ( ).equals ( "ResourcePool" ) ) {
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] {
						VmwareTraversalSpecUtil.getResourcePoolTraversalSpec(bRecursive), VmwareTraversalSpecUtil.getHostTraversalSpecBasedOnType(false, "ResourcePool", inventoryPath)
				} );
			}
			else if (null != traversalSpec)
			{
				pfSpec.getObjectSet ( 0 ).setSelectSet ( new SelectionSpec [ ] { traversalSpec } );
			}
			else
			{
				return descriptors;
			}

            // A recursive walk from a datacenter uses the dedicated datacenter-to-VM-folder
            // retrieval.
            if (mor.getType ( ).equals ( "Datacenter" ) && bRecursive){
            	ocary = getDatacenterVMs(mor, vcConn); 
            } else{
				// Get all the vm properties (vim25) 
				
				ocary = _service.retrieveProperties ( _content.getPropertyCollector ( ),
						new PropertyFilterSpec [ ] { pfSpec } );
            }
			
			/*
			 * Log how long it takes to process the properties retrieved from vCenter
			 */
			long startTime = System.currentTimeMillis();
			lst = processObjectContent(ocary , vcConn);

			long elapsedTime = System.currentTimeMillis() - startTime;
			StringBuffer dBuf = new StringBuffer();
			dBuf.append("DEBUG: Time to process properties from vCenter ");
			dBuf.append(elapsedTime);
			dBuf.append(" ms");
			
			logger.info(dBuf.toString());

			// Freed before converting results and nulled so the finally block does not free it a
			// second time.
			freeConnection(vcConn);
			vcConn = null;
            
            for (VmwareMor cur : lst){
    			descriptors.add(cur.toDescriptor());
            }
		}
		catch ( Exception e )
		{
			MCException.logException(e);
			return descriptors;
		}
		finally
		{
			if (vcConn != null)
			{
				freeConnection(vcConn);
			}
		}

		return descriptors;
	}

	/*
	 * Fetches VMs, and unless isVmOnly is set also vApps and Resource Pools,
	 * and places them in their folders and datacenters
	 */
	private ArrayList<VmwareMorDescriptor> _processVmwareEntities(String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor, boolean isVmOnly) throws ServiceException {
		AppUtil vcConn = null;
			
		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList <VmwareMorDescriptor> ();
		ExecutorService vcExecutor = null;
		
		try{
			vcConn = getConnection();
			if (vcConn == null){
				return descriptors;
			}
			String path = inventoryPath;
			ManagedObjectReference mor = null;
			
			if ( null == targetMor ) {
				VimPortType _service = vcConn.getConnection ( ).getService ( );
				ServiceContent _content = vcConn.getConnection ( ).getServiceContent ( );

				// A non-recursive request at the root returns an empty list, because VMs are only
				// listed below a datacenter.
				if(null == inventoryPath || inventoryPath.equals( "/" )) {
					if (!bRecursive){
						freeConnection(vcConn);
						vcConn = null;
						return descriptors;
					}
					targetMor = vcConn.getConnection().getRootFolder();
					mor = targetMor;

				} else {
					targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
					if (targetMor == null) {
						freeConnection(vcConn);
						vcConn = null;
						return descriptors; // folder does not exist in vCenter - return empty list
					}				
					// Container walks are always rooted at the datacenter that holds the target,
					// so folder paths can be computed for everything beneath it.
					if (targetMor.getType().equals("Datacenter")){
						mor = targetMor;
					}else{
						mor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, targetMor);				
					}
				}
			} else {
				// if we were provided with the targetMor, the path is determined
				// from the datacenter of the targetMor that we are asked to render
				if (targetMor.getType().equals("Datacenter")){
					mor = targetMor;
				}else{
					mor = VmwareServiceUtil.getDataCenterFromVmMor(vcConn, targetMor);				
				}
			}

			// With no datacenter resolved, the container walks start from the root path "/".
			if(mor == null)
				path = "/";
			else
				path = VmwareServiceUtil.getInventoryPath(vcConn, mor, hostsAndClustersView);
			
			freeConnection(vcConn);
			vcConn = null;

			/*
			 * Multi-threading stuff begins
			 */
				
			ArrayList <VmwareMorDescriptor> containerList = new ArrayList<VmwareMorDescriptor>();

			// Three workers run the two container walks and the entity fetch in parallel; each
			// worker takes its own connection through getConnection, since the connection here was
			// already freed above.
			vcExecutor = Executors.newFixedThreadPool(3);
				
			/*
			 * const true is so that we always recurse because
			 * we always need the full host-cluster tree and VM/Template tree when navigating inventory path
			 */
			Callable <ArrayList<VmwareMorDescriptor>> hcWorker = new ContainerWorker(path, true, true, mor); 
			Future <ArrayList<VmwareMorDescriptor>> hcwk = vcExecutor.submit(hcWorker);

			Callable <ArrayList<VmwareMorDescriptor>> vtWorker = new ContainerWorker(path, true, false, mor);
			Future <ArrayList<VmwareMorDescriptor>> vtwk = vcExecutor.submit(vtWorker);

			// Unlike the container workers, this one keeps the caller's path, recursion flag and
			// view, so only the requested entities are fetched.
			Callable <ArrayList<VmwareMorDescriptor>> vmWorker = new VmWorker(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly); 
			Future <ArrayList<VmwareMorDescriptor>> vmwk = vcExecutor.submit(vmWorker);

			// Blocks on the host-cluster container walk, then the VM/template walk; both must
			// finish before the merge below, which relies on host-cluster entries being added to
			// the list first.
			containerList.addAll(hcwk.get());
			containerList.addAll(vtwk.get());

			descriptors.addAll(vmwk.get());
			
			vcExecutor.shutdown();

			/*
			 * Multi-threading stuff ends
			 */
			
			if (descriptors.isEmpty()){
				return descriptors;
			}
			
			HashMap <String, VmwareMorDescriptor> containerMap = new HashMap<String, VmwareMorDescriptor>();
								
			/*
			 * Merge host-cluster and VM/template views into one map, so that a container
			 * seen in both views ends up in one entry holding both inventory paths
			 */
			for (VmwareMorDescriptor cnt : containerList){
				if (containerMap.containsKey(cnt.getInstanceUuid())){
					VmwareMorDescriptor v = containerMap.get(cnt.getInstanceUuid()); 
					// A container found in both views keeps one entry: its earlier folder is
					// recorded as the host-cluster path and the VM/template folder becomes the
					// primary folder and view type.
					if (cnt.getViewType () == VMwareViewTypeEnum.VM_TEMPLATE){
						v.setInventoryPath(v.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
						v.setFolder(cnt.getFolder());
						v.setInventoryPath(cnt.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);
						v.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
					}else{
						v.setInventoryPath(cnt.getFolder(), VMwareViewTypeEnum.HOST_CLUSTER);
					}
				}else{
					// Host entries are keyed by a container uuid formed from the reference, so
					// later lookups by esx server ref through formContainerUuid can find them.
					if (cnt.getType().equals("HostSystem")){
						containerMap.put(VcEntityCache.formContainerUuid(this, cnt.getRef()), cnt);
					}else{
						containerMap.put(cnt.getInstanceUuid(), cnt);
					}
				}
			}
				
			setVmDatacenterAndFolderLocations(containerMap, descriptors);
				
		}catch ( Exception e ){
			MCException.logException(e);
			return descriptors;
		}finally{
			// Stops the workers if an exception left the pool running; after a normal run shutdown
			// has already been called.
			if (vcExecutor != null && !vcExecutor.isShutdown()){
				vcExecutor.shutdownNow();
			}
			
			freeConnection(vcConn);
		}		
    
		
		return descriptors;
	}

	private HashMap<String, VmwareMorDescriptor> _getVmVappsAtPath ( String inventoryPath, boolean bRecursive, boolean hostsAndClustersView, ManagedObjectReference targetMor) throws ServiceException{
		AppUtil vcConn = null;

		ArrayList<VmwareMorDescriptor> descriptors = new ArrayList<VmwareMorDescriptor>();
		HashMap<String, VmwareMorDescriptor> alVm = new HashMap<String, VmwareMorDescriptor> ();
		HashMap<String, VmwareMorDescriptor> vApps = new HashMap<String, VmwareMorDescriptor> ();	

		try {
			// The target is resolved here only when it was not given; root or null path maps to
			// the root folder.
			if (null == targetMor) {
				vcConn = getConnection();
				if (vcConn == null){
					return alVm;
				}
						
				VimPortType _service = vcConn.getConnection ( ).getService ( );
				ServiceContent _content = vcConn.getConnection ( ).getServiceContent ( );

				if (null == inventoryPath || inventoryPath.equals("/")){
					targetMor = vcConn.getConnection().getRootFolder();
				} else {
					targetMor = _service.findByInventoryPath(_content.getSearchIndex(), inventoryPath);
				}
				freeConnection(vcConn);
				vcConn = null;
			}
		
			boolean isVmOnly = false;
			descriptors = _processVmwareEntities(inventoryPath, bRecursive, hostsAndClustersView, targetMor, isVmOnly);
			
			for (VmwareMorDescriptor vmd: descriptors){
				if (vmd.getType().equals("VirtualApp")){
					vApps.put(vmd.getRef(), vmd);					
				}
			}
			
			// Runs before the loop below so that vApps holding resource pools are already marked
			// render-disabled when they are placed into the result.
			checkVAppContainingRresourcePool(vApps.values());
			
			for (VmwareMorDescriptor d: descriptors){
				if(d.getType().equals("VirtualMachine")){
					// keep secondary fault tolerance members out of the tree
					if(d.getFaultToleranceRole() <= 1 )
						alVm.put(d.getInstanceUuid(), d);
				}else if (d.getType().equals("VirtualApp")){
					// skip the target vApp itself
					if (targetMor.getType().equals("VirtualApp") && targetMor.get_value().equals(d.getRef()) ) { continue; }
						
					VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(d.getInstanceUuid());
					// A vApp already registered as a client is disabled, but an existing disabled
					// reason is left unchanged.
					if(viid != null && !d.getRenderDisabled()){
						d.setRenderDisabled(true);
						d.setWhyRenderDisabled("The vApp is already a client.");
					}
					if (bRecursive){
						alVm.put(d.getInstanceUuid(), d);
					}else{
						// only add vApps whose parent or parent folder is the target MOR
						if(!vApps.containsKey(d.getRef()) || (!targetMor.get_value().equals(d.getParent()) && !targetMor.get_value().equals(d.getParentFolder()))){
							continue;
						}

						alVm.put(d.getInstanceUuid(), d);
					}					
				}else if (d.getType().equals("ResourcePool")){
					// Skips the target resource pool itself; a resource pool already registered as
					// a client is disabled with this reason, overwriting any earlier one.
					if(targetMor.getType().equals("ResourcePool") && targetMor.get_value().equals(d.getRef()) ) { continue; }
					VmInventoryItemDescriptor viid = vcEntityCache.getInventoryItem(d.getInstanceUuid());
					if(viid != null){
						d.setRenderDisabled(true);
						d.setWhyRenderDisabled("The ResourcePool is already a client.");						
					}
					alVm.put(d.getInstanceUuid(), d);					
				}
			}
	
			handleVmProxyClient(alVm);
			
		}catch (Exception e ){
			MCException.logException(e);
			return alVm;
		} finally {
			if (vcConn != null){
				freeConnection(vcConn);
			}
		}
	
		return alVm;
	}
	
	public void checkVAppContainingRresourcePool (Collection <VmwareMorDescriptor> vapps){
		long beginT = System.currentTimeMillis();
		AppUtil vcConn = null;
		try{
			vcConn = getConnection();
			
			// Returning here still runs the finally block, which frees the connection and is
			// followed by the timing log.
			if (vcConn == null || vapps.isEmpty()) return;
	
			for (VmwareMorDescriptor vmd: vapps){
				// Checks vApps that are enabled, or disabled for a reason other than ovf, so vApps
				// already flagged for ovf are not queried again.
				if (vmd.getType().equals("VirtualApp") && ( !vmd.getRenderDisabled() || 
						(vmd.getWhyRenderDisabled() != null) && !(vmd.getWhyRenderDisabled().contains("ovf")))){
					ManagedObjectReference vapp = new ManagedObjectReference();
					vapp.setType("VirtualApp");
					vapp.set_value(vmd.getRef());
					/*
					 * const true is so that we always recurse because
					 * we always need the full host-cluster tree when navigating inventory path
					 */
					ArrayList<VmwareMorDescriptor> rpMors = getFolders("", true, true, vapp);
					if (rpMors != null && !rpMors.isEmpty()){
						for (VmwareMorDescriptor mor : rpMors) {
							if (mor.getType().equals("ResourcePool")){
								vmd.setRenderDisabled(true);
								/*
								 * The reason mentions ovf, so the command can decide
								 * whether to protect it or not.
								 */ 
								vmd.setWhyRenderDisabled("The vApp contains resource pool. vSphere doesn't support the ovf file for Fendalio to protect it.");
								break;
							}
						}
					}
				}
			}
		}catch(Exception e){
			MCException.logException(e);
		}finally{
			freeConnection(vcConn);
		}
		long endT = System.currentTimeMillis();
		logger.warning("checkVAppContainingRP. (Total time - " +(endT - beginT)+ " ms) " + vapps.size() + "\n");
	}

	/*
	 * Retrieves the properties of all VMs below the VM folder of the given datacenter
	 */
	private ObjectContent[] getDatacenterVMs(ManagedObjectReference dcMoRef, AppUtil vcConn) throws InvalidProperty
	{
		try
		{
			VimPortType _service = vcConn.getConnection ( ).getService ( );
			ServiceContent		_content		= vcConn.getConnection ( ).getServiceContent ( );
            // Create PropertySpecs
            PropertySpec pSpec = new PropertySpec();
            pSpec.setType("VirtualMachine");
            pSpec.setPathSet(vmProperties);

            boolean hostsAndClustersView = false;
            // Create a traversal spec that selects all VMs recursively
            TraversalSpec dc2vmFolder = VmwareTraversalSpecUtil.getDatacenterTraversalSpec(hostsAndClustersView);
            
            // Create an object spec that specifies the Datacenter as
            // starting object
            ObjectSpec oSpec = new ObjectSpec();
            oSpec.setObj(dcMoRef);
            // Skip leaves the datacenter itself out of the results, so only VMs reached through
            // the traversal are returned.
            oSpec.setSkip(Boolean.TRUE);
            oSpec.setSelectSet(new SelectionSpec[] { dc2vmFolder });
            
            // Create PropertyFilterSpecs
            PropertyFilterSpec pfSpec = new PropertyFilterSpec();
            pfSpec.setPropSet(new PropertySpec[] { pSpec });
            pfSpec.setObjectSet(new ObjectSpec[] { oSpec });
            
            return _service.retrieveProperties ( _content.getPropertyCollector ( ),
					new PropertyFilterSpec [ ] { pfSpec } );

		}catch (Exception e){
			MCException.logException(e);
			// A failure returns null rather than an empty array; the caller passes it straight to
			// processObjectContent.
			return null;
		}		
	}

	private HashMap<String, VmwareMorDescriptor>  setVmDatacenterAndFolderLocations(HashMap<String, VmwareMorDescriptor> containerMap, ArrayList<VmwareMorDescriptor> lst){
		try{
			// When no containers were collected, the cached vCenter containers are used instead.
			if (containerMap.isEmpty()){
				containerMap.putAll(getVcContainers());
			}
									
			for (VmwareMorDescriptor vmd : lst){
				VmwareMorDescriptor pVmd = null;
				if (vmd.getType().equals("VirtualMachine")){
					/*
					 *  VM placed directly in resourcePool
					 *  Parent must be a ResourcePool
					 */
					if (vmd.getParent() == null && vmd.getResourcePool() != null
						&& vmd.getResourcePool().contains("/resgroup-v")){
						vmd.setParent(vmd.getResourcePool());
						vmd.setParentVApp(vmd.getResourcePool());
					}
					// The parent folder gives the VM/template path, e.g. folder "/DC1/vm/Prod" and
					// name "web01" give "/DC1/vm/Prod/web01".
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getParent()));
					if (pVmd != null){
						vmd.setFolder(pVmd.getFolder() + "/" + vmd.getName());
						vmd.setInventoryPath(pVmd.getFolder() + "/" + vmd.getName(), VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
					// The resource pool gives the host-cluster path; the VM name is appended
					// without a separator, so the pool path is expected to end with "/". Its
					// datacenter overrides the one taken from the folder.
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
					if (pVmd != null){
						vmd.setInventoryPath(pVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER) + vmd.getName(), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setResourcePoolName(pVmd.getName());
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
				}else if (vmd.getType().equals("VirtualApp") || vmd.getType().equals("ResourcePool")){
					// vApps and resource pools copy both view paths from their own container
					// entry.
					pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getRef()));
					if (pVmd != null){
						vmd.setFolder(pVmd.getFolder());
						vmd.setInventoryPath(pVmd.getFolder(), VMwareViewTypeEnum.VM_TEMPLATE);
						vmd.setInventoryPath(pVmd.getInventoryPath(VMwareViewTypeEnum.HOST_CLUSTER), VMwareViewTypeEnum.HOST_CLUSTER);
						vmd.setDatacenter(pVmd.getDatacenter());
						vmd.setDatacenterRef(pVmd.getDatacenterRef());
					}
					if (vmd.getType().equals("VirtualApp")){
						pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getResourcePool()));
						if (pVmd != null){
							vmd.setResourcePoolName(pVmd.getName());
							vmd.setDatacenter(pVmd.getDatacenter());
							vmd.setDatacenterRef(pVmd.getDatacenterRef());
						}
					}
				}else{
					System.out.println(" Type: " + vmd.getType() + " Name: " + vmd.getName());
				}
				
				// Any entity with an ESX host ref gets the host name from the host entry keyed
				// above.
				pVmd = containerMap.get(VcEntityCache.formContainerUuid(this, vmd.getEsxServerRef()));
				
				if (pVmd != null){
					vmd.setEsxServer(pVmd.getName());
				}
				
			}
		}catch(Exception e){
			MCException.logException(e);
		}
		
		return containerMap;
		
	}
}
