/*
 * Forwards each call on the event service API to a remote object over Java RMI, with one remote
 * invocation per method. A static initializer looks up a reflective Method for every interface
 * method once, when the class loads. Each method then passes its Method, its arguments boxed into
 * an Object array and a fixed long hash to the inherited RemoteRef. The Object that comes back is
 * cast or unboxed to the declared return type. Every remote method rethrows runtime and remote
 * exceptions unchanged and wraps any other exception in UnexpectedException.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.util.EventServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.Vector;

/**
 * Implements EventServiceRemoteAPI, the interface whose methods the static initializer looks up,
 * and ServiceContext; being final, no subclass can change how calls are forwarded.
 */
public final class EventServiceContext_Stub extends RemoteStub implements EventServiceRemoteAPI, ServiceContext, Remote {

   /**
    * RemoteStub is serializable through RemoteObject, so stubs can be passed between JVMs; this
    * value must agree between the copies of the class on both sides for deserialization to
    * succeed.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Holds one cached Method per remote operation, filled once by the static initializer and only
    * read afterwards. Each is passed to ref.invoke so the remote side knows which operation to
    * run. The numeric suffix keeps the two acknowledgeEvent overloads apart and gives every field
    * a unique name.
    */
   private static java.lang.reflect.Method $method_acknowledgeEvent_0;
   private static java.lang.reflect.Method $method_acknowledgeEvent_1;
   private static java.lang.reflect.Method $method_deleteCustomEventProfile_2;
   private static java.lang.reflect.Method $method_disableConnectEMC_3;
   private static java.lang.reflect.Method $method_enableConnectEMC_4;
   private static java.lang.reflect.Method $method_getAlerts_5;
   private static java.lang.reflect.Method $method_getConnectEMCEnabled_6;
   private static java.lang.reflect.Method $method_getCustomEventProfile_7;
   private static java.lang.reflect.Method $method_getDdMibHTable_8;
   private static java.lang.reflect.Method $method_getDdTrapHTable_9;
   private static java.lang.reflect.Method $method_getEventDescriptor_10;
   private static java.lang.reflect.Method $method_getEventDescriptors_11;
   private static java.lang.reflect.Method $method_getEventExtendedDescriptor_12;
   private static java.lang.reflect.Method $method_getSystemEventProfile_13;
   private static java.lang.reflect.Method $method_getTransportConfig_14;
   private static java.lang.reflect.Method $method_getUnacknowledgedEventCount_15;
   private static java.lang.reflect.Method $method_hasUnacknowledgedEvents_16;
   private static java.lang.reflect.Method $method_insertCustomEventProfile_17;
   private static java.lang.reflect.Method $method_publish_18;
   private static java.lang.reflect.Method $method_queryCustomEventProfiles_19;
   private static java.lang.reflect.Method $method_queryUnacknowledgedEvents_20;
   private static java.lang.reflect.Method $method_renameCustomEventProfile_21;
   private static java.lang.reflect.Method $method_sendTestConnectEMC_22;
   private static java.lang.reflect.Method $method_sendTestEmail_23;
   private static java.lang.reflect.Method $method_sendTestSNMPTrap_24;
   private static java.lang.reflect.Method $method_sendTestSyslog_25;
   private static java.lang.reflect.Method $method_setTransportConfig_26;
   private static java.lang.reflect.Method $method_unackEventCodeExists_27;
   private static java.lang.reflect.Method $method_updateCustomEventProfile_28;
   private static java.lang.reflect.Method $method_updateSystemEventProfile_29;
   private static java.lang.reflect.Method $method_verifyDisableEmailHome_30;
   /**
    * Class objects for the interface and the parameter types, loaded on demand through class$ the
    * first time the initializer needs each one and reused by later lookups. They start as null,
    * which is why every use checks for null before calling class$.
    */
   static Class class$com$fendalio$mc$event$EventServiceRemoteAPI;
   static Class class$com$fendalio$asn$security$LoginPrincipal;
   static Class class$com$fendalio$mc$event$Event;
   static Class class$com$fendalio$mc$event$CustomEventProfile;
   static Class class$java$lang$String;
   static Class class$com$fendalio$mc$event$ConnectEMCNotificationTypeEnum;
   static Class class$com$fendalio$mc$event$EmaData;
   static Class class$com$fendalio$mc$event$SystemEventProfile;

   static {
      // Runs once, when the class is initialized. Each getMethod call names an interface method
      // and its exact parameter types, with Integer.TYPE standing for primitive int. A name or
      // signature that does not match EventServiceRemoteAPI ends in the catch below.
      try {
         // On this first line the interface field is still null, so the ternary calls class$ and
         // stores the result in the field; every later line finds the field set and reuses it.
         // LoginPrincipal is resolved the same way in the parameter array.
         $method_acknowledgeEvent_0 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("acknowledgeEvent", new Class[]{Integer.TYPE, class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         // Same method name as the line above, but with Event instead of int as the first
         // parameter, so getMethod returns the other overload. Each of the two Method fields must
         // stay paired with its own hash in the matching method below.
         $method_acknowledgeEvent_1 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("acknowledgeEvent", new Class[]{class$com$fendalio$mc$event$Event != null?class$com$fendalio$mc$event$Event:(class$com$fendalio$mc$event$Event = class$("com.fendalio.mc.event.Event")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_deleteCustomEventProfile_2 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("deleteCustomEventProfile", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_disableConnectEMC_3 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("disableConnectEMC", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_enableConnectEMC_4 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("enableConnectEMC", new Class[]{class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_getAlerts_5 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getAlerts", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
         // A method with no parameters is looked up with an empty Class array.
         $method_getConnectEMCEnabled_6 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getConnectEMCEnabled", new Class[]{});
         $method_getCustomEventProfile_7 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getCustomEventProfile", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
         $method_getDdMibHTable_8 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getDdMibHTable", new Class[]{});
         $method_getDdTrapHTable_9 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getDdTrapHTable", new Class[]{});
         $method_getEventDescriptor_10 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getEventDescriptor", new Class[]{Integer.TYPE});
         $method_getEventDescriptors_11 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getEventDescriptors", new Class[]{});
         $method_getEventExtendedDescriptor_12 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getEventExtendedDescriptor", new Class[]{Integer.TYPE});
         $method_getSystemEventProfile_13 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getSystemEventProfile", new Class[]{});
         // The single parameter type here is the notification type enum, resolved through its own
         // cached Class field like the other parameter types.
         $method_getTransportConfig_14 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getTransportConfig", new Class[]{class$com$fendalio$mc$event$ConnectEMCNotificationTypeEnum != null?class$com$fendalio$mc$event$ConnectEMCNotificationTypeEnum:(class$com$fendalio$mc$event$ConnectEMCNotificationTypeEnum = class$("com.fendalio.mc.event.ConnectEMCNotificationTypeEnum"))});
         $method_getUnacknowledgedEventCount_15 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("getUnacknowledgedEventCount", new Class[]{});
         $method_hasUnacknowledgedEvents_16 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("hasUnacknowledgedEvents", new Class[]{});
         $method_insertCustomEventProfile_17 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("insertCustomEventProfile", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_publish_18 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("publish", new Class[]{class$com$fendalio$mc$event$Event != null?class$com$fendalio$mc$event$Event:(class$com$fendalio$mc$event$Event = class$("com.fendalio.mc.event.Event"))});
         $method_queryCustomEventProfiles_19 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("queryCustomEventProfiles", new Class[]{});
         $method_queryUnacknowledgedEvents_20 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("queryUnacknowledgedEvents", new Class[]{});
         // This is the only lookup with three parameter types. Their order must match the argument
         // array that renameCustomEventProfile builds below.
         $method_renameCustomEventProfile_21 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("renameCustomEventProfile", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_sendTestConnectEMC_22 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("sendTestConnectEMC", new Class[]{});
         $method_sendTestEmail_23 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("sendTestEmail", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile"))});
         $method_sendTestSNMPTrap_24 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("sendTestSNMPTrap", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile"))});
         $method_sendTestSyslog_25 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("sendTestSyslog", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile"))});
         $method_setTransportConfig_26 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("setTransportConfig", new Class[]{class$com$fendalio$mc$event$EmaData != null?class$com$fendalio$mc$event$EmaData:(class$com$fendalio$mc$event$EmaData = class$("com.fendalio.mc.event.EmaData"))});
         $method_unackEventCodeExists_27 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("unackEventCodeExists", new Class[]{Integer.TYPE});
         $method_updateCustomEventProfile_28 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("updateCustomEventProfile", new Class[]{class$com$fendalio$mc$event$CustomEventProfile != null?class$com$fendalio$mc$event$CustomEventProfile:(class$com$fendalio$mc$event$CustomEventProfile = class$("com.fendalio.mc.event.CustomEventProfile")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_updateSystemEventProfile_29 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("updateSystemEventProfile", new Class[]{class$com$fendalio$mc$event$SystemEventProfile != null?class$com$fendalio$mc$event$SystemEventProfile:(class$com$fendalio$mc$event$SystemEventProfile = class$("com.fendalio.mc.event.SystemEventProfile")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
         $method_verifyDisableEmailHome_30 = (class$com$fendalio$mc$event$EventServiceRemoteAPI != null?class$com$fendalio$mc$event$EventServiceRemoteAPI:(class$com$fendalio$mc$event$EventServiceRemoteAPI = class$("com.fendalio.mc.event.EventServiceRemoteAPI"))).getMethod("verifyDisableEmailHome", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$com$fendalio$asn$security$LoginPrincipal != null?class$com$fendalio$asn$security$LoginPrincipal:(class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))});
      } catch (NoSuchMethodException e) {
         // A missing interface method becomes NoSuchMethodError, which fails class initialization.
         // Any later use of the class then raises NoClassDefFoundError instead of running with a
         // null Method field.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * The RemoteRef is handed to RemoteStub, which keeps it in the inherited ref field. Every
    * method below invokes through that field, so it must refer to a live remote object.
    */
   public EventServiceContext_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Boxes the int code into an Integer because invoke takes an Object array, and sends it with
    * the principal. The method is void, so invoke's return value is ignored, but the call still
    * waits for the remote side and surfaces its exceptions.
    */
   public void acknowledgeEvent(int code, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         // The long after the argument array is the method hash that RemoteRef.invoke takes to
         // identify the operation remotely. Each method has its own hash, and it has to stay
         // paired with its Method field.
         this.ref.invoke(this, $method_acknowledgeEvent_0, new Object[]{new Integer(code), principal}, 4833917197616287156L);
      } catch (RuntimeException e) {
         // Unchecked exceptions from invoke reach the caller as they are. This catch and the next
         // must come before the catch for Exception, which the compiler enforces because that
         // catch would otherwise also match them.
         throw e;
      } catch (RemoteException e) {
         // RemoteException is checked and covers transport and remote failures. It is rethrown as
         // declared rather than wrapped; removing this catch would send it into the wrapping catch
         // below.
         throw e;
      } catch (Exception e) {
         // Any other checked exception is wrapped in UnexpectedException, a RemoteException
         // subclass, with the original kept as its cause. As a result, everything that leaves this
         // method is either unchecked or a RemoteException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes the whole Event instead of its code. It uses the second cached Method and a different
    * hash, so the remote side dispatches it apart from the int overload.
    */
   public void acknowledgeEvent(Event event, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_acknowledgeEvent_1, new Object[]{event, principal}, -1227253716333740863L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Used by the static initializer to load a class by name with Class.forName. A
    * ClassNotFoundException becomes NoClassDefFoundError carrying the same message, and since that
    * is an Error it also fails class initialization.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Sends the profile and the principal, in that order, as the two elements of the argument
    * array. Being void, it returns nothing; exceptions follow the shared three-catch pattern.
    */
   public void deleteCustomEventProfile(CustomEventProfile profile, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteCustomEventProfile_2, new Object[]{profile, principal}, -946102152128224460L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the string and the principal and casts the result to AppStatus. A null result passes
    * the cast as null. A result of another type raises ClassCastException, which leaves through
    * the first catch unchanged.
    */
   public AppStatus disableConnectEMC(String value, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_disableConnectEMC_3, new Object[]{value, principal}, 2863941306467139932L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends only the principal, as a one-element array. The result is handled as in
    * disableConnectEMC.
    */
   public AppStatus enableConnectEMC(LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_enableConnectEMC_4, new Object[]{principal}, 5085214085545451332L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boxes the int and sends it ahead of the string, matching the parameter order used in the
    * lookup. The result is cast to a raw SortedMap, so the types of its keys and values are not
    * checked here and are whatever the remote side put in.
    */
   public SortedMap getAlerts(int number, String value) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAlerts_5, new Object[]{new Integer(number), value}, 2493199906109592111L);
         return (SortedMap)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes null as the argument list because the method has no parameters. The Boolean that
    * invoke returns is unboxed to the primitive result.
    */
   public boolean getConnectEMCEnabled() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getConnectEMCEnabled_6, null, -4893345369085311843L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the name as the only argument and casts the result to CustomEventProfile. A result of
    * another type raises ClassCastException through the first catch.
    */
   public CustomEventProfile getCustomEventProfile(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCustomEventProfile_7, new Object[]{name}, -8708559132295918401L);
         return (CustomEventProfile)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to a raw Hashtable, so its entries are typed only by what
    * the remote side returns.
    */
   public Hashtable getDdMibHTable() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDdMibHTable_8, null, 4613294575571249030L);
         return (Hashtable)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as getDdMibHTable, but it uses its own Method and hash, so the two reach different
    * remote operations.
    */
   public Hashtable getDdTrapHTable() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDdTrapHTable_9, null, -4617494395464321099L);
         return (Hashtable)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boxes the code into an Integer and casts the result to EventDescriptor.
    */
   public EventDescriptor getEventDescriptor(int code) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEventDescriptor_10, new Object[]{new Integer(code)}, -2886647007826258385L);
         return (EventDescriptor)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to a raw HashMap, whose key and value types are left
    * unchecked.
    */
   public HashMap getEventDescriptors() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEventDescriptors_11, null, 5114089328878491621L);
         return (HashMap)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Builds its arguments the same way as getEventDescriptor but targets a different operation,
    * and casts the result to EventExtendedDescriptor.
    */
   public EventExtendedDescriptor getEventExtendedDescriptor(int code) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEventExtendedDescriptor_12, new Object[]{new Integer(code)}, -7822274734554297687L);
         return (EventExtendedDescriptor)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to SystemEventProfile, the same type that
    * updateSystemEventProfile sends back.
    */
   public SystemEventProfile getSystemEventProfile() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSystemEventProfile_13, null, -7459487804832903929L);
         return (SystemEventProfile)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This is the only method that returns invoke's result without a cast. Callers must check and
    * cast the runtime type themselves, so a ClassCastException can only arise in the caller, never
    * here.
    */
   public Object getTransportConfig(ConnectEMCNotificationTypeEnum type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTransportConfig_14, new Object[]{type}, 1165688239121889917L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to UnacknowledgedEventCount.
    */
   public UnacknowledgedEventCount getUnacknowledgedEventCount() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUnacknowledgedEventCount_15, null, -3622487733709463678L);
         return (UnacknowledgedEventCount)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the Boolean from invoke is unboxed to the primitive result.
    */
   public boolean hasUnacknowledgedEvents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasUnacknowledgedEvents_16, null, 5894882808570183852L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * EventServiceException is declared here but has no catch of its own: it is a RuntimeException
    * (through ServiceException), so the first catch rethrows it as it is.
    */
   public void insertCustomEventProfile(CustomEventProfile profile, LoginPrincipal principal) throws ServiceException, EventServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_insertCustomEventProfile_17, new Object[]{profile, principal}, 2845761321591653832L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the event and unboxes the Integer that invoke returns into the int result. The meaning
    * of that number is set by the remote implementation.
    */
   public int publish(Event event) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_publish_18, new Object[]{event}, 4294442251959515080L);
         return ((Integer)result).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to a raw Vector, whose element type is not checked here.
    */
   public Vector queryCustomEventProfiles() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_queryCustomEventProfiles_19, null, 1144660596861142451L);
         return (Vector)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same handling as queryCustomEventProfiles, but with its own Method and hash, so the remote
    * side returns a different list.
    */
   public Vector queryUnacknowledgedEvents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_queryUnacknowledgedEvents_20, null, -1899562157736542253L);
         return (Vector)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends three arguments in the order profile, new name, principal, matching the parameter types
    * given to getMethod for this Method. Reordering the array without changing the lookup would
    * put values in the wrong positions. EventServiceException is declared in its throws clause as
    * in insertCustomEventProfile.
    */
   public void renameCustomEventProfile(CustomEventProfile profile, String newName, LoginPrincipal principal) throws ServiceException, EventServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_renameCustomEventProfile_21, new Object[]{profile, newName, principal}, 4162178638334001370L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments and no result; only the exceptions thrown by the remote side tell the caller how
    * the call went.
    */
   public void sendTestConnectEMC() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_sendTestConnectEMC_22, null, -6264289222590687135L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one profile and returns nothing. The two methods that follow have the same shape and
    * differ only in their Method field and hash.
    */
   public void sendTestEmail(CustomEventProfile profile) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_sendTestEmail_23, new Object[]{profile}, 3466702824712382088L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same argument handling as sendTestEmail, but routed to the SNMP trap operation through its
    * own Method and hash.
    */
   public void sendTestSNMPTrap(CustomEventProfile profile) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_sendTestSNMPTrap_24, new Object[]{profile}, -8420692170096734842L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same argument handling as sendTestEmail, but routed to the syslog operation through its own
    * Method and hash.
    */
   public void sendTestSyslog(CustomEventProfile profile) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_sendTestSyslog_25, new Object[]{profile}, 6818453459848414865L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one EmaData argument and returns nothing. Nothing in this class ties its type to the
    * Object that getTransportConfig returns.
    */
   public void setTransportConfig(EmaData data) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setTransportConfig_26, new Object[]{data}, -1453816254885944557L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boxes the code into an Integer and unboxes the Boolean result, so the code travels the same
    * way as in getEventDescriptor.
    */
   public boolean unackEventCodeExists(int code) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_unackEventCodeExists_27, new Object[]{new Integer(code)}, -5210646175420562811L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the profile and the principal like insertCustomEventProfile and declares
    * EventServiceException in the same way, but uses its own Method and hash.
    */
   public void updateCustomEventProfile(CustomEventProfile profile, LoginPrincipal principal) throws ServiceException, EventServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateCustomEventProfile_28, new Object[]{profile, principal}, -9013466454382578721L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a SystemEventProfile with the principal. The Method looked up for this call takes
    * SystemEventProfile, not CustomEventProfile, as its first parameter.
    */
   public void updateSystemEventProfile(SystemEventProfile profile, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateSystemEventProfile_29, new Object[]{profile, principal}, 1205605552285362234L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the string and the principal and casts the result to AppStatus, following the same path
    * as disableConnectEMC.
    */
   public AppStatus verifyDisableEmailHome(String value, LoginPrincipal principal) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_verifyDisableEmailHome_30, new Object[]{value, principal}, 4871744807603940236L);
         return (AppStatus)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // This last wrap follows the same rule as every other method: a checked exception other
         // than RemoteException reaches the caller only as the cause of an UnexpectedException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
