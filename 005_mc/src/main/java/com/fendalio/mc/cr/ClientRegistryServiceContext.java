/*
 * Exposes the client-registry operations to remote callers by forwarding every interface method to
 * a local ClientRegistryServiceAPI instance. Each forwarding method first calls env.invokeService
 * with a fixed operation name and the inherited subj, then calls the service method of the same
 * purpose and returns its result as the remote reply. The service reference arrives through
 * setService after construction, so setService has to run before any remote call is served.
 * Wherever a method receives a LoginPrincipal, that argument is never forwarded;
 * env.getLoginPrincipal() goes in its place. The service reference is the only state this class
 * holds itself.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.grp.GangEditGroupDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.GangEditGroupParams;
import com.fendalio.mc.vmware.HleClientDescriptor;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VAppRestoreDescriptor;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.WOStatus;
import com.fendalio.mc.wo.WOStatusFilter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.Vector;

public class ClientRegistryServiceContext extends ServiceContextImpl implements ClientRegistryServiceRemoteAPI
{
	/**
	 * The service class.
	 */
	private ClientRegistryServiceAPI service;

	/**
	 * The name of the service.
	 */
	public final static String SERVICE_NAME = "com.fendalio.mc.cr.ClientRegistryService";

	/**
	 * Constructs a <code>ClientRegistryServiceContext</code> object.
	 * @param node The node that is running the service.
	 * @throws RemoteException Required by RMI.
	 */
	public ClientRegistryServiceContext (Node node) throws RemoteException
	{
		// The constructor hands the node to ServiceContextImpl and does nothing else. A new
		// context therefore has no service to forward to until setService is called.
		super(node);
	}

	/**
	 * Sets the service that calls are delegated to.
	 * @param s The service class instance.
	 */
	public void setService (ServiceAPILocal s)
	{
		// If s does not implement ClientRegistryServiceAPI, the cast throws ClassCastException and
		// the field keeps its earlier value. Calling this a second time replaces the reference,
		// and every later call goes to the new instance.
		this.service = (ClientRegistryServiceAPI)s;
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocBackupRequest(String, ArrayList, SnapsetDescriptor, ProxyClientDescriptor, LoginPrincipal)
	 */
	@Override
	public ArrayList<JobRequestResult> adHocBackupRequest (String CID, ArrayList<Integer> alPluginNumbers, 
                                                              SnapsetDescriptor sd, ProxyClientDescriptor userSelectedProxy, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// invokeService comes before the delegation. If it throws, no backup request reaches the
		// service. The caller's chosen proxy is passed through untouched.
		env.invokeService(service, "adHocBackupRequest", subj);
		// The arguments keep their order. The only change is in the last position, where the
		// environment's principal replaces userName.
		return service.adHocBackupRequest(CID, alPluginNumbers, sd, userSelectedProxy, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocBackupRequestEx(String, ArrayList, SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public ArrayList<JobRequestResult> adHocBackupRequestEx (String CID, ArrayList<Integer> alPluginNumbers, 
                                                                    SnapsetDescriptor sd, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// This overload sends four arguments, with no alternate WID and no proxy. It calls a
		// different service overload from the one below, even though both register as
		// adHocBackupRequestEx.
		env.invokeService(service, "adHocBackupRequestEx", subj);
		return service.adHocBackupRequestEx(CID, alPluginNumbers, sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocBackupRequestEx(String, ArrayList, SnapsetDescriptor, String, LoginPrincipal)
	 */
	@Override
	public ArrayList<JobRequestResult> adHocBackupRequestEx (String CID, ArrayList<Integer> alPluginNumbers, 
                                                                    SnapsetDescriptor sd, String alternateWid, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// It registers under the same name as the four-argument overload above, so invokeService
		// cannot tell the two apart by that name alone.
		env.invokeService(service, "adHocBackupRequestEx", subj);
		// This reaches the service's six-parameter overload. It inserts null between alternateWid
		// and the principal, in a position that the callers of this method have no parameter to
		// fill.
		return service.adHocBackupRequestEx(CID, alPluginNumbers, sd, alternateWid, null, env.getLoginPrincipal ());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocBackupRequestExWithCachePrefix(String, ArrayList, SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public ArrayList<JobRequestResult> adHocBackupRequestExWithCachePrefix (String CID, ArrayList<Integer> alPluginNumbers, 
                                                                                   SnapsetDescriptor sd, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// The parameters are the same as in the four-argument adHocBackupRequestEx. Only the
		// service method that receives them differs.
		env.invokeService(service, "adHocBackupRequestExWithCachePrefix", subj);
		return service.adHocBackupRequestExWithCachePrefix(CID, alPluginNumbers, sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#getLocalBackup(String, String)
	 */
	@Override
	public AppSnapup getLocalBackup (String CID, String prectime) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getLocalBackup", subj);
		// No principal is involved. CID and prectime go through as given, and the service's
		// AppSnapup becomes the reply.
		return service.getLocalBackup(CID, prectime);
	}

	/**
	 * @see ClientRegistryServiceAPI#isRemoteRestore(AppSnapup)
	 */
	@Override
	public boolean isRemoteRestore (AppSnapup backup) throws RemoteException, ServiceException, EventServiceException
	{
		// This method also declares EventServiceException, so when the service's isRemoteRestore
		// throws it, the exception propagates to the remote caller. Nothing here catches it.
		env.invokeService(service, "isRemoteRestore", subj);
		return service.isRemoteRestore(backup);
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocRestoreRequest(String, int, SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public String adHocRestoreRequest (String CID, int iPluginNumber, SnapsetDescriptor sd, LoginPrincipal userName)
		throws RemoteException, ServiceException, EventServiceException
	{
		// This is the first of four adHocRestoreRequest overloads. They differ in their parameters
		// and in whether a String or a JobKey comes back.
		env.invokeService(service, "adHocRestoreRequest", subj);
		return service.adHocRestoreRequest(CID, iPluginNumber, sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocRestoreRequest(String, int, SnapsetDescriptor, String, LoginPrincipal)
	 */
	@Override
	public String adHocRestoreRequest (String CID, int iPluginNumber, SnapsetDescriptor sd, String afterDate, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		// Unlike the neighbouring overloads, this one does not declare EventServiceException. Any
		// checked exception from invokeService or from the service's afterDate overload must
		// therefore fit RemoteException or ServiceException.
		env.invokeService(service, "adHocRestoreRequest", subj);
		return service.adHocRestoreRequest(CID, iPluginNumber, sd, afterDate, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocRestoreRequest(String, int, SnapsetDescriptor, LoginPrincipal, String)
	 */
	@Override
	public JobKey adHocRestoreRequest (String CID, int iPluginNumber, SnapsetDescriptor sd, LoginPrincipal userName, String WID)
		throws RemoteException, ServiceException, EventServiceException
	{
		// The name passed to invokeService is adHocCreateRestoreRequest, not the method's own
		// name. This is the only one of the four adHocRestoreRequest overloads that reaches the
		// environment under a different name.
		env.invokeService(service, "adHocCreateRestoreRequest", subj);
		// WID follows the principal, in the same order as this method's parameters. The result is
		// a JobKey rather than the String that two of the other overloads return.
		return service.adHocRestoreRequest(CID, iPluginNumber, sd, env.getLoginPrincipal(), WID);
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocRestoreRequest(String, int, AppSnapup, SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public String adHocRestoreRequest (String CID, int iPluginNumber, AppSnapup backup, SnapsetDescriptor sd, LoginPrincipal userName)
		throws RemoteException, ServiceException, EventServiceException
	{
		env.invokeService(service, "adHocRestoreRequest", subj);
		// The caller supplies the AppSnapup, and it is passed ahead of the snapset descriptor, the
		// same order as in this method's parameters.
		return service.adHocRestoreRequest(CID, iPluginNumber, backup, sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocVmFileLevelRestoreRequest(String, int, SnapsetDescriptor, ProxyClientDescriptor, LoginPrincipal, String, String).
	 */
	@Override
	public String adHocVmFileLevelRestoreRequest(String CID, int iPluginNumber, SnapsetDescriptor sd, 
                                                     ProxyClientDescriptor userSelectedProxy, LoginPrincipal userName, String vmUser, String vmPassword)
		throws ServiceException, EventServiceException, RemoteException
	{
		// vmUser and vmPassword go straight to the service. This class neither stores them nor
		// writes them anywhere.
		env.invokeService(service, "adHocVmFileLevelRestoreRequest", subj);
		return service.adHocVmFileLevelRestoreRequest(CID, iPluginNumber, sd, userSelectedProxy, env.getLoginPrincipal(), vmUser, vmPassword);
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocVmRestoreRequest(String, int, VmBackupConfigDescriptor, VmRestoreConfigDescriptor,
	 * SnapsetDescriptor, Vector, boolean, List, ProxyClientDescriptor, LoginPrincipal)
	 */
	@Override
	public JobRequestResult adHocVmRestoreRequest (String CID, int iPluginNumber,
                                                       VmBackupConfigDescriptor sourceClient, VmRestoreConfigDescriptor targetClient, 
                                                       SnapsetDescriptor sd, Vector<SnapFlag> cmdLine, boolean hasPluginCatalogOptions, List<String> disks, 
                                                       ProxyClientDescriptor userSelectedProxy, LoginPrincipal userName) 
		throws ServiceException, RemoteException, EventServiceException
	{
		// invokeService is called before the local null is set up, so if it throws, nothing else
		// here runs.
		env.invokeService(service, "adHocVmRestoreRequest", subj);
		// The remote interface has no alternate-WID parameter for this call. A named null is
		// passed into that slot of the service method, between disks and the proxy.
		String alternateWid = null;
		// This method receives ten arguments and sends eleven: alternateWid is added and userName
		// is replaced. All other arguments keep their order, including cmdLine, the
		// catalog-options flag and the disk list.
		return service.adHocVmRestoreRequest(CID, iPluginNumber, sourceClient, targetClient, 
                                                     sd, cmdLine, hasPluginCatalogOptions, disks, alternateWid, userSelectedProxy,
                                                     env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocVmLocalRestoreRequest(String, int, String, VmRestoreInfo, SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public JobRequestResult adHocVmLocalRestoreRequest (String CID, int PID, String labelNum,
                                                            VmRestoreInfo vmRestoreInfo, SnapsetDescriptor sd,
                                                            LoginPrincipal userName) throws ServiceException, EventServiceException, RemoteException
	{
		env.invokeService(service, "adHocVmLocalRestoreRequest", subj);
                // This returns a single JobRequestResult, while the vApp restore below returns a
                // list of them.
                return service.adHocVmLocalRestoreRequest(CID, PID, labelNum, vmRestoreInfo, sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adHocVAppRestoreRequest(VAppRestoreDescriptor, HashMap, boolean, ProxyClientDescriptor,
	 * LoginPrincipal)
	 */
	@Override
	public ArrayList<JobRequestResult> adHocVAppRestoreRequest (VAppRestoreDescriptor vAppRestoreDesc,
                                                                    HashMap<String, Vector<SnapFlag>> cmdLine,
                                                                    boolean hasPluginCatalogOptions, ProxyClientDescriptor userSelectedProxy,
                                                                    LoginPrincipal userName) throws ServiceException, RemoteException
	{
		env.invokeService(service, "adHocVAppRestoreRequest", subj);
                // The map of string keys to flag vectors is handed over whole. Nothing here reads
                // or checks its keys, so any matching between keys and vApp members happens in the
                // service.
                return service.adHocVAppRestoreRequest(vAppRestoreDesc, cmdLine, hasPluginCatalogOptions, userSelectedProxy, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#add(PluginBuild, LoginPrincipal)
	 */
	@Override
	public void add (PluginBuild bld, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// This is a void call. Success shows only as a normal return, and failures arrive as
		// ServiceException or RemoteException.
		env.invokeService(service, "add", subj);
		service.add(bld, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addDatasetComponent(String, int, DatasetEnum, Vector, Vector, LoginPrincipal)
	 */
	@Override
	public AppStatus addDatasetComponent (String fqn, int pluginId, DatasetEnum kind, Vector<String> value, 
                                                 Vector<String> optCommand, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addDatasetComponent", subj);
		// Both vectors are forwarded as given, value before optCommand. Because they share the
		// type Vector<String>, the compiler would not catch a swap.
		return service.addDatasetComponent (fqn, pluginId, kind, value, optCommand, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addDatasetFlag(String, int, String, String, String, String, LoginPrincipal)
	 */
	@Override
	public AppStatus addDatasetFlag (String datasetFqn, int pluginId, String flagType, String flagId,
                                            String flagName, String flagValue, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addDatasetFlag", subj);
		// The four flag strings keep the order type, id, name, value. Since all of them are
		// String, exchanging any two here would still compile and would silently send the wrong
		// fields.
		return service.addDatasetFlag(datasetFqn, pluginId, flagType, flagId, flagName, flagValue,
                                              env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addGroupMember(String, String, String, LoginPrincipal)
	 */
	@Override
	public int addGroupMember (String fullyQualifiedClientName, String fullyQualifiedGroupName,
                                      String ds_id, LoginPrincipal userName) throws ServiceException, RemoteException
	{
		env.invokeService(service, "addGroupMember", subj);
		// Client and group are named by fully qualified name rather than by ID. The int result
		// comes from the service and is returned without inspection.
		return service.addGroupMember(fullyQualifiedClientName, fullyQualifiedGroupName, ds_id, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addGroupMembers(String, Vector, LoginPrincipal)
	 */
	@Override
	public AppStatus addGroupMembers (String GID, Vector<GroupMemberDescriptor> vGroupMemberDescriptors, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addGroupMembers", subj);
		// The whole member vector goes over in one call, so the service handles the batch. A
		// single AppStatus reports the outcome.
		return service.addGroupMembers(GID, vGroupMemberDescriptors, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addNewGroup(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus addNewGroup(GroupDescriptor grpD, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addNewGroup", subj);
		// The parentheses around the returned expression have no effect on the result.
		return(service.addNewGroup(grpD, env.getLoginPrincipal()));
	}

	/**
	 * @see ClientRegistryServiceAPI#addRetentionPolicy(RetentionPolicyDescriptor, LoginPrincipal)
	 */
	@Override
	public RetentionPolicyDescriptor addRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal userName)
		throws ServiceException, ExceedsMaxRetentionException, EventServiceException, RemoteException
	{
		env.invokeService(service, "addRetentionPolicy", subj);
		// ExceedsMaxRetentionException and EventServiceException are declared so that, when the
		// service throws them, they reach the remote caller. Nothing here catches either one.
		return service.addRetentionPolicy(policyD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addSnapset(SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public SnapsetDescriptor addSnapset (SnapsetDescriptor snapsetD, LoginPrincipal userName)
		throws RemoteException, ServiceException, EventServiceException
	{
		env.invokeService(service, "addSnapset", subj);
		// Both addSnapset overloads register under the same name. This one declares
		// EventServiceException; the one below, which takes addDefaultOptions, does not.
		return service.addSnapset(snapsetD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addSnapset(SnapsetDescriptor, boolean, LoginPrincipal)
	 */
	@Override
	public SnapsetDescriptor addSnapset (SnapsetDescriptor snapsetD, boolean addDefaultOptions, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addSnapset", subj);
		// addDefaultOptions is forwarded between the descriptor and the principal, in the same
		// order as this method's parameters.
		return service.addSnapset(snapsetD, addDefaultOptions, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#addToClientStore(ClientDescriptor, LoginPrincipal)
	 */
	@Override
	public void addToClientStore(ClientDescriptor cd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "addToClientStore", subj);
		// The client descriptor goes to the service as received. This method returns nothing, so
		// the remote caller learns of a failure only through an exception.
		service.addToClientStore(cd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#adjustDatasetForPluginVersion(int, String, String, SnapsetDescriptor)
	 */
	@Override
	public SnapsetDescriptor adjustDatasetForPluginVersion (int pluginNumber, String pluginVersion,
                                                                String pluginBuild, SnapsetDescriptor sd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "adjustDatasetForPluginVersion", subj);
		// No principal is involved. The plugin number, the version and build strings, and the
		// descriptor go through in order, and the service's descriptor becomes the reply.
		return service.adjustDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd);
	}

	/**
	 * @see ClientRegistryServiceAPI#adjustRestoreDatasetForPluginVersion(int, String, String, SnapsetDescriptor).
	 */
	@Override
	public SnapsetDescriptor adjustRestoreDatasetForPluginVersion (int pluginNumber, String pluginVersion,
                                                                      String pluginBuild, SnapsetDescriptor sd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "adjustRestoreDatasetForPluginVersion", subj);
		// This is the restore counterpart of the method above. It has the same parameter list and
		// forwards in the same order, only to a different service method.
		return service.adjustRestoreDatasetForPluginVersion(pluginNumber, pluginVersion, pluginBuild, sd);
	}

	/**
	 * @see ClientRegistryServiceAPI#browse(ClientDescriptor, int, String, Vector)
	 */
	@Override
	public BrowserDescriptor browse (ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "browse", subj);
		// All four browse overloads pass the single name browse to invokeService, so the
		// environment sees one operation for all of them.
		return service.browse(cd, srcPluginNumber, path, flags);
	}

	/**
	 * @see ClientRegistryServiceAPI#browse(ClientDescriptor, int, String, Vector, BrowseTypeEnum, Hashtable)
	 */
	@Override
	public BrowserDescriptor browse(ClientDescriptor cd, int srcPluginNumber, String path, Vector<SnapFlag> flags,
                                        BrowseTypeEnum browseType, Hashtable attrMap) throws RemoteException, ServiceException
	{
		env.invokeService(service, "browse", subj);
		// attrMap is a raw Hashtable, so the compiler checks neither its key nor its value types.
		// Whatever the map holds goes to the service unchanged.
		return service.browse(cd, srcPluginNumber, path, flags, browseType, attrMap);
	}

	/**
	 * @see ClientRegistryServiceAPI#browse(ClientDescriptor, int, String, int, Vector, BrowseTypeEnum)
	 */
	@Override
	public BrowserDescriptor browse (ClientDescriptor cd, int srcPluginNumber, String path, int iTimeout,
                                        Vector<SnapFlag> flags, BrowseTypeEnum browseType) throws RemoteException, ServiceException
	{
		env.invokeService(service, "browse", subj);
		// Here iTimeout sits between path and flags, and browseType comes last. The int type is
		// the only thing that catches an argument placed in the wrong slot.
		return service.browse(cd, srcPluginNumber, path, iTimeout, flags, browseType);
	}
	
	/**
	 * @see ClientRegistryServiceAPI#browse(VmClientDescriptor, int, String, String, String, ProxyClientDescriptor, LoginPrincipal)
	 */
	@Override
	public BrowserDescriptor browse(VmClientDescriptor cd, int srcPluginNumber, String path,  String vmUser, String vmPassword, ProxyClientDescriptor userSelectedProxy, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException, BrowserVmException {
		// This overload also declares BrowserVmException. The loginPrincipal parameter is replaced
		// like the userName parameters elsewhere, while the VM credentials and proxy are
		// forwarded.
		env.invokeService(service, "browse", subj);
		return service.browse(cd, srcPluginNumber, path, vmUser, vmPassword, userSelectedProxy, env.getLoginPrincipal() );
	}

	/**
	 * @see ClientRegistryServiceAPI#browseVmDisks(ClientDescriptor, boolean).
	 */
	@Override
	public BrowserDescriptor browseVmDisks (ClientDescriptor cd, boolean includeDiskLabel) throws RemoteException, ServiceException
	{
		env.invokeService(service, "browseVmDisks", subj);
		// includeDiskLabel passes through as the second argument. No principal is involved.
		return service.browseVmDisks(cd, includeDiskLabel);
	}

	/**
	 * @see ClientRegistryServiceAPI#buildBulkRegistrationList(String)
	 */
	@Override
	public BulkRegistrationList buildBulkRegistrationList(String XML_Txt)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "buildBulkRegistrationList", subj);
		// The XML text goes to the service unparsed. No parsing or validation happens in this
		// method.
		return service.buildBulkRegistrationList(XML_Txt);
	}

	/**
	 * @see ClientRegistryServiceAPI#cancel(WOStatus, LoginPrincipal, boolean)
	 */
	@Override
	public boolean cancel (WOStatus WOS, LoginPrincipal userName, boolean lastCancel)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "cancel", subj);
		// lastCancel is forwarded after the principal. WOS goes first, as this method received it.
		return service.cancel(WOS, env.getLoginPrincipal(), lastCancel);
	}

	/**
	 * @see ClientRegistryServiceAPI#checkForAddVmWarnings(VmwareMorDescriptor, LoginPrincipal)
	 */
	@Override
	public ArrayList<Event> checkForAddVmWarnings(VmwareMorDescriptor vm, LoginPrincipal p)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "checkForAddVmWarnings", subj);
		// The parameter p is replaced by the environment's principal. The service's list of events
		// becomes the reply.
		return service.checkForAddVmWarnings(vm, env.getLoginPrincipal());
	}

    /**
     * This is the first of three disk checks that have no javadoc. The principal comes first in
     * both the parameters and the forwarded call, and it is replaced, while the disk list and cid
     * pass through.
     */
    @Override
    public Event checkForIndependentAndRawDisks(LoginPrincipal p, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        env.invokeService(service, "checkForIndependentAndRawDisks", subj);
        return service.checkForIndependentAndRawDisks(env.getLoginPrincipal(), disks, cid);
    }
    
    /**
     * This overload has no disk list and registers under the same name as the overload above.
     */
    @Override
    public Event checkForIndependentAndRawDisks(LoginPrincipal p, String cid) throws ServiceException, RemoteException {
        env.invokeService(service, "checkForIndependentAndRawDisks", subj);
        return service.checkForIndependentAndRawDisks(env.getLoginPrincipal(), cid);
    }
    
    /**
     * This method reports itself to invokeService as checkForIndependentAndRawDisks, the same name
     * as the two overloads above, yet it delegates to checkForIndependentAndRawDisksRestoreNew.
     */
    @Override
    public Event checkForIndependentAndRawDisksRestoreNew(LoginPrincipal p, ArrayList<VmDisk> disks, String cid) throws ServiceException, RemoteException {
        env.invokeService(service, "checkForIndependentAndRawDisks", subj);
        return service.checkForIndependentAndRawDisksRestoreNew(env.getLoginPrincipal(), disks, cid);
    }

    
	/**
	 * @see ClientRegistryServiceAPI#copy(PluginBuild, String)
	 */
	@Override
	public PluginBuild copy (PluginBuild bld, String buildNumber) throws RemoteException, ServiceException
	{
		env.invokeService(service, "copy", subj);
		// No principal is involved. The build and the new build number go through, and the
		// service's PluginBuild is returned.
		return service.copy(bld, buildNumber);
	}

	/**
	 * @see ClientRegistryServiceAPI#copyGroup(GroupDescriptor, String, LoginPrincipal)
	 */
	@Override
	public AppStatus copyGroup (GroupDescriptor gd, String fqn, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		env.invokeService(service, "copyGroup", subj);
		// Both copyGroup overloads register under the same name. This one forwards three
		// arguments.
		return service.copyGroup(gd, fqn, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#copyGroup(GroupDescriptor, String, LoginPrincipal, boolean)
	 */
	@Override
	public AppStatus copyGroup (GroupDescriptor gd, String fqn, LoginPrincipal userName, boolean includes) throws RemoteException, ServiceException
	{
		env.invokeService(service, "copyGroup", subj);
		// The includes flag is forwarded after the principal, in the same position as in this
		// method's parameters.
		return service.copyGroup(gd, fqn, env.getLoginPrincipal(), includes);
	}
	
	/**
	 * @see ClientRegistryServiceAPI#currentMCSTimeMillis()
	 */
	@Override
	public long currentMCSTimeMillis () throws RemoteException, ServiceException
	{
		env.invokeService(service, "currentMCSTimeMillis", subj);
		// The value comes from the service's side of the connection, so it can differ from a clock
		// read on the caller's machine.
		return service.currentMCSTimeMillis();
	}

	/**
	 * @see ClientRegistryServiceAPI#delete(PluginBuild, LoginPrincipal)
	 */
	@Override
	public void delete (PluginBuild bld, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "delete", subj);
		// This is a void call, so the remote caller sees failure only through the declared
		// exceptions.
		service.delete(bld, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#deleteReplicationTree(String, List, LoginPrincipal)
	 */
	@Override
	public boolean deleteReplicationTree(String sDeleteMe, List<String> lExceptions, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "deleteReplicationTree", subj);
		// lExceptions is forwarded as given. This method neither reads it nor checks it for null
		// or emptiness.
		return service.deleteReplicationTree(sDeleteMe, lExceptions, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#duplicate(GroupDescriptor)
	 */
	@Override
	public GroupDescriptor duplicate(GroupDescriptor gd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "duplicate", subj);
		// Both duplicate overloads pass the name duplicate. Only the parameter type decides
		// whether the group or the snapset overload runs.
		return service.duplicate(gd);
	}

	/**
	 * @see ClientRegistryServiceAPI#duplicate(SnapsetDescriptor)
	 */
	@Override
	public SnapsetDescriptor duplicate(SnapsetDescriptor sd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "duplicate", subj);
		// No principal is involved, and the service's duplicate is returned as is.
		return service.duplicate(sd);
	}

	/**
	 * @see ClientRegistryServiceAPI#enforceMinimalPolicy(RetentionPolicyDescriptor)
	 */
	@Override
	public RetentionPolicyDescriptor enforceMinimalPolicy(RetentionPolicyDescriptor rpd)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "enforceMinimalPolicy", subj);
		// This takes the same descriptor as enforceMinimalPolicy2 but returns a
		// RetentionPolicyDescriptor instead of a RetentionPolicy.
		return service.enforceMinimalPolicy(rpd);
	}

	/**
	 * @see ClientRegistryServiceAPI#enforceMinimalPolicy2(RetentionPolicyDescriptor)
	 */
	@Override
	public RetentionPolicy enforceMinimalPolicy2(RetentionPolicyDescriptor rpd)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "enforceMinimalPolicy2", subj);
		// This delegates to a separate service method under its own name, enforceMinimalPolicy2,
		// rather than through an overload.
		return service.enforceMinimalPolicy2(rpd);
	}

	/**
	 * @see ClientRegistryServiceAPI#existsGroupMember(String, String)
	 */
	@Override
	public boolean existsGroupMember (String gid, String cid) throws ServiceException, RemoteException
	{
		env.invokeService(service, "existsGroupMember", subj);
		// gid comes before cid here, and both are String, so a swap would still compile.
		return service.existsGroupMember(gid, cid);
	}

	/**
	 * @see ClientRegistryServiceAPI#expirationExceedsMaxRetention(RetentionPolicyDescriptor)
	 */
	@Override
	public boolean expirationExceedsMaxRetention (RetentionPolicyDescriptor rp)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "expirationExceedsMaxRetention", subj);
		// The boolean comes straight from the service. No comparison against any limit is made
		// here.
		return service.expirationExceedsMaxRetention(rp);
	}

	/**
	 * @see ClientRegistryServiceAPI#flushCache()
	 */
	@Override
	public void flushCache () throws RemoteException, ServiceException
	{
		env.invokeService(service, "flushCache", subj);
		// This is a void call with no arguments. Whatever the cache holds is managed entirely by
		// the service.
		service.flushCache();
	}

	/**
	 * @see ClientRegistryServiceAPI#gangEditClients(Vector, EnumMap, LoginPrincipal)
	 */
	@Override
	public Vector<AppDirComponent> gangEditClients(Vector<AppDirComponent> vClients, EnumMap<GangEditClientParams, Object> params, LoginPrincipal user)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "gangEditClients", subj);
		// params is an EnumMap, so each GangEditClientParams key appears at most once and iterates
		// in enum declaration order. Its values are typed as Object and go over unchecked.
		return service.gangEditClients(vClients, params, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#gangEditGroups(Vector, EnumMap, LoginPrincipal)
	 */
	@Override
	public Vector<GroupDescriptor> gangEditGroups(Vector<GroupDescriptor> vGroups, EnumMap<GangEditGroupParams, Object> params, LoginPrincipal user)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "gangEditGroups", subj);
		// This is the group counterpart of gangEditClients, with the same EnumMap guarantees for
		// GangEditGroupParams keys.
		return service.gangEditGroups(vGroups, params, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#get(Integer, String, String)
	 */
	@Override
	public PluginBuild get (Integer pidNumber, String version, String build) throws RemoteException, ServiceException
	{
		env.invokeService(service, "get", subj);
		// pidNumber is a boxed Integer and is passed without unboxing, so a null reaches the
		// service rather than failing here.
		return service.get(pidNumber, version, build);
	}

	/**
	 * @see ClientRegistryServiceAPI#getAllAxionSystems()
	 */
	@Override
	public List<AxionSystem> getAllAxionSystems() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getAllAxionSystems", subj);
		// No arguments and no principal. The list comes back as the service built it.
		return service.getAllAxionSystems();
	}

	/**
	 * @see ClientRegistryServiceAPI#getAxionPolicy()
	 */
	@Override
	public AxionSystem getAxionPolicy() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getAxionPolicy", subj);
		// This returns a single AxionSystem, where getAllAxionSystems above returns a list.
		return service.getAxionPolicy();
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientDatasetTargetList(String)
	 */
	@Override
	public Vector<SnapTarget> getClientDatasetTargetList (String cid) throws ServiceException, RemoteException
	{
		env.invokeService(service, "getClientDatasetTargetList", subj);
		// cid is forwarded as is, and the service's vector of SnapTarget is returned.
		return service.getClientDatasetTargetList(cid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientDescriptor(String)
	 */
	@Override
	public ClientDescriptor getClientDescriptor(String CID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getClientDescriptor", subj);
		// This lookup is by CID. The next method looks up the same descriptor type by fully
		// qualified name.
		return service.getClientDescriptor(CID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientDescriptorByName(String)
	 */
	@Override
	public ClientDescriptor getClientDescriptorByName(String fullyQualifiedName)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "getClientDescriptorByName", subj);
		// The parentheses around the call have no effect. The name is forwarded unchanged.
		return (service.getClientDescriptorByName(fullyQualifiedName));
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientDescriptorEx(String)
	 */
	@Override
	public ClientDescriptor getClientDescriptorEx(String CID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getClientDescriptorEx", subj);
		// This has the same parameter and return type as getClientDescriptor, but it is a separate
		// service method registered under its own name.
		return service.getClientDescriptorEx(CID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientPluginInfos(String)
	 */
	@Override
	public Vector<PluginInfo> getClientPluginInfos (String CID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getClientPluginInfos", subj);
		// CID goes to the service, and its vector of PluginInfo is returned.
		return service.getClientPluginInfos(CID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getClientsOverridingScheduleByGroup(java.lang.String)
	 */
	@Override
	public Vector<ScheduleOverrideDescriptor> getClientsOverridingScheduleByGroup(String cid) throws
		ServiceException, RemoteException
	{
		env.invokeService(service, "getClientsOverridingScheduleByGroup", subj);
		// The parameter is named cid, yet the service method it reaches is keyed by group. The
		// value is forwarded without interpretation either way.
		return service.getClientsOverridingScheduleByGroup(cid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getCompletedJobRetentionHours()
	 */
	@Override
	public long getCompletedJobRetentionHours() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getCompletedJobRetentionHours", subj);
		// This is a long value with no arguments, read fresh from the service on every call.
		return service.getCompletedJobRetentionHours();
	}

	/**
	 * @see ClientRegistryServiceAPI#getDefaultRestoreFlags(int, String, String)
	 */
	@Override
	public Vector<SnapFlag> getDefaultRestoreFlags (int pluginNumber, String version, String build) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getDefaultRestoreFlags", subj);
		// The plugin number and the version and build strings go through in order. The next method
		// does the same for snapup flags.
		return service.getDefaultRestoreFlags(pluginNumber, version, build);
	}

	/**
	 * @see ClientRegistryServiceAPI#getDefaultSnapupFlags(int, String, String)
	 */
	@Override
	public Vector<SnapFlag> getDefaultSnapupFlags (int pluginNumber, String version, String build) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getDefaultSnapupFlags", subj);
		// This has the same parameters as getDefaultRestoreFlags. Only the service method differs.
		return service.getDefaultSnapupFlags(pluginNumber, version, build);
	}

	/**
	 * @see ClientRegistryServiceAPI#getDescriptor(String)
	 */
	@Override
	public SnapsetDescriptor getDescriptor(String snapsetID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getDescriptor", subj);
		// snapsetID is forwarded as given, and the service's descriptor is returned.
		return service.getDescriptor(snapsetID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getDescriptorsEx(boolean)
	 */
	@Override
	public Collection<ClientDescriptor> getDescriptorsEx(boolean bIncludeRestoreOnly) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getDescriptorsEx", subj);
		// bIncludeRestoreOnly passes straight through, and any filtering it controls happens in
		// the service.
		return service.getDescriptorsEx(bIncludeRestoreOnly);
	}

	/**
	 * @see ClientRegistryServiceAPI#getExtendedInfo(ClientDescriptor)
	 */
	@Override
	public ClientEx getExtendedInfo (ClientDescriptor cd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getExtendedInfo", subj);
		// This takes a whole ClientDescriptor rather than an ID and returns the service's
		// ClientEx.
		return service.getExtendedInfo(cd);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGangEditClientDescriptor(Vector)
	 */
	@Override
	public GangEditClientDescriptor getGangEditClientDescriptor(Vector<AppDirComponent> vClients) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGangEditClientDescriptor", subj);
		// The client vector goes over whole, and one GangEditClientDescriptor comes back for the
		// set.
		return service.getGangEditClientDescriptor(vClients);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGangEditGroupDescriptor(Vector)
	 */
	@Override
	public GangEditGroupDescriptor getGangEditGroupDescriptor(Vector<GroupDescriptor> vGroups) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGangEditGroupDescriptor", subj);
		// This is the group counterpart of the method above.
		return service.getGangEditGroupDescriptor(vGroups);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGlobals()
	 */
	@Override
	public ClientRegistryGlobals getGlobals () throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGlobals", subj);
		// setGlobals, further down, sends a ClientRegistryGlobals the other way, together with the
		// environment's principal.
		return service.getGlobals();
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupDescriptor(String)
	 */
	@Override
	public GroupDescriptor getGroupDescriptor(String GID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupDescriptor", subj);
		// GID is forwarded as given. The extra space inside the argument list has no effect.
		return service.getGroupDescriptor( GID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupDescriptorByName(String)
	 */
	@Override
	public GroupDescriptor getGroupDescriptorByName(String fullyQualifiedName) throws ServiceException, RemoteException
	{
		env.invokeService(service, "getGroupDescriptorByName", subj);
		// The lookup is by fully qualified name. The parentheses around the call have no effect.
		return (service.getGroupDescriptorByName(fullyQualifiedName));
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupList()
	 */
	@Override
	public Vector<GroupDescriptor> getGroupList() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupList", subj);
		// All three getGroupList overloads register as getGroupList. This one takes no argument
		// and returns a Vector.
		return service.getGroupList();
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupList(ClientDescriptor)
	 */
	@Override
	public Vector<GroupDescriptor> getGroupList (ClientDescriptor cd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupList", subj);
		// This overload filters by a ClientDescriptor and also returns a Vector.
		return service.getGroupList(cd);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupList(String)
	 */
	@Override
	public ArrayList<GroupDescriptor> getGroupList (String vcCid) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupList", subj);
		// This overload takes a string and returns an ArrayList, not a Vector, so its callers hold
		// a different collection type from the other two overloads.
		return service.getGroupList(vcCid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupMemberDescriptor(String, String)
	 */
	@Override
	public GroupMemberDescriptor getGroupMemberDescriptor (String GID, String CID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupMemberDescriptor", subj);
		// GID comes before CID, and both are String, so the compiler does not guard the order.
		return service.getGroupMemberDescriptor(GID, CID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupMemberDescriptorByName(String, String)
	 */
	@Override
	public GroupMemberDescriptor getGroupMemberDescriptorByName(String fullyQualifiedClientName, String fullyQualifiedGroupName)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "getGroupMemberDescriptorByName", subj);
		// The client name comes before the group name, the same order that addGroupMember uses.
		return service.getGroupMemberDescriptorByName(fullyQualifiedClientName, fullyQualifiedGroupName);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupMembers(GroupDescriptor)
	 */
	@Override
	public Vector<GroupMemberDescriptor> getGroupMembers(GroupDescriptor groupDesc) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getGroupMembers", subj);
		// The group descriptor is forwarded, and the member vector comes back from the service.
		return service.getGroupMembers(groupDesc);
	}
        
    /**
     * @see ClientRegistryServiceAPI#getClientDescriptorsByGroup(GroupDescriptor)
     */
    @Override
    public Vector<ClientDescriptor> getClientDescriptorsByGroup(GroupDescriptor groupDesc) throws RemoteException, ServiceException
    {
            // Like getGroupMembers above, this takes a GroupDescriptor, but it returns client
            // descriptors rather than member descriptors.
            env.invokeService(service, "getClientDescriptorsByGroup", subj);
            return service.getClientDescriptorsByGroup(groupDesc);
    }

	/**
	 * @see ClientRegistryServiceAPI#getBackupGroupsForClients(List, List)
	 */
	@Override
	public Map<String, List<GroupDescriptor>> getBackupGroupsForClients(List<ClientDescriptor> clients, List<GroupDescriptor> excludedGroups) throws RemoteException, ServiceException {
		env.invokeService(service, "getBackupGroupsForClients", subj);
		// Both lists pass through untouched. The map from string keys to group lists is built by
		// the service.
		return service.getBackupGroupsForClients(clients, excludedGroups);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupNameToIdSortedMap()
	 */
	@Override
	public SortedMap<String, String> getGroupNameToIdSortedMap() throws RemoteException, ServiceException {
        // This takes no arguments and no principal. The sorted map is returned as the service
        // supplies it.
        env.invokeService(service, "getGroupNameToIdSortedMap", subj);
        return service.getGroupNameToIdSortedMap();
	}
	/**
	 * @see ClientRegistryServiceAPI#getGroupNonMembers(GroupDescriptor, String, String)
	 */
	@Override
	public TreeMap<String, ClientDescriptor> getGroupNonMembers(GroupDescriptor groupDesc, String clientFilter, String groupFilter)
	throws RemoteException, ServiceException
	{
		// Both getGroupNonMembers overloads register under one name. This one identifies the group
		// by descriptor.
		env.invokeService(service, "getGroupNonMembers", subj);
		return service.getGroupNonMembers(groupDesc, clientFilter, groupFilter);
	}

	/**
	 * @see ClientRegistryServiceAPI#getGroupNonMembers(String, String, String)
	 */
	@Override
	public TreeMap<String, ClientDescriptor> getGroupNonMembers(String groupDomain, String clientFilter, String domainFilter)
	throws RemoteException, ServiceException
	{
		// This overload takes a domain string in place of the descriptor, and its third filter is
		// named domainFilter rather than groupFilter.
		env.invokeService(service, "getGroupNonMembers", subj);
		return service.getGroupNonMembers(groupDomain, clientFilter, domainFilter);
	}

	/**
	 * @see ClientRegistryServiceAPI#getLogDir(ClientDescriptor, String, String, String, String)
	 */
	@Override
	public BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid)
		throws RemoteException, ServiceException
	{
		// All three getLogDir overloads pass the name getLogDir. This one forwards five arguments
		// in their received order.
		env.invokeService(service, "getLogDir", subj);
		return service.getLogDir(cd, file, cmd, targetCid, targetPid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getLogDir(ClientDescriptor, String, String, String, String, Hashtable)
	 */
	@Override
	public BrowserDescriptor getLogDir(ClientDescriptor cd, String file, String cmd, String targetCid, String targetPid,
                                        Hashtable<SessionLogEnum, Boolean> userAttrs) throws RemoteException, ServiceException
	{
		// userAttrs is typed by SessionLogEnum keys, unlike the raw attrMap in browse, so its key
		// type is checked at compile time.
		env.invokeService(service, "getLogDir", subj);
		return service.getLogDir(cd, file, cmd, targetCid, targetPid, userAttrs);
	}

	/**
	 * @see ClientRegistryServiceAPI#getLogDir(String)
	 */
	@Override
	public AppStatus getLogDir(String sid) throws RemoteException, ServiceException
	{
		// This overload takes only sid and returns an AppStatus, not a BrowserDescriptor.
		env.invokeService(service, "getLogDir", subj);
		return service.getLogDir(sid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getMaxCompletedJobEntries()
	 */
	@Override
	public int getMaxCompletedJobEntries() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getMaxCompletedJobEntries", subj);
		// This is an int read from the service on every call, with nothing cached here.
		return service.getMaxCompletedJobEntries();
	}

	/**
	 * @see ClientRegistryServiceAPI#getNormalizedClientNameSortedSet()
	 */
	@Override
	public SortedSet<String> getNormalizedClientNameSortedSet() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getNormalizedClientNameSortedSet", subj);
		// This takes no arguments and no principal, and it returns the service's sorted set.
		return service.getNormalizedClientNameSortedSet();
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginBuild(Integer)
	 */
	@Override
	public PluginBuild getPluginBuild (Integer pidNumber) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginBuild", subj);
		// pidNumber is a boxed Integer, so a null is forwarded rather than unboxed here.
		return service.getPluginBuild(pidNumber);
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginCatalogVersions()
	 */
	@Override
	public SortedMap<String, PluginFile> getPluginCatalogVersions() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginCatalogVersions", subj);
		// This takes no arguments, and the sorted map from version strings to PluginFile comes
		// back from the service.
		return service.getPluginCatalogVersions();
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginFlagControlGroups(int)
	 */
	@Override
	public Vector<FlagControlGroup> getPluginFlagControlGroups(int pluginNumber)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginFlagControlGroups", subj);
		// Both getPluginFlagControlGroups overloads share one invokeService name. This one takes
		// only the plugin number.
		return service.getPluginFlagControlGroups(pluginNumber);
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginFlagControlGroups(int, String, String)
	 */
	@Override
	public Vector<FlagControlGroup> getPluginFlagControlGroups (int pluginNumber, String version, String build)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginFlagControlGroups", subj);
		// This overload also narrows by version and build strings, forwarded in that order.
		return service.getPluginFlagControlGroups(pluginNumber, version, build);
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginFlagToolTip(int, String)
	 */
	@Override
	public String getPluginFlagToolTip(int pluginNumber, String flagid) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginFlagToolTip", subj);
		// The plugin number and flag id go through, and a single string comes back.
		return service.getPluginFlagToolTip(pluginNumber, flagid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginTree()
	 */
	@Override
	public List<PluginKindCatalogEntry> getPluginTree() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginTree", subj);
		// This takes no arguments, and the service's list of catalog entries is returned.
		return service.getPluginTree();
	}

	/**
	 * @see ClientRegistryServiceAPI#getPluginsNoAgent(String)
	 */
	@Override
	public Vector<PluginInfo> getPluginsNoAgent (String CID) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getPluginsNoAgent", subj);
		// This takes the same CID argument as getClientPluginInfos but calls a different service
		// method.
		return service.getPluginsNoAgent(CID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getProxyDescriptors(String)
	 */
	@Override
	public ArrayList<ProxyClientDescriptor> getProxyDescriptors (String vcCid) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getProxyDescriptors", subj);
		// vcCid passes through, and the result is an ArrayList of proxy descriptors.
		return service.getProxyDescriptors(vcCid);
	}

	/**
	 * @see ClientRegistryServiceAPI#getRegisteredPluginVersionsNoAgents()
	 */
	@Override
	public Hashtable<Integer, LinkedHashMap<String, PluginVersion>> getRegisteredPluginVersionsNoAgents()
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getRegisteredPluginVersionsNoAgents", subj);
		// The nested map comes straight from the service. Each LinkedHashMap keeps whatever
		// insertion order the service gave it.
		return service.getRegisteredPluginVersionsNoAgents();
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyDescriptor(String)
	 */
	@Override
	public RetentionPolicyDescriptor getRetentionPolicyDescriptor(String policyID)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getRetentionPolicyDescriptor", subj);
		// policyID is forwarded unchanged, and the service's descriptor is returned.
		return service.getRetentionPolicyDescriptor(policyID);
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyList()
	 */
	@Override
	public Vector<RetentionPolicyDescriptor> getRetentionPolicyList()
		throws RemoteException, ServiceException, EventServiceException
	{
		// This no-argument overload declares EventServiceException, while the domain overload
		// below does not, even though both register as getRetentionPolicyList.
		env.invokeService(service, "getRetentionPolicyList", subj);
		return service.getRetentionPolicyList();
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyList(String)
	 */
	@Override
	public Vector<RetentionPolicyDescriptor> getRetentionPolicyList(String domain)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getRetentionPolicyList", subj);
		// The domain string is forwarded. Any checked exception from this path must fit
		// RemoteException or ServiceException.
		return service.getRetentionPolicyList(domain);
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyListInclusive(String)
	 */
	@Override
	public Vector<RetentionPolicyDescriptor> getRetentionPolicyListInclusive (String domain)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getRetentionPolicyListInclusive", subj);
		// This takes the same argument as getRetentionPolicyList(String) but calls its own service
		// method and registers under its own name.
		return service.getRetentionPolicyListInclusive(domain);
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyNameList(String)
	 */
	@Override
	public Vector<String> getRetentionPolicyNameList(String domain)
		throws RemoteException, ServiceException, EventServiceException
	{
		env.invokeService(service, "getRetentionPolicyNameList", subj);
		// This returns names only, as a Vector of strings, and declares EventServiceException.
		return service.getRetentionPolicyNameList(domain);
	}

	/**
	 * @see ClientRegistryServiceAPI#getRetentionPolicyNameSortedSet()
	 */
	@Override
	public SortedSet<String> getRetentionPolicyNameSortedSet()
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getRetentionPolicyNameSortedSet", subj);
		// This takes no arguments and returns the service's sorted set of names.
		return service.getRetentionPolicyNameSortedSet();
	}

	/**
	 * @see ClientRegistryServiceAPI#getSnapsetList()
	 */
	@Override
	public Vector<SnapsetDescriptor> getSnapsetList() throws RemoteException, ServiceException
	{
		env.invokeService(service, "getSnapsetList", subj);
		// This takes no arguments and returns the full vector of snapset descriptors from the
		// service.
		return service.getSnapsetList();
	}

	/**
	 * @see ClientRegistryServiceAPI#getSnapsetNameSortedSet()
	 */
	@Override
	public SortedSet<String> getSnapsetNameSortedSet()
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getSnapsetNameSortedSet", subj);
		// This is the snapset counterpart of getRetentionPolicyNameSortedSet.
		return service.getSnapsetNameSortedSet();
	}

	/**
	 * @see ClientRegistryServiceAPI#getSortedGroupMembers(GroupDescriptor)
	 */
	@Override
	public TreeMap<String, GroupMemberDescriptor> getSortedGroupMembers(GroupDescriptor group)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getSortedGroupMembers", subj);
		// The group descriptor goes over, and a TreeMap keyed by string comes back, so iteration
		// follows the keys' natural order.
		return service.getSortedGroupMembers(group);
	}

	/**
	 * @see ClientRegistryServiceAPI#getVmClientInstanceUuids(String)
	 */
	@Override
	public ArrayList<String> getVmClientInstanceUuids (String domain) throws RemoteException, ServiceException
	{
		env.invokeService(service, "getVmClientInstanceUuids", subj);
		// The domain string is forwarded. The parentheses around the call have no effect.
		return (service.getVmClientInstanceUuids(domain));
	}

	/**
	 * @see ClientRegistryServiceAPI#getWOStatus(WOStatusFilter)
	 */
	@Override
	public ClientRegistryWOStatus getWOStatus(WOStatusFilter filter)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getWOStatus", subj);
		// Both getWOStatus overloads register under one name. This one takes a filter object and
		// returns one ClientRegistryWOStatus.
		return service.getWOStatus(filter);
	}

	/**
	 * @see ClientRegistryServiceAPI#getWOStatus(String, int)
	 */
	@Override
	public Vector<WOStatus> getWOStatus (String domain, int QueryMask)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getWOStatus", subj);
		// QueryMask is an int forwarded unchanged, and the result is a vector of WOStatus rather
		// than a single object.
		return service.getWOStatus(domain, QueryMask);
	}

	/**
	 * @see ClientRegistryServiceAPI#importSnapset(SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public SnapsetDescriptor importSnapset (SnapsetDescriptor snapsetD, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "importSnapset", subj);
		// This has the same parameters as the two-argument addSnapset but calls the service's
		// importSnapset.
		return service.importSnapset(snapsetD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#moveGroupMember(String,String,String,LoginPrincipal)
	 */
	@Override
	public int moveGroupMember (String fullyQualifiedClientName, String fullyQualifiedSourceGroupName,
                                   String fullyQualifiedDestGroupName, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "moveGroupMember", subj);
		// The three names keep the order client, source group, destination group. All are String,
		// so a swap would still compile.
		return service.moveGroupMember(fullyQualifiedClientName, fullyQualifiedSourceGroupName,
                                               fullyQualifiedDestGroupName, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#nextLogFileLine(ClientDescriptor, LogFileDescriptor)
	 */
	@Override
	public byte[] nextLogFileLine(ClientDescriptor cd, LogFileDescriptor bd) throws RemoteException, ServiceException
	{
		env.invokeService(service, "nextLogFileLine", subj);
		// The bytes come back raw. Nothing here decodes them or tracks the position within the
		// log.
		return service.nextLogFileLine(cd, bd);
	}

	/**
	 * @see ClientRegistryServiceAPI#preRegister(Registrant, LoginPrincipal)
	 */
	@Override
	public ClientRegistryError preRegister(Registrant r, LoginPrincipal p)
		throws RemoteException, ServiceException
	{
		// The parameter p is not forwarded, and a ClientRegistryError comes back as the result
		// rather than being thrown.
		env.invokeService(service, "preRegister", subj);
		return service.preRegister(r, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#preRegisterRaw(Registrant, LoginPrincipal)
	 */
	@Override
	public ClientRegistryError preRegisterRaw (Registrant r, LoginPrincipal p) throws RemoteException, ServiceException
	{
		env.invokeService(service, "preRegisterRaw", subj);
		// This has the same parameters and return type as preRegister but calls its own service
		// method.
		return service.preRegisterRaw(r, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#preRegisterRaw(Registrant, LoginPrincipal, VmwareVirtualCenterDescriptor)
	 */
	@Override
	public AppStatus preRegisterRaw (Registrant r, LoginPrincipal p, VmwareVirtualCenterDescriptor vcDesc)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "preRegisterRaw", subj);
		// This overload shares the name preRegisterRaw but returns an AppStatus, and it forwards
		// the virtual-center descriptor last.
		return service.preRegisterRaw(r, env.getLoginPrincipal(), vcDesc);
	}

	/**
	 * @see ClientRegistryServiceAPI#putGroupMemberList(String, Vector, LoginPrincipal)
	 */
	@Override
	public void putGroupMemberList (String GID, Vector<GroupMemberDescriptor> vGroupMemberDescriptors, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "putGroupMemberList", subj);
		// This is a void call, unlike addGroupMembers, which returns an AppStatus for a similar
		// vector.
		service.putGroupMemberList(GID, vGroupMemberDescriptors, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#queryServicingClientsNow(String)
	 */
	@Override
	public boolean queryServicingClientsNow(final String sSystemName)
		throws RemoteException, ServiceException
	{
		// Marking sSystemName final only stops this method from reassigning it. The value is
		// forwarded as given.
		env.invokeService(service, "queryServicingClientsNow", subj);
		return service.queryServicingClientsNow(sSystemName);
	}

	/**
	 * @see ClientRegistryServiceAPI#remove(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public void remove (GroupDescriptor gd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "remove", subj);
		// All four remove overloads register under the single name remove. This group overload
		// returns nothing.
		service.remove(gd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#deleteGroup(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus deleteGroup(GroupDescriptor gd, LoginPrincipal lp)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "deleteGroup", subj);
		// This also takes a GroupDescriptor, but unlike remove it returns an AppStatus.
		return service.deleteGroup(gd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#deleteReplGroup(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus deleteReplGroup(GroupDescriptor gd, LoginPrincipal lp) throws RemoteException, ServiceException
	{
		env.invokeService(service, "deleteReplGroup", subj);
		// This is the replication-group variant, and its AppStatus is returned as the service
		// builds it.
		return(service.deleteReplGroup(gd, env.getLoginPrincipal()));
	}

	/**
	 * @see ClientRegistryServiceAPI#deleteValidationGroup(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus deleteValidationGroup(GroupDescriptor gd, LoginPrincipal lp) throws RemoteException, ServiceException
	{
		env.invokeService(service, "deleteValidationGroup", subj);
		// This is the validation-group variant, with the same parameters and return type as
		// deleteReplGroup.
		return(service.deleteValidationGroup(gd, env.getLoginPrincipal()));
	}

	/**
	 * @see ClientRegistryServiceAPI#remove(RetentionPolicyDescriptor, LoginPrincipal)
	 */
	@Override
	public Vector<ClientRegistryError> remove(RetentionPolicyDescriptor rpd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "remove", subj);
		// This returns a vector of ClientRegistryError rather than throwing for each problem.
		return service.remove(rpd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#remove(SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public Vector<ClientRegistryError> remove (SnapsetDescriptor sd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "remove", subj);
		// The snapset overload has the same return type as the retention-policy overload above.
		return service.remove(sd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#remove(String, String, LoginPrincipal)
	 */
	@Override
	public int remove (String fullyQualifiedClientName, String fullyQualifiedGroupName, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "remove", subj);
		// Client and group are named by fully qualified name, and an int result comes back.
		return service.remove(fullyQualifiedClientName, fullyQualifiedGroupName, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#removeDataset(String, LoginPrincipal)
	 */
	@Override
	public Vector<ClientRegistryError> removeDataset (String fqn, LoginPrincipal userName) throws RemoteException, ServiceException
	{
		env.invokeService(service, "removeDataset", subj);
		// The dataset is named by fqn, and any errors come back as a vector.
		return service.removeDataset(fqn, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#removeDatasetComponent(String, int, DatasetEnum, Vector, LoginPrincipal)
	 */
	@Override
	public AppStatus removeDatasetComponent (String fqn, int pluginId, DatasetEnum kind, Vector<String> value, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "removeDatasetComponent", subj);
		// This has the same parameters as replaceDatasetComponent except that there is no
		// optCommand, which addDatasetComponent has.
		return service.removeDatasetComponent(fqn, pluginId, kind, value, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#removeGroupByName(String, LoginPrincipal)
	 */
	@Override
	public AppStatus removeGroupByName(String fqn, LoginPrincipal userName)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "removeGroupByName", subj);
		// The parentheses around the call have no effect. The group is named by fqn.
		return (service.removeGroupByName(fqn, env.getLoginPrincipal()));
	}

	/**
	 * @see ClientRegistryServiceAPI#removeGroupMember(GroupMemberDescriptor, LoginPrincipal)
	 */
	@Override
	public void removeGroupMember (GroupMemberDescriptor gmd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "removeGroupMember", subj);
		// This is a void call, in contrast to updateGroupMember, which returns a descriptor.
		service.removeGroupMember(gmd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#removeRetentionPolicy(String, LoginPrincipal)
	 */
	@Override
	public Vector<ClientRegistryError> removeRetentionPolicy (String fqn, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "removeRetentionPolicy", subj);
		// This is the name-based counterpart of remove(RetentionPolicyDescriptor) and has the same
		// return type.
		return service.removeRetentionPolicy(fqn, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#replaceDatasetComponent(String, int, DatasetEnum, Vector, LoginPrincipal)
	 */
	@Override
	public AppStatus replaceDatasetComponent (String fqn, int pluginId, DatasetEnum kind, Vector<String> value, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "replaceDatasetComponent", subj);
		// This forwards the same five arguments as removeDatasetComponent, in the same order.
		return service.replaceDatasetComponent(fqn, pluginId, kind, value, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#requestAdHocBackupGroup(String, String, LoginPrincipal)
	 */
	@Override
	public List<JobRequestResult> requestAdHocBackupGroup (String GID, String DPNAddr, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "requestAdHocBackupGroup", subj);
		// All three requestAdHocBackupGroup overloads share one invokeService name. This one has
		// no CID.
		return service.requestAdHocBackupGroup(GID, DPNAddr, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#requestAdHocBackupGroup(String, String, String, LoginPrincipal)
	 */
	@Override
	public List<JobRequestResult> requestAdHocBackupGroup (String aGID, String aCID,
                                                               String aDPNAddr, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "requestAdHocBackupGroup", subj);
		// The CID goes between the group and the address, matching the parameter order.
		return service.requestAdHocBackupGroup(aGID, aCID, aDPNAddr, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#requestAdHocBackupGroup(String, String, String, LoginPrincipal, Vector)
	 */
	@Override
	public ArrayList<JobRequestResult> requestAdHocBackupGroup (String aGID, String aCID,
                                                                    String aDPNAddr, LoginPrincipal userName, Vector<SnapFlag> additionalFlags)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "requestAdHocBackupGroup", subj);
		// additionalFlags follows the principal, and this overload returns an ArrayList where the
		// other two return a List.
		return service.requestAdHocBackupGroup(aGID, aCID, aDPNAddr, env.getLoginPrincipal(),
                                                       additionalFlags);
	}

	/**
	 * @see ClientRegistryServiceAPI#resetClient(String, LoginPrincipal)
	 */
	@Override
	public boolean resetClient(String CID, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "resetClient", subj);
		// The CID goes to the service, and its boolean result is returned unchanged.
		return service.resetClient(CID, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#saveAxionSystem(AxionSystem)
	 */
	@Override
	public void saveAxionSystem(AxionSystem asSaveMe) throws RemoteException, ServiceException
	{
		env.invokeService(service, "saveAxionSystem", subj);
		// No principal is passed, unlike setGlobals. The AxionSystem is forwarded as given.
		service.saveAxionSystem(asSaveMe);
	}

	/**
	 * @see ClientRegistryServiceAPI#sendInvitation(String, String, LoginPrincipal)
	 */
	@Override
	public ClientRegistryError sendInvitation(String nodeName, String sDomain,
                                                  LoginPrincipal userName) throws RemoteException, ServiceException
	{
		// Both parameters are String, so the compiler cannot catch their order. Only the call
		// below decides which one reaches the service first.
		env.invokeService(service, "sendInvitation", subj);
		// The service takes the domain first.
		return service.sendInvitation(sDomain, nodeName, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#setFlushAllClients()
	 */
	@Override
	public void setFlushAllClients() throws RemoteException, ServiceException
	{
		env.invokeService(service, "setFlushAllClients", subj);
		// This takes no arguments and returns nothing. Its effect is entirely within the service.
		service.setFlushAllClients();
	}

	/**
	 * @see ClientRegistryServiceAPI#setGlobals(ClientRegistryGlobals, LoginPrincipal)
	 */
	@Override
	public void setGlobals(ClientRegistryGlobals crg, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "setGlobals", subj);
		// The globals object goes over together with the environment's principal. Compare
		// getGlobals, which takes no principal.
		service.setGlobals(crg, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#setServicingClientsNow(String,boolean)
	 */
	@Override
	public boolean setServicingClientsNow(final String sName, boolean bServicingClientsNow)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "setServicingClientsNow", subj);
		// The name comes before the flag, and the service's boolean result is returned.
		return service.setServicingClientsNow(sName, bServicingClientsNow);
	}

	/**
	 * @see ClientRegistryServiceAPI#setServicingMyClientsNow(boolean)
	 */
	@Override
	public void setServicingMyClientsNow(boolean bServicingClientsNow )
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "setServicingMyClientsNow", subj);
		// This takes only the flag, with no name, and returns nothing, unlike
		// setServicingClientsNow.
		service.setServicingMyClientsNow(bServicingClientsNow);
	}

	/**
	 * @see ClientRegistryServiceAPI#transferLogFile(ClientDescriptor, String, String, String, String, Hashtable)
	 */
	@Override
	public LogFileDescriptor transferLogFile(ClientDescriptor cd, String filePath, String cmd, String targetCid,
                                                 String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "transferLogFile", subj);
		// The six arguments keep their order, with the path second and cmd third.
		return service.transferLogFile(cd, filePath, cmd, targetCid, targetPid, userAttrs);
	}

	/**
	 * @see ClientRegistryServiceAPI#getSessionLog(ClientDescriptor, String, boolean, String, String, Hashtable)
	 */
	@Override
	public LogFileDescriptor getSessionLog(ClientDescriptor cd, String filePath, boolean allowLargeFile, String targetCid,
            String targetPid, Hashtable<SessionLogEnum, Boolean> userAttrs)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "getSessionLog", subj);
		// allowLargeFile takes the third slot that holds cmd in transferLogFile. The remaining
		// arguments match that method.
		return service.getSessionLog(cd, filePath, allowLargeFile, targetCid, targetPid, userAttrs);
	}
	
	/**
	 * @see ClientRegistryServiceAPI#closeLogFile(LogFileDescriptor)
	 */
	@Override
	public void closeLogFile(LogFileDescriptor lfd)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "closeLogFile", subj);
		// This is a void call. The LogFileDescriptor is forwarded as received.
		service.closeLogFile(lfd);
	}

	/**
	 * @see ClientRegistryServiceAPI#update(ClientDescriptor, LoginPrincipal)
	 */
	@Override
	public ClientDescriptor update(ClientDescriptor cd, LoginPrincipal userName)
		throws RemoteException, ServiceException, EventServiceException
	{
		env.invokeService(service, "update", subj);
		// All four update overloads pass the name update. This one returns the service's client
		// descriptor and declares EventServiceException.
		return service.update(cd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#update(PluginBuild, LoginPrincipal)
	 */
	@Override
	public PluginBuild update (PluginBuild bld, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "update", subj);
		// The plugin-build overload returns the service's PluginBuild.
		return service.update(bld, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#update(RetentionPolicyDescriptor, LoginPrincipal)
	 */
	@Override
	public RetentionPolicyDescriptor update(RetentionPolicyDescriptor policyD, LoginPrincipal userName)
		throws ServiceException, ExceedsMaxRetentionException, RemoteException, EventServiceException 
	{
		env.invokeService(service, "update", subj);
		// This overload also declares ExceedsMaxRetentionException, so that exception reaches the
		// remote caller uncaught.
		return service.update(policyD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#update(Vector, LoginPrincipal)
	 */
	@Override
	public void update(Vector<PluginBuild> v, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "update", subj);
		// The Vector overload returns nothing, so batch failures show only as exceptions.
		service.update(v, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#updateGroup(GroupDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus updateGroup (GroupDescriptor grpD, LoginPrincipal userName)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "updateGroup", subj);
		// The parentheses around the call have no effect. An AppStatus comes back.
		return (service.updateGroup(grpD, env.getLoginPrincipal()));
	}

	/**
	 * @see ClientRegistryServiceAPI#updateGroupMember(GroupMemberDescriptor, LoginPrincipal)
	 */
	@Override
	public GroupMemberDescriptor updateGroupMember(GroupMemberDescriptor gmd, LoginPrincipal userName)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "updateGroupMember", subj);
		// The descriptor overload returns an updated GroupMemberDescriptor.
		return service.updateGroupMember(gmd, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#updateGroupMember(String, String, String, LoginPrincipal)
	 */
	@Override
	public int updateGroupMember(String fullyQualifiedClientName, String fullyQualifiedGroupName, String ds_id, LoginPrincipal userName)
		throws ServiceException, RemoteException
	{
		env.invokeService(service, "updateGroupMember", subj);
		// The name-based overload returns an int and forwards ds_id after the group name.
		return service.updateGroupMember(fullyQualifiedClientName, fullyQualifiedGroupName, ds_id, env.getLoginPrincipal());
	}
	/**
	 * @see ClientRegistryServiceAPI#updateGroupMembers(String, Vector, LoginPrincipal)
	 */
	@Override
	public AppStatus updateGroupMembers (String gid, Vector<GroupMemberDescriptor> vGroupMemberDescriptors, 
                                             LoginPrincipal userName) throws RemoteException, ServiceException
	{
		env.invokeService(service, "updateGroupMembers", subj);
		// The member vector goes over whole, and one AppStatus reports the result.
		return service.updateGroupMembers(gid, vGroupMemberDescriptors, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#updatePluginCatalogDynamically(LoginPrincipal, boolean)
	 */
	@Override
	public boolean updatePluginCatalogDynamically(LoginPrincipal user, boolean force)
		throws RemoteException, ServiceException
	{
		env.invokeService(service, "updatePluginCatalogDynamically", subj);
		// The principal is passed first, matching where user sits in the parameters, and force
		// follows it.
		return service.updatePluginCatalogDynamically(env.getLoginPrincipal(), force);
	}

	/**
	 * @see ClientRegistryServiceAPI#updateRetentionPolicy(RetentionPolicyDescriptor, LoginPrincipal)
	 */
	@Override
	public RetentionPolicyDescriptor updateRetentionPolicy(RetentionPolicyDescriptor policyD, LoginPrincipal userName) 
		throws ServiceException, ExceedsMaxRetentionException, EventServiceException, RemoteException
	{
		env.invokeService(service, "updateRetentionPolicy", subj);
		// This declares the same exceptions as addRetentionPolicy, including
		// ExceedsMaxRetentionException.
		return service.updateRetentionPolicy(policyD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#updateSnapset(SnapsetDescriptor, LoginPrincipal)
	 */
	@Override
	public AppStatus updateSnapset (SnapsetDescriptor snapsetD, LoginPrincipal userName)
		throws RemoteException, ServiceException, EventServiceException
	{
		env.invokeService(service, "updateSnapset", subj);
		// This declares EventServiceException, so the service may raise it back to the caller.
		return service.updateSnapset(snapsetD, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#getContainerClientInstanceUuids(String)
	 */
	 @Override
	 public ArrayList<String> getContainerClientInstanceUuids (String domain) throws RemoteException, ServiceException
	 {
            env.invokeService(service, "getContainerClientInstanceUuids", subj);
            // This is the container counterpart of getVmClientInstanceUuids, with the same shape.
            // The parentheses have no effect.
            return (service.getContainerClientInstanceUuids(domain));
	 }

	/**
	 * @see ClientRegistryServiceAPI#getClientsUnderContainerClient(HleClientDescriptor)
	 */
	 @Override
	 public Vector<ClientDescriptor> getClientsUnderContainerClient(HleClientDescriptor hleClient)
                 throws RemoteException, ServiceException
	 {
            env.invokeService(service, "getClientsUnderContainerClient", subj);
            // The HleClientDescriptor is forwarded, and a vector of client descriptors comes back.
            return service.getClientsUnderContainerClient(hleClient);
	 }

	/**
	 * @see ClientRegistryServiceAPI#depositCustomValue(ClientCustomValue, Integer)
	 */
	@Override
	public String depositCustomValue(ClientCustomValue data, Integer validForSecs) throws ServiceException, RemoteException
	{
		env.invokeService(service, "depositCustomValue", subj);
		// validForSecs is a boxed Integer passed without unboxing, so a null reaches the service,
		// and the returned string comes from it.
		return service.depositCustomValue(data, validForSecs);
	}

	/**
	 * @see ClientRegistryServiceAPI#v6_x_proxiesExist()
	 */
	@Override
	public boolean v6_x_proxiesExist() throws ServiceException, RemoteException
	{
		env.invokeService(service, "v6_x_proxiesExist", subj);
		// This takes no arguments and returns the service's boolean.
		return service.v6_x_proxiesExist();
	}

	/**
	 * @see ClientRegistryServiceAPI#requestAdHocValidateGroup(String,LoginPrincipal)
	 */
	@Override
	public List<JobRequestResult> requestAdHocValidateGroup(String groupId, LoginPrincipal userName)
		throws RemoteException
	{
		// This method declares only RemoteException. Any checked exception thrown by invokeService
		// or by the service's requestAdHocValidateGroup must therefore be a RemoteException or a
		// subclass.
		env.invokeService(service, "requestAdHocValidateGroup", subj);
		return service.requestAdHocValidateGroup(groupId, env.getLoginPrincipal());
	}

	/**
	 * @see ClientRegistryServiceAPI#getReplPlugins()
	 */
	@Override
	public HashMap<Integer,String> getReplPlugins () throws RemoteException, ServiceException
	{
		env.invokeService(service, "getReplPlugins", subj);
		// This takes no arguments. The map from plugin numbers to strings is returned as the
		// service built it.
		return service.getReplPlugins();
	}

	/**
	 * @see ClientRegistryServiceAPI#checkMemberForDomain(String,String,String)
	 */
	@Override
	public boolean checkMemberForDomain(String domain, String memberDomain, String memberCid) throws ServiceException, RemoteException{
		env.invokeService(service, "checkMemberForDomain", subj);
		// The three strings keep the order domain, member domain, member CID, and none of them is
		// checked here.
		return service.checkMemberForDomain(domain, memberDomain, memberCid);
	}
	
	/**
	 * @see ClientRegistryServiceAPI#getReplPluginFlagDescription(int,String)
	 */
	@Override
	public String getReplPluginFlagDescription(int pnum, String inFlag) throws RemoteException, ServiceException {
		env.invokeService(service, "getReplPluginFlagDescription", subj);
		// The plugin number and the flag string go through, and a single string comes back.
		return service.getReplPluginFlagDescription(pnum, inFlag);
	}
}
