/*
 * Client-side RMI proxy for LoginServer: login sends the LoginPrincipal as the only argument
 * through the inherited RemoteRef and casts the reply to NodeAPI. The static initializer resolves
 * the login(LoginPrincipal) Method once, loading both classes through loadClass and caching them
 * in static fields. RuntimeException and RemoteException are rethrown as they are, and every other
 * Exception is wrapped in UnexpectedException.
 */
package com.fendalio.asn.security;

import com.fendalio.asn.NodeAPI;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class LoginServerImpl_Stub extends RemoteStub implements
                                                                      LoginServer,
                                                                      Remote
{
    private static final long serialVersionUID = 2;
    private static Method $method_login_0;

    static Class loginServerClass;
    /**
     * Cached parameter type of login, needed to look up the Method by its exact signature.
     */
    static Class loginPrincipalClass;

    public LoginServerImpl_Stub(RemoteRef remoteRef)
    {
        super(remoteRef);
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classNotFound)
        {
            throw new NoClassDefFoundError(classNotFound.getMessage());
        }
    }

    public NodeAPI login(LoginPrincipal loginPrincipal)
        throws AuthenticationException, RemoteException
    {
        try
        {
            // The long is the operation hash passed along with $method_login_0 to pick the remote
            // method; the pair must stay matched, and a reply that is not a NodeAPI throws
            // ClassCastException.
            return (NodeAPI) this.ref.invoke(this,
                                             $method_login_0,
                                             new Object[]{loginPrincipal},
                                             -7042255280990177595L);
        }
        catch(RuntimeException runtimeException)
        {
            throw runtimeException;
        }
        catch(RemoteException remoteException)
        {
            throw remoteException;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception",
                                          exception);
        }
    }

    static
    {
        try
        {
            Class tmpCls = loginServerClass != null ? loginServerClass : (LoginServerImpl_Stub.loginServerClass = LoginServerImpl_Stub.loadClass("com.fendalio.asn.security.LoginServer"));
            // getMethod matches on the LoginPrincipal parameter type, so changing login's
            // signature in LoginServer makes initialization fail with NoSuchMethodError.
            LoginServerImpl_Stub.$method_login_0 = tmpCls.getMethod("login",
                                                                    new Class[]{loginPrincipalClass != null ? loginPrincipalClass : (loginPrincipalClass = loadClass("com.fendalio.asn.security.LoginPrincipal"))});
        }
        catch(NoSuchMethodException noSuchMethodException)
        {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
