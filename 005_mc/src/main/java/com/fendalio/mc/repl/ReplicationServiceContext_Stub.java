/*
 * Acts as the client-side Java RMI proxy for the replication service: each call on the remote
 * interface is forwarded to a server through a RemoteRef. The constructor stores that reference,
 * and it is the only per-instance state. Every public method packs its arguments into an Object
 * array, boxing any primitives. It passes them to RemoteRef.invoke with a cached reflective Method
 * and a fixed long hash, then casts the reply to the declared return type. The static initializer
 * runs before any instance can exist and resolves all 23 Method handles from
 * ReplicationServiceRemoteAPI by name and parameter types, caching Class objects in shared static
 * fields along the way. Runtime and remote exceptions reach the caller unchanged, and any other
 * checked exception from the invocation is wrapped in UnexpectedException.
 */
package com.fendalio.mc.repl;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.ServiceContext;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.cr.JobRequestResult;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.vmware.VmRestoreInfo;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is final and extends RemoteStub, so the remote reference lives in the ref field
 * inherited from RemoteObject. Implementing ReplicationServiceRemoteAPI, ServiceContext and Remote
 * lets callers hold the stub as any of those types.
 */
public final class ReplicationServiceContext_Stub
    extends RemoteStub
    implements ReplicationServiceRemoteAPI, ServiceContext, Remote
{
    /**
     * RemoteStub is Serializable, so the stub instance can itself be marshalled. Both sides must
     * see the same value here, or deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Holds one reflective handle per remote operation, all filled by the static initializer. The
     * numeric suffix is only an ordinal, which lets overloads with the same name have separate
     * fields. Each handle is passed to invoke together with a hash literal written in the matching
     * method, so pairing a field with the wrong method would send one signature's handle with
     * another's hash.
     */
    private static Method $method_adHocReplicateRequest_0;
    /**
     * This is the second adHocReplicateRequest overload, taking two Strings. Only its parameter
     * list in the getMethod lookup tells it apart from the _0 field.
     */
    private static Method $method_adHocReplicateRequest_1;
    private static Method $method_adHocReplicateRestoreRequest_2;
    private static Method $method_addReplDestServer_3;
    private static Method $method_addReplGroup_4;
    private static Method $method_deleteReplDestServer_5;
    /**
     * This is the deleteReplDestServer overload with a trailing boolean. It is looked up with
     * Boolean.TYPE, so it matches a primitive boolean parameter and not a Boolean one.
     */
    private static Method $method_deleteReplDestServer_6;
    private static Method $method_deleteReplGroup_7;
    private static Method $method_getReplDestServer_8;
    private static Method $method_getReplDestServerList_9;
    private static Method $method_getReplGroup_10;
    private static Method $method_getReplGroupList_11;
    private static Method $method_getReplGroupListByClientID_12;
    private static Method $method_getReplGroupMembers_13;
    private static Method $method_isClientReplicating_14;
    private static Method $method_isGroupReplicating_15;
    private static Method $method_isReplicationRunning_16;
    private static Method $method_isRetentionReplicationType_17;
    private static Method $method_replicateNow_18;
    private static Method $method_setReplGroupMembers_19;
    private static Method $method_updateReplDestServer_20;
    private static Method $method_updateReplGroup_21;
    private static Method $method_verifyRemoteLogin_22;
    
    /**
     * These Class objects are cached on first use inside the static initializer. Each starts null
     * and is set through class$ the first time a lookup needs it, so later lookups reuse the
     * stored object instead of calling Class.forName again.
     */
    static Class class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI;
    static Class class$java$lang$String;
    static Class class$com$fendalio$mc$app$AppSnapup;
    static Class class$com$fendalio$mc$grp$SnapsetDescriptor;
    static Class class$com$fendalio$mc$vmware$VmRestoreInfo;
    static Class class$com$fendalio$mc$repl$ReplDestServerDescriptor;
    static Class class$com$fendalio$mc$repl$ReplGroupDescriptor;
    static Class class$com$fendalio$mc$cr$RetentionPolicyDescriptor;
    static Class class$java$util$List;
    static Class class$com$fendalio$asn$security$LoginPrincipal;
    
    /**
     * Hands the reference to RemoteStub, which keeps it in ref. Every method below routes its call
     * through that one object, and the stub holds no other per-instance state.
     */
    public ReplicationServiceContext_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    /**
     * Sends a single String and casts the reply to ArrayList. The cast sits inside the try, so a
     * reply of another type raises ClassCastException, which the RuntimeException clause then
     * rethrows unchanged.
     */
    public ArrayList adHocReplicateRequest(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ArrayList)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_adHocReplicateRequest_0, new Object[] { s },
                        -9065001783755099397L);
        }
        catch (RuntimeException ex) {
            // This clause comes first so that unchecked exceptions are rethrown as they are.
            // Otherwise the broader Exception clause below would catch them and wrap them in
            // UnexpectedException.
            throw ex;
        }
        catch (RemoteException ex2) {
            // Network, marshalling and server-side remote failures arrive as RemoteException. They
            // reach the caller unchanged, as the throws clause allows.
            throw ex2;
        }
        catch (Exception ex3) {
            // Any other checked exception reported by invoke is wrapped in UnexpectedException,
            // which is a RemoteException subclass. The original is kept as its cause, so callers
            // see only declared exception types.
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * The two Strings go into the array in parameter order, s then s2. The remote side reads
     * arguments by position, so swapping them in the array would swap their meanings without any
     * error.
     */
    public ArrayList adHocReplicateRequest(final String s, final String s2)
        throws ServiceException, RemoteException
    {
        try {
            return (ArrayList)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_adHocReplicateRequest_1, new Object[] { s, s2 }, -7219256020648988920L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends five arguments in one invocation. The int n has to become an Integer object because
     * the argument array holds only objects. The lookup in the static block still used
     * Integer.TYPE, so the signature matches a primitive int. The reply is cast to
     * JobRequestResult.
     */
    public JobRequestResult adHocReplicateRestoreRequest(final AppSnapup appSnapup, final SnapsetDescriptor snapsetDescriptor, final String s, final int n, final VmRestoreInfo vmRestoreInfo)
        throws ServiceException, RemoteException
    {
        try {
            return (JobRequestResult)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_adHocReplicateRestoreRequest_2, new Object[] {appSnapup, snapsetDescriptor, s, new Integer(n), vmRestoreInfo}, -7270609731260059851L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends one descriptor and casts the reply to AppStatus. Pass-through and wrapping of
     * exceptions follow the same three clauses as the methods above.
     */
    public AppStatus addReplDestServer(final ReplDestServerDescriptor replDestServerDescriptor)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_addReplDestServer_3, new Object[] { replDestServerDescriptor }, -6830869514674718015L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends the group, snapshot set and retention policy descriptors in a single invocation, in
     * that order, matching the three parameter types given to getMethod for this operation.
     */
    public AppStatus addReplGroup(final ReplGroupDescriptor replGroupDescriptor, final SnapsetDescriptor snapsetDescriptor, final RetentionPolicyDescriptor retentionPolicyDescriptor)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_addReplGroup_4, new Object[] { replGroupDescriptor, snapsetDescriptor, retentionPolicyDescriptor }, -8620769471519259057L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Resolves a class by its fully qualified name for the static initializer. A missing class
     * turns the checked ClassNotFoundException into NoClassDefFoundError. Being an Error, it
     * escapes the initializer's NoSuchMethodException clause and leaves the stub class unusable.
     */
    static Class class$(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            // Only the message of the original exception is carried over. Its stack trace and
            // cause are not attached to the new error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * This is the one-argument deleteReplDestServer overload. It uses its own Method field and its
     * own hash, so it stays a separate remote operation from the boolean overload below.
     */
    public AppStatus deleteReplDestServer(final ReplDestServerDescriptor replDestServerDescriptor) throws ServiceException,
    	RemoteException {
		try {
			return (AppStatus) this.ref
					.invoke(this,
							ReplicationServiceContext_Stub.$method_deleteReplDestServer_5,
							new Object[] { replDestServerDescriptor },
							2383830389100371870L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex2) {
			throw ex2;
		} catch (Exception ex3) {
			throw new UnexpectedException("undeclared checked exception", ex3);
		}
	}

    /**
     * The boolean is mapped to the shared Boolean.TRUE or Boolean.FALSE constant before going into
     * the argument array, because the array cannot hold a primitive.
     */
    public AppStatus deleteReplDestServer(final ReplDestServerDescriptor replDestServerDescriptor, final boolean b)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_deleteReplDestServer_6, new Object[] { replDestServerDescriptor, b ? Boolean.TRUE : Boolean.FALSE }, 1679344549674581053L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends the group descriptor and casts the reply to AppStatus. Like every method here, it
     * opens no connection itself and leaves all transport to ref.
     */
    public AppStatus deleteReplGroup(final ReplGroupDescriptor replGroupDescriptor)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_deleteReplGroup_7, new Object[] { replGroupDescriptor }, 6259306802263861872L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Looks up one destination server descriptor by a String key. A null reply passes straight
     * through, because casting null to a reference type succeeds.
     */
    public ReplDestServerDescriptor getReplDestServer(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ReplDestServerDescriptor)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_getReplDestServer_8, new Object[] { s }, 4948188347445338864L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * The reply is cast to the raw ArrayList type, so the types of its elements are not checked
     * here. An element of an unexpected type only fails later, when the caller reads and casts it.
     */
    public ArrayList getReplDestServerList(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ArrayList)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_getReplDestServerList_9, new Object[] { s }, -2242624614835749431L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Fetches a single group descriptor by String key. As with the other object-returning calls, a
     * null reply is returned as null.
     */
    public ReplGroupDescriptor getReplGroup(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ReplGroupDescriptor)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_getReplGroup_10, new Object[] { s }, 2562711225209335238L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Returns the reply as a raw ArrayList. A reply that is some other List implementation would
     * fail the cast and be rethrown as ClassCastException.
     */
    public ArrayList getReplGroupList(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ArrayList)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_getReplGroupList_11, new Object[] { s }, -4334096805337413683L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends one String, which is looked up as java.lang.String in the static block. The reply is
     * cast to the raw ArrayList type.
     */
    public ArrayList getReplGroupListByClientID(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (ArrayList)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_getReplGroupListByClientID_12, new Object[] { s }, 267142202595773861L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Unlike the list getters above, the reply is cast only to the List interface. Any
     * serializable List implementation sent back is therefore accepted.
     */
    public List getReplGroupMembers(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_getReplGroupMembers_13, new Object[] { s }, -4262890869534951625L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Unboxes the Boolean reply in the return expression inside the try. A null reply would raise
     * NullPointerException there, which the RuntimeException clause then rethrows unchanged.
     */
    public boolean isClientReplicating(final String s, final String s2)
        throws ServiceException, RemoteException
    {
        try {
            return (Boolean)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_isClientReplicating_14, new Object[] { s, s2 }, 2360436075100730164L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends two Strings in order. Like the other boolean-returning methods, it unboxes the reply,
     * so a null reply surfaces as NullPointerException.
     */
    public boolean isGroupReplicating(final String s, final String s2)
        throws ServiceException, RemoteException
    {
        try {
            return (Boolean)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_isGroupReplicating_15, new Object[] { s, s2 }, 785693694023420795L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends a single String and unboxes the Boolean reply. The Method handle was resolved with one
     * String parameter.
     */
    public boolean isReplicationRunning(final String s)
        throws ServiceException, RemoteException
    {
        try {
            return (Boolean)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_isReplicationRunning_16, new Object[] { s }, 6365372242415585984L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends two Strings and returns the unboxed reply. The array order s, s2 must match the
     * interface's parameter order.
     */
    public boolean isRetentionReplicationType(final String s, final String s2)
        throws ServiceException, RemoteException
    {
        try {
            return (Boolean)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_isRetentionReplicationType_17, new Object[] { s, s2 }, -5736591008753799603L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }

	/**
	 * Sends the String argument as the only element of the array and casts the reply to AppStatus.
	 */
	public AppStatus replicateNow(String registrationID) throws ServiceException,
			RemoteException {
		try {
			return (AppStatus) this.ref.invoke(this,
					ReplicationServiceContext_Stub.$method_replicateNow_18,
					new Object[] { registrationID }, 8501400919130842828L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex2) {
			throw ex2;
		} catch (Exception ex3) {
			throw new UnexpectedException("undeclared checked exception", ex3);
		}
	}
    
    /**
     * Marshals the descriptor, the raw list and the principal together. Each of them, including
     * every element in the list, must be serializable or remote for invoke to send it. The stub
     * checks none of the list's element types.
     */
    public AppStatus setReplGroupMembers(final ReplGroupDescriptor replGroupDescriptor, final List list, final LoginPrincipal loginPrincipal)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref
                .invoke(this, ReplicationServiceContext_Stub.$method_setReplGroupMembers_19, new Object[] { replGroupDescriptor, list, loginPrincipal }, -8677388029476555073L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    /**
     * Sends one destination server descriptor and casts the reply to AppStatus. Its Method field
     * and hash are its own, distinct from those of addReplDestServer, which takes the same
     * parameter type.
     */
    public AppStatus updateReplDestServer(final ReplDestServerDescriptor replDestServerDescriptor) throws ServiceException,
    	RemoteException {
		try {
			return (AppStatus) this.ref.invoke(this,
					ReplicationServiceContext_Stub.$method_updateReplDestServer_20,
					new Object[] { replDestServerDescriptor },
					536238721658380758L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex2) {
			throw ex2;
		} catch (Exception ex3) {
			throw new UnexpectedException("undeclared checked exception", ex3);
		}
	}

    /**
     * Sends the group descriptor and casts the reply to AppStatus, using the same exception rules
     * as every other forwarded call.
     */
    public AppStatus updateReplGroup(final ReplGroupDescriptor replGroupDescriptor) throws ServiceException,
    	RemoteException {
		try {
			return (AppStatus) this.ref.invoke(this,
					ReplicationServiceContext_Stub.$method_updateReplGroup_21,
					new Object[] { replGroupDescriptor }, 798308645099534284L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex2) {
			throw ex2;
		} catch (Exception ex3) {
			throw new UnexpectedException("undeclared checked exception", ex3);
		}
	}

    /**
     * Passes a destination server descriptor and returns the remote side's AppStatus reply.
     * Nothing is checked or cached locally.
     */
    public AppStatus verifyRemoteLogin(final ReplDestServerDescriptor replDestServerDescriptor)
        throws ServiceException, RemoteException
    {
        try {
            return (AppStatus)this.ref.invoke(this, ReplicationServiceContext_Stub.$method_verifyRemoteLogin_22, new Object[] { replDestServerDescriptor }, -6117170578174522693L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }
    
    // Looks up the remote interface methods once, when the stub class is loaded.
    static {
        // Each lookup is made on ReplicationServiceRemoteAPI, not on this class, so the handles
        // describe interface methods. If a name or parameter list no longer matches the interface,
        // getMethod throws NoSuchMethodException and initialization stops at that line.
        try {
            // Each Class reference uses the cached static field when it is non-null and otherwise
            // calls class$ and stores the result. This first line fills the interface and String
            // caches that most later lines reuse.
            ReplicationServiceContext_Stub.$method_adHocReplicateRequest_0 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("adHocReplicateRequest", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_adHocReplicateRequest_1 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("adHocReplicateRequest", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            // The five parameter types mix cached classes with Integer.TYPE for the int position.
            // The order here must match the declared parameter order exactly for getMethod to find
            // the method.
            ReplicationServiceContext_Stub.$method_adHocReplicateRestoreRequest_2 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("adHocReplicateRestoreRequest", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$app$AppSnapup != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$app$AppSnapup : (ReplicationServiceContext_Stub.class$com$fendalio$mc$app$AppSnapup = class$("com.fendalio.mc.app.AppSnapup"))), (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor = class$("com.fendalio.mc.grp.SnapsetDescriptor"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))), Integer.TYPE, (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$vmware$VmRestoreInfo != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$vmware$VmRestoreInfo : (ReplicationServiceContext_Stub.class$com$fendalio$mc$vmware$VmRestoreInfo = class$("com.fendalio.mc.vmware.VmRestoreInfo"))));
            ReplicationServiceContext_Stub.$method_addReplDestServer_3 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("addReplDestServer", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))));
            ReplicationServiceContext_Stub.$method_addReplGroup_4 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("addReplGroup", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor = class$("com.fendalio.mc.repl.ReplGroupDescriptor"))), (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$grp$SnapsetDescriptor = class$("com.fendalio.mc.grp.SnapsetDescriptor"))), (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$cr$RetentionPolicyDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$cr$RetentionPolicyDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$cr$RetentionPolicyDescriptor = class$("com.fendalio.mc.cr.RetentionPolicyDescriptor"))));
            ReplicationServiceContext_Stub.$method_deleteReplDestServer_5 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("deleteReplDestServer", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))));
            // Boolean.TYPE selects the primitive boolean overload, so getMethod does not confuse
            // it with the single-argument version resolved on the line above.
            ReplicationServiceContext_Stub.$method_deleteReplDestServer_6 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("deleteReplDestServer", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))), Boolean.TYPE);
            ReplicationServiceContext_Stub.$method_deleteReplGroup_7 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("deleteReplGroup", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor = class$("com.fendalio.mc.repl.ReplGroupDescriptor"))));
            ReplicationServiceContext_Stub.$method_getReplDestServer_8 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplDestServer", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_getReplDestServerList_9 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplDestServerList", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_getReplGroup_10 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplGroup", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_getReplGroupList_11 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplGroupList", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_getReplGroupListByClientID_12 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplGroupListByClientID", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_getReplGroupMembers_13 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("getReplGroupMembers", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_isClientReplicating_14 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("isClientReplicating", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_isGroupReplicating_15 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("isGroupReplicating", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_isReplicationRunning_16 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("isReplicationRunning", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_isRetentionReplicationType_17 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("isRetentionReplicationType", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            ReplicationServiceContext_Stub.$method_replicateNow_18 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("replicateNow", (Class<?>)((ReplicationServiceContext_Stub.class$java$lang$String != null) ? ReplicationServiceContext_Stub.class$java$lang$String : (ReplicationServiceContext_Stub.class$java$lang$String = class$("java.lang.String"))));
            // The middle parameter is resolved as the java.util.List interface. The interface
            // method must therefore declare List exactly, not a concrete list type.
            ReplicationServiceContext_Stub.$method_setReplGroupMembers_19 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("setReplGroupMembers", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor = class$("com.fendalio.mc.repl.ReplGroupDescriptor"))), (Class<?>)((ReplicationServiceContext_Stub.class$java$util$List != null) ? ReplicationServiceContext_Stub.class$java$util$List : (ReplicationServiceContext_Stub.class$java$util$List = class$("java.util.List"))), (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$asn$security$LoginPrincipal != null) ? ReplicationServiceContext_Stub.class$com$fendalio$asn$security$LoginPrincipal : (ReplicationServiceContext_Stub.class$com$fendalio$asn$security$LoginPrincipal = class$("com.fendalio.asn.security.LoginPrincipal"))));
            ReplicationServiceContext_Stub.$method_updateReplDestServer_20 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("updateReplDestServer", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))));
            ReplicationServiceContext_Stub.$method_updateReplGroup_21 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("updateReplGroup", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplGroupDescriptor = class$("com.fendalio.mc.repl.ReplGroupDescriptor"))));
            ReplicationServiceContext_Stub.$method_verifyRemoteLogin_22 = ((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplicationServiceRemoteAPI = class$("com.fendalio.mc.repl.ReplicationServiceRemoteAPI"))).getMethod("verifyRemoteLogin", (Class<?>)((ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor != null) ? ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor : (ReplicationServiceContext_Stub.class$com$fendalio$mc$repl$ReplDestServerDescriptor = class$("com.fendalio.mc.repl.ReplDestServerDescriptor"))));
        }
        catch (NoSuchMethodException ex) {
            // Replaces the checked exception with NoSuchMethodError carrying a fixed message,
            // which drops the missing method's name. The error leaves the class uninitialized, so
            // any later use of this stub class throws NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
