/*
 * Declares the remote operations for data-domain systems: adding, checking, updating and deleting
 * them, reading their info and mapping records, managing NFS paths and datastores, and
 * instant-restore, limit and certificate queries. Every method declares both ServiceException and
 * RemoteException, so callers must handle both kinds of failure. DataDomainServiceContext
 * implements each method by forwarding it to a local service.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.DdrNfsInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * DataDomainServiceContext implements this interface, so any method added here also needs a
 * matching forwarder there, or that class no longer compiles.
 */
public interface DataDomainServiceRemoteAPI extends ServiceAPI {

    /**
     * Methods that take a LoginPrincipal call it session; the implementation shown does not
     * forward that argument and uses its own principal instead.
     */
    AppStatus addDdr(DdrDescriptor ddr, LoginPrincipal session) throws ServiceException,
            RemoteException;
    
    /**
     * timeOutInSeconds is a plain int with no declared range; the implementation passes it through
     * unchanged.
     */
    AppStatus checkDdrHostByDdrId(String ddrId, LoginPrincipal session, int timeOutInSeconds) throws ServiceException,
            RemoteException;
    
    AppStatus checkDdrHostByDdrIndex(String ddrIndex, LoginPrincipal session, int timeOutInSeconds) throws ServiceException,
            RemoteException;
    
    
    AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal session) throws ServiceException,
            RemoteException;
    
    /**
     * This overload differs from the two-argument deleteDdr only by the trailing forceDeletion
     * flag.
     */
    AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal session, boolean forceDeletion) throws ServiceException,
            RemoteException;

    AppStatus deleteDdrMappingInfo(DdrMappingDescriptor mappingInfo, LoginPrincipal session) throws RemoteException,
            ServiceException;

    AppStatus deleteThenAddSshKey(DdrDescriptor ddr, LoginPrincipal session) throws RemoteException,
            ServiceException;
    
    /**
     * The three getDdrInfo overloads differ only in parameter type: none, an int, or a String.
     */
    Collection<DdrInfo> getDdrInfo() throws RemoteException, ServiceException;

    /**
     * The parameter is named ddrId here and i in the implementation; Java binds it by position, so
     * the name has no effect.
     */
    DdrInfo getDdrInfo(int ddrId) throws RemoteException, ServiceException;

    DdrInfo getDdrInfoByIndex(String ddrIndex) throws RemoteException, ServiceException;

    DdrInfo getDdrInfo(String host) throws RemoteException, ServiceException;

    Collection<DdrMappingDescriptor> getDdrMappingInfo() throws RemoteException,
            ServiceException;

    int getDdrsMaxNetworkNumber() throws ServiceException, RemoteException;
    
    DdrDescriptor getDefaultReplicationServer() throws RemoteException, ServiceException;

    boolean isStopDdrSnmpTrapMon() throws RemoteException, ServiceException;

    AppStatus isTrapHostInstalled(DdrDescriptor _ddr, LoginPrincipal session)
            throws ServiceException, RemoteException;
    
    int numberOfDdrs() throws RemoteException, ServiceException;

    AppStatus readdTrapHost(DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException, RemoteException;

    AppStatus updateDdr(String newDdrName,
    					String newDdrIpv6,
    					DdrDescriptor ddr, 
    					LoginPrincipal session) 
    			throws ServiceException, RemoteException;

    AppStatus updateDdr(String newDdrName, DdrDescriptor ddr, LoginPrincipal session)
            throws ServiceException,
            RemoteException;

    AppStatus updateDdrMappingInfo(DdrMappingDescriptor dmi, LoginPrincipal session)
            throws RemoteException, ServiceException;
    
    DdrGetInfoResult validateDdrInfoAndGetDdrSystemInfo(DdrDescriptor ddr, LoginPrincipal session) throws ServiceException, RemoteException;

    /**
     * Each NFS operation comes in a descriptor form and an index-string form with otherwise
     * identical parameters.
     */
    AppStatus ddrAddNfs(DdrDescriptor ddr, String path, String clientList, String ddboostId) throws ServiceException, RemoteException;

    AppStatus ddrAddNfs(String ddrIndex, String path, String clientList, String ddboostId) throws ServiceException, RemoteException;

    AppStatus ddrDeleteNfs(DdrDescriptor ddr, String path) throws ServiceException, RemoteException;

    AppStatus ddrDeleteNfs(String ddrIndex, String path) throws ServiceException, RemoteException;

    AppStatus ddrNfsExists(DdrDescriptor ddr, String path) throws ServiceException, RemoteException;

    AppStatus ddrNfsExists(String ddrIndex, String path) throws ServiceException, RemoteException;

    DdrNfsInfo ddrVmdsCreate(DdrDescriptor ddr, String datastoreName, String metadata) throws ServiceException, RemoteException;

    /**
     * Parameter names here differ from those in the implementing method; Java binds arguments by
     * position, so the order of the six strings is the real contract.
     */
    boolean ddrInstantRestore(DdrDescriptor ddr, String client, String snapTime, String file, String disk,
            String location) throws ServiceException, RemoteException;

    AppStatus ddrVmdsDelete(DdrDescriptor ddr, String toDelete) throws ServiceException, RemoteException;

    /**
     * This and ddrVmdsList return the concrete ArrayList type, whereas getDdrInfo and
     * getDdrMappingInfo return Collection.
     */
    ArrayList<DdrNfsDatastoreInfo> getNfsDatastores() throws ServiceException, RemoteException;

    ArrayList<DdrNfsDatastoreInfo> ddrVmdsList(String ddrIndex) throws ServiceException, RemoteException;

    /**
     * The result is an AppStatus rather than a boolean, so callers must read the limit outcome
     * from the status.
     */
    AppStatus reachDdrInstantRestoreLimit(String ddrIndex) throws ServiceException, RemoteException;

    DdrDescriptor getDefaultForGsanDdr() throws RemoteException, ServiceException;

	boolean isFendalioServerSingleNode() throws RemoteException, ServiceException;
	
	DdrInfo getDdrInfoByIp(String ddrIp) throws ServiceException, RemoteException;

	boolean ddrCanModifyIrLimit() throws ServiceException, RemoteException;

	int getDefaultIrLimit() throws ServiceException, RemoteException;

	boolean canDoDdrCertConfig(DdrDescriptor ddr) throws ServiceException, RemoteException;

	/**
	 * One of only two methods after the NFS block that take a session.
	 */
	AppStatus reConfigCert(DdrDescriptor ddr, LoginPrincipal session) throws ServiceException, RemoteException;

	AppStatus ddrInstantAccessEnabled() throws ServiceException, RemoteException;
}
