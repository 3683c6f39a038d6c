/*
 * Client-side proxy for the report service context. Each method packs its arguments into an Object
 * array and hands them to the RemoteRef held in the inherited ref field, together with a cached
 * reflective Method and a fixed long, then casts the reply to the declared return type. The static
 * initializer resolves all seven Method objects from ReportServiceRemoteAPI once, when the class
 * is initialized, so every call depends on that interface keeping these exact names and parameter
 * types. Every method sorts exceptions the same way: unchecked and remote ones propagate as they
 * are, and anything else is wrapped.
 */
package com.fendalio.mc.rpt;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/**
 * RMI stub for the Report service context
 *
 */
public final class ReportServiceContext_Stub extends RemoteStub implements ReportServiceRemoteAPI, ServiceContext, Remote {

    /**
     * Fixed serialization version; a serialized stub whose stream carries a different value is
     * rejected when it is deserialized.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Method handles for the remote operations, looked up once in the static initializer and
     * reused by every call.
     */
    private static Method $method_addReport_0;

    private static Method $method_deleteReport_1;

    private static Method $method_getAll_2;

    private static Method $method_getReportDescriptor_3;

    private static Method $method_getReportsExclusive_4;

    private static Method $method_getReportsInclusive_5;

    private static Method $method_updateReport_6;

    // lazily loaded classes used to look up the remote methods
    static Class reportServiceRemoteAPIClass;

    /**
     * Cached Class objects. Each one is loaded the first time the static initializer needs it and
     * reused for later lookups, so a type that appears in several signatures is loaded only once.
     */
    static Class reportDescriptorClass;

    static Class loginPrincipalClass;

    static Class stringClass;

    static {
        // Each assignment below reuses a cached Class if it is already set, or else loads it
        // through loadClass and stores it. It then asks ReportServiceRemoteAPI for the public
        // method with that name and parameter list.
        try {
            // addReport is matched as ReportDescriptor followed by LoginPrincipal; getMethod
            // compares parameter types exactly and in order, so reordering the array would make
            // the lookup fail.
            ReportServiceContext_Stub.$method_addReport_0 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("addReport",
                    (new Class[] { (reportDescriptorClass != null ? reportDescriptorClass : (reportDescriptorClass = loadClass("com.fendalio.mc.rpt.ReportDescriptor"))),
                            (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))) }));
            // deleteReport is matched as String followed by LoginPrincipal, the same order used
            // when the stub method builds its argument array.
            ReportServiceContext_Stub.$method_deleteReport_1 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("deleteReport",
                    (new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))) }));
            // getAll, getReportDescriptor and the two domain lookups are each matched on a single
            // String parameter.
            ReportServiceContext_Stub.$method_getAll_2 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("getAll",
                    (new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) }));
            ReportServiceContext_Stub.$method_getReportDescriptor_3 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("getReportDescriptor",
                    (new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) }));
            ReportServiceContext_Stub.$method_getReportsExclusive_4 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("getReportsExclusive",
                    (new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) }));
            ReportServiceContext_Stub.$method_getReportsInclusive_5 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("getReportsInclusive",
                    (new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) }));
            // updateReport is looked up with the same two parameter types as addReport.
            ReportServiceContext_Stub.$method_updateReport_6 = (reportServiceRemoteAPIClass != null ? reportServiceRemoteAPIClass
                    : (reportServiceRemoteAPIClass = loadClass("com.fendalio.mc.rpt.ReportServiceRemoteAPI"))).getMethod("updateReport",
                    (new Class[] { (reportDescriptorClass != null ? reportDescriptorClass : (reportDescriptorClass = loadClass("com.fendalio.mc.rpt.ReportDescriptor"))),
                            (loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))) }));
        }
        catch (NoSuchMethodException nosuchmethodexception) {
            // A missing method becomes NoSuchMethodError, so class initialization fails, and later
            // attempts to use the stub class then throw NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // constructors
    public ReportServiceContext_Stub(RemoteRef ref) {
        // Stores ref in the inherited field that every method below invokes.
        super(ref);
    }

    //implementation of addReport(ReportDescriptor, LoginPrincipal)
    @Override
    public AppStatus addReport(ReportDescriptor rd, LoginPrincipal user) throws ServiceException, RemoteException {
        try {
            // Sends rd and user in declaration order. The long fills the operation-number
            // parameter of RemoteRef.invoke and is fixed for each method.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_addReport_0, new Object[] { rd, user }, -4287062396409760091L);
            // The reply is cast, so a result of another type shows up as ClassCastException, which
            // the first catch rethrows unchanged.
            return (AppStatus) obj;
        }
        catch (RuntimeException runtimeexception) {
            // Runtime and remote exceptions are caught before the general Exception clause, which
            // would otherwise wrap them.
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            // Any other checked exception is wrapped in UnexpectedException, which is a
            // RemoteException, so callers only ever see the declared exception types.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolves a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError, because the static initializer cannot throw checked exceptions.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    //implementation of deleteReport(String, LoginPrincipal)
    @Override
    public AppStatus deleteReport(String rptid, LoginPrincipal user) throws ServiceException, RemoteException {
        try {
            // Same pattern as addReport with rptid and user; only the Method handle and the
            // operation number differ.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_deleteReport_1, new Object[] { rptid, user }, -7021641343438470576L);
            return (AppStatus) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    //implementation of getAll(String)
    @Override
    public String getAll(String rptName) throws ServiceException, RemoteException {
        try {
            // Single-argument call; the reply is cast to String.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_getAll_2, new Object[] { rptName }, 2070322664068123597L);
            return (String) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    //implementation of getReportDescriptor(String)
    @Override
    public ReportDescriptor getReportDescriptor(String rptid) throws ServiceException, RemoteException {
        try {
            // Returns the ReportDescriptor that the remote side sends back; a null reply passes
            // through the cast as null.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_getReportDescriptor_3, new Object[] { rptid }, 8697874910778441508L);
            return (ReportDescriptor) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    //implementation of getReportsExclusive(String)
    @Override
    public Map getReportsExclusive(String domain) throws ServiceException, RemoteException {
        try {
            // The reply is cast to a raw Map, so its key and value types are not checked here;
            // wrong entry types would only fail where callers read the entries.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_getReportsExclusive_4, new Object[] { domain }, 6600596786926450474L);
            return (Map) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    //implementation of getReportsInclusive(String)
    @Override
    public Map getReportsInclusive(String domain) throws ServiceException, RemoteException {
        try {
            // Same as getReportsExclusive with the inclusive lookup's Method handle; the raw Map
            // return meets the generic interface signature through an unchecked conversion.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_getReportsInclusive_5, new Object[] { domain }, -7937851703525344020L);
            return (Map) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    //implementation of updateReport(ReportDescriptor, LoginPrincipal)
    @Override
    public AppStatus updateReport(ReportDescriptor rd, LoginPrincipal user) throws ServiceException, RemoteException {
        try {
            // Mirrors addReport's argument order and types, and differs only in the Method handle
            // and the operation number.
            Object obj = ref.invoke(this, ReportServiceContext_Stub.$method_updateReport_6, new Object[] { rd, user }, 1238691200573970158L);
            return (AppStatus) obj;
        }
        catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        }
        catch (RemoteException remoteexception) {
            throw remoteexception;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
