/*
 * Forwards each call on the MCS manager remote API to a server object over Java RMI. Each public
 * method packs its arguments into an Object array, boxing int and boolean values, and hands that
 * array to the RemoteRef supplied at construction. Each call also passes a cached reflective
 * Method and a fixed long hash. The static initializer looks up every Method once from
 * MCSManagerServiceRemoteAPI, loading parameter classes through loadClass and caching them in the
 * class$ fields, so all lookups must succeed before any stub can exist. Replies come back as
 * Object and are cast or unboxed to the declared type; unchecked exceptions and RemoteException
 * (or, in two methods, any IOException) pass through, and other checked exceptions are wrapped in
 * UnexpectedException.
 */
package com.fendalio.mc.mcsm;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppEvent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * RMI stub for the MCS manager service.
 *
 * @see com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI
 */
public final class MCSManagerServiceContext_Stub extends RemoteStub implements MCSManagerServiceRemoteAPI, ServiceContext, Remote
{
   /**
    * Held fixed because the stub instance is itself serialized whenever this remote reference is
    * passed to a client; changing it makes stubs written with the old value unreadable by the new
    * class.
    */
   private static final long serialVersionUID = 2;

   /**
    * Each $method field holds the interface Method for one remote operation. It is set once by the
    * static initializer and afterwards only read, as the second argument to ref.invoke.
    */
   private static java.lang.reflect.Method $method_acknowledgeAllEvents_0;

   private static java.lang.reflect.Method $method_acknowledgeEvents_1;

   /**
    * The suffix keeps overloads apart: this one is the acknowledgeEvents taking a filter and an
    * attribute, while _1 is the one taking a start and stop id.
    */
   private static java.lang.reflect.Method $method_acknowledgeEvents_2;

   private static java.lang.reflect.Method $method_cntAuditsWithFilter_3;

   private static java.lang.reflect.Method $method_cntEventsWithFilter_4;

   private static java.lang.reflect.Method $method_getFendalioBytesProtected_5;

   private static java.lang.reflect.Method $method_getFendalioExtentionAppInfo_6;

   private static java.lang.reflect.Method $method_getAveType_7;

   private static java.lang.reflect.Method $method_getBytesProtected_8;

   private static java.lang.reflect.Method $method_getBytesProtectedLast24Hours_9;

   private static java.lang.reflect.Method $method_getCustomerContactInfo_10;

   private static java.lang.reflect.Method $method_getEventOccurrence_11;

   private static java.lang.reflect.Method $method_getEventProfiles_12;

   private static java.lang.reflect.Method $method_getLastFlushTimeStamp_13;

   private static java.lang.reflect.Method $method_getVersion_14;

   private static java.lang.reflect.Method $method_isRunningAve_15;

   private static java.lang.reflect.Method $method_queryAuditsWithFilter_16;

   /**
    * There are two overloads of queryEventsWithFilter: _17 starts with an ObjectFilter and returns
    * an MCSAppEventStatus, while _18 starts with a String account id and returns a Vector.
    */
   private static java.lang.reflect.Method $method_queryEventsWithFilter_17;

   private static java.lang.reflect.Method $method_queryEventsWithFilter_18;

   private static java.lang.reflect.Method $method_setFendalioExtentionAppInfo_19;

   private static java.lang.reflect.Method $method_setCustomerContactInfo_20;

   private static java.lang.reflect.Method $method_shutdown_21;

   /**
    * These Class objects start null and are filled on first need by the static initializer; once
    * set, every later parameter array reuses the same object instead of loading the class again.
    */
   static Class<?> class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI;

   static Class<?> class$com$fendalio$asn$security$LoginPrincipal;

   static Class<?> class$com$fendalio$asn$module$datastore$ObjectFilter;

   static Class<?> class$java$lang$String;

   static Class<?> class$com$fendalio$mc$mcsm$extention$FendalioExtensionAppInfo;

   static Class<?> class$com$fendalio$mc$mcsm$contactinfo$CustomerContactInfo;

   static {
      // Resolves every Method in the order the fields are declared. If any lookup fails, the whole
      // class fails to initialize, so no stub can be built with only part of its Methods set.
      try {
         // Uses the cached interface Class if present, otherwise loads and stores it; the same
         // check repeats before each lookup, though only the first can find the field null.
         Class<?> c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // getMethod matches parameter types exactly and in order, so this array must list the
         // remote method's declared signature; a wrong type or count ends in
         // NoSuchMethodException.
         Class<?>[] ca0 = new Class<?>[1];
         ca0[0] = (class$com$fendalio$asn$security$LoginPrincipal != null)
               ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = loadClass("com.fendalio.asn.security.LoginPrincipal"));

         $method_acknowledgeAllEvents_0 = c0.getMethod("acknowledgeAllEvents", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[3];
         // Integer.TYPE is the class of the primitive int; using Integer.class here would name a
         // different signature, one taking Integer objects.
         ca0[0] = Integer.TYPE;
         ca0[1] = Integer.TYPE;

         ca0[2] = (class$com$fendalio$asn$security$LoginPrincipal != null)
               ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = loadClass("com.fendalio.asn.security.LoginPrincipal"));

         // This has the same name as the next lookup; only the parameter array (int, int,
         // LoginPrincipal) decides which overload is bound.
         $method_acknowledgeEvents_1 = c0.getMethod("acknowledgeEvents", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[3];
         ca0[0] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));

         ca0[1] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         ca0[2] = (class$com$fendalio$asn$security$LoginPrincipal != null)
               ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = loadClass("com.fendalio.asn.security.LoginPrincipal"));

         // Binds the overload taking (ObjectFilter, String, LoginPrincipal), which the
         // filter-based acknowledgeEvents below invokes.
         $method_acknowledgeEvents_2 = c0.getMethod("acknowledgeEvents", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // There are four parameters, in the order int, ObjectFilter, int, String, matching
         // cntAuditsWithFilter below.
         ca0 = new Class<?>[4];
         ca0[0] = Integer.TYPE;

         ca0[1] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));
         ca0[2] = Integer.TYPE;

         ca0[3] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_cntAuditsWithFilter_3 = c0.getMethod("cntAuditsWithFilter", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // Unlike the audit count, the event count signature starts with a String instead of an
         // int.
         ca0 = new Class<?>[4];
         ca0[0] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         ca0[1] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));
         ca0[2] = Integer.TYPE;

         ca0[3] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_cntEventsWithFilter_4 = c0.getMethod("cntEventsWithFilter", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // An empty array selects the operation with no parameters.
         ca0 = new Class<?>[0];

         $method_getFendalioBytesProtected_5 = c0.getMethod("getFendalioBytesProtected", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[1];
         ca0[0] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_getFendalioExtentionAppInfo_6 = c0.getMethod("getFendalioExtentionAppInfo", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getAveType_7 = c0.getMethod("getAveType", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getBytesProtected_8 = c0.getMethod("getBytesProtected", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getBytesProtectedLast24Hours_9 = c0.getMethod("getBytesProtectedLast24Hours",
               ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getCustomerContactInfo_10 = c0.getMethod("getCustomerContactInfo", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[2];
         ca0[0] = Integer.TYPE;
         // Boolean.TYPE stands for the primitive boolean, matching getEventOccurrence's second
         // parameter.
         ca0[1] = Boolean.TYPE;

         $method_getEventOccurrence_11 = c0.getMethod("getEventOccurrence", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[1];
         ca0[0] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_getEventProfiles_12 = c0.getMethod("getEventProfiles", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getLastFlushTimeStamp_13 = c0.getMethod("getLastFlushTimeStamp", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_getVersion_14 = c0.getMethod("getVersion", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_isRunningAve_15 = c0.getMethod("isRunningAve", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // There are five parameters, in the order int, ObjectFilter, int, int, String, matching
         // queryAuditsWithFilter.
         ca0 = new Class<?>[5];
         ca0[0] = Integer.TYPE;

         ca0[1] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));
         ca0[2] = Integer.TYPE;
         ca0[3] = Integer.TYPE;

         ca0[4] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_queryAuditsWithFilter_16 = c0.getMethod("queryAuditsWithFilter", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[5];
         ca0[0] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));

         ca0[1] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));
         // The primitive boolean in third place, together with the ObjectFilter first, is what
         // separates this overload from _18, whose first parameter is a String and whose third and
         // fourth are both int.
         ca0[2] = Boolean.TYPE;
         ca0[3] = Integer.TYPE;

         ca0[4] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_queryEventsWithFilter_17 = c0.getMethod("queryEventsWithFilter", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         // The order here is String first, then ObjectFilter, int, int and String.
         ca0 = new Class<?>[5];
         ca0[0] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         ca0[1] = (class$com$fendalio$asn$module$datastore$ObjectFilter != null)
               ? class$com$fendalio$asn$module$datastore$ObjectFilter : (class$com$fendalio$asn$module$datastore$ObjectFilter = loadClass("com.fendalio.asn.module.datastore.ObjectFilter"));
         ca0[2] = Integer.TYPE;
         ca0[3] = Integer.TYPE;

         ca0[4] = ((class$java$lang$String != null)
               ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")));

         $method_queryEventsWithFilter_18 = c0.getMethod("queryEventsWithFilter", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[1];
         ca0[0] = (class$com$fendalio$mc$mcsm$extention$FendalioExtensionAppInfo != null)
               ? class$com$fendalio$mc$mcsm$extention$FendalioExtensionAppInfo : (class$com$fendalio$mc$mcsm$extention$FendalioExtensionAppInfo = loadClass("com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo"));

         $method_setFendalioExtentionAppInfo_19 = c0.getMethod("setFendalioExtentionAppInfo", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[1];
         ca0[0] = (class$com$fendalio$mc$mcsm$contactinfo$CustomerContactInfo != null)
               ? class$com$fendalio$mc$mcsm$contactinfo$CustomerContactInfo : (class$com$fendalio$mc$mcsm$contactinfo$CustomerContactInfo = loadClass("com.fendalio.mc.mcsm.contactinfo.CustomerContactInfo"));

         $method_setCustomerContactInfo_20 = c0.getMethod("setCustomerContactInfo", ca0);

         c0 = (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI != null)
               ? class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI : (class$com$fendalio$mc$mcsm$MCSManagerServiceRemoteAPI = loadClass("com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI"));
         ca0 = new Class<?>[0];

         $method_shutdown_21 = c0.getMethod("shutdown", ca0);

      } catch (java.lang.NoSuchMethodException ex) {
         // NoSuchMethodError is an Error, so it leaves the initializer unwrapped. The JVM then
         // marks the class as failed, and later attempts to use it throw NoClassDefFoundError.
         throw new java.lang.NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Keeps the RemoteRef that carries calls to the server. Every method below sends through this
    * inherited ref field, and the stub holds no other per-instance state.
    */
   public MCSManagerServiceContext_Stub(RemoteRef ref)
   {
      super(ref);
   }

   /**
    * Acknowledges all outstanding events.
    *
    * @param helloServer  An admin account login principal token.
    * @return             The result code.
    */
   public int acknowledgeAllEvents(LoginPrincipal helloServer) throws ServiceException,
         RemoteException
   {
      // The request is sent and the reply awaited inside invoke; any failure there is sorted by
      // the catch blocks below.
      try {
         // The principal travels as a one-element Object array. The long is the method hash that
         // RemoteRef.invoke takes to name the operation, so it must match the hash the server
         // computes for the same signature.
         Object result = ref.invoke(this, $method_acknowledgeAllEvents_0,
               new Object[] { helloServer }, -7898503668179327602L);

         // The server's int comes back boxed as an Integer; a null reply would make intValue throw
         // NullPointerException.
         return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
         // Unchecked exceptions are rethrown here so that the broader Exception catch below does
         // not wrap them.
         throw ex;
      } catch (RemoteException ex) {
         // RemoteException is declared by this method, so it reaches the caller unchanged.
         throw ex;
      } catch (Exception ex) {
         // Any other checked exception from invoke is not declared here, so it is wrapped in
         // UnexpectedException, which is itself a RemoteException.
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Acknowledges the outstanding events in the given id range.
    *
    * @param aStartId     The unique identifier of the first event to acknowledge.
    * @param aStopId      The unique identifier of the last event to acknowledge.
    * @param helloServer  An admin account login principal token.
    * @return             The result code.
    */
   public int acknowledgeEvents(int aStartId, int aStopId, LoginPrincipal helloServer)
         throws ServiceException, RemoteException
   {
      try {
         // Both ids are boxed before sending, so a call with 5 and 9 sends Integer 5, Integer 9
         // and then the principal, in the bound Method's parameter order.
         Object result = ref.invoke(this, $method_acknowledgeEvents_1, new Object[] {
               new Integer(aStartId), new Integer(aStopId), helloServer }, -6782163877770894594L);

         return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Acknowledges the outstanding events that match the specified filter.
    *
    * @param aByFilterValue   A filter used to select the events.
    * @param aByFilterAttr    A filter attribute used to select the events.
    * @param helloServer      An admin account login principal token.
    * @return             The result code.
    */
   public int acknowledgeEvents(ObjectFilter aByFilterValue, String aByFilterAttr,
         LoginPrincipal helloServer) throws ServiceException, RemoteException
   {
      try {
         // The filter, attribute and principal are marshalled as they are, so each must be
         // serializable for the call to go through.
         Object result = ref.invoke(this, $method_acknowledgeEvents_2, new Object[] {
               aByFilterValue, aByFilterAttr, helloServer }, 6139447973287148040L);

         return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
    * initializer's inline expressions need no catch of their own. Class.forName loads through the
    * stub class's own loader.
    */
   static Class<?> loadClass(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Counts the number of audit events that match the specified
    * filter.
    *
    * @param aType               A filter type used to select the audits.
    * @param aByFilterValue      A filter used to select the audits.
    * @param aByFilterAttribute  A filter attribute used to select the audits.
    * @param aAction             An additional filter used to select the audits.
    * @return The number of audits.
    */
   public int cntAuditsWithFilter(int aType, ObjectFilter aByFilterValue,
         int aByFilterAttribute, String aAction) throws ServiceException, RemoteException
   {
      try {
         // Arguments go in the interface's order: aType and aByFilterAttribute, boxed as Integer,
         // on either side of the filter, and then aAction last.
         Object result = ref.invoke(this, $method_cntAuditsWithFilter_3, new Object[] {
               new Integer(aType), aByFilterValue, new Integer(aByFilterAttribute), aAction },
               1012086203690495052L);

         return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Counts the number of events from the specified module account.
    *
    * @param aAccountId The name of the event source account.
    * @param aType      A filter used to select the events.
    * @param aRange     A filter used to select the events.
    * @param aValue     A filter used to select the events.
    * @return The number of events.
    */
   public int cntEventsWithFilter(String aAccountId, ObjectFilter aType, int aRange, String aValue)
         throws ServiceException, RemoteException
   {
      try {
         // The account id comes first here, and only aRange needs boxing.
         Object result = ref.invoke(this, $method_cntEventsWithFilter_4, new Object[] { aAccountId,
               aType, new Integer(aRange), aValue }, -6245649135598732543L);

         return ((Integer) result).intValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the total number of bytes protected on the Fendalio server.
    *
    * @return total Number of bytes.
    */
   public double getFendalioBytesProtected() throws ServiceException, RemoteException
   {
      try {
         // Operations with no parameters pass null instead of an array as the argument list.
         Object result = ref.invoke(this, $method_getFendalioBytesProtected_5, null,
               303719998591939037L);

         // The reply is a Double, unboxed to the declared double; a null reply would throw
         // NullPointerException here.
         return ((Double) result).doubleValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public FendalioExtensionAppInfo getFendalioExtentionAppInfo(String aOwner) throws ServiceException,
         RemoteException
   {
      try {
         // The owner string is the only argument; the reply is cast to FendalioExtensionAppInfo,
         // and a null reply is returned as null.
         Object result = ref.invoke(this, $method_getFendalioExtentionAppInfo_6,
               new Object[] { aOwner }, -5668554685687884370L);

         return ((FendalioExtensionAppInfo) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * @return The AVE type.
    */
   public String getAveType() throws ServiceException, java.io.IOException, RemoteException
   {
      try {
         // This is a no-argument call like the ones above, with its own method hash.
         Object result = ref.invoke(this, $method_getAveType_7, null, -7837005985247026050L);

         return ((String) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (java.io.IOException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the number of bytes protected on the Fendalio server.
    *
    * @return total Number of bytes.
    */
   public double getBytesProtected() throws ServiceException, RemoteException
   {
      try {
         // This call has the same shape as getFendalioBytesProtected but is bound to its own
         // Method and hash.
         Object result = ref.invoke(this, $method_getBytesProtected_8, null, -2994248186589504710L);

         return ((Double) result).doubleValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the number of bytes on the Fendalio server that have been protected in the last 24
    * hours.
    *
    * @return bytes protected
    */
   public double getBytesProtectedLast24Hours() throws ServiceException, RemoteException
   {
      try {
         // This is a no-argument call whose Double reply is unboxed below.
         Object result = ref.invoke(this, $method_getBytesProtectedLast24Hours_9, null,
               -7964842880432385941L);

         return ((Double) result).doubleValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public CustomerContactInfo getCustomerContactInfo() throws ServiceException, RemoteException
   {
      try {
         // No arguments are sent; the reply is a contact info object, or null.
         Object result = ref.invoke(this, $method_getCustomerContactInfo_10, null,
               6667014795485780573L);

         // A null reply passes through the cast and is returned as null.
         return ((CustomerContactInfo) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Gets information about an individual event occurrence.
    *
    * @param aEventId          The unique identifier of the event occurrence to select.
    * @param aAllAttributes  If true than the details about the event will be included.
    * @return                      An application event object containing information.
    */
   public AppEvent getEventOccurrence(int aEventId, boolean aAllAttributes) throws ServiceException,
         RemoteException
   {
      try {
         // The boolean is sent as the shared Boolean.TRUE or Boolean.FALSE instead of a new
         // object, and the int id is boxed.
         Object result = ref.invoke(this, $method_getEventOccurrence_11, new Object[] {
               new Integer(aEventId), aAllAttributes ? Boolean.TRUE : Boolean.FALSE },
               -2302915599017677783L);

         // The reply is cast to AppEvent; a reply of any other type fails here with
         // ClassCastException.
         return ((AppEvent) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Gets the event profiles of the specified account.
    *
    * @param aAccountId  The name of the application/account.
    * @return                      A vector of event profiles.
    */
   public Vector getEventProfiles(String aAccountId) throws ServiceException, RemoteException
   {
      try {
         // The account id is the only argument sent.
         Object result = ref.invoke(this, $method_getEventProfiles_12,
               new Object[] { aAccountId }, 6309059433224478455L);

         // The Vector is raw, so nothing here checks the type of its elements.
         return ((Vector) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the timestamp of the last flush operation.
    *
    * @return String The last flush timestamp.
    */
   public String getLastFlushTimeStamp() throws ServiceException, RemoteException
   {
      try {
         // This is a no-argument call; the timestamp arrives as a String exactly as the server
         // formatted it.
         Object result = ref.invoke(this, $method_getLastFlushTimeStamp_13, null,
               -1962092087601465793L);

         return ((String) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Returns the version of this module.
    *
    * @return The module version.
    */
   public String getVersion() throws ServiceException, RemoteException
   {
      try {
         // This is a no-argument call returning the String reply as is.
         Object result = ref.invoke(this, $method_getVersion_14, null, -8081107751519807347L);

         return ((String) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * @return boolean True if running as an AVE.
    * @exception  ServiceException           Any service specific exception.
    * @exception  java.io.IOException        Any communication problem.
    */
   public boolean isRunningAve() throws ServiceException, java.io.IOException, RemoteException
   {
      try {
         // This is a no-argument call; as with getAveType, the IOException catch below lets any
         // I/O failure through.
         Object result = ref.invoke(this, $method_isRunningAve_15, null, 514716796230790651L);

         // The reply is unboxed from Boolean; a null reply would throw NullPointerException.
         return ((Boolean) result).booleanValue();
      } catch (RuntimeException ex) {
         throw ex;
      } catch (java.io.IOException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Queries the audit events using the specified filtering options.
    *
    * @param aType               A filter type used to select the audits.
    * @param aByFilterValue      A filter used to select the audits.
    * @param aByFilterAttribute  A filter attribute used to select the audits.
    * @param aRange              The number of entries to select.
    * @param aAction             An additional filter used to select the audits.
    * @return A vector of audit event objects.
    */
   public Vector queryAuditsWithFilter(int aType, ObjectFilter aByFilterValue,
         int aByFilterAttribute, int aRange, String aAction) throws ServiceException,
         RemoteException
   {
      try {
         // Three ints are boxed: aType, aByFilterAttribute and aRange. With aRange set to 50, the
         // array sent is the boxed type, the filter, the boxed attribute, Integer 50 and then the
         // action.
         Object result = ref.invoke(this, $method_queryAuditsWithFilter_16, new Object[] {
               new Integer(aType), aByFilterValue, new Integer(aByFilterAttribute),
               new Integer(aRange), aAction }, 6095812037710659135L);

         return ((Vector) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Queries the events using the specified filtering options.
    *
    * @param aByFilterValue      A filter used to select the events.
    * @param aByFilterAttribute  A filter attribute used to select the events.
    * @param aReadAll            Whether to read events of all accounts.
    * @param aRange              The number of entries to select.
    * @param aAccountId              The name of the requesting account.
    * @return A MCSAppEventStatus object with the matching events.
    */
   public MCSAppEventStatus queryEventsWithFilter(ObjectFilter aByFilterValue,
         String aByFilterAttribute, boolean aReadAll, int aRange, String aAccountId)
         throws ServiceException, RemoteException
   {
      try {
         // aReadAll is sent as a shared Boolean constant and aRange is boxed, in the Method's
         // order of filter, attribute, flag, range, account.
         Object result = ref.invoke(this, $method_queryEventsWithFilter_17,
               new Object[] { aByFilterValue, aByFilterAttribute,
                     aReadAll ? Boolean.TRUE : Boolean.FALSE, new Integer(aRange), aAccountId },
               -7688645479575613493L);

         // The reply is cast to MCSAppEventStatus, a type from this package, instead of the Vector
         // the other overload returns.
         return ((MCSAppEventStatus) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Queries the events from the specified module account.
    *
    * @param aAccountId  The name of the event source account.
    * @param aByFilterVal  A filter used to select the events.
    * @return A vector of events.
    */
   public Vector queryEventsWithFilter(String aAccountId, ObjectFilter aByFilterVal,
         int aByFilterTyp, int aReadAll, String aFilterVal) throws ServiceException, RemoteException
   {
      try {
         // Unlike the other overload, aReadAll here is an int and is boxed just like aByFilterTyp.
         Object result = ref.invoke(this, $method_queryEventsWithFilter_18, new Object[] { aAccountId,
               aByFilterVal, new Integer(aByFilterTyp), new Integer(aReadAll), aFilterVal },
               2099364209544234019L);

         return ((Vector) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public AppStatus setFendalioExtentionAppInfo(FendalioExtensionAppInfo aAppInfo)
         throws ServiceException, RemoteException
   {
      try {
         // The info object is serialized for the call, so FendalioExtensionAppInfo must be
         // Serializable and changes made to it by the server are not seen by the caller's copy.
         Object result = ref.invoke(this, $method_setFendalioExtentionAppInfo_19,
               new Object[] { aAppInfo }, -8707350296988854614L);

         // The server's AppStatus is returned as received.
         return ((AppStatus) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   public AppStatus setCustomerContactInfo(CustomerContactInfo aContactInfo)
         throws ServiceException, RemoteException
   {
      try {
         // The contact info is sent by value, as with setFendalioExtentionAppInfo, so it must be
         // serializable and the caller's object is not updated by the server.
         Object result = ref.invoke(this, $method_setCustomerContactInfo_20,
               new Object[] { aContactInfo }, 7385089454427654139L);

         // The reply is cast to AppStatus and returned; a null reply stays null.
         return ((AppStatus) result);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }

   /**
    * Stops the module from running.
    *
    * @exception  ServiceException           Any service specific exception.
    */
   public void shutdown() throws ServiceException, RemoteException
   {
      try {
         // The invoke result is dropped since nothing is returned, but the call still waits for
         // the server's reply or failure.
         ref.invoke(this, $method_shutdown_21, null, -7207851917985848402L);
      } catch (RuntimeException ex) {
         throw ex;
      } catch (RemoteException ex) {
         throw ex;
      } catch (Exception ex) {
         // As in every other method, undeclared checked exceptions are wrapped so they can leave
         // through the RemoteException clause.
         throw new UnexpectedException("undeclared checked exception", ex);
      }
   }
}
