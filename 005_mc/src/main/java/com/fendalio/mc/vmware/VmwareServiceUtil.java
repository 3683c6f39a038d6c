/*
 * Static helpers that answer questions about a vSphere inventory through an AppUtil connection.
 * They find VMs, templates and hosts by UUID, datastore path, IP address, DNS name or inventory
 * path, and read ESX version and build numbers. They also rebuild datacenter, folder and inventory
 * paths by walking parent links one property read at a time. The path builders collect names
 * child-first, reverse them, join each with a trailing "/" and pass the result to
 * PolicyIdentifier.normalizeDomain. Most methods catch every exception, log it through MCException
 * and return null, 0 or "", so callers must check results rather than expect exceptions. The only
 * shared mutable state is a pair of static fields, one of which is readable and settable from
 * outside.
 */
package com.fendalio.mc.vmware;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.security.ProductEnum;
import com.fendalio.asn.service.ServiceContainerImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cr.ClientRegistryServiceAPI;
import com.fendalio.mc.dpn.RootPasswordCache;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.um.UserManagerServiceAPI;
import com.fendalio.mc.util.MCException;
import com.beetstra.jutf7.CharsetProvider;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.InvalidDatastorePath;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualMachineRuntimeInfo;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 *
 * Collection some of the common utility functions used by the ESX and when supporting user managed VCs.
 *
 * All methods of this class are static.
 *
 */
public class VmwareServiceUtil
{

    private static Map vmxThreadMap = new HashMap();
    /**
     * Process-wide limit with a default of 1000000, read and changed only through getMaxVmFileSize
     * and setMaxVmFileSize. Because it is static, a change made by one caller is seen by every
     * other caller.
     */
    private static int maxVmFileSize = 1000000;

    /**
     * Takes two hops: the host's parent, which is its compute resource, and then that object's
     * resourcePool property. Any failure, including a host with no parent, is logged and yields
     * null.
     */
    public static ManagedObjectReference getResourcePoolFromHostMor(AppUtil vcConn, ManagedObjectReference host) {
        ManagedObjectReference resourcePool = null;
        try {
            ManagedObjectReference computeResMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(host, "parent");
            resourcePool = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(computeResMor, "resourcePool");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return resourcePool;
    }

    /**
     * Starts from the VM's parent folder, or from its resourcePool when the VM has no parent
     * folder. It then climbs parent links until it reaches an object whose type is Datacenter,
     * compared without regard to case. It returns null if the climb runs out of parents first or
     * if any read fails.
     */
    public static ManagedObjectReference getDataCenterFromVmMor(AppUtil vcConn, ManagedObjectReference vmMor) {
        ManagedObjectReference parentMor = null;
        try {
            parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(vmMor, "parent");
            if (parentMor == null) {
                parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(vmMor, "resourcePool");
            }
            // Each pass costs one round trip to the server, so deep folder trees mean several
            // calls before the datacenter is reached.
            while (parentMor != null && parentMor.getType().equalsIgnoreCase("Datacenter") == false) {
                parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return parentMor;
    }

    /**
     * Chains the two lookups. A VM with no datacenter ancestor gives a null dcMor, and
     * getDataCenterName turns that into a null name rather than an error.
     */
    public static String getDataCenterNameFromVmMor(AppUtil vcConn, ManagedObjectReference vmMor) {
        ManagedObjectReference dcMor = null;
        String dcName = null;
        try {
            dcMor = getDataCenterFromVmMor(vcConn, vmMor);
            dcName = getDataCenterName(vcConn, dcMor);
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return dcName;
    }

    /**
     * Returns null for a null dcMor. Otherwise it returns the datacenter's name property prefixed
     * with its enclosing folder path from getDatacenterFolderName, which is "" at the inventory
     * root.
     */
    public static String getDataCenterName(AppUtil vcConn, ManagedObjectReference dcMor) {
        String dcName = null;
        try {
            if (dcMor != null) {
                dcName = (String) vcConn.getServiceUtil().getDynamicProperty(dcMor, "name");
                String folder = getDatacenterFolderName(vcConn, dcMor);
                // With no enclosing folder the prefix is "", so a datacenter named dc01 at the
                // root gives "/dc01", and one under folder "fendalio" gives "fendalio//dc01" before
                // any normalization.
                dcName = folder + "/" + dcName;
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return dcName;
    }

    /**
     * Builds a single property collector query that starts at the TaskManager, follows its
     * recentTask list and reads info.task from each Task. It returns the first task whose managed
     * object value equals taskMorID, ignoring case. Only tasks still in the recentTask list can be
     * found. No match, or any failure, gives null.
     */
    public static ManagedObjectReference getTaskMorByID(AppUtil vcConn, String taskMorID) {
        ManagedObjectReference task = null;
        try {
            ManagedObjectReference taskManagerRef = vcConn.getConnection().getServiceContent().getTaskManager();

            PropertySpec pSpec = new PropertySpec();
            // With all set to false, only the listed info.task path is fetched for each task,
            // which keeps the reply small.
            pSpec.setAll(Boolean.FALSE);
            pSpec.setType("Task");
            pSpec.setPathSet(new String[] {"info.task"});

            ObjectSpec oSpec = new ObjectSpec();
            oSpec.setObj(taskManagerRef);
            // The TaskManager itself is included in the result set, but no property spec targets
            // its type. Its ObjectContent therefore carries no properties, and the null check
            // below skips it.
            oSpec.setSkip(Boolean.FALSE);
            TraversalSpec tSpec = new TraversalSpec();
            tSpec.setType("TaskManager");
            tSpec.setPath("recentTask");
            tSpec.setSkip(Boolean.FALSE);
            oSpec.setSelectSet(new SelectionSpec[] {tSpec});

            PropertyFilterSpec pfSpec = new PropertyFilterSpec();
            pfSpec.setPropSet(new PropertySpec[] {pSpec});
            pfSpec.setObjectSet(new ObjectSpec[] {oSpec});

            PropertyFilterSpec[] pfs = { pfSpec };
            ManagedObjectReference propColl = vcConn.getConnection().getPropCol();
            ObjectContent[] oContents = vcConn.getConnection().getService().retrieveProperties(propColl, pfs);
            for(int oci=0; oContents!=null && oci<oContents.length; oci++) {
                DynamicProperty[] dps = oContents[oci].getPropSet();
                if(dps == null) {
                        continue;
                }
                for(int dpi=0; dpi<dps.length; dpi++) {
                    DynamicProperty dp = dps[dpi];
                    if("info.task".equals(dp.getName())) {
                        ManagedObjectReference taskMor = (ManagedObjectReference)dp.getVal();
                        // A null taskMorID makes this comparison throw. The catch below logs the
                        // exception, so the method returns null.
                        if(taskMor!=null && taskMorID.equalsIgnoreCase(taskMor.get_value())) {
                            task = taskMor;
                            // The break leaves only the inner property loop; the check after it
                            // returns as soon as a match exists.
                            break;
                        }
                    }
                }
                if(task != null) {
                    return task;
                }
            }
        }
        catch(Exception e) {
            MCException.logException(e);
        }
        return task;
    }

    /**
     * Always searches by instance UUID for a VirtualMachine. The descriptor supplies the vmx path
     * and datacenter that findByUuid uses for templates.
     */
    public static ObjectContent[] getVmProperty(AppUtil vcConn, VmwareMorDescriptor desc, String property, String vcCid) throws Exception {
        ObjectContent[] ocary = null;
        boolean bVm = true;
        ocary = _getProperty(desc.getInstanceUuid(), property, vcConn, bVm, desc.getVmxPathName(), vcCid, desc.getDatacenter());
        return ocary;
    }

    /**
     * Lets the caller choose between a VirtualMachine and a HostSystem lookup, and pass the path
     * and datacenter directly instead of through a descriptor.
     */
    public static ObjectContent[] getVmProperty(AppUtil vcConn, String instanceUuid, String property, boolean bVm, String vcCid, String vmxPath, String datacenter) throws Exception {
        ObjectContent[] ocary = null;
        ocary = _getProperty(instanceUuid, property, vcConn, bVm, vmxPath, vcCid, datacenter);
        return ocary;
    }

    /**
     * First resolves the object with findByUuid, always treating the UUID as an instance UUID. It
     * then asks the property collector for one property of that one object. findByUuid absorbs its
     * own errors and may return null, and that value goes into the ObjectSpec as is. Unlike most
     * methods here, errors from retrieveProperties propagate to the caller.
     */
    private static ObjectContent[] _getProperty(String instanceUuid, String property, AppUtil vcConn, boolean bVm, String vmxPath, String vcCid, String datacenter) throws Exception {
        ObjectContent[] ocary = null;
        String uuid = instanceUuid;
        boolean bInstanceUuid = true;

        VimPortType _service = vcConn.getConnection().getService();
        ServiceContent _content = vcConn.getConnection().getServiceContent();

        ManagedObjectReference mor = findByUuid(vcConn, uuid, bVm, bInstanceUuid, vmxPath, vcCid, datacenter);
        PropertySpec[] pSpec = {new PropertySpec()};
        // The spec type has to match the type of the object found, because the property path is
        // resolved against that type.
        if (bVm) {
            pSpec[0].setType("VirtualMachine");
        }
        else {
            pSpec[0].setType("HostSystem");
        }

        pSpec[0].setAll(new Boolean(false));
        pSpec[0].setPathSet(new String[]{property});
        ObjectSpec oSpec = new ObjectSpec();
        oSpec.setObj(mor);
        oSpec.setSkip(new Boolean(false));
        PropertyFilterSpec pfSpec = new PropertyFilterSpec();
        pfSpec.setPropSet(pSpec);
        pfSpec.setObjectSet(new ObjectSpec[]{oSpec});

        ocary = _service.retrieveProperties(_content.getPropertyCollector(), new PropertyFilterSpec[]{pfSpec});
        return ocary;
    }

    /**
     * For a datacenter mor, get its folder name in vCenter.
     * <p>
     * For example, if the datacenter name is dc01, and its
     * folder name in vCenter is fendalio, return "fendalio/" for this datacenter.
     *
     * @param vcConn connection to virtual center
     *
     * @param dcMor ManagedObjectReference of a datacenter mor
     *
     * @return the folder name of this datacenter with slash ended
     *         return empty string if not any
     */
    protected static String getDatacenterFolderName(AppUtil vcConn, ManagedObjectReference dcMor)
    {
        ArrayList alFolder = new ArrayList();
        StringBuffer bufFolder = new StringBuffer();
        String strFolder = "";

        ManagedObjectReference parentMor = null;
        String name = null;
        ManagedObjectReference parentParentMor = null;

        try
        {
            parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(dcMor, "parent");
            if (null != parentMor)
            {
                name = (String) vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");
                parentParentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
            }

            // A parent folder that itself has no parent is the inventory root, so the datacenter
            // sits at the top level and has no folder prefix.
            if ( (null == parentParentMor) && (parentMor.getType().equals("Folder")) )
            {
                return "";
            }
            else
            {
                // Otherwise the immediate parent folder's name becomes the innermost path segment.
                alFolder.add(name);
            }

            // Walks upward and collects folder names, stopping before the root folder. The names
            // are collected child-first and reversed below, so the result reads root-to-leaf with
            // a trailing slash, for example "fendalio/".
            while (null != parentMor)
            {
                parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                if (null != parentMor)
                {
                    name = (String) vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");
                    parentParentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                    if ( (null == parentParentMor) && (parentMor.getType().equals("Folder")) )
                    {
                        break;
                    }
                    else
                    {
                        alFolder.add(name);
                    }
                }
            }

            if (alFolder.size() > 0)
            {
                Collections.reverse(alFolder);
                for (Iterator it=alFolder.iterator(); it.hasNext(); )
                {
                    bufFolder.append((String)it.next());
                    bufFolder.append("/");
                }

                strFolder = bufFolder.toString();
                strFolder = PolicyIdentifier.normalizeDomain(strFolder);
            }
        }
        catch (Exception e)
        {
            // On failure the stack trace goes to standard error as well as the log, and the method
            // returns whatever strFolder held then. That is usually "".
            e.printStackTrace(System.err);
            MCException.logException(e);
        }

        return strFolder;
    }

    /**
     *
     * Utility method to return the ManagedObjectReference of a parent for the given moref
     *
     *
     * @param vcConn   the connection to the virtual center server.
     * @param entity   the moref of the object to return the parent moref for
     * @return the moref of the parent, or null if it cannot be retrieved
     */
    public static ManagedObjectReference getParentFromMor(AppUtil vcConn, ManagedObjectReference entity) {
        ManagedObjectReference parent = null;
        try {
            parent = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(entity, "parent");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return parent;
    }

    /**
     * Returns the datacenter's vmFolder property, the top folder that holds its VMs and templates,
     * or null if the read fails.
     */
    public static ManagedObjectReference getVmFolderFromDatacenterMor(AppUtil vcConn, ManagedObjectReference datacenter) {
        ManagedObjectReference vmFolder = null;
        try {
            vmFolder = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(datacenter, "vmFolder");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return vmFolder;
    }

    /**
     * Collects the names of every ancestor between the VM and its datacenter, excluding the
     * datacenter itself. For example, a VM in folder web under prod under the datacenter's top
     * folder vm gives "vm/prod/web/" before normalization. If a null parent is reached before any
     * Datacenter, the exception from getType is caught and "" is returned.
     */
    public static String getVmFolderName(AppUtil vcConn, ManagedObjectReference vmMor) {
        ArrayList alFolder = new ArrayList();
        StringBuffer bufFolder = new StringBuffer();
        String strFolder = "";
        ManagedObjectReference parentMor = null;

        try {
            parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(vmMor, "parent");
            // A VM whose direct parent is the datacenter has no folder, so the list stays empty
            // and the result is "".
            if (parentMor.getType().equalsIgnoreCase("Datacenter") == false) {
                String name = (String) vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");
                alFolder.add(name);
                while (parentMor.getType().equalsIgnoreCase("Datacenter") == false) {
                    parentMor = (ManagedObjectReference) vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                    if (parentMor.getType().equalsIgnoreCase("Datacenter") == false) {
                        name = (String) vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");
                        alFolder.add(name);
                    }
                }
            }

            if (alFolder.size() > 0)
            {
                Collections.reverse(alFolder);
                for (Iterator it=alFolder.iterator(); it.hasNext(); )
                {
                    bufFolder.append((String)it.next());
                    bufFolder.append("/");
                }

                strFolder = bufFolder.toString();
                strFolder = PolicyIdentifier.normalizeDomain(strFolder);
            }

        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return strFolder;

    }

    /**
     *
     *
     * @param vcConn   The connect to the virtual center server.
     * @param uuid     The UUID value for the given VM to search.
     * @param isVm     The type of object to search for.
     * @param isInstanceUuid  The given uuid is a instance UUID.  If false then its a BIOS UUID
     *
     * @return A ManagedObjectReference for the found object or null if not found.
     */
    public static ManagedObjectReference findByUuid(AppUtil vcConn, String uuid, boolean isVm, boolean isInstanceUuid, String vmxPath, String vcCid, String fqnDatacenterName) {
        ManagedObjectReference mor = null;
        // Only vmx paths ending in ".vmtx" take the template route, which searches by datastore
        // path and ignores the UUID. Every other path, including null, searches the whole
        // inventory by UUID.
        Pattern pTemplate = Pattern.compile("^.*\\.vmtx$");
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            if (isVm && null != vmxPath && pTemplate.matcher(vmxPath).matches()) {
                ManagedObjectReference morDatacenter = null;
                // The search index needs a datacenter object, so the fully qualified name is
                // reduced to its last component. A plain name can match a datacenter of the same
                // name in another folder, which is why the fallbacks below try the others.
                String datacenterName = PolicyIdentifier.extractNameFromFqName(fqnDatacenterName);
                try {
                    morDatacenter = vcConn.getServiceUtil().getDecendentMoRef(null, "Datacenter", datacenterName);
                    mor = _service.findByDatastorePath(_content.getSearchIndex(), morDatacenter, vmxPath);
                    // the template may reside in another datacenter with the same name
                    if (mor == null) {
                        mor = findVmTemplateFromDatacenters(vcConn,vmxPath,morDatacenter,datacenterName);
                    }
                }
                catch (Exception e) {
                    // an invalid datastore path in this datacenter: look for the
                    // template in the other datacenters with the same name
                    if (e instanceof InvalidDatastorePath) {
                        mor = findVmTemplateFromDatacenters(vcConn,vmxPath,morDatacenter,datacenterName);
                    } else {
                        // Other errors are rethrown into the outer catch, where they are logged
                        // and the method returns null.
                        throw e;
                    }
                }
            }
            else {
                ManagedObjectReference dataCenter = null; // search the whole inventory
                // isInstanceUuid selects whether the value is matched as a vCenter instance UUID
                // or as a BIOS UUID.
                mor = _service.findByUuid(_content.getSearchIndex(),dataCenter, uuid,isVm,isInstanceUuid);
            }
            // if mor is null then log a warning so user will know what's going on
            if (null == mor) {
                Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
                logger.warning("Cannot find moref for vm at "+vmxPath+"("+uuid+") datacenter: "+fqnDatacenterName);
            }
        }
        catch(Exception e) {
             MCException.logException(e);
        }
        return mor;
    }

    /**
     * Lists every datacenter whose name equals datacenterName and skips the one already searched,
     * matching it by managed object value. It tries the datastore path in each of the others and
     * returns the first hit, or null if none matches. InvalidDatastorePath means the path is not
     * in that datacenter, so the search moves on; any other error propagates to findByUuid.
     */
    private static ManagedObjectReference findVmTemplateFromDatacenters(AppUtil vcConn, String vmxPath, ManagedObjectReference skipIt, String datacenterName)
        throws Exception {
        ManagedObjectReference mor = null;
        VimPortType _service = vcConn.getConnection().getService();
        ServiceContent _content = vcConn.getConnection().getServiceContent();
        // Each row of the filter is a pair of property path and required value; this one matches
        // on the datacenter's name.
        String[][] filter = new String[1][2];
        filter[0][0] = "name";
        filter[0][1] = datacenterName;
        ArrayList<ManagedObjectReference> morList =
            vcConn.getServiceUtil().getDecendentMoRefs(null,"Datacenter",filter);
        Iterator<ManagedObjectReference> it = morList.listIterator();
        while (it.hasNext()) {
            ManagedObjectReference morDC = it.next(); 
            if(skipIt.get_value().equals(morDC.get_value())) {
                continue;
            }
            try {
                mor = _service.findByDatastorePath(_content.getSearchIndex(), morDC, vmxPath);
            }
            catch (Exception ex) {
                if (ex instanceof InvalidDatastorePath) {
                    continue;
                } else {
                    throw ex;
                }
            }
            if (mor != null) {
                break;
            }
        }

        return mor;
    }
    /**
     *
     * Find a managed object by IP address.
     *
     * @param vcConn    The connection to the virtual center server.
     * @param datacenterName   The datacenter name hte VM or Host must be located in.  This value can be null.
     * @param ipAddr    The ip address of the object to search for.
     * @param isVm      If true search for VM otherwise its the host system.
     * @return ManagedObjectReference
     */
    public static ManagedObjectReference findByIpAddress(AppUtil vcConn, String datacenterName, String ipAddr, boolean isVm) {
        ManagedObjectReference mor = null;
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            ManagedObjectReference dataCenterMor = null;
            String dcName = PolicyIdentifier.extractNameFromFqName(datacenterName);
            if (dcName != null && dcName.length() > 0) {
                dataCenterMor = vcConn.getServiceUtil().getDecendentMoRef(null, "Datacenter", dcName);
            }
            mor = _service.findByIp(_content.getSearchIndex(), dataCenterMor, ipAddr, isVm);
            // if mor is null then log a warning so user will know what's going on
            if (null == mor) {
                Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
                logger.warning("Cannot find moref for vm at IP address "+ipAddr);
            }
        }
        catch (Exception e) {
            Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
            logger.warning("Cannot find moref for vm at IP address "+ipAddr+" + datacenterName: "+datacenterName+" isVm: "+isVm);
            MCException.logException(e);
        }
        return mor;
    }

    /**
     *
     * Find a managed object by DNS name.
     *
     * @param vcConn    The connection to the virtual center server.
     * @param datacenterName   The datacenter name the VM or Host must be located in.
     * @param hostName  The DNS name of the object to search for.
     * @param isVm      If true search for VM otherwise its the host system.
     * @return ManagedObjectReference, or null if not found
     */
    public static ManagedObjectReference findByDnsName(AppUtil vcConn, String datacenterName, String hostName, boolean isVm) {
        ManagedObjectReference mor = null;
        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            ManagedObjectReference dataCenterMor = null;
            String dcName = PolicyIdentifier.extractNameFromFqName(datacenterName);
            if (dcName != null && dcName.length() > 0) {
                dataCenterMor = vcConn.getServiceUtil().getDecendentMoRef(null, "Datacenter", dcName);
            }
            mor = _service.findByDnsName(_content.getSearchIndex(), dataCenterMor, hostName, isVm);
            // if mor is null then log a warning so user will know what's going on
            if (null == mor) {
                Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
                logger.warning("Cannot find moref for vm with hostname "+hostName);
            }
        }
        catch (Exception e) {
            Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
            logger.warning("Cannot find moref for vm with hostname "+hostName+" + datacenterName: "+datacenterName+" isVm: "+isVm);
            MCException.logException(e);
        }
        return mor;
}


    /**
     * A non-null BIOS UUID wins: the lookup then always searches VMs by BIOS UUID and ignores isVm
     * and ip. Only when biosUuid is null does it fall back to an IP search across the whole
     * inventory, since "" yields no datacenter.
     */
    public static ManagedObjectReference findByUuid(AppUtil vcConn, String biosUuid, String ip, boolean isVm) {
        ManagedObjectReference proxyVmMor;

        if (biosUuid != null) {
            // Passing a null vmx path keeps findByUuid off its template route.
            proxyVmMor = findByUuid(vcConn, biosUuid, true, false, null, null, null);
        }
        else {
            proxyVmMor = findByIpAddress(vcConn, "", ip, isVm);
        }

        return proxyVmMor;
    }

    /**
     *
     * The revert issue is considered fixed on ESX hosts of version 4.1 or later with build 260247 or later.
     *
     * @param vcConn    VMware connection
     * @param vmMor     VM(moref) to revert on
     * @return  BOOLEAN
     */
    public static boolean revertIssueFixed(AppUtil vcConn, ManagedObjectReference vmMor) {
        // Both counters start at 0, so if the runtime or host config cannot be read, the checks
        // below fail and the method reports that the issue is present.
        int build =0;
        int version =0;
        try {
            VirtualMachineRuntimeInfo vmRuntimeInfo = (VirtualMachineRuntimeInfo) vcConn.getServiceUtil().getDynamicProperty(vmMor, "runtime");
            ManagedObjectReference hostMor = vmRuntimeInfo.getHost();
            build = getEsxHostBuildNumber(vcConn, hostMor);
            version = getEsxHostVersionNumber(vcConn, hostMor);
        }
        catch (Exception e) {
            MCException.logException(e);
        }

        // The version comes in the three-digit form from getEsxHostVersionNumber. A 4.1.0 host
        // with build 300000 gives 410 and 300000 and passes, while a 4.0.0 host gives 400 and
        // fails whatever its build.
        if ((version >= 410) && (build >= 260247)) {
            return true;
        }
        else {
            Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
            // The message joins the two numbers, for example "ESX host v410.260000 has revert
            // issue".
            logger.warning("ESX host v" + version + "." + build + " has revert issue");
            return false;
        }

    }

    /**
     *
     * Get the ESX host build number
     *
     * @param vcConn    VMware connection
     * @param hostMor   ESX host(moref)
     * @return int
     */
    public static int getEsxHostBuildNumber(AppUtil vcConn, ManagedObjectReference hostMor) {
        // Reads config.product.build from the host and parses it as an int. A missing config, a
        // missing build or a non-numeric value is logged and leaves 0.
        int build = 0;
        try {
            HostConfigInfo hostConfigInfo = (HostConfigInfo) vcConn.getServiceUtil().getDynamicProperty(hostMor, "config");
            build = Integer.parseInt(hostConfigInfo.getProduct().getBuild());
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return build;
    }

    /**
     *
     * Get the version number from ESX host, return the number ver in xyz
     * eg. 4.1.0 -> 410
     *     4.1.1 -> 411
     *
     * @param vcConn    VMware connection
     * @param hostMor   ESX host(moref)
     * @return the version number, or 0 if it cannot be read
     */
    public static int getEsxHostVersionNumber(AppUtil vcConn, ManagedObjectReference hostMor) {
        int version = 0;
        try {
            HostConfigInfo hostConfigInfo = (HostConfigInfo) vcConn.getServiceUtil().getDynamicProperty(hostMor, "config");
            String v[] = hostConfigInfo.getProduct().getVersion().split("\\.");
            // The first two dot-separated parts give hundreds and tens, for example "4.1" gives
            // 4*100 + 1*10 = 410. A version with fewer than two parts makes the v[1] access throw,
            // which is logged and leaves 0.
            version = Integer.parseInt(v[0]) * 100 + Integer.parseInt(v[1]) * 10;
            if (v.length > 2) {
                // An optional third part is added as units, so "5.0.1" gives 501.
                version += Integer.parseInt(v[2]);
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }

        return version;
    }

    /**
     *
     * retrieve the host moref from VC by the FQN inventory path
     *
     * @param vcConn
     * @param inventoryPath
     * @return
     */
    public static ManagedObjectReference getEsxHostByInentoryPath(AppUtil vcConn, String inventoryPath) {
        // Resolves the path through the vCenter SearchIndex. A lookup that throws is logged and
        // returns null.
        ManagedObjectReference hostMoref = null;
        ManagedObjectReference searchIndexMoref = null;

        try {
            VimPortType _service = vcConn.getConnection().getService();
            ServiceContent _content = vcConn.getConnection().getServiceContent();
            searchIndexMoref = _content.getSearchIndex();
            hostMoref = _service.findByInventoryPath(searchIndexMoref, inventoryPath);
            if (hostMoref != null && (hostMoref.getType().equals("HostSystem"))) {
                return hostMoref;
            }

        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return hostMoref;
    }


    /**
     *
     * Find and update a VM template for a VC client (if it is managed by a VC)
     *
     * @param vcConn  The connection to the VC server
     *
     * @param cd  The client for the template
     */
    public static ManagedObjectReference updateVmTemplate(AppUtil vcConn, VmClientDescriptor cd) {
        // The start time is taken before the search so that the closing log line reports the full
        // time spent, whether or not the update succeeded.
        Logger logger = Logger.getLogger("com.fendalio.mc.vmware.VmwareServiceUtil");
        ManagedObjectReference mor = null;
        long begintime = System.currentTimeMillis();
        try
        {
            ServiceUtil serviceUtil = vcConn.getServiceUtil();
            ArrayList filtermors = null;
            String type = "VirtualMachine";
            String filter[][] = new String[1][2];
            filter[0][0] = "config.instanceUuid";
            filter[0][1] = cd.getInstanceUuid();

            // Searches the whole inventory for VirtualMachine objects whose config.instanceUuid
            // equals the descriptor's, which finds templates as well.
            filtermors =  serviceUtil.getDecendentMoRefs(null, type, filter);

            // Only an unambiguous single match is used. Zero or several matches log a warning,
            // skip the update and return null.
            if(filtermors.size() == 1) {
                mor = (ManagedObjectReference)filtermors.get(0);
                // The current vmx path and the datacenter path are copied into the descriptor
                // before it is saved, so the stored client follows a template that has moved.
                String newVmPathName = (String) vcConn.getServiceUtil().getDynamicProperty(mor, "summary.config.vmPathName");
                String newDatacenter = VmwareServiceUtil.getDataCenterNameFromVmMor(vcConn, mor);
                cd.setDatacenter(newDatacenter);
                cd.setVmxPath(newVmPathName);

                // The update runs as the root user with the cached root credentials, product MCS
                // and role ROOT, independent of whoever triggered the lookup.
                LoginPrincipal lp = new LoginPrincipal(RootPasswordCache.getInstance().getUsername(), "/", RootPasswordCache.getInstance().getPassword());
                lp.setProduct(ProductEnum.MCS);
                lp.setRole(AvmgrPrivilege.ROOT.name());

                // getUmService can return null; the resulting exception is caught below. mor is
                // already set by then, so the found object is still returned even when the save
                // fails.
                getUmService().updateClient(cd, lp);
            }
            else {
                logger.warning("Unexpected number of mo-refs returned for instanceUuuid " + cd.getInstanceUuid());
            }
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        long endtime = System.currentTimeMillis();
        String sb = "find and update Vm Template -- total time: " + (endtime-begintime) + " for " + cd.getInstanceUuid();
        logger.info(sb);
        return mor;
    }

    /**
     * Looks up the user manager service in the ServiceContainerImpl singleton by its registered
     * name. Lookup failures are logged and give null, which callers must handle.
     */
    public static UserManagerServiceAPI getUmService() {
        UserManagerServiceAPI umService = null;
        try {
            umService = (UserManagerServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.um.UserManagerService");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return umService;
    }

    /**
     * Same lookup pattern for the client registry service; it returns null when the container
     * cannot supply it.
     */
    public static ClientRegistryServiceAPI getCrService() {
        ClientRegistryServiceAPI crService = null;
        try {
            crService = (ClientRegistryServiceAPI) ServiceContainerImpl.getInstance().getService("com.fendalio.mc.cr.ClientRegistryService");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return crService;
    }

    /**
     * Same lookup pattern for the VMware service; it returns null when the container cannot supply
     * it.
     */
    public static VmwareServiceAPI getVmwareService() {
        VmwareServiceAPI vmwareService = null;
        try {
            vmwareService = (VmwareServiceAPI)ServiceContainerImpl.getInstance().getService("com.fendalio.mc.vmware.VmwareService");
        }
        catch (Exception e) {
            MCException.logException(e);
        }
        return vmwareService;
    }

    /**
     *
     * Find a VM template by its vmx path; if it is not found there, look it up
     * as a regular VM, since the template may have been converted.
     *
     * @param vcConn     VMware connection of the VC
     * @param vcCid
     * @param vmd        VM descriptor
     * @return
     */
    public static ManagedObjectReference findConvertedVMTemplate(AppUtil vcConn, String vcCid, VmwareMorDescriptor vmd) {
        boolean bVm = true;
        boolean bInstanceUuid = true;

        // The first attempt uses the descriptor's own path, so a ".vmtx" path is searched as a
        // template by datastore path.
        ManagedObjectReference mor = findByUuid(vcConn, vmd.getInstanceUuid(), bVm, bInstanceUuid, vmd.getVmxPathName(), vcCid, vmd.getDatacenter());

        if (mor == null) { // not found as a template: look it up by instance UUID as a regular VM
            // A single space does not end in ".vmtx", so this call searches the whole inventory by
            // instance UUID, as a regular VM would be found.
            mor = findByUuid(vcConn, vmd.getInstanceUuid(), bVm, bInstanceUuid, " ", vcCid, vmd.getDatacenter());
            // The descriptor is marked as a non-template before the path is read, so it keeps that
            // mark even if the read below fails.
            vmd.setTemplate(false);

            try {
                String vmxPathName = (String) vcConn.getServiceUtil().getDynamicProperty(mor, "summary.config.vmPathName");

                vmd.setVmxPathName(vmxPathName);
            }
            catch (Exception e) {
                MCException.logException(e);
            }
        }

        return mor;
    }

    private static boolean isUnicodeString(String anyString)
            throws ServiceException {
        // Null and empty strings are treated as not Unicode, so getUTF7IfInUnicode returns them
        // unchanged.
        if ((anyString == null) || (anyString.equals(""))) {
            return false;
        }

        byte[] b1 = null;
        byte[] b2 = null;

        try {
            // Compares the bytes in the platform default charset with the ISO-8859-1 bytes, so the
            // result depends on the platform. Under a UTF-8 default, "abc" gives equal arrays and
            // false, while "é" gives two bytes against one and returns true. Characters that a
            // charset cannot map become '?', so under an ISO-8859-1 default the two arrays always
            // match.
            b1 = anyString.getBytes();
            b2 = anyString.getBytes("ISO8859-1");
        }
        catch (Exception e) {
            MCException.logException(e);
            return false;
        }

        return Arrays.equals(b1, b2) ? false : true;
    }

    private static String getUTF7FilePath(String anyString)
            throws ServiceException {
        String result = null;
        try {
            // The jutf7 provider is used directly because UTF-7 is not among the charsets the JDK
            // is required to support.
            CharsetProvider provider = new CharsetProvider();
            Charset utf7 = provider.charsetForName("UTF-7"); //$NON-NLS-1$
            ByteBuffer buffer = utf7.encode(anyString);
            // encode returns a buffer positioned at 0 whose limit is the number of encoded bytes,
            // so this array holds the whole encoded form.
            byte[] bytes = new byte[buffer.limit()];
            buffer.get(bytes);
            // ISO-8859-1 maps each byte to exactly one char, so the UTF-7 bytes pass into the
            // string unchanged.
            result = new String(bytes, "ISO8859-1"); //$NON-NLS-1$
            // The base64 alphabet used inside UTF-7 runs includes "/", which would act as a path
            // separator in a file path; each one becomes "-".
            result = result.replaceAll("/", "-");
        }
        catch (Throwable e) {
            MCException.logException(e);
            // Any Throwable, including errors from the provider, is logged and wrapped in a
            // ServiceException.
            throw new ServiceException("Failed to encode UTF-7.", e);
        }
        return result;
    }

    /**
     * Returns the input unchanged unless isUnicodeString reports non-Latin-1 content; in that case
     * it returns the UTF-7 form. An encoding failure falls back to the original string, and a null
     * input returns null.
     */
    public static String getUTF7IfInUnicode(String anyString) {
        String ret = anyString;
        try {
            if (VmwareServiceUtil.isUnicodeString(anyString)) {
                ret = VmwareServiceUtil.getUTF7FilePath(anyString);
            }
        }
        catch (Exception ex) {
            ret = anyString;
        }
        return ret;
    }

    /**
     * Builds the path from the datacenter down to the object's parent. When the parent is a Folder
     * directly under a Datacenter, it returns "dcName/folderName" at once, with no trailing slash
     * and no normalization, for example "dc01/vm". Otherwise it climbs until it meets such a
     * folder, so a VM in web under vm in dc01 gives the list web, vm, dc01, which becomes
     * "dc01/vm/web/".
     */
    public static String getPathToDatacenter(AppUtil vcConn, ManagedObjectReference mor) {
        StringBuilder path = new StringBuilder();

        String folderPath = "";
        String name = null;
        ManagedObjectReference parentMor = null;
        ManagedObjectReference parentParentMor = null;

        try {
            ArrayList points = new ArrayList();

            parentMor = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(mor, "parent");

            // Objects without a parent folder are located through their resourcePool instead.
            if (parentMor == null) {
                parentMor = (ManagedObjectReference)
                   vcConn.getServiceUtil().getDynamicProperty(mor, "resourcePool");
            }

            if (null != parentMor) {
                name = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");

                parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
            }

            if (parentParentMor != null &&
                    (parentParentMor.getType().equals("Datacenter")) &&
                    (parentMor.getType().equals("Folder"))) {
                String dcName = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentParentMor, "name");

                path.append(dcName).append("/").append(name);

                return path.toString();
            } else if ((mor.getType().equals("Datacenter")) &&
                    (parentParentMor == null) &&
                    (parentMor.getType().equals("Folder"))) {
                // A datacenter at the inventory root has nothing above it worth naming, so the
                // walk is skipped and only the "/" marker is kept.
                parentMor = null;
                points.add("/");
            } else {
                points.add(name);
            }

            while (parentMor != null) {
                parentMor = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");

                if (parentMor != null) {
                    name = (String)
                            vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");

                    parentParentMor = (ManagedObjectReference)
                            vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");

                    if ((parentParentMor != null) &&
                            (parentParentMor.getType().equals("Datacenter")) &&
                            (parentMor.getType().equals("Folder"))) {
                        // The folder and then the datacenter name are added here, and the reversal
                        // below puts the datacenter first.
                        points.add(name);

                        String dcName = (String)
                                vcConn.getServiceUtil().getDynamicProperty(parentParentMor, "name");

                        points.add(dcName);

                        break;
                    }else if ((mor.getType().equals("Datacenter")) &&
                            (parentParentMor == null) &&
                            (parentMor.getType().equals("Folder"))) {
                        break;
                    } else {
                        points.add(name);
                    }
                }
            }

            if (points.size() > 0) {
                Collections.reverse(points);

                for (Iterator it=points.iterator(); it.hasNext(); ) {
                    path.append((String)it.next());
                    path.append("/");
                }

                folderPath = path.toString();
                folderPath = PolicyIdentifier.normalizeDomain(folderPath);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return folderPath;

    }

    /**
     * Builds an inventory path for the object, excluding its own name. In the default view it
     * climbs parent folders, so a VM in web under vm in dc01 below the root folder collects web,
     * vm, dc01 and the root's name. With hostClusterView, VMs start from their resourcePool
     * instead, giving for example "dc01/host/c1/Resources/".
     */
    public static String getInventoryPath(AppUtil vcConn, ManagedObjectReference mor, boolean hostClusterView) {
        StringBuilder path = new StringBuilder();

        String folderPath = "";
        String name = null;
        ManagedObjectReference parentMor = null;
        ManagedObjectReference parentParentMor = null;

        try {
            ArrayList points = new ArrayList();

            parentMor = (ManagedObjectReference)
                vcConn.getServiceUtil().getDynamicProperty(mor, "parent");

            // A VM, vApp or resource pool in host and cluster view, or any object with no parent,
            // starts from a different link. vApps and pools use parent and everything else uses
            // resourcePool.
            if (parentMor == null || (hostClusterView && (mor.getType().equals("VirtualMachine") || mor.getType().equals("VirtualApp") || mor.getType().equals("ResourcePool")))){
                if (mor.getType().equals("VirtualApp") || mor.getType().equals("ResourcePool")){
                    parentMor = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(mor, "parent");
                }else{
                    parentMor = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(mor, "resourcePool");
                }
            }

            if (null != parentMor) {
                name = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");

                parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");

                // A datacenter whose parent is the root folder gets only the "/" marker, and the
                // walk is skipped.
                if ((mor.getType().equals("Datacenter")) &&
                    (parentParentMor == null) &&
                    (parentMor.getType().equals("Folder"))) {
                    parentMor = null;
                    points.add("/");
                } else {
                    points.add(name);
                }
            }

            while (parentMor != null) {
                // A vApp ancestor is followed through parent in host and cluster view, and through
                // parentFolder in folder view.
                if (parentMor.getType().equals("VirtualApp")){
                    if (hostClusterView){
                        parentMor = (ManagedObjectReference)
                                vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                    }else{
                        parentMor = (ManagedObjectReference)
                                vcConn.getServiceUtil().getDynamicProperty(parentMor, "parentFolder");
                    }
                }else{
                    parentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                }

                if (parentMor != null) {
                    name = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");

                    parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");

                    // Datacenters nested in folders stop at the root folder, so the result is the
                    // folder prefix, for example "fendalio/".
                    if ((mor.getType().equals("Datacenter")) &&
                        (parentParentMor == null) &&
                        (parentMor.getType().equals("Folder"))) {
                        break;
                    } else {
                        points.add(name);
                    }
                }else{
                    // Reaching the end of the chain means the last name added belongs to the root
                    // folder. It is dropped, so the path begins at the datacenter.
                    int indx = points.size();
                    points.remove(indx-1);
                }
            }

            if (points.size() > 0) {
                Collections.reverse(points);

                for (Iterator it=points.iterator(); it.hasNext(); ) {
                    path.append((String)it.next());
                    path.append("/");
                }

                folderPath = path.toString();
                folderPath = PolicyIdentifier.normalizeDomain(folderPath);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return folderPath;

    }

    /**
     * Same approach as getInventoryPath, but applied to a vApp: it starts from parent in host and
     * cluster view and from parentFolder in folder view. Here the climb stops at the root folder
     * for any object, not only for datacenters. A vApp in folder vm of dc01 collects vm and dc01
     * and returns "dc01/vm/".
     */
    public static String getVAppInventoryPath(AppUtil vcConn, ManagedObjectReference mor, boolean hostClusterView) {
        StringBuilder path = new StringBuilder();

        String folderPath = "";
        String name = null;
        ManagedObjectReference parentMor = null;
        ManagedObjectReference parentParentMor = null;

        try {
            ArrayList points = new ArrayList();

            if (hostClusterView){
                parentMor = (ManagedObjectReference)
                   vcConn.getServiceUtil().getDynamicProperty(mor, "parent");
            }else{
                parentMor = (ManagedObjectReference)
                   vcConn.getServiceUtil().getDynamicProperty(mor, "parentFolder");
            }

            if (null != parentMor) {
                name = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");
                // When the first link is a vApp in folder view, its own parentFolder is used as
                // the grandparent, matching how the walk below moves past vApps.
                if (!parentMor.getType().equals("VirtualApp") || hostClusterView){
                    parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                }else {
                    parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parentFolder");
                }


                // A first parent that is the root folder leaves only the "/" marker, and the walk
                // is skipped.
                if ( (parentParentMor == null) &&
                    (parentMor.getType().equals("Folder"))) {
                    parentMor = null;
                    points.add("/");
                } else {
                    points.add(name);
                }
            }

            while (parentMor != null) {

                if (!parentMor.getType().equals("VirtualApp") || hostClusterView){
                    parentMor = (ManagedObjectReference)
                    vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");
                }else{
                    parentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parentFolder");

                }
                if (parentMor != null) {
                    name = (String)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "name");

                    parentParentMor = (ManagedObjectReference)
                        vcConn.getServiceUtil().getDynamicProperty(parentMor, "parent");

                    if ( (parentParentMor == null) &&
                        (parentMor.getType().equals("Folder"))) {
                        break;
                    } else {
                        points.add(name);
                    }
                }else{
                    // If the chain ends without meeting a parentless Folder, the last name
                    // collected is removed, just as getInventoryPath drops the root folder's name.
                    int indx = points.size();
                    points.remove(indx-1);
                }
            }

            if (points.size() > 0) {
                Collections.reverse(points);

                for (Iterator it=points.iterator(); it.hasNext(); ) {
                    path.append((String)it.next());
                    path.append("/");
                }

                folderPath = path.toString();
                folderPath = PolicyIdentifier.normalizeDomain(folderPath);
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return folderPath;

    }

    public static int getMaxVmFileSize() {
        return maxVmFileSize;
    }

    public static void setMaxVmFileSize(int maxVmFileSize) {
        VmwareServiceUtil.maxVmFileSize = maxVmFileSize;
    }
    
    /**
     * Orders two version strings and returns -1, 0 or 1. A null string sorts before any non-null
     * one, two nulls are equal, and strings equal without regard to case return 0 before any
     * parsing.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null && version2 != null) {
            return -1;
        }
        if (version1 != null && version2 == null) {
            return 1;
        }
        if (version1.equalsIgnoreCase(version2)) {
            return 0;
        }
        // Splits on "." or "-". The first three parts form a number in the same way as
        // getEsxHostVersionNumber, and a fourth part is the build. For example, "5.0.0-469512"
        // against "5.0.0-623860" gives 500 for both and then 469512 < 623860, so the result is -1.
        // A string with fewer than two parts or a non-numeric part throws, because nothing here
        // catches.
        String v1[] = version1.split("(\\.|\\-)");
        int ver1 = Integer.parseInt(v1[0]) * 100 + Integer.parseInt(v1[1]) * 10;
        int build1 = 0;
        if (v1.length > 2) {
            ver1 += Integer.parseInt(v1[2]);
        }
        if (v1.length > 3) {
            build1 = Integer.parseInt(v1[3]);
        }
        String v2[] = version2.split("(\\.|\\-)");
        int ver2 = Integer.parseInt(v2[0]) * 100 + Integer.parseInt(v2[1]) * 10;
        int build2 = 0;
        if (v2.length > 2) {
            ver2 += Integer.parseInt(v2[2]);
        }
        if (v2.length > 3) {
            build2 = Integer.parseInt(v2[3]);
        }
        // The build decides only when the version numbers tie, so "4.1" and "4.1.0" compare equal
        // with both builds at 0.
        if (ver1 == ver2) {
            if (build1 == build2) {
                return 0;
            }
            else if (build1 < build2) {
                return -1;
            }
            else {
                return 1;
            }
        }
        else if (ver1 < ver2) {
            return -1;
        }
        else {
            return 1;
        }
    }
}
