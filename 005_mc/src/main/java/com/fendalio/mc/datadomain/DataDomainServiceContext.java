/*
 * Exposes the data-domain service to remote callers by forwarding each DataDomainServiceRemoteAPI
 * call to a local DataDomainServiceAPI object. Every method takes the same two steps: it passes
 * the local service, its own method name and the inherited subj to the inherited
 * env.invokeService, then calls the same-named method on the local service and returns that result
 * unchanged. The local service is shared by all methods and must be installed through setService
 * before any call. Where a method forwards a LoginPrincipal, it uses env.getLoginPrincipal()
 * rather than the caller's session argument.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.DdrNfsInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The class adds only one field of its own, the delegate; env and subj, used by every method, come
 * from ServiceContextImpl.
 */
public class DataDomainServiceContext extends ServiceContextImpl implements DataDomainServiceRemoteAPI {
    /**
     * Stays null until setService runs; a forwarding method called before then throws
     * NullPointerException on the delegate call, if env.invokeService returns normally.
     */
    private DataDomainServiceAPI service;  // this is the local implementation
    
    public static final String SERVICE_NAME = "com.fendalio.mc.datadomain.DataDomainService";

    /**
     * Only hands the node to ServiceContextImpl; the delegate is not set here, so a new context
     * cannot serve calls until setService has been called.
     */
    public DataDomainServiceContext(Node node) throws RemoteException {
        super(node);
    }

    /**
     * Accepts the general ServiceAPILocal type but casts it, so any object that is not a
     * DataDomainServiceAPI fails here with ClassCastException rather than at the first call. A
     * null argument passes the cast. Calling this again replaces the delegate for all later calls.
     */
    public void setService(ServiceAPILocal service) {
        this.service = (DataDomainServiceAPI) service;
    }

    @Override
    public AppStatus addDdr(DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        // The invokeService step runs first; if it throws, the local addDdr is never reached. The
        // session parameter is not read, and the principal passed on comes from env instead.
        env.invokeService(service, "addDdr", subj);
        return service.addDdr(ddr, env.getLoginPrincipal());
    }
    
    @Override
    public AppStatus checkDdrHostByDdrId(String ddrId, LoginPrincipal session, int timeOutInSeconds)
            throws ServiceException, RemoteException {
        // The timeout is passed through in seconds exactly as given; no range is checked here, so
        // zero or negative values reach the local service unchanged.
        env.invokeService(service, "checkDdrHostByDdrId", subj);
        return service.checkDdrHostByDdrId(ddrId, env.getLoginPrincipal(), timeOutInSeconds);
    }

    @Override
    public AppStatus checkDdrHostByDdrIndex(String ddrIndex, LoginPrincipal session, int timeOutInSeconds)
            throws ServiceException, RemoteException {
        // Works like the id-based check but picks the system by its index string. The caller's
        // session is again replaced by env.getLoginPrincipal().
        env.invokeService(service, "checkDdrHostByDdrIndex", subj);
        return service.checkDdrHostByDdrIndex(ddrIndex, env.getLoginPrincipal(), timeOutInSeconds);
    }

    @Override
    public AppStatus deleteDdr(DdrDescriptor _ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        // Both deleteDdr overloads report the same name, "deleteDdr", to invokeService, so
        // anything keyed on that name cannot tell the plain form from the forced form.
        env.invokeService(service, "deleteDdr", subj);
        return service.deleteDdr(_ddr, env.getLoginPrincipal());
    }

    @Override
    public AppStatus deleteDdr(DdrDescriptor _ddr, LoginPrincipal session, boolean forceDeletion)
            throws ServiceException, RemoteException {
        // forceDeletion is forwarded untouched; what forcing does is decided wholly by the local
        // service.
        env.invokeService(service, "deleteDdr", subj);
        return service.deleteDdr(_ddr, env.getLoginPrincipal(), forceDeletion);
    }

    @Override
    public AppStatus deleteDdrMappingInfo(DdrMappingDescriptor mappingInfo, LoginPrincipal session)
            throws RemoteException, ServiceException {
        // The mapping descriptor is forwarded as given; the result is whatever AppStatus the local
        // service returns.
        env.invokeService(service, "deleteDdrMappingInfo", subj);
        return service.deleteDdrMappingInfo(mappingInfo, env.getLoginPrincipal());
    }

    @Override
    public AppStatus deleteThenAddSshKey(DdrDescriptor ddr, LoginPrincipal session)
            throws RemoteException, ServiceException {
        // Key deletion and re-adding both happen in the local service as one forwarded call; this
        // layer performs no step between them.
        env.invokeService(service, "deleteThenAddSshKey", subj);
        return service.deleteThenAddSshKey(ddr, env.getLoginPrincipal());
    }
    
    @Override
    public Collection<DdrInfo> getDdrInfo() throws RemoteException,
            ServiceException {
        // All three getDdrInfo overloads report "getDdrInfo". Java picks the overload from the
        // argument's static type, so getDdrInfo(3) reaches the int form and getDdrInfo("3") the
        // String form.
        env.invokeService(service, "getDdrInfo", subj);
        return service.getDdrInfo();
    }

    @Override
    public DdrInfo getDdrInfo(int i) throws RemoteException, ServiceException {
        env.invokeService(service, "getDdrInfo", subj);
        return service.getDdrInfo(i);
    }

    @Override
    public DdrInfo getDdrInfoByIndex(String ddrIndex) throws RemoteException, ServiceException {
        // The lookup by index string is a separate method name, so it does not clash with the
        // String overload of getDdrInfo.
        env.invokeService(service, "getDdrInfoByIndex", subj);
        return service.getDdrInfoByIndex(ddrIndex);
    }

    @Override
    public DdrInfo getDdrInfo(String server) throws RemoteException,
            ServiceException {
        env.invokeService(service, "getDdrInfo", subj);
        return service.getDdrInfo(server);
    }

    @Override
    public Collection<DdrMappingDescriptor> getDdrMappingInfo()
            throws RemoteException, ServiceException {
        env.invokeService(service, "getDdrMappingInfo", subj);
        // The collection is returned exactly as the local service delivers it; no copy is made at
        // this layer.
        return service.getDdrMappingInfo();
    }

    @Override
    public int getDdrsMaxNetworkNumber() throws ServiceException, RemoteException {
        env.invokeService(service, "getDdrsMaxNetworkNumber", subj);
        // The int is returned as computed by the local service, with no bounds applied here.
        return service.getDdrsMaxNetworkNumber();
    }

    @Override
    public DdrDescriptor getDefaultReplicationServer() throws RemoteException,
            ServiceException {
        env.invokeService(service, "getDefaultReplicationServer", subj);
        return service.getDefaultReplicationServer();
    }
    
    @Override
    public boolean isStopDdrSnmpTrapMon() throws RemoteException, ServiceException {
        env.invokeService(service, "isStopDdrSnmpTrapMon", subj);
        // Read-only query with no LoginPrincipal; the only identity this layer passes is subj, to
        // invokeService.
        return service.isStopDdrSnmpTrapMon();
    }

    @Override
    public AppStatus isTrapHostInstalled(DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        env.invokeService(service, "isTrapHostInstalled", subj);
        // Despite its is-prefix, this method returns an AppStatus rather than a boolean, forwarded
        // unchanged.
        return service.isTrapHostInstalled(ddr, env.getLoginPrincipal());
    }
    
    @Override
    public int numberOfDdrs() throws RemoteException, ServiceException {
        env.invokeService(service, "numberOfDdrs", subj);
        return service.numberOfDdrs();
    }

    @Override
    public AppStatus readdTrapHost(DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        env.invokeService(service, "readdTrapHost", subj);
        // The caller's session is replaced by env.getLoginPrincipal(), as in the other
        // principal-taking methods.
        return service.readdTrapHost(ddr, env.getLoginPrincipal());
    }

    @Override
    public AppStatus updateDdr(String newDdrName,
                               String newDdrIpv6,
                               DdrDescriptor ddr,
                               LoginPrincipal session)
            throws ServiceException, RemoteException {
        // The four-argument updateDdr also forwards newDdrIpv6. Both updateDdr overloads report
        // the single name "updateDdr".
        env.invokeService(service, "updateDdr", subj);
        return service.updateDdr(newDdrName, newDdrIpv6, ddr, env.getLoginPrincipal());
    }

    @Override
    public AppStatus updateDdr(String newDdrName, DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        env.invokeService(service, "updateDdr", subj);
        return service.updateDdr(newDdrName, ddr, env.getLoginPrincipal());
    }
    
    @Override
    public AppStatus updateDdrMappingInfo(DdrMappingDescriptor dmi, LoginPrincipal session)
            throws RemoteException, ServiceException {
        env.invokeService(service, "updateDdrMappingInfo", subj);
        return service.updateDdrMappingInfo(dmi, env.getLoginPrincipal());
    }

    @Override
    public DdrGetInfoResult validateDdrInfoAndGetDdrSystemInfo(DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException {
        env.invokeService(service, "validateDdrInfoAndGetDdrSystemInfo", subj);
        // Returns a DdrGetInfoResult rather than an AppStatus, passed back directly from the local
        // service.
        return service.validateDdrInfoAndGetDdrSystemInfo(ddr, env.getLoginPrincipal());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrAddNfs(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public AppStatus ddrAddNfs(DdrDescriptor ddr, String path, String clientList, String ddboostId) throws ServiceException,
            RemoteException {
        // ddrAddNfs, ddrDeleteNfs and ddrNfsExists each come in two forms that choose the target
        // either by DdrDescriptor or by index string. Each pair reports one shared name, and
        // neither form forwards any principal.
        env.invokeService(service, "ddrAddNfs", subj);
        return service.ddrAddNfs(ddr, path, clientList, ddboostId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrAddNfs(java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public AppStatus ddrAddNfs(String ddrIndex, String path, String clientList, String ddboostId) throws ServiceException,
            RemoteException {
        // Index-string form: the four strings are forwarded in the same order as in the descriptor
        // form.
        env.invokeService(service, "ddrAddNfs", subj);
        return service.ddrAddNfs(ddrIndex, path, clientList, ddboostId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrDeleteNfs(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String)
     */
    @Override
    public AppStatus ddrDeleteNfs(DdrDescriptor ddr, String path) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrDeleteNfs", subj);
        return service.ddrDeleteNfs(ddr, path);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrDeleteNfs(java.lang.String, java.lang.String)
     */
    @Override
    public AppStatus ddrDeleteNfs(String ddrIndex, String path) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrDeleteNfs", subj);
        // The index form of ddrDeleteNfs; path is forwarded unchanged.
        return service.ddrDeleteNfs(ddrIndex, path);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrNfsExists(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String)
     */
    @Override
    public AppStatus ddrNfsExists(DdrDescriptor ddr, String path) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrNfsExists", subj);
        return service.ddrNfsExists(ddr, path);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrNfsExists(java.lang.String, java.lang.String)
     */
    @Override
    public AppStatus ddrNfsExists(String ddrIndex, String path) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrNfsExists", subj);
        return service.ddrNfsExists(ddrIndex, path);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrVmdsCreate(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String, java.lang.String)
     */
    @Override
    public DdrNfsInfo ddrVmdsCreate(DdrDescriptor ddr, String datastoreName, String metadata) throws ServiceException,
            RemoteException {
        env.invokeService(service, "ddrVmdsCreate", subj);
        // Returns the DdrNfsInfo built by the local service; this layer does not inspect or check
        // it.
        return service.ddrVmdsCreate(ddr, datastoreName, metadata);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrInstantRestore(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public boolean ddrInstantRestore(DdrDescriptor ddr, String datasetName, String snapshot, String dsName,
            String metaFile, String cookie) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrInstantRestore", subj);
        // The six arguments are forwarded in declared order. The interface gives these positions
        // different parameter names, which Java ignores, so only their order binds the two
        // together.
        return service.ddrInstantRestore(ddr, datasetName, snapshot, dsName, metaFile, cookie);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrVmdsDelete(com.fendalio.mc.datadomain.DdrDescriptor,
     * java.lang.String)
     */
    @Override
    public AppStatus ddrVmdsDelete(DdrDescriptor ddr, String toDelete) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrVmdsDelete", subj);
        return service.ddrVmdsDelete(ddr, toDelete);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#getNfsDatastores()
     */
    @Override
    public ArrayList<DdrNfsDatastoreInfo> getNfsDatastores() throws ServiceException, RemoteException {
        env.invokeService(service, "getNfsDatastores", subj);
        // The ArrayList from the local service is returned directly; callers receive the same list
        // object.
        return service.getNfsDatastores();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fendalio.mc.datadomain.DataDomainServiceRemoteAPI#ddrVmdsList(java.lang.String)
     */
    @Override
    public ArrayList<DdrNfsDatastoreInfo> ddrVmdsList(String ddrIndex) throws ServiceException, RemoteException {
        env.invokeService(service, "ddrVmdsList", subj);
        return service.ddrVmdsList(ddrIndex);
    }

    @Override
    public AppStatus reachDdrInstantRestoreLimit(String ddrIndex) throws ServiceException, RemoteException {
        env.invokeService(service, "reachDdrInstantRestoreLimit", subj);
        // Reports the limit check as an AppStatus taken from the local service rather than as a
        // boolean.
        return service.reachDdrInstantRestoreLimit(ddrIndex);
    }

    @Override
    public DdrDescriptor getDefaultForGsanDdr() throws RemoteException,
            ServiceException {
        env.invokeService(service, "getDefaultForGsanDdr", subj);
        return service.getDefaultForGsanDdr();
    }

	@Override
	public boolean isFendalioServerSingleNode() throws RemoteException, ServiceException {
        env.invokeService(service, "isFendalioServerSingleNode", subj);
        return service.isFendalioServerSingleNode();
	}

	@Override
	public DdrInfo getDdrInfoByIp(String ddrIp) throws ServiceException, RemoteException {
        env.invokeService(service, "getDdrInfoByIp", subj);
        return service.getDdrInfoByIp(ddrIp);
	}

	@Override
	public boolean ddrCanModifyIrLimit() throws ServiceException, RemoteException {
		env.invokeService(service, "ddrCanModifyIrLimit", subj);
        return service.ddrCanModifyIrLimit();
	}

	@Override
	public int getDefaultIrLimit() throws ServiceException, RemoteException {
		env.invokeService(service, "getDefaultIrLimit", subj);
        return service.getDefaultIrLimit();
	}

	@Override
	public boolean canDoDdrCertConfig(DdrDescriptor ddr) throws ServiceException, RemoteException {
		env.invokeService(service, "canDoDdrCertConfig", subj);
        // Takes a DdrDescriptor but no principal; only subj reaches invokeService.
        return service.canDoDdrCertConfig(ddr);
	}

	@Override
	public AppStatus reConfigCert(DdrDescriptor ddr, LoginPrincipal session)
			throws ServiceException, RemoteException {
		env.invokeService(service, "reConfigCert", subj);
        // Among the methods after validateDdrInfoAndGetDdrSystemInfo, this is the only one that
        // forwards a principal, again env.getLoginPrincipal() in place of session.
        return service.reConfigCert(ddr, env.getLoginPrincipal());
	}

	@Override
	public AppStatus ddrInstantAccessEnabled() throws ServiceException, RemoteException {
		env.invokeService(service, "ddrInstantAccessEnabled", subj);
        // Last forwarder, with the same shape as the rest: invokeService first, then the local
        // call.
        return service.ddrInstantAccessEnabled();
	}
}
