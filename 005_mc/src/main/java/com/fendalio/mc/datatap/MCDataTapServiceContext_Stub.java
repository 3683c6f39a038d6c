/*
 * Client-side RMI proxy for the data-tap remote interface. The static initializer resolves one
 * reflective Method per remote method, once at class load. Each public method then packs its
 * arguments into an Object array and sends them through ref.invoke, together with that Method and
 * a fixed long operation number, and casts the reply back to the declared type. A failed lookup
 * stops class initialization, so the stub works only if MCDataTapServiceRemoteAPI declares every
 * signature listed here.
 */
package com.fendalio.mc.datatap;

public final class MCDataTapServiceContext_Stub
    extends java.rmi.server.RemoteStub
    implements com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI, com.fendalio.asn.service.ServiceContext, java.rmi.Remote
{
    /**
     * Fixed serial version identifier for the stub's serialized form; changing it makes stubs
     * serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each Method field is filled by the static initializer and reused on every call of the
     * matching stub method, so the reflective lookup runs once per class load.
     */
    private static java.lang.reflect.Method $method_executeScript_0;
    
    private static java.lang.reflect.Method $method_getScriptedRowCount_1;
    
    private static java.lang.reflect.Method $method_getTableColumnDescription_2;
    
    private static java.lang.reflect.Method $method_getTableDescription_3;
    
    private static java.lang.reflect.Method $method_getTableRowCount_4;
    
    private static java.lang.reflect.Method $method_getTableRows_5;
    
    private static java.lang.reflect.Method $method_getTableRows_6;
    
    /**
     * These class cache fields start as null; the initializer loads each class by name on first
     * use and reuses the stored reference for the remaining lookups.
     */
    static java.lang.Class $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI;
    
    static java.lang.Class $class$com$fendalio$mc$datatap$DataFilter;
    
    static java.lang.Class $class$com$fendalio$mc$datatap$Report;
    
    static {
	try {
	    // Looks up executeScript(DataFilter) on the remote interface; the ternary loads the
	    // interface class only while its cache field is still null.
	    $method_executeScript_0 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("executeScript", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
												      : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    $method_getScriptedRowCount_1 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getScriptedRowCount", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
													    : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    $method_getTableColumnDescription_2 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getTableColumnDescription", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
														  : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    $method_getTableDescription_3 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getTableDescription", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
													    : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    $method_getTableRowCount_4 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getTableRowCount", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
													 : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    // The two getTableRows overloads are told apart only by their parameter lists. This one
	    // takes (int, int, int, boolean, DataFilter), written with the primitive TYPE classes,
	    // while the next takes (DataFilter, Report).
	    $method_getTableRows_5 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getTableRows", new java.lang.Class[] { java.lang.Integer.TYPE,
								   java.lang.Integer.TYPE,
								   java.lang.Integer.TYPE,
								   java.lang.Boolean.TYPE,
								   ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
								    : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))) });
	    $method_getTableRows_6 = ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI != null ? $class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI
									  : ($class$com$fendalio$mc$datatap$MCDataTapServiceRemoteAPI = $class("com.fendalio.mc.datatap.MCDataTapServiceRemoteAPI")))
		.getMethod("getTableRows", new java.lang.Class[] { ($class$com$fendalio$mc$datatap$DataFilter != null ? $class$com$fendalio$mc$datatap$DataFilter
												     : ($class$com$fendalio$mc$datatap$DataFilter = $class("com.fendalio.mc.datatap.DataFilter"))),
								   ($class$com$fendalio$mc$datatap$Report != null ? $class$com$fendalio$mc$datatap$Report
								    : ($class$com$fendalio$mc$datatap$Report = $class("com.fendalio.mc.datatap.Report"))) });
	} catch (java.lang.NoSuchMethodException e) {
	    // Turns a missing method into an Error thrown from class initialization, so the class
	    // cannot be initialized and no stub instance can be created.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    /**
     * Loads a class by name and converts the checked ClassNotFoundException into
     * NoClassDefFoundError, so it can be thrown from the static initializer.
     */
    static java.lang.Class $class(java.lang.String x0) {
	try { return java.lang.Class.forName(x0); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    
    /**
     * Every call goes through the remote reference given here, which is held in the inherited ref
     * field.
     */
    public MCDataTapServiceContext_Stub(java.rmi.server.RemoteRef ref) { super(ref); }
    
    
    public com.fendalio.mc.datatap.DataFilter executeScript(com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	// RuntimeException and RemoteException pass through unchanged, and any other Exception coming
	// out of invoke is wrapped in java.rmi.UnexpectedException. The same pattern repeats in every
	// method below.
	try {
	    // The long argument is the operation number that RemoteRef.invoke takes to identify the
	    // method; each stub method passes its own constant.
	    return (com.fendalio.mc.datatap.DataFilter) ref.invoke(this, $method_executeScript_0,
								 new java.lang.Object[] { filterInfo },
								 1448074064314267966L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    /**
     * getScriptedRowCount returns a DataFilter, not a number, so its reply is cast the same way as
     * executeScript's.
     */
    public com.fendalio.mc.datatap.DataFilter getScriptedRowCount(com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    return (com.fendalio.mc.datatap.DataFilter) ref.invoke(this, $method_getScriptedRowCount_1,
								 new java.lang.Object[] { filterInfo },
								 -2261171067717283170L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    public com.fendalio.mc.util.DistributedTableDescription getTableColumnDescription
	(com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    // Casts the reply to DistributedTableDescription; getTableDescription below does the same
	    // cast with its own Method and operation number.
	    return (com.fendalio.mc.util.DistributedTableDescription) ref.invoke(this, $method_getTableColumnDescription_2,
									       new java.lang.Object[] { filterInfo },
									       9216677125209491291L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    public com.fendalio.mc.util.DistributedTableDescription getTableDescription(com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    return (com.fendalio.mc.util.DistributedTableDescription) ref.invoke(this, $method_getTableDescription_3,
									       new java.lang.Object[] { filterInfo },
									       3902664251360741518L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    public int getTableRowCount(com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    // The reply arrives as an Integer and is unboxed here, so a null reply would throw
	    // NullPointerException instead of returning.
	    return ((java.lang.Integer) ref.invoke(this, $method_getTableRowCount_4,
						   new java.lang.Object[] { filterInfo },
						   -1691042676857979747L)).intValue();
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    public java.lang.Object getTableRows(int start, int end, int sort, boolean getFullResultSet,
					 com.fendalio.mc.datatap.DataFilter filterInfo)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    // Primitives are boxed because invoke takes an Object array. For example, start=0, end=50,
	    // sort=2 and getFullResultSet=false travel as Integer 0, Integer 50, Integer 2 and
	    // Boolean.FALSE, followed by filterInfo. The result is returned uncast, as Object.
	    return ref.invoke(this, $method_getTableRows_5,
			      new java.lang.Object[] { new java.lang.Integer(start),
							   new java.lang.Integer(end),
							   new java.lang.Integer(sort),
							   getFullResultSet ? java.lang.Boolean.TRUE
							   : java.lang.Boolean.FALSE, filterInfo },
			      5909545326254713820L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
    
    public com.fendalio.mc.datatap.ReportData getTableRows(com.fendalio.mc.datatap.DataFilter filterInfo, com.fendalio.mc.datatap.Report report)
	throws com.fendalio.asn.service.ServiceException, java.rmi.RemoteException {
	try {
	    // Dispatches through the (DataFilter, Report) overload's Method and casts the reply to
	    // ReportData; a reply of any other type throws ClassCastException.
	    return (com.fendalio.mc.datatap.ReportData) ref.invoke(this, $method_getTableRows_6,
								 new java.lang.Object[] { filterInfo, report },
								 -222262889801905723L);
	} catch (java.lang.RuntimeException e) { throw e; } catch (java.rmi.RemoteException e) { throw e;
	} catch (java.lang.Exception e) { throw new java.rmi.UnexpectedException("undeclared checked exception", e); }
    }
}
