package com.fendalio.mc.security;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.dpn.RootPasswordCache;

/**
 * Security helpers for server-side work done on the root user's behalf.
 */
public class SecurityUtils {

	/**
	 * The root user of the root domain "/", from the cached root credentials.
	 */
	public static LoginPrincipal getRootLoginPrincipal() {
		RootPasswordCache cache = RootPasswordCache.getInstance();
		// Built anew on every call, so it reflects the cache as it is at that moment.
		return new LoginPrincipal(cache.getUsername(), "/", cache.getPassword());
	}
}
