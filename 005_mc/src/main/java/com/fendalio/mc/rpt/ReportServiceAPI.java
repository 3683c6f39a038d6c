package com.fendalio.mc.rpt;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Interface to support the ReportService - manages report definitions.
 */
@PreAuthorize("hasAuthority('ROOT')")
public interface ReportServiceAPI extends ServiceAPILocal {

    /**
     * Get all log entries for the ReportLogger corresponding to the passed name.<br>
     * Used to retrieve the switch table for the passed name.
     * 
     * @param rptName
     *            The name of the report logger.
     * @return The switch table entries.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ROOT')")
    String getAll(String rptName) throws RemoteException, ServiceException;

    /**
     * Get log entries for the ReportLogger corresponding to the passed name limited to the passed date range.<br>
     * Used to retrieve the switch table for the passed name.
     * 
     * @param rptName
     *            The name of the report logger.
     * @param startDate
     *            The start date for the query.
     * @param endDate
     *            The end date for the query.
     * @return The switch table entries.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    String get(String rptName, Date startDate, Date endDate) throws RemoteException, ServiceException;

    /**
     * Delete the specified report.
     * 
     * @param rptid
     *            The id of the report to delete.
     * @param user
     *            The calling user.
     * @return The status of the operation.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReportID(#rptid)")
    AppStatus deleteReport(String rptid, LoginPrincipal user) throws RemoteException, ServiceException;

    /**
     * Add a report.
     * 
     * @param rd
     *            The descriptor of the new report.
     * @param user
     *            The calling user.
     * @return The status of the operation.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#rd.getDomain())")
    AppStatus addReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException;

    /**
     * Update a report.
     * 
     * @param rd
     *            The descriptor of the updated report.
     * @param user
     *            The calling user.
     * @return The status of the operation.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ADMIN') and @DomainAuthorizationControl.authorizeByReportID(#rd.getID())")
    AppStatus updateReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException;

    /**
     * Get a report descriptor.
     * 
     * @param rptid
     *            The id of the report to retrieve.
     * @return ReportDescriptor
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorizeByReportID(#rptid)")
    ReportDescriptor getReportDescriptor(String rptid) throws ServiceException;

    /**
     * Get the report descriptors for the passed domain.
     * 
     * @param domain
     *            The domain of which to get the report descriptors.
     * @return A map containing the report descriptors.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)")
    Map<String, ReportDescriptor> getReportsExclusive(String domain) throws RemoteException, ServiceException;

    /**
     * Get the report descriptors for the passed domain and all its parent domains.
     * 
     * @param domain
     *            The domain of which to get the report descriptors.
     * @return A map containing the report descriptors.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    @PreAuthorize("hasAuthority('ACTIVITY_OPERATOR') and @DomainAuthorizationControl.authorize(#domain)")
    Map<String, ReportDescriptor> getReportsInclusive(String domain) throws RemoteException, ServiceException;

    /**
     * Get the report descriptors for this entire MC.
     * 
     * @return A map containing the report descriptors.
     * @throws RemoteException
     *             An error occurred communicating to the server.
     * @throws ServiceException
     *             The server experienced an error.
     */
    Map<String, ReportDescriptor> getAllReports() throws RemoteException, ServiceException;

}
