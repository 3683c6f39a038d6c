/*
 * Client-side proxy for the LDAP management remote interface: each public method packs its
 * arguments into an Object array in declared order and hands them to the RemoteRef given to the
 * constructor, together with a pre-resolved Method and a fixed long, and RemoteRef performs the
 * remote call. The static initializer must finish first, since every call reads one of the static
 * Method fields it fills. Results come back as Object and are cast to the declared return type.
 * Runtime and remote exceptions pass through unchanged; any other checked exception is wrapped in
 * UnexpectedException. The only per-instance state is the inherited ref, so one instance can serve
 * any caller that shares that reference.
 */
package com.fendalio.mc.ldap;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Final, with no fields of its own beyond statics, so all behaviour depends on the inherited ref
 * and the Method table built at class load.
 */
public final class LdapManagerServiceContext_Stub
extends RemoteStub
implements LdapManagerServiceRemoteAPI, ServiceContext, Remote {
    /**
     * Fixes the serialized form's version; peers that serialize or deserialize this stub must
     * agree on the value, or deserialization fails with an InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    /**
     * One Method per remote operation, shared by all instances and written only in the static
     * initializer; the numeric suffix only keeps the names distinct.
     */
    private static Method $method_addAuthenticationDomain_0;
    private static Method $method_addDomainMap_1;
    private static Method $method_addMap_2;
    private static Method $method_authenticate_3;
    private static Method $method_deleteAuthenticationDomain_4;
    private static Method $method_deleteDomainMap_5;
    private static Method $method_deleteMap_6;
    private static Method $method_getConfiguredLdapDomains_7;
    private static Method $method_getDomainMap_8;
    private static Method $method_getDomainMaps_9;
    private static Method $method_getDpnDomainMaps_10;
    private static Method $method_isDomainValidDirectoryService_11;
    private static Method $method_readKrb5PropertiesFile_12;
    private static Method $method_readLdapPropertiesFile_13;
    private static Method $method_renameAuthenticationDomain_14;
    private static Method $method_searchLdapDomainGroups_15;
    private static Method $method_testAuthenticationDomain_16;
    private static Method $method_updateDomainMap_17;
    private static Method $method_updateMap_18;
    private static Method $method_writeKrb5PropertiesFile_19;
    private static Method $method_writeLdapPropertiesFile_20;
    /**
     * Class caches filled on first use inside the static initializer, so each class is loaded once
     * even though most lookups mention it several times.
     */
    static Class ldapManagerServiceRemoteAPIClass;
    static Class avldapDirectoryServiceRequestClass;
    static Class loginPrincipalClass;
    static Class domainMapClass;
    static Class ldapGroupMapClass;
    /**
     * Holds java.lang.String, looked up by name like the others rather than through a class
     * literal.
     */
    static Class stringClass;
    static Class ldapPrincipalClass;

    // Resolves the remote interface methods once, loading each class lazily.
    static {
        // Every lookup below must name the parameter types in exactly the interface's order and
        // count; a mismatch makes getMethod throw NoSuchMethodException and aborts the whole class
        // initialization.
        try {
            // Each expression first checks whether the interface Class is already cached, loads
            // and stores it through class$ if not, then asks it for the named public method.
            $method_addAuthenticationDomain_0 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("addAuthenticationDomain",
                    avldapDirectoryServiceRequestClass != null ? avldapDirectoryServiceRequestClass
                    : (avldapDirectoryServiceRequestClass = class$("com.fendalio.mc.ldap.AvldapDirectoryServiceRequest")));
            $method_addDomainMap_1 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("addDomainMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    domainMapClass != null ? domainMapClass
                    : (domainMapClass = class$("com.fendalio.mc.ldap.DomainMap")));
            $method_addMap_2 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("addMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    ldapGroupMapClass != null ? ldapGroupMapClass
                    : (ldapGroupMapClass = class$("com.fendalio.mc.ldap.LdapGroupMap")));
            $method_authenticate_3 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("authenticate",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")));
            $method_deleteAuthenticationDomain_4 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("deleteAuthenticationDomain",
                    avldapDirectoryServiceRequestClass != null ? avldapDirectoryServiceRequestClass
                    : (avldapDirectoryServiceRequestClass = class$("com.fendalio.mc.ldap.AvldapDirectoryServiceRequest")));
            $method_deleteDomainMap_5 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("deleteDomainMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    domainMapClass != null ? domainMapClass
                    : (domainMapClass = class$("com.fendalio.mc.ldap.DomainMap")));
            $method_deleteMap_6 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("deleteMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    ldapGroupMapClass != null ? ldapGroupMapClass
                    : (ldapGroupMapClass = class$("com.fendalio.mc.ldap.LdapGroupMap")));
            $method_getConfiguredLdapDomains_7 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("getConfiguredLdapDomains",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")));
            $method_getDomainMap_8 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("getDomainMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    domainMapClass != null ? domainMapClass
                    : (domainMapClass = class$("com.fendalio.mc.ldap.DomainMap")));
            $method_getDomainMaps_9 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("getDomainMaps",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")));
            $method_getDpnDomainMaps_10 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("getDpnDomainMaps",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")));
            $method_isDomainValidDirectoryService_11 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("isDomainValidDirectoryService",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")));
            // No parameter types are given, so this resolves the no-argument overload; the stub
            // method below sends a null argument array to match.
            $method_readKrb5PropertiesFile_12 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("readKrb5PropertiesFile");
            $method_readLdapPropertiesFile_13 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("readLdapPropertiesFile");
            $method_renameAuthenticationDomain_14 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("renameAuthenticationDomain",
                    avldapDirectoryServiceRequestClass != null ? avldapDirectoryServiceRequestClass
                    : (avldapDirectoryServiceRequestClass = class$("com.fendalio.mc.ldap.AvldapDirectoryServiceRequest")));
            // String is passed twice because the remote method takes two String parameters, domain
            // and search text, after the two principal types.
            $method_searchLdapDomainGroups_15 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("searchLdapDomainGroups",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    ldapPrincipalClass != null ? ldapPrincipalClass
                    : (ldapPrincipalClass = class$("com.fendalio.mc.ldap.LdapPrincipal")),
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")),
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")));
            $method_testAuthenticationDomain_16 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("testAuthenticationDomain",
                    avldapDirectoryServiceRequestClass != null ? avldapDirectoryServiceRequestClass
                    : (avldapDirectoryServiceRequestClass = class$("com.fendalio.mc.ldap.AvldapDirectoryServiceRequest")));
            // Two DomainMap parameters, matching the current and updated map that updateDomainMap
            // sends in that order.
            $method_updateDomainMap_17 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("updateDomainMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    domainMapClass != null ? domainMapClass
                    : (domainMapClass = class$("com.fendalio.mc.ldap.DomainMap")),
                    domainMapClass != null ? domainMapClass
                    : (domainMapClass = class$("com.fendalio.mc.ldap.DomainMap")));
            // As with updateDomainMap, the doubled LdapGroupMap type matches the current and
            // updated map arguments.
            $method_updateMap_18 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("updateMap",
                    loginPrincipalClass != null ? loginPrincipalClass
                    : (loginPrincipalClass = class$("com.fendalio.asn.security.LoginPrincipal")),
                    ldapGroupMapClass != null ? ldapGroupMapClass
                    : (ldapGroupMapClass = class$("com.fendalio.mc.ldap.LdapGroupMap")),
                    ldapGroupMapClass != null ? ldapGroupMapClass
                    : (ldapGroupMapClass = class$("com.fendalio.mc.ldap.LdapGroupMap")));
            $method_writeKrb5PropertiesFile_19 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("writeKrb5PropertiesFile",
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")));
            $method_writeLdapPropertiesFile_20 = (ldapManagerServiceRemoteAPIClass != null
                    ? ldapManagerServiceRemoteAPIClass
                    : (ldapManagerServiceRemoteAPIClass = class$("com.fendalio.mc.ldap.LdapManagerServiceRemoteAPI")))
                    .getMethod("writeLdapPropertiesFile",
                    stringClass != null ? stringClass
                    : (stringClass = class$("java.lang.String")));
        }
        catch (NoSuchMethodException ex) {
            // Turning the checked exception into an Error makes class initialization fail, so
            // later uses of this class throw NoClassDefFoundError rather than calling with a null
            // Method.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef is stored by RemoteStub and is what every method below calls; a null ref would
     * make each call fail with NullPointerException.
     */
    public LdapManagerServiceContext_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends the single request object and casts the reply to AvldapDirectoryServiceResponse; a
     * reply of another type fails here with ClassCastException, which passes out through the
     * RuntimeException clause.
     */
    public AvldapDirectoryServiceResponse addAuthenticationDomain(AvldapDirectoryServiceRequest request) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = request;
            // The last argument is the per-method hash that RemoteRef.invoke takes to identify the
            // operation to the server, so it must stay paired with the Method it sits beside.
            return (AvldapDirectoryServiceResponse)this.ref.invoke(this, $method_addAuthenticationDomain_0, objectArray, 1403517151812257738L);
        }
        catch (RuntimeException e) {
            // Rethrown as is so unchecked failures, including ones re-raised from the server,
            // reach the caller unwrapped instead of falling into the general Exception clause.
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // Only checked exceptions that are neither RemoteException nor runtime ones reach
            // here, and they are wrapped so the method still fits its declared throws list.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The principal goes first and the map second; this order must match the parameter order
     * resolved for addDomainMap, because RemoteRef passes the array positionally.
     */
    public AppStatus addDomainMap(LoginPrincipal principal, DomainMap map) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = map;
            // A null reply is cast without error and returned as a null AppStatus, so callers must
            // handle that case themselves.
            return (AppStatus)this.ref.invoke(this, $method_addDomainMap_1, objectArray, -2785245314196613547L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same two-argument layout as addDomainMap but carries an LdapGroupMap and uses its own Method
     * and hash, so swapping the two pairs would call the wrong server operation.
     */
    public AppStatus addMap(LoginPrincipal principal, LdapGroupMap map) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = map;
            return (AppStatus)this.ref.invoke(this, $method_addMap_2, objectArray, 8481428292303324377L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a primitive boolean: the reply is cast to Boolean and then auto-unboxed, so a null
     * reply from the server throws NullPointerException here.
     */
    public boolean authenticate(LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = principal;
            // The unboxing happens inside the try, so that NullPointerException is caught by the
            // RuntimeException clause and rethrown unchanged.
            return (Boolean)this.ref.invoke(this, $method_authenticate_3, objectArray, 6976158154746512926L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Used only by the static initializer; turning ClassNotFoundException into
     * NoClassDefFoundError lets it sit inside expressions without a checked-exception handler.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Keeps only the message of the original exception, not the exception itself as a
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Same shape as addAuthenticationDomain: one request object in, a response cast on the way
     * out, but paired with its own Method and hash.
     */
    public AvldapDirectoryServiceResponse deleteAuthenticationDomain(AvldapDirectoryServiceRequest request) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = request;
            return (AvldapDirectoryServiceResponse)this.ref.invoke(this, $method_deleteAuthenticationDomain_4, objectArray, 3129076593071675914L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the principal and the map to remove, in that order, and returns the server's AppStatus
     * unchanged.
     */
    public AppStatus deleteDomainMap(LoginPrincipal principal, DomainMap map) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = map;
            return (AppStatus)this.ref.invoke(this, $method_deleteDomainMap_5, objectArray, -3306805396768543075L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Group-map counterpart of deleteDomainMap; the array layout is identical, so only the Method
     * and hash decide which operation runs.
     */
    public AppStatus deleteMap(LoginPrincipal principal, LdapGroupMap map) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = map;
            return (AppStatus)this.ref.invoke(this, $method_deleteMap_6, objectArray, -8804222984818348359L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to the raw List interface, so any List implementation the server returns
     * is accepted, and element types are not checked here.
     */
    public List getConfiguredLdapDomains(LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = principal;
            return (List)this.ref.invoke(this, $method_getConfiguredLdapDomains_7, objectArray, -3269296046335588904L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a DomainMap and returns another DomainMap from the server, which is a separate object
     * from the one passed in.
     */
    public DomainMap getDomainMap(LoginPrincipal principal, DomainMap map) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = map;
            return (DomainMap)this.ref.invoke(this, $method_getDomainMap_8, objectArray, -4252638687935422656L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike getConfiguredLdapDomains, the cast is to the concrete ArrayList, so a reply of any
     * other List type fails with ClassCastException.
     */
    public ArrayList getDomainMaps(LoginPrincipal principal) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = principal;
            return (ArrayList)this.ref.invoke(this, $method_getDomainMaps_9, objectArray, 7859338315279864996L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The domain string is the second argument; a null domain is sent as null, since the stub
     * checks no arguments itself.
     */
    public ArrayList getDpnDomainMaps(LoginPrincipal principal, String domain) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = domain;
            return (ArrayList)this.ref.invoke(this, $method_getDpnDomainMaps_10, objectArray, 8704609728389526667L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like authenticate, the Boolean reply is unboxed, so a null reply surfaces as
     * NullPointerException through the RuntimeException clause.
     */
    public boolean isDomainValidDirectoryService(LoginPrincipal principal, String domain) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[2];
            objectArray[0] = principal;
            objectArray[1] = domain;
            return (Boolean)this.ref.invoke(this, $method_isDomainValidDirectoryService_11, objectArray, -6124195846004877190L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments and returns the server's reply cast to String.
     */
    public String readKrb5PropertiesFile() throws ServiceException, RemoteException {
        try {
            // null stands in for the argument array because the resolved method has no parameters.
            return (String)this.ref.invoke(this, $method_readKrb5PropertiesFile_12, null, 5567951788454202588L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same no-argument pattern as readKrb5PropertiesFile, differing only in the Method and hash it
     * sends.
     */
    public String readLdapPropertiesFile() throws ServiceException, RemoteException {
        try {
            return (String)this.ref.invoke(this, $method_readLdapPropertiesFile_13, null, 847072096546188868L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Carries the rename request as its only argument; everything needed for the rename travels
     * inside that one request object.
     */
    public AvldapDirectoryServiceResponse renameAuthenticationDomain(AvldapDirectoryServiceRequest request) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = request;
            return (AvldapDirectoryServiceResponse)this.ref.invoke(this, $method_renameAuthenticationDomain_14, objectArray, -7065250523340701147L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Four arguments, packed in declared order: login principal, LDAP principal, domain and search
     * text.
     */
    public ArrayList searchLdapDomainGroups(LoginPrincipal principal, LdapPrincipal ldapPrincipal, String domain, String searchText
    ) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[4];
            objectArray[0] = principal;
            objectArray[1] = ldapPrincipal;
            objectArray[2] = domain;
            objectArray[3] = searchText;
            // The reply is cast to ArrayList, so the server must return exactly that class or a
            // subclass of it.
            return (ArrayList)this.ref.invoke(this, $method_searchLdapDomainGroups_15, objectArray, 7724130128949558203L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same request and response types as add, delete and rename, so only the Method and hash tell
     * these four calls apart.
     */
    public AvldapDirectoryServiceResponse testAuthenticationDomain(AvldapDirectoryServiceRequest request) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = request;
            return (AvldapDirectoryServiceResponse)this.ref.invoke(this, $method_testAuthenticationDomain_16, objectArray, -9034536226263508103L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the current map before the updated one; swapping them in the array would reverse their
     * roles on the server without any error here.
     */
    public AppStatus updateDomainMap(LoginPrincipal principal, DomainMap currentMap, DomainMap updatedMap
    ) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[3];
            objectArray[0] = principal;
            objectArray[1] = currentMap;
            objectArray[2] = updatedMap;
            return (AppStatus)this.ref.invoke(this, $method_updateDomainMap_17, objectArray, -3654764125588122003L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Group-map twin of updateDomainMap with the same current-then-updated argument order.
     */
    public AppStatus updateMap(LoginPrincipal principal, LdapGroupMap currentMap, LdapGroupMap updatedMap) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[3];
            objectArray[0] = principal;
            objectArray[1] = currentMap;
            objectArray[2] = updatedMap;
            return (AppStatus)this.ref.invoke(this, $method_updateMap_18, objectArray, 8847165352017291306L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the contents string and returns nothing; a failure shows up only as an exception.
     */
    public void writeKrb5PropertiesFile(String contents) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = contents;
            // The value returned by invoke is ignored because the remote method is void.
            this.ref.invoke(this, $method_writeKrb5PropertiesFile_19, objectArray, -6326073266614977908L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as writeKrb5PropertiesFile; the reply is ignored and only exceptions report
     * failure.
     */
    public void writeLdapPropertiesFile(String contents) throws ServiceException, RemoteException {
        try {
            Object[] objectArray = new Object[1];
            objectArray[0] = contents;
            this.ref.invoke(this, $method_writeLdapPropertiesFile_20, objectArray, -3614278481661499514L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
