/*
 * Client-side RMI proxy for ObjectQueryManager: each of its four methods forwards the call through
 * the inherited RemoteRef to the remote object and casts the reply back. The static initializer
 * loads the ObjectQueryManager interface once, caching it in objectQueryManagerClass, and looks up
 * the four no-argument Method objects that invoke needs, so a missing interface method fails when
 * the class loads rather than at call time. Each call rethrows RuntimeException and
 * RemoteException as they are and wraps any other Exception in UnexpectedException.
 */
package com.fendalio.asn.module.datastore;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ObjectQueryManagerImpl_Stub extends RemoteStub implements
                                                                            ObjectQueryManager,
                                                                            Remote
{
    /**
     * Fixed serialVersionUID, so serialized stubs stay readable across changes to the class;
     * altering it makes previously serialized forms incompatible.
     */
    private static final long serialVersionUID = 2;
    /**
     * Method handles set once by the static initializer and shared by all instances;
     * RemoteRef.invoke uses them to describe the operation being called.
     */
    private static Method $method_hasNextPage_0;
    private static Method $method_hasPrevPage_1;
    private static Method $method_nextPage_2;
    private static Method $method_prevPage_3;

    /**
     * Cache of the ObjectQueryManager Class object; package-visible and non-final, filled on first
     * use in the static initializer.
     */
    static Class objectQueryManagerClass;

    public ObjectQueryManagerImpl_Stub(RemoteRef remoteRef)
    {
        super(remoteRef);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
     * Error during static initialization instead of a checked exception.
     */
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

    public boolean hasNextPage()
        throws RemoteException
    {
        try
        {
            // No arguments are sent (null params); the long is the operation hash that
            // RemoteRef.invoke passes along with this Method, so the two must stay paired. The
            // reply is cast to Boolean and unboxed.
            return ((Boolean) this.ref.invoke(this,
                                              $method_hasNextPage_0,
                                              null,
                                              -6665276829058112381L)).booleanValue();
        }
        catch(RuntimeException runtimeException)
        {
            // RuntimeException and RemoteException are caught before Exception so they pass
            // through unchanged; putting the Exception clause first would not compile, because it
            // would already cover both.
            throw runtimeException;
        }
        catch(RemoteException remoteException)
        {
            throw remoteException;
        }
        catch(Exception exception)
        {
            // Any other checked exception is not declared by hasNextPage, so it is wrapped in
            // UnexpectedException, which is itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception",
                                          exception);
        }
    }

    public boolean hasPrevPage()
        throws RemoteException
    {
        try
        {
            return ((Boolean) this.ref.invoke(this,
                                              $method_hasPrevPage_1,
                                              null,
                                              4574117084160068688L)).booleanValue();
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

    public ObjectPageCursor nextPage()
        throws RemoteException
    {
        try
        {
            // The reply is cast to ObjectPageCursor; a reply of another type throws
            // ClassCastException, which leaves through the RuntimeException clause.
            return (ObjectPageCursor) this.ref.invoke(this,
                                                      $method_nextPage_2,
                                                      null,
                                                      8219397738446367732L);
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

    public ObjectPageCursor prevPage()
        throws RemoteException
    {
        try
        {
            return (ObjectPageCursor) this.ref.invoke(this,
                                                      $method_prevPage_3,
                                                      null,
                                                      7122195886711286792L);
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
            // The conditional loads the interface only while the cache is null; the three later
            // repeats reuse the same Class object.
            Class tmpCls = objectQueryManagerClass != null ? objectQueryManagerClass : (ObjectQueryManagerImpl_Stub.objectQueryManagerClass = ObjectQueryManagerImpl_Stub.loadClass("com.fendalio.asn.module.datastore.ObjectQueryManager"));
            ObjectQueryManagerImpl_Stub.$method_hasNextPage_0 = tmpCls.getMethod("hasNextPage",
                                                                                 new Class[]{});
            tmpCls = objectQueryManagerClass != null ? objectQueryManagerClass : (ObjectQueryManagerImpl_Stub.objectQueryManagerClass = ObjectQueryManagerImpl_Stub.loadClass("com.fendalio.asn.module.datastore.ObjectQueryManager"));
            ObjectQueryManagerImpl_Stub.$method_hasPrevPage_1 = tmpCls.getMethod("hasPrevPage",
                                                                                 new Class[]{});
            tmpCls = objectQueryManagerClass != null ? objectQueryManagerClass : (ObjectQueryManagerImpl_Stub.objectQueryManagerClass = ObjectQueryManagerImpl_Stub.loadClass("com.fendalio.asn.module.datastore.ObjectQueryManager"));
            ObjectQueryManagerImpl_Stub.$method_nextPage_2 = tmpCls.getMethod("nextPage",
                                                                              new Class[]{});
            tmpCls = objectQueryManagerClass != null ? objectQueryManagerClass : (ObjectQueryManagerImpl_Stub.objectQueryManagerClass = ObjectQueryManagerImpl_Stub.loadClass("com.fendalio.asn.module.datastore.ObjectQueryManager"));
            ObjectQueryManagerImpl_Stub.$method_prevPage_3 = tmpCls.getMethod("prevPage",
                                                                              new Class[]{});
        }
        catch(NoSuchMethodException noSuchMethodException)
        {
            // A missing method becomes NoSuchMethodError, so class initialization fails and later
            // uses of the class get NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
