/*
 * Declares report operations for remote callers. Each method may throw RemoteException as well as
 * ServiceException. Reports are read by logger name through getAll and by id through
 * getReportDescriptor, or listed by domain.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPI;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * the Report service remote API
 */
public interface ReportServiceRemoteAPI extends ServiceAPI
{
    /**
     * Takes the caller's principal along with the descriptor.
     */
    AppStatus addReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException;

    AppStatus deleteReport(String rptid, LoginPrincipal user) throws RemoteException, ServiceException;

    /**
     * Takes the logger name, not a report id.
     */
    String getAll(String rptName) throws RemoteException, ServiceException;

    ReportDescriptor getReportDescriptor(String rptid) throws RemoteException, ServiceException;

    Map<String, ReportDescriptor> getReportsExclusive(String domain) throws RemoteException, ServiceException;

    Map<String, ReportDescriptor> getReportsInclusive(String domain) throws RemoteException, ServiceException;

    AppStatus updateReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException;
}
