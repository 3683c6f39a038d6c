/*
 * Serves as the client-side proxy for a remote service defined by UserManagerServiceRemoteAPI.
 * Each public method packs its arguments into an Object array and hands them, with a cached Method
 * and a long hash, to the RemoteRef given at construction, then casts the reply back to the
 * declared return type. The Method objects are resolved once in the static initializer, and the
 * class$ helper with the class$... fields caches the Class objects those lookups need. Primitive
 * arguments are boxed before sending, and primitive results are unboxed afterwards. Every method
 * shares one exception policy: runtime and remote exceptions pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.fendalio.mc.um;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppClient;
import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.app.AppUser;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.vmware.ProxyClientDescriptor;
import com.fendalio.mc.vmware.VcClientDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

/**
 * Declared final and extending RemoteStub, so the only per-instance state is the inherited ref
 * field set by the constructor; each interface method below only forwards its call and runs no
 * local logic.
 */
public final class UserManagerServiceContext_Stub extends RemoteStub 
  implements UserManagerServiceRemoteAPI, ServiceContext, Remote {
  
  /**
   * Fixes the serialized form's version identifier, since the stub is Serializable through
   * RemoteStub; a build that changes this value cannot read stub instances written with 2, and the
   * reverse also holds.
   */
  private static final long serialVersionUID = 2L;
  
  /**
   * Reflective handles that the static initializer fills from UserManagerServiceRemoteAPI, one per
   * remote overload, and that each forwarding method passes to ref.invoke. The numeric suffix only
   * keeps same-named overloads apart, so _0 and _1 are the two addClient signatures.
   */
  private static Method $method_addClient_0;
  private static Method $method_addClient_1;
  private static Method $method_addDirectory_2;
  private static Method $method_addProxyClient_3;
  private static Method $method_addUser_4;
  private static Method $method_addVirtualCenter_5;
  private static Method $method_deleteClient_6;
  /**
   * _6, _7 and _8 are three deleteClient overloads; each forwarding method must use the field
   * resolved for its own parameter list, because the Method it passes names the signature the
   * server is asked to run.
   */
  private static Method $method_deleteClient_7;
  private static Method $method_deleteClient_8;
  /**
   * _9 and _10 differ only by a trailing int parameter on the second deleteClientByName overload.
   */
  private static Method $method_deleteClientByName_9;
  private static Method $method_deleteClientByName_10;
  private static Method $method_deleteDirectories_11;
  private static Method $method_deleteDirectory_12;
  private static Method $method_deleteUser_13;
  private static Method $method_getAllClients_14;
  private static Method $method_getAllClients2_15;
  private static Method $method_getAllClientsInclusive_16;
  /**
   * _16 and _17 share the getAllClientsInclusive name but take (String, String, String) and
   * (String, boolean) respectively.
   */
  private static Method $method_getAllClientsInclusive_17;
  private static Method $method_getAllDirectoryOnlyListing_18;
  private static Method $method_getAllowDirectedRestores_19;
  private static Method $method_getAppDirComponent_20;
  private static Method $method_getAvmgrDirectoryAndClientListing_21;
  private static Method $method_getClientCount_22;
  private static Method $method_getClientListing_23;
  private static Method $method_getClientOnlyListing_24;
  private static Method $method_getClientsUnderContainerClient_25;
  private static Method $method_getContactInformation_26;
  /**
   * _27 takes one String; _28 adds a boxed Integer, which is a different parameter type from a
   * primitive int for lookup purposes.
   */
  private static Method $method_getDirectoryListing_27;
  private static Method $method_getDirectoryListing_28;
  private static Method $method_getDirectoryOnlyListing_29;
  private static Method $method_getGroupCidListByProxy_30;
  private static Method $method_getGroupListByProxy_31;
  private static Method $method_getGroupProxies_32;
  private static Method $method_getGroupProxyCidList_33;
  private static Method $method_getSupportedDomains_34;
  private static Method $method_getUsers_35;
  private static Method $method_isVirtualCenterDomain_36;
  private static Method $method_loadClientExtAttr_37;
  private static Method $method_loadDomainExtAttr_38;
  private static Method $method_moveClient_39;
  private static Method $method_refreshVcDomain_40;
  private static Method $method_retireClient_41;
  /**
   * _41 through _45 hold five retireClient overloads, told apart only by the count, order and
   * types of their parameters.
   */
  private static Method $method_retireClient_42;
  private static Method $method_retireClient_43;
  private static Method $method_retireClient_44;
  private static Method $method_retireClient_45;
  /**
   * _46 and _47 differ by a trailing boolean on the second updateClient overload.
   */
  private static Method $method_updateClient_46;
  private static Method $method_updateClient_47;
  private static Method $method_updateDirectory_48;
  private static Method $method_updateGroupProxyMap_49;
  private static Method $method_updateProxyClient_50;
  private static Method $method_updateUserPassword_51;
  private static Method $method_updateUserPrivilege_52;
  private static Method $method_updateVcClient_53;
  
  /**
   * Lazily filled caches of Class objects used as parameter types in the getMethod lookups; a null
   * entry means the class has not yet been loaded here, and the static initializer fills each on
   * first use through class$. They are package-private, static and not final.
   */
  static Class class$com$fendalio$mc$um$UserManagerServiceRemoteAPI;
  static Class class$com$fendalio$mc$cr$Registrant;
  static Class class$com$fendalio$asn$security$LoginPrincipal;
  static Class class$com$fendalio$mc$vmware$VmwareMorDescriptor;
  static Class class$com$fendalio$mc$app$AppDirectory;
  /**
   * Holds the concrete ArrayList class, so lookups that use it match only interface methods
   * declared with ArrayList parameters, not List.
   */
  static Class class$java$util$ArrayList;
  static Class class$com$fendalio$mc$app$AppUser;
  static Class class$com$fendalio$mc$vmware$VmwareVirtualCenterDescriptor;
  /**
   * Shared by every String parameter; it is loaded at the first deleteClient lookup and reused by
   * all later ones.
   */
  static Class class$java$lang$String;
  /**
   * Used only by the deleteDirectories lookup.
   */
  static Class class$java$util$Set;
  static Class class$com$fendalio$mc$app$AvmgrPrivilege;
  /**
   * Used only for the getDirectoryListing overload whose second parameter is the boxed Integer;
   * primitive int parameters elsewhere use Integer.TYPE, which needs no cache.
   */
  static Class class$java$lang$Integer;
  /**
   * Used only by the retireClient lookups, twice in each overload that takes two Date parameters.
   */
  static Class class$java$util$Date;
  static Class class$com$fendalio$mc$cr$ClientDescriptor;
  static Class class$com$fendalio$mc$vmware$ProxyClientDescriptor;
  static Class class$com$fendalio$mc$vmware$VcClientDescriptor;
  
  static {
    // All lookups sit in one try block, so the first signature the interface does not declare ends
    // the initializer at that point and the class fails to initialize.
    try {
      // Each line follows the same pattern: reuse the cached Class if it is non-null, otherwise
      // load it and store it, then ask the interface for the public method with exactly these
      // parameter types. Here that is addClient with a Registrant and a LoginPrincipal.
      $method_addClient_0 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addClient", new Class[] { (class$com$fendalio$mc$cr$Registrant != null ? class$com$fendalio$mc$cr$Registrant : (class$com$fendalio$mc$cr$Registrant = class$("com.fendalio.mc.cr.Registrant"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // Adds VmwareMorDescriptor as a third parameter; that extra type alone lets getMethod pick
      // the second addClient overload.
      $method_addClient_1 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addClient", new Class[] { (class$com$fendalio$mc$cr$Registrant != null ? class$com$fendalio$mc$cr$Registrant : (class$com$fendalio$mc$cr$Registrant = class$("com.fendalio.mc.cr.Registrant"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), (class$com$fendalio$mc$vmware$VmwareMorDescriptor != null ? class$com$fendalio$mc$vmware$VmwareMorDescriptor : (class$com$fendalio$mc$vmware$VmwareMorDescriptor = class$("com.fendalio.mc.vmware.VmwareMorDescriptor"))) });
      // Loads AppDirectory here for the first time; the later updateDirectory lookup reuses the
      // cached Class.
      $method_addDirectory_2 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addDirectory", new Class[] { (class$com$fendalio$mc$app$AppDirectory != null ? class$com$fendalio$mc$app$AppDirectory : (class$com$fendalio$mc$app$AppDirectory = class$("com.fendalio.mc.app.AppDirectory"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // ArrayList appears twice in this parameter list, and the second occurrence reuses the Class
      // just cached by the first within the same expression.
      $method_addProxyClient_3 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addProxyClient", new Class[] { (class$com$fendalio$mc$cr$Registrant != null ? class$com$fendalio$mc$cr$Registrant : (class$com$fendalio$mc$cr$Registrant = class$("com.fendalio.mc.cr.Registrant"))), (class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList"))), (class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // AppUser is loaded here and reused by the deleteUser, updateUserPassword and
      // updateUserPrivilege lookups.
      $method_addUser_4 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addUser", new Class[] { (class$com$fendalio$mc$app$AppUser != null ? class$com$fendalio$mc$app$AppUser : (class$com$fendalio$mc$app$AppUser = class$("com.fendalio.mc.app.AppUser"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // The only lookup that needs VmwareVirtualCenterDescriptor, placed second between Registrant
      // and LoginPrincipal.
      $method_addVirtualCenter_5 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("addVirtualCenter", new Class[] { (class$com$fendalio$mc$cr$Registrant != null ? class$com$fendalio$mc$cr$Registrant : (class$com$fendalio$mc$cr$Registrant = class$("com.fendalio.mc.cr.Registrant"))), (class$com$fendalio$mc$vmware$VmwareVirtualCenterDescriptor != null ? class$com$fendalio$mc$vmware$VmwareVirtualCenterDescriptor : (class$com$fendalio$mc$vmware$VmwareVirtualCenterDescriptor = class$("com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // The first String use in the initializer, so the first String argument in this array
      // triggers the load of java.lang.String and the second reuses it.
      $method_deleteClient_6 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // Integer.TYPE is the Class for the primitive int and needs no loading or caching; it
      // matches an int parameter, whereas java.lang.Integer would not.
      $method_deleteClient_7 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Integer.TYPE });
      // Boolean.TYPE likewise stands for a primitive boolean, here the sixth parameter after three
      // Strings, a LoginPrincipal and an int.
      $method_deleteClient_8 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Integer.TYPE, Boolean.TYPE });
      // The single-String form of deleteClientByName; the next lookup appends Integer.TYPE for the
      // other overload.
      $method_deleteClientByName_9 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteClientByName", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_deleteClientByName_10 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteClientByName", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Integer.TYPE });
      // The interface must declare this parameter as Set exactly; a narrower declared type such as
      // HashSet would not match.
      $method_deleteDirectories_11 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteDirectories", new Class[] { (class$java$util$Set != null ? class$java$util$Set : (class$java$util$Set = class$("java.util.Set"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_deleteDirectory_12 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteDirectory", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_deleteUser_13 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("deleteUser", new Class[] { (class$com$fendalio$mc$app$AppUser != null ? class$com$fendalio$mc$app$AppUser : (class$com$fendalio$mc$app$AppUser = class$("com.fendalio.mc.app.AppUser"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // A (String, boolean) signature; getAllClientsInclusive uses the same list, but the name
      // keeps the two apart.
      $method_getAllClients_14 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllClients", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), Boolean.TYPE });
      // Three String parameters, each using the cached String class.
      $method_getAllClients2_15 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllClients2", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getAllClientsInclusive_16 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllClientsInclusive", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // Same name as _16 but with (String, boolean), so the two getAllClientsInclusive overloads
      // resolve to different Method objects.
      $method_getAllClientsInclusive_17 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllClientsInclusive", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), Boolean.TYPE });
      $method_getAllDirectoryOnlyListing_18 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllDirectoryOnlyListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // The only lookup whose sole parameter is AvmgrPrivilege; it has no LoginPrincipal.
      $method_getAllowDirectedRestores_19 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAllowDirectedRestores", new Class[] { (class$com$fendalio$mc$app$AvmgrPrivilege != null ? class$com$fendalio$mc$app$AvmgrPrivilege : (class$com$fendalio$mc$app$AvmgrPrivilege = class$("com.fendalio.mc.app.AvmgrPrivilege"))) });
      $method_getAppDirComponent_20 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAppDirComponent", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getAvmgrDirectoryAndClientListing_21 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getAvmgrDirectoryAndClientListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getClientCount_22 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getClientCount", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getClientListing_23 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getClientListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getClientOnlyListing_24 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getClientOnlyListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getClientsUnderContainerClient_25 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getClientsUnderContainerClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getContactInformation_26 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getContactInformation", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getDirectoryListing_27 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getDirectoryListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // The second parameter is the boxed Integer class, so this overload is found only if the
      // interface declares Integer rather than int there.
      $method_getDirectoryListing_28 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getDirectoryListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer"))) });
      $method_getDirectoryOnlyListing_29 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getDirectoryOnlyListing", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // Two String parameters; getGroupListByProxy on the next line has the same list under
      // another name.
      $method_getGroupCidListByProxy_30 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getGroupCidListByProxy", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getGroupListByProxy_31 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getGroupListByProxy", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getGroupProxies_32 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getGroupProxies", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_getGroupProxyCidList_33 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getGroupProxyCidList", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // An empty Class array selects the overload with no parameters.
      $method_getSupportedDomains_34 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getSupportedDomains", new Class[0]);
      $method_getUsers_35 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("getUsers", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_isVirtualCenterDomain_36 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("isVirtualCenterDomain", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_loadClientExtAttr_37 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("loadClientExtAttr", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      $method_loadDomainExtAttr_38 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("loadDomainExtAttr", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
      // Two Strings, a LoginPrincipal and a primitive boolean, in that order.
      $method_moveClient_39 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("moveClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Boolean.TYPE });
      $method_refreshVcDomain_40 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("refreshVcDomain", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // The first retireClient overload takes String, LoginPrincipal and Date; the next four
      // reorder or extend this list, and getMethod depends on the exact order.
      $method_retireClient_41 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("retireClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))) });
      $method_retireClient_42 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("retireClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), Integer.TYPE });
      // Seven parameters with two Date positions, third and fifth; both use the same cached Date
      // class.
      $method_retireClient_43 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("retireClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), Boolean.TYPE, (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Integer.TYPE });
      // Puts Date right after the String and LoginPrincipal last, unlike _41, so the two lists
      // cannot be confused even though both include those three types.
      $method_retireClient_44 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("retireClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), Boolean.TYPE, (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // Matches _44 with an extra trailing int.
      $method_retireClient_45 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("retireClient", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), Boolean.TYPE, (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Integer.TYPE });
      $method_updateClient_46 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateClient", new Class[] { (class$com$fendalio$mc$cr$ClientDescriptor != null ? class$com$fendalio$mc$cr$ClientDescriptor : (class$com$fendalio$mc$cr$ClientDescriptor = class$("com.fendalio.mc.cr.ClientDescriptor"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // Differs from _46 only by the trailing Boolean.TYPE.
      $method_updateClient_47 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateClient", new Class[] { (class$com$fendalio$mc$cr$ClientDescriptor != null ? class$com$fendalio$mc$cr$ClientDescriptor : (class$com$fendalio$mc$cr$ClientDescriptor = class$("com.fendalio.mc.cr.ClientDescriptor"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))), Boolean.TYPE });
      $method_updateDirectory_48 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateDirectory", new Class[] { (class$com$fendalio$mc$app$AppDirectory != null ? class$com$fendalio$mc$app$AppDirectory : (class$com$fendalio$mc$app$AppDirectory = class$("com.fendalio.mc.app.AppDirectory"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_updateGroupProxyMap_49 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateGroupProxyMap", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // Five parameters: ProxyClientDescriptor, two ArrayLists, a String and a LoginPrincipal.
      $method_updateProxyClient_50 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateProxyClient", new Class[] { (class$com$fendalio$mc$vmware$ProxyClientDescriptor != null ? class$com$fendalio$mc$vmware$ProxyClientDescriptor : (class$com$fendalio$mc$vmware$ProxyClientDescriptor = class$("com.fendalio.mc.vmware.ProxyClientDescriptor"))), (class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList"))), (class$java$util$ArrayList != null ? class$java$util$ArrayList : (class$java$util$ArrayList = class$("java.util.ArrayList"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_updateUserPassword_51 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateUserPassword", new Class[] { (class$com$fendalio$mc$app$AppUser != null ? class$com$fendalio$mc$app$AppUser : (class$com$fendalio$mc$app$AppUser = class$("com.fendalio.mc.app.AppUser"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      $method_updateUserPrivilege_52 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateUserPrivilege", new Class[] { (class$com$fendalio$mc$app$AppUser != null ? class$com$fendalio$mc$app$AppUser : (class$com$fendalio$mc$app$AppUser = class$("com.fendalio.mc.app.AppUser"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
      // The last lookup; if it succeeds, every Method field above has been resolved.
      $method_updateVcClient_53 = (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI != null ? class$com$fendalio$mc$um$UserManagerServiceRemoteAPI : (class$com$fendalio$mc$um$UserManagerServiceRemoteAPI = class$("com.fendalio.mc.um.UserManagerServiceRemoteAPI"))).getMethod("updateVcClient", new Class[] { (class$com$fendalio$mc$vmware$VcClientDescriptor != null ? class$com$fendalio$mc$vmware$VcClientDescriptor : (class$com$fendalio$mc$vmware$VcClientDescriptor = class$("com.fendalio.mc.vmware.VcClientDescriptor"))), (class$com$fendalio$asn$security$LoginPrincipal != null ? class$com$fendalio$asn$security$LoginPrincipal : (class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))) });
    } catch (NoSuchMethodException localNoSuchMethodException) {
      // NoSuchMethodError is an Error, so it leaves class initialization as is; the JVM then marks
      // the class erroneous, and later attempts to use it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  /**
   * Takes the reference through which all remote calls are made; RemoteStub stores it in the
   * inherited ref field that every method below reads.
   */
  public UserManagerServiceContext_Stub(RemoteRef paramRemoteRef)
  {
    super(paramRemoteRef);
  }
  
  /**
   * Forwards a Registrant and a LoginPrincipal to the two-argument addClient and returns the
   * AppStatus sent back; a null reply becomes a null return, and a reply of another type fails the
   * cast with ClassCastException.
   */
  public AppStatus addClient(Registrant paramRegistrant, LoginPrincipal paramLoginPrincipal)
    throws ServiceException, RemoteException
  {
    try
    {
      // ref.invoke marshals the argument array, performs the call named by the Method and the long
      // hash, and returns the unmarshalled result or throws what the call produced; the hash
      // identifies the method for the remote side and is specific to this signature.
      Object localObject = this.ref.invoke(this, $method_addClient_0, new Object[] { paramRegistrant, paramLoginPrincipal }, 449207498882941699L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      // Any other checked exception is wrapped in UnexpectedException, itself a RemoteException,
      // so callers still see only exceptions the throws clause allows.
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Like the two-argument addClient, but also sends a VmwareMorDescriptor as the third array
   * element and uses $method_addClient_1 with its own hash.
   */
  public AppStatus addClient(Registrant paramRegistrant, LoginPrincipal paramLoginPrincipal, VmwareMorDescriptor paramVmwareMorDescriptor) throws ServiceException, RemoteException
  {
    try
    {
      // The array order must follow the parameter order of the resolved Method: registrant,
      // principal, then descriptor.
      Object localObject = this.ref.invoke(this, $method_addClient_1, new Object[] { paramRegistrant, paramLoginPrincipal, paramVmwareMorDescriptor }, -79009588051420611L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends an AppDirectory and the principal and returns the reply as AppStatus; null arguments are
   * placed in the array as they are.
   */
  public AppStatus addDirectory(AppDirectory paramAppDirectory, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      // Uses $method_addDirectory_2; no boxing is needed because both parameters are objects.
      Object localObject = this.ref.invoke(this, $method_addDirectory_2, new Object[] { paramAppDirectory, paramLoginPrincipal }, 1680193835759371287L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends a Registrant, two ArrayLists and the principal; the lists go in the order given, so
   * swapping them changes which remote parameter receives which.
   */
  public AppStatus addProxyClient(Registrant paramRegistrant, ArrayList paramArrayList1, ArrayList paramArrayList2, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      // Four-element array matching the four Class entries of $method_addProxyClient_3.
      Object localObject = this.ref.invoke(this, $method_addProxyClient_3, new Object[] { paramRegistrant, paramArrayList1, paramArrayList2, paramLoginPrincipal }, 5085264524988442587L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends an AppUser and the principal; the result is cast to AppStatus exactly as in the other
   * add methods.
   */
  public AppStatus addUser(AppUser paramAppUser, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addUser_4, new Object[] { paramAppUser, paramLoginPrincipal }, -4903853946251553514L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends the Registrant first, then the VmwareVirtualCenterDescriptor, then the principal, the
   * same order as the lookup for $method_addVirtualCenter_5.
   */
  public AppStatus addVirtualCenter(Registrant paramRegistrant, VmwareVirtualCenterDescriptor paramVmwareVirtualCenterDescriptor, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addVirtualCenter_5, new Object[] { paramRegistrant, paramVmwareVirtualCenterDescriptor, paramLoginPrincipal }, 7821064013805125231L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Loads a class by its fully qualified name for the static initializer's caches. Class.forName
   * uses the caller's class loader and runs the loaded class's static initialization.
   * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the initializer's
   * inline expressions can call it without a checked-exception clause.
   */
  static Class class$(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      // Only the message of the ClassNotFoundException is kept in the new Error.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    } 
  }
  
  /**
   * Three-argument deleteClient: two Strings and the principal, sent through
   * $method_deleteClient_6 and returned as AppStatus.
   */
  public AppStatus deleteClient(String paramString1, String paramString2, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_deleteClient_6, new Object[] { paramString1, paramString2, paramLoginPrincipal }, -7667538782271935350L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Adds an int as the fourth argument, boxed with new Integer because the array holds objects; it
   * pairs with the Integer.TYPE parameter of $method_deleteClient_7.
   */
  public AppStatus deleteClient(String paramString1, String paramString2, LoginPrincipal paramLoginPrincipal, int paramInt) throws ServiceException, RemoteException
  {
    try {
      // For example, a paramInt of 3 becomes an Integer holding 3 in slot index 3, after the two
      // Strings and the principal.
      Object localObject = this.ref.invoke(this, $method_deleteClient_7, new Object[] { paramString1, paramString2, paramLoginPrincipal, new Integer(paramInt) }, -896888919500870291L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Six-argument deleteClient with three Strings, the principal, an int and a boolean.
   */
  public AppStatus deleteClient(String paramString1, String paramString2, String paramString3, LoginPrincipal paramLoginPrincipal, int paramInt, boolean paramBoolean) throws ServiceException, RemoteException
  {
    try
    {
      // The boolean maps to the shared constants Boolean.TRUE or Boolean.FALSE rather than a new
      // object, so paramBoolean false puts Boolean.FALSE at index 5 and paramInt 0 puts an Integer
      // of 0 at index 4.
      Object localObject = this.ref.invoke(this, $method_deleteClient_8, new Object[] { paramString1, paramString2, paramString3, paramLoginPrincipal, new Integer(paramInt), paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 454319115436611520L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends a single String and the principal through $method_deleteClientByName_9.
   */
  public AppStatus deleteClientByName(String paramString, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_deleteClientByName_9, new Object[] { paramString, paramLoginPrincipal }, 6670973079346060900L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The int-taking overload of deleteClientByName; the int is boxed into the third array slot.
   */
  public AppStatus deleteClientByName(String paramString, LoginPrincipal paramLoginPrincipal, int paramInt) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_deleteClientByName_10, new Object[] { paramString, paramLoginPrincipal, new Integer(paramInt) }, 5963842284414279074L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Returns a primitive boolean, so the reply is cast to Boolean and unboxed. A null reply raises
   * NullPointerException inside the try, and the RuntimeException clause rethrows it unchanged.
   */
  public boolean deleteDirectories(Set paramSet, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      // The Set is sent as a single array element; its contents are marshalled with it rather than
      // as separate arguments.
      Object localObject = this.ref.invoke(this, $method_deleteDirectories_11, new Object[] { paramSet, paramLoginPrincipal }, -1622294839481318945L);
      return ((Boolean)localObject).booleanValue();
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Singular form taking one String plus the principal; unlike deleteDirectories it returns
   * AppStatus, not boolean.
   */
  public AppStatus deleteDirectory(String paramString, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_deleteDirectory_12, new Object[] { paramString, paramLoginPrincipal }, -7069122475628648751L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends an AppUser and the principal through $method_deleteUser_13 and returns the reply as
   * AppStatus.
   */
  public AppStatus deleteUser(AppUser paramAppUser, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_deleteUser_13, new Object[] { paramAppUser, paramLoginPrincipal }, -3856329737399659075L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Returns a raw Vector; only the container type is checked by the cast, not the element types,
   * so a wrong element type surfaces later in the caller.
   */
  public Vector getAllClients(String paramString, boolean paramBoolean) throws ServiceException, RemoteException
  {
    try {
      // A true flag travels as Boolean.TRUE and a false one as Boolean.FALSE.
      Object localObject = this.ref.invoke(this, $method_getAllClients_14, new Object[] { paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 6618336971171062655L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends three Strings with no principal and returns the reply as a Vector.
   */
  public Vector getAllClients2(String paramString1, String paramString2, String paramString3) throws ServiceException, RemoteException
  {
    try {
      // Uses $method_getAllClients2_15, which is separate from getAllClients because the names
      // differ.
      Object localObject = this.ref.invoke(this, $method_getAllClients2_15, new Object[] { paramString1, paramString2, paramString3 }, 4469924890748145767L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Three-String overload of getAllClientsInclusive, bound to $method_getAllClientsInclusive_16.
   */
  public Vector getAllClientsInclusive(String paramString1, String paramString2, String paramString3) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAllClientsInclusive_16, new Object[] { paramString1, paramString2, paramString3 }, 6708749817057869711L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The (String, boolean) overload of getAllClientsInclusive, bound to
   * $method_getAllClientsInclusive_17 with its own hash.
   */
  public Vector getAllClientsInclusive(String paramString, boolean paramBoolean) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAllClientsInclusive_17, new Object[] { paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, -7089477091556920958L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Single-String query returning a Vector; no principal is sent.
   */
  public Vector getAllDirectoryOnlyListing(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAllDirectoryOnlyListing_18, new Object[] { paramString }, -4493820887554250848L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Takes only an AvmgrPrivilege and returns a primitive boolean unboxed from the reply.
   */
  public boolean getAllowDirectedRestores(AvmgrPrivilege paramAvmgrPrivilege) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAllowDirectedRestores_19, new Object[] { paramAvmgrPrivilege }, 8347492464140805608L);
      // A reply that is not a Boolean fails here with ClassCastException, which the first catch
      // clause passes on unchanged.
      return ((Boolean)localObject).booleanValue();
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Returns the reply cast to AppDirComponent; a null reply yields null.
   */
  public AppDirComponent getAppDirComponent(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAppDirComponent_20, new Object[] { paramString }, 2941816640107130921L);
      return (AppDirComponent)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends one String and returns the reply as a Vector, like the other listing methods.
   */
  public Vector getAvmgrDirectoryAndClientListing(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getAvmgrDirectoryAndClientListing_21, new Object[] { paramString }, -4350059891545264030L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Returns a primitive int, so the reply must be an Integer; a null reply causes
   * NullPointerException during unboxing.
   */
  public int getClientCount(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getClientCount_22, new Object[] { paramString }, 7734457269763507095L);
      // For example, a reply of Integer 12 returns 12.
      return ((Integer)localObject).intValue();
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Declares EventServiceException in addition, yet its catch clauses are the same three as
   * elsewhere; the extra declaration adds no handling of its own.
   */
  public Vector getClientListing(String paramString) throws ServiceException, EventServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getClientListing_23, new Object[] { paramString }, 2847862886202922380L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, Vector out, through $method_getClientOnlyListing_24.
   */
  public Vector getClientOnlyListing(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getClientOnlyListing_24, new Object[] { paramString }, 3512504808290564917L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, Vector out, through $method_getClientsUnderContainerClient_25.
   */
  public Vector getClientsUnderContainerClient(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getClientsUnderContainerClient_25, new Object[] { paramString }, 1771219992464868009L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Returns the reply cast to AppClient, the only method here with that return type.
   */
  public AppClient getContactInformation(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getContactInformation_26, new Object[] { paramString }, 6315038910432248660L);
      return (AppClient)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The single-String getDirectoryListing, which also declares EventServiceException.
   */
  public Vector getDirectoryListing(String paramString) throws ServiceException, EventServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getDirectoryListing_27, new Object[] { paramString }, 6792229063901595636L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The two-argument getDirectoryListing; the Integer is passed through without boxing and may be
   * null, since the parameter is an object.
   */
  public Vector getDirectoryListing(String paramString, Integer paramInteger) throws ServiceException, RemoteException
  {
    try {
      // Binds to $method_getDirectoryListing_28, whose second Class entry is java.lang.Integer
      // rather than Integer.TYPE.
      Object localObject = this.ref.invoke(this, $method_getDirectoryListing_28, new Object[] { paramString, paramInteger }, -3792118560925121612L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, Vector out, through $method_getDirectoryOnlyListing_29.
   */
  public Vector getDirectoryOnlyListing(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getDirectoryOnlyListing_29, new Object[] { paramString }, -4951875675025388365L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Two Strings in; the reply is cast to ArrayList rather than Vector.
   */
  public ArrayList getGroupCidListByProxy(String paramString1, String paramString2) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getGroupCidListByProxy_30, new Object[] { paramString1, paramString2 }, -4800072160135677074L);
      return (ArrayList)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Same parameter list as getGroupCidListByProxy and also returns an ArrayList; only the Method
   * and hash differ.
   */
  public ArrayList getGroupListByProxy(String paramString1, String paramString2) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getGroupListByProxy_31, new Object[] { paramString1, paramString2 }, 5201532316618622334L);
      return (ArrayList)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, ArrayList out, through $method_getGroupProxies_32.
   */
  public ArrayList getGroupProxies(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getGroupProxies_32, new Object[] { paramString }, -2302715754431157895L);
      return (ArrayList)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, ArrayList out, through $method_getGroupProxyCidList_33.
   */
  public ArrayList getGroupProxyCidList(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getGroupProxyCidList_33, new Object[] { paramString }, 319616210558394951L);
      return (ArrayList)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The only method without parameters.
   */
  public Vector getSupportedDomains() throws ServiceException, RemoteException
  {
    try {
      // Passes null instead of an argument array because the resolved Method takes no parameters.
      Object localObject = this.ref.invoke(this, $method_getSupportedDomains_34, null, -6522116975148638033L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, Vector out, through $method_getUsers_35.
   */
  public Vector getUsers(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getUsers_35, new Object[] { paramString }, -5349275409746486313L);
      return (Vector)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Despite the "is" name, it returns an int, so the reply is unboxed from an Integer rather than
   * a Boolean.
   */
  public int isVirtualCenterDomain(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_isVirtualCenterDomain_36, new Object[] { paramString }, 5704514757813223762L);
      return ((Integer)localObject).intValue();
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * One String in, AppStatus out, through $method_loadClientExtAttr_37.
   */
  public AppStatus loadClientExtAttr(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_loadClientExtAttr_37, new Object[] { paramString }, -3841840970766252712L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Same shape as loadClientExtAttr but bound to $method_loadDomainExtAttr_38 and its hash.
   */
  public AppStatus loadDomainExtAttr(String paramString) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_loadDomainExtAttr_38, new Object[] { paramString }, -8165498016388157325L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends two Strings, the principal and a boolean, the last converted to the shared Boolean
   * constant.
   */
  public AppStatus moveClient(String paramString1, String paramString2, LoginPrincipal paramLoginPrincipal, boolean paramBoolean) throws ServiceException, RemoteException
  {
    try {
      // Array order is the two Strings, then the principal, then the flag, matching the Class list
      // for $method_moveClient_39.
      Object localObject = this.ref.invoke(this, $method_moveClient_39, new Object[] { paramString1, paramString2, paramLoginPrincipal, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 1641101109597573698L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends one String and the principal and returns the reply as AppStatus.
   */
  public AppStatus refreshVcDomain(String paramString, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_refreshVcDomain_40, new Object[] { paramString, paramLoginPrincipal }, 2753195302829528790L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Three-argument retireClient: String, principal, Date, in that order.
   */
  public AppStatus retireClient(String paramString, LoginPrincipal paramLoginPrincipal, Date paramDate) throws ServiceException, RemoteException
  {
    try {
      // The Date goes in as an object reference; a null Date is sent as null.
      Object localObject = this.ref.invoke(this, $method_retireClient_41, new Object[] { paramString, paramLoginPrincipal, paramDate }, 2632064806946373112L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Like the three-argument form with an int appended, boxed into the fourth slot.
   */
  public AppStatus retireClient(String paramString, LoginPrincipal paramLoginPrincipal, Date paramDate, int paramInt) throws ServiceException, RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_retireClient_42, new Object[] { paramString, paramLoginPrincipal, paramDate, new Integer(paramInt) }, 2487052180647952508L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Seven-argument retireClient taking two Strings, two Dates, a boolean, the principal and an
   * int.
   */
  public AppStatus retireClient(String paramString1, String paramString2, Date paramDate, boolean paramBoolean, Date paramDate1, LoginPrincipal paramLoginPrincipal, int paramInt) throws ServiceException, RemoteException
  {
    try
    {
      // Slot mapping: 0 and 1 are the Strings, 2 the first Date, 3 the Boolean constant, 4 the
      // second Date, 5 the principal, 6 the boxed int.
      Object localObject = this.ref.invoke(this, $method_retireClient_43, new Object[] { paramString1, paramString2, paramDate, paramBoolean ? Boolean.TRUE : Boolean.FALSE, paramDate1, paramLoginPrincipal, new Integer(paramInt) }, -7118839363836695703L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Five-argument retireClient; the principal comes last, after the second Date, unlike the three-
   * and four-argument forms.
   */
  public AppStatus retireClient(String paramString, Date paramDate, boolean paramBoolean, Date paramDate1, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      // The boolean sits at index 2 between the two Dates.
      Object localObject = this.ref.invoke(this, $method_retireClient_44, new Object[] { paramString, paramDate, paramBoolean ? Boolean.TRUE : Boolean.FALSE, paramDate1, paramLoginPrincipal }, 896950213288076079L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * The five-argument form with a trailing int, boxed at index 5.
   */
  public AppStatus retireClient(String paramString, Date paramDate, boolean paramBoolean, Date paramDate1, LoginPrincipal paramLoginPrincipal, int paramInt) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_retireClient_45, new Object[] { paramString, paramDate, paramBoolean ? Boolean.TRUE : Boolean.FALSE, paramDate1, paramLoginPrincipal, new Integer(paramInt) }, -1933773106076363299L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends a ClientDescriptor and the principal and returns the reply as AppStatus.
   */
  public AppStatus updateClient(ClientDescriptor paramClientDescriptor, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateClient_46, new Object[] { paramClientDescriptor, paramLoginPrincipal }, 339314766923198995L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Adds a boolean flag as the third argument and uses $method_updateClient_47.
   */
  public AppStatus updateClient(ClientDescriptor paramClientDescriptor, LoginPrincipal paramLoginPrincipal, boolean paramBoolean) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateClient_47, new Object[] { paramClientDescriptor, paramLoginPrincipal, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, -8017982990962364162L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends an AppDirectory and the principal through $method_updateDirectory_48.
   */
  public AppStatus updateDirectory(AppDirectory paramAppDirectory, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateDirectory_48, new Object[] { paramAppDirectory, paramLoginPrincipal }, -8874611800674479761L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends a String, an ArrayList and the principal, in that order.
   */
  public AppStatus updateGroupProxyMap(String paramString, ArrayList paramArrayList, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateGroupProxyMap_49, new Object[] { paramString, paramArrayList, paramLoginPrincipal }, -1042129139891728545L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends the proxy descriptor, two ArrayLists, a String and the principal; as in addProxyClient,
   * the order of the two lists decides which remote parameter each fills.
   */
  public AppStatus updateProxyClient(ProxyClientDescriptor paramProxyClientDescriptor, ArrayList paramArrayList1, ArrayList paramArrayList2, String paramString, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateProxyClient_50, new Object[] { paramProxyClientDescriptor, paramArrayList1, paramArrayList2, paramString, paramLoginPrincipal }, 3485119267564931365L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends an AppUser and the principal through $method_updateUserPassword_51; only the Method and
   * hash differ from updateUserPrivilege.
   */
  public AppStatus updateUserPassword(AppUser paramAppUser, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateUserPassword_51, new Object[] { paramAppUser, paramLoginPrincipal }, 6366311995555309136L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Same arguments as updateUserPassword, bound to $method_updateUserPrivilege_52.
   */
  public AppStatus updateUserPrivilege(AppUser paramAppUser, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateUserPrivilege_52, new Object[] { paramAppUser, paramLoginPrincipal }, 7488418267268501598L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
  
  /**
   * Sends a VcClientDescriptor and the principal and returns the reply as AppStatus, through the
   * last Method resolved in the static initializer.
   */
  public AppStatus updateVcClient(VcClientDescriptor paramVcClientDescriptor, LoginPrincipal paramLoginPrincipal) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_updateVcClient_53, new Object[] { paramVcClientDescriptor, paramLoginPrincipal }, -1056332600925171489L);
      return (AppStatus)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    } 
  }
}
