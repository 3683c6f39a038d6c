/*
 * Client-side RMI stub for MessageEventServiceRemoteAPI; getAlerts sends its call through the
 * RemoteRef given at construction. The static initializer resolves the getAlerts(int) Method once
 * when the class loads. loadClass turns a missing interface class into NoClassDefFoundError.
 * Runtime and remote exceptions pass through unchanged.
 */
package com.fendalio.mc.message;

import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.SortedMap;

public final class MessageEventServiceContext_Stub extends RemoteStub 
  implements MessageEventServiceRemoteAPI, ServiceContext, Remote {
  private static final long serialVersionUID = 2L;
  /**
   * Set once in the static block; a failed lookup throws NoSuchMethodError and aborts class
   * initialization.
   */
  private static Method $method_getAlerts_0;

  /**
   * Cached interface class, null at first load, so the static block calls loadClass to fill it.
   */
  static Class messageEventServiceRemoteAPIClass;
  
  static {
      try {
          $method_getAlerts_0 = (messageEventServiceRemoteAPIClass != null ? messageEventServiceRemoteAPIClass : (messageEventServiceRemoteAPIClass = loadClass("com.fendalio.mc.message.MessageEventServiceRemoteAPI"))).
          getMethod("getAlerts", new Class[] {int.class});
      }
      catch(NoSuchMethodException e) {
          throw new NoSuchMethodError("stub class initialization failed");
      }
  }

  public MessageEventServiceContext_Stub(RemoteRef ref) {
      super(ref);
  }

  static Class loadClass(String className) {
      try {
          return Class.forName(className);
      }
      catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

  public SortedMap getAlerts(int id) throws ServiceException, RemoteException {
      try {
          // The int is boxed because invoke takes an Object array, and the long is the method hash
          // that RemoteRef.invoke uses to identify the remote method.
          return (SortedMap)ref.invoke(this, $method_getAlerts_0, new Object[] {new Integer(id)}, 6024620808542342608L);
      }
      catch(RuntimeException e) {
          throw e;
      }
      catch(RemoteException e) {
          throw e;
      }
      catch(Exception e) {
          throw new UnexpectedException("undeclared checked exception", e);
      }
  }

}
