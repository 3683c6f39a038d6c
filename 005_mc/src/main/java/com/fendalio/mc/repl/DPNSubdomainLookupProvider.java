/*
 * Answers subdomain lookups by passing the parent name straight to a DPN proxy service, which the
 * constructor requires to be non-null.
 */
package com.fendalio.mc.repl;

import com.fendalio.mc.dpn.DPNProxyServiceAPI;

import java.util.Set;

public class DPNSubdomainLookupProvider implements SubdomainLookupProvider{

       private DPNProxyServiceAPI dpnServiceAPI=null;

       public DPNSubdomainLookupProvider(DPNProxyServiceAPI dpnService){
           if(dpnService==null)
               throw new IllegalArgumentException("DPN Service should not be null.");

           this.dpnServiceAPI=dpnService;
       }

        @Override
        public Set<String> getsubDomain(String parent){
            return this.dpnServiceAPI.getSubDomains(parent);
        }
 }
