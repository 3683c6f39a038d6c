package com.fendalio.mc.datadomain;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.util.DdrNfsDatastoreInfo;
import com.fendalio.mc.util.DdrNfsInfo;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.JobKey;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Service interface for managing Data Domain systems.
 * 
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface DataDomainServiceAPI extends ServiceAPILocal
{
    /**
     * Add a new Data Domain instance.
     *
     * @param ddr DDR descriptor.
     * @param loginPrincipal Login principal of the authenticated user.
     * @return Application status of the operation.
     * @throws ServiceException
     * @throws RemoteException 
     */
    public AppStatus addDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Delete an existing Data Domain instance.
     *
     * @param ddr DDR descriptor.
     * @param loginPrincipal Login principal of the authenticated user.
     * @return Application status of the operation.
     * @throws ServiceException
     * @throws RemoteException 
     */
    public AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Delete an existing Data Domain instance.
     *
     * @param ddr DDR descriptor.
     * @param loginPrincipal Login principal of the authenticated user.
     * @param deleteSshPair Whether to delete the SSH key pair.
     * @return Application status of the operation.
     * @throws ServiceException
     * @throws RemoteException 
     */
    public AppStatus deleteDdr(DdrDescriptor ddr, LoginPrincipal loginPrincipal, boolean deleteSshPair) throws ServiceException, RemoteException;
    
    /**
     * Update an existing Data Domain instance.
     *
     * @param ddrIdToUpdate DDR ID to be updated.
     * @param newDdrToValue New DDR value.
     * @param ddr DDR descriptor.
     * @param loginPrincipal Login principal of the authenticated user.
     * @return Application status of the operation.
     * @throws ServiceException
     * @throws RemoteException 
     */
    public AppStatus updateDdr(String ddrIdToUpdate, String newDdrToValue, DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    public AppStatus updateDdr(String mcChaId, DdrDescriptor ddr, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Get DataDomain info.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public Collection<DdrInfo> getDdrInfo() throws RemoteException, ServiceException;
    
    /**
     * Get the number of data domains
     * @return number of data domains
     * @throws ServiceException
     */
    
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public int numberOfDdrs() throws ServiceException;

    /**
     * No method-level annotation, so only ROOT may read mappings, unlike getDdrInfo, which
     * operators may call.
     */
    public Collection<DdrMappingDescriptor> getDdrMappingInfo() throws RemoteException, ServiceException;

    /**
     * The caller's login is passed in for the update. Access still requires ROOT.
     */
    public AppStatus updateDdrMappingInfo(DdrMappingDescriptor mapping, LoginPrincipal login) throws RemoteException, ServiceException;

    /**
     * Deletes a mapping. mappingContainsDirectory reports whether a directory is still used by
     * one.
     */
    public AppStatus deleteDdrMappingInfo(DdrMappingDescriptor mapping, LoginPrincipal login) throws RemoteException, ServiceException;

    /**
     * Stops or restarts monitoring of Data Domain SNMP traps. isStopDdrSnmpTrapMon reads the flag
     * back.
     */
    public void setStopDdrSnmpTrapMon(boolean stop) throws RemoteException, ServiceException;

    public boolean isStopDdrSnmpTrapMon() throws RemoteException, ServiceException;

    /**
     * Get the latest DataDomain info of the indexed Data Domain.
     *
     * @param ddrIndex DDR index.
     * @return Latest DDR info.
     * @throws RemoteException 
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    public DdrInfo getDdrInfo(int ddrIndex) throws RemoteException, ServiceException;
    
    /**
     * Takes the index as a String, unlike getDdrInfo(int), and is limited to ROOT.
     */
    public DdrInfo getDdrInfoByIndex(String ddrIndex) throws RemoteException, ServiceException;

    /**
     * Get the latest DataDomain info of the identified Data Domain.
     *
     * @param ddrId DDR ID.
     * @return Latest DDR info.
     * @throws ServiceException
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
    
    public DdrInfo getDdrInfo(String ddrId) throws ServiceException;

    /**
     * Get the all of historical DataDomain info of the indexed Data Domain
     *
     * @param ddrIndex DDR index.
     * @return Historical DDR info.
     * @throws RemoteException 
     * @throws ServiceException
     */
    public Collection<DdrInfo> getHistoricalDdrInfo(int ddrIndex) throws RemoteException, ServiceException;

    /**
     * Reserves streams for the given Job.
     *
     * @param ddrIndex DDR index.
     * @param streams Number of streams to reserve.
     * @param jobKey Job key.
     * @return {@code true} if the streams were successfully reserved.
     * @throws RemoteException 
     * @throws ServiceException
     */
    public boolean reserveDdrStreams(int ddrIndex, int streams, JobKey jobKey) throws RemoteException, ServiceException;
    
    /**
     * Reserves streams for the given job
     * 
     * @param job Job to check
     * @return true if we successfully checked out all the streams needed for the job
     * @throws RemoteException, ServiceException
     */
    public boolean reserveDdrStreams(Job job) throws RemoteException, ServiceException;

    /**
     * Reserves streams for the given job
     * 
     * @param job Job to check
     * @param numNodes number of nodes that will be used for the job
     * @return true if we successfully checked out all the streams needed for the job
     * @throws RemoteException, ServiceException
     */
    public boolean reserveDdrStreamsForNodes(Job job, int numNodes) throws RemoteException, ServiceException;
    
    /**
     * Releases streams held by the given Job key.
     *
     * @param ddrIndex DDR index.
     * @param jobKey Job key.
     * @throws RemoteException 
     * @throws ServiceException
     */
    public void releaseDdrStreams(int ddrIndex, JobKey jobKey) throws RemoteException, ServiceException;

    /**
     * Accept reserved streams held by the given Job key.
     *
     * @param ddrIndex DDR index.
     * @param jobKey Job key.
     * @throws RemoteException 
     * @throws ServiceException
     */
    public void acceptDdrStreams(int ddrIndex, JobKey jobKey) throws RemoteException, ServiceException;

    /**
     * Clears every reserved stream across all DDRs, not just those of one job.
     */
    public void clearReservedDdrStreams() throws RemoteException, ServiceException;

    /**
     * Returns the max stream status of the Fendalio DPN that is being managed.
     *
     * @param avDpnDdrId Fendalio DPN ID that is managed by MC.
     * @return Max stream status.
     * @throws ServiceException
     * @throws RemoteException 
     */
    public String getDdrMaxStreamsStatus(String avDpnDdrId) throws ServiceException, RemoteException;
    
    /**
     * Returns the public/private SSH key file pair for the DDRs. The key functions as the
     * "identification" of the MCS to the DDR.
     *
     * @return a collection of two files, first - public key, second - private RSA key.
     */
    public Collection<File> getDdrSshKeyFilePair() throws RemoteException, ServiceException;
    /**
     * Returns the DDR SSH user name.
     *
     */
    public String getDdrSshUserName() throws RemoteException, ServiceException;
    
    /**
     * Gets the default replication Data Domain
     * 
     * @return DdrDescriptor describing default replication DDR
     */
    public DdrDescriptor getDefaultReplicationServer() throws RemoteException, ServiceException;
    
    /**
     * Delete existing ssh authkey and add new ssh authkey
     * @param ddrDescriptor
     * @param loginPrincipal
     * @return Application status of the operation.
     * @throws RemoteException 
     */
    public AppStatus deleteThenAddSshKey(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws RemoteException, ServiceException;
    
    /**
     * Delete then add the trap host to DD 
     * @param ddrDescriptor
     * @param loginPrincipal
     * @throws RemoteException
     * @throws ServiceException
     */
    public AppStatus readdTrapHost(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;

    /**
     * Check if the trap host is installed to Data Domain or not
     * @param ddrDescriptor
     * @param loginPrincipal
     * @throws ServiceException
     * @throws RemoteException
     */
    public AppStatus isTrapHostInstalled(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    
    /** Get the maximum available network number.
    *
    *  @return max network number
    */
   @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') or hasAuthority('ADMIN')")
   public int getDdrsMaxNetworkNumber() throws ServiceException, RemoteException;
   
   /**
    * Get the DataDomain information for the desired DDR with the DdrId
    * 
    * @param ddrId for the ddr we wish to get info for
    * @return desired DDR info.
    * @throws ServiceException
    * @throws RemoteException
    */
   public DdrInfo getDdrInfoById(String ddrId) throws ServiceException, RemoteException;
   
   /**
   * Check the DDR host using the provided DDR index.
   *
   * @param ddrIndex DDR index.
   * @param loginPrincipal Login principal of authenticated user.
   * @param timeout Indicates the maximum time to wait for a response from DDR connection
   * @return Application status of the operation.
   * @throws ServiceException
   * @throws RemoteException 
   */
  public AppStatus checkDdrHostByDdrIndex(int ddrIndex, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException;
  
  /**
   * Check DDR host connection status using the provided DDR index.
   *
   * @param ddrIndex DDR index.
   * @param loginPrincipal Login principal of authenticated user.
   * @param timeout Indicates the maximum time to wait for a response from DDR connection
   * @return Application status of the operation.
   * @throws ServiceException
   * @throws RemoteException 
   */
  @PreAuthorize("hasAuthority('BACKUP_ADMIN') or hasAuthority('RESTORE_ADMIN')")
  public AppStatus checkDdrHostByDdrIndex(String ddrIndex, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException;
  
  /**
   * Check DDR host connection status using the provided DDR Id.
   *
   * @param ddrId DDR Id.
   * @param loginPrincipal Login principal of authenticated user.
   * @param timeout Indicates the maximum time to wait for a response from DDR connection
   * @return Application status of the operation.
   * @throws ServiceException
   * @throws RemoteException 
   */
  @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR')")
  public AppStatus checkDdrHostByDdrId(String ddrId, LoginPrincipal loginPrincipal, int timeout) throws ServiceException, RemoteException;
  
  /**
   * Get the filesystem information of the given Data Domain.
   *
   * @param ddrDescriptor Descriptor of the Data Domain.
   * @param ddrInfo DDR info to update.
   * @throws ServiceException
   * @throws RemoteException 
   */
  public DdrInfo getDdrSystemInfo(DdrDescriptor ddrDescriptor, DdrInfo ddrInfo) throws ServiceException, RemoteException;
  
  /**
   * Validates the given Data Domain information and gets its DDR system info or errors.
   * 
   * @param ddrDescriptor
   * @param loginPrincipal
   * @return result
   * @throws RemoteException, ServiceException
   */
  public DdrGetInfoResult validateDdrInfoAndGetDdrSystemInfo(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
  
  /**
   * Adds an NFS DataStore to the given DD
   * 
   * @param ddr DataDomain descriptor
   * @param nfsName DataStore name
   * @param nfsPath Path for NFS store on Data Domain.
   * @param host NFS host address
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrAddNfs(DdrDescriptor ddr, String nfsName, String nfsPath, String host) throws ServiceException, RemoteException;
  
  /**
   * Adds an NFS DataStore to the indexed DD
   *
   * @param ddrIndex DataDomain index
   * @param nfsName DataStore name
   * @param nfsPath Path for NFS store on Data Domain.
   * @param host NFS host address
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrAddNfs(String ddrIndex, String nfsName, String nfsPath, String host) throws ServiceException, RemoteException;
  
  /**
   * Deletes an existing NFS DataStore on the Data Domain
   *
   * @param ddr DataDomain descriptor
   * @param nfsName DataStore name
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrDeleteNfs(DdrDescriptor ddr, String nfsName) throws ServiceException, RemoteException;
  
  /**
   * Deletes an existing NFS DataStore on the Data Domain
   *
   * @param ddrIndex DataDomain index
   * @param nfsName DataStore name
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrDeleteNfs(String ddrIndex, String nfsName) throws ServiceException, RemoteException;
  
  /**
   * Validates an NFS Datastore exists on the Data Domain
   * 
   * @param ddr DataDomain descriptor
   * @param nfsName DataStore name
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrNfsExists(DdrDescriptor ddr, String nfsName) throws ServiceException, RemoteException;
  
  /**
   * Validates an NFS Datastore exists on the Data Domain
   *
   * @param ddrIndex DataDomain index
   * @param nfsName DataStore name
   * @return Application status of the operation.
   * @throws RemoteException
   * @throws ServiceException
   */
  public AppStatus ddrNfsExists(String ddrIndex, String nfsName) throws ServiceException, RemoteException;
  
  /**
   * Creates an empty VirtualMachine NFS datastore on the Data Domain
   * @param ddrDescriptor DataDomain descriptor
   * @param vmdsName DataStore name
   * @param vmdsPath Path for VMDS store on Data Domain
   * @return DdrNfsInfo
   */
  public DdrNfsInfo ddrVmdsCreate(DdrDescriptor ddrDescriptor, String vmdsName, String vmdsPath) 
      throws ServiceException, RemoteException;
  
  /**
   * Calls the Data Domain function for Instant Restore
   * @param ddr DDR descriptor
   * @param virtualMachineName VM to perform instant restore on
   * @param pitPath PIT path for Instant Restore
   * @param vm VM name
   * @param datastore Restore Datastore name
   * @param vmdkPath Path to restore VMDK on Restore Datastore
   * @return True if Instant Restore completed successfully, false otherwise
   */
  public boolean ddrInstantRestore(DdrDescriptor ddr, String virtualMachineName, String pitPath, 
      String vm, String datastore, String vmdkPath)
      throws ServiceException, RemoteException;
  
  /**
   * Deletes a VirtualMachine NFS datastore on the Data Domain
   * @param ddrDescriptor DataDomain descriptor
   * @param vmdsName DataStore name
   * @return Application status of the operation.
   */
  public AppStatus ddrVmdsDelete(DdrDescriptor ddrDescriptor, String vmdsName) 
      throws ServiceException, RemoteException;
  
  /**
   * Gets a list of the NFS DataStores in the DataStorePool
   * @return ArrayList<DdrNfsDatastoreInfo> List of DataStores in the Pool
   * @throws ServiceException
   * @throws RemoteException
   */
  public ArrayList<DdrNfsDatastoreInfo> getNfsDatastores() 
      throws ServiceException, RemoteException;
  
  /**
   * Gets a list of the NFS VMDS datastores on the DDR
   * @param ddrIndex DataDomain index
   * @throws ServiceException
   * @throws RemoteException
   */
  public ArrayList<DdrNfsDatastoreInfo> ddrVmdsList(String ddrIndex) 
      throws ServiceException, RemoteException;
  
  /**
   * Checks the Instant Restore limit of the given Data Domain
   * @param ddrId
   * @throws ServiceException
   * @throws RemoteException
   */
  @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
  public AppStatus reachDdrInstantRestoreLimit(String ddrId) throws ServiceException, RemoteException;
  
   /** Get default DataDomain folder
    */
    public DdrDescriptor getDefaultForGsanDdr() throws RemoteException, ServiceException;
      
    /**
     * Determines whether the Fendalio server is single node or not. It returns true if it 
     * is single node, otherwise false
     */
    public boolean isFendalioServerSingleNode() throws RemoteException, ServiceException;
    
    /**
     * Utility method that determines if the given directory is
     * currently being used in any Data Domain Mapping descriptions or not.
     * 
     * @param directory
     * @return true if that directory is being used in any mappings.
     */
    public boolean mappingContainsDirectory(String directory) throws ServiceException, RemoteException;
    
    /**
     * Declares no checked exceptions, unlike every other method here, and has no authorization
     * annotation of its own beyond ROOT.
     */
    public void backupCheckpoint(String checkpointString, int filehandle);
    
    /** 
     * 
     * @param ip DataDomain ip address
     */
    
    public DdrInfo getDdrInfoByIp(String ip) throws ServiceException, RemoteException;
    
    /**
     * check whether DDR can modify the IR limit or not
     * @throws ServiceException
     * @throws RemoteException
     */
    public boolean ddrCanModifyIrLimit() throws ServiceException, RemoteException;
        
    /**
     * get default IR limit
     * @throws ServiceException
     * @throws RemoteException
     */
    public int getDefaultIrLimit() throws ServiceException, RemoteException;
    
    /**
     * Is this DDR properly set up such that SSL can be used?
     * @return true if this is the case, false otherwise.
     */
    public boolean canDoDdrCertConfig(DdrDescriptor ddrDescriptor) throws ServiceException, RemoteException;
    
    /**
     * Reconfigures the certificates of the given Data Domain as part of SSL configuration.
     * @param ddrDescriptor
     * @param loginPrincipal
     * @return results
     */
    public AppStatus reConfigCert(DdrDescriptor ddrDescriptor, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException;
    
    /**
     * if this is the case this Fendalio is the one that was used to configure the DDR and enable SSL.
     * And so this Fendalio's Cert should be dumped in DDR
     */
    public boolean firsttimeToAdd(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException;
    
    /**
     * Kept alongside firsttimeToAdd with the same arguments. Both take the certificate command
     * used to query the DDR.
     */
    public boolean isTheFirstFendalioToAddDdr(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException;    
    
    /**
     * Gets this Fendalio's CA certificate and imports it into the Data Domain.
     */
    public DdrSshCmdResult getAndImportThisFendalioCaCertificate(DdrDescriptor ddrDescriptor, DdrSshCertificateCmd ddrSshCertCmd) throws ServiceException, RemoteException;
    
    /**
     * Checks whether Instant Access is enabled on the Data Domain systems.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    @PreAuthorize("hasAuthority('RESTORE_ADMIN')")
    public AppStatus ddrInstantAccessEnabled() throws ServiceException, RemoteException;
}
