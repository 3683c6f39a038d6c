/*
 * Server-side context that forwards each remote report call to a local ReportServiceAPI. Every
 * method first calls env.invokeService with the service, its own method name as a string and subj.
 * It then calls the service method of the same name and returns that result unchanged. setService
 * must be called before any of these methods, because each one dereferences service.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.Node;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceAPILocal;
import com.fendalio.asn.service.ServiceContextImpl;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Context for the Report service
 */
public class ReportServiceContext extends ServiceContextImpl implements ReportServiceRemoteAPI {

    /**
     * Delegate set by setService; it stays null until then.
     */
    private ReportServiceAPI service;

    public final static String SERVICE_NAME = "com.fendalio.mc.rpt.ReportService";

    /**
     * Constructor
     * 
     * @param node
     * @throws RemoteException
     */
    public ReportServiceContext(Node node) throws RemoteException {
        // Passes the node to ServiceContextImpl; the service delegate is not set here.
        super(node);
    }

    /**
     * Sets the service this context delegates to.
     * 
     * @param service
     */
    public void setService(ServiceAPILocal service) {
        // The cast means that passing any other ServiceAPILocal fails here with
        // ClassCastException, not on a later call.
        this.service = (ReportServiceAPI) service;
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#addReport(com.fendalio.mc.rpt.ReportDescriptor, com.fendalio.asn.security.LoginPrincipal)
     */
    @Override
    public AppStatus addReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException {
        // The string passed to invokeService must match this method's name; because the call comes
        // before the delegation, a throw from it means the service is never reached.
        this.env.invokeService(this.service, "addReport", this.subj);
        // The user argument is ignored; the principal sent to the service comes from
        // env.getLoginPrincipal() instead.
        return this.service.addReport(rd, env.getLoginPrincipal());
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#deleteReport(java.lang.String, com.fendalio.asn.security.LoginPrincipal)
     */
    @Override
    public AppStatus deleteReport(String rptid, LoginPrincipal user) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "deleteReport", this.subj);
        // As in addReport, the caller's user parameter is replaced by the principal taken from
        // env.
        return this.service.deleteReport(rptid, env.getLoginPrincipal());
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#getAll(java.lang.String)
     */
    @Override
    public String getAll(String rptName) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "getAll", this.subj);
        // Read-only calls forward their arguments as received, since these service methods take no
        // principal.
        return this.service.getAll(rptName);
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#getReportDescriptor(java.lang.String)
     */
    @Override
    public ReportDescriptor getReportDescriptor(String rptid) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "getReportDescriptor", this.subj);
        return this.service.getReportDescriptor(rptid);
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#getReportsExclusive(java.lang.String)
     */
    @Override
    public Map<String, ReportDescriptor> getReportsExclusive(String domain) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "getReportsExclusive", this.subj);
        return this.service.getReportsExclusive(domain);
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#getReportsInclusive(java.lang.String)
     */
    @Override
    public Map<String, ReportDescriptor> getReportsInclusive(String domain) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "getReportsInclusive", this.subj);
        return this.service.getReportsInclusive(domain);
    }

    /**
     * 
     * @see com.fendalio.mc.rpt.ReportServiceRemoteAPI#updateReport(com.fendalio.mc.rpt.ReportDescriptor, com.fendalio.asn.security.LoginPrincipal)
     */
    @Override
    public AppStatus updateReport(ReportDescriptor rd, LoginPrincipal user) throws RemoteException, ServiceException {
        this.env.invokeService(this.service, "updateReport", this.subj);
        // Updates, like adds and deletes, carry env's principal rather than the user that was
        // passed.
        return this.service.updateReport(rd, env.getLoginPrincipal());
    }
}
