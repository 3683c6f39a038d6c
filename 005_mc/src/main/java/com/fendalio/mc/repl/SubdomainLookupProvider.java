package com.fendalio.mc.repl;

import java.util.Set;

/**
 * Implementations are expected to return both direct and indirect subdomains. TargetListAssistant
 * relies on that to build its exclusion set.
 */
public interface SubdomainLookupProvider {
    /**
     * Returns all direct and indirect subdomains
     * @param domain
     * @return
     */
    public Set<String> getsubDomain(String domain);
}
