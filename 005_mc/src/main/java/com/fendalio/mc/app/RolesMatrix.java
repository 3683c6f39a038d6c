/*
 * Decides which user privileges may act on which kind of path. A lazily created single instance
 * holds an EnumMap from each privilege to a map of the eight path kinds to a permission flag.
 * validForPath classifies a user's directory and looks up that user's own privilege, while
 * getValidRoles lists every privilege permitted on a given path kind. RESTORE_IGNORE_FP_USER has
 * no row, and both lookups handle it in code: it is allowed only for external users on a plain
 * client path.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.policy.PolicyIdentifier;

import java.util.ArrayList;
import java.util.EnumMap;

public class RolesMatrix 
{
	/**
	 * Each value combines whether the target is a client or a domain with whether its directory is
	 * a replicate, retired, system or ordinary path.
	 */
	public static enum PathEnum { DOMAIN, CLIENT,
		                          REPL_DOMAIN, REPL_CLIENT,
		                          RETIRED_DOMAIN, RETIRED_CLIENT,
		                          SYSTEM_DOMAIN, SYSTEM_CLIENT };
	                               
	/**
	 * Some rows are one map object registered under two privileges, so changing an entry through
	 * one privilege changes it for the other too.
	 */
	private EnumMap<AvmgrPrivilege, EnumMap<PathEnum, Boolean> > em = new EnumMap<AvmgrPrivilege, EnumMap<PathEnum, Boolean> >(AvmgrPrivilege.class);
	private static RolesMatrix _instance = null;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	static public RolesMatrix getInstance() {
		if (null == _instance)
			_instance = new RolesMatrix();
		return _instance;
	}
	
	private RolesMatrix() 
	{
		EnumMap<PathEnum, Boolean> bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// unknown account
		bMap.put(PathEnum.DOMAIN, false);
		bMap.put(PathEnum.CLIENT, false);
		bMap.put(PathEnum.REPL_DOMAIN, false);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		bMap.put(PathEnum.RETIRED_CLIENT, false);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		// None of the rows grants SYSTEM_DOMAIN or SYSTEM_CLIENT, and the special case in
		// validForPath needs a plain CLIENT path, so validForPath is false for every system path.
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.UNKNOWN, bMap);
		
		bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// restore admin, activity operator
		bMap.put(PathEnum.DOMAIN, true);
		bMap.put(PathEnum.CLIENT, false);
		bMap.put(PathEnum.REPL_DOMAIN, true);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		bMap.put(PathEnum.RETIRED_CLIENT, false);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.RESTORE_ADMIN, bMap);
		em.put(AvmgrPrivilege.ACTIVITY_OPERATOR, bMap);
		
		bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// admin
		bMap.put(PathEnum.DOMAIN, true);
		bMap.put(PathEnum.CLIENT, false);
		bMap.put(PathEnum.REPL_DOMAIN, true);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		bMap.put(PathEnum.RETIRED_CLIENT, false);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.ADMIN, bMap);

		bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// backup admin, backup/restore admin
		bMap.put(PathEnum.DOMAIN, true);
		bMap.put(PathEnum.CLIENT, false);
		bMap.put(PathEnum.REPL_DOMAIN, false);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		bMap.put(PathEnum.RETIRED_CLIENT, false);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.BACKUP_ADMIN, bMap);
		em.put(AvmgrPrivilege.BACKUP_RESTORE_ADMIN, bMap);
		
		bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// backup only user, backup/restore user
		bMap.put(PathEnum.DOMAIN, false);
		bMap.put(PathEnum.CLIENT, true);
		bMap.put(PathEnum.REPL_DOMAIN, false);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		bMap.put(PathEnum.RETIRED_CLIENT, false);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.BACKUP_ONLY_USER, bMap);
		em.put(AvmgrPrivilege.BACKUP_RESTORE_USER, bMap);
		
		bMap = new EnumMap<PathEnum, Boolean>(PathEnum.class);
		// restore only user
		bMap.put(PathEnum.DOMAIN, false);
		bMap.put(PathEnum.CLIENT, true);
		bMap.put(PathEnum.REPL_DOMAIN, false);
		bMap.put(PathEnum.REPL_CLIENT, false);
		bMap.put(PathEnum.RETIRED_DOMAIN, false);
		// RESTORE_ONLY_USER is the only privilege allowed on retired client paths.
		bMap.put(PathEnum.RETIRED_CLIENT, true);
		bMap.put(PathEnum.SYSTEM_DOMAIN, false);
		bMap.put(PathEnum.SYSTEM_CLIENT, false);
		em.put(AvmgrPrivilege.RESTORE_ONLY_USER, bMap);
	}
	
	public boolean validForPath(AppUser user, boolean pathIsClient)
	{	
		PathEnum path;
		// The directory is normalized first. The checks below then test replicate before retired
		// before system, so a directory matching more than one takes the earlier kind.
		String domain = PolicyIdentifier.normalizeDomain(user.getDirectory());
		
		if (pathIsClient) {
			if (MCDirectory.isReplicatePath(domain))
				path = PathEnum.REPL_CLIENT;
			else if (MCDirectory.isRetiredPath(domain))
				path = PathEnum.RETIRED_CLIENT;
			else if (MCDirectory.isSystemPath(domain))
				path = PathEnum.SYSTEM_CLIENT;
			else
				path = PathEnum.CLIENT;
		}
		else
		{
			if (MCDirectory.isReplicatePath(domain))
				path = PathEnum.REPL_DOMAIN;
			else if (MCDirectory.isRetiredPath(domain))
				path = PathEnum.RETIRED_DOMAIN;
			else if (MCDirectory.isSystemPath(domain))
				path = PathEnum.SYSTEM_DOMAIN;
			else
				path = PathEnum.DOMAIN;
		}
		
	    // Validate user
	    AvmgrPrivilege priv = user.getPrivilege();
	    // Any privilege other than RESTORE_IGNORE_FP_USER must have a row in em, because the final
	    // lookup dereferences em.get(priv) directly.
	    boolean bExternal =  !user.isInternalAccount();
	    
	    // This privilege has no row in the matrix; it is valid only for external users on a plain
	    // client path.
	    if (bExternal && path.equals(PathEnum.CLIENT) &&
	    	priv.equals(AvmgrPrivilege.RESTORE_IGNORE_FP_USER))
	    	return true;
	    else if (priv.equals(AvmgrPrivilege.RESTORE_IGNORE_FP_USER))
	    	return false;
	    else
	    	return em.get(priv).get(path).booleanValue();
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		for(AvmgrPrivilege p : em.keySet() )
		{
			// Prints one line per privilege with its path map, in EnumMap key order.
			buf.append(p.name() + " " + em.get(p));
			buf.append("\n");
		}
		return buf.toString();
	}
	
	/**
	 * Returns the privileges allowed on path, in the enum's declaration order. For example, with
	 * priv ADMIN and path DOMAIN the result holds RESTORE_ADMIN, ACTIVITY_OPERATOR, BACKUP_ADMIN
	 * and BACKUP_RESTORE_ADMIN, but not ADMIN itself. priv is used only for that exclusion.
	 */
	public ArrayList<AvmgrPrivilege> getValidRoles(AvmgrPrivilege priv, boolean bExternal, PathEnum path)
	{
		ArrayList<AvmgrPrivilege> lst = new ArrayList<AvmgrPrivilege>();
		
		for(AvmgrPrivilege p : em.keySet() )
		{
			if (em.get(p).get(path).booleanValue()) {
				if (priv == AvmgrPrivilege.ADMIN
						&& p == AvmgrPrivilege.ADMIN
						&& (path.equals(PathEnum.DOMAIN)
								|| path.equals(PathEnum.REPL_DOMAIN)
								|| path.equals(PathEnum.RETIRED_DOMAIN) || path
								.equals(PathEnum.SYSTEM_DOMAIN))) {
					// disable if admin
					// and the path is a domain (and not a client).
				} else {
					lst.add(p);
				}
			}
		}
		
		// This privilege is appended last because it has no row. External callers on a plain
		// client path get it in addition to the CLIENT-enabled privileges such as
		// BACKUP_ONLY_USER.
		if (bExternal && path.equals(PathEnum.CLIENT))
			lst.add(AvmgrPrivilege.RESTORE_IGNORE_FP_USER);
		
		return lst;
	}
}
